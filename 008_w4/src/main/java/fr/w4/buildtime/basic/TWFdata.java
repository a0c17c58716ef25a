package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFdocId;
import fr.w4.basic.TWFinvalidDateException;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.utils.log.TWFlog;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Master class for all Workflow-manipulated data.
 */
public class TWFdata implements Externalizable, Cloneable, TWFserializable {
	/**
	 * Sentinel for an absent integer. Nothing in this class uses it: toInt gives 0 for a missing
	 * value.
	 */
	public static int NULL_INTEGER = Integer.MIN_VALUE;
	public static String ZERO_DATE = "00/00/00";
	public static String DEFAULT_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
	/**
	 * Only the Externalizable form writes and reads this count. The TWFserializable read/write
	 * pair never carries it, so it keeps its current value across that stream form.
	 */
	public int nbItems = -1;
	/**
	 * May carry an engine flag above 0x100 over a base type. Compare it through stripEngineMask:
	 * LOCATOR 0x103 and STRING 3 share base type 3.
	 */
	protected short type; // See TWFdataType.java
	protected Object value;
	private static final String EMPTY_STRING="";

	/**
	 * Cached lazily by read and write. The unsynchronised check-then-assign may load a class twice
	 * under concurrent use, but Class.forName gives the same Class each time.
	 */
	static Class dateClass;
	static Class blobClass;

