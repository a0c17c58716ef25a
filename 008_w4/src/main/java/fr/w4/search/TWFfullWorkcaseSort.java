/*
 * Sort for full-case searches that joins a case sort key, passed by name, with a sort mode, passed
 * by its numeric value.
 */
package fr.w4.search;

import fr.w4.buildtime.basic.TWFsort;
import fr.w4.buildtime.basic.TWFsortMode;

import java.io.Serializable;

public
class TWFfullWorkcaseSort
	extends TWFsort
	implements Serializable {
	private final static long serialVersionUID=1L;

	public TWFfullWorkcaseSort() { super(); }

	public TWFfullWorkcaseSort(TWFworkcaseSortBy sortBy, TWFsortMode sortMode)
	{
		super(sortBy.getCritName(), sortMode.getCritValue());
	}
}
