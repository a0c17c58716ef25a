/*
 * Shows an option group and its nested options as a tree table for a relation field. When the
 * workspace is empty, reset seeds it with the first group referenced by the parent form's relation
 * value. It then rebuilds a dictionary workspace of that group's items before the inherited reset
 * builds the rows. buildRow hangs child rows under each row using getChildren, and the selection,
 * lookup and removal methods walk that nested row tree instead of a flat list. Objects returned
 * from a form are linked into the selected or root group, added to the dictionary, and forwarded
 * to the grandparent set's "choice_options" table.
 */
package eu.w4.ac.controller.table;

import eu.w4.ac.src.fields.OptionGroup_cls;
import eu.w4.ac.src.fields.Option_cls;

import leon.app.LySession;
import leon.app.behaviorinterface.LyFormBehaviorInterface;
import leon.app.behaviorinterface.LyTableBehaviorInterface;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.form.LyFieldController;
import leon.control.form.LyRelationTableController;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyString;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.event.LyActionDemand;
import leon.view.event.LySelectionDemand;
import leon.view.setinterface.LySetTableInterface;

public class DictionnayTableController extends LyRelationTableController
{
	// Fields
	protected LySimpleWorkSpace _dictionnary;
	
	// Constructors
	
	/**
	 * Constructor
	 * 
	 * @param session Current session.
	 * @param parent Parent controller.
	 * @param action Current action.
	 * @param relation Relation.
	 * @param array Array describing the value given to the area, or
	 *            <code>null</code> if the form is not a sub-form.
	 * @param classInfo Class information.
	 * @param context Current context.
	 */
	public DictionnayTableController (LySession session,
														  LyFieldController parent,
														  LyAction action,
														  LyRelationFieldInfo relation,
														  LyArrayFieldInfo array,
														  LyClassInfo classInfo,
														  LyObjectList context)
	{
		super (session, parent, action, relation, array, classInfo, context);
	}
	
	// LyRelationFieldController class
	
	public LyRow buildRow (LyObject object,
						   LyInfoList<LyFieldInfo> fields,
						   LyInfoList<LyFieldInfo> statusFields)
	{
		LyRow row = super.buildRow (object, fields, statusFields);
		// A null row from the base class is passed through, so no children are built for it.
		if (row == null)
			return null;

		// Remove any tooltip
		row.setTooltip (null);
		
		// Remove any image
		row.setImage (null);
				
		// Get any children if any ...
		LyObjectList children = getChildren (object);
		// getChildren gives null for any object that is not an "options_cls" object with choice
		// items, so such rows stay leaves.
		int nbChild = children == null ? 0 : children.getSize ();
		if (nbChild == 0)
			return row;

		// An existing sub-row container is reused, so rows the base class already attached are
		// kept and the children are appended after them.
		LyRows subRows = row.getRows ();
		if (subRows == null)
			subRows = new LyRows ();						
		// Each child goes through buildRow again, so it gets its own children and the nesting
		// follows the choice-item links to any depth.
		for (int i = 0; i < nbChild; i++)
		{
			// Add a subrow
			LyRow subRow = buildRow (children.getObject (i), fields, statusFields);
			subRows.addRow (subRow); 
		}
		row.setRows (subRows);
		
		// Rows that have children are shown expanded.
		row.setOpen (true);		
		
		return row;
	}
	
	// LyTableController class
	
	public void reset (boolean full)
	{
		// Seeding only happens while the workspace is empty; a filled workspace is kept across
		// resets.
		if (_workSpace == null || _workSpace.isEmpty ())
		{
			// Retrieve group
			LyFormController form = (LyFormController)_parent.getParent ();
			// The relation value is read from the grandparent form; only an array of object ids is
			// accepted, and only index 0 is used, so a value of two ids seeds just the first
			// group.
			Object value = (((LyFormBehaviorInterface)form.getBehavior ()).
					getValue (form, _relation));
			if (value != null && (value instanceof LyObjectId []) &&
					((LyObjectId [])value).length > 0)
			{
				LyObject group = ((LyObjectId [])value) [0].getLogicalObject ();
				if (group != null)
				{
					// The new workspace holds exactly that one group, with this controller
					// listening to it.
					_workSpace = new LySimpleWorkSpace (_session, true);
					((LySimpleWorkSpace)_workSpace).addObject (group);
					_workSpace.addListener (this);
				}
			}
		}
		// The dictionary is recomputed on every reset so it follows the group's current items;
		// this runs before super.reset so the base class sees the seeded workspace.
		if (_workSpace != null)
			computeDictionnary ();
		
		super.reset (full);
	}
	
