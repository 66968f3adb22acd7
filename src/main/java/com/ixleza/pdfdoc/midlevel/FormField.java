package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyAccessor;
import com.ixleza.internals.reflection.TypeCast;
import com.ixleza.internals.reflection.TypeInfo;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

/**
Form fields are widget annotations that interact with a user via keyboard or mouse.
*/
@AtalaInternal
public class FormField extends MarkupAnnotation
{
    /**
    The appearance characteristics of this field.
    */
    private AppearanceCharacteristics appearanceCharacteristics;

    /**
    Identifies the field type.
    */
    private FieldType fieldType;

    /**
    Specifies the highlight mode when the mouse button is pressed or held down.
    */
    private Highlight highlightMode = Highlight.I;

    /**
    The parent to this field, if any.
    */
    private DelayWritable parent;

    /**
    A field name element that is usually displayed as part of the annotation.
    */
    private String partialName;
    
    /**
    An alternate field name element that may be used in place of the full field name (for accessibility reasons).
    */
    private String alternateName;

    /**
    A mapping name for fields that are exported when submitting a form in a non-FDF, non-XFDF format (such as HTML).
    */
    private String mappingName;

    /**
    Identifies flags of the field. 
    */
    private EnumSet<FieldFlag> flags = EnumSet.noneOf(FieldFlag.class);
    
    /**
    The default appearance string of the annotation.
    */
    private String defaultAppearance;

    /**
    The default style to use.
    */
    private String defaultStyle;

    /**
    Specifies the default text justification used in form variable text fields.
    */
    private Justification quadding;

    /**
    The text value of a form field.
    */
    private String richValue;
    
    /**
    The value of a form field as a stream.
    */
    private PdfStream richValueStream;

    /**
    Initializes a form field as a widget annotation.
    */
    public FormField()
    {
        // default annotation subtype
        setAnnotSubType(AnnotationSubtype.WIDGET);
        setH(Highlight.I);
    }

    @Override
    protected boolean initializePropertyFromRealizedObject(PdfDocument document, String propertyName, PropertyAccessor property, FieldProperties fieldProperties, Object propertyObj)
    {
        Class type = getClass();
        if (propertyName.equals(lookupStrings[1]))
        {
            return ObjectWriter.setStringOrStreamProperty(PropertyAccessor.fromName(type, lookupStrings[2]), PropertyAccessor.fromName(type, lookupStrings[0]), this, propertyObj);
        }
        else
        {
            return super.initializePropertyFromRealizedObject(document, propertyName, property, fieldProperties, propertyObj);
        }
    }

    /**
    The parent is read as a node of the field tree.
    */
    @Override
    protected Class<?> getSuggestedType(PdfDocument document, String name, TypeInfo declared, PdfObject value, PdfDictionary dictionary, ObjectReference reference)
    {
        return name.equals("Parent") ? FieldTreeNode.class : super.getSuggestedType(document, name, declared, value, dictionary, reference);
    }

    private static final String[] lookupStrings = decode(new String[] {
        "",     // 0
        "",     // 1
        "",     // 2
        ""      // 3
    });

    /**
    Decodes the obfuscated string constants in place.
    */
    private static String[] decode(String[] values)
    {
        for (int i = 0; i < values.length; i++)
        {
            values[i] = decode(values[i]);
        }
        return values;
    }

    /**
    Decodes an obfuscated string constant.
    */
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
                case 0: key = 115; break;
                case 1: key = 2; break;
                case 2: key = 106; break;
                case 3: key = 19; break;
                default: key = 101; break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    protected boolean writeCustomProperty(String propName, Object realizedProperty, FieldProperties fieldProperties, HashMap<String, PdfValue> globalObjectAttributes, ObjectReference reference, PdfDocumentWriter writer) throws IOException
    {
        if (propName.equals(lookupStrings[3]))
        {
            if (getRV() == null && getRVStream() == null)
            {
                return false;
            }

            ObjectWriter.writeName(propName, reference, writer);

            // make sure the stream has an object reference before the value is written
            if (getRVStream() != null)
            {
                writer.getReference(getRVStream());
            }

            PdfStream stream = getRVStream();
            Object obj = getRV() != null ? (Object)getRV() : stream;

            ObjectWriter.writeObject(obj, reference, writer, fieldProperties);
            return true;
        }
        else
        {
            return super.writeCustomProperty(propName, realizedProperty, fieldProperties, globalObjectAttributes, reference, writer);
        }
    }

    /**
    The appearance characteristics of this form field.
    */
    @PdfProperty( flags = 4 )
    public final AppearanceCharacteristics getMK()
    {
        return appearanceCharacteristics;
    }
    public final void setMK(AppearanceCharacteristics value)
    {
        appearanceCharacteristics = value;
    }

    /**
    Identifies the type of form field.
    */
    @PdfProperty( flags = 40 )
    public final FieldType getFT()
    {
        return fieldType;
    }
    public final void setFT(FieldType value)
    {
        fieldType = value;
    }

