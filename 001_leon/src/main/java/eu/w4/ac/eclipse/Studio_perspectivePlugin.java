/*
 * Perspective factory bound to the studio plugin id and to the perspective id that
 * Plugin_studioPlugin.start checks.
 */
package eu.w4.ac.eclipse;

import eu.w4.ae.view.swt.eclipse.LyEclipsePerspectiveFactory;

public class Studio_perspectivePlugin extends LyEclipsePerspectiveFactory
{
	/**
	 * default constructor.
	 */
	public Studio_perspectivePlugin()
	{
		setPluginId(Plugin_studioPlugin.STUDIO_PLUGIN_ID);
		setPerspectiveId(Plugin_studioPlugin.STUDIO_PERSP_ID);
	}

}
