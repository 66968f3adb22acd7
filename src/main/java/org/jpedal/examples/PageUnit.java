/*
 * Units for page measurements: points, inches or millimetres.
 */
package org.jpedal.examples;

public enum PageUnit { POINTS, INCHES, MM }
