/*
 * Converts between the Java model and PDF syntax both ways. Writing starts in toStream, which
 * frames a dictionary, lets writeProperties walk the cached, sorted getters, and passes each value
 * to writeObject; that picks a reference, an inline definition or the direct form, and writeDirect
 * dispatches on the Java type, recursing into arrays, maps and parsed objects. Getter flag bits
 * steer it: 1 registers the value, 4 drops an entry equal to its default, 8 writes a string as a
 * name, 512 packs enums into an integer. The ObjectReference passed down selects the encryption of
 * strings and bytes inside. Reading runs through fromFilePdfObject.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.internals.reflection.PropertyAccessor;
import com.ixleza.pdfdoc.PdfException;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Base of the objects written as PDF dictionaries: each public getter marked {@link PdfProperty}
 * is an entry named after its property (getType is /Type). The statics write single values;
 * a value registered with the writer is written as a reference, unless it is the object being defined.
 */
public abstract class ObjectWriter implements PdfWritable {
    /**
     * Getter lists per class, filled lazily by getProperties; the concurrent map allows lookups
     * from several threads, and a list computed twice comes out the same.
     */
    private static final Map<Class<?>, List<Method>> properties = new ConcurrentHashMap<Class<?>, List<Method>>();

    /**
     * When the writer already knows this object, its own reference replaces the one passed in and
     * the dictionary is framed by obj and endobj; otherwise it is written inline under the
     * caller's reference, which then also keys the encryption of its strings.
     */
    @Override
    public void toStream(ObjectReference reference, PdfDocumentWriter writer) {
        try {
            boolean defined = writer.hasReference(this);
            if (defined) {
                reference = writer.getReference(this);
                writeReferenceDefinitionBegin(this, reference, writer);
            }
            writer.getWriter().print("<<");
            writeProperties(reference, writer);
            writer.getWriter().print(">>");
            writeStream(reference, writer);
            if (defined) {
                writeReferenceDefinitionEnd(this, reference, writer);
            }
        } catch (IOException e) {
            throw new PdfException(e.getMessage());
        }
    }

    /** writes the entries of the dictionary, then the values that were held back */
    protected void writeProperties(ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        // One FieldProperties is reused; its flags are set anew for each getter before anything
        // about that entry is decided.
        FieldProperties fieldProperties = new FieldProperties();
        HashMap<String, PdfValue> deferred = new HashMap<String, PdfValue>();
        for (Method getter : getProperties(getClass())) {
            String name = propertyName(getter);
            Object value = invoke(getter, this);
            fieldProperties.setFlags(getter.getAnnotation(PdfProperty.class).flags());
            // An entry is skipped when it is null and not custom-streamed, or when flag 4 marks it
            // optional and it equals its default: for an int entry whose default method returns 0,
            // a value of 0 is left out and 3 is written.
            if (value == null && !isPropertyCustomStreamed(name, fieldProperties)
                    || (fieldProperties.getFlags() & 4) != 0 && hasOptionalValue(name, value, fieldProperties)) {
                continue;
            }
            // Flag 1 registers the value, or each item of a collection, with the writer first, so
            // writeObject meets a reference other than this dictionary's and prints it as id gen
            // R.
            if ((fieldProperties.getFlags() & 1) != 0 && value != null) {
                for (Object item : value instanceof Collection ? (Collection<?>) value : java.util.Collections.singleton(value)) {
                    writer.getReference(item);
                }
            }
            // The subclass hook sees the entry first; only when it declines is the entry written
            // as name and value.
            if (!writeCustomProperty(name, value, fieldProperties, deferred, reference, writer)) {
                writeProperty(name, value, fieldProperties, deferred, reference, writer);
            }
        }
        // Deferred entries are only added by overrides of writeCustomProperty; they follow all
        // ordinary entries, in the HashMap's order.
        for (Map.Entry<String, PdfValue> e : deferred.entrySet()) {
            writeName(e.getKey(), reference, writer);
            writeObject(e.getValue(), reference, writer, fieldProperties);
        }
    }

