package leon.view.graphic;

import leon.view.LyComponent;
import leon.view.LyViewComponent;
import leon.view.setinterface.LyFreeInterface;

/**
 * Graphical component.
 */
public interface LyGraphicalComponent extends LyViewComponent, LyFreeInterface
{
    /**
     * For internal use
     */
    public final String __VERSION = "$Id: LyGraphicalComponent.java 28422 2010-11-03 12:03:38Z devuser $";

    /**
     * Free graphical component.
     */
    public void free();

    /**
     * Get view component
     * 
     * @return View component
     */
    public LyComponent getViewComponent();
}
