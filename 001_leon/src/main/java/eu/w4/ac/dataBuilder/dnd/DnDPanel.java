/*
 * Holds the selection, drag and drop-feedback state for one form preview area (an LyArea) and
 * turns mouse events into moves, resizes and selections of the fields it shows. Work enters
 * through manageMousePressed, manageMouseDragged and manageMouseReleased. Pressed picks a resize
 * handle or builds selections. Dragged reshapes the selection rectangles and computes a feedback
 * line or rectangle plus a target component. Released applies the move or resize, then refreshes
 * the toolbar and outline. Selection, tab switching and renaming are split in two: a public method
 * sends a demand through the area's view manager under the controller's id, and a matching method
 * ending in Demand applies the change. Selections are built by reflection from a class chosen at
 * runtime, with a component, the area, this panel and a keep-group flag.
 */
package eu.w4.ac.dataBuilder.dnd;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.command.GBuilderPreviewCommand;
import eu.w4.ac.dataBuilder.controller.DndPanelController;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.dataBuilder.util.FieldInfoCustomizer;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldgroup_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Fieldtab_cls;
import eu.w4.ac.util.StudioUtils;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import leon.app.LySession;
import leon.control.LyOutlineController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyTip;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LySelectionDemand;

public class DnDPanel {
	/**
	 * Root preview area. Component lookups, id lookups and every getBounds(_area) call are made
	 * relative to it, so feedback coordinates are in this area's space; free() sets it to null.
	 */
	protected LyArea _area;
	/**
	 * Matched with indexOf against internal ids to decide whether a component belongs to the class
	 * being edited; any id that contains it as a substring matches, and it must be non-null
	 * wherever it is used that way.
	 */
	protected String _selectedClass;
	/**
	 * Current selections, or null. Readers treat null and an empty vector alike as nothing
	 * selected.
	 */
	protected Vector<DnDPanelSelection>	 _selections;
	/**
	 * Model object last marked selected, kept so updateModelTreeAndOutline can clear its flag
	 * before marking the next one.
	 */
	protected LyObject _selectedObject = null;
	/**
	 * Set by updateDropFeedBack when the drop would place the dragged item below its own caption;
	 * manageMouseReleased reads it and resetFeedbacks clears it.
	 */
	protected boolean		_itemUnderCaption;
	/**
	 * Set by updateDropFeedBack when the drop would place the dragged item beside its own caption;
	 * consumed the same way as _itemUnderCaption.
	 */
	protected boolean		_itemNextToCaption;
	/**
	 * Set when the pointer is in the right quarter of another field, so the release aligns the
	 * dragged field after that field on the same line.
	 */
	protected boolean		_alignFieldToField;
	/**
	 * Point of the last press. Drag offsets are measured from it, and manageMouseDragged does
	 * nothing while it is null.
	 */
	protected int[]	_mousePressedLocation = null;
	/**
	 * Handle code from DnDPanelSelection.getRectangle for the press point, or NONE when the press
	 * hit no handle; it selects the resize or move branch while dragging.
	 */
	protected int		_selectedRectangle;
	/**
	 * -1 means no drag is under way; otherwise it holds a DnDPanelInterface constant chosen by
	 * manageMouseDragged and read on release.
	 */
	protected int		_dragMode;
	/**
	 * Feedback line as {x1, y1, x2, y2}; updateDropFeedBack fills indices 0 and 2 with x values
	 * and 1 and 3 with y values.
	 */
	protected int[]	_feedbackLine;
	/**
	 * Feedback rectangle as {x, y, width, height} in area coordinates.
	 */
	protected int[]	_feedbackRect;
	/**
	 * Caption being edited in place; renameCaption compares its label with the new text.
	 */
	protected LyCaption						_renamedCaption;
	protected LyArea									_renamedGroup;
	protected LyTab										_renamedTab;
	protected LySession								_session;
	protected String									_viewer;
	protected DndPanelController 			_controller;
	protected LyTab										_selectedTab;
	protected LyComponent							_targetComponent;
	/**
	 * True when the last selection change or move involved exactly one selection; exposed through
	 * isRefreshPreview and lastChange.
	 */
	boolean																_lastChange;
	/**
	 * Colors read from the environment keys FEEDBACK_LINE and FEEDBACK_RECT; the setters store int
	 * arrays in these Object fields.
	 */
	protected Object									_feedbackLineColor;
	protected Object									_feedbackRectColor;
	/**
	 * Turned on when a press lands on nothing selectable, which lets manageMouseDragged grow the
	 * rubber-band rectangle.
	 */
	protected boolean									_rubberSelection;
	/**
	 * Rubber-band rectangle {x, y, width, height}, normalized so width and height are not
	 * negative.
	 */
	protected int[]										_rubberRectangle;
	/**
	 * Anchor point of the rubber band; later drag points are measured against it.
	 */
	protected int[]										_rubberRectangleInitPoint;
	/**
	 * Set to true by updateTabDemand when it really switches tabs.
	 */
	public boolean										_tabChanged;
	/**
	 * Selection class used when a selection is rebuilt from its string form; null falls back to
	 * DnDPanelSelection.
	 */
	protected Class<?>										_panelSelectionClass;

	public DnDPanel(LyArea area) {
		_area = area;
		_selections = null;
		// The session comes from the current session at construction time, not from the area.
		_session = SessionBehavior.getCurrentSession();
		LyAction action = _session.getApplication().getAction("DndPanelAction");
		// The controller is created for the application action named DndPanelAction and then
		// linked back to this panel, so its environment is available for the colors and viewer
		// type read next.
		_controller =
			new DndPanelController(_session, null, action, null);
		_controller.setPanel( this );
		_feedbackLineColor = _controller.getEnvironment().getColor("FEEDBACK_LINE");
		_feedbackRectColor = _controller.getEnvironment().getColor("FEEDBACK_RECT");
		// No drag is under way until a press and a drag happen.
		_dragMode = -1;
		_feedbackLine = null;
		_feedbackRect = null;
		_viewer = _controller.getEnvironment().getEnv("LY_VIEWER_TYPE");
		// Assigns a static field on LyComponent, which changes the internal id separator for every
		// component, not only for this panel.
		LyComponent.INTERNAL_ID_SEP = "___";
	}

	//getters-setters
	public boolean isAlignFieldToField() {
		return _alignFieldToField;
	}
	public DndPanelController getController()
	{
		return _controller;
	}
	public int getDragMode() {
		return _dragMode;
	}
	public int[] getFeedbackLine() {
		return _feedbackLine;
	}
	public Object getFeedbackLineColor() {
		return _feedbackLineColor;
	}
	public int[] getFeedbackRect() {
		return _feedbackRect;
	}
	public Object getFeedbackRectColor() {
		return _feedbackRectColor;
	}
	public boolean isItemNextToCaption() {
		return _itemNextToCaption;
	}
	public boolean isItemUnderCaption() {
		return _itemUnderCaption;
	}
	public	int[] getMousePressedLocation()
	{
		return _mousePressedLocation;
	}
	/**
	 * Reports _lastChange, the same flag lastChange returns.
	 */
	public boolean isRefreshPreview() {
		return _lastChange;
	}
	public LyCaption getRenamedCaption() {
		return _renamedCaption;
	}
	public LyArea getRenamedGroup() {
		return _renamedGroup;
	}
	public LyTab getRenamedTab() {
		return _renamedTab;
	}
	public int[] getRubberRectangle() {
		return _rubberRectangle;
	}
	public int[] getRubberRectangleInitPoint() {
		return _rubberRectangleInitPoint;
	}
	public boolean isRubberSelection() {
		return _rubberSelection;
	}
	public int getSelectedRectangle() {
		return _selectedRectangle;
	}
	public LySession getSession() {
		return _session;
	}
	public LyComponent getTargetComponent() {
		return _targetComponent;
	}
	public void setAlignFieldToField(boolean fieldToField) {
		_alignFieldToField = fieldToField;
	}
	public void setArea(LyArea _area) {
		this._area = _area;
	}
	public void setController(DndPanelController _controller) {
		this._controller = _controller;
	}
	public void setFeedbackLine(int[] line) {
		_feedbackLine = line;
	}
	/**
	 * Stores an int array although the constructor stores whatever the environment returned for
	 * this color.
	 */
	public void setFeedbackLineColor(int[] lineColor) {
		_feedbackLineColor = lineColor;
	}
	public void setFeedbackRect(int rect[]) {
		_feedbackRect = rect;
	}
	public void setFeedbackRectColor(int[] rectColor) {
		_feedbackRectColor = rectColor;
	}
	public void setItemNextToCaption(boolean nextToCaption) {
		_itemNextToCaption = nextToCaption;
	}
	public void setItemUnderCaption(boolean underCaption) {
		_itemUnderCaption = underCaption;
	}
	public void setMousePressedLocation(int point[])
	{
		_mousePressedLocation = point;
	}
	public void setRenamedCaption(LyCaption caption) {
		_renamedCaption = caption;
	}
	public void setRenamedGroup(LyArea group) {
		_renamedGroup = group;
	}
	public void setRenamedTab(LyTab tab) {
		_renamedTab = tab;
	}
	public void setRubberRectangle(int[] rectangle) {
		_rubberRectangle = rectangle;
	}
	public void setRubberRectangleInitPoint(int[] rectangleInitPoint) {
		_rubberRectangleInitPoint = rectangleInitPoint;
	}
	public void setRubberSelection(boolean selection) {
		_rubberSelection = selection;
	}
	public void setSelectedTab(LyTab tab) {
		_selectedTab = tab;
	}
	public void setSelection(Vector<DnDPanelSelection> selections)
	{
		_selections = selections;
	}
	public void setSession(LySession _session) {
		this._session = _session;
	}
	public void setTargetComponent(LyComponent component) {
		_targetComponent = component;
	}

	//end getters-setters

	public void free()
	{
		// The controller is freed before the references are dropped. After this call _controller
		// is null, and any method that uses it will fail, so the panel must not be used again.
		_controller.free();
		_controller = null;
		_mousePressedLocation = null;
		_area = null;
		_selections = null;
		_session = null;
		_feedbackLineColor = null;
		_feedbackRectColor = null;
		_dragMode = -1;
		_feedbackLine = null;
		_feedbackRect = null;
		_viewer = null;
	}

	public void setPanelSelectionClass(Class<?> classe)
	{
		_panelSelectionClass = classe;
	}

