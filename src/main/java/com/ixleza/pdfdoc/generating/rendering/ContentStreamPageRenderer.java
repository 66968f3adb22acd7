/*
 * Writes a page's drawing as PDF content-stream operators through a ContentStreamWriter, and keeps
 * a stack of GraphicsState objects so that color changes equal to the current state can be
 * skipped. The constructor builds the drawing and text surfaces with a reference to this renderer,
 * so drawing and text calls come back here. Font, image, template and color-space keys are checked
 * against the global resources and then mapped to page-local names through LocalResources, and
 * font use also records each character per local font. gSave and gRestore change the state stack
 * and the writer together, so the two stay in step.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.internals.reflection.TypeCast;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorValue;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.LocalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.colors.PdfColorSpaceResource;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageResource;
import com.ixleza.pdfdoc.generating.resourcehandling.templates.PdfTemplateResource;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.pdfdoc.midlevel.ContentStreamWriter;
import com.ixleza.pdfdoc.midlevel.MLPdfPage;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;

import java.util.Stack;

/**
 * Renderer for one content stream. Global resources come from the superclass, and page-local
 * names, the page and the document writer context are held here.
 */
@AtalaInternal
public class ContentStreamPageRenderer extends PdfPageRenderer {
	private static final String emptyPrefix = "";
	private static final String emptySuffix = "";
	private ContentStreamWriter graphics;
	/**
	 * The top entry is the current graphics state. The constructor and wipeOutExistingGraphics
	 * each leave one base entry, and every gSave pushes a copy on top of it.
	 */
	private Stack<GraphicsState> gStateStack;
	private LocalResources localResources;
	private MLPdfPage mlPdfPage;
	private PdfDocumentWriter context;
	private boolean embedGeneratedContent;

	/**
	 * Error texts looked up by index at each throw site. Indices 0 to 16 are used, matching the
	 * array size set in the static block.
	 */
	private static final String[] messages;

	static {
		String[] msgs = new String[17];
		msgs[0] = decode("");
		msgs[1] = decode("");
		msgs[2] = decode("");
		msgs[3] = decode("");
		msgs[4] = decode("");
		msgs[5] = decode("");
		msgs[6] = decode("");
		msgs[7] = decode("");
		msgs[8] = decode("");
		msgs[9] = decode("");
		msgs[10] = decode("");
		msgs[11] = decode("");
		msgs[12] = decode("");
		msgs[13] = decode("");
		msgs[14] = decode("");
		msgs[15] = decode("");
		msgs[16] = decode("");
		messages = msgs;
	}

	// Message strings are stored XOR-encoded with a five-value repeating key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			// The key depends only on the position modulo 5. For example, positions 2 and 7 both
			// use the case 2 key.
			switch (pos % 5) {
				case 0:
					key = 77;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 90;
					break;
			}
			// XOR with the same key reverses itself, so applying it twice gives back the input
			// character.
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Rejects a null local-resources, page or context argument with IllegalArgumentException,
	 * checking them in that order, before any surface or writer is made.
	 */
	public ContentStreamPageRenderer(GlobalResources resources,
			LocalResources localResources,
			PdfDocumentWriter context,
			MLPdfPage mlPdfPage, boolean embedGeneratedContent) {
		super(resources);
		if(localResources==null) {
			throw new IllegalArgumentException(messages[14]);
		}
		setLocalResources(localResources);
		if(mlPdfPage==null) {
			throw new IllegalArgumentException(messages[15]);
		}
		setMLPdfPage(mlPdfPage);
		if(context==null) {
			throw new IllegalArgumentException(messages[16]);
		}
		setContext(context);
		// Both surfaces receive this renderer, so they reach its writer, state and resource
		// lookups through it.
		setDrawingSurface(new ContentStreamSurface(this));
		setTextSurface(new ContentStreamTextSurface(this));
		setGraphics(new ContentStreamWriter());
		getGraphics().setMatrixPrecision(5);
		getGraphics().setLinePrecision(5);
		getGraphics().setFontPrecision(5);
		getGraphics().setColorPrecision(5);
		gStateStack = new Stack<GraphicsState>();
		// A base state is pushed so that getGState and the color comparisons have a current state
		// before any gSave.
		gStateStack.push(new GraphicsState());
		setEmbedGeneratedContent(embedGeneratedContent);
	}

	/**
	 * A name in unicode mode gets both the prefix and the suffix, and any other name gets only the
	 * prefix.
	 */
	private String decorateResourceName(String name, boolean unicode) {
		if(unicode) {
			return emptyPrefix + name + emptySuffix;
		} else {
			return emptyPrefix + name;
		}
	}

