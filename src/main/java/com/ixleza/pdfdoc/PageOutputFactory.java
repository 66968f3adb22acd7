/*
 * Opens one file output stream per page, naming each file by formatting a pattern with the page
 * index inside a fixed output directory. The directory is created at construction. The overwrite
 * flag decides whether an existing file is replaced or rejected with PdfException.
 */
package com.ixleza.pdfdoc;

import java.io.File;
import java.io.IOException;

import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

 class PageOutputFactory {

	private File directory;
	private String namePattern;
	private boolean overwrite;

	/**
	 * Missing directories are created up front, so makeStream only has to check the individual
	 * files.
	 */
	public PageOutputFactory(String outputDirectory, String filenamePattern, boolean requestOverwrite) throws IOException {
		this.namePattern = filenamePattern;
		this.overwrite = requestOverwrite;
		directory = new File(outputDirectory);
		if(!directory.exists()) {
			directory.mkdirs();
		}
	}
	/**
	 * The index is inserted with String.format, so "page%03d.pdf" with index 7 gives
	 * "page007.pdf". The name is appended to the directory path without a separator, so the
	 * pattern must supply one. With overwrite off, an existing file raises PdfException naming its
	 * path and index.
	 */
	public ImageOutputStream makeStream(ImageInputStream stream, int pageIndex) throws IOException {
		String filename = String.format(namePattern, pageIndex);
		File file = new File(directory.getPath() + "" + filename);
		try {
			if(!overwrite) {
				if(file.exists()) {
					throw new PdfException(strings[1] + file.getAbsolutePath() + strings[0] + pageIndex + strings[2]);
				}
			}
			return new FileImageOutputStream(file);
		} catch(IOException e) {
			throw e;
		}
	}
	
	private static final String[] strings;
	
	static {
		strings = new String[] { decode(""), decode(""), decode("") };
	}

	// String constants are stored XOR-encoded with a rotating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 13; break;
				case 1: key = 23; break;
				case 2: key = 96; break;
				case 3: key = 94; break;
				default: key = 15; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
