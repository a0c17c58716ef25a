package leon.view.web.struts;

import leon.view.LyComponent;
import leon.view.LyMap;
import leon.view.LyMapContent;
import leon.view.graphic.LyGraphicalMapContent;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

public class LyStrutsMapContent extends LyWebObject implements LyGraphicalMapContent
{
	/** class version id */
	static public final String __VERSION = "$Id: LyStrutsMapContent.java 16172 2009-01-06 11:04:44Z devuser3 $";

	/** map content */
	protected LyMapContent _mapContent;

	/**
	 * Constructor.
	 * 
	 * @param mapContent LyMapContent
	 */

	public LyStrutsMapContent( LyMapContent mapContent )
	{
		super( mapContent );
		_mapContent = mapContent;
	}

	/**
	 * Map content is written in Map write.
	 * 
	 * @param pw LyWebPageWriter
	 */

	public void writeHtml( LyWebPageWriter pw )
	{
	}

	/**
	 * Notifies the view of new child creation
	 * 
	 * @param component the component created
	 * @param pos component position
	 */
	public void addComponent(LyComponent component, int pos)
	{
		LyMap map = (LyMap) _mapContent.getParent();
		if (map != null)
		{
			LyStrutsMap webMap = (LyStrutsMap) map.getInternalView();
			webMap.addComponent(component, pos, null);
		}
	}
	
	/**
	 * Notifies the view of deletion of one of its components
	 * 
	 * @param component the component being removed
	 */
	public void removeComponent(LyComponent component)
	{
		LyMap map = (LyMap) _mapContent.getParent();
		if (map != null)
		{
			LyStrutsMap webMap = (LyStrutsMap) map.getInternalView();
			webMap.removeComponent(component);
		}
	}

}
