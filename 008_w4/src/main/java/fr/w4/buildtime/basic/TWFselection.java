/*
 * Describes one search condition made of a criterion, an operator, a type code and a value, and
 * supports sending only. write encodes it on a TWFdataOutputStream as two shorts, a TWFdata and an
 * int, while read always throws.
 */
package fr.w4.buildtime.basic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;

import java.io.IOException;
import java.io.Serializable;

public class TWFselection implements Serializable, TWFserializable {
	/**
	 * When type equals this code, or value is null, write sends an empty TWFdata; if the value is
	 * then an Integer, it goes into the trailing int instead.
	 */
	public static final short SELECTION_ID = 5;
	TWFcriterion criterion;
	TWFoperator operator;
	short type;
	Object value;
	
	static Class dataClass;
	
	public TWFselection(TWFcriterion criterion,
			TWFoperator operator, short type, Object value) {
		super();
		this.criterion = criterion;
		this.operator = operator;
		this.type = type;
		this.value = value;
	}
	
	public TWFcriterion getCriterion() {
		return criterion;
	}
	public TWFoperator getOperator() {
		return operator;
	}
	public short getType() {
		return type;
	}
	public Object getValue() {
		return value;
	}

	/**
	 * Always throws TWFexception, so this condition cannot be decoded from a stream.
	 */
	public void read(TWFdataInputStream in) throws TWFexception  {
		throw new TWFexception("read TWFselection is not yet implemented");
	}
	/**
	 * Example: type SELECTION_ID with Integer 42 writes an empty TWFdata, then 42. Any other type
	 * with a non-null value writes TWFdata(value, type), then 0. A null criterion or operator is
	 * written as the short 0.
	 */
	public void write(TWFdataOutputStream out, Class cls) throws IOException, TWFexception {
		TWFdata fvalue;
		int value4vartype=0;
		if (type==TWFselection.SELECTION_ID || value==null) {
			fvalue=new TWFdata();
			if (this.value instanceof Integer) value4vartype = (Integer)this.value;
		}
		else {
			fvalue=new TWFdata(value, type);
		}
		out.writeShort(criterion==null ? 0 : criterion.getCritValue());
		out.writeShort(operator==null ? 0 : operator.getValue());
		out.writeObject(false, dataClass == null ? dataClass = loadClass("fr.w4.buildtime.basic.TWFdata") : dataClass, fvalue);
		out.writeInt(value4vartype);
	}

	/**
	 * Criterion and operator are cloned, while value is shared by the copy.
	 */
	public Object clone() {
		TWFselection cloned=null;
		try {
	        cloned = (TWFselection)super.clone();
	        cloned.criterion=(TWFcriterion)criterion.clone();
	        cloned.operator=(TWFoperator)operator.clone();
		}catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloned;
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
