/*
 * Links one LyTreeNode to its Swing representation, a _LyMutableTreeNode that carries a
 * _LyNodeContent with image, label, tooltip, selection and open flags. Colours and fonts are names
 * on the node, resolved through its LyEnvironment, and the checkbox, additional and validity
 * images are held here for drawing. Validity is a three-state value that leaves hold and that
 * computeTreeNodeValidity derives for parents, starting at the root. changeValidity cycles a
 * subtree through forced states and back to a snapshot taken by backupChildrenValidity, with
 * _treeValidityStep and _treeValidityBackup carrying that cycle between calls. setMutableTreeNode
 * must be called before any method that reads the Swing node.
 */
package leon.view.win.swing.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyTreeNode;

public class LyJTreeElementImpl implements LyJTreeElement {

	public static final String                 __VERSION =
			"$Id: LyJTreeElementImpl.java 28997 2010-12-23 10:17:15Z devuser $";

    /**
     * A convenient class that allows to encapsulate the image, the label, and the tooltip content of a node.
     * 
     */
    public static class _LyNodeContent {
    	
        Image   _image;
        String  _label;
        String  _tooltip;
        boolean _selected;
        boolean _open;

        public _LyNodeContent(Image image, String label, boolean selected, boolean open) {
        	this(image, label, null, selected, open);
        }
        
        public _LyNodeContent(Image image, String label, String tooltip, boolean selected, boolean open) {
            _image = image;
            _label = label;
            _tooltip = tooltip;
            _selected = selected;
            _open = open;
        }

        public Image getImage() {
            return _image;
        }

        public void setImage(Image im) {
            _image = im;
        }

        public String getLabel() {
            return _label;
        }

        public void setLabel(String label) {
            _label = label;
        }

        public String getTooltip() {
            return _tooltip;
        }

        public void setTooltip(String tooltip) {
            _tooltip = tooltip;
        }

        public boolean isSelected() {
            return _selected;
        }

        public void setSelected(boolean selected) {
            _selected = selected;
        }

        public boolean isOpen() {
        	return _open;
        }
        
        public void setOpen(boolean open) {
        	_open = open;
        }
        
        /**
         * Returns the label, which may be null.
         */
        public String toString() {
            return getLabel();
        }
    }

    /**
     * This class extends {@code DefaultMutableTreeNode} and allows to attach a {@code _LyNodeContent}
     * and a {@code LyJTreeElement} to a node.
     * 
     */
    public static class _LyMutableTreeNode extends DefaultMutableTreeNode {

        private static final long serialVersionUID = 1759834296275224468L;

        protected _LyNodeContent _nodeContent;
        protected LyJTreeElement _treeElement;
        /**
         * When true the node reports itself as a non-leaf even with no children, so a JTree can
         * treat it as expandable before any children are added.
         */
        protected boolean        _expandable    = false;
        
        public void setNodeContent(_LyNodeContent content) {
            _nodeContent = content;
        }

        public _LyNodeContent getNodeContent() {
            return _nodeContent;
        }

        public void setTreeElement(LyJTreeElement treeElement) {
            _treeElement = treeElement;
        }

        public LyJTreeElement getTreeElement() {
            return _treeElement;
        }

        public void setExpandable(boolean expandable) {
        	_expandable = expandable;
        }
        
        public boolean isLeaf() {
        	return _expandable ? false : super.isLeaf();
        }
        
        public String toString() {
            // Requires setNodeContent first, and returns the content's label; JTree's default
            // rendering of a DefaultMutableTreeNode shows this text.
            return _nodeContent.toString();
        }
    }

    protected _LyNodeContent              _treeNodeContent;
    protected LyJTreeComponent	                  _treeComp;

    /**
     * Swing node for this element; it is null until setMutableTreeNode, which getContent,
     * setExpandable and getTreePath depend on.
     */
    protected _LyMutableTreeNode                  _mutableTreeNode;
    /**
     * Model node; LyJTreeElementEntryImpl passes null here and overrides the methods that read it.
     */
    protected LyTreeNode                          _treeNode;

    /**
     * Not set by the constructor, so it stays 0 until setHeightFactor is called.
     */
    protected int                                 _heightFactor;
    protected Image                               _emptyCheckboxImage;
    protected Image                               _selectedCheckboxImage;
    
    /**
     * Created lazily by addAdditionalImage; the validity image, when set, is kept inside this
     * list.
     */
    protected Vector<Image>                       _additionalImages;
    protected Image                               _validityImage;
    protected Rectangle                           _validityRect;
    
