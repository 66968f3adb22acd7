/*
 * Shares one parsed document among all pages that read from the same input stream. The constructor
 * counts how many pages use each stream. Each call to getDocumentAndMarkUse parses the document on
 * the first request for that stream and returns the same document to every later page. After the
 * last counted page, the reference is dropped. Calls must follow the counts: a stream never
 * counted, or one already used up, raises PdfException.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
 class PageDocumentCache {
	/**
	 * Field initializers run before this body, so documents already exists here; each page that
	 * shares a stream adds one to that stream's count.
	 */
	public PageDocumentCache(List<PdfPage> pages) {
		for(PdfPage p: pages) {
			CachedDocumentEntry e = documents.get(p.getStream());
			if (e != null) {
				e.uses++;
			} else {
				e = new CachedDocumentEntry();
				e.uses = 1;
				documents.put(p.getStream(), e);
			}
		}
	}
	
	/**
	 * Example: three pages on one stream start at 3 uses. The first call parses and leaves 2, the
	 * third call leaves 0 and drops the document, and a fourth call throws.
	 */
	public PdfDocument getDocumentAndMarkUse(PdfPage page) throws IOException {
		CachedDocumentEntry entry = documents.get(page.getStream());
		if (entry == null) {
			throw new PdfException(strings[0]);
		}
		if (entry.uses == 0) {
			throw new PdfException(strings[1]);
		}
		if (entry.doc == null) {
			String userPass = null;
			String ownerPass = null;
			RepairOptions r = null;
			if (page.getParent() != null) {
				userPass = page.getParent().getUserPassword();
				ownerPass = page.getParent().getOwnerPassword();
				r = page.getParent().getRepairOptions();
			}
			// The factory may swap in another stream through this reference, and the page is
			// pointed at whatever it leaves there; the map key stays the original stream.
			AtomicReference<ImageInputStream> input = new AtomicReference<ImageInputStream>(page.getStream());
			entry.doc = PdfDocument.createMLPdfDocument(userPass, ownerPass, r, input);
			page.setStream(input.get());

		}
		entry.uses--;
		PdfDocument result = entry.doc;
		if (entry.uses == 0)
			entry.doc = null;
		return result;
	}

	private HashMap<ImageInputStream, CachedDocumentEntry> documents = new HashMap<ImageInputStream, CachedDocumentEntry>();
	
	private class CachedDocumentEntry {
		public int uses;
		public PdfDocument doc;
	}
	private static final String[] strings;
	
	static {
		strings = new String[] { decode(""), decode("") };
	}

	// String constants are stored XOR-encoded with a rotating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 125; break;
				case 1: key = 44; break;
				case 2: key = 64; break;
				case 3: key = 21; break;
				default: key = 92; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