	/** Dump the area into xml file (preview) */
	public void dumpArea()
	{
		// Nothing is written unless the environment's debug level 1 is on.
		LyEnvironment env = _controller.getEnvironment();
		if (!env.isDebugLevel(1))
			return;

		try
		{
			// Relative file name, so the dump lands in the process working directory and replaces
			// any earlier dump there.
			String file = "BuilderPreviewDump.xml";
			FileOutputStream output = new FileOutputStream(file);
			PrintWriter pw = new PrintWriter(output);
			// Writes the XML declaration with the default charset and a doctype before the area
			// serializes itself.
			pw.println( "<?xml version='1.0' encoding='" + LyString.DEFAULT_CHARSET + "'?>" ) ;
			pw.println("<!DOCTYPE AREA SYSTEM 'leon/conf/dtd/views.dtd'>");
			_area.writeXml(pw, true);
			pw.close();
			env.logInfo("Preview dumped to " + file);
		}
		catch(Exception e)
		{
			// Failures are logged through the environment and not rethrown, so a failed dump does
			// not break the right click that asked for it.
			env.writeException(e);
		}
	}

	/** Return the lycomponent at point
	 * @param point Pixel position.
	 * @param HMargin Horizontal Margin in pixel.
	 * @param VMargin Vertical Margin in pixel.
	 * @return the lycomponent at point with minimal distance */
	public LyComponent getLyComponentAt(int point[], int HMargin, int VMargin)
	{
		// Returns null once free() has run or before an area is set; otherwise the area picks the
		// component closest to the point within the given margins.
		if (_area == null)
			return null;
		LyComponent component = _area.getComponentAt( point, HMargin, VMargin);
		return component;
	}

	/** Send a demand adding a selection
	 * @param newSelection
	 * @param removeIfExists
	 * @param singleSelection
	 * */
	public void addToSelection(DnDPanelSelection newSelection, boolean removeIfExists, boolean singleSelection)
	{
		// This method does not touch _selections. It sends a selection demand, and
		// addToSelectionDemand builds the real selection from the serialized string.
		LySelectionDemand demand = new LySelectionDemand( 101, null );
		// Extend is the opposite of removeIfExists, so a toggle request is sent as a non-extending
		// demand.
		demand.setExtend(removeIfExists == false);
		// The size field only tells single from multiple selection: 1 for single, 2 for multiple.
		demand.setSelectionSize( singleSelection ? 1 : 2 );
		demand.addSelectionId(createDnDPanelSelectionString(newSelection));
		_area.getViewManager().processDemand( _controller.getId(), demand );
	}

	/** Add a serialized selection to the selection
	 * @param newSelectionString
	 * @param removeIfExists
	 * @param singleSelection
	 * */
	public void addToSelectionDemand(String newSelectionString, boolean removeIfExists, boolean singleSelection)
	{
		// Rebuilds the selection from its string, then either replaces or edits the vector.
		// Example: with [A, B] selected, adding B again with removeIfExists leaves [A] and sets
		// _lastChange; adding C appends it.
		int exist = -1;
		DnDPanelSelection newSelection = createDnDPanelSelection(newSelectionString);
		// A single-selection request replaces everything, even when the component was already
		// selected, so clicking a selected item again keeps it selected.
		if (_selections == null || _selections.isEmpty() || singleSelection)
		{
			_selections = new Vector<DnDPanelSelection>();
			if (newSelection != null) {
				_selections.add(newSelection);
			}
		}
		else
		{
			if (newSelection != null)
			{
				int size = _selections.size();
				LyComponent newComponent = newSelection.getComponent();
				for (int i=0; i<size; i++)
				{
					DnDPanelSelection tmpSelection = _selections.get(i);
					LyComponent tmpComponent = tmpSelection.getComponent();
					// Duplicates are found by equal components, not by equal selection objects,
					// because every request creates a new selection instance.
					if (tmpComponent.equals(newComponent))
					{
						exist = i;
						break;
					}
				}

				if (exist == -1) {
					_selections.add(newSelection);
				}
				else if (removeIfExists)
				{
					_selections.remove(exist);
				}
			}
		}
		int nbSelection = _selections==null ? 0 : _selections.size();
		// Only a change that leaves exactly one selection marks the preview for refresh.
		_lastChange = nbSelection == 1;
		updateContextualElements();
	}

	/** Update the class outline */
	protected void updateModelTreeAndOutline()
	{
		// Picks the model object to show. One selection gives its field info, and the method
		// returns early when there is none, leaving the old marking. No selection gives the class
		// info of _selectedClass. Several selections send their field infos as a list to the work
		// area and leave object null.
		int nbSelections = _selections==null ? 0 : _selections.size();
		WorkAreaController workAreaController = (WorkAreaController)_session.getController("GBuilderWorkPanel");
		LyObject object = null;
		if (nbSelections == 1)
		{
			DnDPanelSelection selection = _selections.get(0);
			Fieldinfo_cls field = selection.getFieldInfo_cls();
			if (field != null) {
				object = field;
			}
			else {
				return;
			}
		}
		else if (nbSelections == 0)
		{
			Classinfo_cls classe = SessionBehavior.getClassInfo_cls(_selectedClass);
			if (classe != null)
			{
				object = classe;
			}
			else {
				return;
			}
		}
		// In the multi-selection case object stays null, so the code below clears the previous
		// selected flag and leaves _selectedObject null.
		if (nbSelections > 1)
		{
			LySimpleObjectList fields = new LySimpleObjectList();
			DnDPanelSelection selection = null;
			for (int i=0; i<nbSelections; i++)
			{
				selection = _selections.get(i);
				if (selection.getFieldInfo_cls() != null) {
					fields.addObject(selection.getFieldInfo_cls());
				}
			}
			workAreaController.setSelection(fields);
		}
		if (object != null)
		{
			LySession session = _controller.getSession();

			SessionBehavior sessionBehavior = (SessionBehavior)session.getSessionBehavior();

			//Update the class outline (selection)
			LyOutlineController outlineController = (LyOutlineController)sessionBehavior.getControllerFromId( "outline", false );
			// The outline is given a one-element context, so it follows the single field or the
			// class.
			if (outlineController != null && object != null)
				outlineController.setContext( new LySimpleObjectList( object ) );
			if (workAreaController != null && object != null && (object instanceof Fieldinfo_cls))
			{
				workAreaController.setSelection((Fieldinfo_cls)object);
			}
		}
		// The selected flag moves from the old object to the new one, so at most one object
		// carries it through this method.
		if (_selectedObject != null) {
			_selectedObject.setSelected(false);
		}
		if (object != null) {
			object.setSelected(true);
		}
		_selectedObject = object;
	}

	/** Update the outline and the enabled option in the toolbar */
	public void updateContextualElements()
	{
		// The toolbar is updated first; the outline update can return early without touching it.
		updateWorkAreaToolBar();
		updateModelTreeAndOutline();
	}

	/** Enable or disable the buttons in the work area toolbar */
	public void updateWorkAreaToolBar()
	{
		// The four group and tab buttons are enabled when anything is selected. Each align button
		// is enabled as soon as any selection reports false at its position. Example: getHAlign
		// results {true,false,true} and {true,true,true} give align flags {false,true,false}.
		WorkAreaController workAreaController = (WorkAreaController)_session.getController("GBuilderWorkPanel");
		int nbSelections = _selections==null ? 0 : _selections.size();
		boolean enabledSetDelGroupTab = false;
		boolean[] enableAlign = new boolean[3];
		if (nbSelections > 0)
		{
			enabledSetDelGroupTab = true;
			for (int i=0; i<nbSelections; i++)
			{
				DnDPanelSelection tmpSelection = _selections.get(i);
				boolean[] tmpAlign = tmpSelection.getHAlign();
				enableAlign[0] |= !tmpAlign[0];
				enableAlign[1] |= !tmpAlign[1];
				enableAlign[2] |= !tmpAlign[2];
			}
		}
		workAreaController.updateToolBar(enabledSetDelGroupTab,	enabledSetDelGroupTab, enabledSetDelGroupTab, enabledSetDelGroupTab, enableAlign[0], enableAlign[1], enableAlign[2]);
	}

	/** Return the selection
	 *  @return the selection
	 */
	public Vector<DnDPanelSelection> getSelection()
	{
		return _selections;
	}
	/** Reset the selection */
	public void resetSelection()
	{
		// Sends a reset demand and leaves _selections alone; resetSelectionDemand does the
		// clearing. Nothing is sent when the area has no environment.
		LySelectionDemand demand =
			new LySelectionDemand( 104, null );
		if (_area.getEnvironment() != null) {
			_area.getViewManager().processDemand( _controller.getId(), demand );
		}
	}
	/** Reset the selection */
	public void resetSelectionDemand()
	{
		// Clears the controller's selection first, then drops the local vector and refreshes the
		// toolbar and outline, which then show the class itself.
		_controller.resetSelection();
		_selections = null;
		updateContextualElements();
	}

	/** Search the first FormField of the selected class from a LyComponent up through its parents.
	 * @param component Search from this component (and its parents)
	 * @return First FormField of the selected class or null
	 */
	public LyFormField findFieldComponent(LyComponent component)
	{
		// Climbs from the component through its parents and returns the first LyFormField whose
		// internal id contains _selectedClass. Form fields of other classes are passed over, so
		// the search continues above them.
		if (component == null)
			return null;
		LyComponent parent = component.getParent();
		if (component instanceof LyFormField) {
			if (component.getInternalId().indexOf(_selectedClass)>=0) {
				return (LyFormField)component;
			}
		}
		if (parent != null) {
			return findFieldComponent(parent);
		}
		return null;
	}

	/** Get the selectable element for a LyComponent
	 * @param component Search from this LyComponent
	 * @return Selectionnable LyComponent */
	public LyComponent getSelectionComponent(LyComponent component)
	{
		// Walks up to the area whose internal id is GBuilderTargetArea, which must be an ancestor.
		// It counts enclosing form fields, and when a second one is found it returns that outer
		// field's item instead. A component nested in a field inside another field therefore
		// selects the outer field; otherwise the component itself is returned.
		LyComponent result = component;
		LyComponent parent = component.getParent();
		int insideCount = 0;
		while (parent.getInternalId()==null ||
				!parent.getInternalId().equals("GBuilderTargetArea")){
			if (!(parent instanceof LyArea))
			{
				if (parent instanceof LyFormField) {
					insideCount++;
					if (insideCount >= 2)
					{
						result = ((LyFormField)parent).getFieldItem();
						break;
					}
				}
			}
			parent = parent.getParent();
		}
		return result;
	}
	/** Search the first FieldItem or Caption of the selected class from a LyComponent up through its parents.
	 * @param component Search from this component (and its parents)
	 * @return First FieldItem or Caption of the selected class or null
	 */
	public LyComponent findItemOrCaption(LyComponent component)
	{
		// Resolves a hit component to the caption or item that selection works on. The checks run
		// in order: a tip inside a form field maps to that field's caption; a direct child of a
		// form field of the selected class is normalized by getSelectionComponent; so is any
		// component whose internal id contains array. Otherwise the search climbs to the parent.
		if (component == null)
			return null;
		LyComponent parent = component.getParent();
		if (component instanceof LyTip && parent instanceof LyFormField) {
			return ((LyFormField)parent).getCaption();
		}
		if (component.getParent() instanceof LyFormField)
		{
			if (component.getInternalId().indexOf(_selectedClass)>=0) {
				return getSelectionComponent(component);
			}
		}
		if (component.getInternalId().indexOf("array")>=0) {
			return getSelectionComponent(component);
		}
		if (parent != null) {
			return findItemOrCaption(parent);
		}
		return null;
	}
	/** Search the first LyTabs under a Lycomponent _area
	 * @return First LyTabs or null
	 */
	public LyTabs findLyTabs()
	{
		// Starts the depth-first search below the panel's own area.
		LyTabs tabs;
		tabs = findLyTabs(_area);
		return tabs;
	}

