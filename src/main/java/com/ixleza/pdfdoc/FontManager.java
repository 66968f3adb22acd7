/*
 * Keeps a map from font names, read out of TrueType files, to the files' absolute paths, gathered
 * from an ordered list of directories. The constructor and addDirectory only record directories.
 * rebuildFontList clears the map and walks each directory in order, parsing every file the filter
 * accepts and registering its name. The static factories build directory paths from environment
 * variables and fixed constants before a rebuild. A single lock object serializes directory edits
 * and rebuilds, while the getters read the map without it.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeFontParser;
import com.ixleza.products.AtalaInternal;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class FontManager {
	
	/**
	 * Maps each registered name to the path of the first file that produced it; emptied at the
	 * start of every rebuild.
	 */
	private HashMap<String, String> fontPathsByName;
	/**
	 * Scanned in insertion order, and kept free of duplicates by addDirectory.
	 */
	private ArrayList<String> directories;
	/**
	 * Guards the directory list and whole rebuilds; the getters below do not take it.
	 */
	Object lock = new Object();
	
	public FontManager() {
		this.fontPathsByName = new HashMap<String, String>();
		this.directories = new ArrayList<String>();
	}
	
	/**
	 * Directories are added first and scanned only when rebuild is true, so a caller can add more
	 * and rebuild once. A null array is rejected outright.
	 */
	public FontManager(boolean rebuild, String... directories) {
		this();
		if(directories == null) throw new IllegalArgumentException(strings[4]);
		for(String d: directories) {
			addDirectory(d);
		}
		try {
			if(rebuild) {
				this.rebuildFontList();
			}
		} catch(IllegalArgumentException e) {
			throw e;
		}
	}
		
	public void addDirectory(String directory) {
		synchronized(lock) {
			if(!directories.contains(directory)) {
				directories.add(directory);
			}
		}
	}

	public void removeDirectory(String directory) {
		synchronized(lock) {
			if(directories.contains(directory)) {
				directories.remove(directory);
			}
		}
	}

	/**
	 * Returns only the names newly registered in this pass. A name already taken by an earlier
	 * file, even one in another directory, is left out of both the list and the map.
	 */
	public List<String> rebuildFontList() {
		synchronized(lock) {
			ArrayList<String> results = new ArrayList<String>();
			fontPathsByName.clear();
			for(String d: directories) {
				scanDirectory(d, results);
			}
			return results;
		}
		
	}
	
	private void scanDirectory(String directory, List<String> resultList) {
		File dir = new File(directory);
		// listFiles yields null when the path is not a readable directory, so a missing directory
		// is skipped rather than failing the rebuild.
		File[] files = dir.listFiles(new PdfFileFilter(this));
		if(files == null) return;
		for(File f: files) {
			try {
			FileImageInputStream stream = new FileImageInputStream(f);
			String fontName = registerFont(f.getAbsolutePath(), stream);
			if(fontName != null) {
				resultList.add(fontName);
			}
			stream.close();
			} catch(IOException e) {
				/* prevent one corrupt (or unreadable font file) to abort the whole enumeration */
			}
		}
	}
	
	/**
	 * The first path wins: if two files both read as "Arial Bold", the second returns null and the
	 * first mapping stays.
	 */
	private String registerFont(String path, ImageInputStream stream) {
		String fontName = readFontName(stream);
		try {
			if(fontName == null) return null;
			if(fontPathsByName.containsKey(fontName)) {
				return null;
			}
		} catch(IllegalArgumentException e) {
			throw e;
		}
		fontPathsByName.put(fontName, path);
		return fontName;
	}
	
	/**
	 * Returns null when parsing fails, a required table is absent or no family is present.
	 * Otherwise the full name is preferred. Next comes the family alone, used when the subfamily
	 * is missing or equals a fixed constant. Last comes family and subfamily joined by a space:
	 * family Arial with subfamily Bold gives "Arial Bold".
	 */
	private String readFontName(ImageInputStream stream) {
		try {
			TrueTypeFontParser p = new TrueTypeFontParser();
			try {
				if(!p.parse(stream)) return null;
				if(!p.containsTableDirectory(strings[1])) return null;
			} catch(IOException e) {
				throw e;
			}
			if(p.getFontFullName() != null) {
				return p.getFontFullName().value;
			}
			if(p.getFontFamily() == null) return null;
			if(p.getFontSubfamily() == null) return p.getFontFamily().value;
			if(p.getFontSubfamily().value.equals(strings[0])) return p.getFontFamily().value;
			return p.getFontFamily().value + " " + p.getFontSubfamily().value;
		} catch(IOException e) {
			return null;
		}
	}
	
	public Iterable<String> getDirectories() {
		return this.directories;
	}
	
	public Iterable<String> getFontNames() {
		return fontPathsByName.keySet();
	}
	
	public Iterable<String> getFontPaths() {
		return fontPathsByName.values();
	}
	
	public String getFontPath(String name) {
		return fontPathsByName.get(name);
	}
	
	/**
	 * The base comes from one environment variable, or else from a second variable or a fixed
	 * prefix, plus a fixed suffix. The subdirectory, which defaults to a constant, is joined by
	 * plain concatenation, so any separators must already be in the parts. The result is scanned
	 * at once.
	 */
	public static FontManager getWindowsFontManager(String subDirectory) {
		String fontSubDirectory = subDirectory;
		if(fontSubDirectory == null) {
			fontSubDirectory = strings[5];
		}
		String baseDirectory = System.getenv(strings[7]);
		if(baseDirectory == null) {
			String basePrefix = System.getenv(strings[6]);
			if(basePrefix == null) {
				basePrefix = strings[9];
			}
			baseDirectory = basePrefix + strings[8];
		}
		String fontDir = baseDirectory + "" + fontSubDirectory;			
		return new FontManager(true, fontDir);
	}
	
	public static FontManager getWindowsFontManager() {
		return getWindowsFontManager(null);
	}
	
	public static FontManager getLinuxFontManager() {
		return new FontManager(true, strings[3], strings[2]);
	}
		
	/**
	 * 
	 * @param skipDefaultDirectories whether to start without the set of default directories.
	 * @param otherDirectories further directory names, each expanded into a full directory path.
	 * @return A new FontManager
	 */
	public static FontManager getLinuxFontManager(boolean skipDefaultDirectories, String... otherDirectories) {
		// Passing false here defers scanning until every extra directory is added, so the font
		// list is built only once, below.
		FontManager result = skipDefaultDirectories
			? new FontManager()
			: new FontManager(false, strings[11], strings[12]);
		for(String directory: otherDirectories) {
			// Each extra name is wrapped between two fixed constants to form its full path.
			result.addDirectory(strings[13] + directory + strings[10]);
		}
		result.rebuildFontList();
		return result;
	}
	
	private static final String[] strings;
	
	static {
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
	}

	// String constants are stored XOR-encoded with a rotating five-value key
	private static String decode(String encoded) {
		// XOR with a key picked by position modulo 5 is its own inverse, and interning lets equal
		// constants share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 19; break;
				case 1: key = 98; break;
				case 2: key = 64; break;
				case 3: key = 31; break;
				default: key = 118; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
