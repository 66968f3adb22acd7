package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.midlevel.MLPdfDocument;
import com.ixleza.pdfdoc.midlevel.PdfCatalog;
import com.ixleza.pdfdoc.midlevel.MLPdfOutlineNode;
import com.ixleza.pdfdoc.midlevel.MLPdfOutlineItem;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

/**
 * Represents a full bookmark tree in the PDF document.
 */
public class PdfBookmarkTree implements Validatable {
	private PdfBookmarkList bookmarks;

	/**
	 * Initializes a new instance of the {@link PdfBookmarkTree} class.
	 */
	public PdfBookmarkTree() {
		setBookmarks(new PdfBookmarkList());
	}

	/**
	 * Gets a list of bookmarks in the PDF document.
	 */
	public final PdfBookmarkList getBookmarks() {
		return bookmarks;
	}

	private void setBookmarks(PdfBookmarkList value) {
		bookmarks = value;
	}

	/**
	 * Initializes a new instance of the {@link PdfBookmarkTree} class using
	 * {@link MLPdfOutlineNode}.
	 * 
	 * @param doc
	 *            The {@link MLPdfDocument} containing the "outline tree".
	 * @param outline
	 *            The {@link MLPdfOutlineNode} instance.
	 */
	@AtalaInternal
	public static PdfBookmarkTree fromMLPdfOutline(MLPdfDocument doc,
			MLPdfOutlineNode outline) {
		PdfBookmarkTree bookmarkTree = new PdfBookmarkTree();

		for (MLPdfOutlineItem item = outline.getFirst(); item != null; item = item
				.getNext()) {
			PdfBookmark bookmark = PdfBookmark.fromMLPdfOutlineItem(doc, item);
			if (bookmark != null) {
				bookmarkTree.getBookmarks().add(bookmark);
			}

			if (item == outline.getLast()) {
				break;
			}
		}
		return bookmarkTree;
	}

	/**
	 * Converts an instance of {@link PdfBookmarkTree} to
	 * {@link MLPdfOutlineNode}
	 * 
	 * @param doc
	 *            The {@link PdfCatalog} being generated
	 * @param generator
	 *            The {@link PdfDocumentWriter} being used for generation
	 */
	@AtalaInternal
	public MLPdfOutlineNode toMLPdfOutline(PdfCatalog doc,
			PdfDocumentWriter generator) {
		if (getBookmarks().size() == 0) {
			return null;
		}

		MLPdfOutlineNode result = new MLPdfOutlineNode();
		MLPdfOutlineItem previousSiblingProxy = null;

		MLPdfOutlineItem firstChild = null;
		MLPdfOutlineItem lastChild = null;

		for (int i = 0; i < getBookmarks().size(); i++) {
			PdfBookmark bookmark = getBookmarks().get(i);
			if (bookmark == null)
				throw new PdfException(strings[1]);

			MLPdfOutlineItem bookmarkProxy = bookmark.toMLPdfOutlineItem(doc,
					result, generator);
			if (bookmarkProxy == null)
				throw new PdfException(strings[0]);

			if (i == 0) {
				firstChild = bookmarkProxy;
			}

			if (i == getBookmarks().size() - 1) {
				lastChild = bookmarkProxy;
			}

			if (previousSiblingProxy != null) {
				bookmarkProxy.setPrev(previousSiblingProxy);
				previousSiblingProxy.setNext(bookmarkProxy);
			}
			previousSiblingProxy = bookmarkProxy;
		}

		result.setFirst(firstChild);
		result.setLast(lastChild);
		result.calculateCount();

		return result;
	}

	public RepairContext makeRepairContext(Object rootObject) {
		if (rootObject instanceof com.ixleza.pdfdoc.midlevel.PdfDocument) {
			return new BookmarkRepairContext(rootObject);
		}

		if (rootObject instanceof PdfGeneratedDocument) {
			return new BookmarkRepairContext(rootObject);
		}

		throw new IllegalArgumentException(strings[3]
				+ rootObject.getClass().getName());
	}

	public void validate(ProblemList problems, RepairContext context) {
		BookmarkRepairContext bCtx = com.ixleza.internals.reflection.TypeCast
				.as(context, BookmarkRepairContext.class);
		if (bCtx == null)
			throw new IllegalArgumentException(strings[2]
					+ context.getClass().getName());

		for (PdfBookmarkResult item : new PdfBookmarkVisitor(this, false)) {
			RepairContext itemCtx = item.getBookmark().makeRepairContext(bCtx);
			item.getBookmark().validate(problems, itemCtx);
		}
	}

	private static final String[] strings;
	static {
		// Each message is decoded with a repeating five-character XOR key.
		String[] encoded = { "", "", "", "" };
		String[] z = new String[4];
		for (int n = 0; n < encoded.length; n++) {
			char[] cArray = encoded[n].toCharArray();
			for (int ii = 0; ii < cArray.length; ii++) {
				char c;
				switch (ii % 5) {
				case 0:
					c = 'o';
					break;
				case 1:
					c = '\u0016';
					break;
				case 2:
					c = '\u0013';
					break;
				case 3:
					c = '1';
					break;
				default:
					c = 'd';
					break;
				}
				cArray[ii] = (char) (cArray[ii] ^ c);
			}
			z[n] = new String(cArray).intern();
		}
		strings = z;
	}
}
