// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.interactions.foundation.text;

public class MultilingualText {
    private final String text;

    public MultilingualText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
