package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Menu;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import leon.misc.LyString;
import leon.view.LyDictionary;
import leon.view.LyDictionaryBase;
import leon.view.LyEntry;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalDictionary;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetEntryInterface;
import leon.view.win.swing.component.LyJDictionaryPopupSelector;
import leon.view.win.swing.component.LyJDictionarySelector;
import leon.view.win.swing.component.LyJTreeComponent;
import leon.view.win.swing.component.LyJTreeElement;

/**
 * Swing view of a dictionary. It shows the entry tree in a scroll pane, either directly or as the
 * popup of a selector field, and mirrors the tree selection into the entries' checked state.
 */
public class LySwingDictionary extends LySwingFieldItem implements LyGraphicalDictionary, LySelectionListener,
                                                                   LyActionListener, LySetEntryInterface,
                                                                   LySetEnabledInterface, LySetEditableInterface,
                                                                   LyGetValueInterface {
    public static final String __VERSION = "$Id: LySwingDictionary.java 40917 2012-09-25 11:49:07Z rroe $";

    /**
     * Internal dictionary element
     */
    protected LyDictionary _dictionary;

    /**
     * Dictionary tree.
     */
    protected LyJTreeComponent _treeComp;

    /**
     * Scroll pane containing the tree.
     */
    protected Container _panel;

    /**
     * Selector displaying chosen entries
     */
    protected LyJDictionarySelector _selector;

    /**
     * Dictionary menu.
     */
    protected Menu _menuComp;

    /**
     * Dictionary window.
     */
    protected Window _dicoWindow;

    /**
     * Constructor.
     */
    public LySwingDictionary(LyDictionary dico) {
        super(dico);

        _dictionary = dico;

        initialize();

        setContent();
    }

    public void initialize() {
        Color color      = getColor("LY_TREE_BACKGROUND");
        Color enabledColor = getColor("LY_ENABLED_BACKGROUND");
        // Background falls back from the tree resource to the default background, then to light
        // gray.
        if (color == null) color = getColor("LY_DEFAULT_BACKGROUND");
        if (color == null) color = Color.LIGHT_GRAY;

        // Retrieve initial tree if any
        LyEntry entry = _dictionary.getEntry();
        // Without an initial entry the tree is built from an empty LySwingEntry.
        LySwingEntry internal = (entry == null) ? new LySwingEntry(null) : (LySwingEntry) entry.getInternalView();

        // Creates the tree
        _treeComp = new LyJTreeComponent(internal.getTreeElement());
        _treeComp.setNRows(_dictionary.getNRows());
        
        // Only SelectionType.ALL allows selecting inner nodes, and every other type selects leaves
        // only.
        if (_dictionary.getSelectionType() == LyDictionaryBase.SelectionType.ALL) {
            _treeComp.setSelectLeavesOnly(false);
        } else {
            _treeComp.setSelectLeavesOnly(true);
        }

        TreeSelectionModel selectionModel = _treeComp.getSelectionModel();
        // Multiple selection uses discontiguous paths with checkboxes, and single selection allows
        // one path.
        if (_dictionary.isMultiple()) {
            selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            _treeComp.setCheckboxMode(true);
        } else {
            selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        }

        // Special resource for using a tree instead of a combo
        if (testResource("LY_USE_TREE_FOR_DICTIONARY")) {
            _panel = new JScrollPane(_treeComp);
        } else {
            _panel = new JScrollPane(_treeComp);

            // Create the selector
            _selector = new LyJDictionarySelector("", getImage("LY_ARROW_DOWN_BIG"), getEnvironment());

            // Configure the selector
            Font f = getFont("LY_DEFAULT_FONT");
            _selector.setFont(f);
            _selector.setEnabledColor(enabledColor);

            int nCols = _dictionary.getNCols();
            // Without configured columns, the width comes from the longest translated label. If
            // there are no labels at all, the LY_COMBO_MIN_WIDTH resource is used.
            if (nCols <= 0) nCols = computeNCols(_dictionary.getEntry());

            if (nCols <= 0) {
                int minWidth = getIntResource("LY_COMBO_MIN_WIDTH");
                _selector.setWidth(minWidth);
            } else {
                _selector.setNCols(nCols);
            }

            // Creates the popup
            LyJDictionaryPopupSelector popupSelector = new LyJDictionaryPopupSelector(_selector, _panel, _dictionary.getEnvironment());
            if (color != null) popupSelector.setBackground(color);
        }

        // Set width of tree according to selector size
        if (_selector != null) {
            Dimension selectorSize = _selector.getPreferredSize();
            // The popup tree is at least as wide as the selector.
            _treeComp.setMinWidth(selectorSize.width);
            _treeComp.setPopupMode(true);
        }
        
        // Set colors
        if (color != null)   _treeComp.setBackground(color);

        // Activate component
        _treeComp.setVisible(true);
        _treeComp.setEnabled(true);

        // Give a listener to the transmitter
        LySelectionTransmitter selectionTransmitter = _treeComp.getSelectionTransmitter();

        if (selectionTransmitter != null) {
            selectionTransmitter.addSelectionListener(this);
        }

        // Fixed width of the tree computed from a separate tree component
        LyJTreeComponent treeComp = new LyJTreeComponent(internal.getTreeElement(), false, true);
        _treeComp.setFixedWidth(treeComp.getPreferredScrollableViewportSize().width);
    }

    /**
     * Compute number of columns in displayed value of dictionary (including sub-dictionary)
     * @param entry - LyEntry
     */
    protected int computeNCols(LyEntry entry) {
        // Returns -1 for no entry or no label. Root "Colors" with children "Red" and "Light blue"
        // gives 10.
        if (entry == null) return -1;
        String label = translate(entry.getLabel());
        int nCols = (label == null) ? -1 : label.length();
        
        int i,n = entry.getEntryCount();
        for (i=0; i<n; i++) {
            LyEntry sentry = entry.getEntry(i);
            nCols = Math.max(nCols, computeNCols(sentry));
        }
        
        return nCols;
    }

    /**
     * Free internal resources.
     * Nothing is done here.
     */
    public void free() {}

    /**
     * Set the entry and listen to selector actions.
     */
    public void setContent() {
        setEntry(_dictionary.getEntry());

        if (_selector != null) {
            LyActionTransmitter transmitter = _selector.getActionTransmitter();
            if (transmitter != null) transmitter.addActionListener(this);
        }
    }

    /**
     * Update the selector displayed value.
     */
    public void update() {
        if (_selector != null) {
            _selector.setValue(getDisplayedValue());
        }
    }

    /**
     * Set the entry to the tree.
     * Set the root of the dictionary tree.
     */
    public void setEntry(LyEntry entry) {
        // A null entry leaves the tree as it is.
        if (entry == null) return ;

        // Get the internal entry linked to entry
        LySwingEntry internal = (LySwingEntry) entry.getInternalView();

        // Define the root of the treeView
        ((DefaultTreeModel) _treeComp.getModel()).setRoot(internal.getMutableTreeNode());

        // Update the tree to view the modifications
        _treeComp.updateTree(internal.getTreeElement());

        // Manage tree validity
        if (getEnvironment().testResource("LY_TREE_VALIDITY") && _dictionary.isMultiple()) {
            internal.computeTreeNodeValidity(entry);
        }
        
        // Initialize selector
        if (_selector != null) {
            _treeComp.doLayout();
            
            // Update displayed value
            String val = getValue();
            String displayedValue = getDisplayedValue();
            
            // If the value is exactly one entry's id, that entry's label is shown. Otherwise the
            // joined selected labels, or null, are shown.
            LyEntry entry2 = _dictionary.getEntry(val);
            if (entry2 == null) {
                _selector.setValue(displayedValue);
            } else {
                _selector.setValue(translate(entry2.getLabel()));
            }
        }
    }

    /**
     * Returns the ids of the selected tree elements joined by the separator.
     */
    public String getValue() {
        // Get tree elements selected paths
        TreePath[] paths = _treeComp.getSelectionPaths();

        // Create the selected tree
        Vector<LyJTreeElement> selection = new Vector<LyJTreeElement>();

        if (paths != null && paths.length > 0) {
            for (int i=0; i<paths.length; i++) {
                TreePath path = paths[i];

                DefaultMutableTreeNode mutableTreeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                LyJTreeElement n = (LyJTreeElement) mutableTreeNode.getUserObject();

                selection.addElement(n);
            }
        }

        int i;
        int n = (selection == null) ? 0 : selection.size();

        StringBuffer sb = new StringBuffer();
        char sep = getEnvironment().getString().SEP;

        for (i=0; i<n; i++) {
            LyJTreeElement element = selection.elementAt(i);

            // Ids are joined by SEP in selection-path order, for example ids a and b give a, SEP,
            // b. Returns null when nothing is selected.
            if (sb.length() > 0) sb.append(sep);
            sb.append(element.getId());
        }

        if (sb.length() == 0) return null;
        return sb.toString();
    }

    /**
     * Returns the displayed value of the component.
     */
    public String getDisplayedValue() {
        // Get tree elements selected paths
        TreePath[] paths = _treeComp.getSelectionPaths();

        // Create the selected tree
        Vector<LyJTreeElement> selection = new Vector<LyJTreeElement>();

        if (paths != null && paths.length > 0) {
            for (int i=0; i<paths.length; i++) {
                TreePath path = paths[i];

                DefaultMutableTreeNode mutableTreeNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                LyJTreeElement n = (LyJTreeElement) mutableTreeNode.getUserObject();

                selection.addElement(n);
            }
        }

        int i;
        int n = (selection == null) ? 0 : selection.size();

        StringBuffer sb = new StringBuffer();
        char sep = getEnvironment().getString().VISIBLE_SEP2;

        for (i=0; i<n; i++) {
            LyJTreeElement element = selection.elementAt(i);

            // The displayed value joins translated labels with VISIBLE_SEP2 rather than SEP.
            if (i > 0) sb.append(sep);

            sb.append(translate(element.getLabel()));
        }

        if (sb.length() == 0) return null;
        return sb.toString();
    }

    /**
     * Manage selection performed events.
     * Set the checked state of the dictionary entries from the tree selection.
     */
    public void selectionPerformed(LySelectionEvent selectionEvent) {
        // Selection events are ignored while the tree is not showing.
        if (! _treeComp.isShowing()) return ;

        // Get the selected ids
        String val = getValue();
        String displayedValue = getDisplayedValue();

        char sep = getEnvironment().getString().SEP;
        String[] ids = LyString.stringToList(val,sep);

        Vector<LyEntry> entries = new Vector<LyEntry>();

        // A null value means nothing is selected, so every entry is unchecked.
        if (ids == null) ids = new String[0];

        _dictionary.getComponents(LyEntry.class, entries);

        int i,j, n = entries.size();

        for (i=0; i<n; i++) {
            LyEntry entry = entries.elementAt(i);
            String entryId = entry.getId();

            for (j=0; j<ids.length; j++) {
                if (entryId.equals(ids[j])) {
                    entry.setChecked(true);
                    break;
                }
            }

            // Not retrieved in loop selected array - set it to false
            if (j == ids.length) {
                entry.setChecked(false);
            }
        }

        if (_selector != null) {
            LyEntry entry = _dictionary.getEntry(val);
            if (entry == null) {
                _selector.setValue(displayedValue, false);
            } else {
                _selector.setValue(translate(entry.getLabel()), false);
            }
        }

        String value = val == null ? null : val;

        // Type 2 is the event type that actionPerformed reacts to.
        LyActionEvent event = new LyActionEvent(this, null, value, 2);

        if (_actionTransmitter != null) _actionTransmitter.processActionEvent(event);
    }

    /**
     * Management of action rised by dictionary selector
     * @param actionEvent - LyActionEvent
     */
    public void actionPerformed(LyActionEvent actionEvent) {
        // A type 2 event from the selector with a null value clears the tree selection, but only
        // when an action transmitter is set.
        if (actionEvent.getType() == 2 && actionEvent.getSource() == _selector &&
            actionEvent.getValue() == null) {
            if (_actionTransmitter != null) {
                _treeComp.setSelectionPaths(null);
            }
        }
    }

    /**
     * Enable the component.
     */
    public void setEnabled(boolean status) {
        if (_selector != null) {
            _selector.setButtonEnabled(status);
            _selector.setEnabled(status);
        } else {
            _treeComp.setEnabled(status);
        }
    }

    /**
     * Set the dictionary view to be editable or not.
     * @param status boolean
     */
    public void setEditable(boolean status) {
        if (_selector != null) {
            // The selector is editable only while it is also enabled. Without a selector,
            // editability maps onto the tree's enabled state.
            _selector.setButtonEnabled(status && _selector.isEnabled());
            _selector.setEditable(status && _selector.isEnabled());
        } else {
            _treeComp.setEnabled(status);
        }
    }

    /**
     * Set the background color of the dictionary view.
     */
    protected void setBackground(Color color) {
        if (_selector != null) _selector.setBackground(color);
        _treeComp.setBackground(color);
    }

    /**
     * Get internal component (class)
     */
    public Component getComponent() {
        if (_selector != null) return _selector;
        else return _panel;
    }
}
