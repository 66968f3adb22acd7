/*
 * Returns a new DefaultColorTransform for every profile pair it is given; the constructor's
 * context argument is not kept.
 */
package com.ixleza.imaging.colormanagement;

/**
 * The built-in ColorTransformFactory: transforms run on the JDK's color management.
 */
class DefaultColorTransformFactory extends ColorTransformFactory
{
    DefaultColorTransformFactory(Object context)
    {
    }

    @Override
    public ColorTransform make(ColorProfile sourceProfile, ColorProfile destinationProfile)
    {
        return new DefaultColorTransform(sourceProfile, destinationProfile);
    }
}
