package leon.control;

import leon.info.LyFilter;

/**
* 
 * This interface must be implemented by objects that wants to receive information
 * about a
 * {@link leon.info.LyFilter LyFilter} used while controlling a list of
 * {@link leon.data.LyObject LyObject} such as
 * {@link leon.view.LyTable LyTable} or
 * {@link leon.view.LyTree LyTree}.<br>
 *
 */
public interface LyFilterEndInterface
{
	/**
	 * A null filter passed to endFilter means the controller was canceled.
	 * LyFilterRelationController also sends it with DEMAND_VALIDATE when its form has no view
	 * controller of its own, to drop the current filter.
	 */
	public static final String __VERSION = "$Id: LyFilterEndInterface.java 28422 2010-11-03 12:03:38Z bdev $";

	/**
	 * Tells this listener to store this filter to be able to reuse it later.
	 * 
	 * @param controller
	 *          the controller using this filter.
	 * @param actionDemand
	 *          the last action demand id made in the controller.
	 * @param filter
	 *          the {@link leon.info.LyFilter LyFilter} used to filter
	 *          this this controller data.
	 *          Null value for the filter means that this controller was canceled.
	 */
	void endFilter(LyController controller, String actionDemand,
										 LyFilter filter);

	/**
	 * Tells his listener if this object currently uses a filter.
	 * 
	 * @return the LyFilter used by this controller.
	 *         If there is no filter in use, null has to be returned.
	 */
	LyFilter getFilter();
}
