package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.internals.OutputIntentList;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import javax.imageio.stream.ImageOutputStream;

import org.joda.time.DateTime;

/**
 * This class handles the writing of back-end objects to a stream.  
 * This really represents a "context" where documents can be 
 * written.  It is also able to write out enough top-level objects to 
 * complete a PDF document.
 * <p>
 * Objects that need to be written are registered with the context by 
 * calling <code>getReference()</code>, which returns an ObjectReference 
 * for the object.  Registered objects that have not been written yet 
 * are written out by <code>writePendingReferences()</code>.
 */
@AtalaInternal
public class PdfDocumentWriter
{
	/**
	* this is the stream that we write our bytes to
	*/
	private ImageOutputStream output;
	
	/**
	 * This is the writer that we make our text conversions on.
	 */
	private IndentingWriter writer;
	
	/**
	 * holds the xref table for this document
	 */
	private PdfXrefTable xrefTable;
	
	private long xrefOffset;
	
	/**
	 * Maps every registered object to its ObjectReference.
	 */
	private HashMap<Object, ObjectReference> references;

	private double version;

	private DocumentInformation documentInformation = null;

	private boolean referencesAdded = false;

	private long headerOffset = -1;

	private DocumentDescriptor documentDescriptor;

	private Colorspace globalColorspace = Colorspace.NONE;

	private PdfTrailer trailer = null;

	private EncryptionDictionary encryption;
	
	/**
	 * A count of number of times encryption was suspended
	 */
	int encryptionSuspendCount = 0;
	
	private static char[] binaryMarker;

	/**
	 * A list of peer documents that may already hold the objects being referenced
	 */
	private List<PdfDocument> peerDocuments;

	private CloneServices cloneServices;

	/**
	 * The current permissions - used when building the encryption dictionary
	 */
	private EnumSet<Permission> permissions = Permission.getDefault();

	/**
	 * Whether the metadata is encrypted
	 */
	private boolean encryptMetadata = true;
	
	private VersionMismatchAction versionMismatchAction = VersionMismatchAction.THROW;

	private URI baseUri;

	OutputIntentProvider outputIntentProvider;

	private boolean usePeerDocumentsForReferences;

	private DateTime signingTime;

	private static final String[] strings;
	
	public PdfDocumentWriter (ImageOutputStream output,
							  DocumentDescriptor documentDescriptor)
	{
		this.output = output;
		references = new HashMap<Object, ObjectReference>();
		setEncryptMetadata(true);
		writer = new IndentingWriter(this.output);
		xrefTable = new PdfXrefTable();
		xrefTable.add();
		this.documentDescriptor = documentDescriptor;
		loadPdfVersion();
		setPeerDocuments(new ArrayList<PdfDocument>());
		cloneServices = new CloneServices();
	}
	
	public PdfDocumentWriter (ImageOutputStream theStream)
	{
		this.output = theStream;
		references = new HashMap<Object, ObjectReference>();
		setEncryptMetadata(true);
		writer = new IndentingWriter(this.output);
		xrefTable = new PdfXrefTable();
		xrefTable.add();
		this.documentDescriptor = new DefaultDocumentDescriptor();
		loadPdfVersion();
		setPeerDocuments(new ArrayList<PdfDocument>());
		cloneServices = new CloneServices();
	}

	public PdfDocumentWriter(ImageOutputStream output, PdfXrefTable theXrefTable)
	{
		this.output = output;
		references = new HashMap<Object, ObjectReference>();
		setEncryptMetadata(true);
		writer = new IndentingWriter(this.output);
		xrefTable = theXrefTable;
		this.documentDescriptor = new DefaultDocumentDescriptor();
		loadPdfVersion();
		setPeerDocuments(new ArrayList<PdfDocument>());
		cloneServices = new CloneServices();
	}
	
	public PdfDocumentWriter(ImageOutputStream output, 
							 PdfXrefTable xrefTable, 
							 DocumentDescriptor documentDescriptor)
	{
		references = new HashMap<Object, ObjectReference>();
		setEncryptMetadata(true);
		this.writer = new IndentingWriter(output);
		this.output = output;
		this.xrefTable = xrefTable;
		this.documentDescriptor = documentDescriptor;
		loadPdfVersion();
		setPeerDocuments(new ArrayList<PdfDocument>());
		cloneServices = new CloneServices();
	}

	public String getHeaderString()
	{
		return strings[0] + Double.toString(version);
	}
	
