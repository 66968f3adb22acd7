package org.jpedal.examples.viewer.objects;

import java.io.File;

/**
 * Container for grouping all of the options together
 *
 */
public class ConversionSettings {

    //Bounding region
    float minX, minY, maxX, maxY;
    //inputPath may point to a file or Directory, outputPath is always a file
    private String inputPath, outputPath, outputFolder, outputFile, fileName, title;
    //stores reference to input file
    private File inputFile;
    //file for the output path (file mode only)
    private File fallbackFile;
    //directory mode (i.e. whether inputPath points a Directory or a single file)
    private boolean directoryMode, outputEnabled, encrypted;
    private boolean debugMode;
    //passwords and keys
    private char[] ownerPassword, userPassword, ownerKey, userKey, encryptionKey;
    //more settings
    private int rotation, selectedPage;
    //resolution in DPI
    private int resolution;
    private boolean autoDetect;
    //messages
    private boolean valid;
    private String statusMessage;

    private static final String[] lookupStrings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        char[] key = {33, 94, 77, 13, 113};
        lookupStrings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            lookupStrings[index] = new String(chars).intern();
        }
    }

    /**
     * Obtain whether the input represented is a single file or a Directory containing multiple files
     *
     * @return true if Directory
     */
    public boolean isDirectoryMode() {
        return directoryMode;
    }

    /**
     * Set whether the input represented is a single file or a Directory containing multiple files
     *
     * @param directoryMode - set to false to have input interpreted as a file
     */
    public void setDirectoryMode(boolean directoryMode) {
        this.directoryMode = directoryMode;
    }

    /**
     * set the input path
     *
     * @param inputPath - input path as String
     */
    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    /**
     * get the input path
     *
     * @return input path as String
     */
    public String getInputPath() {
        return inputPath;
    }

    /**
     * get the input file
     *
     * @return File object that the inputPath points to
     */
    public File getInputFile() {
        return inputFile;
    }

    /**
     * set full output path (only used in file mode)
     *
     * @param outputPath - path as String
     */
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * get the full output path (only used in file mode)
     *
     * @return output path as String
     */
    public String getOutputPath() {
        return outputPath;
    }

    /**
     * get the fallback file (only used in file mode)
     *
     * @return File
     */
    public File getFallbackFile() {
        return fallbackFile;
    }

    /**
     * set the output folder
     *
     * @param outputFolder output folder as String
     */
    public void setOutputFolder(String outputFolder) {
        this.outputFolder = outputFolder;
    }

    /**
     * get the output folder
     *
     * @return output folder as String
     */
    public String getOutputFolder() {
        return outputFolder;
    }

    /**
     * get the user password
     *
     * @return password as char array
     */
    public char[] getUserPassword() {
        return userPassword;
    }

    /**
     * Set the user password
     *
     * @param userPassword password as char array
     */
    public void setUserPassword(char[] userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * get the desired output name (Directory only)
     *
     * @return output file as String
     */
    public String getOutputFile() {
        return outputFile;
    }

    /**
     * set the desired output name (Directory only)
     *
     * @param outputFile file as String
     */
    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * get the owner key char array
     *
     * @return owner key as char array
     */
    public char[] getOwnerKey() {
        return ownerKey;
    }

    /**
     * set the owner key char array
     *
     * @param ownerKey as char array
     */
    public void setOwnerKey(char[] ownerKey) {
        this.ownerKey = ownerKey;
    }

    /**
     * set the owner password
     *
     * @param ownerPassword as char[]
     */
    public void setOwnerPassword(char[] ownerPassword) {
        this.ownerPassword = ownerPassword;
    }

    /**
     * get the owner password
     *
     * @return owner password as char[]
     */
    public char[] getOwnerPassword() {
        return ownerPassword;
    }

    /**
     * is the output set to be on
     *
     * @return boolean representing output enabled
     */
    public boolean isOutputEnabled() {
        return outputEnabled;
    }

    /**
     * set the output set to be on
     *
     * @param outputOn Boolean representing output enabled
     */
    public void setOutputEnabled(boolean outputOn) {
        this.outputEnabled = outputOn;
    }

    /**
     * get the file name
     *
     * @return file name as String
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * set the file name
     *
     * @param fileName as String
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * set the page to be extracted
     *
     * @param selectedPage page number
     */
    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    /**
     * get the page to be extracted
     *
     * @return page as int
     */
    public int getSelectedPage() {
        return selectedPage;
    }

    /**
     * set whether we are to encrypt content in file
     *
     * @param encrypted - set state
     */
    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * is the output encrypted
     *
     * @return boolean representing encrypted
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * set the user key or null when not set
     *
     * @param userKey as char array
     */
    public void setUserKey(char[] userKey) {
        this.userKey = userKey;
    }

    /**
     * get the user key or null when not set
     *
     * @return userKey char array
     */
    public char[] getUserKey() {
        return userKey;
    }

    /**
     * Set the encryption key we wish to use to encrypt content in the file
     *
     * @param encryptionKey as char []
     */
    public void setEncryptionKey(char[] encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    /**
     * get the encryption we wish to use to encrypt content in the file
     *
     * @return encryptionKey
     */
    public char[] getEncryptionKey() {
        return encryptionKey;
    }

    /**
     * set the title of the file
     *
     * @param title as String
     */

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * get the title of the file
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * set orientation of pages in file
     *
     * @param rotation
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * get orientation of pages in file
     *
     * @return orientation
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * create pretty-print String containing settings
     *
     * @return user-friendly form displaying the settings
     */
    @Override
    public String toString() {
        if(valid) {
            String run = lookupStrings[9] + inputFile.getAbsolutePath() + '\n';
            if(directoryMode) {
                run += lookupStrings[3] + outputFolder + '\n' +
                        lookupStrings[2] + outputFile + '\n';
            } else {
                run += lookupStrings[4] + outputPath + '\n';
            }
            run += lookupStrings[8] + fileName +
            lookupStrings[11] +
            lookupStrings[10] + title + '\n';
            if(isOutputEnabled()) {
                run += (lookupStrings[5]);
            }
            if(isEncrypted()) {
                run += lookupStrings[7];
            }
            if(selectedPage != -1) {
                run += lookupStrings[6];
            }
            return run;
        } else {
            return statusMessage;
        }
    }

    public boolean validateInput() {
        inputFile = new File(inputPath);
        if(inputFile.exists() || inputFile.isDirectory()) {
            if(!directoryMode) {
                fallbackFile = new File(outputPath);
                if(!fallbackFile.exists() || fallbackFile.isDirectory()) {
                    statusMessage = lookupStrings[1];
                    valid = false;
                    return valid;
                }
            }
            valid = true;
            return valid;
        } else {
            statusMessage = lookupStrings[0];
            valid = false;
            return valid;
        }
    }

    /**
     * set the debug flag
     *
     * @param debugMode
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * get the debug flag
     *
     * @return debugMode
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * set the bounding box, ordering each pair so min is not above max
     *
     * @param minX
     * @param minY
     * @param maxX
     * @param maxY
     */
    public void setBounds(float minX, float minY, float maxX, float maxY) {

        if(minX<maxX) {
            this.minX=minX;
            this.maxX=maxX;
        } else {
            this.minX=maxX;
            this.maxX=minX;
        }

        if(minY<maxY) {
            this.minY=minY;
            this.maxY=maxY;
        } else {
            this.minY=maxY;
            this.maxY=minY;
        }
    }

    /**
     * get Bounding rectangle as Array of floats
     *
     * @return each element {minX,minY,maxX,maxY}
     */
    public float[] getBounds() {
        return new float[] { minX, minY, maxX, maxY };
    }

    /**
     * get the resolution
     *
     * @return int representing number of DPI
     */
    public int getResolution() {
        return resolution;
    }

    /**
     * set the resolution
     *
     * @param resolution representing number of DPI
     */
    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * Set the auto-detect flag
     *
     * @param autoDetect - Boolean flag
     */
    public void setAutoDetect(boolean autoDetect) {
        this.autoDetect = autoDetect;
    }

    /**
     * Get the auto-detect flag
     *
     * @return autoDetect
     */
    public boolean isAutoDetect() {
        return autoDetect;
    }
}