    /**
     * Snapshot of leaf validities taken at the start of a changeValidity cycle, keyed by leaf
     * node; it is null until the first snapshot and after clearValidityBackupInfos.
     */
    protected Hashtable<LyComponent, LyTreeNode.Validity> _treeValidityBackup;
    /**
     * Position in the changeValidity cycle: 0 is idle, 1 or 2 means a forced state was applied,
     * and reaching 3 restores the snapshot and resets to 0.
     */
    protected int                                 _treeValidityStep;
    /**
     * True only while changeValidity runs, so any updateValidityFromView call made in that time
     * returns without touching the snapshot or step.
     */
    protected boolean                             _guiValidityChange;

    public LyJTreeElementImpl(LyTreeNode node) {
        _treeNode              = node;
        _emptyCheckboxImage    = null;
        _selectedCheckboxImage = null;
        _additionalImages      = null;
        _validityImage         = null;
        _validityRect          = null;
        _treeValidityBackup    = null;
        _treeValidityStep      = 0;
        _guiValidityChange     = false;
    }

    public DefaultMutableTreeNode getMutableTreeNode() {
        return _mutableTreeNode;
    }

    public _LyNodeContent getContent() {
        return _mutableTreeNode.getNodeContent();
    }

    public void setHeightFactor(int factor) {
        _heightFactor = factor;
    }

    public int getHeightFactor() {
        return _heightFactor;
    }

    public void setEmptyCheckboxImage(Image image) {
        _emptyCheckboxImage = image;
    }

    public void setSelectedCheckboxImage(Image image) {
        _selectedCheckboxImage = image;
    }

    public Image getSelectedCheckboxImage() {
        return _selectedCheckboxImage;
    }

    public Image getEmptyCheckboxImage() {
        return _emptyCheckboxImage;
    }

    /**
     * The list is created even when the image is null, but a null image is not added to it.
     */
    public void addAdditionalImage(Image image) {
    	if (_additionalImages == null) {
    		_additionalImages = new Vector<Image>(1);
    	}
    	if (image != null)
    		_additionalImages.addElement(image);
    }

    public void removeAdditionalImage(Image image) {
		if (_additionalImages == null || image == null) {
			return;
		}
		_additionalImages.removeElement(image);
    }

    public Vector<Image> getAdditionalImages() {
        return _additionalImages;
    }

    /**
     * Replaces the previous validity image in place so its position stays stable: with [a, v, b]
     * and v current, setValidityImage(w) gives [a, w, b]. A null image removes v without a
     * replacement, and an image with no previous one in the list is appended.
     */
    public void setValidityImage(Image image) {
    	if (_validityImage != null) {
    		int idx = _additionalImages.indexOf(_validityImage);
    		if (idx >= 0) {
	    		_additionalImages.remove(_validityImage);
	    		if (image != null)
	    			_additionalImages.insertElementAt(image, idx);
		    }
		    else {
		    	addAdditionalImage(image);
		    }
    	}
    	else {
    		addAdditionalImage(image);
    	}

    	_validityImage = image;
    }
    
    /**
     * Returns -1 when no validity image is set or it is no longer in the list.
     */
    public int getValidityImageIndex() {
    	if (_validityImage != null && _additionalImages != null) {
    		return _additionalImages.indexOf(_validityImage);
    	}
    	return -1;
    }
    
    public void setValidityRectangle(Rectangle rect) {
    	_validityRect = rect;
    }
    
    public Rectangle getValidityRectangle() {
    	return _validityRect;
    }
		
    /**
     * Snapshots the leaves under the node and, when the node is fully VALID or INVALID, pushes
     * that state down to every leaf; a PARTIALLY node keeps its leaves. The step is reset to 0, so
     * the next changeValidity takes a fresh snapshot.
     */
    public void updateValidityFromView() {
		if (_guiValidityChange)
			return;
		if (_treeNode.getTreeNodeCount() > 0) {
			LyTreeNode.Validity validity = _treeNode.getValidity();

			_treeValidityStep = 0;
			_treeValidityBackup = new Hashtable<LyComponent, LyTreeNode.Validity>();
			backupChildrenValidity(_treeNode);

			if (validity.equals(LyTreeNode.Validity.VALID) || validity.equals(LyTreeNode.Validity.INVALID)) {
				Enumeration<LyComponent> e = _treeValidityBackup.keys();
				while (e.hasMoreElements()) {
					LyTreeNode currentNode = (LyTreeNode)e.nextElement();
					currentNode.setValidity(validity);
				}
			}
		}
		// Recomputes from the root so every ancestor reflects the leaves.
		computeTreeNodeValidity(getRootTreeNode(_treeNode));
	}
    
