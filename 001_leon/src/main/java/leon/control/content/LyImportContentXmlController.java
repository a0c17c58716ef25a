/*
 * Imports table content from an XML document whose root DATA element holds one element per class,
 * named by class id, each holding OBJECT elements whose child elements are named after fields.
 * loadData picks an import behavior, then parseXMLSource sets up a DOM parser and hands the
 * document to parseDocument, which walks class, object and field elements and dispatches struct,
 * array, relation, date and plain fields to their own parsers. The behavior is consulted around
 * the walk: startImport first, getFieldValue for each text field, then completeImport and
 * endImport. Struct sub-objects are recorded in _internalObjectTable under their owning object,
 * and failures surface as a null result plus setLastErrorMessage.
 */
package leon.control.content;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyImportContentBehavior;
import leon.control.LyController;
import leon.control.LyImportTableController;
import leon.control.LyViewController;
import leon.control.builder.LyBuilder;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class LyImportContentXmlController extends LyImportContentController
{
	public final static String	__VERSION	= "$Id: LyImportContentXmlController.java 35179 2012-04-10 13:07:22Z devuser $";

	/**
	 * Maps an object to the struct objects parsed into its fields, keyed by the immediate owner,
	 * so nested structs sit under the enclosing struct object; null until the first parseDocument
	 * call, which replaces it on every parse.
	 */
	protected Hashtable<LyObject, LySimpleObjectList> _internalObjectTable;

	/**
	 * Read by isValidating and setParserFeatures; when true the factory is told to validate the
	 * document.
	 */
	protected boolean _validating = false;

	public LyImportContentXmlController(LySession session, LyController parent, LyAction action)
	{
		super(session, parent, action);
	}

	/**
	 * Wraps the stream so byte-level encoding detection is left to the parser.
	 */
	public LyObjectList loadData(InputStream istream)
	{

		InputSource source = new InputSource(istream);

		return loadData(source);
	}

	/**
	 * Wraps the reader, so the characters are already decoded before parsing.
	 */
	public LyObjectList loadData(Reader reader)
	{

		InputSource source = new InputSource(reader);

		return loadData(source);
	}

	/**
	 * Returns null for a null source and on any exception escaping parseXMLSource; otherwise the
	 * result of the parse, which may itself be null.
	 */
	public LyObjectList loadData(InputSource source)
	{
		if (source == null) return null;

		source = convertSourceVersion(source);

		LyEnvironment environment = getEnvironment();

		// Check if there is a non default behavior.

		if (_parent instanceof LyImportTableController)
		{
			// Get the import action of the parent controller.
			LyAction action = ((LyImportTableController) _parent).getImportAction();
			// The parent's import action may name a behavior class; with no parent of that type,
			// no action or no parameter, an already set behavior is kept across calls.
			String behaviorClassName = (action == null) ? null : (String) action.getParameter("_importContentBehavior");
			try
			{
				if (behaviorClassName != null)
				{
					LyApplication application = getApplication();
					Class<?> c = application.loadClass(behaviorClassName);
					// Needs a public no-argument constructor; a failed load, instantiation or cast
					// is only logged and leaves _behavior as it was.
					_behavior = (LyImportContentBehavior) c.newInstance();
				}
			} catch (Exception e)
			{
				if (environment.isDebugLevel(LyEnvironment.DEBUG_ERROR))
				{
					environment.writeException(e);
				}
			}
		}

		// Falls back to the base behavior so the parse below can always call _behavior.
		if (_behavior == null)
		{
			_behavior = new LyImportContentBehavior();
		}

		try
		{
			LyObjectList result = parseXMLSource(source);

			return result;
		}
		catch (Exception e)
		{
			environment.logError("Error during Import.");
			// A parse exception carries its position, so the message reads for instance "Line :
			// 12, column : 5." followed by the parser's own text.
			if (e instanceof SAXParseException)
			{
				String msg = "[LyImportContentXmlController] Line : " + ((SAXParseException) e).getLineNumber() + ", column : " + ((SAXParseException) e).getColumnNumber() + ".\n" + e.getMessage();
				setLastErrorMessage(msg);
				environment.logError(msg);
			}
			else
			{
				setLastErrorMessage(e.getMessage());
			}
			if (environment.isDebugLevel(LyEnvironment.DEBUG_ERROR))
			{
				environment.writeException(e);
			}
			return (null);
		}

	}

	/**
	 * Order matters: the behavior may veto before any global state changes, the system property
	 * and context class loader are swapped only for the parse, and both are restored before
	 * returning whatever the walk produced.
	 */
	protected LyObjectList parseXMLSource(InputSource source) throws org.xml.sax.SAXException, java.io.IOException, java.lang.InstantiationException, java.lang.IllegalAccessException
	{

		LyEnvironment environment = getEnvironment();
		// Clears the previous run's error so the message afterwards reflects only this import.
		setLastErrorMessage(null);

		// A false from startImport aborts before the system property is touched, so nothing needs
		// restoring.
		if (_behavior.startImport(this) == false) return null;

		// modify the system property value
		String defaultFactory = environment.getEnv("_LY_XML_DOCUMENT_BUILDER_FACTORY");
		// Saved so the JVM-wide property can be put back exactly, including removing it if it was
		// unset.
		String envFactoryProperty = System.getProperty("javax.xml.parsers.DocumentBuilderFactory");

		// Without an environment override the current property value is reused, making the set
		// below leave it unchanged.
		if (defaultFactory == null)
		{
			defaultFactory = System.getProperty("javax.xml.parsers.DocumentBuilderFactory");
		}

		if (defaultFactory != null)
		{
			System.setProperty("javax.xml.parsers.DocumentBuilderFactory", defaultFactory);
		}

		DocumentBuilderFactory factory = null;
		ClassLoader saveLoader = null;
		Thread thread = null;

		Document d = null;
		LyObjectList list = null;

		try
		{
			// Create a builder factory
			factory = DocumentBuilderFactory.newInstance();
		}
		catch (Throwable e)
		{
			factory = null;
		}
		// DocumentBuilderFactory.newInstance looks up implementations through the thread's context
		// class loader, so a retry with the environment's loader can find a factory the first
		// attempt could not.
		if (factory == null)
		{
			// Fall back to the environment ClassLoader to create a factory
			// and a parser
			thread = Thread.currentThread();
			saveLoader = thread.getContextClassLoader();
			thread.setContextClassLoader(environment.getClassLoader());
			try
			{
				factory = DocumentBuilderFactory.newInstance();
			}
			catch (Throwable e)
			{
				factory = null;
			}
		}
		// Create the builder and parse the file
		if (factory != null)
		{
			try
			{
				// Validation is only switched on here; setParserFeatures sets the validation
				// attributes in both cases.
				if (isValidating())
				{
					factory.setValidating(true);
				}
				setParserFeatures(factory);
			}
			catch (SAXException e)
			{
				// A SAXException from setParserFeatures is logged as information and parsing goes
				// on with the factory as configured so far.
				environment.logInfo("BF AppEngine : Invalid parser feature : " + e.getMessage());
			}

			// Do not resolve external entities
			try
			{
				// Turns off external general and parameter entities so the parser does not pull in
				// external content; a factory rejecting these features is logged and still used.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (ParserConfigurationException e)
			{
				environment.logInfo("BF AppEngine : Invalid parser feature : " + e.getMessage());
			}

			try
			{
				// Any exception from parsing, the walk or the behavior is caught below, recorded
				// as the last error and turns the result into null.
				DocumentBuilder parser = factory.newDocumentBuilder();

				// Parse the XML document.
				d = parser.parse(source);

				// Normalize the document so that adjacent text nodes are merged
				d.normalize();

				// Parse the document
				list = parseDocument(d);

				// Try to complete the import if necessary
				list = _behavior.completeImport(this, (LySimpleObjectList) list);

				// endImport can still reject a finished import, discarding the list.
				if (_behavior.endImport(this) == false)
				{
					list = null;
				}

			} catch (Exception e)
			{
				setLastErrorMessage(e.getMessage());
				environment.writeException(e);
				list = null;
			}
		}

		// saveLoader is set only when the fallback above swapped the context loader.
		if (saveLoader != null)
		{
			// Re-install the saved ClassLoader
			thread.setContextClassLoader(saveLoader);
		}
		// Restores the property to its state before this call: removed if it had no value, else
		// its old value.
		if (envFactoryProperty == null)
		{
			Properties props = System.getProperties();
			props.remove("javax.xml.parsers.DocumentBuilderFactory");
		}
		else
		{
			System.setProperty("javax.xml.parsers.DocumentBuilderFactory", envFactoryProperty);
		}
		return list;
	}

	/**
	 * A root other than DATA yields an empty list, not null, with the error message set; callers
	 * must check the last error to tell it from an empty import.
	 */
	protected LyObjectList parseDocument(Document d) throws org.xml.sax.SAXException, java.io.IOException, java.lang.InstantiationException, java.lang.IllegalAccessException
	{
		LySimpleObjectList list = new LySimpleObjectList();

		// Reset per parse so internal objects from an earlier import are not mixed in.
		_internalObjectTable = new Hashtable<LyObject, LySimpleObjectList>();

		// Get the document's root XML node.
		Element rootElement = d.getDocumentElement();

		if (rootElement.getTagName().equals("DATA"))
		{
			// Get all classInfo nodes
			NodeList childNodes = rootElement.getChildNodes();

			// Only element children are class elements; whitespace text and comments between them
			// are ignored.
			for (int i = 0; i < childNodes.getLength(); i = i + 1)
			{
				Node node = childNodes.item(i);
				if (node instanceof Element)
				{
					parseClassElement((Element) node, list);
				}
			}
			return list;
		}
		else
		{
			String message = "The root tag should be <DATA> in import.";
			setLastErrorMessage(message);
			getEnvironment().logError(message);
			return list;
		}
	}

	/**
	 * The element's tag is the class id; only its OBJECT children become top-level objects
	 * appended to list in document order.
	 */
	protected void parseClassElement(Element classElement, LySimpleObjectList list) throws org.xml.sax.SAXException, java.io.IOException, java.lang.InstantiationException, java.lang.IllegalAccessException
	{

		LyClassInfo classInfo = getClassInfo(classElement.getTagName());

		// Check compatibility between read classInfo and the content one
		if ((getClassInfo() != null) && (getClassInfo() != classInfo))
		{
			// When the controller is bound to one class, elements for any other class, including
			// unknown ones, are skipped silently.
			return;
		}

		// Reached only when no class is bound, so only then does an unknown class tag produce an
		// error.
		if (classInfo == null)
		{
			String message = "ClassInfo " + classElement.getTagName() + " is not found.";
			setLastErrorMessage(message);
			getEnvironment().logError(message);
			return;
		}

		NodeList childNodes = classElement.getChildNodes();

		for (int i = 0; i < childNodes.getLength(); i = i + 1)
		{
			Node node = childNodes.item(i);
			// Children other than OBJECT elements are ignored; objects are parsed in non-struct
			// mode.
			if (node instanceof Element && ((Element) node).getTagName().equals("OBJECT"))
			{

				LyObject object = parseObjectElement((Element) node, classInfo, false);
				if (object != null)
				{
					list.addObject(object);
				}
			}
		}
	}

	/**
	 * Setting a field is deferred by one element so consecutive elements for the same relation
	 * field can be merged; the pending value is flushed when a different field starts and once
	 * more after the loop.
	 */
	protected LyObject parseObjectElement(Element objectElement, LyClassInfo classInfo, boolean isStructObject) throws org.xml.sax.SAXException, java.io.IOException, java.lang.InstantiationException, java.lang.IllegalAccessException
	{

		LyObject object = (LyObject) classInfo.newInstance();
		LyValue lastValue = null;
		// The new instance is marked temporary.
		object.setTemporary(true);

		NodeList childNodes = objectElement.getChildNodes();

		LyFieldInfo lastFieldInfo = null;

		for (int i = 0; i < childNodes.getLength(); i = i + 1)
		{
			Node node = childNodes.item(i);
			if (node instanceof Element)
			{
				// In struct mode the classId child names the struct class and is not a field of
				// it.
				if (isStructObject && ((Element) node).getTagName().equals("classId"))
				{
					continue;
				}
				LyFieldInfo fieldInfo = classInfo.getFieldInfo(((Element) node).getTagName());

				if (fieldInfo != null)
				{

					LyValue value = parseFieldInfo((Element) node, object, fieldInfo, classInfo);

					// Manage the multi column
					if (lastFieldInfo == fieldInfo)
					{
						// Consecutive elements for one relation field are concatenated, earlier
						// ids first: a pending array of 2 ids plus 1 new id gives a 3-element
						// array.
						if ((value instanceof LyRelationValue) && (lastValue instanceof LyRelationValue))
						{
							LyObjectId[] values = null;
							LyObjectId[] valuesBefore = (LyObjectId[]) lastValue.getValue();
							LyObjectId[] valuesToAdd = (LyObjectId[]) value.getValue();

							values = new LyObjectId[valuesBefore.length + valuesToAdd.length];

							for (int j = 0; j < valuesBefore.length; j++)
							{
								values[j] = valuesBefore[j];
							}
							for (int j = 0; j < valuesToAdd.length; j++)
							{
								values[valuesBefore.length + j] = valuesToAdd[j];
							}
							value = fieldInfo.buildFieldValue(values);
						}
						else
						{
							// For non-relation fields the repeat is only warned about; the
							// non-null later value still replaces the pending one below, so the
							// last element wins.
							getEnvironment().logWarning("[LyImportContentXmlController] rceived multiple value for the fieldInfo " + fieldInfo.getId() + " which is allowed only for relations. ClassInfo : " + classInfo.getId());
						}

					}
					else
					{
						// A different field starts, so the previous field's pending value is
						// written now with encoding skipped around the set.
						if (lastValue != null)
						{
							// The case of Multi-Column attribute, need to set
							// the attribute only when the next value has been
							// received.
							object.skipEncoding(true);
							object.setFieldValue(lastValue);
							object.skipEncoding(false);
							lastValue = null;
						}

						lastFieldInfo = fieldInfo;
					}

					// A null value (empty element, unresolved relation or struct) never overwrites
					// a pending value, so such a field stays unset.
					if (value != null)
					{
						lastValue = value;
					}

				}
				else
				{
					getEnvironment().logWarning(" Import XML : fieldinfo " + ((Element) node).getTagName() + " is not found for classInfo " + classInfo.getId() + " : skipped.");
				}
			}
		}
		// The final field has no successor to trigger its flush, so it is written here.
		if (lastValue != null)
		{
			object.skipEncoding(true);
			object.setFieldValue(lastValue);
			object.skipEncoding(false);
		}
		return object;
	}

	/**
	 * Struct, array and relation fields are checked in that order before plain text handling, so a
	 * field info matching several types takes the first branch.
	 */
	protected LyValue parseFieldInfo(Element fieldElement, LyObject object, LyFieldInfo fieldInfo, LyClassInfo classInfo) throws org.xml.sax.SAXException, java.io.IOException, java.lang.InstantiationException, java.lang.IllegalAccessException
	{

		if (fieldInfo instanceof LyStructFieldInfo)
		{

			return parseStructFieldInfo(fieldElement, object, (LyStructFieldInfo) fieldInfo, classInfo);
		}
		if (fieldInfo instanceof LyArrayFieldInfo)
		{

			return parseArrayFieldInfo(fieldElement, object, (LyArrayFieldInfo) fieldInfo, classInfo);
		}

		if (fieldInfo instanceof LyRelationFieldInfo)
		{

			return parseRelationFieldInfo(fieldElement, object, (LyRelationFieldInfo) fieldInfo, classInfo);
		}

		// Only the first child counts: an empty element, or one starting with a nested element,
		// yields null and leaves the field unset.
		Node childNode = fieldElement.getFirstChild();
		String value = null;

		if (childNode instanceof Text)
		{
			value = ((Text) childNode).getData();

			// Whitespace-only text becomes null before the behavior sees it.
			if ((value != null) && (value.trim().equals("")))
			{
				value = null;
			}
			else
			{
				value = decodeString(value);
			}

			// The behavior may rewrite the text, or turn it into null, before it is converted.
			value = _behavior.getFieldValue(this, classInfo, fieldInfo, value);

			// Dates go through fixed text patterns rather than the field's own conversion.
			if (fieldInfo instanceof LyDateFieldInfo)
			{
				return decodeDateField((LyDateFieldInfo) fieldInfo, value);
			}
			return fieldInfo.buildFieldValue(value);
		}
		return null;
	}

	/**
	 * A null value or text the pattern cannot parse both produce an empty date value, with parse
	 * failures also recorded as the last error.
	 */
	protected LyValue decodeDateField(LyDateFieldInfo dateField, String value)
	{
		Date date = null;

		// A blank value gives an empty date
		if (value == null)
		{
			return dateField.buildFieldValue(date);
		}

		LyDateFieldInfo.Type type = dateField.getType();

		try
		{
			if (type == LyDateFieldInfo.Type.DATE)
			{
				java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
				date = dateFormat.parse(value);

			}
			else if ((type == LyDateFieldInfo.Type.TIME) || (type == LyDateFieldInfo.Type.HOUR_MIN))
			{
				// HOUR_MIN uses the same full "HH:mm:ss" pattern as TIME, so minutes-only text
				// fails to parse.
				java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("HH:mm:ss");
				date = dateFormat.parse(value);

			}
			else
			{
				// Every other date type expects a date and time joined by a literal T.
				java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				date = dateFormat.parse(value);
			}
		} 
		catch (java.text.ParseException e)
		{
			// No exception leaves this method; date stays null and an empty date value is returned
			// below.
			String msg = "[LyImportContentXmlController] Parse format error for LyDateFieldInfo : " + dateField.getId() + " and value = " + value;
			setLastErrorMessage(msg);
			getEnvironment().logError(msg);
		}

		return dateField.buildFieldValue(date);
	}

	/**
	 * Reads classId and objectId child elements; if either is repeated, the last occurrence wins
	 * since the loop never stops early.
	 */
	protected LyValue parseRelationFieldInfo(Element fieldElement, LyObject object, LyRelationFieldInfo fieldInfo, LyClassInfo classInfo) throws org.xml.sax.SAXException, java.io.IOException, java.lang.InstantiationException, java.lang.IllegalAccessException
	{

		NodeList childNodes = fieldElement.getChildNodes();
		String classInfoName = null;
		String objectIdValue = null;

		for (int i = 0; i < childNodes.getLength(); i++)
		{
			Node node = childNodes.item(i);
			if (node instanceof Element)
			{
				if (((Element) node).getTagName().equals("classId"))
				{
					Node subNode = node.getFirstChild();
					if (subNode instanceof Text)
					{
						classInfoName = ((Text) subNode).getData();
					}
				}
				if (((Element) node).getTagName().equals("objectId"))
				{
					Node subNode = node.getFirstChild();
					if (subNode instanceof Text)
					{
						objectIdValue = ((Text) subNode).getData();
					}
				}
			}
		}
		// Both parts must be present, otherwise null is returned and the relation field stays
		// unset.
		if ((classInfoName != null) && (objectIdValue != null))
		{
			LyClassInfo relationClassInfo = getClassInfo(classInfoName);

			// Must decode the value of the object Id number for a special
			// character
			objectIdValue = decodeString(objectIdValue);

			// Built before the class check, so decodeObjectIdValue may receive a null class info;
			// that id is then discarded.
			LyObjectId objectId = decodeObjectIdValue(relationClassInfo, objectIdValue);

			if (relationClassInfo != null)
			{
				return fieldInfo.buildFieldValue(objectId);
			}
		}
		return null;
	}

	/**
	 * Unlike relations, the loop stops at the first classId child.
	 */
	protected LyValue parseStructFieldInfo(Element fieldElement, LyObject object, LyStructFieldInfo fieldInfo, LyClassInfo classInfo) throws org.xml.sax.SAXException, java.io.IOException, java.lang.InstantiationException, java.lang.IllegalAccessException
	{

		NodeList childNodes = fieldElement.getChildNodes();
		String structClassInfoName = null;

		for (int i = 0; ((i < childNodes.getLength()) && (structClassInfoName == null)); i++)
		{
			Node node = childNodes.item(i);
			if ((node instanceof Element) && (((Element) node).getTagName().equals("classId")))
			{
				Node subNode = node.getFirstChild();
				if (subNode instanceof Text)
				{
					structClassInfoName = ((Text) subNode).getData();
				}
			}
		}

		LyClassInfo structClassInfo = getClassInfo(structClassInfoName);

		// An unknown or missing struct class is reported and gives null, leaving the field unset.
		if (structClassInfo == null)
		{
			String msg = "[LyImportContentXmlController] Struct ClassInfo " + structClassInfoName + " is not found.";
			setLastErrorMessage(msg);
			getEnvironment().logError(msg);
			return null;
		}

		// The field element itself is parsed as an object in struct mode, so its classId child is
		// skipped and its other children are the struct's fields.
		LyObject structObject = parseObjectElement(fieldElement, structClassInfo, true);

		// Recorded so getInternalObjectList can return the struct objects belonging to the object
		// being built.
		if ((object != null) && (structObject != null))
		{
			addInternalObject(object, structObject);
		}

		return fieldInfo.buildFieldValue(structObject);
	}

	/**
	 * Each child element is parsed with the array's element field info, whatever its tag, and the
	 * values are unwrapped into a plain array in document order.
	 */
	protected LyValue parseArrayFieldInfo(Element fieldElement, LyObject object, LyArrayFieldInfo fieldInfo, LyClassInfo classInfo) throws org.xml.sax.SAXException, java.io.IOException, java.lang.InstantiationException, java.lang.IllegalAccessException
	{

		NodeList childNodes = fieldElement.getChildNodes();
		Vector<LyValue> values = new Vector<LyValue>();

		LyFieldInfo innerFieldInfo = fieldInfo.getFieldInfo();

		for (int i = 0; i < childNodes.getLength(); i = i + 1)
		{
			Node node = childNodes.item(i);
			if (node instanceof Element)
			{
				// Null results are kept so positions hold: three items with an empty middle one
				// give a value, null, then a value.
				values.addElement(parseFieldInfo((Element) node, object, innerFieldInfo, classInfo));
			}
		}

		Object[] val = null;

		// An array element with no child elements yields a null array rather than one of length
		// zero.
		if (values.size() > 0)
		{
			val = new Object[values.size()];
			for (int i = 0; i < values.size(); i++)
			{
				LyValue temp = values.elementAt(i);
				val[i] = (temp == null) ? null : temp.getValue();
			}
		}

		return fieldInfo.buildFieldValue(val);
	}

	/**
	 * Undoes entity escaping left in the text after parsing; &amp; is replaced last so "&amp;lt;"
	 * becomes "&lt;" and is not unescaped twice.
	 */
	protected String decodeString(String string)
	{
		string = LyString.replace(string, "&lt;", "<");
		string = LyString.replace(string, "&gt;", ">");
		string = LyString.replace(string, "&apos;", "'");
		string = LyString.replace(string, "&quot;", "\"");
		string = LyString.replace(string, "&amp;", "&");

		string = asciiDecode(string);

		return string;
	}

	protected String asciiDecode(String str)
	{
		int n = str.length();
		StringBuffer sb = new StringBuffer(n);

		for (int i = 0; i < n; i++)
		{
			char c = str.charAt(i);
			if (c == '=')
			{
				try
				{
					// Text too short after "=" throws StringIndexOutOfBoundsException and non-hex
					// digits throw NumberFormatException; both land in the catch below, which
					// keeps the "=" and goes on from the next character, so "a=zz" stays "a=zz".
					String val = str.substring(i + 1, i + 3);
					int skip = 2;
					if (val.equals("\\u"))
					{
						val = str.substring(i + 3, i + 7);
						skip = 6;
					}

					String hexStr = "0x" + val;

					Integer asciiCode = Integer.decode(hexStr);

					// put the new value
					sb.append((char) asciiCode.intValue());

					// Skip the number
					i = i + skip;
				}
				catch (RuntimeException e)
				{
					sb.append(c);
					getEnvironment().writeException(e);
				}
			}
			else
			{
				sb.append(c);
			}
		}

		return sb.toString();
	}

	/**
	 * Builds the id directly from the decoded text; classInfo can be null here when the relation's
	 * class is unknown.
	 */
	protected LyObjectId decodeObjectIdValue(LyClassInfo classInfo, String objectIdValue)
	{
		return new LyObjectId(classInfo, objectIdValue);
	}

	// Internal objects for complex imports

	public void addInternalObject(LyObject importedObject, LyObject internalObject)
	{

		// The list for an owner is created on first use; Hashtable rejects null keys, which is why
		// parseStructFieldInfo checks the owner before calling.
		LySimpleObjectList list = _internalObjectTable.get(importedObject);

		if (list == null)
		{
			list = new LySimpleObjectList();
			_internalObjectTable.put(importedObject, list);
		}

		list.addObject(internalObject);

	}

	public LyObjectList getInternalObjectList(LyObject importedObject)
	{
		// Returns null when no struct objects were recorded for the object in the latest parse.
		return (LyObjectList) _internalObjectTable.get(importedObject);
	}

	public LyViewController getViewController()
	{
		return null;
	}

	protected LyBuilder getDefaultBuilder()
	{
		return null;
	}

	// Define if the decodeur is validating the XML
	public boolean isValidating()
	{
		return _validating;
	}

	// Set if it is validating the XML
	public void setValidating(boolean validating)
	{
		_validating = validating;
	}

	/**
	 * The validation attributes are set to the current flag either way, so a false flag explicitly
	 * turns them off on the factory.
	 */
	protected void setParserFeatures(DocumentBuilderFactory factory) throws SAXException
	{
		// Enable validation
		factory.setAttribute("http://xml.org/sax/features/validation", _validating);

		factory.setAttribute("http://apache.org/xml/features/validation/schema", _validating);
	}

	/**
	 * Called first in loadData, before the behavior is chosen; here the source is returned
	 * unchanged.
	 */
	public InputSource convertSourceVersion(InputSource source)
	{
		return source;
	}
}
