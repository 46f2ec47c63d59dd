// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.portal;

import com.aquima.interactions.composer.IElementComposer;
import com.aquima.interactions.foundation.IValue;

public interface IContainerContext {
    /** The text of the container's parameter, null where it has none. */
    String getParameter(String name);

    /** The value of an attribute path such as Person.Name or of a quoted literal such as 'Your name'. */
    IValue evaluate(String expression);

    IElementComposer getElementComposer();
}