	/**
	 * Creates a void data object.
	 */
	public TWFdata() {
		// Leaves type at 0 (VOID) and value null. toString then returns null, and write sends only
		// the type.
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata():");
			TWFlog.trace("TWFdata(): OK");
		}
	}

	/**
	 * Creates a numeric data object.
	 * The <code>value</code> field is a new Integer composed from the integer argument
	 * The <code>type</code> field is <code>stdDataType.Integer</code>.
	 * (See also {@link fr.w4.buildtime.basic.TWFdataType Types})
	 *
	 * @param value - the integer value used for filling the <code>value</code> field
	 */
	 public TWFdata(int value) {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(int):");
			TWFlog.trace("  " + "value=" + value);
		}

		type = TWFdataType.INTEGER;
		this.value = new Integer(value);

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(int): OK");
		}
	 }

	/**
	 * Creates a numeric data object.
	 * The <code>value</code> field is a new Integer composed from the integer argument
	 * The <code>type</code> field is <code>stdDataType.Integer</code>. (See also {@link fr.w4.buildtime.basic.TWFdataType Types})
	 *
	 * @param value - the integer value used for filling the <code>value</code> field
	 * @param externalType - the type of the field
	 */
	 public TWFdata(int value, short externalType) throws TWFexception {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(int, short):");
			TWFlog.trace("  " + "value=" + value);
			TWFlog.trace("  " + "type=" + externalType);
		}

		// A VOID external type yields INTEGER. Otherwise the external type must strip to INTEGER:
		// 0x101 is kept as is, and 0x103 throws.
		type = resolveType(externalType, TWFdataType.INTEGER);
		this.value = new Integer(value);

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(int, short): OK");
		}
	 }

	/**
	 * Creates a "date" data object.
	 * The <code>value</code> field is the <code>TWFdate</code> argument.
	 * The <code>type</code> field is <code>stdDataType.Date</code>. (See also {@link fr.w4.buildtime.basic.TWFdataType Types})
	 *
	 * @see fr.w4.basic.TWFdate
	 * @param value - the TWFdate value used to fill the <code>value</code> field
	 */
	 public TWFdata(TWFdate value) {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(fr.w4.basic.TWFdate):");
			TWFlog.trace("  " + "value=" + value);
		}

		this.type = TWFdataType.DATE;
		this.value = value;

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(fr.w4.basic.TWFdate): OK");
		}
	 }

	/**
	 * Creates a "date" data object.
	 * The <code>value</code> field is the <code>TWFdate</code> argument.
	 * The <code>type</code> field is <code>stdDataType.Date</code>. (See also {@link fr.w4.buildtime.basic.TWFdataType Types})
	 *
	 * @param value - the TWFdate value used to fill the <code>value</code> field
	 * @param externalType - the object type
	 * @throws TWFexception the exception raised in case of type incoherence
	 * See also {@link fr.w4.basic.TWFdate TWFdate} class.
	 */
	 public TWFdata(TWFdate value, short externalType) throws TWFexception {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(fr.w4.basic.TWFdate, short):");
			TWFlog.trace("  " + "value=" + value);
			TWFlog.trace("  " + "type=" + externalType);
		}

		type = resolveType(externalType, TWFdataType.DATE);
		this.value = value;

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(fr.w4.basic.TWFdate, short): OK");
		}
	 }

	/**
	 * Creates a string data object.
	 * The <code>value</code> field is a string filled from the <code>String</code> argument.
	 * The type field is <code>stdDataType.String</code>. (See also {@link fr.w4.buildtime.basic.TWFdataType Types})
	 *
	 * @param value - the string value used to fill the <code>value</code> field
	 */
	public TWFdata(String value) {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(String):");
			TWFlog.trace("  " + "value=" + value);
		}

		type = TWFdataType.STRING;
		this.value = value;

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(String): OK");
		}
	}

	/**
	 * Creates a string data object.
	 * The <code>value</code> field is a string filled from the <code>String</code> argument.
	 * The <code>type</code> field is <code>stdDataType.String</code>. (See also {@link fr.w4.buildtime.basic.TWFdataType Types})
	 *
	 * @param value - the string value used to fill the <code>value</code> field
	 * @param externalType - the string type
	 * @throws TWFexception the exception raised in case of type incoherence
	 */
	public TWFdata(String value, short externalType) throws TWFexception {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(String, short):");
			TWFlog.trace("  " + "value=" + value);
			TWFlog.trace("  " + "type=" + externalType);
		}

		type = resolveType(externalType, TWFdataType.STRING);
		this.value = value;

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(String, short): OK");
		}
	}

	/**
	 * Creates a "document reference" data object.
	 * The <code>value</code> field is the <code>TWFdocId</code> argument.
	 * The <code>type</code> field is <code>stdDataType.Document</code>. (See also {@link fr.w4.buildtime.basic.TWFdataType Types})
	 *
	 * @param value - the docId used to fill the <code>value</code> field
	 */
	public TWFdata(TWFdocId value) {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(fr.w4.basic.TWFdocId):");
			TWFlog.trace("  " + "value=" + value);
		}

		type = TWFdataType.DOCUMENT;
		this.value = value;

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(fr.w4.basic.TWFdocId): OK");
		}
	}

	/**
	 * Creates a "document reference" data object.
	 * The <code>value</code> field is the <code>TWFdocId</code> argument.
	 * The <code>type</code> field is <code>stdDataType.Document</code>, if the external type in argument is void,
	 * otherwise it gets the external type value.
	 * (See also {@link fr.w4.buildtime.basic.TWFdataType Types})
	 *
	 * @param value - the docID used for filling the <code>value</code> field
	 * @param externalType - the object type
	 * @throws TWFexception the exception raised in case of type incoherence
	 * See also {@link fr.w4.basic.TWFdocId TWFdocId} class.
	 */
	public TWFdata(TWFdocId value, short externalType) throws TWFexception {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(fr.w4.basic.TWFdocId, short):");
			TWFlog.trace("  " + "value=" + value);
			TWFlog.trace("  " + "type=" + externalType);
		}

		type = resolveType(externalType, TWFdataType.DOCUMENT);
		this.value = value;

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(fr.w4.basic.TWFdocId, short): OK");
		}
	}

	/**
	 * Creates a "blob" data object.
	 * The <code>value</code> field is the <code>TWFblob</code> argument.
	 * The <code>type</code> field is <code>stdDataType.BLOB</code>. (See also {@link fr.w4.buildtime.basic.TWFdataType Types})
	 *
	 * @param value - the blob used to fill the <code>value</code> field
	 * See also {@link fr.w4.basic.TWFblob TWFblob} class.
	 */
	public TWFdata(TWFblob value) {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(fr.w4.basic.TWFblob):");
			TWFlog.trace("  " + "value=" + value);
		}

		type = TWFdataType.BLOB;
		this.value = value;

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(fr.w4.basic.TWFblob): OK");
		}
	}

	/**
	 * Creates a "blob" data object.
	 * The <code>value</code> field is the TWFblob argument.
	 * The <code>type</code> field is <code>stdDataType.BLOB</code>.  (See also {@link fr.w4.buildtime.basic.TWFdataType Types})
	 *
	 * @param value - the blob used to fill the <code>value</code> field
	 * @see fr.w4.basic.TWFblob
	 */
	public TWFdata(TWFblob value, short externalType) throws TWFexception {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(fr.w4.basic.TWFblob, short):");
			TWFlog.trace("  " + "value=" + value);
		}

		type = resolveType(externalType, TWFdataType.BLOB);
		this.value = value;

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(fr.w4.basic.TWFblob, short): OK");
		}
	}

	/**
	 * Creates a "generic" data object.
	 * The <code>value</code> field is the object passed in argument.
	 * The <code>type</code> field depends on the object:
	 * <dl>
	 * <dt><code>stdDataType.Integer</code><dd> if the object is an Integer
	 * <dt><code>stdDataType.Date</code><dd> if the object is a TWFdate
	 * <dt><code>stdDataType.String</code><dd> if the object is an String
	 * <dt><code>stdDataType.Document</code><dd> if the object is a TWFdocId
	 * <dt><code>stdDataType.Blob</code><dd> if the object is a TWFblob
	 * <dt><code>stdDataType.Void</code><dd> otherwise.
	 * </dl>
	 *
	 * @param value - the object used to compose the TWFdata
	 */
	protected TWFdata(Object value) {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(Object):");
			TWFlog.trace("  " + "value=" + value);
		}

		// A null value or an unrecognised class leaves type at 0 (VOID) while value still holds
		// the object. getType then reports that object's class, but toString returns null.
		this.value = value;

		if (value instanceof Integer) {
			type = TWFdataType.INTEGER;
		}
		else
			if (value instanceof TWFdate) {
					type = TWFdataType.DATE;
			}
			else
				if (value instanceof String) {
						type = TWFdataType.STRING;
				}
				else
					if (value instanceof TWFdocId) {
							type = TWFdataType.DOCUMENT;
					}
					else
						if (value instanceof TWFblob) {
								type = TWFdataType.BLOB;
						}

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(Object): OK");
		}
	}

	/**
	 * Creates a generic data object.
	 * The <code>value</code> field is the object passed in argument.
	 * The <code>type</code> field depends on the object:
	 * <dl>
	 * <dt><code>stdDataType.Integer</code><dd> if the object is an Integer
	 * <dt><code>stdDataType.Date</code><dd> if the object is a TWFdate
	 * <dt><code>stdDataType.String</code><dd> if the object is an String
	 * <dt><code>stdDataType.Document</code><dd> if the object is a TWFdocId
	 * <dt><code>stdDataType.Blob</code><dd> if the object is a TWFblob
	 * </dl>
	 * Any other object raises an exception.
	 *
	 * @param value - the object from which the TWFdata object is created
	 * @param externalType - the type of the object
	 * @throws TWFexception the exception raised in case of type incoherence
	 */
	public TWFdata(Object value, short externalType) throws TWFexception {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(Object, short):");
			TWFlog.trace("  " + "value=" + value);
		}

		// Value is stored before the type check, but a throwing constructor leaves no object
		// behind. A null value matches no instanceof test and throws "Inconsistent type".
		this.value = value;

		if (value instanceof Integer) {
			type = resolveType(externalType, TWFdataType.INTEGER);
		}
		else
			if (value instanceof TWFdate) {
					type = resolveType(externalType, TWFdataType.DATE);
			}
			else
				if (value instanceof String) {
						type = resolveType(externalType, TWFdataType.STRING);
				}
				else
					if (value instanceof TWFdocId) {
							type = resolveType(externalType, TWFdataType.DOCUMENT);
					}
					else
						if (value instanceof TWFblob) {
								type = resolveType(externalType, TWFdataType.BLOB);
						}
						else {
							throw new TWFexception("Inconsistent type");
						}

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("TWFdata(Object, short): OK");
		}
	}

	/**
	 * Clones the TWFdata instance
	 * @return - the cloned instance
	 */
	public Object clone() {
		TWFdata cloned = null;
		try {
			// Shallow copy: the clone shares the same value object with the original.
			cloned = (TWFdata) super.clone();
		}
		catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloned;
	}

	/**
	 * Gets the TWFdata instance's Java type.
	 * @return - the type of the object.
	 * <dl>
	 * <dt><code>Integer</code>
	 * <dt><code>TWFdate</code>
	 * <dt><code>String</code>
	 * <dt><code>TWFdocId</code>
	 * <dt><code>TWFblob</code>
	 *
	 * </dl>
	 */
	public Class getType() {
		Class c = null;
		// A non-null value gives its runtime class, whatever the declared type. Only a null value
		// falls back to the type code. VOID, ENCRYPTED or unknown codes then give null.
		if (value != null) c = value.getClass();
		else{
			try{
				switch (stripEngineMask(type)) {
					case TWFdataType.INTEGER:
						c = Class.forName("java.lang.Integer");
						break;
					case TWFdataType.DATE:
						c = Class.forName("fr.w4.basic.TWFdate");
						break;
					case TWFdataType.STRING:
						c = Class.forName("java.lang.String");
						break;
					case TWFdataType.DOCUMENT:
						c = Class.forName("fr.w4.basic.TWFdocId");
						break;
					case TWFdataType.BLOB:
						c = Class.forName("fr.w4.basic.TWFblob");
						break;
				}
			}
			catch (Exception e){}
		}
		return c;
	}

	public short getWFtype() {
		return this.type;
	}

	/**
	 * Gets the object's value.
	 * @return - the object's value.
	 * The class type of this value depends on that of the object, as assigned during the construction
	 * or by the <code>setValue()</code> methods.
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * Sets the internal value of the TWFdata instance and gives it the <code>INTEGER</code> type.
	 * @param value - the object's new value.
	 * @see fr.w4.buildtime.basic.TWFdata
	 */
	public void setValue(int value) {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("setValue(int):");
			TWFlog.trace("  " + "value=" + value);
		}

		// Each setValue overload resets type to its bare base type and drops any engine flag. For
		// example, LOCATOR 0x103 becomes STRING 3 after setValue(String).
		type = TWFdataType.INTEGER;
		this.value = new Integer(value);

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("setValue(int): OK");
		}
	}

	/**
	 * Sets the internal value of the TWFdata instance and gives it the <code>DATE</code> type.
	 * @param value - the object's new value.
	 */
	public void setValue(TWFdate value) {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("setValue(fr.w4.basic.TWFdate):");
			TWFlog.trace("  " + "value=" + value);
		}

		type = TWFdataType.DATE;
		this.value = value;

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("setValue(fr.w4.basic.TWFdate): OK");
		}
	}

	/**
	 * Sets the internal value of the TWFdata instance and gives it the <code>STRING</code> type.
	 * @see fr.w4.buildtime.basic.TWFdata
	 * @param value - the object's new value.
	 */
	public void setValue(String value) {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("setValue(String):");
			TWFlog.trace("  " + "value=" + value);
		}

		type = TWFdataType.STRING;
		this.value = value;

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("setValue(String): OK");
		}
	}

	/**
	 * Sets the internal value of the TWFdata instance and gives it the <code>DOCUMENT</code> type.
	 * @param value - the object's new value.
	 * @see fr.w4.buildtime.basic.TWFdata
	 */
	public void setValue(TWFdocId value) {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("setValue(fr.w4.basic.TWFdocId):");
			TWFlog.trace("  " + "value=" + value);
		}

		type = TWFdataType.DOCUMENT;
		this.value = value;

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("setValue(fr.w4.basic.TWFdocId): OK");
		}
	}

	/**
	 * Sets the internal value for the instance TWFdata and gives it the <code>BLOB</code> type.
	 * See also {@link fr.w4.buildtime.basic.TWFdata TWFdata} class.
	 * @param value - the object's new value.
	 */
	public void setValue(TWFblob value) {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("setValue(fr.w4.basic.TWFblob):");
			TWFlog.trace("  " + "value=" + value);
		}

		type = TWFdataType.BLOB;
		this.value = value;

		if (TWFlog.getTraceMode()) {
			TWFlog.trace("setValue(fr.w4.basic.TWFblob): OK");
		}
	}

	public void setWFtype(short type) {
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("setWFtype(short):");
			TWFlog.trace("  " + "value=" + value);
		}

		// The old type must be compared before it is overwritten. The value is cleared only when
		// the base type changes: STRING 3 to LOCATOR 0x103 keeps the value, and STRING to INTEGER
		// drops it.
		if (stripEngineMask(this.type) != stripEngineMask(type)) {
			// Remove data value
			value = null;
		}

		this.type = type;
		if (TWFlog.getTraceMode()) {
			TWFlog.trace("setWFtype(short): OK");
		}
	}

	/**
	 * Extracts integer data.
	 * Extracts the encapsulated value of the TWFdata instance when it is of the <code>Integer</code> type.
	 * @return - the value stored in this instance.
	 * Occurrences of the <code>value</code> field that do not contain
	 * an Integer object give 0.
	 */
	public int toInt() {
		// A null value and a non-Integer value both give 0, which cannot be told apart from a
		// stored 0.
		int intValue = 0;

		if (value != null) {
			try {
				intValue = ((Integer) value).intValue();
			}
			catch (ClassCastException e) {
				intValue = 0;
			}
		}

		return intValue;
	}

	/**
	 * Extracts "date" data.
	 * See also {@link fr.w4.buildtime.basic.TWFdata#setValue(TWFdate) setValue(TWFdate)}.
	 * @return - the object's value.
	 * Occurrences of the <code>value</code> field that do not contain
	 * a TWFdate object give a zero date.
	 */
	public TWFdate toDate() {
		// A fresh zero date is built on every call. When value holds a TWFdate, that same instance
		// is returned, not a copy.
		TWFdate date = new TWFdate(0, 0, 0, 0, 0, 0);

		if (value != null) {
			try {
				date = (TWFdate) value;
			}
			catch (ClassCastException e) {
			}
		}
		return date;
	}

	/**
	 * Extracts "document reference" data.
	 * See also {@link fr.w4.buildtime.basic.TWFdata#setValue(TWFdocId) setValue(TWFdocId)}.
	 * @return - the object's value.
	 * Occurrences of the <code>value</code> field that do not contain
	 * a TWFdocId object give a document reference of 0.
	 */
	public TWFdocId toDocument() {
		TWFdocId docId = new TWFdocId(0);

		if (value != null) {
			try {
				 docId = (TWFdocId) value;
			}
			catch (ClassCastException e) {
			}
		}
		return docId;
	}

	/**
	 * Extracts "blob data".
	 * See also {@link fr.w4.buildtime.basic.TWFdata#setValue(TWFblob) setValue(TWFblob)}.
	 * See also {@link fr.w4.basic.TWFblob TWFblob} class.
	 * @return - the object's value.
	 * @exception ClassCastException - the exception fired in case of type incoherence
	 */
	public TWFblob toBlob() throws ClassCastException {
		// A null value returns null. A value of any other class throws ClassCastException instead
		// of giving a default.
		return (TWFblob) value;
	}

	/**
	 * Extracts "string" data.
	 * Gets a string representation of the TWFdata instance value,
	 * according to its type and by using the default date display format.
	 * <p>Strings are displayed unchanged.</p>
	 * <p>
	 * <code>Integers and Documents</code> give a string of the associated integer value.
	 * </p>
	 * <p>
	 * <code>Dates (TWFdate.class)</code> are transformed into strings using <code>MM/dd/yyyy HH:mm:ss</code> format.<br>
	 * See also {@link fr.w4.buildtime.basic.TWFdata#TWFdata(TWFdate value)} and {@link fr.w4.buildtime.basic.TWFdata#setValue(TWFdate value)}.
	 * </p>
	 * <p><code>BLOB</code> data return the result of their <code>toString()</code> method.</p>
	 * @return - the string representing the value of the field.
	 * @see fr.w4.basic.TWFdate
	 */
	public String toString() {
		return toString(DEFAULT_DATE_FORMAT);
	}

	/**
	 * Extracts "strings" data.
	 * Gets a string representation of the TWFdata instance value,
	 * according to its type and by using the date display format passed in argument.
	 * See also <code>toString()</code> for the details of how each field type is treated.
	 * @param dateFormat - the date display format.
	 * Formats are defined using the
	 * {@link java.text.SimpleDateFormat java.text.SimpleDateFormat} class
	 */
	public String toString(String dateFormat) {
		// Returns null when the value is null or the base type is VOID, ENCRYPTED or unknown.
		// Casts follow the type code, not the value's class, so the two must agree.
		String strValue = null;

		if (value != null) {
			switch (stripEngineMask(type)) {
				case TWFdataType.INTEGER:
					strValue = ((Integer) value).toString();
					break;
				case TWFdataType.DATE:
					TWFdate date = (TWFdate) value;
					Date javaDate = null;
					try {
						javaDate = date.toDate();
						// A new formatter is built per call because SimpleDateFormat is not
						// thread-safe. An invalid pattern makes its constructor throw
						// IllegalArgumentException.
						SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
						strValue = formatter.format(javaDate);
					}
					catch (TWFinvalidDateException e) {
						// An invalid date gives the fixed text "00/00/00", whatever dateFormat
						// asks for.
						strValue = ZERO_DATE;
					}

					break;
				case TWFdataType.STRING:
					strValue = ((String) value).toString();
					break;
				case TWFdataType.DOCUMENT:
					strValue = String.valueOf(this.toDocument().getValue());
					break;
				case TWFdataType.BLOB:
					strValue = String.valueOf(this.toBlob().toString());
					break;
			}
		}
		return strValue;
	}

	/**
	 * Compares the values contained in the TWFdata instances.
	 */
	public final boolean equals(Object c) {
		if (!(c instanceof TWFdata)) {
			return false;
		}

		TWFdata aC = (TWFdata) c;
		// The type codes are ignored: a STRING and a LOCATOR holding equal strings compare equal.
		// A null value on the argument always gives false, even against itself.
		return (aC.value != null && aC.value.equals(this.value));
	}

	/**
	 * Gives a hash code built from the contained value, in step with equals.
	 */
	public int hashCode() {
		return (value != null) ? value.hashCode() : 0;
	}

	//----------------------------------------------------------
	//  Externalizable implementation
	//----------------------------------------------------------
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// The read order must mirror writeExternal: int nbItems, short type, short presence flag,
		// then the object.
		nbItems = in.readInt();
		type = in.readShort();
		// 1: a value follows, 0: no value
		short inType = in.readShort();
		// Any flag other than 1 leaves the current value untouched rather than clearing it.
		if (inType == 1) {
			value = in.readObject();
		}
	}

	public void writeExternal(ObjectOutput out) throws IOException{
		out.writeInt(nbItems);
		out.writeShort(type);

		// Write value
		if (value != null) {
			out.writeShort(1);
			out.writeObject(value);
		}
		else {
			out.writeShort(0);
		}
	}

	//----------------------------------------------------------
	//  TWFserializable implementation
	//----------------------------------------------------------

	/**
     * Reads data from the stream.
     * A null string is read as an empty string.
     * @param in the stream to read from.
     * @exception IOException exception reading the stream.
     * @exception TWFexception the exception raised if the data type is unknown.
     */
	public void read(TWFdataInputStream in) throws IOException, TWFexception {
		// The type code is read first and the payload is decoded by its base type. For example,
		// SIGNATURE 0x106 is read as a BLOB. ENCRYPTED 5 has no case and throws error 9007.
		type = in.readShort();

		switch (stripEngineMask(type)) {
			case TWFdataType.VOID:
				break;
			case TWFdataType.INTEGER:
				value = new Integer(in.readInt());
				break;
			case TWFdataType.DATE:
				value = in.readObject(false, (dateClass == null) ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass);
				break;
			case TWFdataType.STRING:
				String s = in.readString();
				if (s == null) {
					// A null string on the stream becomes "", so a value written as null comes
					// back as an empty string.
					value = EMPTY_STRING;
				}
				else {
					value = s;
				}
				break;
			case TWFdataType.DOCUMENT:
				value = new TWFdocId(in.readInt());
				break;
			case TWFdataType.BLOB:
				value = in.readObject(false, (blobClass == null) ? (blobClass = loadClass("fr.w4.basic.TWFblob")) : blobClass);
				break;
			default:
				throw new TWFexception("Unknown data type: " + type, 9007);
		}
	}


	/**
	 * Writes data to the stream.
	 * </br><b>Note : </b>the <i>className</i> parameter is not used.
	 * @param out the stream to write to.
	 * @param className the object type sent.
	 * @exception IOException exception writing in the stream.
	 * @exception TWFexception the exception which is raised if type of the field is unknown.
	 */
	public void write(TWFdataOutputStream out, Class className) throws IOException, TWFexception {
		// Must stay in step with read: the type code comes first, then a payload chosen by base
		// type.
		out.writeShort(type);

		switch (stripEngineMask(type)) {
			case TWFdataType.VOID:
				// Nothing to do
				break;
			case TWFdataType.INTEGER:
				// Values are written through the to* accessors. A null INTEGER goes out as 0, a
				// null DATE as the zero date, and a null DOCUMENT as reference 0.
				out.writeInt(toInt());
				break;
			case TWFdataType.DATE:
				out.writeObject(false, (dateClass == null) ? (dateClass = loadClass("fr.w4.basic.TWFdate")) : dateClass, this.toDate());
				break;
			case TWFdataType.STRING:
				// Uses toString(), so the string is sent unchanged, and a null value passes null
				// to writeString.
				out.writeString(toString());
				break;
			case TWFdataType.DOCUMENT:
				out.writeInt(this.toDocument().getValue());
				break;
			case TWFdataType.BLOB:
				out.writeObject(false, (blobClass == null) ? (blobClass = loadClass("fr.w4.basic.TWFblob")) : blobClass, this.toBlob());
				break;
			default:
				throw new TWFexception("Unknown data type: " + type, 9007);
		}
	}

	//----------------------------------------------------------
	//	Utility methods
	//----------------------------------------------------------
	public static void checkTypesMatch(int actualType, int expectedType) throws TWFexception {
		// The comparison is exact, so engine flags count: 0x103 against 3 is a mismatch.
		if (expectedType != actualType) {
			throw new TWFexception("Type mismatch: expected " + expectedType + ", actual " + actualType, 9003);
		}
	}

	/**
	* Strips the engine mask from the value of <i>type</i>.
	*/
	private static int stripEngineMask(int type) {
		// Takes the remainder modulo 0x100: 0x103 gives 3 and 0x106 gives 6. A negative code keeps
		// a negative remainder, so it matches no base type.
		return type % TWFdataType.ENGINE_MASK;
	}

	/**
	 * Resolves the type of the specified parameters.
	 * If the <i>externalType</i> assumes the <i>void</i> value,
	 * <i>engineType</i> is assigned to the result.
	 * If both types are different, an exception is raised.
	 * @param externalType the external type.
	 * @param engineType the associated engine type.
	 * @exception TWFexception the exception raised if both external and engine types are inconsistent.
	 */
	private static short resolveType(short externalType, short engineType) throws TWFexception {
		short actualType;
		// Only an exact VOID external type falls back to the engine type. Any other value must
		// strip to the engine type, and the flagged external value is then kept as the result.
		if (externalType == TWFdataType.VOID) {
			actualType = engineType;
		}
		else {
			if (stripEngineMask(externalType) != engineType) {
				// Invalid type
				throw new TWFexception("Inconsistent type: externalType=" + externalType + ", engineType=" + engineType);
			}
			else {
				actualType = externalType;
			}
		}

		return actualType;
	}

	static Class loadClass(String className) {
		try {
			// A missing class is rethrown as NoClassDefFoundError, an unchecked error, so read and
			// write need no extra throws clause.
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
