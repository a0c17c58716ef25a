package leon.view.win.swing;

import leon.view.LyFooter;
import leon.view.LyFooters;
import leon.view.LyTable;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalFooter;
import leon.view.setinterface.LySetLabelInterface;

/**
 * The model's parent must be a LyFooters, and its grandparent a LyTable whose view is a
 * LySwingTable.
 */
public class LySwingFooter
        extends LySwingObject
        implements LySetLabelInterface,
        LyGetLabelInterface,
        LyGraphicalFooter {

    public final static String __VERSION = "$Id: LySwingFooter.java 28422 2010-11-03 12:03:38Z jdoe $";

    /** The object's model */
    protected LyFooter _footer;

    /** The object's index */
    protected int _index;

    /**
     * The constructor
     * @param footer the object's model
     */
    public LySwingFooter(LyFooter footer) {
        super(footer);

        _footer = footer;
        // The position is found once, at construction. It stays -1 when the footer is not among
        // its parent's footers.
        _index = getIndex();
    }

    /**
     * Get the footer's position among its parent's footers
     * @return the footer's index, or -1 when not found
     */
    protected int getIndex() {
        LyFooters footers = (LyFooters) _footer.getParent();
        int n = footers.getFooterCount();
        for (int i = 0; i < n; i++) {
            LyFooter footer = footers.getFooter(i);
            // Footers are matched by identity, not equals().
            if (footer == _footer)
                return i;
        }
        return -1;
    }

    /**
     * Set the footer's label
     * @param label the footer's label
     */
    public void setLabel(String label) {
        // Writes into the table footer at the cached _index.
        LyTable table = (LyTable) _footer.getParent().getParent();
        ((LySwingTable) table.getInternalView()).getTableFooter().setFooter(_index, label);
    }

    /**
     * Get the footer's label
     * @return the footer's label
     */
    public String getLabel() {
        String label = _footer.getLabel();
        // Returns the translated model label, not text pushed through setLabel().
        label = translate(label);
        return label;
    }

    /**
     * Check whether the footer's label can be wrapped
     * @return <code>true</code> when the footer's label can be wrapped,
     * <code>false</code> otherwise
     */
    public boolean isWrap() {
        return _footer.isWrap();
    }

    /**
     * Get the graphical object's id
     * @return the object's id
     */
    public String getId() {
        return _footer.getId();
    }

}
