/*
 * Exercises PdfDocumentWriter end to end by writing into a MemoryImageOutputStream or a temporary
 * file and reading the bytes back as ISO-8859-1 text, so string indexes equal the byte offsets the
 * xref table records. The tests cover a fresh document with its xref rows and trailer, the version
 * policy, enforced colour settings, and standard-handler encryption checked with PDFBox. They also
 * cover an incremental update ending in an xref stream, the signing path up to where it throws,
 * the byte-range digest, and reading and rewriting a signature reference dictionary.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.digitalsignatures.BaseSignature;
import com.ixleza.pdfdoc.digitalsignatures.CmsInformation;
import com.ixleza.pdfdoc.digitalsignatures.PdfContentDigestMethod;
import com.ixleza.pdfdoc.internals.DigestHelper;
import com.ixleza.pdfdoc.internals.PdfSigner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.FileImageOutputStream;
import javax.security.auth.x500.X500Principal;

import org.apache.pdfbox.pdmodel.encryption.StandardSecurityHandler;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The header, the xref/trailer/startxref/EOF keywords and every format of IndentingWriter
 * (numbers, chars, newlines) are hidden strings, so they come out empty; what the writer framework
 * writes itself (objects, names, strings, the xref rows) is there, at the offsets the table records.
 */
class PdfWritingTest {
    /**
     * JUnit gives each test a fresh directory and removes it afterwards, so the incremental update
     * test can write and rewrite its file freely.
     */
    @TempDir
    File dir;