	/** Search the first LyTabs under a LyComponent
	 * @param component Search from this component (and within)
	 * @return First LyTabs or null
	 */
	protected LyTabs findLyTabs(LyComponent component)
	{
		// Preorder, depth-first search. A tabs component that sits inside a form field of the
		// selected class is not returned, but its children are still searched.
		int size = component.getChildCount();
		for (int i=0; i<size; i++)
		{
			LyComponent child = component.getChild(i);
			if (child instanceof LyTabs && findFieldComponent(child)==null) {
				return (LyTabs)child;
			}
			LyTabs childTabs = findLyTabs(child);
			if ( childTabs != null) {
				return childTabs;
			}
		}
		return null;
	}
	/** Switch on the tab under the point, or on the previous or next tab when the point is on the tabs header
	 * @param point
	 */
	public void updateTab(int point[])
	{
		// A point on a tab body selects that tab. A point in the top 25 pixels of a tabs component
		// counts as a header click: the right 16 pixels step to the next tab and anything else
		// steps to the previous one. Example: tabs bounds {100,50,300,200} and point (390,60) give
		// 10 < 25 and 390 > 384, so the next tab is chosen.
		LyTab tab = _area.getComponentAt( new int[]{ point[0], point[1] },0,0, LyTab.class);
		if (tab == null) {
			LyComponent comp = _area.getComponentAt( new int[]{ point[0], point[1] },0,0);
			if (comp instanceof LyTabs)
			{
				LyTabs tabs = (LyTabs)comp;
				int bounds[] = tabs.getBounds(_area);
				if (bounds != null && bounds.length==4 && point[1]-bounds[1]<25)
				{
					boolean previous = true;
					if (point[0]>bounds[0]+bounds[2]-16)
					{
						previous = false;
					}
					String selectedTab = tabs.getSelectedTab();
					int selectedTabIndex = -1;
					int size = tabs.getTabCount();
					LyTab tmpTab;
					for (int i=0; i<size; i++)
					{
						tmpTab = tabs.getTab(i);
						// The selected tab is matched by id or by label, as both are stored.
						if (selectedTab != null && (selectedTab.equals(tmpTab.getId()) || selectedTab.equals(tmpTab.getLabel())))
						{
							selectedTabIndex = i;
							break;
						}
					}
					if (selectedTabIndex >= 0)
					{
						tab = tabs.getTab(previous ? selectedTabIndex-1 : selectedTabIndex+1);
					}
				}
			}
		}
		// Tabs that belong to a form field of the selected class are not switched; the others are
		// switched through a demand with the _selectTab name.
		if (tab != null && findFieldComponent(tab)==null)
		{
			String tabId = tab.getId();
			LySelectionDemand demand =
				new LySelectionDemand( 101 , "_selectTab");
			demand.addSelectionId(tabId);
			_area.getViewManager().processDemand( _controller.getId(), demand );
		}
	}

	/** Switch on the given tab
	 * @param tabId Tab id
	 */
	public void updateTabDemand(String tabId)
	{
		// Applies a tab switch by id. The tab id must name an LyTab in the area. The state changes
		// only when the tab is not already selected, so repeating the call leaves _tabChanged and
		// _selectedTab as they are.
		LyTab tab = (LyTab)_area.getComponent(tabId);
		LyTabs tabs = tab.getParentTabs();
		if (!tabId.equals(tabs.getSelectedTab()))
		{
			_selectedTab = tab;
			_tabChanged = true;
			tabs.setSelectedTab(tabId);
		}
	}
	/** Reset selected tab */
	public void resetSelectedTab()
	{
		_selectedTab = null;
	}

	/** Get selected tab
	 * @return The selected tab */
	public LyTab getSelectedTab()
	{
		return _selectedTab;
	}
	/** Move selection group to target component */
	public void changeSelectionPosition(int point[])
	{
		// Moves several selections at once. The target's group and tab are taken before sorting.
		// The selections are sorted by field index and the first is moved to the computed index.
		// Each later selection with a field info not yet moved goes to index + 1, so a field whose
		// caption and item are both selected is moved once.
		if (_area != null && _selections != null)
		{
			_lastChange = false;
			Fieldgroup_cls group = null;
			Fieldtab_cls tab = null;
			group = findGroup(_targetComponent);
			tab = findTab(_targetComponent);

			QuickSort sort = new QuickSort(_selections);
			// QuickSort reorders the vector in place and returns that same vector.
			_selections = sort.getSortedVector();
			int size = _selections.size();
			Vector<Fieldinfo_cls> coveredFieldsVector = new Vector<Fieldinfo_cls>();
			DnDPanelSelection selection;
			int index = -1;
			selection = _selections.get(0);
			Fieldinfo_cls fieldinfo_cls = selection.getFieldInfo_cls();
			index = -1;
			int offset = 0;
			coveredFieldsVector.add(fieldinfo_cls);
			if (size == 1)
			{
				_lastChange = true;
			}
			// Dropping on a title bar puts the field first (index 0). A target holding no form
			// field leaves the selection where it is.
			if (_targetComponent instanceof LyTitleBar)
			{
				index = 0;
			}
			else
			{
				Vector<LyFormField> formFields = new Vector<LyFormField>();
				getFormFields( _targetComponent, formFields );
				int formFieldsSize = formFields.size();
				// Dropping on a container that holds no form field leaves the selection where it
				// is and skips the preview reload.
				if (formFieldsSize == 0) return;
				LyFormField lastFormField = formFields.get(formFieldsSize-1);
				String formFieldId = lastFormField.getId();
				// The form field id is split on .. and its second part is used as the field id.
				String ids[] = LyString.stringToList(formFieldId, "..");
				String fieldId = ids[1];
				Fieldinfo_cls lastFieldInfo_cls =
					SessionBehavior.getFieldInfo_cls(fieldId);
				Integer pointedIndex = lastFieldInfo_cls.getFieldinfo_index();
				// Example: the first selected field has index 2 and the last field of the target
				// has index 5, so the offset is -1 and the new index is 5. With a selected index
				// of 7 the offset is 0 and the index is 6.
				offset = pointedIndex.intValue() >= selection.getFieldInfo_cls().getFieldinfo_index().intValue() ? -1 : 0;
				index = pointedIndex.intValue() + 1 + offset;
			}
			selection.changePosition(index, group, tab, false, false, true );
			for (int i=1; i<size; i++)
			{
				selection = _selections.get(i);
				fieldinfo_cls = selection.getFieldInfo_cls();
				if (!coveredFieldsVector.contains(fieldinfo_cls))
				{
					coveredFieldsVector.add(fieldinfo_cls);
					selection.changePosition(index + 1, group, tab, false, false, true );
				}
			}
			SessionBehavior sessionBehavior =
				(SessionBehavior)SessionBehavior.getCurrentSession().getSessionBehavior();
			WorkAreaController workAreaController =
				(WorkAreaController)sessionBehavior.getControllerFromActionId("GBuilderWorkPanel");
			// Clears the work area's idle flag before the preview is reloaded to show the new
			// order.
			workAreaController.setIdle(false);
			GBuilderPreviewCommand previewCommand = SessionBehavior.getPreviewCommand();
			previewCommand.reloadPreview();
		}
	}

	/** Put caption and item in selection
	 * @param formField
	 * @param keepGroup
	 * @param controlPressed
	 * @param classe
	 * */
	protected void selectItemAndCaption(LyFormField formField, boolean keepGroup, boolean controlPressed, Class<?> classe)
	{
		// The caption is handled before the item, so with CTRL released the item becomes the
		// selection left after the caption's replacement request.
		LyCaption caption = formField.getCaption();
		if (caption!=null)
		{
			selectItemOrCaption(caption, keepGroup, controlPressed, classe);
		}
		LyFieldItem item = formField.getFieldItem();
		if (item != null){
			selectItemOrCaption(item, keepGroup, controlPressed, classe);
		}
	}

	/** Put caption, label or item in selection
	 * @param fieldComponent
	 * @param keepGroup
	 * @param controlPressed
	 * @param classe
	 * */
	protected void selectItemOrCaption(LyComponent fieldComponent, boolean keepGroup, boolean controlPressed, Class<?> classe)
	{
		// Only components whose parent internal id contains _selectedClass are selected. Without
		// CTRL the local vector is emptied, and a single-selection request with toggling is sent.
		if (fieldComponent.getParent().getInternalId().indexOf(_selectedClass)>=0)
		{
			Object[] args = new Object[] {fieldComponent, _area, this, Boolean.FALSE};
			DnDPanelSelection newSelection = createDnDPanelSelection(classe, args);
			if (!controlPressed)
			{
				_selections = new Vector<DnDPanelSelection>();
			}
			addToSelection( newSelection, true, !controlPressed);
		}
	}

	/** Look if a field is inside a fromfield
	 * @param component
	 * @return True or false */
	public boolean isInsideFormField(LyComponent component)
	{
		// Climbs parents until it finds a form field, reaches the GBuilderTargetArea area or meets
		// a parent with no internal id. It returns true if any parent visited is an LyFormField.
		LyComponent parent = component.getParent();
		boolean result = parent instanceof LyFormField;
		while (!result && parent.getInternalId()!=null &&
				!parent.getInternalId().equals("GBuilderTargetArea")){
			parent = parent.getParent();
			result |= parent instanceof LyFormField;
		}
		return result;
	}

