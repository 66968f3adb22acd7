package com.ixleza.imaging.colormanagement.support;

import com.ixleza.pdfdoc.midlevel.FieldNameResolver;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import javax.imageio.stream.ImageInputStream;

/**
 * StreamFieldReader is a class for reading primitive values in Big-endian byte order from a stream and putting them into
 * named fields in an object.
 */
class StreamFieldReader {

    // the messages are stored XOR-encoded with a five-value key
    private static final String[] MESSAGES = decode(new int[] {78, 117, 123, 93, 62}, "", "", "", "");

    private static String[] decode(int[] key, String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Internal method for reading a 64 bit value from a byte stream.
     * @param stream The stream from which the data will be read.
     * @param outValue The value into which the result of the read will be placed.  This cannot return primitives
     *                 by using a return statement so instead a pointer to a long is supplied for the result.
     * @return True if the read was a success, false if end of stream was reached.
     * @throws IOException Thrown if the stream throws an IOException.
     */
    public static boolean read(ImageInputStream stream, long[] outValue) throws IOException {
        byte[] data = new byte[8];
        int len = 0, n;
        while (len < data.length && (n = stream.read(data, len, data.length - len)) > 0) {
            len += n;
        }
        outValue[0] = 0;
        if (len != data.length) {
            return false;
        }
        for (int i = 0; i < data.length; i++) {
            outValue[0] = ((outValue[0] << 8) | (0xFFL & data[i]));
        }
        return true;
    }

    /**
     * Internal method for reading a signed 32 bit value from a byte stream.
     * @param stream The stream from which the data will be read.
     * @param outValue The value into which the result of the read will be placed.  This cannot return primitives
     *                 by using a return statement so instead a pointer to an int is supplied for the result.
     * @return True if the read was a success, false if end of stream was reached.
     * @throws IOException Thrown if the stream throws an IOException.
     */
    public static boolean read(ImageInputStream stream, int[] outValue) throws IOException {
        outValue[0] = 0;
        int b1 = stream.read();
        if (b1 == -1) {
            return false;
        }
        int b2 = stream.read();
        if (b2 == -1) {
            return false;
        }
        int b3 = stream.read();
        if (b3 == -1) {
            return false;
        }
        int b4 = stream.read();
        if (b4 == -1) {
            return false;
        }
        outValue[0] = (b1 << 24 | b2 << 16 | b3 << 8 | b4);
        return true;
    }

    /**
     * Internal method for reading an unsigned 16 bit value from a byte stream.
     * @param stream The stream from which the data will be read.
     * @param outValue The value into which the result of the read will be placed.  This cannot return primitives
     *                 by using a return statement so instead a pointer to a 16 bit unicode character is supplied for
     *                 the result.
     * @return True if the read was a success, false if end of stream was reached.
     * @throws IOException Thrown if the stream throws an IOException.
     */
    public static boolean read(ImageInputStream stream, char[] outValue) throws IOException {
        outValue[0] = 0;
        int b1 = stream.read();
        if (b1 == -1) {
            return false;
        }
        int b2 = stream.read();
        if (b2 == -1) {
            return false;
        }
        outValue[0] = (char) (0xFFFF & (b1 << 8 | b2));
        return true;
    }

    /**
     * Internal method for reading a signed 16 bit value from a byte stream.
     * @param stream The stream from which the data will be read.
     * @param outValue The value into which the result of the read will be placed.  This cannot return primitives
     *                 by using a return statement so instead a pointer to a short is supplied for the result.
     * @return True if the read was a success, false if end of stream was reached.
     * @throws IOException Thrown if the stream throws an IOException.
     */
    public static boolean read(ImageInputStream stream, short[] outValue) throws IOException {
        outValue[0] = 0;
        int b1 = stream.read();
        if (b1 == -1) {
            return false;
        }
        int b2 = stream.read();
        if (b2 == -1) {
            return false;
        }
        int out = (b1 << 8 | b2);
        out &= 0xFFFF;
        outValue[0] = (short) out;
        return true;
    }

    private static boolean readPrimitive(ImageInputStream stream, Class<?> type, Object value) throws IOException {
        if (type == byte.class) {
            int b = stream.read();
            if (b < 0) {
                return false;
            }
            Array.setByte(value, 0, (byte) b);
        } else if (type == int.class) {
            int[] result = new int[1];
            if (!read(stream, result)) {
                return false;
            }
            Array.setInt(value, 0, result[0]);
        } else if (type == char.class) {
            char[] result = new char[1];
            if (!read(stream, result)) {
                return false;
            }
            Array.setChar(value, 0, result[0]);
        } else if (type == short.class) {
            short[] result = new short[1];
            if (!read(stream, result)) {
                return false;
            }
            Array.setShort(value, 0, result[0]);
        } else if (type == long.class) {
            long[] result = new long[1];
            if (!read(stream, result)) {
                return false;
            }
            Array.setLong(value, 0, result[0]);
        }

        return true;
    }

    private static boolean isPrimitive(Class<?> fieldType) {
        if (fieldType == byte.class) {
            return true;
        } else if (fieldType == short.class) {
            return true;
        } else if (fieldType == char.class) {
            return true;
        } else if (fieldType == int.class) {
            return true;
        } else if (fieldType == long.class) {
            return true;
        }

        return false;
    }

    private static boolean isArrayType(Class<?> fieldType) {
        return fieldType.isArray();
    }

    private static boolean readArrayField(ImageInputStream stream, Class<?> fieldType, Field field, Object obj) throws IOException {
        // the array's component type must be byte, short, char, int or long, otherwise nothing is read.
        // Reads until the array is full or until EOF is detected.
        try {
            Object value = field.get(obj);
            Class<?> arrayType = value.getClass().getComponentType();
            if (!isPrimitive(arrayType)) {
                return false;
            }

            // create a boxed value for the basic element type of the array.
            Object boxed = Array.newInstance(arrayType, 1);

            // read the data into the array.
            for (int i = 0; i < Array.getLength(value); i++) {
                if (!readPrimitive(stream, arrayType, boxed)) {
                    return false;
                }
                Array.set(value, i, Array.get(boxed, 0));
            }

            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(MESSAGES[3] + field.getName());
        }

    }

    public static boolean readType(ImageInputStream stream, Object obj, String... fieldNames) throws IOException {
        Class<?> type = obj.getClass();
        for (String fieldName : fieldNames) {
            try {
                Field field = type.getField(FieldNameResolver.resolve(type, fieldName));
                if (field == null) {
                    throw new IllegalArgumentException(MESSAGES[1] + fieldName);
                }

                Class<?> fieldType = field.getType();

                if (isPrimitive(fieldType)) {
                    // create a boxed value for the types primitive so we can fill from the stream.
                    Object boxed = Array.newInstance(fieldType, 1);
                    if (!readPrimitive(stream, fieldType, boxed)) {
                        return false;
                    }
                    field.set(obj, Array.get(boxed, 0));
                } else if (isArrayType(fieldType)) {
                    if (!readArrayField(stream, fieldType, field, obj)) {
                        return false;
                    }
                }
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException(MESSAGES[0] + fieldName);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(MESSAGES[2] + fieldName);
            }
        }

        return true;
    }
}
