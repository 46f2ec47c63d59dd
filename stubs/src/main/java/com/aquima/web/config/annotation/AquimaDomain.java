// Stand-in of the Aquima runtime's API, written from its callers in this project.
package com.aquima.web.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Registers a value list, read through IValueList, as a bean of the given name.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface AquimaDomain {
    String value();
}