	/** Put component in the selection
	 * @param component
	 * @param depth
	 * @param keepGroup
	 * @param controlPressed
	 * @param classe
	 */
	public void selectComponent( LyComponent component, int depth, boolean keepGroup, boolean controlPressed, Class<?> classe)
	{
		// At depth 0 an area decides keepGroup by whether it has a label, which overrides the
		// argument; deeper calls keep the value they were given.
		if (depth == 0 && component instanceof LyArea)
		{
			LyArea area = (LyArea) component;
			keepGroup = area.getLabel()!=null;
		}
		// Tools and tips are not selectable.
		if (component == null || component instanceof LyTool || component instanceof LyTip)
			return;
		if (component instanceof LyFormField)
		{
			LyFormField formField = (LyFormField)component;
			selectItemAndCaption(formField, keepGroup, controlPressed, classe);
		}
		else if (component instanceof LyArea || component instanceof LyTab || component instanceof LyForm)
		{
			Vector<LyFormField> formFields = new Vector<LyFormField>();
			getFormFields( component, formFields );
			int size = formFields.size();
			LyFormField tmpFormField;
			DnDPanelSelection tmpSelection;
			LyComponent caption;
			for (int i = 0; i < size; i++)
			{
				tmpFormField = formFields.get(i);
				// Fields nested inside another form field are skipped, so only top-level fields of
				// the container join the selection.
				if (!isInsideFormField(tmpFormField))
				{
					Object[] args = new Object[] {tmpFormField.getFieldItem(), _area, this, keepGroup};
					tmpSelection = createDnDPanelSelection(classe, args);
					// These are multi-selection requests, and removeIfExists follows CTRL, so a
					// CTRL click on a group toggles its fields one by one.
					addToSelection(tmpSelection, controlPressed, false);
					caption = tmpFormField.getCaption();
					if (caption != null)
					{
						args = new Object[] {tmpFormField.getCaption(), _area, this, keepGroup};
						tmpSelection =
							createDnDPanelSelection(classe, args					);
						addToSelection(tmpSelection, controlPressed, false);
					}
				}
			}
		}
		else if (component instanceof LyOption)
		{
			// An option selects through its parent one level deeper.
			selectComponent(component.getParent(), depth + 1, keepGroup, controlPressed, classe);
		}
		else if (component instanceof LyTabs)
		{
			LyTabs tabs = (LyTabs)component;
			LyTab selectedTab = null;
			if (tabs.getSelectedTab()!=null) {
				// A tabs component selects the contents of its selected tab, or of its first tab
				// when none is recorded.
				selectedTab = (LyTab)_area.getComponent(tabs.getSelectedTab());
			}
			else {
				selectedTab = tabs.getTab(0);
			}
			selectComponent(selectedTab, depth + 1, keepGroup, controlPressed, classe);
		}
		else
		{
			LyComponent itemOrCaption = findItemOrCaption(component);
			if (itemOrCaption == null) {
				return;
			}
			selectItemOrCaption(itemOrCaption, keepGroup, controlPressed, classe);
		}
	}
	/** Move selected objet next to a caption
	 * @param modifiedSelection
	 */
	public void moveItemNextToCaption(DnDPanelSelection modifiedSelection)
	{
		// The selection performs the move, then the flag is cleared so a later release does not
		// repeat it.
		modifiedSelection.moveItemNextToCaption();
		_itemNextToCaption = false;
	}
	/** Move selected objet under a caption
	 * @param modifiedSelection
	 */
	public void moveItemUnderCaption(DnDPanelSelection modifiedSelection)
	{
		modifiedSelection.moveItemUnderCaption();
		_itemUnderCaption = false;
	}
	/** Reset feedbacks*/
	public void resetFeedbacks()
	{
		// Clears every drop-target flag, both feedback shapes, the target and the rubber
		// rectangle. _rubberSelection and the rubber anchor point are left as they are.
		_itemNextToCaption = false;
		_alignFieldToField = false;
		_itemUnderCaption = false;
		_feedbackLine = null;
		_feedbackRect = null;
		_targetComponent = null;
		_rubberRectangle = null;
	}
	/** Resize a field touched the point
	 * Shift the other fields aside
	 * @param modifiedSelection
	 */
	public void resizeField(DnDPanelSelection modifiedSelection)
	{
		// The selection does the resize with the area's view manager, which can also shift
		// neighbouring fields.
		LyViewManager viewManager = _area.getViewManager();
		modifiedSelection.resizeField(viewManager);
	}
	/** returns recursively the formfields contained into a component
	 * @param parent The component
	 * @param result The final result vector
	 * */
	public void getFormFields( LyComponent parent, Vector<LyFormField> result)
	{
		// Depth-first collection that keeps document order. Forms are walked through their
		// form-field list and other components through their children. The contains check stops a
		// field reached twice from being added twice.
		if( parent == null) return ;
		if( result == null) result = new Vector<LyFormField> () ;
		if (parent instanceof LyFormField && !result.contains(parent))
			result.add((LyFormField)parent);
		if (parent instanceof LyForm)
		{
			LyForm form = (LyForm)parent;
			int size = form.getFormFieldCount();
			for( int i = 0 ; i < size; i++ )
			{
				LyFormField formField = form.getFormField( i );
				getFormFields( formField, result ) ;
			}
		}
		else
		{
			int size = parent.getChildCount();
			for( int i = 0 ; i < size; i++ ) {
				LyComponent component = parent.getChild( i );
				getFormFields( component, result ) ;
			}
		}
	}
	/** Select fields touched by the rubber
	 * @param width
	 * @param height
	 * @param classe
	 */
	public void selectRubber(int width, int height, Class<?> classe)
	{
		// Probes a 10-pixel grid inside the rubber rectangle, clipped to the panel, with 5-pixel
		// margins. Example: rectangle {0,0,30,20} probes x = 0, 10, 20 and y = 0, 10, which is six
		// points. Hits are added as multiple selections without toggling, so a field found by
		// several probes stays selected.
		int xStart = Math.max(_rubberRectangle[0], 0);
		int xEnd = Math.min(_rubberRectangle[0] + _rubberRectangle[2], width);
		int yStart = Math.max(_rubberRectangle[1], 0);
		int yEnd = Math.min(_rubberRectangle[1] + _rubberRectangle[3], height);
		int hInc = 10;
		int vInc = 10;
		for (int x = xStart; x < xEnd-hInc/2; x+=hInc)
		{
			for (int y = yStart; y < yEnd-vInc/2; y+=vInc)
			{
					LyComponent component = getLyComponentAt(new int[] {x, y}, hInc/2, vInc/2);
					LyComponent fieldComponent = findItemOrCaption(component);
					// A hit counts only when it resolves to a caption or item inside a form field
					// and the raw hit is not a tool.
					if (fieldComponent != null && !(component instanceof LyTool) && (fieldComponent.getParent() instanceof LyFormField))
					{
						if (((LyFormField)fieldComponent.getParent()).getInternalId().indexOf(_selectedClass)>=0)
						{
							Object[] args = new Object[] {fieldComponent, _area, this, Boolean.FALSE};
							DnDPanelSelection newSelection = createDnDPanelSelection(classe, args);
							addToSelection( newSelection, false, false);
						}
					}
			}
		}
	}

	/** Update the selected rectangle
	 * @param point P (x,y)
	 */
	public void updateSelectedRectangle(int point[])
	{
		// The first selection whose handle test hits decides the result, so overlapping selections
		// earlier in the vector win.
		_selectedRectangle = DnDPanelSelection.NONE;
		int size = _selections == null ? 0 : _selections.size();
		DnDPanelSelection selection;
		int result = DnDPanelSelection.NONE;
		for (int i=0; i<size; i++)
		{
			selection = _selections.get(i);
			result = selection.getRectangle(point);
			if (result != DnDPanelSelection.NONE)
			{
				_selectedRectangle = result;
				break;
			}
		}
	}
	/** Update feedbackRects */
	public void updateDropFeedBack(int point[], int[] panelBounds, boolean fromTree)
	{
		// Public entry point; it starts the first pass, which is not recursive.
		updateDropFeedBack(point, panelBounds, false, fromTree);
	}

