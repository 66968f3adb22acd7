/*
 * Carries the entries of the standard security handler (filter, version, key length, revision,
 * permissions, owner and user values) together with the file key, which has no @PdfProperty
 * getter. toStream writes the normal dictionary output with the writer's encryption paused.
 */
package com.ixleza.pdfdoc.midlevel;

import java.util.EnumSet;

/** The /Encrypt dictionary of the standard security handler; it is itself never encrypted. */
public class EncryptionDictionary extends PdfDictionaryObject implements Encryption {
    private WritableName filter;
    private int v;
    private int length;
    private int r;
    private int p;
    private byte[] o;
    private byte[] u;
    private boolean encryptMetadata = true;
    private byte[] key;

    @Override
    public void toStream(ObjectReference reference, PdfDocumentWriter writer) {
        // The resume call sits in finally, so an exception during writing cannot leave encryption
        // suspended for later objects.
        writer.suspendEncryption();
        try {
            super.toStream(reference, writer);
        } finally {
            writer.resumeEncryption();
        }
    }

    @PdfProperty
    public final WritableName getFilter() {
        return filter;
    }

    public final void setFilter(String filter) {
        this.filter = WritableName.fromString(filter);
    }

    @PdfProperty
    public final int getV() {
        return v;
    }

    public final void setV(int v) {
        this.v = v;
    }

    @PdfProperty
    public final int getLength() {
        return length;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    @PdfProperty
    public final int getR() {
        return r;
    }

    public final void setR(int r) {
        this.r = r;
    }

    @PdfProperty
    public final int getP() {
        return p;
    }

    /**
     * Public callers pass a set of permissions, which Permission.toInt turns into the bit field;
     * the int setter below is package-private.
     */
    public final void setP(EnumSet<Permission> permissions) {
        this.p = Permission.toInt(permissions);
    }

    final void setP(int p) {
        this.p = p;
    }

    @PdfProperty
    public final byte[] getO() {
        return o;
    }

    final void setO(byte[] o) {
        this.o = o;
    }

    @PdfProperty
    public final byte[] getU() {
        return u;
    }

    final void setU(byte[] u) {
        this.u = u;
    }

    /** written only when false, the default being true */
    @PdfProperty
    public final Boolean getEncryptMetadata() {
        return encryptMetadata ? null : Boolean.FALSE;
    }

    public final void setEncryptMetadata(boolean encryptMetadata) {
        this.encryptMetadata = encryptMetadata;
    }

    /** the file key */
    final byte[] getKey() {
        // Package-private and without @PdfProperty, unlike the entries above.
        return key;
    }

    final void setKey(byte[] key) {
        this.key = key;
    }
}
