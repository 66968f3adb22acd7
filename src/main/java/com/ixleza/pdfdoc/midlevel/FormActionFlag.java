/*
 * Lists the flags of submit-form and reset-form actions by bit position, counted from 1, and turns
 * each into its mask.
 */
package com.ixleza.pdfdoc.midlevel;

/** The flags (/Flags) of a submit-form or reset-form action, by bit. */
public enum FormActionFlag implements FlagValue {
    INCLUDE_EXCLUDE(1), INCLUDE_NO_VALUE_FIELDS(2), EXPORT_FORMAT(3), GET_METHOD(4), SUBMIT_COORDINATES(5), XFDF(6),
    INCLUDE_APPEND_SAVES(7), INCLUDE_ANNOTATIONS(8), SUBMIT_PDF(9), CANONICAL_FORMAT(10), EXCL_NON_USER_ANNOTS(11),
    EXCL_F_KEY(12), EMBED_FORM(14);

    private final int bit;

    FormActionFlag(int bit) {
        this.bit = bit;
    }

    @Override
    public int getValue() {
        // For example INCLUDE_EXCLUDE gives 1 and EMBED_FORM, at bit 14, gives 8192.
        return 1 << (bit - 1);
    }
}
