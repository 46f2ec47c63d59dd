package com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.exception;

/**
 * PDF generation forms extension plugin exception. Use it to propagate any exceptions correctly to the server
 * call through {@link com.aquima.interactions.portal.ServiceException}
 *
 */
public class FormsPluginException extends RuntimeException {

    /**
     * Unchecked, so it can leave methods that declare only IOException. handle's catch-all turns
     * it into a ServiceException.
     */
    private static final long serialVersionUID = -6147441250388213832L;

    public FormsPluginException() {
        super();
    }

    public FormsPluginException(String message, Throwable cause) {
        super(message, cause);
    }

    public FormsPluginException(String message) {
        super(message);
    }

    public FormsPluginException(Throwable cause) {
        super(cause);
    }

}