	public void writeDocumentHeader() throws IOException
	{
		headerOffset = writer.getBaseStream().getStreamPosition();
		writeCommentNoSpace(getHeaderString());
		getWriter().print('%');
		for (char c : binaryMarker)
			getWriter().print(c);
		getWriter().println();
	}
	
	/**
	 * This is used to overwrite the header line when an external change in the pdf version is forced.
	 */
	public void rewriteDocumentHeader() throws IOException
	{
		if (headerOffset == -1)
			throw new PdfException(strings[16]);
		long offset = writer.getBaseStream().getStreamPosition();
		String header = getHeaderString();
		writer.getBaseStream().seek(headerOffset + header.length() - 1);
		byte marker = (byte)header.charAt(header.length() - 1);
		writer.getBaseStream().writeByte(marker);
		writer.getBaseStream().seek(offset);
	}
	
	public void writeDocument(PdfCatalog pdfDocument, boolean writeHeader) throws IOException
	{
		prepareDocument(pdfDocument);

		// write header
		if (writeHeader)
			writeDocumentHeader();
		
		getCloneServices().processTasks(CloneTaskPhase.CATALOG_COMPLETE, pdfDocument);
		ObjectReference xref = createReference(pdfDocument);
		
		// The DocMDP object is no longer held back from writing
		if (pdfDocument.getPerms() != null && pdfDocument.getPerms().getDocMDP() != null)
			pdfDocument.getPerms().getDocMDP().setDelayWriting(false);
		
		pdfDocument.toStream(xref, this);
		
		if (getDocumentInformation() != null)
			createReference(getDocumentInformation());

		// If we have an encryption dictionary, we have to add it
		if (getEncryption() != null)
			createReference(getEncryption());

		// Ensure that all registered but unwritten objects are written
		writePendingReferences();
		
		getXrefTable().toStream(null, this);
		
		writer.println(strings[8]);
			
		// Create a trailer if one hasn't been previously created
		PdfTrailer currentTrailer = trailer != null ? trailer : new PdfTrailer();
		
		// Assign a document ID when the descriptor requires one
		if (documentDescriptor.getEnforceDocumentID() && currentTrailer.getID() == null)
			currentTrailer.generateAndAssignDocumentID();

		currentTrailer.setInfo(documentInformation);
		currentTrailer.setRoot(pdfDocument);
		currentTrailer.setSize(getXrefTable().getCount());
		currentTrailer.toStream(null, this);
		
		writer.println(strings[9]);
		writer.println(getXrefOffset());
		writeCommentNoSpace(strings[7]);
		
		getCloneServices().processTasks(CloneTaskPhase.END_EOF, this);
	}

	private void loadPdfVersion() {
		version = documentDescriptor.getPdfVersion();
	}
	
	private void prepareDocument(PdfCatalog pdfDocument) {
		
		if ( ! (documentDescriptor instanceof DefaultDocumentDescriptor)) {
			if (getVersion() != documentDescriptor.getPdfVersion()) {
				throw new PdfException(strings[2]+getVersion()+strings[1]+documentDescriptor.getPdfVersion());
			}
		}
		
		if (documentDescriptor.getMakeOutputIntentAnICCColorSpace() &&
				( globalColorspace != Colorspace.NONE )) {
			// set up the output intent...
			pdfDocument.setOutputIntents(new OutputIntentList());
			OutputIntent oi = getOutputIntentProvider().provideIntent(globalColorspace);
			pdfDocument.getOutputIntents().add(oi);
		}
		
		if (documentDescriptor.getPdfDocumentInformationMustMatchXMP()) {
			pdfDocument.setMetadata(new XmpMetadata(getDocumentInformation()));
		}
		
		if (documentDescriptor.getVisibleFontsMustBeEmbedded()) {
			// Visible fonts must be embedded is not yet supported
		}
	}

	/**
	 * Writes the object now if it has not been written yet, then writes the pending references. 
	 */
	public void writeObjectEarly(ObjectWriter obj) throws IOException
	{
		ObjectReference objXref = getReference(obj);
		if (objXref.isUnwritten())
			obj.toStream(objXref, this);
		writePendingReferences();
	}
	
	public void writeObjectEarly(PdfWritable obj) throws IOException
	{
		ObjectReference objXref = getReference(obj);
		if (objXref.isUnwritten())
			obj.toStream(objXref, this);
		writePendingReferences();
	}

