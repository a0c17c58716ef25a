package leon.view.graphic;

/**
 * Interface  of a LyPanel visu component
 *
 */

public interface LyGraphicalPanel extends LyGraphicalFieldItem {
	/** version identification */
	public final static String __VERSION = "$Id: LyGraphicalPanel.java 28422 2010-11-03 12:03:38Z rroe $";
	
} //  end of LyGraphicalPanel
