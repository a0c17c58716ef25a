/*
 * Translates info-level requests (load, count, create, update, delete) into requests on a peer
 * data source and maps the peer's answers back to info objects. Each operation begins a
 * transaction, converts fields, filters, sorts, ids and values through the class binding, and
 * hands the peer call this encoder or a delete listener as the response listener. Responses then
 * arrive in newResponse/endResponse, which rebuild or look up the info object and forward it to
 * the owning data source. Writes keep _objects and _peerObjects as parallel vectors: the peer
 * object at an index belongs to the info object at the same index, and each answer removes that
 * pair. The transaction begun by an operation is ended by the matching response, or directly where
 * the operation answers synchronously.
 */
package leon.peer.info;

import java.util.BitSet;
import java.util.Date;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyCache;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyDataSourceListener;
import leon.data.LyExtendObjectSource;
import leon.data.LyField;
import leon.data.LyGetDataSourceListenersInterface;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyResponse;
import leon.data.LyResponseListener;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueNotLoadedException;
import leon.data.LyValueSet;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterCriterion;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.info.LyStructFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.location.LyLocation;
import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.peer.LyDataProvider;
import leon.peer.LyRequestEncoder;
import leon.peer.LyTransaction;
import leon.peer.LyTransactionManager;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyRowObject;

