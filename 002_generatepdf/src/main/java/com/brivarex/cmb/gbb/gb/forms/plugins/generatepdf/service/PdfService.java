package com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.service;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Interface for PDF forms manipulation
 *
 */
public interface PdfService {

    /**
     * Creates a temporary PDF form instance by filling the named template
     * with the form values provided to the method. Once the instance is
     * constructed, it gets written to a temporary folder so it can be handled later on.
     *
     * @param templateName
     *            the PDF form template name as it is found in {@code pdf.templates.dir} directory.
     *            Must not be null.
     * @param fileNameSuffix
     *            the PDF file suffix. If not empty, gets attached to a UUID value to compose the filled PDF
     *            form temporary file name (the .pdf file extension is appended if missing).
     * @param formValues
     *            template form field values as a map. Must not be null. For checkboxes, checked values must be "true", unchecked must
     *            be "false". For text fields simple values are used. For signature fields, binarycontent id must be
     *            provided as value, where the server call returning this response will have a corresponding attachment. Otherwise,
     *            fill in the form only with non-signature fields.
     * @param disableFieldsAfterFilling
     *            if {@code true}, form fields will be disabled (= flatten) and cannot be edited anymore. If {@code false}, fields can be
     *            modified by the user - useful in case you want to use Forms Designer and attach additional form fields to
     *            the dynamically filled PDF.
     * @return the path to the created PDF instance.
     * @throws IOException
     *             on I/O related failure
     */
    String createFormInstance(String templateName, String fileNameSuffix, Map<String, String> formValues, boolean disableFieldsAfterFilling)
            throws IOException;

    /**
     * Writes a filled PDF form to the stream provided to the method. Same as {@link #createFormInstance(String, String, Map, boolean)},
     * except for the fact that the filled PDF file is written to the {@link OutputStream} instead of a temporary folder.
     *
     * @param templateName
     *            the PDF form template name as it is found in {@code pdf.templates.dir} directory.
     *            Must not be null.
     * @param out
     *            the {@link OutputStream} when the filled PDF will get written. Must not be null. Caller must close
     *            the stream when done.
     * @param formValues
     *            template form field values as a map. Must not be null. For checkboxes, checked values must be "true", unchecked must
     *            be "false". For text fields simple values are used. For signature fields, binarycontent id must be
     *            provided as value, where the server call returning this response will have a corresponding attachment. Otherwise,
     *            fill in the form only with non-signature fields.
     * @param disableFieldsAfterFilling
     *            if {@code true}, form fields will be disabled (= flatten) and cannot be edited anymore. If {@code false}, fields can be
     *            modified by the user - useful in case you want to use Forms Designer and attach additional form fields to
     *            the dynamically filled PDF.
     * @throws IOException
     *             on I/O related failure
     */
    void writeFormInstance(String templateName, OutputStream out, Map<String, String> formValues, boolean disableFieldsAfterFilling)
            throws IOException;

}
