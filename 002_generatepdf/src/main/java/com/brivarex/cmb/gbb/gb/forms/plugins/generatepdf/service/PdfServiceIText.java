package com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.service;

import com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.exception.FormsPluginException;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfFormField;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.PostConstruct;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * PDF forms manipulation service implemented using iText library
 *
 */
@Service("PdfServiceIText")
public class PdfServiceIText implements PdfService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PdfServiceIText.class);

    private static final String PDF_EXTENSION = ".pdf";

    @Value("${pdf.templates.dir}")
    private String templatesDir;

    @Value("${pdf.templates.temp.dir}")
    private String tmpPdfDir;

    /**
     * Folder to hold temporary PDF form instances.
     */
    private File tmpPdfDirFile;

    /**
     * Initializes the service. It must create the temp dir or throw an exception, which is rare circumstance
     */
    @PostConstruct
    public void init() {
        // The folder is built only here. An existing folder is reused, and a failed mkdirs stops
        // bean creation.
        tmpPdfDirFile = new File(tmpPdfDir);
        if (!tmpPdfDirFile.exists() && !tmpPdfDirFile.mkdirs()) {
            // A rare circumstance - so announce the failure and don't proceed
            throw new FormsPluginException("Could not create the temp folder");
        }
    }

    @Override
    public String createFormInstance(String templateName, String fileNameSuffix, Map<String, String> formValues,
            boolean disableFieldsAfterFilling) throws IOException {
        // The path is generated and checked before the stream is opened, so a rejected suffix
        // creates no file.
        String instanceFile = generateTempFilePath(fileNameSuffix);
        FileOutputStream out = new FileOutputStream(instanceFile);
        try {
            writeFormInstance(templateName, out, formValues, disableFieldsAfterFilling);
            LOGGER.debug("Created temp pdf form instance: {} from template: {}", instanceFile, templateName);
        } finally {
            out.flush();
            IOUtils.closeQuietly(out);
        }
        // An absolute path within tmpPdfDirFile.
        return instanceFile;
    }

    @Override
    public void writeFormInstance(String templateName, OutputStream out, Map<String, String> formValues,
            boolean disableFieldsAfterFilling) throws IOException {
        PdfStamper stamper = null;
        try {
            String templatePath = getTemplateFile(templateName);

            LOGGER.debug("Template path: {}", templatePath);
            PdfReader reader = new PdfReader(templatePath);
            // Filling changes the template, so usage rights it carries are removed first.
            reader.removeUsageRights();
            stamper = new PdfStamper(reader, out);
            stamper.setFullCompression();

            // Set Form flattening to true if requested
            stamper.setFormFlattening(disableFieldsAfterFilling);

            // Free-text annotations stay annotations even when form flattening is on.
            stamper.setFreeTextFlattening(false);

            AcroFields form = stamper.getAcroFields();
            // Only radio, text and combo fields are set. Checkboxes, other types and names the
            // template lacks (getFieldType gives no match) fall to default and are ignored.
            for (String key : formValues.keySet()) {
                // A failure on one field is logged and the remaining fields are still filled.
                try {
                    // Fields with null values are skipped
                    if (formValues.get(key) != null) {
                        int fieldType = form.getFieldType(key);
                        switch (fieldType) {
                            case AcroFields.FIELD_TYPE_RADIOBUTTON:
                                form.setField(key, formValues.get(key));
                                break;

                            case AcroFields.FIELD_TYPE_TEXT:
                                form.setField(key, formValues.get(key));
                                break;

                            case AcroFields.FIELD_TYPE_COMBO:
                                form.setField(key, formValues.get(key));
                                break;

                            default:
                                // Other field types are left unchanged
                                break;
                        }
                    }
                } catch (Exception e) {
                    // if there is an exception with one of the
                    // attributes, don't give up but keep going
                    LOGGER.error("Error setting PDF form field {} to value {}", key, formValues.get(key), e);
                }

            }

            // iterate through form fields
            // set the read-only flag for disabled fields
            // clear the read-only flag for editable fields
            //
            for (String key : form.getFields().keySet()) {
                // Runs over every template field, not only the filled ones. With flattening each
                // field is marked read-only and queued for partial flattening. Otherwise the
                // read-only flag is cleared on all of them.
                if (disableFieldsAfterFilling) {
                    // If set to 1, the fields cannot be modified anymore
                    form.setFieldProperty(key, "setfflags", PdfFormField.FF_READ_ONLY, null);
                    // Partial form flattening
                    stamper.partialFormFlattening(key);
                } else {
                    // In case a disabled field was reused, make
                    // sure that its read-only flag is also cleared.
                    form.setFieldProperty(key, "clrfflags", PdfFormField.FF_READ_ONLY, null);
                }
            }

        } catch (DocumentException e) {
            // Only DocumentException is wrapped. IOException passes through unchanged.
            throw new FormsPluginException("Error creating PDF document", e);
        } finally {
            if (stamper != null) {
                try {
                    stamper.close();
                } catch (DocumentException e) {
                    // Thrown from finally, this replaces any exception already leaving the try
                    // block.
                    throw new FormsPluginException("Error closing PDF document", e);
                }
            }
        }
    }

    /**
     * <p>
     * Introspects the PDF. It extracts form field name - value pairs and returns them as a map.
     * <p>
     * The output is useful for either demonstration purposes or for the subsequent filling with
     * the {@link #writeFormInstance(String, OutputStream, Map, boolean)} or
     * {@link #createFormInstance(String, String, Map, boolean)}.
     *
     * @return template form field name -> value pairs as a map.
     */
    public Map<String, String> getPdfFormInputFields(String pdfFormPath) throws IOException {
        PdfReader reader = null;
        try {
            // The path is used as given, not resolved against templatesDir.
            reader = new PdfReader(pdfFormPath);
            AcroFields form = reader.getAcroFields();
            Map<String, String> result = new HashMap<>();
            Map<String, AcroFields.Item> fields = form.getFields();
            for (String key : fields.keySet()) {
                switch (form.getFieldType(key)) {
                    case AcroFields.FIELD_TYPE_TEXT:
                        result.put(key, form.getField(key));
                        break;
                    case AcroFields.FIELD_TYPE_COMBO:
                        result.put(key, form.getField(key));
                        break;

                    default:
                        result.put(key, form.getField(key));
                        break;
                }
            }

            return result;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    private String generateTempFilePath(String fileNameSuffix) throws IOException {
        // Examples: suffix "report" gives "<uuid>_report.pdf", "Report.PDF" gives
        // "<uuid>_Report.PDF", and an empty or null suffix gives "<uuid>.pdf".
        StringBuilder fileName = new StringBuilder(UUID.randomUUID().toString());
        if (!StringUtils.isEmpty(fileNameSuffix)) {
            fileName.append("_").append(addExtensionIfRequired(fileNameSuffix));
        } else {
            fileName.append(PDF_EXTENSION);
        }

        File instanceFile = new File(tmpPdfDirFile, fileName.toString());
        // Compares canonical paths, so a suffix such as "../x" that resolves outside the temp
        // folder raises IOException.
        if (!instanceFile.getCanonicalFile().toPath().startsWith(tmpPdfDirFile.getCanonicalFile().toPath())) {
            throw new IOException("PDF file name suffix must not point outside the temp folder: " + fileNameSuffix);
        }
        return instanceFile.getAbsolutePath();
    }

    private String addExtensionIfRequired(String fileName) {
        // Case-insensitive: "a.PDF" is kept, and "a" becomes "a.pdf".
        if (!fileName.toLowerCase().endsWith(PDF_EXTENSION)) {
            return fileName + PDF_EXTENSION;
        } else {
            return fileName;
        }
    }

    /**
     * Builds the file path to a PDF template with a given name. The file should be found always
     * in the folder configured by the {@link #templatesDir} property
     */
    private String getTemplateFile(String templateName) {
        // Example: template "loan" resolves to templatesDir + separator + "loan.pdf".
        return templatesDir + File.separatorChar + addExtensionIfRequired(templateName);
    }

    /**
     * Takes effect only if called before init, because tmpPdfDirFile is built there.
     */
    public void setTempPdfDir(String tempPdfDir) {
        this.tmpPdfDir = tempPdfDir;
    }

}
