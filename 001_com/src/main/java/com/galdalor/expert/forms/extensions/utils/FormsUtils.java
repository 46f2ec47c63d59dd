package com.galdalor.expert.forms.extensions.utils;

import com.aquima.interactions.foundation.IValue;
import com.aquima.interactions.portal.IContainerContext;
import com.aquima.interactions.portal.IServiceContext;

/**
 * Reads parameters as expressions and writes attributes for the plug-ins.
 */
public final class FormsUtils {

    private FormsUtils() {
    }

    /**
     * Null where the call has no such parameter; else the value of the expression that the
     * parameter holds, which is unknown (not null) where the attribute has no value.
     */
    public static IValue getExpressionAttrByParameter(IServiceContext serviceContext, String parameterName) {
        String expression = serviceContext.getParameter(parameterName);
        if (expression == null) {
            return null;
        }
        return serviceContext.evaluate(expression);
    }

    /**
     * A null value makes the attribute unknown when clearWhenNull is set and leaves it as it is
     * otherwise. Without overwrite a known value is kept.
     */
    public static void setAttr(IServiceContext serviceContext, String attributeName, String value,
            boolean clearWhenNull, boolean overwrite) {
        if (value == null && !clearWhenNull) {
            return;
        }
        if (!overwrite && !serviceContext.evaluate(attributeName).isUnknown()) {
            return;
        }
        serviceContext.setValue(attributeName, value);
    }

    /**
     * The value of the parameter's expression as text; null where the parameter is missing or the
     * value unknown.
     */
    public static String evaluateContainerContextParameterExpressionToString(IContainerContext containerContext,
            String parameterName) {
        String expression = containerContext.getParameter(parameterName);
        if (expression == null) {
            return null;
        }
        IValue value = containerContext.evaluate(expression);
        return value.isUnknown() ? null : value.stringValue();
    }
}