    /**
     * Toggles a leaf, or moves a parent through its cycle. A PARTIALLY parent goes VALID, then
     * INVALID, then back to its snapshot over three calls. A VALID or INVALID parent jumps
     * straight to step 2, so one call flips every leaf and the next restores them, which acts as a
     * toggle.
     */
    public void changeValidity() {
    	if (_treeNode == null)
    		return;
    	_guiValidityChange = true;
		if (_treeNode.getTreeNodeCount() != 0) {
			_treeValidityStep++;
			if (_treeValidityStep < 3) {
				if (_treeValidityStep == 1) {
					// a node that is already fully valid or invalid skips the
					// intermediate step
					if (_treeNode.getValidity().equals(LyTreeNode.Validity.VALID) ||
							_treeNode.getValidity().equals(LyTreeNode.Validity.INVALID))
					{
						_treeValidityStep++;
					}

					// The snapshot is taken before any leaf changes, and it is exactly what step 3
					// restores.
					_treeValidityBackup = new Hashtable<LyComponent, LyTreeNode.Validity>();
					backupChildrenValidity(_treeNode);
				}

				if (_treeNode.getValidity().equals(LyTreeNode.Validity.VALID)) {
					Enumeration<LyComponent> e = _treeValidityBackup.keys();
					while (e.hasMoreElements()) {
						LyTreeNode currentNode = (LyTreeNode)e.nextElement();
						currentNode.setValidity(LyTreeNode.Validity.INVALID);
					}
				}
				else {
					Enumeration<LyComponent> e = _treeValidityBackup.keys();
					while (e.hasMoreElements()) {
						LyTreeNode currentNode = (LyTreeNode)e.nextElement();
						currentNode.setValidity(LyTreeNode.Validity.VALID);
					}
				}
			}
			else {
				_treeValidityStep = 0;
				// reset everything to its initial state
				Enumeration<LyComponent> e = _treeValidityBackup.keys();
				while(e.hasMoreElements()) {
					LyTreeNode currentNode = (LyTreeNode)e.nextElement();
					currentNode.setValidity(_treeValidityBackup.get(currentNode));
				}
			}
		}
		else {
			// A PARTIALLY or INVALID leaf becomes VALID.
			if (_treeNode.getValidity().equals(LyTreeNode.Validity.VALID))
				_treeNode.setValidity(LyTreeNode.Validity.INVALID);
			else
				_treeNode.setValidity(LyTreeNode.Validity.VALID);
		}
		computeTreeNodeValidity(getRootTreeNode(_treeNode));
		// Cleared only after the recompute, so any updateValidityFromView call made during the
		// recompute also returns early.
		_guiValidityChange = false;
	}

    public void setExpandable(boolean expandable) {
    	_mutableTreeNode.setExpandable(expandable);
    }
    
    public Color getColor()	{
        LyEnvironment env = getEnvironment();
        // The node stores a colour name that the environment maps to a Color; null comes back if
        // the node, its name or the environment is missing.
        if ((_treeNode != null) && (_treeNode.getColor() != null) && (env != null))
            return (Color)env.getColor(_treeNode.getColor());
        return null;
    }

    public Color getSelectedColor()	{
        LyEnvironment env = getEnvironment();
        if (env != null)
            return (Color)env.getColor("LY_TREENODE_SELECTED_BG_COLOR");
        return null;
    }

    public Color getFontColor() {
        LyEnvironment env = getEnvironment();
        // Falls back to the environment's default tree font colour when the node names none.
        if ((_treeNode != null) && (_treeNode.getFontColor() != null) && (env != null))
            return (Color)env.getColor(_treeNode.getFontColor());
        else if (env != null)
            return (Color)env.getColor("LY_TREENODE_FONT_COLOR");
        return null;
    }

    public Color getSelectedFontColor()	{
        LyEnvironment env = getEnvironment();
        if (env != null)
            return (Color)env.getColor("LY_TREENODE_SELECTED_FONT_COLOR");
        return null;
    }

    public Font getFont() {
        LyEnvironment env = getEnvironment();
        if ((_treeNode != null) && (_treeNode.getFont() != null) && (env != null))
            return (Font)env.getFont(_treeNode.getFont());
        return null;
    }