	protected void computeDictionnary ()
	{
		// The previous dictionary is freed before being replaced, which releases this controller's
		// registration on it.
		if (_dictionnary != null)
		{
			_dictionnary.free (this);
			_dictionnary = null;
		}
		_dictionnary = new LySimpleWorkSpace (_session, true);
		OptionGroup_cls group = null;
		// A group as first workspace object contributes all of getAllItems; any other first object
		// is added alone; an empty workspace gives an empty dictionary.
		if (_workSpace.getSize () > 0 &&
				(_workSpace.getObject (0) instanceof OptionGroup_cls))
		{
			group = (OptionGroup_cls)_workSpace.getObject (0);
			if (group != null)
				_dictionnary.addList (group.getAllItems ());
		}
		else if (_workSpace.getSize () > 0)
			_dictionnary.addObject (_workSpace.getObject (0));
		_dictionnary.addListener (this);
	}
	
	public LySimpleWorkSpace getDictionnary ()
	{
		return (_dictionnary);
	}
	
	protected void freeData ()
	{
		if (_dictionnary != null)
		{
			// A failure while freeing is logged and the field is still cleared, so super.freeData
			// always runs.
			try {_dictionnary.free (this);}
			catch (Exception e) {getEnvironment ().writeException (e);}
			_dictionnary = null;
		}
		
		super.freeData ();
	}
	
	protected void updateContent ()
	{
		if (_component == null)
			return;

		if (_workSpace == null)
			return;
		
		// Clear the table.
		LyTable table = getTableComponent ();
		LyRows rows = table.getRows ();
		// The whole row tree is removed before the base class rebuilds the content, so the rebuild
		// starts from an empty table.
		removeRows (rows);

		super.updateContent ();
	}
	
	public OptionGroup_cls getParentGroup ()
	{
		OptionGroup_cls group = null;
		// Only the first selected object is checked; if it is not a group, the first workspace
		// object is tried instead.
		if (_selections != null && !_selections.isEmpty ())
		{
			LyObject o = _selections.getObject (0);
			if (o instanceof OptionGroup_cls)
				group = (OptionGroup_cls)o;
		}
		// With no group selected, the first workspace object is taken as the group when it is one.
		if (group == null && _workSpace.getObject (0) instanceof OptionGroup_cls)
			group = (OptionGroup_cls)_workSpace.getObject (0);
		
		return (group);
	}
	
	public void notifyFormResult (LyObject object,
								  LyRelationFieldInfo relationField)
	{		
		// The group-linking path runs only when the workspace has content; otherwise the base
		// class handles the result.
		if (_workSpace != null && !_workSpace.isEmpty ())
		{
			LyContext context = getControllerContext ();
			// The linking steps run between setLinkUndo(true) and setLinkUndo(false) on the
			// controller context.
			context.setLinkUndo (true);

			OptionGroup_cls group = getParentGroup ();
			
			// The object != group check keeps a group that comes back from its own form from being
			// added to its own choice items.
			if (group != null && object != group)
			{
				// Add object to the group's choice items
				group.addToRelation (context, "options_choiceItems", new LySimpleObjectList (object), true);
				// info_parent is set to the group's id so the new item points back at its group.
				context.setValue (object, "info_parent", group.getObjectId ());
				context.setObject (object);
			}
			
			// Also notify the options table of the parent set
			LyController gParent = _parent.getParent ();
			// Forwarding happens only when the grandparent is a set controller and the object is
			// an Option_cls; the set's "choice_options" field selects which area controller
			// receives it.
			if (gParent instanceof LySetController &&
				object instanceof Option_cls)
			{
				LySetController set = (LySetController)gParent;
				LyRelationFieldInfo fieldOptions =
					(LyRelationFieldInfo)set.getClassInfo ().getFieldInfo ("choice_options");
				LyRelationTableController rt =
					(LyRelationTableController)set.getAreaController (fieldOptions);
				rt.notifyFormResult (object, fieldOptions);
			}
			
			context.setLinkUndo (false);
			// The new object joins the dictionary and the table is redrawn; the return skips the
			// base handling.
			_dictionnary.addObject (object);			
			updateContent ();
			
			return;
		}

		super.notifyFormResult (object, relationField);
	}
	