public class LyInfoRequestEncoder extends LyRequestEncoder implements
		LyResponseListener, LyGetDataSourceListenersInterface {

	public static final String __VERSION = "$Id: LyInfoRequestEncoder.java 34970 2012-03-22 15:14:47Z devuser $";

	/**
	 * Global switch read only in endResponse: when true, each object of a completed load on a
	 * non-temporary class is passed to control() with its old values.
	 */
	public static boolean CONTROL_OBJECTS_ON_LOADING = false;

	/**
	 * Last response returned by the peer data source or transaction manager; each operation
	 * replaces it.
	 */
	protected LyResponse _dataResponse; // peer response
	/**
	 * Peer class and its data source, resolved once in the constructor from the info class.
	 */
	protected LyClass _peerClass;
	protected LyDataSource _peerDataSource;
	/**
	 * Info objects of the pending write; indexes match _peerObjects, and responses remove entries
	 * from both at the same index.
	 */
	protected Vector<LyObject> _objects;
	// Used to control the received objects if an entire load (for the control)
	protected LyFilter _filter;
	/**
	 * Peer objects sent to the peer source, in the same order as _objects, so indexOf on an
	 * answered peer finds its info object.
	 */
	protected Vector<Object> _peerObjects;

	/** Handles transactions. **/
	LyTransactionManager _transactionManager;

	/** Current transaction **/
	LyTransaction _transaction;

	/** List of fields requested by the last load.
	 * Used if complete load
	 */
	Vector<LyFieldInfo> _fieldsToLoad;

	/** Is complete load
	 * 
	 */
	boolean _fullLoad;

	/**
	 * Resolves the peer class from the info class, then the data source serving it and the
	 * application's transaction manager; no transaction is open until an operation starts one.
	 */
	public LyInfoRequestEncoder(LyDataProvider provider, LyDataSource source) {
		super(provider, source);
		LyApplication application = provider.getApplication();
		_peerClass = ((LyClassInfo) _class).getPeerClass();
		_peerDataSource = application.getDataSource(_peerClass);
		_transactionManager = application.getTransactionManager();
		_transaction = null;
	}

	/**
	 * Clears the references held by this encoder on top of the base class reset.
	 */
	protected void init() {
		super.init();
		_dataResponse = null;
		_peerClass = null;
		_peerDataSource = null;
		_peerObjects = null;
		_transactionManager = null;
		_fieldsToLoad = null;
	}

	/**
	 * Copies the peer response's flags onto the info-level response so the data source sees the
	 * same sorted, paginated, counted and partial state.
	 */
	protected void setResponseProperties(LyResponse response) {
		_response.setSorted(response.isSorted()); // should be a peer
													// response
		_response.setFiltered(true);	// Specific behaviour : force the filter to appear
										// as deleted since it will be done at the peer level
										// and not at the info level
		_response.setPaginated(response.isPaginated());
		_response.setPartialNotification(response.isPartialNotification());
		_response.setCounted(response.isCounted());
		_response.setPartial(response.isPartial());
		_response.setDistinctValues(response.hasDistinctValues());
	}

	/**
	 * Builds the list of peer fields to load for a partial load. Returns null, which lets the peer
	 * load everything, when no fields are given, when the LY_PARTIAL_LOADING resource is off, or
	 * when the peer location is missing or not persistent. Otherwise it maps each required info
	 * field through the class binding to peer fields that exist on the peer class, without
	 * duplicates, and always appends the peer id fields. Caution: the id, name, load-marked and
	 * filter fields are also appended to the caller's fields vector, which callers pass as a copy.
	 */
	protected Vector<LyField> getPeerFields(Vector<LyFieldInfo> fields,
			LyFilter filter, LySort sort) {
		if (fields == null)
			return null;

		LyApplication application = _provider.getApplication();
		LyEnvironment environment = application.getEnvironment();
		if (!environment.testResource("LY_PARTIAL_LOADING"))
			return null;

		LyDataProvider provider = _peerDataSource.getDataProvider();
		LyLocation location = provider.getLocation();
		if (location == null || !location.isPersistent())
			return null;

		// Il faut charger les champs nécessaires au filtre et au sort

		LyInfoList<LyFieldInfo> fieldInfos;
		// Classes whose parent is a struct field take all their field infos; others take only the
		// fields marked as id, name or load, plus the requested, filter, binding-filter and sort
		// fields.
		if (!(((LyClassInfo) _class).getParent() instanceof LyStructFieldInfo)) {
			BitSet marks = new BitSet();
			marks.set(LyFieldInfo.MARK_ID);
			marks.set(LyFieldInfo.MARK_NAME);
			marks.set(LyFieldInfo.MARK_LOAD);

			fieldInfos = ((LyClassInfo) _class).getFieldInfos(marks);
			int n = fields == null ? 0 : fields.size();
			for (int i = 0; i < n; i++) {
				LyFieldInfo fieldInfo = fields.elementAt(i);
				fieldInfos.addInfo(fieldInfo);
			}
			if (filter != null)
				fieldInfos.addList(filter.getFieldInfos(false));
			//
			// Ajout des champs du filtre à la liste des champs demandés
			//
			n = fieldInfos.getSize();
			// Only the fields gathered so far (marked, requested, filter) are pushed back into
			// fields; the binding filter and sort fields added below reach the peer list but not
			// the caller's vector.
			for (int i = 0; i < n; ++i) {
				LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
				if (fields.contains(fieldInfo) == false)
					fields.addElement(fieldInfo);
			}
			LyClassBinding classBinding = ((LyClassInfo) _class).getBinding();
			LyFilter bindingFilter = classBinding.getFilter();
			
			if (bindingFilter != null) {
				// Adding filter fields
				fieldInfos.addList(bindingFilter.getFieldInfos());
			}
			
			if (sort != null)
				fieldInfos.addList(sort.getFieldInfos());
		} else
			fieldInfos = ((LyClassInfo) _class).getFieldInfos();

		// Composite bindings map one info field to several peer fields; others map to one. A peer
		// field missing from the peer class is skipped.
		LyClassBinding classBinding = ((LyClassInfo) _class).getBinding();
		int n = fieldInfos.getSize();
		Vector<LyField> result = new Vector<LyField>();
		for (int i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
			LyFieldBinding binding = fieldInfo.getBinding();
			if (binding != null) {
				if (binding instanceof LyFieldsBinding) {
					LyField[] peerFields = classBinding
							.getPeerFields(fieldInfo);
					if (peerFields != null) {
						int np = peerFields.length;
						for (int j = 0; j < np; j++) {
							String id = peerFields[j].getId();
							if (_peerClass.getField(id) != null
									&& result.contains(peerFields[j]) == false)
								result.addElement(peerFields[j]);
						}
					}
				} else {
					LyField peerField = classBinding.getPeerField(fieldInfo);
					if (peerField != null) {
						String id = peerField.getId();
						if (_peerClass.getField(id) != null
								&& result.contains(peerField) == false)
							result.addElement(peerField);
					}
				}
			}
		}
		// Id fields are added last so the peer can always identify the loaded objects, even when
		// no requested field maps to them.
		Vector<? extends LyField> idFields = _peerClass.getIdFields();
		n = idFields.size();
		for (int i = 0; i < n; i++) {
			LyField peerField = idFields.elementAt(i);
			if (result.contains(peerField) == false)
				result.addElement(peerField);
		}
		return result;
	}

	/**
	 * Returns the peer object for an info object: a fresh instance of the peer class when create
	 * is true, otherwise the peer already attached to the object. Pending values are written first
	 * and new values second, so a field present in both ends with its new value. Local fields, or
	 * any field of a local class, are never written to the peer. Instantiation failures are
	 * rethrown as RuntimeException.
	 */
	protected Object getPeer(LyObject object, boolean create) {
		// Création/récupération du peer
		Object peer = null;
		LyClassInfo classInfo = (LyClassInfo) _class;
		LyClass peerClass = classInfo.getPeerClass();
		if (create) {
			try {
				peer = peerClass.newInstance();
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		} else
			peer = object.getPeer();

		LyValueSet[] values = new LyValueSet[2];
		values[0] = object.getPendingValues();
		values[1] = object.getNewValues();
		LyClassBinding classBinding = classInfo.getBinding();
		for (int k = 0; k < values.length; k++) {
			int n = values[k] == null ? 0 : values[k].getSize();
			for (int i = 0; i < n; i++) {
				LyValue newValue = values[k].getFieldValue(i);
				Object value = newValue.getValue();
				LyFieldInfo fieldInfo = (LyFieldInfo) newValue.getField();
				if (fieldInfo.isLocal() || classInfo.isLocal())
					continue;

				LyFieldBinding binding = fieldInfo.getBinding();
				// A composite binding converts one info value into one value per peer field, using
				// each peer field's value class; when the conversion returns null, every peer
				// field is set to null.
				if (binding instanceof LyFieldsBinding) {
					LyField[] fields = classBinding.getPeerFields(fieldInfo);
					int m = fields.length;
					Class[] classes = new Class[m];
					int j = 0;
					for (; j < m; j++)
						classes[j] = fields[j].getValueClass();
					Object[] objects = fieldInfo.getPeerValues(value, classes,
							object);
					for (j = 0; j < m; j++)
						peerClass
								.setValue(peer, fields[j],
										objects == null ? null : objects[j]);
				} else {
					LyField field = classBinding.getPeerField(fieldInfo);
					Object peerValue = fieldInfo.getPeerValue(value, field
							.getValueClass(), object);
					peerClass.setValue(peer, field, peerValue);
				}
			}
		}

		// Only newly created LyRowObject peers get the extra step below; existing peers and other
		// peer types are returned as they are.
		if (!create || !(peer instanceof LyRowObject))
			return peer;

		// Each field info selected by getFieldInfos(25) has its peer columns unloaded on the new
		// row, one column per field or one per sub-field for composite bindings.
		LyInfoList<LyFieldInfo> fieldsValuedByProvider = classInfo
				.getFieldInfos(25);
		for (int i = 0; i < fieldsValuedByProvider.getSize(); i++) {
			LyFieldInfo fieldInfo = fieldsValuedByProvider.getInfo(i);
			LyFieldBinding binding = fieldInfo.getBinding();

			if (binding instanceof LyFieldsBinding) {
				LyField[] fields = classBinding.getPeerFields(fieldInfo);
				int m = fields.length;
				for (int j = 0; j < m; j++)
					((LyRowObject) peer).unload((LyColumnField) fields[j]);
			} else {
				LyField field = classBinding.getPeerField(fieldInfo);
				((LyRowObject) peer).unload((LyColumnField) field);
			}
		}

		return peer;
	}

	/**
	 * Rewrites an info filter in peer terms. If the peer source is itself an LyObjectSource the
	 * filter is returned unchanged, since it understands info fields. Otherwise expressions and
	 * relations whose field has no peer mapping are dropped, nested filters are translated
	 * recursively, and the result keeps the original AND/OR type. Returns null when nothing could
	 * be translated, including for a null or empty filter.
	 */
	protected LyFilter getPeerFilter(LyFilter filter) {
		if (!(_peerDataSource instanceof LyObjectSource))
			return filter;
		if (filter == null)
			return null;

		LyFilter peerFilter = null;
		LyClassBinding classBinding = ((LyClassInfo) _class).getBinding();
		int n = filter.getSize();
		for (int i = 0; i < n; i++) {
			LyFilterElement element = filter.getElement(i);
			if (element instanceof LyFilter) {
				LyFilter subPeerFilter = getPeerFilter((LyFilter) element);
				if (subPeerFilter != null) {
					if (peerFilter == null)
						peerFilter = new LyFilter(filter.getType());
					peerFilter.addElement(subPeerFilter);
				}
			} else if (element instanceof LyFilterExpression) {
				LyFilterExpression filterExp = (LyFilterExpression) element;
				LyFieldInfo fieldInfo = filterExp.getFieldInfo();
				LyField peerField = classBinding.getPeerField(fieldInfo);
				if (peerField == null)
					continue;

				String id = peerField.getId();
				if (_peerClass.getField(id) == null)
					continue;

				if (peerFilter == null)
					peerFilter = new LyFilter(filter.getType());
				Object val = filterExp.getValue();
				// Object id values are compared as their string form on the peer side.
				if (val instanceof LyObjectId)
					val = val.toString();

				filterExp = new LyFilterExpression((LyFieldInfo) peerField,
						filterExp.isInverted(), filterExp.getCondition(), val);
				peerFilter.addElement(filterExp);
			} else if (element instanceof LyFilterRelation) {
				LyFilterRelation filterRel = (LyFilterRelation) element;
				LyRelationFieldInfo relation = filterRel.getRelationFieldInfo();
				LyField peerField = classBinding.getPeerField(relation);
				if (peerField == null)
					continue;

				// The relation's own sub-filter is reused untranslated; only the relation field is
				// mapped and the accepted target classes are copied over.
				LyFilterRelation peerFilterRel = new LyFilterRelation(
						(LyRelationFieldInfo) peerField, filterRel.getFilter());
				for (int j = 0; j < filterRel.getAcceptedTargetCount(); j++)
					peerFilterRel.addAcceptedTargetClassInfo(filterRel
							.getAcceptedTargetClassInfos(j));

				if (peerFilter == null)
					peerFilter = new LyFilter(filter.getType());
				peerFilter.addElement(peerFilterRel);
			}
		}
		return peerFilter;
	}

	/**
	 * Same mapping as getPeerFilter for sort criteria: criteria without an existing peer field are
	 * dropped, order and direction are kept, and null is returned when none survive.
	 */
	protected LySort getPeerSort(LySort sort) {
		if (!(_peerDataSource instanceof LyObjectSource))
			return sort;
		if (sort == null)
			return null;

		LySort peerSort = null;
		LyClassBinding classBinding = ((LyClassInfo) _class).getBinding();
		int n = sort.getCriterionCount();
		for (int i = 0; i < n; i++) {
			LySortCriterion criterion = sort.getCriterion(i);
			LyFieldInfo fieldInfo = criterion.getFieldInfo();
			LyField peerField = classBinding.getPeerField(fieldInfo);
			if (peerField == null)
				continue;

			String id = peerField.getId();
			if (_peerClass.getField(id) == null)
				continue;

			if (peerSort == null)
				peerSort = new LySort();
			peerSort.addCriterion((LyFieldInfo) peerField, criterion
					.isIncreasing());
		}
		return peerSort;
	}

	/**
	 * Builds an AND filter with one equality expression per id field of the info class, taking the
	 * id strings in order. Returns null when the number of id strings differs from the number of
	 * id fields, for example two strings for a class with one id field.
	 */
	protected LyFilter getFilter(LyObjectId objectId) {
		// Creation of the filter on the id fields
		String[] ids = objectId.toStrings();
		int nIds = ids == null ? 0 : ids.length;
		Vector<? extends LyField> idFields = _class.getIdFields();
		int n = idFields.size();
		if (nIds != n) {
			return null;
		}
		LyFilter filter = new LyFilter(LyFilter.Type.AND);
		for (int i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = (LyFieldInfo) idFields.elementAt(i);
			LyFilterExpression expression;
			// Choice fields compare against a Short; a string that Short.decode rejects becomes a
			// null value instead of raising an error.
			if (fieldInfo instanceof LyChoiceFieldInfo) {
				Short s;
				try {
					s = Short.decode(ids[i]);
				} catch(java.lang.NumberFormatException e) {
					s = null;
				}
				expression = new LyFilterExpression(fieldInfo, s);
			} else
				expression = new LyFilterExpression(fieldInfo, ids[i]);
			expression.setModifier((short) 0);
			filter.addElement(expression);
		}
		return filter;
	}

	/**
	 * Converts an info object id into a peer object id. Id strings are consumed in order, one per
	 * peer field, and that includes a peer field already filled by an earlier id field. Example:
	 * id field A bound to p1 and composite id field B bound to p1 and p2, with ids "1","2","3": A
	 * sets p1 from "1"; B skips p1 and consumes "2", then sets p2 from "3", giving values [v1,
	 * v3]. Local id fields, or every id field of a local class, are skipped without consuming a
	 * string.
	 */
	protected LyObjectId getPeerObjectId(LyObjectId objectId) {
		// The peer data source supports the object ids of the info class
		// so we can directly give our id
		if (_peerDataSource instanceof LyObjectSource)
			return objectId;

		LyClassInfo classInfo = (LyClassInfo) _class;
		LyClassBinding classBinding = classInfo.getBinding();
		String[] ids = objectId.toStrings();

		Vector<? extends LyField> idFields = _class.getIdFields();
		int n = idFields.size();
		Vector<Object> values = new Vector<Object>();
		Vector<String> peerIds = new Vector<String>();
		int nId = 0;
		for (int i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = (LyFieldInfo) idFields.elementAt(i);
			if (fieldInfo.isLocal() || classInfo.isLocal())
				continue;

			LyFieldBinding binding = fieldInfo.getBinding();
			// Composite sub-fields are parsed straight into the peer field's value class; single
			// bindings parse into the info field's class and then convert to the peer value.
			if (binding instanceof LyFieldsBinding) {
				LyField[] fields = classBinding.getPeerFields(fieldInfo);
				int m = fields.length;
				for (int j = 0; j < m; j++) {
					if (!peerIds.contains(fields[j].getId())) {
						values
								.addElement(getValueFromIdString(
										null,
										ids[nId], fields[j]
												.getValueClass()));
						peerIds.addElement(fields[j].getId());
					}
					nId++;
				}
			} else {
				LyField field = classBinding.getPeerField(fieldInfo);
				if (!peerIds.contains(field.getId())) {
					Class<?> idClass = (Class<?>) fieldInfo.getValueClass();
					Object value = getValueFromIdString(fieldInfo, ids[nId], idClass);
					Object peerValue = fieldInfo.getPeerValue(value, field
							.getValueClass(), null);
					values.addElement(peerValue);
					peerIds.addElement(field.getId());
				}
				nId++;
			}
		}

		Object[] objects = values.toArray();
		return new LyObjectId(_peerClass, objects);
	}
	
	/**
	 * Parses one id string into idClass. Integer, Short, Long, Double and Float are parsed
	 * directly, and any other Number subclass stays null. Unparsable numbers also give null. Dates
	 * go through LyDateFormatter. Any other type is parsed by the field info when one is given, or
	 * else kept as the raw string.
	 */
	protected Object getValueFromIdString(LyFieldInfo fieldInfo, String id, Class<?> idClass) {
		Object value = null;
		if (Number.class.isAssignableFrom(idClass)) {
			try {
				if (idClass == Integer.class)
					value = Integer.valueOf(id);
				else
					if (idClass == Short.class)
						value = Short.valueOf(id);
					else
						if (idClass == Long.class)
							value = Long.valueOf(id);
						else
							if (idClass == Double.class)
								value = Double.valueOf(id);
							else
								if (idClass == Float.class)
									value = Float.valueOf(id);
			}
			catch (NumberFormatException e) {
				value = null;
			}
		} else if (Date.class.isAssignableFrom( idClass ))
			value = LyDateFormatter.fromString(id);
		else
			if (fieldInfo != null)
				value = fieldInfo.parse(id);
			else
				value = id;
		return value;
	}

	/**
	 * Loads one object by first trying a filtered getObjects on its id fields. Any exception, or
	 * an id that cannot be turned into a filter, makes it ask the peer source to load the object
	 * by id instead. Both paths answer asynchronously through this listener.
	 */
	public boolean loadObject(LyObjectId objectId, Vector<LyField> fields) {
		try {
			LyFilter filter = getFilter(objectId);
			if (filter != null)
				return getObjects(fields, null, filter, -1);
		} catch (Exception exc) {
			// falls back to loading the object by its id
		}

		_dataResponse = _peerDataSource.loadObject(objectId, null, this,
				_classBinding);
		return true;
	}

	/**
	 * Answers from the peer cache when the provider can convert ids for this class and the cached
	 * peer has every needed field loaded. In that case it builds a completed response by hand.
	 * Otherwise it tries a filtered load on the id fields. As a last resort, including after any
	 * exception, it opens a transaction and loads the object by its original id.
	 */
	public boolean getObject(LyObjectId objectId, Vector<LyField> fields) {
		if (objectId == null)
			throw new IllegalArgumentException(
					"BF AppEngine : objectId can't be null");

		LyApplication application = _provider.getApplication();
		LyEnvironment environment = application.getEnvironment();
		try {
			// Is the object in the cache ?
			if (((LyInfoProvider) _provider).canConvertId((LyClassInfo) _class)) {
				Vector<LyField> peerFields;
				// The copy keeps the caller's vector untouched when getPeerFields appends fields
				// to it.
				Object temp = fields == null ? null : new Vector<LyField>(
						fields);
				Vector<LyFieldInfo> fieldInfos = (Vector<LyFieldInfo>) temp;
				peerFields = getPeerFields(fieldInfos, null, null);
				LyObjectId peerId = getPeerObjectId(objectId);
				Object result = _peerDataSource.getObject(peerId, peerFields,
						_classBinding);
				boolean reload = false;
				if (result != null) {
					if (peerFields == null)
						peerFields = new Vector<LyField>(_peerClass.getFields());
					// Reading each field probes whether it is loaded; the first
					// LyValueNotLoadedException stops the loop and forces a reload. A null field
					// list means every peer class field is checked.
					int n = peerFields.size();
					for (int i = 0; i < n && !reload; i++) {
						LyField field = peerFields.elementAt(i);
						try {
							_peerClass.getValue(result, field);
						} catch (LyValueNotLoadedException exc) {
							reload = true;
						}
					}
				}
				if (reload == false) {
					// Send the object found in the cache
					_dataResponse = new LyResponse(LyResponse.Operation.LOAD, _peerClass);
					_dataResponse.setListener(this);
					_dataResponse.setFiltered(false);
					_dataResponse.setStatus(LyResponse.Status.RUNNING);
					_dataResponse.setStatus(LyResponse.Status.COMPLETED);
					_dataResponse.addResponse(result, null);
					_dataResponse.addResponse(null, null);
					return true;
				}
			}
			// Cannot get the object from the cache, trying to load it by
			// id...
			LyFilter filter = getFilter(objectId);
			if (filter != null)
				return getObjects(fields, null, filter, -1);
		} catch (Exception exc) {
			if (environment.isDebugLevel(LyEnvironment.DEBUG_TRACE)) {
				environment
						.logTrace("BF AppEngine : exception caught while getting the object "
								+ objectId + ". It will be reloaded");
				environment.writeException(exc);
			} else
				environment.logWarning("BF AppEngine : " + exc.getMessage());
		}
		// The transaction begun here is ended by newResponse or endResponse when the load
		// completes.
		_transaction = _transactionManager.begin();
		_dataResponse = _transactionManager.loadObject(_peerDataSource,
				objectId, null, this, _classBinding);
		return true;
	}

	/**
	 * Reports whether a filter avoids local fields entirely, recursing into nested filters and
	 * relation sub-filters. Any LyFilterCriterion makes it false. The scan stops at the first
	 * element that fails, and a null or empty filter passes.
	 */
	protected boolean canFilter(LyFilter filter) {
		if (filter == null)
			return true;
		int n = filter.getSize();
		boolean result = true;
		for (int i = 0; result && i < n; i++) {
			LyFilterElement element = filter.getElement(i);
			if (element instanceof LyFilterExpression) {
				LyFieldInfo fieldInfo = ((LyFilterExpression) element)
						.getFieldInfo();
				result = !fieldInfo.isLocal();
			} else if (element instanceof LyFilter) {
				result = canFilter((LyFilter) element);
			} else if (element instanceof LyFilterRelation) {
				LyFieldInfo fieldInfo = ((LyFilterRelation) element)
						.getRelationFieldInfo();
				result = !fieldInfo.isLocal()
						&& canFilter(((LyFilterRelation) element).getFilter());
			} else if (element instanceof LyFilterCriterion) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Keeps the parts of a filter that do not use local fields. In an AND filter, local parts are
	 * dropped, which only widens the result. In an OR filter, any local part, or a nested part
	 * that reduces to nothing, makes the whole filter null, because dropping one alternative would
	 * lose matches. Example: AND(local=1, name=x) gives AND(name=x), while OR(local=1, name=x)
	 * gives null. A filter with no surviving part also gives null.
	 */
	protected LyFilter getNonLocalFilter(LyFilter filter) {
		if (filter == null)
			return null;
		int n = filter.getSize();
		LyFilter result = null;
		boolean or = filter.getType() == LyFilter.Type.OR;
		for (int i = 0; i < n; i++) {
			LyFilterElement element = filter.getElement(i);
			if (element instanceof LyFilterExpression) {
				LyFieldInfo fieldInfo = ((LyFilterExpression) element)
						.getFieldInfo();
				if (fieldInfo.isLocal()) {
					if (or)
						return null;
				} else {
					if (result == null)
						result = new LyFilter(filter.getType());
					result.addElement(element);
				}
			} else if (element instanceof LyFilter) {
				LyFilter subFilter = getNonLocalFilter((LyFilter) element);
				if (subFilter == null && or)
					return null;
				if (subFilter != null) {
					if (result == null)
						result = new LyFilter(filter.getType());
					result.addElement(subFilter);
				}
			} else if (element instanceof LyFilterRelation) {
				LyFieldInfo fieldInfo = ((LyFilterRelation) element)
						.getRelationFieldInfo();
				if (fieldInfo.isLocal()) {
					if (or)
						return null;
				} else {
					// For relations in an AND filter, the relation is kept even if its sub-filter
					// reduces to null.
					LyFilter subFilter = getNonLocalFilter(((LyFilterRelation) element)
							.getFilter());
					if (subFilter == null && or)
						return null;
					if (result == null)
						result = new LyFilter(filter.getType());
					result.addElement(new LyFilterRelation(
							(LyRelationFieldInfo) fieldInfo, subFilter));
				}
			}
		}
		return result;
	}

	/**
	 * Starts a peer load of up to n objects (a negative n puts no limit on the count). The filter
	 * first goes through its own getPeerFilter and then through the binding mapping; the sort is
	 * mapped the same way. The filter is kept in _filter so newResponse can check each loaded
	 * object against it.
	 */
	public boolean getObjects(Vector<LyField> fields, LySort sort,
			LyFilter filter, int n) {
		if (filter != null)
			filter = filter.getPeerFilter();

		LyApplication application = _provider.getApplication();
		LyEnvironment environment = application.getEnvironment();

		LySort peerSort = getPeerSort(sort);
		LyFilter peerFilter = getPeerFilter(filter);
		Vector<LyField> peerFields;
		Object temp = fields == null ? null : new Vector<LyField>(fields);
		Vector<LyFieldInfo> fieldInfos = (Vector<LyFieldInfo>) temp;
		peerFields = getPeerFields(fieldInfos, filter, sort);

		// A full load needs no filter, no limit, and a negative LY_DATA_UPDATE_DELAY resource;
		// endResponse then marks the response as a full load and records the loaded fields.
		_fullLoad = (filter == null) && (n < 0)
				&& (environment.getIntResource("LY_DATA_UPDATE_DELAY") < 0);

		// Keeps the copied field list, already extended by getPeerFields, for endResponse to
		// record after a partial full load.
		_fieldsToLoad = fieldInfos;

		_filter = filter;

		_transaction = _transactionManager.begin();
		_dataResponse = _transactionManager.loadObjects(_peerDataSource,
				peerFields, peerSort, peerFilter, n, this, _classBinding);
		return true;
	}

	/**
	 * Counts objects synchronously: the transaction is ended before the count is pushed to the
	 * data source as a completed Integer result.
	 */
	public boolean getSize(LyFilter filter) {
		if (filter != null)
			filter = filter.getPeerFilter();
		LyFilter peerFilter = getPeerFilter(filter);
		_transaction = _transactionManager.begin();
		int n = _transactionManager.getSize(_peerDataSource, peerFilter,
				_classBinding);
		_transactionManager.end(_transaction);
		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED,
				new Integer(n), null);
		return true;
	}

	/**
	 * For each relation or array field that has a daemon, calls getValue so that field is read on
	 * the object before the delete methods gather its array, sub and join objects.
	 */
	protected void completeObject(LyObject object) {
		LyClassInfo classInfo = object.getClassInfo();
		LyApplication application = classInfo.getApplication();
		int n = classInfo.getFieldInfoCount();
		for (int i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
			if (fieldInfo instanceof LyRelationFieldInfo
					|| fieldInfo instanceof LyArrayFieldInfo) {
				if (application.getDaemon(fieldInfo) != null)
					object.getValue(fieldInfo);
			}
		}
	}

	/**
	 * Deletes one object and its dependents in a fixed order inside one transaction: join objects,
	 * array objects, local sub-objects, the peer itself, then non-local sub-objects. After each
	 * step an ERROR status on the transaction stops the sequence and ends the transaction with
	 * false. Except after the peer step, the error is also reported to the data source. On success
	 * it reports COMPLETED and ends the transaction with true.
	 */
	public boolean deleteObject(Object object) {
		if (object == null)
			throw new IllegalArgumentException(
					"BF AppEngine : object can't be null");

		LyObject lyObject = (LyObject) object;
		Object peer = getPeer(lyObject, false);
		_objects = new Vector<LyObject>();
		_objects.addElement(lyObject);
		_peerObjects = new Vector<Object>();
		_peerObjects.addElement(peer);

		LyObjectList subObjects = null;
		LyObjectList joinObjects = null;
		LyObjectList localSubObjects = null;
		LyObjectList arrayObjects = null;

		completeObject(lyObject);

		arrayObjects = lyObject.getArrayObjects();
		localSubObjects = lyObject.getSubObjects(true);
		subObjects = lyObject.getSubObjects(false);
		joinObjects = lyObject.getJoinObjects();
		LyApplication application = _provider.getApplication();

		_transaction = _transactionManager.begin();

		if (joinObjects != null)
			joinObjects.delete();
		if (_transaction.getStatus() == LyTransaction.Status.ERROR) {
			_response.setStatus(LyResponse.Status.ERROR);
			_response.setError(application.getError());
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			_transactionManager.end(_transaction, false);
			_transaction = null;
			return false;
		}
		if (arrayObjects != null)
			arrayObjects.delete();
		if (_transaction.getStatus() == LyTransaction.Status.ERROR) {
			_response.setStatus(LyResponse.Status.ERROR);
			_response.setError(application.getError());
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			_transactionManager.end(_transaction, false);
			_transaction = null;
			return false;
		}
		if (localSubObjects != null)
			localSubObjects.delete();
		if (_transaction.getStatus() == LyTransaction.Status.ERROR) {
			_response.setStatus(LyResponse.Status.ERROR);
			_response.setError(application.getError());
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			_transactionManager.end(_transaction, false);
			_transaction = null;
			return false;
		}

		// The peer delete answers through a separate listener, which pairs the deleted peer back
		// to its info object using _peerObjects.
		_dataResponse = _transactionManager.deleteObject(_peerDataSource, peer,
				new _LyDeleteResponseListener(), _classBinding);
		if (_transaction.getStatus() == LyTransaction.Status.ERROR) {
			_transactionManager.end(_transaction, false);
			_transaction = null;
			return false;
		}
		if (subObjects != null)
			subObjects.delete();
		if (_transaction.getStatus() == LyTransaction.Status.ERROR) {
			_response.setStatus(LyResponse.Status.ERROR);
			_response.setError(application.getError());
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			_transactionManager.end(_transaction, false);
			_transaction = null;
			return false;
		}

		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
		_transactionManager.end(_transaction, true);
		return true;
	}

	/**
	 * Batch form of deleteObject. The dependent lists of all objects are merged into one list per
	 * kind, peers are collected in input order, and the same ordered steps and error checks run
	 * once for the whole batch. The peer delete is skipped for an empty list.
	 */
	public boolean deleteObjects(Vector<Object> objects) {
		if (objects == null)
			throw new IllegalArgumentException(
					"BF AppEngine : objects can't be null");

		LyObjectList subObjects = null;
		LyObjectList joinObjects = null;
		LyObjectList localSubObjects = null;
		LyObjectList arrayObjects = null;

		_objects = new Vector<LyObject>();
		_peerObjects = new Vector<Object>();
		Vector<Object> peers = new Vector<Object>();
		int n = objects.size();
		for (int i = 0; i < n; i++) {
			LyObject object = (LyObject) objects.elementAt(i);
			_objects.addElement(object);
			completeObject(object);
			LyObjectList objectList = object.getArrayObjects();
			if (arrayObjects == null && objectList != null)
				arrayObjects = new LySimpleObjectList(objectList);
			else if (arrayObjects != null && objectList != null)
				arrayObjects.addList(objectList);

			objectList = object.getSubObjects(true);
			if (localSubObjects == null && objectList != null)
				localSubObjects = new LySimpleObjectList(objectList);
			else if (localSubObjects != null && objectList != null)
				localSubObjects.addList(objectList);

			objectList = object.getSubObjects(false);
			if (subObjects == null && objectList != null)
				subObjects = new LySimpleObjectList(objectList);
			else if (subObjects != null && objectList != null)
				subObjects.addList(objectList);

			objectList = object.getJoinObjects();

			if (joinObjects == null && objectList != null)
				joinObjects = new LySimpleObjectList(objectList);
			else if (joinObjects != null && objectList != null)
				joinObjects.addList(objectList);

			Object peer = getPeer(object, false);
			_peerObjects.addElement(peer);
			peers.addElement(peer);
		}

		LyApplication application = _provider.getApplication();
		_transaction = _transactionManager.begin();

		if (joinObjects != null)
			joinObjects.delete();
		if (_transaction.getStatus() == LyTransaction.Status.ERROR) {
			_response.setStatus(LyResponse.Status.ERROR);
			_response.setError(application.getError());
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			_transactionManager.end(_transaction, false);
			_transaction = null;
			return false;
		}
		if (arrayObjects != null)
			arrayObjects.delete();
		if (_transaction.getStatus() == LyTransaction.Status.ERROR) {
			_response.setStatus(LyResponse.Status.ERROR);
			_response.setError(application.getError());
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			_transactionManager.end(_transaction, false);
			_transaction = null;
			return false;
		}
		if (localSubObjects != null)
			localSubObjects.delete();
		if (_transaction.getStatus() == LyTransaction.Status.ERROR) {
			_response.setStatus(LyResponse.Status.ERROR);
			_response.setError(application.getError());
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			_transactionManager.end(_transaction, false);
			_transaction = null;
			return false;
		}

		if (peers.size() > 0)
			_dataResponse = _transactionManager
					.deleteObjects(_peerDataSource, peers,
							new _LyDeleteResponseListener(), _classBinding);
		if (_transaction.getStatus() == LyTransaction.Status.ERROR) {
			_transactionManager.end(_transaction, false);
			_transaction = null;
			return false;
		}
		if (subObjects != null)
			subObjects.delete();
		if (_transaction.getStatus() == LyTransaction.Status.ERROR) {
			_response.setStatus(LyResponse.Status.ERROR);
			_response.setError(application.getError());
			_dataSource.receiveResponse(_response, LyResponse.Status.ERROR, null, null);
			_transactionManager.end(_transaction, false);
			_transaction = null;
			return false;
		}

		_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED, null, null);
		_transactionManager.end(_transaction, true);
		return true;
	}

	/**
	 * Creates an object on the peer side. Before a new peer is built from the object's values, the
	 * object's values are adjusted by addNotNullValues and removeProviderValues. The transaction
	 * opened here is ended when newResponse receives a completed answer.
	 */
	public boolean createObject(Object object) {
		if (object == null)
			throw new IllegalArgumentException(
					"BF AppEngine : object can't be null");

		addNotNullValues((LyObject) object, false);
		removeProviderValues((LyObject) object, false);

		Object peer = getPeer((LyObject) object, true);

		if (peer == null)
			throw new IllegalArgumentException(
					"BF AppEngine : object peer can't be null");

		_objects = new Vector<LyObject>();
		_objects.addElement((LyObject) object);
		_peerObjects = new Vector<Object>();
		_peerObjects.addElement(peer);

		_transaction = _transactionManager.begin();
		_dataResponse = _transactionManager.createObject(_peerDataSource, peer,
				this, _classBinding);
		return true;
	}

	/**
	 * Updates one object. If every changed value, pending or new, is on a local field, the peer is
	 * not touched: old local values are gathered and the update completes synchronously. Otherwise
	 * the peer is updated and the answer comes back through newResponse.
	 */
	public boolean setObject(Object object) {
		if (object == null)
			throw new IllegalArgumentException(
					"BF AppEngine : object can't be null");

		LyValueSet[] values = new LyValueSet[2];
		values[0] = ((LyObject) object).getPendingValues();
		values[1] = ((LyObject) object).getNewValues();
		int k = 0;
		int[] i = new int[2];
		int[] n = new int[2];

		// The loop stops at the first non-local value. Example: two local pending values and no
		// new values leave i[0]=2, n[0]=2, i[1]=0 and k=2, which selects the local-only path. If
		// no value sets have entries at all, i stays 0 and the peer path is taken.
		for (k = 0; k < values.length; k++) {
			n[k] = values[k] == null ? 0 : values[k].getSize();
			for (i[k] = 0; i[k] < n[k]; i[k]++) {
				LyValue newValue = values[k].getFieldValue(i[k]);
				LyFieldInfo fieldInfo = (LyFieldInfo) newValue.getField();
				if (fieldInfo.isLocal() == false)
					break;
			}
			if (i[k] != n[k])
				break;
		}

		// Modify only local values
		if (k == values.length && (i[0] > 0 || i[1] > 0)) {
			_transaction = _transactionManager.begin();
			LyValueSet oldValues = new LyValueSet();
			for (k = 0; k < values.length; k++) {
				n[k] = values[k] == null ? 0 : values[k].getSize();
				for (i[k] = 0; i[k] < n[k]; i[k]++) {
					LyValue newValue = values[k].getFieldValue(i[k]);
					LyFieldInfo fieldInfo = (LyFieldInfo) newValue.getField();
					Object oldValue = ((LyObject) object).getLocalValue(
							fieldInfo, false);
					oldValues.addValue(fieldInfo, oldValue);
				}
			}
			_response.setStatus(LyResponse.Status.RUNNING);

			_dataSource.receiveResponse(_response, LyResponse.Status.COMPLETED,
					object, oldValues);
			_transactionManager.end(_transaction);
			_transaction = null;
			return true;
		}

		Object peer = getPeer((LyObject) object, false);
		_objects = new Vector<LyObject>();
		_objects.addElement((LyObject) object);
		_peerObjects = new Vector<Object>();
		_peerObjects.addElement(peer);

		_transaction = _transactionManager.begin();
		_dataResponse = _transactionManager.setObject(_peerDataSource, peer,
				this, _classBinding);
		return true;
	}

	/**
	 * Updates all objects in one peer call, keeping _objects and _peerObjects aligned by index.
	 */
	public boolean setObjects(Vector<Object> objects) {
		if (objects == null)
			throw new IllegalArgumentException(
					"BF AppEngine : objects can't be null");

		int n = objects.size();
		_objects = new Vector<LyObject>();
		_peerObjects = new Vector<Object>();
		Vector<Object> peers = new Vector<Object>();
		for (int i = 0; i < n; i++) {
			LyObject object = (LyObject) objects.elementAt(i);
			_objects.addElement(object);
			Object peer = getPeer(object, false);
			_peerObjects.addElement(peer);
			peers.addElement(peer);
		}

		_transaction = _transactionManager.begin();
		_dataResponse = _transactionManager.setObjects(_peerDataSource, peers,
				this, _classBinding);
		// With an empty list the peer may send no answer, so the response is completed here by
		// hand and given a null entry.
		if (objects.size() == 0) {
			_dataResponse.setStatus(LyResponse.Status.COMPLETED);
			_dataResponse.addResponse(null, null);
		}
		return true;
	}

	/**
	 * Checks a loaded object against the binding's filter and the filter of the last getObjects; a
	 * null object never matches, and a missing filter accepts everything.
	 */
	protected boolean matchFilters(LyObject object) {
		if (object == null)
			return false;
		if (_classBinding != null) {
			LyFilter filter = _classBinding.getFilter();
			if (filter != null && filter.match(object) == false)
				return false;
		}
		if (_filter != null && _filter.match(object) == false)
			return false;
		return true;
	}

	/**
	 * Main response handler. Errors are forwarded as they are. For loads, the info object comes
	 * from the cache by its peer, or is created around the peer. getRealClassInfo may name a more
	 * specific class: union bindings fetch the object through that class's object source, and
	 * other bindings create an instance of that class. Counts are passed through. For create, set
	 * and delete, the answered peer is paired back to its info object by index. A COMPLETED status
	 * ends the current transaction.
	 */
	public void newResponse(LyResponse response, Object object, LyValueSet values) {
		if (response == null)
			throw new IllegalArgumentException(
					"BF AppEngine : response can't be null");
		LyResponse.Status status = response.getStatus();
		if (status == LyResponse.Status.ERROR) {
			_response.setError(response.getError());
			_dataSource.receiveResponse(_response, status, null, null);
		} else {
			LyObject lyObject = null;
			LyResponse.Operation operation = response.getOperation();
			if (operation == LyResponse.Operation.LOAD) {
				setResponseProperties(response);
				LyCache cache = _dataSource.getCache();
				if (cache != null)
					lyObject = cache.getObjectFromPeer(object);
				if (lyObject == null) {
					lyObject = ((LyClassInfo) _class).createInstance();
					lyObject.setPeer(object);
					LyClassInfo classInfo = ((LyClassInfo) _class)
							.getObjectSource().getRealClassInfo(lyObject);
					if (classInfo == null || ((LyClassInfo) _class) == classInfo)
						;
					else {
						LyClassBinding binding = classInfo.getBinding();
						if (binding instanceof LyUnionBinding) {
							LyApplication application = classInfo
									.getApplication();
							LyObjectSource objectSource = application
									.getObjectSource(classInfo);
							lyObject = (LyObject) objectSource
									.getObject(lyObject.getObjectId());
							// If the union class's source has no object for this id, the answer is
							// dropped and nothing reaches the data source.
							if (lyObject == null)
								return;
						} else {
							lyObject = classInfo.createInstance();
							lyObject.setPeer(object);
						}
					}
				}
				// matchFilters also checks the filter set by the binding
				if (response.isFiltered() || matchFilters(lyObject)) {
					// The object is delivered to its own class's data source, unwrapping an
					// LyExtendObjectSource to its underlying source, with this encoder's data
					// source as the fallback.
					LyDataSource ds = lyObject.getClassInfo().getDataSource();
					if (ds instanceof LyExtendObjectSource)
						ds = ((LyExtendObjectSource) ds).getObjectSource();
					if (ds == null)
						ds = _dataSource;
					ds.receiveResponse(_response, status, lyObject, values);
				}
			} else if (operation == LyResponse.Operation.COUNT)
				_dataSource.receiveResponse(_response, status, object, null);
			else {

				// If the peer is not found, the last pending entry is used, so the pairing relies
				// on answers arriving for the objects sent.
				int index = _peerObjects.indexOf(object);
				if (index < 0)
					index = _peerObjects.size() - 1;
				_peerObjects.removeElementAt(index);
				lyObject = _objects.elementAt(index);
				_objects.removeElementAt(index);
				if (operation == LyResponse.Operation.CREATE)
					lyObject.setPeer(object);
				else if (operation == LyResponse.Operation.SET) {
					// For updates, the current values of changed local fields are added to the
					// value set passed on with the object.
					LyValueSet newValues = lyObject.getNewValues();
					for (int i = 0; i < newValues.getSize(); i++) {
						LyValue newValue = newValues.getFieldValue(i);
						LyFieldInfo fieldInfo = (LyFieldInfo) newValue
								.getField();
						if (fieldInfo.isLocal()) {
							if (values == null)
								values = new LyValueSet();
							Object oldValue = lyObject.getLocalValue(fieldInfo);
							values.addValue(fieldInfo, oldValue);
						}
					}
				}

				_dataSource.receiveResponse(_response, status, lyObject, values);
			}
		}
		if (status == LyResponse.Status.COMPLETED && _transaction != null) {
			_transactionManager.end(_transaction);
			_transaction = null;
		}
	}

	/**
	 * Handles the end of a peer response. On a completed full load, it records on the object
	 * source which fields are loaded: the requested list if the peer loaded only part of them,
	 * otherwise null. It then copies the response flags, notifies the data source and ends any
	 * open transaction.
	 */
	public void endResponse(LyResponse response) {
		LyResponse.Status status = response.getStatus();
		if (status == LyResponse.Status.ERROR)
			_response.setError(response.getError());
		else if (status == LyResponse.Status.COMPLETED) {
			if (_fullLoad) {
				_response.setFullLoad(true);
				if (response.isPartial()){
					((LyObjectSource)_dataSource).addLoadedFieldInfos(_fieldsToLoad);
				}
				else
					((LyObjectSource)_dataSource).addLoadedFieldInfos(null);
			}
		}
		setResponseProperties(response);
		_dataSource.receiveResponse(_response, status, null, null);
		if (_transaction != null) {
			_transactionManager.end(_transaction);
			_transaction = null;
		}
		if (CONTROL_OBJECTS_ON_LOADING) {
			if (response.getOperation() == LyResponse.Operation.LOAD
					&& !((LyClassInfo) _class).isTemporary()) {
				int n = _response.getSize();
				for (int i = 0; i < n; i++) {
					LyObject object = (LyObject) _response.getResponse(i);
					LyValueSet oldValues = _response.getValues(i);
					// An empty old-value set is passed to control() as null, and objects with no
					// old-value set are skipped.
					if (oldValues != null) {
						if (oldValues.getSize() == 0)
							oldValues = null;
						object.control(oldValues, true);
					}
				}
			}
		}
	}

	/**
	 * Returns a one-element list with the listener of this encoder's data source, which must be an
	 * LyObjectSource; returns null when there is no data source.
	 */
	public Vector<LyDataSourceListener> getDataSourceListeners() {
		if (_dataSource == null)
			return null;
		Vector<LyDataSourceListener> v = new Vector<LyDataSourceListener>(1);
		v.addElement(((LyObjectSource) _dataSource).getListener());
		return v;
	}

	/**
	 * Load listener that treats each answered object as an info object already. It filters it with
	 * matchFilters, forwards it, and ends the transaction on completion the same way the outer
	 * encoder does.
	 */
	class _LyLoadResponseListener implements LyResponseListener,
			LyGetDataSourceListenersInterface {
		public void newResponse(LyResponse response, Object object,
				LyValueSet values) {
			LyResponse.Status status = response.getStatus();
			setResponseProperties(response);
			LyObject lyObject = (LyObject) object;
			if (matchFilters(lyObject))
				_dataSource.receiveResponse(_response, status, lyObject, values);
			if (status == LyResponse.Status.COMPLETED && _transaction != null) {
				_transactionManager.end(_transaction);
				_transaction = null;
			}
		}

		public void endResponse(LyResponse response) {
			LyResponse.Status status = response.getStatus();
			if (status == LyResponse.Status.ERROR)
				_response.setError(response.getError());
			else if (status == LyResponse.Status.COMPLETED) {
				if (_fullLoad) {
					_response.setFullLoad(true);
					if (response.isPartial()){
						((LyObjectSource)_dataSource).addLoadedFieldInfos(_fieldsToLoad);
					}
					else
						((LyObjectSource)_dataSource).addLoadedFieldInfos(null);
				}
			}
			setResponseProperties(response);
			_dataSource.receiveResponse(_response, status, null, null);
			if (_transaction != null) {
				_transactionManager.end(_transaction);
				_transaction = null;
			}
		}

		public Vector<LyDataSourceListener> getDataSourceListeners() {
			if (_dataSource == null)
				return null;
			Vector<LyDataSourceListener> v = new Vector<LyDataSourceListener>(1);
			v.addElement(((LyObjectSource) _dataSource).getListener());
			return v;
		}
	}

	/**
	 * Listener for peer deletes. Each answered peer is removed with its info object at the same
	 * index before the info object is forwarded. Unlike newResponse, there is no fallback when the
	 * peer is not in _peerObjects. Only errors are reported from endResponse, because the delete
	 * methods report completion themselves.
	 */
	class _LyDeleteResponseListener implements LyResponseListener,
			LyGetDataSourceListenersInterface {
		public void newResponse(LyResponse response, Object object,
				LyValueSet values) {
			if (response == null)
				throw new IllegalArgumentException(
						"BF AppEngine : response can't be null");

			LyResponse.Status status = response.getStatus();

			if (status == LyResponse.Status.ERROR) {
				_response.setError(response.getError());
				_dataSource.receiveResponse(_response, status, null, null);
			} else {
				int index = _peerObjects.indexOf(object);
				_peerObjects.removeElementAt(index);
				LyObject lyObject = _objects.elementAt(index);
				_objects.removeElementAt(index);

				_dataSource.receiveResponse(_response, status, lyObject, values);
			}
		}

		public void endResponse(LyResponse response) {
			LyResponse.Status status = response.getStatus();
			if (status == LyResponse.Status.ERROR) {
				_response.setError(response.getError());
				_dataSource.receiveResponse(_response, status, null, null);
			}
		}

		public Vector<LyDataSourceListener> getDataSourceListeners() {
			if (_dataSource == null)
				return null;
			Vector<LyDataSourceListener> v = new Vector<LyDataSourceListener>(1);
			v.addElement(((LyObjectSource) _dataSource).getListener());
			return v;
		}
	}
}
