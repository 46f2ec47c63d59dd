/*
 * Lists the events a service can return; toString gives the event name, so the filler service
 * returns "OK" through OK.toString().
 */
package com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf;

/**
 * Service events enumeration
 *
 */
public enum ServiceEvents {

    OK("OK"),
    ERROR("ErrorOccurred"),
    NOT_FOUND("ItemNotFound"),
    INVALID_ARGUMENT("InvalidArgument"),
    INVALID_ENTRIES_FOUND("InvalidEntriesFound");

    private String eventName;

    private ServiceEvents(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        return eventName;
    }

}