	/** Update feedbackRects */
	private void updateDropFeedBack(
		int point[],
		int[] panelBounds,
		boolean recursion,
		boolean fromTree) {
		// Checks a series of drop cases in order and stops at the first that applies. The first
		// pass uses 5-pixel margins. The recursive pass uses the panel width as the horizontal
		// margin, which finds any field on the pointer's row. A drag from the tree has no dragged
		// component.
		LyComponent fieldComponent = null;
		if( recursion)
			fieldComponent = getFieldUnderMousePoint(point, panelBounds[2], 5);
		else
			fieldComponent = getFieldUnderMousePoint(point, 5, 5);
		// The field component's parent is cast to LyFormField, which findItemOrCaption's results
		// are expected to satisfy.
		LyFormField formFieldComponent = (LyFormField)(fieldComponent == null ? null : fieldComponent.getParent());
		LyComponent componentUnderMouse = getLyComponentAt(new int[]{point[0], point[1]}, 0, 5);
		componentUnderMouse = findItemOrCaption(componentUnderMouse);
		int[] bounds = componentUnderMouse == null ? null : componentUnderMouse.getBounds(_area);
		int[] formFieldBounds = formFieldComponent == null ? null : formFieldComponent.getBounds(_area);
		// By default the line spans the whole panel width, and the cases below only set its y
		// values.
		_feedbackLine = new int[4];
		_feedbackLine[0] = 0;
		_feedbackLine[2] = panelBounds[2];
		// An internal drag follows the first selection.
		DnDPanelSelection draggedSelection = _selections == null || _selections.isEmpty() || fromTree ? null : _selections.get(0);
		// a null draggedSelection past this point means the drag comes from the tree
		if (!fromTree && draggedSelection == null) return;
		LyComponent draggedComponent = draggedSelection == null ? null : draggedSelection.getComponent();
		// Dropping the dragged item on the lower half of its own caption while the field is not
		// yet item-under-caption makes a horizontal line along the caption's bottom edge.
		if (draggedComponent != null && draggedComponent instanceof LyFieldItem && componentUnderMouse instanceof LyCaption && componentUnderMouse.getParent() instanceof LyFormField && draggedComponent != null && componentUnderMouse.getParent().equals(draggedComponent.getParent()) && !FieldInfoCustomizer.itemUnderCaption(FieldInfoCustomizer.getFieldinfo_cls((LyFormField)componentUnderMouse.getParent())))
		{
			if (point[1] > bounds[1]+bounds[3]/2)
			{
				_itemUnderCaption = true;
				_targetComponent = componentUnderMouse;
				_feedbackRect = null;
				_feedbackLine[0] = bounds[0];
				_feedbackLine[2] = bounds[0] + bounds[2];
				_feedbackLine[1] = bounds[1] + bounds[3];
				_feedbackLine[3] = _feedbackLine[1];
				return;
			}
		}
		// Dropping the dragged item on the right half of its own caption while the field is
		// item-under-caption makes a vertical line along the caption's right edge.
		if (draggedComponent != null && draggedComponent instanceof LyFieldItem && fieldComponent instanceof LyCaption && fieldComponent.getParent() instanceof LyFormField && draggedComponent != null && fieldComponent.getParent().equals(draggedComponent.getParent()) && FieldInfoCustomizer.itemUnderCaption(FieldInfoCustomizer.getFieldinfo_cls((LyFormField)fieldComponent.getParent())))
		{
			bounds = fieldComponent.getBounds(_area);
			if (point[0] > bounds[0]+bounds[2]/2)
			{
				_itemNextToCaption = true;
				_targetComponent = fieldComponent;
				_feedbackRect = null;
				_feedbackLine[0] = bounds[0]+bounds[2];
				_feedbackLine[1] = bounds[1];
				_feedbackLine[2] = _feedbackLine[0];
				_feedbackLine[3] = bounds[1]+bounds[3];
				return;
			}
		}
		// Over another field's item of the selected class, or in the recursive pass, the right
		// quarter means align-to-field. Example: bounds {100,40,200,20} give a threshold of 250,
		// so x = 260 draws a vertical line at x = 300 from y = 40 to y = 60.
		if ((recursion || (componentUnderMouse instanceof LyFieldItem && ((LyFieldItem)componentUnderMouse).getInternalId().indexOf(_selectedClass)>=0 && !(componentUnderMouse instanceof LyArea) && !(componentUnderMouse instanceof LyForm) && ((fromTree || !componentUnderMouse.getParent().equals(draggedComponent.getParent()))))))
		{
			// In the recursive pass the whole form field's bounds are used, unless that field is
			// the one being dragged.
			if (recursion && formFieldBounds != null && (fromTree || !formFieldComponent.equals(findFieldComponent(draggedComponent)))) bounds = formFieldBounds;
			if ((!recursion || formFieldComponent != null) && !fromTree && bounds != null && point[0] > bounds[0]+3*bounds[2]/4)
			{
				_itemNextToCaption = false;
				_itemUnderCaption = false;
				_alignFieldToField = true;
				_targetComponent = recursion ? formFieldComponent.getFieldItem() : componentUnderMouse;
				_feedbackRect = null;
				_feedbackLine[0] = bounds[0]+bounds[2];
				_feedbackLine[1] = bounds[1];
				_feedbackLine[2] = _feedbackLine[0];
				_feedbackLine[3] = bounds[1]+bounds[3];
				return;
			}
		}
		// Over a form field other than the dragged one, the lower half inserts after that line and
		// the upper half inserts before it; the choice is shown as a full-width horizontal line.
		if (formFieldComponent != null && (fromTree || draggedSelection != null)&& (fromTree || !draggedComponent.getParent().equals(formFieldComponent)))
		{
			_targetComponent = fieldComponent;
			_itemNextToCaption = false;
			_itemUnderCaption = false;
			_alignFieldToField = false;
			_feedbackRect = null;
			if (point[1] > formFieldBounds[1]+formFieldBounds[3]/2)
			{
				Fieldinfo_cls targetField = FieldInfoCustomizer.getFieldinfo_cls(formFieldComponent);
				// When the target shares its line with other fields, the last field on the line is
				// used, scanning left from 10 pixels inside the panel's right edge.
				if (!FieldInfoCustomizer.aloneOnLine(targetField))
				{
					formFieldComponent = getLastFormFieldOnLine(point[1], panelBounds[2]-10);
					formFieldBounds = formFieldComponent == null ? null : formFieldComponent.getBounds(_area);
				}
				if (formFieldBounds != null)
				{
					_targetComponent = formFieldComponent.getFieldItem();
					_feedbackLine[1] = formFieldBounds[1]+formFieldBounds[3];
					_feedbackLine[3] = _feedbackLine[1];
					return;
				}
			}
			else
			{
				// For an internal drag of a field that is not alone on its line, the first field
				// on the pointer's line becomes the target.
				if (!fromTree && !(draggedSelection!=null && FieldInfoCustomizer.aloneOnLine(draggedSelection.getFieldInfo_cls())))
				{
					formFieldComponent = getFirstFormFieldOnLine(point[1], 0, panelBounds[2]);
					formFieldBounds = formFieldComponent == null ? null : formFieldComponent.getBounds(_area);
				}
				if (formFieldBounds != null)
				{
					_targetComponent = formFieldComponent.getFieldItem();
					_feedbackLine[1] = formFieldBounds[1];
					_feedbackLine[3] = _feedbackLine[1];
					return;
				}
			}
		}
		if (formFieldComponent == null)
		{
			_feedbackLine = null;
			_itemNextToCaption = false;
			_itemUnderCaption = false;
			_alignFieldToField = false;
			// With no form field found, the first pass retries once in recursive mode, and its
			// result stands.
			if (!recursion)
			{
				updateDropFeedBack(point, panelBounds, true, fromTree);
				return;
			}
			LyComponent component = getLyComponentAt(new int[]{point[0], point[1]}, 5, 5);
			if (component == null)
			{
				resetFeedbacks();
				return;
			}
			// The recursive pass falls back to a container target: a title bar gets a line under
			// it, and any other container gets a rectangle around it.
			component = getFeedbackArea(component);
			int[] bounds2 = component == null ? null : component.getBounds(_area);
			if ( bounds2 != null )
			{
				_targetComponent = component;
				if (component instanceof LyTitleBar) {
					_feedbackRect = null;
					_feedbackLine = new int[4];
					_feedbackLine[0] = bounds2[0];
					_feedbackLine[1] = bounds2[1]+bounds2[3];
					_feedbackLine[2] = bounds2[0]+bounds2[2];
					_feedbackLine[3] = bounds2[1]+bounds2[3];
					return;
				}
				else {
					_feedbackRect = new int[] {bounds2[0], bounds2[1], bounds2[2], bounds2[3]};
					return;
				}
			}
		}
		// No case applied, so every feedback and the target are cleared.
		resetFeedbacks();
	}

	/** Find first formfield on category line from xStart
	 * @param y ordinate
	 * @param xStart start abcissa
	 * @param xEnd end abcissa
	 * @return	first formfield on line from xStart
	 */
	protected LyFormField getFirstFormFieldOnLine(int y, int xStart, int xEnd)
	{
		// Probes every 10 pixels from xStart toward xEnd, recursing once per step, and returns the
		// first form field of the selected class. Example: xStart 0 and xEnd 400 give up to 41
		// probes.
		if (xStart>xEnd) return null;
		LyComponent component = getLyComponentAt(new int[] {xStart, y}, 5, 5);
		LyFormField result = component == null ? null : findFieldComponent(component);
		if (result != null) return result;
		LyFormField subResult = getFirstFormFieldOnLine(y, xStart + 10, xEnd);
		if (subResult != null) return subResult;
		return null;
	}

	/** Find last formfield on category line from xStart
	 * @param y ordinate
	 * @param xStart start abcissa
	 * @return	first formfield on line found going left from xStart
	 */
	protected LyFormField getLastFormFieldOnLine(int y, int xStart)
	{
		// The mirror of the previous method: it probes every 10 pixels leftward until x falls
		// below 0.
		if (xStart<0) return null;
		LyComponent component = getLyComponentAt(new int[] {xStart, y}, 5, 5);
		LyFormField result = component == null ? null : findFieldComponent(component);
		if (result != null) return result;
		LyFormField subResult = getLastFormFieldOnLine(y, xStart - 10);
		if (subResult != null) return subResult;
		return null;
	}

	/** Update feedbackRect only (for not enabled drag)*/
	public void updateOnlyfeedbackRect(int[] point)
	{
		// Gives container feedback only, a line under a title bar or a rectangle around the
		// container; multi-selection drags use it.
		_feedbackLine = null;
		LyComponent component = getLyComponentAt(new int[]{point[0], point[1]}, 0, 0);
		LyComponent feedbackArea = getFeedbackArea(component);
		if (feedbackArea == null) return;
		int[] bounds = feedbackArea.getBounds(_area);
		if (bounds == null) return;
		if (component instanceof LyTitleBar) {
			_feedbackRect = null;
			_feedbackLine = new int[4];
			_feedbackLine[0] = bounds[0];
			_feedbackLine[1] = bounds[1]+bounds[3];
			_feedbackLine[2] = bounds[0]+bounds[2];
			_feedbackLine[3] = bounds[1]+bounds[3];
		}
		else {
			_feedbackRect = new int[] {bounds[0], bounds[1], bounds[2], bounds[3]};
		}
		_targetComponent = feedbackArea;
	}

	/** Return area of interest or null
	 * @param component
	 * @return the component to use as drop feedback, or null
	 */
	protected LyComponent getFeedbackArea(LyComponent component)
	{
		// Climbs to a container that can show drop feedback. Title bars and labelled areas are
		// returned as they are. An unlabelled area defers to its parent tab, or returns its first
		// child when its parent area's label is BUILDER_CREATE_PREVIEW. It returns null when that
		// area's parent is neither a tab nor an area.
		if (component == null) return null;
		if (component instanceof LyTitleBar) return component;
		if (component instanceof LyArea)
		{
			LyArea area = (LyArea)component;
			String label = area.getLabel();
			if (label == null || label.equals("")) {
				if (component.getParent() instanceof LyTab ) {
					return getFeedbackArea(component.getParent());
				}
				else if (component.getParent() instanceof LyArea) {
					LyArea parentArea = (LyArea)component.getParent();
					String parentLabel = parentArea.getLabel();
					if (parentLabel != null && parentLabel.equals("BUILDER_CREATE_PREVIEW"))
						return component.getChild(0);
					else
						return getFeedbackArea(component.getParent());
				}
				else return null;
			}
			else return component;
		}
		else if (component instanceof LyTab)
		{
			LyComponent result = component.getChild(0);
			// A tab's content is its first child, or the second when the first is a constraint.
			if( result instanceof LyConstraint)
				return component.getChild(1);
			else
				return result ;
		}
		else if (component instanceof LyTabs)
		{
			LyTabs tabs = (LyTabs)component;
			String selectedTab = tabs.getSelectedTab();
			LyTab tab = null;
			if (selectedTab != null)
			{
				int size = tabs.getTabCount();
				LyTab tmpTab;
				for (int i=0; i<size; i++)
				{
					tmpTab = tabs.getTab(i);
					// The selected tab is matched by id or by label, as in updateTab.
					if (selectedTab.equals(tmpTab.getId()) || selectedTab.equals(tmpTab.getLabel()))
					{
						tab = tmpTab;
						break;
					}
				}
			}
			else {
				tab = tabs.getTab(0);
			}
			return getFeedbackArea(tab);
		}
		else if (component instanceof LyForm && component.getParent().getParent().getParent() instanceof LyArea && ((LyArea)component.getParent().getParent().getParent()).getId() != null && ((LyArea)component.getParent().getParent().getParent()).getId().indexOf("GBuilderTargetArea")>=0)
		{
			// A form counts when the area three levels above it has an id containing
			// GBuilderTargetArea; other forms defer to their parent.
			return component;
		}
		else
			return getFeedbackArea(component.getParent());
	}
	/** Move the selection by indexOffset
	 *@param indexOffset An integer
	 */
	public void moveSelection(int indexOffset)
	{
		// Every selection moves by the same offset, in vector order.
		int size = _selections==null ? 0 : _selections.size();
		DnDPanelSelection selection;
		for (int i=0; i<size; i++)
		{
			selection = _selections.get(i);
			selection.move(indexOffset);
		}
	}

