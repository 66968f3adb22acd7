/*
 * Keeps one replaceable process-wide source of standard profile bytes, looked up by profile name.
 * It starts as a DefaultProfileDataFactory, which getBuiltInInstance still returns after a
 * replacement.
 */
package com.ixleza.imaging.colormanagement;

public abstract class StandardColorProfileDataFactory
{
    private static Object lock = null;
    private static StandardColorProfileDataFactory instance = null;
    private static DefaultProfileDataFactory builtInInstance;
    static {
        lock = new Object();
        builtInInstance = new DefaultProfileDataFactory();
        // Set directly rather than through setInstance, because static initialization finishes
        // before getInstance can read it.
        instance = builtInInstance;        
    }

    public abstract byte[] getProfileData(String profileName);

    public static StandardColorProfileDataFactory getInstance()
    {
        synchronized(lock) {
            return instance;
        }
    }

    /**
     * The null check reads only the argument, so it sits outside the lock; it also ensures
     * getInstance never returns null.
     */
    public static void setInstance(StandardColorProfileDataFactory f)
    {
        if (null == f)
        {
            throw new IllegalArgumentException(message);
        }
        synchronized(lock) {
            instance = f;
        }
    }

    public static StandardColorProfileDataFactory getBuiltInInstance()
    {
        return builtInInstance;
    }
    
    public static final String SRGB = "";
    public static final String CMYK = "";
    private static final String message = "";
}
