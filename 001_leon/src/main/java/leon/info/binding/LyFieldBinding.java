package leon.info.binding;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import leon.info.LyChoiceFieldInfo;
import leon.info.LyFieldInfo;

/**
 * Binding of a field info: the peer field (column, attribute...) holding its values, with the
 * default value, the class binding it belongs to in a union (cbind), the id flag, and the java
 * type of the peer values. Values are converted between the field info value class and the peer
 * class.
 */
public class LyFieldBinding extends LyBinding {
	public static final String __VERSION = "$Id: LyFieldBinding.java $";

	protected String _default;

	protected String _cbind;

	protected boolean _id;

	protected String _javaType;

	protected String _javaEncoder;

	protected String _peerType;

	/**
	 * The constructor the studio's info provider creates a binding with; its values are set next.
	 */
	protected LyFieldBinding(String binding) {
		this(binding, null, null, false);
	}

	public LyFieldBinding(String binding, String def, String cbind, boolean isId) {
		this(binding, def, cbind, isId, null, null, null);
	}

	public LyFieldBinding(String binding, String def, String cbind, boolean isId,
						  String javaType, String javaEncoder, String peerType) {
		super(binding);
		_default = def;
		_cbind = cbind;
		_id = isId;
		_javaType = javaType;
		_javaEncoder = javaEncoder;
		_peerType = peerType;
	}

	/**
	 * The default value, as a string, of a missing peer value.
	 */
	public String getDefault() {
		return _default;
	}

	/**
	 * The class binding of the union this field is read from, or null.
	 */
	public String getCBind() {
		return _cbind;
	}

	protected void setCBind(String cbind) {
		_cbind = cbind;
	}

	protected void setDefault(String def) {
		_default = def;
	}

	protected void setId(boolean id) {
		_id = id;
	}

	protected void setJavaType(String javaType) {
		_javaType = javaType;
	}

	protected void setJavaEncoder(String javaEncoder) {
		_javaEncoder = javaEncoder;
	}

	protected void setPeerType(String peerType) {
		_peerType = peerType;
	}

	public boolean isId() {
		return _id;
	}

	public String getJavaType() {
		return _javaType;
	}

	public String getJavaEncoder() {
		return _javaEncoder;
	}

	public String getPeerType() {
		return _peerType;
	}

	/**
	 * Gives the peer value of the field value, converted to the expected class when given; a null
	 * value gives the default value.
	 */
	public Object encodeValue(LyFieldInfo fieldInfo, Object value, Class<?> expectedClass) {
		if (value == null && _default != null) {
			value = _default;
		}
		// a choice gives the value of its option itself, in the expected class
		return fieldInfo instanceof LyChoiceFieldInfo ? value : convert(value, expectedClass);
	}

	/**
	 * Gives the field value of the peer value, converted to the value class of the field; a null
	 * peer value gives the default value.
	 */
	public Object decodeValue(LyFieldInfo fieldInfo, Object peerValue, Class<?> valueClass) {
		if (peerValue == null && _default != null) {
			try {
				return fieldInfo.parse(_default);
			} catch (Exception e) {
				peerValue = _default;
			}
		}
		// a choice reads the value of its option itself (its value, id or name, an index)
		return fieldInfo instanceof LyChoiceFieldInfo ? peerValue : convert(peerValue, valueClass);
	}

	/**
	 * Converts the value to the class: numbers, booleans, dates and strings are converted to each
	 * other; a value of another class (an array: the field joins it), or that can't be converted, is given unchanged.
	 */
	static Object convert(Object value, Class<?> type) {
		if (value == null || type == null || type.isInstance(value) || value.getClass().isArray()) {
			return value;
		}
		try {
			if (type == String.class) {
				return value.toString();
			}
			if (value instanceof Boolean && Number.class.isAssignableFrom(type)) {
				value = ((Boolean) value).booleanValue() ? 1 : 0;
			}
			if (value instanceof Date && Number.class.isAssignableFrom(type)) {
				value = ((Date) value).getTime();
			}
			if (type == Boolean.class) {
				if (value instanceof Number) return ((Number) value).intValue() != 0;
				String s = value.toString().trim();
				return "1".equals(s) || "true".equalsIgnoreCase(s);
			}
			if (Date.class.isAssignableFrom(type) && (value instanceof Date || value instanceof Number)) {
				long time = (value instanceof Date) ? ((Date) value).getTime() : ((Number) value).longValue();
				if (type == java.sql.Timestamp.class) return new java.sql.Timestamp(time);
				if (type == java.sql.Date.class) return new java.sql.Date(time);
				if (type == java.sql.Time.class) return new java.sql.Time(time);
				return new Date(time);
			}
			if (Number.class.isAssignableFrom(type)) {
				String s = (value instanceof Number) ? null : value.toString().trim();
				Number n = (value instanceof Number) ? (Number) value : new BigDecimal(s);
				if (type == Integer.class) return n.intValue();
				if (type == Long.class) return n.longValue();
				if (type == Short.class) return n.shortValue();
				if (type == Byte.class) return n.byteValue();
				if (type == Double.class) return n.doubleValue();
				if (type == Float.class) return n.floatValue();
				if (type == BigDecimal.class) return new BigDecimal(n.toString());
				if (type == BigInteger.class) return new BigDecimal(n.toString()).toBigInteger();
			}
			if (type == Character.class && value.toString().length() == 1) {
				return value.toString().charAt(0);
			}
		} catch (NumberFormatException e) {
			// not convertible, given unchanged
		}
		return value;
	}
}
