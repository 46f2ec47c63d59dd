/*
 * Names the three request parameters of the PDF filler service, each with its expected type, and
 * getParameters looks each one up by its name. INSTANCE_FILE_NAME is used twice: as the attribute
 * that receives the filled file name and as the source of the file name suffix.
 */
package com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf;

import com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.servicecontext.IServiceContextParam;

import java.util.Map;

/**
 * Service request parameters enumeration, as required by {@link PDFFormFillerService}
 */
public enum PdfFormFillerParam implements IServiceContextParam {
    TEMPLATE_FILE_NAME("template", String.class),
    INSTANCE_FILE_NAME("OutputPDFFileName", String.class),
    CONTENT_ITEM("contentitem", Map.class);

    private final String paramName;
    private final Class<?> paramType;

    private PdfFormFillerParam(String paramName, Class<?> paramType) {
        this.paramName = paramName;
        this.paramType = paramType;
    }

    public String getParamName() {
        return paramName;
    }

    public Class<?> getParamType() {
        return paramType;
    }

}
