/*
 * Abstract base pairing a criterion name with a short code; subclasses set both through the
 * protected constructor, and no setter changes them afterwards.
 */
package fr.w4.buildtime.basic;

import java.io.Serializable;

/**
 * Super class for criterions.
 */
public abstract class TWFcriterion implements Serializable {
	/**
	* Criterion name
	*/
	protected String critName;

	/**
	* Criterion value
	*/
	protected short critValue;

	protected TWFcriterion(String critName, short critValue) {
		this.critName = critName;
		this.critValue = critValue;
	}

	public Object clone() {
		TWFcriterion cloned = null;
		try {
			cloned = (TWFcriterion) super.clone();
		}
		catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloned;
	}

	public String getCritName() {
		return critName;
	}

	public short getCritValue() {
		return critValue;
	}

	/**
	 * Prints the name alone, so criteria differing only by code print alike.
	 */
	public String toString() {
		return critName;
	}
}