    /**
    The annotation's default highlighting mode.
    */
    @PdfProperty( flags = 12 )
    public final Highlight getH()
    {
        return highlightMode;
    }
    public final void setH(Highlight value)
    {
        highlightMode = value;
    }
    public static Highlight defaultH()
    {
        return Highlight.I;
    }

    /**
    Loads the parent of this field.
    */
    @Override
    public DelayWritable loadParent()
    {
        return getParent();
    }

    /**
    The parent form field to this field, if any.
    */
    @PdfProperty( flags = 5 )
    public final DelayWritable getParent()
    {
        return parent;
    }
    public final void setParent(DelayWritable value)
    {
        parent = value;
    }

    /**
    The partial field name, or null if the field name is "inherited" from the parent form field.
    */
    @PdfProperty( flags = 4 )
    public final String getT()
    {
        return partialName;
    }

    public final void setT(String value)
    {
        partialName = value;
    }

    /**
    An alternate field name element that shall be used in place of the actual field name wherever the field shall be identified in the user interface, or null if unknown or inherited from the parent.
    */
    @PdfProperty( flags = 4, version = 1.3 )
    public final String getTU()
    {
        return alternateName;
    }
    public final void setTU(String value)
    {
        alternateName = value;
    }

    /**
    A mapping name to be used when exporting interactive form field data from the document, or null if unknown or inherited from the parent.
    */
    @PdfProperty( flags = 4, version = 1.3 )
    public final String getTM()
    {
        return mappingName;
    }
    public final void setTM(String value)
    {
        mappingName = value;
    }

    /**
    The flags specifying various characteristics of this form field.
    */
    @PdfProperty( flags = 548, elementClass=FieldFlag.class)
    public final EnumSet<FieldFlag> getFf()
    {
        return flags;
    }
    public final void setFf(EnumSet<FieldFlag> value)
    {
        // only keep the flags that are legal for this class
        if (value == null)
        {
            flags = EnumSet.noneOf(FieldFlag.class);
        }
        else
        {
            EnumSet<FieldFlag> tmp = EnumSet.copyOf(value);
            tmp.removeAll(EnumSet.complementOf(getLegalFlags()));
            flags = tmp;
        }
    }
    public static EnumSet<FieldFlag> defaultFf()
    {
        return EnumSet.noneOf(FieldFlag.class);
    }

    protected EnumSet<FieldFlag> getLegalFlags()
    {
        return FieldFlag.all();
    }

    /**
    The default appearance string of this form field.
    */
    @PdfProperty( flags = 36 )
    public final String getDA()
    {
        return defaultAppearance;
    }
    public final void setDA(String value)
    {
        defaultAppearance = value;
    }

    /**
    Specifies the default style to use.
    */
    @PdfProperty( flags = 4, version = 1.5 )
    public final String getDS()
    {
        return defaultStyle;
    }
    public final void setDS(String value)
    {
        defaultStyle = value;
    }

    /**
    Specifies the default text justification used in a form variable text field.
    */
    @PdfProperty( flags = 516 )
    public final Justification getQ()
    {
        return quadding;
    }
    public final void setQ(Justification value)
    {
        quadding = value;
    }
    
    public static Justification defaultQ()
    {
        return Justification.LEFT_JUSTIFIED;
    }

    /**
    Specifies the value of the form field.
    */
    @PdfProperty( flags = 6, version = 1.5 )
    public final String getRV()
    {
        return richValue;
    }
    public final void setRV(String value)
    {
        richValue = value;
        if (null != value && null != richValueStream)
        {
            richValueStream = null;
        }
    }

    /**
    Specifies the value of the form field as a stream.
    */
    public final PdfStream getRVStream()
    {
        return richValueStream;
    }
    public final void setRVStream(PdfStream value)
    {
        richValueStream = value;
        if (null != value && null != richValue)
        {
            richValue = null;
        }
    }

    /** Returns the fully qualified field name which is dot-delimited.
    */
    public String getFieldFullName()
    {
        return buildFieldName(this);
    }

    /** Composes the fully qualified field name (delimited by dots) by crawling up the tree.
    */
    private static String buildFieldName(FormField field)
    {
        final StringBuilder builder = new StringBuilder();
        appendFieldName(field, builder);
        return builder.toString();
    }

    private static void appendFieldName(FormField field, StringBuilder builder)
    {
        if (field.getT() != null && field.getT().length() > 0)
        {
            builder.append(field.getT());
        }
        final FieldTreeNode parent = TypeCast.as(field.getParent(),FieldTreeNode.class); 
        if (parent != null)
        {
            appendParentFieldName(parent, builder);
        }
    }

    private static void appendParentFieldName(FieldTreeNode node, StringBuilder builder)
    {
        if (builder.length() > 0 && node.getT() != null && node.getT().length() > 0)
        {
            builder.insert(0, '.');
        }
        if (node.getT() != null && node.getT().length() > 0)
        {
            builder.insert(0, node.getT());
        }

        final FieldTreeNode parent = TypeCast.as(node.getParent(),FieldTreeNode.class); 
        if (parent != null)
        {
            appendParentFieldName(parent, builder);
        }
    }
}
