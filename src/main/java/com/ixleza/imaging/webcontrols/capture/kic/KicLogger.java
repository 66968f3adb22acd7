/*
 * Writes timestamped, indented log lines to a file when servlet init parameters enable it. The
 * constructor reads the directory and the enable flag, creates the directory and opens the file
 * for writing. Both write methods do nothing when logging is disabled or the writer is absent,
 * flush after each write and swallow IOExceptions. close and dispose release the writer and set it
 * to null, which turns later writes into no-ops.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

import com.ixleza.shared.Disposable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletConfig;

public class KicLogger implements Disposable { 

	private boolean enabled;

	private Writer writer;
	
	private static String logFileSuffix;
	
	private String logDirectory;
	
	private int indentLevel;
	
	private static final int[] DEOB = {77, 41, 8, 77, 106};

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
		decode("")
	};
	
	static {
		logFileSuffix = decode("");
	}
	
	public KicLogger(ServletConfig config) {

		// With no config the logger stays disabled and the writer stays null.
		if (null == config){
			enabled = false;
			return;
		}
		String val = config.getInitParameter(KicLogger.strings[9]);
		
		if (null == val){
			// Without a directory parameter, the log goes to the absolute path of the working
			// directory.
			logDirectory = (new File(""))
				.getAbsolutePath();
		}else{
			logDirectory = val;
		}
		
		val = config.getInitParameter(KicLogger.strings[8]);
		// parseBoolean is true only for "true" in any case, so a missing or misspelled parameter
		// disables logging.
		enabled = Boolean.parseBoolean(val);
		
		if(enabled == true){
			File f = new File(logDirectory);
		
			if(!f.exists()){
				// mkdir creates only the last path level and its result is ignored; if the
				// directory still cannot be used, opening the writer fails and logging is disabled
				// below.
				f.mkdir();
			}
			
			try{
				// The append flag false truncates any existing log each time a logger is
				// constructed.
				writer = new FileWriter(logDirectory + "" + logFileSuffix, false);
			}catch(IOException ex){
				enabled = false;
			}
		}
	}

	private final String indent() {
		if (indentLevel == 0){
			return "";
		}
		String s = KicLogger.strings[10];
		
		// The capacity of three characters per level is only a sizing hint for the repeated unit.
		StringBuilder sb = new StringBuilder(3 * indentLevel);
		int i = 0;
		
		while (i < indentLevel) {
			sb.append(s);
			i++;
		}
		
		return sb.toString();
	}

	public final void writeToAppLog(String msg) {
		if(enabled == false || writer == null){
			return;
		}
		try {
			writer.write((timestamp() + KicLogger.strings[7]) + indent() + KicLogger.strings[5] + msg + KicLogger.strings[6]);
			writer.flush();
		} catch (IOException e) {}
	}

	public final void writeException(Exception ex, String methodName) {
		
		if(enabled == false){
			return;
		}
		
		if(ex == null){
			return;
		}
		
		if(writer != null){
			
			StringBuilder sb = new StringBuilder();
			
			sb.append(timestamp() + KicLogger.strings[1] + indent());
	
			if (null != methodName) {
				// The method name is optional, and the cause's message is appended only when a
				// cause exists.
				sb.append(methodName + KicLogger.strings[0] + ex.getMessage());
			} else {
				sb.append(ex.getMessage());
			}
	
			if (null != ex.getCause()) {
				sb.append(KicLogger.strings[3] + ex.getCause().getMessage());
			}
	
			try {
				writer.write((sb.toString() + KicLogger.strings[2]));
				writer.flush();
			} catch (IOException e) {}
		}
	}

	private static String timestamp() {
		// A new SimpleDateFormat is created on each call because instances are not thread-safe to
		// share.
		return (new SimpleDateFormat(KicLogger.strings[4])).format(new Date());
	}

	public void close() {
		if (writer != null) {
			try {
				writer.flush();
				writer.close();
			} catch (IOException e) {}
			// Setting the writer to null makes close idempotent and silences later writes.
			writer = null;
		}
	}

	public void dispose() {
		closeIf(true);
	}
  
	private void closeIf(boolean closeWriter) {
		if (closeWriter)
			close();
	}

	// Decodes an obfuscated string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ DEOB[i % DEOB.length]);
		}
		return new String(chars).intern();
	}
}
