package org.jpedal.objects.acroforms;

/**
 * a type the viewer passes on by name; nothing here calls its members
 */
public interface FormRenderer {
}
