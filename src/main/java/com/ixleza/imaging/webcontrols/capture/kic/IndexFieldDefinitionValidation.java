/*
 * Validates a map of index field definitions against a required flag and type-specific parsing
 * rules, and reports every failing field in one exception. validateIndexFields walks the fields in
 * map order and calls validateField on each one. validateField first enforces the required flag,
 * then parses any non-empty value according to its type name, passing date types to validateDate.
 * Any failure inside a field's checks becomes an IllegalArgumentException. The outer loop turns
 * each such failure into that field's name in a single combined message.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class IndexFieldDefinitionValidation {
	
	/**
	 * Key table that decode XORs against each character, cycling by position; it is declared
	 * before strings so it is already set when the static initializer below calls decode.
	 */
	private static final int[] DEOB = {61, 28, 123, 80, 82};

	/**
	 * Built once at class load and read by index. Entries 2, 4, 5, 6, 9 and 10 are compared with
	 * fieldTypeName, entry 11 with the lowercased required flag, and the others form message text.
	 */
	private static final String[] strings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	public static void validateIndexFields(LinkedHashMap<String, IndexFieldDefinition> fields, Locale locale){
		
		// Copying the keys keeps the LinkedHashMap's insertion order, so failing names are
		// reported in that order.
		List<String> keys = new ArrayList<String>(fields.keySet());
		String invalidFields = "";
		
		for(int i = 0; i < keys.size();++i){
			IndexFieldDefinition field = fields.get(keys.get(i));
			
			try{
				validateField(field, locale);
			}catch(Exception ex){
				// Any exception marks the field invalid; its own detailed message is discarded and
				// only the field name is kept.
				invalidFields += field.name + "" ;
			}
		}
		// Throws only when at least one field failed; otherwise the map passes silently.
		if(invalidFields.length() > 0){
			// drop the trailing separator
			invalidFields = invalidFields.substring(0, invalidFields.length() - 1);
			throw new IllegalArgumentException(IndexFieldDefinitionValidation.strings[0] + invalidFields);
		}
		return;
	}
	
	private static void validateField(IndexFieldDefinition field, Locale locale) throws IllegalArgumentException{
		
		// The required flag is matched case-insensitively, and a null flag means the field is not
		// required.
		if(null != field.required && field.required.toLowerCase().equals(IndexFieldDefinitionValidation.strings[11])){
			if((null == field.fieldValue) || (0 == field.fieldValue.length())){
				throw new IllegalArgumentException(IndexFieldDefinitionValidation.strings[7] + field.name + IndexFieldDefinitionValidation.strings[8]);
			}
		}
		
		// Empty values skip type checks, so a blank optional field always passes.
		if((null != field.fieldValue) && (0 != field.fieldValue.length())){
			try{
				
				// Type names that match none of these branches get no format check at all.
				if(field.fieldTypeName.equals(IndexFieldDefinitionValidation.strings[2])
					|| field.fieldTypeName.equals(IndexFieldDefinitionValidation.strings[6])){
					validateDate(field.fieldValue, locale);
				}else if(field.fieldTypeName.equals(IndexFieldDefinitionValidation.strings[10])
					|| field.fieldTypeName.equals(IndexFieldDefinitionValidation.strings[9])){
					Double.parseDouble(field.fieldValue);
				}else if(field.fieldTypeName.equals(IndexFieldDefinitionValidation.strings[4])){
					Float.parseFloat(field.fieldValue);
				}else if(field.fieldTypeName.equals(IndexFieldDefinitionValidation.strings[5])){
					NumberFormat.getCurrencyInstance(locale).parse(field.fieldValue);
				}

			}catch(Exception ex){
				// Also catches a NullPointerException from a null fieldTypeName, so that case is
				// reported as a bad value too.
				throw new IllegalArgumentException(IndexFieldDefinitionValidation.strings[3] + field.name + IndexFieldDefinitionValidation.strings[1] + field.fieldValue);
			}
		}
		
		return;
	}
	
	private static void validateDate(String date, Locale locale)throws ParseException {
			
		if(date == null) {
			return;
		}
		
		DateFormat df = null;
		// A null locale falls back to the JVM default locale.
		if(locale != null){
			df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		}else{
			df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
		}
		
	    // Strict parsing rejects out-of-range parts, such as day 32, instead of rolling them into
	    // the next month.
	    df.setLenient(false);
	    df.parse(date);

	    return;
	    
	}

	// Decodes an obfuscated string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The key index wraps with i % length, so the five-value key repeats every five
			// characters.
			chars[i] = (char) (chars[i] ^ DEOB[i % DEOB.length]);
		}
		return new String(chars).intern();
	}
}
