/*
 * Gives each flag its bit position; getValue turns the position into a mask. Example: PRINT at bit
 * 3 gives 4, and masks combine by OR.
 */
package com.ixleza.pdfdoc.midlevel;

/** The annotation flags (/F), by bit. */
public enum AnnotationFlag implements FlagValue {
    INVISIBLE(1), HIDDEN(2), PRINT(3), NO_ZOOM(4), NO_ROTATE(5), NO_VIEW(6), READ_ONLY(7), LOCKED(8),
    TOGGLE_NO_VIEW(9), LOCKED_CONTENTS(10);

    private final int bit;

    AnnotationFlag(int bit) {
        this.bit = bit;
    }

    @Override
    public int getValue() {
        return 1 << (bit - 1);
    }
}
