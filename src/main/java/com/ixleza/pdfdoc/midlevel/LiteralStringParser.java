/*
 * Incremental decoder for the body of a PDF literal string, fed one character at a time through
 * addChar. It keeps escape and octal state between calls, tracks parenthesis nesting, and appends
 * decoded characters to the caller's builder. The caller polls getIsDone and getIsError to know
 * when to stop feeding input. Nested parentheses are kept in the output.
 */
package com.ixleza.pdfdoc.midlevel;

class LiteralStringParser 
{
   /**
    * Starts at 1 to count the opening parenthesis the caller has already consumed; reaching 0 ends
    * the string.
    */
   private int parenDepth;
   private StringBuilder output;
   /**
    * Number of digits read so far in the current octal escape, from 0 to 3.
    */
   private int octalDigitCount = 0;
   private boolean escaped;
   /**
    * Counts escapes with an unrecognised character; once this is nonzero, a bare newline ends the
    * string.
    */
   private int invalidEscapeCount = 0;
    
    
   private boolean done;

   public final boolean getIsDone()
   {
      return done;
   }
    
   private final void setDone(boolean value)
   {
      done = value;
   }
    
   private boolean isError;

   public final boolean getIsError()
   {
      return isError;
   }
    
   private final void setIsError(boolean value)
   {
      isError = value;
   }
    

   private String error;

   public final String getError()
   {
      return error;
   }

   public final void setError(String value)
   {
      error = value;
   }
    
   /** 
    * Parses the characters that follow the opening parenthesis of a literal
    * string into the given builder.
    */
   public LiteralStringParser(StringBuilder sb)
   {
      output = sb;
      parenDepth = 1;
   }
    
   private static final String invalidInputMessage;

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
            mask = 93;
            break;
         case 1:
            mask = 110;
            break;
         case 2:
            mask = 76;
            break;
         case 3:
            mask = 111;
            break;
         default:
            mask = 60;
            break;
         }
         chars[i] = (char)(chars[i] ^ mask);
         i++;
      }
      while (i < chars.length);
      invalidInputMessage = new String(chars).intern();
   }

   public void addChar(int charVal)
   {
      // a negative value marks the parse as done and failed
      if (charVal < 0)
      {
         this.setDone(true);
         this.setIsError(true);
         this.setError(invalidInputMessage);
         return;
      }
        
      char c = (char)charVal;
      if (!escaped)
      {
         switch (c)
         {
            case '(':
            case ')':
               appendParen(c);
               break;
            case '\\':
               escaped = true;
               break;
            case '\n':
            case '\r':
               handleNewline(c);
               break;
            default:
               output.append(c);
               break;
         }
      }
      else
      {
         // Three digits complete an octal escape, so this character is handled as ordinary input
         // by calling addChar again.
         if (octalDigitCount == 3)
         {
            escaped = false;
            octalDigitCount = 0;
            addChar(c);
         }
         else if (PdfTokenizer.pdfIsOctalDigit(c))
         {
            // Example: \101 appends 0, then computes 0*8+1=1, 1*8+0=8 and 8*8+1=65, which gives
            // 'A'.
            appendOctalDigit(c);
         }
         else
         {
            // not octal
            escaped = false;
            if (octalDigitCount > 0)
            {
               octalDigitCount = 0;
               // An escape with fewer than three digits ends at the first non-octal character,
               // which is then processed as unescaped input, so \12x yields char 10 followed by
               // 'x'.
               addChar(c);
            }
            else
            {
               switch (c)
               {
                  case 'n':
                     c = '\n';
                     break;
                  case 'r':
                     c = '\r';
                     break;
                  case 't':
                     c = '\t';
                     break;
                  case 'f':
                     c = '\f';
                     break;
                  case 'b':
                     c = '\b';
                     break;
                  case '(':
                  case ')':
                  case '\\':
                     break;

                  // A backslash before a line break drops the break; after an escaped \r, a
                  // following \n arrives unescaped and goes through handleNewline.
                  case '\r':
                  case '\n':
                     // escaped newline, nothing is appended
                     return;

                  // unknown escape: keep the character and count it
                  default:
                     // The backslash is dropped and the character is kept unchanged.
                     invalidEscapeCount++;
                     break;
               }
               output.append(c);
            }
         }
      }
   }

   private void appendOctalDigit(char octalDigit)
   {
      if (octalDigitCount == 0)
      {
         output.append((char)0);
      }
        
      // shift the accumulated value in the last char by one octal place
      // and add the new digit
      int value = (output.charAt(output.length() - 1) << 3) + (octalDigit - '0');
      output.setCharAt(output.length() - 1, (char)value);
            
      octalDigitCount++;
   }

   private void appendParen(char parenToken)
   {
      output.append(parenToken);
      // The closing parenthesis is appended before the depth check, so the final ')' ends up in
      // the output.
      parenDepth += (parenToken == ')') ? -1 : 1;
      if (parenDepth == 0)
      {
         setDone(true);
      }
   }

   private void handleNewline(char newline)
   {
      //unescaped newline ends the string once invalid escapes were seen
      if (invalidEscapeCount > 0)
      {
         //remove trailing paren
         if (output.length() > 0)
         {
            if (output.charAt(output.length() - 1) == ')')
            {
               output.deleteCharAt(output.length() - 1);
            }
         }
         // Parsing stops here without setting the error flag, so the caller sees a finished result
         // with no error.
         setDone(true);
      }
      else
      {
         output.append(newline);
      }
   }
}
