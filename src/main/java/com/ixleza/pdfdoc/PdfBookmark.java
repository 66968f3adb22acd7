package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.actions.PdfAction;
import com.ixleza.pdfdoc.actions.PdfActionList;
import com.ixleza.pdfdoc.midlevel.MLPdfDocument;
import com.ixleza.pdfdoc.midlevel.MLPdfOutlineItem;
import com.ixleza.pdfdoc.midlevel.MLPdfOutlineNode;
import com.ixleza.pdfdoc.midlevel.PdfCatalog;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.products.AtalaInternal;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

import java.awt.Color;
import java.util.EnumSet;

/** Bookmark or outline item in a PDF document, these are typically displayed in a tree
 *  to allow the user to navigate the PDF.
 *
 */
public class PdfBookmark implements Validatable {
    private String text;
    private EnumSet<FontStyle> style;
    private Color color;
    private boolean open;
    private PdfActionList clickAction;
    private PdfBookmarkList children;

    /**
     * Create a bookmark with no text and no click action associated.
     */
    public PdfBookmark() {
        this("", null);
    }

    /**
     * Create a bookmark with the text and click action supplied.  The action can be <code>null</code> if no
     * action is to be associated with the bookmark.
     *
     * @param text the text to display in the bookmarks.
     *
     * @param action the {@link PdfAction} to run on click, or <code>null</code>
     */
    public PdfBookmark(String text, PdfAction action) {
        this(text, Color.BLACK, EnumSet.noneOf(FontStyle.class), action, false);
    }

    /**
     * Create a bookmark with the text and click action supplied.  The action can be <code>null</code> if no
     * action is to be associated with the bookmark.
     *
     * @param text the text to display in the bookmarks.
     *
     * @param color the text color for the bookmark
     * 
     * @param style the {@link FontStyle}s for the bookmark
     * 
     * @param action the {@link PdfAction} to run on click, or <code>null</code>
     * 
     * @param openState open state of the bookmark
     */
    public PdfBookmark(String text, Color color, EnumSet<FontStyle> style, PdfAction action, boolean openState) {
        setClickAction(new PdfActionList());
        if (action != null)
            getClickAction().add(action);
        setText(text);
        setStyle(style);
        setColor(color);
        setIsOpen(openState);
        setChildren(new PdfBookmarkList());
    }

    /** Get the text of the bookmark */
    public final String getText() {
        return text;
    }

    /** Set the bookmark text */
    public final void setText(String value) {
        text = value;
    }

    /** Get the style of the text */
    public final EnumSet<FontStyle> getStyle() {
        return style;
    }

    /** Set the style of the font */
    public final void setStyle(EnumSet<FontStyle> value) {
        style = EnumSet.noneOf(FontStyle.class);
        style.addAll(value);
    }

    /** Get the bookmark color */
    public final Color getColor() {
        return color;
    }

    /** Set the bookmark color */
    public final void setColor(Color value) {
        color = value;
    }

    /** Get the open state of the bookmark */
    public final boolean getIsOpen() {
        return open;
    }

    /** Set the open state of the bookmark */
    public final void setIsOpen(boolean value) {
        open = value;
    }

    /** Get the click action list of the bookmark.  This is never <code>null</code>.
     */
    public final PdfActionList getClickAction() {
        return clickAction;
    }

    /** Private setter */
    private final void setClickAction(PdfActionList value) {
        clickAction = value;
    }
    
    /** Get the bookmark children.  This is never <code>null</code> */
    public final PdfBookmarkList getChildren() {
        return children;
    }

    /** Private setter */
    private final void setChildren(PdfBookmarkList value) {
        children = value;
    }
    
 
    @AtalaInternal
    public static EnumSet<FontStyle> fromOutlineFlags(int flags) {
        EnumSet<FontStyle> style = EnumSet.noneOf(FontStyle.class);
        if ((flags & 1) != 0)
            style.add(FontStyle.ITALIC);
        if ((flags & 2) != 0)
            style.add(FontStyle.BOLD);
        return style;
    }

