/*
 * Supplies the path of the encrypted properties file and its password.
 */
package com.brivarex.cmb.gbb.gb.forms.plugins.decrypt.config;

public interface DecryptionServiceConfiguration {
    String getFilePath();
    String getPassword();
}
