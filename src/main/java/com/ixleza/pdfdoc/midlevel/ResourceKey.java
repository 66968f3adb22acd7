package com.ixleza.pdfdoc.midlevel;

/** The kind of a page resource (font, image, colour space, ...). */
public interface ResourceKey {
}
