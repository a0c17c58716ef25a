package leon.peer.xml;

import java.io.File;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import leon.app.LyApplication;
import leon.data.LyArrayValue;
import leon.data.LyBooleanValue;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyDataSource;
import leon.data.LyDateValue;
import leon.data.LyField;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyResponse;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.binding.LyFieldBinding;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.peer.LyDataProvider;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This peer is used to parse and encode requests for the connector created
 * by Leon Objects Modeler.<br>
 * This peer has a direct access to data within the Leon environment.
 */

public class LyXmlExportRequestEncoder extends LyXmlRequestEncoder
{
  /** Version information */
  public final static String __VERSION = "$Id: LyXmlExportRequestEncoder.java 34773 2012-03-16 15:13:24Z devuser $";
  public static final String LOCAL_FIELD_IMPORT_EXTENSION = "_import_local_";

  public LyXmlExportRequestEncoder (LyDataProvider provider, 
                              LyDataSource dataSource,
                              String fieldSep, String valueSep)
  { super (provider, dataSource, fieldSep, valueSep); 
    _application = provider.getApplication ();
  }

  /**
   * Writes the file header (XML declaration and DATA root element)
   * unless it is skipped, and adds one increment to the current tab.
   */
  public String writeHeader ()
  {
    StringBuffer result = new StringBuffer (2);
    if (!_skipHeader) {
      result.append ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      result.append ("<DATA xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
      result.append (" xmlns='_ExportRootLevel_'");
      result.append (" xsi:schemaLocation='_ExportRootLevel_ leon/conf/schema/exportRootLevel.xsd'>");
    }
    addIncrement ();
    return result.toString ();
  }
  
  /**
   * Parses a xml file and returns class infos names
   * @param filePath path of the file
   * @return class infos names
   */
  
  public static Vector<String> getClassInfosNames (String filePath)
  {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    _LyClassInfoHandler handler = null;
    factory.setNamespaceAware(true);
    try
    {
      // Do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser saxParser = factory.newSAXParser();
      handler = new _LyClassInfoHandler();
      saxParser.parse( new File (filePath), handler);
      return handler.getClassInfoNames();
    }
    catch (Exception e)
    {
      return null;
    }
  }
  /**
   * Parses a xml buffer and returns class infos names
   * @param xml buffer
   * @return class infos names
   */
  
  public static Vector<String> getClassInfosNamesFromBuffer (String xml)
  {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    _LyClassInfoHandler handler = null;
    factory.setNamespaceAware(true);
    try
    {
      // Do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser saxParser = factory.newSAXParser();
      handler = new _LyClassInfoHandler();
      saxParser.parse( new InputSource (new StringReader(xml)), handler);
      return handler.getClassInfoNames();
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /**
   * Collects the names of the class infos found directly under
   * the DATA root element.
   */
  public static class _LyClassInfoHandler extends DefaultHandler
  { int _xmlDepthLevel = 0;
    Vector<String> _classInfoNames = null;

    public _LyClassInfoHandler ()
    { super (); }

    public void startDocument ()
    { _xmlDepthLevel = 0;
      _classInfoNames = new Vector<String> ();
    }

    /**
     * Implements the method of the parser for starting
     * an element.
     * @param namespaceURI <i>String</i> - URI identifying
     *                     the namespace of the element.
     *
     * @param localName <i>String</i> - local name of the
     *        element (without XML prefix).
     *
     * @param qName <i>String</i> - qualified name of the
     *        element (with XML prefix).
     *
     * @param atts <i>Attributes</i> - collection of
     *        attributes associated to the element.
     */
    public void startElement (String namespaceURI, String localName, String qName, Attributes atts)
      throws SAXException
    {

      // Inside the data root element
      if (_xmlDepthLevel <= 0 && localName.equals ("DATA"))
      { _xmlDepthLevel = 1;
      }

      // in a top level element found a class info
      else if (_xmlDepthLevel == 1)
      { // if ClassInfo not already known
        if (!_classInfoNames.contains (localName) && localName.length () > 0)
        { _classInfoNames.addElement (localName);
        }
        _xmlDepthLevel++;
      }
    
      // lower level
      else
      { _xmlDepthLevel++;
      }
    }

    /**
     * Implements the method of the parser for ending
     * an element.
     * @param namespaceURI <i>String</i> - URI identifying
     *                     the namespace of the element.
     *
     * @param simpleName <i>String</i> - local name of the
     *        element (without XML prefix).
     *
     * @param qualifiedName <i>String</i> - qualified name of the
     *        element (with XML prefix).
     */
    public void endElement (String namespaceURI, String simpleName, String qualifiedName)
    { 
      _xmlDepthLevel--;
    }

    public Vector<String> getClassInfoNames () { return _classInfoNames; }

  } // _LyClassInfoHandler

  ///////////////////////////////////////////////////////////////////////
  //////// Encoding.
  ///////////////////////////////////////////////////////////////////////

  /** Should we use a subdirectory for xsd file or not. */
  public static boolean SUBDIR_FOR_SCHEMA = true;
  /** Current character array delimiter. */
  protected String _tab = "";
  /** Application. */
  protected LyApplication _application;
  /** Should we skip the header of the export. */
  protected boolean _skipHeader = false;
  /** Should we skip the footer of the export. */
  protected boolean _skipFooter = false;

  /**
   * Writes the data root delimiter.
   */
  public String writeFooter ()
  {
    removeIncrement ();
    if (_skipFooter) { return ""; }
    return "</DATA>";
  }

  /**
   * Encodes the given classinfo.
   * @param classInfo classinfo to encode.
   * @param fields fields cards to export.
   */
  public Vector<String> encodeClassInfo (LyClassInfo classInfo, Vector<LyFieldInfo> fields)
  { Vector<LyField> collect ;
    if (fields == null || fields.size () == 0)
    { collect = new Vector<LyField> (classInfo.getFields ());
    }
    else
    { @SuppressWarnings("unchecked")
      Vector<LyField> temp = (Vector<LyField>)orderFields (fields);
      collect = temp;
    }

    Vector<String> result = new Vector<String> ();
    String version = "1.0";
    String classId = classInfo.getId ();
    String schemaPath = getSchemaPath (classInfo);

    result.add (_tab + "<" + classId + " version=\"" + version + "\" xmlns=\"" + classId + "\"");
    result.add (_tab + "\txsi:schemaLocation=\"" + classId + " " + schemaPath + "\">\n");
    addIncrement ();

    LyObjectList objects = getObjects (classInfo);
    int no = objects.getSize ();

    for (int i = 0; i < no; ++i)
    { Object object = objects.getObject (i);
      if (object != null)
      { LyValueSet values = classInfo.getValues (object);
        String line = encodeValue (values, collect);
        result.addElement (line);
      }
    }
    removeIncrement ();

    result.add (_tab + "</" + classId + ">");
    return result;
  }

  /**
   * Returns all the objects starting from classinfo.
   * @param classInfo classInfo to use as starting point.
   */
  protected LyObjectList getObjects (LyClassInfo classInfo)
  { LyClassWorkSpace objects = new LyClassWorkSpace (classInfo.getApplication ().getCurrentSession (), classInfo, false);
    return objects;
  }

  /**
   * Encode the given <i>objects</i> into a Vector of strings
   * readable by the <i>Import</i> operation.<br>
   * The <code>null</code> objects are no taken into account.
   * @param objects objects to encode.
   * @param fields fields to export.
   */
  public Vector<String> encodeValues (Vector<LyObject> objects, Vector<LyFieldInfo> fields)
  {
    Vector<String> result = new Vector<String> ();
    if (objects == null) { return result; }
    Vector<LyField> collect ;
    if (fields == null || fields.size () == 0)
    { collect = new Vector<LyField> (_class.getFields ());
    }
    else
    { @SuppressWarnings("unchecked")
      Vector<LyField> temp = (Vector<LyField>)orderFields (fields);
      collect = temp;
    }
    while (objects.size () > 0)
    { LyObject object = objects.remove (0);
      if (object == null) { continue; }
      String version = "1.0";
      LyClassInfo classInfo = object.getClassInfo ();
      String classId = classInfo.getId ();
      String schemaPath = getSchemaPath (classInfo);
      result.add (_tab + "<" + classId + " version=\"" + version + "\" xmlns=\"" + classId + "\"");
      result.add (_tab + "\txsi:schemaLocation=\"" + classId + " " + schemaPath + "\">\n");
      addIncrement ();
      LyValueSet values = classInfo.getValues (object);
      String line = encodeValue (values, collect);
      result.addElement (line);
      for (int i = objects.size () - 1; i >= 0; --i)
      { object = objects.get (i);
        if (object == null || object.getClassInfo () != classInfo) continue;
        values = classInfo.getValues (object);
        line = encodeValue (values, collect);
        result.addElement (line);
        objects.remove (i);
      }
      removeIncrement ();
      result.add (_tab + "</" + classId + ">");
    }
    return result;
  }

  /**
   * Encode the given value set into a string.
   * @param values values to encode into a string.
   */
  protected String encodeValue (LyValueSet values, Vector<LyField> fields)
  {
    int na = fields.size ();
    StringBuffer result = new StringBuffer ();
    result.append (_tab);
    result.append ("<OBJECT>\n");
    addIncrement ();
    for (int i = 0; i < na; ++i)
    { LyField field = fields.elementAt (i);
      LyValue value = values.getFieldValue (field);
      result.append (encodeField (field, value));
    }
    removeIncrement ();
    result.append (_tab);
    result.append ("</OBJECT>\n");
    return result.toString ();
  }

  /**
   * Encode the given field.
   * @param field field to encode.
   */
  protected String encodeField (LyField field, LyValue value)
  {
    StringBuffer result = new StringBuffer ();
    String str = null;

    if (value == null)
    { return ""; }

    Object val = value.getValue ();

    if (val == null)
    { return ""; }

    if (field instanceof LyArrayFieldInfo)
    { result.append (encodeArrayField ((LyArrayFieldInfo)field, (LyArrayValue)value));
    }

    else if (field instanceof LyChoiceFieldInfo &&
             ((LyChoiceFieldInfo)field).getType () ==
                          LyChoiceFieldInfo.Type.BOOLEAN)
    { result.append (encodeChoiceField ((LyChoiceFieldInfo)field, (LyBooleanValue)value));
    }

    else if (field instanceof LyChoiceFieldInfo)
    { result.append (encodeChoiceField ((LyChoiceFieldInfo)field, (LyChoiceValue)value));
    }

    else if (field instanceof LyStructFieldInfo)
    { result.append (encodeStructField ((LyStructFieldInfo)field, (LyRelationValue)value));
    }

    else if (field instanceof LyRelationFieldInfo)
    { result.append (encodeRelationField ((LyRelationFieldInfo)field, (LyRelationValue)value));
    }

    else if (field instanceof LyDateFieldInfo)
    { result.append (encodeDateField ((LyDateFieldInfo)field, (LyDateValue)value));
    }

    else
    { String fieldId = field.getId ();
      result.append (_tab);
      result.append ("<").append (fieldId).append (">");
      val = value.getValue ();
      str = toString (field, val,-1);
      result.append (str);
      result.append ("</").append (fieldId).append (">\n");
    }
    return result.toString ();
  }

  /**
   * Encode the given fields array.
   * @param arrayField field that contains the array field info.
   * @param value value to encode.
   */
  protected String encodeArrayField (LyArrayFieldInfo arrayField, LyArrayValue value)
  {
    StringBuffer result = new StringBuffer ();
    String arrayId = arrayField.getId ();
    LyFieldInfoValue[] values = value.getArrayFieldValue ();
    LyFieldInfo fieldInfo = arrayField.getFieldInfo ();
    result.append (_tab);
    result.append ("<").append (arrayId).append (">\n");
    addIncrement ();
    for (int i = 0; i < values.length; ++i)
    { result.append (encodeField (fieldInfo, values[i]));
    }
    removeIncrement ();
    result.append (_tab);
    result.append ("</").append (arrayId).append (">\n");
    return result.toString ();
  }

  /**
   * Encode the given choice field info into a string.
   * @param choiceField choiceInfo field to encode into a string.
   * @param value	value used by the field.
   */
  protected String encodeChoiceField (LyChoiceFieldInfo choiceField, LyChoiceValue value)
  {
    StringBuffer result = new StringBuffer ();
    String choiceId = choiceField.getId ();
    Object val = value.getValue ();
    String str = null;

    if (choiceField.isMultiple ())
    { BitSet bs = (BitSet)val;
      int size = bs.size ();
      for (int j = 0; j < size; ++j)
      { if (bs.get (j))
        { result.append (_tab);
          result.append ("<").append (choiceId).append (">");
          LyChoiceItem item = choiceField.getChoiceItem ((short)j);
          str = toString (choiceField, item.getValue (),-1);
          result.append (str);
          result.append ("</").append (choiceId).append (">\n");
        }
      }
    }

    else
    { result.append (_tab);
      result.append ("<").append (choiceId).append (">");
      LyChoiceItem item = choiceField.getChoiceItem (((Short)val).shortValue ());
      val = item.getValue ();
      str = toString (choiceField, val,-1);
      result.append (str);
      result.append ("</").append (choiceId).append (">\n");
    }

    return result.toString ();
  }

  /**
   * Encode the given boolean choice field into a string.
   * @param choiceField choiceInfo field to encode into a string.
   * @param value boolean value to encode.
   */
  protected String encodeChoiceField (LyChoiceFieldInfo choiceField, LyBooleanValue value)
  {
    StringBuffer result = new StringBuffer ();
    String choiceId = choiceField.getId ();
    boolean val = value.booleanValue ();
    String str = null;

    {	result.append (_tab);
      result.append ("<").append (choiceId).append (">");
      // The choice items are accessed by index (0 for false, 1 for true)
      LyChoiceItem item = choiceField.getChoiceItem ((short)(val?1:0));
      str = toString (choiceField, item.getValue (),-1);
      result.append (str);
      result.append ("</").append (choiceId).append (">\n");
    }

    return result.toString ();
  }

  /**
   * Encode the given struct field info into a string.
   * @param structField structInfo field to encode into a string.
   * @param value value containing relation data used by the field.
   */
  protected String encodeStructField (LyStructFieldInfo structField, LyRelationValue value)
  {
    StringBuffer result = new StringBuffer ();
    String structId = structField.getId ();
    LyObjectId objectId = value.getObjectId (0);
    StringBuffer str = new StringBuffer ();

    LyObject object = value.getObject (0);

    if (object == null)
    { _environment.logWarning ("[LyXmlExportRequestEncoder] encodeStructField " + structField.getId () + " struct object is not found : " + objectId);
      return ("");
    }

    result.append (_tab);
    result.append ("<").append (structId).append (">\n");
    addIncrement ();

    LyClassInfo classInfo = objectId.getClassInfo ();

    result.append (_tab);
    result.append ("<classId>").append (classInfo.getId ()).append ("</classId>\n");

    @SuppressWarnings("unchecked")
    Vector<LyField> fields = new Vector<LyField> (classInfo.getFields ());
    LyValueSet values = classInfo.getValues (object);
    for (int i = 0; i < fields.size (); ++i)
    { LyField field = fields.get (i);
      str.append (encodeField (field, values.getFieldValue (field)));
    }

    result.append (str.toString ());
    removeIncrement ();

    result.append (_tab);
    result.append ("</").append (structId).append (">\n");

    return result.toString ();
  }

  /**
   * Encode the given relation field info into a string.
   * @param relationField relationInfo field to encode into a string.
   * @param value value containing relation data used by the field.
   */
  protected String encodeRelationField (LyRelationFieldInfo relationField, LyRelationValue value)
  {
    int relationCount = value.getValueCount ();
    StringBuffer result = new StringBuffer ();
    String relationId = relationField.getId ();
    for (int i = 0; i < relationCount; ++i)
    {	LyObjectId id = value.getObjectId (i);
      LyObject object = value.getObject (i);
      if (id != null || object != null)
      {	if (object != null || !getEnvironment ().testResource ("LY_HIDE_UNKNOWN_OBJECTS"))
        {
          result.append (_tab);
          result.append ("<").append (relationId).append (">\n");
          addIncrement ();
          result.append (_tab);
          result.append ("<classId>");
          if (object != null)
          { result.append (object.getClassInfo ().getId ());
          }
          else
          { result.append (id.getClassInfo ().getId ());
          }
          result.append ("</classId>\n");
          result.append (_tab);
          result.append ("<objectId>");
          result.append (toString (relationField, id.toString (),-1));
          result.append ("</objectId>\n");
          removeIncrement ();
          result.append (_tab);
          result.append ("</").append (relationId).append (">\n");
        }
      }
    }
    return result.toString ();
  }

  /**
   * Encode the given date field info into a string.
   * @param dateField dateInfo field to encode into a string.
   * @param value value used by the date field.
   */
  protected String encodeDateField (LyDateFieldInfo dateField, LyDateValue value)
  {
    StringBuffer result = new StringBuffer ();
    String dateId = dateField.getId ();
    Date date = value.getDateValue ();
    SimpleDateFormat dateFormat;
    LyDateFieldInfo.Type type = dateField.getType ();
    result.append (_tab);
    result.append ("<").append (dateId).append (">");

    if (type == LyDateFieldInfo.Type.DATE)
    { dateFormat = new SimpleDateFormat ("yyyy-MM-dd");
      result.append (dateFormat.format (date));
    }
    else if (type == LyDateFieldInfo.Type.TIME ||
      type == LyDateFieldInfo.Type.HOUR_MIN   )
    { dateFormat = new SimpleDateFormat ("HH:mm:ss");
      result.append (dateFormat.format (date));
    }
    else
    { dateFormat = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss");
      result.append (dateFormat.format (date));
    }
    result.append ("</").append (dateId).append (">\n");
    return result.toString ();
  }



  /**
   * Add one increment to the current tab.
   */
  protected void addIncrement ()
  { _tab += "\t";
  }

  /**
   * Remove the character to delimitate the current array.
   */
  protected void removeIncrement ()
  { int n = _tab.indexOf ("\t");
    if (n == 0)  { _tab = _tab.substring (1); }
    else  _tab = _tab.substring (0, n) +_tab.substring (n + 1);
  }

  /**
   * Returns the schema file for the given classinfo.
   * @param classInfo class information to use to compute the
   *                  schema file path.
   */
  protected String getSchemaPath (LyClassInfo classInfo)
  { StringBuffer path = new StringBuffer ();
    if (SUBDIR_FOR_SCHEMA)
    { for (LyInfo parent = classInfo.getParent (); parent != null; parent = parent.getParent ())
      { if (parent instanceof LyProject)
        { path.insert (0, parent.getId () + '/');
        }
      }
    }
    path.append (classInfo.getId ());
    path.append (".xsd");
    return path.toString ();
  }

  /**
   * Returns the fields of the current class, in the class order,
   * that are contained in the given fields.
   * @param fields fields to order.
   */
  protected Vector<? extends LyField> orderFields (Vector<?> fields)
  { Vector<? extends LyField> ordered = _class.getFields ();
    for (int i = ordered.size () - 1; i >= 0; --i)
    { Object field = ordered.get (i);
      if (!fields.contains (field))
      { ordered.remove (i);
      }
    }
    return ordered;
  }

  /**
   * Returns the given value as an object. The value must contain
   * the representation expected for the given class.
   * @param field field info to use to build a value.
   * @param str string to translate into a value.
   */
  public Object fromString (LyField field, String str)
  {
    if (field != null && str != null)
    {
      Class<?> valueClass = field.getValueClass ();
      if (valueClass == java.util.Date.class &&
        str.indexOf ("-") > 0)
      {
        str = str.replace ('T',' ');
        str = str.replace ('-','/');

        StringTokenizer tok = new StringTokenizer (str, "/");
        StringBuffer date = new StringBuffer (5);
        String day   = "";
        String month = "";
        String year  = "";
        int count = 0;

        while (tok.hasMoreTokens () )
        {
          if (count >= 3)
          {
            break;
          }

          String token = tok.nextToken ();

          switch (count)
          {
            case 0 :
                year = token;
                break;

            case 1 :
                month = token;
                break;

            case 2 :
                day = token.substring (0,2);
                break;
          }
          count++;
        }

        date.append (day);
        date.append ("/");
        date.append (month);
        date.append ("/");
        date.append (year);

        int spaceIndex = str.indexOf (" ");

        if (spaceIndex > 0)
        {
          str =  date.toString ()+str.substring (spaceIndex);
        }
        else
        {
          str = date.toString ();
        }
      }

      Object value = super.fromString (field, str);

      return value;
    }
    return null;
  }

  /* (non-Javadoc)
   * @see leon.peer.xml.LyXmlRequestEncoder#buildHandler()
   */
  public DefaultHandler buildHandler ()
  {
    return new _LyXmlDefaultHandler ();
  }

  /**
   * Parse the xml files given in parameter, and affect values to 
   * the declared objects of {@link LyObject}
   */
  protected class _LyXmlDefaultHandler extends DefaultHandler
  {
    /** Root element. */
    protected Object _rootElement;
    /** Current level of study. */
    protected _LyTreeStruct _currentLevel;
    /** Depth of the ignored (unknown) elements. */
    protected int _must;
    /** Is this visible Class. */
    protected boolean _isGoodClass = false;
    /** Classinfo of the current handler. */
    protected LyClassInfo _classInfo;
    /** Characters accumulated for the current element. */
    protected StringBuffer _attribute = new StringBuffer ();

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    public void startDocument () throws SAXException
    {
      _objects = new Vector<LyXmlObject> ();
      _must = 0;
      _classInfo = _application.getClassInfo (((LyXmlClass)_class).getName ());
      _environment = _application.getEnvironment ();
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#error(org.xml.sax.SAXParseException)
     */
    public void error (SAXParseException e) throws SAXParseException
    {
      throw e;
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#warning(org.xml.sax.SAXParseException)
     */
    public void warning (SAXParseException err) throws SAXParseException
    {
      getEnvironment ().logWarning ("line " + err.getLineNumber () + ", uri " + err.getSystemId () + "\n" + "\t" + err.getMessage ());
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    public void characters (char[] buf, int offset, int len) throws SAXException
    {
      String s = new String (buf, offset, len);

      if (!s.trim ().equals (""))
      {
        if (_must == 0 && _isGoodClass)
        {
          _attribute.append (s);
        }
      }
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    public void startElement (String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
      // Initialize the attributes
      _attribute = new StringBuffer ();

      if (qName != null)
      {
        // get the current class
        LyXmlClass xmlClass = (LyXmlClass)_class;

        // Start the Object Class
        if (qName.equals (xmlClass.getName ()))
        {
          startClassElement ();
        }

        // Start the root element
        else if (qName.equals ("DATA"))
        {
          return; // do nothing
        }

        // Start an object element
        else if (qName.equals ("OBJECT") && _isGoodClass)
        {
          startObjectElement (xmlClass);
        }

        // Encounter a classId element
        else if (qName.equals ("classId"))
        {
          // Do nothing, just pass to the next one
          return;
        }

        // Encounter an objectId element
        else if (qName.equals ("objectId") && _isGoodClass)
        {
          // Current element is now considered as a relation.
          _currentLevel._realType = _LyTreeStruct.CURRENT_NODE_TYPE_RELATION;
        }

        // Encounter perhaps a field
        else if (_isGoodClass)
        {
          LyXmlField current = null;
          // Get the current field and check if it is a struct
          LyFieldInfo fieldInfo = (LyFieldInfo)_application.getInfo (qName);

          // the field found is not an array
          if (!(fieldInfo instanceof LyArrayFieldInfo))
          {
            // Ok it is a struct, start a struct element
            if (fieldInfo instanceof LyStructFieldInfo)
            {
              // if there is a corresponding field
              for (int i = 0; i < _fields.size (); i++)
              {
                LyXmlField field = (LyXmlField)_fields.elementAt (i);
                if (field.getOriginalId ().equals ("__" + qName))
                {
                  current = field;
                  break;
                }
              }

              // No field found
              if (current == null)
              {
                current = new LyXmlField ();
                current.setOriginalId (qName);
                current.setId (qName);
              }

              // Create a new tree level struct
              short relativeType;
              if (_currentLevel._realType == _LyTreeStruct.CURRENT_NODE_TYPE_ARRAY)
              {
                relativeType = _LyTreeStruct.CURRENT_NODE_TYPE_ARRAY_ELEMENT;
              }
              else if (_currentLevel._realType == _LyTreeStruct.CURRENT_NODE_TYPE_STRUCT)
              {
                relativeType = _LyTreeStruct.CURRENT_NODE_TYPE_STRUCT_ELEMENT;
              }
              else
              {
                relativeType = _LyTreeStruct.CURRENT_NODE_TYPE_OBJECT_ELEMENT;
              }
              _LyTreeStruct child = new _LyTreeStruct (_currentLevel, current, relativeType, _LyTreeStruct.CURRENT_NODE_TYPE_STRUCT, new Vector<_LyTreeStruct> ());

              // Add the tree struct to the curren level child and proceed
              _currentLevel._childTrees.add (child);
              _currentLevel = child;
            }

            else // An unknown element is encountered, so treat it regarding the current type
            {
              // Search whether a field has been previously created
              Vector<?> fields = _currentLevel._fields == null ? _fields : _currentLevel._fields;
              for (int i = 0; i < fields.size (); ++i)
              {
                LyXmlField testField = (LyXmlField)fields.elementAt (i);
                if (!testField.getOriginalId ().equals (qName))
                {
                  continue;
                }
                current = testField;
                // Create the new level when relevant
                if (_currentLevel._realType == _LyTreeStruct.CURRENT_NODE_TYPE_OBJECT)
                {
                  // create the child
                  _LyTreeStruct child = new _LyTreeStruct (_currentLevel, current, _LyTreeStruct.CURRENT_NODE_TYPE_OBJECT_ELEMENT, _LyTreeStruct.CURRENT_NODE_TYPE_ELEMENT, null);
                  // Add the tree struct to the current level child and proceed
                  _currentLevel._childTrees.add (child);
                  // Next level
                  _currentLevel = child;
                }
                break;
              }

              // The corresponding field has received nothing, create one if needed
              if (current == null)
              {
                // Outside a struct or an array: look for an imported local relation field, or ignore the element
                if (_currentLevel._realType != _LyTreeStruct.CURRENT_NODE_TYPE_STRUCT && _currentLevel._realType != _LyTreeStruct.CURRENT_NODE_TYPE_ARRAY)
                {
                  // if the current field is a relation field
                  boolean found = false;
                  if (fieldInfo instanceof LyRelationFieldInfo)
                  {
                    for (int importIndex = 0; importIndex < _fields.size (); ++importIndex)
                    {
                      LyXmlField testField = (LyXmlField)_fields.elementAt (importIndex);
                      if (testField.getOriginalId ().equals (qName + LOCAL_FIELD_IMPORT_EXTENSION))
                      {
                        current = testField;

                        // Create the new level when relevant
                        if (_currentLevel._realType == _LyTreeStruct.CURRENT_NODE_TYPE_OBJECT)
                        {
                          // create the child
                          _LyTreeStruct child = new _LyTreeStruct (_currentLevel, current, _LyTreeStruct.CURRENT_NODE_TYPE_OBJECT_ELEMENT, _LyTreeStruct.CURRENT_NODE_TYPE_ELEMENT, null);
                          // Add the tree struct to the current level child and proceed
                          _currentLevel._childTrees.add (child);
                          // Next level
                          _currentLevel = child;
                        }
                        found = true;
                        break;
                      }
                    }
                  }
                  if (!found)
                  {
                    if (_currentLevel._realType == _LyTreeStruct.CURRENT_NODE_TYPE_OBJECT)
                    {
                      // The field will be ignored, but we have to do something
                      String message = _environment.getMessage ("LY_ER_IMPORT_UNKNOWN_FIELD", qName, _classInfo);
                      _environment.logWarning (message);
                    }
                    _must++;
                  }
                  return;
                }

                // Create a new level
                short relativeType;
                if (_currentLevel._realType == _LyTreeStruct.CURRENT_NODE_TYPE_STRUCT)
                {
                  relativeType = _LyTreeStruct.CURRENT_NODE_TYPE_STRUCT_ELEMENT;
                }
                else
                {
                  relativeType = _LyTreeStruct.CURRENT_NODE_TYPE_ARRAY_ELEMENT;
                }
                LyXmlField field = new LyXmlField ();
                field.setOriginalId (qName);
                field.setId (qName);

                _LyTreeStruct child = new _LyTreeStruct (_currentLevel, field, relativeType, _LyTreeStruct.CURRENT_NODE_TYPE_ELEMENT, null);
                _currentLevel._childTrees.add (child);
                _currentLevel = child;
              }
            }
          }

          // Current field is an array
          else
          {
            // Start the array
            startArrayElement (qName);
          }
        }
      }
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    public void endElement (String uri, String localName, String qName) throws SAXException 
    { // Store the current attribute value (when relevant)

      // Get the characters accumulated
      String value = _attribute.toString ();

      if (_currentLevel != null  && _currentLevel._values != null)
      { // The leve exists, store the accumulated characters
        _currentLevel._values.add (value);
      }

      // Reinitialize the characteres buffer
      _attribute = new StringBuffer ();

      // Do nothing since the Object name is not encountered
      if (!_isGoodClass)
      { // Nothing to do
        return;
      }

      if (qName != null)
      { // Get the current class
        LyXmlClass xmlClass = (LyXmlClass)_class;

        // Stop the Object Class
        if (qName.equals (xmlClass.getName ()) && _isGoodClass)
        { endClassElement ();
        }

        // End the root element
        else if (qName.equals ("DATA"))
        { // Do nothing
        }

        // End the object element
        else if (qName.equals ("OBJECT") && _isGoodClass)
        { endObjectElement ();
        }

        // Perhaps an element encountered
        else
        {
          if (_currentLevel._current instanceof LyXmlField)
          {
            LyXmlField xmlField = (LyXmlField)_currentLevel._current;
          if (  (xmlField.getOriginalId ().equals (qName)  ||
                xmlField.getOriginalId ().equals ("__" + qName)   ||
                xmlField.getOriginalId ().equals (qName + LOCAL_FIELD_IMPORT_EXTENSION)) && 
                _must == 0)
            { _currentLevel = _currentLevel._parentTree;
            }
          }
          if (_must > 0) { _must--; }
        }
      }
    }

    /**
     * Start a new class element in the parsing process
     */
    protected void startClassElement ()
    { // Set the good class to true
      _isGoodClass = true;
    }

    /**
     * Start a new object element in the parsing process
     */
    protected void startObjectElement (LyXmlClass xmlClass)
    { // Create the new object
      LyXmlObject current = new LyXmlObject (xmlClass);

      // Set the current level
      _currentLevel = new _LyTreeStruct (null, current, _LyTreeStruct.CURRENT_NODE_TYPE_OBJECT, _LyTreeStruct.CURRENT_NODE_TYPE_OBJECT, new Vector<_LyTreeStruct> ());
      _rootElement = current;
    }

    /**
     * Start a new array element in the parsing process
     */
    protected void startArrayElement (String id)
    {
      // If no corresponding field found previously, create one
      LyXmlField current = null;
      for (int i = 0; i < _fields.size (); ++i)
      { LyXmlField field = (LyXmlField)_fields.elementAt (i);
        if (field.getOriginalId ().equals (id))
        { current = field;
          break;
        }
      }

      // No field found
      if (current == null)
      { current = new LyXmlField ();
        current.setOriginalId (id);
        current.setId (id);
      }
  
      // Create a new tree level struct
      short relativeType;
      if (_currentLevel._realType == _LyTreeStruct.CURRENT_NODE_TYPE_ARRAY)
      {
        relativeType = _LyTreeStruct.CURRENT_NODE_TYPE_ARRAY_ELEMENT;
      }
      else if (_currentLevel._realType == _LyTreeStruct.CURRENT_NODE_TYPE_STRUCT)
      {
        relativeType = _LyTreeStruct.CURRENT_NODE_TYPE_STRUCT_ELEMENT;
      }
      else
      {
        relativeType = _LyTreeStruct.CURRENT_NODE_TYPE_OBJECT_ELEMENT;
      }
      _LyTreeStruct child = new _LyTreeStruct (_currentLevel, current, relativeType, _LyTreeStruct.CURRENT_NODE_TYPE_ARRAY, new Vector<_LyTreeStruct> ());
  
      // Add the tree struct to the curren level child and proceed
      _currentLevel._childTrees.add (child);
      _currentLevel = child;
    }

    /**
     * End the current class element in the parsing process
     */
    protected void endClassElement ()
    { // Set _isGoodClass  to false
      _isGoodClass = false;
    }

    /**
     * End the current object element in the parsing process and
     * build its values
     */
    protected void endObjectElement ()
    { Object value = null;

      // Get the children trees
      Vector<_LyTreeStruct> childs = _currentLevel._childTrees;

      // If there are no children : quit
      if (childs == null) { return; }

      // Get a default class info
      LyClassInfo classInfo;
      if (_currentLevel._classInfo != null)
      { classInfo = _currentLevel._classInfo;
      }
      else
      { classInfo = _classInfo;
      }

      // Get each child to build the values
      while (childs.size () > 0)
      {
        // Get the current child
        _LyTreeStruct child = childs.remove (0);

        // Get the xml field info corresponding
        LyXmlField xmlField = (LyXmlField)child._current;

        // Set a basic default value to null
        value = null;

        // Child is a structure, so build it
        if (child._realType == _LyTreeStruct.CURRENT_NODE_TYPE_STRUCT)
        {
          // Set the (temporary) value class
          xmlField.setValueClass (LyObjectId.class);

          // Create the dedicate value
          value = processStructElement (child);
        }

        // Child is an array, so build it
        else if (child._realType == _LyTreeStruct.CURRENT_NODE_TYPE_ARRAY)
        {
          // Get the field info
          String arrayId = ((LyXmlField)child._current)._originalId;
          LyArrayFieldInfo arrayFieldInfo = (LyArrayFieldInfo)_application.getInfo (arrayId);

          // Set the (temporary) value class
          xmlField.setValueClass (arrayFieldInfo.getValueClass ());

          // Create the dedicate value
          value = processArrayElement (child);
        }

        // Child is an element, so take its value(s)
        else
        { // Single value
          if (child._realType == _LyTreeStruct.CURRENT_NODE_TYPE_RELATION)
          {
            String relationId = ((LyXmlField)child._current)._originalId;
            LyRelationFieldInfo relation = (LyRelationFieldInfo)_application.getInfo (relationId);
            if (relation.isMultiple ())
            {
              // Set the (temporary) value class
              xmlField.setValueClass (LyObjectId[].class);

              // Initialize the returned array
              Vector<LyObjectId> objectIdVector = new Vector<LyObjectId> ();

              // First search the classinfo corresponding
              String classId = child._values.remove (0);
              LyClassInfo testClassInfo = _application.getClassInfo (classId);

              // Compute the array of strings corresponding to this classinfo
              String[] strings;
              if (child._values.size () > 0)
              { value = child._values.remove (0);
              }
              while (child._values.size () > 0)
              { value = (String)value + child._values.remove (0);
              }

              // Decode and split the identifier
              value = decodeString ((String)value);
              strings = LyString.stringToList ((String)value, '\u0004');

              // Create the object id corresponding
              LyObjectId objectId = new LyObjectId (testClassInfo, strings);

              // And add the object to the result
              objectIdVector.add (objectId);

              // While with the same originalID will occur
              if (childs.size () > 0)
              {
                // Compute the child
                _LyTreeStruct nextChild = childs.get (0);
                LyXmlField nextXmlField = (LyXmlField)nextChild._current;
                while (nextXmlField.getOriginalId ().equals (xmlField.getOriginalId ()))
                { if (nextChild._values.size () > 1)
                  {  // First search the classinfo corresponding
                    classId = nextChild._values.remove (0);
                    testClassInfo = _application.getClassInfo (classId);

                    // Compute the array of strings corresponding to this classinfo
                    if (nextChild._values.size () > 0)
                    { value = nextChild._values.remove (0);
                    }
                    while (nextChild._values.size () > 0)
                    { value = (String)value + nextChild._values.remove (0);
                    }

                    // Decode and split the identifier
                    value = decodeString ((String)value);
                    strings = LyString.stringToList ((String)value, '\u0004');

                    // Create the object id corresponding
                    objectId = new LyObjectId (testClassInfo, strings);

                    // And add the object to the result
                    objectIdVector.add (objectId);
                  }

                  // Remove the child and start again
                  childs.remove (0);
                  if (childs.size () <= 0)
                  { break;
                  }
                  nextChild = childs.get (0);
                  nextXmlField = (LyXmlField)nextChild._current;
                }
              }

              // Create the dedicated array
              LyObjectId[] objectIds = new LyObjectId[objectIdVector.size ()];
              for (int copyIndex = 0; copyIndex < objectIds.length; ++copyIndex)
              { objectIds[copyIndex] = objectIdVector.get (copyIndex);
              }
              // Set the corresponding value
              value = objectIds;
            }
            else
            {
              // Set the (temporary) value class
              xmlField.setValueClass (LyObjectId.class);

              // First search the classinfo corresponding
              String classId = child._values.remove (0);
              LyClassInfo testClassInfo = _application.getClassInfo (classId);

              // Compute the array of strings corresponding to this classinfo
              String[] strings;
              if (child._values.size () > 0)
              { value = child._values.remove (0);
              }
              while (child._values.size () > 0)
              { value = (String)value + child._values.remove (0);
              }
              value = decodeString ((String)value);
              strings = LyString.stringToList ((String)value, '\u0004');

              // Create the corresponding object Id
              value = new LyObjectId (testClassInfo, strings);
            }
          }

          // Single value and no child, so take the first one
          else if (childs.size () == 0)
          { if (child._values.size () > 0)
            { value = child._values.remove (0);
            }
            while (child._values.size () > 0)
            { value = (String)value + child._values.remove (0);
            }
          }

          // Get next value(s)
          else
          {
            // Pre-compute some values
            _LyTreeStruct nextChild = childs.get (0);
            LyXmlField nextXmlField = (LyXmlField)nextChild._current;
            String xmlFieldId = xmlField.getOriginalId ();
            String nextXmlFieldId = nextXmlField.getOriginalId ();
            LyFieldInfo fieldInfo = (LyFieldInfo)_application.getInfo (xmlFieldId);

            if (child._values.size () > 0)
            { value = child._values.remove (0);
            }
            while (child._values.size () > 0)
            { value = (String)value + child._values.remove (0);
            }

            // List of choices
            if (xmlFieldId.equals (nextXmlFieldId))
            {
                // Initialize the value as string, multiple values
              if (fieldInfo instanceof LyChoiceFieldInfo && 
                  fieldInfo.isMultiple ())
              { String nextValue = null;
                if (nextChild._values.size () > 0)
                { nextValue = nextChild._values.remove (0);
                }
                while (nextChild._values.size () > 0)
                { nextValue = nextValue + nextChild._values.remove (0);
                }
                if (nextValue != null)
                { value = (String)value + _valueSep +nextValue;
                }
                // Remove the child and start again
                childs.remove (0);
                // Remove all the choices
                if (childs.size () > 0)
                { nextChild = childs.get (0);
                  nextXmlField = (LyXmlField)nextChild._current;
                  while (nextXmlField.getOriginalId ().equals (xmlField.getOriginalId ()))
                  { nextValue = null;
                    if (nextChild._values.size () > 0)
                    { nextValue = nextChild._values.remove (0);
                    }
                    while (nextChild._values.size () > 0)
                    { nextValue = nextValue + nextChild._values.remove (0);
                    }
                    if (nextValue != null)
                    { value = (String)value + _valueSep +nextValue;
                    }
                    // Remove the child and start again
                    childs.remove (0);
                    if (childs.size () <= 0)
                    { break;
                    }
                    nextChild = childs.get (0);
                    nextXmlField = (LyXmlField)nextChild._current;
                  }
                }
              }
              else
              {
                String message = _environment.getMessage ("LY_ER_IMPORT_CARD", xmlFieldId);
                _environment.logWarning (message);
              }
            }
          }
        }

        if (value != null)
        { if (value instanceof String)
          { value = decodeString ((String)value);
            value = fromString ((LyField)xmlField,(String)value);
          }
        }

        // Set the value in the current object tree structure
        if (_currentLevel != null && _currentLevel._classInfo != null && _currentLevel._current != null)
        { ((LyXmlObject)_currentLevel._current).setValue (xmlField, value);
        }
        else
        { // Set the value in the "main" object
          ((LyXmlObject)_rootElement).setValue (xmlField, value);
        }
      }

      LyXmlObject objectToValidate;
      if (_currentLevel != null && _currentLevel._classInfo != null && _currentLevel._current != null)
      { objectToValidate = (LyXmlObject)_currentLevel._current;
      }
      else
      { // Return the object root, and quit the tree structure
        _object = (LyXmlObject)_rootElement;
        _currentLevel = null;
        _rootElement = null;
        objectToValidate = _object;
      }
     
      // Fill the default values AND Control
      objectToValidate.validate (null);

      LyInfoList<LyFieldInfo> idFields = classInfo.getIdFieldInfos ();
      for (int idIndex = 0; idIndex < idFields.getSize (); ++idIndex)
      { LyFieldInfo fieldInfo = idFields.getInfo (idIndex);
        LyFieldBinding fieldBinding = fieldInfo.getBinding ();
        String id = (fieldBinding == null) ? fieldInfo.getId ()
                                           : fieldBinding.getBinding ()  ;
        if (objectToValidate.getValues ().getFieldValue (id).getValue () == null)
        { String message = _environment.getMessage ("LY_ER_IMPORT_ID", id);
          _environment.logWarning (message);
          return;
        }
      }
      
      // Add the current object to the result list
      if (_currentLevel == null || _currentLevel._classInfo == null || _currentLevel._current == null)
      { _objects.addElement (_object);
      }
    }

    /**
     * Process the values of the given struct
     * @param tree current struct tree to process
     * @return object id
     */
    protected Object processStructElement (_LyTreeStruct tree)
    { 
      // Get the current childs
      Vector<_LyTreeStruct> childs = tree._childTrees;

      // Find the classInfo
      LyClassInfo classInfo = null;
      LyInfoList<LyClassInfo> list = _application.getClassInfos ();
      if (tree._values.size () == 0)
      {
        return (null);
      }
      for (int i = 0; i < list.getSize (); ++i)
      { LyClassInfo testClassInfo = list.getInfo (i);
        if (testClassInfo.getId ().indexOf (tree._values.get (0) + ":") >= 0)
        { classInfo = testClassInfo;
          break;
        }
      }

      if (classInfo == null)
      { return (null);
      }

      // Create a dedicated Object
      LyXmlClass xmlClass = (LyXmlClass)classInfo.getPeerClass ();
      LyXmlObject structObject = new LyXmlObject (xmlClass);

      // Initialize a value
      Object value = null;

      // Get the identifier fields
      LyInfoList<LyFieldInfo> idFields = classInfo.getIdFieldInfos ();

      // Get each child to build the values
      while (childs.size () > 0)
      {
        // Get the current child
        _LyTreeStruct child = childs.remove (0);

        // Get the xml field info corresponding
        LyXmlField xmlField = (LyXmlField)child._current;

        // Set a basic default value to null
        value = null;

        // Modify the child field according to the current class
        for (int fieldIndex = 0; fieldIndex < xmlClass.getFieldCount (); ++fieldIndex)
        { LyXmlField testField = (LyXmlField)xmlClass.getField (fieldIndex);
          if (xmlField.getId ().equals (testField.getOriginalId ()))
          { xmlField = testField;
            break;
          }
        }

        // Child is a structure, so build it
        if (child._realType == _LyTreeStruct.CURRENT_NODE_TYPE_STRUCT)
        {
          // Create the dedicate value
          value = processStructElement (child);
        }

        // Child is an array, so build it
        else if (child._realType == _LyTreeStruct.CURRENT_NODE_TYPE_ARRAY)
        {
          // Create the dedicate value
          value = processArrayElement (child);
        }

        // Child is an element, so take its value(s)
        else
        { // Single value
          if (child._realType == _LyTreeStruct.CURRENT_NODE_TYPE_RELATION)
          {
            String relationId = ((LyXmlField)child._current)._originalId;
            LyRelationFieldInfo relation = (LyRelationFieldInfo)_application.getInfo (relationId);
            if (relation.isMultiple ())
            {
              // Set the (temporary) value class
              xmlField.setValueClass (LyObjectId[].class);

              // Initialize the returned array
              Vector<LyObjectId> objectIdVector = new Vector<LyObjectId> ();

              // First search the classinfo corresponding
              String classId = child._values.remove (0);
              LyClassInfo testClassInfo = _application.getClassInfo (classId);

              // Compute the array of strings corresponding to this classinfo
              String[] strings;
              if (child._values.size () > 0)
              { value = child._values.remove (0);
              }
              while (child._values.size () > 0)
              { value = (String)value + child._values.remove (0);
              }

              // Decode and split the identifier
              value = decodeString ((String)value);
              strings = LyString.stringToList ((String)value, '\u0004');

              // Create the object id corresponding
              LyObjectId objectId = new LyObjectId (testClassInfo, strings);

              // And add the object to the result
              objectIdVector.add (objectId);

              // While with the same originalID will occur
              if (childs.size () > 0)
              {
                // Compute the child
                _LyTreeStruct nextChild = childs.get (0);
                LyXmlField nextXmlField = (LyXmlField)nextChild._current;
                while (nextXmlField.getOriginalId ().equals (xmlField.getOriginalId ()))
                { if (nextChild._values.size () > 1)
                  {  // First search the classinfo corresponding
                    classId = nextChild._values.remove (0);
                    testClassInfo = _application.getClassInfo (classId);

                    // Compute the array of strings corresponding to this classinfo
                    if (nextChild._values.size () > 0)
                    { value = nextChild._values.remove (0);
                    }
                    while (nextChild._values.size () > 0)
                    { value = (String)value + nextChild._values.remove (0);
                    }

                    // Decode and split the identifier
                    value = decodeString ((String)value);
                    strings = LyString.stringToList ((String)value, '\u0004');

                    // Create the object id corresponding
                    objectId = new LyObjectId (testClassInfo, strings);

                    // And add the object to the result
                    objectIdVector.add (objectId);
                  }

                  // Remove the child and start again
                  childs.remove (0);
                  if (childs.size () <= 0)
                  { break;
                  }
                  nextChild = childs.get (0);
                  nextXmlField = (LyXmlField)nextChild._current;
                }
              }

              // Create the dedicated array
              LyObjectId[] objectIds = new LyObjectId[objectIdVector.size ()];
              for (int copyIndex = 0; copyIndex < objectIds.length; ++copyIndex)
              { objectIds[copyIndex] = objectIdVector.get (copyIndex);
              }
              // Set the corresponding value
              value = objectIds;
            }
            else
            {
              // Set the (temporary) value class
              xmlField.setValueClass (LyObjectId.class);

              // First search the classinfo corresponding
              String classId = child._values.remove (0);
              LyClassInfo testClassInfo = _application.getClassInfo (classId);

              // Compute the array of strings corresponding to this classinfo
              String[] strings;
              if (child._values.size () > 0)
              { value = child._values.remove (0);
              }
              while (child._values.size () > 0)
              { value = (String)value + child._values.remove (0);
              }
              value = decodeString ((String)value);
              strings = LyString.stringToList ((String)value, '\u0004');

              // Create the corresponding object Id
              value = new LyObjectId (testClassInfo, strings);
            }
          }

          // Single value and no child, so take the first one
          else if (childs.size () == 0)
          { if (child._values.size () > 0)
            { value = child._values.remove (0);
            }
            while (child._values.size () > 0)
            { value = (String)value + child._values.remove (0);
            }
          }

          // Get next value(s)
          else
          {
            // Pre-compute some values
            _LyTreeStruct nextChild = childs.get (0);
            LyXmlField nextXmlField = (LyXmlField)nextChild._current;
            String xmlFieldId = xmlField.getOriginalId ();
            String nextXmlFieldId = nextXmlField.getOriginalId ();
            LyFieldInfo fieldInfo = (LyFieldInfo)_application.getInfo (xmlFieldId);

            if (child._values.size () > 0)
            { value = child._values.remove (0);
            }
            while (child._values.size () > 0)
            { value = (String)value + child._values.remove (0);
            }

            // List of choices
            if (xmlFieldId.equals (nextXmlFieldId))
            {
              // Initialize the value as string, multiple values
              if (fieldInfo instanceof LyChoiceFieldInfo && 
                  fieldInfo.isMultiple ())
              { String nextValue = null;
                if (nextChild._values.size () > 0)
                { nextValue = nextChild._values.remove (0);
                }
                while (nextChild._values.size () > 0)
                { nextValue = nextValue + nextChild._values.remove (0);
                }
                if (nextValue != null)
                { value = (String)value + _valueSep +nextValue;
                }
                // Remove the child and start again
                childs.remove (0);
                // Remove all the choices
                if (childs.size () > 0)
                { nextChild = childs.get (0);
                  nextXmlField = (LyXmlField)nextChild._current;
                  while (nextXmlField.getOriginalId ().equals (xmlField.getOriginalId ()))
                  { nextValue = null;
                    if (nextChild._values.size () > 0)
                    { nextValue = nextChild._values.remove (0);
                    }
                    while (nextChild._values.size () > 0)
                    { nextValue = nextValue + nextChild._values.remove (0);
                    }
                    if (nextValue != null)
                    { value = (String)value + _valueSep +nextValue;
                    }
                    // Remove the child and start again
                    childs.remove (0);
                    if (childs.size () <= 0)
                    { break;
                    }
                    nextChild = childs.get (0);
                    nextXmlField = (LyXmlField)nextChild._current;
                  }
                }
              }
              else
              {
                String message = _environment.getMessage ("LY_ER_IMPORT_CARD", xmlFieldId);
                _environment.logWarning (message);
              }
            }
          }
        }
  
        // Set the value in the current object tree structure
        if (value == null)
        { String xmlFieldId = xmlField.getId ();

          // Check with the identifiers
          for (int idIndex = 0; idIndex < idFields.getSize (); ++idIndex)
          { if (xmlFieldId.equals (idFields.getInfo (idIndex).getId ()))
            { String message = _environment.getMessage ("LY_ER_IMPORT_ID", xmlFieldId);
              _environment.logWarning (message);
              return (null);
            }
          }
        }
        else
        { if (value instanceof String)
          { value = decodeString ((String)value);
            value = fromString ((LyField)xmlField,(String)value);
          }
        }
        structObject.setValue (xmlField, value);
      }
       
      // Finish current level
       _currentLevel = null;

      // Fill the default values for this current object
      structObject.validate (null);

      // Create the object!
      LyDataSource dataSource = _application.getDataSource (xmlClass);
      dataSource.receiveResponse (new LyResponse (LyResponse.Operation.LOAD, xmlClass), LyResponse.Status.RUNNING, structObject, null);
      return (new LyObjectId (classInfo, xmlClass.getObjectId (structObject).toStrings ()));
    }

    /**
     * Process the values of the given array
     * @param tree current array tree to process
     * @return current array value corresponding
     */
    protected Object processArrayElement (_LyTreeStruct tree)
    { Object value = null;

      // Get the array information
      String arrayId = ((LyXmlField)tree._current)._originalId;
      LyArrayFieldInfo arrayFieldInfo = (LyArrayFieldInfo)_application.getInfo (arrayId);
      LyFieldInfo fieldInfo = arrayFieldInfo.getFieldInfo ();

      // Get the current structure
      Vector<_LyTreeStruct> childs = tree._childTrees;

      // Initialize the corresponding value
      int arrayIndex = 0;
      int nbChilds = childs.size ();
      Object[] values = arrayFieldInfo.getArray (nbChilds);

      // Get each child to build the values
      while (childs.size () > 0)
      {
        // Get the current child
        _LyTreeStruct child = childs.remove (0);

        // Get the xml field info corresponding
        LyXmlField xmlField = (LyXmlField)child._current;

        // Set a basic default value to null
        value = null;

        // Child is a structure, so build it
        if (child._realType == _LyTreeStruct.CURRENT_NODE_TYPE_STRUCT)
        {
          // Create the dedicate value
          value = processStructElement (child);
        }

        // Child is an array, so build it
        else if (child._realType == _LyTreeStruct.CURRENT_NODE_TYPE_ARRAY)
        {
          // Create the dedicate value
          value = processArrayElement (child);
        }

        // Child is an element, so take its value(s)
        else
        { // Single value
          if (child._realType == _LyTreeStruct.CURRENT_NODE_TYPE_RELATION)
          {
            String relationId = ((LyXmlField)child._current)._originalId;
            LyRelationFieldInfo relation = (LyRelationFieldInfo)_application.getInfo (relationId);
            if (relation.isMultiple ())
            {
              // Set the (temporary) value class
              xmlField.setValueClass (LyObjectId[].class);

              // Initialize the returned array
              Vector<LyObjectId> objectIdVector = new Vector<LyObjectId> ();

              // First search the classinfo corresponding
              String classId = child._values.remove (0);
              LyClassInfo classInfo = _application.getClassInfo (classId);

              // Compute the array of strings corresponding to this classinfo
              String[] strings;
              if (child._values.size () > 0)
              { value = child._values.remove (0);
              }
              while (child._values.size () > 0)
              { value = (String)value + child._values.remove (0);
              }

              // Decode and split the identifier
              value = decodeString ((String)value);
              strings = LyString.stringToList ((String)value, '\u0004');

              // Create the object id corresponding
              LyObjectId objectId = new LyObjectId (classInfo, strings);

              // And add the object to the result
              objectIdVector.add (objectId);

              // While with the same originalID will occur
              if (childs.size () > 0)
              {
                // Compute the child
                _LyTreeStruct nextChild = childs.get (0);
                LyXmlField nextXmlField = (LyXmlField)nextChild._current;
                while (nextXmlField.getOriginalId ().equals (xmlField.getOriginalId ()))
                { if (nextChild._values.size () > 1)
                  {  // First search the classinfo corresponding
                    classId = nextChild._values.remove (0);
                    classInfo = _application.getClassInfo (classId);

                    // Compute the array of strings corresponding to this classinfo
                    if (nextChild._values.size () > 0)
                    { value = nextChild._values.remove (0);
                    }
                    while (nextChild._values.size () > 0)
                    { value = (String)value + nextChild._values.remove (0);
                    }

                    // Decode and split the identifier
                    value = decodeString((String)value);
                    strings = LyString.stringToList ((String)value, '\u0004');

                    // Create the object id corresponding
                    objectId = new LyObjectId (classInfo, strings);

                    // And add the object to the result
                    objectIdVector.add (objectId);
                  }

                  // Remove thechild and start again
                  childs.remove (0);
                  if (childs.size () <= 0)
                  { break;
                  }
                  nextChild = childs.get (0);
                  nextXmlField = (LyXmlField)nextChild._current;
                }
              }

              // Create the dedicated array
              LyObjectId[] objectIds = new LyObjectId[objectIdVector.size ()];
              for (int copyIndex = 0; copyIndex < objectIds.length; ++copyIndex)
              { objectIds[copyIndex] = objectIdVector.get (copyIndex);
              }
              // Set the corresponding value
              value = (Object)objectIds;
            }
            else
            {
              // Set the (temporary) value class
              xmlField.setValueClass (LyObjectId.class);

              // First search the classinfo corresponding
              String classId = child._values.remove (0);
              LyClassInfo classInfo = _application.getClassInfo (classId);

              // Compute the array of strings corresponding to this classinfo
              String[] strings;
              if (child._values.size () > 0)
              { value = child._values.remove (0);
              }
              while (child._values.size () > 0)
              { value = (String)value + child._values.remove (0);
              }
              value = decodeString ((String)value);
              strings = LyString.stringToList ((String)value, '\u0004');

              // Create the corresponding object Id
              value = (Object) new LyObjectId (classInfo, strings);
            }
          }

          // Single value and no child, so take the first one
          else if (childs.size () == 0)
          { if (child._values.size () > 0)
            { value = child._values.remove (0);
            }
            while (child._values.size () > 0)
            { value = (String)value + child._values.remove (0);
            }
          }

          // Get next value(s)
          else
          {
            // Pre-compute some values
            _LyTreeStruct nextChild = childs.get (0);
            LyXmlField nextXmlField = (LyXmlField)nextChild._current;
            String xmlFieldId = xmlField.getOriginalId ();
            String nextXmlFieldId = nextXmlField.getOriginalId ();
            LyFieldInfo xmlFieldInfo = (LyFieldInfo)_application.getInfo (xmlFieldId);

            if (child._values.size () > 0)
            { value = child._values.remove (0);
            }
            while (child._values.size () > 0)
            { value = (String)value + child._values.remove (0);
            }

            // List of choices
            if (xmlFieldId.equals (nextXmlFieldId))
            {
                // Initialize the value as string, multiple values
              if (xmlFieldInfo instanceof LyChoiceFieldInfo && 
                  xmlFieldInfo.isMultiple ())
              { String nextValue = null;
                if (nextChild._values.size () > 0)
                { nextValue = nextChild._values.remove (0);
                }
                while (nextChild._values.size () > 0)
                { nextValue = nextValue + nextChild._values.remove (0);
                }
                if (nextValue != null)
                { value = (String)value + _valueSep +nextValue;
                }
                // Remove the child and start again
                childs.remove (0);
                // Remove all the choices
                if (childs.size () > 0)
                { nextChild = childs.get (0);
                  nextXmlField = (LyXmlField)nextChild._current;
                  while (nextXmlField.getOriginalId ().equals (xmlField.getOriginalId ()))
                  { nextValue = null;
                    if (nextChild._values.size () > 0)
                    { nextValue = nextChild._values.remove (0);
                    }
                    while (nextChild._values.size () > 0)
                    { nextValue = nextValue + nextChild._values.remove (0);
                    }
                    if (nextValue != null)
                    { value = (String)value + _valueSep +nextValue;
                    }
                    // Remove the child and start again
                    childs.remove (0);
                    if (childs.size () <= 0)
                    { break;
                    }
                    nextChild = childs.get (0);
                    nextXmlField = (LyXmlField)nextChild._current;
                  }
                }
              }
              else
              {
                String message = _environment.getMessage ("LY_ER_IMPORT_CARD", xmlFieldId);
                _environment.logWarning (message);
              }
            }
          }
       }
  
        // Set the value in the current object tree structure
        if (value != null)
        { if (value instanceof String)
          { value = decodeString ((String)value);
          }
        }
        LyFieldInfoValue fieldInfoValue = (LyFieldInfoValue) fieldInfo.buildFieldValue (value);
        Object myVal = fieldInfoValue.getValue ();
        values[arrayIndex++] = myVal;
      }

      // Return the new value
      return (values);
    }

    /**
     * Decode the given string. Replaces the XML entities by their
     * characters and the value separator by the internal separator,
     * then decodes the result.
     * @param string string to decode
     */
    protected String decodeString (String string)
    { string = LyString.replace (string, "&lt;", "<");
      string = LyString.replace (string, "&gt;", ">");
      string = LyString.replace (string, "&apos;", "'");
      string = LyString.replace (string, "&quot;", "\"");
      string = LyString.replace (string, "&amp;", "&");
      string = string.replace (LyTools.charFromString (_valueSep), '\u0004');
      return (asciiDecode (string));
    }

  } // _LyXmlDefaultHandler


  /**
   * To keep track of the level(s) of the current parsing process
   */
  protected class _LyTreeStruct
  {
    // Constants for the current node type
    public static final short CURRENT_NODE_TYPE_CLASS           = 0;
    public static final short CURRENT_NODE_TYPE_OBJECT          = 1;
    public static final short CURRENT_NODE_TYPE_RELATION        = 2;
    public static final short CURRENT_NODE_TYPE_ELEMENT         = 3;
    public static final short CURRENT_NODE_TYPE_STRUCT          = 4;
    public static final short CURRENT_NODE_TYPE_STRUCT_ELEMENT  = 5;
    public static final short CURRENT_NODE_TYPE_OBJECT_ELEMENT  = 6;
    public static final short CURRENT_NODE_TYPE_ARRAY           = 7;
    public static final short CURRENT_NODE_TYPE_ARRAY_ELEMENT   = 8;

    // Tree element
    public _LyTreeStruct _parentTree;
    public Vector<_LyTreeStruct> _childTrees;

    // Structure and array specifics informations
    public Vector<String> _values;
    public Object _current;
    public short _relativeType;
    public short _realType;

    // Diverse informations
    public LyClassInfo _classInfo;
    public Vector<LyField> _fields;

    // Constructor
    public _LyTreeStruct (_LyTreeStruct parentTree, Object current, short relativeType, short realType, Vector<_LyTreeStruct> childTrees)
    { _parentTree = parentTree;
      _current = current;
      _relativeType = relativeType;
      _realType = realType;
      _childTrees = childTrees;
      _fields = parentTree == null ? null : _parentTree._fields;
      _classInfo = parentTree == null ? null : _parentTree._classInfo;
      _values = new Vector<String> ();
    }
  }

  @Override
  public InputSource convertSourceVersion (InputSource source) {
    return source;
  }

/**
 * @param skipHeader the _skipHeader to set
 */
public void skipHeader (boolean skipHeader) {
  _skipHeader = skipHeader;
}


/**
 * @param skipFooter the _skipFooter to set
 */
public void skipFooter (boolean skipFooter) {
  _skipFooter = skipFooter;
}
}
