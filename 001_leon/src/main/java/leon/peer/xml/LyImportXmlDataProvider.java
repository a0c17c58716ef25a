/*
 * Configures XML import. It builds connections that read from a file path or a preset string, and
 * it keeps parsed rows in a temporary object source. It also maps class and field bindings onto
 * XML peer classes and fields. Call setFilePath and setBuffer before createConnection, which
 * copies both values into the new connection; later changes do not reach connections already
 * built.
 */
package leon.peer.xml;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.data.LyObjectSource;
import leon.data.LyTemporaryObjectSource;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.location.LyLocation;
import leon.peer.LyConnection;
import leon.peer.LyPeerClass;
import leon.peer.LyPeerField;
import leon.peer.LyRequestEncoder;
import leon.peer.util.LyTableClass;

public class LyImportXmlDataProvider extends LyXmlDataProvider
{
    public static final String __VERSION = "$Id: LyImportXmlDataProvider.java 28997 2010-12-23 10:17:15Z dev2 $";

    protected String _filePath;
    protected String _buffer;

    public LyImportXmlDataProvider(LyApplication application, LyLocation location)
    {
        super(application, location);
        _buffer = null;
    }

    public LyRequestEncoder getRequestEncoder(LyDataSource dataSource)
    {
        return new LyXmlExportRequestEncoder(this, dataSource, _fieldSep, _valueSep);
    }

    public void setFilePath(String filePath)
    {
        _filePath = filePath;
    }

    public void setBuffer(String buffer)
    {
        _buffer = buffer;
    }

    protected LyObjectSource createObjectSource(LyClassInfo classInfo)
    {
        return new LyTemporaryObjectSource(_application.getInfoProvider(),
                                                  classInfo);
    }

    public LyConnection createConnection()
    {
        LyImportXmlConnection connection = new LyImportXmlConnection(_application, _filePath);

        if (_buffer != null)
            connection.setBuffer(_buffer);

        return connection;
    }

    protected LyPeerClass createPeerClass(String id, LyClassBinding binding)
    {
        // The binding text must contain a colon, and the part before the first colon becomes the
        // element name the parser matches, so "item:rows" gives "item". Without a colon, indexOf
        // returns -1 and substring throws.
        String s = binding.getBinding();
        LyTableClass clazz = createTableClass(binding);
        int index = s.indexOf(":");

        clazz.setId(id);
        clazz.setName(s.substring(0, index));

        return clazz;
    }

    protected LyPeerField createPeerField(String id,
                                          LyFieldInfo field,
                                          LyClassBinding binding)
    {
        LyFieldBinding bind = field.getBinding();
        LyXmlField xmlField = createXmlField(bind);
        // The cast relies on the peer class having been built by createTableClass, which returns
        // an LyXmlClass.
        LyPeerClass clazz = (LyPeerClass) binding.getPeerClass();
        LyXmlClass xmlClass = (LyXmlClass) clazz;

        xmlField.setId(id);

        Class<?> valueClass = getValueClass(xmlClass, xmlField, field);
        xmlField.setValueClass(valueClass);

        // The peer id goes into setId and is used as the XML attribute name, while the info
        // field's own id is kept as the original id.
        xmlField.setOriginalId(field.getId());

        return xmlField;
    }

    protected LyXmlField createXmlField(LyFieldBinding binding)
    {
        return new LyXmlField();
    }


}
