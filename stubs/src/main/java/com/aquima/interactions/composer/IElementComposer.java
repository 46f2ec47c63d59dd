// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.composer;

import com.aquima.interactions.composer.model.ContentItem;
import com.aquima.interactions.composer.model.definition.ContainerDefinition;

import java.util.List;

public interface IElementComposer {
    ContentItem expandContent(String name);

    List<IElement> expandChildren(ContainerDefinition containerDefinition);
}
