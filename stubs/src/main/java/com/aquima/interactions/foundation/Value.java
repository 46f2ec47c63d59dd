// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.foundation;

/** A single value; null stands for unknown. */
public class Value implements ISingleValue {
    private final Object value;

    public Value(Object value) {
        this.value = value;
    }

    @Override
    public boolean isUnknown() {
        return value == null;
    }

    @Override
    public String stringValue() {
        return value == null ? null : value.toString();
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public ISingleValue toSingleValue() {
        return this;
    }

    @Override
    public String getDisplayValue(String languageCode, String format) {
        return stringValue();
    }
}
