package leon.view.graphic;

/**
 * Interface  of a LyPeriod visu component
 *
 */

public interface LyGraphicalPeriod extends LyGraphicalComponent {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the begin date
	 * @param beginDate date in the format defined in environment
	 */
	void setBeginDate(String beginDate);
	
	/**
	 * Sets the end date
	 * @param endDate date in the format defined in environment
	 */
	void setEndDate(String endDate);
	
} //  end of LyGraphicalPeriod
