/*
 * Declares an abstract container that adds only a version string to LyPanel.
 */
package leon.view;

public abstract class LyContainer extends LyPanel
{
	public final static String __VERSION = "$Id: LyContainer.java 28422 2010-11-03 12:03:38Z jdoe $";
}
