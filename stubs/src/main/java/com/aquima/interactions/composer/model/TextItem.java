// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.composer.model;

import com.aquima.interactions.composer.IElement;

/** A text of one language, made of plain text nodes and value nodes. */
public class TextItem implements IElement {
    private final TextElement[] nodes;

    public TextItem(TextElement... nodes) {
        this.nodes = nodes;
    }

    public TextElement[] getNodes(String languageCode) {
        return nodes;
    }
}