	/**
	 * Writes a string followed by a new line.
	 * @param comment The string to write out.
	 * @throws IOException 
	 */
	public final void writeCommentNoSpace(String comment) throws IOException
	{
		writer.print("");
		writer.println(comment);
	}
	
	/**
	 * Writes the comment prefix, then the string followed by a new line.
	 * @param comment The string to write out after the prefix.
	 * @throws IOException 
	 */
	public final void writeComment(String comment) throws IOException
	{
		writer.print(strings[4]);
		writer.println(comment);
	}

	/**
	 * This method will loop through all the references that have not 
	 * been written and write them out.  It expects that 
	 * <code>objXref.isUnwritten()</code> is a reliable indicator 
	 * that a ObjectReference needs to be written out.  In the process 
	 * of writing out the objects, more objects may be registered.  
	 * When that happens <code>referencesAdded</code> is set to true, 
	 * the pass stops and a new pass begins.  Passes are repeated until 
	 * one of them writes nothing, at which point all the references 
	 * have been written.
	 * 
	 * @throws IOException
	 */
	public void writePendingReferences() throws IOException
	{
		FieldProperties fp = new FieldProperties();
		boolean notDone = false;
		do
		{
			notDone = false;
			referencesAdded = false;
			for (Object key : references.keySet()) 
			{
				ObjectReference objXref = findReference(key);
								
				if (objXref.isUnwritten() && shouldWriteObject(key))
				{
					notDone = true;
					ObjectWriter.writeObject(key, objXref, this, fp);
					if (referencesAdded)
						break;
				}
			}
		} while (notDone);
	}

	public List<PdfDocument> getPeerDocuments() {
		return peerDocuments;
	}

	public void setPeerDocuments(List<PdfDocument> peerDocuments) {
		this.peerDocuments = peerDocuments;
	}

	private boolean hasPeerReference(Object obj) {
		for (PdfDocument peer : getPeerDocuments()) {
			if (peer.isReferencedObject(obj)) {
				return true;
			}
		}
		return false;
	}
	
	public final CloneServices getCloneServices() {
		return cloneServices;
	}

	public void setCloneServices(CloneServices cloneServices) {
		this.cloneServices = cloneServices;
	}

	/**
	 * Objects that can delay their writing are only written out once 
	 * they no longer ask for the delay.
	 */
	private boolean shouldWriteObject(Object key) {
		if (!(key instanceof DelayWritable))
			return true;
		DelayWritable dw = (DelayWritable) key;
		return !dw.getDelayWriting();
	}

	public void appendNewObjects(PdfDocument pdfDocument) throws IOException 
	{
		appendNewObjects(pdfDocument, true);
	}
	
	public void appendNewObjects(PdfDocument pdfDocument, boolean assumeSameEncryption) throws IOException
	{
		if (assumeSameEncryption) {
			pdfDocument.copyReferencedObjects(references);
		}
		
		if (xrefTable.getNext() == null)
			throw new RuntimeException(strings[20]);
		
		getWriter().getBaseStream().seek(getWriter().getBaseStream().length());
		getWriter().println();
		
		writePendingReferences();

		PdfTrailer myTrailer = createTrailer(pdfDocument);
		
		if (xrefTable.fromXrefStream()) {
			PdfXrefStreamData xrefStreamData = PdfXrefStreamData.createFrom(this, myTrailer);
			getReference(xrefStreamData);
			xrefTable.removeRootLink();
			xrefStreamData.toStream(null, this);
		} else {
			getXrefTable().toStream(null, this);
			// add in the *NEW* trailer
			getWriter().println(strings[23]);
			myTrailer.toStream(null, this);
		}
		
		getWriter().println(strings[22]);
		getWriter().println(getXrefOffset());
		writeCommentNoSpace(strings[21]);
		
		getCloneServices().processTasks(CloneTaskPhase.END_EOF, this);
	}

	private PdfTrailer createTrailer(PdfDocument pdfDocument) 
	{
		PdfTrailer myTrailer;
		// start from a copy of the incoming document's trailer, if it has one
		PdfTrailer docTrailer = pdfDocument.getTrailer();
		if (docTrailer != null)
		{
			myTrailer = (PdfTrailer) docTrailer.clone();
			// new trailers require different document IDs
			myTrailer.generateAndAssignDocumentID();
			if (myTrailer.getExtraEntries().get(strings[15]) != null)
				myTrailer.getExtraEntries().remove(strings[13]);
		}
		else
		{
			// otherwise, we'll too need to make a new trailer
			myTrailer = this.trailer != null ? this.trailer : new PdfTrailer();
		}
		
		if (documentInformation != null)
			myTrailer.setInfo(documentInformation);
		// root is handled at the document level
		myTrailer.setRoot(pdfDocument.getCatalog());
		// size is the total number of objects in the file
		myTrailer.setSize(getXrefTable().getCount());
		// Prev must be set to the offset of the previous xref section, which has to be known
		long origPrev = xrefTable.getNext().getOriginalStreamOffset();
		if (origPrev <= 0)
			throw new RuntimeException(strings[14]);
		myTrailer.setPrev((int) origPrev);
		return myTrailer;
	}
	
