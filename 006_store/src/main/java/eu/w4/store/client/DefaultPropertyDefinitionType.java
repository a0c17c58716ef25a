/*
 * Built-in property types, each pairing the Java class a value must have with whether it is a list
 * and, for lists, the class of each element. Scalar constants carry a null element type, while
 * every list constant reports List.class as its type, so callers must read getElementType to tell
 * one list type from another.
 */
package eu.w4.store.client;

import java.util.Date;
import java.util.List;
import java.util.Map;

public enum DefaultPropertyDefinitionType implements PropertyDefinitionType {

	// Values.
	STRING(String.class, false, null),
	DATE(Date.class, false, null),
	DOUBLE(Double.class, false, null),
	LONG(Long.class, false, null),
	BOOLEAN(Boolean.class, false, null),
	BINARY(byte[].class, false, null),
	/**
	 * LOCALIZED_STRINGS and PROPERTIES both report Map.class, so the type alone cannot separate
	 * them; the same holds for their list forms.
	 */
	LOCALIZED_STRINGS(Map.class, false, null),
	ITEM(Item.class, false, null),
	PROPERTIES(Map.class, false, null),

	// Lists.
	STRING_LIST(List.class, true, String.class),
	DATE_LIST(List.class, true, Date.class),
	DOUBLE_LIST(List.class, true, Double.class),
	LONG_LIST(List.class, true, Long.class),
	BOOLEAN_LIST(List.class, true, Boolean.class),
	BINARY_LIST(List.class, true, byte[].class),
	LOCALIZED_STRINGS_LIST(List.class, true, Map.class),
	ITEM_LIST(List.class, true, Item.class),
	PROPERTIES_LIST(List.class, true, Map.class);

	private Class<?> _type;
	private boolean _isList;
	// Type of the list elements, null for non-list types
	private Class<?> _elementType;

	private DefaultPropertyDefinitionType(Class<?> type, boolean isList, Class<?> elementType) {
		_type = type;
		_isList = isList;
		_elementType = elementType;
	}


	@Override
	public Class<?> getType() {
		return _type;
	}

	@Override
	public boolean isList() {
		return _isList;
	}

	@Override
	public Class<?> getElementType() {
		return _elementType;
	}

}
