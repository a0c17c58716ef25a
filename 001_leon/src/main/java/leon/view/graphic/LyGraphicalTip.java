package leon.view.graphic;

/**
 * Interface  of a LyTip visu component
 *
 */

public interface LyGraphicalTip extends LyGraphicalComponent {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
} //  end of LyGraphicalTip
