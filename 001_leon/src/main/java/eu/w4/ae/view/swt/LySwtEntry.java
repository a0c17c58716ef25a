/*
 * Backs a dictionary entry with a tree element that the dictionary canvas draws. On construction
 * it finds the nearest enclosing LyDictionary and styles the element from resources. It gives the
 * element checkbox images for multiple dictionaries, except entries with children when only leaves
 * are selectable, and then links the tree elements of its child entries under its own. Checking an
 * entry selects its element and refreshes the owning LySwtDictionary's selector text. Validity
 * images apply only to multiple dictionaries with LY_TREE_VALIDITY set.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyTreeElement;
import eu.w4.ae.view.swt.widgets.LyTreeElementEntryImpl;

import leon.view.LyComponent;
import leon.view.LyDictionary;
import leon.view.LyDictionaryBase;
import leon.view.LyEntry;
import leon.view.LyTreeNode;
import leon.view.graphic.LyGraphicalEntry;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtEntry extends LySwtObject implements LyGraphicalEntry
{
	public static final String __VERSION = "$Id: LySwtEntry.java 36232 2012-07-09 14:24:34Z devuser $";

	LyEntry _entry;

	LyTreeElement _treeElement;

	/**
	 * Nearest LyDictionary ancestor, or null when no ancestor is a dictionary.
	 */
	LyDictionary _dictionary;

	/**
	 * initialize must run first: setContent hangs the children under the tree element that
	 * initialize creates.
	 */
	public LySwtEntry(LyEntry entry, Composite parent)
	{
		super(entry, parent);
		_entry = entry;
		initialize();
		setContent();
	}

	public void initialize()
	{
		LyComponent parent = _entry.getParent();
		while (parent != null && !(parent instanceof LyDictionary))
		{
			parent = parent.getParent();
		}

		// find if it is multiple or not
		boolean hasCheckbox = false;

		if (parent != null)
		{
			_dictionary = (LyDictionary) parent;
			hasCheckbox = _dictionary.isMultiple();
			
			if (_dictionary.getSelectionType() == LyDictionaryBase.SelectionType.LEAVES_ONLY)
			{
				// check number of child elements
				// if the node has any then it needs to be considered as a tree node 
				
				// no checkbox for tree structuring/leaf selection
				
				if (_entry.getChildCount() > 0)
				{
					hasCheckbox = false;
				}
			}
		}

		// create its element
		_treeElement = new LyTreeElementEntryImpl(_entry);

		// set its characteristics
		_treeElement.setFont(getFont("LY_TREENODE_FONT"));
		_treeElement.setSelectedBackgroundColor(getColor("LY_TREENODE_SELECTED_BG_COLOR"));
		_treeElement.setFontColor(getColor("LY_TREENODE_FONT_COLOR"));
		_treeElement.setSelectedFontColor(getColor("LY_TREENODE_SELECTED_FONT_COLOR"));
		_treeElement.setInactiveSelectedBackgroundColor(getColor("LY_INACTIVE_SELECT_COLOR"));

		if (hasCheckbox)
		{
			// set the images
			_treeElement.setEmptyCheckboxImage(getImage("LY_TREENODE_EMPTY_CHECKBOX"));
			_treeElement.setSelectedCheckboxImage(getImage("LY_TREENODE_CHECKED_CHECKBOX"));
		}
		else if (_dictionary != null && _dictionary.isMultiple() && getEnvironment().testResource("LY_TREE_VALIDITY"))
		{
			if (_entry.getImage() == null)
			{
				LyTreeNode.Validity validity = _entry.getValidity();
				setValidity(validity);
			}
		}

		// The entry's own image takes the element's image slot; the validity image is a separate
		// slot.
		if (_entry.getImage() != null)
		{
			_treeElement.setImage(getImage(_entry.getImage()));
		}

		_treeElement.setLabel(translate(_entry.getLabel()));
	}

	/**
	 * Casts each child's internal view to LySwtEntry and links both ways: the child element joins
	 * this element's children, and this element becomes its parent.
	 */
	public void setContent()
	{
		int n = _entry.getEntryCount();

		for (int i = 0; i < n; i++)
		{
			LyEntry entry = _entry.getEntry(i);
			LySwtEntry internal = (LySwtEntry)entry.getInternalView();
			_treeElement.addChild(internal.getTreeElement());
			internal.getTreeElement().setParent(getTreeElement());
		}
	}

	protected void updateParent()
	{
		// Casts the dictionary's internal view to LySwtDictionary so that its update rebuilds the
		// selector text.
		LySwtDictionary dico = (LySwtDictionary)_dictionary.getInternalView();
		dico.update();
	}


	/**
	 * Specifies entry checked status.
	 *
	 * @param checked boolean value.
	 */
	public void setChecked(boolean checked)
	{
		// The element is updated before the dictionary refresh, which rebuilds the selector text
		// from the canvas selection.
		_treeElement.setSelected(checked);

		// update attached dictionary
		updateParent();
	}


	public void setOpen(boolean open)
	{
		_treeElement.setOpen(open);
	}


	/**
	 * A null name clears the image; any other name is looked up as an image resource.
	 */
	public void setImage(String image)
	{
		if (image != null)
		{
			_treeElement.setImage(getImage(image));
		}
		else
		{
			_treeElement.setImage(null);
		}
	}


	/**
	 * Entries have no SWT widget of their own and appear only as tree elements.
	 */
	public Widget getWidget()
	{
		return null;
	}

	public LyTreeElement getTreeElement()
	{
		return _treeElement;
	}

	/**
	 * this function set the validity
	 *
	 * @param validity the validity of the entry
	 */
	public void setValidity(LyTreeNode.Validity validity)
	{
		// Returns early without a tree element or validity, for a single-choice dictionary, or
		// when LY_TREE_VALIDITY is off.
		if ((_treeElement == null) || (validity == null))
		{
			return;
		}

		if (!_dictionary.isMultiple())
		{
			return;
		}

		if (!_entry.getEnvironment().testResource("LY_TREE_VALIDITY"))
		{
			return;
		}

		// The resource name is the prefix plus the validity's toString, e.g. INVALID under a
		// default enum toString gives LY_ENTRY_VALIDITY_INVALID.
		_treeElement.setValidityImage(getImage("LY_ENTRY_VALIDITY_" + validity.toString()));

		// Only leaves change checked state: an INVALID leaf is unchecked and any other validity
		// checks it.
		if (_entry.getEntryCount() == 0)
		{
			if (validity == LyTreeNode.Validity.INVALID)
			{
				_entry.setChecked(false);
			}
			else
			{
				_entry.setChecked(true);
			}
		}
	}
}
