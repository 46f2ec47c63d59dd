/*
 * Checks the PDF form filler. A call reads label-value texts from a content item, fills a named
 * template, writes the file into the temp folder and puts the generated file name back into the
 * attribute that held the suffix. It also checks the PDF service and the service-context service
 * on their own. All tests share one runtime and one temp folder.
 */
package com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aquima.interactions.portal.IService;
import com.aquima.interactions.portal.ServiceException;
import com.aquima.runtime.CallContext;
import com.aquima.runtime.PluginRuntime;
import com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.service.PdfServiceIText;
import com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.servicecontext.IServiceContextParam;
import com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.servicecontext.IServiceContextService;
import com.itextpdf.text.pdf.PdfFormField;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * The PDF form filler service and the PDF and service-context services that it calls.
 */
class PDFFormFillerServiceTest {

    /**
     * The folder is static, so every test in the class shares it. Filled files go into its pdf
     * subfolder, which the runtime gets through pdf.templates.temp.dir.
     */
    @TempDir
    static Path temp;
    private static PluginRuntime runtime;
    private static PdfServiceIText pdfService;
    private static IServiceContextService serviceContextService;

    @BeforeAll
    static void start() {
        Properties settings = new Properties();
        settings.setProperty("pdf.templates.dir", "templates");
        settings.setProperty("pdf.templates.temp.dir", temp.resolve("pdf").toString());
        runtime = new PluginRuntime(settings);
        pdfService = runtime.getPlugin("PdfServiceIText");
        serviceContextService = runtime.getPlugin("IServiceContextServiceImpl");
    }

    @AfterAll
    static void stop() {
        runtime.close();
    }

    /**
     * Both texts have the form "Label: value", and [Person.Name] is replaced by the attribute
     * value. Pdf.FileName holds the suffix when the call starts and the generated file name when
     * it ends.
     */
    private static CallContext fill(String template, String suffix) {
        CallContext call = new CallContext("BB_PDFFormFiller").parameter("template", template)
                .parameter("contentitem", "Body").parameter("OutputPDFFileName", "Pdf.FileName")
                .text("Body/Applicant", "Name: [Person.Name]").text("Body/Applicant", "Country: Hong Kong");
        call.setValue("Person.Name", "John Smith");
        call.setValue("Pdf.FileName", suffix);
        assertEquals("OK", ((IService) runtime.getPlugin("BB_PDFFormFiller")).handle(call).getEvent());
        return call;
    }

    @Test
    void fillsTheTemplateIntoTheTempFolderUnderTheSuffix() throws IOException {
        String fileName = fill("application", "john").evaluate("Pdf.FileName").stringValue();
        // The expected name is a 36-character UUID, then "_" and the suffix, then ".pdf", for
        // example "<uuid>_john.pdf".
        assertTrue(fileName.matches("[0-9a-f-]{36}_john\\.pdf"), fileName);
        PdfReader reader = new PdfReader(temp.resolve("pdf").resolve(fileName).toString());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        // The extracted page shows each label next to its value, without the colon.
        assertTrue(text.contains("Name John Smith") && text.contains("Country Hong Kong"), text);
    }

    @Test
    void fileNameFollowsTheSuffixRules() {
        // A suffix that already ends in .PDF, in any case, gets no second extension.
        assertTrue(fill("application", "Report.PDF").evaluate("Pdf.FileName").stringValue().endsWith("_Report.PDF"));
        // A null or empty suffix gives the UUID and ".pdf", with no underscore.
        assertTrue(fill("application", null).evaluate("Pdf.FileName").stringValue().matches("[0-9a-f-]{36}\\.pdf"));
        assertTrue(fill("application", "").evaluate("Pdf.FileName").stringValue().matches("[0-9a-f-]{36}\\.pdf"));
    }

