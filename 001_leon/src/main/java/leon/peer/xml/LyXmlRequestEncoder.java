package leon.peer.xml;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.BitSet;
import java.util.Date;
import java.util.Vector;

import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyFilter;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.peer.LyDataProvider;
import leon.peer.LyPeerClass;
import leon.peer.LyRequestEncoder;
import leon.peer.file.LyFileRequestEncoder;
import leon.peer.util.LyColumnField;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * An Xml request encoder for serializing tables to XML format.
 */
public class LyXmlRequestEncoder extends LyFileRequestEncoder
{
    public static final String __VERSION = "$Id: LyXmlRequestEncoder.java 35185 2012-04-10 14:40:49Z dev3 $";

    public static final int TYPE_DEFAULT      = 1;

    /** List of parsed objects
    */
    protected Vector<LyXmlObject> _objects;

    /** Current object
    */
    protected LyXmlObject _object;

    /** List of fields
    */
    protected Vector<?> _fields;
    
    public LyXmlRequestEncoder(LyDataProvider provider,
                               LyDataSource    dataSource,
                               String          fieldSep,
                               String          valueSep)
    {
        super(provider, dataSource, fieldSep, valueSep);
    }

    public void init()
    {
        super.init();
        _objects = null;
    }

    public void setResponse(LyResponse response)
    {
        _response = response;
        _response.setSorted(false);
        _response.setFiltered(false);
        _response.setCounted(true);
        _response.setDistinctValues(false);
    }

    public boolean getObject(LyObjectId objectId, Vector<LyField> fields)
    {
        _response.setStatus(LyResponse.Status.RUNNING);

        if (objectId == null)
        {
            _response.setError(_provider.getEnvironment().getMessage("LY_ER_CANT_BE_NULL",
                                                                     "objectId"));
            _dataSource.receiveResponse(_response,
                                        LyResponse.Status.ERROR,
                                        null,
                                        null);
            return false;
        }

        Vector<LyXmlObject> objects = readFromConnection(fields);

        if (objects == null)
        {
            _dataSource.receiveResponse(_response,
                                        LyResponse.Status.ERROR,
                                        null,
                                        null);
            return false;
        }

        int n = objects.size();
        Object object = null;
        for (int i=0 ; i<n ; i++)
        {
            object = objects.elementAt(i);

            LyObjectId id = _class.getObjectId(object);

            if (id != null && id.equals(objectId))
            {

                _dataSource.receiveResponse(_response,
                                            LyResponse.Status.COMPLETED,
                                            object,
                                            null);
                return true;
            }
        }

        _dataSource.receiveResponse(_response,
                                    LyResponse.Status.COMPLETED,
                                    null,
                                    null);
        return true;
    }

    public boolean getObjects(Vector<LyField> fields,
                              LySort          sort,
                              LyFilter        filter,
                              int             fetch)
    {
        _response.setStatus(LyResponse.Status.RUNNING);

        Vector<LyXmlObject> objects = readFromConnection(fields);

        if (objects == null)
        {
            _dataSource.receiveResponse(_response,
                                        LyResponse.Status.ERROR,
                                        null,
                                        null);
            return false;
        }

        int count = 0;
        Object object;

        int no = objects != null ? objects.size() : 0;
        for (int i = 0 ; i < no ; i++)
        {
            object = objects.elementAt(i);

            count++;
            _dataSource.receiveResponse(_response,
                                        LyResponse.Status.RUNNING,
                                        object,
                                        null);
            if (fetch > 0 && count >= fetch)
                break;
        }

        _dataSource.receiveResponse(_response,
                                    LyResponse.Status.COMPLETED,
                                    null,
                                    null);
        return true;
    }

    public boolean getSize()
    {
        return getSize(null);
    }

    public boolean getSize(LyFilter filter)
    {
        _response.setStatus(LyResponse.Status.RUNNING);

        Vector<LyXmlObject> objects = readFromConnection(null);

        if (objects == null)
        {
            _dataSource.receiveResponse(_response,
                                        LyResponse.Status.ERROR,
                                        null,
                                        null);
            return false;
        }

        int count = objects.size();

        _dataSource.receiveResponse(_response,
                                    LyResponse.Status.COMPLETED,
                                    new Integer(count),
                                    null);
        return true;

    }

