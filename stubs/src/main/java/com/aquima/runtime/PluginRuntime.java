// Stand-in of the Aquima runtime: starts the plug-ins as the runtime does and gives each by the
// name it is registered under.
package com.aquima.runtime;

import java.util.Properties;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

public class PluginRuntime implements AutoCloseable {
    private final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();

    /**
     * The settings serve as the beans aquimaProperties and backbaseProperties and as the source of
     * the ${...} placeholders.
     */
    public PluginRuntime(Properties settings) {
        context.getBeanFactory().registerSingleton("aquimaProperties", settings);
        context.getBeanFactory().registerSingleton("backbaseProperties", settings);
        PropertySourcesPlaceholderConfigurer placeholders = new PropertySourcesPlaceholderConfigurer();
        placeholders.setProperties(settings);
        context.addBeanFactoryPostProcessor(placeholders);
        context.scan("com.brivarex", "com.galdalor");
        context.refresh();
    }

    @SuppressWarnings("unchecked")
    public <T> T getPlugin(String name) {
        return (T) context.getBean(name);
    }

    @Override
    public void close() {
        context.close();
    }
}
