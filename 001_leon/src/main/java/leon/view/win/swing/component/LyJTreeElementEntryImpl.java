/*
 * Adapts the tree element to a wrapped LyEntry instead of a LyTreeNode. Every accessor and
 * validity method reads the entry in place of the inherited node. Leaves hold VALID or INVALID,
 * and computeTreeNodeValidity derives each parent from its children, starting at the root found by
 * getRootEntry. changeValidity and updateValidityFromView share the inherited leaf snapshot and
 * step counter, and backupChildrenValidity must fill that snapshot before either one pushes a
 * state down to the leaves.
 */
package leon.view.win.swing.component;

import java.util.Enumeration;
import java.util.Hashtable;

import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyEntry;
import leon.view.LyTreeNode;

public class LyJTreeElementEntryImpl extends LyJTreeElementImpl {

	public static final String                 __VERSION =
			"$Id: LyJTreeElementEntryImpl.java 28997 2010-12-23 10:17:15Z devuser $";
	
	/**
	 * Entry shown by this element; it is null only after the no-argument constructor, a case that
	 * getLabel, updateValidityFromView and changeValidity tolerate but the other accessors do not.
	 */
	protected LyEntry                          _entry    = null;

	public LyJTreeElementEntryImpl() {
	    // Passes a null tree node; the overrides below read _entry in its place.
	    super(null);
	}

	public LyJTreeElementEntryImpl(LyEntry entry) {
		this();
		_entry = entry;
	}

	public LyComponent getViewComponent() {
		return _entry;
	}
	
	@Override
	public boolean isSelected() {
		return _entry.isChecked();
	}
	
	@Override
	public String getLabel() {
		return _entry == null ? null : _entry.getLabel();
	}
	
	@Override
	public LyEnvironment getEnvironment() {
		return _entry.getEnvironment();
	}
	
	@Override
	public boolean isOpen() {
		return _entry.isOpen();
	}
	
	@Override
	public String getId() {
		return _entry.getId();
	}
	
	@Override
	public void updateValidityFromView() {
		if (_entry == null)
			return;

		// Only an entry with children snapshots its leaves; a childless entry just gets its
		// validity recomputed below.
		if (_entry.getEntryCount() > 0) {
			LyTreeNode.Validity validity = _entry.getValidity();
			
			// Step 1 rather than 0, so the next changeValidity moves to step 2 and reuses this
			// snapshot instead of taking a new one.
			_treeValidityStep = 1;
			_treeValidityBackup = new Hashtable<LyComponent, LyTreeNode.Validity>();
			backupChildrenValidity(_entry);
			
			// A PARTIALLY entry leaves its leaves alone; a fully VALID or INVALID one forces its
			// state onto every leaf it covers.
			if ((validity==LyTreeNode.Validity.VALID) || (validity==LyTreeNode.Validity.INVALID)) {
				Enumeration<LyComponent> e = _treeValidityBackup.keys();
				while(e.hasMoreElements()) {
					LyTreeNode currentNode = (LyTreeNode)e.nextElement();
					currentNode.setValidity(validity);
				}
			}
		}
		// Recomputes from the root rather than from this entry, so every ancestor picks up the
		// changed leaves.
		computeTreeNodeValidity(getRootEntry(_entry));
	}
	
