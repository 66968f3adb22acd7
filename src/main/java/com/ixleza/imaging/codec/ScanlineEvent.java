/*
 * Carries one scanline to listeners as an event, with the row index and the row's bytes fixed at
 * construction and returned as given.
 */
package com.ixleza.imaging.codec;

import java.util.EventObject;

/**
 * A scanline: its row number and its bytes.
 */
public class ScanlineEvent extends EventObject {
    private static final long serialVersionUID = 1L;
    private final int y;
    /**
     * Transient like EventObject's own source, so a serialized event keeps only its row number and
     * comes back with null data.
     */
    private final transient byte[] data;

    public ScanlineEvent(Object source, int y, byte[] data) {
        super(source);
        this.y = y;
        this.data = data;
    }

    public int getY() {
        return y;
    }

    public byte[] getData() {
        return data;
    }
}
