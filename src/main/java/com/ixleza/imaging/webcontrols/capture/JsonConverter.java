package com.ixleza.imaging.webcontrols.capture;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;

//---------------------------------------------------------------------------------------
/**
 * This class is a collection of routines for converting data structures to JSON.
 */
class JsonConverter
{

  //---------------------------------------------------------------------------------------
  /**
   * Convert the java.util.List<String> list into a JSON string.
   * @param list - the list
   * @return - the JSON format string that represents the list.
   */
  @SuppressWarnings("nls")
  public static String listToJson(List<String> list)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("");
    
    for(String s : list)
    {
      if(sb.length()> 1)
      {
        sb.append("");
      }
      sb.append(stringToJson(s));
    }
    
    sb.append("");
    
    return sb.toString();
    
  }

  //---------------------------------------------------------------------------------------
  /**
   * Convert the java.util.List<Dictionary<String, String>> list into a JSON string.
   * @param list - the list
   * @return - the JSON format string that represents the list.
   */
  @SuppressWarnings("nls")
  public static String dictListToJson(List<Dictionary<String, String>> list)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("");
    
    for(Dictionary<String, String> d : list)
    {
      if(sb.length()> 1)
      {
        sb.append("");
      }
      
      sb.append(dictToJson(d));
    }
    
    sb.append("");
    
    return sb.toString();
    
  }

  //---------------------------------------------------------------------------------------
  /**
   * Convert the java.util.List<LinkedHashMap<String, String>> list into a JSON string.
   * @param list - the list
   * @return - the JSON format string that represents the list.
   */
  @SuppressWarnings("nls")
  public static String linkedMapListToJson(List<LinkedHashMap<String, String>> list)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("");
    
    for(LinkedHashMap<String, String> d : list)
    {
      if(sb.length()> 1)
      {
        sb.append("");
      }
      
      sb.append(linkedHashMapToJson(d));
    }
    
    sb.append("");
    
    return sb.toString();
    
  }

  //---------------------------------------------------------------------------------------
  /**
   * Convert the java.util.LinkedHashMap<String, String> map into a JSON string.
   * @param map - the map.
   * @return - the json string the represents the map.
   */
  @SuppressWarnings("nls")
  public static String linkedHashMapToJson(LinkedHashMap<String, String> map)
  {
    StringBuilder sb = new StringBuilder();
    sb.append('{');

    for(String k : map.keySet())
    {
      if(sb.length() > 1)
      {
        sb.append("");
      }
      
      sb.append(stringToJson(k));
      sb.append(STRINGS[10]);
      sb.append(stringToJson(map.get(k)));
    }
    
    sb.append('}');

    return sb.toString();
  }

  //---------------------------------------------------------------------------------------
  /**
   * Convert the java.util.Dictionary<String, String> dictionary into a JSON string.
   * @param dict - the dictionary.
   * @return - the json string the represents the dictionary.
   */
  @SuppressWarnings("nls")
  public static String dictToJson(Dictionary<String, String> dict)
  {
    StringBuilder sb = new StringBuilder();
    sb.append('{');

    Enumeration<String> keys = dict.keys();
    
    while(keys.hasMoreElements())
    {
      String k  = keys.nextElement();
      
      if(sb.length() > 1)
      {
        sb.append("");
      }
      
      sb.append(stringToJson(k));
      sb.append(STRINGS[9]);
      sb.append(stringToJson(dict.get(k)));
    }
    
    sb.append('}');

    return sb.toString();
  }

  //---------------------------------------------------------------------------------------
  /**
   * Convert a string to a json friendly string.
   * @param s - the string.
   * @return - the json friendly string.
   */
  @SuppressWarnings("nls")
  public static String stringToJson(String s)
  {
    // get a string builder with the string length to load up a json friendly string.
    StringBuilder sb = new StringBuilder(s.length() + 2);
    
    sb.append("");

    // run through the string replacing control codes, special characters and
    // characters outside printable ASCII.
    for(int i=0; i<s.length();++i)
    {
      char c = s.charAt(i);
      
      switch(c)
      {
        case '"':
        {
          sb.append(STRINGS[8]);
          break;
        }
        case '\\':
        {
          sb.append(STRINGS[1]);
          break;
        }
        case '\b':
        {
          sb.append(STRINGS[4]);
          break;
        }
        case '\n':
        {
          sb.append(STRINGS[2]);
          break;
        }
        case '\r':
        {
          sb.append(STRINGS[5]);
          break;
        }
        case '\f':
        {
          sb.append(STRINGS[0]);
          break;
        }
        case '\t':
        {
          sb.append(STRINGS[6]);
          break;
        }
        case '/':
        {
          sb.append(STRINGS[7]);
          break;
        }
        default:
        {
          if ((c < ' ') || (c > 127)) 
          {
            sb.append(String.format(STRINGS[3], Character.valueOf(c)));
          }
          else
          {
            sb.append(c);
          }
        }
      }
    }
    
    sb.append("");

    return sb.toString();
    
  }

  //---------------------------------------------------------------------------------------
  /**
   * Decode an encoded string table entry.
   * @param encoded - the encoded string.
   * @return - the decoded string.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for(int i=0; i<chars.length;++i)
    {
      int k;
      switch(i % 5)
      {
        case 0:
          k = 44;
          break;
        case 1:
          k = 115;
          break;
        case 2:
          k = 26;
          break;
        case 3:
          k = 32;
          break;
        default:
          k = 65;
          break;
      }
      chars[i] = (char) (chars[i] ^ k);
    }
    return new String(chars).intern();
  }

  private static final String[] STRINGS;
  static
  {
    String[] s = new String[11];
    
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

    STRINGS = s;
  }

}
