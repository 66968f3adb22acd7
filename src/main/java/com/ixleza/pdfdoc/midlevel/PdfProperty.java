/*
 * Declares the annotation that the mid-level dictionary classes read at runtime to map getters to
 * dictionary entries.
 */
package com.ixleza.pdfdoc.midlevel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter as a PDF dictionary entry named after the property (getType: /Type).
 * Flags: 1 indirect object (each item of a collection), 2 direct value, 4 optional (left out while it has its default),
 * 8 a string written as a name, 32 inheritable, 512 a set of flags or an enum written as an integer.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PdfProperty {
    /**
     * Flags combine bitwise; for example, 1 | 4 = 5 means an indirect object that is left out
     * while it keeps its default.
     */
    int flags() default 0;

    double version() default 1.0;

    /**
     * For a set of flags, names the enum whose constants are tested against the integer bits when
     * reading.
     */
    Class<?> elementClass() default Object.class;
}
