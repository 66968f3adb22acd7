package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.MLTrapSetting;
import com.ixleza.pdfdoc.midlevel.MLPdfDocument;
import com.ixleza.pdfdoc.midlevel.DocumentInformation;
import com.ixleza.pdfdoc.midlevel.PdfTrailer;
import com.ixleza.pdfdoc.midlevel.PdfTokenizer;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.joda.time.DateTime;

/**
 * Represents the document information dictionary of a PDF Document.
 */
public class PdfDocumentMetadata {
	private String title = null;
	private String subject = null;
	private String author = null;
	private String keywords = null;
	private String creator = null;
	private String producer = null;
	private DateTime creationDate;
	private DateTime modificationDate;
	private PdfTrapSetting documentTrapping;
	private HashMap<String, String> customFields = new HashMap<String, String>();

	/**
	 * Initializes a new instance of the PdfDocumentMetadata class.
	 */
	public PdfDocumentMetadata() {
		clear();
	}

	/**
	 * Initializes a new instance of the PdfDocumentMetadata class.
	 * 
	 * @param title
	 *            A string describing the document's title.
	 * @param author
	 *            A string describing the document's author.
	 * @param subject
	 *            A string describing the document's subject.
	 * @param keywords
	 *            A comma-separated list of keywords associated with the
	 *            document.
	 * @param creator
	 *            A string describing the application that created the document.
	 * @param producer
	 *            A string describing the application that converted the
	 *            document.
	 * @param created
	 *            The date and time of document creation.
	 * @param modified
	 *            The date and time of the document's most recent modification.
	 */
	public PdfDocumentMetadata(String title, String author, String subject,
			String keywords, String creator, String producer,
			DateTime created, DateTime modified) {
		setTitle(title);
		setAuthor(author);
		setSubject(subject);
		setKeywords(keywords);
		setCreator(creator);
		setProducer(producer);
		setCreationDate(created);
		setModificationDate(modified);
	}

