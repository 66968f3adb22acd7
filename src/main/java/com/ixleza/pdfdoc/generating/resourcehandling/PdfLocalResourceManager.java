/*
 * Assigns local names to global resources, one kind at a time, and remembers each one so that a
 * page names a resource only once. Subclasses say whether a resource exists, which object to store
 * and which prefix to use.
 */
package com.ixleza.pdfdoc.generating.resourcehandling;

import com.ixleza.pdfdoc.PdfException;

import java.util.HashMap;

/**
 * Gives a page a local name for each global resource it uses, and puts the object made for that
 * resource into the page's resource map under that name.
 */
public abstract class PdfLocalResourceManager<T> {
    private final ResourceMap<T> resourceMap;
    private final HashMap<String, String> localNames = new HashMap<String, String>();

    protected PdfLocalResourceManager(ResourceMap<T> resourceMap) {
        this.resourceMap = resourceMap;
    }

    public String localResourceNameForGlobalResource(String name, GlobalResources globalResources) {
        String local = localNames.get(name);
        if (local == null) {
            if (!hasResource(name, globalResources))
                throw new PdfException("No resource " + name);
            // The number follows the map's size: with two entries already stored and prefix F, the
            // new name is F3.
            local = getPrefix() + (resourceMap.size() + 1);
            // The map entry is made before the name is remembered, so if making the object throws,
            // a later call tries again.
            resourceMap.put(local, makeMLPdfObjectForGlobalResource(name, globalResources));
            localNames.put(name, local);
        }
        return local;
    }

    protected abstract T makeMLPdfObjectForGlobalResource(String name, GlobalResources globalResources);

    protected abstract boolean hasResource(String name, GlobalResources globalResources);

    protected abstract String getPrefix();
}
