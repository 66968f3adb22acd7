package org.jpedal.objects;

/**
 * a type the viewer passes on by name; nothing here calls its members
 */
public class CommandState {
}
