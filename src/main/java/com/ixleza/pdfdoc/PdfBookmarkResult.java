/*
 * Bundles a bookmark with the list that holds it and its parent bookmark, so a caller can act on
 * the bookmark in place. The constructor insists on a bookmark and a list but accepts a null
 * parent. Every setter is private and called only from the constructor, so the three references
 * stay fixed once the object exists. Argument error messages come from a two-entry string table
 * built at class load.
 */
package com.ixleza.pdfdoc;

public class PdfBookmarkResult
{
    private PdfBookmark bookmark;
    private PdfBookmarkList parentList;
    /**
     * Null is allowed here, unlike the other two fields.
     */
    private PdfBookmark parent;

    /**
     * The bookmark is checked before the list, so when both are null the bookmark's message is the
     * one thrown; nothing is stored unless both checks pass.
     */
    public PdfBookmarkResult(PdfBookmark bookmark, PdfBookmarkList list, PdfBookmark parent) {
        if (bookmark == null)
            throw new IllegalArgumentException(strings[1]);
        if (list == null)
            throw new IllegalArgumentException(strings[0]);
        setBookmark(bookmark);
        setParentList(list);
        setParent(parent);
    }
    
    public final PdfBookmark getBookmark() {
        return bookmark;
    }
    private final void setBookmark(PdfBookmark value) {
        bookmark = value;
    }

    public final PdfBookmarkList getParentList() {
        return parentList;
    }
    private final void setParentList(PdfBookmarkList value) {
        parentList = value;
    }

    /**
     * May return null, since the constructor does not check the parent.
     */
    public final PdfBookmark getParent() {
        return parent;
    }
    private final void setParent(PdfBookmark value) {
        parent = value;
    }

    private static final String[] strings;

    // decodes the string table
    static {
        // Two slots: the first pass fills slot 0, and the pass with step 0 fills slot 1 and then
        // publishes the table.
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
                        // Keys repeat every five positions, so position 6 reuses the key of
                        // position 1.
                        switch (pos % 5) {
                            case 0:
                                key = 58;
                                break;
                            case 1:
                                key = 11;
                                break;
                            case 2:
                                key = 62;
                                break;
                            case 3:
                                key = 100;
                                break;
                            default:
                                key = 79;
                                break;
                        }
                        // The character is XORed in place and the loop breaks right after, so one
                        // character is handled per trip before pos is checked against end again.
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
                // Reached once pos catches up with end; the buffer is interned and stored before
                // the switch picks the next slot or ends.
                if ((end = end) <= pos) {
                    String value = new String(buffer).intern();
                    int last = end;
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
