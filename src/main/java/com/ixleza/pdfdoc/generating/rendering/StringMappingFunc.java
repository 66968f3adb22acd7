/*
 * Has a single method, so a lambda can serve as the mapping.
 */
package com.ixleza.pdfdoc.generating.rendering;

/** Maps one string onto another, such as a font name onto its resource name. */
public interface StringMappingFunc {
    String map(String value);
}
