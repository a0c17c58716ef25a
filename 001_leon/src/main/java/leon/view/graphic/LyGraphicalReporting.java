package leon.view.graphic;

/**
 * Interface  of a LyReporting visu component
 *
 */

public interface LyGraphicalReporting extends LyGraphicalPanel {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
} //  end of LyGraphicalReporting