    public boolean createObject(Object object)
    {
        _response.setStatus(LyResponse.Status.RUNNING);

        computeIds(object);
        ((LyXmlObject)object).validate(null);

        _dataSource.receiveResponse(_response,
                                    LyResponse.Status.COMPLETED,
                                    object,
                                    null);
        return true;
    }

    public boolean setObject(Object object)
    {
        _response.setStatus(LyResponse.Status.RUNNING);

        LyValueSet oldValues = ((LyXmlObject)object).validate(null);

        _dataSource.receiveResponse(_response,
                                    LyResponse.Status.COMPLETED,
                                    object,
                                    oldValues);
        return true;
    }

    public boolean setObjects(Vector<Object> objects)
    {
        _response.setStatus(LyResponse.Status.RUNNING);

        int n = objects.size();

        for (int i=0 ; i<n ; i++)
        {
            Object object = objects.elementAt(i);
            LyValueSet oldValues = ((LyXmlObject)object).validate(null);

            _dataSource.receiveResponse(_response,
                                        LyResponse.Status.RUNNING,
                                        object,
                                        oldValues);
        }

        _dataSource.receiveResponse(_response,
                                    LyResponse.Status.COMPLETED,
                                    null,
                                    null);
        return true;
    }

    public boolean deleteObject(Object object)
    {
        _response.setStatus(LyResponse.Status.RUNNING);

        _dataSource.receiveResponse(_response,
                                    LyResponse.Status.COMPLETED,
                                    object,
                                    null);
        return true;
    }

    /** Get the appropriate xml reader from the connection
    */
    protected Reader getReader()
    {
        LyXmlConnection connection = (LyXmlConnection) _provider.getConnection();
        return connection.getReader(_class);
    }
    
    /** Read values from the XML file.
    */
    protected Vector<LyXmlObject> readFromConnection(Vector<?> fields)
    {
        _fields = fields == null ? _class.getFields() : fields;

        LyXmlConnection connection = (LyXmlConnection) _provider.getConnection();

        if (connection == null)
            return null;
        
        Reader reader = getReader();

        if (reader == null) return null;

        /** Give the reader into a SAX friendly InputSource
         */
        InputSource source = new InputSource(reader);
        
        try
        {
            // normal parsing
            parseXMLSource(source);
        }
        catch(Exception e)
        {
            LyEnvironment environment = getEnvironment();
            environment.logError("Error during parsing of " + _class.getId());
            if (e instanceof SAXParseException)
            {
            	environment.logError("Line : " + ((SAXParseException)e).getLineNumber() +
                                     ", column : " + ((SAXParseException)e).getColumnNumber());
            }
            
            if (environment.isDebugLevel(LyEnvironment.DEBUG_TRACE))
                environment.writeException(e);

            _response.setError(e.getMessage());
            _provider.getApplication().setError(e.getMessage());

            _provider.releaseConnection(connection);

            return null;
        }


        _provider.releaseConnection(connection);
        return _objects;
    }

    protected void parseXMLSource(InputSource source)
        throws SAXException, IOException
    {
        LyEnvironment environment = _provider.getApplication().getEnvironment();
        String requestedParser      = environment.getEnv("_LY_XML_PARSER");
        String defaultParser        = "org.apache.xerces.parsers.SAXParser";
        if (requestedParser == null )
        {
            // Try to get the parser from the system property.
            requestedParser = System.getProperty("org.xml.sax.driver");
            if (requestedParser == null)
            {
                // Default case: Xerces
                requestedParser = defaultParser;
            }
        }

        XMLReader parser = 
             XMLReaderFactory.createXMLReader(requestedParser);

        // Do not resolve external entities or load external DTDs
        String[] features = { "http://xml.org/sax/features/external-general-entities",
                              "http://xml.org/sax/features/external-parameter-entities",
                              "http://apache.org/xml/features/nonvalidating/load-external-dtd" };
        for (int i = 0 ; i < features.length ; i++)
        {
            try
            {
                parser.setFeature(features[i], false);
            }
            catch (SAXException e)
            {
                // feature not supported by this parser
            }
        }

        DefaultHandler handler = buildHandler();
        parser.setContentHandler(handler);
        parser.setErrorHandler(handler);
        source = convertSourceVersion(source);
        parser.parse(source);
    }

    /**
     * Method used to convert the source from one version to the
     * other (and so other tags)
     */
    public InputSource convertSourceVersion(InputSource source)
    {
        // none for this derived class version
        return source;
    }

