package com.brivarex.cmb.gbb.gb.forms.plugins.services;

/**
 * A search value that has the shape of a date but is no valid date.
 */
public class InvalidDateException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidDateException(String message, Throwable cause) {
        super(message, cause);
    }
}