	@AtalaInternal
	public String referToFont(String fontName, boolean unicode) {
		// The font must already be registered globally. Otherwise a PdfException with the key
		// embedded in the message is thrown.
		if(!getGlobalResources().getFonts().contains(fontName)) {
			throw new PdfException(messages[9]+fontName+messages[8]);
		}
		// LocalResources supplies the page-local name for the global font, and that name is then
		// decorated to match the unicode flag.
		return decorateResourceName(getLocalResources().getFonts().localResourceNameForGlobalResource(fontName,  getGlobalResources()),unicode);
	}

	@AtalaInternal
	public String referToImage(String imageKey) {
		if(!getGlobalResources().getImages().contains(imageKey)) {
			throw new PdfException(messages[4]+imageKey+messages[3]);
		}
		PdfImageResource r = getGlobalResources().getImages().get(imageKey);
		// The returned name is the page-local one, not the global key.
		return getLocalResources().getImages().localResourceNameForGlobalResource(imageKey,  getGlobalResources());
	}

	@AtalaInternal
	String referToTemplate(String templateKey) {
		if(!getGlobalResources().getTemplates().contains(templateKey)) {
			throw new PdfException(messages[6]+templateKey+messages[5]);
		}
		PdfTemplateResource r = getGlobalResources().getTemplates().get(templateKey);
		return getLocalResources().getTemplates().localResourceNameForGlobalResource(templateKey,  getGlobalResources());
	}

	@AtalaInternal
	public String referToColorSpace(String colorSpaceKey) {
		// A null key gives null, and applyColorSpace takes that as the sign to write the value's
		// own color space instead of a named resource.
		if (colorSpaceKey == null) {
			return null;
		}
		if (!getGlobalResources().getColorSpaces().contains(colorSpaceKey)) {
			throw new PdfException(messages[1]+colorSpaceKey+messages[0]);
		}
		PdfColorSpaceResource r = getGlobalResources().getColorSpaces()
				.get(colorSpaceKey);
		return (getLocalResources().getColorSpaces().localResourceNameForGlobalResource(colorSpaceKey,  getGlobalResources()));
	}

	@AtalaInternal
	public boolean isUnicodeLocalFontName(String localFontName) {
		// Recognises a decorated local name by its leading prefix.
		return localFontName.startsWith(emptyPrefix);
	}

	@AtalaInternal
	public String reportGlobalCharactersUsed(String fontKey, String chars) {
		// Decoration is used if the text itself needs unicode or if the current state's font name
		// already carries the unicode prefix.
		boolean unicodeDecorations = getTextSurface().textIsUnicode(chars)
				|| isUnicodeLocalFontName(getGState().getLocalFontName());
		String localFontName = 
				getLocalResources().getFonts()
						.localResourceNameForGlobalResource(fontKey,
								getGlobalResources());
		// Each character, repeats included, is passed to the glyph usage of the local font name,
		// so later steps know which glyphs the page used.
		for (int charIndex = 0; charIndex < chars.length(); charIndex++) {
			char currentChar = chars.charAt(charIndex);
			recordGlyphUsage(localFontName, currentChar);
		}
		return decorateResourceName(localFontName, unicodeDecorations);
	}

	private void recordGlyphUsage(String localFontName, char currentChar) {
		getLocalResources().getFonts()
				.getGlyphUsage(localFontName).add(currentChar);
	}

	@Override
	public void gSave() {
		// Pushes a copy of the current state, so changes made after the save don't alter the state
		// that gRestore brings back.
		gStateStack.push(new GraphicsState(gStateStack.peek()));
		getGraphics().gSave();
	}

	@Override
	public void gRestore() {
		// Every gRestore must match an earlier gSave. Popping the base entry leaves the stack
		// empty, and getGState then fails on peek.
		gStateStack.pop();
		getGraphics().gRestore();
	}

	/**
	 * Hook called when the drawing surface starts, with no work to do here.
	 */
	public void drawingSurfaceBegun() {
		;
	}

	/**
	 * Hook called when the drawing surface ends, also with no work here.
	 */
	public void drawingSurfaceEnded() {
		;
	}

	public final ContentStreamWriter getGraphics() {
		return graphics;
	}

	public final void setGraphics(ContentStreamWriter graphics) {
		this.graphics = graphics;
	}

	/**
	 * Swaps in a new writer and resets the stack to a single default state, so this renderer no
	 * longer refers to any operators written before.
	 */
	public void wipeOutExistingGraphics() {
		setGraphics(new ContentStreamWriter());
		gStateStack.clear();
		gStateStack.push(new GraphicsState());
	}

