/*
 * Parses an ICC profile from an image input stream: parse clears earlier results, reads the
 * header, validates it, then reads the tag table, stopping at the first failure with a message in
 * lastError and a false return. The header and tag table stay readable through the getters until
 * the next parse. Two static helpers turn a packed four-byte tag into text and read six shorts
 * into a date.
 */
package com.ixleza.pdfdoc.midlevel.iccparser;

import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeStreamReader;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

import org.joda.time.DateTime;

@AtalaInternal
public class IccProfileParser {

	private static final String[] messages;
	
	private static final String[] deviceClasses;
	
	static
	{
		messages = new String[] {
			"".intern(), "".intern(), "".intern(), "".intern(), "".intern()
		};
		deviceClasses = new String[] {
			"".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern(), "".intern()
		};
	}
	
	private IccHeader header;
	private IccTagTable tagTable;
	private String lastError;
	
	public boolean parse(ImageInputStream stream) throws IOException
	{
		reset();
		header = IccHeader.fromStream(stream);
		if (header == null)
		{
			lastError = messages[4];
			return false;
		}
		// A one-element array serves as an out parameter so validate can pass back its failure
		// text.
		String[] message = new String[1];
		message[0] = "".intern();
		if (!validate(message))
		{
			lastError = message[0];
			return false;
		}
		tagTable = IccTagTable.fromStream(stream);
		if (tagTable == null)
		{
			lastError = messages[4];
			return false;
		}
		return true;
		
	}

	private void reset()
	{
		lastError = "".intern();
		header = null;
		tagTable = null;
	}
	
	private static boolean isKnownDeviceClass(String cls)
	{
		for (String s: deviceClasses)
		{
			if (cls.equals(s))
				return true;
		}
		return false;
	}
	
	private boolean validate(final String[] message)
	{
		if (header == null)
		{
			message[0] = messages[0];
			return false;
		}
		// An unknown device class fails without setting message, so lastError keeps the value
		// assigned just before the call.
		if (!isKnownDeviceClass(header.deviceClass))
			return false;
		if (!header.magic.equals(messages[2]))
		{
			message[0] = messages[3] + header.magic;
			return false;
		}
		// Only the low 16 bits are compared: 0x00010002 masks to 2 and passes, while 4 fails.
		if ((header.renderingIntent & 0xFFFF) > 3)
		{
			message[0] = messages[1] + header.renderingIntent;
			return false;
		}
		return true;
	}
	
	public final IccHeader getHeader() 
	{
		return header;
	}
	
	public final IccTagTable getTagTable()
	{
		return tagTable;
	}

	public final String getLastError()
	{
		return lastError;
	}
	
	public static String stringFromTag(final int tag) 
	{
		// The most significant byte comes first, so tag 0x01020304 yields chars with codes 1, 2,
		// 3, 4 in that order.
		final char[] chars = {
			(char)((tag >> 24) & 0xFF),
			(char)((tag >> 16) & 0xFF),
			(char)((tag >> 8) & 0xFF),
			(char)(tag & 0xFF),
		};
			
		return new String(chars, 0, chars.length);
	}
	
	public static boolean readDate(final ImageInputStream stream, final DateTime[] dateTime) throws IOException
	{
		// Preset to epoch zero so an early false return still leaves a defined value in the slot.
		dateTime[0] = new DateTime(0L);
		final short[] data = new short[1];
		// Each read fills data with the next short, in the order year, month, day, hours, minutes,
		// seconds; any failed read returns false with the epoch value kept.
		if (!TrueTypeStreamReader.read(stream, data))
			return false;
		final short year = data[0];
		if (!TrueTypeStreamReader.read(stream, data))
			return false;
		final short month = data[0];
		if (!TrueTypeStreamReader.read(stream, data))
			return false;
		final short day = data[0];
		if (!TrueTypeStreamReader.read(stream, data))
			return false;
		final short hours = data[0];
		if (!TrueTypeStreamReader.read(stream, data))
			return false;
		final short minutes = data[0];
		if (!TrueTypeStreamReader.read(stream, data))
			return false;
		final short seconds = data[0];
		
		// Joda-Time throws for out-of-range fields, such as month 13, rather than this method
		// returning false.
		dateTime[0] = new DateTime(year, month, day, hours, minutes, seconds);
		return true;
	}
}
