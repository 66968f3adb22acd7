package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.pdfdoc.midlevel.FieldNameResolver;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import javax.imageio.stream.ImageInputStream;

/**
 * A utility class used to read ttf files. It can read primitives, and can read
 * a predetermined set scalar types fields and array fields from an object.
 * 
 */
@AtalaInternal
public class TrueTypeStreamReader {
    private static final String[] STRINGS = new String[4];

    static {
        STRINGS[0] = decode("");
        STRINGS[1] = decode("");
        STRINGS[2] = decode("");
        STRINGS[3] = decode("");
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Read a 64bit (8 byte) long from the specified stream. Store it
     * in longResult.
     * 
     * @param input
     *            The input stream to read from
     * @param longResult
     *            the destination of the read operation
     * @return true if the read succeeded, false otherwise.
     * @throws IOException
     */
    public static boolean read(ImageInputStream input, long[] longResult)
            throws IOException {
        byte[] buffer = new byte[8];
        int len = 0, n;
        while (len < buffer.length && (n = input.read(buffer, len, buffer.length - len)) > 0)
            len += n;

        if (len != buffer.length) {
            longResult[0] = 0x00;

            return false;
        }

        longResult[0] = 0x00;
        for (int i = 0; i < buffer.length; i++)
            longResult[0] = longResult[0] << 8 | (buffer[i] & 0xFF);

        return true;
    }

    /**
     * Read a 32bit (4 byte) unsigned int from the specified stream. Store it in
     * intResult.
     * 
     * @param input
     *            The input stream
     * @param intResult
     *            the destination of the read operation
     * @return true if the read succeeded, false otherwise.
     * @throws IOException
     */
    public static boolean read(ImageInputStream input, int[] intResult)
            throws IOException {
        intResult[0] = 0x00;
        int b1 = input.read();
        if (b1 == -1)
            return false;

        b1 = b1 & 0xFF;
        int b2 = input.read();
        if (b2 == -1)
            return false;
        b2 = b2 & 0xFF;
        int b3 = input.read();
        if (b3 == -1)
            return false;
        b3 = b3 & 0xFF;
        int b4 = input.read();
        if (b4 == -1)
            return false;
        b4 = b4 & 0xFF;

        intResult[0] = b1 << 24 | b2 << 16 | b3 << 8 | b4;

        return true;
    }

    /**
     * Read a 16bit (2 byte) unsigned int from the specified stream. Store it in
     * charResult.
     * 
     * @param input
     *            The input stream
     * @param charResult
     *            the destination of the read operation
     * @return true if the read succeeded, false otherwise.
     * @throws IOException
     */
    public static boolean read(ImageInputStream input, char[] charResult)
            throws IOException {
        charResult[0] = 0x00;
        int b1 = input.read();
        if (b1 == -1)
            return false;

        b1 = b1 & 0xFF;
        int b2 = input.read();
        if (b2 == -1)
            return false;
        b2 = b2 & 0xFF;

        charResult[0] = (char) ((b1 << 8 | b2) & 0xFFFF);

        return true;
    }

    /**
     * Read a 16bit (2 byte) unsigned int from the specified stream. Store it in
     * shortResult.
     * 
     * @param input
     *            The input stream
     * @param shortResult
     *            the destination of the read operation
     * @return true if the read succeeded, false otherwise.
     * @throws IOException
     */
    public static boolean read(ImageInputStream input, short[] shortResult)
            throws IOException {
        shortResult[0] = 0x00;
        int b1 = input.read();
        if (b1 == -1)
            return false;

        b1 = b1 & 0xFF;
        int b2 = input.read();
        if (b2 == -1)
            return false;
        b2 = b2 & 0xFF;

        shortResult[0] = (short) ((b1 << 8 | b2) & 0xFFFF);
        return true;
    }

    private static boolean readPrimitive(ImageInputStream input,
            Class<?> fieldType, Object holder) throws IOException {
        // Reads one value of the given primitive type into element 0 of the
        // holder array.
        if (fieldType == byte.class) {
            int b = input.read();
            if (b < 0)
                return false;
            Array.setByte(holder, 0, (byte) b);
        }
        if (fieldType == int.class) {
            int[] result = new int[1];
            if (!read(input, result))
                return false;
            Array.setInt(holder, 0, result[0]);
        }
        if (fieldType == char.class) {
            char[] result = new char[1];
            if (!read(input, result))
                return false;
            Array.setChar(holder, 0, result[0]);
        }
        if (fieldType == short.class) {
            short[] result = new short[1];
            if (!read(input, result))
                return false;
            Array.setShort(holder, 0, result[0]);
        }
        if (fieldType == long.class) {
            long[] result = new long[1];
            if (!read(input, result))
                return false;
            Array.setLong(holder, 0, result[0]);
        }

        return true;
    }

    private static boolean isScalarType(Class<?> fieldType) {
        if (fieldType == byte.class)
            return true;
        if (fieldType == short.class)
            return true;
        if (fieldType == char.class)
            return true;
        if (fieldType == int.class)
            return true;
        if (fieldType == long.class)
            return true;

        return false;
    }

    private static boolean isArrayType(Class<?> fieldType) {
        return fieldType.isArray();
    }

    private static boolean readArrayField(ImageInputStream input,
            Class<?> fieldType, Field field, Object toPopulate)
            throws IOException {
        try {
            Object array = field.get(toPopulate);
            Class<?> componentType = array.getClass().getComponentType();

            if (!isScalarType(componentType))
                return false;

            Object componentResult = Array.newInstance(componentType, 1);
            // Now that we've got the array, read into it repeatedly until it is
            // full, or a read fails
            for (int j = 0; j < Array.getLength(array); j++) {
                if (!readPrimitive(input, componentType, componentResult))
                    return false;

                Array.set(array, j, Array.get(componentResult, 0));
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalArgumentException(STRINGS[0]
                    + field.getName());
        }

        return true;
    }

    /**
     * Attempts to read the given fields with the given names from the input
     * stream and write them to the given object. The fields must be primitive
     * primitives, or array primitives.
     * 
     * @param input
     *            The input stream to read from
     * @param toPopulate
     *            The object to write the values to.
     * @param fieldNames
     *            The names of the fields to attempt to populate.
     * @return true if the desired fields were populated, false otherwise.
     * 
     * @throws IOException
     */
    public static boolean readType(ImageInputStream input, Object toPopulate,
            String... fieldNames) throws IOException {
        Class<?> type = toPopulate.getClass();
        for (String name : fieldNames) {
            try {
                Field field = type.getField(FieldNameResolver.resolveFieldName(type, name));
                if (field == null) {
                    throw new IllegalArgumentException(STRINGS[2] + name);
                }

                Class<?> fieldType = field.getType();
                if (isScalarType(fieldType)) {
                    Object result = Array.newInstance(fieldType, 1);
                    if (!readPrimitive(input, fieldType, result))
                        return false;

                    field.set(toPopulate, Array.get(result, 0));
                } else if (isArrayType(fieldType)) {
                    if (!readArrayField(input, fieldType, field, toPopulate))
                        return false;
                }
            } catch (NoSuchFieldException ex) {
                throw new IllegalArgumentException(STRINGS[3] + name);
            } catch (IllegalAccessException ex) {
                throw new IllegalArgumentException(STRINGS[1]
                        + name);
            }
        }

        return true;
    }
}
