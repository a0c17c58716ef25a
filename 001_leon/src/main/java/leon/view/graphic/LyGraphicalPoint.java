package leon.view.graphic;

/**
 * Interface  of a LyPoint visu component
 *
 */

public interface LyGraphicalPoint extends LyGraphicalComponent {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
} //  end of LyGraphicalPoint