    /**
     * Returns everything written so far; seek(0) is needed because writing leaves the position at
     * the end and readFully reads from the current position. ISO-8859-1 maps each byte to exactly
     * one char, so an index into the result is the byte offset the assertions compare. The int
     * cast limits this to streams under 2 GB.
     */
    static String text(MemoryImageOutputStream out) throws IOException {
        out.seek(0);
        byte[] b = new byte[(int) out.length()];
        out.readFully(b);
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    /**
     * Checks that the text at the offset the xref entry records starts with the object header; the
     * generation is always taken as 0, so it only fits generation 0 objects.
     */
    static void assertObjectAt(String file, ObjectReference ref) {
        assertTrue(file.startsWith(ref.getID() + " 0 obj", (int) ref.getOffset()), "object " + ref.getID());
    }

    @Test
    void writesNewDocument() throws IOException {
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        DocumentInformation info = new DocumentInformation();
        info.setTitle("T(1)\u00e9");
        writer.setDocumentInformation(info);
        writer.writeDocument(new PdfCatalog(), true);
        // The title shows string escaping: each parenthesis gets a backslash and é (0xE9) becomes
        // the octal escape \351, since 3·64 + 5·8 + 1 = 233.
        String s = text(out);

        // "%PDF-" is hidden, the version is not; the binary marker line and every newline are empty
        assertTrue(s.startsWith("1.41 0 obj <</Type /Catalog >> endobj 2 0 obj <</Title (T\\(1\\)\\351)>> endobj xref0 3"), s);
        // The catalog was written as object 1 and the information dictionary as object 2, and
        // their xref entries must point exactly at their headers.
        assertObjectAt(s, writer.getXrefTable().get(1, 0));
        assertObjectAt(s, writer.getXrefTable().get(2, 0));
        // The recorded xref offset must be exactly where the xref keyword sits in the text.
        assertEquals(s.indexOf("xref"), writer.getXrefOffset());
        // Each row is a ten-digit offset, a five-digit generation, the type and CRLF: object 0 is
        // the free head with generation 65535, and object 1 is at offset 3 because only the three
        // characters 1.4 precede it. The trailer must then end the output, with /Size 3 counting
        // objects 0 to 2 and each /ID element 16 bytes written as 32 hex digits.
        assertTrue(s.contains("0000000000 65535 f\r\n0000000003 00000 n\r\n"), s);
        // trailer without its keyword, then nothing: startxref, its offset and %%EOF are hidden
        assertTrue(Pattern.compile("<</Size 3/Root 1 0 R/Info 2 0 R/ID \\[<[0-9A-F]{32}> <[0-9A-F]{32}>\\]>>$").matcher(s).find(), s);
    }

    @Test
    void versionPolicy() throws IOException {
        PdfDocumentWriter writer = new PdfDocumentWriter(new MemoryImageOutputStream());
        // With the default action, asking for 1.7 against the writer's 1.4 throws; IGNORE lets the
        // same call pass and keeps 1.4, while setVersion rejects 0.9 outright.
        assertThrows(IllegalArgumentException.class, () -> writer.conditionallyThrowOnBadVersion(1.7));
        writer.setVersionMismatchAction(VersionMismatchAction.IGNORE);
        writer.conditionallyThrowOnBadVersion(1.7);
        assertEquals(1.4, writer.getVersion());
        assertThrows(IllegalArgumentException.class, () -> writer.setVersion(0.9));

        // the header is the version alone ("%PDF-" and the newline are hidden); its last digit is rewritten in place
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        PdfDocumentWriter rewriting = new PdfDocumentWriter(out);
        rewriting.setVersionMismatchAction(VersionMismatchAction.REWRITE);
        // The x written after the header shows REWRITE does not truncate: bytes after the
        // rewritten digit survive, giving 1.7x.
        rewriting.writeDocumentHeader();
        rewriting.getWriter().print("x");
        rewriting.conditionallyThrowOnBadVersion(1.7);
        assertEquals("1.7x", text(out));
    }

    @Test
    void enforcedColorSettingsKeepOneDeviceSpace() {
        // The anonymous descriptor only switches on enforcement of colour profile settings; every
        // other setting keeps its DefaultDocumentDescriptor value.
        PdfDocumentWriter writer = new PdfDocumentWriter(new MemoryImageOutputStream(), new DefaultDocumentDescriptor() {
            @Override
            public boolean getEnforceColorProfileSettings() {
                return true;
            }
        });
        // Under enforcement the first device space accepted becomes the global one; afterwards
        // CMYK is refused while gray is still accepted next to RGB.
        assertTrue(writer.areColorSettingsAcceptable(Colorspace.DEVICE_RGB));
        assertEquals(Colorspace.DEVICE_RGB, writer.getGlobalColorspace());
        assertFalse(writer.areColorSettingsAcceptable(Colorspace.DEVICE_CMYK));
        assertTrue(writer.areColorSettingsAcceptable(Colorspace.DEVICE_GRAY));
    }

    @Test
    void encryptsWithStandardHandlerRevision3() throws IOException {
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        // Only PRINT is granted, and enc.getP() below is compared as the signed 32-bit value the
        // writer derives from that set, hence the hex literal.
        writer.setPermissions(java.util.EnumSet.of(Permission.PRINT));
        writer.setPassword("user", "owner");
        DocumentInformation info = new DocumentInformation();
        info.setTitle("Secret title");
        writer.setDocumentInformation(info);
        writer.writeDocument(new PdfCatalog(), true);
        String s = text(out);

        EncryptionDictionary enc = (EncryptionDictionary) writer.getEncryption();
        assertEquals(0xFFFFF0C4, enc.getP());
        Matcher m = Pattern.compile("/ID \\[<([0-9A-F]{32})>").matcher(s);
        assertTrue(m.find());
        // The hex /ID is parsed with a leading 01 so BigInteger keeps leading zero bytes: an ID
        // starting 00AB would lose a byte, but 0100AB... yields 17 bytes, and dropping the first
        // leaves the 16-byte ID.
        byte[] id = new BigInteger("01" + m.group(1), 16).toByteArray();
        id = java.util.Arrays.copyOfRange(id, 1, 17);
        // PDFBox recomputes the password checks on its own: revision 3, a 16-byte key and
        // encrypted metadata must agree with the /U and /O the writer stored, and the owner
        // password must not pass as the user password.
        StandardSecurityHandler check = new StandardSecurityHandler();
        assertTrue(check.isUserPassword("user".getBytes(), enc.getU(), enc.getO(), enc.getP(), id, 3, 16, true));
        assertTrue(check.isOwnerPassword("owner".getBytes(), enc.getU(), enc.getO(), enc.getP(), id, 3, 16, true));
        assertFalse(check.isUserPassword("owner".getBytes(), enc.getU(), enc.getO(), enc.getP(), id, 3, 16, true));

        // strings are RC4 with the object's key; the encryption dictionary itself is not encrypted
        assertFalse(s.contains("Secret"));
        // The expected bytes are encrypted with the key of the information dictionary's own
        // reference, object 2 generation 0, and must appear in the file as a hex string.
        ObjectReference infoRef = writer.getXrefTable().get(2, 0);
        byte[] plain = EncryptionUtil.encrypt("Secret title".getBytes(), infoRef, enc);
        assertTrue(s.contains("<</Title <" + PdfStringFormatter.toPdfString(plain, false) + ">>>"), s);
        assertTrue(s.contains("/O <" + PdfStringFormatter.toPdfString(enc.getO(), false) + ">"), s);
        // the /Filter value (Standard) is hidden
        assertTrue(s.contains("<</Filter / /Length 128/O"), s);
    }

    @Test
    void appendsIncrementalUpdate() throws IOException {
        // The original is written to disk and loaded first because the incremental writer starts
        // from the parsed document's xref table.
        String original = PdfParsingTest.xrefStreamPdf("1.5");
        File f = new File(dir, "a.pdf");
        Files.write(f.toPath(), original.getBytes(StandardCharsets.ISO_8859_1));
        PdfDocument doc = PdfDocument.load(null, null, null, new FileImageInputStream(f), null);
        // The output opens the same file read-write, so the update lands in the file the input was
        // read from.
        FileImageOutputStream out = new FileImageOutputStream(new RandomAccessFile(f, "rw"));

        // A writer that has not had addNewXrefTable called refuses to append, so that call must
        // come before appendNewObjects.
        PdfDocumentWriter early = new PdfDocumentWriter(out, doc.getXrefTable());
        assertThrows(RuntimeException.class, () -> early.appendNewObjects(doc, false));

        PdfDocumentWriter writer = new PdfDocumentWriter(out, doc.getXrefTable());
        writer.addNewXrefTable();
        DocumentInformation info = new DocumentInformation();
        info.setAuthor("A");
        writer.setDocumentInformation(info);
        // getReference registers the new information dictionary under the next free number, 7,
        // after the original's objects.
        writer.getReference(info);
        writer.appendNewObjects(doc);
        out.close();
        String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);

        // The original bytes stay untouched: the update only appends.
        assertTrue(s.startsWith(original));
        ObjectReference infoRef = writer.getXrefTable().get(7, 0);
        assertObjectAt(s, infoRef);
        // Adding 8 skips the header 7 0 obj and its trailing space, so the dictionary must follow
        // immediately; this holds only for one-digit object numbers.
        assertTrue(s.startsWith("<</Author (A)>>", (int) infoRef.getOffset() + 8));
        // the new section is an xref stream (object 8) listing 7 and itself, pointing back at the old one
        ObjectReference xref = writer.getXrefTable().get(8, 0);
        // The offset recorded for the new xref section equals that of object 8, because the
        // section is itself that stream object.
        assertEquals(xref.getOffset(), writer.getXrefOffset());
        assertObjectAt(s, xref);
        // /Prev must point at the original's object 6, /Index [7 2] covers objects 7 and 8, and
        // /Size 9 is one more than the highest object number.
        int prev = original.indexOf("6 0 obj");
        assertTrue(s.startsWith("<</Type /XRef /W [1 4 2]/Index [7 2]/Size 9/Prev " + prev + "/Root 1 0 R/Info 7 0 R/ID [<",
                (int) xref.getOffset() + 8), s.substring((int) xref.getOffset()));
        // The data starts right after the seven characters of ' stream'. With /W [1 4 2] each row
        // is 7 bytes: type 1, a big-endian 4-byte offset and a 2-byte generation 0. For an offset
        // of 0x01A3 the row is 1, 0, 0, 0x01, 0xA3, 0, 0; the two top bytes are expected zero, so
        // this holds only below 65536.
        int data = s.indexOf(" stream", (int) xref.getOffset()) + 7;
        long off7 = infoRef.getOffset();
        assertArrayEquals(new byte[] { 1, 0, 0, (byte) (off7 >> 8), (byte) off7, 0, 0 },
                s.substring(data, data + 7).getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Builds a self-signed certificate valid from now for one day: issuer and subject are the same
     * name, and it is signed with the pair's own private key through the BC provider, which must
     * be registered first as the signing test does.
     */
    static X509Certificate certificate(KeyPair keys) throws Exception {
        X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
        X500Principal name = new X500Principal("CN=Test signer");
        gen.setSerialNumber(BigInteger.ONE);
        gen.setIssuerDN(name);
        gen.setSubjectDN(name);
        gen.setNotBefore(new Date());
        gen.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
        gen.setPublicKey(keys.getPublic());
        gen.setSignatureAlgorithm("SHA256withRSA");
        return gen.generate(keys.getPrivate(), "BC");
    }

    @Test
    void signingStopsAtHiddenObjectIdentifiers() throws Exception {
        // Registers Bouncy Castle before certificate() asks for the BC provider by name.
        java.security.Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        KeyPair keys = kpg.generateKeyPair();
        BaseSignature signature = new BaseSignature(new CmsInformation(
                Collections.singletonList(certificate(keys)), PdfContentDigestMethod.SHA256, keys.getPrivate()));
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        // getReference adds the signature writer to the objects written with the document, which
        // is what brings signing into writeDocument.
        writer.getReference(new PdfSignatureWriter(signature));

        // the OIDs of the signed attributes are hidden: BC refuses the empty one while /Contents is reserved
        PdfException e = assertThrows(PdfException.class, () -> writer.writeDocument(new PdfCatalog(), true));
        // Output written before the exception is not rolled back, so the stream ends partway into
        // object 1's dictionary.
        assertEquals("string  not an OID", e.getMessage());
        // the /Contents name is hidden as well: an empty name was written when the exception came
        assertTrue(text(out).endsWith("endobj 1 0 obj <</ "), text(out));
        // the JCA provider name is hidden too
        assertThrows(IllegalArgumentException.class,
                () -> new PdfSigner(keys.getPrivate(), PdfContentDigestMethod.SHA256).sign(new byte[1]));
    }

    @Test
    void signedDigestCoversByteRangesOnly() throws Exception {
        // These 14 bytes stand for a file whose signature placeholder <ABCD> sits at offsets 4 to
        // 9.
        byte[] file = "0123<ABCD>6789".getBytes(StandardCharsets.ISO_8859_1);
        // The ranges are offset/length pairs as in /ByteRange: (0, 4) gives 0123 and (10, 4) gives
        // 6789, so the placeholder is skipped and the digest must equal SHA-256 of 01236789.
        javax.imageio.stream.ImageInputStream ranges = PdfSignatureWriter.getContentInfoDataAsStream(
                new long[] { 0, 4, 10, 4 }, new ByteArrayImageInputStream(file), "");
        byte[] expected = MessageDigest.getInstance("SHA-256").digest("01236789".getBytes(StandardCharsets.ISO_8859_1));
        assertArrayEquals(expected, DigestHelper.digest(ranges, DigestHelper.getDigest("SHA256")));
    }

    @Test
    void readsSignatureReference() throws IOException {
        // Builds by hand the dictionary a file would hold for a DocMDP signature reference, with P
        // 2 in its transform parameters.
        PdfDictionary params = new PdfDictionary();
        params.put("P", new PdfNumber(2));
        PdfDictionary dict = new PdfDictionary();
        dict.put("Type", new PdfName("SigRef"));
        dict.put("TransformMethod", new PdfName("DocMDP"));
        dict.put("TransformParams", params);
        // fromFilePdfObject maps the dictionary onto a SignatureReference, turning the
        // /TransformMethod name into the enum constant.
        SignatureReference ref = (SignatureReference) ObjectWriter.fromFilePdfObject(null, dict, SignatureReference.class, true, null);

        assertEquals(TransformMethod.DocMDP, ref.getTransformMethod());
        // the method names it compares with are hidden, so the parameters stay the generic type
        assertEquals(TransformParams.class, ref.getTransformParams().getClass());
        // The unrecognised P entry is kept among the extra entries, so it is not lost.
        assertEquals(2, ((PdfNumber) ref.getTransformParams().getExtraEntries().get("P")).getIValue());

        MemoryImageOutputStream out = new MemoryImageOutputStream();
        // Writing back reproduces all three entries, the nested parameters coming from the extra
        // entries.
        ref.toStream(null, new PdfDocumentWriter(out));
        assertEquals("<</Type /SigRef /TransformMethod /DocMDP /TransformParams <</P 2>>>>", text(out));
    }
}
