/*
 * Maps one batch element to XML with JAXB field access: batch fields and pages each sit inside a
 * wrapper element, and the batch's settings are named attributes. Child elements and attributes
 * that no field names are kept in the two catch-all holders.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
public class LoosePageBatchType {

	@XmlElementWrapper( name = "BatchFields")
	@XmlElement( name = "BatchField", nillable = false)
	public BatchTypeBatchField [] batchFields = new BatchTypeBatchField[0];
	
	@XmlElementWrapper( name = "Pages")
	@XmlElement( name = "Page", nillable = false)
	public PageType[]			pages;
	
	/**
	 * Holds any child elements that no other field maps.
	 */
	@XmlAnyElement
	public Object[] 			xmlAnyElements;

	@XmlAttribute( name = "Name" )
	public String 				name;							// Name of the batch
	
	@XmlAttribute( name = "BatchClassName" )
	public String 				batchClassName; 				// The name of the class of batch to create.
	
	@XmlAttribute( name = "EnableAutomaticSeparationAndFormID" )
	public BoolType 			enableAutomaticSeparationAndFormID;
	
	@XmlAttribute ( name = "RelativeImageFilePath" )
	public String 				relativeImageFilePath; // The relative path to the image files
	
	/**
	 * Holds unmapped attributes keyed by their qualified names.
	 */
	@XmlAnyAttribute
	public Map<QName, String > xmlAnyAttribute;
}
