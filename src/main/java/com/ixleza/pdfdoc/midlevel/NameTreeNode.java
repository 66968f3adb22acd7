/*
 * Wraps a name-tree node dictionary, checking the shape of three optional array entries on
 * construction and then classifying the node as root, intermediate or leaf. The constructor looks
 * up each entry with a key from the strings table, stores a found array through its setter and
 * throws PdfException as soon as a type, length or element check fails. An absent entry leaves its
 * field null, and the three classification methods decide purely from which fields are null.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class NameTreeNode {
    PdfArray kids;
    PdfArray names;
    PdfArray limits;
    /**
     * Filled once by the static initializer; entries serve both as dictionary keys and as
     * exception message prefixes.
     */
    private static final String[] strings;

    static {
        // Messages are kept XOR-masked with a repeating five-value key.
        String[] masked = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // The key cycles with the character position, so position 7 gives 7 % 5 = 2 and
                // uses 34.
                switch (position % 5) {
                    case 0:
                        key = 54;
                        break;
                    case 1:
                        key = 46;
                        break;
                    case 2:
                        key = 34;
                        break;
                    case 3:
                        key = 120;
                        break;
                    default:
                        key = 38;
                        break;
                }
                // XOR with the same key is its own inverse, so this restores each character.
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interning returns the pooled instance for equal text.
            strings[index] = new String(chars).intern();
        }
    }

    public NameTreeNode(PdfObject object) {
        if (!(object instanceof PdfDictionary)) {

            // A null argument is reported with strings[0] rather than a class name, so the message
            // never dereferences null.
            throw new PdfException(strings[5] + (object == null ? strings[0] : object.getClass().getName()));
        }
        PdfDictionary nodeDict = (PdfDictionary) object;

        PdfObject kidsCandidate = nodeDict.get(strings[2]);
        if (kidsCandidate != null) {

            if (kidsCandidate.getType() != PdfObjectType.ARRAY) {

                throw new PdfException(strings[10] + kidsCandidate.getClass().getName());
            }
            setKids((PdfArray) kidsCandidate);

            for (int index = 0; index < getKids().length(); index++) {
                PdfObject kid = getKids().get(index);

                // Every kid must be an OBJECT_DEF; an empty array passes the loop unchecked.
                if (kid.getType() != PdfObjectType.OBJECT_DEF) {

                    throw new PdfException(strings[9] + kid.getClass().getName());
                }

            }

        }

        PdfObject names = nodeDict.get(strings[6]);
        if (names != null) {

            if (names.getType() != PdfObjectType.ARRAY) {

                throw new PdfException(strings[4] + names.getClass().getName());
            }
            setNames((PdfArray) names);
            // A length of 5 gives 5 & 1 = 1 and throws, while 4 passes, so the loop reads keys at
            // 0 and 2 with values at 1 and 3.
            if ((getNames().length() & 1) == 1) {

                throw new PdfException(strings[11]);
            }

            // Entries alternate key/value; only the keys are checked.
            for (int index = 0; index < getNames().length(); index += 2) {

                PdfObject name = getNames().get(index);
                // A key may be either a string or binary data; the paired values are never
                // checked.
                if ((name.getType() != PdfObjectType.STRING) && (name.getType() != PdfObjectType.BINARY_DATA)) {

                    throw new PdfException(strings[12]);
                }
            }
        }

        PdfObject limitsCandidate = nodeDict.get(strings[7]);
        if (limitsCandidate == null) {
            // Without this entry limits stays null, which leaves only the root test able to
            // succeed.
            return;
        }

        if (limitsCandidate.getType() != PdfObjectType.ARRAY) {

            throw new PdfException(strings[8] + limitsCandidate.getClass().getName());
        }
        setLimits((PdfArray) limitsCandidate);
        // Exactly two limit values are required, and each must again be a string or binary data.
        if (getLimits().length() != 2) {

            throw new PdfException(strings[1]);
        }

        for (int index = 0; index < getLimits().length(); index++) {

            PdfObject limit = getLimits().get(index);
            if ((limit.getType() != PdfObjectType.STRING) && (limit.getType() != PdfObjectType.BINARY_DATA)) {

                throw new PdfException(strings[3]);
            }
        }
    }

    /**
     * A node with both kids and names, or with neither, matches none of the three tests.
     */
    public boolean getIsRootNode() {
        // A root has no limits and exactly one of kids or names.
        return (getKids() != null && getNames() == null && getLimits() == null)
                || (getKids() == null && getNames() != null && getLimits() == null);
    }

    public boolean getIsIntermediateNode() {
        // Unlike a leaf, this kind carries kids and no names, yet still has limits.
        return (getKids() != null) && (getNames() == null) && (getLimits() != null);
    }

    public boolean getIsLeafNode() {
        return (getKids() == null) && (getNames() != null) && (getLimits() != null);
    }

    public final PdfArray getKids() {
        return kids;
    }

    /**
     * The setters replace a field without the constructor's checks, so a later call can break the
     * shape rules.
     */
    public final void setKids(PdfArray value) {
        this.kids = value;
    }

    public final PdfArray getNames() {
        return names;
    }

    public final void setNames(PdfArray value) {
        this.names = value;
    }

    public final PdfArray getLimits() {
        return limits;
    }

    public final void setLimits(PdfArray value) {
        this.limits = value;
    }
}
