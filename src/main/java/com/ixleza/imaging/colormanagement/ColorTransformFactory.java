/*
 * Keeps one replaceable process-wide ColorTransformFactory. It starts as a
 * DefaultColorTransformFactory, which getBuiltInInstance still returns after a replacement.
 */
package com.ixleza.imaging.colormanagement;

public abstract class ColorTransformFactory
{
    private static ColorTransformFactory instance = null;
    private static ColorTransformFactory builtInInstance;
    private static Object lock = null;
    static {
        // The lock must exist before setInstance runs below, because setInstance synchronizes on
        // it.
        lock = new Object();
        builtInInstance = new DefaultColorTransformFactory(null);
        setInstance(builtInInstance);
    }

    public abstract ColorTransform make(ColorProfile sourceProfile, ColorProfile destinationProfile);

    public static ColorTransformFactory getInstance()
    {
        synchronized(lock) {
            return instance;
        }
    }

    /**
     * Null is rejected, so getInstance never returns null.
     */
    public static void setInstance(ColorTransformFactory f)
    {
        synchronized(lock) {
            if (null == f)
            {
                throw new IllegalArgumentException(message);
            }
            instance = f;
        }
    }

    public static ColorTransformFactory getBuiltInInstance()
    {
        return builtInInstance;
    }
    
    private static final String message = "";
}