    /**
     * Obtain the root tree node.
     * 
     * @param treeNode The child from which we want the root tree node.
     * @return The root tree node.
     */
    public LyTreeNode getRootTreeNode(LyTreeNode treeNode) {
        // Stops at the first ancestor whose parent is not an LyTreeNode; a null argument returns
        // null.
        while (treeNode!=null && (treeNode.getParent() instanceof LyTreeNode))
            treeNode = (LyTreeNode)treeNode.getParent();
        return treeNode;
    }

    /**
     * Records the current validity of every leaf under the given node, keyed by leaf; inner nodes
     * are walked but not stored, and the table must already exist.
     */
    public void backupChildrenValidity(LyTreeNode treeNode) {
		if (treeNode == null)
			return;
		int n = treeNode.getTreeNodeCount();
		for (int i=0; i<n; ++i) {
			LyTreeNode currentNode = treeNode.getTreeNode(i);
			backupChildrenValidity(currentNode);
		}
		if (n==0) {
			_treeValidityBackup.put(treeNode, treeNode.getValidity());
		}
	}

    /**
     * Ends any pending cycle, so the next changeValidity starts at step 1 with a new snapshot.
     */
    public void clearValidityBackupInfos() {
		_treeValidityBackup = null;
		_treeValidityStep   = 0;
		return;
	}
    
	/**
	 * A node without a validity first becomes VALID, so a leaf without one counts as VALID. A
	 * parent then takes VALID if its children are all VALID, INVALID if all are INVALID, and
	 * PARTIALLY for a mix or any PARTIALLY child; children VALID and INVALID make the parent
	 * PARTIALLY.
	 */
	public void computeTreeNodeValidity(LyComponent node) {
    	LyTreeNode treeNode = (LyTreeNode)node;
		if (treeNode == null)
			return;
		int n = treeNode.getTreeNodeCount();
		if (treeNode.getValidity() == null) {
			treeNode.setValidity(LyTreeNode.Validity.VALID);
		}
		if (n == 0) {
			return;
		}
		boolean validFound = false;
		boolean invalidFound = false;

		for ( int i=0; i<n; ++i ) {
			LyTreeNode currentNode = treeNode.getTreeNode(i);
			// Each child is recomputed first, so nested parents are settled before this one reads
			// them, and every child is visited even after the result is known.
			computeTreeNodeValidity(currentNode);
			if (!(validFound && invalidFound)) {
				if (!validFound && currentNode.getValidity().equals(LyTreeNode.Validity.VALID))
					validFound = true;
				else if (!invalidFound && currentNode.getValidity().equals(LyTreeNode.Validity.INVALID))
					invalidFound = true;
				else if (currentNode.getValidity().equals(LyTreeNode.Validity.PARTIALLY)) {
					validFound = true;
					invalidFound = true;
				}
			}
		}

		if (validFound && invalidFound) {
			if (!treeNode.getValidity().equals(LyTreeNode.Validity.PARTIALLY))
				treeNode.setValidity(LyTreeNode.Validity.PARTIALLY);
		}
		else if (validFound) {
			if (!treeNode.getValidity().equals(LyTreeNode.Validity.VALID))
				treeNode.setValidity(LyTreeNode.Validity.VALID);
		}
		else if (invalidFound) {
			if (!treeNode.getValidity().equals(LyTreeNode.Validity.INVALID))
				treeNode.setValidity(LyTreeNode.Validity.INVALID);
		}
    }

    public LyEnvironment getEnvironment() {
        return _treeNode.getEnvironment();
    }

    public String getId() {
        return _treeNode.getId();
    }

    public String getLabel() {
        return _treeNode.getLabel();
    }

    public TreePath getTreePath() {
        // The path runs from the Swing root down to this element's node.
        TreeNode nodesPath[] = _mutableTreeNode.getPath();
        TreePath path = new TreePath(nodesPath);
        return path;
    }

    public boolean isOpen() {
        return _treeNode.isOpen();
    }

    public boolean isSelected() {
        return _treeNode.isSelected();
    }

    public void setTree(LyJTreeComponent tree) {
        _treeComp = tree;
    }

    public LyJTreeComponent getTree() {
        return _treeComp;
    }

    public void setMutableTreeNode(_LyMutableTreeNode mutableTreeNode) {
        _mutableTreeNode = mutableTreeNode;
    }
    
    public void treeExpanded(TreeExpansionEvent e) {}
    
    public void treeCollapsed(TreeExpansionEvent e) {}
}