	/**
	 * Returns true if the reference will be found in this writer
	 * or in one of its peers.
	 * 
	 * @param obj
	 * @return
	 */
	public boolean hasReference(Object obj) {
		// Is it already here?
		if (findReference(obj) != null)
			return true;
		// Should we search for it?
		if (getUsePeerDocumentsForReferences())
			return hasPeerReference(obj);	// yes - we should search! 
		if (hasPeerReference(obj)) {
			// It is a reference - we can find it so cache the result!
			getReference(obj);
			return true;
		}
		return false;
	}

	public void beginWritingReferenceableObject(Object obj) throws IOException 
	{
		ObjectReference objXref = getReference(obj);
		if (objXref.isUnwritten()) {
			objXref.setOffset(writer.getBaseStream().getStreamPosition());
		} else {
			throw new IllegalArgumentException(strings[18]+obj.getClass().getName()+strings[19]+objXref.getID()+strings[17]+objXref.getGeneration());
		}
	}
	
	public final ObjectReference getReference(Object obj)
	{
		ObjectReference objRef = findReference(obj);
		if (objRef == null)
			objRef = createReference(obj);
		return objRef;
	}
	
	private final ObjectReference findReference(Object obj) 
	{
		// we want to use the same reference for deferred and non-deferred streams, so
		// substitute the deferred stream for the ContentStreamWriter in all cases.
		if (obj instanceof ContentStreamWriter)
			obj = ((ContentStreamWriter)obj).getDeferredStream();
		return references.get(obj);
	}
	
	private final ObjectReference createReference(Object obj)
	{
		if (getUsePeerDocumentsForReferences()) {
			// Find the ObjectReference of the object to see if we have it in another document
			for (PdfDocument peer : getPeerDocuments()) {
				ObjectReference theEntry = peer.getXrefEntry(obj);
				if (theEntry != null) {
					return theEntry;
				}
			}
		}

		// we want to use the same reference for deferred and non-deferred streams, so
		// substitute the deferred stream for the ContentStreamWriter in all cases.
		if (obj instanceof ContentStreamWriter)
			obj = ((ContentStreamWriter)obj).getDeferredStream();

		ObjectReference objXref = xrefTable.add();
		objXref.setIsFree(false);
		objXref.setOffset(-1);
		references.put(obj, objXref);
		referencesAdded = true;
		
		return objXref;
	}

	/**
	 * Registers an existing reference for an object.  This allows an object 
	 * from another document to be used in this document.
	 * 
	 * @param obj the object to register
	 * @param objXref the reference to use for the object
	 */
	public final ObjectReference addReference(Object obj, ObjectReference objXref)
	{
		// we want to use the same reference for deferred and non-deferred streams, so
		// substitute the deferred stream for the ContentStreamWriter in all cases.
		if (obj instanceof ContentStreamWriter)
			obj = ((ContentStreamWriter)obj).getDeferredStream();
		xrefTable.add(objXref);
		objXref.setIsFree(false);
		objXref.setOffset(-1);
		references.put(obj, objXref);
		referencesAdded = true;
		return objXref;
	}

	public void conditionallyThrowOnBadVersion(double requiredVersion) throws IOException {
		if (getVersionMismatchAction() == VersionMismatchAction.IGNORE) {
			return;
		}	
		if (version > 0 && requiredVersion > version) {
			if (getVersionMismatchAction() == VersionMismatchAction.THROW) {
				throw new IllegalArgumentException(strings[10]+requiredVersion+strings[11]+version);
			} else if (getVersionMismatchAction() == VersionMismatchAction.REWRITE) {
				setVersion(requiredVersion);
				rewriteDocumentHeader();
			}
		}
	}

	public void addNewXrefTable() {
		PdfXrefTable newXrefTable = new PdfXrefTable();
		newXrefTable.add(); // the zero index one
		newXrefTable.setNext(xrefTable);
		newXrefTable.setFromXrefStream(xrefTable.fromXrefStream());
		xrefTable = newXrefTable;
	}