	/** Gets the LyComponent under mouse point
	 * @param point Point (x,y)
	 * @return FieldComponent under the point */
	public LyComponent getFieldUnderMousePoint( int point[], int hMargin, int vMargin)
	{
		// A caption or item whose form field's internal id lacks _selectedClass is treated as no
		// field.
		LyComponent component =
			_area.getComponentAt(new int[] {point[0], point[1]}, hMargin, vMargin);
		LyComponent fieldComponent = findItemOrCaption(component);
		if (fieldComponent != null && fieldComponent.getParent().getInternalId().indexOf(_selectedClass)<0)
			fieldComponent = null;
		return fieldComponent;
	}
	public LyArea getArea()
	{
		return _area;
	}
	/** Change a field position, put it in the good group, tab and position.
	 * @param point mouse point.
	 * @param selection field selection to move
	 * @param wasLast field was last on line or not.
	 * @param alignWithPrevious field should be aligned with previous field or not.
	 */
	public void changeFieldPosition(int point[], DnDPanelSelection selection, boolean wasLast, boolean alignWithPrevious)
	{
		// Moves one selection. On a field target the index is that field's index if the drop is in
		// its upper half and not aligning, otherwise index + 1, minus 1 when the target's index is
		// at or past the moved field's own. Example: moved field 2, target 5, lower half gives 5.
		// The target field's group and tab are taken over.
		if (_area != null && _targetComponent != null)
		{
			int offset = 0;
			int index = -1;
			if (_targetComponent.getParent() instanceof LyFormField)
			{
				int[] bounds = ((LyFormField)_targetComponent.getParent()).getBounds(_area);
				Fieldinfo_cls fieldInfo_cls = FieldInfoCustomizer.getFieldinfo_cls((LyFormField)_targetComponent.getParent());
				Integer pointedIndex = fieldInfo_cls.getFieldinfo_index();
				offset = pointedIndex.intValue() >= selection.getFieldInfo_cls().getFieldinfo_index().intValue() ? -1 : 0;
				if (point[1] <= bounds[1]+bounds[3]/2 && !alignWithPrevious) {
					index = pointedIndex;
				}
				else {
					index = pointedIndex.intValue()+1;
				}
				LyObjectId fieldGroupId = fieldInfo_cls.getFieldinfo_fieldgroup();
				Fieldgroup_cls group;
				if (fieldGroupId != null) {
					group = (Fieldgroup_cls) fieldGroupId.getLogicalObject();
				}
				else {
					group = null;
				}
				LyObjectId fieldTabId = fieldInfo_cls.getFieldinfo_fieldtab();
				Fieldtab_cls tab;
				if (fieldTabId != null) {
					tab = (Fieldtab_cls)fieldTabId.getLogicalObject();
				}
				else {
					tab = null;
				}
				selection.changePosition(index+offset, group, tab, wasLast, alignWithPrevious, false);
			}
			else
			{
				Fieldgroup_cls group = findGroup(_targetComponent);
				Fieldtab_cls tab = findTab(_targetComponent);
				// Dropping on a title bar moves the field to index 0 with no group and no tab.
				if (_targetComponent instanceof LyTitleBar)
				{
					index = 0;
					group = null;
					tab = null;
				}
				else
				{
					Vector<LyFormField> formFields = new Vector<LyFormField>();
					getFormFields( _targetComponent, formFields );
					// An empty container ends the method without a move.
					if (formFields == null || formFields.isEmpty()) return;
					int size = formFields.size();
					LyFormField lastFormField = formFields.get(size-1);
					String formFieldId = lastFormField.getId();
					String ids[] = LyString.stringToList(formFieldId, "..");
					String fieldId = ids[1];
					Fieldinfo_cls fieldInfo_cls = SessionBehavior.getFieldInfo_cls(fieldId);
					Integer pointedIndex = fieldInfo_cls.getFieldinfo_index();
					offset = pointedIndex.intValue() >= selection.getFieldInfo_cls().getFieldinfo_index().intValue() ? -1 : 0;
					// In a container the field goes after the container's last form field, with
					// the same offset rule, and takes the group and tab found from the container.
					index = pointedIndex.intValue() + 1;
				}
				selection.changePosition(index+offset, group, tab, wasLast, alignWithPrevious, false);
			}
		}
	}
	/** Find the tab which a component is linked to.
	 * @param component SeL lycomponent.
	 * @return Fieldtab_cls to which component is linked, or null.
	 */
	public Fieldtab_cls findTab(LyComponent component)
	{
		// A form field maps to its field info's tab. Areas climb until the GBuilderTargetArea
		// area, which yields null. A tab is looked up by id first and by label within the selected
		// class second. A form defers to its parent.
		if (component == null) return null;
		LyFormField field = findFieldComponent(component);
		if( field != null)
		{
			String parentId = field.getInternalId();
			// The field id is the second part of the internal id split on .. .
			String ids[] = LyString.stringToList(parentId, "..");
			String fieldId = ids[1];
			Fieldinfo_cls fieldInfo_cls = SessionBehavior.getFieldInfo_cls(fieldId);
			LyObjectId tabId = fieldInfo_cls.getFieldinfo_fieldtab();
			if (tabId == null) return null;
			return (Fieldtab_cls)tabId.getLogicalObject();
		}
		else if (component instanceof LyArea) {
			LyArea area = (LyArea)component;
			if ("GBuilderTargetArea".equals(area.getId())) return null;
			else {
				return findTab(component.getParent());
			}
		}
		else if (component instanceof LyTab)
		{
			Fieldtab_cls tab = null;
			String tabId = ((LyTab)component).getId();
			if (tabId != null && tabId.trim().length()>0) {
				tab = StudioUtils.getFieldTabFromId(_session, tabId);
			}
			if (tab == null)
			{
				String tabLabel = ((LyTab)component).getLabel();
				if (tabLabel != null && tabLabel.trim().length()>0) {
					tab = StudioUtils.getFieldTabFromLabel(_session, tabLabel, SessionBehavior.getClassInfo_cls(_selectedClass));
				}
			}
			return tab;
		}
		else if (component instanceof LyForm) {
			return findTab(component.getParent());
		}
		return null;
	}

	/** Find the group which a component is linked to.
	 * @param component SeL lycomponent.
	 * @return Fieldgroup_cls to which component is linked, or null.
	 */
	public Fieldgroup_cls findGroup(LyComponent component)
	{
		// A form field maps to its field info's group. A labelled area without a title bar is
		// looked up by label in the selected class. An area with a title bar, or one whose parent
		// area is GBuilderTargetArea, yields null, and other areas, tabs and forms defer to their
		// parent.
		if (component == null) return null;
		LyFormField field = findFieldComponent(component);
		if( field != null)
		{
			String parentId = field.getInternalId();
			String ids[] = LyString.stringToList(parentId, "..");
			String fieldId = ids[1];
			Fieldinfo_cls fieldInfo_cls = SessionBehavior.getFieldInfo_cls(fieldId);
			LyObjectId groupId = fieldInfo_cls.getFieldinfo_fieldgroup();
			if (groupId != null) return (Fieldgroup_cls)groupId.getLogicalObject();
			return null;
		}
		else if (component instanceof LyArea) {
			LyArea area = (LyArea)component;
			String label = area.getLabel();
			if (label != null && area.getTitleBar() == null) {
				return StudioUtils.getFieldGroupFromLabel(_session, label, SessionBehavior.getClassInfo_cls(_selectedClass));
			}
			else if ("GBuilderTargetArea".equals(area.getParentArea().getId()) || area.getTitleBar()!=null)
				return null;
			else {
				return findGroup(component.getParent());
			}
		}
		else if (component instanceof LyTabs) {
			return findGroup(component.getParent());
		}
		else if (component instanceof LyForm) {
			return findGroup(component.getParent());
		}
		return null;
	}
	public void setSelectedClass(String selectedClass)
	{
		_selectedClass = selectedClass;
	}
	public String getSelectedClass()
	{
		return _selectedClass;
	}
	/** Set whether the preview must be refreshed
	 * @param refreshPreview */
	public void setRefreshPreview(boolean refreshPreview)
	{
		_lastChange = refreshPreview;
	}
	public boolean lastChange()
	{
		return _lastChange;
	}

	/** Reset the panel according to params
	 * @param selection
	 * @param feedbacks
	 * @param tab
	 */
	public void reset(boolean selection, boolean feedbacks, boolean tab)
	{
		// The feedbacks and the tab are cleared directly, but the selection is reset through a
		// demand.
		if( feedbacks ) {
			resetFeedbacks();
		}

		if( tab ) {
			resetSelectedTab();
		}

		if( selection ) {
			resetSelection();
		}
	}
	/** Rename the caption finishing to edit.
	 * @param text (String).
	 */
	public void renameCaption(String text)
	{
		// Nothing is sent when no caption is being edited or the text is unchanged; the demand
		// carries the form field id and the new text.
		if (_renamedCaption == null) return;
		if (_renamedCaption.getLabel().equals(text)) return;
		LyFormField formField = (LyFormField)_renamedCaption.getParent();
		LyActionDemand demand =
			new LyActionDemand(1, "_renameCaption");
		demand.setValue(formField.getId());
		demand.setAdditionalValue(text);
		_area.getViewManager().processDemand( _controller.getId(), demand );
	}

	/** Rename the caption of a form field.
	 * @param formFieldId
	 * @param text
	 */
	public void renameCaptionDemand(String formFieldId, String text)
	{
		// The id must name a form field in the area; its field info is renamed through
		// FieldInfoCustomizer with this panel's controller.
		LyFormField formField = (LyFormField) _area.getComponent(formFieldId);
		Fieldinfo_cls renamedField = FieldInfoCustomizer.getFieldinfo_cls(formField);
		FieldInfoCustomizer.rename(text, renamedField, _controller);
	}

	/** Rename the group finishing to edit.
	 * @param newName (String) New group label.
	 */
	public void renameGroup(String newName)
	{
		// _renamedGroup must be set before this call; unchanged names send no demand.
		if (_renamedGroup.getLabel().equals(newName)) return;
		LyActionDemand demand =
			new LyActionDemand(1, "_renameGroup");
		demand.setValue(_renamedGroup.getInternalId());
		demand.setAdditionalValue(newName);
		_area.getViewManager().processDemand( _controller.getId(), demand );
	}

