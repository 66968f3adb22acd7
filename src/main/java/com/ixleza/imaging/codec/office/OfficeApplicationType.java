/*
 * Names the two applications an Office decoder distinguishes: Word and Excel.
 */
package com.ixleza.imaging.codec.office;

/**
 * The Office application whose document a decoder reads.
 */
public enum OfficeApplicationType {
    WORD,
    EXCEL
}
