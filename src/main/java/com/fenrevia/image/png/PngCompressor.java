package com.fenrevia.image.png;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import javax.imageio.ImageIO;

/**
 * Compression tool for PNGs.
 *
 * USAGE
 * Command-line usage:
 *
 * Pass one or more file paths as arguments. Each existing file with the
 * expected extension is compressed and saved, either next to the source file
 * under a derived name or over the source file, depending on a system property.
 * Another system property turns on printing of compression statistics.
 *
 * Programmatic usage:
 * Use one of the following static methods:
 *
 * PngCompressor.compress(File in, File out)
 * Compresses an image file, throws an IOException if the source cannot be read as an image.
 *
 * PngCompressor.compress(InputStream in, OutputStream out)
 * Takes an InputStream, compresses the image and writes the compressed or
 * original bytes to the OutputStream. Neither stream is closed after compression.
 * Throws an IOException if the stream does not contain a readable image.
 *
 * REMARKS
 * The encoding itself is done by PngEncoder.
 *
 * The compressed bytes are only used if they are smaller than the original.
 * Otherwise the original file is copied to the destination, unless source
 * and destination are the same file.
 */
public class PngCompressor {

    /**
     * Compresses a png file. Saves compressed file to given destination.
     * If the compressed file is not smaller than the original, the original file is
     * copied to the destination instead. If input file is the same as the output file
     * and the compressed file is not smaller, the original file is not touched.
     * @param srcFile File to compress.
     * @param destFile The location to save the compressed file.
     * @throws IOException if the source cannot be read as an image or writing fails.
     */
    public static void compress(File srcFile, File destFile) throws IOException {
        //Compress image and get difference in file size.
        BufferedImage image;
        try {
            image = ImageIO.read(srcFile);
        } catch (final IOException e) {
            System.out.println(messages[17] + srcFile.getAbsolutePath());
            throw new IOException(e);
        }

        //Check that the image was read correctly.
        if (image == null) {
            throw new IOException(messages[20] + srcFile.getAbsolutePath());
        }

        final int origSize = (int) srcFile.length();
        final byte[] compressedBytes = encodeImage(image, origSize);
        final int compressedSize = compressedBytes.length;

        if (verbose) {
            System.out.println(messages[19] + srcFile.getAbsolutePath());
            System.out.println(messages[15] + destFile.getAbsolutePath());
            printStats(origSize, compressedSize);
        }

        //Save the smaller file.
        if (compressedSize < origSize) {
            if (verbose) {
                System.out.println(messages[18]);
            }

            //Write compressed image bytes to file.
            final OutputStream out = new BufferedOutputStream(new FileOutputStream(destFile));
            out.write(compressedBytes);
            out.flush();
            out.close();
        } else if (!srcFile.getCanonicalFile().equals(destFile.getCanonicalFile())) {
            if (verbose) {
                System.out.println(messages[16]);
            }

            //Write original to a new file.
            copyFile(srcFile, destFile);
        } else {
            if (verbose) {
                System.out.println(messages[21]);
            }
        }
        if (verbose) {
            System.out.println();
        }
    }

    /**
     * Compresses a stream.
     *
     * Reads an image from the stream and compresses it. The compressed bytes are
     * written to out if they are smaller, otherwise the original bytes are. Neither
     * stream is closed after this method has finished.
     * @param in The inputstream to compress.
     * @param out The output stream for saving the compressed file.
     * @throws IOException if the stream does not contain a readable image or writing fails.
     */
    public static void compress(InputStream in, OutputStream out) throws IOException {
        final byte[] origBytes = readAll(in);

        //Compress image and get difference in file size.
        final InputStream origCopy = new ByteArrayInputStream(origBytes);
        BufferedImage image;
        try {
            image = ImageIO.read(origCopy);
        } catch (final IOException e) {
            System.out.println(messages[3]);
            throw new IOException(e);
        }
        if (image == null) {
            throw new IOException(messages[0]);
        }

        final byte[] compressedBytes = encodeImage(image, origBytes.length);
        final int compressedSize = compressedBytes.length;

        if (verbose) {
            printStats(origBytes.length, compressedSize);
        }

        if (compressedSize < origBytes.length) {
            if (verbose) {
                System.out.println(messages[2]);
            }
            out.write(compressedBytes);
        } else {
            if (verbose) {
                System.out.println(messages[1]);
            }
            out.write(origBytes);
        }
        if (verbose) {
            System.out.println();
        }
    }