	public final Colorspace getGlobalColorspace() {
		return globalColorspace;
	}

	public final void setGlobalColorspace(Colorspace globalColorspace) {
		this.globalColorspace = globalColorspace;
	}

	private boolean isSupportedColorspace(Colorspace colorspace) {
		switch (colorspace) {
		case DEVICE_RGB:
		case DEVICE_CMYK:
		case DEVICE_GRAY:
			return true;
		default:
			return false;
		}
	}

	public boolean areColorSettingsAcceptable(Colorspace colorspace) {
		if ( ! documentDescriptor.getEnforceColorProfileSettings()) {
			// all changes are simply accepted - "just do what you're told"
			return true;
		}
		if (colorspace == Colorspace.NONE) {
			// Cannot evaluate this colorspace - reject it.
			return false;
		}
		if (!isSupportedColorspace(colorspace)) {
			// Not supported by this implementation
			return false;
		}
		if ((globalColorspace == Colorspace.NONE) &&
				 (colorspace == Colorspace.DEVICE_CMYK || 
				  colorspace == Colorspace.DEVICE_RGB)) {
			// set the acceptable color space
			globalColorspace = colorspace;
			return true;
		}
		if (globalColorspace == colorspace) {
			// Once a colorspace has been encountered, all colorspaces that match 
			// are acceptable:
			return true;
		}
		if (colorspace == Colorspace.DEVICE_RGB || colorspace == Colorspace.DEVICE_CMYK) {
			// a different RGB or CMYK colorspace than the one already chosen
			return false;
		} else if (colorspace == Colorspace.DEVICE_GRAY) {
			// it is always accepted.
			return true;
		} else {
			throw new PdfException(strings[6]+colorspace.nameString());
		}
	}

	/**
	 * Replace a referenced object, keeping the ID of the reference that the 
	 * peer document holds for the original object.
	 * @param object
	 * @param original
	 * @param pdfDocument
	 * @param writer
	 */
	public static <T> T replaceReferencedObject(T object, T original, PdfDocument pdfDocument, PdfDocumentWriter writer) {
		if (writer.hasReference(original)) {
			return original;
		}
		return replaceReferencedObject(object, original, pdfDocument.getXrefEntry(object), writer);
	}
	
	public static <T> T replaceReferencedObject(T object, T original, ObjectReference xrefEntry, PdfDocumentWriter writer) {
		// in this case we want to retain the id number of the original object, but replace the actual object.
		ObjectReference oref = new ObjectReference(xrefEntry.getID(), 0, xrefEntry.getGeneration());
		oref.setIsFree(false);
		writer.addReference(original, oref);
		return original;
	}

	/**
	 * Give the writer the passwords and set up the trailer and the 
	 * encryption dictionary
	 * @param theUserPassword Null if no password to be set; otherwise the password for allowing read access
	 * @param theOwnerPassword Password for allowing permission access; if null the user password is used.
	 */
	public void setPassword(String theUserPassword, String theOwnerPassword)
	{
		if (theOwnerPassword == null)
			theOwnerPassword = theUserPassword;
		if (theUserPassword == null) {
			trailer = null;
			return;
		}
		
		trailer = new PdfTrailer();
		trailer.generateAndAssignDocumentID();
		encryption = createEncryptionDictionary();
		EncryptionUtil.computeEncryptionKeys(theOwnerPassword, theUserPassword, encryption, trailer);
		trailer.setEncrypt(encryption);
	}
	
	private EncryptionDictionary createEncryptionDictionary() {
		EncryptionDictionary result = new EncryptionDictionary();
		result.setFilter(strings[3]);
		result.setV(2);
		result.setLength(128);
		result.setR(3);
		EnumSet<Permission> pp = EnumSet.copyOf(getPermissions());
		pp.addAll(Permission.getAllReserved());
		result.setP(pp);
		result.setEncryptMetadata(getEncryptMetadata());
		return result;
	}

	/**
	 * Single point for choosing if encryption is currently in process or not.
	 * @return
	 */
	public boolean isEncrypting() {
		if (encryption == null)	// No encryption dictionary
			return false;
		if (encryptionSuspendCount != 0)	// Some encryption suspend count.
			return false;  // time to write out objects normally.
		return true; // yes - we're still going.
	}
	