	/** Update group label.
	 * @param groupId
	 * @param newName
	 */
	public void renameGroupDemand(String groupId, String newName)
	{
		// The group's model object comes from the field info of its first form field, so the group
		// must contain at least one form field. While the work area is marked idle, a non-blank
		// name updates the string keyed by the group name and refreshes each field, while a blank
		// name removes every field from its group. The preview reloads at the end.
		LyArea renamedGroup = (LyArea) _area.getComponent(groupId, false, true);
		Vector<LyFormField> formFields = new Vector<LyFormField>();
		getFormFields( renamedGroup, formFields );
		int size = formFields.size();
		LyFormField formField = formFields.get(0);
		Fieldinfo_cls fieldInfo_cls = FieldInfoCustomizer.getFieldinfo_cls(formField);
		LyObjectId fieldGroupId = fieldInfo_cls.getFieldinfo_fieldgroup();
		Fieldgroup_cls group = null;
		if( fieldGroupId != null) group = (Fieldgroup_cls)fieldGroupId.getLogicalObject();
		SessionBehavior sessionBehavior =
			(SessionBehavior)SessionBehavior.getCurrentSession().getSessionBehavior();
		WorkAreaController workAreaController =
			(WorkAreaController)sessionBehavior.getControllerFromActionId("GBuilderWorkPanel");
		workAreaController.setIdle(true);
		if (group != null && newName!= null && newName.trim().length()>0)
		{
			String tabKey = group.getFieldgroup_name();
			SessionBehavior.updateString(tabKey, newName, _controller.getSession(), null);
			FieldInfoCustomizer.refreshFieldGroup(group, _controller);
		}
		for (int i=0; i<size; i++)
		{
			formField = formFields.get(i);
			if (formField != null) {
				fieldInfo_cls = FieldInfoCustomizer.getFieldinfo_cls(formField);
				if (newName!= null && newName.trim().length()>0) {
					FieldInfoCustomizer.refreshGroup(fieldInfo_cls, _controller);
				}
				else {
					FieldInfoCustomizer.setFieldGroup(null, fieldInfo_cls, true);
				}
			}
		}
		workAreaController.setIdle(false);
		GBuilderPreviewCommand previewCommand = SessionBehavior.getPreviewCommand();
		previewCommand.reloadPreview();
}

	/** Rename the tab finishing to edit.
	 * @param newName (String) New tab label.
	 */
	public void renameTab(String newName)
	{
		// _renamedTab must be set before this call; unchanged names send no demand.
		if (_renamedTab.getLabel().equals(newName)) return;
		LyActionDemand demand =
			new LyActionDemand(1, "_renameTab");
		demand.setValue(_renamedTab.getId());
		demand.setAdditionalValue(newName);
		_area.getViewManager().processDemand( _controller.getId(), demand );
	}

	/** Update tab label.
	 * @param tabId
	 * @param newName
	 */
	public void renameTabDemand(String tabId, String newName)
	{
		// Follows the same steps as renameGroupDemand for a tab: the first form field supplies the
		// tab, a non-blank name updates the tab's string and refreshes the fields, and a blank one
		// clears each field's tab. newName must be non-null because it is trimmed.
		LyTab renamedTab = (LyTab) _area.getComponent(tabId);
		Vector<LyFormField> formFields = new Vector<LyFormField>();
		getFormFields( renamedTab, formFields );
		int size = formFields.size();
		LyFormField formField = formFields.get(0);
		Fieldinfo_cls fieldInfo_cls = FieldInfoCustomizer.getFieldinfo_cls(formField);
		LyObjectId fieldTab = fieldInfo_cls.getFieldinfo_fieldtab();
		Fieldtab_cls tab = null;
		if( fieldTab != null) tab = (Fieldtab_cls)fieldTab.getLogicalObject();
		SessionBehavior sessionBehavior =
			(SessionBehavior)SessionBehavior.getCurrentSession().getSessionBehavior();
		WorkAreaController workAreaController =
			(WorkAreaController)sessionBehavior.getControllerFromActionId("GBuilderWorkPanel");
		workAreaController.setIdle(true);
		if (tab != null && newName.trim().length()>0)
		{
			String tabKey = tab.getFieldtab_name();
			SessionBehavior.updateString(tabKey, newName, _controller.getSession(), null);
			FieldInfoCustomizer.refreshFieldTab(tab, _controller);
		}
		for (int i=0; i<size; i++)
		{
			formField = formFields.get(i);
			if (formField != null) {
				fieldInfo_cls = FieldInfoCustomizer.getFieldinfo_cls(formField);
				if (newName.trim().length()>0) {
					FieldInfoCustomizer.refreshTab(fieldInfo_cls, _controller);
				}
				else {
					FieldInfoCustomizer.setFieldTab(null, fieldInfo_cls, true);
				}
			}
		}
		workAreaController.setIdle(false);
		GBuilderPreviewCommand previewCommand = SessionBehavior.getPreviewCommand();
		previewCommand.reloadPreview();
	}


	/** Manage the drop drag in the preview panel
	 * @param point Drag point (x,y)
	 * @param bounds Panel bounds: [0]x, [1]y, [2]width, [3]height
	 */
	public void manageMouseDragged(int[] point, int[] bounds)
	{
		// _dragMode is reset on every event and set again by the branch that applies, so a drag
		// that matches nothing leaves it at -1, which lets the rubber band work.
		int nbSelections = _selections==null ? 0 : _selections.size();
		_dragMode = -1;
		if (_mousePressedLocation == null) return;
		// Offsets run from the press point, not from the previous event.
		int offset_x = point[0] - _mousePressedLocation[0];
		int offset_y = point[1] - _mousePressedLocation[1];
		if (nbSelections == 1)
		{
			DnDPanelSelection selection = _selections.get(0);
			switch (_selectedRectangle)
			{
				// Example: a selection at {50,40,100,30} pressed at (50,40) and dragged to (45,35)
				// gives offsets of -5 and -5 and the rectangle {45,35,105,35}, so the opposite
				// corner stays where it was.
				case DnDPanelSelection.TOP_LEFT:
				{
					selection.updateRectangles(
						selection._x + offset_x,
						selection._y + offset_y,
						selection._width - offset_x,
						selection._height - offset_y);
					_dragMode = DnDPanelInterface.RESIZE_BOTH;
					break;
				}
				case DnDPanelSelection.TOP:
				{
					selection.updateRectangles(
						selection._x,
						selection._y + offset_y,
						selection._width,
						selection._height - offset_y);
					_dragMode = DnDPanelInterface.RESIZE_HEIGHT;
					break;
				}
				case DnDPanelSelection.TOP_RIGHT:
				{
					selection.updateRectangles(
						selection._x,
						selection._y + offset_y,
						selection._width + offset_x,
						selection._height - offset_y);
					_dragMode = DnDPanelInterface.RESIZE_BOTH;
					break;
				}
				case DnDPanelSelection.RIGHT:
				{
					selection.updateRectangles(
						selection._x,
						selection._y,
						selection._width + offset_x,
						selection._height);
					_dragMode = DnDPanelInterface.RESIZE_WIDTH;
					break;
				}
				case DnDPanelSelection.BOTTOM_RIGHT:
				{
					selection.updateRectangles(
						selection._x,
						selection._y,
						selection._width + offset_x,
						selection._height + offset_y);
					_dragMode = DnDPanelInterface.RESIZE_BOTH;
					break;
				}
				case DnDPanelSelection.BOTTOM:
				{
					selection.updateRectangles(
						selection._x,
						selection._y,
						selection._width,
						selection._height + offset_y);
					_dragMode = DnDPanelInterface.RESIZE_HEIGHT;
					break;
				}
				case DnDPanelSelection.BOTTOM_LEFT:
				{
					selection.updateRectangles(
						selection._x + offset_x,
						selection._y,
						selection._width - offset_x,
						selection._height + offset_y);
					_dragMode = DnDPanelInterface.RESIZE_BOTH;
					break;
				}
				case DnDPanelSelection.LEFT:
				{
					selection.updateRectangles(
						selection._x + offset_x,
						selection._y,
						selection._width - offset_x,
						selection._height);
					_dragMode = DnDPanelInterface.RESIZE_WIDTH;
					break;
				}
				case DnDPanelSelection.GLOBAL:
				{
					// A single-selection move also computes the full drop feedback, including the
					// caption and alignment cases.
					updateDropFeedBack(point, bounds, false);
					selection.updateRectangles(
						selection._x + offset_x,
						selection._y + offset_y,
						selection._width,
						selection._height);
					_dragMode = DnDPanelInterface.DRAG;
					break;
				}
			}
		}
		else if (nbSelections > 1)
		{
			// Several selections move only through the GLOBAL handle and get container feedback
			// only.
			if (_selectedRectangle == DnDPanelSelection.GLOBAL)
			{
				int newX, newY;
				DnDPanelSelection selection = null;
				updateOnlyfeedbackRect(point);
				for (int i=0; i<nbSelections; i++)
				{
					selection = _selections.get(i);
					newX = selection._x + offset_x;
					newY = selection._y + offset_y;
					selection.updateRectangles(
						newX,
						newY,
						selection._width,
						selection._height);
					_dragMode = DnDPanelInterface.DRAG;
				}
			}
		}
		if (_rubberSelection)
		{
			if (_dragMode == -1 && _selectedClass != null)
			{
				// The first rubber drag anchors at the point with zero size. Later events span
				// from the anchor. Example: anchor (100,100) and point (60,130) give
				// {60,100,40,30}.
				if (_rubberRectangle == null)
				{
					_rubberRectangleInitPoint = point;
					int rectangle[] = new int[4];
					rectangle[0] = _rubberRectangleInitPoint[0];
					rectangle[1] = _rubberRectangleInitPoint[1];
					_rubberRectangle = rectangle;
				}
				else
				{
					int oldX = _rubberRectangle[0];
					int oldY = _rubberRectangle[1];
					int oldWidth = _rubberRectangle[2];
					int oldHeight = _rubberRectangle[3];
					int newX = oldX;
					int newY = oldY;
					int newWidth = oldWidth;
					int newHeight = oldHeight;
					int eventX = point[0];
					int eventY = point[1];
					newX = Math.min(eventX, _rubberRectangleInitPoint[0]);
					newY = Math.min(eventY, _rubberRectangleInitPoint[1]);
					newWidth = Math.abs(_rubberRectangleInitPoint[0] - eventX);
					newHeight = Math.abs(_rubberRectangleInitPoint[1] - eventY);
					_rubberRectangle[0] = newX;
					_rubberRectangle[1] = newY;
					_rubberRectangle[2] = newWidth;
					_rubberRectangle[3] = newHeight;
				}
			}
		}
	}

