/*
 * Base XML data provider. It takes value and field separators from a file location and creates the
 * connection, request encoder, peer class and column field for XML tables. Its factory methods
 * return LyXmlClass and LyXmlField, which keeps the casts in LyXmlRequestEncoder valid.
 */
package leon.peer.xml;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.peer.LyConnection;
import leon.peer.LyRequestEncoder;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyTableClass;
import leon.peer.util.LyTableDataProvider;

/**
 * Base class for XML File data provider.
 */
public class LyXmlDataProvider extends LyTableDataProvider
{
    public static final String __VERSION = "$Id: LyXmlDataProvider.java 28422 2010-11-03 12:03:38Z dev1 $";

    protected String _valueSep;
    protected String _fieldSep;
    
    public LyXmlDataProvider(LyApplication application, LyLocation location)
    {
        super(application, location);
    }

    public void setLocation(LyLocation location)
    {
        // The location must be an LyFileLocation, or the cast throws. The separators are stored
        // before the superclass processes the location.
        _valueSep = ((LyFileLocation)location).getValueSep();
        _fieldSep = ((LyFileLocation)location).getFieldSep();
        super.setLocation(location);
    }

    protected LyConnection createConnection()
    {
        return new LyXmlConnection(_application);
    }

    public LyRequestEncoder getRequestEncoder(LyDataSource dataSource)
    {
        return new LyXmlRequestEncoder(this, dataSource, _valueSep, _fieldSep);
    }

    protected LyTableClass createTableClass(LyClassBinding binding)
    {
        return new LyXmlClass();
    }

    protected LyColumnField createColumnField(LyFieldBinding binding)
    {
        return new LyXmlField();
    }

}
