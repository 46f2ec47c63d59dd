// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.composer;

/** An element of an expanded page: a content item, a text item or a container. */
public interface IElement {
}
