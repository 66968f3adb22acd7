/*
 * Reads and writes a signature reference dictionary whose type entry is fixed to
 * DictionaryType.SIG_REF, holding a transform method and its parameters. While a dictionary is
 * being read, getSuggestedType checks the name held in the strings[0] entry. It uses that name to
 * choose which of three parameter classes the strings[1] entry is read as. Any other property or
 * name is resolved by the base class.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.TypeInfo;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class SignatureReference extends PdfDictionaryObject
{
    private TransformMethod transformMethod;
    private TransformParams transformParams;

    private static final String[] strings;

    // decodes the class's string table
    static
    {
        int[] key = {73, 16, 93, 126, 103};
        String[] encoded = {"", "", "", "", ""};
        String[] s = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            s[i] = decode(encoded[i], key);
        }
        strings = s;
    }

    private static String decode(String text, int[] key)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] ^= key[i % 5];
        }
        return new String(chars).intern();
    }

    @Override
    protected Class<?> getSuggestedType(PdfDocument pdfDocument, String name, TypeInfo declared, PdfObject pdfObject, PdfDictionary pdfDictionary, ObjectReference objectReference)
    {
        // Only the strings[1] property gets special typing; every other name uses the base class.
        if(!name.equals(strings[1]))
            return super.getSuggestedType(pdfDocument, name, declared, pdfObject, pdfDictionary, objectReference);

        // The strings[0] entry is dereferenced in case it is stored as an indirect reference; if
        // it is missing, the declared type from the base class is used.
        PdfName pdfName = pdfDictionary.getAndDereference(PdfName.class, pdfDocument, strings[0], objectReference);
        if(pdfName == null)
            return super.getSuggestedType(pdfDocument, name, declared, pdfObject, pdfDictionary, objectReference);

        if(strings[4].equals(pdfName.getValue()))
            return DocMdpTransformParams.class;

        if(strings[2].equals(pdfName.getValue()))
            return UrTransformParams.class;

        if(strings[3].equals(pdfName.getValue()))
            return FieldMdpTransformParams.class;

        // Names that match none of the three values fall back to the base class's choice.
        return super.getSuggestedType(pdfDocument, name, declared, pdfObject, pdfDictionary, objectReference);
    }

    @PdfProperty(flags=8)
    public final DictionaryType getType()
    {
        // The type is fixed for this class and has no setter, so every written dictionary gets
        // SIG_REF.
        return DictionaryType.SIG_REF;
    }

    @PdfProperty(flags=8)
    public final TransformMethod getTransformMethod()
    {
        return transformMethod;
    }

    public final void setTransformMethod(TransformMethod transformMethod)
    {
        this.transformMethod = transformMethod;
    }

    @PdfProperty(flags=4)
    public final TransformParams getTransformParams()
    {
        // Returns whatever was set or read, which for these dictionaries may be one of the classes
        // chosen in getSuggestedType; null when never set.
        return transformParams;
    }

    public final void setTransformParams(TransformParams transformParams)
    {
        this.transformParams = transformParams;
    }
}
