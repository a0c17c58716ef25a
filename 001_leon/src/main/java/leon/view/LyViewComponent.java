/*
 * Marker interface that carries only a version string constant.
 */
package leon.view;

public interface LyViewComponent
{
	public final static String __VERSION = "$Id: LyViewComponent.java 28422 2010-11-03 12:03:38Z asmith $" ;
}
