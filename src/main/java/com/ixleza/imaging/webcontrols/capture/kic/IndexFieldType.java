package com.ixleza.imaging.webcontrols.capture.kic;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
public class IndexFieldType {

	@XmlAttribute ( name = "Name" )
	public String name; 	// The name of the index field

	@XmlAttribute ( name = "Value" ) 
	public String value;	// The value of the index field
	
	@XmlAnyAttribute
	public Map<QName, String > xmlAnyAttribute;

}
