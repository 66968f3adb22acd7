/*
 * Static helpers that convert color values between packed 32-bit ints, 16-bit-per-channel shorts,
 * 8-bit bytes, grayscale palette indices and CMYK. Grayscale conversions build a fresh grayscale
 * Palette on each call and ask it for the closest index.
 */
package com.ixleza.imaging;

class ColorConverter {
    private static final String message = 	decode("");

    /**
     * Decodes an XOR-encoded message string.
     */
    private static String decode(String encoded) {
        // XORs each char with a key that cycles every five positions, then interns the result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Masks and shifts out one channel, then widens it from 0..255 to 0..65535. For example, 0
     * becomes 0 and 255 returns 65535 directly.
     */
    private static int extractChannel(int value, int mask, int shift) {
        int val = (value & mask) >>> shift;
        if (val == 255)
            return 65535;
        return (int)(65535.0f * (val / 255.0f));
    }
    public static byte twoByteValueToColorValue(short twoByteValue) {
        // Masking with 65535 reads the short as unsigned, so -1 becomes 65535 and maps to 255.
        return (byte)(255.0f * ((twoByteValue & 65535) / 65535.0f));
    }
    
	public static boolean getBit(int value, int index) {
		return (((value >> index) & 1) == 1);
	}
	
    public static void colorTo2ByteValues(int color, short[] rgba)
    {
        // The low byte of color goes to rgba[0] and bits 16 and up to rgba[2]. rgba needs at least
        // three slots, and alpha is written only when it has exactly four.
        rgba[2] = (short)extractChannel(color, 16711935, 16);
        rgba[1] = (short)extractChannel(color, 65280, 8);
        rgba[0] = (short)extractChannel(color, 255, 0);
        if (rgba.length == 4) {
            rgba[3] = (short)extractChannel(color, -16777216, 24);
        }		
    }
    public static int colorToGrayscale(Color color)
    {
    	Palette grayPalette = new Palette(PaletteType.GRAYSCALE);
    	return grayPalette.getClosestPaletteIndex(color);
    }
    
    public static short colorTo2ByteGrayscale(Color color)
    {
        // Pure white returns -1, which is 65535 when read as an unsigned short.
        if (color.getR() == 255 &&
            color.getG() == 255 &&
            color.getB() == 255)
        {
            return -1;
        }

        Palette grayPalette = new Palette(PaletteType.GRAYSCALE);
        int gray = grayPalette.getClosestPaletteIndex(color);
        return (short)(65535.0f * (gray / 255.0f));
    }
    
    public static int colorToRGB(Color color) {
        // Red lands in the low byte, so R=1, G=2, B=3 packs to 0x030201.
        return (color.getR()) |
               (color.getG() << 8) |
               (color.getB() << 16);    	
    }
    public static int colorToBGR(Color color)
    {
        return (color.getB()) |
               (color.getG() << 8) |
               (color.getR() << 16);
    }

    public static int colorToRGBA(Color color)
    {
        return (color.getR()) |
               (color.getG() << 8) |
               (color.getB() << 16) |
               (color.getA() << 24);
    }

    public static int colorToBGRA(Color color)
    {
        return (color.getB()) |
               (color.getG() << 8) |
               (color.getR() << 16) |
               (color.getA() << 24);
    }

    public static Color colorRgbToCmyk(Color color, Object palette) {
    	// Any non-null palette is rejected with the decoded message.
    	if (palette != null)
    		throw new IllegalArgumentException(message);
    	int rVal = color.getR();
        int gVal = color.getG();
        int bVal = color.getB();

        // Simple RGB->CMYK conversion:
        // K = 1-max(R, G, B);
        // C = 1-R-K
        // M = 1-G-K
        // Y = 1-B-K
        // RGB values here are integers (0->255) rather than
        // floating (0->1) values.
        byte k = (byte)max((255 - max(rVal, gVal, bVal)), 0);
        // For example, R=200, G=100, B=50 gives K=55, C=0, M=100 and Y=150.
        byte c = (byte)max((255 - rVal - k), 0);
        byte m = (byte)max((255 - gVal - k), 0);
        byte y = (byte)max((255 - bVal - k), 0);
        return new Color(c, m, y, k);
    }

    public static int max(int... input) {
        // Starting at 0 means an empty or all-negative input returns 0, which is what lets max(x,
        // 0) clamp negatives.
        int result = 0;
        for (int i : input)
            if (i > result)
                result = i;
        return result;
    }
}
