/*
 * Wraps a layout model and builds from its style the matching map layout manager: matrix, ellipse,
 * circle, linear or treemap. layoutFactory builds a new manager on each call and keeps it in a
 * field. The treemap setters update that stored manager and then refresh, so they act on the
 * manager from the last layoutFactory call.
 */
package leon.view.web.struts;

import leon.view.LyLayout;
import leon.view.graphic.LyGraphicalLayout;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.struts.map.LyStrutsEllipseLayout;
import leon.view.web.struts.map.LyStrutsLayoutManager;
import leon.view.web.struts.map.LyStrutsLinearLayout;
import leon.view.web.struts.map.LyStrutsMatrixLayout;
import leon.view.web.struts.map.LyStrutsTreemapLayout;

/**
 * Web implementation of layouts.
 *
 */
public class LyStrutsLayout extends LyWebObject implements LyGraphicalLayout {
    public static final String __VERSION =
        "$Id: LyStrutsLayout.java 16172 2009-01-06 11:04:44Z devuser1 $";

    /**
     * The model that supplies the style, alignments, spacings, fill and treemap settings.
     */
    protected LyLayout _layout;

    /**
     * The manager from the most recent layoutFactory call; null until a supported style has been
     * built.
     */
    protected LyStrutsLayoutManager _layoutManager;

    /**
     * Constructor
     */
    public LyStrutsLayout(LyLayout layout) {
        super(layout);
        _layout = layout;
        _layoutManager = null;
    }

    public void writeHtml(LyWebPageWriter pw) {
        // nothing to do
    }

    /**
     * Returns the layout as a LyStrutsLayoutManager class; the map is not used.
     */
    public LyStrutsLayoutManager layoutFactory(LyStrutsMap map) {
        // The map argument is ignored; the result is the same as the no-argument factory.
        return layoutFactory();
    }

    /**
     * Returns the layout as a LyStrutsLayoutManager class.
     */
    public LyStrutsLayoutManager layoutFactory() {
        // Each call makes a fresh manager that replaces the stored one. A style outside the five
        // handled here leaves the field as it was and returns it.
        if (_layout.getStyle() == LyLayout.Style.MATRIX) {
            _layoutManager =
            	new LyStrutsMatrixLayout(_layout.getHAlign(),
                                        _layout.getVAlign(),
                                        _layout.getDeltaNode(),
                                        _layout.getDeltaBorder());
        }
        else if (_layout.getStyle() == LyLayout.Style.ELLIPSE) {
            // Ellipse and circle share one manager class; the boolean flag is true only for
            // CIRCLE.
            _layoutManager = new LyStrutsEllipseLayout(_layout.getDeltaBorder(),
                                                     false);
        }
        else if (_layout.getStyle() == LyLayout.Style.CIRCLE) {
            _layoutManager = new LyStrutsEllipseLayout(_layout.getDeltaBorder(),
                                                     true);
        }
        else if (_layout.getStyle() == LyLayout.Style.LINEAR) {
            _layoutManager = new LyStrutsLinearLayout(_layout.getDeltaNode(),
                                                    _layout.getDeltaBorder(),
                                                    _layout.getFill(),
                                                    _layout.getHAlign(),
                                                    _layout.getVAlign());
        }
        else if (_layout.getStyle() == LyLayout.Style.TREEMAP) {
            _layoutManager = new LyStrutsTreemapLayout(
		_layout.getBorderSizes(), _layout.getSelectBorderSize(),
                _layout.getLabelStyles());
        }
        return _layoutManager;
    }

    public void setBorderSizes(String borderSizes) {
        // Only treemap layouts accept border sizes. For other styles the call does nothing and no
        // refresh happens.
        if (_layout.getStyle() != LyLayout.Style.TREEMAP) return;
        ((LyStrutsTreemapLayout)_layoutManager).setBorderSizes(borderSizes);
        refresh();
    }

    public void setLabelStyles(String labelStyles) {
        // Like setBorderSizes, this only applies to treemap layouts and updates the stored manager
        // before refreshing.
        if (_layout.getStyle() != LyLayout.Style.TREEMAP) return;
        ((LyStrutsTreemapLayout)_layoutManager).setLabelStyles(labelStyles);
        refresh();
    }
}
