package com.ixleza.imaging.webcontrols.capture.kic;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
public class BatchTypeBatchField
  {

  @XmlAnyAttribute
  public Map<QName, String> xmlAnyAttribute;
   
  @XmlAttribute(name = "Name")
  public String name;
   
  @XmlAttribute(name = "Value")
  public String value;
   
  @XmlAttribute(name = "Required")
  public String required;
   
  @XmlAttribute(name = "Hidden")
  public String hidden;
   
  @XmlAttribute(name = "FieldTypeName")
  public String fieldTypeName;
  
  /**
   * Validate the batch field definition. This will throw if the field is invalid (missing required value, bad date).
   * 
   * @throws IllegalArgumentException -  Thrown with the message to pass to the user explaining the problem.
   */
  @SuppressWarnings({ "nls" })
  public void Validate() throws IllegalArgumentException
    {
    // see if the field is flagged as required.
    if((required != null) && (required.toLowerCase().equals(STRINGS[1])))
      {
      // check for a value that isn't empty.
      if((value == null) || (value.length() == 0))
        {
        throw new IllegalArgumentException(STRINGS[3] + name  +  STRINGS[2] );
        }
      }

    try
      {
      // field type validated as a date.
      if(fieldTypeName.equals(STRINGS[0]))
        {
        checkDate(value, null);
        }
      }
    catch(Exception e)
      {
      // some kind of verification exception, just rethrow it with a message.
      throw new IllegalArgumentException(STRINGS[4] + name + STRINGS[5] + value);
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
  private void checkDate(String value, Locale culture) throws ParseException
    {
    // see if it is valid; an empty value is no date to check.
    if (null == value || value.length() == 0)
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
          k = 40;
          break;
        case 2:
          k = 3;
          break;
        case 3:
          k = 26;
          break;
        default:
          k = 39;
          break;
        }
      chars[i] = (char) (chars[i] ^ k);
      }
    return new String(chars).intern();
    }

  private static final String[] STRINGS;
  static
    {
    String[] s = new String[6];
    
    /*0*/s[0] = decode("");
    /*1*/s[1] = decode("");
    /*2*/s[2] = decode("");
    /*3*/s[3] = decode("");
    /*4*/s[4] = decode("");
    /*5*/s[5] = decode("");

    STRINGS = s;
  }

  }