    /**
     * Reads all data from the inputstream and returns it as a byte array.
     *
     * This method will not close the stream.
     * @param in The inputstream.
     * @return A byte array containing all data on the stream.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[0x4000];
        int bytesRead;
        while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
        out.flush();
        out.close();
        return out.toByteArray();
    }

    /**
     * Copies srcFile to destFile.
     */
    private static void copyFile(File srcFile, File destFile) throws IOException {
        if (!destFile.exists()) {
            try {
                destFile.createNewFile();
            } catch (final IOException ex) {
                throw ex;
            }
        }

        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(srcFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            try {
                if (source != null) {
                    source.close();
                }
            } catch (final IOException ex) {
                throw ex;
            }
            try {
                if (destination != null) {
                    destination.close();
                }
            } catch (final IOException ex) {
                throw ex;
            }
        }
    }

    /**
     * Encodes the given image as a compressed PNG. The output buffer starts at
     * half the size of the original image file.
     */
    private static byte[] encodeImage(BufferedImage image, int origSize) throws IOException {
        final ByteArrayOutputStream imageBytes = new ByteArrayOutputStream(origSize / 2);
        final PngEncoder encoder = new PngEncoder();
        encoder.setCompressed(true);
        encoder.write(image, imageBytes);
        imageBytes.flush();
        imageBytes.close();

        return imageBytes.toByteArray();
    }

    private static boolean verbose;

    /** Prints size stats to console. */
    private static void printStats(int origSize, int compressedSize) {
        String percDiff;
        if (origSize == compressedSize) {
            percDiff = messages[25];
        } else {
            final float perc = (1f - (float) compressedSize / origSize) * 100;
            if (origSize > compressedSize) {
                percDiff = messages[28] + String.format(messages[23], perc) + messages[30];
            } else {
                percDiff = messages[22] + String.format(messages[27], -perc) + messages[24];
            }
        }

        System.out.println(messages[29] + origSize);
        System.out.println(messages[26] + compressedSize + percDiff);
    }

    /**
     * Compresses the given file if its name has the expected extension.
     * @return True if compression succeeded.
     */
    private static boolean processFile(final File srcFile, final boolean overwriteOrig) {
        final String srcFilePath = srcFile.getAbsolutePath();
        if (!srcFile.exists()) {
            System.out.println(messages[11] + srcFilePath + messages[10]);
            return false;
        }

        //Compress it unless its name does not have the expected extension.
        if (srcFilePath.toLowerCase().endsWith(messages[8])) {
            File destFile;
            if (overwriteOrig) {
                destFile = srcFile;
            } else {
                final int end = srcFilePath.length() - 4;
                destFile = new File(srcFilePath.substring(0, end) + messages[12] + srcFilePath.substring(end));
            }

            try {
                compress(srcFile, destFile);
                return true;
            } catch (final IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println(messages[9] + srcFilePath + messages[13]);
        }
        return false;
    }

    /**
     * Compresses PNG images.
     *
     * Attempts to compress the given files if and only if they exist and have the expected extension.
     * Prints usage information when no files are given, exits with status 1 if any file failed.
     *
     * Note: If there are multiple files this method will continue to the next file even
     * if an IOException occurs, its stack trace will be printed to console.
     */
    public static void main(String[] files) {
        if (files.length == 0) {
            printUsage();
        } else {
            boolean fail = false;
            verbose = messages[6].equalsIgnoreCase(messages[7].isEmpty() ? null : System.getProperty(messages[7]));
            final boolean overwriteOrig = messages[5].equalsIgnoreCase(messages[4].isEmpty() ? null : System.getProperty(messages[4]));
            for (String filename : files) {
                if (!processFile(new File(filename), overwriteOrig)) {
                    fail = true;
                }
            }

            if (fail) {
                System.exit(1);
            }
        }
    }

    private static void printUsage() {
        System.out.println(messages[14]);
    }

    private static final String[] messages = new String[31];
    // Decoded but never read.
    private static final String label;

    static {
        label = decode("");
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        for (int i = 0; i < messages.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }

    /** Reverses the XOR obfuscation applied to the message literals. */
    private static String decode(String encodedText) {
        final char[] chars = encodedText.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 79;
                break;
            case 1:
                key = 5;
                break;
            case 2:
                key = 58;
                break;
            case 3:
                key = 13;
                break;
            default:
                key = 122;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
