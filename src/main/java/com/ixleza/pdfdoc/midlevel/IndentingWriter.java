package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;

import javax.imageio.stream.ImageOutputStream;

/**
 * <p>A writer that indents when it receives newlines, writing its output
 * to an ImageOutputStream.</p>
 * <p>Note: this class is <em>not</em> thread safe and locking semantics must
 * be applied by a consumer of this class.</p>
 */
@AtalaInternal
public class IndentingWriter
{
   ImageOutputStream baseStream;

   private boolean atLineStart = false;

   private int indentLevel = 0;
   private int indentSize = 3;

   private CharsetEncoder encoder;

   private void writeChars(ImageOutputStream stream, String text, int offset, int count)
      throws IOException
   {
      if (encoder != null)
      {
         ByteBuffer bytes = encoder.encode(CharBuffer.wrap(text, offset, offset + count));
         stream.write(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
         return;
      }
      while (count-- > 0)
      {
         stream.write(text.charAt(offset++));
      }
   }

   /**
    * Constructs a new IndentingWriter with the given output stream as a
    * base stream.
    */
   public IndentingWriter(ImageOutputStream baseStream)
   {
      this.baseStream = baseStream;
   }

   /**
    * Constructs a new IndentingWriter with the given output stream as a
    * base stream.
    */
   public IndentingWriter(ImageOutputStream baseStream, CharsetEncoder enc)
   {
      this.baseStream = baseStream;
      this.encoder = enc;
   }

   public void flush() throws IOException
   {
      // nothing to do here
   }

   /**
    * <p>Call this to print a boolean to the base writer.</p>
    * @param value
    *        The boolean value to print.
    */
   public void print(boolean value) throws IOException
   {
      print(String.format(strings[7], (value ? strings[5] : strings[6]) ));
      atLineStart = false;
   }
    
   /**
    * <p>Call this to print a char[] to the base writer.</p>
    * @param chars
    *        The array to write.
    */
   public void print(char[] chars) throws IOException 
   {
      print(new String(chars));
      atLineStart = false;
   }
    
   /**
    * <p>Call this to print a char to the base writer.</p>
    */
   public void print(char c) throws IOException 
   {
      print(String.format(strings[18], c));
      atLineStart = false;
   }

   /**
    * <p>Call this to print a double to the base writer.</p>
    */
   public void print(double value) throws IOException 
   {
      print(String.format(strings[15], value));
      atLineStart = false;
   }

   /**
    * <p>Call this to print a float to the base writer.</p>
    */
   public void print(float value) throws IOException 
   {
      //Upcast to double with print method
      print((double) value);
      atLineStart = false;
   }

   /**
    * <p>Creates a new formatted copy of the provided parameters, using the
    * provided formatString using the standard Java Formatter class.  This
    * will throw a NullPointerException if the provided String is null.</p>
    * @param formatString
    *        The format string compliant with Java's Formatter class.
    * @param args
    *        The arguments to use in the format statement.
    */
   public void printf(String formatString, Object ... args) throws IOException 
   {
      String outputString = String.format(formatString, args);
      print(outputString);
      atLineStart = false;
   }

   /**
    * <p>Call this to print an int to the base writer.</p>
    */
   public void print(int value) throws IOException 
   {
      print(String.format(strings[11], value));
      atLineStart = false;
   }

   /**
    * <p>Call this to print a long to the base writer.</p>
    */
   public void print(long value) throws IOException 
   {
      print(String.format(strings[16], value));
      atLineStart = false;
   }

   /**
    * <p>Call to print a string representation of an Object to this 
    * IndentingWriter.</p>
    */
   public void print(Object obj) throws IOException 
   {
      print(String.format(strings[9], obj.toString()));
      atLineStart = false;
   }

   /**
    * <p>Prints a newline to the character stream only if the last command
    * issued was not a newline.</p>
    */
   public void printNewlineIfNotPrevious() throws IOException
   {
      if (atLineStart)
      {
         return;
      }
      println();
   }

   /**
    * <p>Prints a new line followed by the current indentation.</p>
    */
   public void println() throws IOException 
   {
      print(strings[8]);
      writeIndent();
      atLineStart = true;
   }

   /**
    * <p>Prints an boolean to the base writer then prints a new line.</p>
    */
   public void println(boolean value) throws IOException 
   {
      print(String.format(strings[2], (value ? strings[4] : strings[3])));
      atLineStart = true;
      writeIndent();
   }    

   /**
    * <p>Prints a char[] to the base writer then prints a new line.</p>
    */
   public void println(char[] chars) throws IOException 
   {
      print(new String(chars));
      println();
      atLineStart = true;
   }
   
   /**
    * <p>Prints a char to the base writer then prints a new line.</p>
    */
   public void println(char c) throws IOException 
   {
      print(String.format(strings[14], c));
      atLineStart = true;
      writeIndent();
   }

   /**
    * <p>Prints a double to the base writer then prints a new line.</p>
    */
   public void println(double value) throws IOException 
   {
      print(String.format(strings[0], value));
      atLineStart = true;
      writeIndent();
   }

   /**
    * <p>Prints a float to the base writer then prints a new line.</p>
    */
   public void println(float value) throws IOException 
   {
      //Upcast to double with println method
      println((double) value);
      atLineStart = true;
   }    

   /**
    * <p>Prints an int to the base writer then prints a new line.</p>
    */
   public void println(int value) throws IOException 
   {
      print(String.format(strings[19], value));
      writeIndent();
      atLineStart = true;
   }

   /**
    * <p>Prints a long to the base writer, then prints a new line.</p>
    */
   public void println(long value) throws IOException
   {
      print(String.format(strings[12], value));
      writeIndent();
      atLineStart = true;
   }

   /**
    * <p>Call to print a string representation of an Object to this 
    * IndentingWriter, the prints a newline.</p>
    */
   public void println(Object obj) throws IOException 
   {
      print(String.format(strings[1], obj.toString()));
      writeIndent();
      atLineStart = true;
   }

   /**
    * <p>Prints a string to the base writer, then prints a new line.</p>
    */
   public void println(String str) throws IOException 
   {
      print(str);
      print(strings[13]);
      writeIndent();
      atLineStart = true;
   }

   /**
    * <p>Decreases the indent level by one, then prints a new line.</p>
    */
   public void printlnExdent() throws IOException
   {
      exdent();
      this.println();
      atLineStart = true;
   }

   /**
    * <p>Decreases the indent level by one, then prints the provided value
    * with a new line character at the end.</p>
    * @param booleanValue
    *        The boolean value to use.
    */
   public void printlnExdent(boolean booleanValue) throws IOException
   {
      exdent();
      println(booleanValue);
      atLineStart = true;
   }

   /**
    * <p>Decreases the indent level by one, then prints the provided value
    * with a new line character at the end.</p>
    * @param charArray
    *        The char[] to use.
    */
   public void printlnExdent(char[] charArray) throws IOException
   {
      exdent();
      println(charArray);
      atLineStart = true;
   }

   /**
    * <p>Decreases the indent level by one, then prints the provided value
    * with a new line character at the end.</p>
    */
   public void printlnExdent(char unicode) throws IOException
   {
      exdent();
      println(unicode);
      atLineStart = true;
   }

   /**
    * <p>Decreases the indent level by one, then prints the provided value
    * with a new line character at the end.</p>
    * @param doubleValue
    *        The double to use for the number.
    */
   public void printlnExdent(double doubleValue) throws IOException
   {
      exdent();
      println(doubleValue);
      atLineStart = true;
   }

   /**
    * <p>Decreases the indent level by one, then prints the provided value
    * with a new line character at the end.</p>
    * @param floatValue
    *        The float value to use for the number.
    */
   public void printlnExdent(float floatValue) throws IOException
   {
      exdent();
      println(floatValue);
      atLineStart = true;
   }

   /**
    * <p>Decreases the indent level by one, then prints the provided value
    * with a new line character at the end.</p>
    * @param intValue
    *        The int value to use for the number.
    */
   public void printlnExdent(int intValue) throws IOException
   {
      exdent();
      println(intValue);
      atLineStart = true;
   }

   /**
    * <p>Decreases the indent level by one, then prints the provided value
    * with a new line character at the end.</p>
    * @param longValue
    *        The long value to use for the number.
    */
   public void printlnExdent(long longValue) throws IOException
   {
      exdent();
      println(longValue);
      atLineStart = true;
   }

   /**
    * <p>Decreases the indent level by one, then prints the provided value
    * with a new line character at the end.</p>
    * @param objectReference
    *        A reference to an Object.
    */
   public void printlnExdent(Object objectReference) throws IOException
   {
      exdent();
      println(objectReference);
      atLineStart = true;
   }

   /**
    * <p>Decreases the indent level by one, then prints the provided string
    * with a new line character at the end.</p>
    */
   public void printlnExdent(String stringValue) throws IOException
   {
      exdent();
      println(stringValue);
      atLineStart = true;
   }
    
   /**
    * <p>Writes each character of the given String to the base stream.</p>
    */
   public void print(String text) throws IOException
   {
      writeChars(baseStream, text, 0, text.length());
   }
    
   /**
    * <p>Writes the current indentation, indent level times indent size
    * spaces, to the base stream.</p>
    */
   private void writeIndent() throws IOException      
   {
      StringBuilder sb = new StringBuilder(indentLevel * indentSize);
      for (int i = 0; i < (indentLevel * indentSize); i++)
      {
         sb.append(' ');
      }
      try
      {
         String text = sb.toString();
         writeChars(baseStream, text, 0, text.length());
      }
      catch (CharacterCodingException ex)
      {
         throw new PdfException(ex.getMessage());
      }
   }

   /**
    * <p>Call this method to increment the number of indents by one, changing
    * the amount of space that is written at the start of the next available
    * line.</p>
    */
   public void indent()
   {
      indentLevel++;
   }

   /**
    * <p>Call this method to decrement the number of indents by one, shrinking
    * the amount of space to write when the next new line is written.</p>
    */
   public void exdent()
   {
      indentLevel--;
      if (indentLevel < 0)
      {
         throw new PdfException(strings[17]);
      }
   }

   /**
    * <p>Returns the number of spaces per indent.</p>
    */
   public final int getIndentSize()
   {
      return indentSize;
   }

   /**
    * <p>Sets the number of spaces per indent.</p>
    */
   public final void setIndentSize(int indentSize)
   {
      if (indentSize < 0)
      {
         throw new IllegalArgumentException(strings[10]);
      }
      this.indentSize = indentSize;
   }

   public ImageOutputStream getBaseStream()
   {
      return baseStream;
   }
   private static final String[] strings;

   // decodes the packed string constants
   static
   {
      String[] packed = new String[] {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", ""
      };
      String[] decoded = new String[packed.length];
      for (int n = 0; n < packed.length; n++)
      {
         char[] chars = packed[n].toCharArray();
         int i = 0;
         if (chars.length > 0)
         do
         {
            int mask;
            switch (i % 5)
            {
            case 0:
               mask = 0x3D;
               break;
            case 1:
               mask = 0x40;
               break;
            case 2:
               mask = 0x73;
               break;
            case 3:
               mask = 81;
               break;
            default:
               mask = 87;
               break;
            }
            chars[i] = (char)(chars[i] ^ mask);
            i++;
         }
         while (i < chars.length);
         decoded[n] = new String(chars).intern();
      }
      strings = decoded;
   }
}
