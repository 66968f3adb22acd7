/*
 * Represents a PDF name that writes itself through a PdfDocumentWriter. fromString hands out one
 * shared instance per distinct string from a static map guarded by a lock object, but equals and
 * hashCode still compare by string content. toStream writes the name and wraps it in an
 * indirect-object definition when the writer has already assigned this instance a reference. I/O
 * failures become a PdfException whose message combines fixed strings, this name and the cause's
 * message. The static initializer creates the message strings, the lock and the cache, and
 * fromString depends on it having run.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;

@AtalaInternal
public class WritableName implements PdfWritable {
	private String name;

	static Object lock;
	static HashMap<String, WritableName> cache;

	private WritableName(String name) {
		setName(name);
	}

	@Override
	public void toStream(ObjectReference reference, PdfDocumentWriter writer) {
		try {
			// write the "header" part of the definition
			if (writer.hasReference(this)) {
				reference = writer.getReference(this);
				ObjectWriter.writeReferenceDefinitionBegin(this, reference, writer);
			}

			// do the pdf object conversion
			ObjectWriter.writeName(this.getName(), reference, writer);

			// write the "footer" part of the reference definition
			if (writer.hasReference(this)) {
				ObjectWriter.writeReferenceDefinitionEnd(this, reference, writer);
			}
		} catch (IOException e) {
			throw new PdfException(strings[1]
					+ this.toString()
					+ strings[0] + e.getMessage());
		}
	}
	
	public String toString() {
		return this.getName();
	}

	public final String getName() {
		return name;
	}

	private final void setName(String name) {
		this.name = name;
	}

	public int hashCode() {
		return name.hashCode();
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (!(o instanceof WritableName)) {
			return false;
		}

		WritableName other = (WritableName) o;

		return (this.getName().equals(other.getName()));
	}
	
	public static WritableName fromString(String name) {
		// Holding the lock makes lookup and insert one step, so two threads asking for the same
		// new name cannot create two instances.
		synchronized (lock) {
			WritableName n = cache.get(name);
			if(n == null) {
				n = new WritableName(name);
				cache.put(name, n);
			}
			
			return n;
		}
	}

	private static final String [] strings;
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char []ac = encoded[i].toCharArray();
			int l = ac.length;
			int j = 0;
			// the first character is decoded before the length is checked
			if (l > 0)
			do {
				char c = ac[j];
				int byte0;
				switch(j % 5){
					case 0:
							byte0 = 47;
							break;

					case 1:
							byte0 = 40;
							break;
		
					case 2:
							byte0 = 46;
							break;
					case 3:
							byte0 = 23;
							break;

					default:
							byte0 = 16;
							break;
				}
				ac[j] = (char)(c ^ byte0);
				j++;
			} while (j < l);
			decoded[i] = (new String(ac)).intern();
		}
		strings = decoded;
		lock = new Object();
		cache = new HashMap<String, WritableName>();
	}
}