    /**
     * This method can be used by derived classes to define whichever parser 
     * they need
     */
    public DefaultHandler buildHandler()
    {
        return new _LyXmlDefaultHandler();
    }


    /**
     * At each element named after the class, we build a new object
     * and read all the field values from its attributes
     */
    class _LyXmlDefaultHandler extends DefaultHandler
    {
        /**
         * startDocument : at the begining of the flux, we intialize the
         * set of objects
         */
        public void startDocument() throws SAXException
        {
            _objects = new Vector<LyXmlObject>();
        }
        
        /**
         * startElement : at each matching element, we build a new
         * object with all the following fields value
         */
        public void startElement(String uri,
                                 String localName,
                                 String qName,
                                 Attributes attributes)
            throws SAXException
        {
            if ( qName == null)
                return;
            
            LyXmlClass clazz = (LyXmlClass) _class;

            if ( ! qName.equals(clazz.getName()) )
                return;

            _object = new LyXmlObject(clazz);
            int n = _fields.size();

            String value;
            for (int i=0 ; i<n ; i++)
            {
                LyXmlField field = (LyXmlField) _fields.elementAt(i);
                value = attributes.getValue(field.getId());

                if ( value != null)
                {
                    // Step 2
                    // The XML special caracters are already decoded by the parser

                    // Re-put the internal value separator
                    value = value.replace(LyTools.charFromString(_valueSep),
                                          '\u0004');
                    // Then ascii-decode
                    value = asciiDecode(value);
                }

                Object valueObj = LyXmlRequestEncoder.this.fromString(field, value);
                _object.setValue(field, valueObj);
            }

            _object.validate(null);
            _objects.addElement(_object);
        }


        /** 
         * Rethrow parse errors
         */
        public void error (SAXParseException e) throws SAXParseException
        {
            throw e;
        }
        
        /** 
         * look for warning in xml and output them as proper warning
         */
        public void warning(SAXParseException err) throws SAXParseException
        {
            LyEnvironment environment = getEnvironment();
            
            environment.logWarning("line " + err.getLineNumber() +
                                   ", uri " + err.getSystemId() +
                                   "\n\t" + err.getMessage());
        }

    }

    public boolean saveObjects(Vector<Object> objects, Vector<LyField> fields, int commandIndex)
    {
        _response.setStatus(LyResponse.Status.RUNNING);
        if (!writeToConnection(objects, fields, commandIndex))
        {
            _response.setStatus(LyResponse.Status.ERROR);
            return false;
        }
        _response.setStatus(LyResponse.Status.COMPLETED);
        return true;
    }

    public Vector<String> encodeValues(Vector<Object> objects, Vector<LyField> fields, int commandIndex)
    {
        Vector<LyField> vector;

        if (fields == null || fields.size() == 0)
            vector = (Vector<LyField>) _class.getFields();
        else
            vector = fields;

        Vector<String> values = new Vector<String>();
        Object object;
        String value;

        int no = objects != null ? objects.size() : 0;
        for (int i = 0 ; i < no ; i++)
        {
            object = objects.elementAt(i);
            if (object != null)
            {
                LyValueSet valueSet = _class.getValues(object);
                value = encodeValue(valueSet, vector, commandIndex);
                values.addElement(value);
            }
        }

        return values;
    }

    public String encodeValue(LyValueSet valueSet, Vector<LyField> fields, int commandIndex)
    {
        int   na = fields.size();

        LyPeerClass clazz = (LyPeerClass) _class;
        String name = clazz.getName();

        StringBuffer sb1 = new StringBuffer();
        String s = null;

        sb1.append("\t<" + name);


        StringBuffer separatorBuffer = new StringBuffer();
        separatorBuffer.append("\n\t");
        
        for (int i = 0; i < name.length() + 2; i++)
            separatorBuffer.append(" ");

        for (int i = 0 ; i < na ; i++)
        {
            LyField   field  = fields.elementAt(i);
            LyValue   value  = valueSet.getFieldValue(field);

            if (value == null)
                continue;

            Object val = value.getValue();

            if (val == null)
                continue;

            if (field instanceof LyChoiceFieldInfo &&
                ((LyChoiceFieldInfo)field).isMultiple() &&
                ((BitSet)val).isEmpty())
                continue;

            if (i == 0)
                sb1.append(" ");
            else
                sb1.append(separatorBuffer);

            sb1.append(field.getId()).append("='");

            if (field instanceof LyChoiceFieldInfo)
            {
                LyChoiceFieldInfo choiceField = (LyChoiceFieldInfo)field;
                if (choiceField.isMultiple())
                {
                    BitSet bits = (BitSet) val;
                    Vector<Object> list = null;

                    int size = bits.size();

                    for (int k=0 ; k<size ; k++)
                    {
                        if (bits.get(k))
                        {
                            if (list == null)
                                list = new Vector<Object>();

                            LyChoiceItem item = choiceField.getChoiceItem((short) k);
                            list.addElement(item.getValue());
                        }
                    }

                    val = list;
                }
                else
                {
                    LyChoiceItem item = choiceField.getChoiceItem(((Short)val).shortValue());
                    val = item.getValue();
                }
            }

            s = toString(field, val, commandIndex);
            sb1.append(s);
            sb1.append("'");
        }

        sb1.append("/>\n");

        return sb1.toString();
    }

