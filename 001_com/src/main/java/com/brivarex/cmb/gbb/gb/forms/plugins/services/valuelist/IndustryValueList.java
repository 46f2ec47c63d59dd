/*
 * Exposes the rows of one CSV file as the value list registered under the annotation's domain
 * name, loading them in the constructor when Spring builds the bean.
 */
package com.brivarex.cmb.gbb.gb.forms.plugins.services.valuelist;

import com.aquima.web.config.annotation.AquimaDomain;
import com.galdalor.expert.forms.extensions.valuelist.AbstractCSVValueList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

@AquimaDomain("HSBC_Industries")
public class IndustryValueList extends AbstractCSVValueList {

    private static final Logger LOGGER = LoggerFactory.getLogger(IndustryValueList.class);

    /**
     * Both arguments are SpEL lookups into the backbaseProperties map: a shared directory key plus
     * an industries-specific file-name key.
     */
    @Autowired
    public IndustryValueList(
            @Value("#{backbaseProperties['valuelist.csv.path']}") final String filePathAbsolute,
            @Value("#{backbaseProperties['valuelist.csv.industries.fileName']}") final String fileName) {
        this.loadValues(filePathAbsolute, fileName, "IndustryValueList", 0, 1, -1, ',', '\'', 0);
        // Only the directory is logged, so this line does not show which file was read.
        LOGGER.debug("IndustryValueList initialized, filePathAbsolute: {}", filePathAbsolute);
    }

}
