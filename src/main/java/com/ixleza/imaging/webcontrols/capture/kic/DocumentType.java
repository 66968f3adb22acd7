/*
 * JAXB binding of a document element, read into public fields. IndexField entries are read from
 * inside an IndexFields wrapper and Page entries from inside a Pages wrapper. Any other child
 * elements and attributes are collected into the catch-all fields, so they are kept through
 * unmarshalling.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
public class DocumentType {

	@XmlElementWrapper( name = "IndexFields")
	@XmlElement( name = "IndexField", nillable = false)
	public IndexFieldType[] indexFields;

	@XmlElementWrapper( name = "Pages")
	@XmlElement( name = "Page", nillable = false)
	public PageType[] pages;

	/**
	 * Without lax, unknown child elements are held as DOM elements rather than bound objects.
	 */
	@XmlAnyElement
	public Object[] xmlAnyElements;

	@XmlAnyAttribute
	public Map<QName, String > xmlAnyAttribute;
}
