/*
 * Wraps a java.beans PropertyDescriptor, found by case-insensitive name through Introspector, and
 * reads or writes that property by reflection. getValue and setValue call the descriptor's read
 * and write methods. Reflection failures become IllegalStateException, and when the accessor
 * itself throws, its own exception is the cause.
 */
package com.ixleza.internals.reflection;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** A bean property of a class, found by name (case aside), read and written through its getter and setter. */
public final class PropertyAccessor {
    private final PropertyDescriptor descriptor;

    private PropertyAccessor(PropertyDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** The property of the given name, or null when the class has none. */
    public static PropertyAccessor fromName(Class<?> type, String name) {
        try {
            // Introspector includes inherited properties and the "class" property from getClass.
            // When names differ only in case, the first in the returned array wins.
            for (PropertyDescriptor d : Introspector.getBeanInfo(type).getPropertyDescriptors())
                if (d.getName().equalsIgnoreCase(name))
                    return new PropertyAccessor(d);
        } catch (IntrospectionException e) {
            // a class that cannot be inspected has no properties
        }
        return null;
    }

    public Class<?> getPropertyType() {
        return descriptor.getPropertyType();
    }

    /**
     * Check this before setValue: a read-only property has no write method, and setValue would
     * then fail on the null method.
     */
    public boolean canWrite() {
        return descriptor.getWriteMethod() != null;
    }

    public Object getValue(Object target) {
        return invoke(descriptor.getReadMethod(), target);
    }

    public void setValue(Object target, Object value) {
        invoke(descriptor.getWriteMethod(), target, value);
    }

    /**
     * A value of the wrong type makes Method.invoke throw IllegalArgumentException, which passes
     * through without being wrapped.
     */
    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Wraps the cause rather than the InvocationTargetException, so callers see the
            // getter's or setter's own exception.
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
