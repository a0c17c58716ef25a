package leon.view.win.swing;

import java.awt.Component;
import java.awt.Image;

import javax.swing.tree.DefaultMutableTreeNode;

import leon.view.LyComponent;
import leon.view.LyDictionary;
import leon.view.LyDictionaryBase;
import leon.view.LyEntry;
import leon.view.LyTreeNode;
import leon.view.graphic.LyGraphicalEntry;
import leon.view.win.swing.component.LyJTreeElement;
import leon.view.win.swing.component.LyJTreeElementEntryImpl;
import leon.view.win.swing.component.LyJTreeElementImpl;

/**
 * Swing view of one tree entry. The tree shows a mutable tree node whose user object is
 * _treeElement, and _treeElement keeps a link back to that node.
 */
public class LySwingEntry
        extends LySwingObject
        implements LyGraphicalEntry {

    public static final String __VERSION = "$Id: LySwingEntry.java 28422 2010-11-03 12:03:38Z jdoe $";

    /** The object's tree node view */
    protected LyJTreeElementEntryImpl _treeElement;

    /** The object's model */
    protected LyEntry _entry;

    /** The object's parent dictionary */
    protected LyDictionary _dictionary;

    /**
     * The constructor
     * @param entry the object's model
     */
    public LySwingEntry(LyEntry entry) {
        // _entry must be set before initialize(), which reads it. initialize() must run before
        // setContent(), which reaches the node through _treeElement.
        super(entry);
        _entry = entry;
        initialize();
        setContent();
    }

    /**
     * Initialize the object
     */
    public void initialize() {
        LyComponent parent;
        // The empty loop climbs the ancestors and stops at the first LyDictionary. It ends with
        // null when there is none.
        for (parent = _entry.getParent() ;
                parent != null && !(parent instanceof LyDictionary) ;
                parent = parent.getParent()) {
        }
        boolean hasCheckbox = false;
        // Without a dictionary ancestor, _dictionary stays null and the entry gets no checkbox.
        if (parent != null) {
            _dictionary = (LyDictionary) parent;
            hasCheckbox = _dictionary.isMultiple();
            // With leaves-only selection, an entry that has children gets no checkbox, even in a
            // multiple dictionary.
            if (_dictionary.getSelectionType() == LyDictionaryBase.SelectionType.LEAVES_ONLY)
                if (_entry.getChildCount() > 0)
                    hasCheckbox = false;
        }
        _treeElement = new LyJTreeElementEntryImpl(_entry);
        LyJTreeElementImpl._LyMutableTreeNode mutableTreeNode =
                new LyJTreeElementImpl._LyMutableTreeNode();
        mutableTreeNode.setUserObject(_treeElement);
        _treeElement.setMutableTreeNode(mutableTreeNode);
        Image image;
        if (_entry.getImage() != null)
            image = (Image) getEnvironment().getImage(_entry.getImage());
        else
            image = null;
        mutableTreeNode.setNodeContent(
                new LyJTreeElementImpl._LyNodeContent(image,
                        _entry.getLabel(),
                        _entry.isChecked(),
                        _entry.isOpen()));
        // The validity image is shown only without a checkbox, in a multiple dictionary, when the
        // LY_TREE_VALIDITY resource exists and the entry has no image of its own.
        if (hasCheckbox) {
            _treeElement.setEmptyCheckboxImage(getImage("LY_TREENODE_EMPTY_CHECKBOX"));
            _treeElement.setSelectedCheckboxImage(getImage("LY_TREENODE_CHECKED_CHECKBOX"));
        } else if (_dictionary != null && _dictionary.isMultiple() &&
                getEnvironment().testResource("LY_TREE_VALIDITY") &&
                _entry.getImage() == null)
            setValidity(_entry.getValidity());
    }

    protected void updateParent() {
        // The dictionary's internal view must be a LySwingDictionary, or this cast throws.
        LySwingDictionary dico = (LySwingDictionary)_dictionary.getInternalView();
        dico.update();
    }

    /**
     * Get the graphical object that reacts to events
     * @return the graphical object
     */
    @Override
    public Component getComponent() {
        // Always null: the entry is shown through its tree node, not as a Component of its own.
        return null;
    }

    /**
     * Set the object content
     */
    public void setContent() {

        // Each child's internal view must already be a built LySwingEntry.
        // DefaultMutableTreeNode.add first removes a child node from any previous parent.
        int n = _entry.getEntryCount();
        LyJTreeElementImpl._LyMutableTreeNode mutableTreeNode = (LyJTreeElementImpl._LyMutableTreeNode) getMutableTreeNode();

        for (int i = 0; i < n; i++) {
            LyEntry entry = _entry.getEntry(i);
            LySwingEntry internal = (LySwingEntry) entry.getInternalView();
            LyJTreeElementImpl._LyMutableTreeNode subMutableTreeNode = (LyJTreeElementImpl._LyMutableTreeNode) internal.getMutableTreeNode();
            mutableTreeNode.add(subMutableTreeNode);
        }

    }

    /**
     * Set the entry's checked state
     * @param status the checked state of the label
     */
    public void setChecked(boolean status) {
    }

    /**
     * Set the entry's open state
     * @param open the open state of the label
     */
    public void setOpen(boolean open) {
    }

    /**
     * Set the entry's image
     * @param image the entry's image
     */
    public void setImage(String image) {
    }

    /**
     * Get the graphical object that represents the tree element
     * @return the tree node
     */
    public LyJTreeElement getTreeElement() {
        return _treeElement;
    }

    /**
     * Get the graphical object that represents the tree element
     * @return the tree node
     */
    public DefaultMutableTreeNode getMutableTreeNode() {
        return _treeElement.getMutableTreeNode();
    }

    /**
     * Set the tree node validity
     * @param validity the entry validity
     */
    public void setValidity(LyTreeNode.Validity validity) {
        // This is silently ignored before the tree element exists or for a null validity.
        if (_treeElement == null || validity == null)
            return;
        if (!_dictionary.isMultiple())
            return;
        if (!_entry.getEnvironment().testResource("LY_TREE_VALIDITY"))
            return;
        // The key is built from the enum name, e.g. INVALID gives "LY_ENTRY_VALIDITY_INVALID".
        _treeElement.setValidityImage(
                getImage("LY_ENTRY_VALIDITY_" + validity.toString()));
        // For an entry with no child entries, validity also sets the model's checked state:
        // INVALID unchecks it, any other value checks it.
        if (_entry.getEntryCount() == 0) {
            if (validity == LyTreeNode.Validity.INVALID)
                _entry.setChecked(false);
            else
                _entry.setChecked(true);
        }
    }

    /**
     * Compute the tree node validity
     * @param node the tree entry that influences its parents validity
     */
    public void computeTreeNodeValidity(LyComponent node) {
        _treeElement.computeTreeNodeValidity(node);
    }

}
