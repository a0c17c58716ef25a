/*
 * Walks an object graph and reports it through abstract hooks (startObject, startField,
 * fieldValue, endField, endObject) that a subclass turns into output on its Writer. exec wraps one
 * call of marshall on the root object between startMarshall and endMarshall. marshall picks a path
 * by class name. Classes whose name contains "TWFT" are walked as collections or raw variables,
 * and TWFresponse elements are recursed. Any other object is read through its public no-argument
 * getters. The inProgress stack holds the objects whose getters are being followed, so that cycles
 * are cut.
 */
package fr.w4.marshal;

import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFcollection;
import fr.w4.basic.TWFdate;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.buildtime.ref.TWFbusinessTypeRef;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.utils.crypto.TWFbase64;

import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

abstract class TWFmarshaller {

    //////////////////////////////////////////////////////////////////////////////
    //
    // Members
    //
    // ////////////////////////

	protected Writer out;


	protected Object objToMarshall;

	protected boolean isCollection = false;

	/**
	 * Stack of the objects whose getter values are being recursed into. marshall pushes one before
	 * each nested call and pops it in a finally block, so the stack stays balanced even when that
	 * call throws.
	 */
	private final List inProgress = new ArrayList();


    //////////////////////////////////////////////////////////////////////////////
    //
    // Constructors
    //
    // ////////////////////////////////////

    public TWFmarshaller() {
	}
    
	public TWFmarshaller(Writer org) {
		out = org;
		objToMarshall = null;
	}

	public TWFmarshaller(Object obj, Writer org) {
		out = org;
		objToMarshall = obj;
	}


    //////////////////////////////////////////////////////////////////////////////
    //
    // Public methods
    //
    // ///////////////////////////////////////////////////

	public void setWriter(Writer out) {
		this.out = out;
	}

	/**
	 * The root must be set before this call, because marshall calls getClass on its argument and a
	 * null root throws NullPointerException.
	 */
	public void exec() {
		startMarshall();
		marshall(objToMarshall);
		endMarshall();
	}

	public void setObjectToMarshall(Object obj) {
		objToMarshall = obj;
	}


    //////////////////////////////////////////////////////////////////////////////
    //
    // Abstract protected methods
    //
    // ///////////////////////////////////////////////////

	protected abstract void endField(String field);

	protected abstract void endMarshall();

	protected abstract void endObject(Object obj);

	protected abstract void fieldValue(Object val);

	/**
	 * shift is 0 for single values and for date parts. It is the 1-based position of an element
	 * when a collection is walked, or 0 when a TWFdata collection holds exactly one item.
	 */
	protected abstract void startField(String field, int shift);

	protected abstract void startMarshall();

	protected abstract void startObject(Object obj);



	/**
	 * Class caches filled lazily through classForName the first time marshallDataField compares a
	 * field type against them.
	 */
	static Class stringClass;

	static Class dateClass;

	static Class integerClass;

	static Class docIdClass;

	static Class idClass;

	static Class blobClass;

    //////////////////////////////////////////////////////////////////////////////
    //
    // Private methods
    //
    // ///////////////////////////////////////////////////

	private boolean isInProgress(Object obj, Object value, Class type) {
		// Index -1 stands for obj itself, so the object being marshalled counts as in progress
		// alongside the stack. A non-null value matches only by identity. A null value matches
		// when any of these objects is an instance of type, because replacing the null with a
		// fresh instance of that type would recurse without end.
		for (int j = -1; j < inProgress.size(); j++) {
			Object o = (j < 0) ? obj : inProgress.get(j);
			if (value != null ? o == value : type.isInstance(o))
				return true;
		}
		return false;
	}

	/**
	 * A null array writes no value, so the enclosing field is left empty.
	 */
	private void marshallBytes(byte[] data) {
		// must be transformed into a String.
		if (data != null)
			fieldValue(TWFbase64.encodeBytes(data));
	}

