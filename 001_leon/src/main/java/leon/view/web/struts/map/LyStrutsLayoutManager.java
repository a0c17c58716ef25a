package leon.view.web.struts.map;

import java.awt.Rectangle;

/*****************************************************************************************
 * This is the layout manager to work with Leon Layout algorithms.
 * This kind of manager should be used with LyStrutsMapCanvas.
 */
public interface LyStrutsLayoutManager
{
        /**
         * RCS version
         */
        String
                __VERSION = "$Id: LyStrutsLayoutManager.java 24563 2010-03-04 08:15:19Z devuser $";

        /******************************************************************************
	 * Method to add a symbol to the layout manager
	 */
        void addLayoutElement(String name, LyStrutsLayElement mapElement);
	
        /******************************************************************************
	 * Method to remove a symbol from the layout manager
	 */
        void removeLayoutElement(LyStrutsLayElement mapElement);

	/******************************************************************************
	 * Actually do the layout work on the canvas
	 * (Linear, Ellipse, etc...)
	 */
        void layoutMap(LyStrutsMapCanvas map);

        /******************************************************************************
	 * Return the outside Rectangle of the layout
	 */
        Rectangle getBoundingRectangle(LyStrutsMapCanvas map);

	/*********************************************************************************
	 * A simple request to know if the map needs to be centered in the canvas
	 */
	boolean centerMapContent();
}