	/**
	 * Gets or sets a string describing the document's title.
	 */
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String value) {
		title = value;
	}

	/**
	 * Gets or sets a string describing the document's subject.
	 */
	public final String getSubject() {
		return subject;
	}

	public final void setSubject(String value) {
		subject = value;
	}

	/**
	 * Gets or sets a string describing the document's author.
	 */
	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String value) {
		author = value;
	}

	/**
	 * Gets or sets string describing the document's keywords.
	 */
	public final String getKeywords() {
		return keywords;
	}

	public final void setKeywords(String value) {
		keywords = value;
	}

	/**
	 * Gets or sets a string describing the application that created the
	 * document.
	 */
	public final String getCreator() {
		return creator;
	}

	public final void setCreator(String value) {
		creator = value;
	}

	/**
	 * Gets or sets a string describing the application that converted the
	 * document.
	 */
	public final String getProducer() {
		return producer;
	}

	public final void setProducer(String value) {
		producer = value;
	}

	// Always rounds down to seconds (never up).
	public static DateTime toSecondsPrecision(DateTime source) {
		if (source == null) {
			return null;
		}
		return new DateTime(source.getYear(), source.getMonthOfYear(),
				source.getDayOfMonth(), source.getHourOfDay(),
				source.getMinuteOfHour(), source.getSecondOfMinute(),
				source.getZone());
	}

	/**
	 * Gets or sets the document creation date.
	 */
	public final DateTime getCreationDate() {
		return creationDate;
	}

	public final void setCreationDate(DateTime value) {
		creationDate = toSecondsPrecision(value);
	}

	/**
	 * Gets or sets the document modification date.
	 */
	public final DateTime getModificationDate() {
		return modificationDate;
	}

	public final void setModificationDate(DateTime value) {
		modificationDate = toSecondsPrecision(value);
	}

	/**
	 * Gets or sets the document trapping setting.
	 */
	public final PdfTrapSetting getDocumentTrapping() {
		return documentTrapping;
	}

	public final void setDocumentTrapping(PdfTrapSetting value) {
		documentTrapping = value;
	}

	/**
	 * Get the dictionary of custom fields.
	 */
	public HashMap<String, String> getCustomFields() {
		return customFields;
	}

	/**
	 * Adds a custom field that is not part of the standard document information
	 * dictionary (such as Title, Subject, Keywords, etc.).
	 * 
	 * @param name
	 *            The name of the field.
	 * @param value
	 *            The value of the field.
	 */
	public final void addCustomField(String name, String value) {
		if (name == null) {
			throw new IllegalArgumentException(strings[8]);
		}

		if (value == null) {
			throw new IllegalArgumentException(strings[9]);
		}

		customFields.put(name, value);
	}

	/**
	 * Gets the value of a field that is not one of the standard document
	 * information dictionary fields.
	 * 
	 * @param name
	 *            The name of the field.
	 */
	public String getCustomField(String name) {
		if (name == null) {
			throw new IllegalArgumentException(strings[4]);
		}

		return customFields.get(name);
	}

	/**
	 * Removes a custom field.
	 * 
	 * @param name
	 *            Name of the custom field to remove.
	 */
	public void removeCustomField(String name) {
		if (name == null) {
			throw new IllegalArgumentException(strings[12]);
		}

		if (!customFields.containsKey(name)) {
			throw new IllegalArgumentException(strings[11] + name + strings[13]);
		}

		customFields.remove(name);
	}

	/**
	 * Updates the value associated with a custom field.
	 * 
	 * @param name
	 *            The name of the field to update.
	 * @param value
	 *            The new value.
	 */
	public void updateCustomField(String name, String value) {
		if (name == null) {
			throw new IllegalArgumentException(strings[6]);
		}

		if (value == null) {
			throw new IllegalArgumentException(strings[5]);
		}

		customFields.put(name, value);
	}

	/**
	 * Clears all metadata fields.
	 */
	public void clear() {
		title = null;
		subject = null;
		author = null;
		keywords = null;
		creator = null;
		producer = strings[7];
		creationDate = modificationDate = toSecondsPrecision(DateTime.now());
		documentTrapping = PdfTrapSetting.NONE;

		customFields.clear();
	}

	/**
	 * Opens a stream containing a PDF document and returns the metadata
	 * contents.
	 * 
	 * @param s
	 *            The readable image stream containing the PDF document.
	 * @param password
	 *            The password to gain access to the PDF document.
	 */
	public static PdfDocumentMetadata fromStream(ImageInputStream s,
			String password) throws IOException {
		if (s == null) {
			throw new IllegalArgumentException(strings[2]);
		}

		PdfTokenizer chars = new PdfTokenizer(s);
		if (!chars.isPdf()) {
			throw new IllegalArgumentException(strings[1]);
		}

		MLPdfDocument document = new MLPdfDocument(s, password);

		PdfTrailer trailer = document.getTrailer();
		if (trailer == null) {
			throw new PdfException(strings[0]);
		}
		DocumentInformation info = trailer.getInfo();
		if (info == null) {
			PdfDocumentMetadata result = new PdfDocumentMetadata();
			result.setProducer(null);
			return result;
		} else
			return fromPdfDocumentInformation(info);
	}

	/**
	 * Opens a stream containing a PDF document and returns the metadata
	 * contents.
	 * 
	 * @param s
	 *            The readable image stream containing the PDF document.
	 */
	public static PdfDocumentMetadata fromStream(ImageInputStream s)
			throws IOException {
		return fromStream(s, null);
	}

	/**
	 * Creates a PDF Document Metadata object from DocumentInformation.
	 */
	@AtalaInternal
	public static PdfDocumentMetadata fromPdfDocumentInformation(
			DocumentInformation info) {
		if (info == null) {
			throw new IllegalArgumentException(strings[3]);
		}

		PdfDocumentMetadata meta = new PdfDocumentMetadata();
		meta.setTitle(info.getTitle());
		meta.setSubject(info.getSubject());
		meta.setAuthor(info.getAuthor());
		meta.setKeywords(info.getKeywords());
		meta.setCreator(info.getCreator());
		meta.setProducer(info.getProducer());
		meta.setCreationDate(info.getCreationDate());
		meta.setModificationDate(info.getModDate());
		meta.setDocumentTrapping(toTrapSetting(info.getTrapped()));
		Set keys = info.getExtraEntries().keySet();
		for (Object key : keys) {
			Object o = info.getExtraEntries().get(key);
			if (key instanceof String && o instanceof String) {
				meta.getCustomFields().put((String) key, (String) o);
			}
		}
		return meta;
	}

	@AtalaInternal
	static PdfTrapSetting toTrapSetting(MLTrapSetting mlTrapSetting) {
		switch (mlTrapSetting) {
		case TRUE:
			return PdfTrapSetting.TRUE;
		case FALSE:
			return PdfTrapSetting.FALSE;
		case NONE:
			return PdfTrapSetting.NONE;
		case UNKNOWN:
			return PdfTrapSetting.UNKNOWN;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Appends the contents of the PdfDocumentMetadata to a stream.
	 * 
	 * @param s
	 *            The output stream.
	 * @param overwrite
	 *            True to merge this metadata into the existing document
	 *            information, overwriting matching entries; false to replace
	 *            the existing document information.
	 */
	public void append(ImageOutputStream s, boolean overwrite)
			throws IOException {
		if (s == null) {
			throw new IllegalArgumentException(PdfDocumentMetadata.strings[10]);
		}

		MLPdfDocument doc = new MLPdfDocument(s);
		PdfDocumentWriter gen = new PdfDocumentWriter(s, doc.getXrefTable());
		gen.addNewXrefTable();

		if (overwrite && doc.getTrailer().getInfo() != null) {
			gen.setDocumentInformation((DocumentInformation) doc.getTrailer()
					.getInfo().clone());
			DocumentInformation newDocInfo = DocumentInformation
					.fromPdfDocumentMetadata(this);
			gen.getDocumentInformation().merge(newDocInfo);
		} else {
			gen.setDocumentInformation(DocumentInformation
					.fromPdfDocumentMetadata(this));
		}
		gen.getReference(gen.getDocumentInformation());
		gen.appendNewObjects(doc);
		gen.getWriter().flush();
	}

	private static final String[] strings;
	static {
		// Each message is decoded with a repeating five-character XOR key.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "" };
		String[] z = new String[14];
		for (int n = 0; n < encoded.length; n++) {
			char[] cArray = encoded[n].toCharArray();
			for (int ii = 0; ii < cArray.length; ii++) {
				char c;
				switch (ii % 5) {
				case 0:
					c = '}';
					break;
				case 1:
					c = 6;
					break;
				case 2:
					c = 31;
					break;
				case 3:
					c = '0';
					break;
				default:
					c = '\u0012';
					break;
				}
				cArray[ii] = (char) (cArray[ii] ^ c);
			}
			z[n] = new String(cArray).intern();
		}
		strings = z;
	}
}
