/*
 * Reads the decryption file path and password from the properties bean qualified
 * "aquimaProperties", which Spring injects. Both getters go through one lookup that logs a missing
 * key and returns null, so callers must handle null.
 */
package com.brivarex.cmb.gbb.gb.forms.plugins.decrypt.config;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class PropertiesDecryptionServiceConfiguration implements DecryptionServiceConfiguration {
    private static final Logger LOG = LoggerFactory.getLogger(PropertiesDecryptionServiceConfiguration.class);
    private static final String DECRYPTION_FILE_PATH = "decryption.file.path";
    private static final String DECRYPTION_PASSWORD = "decryption.password";

    @Autowired
    @Qualifier("aquimaProperties")
    private Properties properties;

    @Override
    public String getFilePath() {
        return getProperty(DECRYPTION_FILE_PATH);
    }

    @Override
    public String getPassword() {
        return getProperty(DECRYPTION_PASSWORD);
    }

    /**
     * containsKey is checked first so that a missing key is logged as an error, not just returned
     * as null.
     */
    private String getProperty(String key) {
        if (!properties.containsKey(key)) {
            LOG.error("No property {} provided in aquima properties", key);
            return null;
        }

        return properties.getProperty(key);
    }
}
