package leon.view.graphic;

import leon.view.LyFooters;
import leon.view.LyHeaders;
import leon.view.setinterface.LySetEnabledInterface;

/**
 * Interface  of a LyTable visu component
 *
 */

public interface LyGraphicalTable extends LyGraphicalPanel, LySetEnabledInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the enabled property of the graphical table
	 * @param isEnabled enable flag
	 */
	void setEnabled(boolean isEnabled);
	
	/**
	 * Sets the number of rows of the table
	 * @param nRows number of rows
	 */
	void setNRows(int nRows);
	
	/**
	 * Sets the LyHeaders of the table
	 * @param headers headers of the table
	 */
	void setHeaders(LyHeaders headers);
	
	/**
	 * Sets the LyFooters of the table
	 * @param footers footers of the table
	 */
	void setFooters(LyFooters footers);
	
} //  end of LyGraphicalTable
