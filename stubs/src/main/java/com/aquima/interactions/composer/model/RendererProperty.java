// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.composer.model;

public class RendererProperty {
    private final String value;

    public RendererProperty(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
