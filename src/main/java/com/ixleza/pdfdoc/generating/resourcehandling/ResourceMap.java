package com.ixleza.pdfdoc.generating.resourcehandling;

import java.util.LinkedHashMap;

/** The resources of one kind that a page's resource dictionary holds, by their local names. */
public class ResourceMap<T> extends LinkedHashMap<String, T> {
}
