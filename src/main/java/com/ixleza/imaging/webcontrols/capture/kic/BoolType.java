/*
 * JAXB enum that binds the XML values true and false to TRUE and FALSE.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum BoolType {
	@XmlEnumValue("true") TRUE,
	@XmlEnumValue("false") FALSE
}
