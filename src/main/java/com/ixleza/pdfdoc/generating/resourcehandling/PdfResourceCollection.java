/*
 * A map from names to resources that keeps insertion order.
 */
package com.ixleza.pdfdoc.generating.resourcehandling;

import java.util.LinkedHashMap;

/** The resources of one kind that a generated document shares, by their global names. */
public class PdfResourceCollection<T extends PdfResource> {
    private final LinkedHashMap<String, T> resources = new LinkedHashMap<String, T>();

    public void add(String name, T resource) {
        // Adding under a name already present replaces the earlier resource without disposing it.
        resources.put(name, resource);
    }

    public boolean contains(String name) {
        return resources.containsKey(name);
    }

    public T get(String name) {
        // Returns null for an unknown name; contains tells the two cases apart.
        return resources.get(name);
    }

    public void remove(String name) {
        resources.remove(name);
    }
}
