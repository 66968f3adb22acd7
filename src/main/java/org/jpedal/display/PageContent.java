package org.jpedal.display;

/**
 * a type the viewer passes on by name; nothing here calls its members
 */
public interface PageContent {
}
