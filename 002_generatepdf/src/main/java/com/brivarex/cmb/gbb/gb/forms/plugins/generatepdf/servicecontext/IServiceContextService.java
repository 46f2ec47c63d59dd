package com.brivarex.cmb.gbb.gb.forms.plugins.generatepdf.servicecontext;

import com.aquima.interactions.portal.IServiceContext;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Interface declaring some useful utility methods for the {@link IServiceContext}.
 * </p>
 *
 */
public interface IServiceContextService {

    /**
     * <p>
     * Obtains service call parameters as a key - value pairs, one for each entry of {@code List<?
     * extends IServiceContextParam> serviceRequestPrams}, looked up by {@link IServiceContextParam#getParamName()}. For example:
     * </p>
     *
     * <pre>
     * public enum MyCoolServiceRequestParams implements IServiceContextParam {
     *
     *     MY_FIELD_ONE(&quot;myFieldOne&quot;, String.class),
     *     MY_BRANCH_FIELDS(&quot;myBranch&quot;, MyBranch.class),
     *     MY_BODY_PART(&quot;BodyPart&quot;, Map.class);
     *
     *     private final String paramName;
     *     private final Class&lt;?&gt; paramType;
     *
     *     private MyCoolServiceRequestParams(String paramName, Class&lt;?&gt; paramType) {
     *         this.paramName = paramName;
     *         this.paramType = paramType;
     *     }
     *
     *     public String getParamName() {
     *         return paramName;
     *     }
     *
     *     public Class&lt;?&gt; getParamType() {
     *         return paramType;
     *     }
     * };
     * </pre>
     *
     * @param serviceContext
     *            service request context; must not be null.
     * @param serviceRequestPramsClass
     *            class defining the service request parameters; must not be null.
     * @param serviceRequestPrams
     *            list of service request parameters; must not be null.
     * @return the service call parameters. Key is the service parameter, value is the entry value. For enum parameter
     *         classes the result is an {@link java.util.EnumMap}.
     */
    Map<IServiceContextParam, String> getParameters(IServiceContext serviceContext,
            Class<? extends IServiceContextParam> serviceRequestPramsClass, List<? extends IServiceContextParam> serviceRequestPrams);

    /**
     * <p>
     * Extracts name:value pairs from the {@code TextItem} entries of the content items found in the expanded body
     * content item.
     * </p>
     *
     * @param serviceContext
     *            the service context for the current service request
     * @param bodyParameterValue
     *            the value of the request body parameter
     * @param localeString
     *            service request locale
     * @param iterateNestedItems
     *            if {@code true}, will iterate nested content items to retrieve {@code TextItem}s. Set to {@code false} if you need
     *            a flat content item body representation.
     * @return key - value pairs extracted from the body elements
     */
    Map<String, String> getBodyContentItemTextElements(IServiceContext serviceContext, String bodyParameterValue, String localeString,
            boolean iterateNestedItems);

    /**
     * Utility method to extract the locale string from the Spring context in the format {@code [Locale.getLanguage()] + "-" +
     * [Locale.getCountry()]}.
     *
     * @return the locale string
     */
    String getLocaleString();
}
