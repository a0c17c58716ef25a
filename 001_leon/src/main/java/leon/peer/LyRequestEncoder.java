package leon.peer;

import java.util.Date;
import java.util.Vector;

import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyResponse;
import leon.data.LyValueSet;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;
import leon.info.LySort;
import leon.info.binding.LyClassBinding;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;

/**
 * Base of the encoders of the requests a data source sends to its data provider. An encoder
 * serves one request: the data source gives it the response to fill (setResponse) and the class
 * binding (setClassBinding), then calls the request method; the encoder sends the results back
 * to the data source (receiveResponse).
 */
public abstract class LyRequestEncoder
{
	public static final String __VERSION = "$Id: LyRequestEncoder.java $";

	/** The data provider which receives the request. */
	protected LyDataProvider _provider;

	/** The data source which needs the response. */
	protected LyDataSource _dataSource;

	/** The class of the objects of the data source. */
	protected LyClass _class;

	/** The runtime class binding of the request, or null. */
	protected LyClassBinding _classBinding;

	/** The response filled by the request. */
	protected LyResponse _response;

	/** True when the requests are answered before the request methods return. */
	protected boolean _synchronous;

	/**
	 * Constructor.
	 * @param provider the data provider which receives the request
	 * @param dataSource the data source which needs the response
	 */
	public LyRequestEncoder(LyDataProvider provider, LyDataSource dataSource)
	{
		_provider = provider;
		_dataSource = dataSource;
		_class = (dataSource == null) ? null : dataSource.getDataClass();
		init();
	}

	/**
	 * Initializes the state of the encoder; called by the constructor once the provider, the data
	 * source and the class are set.
	 */
	protected void init()
	{
		_classBinding = null;
		_response = null;
		_synchronous = false;
	}

	public LyEnvironment getEnvironment()
	{
		return _provider.getApplication().getEnvironment();
	}

	/**
	 * Sets the response the request fills.
	 */
	public void setResponse(LyResponse response)
	{
		_response = response;
	}

	/**
	 * Sets the runtime class binding of the request; null keeps the binding of the class.
	 */
	public void setClassBinding(LyClassBinding classBinding)
	{
		_classBinding = classBinding;
	}

	public LyClassBinding getClassBinding()
	{
		return _classBinding;
	}

	public LyClass getDataClass()
	{
		return _class;
	}

	/**
	 * Changes the class of the objects of the request.
	 */
	public void setDataClass(LyClass dataClass)
	{
		_class = dataClass;
	}

	/**
	 * Sends a request to retrieve an object.
	 * @param id the id of the object
	 * @param fields the fields returned with the object (null for all)
	 * @return true if the request was sent
	 */
	public abstract boolean getObject(LyObjectId id, Vector<LyField> fields);

	/**
	 * Sends a request to load an object, as getObject does unless the encoder loads otherwise.
	 */
	public boolean loadObject(LyObjectId id, Vector<LyField> fields)
	{
		return getObject(id, fields);
	}

	/**
	 * Sends a request to retrieve the objects matching the filter.
	 * @param fields the fields returned with the objects (null for all)
	 * @param sort the order of the objects, or null
	 * @param filter the filter, or null for all
	 * @param limit the maximum number of objects (-1 for all)
	 * @return true if the request was sent
	 */
	public abstract boolean getObjects(Vector<LyField> fields, LySort sort, LyFilter filter, int limit);

	/**
	 * Sends a request to count the objects matching the filter.
	 */
	public abstract boolean getSize(LyFilter filter);

	/**
	 * Sends a request to create an object.
	 */
	public abstract boolean createObject(Object object);

	/**
	 * Sends a request to modify an object.
	 */
	public abstract boolean setObject(Object object);

	/**
	 * Sends a request to delete an object.
	 */
	public abstract boolean deleteObject(Object object);

	/**
	 * Sends a request to modify each object; true when all were sent.
	 */
	public boolean setObjects(Vector<Object> objects)
	{
		boolean result = true;
		int n = objects.size();
		for (int i = 0; i < n; i++)
			result &= setObject(objects.elementAt(i));
		return result;
	}

	/**
	 * Sends a request to delete each object; true when all were sent.
	 */
	public boolean deleteObjects(Vector<Object> objects)
	{
		boolean result = true;
		int n = objects.size();
		for (int i = 0; i < n; i++)
			result &= deleteObject(objects.elementAt(i));
		return result;
	}

	/**
	 * Gives their default value to the fields of the object marked NOT_NULL that have no value;
	 * with local, only the local fields.
	 */
	protected void addNotNullValues(LyObject object, boolean local)
	{
		LyInfoList<LyFieldInfo> fieldInfos = object.getClassInfo().getFieldInfos(LyFieldInfo.MARK_NOT_NULL);
		int n = (fieldInfos == null) ? 0 : fieldInfos.getSize();
		for (int i = 0; i < n; i++)
		{
			LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
			if (local && !fieldInfo.hasMark(LyFieldInfo.MARK_LOCAL))
				continue;
			Object defaultValue = fieldInfo.getDefaultValue();
			if (defaultValue != null && object.getValue(fieldInfo) == null)
				object.setValue(fieldInfo, defaultValue);
		}
	}

	/**
	 * Removes from the new values of the object the values of the fields marked PROVIDER_VALUE,
	 * which the provider computes; with local, only the local fields.
	 */
	protected void removeProviderValues(LyObject object, boolean local)
	{
		LyValueSet newValues = object.getNewValues();
		if (newValues == null)
			return;
		LyInfoList<LyFieldInfo> fieldInfos = object.getClassInfo().getFieldInfos(LyFieldInfo.MARK_PROVIDER_VALUE);
		int n = (fieldInfos == null) ? 0 : fieldInfos.getSize();
		for (int i = 0; i < n; i++)
		{
			LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
			if ((!local || fieldInfo.hasMark(LyFieldInfo.MARK_LOCAL)) && newValues.contains(fieldInfo))
				object.removeNewValue(fieldInfo);
		}
	}

	/**
	 * The string of a value in a request: "null" for null, a date in the form LyTools reads back.
	 */
	public static String toString(Object value)
	{
		if (value instanceof Date)
			return LyTools.toString((Date) value);
		return (value == null) ? "null" : value.toString();
	}
}
