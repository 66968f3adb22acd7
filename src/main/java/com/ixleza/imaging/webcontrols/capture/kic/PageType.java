/*
 * JAXB binding of a page with no fixed content: every child element goes into xmlAnyElements, and
 * every attribute goes into xmlAnyAttribute keyed by its qualified name.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.namespace.QName;

/**
 * A page of a batch or document; its attributes and elements are kept as they come.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PageType {

	@XmlAnyElement
	public Object[] xmlAnyElements;

	@XmlAnyAttribute
	public Map<QName, String > xmlAnyAttribute;
}
