package com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf;

import com.aquima.interactions.foundation.IValue;
import com.aquima.interactions.foundation.text.MultilingualText;
import com.aquima.interactions.framework.service.ServiceResult;
import com.aquima.interactions.portal.IService;
import com.aquima.interactions.portal.IServiceContext;
import com.aquima.interactions.portal.IServiceResult;
import com.aquima.interactions.portal.ServiceException;
import com.aquima.web.config.annotation.AquimaService;
import com.galdalor.expert.forms.extensions.utils.FormsUtils;
import com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.service.PdfService;
import com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.servicecontext.IServiceContextParam;
import com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.servicecontext.IServiceContextService;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * <p>
 * A simple PDF form filler service.
 * <p>
 * It operates as follows:
 * <ol>
 * <li>Extracts values for service input parameters defined by {@link PdfFormFillerParam}.</li>
 * <li>Uses {@link IServiceContextService} to extract form input field names and the values to be set using them.</li>
 * <li>Executes the "PDF filling" as a backend service call to {@link PdfService#createFormInstance(String, String, Map, boolean)}.</li>
 * <li>Passes the filled PDF form instance name to the {@link IServiceContext} for later use.</li>
 * </ol>
 */
@AquimaService("BB_PDFFormFiller")
public class PDFFormFillerService implements IService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PDFFormFillerService.class);
    /**
     * Fixed locale for reading the content item text, independent of the request locale that
     * getLocaleString would give.
     */
    private static final String INPUT_FIELD_LOCALE = "en-GB";

    @Autowired
    @Qualifier("PdfServiceIText")
    private PdfService pdfService;
    @Autowired
    private IServiceContextService serviceContextService;

    @Override
    public IServiceResult handle(IServiceContext serviceContext) {
        // Parameters are read first because the content item, the suffix and the output attribute
        // name all come from them.
        try {
            // Get parameters so we know the context
            //
            Map<IServiceContextParam, String> params = serviceContextService.getParameters(serviceContext,
                    PdfFormFillerParam.class, Arrays.asList(PdfFormFillerParam.values()));
            // Create input fields map
            //
            Map<String, String> inputFields = serviceContextService.getBodyContentItemTextElements(serviceContext,
                    params.get(PdfFormFillerParam.CONTENT_ITEM), INPUT_FIELD_LOCALE, true);

            // Get the suffix if applicable
            //
            String fileNameSuffix = getFileNameSuffix(serviceContext, params);

            // Create PDF instance
            // Note the fourth parameter, "disableFieldsAfterFilling", which is always true here
            String fileName = pdfService.createFormInstance(params.get(PdfFormFillerParam.TEMPLATE_FILE_NAME),
                    fileNameSuffix, inputFields, true);

            // Extract the file name
            File f = new File(fileName);
            // Only the base name is stored in the context. The temp folder path stays inside
            // PdfServiceIText.
            fileName = f.getName();

            // Set the filled file name to service context
            //
            FormsUtils.setAttr(serviceContext, params.get(PdfFormFillerParam.INSTANCE_FILE_NAME), fileName, false,
                    true);

            // All done - return the OK event
            return new ServiceResult(ServiceEvents.OK.toString());
        } catch (Exception e) {
            // Every failure, including IOException and FormsPluginException, ends up here. It is
            // logged, then rethrown with its message as the service error text.
            LOGGER.error("PDF generation failed", e);
            // Propagate the error to the caller as a service exception
            throw new ServiceException(serviceContext.getServiceCallName(), new MultilingualText(e.getMessage()), e);
        }
    }

    /**
     *
     * @param serviceContext
     *            service context. Determines the filename suffix, when added to the service request. If not filename suffix
     *            is provided, an empty string will be used.
     * @param params
     *            the service parameters
     * @return the service request filename suffix
     */
    private String getFileNameSuffix(IServiceContext serviceContext,
            Map<IServiceContextParam, String> params) throws IOException {
        // The OutputPDFFormFileName parameter is read here for the suffix and later written with
        // the generated name.
        IValue instanceFileNameValue = FormsUtils.getExpressionAttrByParameter(serviceContext,
                PdfFormFillerParam.INSTANCE_FILE_NAME.getParamName());
        String fileNameSuffix;
        // A missing or unknown attribute gives an empty suffix, so the file becomes "<uuid>.pdf".
        if (instanceFileNameValue == null || instanceFileNameValue.isUnknown()) {
            LOGGER.debug("No explicit file name suffix found.");
            fileNameSuffix = "";
        } else {
            fileNameSuffix = String.valueOf(instanceFileNameValue.getValue());
        }
        LOGGER.debug("Using PDF file name suffix: '{}'.", fileNameSuffix);
        return fileNameSuffix;
    }

}
