/*
 * Gives each access right its bit mask within /P, plus the reserved bit groups, and ORs a set of
 * them into the integer that is written.
 */
package com.ixleza.pdfdoc.midlevel;

import java.util.Collection;
import java.util.EnumSet;

/** The bits of /P in a standard encryption dictionary (revision 3). */
public enum Permission {
    PRINT(1 << 2), MODIFY(1 << 3), COPY(1 << 4), ANNOTATE(1 << 5), FILL_FORMS(1 << 8),
    EXTRACT_FOR_ACCESSIBILITY(1 << 9), ASSEMBLE(1 << 10), PRINT_HIGH_QUALITY(1 << 11),
    /** bits 7 and 8, which must be set */
    RESERVED_LOW(3 << 6),
    /** bits 13 to 32, which must be set */
    RESERVED_HIGH(0xFFFFF000);

    private final int mask;

    Permission(int mask) {
        this.mask = mask;
    }

    /** everything permitted */
    public static EnumSet<Permission> getDefault() {
        // The range holds the eight permissions but neither reserved value.
        return EnumSet.range(PRINT, PRINT_HIGH_QUALITY);
    }

    public static Collection<Permission> getAllReserved() {
        return EnumSet.of(RESERVED_LOW, RESERVED_HIGH);
    }

    /** the value of /P */
    public static int toInt(EnumSet<Permission> permissions) {
        int p = 0;
        for (Permission permission : permissions) {
            // Masks are ORed: {PRINT, COPY} gives 4|16 = 20, while PRINT with both reserved values
            // gives 0xFFFFF0C4, which is -3900 as an int.
            p |= permission.mask;
        }
        return p;
    }
}
