/*
 * Lists the codes a WAV format chunk may carry, with UNKNOWN among them.
 */
package com.ixleza.pdfdoc.generating.multimedia;

/** The compression code of a WAV format chunk. */
public enum WavCompression {
	UNKNOWN, PCM, ADPCM, ALAW, MULAW, EXPERIMENTAL, IMAADPCM, GSM610, ITUG723, ITUG721, MPEG
}
