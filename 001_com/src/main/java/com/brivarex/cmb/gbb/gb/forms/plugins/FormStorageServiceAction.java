/*
 * Names the three form storage actions, each tied to a display text that fromString maps back to
 * the constant.
 */
package com.brivarex.cmb.gbb.gb.forms.plugins;

public enum FormStorageServiceAction {

	SAVE("Save"),
	UPDATE("Update"),
	RESTORE("Restore");

	private final String text;

	FormStorageServiceAction(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * Matching ignores case, so "update" and "UPDATE" both give UPDATE. Unknown text, including
	 * null, ends the loop and throws IllegalArgumentException.
	 */
	public static FormStorageServiceAction fromString(String text) {
		for (FormStorageServiceAction action : FormStorageServiceAction.values()) {
			if (action.text.equalsIgnoreCase(text)) {
				return action;
			}
		}
		throw new IllegalArgumentException("No constant with text " + text + " found");
	}
}
