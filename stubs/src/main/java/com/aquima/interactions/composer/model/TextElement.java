// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.composer.model;

/** A node of a text item. */
public interface TextElement {
}