    @Test
    void refusesASuffixOutsideTheTempFolderAndAMissingTemplate() {
        String[] before = temp.toFile().list();
        // A suffix that climbs out with "../" is refused with an IOException.
        IOException e = assertThrows(IOException.class,
                () -> pdfService.createFormInstance("application", "/../../x", Map.of("Name", "Ann"), true));
        assertTrue(e.getMessage().contains("outside the temp folder"));
        // The listing of the temp folder is the same before and after, so the refused call left no
        // file there.
        assertArrayEquals(before, temp.toFile().list());
        // A missing template makes handle throw ServiceException, so fill never reaches its OK
        // check.
        assertThrows(ServiceException.class, () -> fill("missing", "x"));
    }

    @Test
    void writesFieldsThatStayEditableWithoutFlattening() throws IOException {
        File file = temp.resolve("editable.pdf").toFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // The last argument false asks for no flattening, so the fields are still form fields
            // that can be read back.
            pdfService.writeFormInstance("application", out, Map.of("Name", "Ann", "Country", "China", "Contact", "Email"), false);
        }
        Map<String, String> fields = pdfService.getPdfFormInputFields(file.getPath());
        assertEquals("Ann", fields.get("Name"));
        assertEquals("China", fields.get("Country"));
        assertEquals("Email", fields.get("Contact"));
        PdfReader reader = new PdfReader(file.getPath());
        PdfNumber flags = reader.getAcroFields().getFieldItem("Name").getMerged(0).getAsNumber(PdfName.FF);
        reader.close();
        // The field is still editable when it has no field-flags entry or when its read-only bit
        // is clear.
        assertTrue(flags == null || (flags.intValue() & PdfFormField.FF_READ_ONLY) == 0);
    }

    @Test
    void parametersComeAsEnumMapInTheEnumOrder() {
        CallContext call = new CallContext("BB_PDFFormFiller").parameter("template", "application").parameter("contentitem", "Body");
        // The parameters are asked for in a mixed order, but the result is an EnumMap, so it lists
        // them in enum declaration order. The absent INSTANCE_FILE_NAME maps to null.
        Map<IServiceContextParam, String> params = serviceContextService.getParameters(call, PdfFormFillerParam.class,
                Arrays.asList(PdfFormFillerParam.CONTENT_ITEM, PdfFormFillerParam.TEMPLATE_FILE_NAME, PdfFormFillerParam.INSTANCE_FILE_NAME));
        assertEquals(EnumMap.class, params.getClass());
        assertEquals("{TEMPLATE_FILE_NAME=application, INSTANCE_FILE_NAME=null, CONTENT_ITEM=Body}", params.toString());
    }

    @Test
    void localeStringJoinsLanguageAndCountry() {
        // The locale is reset in finally, so later tests do not run with the UK locale.
        LocaleContextHolder.setLocale(Locale.UK);
        try {
            assertEquals("en-GB", serviceContextService.getLocaleString());
        } finally {
            LocaleContextHolder.resetLocaleContext();
        }
    }

    @Test
    void contentItemTextsSplitAtTheFirstColonAndNestedItemsOnlyWhenAsked() {
        // The text placed directly on Body is not read; only texts of its child items are. "Name:
        // A: B" is split at the first colon only, so the value is "A: B". An unknown attribute
        // gives an empty value, and Body/Applicant/Nested is read only when the last argument is
        // true. A TreeMap sorts the keys so that the string compares stably.
        CallContext call = new CallContext("BB_PDFFormFiller").text("Body", "Direct: not read")
                .text("Body/Applicant", "Name: A: B").text("Body/Applicant", "Missing: [Person.Unknown]")
                .text("Body/Applicant/Nested", "Deep: yes");
        assertEquals("{Missing=, Name=A: B}", new TreeMap<>(serviceContextService.getBodyContentItemTextElements(call, "Body", "en-GB", false)).toString());
        assertEquals("{Deep=yes, Missing=, Name=A: B}", new TreeMap<>(serviceContextService.getBodyContentItemTextElements(call, "Body", "en-GB", true)).toString());
    }
}