	public void selectionDemand (LySelectionDemand demand)
	{
		int selectionType = demand.getType ();
		// Selection types 103 and 104 go to the base class; every other type clears the selection
		// and rebuilds it from the ids the view sent.
		if (selectionType == 103 ||
			selectionType == 104)
		{
			super.selectionDemand (demand);
		}
		else
		{
			// Remove current selection
			selectObject (null, false, false, false);
			
			int n = demand.getSelectionSize ();
			if (n != 0)
			{
				// An unsorted list keeps the order in which the view gave the ids.
				_selections = new LySimpleObjectList ();
				_selections.setSorted (false);
				for (int i = 0; i < n; i++)
				{
					// Notify selection for object given from view
					String key = demand.getSelectionId (i);
					if (key == null)
						continue;
					LyObjectId oid = getObjectId (key);
					LyObject object = oid == null ? null : oid.getLogicalObject ();
					if (object != null)
					{
						// showSelected is true only when exactly one object is selected.
						if (n > 1)
							selectObject (object, true, false, false);
						else
							selectObject (object, true, false, true);
					}
					else
						showObjectNotInViewError ();
				}
			}
		}
		
		// Both paths end by notifying the behavior and outline and refreshing the context, tools
		// and messages.
		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior ();
		behavior.selectionChanged (this);
		
		if (notifyOutline ())
			_session.notifyOutline (this);
		
		updateContextClient ();

		updateTools ();
		updateMessages ();
	}
	
	public void selectObject (LyObject object,
							  boolean select,
							  boolean updateView,
							  boolean showSelected)
	{
		// A null object means select or deselect everything: every row in the tree and every
		// object getAllObjects reaches, nested children included.
		if (object == null)
		{
			LyTable table = getTableComponent ();
			LyRows rows = table.getRows ();
			if (rows == null)
				return;

			// Row and object flags change under the workspace lock, the same lock selectTableRow
			// takes.
			synchronized (_workSpace)
			{
				// Retrieve all objects
				LyObjectList objects = getAllObjects ();

				if (select)
				{
					// Selecting all makes the selection a copy of all objects; deselecting sets it
					// to null.
					_selections = new LySimpleObjectList (objects);
					_selections.setSorted (false);
				}
				else
					_selections = null;

				selectRows (rows, select);
				int n = objects.getSize ();
				for (int i = 0; i < n; i++)
				{
					LyObject selectedObject = objects.getObject (i);
					selectedObject.setSelected (select);
				}
			}

			if (table.getInternalView () instanceof LySetTableInterface)
			{
				LySetTableInterface tableInterface = 
					(LySetTableInterface)table.getInternalView ();

				if (tableInterface != null)
					tableInterface.selectAll (select, updateView);
			}

			if (updateView)
			{
				updateContextClient ();
				updateTools ();
				updateMessages ();
			}

			setLastModified (System.currentTimeMillis ());
			
			return;
		}
		
		super.selectObject (object, select, updateView, showSelected);
	}
	
	protected void selectTableRow (LyObject object,
								   boolean select,
								   boolean showSelected)
	{
		if (object == null)
			return;
		
		LyTable table = getTableComponent ();
		LyRows rows = table.getRows ();
		LySetTableInterface tableInterface = null;
		if (table.getInternalView () instanceof LySetTableInterface)
			tableInterface = (LySetTableInterface)table.getInternalView ();
		
		synchronized (_workSpace)
		{
			LyRow row = findRow (object, rows);
		
			// A row already in the requested state is left alone, so the view is told only about
			// real changes.
			if (row == null || row.isSelected () == select)
				return;
		
			row.setSelected (select);
			if (tableInterface != null)
				tableInterface.selectRow (row, select);
		}		
	}
	
	protected LyRow getRow (LyObject object, int index)
	{
		LyTable table = getTableComponent ();
		LyRows rows = table.getRows ();
		// The tree is searched first because nested rows have no flat index; the base lookup by
		// index is the fallback.
		LyRow row = findRow (object, rows);
		if (row != null)
			return (row);
		
		return (super.getRow (object, index));
	}
	
	protected LyRow removeRow (LyObject object, int index)
	{
		if (_component == null)
			return null;

		LyRow row = getRow (object, index);
		if (row != null)
		{
			// Removal goes through the row's own parent container, so a nested row leaves its
			// sub-row list rather than the top level.
			LyRows rows = (LyRows)row.getParent ();
			rows.removeRow (row);
		}

		return row;
	}
	
