/*
 * Binds an info field by name: the getter name is the field name itself, and the setter name is
 * built from it.
 */
package eu.w4.ac.peer.info;

import java.lang.reflect.Method;

import leon.peer.java.LyAttributeField;
import leon.peer.java.LyJavaClass;

public class InfoField extends LyAttributeField {

	public InfoField(String name) {
		super(name);
	}

	public Method getGetMethod(LyJavaClass peerClass) {
		return super.getGetMethod(peerClass);
	}

	public String getGetMethodName(LyJavaClass peerClass) {
		// c'est le nom du champ
		return _name;
	}

	public String getSetMethodName(LyJavaClass peerClass) {
		// A get, is or has prefix becomes set: "isVisible" gives "setVisible" and "hasItems" gives
		// "setItems". Any other name uses the superclass rule.
		if (_name.startsWith("get"))
			return "set" + _name.substring(3);
		else if (_name.startsWith("is"))
			return "set" + _name.substring(2);
		else if (_name.startsWith("has"))
			return "set" + _name.substring(3);
		else
			return super.getSetMethodName(peerClass);
	}

	public static final String __VERSION = "$Id: InfoField.java,v 1.1 2009/07/15 09:36:39 devuser Exp $";
}
