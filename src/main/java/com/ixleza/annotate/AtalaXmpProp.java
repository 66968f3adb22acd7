/*
 * Runtime retention lets the XMP code find marked getters by reflection; format stays empty unless
 * a getter sets it.
 */
package com.ixleza.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a getter whose property is kept in the XMP form of an annotation; format names how it is written. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AtalaXmpProp {
    String format() default "";
}
