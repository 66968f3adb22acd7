/*
 * Derives the keys of the standard security handler for revisions 2 and 3, using MD5 from
 * MessageDigest and an RC4 built into this class. computeEncryptionKeys is the write path: it
 * fills /O, then computeKeyAndU stores the file key in the dictionary and returns /U. open is the
 * read path: it checks candidate passwords against the stored /U and leaves a file key in the
 * dictionary as it goes. objectKey and encrypt read that stored key, so one of the two entry
 * points must run before any object is encrypted or decrypted.
 */
package com.ixleza.pdfdoc.midlevel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/** The standard security handler, revisions 2 and 3: the /O and /U entries, the file key and RC4. */
public class EncryptionUtil {
    /**
     * The 32-byte padding string: pad fills short passwords from its start, and revision 3 hashes
     * it together with the /ID to build /U.
     */
    private static final byte[] PAD = { 0x28, (byte) 0xBF, 0x4E, 0x5E, 0x4E, 0x75, (byte) 0x8A, 0x41, 0x64, 0x00, 0x4E,
            0x56, (byte) 0xFF, (byte) 0xFA, 0x01, 0x08, 0x2E, 0x2E, 0x00, (byte) 0xB6, (byte) 0xD0, 0x68, 0x3E,
            (byte) 0x80, 0x2F, 0x0C, (byte) 0xA9, (byte) 0xFE, 0x64, 0x53, 0x69, 0x7A };

    /** sets /O, /U and the file key of {@code dict}; the key depends on the first part of the trailer's /ID */
    public static void computeEncryptionKeys(String ownerPassword, String userPassword, EncryptionDictionary dict,
            PdfTrailer trailer) {
        // /O has to be set before computeKeyAndU runs, because the file key hashes the /O bytes.
        dict.setO(rc4Rounds(ownerKey(ownerPassword, dict), pad(userPassword), dict.getR(), false));
        dict.setU(computeKeyAndU(userPassword, dict, trailer.getID()[0]));
    }

    /**
     * sets the file key of {@code dict} as read from a file: from the user password, or from the user password
     * that its /O holds under the owner password; false when neither gives its /U
     */
    static boolean open(String userPassword, String ownerPassword, EncryptionDictionary dict, byte[] id) {
        // Decrypting /O with the owner key gives back the padded user password (32 bytes), which
        // is the second candidate. Running backwards applies the revision-3 rounds in reverse
        // order, so they undo the forward rounds.
        byte[] fromOwner = rc4Rounds(ownerKey(ownerPassword, dict), dict.getO(), dict.getR(), true);
        for (String password : new String[] { userPassword, new String(fromOwner, StandardCharsets.ISO_8859_1) }) {
            // Only the first 16 bytes are compared, because a revision-3 /U from computeKeyAndU
            // has 16 real bytes and then zero fill. Each attempt overwrites the file key, so when
            // the result is false the key from the last candidate stays in dict.
            if (Arrays.equals(Arrays.copyOf(computeKeyAndU(password, dict, id), 16), Arrays.copyOf(dict.getU(), 16))) {
                return true;
            }
        }
        return false;
    }

    private static int keyLength(EncryptionDictionary dict) {
        // Key length in bytes: /Length is in bits, so 128 gives 16; revision 2 always gives 5.
        return dict.getR() >= 3 ? dict.getLength() / 8 : 5;
    }

    private static byte[] ownerKey(String ownerPassword, EncryptionDictionary dict) {
        return Arrays.copyOf(stretch(md5(pad(ownerPassword)), keyLength(dict), dict.getR()), keyLength(dict));
    }

