// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.framework.service;

import com.aquima.interactions.portal.IServiceResult;

public class ServiceResult implements IServiceResult {
    private final String event;

    public ServiceResult() {
        this(null);
    }

    public ServiceResult(String event) {
        this.event = event;
    }

    @Override
    public String getEvent() {
        return event;
    }
}
