package org.jpedal.render;

/**
 * a type the viewer passes on by name; nothing here calls its members
 */
public interface PageRenderer {
}