    /** sets the file key for the user password and /O of {@code dict}, and returns the /U that goes with it */
    private static byte[] computeKeyAndU(String userPassword, EncryptionDictionary dict, byte[] id) {
        int n = keyLength(dict);
        MessageDigest md = md5();
        md.update(pad(userPassword));
        md.update(dict.getO());
        int p = dict.getP();
        // /P is added as four bytes, lowest first; for example -4 gives FC FF FF FF.
        md.update(new byte[] { (byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24) });
        md.update(id);
        if (dict.getR() >= 4 && dict.getEncryptMetadata() != null) {
            md.update(new byte[] { -1, -1, -1, -1 });
        }
        byte[] key = Arrays.copyOf(stretch(md.digest(), n, dict.getR()), n);
        dict.setKey(key);

        // The md.digest call above reset the digest, so the updates below start a new MD5 over the
        // padding and the /ID.
        if (dict.getR() >= 3) {
            md.update(PAD);
            md.update(id);
            // The 16-byte RC4 result is padded with zeros to the 32 bytes that /U holds.
            return Arrays.copyOf(rc4Rounds(key, md.digest(), dict.getR(), false), 32);
        }
        // Revision 2: /U is the padding encrypted once with the file key.
        return rc4(key, PAD);
    }

    /** the bytes of object {@code reference} encrypted (or decrypted) with its own key */
    public static byte[] encrypt(byte[] data, ObjectReference reference, EncryptionDictionary dict) {
        return rc4(objectKey(reference, dict), data);
    }

    /** the RC4 key of object {@code reference} */
    static byte[] objectKey(ObjectReference reference, EncryptionDictionary dict) {
        byte[] key = dict.getKey();
        MessageDigest md = md5();
        md.update(key);
        int id = reference.getID();
        int gen = reference.getGeneration();
        // The low three bytes of the object number and the low two bytes of the generation, lowest
        // byte first.
        md.update(new byte[] { (byte) id, (byte) (id >> 8), (byte) (id >> 16), (byte) gen, (byte) (gen >> 8) });
        // The object key is the file key length plus 5, capped at 16: a 5-byte key gives 10 bytes
        // and a 16-byte key gives 16.
        return Arrays.copyOf(md.digest(), Math.min(key.length + 5, 16));
    }

    private static byte[] pad(String password) {
        byte[] bytes = password == null ? new byte[0] : password.getBytes(StandardCharsets.ISO_8859_1);
        byte[] result = Arrays.copyOf(bytes, 32);
        // For example "abc" keeps its 3 bytes and takes the first 29 padding bytes. A null or
        // empty password becomes the padding itself, and input longer than 32 bytes is cut to 32.
        System.arraycopy(PAD, 0, result, Math.min(bytes.length, 32), 32 - Math.min(bytes.length, 32));
        return result;
    }

    /** revision 3 hashes the first n bytes 50 more times */
    private static byte[] stretch(byte[] hash, int n, int revision) {
        for (int i = 0; revision >= 3 && i < 50; i++) {
            // Each round hashes only the first n bytes of the previous digest.
            hash = md5(Arrays.copyOf(hash, n));
        }
        return hash;
    }

    /** RC4 with the key, then (revision 3) 19 more times with the key XOR the round number; backwards undoes it */
    private static byte[] rc4Rounds(byte[] key, byte[] data, int revision, boolean backwards) {
        int last = revision >= 3 ? 19 : 0;
        for (int round = 0; round <= last; round++) {
            byte[] k = new byte[key.length];
            for (int j = 0; j < k.length; j++) {
                // Forward rounds XOR each key byte with 0 through 19 and backward rounds with 19
                // down to 0. Revision 2 has a single round with XOR 0, which is the plain key.
                k[j] = (byte) (key[j] ^ (backwards ? last - round : round));
            }
            data = rc4(k, data);
        }
        return data;
    }

    /**
     * Plain RC4: a key schedule over 256 state entries, then a keystream XORed over the data, so
     * the same call encrypts and decrypts. An empty key makes the modulo divide by zero.
     */
    static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int k = 0, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this wrapper is not
            // expected to fire.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] md5(byte[] data) {
        return md5().digest(data);
    }
}
