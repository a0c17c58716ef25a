package eu.w4.ae.view.swt.widgets;

import java.util.Enumeration;
import java.util.Hashtable;

import leon.view.LyComponent;
import leon.view.LyEntry;
import leon.view.LyTreeNode;

/**
 * Tree element backed by an LyEntry. Checked, open and id state live in the entry. Entries are
 * never hidden and never expandable.
 */
public class LyTreeElementEntryImpl extends LyAbstractTreeElement {
  public static final String __VERSION = "$Id: LyTreeElementEntryImpl.java 36232 2012-07-09 14:24:34Z jdoe $";
  
  protected LyEntry _entry;

  /**
   * _entry stays null. Every method except the validity ones dereferences it, so an entry must be
   * set before use.
   */
  public LyTreeElementEntryImpl() {
    super();
    _entry = null;
  }

  /**
   * @param entry the wrapped entry
   */
  public LyTreeElementEntryImpl(LyEntry entry) {
    this();
    _entry = entry;
  }

  /**
   * Indicates whether the current element is selected (checkbox option)
   */
  @Override
  public boolean isSelected() {
    return _entry.isChecked();
  }

  /**
   * Checks or unchecks the current element
   */
  @Override
  public void setSelected(boolean selected) {
    _entry.setChecked(selected);
    // The checkbox drives validity only for a leaf entry, and only when the environment has
    // resource LY_TREE_VALIDITY.
    if (_entry.getEntryCount() == 0 && _entry.getEnvironment().testResource("LY_TREE_VALIDITY")) {
      boolean needRefresh = false;
      if (selected == true) {
    	  // checked means valid
        if (_entry.getValidity() != LyTreeNode.Validity.VALID) {  	
          _entry.setValidity(LyTreeNode.Validity.VALID);
          needRefresh = true;
        }
      } else {
        // unchecked means invalid
        if (_entry.getValidity() != LyTreeNode.Validity.INVALID) {
          _entry.setValidity(LyTreeNode.Validity.INVALID);
          needRefresh = true;
        }
      }
      if (needRefresh) {
        // A leaf change can alter every ancestor, so the recomputation starts from the root. It
        // runs only if the validity actually changed.
        computeTreeNodeValidity(getRootEntry(_entry));
      }
    }
    if (_drawingComponent != null) {
      _drawingComponent.redraw();
    }
  }

  /**
   * Indicates whether the element is open
   */
  @Override
  public boolean isOpen() {
    return _entry.isOpen();
  }

  @Override
  public void setOpen(boolean open) {
    _entry.setOpen(open);
    if (_drawingComponent != null) {
      _drawingComponent.redraw();
    }
  }

  /**
   * Indicates whether the element is hidden
   */
  @Override
  public boolean isHidden() {
    return false;
  }

  /**
   * Indicates whether the element should be hidden
   */
  @Override
  public void setHidden(boolean hidden) {
    ;
  }

  @Override
  public String getId() {
    return _entry.getId();
  }

  /**
   * This method will update validity from view to specified entry node. It will take in account
   * children (PARTIALLY, VALID, INVALID propagation)
   */
  @Override
  public void updateValidityFromView() {
    LyTreeNode.Validity validity;

    if (_entry == null) {
      return;
    }
    // Set children validity
    // test if current entry is not a leaf
    if (_children != null && _children.size() > 0) {
      validity = _entry.getValidity();
      // Step 1 with a fresh backup. The next changeValidity then counts as step 2 and the one
      // after restores this backup.
      _treeValidityStep = 1;
      // create backup array
      _treeValidityBackup = new Hashtable<LyComponent, LyTreeNode.Validity>();
      // Create children backup for validity
      backupChildrenValidity(_entry);
      // PARTIALLY leaves the leaves as they are. VALID or INVALID is pushed down to every leaf.
      if (validity == LyTreeNode.Validity.VALID || validity == LyTreeNode.Validity.INVALID) {
        for (Enumeration<LyComponent> e = _treeValidityBackup.keys(); e.hasMoreElements();) {
          LyTreeNode currentNode = (LyTreeNode) e.nextElement();
          currentNode.setValidity(validity);
        }
      }
    }
    // Recompute validity for all root tree nodes
    computeTreeNodeValidity(getRootEntry(_entry));
    if (_drawingComponent != null) {
      _drawingComponent.redraw();
    }
  } 
  
