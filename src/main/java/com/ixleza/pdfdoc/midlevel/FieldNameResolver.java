/*
 * Tells reflective readers which member or class name to look up; every method returns the name it
 * was given and ignores the type and parameter arguments.
 */
package com.ixleza.pdfdoc.midlevel;

/**
 * Maps the member names that reflective readers ask for onto the names the classes declare.
 * The source keeps the names as written, so each name maps onto itself.
 */
public final class FieldNameResolver {
    /**
     * There are no instances; every method is static.
     */
    private FieldNameResolver() {
    }

    public static String resolve(Class<?> type, String fieldName) {
        return fieldName;
    }

    public static String resolveFieldName(Class<?> type, String fieldName) {
        return fieldName;
    }

    public static String resolve(String methodName, Class<?> type, Class<?>[] parameterTypes) {
        return methodName;
    }

    public static String resolveClassName(String className) {
        return className;
    }
}
