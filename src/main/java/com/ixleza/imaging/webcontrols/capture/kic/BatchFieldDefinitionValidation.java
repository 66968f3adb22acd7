package com.ixleza.imaging.webcontrols.capture.kic;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class BatchFieldDefinitionValidation
  {

  /**
   * Validate a set of field definitions throwing an exception if an invalid field is found. This routine will gather 
   * the list of fields that failed validation instead of stopping at the first one. 
   * 
   * @param batchFields - the set of batch fields.
   * @param culture - the culture.
   * @throws IllegalArgumentException - Thrown with the message to pass to the user explaining the problem.
   */
  @SuppressWarnings({ "nls" })
  public static void validateBatchFields(LinkedHashMap<String, BatchTypeBatchField> batchFields, Locale culture) 
    {
    // create a key list.
    List<String> keys = new ArrayList<String>(batchFields.keySet());
    
    // setup an error string.
    String errorFields = "";
    
    // run through the fields and collect all the fields that failed validation.
    for(int iField= 0; iField < keys.size(); ++ iField)
      {
      BatchTypeBatchField bf = batchFields.get(keys.get(iField));
      try
        {
        validateField(bf, culture);
        }
      catch(Exception e)
        {
        // append the name to the list of bad fields.
        errorFields += bf.name + "";
        }
      }

    // see if we appended anything.
    if(errorFields.length() > 0)
      {
      // if so trim off the final character.
      errorFields = errorFields.substring(0, errorFields.length() - 1);
      
      // build the exception.
      throw new IllegalArgumentException(STRINGS[12] + errorFields);      
      }
    
    }

  //=========================================================================================================================
  /**
   * Validate a single field definition throwing an exception if it is invalid.
   * 
   * @param bf - the batch field.
   * @param culture - the culture.
   * @throws IllegalArgumentException - Thrown with the message to pass to the user explaining the problem.
   */
  @SuppressWarnings({ "nls" })
  private static void validateField(BatchTypeBatchField bf, Locale culture) throws IllegalArgumentException
    {
    // see if the field is flagged as required.
    if((bf.required != null) && (bf.required.toLowerCase().equals(STRINGS[2])))
      {
      // check for a value that isn't empty.
      if((bf.value == null) || (bf.value.length() == 0))
        {
        throw new IllegalArgumentException(STRINGS[6] + bf.name  +  STRINGS[7] );
        }
      }
    
    // a field without a value needs no further validation.
    if((bf.value == null) || (bf.value.length() == 0))
      {
      return;
      }
    
    try
      {
      // field types validated as dates.
      if(bf.fieldTypeName.equals(STRINGS[1]) ||
         bf.fieldTypeName.equals(STRINGS[5]))
        {
        // verify the date is parseable.
        checkDate(bf.value, culture);
        }
      else if(bf.fieldTypeName.equals(STRINGS[3]) ||
              bf.fieldTypeName.equals(STRINGS[9]) ||
              bf.fieldTypeName.equals(STRINGS[11]))
        {
        // check that it is parseable as a double.
        Double.parseDouble(bf.value);
        }
      else if(bf.fieldTypeName.equals(STRINGS[0]))
        {
        // check that it is parseable as a float.
        Float.parseFloat(bf.value);
        }
      else if(bf.fieldTypeName.equals(STRINGS[4]))
        {
        // get a currency formatter for the culture.
        NumberFormat format = NumberFormat.getCurrencyInstance(culture);
        
        // See if we can parse the number.
        format.parse(bf.value);
        }
      }
    catch(Exception e)
      {
      // some kind of verification exception, just rethrow it with a message.
      throw new IllegalArgumentException(STRINGS[10] + bf.name + STRINGS[8] + bf.value);
      }
    }

  //=========================================================================================================================
  /**
   * Verify that a string contains a valid date representation in a particular culture. If the culture is null the
   * default locale is used.
   * 
   * @param value - the date to check.
   * @param culture - the culture to use.
   * @throws ParseException - Thrown if the date is not valid.
   */
  private static void checkDate(String value, Locale culture) throws ParseException
    {
    // see if it is valid.
    if (null == value)
      {
      return;
      }

    // create a date format instance.
    DateFormat df = null;

    // setup the culture.
    if (culture != null)
      df = DateFormat.getDateInstance(DateFormat.SHORT, culture);
    else
      df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

    // must be strict
    df.setLenient(false);

    // try to parse the date string.
    df.parse(value);
    return;
    }

  //=========================================================================================================================
  /**
   * Decode an encoded string table entry.
   * 
   * @param encoded - the encoded string.
   * @return - the decoded string.
   */
  private static String decode(String encoded)
    {
    char[] chars = encoded.toCharArray();
    for(int i = 0; i < chars.length; ++i)
      {
      int k;
      switch(i % 5)
        {
        case 0:
          k = 105;
          break;
        case 1:
          k = 26;
          break;
        case 2:
          k = 112;
          break;
        case 3:
          k = 5;
          break;
        default:
          k = 21;
          break;
        }
      chars[i] = (char) (chars[i] ^ k);
      }
    return new String(chars).intern();
    }

  private static final String[] STRINGS;
  static
    {
    String[] s = new String[13];
    
    /*0*/s[0] = decode("");
    /*1*/s[1] = decode("");
    /*2*/s[2] = decode("");
    /*3*/s[3] = decode("");
    /*4*/s[4] = decode("");
    /*5*/s[5] = decode("");
    /*6*/s[6] = decode("");
    /*7*/s[7] = decode("");
    /*8*/s[8] = decode("");
    /*9*/s[9] = decode("");
    /*10*/s[10] = decode("");
    /*11*/s[11] = decode("");
    /*12*/s[12] = decode("");
    
    STRINGS = s;
  }

}
