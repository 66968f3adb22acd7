package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/// A sound annotation holds a sound object to be played.
/// \ingroup soundannotation_class
@AtalaInternal
public class SoundAnnotation extends MarkupAnnotation
{
    /// Initializes a sound annotation.
    public SoundAnnotation()
    {
        setAnnotSubType(AnnotationSubtype.SOUND);
    }
    
    /// A sound object to play.
    private Sound sound;
    
    /// Gets the sound object of this annotation.
    /// \ingroup soundannotation_properties
    @PdfProperty( flags = 1 )
    public final Sound getSound()
    {
        return sound;
    }

    /// Sets the sound object for this annotation.
    /// \ingroup soundannotation_properties
    public final void setSound(Sound value)
    {
        sound = value;
    }

    /// The name of the sound annotation.
    private String name;
    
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
                case 0: key = 26; break;
                case 1: key = 49; break;
                case 2: key = 59; break;
                case 3: key = 4; break;
                default: key = 119; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }
    
    /// Gets the name of the sound annotation.
    @PdfProperty( flags = 12 )
    public final String getName()
    {
        return name;
    }

    /// Sets the name of the sound annotation.
    /// \ingroup soundannotation_properties
    public final void setName(String value)
    {
        name = value;
    }

    /// The default value of the Name property.
    public static String defaultName()
    {
        return defaultName;
    }
}
