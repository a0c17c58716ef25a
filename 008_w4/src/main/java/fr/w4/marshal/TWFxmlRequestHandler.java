/*
 * Flattens an XML workflow request, read through SAX callbacks, into a table of mostly upper-cased
 * dotted keys mapped to String arrays. startElement grows a path such as INV1.Order.item and
 * tracks whether parsing sits at the element under the root, inside a method element or inside its
 * argument. characters stores text under the current path, and endElement trims the path or closes
 * an invocation by bumping invocationIndex. Each invocation gets an INVn entry naming either the
 * called argument (parentTag.argument) or, when no method element appeared, NAME.UNMARSHALL;
 * callers read the result through getParameterTable after parsing.
 */
package fr.w4.marshal;

import fr.w4.utils.TWFobjectsMapping;
import fr.w4.utils.log.TWFlog;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class TWFxmlRequestHandler extends DefaultHandler implements ContentHandler {
	private static final String deleteAttribute = "DELETE"; // case does matter: must be upper-case for comparison
	
	private StringBuffer path = null;
	/**
	 * Keys are upper-cased paths, except TCSVARIABLE paths which keep their case; each value array
	 * holds one slot per repeated occurrence of the field.
	 */
	private Hashtable parameterTable = null;
	/**
	 * Maps the upper-cased form of a TCSVARIABLE path to the case-preserving key actually used in
	 * parameterTable.
	 */
	private Hashtable variableMap = null;
	/**
	 * True when the next start tag is the element directly under the root, whose name opens a new
	 * invocation.
	 */
	private boolean atRoot = false;
	private String parentTag = null;
	private boolean inArgument = false;
	private String argumentName = null;
	private int invocationIndex = 1;
	private String invPrefix = "INV";
	private String methodName = "";
	/**
	 * Hash of the upper-cased element name plus METHOD; a start tag whose exact name has this
	 * hash, such as ORDERMETHOD under Order, is treated as the method element.
	 */
	private int methodHash = 0;
	private int pendingHash = 0;
	private boolean mapClasses = false;
	/**
	 * Non-null once characters has run inside the current element, so a further callback for the
	 * same text is appended rather than stored as a new value; start and end tags reset it.
	 */
	private String lastValue = null;
	private boolean inElement = false;
	private boolean deleting = false;
	
	//////////////////////////////////////////////
	/**
	 * Constructor without class mapping
     */
	public TWFxmlRequestHandler() {
		this(false);
	}//.....................................................................
	
	/**
	 * Main constructor
     */
	public TWFxmlRequestHandler(boolean mapClasses) {
		parameterTable = new Hashtable();
		variableMap = new Hashtable();
		this.mapClasses = mapClasses;
		// With class mapping the document's own root element is handled as the invocation element,
		// so no WFMESSAGE wrapper is expected.
		if (this.mapClasses) atRoot = true;
	}//.....................................................................
	
	//////////////////////////////////////////////
	public Hashtable getParameterTable() {
		return parameterTable;
	}//.....................................................................
	
	//////////////////////////////////////////////////////
	// Implementation of the ContentHandler interface 
	public void startDocument() throws SAXException {
		// Only the table is cleared; the path stays null until the invocation element opens, so
		// text before it is ignored.
		parameterTable.clear();
	}//.....................................................................
	
	public void endDocument() throws SAXException {
		// A null path makes characters ignore any text after the document ends.
		path = null;
	}//.....................................................................
	
	public void startElement(String uriName, String localName, String qName,
			Attributes atts) throws SAXException {
	
		inElement = true;
		lastValue = null;
		deleting = false;
		
		// The name is matched by hash, case-sensitively, against the upper-cased method name.
		boolean isInvocation = (localName.hashCode() == methodHash);
	
		// Ordinary field element below the invocation: its name, or the value of its first
		// attribute, is appended to the path.
		if ((!atRoot) && (parentTag != null) && (!isInvocation) && (!inArgument)) {
			if (atts.getLength() > 0) {
				// Only the first attribute is inspected; DELETE="true" in any case marks the field
				// to be stored as an empty value, and any other first attribute's value replaces
				// the element name in the path.
				if ( (deleteAttribute.equals( atts.getLocalName(0).toUpperCase() )) && ("TRUE".equals (atts.getValue(0).toUpperCase())) ) {
					TWFlog.trace("Delete value for field '" + localName + "'.");
					deleting = true;
				} else {
					localName = atts.getValue(0);
				}
			}
			path.append('.').append(localName);
		} else if (atRoot) { // just under root element
			methodName = localName.toUpperCase() + "METHOD";
			methodHash = methodName.hashCode();
			
			if (atts.getLength() > 0) localName = atts.getValue(0);
			
			// A name starting with INV in any case gets an @ prefix so it cannot be taken for an
			// INVn invocation key; endElement applies the same prefix before comparing with
			// parentTag.
			if (localName.toUpperCase().startsWith(invPrefix)) {
				localName = '@' + localName;
			}
			
			parentTag = localName;
			path = new StringBuffer(invPrefix).append(invocationIndex).append('.').append(localName);
			atRoot = false;
			
		} else if (inArgument) { // just inside method element
			// The first element inside the method element names the argument: for Order containing
			// ORDERMETHOD containing submit, INV1 is set to Order.submit and the path restarts as
			// INV1.submit.
			String invKey = "INV" + invocationIndex;
			
			StringBuffer fullName = new StringBuffer(parentTag).append('.').append(localName);
			
			String[] tmpArr = {fullName.toString()};
			parameterTable.put(invKey, tmpArr);
			
			if (TWFlog.getTraceMode()) TWFlog.trace(invKey + " = '" + fullName.toString() + "'") ;
			
			path = new StringBuffer(this.invPrefix).append(invocationIndex).append('.').append(localName);
			argumentName = localName;
			inArgument = false;
		} else if (isInvocation) { // just inside root
			// The method element itself only arms inArgument; it adds nothing to the path.
			inArgument = true;
		} else if (localName.equals("WFMESSAGE")) {
			// WFMESSAGE is the wrapper when class mapping is off; its first child becomes the
			// invocation element.
			atRoot = true; // next tag is root element
		}       
	}
	//.....................................................................
	
	public void endElement(String uriName, String qName, String localName)
	throws SAXException {
		// An empty element flagged DELETE never triggered characters, so a blank is fed in to
		// store the empty value; when text did arrive, characters has already reset deleting.
		if (deleting) {
			characters(new String(" ").toCharArray(), 0, 1); //forces characters to be processed, emulating blank content.
		}
		// Outside an argument, closing the invocation element (name equal to parentTag) ends the
		// invocation, and any other closing tag pops the last path segment. SAX passes the local
		// name second, so the parameter named qName holds the local name here.
		if (argumentName == null) {
			if (qName.toUpperCase().startsWith(invPrefix)) {
				qName = '@' + qName;
			}
			if ((!parentTag.equals(qName)) && (!atRoot)) {
				String pathText = path.toString();
				path = new StringBuffer(path.substring(0, pathText.lastIndexOf(".")));
			} else {
				atRoot = true;
				String key = "INV" + invocationIndex;
				// INVn is set to NAME.UNMARSHALL only when no method element set it already;
				// closing WFMESSAGE also lands here, because atRoot is true by then, and only
				// bumps the index.
				if (!( qName.equals("WFMESSAGE") || parameterTable.containsKey( key ))) {
					String tmpArr[] = {qName.toUpperCase() + ".UNMARSHALL"};
					parameterTable.put(key,tmpArr);
					if (TWFlog.getTraceMode()) TWFlog.trace(key + "="+ qName.toUpperCase() +".UNMARSHALL");
					if (mapClasses) {
						// The upper-cased element name is resolved to a class through
						// TWFobjectsMapping, and that class's name is stored under
						// INVn.UNMARSHALL.CLASS.
						String name = TWFobjectsMapping.getClassFromName(qName.toUpperCase()).getName();
						String[] classArr = {name};
						parameterTable.put(key + ".UNMARSHALL.CLASS", classArr);
						if (TWFlog.getTraceMode()) TWFlog.trace(key + ".UNMARSHALL.CLASS=" + name);
					}
				}
				invocationIndex++;
			}
		} else {
			// Inside an argument, the method element's end tag leaves argument mode; other tags,
			// including the argument element, pop one segment, so INV1.submit.item returns to
			// INV1.
			if (qName.hashCode() == methodHash) {
				argumentName = null;
			} else {
				String pathText = path.toString();
				path = new StringBuffer(path.substring(0,pathText.lastIndexOf(".")));
			}
		}
		
		inElement = false;
		lastValue = null;
	}//.....................................................................
	
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		int iField = 0;
		
		// Text is taken only while a path exists, that is from the invocation element's start
		// until the end of the document.
		if( length > 0 && path != null) {
			String paramValue = new String(ch, start, length);			
			
			if ( TWFlog.getTraceMode()) TWFlog.trace("paramValue = '" + paramValue + "'");
			if (deleting) {
				paramValue = "";
				TWFlog.trace("Deleting field, paramValue = '" + paramValue + "'");
			}
			
			String trimValue = paramValue.trim();
			
			if ( TWFlog.getTraceMode()) TWFlog.trace("trimValue = '" + trimValue + "'");
			
			// we should validate against empty strings (avoid empty separators)
			if ((trimValue.length() > 0) || (deleting)) {
				// Whitespace-only text between tags is skipped unless the field is being deleted;
				// the value stored is the untrimmed text.
				String tmp = path.toString().toUpperCase();
				
				if ( TWFlog.getTraceMode()) TWFlog.trace("tmp = '" + tmp + "'");
				
				boolean containsKey = (parameterTable.containsKey(tmp)) || (this.variableMap.containsKey(tmp));
				// Paths containing TCSVARIABLE are stored under their original case, with
				// variableMap remembering the upper-cased form for later lookups.
				boolean isVariable = (tmp.indexOf("TCSVARIABLE") > 0);
				
				if (!containsKey) {
					if ( TWFlog.getTraceMode()) TWFlog.trace("new value");
					if (isVariable) {
						this.variableMap.put(tmp, this.path.toString());
						tmp = this.path.toString();
						if ( TWFlog.getTraceMode()) TWFlog.trace("TCSVARIABLE found = " + tmp);
					}
					String[] tmpArr = {paramValue};
					parameterTable.put(tmp,tmpArr);
				} else if (containsKey) {
					if (lastValue != null) { //recover rest of value
						if (TWFlog.getTraceMode()) TWFlog.trace("append value");						
						if (isVariable) tmp = (String)this.variableMap.get(tmp);
						
						lastValue += paramValue;
						
						String[] tmpArr = (String[])parameterTable.get(tmp);
						
						// SAX may deliver one text node in several callbacks, so a continuation is
						// glued onto the last slot rather than starting a new one.
						tmpArr[tmpArr.length - 1] += paramValue;
						parameterTable.put(tmp, tmpArr);
						if (TWFlog.getTraceMode()) TWFlog.trace("new value is=[" + tmpArr[tmpArr.length - 1] + "]");
					} else {
						if (TWFlog.getTraceMode()) TWFlog.trace("update value");						
						if (isVariable) tmp = (String)this.variableMap.get(tmp);
						// A new occurrence of an existing key grows the array by one:
						// <item>5</item><item>6</item> under INV1.submit yields INV1.SUBMIT.ITEM =
						// {5, 6}.
						String[] tmpArr = (String[])parameterTable.get(tmp);
						String[] tmpArr2 = new String[tmpArr.length + 1];
						System.arraycopy(tmpArr, 0, tmpArr2, 0, tmpArr.length);
						tmpArr2[tmpArr2.length -1] = paramValue;
						parameterTable.put(tmp, tmpArr2);
					}
				}
				if ( TWFlog.getTraceMode()) TWFlog.trace(path.toString() + " = '" + trimValue + "'");
			}
			
			// Set even for whitespace-only text, so any later callback before the next tag counts
			// as a continuation.
			lastValue = trimValue;
		}//endif length>0
		deleting = false; // valid for just one callback of characters()
	}//.....................................................................
	
	/**
	 * Handle parse warnings.
	*/
	public void warning(SAXParseException e) throws SAXParseException {
		// Warning...just treat as an error
		TWFlog.log(e);
		throw e;
	}//.....................................................................
	
	/**
	 * Handle parse errors.
	*/
	public void error(SAXParseException e) throws SAXParseException {
		// Treat as a fatal error
		TWFlog.log(e);
		throw e;
	}//.....................................................................
	
	/**
	 * Handle fatal parse errors.
	*/
	public void fatalError(SAXParseException e) throws SAXException {
		TWFlog.log(e);
		throw e;
	}//.....................................................................
}
