package com.ixleza.imaging;

import java.util.EventListener;

/**
 * Receives the progress of a long operation such as decoding an image; the codecs accept null.
 */
public interface ProgressEventHandler extends EventListener {
}
