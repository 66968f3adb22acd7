/*
 * Declares the annotation that restricts a property's values through a static restricted method of
 * the owning class.
 */
package com.ixleza.pdfdoc.midlevel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Restrictions on a property's values; the values allowed come from its static restricted&lt;Name&gt;(). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PdfPropertyOptions {
    int flags() default 0;
}
