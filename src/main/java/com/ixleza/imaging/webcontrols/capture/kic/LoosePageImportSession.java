package com.ixleza.imaging.webcontrols.capture.kic;

import java.util.Map;

import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.namespace.QName;

public class LoosePageImportSession {

	@XmlElementWrapper( name = "Batches")
	@XmlElement( name = "Batch", nillable = false)
	public LoosePageBatchType[] batches;		// The batches of this import session.
	
	@XmlAnyElement
	public Object[]	xmlAnyElements;		// Any additional elements not mapped to fields.
	
	@XmlAttribute( name = "UserID" ) 
	public String userID; 							// The user ID used to authenticate.
	
	@XmlAttribute( name = "Password" ) 
	public String password; 						// The password used to authenticate.
												
	@XmlAttribute( name = "IntegratedAuthentication" ) 
	public BoolType integratedAuthentication; 		// Whether integrated authentication is used.
	
	@XmlAttribute( name = "DeleteBatchOnError" ) 
	public BoolType deleteBatchOnError; 					// Whether a created batch should be deleted if the import fails.
	
	@XmlAnyAttribute
	public Map<QName, String > xmlAnyAttribute;
	
	public LoosePageImportSession(){
		batches = new LoosePageBatchType[1];
		batches[0] = new LoosePageBatchType();
	}

}
