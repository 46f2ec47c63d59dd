/*
 * Checks the decryption plug-in. With a known key it writes the decrypted text into the attribute
 * named by Destination and ends with the event Continue. Each failing call ends with Cancel and
 * writes nothing. A runtime is built before each test and closed after it, from the settings that
 * the failure test then changes.
 */
package com.brivarex.cmb.gbb.gb.forms.plugins.decrypt.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aquima.interactions.portal.IService;
import com.aquima.runtime.CallContext;
import com.aquima.runtime.PluginRuntime;

import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DecryptionServiceTest {

    private final Properties settings = new Properties();
    private PluginRuntime runtime;

    @BeforeEach
    void start() {
        settings.setProperty("decryption.file.path", "data/encrypted.properties");
        settings.setProperty("decryption.password", "example-password");
        runtime = new PluginRuntime(settings);
    }

    @AfterEach
    void stop() {
        runtime.close();
    }

    private String decrypt(CallContext call) {
        // Gives the event name of the service result, which is Continue or Cancel in these tests.
        return ((IService) runtime.getPlugin("GBB_DecryptionService")).handle(call).getEvent();
    }

    private static CallContext call(String keyName) {
        return new CallContext("GBB_DecryptionService").parameter("EncryptedKeyName", keyName)
                .parameter("Destination", "Secret.Value");
    }

    @Test
    void decryptsTheEntryIntoTheDestination() {
        CallContext call = call("db.password");
        assertEquals("Continue", decrypt(call));
        assertEquals("s3cret-db-pass", call.evaluate("Secret.Value").stringValue());
    }

    @Test
    void everyFailureCancelsAndLeavesTheDestinationUnset() {
        // First case: the Destination parameter is missing. Each later settings change stays in
        // place, so the missing-file and missing-path cases also have the wrong password.
        assertCancelled(new CallContext("GBB_DecryptionService").parameter("EncryptedKeyName", "db.password"));
        assertCancelled(call("absent.key"));
        settings.setProperty("decryption.password", "wrong-password");
        assertCancelled(call("db.password"));
        settings.setProperty("decryption.file.path", "data/missing.properties");
        assertCancelled(call("db.password"));
        settings.remove("decryption.file.path");
        assertCancelled(call("db.password"));
    }

    private void assertCancelled(CallContext call) {
        assertEquals("Cancel", decrypt(call));
        // An empty profile shows that no attribute was written, the destination included.
        assertTrue(call.getProfile().isEmpty());
    }
}
