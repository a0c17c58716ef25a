/*
 * Translates data requests (one object by id, filtered and sorted lists, counts, inserts, updates,
 * deletes) into SQL and decodes the JDBC rows back into LyRowObject or LyValueSet instances. Most
 * request methods mark the LyResponse RUNNING, encode, borrow a LySqlConnection, send, decode,
 * close the result set, release the connection, then answer the data source. Select and count
 * encoding run the condition encoders twice over the shared LySqlRequestInfo: first to register
 * table aliases, then with the alias count locked to produce the final text. Relation and union
 * filters borrow other peer classes' encoders, chained through setChildRequestInfo and
 * clearChildRequestInfo.
 */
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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.BitSet;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyValue;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoList;
import leon.info.LyJoinFilter;
import leon.info.LyRelationFieldInfo;
import leon.info.LySortCriterion;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyBinding;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.daemon.LyArrayDaemon;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.misc.LyDateFormatter;
import leon.misc.LyFileTools;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.peer.LyPeerClass;
import leon.peer.LyUnsupportedOperationException;
import leon.peer.union.LyUnionClass;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyTableClass;

/**
 * Blob support (isBlob, isClob, BLOB_SEP, MAX_BLOB_BUFFER, getBlobInputStream, createTempfile,
 * writeDataToFile) comes from the supertypes. Implementing LyJoinRequestEncoder adds the
 * getObjects and getSize overloads that a union encoder calls with its own peer classes and
 * binding.
 */
