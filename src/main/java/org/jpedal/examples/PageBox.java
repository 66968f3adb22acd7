/*
 * Two page boxes to choose between: the crop box or the media box.
 */
package org.jpedal.examples;

public enum PageBox { CROP, MEDIA }
