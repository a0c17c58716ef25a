/*
 * Adds link selection and width rules on top of the relation base. Selecting a link updates both
 * the link and the graphical view, and in single mode deselects the others. Idle and focus
 * requests pass to the view only when it supports them.
 */
package leon.view;

import leon.view.beaninterface.LyRelationFieldBeanInterface;
import leon.view.setinterface.LySetFocusInterface;
import leon.view.setinterface.LySetIdleInterface;

public class LyRelation extends LyRelationBase {
    
    ///////////////////////////////////////////////////////////////////
    //
    // for debug
    
    public static final String __VERSION = "$Id: LyRelation.java 40925 2012-09-25 15:26:17Z jdoe $";

    ///////////////////////////////////////////////////////////////////
    //
    // Constructors

    public LyRelation() {
        // -1 means no explicit width, so getMinWidth and getMaxWidth fall back to environment
        // resources.
        _minWidth = -1;
        _maxWidth = -1;
    }
    
    protected LyRelation(LyViewNode node) {
        super(node);
    }

    ///////////////////////////////////////////////////////////////////
    //
    // LyLink management

    public void selectLink(String id, boolean select) {
        // Selects or deselects the first link whose id equals the given one; a null id or no match
        // does nothing.
        if (id == null) return;
        int nLink = getLinkCount();
        for (int j=0; j<nLink; j++) {
            LyLink link = getLink(j);
            if (id.equals(link.getId())) {
                selectLink(j, select);
                return;
            }
        }
    }
    public void selectLink(int i, boolean select) {
        // An index at or past the link count is ignored. The link changes before the view. When
        // selecting in single mode, every other selected link is cleared in both, so selecting
        // link 2 of three while link 0 is selected leaves only link 2 selected.
        if (i >= getLinkCount()) return;
        LyLink link = getLink(i);
        link.setSelected(select);
        // graphics
        if (_internalView instanceof LyRelationFieldBeanInterface)
            ((LyRelationFieldBeanInterface)_internalView).selectLink(i, select);
        // single selection: deselect the other links
        if (select && !isMultiple()) {
            int n = getLinkCount();
            for (int j=0; j<n; j++) {
                link = getLink(j);
                if (j != i && link.isSelected()) {
                    link.setSelected(false);
                    // graphics
                    if (_internalView instanceof LyRelationFieldBeanInterface)
                        ((LyRelationFieldBeanInterface)_internalView).selectLink(j, false);
                }
            }
        }
    }
    
    ///////////////////////////////////////////////////////////////////
    //
    // Implémentation des interfaces

    /** for LySetIdleInterface */
    public void setIdle(boolean boolIdle) {
        // A view without the interface ignores the request silently.
        if (_internalView instanceof LySetIdleInterface)
            ((LySetIdleInterface)_internalView).setIdle(boolIdle);
    }

    public void setFocus() {
        if (_internalView instanceof LySetFocusInterface)
            ((LySetFocusInterface)_internalView).setFocus();
    }

    ///////////////////////////////////////////////////////////////////
    //
    // Attributs

    protected int _listWidth = -1;
    public void setListWidth(int width) { _listWidth = width; }
    public int getListWidth() { return _listWidth; }

    protected int _minWidth;
    public void setMinWidth(int width) { _minWidth = width; }
    public int getMinWidth() {
        // A positive stored width wins. Zero or a negative value falls back to the combo resource
        // for single relations and to the multiple-relation resource otherwise.
        if (_minWidth > 0) return _minWidth;
        
        if (!_multiple)
            return getEnvironment().getIntResource("LY_COMBO_MIN_WIDTH");
        else
            return getEnvironment().getIntResource("LY_MULTIPLE_RELATION_MIN_WIDTH");
    }

    protected int _maxWidth;
    public void setMaxWidth(int width) { _maxWidth = width; }
    public int getMaxWidth() {
        // Same rule as getMinWidth, using the max-width resources.
        if (_maxWidth > 0) return _maxWidth;
        
        if (!_multiple)
            return getEnvironment().getIntResource("LY_COMBO_MAX_WIDTH");
        else
            return getEnvironment().getIntResource("LY_MULTIPLE_RELATION_MAX_WIDTH");
    }

    public static int DEFAULT_WIDTH_EDITTABLE = 20;
     
}