public class LySqlRequestEncoder 
		extends LyBlobRequestEncoder
		implements LyJoinRequestEncoder
{
    /**
     * Names of the perf-logger events that bracket each request step. getSize, deleteObjects,
     * createObject and setObject write the same names as string literals, so renaming an event
     * means changing both the constant and those literals.
     */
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

    /**
     * Alias domain that encodeCondition(LyFilterRelation) switches to when a join daemon's link
     * table is already used by the outer query. encodeJoinCondition and
     * encodeOppositeSelectForJoinCondition test for the same name, written there as a literal, to
     * decide whether aliases must be copied into sub selects.
     */
    public static final String DOMAIN_FILTER_RELATION = "LyFilterRelationDomain";
    /**
     * Static and incremented by computeTableAlias, so LY_n alias numbers keep growing across every
     * encoder instance and request of the process rather than restarting at zero for each
     * statement.
     */
    protected static int _tableAliasCounter = 0; 

    public static final char CHAR_QUOTE = (char)39;
    public static final String STRING_QUOTE = "" + CHAR_QUOTE;
    public static final String STRING_TWO_QUOTES = STRING_QUOTE + STRING_QUOTE;
	
    /**
     * Placeholder that encodeCondition(LyFilter) returns in place of an OR filter once
     * union-select alternatives were recorded. encodeSelectRequest and encodeCountRequest
     * substitute each alternative's text into it, one inner select per UNION branch; those methods
     * spell the literal out rather than use this constant.
     */
    protected static final String UNION_SELECT_FILTER = "$$UNION_SELECT_FILTER$$";
    
    /**
     * Codes for the valueType argument of getSqlValue(LyColumnField, Object, int); call sites pass
     * the bare numbers: 0 for dates, 1 for Object[] values, 2 for strings, 3 for booleans, 4 for
     * numbers. Code 4 has no branch there, so a number ends up as its toString text unless a
     * specific encoder handles the field.
     */
    protected static final int TYPE_DATE = 0;
    protected static final int TYPE_ARRAY = 1;
    protected static final int TYPE_STRING = 2;
    protected static final int TYPE_BOOLEAN = 3;
    protected static final int TYPE_NUMBER = 4;

    
    /**
     * Indexed by LyFilterExpression.Condition.ordinal() in getCondition, so the entries must stay
     * in the enum's declaration order. Conditions written as like patterns (CONTAINS, STARTS_WITH,
     * ENDS_WITH) are handled before getCondition is called, so only the plain comparison entries
     * end up in SQL.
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
     * Same indexing as _conditionNames, each entry being the negation of its counterpart, so an
     * inverted comparison needs no not(): an inverted "<" becomes ">=" and an inverted ">="
     * becomes "<".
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
     * Maps each thread to the blob and clob streams queued while its insert or update was encoded.
     * They are kept as {field, stream, length} triples, in the order their "?" placeholders appear
     * in the SQL. addCurrentBlob appends, getCurrentBlob reads by position and clearCurrentBlobs
     * drops the thread's list. The map is created lazily and touched only inside blocks
     * synchronized on the class.
     */
    protected static HashMap<Thread,ArrayList<Object[]>> _usedBlobsList = null; // hashmap Thread,blobList (one blobList per request)
    /**
     * Identifier quotes put around table, alias and column names throughout the generated SQL.
     * init sets both to the empty string, so this encoder writes bare names and a dialect subclass
     * can supply its own quoting.
     */
    protected String QUOTE_CHAR_LEFT ;
    protected String QUOTE_CHAR_RIGHT ;
    /**
     * Escape clause left by encodeLikeCondition when it escaped a '_' or '%'. Each like clause in
     * encodeCondition appends it right after its pattern and resets it to null. The pattern's
     * encoding and that append must therefore stay adjacent, or the clause would land on the wrong
     * pattern.
     */
    protected String _escapeSequence = null;
    /**
     * Columns of the last encoded select, in the order they were written. The decode methods map
     * result-set positions through this list, so it must be the vector set by the same
     * encodeSelectRequest call whose result set is being decoded.
     */
    protected Vector<LyField> _fields;
    /**
     * Separator between values packed into one column (multiple relations, Object[] values,
     * String[] columns). It is used when writing like patterns and packed literals, and when
     * splitting a column back into a String[].
     */
    protected String _valueSep;
    /**
     * When set, string values are trimmed both before being quoted into SQL and after being read
     * from a result set.
     */
    protected boolean _trim;
    /**
     * Tables a union class is spread across. While set, select and count requests list these
     * tables in their from clause, and a column's table is found with getTableName(LyField). It is
     * taken from the union encoder in the union getObjects and getSize, copied into child encoders
     * by getRequestEncoder, may be extended by encodeIdFieldsForJoin, and is reset by init.
     */
    protected Collection<LyClass> _joinPeerClasses ;
    
    /**
     * Created on first use by getRequestInfo. It holds the table aliases, the used-table list, the
     * union-select alternatives and the parent link through which child encoders share alias
     * numbering.
     */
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
     * Resets per-request state: no identifier quoting, no selected columns, no separator, no
     * trimming and no join peer classes.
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


    public void setTrim(boolean pi_bTrim)
    {
    	_trim = pi_bTrim;
    }
    

    /**
     * Claims sorting, filtering, counting, partial retrieval and distinct values for this
     * provider. The encoders later take back what SQL could not express: encodeCondition(LyFilter)
     * clears the filtered flag for an element it cannot encode, and encodeSort clears the sorted
     * flag for a criterion it cannot sort.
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
		
		// Enables the chunked path of getObjects for requests larger than
		// LyPageWorkSpace.MAX_PEER_LIMIT on non-paginated responses.
		_response.setPartialNotification(true);
    }


    // LyBlobRequestEncoder implementation
    
    @Override
    public boolean getObject(LyObjectId pi_oObjectId, Vector<LyField> pi_vFields)
    {
    	// Fetches one object by id: the select's where clause is the id condition and the rows are
    	// decoded into LyRowObject instances. The data source gets COMPLETED with the row when
    	// exactly one matches, COMPLETED with null when none does, or ERROR with LY_ER_GET_OBJECT
    	// when several do. Returns false only when the connection, the query or decoding fails;
    	// the several-rows case still returns true.
    	LyEnvironment l_oEnv = getEnvironment();
    	long l_lBegTime = System.currentTimeMillis();

    	if (l_oEnv.getPerfLogger()!=null)
    		l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_GET_OBJECT, "objectId="+pi_oObjectId.getFullString());
    	_response.setStatus(LyResponse.Status.RUNNING);
    	if (l_oEnv.getPerfLogger()!=null)
    		l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_ENCODE_REQUEST, null);
	    // No sort, no filter and a limit of -1 (no limit). The call also sets _fields, which
	    // decodeSelectValues reads below: pi_vFields, or all fields of the class when that is
	    // empty.
	    String l_sRequestText = encodeSelectRequest(null, pi_oObjectId, pi_vFields, null, null, -1);
    	if (l_oEnv.getPerfLogger()!=null)
    		l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_ENCODE_REQUEST, null);

	    LySqlConnection l_oSqlConnection =  (LySqlConnection)_provider.getConnection();
	
	    // Without a connection the query is never sent; the response simply ends in ERROR.
	    if (l_oSqlConnection == null)
	    {
	    	if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS))
	    		l_oEnv.logOut("No avalaible connection.");
	    	_dataSource.receiveResponse(_response,LyResponse.Status.ERROR,null,null) ;
	    	return false;	
	    }
	    try {
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_SEND_QUERY, null);
		   	// A null result set is how the connection reports a failed query; its error text is
		   	// copied into the response before the connection goes back to the provider.
		   	ResultSet l_oResultSet = l_oSqlConnection.sendQueryRequest(l_sRequestText);
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_SEND_QUERY, null);
		    if (l_oResultSet == null)
		    {
		    	if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS))
		    		l_oEnv.logOut("An error occured while sending the request \""+l_sRequestText+"\" to the database.");
		    	_response.setError(l_oSqlConnection.getError());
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
		    	// Decoding can fail on an unsupported column type or a blob read. The result set
		    	// is then closed, the connection released and the response ends in ERROR carrying
		    	// the exception message, all before returning, so nothing stays reserved.
		    	l_vResults = this.decodeSelectValues(l_oResultSet, _fields);
		    }
		    catch (Exception p_oEx) {
		    	l_oEnv.writeException(p_oEx);
		    	// close resultSet
		    	try {
		    		l_oResultSet.close();
		    	}
		    	catch (SQLException p_oEx2) { 
		    		if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS) && l_oEnv.isDebugLevel(LyEnvironment.DEBUG_TRACE))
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
		    	// Close failures are only traced (DEBUG_DBMS with DEBUG_TRACE) and do not change
		    	// the outcome.
		    	l_oResultSet.close();
		    }
		    catch (SQLException p_oEx) { 
		    	if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS) && l_oEnv.isDebugLevel(LyEnvironment.DEBUG_TRACE))
		    		l_oEnv.writeException(p_oEx);
		    }
		    
		    // release connection
			_provider.releaseConnection(l_oSqlConnection);
			l_oSqlConnection = null;
			    
		    int l_iResultCount = l_vResults.size();
		    
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_SEND_RESPONSE, null);
		    
		    if (l_iResultCount == 1)
		    {
		    	LyRowObject l_oRowObject = l_vResults.elementAt(0);
				_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, l_oRowObject, null);
		    }
		    else if (l_iResultCount == 0) {
			    _dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
		    }
		    else if (l_iResultCount>1) {
				// Several rows for one id means the id columns do not single out a row; this is
				// logged as a warning and reported as an error instead of picking one.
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
		    // Timing is examined only with both DEBUG_DBMS and DEBUG_PERF set; a request slower
		    // than the provider's configured delay logs its SQL and a stack dump.
		    if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS)&&l_oEnv.isDebugLevel(LyEnvironment.DEBUG_PERF)) 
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
	    		// Reached only when the variable still holds a reserved connection as the try
	    		// block exits, meaning an exception escaped between borrowing and releasing. The
	    		// situation is logged, with a stack dump under DEBUG_TRANSACTION.
	    		l_oEnv.logOut("[CONNECTION] connection "+l_oSqlConnection+" was not released, freeing it.");
	    		if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) Thread.dumpStack();
	    	}
	    }

		return true;
    }
    
	/**
	 * Called by a union encoder: adopts its peer classes and class binding, encodes and runs the
	 * select over those tables, and returns the rows as LyValueSet instances instead of sending
	 * them through the response. A null return means no connection, a failed query or a decode
	 * error; an empty collection means no rows.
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
    	// Both assignments stay on this encoder after the call returns; nothing here restores the
    	// previous values.
    	_joinPeerClasses = currentEncoder.getPeerClasses();
    	_classBinding = currentEncoder.getClassBinding();
		
    	LyFilter oFilter;
		// As in the other request methods, conditions are encoded from the peer form of the
		// filter.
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
	    	if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS))
	    		l_oEnv.logOut("No avalaible connection.");
			return null;	
	    }

	    Collection<LyValueSet> l_colResult = null;
	    try {
		   	// The row count is passed to the connection as well, alongside whatever limit the
		   	// encoding wrote into the SQL.
		   	ResultSet l_oResultSet = l_oSqlConnection.sendQueryRequest(l_sRequestText, pi_iCount);
		    
		    if (l_oResultSet == null)
		    {
		    	if (l_oSqlConnection!=null && l_oSqlConnection.isReserved())
		    	{
		    		_provider.releaseConnection(l_oSqlConnection);
		    		l_oSqlConnection = null;
		    	}
		    	if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS))
		    		l_oEnv.logOut("An error occured while sending the request \""+l_sRequestText+"\" to the database.");
				return null;
		    }
	
		    try {
		    	// This overload decodes into value sets keyed by the requested fields, not into
		    	// row objects of _class.
		    	l_colResult = this.decodeSelectValues(currentEncoder, l_oResultSet, _fields);
		    }
		    catch (Exception p_oEx) {
		    	l_oEnv.writeException(p_oEx);
		    	// close resultSet
		    	try {
		    		l_oResultSet.close();
		    	}
		    	catch (SQLException p_oEx2) { 
		    		if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS) && l_oEnv.isDebugLevel(LyEnvironment.DEBUG_TRACE))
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
		    	if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS)&&l_oEnv.isDebugLevel(LyEnvironment.DEBUG_TRACE))
		    		l_oEnv.writeException(p_oEx);
		    }
		    
		    // release connection
			_provider.releaseConnection(l_oSqlConnection);
			l_oSqlConnection = null;
	
		    long l_lEndTime = System.currentTimeMillis();
		    
		    if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS)&&l_oEnv.isDebugLevel(LyEnvironment.DEBUG_PERF)) 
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
	    		if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) Thread.dumpStack();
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
	    // Runs the filtered, sorted select for _class and sends each row to the data source with
	    // status RUNNING, then COMPLETED. When no sort was requested, it also checks whether ids
	    // arrive in increasing order and clears the response's sorted flag at the first row whose
	    // id compares lower than its predecessor.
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
		// A request for more rows than one chunk, on a non-paginated response with partial
		// notification, is split: the quotient goes to l_iNumToSkip and the remainder becomes the
		// SQL limit. With a chunk of 100 and pi_iCount 250, l_iNumToSkip is 2 and the query asks
		// for 50 rows.
		int l_iChunk = LyPageWorkSpace.MAX_PEER_LIMIT;
		if (pi_iCount>l_iChunk && (!_response.isPaginated()) && _response.isPartialNotification())
		{
			l_iNumToSkip = pi_iCount / l_iChunk;
			pi_iCount = pi_iCount % l_iChunk;
		}
		
		// The current task collects a trace of the encoding steps and the SQL text for
		// diagnostics.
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
	    	if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS))
	    		l_oEnv.logOut("No avalaible connection.");
	    	_dataSource.receiveResponse(_response,LyResponse.Status.ERROR,null,null) ;
	    	if (l_oEnv.getPerfLogger()!=null)
	    		l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_GET_OBJECTS,LyPerfLogger.ERROR_STRING);
			return false;	
	    }

	    try {
		    // Records the final SQL text in the task trace just before it is sent.
		    getRequestInfo().getCurrentTask().addInfo("* END getObjects() : send Query");
		    getRequestInfo().getCurrentTask().addSql(l_sRequestText);
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addStartEvent(_provider.getApplication(),PERF_SQL_SEND_QUERY, null);
		    ResultSet l_oResultSet = l_oSqlConnection.sendQueryRequest(l_sRequestText, pi_iCount);
		    if (l_oEnv.getPerfLogger()!=null)
		    	l_oEnv.getPerfLogger().addEndEvent(_provider.getApplication(),PERF_SQL_SEND_QUERY, null);
		    
		    if (l_oResultSet == null)
		    {
		    	if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS))
		    		l_oEnv.logOut("An error occured while sending the request \""+l_sRequestText+"\" to the database.");
		    	_response.setError(l_oSqlConnection.getError());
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
		    		if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS) && l_oEnv.isDebugLevel(LyEnvironment.DEBUG_TRACE))
		    			l_oEnv.writeException(p_oEx2);
		    	}
    		
		    	// release connection
				_provider.releaseConnection(l_oSqlConnection);
				l_oSqlConnection = null;
	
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
		    	if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS)&&l_oEnv.isDebugLevel(LyEnvironment.DEBUG_TRACE))
		    		l_oEnv.writeException(p_oEx);
		    }
		    
		    // release connection
			_provider.releaseConnection(l_oSqlConnection);
			l_oSqlConnection = null;
			    
			int l_iStart = 0;
			int l_iEnd = l_vResults.size();
			
			// With l_iNumToSkip positive, only the last l_iNumToSkip rows are sent. Continuing the
			// example, 50 returned rows give l_iStart 48, so rows 48 and 49 are sent.
			if (l_iNumToSkip>0)
			{
				// we want the last objects
				l_iStart = l_iEnd - l_iNumToSkip;
			}
			else if (l_iNumToSkip<0)
		    {
				l_iEnd = -l_iNumToSkip;
		   	}
		    
			// Clamps the window to the rows actually returned, so a skip larger than the row count
			// starts at 0.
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
			   	LyRowObject l_oRowObject = l_vResults.elementAt(l_i);
				_dataSource.receiveResponse(_response, LyResponse.Status.RUNNING, l_oRowObject, null);
				// The order check runs only while sorted is still true and no sort was requested.
				// Ids 1, 3, 2 clear the flag at the third row, and nothing here sets it back.
				if (l_i>0 && pi_oSort==null && _response.isSorted() &&
					   ((_class.getObjectId(l_oRowObject)).compare(_class.getObjectId(l_vResults.elementAt(l_i-1)))<0))
			    {
					_response.setSorted(false);
			    }
			}
			
		    // The final COMPLETED carries no row; it only closes the stream of RUNNING
		    // notifications.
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
		    if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS)&&l_oEnv.isDebugLevel(LyEnvironment.DEBUG_PERF)) 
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
	    		if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) Thread.dumpStack();
	    	}
	    }

		return true;
    }

	/**
	 * Union variant of the count: adopts the union encoder's peer classes and binding, encodes a
	 * count over them and returns the number. Returns null when there is no connection, the query
	 * fails or decoding fails.
	 */
	public Integer getSize(LyUnionRequestEncoder currentEncoder,LyFilter pi_oFilter)
    {
    	LyEnvironment l_oEnv = getEnvironment();
    	long l_lBegTime = System.currentTimeMillis();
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
	    	if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS))
	    		l_oEnv.logOut("No avalaible connection.");
			return null;	
	    }

		// Stays null on every failure path, which is what the caller then receives.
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
		    	if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS))
		    		l_oEnv.logOut("An error occured while sending the request \""+l_sRequestText+"\" to the database.");
				return null;
		    }
	
		    try {
		    	l_oResult=this.decodeCountValues(l_oResultSet);
		    }
		    catch (Exception p_oEx) {
		    	// close resultSet
		    	try {
		    		l_oResultSet.close();
		    	}
		    	catch (SQLException p_oEx2) { 
		    		if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS) && l_oEnv.isDebugLevel(LyEnvironment.DEBUG_TRACE))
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
		    	if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS)&&l_oEnv.isDebugLevel(LyEnvironment.DEBUG_TRACE))
		    		l_oEnv.writeException(p_oEx);
		    }
		    
		    // release connection
			_provider.releaseConnection(l_oSqlConnection);
			l_oSqlConnection = null;
	
		    long l_lEndTime = System.currentTimeMillis();
		    
		    if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_DBMS)&&l_oEnv.isDebugLevel(LyEnvironment.DEBUG_PERF)) 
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
	    		if (l_oEnv.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) Thread.dumpStack();
	    	}
	    }

		return l_oResult;
    }


	/**
	 * Return the length (class content size) of a class.
	 */
	@Override
	public boolean getSize(LyFilter filter) {
		// Performance
		LyEnvironment environment = getEnvironment();
		long before = System.currentTimeMillis();
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-getSize", "class=" + _class.getName());
		}
		// Sets the current request status to RUNNING.
		_response.setStatus(LyResponse.Status.RUNNING);

		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}
		// Uses the peer filter.
		if (filter != null) {
			// The count is encoded from the peer form of the filter. Passing null as the union
			// encoder means no union tie condition is added, only the class binding's filter and
			// this filter.
			filter = filter.getPeerFilter();
		}
		// encodes the request within a SQL text request.
		String request_text = encodeCountRequest(null, filter);
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}
		// We need a Connection to perform the request.
		LySqlConnection connection = (LySqlConnection) _provider.getConnection();
		if (connection == null) {
			if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
				environment.logOut("No avalaible connection.");
			}
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-getSize", LyPerfLogger.ERROR_STRING);
			}
			return false;
		}
		try {
			// Actually performs the request!
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendQuery", null);
			}
			ResultSet rs = connection.sendQueryRequest(request_text);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendQuery", null);
			}

			// Checks for errors.
			if (rs == null) {
				if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
					environment.logOut("An error occured while sending the request \"" + request_text + "\" to the database.");
				}
				_response.setError(connection.getError());
				if (connection != null && connection.isReserved()) {
					// Release the Connection
					_provider.releaseConnection(connection);
					connection = null;
				}
				_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-getSize", LyPerfLogger.ERROR_STRING);
				}
				return false;
			}
			Integer size;
			try {
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-decodeValues", null);
				}
				// Reads the single count value from the first column of the first row.
				size = decodeCountValues(rs);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-decodeValues", null);
				}
			} catch (Exception e) {
				_response.setError(e.getMessage());
				try {
					rs.close();
				} catch (SQLException sqle) {
					if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
						if (environment.isDebugLevel(LyEnvironment.DEBUG_TRACE)) {
							environment.writeException(sqle);
						}
					}
				}
				// Release the Connection
				_provider.releaseConnection(connection);
				connection = null;
				_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-decodeValues", LyPerfLogger.ERROR_STRING);
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-getSize", LyPerfLogger.ERROR_STRING);
				}
				return false;
			}

			try {
				rs.close();
			} catch (SQLException sqle) {
				if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
					if (environment.isDebugLevel(LyEnvironment.DEBUG_TRACE)) {
						environment.writeException(sqle);
					}
				}
			}
			// Release the Connection
			_provider.releaseConnection(connection);
			connection = null;

			// Sends the result and modify the response status to COMPLETED.
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendResponse", null);
			}
			// The count itself is the response payload.
			_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, size, null);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendResponse", null);
			}
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-getSize", null);
			}

			// Performance
			long after = System.currentTimeMillis();
			if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
				if (environment.isDebugLevel(LyEnvironment.DEBUG_PERF)) {
					long delay = after - before;
					environment.logOut("Delay = " + delay);
					if (delay > ((LySqlDataProvider) _provider).getDelay()) {
						environment.logOut("Request delay exceeded = " + request_text);
						Thread.dumpStack();
					}
				}
			}
		} finally {
			if (connection != null && connection.isReserved()) {
				environment.logOut("[CONNECTION] connection " + connection + " was not released, freeing it.");
				if (environment.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) {
					Thread.dumpStack();
				}
			}
		}
		return true;
	}

	/**
	 * Deletes an object in the DBMS.
	 */
	@Override
	public boolean deleteObject(Object object) {
		// Delegates to deleteObjects with a one-element vector, so a single object also goes
		// through the OR-joined delete.
		Vector<Object> objects = new Vector<Object>(1);
		objects.addElement(object);
		return deleteObjects(objects);
	}

	/**
	 * Deletes a set of objects in the current class.
	 */
	@Override
	public boolean deleteObjects(Vector<Object> objects) {
		// Deletes all given objects with one statement whose where clause ORs their id conditions.
		// Each object is then reported with RUNNING, followed by COMPLETED; any failure sends
		// ERROR and returns false.
		LyEnvironment environment = getEnvironment();
		// Performance
		long before = System.currentTimeMillis();
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-deleteObjects", "class=" + _class.getName());
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}

		// Sets the current request status to RUNNING.
		_response.setStatus(LyResponse.Status.RUNNING);

		// Encodes the request within a SQL text command.
		String request_text = encodeDeleteRequest(objects);
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}

		// We need a Connection to perform the request.
		LySqlConnection connection = (LySqlConnection) _provider.getConnection();
		if (connection == null) {
			if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
				environment.logOut("No avalaible connection.");
			}
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-deleteObjects", LyPerfLogger.ERROR_STRING);
			}
			return false;
		}

		try {
			// Actually performs the request!
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendQuery", null);
			}
			// The connection's update hook is enabled unless the data source is rolling back.
			connection.setHookForUpdate(!_dataSource.isRollBack());
			int nb_lines = connection.sendUpdateRequest(request_text);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendQuery", null);
			}

			// Checks for errors.
			if (nb_lines >= 0) {
				// Any non-negative row count counts as success, including 0 rows affected, so
				// objects whose rows no longer exist are still reported as deleted.
				int n = objects.size();
				// Returns the Connection to its pool before notifying.
				_provider.releaseConnection(connection);
				connection = null;
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendResponse", null);
				}
				for (int i = 0; i < n; i++) {
					Object object = objects.elementAt(i);
					// Sends the result to the response.
					_dataSource.receiveResponse(_response, LyResponse.Status.RUNNING, object, null);
				}
				_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendResponse", null);
				}
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-deleteObjects", null);
				}
				long after = System.currentTimeMillis();
				// Performance
				if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
					if (environment.isDebugLevel(LyEnvironment.DEBUG_PERF)) {
						long delay = after - before;
						environment.logOut("Delay = " + delay);
						if (delay > ((LySqlDataProvider) _provider).getDelay()) {
							environment.logOut("Request delay exceeded = " + request_text);
							Thread.dumpStack();
						}
					}
				}
				return true;
			} else {
				if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
					environment.logOut("An error occured while sending the request \"" + request_text + "\" to the database.");
				}
				_response.setError(connection.getError());

				if (connection != null && connection.isReserved()) {
					// Release the Connection
					_provider.releaseConnection(connection);
					connection = null;
				}
				_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-deleteObjects", LyPerfLogger.ERROR_STRING);
				}
				return false;
			}
		} finally {
			if (connection != null && connection.isReserved()) {
				environment.logOut("[CONNECTION] connection " + connection + " was not released, freeing it.");
				if (environment.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) {
					Thread.dumpStack();
				}
			}
		}
	}

	/**
	 * Creates an object in the DBMS and completes it from the database.
	 */
	@Override
	public boolean createObject(Object object) {
		LyEnvironment environment = getEnvironment();
		// Sets the current request status to RUNNING.
		_response.setStatus(LyResponse.Status.RUNNING);

		// Inserts the row and, on success, calls completeObject, validates the row object and
		// reports COMPLETED with it. Blob and clob values are queued per thread by addCurrentBlob
		// during encoding, in the order of the insert's "?" placeholders.
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-createObject", "class=" + _class.getName());
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}
		// Encodes the request within a SQL text command.
		String request_text = encodeCreateRequest(object);
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}

		// We need a Connection to perform the request.
		LySqlConnection connection = (LySqlConnection) _provider.getConnection();
		// Both failure paths cancel the pending creation on the row object before sending ERROR.
		if (connection == null) {
			if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
				environment.logOut("No avalaible connection.");
			}
			// Cancels the pending creation.
			((LyRowObject) object).cancel();
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-createObject", LyPerfLogger.ERROR_STRING);
			}
			return false;
		}

		try {
			// Actually performs the request!
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendQuery", null);
			}
			connection.setHookForUpdate(!_dataSource.isRollBack());
			int nb_lines = connection.sendUpdateRequest(request_text);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendQuery", null);
			}

			// Checks for errors.
			if (nb_lines < 0) {
				// Only a negative count is treated as failure here; unlike setObject, there is no
				// minimum row count.
				_response.setError(connection.getError());

				if (connection != null && connection.isReserved()) {
					// Release the Connection
					_provider.releaseConnection(connection);
					connection = null;
				}
				if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
					environment.logOut("An error occured while sending the request \"" + request_text + "\" to the database.");
				}
				// Cancels the pending creation.
				((LyRowObject) object).cancel();
				_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-createObject", LyPerfLogger.ERROR_STRING);
				}
				return false;
			}
			// completeObject receives the connection, so it must run before the connection is
			// released; the base implementation does nothing.
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-decodeValues", null);
			}
			// Gets back the database managed fields in the result.
			completeObject(object, connection);

			// Returns the Connection to its pool before notifying.
			_provider.releaseConnection(connection);
			connection = null;

			// Validates the [new] status of the object.
			((LyRowObject) object).validate(null);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-decodeValues", null);
				environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendResponse", null);
			}
			// Sends the result through the response.
			_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, null);
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendResponse", null);
			}
			if (environment.getPerfLogger() != null) {
				environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-createObject", null);
			}
		} finally {
			if (connection != null && connection.isReserved()) {
				environment.logOut("[CONNECTION] connection " + connection + " was not released, freeing it.");
				if (environment.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) {
					Thread.dumpStack();
				}
			}
		}
		return true;
	}

	/**
	 * Updates a object in the DBMS.
	 */
	@Override
	public boolean setObject(Object object) {
		// Updates the changed columns of one row. A null encoded text means the row has no new
		// values: no SQL is sent and the object is reported COMPLETED unchanged. Otherwise success
		// requires at least getUpdateMinimumLines affected rows, after which the row is validated
		// and sent together with the values it had before.
		LyEnvironment environment = getEnvironment();
		// Performance
		long before = System.currentTimeMillis();
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-setObject", "class=" + _class.getName());
			environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}

		// Sets the current request status to RUNNING.
		_response.setStatus(LyResponse.Status.RUNNING);

		// Encodes the request within a SQL text command.
		String request_text = encodeSetRequest(object);
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-encodeRequest", null);
		}

		if (request_text != null) {
			// We need a Connection to perform the request.
			LySqlConnection connection = (LySqlConnection) _provider.getConnection();
			if (connection == null) {
				if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
					environment.logOut("No avalaible connection.");
				}
				// Cancels the pending changes.
				((LyRowObject) object).cancel();
				_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-setObject", LyPerfLogger.ERROR_STRING);
				}
				return false;
			}
			try {
				// Actually performs the request!
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendQuery", null);
				}
				connection.setHookForUpdate(!_dataSource.isRollBack());
				int nb_lines = connection.sendUpdateRequest(request_text);
				// The base minimum is 0, so any non-negative count succeeds. An override returning
				// 1 would make an update that matched no row cancel the changes and report ERROR.
				int nb_lines_min = getUpdateMinimumLines(object);
				if (environment.getPerfLogger() != null) {
					environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendQuery", null);
				}
				// Checks for errors.
				if (nb_lines >= nb_lines_min) {
					// Returns the Connection to its pool before notifying.
					_provider.releaseConnection(connection);
					// validate returns the previous values, which go out with the COMPLETED
					// response beside the object.
					connection = null;

					if (environment.getPerfLogger() != null) {
						environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-decodeValues", null);
					}
					// validates the [new] status of the object
					LyValueSet oldValues = ((LyRowObject) object).validate(null);
					if (environment.getPerfLogger() != null) {
						environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-decodeValues", null);
						environment.getPerfLogger().addStartEvent(_provider.getApplication(), "SQL-sendResponse", null);
					}
					// Sends the result to the response.
					_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, oldValues);
					if (environment.getPerfLogger() != null) {
						environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-sendResponse", null);
					}
				} else {
					// A count below the minimum, including the negative count of a failed
					// statement, cancels the row's pending changes.
					_response.setError(connection.getError());

					if (connection != null && connection.isReserved()) {
						// Release the Connection
						_provider.releaseConnection(connection);
						connection = null;
					}

					if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
						environment.logOut("An error occured while sending the request \"" + request_text + "\" to the database.");
					}
					// Cancels the pending changes.
					((LyRowObject) object).cancel();
					_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
					if (environment.getPerfLogger() != null) {
						environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-setObject", LyPerfLogger.ERROR_STRING);
					}
					return false;
				}
			} finally {
				if (connection != null && connection.isReserved()) {
					environment.logOut("[CONNECTION] connection " + connection + " was not released, freeing it.");
					if (environment.isDebugLevel(LyEnvironment.DEBUG_TRANSACTION)) {
						Thread.dumpStack();
					}
				}
			}
		} else {
			_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, null);
		}
		if (environment.getPerfLogger() != null) {
			environment.getPerfLogger().addEndEvent(_provider.getApplication(), "SQL-setObject", null);
		}
		long after = System.currentTimeMillis();
		// Performance
		if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
			if (environment.isDebugLevel(LyEnvironment.DEBUG_PERF)) {
				long delay = after - before;
				environment.logOut("Delay = " + delay);
				if (delay > ((LySqlDataProvider) _provider).getDelay()) {
					environment.logOut("Request delay exceeded = " + request_text);
					Thread.dumpStack();
				}
			}
		}
		return true;
	}

	/**
	 * Returns the minimum number of updated rows after an update command. Can
	 * be redefined in subclasses for specific behavior.
	 */
	protected int getUpdateMinimumLines(Object object) {
		return 0;
	}

	/**
	 * Updates an object collection in the DBMS; not supported.
	 */
	@Override
	public boolean setObjects(Vector<Object> objects) {
		LyEnvironment environment = getEnvironment();
		throw new LyUnsupportedOperationException("BF AppEngine : "
				+ environment.getMessage("LY_ER_UNSUPPORTED_OPERATION", "LySqlRequestEncoder", "setObjects"));
	}

	/**
	 * Return the corresponding table name of a peer field.
	 * 
	 * @param field
	 *            the peer field to check.
	 * @return the corresponding table name
	 */
	protected String getTableName(LyField field) {
		// Finds which join peer class declares the field and returns that class's table. Returns
		// null when there are no join peer classes or none declares the field; callers then write
		// the column without a table or alias prefix.
		if (_joinPeerClasses == null) {
			return null;
		}
		Iterator<LyClass> it = _joinPeerClasses.iterator();
		LyClass peerClass;
		Vector<LyField> fields;
		while (it.hasNext()) {
			peerClass = it.next();
			fields = new Vector<LyField>(peerClass.getFields());
			if (fields.contains(field)) {
				return getTableName(peerClass);
			}
		}
		return null;
	}

	/**
	 * Return the corresponding alias name of a field.
	 * 
	 * @param tableName
	 *            the name of the corresponding table
	 * @param field
	 *            the field
	 * @return the corresponding alias name, or null if none
	 */
	protected String getAlias(String tableName, LyField field) {
		// The base version gives columns no alias. An alias returned by a subclass is written
		// after the column in the select list and recorded in fieldAliases, and the outer select
		// of a union select then names the column by that alias.
		return null;
	}


  /**
   * Builds the SQL select request.
   */
  protected String encodeSelectRequest(LyUnionRequestEncoder unionRequest,
    LyObjectId id, Vector<LyField> requestFields, LySort sort, LyFilter criteria,
    int limit)
  {
    // Builds the select in stages. It picks the columns, collects the classes that the filters and
    // sort will join, and encodes every condition once so aliases get registered. It then locks
    // the alias count, encodes the conditions again for the real text, skips aliases no condition
    // uses and writes the column list. Next comes the from clause: main or peer tables with left
    // joins for name-sorted relations, joined target tables, other used tables and remaining
    // aliases. It ends with either a where clause and order by or, for union select, an outer
    // select over UNIONed inner selects.
    String tableName, tableAlias, targetTableName, targetAlias;
    LyColumnField field;
    int i, n;
    boolean infosIsEmpty = false;
    // The class binding's own filter restricts every select of the class; it is added to the where
    // clause as classCondition.
    LyFilter filter = (_classBinding==null) ? null : _classBinding.getFilter();
    Vector<LyFilter> classInfoUnionFilters = null;
    LyEnvironment environment = getEnvironment();

    if (filter != null)
      filter = filter.getPeerFilter();

    // Every addUsedClass call during encoding appends to this list and the from clause is written
    // from it, so it must start empty for each request.
    getRequestInfo().clearCurrentUsedClasses();

    if (_classBinding instanceof LyUnionBinding)
    {
      classInfoUnionFilters = getFilters((LyUnionBinding)_classBinding);
    }

    StringBuffer request1 = new StringBuffer();

    // Relation, join-daemon and join filters add joined tables, and a joined table can repeat a
    // row once per matching joined row; distinct removes those repeats.
    boolean isDistinctNeeded = isDistinctNeeded(criteria) || isDistinctNeeded(filter);
    // lecture des colonnes à tirer
    if (requestFields == null || requestFields.size() == 0)
    {
      // toutes les colonnes de la classe
        _fields = new Vector<LyField>(_class.getFields());
        // Blob and clob columns are left out of the default column list so that distinct can still
        // be applied.
        if (isDistinctNeeded)
        {
          for (i=_fields.size()-1; i>=0; i--)
          {
            field = (LyColumnField)_fields.elementAt(i);
            if (isBlob(field) || isClob(field))
              _fields.remove(field);
          }
        }
    }
    else
    {
      // capture des colonnes à tirer
        _fields = requestFields;
    }

    // The filters of the union members can also require distinct.
    if (classInfoUnionFilters != null)
    {
      for (i=0; !isDistinctNeeded && i < classInfoUnionFilters.size(); i++)
      {
        isDistinctNeeded = isDistinctNeeded(classInfoUnionFilters.elementAt(i));
      }
    }

    // no distinct on blob / clob columns
    for (i = _fields.size()-1; isDistinctNeeded && i >= 0; i--)
    {
      // An explicitly requested blob or clob column is kept, so distinct is given up for the whole
      // select instead.
      field = (LyColumnField)_fields.elementAt(i);
      if ((isBlob(field) || isClob(field)))
      {
        isDistinctNeeded = false;
      }
    }

    // récupération des tables à joindre
    LyInfoList<LyClassInfo> infos = new LyInfoList<LyClassInfo>(false);

    getRequestInfo().getCurrentTask().addInfo("BEGIN encodeSelectRequest, isDistinctNeeded:"+isDistinctNeeded);

    // Classes reached by the class filter, the request filter and the union members' filters;
    // their tables are candidates for the from clause.
    getTargetClasses(filter, infos);
    getTargetClasses(criteria, infos);
    if (classInfoUnionFilters != null)
    {
      for (i=0; i < classInfoUnionFilters.size(); i++)
      {
        getTargetClasses(classInfoUnionFilters.elementAt(i), infos);
      }
    }
    // Classes reached by name-sorted relations, copied into a list built with the other
    // constructor flag. If the copy ends up a different size, hasMultipleSort is set, these
    // classes stay out of infos, and encodeRelationSortCondition computes separate aliases for the
    // sort joins.
    LyInfoList<LyClassInfo> sortTargetInfos = new LyInfoList<LyClassInfo>(true);

    // classes used by the sort
    getTargetClasses(sort, sortTargetInfos);
    LyInfoList<LyClassInfo> sortTargetInfosTemp = new LyInfoList<LyClassInfo>(false);
    sortTargetInfosTemp.addList(sortTargetInfos);
    boolean hasMultipleSort = false;
    if (sortTargetInfosTemp.getSize() != sortTargetInfos.getSize())
    {
      hasMultipleSort = true;
    }
    if (!hasMultipleSort)
    {
      infos.addList(sortTargetInfos);
    }

    boolean hasTargetClass = false;
    // Columns are qualified with the class's own table only when other tables may join and the
    // class is not a union over join peer classes; otherwise each column's table is looked up per
    // field.
    if (infos.getSize() > 0 && _joinPeerClasses == null)
    {
      hasTargetClass = true;
    }

    tableName = (hasTargetClass)?getTableName(_class):null;

    getRequestInfo().addUsedClass(tableName);

    // Every table the class spans (one for a plain class, each member for a union) gets a fresh
    // LY_n alias, registered without class info.
    List<LyClass> peerClasses = getPeerClasses(_class);
    Iterator<LyClass> peerClassesIterator = peerClasses.iterator();
    while (peerClassesIterator.hasNext())
    {
      LyClass peerClass = peerClassesIterator.next();
      targetTableName = getTableName(peerClass);
      targetAlias = computeTableAlias(targetTableName);
      addTableAlias(null, targetTableName, targetAlias);
    }

    getRequestInfo().getCurrentTask().addInfo("[BEGIN Analysis] encodeSelectRequest");

    // first pass: the encoded conditions are dropped, only the table aliases they create are kept
    encodeCondition(criteria, tableName, null);
    encodeCondition(id);
    encodeCondition(unionRequest, null);

    encodeCondition(filter, tableName, null);

    Map<LyField, String> sortFieldAliases = new HashMap<LyField, String>();
    // The result of this pass is discarded; only the alias registrations it causes are wanted.
    encodeRelationSortCondition(sort, hasMultipleSort, sortFieldAliases);

    getRequestInfo().getCurrentTask().addInfo("[END Analysis] encodeSelectRequest");

    // Another unlocked call, kept only to see whether any relation sort joins exist. For a
    // non-union select, such joins force every table reference to carry an alias.
    String [][] relationSortConditionsTemp = encodeRelationSortCondition(sort, hasMultipleSort, sortFieldAliases);

    if (_joinPeerClasses == null && relationSortConditionsTemp != null && relationSortConditionsTemp.length > 0)
    {
      getRequestInfo().setForceUseAlias(true);
    }

    // From here until the unlock below, the conditions are encoded again with the alias count
    // locked, and only these results are written into the request.
    getRequestInfo().setLockAliasCount(true);

    // ***** ENCODE LA REQUETE REELLE *****
    getRequestInfo().getCurrentTask().addInfo("[BEGIN alias locked -> Encode] encodeSelectRequest");
    getRequestInfo().getCurrentTask().addSql("--- [BEGIN alias locked -> Encode] encodeSelectRequest ---");

    // The base prefix is "select " or "select distinct "; the limit is not used here, but a
    // dialect override can use it.
    String beginRequest = beginEncodeSelectRequest(limit, isDistinctNeeded);
    request1.append(beginRequest);

    getRequestInfo().getCurrentTask().addSql(beginRequest);

    String filterCondition = encodeCondition(criteria, tableName, null);

    String idCondition = encodeCondition(id);

    String unionCondition = encodeCondition(unionRequest, null);

    String classCondition = encodeCondition(filter, tableName, null);

    sortFieldAliases = new HashMap<LyField, String>();

    String[][] relationSortConditions = encodeRelationSortCondition(sort, hasMultipleSort, sortFieldAliases);

    getRequestInfo().setLockAliasCount(false);

    // Each registered alias is searched for as text in the id, class, filter and union conditions
    // and in the join part of each relation sort. Aliases found in none of them are marked skipped
    // in the request info.
    HashMap<String, String> aliasMap = getRequestInfo().getAllAliases();
    Iterator<String> iteratorAliases = aliasMap.keySet().iterator();
    while (iteratorAliases.hasNext())
    {
      tableAlias = iteratorAliases.next();
      // alias not used by any condition: it is skipped
      if (aliasMap.size() > 0)
      {
        boolean usedBySelect = false;
        if (!usedBySelect && idCondition != null && idCondition.indexOf(tableAlias) >= 0) usedBySelect = true;
        if (!usedBySelect && classCondition != null && classCondition.indexOf(tableAlias) >= 0) usedBySelect = true;
        if (!usedBySelect && filterCondition != null && filterCondition.indexOf(tableAlias) >= 0) usedBySelect = true;
        if (!usedBySelect && unionCondition != null && unionCondition.indexOf(tableAlias) >= 0) usedBySelect = true;

        for (int i1 = 0; !usedBySelect && relationSortConditions != null && i1 < relationSortConditions.length; i1++)
        {
          if (relationSortConditions[i1][1].indexOf(tableAlias) > 0) // 0 is necessarily a table.name
          {
            usedBySelect = true;
          }
        }
        if (!usedBySelect)
        {
          getRequestInfo().skipUnusedAliases(tableAlias);
        }
      }
    }

    // the main table must be used when it is aliased
    if (!hasTargetClass)
    {
      // When the class's table has an alias, getTableAlias returns something other than the table
      // name, and columns must be qualified with it. For table T aliased LY_3, columns become
      // LY_3.col; with no alias they stay unqualified unless a field's own table is found.
      String t = getTableName(_class);
      String t1 = getTableAlias(null, t);
      if (t != null && !t.equals(t1))
      {
        tableName = t;
        hasTargetClass = true;
      }
    }

    // write fields
    n=_fields.size();
    // Column aliases returned by getAlias, reused for the outer select of a union select and for
    // its order by.
    HashMap<LyField, String> fieldAliases = new HashMap<LyField, String>();

    Vector<String> existingFields = new Vector<String>(n);
    // Each column is written as alias.column, or as a bare column when no table is known. A blob
    // with a file-name companion is written by appendBlobFieldId as two columns, which is why the
    // decoders shift later indexes by one per such blob.
    for (i=0; i < n; i++)
    {
      field = (LyColumnField)_fields.elementAt(i);

      if (i != 0)
      {
        request1.append(", ");
      }

      if (hasTargetClass)
      {
        targetTableName = tableName;
      } else
      {
        targetTableName = getTableName(field);
      }
      // Ids of the selected columns; completeSelectedFields consults this list so a sort column is
      // not selected twice.
      existingFields.add(field.getId());

      if (!appendBlobFieldId(field, request1, targetTableName==null ? null : getTableAlias(null, targetTableName)))
      {
        String columnId = (targetTableName == null) ? "" :
          QUOTE_CHAR_LEFT + getTableAlias(null, targetTableName) + QUOTE_CHAR_RIGHT + ".";
        columnId = columnId + QUOTE_CHAR_LEFT + field.getId() + QUOTE_CHAR_RIGHT;

        // ajout du format pour le date
        if (isDistinctNeeded && field.getValueClass() == Date.class)
        {
          // With distinct, a date column may be sorted through a formatting expression. encodeSort
          // runs once here only to let it record those expressions in the request info. The
          // NOTHING/NOTHING entry marks the cache as filled when the sort formatted no date, so
          // the sort is not encoded again for the next date column.
          if (getRequestInfo().isSQLFormatDateInOrderByClauseEmpty()) // le resultat est mis en cache, encodé une seule fois
          {
            encodeSort(sort, tableName, fieldAliases);
            if (getRequestInfo().isSQLFormatDateInOrderByClauseEmpty())
            {
              getRequestInfo().setSQLFormatDateInOrderByClause("NOTHING", "NOTHING");
            }
          }

          // A cached expression for this column replaces the plain column, so the select list
          // contains the same expression the order by uses.
          if (getRequestInfo().getSQLFormatDateInOrderByClause(columnId) != null)
          {
            columnId = getRequestInfo().getSQLFormatDateInOrderByClause(columnId);
          }
        }
        // fin ajout du format pour le date
        request1.append(columnId);
      }

      // Null table names are accepted here; the from-clause loop over used tables skips null
      // entries.
      getRequestInfo().addUsedClass(targetTableName);

      // on ajoute l'alias de la colonne demandee
      tableAlias = getAlias(targetTableName, field);
      // A column alias, when a subclass provides one, follows the column and is remembered for the
      // union outer select.
      if (tableAlias != null) {
        request1.append(" " + tableAlias) ;
        fieldAliases.put(field, tableAlias);
      }
    }

    // ici on ajoute les columns non encodées ...
    String otherColumns = completeSelectedFields(existingFields, sort, isDistinctNeeded, tableName);
    // Columns the sort needs that were not requested: multilingual text projections, plus every
    // sort column when distinct is used.
    if (otherColumns != null)
    {
      request1.append(", ");
      request1.append(otherColumns);
    }

    // Hook for dialects that add columns for name-sorted relations; empty here.
    encodeNameRelationColumns(request1, sort);

    request1.append(" from ");

    HashMap<String, String> allTableAliases = new HashMap<String, String>();
    Vector<String> allTableNames = new Vector<String>();

    // false: only the tables used by the request are written in the from clause
    boolean useAllFilteredPath = false;
    // The tables that conditions and columns used; only these are written in the from clause,
    // because useAllFilteredPath is false.
    ArrayList<String> usedTablesNames = getRequestInfo().getCurrentUsedClasses();

    boolean tableJoint = false;
    // Union over join peer classes: the from clause lists the peer tables themselves.
    if (_joinPeerClasses != null)
    {
      boolean first = true;
      Iterator<LyClass> iter = _joinPeerClasses.iterator();
      while (iter.hasNext())
      {
        LyClass peerClass = iter.next();
        targetTableName = getTableName(peerClass);
        targetAlias = getTableAlias(null, targetTableName);

        // A peer table is written when the conditions used it and it is either not written yet or
        // written under another alias; the first one needs no leading comma.
        if (
          ((!allTableNames.contains(targetTableName) || !targetAlias.equals(targetTableName)) &&
            (useAllFilteredPath || usedTablesNames.contains(targetTableName)))
          )
        {
          if (!allTableNames.contains(targetTableName)) allTableNames.addElement(targetTableName);
          // A table marked as ignored is recorded as written but not listed.
          // encodeOppositeSelectForJoinCondition marks a table this way when its alias belongs to
          // the outer query.
          if (!getRequestInfo().isIgnoreInSelectFrom(targetTableName, targetAlias))
          {
            if (first)
            {
              request1.append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
              if (!targetAlias.equals(targetTableName))
              {
                request1.append(" ").append(targetAlias);
                allTableAliases.put(targetAlias, targetTableName);
              }
              first = false;
            } else
            {
              request1.append(", ").append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
              if (!targetAlias.equals(targetTableName))
              {
                request1.append(" ").append(targetAlias);
                allTableAliases.put(targetAlias, targetTableName);
              }
            }
            tableJoint = true;
          }
          if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
          {
            environment.logOut(" > add target : " + targetTableName + " alias : " + targetAlias);
          }

          // Left joins keep rows whose relation is empty, which a join through the where clause
          // would drop, so rows with no related object still appear in the sorted result.
          if (relationSortConditions != null && relationSortConditions.length > 0)
          {
            for (int k = 0; k < relationSortConditions.length; k++)
            {
              // left join only when table and alias match the joined table
              if (targetTableName.equals(relationSortConditions[k][3]) &&
                targetAlias.equals(relationSortConditions[k][4]))
              {
                // A relation sort attaches to this table only when its entry's table [3] and alias
                // [4] match. Its target table [0] is then joined on condition [1], under alias [2]
                // when hasMultipleSort is set, or else under the target table's registered alias.
                String targetLeftJoinedTable = relationSortConditions[k][0];
                if (hasMultipleSort)
                  targetAlias = relationSortConditions[k][2];
                else
                  targetAlias = getTableAlias(null, targetLeftJoinedTable);
                request1.append(" left join ");
                request1.append(QUOTE_CHAR_LEFT).append(targetLeftJoinedTable).append(QUOTE_CHAR_RIGHT);
                if (!targetAlias.equals(targetLeftJoinedTable))
                {
                  request1.append(" ").append(targetAlias);
                  allTableAliases.put(targetAlias, targetLeftJoinedTable);
                }
                allTableNames.addElement(targetLeftJoinedTable);
                request1.append(" on ");
                request1.append(relationSortConditions[k][1]);
              }
            }
          }
        }
      }
    } else
    {
      // Plain class: its own table starts the from clause, aliased when an alias was registered.
      targetTableName = getTableName(_class);

      targetAlias = getTableAlias(null, targetTableName);

      if (!getRequestInfo().isIgnoreInSelectFrom(tableName, targetAlias))
      {
        request1.append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
        tableJoint = true;
        if (!targetAlias.equals(targetTableName))
        {
          request1.append(" ").append(QUOTE_CHAR_LEFT).append(targetAlias).append(QUOTE_CHAR_RIGHT);
          allTableAliases.put(targetAlias, targetTableName);
        }
        allTableNames.addElement(targetTableName);
      }

      // Left joins for name-sorted relations, each on its encoded join condition.
      if (relationSortConditions != null && relationSortConditions.length > 0)
      {
        String targetLeftJoinedTable;
        String targetTableAlias = null;
        for (int k = 0; k < relationSortConditions.length; k++)
        {
          targetLeftJoinedTable = relationSortConditions[k][0];
          // For a sort relation pointing at the class's own table, the self-target alias keeps the
          // joined copy distinct from the main table.
          if (hasMultipleSort)
            targetAlias = relationSortConditions[k][2];
          else
            // auto join on the class's own table
            if (_classBinding != null && _classBinding.getBinding() != null &&
              _classBinding.getBinding().equals(targetLeftJoinedTable))
              targetAlias = getTableAliasForSelfTargetRelationClass(null, null, null, targetLeftJoinedTable);
            else targetAlias = getTableAlias(null, targetLeftJoinedTable);

          // same alias as the previous left join: its condition is added to that join
          if (targetAlias != null && !targetAlias.equals(targetLeftJoinedTable) &&
            targetAlias.equals(targetTableAlias))
          {
            // Two name fields of one target class produce two entries with the same alias, say
            // LY_4. The first writes "left join T LY_4 on c1", and the second extends it with "and
            // c2" instead of joining T again.
            request1.append(" and ");
            request1.append(relationSortConditions[k][1]);
          } else
          {

            request1.append(" left join ");
            request1.append(QUOTE_CHAR_LEFT).append(targetLeftJoinedTable).append(QUOTE_CHAR_RIGHT);
            if (!targetAlias.equals(targetLeftJoinedTable))
            {
              request1.append(" ").append(targetAlias);
              allTableAliases.put(targetAlias, targetLeftJoinedTable);
              targetTableAlias = targetAlias;
            } else
            {
              targetTableAlias = null;
            }
            allTableNames.addElement(targetLeftJoinedTable);
            request1.append(" on ");
            request1.append(relationSortConditions[k][1]);
          }
        }
      }
    }

    // Adds the tables of the classes collected from the filters and the sort. A table is skipped
    // when it is the main table, is already written under that name or alias, is used by no
    // condition, or is marked ignored. An unbound union target is expanded into its member tables.
    HashMap<String, String> allAliases = getRequestInfo().getAllAliases();
    for (i = 0; i < infos.getSize(); i++)
    {
      LyClassInfo classInfo = infos.getInfo(i);
      targetTableName = classInfo.getBinding().getBinding();
      if (targetTableName == null && classInfo.getBinding() instanceof LyUnionBinding)
      {
        LyClass tempClass = classInfo.getPeerClass();
        peerClasses = getPeerClasses(tempClass);
        for (Iterator<LyClass> iterator = peerClasses.iterator(); iterator.hasNext(); )
        {
          tempClass = iterator.next();
          targetTableName = getTableName(tempClass);
          if (targetTableName.equals(tableName) || (!useAllFilteredPath && !usedTablesNames.contains(targetTableName)))
          {
            continue;
          }
          targetAlias = getTableAlias(classInfo, targetTableName);
          if (allTableNames.contains(targetAlias) ||
            (allTableNames.contains(targetTableName) && targetAlias.equals(targetTableName)))
          {
            continue;
          }
          // A member table that already has a registered alias is only recorded here; the
          // remaining-aliases loop below writes it with that alias.
          if (allAliases.containsValue(targetTableName))
          {
            if (!allTableNames.contains(targetTableName))
            {
              allTableNames.addElement(targetTableName);
            }
            continue;
          }
          if (getRequestInfo().isIgnoreInSelectFrom(targetTableName, targetAlias))
          {
            continue;
          }
          if (!allTableNames.contains(targetTableName))
          {
            allTableNames.addElement(targetTableName);
            allTableNames.addElement(targetAlias);
          }
          if (tableJoint)
          {
            request1.append(", ");
          } else
          {
            request1.append(" ");
            tableJoint = true;
          }

          request1.append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
          if (!targetAlias.equals(targetTableName))
          {
            request1.append(" ").append(targetAlias);
            allTableAliases.put(targetAlias, targetTableName);
          }

          if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
          {
            environment.logOut(" > add target : " + targetTableName + " alias : " + targetAlias);
          }
        }
      } else
      {
        if (targetTableName.equals(tableName))
        {
          continue;
        }
        targetAlias = getTableAlias(classInfo, targetTableName);
        if (allTableNames.contains(targetAlias) ||
          (allTableNames.contains(targetTableName) && targetAlias.equals(targetTableName)))
        {
          continue;
        }
        // The alias is already declared by an earlier entry of this from clause.
        if (allTableAliases.get(targetAlias) != null)
        {
          continue;
        }
        if (!useAllFilteredPath && !usedTablesNames.contains(targetTableName))
        {
          continue;
        }
        if (getRequestInfo().isIgnoreInSelectFrom(targetTableName, targetAlias))
        {
          continue;
        }
        if (!allTableNames.contains(targetTableName))
        {
          allTableNames.addElement(targetTableName);
        }

        if (tableJoint)
        {
          request1.append(", ");
        } else
        {
          request1.append(" ");
          tableJoint = true;
        }
        request1.append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
        if (!targetAlias.equals(targetTableName))
        {
          request1.append(" ").append(targetAlias);
          allTableAliases.put(targetAlias, targetTableName);
        }

        if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
        {
          environment.logOut(" > add target : " + targetTableName + " alias : " + targetAlias);
        }
      }
    }

    // tables used by the request but not yet written
    for (i = 0; i < usedTablesNames.size(); i++)
    {
      // Tables used without an alias, for example by a join filter that writes table.column, are
      // appended by name if no earlier step wrote them.
      targetTableName = usedTablesNames.get(i);
      if (targetTableName == null || targetTableName.equals(tableName))
      {
        continue;
      }
      if (allTableNames.contains(targetTableName))
      {
        continue;
      }
      allTableNames.addElement(targetTableName);
      if (tableJoint)
      {
        request1.append(", ");
      } else
      {
        request1.append(" ");
        tableJoint = true;
      }
      request1.append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);

      if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS))
      {
        environment.logOut(" > add target : " + targetTableName);
      }
    }

    // ajout des alias restants
    aliasMap = getRequestInfo().getAllAliases();
    // Any alias registered in the request info but not yet declared is written as "table alias",
    // unless marked ignored. This way, aliases introduced only while encoding conditions also
    // appear in the from clause.
    iteratorAliases = aliasMap.keySet().iterator();
    while (iteratorAliases.hasNext())
    {
      targetAlias = iteratorAliases.next();
      if (allTableAliases.get(targetAlias) == null)
      {
        targetTableName = aliasMap.get(targetAlias);
        if (getRequestInfo().isIgnoreInSelectFrom(targetTableName, targetAlias))
        {
          continue;
        }

        if (!allTableNames.contains(targetTableName))
        {
          allTableNames.addElement(targetTableName);
        }
        if (tableJoint)
        {
          request1.append(", ");
        } else
        {
          request1.append(" ");
          tableJoint = true;
        }
        request1.append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
        request1.append(" ").append(targetAlias);
      }
    }

    // union select: select ... from (select ... union select ...)
    if (usesUnionSelect() && getRequestInfo().getUnionSelectInfos(0) != null)
    {
      // Runs only for dialects whose usesUnionSelect returns true (false here), and only when an
      // OR filter recorded alternatives. The statement built so far becomes the inner select,
      // repeated once per alternative. The result reads: select columns from ( inner1 where ...
      // UNION inner2 where ... ), followed by the limit and the order by.
      int count = 0;
      Object[] infoArray = getRequestInfo().getUnionSelectInfos(count);

      // corps de la request repris dans chaque select de l'union
      beginRequest = request1.toString();
      // Only the text from the last "select " on is repeated per branch, so anything
      // beginEncodeSelectRequest placed before it stays in the outer query.
      int selectIndex = beginRequest.lastIndexOf("select ");
      if (selectIndex > 0)
      {
        beginRequest = beginRequest.substring(selectIndex);
      }
      request1 = new StringBuffer();

      // The outer select gets no limit in its prefix; the limit goes after the closing
      // parenthesis, through encodeLimitCondition.
      String outerRequest = beginEncodeSelectRequest(-1, isDistinctNeeded);
      request1.append(outerRequest);
      // write fields
      n = _fields.size();
      for (i = 0; i < n; i++)
      {
        field = (LyColumnField) _fields.elementAt(i);

        if (i != 0)
        {
          request1.append(", ");
        }

        if (hasTargetClass)
        {
          targetTableName = tableName;
        } else
        {
          targetTableName = getTableName(field);
        }

        if (!appendBlobFieldId(field, request1, targetTableName==null ? null : getTableAlias(null, targetTableName)))
        {
          // The outer query refers to each inner column by its alias when one was given, otherwise
          // by column id.
          tableAlias = fieldAliases.get(field);
          if (tableAlias != null)
          {
            request1.append(QUOTE_CHAR_LEFT).append(tableAlias).append(QUOTE_CHAR_RIGHT);
          } else
          {
            request1.append(QUOTE_CHAR_LEFT).append(field.getId()).append(QUOTE_CHAR_RIGHT);
          }
        }
      }

      request1.append(" from (");

      while (infoArray != null)
      {
        if (count > 0)
        {
          request1.append(" UNION ");
        }
        request1.append(beginRequest);

        // Each alternative carries the tables it needs and its filter text; tables already in the
        // from clause, or marked ignored, are not added again.
        ArrayList<String> childTargetClasses = (ArrayList<String>) infoArray[0];
        String childFilter = (String) infoArray[1];

        for (i = 0; i < childTargetClasses.size(); i++)
        {
          targetTableName = childTargetClasses.get(i);

          if (allTableNames.contains(targetTableName))
          {
            continue;
          }

          targetAlias = getTableAlias(null, targetTableName);

          if (allTableNames.contains(targetAlias))
          {
            continue;
          }

          if (getRequestInfo().isIgnoreInSelectFrom(targetTableName, targetAlias))
          {
            continue;
          }

          request1.append(", ").append(QUOTE_CHAR_LEFT).append(targetTableName).append(QUOTE_CHAR_RIGHT);
          if (!targetAlias.equals(targetTableName))
          {
            request1.append(" ").append(targetAlias);
          }
        }

        infosIsEmpty = false;

        // The same where pieces as in the plain form, with the union placeholder in each replaced
        // by this alternative's filter.
        if (idCondition != null)
        {
          request1.append(" where (");
          request1.append(LyString.replace(idCondition, "$$UNION_SELECT_FILTER$$", childFilter));
          request1.append(")");
          infosIsEmpty = true;
        }

        if (classCondition != null)
        {
          if (infosIsEmpty)
            request1.append(" and ");
          else
            request1.append(" where ");
          request1.append(LyString.replace(classCondition, "$$UNION_SELECT_FILTER$$", childFilter));
          infosIsEmpty = true;
        }

        if (filterCondition != null)
        {
          if (infosIsEmpty)
            request1.append(" and ");
          else
            request1.append(" where ");
          request1.append(LyString.replace(filterCondition, "$$UNION_SELECT_FILTER$$", childFilter));
          infosIsEmpty = true;
        }

        if (unionCondition != null)
        {
          if (infosIsEmpty)
            request1.append(" and ");
          else
            request1.append(" where ");
          request1.append(LyString.replace(unionCondition, "$$UNION_SELECT_FILTER$$", childFilter));
          infosIsEmpty = true;
        }

        count++;
        infoArray = getRequestInfo().getUnionSelectInfos(count);
      }

      request1.append(") ");
      // The base encodeLimitCondition returns null, so no limit is written here.
      if (limit > 0)
      {
        String limitCondition = encodeLimitCondition(limit);
        if (limitCondition != null)
        {
          request1.append(" where ").append(limitCondition);
        }
      }

      // Sort aliases are merged in so the outer order by names the selected columns.
      fieldAliases.putAll(sortFieldAliases);

      beginRequest = endEncodeSelectRequest(sort, -1, null, fieldAliases);
      if (beginRequest != null)
        request1.append(beginRequest);
      else
      {
        // Without an order by, the response is told its rows are unsorted, and a limited request
        // clears its counted flag.
        if (sort != null)
          _response.setSorted(false);
        if (limit > 0)
          _response.setCounted(false);
      }

      // réinitialisation
      getRequestInfo().clearCurrentUsedClasses();
    } else
    {
      // Where pieces are joined with and in a fixed order: id, class filter, request filter, union
      // condition. infosIsEmpty only records whether " where " was already written; for example, a
      // lone filter condition "(a=1)" gives " where (a=1)".
      if (idCondition != null)
      {
        request1.append(" where (");
        request1.append(idCondition);
        request1.append(")");
        infosIsEmpty = true;
      }

      if (classCondition != null)
      {
        if (infosIsEmpty)
          request1.append(" and ");
        else
          request1.append(" where ");
        request1.append(classCondition);
        infosIsEmpty = true;
      }

      if (filterCondition != null)
      {
        if (infosIsEmpty)
          request1.append(" and ");
        else
          request1.append(" where ");
        request1.append(filterCondition);
        infosIsEmpty = true;
      }

      if (unionCondition != null)
      {
        if (infosIsEmpty)
          request1.append(" and ");
        else
          request1.append(" where ");
        request1.append(unionCondition);
        infosIsEmpty = true;
      }

      // The plain form passes the limit and the main table name to the order-by builder.
      beginRequest = endEncodeSelectRequest(sort, limit, tableName, sortFieldAliases);
      if (beginRequest != null)
        request1.append(beginRequest);
      else
      {
        if (sort != null)
          _response.setSorted(false);
        if (limit > 0)
          _response.setCounted(false);
      }

      // réinitialisation
      getRequestInfo().clearCurrentUsedClasses();
    }

    getRequestInfo().getCurrentTask().addInfo("END encodeSelectRequest");
    getRequestInfo().getCurrentTask().addSql(request1.toString());

    return request1.toString();
  }



	/**
	 * True when some sort criterion is a multilingual text field; its language-extracted value
	 * must then be selected under the name the order by uses (see getSortLangField).
	 */
	protected boolean needCompleteSelectedField(LySort sort) {
		if (sort == null)
			return false;
		int n = sort.getCriterionCount();
		for (int i = 0; i < n; i++) {
			LySortCriterion criterion = sort.getCriterion(i);
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			if (fieldInfo instanceof LyTextFieldInfo && 
				((LyTextFieldInfo) fieldInfo).isMultilingual()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the extra select-list entries the sort needs: with distinct, the columns of every
	 * sort criterion; otherwise only multilingual text criteria. Returns null when nothing is
	 * added.
	 */
	public String completeSelectedFields(Vector<String> existingFields,
			LySort sort, boolean needDistinct, String tableName) {
		boolean needComplete = needCompleteSelectedField(sort);
		// A distinct select without a sort, or a non-distinct one without multilingual criteria,
		// needs no extra columns.
		if (!needComplete && (!needDistinct || sort == null))
			return null;
		StringBuffer result = null;
		int n = sort.getCriterionCount();
		for (int i = 0; i < n; i++) {
			LySortCriterion criterion = sort.getCriterion(i);
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			if (needDistinct || fieldInfo instanceof LyTextFieldInfo &&
				((LyTextFieldInfo) fieldInfo).isMultilingual()) {
				String addedField = completeSelectedFields(existingFields, criterion, tableName);
				if (addedField != null) {
					if (result == null)
						result = new StringBuffer("");
					else
						result.append(", ");
					result.append(addedField);
				}
			}
		}
		return (result != null ? result.toString() : null);
	}

	/**
	 * Produces the select-list text for one sort criterion. A name-sorted relation yields its
	 * target class's name columns through that class's encoder, and a multilingual text field
	 * yields its language projection. On case-sensitive databases, a plain text field yields its
	 * columns unless they are already selected.
	 */
	public String completeSelectedFields(Vector<String> existingFields, LySortCriterion criterion, String tableName) {
		if (criterion == null) return null;
		LyFieldInfo fieldInfo = criterion.getFieldInfo();
		if (fieldInfo.getBinding() == null)	return null;
		if (fieldInfo instanceof LyRelationFieldInfo) { 
			LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo; 
			// Add all relation component elements
			LyInfoList<LyFieldInfo> fields = getNameFieldInfos(relation);
			StringBuffer result = null;
			if (fields == null)
				return null;
			// Process concerned classes
			LyClassInfo classInfo = relation.getClassInfo(0);
			for (int i = 0; i < fields.getSize(); i++) {
				// Get Sql Field name
				fieldInfo = fields.getInfo(i);
				LyClass peerClass = getPeerClass(fieldInfo, classInfo.getBinding());
				String relatedTableName = peerClass.getName();			
				LySqlRequestEncoder encoder = getRequestEncoder(getDataSource(peerClass), false);
				encoder.setClassBinding(classInfo.getBinding());
				LySortCriterion relatedCriterion = new LySortCriterion(fieldInfo, criterion.isIncreasing());
				String condition = encoder.completeSelectedFields(existingFields, relatedCriterion, relatedTableName);
				if (condition != null) {
					if (result == null)
							result = new StringBuffer();
					else
							result.append(", ");
					result.append(condition);
				}
			}
			if (result != null)
				return result.toString();
			else
				return null;
		} else if (
				fieldInfo instanceof LyTextFieldInfo &&
				((LyTextFieldInfo) fieldInfo).isMultilingual() ) {

			// The language comes from the current session's environment. Loop mode true adds the
			// "as id_LANG" name that getSortLangField sorts by.
			LyField field = this._classBinding.getPeerField(fieldInfo);
			LyApplication application = this._provider.getApplication();
			LyDataSession currentSession = application.getCurrentSession();
			String lang = currentSession.getEnvironment().getLanguage();
		
			return getSelectedLangField(lang, field, tableName, true); 
		}else if (supportCaseSensitive() && fieldInfo instanceof LyTextFieldInfo) {
		
			LyField[] peerFields = this._classBinding.getPeerFields(fieldInfo);
			StringBuffer result = null;
			int n = (peerFields == null ? 0 : peerFields.length);
			for (int i = 0; i < n; i++) {
				String id = peerFields[i].getId();
			
				// existingFields is updated as columns are added, so a second criterion on the
				// same column does not select it again.
				if (existingFields == null || !existingFields.contains(id)) {
					if (this._class.getField(id) != null)
					
					{
						if (existingFields != null)
							existingFields.add(id);
						if (tableName == null)
							tableName = getTableName(peerFields[i]);
						// Set quotes
						if (tableName != null)
							// Get the associated table alias
							id = QUOTE_CHAR_LEFT + getTableAlias(null, tableName)
									+ QUOTE_CHAR_RIGHT + "." + QUOTE_CHAR_LEFT
									+ id + QUOTE_CHAR_RIGHT;
						else
							id = QUOTE_CHAR_LEFT + id + QUOTE_CHAR_RIGHT;
						if (result == null) {
							result = new StringBuffer();
						} else
							result.append(", ");
						result.append(id);
					}
				}
			}
			return (result == null ? null : result.toString());
		}
		return null;
	}

	
	/**
	 * Collects the class filters of every plain leaf in a union binding tree, left member first,
	 * or null when no leaf has a filter. For union(A with filter fa, union(B, C with filter fc))
	 * the result is [fa, fc].
	 */
	public Vector<LyFilter> getFilters(LyUnionBinding unionBinding) {
		Vector<LyFilter> result = null;
			LyClassBinding binding1 = unionBinding.getClassBinding1();
			LyClassBinding binding2 = unionBinding.getClassBinding2();
			if (binding1 instanceof LyUnionBinding) {
				Vector<LyFilter> v = getFilters((LyUnionBinding) binding1);
				if (v != null) {
					for(int i=0; i<v.size(); i++) {
					if (result == null)
						result = new Vector<LyFilter>();
					result.addElement(v.elementAt(i));
					}
				}
			} else {
				LyFilter filter = binding1.getFilter();
				if (filter != null) {
					result = new Vector<LyFilter>();
					result.addElement(filter);
				}
			}
			if (binding2 instanceof LyUnionBinding) {
				Vector<LyFilter> v = getFilters((LyUnionBinding) binding2);
				if (v != null) {
					for(int i=0; i<v.size(); i++) {
					if (result == null)
								result = new Vector<LyFilter>();
					result.addElement(v.elementAt(i));
					}
					return result;
				}
			} else {
				LyFilter filter = binding2.getFilter();
				if (filter != null) {
					if (result == null)
								result = new Vector<LyFilter>();
					result.addElement(filter);
				}
			}
		return result;
	}

	
	/**
	 * True as soon as the filter, at any depth, contains a relation expression on a daemon-backed
	 * field, a LyFilterRelation or a LyJoinFilter; empty and null filters give false.
	 */
	protected boolean isDistinctNeeded(LyFilter filter) {
		if (filter == null)
			return false;
		boolean result = false;
		int n = filter.getSize();
		if (n == 0)
			return result;
		for (int i = 0; i < n && !result; i++) {
			LyFilterElement element = filter.getElement(i);
			if (element instanceof LyFilter)
				result = isDistinctNeeded((LyFilter) element);
			else if (element instanceof LyFilterExpression) {
				LyFieldInfo fieldInfo = ((LyFilterExpression) element).getFieldInfo();
				if (fieldInfo instanceof LyRelationFieldInfo)
					if (((LyRelationFieldInfo) fieldInfo).getDaemon() != null)
						result = true;
			} else if (element instanceof LyFilterRelation) {
				result = true;
			} else if (element instanceof LyJoinFilter) {
				result = true;
			}
		}
		return result;
	}

	protected void getCountTargetClasses(LyFilterElement classFilter, LyFilterElement filter, LyInfoList<LyClassInfo> classInfos) {
		getTargetClasses(classFilter, classInfos); 
		getTargetClasses(filter, classInfos);	
	}

	protected void getTargetClasses(LyFilterElement element, LyInfoList<LyClassInfo> classInfos) {
		getTargetClasses(element, classInfos, true);
	}

	/**
	 * Walks a filter tree and adds to classInfos each class whose table a condition may join.
	 * These are the link class of a join daemon (for expressions, only with useJoinClasses), the
	 * concrete target classes of a filter relation and those of its sub filter, and a join
	 * filter's source class along with its source filter's classes.
	 */
	protected void getTargetClasses(LyFilterElement element, LyInfoList<LyClassInfo> classInfos, boolean useJoinClasses) {
		if (element == null)
			return;
		if (element instanceof LyFilter) {
			LyFilter filter = (LyFilter) element;
			int n = filter.getSize();
			if (n == 0)
				return;
			for (int i = 0; i < n; i++)
				getTargetClasses(filter.getElement(i), classInfos, useJoinClasses);
		} else if (element instanceof LyFilterExpression) {
			LyFieldInfo fieldInfo = ((LyFilterExpression) element)
					.getFieldInfo();
			if (useJoinClasses && fieldInfo instanceof LyRelationFieldInfo) {
				LyRelationFieldInfo relation = (LyRelationFieldInfo) fieldInfo;
				LyInfoDaemon daemon = relation.getDaemon();
				if (daemon != null && daemon instanceof LyJoinDaemon) {
					LyJoinDaemon joinDaemon = (LyJoinDaemon) daemon;
					// A null value is encoded as a COUNT(*) sub select that names the link table
					// itself, so the link class is only needed in the outer from clause when a
					// value is compared.
					if (((LyFilterExpression) element).getValue() != null) {
						LyClassInfo joinClass = joinDaemon.getJoinClass();
						classInfos.addInfo(joinClass);
					}
				}
			}
		} else if (element instanceof LyFilterRelation) {
			LyFilterRelation filterRelation = (LyFilterRelation) element;
			LyRelationFieldInfo relation = filterRelation.getRelationFieldInfo();
			LyInfoDaemon daemon = relation.getDaemon();
			LyInfoList<LyClassInfo> relationClasses = filterRelation.getPossibleClasses(false);
			if (daemon != null && daemon instanceof LyJoinDaemon) {
				LyJoinDaemon joinDaemon = (LyJoinDaemon) daemon;
				LyClassInfo joinClass = joinDaemon.getJoinClass();
				classInfos.addInfo(joinClass);
			}
			LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>();
			for (int i = 0, n = relationClasses.getSize(); i < n; i++) {
				LyClassInfo classInfo = relationClasses.getInfo(i); 
				// An unbound abstract target stands for its concrete subclasses, which are the
				// classes that have tables.
				if (classInfo.getBinding() != null) {
					classes.addInfo(classInfo); 
				} else if (classInfo.isAbstract()) {
					LyInfoList<LyClassInfo> subClasses = 
						classInfo.getSubClasses(true);
					for (int j = 0; j < subClasses.getSize(); j++) {
						LyClassInfo subClass = subClasses.getInfo(j);
						if (!subClass.isAbstract()) { // concrete sub class only
							classes.addInfo(subClass); 
						}
					}
				}
			}
			for (int i = 0, n = classes.getSize(); i < n; i++) {
				LyClassInfo classInfo = classes.getInfo(i);
				LyClass peerClass =	classInfo.getBinding().getPeerClass();
				if (peerClass != null) {
					LyDataSource dataSource = getDataSource(peerClass);
					// A target served by another provider is added once for each of its peer
					// classes that this provider serves, and skipped when there are none.
					if (_provider != dataSource.getDataProvider()) {
						ArrayList<LyClass> c = getPeerClasses(peerClass);
						for (int p = 0; p < c.size(); p++) {
							LyClass peerClass_2 = c.get(p);
							dataSource = getDataSource(peerClass_2);
							if (_provider == dataSource.getDataProvider()) {
								classInfos.addInfo(classInfo);
							}
						}
						continue;
					}
				}
				classInfos.addInfo(classInfo);
			}
			getTargetClasses(filterRelation.getFilter(), classInfos, useJoinClasses);
		} else if (element instanceof LyJoinFilter) {
			LyJoinFilter join = (LyJoinFilter) element;
			LyClassInfo sourceClassInfo = join.getSourceClassInfo();
			LyFilter filter = join.getSourceFilter();
			classInfos.addInfo(sourceClassInfo);
			getTargetClasses(filter, classInfos, useJoinClasses);
		}
	}

	/**
	 * Adds every class of each relation in the sort that is sorted by its target's name fields.
	 */
	protected void getTargetClasses(LySort sort, LyInfoList<LyClassInfo> classInfos) {
		if (sort == null)
			return;
		LyInfoList<LyRelationFieldInfo> relations = getNameRelationSort(sort);
		if (relations == null)
			return;
		for (int i = 0; i < relations.getSize(); i++) {
			LyRelationFieldInfo relation = relations.getInfo(i);
			classInfos.addList(relation.getClassInfos());
		}
	}

	/**
	 * The base prefix does not use the limit.
	 */
	protected String beginEncodeSelectRequest(int limit, boolean distinct) {
		if (distinct)
			return "select distinct ";
		return "select ";
	}

	/**
	 * A union class is named after its first member's table, recursively; any other class is its
	 * own table.
	 */
	protected String getTableName(LyClass peerClass) { 
		if (peerClass instanceof LyUnionClass) { 
			LyClass class1 = ((LyUnionClass)peerClass).getClass1(); 
			return getTableName(class1); 
		}
		return peerClass.getName(); 
	}

	/**
	 * The base version only appends the order by; it does not use the limit.
	 */
	protected String endEncodeSelectRequest(LySort sort, int limit, String tableName, Map<LyField, String> sortAliases) {
		if (sort != null)
			return encodeSort(sort, tableName, sortAliases);
		return null;
	}
	
	/**
	 * Joins the per-criterion terms into " order by a ASC, b DESC". Criteria that produce nothing
	 * are left out, and null comes back when none produced anything.
	 */
	protected String encodeSort(LySort sort, String tableName, Map<LyField, String> aliases) { 
		if (sort == null)
			return null;
		StringBuffer result = null;
		int n = sort.getCriterionCount();
		for (int i = 0; i < n; i++) {
			LySortCriterion criterion = sort.getCriterion(i);
			String alias = (aliases != null ? aliases.get(criterion.getFieldInfo()) : null);
			String condition = encodeSort(criterion, tableName, alias, aliases);
			if (condition != null) {
				if (result == null)
					result = new StringBuffer(" order by ");
				else
					result.append(", ");
				result.append(condition);
			}
		}
		return (result != null ? result.toString() : null);
	}
	
	/**
	 * Encodes one criterion, or returns null when it cannot be sorted in SQL.
	 */
	protected String encodeSort(LySortCriterion criterion, String tableName, String alias, Map<LyField, String> aliases) { 
		if (criterion == null) return null;
		LyFieldInfo fieldInfo = criterion.getFieldInfo();
		// A criterion on a Java-computed value or on an unbound field cannot be sorted in SQL, so
		// the response is marked unsorted.
		if (criterion.getJavaName() != null ||
		    fieldInfo.getBinding() == null) {
			if (this._response != null)
				this._response.setSorted(false);
			return null;
		}
		// A relation is sorted by its target's name fields when it has some; otherwise its own
		// columns are sorted below.
		if (fieldInfo instanceof LyRelationFieldInfo) {
			String condition = encodeNameRelationSort((LyRelationFieldInfo)fieldInfo, criterion.isIncreasing(), alias, aliases);
			if (condition != null) 
				return condition;
		}
		LyField[] peerFields = this._classBinding.getPeerFields(fieldInfo);
		StringBuffer result = null;
		int n = (peerFields == null ? 0 : peerFields.length);
		// Text fields are sorted through lower() when the database is case sensitive
		boolean caseSensitive = false;
		// caseSensitive ends up false only for text fields on a database that supports case
		// sensitivity. For an ascending text column name of table T aliased LY_2, this gives
		// "lower(LY_2.name) ASC".
		if (!supportCaseSensitive() ||
				!(fieldInfo instanceof LyTextFieldInfo))
				caseSensitive = true;
		for (int i = 0; i < n; i++) {
			String id = peerFields[i].getId();
			// Only columns that belong to this encoder's class are sorted; blob and clob columns
			// are skipped.
			if (this._class.getField(id) != null) {
				if (tableName == null)
					tableName = getTableName(peerFields[i]);
				boolean isBlob = isBlob((LyColumnField)peerFields[i]);
				boolean isClob = isClob((LyColumnField)peerFields[i]);
				if (!isBlob && !isClob) { 
					// Set quotes
					String quotedId = QUOTE_CHAR_LEFT + id + QUOTE_CHAR_RIGHT;
					if (tableName != null)
						// Use the associated table alias if any
						quotedId = QUOTE_CHAR_LEFT + (alias != null ? alias : getTableAlias(null, tableName)) + QUOTE_CHAR_RIGHT +
							"." + QUOTE_CHAR_LEFT + id + QUOTE_CHAR_RIGHT;
					// A column selected under its own alias is sorted by that alias, which is what
					// an order by over an outer union select can see.
					if (alias == null && aliases != null && aliases.get(peerFields[i]) != null)
						quotedId = QUOTE_CHAR_LEFT + aliases.get(peerFields[i]) + QUOTE_CHAR_RIGHT;
					// The table is marked as used so the from clause includes it.
					getRequestInfo().addUsedClass(tableName);
					if (result == null)
						result = new StringBuffer();
					else
						result.append(", ");
					if (!caseSensitive)
						result.append("lower(");
						
					String sortField; 
					if (peerFields[i].getValueClass() == Date.class && fieldInfo instanceof LyDateFieldInfo) {
						sortField = getSQLFormatDate(quotedId, (LyDateFieldInfo) fieldInfo); 
					} else if (
							fieldInfo instanceof LyTextFieldInfo &&
							((LyTextFieldInfo) fieldInfo).isMultilingual() ) {
	
						sortField = getSortLangField(quotedId, (LyTextFieldInfo) fieldInfo); 
					} else
						sortField = quotedId;
					result.append(sortField); 
					if (!caseSensitive)
						result.append(")");
					// Only fields marked optional and not marked not-null count as optional. The
					// base direction ignores this, but a dialect can use it to place nulls.
					boolean optional = !fieldInfo.hasMark(LyFieldInfo.MARK_NOT_NULL) &&
						fieldInfo.hasMark(LyFieldInfo.MARK_OPTIONAL);
					result.append(getSqlSortCriterion(criterion.isIncreasing(), optional));
				}
			}
		}
		return (result != null ? result.toString() : null);
	}
	/**
	 * The base version sorts dates by the raw column; dialects can wrap it in a formatting
	 * expression.
	 */
	public String getSQLFormatDate(String quotedId, LyDateFieldInfo fieldInfo) {
		return quotedId;
	}
	protected String getSqlSortCriterion(boolean increasing, boolean optional) {
		if (increasing)
			return " ASC";
		return " DESC";
	}
	
	/**
	 * Sorts a single-valued relation by the name fields of its target class. It builds a sort on
	 * those fields in the same direction and encodes each criterion through the encoder of the
	 * peer class that holds the field, chained as a child request info that sums alias counts.
	 */
	protected String encodeNameRelationSort(LyRelationFieldInfo relation, boolean increasing, String alias, Map<LyField, String> aliases) { 
		// Add all relation component elements
		LyInfoList<LyFieldInfo> fields = getNameFieldInfos(relation); 
		if (fields == null)
			return null;
		LySort sort = new LySort();
		for (int i = 0; i < fields.getSize(); i++) {
			LyFieldInfo fieldInfo = fields.getInfo(i);
			sort.addCriterion(fieldInfo, increasing);
		}
		// Process concerned classes
		// Build sort criterion for each destination class
		LyClassInfo classInfo = relation.getClassInfo(0);
		StringBuffer result = null;
		int n = sort.getCriterionCount();
		for (int i = 0; i < n; i++) {
			LySortCriterion criterion = sort.getCriterion(i);
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			// Get Sql Field name
			LyClass peerClass = getPeerClass(fieldInfo, classInfo.getBinding());
			String tableName = peerClass.getName();
			// A null encoder means the target's classes are served by another provider, so that
			// field is left out of the sort.
			LySqlRequestEncoder encoder = getRequestEncoder(getDataSource(peerClass), false);
			if (encoder != null) {
				encoder.setClassBinding(classInfo.getBinding());
				
				boolean status = getRequestInfo()._lockAliasCount;
				// Relation whose target class is bound like this encoder's own class
				boolean isSelfTargetRelationClass = false;
				// Both class bindings and their bindings must be set before comparing
				if (encoder.getClassBinding() != null && getClassBinding() != null && 
						encoder.getClassBinding().getBinding() != null && encoder.getClassBinding().getBinding().equals(getClassBinding().getBinding())){
					isSelfTargetRelationClass = true; 
				}
				// Keep the alias count locked while the child request info is set up
				if (isSelfTargetRelationClass)
					getRequestInfo().setLockAliasCount(true);
				
				// For a self-target relation, the alias lock is switched on while the child is
				// chained, then restored to its earlier state.
				LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.SUM_ALIAS_COUNTS);
				
				if (isSelfTargetRelationClass)
					getRequestInfo().setLockAliasCount(status);
				
				// The child resolves aliases in the context of the target class and this relation.
				requestInfo.setAliasContext(null, classInfo, relation, isSelfTargetRelationClass);
				String condition;
				if (tableName == null) {
					condition = null;
				} else {
					condition = encoder.encodeSort(criterion, tableName, alias, aliases); 
				}
				if (condition != null) {
					requestInfo.addUsedClass(tableName);
					if (result == null)
						result = new StringBuffer();
					else 
						result.append(", ");
					result.append(condition);
				}
			}
		}
		return (result != null ? result.toString() : null);
	}

	protected void encodeNameRelationColumns(StringBuffer request, LySort sort) {}



	/**
	 * Returns the name-marked fields common to every target class of a single-valued relation, or
	 * null. Multiple relations give null. Virtual targets are replaced by their real class and
	 * loaded. Targets without a peer class, served by another provider, local, or named by their
	 * id contribute no fields. Unbound fields, and relation fields that have name fields of their
	 * own, are dropped.
	 */
	protected LyInfoList<LyFieldInfo> getNameFieldInfos(LyRelationFieldInfo relation) {
		if (relation.isMultiple()) return null;
		LyInfoList<LyClassInfo> classes = relation.getClassInfos();
		LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>();
		int n = classes.getSize();
		for (int i = 0; i < n; i++) {
			LyClassInfo classInfo = classes.getInfo(i);
			if (classInfo.isVirtual()) classInfo = classInfo.getRealClass();
			classInfo.load();
			LyClass peerClass = classInfo.getPeerClass();
			if (peerClass == null) continue;
			LyDataSource dataSource = peerClass.getDataSource();
			LyDataProvider dataProvider = dataSource.getDataProvider();
			if (_provider != dataProvider || classInfo.isLocal() || !classInfo.isNameDifferentOfId()) continue;
			fields.addList( classInfo.getFieldInfos(LyFieldInfo.MARK_NAME));
		}
		int nf = fields.getSize();
		if (nf == 0) return null;
		for (int i = nf - 1; i >= 0; i--) {
			LyFieldInfo fieldInfo = fields.getInfo(i);
			if (fieldInfo.getBinding() == null) {
				fields.removeInfo(fieldInfo);
				continue;
			}
			if (fieldInfo instanceof LyRelationFieldInfo) {
				LyInfoList<LyFieldInfo> nameFields = getNameFieldInfos((LyRelationFieldInfo)fieldInfo);
				if (nameFields != null) {
					fields.removeInfo(fieldInfo);
					continue;
				}
			}
			// Keep only name fields shared by every target class
			for (int j = 0; j < n; j++) {
				LyClassInfo classInfo = classes.getInfo(j);
				if (!classInfo.contains(fieldInfo)) {
					fields.removeInfo(fieldInfo);
					break;
				}
			}
		}
		if (fields.getSize() == 0) return null;
		return fields;
	}

	/**
	 * Returns the bound relations in the sort that have name fields. The list may be empty; null
	 * comes back only when the sort has no fields.
	 */
	protected LyInfoList<LyRelationFieldInfo> getNameRelationSort(LySort sort) {
		LyInfoList<LyFieldInfo> fields = sort.getFieldInfos();
		if (fields == null || fields.getSize() == 0) return null;
		LyInfoList<LyRelationFieldInfo> result = new LyInfoList<LyRelationFieldInfo>(false);
		for (int i = 0; i < fields.getSize(); i++) {
			LyFieldInfo fieldInfo = fields.getInfo(i);
			if (!(fieldInfo instanceof LyRelationFieldInfo)) continue;
			if (fieldInfo.getBinding() == null) continue;
			if (getNameFieldInfos((LyRelationFieldInfo)fieldInfo) == null) continue;
			result.addInfo((LyRelationFieldInfo)fieldInfo);
		}
		return result;
	}

	/**
	 * All name fields of the sort's name-sorted relations, or null when there are none.
	 */
	protected LyInfoList<LyFieldInfo> getNameRelationColumns(LySort sort) {
		LyInfoList<LyRelationFieldInfo> relations = getNameRelationSort(sort);
		if (relations == null) return null;
		LyInfoList<LyFieldInfo> result = null;
		for (int i = 0; i < relations.getSize(); i++) {
			LyInfoList<LyFieldInfo> names = getNameFieldInfos(relations.getInfo(i));
			if (names == null) continue;
			if (result == null) result = new LyInfoList<LyFieldInfo>();
			result.addList(names);
		}
		return result;
	}

	/**
	 * Finds which peer class holds the field's first peer column, a union being expanded to its
	 * members. Returns null when the binding or its peer columns are missing, or when no member
	 * has the column.
	 */
	protected LyClass getPeerClass(LyFieldInfo fieldInfo, LyClassBinding classBinding) {
		if (classBinding == null) return null;
		LyField[] peerFields = classBinding.getPeerFields(fieldInfo);
		if (peerFields == null) return null;
		LyClass result = null;
		List<LyClass> peerClasses = getPeerClasses(classBinding.getPeerClass());
		for (Iterator<LyClass> i = peerClasses.iterator(); i.hasNext(); ) {
			LyClass peerClass = i.next();
			if (peerClass.getField(peerFields[0].getId()) != null) {
				result = peerClass;
				break;
			}
		}
		return result;
	}

	/**
	 * Inverting picks the negated operator from the second table instead of wrapping the
	 * comparison in not().
	 */
	protected String getCondition(LyFilterExpression.Condition condition, boolean inverted) {
		if (!inverted) return _conditionNames[condition.ordinal()];
		else return _notConditionNames[condition.ordinal()];
	}

	protected String encodeCondition(LyUnionRequestEncoder encoder, LyClassInfo unionClassInfo) {
		if (encoder == null) return null;
		String result = null;
		LyUnionBinding unionBinding = (LyUnionBinding)encoder.getClassBinding();
		result = encodeCondition(unionBinding, unionClassInfo, false);
		return result;
	}

	/**
	 * Builds the condition that ties a union binding together, all parts joined with and. It
	 * includes each member's class filter, recursing into nested unions, and, when at least one
	 * member is a plain binding, one equality per values1/values2 column pair. For example,
	 * values1 ["id"] and values2 ["ref"] give (LY_1.id=LY_2.ref).
	 */
	protected String encodeCondition(LyUnionBinding unionBinding, LyClassInfo unionClassInfo, boolean optimize) {
		if (unionBinding == null) return null;
		getRequestInfo().getCurrentTask().addInfo("BEGIN encodeCondition (LyUnionBinding)");
		LyClassBinding binding1 = unionBinding.getClassBinding1();
		LyClassBinding binding2 = unionBinding.getClassBinding2();
		String condition1 = null;
		String condition2 = null;
		String condition3 = null;
		if (binding1 instanceof LyUnionBinding) condition1 = encodeCondition((LyUnionBinding)binding1, unionClassInfo, optimize);
		else {
			LyFilter filter = binding1.getFilter();
			if (filter != null) condition1 = encodeCondition(filter, null, null);
		}
		if (binding2 instanceof LyUnionBinding) condition2 = encodeCondition((LyUnionBinding)binding2, unionClassInfo, optimize);
		else {
			LyFilter filter = binding2.getFilter();
			if (filter != null) condition2 = encodeCondition(filter, null, null);
		}
		if (!(binding1 instanceof LyUnionBinding) || !(binding2 instanceof LyUnionBinding)) {
			Vector<String> values1 = unionBinding.getValues1();
			Vector<String> values2 = unionBinding.getValues2();
			StringBuffer buffer = null;
			LyClassBinding binding = null;
			for (int i = 0; i < values1.size(); i++) {
				String str1 = values1.elementAt(i);
				binding = unionBinding.getClassBinding1();
				LyClass cls = binding.getPeerClass();
				LyField field = cls.getField(str1);
				String tableName1 = getTableName(field);
				StringBuffer buffer2 = new StringBuffer();
				buffer2.append("(");
				buffer2.append(QUOTE_CHAR_LEFT);
				buffer2.append(getTableAlias(unionClassInfo, tableName1));
				buffer2.append(QUOTE_CHAR_RIGHT);
				buffer2.append('.');
				buffer2.append(QUOTE_CHAR_LEFT);
				buffer2.append(field.getId());
				buffer2.append(QUOTE_CHAR_RIGHT);
				buffer2.append("=");
				String str2 = values2.elementAt(i);
				binding = unionBinding.getClassBinding2();
				cls = binding.getPeerClass();
				field = cls.getField(str2);
				String tableName2 = getTableName(field);
				buffer2.append(QUOTE_CHAR_LEFT);
				buffer2.append(getTableAlias(unionClassInfo, tableName2));
				buffer2.append(QUOTE_CHAR_RIGHT);
				buffer2.append('.');
				buffer2.append(QUOTE_CHAR_LEFT);
				buffer2.append(field.getId());
				buffer2.append(QUOTE_CHAR_RIGHT);
				buffer2.append(")");
				// With optimize, an equality is kept only if both of its tables are already used
				// (by the root request when aliases are locked), so a union condition does not
				// pull unrelated tables into the query.
				if (optimize) {
					ArrayList<String> userClasses = getRequestInfo()._lockAliasCount ? getRequestInfo().getRootParent().getCurrentUsedClasses() : getRequestInfo().getCurrentUsedClasses();
					if (!userClasses.contains(tableName1) || !userClasses.contains(tableName2)) continue;
				}
				getRequestInfo().addUsedClass(tableName1);
				getRequestInfo().addUsedClass(tableName2);
				if (buffer == null) buffer = new StringBuffer();
				else buffer.append(" and ");
				buffer.append(buffer2.toString());
			}
			if (buffer != null) condition3 = buffer.toString();
		}
		StringBuffer buffer = new StringBuffer();
		boolean needAnd = false;
		if (condition1 != null) {
			buffer.append(condition1);
			needAnd = true;
		}
		if (condition2 != null) {
			if (needAnd) buffer.append(" and ");
			buffer.append(condition2);
			needAnd = true;
		}
		if (condition3 != null) {
			if (needAnd) buffer.append(" and ");
			buffer.append(condition3);
		}
		// When no part applies, the result is an empty string rather than null.
		String ret = (buffer == null ? null : buffer.toString());
		getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyUnionBinding)");
		getRequestInfo().getCurrentTask().addSql(ret);
		return ret;
	}

	/**
	 * Encodes an and/or filter: each element by its type, each wrapped in parentheses, joined with
	 * the operator. A NOT filter is first replaced by its inverted form; other filter types and
	 * empty filters give null. An AND of a=1 and b=2 gives ((a=1) and (b=2)); a single element
	 * gives (a=1) with no outer parentheses.
	 */
	protected String encodeCondition(LyFilter filter, String tableName, LyClassInfo classInfo) {
		if (filter == null) return null;
		StringBuffer result = null;
		boolean addParenthesis = false;
		LySqlRequestInfo info = getRequestInfo();
		if (filter.isNot()) filter = filter.getInvertedFilter();
		int n = filter.getSize();
		if (n == 0) return null;
		String oper;
		LyFilter.Type type = filter.getType();
		if (type == LyFilter.Type.AND) oper = " and ";
		else if (type == LyFilter.Type.OR) {
			oper = " or ";
			// On union-select dialects, an OR filter records each alternative, and the whole
			// filter then comes back as the placeholder.
			if (usesUnionSelect()) info.setDetectingUnionSelect(true);
		} else return null;
		getRequestInfo().getCurrentTask().addInfo("BEGIN encodeCondition (LyFilter) : n="+n);
		for (int i = 0; i < n; i++) {
			LyFilterElement element = filter.getElement(i);
			String elem = null;
			if (element instanceof LyFilter) elem = encodeCondition((LyFilter)element, tableName, classInfo);
			else if (element instanceof LyFilterExpression) elem = encodeCondition((LyFilterExpression)element, tableName, classInfo);
			else if (element instanceof LyFilterRelation) elem = encodeCondition((LyFilterRelation)element, tableName, classInfo);
			else if (element instanceof LyJoinFilter) elem = encodeCondition((LyJoinFilter)element, tableName);
			// Elements that encode to nothing are left out, and the response stops claiming that
			// the filter was fully applied.
			if (elem == null) {
				// No condition = NOT filtered
				if (_response != null) _response.setFiltered(false);
				continue;
			}
			if (result != null) {
				result.append(oper);
				addParenthesis = true;
			} else result = new StringBuffer();
			result.append("(");
			result.append(elem);
			result.append(")");
			if (getRequestInfo().isDetectingUnionSelect()) getRequestInfo().addUnionSelectInfos(elem);
		}
		if (info.isDetectingUnionSelect()) {
			info.setDetectingUnionSelect(false);
			if (info.getUnionSelectInfos(0) != null) return "$$UNION_SELECT_FILTER$$";
		}
		if (result != null) {
			getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyFilter)");
			getRequestInfo().getCurrentTask().addSql(result.toString());
			if (addParenthesis) return "("+result.toString()+")";
			else return result.toString();
		} else return null;
	}

	/**
	 * Encodes "the relation points to an object matching the sub filter". Each concrete target
	 * class gives (join condition) and (sub filter condition), plus (the target binding's filter)
	 * when it has one. The alternatives are joined with or, and duplicates are written once.
	 * Union-bound targets are encoded by a union encoder that adds the union's own tie conditions.
	 */
	protected String encodeCondition(LyFilterRelation relation, String tableName, LyClassInfo classInfoSource) {
		LyRelationFieldInfo relationFieldInfo = relation.getRelationFieldInfo();
		getRequestInfo().getCurrentTask().addInfo("begin encodeCondition (LyFilterRelation) relation="+relationFieldInfo.getId()+" tablename="+tableName+" classInfoSource="+classInfoSource);
		StringBuffer result = null;
		StringBuffer result2 = null;
		LyInfoList<LyClassInfo> classInfos = relation.getPossibleClasses(false);
		LyFilter relationFilter = relation.getFilter();
		String joinCondition;
		String filterCondition;
		String unionCondition;
		Vector<String> existingWhereStatements = new Vector<String>();
		LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>();
		for (int i = 0, n = classInfos.getSize(); i < n; i++) {
			LyClassInfo classInfo = classInfos.getInfo(i);
			if (classInfo.getBinding() != null) classes.addInfo(classInfo);
			else if (classInfo.isAbstract()) {
				LyInfoList<LyClassInfo> subClasses = classInfo.getSubClasses(true);
				for (int j = 0; j < subClasses.getSize(); j++) {
					LyClassInfo subClass = subClasses.getInfo(j);
					if (!subClass.isAbstract()) classes.addInfo(subClass);
				}
			}
		}
		boolean optimize = true;
		for (int i = 0, n = classes.getSize(); i < n; i++) {
			LyClassInfo classInfo = classes.getInfo(i);
			if (classInfo.getBinding() == null) continue;
			LyClass peerClass = classInfo.getBinding().getPeerClass();
			LyDataSource dataSource = getDataSource(peerClass);
			LySqlRequestEncoder encoder = getRequestEncoder(dataSource);
			String targetTableName = classInfo.getBinding().getBinding();
			// A union-bound target has no single table. Its members become the encoder's join peer
			// classes, the sub filter is encoded over them, and the join condition comes from the
			// first member binding that yields one.
			if (targetTableName == null && classInfo.getBinding() instanceof LyUnionBinding) {
				encoder.setJoinPeerClasses(getPeerClasses(peerClass));
				encoder.setClassBinding(classInfo.getBinding());
				encoder._class = peerClass;
				LySqlRequestEncoder encoderUnion = encoder;
				LySqlRequestInfo unionRequestInfo = setChildRequestInfo(encoderUnion, LySqlRequestInfo.Join.NEW_ALIAS_ONLY);
				unionRequestInfo.setAliasContext(null, classInfo, null);
				filterCondition = encoderUnion.encodeCondition(relationFilter, null, classInfo);
				ArrayList<LyBinding> bindings = getPeerBindings(classInfo.getBinding());
				joinCondition = null;
				LyClassBinding binding = null;
				for (int j = 0; j < bindings.size(); j++) {
					binding = (LyClassBinding)bindings.get(j);
					peerClass = binding.getPeerClass();
					dataSource = getDataSource(peerClass);
					encoder = getRequestEncoder(dataSource);
					targetTableName = getTableName(peerClass);
					if (encoder != null) {
						LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.SUM_ALIAS_COUNTS);
						requestInfo.setAliasContext(null, classInfo, null);
						encoder.setClassBinding(classInfo.getBinding());
						joinCondition = encodeJoinCondition(relationFieldInfo, binding, tableName, classInfo);
						clearChildRequestInfo(encoder);
						if (joinCondition != null) break;
					}
				}
				// The union's tie conditions are kept only for tables that are already used
				// (optimize is true).
				unionCondition = encoderUnion.encodeCondition((LyUnionBinding)classInfo.getBinding(), classInfo, optimize);
				clearChildRequestInfo(encoderUnion);
				if (joinCondition != null || filterCondition != null || unionCondition != null) {
					result2 = new StringBuffer();
					if (joinCondition != null && joinCondition.length() > 0) {
						result2.append("(");
						result2.append(joinCondition);
						result2.append(")");
					}
					if (filterCondition != null && filterCondition.length() > 0) {
						if (result2.length() > 0) result2.append(" and ");
						result2.append("(");
						result2.append(filterCondition.toString());
						result2.append(")");
					}
					if (unionCondition != null && unionCondition.length() > 0) {
						if (result2.length() > 0) result2.append(" and ");
						result2.append("(");
						result2.append(unionCondition);
						result2.append(")");
					}
					// Each alternative is written once, even when several target classes encode to
					// the same text.
					if (result2.length() > 0 && !existingWhereStatements.contains(result2.toString())) {
						if (result == null) result = new StringBuffer();
						else result.append(" or ");
						result.append("(").append(result2).append(")");
						existingWhereStatements.addElement(result2.toString());
					}
				}
				continue;
			}
			if (encoder != null) {
				LyClassBinding classInfoBinding = classInfo.getBinding();
				encoder.setClassBinding(classInfoBinding);
				LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.SUM_ALIAS_COUNTS);
				LyRelationFieldInfo fieldInfo = relation.getRelationFieldInfo();
				LyInfoDaemon daemon = fieldInfo.getDaemon();
				// When the target table is the same table the outer query already uses and no
				// daemon is involved, the target side gets its own LY_n alias, so the join
				// compares two different references to that table.
				if (getRequestInfo().getCurrentUsedClasses().contains(targetTableName) && (tableName == null || tableName.equals(targetTableName)) && daemon == null) {
					String alias = encoder.getRequestInfo().getTableAlias(classInfo, fieldInfo, targetTableName);
					if (targetTableName.equals(alias)) {
						alias = computeTableAlias(targetTableName);
						encoder.getRequestInfo().addTableAlias(null, classInfo, fieldInfo, targetTableName, alias, true, false);
					}
				}
				joinCondition = encodeJoinCondition(fieldInfo, classInfo.getBinding(), tableName, classInfo);
				if (joinCondition != null) {
					String domain = null;
					// For a join daemon whose link table is already in use, the aliases are copied
					// into the relation domain and the link table gets a fresh alias there, so the
					// sub filter's link table does not collide with the outer one.
					if (daemon instanceof LyJoinDaemon) {
						LyJoinDaemon joinDaemon = (LyJoinDaemon)daemon;
						LyClassInfo joinClassInfo = joinDaemon.getJoinClass();
						LyRelationFieldInfo targetRelation = joinDaemon.getTargetRelation();
						String joinTableName = joinClassInfo.getBinding().getBinding();
						if (getRequestInfo().getCurrentUsedClasses().contains(joinTableName)) {
							String alias = encoder.getRequestInfo().getTableAlias(joinClassInfo, targetRelation, joinTableName);
							if (joinTableName.equals(alias)) {
								domain = "LyFilterRelationDomain";
								encoder.getRequestInfo().copyAliasFromDomain(encoder.getRequestInfo(), encoder.getRequestInfo().getDomain(), domain);
								encoder.getRequestInfo().setAliasDomain(domain);
								alias = encoder.getRequestInfo().getTableAlias(joinClassInfo, targetRelation, joinTableName);
								if (joinTableName.equals(alias) && !encoder.getRequestInfo()._lockAliasCount) {
									alias = computeTableAlias(joinTableName);
									encoder.getRequestInfo().addTableAlias(domain, joinClassInfo, targetRelation, joinTableName, alias, true, false);
								}
							}
						}
						classInfo = joinClassInfo;
						requestInfo.setAliasContext(domain, classInfo, targetRelation);
					} else {
						requestInfo.setAliasContext(domain, classInfo, fieldInfo);
					}
					filterCondition = encoder.encodeCondition(relationFilter, targetTableName, classInfo);
					encoder.getRequestInfo().setAliasDomain(null);
					// A target whose sub filter encodes to nothing contributes no alternative.
					if (filterCondition != null) {
						unionCondition = null;
						if (classInfoBinding != null && classInfoBinding.getFilter() != null) {
							unionCondition = encoder.encodeCondition(classInfoBinding.getFilter(), targetTableName, classInfo);
						}
						result2 = new StringBuffer();
						result2.append("((");
						result2.append(joinCondition);
						result2.append(") and (");
						result2.append(filterCondition);
						if (unionCondition != null) {
							result2.append(") and (");
							result2.append(unionCondition);
						}
						result2.append("))");
						if (!existingWhereStatements.contains(result2.toString())) {
							if (result == null) result = new StringBuffer();
							else result.append(" or ");
							result.append(result2);
							existingWhereStatements.addElement(result2.toString());
						}
					}
				}
				// The child encoder's alias context and parent link are reset before the next
				// target class.
				requestInfo.setAliasContext(null, null, null);
				clearChildRequestInfo(encoder);
			}
		}
		String ret = (result == null ? null : result.toString());
		getRequestInfo().getCurrentTask().addInfo("end encodeCondition (LyFilterRelation) relation="+relationFieldInfo.getId()+" tablename="+tableName+" classInfoSource="+classInfoSource);
		getRequestInfo().getCurrentTask().addSql(ret);
		return ret;
	}

  
  /**
   * Encodes a join filter as target column = source column for each pair of peer columns,
   * qualified by table names rather than aliases, and preceded by the source filter's condition
   * with and. One pair gives T.ref=S.id; with source filter f it gives f and (T.ref=S.id). Pairs
   * are matched by position, so both sides must have the same number of peer columns.
   */
  protected String encodeCondition(LyJoinFilter join, String tableName)
  {
    
    getRequestInfo().getCurrentTask().addInfo("BEGIN encodeCondition (LyJoinFilter) "+join);
    LyFilter filter = join.getSourceFilter();
    LyFieldInfo source = join.getSourceFieldInfo();
    LyFieldInfo target = join.getTargetFieldInfo();
    LyClassInfo classInfo = join.getSourceClassInfo();
    LyClassBinding sourceBinding = classInfo.getBinding();
    LyClass peerSource = sourceBinding.getPeerClass();
    String sourceTable = getTableName(peerSource);
        
    String filterCondition = null;
    StringBuffer condition = new StringBuffer();
    if (filter != null)
    {
      LyDataSource dataSource = getDataSource(peerSource);
      LySqlRequestEncoder encoder = getRequestEncoder(dataSource);
      encoder.setClassBinding(sourceBinding);
      filterCondition = encoder.encodeCondition(filter, sourceTable, null);
      if (filterCondition != null)
      {
        condition.append(filterCondition);
        condition.append(" and ");
      }
    }
    
    LyField[] sourceFields = sourceBinding.getPeerFields(source);
    LyField[] targetFields = _classBinding.getPeerFields(target);
    
    if (sourceFields.length != targetFields.length)
    {
      throw new IllegalStateException("Unable to create join condition because "+source+
        " and "+target+
        " don't have the same number of peer fields");
    }
    
    int n = sourceFields.length;
    if (filterCondition != null)
    {
      condition.append("(");
    }
    
    for (int i = 0; i < n; i++)
    {
      if (i > 0)
      {
        condition.append(" and ");
      }
      
      if (n > 1)
      {
        condition.append("(");
      }
      
      LyField sourceField = sourceFields[i];
      String idSource = sourceField.getId();
      LyField targetField = targetFields[i];
      String idTarget = targetField.getId();
      // With no table given, the target column's own join table is used.
      if (tableName == null)
      {
        tableName = getTableName(targetField);
      }

      if (tableName != null)
      {
        idTarget = QUOTE_CHAR_LEFT+tableName+QUOTE_CHAR_RIGHT+"."+QUOTE_CHAR_LEFT+idTarget+QUOTE_CHAR_RIGHT;
      }
      
      getRequestInfo().addUsedClass(tableName);

      idSource = QUOTE_CHAR_LEFT+sourceTable+QUOTE_CHAR_RIGHT+"."+QUOTE_CHAR_LEFT+idSource+QUOTE_CHAR_RIGHT;
      getRequestInfo().addUsedClass(sourceTable);
      condition.append(idTarget);
      condition.append("=");
      condition.append(idSource);
      
      if (n > 1)
      {
        condition.append(")");
      }   
    }
    
    if (filterCondition != null)
    {
      condition.append(")");
    }
    getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyJoinFilter) "+join);
    getRequestInfo().getCurrentTask().addSql(condition.toString());
    return condition.toString();
  }
  
  /**
   * Encodes how a row of the current table points to a row of the target class: the relation's
   * peer column equals the target's id columns. Daemon-backed relations are delegated to
   * encodeDaemonJoinCondition, and unbound ones give null. A multiple relation's column holds a
   * separated list, so it is tested with like against the id alone and against the id as the
   * first, last or middle item.
   */
  protected String encodeJoinCondition(LyRelationFieldInfo fieldInfo, LyClassBinding classBinding, 
    String tableName, LyClassInfo targetClassInfo)
  {  
    // Daemon daemon is higher priority than field binding
    LyInfoDaemon daemon = fieldInfo.getDaemon();
    if (daemon != null)
    {
      return encodeDaemonJoinCondition(fieldInfo, classBinding, tableName, targetClassInfo);
    }
    
    LyFieldBinding fieldBinding = fieldInfo.getBinding();
    if (fieldBinding == null)
    {
      return null; 
    }
    getRequestInfo().getCurrentTask().addInfo("enter encodeJoinCondition relation="+
      fieldInfo.getId()+" tablename="+tableName+" targetClassInfo="+targetClassInfo);
    StringBuffer joinBuffer = new StringBuffer();
        
    LyClass peerClass = classBinding.getPeerClass();
    String targetTableName = getTableName(peerClass);

    Vector<LyField> idFields = new Vector<LyField>(peerClass.getIdFields());
    
    // Multiple relations are compared as text. getToStringFunction gives the conversion function,
    // which is empty here and leaves plain parentheses.
    boolean convertToString = fieldInfo.isMultiple();
    
    String idFieldsString = null;
    
    boolean isBindings = false;
        
    LyField[] arrayPeerField;
    // A field bound to several columns pairs its i-th peer column with the target's i-th id
    // column.
    if (fieldBinding instanceof LyFieldsBinding)
    {
      arrayPeerField = _classBinding.getPeerFields(fieldInfo);
      isBindings = true; 
    }
    else
    {
      arrayPeerField = new LyField[1];
      arrayPeerField[0] = _classBinding.getPeerField(fieldInfo);
      idFieldsString = encodeIdFieldsForJoin(idFields, targetTableName, targetClassInfo, fieldInfo, convertToString); 
    }
  
    getRequestInfo().addUsedClass(tableName);
    for (int i = 0; i < arrayPeerField.length; i++)
    {
      LyField peerField = arrayPeerField[i];
      
      if (i != 0)
      {
        joinBuffer.append(" and ");
      }
      
      // A missing peer column makes the whole join condition null.
      if (peerField == null)
      {
        return null;
      } 
      
      String peerFieldId = peerField.getId();
      
      if (isBindings)
      {
        Vector<LyField> fields = new Vector<LyField>();
        fields.add(idFields.elementAt(i));
        idFieldsString = encodeIdFieldsForJoin(fields, targetTableName, targetClassInfo, fieldInfo, convertToString);
      }
      
      if (tableName == null)
      {
        tableName = getTableName(peerField);
      }

      joinBuffer.append("(");      
      if (convertToString)
      {
        joinBuffer.append(getToStringFunction()+"(");
      }
      getRequestInfo().addUsedClass(tableName);
      
      joinBuffer.append(QUOTE_CHAR_LEFT).append(getTableAlias(targetClassInfo,tableName)).append(QUOTE_CHAR_RIGHT).append(".");
      joinBuffer.append(QUOTE_CHAR_LEFT).append(peerFieldId).append(QUOTE_CHAR_RIGHT);

      if (convertToString)
      {
        joinBuffer.append(")");
        joinBuffer.append(" like (");
      }
      else
      {
        joinBuffer.append("=(");
      }
      
      joinBuffer.append(idFieldsString);
      joinBuffer.append("))");

      // With id expression X and separator S, the four tests are col like (X), col like (X +
      // 'S%'), col like ('%S' + X) and col like ('%S' + X + 'S%'), joined with or; the generated
      // text puts + between the pieces.
      if (fieldInfo.isMultiple())
      {
        // Id found as the first value of a separated list in the column
        getRequestInfo().addUsedClass(tableName);
        
        joinBuffer.append(" or (");
        joinBuffer.append(QUOTE_CHAR_LEFT).append(getTableAlias(targetClassInfo,tableName)).append(QUOTE_CHAR_RIGHT).append(".");
        joinBuffer.append(QUOTE_CHAR_LEFT).append(peerFieldId).append(QUOTE_CHAR_RIGHT);
        joinBuffer.append(" like (");
        joinBuffer.append(idFieldsString);
        joinBuffer.append(" + ");
        joinBuffer.append("'").append(_valueSep).append("%'");
  
        joinBuffer.append("))");
        
        // Id found as the last value of a separated list in the column
        joinBuffer.append(" or (");
        joinBuffer.append(QUOTE_CHAR_LEFT).append(getTableAlias(targetClassInfo,tableName)).append(QUOTE_CHAR_RIGHT).append(".");
        joinBuffer.append(QUOTE_CHAR_LEFT).append(peerFieldId).append(QUOTE_CHAR_RIGHT);
        joinBuffer.append(" like ('%").append(_valueSep).append("'");
        joinBuffer.append(" + ");
        joinBuffer.append(idFieldsString);
  
        joinBuffer.append("))");
  
        // Id found in the middle of a separated list in the column
        joinBuffer.append(" or (");
        joinBuffer.append(QUOTE_CHAR_LEFT).append(getTableAlias(targetClassInfo,tableName)).append(QUOTE_CHAR_RIGHT).append(".");
        joinBuffer.append(QUOTE_CHAR_LEFT).append(peerFieldId).append(QUOTE_CHAR_RIGHT);
        joinBuffer.append(" like ('%").append(_valueSep).append("'");
        joinBuffer.append(" + ");
        joinBuffer.append(idFieldsString);
        joinBuffer.append(" + ");
        joinBuffer.append("'").append(_valueSep).append("%'");
  
        joinBuffer.append("))");
      }
    }
    getRequestInfo().getCurrentTask().addInfo("exit encodeJoinCondition");
    getRequestInfo().getCurrentTask().addSql(joinBuffer.toString());
    return joinBuffer.toString();
  }
  
  /**
   * For a join daemon, the relation goes through a link class, so the result is (link source =
   * current row) and (link target = target row). Both halves are encoded by the link class's
   * encoder, with a fresh alias for the link table. For a reverse daemon, the target holds the
   * relation back, so the reverse relation's join condition is encoded from the target's side. Any
   * other daemon gives null.
   */
  protected String encodeDaemonJoinCondition(LyRelationFieldInfo fieldInfo, LyClassBinding classBinding,
      String tableName, LyClassInfo targetClassInfo)
  {
    StringBuffer joinBuffer = new StringBuffer();
    
    LyInfoDaemon daemon = fieldInfo.getDaemon();
    if (daemon instanceof LyJoinDaemon)
    {
      getRequestInfo().getCurrentTask().addInfo("begin encodeDaemonJoinCondition LyJoinDaemon");
      LyJoinDaemon joinDaemon = (LyJoinDaemon)daemon;
      
      LyClassInfo joinClassInfo = joinDaemon.getJoinClass();
      LyClassBinding joinClassBinding = joinClassInfo.getBinding();
      
      String joinTableName = joinClassBinding.getBinding();
      
      LyRelationFieldInfo sourceRelation = joinDaemon.getSourceRelation();
      LyRelationFieldInfo targetRelation = joinDaemon.getTargetRelation();
      
      LyClass joinPeerClass = joinClassInfo.getBinding().getPeerClass();
      LyDataSource dataSource = getDataSource(joinPeerClass);
      LySqlRequestEncoder encoder = getRequestEncoder(dataSource);
      
      if (encoder == null)
      {
        return null;
      }
      
      encoder.setClassBinding(joinClassInfo.getBinding());
      StringBuffer joinBuffer1 = new StringBuffer();
      StringBuffer joinBuffer2 = new StringBuffer();
      LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.SUM_ALIAS_COUNTS);
      requestInfo.setAliasContext(getRequestInfo().getDomain(),null,null);
      
      String joinTableAlias = encoder.computeTableAlias(joinTableName);      
      encoder.addTableAlias(null, joinTableName, joinTableAlias);

      // For a self-join on one table, the source side keeps the outer query's alias and the target
      // side gets a new alias, so the two ends of the link refer to different rows.
      if (_classBinding != null && _classBinding.getBinding() != null &&
          classBinding.getBinding().equals(_classBinding.getBinding()))
      {
        // Self-join
        String sharedTableName = classBinding.getBinding();
        String alias1 = requestInfo.getTableAlias(null, null, sharedTableName);      
        String alias2 = requestInfo.getTableAlias(joinClassInfo,targetRelation,sharedTableName);
        if (!alias1.equals(sharedTableName))
        {
          requestInfo.addTableAlias(null, joinClassInfo, sourceRelation, sharedTableName, alias1, true, false);
        }
        
        if (alias2.equals(sharedTableName))
        {
          // Not already computed, so create it.
          alias2 = computeTableAlias(sharedTableName);      
          requestInfo.addTableAlias(null, joinClassInfo, targetRelation, sharedTableName, alias2, true, false);
        }
        
        joinBuffer1.append(encoder.encodeJoinCondition(sourceRelation, _classBinding, joinTableName, 
          joinClassInfo));
          
        joinBuffer2.append(encoder.encodeJoinCondition(targetRelation, classBinding, joinTableName, 
          joinClassInfo));
        
      }
      else 
      {
      
        joinBuffer1.append(encoder.encodeJoinCondition(sourceRelation, _classBinding, joinTableName, 
          joinClassInfo));
          
        joinBuffer2.append(encoder.encodeJoinCondition(targetRelation, classBinding, joinTableName, 
          joinClassInfo));
      }
      
      // The link-class encoder is detached before the two halves are combined.
      clearChildRequestInfo(encoder);
      joinBuffer.append("(");
      joinBuffer.append(joinBuffer1);

      joinBuffer.append(") and (");
      joinBuffer.append(joinBuffer2);
      joinBuffer.append(")");
    }
    else if (daemon instanceof LyReverseDaemon)
    {
      getRequestInfo().getCurrentTask().addInfo("encodeDaemonJoinCondition LyReverseDaemon");
      LyReverseDaemon reverseDaemon = (LyReverseDaemon)daemon;
      String targetTableName = classBinding.getBinding();
      LyRelationFieldInfo reverseRelation = reverseDaemon.getReverseRelation();
      
      LyClass targetPeerClass = classBinding.getPeerClass();
      LyDataSource dataSource = getDataSource(targetPeerClass);
      LySqlRequestEncoder encoder = getRequestEncoder(dataSource);
      
      if (encoder == null)
      {
        return null;
      }
      
      encoder.setClassBinding(classBinding);
      LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.SUM_ALIAS_COUNTS);
      requestInfo.setAliasContext(null,null,null);
      String joinCondition = encoder.encodeJoinCondition(reverseRelation, _classBinding, targetTableName,
        targetClassInfo);
      clearChildRequestInfo(encoder);
      if (joinCondition == null)
      {
        return null;
      }
      
      joinBuffer.append(joinCondition);
    }
    
    // An empty buffer, meaning neither a join nor a reverse daemon, becomes null.
    String ret = joinBuffer.length() > 0 ? joinBuffer.toString() : null;
    
    getRequestInfo().getCurrentTask().addInfo("end encodeDaemonJoinCondition LyJoinDaemon");
    getRequestInfo().getCurrentTask().addSql(ret);
    return ret;

  }


  /**
   * Writes the target's id columns as alias.column. Composite ids are joined with +
   * 'LyObjectId.FIELD_SEP' + so the expression matches a packed id string, and with
   * convertToString each part goes through getToStringFunction.
   */
  protected String encodeIdFieldsForJoin(Vector<LyField> idFields, String tableName, LyClassInfo targetClassInfo, LyRelationFieldInfo fieldInfo, boolean convertToString)
  {
    StringBuffer buffer = new StringBuffer();
    
    int n = idFields.size();
    for (int i = 0; i < n; i++)
    { 
      String str  = tableName;
      LyColumnField field = (LyColumnField)idFields.elementAt(i);
      if (str == null)
      {
        str = getTableName(field);
      }
      
      // When no table can be found for a column, the target class's peer classes are added to
      // _joinPeerClasses and the lookup is retried.
      if (str == null)
      {
        _joinPeerClasses.addAll(getPeerClasses(targetClassInfo.getPeerClass()));
        str = getTableName(field);
      }
      
      if (i != 0)
      {
        buffer.append(" + '");
        buffer.append(LyObjectId.FIELD_SEP);
        buffer.append("' + ");
      }
      
      if (convertToString)
      {
        buffer.append(getToStringFunction()+"(");
      }
      getRequestInfo().addUsedClass(str);
      
      String targetClassInfoAlias = null;
      // A target on this encoder's own table uses the self-target alias, so it is not confused
      // with the outer row.
      if (_classBinding != null && _classBinding.getBinding() != null && 
        _classBinding.getBinding().equals(str))
      {
        targetClassInfoAlias = getTableAliasForSelfTargetRelationClass(null, targetClassInfo, fieldInfo, str);
      }
      else
      {
        targetClassInfoAlias = getRequestInfo().getTableAlias(targetClassInfo,fieldInfo,str);
      }
      
      buffer.append(QUOTE_CHAR_LEFT).append(targetClassInfoAlias).append(QUOTE_CHAR_RIGHT).append(".");
      buffer.append(QUOTE_CHAR_LEFT).append(field.getId()).append(QUOTE_CHAR_RIGHT);

      if (convertToString)
      {
        buffer.append(")");
      }
    }
    getRequestInfo().getCurrentTask().addInfo("encodeIdFieldsForJoin : targetClassInfo="+
      (targetClassInfo == null ? "null" : targetClassInfo.getId())+" fieldInfo="+
      (fieldInfo == null ? "null" : fieldInfo.getId()));
    getRequestInfo().getCurrentTask().addSql(buffer.toString());
    return buffer.toString();
  }
  
  /**
   * Returns the alias for the target side of a relation whose target table is this class's own
   * table. The first call creates and registers a new LY_n alias; later calls find it.
   */
  public String getTableAliasForSelfTargetRelationClass(String domain, LyClassInfo classInfo,
    LyFieldInfo fieldInfo, String tableName)
  {
    String tableAlias = getRequestInfo().getTableAlias(domain, classInfo, null, tableName, true, true);
    
    if (tableAlias.equals(tableName))
    {
      // Not already computed, so create it.
      tableAlias = computeTableAlias(tableName);      
      addTableAlias(classInfo, tableName, tableAlias, true, true);
      // When registered for a class info, the alias is also registered under the bare table name
      // if that table has no alias there yet.
      if (classInfo != null && 
        tableName.equals(getRequestInfo().getTableAlias(domain, null, null, tableName, true, true)))
      {
            // No classInfo and no fieldInfo: also register the alias under the table name alone,
            // as a target relation
            addTableAlias(null, tableName, tableAlias, false, true);   
      }
    }
    return tableAlias;
  }
  
  protected String getToStringFunction()
  {
    return "";
  }
  
  /**
   * Dispatches one filter expression. Join-daemon relations, and arrays of relations stored
   * through an array class, become join sub conditions. Reverse daemons go to
   * encodeReverseDaemonCondition (null here), unbound fields give null, and bound fields are
   * compared column by column.
   */
  protected String encodeCondition(LyFilterExpression expression, String tableName, 
    LyClassInfo classInfo)
  {
    if (expression == null)
    {
      return null;
    }
    
    getRequestInfo().getCurrentTask().addInfo("BEGIN encodeCondition (LyFilterExpression) : "+expression+" tableName="+tableName);

    LyFieldInfo fieldInfo = expression.getFieldInfo();
    LyFieldBinding fieldBinding = fieldInfo.getBinding();
    if (fieldInfo instanceof LyRelationFieldInfo)
    {
      LyRelationFieldInfo relationFieldInfo = (LyRelationFieldInfo)fieldInfo;
      LyInfoDaemon daemon = relationFieldInfo.getDaemon();
      if (daemon instanceof LyJoinDaemon)
      {
        LyJoinDaemon joinDaemon = (LyJoinDaemon)daemon;
        LyClassInfo joinClassInfo = joinDaemon.getJoinClass();
        LyRelationFieldInfo sourceRelation = joinDaemon.getSourceRelation();
        LyRelationFieldInfo targetRelation = joinDaemon.getTargetRelation();
        return encodeJoinCondition(expression, joinClassInfo, sourceRelation, targetRelation, 
          tableName, classInfo);
      }
      else if (daemon instanceof LyReverseDaemon)
      {
        return encodeReverseDaemonCondition(expression, (LyReverseDaemon)daemon, relationFieldInfo, 
          tableName, classInfo);
      }
    }
    else if (fieldInfo instanceof LyArrayFieldInfo)
    {
      LyArrayFieldInfo arrayFieldInfo = (LyArrayFieldInfo)fieldInfo;
      LyInfoDaemon daemon = arrayFieldInfo.getDaemon();
      LyFieldInfo internFieldInfo = arrayFieldInfo.getFieldInfo();
      if (internFieldInfo instanceof LyRelationFieldInfo && daemon instanceof LyArrayDaemon)
      {
        LyArrayDaemon arrayDaemon = (LyArrayDaemon)daemon;
        LyClassInfo arrayClassInfo = arrayDaemon.getArrayClassInfo();
        // The array class's first field is taken as the source relation and its second as the
        // target.
        LyRelationFieldInfo sourceRelation = (LyRelationFieldInfo)arrayClassInfo.getFieldInfo(0);
        LyRelationFieldInfo targetRelation = (LyRelationFieldInfo)arrayClassInfo.getFieldInfo(1);
        return encodeJoinCondition(expression, arrayClassInfo, sourceRelation, targetRelation, 
          tableName, classInfo);
      }
    }
    
    if (fieldBinding == null)
    {
      return null;
    }
    
    // A field stored in several columns becomes one condition per column of this class. The
    // conditions are joined with and, or with or when inverted, since not(a and b) is (not a) or
    // (not b).
    if (fieldBinding instanceof LyFieldsBinding)
    {
      LyField[] peerFields = _classBinding.getPeerFields(fieldInfo);
      int n = peerFields == null ? 0 : peerFields.length;
      Class[] classes = new Class[n];
      int i = 0;
      while (i < n)
      {
        classes[i] = peerFields[i].getValueClass();
        i++;
      }
      Object value = expression.getValue();
      // getPeerValues splits the value into one value per column, converted to each column's
      // class.
      Object[] fieldValues = fieldInfo.getPeerValues(value, classes, null);
      StringBuffer result = new StringBuffer();
      result.append("((");
      i = 0;
      boolean added = false;
      while (i < n)
      {
        String id = peerFields[i].getId();
        if (_class.getField(id) != null)
        {
          if (added)
          {
            if (expression.isInverted())
            {
              result.append(") or (");
            }
            else
            {
              result.append(") and (");
            }
          }
          added = true;
          result.append(encodeCondition(expression, peerFields[i], 
            fieldValues != null ? fieldValues[i] : null, tableName, classInfo));
        }
        i++;
      }
      result.append("))");
      getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyFilterExpression)");
      getRequestInfo().getCurrentTask().addSql(result.toString());
      return result.toString();
    }
    else
    {
      // A single-column field that is not present in this class's table gives no condition.
      LyField peerField = _classBinding.getPeerField(fieldInfo);
      if (peerField == null)
      {
        return null;
      }
      
      String id = peerField.getId();
      if (_class.getField(id) == null)
      {
        return null;
      }
      
      Object value = expression.getValue();
      getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyFilterExpression)");
      return encodeCondition(expression, peerField, value, tableName, classInfo);
    }
  }


    /**
     * Encodes the join condition for a join on the class and the value of the passed filter expression.
     * @param expression filter expression.
     * @param joinClassInfo information on the class for which we define the join.
     * @param sourceRelation source relation for the join.
     * @param targetRelation target relation for the join.
     * @param tableName name of sql table for class with relation sourceRelation.
     * @param classInfo Information on the current class.
     * @return the information about the sub where clause on the joined class (if any) for join on the specified class.
     */
    protected String encodeJoinCondition(LyFilterExpression expression, LyClassInfo joinClassInfo, LyRelationFieldInfo sourceRelation, LyRelationFieldInfo targetRelation, String tableName, LyClassInfo classInfo) {
        // Get informations about class to join.
        LyClassBinding joinClassBinding = joinClassInfo.getBinding();
        // With a null value, the condition becomes a count over the link table: ((SELECT COUNT(*)
        // from link where <join>)=0) for an empty relation, or >0 when inverted. Otherwise the
        // expression is rewritten on the link class's target relation and encoded with exists /
        // not exists sub selects, as traced below.
        String joinTableName = joinClassBinding.getBinding();
        LyClass joinPeerClass = joinClassInfo.getBinding().getPeerClass();
        LyDataSource dataSource = getDataSource(joinPeerClass);

        // Get value filter expression.
        Object value = expression.getValue();
        // LySqlRequestEncoder of the join class.
        LySqlRequestEncoder encoder = getRequestEncoder(dataSource);
        // A link class served by another provider gives no condition.
        if (encoder == null) return null;
        StringBuffer result;
        result = new StringBuffer();

        encoder.setClassBinding(joinClassInfo.getBinding());
        LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.SUM_ALIAS_COUNTS);
        requestInfo.setAliasContext(getRequestInfo().getDomain(), null, null);

        LyFilterExpression beginExpression = expression;
        if (value == null) {
            // join condition (where of sub request)
            String condition = encoder.encodeJoinCondition(sourceRelation, _classBinding, joinTableName, joinClassInfo);
            // Of the tables the join condition used, the link table is written inside the sub
            // select and dropped from the outer list; the others stay used by the outer query.
            ArrayList<String> newUsedClassesList = requestInfo.getCurrentUsedClasses();
            requestInfo.clearCurrentUsedClasses();
            if(condition != null){
                result.append("(");
                result.append("(SELECT COUNT(*) from ");
                String tableNameCurrent;
                boolean found = false;
                for(int i=0;i<newUsedClassesList.size();i++){
                    tableNameCurrent = newUsedClassesList.get(i);
                    if(!tableNameCurrent.equals(joinTableName)){
                        requestInfo.addUsedClass(tableNameCurrent);
                    }
                    else{
                        if(found) result.append(',');
                        result.append(tableNameCurrent);
                        found = true;
                    }
                }
                result.append(" where ").append(condition);
                if(expression.isInverted()) result.append(")>0");
                else result.append(")=0");
                result.append(")");
            }
        } else {
            // get encoded where condition.
            if (encoder.getRequestInfo().getDomain() != null && encoder.getRequestInfo()._lockAliasCount &&
                    encoder.getRequestInfo().getDomain().equals("LyFilterRelationDomain")) {
                // Inside the relation domain with locked aliases, the existing aliases are
                // registered for the source relation and for the link table, with the lock lifted
                // around each registration.
                String alias = encoder.getRequestInfo().getTableAlias(joinClassInfo, targetRelation, tableName);
                if (!tableName.equals(alias)) {
                    encoder.getRequestInfo()._lockAliasCount = false;
                    encoder.getRequestInfo().addTableAlias(null, joinClassInfo, sourceRelation, tableName, alias, true, false);
                    encoder.getRequestInfo()._lockAliasCount = true;
                }
                alias = encoder.getRequestInfo().getTableAlias(joinClassInfo, targetRelation, joinTableName);
                if (!joinTableName.equals(alias)) {
                    encoder.getRequestInfo()._lockAliasCount = false;
                    encoder.getRequestInfo().addTableAlias(null, joinClassInfo, null, joinTableName, alias, true, false);
                    encoder.getRequestInfo()._lockAliasCount = true;
                }
            }
            String condition = encoder.encodeJoinCondition(sourceRelation, _classBinding, joinTableName, joinClassInfo);
            // changer le champ de la relation par le champ de la classe jointe cible.
            //  => pour encoder la condition d'égalité sur les clés.
            expression = expression.cloneFilterExpression();
            // The clone leaves the caller's expression unchanged while the copy is moved onto the
            // target relation.
            expression.setFieldInfo(targetRelation);
            beginExpression = expression;
            // get encoded condition (where clause of sub request).
            LyFilter filterElement = null;
            // For a single-valued target with CONTAINS or EQUALS, each value becomes an EQUALS
            // expression, and several values are gathered in an OR filter. Values [5, 9] give
            // OR(target=5, target=9); a single value leaves filterElement null and just rewrites
            // the expression.
            if(!targetRelation.isMultiple() && (expression.getCondition()==LyFilterExpression.Condition.CONTAINS || expression.getCondition()==LyFilterExpression.Condition.EQUALS)) {
                Object expValue = expression.getInitValue();
                Object[] expValueArray;
                if(!(expValue instanceof Object[])){
                    expValueArray = new Object[]{expValue};
                }
                else{
                    expValueArray = (Object[]) expValue;
                }
                // construit un filtre "ou" si plusieurs valeurs, sinon une expression élémentaire
                if(expValueArray.length>1) filterElement = new LyFilter(LyFilter.Type.OR);
                for (int i=0;i<expValueArray.length;i++){
                    expression = new LyFilterExpression(targetRelation, expression.isInverted(), LyFilterExpression.Condition.EQUALS, expValueArray[i], expression.getModifiers());
                    if(filterElement!=null) {
                        filterElement.addElement(expression);
                    }
                    value = expression.getValue();
                }
            }

            LyFieldBinding fieldBinding = targetRelation.getBinding();
            String fieldCondition;
            // Multi-column target: each value is tested as an and over its columns, and the
            // per-value tests are joined with or, in parentheses when there are several values.
            if (fieldBinding instanceof LyFieldsBinding) {
                LyField[] peerFields = joinClassBinding.getPeerFields(targetRelation);
                int n = peerFields == null ? 0 : peerFields.length;
                Class[] classes = new Class[n];
                for (int i = 0; i < n; i++) classes[i] = peerFields[i].getValueClass();
                Object[] values;
                if (value instanceof Object[]) values = (Object[]) value;
                else values = new Object[]{value};
                StringBuffer buffer = new StringBuffer();
                int nv = values.length;
                if (nv > 1) buffer.append("(");
                /*
                * Opération liés au tableau des valeurs IDs
                */
                for (int v = 0; v < nv; v++) {
                    Object[] fieldValues = targetRelation.getPeerValues(values[v], classes, null);
                    if (v > 0) buffer.append(") or (");
                    buffer.append("(");
                    boolean added = false;
                    for (int i = 0; i < n; i++) {
                        String id = peerFields[i].getId();
                        if (joinPeerClass.getField(id) == null) {
                            continue;
                        }
                        if (added) buffer.append(") and (");
                        else added = true;
                        buffer.append(encodeCondition(expression, peerFields[i], fieldValues != null ? fieldValues[i] : null, joinTableName, classInfo));
                    }
                    buffer.append(")");
                }
                if (nv > 1) buffer.append(")");
                fieldCondition = buffer.toString();
            } else {
                LyField peerField = joinClassBinding.getPeerField(targetRelation);
                if (filterElement!=null){
                    fieldCondition = encoder.encodeCondition(filterElement, joinTableName, classInfo);
                }
                else
                    fieldCondition = encoder.encodeCondition(expression, peerField, value, joinTableName, classInfo);
            }

            // For an inverted list, each value becomes "not exists (link row with that target)",
            // and these are joined with or. For EQUALS, an extra "exists (link row whose target is
            // none of them)" is ORed in, so the relation differs from the set when a value is
            // missing or another one is present.
            if (expression.isInverted()) {
                if(filterElement!=null){
                    String oppositeSelectCondition;
                    for(int i=0;i<filterElement.getSize();i++) {
                    oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, true, true, joinTableName, filterElement.getElement(i),
                            dataSource,encoder,sourceRelation,targetRelation,joinTableName,joinClassInfo);
                    if(i>0) result.append(" or");
                    result.append(" ").append(oppositeSelectCondition);
                    }
                    if(beginExpression.getCondition()==LyFilterExpression.Condition.EQUALS){
                        LyFilter filter = new LyFilter(LyFilter.Type.AND);
                        for(int i=0;i<filterElement.getSize();i++) {
                            LyFilterExpression filterExpression = (LyFilterExpression) filterElement.getElement(i);
                            filter.addElement(filterExpression);
                        }
                        oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, false, false, joinTableName, filter,
                                dataSource,encoder,sourceRelation,targetRelation,joinTableName,joinClassInfo);
                        result.append(" or ").append(oppositeSelectCondition);
                    }

                }
                else {
                    // An inverted single CONTAINS becomes "not exists (link row whose target is
                    // the value)".
                    if(beginExpression.getCondition()==LyFilterExpression.Condition.CONTAINS) {
                        String oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, true, true, joinTableName, beginExpression,
                                dataSource,encoder,sourceRelation,targetRelation,joinTableName,joinClassInfo);
                        result.append(oppositeSelectCondition);
                    }
                    else if (beginExpression.getCondition() == LyFilterExpression.Condition.CONTAINS) {
                        String oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, true, true, joinTableName, beginExpression,
                                dataSource,encoder,sourceRelation,targetRelation,joinTableName,joinClassInfo);
                        result.append(oppositeSelectCondition);
                    }
                }
            } else {
                // For a list, each value needs "exists (link row with that target)", and these are
                // joined with and. For EQUALS, "not exists (link row whose target is none of the
                // values)" is added, so the relation holds exactly the given set. For [5, 9]:
                // exists ...=5 and exists ...=9 and not exists (...<>5 and ...<>9).
                if(filterElement!=null){
                    String oppositeSelectCondition;
                    for(int i=0;i<filterElement.getSize();i++) {
                        oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, false, false, joinTableName, filterElement.getElement(i),
                                dataSource,encoder,sourceRelation,targetRelation,joinTableName,joinClassInfo);
                        if(i>0) result.append(" and"); // merge les conditions restantes avec and
                        result.append(" ").append(oppositeSelectCondition);
                    }
                    if(beginExpression.getCondition()==LyFilterExpression.Condition.EQUALS){
                        oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, true, true, joinTableName, filterElement,
                                dataSource,encoder,sourceRelation,targetRelation,joinTableName,joinClassInfo);
                        result.append(" and ").append(oppositeSelectCondition);
                    }
                }
                else {
                    // A single value gives (join) and (target test). For EQUALS, "not exists (link
                    // row with another target)" is added, so the relation holds only that value.
                    if(condition!=null) {
                        result.append("(");
                        result.append(condition);
                        result.append(")");
                    }
                    if(fieldCondition!=null) {
                        result.append(" and (");
                        result.append(fieldCondition);
                        result.append(")");
                    }
                    if (!expression.isInverted()) {
                        if (beginExpression.getCondition() == LyFilterExpression.Condition.EQUALS) {
                            String oppositeSelectCondition = encodeOppositeSelectForJoinCondition(joinClassBinding, true, true, joinTableName, beginExpression,
                                    dataSource, encoder, sourceRelation, targetRelation, joinTableName, joinClassInfo);
                            result.append(" and ").append(oppositeSelectCondition);
                        }
                    }
                }
            }
        }
        // Once past the encoder check, the link-class encoder is detached on every path, and an
        // empty result becomes null.
        clearChildRequestInfo(encoder);
        return result.length() > 0 ? result.toString() : null;
    }

    /**
     * Encodes an "exists" (or "not exists") sub request on the join class, linked to the source relation
     * and filtered by the passed filter element.
     * @param joinClassBinding binding of the join class.
     * @param notExists true to encode "not exists" instead of "exists".
     * @param revertExpression true to invert the expressions of the filter element.
     * @param joinTableName name of the join table.
     * @param filterElement the filter element to encode.
     * @param dataSource data source of the join class.
     * @param encoder encoder of the join class.
     * @param sourceRelation source relation for the join.
     * @param targetRelation target relation for the join.
     * @param tableName name of the table used for the alias lookup.
     * @param joinClassInfo information on the join class.
     * @return the encoded sub request condition.
     */
    protected String encodeOppositeSelectForJoinCondition(LyClassBinding joinClassBinding, boolean notExists, boolean revertExpression, String joinTableName, LyFilterElement filterElement,
            LyDataSource dataSource, LySqlRequestEncoder encoder, LyRelationFieldInfo sourceRelation, LyRelationFieldInfo targetRelation, String tableName, LyClassInfo joinClassInfo) {
        // Builds "[not] exists (select link source columns from link where (<join to the outer
        // row> and <filter>))". The filter is encoded as a full select on the link class, and the
        // join condition is spliced in right after that select's first "where (". With
        // revertExpression, each expression becomes an EQUALS on the target relation with its
        // inverted flag flipped, and AND and OR are swapped, which negates the filter.
        StringBuffer result = new StringBuffer();
        LyField[] peerFields = joinClassBinding.getPeerFields(sourceRelation);
        int n = peerFields==null ? 0 : peerFields.length;
                Vector<LyField> sourceidFields = new Vector<LyField>();
                StringBuffer idFieldsCondition = new StringBuffer();
                // The sub select's columns are the link's peer columns for the source relation,
                // read from joinClassBinding.
                for (int i=0; i<n; i++) {
                    sourceidFields.add(peerFields[i]);
                    if (i>0) {
                        idFieldsCondition.append(", ");
                    }
                    if(joinTableName!=null) {
                        idFieldsCondition.append(joinTableName).append('.');
                    }
                    idFieldsCondition.append(peerFields[i].getId());
                }
        LyFilter oppositeFilter = new LyFilter();
        if(revertExpression){
            if(filterElement instanceof LyFilter){
                LyFilter filter = (LyFilter) filterElement;
                oppositeFilter = new LyFilter((filter.getType()== LyFilter.Type.AND) ? LyFilter.Type.OR : LyFilter.Type.AND);
                for(int i=0;i<filter.getSize();i++) {
                    LyFilterExpression filterExpression = (LyFilterExpression) filter.getElement(i);
                    LyFilterExpression revertedExpression = new LyFilterExpression(targetRelation, !filterExpression.isInverted(), LyFilterExpression.Condition.EQUALS,
                            filterExpression.getInitValue(), filterExpression.getModifiers());
                    oppositeFilter.addElement(revertedExpression);
                }
            }
            else{
                LyFilterExpression filterExpression = (LyFilterExpression) filterElement;
                LyFilterExpression revertedExpression = new LyFilterExpression(targetRelation, !filterExpression.isInverted(), LyFilterExpression.Condition.EQUALS,
                        filterExpression.getInitValue(), filterExpression.getModifiers());
                oppositeFilter.addElement(revertedExpression);
            }
        }
        else{
            if(filterElement instanceof LyFilter){
                oppositeFilter = (LyFilter) filterElement;
            }
            else{
                oppositeFilter.addElement(filterElement);
            }
        }
        LySqlRequestEncoder subEncoder = encoder.getRequestEncoder(dataSource);
        LySqlRequestInfo subRequestInfo = encoder.setChildRequestInfo(subEncoder, LySqlRequestInfo.Join.NOTHING);
        subEncoder.setClassBinding(encoder.getClassBinding());
        // In the relation domain, the outer alias of the table is registered in the sub select and
        // marked ignored in its from clause, so references to it point to the outer query.
        if (encoder.getRequestInfo().getDomain() != null && encoder.getRequestInfo()._lockAliasCount &&
                encoder.getRequestInfo().getDomain().equals("LyFilterRelationDomain")) {
            String alias = encoder.getRequestInfo().getTableAlias(joinClassInfo, targetRelation, tableName);
            if (!tableName.equals(alias)) {
                subEncoder.addTableAlias(null, tableName, alias);
                subEncoder.addTableAlias(null, tableName, alias);
                subRequestInfo.setIgnoreInSelectFrom(tableName,alias,true);            }
        }
        // The sub select's own link table gets a fresh alias.
        String tableAlias = computeTableAlias(joinTableName);
        subEncoder.addTableAlias(null,joinTableName, tableAlias);
        String oppositeSelect = subEncoder.encodeSelectRequest(null, null, sourceidFields, null, oppositeFilter,-1);
        String condition2 = subEncoder.encodeJoinCondition(sourceRelation, _classBinding, joinTableName, null);
        // Splice point just after the sub select's "where (".
        int n1 = oppositeSelect.indexOf("where (") + "where (".length();
        if(notExists) {
            result.append("not ");
        }
        result.append("exists ")
            .append("(").append(oppositeSelect.substring(0, n1)).append(condition2).append(" and ")
            .append(oppositeSelect.substring(n1))
            .append(")");
        encoder.clearChildRequestInfo(subEncoder);

        // For not exists, and for anything other than a plain equality, the link table appears
        // only inside the sub select, so it is removed from the outer used-table list.
        boolean removeUsedClass = notExists;
        if(filterElement instanceof LyFilterExpression){
            LyFilterExpression exp = (LyFilterExpression) filterElement;
            if(exp.getCondition().equals(LyFilterExpression.Condition.EQUALS) && !exp.isInverted()) removeUsedClass = false;
        }
        if(removeUsedClass)
            getRequestInfo().removeUsedClass(encoder.getTableName(encoder.getDataClass()));
        return result.toString();
    }

    /**
     * The base version returns null, so encodeCondition(LyFilter) drops a filter on a
     * reverse-daemon relation and marks the response unfiltered.
     */
    protected String encodeReverseDaemonCondition(LyFilterExpression expression, LyReverseDaemon reverseDaemon, LyRelationFieldInfo relationFieldInfo, String tableName, LyClassInfo classInfo) {
        return null;
    }

    /**
     * Returns the tables aliases and the conditions to join referenced entities for the specified sort relations.
     * The information is given as a list of arrays of five strings. Each array holds:
     * - the binding of the relation class,<br>
     * - the join condition (including the union conditions, if any),<br>
     * - the alias of the relation class table (null when multipleClasses is false),<br>
     * - the peer table name,<br>
     * - the alias of the peer table.<br>
     *
     * @param sort         sort information.
     * @param isUnion      flag to say if table aliases have to be computed.
     * @param aliases      map to store the relation tables aliases. The keys are the relations.
     *
     * @return a list of arrays of five strings, or null if there is no relation in the sort.
     */
    protected String[][] encodeRelationSortCondition(LySort sort, boolean isUnion, Map<LyField, String> aliases) {
        // Supports null sort.
        if (sort == null) return null;

        // Relation fields of the sort.
        LyInfoList<LyRelationFieldInfo> relations = getNameRelationSort(sort);
        if (relations == null || relations.getSize() == 0) return null;

        // Get tables aliases and join conditions for the relations.
        int n = relations.getSize();
        // One row per name-sorted relation, filled in the order the javadoc lists.
        // encodeSelectRequest matches each row's table [3] and alias [4] against the tables it
        // writes, to place the left join.
        String[][] conditions = new String[n][5];
        for (int i = 0; i < n; i++) {
            // Get relation information.
            Vector<String> unions = null;
            LyRelationFieldInfo relation = relations.getInfo(i);
            LyClass peerClass = getPeerClass(relation, _classBinding);
            String tableName = peerClass.getName();
            LyClassInfo classInfo = relation.getClassInfo(0);
            LyClassBinding classBinding = classInfo.getBinding();


            // Compute the tables aliases.
            String alias = null;
            // With isUnion, a fresh LY_n alias is computed for the target class on every call.
            if (isUnion) {
                LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>();
                classes.addInfo(classInfo);
                computeTableAliases(classes);
                alias = getTableAlias(classInfo, classBinding.getBinding());
            }

            // Store alias name and join condition.
            conditions[i][0] = classBinding.getBinding();
            conditions[i][1] = encodeJoinCondition(relation, classBinding, tableName, classInfo);
            conditions[i][2] = alias;
            conditions[i][3] = tableName;
            conditions[i][4] = getTableAlias(classInfo, tableName);
            // The relation maps to its alias (null without isUnion), so order by terms on its name
            // fields can use it.
            aliases.put(relation, alias);

            // For union-bound targets, the union's tie conditions, limited to tables already used,
            // are appended: (join and u1) for one, (join and (u1 or u2)) for several.
            for (int j = 0; j < relation.getClassInfoCount(); j++) {
                classInfo = relation.getClassInfo(j);
                classBinding = classInfo.getBinding();
                if (classBinding instanceof LyUnionBinding) {
                    LySqlRequestEncoder encoder = getRequestEncoder(getDataSource(classBinding.getPeerClass()), false);
                    encoder.setClassBinding(classBinding);

                    encoder.setJoinPeerClasses(getPeerClasses(classBinding.getPeerClass()));

                    LySqlRequestInfo requestInfo = setChildRequestInfo(encoder, LySqlRequestInfo.Join.NEW_ALIAS_ONLY);
                    requestInfo.setAliasContext(null, classInfo, null);

                    String unionCondition = encoder.encodeCondition((LyUnionBinding) classBinding, classInfo, true);
                    clearChildRequestInfo(encoder);
                    if (unionCondition != null && unionCondition.trim().length() > 0) {
                        if (unions == null) {
                            unions = new Vector<String>();
                        }
                        unions.add(unionCondition);
                    }
                }

            }
            if (unions != null) {
                StringBuffer string = new StringBuffer();
                string.append('(').append(conditions[i][1]).append(" and ");
                if (unions.size() > 1) {
                    string.append('(');
                }
                for (int j = 0; j < unions.size(); j++) {
                    if (j > 0) {
                        string.append(" or ");
                    }
                    string.append(unions.get(j));
                }
                if (unions.size() > 1) {
                    string.append(')');
                }
                string.append(')');
                conditions[i][1] = string.toString();
            }

        }
        return conditions;
    }

    /**
     * Looks the data source up by peer class id. If the application throws IllegalStateException
     * for a union class, the first member's data source is used, then the second's; for other
     * classes the result is null.
     */
    protected LyDataSource getDataSource(LyClass peerClass) {
        LyDataSource dataSource = null;
        LyApplication application = _provider.getApplication();

        try{
            dataSource = application.getDataSource(peerClass.getId());
        }
        catch (IllegalStateException e){
            if(peerClass instanceof LyUnionClass){
                LyUnionClass unionClass = (LyUnionClass) peerClass;
                LyUnionBinding binding = unionClass.getUnionBinding();
                dataSource = (getDataSource(binding.getClassBinding1().getPeerClass()));
                if(dataSource==null){
                  dataSource = (getDataSource(binding.getClassBinding2().getPeerClass()));
                }
            }
        }
        return dataSource;
    }


    /**
     * Returns the sql request encoder for a data source.
     *
     * @param dataSource data source.
     * @param assignJoinPeerClasses flag to specify if we assign the  join peer classes.
     *
     * @return the sql request encoder for the data source, or null if the classes are managed by different data providers.
     */
    protected LySqlRequestEncoder getRequestEncoder(LyDataSource dataSource, boolean assignJoinPeerClasses) {
        // Check that all the peer classes are managed by this data provider.
        LyClass peerClass = dataSource.getDataClass();
        // Returns null when any peer class of the data source's class belongs to another provider,
        // since one SQL statement cannot span two providers; callers then leave that part of the
        // filter or sort out.
        Collection<LyClass> peerClasses = getPeerClasses(peerClass);

        for (Iterator<LyClass> i = peerClasses.iterator(); i.hasNext(); ) {
            peerClass = i.next();
            dataSource = peerClass.getDataSource();
            LyDataProvider dataProvider = dataSource.getDataProvider();
            if (_provider != dataProvider) {
                LyEnvironment environment = getEnvironment();
                if (environment.isDebugLevel(LyEnvironment.DEBUG_DBMS)) {
                    environment.logOut("Trying to create an sql command on classes managed by different data providers. "
                            + "Filter on class \"" + getTableName(_class) + "\" is ignored in the sql encoder.");
                }
                return null;
            }
        }
        // With assignJoinPeerClasses, the returned encoder receives this encoder's join peer
        // classes.
        LySqlRequestEncoder encoder = (LySqlRequestEncoder) _provider.getRequestEncoder(dataSource);

        if (assignJoinPeerClasses && _joinPeerClasses != null) {
            encoder.setJoinPeerClasses(_joinPeerClasses);
        }
        return encoder;
    }

    protected ArrayList<LyClass> getPeerClasses(LyClass cls) {
        ArrayList<LyClass> result = new ArrayList<LyClass>();
        Collection<LyClass> result1;
        Collection<LyClass> result2;

        if (cls instanceof LyUnionClass) {
            LyUnionBinding unionBinding = ((LyUnionClass) cls).getUnionBinding();

            LyClassBinding cls1Binding = unionBinding.getClassBinding1();
            LyClass cls1 = cls1Binding.getPeerClass();
            result1 = getPeerClasses(cls1);

            result.addAll(result1);

            LyClassBinding cls2Binding = unionBinding.getClassBinding2();
            LyClass cls2 = cls2Binding.getPeerClass();
            result2 = getPeerClasses(cls2);

            result.addAll(result2);
        }
        else {
            result.add(cls);
        }
        return result;
    }

	
	protected ArrayList<LyBinding> getPeerBindings(LyBinding binding) {
		ArrayList<LyBinding> result = new ArrayList<LyBinding>();
		if (binding instanceof LyUnionBinding) {
			LyUnionBinding unionBinding = (LyUnionBinding)binding;
			LyClassBinding cls1Binding = unionBinding.getClassBinding1();
			Collection<LyBinding> result1 = this.getPeerBindings(cls1Binding);
			result.addAll(result1);
			
			LyClassBinding cls2Binding = unionBinding.getClassBinding2();
			Collection<LyBinding> result2 = this.getPeerBindings(cls2Binding);
			result.addAll(result2);
		}
		else {
			result.add(binding);
		}
		return result;
	}	
	
	protected LySqlRequestEncoder getRequestEncoder(LyDataSource dataSource) {
		return this.getRequestEncoder(dataSource, true);
	}
	
	protected String encodeCondition(LyFilterExpression expression
						  ,LyField peerField, Object value
						  ,String tableName, LyClassInfo classInfo) {
		this.getRequestInfo().getCurrentTask().addInfo("BEGIN encodeCondition (LyFilterExpression 2) : "+expression);
		LyFieldInfo fieldInfo = expression.getFieldInfo();
		LyFilterExpression.Condition aCondition = expression.getCondition();
		boolean inverted = expression.isInverted();
		String id = peerField.getId();
		StringBuffer result = null;
		String values = null;
		boolean caseSensitive = expression.isCaseSensitive();
		// Ignore accent
		LyEnvironment environment = this.getEnvironment();
		boolean ignoreAccent = environment != null 
							   && environment.testResource("LY_IGNORE_TEXT_ACCENT");
		// Without case-sensitivity support, comparisons are always treated as case sensitive
		if (!this.supportCaseSensitive()) {
			caseSensitive = true;
		}
		if (ignoreAccent
				&& LyTextFieldInfo.class.isInstance(fieldInfo)
				&& String.class.isInstance(value)) {
			value = LyString.getSimpleString((String)value);
		}
		//Traitement des cas particuliers
		if (LyRelationFieldInfo.class.isInstance(fieldInfo) 
   		    && Object[].class.isInstance(value)) {
			LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
			values = "";
			if (relation.isOrdered()) {
				values = this.getSqlValue((LyColumnField) peerField, value, 1);
			}			
		}
		else if (value instanceof BitSet) {
			if (aCondition == LyFilterExpression.Condition.CONTAINS) {
				values = "";
			}
			else {
				Class peerValueClass = peerField.getValueClass();
				values = fieldInfo.getPeerValue(value, peerValueClass, null).toString();
			}
		}
		else if (value instanceof Date) {
			values = this.getSqlValue((LyColumnField) peerField
					, value, 0);
		}		
		else if (value instanceof Boolean) {
			values = this.getSqlValue((LyColumnField) peerField
					, value, 3);
		}
		else if (value instanceof  Number
				 	// numbers of choice fields go through the general case
					 && !(fieldInfo instanceof LyChoiceFieldInfo)) {
			values = this.getSqlValue((LyColumnField)peerField, value
					, 4);
		}
		// cas general
		else {
			Object matchValue = fieldInfo.getPeerValue(value, String.class, null);
			values = (String)matchValue;
			values = this.getSqlValue((LyColumnField) peerField, values
					, 2);
		}
		if (tableName == null) {
			tableName = this.getTableName(peerField);
		}
		if (tableName == null) {
			tableName = this.getTableName(_class);
		}
		// modifier du champ si on doit tenir compte de la
		// langue de travail
		if ((fieldInfo instanceof LyTextFieldInfo)
		        && ((LyTextFieldInfo)fieldInfo).isMultilingual() &&
		        !expression.hasModifier((short) 4)) {
			LyApplication application = _provider.getApplication();
			LyDataSession currentSession = application.getCurrentSession();
			String lang = currentSession.getEnvironment().getLanguage();
			id = this.getSelectedLangField(lang, peerField, tableName, false);
			if (id == null) {
				// no language selection available: use the plain column
				id = peerField.getId();
				if (tableName != null) {
					id = QUOTE_CHAR_LEFT
							+this.getTableAlias(classInfo, tableName)
							+QUOTE_CHAR_RIGHT+"."
							+QUOTE_CHAR_LEFT+id+QUOTE_CHAR_RIGHT;
				}
			}
			if (tableName != null) {
				this.getRequestInfo().addUsedClass(tableName);
			}
		}
		else if (tableName != null) {
			// traitement du nom complet d'un champ
			id = QUOTE_CHAR_LEFT
					+this.getTableAlias(classInfo, tableName)
					+QUOTE_CHAR_RIGHT+"."
					+QUOTE_CHAR_LEFT+id+QUOTE_CHAR_RIGHT;
			this.getRequestInfo().addUsedClass(tableName);		
		}
		// Traitement des cas particuliers suivant l'operateur
		if (values == null
				// gestion du is null
				&& aCondition == LyFilterExpression.Condition.EQUALS) {
			result = new StringBuffer();
			result.append(id);
			if (inverted) {
				result.append(" is not null");
			}
			else {
				result.append(" is null");
			}			
		}
		// always false condition
		else if (values == null && inverted &&
		             (aCondition == LyFilterExpression.Condition.CONTAINS ||
		              aCondition == LyFilterExpression.Condition.STARTS_WITH ||
		              aCondition == LyFilterExpression.Condition.ENDS_WITH)) {
		    result = new StringBuffer();
		    result.append(id);
		    result.append(" is not null and ");
		    result.append(id);
		    result.append(" is null");
		}
		else if (values != null) {
			result = new StringBuffer();
			if (aCondition == LyFilterExpression.Condition.STARTS_WITH) {
				if (inverted) {
					result.append("not(");
				}
				
				if (!caseSensitive) {
					result.append("lower(");
				}
				result.append(id);
				if (!caseSensitive) {
					result.append(")");
				}
				result.append(" like '");
				String valStrEncoded;
				if (!caseSensitive) {
				    valStrEncoded = value.toString().toLowerCase();
				} else {
				    valStrEncoded = value.toString();
				}
				valStrEncoded = this.encodeLikeCondition(valStrEncoded);
				result.append(valStrEncoded);
				result.append("%'");
				if (_escapeSequence != null) {
					result.append(_escapeSequence);
				}
				_escapeSequence = null;			
				
				
				if (inverted) {
					result.append(")");
					result.append(" or ")
					      .append(id)
					// au cas le champs n'est pas rempli, ca retourne true aussi
					      .append(" is null ");
				}
			}
			else if (aCondition == LyFilterExpression.Condition.ENDS_WITH) {
				if (inverted)
					result.append("not(");
				
				if (!caseSensitive) {
					result.append("lower(");
				}
				result.append(id);
				if (!caseSensitive) {
					result.append(")");
				}
				result.append(" like '%");
				String valStrEncoded;
				if (!caseSensitive) {
				  valStrEncoded = value.toString().toLowerCase();
				} else {
				  valStrEncoded = value.toString();
				}
				valStrEncoded = this.encodeLikeCondition(valStrEncoded);
				result.append(valStrEncoded);
				result.append("'");
				if (_escapeSequence != null) {
					result.append(_escapeSequence);
				}
				_escapeSequence = null;				
				
				
				if (inverted) {
					result.append(")");
					result.append(" or ")
					      .append(id)
					// au cas le champs n'est pas rempli, ca retourne true aussi
					      .append(" is null ");
				}
			}
			else if (aCondition == LyFilterExpression.Condition.CONTAINS) {
				if (inverted) {
					result.append("not(");
				}
				
				if (LyRelationFieldInfo.class.isInstance(fieldInfo) 
				    && Object[].class.isInstance(value)) { 
				    LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
					if (!relation.isOrdered()) {
						Object[] values0 = (Object[])value;
						// each value may be first, in the middle, last or alone in the separated list
						for (int k=0; k<values0.length; k++) {
							String s = values0[k].toString();
							s = this.encodeLikeCondition(s);
							
							result.append("(");
									result.append("(").append(id).append(" like '").append(s).append(_valueSep).append("%'");
									if (_escapeSequence != null) {
										result.append(_escapeSequence);
									}
									_escapeSequence = null;
									result.append(") or ");
									result.append("(").append(id).append(" like '%").append(_valueSep).append(s).append(_valueSep).append("%'");
									if (_escapeSequence != null) {
										result.append(_escapeSequence);
									}
									_escapeSequence = null;
									result.append(") or ");
									result.append("(").append(id).append(" like '%").append(_valueSep).append(s).append("'");
									if (_escapeSequence != null) {
										result.append(_escapeSequence);
									}
									_escapeSequence = null;
									result.append(") or ");
									result.append("(").append(id).append(" like '").append(s).append("'");
									if (_escapeSequence != null) {
										result.append(_escapeSequence);
									}
									_escapeSequence = null;
							result.append("))");
							if (k != values0.length-1) {
								result.append(" and ");
							}
						}
					}
					else {
						Object[] orderedValues = (Object[])value;
						StringBuffer rawValues = new StringBuffer();
						for (int k=0; k<orderedValues.length; k++) {
							if (k > 0) {
								rawValues.append(_valueSep);
							}
							if (orderedValues[k] != null) {
								rawValues.append(orderedValues[k].toString());
							}
						}
						result.append(id)
							  .append(" like '%")
						      .append(this.encodeLikeCondition(rawValues.toString()))
						      .append("%'");
						if (_escapeSequence != null) {
							result.append(_escapeSequence);
						}
						_escapeSequence = null;
					}
				}
				else if (value instanceof BitSet) {
					BitSet bs = (BitSet) value;
					ArrayList<Integer> bits = new ArrayList<Integer>();
					for (int k = 0, n = bs.size(); k < n; k++) {
						if (bs.get(k)) {
							LyChoiceItem item = ((LyChoiceFieldInfo) fieldInfo).getChoiceItem((short) k);
							short s = item.getShortValue(); // Valeur du bit
							bits.add(new Integer(s));
						}
					}
					Iterator<Integer> it = bits.iterator();
					while (it.hasNext()) {
						int bit = it.next().intValue();
						bit = (1 << bit); // Masque a appliquer
						result.append(encodeBitAnd(id, Integer.toString(bit)));
						if (it.hasNext()) {
							result.append(" and ");
						}
					}
				}
				else {
					// cas general
					if (fieldInfo instanceof LyTextFieldInfo) {
						if (!caseSensitive) {
							result.append("lower(");
						}
						result.append(id);
						if (!caseSensitive) {
							result.append(")");
						}
						result.append(" like '%");
						String valStrEncoded;
						if (!caseSensitive) {
						  valStrEncoded = value.toString().toLowerCase();
						} else {
						  valStrEncoded = value.toString();
						}
						valStrEncoded = this.encodeLikeCondition(valStrEncoded);
						result.append(valStrEncoded);
						result.append("%'");		
						if (_escapeSequence != null) {
							result.append(_escapeSequence);
						}
						_escapeSequence = null;
					}
					else {
						result.append(id)
							  .append(this.getCondition(LyFilterExpression.Condition.EQUALS, inverted))
						      .append(values);
						this.getEnvironment().logWarning("LySqlRequestEncoder : received a CONTAINS condition on a physical value. RDBMS can not have multiple value on a field. Convert CONTAINS into EQUALS : "+result);
					}
				}
				
				if (inverted) {
					result.append(")");
					result.append(" or ")
					      .append(id)
					// au cas le champs n'est pas rempli, ca retourne true aussi
					      .append(" is null ");
				}
			}
			/**
			 * Si le field est une value multiple (Array), on decompose pour tester
			 */
			else if (aCondition == LyFilterExpression.Condition.EQUALS &&
     		     LyRelationFieldInfo.class.isInstance(fieldInfo) && 
     		     (value instanceof Object[])) {
				LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
				if (!relation.isOrdered()) {
					Object[] values0 = (Object[])value;
						int length = 0;
						if (inverted) result.append("not(");
						for (int k=0; k<values0.length; k++) {
							String s = values0[k].toString();
							String encoded = this.encodeLikeCondition(s);
							result.append("(").append(id).append(" like '%").append(encoded).append("%'");
							if (_escapeSequence != null) {
								result.append(_escapeSequence);
							}
							_escapeSequence = null;
							result.append(")");
							result.append(" and ");
							length += s.length();
						}
						// add the separators between the values
						length += values0.length-1;
						result.append("(LENGTH(").append(id).append(") = ").append(length).append(")");
						if (inverted) result.append(")");		
				}
				else {
					result.append(id)
				    	  .append(this.getCondition(aCondition, inverted))
				    	  .append(values);
				}				
			}
			else if (fieldInfo instanceof LyTextFieldInfo) {
				if (!caseSensitive) {
					result.append("lower(");
				}
				result.append(id);
				if (!caseSensitive) {
					result.append(")");
				}
				result.append(this.getCondition(aCondition, inverted));
				if (!caseSensitive) {
					result.append(values.toString().toLowerCase());
				} else {
					result.append(values);
				}
				if (inverted) {
					result.append(" or ")
					      .append(id)
					// au cas le champs n'est pas rempli, ca retourne true aussi
					      .append(" is null ");
				}
			}
			else if (aCondition == LyFilterExpression.Condition.EQUALS
			         && fieldInfo instanceof LyDateFieldInfo
			         && ((LyDateFieldInfo) fieldInfo).getType()==LyDateFieldInfo.Type.DATE) {
				// the whole day: from the date included to the next day excluded
				result.append("(");
				result.append(id);
				result.append(this.getCondition(LyFilterExpression.Condition.GREATER_OR_EQUALS, inverted));
				result.append(values);
				if (inverted) {
				    result.append(") or (");
				}
				else {
				    result.append(") and (");
				}				
				result.append(id);
				result.append(this.getCondition(LyFilterExpression.Condition.LOWER_THAN, inverted));
				values = this.getSqlValue((LyColumnField)peerField
						, new Date(((Date)value).getTime()+86400*1000)
						, 0);
				result.append(values);
				result.append(")");				
			}
			else { // Condition simple
					result.append(id)
				    		  .append(this.getCondition(aCondition,inverted))
				    		  .append(values);
			}
			
		}
		String ret = (result==null) ? null : result.toString();
		this.getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyFilterExpression 2)");
		this.getRequestInfo().getCurrentTask().addSql(ret);
		return ret;
	}
	
	protected String encodeBitAnd(String column, String mask) {
		return "(("+column+" & "+mask+") != 0)";
	}
	
	protected String encodeCondition(LyObjectId objectId) {		
		if (objectId == null) { 
			return null;
		}
		this.getRequestInfo().getCurrentTask().addInfo("BEGIN encodeCondition (LyObjectId)");
		String[] values = null;
		LyEnvironment environment = this.getEnvironment();
		Vector<? extends LyField> idFields = this._class.getIdFields();
		int n = idFields.size();
		// Cas simple si la cle primaire de l'objet est constituee d'un seul champ
	    if (n > 1) {
			values = objectId.toStrings();
			if (n != values.length) {
			    values = LyString.stringToList(objectId.toString()
			    								, LyObjectId.OLD_FIELD_SEP);					
			}
	    }
	    else {
	    	values = new String[1];
	    	values[0] = objectId.toString();
	    }
		int valueCount = values.length;
		// Erreur si le nombre de champs de la cle primaire et le nombre de valeurs ne correspondent pas
		if (n != valueCount) {
	        throw new IllegalStateException("BF AppEngine : "+environment.getMessage("LY_ER_CONDITION_OBJECT_ID", objectId.toName(), _class.getId()));
		}
		StringBuffer condition = new StringBuffer();
		for (int i = 0; i < n; i++) {
			LyColumnField field = (LyColumnField)idFields.elementAt(i);
			String val = this.getSqlValue(field, values[i], 2);
			if (i != 0) {
				condition.append(" and ");
			}
			if (n != 1) {
				condition.append("(");
			}
			condition.append(QUOTE_CHAR_LEFT);
			condition.append(field.getId());
			condition.append(QUOTE_CHAR_RIGHT);
			
			if (val == null || val.length() == 0) {
				condition.append(" is null");
			}
			else {
				condition.append("=");
				condition.append(val);
			}
			
			if (n != 1) {
				condition.append(")");
			}
		}

		this.getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyObjectId)");
		this.getRequestInfo().getCurrentTask().addSql(condition.toString());
		
		return condition.toString();
	}


	protected String encodeCountRequest(LyUnionRequestEncoder unionReq,LyFilter filter)
		{
		boolean end=false;
		LyInfoList<LyClassInfo> targetClasses=new LyInfoList<LyClassInfo>(false);
		ArrayList<LyClass> peerClasses;
		LyFilter clsFil=_classBinding==null?null:_classBinding.getFilter();
		Vector<LyFilter> uniFils=null;
		Iterator<LyClass> it;
		String tableName,tableNam;			
		String tableA;	
		String clsFilti,unionReqi,filteri,stri;

		if (clsFil!=null)
			clsFil=clsFil.getPeerFilter();

		getRequestInfo().clearCurrentUsedClasses();
							
		StringBuffer rtn=new StringBuffer();
		getCountTargetClasses(clsFil,filter,targetClasses);
		if (_classBinding instanceof LyUnionBinding)
			uniFils=getFilters((LyUnionBinding)_classBinding);
		if (uniFils!=null)
			{
			for (int i=0;i<uniFils.size();i++)
				getTargetClasses(uniFils.elementAt(i),targetClasses);
			}
		peerClasses=getPeerClasses(_class);
		it=peerClasses.iterator();
		while (it.hasNext())
			{
			tableNam=getTableName(it.next());
			
			tableA=computeTableAlias(tableNam);
			addTableAlias(null,tableNam,tableA);
			}

		boolean tabNam=(targetClasses.getSize()>0&&_joinPeerClasses==null);
		String tableNam2=tabNam?getTableName(_class):null;
		getRequestInfo().clearCurrentUsedClasses();
		getRequestInfo().addUsedClass(tableNam2);

		LyEnvironment env=getEnvironment();
		if (env.isDebugLevel(LyEnvironment.DEBUG_DBMS))
			env.logOut(new StringBuilder("* select count ").append(getTableName(_class))
					   .append(" _joinPeerClasses : ").append(_joinPeerClasses==null?0:_joinPeerClasses.size())
					   .append(" targetClasses ").append(targetClasses==null?0:targetClasses.getSize()).toString());
		

		getRequestInfo().setLockAliasCount(false);
		encodeCondition(clsFil,tableNam2,null);
		encodeCondition(filter,tableNam2,null);
		encodeCondition(unionReq,null);
		getRequestInfo().setLockAliasCount(true);

		rtn.append(encodeSelectCountBegin(filter,tabNam));
		clsFilti=encodeCondition(clsFil,tableNam2,null);
		filteri=encodeCondition(filter,tableNam2,null);
		unionReqi=encodeCondition(unionReq,null);
		getRequestInfo().setLockAliasCount(false);
		
		HashMap<String,String>aliasMapUsed=getRequestInfo().getAllAliases();
		Iterator<String> it2 = aliasMapUsed.keySet().iterator();
		String key;
		while (it2.hasNext())
			{
			key=it2.next();
				
			if (aliasMapUsed.size()>0)
				{
				boolean isUsed=false;
					
				if (!isUsed&&clsFilti!=null&&clsFilti.indexOf(key)>=0)
					isUsed=true;
				if (!isUsed&&filteri!=null&&filteri.indexOf(key)>=0)
					isUsed=true;
				if (!isUsed&&unionReqi!=null&&unionReqi.indexOf(key)>=0)
					isUsed=true;
					
				if (!isUsed)
					getRequestInfo().skipUnusedAliases(key);
				}
			}
		
		HashMap<String,String> foundAliases=new HashMap<String, String>();
		Vector<String> foundTableNames=new Vector<String>();
		int i,n;
		boolean first,isFound,optimize=true;
		LyClass peerClass2;		
		LyClassInfo classInfo;
		int m,k;
		ArrayList<String> usedTablesNames=getRequestInfo().getCurrentUsedClasses();

	
		if (_joinPeerClasses!=null)
			{
			first=true;
			it=_joinPeerClasses.iterator();
			while (it.hasNext())
				{
				peerClass2=it.next();
				tableName=getTableName(peerClass2);
					
				tableA=getTableAlias(null,tableName);
					
				isFound=(foundTableNames.contains(tableName)&&tableA.equals(tableName));
					
				if (isFound||(optimize&&!usedTablesNames.contains(tableName)))
					continue;
					
				if (!foundTableNames.contains(tableName))
					foundTableNames.addElement(tableName);

				if (first)
					{
					rtn.append(QUOTE_CHAR_LEFT).append(tableName).append(QUOTE_CHAR_RIGHT);
					if (!tableA.equals(tableName))
						{
						rtn.append(" ").append(tableA);
						foundAliases.put(tableA,tableName);
						}
					first=false;
					}
				else
					{
					rtn.append(", ").append(QUOTE_CHAR_LEFT)
						.append(tableName).append(QUOTE_CHAR_RIGHT);
					if (!tableA.equals(tableName))
						{
						rtn.append(" ").append(tableA);
						foundAliases.put(tableA,tableName);
						}
					}
				if (env.isDebugLevel(LyEnvironment.DEBUG_DBMS))
					env.logOut(new StringBuilder(" > add peer : ").append(tableName).append(" alias : ").append(tableA).toString());
				}
			}
		else
			{
			tableName=getTableName(_class);
				
			tableA=getTableAlias(null,tableName);
				
			rtn.append(QUOTE_CHAR_LEFT).append(tableName).append(QUOTE_CHAR_RIGHT);
			if (!tableA.equals(tableName))
				{
				rtn.append(" ").append(tableA);
				foundAliases.put(tableA,tableName);
				}
			foundTableNames.addElement(tableName);
			}
			
		for (i=0;i<targetClasses.getSize();i++)
			{
			classInfo=targetClasses.getInfo(i);
				
			tableName=classInfo.getBinding().getBinding();
			if (tableName==null&&(classInfo.getPeerClass() instanceof LyUnionClass))
				{
				peerClass2=classInfo.getPeerClass();
				peerClasses=getPeerClasses(peerClass2);
				it=peerClasses.iterator();
				while (it.hasNext())
					{
					peerClass2=it.next();
					tableName=getTableName(peerClass2);
					if (tableName.equals(tableNam2)||(optimize&&!usedTablesNames.contains(tableName)))
						continue;
						
					tableA=getTableAlias(classInfo,tableName);
					if (!foundTableNames.contains(tableA)&&!(foundTableNames.contains(tableName)&&tableA.equals(tableName)))
						{
						if (!foundTableNames.contains(tableName))
							{
							foundTableNames.addElement(tableName);
							foundTableNames.addElement(tableA);
							}
						rtn.append(", ").append(QUOTE_CHAR_LEFT)
							.append(tableName).append(QUOTE_CHAR_RIGHT);
						if (!tableA.equals(tableName))
							{
							rtn.append(" ").append(tableA);
							foundAliases.put(tableA,tableName);
							}
						if (env.isDebugLevel(LyEnvironment.DEBUG_DBMS))
							env.logOut(new StringBuilder(" > add target : ").append(tableName).append(" alias : ").append(tableA).toString());
						}
					}
				}
			else if (tableName!=null&&!tableName.equals(tableNam2))
				{
				tableA=getTableAlias(classInfo,tableName);
					
				isFound=(foundTableNames.contains(tableName)&&tableA.equals(tableName));
					
				if (isFound||(optimize&&!usedTablesNames.contains(tableName)))
					continue;
					
				if (!foundTableNames.contains(tableName))
					foundTableNames.addElement(tableName);

				rtn.append(", ").append(QUOTE_CHAR_LEFT)
					.append(tableName).append(QUOTE_CHAR_RIGHT);
				if (!tableA.equals(tableName))
					{
					rtn.append(" ").append(tableA);
					foundAliases.put(tableA,tableName);
					}
				if (env.isDebugLevel(LyEnvironment.DEBUG_DBMS))
					env.logOut(new StringBuilder(" > add target : ").append(tableName).append(" alias : ").append(tableA).toString());
				}
			}
			
		for (i=0;i<usedTablesNames.size();i++)
			{
			tableName=usedTablesNames.get(i);
				
			if (tableName!=null&&!tableName.equals(tableNam2)&&!foundTableNames.contains(tableName))
				{
				foundTableNames.addElement(tableName);
				rtn.append(", ").append(QUOTE_CHAR_LEFT)
					.append(tableName).append(QUOTE_CHAR_RIGHT);
				if (env.isDebugLevel(LyEnvironment.DEBUG_DBMS))
					env.logOut(new StringBuilder(" > add target : ").append(tableName).toString());
				}
			}

		HashMap<String,String> aliasMap=getRequestInfo().getAllAliases();
		Iterator<String> it1=aliasMap.keySet().iterator();
		while (it1.hasNext())
			{
			key=it1.next();
			stri=foundAliases.get(key);
			if (stri==null)
				{
				stri=aliasMap.get(key);

				if (!foundTableNames.contains(stri))
					foundTableNames.addElement(stri);
								
				rtn.append(", ").append(QUOTE_CHAR_LEFT)
					.append(stri).append(QUOTE_CHAR_RIGHT);
				rtn.append(" ").append(key);
				}
			}

		Object[] infos;
		String req;
		ArrayList<String> childTables;
		if (usesUnionSelect()&&getRequestInfo().getUnionSelectInfos(0)!=null)
			{
			m=0;

			infos=getRequestInfo().getUnionSelectInfos(m);
				
			stri=rtn.toString();
			k=stri.lastIndexOf("select ");
			if (k>0)
				stri=stri.substring(k);
				
			while (infos!=null)
				{
				if (m>0)
					rtn.append(" UNION ").append(stri);

				childTables=(ArrayList<String>)infos[0];
				req=(String)infos[1];
				for (n=0;n<childTables.size();n++)
					{
					tableName=childTables.get(n);
					if (!foundTableNames.contains(tableName))
						{
						tableA=getTableAlias(null,tableName);
						if (!foundTableNames.contains(tableA))
							{
							rtn.append(", ").append(QUOTE_CHAR_LEFT)
								.append(tableName).append(QUOTE_CHAR_RIGHT);
							if (!tableA.equals(tableName))
								rtn.append(" ").append(tableA);
							}
						}
					}

				end=false;
				
				if (clsFilti!=null)
					{
					rtn.append(" where ");
						
					rtn.append(LyString.replace(clsFilti,"$$UNION_SELECT_FILTER$$",req));
					end=true;
					}
				if (filteri!=null)
					{
					if (end)
						rtn.append(" and ");
					else
						rtn.append(" where ");
						
					rtn.append(LyString.replace(filteri,"$$UNION_SELECT_FILTER$$",req));
					end=true;
					}
				if (unionReqi!=null)
					{
					if (end)
						rtn.append(" and ");
					else
						rtn.append(" where ");
						
					rtn.append(LyString.replace(unionReqi,"$$UNION_SELECT_FILTER$$",req));
					end=true;
					}
					
				m++;
				infos=getRequestInfo().getUnionSelectInfos(m);
				}
			getRequestInfo().clearCurrentUsedClasses();
			rtn.append(completeEncodeSelectCount());
			}
		else
			{
			String optReq=null;
			if (foundTableNames.size()==1&&clsFilti==null&&filteri==null&&unionReqi==null)
				optReq=encodeFastGetSize(foundTableNames.get(0).toString());
			if (optReq==null)
				{
				if (clsFilti!=null)
					{
					rtn.append(" where ");
						
					rtn.append(clsFilti);
					end=true;
					}
				if (filteri!=null)
					{
					if (end)
						rtn.append(" and ");
					else
						rtn.append(" where ");
						
					rtn.append(filteri);	
					end=true;	
					}	
				if (unionReqi!=null)
					{
					if (end)
						rtn.append(" and ");
					else
						rtn.append(" where ");
						
					rtn.append(unionReqi);
					end=true;
					}
				rtn.append(completeEncodeSelectCount());
				}
			else
				rtn=new StringBuffer(optReq);
				
			getRequestInfo().clearCurrentUsedClasses();
			}
		return rtn.toString();
		}
	
	protected String encodeSelectCountBegin(LyFilter filter,boolean tabNam)
		{
		StringBuffer sb=new StringBuffer();
		String tableName=tabNam?getTableName(_class):null;
		Vector<? extends LyField> idFields = _class.getIdFields();

		if (idFields.size()==1)
			{
			sb.append("select count(distinct ");
			LyColumnField field=(LyColumnField)idFields.elementAt(0);

			if (tabNam)
				sb.append(QUOTE_CHAR_LEFT).append(getTableAlias(null,tableName)).append(QUOTE_CHAR_RIGHT).append(".");

			sb.append(QUOTE_CHAR_LEFT).append(field.getId()).append(QUOTE_CHAR_RIGHT).append(") from ");
			}
		else
			sb.append("select distinct count(*) from ");
		return sb.toString();
		}

	protected String completeEncodeSelectCount()
		{
		return "";
		}

	protected String encodeDeleteRequest(Vector<Object> objects)
		{
		getRequestInfo().clearCurrentUsedClasses();

		StringBuffer rtn=new StringBuffer();
		rtn.append("delete from ");
		rtn.append(QUOTE_CHAR_LEFT).append(getTableName(_class)).append(QUOTE_CHAR_RIGHT);

		int i,n=objects.size();
		LyRowObject object;
		LyObjectId id;
		StringBuffer buffer=new StringBuffer();
		String st;
		for (i=0;i<n;i++)
			{
			object=(LyRowObject)objects.elementAt(i);
			id=_class.getObjectId(object);
			if (id!=null&&id.toString()!=null&&(id.toString().indexOf(",,")>=0||id.toString().startsWith(",")||id.toString().endsWith(","))&&_class instanceof LyPeerClass)
				{
				LyEnvironment env=getEnvironment();
				id=((LyPeerClass)_class).getObjectIdNoCache(object);
				env.logTrace(new StringBuilder("Invalid ObjectId in delete request , recomputed to ").append(id).toString());
				}
			st=encodeCondition(id);
			if (i!=0)
				buffer.append(" or ");
			if (n!=1)
				buffer.append("(");
			buffer.append(st);
			if (n!=1)
				buffer.append(")");
			}

		rtn.append(" where (");
		rtn.append(buffer.toString());
		rtn.append(")");
		getRequestInfo().clearCurrentUsedClasses();
		return rtn.toString();
		}
		
	protected String encodeCreateRequest(Object obj)
		{
		getRequestInfo().clearCurrentUsedClasses();

		LyValueSet set=((LyRowObject)obj).getNewValues();
		StringBuffer rtn=new StringBuffer();
		StringBuffer values=new StringBuffer();
		StringBuffer fields=new StringBuffer();

		rtn.append("insert into ");
		rtn.append(QUOTE_CHAR_LEFT).append(getTableName(_class)).append(QUOTE_CHAR_RIGHT);
		int i,n=set==null?0:set.getSize();

		if (n==0) // no new values: take the current value of the first non-id field
			{
			set=new LyValueSet();

			LyRowObject rowObj=(LyRowObject)obj;
			LyTableClass tClass=rowObj.getTableClass(); 
			int fc=tClass.getFieldCount();
			for (int f=0;f<fc && set.size()==0;f++)
				{
				LyColumnField cField=(LyColumnField)tClass.getField(f);
				if (!tClass.getIdFields().contains(cField))
					{
					set.addValue(cField,rowObj.getValue(cField));
					}
				}
			n=set==null?0:set.getSize();
			}

		fields.append(" (");
		values.append("(");
		LyValue val;
		LyColumnField field;
		String strVal;
		Object value;
		Object[] blobInfo;
		for (i=0;i<n;i++)
			{
			val=set.getFieldValue(i);
			if (i!=0)
				{
				fields.append(", ");
				values.append(", ");
				}
			field=(LyColumnField)val.getField();
			if (appendBlobFieldId(field,fields,null))
				{
				value=val.getValue();
				if (value==null)
					strVal="null";
				else
					strVal=getSqlValue(field,LyFileTools.getFileName(value.toString()),2);
				values.append(strVal);
				values.append(", ");
				}
			else
				fields.append(QUOTE_CHAR_LEFT).append(field.getId()).append(QUOTE_CHAR_RIGHT);
			value=val.getValue();
			if (value==null)
				values.append("null");
			else
				{
				if (isBlob(field)||isClob(field))
					{
					blobInfo=getBlobInputStream(field,value);
					addCurrentBlob(field,blobInfo[0],(Integer)blobInfo[1]);
					if (blobInfo[2]!=null)
						((LyRowObject)obj).setValue(field,blobInfo[2]);
					strVal="?";
					}
				else
					{
					if (value instanceof Date)
						strVal=getSqlValue(field,value,0);
					else if (value instanceof Object[])
						strVal=getSqlValue(field,value,1);
					else if (value instanceof Boolean)
						strVal=getSqlValue(field,value,3);
					else
						strVal=getSqlValue(field,value.toString(),2);
					}
				values.append(strVal);
				}
			}
		completeCreateRequest(set,fields,values);
		fields.append(")");
		values.append(")");

		rtn.append(fields.toString());
		rtn.append(" values ");
		rtn.append(values.toString());
		getRequestInfo().clearCurrentUsedClasses();

		return rtn.toString();
		}
		
	protected void completeCreateRequest(LyValueSet set,StringBuffer fields,StringBuffer values)
		{
		}


    /**
     * Encode a 'update' request for the given object.
     * 
     * @param object
     *            The object to save
     * @return The REQUEST to be used through a JDBC driver, null if no
     *         modifications
     */
    protected String encodeSetRequest(Object object)
    {
        LyFilter classFilter = (_classBinding == null) ? null : _classBinding
                .getFilter();
        getRequestInfo().clearCurrentUsedClasses();
        LyValueSet valueSet = ((LyRowObject) object).getNewValues();
        if (valueSet == null)
        {
            return null;
        }
        StringBuffer ret = new StringBuffer();
        StringBuffer values = new StringBuffer();

        // UPDATE [TABLE_NAME] set [field1]=xxx
        ret.append("update ");
        ret.append(QUOTE_CHAR_LEFT).append(getTableName(_class)).append(
                QUOTE_CHAR_RIGHT);
        ret.append(" set ");

        int i, n = valueSet.getSize();
        for (i = 0; i < n; i++)
        {
            LyValue value = valueSet.getFieldValue(i);
            if (i != 0)
            {
                values.append(", ");
            }
            LyColumnField field = (LyColumnField) (value.getField());

            if ((isBlob(field))
                    && ((field.getId().indexOf(BLOB_SEP)) > 0))
            {
                String id = field.getId();
                int n1 = id.indexOf(BLOB_SEP);
                values.append(QUOTE_CHAR_LEFT).append(id.substring(0, n1))
                        .append(QUOTE_CHAR_RIGHT);
                values.append("=");
                Object val = value.getValue();
                if (val == null)
                {
                    values.append("null");
                }
                else
                {
                    String str = getSqlValue(field,
                            LyFileTools.getFileName(val.toString()),
                            2);
                    values.append(str);
                }
                values.append(", ");
                values.append(id.substring((n1 + (BLOB_SEP.length()))));
            }
            else
            {
                values.append(QUOTE_CHAR_LEFT).append(field.getId()).append(
                        QUOTE_CHAR_RIGHT);
            }

            values.append("=");
            Object val = value.getValue();
            if (val == null)
            {
                values.append("null");
            }
            else
            {
                String str;
                if ((isBlob(field)) || (isClob(field)))
                {
                    Object blobArray[] = getBlobInputStream(field, val);
                    addCurrentBlob(field, blobArray[0], (Integer) blobArray[1]);
                    if (blobArray[2] != null)
                    {
                        // filename must be saved in the field value
                        ((LyRowObject) object).setValue(field,
                                blobArray[2]);
                    }
                    str = "?";
                }
                else if (val instanceof Date)
                {
                    str = getSqlValue(field, val,
                            0);
                }
                else if (val instanceof Object[])
                {
                    str = getSqlValue(field, val,
                            1);
                }
                else if (val instanceof Boolean)
                {
                    str = getSqlValue(field, val,
                            3);
                }
                else
                {
                    str = getSqlValue(field, val.toString(),
                            2);
                }
                values.append(str);
            }
        }
        ret.append(values.toString());

        LyInfoList<LyClassInfo> targetClasses =
                new LyInfoList<LyClassInfo>(false);

        getTargetClasses(classFilter, targetClasses);

        Vector<LyFilter> unionFilters = null; // Vector of LyFilter
        if (_classBinding instanceof LyUnionBinding)
        {
            unionFilters = getFilters(((LyUnionBinding) _classBinding));
        }
        if (unionFilters != null)
        {
            for (i = 0; i < unionFilters.size(); i++)
            {
                LyFilter filter = (unionFilters.elementAt(i));
                getTargetClasses(filter, targetClasses);
            }
        }

        LyObjectId objectId = _class.getObjectId(object);
        String idCondition = encodeCondition(objectId);
        if (idCondition != null)
        {
            ret.append(" where (").append(idCondition).append(")");
        }

        getRequestInfo().clearCurrentUsedClasses();
        return ret.toString();
    }

    /**
     * Return the formated value to be set in a field value
     * 
     * @param field
     *            The column field
     * @param value
     *            The value object
     * @param valueType
     *            The value type (0: Date, 1: Object[], 2: String, 3: Boolean)
     * @return The formated value to be set in a request
     */
    protected String getSqlValue(LyColumnField field, Object value,
            int valueType)
    {
        LySqlSpecificEncoder encoder = ((LySqlDataProvider) _provider)
                .getSpecificEncoder(field);

        if (encoder != null)
        {
            return encoder.getSqlValue(field, value);
        }
        if (valueType == 0)
        {
            return getSqlValue(field, (Date) value);
        }
        if (valueType == 1)
        {
            return getSqlValue(field, ((Object[]) value));
        }
        if (valueType == 2)
        {
            return getSqlValue(field, ((String) value));
        }
        if (valueType == 3)
        {
            return getSqlValue(field, ((Boolean) value));
        }
        return (value == null) ? null : value.toString();
    }

    /**
     * Return the formated date value to be set in a field value
     * 
     * @param field
     *            The column field
     * @param value
     *            The date object
     * @return The formated value to be set in a field
     */
    protected String getSqlValue(LyColumnField field, Date value)
    {
        if (value == null)
        {
            return null;
        }
        Class<?> valueClass = field.getValueClass();
        if (valueClass == Date.class)
        {
            long val = value.getTime();
            Time time = new Time(val);
            java.sql.Date sqlDate = new java.sql.Date(val);
            StringBuffer ret = new StringBuffer();
            ret.append('\'');
            ret.append(sqlDate.toString());
            ret.append(" ");
            ret.append(time.toString());
            ret.append('\'');
            return ret.toString();
        }
        return getSqlValue(field, value.toString());
    }

    /**
     * Return the formated values to be set in a field value
     * 
     * @param field
     *            The column field
     * @param values
     *            The array of values
     * @return The formated value to be set in a field
     */
    protected String getSqlValue(LyColumnField field, Object values[])
    {
        if (values == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(200);
        int i, n = values.length;
        for (i = 0; i < n; i++)
        {
            if (i > 0)
            {
                sb.append(_valueSep);
            }
            if (values[i] != null)
            {
                sb.append(values[i].toString());
            }
        }
        return getSqlValue(field, sb.toString());
    }

    /**
     * Return the formated value to be set in a field value
     * 
     * @param field
     *            The column field
     * @param value
     *            The value
     * @return The formated value to be set in a field
     */
    protected String getSqlValue(LyColumnField field, String value)
    {
        if (value == null)
        {
            return null;
        }
        Class<?> valueClass = field.getValueClass();
        StringBuffer ret = new StringBuffer();

        if ((valueClass == String.class)
                || (valueClass == String[].class)
                || ((valueClass == Short.class || valueClass == String[].class)
                        && !((LyTools.intFromString(value) != 0) || ("0"
                                .equals(value)))))
        {
            String str = LyString.replace(value, "'", "''");
            ret.append('\'');
            if (_trim)
            {
                if (str != null)
                {
                    str = str.trim();
                }
            }
            ret.append(str);
            ret.append('\'');
        }
        else
        {
            if (valueClass == Date.class)
            {
                Date date = LyDateFormatter.fromString(value);
                long val = date.getTime();
                Time time = new Time(val);
                java.sql.Date sqlDate = new java.sql.Date(val);
                ret.append('\'');
                ret.append(sqlDate.toString());
                ret.append(" ");
                ret.append(time.toString());
                ret.append('\'');
            }
            else
            {
                ret.append(value);
            }
        }
        return ret.toString();
    }

    /**
     * Return the formated value to be set in a field value
     * 
     * @param field
     *            The column field
     * @param value
     *            The value
     * @return The formated value to be set in a field
     */
    protected String getSqlValue(LyColumnField field, Boolean value)
    {
        if (value == null)
        {
            return null;
        }
        Class<?> valueClass = field.getValueClass();
        if ((valueClass == Boolean.class) || (valueClass == Short.class))
        {
            return value.booleanValue() ? "1" : "0";
        }
        return getSqlValue(field, value.toString());
    }

    /**
     * Complete an object, by loading all non-loaded blob fields
     * 
     * @param object
     *            The object to load blobs
     * @param connection
     *            The connection to use
     */
    protected void completeObject(Object object, LySqlConnection connection)
    {
        // Blobs are always loaded in peer-classes
    }

    /**
     * Return the Result values, given the Vector of LyFields (SELECT order)
     * 
     * @param encoder
     *            The calling encoder
     * @param rs
     *            The result set
     * @param fields
     *            Vector (LyField) The fields that were in SELECT_FIELDS
     * @return Collection<LyValueSet> The fetched values
     * @exception SQLException
     *                Any exception
     */
    protected Collection<LyValueSet> decodeSelectValues(
            LyUnionRequestEncoder encoder, ResultSet rs, Vector<LyField> fields)
            throws LySqlUnsupportedConversionException, SQLException
    {
        Collection<LyValueSet> values = new ArrayList<LyValueSet>();

        int n = fields.size();
        while (rs.next())
        {
            LyValueSet valueSet = new LyValueSet();
            int i, blobSepOffset = 0;
            for (i = 0; i < n; i++)
            {
                LyColumnField field = (LyColumnField) (fields.elementAt(i));

                Object value = getPeerValue(rs, field, i + 1 + blobSepOffset, field
                        .getValueClass());
                valueSet.addValue(field, value);

                if ((field.getId().indexOf(BLOB_SEP)) > 0)
                {
                    blobSepOffset++;
                }
            }
            values.add(valueSet);
        }
        return values;
    }

    /**
     * Return the Result values, given the Vector of LyFields (SELECT order)
     * 
     * @param rs
     *            The result set
     * @param fields
     *            Vector (LyField) The fields that were in SELECT_FIELDS
     * @return Vector (LyRowObject) The built objects
     * @exception SQLException
     *                Any exception
     */
    protected Vector<LyRowObject> decodeSelectValues(ResultSet rs,
            Vector<LyField> fields) throws LySqlUnsupportedConversionException,
            SQLException
    {
        Vector<LyRowObject> objects = new Vector<LyRowObject>();

        int n = fields.size(), i, blobSepOffset = 0;
        int indexes[] = new int[n];
        int nf = ((LyTableClass) _class).getFieldCount();
        for (i = 0; i < n; i++)
        {
            LyColumnField field = (LyColumnField) (fields.elementAt(i));
            indexes[i] = ((LyTableClass) _class).getIndex(field);
        }

        while (rs.next())
        {
            Object values[] = new Object[nf];

            if (n < nf)
            {
                for (i = 0; i < nf; i++)
                {
                    values[i] = LyPeerClass.VALUE_NOT_LOADED;
                }
            }

            for (i = 0, blobSepOffset = 0; i < n; i++)
            {
                LyColumnField field = (LyColumnField) (fields.elementAt(i));

                values[(indexes[i])] = getPeerValue(rs, field, i + 1
                        + blobSepOffset, field.getValueClass());

                if ((field.getId().indexOf(BLOB_SEP)) > 0)
                {
                    blobSepOffset++;
                }
            }

            LyRowObject object = new LyRowObject(((LyTableClass) _class),
                    values);
            objects.addElement(object);
        }
        return objects;
    }

    /**
     * Return the Value corresponding to the given field
     * 
     * @param rs
     *            The ResultSet
     * @param field
     *            The field we want to fetch the value
     * @param index
     *            The Index of fetched value, in the result set
     * @param valueClass
     *            The class of the desired value
     * @return The Object containing the desired value
     * @exception LySqlUnsupportedConversionException
     *                If the conversion was not possible
     */
    protected Object getPeerValue(ResultSet rs, LyColumnField field,
            int index, Class<?> valueClass)
            throws LySqlUnsupportedConversionException, SQLException
    {
        LySqlSpecificEncoder encoder = ((LySqlDataProvider) _provider)
                .getSpecificEncoder(field);

        if (encoder != null)
        {
            return encoder.getPeerValue(rs, field, index, valueClass);
        }

        Object value;
        if (valueClass == String.class)
        {
            String str;
            if ((isBlob(field)) || (isClob(field)))
            {
                str = getPeerValueForBlob(rs, field, index,
                        valueClass);
            }
            else
            {
                str = rs.getString(index);
            }
            if (str != null)
            {
                if (_trim)
                {
                    str = str.trim();
                }
            }
            value = str;
        }
        else if (valueClass == String[].class)
        {
            String str = rs.getString(index);
            if (str != null)
            {
                if (_trim)
                {
                    str = str.trim();
                }
            }
            value = LyString.stringToList(str, LyTools.charFromString(_valueSep));
        }
        else if (valueClass == Short.class)
        {
            value = new Short(rs.getShort(index));
        }
        else if (valueClass == Date.class)
        {
            int type = ((LySqlColumnField) field).getDateType();
            if (type == Types.TIMESTAMP)
            {
                String format = ((LySqlColumnField) field).getFormat();
                if (format != null)
                {
                    value = rs.getTimestamp(index);
                    if (value != null)
                    {
                        value = LyDateFormatter.buildDate(((Timestamp) value)
                                .getTime(), format);
                    }
                }
                else
                {
                    String str = rs.getString(index);
                    if (str == null)
                    {
                        value = null;
                    }
                    else if (str.length() >= 19)
                    {
                        try
                        {
                            value = LyDateFormatter.buildDate(Integer
                                    .parseInt(str.substring(0, 4)) - 1900,
                                    Integer.parseInt(str.substring(5, 7)) - 1,
                                    Integer.parseInt(str.substring(8, 10)),
                                    Integer.parseInt(str.substring(11, 13)),
                                    Integer.parseInt(str.substring(14, 16)),
                                    Integer.parseInt(str.substring(17, 19)));
                        }
                        catch (Exception e)
                        {
                            value = rs.getTimestamp(index);
                            if (value != null)
                            {
                                value = LyDateFormatter.buildDate(
                                        ((Timestamp) value).getTime(), null);
                            }
                        }
                    }
                    else if ((str.length() == 8) && (str.charAt(2) == ':')
                            && (str.charAt(5) == ':'))
                    {
                        try
                        {
                            value = LyDateFormatter.buildDate(0, 0, 0, Integer
                                    .parseInt(str.substring(0, 2)), Integer
                                    .parseInt(str.substring(3, 5)), Integer
                                    .parseInt(str.substring(6, 8)));
                        }
                        catch (Exception e)
                        {
                            value = rs.getTimestamp(index);
                            if (value != null)
                            {
                                value = LyDateFormatter.buildDate(
                                        ((Timestamp) value).getTime(),
                                        "hh:mm:ss");
                            }
                        }
                    }
                    else if ((str.length() == 10) && (str.charAt(4) == '-')
                            && (str.charAt(7) == '-'))
                    {
                        try
                        {
                            value = LyDateFormatter.buildDate(Integer
                                    .parseInt(str.substring(0, 4)) - 1900,
                                    Integer.parseInt(str.substring(5, 7)) - 1,
                                    Integer.parseInt(str.substring(8, 10)), 0,
                                    0, 0);
                        }
                        catch (Exception e)
                        {
                            value = rs.getTimestamp(index);
                            if (value != null)
                            {
                                value = LyDateFormatter.buildDate(
                                        ((Timestamp) value).getTime(),
                                        "yyyy:MM:dd");
                            }
                        }
                    }

                    else
                    {
                        value = rs.getTimestamp(index);
                        if (value != null)
                        {
                            value = LyDateFormatter.buildDate(((Timestamp) value)
                                .getTime(), null);
                        }
                    }
                }
            } // end of Timestamp
            else if (type == Types.DATE)
            {
                value = rs.getDate(index);
                if (value != null)
                {
                    value = LyDateFormatter.buildDate(((java.sql.Date) value)
                        .getTime(), "yyyy:MM:dd");
                }
            }
            else if (type == Types.TIME)
            {
                value = rs.getTime(index);
                if (value != null)
                {
                    value = LyDateFormatter.buildDate(((Time) value).getTime(),
                        "hh:mm:ss");
                }
            }
            else
            {
                LyEnvironment environment = getEnvironment();
                throw new LySqlUnsupportedConversionException("BF AppEngine : "
                    + environment.getMessage("LY_ER_UNSUPPORTED_CONVERSION",
                        field.getId(), valueClass.getName()));
            }
        }
        else if (valueClass == Integer.class)
        {
            value = new Integer(rs.getInt(index));
        }
        else if (valueClass == Long.class)
        {
            value = new Long(rs.getLong(index));
        }
        else if (valueClass == Float.class)
        {
            value = new Float(rs.getFloat(index));
        }
        else if (valueClass == Double.class)
        {
            value = new Double(rs.getDouble(index));
        }
        else if (valueClass == Boolean.class)
        {
            value = Boolean.valueOf(rs.getBoolean(index));
        }
        else
        {
            rs.close();
            LyEnvironment environment = getEnvironment();
            throw new LySqlUnsupportedConversionException("BF AppEngine : "
                + environment.getMessage("LY_ER_UNSUPPORTED_CONVERSION",
                    field.getId(), valueClass.getName()));
        }
        if (rs.wasNull())
        {
            value = null;
        }
        return value;
    }

    /**
     * Return the Value corresponding to the given field
     * 
     * @param rs
     *            The ResultSet
     * @param field
     *            The field we want to fetch the value
     * @param index
     *            The Index of fetched value, in the result set
     * @param valueClass
     *            The class of the desired value
     * @return The String value, or the path of the temporary file holding the
     *         blob when the blob carries a file name
     * @exception LySqlUnsupportedConversionException
     *                If the conversion was not possible
     */
    protected String getPeerValueForBlob(ResultSet rs, LyColumnField field,
            int index, Class<?> valueClass)
            throws LySqlUnsupportedConversionException, SQLException
    {
        String str = null;
        if (isBlob(field))
        {
            int sepIndex = field.getId().indexOf(BLOB_SEP);
            Blob blob;
            InputStream iStream = null;
            String fileNameStr = null;
            int blobLength, nBytesRead = 0, newBytesRead, i;
            if (sepIndex > 0)
            {
                fileNameStr = rs.getString(index);
                blob = rs.getBlob(index + 1);
            }
            else
            {
                blob = rs.getBlob(index);
            }
            if (blob == null)
            {
                blobLength = 0;
            }
            else
            {
                iStream = blob.getBinaryStream();
                blobLength = (int) blob.length();
            }

            if (iStream != null)
            {
                try
                {
                    int c[];
                    byte fileNameBytes[] = BLOB_SEP.getBytes("UTF-8");
                    int l = fileNameBytes.length;
                    PushbackInputStream pbIStream = new PushbackInputStream(
                            iStream, fileNameBytes.length);

                    // at this point, if fileNameStr is null, we don't know
                    // anything on the blob ...
                    if (fileNameStr == null)
                    {
                        c = new int[l];
                        boolean foundSep = false;

                        // let's read fileNameBytes.length to know if we have
                        // the separator bytes
                        for (i = 0; i < l; i++)
                        {
                            c[i] = pbIStream.read();
                        }
                        nBytesRead += l;

                        // check if we have the separator bytes
                        for (i = 0; i < l; i++)
                        {
                            if (!(((byte) (c[i]) == fileNameBytes[i]) && (c[i] >= 0)))
                            {
                                break;
                            }
                        }
                        if (i >= l)
                        {
                            // this is the separator !!
                            foundSep = true;
                        }
                        else
                        {
                            // also accept a separator made of the first two
                            // characters only
                            if ((c[0] == BLOB_SEP.charAt(0))
                                    && (c[1] == BLOB_SEP.charAt(1)))
                            {
                                foundSep = true;
                                for (i = l - 1; i >= 2; i--)
                                {
                                    pbIStream.unread(c[i]);
                                }
                                l = 2;
                                fileNameBytes[0] = (byte) (c[0]);
                                fileNameBytes[1] = (byte) (c[1]);
                            }
                        }

                        if (foundSep)
                        {
                            foundSep = false;

                            List<Byte> fileNameResultBytes = new ArrayList<Byte>();

                            // read the next l bytes
                            for (i = 0; i < l; i++)
                            {
                                c[i] = pbIStream.read();
                            }
                            nBytesRead += l;

                            while (!foundSep && c[0] >= 0)
                            {
                                // check if we have the separator bytes
                                for (i = 0; i < l; i++)
                                {
                                    if (!(((byte) (c[i]) == fileNameBytes[i]) && (c[i] >= 0)))
                                    {
                                        break;
                                    }
                                }
                                if (i >= l)
                                {
                                    // this is the separator !!
                                    foundSep = true;
                                }
                                else
                                {
                                    fileNameResultBytes.add(new Byte(
                                            (byte) (c[0])));

                                    for (i = 0; i < (l - 1); i++)
                                    {
                                        c[i] = c[i + 1];
                                    }
                                    c[(l - 1)] = pbIStream.read();
                                    nBytesRead++;
                                }
                            }

                            byte fileNameResultBytesArray[] = new byte[fileNameResultBytes
                                    .size()];
                            for (int idx = 0; idx < fileNameResultBytes.size(); idx++)
                            {
                                fileNameResultBytesArray[idx] = fileNameResultBytes
                                        .get(idx).byteValue();
                            }

                            fileNameStr = new String(fileNameResultBytesArray,
                                    "UTF-8");
                        }
                        else
                        {
                            for (i = l - 1; i >= 0; i--)
                            {
                                pbIStream.unread(c[i]);
                            }
                            nBytesRead -= l;
                        }

                    }

                    if (fileNameStr == null)
                    {
                        // We want the blob into the peer class
                        ByteArrayOutputStream bOut =
                                new ByteArrayOutputStream();

                        while (nBytesRead < blobLength)
                        {
                            byte data[];
                            if ((blobLength - nBytesRead) < MAX_BLOB_BUFFER)
                            {
                                data = new byte[blobLength - nBytesRead];
                            }
                            else
                            {
                                data = new byte[MAX_BLOB_BUFFER];
                            }
                            newBytesRead = pbIStream.read(data);

                            bOut.write(data, 0, newBytesRead);
                            nBytesRead += newBytesRead;
                        }
                        str = bOut.toString();
                        pbIStream.close();
                    }
                    else
                    {
                        // We want the blob into a file
                        File f = createTempfile(
                                LyFileTools.getFileName(fileNameStr), null);
                        nBytesRead = writeDataToFile(pbIStream, f,
                                nBytesRead, blobLength);
                        str = f.getAbsolutePath();
                    }

                }
                catch (IOException e)
                {
                    getEnvironment().writeException(e);
                    SQLException sqle = new SQLException(e.toString());
                    sqle.initCause(e);
                    throw sqle;
                }
            }
        }

        else if (isClob(field)) // CLOB
        {
            Reader iStream = rs.getCharacterStream(index);
            if (iStream != null)
            {
                int blobLength, nBytesRead = 0, newBytesRead;

                try
                {
                    Clob clob = rs.getClob(index);
                    if (clob != null)
                    {
                        blobLength = (int) clob.length();

                        StringWriter bOut = new StringWriter();

                        // We want the clob into a string
                        while (nBytesRead < blobLength)
                        {
                            char data[];
                            if ((blobLength - nBytesRead) < MAX_BLOB_BUFFER)
                            {
                                data = new char[blobLength - nBytesRead];
                            }
                            else
                            {
                                data = new char[MAX_BLOB_BUFFER];
                            }
                            newBytesRead = iStream.read(data);

                            bOut.write(data, 0, newBytesRead);
                            nBytesRead += newBytesRead;
                        }
                        str = bOut.toString();
                    }
                }
                catch (IOException e)
                {
                    getEnvironment().writeException(e);
                    SQLException sqle = new SQLException(e.toString());
                    sqle.initCause(e);
                    throw sqle;
                }
            }
        }
        return str;
    }

    /**
     * Return the Count of fetched objects, given a result set
     * 
     * @param rs
     *            The result set
     * @return The count value (an Integer)
     * @exception SQLException
     *                Any exception
     */
    protected Integer decodeCountValues(ResultSet rs) throws SQLException
    {
        rs.next();
        int n = rs.getInt(1);
        return Integer.valueOf(n);
    }

    /**
     * Returns true if the given SQL database supports case-sensitive values.
     */
    public boolean supportCaseSensitive() {
        return true;
    }

    protected void setJoinPeerClasses(Collection<LyClass> joinPeerClasses)
    {
        _joinPeerClasses = joinPeerClasses;
    }

    /**
     * Build an empty object for a given peer-class.
     * 
     * @param encoder
     *            The calling Union Request-Encoder
     * @param peerClass
     *            The peer-class of the object we wan to build
     * @return An object
     */
    public Object buildObject(LyUnionRequestEncoder encoder,
            LyClass peerClass)
    {
        return new LyRowObject((LyTableClass) peerClass, new LyValueSet());
    }

    protected static void clearCurrentBlobs()
    {
        synchronized (LySqlRequestEncoder.class)
        {
            if (_usedBlobsList == null)
            {
                return;
            }
            _usedBlobsList.remove(Thread.currentThread());
        }
    }

    protected static void addCurrentBlob(LyColumnField field, Object value,
            Integer length)
    {
        if (!((value instanceof Reader) || (value instanceof InputStream)))
        {
            throw new IllegalArgumentException("Value for Blob/Clob "
                    + field.getId()
                    + " must be a Reader or an InputStream. Value=" + value);
        }
        synchronized (LySqlRequestEncoder.class)
        {
            if (_usedBlobsList == null)
            {
                _usedBlobsList = new HashMap<Thread, ArrayList<Object[]>>();
            }
            ArrayList<Object[]> blobList = _usedBlobsList.get(Thread
                    .currentThread());
            if (blobList == null)
            {
                blobList = new ArrayList<Object[]>();
                _usedBlobsList.put(Thread.currentThread(), blobList);
            }
            blobList.add(new Object[]
            { field, value, length });
        }
    }




	protected static Object[]	getCurrentBlob(int blobInstanceCount)
	{
		ArrayList<Object[]> blobList;
		synchronized (LySqlRequestEncoder.class)
		{
			if ( _usedBlobsList == null )
				return null;
			
			blobList = _usedBlobsList.get(Thread.currentThread());
		}
		if ( blobList != null && blobList.size() > blobInstanceCount )
			return blobList.get(blobInstanceCount);
		

		return null;
	}

	
	
	
	protected void computeTableAliases(LyInfoList<LyClassInfo> classes)
	{
		
		for ( int k = 0; k < classes.getSize(); k++ )
		{
			LyClassInfo classInfo = classes.getInfo(k);
			LyBinding binding = classInfo.getBinding();
			String targetTableName = binding==null?null:binding.getBinding();
			
			// an unbound union class gets one alias per underlying peer class
			if ( targetTableName == null && classInfo.getPeerClass() instanceof LyUnionClass )
			{
				LyClass peerClass = classInfo.getPeerClass();
				
				
				ArrayList<LyClass> peerClasses = getPeerClasses(peerClass);
				for ( Iterator<LyClass> it = peerClasses.iterator(); it.hasNext(); )
				{
					peerClass = it.next();
					targetTableName = this.getTableName(peerClass);
					
					String tableAlias = computeTableAlias(targetTableName);
					addTableAlias(classInfo, targetTableName, tableAlias);
				}
			}
			else
			{
				String tableAlias = computeTableAlias(targetTableName);
				addTableAlias(classInfo, targetTableName, tableAlias);
			}
			
		}
	}
	
	protected boolean usesTableAliases()
	{
		return true;
	}
	
	

	protected boolean usesUnionSelect()
	{
		return false;
	}
	
	protected String computeTableAlias(String tableName)
	{
		if ( tableName == null )
			return null;
		
		if ( !usesTableAliases() )
		{
			return tableName;
		}
		else
		{
				int count = _tableAliasCounter++;
				return "LY_" + count;
		}
	}

	protected void addTableAlias(LyClassInfo classInfo, String tableName, String alias)
	{
		addTableAlias(classInfo, tableName, alias, true, false);
	}

	protected void addTableAlias(LyClassInfo classInfo, String tableName, String alias, boolean counted, boolean isTargetRelationClass)
	{
		if ( alias == null || tableName == null || alias.equals(tableName) )
			return;
        getRequestInfo().addTableAlias(null, classInfo, 
        		null, tableName, alias, counted, isTargetRelationClass);
	}
	
	protected String getTableAlias(LyClassInfo classInfo, String tableName)
	{

		String resu = null;
		
		if ( !usesTableAliases() )
			resu = tableName;

        resu = getRequestInfo().getTableAlias(classInfo, null, tableName);
		
		
		return resu;
	}

	protected boolean hasFilterExpression(LyFilter filter)
	{
		for ( int i = 0; i < filter.getSize(); i++ )
		{
			LyFilterElement element = filter.getElement(i);
			if ( element instanceof LyFilter )
			{
				if ( hasFilterExpression((LyFilter) element) )
					return true;
			}
			else if (element instanceof LyFilterExpression )
				return true;
		}	
		
		return false;
	}
	protected boolean hasFilterRelation(LyFilter filter)
	{
		for ( int i = 0; i < filter.getSize(); i++ )
		{
			LyFilterElement element = filter.getElement(i);
			if ( element instanceof LyFilter )
			{
				if ( hasFilterRelation((LyFilter) element) )
					return true;
			}
			else if (element instanceof LyFilterRelation )
				return true;
		}	
		
		return false;
	}
	

	protected String encodeLikeCondition(String condition)
	{
		if ( condition == null )
			return null;
		
		
		final int n = condition.length();
		
		StringBuffer sb = new StringBuffer(n);
		
		for ( int i = 0; i < n; i++ )
		{
			char c = condition.charAt(i);

			if ( c == '\'' )
				sb.append(c);
			
			switch ( c )
			{
			case '_':
			case '%':
				sb.append(getEscapeCharacter());
				if ( _escapeSequence == null )
				{
					_escapeSequence = " ESCAPE '" + getEscapeCharacter() + "'";
				}
			}

			sb.append(c);
		}
			
		return sb.toString();
	}

	protected char getEscapeCharacter()
	{
		return '^';
	}

	protected boolean appendBlobFieldId(LyColumnField field, StringBuffer 	 buffer, String sqlClassName)
	{
		if ( isBlob(field) && field.getId().indexOf(BLOB_SEP) > 0 )
		{
			String id = field.getId();
			int n1 = id.indexOf(BLOB_SEP);

			if ( sqlClassName != null )
				buffer.append(QUOTE_CHAR_LEFT).append(sqlClassName).append(QUOTE_CHAR_RIGHT).append(".");
			buffer.append(QUOTE_CHAR_LEFT).append( id.substring(0, n1)).append(QUOTE_CHAR_RIGHT);
			buffer.append(", ");
			if ( sqlClassName != null )
				buffer.append(QUOTE_CHAR_LEFT).append(sqlClassName).append(QUOTE_CHAR_RIGHT).append(".");
			buffer.append(QUOTE_CHAR_LEFT).append( id.substring(n1 + BLOB_SEP.length()) ).append(QUOTE_CHAR_RIGHT);
			
			return true;
		}
		
		return false;
	}
	
	
	public	LySqlRequestInfo		getRequestInfo()
	{
		if ( _sqlRequestInfo == null )
			_sqlRequestInfo = new LySqlRequestInfo(_class);
			
		return _sqlRequestInfo;
	}
	
	protected void		setRequestInfo(LySqlRequestInfo sqlRequestInfo)
	{
		_sqlRequestInfo = sqlRequestInfo;
	}
	
	

	
	public LySqlRequestInfo	setChildRequestInfo(LySqlRequestEncoder targetRequestEncoder, LySqlRequestInfo.Join childType)
	{
		LySqlRequestInfo targetRequestInfo = targetRequestEncoder.getRequestInfo();
		
		if ( targetRequestInfo.getParent() == getRequestInfo() )
		{
			return targetRequestInfo;
		}
		else
		{
			if ( targetRequestInfo.getParent() != null )
				throw new IllegalStateException("Parent request info already defined : current is for class '" + 
							_class + "' and child is '" + targetRequestEncoder._class + "' and concurrent parent is " +
							targetRequestInfo.getParent().getDataClass()
						);
			
			targetRequestInfo.setParent(this.getRequestInfo(), childType);
		}
		
		return targetRequestInfo;
	}
	
	
	
	public LySqlRequestInfo		clearChildRequestInfo(LySqlRequestEncoder targetRequestEncoder)
	{
		LySqlRequestInfo targetRequestInfo = targetRequestEncoder.getRequestInfo();
		
		if ( targetRequestInfo.getParent() != getRequestInfo() )
			throw new IllegalStateException("Parent request info is *not* this : current is for class '" + 
					_class + "' and child is '" + targetRequestEncoder._class + "' and concurrent parent is " +
					targetRequestInfo.getParent()
				);
		
		targetRequestInfo.setAliasContext(null, null, null);
		targetRequestInfo.setParent(null, LySqlRequestInfo.Join.NOTHING);
		
		return targetRequestInfo;
	}
	

	public String encodeLimitCondition(int limit)
	{
		return null;
	}
	
	protected String encodeFastGetSize(String tableName)
	{
		return null;
	}
	
	
	
	@Override
	protected boolean allowAdditionalInfoInBlob()
	{
		return true;
	}
	
	protected String getSelectedLangField(String lang, LyField field, String tableName, boolean loopMode)
	{
		if ( lang == null )
			// L'environnement en cours est nul : pas de sélection possible
			return null;
		
		String locate = getLocateFunction();
		String substring = getSubstringFunction();
		if ( locate == null || substring == null )
			// on ne peut pas traiter
			return null;
		
		String id = field.getId();
        String fieldName = QUOTE_CHAR_LEFT;

        if (tableName != null)
        {
            fieldName += getTableAlias(null,
                    tableName) + QUOTE_CHAR_RIGHT + "." + QUOTE_CHAR_LEFT;
        }

        fieldName += id + QUOTE_CHAR_RIGHT;

		String s1 = "<-" +lang+ "->";

        String s2 = "</-" +lang+ "->";

		
		String selectField = "IF(" +locate+"('"+ s1 +"',"+ fieldName+")>0,"+ substring+"("+fieldName + ","+ locate +"('"+s1+"',"+fieldName +")+"+ s1.length()+","+locate+"('"+ s2 +"', "+ fieldName+")-"+locate+"('"+ s1 +"',"+ fieldName +") - "+ s1.length()+")," +fieldName+")";
		
		if ( loopMode )
		{
			selectField += " as " + id + "_" + lang.toUpperCase();
		}
			
		return selectField;
		
	}
	
	
	protected String getSortLangField(String id, LyTextFieldInfo fieldInfo)
	{
		if ( fieldInfo.isMultilingual()  && getLocateFunction() != null && getSubstringFunction() != null )
		{
			LyApplication app = _provider.getApplication();
			LyDataSession session = app.getCurrentSession();
			if (session != null)
			{
				String lang = session.getEnvironment().getLanguage();
				LyField field = _classBinding.getPeerField(fieldInfo);
				return	field.getId() + '_' + lang.toUpperCase();
			}
			else
			{
				return id;
			}
		}
		
		return id;
	}
	
	
	protected String getLocateFunction()
	{
		return null;
	}
	
	protected String getSubstringFunction()
	{
		return "SUBSTRING";
	}
}
