package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/// Stamp annotations display an image identified by a name.
@AtalaInternal
public class StampAnnotation extends Annotation
{
    private static final String[] lookupStrings = decode(new String[] {
            "",    // 0
            "",    // 1
            "",    // 2
            ""     // 3
            }
    );

    private static final String typeKey =
        decode("");

    /// Decodes the obfuscated string constants in place.
    private static String[] decode(String[] values)
    {
        for (int i = 0; i < values.length; i++)
        {
            values[i] = decode(values[i]);
        }
        return values;
    }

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
                case 0: key = 43; break;
                case 1: key = 51; break;
                case 2: key = 33; break;
                case 3: key = 19; break;
                default: key = 46; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }
    
    /// Initializes a stamp annotation.
    public StampAnnotation()
    {
        this(WritableName.fromString(lookupStrings[0]));
    }
    
    /// Initialize a stamp annotation.
    /// \param name A name for the stamp.
    public StampAnnotation(WritableName name)
    {
        this.name = name.getName();
        setAnnotSubType(AnnotationSubtype.STAMP);
    }
    
    @Override
    protected boolean hasOptionalValue(String propName,
                                             Object value, FieldProperties fieldProp)
    {
        if (propName.equals(lookupStrings[1]))
        {
            return name.equals(lookupStrings[2]);
        }
        else
        {
            return super.hasOptionalValue(propName, value, fieldProp);
        }
    }
    
    /// The name for this particular stamp.
    String name = lookupStrings[3];

    /// Gets the name of this StampAnnotation stamp.
    @PdfProperty( flags = 12 )
    public final String getName()
    {
        return name;
    }

    /// Sets the name of this StampAnnotation stamp
    /// \param value New value of name property.
    public final void setName(String value)
    {
        name = value;
    }

}
