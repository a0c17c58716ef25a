package leon.view.web.struts.map;

import leon.view.LyPoint;

/*****************************************************************************************
 * An interface for the map elements handled by a layout manager
 */
public interface LyStrutsLayElement
	extends LyStrutsMapElement
{
        /**
         * RCS version
         */
	String
		__VERSION = "$Id: LyStrutsLayElement.java 16172 2009-01-06 11:04:44Z devadmin $";

	/*********************************************************************************
	 * Set a 3D position
	 */
	void setPosition(LyPoint p);
}
