/*
 * Axis choices for AnnotationData.mirror; anything but HORIZONTAL means vertical.
 */
package com.ixleza.annotate;

/** The axis an annotation is mirrored on. */
public enum MirrorDirection {
    HORIZONTAL,
    VERTICAL
}