	// Other methods
	
	protected LyRow findRow (LyObject object, LyRows rows)
	{
		if (rows == null)
			return (null);
		
		LyRow result = null;
		// The search is depth-first: each row, then its sub-rows, before the next sibling; the
		// first id match wins.
		for (int i = 0; i < rows.getRowCount (); i++)
		{
			LyRow row = rows.getRow (i);
			if (row.getId ().equals (object.getId ()))
			{
				result = row;
				break;
			}
			
			result = findRow (object, row.getRows ());
			if (result != null)
				break;
		}
		
		return result;
	}
	
	protected void selectRows (LyRows rows, boolean select)
	{
		if (rows == null)
			return;
		
		for (int i = 0; i < rows.getRowCount (); i++)
		{
			LyRow row = rows.getRow (i);
			row.setSelected (select);
			
			selectRows (row.getRows (), select);
		}
	}
	
	protected void removeRows (LyRows rows)
	{
		if (rows == null)
			return;
		
		int n = rows.getRowCount ();
		// Going backwards keeps the unvisited indices stable as rows are removed, and each row's
		// children are cleared before the row itself.
		for (int i = n - 1; i > -1; i--)
		{
			LyRow row = rows.getRow (i);
			
			removeRows (row.getRows ());
			
			rows.removeRow (i);
		}
	}
	
	protected LyObjectList getAllObjects ()
	{
		// count marks how many entries have been expanded, and the loop stops when a pass adds
		// nothing; workspace [G] with items A and B gives size 3 after pass one, then pass two
		// expands A and B, and if they have none count reaches 3 and the loop ends.
		LySimpleObjectList result = new LySimpleObjectList (_workSpace);
		result.setSorted (false);
		int count = 0;
		while (result.getSize () != count)
		{
			int n = result.getSize ();
			for (int i = count; i < n; i++)
			{
				LyObject object = result.getObject (i);
				LyObjectList children = getChildren (object);
				if (children != null)
					result.addList (children);
				
				count++;
			}
		}
		
		return result;
	}
	
	protected LyObjectList getChildren (LyObject object)
	{
		if (object == null)
			return (null);

		// Only class id "options_cls" has children; ids with no logical object are skipped, so the
		// list can be shorter than the items array.
		if (object.getClassInfo ().getId ().equals("options_cls"))
		{
			LyObjectId [] items = (LyObjectId []) object.
					getValue ("options_choiceItems");

			if (items == null || items.length == 0)
				return (null);

			LySimpleObjectList children = new LySimpleObjectList ();
			for (int i = 0; i < items.length; i++)
			{
				LyObject child = items [i].getLogicalObject ();
				if (child != null)
					children.addObject (child);
			}

			return (children);
		}
		
		return (null);
	}

	public LyAction getDefaultAction (LyObject object)
	{
		// No default action is offered for any row.
		return (null);
	}
	
	protected LyController invokeDefaultAction (LyObject object)
	{
		LyClassInfo classInfo = object.getClassInfo ();
		// The default action is the class's consult action; a class without one does nothing.
		LyAction action = classInfo.getActionWithId (LyAction.ID_CONSULT);
		if (action != null)		
			return (invokeAction (
					action, classInfo, new LySimpleObjectList (object)));
		
		return (null);
	}
	
	// LyBaseController interface
	
	public void actionDemand (LyActionDemand demand)
	{
		// For type 1 demands, the source is split on "::" and its first part names the target.
		if (demand.getType () == 1)
		{
			String source = demand.getSource ();
			String [] parameters= LyString.stringToList (source, "::"); 
			if (parameters == null || parameters.length == 0 ||
				parameters [0] == null)
			{
				return;
			}
			String id = parameters [0].intern ();
			String key = demand.getValue ();
			// The target is accepted when it is this controller's id plus "_table", or a bare
			// "_table" whose value does not contain "_toolBar".
			if (id.equals (getId ()+"_table") ||
					(id.equals ("_table") &&
							key != null && key.indexOf ("_toolBar") < 0))
			{
				LyObjectId oid = key == null ? null : getObjectId (key);
				LyObject object = oid == null ? null : oid.getLogicalObject ();
				// A resolved object opens its consult action; an id with no object shows an error;
				// every other case falls through to super.
				if (object != null)
				{
					invokeDefaultAction (object);
					return;
				}
				if (oid !=null)
					showObjectNotInViewError ();
			}
		}
		
		super.actionDemand (demand);
	}
}
