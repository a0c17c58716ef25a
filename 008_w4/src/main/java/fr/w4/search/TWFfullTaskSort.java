/*
 * Sort for full-task searches, built from a task sort key and a mode. The key is passed on by its
 * name and the mode by its numeric code.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFsort;
import fr.w4.buildtime.basic.TWFsortMode;

import java.io.Serializable;

public
class TWFfullTaskSort
	extends TWFsort
	implements Serializable {
	private final static long serialVersionUID=1L;

	public TWFfullTaskSort() { super(); }

	public TWFfullTaskSort(TWFtaskSortBy sortBy, TWFsortMode sortMode)
	{
		super(sortBy.getCritName(), sortMode.getCritValue());
	}
}
