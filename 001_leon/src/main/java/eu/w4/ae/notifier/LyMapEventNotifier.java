package eu.w4.ae.notifier;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.notifier.LyNotifier;
import leon.misc.LyTools;
import leon.notifier.LyEventConnection;
import leon.notifier.LyEventDecoder;
import leon.notifier.LyEventEncoder;
import leon.notifier.LyEventNotifier;

/**
 * A notifier that sends each event of its location as a map: its type (the TYPE_ names of
 * {@link LyEventEncoder}), the id of the peer class, the id of the object (its values joined by
 * the decoder's separator "\") and the values of the object (for a creation) or of its changed
 * fields (for a modification), under "v." and the id of each field. Dates are sent as their time
 * and arrays as a string of LyTools, so that a JMS map message takes them. A map received from
 * another application is decoded, on the event queue of its connection, into the peer class of
 * the same id in this application.
 */
public abstract class LyMapEventNotifier extends LyEventNotifier
{
	public static final String TYPE = "type";
	public static final String CLASS = "class";
	public static final String ID = "id";
	public static final String VALUE = "v.";

	protected LyEventConnection _connection;

	public LyMapEventNotifier(LyApplication application, LyNotifier notifier)
	{
		super(application, notifier);
	}

	/**
	 * Sends the event to the other applications of the notifier.
	 */
	protected abstract void send(Map<String, Object> event) throws Exception;

	/**
	 * The notifier is validated by opening its connection.
	 */
	@Override
	public boolean validate(LyInfoList<LyClassInfo> classInfos)
	{
		return isReady() || wakeUp();
	}

	@Override
	public boolean createConnection()
	{
		_connection = new LyEventConnection(this);
		return super.createConnection();
	}

	@Override
	public boolean close()
	{
		if (_connection != null)
			_connection.close();
		_connection = null;
		return super.close();
	}

	@Override
	public LyEventConnection getConnection()
	{
		return _connection;
	}

	@Override
	public LyEventEncoder getEventEncoder(LyDataSource dataSource)
	{
		return new _LyMapEventEncoder(dataSource);
	}

	/**
	 * Decodes an event of another application on the event queue.
	 */
	protected void receive(final Map<String, Object> event)
	{
		LyEventConnection connection = _connection;
		if (connection == null)
			return;
		connection.addEvent(new Runnable()
		{
			public void run()
			{
				decode(event);
			}
		});
	}

	protected void decode(Map<String, Object> event)
	{
		LyDataSource dataSource = _application.getDataSource((String) event.get(CLASS));
		if (dataSource == null)
			return;
		LyEventDecoder decoder = getEventDecoder(dataSource);
		String type = (String) event.get(TYPE);
		String id = (String) event.get(ID);
		if (LyEventEncoder.TYPE_DELETION.equals(type))
		{
			decoder.receiveDeletion(id);
			return;
		}
		LyClass peerClass = dataSource.getDataClass();
		LyValueSet values = new LyValueSet();
		for (Map.Entry<String, Object> entry : event.entrySet())
		{
			if (!entry.getKey().startsWith(VALUE))
				continue;
			LyField field = peerClass.getField(entry.getKey().substring(VALUE.length()));
			if (field != null)
				values.addValue(field, fromEvent(field, entry.getValue()));
		}
		if (LyEventEncoder.TYPE_CREATION.equals(type))
			decoder.receiveCreation(id, values);
		else if (LyEventEncoder.TYPE_MODIFICATION.equals(type))
			decoder.receiveModification(id, values);
	}

	protected static Object toEvent(Object value)
	{
		if (value instanceof Date)
			return Long.valueOf(((Date) value).getTime());
		if (value instanceof Object[])
		{
			StringBuilder sb = new StringBuilder().append(LyTools.ARRAY_SEP);
			for (Object element : (Object[]) value)
				sb.append(element).append(LyTools.ARRAY_SEP);
			return sb.toString();
		}
		return value;
	}

	protected static Object fromEvent(LyField field, Object value)
	{
		Class<?> valueClass = field.getValueClass();
		if (valueClass == Date.class && value instanceof Long)
			return new Date((Long) value);
		if (valueClass == String[].class && value instanceof String)
		{
			Object[] elements = LyTools.ArrayFromString((String) value, String.class);
			String[] result = new String[elements.length];
			for (int i = 0; i < result.length; i++)
				result[i] = (String) elements[i];
			return result;
		}
		return value;
	}

	/**
	 * Encodes the events of a data source of the location and sends them.
	 */
	class _LyMapEventEncoder extends LyEventEncoder
	{
		_LyMapEventEncoder(LyDataSource dataSource)
		{
			super(LyMapEventNotifier.this, dataSource);
		}

		@Override
		public boolean postCreation(Object object)
		{
			return post(TYPE_CREATION, object, _dataSource.getDataClass().getValues(object));
		}

		@Override
		public boolean postModification(Object object, LyValueSet oldValues)
		{
			LyClass peerClass = _dataSource.getDataClass();
			LyValueSet values = new LyValueSet();
			for (int i = 0, n = oldValues == null ? 0 : oldValues.getSize(); i < n; i++)
			{
				LyField field = oldValues.getFieldValue(i).getField();
				values.addValue(field, peerClass.getValue(object, field));
			}
			return post(TYPE_MODIFICATION, object, values);
		}

		@Override
		public boolean postDeletion(Object object)
		{
			return post(TYPE_DELETION, object, null);
		}

		protected boolean post(String type, Object object, LyValueSet values)
		{
			LyClass peerClass = _dataSource.getDataClass();
			Map<String, Object> event = new HashMap<String, Object>();
			event.put(TYPE, type);
			event.put(CLASS, peerClass.getId());
			StringBuilder id = new StringBuilder();
			for (String part : peerClass.getObjectId(object).toStrings())
				id.append(id.length() == 0 ? "" : "\\").append(part);
			event.put(ID, id.toString());
			for (int i = 0, n = values == null ? 0 : values.getSize(); i < n; i++)
			{
				LyValue value = values.getFieldValue(i);
				event.put(VALUE + value.getField().getId(), toEvent(value.getValue()));
			}
			try
			{
				send(event);
				return true;
			}
			catch (Exception e)
			{
				getEnvironment().writeException(e);
				return false;
			}
		}
	}
}
