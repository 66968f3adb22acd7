/*
 * Lists the form-field flags by their bit positions, counted from 1, and turns each one into its
 * integer mask through FlagValue.
 */
package com.ixleza.pdfdoc.midlevel;

import java.util.EnumSet;

/** The field flags (/Ff) of a form field, by bit. */
public enum FieldFlag implements FlagValue {
    READ_ONLY(1), REQUIRED(2), NO_EXPORT(3), MULTILINE(13), PASSWORD(14), NO_TOGGLE_TO_OFF(15), RADIO(16),
    PUSHBUTTON(17), COMBO(18), EDIT(19), SORT(20), FILE_SELECT(21), MULTI_SELECT(22), DO_NOT_SPELL_CHECK(23),
    DO_NOT_SCROLL(24), COMB(25), RICH_TEXT(26), COMMIT_ON_SEL_CHANGE(27);

    private final int bit;

    FieldFlag(int bit) {
        this.bit = bit;
    }

    @Override
    public int getValue() {
        // For example READ_ONLY gives 1 and RADIO, at bit 16, gives 32768.
        return 1 << (bit - 1);
    }

    public static EnumSet<FieldFlag> all() {
        return EnumSet.allOf(FieldFlag.class);
    }
}
