// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.foundation;

public interface ISingleValue extends IValue {
    String getDisplayValue(String languageCode, String format);
}
