package eu.w4.ae.view.swt.widgets;

import java.util.Enumeration;
import java.util.Hashtable;

import leon.view.LyComponent;
import leon.view.LyTreeNode;
import leon.view.LyTreeNode.Validity;
import leon.view.setinterface.LySetSelectedInterface;

/**
 * Tree element backed by a LyTreeNode.
 */
public class LyTreeElementImpl extends LyAbstractTreeElement implements
		LySetSelectedInterface
{
	/** Default constructor. */
	public LyTreeElementImpl()
	{
		super();
	}

	/**
	 * Constructor using all fields.
	 * 
	 * @param treeNode the tree node
	 */
	public LyTreeElementImpl(LyTreeNode treeNode)
	{
		this();
		_treeNode = treeNode;
	}

	/**
	 * Get the tree node.
	 * 
	 * @return tree node
	 */
	public LyTreeNode getTreeNode()
	{
		return _treeNode;
	}

	/**
	 * Sets the receiver's selection state.
	 * 
	 * @param selected
	 */
	public void setSelected(boolean selected)
	{
		if (_treeNode != null)
		{
			_treeNode.setSelected(selected);
		}
		if (_drawingComponent != null)
		{
			_drawingComponent.redraw();
		}
	}

	/**
	 * Whether or not the receiver's selection state is selected.
	 * 
	 * @return boolean
	 */
	public boolean isSelected()
	{
		// Without a tree node, the element reads as not selected, not open, not hidden and not
		// expandable.
		return _treeNode == null ? false : _treeNode.isSelected();
	}

	/**
	 * Whether or not the receiver is open.
	 * 
	 * @return open
	 */
	public boolean isOpen()
	{
		return _treeNode == null ? false : _treeNode.isOpen();
	}

	/**
	 * Open or close the receiver.
	 * 
	 * @param open
	 */
	public void setOpen(boolean open)
	{
		if (_treeNode != null)
		{
			_treeNode.setOpen(open);
		}
		if (_drawingComponent != null)
		{
			_drawingComponent.redraw();
		}
	}

	/**
	 * Whether or not the receiver is hidden.
	 * 
	 * @return hidden
	 */
	public boolean isHidden()
	{
		return _treeNode == null ? false : _treeNode.isHidden();
	}
	
	/**
	 * Hide or unhide the receiver.
	 * 
	 * @param hidden
	 */
	public void setHidden(boolean hidden)
	{
		if (_treeNode != null)
		{
			_treeNode.setHidden(hidden);
		}
		if (_drawingComponent != null)
		{
			_drawingComponent.redraw();
		}
		else if (_treeNode != null)
		{
			// Hack to redraw the tree after hiding a node.
			LyTreeElement parent = getParent();
			if (parent != null)
			{
				// Re-applies the parent's current open state. The state does not change; only the
				// refresh matters.
				parent.setOpen(parent.isOpen());
			}
		}
	}
	
	/**
	 * Get the underneath leaf's/node's id.
	 * 
	 * @return id
	 */
	public String getId()
	{
		if (_treeNode == null)
		{
			return null;
		}
		return _treeNode.getId();
	}
	
	/**
	 * Update validity from the view.
	 */
	@Override
	public void updateValidityFromView()
	{
		// While changeValidity runs, this flag is true, so a view refresh fired from inside it
		// returns here instead of resetting the step counter and the leaf backup it is using.
		if (_guiValidityChange)
		{
			return;
		}
		
		if (_children != null && _children.size() > 0)
		{
			Validity oldValidity = _treeNode.getValidity();
			// Restarts changeValidity's cycle and takes a fresh snapshot of every leaf's validity
			// under this node.
			_treeValidityStep = 0;
			_treeValidityBackup = new Hashtable<LyComponent, Validity>();
			backupChildrenValidity(_treeNode);
			
			// A node that is wholly VALID or INVALID pushes that value down to every leaf. A
			// PARTIALLY node leaves its leaves as they are.
			if (oldValidity == Validity.VALID || oldValidity == Validity.INVALID)
			{
				Enumeration<LyComponent> e = _treeValidityBackup.keys();
				while (e.hasMoreElements()) 
				{
					LyTreeNode currentNode = (LyTreeNode) e.nextElement();
					currentNode.setValidity(oldValidity);
				} 
			}
		}
		
		// Recomputes from the root so that every ancestor reflects the changed leaves, not only
		// this node.
		computeTreeNodeValidity(getRootTreeNode(_treeNode));
		
		if (_drawingComponent != null)
		{
			_drawingComponent.redraw();
		}
	}
	
	/**
	 * Change the validity between VALID and INVALID
	 */
	@Override
	public void changeValidity()
	{
		if (_treeNode == null)
		{
			return;
		}
		
		// Makes updateValidityFromView return at once until the flag is cleared below.
		_guiValidityChange = true;
		
		if (_children == null || _children.size() == 0) // The node is a leaf : node validity change only
		{
			if (_treeNode.getValidity() == Validity.VALID)
			{
				_treeNode.setValidity(Validity.INVALID);
			}
			else
			{
				_treeNode.setValidity(Validity.VALID);
			}
		} 
		else // The node has some children : node validity change
		{
			// For a parent, each click advances a step. Step 1 snapshots the leaves and sets them
			// all one way. Step 2 sets them all the other way. Step 3 restores the snapshot and
			// resets the step to 0. A node that starts VALID or INVALID jumps straight to step 2,
			// so it only flips and then restores. For example, PARTIALLY goes to all VALID, then
			// all INVALID, then the original mix.
			_treeValidityStep++;
			if (_treeValidityStep < 3)
			{
				if (_treeValidityStep == 1)
				{
					if (_treeNode.getValidity() == Validity.VALID
							|| _treeNode.getValidity() == Validity.INVALID)
					{
						_treeValidityStep++;
					}
					
					_treeValidityBackup = new Hashtable<LyComponent, Validity>();
					backupChildrenValidity(_treeNode);
				}
			
				// Decided from the node's current aggregate. A PARTIALLY node falls to the else
				// branch, so its leaves become VALID first.
				if (_treeNode.getValidity() == Validity.VALID)
				{
					Enumeration<LyComponent> e = _treeValidityBackup.keys();
					while (e.hasMoreElements()) 
					{
						LyTreeNode currentNode = (LyTreeNode) e.nextElement();
						currentNode.setValidity(Validity.INVALID);
					} 
				}
				else
				{
					Enumeration<LyComponent> e = _treeValidityBackup.keys();
					while (e.hasMoreElements()) 
					{
						LyTreeNode currentNode = (LyTreeNode) e.nextElement();
						currentNode.setValidity(Validity.VALID);
					} 
				}
			}
			else
			{
				_treeValidityStep = 0;
				Enumeration<LyComponent> e = _treeValidityBackup.keys();
				while (e.hasMoreElements()) 
				{
					LyTreeNode currentNode = (LyTreeNode) e.nextElement();
					// Puts each leaf back to the value saved when the cycle started.
					currentNode.setValidity(_treeValidityBackup.get(currentNode));
				}
			}
		}
		
		computeTreeNodeValidity(getRootTreeNode(_treeNode));

		_guiValidityChange = false;
		
		if (_drawingComponent != null)
		{
			_drawingComponent.redraw();
		}
	}

	/**
	 * Get the root LyTreeNode.
	 * 
	 * @param treeNode
	 * @return LyTreeNode
	 */
	public LyTreeNode getRootTreeNode(LyTreeNode treeNode)
	{
		// Climbs while the parent is still a LyTreeNode and returns the topmost one. A null
		// argument returns null.
		while (treeNode != null && treeNode.getParent() instanceof LyTreeNode)
		{
			treeNode = (LyTreeNode) treeNode.getParent();
		}
		return treeNode;
	}

	/**
	 * Compute the validity of the components in the tree.
	 * 
	 * @param node 
	 */
	@Override
	public void computeTreeNodeValidity(LyComponent node)
	{
		LyTreeNode treeNode = (LyTreeNode) node;
		if (treeNode == null)
		{
			return;
		}
		
		int n = treeNode.getTreeNodeCount();
		// Only inner nodes are derived from their children. Leaves keep whatever validity was set
		// on them.
		if (n == 0) // The node is a leaf : its validity can't be changed.
		{
			return;
		}

		// Children VALID and INVALID give PARTIALLY. VALID and VALID give VALID. A single
		// PARTIALLY child makes the parent PARTIALLY.
		boolean validFound = false;
		boolean invalidFound = false;
		
		for (int i = 0; i < n; i++)
		{
			LyTreeNode currentNode = treeNode.getTreeNode(i);
			// The recursion runs before the early continue, so every subtree is recomputed even
			// once this node's result is known.
			computeTreeNodeValidity(currentNode);
			
			if (validFound && invalidFound)
			{
				continue;
			}
			
			if (!validFound && currentNode.getValidity() == Validity.VALID)
			{
				validFound = true;
			}
			else if (!invalidFound && currentNode.getValidity() == Validity.INVALID)
			{
				invalidFound = true;
			}
			else if (currentNode.getValidity() == Validity.PARTIALLY)
			{
				validFound = true;
				invalidFound = true;
			}
		}
		
		// If no child is VALID, INVALID or PARTIALLY, this node's validity is left unchanged.
		// setValidity is called only when the value actually differs.
		if (validFound && invalidFound)
		{
			if (treeNode.getValidity() != Validity.PARTIALLY)
			{
				treeNode.setValidity(Validity.PARTIALLY);
			}
		}
		else if (validFound)
		{
			if (treeNode.getValidity() != Validity.VALID)
			{
				treeNode.setValidity(Validity.VALID);
			}
		}
		else if (invalidFound)
		{
			if (treeNode.getValidity() != Validity.INVALID)
			{
				treeNode.setValidity(Validity.INVALID);
			}
		}
	}
	
	/**
	 * Recursively get and save each leaf validity in the given LyTreeNode.
	 * 
	 * @param treeNode
	 */
	public void backupChildrenValidity(LyTreeNode treeNode)
	{
		if (treeNode == null)
		{
			return;
		}
		
		int n = treeNode.getTreeNodeCount();
		for (int i = 0; i < n; i++)
		{
			backupChildrenValidity(treeNode.getTreeNode(i));
		}
		if (n == 0)
		{
			// Only leaves are stored. The loops that iterate this backup therefore only ever set
			// leaf validities.
			_treeValidityBackup.put(treeNode, treeNode.getValidity());
		}
	}
	
	/**
	 * Whether or not the receiver can be opened.
	 * 
	 * @return expandable
	 */
	public boolean isExpandable()
	{
		return _treeNode == null ? false : _treeNode.isExpandable();
	}
	
	/**
	 * Enable or disable the receiver's send open property.
	 * 
	 * @param expandable
	 */
	public void setExpandable(boolean expandable)
	{
		if (_treeNode != null)
		{
			_treeNode.setExpandable(expandable);
		}
		if (_drawingComponent != null)
		{
			_drawingComponent.redraw();
		}
	}
	
	  /** Version identifier. */
	public static final String __VERSION = "$Id: LyTreeElementImpl.java 36232 2012-07-09 14:24:34Z jdoe $";
	 
	/** The tree node. */
	protected LyTreeNode _treeNode = null;
	
	/** Whether or not the component validity changed. */
	protected boolean  _guiValidityChange = false;
}
