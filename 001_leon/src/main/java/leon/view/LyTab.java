/*
 * Represents a concrete TAB element: on top of the attributes inherited from LyTabBase it keeps a
 * target form id and reports its position. The enabled state and the label, once stored by the
 * base class, are also pushed to the parent's built view when that view implements
 * LySetTabInterface, which identifies the tab by its label. Bounds are found by offsetting the
 * tab's rectangle inside the parent tabs view by that view's own position.
 */
package leon.view;

import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalObject;
import leon.view.setinterface.LySetTabInterface;

/**
 * Class corresponding to the TAB element of the LEON XML format.
 */
public class LyTab extends LyTabBase implements LyGetLabelInterface

{

    public static final String __VERSION = "$Id: LyTab.java 28422 2010-11-03 12:03:38Z ehelmste $";

    /**
     * id of the form associated to the tab child
     */
    String _targetFormId;

    /**
     * constructor
     */
    public LyTab() {
    }

    /**
     * constructor initialized from view
     */
    protected LyTab(LyViewNode viewNode) {
        super(viewNode);
    }

    /**
     * @see leon.view.setinterface.LySetEnabledInterface#setEnabled
     */
    @Override
	public void setEnabled(boolean en) {
        // The base setter's early return on an unchanged value ends only that call, so the
        // forwarding below runs on every call.
        super.setEnabled(en);

        // A tab not yet attached, or whose parent view is not built yet, only keeps the stored
        // attribute.
        if (_parent == null) {
            return;
        }
        if (_parent._internalView == null) {
            return;
        }

        Object p = _parent.getInternalView();
        if (p instanceof LySetTabInterface)
            ((LySetTabInterface) _parent.getInternalView()).setEnabled(_label, en);
    }

    /**
     * set method for attribute label, forwarded to the parent's internal view
     */
    @Override
	public void setLabel(String l) {
        super.setLabel(l);

        if (_parent == null) {
            return;
        }
        if (_parent._internalView == null) {
            return;
        }

        Object p = _parent.getInternalView();
        if (p instanceof LySetTabInterface)
            ((LySetTabInterface) _parent.getInternalView()).setLabel(_label, l);
    }

    /**
     * get method for targetFormId
     */
    public String getTargetFormId() {
        return _targetFormId;
    }

    /**
     * set method for targetFormId
     */
    public void setTargetFormId(String targetFormId) {
        // Null-safe equality check, so setting the same id again is a no-op.
        if (targetFormId == _targetFormId || (targetFormId != null && _targetFormId != null && targetFormId.equals(_targetFormId)))
            return;
        _targetFormId = targetFormId;
    }

    /**
     * get the bound relative to the container
     */
    @Override
	public int[] getBounds(LyComponent comp) {
        LyTabs tabs = getParentTabs();
        if (tabs != null) {
            LyViewComponent view = tabs.getInternalView(false);
            // The cast requires the parent tabs' internal view to be a LyGraphicalObject.
            LyGraphicalObject graphicalObject = (LyGraphicalObject) view;

            int tabsBounds[] = tabs.getBounds(comp);
            int thisBounds[] = graphicalObject.getChildrenBounds(this);

            // Example: a tab at (5, 20) inside tabs placed at (100, 50) yields x 105 and y 70,
            // with width and height unchanged.
            if (thisBounds != null && tabsBounds != null) {
                int bounds[] = new int[4];
                bounds[0] = thisBounds[0] + tabsBounds[0];
                bounds[1] = thisBounds[1] + tabsBounds[1];
                bounds[2] = thisBounds[2];
                bounds[3] = thisBounds[3];

                return bounds;
            }
        }

        // Reached when there is no parent tabs or either rectangle is unknown.
        return null;
    }

}
