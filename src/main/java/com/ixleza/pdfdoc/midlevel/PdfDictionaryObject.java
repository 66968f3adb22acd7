/*
 * A base class for dictionaries whose entries map onto annotated getter properties, found by
 * reflection. When a file is read, initializeFrom matches each dictionary key to a property,
 * chooses the target type, converts the raw object through fromFilePdfObject and stores it through
 * the setter or adds it to a collection. Keys without a property are kept unconverted in
 * extraEntries. When writing, the inherited properties are written first and the extra entries
 * follow, so read-only content survives a round trip.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyAccessor;
import com.ixleza.internals.reflection.TypeInfo;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A dictionary with typed properties, read from a file through {@link ObjectWriter#fromFilePdfObject}.
 * Entries without a property are kept as extra entries and written after the properties.
 */
public abstract class PdfDictionaryObject extends ObjectWriter {
    /**
     * A LinkedHashMap behind the HashMap type, so extra entries are written back in the order they
     * were read.
     */
    private final HashMap<String, Object> extraEntries = new LinkedHashMap<String, Object>();

    public final HashMap<String, Object> getExtraEntries() {
        return extraEntries;
    }

    @Override
    protected void writeProperties(ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        // Annotated properties are written first; extras always come after them.
        super.writeProperties(reference, writer);
        // Every extra entry shares default field properties, so no flags such as indirect or
        // written-as-name apply to them.
        FieldProperties fieldProperties = new FieldProperties();
        for (String key : extraEntries.keySet()) {
            writeName(key, reference, writer);
            writeObject(extraEntries.get(key), reference, writer, fieldProperties);
        }
    }

    /** the type that the value of {@code name} is read as; by default the property's declared type, an action the class of its /S */
    protected Class<?> getSuggestedType(PdfDocument document, String name, TypeInfo declared, PdfObject value,
            PdfDictionary dictionary, ObjectReference reference) {
        // For example, a property declared as MLPdfAction is read as the concrete action class
        // that MLPdfAction.actionClass picks from the value; every other type is used as declared.
        return declared.getType() == MLPdfAction.class ? MLPdfAction.actionClass(document, value) : declared.getType();
    }

    /** sets each property that has a setter, or is a list, from the entry of its name */
    void initializeFrom(PdfDocument document, PdfDictionary dictionary, ObjectReference reference) {
        // Maps each dictionary key name to its getter, so every key costs one lookup.
        HashMap<String, Method> getters = new HashMap<String, Method>();
        for (Method m : getProperties(getClass())) {
            getters.put(propertyName(m), m);
        }
        for (String key : dictionary.getKeys()) {
            PdfObject value = dictionary.get(key);
            Method getter = getters.get(key);
            if (getter == null) {
                // An unknown key keeps its raw PdfObject, references included, unconverted.
                extraEntries.put(key, value);
                continue;
            }
            PropertyAccessor property = PropertyAccessor.fromName(getClass(), key);
            // A property is skipped when there is no accessor, or when it has no setter and is not
            // a collection; a read-only collection is still filled in place.
            if (property == null || !property.canWrite() && !Collection.class.isAssignableFrom(property.getPropertyType())) {
                continue;
            }
            FieldProperties fieldProperties = new FieldProperties();
            fieldProperties.setFlags(getter.getAnnotation(PdfProperty.class).flags());
            initializeProperty(document, key, property, fieldProperties, value, true, dictionary, reference);
        }
    }

    /** reads one entry into its property; a set of flags is read from an integer */
    protected void initializeProperty(PdfDocument document, String propertyName, PropertyAccessor property,
            FieldProperties fieldProperties, PdfObject propertyValue, boolean indirect, PdfDictionary dict,
            ObjectReference docReference) {
        Class<?> type = getSuggestedType(document, propertyName, new TypeInfo(property.getPropertyType()), propertyValue,
                dict, docReference);
        // For an EnumSet the raw value is converted without a target type, so an integer entry
        // arrives as an Integer and is decoded into flags below.
        Object v = fromFilePdfObject(document, propertyValue, type == EnumSet.class ? null : type, indirect, docReference);
        if (type == EnumSet.class && v instanceof Integer) {
            // Example: bits 5 with constants valued 1, 2 and 4 yields the set of the constants
            // valued 1 and 4.
            v = flagsFromInt(propertyName, (Integer) v);
        }
        initializePropertyFromRealizedObject(document, propertyName, property, fieldProperties, v);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private EnumSet flagsFromInt(String propertyName, int bits) {
        // The getter is found as "get" plus the entry name, e.g. key Flags gives getFlags, and its
        // elementClass names the enum to enumerate.
        Class elements = getter(getClass(), "get" + propertyName).getAnnotation(PdfProperty.class).elementClass();
        EnumSet set = EnumSet.noneOf(elements);
        for (Object e : elements.getEnumConstants()) {
            if ((bits & ((FlagValue) e).getValue()) != 0) {
                set.add(e);
            }
        }
        return set;
    }

    private static Method getter(Class<?> c, String name) {
        try {
            return c.getMethod(name);
        } catch (NoSuchMethodException e) {
            // A missing getter is turned into an unchecked exception, because an annotated
            // property was already matched by name.
            throw new IllegalStateException(e);
        }
    }

    /** sets the property to a value read from the file, or adds the items to a list without a setter; false when there is no value */
    @SuppressWarnings("unchecked")
    protected boolean initializePropertyFromRealizedObject(PdfDocument document, String propertyName,
            PropertyAccessor property, FieldProperties fieldProperties, Object propertyObj) {
        // Class.isInstance is always false for a primitive type, so primitive properties accept
        // the boxed value and leave the check to the setter.
        if (propertyObj == null || !property.getPropertyType().isInstance(propertyObj) && !property.getPropertyType().isPrimitive()) {
            return false;
        }
        if (!property.canWrite()) {
            ((Collection<Object>) property.getValue(this)).addAll((Collection<?>) propertyObj);
            return true;
        }
        property.setValue(this, propertyObj);
        return true;
    }
}
