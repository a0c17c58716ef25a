package leon.view.graphic;

/**
 * Interface  of a LyNotice visu component
 *
 */

public interface LyGraphicalNotice extends LyGraphicalPanel {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
} //  end of LyGraphicalNotice