	/**
	 * Always writes a TYPE field with the field's type code as a Short, then one field named after
	 * the Java type. A type outside the six checked classes produces only the TYPE field. Date
	 * parts are nested inside DATE with shift 0.
	 */
	private void marshallDataField(TWFdata field, int idx) {
		Class objClass = field.getType();

		startField("TYPE", idx);
		fieldValue(new Short(field.getWFtype()));
		endField("TYPE");

		if (objClass != null) {
			if (objClass.equals(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
				startField("STRING", idx);
				if (field.getValue() != null)
					fieldValue(new String((String)(field.getValue())));
				endField("STRING");
			} else if (objClass.equals(dateClass == null ? (dateClass = classForName("fr.w4.basic.TWFdate")) : dateClass)) {
				TWFdate dt = field.toDate();

				startField("DATE", idx);
				startField("MONTH", 0);
				fieldValue(new Integer(dt.getMonth()));
				endField("MONTH");
				startField("DAY", 0);
				fieldValue(new Integer(dt.getDay()));
				endField("DAY");
				startField("YEAR", 0);
				fieldValue(new Integer(dt.getYear()));
				endField("YEAR");
				startField("HOUR", 0);
				fieldValue(new Integer(dt.getHour()));
				endField("HOUR");
				startField("MINUTE", 0);
				fieldValue(new Integer(dt.getMinute()));
				endField("MINUTE");
				startField("SECOND", 0);
				fieldValue(new Integer(dt.getSecond()));
				endField("SECOND");
				endField("DATE");
			} else if (objClass.equals(integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass)) {
				startField("INTEGER", idx);
				fieldValue(field.getValue());
				endField("INTEGER");
			} else if (objClass.equals(docIdClass == null ? (docIdClass = classForName("fr.w4.basic.TWFdocId")) : docIdClass)) {
				startField("DOCID", idx);
				fieldValue(field.getValue());
				endField("DOCID");
			} else if (objClass.equals(idClass == null ? (idClass = classForName("fr.w4.basic.TWFid")) : idClass)) {
				startField("ID", idx);
				fieldValue(field.getValue());
				endField("ID");
			} else if (objClass.equals(blobClass == null ? (blobClass = classForName("fr.w4.basic.TWFblob")) : blobClass)) {
				startField("BLOB", idx);
				if (field != null) {
					TWFblob data = (TWFblob) field.getValue();
					if (data != null)
						marshallBytes(data.getData());
				}
				endField("BLOB");
			}
		}
	}

	protected void marshall(Object obj) {
		boolean isVariable = false;
		boolean isTWFvariable = false;
		boolean isResponse = false;
		Class theClass = obj.getClass();
		int pos;
		String className32;
		String markTag;
		Method[] arrMethods;

		// markTag is the class-name suffix after "TWFT", uppercased; for example a class named
		// TWFTfooList gives "FOOLIST".
		if ((pos = theClass.getName().indexOf("TWFT")) != -1) {
			String theMarshalledClass = theClass.getName();

			markTag = theMarshalledClass.substring(pos + 4, theMarshalledClass.length()).toUpperCase();

			isVariable = (theClass.getName().indexOf("TWFTrawVariable") != -1);
			if (isVariable) {
				isTWFvariable = true;
			} else {
				isTWFvariable = (theClass.getName().indexOf("TWFTdata") != -1);
			}

			startObject(obj);
			Enumeration en = null;
			TWFcollection col = null;
			TWFTrawVariable var = null;

			if (isResponse) {
				en = ((TWFresponse)obj).elements();
			} else {
				if (!isVariable) {
					col = (TWFcollection)obj;
					en = col.elements();
				} else {
					if (isVariable) {
						var = (TWFTrawVariable)obj;
						en = var.getRawNames();
					}
				}
			}

			String key;
			int i = 1;
			// In a plain collection, each element is wrapped in a markTag field numbered 1, 2, 3
			// and so on. Raw-variable entries use the uppercased key with shift 0. TWFdata items
			// are written directly as data fields.
			while (en.hasMoreElements()) {
				if (!isVariable && !isTWFvariable) {
					startField(markTag, i);
					marshall(en.nextElement());
					endField(markTag);
				} else if (isVariable) {
					key = (String)en.nextElement();
					String upperCaseKey = key.toUpperCase();

					startField(upperCaseKey, 0);
					marshall(var.getValues(key));
					endField(upperCaseKey);
				} else if (isTWFvariable) {
					// A single-item TWFdata collection gets index 0 instead of 1, matching how a
					// lone TWFdata object is written.
					if (col.nbItems() == 1)
						i = 0;
					marshallDataField((TWFdata)en.nextElement(), i);
				}
				i++;
			}

			markTag = null;
			key = null;
		} else if (obj instanceof TWFresponse) {
			Enumeration en = ((TWFresponse)obj).elements();

			startObject(obj);
			while (en.hasMoreElements()) {
				marshall(en.nextElement());
			}
		} else {
			if ((pos = theClass.getName().indexOf("TWFdata")) != -1) {
				isTWFvariable = true;
			}

			if (!isTWFvariable) {
				startObject(obj);
			
			arrMethods = theClass.getMethods();
			for (int i = 0; i < arrMethods.length; i++) {
				className32 = arrMethods[i].getName();
				// The order of fields follows getMethods, which returns methods in no particular
				// order. A getter named getFirstName yields the tag FIRSTNAME.
				if (className32.startsWith("get") && !className32.equals("getClass")) {
					markTag = className32.substring(3, className32.length()).toUpperCase();
					try {
						// Getters that need arguments make invoke throw. The catch below prints
						// the error, and the loop moves on to the next method.
						Object theInvokedObj = arrMethods[i].invoke(obj, null);
						if (arrMethods[i].getReturnType().getName().equals("fr.w4.buildtime.ref.TWFbusinessTypeRef")) {
							
							// Test for ignore an empty element
							if (theInvokedObj == null) continue;
							TWFbusinessTypeRef theBusinessTypeRef = (TWFbusinessTypeRef) theInvokedObj; 
							// A business type reference with no text and an id of zero or less is
							// treated as empty and produces no field.
							if ((theBusinessTypeRef.getStr() == null || "".equals(theBusinessTypeRef.getStr())) 
								&& theBusinessTypeRef.getId() <= 0) continue;
						}
						
						Class retType = arrMethods[i].getReturnType();
						// A value that would lead back into an object already being marshalled is skipped.
						if (theInvokedObj != null ? isInProgress(obj, theInvokedObj, null)
								: (!retType.isArray() && !retType.getName().startsWith("java") && isInProgress(obj, null, retType)))
							continue;
						// A null result is replaced with an empty array or a no-argument instance
						// so the field still gets a value. java.* values are written as they are,
						// byte[] as base64, another array as one field of this name per element,
						// and anything else is marshalled recursively.
						if (theInvokedObj == null) {
							Class c = arrMethods[i].getReturnType();
							if (c.isArray())
								theInvokedObj = Array.newInstance(c.getComponentType(), 0);
							else
								theInvokedObj = c.newInstance();
						}
						startField(markTag, 0);
						String className = theInvokedObj.getClass().getName();

						if (className.startsWith("java"))
							fieldValue(theInvokedObj);
						else if (className.equals("[B"))
							marshallBytes((byte[])theInvokedObj);
						else if (theInvokedObj.getClass().isArray()) {
							// An empty array writes only the opening and closing field with no
							// value. Elements are written through fieldValue as they are, not
							// recursed into.
							for (int j = 0; j < Array.getLength(theInvokedObj); j++) {
								if (j > 0) {
									endField(markTag);
									startField(markTag, 0);
								}
								fieldValue(Array.get(theInvokedObj, j));
							}
						}
						else {
							inProgress.add(obj);
							try {
								marshall(theInvokedObj);
							} finally {
								inProgress.remove(inProgress.size() - 1);
							}
						}
						endField(markTag);
					} catch (Exception e) {
							e.printStackTrace();
					}
				}
			}
			}else{
				// A TWFdata object returns here without startObject or endObject, so it appears
				// only as its TYPE and value fields inside the caller's field.
				if ( isTWFvariable ){
					marshallDataField( (TWFdata)obj, 0 );
					return;
				}
			}
		}
		endObject(obj);
	}


    //////////////////////////////////////////////////////////////////////////////
    //
    // Static protected methods
    //
    // //////////////////////////////////////////////////

	static Class classForName(String className) {
		try {
			// Turns the checked ClassNotFoundException into NoClassDefFoundError, so the class
			// comparisons in marshallDataField need no try block.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


}
