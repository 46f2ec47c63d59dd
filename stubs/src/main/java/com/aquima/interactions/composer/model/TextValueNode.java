// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.composer.model;

import com.aquima.interactions.foundation.IValue;

/** The value of an attribute shown within a text. */
public class TextValueNode implements TextElement {
    private final IValue value;

    public TextValueNode(IValue value) {
        this.value = value;
    }

    public IValue getValue() {
        return value;
    }
}
