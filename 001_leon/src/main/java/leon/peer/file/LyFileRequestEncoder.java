package leon.peer.file;

import java.io.PrintWriter;
import java.text.DecimalFormatSymbols;
import java.util.BitSet;
import java.util.Date;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.behaviorinterface.LyApplicationBehaviorInterface;
import leon.data.LyCache;
import leon.data.LyClassWorkSpace;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyNoSuchObjectException;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyResponse;
import leon.data.LyValue;
import leon.data.LyValueNotLoadedException;
import leon.data.LyValueSet;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LyTextFieldInfo;
import leon.info.location.LyFileLocation;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.peer.LyConnection;
import leon.peer.LyDataProvider;
import leon.peer.LyRequestEncoder;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyRowObject;
import leon.peer.util.LyTableClass;

public class LyFileRequestEncoder extends LyRequestEncoder {
	public static final String __VERSION = "$Id: LyFileRequestEncoder.java 33278 2011-11-24 15:22:59Z jsample $";

	public static final int RAW_ENCODING = 1;
	public static final int TEXT_ENCODING = 2;
	public static final int SPREADSHEET_ENCODING = 3;
	public static final int EXPORT_ENCODING = 4;
	public static final int XML_EXPORT_ENCODING = 5;

	public static final String EMPTY_CHARSET = "EmptyCharSet";

	public String _fieldSep;
	public String _valueSep;
	
	public LyEnvironment _environment;
	
	protected String _headerMark;
	protected String _charSet;
	
	/**
	 * @param dataSource the associated <CODE>LyDataSource</CODE>.
	 */
	public LyFileRequestEncoder(LyDataProvider provider, LyDataSource dataSource, String fieldSep, String valueSep) {
		super(provider, dataSource);
		
		if (fieldSep != null)
			_fieldSep = fieldSep;
		if (valueSep != null)
			_valueSep = valueSep;
		
		_headerMark = getEnvironment().getString().EXPORT_HEADER_MARK;
		_charSet = null;
	}
	
	public void setHeaderMark(String headerMark) {
		_headerMark = headerMark;
	}
	
	/**
	 * Sets the field separator.
	 * <P>
	 * @param fieldSep the field separator string.
	 */
	void setFieldSeparator(String fieldSep) {
		if (fieldSep == null)
			throw new IllegalArgumentException(
				"BF AppEngine : " +
				getEnvironment().getMessage("LY_ER_CANT_BE_NULL", "fieldSep")); //$NON-NLS-1$
		_fieldSep = fieldSep;
	}
	
	/**
	 * Sets the value separator.
	 * <P>
	 * @param valueSep the value separator string.
	 */
	void setValueSeparator(String valueSep) {
		if (valueSep == null)
			throw new IllegalArgumentException(
				"BF AppEngine : " +
				getEnvironment().getMessage("LY_ER_CANT_BE_NULL", "valueSep")); //$NON-NLS-1$
		_valueSep = valueSep;
	}
	
	/**
	 * Gets the field separator.
	 * <P>
	 * @return the field separator string.
	 */
	public String getFieldSeparator() {
		return _fieldSep;
	}
	
	/**
	 * Gets the value separator.
	 * <P>
	 * @return the value separator string.
	 */
	public String getValueSeparator() {
		return _valueSep;
	}
	
	////////////////////////////////////////////////////////////
	// Initialisation
	////////////////////////////////////////////////////////////
		
	/**
	 * Initializes the data request encoder.
	 */
	@Override
	public void init() {
		super.init();
		
		// Sets the default field and value separators
		_fieldSep = LyFileLocation.FIELD_SEP;
		_valueSep = LyFileLocation.VALUE_SEP;

		// The call mode for the file data request handler is always synchronous
		_synchronous = true;

		_environment = null;
	}

	/**
	 * Sets the data response object.
	 * <P>
	 * @param response the data response object.
	 */
	@Override
	public void setResponse(LyResponse response) {
		_response = response;
		_response.setSorted(false);
		_response.setFiltered(false);
		_response.setCounted(true);
		_response.setDistinctValues(true);
	}

	////////////////////////////////////////////////////////////
	// Data initialization methods
	////////////////////////////////////////////////////////////

	/**
	 * Reads a file to get the object's data.
	 * <P>
	 * @param objectId the row object identifier.
	 * @param fields the row fields to load, or null for all fields.
	 * @return true if the file was read, false if the object identifier is null.
	 */
	@Override
	public boolean getObject(LyObjectId objectId, Vector<LyField> fields) {
		_response.setStatus(LyResponse.Status.RUNNING);
		if (objectId == null) {
			_response.setError(
				getEnvironment().getMessage("LY_ER_CANT_BE_NULL", "objectId")); //$NON-NLS-1$
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);			
			return false;
		}
		
		Vector<String> lines = readFromConnection();
		Vector<Object> objects = decodeValues(lines, fields);
		int n = objects == null? 0: objects.size();
		
		Object object = null;
		LyObjectId id = null;
		LyObjectId peerId = getPeerId(objectId);
		