	/** Manage the drop in the preview panel
	 * @param point Drag point (x,y)
	 * @param bounds Panel bounds: [0]x, [1]y, [2]width, [3]height
	 * @param controlPressed Is CTRL pressed
	 * @param classe the created class
	 */
	public void manageMouseReleased(
		int[] point,
		int[] bounds,
		boolean controlPressed,
		Class<?> classe) {
		// A drag ends by applying the move or resize, then replacing the selection vector with an
		// empty one.
		if( _dragMode != -1)
		{
			switch( _dragMode)
			{
				case DnDPanelInterface.DRAG:
					// One selection follows the flags set while dragging. The under-caption and
					// next-to-caption flags are checked first, then alignment, then a plain move
					// that tells whether the field was last on its line.
					if (_selections != null && !_selections.isEmpty() && _selections.size() == 1)
					{
						DnDPanelSelection modifiedSelection = _selections.get(0);
						if( _itemUnderCaption)
						{
							moveItemUnderCaption(modifiedSelection);
						}
						else if( _itemNextToCaption)
						{
							moveItemNextToCaption(modifiedSelection);
						}
						else if( _alignFieldToField)
						{
							boolean wasLast = false;
							if (modifiedSelection.isLastOnLine())
							{
								wasLast = true;
							}
							else
							{
								wasLast = false;
							}
							changeFieldPosition( point, modifiedSelection, wasLast, true);
						}
						else if (modifiedSelection.isLastOnLine())
						{
							changeFieldPosition( point, modifiedSelection, true, false);
						}
						else
						{
							changeFieldPosition( point, modifiedSelection, false, false);
						}
					}
					else if (_selections != null && !_selections.isEmpty())
					{
						changeSelectionPosition(point);
					}
				break;
				default:
					// Every mode other than DRAG is a resize of the first selection.
					if (_selections != null)
					{
						DnDPanelSelection modifiedSelection = _selections.get(0);
						resizeField(modifiedSelection);
					}
				break;
			}
			_selections = new Vector<DnDPanelSelection>();
		}
		else if (_selections != null && _selections.size()>1)
		{
			// A plain click inside a multi-selection with no rubber band collapses the selection
			// to the clicked field.
			if (_rubberRectangle == null && !controlPressed)
			{
				LyComponent component = _area.getComponentAt(point, 0, 0);
				LyComponent fieldComponent = findItemOrCaption(component);
				if (fieldComponent != null && !(fieldComponent instanceof LyToolBar) && !(fieldComponent instanceof LyTip) && fieldComponent.getParent().getInternalId().indexOf(_selectedClass)>=0)
				{
					Object[] args = new Object[] {fieldComponent, _area, this, Boolean.FALSE};
					DnDPanelSelection newSelection = createDnDPanelSelection(classe, args);
					addToSelection( newSelection, true, true);
				}
			}
		}
		// A rubber band replaces the selection with the fields it covers, using the panel width
		// and height as the clipping limits.
		if (_rubberRectangle != null)
		{
			resetSelection();
			selectRubber(bounds[2], bounds[3], classe);
		}
		// Clears all per-gesture state, so the next press starts fresh.
		updateContextualElements();
		_selectedRectangle = DnDPanelSelection.NONE;
		_dragMode = -1;
		setMousePressedLocation(null);
		resetFeedbacks();
	}
	/** Manage the mouse pressed event
	 * @param point P (x,y)
	 * @param rightButton Is the right button pressed
	 * @param controlPressed Is CTRL pressed
	 * @param classe the created class
	 */
	public void manageMousePressed(int[] point, boolean rightButton, boolean controlPressed, Class<?> classe)
	{
		if (_area == null)
			return;
		// With CTRL held no handle test runs, so a CTRL press never starts a resize.
		if (!controlPressed) {
			updateSelectedRectangle(point);
		}
		setMousePressedLocation(point);
		LyComponent component = _area.getComponentAt(point, 0, 0);
		if( getSelectedRectangle() == -1)
		{
			LyComponent fieldComponent = findItemOrCaption(component);
			// A field of the selected class is added. A left click with CTRL extends the selection
			// and toggles the field; any other click replaces the selection.
			if (fieldComponent != null && !(fieldComponent instanceof LyToolBar) && !(fieldComponent instanceof LyTip) && fieldComponent.getParent().getInternalId().indexOf(_selectedClass)>=0)
			{
				Object[] args = new Object[] {fieldComponent, _area, this, Boolean.FALSE};
				DnDPanelSelection newSelection = createDnDPanelSelection(classe, args);
				boolean multipleSelection = controlPressed && !rightButton;
				 addToSelection( newSelection, true, !multipleSelection);
			}
			else if (controlPressed && !rightButton && !(component instanceof LyTab)) {
				// CTRL on a container that is not a tab selects all of its fields.
				selectComponent(component, 0, false, controlPressed, classe);
			}
			else if (component instanceof LyArea && ((LyArea)component).getLabel()!=null && !rightButton)
			{
				// A left click on a labelled area selects the group's fields with keepGroup true.
				selectComponent(component, 0, true, controlPressed, classe);
			}
			else {
				// Any other press starts a rubber band and clears the selection.
				setRubberSelection(true);
				resetSelection();
			}
			updateContextualElements();
		}
		// A right click on a title bar writes the debug dump.
		if (rightButton && component instanceof LyTitleBar) {
			dumpArea();
		}
	}
	/** Check if the mouse is inside the panel
	 *@param panelBounds [x, y, width, height]
	 *@return Is the mouse in ?
	 */
	public boolean gotMouseInside( double panelBounds[])
	{
		// Compares the screen pointer position with the bounds, edges included, so panelBounds
		// must be in screen coordinates as {x, y, width, height}.
		PointerInfo mouseInfo = MouseInfo.getPointerInfo();
		Point mouseLocation = mouseInfo.getLocation();
		double panelX = panelBounds[0];
		double panelY = panelBounds[1];
		double panelSizeY = panelBounds[3];
		double panelSizeX = panelBounds[2];
		double pointX = mouseLocation.getX();
		double pointY = mouseLocation.getY();
		if (pointX >= panelX && pointX <= panelX + panelSizeX)
		{
			if (pointY >= panelY && pointY <=  panelY + panelSizeY)
			{
				return true;
			}
		}
		return false;
	}

	/** Create a selection instance of the given class at runtime
	 * @param classe Selection class, DnDPanelSelection if null
	 * @param arguments Objects array to give to the class constructor
	 * @return Created selection, or null on failure
	 */
	public DnDPanelSelection createDnDPanelSelection(Class<?> classe, Object[] arguments)
	{
		// The class must have a public constructor taking (LyComponent, LyArea, DnDPanel,
		// boolean); a Boolean argument fills the primitive parameter by unboxing. Any reflection
		// failure prints its stack trace and returns null.
		Object object = null;
		if (classe == null)
			classe = DnDPanelSelection.class;
		try
		{
			Class<?> [] selectionArgsClass = new Class[] { LyComponent.class, LyArea.class, DnDPanel.class, boolean.class };
			Constructor<?> selectionConstructor = classe.getConstructor(selectionArgsClass);
			object = selectionConstructor.newInstance(arguments);
		}
		catch (SecurityException e1)
		{
			e1.printStackTrace();
		}
		catch (NoSuchMethodException e1)
		{
			e1.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		return (DnDPanelSelection)object;
	}

	/** Create a string that contains componentInternalId and groupKeeping action
	 * @param selection Selection to serialize
	 * @return the string
	 */
	public String createDnDPanelSelectionString( DnDPanelSelection selection )
	{
		// Produces the internal id, then '*', then true or false. The reverse splits on '*', so
		// the id is read back from the first part.
		return selection.getComponent().getInternalId()+'*'+selection.keepGroup();
	}

	/** Create and return a newly created selection according to selectionString
	 * @param selectionString Serialized selection
	 * @return the selection
	 */
	public DnDPanelSelection createDnDPanelSelection(String selectionString)
	{
		// Returns null when the id no longer names a component in the area. The keep-group part is
		// read with Boolean.valueOf, and _panelSelectionClass chooses the class.
		String result[] = LyString.stringToList(selectionString, '*');
		LyComponent component = _area.getComponent( result[0], false, true );
		if (component == null) return null;
		Object[] args = new Object[] {component, _area, this, Boolean.valueOf(result[1])};
		DnDPanelSelection newSelection = createDnDPanelSelection(_panelSelectionClass, args);
		return newSelection;
	}

	/**
	 * Sorts the given vector in place by ascending field index when constructed, and
	 * getSortedVector returns that same vector. Selections with equal indices, such as a caption
	 * and item of one field, keep no fixed order.
	 */
	public class QuickSort
	{
		Vector<DnDPanelSelection> _selections;
		public QuickSort(Vector<DnDPanelSelection> selections)
		{
			_selections = selections;
			int longueur = _selections.size();
			quickSort(_selections, 0, longueur-1);
		}

		/**
		 * Takes the first element as pivot and moves every element whose index is at most the
		 * pivot's to the left part. Example: indices [4,7,2,4] become [4,2,4,7] and the call
		 * returns 2.
		 */
		private int partition(Vector<DnDPanelSelection> selections, int deb, int fin)
		{
			int compt = deb;
			DnDPanelSelection pivot = selections.get(deb);
			for (int i = deb+1; i <= fin; i++)
			{
				if( greaterThanOrEqual(pivot, selections.get(i)))
				{
					compt++;
					swap(selections, compt, i);
				}
			}
			// The pivot is swapped into its final place between the two parts.
			swap(selections, deb, compt);
			return compt;
		}

		private void quickSort(Vector<DnDPanelSelection> selections, int deb, int fin)
		{
			// Ranges of zero or one element stop the recursion.
			if (deb<fin)
			{
				int positionPivot = partition(selections,deb,fin);
				quickSort(selections, deb, positionPivot-1);
				quickSort(selections, positionPivot+1, fin);
			}
		}

		protected void swap(Vector<DnDPanelSelection> selectionList, int compt, int i)
		{
			DnDPanelSelection tmp1 = selectionList.get(compt);
			DnDPanelSelection tmp2 = selectionList.get(i);
			selectionList.set(compt, tmp2);
			selectionList.set(i, tmp1);
		}

		/** A comparison method
		 * @param selection First element
		 * @param pivot Second element
		 * @return returns true if the field index of selection >= the field index of pivot*/
		protected boolean greaterThanOrEqual(DnDPanelSelection selection, DnDPanelSelection pivot)
		{
			// partition calls this with the pivot first, so there it asks whether the pivot's
			// index is at least the element's.
			int index1 = selection.getFieldInfo_cls().getFieldinfo_index();
			int index2 = pivot.getFieldInfo_cls().getFieldinfo_index();
			if (index1>=index2)
			{
				return true;
			}
			return false;
		}
		public Vector<DnDPanelSelection> getSortedVector(){
			return _selections;
		}
	}
}