  /**
   * Toggles the validity of the entry. For an entry with children, the validity of all leaves is
   * forced on the first two steps and restored from the backup taken at the first step on the
   * third one.
   */
  @Override
  public void changeValidity() {
    if (_entry == null) {
      return;
    }
    if (_children == null || _children.size() == 0) {
      // Any value other than VALID, including null or PARTIALLY, becomes VALID.
      if (_entry.getValidity() == LyTreeNode.Validity.VALID) {
    	_entry.setValidity(LyTreeNode.Validity.INVALID);
      } else {
        _entry.setValidity(LyTreeNode.Validity.VALID);
      }
    } else {
      // Example: step 0→1 saves the leaves and inverts them all, 1→2 inverts them again, and 2→3
      // restores the saved states and resets the step to 0. The direction follows the entry's own
      // validity as last recomputed.
      _treeValidityStep++;
      if (_treeValidityStep < 3) {
        if (_treeValidityStep == 1) {
          // create backup array
          _treeValidityBackup = new Hashtable<LyComponent, LyTreeNode.Validity>();
          // Create children backup for validity
          backupChildrenValidity(_entry);
        }
        // Validity state management
        if (_entry.getValidity() == LyTreeNode.Validity.VALID) {
          for (Enumeration<LyComponent> e = _treeValidityBackup.keys(); e.hasMoreElements();) {
            LyEntry currentNode = (LyEntry) e.nextElement();
            currentNode.setValidity(LyTreeNode.Validity.INVALID);
          }
        } else {
          // Set validity to VALID for all nodes
          for (Enumeration<LyComponent> e = _treeValidityBackup.keys(); e.hasMoreElements();) {
            LyEntry currentNode = (LyEntry) e.nextElement();
            currentNode.setValidity(LyTreeNode.Validity.VALID);
          }
        }
      } else {
        _treeValidityStep = 0;
        // restore the initial state of children nodes
        for (Enumeration<LyComponent> e = _treeValidityBackup.keys(); e.hasMoreElements();) {
          LyEntry currentNode = (LyEntry) e.nextElement();
          currentNode.setValidity(_treeValidityBackup.get(currentNode));
        }
      }
    }
    // Recompute validity for all TreeNodes
    computeTreeNodeValidity(getRootEntry(_entry));
    if (_drawingComponent != null) {
      _drawingComponent.redraw();
    }
  }

  /**
   * Get the top level parent of node
   * 
   * @param treeNode Node for which we want root
   * @return top level parent
   */
  public LyEntry getRootEntry(LyEntry treeNode) {
    LyEntry parentNode = treeNode;
    // Climbs while the parent is an LyEntry, so it stops below the first non-entry parent. A null
    // argument returns null.
    while (parentNode != null && parentNode.getParent() instanceof LyEntry) {
      parentNode = (LyEntry) parentNode.getParent();
    }
    return parentNode;
  }

  /**
   * Recursively computes the validity of the node from the validity of its children
   */
  @Override
  public void computeTreeNodeValidity(LyComponent node) {
    // Any node that is not an LyEntry fails with a ClassCastException.
    LyEntry entry = (LyEntry) node; 
    if (entry == null) {
      return;
    }
    int n = entry.getEntryCount();
    if (n == 0) {
      // Leaves without validity take it from their checked state
      if (entry.getValidity() == null) {
        if (entry.isChecked()) {
          entry.setValidity(LyTreeNode.Validity.VALID);
        } else {
          entry.setValidity(LyTreeNode.Validity.INVALID);
        }
      }
      return;
    }
    if (entry.getValidity() == null) {
      // Entries with children default to VALID
      entry.setValidity(LyTreeNode.Validity.VALID);
    }
    boolean validFound = false;
    boolean invalidFound = false;
    // Each child is recomputed before it is read, even once both flags are set. Example: children
    // VALID and INVALID give PARTIALLY, all VALID gives VALID, and any PARTIALLY child gives
    // PARTIALLY.
    for (int i = 0; i < n; i++) {
      LyEntry currentNode = entry.getEntry(i);
      computeTreeNodeValidity(currentNode);
      if (validFound && invalidFound) {
        continue;
      } else if (!validFound && currentNode.getValidity() == LyTreeNode.Validity.VALID) {
        validFound = true;
      } else if (!invalidFound && currentNode.getValidity() == LyTreeNode.Validity.INVALID) {
        invalidFound = true;
      } else if (currentNode.getValidity() == LyTreeNode.Validity.PARTIALLY) {
        validFound = true;
        invalidFound = true;
      }
    }
    if (validFound && invalidFound) {
      if (entry.getValidity() != LyTreeNode.Validity.PARTIALLY) {
    	entry.setValidity(LyTreeNode.Validity.PARTIALLY);
      }
    } else if (validFound) {
      if (entry.getValidity() != LyTreeNode.Validity.VALID) {
    	entry.setValidity(LyTreeNode.Validity.VALID);
      }
    } else if (invalidFound) {
      if (entry.getValidity() != LyTreeNode.Validity.INVALID) {
    	entry.setValidity(LyTreeNode.Validity.INVALID);
      }
    }
  }

  /**
   * Backup of the validity of the leaf entries below the given node.
   * Uses the entry count instead of the children nodes number.
   * @param node the entry
   */
  public void backupChildrenValidity(LyEntry node) {
    // Fills in missing validity on the way down and saves only leaves. _treeValidityBackup must
    // exist before the call.
    int n;
    if (node == null) {
      return;
    }
    n = node.getEntryCount();
    if (node.getValidity() == null) {
      if (n == 0) {
        // Leaves take their validity from their checked state
        node.setValidity(node.isChecked() ? LyTreeNode.Validity.VALID : LyTreeNode.Validity.INVALID);
      } else {
        // Entries with child nodes get validity VALID (default)
        node.setValidity(LyTreeNode.Validity.VALID);
      }
    }
    for (int i = 0; i < n; i++) {
      LyEntry currentNode = node.getEntry(i);
      backupChildrenValidity(currentNode);
    }
    // Only leaves are backed up
    if (n == 0) {
      _treeValidityBackup.put(node, node.getValidity());
    }
  }

  /**
   * Entries are never expandable
   */
  @Override
  public boolean isExpandable() {
    return false;
  }
  
  /**
   * Not supported for entries
   */
  @Override
  public void setExpandable(boolean expandable) {

  }

}
