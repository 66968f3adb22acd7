/*
 * Filters directory entries by file name suffix, for use wherever a FilenameFilter is expected
 * when listing files. accept compares a lower-cased copy of the name against two suffixes taken
 * from a static string table built at class load. The directory argument plays no part in the
 * decision.
 */
package com.ixleza.pdfdoc;

import java.io.File;
import java.io.FilenameFilter;

class PdfFileFilter implements FilenameFilter {
    final FontManager source;
    
    PdfFileFilter(FontManager source) {
        this.source = source;
    }

    /**
     * Lower-cases the name with the default locale, then accepts it if it ends with either table
     * entry; a name matching neither is rejected.
     */
    public boolean accept(File dir, String name) {
        name = name.toLowerCase();
        
        return name.endsWith(strings[0]) || name.endsWith(strings[1]);
    }

    private static final String[] strings;
    
    // decodes the string table
    static {
        // Two slots filled in the order 0 then 1; strings is assigned only after the second.
        String[] table = new String[2];
        String[] target = table;
        int index = 0;
        String s = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        // Position mod 5 picks the key, so the same five keys repeat along the
                        // string.
                        switch (pos % 5) {
                            case 0:
                                key = 58;
                                break;
                            case 1:
                                key = 104;
                                break;
                            case 2:
                                key = 78;
                                break;
                            case 3:
                                key = 43;
                                break;
                            default:
                                key = 93;
                                break;
                        }
                        // XORs one character in place and then breaks out, so the outer loop
                        // checks pos against end again before the next character.
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    String value = new String(buffer).intern();
                    int last = end;
                    // The first pass, with current -1, takes the default branch into slot 0 and
                    // sets up slot 1; the second pass, with current 0, stores slot 1 and ends the
                    // loop.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            strings = table;
                            break decode;
                        default:
                            target[index] = value;
                            target = table;
                            index = 1;
                            s = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
