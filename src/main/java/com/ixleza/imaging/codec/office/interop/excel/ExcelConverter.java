/*
 * Converts a spreadsheet held in an ImageInputStream to PDF by running an external executable.
 * exportToPdf copies the input bytes to a temporary file, starts the executable with a fixed
 * argument and the input and output paths, and waits for it to exit. It then reads the PDF that
 * the executable wrote back into memory. After the wait, the finally block deletes both temporary
 * files, whether the conversion succeeded or failed.
 */
package com.ixleza.imaging.codec.office.interop.excel;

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
public class ExcelConverter
{
    private final String executablePath;
    /**
     * Index 0 is passed to the executable ahead of the two paths, indices 1 to 4 are the temporary
     * files' prefixes and suffixes, and index 5 is the message for every conversion failure.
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
                    key = 77;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ExcelConverter(String executablePath) {
        this.executablePath = executablePath;
    }

    public ImageInputStream exportToPdf(ImageInputStream xlsInputStream) throws IOException {
        File temporaryExcelFile = File.createTempFile(strings[3], strings[1]);
        File temporaryPdfFile = File.createTempFile(strings[2], strings[4]);
        // The whole stream is read from position 0, whatever its current position, so it must
        // report a length that fits in an int.
        byte[] excelData = new byte[(int) xlsInputStream.length()];
        xlsInputStream.seek(0);
        xlsInputStream.readFully(excelData);
        // The file is closed before the process starts so the executable sees all the bytes.
        FileOutputStream tempExcelFileOutputStream = new FileOutputStream(temporaryExcelFile);
        tempExcelFileOutputStream.write(excelData, 0, excelData.length);
        tempExcelFileOutputStream.flush();
        tempExcelFileOutputStream.close();
        // Standard error is merged into standard output and both are discarded, so the child
        // cannot stall on a pipe that nobody reads.
        Process process
                = new ProcessBuilder(executablePath, strings[0], temporaryExcelFile.getCanonicalPath(), temporaryPdfFile.getCanonicalPath())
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
                for (int bytesRead = tempPdfFileInputStream.read(pdfDataBuffer, 0, pdfDataBuffer.length); bytesRead != -1; bytesRead = tempPdfFileInputStream.read(pdfDataBuffer, 0, pdfDataBuffer.length)) {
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
            if (temporaryExcelFile.exists()) {
                temporaryExcelFile.delete();
            }
            if (temporaryPdfFile.exists()) {
                temporaryPdfFile.delete();
            }
        }
    }
}