    protected String getObjectIdValue(LyObjectId objectId)
    {
        return LyRequestEncoder.toString(objectId);
    }

    protected String getObjectIdValue(LyObjectId[] objectIds)
    {
        StringBuffer sb = new StringBuffer();
        int n = objectIds.length;

        sb.append('\u0004');

        for (int i=0 ; i<n ; i++)
        {
            if (i > 0)
                sb.append('\u0004');

            if (objectIds[i] != null)
                sb.append(getObjectIdValue(objectIds[i]));
        }

        sb.append('\u0004');

        return sb.toString();
    }

    protected String toString(LyField field, Object value, int commandIndex)
    {
        if (value == null)
            return null;

        String s = null;
        if ((field instanceof LyRelationFieldInfo) &&
            value.getClass() == field.getValueClass())
        {
            if (value instanceof LyObjectId)
                s = getObjectIdValue((LyObjectId)value);
            else
                s = getObjectIdValue((LyObjectId[])value);
        }
        else if (field instanceof LyColumnField &&
                 ((LyColumnField)field).getFormat() != null &&
                 value instanceof Date)
                s = LyDateFormatter.format((Date)value, ((LyColumnField)field).getFormat());
        else
            s = LyRequestEncoder.toString(value);

        if (s != null)
        {
            s = asciiEncode(s);

            // Step 1
            // Replace all the special XML object
            /**
             *  &  becomes &amp;
             *  <  becomes &lt;
             *  >  becomes &gt;
             *  '  becomes &apos;
             */
            s = LyString.replace(s, "&", "&amp;");
            s = LyString.replace(s, "<", "&lt;");
            s = LyString.replace(s, ">", "&gt;");
            s = LyString.replace(s, "'", "&apos;");

            String toolsSep = new Character(LyTools.getSeparator(value)).toString();
            s = LyString.replace(s, toolsSep, _valueSep);
        }

        return s;
    }


    public boolean writeToConnection(Vector<String> values)
    {
        LyXmlConnection connection = (LyXmlConnection) _provider.getConnection();

        if (connection == null)
            return false;

        boolean result = connection.writeXml(_class, values);
        _provider.releaseConnection(connection);
        return result;
    }

    public boolean writeToConnection(Vector<Object> objects, Vector<LyField> fields, int commandIndex)
    {


        LyXmlConnection connection = (LyXmlConnection) _provider.getConnection();

        if (connection == null)
            return false;

        Vector<LyField> vector;
        if (fields == null || fields.size() == 0)
            vector = (Vector<LyField>) _class.getFields();
        else
            vector = fields;

        boolean result = false;

        /*
         * Open the file channel to start writing
         */
        PrintWriter pw = connection.openFile(_class);
        if (pw != null)
        {
            /*
             * Encode the header and write it
             */
            String s = encodeHeader(vector, commandIndex);
            connection.writeLine(s, pw);
            
            Object object;
            String value;

            int no = objects != null ? objects.size() : 0;
            for (int i = 0 ; i < no ; i++)
            {
                object = objects.elementAt(i);

                if (object != null)
                {
                    value = encodeValue(((LyXmlObject)object).getValues(),
                                        vector, commandIndex);
                    connection.writeLine(value, pw);
                }
            }

            /*
             * Close the channel nicely
             */ 
            connection.closeFile(pw);
            result = !pw.checkError();
        }

        _provider.releaseConnection(connection);

        return result;
    }

}
