/*
 * Converts a word-processing document held in an ImageInputStream to PDF by running an external
 * executable. exportToPdf copies the input bytes to a temporary file, starts the executable with a
 * fixed argument and the input and output paths, and waits for it to exit. It then reads the PDF
 * that the executable wrote back into memory. After the wait, the finally block deletes both
 * temporary files, whether the conversion succeeded or failed.
 */
package com.ixleza.imaging.codec.office.interop.word;

import com.ixleza.imaging.InvalidOperationException;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class WordConverter
{
    private final String executablePath;
    /**
     * Index 3 is passed to the executable ahead of the two paths, indices 0, 1, 2 and 4 are the
     * temporary files' suffixes and prefixes, and index 5 is the message for every conversion
     * failure.
     */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public WordConverter(String executablePath) {
        this.executablePath = executablePath;
    }

    public ImageInputStream exportToPdf(ImageInputStream docInputStream) throws IOException {
        File temporaryWordFile = File.createTempFile(strings[4], strings[2]);
        File temporaryPdfFile = File.createTempFile(strings[1], strings[0]);
        // The whole stream is read from position 0, whatever its current position, so it must
        // report a length that fits in an int.
        byte[] wordData = new byte[(int) docInputStream.length()];
        docInputStream.seek(0);
        docInputStream.readFully(wordData);
        // The file is closed before the process starts so the executable sees all the bytes.
        FileOutputStream tempWordFileOutputStream = new FileOutputStream(temporaryWordFile);
        tempWordFileOutputStream.write(wordData, 0, wordData.length);
        tempWordFileOutputStream.flush();
        tempWordFileOutputStream.close();
        // Standard error is merged into standard output and both are discarded, so the child
        // cannot stall on a pipe that nobody reads.
        Process process
                = new ProcessBuilder(executablePath, strings[3], temporaryWordFile.getCanonicalPath(), temporaryPdfFile.getCanonicalPath())
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        process.getOutputStream().close();

        try {
            // Any non-zero exit code counts as failure, and the finally block still deletes both
            // temporary files.
            if (process.waitFor() != 0) {
                throw new InvalidOperationException(strings[5]);
            }
            FileInputStream tempPdfFileInputStream = new FileInputStream(temporaryPdfFile);
            ByteArrayOutputStream pdfData = new ByteArrayOutputStream();
            byte[] pdfDataBuffer = new byte[1024];
            try {
                // The PDF is copied in 1024-byte chunks until read returns -1, so a 2500-byte file
                // takes reads of 1024, 1024 and 452 bytes.
                for (int bytesRead = tempPdfFileInputStream.read(pdfDataBuffer, 0, pdfDataBuffer.length); bytesRead != -1; bytesRead = tempPdfFileInputStream.read(pdfDataBuffer, 0,
                        pdfDataBuffer.length)) {
                    pdfData.write(pdfDataBuffer, 0, bytesRead);
                }
            }
            finally {
                tempPdfFileInputStream.close();
            }
            pdfData.flush();
            // The result is backed by an in-memory array, so it stays readable after the temporary
            // files are deleted below.
            return new ByteArrayImageInputStream(pdfData.toByteArray());
        }
        catch (InterruptedException e) {
            // An interrupted wait is reported with the same message as a failed exit.
            throw new InvalidOperationException(strings[5]);
        }
        finally {
            if (temporaryWordFile.exists()) {
                temporaryWordFile.delete();
            }
            if (temporaryPdfFile.exists()) {
                temporaryPdfFile.delete();
            }
        }
    }
}
