package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyAccessor;
import com.ixleza.products.AtalaInternal;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.HashMap;

/// The circle annotation draws an oval.
@AtalaInternal
public class CircleAnnotation extends Annotation
{
    // Either an ellipse or a rectangle
    private boolean drawAsEllipse = false;
    
    /// Flag set when the interior color array was read from a loaded file
    private boolean initializedIC;
    
    /// Flag indicating whether the interior color is written as an array instead of as a color
    private boolean useICArray;
    
    /// Property used for storing the interior color, if used
    Color interiorColor = new Color(0,true);

    /// Property used for storing an array representing the interior color, if the IC property is not used
    private double[] icArray;

    /// Border effect style that specifies a special drawing style for the border of the annotation’s filled region
    private BorderEffect borderEffect = null;
    
    /// Rectangle difference property
    private Rectangle2D.Float rectDifference = new Rectangle2D.Float(0,0,0,0);
    
    /// Initialize a circle annotation from a floating point rectangle
    /// \param r rectangle to be used in places that require a rectangle specification.
    /// \param drawAsEllipse If true, draw an ellipse inside the rectangle, draw a rectangle if false
    protected CircleAnnotation(Rectangle2D.Float r, boolean drawAsEllipse)
    {
        setRect(r);
        setDrawAsEllipse(drawAsEllipse);
        setUseICArray(true);
    }

    /// Initialize a circle annotation from a floating point rectangle
    /// \param r rectangle to be used in places that require a rectangle specification.
    public CircleAnnotation(Rectangle2D.Float r)
    {
        this(r, false);
        setUseICArray(true);
    }
    
    /// Initialize a circle annotation with an empty rectangle.
    public CircleAnnotation()
    {
        this(new Rectangle2D.Float(0,0,0,0), false);
    }
    

