// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.foundation;

public interface IValue {
    boolean isUnknown();

    /** The value as text; null when unknown. */
    String stringValue();

    Object getValue();

    ISingleValue toSingleValue();
}
