/*
 * Callback interface through which readers hand over decoded symbol text.
 */
package com.fennovex.barcodereader.inner;

/**
 * Receives the text that a reader decodes from a row.
 */
public interface DecodeSink {
	void accept(int symbologyId, String text);
}
