package leon.peer.sql;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyPageWorkSpace;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyFilter;
import leon.info.LySort;
import leon.misc.LyEnvironment;
import leon.misc.LyPerfLogger;
import leon.peer.LyBlobRequestEncoder;
import leon.peer.LyDataProvider;
import leon.peer.union.LyJoinRequestEncoder;
import leon.peer.union.LyUnionRequestEncoder;
import leon.peer.util.LyRowObject;

public class LySqlRequestEncoder 
		extends LyBlobRequestEncoder
		implements LyJoinRequestEncoder
{
    private static final String PERF_SQL_CREATE_OBJECT = "SQL-createObject";
    private static final String PERF_SQL_DELETE_OBJECTS = "SQL-deleteObjects";
    private static final String PERF_SQL_SET_OBJECT = "SQL-setObject";
    private static final String PERF_SQL_SEND_RESPONSE = "SQL-sendResponse";
    private static final String PERF_SQL_GET_OBJECTS = "SQL-getObjects";
    private static final String PERF_SQL_ENCODE_REQUEST = "SQL-encodeRequest";
    private static final String PERF_SQL_SEND_QUERY = "SQL-sendQuery";
    private static final String PERF_SQL_GET_OBJECT = "SQL-getObject";
    private static final String PERF_SQL_DECODE_VALUES = "SQL-decodeValues";
    private static final String PERF_SQL_GET_SIZE = "SQL-getSize";

    public final static String __VERSION = "$Id: LySqlRequestEncoder.java 41837 2012-12-21 12:58:52Z devuser $";

    public static final String DOMAIN_FILTER_RELATION = "LyFilterRelationDomain";
    protected static int _tableAliasCounter = 0; 

    /**
     * (char)39 is the apostrophe. Two in a row is how SQL writes one apostrophe inside a quoted
     * literal.
     */
    public static final char CHAR_QUOTE = (char)39;
    public static final String STRING_QUOTE = "" + CHAR_QUOTE;
    public static final String STRING_TWO_QUOTES = STRING_QUOTE + STRING_QUOTE;
	
    protected static final String UNION_SELECT_FILTER = "$$UNION_SELECT_FILTER$$";
    
    protected static final int TYPE_DATE = 0;
    protected static final int TYPE_ARRAY = 1;
    protected static final int TYPE_STRING = 2;
    protected static final int TYPE_BOOLEAN = 3;
    protected static final int TYPE_NUMBER = 4;

    
    /**
     * Indexes line up with _notConditionNames, so the same position gives the operator and its
     * negation. A null entry has no SQL operator to emit.
     */
    static String[] _conditionNames = {
	    "=",
	    "<",
	    "<=",
	    ">",
	    ">=",
	    "contains",
	    null,
	    null,
	};

    /**
     * Each entry is the logical opposite of the matching _conditionNames entry, for example "<"
     * becomes ">=". "contains" has no negated form here.
     */
    static String[] _notConditionNames = {
	    "<>",
	    ">=",
	    ">",
	    "<=",
	    "<",
	    null,
	    null,
	    null,
    };

    /**
     * Static, so it is shared by every encoder instance. It is keyed by the thread running the
     * request, with one blob list per request.
     */
    protected static HashMap<Thread,ArrayList<Object[]>> _usedBlobsList = null; // hashmap Thread,blobList (one blobList per request)
    protected String QUOTE_CHAR_LEFT ;
    protected String QUOTE_CHAR_RIGHT ;
    protected String _escapeSequence = null;
    protected Vector<LyField> _fields;
    protected String _valueSep;
    protected boolean _trim;
    protected Collection<LyClass> _joinPeerClasses ;
    
    protected LySqlRequestInfo _sqlRequestInfo;

	
    public LySqlRequestEncoder(
					LyDataProvider pi_oDataProvider,
					LyDataSource pi_oDataSource,
					String valueSep)
    {
		super(pi_oDataProvider, pi_oDataSource);
		_valueSep = valueSep;
    }

    
    /**
     * The quote strings start empty, so identifiers are written unquoted unless a subclass sets
     * them.
     */
    @Override
    protected void init()
    {
		super.init();
		QUOTE_CHAR_LEFT = "";
		QUOTE_CHAR_RIGHT = ""; 
		_fields = null; 
		_valueSep = null;
		_trim = false;
		_joinPeerClasses = null;
    }


    /**
     * Stores the trim setting for later decoding. It does not affect requests already encoded.
     */
    public void setTrim(boolean pi_bTrim)
    {
    	_trim = pi_bTrim;
    }
    

    /**
     * These flags declare that the database side already filters, sorts, counts, pages and returns
     * distinct values. Partial notification lets getObjects stream rows one at a time.
     */
    @Override
    public void setResponse(LyResponse pi_oResponse)
    {
		_response = pi_oResponse;
		
		// We want the dataProvider to do filter/sort operations.
		_response.setSorted(true);
		_response.setFiltered(true);
		_response.setCounted(true);
		_response.setPartial(true);
		_response.setDistinctValues(true);
		
		_response.setPartialNotification(true);
    }


    // LyBlobRequestEncoder implementation
    
    @Override
    public boolean getObject(LyObjectId pi_oObjectId, Vector<LyField> pi_vFields)
    {
    	LyEnvironment l_oEnv = getEnvironment();
    	long l_lBegTime = System.currentTimeMillis();

    	if (l_oEnv.getPerfLogger()!=null)
    		l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_GET_OBJECT, "objectId="+pi_oObjectId.getFullString());
    	// The response is marked RUNNING before encoding, so error paths later change it from
    	// RUNNING to ERROR.
    	_response.setStatus(LyResponse.Status.RUNNING);
    	if (l_oEnv.getPerfLogger()!=null)
    		l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_ENCODE_REQUEST, null);
	    // A single-object lookup passes an object id with no sort, no filter and a count of -1.
	    String l_sRequestText = encodeSelectRequest(null, pi_oObjectId, pi_vFields, null, null, -1);
    	if (l_oEnv.getPerfLogger()!=null)
    		l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_ENCODE_REQUEST, null);

	    LySqlConnection l_oSqlConnection =  (LySqlConnection)_provider.getConnection();
	
	    if (l_oSqlConnection == null)
	    {
	    	if (l_oEnv.isDebugLevel(6))
	    		l_oEnv.logOut("No avalaible connection.");
	    	_dataSource.receiveResponse(_response,LyResponse.Status.ERROR,null,null) ;
	    	return false;	
	    }
	    try {
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_SEND_QUERY, null);
		   	ResultSet l_oResultSet = l_oSqlConnection.sendQueryRequest(l_sRequestText);
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_SEND_QUERY, null);
		    if (l_oResultSet == null)
		    {
		    	if (l_oEnv.isDebugLevel(6))
		    		l_oEnv.logOut("An error occured while sending the request \""+l_sRequestText+"\" to the database.");
		    	_response.setError(l_oSqlConnection.getError());
		    	// The connection is released only if it is still reserved. The error text is read
		    	// from it beforehand, because the local is cleared after release.
		    	if (l_oSqlConnection!=null && l_oSqlConnection.isReserved())
		    	{
		    		_provider.releaseConnection(l_oSqlConnection);
		    		l_oSqlConnection = null;
		    	}
		    	_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
		    	if (l_oEnv.getPerfLogger()!=null)
		    		l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_GET_OBJECT, LyPerfLogger.ERROR_STRING);
		    	return false;
		    }
	
		    Vector<LyRowObject> l_vResults;
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(), PERF_SQL_DECODE_VALUES,null);
		    try {
		    	// Rows are decoded against _fields, not the fields passed in. On failure the
		    	// result set is closed and the connection released before the error is reported.
		    	l_vResults = this.decodeSelectValues(l_oResultSet, _fields);
		    }
		    catch (Exception p_oEx) {
		    	l_oEnv.writeException(p_oEx);
		    	// close resultSet
		    	try {
		    		l_oResultSet.close();
		    	}
		    	catch (SQLException p_oEx2) { 
		    		// The close failure is logged only when both debug levels are enabled.
		    		if (l_oEnv.isDebugLevel(6) && l_oEnv.isDebugLevel(5))
		    			l_oEnv.writeException(p_oEx2);
		    	}
    		
		    	// release connection
				_provider.releaseConnection(l_oSqlConnection);
				l_oSqlConnection = null;
			
				_response.setError(p_oEx.getMessage());
				_dataSource.receiveResponse(_response,LyResponse.Status.ERROR, null, null);
				if (l_oEnv.getPerfLogger()!=null) {
					l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(), PERF_SQL_DECODE_VALUES,"error");
					l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(), PERF_SQL_GET_OBJECT,"error");
				}
				return false;
		    }
		    
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_DECODE_VALUES, null);

		    // close resultSet
		    try {
		    	l_oResultSet.close();
		    }
		    catch (SQLException p_oEx) { 
		    	if (l_oEnv.isDebugLevel(6) && l_oEnv.isDebugLevel(5))
		    		l_oEnv.writeException(p_oEx);
		    }
		    
		    // release connection
			_provider.releaseConnection(l_oSqlConnection);
			l_oSqlConnection = null;
			    
		    int l_iResultCount = l_vResults.size();
		    
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_SEND_RESPONSE, null);
		    
		    // An id lookup must match at most one row. Zero rows still completes with a null
		    // object, while two or more is reported as an error.
		    if (l_iResultCount == 1)
		    {
		    	LyRowObject l_oRowObject = (LyRowObject) l_vResults.elementAt(0);
				_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, l_oRowObject, null);
		    }
		    else if (l_iResultCount == 0) {
			    _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
		    }
		    else if (l_iResultCount>1) {
				l_oEnv.logWarning("More than one object with id :" + pi_oObjectId + " were found.");
				_response.setError(l_oEnv.getMessage("LY_ER_GET_OBJECT", pi_oObjectId));
				_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);				
		    }
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(), PERF_SQL_SEND_RESPONSE,null);
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_GET_OBJECT, null);
		    
	    // time monitoring
		    long l_lEndTime = System.currentTimeMillis();
		    if (l_oEnv.isDebugLevel(6)&&l_oEnv.isDebugLevel(9)) 
		    {
    			long l_lDelay = l_lEndTime - l_lBegTime;
				l_oEnv.logOut("Delay = " + l_lDelay);
				// The cast requires the provider to be an LySqlDataProvider. It is reached only
				// when debug levels 6 and 9 are both on.
				if (l_lDelay > ((LySqlDataProvider)_provider).getDelay())
				{
					l_oEnv.logOut("Request delay exceeded = "+l_sRequestText);
					Thread.dumpStack();
				}
		    }
	    }
	    finally {
	    	// report a connection still reserved
	    	if (l_oSqlConnection!=null && l_oSqlConnection.isReserved())
	    	{
	    		l_oEnv.logOut("[CONNECTION] connection "+l_oSqlConnection+" was not released, freeing it.");
	    		if (l_oEnv.isDebugLevel(14)) Thread.dumpStack();
	    	}
	    }

		return true;
    }
    
	/**
	 * This is the union/join variant. It reports nothing to the data source and returns null on
	 * any failure, including when no connection is available.
	 */
	public Collection<LyValueSet> getObjects(
					LyUnionRequestEncoder currentEncoder,
					Vector<LyField> pi_vFields, 
					LySort pi_oSort, 
					LyFilter pi_oFilter, 
					int pi_iCount )
	{
    	LyEnvironment l_oEnv = getEnvironment();
    	long l_lBegTime = System.currentTimeMillis();
    	// Peer classes and class binding are taken from the union encoder before the request is
    	// encoded. They stay set on this encoder after the call.
    	_joinPeerClasses = currentEncoder.getPeerClasses();
    	_classBinding = currentEncoder.getClassBinding();
		
    	LyFilter oFilter;
		// A null filter stays null. Otherwise only its peer part is encoded.
		if (pi_oFilter == null)
			oFilter = null;
		else
			oFilter = pi_oFilter.getPeerFilter();
		
		String l_sRequestText = this.encodeSelectRequest(currentEncoder,
					null, 
					pi_vFields, 
					pi_oSort, 
					oFilter, 
					pi_iCount);
	
	    LySqlConnection l_oSqlConnection =  (LySqlConnection) _provider.getConnection();
	
	    if (l_oSqlConnection == null)
	    {
	    	if (l_oEnv.isDebugLevel(6))
	    		l_oEnv.logOut("No avalaible connection.");
			return null;	
	    }

	    Collection<LyValueSet> l_colResult = null;
	    try {
		   	// The count is passed to the connection as well as being encoded in the request text.
		   	ResultSet l_oResultSet = l_oSqlConnection.sendQueryRequest(l_sRequestText, pi_iCount);
		    
		    if (l_oResultSet == null)
		    {
		    	if (l_oSqlConnection!=null && l_oSqlConnection.isReserved())
		    	{
		    		_provider.releaseConnection(l_oSqlConnection);
		    		l_oSqlConnection = null;
		    	}
		    	if (l_oEnv.isDebugLevel(6))
		    		l_oEnv.logOut("An error occured while sending the request \""+l_sRequestText+"\" to the database.");
				return null;
		    }
	
		    try {
		    	// A decoding error closes the result set, releases the connection and returns
		    	// null. The caller cannot tell this apart from a failed query.
		    	l_colResult = this.decodeSelectValues(currentEncoder, l_oResultSet, _fields);
		    }
		    catch (Exception p_oEx) {
		    	l_oEnv.writeException(p_oEx);
		    	// close resultSet
		    	try {
		    		l_oResultSet.close();
		    	}
		    	catch (SQLException p_oEx2) { 
		    		if (l_oEnv.isDebugLevel(6) && l_oEnv.isDebugLevel(5))
		    			l_oEnv.writeException(p_oEx2);
		    	}
    		
		    	// release connection
				_provider.releaseConnection(l_oSqlConnection);
				l_oSqlConnection = null;
			
				return null;
		    }
		    
		    // close resultSet
		    try {
		    	l_oResultSet.close();
		    }
		    catch (SQLException p_oEx) { 
		    	if (l_oEnv.isDebugLevel(6)&&l_oEnv.isDebugLevel(5))
		    		l_oEnv.writeException(p_oEx);
		    }
		    
		    // release connection
			_provider.releaseConnection(l_oSqlConnection);
			l_oSqlConnection = null;
	
		    long l_lEndTime = System.currentTimeMillis();
		    
		    if (l_oEnv.isDebugLevel(6)&&l_oEnv.isDebugLevel(9)) 
		    {
    			long l_lDelay = l_lEndTime - l_lBegTime;
				l_oEnv.logOut("Delay = " + l_lDelay);
				if (l_lDelay > ((LySqlDataProvider)_provider).getDelay())
				{
					l_oEnv.logOut("Request delay exceeded = "+l_sRequestText);
					Thread.dumpStack();
				}
		    }

	    }
	    finally {
	    	// report a connection still reserved
	    	if (l_oSqlConnection!=null && l_oSqlConnection.isReserved())
	    	{
	    		l_oEnv.logOut("[CONNECTION] connection "+l_oSqlConnection+" was not released, freeing it.");
	    		if (l_oEnv.isDebugLevel(14)) Thread.dumpStack();
	    	}
	    }

		return l_colResult;
	}
	
	@Override
	public boolean getObjects(
							Vector<LyField> pi_vFields,
							LySort pi_oSort,
							LyFilter pi_oFilter,
							int pi_iCount)
    {
	    Vector<LyRowObject> l_vResults;
    	LyEnvironment l_oEnv = getEnvironment();
    	long l_lBegTime = System.currentTimeMillis();
    	
    	if (l_oEnv.getPerfLogger()!=null)
    		l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_GET_OBJECTS, "class="+_class.getName());
    	_response.setStatus(LyResponse.Status.RUNNING);
    	if (l_oEnv.getPerfLogger()!=null)
    		l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_ENCODE_REQUEST, null);
		
    	LyFilter l_oFilter;
		if (pi_oFilter == null)
			l_oFilter = null;
		else
			l_oFilter = pi_oFilter.getPeerFilter();
		
		// if we retrieve a large amount of data, call partialNotification
		int l_iNumToSkip = 0;
		int l_iChunk = LyPageWorkSpace.MAX_PEER_LIMIT;
		// A request larger than one peer chunk is split here, but only when the response is not
		// paginated and partial notification is on. Otherwise the count is sent unchanged.
		if (pi_iCount>l_iChunk && (!_response.isPaginated()) && _response.isPartialNotification())
		{
			// For a count of 2500 and a chunk of 1000, this gives 2 to skip and a query count of
			// 500.
			l_iNumToSkip = pi_iCount / l_iChunk;
			pi_iCount = pi_iCount % l_iChunk;
		}
		
		// The logged count is the value after chunk splitting, not the count requested.
		getRequestInfo().getCurrentTask().addInfo(
						"* BEGIN getObjects() filter="+l_oFilter+" sort="+pi_oSort+" n="+pi_iCount);
		String l_sRequestText = this.encodeSelectRequest(null,
								null, 
								pi_vFields, 
								pi_oSort, 
								l_oFilter, 
								pi_iCount);
    	if (l_oEnv.getPerfLogger()!=null)
    		l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_ENCODE_REQUEST, null);
		
	    LySqlConnection l_oSqlConnection =  (LySqlConnection)_provider.getConnection();
	
	    if (l_oSqlConnection == null)
	    {
	    	if (l_oEnv.isDebugLevel(6))
	    		l_oEnv.logOut("No avalaible connection.");
	    	_dataSource.receiveResponse(_response,LyResponse.Status.ERROR,null,null) ;
	    	if (l_oEnv.getPerfLogger()!=null)
	    		l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_GET_OBJECTS,LyPerfLogger.ERROR_STRING);
			return false;	
	    }

	    try {
		    getRequestInfo().getCurrentTask().addInfo("* END getObjects() : send Query");
		    getRequestInfo().getCurrentTask().addSql(l_sRequestText);
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_SEND_QUERY, null);
		    // The count here is the possibly reduced chunk remainder.
		    ResultSet l_oResultSet = l_oSqlConnection.sendQueryRequest(l_sRequestText, pi_iCount);
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_SEND_QUERY, null);
		    
		    if (l_oResultSet == null)
		    {
		    	if (l_oEnv.isDebugLevel(6))
		    		l_oEnv.logOut("An error occured while sending the request \""+l_sRequestText+"\" to the database.");
		    	_response.setError(l_oSqlConnection.getError());
		    	// The error is read before the release, since the local may be set to null right
		    	// after.
		    	if (l_oSqlConnection!=null && l_oSqlConnection.isReserved())
		    	{
		    		_provider.releaseConnection(l_oSqlConnection);
		    		l_oSqlConnection = null;
		    	}
		    	_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
		    	if (l_oEnv.getPerfLogger()!=null)
		    		l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_GET_OBJECTS, LyPerfLogger.ERROR_STRING);
		    	return false;
		    }
	
		    try {
		    	if (l_oEnv.getPerfLogger()!=null)
		    		l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_DECODE_VALUES, null);
		    	l_vResults = this.decodeSelectValues(l_oResultSet, _fields);
		    	if (l_oEnv.getPerfLogger()!=null)
		    		l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_DECODE_VALUES, null);
		    }
		    catch (Exception p_oEx) {
		    	l_oEnv.writeException(p_oEx);
		    	// close resultSet
		    	try {
		    		l_oResultSet.close();
		    	}
		    	catch (SQLException p_oEx2) { 
		    		if (l_oEnv.isDebugLevel(6) && l_oEnv.isDebugLevel(5))
		    			l_oEnv.writeException(p_oEx2);
		    	}
    		
		    	// release connection
				_provider.releaseConnection(l_oSqlConnection);
				l_oSqlConnection = null;
	
				// The exception message becomes the response error. It can be null if the
				// exception carries none.
				_response.setError(p_oEx.getMessage());
				_dataSource.receiveResponse(_response,LyResponse.Status.ERROR, null, null);
		    	if (l_oEnv.getPerfLogger()!=null) {
		    		l_oEnv.getPerfLogger().addEndEvent(
				    		_provider.getApplication().getCurrentSession(),
				    		PERF_SQL_DECODE_VALUES, LyPerfLogger.ERROR_STRING);
		    		l_oEnv.getPerfLogger().addEndEvent(
				    		_provider.getApplication().getCurrentSession(),
				    		PERF_SQL_GET_OBJECTS, LyPerfLogger.ERROR_STRING);
		    	}
				return false;
		    }
		    
		    // close resultSet
		    try {
		    	l_oResultSet.close();
		    }
		    catch (SQLException p_oEx) { 
		    	if (l_oEnv.isDebugLevel(6)&&l_oEnv.isDebugLevel(5))
		    		l_oEnv.writeException(p_oEx);
		    }
		    
		    // release connection
			_provider.releaseConnection(l_oSqlConnection);
			l_oSqlConnection = null;
			    
			int l_iStart = 0;
			int l_iEnd = l_vResults.size();
			
			// The start index is measured back from the end of the decoded rows. With 500 rows and
			// 2 to skip, rows 498 and 499 are sent.
			if (l_iNumToSkip>0)
			{
				// we want the last objects
				l_iStart = l_iEnd - l_iNumToSkip;
			}
			else if (l_iNumToSkip<0)
		    {
				l_iEnd = -l_iNumToSkip;
		   	}
		    
			// If fewer rows came back than the skip value, the start goes below zero and is
			// clamped to the first row.
			if (l_iStart<0)
			{
			   l_iStart = 0;
			}
			if (l_iEnd>l_vResults.size())
			{
				l_iEnd = l_vResults.size();
			}
			
			if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_SEND_RESPONSE, null);
			for (int l_i=l_iStart; l_i<l_iEnd; l_i++)
			{
			   	LyRowObject l_oRowObject = (LyRowObject) l_vResults.elementAt(l_i);
				// Each row is pushed as RUNNING. The single COMPLETED call after the loop closes
				// the response, even when no rows were sent.
				_dataSource.receiveResponse(_response, LyResponse.Status.RUNNING, l_oRowObject, null);
				// The sorted flag is set true in setResponse and is only ever cleared here. It
				// drops to false the first time an object id compares lower than the previous
				// row's id, and only when no explicit sort was asked for.
				if (l_i>0 && pi_oSort==null && _response.isSorted() &&
					   ((_class.getObjectId(l_oRowObject)).compare(_class.getObjectId(l_vResults.elementAt(l_i-1)))<0))
			    {
					_response.setSorted(false);
			    }
			}
			
		    _dataSource.receiveResponse(_response,LyResponse.Status.COMPLETED,null,null) ;
			
		    if (l_oEnv.getPerfLogger()!=null) {
		    	l_oEnv.getPerfLogger().addEndEvent(
		    			_provider.getApplication().getCurrentSession(),
		    			PERF_SQL_SEND_RESPONSE,null);
		    	l_oEnv.getPerfLogger().addEndEvent(
		    			_provider.getApplication().getCurrentSession(),
		    			PERF_SQL_GET_OBJECTS, null);
		    }
	    // time monitoring
		    long l_lEndTime = System.currentTimeMillis();
		    if (l_oEnv.isDebugLevel(6)&&l_oEnv.isDebugLevel(9)) 
		    {
    			long l_lDelay = l_lEndTime - l_lBegTime;
				l_oEnv.logOut("Delay = " + l_lDelay);
				// The cast requires the provider to be an LySqlDataProvider. It is reached only
				// when debug levels 6 and 9 are both on.
				if (l_lDelay > ((LySqlDataProvider)_provider).getDelay())
				{
					l_oEnv.logOut("Request delay exceeded = "+l_sRequestText);
					Thread.dumpStack();
				}
		    }
	    }
	    finally {
	    	// report a connection still reserved
	    	if (l_oSqlConnection!=null && l_oSqlConnection.isReserved())
	    	{
	    		l_oEnv.logOut("[CONNECTION] connection "+l_oSqlConnection+" was not released, freeing it.");
	    		if (l_oEnv.isDebugLevel(14)) Thread.dumpStack();
	    	}
	    }

		return true;
    }

	/**
	 * Returns the row count computed by the database for the union filter, or null on any failure.
	 * A null result never means zero.
	 */
	public Integer getSize(LyUnionRequestEncoder currentEncoder,LyFilter pi_oFilter)
    {
    	LyEnvironment l_oEnv = getEnvironment();
    	long l_lBegTime = System.currentTimeMillis();
    	// Peer classes and class binding are set from the union encoder before the count request
    	// is encoded.
    	_joinPeerClasses = currentEncoder.getPeerClasses();
    	_classBinding = currentEncoder.getClassBinding();
    	
    	LyFilter l_oFilter;
		if (pi_oFilter == null)
			l_oFilter = null;
		else
			l_oFilter = pi_oFilter.getPeerFilter();
		
		String l_sRequestText = this.encodeCountRequest(currentEncoder,l_oFilter);
	
	    LySqlConnection l_oSqlConnection =  (LySqlConnection)_provider.getConnection();
	    if (l_oSqlConnection == null)
	    {
	    	if (l_oEnv.isDebugLevel(6))
	    		l_oEnv.logOut("No avalaible connection.");
			return null;	
	    }

		Integer l_oResult = null;
	    try {		
	    	ResultSet l_oResultSet = l_oSqlConnection.sendQueryRequest(l_sRequestText);
		    
		    if (l_oResultSet == null)
		    {
		    	if (l_oSqlConnection!=null && l_oSqlConnection.isReserved())
		    	{
		    		_provider.releaseConnection(l_oSqlConnection);
		    		l_oSqlConnection = null;
		    	}
		    	if (l_oEnv.isDebugLevel(6))
		    		l_oEnv.logOut("An error occured while sending the request \""+l_sRequestText+"\" to the database.");
				return null;
		    }
	
		    try {
		    	// A decoding error closes the result set and releases the connection before the
		    	// exception is logged.
		    	l_oResult=this.decodeCountValues(l_oResultSet);
		    }
		    catch (Exception p_oEx) {
		    	// close resultSet
		    	try {
		    		l_oResultSet.close();
		    	}
		    	catch (SQLException p_oEx2) { 
		    		if (l_oEnv.isDebugLevel(6) && l_oEnv.isDebugLevel(5))
		    			l_oEnv.writeException(p_oEx2);
		    	}
    		
		    	// release connection
				_provider.releaseConnection(l_oSqlConnection);
				l_oSqlConnection = null;
				l_oEnv.writeException(p_oEx);
				return null;
		    }
	
	
		    // close resultSet
		    try {
		    	l_oResultSet.close();
		    }
		    catch (SQLException p_oEx) { 
		    	if (l_oEnv.isDebugLevel(6)&&l_oEnv.isDebugLevel(5))
		    		l_oEnv.writeException(p_oEx);
		    }
		    
		    // release connection
			_provider.releaseConnection(l_oSqlConnection);
			l_oSqlConnection = null;
	
		    long l_lEndTime = System.currentTimeMillis();
		    
		    if (l_oEnv.isDebugLevel(6)&&l_oEnv.isDebugLevel(9)) 
		    {
    			long l_lDelay = l_lEndTime - l_lBegTime;
				l_oEnv.logOut("Delay = " + l_lDelay);
				if (l_lDelay > ((LySqlDataProvider)_provider).getDelay())
				{
					l_oEnv.logOut("Request delay exceeded = "+l_sRequestText);
					Thread.dumpStack();
				}
		    }

	    }
	    finally {
	    	// report a connection still reserved
	    	if (l_oSqlConnection!=null && l_oSqlConnection.isReserved())
	    	{
	    		l_oEnv.logOut("[CONNECTION] connection "+l_oSqlConnection+" was not released, freeing it.");
	    		if (l_oEnv.isDebugLevel(14)) Thread.dumpStack();
	    	}
	    }

		return l_oResult;
    }
    
}
