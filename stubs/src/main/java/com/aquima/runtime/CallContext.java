// Stand-in of the Aquima runtime: one call's parameters, profile and content items, as both
// contexts and the element composer give them to a plug-in.
package com.aquima.runtime;

import com.aquima.interactions.composer.IElement;
import com.aquima.interactions.composer.IElementComposer;
import com.aquima.interactions.composer.model.ContentItem;
import com.aquima.interactions.composer.model.TextElement;
import com.aquima.interactions.composer.model.TextItem;
import com.aquima.interactions.composer.model.TextNode;
import com.aquima.interactions.composer.model.TextValueNode;
import com.aquima.interactions.composer.model.definition.ContainerDefinition;
import com.aquima.interactions.foundation.IValue;
import com.aquima.interactions.foundation.Value;
import com.aquima.interactions.portal.IContainerContext;
import com.aquima.interactions.portal.IServiceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CallContext implements IServiceContext, IContainerContext, IElementComposer {
    /** [Entity.Attribute] in a text stands for that attribute's value. */
    private static final Pattern VALUE_NODE = Pattern.compile("\\[([^\\]]+)\\]");

    private final String name;
    private final Map<String, String> parameters = new HashMap<>();
    private final Map<String, IValue> profile = new LinkedHashMap<>();
    /** Content item path, such as Body/Applicant, to its texts; parent paths included. */
    private final Map<String, List<String>> texts = new LinkedHashMap<>();

    public CallContext(String name) {
        this.name = name;
    }

    public CallContext parameter(String parameterName, String value) {
        parameters.put(parameterName, value);
        return this;
    }

    /** Adds a text item to the content item at the path, '/' between nested content items. */
    public CallContext text(String path, String text) {
        for (int i = path.indexOf('/'); i != -1; i = path.indexOf('/', i + 1)) {
            texts.computeIfAbsent(path.substring(0, i), p -> new ArrayList<>());
        }
        texts.computeIfAbsent(path, p -> new ArrayList<>()).add(text);
        return this;
    }

    /** Attribute path to value, in the order the attributes were first set. */
    public Map<String, IValue> getProfile() {
        return profile;
    }

    /** The top content items, expanded, as a container definition holds them. */
    public List<IElement> contentItems() {
        List<IElement> items = new ArrayList<>();
        for (String path : texts.keySet()) {
            if (path.indexOf('/') == -1) {
                items.add(expandContent(path));
            }
        }
        return items;
    }

    @Override
    public String getParameter(String parameterName) {
        return parameters.get(parameterName);
    }

    /**
     * In this stub only a quoted literal or an exact attribute path is evaluated, and any other
     * text gives an unknown value, unlike the Aquima runtime, which evaluates full expressions.
     */
    @Override
    public IValue evaluate(String expression) {
        if (expression.length() > 1 && expression.startsWith("'") && expression.endsWith("'")) {
            return new Value(expression.substring(1, expression.length() - 1));
        }
        return profile.getOrDefault(expression, new Value(null));
    }

    @Override
    public void setValue(String attributePath, Object value) {
        profile.put(attributePath, new Value(value));
    }

    /**
     * Both the type name and the call name come from the one constructor argument in this stub,
     * unlike the Aquima runtime, which gives them apart.
     */
    @Override
    public String getServiceTypeName() {
        return name;
    }

    @Override
    public String getServiceCallName() {
        return name;
    }

    @Override
    public IElementComposer getElementComposer() {
        return this;
    }

    @Override
    public ContentItem expandContent(String path) {
        List<IElement> elements = new ArrayList<>();
        for (String text : texts.getOrDefault(path, new ArrayList<>())) {
            elements.add(textItem(text));
        }
        for (String child : texts.keySet()) {
            if (child.startsWith(path + "/") && child.indexOf('/', path.length() + 1) == -1) {
                elements.add(expandContent(child));
            }
        }
        return new ContentItem(path.substring(path.lastIndexOf('/') + 1), elements);
    }

    /**
     * The definition's children are returned as they were given, already expanded, unlike the
     * Aquima runtime, which builds them from the model.
     */
    @Override
    public List<IElement> expandChildren(ContainerDefinition containerDefinition) {
        return containerDefinition.getChildren();
    }

    private TextItem textItem(String text) {
        List<TextElement> nodes = new ArrayList<>();
        Matcher matcher = VALUE_NODE.matcher(text);
        int start = 0;
        while (matcher.find()) {
            nodes.add(new TextNode(text.substring(start, matcher.start())));
            nodes.add(new TextValueNode(evaluate(matcher.group(1))));
            start = matcher.end();
        }
        nodes.add(new TextNode(text.substring(start)));
        return new TextItem(nodes.toArray(new TextElement[0]));
    }
}
