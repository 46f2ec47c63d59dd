// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.portal;

/** One value of a value list, with its display text and its description (null where it has none). */
public class ValueListEntry {
    private final String value;
    private final String displayValue;
    private final String description;

    public ValueListEntry(String value, String displayValue, String description) {
        this.value = value;
        this.displayValue = displayValue;
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getDescription() {
        return description;
    }
}
