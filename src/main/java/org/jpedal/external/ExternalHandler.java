package org.jpedal.external;

/**
 * a type the viewer passes on by name; nothing here calls its members
 */
public interface ExternalHandler {
}
