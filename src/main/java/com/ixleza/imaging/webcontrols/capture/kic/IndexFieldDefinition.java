/*
 * Plain holder of four strings. required is kept as text rather than as a boolean.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

/**
 * The definition of an index field and the value entered for it.
 */
public class IndexFieldDefinition {

	public String name;

	public String required;

	public String fieldValue;

	public String fieldTypeName;
}
