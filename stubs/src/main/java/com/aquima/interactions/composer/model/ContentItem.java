// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.composer.model;

import com.aquima.interactions.composer.IElement;

import java.util.List;

public class ContentItem implements IElement {
    private final String name;
    private final List<IElement> elements;

    public ContentItem(String name, List<IElement> elements) {
        this.name = name;
        this.elements = elements;
    }

    public String getName() {
        return name;
    }

    public List<IElement> getElements() {
        return elements;
    }
}
