package com.ixleza.pdfdoc.midlevel;

import java.util.EnumSet;

/** The /Encrypt dictionary of the standard security handler; it is itself never encrypted. */
public class EncryptionDictionary extends PdfDictionaryObject implements Encryption {
    private PdfName2 filter;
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
        writer.suspendEncryption();
        try {
            super.toStream(reference, writer);
        } finally {
            writer.resumeEncryption();
        }
    }

    @PdfField
    public final PdfName2 getFilter() {
        return filter;
    }

    public final void setFilter(String filter) {
        this.filter = PdfName2.fromString(filter);
    }

    @PdfField
    public final int getV() {
        return v;
    }

    public final void setV(int v) {
        this.v = v;
    }

    @PdfField
    public final int getLength() {
        return length;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    @PdfField
    public final int getR() {
        return r;
    }

    public final void setR(int r) {
        this.r = r;
    }

    @PdfField
    public final int getP() {
        return p;
    }

    public final void setP(EnumSet<Permission> permissions) {
        this.p = Permission.toInt(permissions);
    }

    @PdfField
    public final byte[] getO() {
        return o;
    }

    final void setO(byte[] o) {
        this.o = o;
    }

    @PdfField
    public final byte[] getU() {
        return u;
    }

    final void setU(byte[] u) {
        this.u = u;
    }

    /** written only when false, the default being true */
    @PdfField
    public final Boolean getEncryptMetadata() {
        return encryptMetadata ? null : Boolean.FALSE;
    }

    public final void setEncryptMetadata(boolean encryptMetadata) {
        this.encryptMetadata = encryptMetadata;
    }

    /** the file key */
    final byte[] getKey() {
        return key;
    }

    final void setKey(byte[] key) {
        this.key = key;
    }
}
