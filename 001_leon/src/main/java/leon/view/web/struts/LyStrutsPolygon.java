package leon.view.web.struts;

import leon.view.LyMapRegion;
import leon.view.LyPolygon;
import leon.view.graphic.LyGraphicalPolygon;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * The graphic implementation for a polygon component.
 */
public class LyStrutsPolygon
    extends LyWebObject
    implements LyGraphicalPolygon
{
    /** The file version. */
    public static final String __VERSION =
        "$Id: LyStrutsPolygon.java 16172 2009-01-06 11:04:44Z asmith $";

    /** The polygon component.*/
    protected LyPolygon _polygon;

    /**
     * The constructor.
     * @param polygon The polygon component.
     */
    public LyStrutsPolygon (LyPolygon polygon)
    {
        // The polygon writes no HTML of its own; its parent map region renders it.
        super(polygon);
        _polygon = polygon;
    }

    /**
     * Writes the polygon.
     * @param pw The page writer.
     */
    public void writeHtml(LyWebPageWriter pw)
    {
    }

    /**
     * Sets the color.
     * @param color The color.
     */
    public void setColor(String color)
    {
        // On re-genere tous ce qui etait associe a la region
        LyMapRegion mapRegion = (LyMapRegion) _polygon.getParent();
        // Requires the parent to be a LyMapRegion with a LyStrutsMapRegion view. A color change
        // regenerates the whole region.
        LyStrutsMapRegion webMapRegion = (LyStrutsMapRegion)
            mapRegion.getInternalView();
        webMapRegion.refresh();
    }
}