	/**
	 * Suspends encryption, so that objects can be written without being encrypted.
	 * 
	 * This is allowed to to nested.  So we can suspend more than once.  We just need to resume
	 * the matching number of times.
	 */
	public void suspendEncryption() {
		encryptionSuspendCount += 1;
	}

	/**
	 * @see suspendEncryption()
	 */
	public void resumeEncryption() {
		encryptionSuspendCount -= 1;
		if (encryptionSuspendCount < 0) {
			throw new PdfException(strings[5]);
		}
	}

	public Encryption getEncryption() {
		return encryption;
	}

	public final EnumSet<Permission> getPermissions() {
		return permissions;
	}

	public final void setPermissions(EnumSet<Permission> permissions) {
		this.permissions = EnumSet.copyOf(permissions);
	}

	/**
	 * If we are encrypting, this will tell us if we are encrypting
	 * the metadata or not.
	 */
	public final boolean getEncryptMetadata() {
		return encryptMetadata;
	}

	public final void setEncryptMetadata(boolean encryptMetadata) {
		this.encryptMetadata = encryptMetadata;
	}


	public final PdfXrefTable getXrefTable() {
		return xrefTable;
	}

	public final IndentingWriter getWriter() {
		return writer;
	}

	public final long getXrefOffset() {
		return xrefOffset;
	}

	public final void setXrefOffset(long xrefOffset) {
		this.xrefOffset = xrefOffset;
	}

	public final double getVersion() {
		return version;
	}

	public final void setVersion(double version) {
		if (version < 1)
			throw new IllegalArgumentException(strings[12]);
		this.version = version;
	}

	public final DocumentInformation getDocumentInformation() {
		return documentInformation;
	}

	public final void setDocumentInformation(DocumentInformation documentInformation) {
		this.documentInformation = documentInformation;
	}

	public final DocumentDescriptor getDocumentDescriptor() {
		return documentDescriptor;
	}
	
	public final VersionMismatchAction getVersionMismatchAction() {
		return versionMismatchAction;
	}
	
	public final void setVersionMismatchAction(VersionMismatchAction versionMismatchAction) {
		this.versionMismatchAction = versionMismatchAction;
	}
	
	public final URI getBaseUri() {
		return baseUri;
	}

	public final void setBaseUri(URI baseUri) {
		this.baseUri = baseUri;
	}

	public final OutputIntentProvider getOutputIntentProvider() {
		return outputIntentProvider;
	}

	public final void setOutputIntentProvider(
			OutputIntentProvider outputIntentProvider) {
		this.outputIntentProvider = outputIntentProvider;
	}

	public final boolean getUsePeerDocumentsForReferences() {
		return usePeerDocumentsForReferences;
	}

	public final void setUsePeerDocumentsForReferences(boolean usePeerDocumentsForReferences) {
		this.usePeerDocumentsForReferences = usePeerDocumentsForReferences;
	}

	public final DateTime getSigningTime() {
		return signingTime;
	}

	public final void setSigningTime(DateTime signingTime) {
		this.signingTime = signingTime;
	}
	
	static
	{
		final String[] decoded = new String[24];
		decoded[3] = ""; // notranslate
		decoded[22] = ""; // notranslate
		decoded[1] = ""; // notranslate
		decoded[21] = ""; // notranslate
		decoded[7] = ""; // notranslate
		decoded[13] = ""; // notranslate
		decoded[18] = ""; // notranslate
		decoded[20] = ""; // notranslate
		decoded[19] = ""; // notranslate
		decoded[5] = ""; // notranslate
		decoded[8] = ""; // notranslate
		decoded[11] = ""; // notranslate
		decoded[4] = ""; // notranslate
		decoded[15] = ""; // notranslate
		decoded[10] = ""; // notranslate
		decoded[23] = ""; // notranslate
		decoded[14] = ""; // notranslate
		decoded[2] = ""; // notranslate
		decoded[12] = ""; // notranslate
		decoded[16] = ""; // notranslate
		decoded[6] = ""; // notranslate
		decoded[9] = ""; // notranslate
		decoded[0] = ""; // notranslate
		decoded[17] = ""; // notranslate
		// each entry is stored masked with a repeating five value XOR key
		for (int index = 0; index < decoded.length; index++)
		{
			char[] chars = decoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				int mask;
				switch (pos % 5)
				{
				case 0:
					mask = 47;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 48;
					break;
				case 3:
					mask = 35;
					break;
				default:
					mask = 40;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
		binaryMarker = new char[] {};
	}

}
