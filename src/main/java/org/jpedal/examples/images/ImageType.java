/*
 * Three kinds of content, IMAGES, TEXT and ALL, with no behaviour of their own.
 */
package org.jpedal.examples.images;

public enum ImageType { IMAGES, TEXT, ALL }
