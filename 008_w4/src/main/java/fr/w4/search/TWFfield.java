/*
 * Holds a field as a type code paired with an index, with integer constants for the type codes.
 */
package fr.w4.search;

public
class TWFfield {
	public final static int UNKNOWN_TYPE = 0;
	public final static int INT_TYPE = 1;
	public final static int DATE_TYPE = 2;
	public final static int STRING_TYPE = 3;
	public final static int SHORT_TYPE = 56;
	public final static int VARIABLES_TYPE = 57;
	public final static int VARIABLE_VALUES_TYPE = 58;

	private int fieldType;
	private int fieldIndex;

	/**
	 * The constructor is protected, so instances come from subclasses or from this package. Type
	 * and index are set once here, and no setter is declared.
	 */
	protected TWFfield(int type, int index)
	{
		fieldType = type;
		fieldIndex = index;
	}

	public int getFieldIndex()
	{
		return fieldIndex;
	}

	public int getFieldType()
	{
		return fieldType;
	}
}
