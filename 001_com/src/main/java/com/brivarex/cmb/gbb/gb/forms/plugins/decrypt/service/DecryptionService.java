/*
 * Runs as the platform service "GBB_DecryptionService". It reads one value from a properties file
 * whose entries jasypt decrypts, then writes the plain value into the attribute named by the
 * Destination parameter. The steps run in a fixed order: check the service parameters, get the
 * file path and password from DecryptionServiceConfiguration, load the file, then decrypt the
 * named key. Any step that fails logs the problem and returns the Cancel result, and only a full
 * run returns Continue.
 */
package com.brivarex.cmb.gbb.gb.forms.plugins.decrypt.service;

import com.aquima.interactions.framework.service.ServiceResult;
import com.aquima.interactions.portal.IService;
import com.aquima.interactions.portal.IServiceContext;
import com.aquima.interactions.portal.IServiceResult;
import com.aquima.interactions.portal.ServiceException;
import com.aquima.web.config.annotation.AquimaService;
import com.galdalor.expert.forms.extensions.utils.FormsUtils;
import com.brivarex.cmb.gbb.gb.forms.plugins.decrypt.config.DecryptionServiceConfiguration;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.jasypt.exceptions.EncryptionOperationNotPossibleException;
import org.jasypt.properties.EncryptableProperties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@AquimaService("GBB_DecryptionService")
public class DecryptionService implements IService {
    private static final Logger LOG = LoggerFactory.getLogger(DecryptionService.class);

    @Autowired
    private DecryptionServiceConfiguration configuration;

    /**
     * These are the service parameter names and the two result names the flow branches on.
     */
    static final String ENCRYPTED_KEY_NAME_PARAM = "EncryptedKeyName";
    static final String DESTINATION_PARAM = "Destination";
    static final String CONTINUE = "Continue";
    static final String CANCEL = "Cancel";

    @Override
    public IServiceResult handle(IServiceContext serviceContext) throws ServiceException {
        String keyName = serviceContext.getParameter(ENCRYPTED_KEY_NAME_PARAM);
        String destination = serviceContext.getParameter(DESTINATION_PARAM);

        // Both parameters are checked before any configuration is read or any file is opened.
        if (keyName == null || destination == null) {
            LOG.error("Unable to evaluate required service parameters: {}, {}", ENCRYPTED_KEY_NAME_PARAM, DESTINATION_PARAM);
            return new ServiceResult(CANCEL);
        }

        LOG.debug("Encrypted key name parameter: {}", keyName);
        LOG.debug("Destination parameter: {}", destination);

        String filePath = configuration.getFilePath();
        String password = configuration.getPassword();

        if (filePath == null || password == null) {
            LOG.error("Required configuration properties were not provided.");
            return new ServiceResult(CANCEL);
        }

        // A null result here means the file could not be read. getEncryptableProperties has
        // already logged the cause.
        Properties properties = getEncryptableProperties(filePath, password);

        if (properties == null) {
            return new ServiceResult(CANCEL);
        }

        String value = decryptValue(properties, keyName);

        // Null covers both a key that is not in the file and a value that failed to decrypt.
        if (value == null) {
            LOG.error("Failed to read property {} from file {}", keyName, filePath);
            return new ServiceResult(CANCEL);
        }

        // The value is written only after every check has passed, so a cancelled call leaves the
        // destination attribute untouched.
        FormsUtils.setAttr(serviceContext, destination, value, true, true);
        LOG.debug("Value placed into {} successfully.", destination);

        return new ServiceResult(CONTINUE);
    }

    /**
     * EncryptableProperties decrypts values wrapped as ENC(...) when they are read, so a wrong
     * password or algorithm shows up here as EncryptionOperationNotPossibleException and not at
     * load time.
     */
    private String decryptValue(Properties properties, String encryptedKeyName) {
        try {
            return properties.getProperty(encryptedKeyName);
        } catch (EncryptionOperationNotPossibleException e) {
            LOG.error(String.format("Unable to decrypt property %s. Might be a problem with encryption algorithm or password.", encryptedKeyName), e);
            return null;
        }
    }

    /**
     * Loading does not decrypt anything, so only I/O errors are caught here. The
     * try-with-resources block closes the stream whether or not loading fails.
     */
    private Properties getEncryptableProperties(String filePath, String password) {
        StandardPBEStringEncryptor encryptor = getStandardPBEStringEncryptor(password);
        Properties properties = new EncryptableProperties(encryptor);

        try (FileInputStream inputStream = new FileInputStream(filePath)) {
            properties.load(inputStream);
        } catch (IOException e) {
            LOG.error(String.format("Unable to load properties from file: %s", filePath), e);
            return null;
        }

        return properties;
    }

    private StandardPBEStringEncryptor getStandardPBEStringEncryptor(String password) {
        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        encryptor.setPassword(password);
        return encryptor;
    }
}
