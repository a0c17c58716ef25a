package leon.view.web.struts;

import java.util.Vector;

import leon.view.LyArea;
import leon.view.LyView;
import leon.view.graphic.LyGraphicalView;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebPageWriter;

/**
 * Base of the Struts views (frames and dialogs): the page writer of a whole HTML page, holding
 * the area of the view.
 */
public abstract class LyStrutsView extends LyWebPageWriter implements LyGraphicalView, LySetLabelInterface, LySetVisibleInterface {
    public final static String __VERSION = "$Id$";

    /**
     * @param view the view rendered
     */
    public LyStrutsView(LyView view) {
        super(view);
    }

    /**
     * The label of the view is the title of the page.
     */
    public void setLabel(String label) {
        setTitle(label);
        refresh();
    }

    /**
     * Writes the area of the view into a page writer.
     */
    public void writeArea(LyWebPageWriter pw) {
        LyArea area = ((LyView) _viewComponent).getArea();
        if (area != null) {
            ((LyStrutsArea) area.getInternalView()).writeHtml(pw);
        }
    }

    /**
     * A view written inside another page gives its area.
     */
    public void writeHtml(LyWebPageWriter pw) {
        writeArea(pw);
    }

    /**
     * The page writers of the area, depth first, then this view.
     */
    public Vector<LyWebPageWriter> getPageWriters() {
        Vector<LyWebPageWriter> pageWriters = new Vector<LyWebPageWriter>();
        LyArea area = ((LyView) _viewComponent).getArea();
        LyWebComponent internal = (area == null) ? null : (LyWebComponent) area.getInternalView();
        if (internal instanceof LyWebPageWriter) {
            pageWriters.addAll(((LyWebPageWriter) internal).getPageWriters());
        }
        pageWriters.addElement(this);
        return pageWriters;
    }

    /**
     * @return the HTML of the popup view shown over this view; none by default
     */
    protected String getPopupView() {
        return "";
    }
}