    /** true for a property that goes through {@link #writeCustomProperty} even when it is null */
    protected boolean isPropertyCustomStreamed(String name, FieldProperties fieldProperties) {
        return false;
    }

    /** writes one entry in its own way and returns true, or returns false to have it written plainly */
    protected boolean writeCustomProperty(String name, Object value, FieldProperties fieldProperties,
            HashMap<String, PdfValue> deferred, ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        return false;
    }

    /** true when an optional entry holds its default value (the static default&lt;Name&gt;() of the class) and is left out */
    protected boolean hasOptionalValue(String name, Object value, FieldProperties fieldProperties) {
        try {
            // The default comes from a public static method named default plus the property name,
            // such as defaultCount for getCount; with no such method the entry is always written.
            Method m = getClass().getMethod("default" + name);
            Object def = m.invoke(null);
            return def == null ? value == null : def.equals(value);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** writes a property through the default path */
    protected boolean writeProperty(String name, Object value, FieldProperties fieldProperties,
            HashMap<String, PdfValue> deferred, ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        writeName(name, reference, writer);
        writeObject(value, reference, writer, fieldProperties);
        return true;
    }

    /** what follows the dictionary: nothing, or the data of a stream */
    protected void writeStream(ObjectReference reference, PdfDocumentWriter writer) throws IOException {
    }

    public static void writeReferenceDefinitionBegin(Object obj, ObjectReference reference, PdfDocumentWriter writer)
            throws IOException {
        // The writer is told first that the object is being written, then a header line such as 12
        // 0 obj is printed.
        writer.beginWritingReferenceableObject(obj);
        writer.getWriter().println(reference.getID() + " " + reference.getGeneration() + " obj ");
    }

    public static void writeReferenceDefinitionEnd(Object obj, ObjectReference reference, PdfDocumentWriter writer)
            throws IOException {
        writer.getWriter().println(" endobj ");
    }

    public static void writeName(String name, ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        StringBuilder sb = new StringBuilder("/");
        for (char c : name.toCharArray()) {
            // Characters 33 to 126 other than the PDF delimiters and # pass through; anything else
            // becomes # and two hex digits of its low byte, so A B is written /A#20B, and the
            // trailing space keeps the name apart from the next token.
            if (c > 32 && c < 127 && "()<>[]{}/%#".indexOf(c) < 0) {
                sb.append(c);
            } else {
                sb.append('#').append(String.format("%02X", c & 0xFF));
            }
        }
        writer.getWriter().print(sb.append(' ').toString());
    }

    /** writes {@code obj} as an indirect object: here its reference, the object itself with the pending ones */
    public static void writeReferencedObject(Object obj, ObjectReference reference, PdfDocumentWriter writer)
            throws IOException {
        // Registering first means writeObject finds a reference: under another object's reference
        // it prints id gen R, under the object's own unwritten reference it writes the definition.
        writer.getReference(obj);
        writeObject(obj, reference, writer, new FieldProperties());
    }

    public static void intWriter(int value, ObjectReference reference, PdfDocumentWriter writer,
            FieldProperties fieldProperties) throws IOException {
        writer.getWriter().print(Integer.toString(value));
    }

    public static void writeObject(Object value, ObjectReference reference, PdfDocumentWriter writer,
            FieldProperties fieldProperties) throws IOException {
        if (value instanceof PdfStream) {
            writer.getReference(value); // a stream is always an indirect object
        }
        // Strings, numbers, booleans and enums are always written directly, even if registered;
        // only other registered values can become references.
        if (value != null && !isSimple(value) && writer.hasReference(value)) {
            ObjectReference own = writer.getReference(value);
            // A reference is printed unless the value is the object whose unwritten reference is
            // being defined right now; example: an item registered as 5 0 inside a dictionary
            // written under 3 0 comes out as 5 0 R.
            if (own != reference || !own.isUnwritten()) {
                writer.getWriter().print(own.getID() + " " + own.getGeneration() + " R");
                return;
            }
            // This is the object being defined: a PdfWritable frames itself in toStream, anything
            // else is framed here with obj and endobj around its direct form.
            if (!(value instanceof PdfWritable)) {
                writeReferenceDefinitionBegin(value, own, writer);
                writeDirect(value, own, writer, fieldProperties);
                writeReferenceDefinitionEnd(value, own, writer);
                return;
            }
        }
        writeDirect(value, reference, writer, fieldProperties);
    }

    /**
     * Like rectangleFloatWriter and stringWriter, this only hands the value to the general
     * writers.
     */
    public static void writeArray(double[] values, ObjectReference reference, PdfDocumentWriter writer,
            FieldProperties fieldProperties) throws IOException {
        writeObject(values, reference, writer, fieldProperties);
    }

    /** writes the entry when {@code write} is true; returns {@code write} */
    public static boolean writeColorOptional(String name, Color color, ObjectReference reference, PdfDocumentWriter writer,
            boolean write, FieldProperties fieldProperties) throws IOException {
        if (write) {
            writeName(name, reference, writer);
            writeObject(color, reference, writer, fieldProperties);
        }
        return write;
    }

    public static void rectangleFloatWriter(Rectangle2D.Float r, ObjectReference reference, PdfDocumentWriter writer,
            FieldProperties fieldProperties) throws IOException {
        writeObject(r, reference, writer, fieldProperties);
    }

    public static void stringWriter(String s, ObjectReference reference, PdfDocumentWriter writer,
            FieldProperties fieldProperties) throws IOException {
        writeString(s, reference, writer);
    }

    /**
     * Values for which writeObject never uses an indirect form.
     */
    private static boolean isSimple(Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Enum;
    }

    private static void writeDirect(Object v, ObjectReference reference, PdfDocumentWriter writer,
            FieldProperties fieldProperties) throws IOException {
        // The order of the tests matters: PdfWritable wins over everything, a string under flag 8
        // becomes a name before the string branch, flag 512 turns an enum or collection into an
        // integer before the enum and array branches, Double and Float precede the general Number
        // branch, and Colorspace precedes Enum.
        IndentingWriter out = writer.getWriter();
        if (v == null) {
            out.print("null");
        } else if (v instanceof PdfWritable) {
            ((PdfWritable) v).toStream(reference, writer);
        } else if (v instanceof String && (fieldProperties.getFlags() & 8) != 0) {
            writeName((String) v, reference, writer);
        } else if (v instanceof String) {
            writeString((String) v, reference, writer);
        } else if ((fieldProperties.getFlags() & 512) != 0 && (v instanceof Collection || v instanceof Enum)) {
            // ORs the value of each FlagValue, or the ordinal of a plain enum: flags with values 2
            // and 4 give 6, and a single enum alone gives its own value.
            int bits = 0;
            for (Object e : v instanceof Enum ? java.util.Collections.singleton(v) : (Collection<?>) v) {
                bits |= e instanceof FlagValue ? ((FlagValue) e).getValue() : ((Enum<?>) e).ordinal();
            }
            out.print(Integer.toString(bits));
        } else if (v instanceof Color) {
            // Written as three RGB components from 0 to 1, so Color.RED gives [1 0 0] after
            // formatReal.
            float[] c = ((Color) v).getRGBColorComponents(null);
            writeDirect(new double[] { c[0], c[1], c[2] }, reference, writer, fieldProperties);
        } else if (v instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) v;
            // Corners rather than size: x 10, y 20, width 100, height 50 gives [10 20 110 70].
            writeDirect(new double[] { r.getMinX(), r.getMinY(), r.getMaxX(), r.getMaxY() }, reference, writer, fieldProperties);
        } else if (v instanceof byte[]) {
            // Byte arrays are always written as hex, encrypted with the current reference when the
            // writer encrypts.
            writeHex(encrypt((byte[]) v, reference, writer), writer);
        } else if (v instanceof Double || v instanceof Float) {
            out.print(formatReal(((Number) v).doubleValue()));
        } else if (v instanceof Number || v instanceof Boolean) {
            out.print(v.toString());
        } else if (v instanceof Colorspace) {
            writeName(((Colorspace) v).nameString(), reference, writer);
        } else if (v instanceof Enum) {
            writeName(v.toString(), reference, writer);
        } else if (v instanceof DateTime) {
            // Joda prints the offset as +02:00; the colon becomes an apostrophe and one more is
            // appended, giving +02'00', while a zero offset is written as Z.
            String offset = ((DateTime) v).toString("ZZ").replace(":", "'");
            writeString("D:" + ((DateTime) v).toString("yyyyMMddHHmmss") + (offset.equals("+00'00") ? "Z" : offset + "'"),
                    reference, writer);
        } else if (v instanceof Collection || v.getClass().isArray()) {
            // Collections and arrays of any element type share this branch; primitive arrays are
            // boxed by toArray, and each item goes back through writeObject so registered items
            // become references.
            Object[] items = v instanceof Collection ? ((Collection<?>) v).toArray() : toArray(v);
            out.print("[");
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    out.print(" ");
                }
                writeObject(items[i], reference, writer, fieldProperties);
            }
            out.print("]");
        } else if (v instanceof Map) {
            out.print("<<");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // Map keys are written through toString as names, values through writeObject.
                writeName(e.getKey().toString(), reference, writer);
                writeObject(e.getValue(), reference, writer, fieldProperties);
            }
            out.print(">>");
        } else if (v instanceof PdfObject) {
            // Parsed values come last, after every Java type has been tried.
            writeParsed((PdfObject) v, reference, writer, fieldProperties);
        } else {
            throw new PdfException("cannot write " + v.getClass().getName());
        }
    }

    private static Object[] toArray(Object array) {
        Object[] items = new Object[Array.getLength(array)];
        for (int i = 0; i < items.length; i++) {
            items[i] = Array.get(array, i);
        }
        return items;
    }

    /** a value read from a file, written again as it was read */
    private static void writeParsed(PdfObject v, ObjectReference reference, PdfDocumentWriter writer,
            FieldProperties fieldProperties) throws IOException {
        IndentingWriter out = writer.getWriter();
        // Each parsed kind maps to its own syntax; an IndirectObject is always cited as id gen R,
        // never defined here.
        if (v instanceof PdfName) {
            writeName(((PdfName) v).getValue(), reference, writer);
        } else if (v instanceof PdfNumber) {
            PdfNumber n = (PdfNumber) v;
            out.print(n.getIsInteger() ? Integer.toString(n.getIValue()) : formatReal(n.getDValue()));
        } else if (v instanceof PdfString) {
            writeString(((PdfString) v).getValue(), reference, writer);
        } else if (v instanceof PdfHexString) {
            writeHex(encrypt(((PdfHexString) v).getBytes(), reference, writer), writer);
        } else if (v instanceof PdfBoolean) {
            out.print(Boolean.toString(((PdfBoolean) v).getValue()));
        } else if (v instanceof IndirectObject) {
            out.print(((IndirectObject) v).getId() + " " + ((IndirectObject) v).getGeneration() + " R");
        } else if (v instanceof PdfArray) {
            // The array is copied into a list so it reuses the array branch of writeDirect.
            List<PdfObject> items = new ArrayList<PdfObject>();
            for (int i = 0; i < ((PdfArray) v).length(); i++) {
                items.add(((PdfArray) v).get(i));
            }
            writeDirect(items, reference, writer, fieldProperties);
        } else if (v instanceof PdfDictionary) {
            out.print("<<");
            for (String key : ((PdfDictionary) v).getKeys()) {
                writeName(key, reference, writer);
                writeObject(((PdfDictionary) v).get(key), reference, writer, fieldProperties);
            }
            out.print(">>");
        } else {
            throw new PdfException("cannot write " + v.getType());
        }
    }

    /** true for a value that cannot be written as a PDF number (NaN or infinite) */
    public static boolean isInvalid(double d) {
        return Double.isNaN(d) || Double.isInfinite(d);
    }

    static String formatReal(double d) {
        // The exact binary value is rounded half up to five decimals, trailing zeros dropped and
        // no exponent used: 2.0 gives 2, 0.1 gives 0.1, 1.234567 gives 1.23457. NaN and infinity
        // make the BigDecimal constructor throw, which isInvalid lets a caller test beforehand.
        return new BigDecimal(d).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** Latin-1 text as it is, other text as UTF-16BE with a byte order mark */
    private static void writeString(String s, ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        boolean latin = true;
        for (char c : s.toCharArray()) {
            // One character above 255 switches the whole string to UTF-16BE with FEFF ahead;
            // otherwise each character is one Latin-1 byte.
            latin &= c < 256;
        }
        byte[] bytes = latin ? s.getBytes(StandardCharsets.ISO_8859_1) : ("\uFEFF" + s).getBytes(StandardCharsets.UTF_16BE);
        // With a reference and an encrypting writer, the encrypted bytes go out as hex instead of
        // a literal; with a null reference the string is never encrypted.
        if (reference != null && writer.isEncrypting()) {
            writeHex(encrypt(bytes, reference, writer), writer);
            return;
        }
        StringBuilder sb = new StringBuilder("(");
        for (byte b : bytes) {
            int c = b & 0xFF;
            // Parentheses and backslash are escaped with a backslash, bytes outside 32 to 126 as
            // three octal digits: a newline becomes \012 and é becomes \351.
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\').append((char) c);
            } else if (c < 32 || c > 126) {
                sb.append(String.format("\\%03o", c));
            } else {
                sb.append((char) c);
            }
        }
        writer.getWriter().print(sb.append(')').toString());
    }

    private static void writeHex(byte[] bytes, PdfDocumentWriter writer) throws IOException {
        writer.getWriter().print("<" + PdfStringFormatter.toPdfString(bytes, false) + ">");
    }

    /** the bytes as the object {@code reference} holds them in the file: RC4-encrypted while the writer encrypts */
    static byte[] encrypt(byte[] data, ObjectReference reference, PdfDocumentWriter writer) {
        if (reference == null || !writer.isEncrypting()) {
            return data;
        }
        return EncryptionUtil.encrypt(data, reference, (EncryptionDictionary) writer.getEncryption());
    }

    public static Object fromFilePdfObject(PdfDocument document, PdfObject obj, boolean dereference, ObjectReference reference) {
        // Overload with no target type, giving plain Java values.
        return fromFilePdfObject(document, obj, null, dereference, reference);
    }

    /** the numbers of an array read with {@link #fromFilePdfObject}, or null when it holds something else */
    public static double[] doubleArrayFromArrayOfPdfNumber(Object array) {
        // Expects an Object[], as fromFilePdfObject returns for arrays; an empty array gives an
        // empty double[], and integers and reals are both accepted.
        Object[] items = (Object[]) array;
        double[] result = new double[items.length];
        for (int i = 0; i < items.length; i++) {
            if (!(items[i] instanceof Number)) {
                return null;
            }
            result[i] = ((Number) items[i]).doubleValue();
        }
        return result;
    }

    /** sets the string property to a string value, or the stream property to a stream; false for any other value */
    public static boolean setStringOrStreamProperty(PropertyAccessor stringProperty, PropertyAccessor streamProperty,
            Object target, Object value) {
        // On false neither property is touched.
        if (value instanceof String) {
            stringProperty.setValue(target, value);
        } else if (value instanceof PdfStream) {
            streamProperty.setValue(target, value);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Turns a value read from a file into {@code type}: a dictionary into a {@link PdfDictionaryObject},
     * a name (or the number that flag 512 writes) into the enum constant, an array that is not all numbers into a
     * collection of the type, numbers, strings and booleans into Java values.
     * With no type the plain Java value is returned. Null when the value does not fit.
     */
    public static Object fromFilePdfObject(PdfDocument document, PdfObject obj, Class<?> type, boolean dereference,
            ObjectReference reference) {
        // Only when asked, a reference is replaced by the object it points to before any other
        // test; a missing object gives null.
        if (dereference && obj instanceof IndirectObject) {
            obj = ((IndirectObject) obj).getObject(document);
        }
        if (obj == null) {
            return null;
        }
        // With no type, strings and names become String, integers Integer, reals Double, hex
        // strings byte[], arrays Object[] converted item by item; dictionaries and everything else
        // come back unchanged.
        if (type == null || type == Object.class) {
            if (obj instanceof PdfString) {
                return ((PdfString) obj).getValue();
            } else if (obj instanceof PdfName) {
                return ((PdfName) obj).getValue();
            } else if (obj instanceof PdfNumber) {
                PdfNumber n = (PdfNumber) obj;
                return n.getIsInteger() ? (Object) n.getIValue() : (Object) n.getDValue();
            } else if (obj instanceof PdfBoolean) {
                return ((PdfBoolean) obj).getValue();
            } else if (obj instanceof PdfHexString) {
                return ((PdfHexString) obj).getBytes();
            } else if (obj instanceof PdfArray) {
                Object[] items = new Object[((PdfArray) obj).length()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = fromFilePdfObject(document, ((PdfArray) obj).get(i), null, dereference, reference);
                }
                return items;
            }
            return obj;
        }
        // A caller asking for a PdfObject subtype gets the parsed object itself.
        if (type.isInstance(obj)) {
            return obj;
        }
        if (PdfDictionaryObject.class.isAssignableFrom(type) && obj instanceof PdfDictionary) {
            // one object per dictionary and type, so that objects that refer to each other are read once
            Map<Object, Object> realized = document != null ? document.getRealizedObjects(type) : new HashMap<Object, Object>();
            if (realized.containsKey(obj)) {
                return realized.get(obj);
            }
            try {
                PdfDictionaryObject result = (PdfDictionaryObject) type.getDeclaredConstructor().newInstance();
                realized.put(obj, result);
                result.initializeFrom(document, (PdfDictionary) obj, reference);
                return result;
            } catch (ReflectiveOperationException e) {
                throw new PdfException(e.getMessage());
            }
        }
        // From here the plain value is used, with references inside arrays resolved.
        Object plain = fromFilePdfObject(document, obj, null, true, reference);
        if (type == DateTime.class && plain instanceof String) {
            return parseDate((String) plain);
        }
        // numbers is set only for an array whose items are all numbers.
        double[] numbers = plain instanceof Object[] ? doubleArrayFromArrayOfPdfNumber(plain) : null;
        if (numbers == null && plain instanceof Object[] && Collection.class.isAssignableFrom(type)) {
            // an ArrayList for an interface
            try {
                // A concrete collection type needs a no-argument constructor; a failure becomes a
                // PdfException.
                @SuppressWarnings("unchecked")
                Collection<Object> c = type.isInterface() ? new ArrayList<Object>()
                        : (Collection<Object>) type.getDeclaredConstructor().newInstance();
                c.addAll(java.util.Arrays.asList((Object[]) plain));
                return c;
            } catch (ReflectiveOperationException e) {
                throw new PdfException(e.getMessage());
            }
        }
        // double[] gives the numbers, or null for a mixed array; any other type meets a mixed
        // array with null.
        if (type == double[].class || numbers == null && plain instanceof Object[]) {
            return numbers;
        } else if (numbers == null) {
            // not an array
        } else if (type == Color.class && numbers.length == 3) {
            return new Color((float) numbers[0], (float) numbers[1], (float) numbers[2]);
        } else if (type == Rectangle2D.Float.class && numbers.length == 4) {
            // Corners in either order: [100 200 0 50] gives x 0, y 50, width 100, height 150.
            return new Rectangle2D.Float((float) Math.min(numbers[0], numbers[2]), (float) Math.min(numbers[1], numbers[3]),
                    (float) Math.abs(numbers[2] - numbers[0]), (float) Math.abs(numbers[3] - numbers[1]));
        }
        // An enum matches by its toString spelling or by an Integer equal to its FlagValue value
        // or ordinal, the reverse of writeDirect; no match gives null.
        if (type.isEnum()) {
            for (Object c : type.getEnumConstants()) {
                if (c.toString().equals(plain) || plain instanceof Integer && (Integer) plain
                        == (c instanceof FlagValue ? ((FlagValue) c).getValue() : ((Enum<?>) c).ordinal())) {
                    return c;
                }
            }
            return null;
        }
        // Hex strings read as String map each byte to one Latin-1 character.
        if (type == String.class && plain instanceof byte[]) {
            return new String((byte[]) plain, StandardCharsets.ISO_8859_1);
        }
        if (plain instanceof Number) {
            Number n = (Number) plain;
            // Numbers are converted to the requested primitive or box; int truncates, so 2.7 gives
            // 2.
            if (type == int.class || type == Integer.class) {
                return n.intValue();
            } else if (type == double.class || type == Double.class) {
                return n.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return n.floatValue();
            }
        }
        // Otherwise the value is kept only when it already fits the type; anything else yields
        // null.
        if (type == boolean.class && plain instanceof Boolean || type.isInstance(plain)) {
            return plain;
        }
        return null;
    }

    /** a date written as D:YYYYMMDDHHmmSSOHH'mm' (the later parts optional), or null */
    static DateTime parseDate(String s) {
        s = s.startsWith("D:") ? s.substring(2) : s;
        // Fields start as year 0, January 1, midnight; up to six groups are read, four digits for
        // the year then two each, stopping at a non-digit or when too few characters remain.
        int[] f = { 0, 1, 1, 0, 0, 0 };
        int at = 0;
        try {
            for (int i = 0; i < 6 && at + (i == 0 ? 4 : 2) <= s.length() && Character.isDigit(s.charAt(at)); i++) {
                f[i] = Integer.parseInt(s.substring(at, at += i == 0 ? 4 : 2));
            }
            DateTimeZone zone = DateTimeZone.UTC;
            // An offset such as +05'30' splits on apostrophes into hours 5 and minutes 30; with no
            // sign, as with Z, the zone stays UTC.
            if (at < s.length() && (s.charAt(at) == '+' || s.charAt(at) == '-')) {
                String[] hm = s.substring(at + 1).split("'");
                int h = Integer.parseInt(hm[0]);
                zone = DateTimeZone.forOffsetHoursMinutes(s.charAt(at) == '-' ? -h : h,
                        hm.length > 1 ? Integer.parseInt(hm[1]) : 0);
            }
            return new DateTime(f[0], f[1], f[2], f[3], f[4], f[5], zone);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static List<Method> getProperties(Class<?> c) {
        List<Method> result = properties.get(c);
        if (result == null) {
            result = new ArrayList<Method>();
            // getMethods includes inherited public getters, so base-class entries such as Type
            // appear for every subclass; methods with parameters are ignored.
            for (Method m : c.getMethods()) {
                if (m.isAnnotationPresent(PdfProperty.class) && m.getParameterCount() == 0) {
                    result.add(m);
                }
            }
            // Type first, then by name, so that the output does not depend on the order of reflection
            result.sort((a, b) -> (propertyName(a).equals("Type") ? "" : propertyName(a))
                    .compareTo(propertyName(b).equals("Type") ? "" : propertyName(b)));
            properties.put(c, result);
        }
        return result;
    }

    static String propertyName(Method getter) {
        // Drops is, or else the first three characters: getF gives F, isOpen gives Open.
        return getter.getName().substring(getter.getName().startsWith("is") ? 2 : 3);
    }

    static Object invoke(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new PdfException(e.getCause().toString());
        } catch (IllegalAccessException e) {
            throw new PdfException(e.getMessage());
        }
    }
}
