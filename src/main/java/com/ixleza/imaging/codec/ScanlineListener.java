/*
 * The callback interface through which each scanline event is delivered, one call per event.
 */
package com.ixleza.imaging.codec;

import java.util.EventListener;

/**
 * Receives the scanlines that a codec reads or writes.
 */
public interface ScanlineListener extends EventListener {
    void scanlineEventOccurred(ScanlineEvent evt);
}
