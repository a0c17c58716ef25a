package leon.view.graphic;

/**
 * Interface  of a LyView visu component
 *
 */

public interface LyGraphicalView extends LyGraphicalComponent {
	/** version identification */
	public final static String __VERSION = "$Id: LyGraphicalView.java 28422 2010-11-03 12:03:38Z rroe $";
	
} //  end of LyGraphicalView
