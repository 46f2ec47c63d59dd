/*
 * Reads service call parameters into a map and turns a composed content item into PDF field
 * name/value pairs. getBodyContentItemTextElements expands the body and hands each top-level
 * content item to processContentItem. That method walks the item's text items, and nested items if
 * asked, and uses getTextItemValue to split each text around its first colon. All pairs land in
 * one shared map, so a later item with the same field name replaces an earlier one.
 */
package com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.servicecontext;

import com.aquima.interactions.composer.IElement;
import com.aquima.interactions.composer.model.ContentItem;
import com.aquima.interactions.composer.model.TextElement;
import com.aquima.interactions.composer.model.TextItem;
import com.aquima.interactions.composer.model.TextNode;
import com.aquima.interactions.composer.model.TextValueNode;
import com.aquima.interactions.foundation.IValue;
import com.aquima.interactions.portal.IServiceContext;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Service;

/**
 * <p>
 * For documentation see {@link IServiceContextService}.
 * </p>
 *
 */
@Service
public class IServiceContextServiceImpl implements IServiceContextService {

    private static final Logger LOGGER = LoggerFactory.getLogger(IServiceContextServiceImpl.class);
    private static final String NAME_VALUE_SEPARATOR = ":";
    private static final String LOCALE_SEPARATOR = "-";

    /**
     * Puts one entry per listed parameter, keyed by the parameter and holding the request value
     * for its name. For an enum class the EnumMap iterates in declaration order, e.g.
     * TEMPLATE_FILE_NAME, INSTANCE_FILE_NAME, CONTENT_ITEM; listing a parameter twice just
     * rewrites the same key.
     */
    @Override
    public Map<IServiceContextParam, String> getParameters(IServiceContext serviceContext,
            Class<? extends IServiceContextParam> serviceRequestPramClass, List<? extends IServiceContextParam> serviceRequestPrams) {

        Map<IServiceContextParam, String> result;
        // Note: see docs for the method
        if (serviceRequestPramClass.isEnum()) {
            // If an enum type, keep the enum order via EnumMap
            result = new EnumMap(serviceRequestPramClass);
        } else {
            // Otherwise a hash based result
            result = new HashMap<IServiceContextParam, String>();
        }

        for (IServiceContextParam serviceRequestParam : serviceRequestPrams) {
            result.put(serviceRequestParam,
                    serviceContext.getParameter(serviceRequestParam.getParamName()));
        }
        return result;
    }

    @Override
    public Map<String, String> getBodyContentItemTextElements(IServiceContext serviceContext, String bodyParameterValue,
            String localeString, boolean iterateNestedItems) {
        // Only the direct ContentItem children of the expanded body are processed, so text items
        // sitting directly in the body are not read.
        ContentItem body = serviceContext.getElementComposer().expandContent(bodyParameterValue);
        Map<String, String> elementsMap = new HashMap<String, String>();
        for (IElement bodyElement : body.getElements()) {
            if (bodyElement instanceof ContentItem) {
                ContentItem item = (ContentItem) bodyElement;
                LOGGER.debug("Processing content item : {}", item.getName());
                processContentItem(item, elementsMap, localeString, iterateNestedItems);
            }
        }
        return elementsMap;
    }

    /**
     * Processes the content item, adding all name:value pairs found in its text items to the {@code elementsMap}.
     * Nested content items are processed recursively if {@code iterateNestedItems} is set.
     */
    private void processContentItem(ContentItem item, Map<String, String> elementsMap, String localeString, boolean iterateNestedItems) {
        for (IElement element : item.getElements()) {
            if (element instanceof TextItem) {
                // A blank text, or one without a colon, yields a pair whose name and value are
                // both null; the HashMap accepts this, so all such items share one null key.
                TextItem textItem = (TextItem) element;
                // Text item holds a name:value pair
                InputFieldPair pair = getTextItemValue(textItem, localeString, NAME_VALUE_SEPARATOR);

                // Add it to the elements map
                elementsMap.put(pair.getFieldName(), pair.getFieldValue());
                LOGGER.debug("Content item list entry: \"{}\" : \"{}\"", pair.getFieldName(), pair.getFieldValue());
            } else if (element instanceof ContentItem && iterateNestedItems) {
                // Recursion is depth first in element order, so nested pairs are added before the
                // items that follow their parent.
                processContentItem((ContentItem) element, elementsMap, localeString, iterateNestedItems);
            }
        }
    }

    @Override
    public String getLocaleString() {
        // Joins language and country, e.g. en-GB; a locale without a country gives a trailing
        // separator such as "en-".
        return LocaleContextHolder.getLocale().getLanguage() + LOCALE_SEPARATOR + LocaleContextHolder.getLocale().getCountry();
    }

    /**
     * Concatenates plain text nodes unchanged and the trimmed display value of each known value
     * node, then splits at the first separator: "Surname: Smith" gives Surname and Smith, and
     * "a:b:c" gives a and b:c.
     */
    private InputFieldPair getTextItemValue(TextItem textItem, String languageCode, String separator) {
        InputFieldPair pair = new InputFieldPair();
        TextElement[] textElements = textItem.getNodes(languageCode);
        String value = "";
        for (TextElement textElement : textElements) {
            if (textElement instanceof TextNode) {
                TextNode textNode = (TextNode) textElement;
                String nodeText = textNode.getText();
                value += nodeText;
                LOGGER.debug("valueText = {}", value);
            }
            if (textElement instanceof TextValueNode) {
                TextValueNode textValueNode = (TextValueNode) textElement;
                IValue iValue = textValueNode.getValue();
                // Unknown values add nothing, so "Name:" followed by an unset value gives the name
                // Name with an empty value.
                if (!iValue.isUnknown()) {
                    String nodeText = textValueNode.getValue().toSingleValue().getDisplayValue(languageCode, null);
                    value += nodeText.trim();
                    LOGGER.debug("value = {}", value);
                }
            }
        }
        if (StringUtils.isNotBlank(value)) {
            int index = value.indexOf(separator);
            if (index != -1) {
                String fieldName = value.substring(0, index).trim();
                // Skipping index + 1 drops exactly one character, matching the single-character
                // separator passed in.
                String fieldValue = value.substring(index + 1).trim();
                pair.setFieldName(fieldName);
                pair.setFieldValue(fieldValue);
            }
        }
        return pair;
    }

    /**
     * Both fields stay null unless a separator was found, which is how a null pair reaches the map
     * for unusable text.
     */
    private class InputFieldPair {
        private String fieldName;
        private String fieldValue;

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getFieldValue() {
            return fieldValue;
        }

        public void setFieldValue(String fieldValue) {
            this.fieldValue = fieldValue;
        }

    }

}
