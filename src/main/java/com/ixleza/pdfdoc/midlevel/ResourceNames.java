/*
 * Converts a slash-separated resource path into a dotted bundle base name; for example
 * "/res/strings" becomes "res.strings".
 */
package com.ixleza.pdfdoc.midlevel;

/**
 * turns a resource path into the base name of a resource bundle
 */
public class ResourceNames {

    public static String resolve(String path) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        return name.replace('/', '.');
    }
}
