/*
 * The steps a path is built from: starting a subpath, straight and curved segments, and closing.
 */
package com.ixleza.pdfdoc.generating.rendering;

/** The kinds of path operations. */
public enum PathAction {
    MOVE, LINE, CURVE, CLOSE
}
