package eu.w4.ac.bean;

import java.util.Collection;

/**
 * This interface represents a text input gadget like a combo box, completed
 * from a list of existing strings.
 */
public interface TextSelectorBean {
	
	/**
	 * Supplies candidate strings used for completion.
	 */
	public void setExistingStrings(Collection<String> strings);

	/**
	 * Adds one candidate.
	 */
	public void addExistingString(String string);

}
