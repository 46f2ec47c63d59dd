/*
 * Runs as the platform service "StringCapitalizeService". It reads the value of the "Input-string"
 * parameter expression and writes a title-cased copy to the attribute named by the "Result"
 * parameter.
 */
package com.galdalor.expert.forms.extensions.services;

import com.aquima.interactions.foundation.IValue;
import com.aquima.interactions.framework.service.ServiceResult;
import com.aquima.interactions.portal.IService;
import com.aquima.interactions.portal.IServiceContext;
import com.aquima.interactions.portal.IServiceResult;
import com.aquima.web.config.annotation.AquimaService;
import com.galdalor.expert.forms.extensions.utils.FormsUtils;

import org.apache.commons.lang.WordUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AquimaService("StringCapitalizeService")
public class StringCapitalizeService implements IService {

    private static final Logger LOG = LoggerFactory.getLogger(StringCapitalizeService.class);

    @Override
    public IServiceResult handle(IServiceContext serviceContext) {
        LOG.debug("StringCapitalizeService: called");

        IValue inputValue = FormsUtils.getExpressionAttrByParameter(serviceContext, "Input-string");

        String resultAttr = serviceContext.getParameter("Result");
        // If the Result parameter is null or empty, nothing is written, but the service still
        // returns a normal result.
        if (resultAttr != null && !resultAttr.isEmpty()) {

            // An unknown input value becomes the empty string, which capitalizes to an empty
            // result.
            String input = "";
            if (!inputValue.isUnknown()) {
                input = inputValue.stringValue();
            }

            // capitalizeFully lowercases each word before capitalizing its first letter, so "hELLO
            // wORLD" becomes "Hello World".
            String result = WordUtils.capitalizeFully(input);
            FormsUtils.setAttr(serviceContext, resultAttr, result, true, true);
        }

        LOG.debug("StringCapitalizeService: finished");
        return new ServiceResult();
    }
}