	public GraphicsState getGState() {
		return gStateStack.peek();
	}

	public final LocalResources getLocalResources() {
		return localResources;
	}

	private final void setLocalResources(LocalResources localResources) {
		this.localResources = localResources;
	}

	public final MLPdfPage getMLPdfPage() {
		return mlPdfPage;
	}

	private final void setMLPdfPage(MLPdfPage mlPdfPage) {
		this.mlPdfPage = mlPdfPage;
	}

	public final PdfDocumentWriter getContext() {
		return context;
	}

	public final void setContext(PdfDocumentWriter context) {
		this.context = context;
	}

	public final boolean getEmbedGeneratedContent() {
		return embedGeneratedContent;
	}

	public final void setEmbedGeneratedContent(
			boolean embedGeneratedContent) {
		this.embedGeneratedContent = embedGeneratedContent;
	}

	/**
	 * Two named resources differ only when their names differ. If exactly one is named they always
	 * differ. If neither is named, the color-space values are compared by reference.
	 */
	private boolean hasDifferentColorSpace(PdfColorValue a, PdfColorValue b) {
		boolean aHasNullResourceName = a.getColorSpaceResourceName() == null;
		boolean bHasNullResourceName = b.getColorSpaceResourceName() == null;
		if(!aHasNullResourceName && !bHasNullResourceName) {
			return !a.getColorSpaceResourceName().equals(b.getColorSpaceResourceName());
		} else if(!aHasNullResourceName && bHasNullResourceName) {
			return true;
		} else if(aHasNullResourceName && !bHasNullResourceName) {
			return true;
		} else {
			return a.getColorSpace() != b.getColorSpace();
		}
	}

	/**
	 * A named color space is written through its local resource name. Without a name, the value's
	 * own color space is written directly.
	 */
	private void applyColorSpace(PdfColorValue pdfColorValue, boolean forStroke) {
		String colorSpaceResourceName = referToColorSpace(pdfColorValue
				.getColorSpaceResourceName());
		if (colorSpaceResourceName != null) {
			getGraphics().setColorSpace(colorSpaceResourceName, forStroke);
		} else {
			getGraphics().setColorSpace(pdfColorValue.getColorSpace(),
					forStroke);
		}
	}

	private boolean hasDifferentChannels(PdfColorValue a, PdfColorValue b) {
		return channelsDiffer(a.getChannels(), b.getChannels());
	}

	@Override
	public void applyFillColorToGraphics(PdfColor color) {
		if (color == null) {
			throw new IllegalArgumentException(messages[12]);
		}
		PdfColorValue colorValue = TypeCast.as(color,
				PdfColorValue.class);
		if (colorValue == null) {
			throw new PdfException(String.format(messages[13],
					new Object[] { color.getClass().getName() }));
		}
		// For a device color, the fill is written if the current fill isn't a device color or its
		// channels differ. The color-space check below can then also apply.
		if(colorValue.isDeviceColorSpace()) {
			if(!getGState().getFillColor().isDeviceColorSpace()
					|| hasDifferentChannels(colorValue, getGState().getFillColor())) {
				applyFillColor(colorValue);
			}
		}
		// A changed color space must be written before the channel values, because the values are
		// read in that color space. Matching spaces with new channels need only the color.
		if(hasDifferentColorSpace(colorValue,getGState().getFillColor())) {
			applyColorSpace(colorValue,false);
			applyFillColor(colorValue);
		} else if (hasDifferentChannels(colorValue,getGState().getFillColor())) {
			applyFillColor(colorValue);
		}
	}

	private void applyFillColor(PdfColorValue newFillColor) {
		// Stores a copy in the state, so later changes to the caller's object don't affect the
		// comparisons.
		getGState().setFillColor(new PdfColorValue(newFillColor));
		boolean isDeviceColorSpace = newFillColor.isDeviceColorSpace();
		// The channel count chooses the operator: 1, 3 or 4 values, with device spaces using
		// setColor and others using setColor1, setColor3 or setColor4.
		switch(newFillColor.getChannels().length) {
		case 1:
			if(isDeviceColorSpace) {
				getGraphics().setColor(newFillColor.getChannels()[0]);
			} else {
				getGraphics().setColor1(newFillColor.getChannels()[0]);
			}
			break;
		case 3:
			if(isDeviceColorSpace) {
				getGraphics().setColor(newFillColor.getChannels()[0],	newFillColor.getChannels()[1],	newFillColor.getChannels()[2]);
			} else {
				getGraphics().setColor3(newFillColor.getChannels()[0],	newFillColor.getChannels()[1],	newFillColor.getChannels()[2]);
			}
			break;
		case 4:
			if(isDeviceColorSpace) {
				getGraphics().setColor(newFillColor.getChannels()[0],	newFillColor.getChannels()[1],	newFillColor.getChannels()[2], newFillColor.getChannels()[3]);
			} else {
				getGraphics().setColor4(newFillColor.getChannels()[0],	newFillColor.getChannels()[1],	newFillColor.getChannels()[2], newFillColor.getChannels()[3]);
			}
			break;
		// Any other count, for example 2 or 0 channels, raises PdfException.
		default:
			throw new PdfException(messages[2]);
		}
	}

