package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/// Text annotations represent "sticky notes" attached to a point in the PDF document.
/// \ingroup textannotation_class
@AtalaInternal
public class TextAnnotation extends Annotation
{
    private boolean open;

    private String name;
    
    private String state;
    
    private String stateModel;
    
    private static final String defaultName =
        decode("");

    /// Decodes an obfuscated string constant.
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        int index = 0;
        if (chars.length > 0)
        do
        {
            int key;
            switch (index % 5)
            {
                case 0: key = 65; break;
                case 1: key = 58; break;
                case 2: key = 86; break;
                case 3: key = 33; break;
                default: key = 36; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    /// Initializes a text annotation.
    public TextAnnotation()
    {
        name = defaultName;

        setAnnotSubType(AnnotationSubtype.TEXT);
    }

    /// Initializes a text annotation with a specific contents value
    /// \param contents Contents of annotation when popup appears
    /// \param title Title of the annotation when popup appears
    public TextAnnotation(String contents, String title)
    {
        this();
        setContents(contents);
        setT(title);
    }

    /// Initializes a text annotation with a specific contents value
    /// \param contents Contents of annotation when popup appears
    public TextAnnotation(String contents)
    {
        this(contents, null);
    }

    /// Gets a flag specifying whether to display the annotation's pop-up window when the page is opened.
    @PdfProperty( flags = 4 )
    public final boolean getOpen()
    {
        return open;
    }

    /// Sets a flag specifying whether to display the annotation's pop-up window when the page is opened.
    public final void setOpen(boolean value)
    {
        open = value;
    }

    public static boolean defaultOpen()
    {
        return false;
    }

    /// Gets the name of an icon that shall be used in displaying the annotation.
    /// \ingroup textannotation_properties
    @PdfProperty( flags = 12 )
    public final String getName()
    {
        return name;
    }

    /// Sets the icon that will be used to display the annotation. 
    /// \ingroup textannotation_properties
    public final void setName(String value)
    {
        name = value;
    }

    /// Gets the state of this annotation.
    @PdfProperty( flags = 4, version = 1.5 )
    public final String getState()
    {
        return state;
    }

    /// Sets the state of this annotation.
    public final void setState(String value)
    {
        state = value;
    }

    /// Gets the state model of this annotation.
    @PdfProperty( flags = 4, version = 1.5 )
    public final String getStateModel()
    {
        return stateModel;
    }

    /// Sets the state model of this annotation.
    /// \ingroup textannotation_properties
    public final void setStateModel(String value)
    {
        stateModel = value;
    }

}
