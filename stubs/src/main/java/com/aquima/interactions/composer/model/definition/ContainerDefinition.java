// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.composer.model.definition;

import com.aquima.interactions.composer.IElement;

import java.util.List;

/** A container as the model defines it; here it holds its children ready expanded. */
public class ContainerDefinition {
    private final List<IElement> children;

    public ContainerDefinition(List<IElement> children) {
        this.children = children;
    }

    public List<IElement> getChildren() {
        return children;
    }
}
