package eu.w4.ae.view.swt;

import leon.view.LyComponent;
import leon.view.LyMap;
import leon.view.LyMapContent;
import leon.view.graphic.LyGraphicalMap;
import leon.view.graphic.LyGraphicalMapContent;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * SWT side of a map content. It has no widget of its own and forwards additions and removals to
 * the owning map's view, which keeps all elements on one canvas.
 */
public class LySwtMapContent extends LySwtObject implements LyGraphicalMapContent {

    /** Software version identification */
    public static final String __VERSION = "$Id: LySwtMapContent.java 36232 2012-07-09 14:24:34Z asmith $";

    /** Parent Java object */
    protected LyMapContent _mapContent;

    /**
     * Builds the swt object
     * 
     * @param mapContent
     *            parent object
     * @param parent
     *            parent internal object.
     */
    public LySwtMapContent(LyMapContent mapContent, Composite parent) {
        super(mapContent, parent);
        _mapContent = mapContent;
    }

    /**
     * Adds a new Java element
     * 
     * @param component
     *            new Java element
     * @param pos
     *            index of the Java element in the container (-1 = last)
     */
    public void addComponent(LyComponent component, int pos) {
        // The parent must be an LyMap whose internal view is an LyGraphicalMap. While the content
        // has no parent map, the change is dropped.
        LyMap map = (LyMap) _mapContent.getParent();
        if (map != null) {
            LyGraphicalMap commonMap = (LyGraphicalMap) map.getInternalView();
            commonMap.addComponent(component, pos);
        }
    }

    /**
     * Removes a Java element
     * 
     * @param component
     *            component Java element
     */
    public void removeComponent(LyComponent component) {
        LyMap map = (LyMap) _mapContent.getParent();
        if (map != null) {
            LyGraphicalMap commonMap = (LyGraphicalMap) map.getInternalView();
            commonMap.removeComponent(component);
        }
    }

    /**
     * getWidget
     * 
     * @return null, the map content has no widget of its own
     */

    public Widget getWidget() {
        return null;
    }

}
