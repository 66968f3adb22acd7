package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.PdfParseException;
import com.ixleza.pdfdoc.repair.RepairParser;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class ObjectStackParser {
	private ArrayList<PdfObject> operandStack;
	int execProcDepth;

	ObjectProcs procs = DocumentContext.getProcs();

	ImageInputStream input;
	PdfTokenizer scanner;
	PdfDocument document = null;

	MLPdfPage page = null;

	boolean terminated = false;

	public ObjectStackParser(PdfDocument document, ImageInputStream input) {
		this.document = document;
		this.operandStack = new ArrayList<PdfObject>();
		this.execProcDepth = 0;
		this.input = input;
		this.scanner = new PdfTokenizer(input);
	}

	/**
	 * main run method - run the machine through until you hit a terminal
	 * (unclosed procedure, ">>" command for dict, etc) or until you exhaust
	 * the input (which is not allowed for a content stream on a page)
	 * 
	 * @return - true if a terminal was reached
	 */
	public final boolean run()
	{
		try {
			while (true) {
				// get token
				PdfToken token = scanner.getToken();

				if (token == null) {
					return false;
				}

				if (token.getTokenType() == TokenType.COMMENT) {
					// skip! comments can show up anywhere
				} else {
					// turn token into object
					PdfObject obj = getObjectFromToken(token);
					if (obj == null) {
						if (propagateError()) {
							return false;
						}
					}

					if (obj.getType() == PdfObjectType.PROCEDURE) {
						// if we're inside of an execution procedure and this
						// is not executable, we introduce it to the stack
						ProcedureObject proc = (ProcedureObject) obj;
						if (inExecProc() && !token.getText().equals("")) {
							push(obj);
						} else {
							proc.execute(this);
						}

						// if we get back here and this was marked as the last
						// thing,
						// bail out (a closing bracket for a dict - don't want
						// to do
						// anything)
						if (proc.isTerminal()) {
							return true;
						}

						if (terminated) {
							terminated = false;
							return true;
						}

					} else {
						push(obj);
					}
				}
			}
		} catch (IOException e) {
			return false;
		}
	}

	// ////////////////////////////////////////
	// convenience methods for subclasses and friends
	// ////////////////////////////////////////

	protected boolean propagateError() {
		return true;
	}

	protected final PdfObject getObjectFromToken(PdfToken token) {
		return PdfObject.fromToken(token, procs);
	}

	public final void setIsTerminal() {
		terminated = true;
	}

	public int depth() {
		return operandStack.size();
	}

	/** remove and return the top element; throws if the stack is empty */
	public final PdfObject pop() {
		int d = depth();

		if (d == 0) {
			throw new PdfParseException(strings[2]);
		}

		return operandStack.remove(d - 1);
	}

	/** pop the top element as the designated type */
	public final PdfObject popAs(PdfObjectType type) {
		PdfObject obj = index(0);

		if (obj.getType() != type) {
			throw new PdfException(strings[6] + type.toString()
					+ strings[5] + obj.getType().toString());
		}

		return pop();
	}

	/** push an element onto the top */
	public final void push(PdfObject obj) {
		operandStack.add(obj);
	}

	/**
	 * return the object at the indicated depth from the top; throws if there
	 * is no such element
	 */
	public PdfObject index(int depth) {
		int d = depth();

		if (depth >= d) {
			throw new PdfParseException(strings[1]);
		}

		return operandStack.get(d - depth - 1);
	}

	/** duplicate the top element */
	public final void dup() {
		PdfObject obj = index(0);
		push(obj);
	}

	/** exchange the top element with the second from the top */
	public final void exch() {
		int d = depth();

		if (d < 2) {
			throw new PdfParseException(strings[3]);
		}

		PdfObject obj1 = pop();
		PdfObject obj2 = pop();

		push(obj1);
		push(obj2);
	}

	/**
	 * counts the number of elements from the top down to the nearest mark (this
	 * is linear time over the number of elements - so don't go nuts)
	 * 
	 * @param type
	 *            - the type of mark to stop at
	 * @return the number of non-mark elements from the top up to the first mark
	 *         element of the indicated type, or -1 if there is none
	 */
	public final int countToMark(MarkType type) {
		int depth = depth();

		for (int i = 0; i < depth; i++) {
			PdfObject obj = operandStack.get(depth - i - 1);

			if (obj != null && obj.getType() == PdfObjectType.MARK) {
				MarkObject mob = (MarkObject) obj;

				if (mob.getMarkType() == type) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * remove a block and return it as an array - the array will include all
	 * non-Mark Objects, in the order they had on the stack
	 * 
	 * @param type
	 *            - the type of mark to stop at
	 * @return an array of all non-mark elements from the top up to the first
	 *         mark element of the indicated type
	 */
	public final PdfObject[] popThroughMark(MarkType type) {
		int count = countToMark(type);

		if (count < 0) {
			throw new PdfParseException(strings[4] + type.toString());
		}

		PdfObject[] objs = new PdfObject[count];

		for (int i = count - 1; i >= 0; i--) {
			objs[i] = pop();
		}

		// get the mark and pop that off too
		pop();

		return objs;
	}

	public final void execProcBegin() {
		execProcDepth++;
	}

	public final void execProcEnd() {
		execProcDepth--;

		if (execProcDepth < 0) {
			throw new PdfParseException(strings[0]);
		}
	}

	public final boolean inExecProc() {
		return (execProcDepth > 0);
	}

	
	// load the object the given reference points to
	public PdfObject loadFromSpecific(ObjectReference oRef, boolean requiresSimpleValue) throws IOException {
	
		if(oRef == null || oRef.getIsFree()) {
			throw new IllegalArgumentException(strings[13]);
		}
		ImageInputStream inp = this.input;
		long origPos = this.input.getStreamPosition();

		PdfObject objToLoad;

		if (oRef.getObj() != null) {
			// have we already loaded it? just return it
			return oRef.getObj();
		}
		
		PdfTokenizer tokenizer = new PdfTokenizer(inp);
		
		//load the object from its object stream
		if (oRef.getStreamID() != -1) {
			// find this object in the object stream and get it out
                        ObjectStream os = (ObjectStream) document.getObject(oRef.getStreamID(), oRef.getGeneration(),
                                        ObjectStream.class);
                        objToLoad = os.getObjectById(oRef.getID(), document);
                }
		else {
        		ObjectStackParser stackParser = new ObjectStackParser(document, inp);
			tokenizer.seekTo(oRef.getOffset());

			try {
				stackParser.run();
				objToLoad = stackParser.pop();
			} catch (Exception e) {
				throw new PdfParseException(strings[14]);                                                      
			}

                        // make sure this looks like an object!
                        if (objToLoad.getType() != PdfObjectType.OBJECT_DEF) {
                                throw new PdfException(strings[16]
                                                + objToLoad + strings[17] + oRef.getID()
                                                + strings[15]);
                        }

                        // and we want to ensure that this id matches the one we were
                        // following, in case they screwed up
                        IndirectObject io = (IndirectObject) objToLoad;

                        if (io.getId() != oRef.getID()) {
                                throw new PdfParseException(String.format(strings[18],
                                                oRef.getID(), io.getId()));
                        }
                }

		// and set the reference to point to that object
		oRef.setObj(((IndirectObject) objToLoad).getObject(null));

		// and reset the scanner
		tokenizer.seekTo(origPos);
		return oRef.getObj();
	}

	public final PdfObject load(int id, int genNum, boolean requiresSimpleValue)
			throws IOException {
		ImageInputStream inp = this.input;
		long origPos = this.input.getStreamPosition();

		
		// look up the id in the xref table
		ObjectReference oRef = document.getXrefTable().get(id, genNum);

		PdfObject objToLoad;

		if(oRef == null || oRef.getIsFree()) {
			return null;	
		}

		if (oRef.getObj() != null) {
			// have we already loaded it? just return it
			return oRef.getObj();
		}

		
		PdfTokenizer tokenizer = new PdfTokenizer(inp);
		
		//load the object from its object stream
		if (oRef.getStreamID() != -1) {
			// find this object in the object stream and get it out
                        ObjectStream os = (ObjectStream) document.getObject(oRef.getStreamID(), oRef.getGeneration(),
                                        ObjectStream.class);
                        objToLoad = os.getObjectById(id, document);
                }
		else {
        		ObjectStackParser stackParser = document.getRepairOptions() == null ? new ObjectStackParser(document, inp)
        				: new RepairParser(document, inp);
			tokenizer.seekTo(oRef.getOffset());

			try {
				stackParser.run();
				objToLoad = stackParser.pop();
			} catch (Exception e) {
				throw new PdfParseException(strings[12]
						+ e.getMessage());
			}

                        // make sure this looks like an object!
                        if (objToLoad.getType() != PdfObjectType.OBJECT_DEF) {
                                throw new PdfException(strings[7]
                                                + objToLoad + strings[8] + id
                                                + strings[10]);
                        }

                        // and we want to ensure that this id matches the one we were
                        // following, in case they screwed up
                        IndirectObject io = (IndirectObject) objToLoad;

                        if (io.getId() != oRef.getID()) {
                                throw new PdfParseException(strings[9]
                                                + oRef.getID() + strings[11]
                                                + io.getId() + "");
                        }
                }

		// and set the reference to point to that object
		oRef.setObj(((IndirectObject) objToLoad).getObject(null));

		// and reset the scanner
		tokenizer.seekTo(origPos);
		return oRef.getObj();
	}

	public PdfTokenizer getScanner() {
		return this.scanner;
	}

	public ObjectProcs getProcs() {
		return procs;
	}

	public final void setProcs(ObjectProcs procs) {
		this.procs = procs;
	}

	public final MLPdfPage getPage() {
		return page;
	}

	public final void setPage(MLPdfPage page) {
		this.page = page;
	}

	public final PdfDocument getDocument() {
		return document;
	}

	public final void setDocument(PdfDocument document) {
		this.document = document;
	}

	public Object getResource(ResourceProvider res, ResourceKey type,
			String resourceName) {
		Object resource = null;

		if (res != null) {
			resource = res.getResource(type, resourceName);
		}

		if (resource == null && page != null) {
			resource = page.getResource(type, resourceName);
		}

		return resource;
	}

	public Object getResourceClass(ResourceProvider res, ResourceKey type) {
		Object resource = null;

		if (res != null) {
			resource = res.getResourceClass(type);
		}

		if (resource == null && page != null) {
			resource = page.getResourceClass(type);
		}

		return resource;
	}

	

	private static final String[] strings;
	static {
		String[] k = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] s = new String[k.length];
		for (int i = 0; i < k.length; i++) {
			char ak[] = k[i].toCharArray();
			int l = ak.length;
			int j = 0;
			// the first character is decoded before the length is checked
			if (l > 0)
			do {
				char c = ak[j];
				switch (j % 5) {
				case 0:
					c ^= 0x7d;
					break;

				case 1:
					c ^= 0x7c;
					break;

				case 2:
					c ^= 0x26;
					break;

				case 3:
					c ^= 0x45;
					break;

				default:
					c ^= 0x2a;
					break;
				}
				ak[j] = c;
				j++;
			} while (j < l);
			s[i] = new String(ak).intern();
		}
		strings = s;
	}
}