		for (int i = 0; i < n; i++) {
			object = objects.elementAt(i);
			
			// check
			id = _class.getObjectId(object);
			if (id != null && id.equals(peerId)) {
				_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, null);
				return true;
			}
		}
		
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
		return true;
	}
	
	protected LyObjectId getPeerId(LyObjectId objectId) {
		if (objectId == null)
			return null;
		
		// rebuilds the identifier on the peer class
		String[] values = objectId.toStrings();
		Vector<? extends LyField> ids = _class.getIdFields();
		
		int n = ids.size();
		int p = values.length;
		
		if (n != p)
			throw new IllegalStateException(
				"BF AppEngine : " +
				getEnvironment().getMessage("LY_ER_CONDITION_OBJECT_ID", objectId.toName(), _class.getId())); //$NON-NLS-1$
		
		return new LyObjectId(_class, values);
	}

	/**
	 * Redefined method. Uses a connection object to read the row objects from
	 * the file. The sort and filter conditions are ignored.
	 * <p>
	 * @param fields the row fields to load.
	 * @param sort the sort conditions.
	 * @param filter the filter conditions.
	 * @param n the maximum number of rows to load.
	 * @return true if the file was read, else false.
	 */
	@Override
	public boolean getObjects(Vector<LyField> fields, LySort sort, LyFilter filter, int n) {
		_response.setStatus(LyResponse.Status.RUNNING);
		
		Vector<String> lines = readFromConnection();
		if (lines == null) {
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			return false;
		}
		
		Vector<Object> objects = null;
		try {
			objects = decodeValues(lines, fields);
		} catch (Exception e) {
			LyEnvironment env = getEnvironment();
			env.logError("[LyFileRequestEncoder] Error during parsing of file"); //$NON-NLS-1$
			env.writeException(e);
			_response.setError(e.getMessage());
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			return false;
		}
		
		int nf = 0;
		Object object = null;
		int no = objects == null? 0: objects.size();
		
		for (int i = 0; i < no; i++) {
			object = objects.elementAt(i);
			nf++;
			_dataSource.receiveResponse(_response, LyResponse.Status.RUNNING, object, null);
			if (n > 0 && nf >= n) break;
		}
		
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
		return true;
	}
		
	/**
	 * Counts the row objects of the file, without filter.
	 * <p>
	 * @return true once the size was sent to the data source.
	 */
	public boolean getSize() {
		return getSize(null);
	}
		
	/**
	 * Redefined method. Counts the row objects read from the file.
	 * The filter conditions are ignored.
	 * <p>
	 * @param filter the filter conditions.
	 * @return true once the size was sent to the data source.
	 */
	@Override
	public boolean getSize(LyFilter filter) {
		_response.setStatus(LyResponse.Status.RUNNING);
		
		Vector<String> lines = readFromConnection();
		Vector<Object> objects = decodeValues(lines, null);
		int nf = objects == null? 0: objects.size();
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, new Integer(nf), null);
		return true;
	}

	/**
	 * Redefined method. Validates the data object & computes the
	 * object unique identifiers.
	 * <p>
	 * @param object the row object.
	 * @return true if the operation was successful, else false.
	 */
	@Override
	public boolean createObject(Object object) {
		_response.setStatus(LyResponse.Status.RUNNING);
		
		// compute the ids sequence
		LyValueSet values = computeIds(object);		
		int n = values == null? 0 : values.getSize();
		
		for (int i = 0; i < n; i++) {
			LyValue value = values.getFieldValue(i);
			_class.setValue(object, value.getField(), value.getValue());
		}
		
		validateChanges(object);		
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, null);
		return true;
	}
	
	/**
	 * Computes the identifier values of a data object.
	 *  
	 * @param object the row object.
	 * @return the computed identifier values, or null if none were computed.
	 */
	protected LyValueSet computeIds(Object object) {
		return computeIds(object, 0);
	}
	
	/**
	 * Computes the identifier values of a data object.
	 * 
	 * @param object the row object, or null.
	 * @param offset the index of the object being decoded.
	 * @return the computed identifier values, or null if none were computed.
	 */
	protected LyValueSet computeIds(Object object, int offset) {
		Vector<?> ids = _class.getIdFields();
		
		if (ids == null || ids.size() == 0)
			return null;
		
		int n = ids.size();
		LyApplication application = _provider.getApplication();
		LyApplicationBehaviorInterface behavior = application.getApplicationBehavior();
		
		// if the id values were already validated, prevents from computing them again
		if (object != null) {
			for (int i = 0; i < n; i++) {
				LyField field = (LyField) ids.elementAt(i);				
				Object value = null;
				
				try {
					value = _class.getValue(object, field);
				} catch (LyValueNotLoadedException lnle) {
					value = null;
				}
				
				if (value != null) {
					return null;
				}			
			}
		}
		
		// compute ids
		LyValueSet values = new LyValueSet();		
		for (int i = 0; i < n; i++) {
			LyField field = (LyField) ids.elementAt(i);
			Class<?> valueClass = field.getValueClass();
			
			Object value;
			if (Number.class.isAssignableFrom(valueClass)) {			
				if (valueClass == Integer.class) {
					value = behavior.getNextInt(application, _class);
				} else if (valueClass == Short.class) {
					value = behavior.getNextShort(application, _class);
				} else if (valueClass == Long.class) {
					value = behavior.getNextLong(application, _class);
				} else if (valueClass == Float.class) {
					value = behavior.getNextFloat(application, _class);
				} else {
					value = behavior.getNextDouble(application, _class);
				}
			} else if (valueClass == Date.class) {
				value = new Date();
				// garanti de créer des dates différentes pour chaque création (mode synchrone)
				try {
					Thread.sleep(1);
				} catch (Exception e) { }
			} else if (valueClass == String.class) {
				value = Long.toString(behavior.getNextInt(application, _class));
			} else {
				throw new IllegalStateException(
						"BF AppEngine : can't generate an id for field " + //$NON-NLS-1$
						field + " with type " + valueClass + //$NON-NLS-1$
						" belonging to class " + _class); //$NON-NLS-1$
			}
			
			values.addValue(field, value);
		}
		
		return values;
	}
	
	////////////////////////////////////////////////////////////
	// Data storing method
	////////////////////////////////////////////////////////////
	
	/**
	 * Redefined method. Validates the changes done on a data object.
	 * <p>
	 * @param object the row object.
	 * @return true if the operation was successful, else false.
	 */
	@Override
	public boolean setObject(Object object) {
		_response.setStatus(LyResponse.Status.RUNNING);
		
		LyValueSet values = validateChanges(object);
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, values);
		return true;
	}
	
	/**
	 * Redefined method. Validates the changes done on a set of row objects.
	 * <p>
	 * @param objects the objects.
	 */
	@Override
	public boolean setObjects(Vector<Object> objects) {
		_response.setStatus(LyResponse.Status.RUNNING);
		
		LyValueSet values= null;
		Object object = null;
		int n = objects.size();
		
		for (int i = 0; i < n; i++) {
			object = objects.elementAt(i);
			
			// validates the object changes
			values = validateChanges(object);
			_dataSource.receiveResponse(_response, LyResponse.Status.RUNNING, object, values);
		}
			
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
		return true;
	}
	
	/**
	 * Redefined method. Deletes the object.
	 * <p>
	 * @param object the row object.
	 * @return true if the operation was successful, else false.
	 */
	@Override
	public boolean deleteObject(Object object) {
		_response.setStatus(LyResponse.Status.RUNNING);
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, object, null);
		return true;
	}

	////////////////////////////////////////////////////////////
	// File IO's methods
	////////////////////////////////////////////////////////////

	public boolean saveObjects(Vector<Object> objects, Vector<LyField> fields, int encoding) {
		_response.setStatus(LyResponse.Status.RUNNING);

		if (!writeToConnection(objects, fields, encoding)) {
			_response.setStatus(LyResponse.Status.ERROR);
			return false;
		}

		_response.setStatus(LyResponse.Status.COMPLETED);

		return true;
	}

	////////////////////////////////////////////////////////////
	// File IOs between connection methods
	////////////////////////////////////////////////////////////

	public Vector<String> readFromConnection() {		
		LyFileConnection connection = (LyFileConnection) _provider.getConnection();
		
		if (connection == null)
			return null;
		
		LyObject.DEFAULT_CONTROL = 0;
		Vector<String> lines = connection.readFile(_class);
		LyObject.DEFAULT_CONTROL = 255;
		
		_provider.releaseConnection(connection);		
		return lines;
	}
	
	public boolean writeToConnection(Vector<String> lines) {		
		LyFileConnection connection = (LyFileConnection) _provider.getConnection();
		
		if (connection == null)
			return false;
		
		boolean result = connection.writeFile(_class, lines);
		_provider.releaseConnection(connection);
		
		return result;		
	}
	
	/**	 * Stores a set of data objects in an ASCII text file.	 * 	 * @return true if the operation was ended successfully, else false.	 */	public boolean writeToConnection(Vector<Object> objects, Vector<LyField> fields, int encoding) {
		LyFileConnection connection = (LyFileConnection) _provider.getConnection();
		
		if (connection == null)
			return false;
		
		if (encoding < 0) {
			encoding = connection.getDecodingType();
		}

		Vector<? extends LyField> collect = (fields == null || fields.size() == 0) ?
			_class.getFields() : fields;
		
		PrintWriter pw = connection.openFile(_class);
		boolean result = false;
		
		if (pw != null) {
			String line = encodeHeader(collect, encoding);
			connection.writeLine(line, pw);
			
			Object object = null;
			int no = objects == null? 0: objects.size();
			
			for (int i = 0; i < no; i++) {
				object = objects.elementAt(i);
				if (object == null) continue;
				
				line = encodeValue(object, collect, encoding);
				connection.writeLine(line, pw);
			}
			
			connection.closeFile(_class, pw);
			result = !pw.checkError();
		}
		
		_provider.releaseConnection(connection);		
		return result;
	}
	
	public Vector<Object> decodeValues(Vector<String> lines, Vector<LyField> fields) {
		return decodeValues(lines, fields, true);
	}
	
	/**
	 * Decodes the lines of a file into row objects.
	 * 
	 * @param lines the file lines.
	 * @param fields the fields to load, or null for all fields.
	 * @param checkObject whether cached objects are merged into the decoded ones.
	 * @return the decoded objects, or null if there are no lines.
	 */
	public Vector<Object> decodeValues(
		Vector<String> lines, Vector<LyField> fields, boolean checkObject) {
	    
		if (lines == null)
			return null;
		
		StringBuffer str_buffer = null;
		String line = null;
		int nl = lines.size();
		boolean first = true;
		
		Vector<LyField> fields_to_load = fields == null? new Vector<LyField>(_class.getFields()): fields;
		Vector<LyField> fields_in_file = new Vector<LyField>(_class.getFields());
		Vector<LyField> missing_fields = new Vector<LyField>();
		LyFileConnection connection = (LyFileConnection) _provider.getConnection();
		LyField field = null;
		Vector<String> fieldIds = null;
		boolean fieldsGiven = false;
		boolean spreadSheetDecoding = false;
		int startLine = 0;
		
		if (connection != null) {
			fieldIds = connection.getFileFieldIds();
			startLine = connection.getStartLine();
			spreadSheetDecoding = (connection.getDecodingType() == SPREADSHEET_ENCODING);
			if (fieldIds != null && fieldIds.size() > 0) {
				fieldsGiven = true;
				fields_in_file = new Vector<LyField>();
				for (int i = 0; i < fieldIds.size(); i++) {
					String fieldId = fieldIds.elementAt(i);
					fields_in_file.addElement(_class.getField(fieldId));				
				}
			}
			_provider.releaseConnection(connection);
		}
		
		Vector<Object> objects = new Vector<Object>(nl);
		
		for (int l = Math.max(startLine,0); l < nl; l++) {			
			line = lines.elementAt(l);
			
			// trims the leading '\t' (tabulation characters)
			int length = line.length();
			int idx = 0;
			for (int c = 0; c < length; c++) {
				if (line.charAt(c) == '\t')
					idx++;
				else
					break;
			}
			if (idx > 0)
				line = line.substring(idx);
			
			if (str_buffer != null) {
				str_buffer.append(line);
				line = str_buffer.toString();
			}

			length = line.length();
			str_buffer = null;

			if (length == 0) {
				continue;
			} else if (line.charAt(0) == '#') {
				continue;
			}
			// skips the comment lines preceded by the UTF byte order mark
			else if (line.length() > 1 && line.charAt(0) == '\uFEFF' && line.charAt(1) == '#'){
				continue;
			} else if (_headerMark == null ? first : line.startsWith(_headerMark)) {
				first = false;
				if(!fieldsGiven) {
					fields_in_file = decodeHeader(line);
					
					int n = fields_to_load.size();
					for (int i = 0; i < n; i++) {
						field = fields_to_load.elementAt(i);
						if (!fields_in_file.contains(field)) { // field not found for that class
							getEnvironment().logWarning(
									"Field :" + field + " not found for class :" + _class.getId() + " in data file."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							missing_fields.addElement(field);
						}
					}
				}
			} else {
				try {
					LyValueSet values = decodeValue(line, fields_in_file, l + 1, spreadSheetDecoding);
					if (values != null) {
						int i = 0, n = missing_fields.size();
						for (; i < n; i++) {
							field = missing_fields.elementAt(i);
							values.addValue(missing_fields.elementAt(i), null);
						}
						for (i = 0, n = fields_in_file.size(); i < n; i++) {
							field = fields_in_file.elementAt(i);
							if (!fields_to_load.contains(field)) {
								values.removeValue(field);
							}
						}
						// get the missing id values from the objects having the same names
						if (spreadSheetDecoding) {
							Vector<? extends LyField> idFields = _class.getIdFields();
							LyDataSession session = _provider.getApplication().getCurrentSession();
							
							for (i = 0, n = idFields.size(); i < n; i++) {
								field = idFields.elementAt(i);
								if (!values.contains(field)) {
									LyClassInfo classInfo = connection.getLogicalClass();
									LyInfoList<LyFieldInfo> nameFieldInfos = classInfo.getNameFieldInfos();
									LyFilter filter = new LyFilter(LyFilter.Type.AND);
									for (int j = 0, m = nameFieldInfos.getSize(); j < m; j++) {
										LyFieldInfo nameFieldInfo = nameFieldInfos.getInfo(j);
										LyValue value = values.getFieldValue(nameFieldInfo.getId());
										if (value != null) {
											LyFilterExpression exp = new LyFilterExpression(nameFieldInfo, value.getString());
											filter.addElement(exp);
										}
									}
									LyClassWorkSpace ws = new LyClassWorkSpace(
										session, classInfo, filter, null, false, false);

									if (ws.getSize() > 0) {
										LyObject object = ws.getObject(0);
										values.addValue(field, object.getValue(field.getId()));
									} else {
										LyValueSet idValues = computeIds(null, objects.size());
										values.addValues(idValues);
									}
								}
							}
						}
						Object object = buildObject(values, checkObject);
						if (objects != null && object != null)
							objects.addElement(object);
					}
				} catch (RuntimeException e){
					if (_provider instanceof LyImportFileDataProvider) {
						LyImportFileDataProvider importProvider = (LyImportFileDataProvider) _provider;
						LyEnvironment env = getEnvironment();
						env.logError(
							"[LyFileRequestEncoder] Error during parsing of file"); //$NON-NLS-1$
						env.writeException(e);
						importProvider.addErrorLine(l + 1);
					} else throw e;
				}
			}
		}
		
		return objects;
	}
	
	/**
	 * Builds a row object from decoded values.
	 *  
	 * @param values the decoded values.
	 * @param checkObject whether the cached object values are merged.
	 * @return the row object, or null if there are no values.
	 */
	protected Object buildObject(LyValueSet values, boolean checkObject) {
		if (values == null)
			return null;
		
		LyRowObject object = new LyRowObject((LyTableClass) _class, values);
		
		object.validate(null);
		LyObjectId objectId = _class.getObjectId(object);
		
		if (checkObject && _dataSource.checkObject(objectId)) {
			try {
				LyCache cache = _dataSource.getCache();
				LyRowObject cacheObject = (LyRowObject) cache.getObject(objectId);
				LyValueSet cacheValues = cacheObject.getValues();
				
				object.validate(cacheValues);
			} catch (LyNoSuchObjectException noe) {
				// the object is not in the cache
			}
		}
		
		return object;
	}
	
	/**
	 * Decodes a header line into the fields it names.
	 * 
	 * @param line the header line.
	 * @return the fields, with null for unknown ones.
	 */
	public Vector<LyField> decodeHeader(String line) {
		if (line == null)
			return null;
		
		String buffer = null;
		Vector<LyField> fields = new Vector<LyField>();
		int idx1 = _headerMark == null ? 0 : _headerMark.length();
		int idx2 = 0;
		int length = line.length();
		int l1 = _fieldSep.length();
		LyField field = null;
		
		while (idx1 < length) {		
			idx2 = line.indexOf(_fieldSep, idx1);
			if (idx2 < 0)
				idx2 = length;
			
			buffer = line.substring(idx1, idx2);
			buffer = asciiDecode(buffer);
			field = _class.getField(buffer);
			
			if (field == null) {
				getEnvironment().logWarning(
						"Field \"" + buffer + "\" unknown on class " + _class.getId());
			}
			
			fields.addElement(field);
			idx1 = idx2 + l1;
		}
		
		return fields;
	}
	
	/**
	 * Decodes a data line into field values.
	 * 
	 * @param line the data line.
	 * @param fields the fields of the file.
	 * @param l the line number.
	 * @return the values, or null if a separator is missing.
	 */
	public LyValueSet decodeValue(String line, Vector<LyField> fields, int l,
		boolean spreadSheetDecoding) {
		int n = fields.size();
		int no = 0;
		int idx1 = 0;
		int idx2 = 0;
		int l1 = _fieldSep.length();
		int length = line.length();
		
		LyValueSet values = new LyValueSet(false);
		char valueSep = LyTools.charFromString(_valueSep);
		
		for (int i = 0; i < n; i++) {
			LyField field = fields.elementAt(i);
			
			idx2 = line.indexOf(_fieldSep, idx1);
			// a spreadsheet value holding the separator is in quotes, its own quotes doubled
			String quoted = null;
			if (spreadSheetDecoding && idx2 > idx1 && line.charAt(idx1) == '"') {
				int q = idx1;
				while ((q = line.indexOf('"', q + 1)) >= 0 && line.startsWith("\"\"", q))
					q++;
				if (q > idx2 && (q + 1 == length || line.startsWith(_fieldSep, q + 1))) {
					quoted = line.substring(idx1 + 1, q).replace("\"\"", "\"");
					idx2 = q + 1;
				}
			}

			if (idx2 < 0) {
				// missing field separator
				if (i != n-1) {
					// logs an error message
					getEnvironment().logError(
						"[LyFileRequestEncoder] Error during parsing of file. " + //$NON-NLS-1$
						"Missing separator at line " + l + " for attribute \"" + //$NON-NLS-1$
						field.getId() + "\"."); //$NON-NLS-1$
					
					return null;
				}
				idx2 = length;
			}
			
			String buffer;
			// check on the same value
			if (idx2 == idx1) {
				buffer = null;
			} else {
				buffer = quoted != null ? quoted : line.substring(idx1, idx2);
				buffer = buffer.replace(valueSep, '\u0004');
				if (!spreadSheetDecoding)
					buffer = asciiDecode(buffer);
			}
			
			if (field != null) {
				Object value = fromString(field, buffer, spreadSheetDecoding);
				values.addValue(field, value);				
			}
				
			// increase the value index
			no++; idx1 = idx2 + l1;
		}
		
		if (no < n) {
			return null;
		}
		
		return values;
	}
	
	public Object fromString(LyField field, String str) {
		return fromString(field, str, false);
	}
	
	/**
	 * Converts a decoded string into a value of the field.
	 * 
	 * @param str the decoded string.
	 * @return the value, or null.
	 */
	public Object fromString(LyField field, String str, boolean spreadSheetDecoding) {
		if (field == null || str == null)
			return null;
		
		Class<?> valueClass = field.getValueClass();
		Object value = null;
		
		if(spreadSheetDecoding) {
			LyConnection connection = _provider.getConnection();
			try {
			if (connection instanceof LyFileConnection &&
				((LyFileConnection)connection).getLogicalClass() != null) {
				
				LyFileConnection fileConnection = (LyFileConnection)connection;
				LyClassInfo classInfo = fileConnection.getLogicalClass();
				LyFieldInfo fieldInfo = classInfo.getFieldInfo(field.getId());
				
				if(fieldInfo instanceof LyRelationFieldInfo){
					LyRelationFieldInfo relationFieldInfo = (LyRelationFieldInfo)fieldInfo;
					String[] objectNames = LyString.stringToList(str, '\u0004');
					LyDataSession session = _provider.getApplication().getCurrentSession();
					LyObjectList objects = session.getObjectsByName(
						relationFieldInfo.getClassInfos(), objectNames);
					
					if(objects != null && objects.getSize() > 0){
						if(relationFieldInfo.isMultiple()) {
							LyObjectId[] objectIds = new LyObjectId[objects.getSize()];
							for(int i = 0, n = objects.getSize(); i < n; i++){
								LyObject object = objects.getObject(i);
								objectIds[i] = object.getObjectId();
							}
							return objectIds;
						} else {
							LyObject object = objects.getObject(0);
							return object.getObjectId();														
						}
					}
				} else if (fieldInfo instanceof LyChoiceFieldInfo) {
					LyChoiceFieldInfo choiceFieldInfo = (LyChoiceFieldInfo)fieldInfo;
					String[] choiceValues = LyString.stringToList(str, '\u0004');
					Vector<String> choiceIds = new Vector<String>();
					int n = choiceValues == null ? 0 : choiceValues.length;
					int m = choiceFieldInfo.getChoiceItemCount();
					LyDataSession session = _provider.getApplication().getCurrentSession();

					for(int i = 0; i < n; i++){
						String choiceValue = choiceValues[i];
						for (short j = 0; j < m; j++) {
							LyChoiceItem choiceItem = choiceFieldInfo.getChoiceItem(j);
							String choiceItemValue = choiceItem.getName();
							choiceItemValue = session.getEnvironment().translate(choiceItemValue);
							if (choiceItemValue != null && choiceItemValue.equals(choiceValue)) {
								choiceIds.addElement(choiceItem.getId());
								break;	
							}
						}
					}
					
					if(choiceIds.size() > 0){
						if(choiceFieldInfo.isMultiple()) {
							n = choiceIds.size();
							String[] itemIds = new String[n];
							for (int i = 0; i < n; i++) {
								itemIds[i] = choiceIds.elementAt(i); 
							}

							return itemIds;
						} else {
							return choiceIds.elementAt(0);
							
						}
					}
				} else if (Number.class.isAssignableFrom(valueClass)) {
					// replaces the value separator and the DecimalSeparator character by a dot
					LyDataSession session = _provider.getApplication().getCurrentSession();
					LyEnvironment environment = session.getEnvironment();
					DecimalFormatSymbols format = new DecimalFormatSymbols(environment.getLocale());
					char decimalSeparator = format.getDecimalSeparator();
					str = str.replace('\u0004', '.');
					str = str.replace(decimalSeparator, '.');
				}
			}
			
			} finally {
				if(connection != null)
					_provider.releaseConnection(connection);
			}
		}
		
		if (valueClass.isArray()) {
			value = LyTools.ArrayFromString(str, String.class);									
			int l = ((Object[])value).length;			
			Object[] result;
			
			if (valueClass == LyObjectId[].class) {
				result = new LyObjectId[l];
			} else {
				result = new String[l];
			}
			
			for (int i = 0; i < l; i++) {
				if (valueClass == LyObjectId[].class) {
					result[i] = new LyObjectId(_provider.getApplication(), (String) ((Object[]) value)[i]);
				} else {
					result[i] = ((Object[]) value)[i];
				}
			}
			
			value = result;
		} else if (valueClass == LyObjectId.class) {
			if (!spreadSheetDecoding) {
				value = new LyObjectId(_provider.getApplication(), str);
			} else {
				value = str;
			}
		} else if (valueClass == Integer.class) {
			value = LyTools.IntegerFromString(str);
		} else if (valueClass == Short.class) {
			value = LyTools.ShortFromString(str);
		} else if (valueClass == Long.class) {
			value = LyTools.LongFromString(str);
		} else if (valueClass == Double.class) {
			value = LyTools.DoubleFromString(str);
		} else if (valueClass == Float.class) {
			value = LyTools.FloatFromString(str);
		} else if (valueClass == Date.class) {
			if (field instanceof LyColumnField && ((LyColumnField) field).getFormat() != null)
				value = LyDateFormatter.parse(str, ((LyColumnField) field).getFormat());
			else
				value = LyTools.DateFromString(str);
		} else {
			value = str;
		}
		
		return value;
	}
	
	/**
	 * Encodes a set of objects into lines, header first.
	 * 
	 * @param objects the objects to encode.
	 * @return the encoded lines.
	 */
	public Vector<String> encodeValues(Vector<Object> objects, Vector<LyField> fields, int encoding) {
		Vector<?> collect = (fields == null || fields.size() == 0) ?
			_class.getFields() : fields;
		Vector<String> result = new Vector<String>();
		
		Object object = null;
		String line = encodeHeader(collect, encoding);
		result.addElement(line);
		int no = objects == null? 0: objects.size();
		
		for (int i = 0; i < no; i++) {
			object = objects.elementAt(i);
			if (object == null) continue;
			
			line = encodeValue(object, collect, encoding);
			result.addElement(line);
		}
		
		return result;
	}
	
	/**
	 * Encodes the header line.
	 * 
	 * @param fields the fields to name.
	 * @return the header line.
	 */
	public String encodeHeader(Vector<?> fields, int encoding) {
		int nf = fields.size();
		StringBuffer result = new StringBuffer();
		String fieldName = null;
		LyField field = null;
		LyEnvironment environment = getEnvironment();
		
		if(_headerMark != null && (encoding == RAW_ENCODING || encoding == EXPORT_ENCODING || encoding == SPREADSHEET_ENCODING)){
			result.append(_headerMark);
		}
		
		for (int i = 0; i < nf; i++) {
			field = (LyField) fields.elementAt(i);
			
			if (encoding != RAW_ENCODING && encoding != EXPORT_ENCODING &&
				(field instanceof LyFieldInfo)) {
				fieldName = ((LyFieldInfo)field).getName();
				
				fieldName = environment.translate(fieldName);
			} else {
				fieldName = field.getId();
			}
			
			result.append(asciiEncode(fieldName));
			
			if (i != nf - 1 || encoding == RAW_ENCODING || encoding == EXPORT_ENCODING) {
				result.append(_fieldSep);
			}
		}
		
		return result.toString();
	}
	
	/**
	 * Encodes the values of an object into a line.
	 * 
	 * @param object the object to encode.
	 * @param fields the fields to encode.
	 * @return the encoded line.
	 */
	public String encodeValue(Object object, Vector<?> fields, int encoding) {
		int na = fields.size();
		StringBuffer result = new StringBuffer();
		
		String str = null;
		
		for (int i = 0; i < na; i++) {
			LyField field = (LyField) fields.elementAt(i);			
			
			if (i > 0)
				result.append(_fieldSep);
			
			Object val;
			try {
				val = _class.getValue(object, field);
			} catch (Exception e) {
				val = null;
			}
			
			if(val != null) {
				// manages the choice fields
				if(field instanceof LyChoiceFieldInfo && encoding == EXPORT_ENCODING) {
					LyChoiceFieldInfo choice = (LyChoiceFieldInfo) field;					
				
					if(choice.isMultiple()){
						BitSet bs = (BitSet)val;
						Vector<Object> vector = null;
						int size = bs.size();
						
						for (int j = 0; j < size; j++) {
							if(bs.get(j)) {
								if (vector == null)
									vector = new Vector<Object>();
								
								LyChoiceItem item = choice.getChoiceItem((short)j);
								vector.addElement(item.getValue());
							}
						}
						val = vector;
					} else {
						LyChoiceItem item = null;
						if (val instanceof Boolean) {
							item = choice.getChoiceItem(choice.toString(val));
						} else {
							item = choice.getChoiceItem(((Short) val).shortValue());							
						}
						val = item.getValue();
					}
				}
				
				str = toString(field, val, encoding);
	
			// rich text field are now depicted in their text equivalent in spreadsheet
			if (
				field instanceof LyTextFieldInfo
				&&
				(((LyTextFieldInfo)field).getType() == LyTextFieldInfo.Type.RICH)
				&&
				(encoding == TEXT_ENCODING || encoding == SPREADSHEET_ENCODING)) {
					str = LyTools.removeHtmlTags(str);	
				}

				// in csv format, if a value contains the column separator
				// we have to quote the full value
				// (yes, if you have quotes inside, you'll need to double them)
				if (encoding == SPREADSHEET_ENCODING && str != null && str.contains(_fieldSep)) {
					str = "\"" + str.replace("\"", "\"\"") + "\"";
				}
						
				if (str != null) {

					if (encoding == RAW_ENCODING || encoding == EXPORT_ENCODING) {
						str = asciiEncode(str);
					}
	
					char sep = LyTools.getSeparator(val);
					String toolsSep = new Character(sep).toString();
					
					str = LyString.replace(str, toolsSep, _valueSep);
					
					result.append(str);
				}
			}
		}
		
		return result.toString();
	}

	
	
	protected String getCharset() {
		if (_charSet != null)
			return _charSet == EMPTY_CHARSET? null: _charSet;
		
		LyFileConnection connection = (LyFileConnection) _provider.getConnection();
		
		if (connection == null)
			return null;
		
		_charSet = connection.getConnectionCharset();
		if (_charSet == null)
			_charSet = EMPTY_CHARSET;
			
		_provider.releaseConnection(connection);
		return _charSet == EMPTY_CHARSET? null: _charSet;
	}
	
	/**
	 * Converts a value of a field into a string.
	 *
	 * @param value the value.
	 * @return the string, or null if the value is null.
	 */
	protected String toString(LyField field, Object value, int encoding) {
		String result = ""; //$NON-NLS-1$
		
		if (value == null) {
			return null;
		} else if ((encoding == SPREADSHEET_ENCODING || encoding == TEXT_ENCODING) && (
			field instanceof LyRelationFieldInfo ||
			field instanceof LyArrayFieldInfo ||
			field instanceof LyChoiceFieldInfo)) {
			
			if (field instanceof LyRelationFieldInfo) {
				result = ((LyRelationFieldInfo) field).toName(value, _valueSep);
			}
			if (field instanceof LyArrayFieldInfo) {
				result = ((LyArrayFieldInfo) field).toName(value, _valueSep);
			}
			if (field instanceof LyChoiceFieldInfo) {
				result = ((LyChoiceFieldInfo) field).toName(value, _valueSep);
				if (!((LyChoiceFieldInfo)field).isMultiple()) {
					result = getEnvironment().translate(result);
				}
			}
		} else if ((field instanceof LyFieldInfo &&
			encoding == TEXT_ENCODING) ||
			(field instanceof LyDateFieldInfo && encoding == SPREADSHEET_ENCODING)) {
			
			result = ((LyFieldInfo) field).toName(value);
			if (field instanceof LyChoiceFieldInfo && !((LyChoiceFieldInfo) field).isMultiple()) {
				result = getEnvironment().translate(result);
			}
		} else if (field instanceof LyColumnField && ((LyColumnField) field).getFormat() != null && value instanceof Date) {
			result = LyDateFormatter.format((Date) value, ((LyColumnField) field).getFormat());
		} else {
			if (encoding == RAW_ENCODING && value instanceof Boolean) {
				Boolean booleanValue = (Boolean) value;
				if (booleanValue) {
					value = "1"; //$NON-NLS-1$
				} else {
					value = "0"; //$NON-NLS-1$
				}
			}
			
			// drops the identifiers of objects that can't be found
			if(getEnvironment().testResource("LY_HIDE_UNKNOWN_OBJECTS")){
				if(value instanceof LyObjectId[]) {
					LyObjectId[] ids = (LyObjectId[])value;
					Vector<LyObjectId> realIdsList = new Vector<LyObjectId>();
					LyObject obj;

					for(int i = 0, n = ids.length; i < n; i++) {
						obj = ids[i] == null? null: ids[i].getLogicalObject();
						if (obj != null) {
							realIdsList.addElement(ids[i]);
						}
					}

					value = realIdsList.toArray(new LyObjectId[realIdsList.size()]);
				}
			}

			// object ids are written whole (class and id), as fromString reads them back; an array's values joined alike
			if (value instanceof LyObjectId) {
				result = ((LyObjectId) value).getFullString();
			} else if (value instanceof Object[]) {
				StringBuffer ids = new StringBuffer().append(LyTools.ARRAY_SEP);
				for (Object id : (Object[]) value) {
					ids.append(id instanceof LyObjectId ? ((LyObjectId) id).getFullString() : id).append(LyTools.ARRAY_SEP);
				}
				result = ids.toString();
			} else {
				result = LyRequestEncoder.toString(value);
			}
			
			if(field instanceof LyNumberFieldInfo && encoding == SPREADSHEET_ENCODING) {
				// replaces the dot by the DecimalSeparator character
				DecimalFormatSymbols format = new DecimalFormatSymbols(getEnvironment().getLocale());
				char decimalSeparator = format.getDecimalSeparator(); 
				result = result.replace('.', decimalSeparator);
			}				
		}
				
		if ((encoding == TEXT_ENCODING || encoding == SPREADSHEET_ENCODING)
			&& field instanceof LyTextFieldInfo) {
			result = result.replace('\n', ' ');
			result = result.replace('\r', ' ');	
		}
		
		return result;
	}

	/**
	 * Escapes the separators, marks and non printable characters of a string.
	 * 
	 * @param str the string to encode.
	 * @return the encoded string.
	 */
	public String asciiEncode(String str) {
		int n = str.length();
		StringBuffer sb = new StringBuffer((int)(n*1.2));
		char fieldSep = _fieldSep.charAt(0);
		char valueSep = _valueSep.charAt(0);
		char headerMark = _headerMark == null? ' ' : _headerMark.charAt(0);
		boolean headerMarkNull = (_headerMark == null);
		
		for (int i = 0; i < n; i++) {
			char c = str.charAt(i);
			
			if (c == fieldSep ||
					c == valueSep ||
					(!headerMarkNull && c == headerMark) ||
					c == '=' || 
					c == '#' ||
					c == '\r' ||
					c == '\n') {
				String hexStr = Integer.toHexString((int) c);
				if(hexStr.length() == 2) {
					sb.append("=" + hexStr);
				} else if(hexStr.length() == 1) {
					sb.append("=0" + hexStr);
				} else {
					sb.append("=00");
				}
			} else if (c <= 0xFFFD && c >= 32) {
				sb.append(c);
			} else {
				// a special mark code signals a unicode escape sequence
				String hexStr = Integer.toHexString((int)c);
				if(hexStr.length() == 4) {
					sb.append("=\\u" + hexStr);
				} else if(hexStr.length() == 3) {
					sb.append("=\\u0" + hexStr);
				} else if(hexStr.length() == 2) {
					sb.append("=\\u00" + hexStr);
				} else if(hexStr.length() == 1) {
					sb.append("=\\u000" + hexStr);
				} else {
					sb.append("=\\u0000");
				}
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Decodes the escape sequences written by asciiEncode.
	 * 
	 * @param str the string to decode.
	 * @return the decoded string.
	 */
	protected String asciiDecode(String str) {
		int n = str.length();
		StringBuffer sb = null;
		int idx = 0;
		int idx2 = 0;
		
		while (idx < n && (idx2 = str.indexOf('=', idx)) >= 0) {
			if (sb == null) {
				sb = new StringBuffer(n);				
			}
		
			sb.append(str.substring(idx, idx2));
			
			char c = str.charAt(idx2 + 1);
			if (c != '\u0004') {
				try {
					String val = str.substring(idx2 + 1, idx2 + 3);
					int skip = 2;
					
					if ( val.equals("\\u") ) { // start a unicode escape sequence
						val = str.substring(idx2 + 3, idx2 + 7);
						skip += 4;
					}
					
					String hexStr = "0x" + val;
					Integer asciiCode = Integer.decode(hexStr);
					sb.append((char)asciiCode.intValue());
					idx2 = idx2 + skip;
				} catch (NumberFormatException exc) {
					sb.append('=');
					getEnvironment().writeException(exc);
				}
			} else {
				Integer asciiCode = Integer.decode("0x0004");
				sb.append((char) asciiCode.intValue());
				idx2 = idx2 + 1;
			}
			idx = idx2 + 1;
		}
		
		if (sb == null)
			return str;
		
		if (idx < n)
			sb.append(str.substring(idx, n));
		
		return sb.toString();
	}
	
	@Override
	public LyEnvironment getEnvironment() {
		if (_environment != null)
			return _environment;
		
		return super.getEnvironment();
	}
	
	public void setEnvironment(LyEnvironment env) {
		_environment = env;
	}
	
	/**
	 * Validate the changes done in a data object.
	 * <p>
	 * @param object the row object.
	 * @return the value set returned (the old values).
	 */
	protected LyValueSet validateChanges(Object object) {
		LyRowObject obj = (LyRowObject) object;
		return obj.validate(null);
	}
}