    @AtalaInternal
    public static int toOutlineFlags(EnumSet<FontStyle> style) {
        int flags = 0;
        if (style.contains(FontStyle.BOLD))
            flags |= 2;
        if (style.contains(FontStyle.ITALIC))
            flags |= 1;
        return flags;
    }
    
    @AtalaInternal
    public static PdfBookmark fromMLPdfOutlineItem(MLPdfDocument document,
                                                   MLPdfOutlineItem outlineItem)
    {
        if (outlineItem == null)
            return null;
        PdfBookmark bookmark = new PdfBookmark();
        if (outlineItem.getTitle() != null)
            bookmark.setText(outlineItem.getTitle());
        bookmark.setStyle(PdfBookmark.fromOutlineFlags(outlineItem.getF()));
        bookmark.setColor(outlineItem.getC());
        // only a positive count means open
        bookmark.setIsOpen(outlineItem.getCount() > 0);
        PdfActionList actions = PdfActionList.fromMLPdfOutlineItem(document, outlineItem);
        if (actions != null) 
            bookmark.getClickAction().addAll(actions);
        MLPdfOutlineItem element = outlineItem.getFirst();
        while (element != null) {
            PdfBookmark child = PdfBookmark.fromMLPdfOutlineItem(document, element);
            if (child != null)
                bookmark.getChildren().add(child);
            if (element == outlineItem.getLast())
                break;
            
            element = element.getNext();
        }
        return bookmark;
    }

    @AtalaInternal
    public MLPdfOutlineItem toMLPdfOutlineItem(PdfCatalog document,
            MLPdfOutlineNode parent,
            PdfDocumentWriter writer)
    {
        MLPdfOutlineItem newItem = new MLPdfOutlineItem();
        // set our data on the new item
        newItem.setTitle(getText());
        newItem.setParent(parent);
        newItem.setA(getClickAction().toMLPdfAction(document, writer));
        newItem.setC(getColor());
        newItem.setF(toOutlineFlags(getStyle()));
        MLPdfOutlineItem firstItem = null;
        MLPdfOutlineItem lastItem = null;
        MLPdfOutlineItem prevItem = null;
        // loop over the children, convert, setting parent/first/last/prev/next
        for (int i = 0; i < getChildren().size(); i++) {
            PdfBookmark child = getChildren().get(i);
            if (child == null)
                throw new PdfException(strings[0]);
            MLPdfOutlineItem childItem = child.toMLPdfOutlineItem(document, newItem, writer);
            if (childItem == null)
                throw new PdfException(strings[1]);
            if (i == 0)
                firstItem = childItem;
            if (i == getChildren().size() - 1)
                lastItem = childItem;
            // set prev/next if not first
            if (prevItem != null) {
                childItem.setPrev(prevItem);
                prevItem.setNext(childItem);
            }
            prevItem = childItem;
        }
        newItem.setFirst(firstItem);
        newItem.setLast(lastItem);
        newItem.calculateCount();
        if (!getIsOpen())
            newItem.setCount(-newItem.getCount());
        return newItem;
    }
    
    @Override
    public RepairContext makeRepairContext(Object doc) {
        if (doc instanceof DocumentRepairContext)
            return (DocumentRepairContext)doc;
        return new BookmarkRepairContext(doc);
    }

    @Override
    public void validate(ProblemList problems, RepairContext context) {
        RepairContext ctx = getClickAction().makeRepairContext(context);
        getClickAction().validate(problems, ctx);
    }

    private static final String[] strings;
    
    // decodes the string table
    static {
        String[] table = new String[2];
        String[] target = table;
        int index = 0;
        String s = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 108;
                                break;
                            case 1:
                                key = 66;
                                break;
                            case 2:
                                key = 6;
                                break;
                            case 3:
                                key = 20;
                                break;
                            default:
                                key = 22;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    String value = new String(buffer).intern();
                    int last = end;
                    switch (current) {
                        case 0:
                            target[index] = value;
                            strings = table;
                            break decode;
                        default:
                            target[index] = value;
                            target = table;
                            index = 1;
                            s = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
