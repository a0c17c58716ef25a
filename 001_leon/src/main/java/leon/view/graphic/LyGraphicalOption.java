package leon.view.graphic;

import leon.view.setinterface.LySetEnabledInterface;

/**
 * Interface  of a LyOption visu component
 */

public interface LyGraphicalOption extends LyGraphicalComponent, LySetEnabledInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/* ----------------------------------------------------------------------
	 * Properties
	 * ---------------------------------------------------------------------- */
	
	/**
	 * Sets option selection property
	 * @param isChecked on selection status
	 */
	void setChecked(boolean isChecked);
	
	/**
	 * Sets option enable property
	 * @param isEnabled enable flag
	 */
	void setEnabled(boolean isEnabled);
	
	/** end of property section */
	
} //  end of LyGraphicalOption
