// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.portal;

import com.aquima.interactions.composer.IElementComposer;
import com.aquima.interactions.foundation.IValue;

public interface IServiceContext {
    /** The text of the call's parameter, null where the call has none. */
    String getParameter(String name);

    /** The value of an attribute path such as Person.Name or of a quoted literal such as 'Your name'. */
    IValue evaluate(String expression);

    /** Sets the attribute's value; null makes it unknown. */
    void setValue(String attributePath, Object value);

    String getServiceTypeName();

    String getServiceCallName();

    IElementComposer getElementComposer();
}
