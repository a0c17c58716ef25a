package leon.control;

import leon.data.LyObject;
import leon.info.LyRelationFieldInfo;

/**
 *
 * To implement from the Controller that must receive the LyObject
 * resulting from a EXTERNAL_VALUE_SETTER field.
 *
 **/

public interface LyFormResultInterface
{
	public static final String __VERSION =
		"$Id: LyFormResultInterface.java 28422 2010-11-03 12:03:38Z bdev $";

	/**
	 * Receives the object chosen through an external value setter field; refs names the relation
	 * field it belongs to.
	 */
	public	void notifyFormResult(LyObject selectedObject,
																LyRelationFieldInfo refs);
}
