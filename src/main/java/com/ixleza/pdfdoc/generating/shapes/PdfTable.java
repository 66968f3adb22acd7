/*
 * Lays out a grid of text rows inside a fixed rectangle and draws it on a page. A caller supplies
 * row data through addRows. fill then measures text with a font manager, builds a header row and
 * as many data rows as fit above the bottom of the bounds, and stores them in _filledRows. render
 * draws those stored rows with grid lines and an optional border, so fill must run first. Cell
 * values come from a HashMap keyed by column key or from zero-argument methods found by
 * reflection. Exception messages are read by index from a static table that is built when the
 * class loads.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfRenderable;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontManager;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontResource;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.midlevel.FieldNameResolver;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Y coordinates decrease as rows move down the page: each row's location is its top-left corner,
 * and the next row starts at that Y minus the row height.
 */
public class PdfTable implements PdfRenderable, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Source of row objects: addRows creates it, fill pulls rows from it, and the copy constructor
     * shares the same instance.
     */
    @AtalaInternal
    public TableInput _tableInput = null;

    /**
     * Zero means not yet computed; getLineHeight fills it in lazily from font metrics once a font
     * manager is available.
     */
    private double lineHeight = 0d;
    
	private PdfTableColumnCollection columns = new PdfTableColumnCollection();

	/**
	 * Set by fill and not serialized, so after deserialization getResourceName and the lazy line
	 * height need fill to run again.
	 */
	private transient PdfFontManager fontManager = null;

	// Access this through getResourceName, which adds the font to the font manager.
	private HashMap<String, String> resourceNames = new HashMap<String, String>();

    /**
     * Passed to String.split, which reads it as a regular expression.
     */
    private String lineSeparator = "\n";
    
    /**
     * Rebuilt on each fill call and read by render; holds the optional header row followed by the
     * data rows that fit.
     */
    @AtalaInternal
	public ArrayList<TableRow> _filledRows = new ArrayList<TableRow>();

    /**
     * Set at the start of fill before any early return, so render can see filled == true with an
     * empty row list and then draws nothing.
     */
    private boolean filled = false;

    /**
     * Field initializers run before this body, so setBounds replaces the empty default bounds and
     * immediately validates them; the font checks run only after both font values are set.
     */
    public PdfTable(PdfBounds bounds, String fontName, double fontSize)
    {
        setBounds(bounds);
        setFontName(fontName);
        setFontSize(fontSize);
        
        setBorderStyle(PdfTableBorderStyle.NONE);
        setBorderWidth(.1);
        setBorderColor(PdfColorFactory.fromRgb(0.0, 0.0, 0.0));
        setShowColumnHeadingRow(true);
        validateFontSettings();
    }

    /**
     * Assigning _tableInput shares the source's input object, so both tables pull rows from the
     * same input.
     */
    public PdfTable(PdfTable pdfTable)
    {
        setBounds(pdfTable.getBounds());
        setFontName(pdfTable.getFontName());
        setFontSize(pdfTable.getFontSize());
        getColumns().addAll(pdfTable.columns);
        setBorderColor(pdfTable.getBorderColor());
        setBorderStyle(pdfTable.getBorderStyle());
        setBorderWidth(pdfTable.getBorderWidth());
        setTextPaddingRight(pdfTable.getTextPaddingRight());
        setTextPaddingLeft(pdfTable.getTextPaddingLeft());
        setLineHeight(pdfTable.getLineHeight());
        setShowColumnHeadingRow(pdfTable.getShowColumnHeadingRow());
        validateFontSettings();
        _tableInput = pdfTable._tableInput;
    }
    
    /**
     * Rejects null bounds, empty bounds, and bounds narrower than one unit; the null check comes
     * first because the other two checks dereference the bounds.
     */
    private void validateBounds() {
		if (getBounds() == null)
        {
            throw new IllegalArgumentException(PdfTable.strings[10]);
        }
        if (getBounds().isEmpty())
        {
            throw new IllegalArgumentException(PdfTable.strings[9]);
        }
        if (getBounds().getWidth() < 1)
        {
            throw new IllegalArgumentException(PdfTable.strings[11]);
        }
	}
    
    /**
     * Requires a non-empty font name and a strictly positive size; a size of 0 is rejected.
     */
    private void validateFontSettings() {
        if (getFontName() == null || getFontName().length() == 0)
        {
            throw new IllegalArgumentException(PdfTable.strings[0]);
        }
        if (getFontSize() <= 0)
        {        	
            throw new IllegalArgumentException(PdfTable.strings[1]);
        }
	}
    
	/**
	 * Preconditions are a font manager, row input, and at least one column, and each missing one
	 * throws IllegalArgumentException. Each call clears the previous rows and the actual height,
	 * then places rows downward from the top of the bounds.
	 */
	public void fill(PdfFontManager fontManager)
    {
		if (fontManager == null) {
			throw new IllegalArgumentException(PdfTable.strings[13]);
		}
		if (_tableInput == null) {
			throw new IllegalArgumentException(PdfTable.strings[14]);
		}
        if (columns == null || columns.size() == 0)
        {
            throw new IllegalArgumentException(PdfTable.strings[12]);
        }
        this.filled = true;
        this.fontManager = fontManager;
        this.setActualHeight(0d);
        _filledRows.clear();
        PdfPoint startOfRow = new PdfPoint(getBounds().getLeft(), getBounds().getTop());
        // A top edge already below the bottom of the bounds yields no rows, though the table still
        // counts as filled.
        if (isBelowBottom(startOfRow))
        {
            return;
        }
        // Column widths are fitted to the bounds width once, and this adjusted collection is then
        // used for every row, including the header.
        PdfTableColumnCollection adjustedColumns = columns.calculateColumnWidths(getBounds().getWidth());
        double totalColumnsWidth = adjustedColumns.totalColumnWidths();
        if (this.getShowColumnHeadingRow())
        {
            TableRow headerRow = createHeaderRow(fontManager, startOfRow, adjustedColumns, totalColumnsWidth);
            // If the header does not fit, no data rows are placed either.
            if (wouldOverflowBottom(startOfRow, headerRow.getHeight()))
            {
                return;
            }
            _filledRows.add(headerRow);
            this.setActualHeight(this.getActualHeight() + headerRow.getHeight());
            startOfRow = advancePoint(startOfRow, headerRow.getHeight());
        }
        
        boolean firstRow = true;
        Object rowData = null;

        // The body runs at least once, so getNextRow is called before getHasMoreRows is first
        // checked.
        do
        {
            rowData = _tableInput.getNextRow(firstRow);
            TableRow r = createDataRow(rowData, fontManager, startOfRow, adjustedColumns, totalColumnsWidth);
            // The first data row is placed even when it overflows the bottom, so each fill places
            // at least one data row once the header fits. A later row that would overflow is
            // dropped before rowPlaced is called for it.
            if (!firstRow && wouldOverflowBottom(startOfRow, r.getHeight()))
            {
                break;
            }
            firstRow = false;
            _filledRows.add(r);
            _tableInput.rowPlaced();
            this.setActualHeight(this.getActualHeight() + r.getHeight());
            startOfRow = advancePoint(startOfRow, r.getHeight());
        }
        while (_tableInput.getHasMoreRows());
    }
    /**
     * Builds a row at the given top-left corner, copying the table's border and padding settings
     * and sizing its height from the row's values.
     */
    private TableRow createDataRow(Object rowData, PdfFontManager fontManager, PdfPoint positionTopLeft, PdfTableColumnCollection adjustedColumns, double totalColumnsWidth)
    {
        TableRow row = new TableRow(this, totalColumnsWidth, getFontName(), getFontSize(), fontManager);
        row.setColumns(adjustedColumns);
        Object[] rowValues = getRowData(rowData);
        row.setRowData(rowValues);
        row.setBorderStyle(getBorderStyle());
        row.setBorderWidth(getBorderWidth());
        row.setBorderColor(getBorderColor());
        row.setTextPaddingLeft(getTextPaddingLeft());
        row.setTextPaddingRight(getTextPaddingRight());
        row.setHeight(computeRowHeight(rowValues, adjustedColumns));
        row.setLocation(positionTopLeft);
        return row;
    }

    /**
     * Returns one value per entry of this.columns, in column order. computeRowHeight pairs value i
     * with column i of the adjusted collection, so both collections must keep the same order and
     * length.
     */
    @AtalaInternal
    public Object[] getRowData(Object rowData) 
    {		
        ArrayList<Object> values = new ArrayList<Object>();
        if (rowData instanceof HashMap<?, ?>)
        {
            @SuppressWarnings("unchecked")
			HashMap<String, Object> dict = (HashMap<String, Object>)rowData;
            for (PdfTableColumn col : this.columns)
            {
            	// containsKey is checked rather than relying on get, so a key present with a null
            	// value is accepted and a missing key throws.
            	if (!dict.containsKey(col.getKey()))
            	{
            		throw new IllegalArgumentException(PdfTable.strings[6] + col.getKey());
            	}
            	
                values.add(dict.get(col.getKey()));
            }
        }
        else
        {
        	// The method name is built from the strings[4] prefix plus the column key, passed
        	// through FieldNameResolver, and then looked up as a public no-argument method.
        	Class<?> cls = rowData.getClass();
            for (PdfTableColumn col : this.columns)
            {
                Method m = null;
                try {
                	String methodName = PdfTable.strings[4] + col.getKey();
                	Class<?>[] paramTypes = new Class<?>[]{  };
                	String actualMethodName = FieldNameResolver.resolve(methodName, cls, paramTypes);
                	
                	m = cls.getMethod(actualMethodName, paramTypes);
                }
                catch (NoSuchMethodException ex)
                {
                	// Do nothing; not found.
                }
                if (m == null)
                {
                	throw new IllegalArgumentException(PdfTable.strings[3] + col.getKey());
                }

                Object colValue = null;
                // Each reflection failure is rethrown as IllegalArgumentException with the column
                // key appended, and the original exception is not attached as the cause.
                try {
					colValue = m.invoke(rowData);
				} catch (IllegalAccessException e) {
					throw new IllegalArgumentException(PdfTable.strings[7] + col.getKey());
				} catch (IllegalArgumentException e) {
					throw new IllegalArgumentException(PdfTable.strings[5] + col.getKey());
				} catch (InvocationTargetException e) {
					throw new IllegalArgumentException(PdfTable.strings[2] + col.getKey());
				}
                
                values.add(colValue);
            }
        }
        return values.toArray();
    }


    /**
     * Calling render before fill throws PdfException, and an empty row list draws nothing.
     * Otherwise it draws the top line at the first row, each row followed by its horizontal lines,
     * then the bottom line at the last row.
     */
    @Override
    public void render(PdfPageRenderer pageRenderer)
    {
        if (!this.filled)
        {
            throw new PdfException(PdfTable.strings[8]);
        }
        
    	if (_filledRows == null || _filledRows.size() == 0)
    	{
    		return;
    	}
    		
    	PdfTableGridLines gridlines = new PdfTableGridLines(_filledRows.get(0).getColumns(), this.getBorderStyle(), this.getBounds(), this.getBorderColor(), this.getBorderWidth());
    	gridlines.drawTopGridLine(pageRenderer, _filledRows.get(0));

    	// Render the rows...
    	double totalHeight = 0;
    	for (TableRow r : _filledRows) {
    		r.render(pageRenderer);
    		gridlines.drawRowHorizontalGridLines(pageRenderer, r);
    		totalHeight += r.getHeight();
    	}
    	gridlines.drawBottomGridLine(pageRenderer, _filledRows.get(_filledRows.size() - 1));
    	
    	// Then render one border
    	if (this.getBorderStyle() != PdfTableBorderStyle.NONE) {
    		TableRow lastRow = _filledRows.get(_filledRows.size() - 1);
    		
            // The border bounds start at the table's left edge, with the bottom Y at the last
            // row's top minus its height. The width is given as 0 and the height is the summed row
            // heights. Example: a last row at Y 500 with height 20, and rows totalling 80, gives
            // bottom 480 and height 80.
            PdfBounds gridLinesBounds = new PdfBounds(this.getBounds().getLeft(), lastRow.getLocation().getY() - lastRow.getHeight(), 0, totalHeight);
            PdfTableGridLines gridLines = new PdfTableGridLines(lastRow.getColumns(), this.getBorderStyle(), gridLinesBounds, this.getBorderColor(), this.getBorderWidth());
            gridLines.render(pageRenderer);

    	}
    }
    

    /**
     * Example: leading 200, ascent 800, descent -200 at size 10 gives (200+800)*10/1000 -
     * 10*(-200)/1000 = 10 + 2 = 12 points.
     */
    @AtalaInternal
	public double getLineSpacing(PdfFontManager fontManager, String fontName, double fontSize)
	{
        PdfFontResource fontResource = getFontResource(fontManager, getResourceName(fontName));
		// Leading plus ascent, minus descent, scaled from 1000-unit font metrics to points.
        return (fontResource.getMetrics().getLeading() + fontResource.getMetrics().getAscent()) * fontSize / 1000.0 - (fontSize * fontResource.getMetrics().getDescent()) / 1000.0;
	}

	private PdfFontResource getFontResource(PdfFontManager fontManager, String resourceName) {
		return fontManager.get(resourceName);
	}

    /**
     * Always returns to the table's left edge. Example: top Y 700 and height 36 give a new top Y
     * of 664.
     */
    private PdfPoint advancePoint(PdfPoint topLeftOfRect, double height)
    {
        return new PdfPoint(this.getBounds().getLeft(), topLeftOfRect.getY() - height);
    }

    /**
     * The comparison is strict, so a point exactly on the bottom edge still counts as inside.
     */
    private boolean isBelowBottom(PdfPoint location)
    {
        if (location.getY() < getBounds().getBottom())
        {
            return true;
        }

        return false;
    }

    /**
     * A row whose bottom lands exactly on the bounds' bottom still fits. Example: Y 100, height
     * 20, bottom 80 gives 80, which is not less than 80.
     */
    private boolean wouldOverflowBottom(PdfPoint location, double rowHeight)
    {
        if ((location.getY() - rowHeight) < getBounds().getBottom())
        {
            return true;
        }

        return false;
    }


    /**
     * Returns the extra lines a segment needs beyond its first, as the floor of measured width
     * over column width. Example: width 250 in a 100-wide column gives 2; width 80 gives 0.
     */
    private int countLinesOfSegment(String segment, double columnWidth)
    {
        int result = 0;

        PdfFontResource font = getFontResource(this.fontManager, getResourceName(getFontName()));
        PdfPoint fontDims = font.getMetrics().measureText(getFontSize(), segment);

        double lines = fontDims.getX() / columnWidth;
        if (lines >= 1)
        {
    		result = (int) Math.floor(lines);
        }

        return result;
    }

    /**
     * Height is line height times one plus the largest extra-line count of any cell. Example: line
     * height 12 and cells needing 2 and 0 extra lines give 12*(2+1) = 36. Null values are measured
     * as empty text.
     */
    private double computeRowHeight(Object[] rowData, PdfTableColumnCollection columns)
    {
        int rowLines = 0;

        for (int i = 0; i < rowData.length; i++)
        {
            int colLines = getNumberOfLinesForText(Objects.toString(rowData[i], ""), columns.get(i).getWidth());

            if (colLines > rowLines)
            {
                rowLines = colLines;
            }
        }

        return getLineHeight() * (rowLines + 1);
    }

    /**
     * Counts matches of the pattern held in strings[17]; the pattern is compiled on every call.
     */
    private static int countNewlines(String text)
    {
        Pattern p = Pattern.compile(PdfTable.strings[17]);
        Matcher m = p.matcher(text);

        int count = 0;
        while (m.find())
        {
        	count++;
        }

    	return count;
    }

   /**
    * Adds the extra lines of each separator-split segment to the number of pattern matches.
    * Example: one match and two segments needing 0 and 1 extra lines give 1 + 0 + 1 = 2.
    */
   @AtalaInternal
    public int getNumberOfLinesForText(String text, double columnWidth)
    {
        int result = 0;

        int numNewline = countNewlines(text);
       
        if (numNewline > 0)
        {
        	String[] lines = text.split(this.lineSeparator);
            for (int i = 0; i < lines.length; i++)
            {
            	result += countLinesOfSegment(lines[i], columnWidth);
            }
        }
        else
        {
        	result += countLinesOfSegment(text, columnWidth);
        }
        result += numNewline;

        return result;
    }

    /**
     * The header text is each column's display text, and its height uses the body line height.
     */
    private TableRow createHeaderRow(PdfFontManager fontManager, PdfPoint positionTopLeft, PdfTableColumnCollection adjustedColumns, double totalColumnsWidth)
    {
        TableRow row = new TableRow(this, totalColumnsWidth, getFontName(), getFontSize(), fontManager);
        row.setColumns(adjustedColumns);
        ArrayList<String> rowValues = new ArrayList<String>();
        for (PdfTableColumn col : adjustedColumns)
        {
            rowValues.add(col.getDisplayText());
        }
    	// Use the header font if set, else derive one from the body font name
        String fontName;
        if (this.getHeaderFontName() != null)
        {
        	fontName = this.getHeaderFontName();
        }
        else
        {
        	// Without a header font, the name is the body font name with the strings[18] suffix
        	// appended.
        	fontName = this.getFontName() + PdfTable.strings[18];
        }
        // Called for its side effect: it registers the header font with the font manager before
        // the row uses it.
        getResourceName(fontName);
        
        row.setFontSize(this.getFontSize());
        row.setFontName(fontName);
        row.setRowData(rowValues.toArray());
        row.setBorderStyle(getBorderStyle());
        row.setBorderWidth(getBorderWidth());
        row.setBorderColor(getBorderColor());
        row.setTextPaddingLeft(getTextPaddingLeft());
        row.setTextPaddingRight(getTextPaddingRight());
        row.setHeight(computeRowHeight(rowValues.toArray(), adjustedColumns));
        row.setLocation(positionTopLeft);
        return row;
    }
    
    /**
     * Rejects null. The input object is created on the first call, and later calls add their rows
     * to the same input.
     */
    public void addRows(Iterable<?> dataSource)
    {
    	if (dataSource == null) {
    		throw new IllegalArgumentException();
    	}
    	if (_tableInput == null) {
    		_tableInput = new TableInput();
    	}
        _tableInput.addRows(dataSource);
    }

	public final boolean getShowColumnHeadingRow() {
		return showColumnHeadingRow;
	}

	public final void setShowColumnHeadingRow(boolean showColumnHeadingRow) {
		this.showColumnHeadingRow = showColumnHeadingRow;
	}

	private boolean showColumnHeadingRow;
	
	/**
	 * Needs _tableInput to be set, either by addRows or by the copy constructor.
	 */
	public final boolean getHasMoreRows() {
		return _tableInput.getHasMoreRows();
	}

	public final double getActualHeight() {
		return actualHeight;
	}

	public final void setActualHeight(double actualHeight) {
		this.actualHeight = actualHeight;
	}

	/**
	 * Sum of the heights of the rows placed by the last fill call, header included.
	 */
	private double actualHeight;

    @Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	private String name;

	public final PdfBounds getBounds() {
		return bounds;
	}

	public final void setBounds(PdfBounds bounds) {
		this.bounds = bounds;
        validateBounds();
	}

	private PdfBounds bounds = PdfBounds.empty();

	public final PdfTableColumnCollection getColumns() {
		return columns;
	}

	/**
	 * Computes and caches the line height only while it is still 0, a font manager is set, and the
	 * font settings are valid; before fill it returns 0 unless set explicitly.
	 */
	public final double getLineHeight() {
        if (lineHeight == 0  &&  fontManager != null  &&  getFontName() != null  &&  getFontName().length() != 0  &&  getFontSize() > 0)
        {
            setLineHeight(getLineSpacing(fontManager, getFontName(), getFontSize()));
        }
		return lineHeight;
	}
	
    public final void setLineHeight(double lineHeight)
    {
        this.lineHeight = lineHeight;
    }

	public final double getBorderWidth() {
		return borderWidth;
	}

	public final void setBorderWidth(double borderWidth) {
		this.borderWidth = borderWidth;
	}

	private double borderWidth;

	public final String getFontName() {
		return fontName;
	}

	public final void setFontName(String fontName) {
		this.fontName = fontName;
	}

	private String fontName;

	public final String getHeaderFontName() {
		return headerFontName;
	}

	public final void setHeaderFontName(String headerFontName) {
		this.headerFontName = headerFontName;
	}

	private String headerFontName;

	public final double getFontSize() {
		return fontSize;
	}

	public final void setFontSize(double fontSize) {
		this.fontSize = fontSize;
	}

	private double fontSize;

	public final double getTextPaddingLeft() {
		return textPaddingLeft;
	}

	public final void setTextPaddingLeft(double textPaddingLeft) {
		this.textPaddingLeft = textPaddingLeft;
	}

	private double textPaddingLeft;

	public final double getTextPaddingRight() {
		return textPaddingRight;
	}

	public final void setTextPaddingRight(double textPaddingRight) {
		this.textPaddingRight = textPaddingRight;
	}

	private double textPaddingRight;

	public final PdfColor getBorderColor() {
		return borderColor;
	}

	public final void setBorderColor(PdfColor borderColor) {
		this.borderColor = borderColor;
	}

	private PdfColor borderColor;

	public final PdfTableBorderStyle getBorderStyle() {
		return borderStyle;
	}

	public final void setBorderStyle(PdfTableBorderStyle borderStyle) {
		this.borderStyle = borderStyle;
	}

	private PdfTableBorderStyle borderStyle;

	/**
	 * Requires fill to have set the font manager. Each font name is added to the manager once and
	 * its resource name is cached, so repeat calls return the cached value. An IOException becomes
	 * IllegalArgumentException with the font name appended.
	 */
	@AtalaInternal
	public String getResourceName(String fontName) {
		if (fontManager == null)
		{
			throw new IllegalArgumentException(PdfTable.strings[16]);
		}
		
		String result = resourceNames.get(fontName);
		if (result != null) {
			return result;
		}
		
		try {
			result = fontManager.addFromFontName(fontName);
		} catch (IOException ex) {
			throw new IllegalArgumentException(PdfTable.strings[15] + fontName);
		}
		resourceNames.put(fontName, result);
		
		return result;	
	}

	/**
	 * Nineteen message entries, indexed by the exception sites and patterns above.
	 */
	private static final String[] strings;
	// Decodes the message table; each character is XORed with a repeating five-value key.
	static {
		String[] decoded = new String[19];
		String xorStr="";
		char[] xorBased = xorStr.toCharArray(); 
		String[] parts = decoded;
		int idx = 0;
		int xorIndex=0;
		int xorLen = xorBased.length;
		boolean bailLoop = false;
		// Each pass transforms the current entry, stores it, and moves to the next; the loop ends
		// after entry 18.
		while(!bailLoop) {
			// The key position restarts at 0 for each entry because i counts from the start of
			// that entry.
			for(int i=0;i<xorLen;i++) {
				char c = xorBased[i];
				int key = (int)0;
				switch(i%5) {
					case(0):
					key = 21; break;
					case(1):
					key = 80; break;
					case(2):
					key = 87; break;
					case(3):
					key = 27; break;
					default:
					key = 73; break;
				}			
				xorBased[i] = ((char)(c^key));
			}
			String tempStr = (new String(xorBased)).intern();
			// xorIndex starts at 0, so the default branch stores entry 0 and moves to 1. Cases 1
			// through 17 each store one entry and advance, and case 18 stores the last entry and
			// stops.
			switch(xorIndex) {
				case (1) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=2;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (2) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=3;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (3) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=4;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (4) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=5;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (5) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=6;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (6) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=7;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (7) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=8;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (8) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=9;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (9) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=10;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (10) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=11;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (11) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=12;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (12) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=13;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (13) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=14;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (14) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=15;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (15) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=16;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (16) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=17;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (17) : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=18;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
				case (18) : {
					parts[idx] = tempStr;
					bailLoop = true;
					break;
				}
				default : {
					parts[idx] = tempStr;
					parts = decoded;
					idx++;
					xorStr="";
					xorIndex=1;
					xorBased = xorStr.toCharArray();
					xorLen = xorBased.length;
					continue;
				}
			}
			// Reached only from case 18, whose break leaves the switch rather than the loop.
			bailLoop = true;
		}
		// Assigned once, after every slot of the array is filled.
		strings = decoded;
	}
}
