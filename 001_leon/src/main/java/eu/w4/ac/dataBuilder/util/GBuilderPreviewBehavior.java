package eu.w4.ac.dataBuilder.util;

import leon.app.behavior.LyClassBehavior;
import leon.control.LySetController;
import leon.data.LyObjectList;
import leon.info.LyRelationFieldInfo;

/**
 * A class behavior that provides no relation domain.
 */
public class GBuilderPreviewBehavior extends LyClassBehavior
{
	/**
	 * Gets the domain for a relation field.
	 *
	 * @param set the object on which we are currently working
	 * @param relationField the many to one relation
	 * @return always <code>null</code>
	 */
	@Override
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relationField)
	{
		// Every relation field gets the same null result, whatever the set.
		return null;
	}
}
