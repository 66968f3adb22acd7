package org.jpedal.text;

/**
 * a type the viewer passes on by name; nothing here calls its members
 */
public interface ErrorTracker {
}
