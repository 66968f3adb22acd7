/*
 * Declares how a provider's resources are looked up: one resource by kind and name, or everything
 * held for a kind.
 */
package com.ixleza.pdfdoc.midlevel;

/** Something that holds named resources, such as a page or a form XObject. */
public interface ResourceProvider {
    Object getResource(ResourceKey type, String name);

    Object getResourceClass(ResourceKey type);
}
