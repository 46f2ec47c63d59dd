// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.portal;

import com.aquima.interactions.composer.model.Container;
import com.aquima.interactions.composer.model.definition.ContainerDefinition;

public interface IContainerExpander {
    Container expand(Container container, ContainerDefinition containerDefinition, IContainerContext containerContext)
            throws Exception;
}
