package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.TypeInfo;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A dictionary with typed properties, read from a file through {@link ObjectWriter#fromFilePdfObject}.
 * Entries without a property are kept as extra entries and written after the properties.
 */
public abstract class PdfDictionaryObject extends ObjectWriter {
    private final HashMap<String, Object> extraEntries = new LinkedHashMap<String, Object>();

    public final HashMap<String, Object> getExtraEntries() {
        return extraEntries;
    }

    @Override
    protected void writeProperties(ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        super.writeProperties(reference, writer);
        FieldProperties fieldProperties = new FieldProperties();
        for (String key : extraEntries.keySet()) {
            writeName(key, reference, writer);
            writeObject(extraEntries.get(key), reference, writer, fieldProperties);
        }
    }

    /** the type that the value of {@code name} is read as; by default the property's declared type */
    protected Class<?> getSuggestedType(PdfDocument document, String name, TypeInfo declared, PdfObject value,
            PdfDictionary dictionary, ObjectReference reference) {
        return declared.getType();
    }

    /** sets each property that has a setter from the entry of its name */
    void initializeFrom(PdfDocument document, PdfDictionary dictionary, ObjectReference reference) {
        HashMap<String, Method> getters = new HashMap<String, Method>();
        for (Method m : getProperties(getClass())) {
            getters.put(propertyName(m), m);
        }
        for (String key : dictionary.getKeys()) {
            PdfObject value = dictionary.get(key);
            Method getter = getters.get(key);
            if (getter == null) {
                extraEntries.put(key, value);
                continue;
            }
            Method setter;
            try {
                setter = getClass().getMethod("set" + key, getter.getReturnType());
            } catch (NoSuchMethodException e) {
                continue;
            }
            Class<?> type = getSuggestedType(document, key, new TypeInfo(getter.getReturnType()), value, dictionary, reference);
            Object v = fromFilePdfObject(document, value, type, true, reference);
            if (v != null) {
                invoke(setter, this, v);
            }
        }
    }
}
