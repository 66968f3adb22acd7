/*
 * Base type for PDF values, with a factory that turns one lexer token into a value according to
 * its token type. Names, numbers, literal strings and hex strings each get their own object. Word
 * and delimiter tokens are compared against the two literals built by the static initializer when
 * the class loads, and every other word or delimiter goes to a procedure table. Any token type not
 * listed gives null.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
abstract public class PdfObject
{
    /**
     * Filled once at class load; fromToken compares word texts against entries 0 and 1.
     */
    private static final String[] strings;

    static
    {
        // Literals are kept XOR-masked with a repeating five-value key.
        String[] masked = { "", "" };
        strings = new String[masked.length];
        for (int index = 0; index < masked.length; index++)
        {
            char[] chars = masked[index].toCharArray();
            for (int position = 0; position < chars.length; position++)
            {
                // The key depends on the character's position modulo 5: position 7 gives 7 % 5 =
                // 2, so the third case applies.
                int key;
                switch (position % 5)
                {
                    case 0:
                        key = 68;
                        break;
                    case 1:
                        key = 66;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 100;
                        break;
                    default:
                        key = 4;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            // The interned result is the canonical instance, but fromToken compares with equals,
            // so interning does not change matching.
            strings[index] = new String(chars).intern();
        }
    }

    public abstract PdfObjectType getType();

    public static PdfObject fromToken(PdfToken token)
    {
        // Uses the procedure table from DocumentContext.getProcs().
        return fromToken(token, DocumentContext.getProcs());
    }

    public static PdfObject fromToken(PdfToken token, ObjectProcs procs)
    {
        PdfObject result = null;

        switch (token.getTokenType())
        {
            case NAME:
                // Drops only the first character, so "/Type" becomes "Type".
                result = PdfName.fromString(token.getText().substring(1));
                break;
            case NUMBER:
                // "12" becomes an int and "1.5" a double; Integer.parseInt throws
                // NumberFormatException outside int range, such as "3000000000".
                if (token.getText().indexOf('.') >= 0)
                {
                    result = new PdfNumber(Double.parseDouble(token.getText()));
                }
                else
                {
                    result = new PdfNumber(Integer.parseInt(token.getText()));
                }
                break;
            case STRING:
                // Strips the first and last characters, so "(abc)" gives "abc"; text shorter than
                // two characters makes substring throw.
                result = new PdfString(token.getText().substring(1, token.getText().length()-1));
                break;
            case HEX_ARRAY:
                result = new PdfHexString(token.getText().substring(1, token.getText().length()-1));
                break;
            case WORD:
            case DICT_BEGIN:
            case DICT_END:
            case L_BRACKET:
            case R_BRACKET:
            case L_BRACE:
            case R_BRACE:
            case L_ANGLE:
            case R_ANGLE:
                // Boolean keywords become values; anything else is looked up as a procedure.
                if (!token.getText().equals(strings[0]) && !token.getText().equals(strings[1]))
                {
                    // The text itself is the lookup key.
                    result = procs.get(token.getText());
                }
                else
                {
                    // The value is true only when the first character is 't'.
                    result = new PdfBoolean(token.getText().charAt(0) == 't');
                }
                break;
            default:
                break;
        }
        return result;
    }
}
