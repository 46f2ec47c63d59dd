/*
 * Runs one plug-in from the command line. It builds a call context from the arguments, starts the
 * runtime with a settings file, and prints what the plug-in produces. For a service that is the
 * event and the whole profile, for a container expander the child names and properties, and for
 * any other plug-in the value list entries.
 */
package com.brivarex.cmb.gbb.gb.forms.example;

import com.aquima.interactions.composer.IElement;
import com.aquima.interactions.composer.model.Container;
import com.aquima.interactions.composer.model.ContentItem;
import com.aquima.interactions.composer.model.definition.ContainerDefinition;
import com.aquima.interactions.portal.IContainerExpander;
import com.aquima.interactions.portal.IService;
import com.aquima.interactions.portal.IValueList;
import com.aquima.interactions.portal.ServiceException;
import com.aquima.interactions.portal.ValueListEntry;
import com.aquima.runtime.CallContext;
import com.aquima.runtime.PluginRuntime;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Does the runtime's part: {@code <name> [key=value ...]} starts the plug-ins with the settings
 * file named by the system property settings and calls the plug-in registered as name. A key with
 * a '.' sets a profile attribute, a key that starts with '@' adds a text item to a content item
 * ('/' between nested ones), any other key is a call parameter.
 */
public final class Example {

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // args[0] is the plug-in name; it is used both for the call and for the lookup below.
        CallContext call = new CallContext(args[0]);
        for (int i = 1; i < args.length; i++) {
            // The key ends at the first '=', so "Result=a=b" gives the key Result and the value
            // "a=b". An argument with no '=' makes substring throw.
            String key = args[i].substring(0, args[i].indexOf('='));
            String value = args[i].substring(key.length() + 1);
            // '@' is checked before '.', so "@Body.x=hi" adds a text item to Body.x and sets no
            // attribute.
            if (key.startsWith("@")) {
                call.text(key.substring(1), value);
            } else if (key.contains(".")) {
                call.setValue(key, value);
            } else {
                call.parameter(key, value);
            }
        }
        // The runtime is closed when the try block ends normally or by an exception.
        try (PluginRuntime runtime = new PluginRuntime(loadSettings())) {
            Object plugin = runtime.getPlugin(args[0]);
            // The plug-in type decides what is printed. A plug-in that is neither a service nor an
            // expander is cast to IValueList, which throws if it is not one.
            if (plugin instanceof IService) {
                try {
                    System.out.println("event: " + ((IService) plugin).handle(call).getEvent());
                } catch (ServiceException e) {
                    System.out.println(e.getMessage());
                    System.exit(1);
                }
                // Unknown attribute values are printed as "unknown", since stringValue gives null
                // for them.
                call.getProfile().forEach((attribute, value) ->
                        System.out.println(attribute + " = " + (value.isUnknown() ? "unknown" : value.stringValue())));
            } else if (plugin instanceof IContainerExpander) {
                Container container = ((IContainerExpander) plugin).expand(new Container(args[0]),
                        new ContainerDefinition(call.contentItems()), call);
                for (IElement element : container.getElements()) {
                    // Every child element is taken to be a ContentItem; any other element type
                    // makes the cast throw.
                    System.out.println("element: " + ((ContentItem) element).getName());
                }
                container.getProperties().forEach((key, property) ->
                        System.out.println("property " + key + " = " + property.getValue()));
            } else {
                for (ValueListEntry entry : ((IValueList) plugin).getValues()) {
                    System.out.println(entry.getValue() + " = " + entry.getDisplayValue());
                }
            }
        }
    }

    private static Properties loadSettings() throws IOException {
        Properties settings = new Properties();
        // Without the system property settings, example/example.properties is read, relative to
        // the working directory.
        try (Reader reader = new FileReader(System.getProperty("settings", "example/example.properties"))) {
            settings.load(reader);
        }
        return settings;
    }
}
