/*
 * Holds a file specification's file system and file name as plain strings.
 */
package com.ixleza.pdfdoc.midlevel;

/** A file specification dictionary: the file system (/FS) and the file (/F). */
public class FileSpecification extends PdfDictionaryObject {
    private String fileSystem;
    private String file;

    @PdfProperty
    public final DictionaryType getType() {
        // There is no setter, so every instance reports DictionaryType.FILESPEC.
        return DictionaryType.FILESPEC;
    }

    @PdfProperty(flags = 12)
    public final String getFS() {
        return fileSystem;
    }

    public final void setFS(String value) {
        fileSystem = value;
    }

    @PdfProperty
    public final String getF() {
        return file;
    }

    public final void setF(String value) {
        file = value;
    }
}
