package leon.view.graphic;

/**
 * Interface  of a LyPolygon visu component
 *
 */

public interface LyGraphicalPolygon  extends LyGraphicalComponent {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	
} //  end of LyGraphicalPolygon
