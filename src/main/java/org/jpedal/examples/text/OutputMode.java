/*
 * Four output modes with no behaviour: TEXT, OUTLINE, RAWTEXT and XML.
 */
package org.jpedal.examples.text;

public enum OutputMode { TEXT, OUTLINE, RAWTEXT, XML }