	@Override
	public void applyStrokeColorToGraphics(PdfColor color) {
		if (color == null) {
			throw new IllegalArgumentException(messages[11]);
		}
		PdfColorValue colorValue = TypeCast.as(color,
				PdfColorValue.class);
		if (colorValue == null) {
			throw new PdfException(String.format(messages[10],
					new Object[] { color.getClass().getName() }));
		}
		if(colorValue.isDeviceColorSpace()) {
			// The stroke is skipped only when the current stroke is also a device color with equal
			// channels. Otherwise it is written and the method returns.
			if(getGState().getStrokeColor().isDeviceColorSpace()
					&& !hasDifferentChannels(colorValue, getGState().getStrokeColor())) {
				return;
			}
			applyStrokeColor(colorValue);
			return;
		}
		// Color space first, then values, for the same reason as in the fill path.
		if(hasDifferentColorSpace(colorValue,getGState().getStrokeColor())) {
			applyColorSpace(colorValue,true);
			applyStrokeColor(colorValue);
		} else if (hasDifferentChannels(colorValue,getGState().getStrokeColor())) {
			applyStrokeColor(colorValue);
		}
	}

	/**
	 * Lengths are compared first, so {0,0,0} and {0,0,0,0} differ without any value check. Values
	 * are then compared with exact equality, so 0.5 and 0.50001 count as different.
	 */
	private boolean channelsDiffer(double[] channels1, double[] channels2) {
		if (channels1.length != channels2.length) {
			return true;
		}
		for (int channelIndex=0; channelIndex < channels2.length; channelIndex++) {
			if (channels1[channelIndex] != channels2[channelIndex]) {
				return true;
			}
		}
		return false;
	}

	private void applyStrokeColor(PdfColorValue newStrokeColor) {
		// The state keeps its own copy, the same as in applyFillColor.
		getGState().setStrokeColor(new PdfColorValue(newStrokeColor));
		boolean isDeviceColorSpace = newStrokeColor.isDeviceColorSpace();
		switch(newStrokeColor.getChannels().length) {
		case 1:
			if(isDeviceColorSpace) {
				getGraphics().setStrokeColor(newStrokeColor.getChannels()[0]);
			} else {
				getGraphics().setStrokeColor1(newStrokeColor.getChannels()[0]);
			}
			break;
		case 3:
			if(isDeviceColorSpace) {
				getGraphics().setStrokeColor(newStrokeColor.getChannels()[0],	newStrokeColor.getChannels()[1],	newStrokeColor.getChannels()[2]);
			} else {
				getGraphics().setStrokeColor3(newStrokeColor.getChannels()[0],	newStrokeColor.getChannels()[1],	newStrokeColor.getChannels()[2]);
			}
			break;
		case 4:
			if(isDeviceColorSpace) {
				getGraphics().setStrokeColor(newStrokeColor.getChannels()[0],	newStrokeColor.getChannels()[1],	newStrokeColor.getChannels()[2], newStrokeColor.getChannels()[3]);
			} else {
				getGraphics().setStrokeColor4(newStrokeColor.getChannels()[0],	newStrokeColor.getChannels()[1],	newStrokeColor.getChannels()[2], newStrokeColor.getChannels()[3]);
			}
			break;
		// Any other channel count raises PdfException.
		default:
			throw new PdfException(messages[7]);
		}
	}

	@Override
	protected PdfPageRenderer llMakeDrawingTemplateRenderer(DrawingTemplate template) {
		LocalResources localResources =
				new LocalResources(getLocalResources().getDocumentResourceMap(),
						template.getImportResourceInfo());
		return new ContentStreamPageRenderer(getGlobalResources(),localResources,getContext(),getMLPdfPage(), getEmbedGeneratedContent());
	}
}
