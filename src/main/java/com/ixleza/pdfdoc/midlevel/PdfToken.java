package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * <p>The Token class describes a single parsed token in a PDF stream.</p>
 */
@AtalaInternal
public class PdfToken
{
   long offset;
   private String text;
   TokenType tokenType;

   public PdfToken(long offset, String text)
   {
      this.offset = offset;
      this.tokenType = typeOf(text);
      this.text = unescapeName(this.tokenType, text);
   }

   /// <summary>
   /// replace escaped character in name with real character
   /// </summary>
   private static String unescapeName(TokenType type, String inputValue)
   {
      if (type != TokenType.NAME)
      {
         return inputValue;
      }
      else
      {
         StringBuilder builder = new StringBuilder();
         char c;
         for (int i = 0; i < inputValue.length(); i++)
         {
            if ((c = inputValue.charAt(i)) != '#')
            {
               builder.append(c);
            }
            else if (i >= inputValue.length() - 2)
            {
               //not enough chars, still valid
               builder.append('#');
            }
            else
            {
               //valid hex escape
               Byte byteValue = PdfHexString.hexToByte(inputValue.charAt(i + 1), 
                  inputValue.charAt(i + 2));
               if (byteValue == null)
               {
                  //not valid hex, treat literally
                  builder.append('#');
               }
               else
               {
                  i+=2;
                  //skip two characters
                  builder.append((char)(byteValue.byteValue() & 0xFF));
               }
            }
         }
         return builder.toString();
      }
   }

   private static final String hexArrayToken;

   // decodes the packed string constant
   static
   {
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0)
      do
      {
         int mask;
         switch (i % 5)
         {
         case 0:
            mask = 60;
            break;
         case 1:
            mask = 117;
            break;
         case 2:
            mask = 101;
            break;
         case 3:
            mask = 126;
            break;
         default:
            mask = 35;
            break;
         }
         chars[i] = (char)(chars[i] ^ mask);
         i++;
      }
      while (i < chars.length);
      hexArrayToken = new String(chars).intern();
   }

   private static TokenType typeOf(String text)
   {
      switch (text.charAt(0))
      {
         case '<':
            if (text.equals(hexArrayToken))
            {
               return TokenType.HEX_ARRAY;
            }
            else if (text.length() != 2 && (text.length() < 3 || text.charAt(2) != '<'))
            {
               if (text.length() == 1)
               {
                  return TokenType.L_ANGLE;
               }
               else
               {
                  return TokenType.HEX_ARRAY;
               }
            }
            else
            {
               return TokenType.DICT_BEGIN;
            }
        
         case '%':
            return TokenType.COMMENT;
         case '(':
            return TokenType.STRING;
         case '/':
            return TokenType.NAME;
         case '[':
            return TokenType.L_BRACKET;
         case ']':
            return TokenType.R_BRACKET;
         case '{':
            return TokenType.L_BRACE;
         case '}':
            return TokenType.R_BRACE;
         case '>':
            if (text.length() == 1)
            {
               return TokenType.R_ANGLE;
            }
            else if (text.length() == 2 && text.charAt(1) == '>')
            {
               return TokenType.DICT_END;
            }
            break;
         default:
            break;
      }
      if (Character.isDigit(text.charAt(0)) ||
         ((text.charAt(0) == '.' || text.charAt(0) == '+' || text.charAt(0) == '-') && 
         (text.length() > 1 && Character.isDigit(text.charAt(1)) ||
         text.length() > 2 && text.charAt(0) != '.' && text.charAt(1) == '.' && Character.isDigit(text.charAt(2)))))
      {
         return TokenType.NUMBER;
      }
      else
      {
         return TokenType.WORD;
      }
   }
    
   /**
    * <p>Returns the text in this token.  Escaped characters in a name are
    * replaced by the characters they stand for.</p>
    */
   public final String getText()
   {
      return text;
   }

   /**
    * <p>Gets the offset of this token from the beginning of the PDF
    * stream.</p>
    */
   public final long getOffset()
   {
      return offset;
   }

   /**
    * <p>Gets the TokenType for this PdfToken.</p>
    */
   public final TokenType getTokenType()
   {
      return tokenType;
   }

   /**
    * <p>Provides the text of the Token, with name escape sequences
    * replaced.  In the case where the token isn't a name,
    * the text value will be returned.</p>
    */
   @Override
   public String toString()
   {
      return text;
   }
}
