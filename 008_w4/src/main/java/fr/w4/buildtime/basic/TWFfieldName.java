package fr.w4.buildtime.basic;

import fr.w4.basic.TWFname;

/**
 * <p>
 * The name of a field.
 * </p>
 */
 public class TWFfieldName extends TWFname {

	/**
	 * <p>
	 * The constructor of <code>TWFfieldName</code> objects generates
	 * a new instance of this class with a given name. 
	 * </p>
	 * @param name  the name of the new field.
	 */
	public TWFfieldName(String name) {
		// The name is passed unchanged to TWFname. No check is made here.
		super(name);
	}
}