    private static final String[] lookupStrings = decode(new String[] {
            "",    // 0
            "",    // 1
            "",    // 2
            ""     // 3
            }
    );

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
                case 0: key = 57; break;
                case 1: key = 117; break;
                case 2: key = 105; break;
                case 3: key = 31; break;
                default: key = 70; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    
    @Override
    protected boolean writeCustomProperty(String propName, Object realizedProperty, FieldProperties fieldProperties, HashMap<String, PdfValue> globalObjectAttributes, 
        ObjectReference reference, PdfDocumentWriter writer) throws IOException
    {
        if (propName.equals(lookupStrings[2]))
        {
            if (getUseICArray())
            {
                if (icArray != null) 
                {
                    ObjectWriter.writeName(propName, reference, writer);
                    ObjectWriter.writeArray(icArray, reference, writer, fieldProperties);
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return ObjectWriter.writeColorOptional(propName, interiorColor, reference, writer, interiorColor.getAlpha()!=0, fieldProperties);
            }
        }
        else if (propName.equals(lookupStrings[3]))
        {
            if (!rectDifference.isEmpty())
            {
                writer.getWriter().print(lookupStrings[1]);
                ObjectWriter.rectangleFloatWriter(rectDifference, reference, writer, fieldProperties);
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return super.writeCustomProperty(propName, realizedProperty, fieldProperties, globalObjectAttributes, reference, writer);
        }

    }
    
    @Override
    protected void initializeProperty(PdfDocument document, String propertyName, 
        PropertyAccessor property, FieldProperties fieldProperties, 
        PdfObject propertyValue, boolean indirect, PdfDictionary dict, ObjectReference docReference)
    {
        if (propertyName.equals(lookupStrings[0]))
        {
            Object element = ObjectWriter.fromFilePdfObject(document, propertyValue, indirect, docReference);
            if (element instanceof Object[])
            {
                double[] array = ObjectWriter.doubleArrayFromArrayOfPdfNumber(element);
                if (array != null)
                {
                    icArray = array;
                    setUseICArray(true);
                    initializedIC = true;
                    return;
                }
            }
        }
        super.initializeProperty(document, propertyName, property, fieldProperties, propertyValue, indirect, dict, docReference);
    }

    /// The subtype, which has no setter, is read as the draw as ellipse option.
    @Override
    void initializeFrom(PdfDocument document, PdfDictionary dictionary, ObjectReference reference)
    {
        super.initializeFrom(document, dictionary, reference);
        setDrawAsEllipse(ObjectWriter.fromFilePdfObject(document, dictionary.get("Subtype"), AnnotationSubtype.class, true, reference) == AnnotationSubtype.CIRCLE);
    }

    /// Gets the draw as ellipse option of this annotation.
    public final boolean getDrawAsEllipse()
    {
        return drawAsEllipse;
    }

    /// Sets the draw as ellipse option of this annotation.
    /// If false, this property draws a rectangle with the instance properties for this annotation class.
    /// If true, this property draws an ellipse with the instance properties.
    /// \param value New value of draw as ellipse option.
    public final void setDrawAsEllipse(boolean value)
    {
        drawAsEllipse = value;
        setAnnotSubType(drawAsEllipse ? AnnotationSubtype.CIRCLE : AnnotationSubtype.SQUARE);
    }

    /// Gets the color to use for the interior of the annotation. This may differ from the color
    /// of the border as specified by the color property.
    /// \ingroup circleannotationproperties
    @PdfProperty( flags = 6, version = 1.4 )
    public final Color getIC()
    {
        return interiorColor;
    }

    /// Sets the color to use for the interior of the annotation. This may differ from the color
    /// of the border as specified by the color property.
    /// \ingroup circleannotationproperties
    public final void setIC(Color value)
    {
        interiorColor = value;
        setUseICArray(false);
    }
    
    /// Gets the array of values representing the color to use for the interior of the annotation. This may differ from the color
    /// of the border as specified by the color property.
    /// \ingroup circleannotationproperties
    public final double[] getICArray()
    {
        return icArray;
    }
    
    /// Sets the array of values representing the color to use for the interior of the annotation. This may differ from the color
    /// of the border as specified by the color property.
    /// \ingroup circleannotationproperties
    public final void setICArray(double[] value)
    {
        icArray = value;
        setUseICArray(true);
    }
    
    /// Gets whether the interior color should be emitted in the final PDF file as an array of double or as
    /// the standard IC Color property type.
    /// \ingroup circleannotationproperties
    public final boolean getUseICArray()
    {
        return useICArray;
    }
    
    /// Sets whether the interior color property should be expressed using the standard IC or the
    /// array representation.
    /// \ingroup circleannotationproperties
    public final void setUseICArray(boolean value)
    {
        useICArray = value;
    }
    
    /// Gets the initialization flag for the color. 
    /// 
    /// This flag is set by the loading process when the PDF file is loaded, and can be used to determine
    /// if an interior color array was defined in the loaded file.  The getICArray will
    /// return the color in that case.
    /// \ingroup circleannotation_properties
    public final boolean getInitializedIC()
    {
        return initializedIC;
    }

    /// Gets the border effect specification of this annotation.
    /// \ingroup circleannotation_properties
    @PdfProperty( flags = 4, version = 1.5 )
    public final BorderEffect getBE()
    {
        return borderEffect;
    }

    /// Sets the border effect specification of this annotation.
    /// \ingroup circleannotation_properties
    public final void setBE(BorderEffect value)
    {
        borderEffect = value;
    }

    /// Gets the rectangle difference specification of this annotation.
    /// \ingroup circleannotation_properties
    @PdfProperty( flags = 6, version = 1.5 )
    public final Rectangle2D.Float getRD()
    {
        return rectDifference;
    }

    /// Sets the rectangle difference specification of this annotation
    /// \ingroup circleannotation_properties
    public final void setRD(Rectangle2D.Float value)
    {
        rectDifference = value;
    }
}
