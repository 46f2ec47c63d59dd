/*
 * Pairs each supported language with a locale tag and a position number; position starts at 1, so
 * for the three constants it equals ordinal() plus one.
 */
package com.brivarex.cmb.gbb.gb.forms.plugins.services.valuelist;

public enum CountryLocaleEnum {

	ENGLISH("en-GB", 1),
    TRADITIONAL_CHINESE("zh-HK", 2),
    SIMPLIFIED_CHINESE("zh-CN", 3)

    ;

    private final String locale;
    private final int position;

    CountryLocaleEnum(String locale, int position) {
        this.locale = locale;
        this.position = position;
     }

     public int getPosition() {
        return position;
     }

     public String getLocale() {
        return locale;
     }

}
