package leon.view.graphic;

/**
 * Interface  of a LyRows visu component
 *
 */

public interface LyGraphicalRows extends LyGraphicalComponent {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
} //  end of LyGraphicalRows
