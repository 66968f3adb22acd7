package org.jpedal.examples.text;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * Convert content from one or more files specified to XML, writing files to outputDir
 * <p/>
 * Usage (from command line):
 * <p/>
 * XmlConverter input outputDir
 * <p/>
 * where
 * <p/>
 * input is a single file or a directory of files containing multiple files
 * outputDir is the directory where the converter will place the XML
 */
public class XmlConverter extends BaseConverter {

    /**
     * converter can be passed a file or dir name
     */
    public XmlConverter(String fileName) {
        super(fileName);
        setupDecoder();
    }

    /**
     * converter can be passed PDF data
     */
    public XmlConverter(byte[] pdfData) {
        super(pdfData);
        setupDecoder();
    }

    /**
     * convert file to XML in outputDir
     */
    @Override
    void convert(String filename) throws org.jpedal.exception.PdfException {

        this.fileName = filename;

        if (openFile()) {

            Document doc = getDocument();

            try {

                InputStream xsltStream;
                /**load the stylesheet*/
                xsltStream = this.getClass().getResourceAsStream(strings[8]);

                /** create a transformer for that stylesheet*/
                Transformer transformer =
                        TransformerFactory.newInstance().newTransformer(new StreamSource(xsltStream));

                String pdfName = strings[6];
                int lastSeparator = filename.lastIndexOf(fileSeparator);
                if (lastSeparator != -1)
                    pdfName = filename.substring(lastSeparator + 1, filename.length() - 4); //-4 to remove the extension

                String targetDir = outputDir + pdfName + fileSeparator;

                //create Result and Source
                DOMSource source = new DOMSource(doc);

                // only write if there is a node
                if (source.getNode() != null) {

                    File file = new File(targetDir + strings[7]);

                    //make sure full path exists
                    if (!file.exists()) {
                        new File(targetDir).mkdirs();
                        file.createNewFile();
                    }

                    try (FileOutputStream out = new FileOutputStream(file)) {

                        StreamResult result = new StreamResult(out);
                        transformer.transform(source, result);
                    }
                }

            } catch (TransformerConfigurationException e) {

                throw new org.jpedal.exception.PdfException(e.getMessage());

            } catch (TransformerException e) {

                throw new org.jpedal.exception.PdfException(e.getMessage());


            } catch (IOException e) {

                throw new org.jpedal.exception.PdfException(e.getMessage());
            }

        }

    }

    /**
     * main routine converter can be called from command line with 2 params (input and outputDir)
     */
    public static void main(String[] args) {

        int args_length = args.length;

        try {

            //show use if no files specified and exit
            if (args_length == 0) {
                System.out.println(strings[1]);
                System.out.println(strings[0]);
                System.out.println(strings[5]);
                System.exit(0);
            }

            switch (args_length) {
                case 2:

                    XmlConverter.convertFile(args[0], args[1]);
                    break;
                default:

                    System.out.println(strings[4]);

                    StringBuilder names = new StringBuilder();
                    for (String name : args) {
                        names.append(name).append('\n');
                    }

                    System.out.println(strings[2] + names + strings[3]);

                    break;
            }
        } catch (org.jpedal.exception.PdfException e) {
            e.printStackTrace();
        }
    }

    /**
     * set output mode and call super.setupDecoder to set other flags
     */
    @Override
    void setupDecoder() {
        this.outputMode = OutputMode.OUTLINE;
        super.setupDecoder();
    }

    public static void convertFile(final String path, final String outputPath) throws org.jpedal.exception.PdfException {
        final XmlConverter converter = new XmlConverter(path);

        converter.setOutputDir(outputPath);

        converter.processPath(path);
        converter.close();

    }

    private void setOutputDir(String outputPath) {

        //make sure it ends with a separator
        if (!outputPath.endsWith(fileSeparator))
            outputPath = outputPath + fileSeparator;

        this.outputDir = outputPath;
    }

    /**
     * return the decoded content as an XML Document
     */
    public Document getDocument() {

        return decoder.getXmlDocument();

    }

    private static final String[] strings;

    static {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * XOR each character with a key chosen by its position
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 105;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
