// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.composer.model;

import com.aquima.interactions.composer.IElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Container implements IElement {
    private final String name;
    private final List<IElement> elements = new ArrayList<>();
    private final Map<String, RendererProperty> properties = new LinkedHashMap<>();

    public Container(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addElements(List<IElement> newElements) {
        elements.addAll(newElements);
    }

    public List<IElement> getElements() {
        return elements;
    }

    public void setProperty(String key, RendererProperty property) {
        properties.put(key, property);
    }

    public Map<String, RendererProperty> getProperties() {
        return properties;
    }
}
