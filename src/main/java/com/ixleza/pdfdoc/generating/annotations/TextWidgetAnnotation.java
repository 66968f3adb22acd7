/*
 * Gives a text field's widget its mid-level object and reads text that a PDF stores as a string or
 * as a stream, optionally parsed into an XML document. Read and parse failures are rethrown as
 * PdfException.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.FieldType;
import com.ixleza.pdfdoc.midlevel.FilterName;
import com.ixleza.pdfdoc.midlevel.FormField;
import com.ixleza.pdfdoc.midlevel.MarkupAnnotation;
import com.ixleza.pdfdoc.midlevel.PdfStream;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/** The widget of a text field. */
public class TextWidgetAnnotation extends BaseWidgetAnnotation {
	@AtalaInternal
	@Override
	public MarkupAnnotation makeFinalAnnot() {
		// The widget's mid-level object is a form field of type text, returned as a markup
		// annotation.
		FormField field = new FormField();
		field.setFT(FieldType.TEXT);
		return field;
	}

	/** the text that a file gives as a text string or as a stream (Flate-encoded or plain); null if neither */
	@AtalaInternal
	public static String getTextFromStringOrStream(String text, PdfStream stream) {
		// A non-null string wins even when a stream is also given, and with neither present the
		// result is null.
		if (text != null || stream == null) {
			return text;
		}
		try {
			InputStream in = new ByteArrayInputStream(stream.getRawData());
			if (stream.getFilter().contains(FilterName.FLATE_DECODE)) {
				in = new InflaterInputStream(in);
			}
			byte[] b = in.readAllBytes();
			// A leading FE FF marks UTF-16BE, which is decoded without those two bytes, so FE FF
			// 00 41 gives "A". Any other data maps byte for byte as Latin-1.
			boolean utf16 = b.length >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF;
			return utf16 ? new String(b, 2, b.length - 2, StandardCharsets.UTF_16BE) : new String(b, StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			throw new PdfException(e.getMessage());
		}
	}

	/** the rich text (an XHTML body) of a string or stream as an XML document; null if there is none */
	@AtalaInternal
	public static Document getRichText(String text, PdfStream stream) {
		String xml = getTextFromStringOrStream(text, stream);
		if (xml == null) {
			return null;
		}
		try {
			// The text is encoded as UTF-8 for the parser, and errors from parser setup and from
			// parsing both surface as PdfException.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new PdfException(e.getMessage());
		}
	}
}