	@Override
	public void changeValidity() {
		if (_entry == null)
			return;
		
		// With children each call advances a cycle: starting at step 0 with a VALID entry, step 1
		// snapshots the leaves and sets them INVALID, which the recompute turns into an INVALID
		// entry. Step 2 then sets them VALID, and step 3 restores the snapshot and returns to 0.
		if (_entry.getEntryCount() != 0) {
			_treeValidityStep++;
			if (_treeValidityStep < 3) {

				if (_treeValidityStep == 1) {
					_treeValidityBackup = new Hashtable<LyComponent, LyTreeNode.Validity>();
					backupChildrenValidity(_entry);
				}
				
				if (_entry.getValidity().equals(LyTreeNode.Validity.VALID)) {
					Enumeration<LyComponent> e = _treeValidityBackup.keys();
					while(e.hasMoreElements()) {
						LyEntry currentNode = (LyEntry)e.nextElement();
						currentNode.setValidity(LyTreeNode.Validity.INVALID);
					}
				}
				else {
					Enumeration<LyComponent> e = _treeValidityBackup.keys();
					while(e.hasMoreElements()) {
						LyEntry currentNode = (LyEntry)e.nextElement();
						currentNode.setValidity(LyTreeNode.Validity.VALID);
					}
				}
			}
			else {
				_treeValidityStep = 0;
				// reset everything to its initial state
				Enumeration<LyComponent> e = _treeValidityBackup.keys();
				while(e.hasMoreElements()) {
					LyEntry currentNode = (LyEntry)e.nextElement();
					currentNode.setValidity(_treeValidityBackup.get(currentNode));
				}
			}
		}
		else {
			// A leaf simply toggles; any state other than VALID, including PARTIALLY or null,
			// becomes VALID.
			if (_entry.getValidity() == LyTreeNode.Validity.VALID)
				_entry.setValidity(LyTreeNode.Validity.INVALID);
			else
				_entry.setValidity(LyTreeNode.Validity.VALID);
		}
		computeTreeNodeValidity(getRootEntry(_entry));
	}
	
	/**
	 * Climbs parents while they are entries and returns the topmost one; a null argument returns
	 * null.
	 */
	public LyEntry getRootEntry(LyEntry treeNode) {
		while (treeNode!=null && (treeNode.getParent() instanceof LyEntry))
			treeNode = (LyEntry)treeNode.getParent();
		return treeNode;
	}
	
	/**
	 * A leaf without a validity takes it from its checked state. A parent without one starts as
	 * VALID and is then overwritten from its children: all VALID gives VALID, all INVALID gives
	 * INVALID, and a mix or any PARTIALLY child gives PARTIALLY. For example, children VALID,
	 * VALID, INVALID make the parent PARTIALLY.
	 */
	@Override
	public void computeTreeNodeValidity(LyComponent node) {
		LyEntry entry = (LyEntry)node;
		if (entry == null)
			return;
		int n = entry.getEntryCount();
		if (n == 0) {
			if (entry.getValidity() == null) {
				if (entry.isChecked())
					entry.setValidity(LyTreeNode.Validity.VALID);
				else
					entry.setValidity(LyTreeNode.Validity.INVALID);
			}
			return;
		}
		else if (entry.getValidity() == null) {
			entry.setValidity(LyTreeNode.Validity.VALID);
		}
		boolean validFound = false;
		boolean invalidFound = false;
		
		for (int i=0; i<n; ++i) {
			LyEntry currentNode = entry.getEntry(i);
			// Each child is settled first, so its validity is not null when read below.
			computeTreeNodeValidity(currentNode);
			// Once both flags are set the result is fixed as PARTIALLY; later children are still
			// recomputed but no longer inspected.
			if (!validFound || !invalidFound) {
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
			// Sets the value only when it differs from the current one.
			if (!entry.getValidity().equals(LyTreeNode.Validity.PARTIALLY))
				entry.setValidity(LyTreeNode.Validity.PARTIALLY);
		}		
		else if (validFound) {
			if (!entry.getValidity().equals(LyTreeNode.Validity.VALID))
				entry.setValidity(LyTreeNode.Validity.VALID);
		}
		else if (invalidFound) {
			if (!entry.getValidity().equals(LyTreeNode.Validity.INVALID))
				entry.setValidity(LyTreeNode.Validity.INVALID);
		}
	}
	
	/**
	 * Walks the subtree depth-first, giving each node without a validity the same default
	 * computeTreeNodeValidity would. Only leaves are recorded, keyed by node, in
	 * _treeValidityBackup, which must already hold a table.
	 */
	public void backupChildrenValidity(LyEntry node) {
		if (node == null)
			return;
		int n = node.getEntryCount();

		if (node.getValidity() == null) {
			if (n == 0) {
				node.setValidity(node.isChecked() ? LyTreeNode.Validity.VALID : 
				                                    LyTreeNode.Validity.INVALID);
			}
			else {
				node.setValidity(LyTreeNode.Validity.VALID);
			}
		}

		for (int i=0; i<n; ++i) {
			LyEntry currentNode = node.getEntry(i);
			backupChildrenValidity(currentNode);
		}

		if (n==0) {
			_treeValidityBackup.put(node, node.getValidity());
		}
	}
	
}
