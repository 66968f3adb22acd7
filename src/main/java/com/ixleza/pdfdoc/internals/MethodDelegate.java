/*
 * Calls a named public method on an object through reflection. The method is found on the object's
 * runtime class on the first call and reused afterwards.
 */
package com.ixleza.pdfdoc.internals;

import com.ixleza.pdfdoc.PdfException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** A public method of a target object, looked up by name when first invoked. */
public class MethodDelegate {
    private final Object target;
    private final String methodName;
    private final Class<?>[] parameterTypes;
    private Method method;

    public MethodDelegate(Object target, String methodName, Class<?>... parameterTypes) {
        this.target = target;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    public Object invoke(Object... args) {
        try {
            if (method == null) {
                method = target.getClass().getMethod(methodName, parameterTypes);
            }
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // A runtime exception thrown by the method is rethrown unchanged; checked exceptions
            // and errors are wrapped in a PdfException that carries their text.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new PdfException(String.valueOf(e.getCause()));
        } catch (ReflectiveOperationException e) {
            throw new PdfException(e.toString());
        }
    }
}
