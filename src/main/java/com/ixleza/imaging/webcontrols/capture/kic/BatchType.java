/*
 * Maps a batch XML element to Java by field access: named attributes fill the scalar fields, the
 * two wrapped lists fill the arrays, and unmapped content lands in the catch-all members. A new
 * batch starts with one empty document and no fields.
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
public class BatchType {
   
   /**
    * Collects attributes that no other field here maps, keyed by qualified name.
    */
   @XmlAnyAttribute
   public Map<QName, String> xmlAnyAttribute;
   
   @XmlAttribute(name = "Name")
   public String name;
   
   @XmlAttribute(name = "BatchClassName")
   public String batchClassName;
   
   @XmlAttribute(name = "Imported")
   public BoolType imported;
   
   @XmlAttribute(name = "EnableAutomaticSeparationAndFormID")
   public BoolType enableAutomaticSeparationAndFormID;
   
   /**
    * Held as a byte, so only values from -128 to 127 fit.
    */
   @XmlAttribute(name = "Priority")
   public byte priority;
   
   @XmlAttribute(name = "RelativeImageFilePath")
   public String relativeImageFilePath;

   @XmlElementWrapper(name = "BatchFields")
   @XmlElement(name = "BatchField", nillable = false)
   public BatchTypeBatchField[] batchFields;

   @XmlElementWrapper(name = "Documents")
   @XmlElement(name = "Document", nillable = false)
   public DocumentType[] documents;
   
   /**
    * Receives child elements not matched by the wrappers above.
    */
   @XmlAnyElement
   public Object[] xmlAnyElements;

   public BatchType()
   {
      documents = new DocumentType[1];
      documents[0] = new DocumentType();
      // An empty array rather than null, so looping over the fields needs no null check.
      batchFields = new BatchTypeBatchField[0];
   }
 
}
