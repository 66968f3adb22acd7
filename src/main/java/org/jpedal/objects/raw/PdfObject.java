package org.jpedal.objects.raw;

/**
 * a PDF object handed to a colour space with the image it describes
 */
public interface PdfObject {
}
