package com.ixleza.pdfdoc.midlevel;

/** How a written document is encrypted. */
public interface Encryption {
}
