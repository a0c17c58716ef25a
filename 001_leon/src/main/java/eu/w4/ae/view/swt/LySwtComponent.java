package eu.w4.ae.view.swt;

import leon.view.LyViewComponent;

import org.eclipse.swt.widgets.Widget;

/**
 * Interface for the Swt views in a Leon application
 */

public interface LySwtComponent extends LyViewComponent {

	/**
	 * Each Swt view exposes its top-level widget through getWidget.
	 */
	public final static String __VERSION = "$Id: LySwtComponent.java 36232 2012-07-09 14:24:34Z devuser1 $";

	// PUBLIC

	/**
	 * Returns the Widget object.
	 * @return Object the Widget object
	 */
	Widget getWidget();


}
