// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.portal;

import com.aquima.interactions.foundation.text.MultilingualText;

public class ServiceException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ServiceException(String serviceCallName, MultilingualText message, Throwable cause) {
        super(serviceCallName + ": " + message, cause);
    }
}
