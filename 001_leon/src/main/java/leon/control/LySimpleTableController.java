package leon.control;

import java.util.BitSet;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.app.behaviorinterface.LyActionBehaviorInterface;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LyPanelBehaviorInterface;
import leon.app.behaviorinterface.LyTableBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LySimpleTableBuilder;
import leon.control.builder.LyTableBuilder;
import leon.data.LyAdvancedWorkSpaceEvent;
import leon.data.LyAdvancedWorkSpaceListener;
import leon.data.LyClassWorkSpace;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyPageWorkSpace;
import leon.data.LySimpleObjectList;
import leon.data.LySubWorkSpace;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterRelation;
import leon.info.LyGetClassInfoInterface;
import leon.info.LyInfo;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyJoinFilter;
import leon.info.LyNumberFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.LyPreference;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.daemon.LyArrayDaemon;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyCell;
import leon.view.LyChoice;
import leon.view.LyChoiceBase;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyFrame;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyItem;
import leon.view.LyMenuBar;
import leon.view.LyMessages;
import leon.view.LyNumber;
import leon.view.LyOption;
import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.LyPopupMenuBase;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.LyViewComponent;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDragDropDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LySelectionDemand;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.getinterface.LyPrintListenerInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetPrintModeInterface;
import leon.view.setinterface.LySetTableInterface;

/**
 * Simple Table Controller for the object instances of a same class.
 * 
 */
public abstract class LySimpleTableController extends LyPanelController implements Runnable, LyAdvancedWorkSpaceListener, LyPrintListenerInterface, LyFindInterface, LyFilterEndInterface, LyGetClassInfoInterface, LySortEndInterface, LyFastFilterEndInterface,
		LySetPrintModeInterface, LyQuestionAnswerInterface {
	/** Version */
	public static final String __VERSION = "$Id: LySimpleTableController.java 41549 2012-11-16 13:32:03Z jdoe $";
	/** Demand : previous page. */
	public static final String DEMAND_PREVIOUS_PAGE = "_previousPage".intern();
	/** Demand : next page. */
	public static final String DEMAND_NEXT_PAGE = "_nextPage".intern();
	/** Demand : fix column. */
	public static final String DEMAND_FIX_COLUMN = "_fixColumn_".intern();
	/** Demand : no fixed column. */
	public static final String DEMAND_UNFIX_COLUMN = "_unfixColumn".intern();
	/** Demand : reverse the list. */
	public static final String DEMAND_REVERSE = "_reverseList".intern();
	/** Demand begin : sort by the field whose id is indicated. */
	public static final String DEMAND_SORT_BY = "_sortBy_".intern();
	/** Demand begin : extend the sort with the field whose id is indicated. */
	public static final String DEMAND_SORT_EXTEND = "_sortExtend_".intern();
	/** Demand begin : invert the sort of the field whose id is indicated. */
	public static final String DEMAND_SORT_REVERSE = "_sortReverse_".intern();
	/** Demand begin : restore the default sort. */
	public static final String DEMAND_SORT_DEFAULT = "_sortDefault_".intern();
	/** Demand : sort by the status field(s). */
	public static final String DEMAND_STATUS_SORT = "_statusSort_".intern();
	/** Demand : reverse the previous sort by status field(s). */
	public static final String DEMAND_INVERT_STATUS_SORT = "_invertStatusSort_".intern();
	/** Demand begin : group by the field whose id is indicated. */
	public static final String DEMAND_GROUP_BY = "_groupBy_".intern();
	/** Message : displays the number of objects. */
	public static final String MESSAGE_OBJECTS_COUNT = "_objectsCount".intern();
	/** Demand : print. */
	public static final String DEMAND_PRINT_TABLE = "_printTable".intern();
	/** Demand : request a sub tool action in the action tool bar. */
	public static final String DEMAND_SUB_TOOL_ACTION = "_subToolBarAction".intern();
	/** Demand : choose columns. */
	public static final String DEMAND_CHOOSE_COLUMNS = "_chooseColumns".intern();
	/** Demand : sort wizard. */
	public static final String DEMAND_SORT_WIZARD = "_sortWizard".intern();
	/** Sort wizard direction. */
	protected static final String DEMAND_SORT_WIZARD_DIRECTION = "_sortWizardDirection".intern();
	/** Sort wizard decreasing direction. */
	protected static final String DEMAND_SORT_WIZARD_DIR_DECREASING = "sortWizardDirDecreasing".intern();
	/** Sort wizard increasing direction. */
	protected static final String DEMAND_SORT_WIZARD_DIR_INCREASING = "sortWizardDirIncreasing".intern();
	/** Predefined demand : row tool. */
	public static final String DEMAND_ROW_TOOL = "rowTool".intern();
	/** Demand : copy cell content. */
	public static final String DEMAND_COPY_CELL_CONTENT = "_copyCellContent".intern();

	/** Prefix for the identifiers of the LyRow containing a group by section. */
	public static final String SECTION_ROW_PREFIX = "SECTION_ROW_PREFIX".intern();
	/** Prefix for the identifiers of the LyRow containing group by footers. */
	public static final String FOOTER_ROW_PREFIX = "FOOTER_ROW_PREFIX".intern();
	/** Suffix for the identifiers of LyCell corresponding to empty cells. */
	public static final String EMPTY_CELL = "_emptyCell".intern();

	/** Demand : list / table. */
	public static final String DEMAND_LIST_DISPLAY = "_demandListDisplay".intern();
	/** Prefix for Id Display List Cells. */
	protected static final String DISPLAY_LIST_PREFIX = "_displayList_".intern();
	// =====
	// Instance variables
	// =====
	/** Class of the instances displayed in the table. */
	protected LyClassInfo _classInfo;
	/** Initial work space. */
	protected LyWorkSpace _initialWorkSpace;
	/** Current work space (whose filter may differ from the initial filter). */
	protected LyWorkSpace _workSpace;
	/** Marks of field infos automatically displayed in the table. */
	protected BitSet _fieldMarks;
	/** Marks of status field infos automatically displayed in the table. */
	protected BitSet _statusFieldMarks;
	/** Class filter. This filter is always applied to the objects contained in the table. It depends on the class info. */
	protected LyFilter _classFilter;
	/** Fast filter value. */
	protected String _fastFilterValue;
	/** Field used for the last fast filter. */
	protected LyFieldInfo _fastFilterFieldInfo;
	/** Whether the fast filter is extended. */
	protected boolean _fastFilterExtend;
	/** Field used for the last fast filter. */
	protected LyFieldInfo _lastFastFilterFieldInfo;
	/** Sort applied to the objects contained in the table. */
	protected LySort _sort;
	/** Current status sort. */
	protected int _currentStatusSort;
	/** Index of the fixed column. */
	protected int _fixedColumn;
	/** Fields displayed in the columns of the table. */
	protected LyInfoList<LyFieldInfo> _fields;
	/** Depends field infos. */
	protected LyInfoList<LyFieldInfo> _dependsFields;
	/** Strings. */
	protected Hashtable<String, String> _strings;
	/** Behavior interface. */
	protected LyTableBehaviorInterface _tableBehaviorInterface;
	/** Current page. */
	protected int _currentPage;
	/** Maximum number of rows per page. */
	protected int _maxRowCount;
	/** Environment for the row tools. */
	protected LyEnvironment _rowToolEnvironment;
	/** Open filter if empty. */
	protected boolean _openFilterIfEmpty;
	/** Is the display real time linked. */
	protected boolean _dynamic;
	/** Is the table in the printing mode. */
	protected boolean _printMode;
	/** Last rows that has been closed. */
	protected Vector<String> _closedRows;
	/** Fop mode. */
	protected boolean _fopMode;

	/** Need for information about the specific notification : selection update only. */
	private boolean _keepSelection = false;

	/** Indicates whether the table is displayed or not as a list. */
	protected boolean _displayList = false;
	/** Indicates whether a toggle button can be used to switch from table to list display. */
	protected boolean _displayListToggleButton = false;
	/** Indicates whether to display the field labels in List Display. */
	protected boolean _displayListShowFieldLabels = true;
	/** Column Sizes (persistent value). */
	protected String _columnSizes;
	/** Old index of the group by field, before grouping by it. */
	protected int _groupByFieldOldIndex;

	// =====
	// Constructor
	// =====
	/**
	 * Constructor.
	 * 
	 * @param session
	 *            session
	 * @param parent
	 *            parent
	 * @param action
	 *            action
	 * @param classInfo
	 *            class info
	 * @param context
	 *            context
	 */
	public LySimpleTableController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList context) {
		super(session, parent, action, context);
		_classInfo = classInfo;
		init();
	}

	// =====
	// Methods
	// =====

	/**
	 * Returns the behavior interface class.
	 * 
	 * @return behavior interface class
	 */
	@Override
	public Class<?> getBehaviorInterface() {
		return LyTableBehaviorInterface.class;
	}

	/**
	 * Sets the marked fields.
	 * 
	 * @param marks
	 *            marks
	 */
	public void setFieldMarks(BitSet marks) {
		_fieldMarks = marks;
	}

	/**
	 * Returns the marks.
	 * 
	 * @return marks
	 */
	public BitSet getFieldMarks() {
		return _fieldMarks;
	}

	/**
	 * Initializes controller.
	 */
	protected void init() {

		// Class info
		if (_classInfo == null) {
			_classInfo = (LyClassInfo)getParameter("_classInfo");
		} else {
			LyClassInfo classInfo = (LyClassInfo)getParameter("_classInfo", true);
			if (classInfo != null)
				_classInfo = classInfo;
		}

		// Filters
		_classFilter = (LyFilter)getParameter("_classFilter");
		_filter = (LyFilter)getParameter("_filter");
		_fastFilterValue = null;
		_fastFilterFieldInfo = null;
		_fastFilterExtend = false;
		_lastFastFilterFieldInfo = null;
		_filterActive = _filter != null;
		// Field marks
		_fieldMarks = getParameterMarks("_fieldMarks", LyBitSet.Type.F_MARKS);
		// Status Field marks
		_statusFieldMarks = getParameterMarks("_statusFieldMarks", LyBitSet.Type.F_MARKS);
		if (_statusFieldMarks != null && _statusFieldMarks.isEmpty()) {
			_statusFieldMarks = null;
		}

		// Fields
		_fields = null;

		// Current Status sort
		_currentStatusSort = 0;

		// Refresh Time
		_refreshTime = -1L;

		// Fix column
		_fixedColumn = -1;

		// Strings
		_strings = new Hashtable<String, String>();

		// Paging
		_currentPage = 0;
		_maxRowCount = -1;

		// Behavior
		_tableBehaviorInterface = (LyTableBehaviorInterface)getBehavior();

		// Depends Fields
		_dependsFields = _tableBehaviorInterface.getDependsFieldInfos(this, _action);

		// Open Filter if Empty
		_openFilterIfEmpty = false;

		// Real time
		_dynamic = true;

		// Print mode
		_printMode = false;
		_closedRows = null;

		// Columns sizes
		_columnSizes = null;

		// Index of the group by field, before grouping by it
		_groupByFieldOldIndex = -1;

		// Open Filter if Empty
		String openFilter = (String)getParameter("_openFilter", true);
		if (openFilter != null && openFilter.equalsIgnoreCase("IF_EMPTY"))
			_openFilterIfEmpty = true;

		// Real time
		String dynamicValue = (String)getParameter("_dynamic", true);
		if (dynamicValue != null && dynamicValue.equalsIgnoreCase("false"))
			_dynamic = false;

		// Display as list pref get
		String display = (String)getParameter("_displayList", true);
		// List-only mode
		if (getViewManager().hasProperty("MOBILEONLY")) {
			display = "LIST";
		}
		if (display != null) {
			// Should we display field labels in List Display
			String showFields = (String)getParameter("_displayListShowFieldLabels", true);
			if ("false".equalsIgnoreCase(showFields)) {
				_displayListShowFieldLabels = false;
			}
			if ("LIST".equalsIgnoreCase(display)) {
				_displayList = true;
				_displayListToggleButton = false;
			} else if ("CHOOSE".equalsIgnoreCase(display)) {
				_displayList = false;
				_displayListToggleButton = true;
			} else {
				_displayList = false;
				_displayListToggleButton = false;
			}
		}

		initPreference();
	}

	/**
	 * Resets the controller.
	 * 
	 * @param full
	 *            if true, a full reset must be performed.
	 */
	@Override
	public void reset(boolean full) {

		// Ignore if freed
		if (isIdle())
			return;

		LyTable table = getTableComponent();
		boolean wasIdle = table.isIdle();
		table.setIdle(true);

		if (full) {
			// Preferences menu
			updatePreferencesMenu();
		}

		// Update Content
		updateContent();

		// Selections
		updateSelections();

		// Context Client
		updateContextClient();

		// Tools
		updateTools();

		// Headers
		updateHeaders();

		// Footers
		updateFooters();

		// Update Messages
		updateMessages();

		// Sort
		updateSortMenu();

		// Group by
		updateGroupByMenu();

		// Filter
		updateFilterMenu();

		// Title bar
		updateTitleBar();

		// Keep selection
		_keepSelection = false;

		// Date of Last Update
		setLastModified(new Date().getTime());

		// Update behavior interface
		LyBehaviorInterface behavior = getBehavior();
		if (behavior instanceof LyActionBehaviorInterface) {
			((LyActionBehaviorInterface)behavior).reset(this, full);
		}
		table.setIdle(wasIdle);
	}

	/**
	 * Updates the menu bar.
	 */
	@Override
	protected void updateMenuBar() {
		if (_workSpace != null) { // Update menu
			// Sort
			updateSortMenu();
			// Group by
			updateGroupByMenu();
			// Filter
			updateFilterMenu();
			// Preferences menu
			updatePreferencesMenu();
		}
		super.updateMenuBar();
	}

	/**
	 * Frees the controller's data.
	 */
	protected void freeData() {
		if (_workSpace != null) {
			try {
				_workSpace.free(this);
			} catch (Exception e) {
				getEnvironment().writeException(e);
			}
			_workSpace = null;
		}
		_initialWorkSpace = null;
		_selections = null;
	}

	/**
	 * Frees the controller.
	 * 
	 * @param controller
	 *            controller that asked to free
	 */
	@Override
	public void free(LyController controller) {
		if (_parent != controller)
			return;

		// Free the row tools environment
		if (_rowToolEnvironment != null) {
			_rowToolEnvironment.free();
			_rowToolEnvironment = null;
		}
		freeData();
		_strings = null;
		_fields = null;
		super.free(controller);
	}

	/**
	 * Clears the view cache and frees the controller's data.
	 */
	@Override
	public void clearViewCache() {
		super.clearViewCache();
		freeData();
	}

	/**
	 * Selecting object in the view. Selects or unselects objects.
	 * 
	 * @param demand
	 *            user demand
	 */
	@Override
	public void selectionDemand(LySelectionDemand demand) {
		int selectionType = demand.getType();

		// No work space.
		if (_workSpace == null)
			return;
		// Get old selection
		LyObjectList oldSelection = getSelection();
		// Selection demand
		if (selectionType == 103) {
			selectObjects(null, true);
		} else if (selectionType == 104) {
			selectObjects(null, false);
		} else {
			// Selection demand

			// Selection size
			int n = demand.getSelectionSize();

			// Nothing selected
			if (n == 0) {
				selectObjects(null, false);
			} else {

				LySimpleObjectList selections = null;
				for (int i = 0; i < n; i++) {

					// Object id
					String key = demand.getSelectionId(i);
					// No id to select;
					if (key == null)
						continue;

					// Object ids that contain the prefix :
					// SECTION_ROW_PREFIX or FOOTER_ROW_PREFIX match
					// the row of a group by section : the operation is
					// ignored.
					if (key.startsWith(SECTION_ROW_PREFIX) || key.startsWith(FOOTER_ROW_PREFIX)) {
						selectObjects(null, false);
						return;
					}

					// Object id
					LyObjectId oid = getObjectId(key);
					// Object
					LyObject object = _workSpace.getObject(oid);
					if (object != null) {
						if (selections == null) {
							selections = new LySimpleObjectList();
							selections.setSorted(false);
						}
						selections.addObject(object);
					} else {
						showObjectNotInViewError(oid.getFullString());
					}
				}
				// Apply selection
				if (selections != null)
					selectObjects(selections, true);
			}// n=0

			// Light popup menu on selection (LY_DISPLAY_LIGHT_TOOLBAR_ON_SELECTION)
			LyEnvironment environment = getEnvironment();
			if (environment.testResource("LY_DISPLAY_LIGHT_TOOLBAR_ON_SELECTION") && getSelection() != null) {
				if (!getSelection().equals(oldSelection) || !getViewManager().hasProperty("WEB_MANAGER")) {
					if (demand.getAttribute("x") != null && demand.getAttribute("y") != null) {
						// Default Class Info : look for a specific class info
						// to be used to build the popup menu
						LyClassInfo classInfo = getClassInfo();
						// Try to find a better! classinfo; with a specific
						// behavior for this
						if (classInfo.isAbstract()) {
							LyObjectList selection = getSelection();
							LyObject selectedObject = null;
							if (selection != null && selection.getSize() == 1) {
								selectedObject = selection.getObject(0);
								classInfo = selectedObject.getClassInfo();
							}
						}
						String xref = environment.getString("LY_ITEM_XREF");
						String groupActions = environment.getResource("LY_GROUP_ACTIONS_BY_IMAGE");
						environment.putString("LY_ITEM_XREF", "");
						environment.putResource("LY_GROUP_ACTIONS_BY_IMAGE", "false");
						// Menu demand
						LyMenuDemand menuDemand = new LyMenuDemand(201, demand.getSource());
						// Popup menu
						LyPopupMenu popupMenu = super.buildPopupMenu(menuDemand, classInfo, true);
						environment.putString("LY_ITEM_XREF", xref);
						environment.putResource("LY_GROUP_ACTIONS_BY_IMAGE", groupActions);
						// Complete popup menu if selected item is panel
						LyBehaviorInterface behavior = getBehavior();
						if (behavior instanceof LyPanelBehaviorInterface) {
							((LyPanelBehaviorInterface)behavior).completePopupMenu(this, popupMenu);
						}
						// Display it if objects.
						String posX = demand.getAttribute("x").toString();
						String posY = demand.getAttribute("y").toString();
						popupMenu.setStyle(LyPopupMenuBase.Style.LIGHT);
						popupMenu.setX(LyTools.intFromString(posX) + 5);
						popupMenu.setY(LyTools.intFromString(posY) + 3);
						LyTable table = getTableComponent();
						if (table != null) {
							popupMenu.setController(getId());
							popupMenu.setEnvironment(table.getEnvironment());
							table.setPopupMenu(popupMenu);
						}
					} // demand attributes
				}
			}// no light menu
		}// !SELECT/UNSELECT ALL
	}// selectionDemand

	/**
	 * Displays error in case of object not in view.
	 * 
	 * @param id
	 *            object id
	 */
	protected void showObjectNotInViewError(String id) {
		// Show error
		LyEnvironment env = getEnvironment();
		String message = env.getMessage("LY_ER_OBJECT_NOT_IN_VIEW", id);
		showError(message);
		reset(false);
	}

	/**
	 * Reacts to action demand that follow a special event. The LyActionDemand.getType method returns the demand type.
	 * <ul>
	 * <li>1 : default action (double-click) and named demands.</li>
	 * <li>4 : sorts by the column whose index is returned by LyActionDemand.getIndex.</li>
	 * <li>5 : extends the sort with the column whose index is returned by LyActionDemand.getIndex.</li>
	 * <li>6 : edition</li>
	 * <li>9 : deletion of the selected objects</li>
	 * <li>10 : consultation</li>
	 * <li>11 : creation</li>
	 * <li>2 : view limit change</li>
	 * <li>52 : opens or closes a collapsible row</li>
	 * </ul>
	 * 
	 * @param demand
	 *            action demand
	 */
	@Override
	public void actionDemand(LyActionDemand demand) {
		String source = demand.getSource();
		if (demand.getType() == 1) {
			String[] parameters = LyString.stringToList(source, "::");
			if (parameters == null || parameters.length == 0 || parameters[0] == null)
				return;
			String id = parameters[0].intern();
			String key = demand.getValue();
			if (id.equals(getId() + "_table") || id.equals("_table") && key != null && key.indexOf("_toolBar") < 0) {
				if (key != null && key.endsWith(EMPTY_CELL)) {
					key = key.substring(0, key.indexOf(EMPTY_CELL));
				}
				// Object id
				LyObjectId oid = key == null || key.trim().length() == 0 ? null : getObjectId(key);
				// Object
				LyObject object = oid == null ? null : _workSpace.getObject(oid);
				if (object != null)
					invokeDefaultAction(object);
				else if (oid != null)
					showObjectNotInViewError(oid.getFullString());
				return;
			} else if (id.equals(getId() + "_selectFile" + DEMAND_DELETE_OBJECTINFOS)) {
				deleteObjectInfos(parameters[1]);
			} else if (id == FAST_FILTER) {
				if (enableFastFilter()) {
					String fieldId = parameters[1].intern();
					LyClassInfo classInfo = getClassInfo();
					LyFieldInfo fieldInfo = classInfo.getFieldInfo(fieldId);
					// Filter
					buildFastFilter(fieldInfo, -1, -1, false);
				}
				return;
			} else if (id == DEMAND_REVERSE) {
				reverseSort();
			} else if (id == DEMAND_CHOOSE_COLUMNS) {
				chooseColumns();
			} else if (id == DEMAND_UNFIX_COLUMN) {
				fixColumn(-1);
			} else if (id == DEMAND_FIX_COLUMN) {
				int column = LyTools.intFromString(parameters[1]);
				fixColumn(column);
			} else if (id == DEMAND_SORT_WIZARD) {
				sortWizard();
			} else if (id == DEMAND_SORT_BY) {
				LyFieldInfo fieldInfo = _classInfo.getFieldInfo(parameters[1]);
				LySortCriterion defaultCriterion = getDefaultCriterion(fieldInfo);
				LySort sort = new LySort();
				if (defaultCriterion == null) {
					sort.addCriterion(fieldInfo, true);
				} else {
					sort.addCriterion(defaultCriterion);
				}
				setSort(sort);
			} else if (id == DEMAND_SORT_EXTEND) {
				LyFieldInfo fieldInfo = _classInfo.getFieldInfo(parameters[1]);
				LySort sort = getSort();
				if (sort != null) {
					LySortCriterion criterion = sort.getCriterion(fieldInfo);
					if (criterion == null) {
						LySortCriterion defaultCriterion = getDefaultCriterion(fieldInfo);
						if (defaultCriterion == null) {
							sort.addCriterion(fieldInfo, true);
						} else {
							sort.addCriterion(defaultCriterion);
						}
						setSort(sort);
					}
				}
			} else if (id == DEMAND_SORT_REVERSE) {
				LyFieldInfo fieldInfo = _classInfo.getFieldInfo(parameters[1]);
				LySort sort = getSort();
				if (sort != null) {
					LySortCriterion criterion = sort.getCriterion(fieldInfo);
					if (criterion != null) {
						criterion.setIncreasing(!criterion.isIncreasing());
						setSort(sort);
					}
				}
			} else if (id == DEMAND_SORT_DEFAULT) {
				setSort(getDefaultSort());
			} else if (id == DEMAND_STATUS_SORT) {
				setStatusSort(false);
			} else if (id == DEMAND_INVERT_STATUS_SORT) {
				setStatusSort(true);
			} else if (id == DEMAND_GROUP_BY) {
				LyFieldInfo fieldInfo = _classInfo.getFieldInfo(parameters[1]);
				groupBy(fieldInfo);
			} else if (id == LyTableController.DEMAND_NEXT_PAGE) {
				loadPage(true);
				// Displays the table
				LyTable table = getTableComponent();
				table.setVisible(true);
			} else if (id == LyTableController.DEMAND_PREVIOUS_PAGE) {
				loadPage(false);
				// Displays the table
				LyTable table = getTableComponent();
				table.setVisible(true);
			} else if (id == LyTableController.DEMAND_PRINT_TABLE) {
				printList();
			} else if (id == LyTableController.DEMAND_SUB_TOOL_ACTION) {
				LyToolBar toolBar = (LyToolBar)_component.getComponent("_toolBar");
				LyTool tool = (LyTool)toolBar.getComponent(source);
				LyComponent component = tool.getComponent();
				if (component instanceof LyArea) {
					toolBar = ((LyArea)component).getToolBar();
					for (int i = 0; i < toolBar.getChildCount(); i++) {
						tool = (LyTool)toolBar.getChild(i);
						if (tool.isEnabled()) {
							LyActionDemand myDemand = new LyActionDemand(demand.getType(), tool.getId());
							actionDemand(myDemand);
							return;
						}
					}
				}
			} else if (id != null && id.startsWith(DEMAND_COPY_CELL_CONTENT)) {
				String text = id.substring(DEMAND_COPY_CELL_CONTENT.length());
				LyViewManager viewManager = getViewManager();
				text = getEnvironment().translate(text);
				viewManager.copyToClipboard(text);
			} else if (source != null && (source.equals(getId() + "_refreshViewLimit") || source.equals(getId() + "_viewLimit"))) {
				// Get component
				LyComponent component = getComponent().getParent();
				// Updates component from values
				if (demand.getParameterValues() != null)
					demand.getParameterValues().updateViewFromValues(component, false);
				// Gets the "View Limit" LyFormField
				LyFormField formField = (LyFormField)component.getComponent(getId() + "_viewLimit");
				LyNumber viewLimit = (LyNumber)formField.getFieldItem();
				int vMax = (int)viewLimit.getVMax();
				int viewLimitValue = LyTools.intFromString(viewLimit.getLabel());
				// Checks value
				if (viewLimitValue < 1)
					viewLimitValue = 1;
				if (viewLimitValue > vMax)
					viewLimitValue = vMax;
				// Updates the View Limit value
				if (_maxRowCount != viewLimitValue) {
					_maxRowCount = viewLimitValue;
					reset(true);
				} else if (getEnvironment().testResource("LY_FORCE_REFRESH_ON_MULTIPAGE_TABLE")) {
					update();
				}
				return;
			} else if (LyTableController.DEMAND_LIST_DISPLAY.equals(id)) {
				setDisplayList(!_displayList);
			} else if ("resizeColumn".equals(id)) {
				String columnSizes = demand.getValue();// List of field id and of associated sizes
				String[] sizes = LyString.stringToList(columnSizes, "##");
				if (sizes != null && sizes.length > 0) {
					String fieldSizes = "";
					LyInfoList<LyFieldInfo> fields = getFields();
					LyInfoList<LyFieldInfo> tableFields = getTableComponentFields(false);
					// Fields in the order displayed by the table, if available
					if (tableFields != null) {
						fields = tableFields;
					}
					for (int i = 0; i < sizes.length && i < fields.getSize(); i++) {
						if (i > 0) {
							fieldSizes += "##";
						}
						fieldSizes += fields.getInfo(i).getId() + "=" + sizes[i];
					}
					setColumnSizes(fieldSizes);
				}
			} else if ("dragColumn".equals(id)) {
				String columnIds = demand.getValue();// List of field ids whose order has changed
				String[] headerIds = LyString.stringToList(columnIds, "##");
				if (headerIds != null && headerIds.length > 0) {
					LyInfoList<LyFieldInfo> fields = getFields(headerIds, false);
					setFields(fields);
				}
			} else {

				// Default behavior on print
				// Gets application and action
				LyApplication application = getApplication();
				LyAction action = application.getAction(id);
				// Print
				if (action != null) {
					// Action template
					LyObjectInfo template = action.getTemplate();
					if (template != null && template.getId().equals(LyTableController.DEMAND_PRINT_TABLE)) {
						printList();
						return;
					}
				}
				super.actionDemand(demand);
			}
		} else if (demand.getType() == 4) {
			sort(demand.getIndex(0), false);
		} else if (demand.getType() == 5) {
			sort(demand.getIndex(0), true);
		} else if (demand.getType() == 6) {
			// Action menu ?
			if (source.equals("_selectFile")) {
				super.actionDemand(demand);
				return;
			} else { // Table double-click ?
				String demandId = demand.getValue();
				// Object id
				LyObjectId oid = getObjectId(demandId);
				// Object
				LyObject object = (LyObject)oid.getObject();
				if (object != null)
					invokeDefaultAction(object);
			}
		} else if (demand.getType() == 9) {
			if (_selections == null || _selections.getSize() == 0)
				return; // No selection
			invokeDeleteAction(_selections, _classInfo);
		} else if (demand.getType() == 11) {
			invokeCreateAction(_classInfo);
		} else if (demand.getType() == 10) {
			String demandId = demand.getValue();
			// No id ?
			if (demandId == null)
				return;
			// Object id
			LyObjectId oid = getObjectId(demandId);
			// Object
			LyObject object = (LyObject)oid.getObject();
			if (object != null) {
				// Class
				LyClassInfo classInfo = object.getClassInfo();
				// Action
				LyInfoList<LyAction> actions = classInfo.getActions(11);
				if (actions != null && actions.getSize() != 0)
					invokeAction(actions.getInfo(0), object);
				else // Default action
					invokeDefaultAction(object);
			} else
				showObjectNotInViewError(oid.getFullString());
		} else if (demand.getType() == 2 && source != null && source.equals(getId() + "_viewLimit")) {
			// Get component
			LyComponent component = getComponent().getParent();
			// Gets the "View Limit" LyFormField
			LyFormField formField = (LyFormField)component.getComponent(getId() + "_viewLimit");
			LyNumber viewLimit = (LyNumber)formField.getFieldItem();
			int viewLimitValue = LyTools.intFromString(viewLimit.getLabel());
			// Checks value
			if (viewLimitValue < 1)
				viewLimitValue = 1;
			// Updates the View Limit value
			if (_maxRowCount != viewLimitValue) {
				_maxRowCount = viewLimitValue;
				reset(true);
			}
		} else if (demand.getType() == 52) {
			// Open collapsible row
			String rowId = demand.getSource();
			String open = demand.getValue();
			LyRow row = getRow(rowId, -1);
			if (row != null) {
				boolean state = "true".equals(open);
				if (open == null || open.length() == 0)
					state = !row.isOpen();
				row.setOpen(state);
				if (_closedRows == null)
					_closedRows = new Vector<String>();
				if (state && _closedRows.contains(rowId))
					_closedRows.remove(rowId);
				else if (!state && !_closedRows.contains(rowId))
					_closedRows.add(rowId);
			}
		} else {
			super.actionDemand(demand);
		}
	}

	/**
	 * Reacts to drag Drop demands.
	 * 
	 * @param demand
	 *            Drag and drop demand
	 */
	@Override
	public void dragDropDemand(LyDragDropDemand demand) {
		String demandId = demand.getValue();
		if (demandId == null)
			return;
		if (demand.getType() == 501) {
			// Computes draggedObject
			LyObject draggedObject = null;
			LyObjectId oid = demandId != null ? getObjectId(demandId) : null;
			draggedObject = oid != null ? (LyObject)oid.getObject() : null;
			// Drag in - applies behaviors
			// Behaviors
			if (_tableBehaviorInterface != null && draggedObject != null) {
				_tableBehaviorInterface.dragStart(this, draggedObject);
			}
		} else if (demand.getType() == 502) {
			// drag End
			LySession session = getSession();
			LyObject draggedObject = (LyObject)session.getValue(LySession.DRAGGED_OBJECT);
			// Object id
			LyObjectId oid = getObjectId(demandId);
			// Objet droppé
			LyObject droppedObject = (LyObject)oid.getObject();
			if (_tableBehaviorInterface != null) {
				_tableBehaviorInterface.drop(this, droppedObject, draggedObject);
			}
		} else if (demand.getType() == 503) {
			if (_tableBehaviorInterface != null) {
				// Computes type
				int type = Integer.parseInt(demandId);
				_tableBehaviorInterface.dragFinished(this, type);
			}
		}
	}

	/**
	 * Reacts to menu demands.
	 * 
	 * @param demand
	 *            menu demand
	 */
	@Override
	public void menuDemand(LyMenuDemand demand) {

		if (demand == null)
			return;
		if (demand.getSource().equals(getId() + "_table_headers")) {
			// Fast filter
			if (!enableFastFilter())
				return;
			// No fast filter if read only
			LyAction action = getAction();
			if (action.hasMark(LyAction.MARK_NO_MENU))
				return;
			// Index
			int index = demand.getIndex(0);
			// Field
			LyInfoList<LyFieldInfo> fields = getFields();
			// Index status
			if (isStatusColumn(null))
				index--;
			if (index < 0 || index >= fields.getSize())
				return;
			LyFieldInfo fieldInfo = fields.getInfo(index);

			// Position
			int[] position = demand.getPosition();
			int x = -1, y = -1;
			// must we open advanced filter
			boolean extend = demand.getType() == 202;
			if (position != null) {
				x = position[0];
				y = position[1];
			}

			// Filter
			buildFastFilter(fieldInfo, x, y, extend);
			return;
		}
		// Get popup menu
		if (demand.getSource().equals(getId() + "_table")) {
			// Fast edition
			if (demand.getType() == 202 && enableFastEdition()) {
				// Object id
				String item = demand.getItem();
				LyObjectId oid = item == null ? null : getObjectId(item);
				// Object
				LyObject object = oid == null ? null : _workSpace.getObject(oid);
				if (object != null) {
					int index = demand.getSubIndex();
					// Field
					LyInfoList<LyFieldInfo> fields = getFields();
					// Index status
					if (isStatusColumn(null))
						index--;
					if (index >= 0 && index < fields.getSize()) {
						LyFieldInfo fieldInfo = fields.getInfo(index);
						// Position
						int[] position = demand.getPosition();
						invokeFastEdition(object, fieldInfo, position[0], position[1]);
					}
				}
				return;
			}
			// No popup menu if the table is read-only.
			LyAction action = getAction();
			if (action.hasMark(LyAction.MARK_NO_MENU))
				return;

			// Default Class Info : look for a specific class info
			// to be used to build the popup menu
			LyClassInfo classInfo = getClassInfo();
			// Try to find a better! classinfo; with a specific behavior for this
			if (classInfo.isAbstract()) {
				LyObjectList selection = getSelection();
				LyObject selectedObject = null;
				if (selection != null && selection.getSize() == 1) {
					selectedObject = selection.getObject(0);
					classInfo = selectedObject.getClassInfo();
				}
			}

			// Popup menu
			LyPopupMenu popupMenu = buildPopupMenu(demand, classInfo, demand.getIndex(0) >= 0);
			// Complete popup menu if selected item is panel
			LyBehaviorInterface behavior = getBehavior();
			if (behavior instanceof LyPanelBehaviorInterface) {
				((LyPanelBehaviorInterface)behavior).completePopupMenu(this, popupMenu);
			}
			// Display it.
			int[] position = demand.getPosition();
			popupMenu.setX(position[0]);
			popupMenu.setY(position[1]);

			LyTable table = getTableComponent();
			if (table == null) {
				return;
			}
			// Sets popup menu
			popupMenu.setController(getId());
			popupMenu.setEnvironment(table.getEnvironment());
			table.setPopupMenu(popupMenu);
		} else {// Default behavior
			super.menuDemand(demand);
		}
	}

	/**
	 * Returns the popup menu for the action in parameters. Outside of web managers, an item copying the content of the clicked cell is added.
	 * 
	 * @param demand
	 *            Demand for the menu
	 * @param classInfo
	 *            class
	 * @param selection
	 *            whether the menu will concern a set of objects of the class
	 * @return the popup menu
	 */
	@Override
	protected LyPopupMenu buildPopupMenu(LyMenuDemand demand, LyClassInfo classInfo, boolean selection) {
		LyPopupMenu popupMenu = super.buildPopupMenu(demand, classInfo, selection);

		LyViewManager viewManager = getViewManager();

		if (popupMenu == null || viewManager.hasProperty("WEB_MANAGER")) {
			return popupMenu;
		}

		int rowIndex = demand.getIndex(0);
		int colIndex = demand.getSubIndex();

		if (rowIndex < 0 || colIndex < 0) {
			return popupMenu;
		}
		
		LyTable table = getTableComponent();
		LyRows rows = table.getRows();
		
		LyRow row = rows.getRow(rowIndex);

		if (row == null) {
			return popupMenu; 
		}		
		
		LyComponent component = row.getChild(colIndex);

		String text = null;

		if ( (component != null) && (component instanceof LyCell) ) {
			text = ((LyCell)component).getLabel();			 
		} 
		if (text == null || text.length() <= 0) {
			return popupMenu; 
		}
			
		String label = translate("LY_ITEM_COPY_CELL_CONTENT");
		if (label != null && label.length() > 0 && !"_null".equals(label)) {
			LyItem item = new LyItem(DEMAND_COPY_CELL_CONTENT + text, "LY_ITEM_COPY_CELL_CONTENT");
			item.setEnabled(true);
			item.setImage(getImageFromPrefix("LY_ACTION_COPY_CELL_CONTENT", DEFAULT_IMAGE_FORMAT, 16));
			if (popupMenu.getComponentCount() > 0) {
				popupMenu.addSep();
			}
			popupMenu.addItem(item);
		}
				
		return popupMenu;
	}

	/**
	 * Sorts the table according to the column of which index is specified. If the status column is displayed, the first column corresponds to it. A negative resulting index sorts the table by the status fields.
	 * 
	 * @param index
	 *            index
	 * @param extend
	 *            hold down «Ctrl key» (extend sort)
	 */
	protected void sort(int index, boolean extend) {

		// Info list
		LyInfoList<LyFieldInfo> fields = getFields();

		// Status index
		if (isStatusColumn(null))
			index--;

		// Index
		LyFieldInfo fieldInfo;
		if (index >= 0)
			// Field
			fieldInfo = fields.getInfo(index);
		else
			// Status field
			fieldInfo = null;
		// Sort
		sort(fieldInfo, extend);
	}

	/**
	 * Checks whether the status column must be displayed.
	 * 
	 * @param statusFields
	 *            Status fields (or null).
	 * @return true if the status column must be displayed.
	 */
	public boolean isStatusColumn(LyInfoList<LyFieldInfo> statusFields) {
		// Error state icon displayed ?
		if (getEnvironment().testResource("LY_ERROR_STATE_ICON"))
			return true;
		// Status fields
		if (statusFields == null)
			statusFields = getStatusFieldInfos();
		if (statusFields == null || statusFields.getSize() <= 0)
			return false;
		return true;
	}

	/**
	 * Checks whether the field infos corresponds to any images column.
	 * 
	 * @param fields
	 *            Info field info list
	 * @return true if the column contains images
	 */
	public boolean isImageColumn(LyInfoList<LyFieldInfo> fields) {
		for (int i = 0; i < fields.getSize(); i++) {
			if (fields.getInfo(i) instanceof LyFileFieldInfo) {
				if (LyFileFieldInfo.Type.IMAGE.equals(((LyFileFieldInfo)fields.getInfo(i)).getType()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Retrieves the fields displayed in the status column.
	 * 
	 * @return list of field infos
	 */
	public LyInfoList<LyFieldInfo> getStatusFieldInfos() {
		if (_statusFieldMarks == null)
			return null;
		return _classInfo.getFieldInfos(_statusFieldMarks, true);
	}

	/**
	 * Sorts the table according to the specified field info.
	 * 
	 * @param fieldInfo
	 *            field info
	 * @param extend
	 *            hold down «Ctrl key»
	 */
	protected void sort(LyFieldInfo fieldInfo, boolean extend) {

		// Masked field
		if (fieldInfo != null && fieldInfo.hasMark(LyFieldInfo.MARK_SECRET))
			return;
		if (!allowSortOnField(fieldInfo))
			return;

		// Current sort
		LySort sort = getSort();

		// Status field ?
		if (fieldInfo == null) {
			// Old sort
			int oldStatus = _currentStatusSort;
			// Sort extended
			if (sort == null || !extend) {
				sort = new LySort();
				oldStatus = 0;
			}

			if (_currentStatusSort == 0)
				_currentStatusSort = 1;
			else
				_currentStatusSort = -_currentStatusSort;
			// Status fields
			LyInfoList<LyFieldInfo> fieldInfos = getStatusFieldInfos();
			// field info number.
			int size = fieldInfos != null ? fieldInfos.getSize() : 0;

			for (int i = 0; i < size; i++) {
				// Get field info
				fieldInfo = fieldInfos.getInfo(i);
				// Criterion
				LySortCriterion criterion = sort == null ? null : sort.getCriterion(fieldInfo);
				// Previous sort ?
				if (oldStatus == 0 || criterion == null)
					sort.addCriterion(fieldInfo, _currentStatusSort > 0);
				else
					criterion.setIncreasing(_currentStatusSort > 0);
			}
			// Standard field
		} else {
			// Criterion
			LySortCriterion criterion = sort == null ? null : sort.getCriterion(fieldInfo);
			// Reverse sort of sort status
			if (_statusFieldMarks != null && fieldInfo.hasMarks(_statusFieldMarks, true))
				_currentStatusSort = 0;

			// If Criterion is Locked : Clone Sort
			if (sort != null && criterion != null) {
				if (criterion.isLocked()) {
					// Adds the criterion in a new sort
					LySort newSort = new LySort();
					// One criterion should be this one
					int n = sort.getCriterionCount();
					for (int i = 0; i < n; i++) {
						// Old criterion
						LySortCriterion oldCriterion = sort.getCriterion(i);
						// New Criterion
						LySortCriterion newCriterion = new LySortCriterion(oldCriterion.getFieldInfo(), oldCriterion.isIncreasing());
						newCriterion.setGroupBy(oldCriterion.isGroupBy());
						newSort.addCriterion(newCriterion);
						// Criterion has been found
						if (criterion == oldCriterion)
							criterion = newCriterion;
					}
					sort = newSort;
				}
			}
			// One click normal mode / extended sort
			if (sort != null && (extend || (sort.getCriterionCount() <= 1 && criterion != null))) {
				if (criterion != null) { // invert
					criterion.setIncreasing(!criterion.isIncreasing());
				} else { // new
					// Default criterion
					LySortCriterion defaultCriterion = getDefaultCriterion(fieldInfo);
					if (defaultCriterion == null) {
						sort.addCriterion(fieldInfo, true);
					} else {
						sort.addCriterion(defaultCriterion);
					}
				}
			} else { // clear sort without removing groups
				// Clear sort
				if (sort != null) {
					// Adds the criterion in a new sort
					LySort newSort = new LySort();
					// One criterion should be this one
					int n = sort.getCriterionCount();
					for (int i = 0; i < n; i++) {
						// Old criterion
						LySortCriterion newCriterion = sort.getCriterion(i);
						if (newCriterion.isGroupBy()) {
							newSort.addCriterion(newCriterion);
						}
					}
					sort = newSort;
				} else {
					sort = new LySort();
				}
				// Only perform sort if only one click on this column
				// and sort is not the extended one
				if (criterion == null) {
					// Default criterion
					LySortCriterion defaultCriterion = getDefaultCriterion(fieldInfo);
					if (defaultCriterion == null) {
						sort.addCriterion(fieldInfo, true);
					} else {
						sort.addCriterion(defaultCriterion);
					}
				} else {
					criterion.setIncreasing(!criterion.isIncreasing());
					sort.addCriterion(criterion);
				}
				_currentStatusSort = 0;
			}
		}
		if (_workSpace instanceof LyPageWorkSpace && !checkSortForPhysicalLayer(sort)) {
			// Sort that will be use if user accept to apply it
			LyViewManager vm = getViewManager();
			vm.askQuestion(_component, "LY_CONFIRM_NOT_PHYSICAL_SORT", this, sort);
		} else {
			// Applies sort
			setSort(sort);
		}
	}

	/**
	 * Returns whether it is allowed to sort the table on the specified field.
	 * 
	 * @param fieldInfo
	 *            field info
	 * @return whether it is allowed to sort the table on the specified field
	 */
	public boolean allowSortOnField(LyFieldInfo fieldInfo) {
		if (_workSpace instanceof LyPageWorkSpace && fieldInfo instanceof LyRelationFieldInfo && fieldInfo.isMultiple()) {
			return false;
		}
		return true;
	}

	/**
	 * Sorts the table with the specified sort.
	 * 
	 * @param sort
	 *            sort to be applied ; null to clear the sort
	 */
	public void setSort(LySort sort) {
		// Validates the sort
		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
		sort = behavior.validateSort(this, sort);
		if (sort == null && _sort == null)
			return;
		if (_sort != null && _sort.equals(sort))
			return;
		// Old sort
		LySort oldSort = _sort;
		// New sort
		_sort = sort;
		// Nothing to do
		if (isIdle())
			return;
		// Waiting cursor
		getViewManager().setWaiting(true);
		// Clears the objects to avoid error messages while we update the
		// table
		setIdle(true);
		// Sort update in work space
		_workSpace.setSort(_sort);
		updateFields(oldSort);
		// Update Filter Panel
		if (_borderPanelController instanceof LySortWizardController && !_borderPanelController.isFreed())
			((LySortWizardController)_borderPanelController).setSort(_sort);
		// Last modified
		setLastModified(new Date().getTime());
		// End
		setIdle(false);
		getViewManager().setWaiting(false);
	}

	/**
	 * Gets the size of a specific Column.
	 * 
	 * @param fieldInfo
	 * @return double containing the size of the column in pixels
	 */
	public double getColumnSize(LyFieldInfo fieldInfo) {
		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
		double colWidth = behavior.getColumnWidth(this, fieldInfo);
		// Size has been set by behavior.
		if (colWidth >= 0) {
			return colWidth;
		}
		colWidth = -1;
		if (_columnSizes != null) { // Write "id1=200##id2=232"
			String[] sizes = LyString.stringToList(_columnSizes, "##");
			if (sizes != null) {
				int n = sizes.length;

				for (int i = 0; i < n; i++) {
					String size = sizes[i];
					if (size.startsWith(fieldInfo.getId() + "=")) {
						// Search for the column size i and return it
						String[] fieldIdSize = LyString.stringToList(sizes[i], '=');
						if (fieldIdSize != null && fieldIdSize.length == 2) {
							colWidth = LyTools.doubleFromString(fieldIdSize[1]);
							return colWidth;
						}
					}
				}
			}
		}
		return colWidth;
	}

	/**
	 * Sets the size of each column.
	 * 
	 * @param columnSizes
	 */
	protected void setColumnSizes(String columnSizes) {
		_columnSizes = columnSizes;
		String[] sizes = LyString.stringToList(columnSizes, "##");
		if (sizes != null && sizes.length > 0) {
			LyTable table = getTableComponent();
			if (table == null) {
				return;
			}
			LyHeaders headers = table.getHeaders();
			if (headers != null) {
				for (int i = 0; i < sizes.length; i++) {
					String[] fieldIdSize = LyString.stringToList(sizes[i], '=');
					if (fieldIdSize != null && fieldIdSize.length == 2) {
						LyHeader header = (LyHeader)headers.getComponent("header::" + fieldIdSize[0]);
						// compatibility with old id
						if (header == null) {
							LyInfo fieldInfo = getApplication().getInfo(fieldIdSize[0]);
							if (fieldInfo != null) {
								header = (LyHeader)headers.getComponent("header::" + fieldIdSize[0] + "_" + fieldInfo.hashCode());
							}
						}
						if (header != null) {
							header.setColumnWidth(LyTools.doubleFromString(fieldIdSize[1]));
						}
					}
				}
			}
		}
	}

	/**
	 * Updates the list of field infos displayed in the table based on the specified sort (sort applied to the object flow). The method gives priority to the specified sort since it may contain some group by indications.
	 * 
	 * @param oldSort
	 *            sort applied to the object flow before the method is called by setSort.
	 */
	protected void updateFields(LySort oldSort) {
		// New fields
		LyInfoList<LyFieldInfo> fields = null;
		// Current Fields number
		int n = _fields == null ? 0 : _fields.getSize();
		// Criterion sort number
		if (_sort != null) {
			// Browses field infos
			for (int i = n - 1; i >= 0; i--) {
				LyFieldInfo fieldInfo = _fields.getInfo(i);
				int index = _sort.getIndex(fieldInfo);
				// Is the group by criterion ?
				if (index >= 0) {
					LySortCriterion sortCriterion = _sort.getCriterion(index);
					if (sortCriterion.isGroupBy()) {
						// Create new list ?
						if (fields == null)
							fields = new LyInfoList<LyFieldInfo>(_fields);
						// Removes field
						fields.removeInfo(fieldInfo);
					}
				}
			}
		}
		// Old fields
		if (oldSort != null) {
			// Old field infos : they must be displayed
			LyInfoList<LyFieldInfo> groupByFields = oldSort.getGroupByFieldInfos();
			int pos = 0;
			n = groupByFields == null ? 0 : groupByFields.getSize();
			if (n == 1 && _groupByFieldOldIndex >= 0) {
				pos = _groupByFieldOldIndex;
			}
			for (int i = 0; i < n; i++) {
				LyFieldInfo fieldInfo = groupByFields.getInfo(i);
				// Index
				int index = _sort == null ? -1 : _sort.getIndex(fieldInfo);
				// Not found or not more groupby ?
				if (index < 0 || oldSort.getCriterion(fieldInfo).isGroupBy() && !_sort.getCriterion(index).isGroupBy()) {
					// New fields
					if (fields == null)
						fields = new LyInfoList<LyFieldInfo>(_fields);
					if (!fields.contains(fieldInfo)) {
						// Adds field at the old position
						fields.addInfo(fieldInfo, pos);
						pos++;
					}
				}
			}
		}
		// Changes the fields
		if (fields != null)
			setFields(fields);
	}

	/**
	 * Sets the status sort. This method lets the controller sort the table according to the status field infos.
	 * 
	 * @param invert
	 *            if true, the sort applied on status fields is reversed.
	 */
	protected void setStatusSort(boolean invert) {
		// Status fields
		LyInfoList<LyFieldInfo> fieldInfos = getStatusFieldInfos();
		// Zero criterion ?
		LySort sort = getSort();
		// Old sort
		int oldStatus = _currentStatusSort;
		// Sort extended
		if (!invert || sort == null) {
			sort = new LySort();
			oldStatus = 0;
			_currentStatusSort = 1;
		} else
			_currentStatusSort = -_currentStatusSort;
		// Field infos number.
		int size = fieldInfos == null ? 0 : fieldInfos.getSize();
		// Loop
		for (int i = 0; i < size; i++) {
			// Field info
			LyFieldInfo fieldInfo = fieldInfos.getInfo(i);
			// Sort criterion
			LySortCriterion criterion = sort == null ? null : sort.getCriterion(fieldInfo);
			// Has a criterion
			if (oldStatus == 0 || criterion == null)
				sort.addCriterion(fieldInfo, _currentStatusSort > 0);
			else
				criterion.setIncreasing(_currentStatusSort > 0);
		}
		setSort(sort);
	}

	/**
	 * Groups the table according to the specified field info. If the table is already grouped by this field, the group by is removed. The group by menu is updated by the operation.
	 * 
	 * @param fieldInfo
	 *            field info
	 */
	protected void groupBy(LyFieldInfo fieldInfo) {
		// Sort
		LySort sort = null;
		int groupByFieldOldIndex = -1;
		// Same group by ?
		if (_sort != null && _sort.getCriterionCount() > 0 && _sort.getCriterion(0).getFieldInfo() == fieldInfo && _sort.getCriterion(0).isGroupBy())
			// No group by : field is the same
			fieldInfo = null;
		else if (allowSortOnField(fieldInfo)) {// New sort
			sort = new LySort();
			// Adds criterion
			LySortCriterion sortCriterion = sort.addCriterion(fieldInfo, true);
			sortCriterion.setGroupBy(true);
			if (_fields != null && _fields.contains(fieldInfo)) {
				// Keep field info position
				groupByFieldOldIndex = _fields.getIndex(fieldInfo);
			}
		}
		if (_closedRows != null)
			_closedRows.clear();
		_closedRows = null;
		// Sort
		setSort(sort);
		// Updates group by menu
		updateGroupByMenu();
		// Reset
		reset(false);
		_groupByFieldOldIndex = groupByFieldOldIndex;
	}

	/**
	 * Selects the object passed as argument.
	 * 
	 * @param object
	 *            object to select or unselect; if null, all objects are selected or unselected
	 */
	@Override
	public void selectObject(LyObject object, boolean select) {
		// Select object and update the view.
		selectObject(object, select, true, true);
	}

	/**
	 * Selects the object passed as argument. This action enables the view (and model) to know which object to consider for further possible actions.
	 * 
	 * @param object
	 *            object to select or unselect; if null, all objects are selected or unselected
	 * @param select
	 *            if true, the object is selected; if false, the object is unselected.
	 * @param updateView
	 *            if true, the view is updated
	 * @param showSelected
	 *            if true, the first selected object is displayed
	 */
	public void selectObject(LyObject object, boolean select, boolean updateView, boolean showSelected) {
		// Null object
		if (object == null) {
			selectObjects(null, select);
			return;
		}
		// No change
		if (select && _selections != null && _selections.contains(object)) {
			return;
		} else if (!select && (_selections == null || !_selections.contains(object))) {
			return;
		}
		// Select row
		selectTableRow(object, select, showSelected);
		// Select object
		if (select) {
			if (_selections == null) {
				_selections = new LySimpleObjectList(object);
				_selections.setSorted(false);
			} else
				_selections.addObject(object);
		} else if (_selections != null && _selections.contains(object))
			_selections.removeObject(object);
		object.setSelected(select);
		// Update the views in the form area
		if (updateView) {
			updateContextClient();
			updateTools();
			updateMessages();
		}
		// Date of last Update
		setLastModified(new Date().getTime());
	}

	/**
	 * Selects or unselects all objects.
	 * 
	 * @param select
	 *            true for selection.
	 */
	@Override
	public void selectAllObjects(boolean select) {
		selectObjects(null, select);
	}

	/**
	 * Selects the objects passed as argument. This action enables the view (and model) to know which objects to consider for further possible actions.
	 * 
	 * @param objects
	 *            list of objects; if it corresponds to all the objects, either null or all the objects of the object flow can be passed as argument
	 * @param select
	 *            if true the objects are selected; if false the objects are unselected.
	 */
	public void selectObjects(LyObjectList objects, boolean select) {
		// Object numbers
		int no = objects == null ? 0 : objects.getSize();
		// Old selections
		LyObjectList selections = _selections == null ? null : new LySimpleObjectList(_selections);
		// Selected -> Unselect the selection but the objects.
		if (no != 0) {
			for (int i = 0; i < _workSpace.getSize(); i++) {
				LyObject object = _workSpace.getObject(i);
				if (!objects.contains(object))
					selectObject(object, false, false, false);
			}
			// Selection
			if (select) {
				for (int i = 0; i < no; i++) {
					LyObject object = objects.getObject(i);
					selectObject(object, true, false, false);
				}
			}
		} else { // No selection
		// Selects or unselects table objects
			// Table component
			LyTable table = getTableComponent();
			// Rows
			LyRows rows = table.getRows();
			// Synchronisation avec la workspace
			synchronized (_workSpace) {
				// Sets (or unsets) selection
				int limit = getLimit();
				if (select) {
					if (limit > 0 && !(_initialWorkSpace instanceof LyPageWorkSpace)) {
						// Selection only on displayed objects
						int startIndex = _currentPage * _maxRowCount;
						int endIndex = Math.min(startIndex + _maxRowCount, _workSpace.getSize());
						_selections = new LySimpleObjectList();
						for (int i = startIndex; i < endIndex; i++)
							_selections.addObject(_workSpace.getObject(i));
					} else {
						_selections = new LySimpleObjectList(_workSpace);
					}
					_selections.setSorted(false);
				} else
					_selections = null;
				// Selection in rows
				if (rows != null) {
					Vector<LyRow> subrows = new Vector<LyRow>();
					rows.getDisplayedSubRows(subrows);
					for (LyRow subrow : subrows) {
						if (subrow.getId() == null || subrow.getId().startsWith(SECTION_ROW_PREFIX) || subrow.getId().startsWith(FOOTER_ROW_PREFIX))
							continue;
						subrow.setSelected(select);
					}
				}
				// Browses workspace and updates objects' selection
				int n = _workSpace.getSize();
				for (int i = 0; i < n; i++) {
					// Object
					LyObject object = _workSpace.getObject(i);
					object.setSelected(_selections != null && _selections.contains(object));
				}
			}// synchronized
			// Sets selection in table
			if (table.getInternalView() instanceof LySetTableInterface) {
				LySetTableInterface tableInterface = (LySetTableInterface)table.getInternalView();
				if (tableInterface != null) tableInterface.selectAll(select, true);
			}
		}// selected
		// Updates the views in the form area
		if (_selections != selections) { // Is there an actual change ?
			if (selections == null || _selections == null || !_selections.equals(selections)) {
				updateContextClient();
				updateTools();
				updateMessages();
				// Date of last Update
				setLastModified(new Date().getTime());

				// Behaviors' implementation
				LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
				behavior.selectionChanged(this);
				// Updates outline
				if (notifyOutline()) {
					// Selection has changed : update dependent controllers (windows)
					_session.notifyOutline(this);
				}
			}
		}
	}

	/**
	 * Selects an object. The table row will be selected as well as the object.
	 * 
	 * @param object
	 *            object
	 * @param select
	 *            if true, the object is selected; if false, the object is unselected
	 * @param showSelected
	 *            if true, the selected row is displayed
	 */
	protected void selectTableRow(LyObject object, boolean select, boolean showSelected) {
		if (object == null)
			return;
		// Table component
		LyTable table = getTableComponent();
		// Sets (or unsets) the selection in the table
		LySetTableInterface tableInterface = null;
		if (table.getInternalView() instanceof LySetTableInterface) {
			tableInterface = (LySetTableInterface)table.getInternalView();
		}
		// Synchronisation avec la workspace
		synchronized (_workSpace) {
			// Row to select
			LyRows rows = table.getRows();
			LyRow row = findRow(rows, object.getId());
			// Row Index
			int idx = getRowIndex(object);
			if (idx < 0)
				return;
			if (row == null || row.isSelected() == select) {
				// just show the object
				if (showSelected && select && tableInterface != null)
					tableInterface.showRow(idx);
				return;// nothing to do
			}
			// Selects or unselects the row
			row.setSelected(select);
			if (tableInterface != null) {
				tableInterface.selectRow(idx, select);
			}
			if (showSelected && select) {
				// Displays the selected row
				if (tableInterface != null) {
					tableInterface.showRow(idx);
				}
			}
		}// synchronized
	}

	/**
	 * Shows an object.
	 * 
	 * @param object
	 *            object
	 */
	public void showObject(LyObject object) {
		if (object == null)
			return;
		// Table component
		LyTable table = getTableComponent();
		// Sets (or unsets) the selection in the table
		LySetTableInterface tableInterface = null;
		if (table.getInternalView() instanceof LySetTableInterface) {
			tableInterface = (LySetTableInterface)table.getInternalView();
		}
		if (tableInterface == null)
			return;
		// Synchronisation avec la workspace
		synchronized (_workSpace) {
			int idx = getRowIndex(object);
			if (idx < 0) {
				idx = 0;
			}
			tableInterface.showRow(idx);
		}
	}

	/**
	 * Hides or shows an object row.
	 * 
	 * @param object
	 *            object
	 * @param hide
	 *            if true, the row is hidden; if false, the row is shown
	 */
	protected void hideTableRow(LyObject object, boolean hide) {
		if (object == null)
			return;
		// Table component
		LyTable table = getTableComponent();
		// Sets (or unsets) the selection in the table
		LySetTableInterface tableInterface = null;
		if (table.getInternalView() instanceof LySetTableInterface) {
			tableInterface = (LySetTableInterface)table.getInternalView();
		}
		// Synchronisation avec la workspace
		synchronized (_workSpace) {
			// Row Index
			int idx = _workSpace.getIndex(object);
			if (idx < 0)
				return;
			LyRow row = getRow(object, idx);
			if (row == null)
				return;
			row.setHidden(hide);
			if (tableInterface != null) {
				tableInterface.hideRow(idx, hide);
			}
		}// synchronized
		// Date of last Update
		setLastModified(new Date().getTime());
	}

	/**
	 * Reverses the sort.
	 */
	protected void reverseSort() {
		LySort sort = getSort();
		if (sort != null) {
			int n = sort.getCriterionCount();
			for (int i = 0; i < n; i++) {
				LySortCriterion criterion = sort.getCriterion(i);
				if (criterion != null)
					criterion.setIncreasing(!criterion.isIncreasing());
			}
			setSort(sort);
		}
	}

	/**
	 * Builds a fast filter on the specified field.
	 * 
	 * @param fieldInfo
	 *            field info
	 * @param x
	 *            x position; -1 for default
	 * @param y
	 *            y position; -1 for default
	 * @param extend
	 *            true if it is an extended filter
	 */
	protected void buildFastFilter(final LyFieldInfo fieldInfo, int x, int y, final boolean extend) {
		// Application
		String actionId = LyAction.ID_FAST_FILTER;
		LySession session = getSession();
		LyApplication application = session.getApplication();
		LyAction action = application.getActionWithId(actionId, _classInfo);
		// Field
		LyInfoList<LyFieldInfo> fields = _classInfo.getFieldInfos(LyFieldInfo.MARK_FILTER);
		if (fields == null || fields.getSize() == 0) {
			fields = _classInfo.getFieldInfos();
			fields = fields.getInfos(LyFieldInfo.MARK_HIDDEN, true);
			fields = fields.getInfos(LyFieldInfo.MARK_SECRET, true);
		}
		// No fast filter on a field outside of the filterable fields
		if (fields != null && fields.getSize() > 0 && !fields.contains(fieldInfo))
			return;
		// Goes to waiting mode
		getViewManager().setWaiting(true);
		_fastFilterFieldInfo = fieldInfo;
		_fastFilterExtend = extend;
		// Opens filter
		LyController filterController = invokeAction(action, _classInfo, null, false);
		// The controller may already be freed
		if (filterController != null && !filterController.isFreed()) {
			// Fast Filter position
			LyViewController viewController = filterController.getViewController();
			viewController.initialize();
			// Sets the location
			if (x >= 0 && y >= 0)
				viewController.setLocation(x, y);
			// Shows the filter controller
			filterController.showView();
			LyView view = viewController.getView();
			// Gets the position
			int[] pos = view.getLocation();
			if (x <= 0 && y <= 0) {
				x = pos[0];
				y = pos[1];
			}
			// Updates it according to the screen size
			int[] screenSize = viewController.getViewManager().getScreenSize(view);
			int[] viewSize = view.getSize();
			// view size is not always available
			if (viewSize != null && screenSize != null) {
				x = Math.max(Math.min(x, screenSize[0] + screenSize[2] - viewSize[0]), 0);
				y = Math.max(Math.min(y, screenSize[1] + screenSize[3] - viewSize[1]), 0);
				// Sets the location
				viewController.setLocation(x, y);
			}
		}
		// Goes back to normal mode
		getViewManager().setWaiting(false);
	}

	/**
	 * Returns the value of the fast filter.
	 * 
	 * @return the value typed by the user into the fast filter window. Null if the fast filter field has changed since the last fast filter.
	 */
	public String getFastFilterValue() {
		if (_fastFilterFieldInfo == _lastFastFilterFieldInfo)
			return _fastFilterValue;
		return null;
	}

	/**
	 * Returns the field info passed as argument to the fast filter.
	 * 
	 * @return the field info whose help menu has been opened to set the fast filter
	 */
	public LyFieldInfo getFastFilterFieldInfo() {
		return _fastFilterFieldInfo;
	}

	/**
	 * Returns whether the fast filter is extended.
	 * 
	 * @return true if the fast filter is extended
	 */
	public boolean isFastFilterExtended() {
		return _fastFilterExtend;
	}

	/**
	 * Checks whether fast filter is set (global filter)
	 * 
	 * @return true if a fast filter is set.
	 */
	public boolean isFastFilterSet() {
		if (_lastFastFilterFieldInfo != null)
			return true;
		return false;
	}

	/**
	 * Activates/Deactivates a filter.
	 * 
	 * @param status
	 *            status
	 */
	@Override
	protected void activateFilter(boolean status) {
		_filterActive = status;
		// Nothing to do
		if (isIdle())
			return;
		// No workspace / Empty
		if (_workSpace == null)
			return;
		// Without initial workspace or in the « If empty » opening mode,
		// the table is simply reset
		if (_initialWorkSpace == null || _openFilterIfEmpty) {
			getViewManager().setWaiting(true);
			reset(true);
			getViewManager().setWaiting(false);
			return;
		}
		// Wait cursor
		getViewManager().setWaiting(true);
		// Clears the objects to avoid error messages while we update the
		// table
		setIdle(true);
		// Workspace without paging
		if (!(_initialWorkSpace instanceof LyPageWorkSpace)) {
			if (status) {
				// Removes listener if activated
				_workSpace.removeListener(this);
				if (_workSpace == _initialWorkSpace) {
					_workSpace = new LySubWorkSpace(getSession(), _initialWorkSpace, _filter, true);
					if (getSort() == null)
						_workSpace.setSort(_initialWorkSpace.getSort());
					else {
						LySort sort = getSort();
						LySort wsSort = _workSpace.getSort();
						if (sort != wsSort && (sort == null || (sort != null && !sort.equals(wsSort))))
							_workSpace.setSort(sort);
					}
				} else {
					// reuse same workspace
					((LySubWorkSpace)_workSpace).setFilter(_filter);
					LySort sort = getSort();
					LySort wsSort = _workSpace.getSort();
					if (sort != wsSort && (sort == null || !sort.equals(wsSort)))
						_workSpace.setSort(sort);
				}
				// Adds listener
				_workSpace.addListener(this);
			} else if (_workSpace != _initialWorkSpace) {
				// Old WorkSpace
				LyWorkSpace temp = _workSpace;
				// Gets sort
				{
					LySort sort = getSort();
					LySort wsSort = _initialWorkSpace.getSort();
					if (sort != wsSort && (sort == null || !sort.equals(wsSort)))
						_initialWorkSpace.setSort(getSort());
				}
				// Assigns the initial workspace
				_workSpace = _initialWorkSpace;
				// Adds listener
				_workSpace.addListener(this);
				// Frees the old workspace
				temp.free(this);
				temp = null;
			}
		} else {
			// Updates the page workspace
			if (status) {
				if (_classFilter != null) {
					LyFilter newFilter = new LyFilter(LyFilter.Type.AND);
					newFilter.addElement(_classFilter);
					newFilter.addElement(_filter);
					((LyPageWorkSpace)_workSpace).setFilterAndSort(newFilter, getSort(), true);
				} else
					((LyPageWorkSpace)_workSpace).setFilterAndSort(_filter, getSort(), true);
			} else
				((LyPageWorkSpace)_workSpace).setFilterAndSort(_classFilter, getSort(), true);
		}
		// Date of last Update
		setLastModified(new Date().getTime());
		// End
		setIdle(false);
		// Ends override instruction
		getViewManager().setWaiting(false);
	}

	/**
	 * Chooses columns.
	 */
	protected void chooseColumns() {
		// If already open, just close it
		boolean close = _borderPanelController instanceof LyChooseFieldsController && !_borderPanelController.isFreed();
		closeBorderPanel();
		if (close)
			return;
		// Wait cursor
		getViewManager().setWaiting(true);
		// Application
		LyApplication application = getApplication();
		LyClassInfo classInfo = getClassInfo();
		LyAction action = application.getActionWithId(LyAction.ID_CHOOSE, classInfo);
		_borderPanelController = (LyChooseFieldsController)invokeAction(action, classInfo, null, false);
		if (_borderPanelController != null) {
			_borderPanelController.showView();
		}
		getViewManager().setWaiting(false);
	}

	/**
	 * Sort Wizard.
	 */
	protected void sortWizard() {
		// If already open, just close it
		boolean close = _borderPanelController instanceof LySortWizardController && !_borderPanelController.isFreed();
		closeBorderPanel();
		if (close)
			return;
		// Wait cursor
		getViewManager().setWaiting(true);
		// Application
		LyApplication application = getApplication();
		LyAction action = application.getActionWithId(LyAction.ID_SORT_WIZARD, _classInfo);
		// Opens the sort wizard
		_borderPanelController = (LySortWizardController)invokeAction(action, _classInfo);
		if (_borderPanelController != null) {
			_borderPanelController.showView();
		}
		getViewManager().setWaiting(false);
	}

	/**
	 * Fixes the column of which index is passed as an argument.
	 * 
	 * @param column
	 *            column index; -1 to unfix the column
	 */
	public void fixColumn(int column) {
		_fixedColumn = column;
		if (isIdle())
			return;
		// Table
		LyTable table = getTableComponent();
		LySetTableInterface tableInterface = (LySetTableInterface)table.getInternalView();
		int status = 0;
		if (isStatusColumn(null))
			// Status
			status = 1;
		tableInterface.freezeColumn(column + status);

		// Has View manager a menu bar ?
		boolean hasMenu = hasMenu();
		if (hasMenu) {
			// View
			LyView view = getView();
			// Menu bar
			LyMenuBar menuBar = view instanceof LyFrame ? ((LyFrame)view).getMenuBar() : null;
			if (menuBar != null) {
				// Browse menu bar items
				for (int i = 0;; i++) {
					// Item
					LyItem item = menuBar.findItem(LySimpleTableController.DEMAND_FIX_COLUMN + "::" + i, getId());
					if (item == null)
						break;
					item.setEnabled(true);
				}
				// Unfix items
				LyItem unfixItem = menuBar.findItem(DEMAND_UNFIX_COLUMN, getId());
				if (unfixItem != null)
					unfixItem.setEnabled(column >= 0);
				unfixItem = menuBar.findItem(LySimpleTableController.DEMAND_FIX_COLUMN + "::" + column, getId());
				if (unfixItem != null)
					unfixItem.setEnabled(false);
			}
		}
		// Date of last Update
		setLastModified(new Date().getTime());
	}

	// =============== >>>
	// LyFindInterface
	// =============== >>>
	/**
	 * Finds and select an object or a list of objects. Retrieves the unselect previous selection.
	 * 
	 * @param find
	 *            LyFindController
	 * @param from
	 *            index of the object where the search must start; -1 for default
	 * @param next
	 *            true for the next object; false for the previous object.
	 * @return -1 if the object has not been found; else its index.
	 */
	@Override
	public int findObject(LyFindController find, int from, boolean next) {

		LyTable table = getTableComponent();
		LySetIdleInterface tableInterface = null;
		if (table.getInternalView() instanceof LySetIdleInterface)
			tableInterface = (LySetIdleInterface)table.getInternalView();
		// Put the table in the idle mode and then remove it at the end
		// Update of the table view may be too slow
		if (tableInterface != null)
			tableInterface.setIdle(true);
		// Finds and select the row
		int idx = selectRow(find.getFieldInfo(), // Field info
				find.getPattern(), // Pattern
				from, // Index at which the search must start
				next, // Testing previous objects or next ones
				!find.isWholeWord(), // Only for strings : whole word or also
				// substring
				find.isCaseSensitive()); // Case sensitive or not
		LyObject object = _selections == null || _selections.getSize() <= 0 ? null : _selections.getObject(0);
		// Returns to active mode
		if (tableInterface != null)
			tableInterface.setIdle(false);
		// Finds and select the row
		if (object != null) {
			selectTableRow(object, true, true); // Updates table view and
			// finds the good row
		}
		return idx;
	}

	/**
	 * Finds the index row containing the pattern and select it.
	 * 
	 * @param fieldInfo
	 *            field info to find
	 * @param pattern
	 *            pattern to find
	 * @param from
	 *            index of the object where the search must start; -1 for default
	 * @param next
	 *            true for the next object; false for the previous object.
	 * @param substring
	 *            true for a string if the pattern should be contained in the object field
	 * @param caseSensitive
	 *            true if the search is case sensitive.
	 * @return -1 or index row.
	 */
	public int selectRow(LyFieldInfo fieldInfo, String pattern, int from, boolean next, boolean substring, boolean caseSensitive) {
		// Needs value and pattern.
		if (fieldInfo == null || pattern == null)
			return -1;
		// Number of objects
		int n = _workSpace.getSize();
		if (n == 0)
			return -1;
		// Waiting cursor
		getViewManager().setWaiting(true);
		// Low case sensitive search
		if (!caseSensitive)
			pattern = pattern.toLowerCase();
		// Index at which the search must start
		if ((from < 0 || from >= n) && _selections != null && _selections.getSize() > 0) {
			// Index at which the research must start
			LyObject first = _selections.getObject(0);
			from = _workSpace.getIndex(first);
		}
		// Object
		LyObject object = null;
		// Paging
		boolean paginated = _workSpace instanceof LyPageWorkSpace;
		// First search within the paged one
		int idx = from >= 0 && from <= n ? from : next ? -1 : n; // Selected
		// found
		// index
		// Behavior interface
		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
		boolean wasIdle = isIdle();
		// Search on all objects
		int nt = paginated ? ((LyPageWorkSpace)_workSpace).getTotalCount() : n;
		// FIND
		boolean found = false;
		boolean ignoreAccent = getEnvironment().testResource("LY_IGNORE_TEXT_ACCENT");
		for (int count = 0; count < nt && !found; count++) {
			if (next) {
				if (idx == n - 1) {
					// Goes to the next page
					if (paginated) {
						setIdle(true);
						// Previous index
						loadPage(next);
						// Recalculates the number of object
						n = _workSpace.getSize();
					}
					idx = 0;
				} else
					idx++;
			} else { // Previous record
				if (idx == 0) {
					// Goes to the previous page
					if (paginated) {
						setIdle(true);
						// Previous index
						loadPage(next);
						// Recalculates the number of object
						n = _workSpace.getSize();
					}
					idx = n - 1;
				} else
					idx--;
			}
			// Object
			object = _workSpace.getObject(idx);
			// Field value (or name)
			Object value = object.getValue(fieldInfo);
			// Label
			String cellLabel = behavior.getCellLabel(this, object, fieldInfo, value);
			String valueLabel = fieldInfo.toName(value);
			if (fieldInfo instanceof LyTextFieldInfo && ((LyTextFieldInfo)fieldInfo).getType() == LyTextFieldInfo.Type.RICH) {
				cellLabel = LyTools.removeHtmlTags(cellLabel);
				valueLabel = LyTools.removeHtmlTags(valueLabel);
			}
			// ignore accent
			if (ignoreAccent) {
				cellLabel = LyString.getSimpleString(cellLabel);
				valueLabel = LyString.getSimpleString(valueLabel);
				pattern = LyString.getSimpleString(pattern);
			}
			if (cellLabel != null) {
				// Low case research
				if (!caseSensitive)
					cellLabel = cellLabel.toLowerCase();
				found = (substring && cellLabel.indexOf(pattern) >= 0) || cellLabel.equals(pattern);
			} else if (valueLabel != null) { // search on object value (in case
				// of
				// cellLabel is null and value is not)
				// Low case research
				if (!caseSensitive)
					valueLabel = valueLabel.toLowerCase();
				found = (substring && valueLabel.indexOf(pattern) >= 0) || valueLabel.equals(pattern);
			}
		}
		// Selects result
		if (found)
			selectObjects(new LySimpleObjectList(object), true);
		else { // No result : must select the corresponding page
			if (paginated && from < 0)
				loadPage(next);
			selectObjects(null, false);
		}
		if (!wasIdle && isIdle())
			setIdle(false);
		// Waiting cursor
		getViewManager().setWaiting(false);
		// Returns the found index
		return found ? idx : -1;
	}

	// =============== <<<
	// LyFindInterface
	// =============== <<<

	/**
	 * Update sort menu.
	 */
	protected void updateSortMenu() {
	}

	/**
	 * Returns whether an action is enabled.
	 */
	@Override
	protected boolean enableAction(LyAction action) {
		// Session
		LySession session = getSession();
		return session.enableAction(action, this, _selections, false);
	}

	/**
	 * Returns the class info of the object instances displayed in the table.
	 * 
	 * @return the class info of the object instances displayed in the table.
	 */
	@Override
	public LyClassInfo getClassInfo() {
		return _classInfo;
	}

	/**
	 * Retrieves objects' list contained in the controller.
	 * 
	 * @return the objects
	 */
	@Override
	public LyObjectList getContent() {
		return _workSpace;
	}

	/**
	 * Returns the list of selected objects. The return objectLList is sorted.
	 * 
	 * @return the list of selected objects, null if the selection is empty.
	 */
	@Override
	public LyObjectList getSelection() {
		return getSelection(true);
	}

	/**
	 * Returns the list of selected objects.
	 * 
	 * @param sorted
	 *            true if the return objectList must be sorted
	 * @return the list of selected objects, null if the selection is empty.
	 */
	public LyObjectList getSelection(boolean sorted) {
		if (_selections == null)
			return null;
		LyObjectList selection = new LySimpleObjectList(_selections);
		if (sorted) {
			selection.setSort(getSort());
		}
		return selection;
	}

	/**
	 * Returns the sort applied to the object flow. A copy of the sort applied to the object flow is returned.
	 * 
	 * @return the sort applied to the object flow.
	 */
	public LySort getSort() {
		if (_sort == null)
			return _sort;
		return _sort.cloneSort();
	}

	/**
	 * Returns the table component of the controller.
	 * 
	 * @return the table component of the controller.
	 */
	public LyTable getTableComponent() {
		// null if no component
		LyComponent component = getComponent();
		if (component == null)
			return null;
		LyTable table = (LyTable)component.getComponent(getId() + "_table");
		if (table == null)
			// Compatibility with _table ID
			table = (LyTable)getComponent().getComponent("_table");
		if (table == null) {
			LySession session = getSession();
			if (session != null && session.getState() != LyDataSession.State.CLOSING && session.getState() != LyDataSession.State.CLOSED)
				throw new IllegalStateException("BF AppEngine : can't retrieve table for controller " + this);
		}
		return table;
	}

	/**
	 * Returns the panel component.
	 * 
	 * @return the panel component of null if the controller has not a panel component.
	 */
	@Override
	public LyPanel getPanelComponent() {
		return getTableComponent();
	}

	/**
	 * Extracts the fields displayed in the table columns.
	 * 
	 * @return a list of field infos displayed in the table columns.
	 */
	public LyInfoList<LyFieldInfo> getTableComponentFields() {
		return getTableComponentFields(true);
	}

	/**
	 * Extracts the fields displayed in the table columns.
	 * 
	 * @param classFieldsOnly
	 *            list of fields to retrieve.
	 * @return a list of field infos displayed in the table columns.
	 */
	public LyInfoList<LyFieldInfo> getTableComponentFields(boolean classFieldsOnly) {
		// Liste des LyFieldInfo à retourner
		LyTable table = getTableComponent();
		LyViewComponent viewComponent = table.getInternalView();
		String value;
		if (viewComponent instanceof LyGetValueInterface) {
			LyGetValueInterface getValue = (LyGetValueInterface)viewComponent;
			value = getValue.getValue();
		} else
			return null;
		// Liste des IDz des colonnes modifiées
		String[] headerIds = LyString.stringToList(value, '\u0001');
		// Updates groups
		LyInfoList<LyFieldInfo> fields = getFields(headerIds, classFieldsOnly);
		return fields;
	}

	/**
	 * Gets column field from header ids.
	 * 
	 * @param headerIds
	 * @param classFieldsOnly
	 *            list of fields to retrieve.
	 * @return a list of field infos displayed in the table columns.
	 */
	protected LyInfoList<LyFieldInfo> getFields(String[] headerIds, boolean classFieldsOnly) {
		// _table
		LyTable table = getTableComponent();
		LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>(false);
		// Boucle sur les fieldInfos
		int n = headerIds.length;
		for (int j = 0; j < n; j++) {
			String headerId = headerIds[j];
			if (headerId.startsWith("header::"))
				headerIds[j] = headerId.substring("header::".length());
			LyFieldInfo fieldInfo = _classInfo.getFieldInfo(headerIds[j], false);
			if (fieldInfo == null) {
				// FieldInfo supprimé
				// Getting fields from parent table (inheritance).
				if (classFieldsOnly) {
					LyComponent component = table.getComponent(headerId);
					LyHeaders headers = null;
					while (component != null && !(component instanceof LyTable)) {
						component = component.getParent();
						if (component instanceof LyHeaders && component.getId() != null)
							headers = (LyHeaders)component;
					}
					if (headers != null) {
						String headersId = headers.getId();
						if (headersId != null && headersId.startsWith("headers::")) {
							headersId = headersId.substring("headers::".length());
						}
						fieldInfo = _classInfo.getFieldInfo(headersId, false);
					}
				} else {
					int pos = headerIds[j].lastIndexOf('_');
					if (pos > 0) {
						headerIds[j] = headerIds[j].substring(0, pos);
						fieldInfo = (LyFieldInfo)getApplication().getInfo(headerIds[j]);
					}
				}
			}
			if (fieldInfo != null)
				fields.addInfo(fieldInfo);
		}
		return fields;
	}

	/**
	 * Invokes the action passed as argument on the objects passed as arguments too. For several objects, a global treatment action of the class with the same root and image invokes the action on all the objects at once; otherwise the super class treatment applies.
	 * 
	 * @param action
	 *            action to be invoked.
	 * @param objects
	 *            objects concerned by the invocation; may be null.
	 * @return controller resulting from the invocation.
	 */
	@Override
	protected LyController invokeAction(LyAction action, LyObjectList objects) {
		// Treatment
		if (objects == null || objects.getSize() == 0)
			return invokeAction(action, _classInfo, objects, true);
		// Several objects or abstract class
		// So check global treatment actions
		if (objects.getSize() != 1 && !_classInfo.contains(action)) {
			// Search for global treatment action on global class
			LyInfoList<LyAction> actions = _classInfo.getActions(4, true);
			int n = actions == null ? 0 : actions.getSize();
			for (int i = 0; i < n; i++) {
				// Action
				LyAction candidate = actions.getInfo(i);
				// Same root and same image ?
				if (action.getRoot() != candidate.getRoot() || !getImage(action).equals(getImage(candidate)))
					continue;
				// Successful treatment
				return invokeAction(action, _classInfo, objects, true);
			}
		}
		// No global treatment found or single object : sequential treatment
		return super.invokeAction(action, objects);
	}

	/**
	 * Is notified upon the object addition to the workspace.
	 * 
	 * @param event
	 *            addition event.
	 * @return true if the object has been taken into account.
	 */
	@Override
	public boolean objectAdded(LyWorkSpaceEvent event) {
		// No update
		if (isIdle())
			return false;
		// Freed
		if (_component != null) {
			// Object
			LyObject object = event.getObject();
			// Index
			int index = event.getIndex();
			// Workspace
			LyWorkSpace ws = _workSpace;
			if (ws == null)
				return true;
			// Adds row ?
			if (index >= 0) {
				// Synchronisation
				synchronized (ws) {
					// Adds row
					insertRow(object, index, false);
					// Table
					LyTable table = getTableComponent();
					if (table.getInternalView() instanceof LySetTableInterface) {
						LySetTableInterface tableInterface = (LySetTableInterface)table.getInternalView();
						tableInterface.showRow(index);
					}
				}
			} else if (index == -10) {
				// Keep selection but selected objects
				if (_selections != null && _selections.getSize() != 0)
					_keepSelection = true;
			}
			if (_selections == null || _selections.getSize() == 0)
				updateContextClient();
			else if (_keepSelection) {
				if (object != null && _selections.contains(object)) {
					_selections.removeObject(object);
					selectObject(object, true);
				}
			}
			// Tools
			updateTools();
			// Messages
			updateMessages();
			// Footers update
			updateFooters();
		}
		// Date of last update
		setLastModified(new Date().getTime());
		setRefreshTime(new Date().getTime());
		return true;
	}

	/**
	 * Is notified upon the object deletion of the workspace.
	 * 
	 * @param event
	 *            deletion event.
	 */
	@Override
	public boolean objectRemoved(LyWorkSpaceEvent event) {
		// No update
		if (isIdle())
			return false;
		// Freed
		if (_component != null) {
			// Index
			int index = event.getIndex();
			// Workspace
			LyWorkSpace ws = _workSpace;
			if (ws == null)
				return true;
			// Removes row ?
			if (index >= 0) {
				// Synchronisation
				synchronized (ws) {

					// Object
					LyObject object = event.getObject();
					// Removes row
					removeRow(object, index);
					// Updates selection
					if (!_keepSelection && _selections != null && _selections.contains(object)) {
						_selections.removeObject(object);
						if (_selections.getSize() == 0)
							_selections = null;
						updateContextClient();
					}
				}
			} else if (index == -10) {
				// Removes selected objects no longer in the workspace
				if (_selections != null) {
					int ns = _selections.getSize();
					for (int i = ns - 1; i >= 0; i--) {
						LyObject object = _selections.getObject(i);
						if (!ws.contains(object))
							_selections.removeObject(object);
					}
				}
				_keepSelection = false;
			}
			// Tools
			updateTools();
			// Messages
			updateMessages();

			// Footers update
			updateFooters();
		}
		// Date of last update
		setLastModified(new Date().getTime());
		setRefreshTime(new Date().getTime());
		return true;
	}

	/**
	 * Invoked this method each time an object of the workspace has changed.
	 * 
	 * @param event
	 *            event.
	 */
	@Override
	public boolean objectChanged(LyWorkSpaceEvent event) {
		// No update
		if (isIdle())
			return false;
		// Freed
		if (_component == null) {
			// Date of last update
			setLastModified(new Date().getTime());
			return true;
		}
		// Panel behavior interface
		LyPanelBehaviorInterface behavior = (LyPanelBehaviorInterface)getBehavior();
		// Objet
		LyObject object = event.getObject();
		// Values
		LyValueSet values = event.getValues();
		// Needs update
		if (!behavior.needRefresh(this, object, values))
			return false;
		// Index
		int index = event.getIndex();
		// Old index
		int oldIndex = event.getOldIndex();
		// No index
		if (index < 0) {
			// Date of last update
			updateMessages();
			setLastModified(new Date().getTime());
			return true;
		}
		// Group by fields
		if (_sort != null && _sort.hasGroups()) {
			// Position has changed
			if (index != oldIndex) {
				reset(false);
				return true;
			}
			// New field info list.
			LyInfoList<LyFieldInfo> groupFieldInfos = _sort.getGroupByFieldInfos();
			// Browses group field infos
			int n = groupFieldInfos.getSize();
			for (int i = 0; i < n; i++) {
				LyFieldInfo fieldInfo = groupFieldInfos.getInfo(i);
				if (values.contains(fieldInfo)) {
					reset(false);
					return true;
				}
			}
		}
		// No values, swap row
		if (values == null) {
			// Synchronisation
			synchronized (_workSpace) {
				swapRows(index, oldIndex);
			}
		} else {
			// Rows
			int n = values.getSize();
			LyRow row = null;
			// Associates the new objectId to the row
			if (values.hasMark(LyFieldInfo.MARK_ID) && (row = getRow(object, index)) == null) {
				LyObjectId oldObjectId = object.getObjectId(values);
				if (oldObjectId != null)
					row = getRow(oldObjectId.getFullString(), index);
				if (row == null) {
					reset(false);
					return true;
				} else {
					row.setId(object.getId());
					oldIndex = -1; // Updates status and color
				}
			}
			// Checks whether there is no need to change the row :
			// no status field infos must be updated.
			// Else updates the row.
			if (!(index != oldIndex || values.getSize() == 0)) {
				int i = 0;
				for (; i < n; i++) {
					// Value
					LyValue value = values.getFieldValue(i);
					// Field
					LyFieldInfo fieldInfo = (LyFieldInfo)value.getField();
					if (_classInfo.contains(fieldInfo) || !_classInfo.isVirtual() || ((fieldInfo = _classInfo.getVirtualFieldInfo(fieldInfo)) != null)) {
						// Needs update
						if (needsUpdateForField(fieldInfo))
							break;
					}
				}
				// No update
				if (i == n) {
					// Gets absolete tools updated
					updateTools();
					return false;
				}
			}
			// Selected
			boolean selected = false;
			// Synchronisation
			if (_workSpace != null) {
				synchronized (_workSpace) {
					// Removes row
					// Unselectable if not in selection
					if (_selections != null && _selections.contains(object)) {
						selected = true;
					}
					if (index == oldIndex && !_displayList) {
						// Updates row status and color
						LyInfoList<LyFieldInfo> statusFields = getStatusFieldInfos();
						row = updateRow(object, oldIndex, statusFields);
					} else {
						row = removeRow(object, oldIndex);
						// Adds row
						if (row != null)
							insertRow(object, index, selected);
					}
				}
			}
			if (row == null) {
				reset(false);
				return true;
			}
			// Deletion in the toolbar if needed ?
			if (selected) {
				// Operation's not valid on the object
				updateTools();
			}
			// Update the messages
			updateMessages();

			// Footers update
			updateFooters();

			// Date of last refresh
			setRefreshTime(new Date().getTime());
		}
		// Date of last refresh
		setLastModified(new Date().getTime());
		return true;
	}

	/**
	 * State of an object has changed (specific case). Not managed by the super class.
	 */
	@Override
	public boolean objectStateChanged(LyAdvancedWorkSpaceEvent event) {
		// No update
		if (isIdle())
			return false;

		LyObject object = event.getObject();
		LyWorkSpaceEvent.Type type = event.getType();
		if (type == LyWorkSpaceEvent.Type.SELECTION_CHANGE) {
			// display the selected row (focus row)
			if (object.isSelected()) {
				selectObject(object, true, true, false);
			} else {
				selectObject(object, false, true, false);
			}
			return true;
		} else if (type == LyWorkSpaceEvent.Type.VISIBILITY_CHANGE) {
			if (object.isHidden()) {
				selectObject(object, false, true, false);// possibility to not propose this
				// selection prune
			}
			hideTableRow(object, object.isHidden());
			return true;
		} else if (type == LyWorkSpaceEvent.Type.ERROR_CHANGE) {
			if (getEnvironment().testResource("LY_ERROR_STATE_ICON")) {
				LyInfoList<LyFieldInfo> statusFields = getStatusFieldInfos();
				updateRow(object, event.getIndex(), statusFields);
			}
			return false;
		}
		return false;
	}

	/**
	 * Needs update for field.
	 */
	protected boolean needsUpdateForField(LyFieldInfo fieldInfo) {
		LySort sort = getSort();
		if ((_fields != null && _fields.contains(fieldInfo)) || (_dependsFields != null && _dependsFields.contains(fieldInfo)) || (_fieldMarks != null && fieldInfo.hasMarks(_fieldMarks, false)) || (_statusFieldMarks != null && fieldInfo.hasMarks(_statusFieldMarks, true)) || (sort != null && sort.contains(fieldInfo)))
			return true;
		return false;
	}

	/**
	 * Updates the table headers according to the sort applied to the object flow.
	 */
	protected void updateHeaders() {
		// Freed
		if (_component == null)
			return;
		// No buils if building
		if (isIdle())
			return;
		// No header in list display
		if (_displayList)
			return;
		// Table fields
		LyInfoList<LyFieldInfo> fields = getRealFields();
		int n = fields == null ? 0 : fields.getSize();
		// Sort criterion
		LySort sort = getSort();
		LyInfoList<LyFieldInfo> groupByFields = sort == null ? null : sort.getGroupByFieldInfos();
		// Table
		LyTable table = getTableComponent();
		// Headers
		LyHeaders headers = table.getHeaders();
		if (headers == null)
			return;
		// Status column
		if (isStatusColumn(null)) {
			LyHeader header = headers.getHeader(0);
			if (_currentStatusSort == 0 || !header.isSortable()) {
				// Clears sort indication
				header.setSort(-1);
			} else {
				header.setSort(0);
				header.setIncreasing(_currentStatusSort > 0);
			}
		}
		// Browses field infos and update headers
		for (int i = 0; i < n; i++) {
			// Field
			LyFieldInfo fieldInfo = fields.getInfo(i);
			// The index of the field info in the sort
			int index = sort == null ? -1 : sort.getIndex(fieldInfo);
			// The visible index considering the group by's
			int visibleIndex = index < 0 ? index : index - (groupByFields == null ? 0 : groupByFields.getSize());
			// Header
			LyHeader header = (LyHeader)headers.getComponent("header::" + fieldInfo.getId());
			if (header == null)
				continue;
			// Synchronize UI with Field Info
			if (header.getSort() != visibleIndex)
				header.setSort(visibleIndex);
			if (index >= 0) {
				// Sort criterion
				LySortCriterion criterion = sort.getCriterion(index);
				if (header.isIncreasing() != criterion.isIncreasing()) {
					header.setIncreasing(criterion.isIncreasing());
				}
			}
		}
		// Date of last update
		setLastModified(new Date().getTime());
	}

	/**
	 * Updates the table footers. Does nothing in this class.
	 */
	protected void updateFooters() {
	}

	/**
	 * Inserts a row.
	 * 
	 * @param object
	 *            object whose information is to be displayed in the row.
	 * @param index
	 *            index at which to insert the row.
	 * @param selected
	 *            if true, the row is selected.
	 */
	protected void insertRow(LyObject object, int index, boolean selected) {
		// Freed
		if (_component == null)
			return;
		// Regroup by invalid, new workspace
		if (_sort != null && _sort.hasGroups()) {
			reset(false);
			return;
		}
		// Table
		LyTable table = getTableComponent();
		LyRows rows = table.getRows();
		// Creates row ?
		if (rows == null) {
			rows = new LyRows();
			table.setRows(rows);
		}
		// Synchronisation
		synchronized (_workSpace) {
			// Table fields
			LyInfoList<LyFieldInfo> fields = getFields();
			// Status fields
			LyInfoList<LyFieldInfo> statusFields = getStatusFieldInfos();
			// Row
			LyRow row = buildRow(object, fields, statusFields);
			// Selected
			if (selected)
				row.setSelected(true);
			// Insertion position
			if (index > rows.getRowCount())
				index = rows.getRowCount();
			rows.insertRow(row, index);
		}
	}

	/**
	 * Returns the row corresponding to the object and the index.
	 * 
	 * @param object
	 *            lyobject associated with the row (can be null)
	 * @param index
	 *            proposed index of the row to search
	 * @return corresponding row
	 */
	protected LyRow getRow(LyObject object, int index) {
		return getRow(object == null ? null : object.getId(), index);
	}

	/**
	 * Returns the row corresponding to the id and the index.
	 * 
	 * @param objectId
	 *            object id associated with the row (can be null)
	 * @param index
	 *            proposed index of the row to search
	 * @return corresponding row
	 */
	protected LyRow getRow(String objectId, int index) {
		// Freed
		if (_component == null)
			return null;
		// Table
		LyTable table = getTableComponent();
		LyRows rows = table.getRows();
		// Rows ?
		if (rows == null)
			return null;
		// Rows
		LyRow row = rows.getRow(index);
		String rowId = row == null ? null : row.getId();
		if (row != null && (objectId == null || rowId != null && rowId.equals(objectId)))
			return row;
		// The index of the object has been changed
		if (objectId != null)
			return findRow(rows, objectId);
		else
			return null;
	}

	/**
	 * Removes a row.
	 * 
	 * @param object
	 *            object associated with the row (can be null)
	 * @param index
	 *            proposed index of the row to delete
	 * @return deleted row
	 */
	protected LyRow removeRow(LyObject object, int index) {
		LyRow row = getRow(object, index);
		if (row != null) {
			removeRow(row);
			// Parent rows
			LyRows rows = (LyRows)row.getParent();
			if (rows != null && rows.getParent() instanceof LyRow) {
				// Footer rows
				int nr = rows.getRowCount();
				// Last row
				LyRow lastRow = nr > 1 ? rows.getRow(nr - 1) : null;
				String lastRowId = lastRow == null ? null : lastRow.getId();
				if (lastRowId != null && (lastRowId.startsWith(SECTION_ROW_PREFIX) || lastRowId.startsWith(FOOTER_ROW_PREFIX))) {
					// Row
					String firstId = rows.getRow(0).getId();
					String lastId = rows.getRow(nr - 2).getId();
					LyClassInfo classInfo = getClassInfo();
					// Object id
					LyObjectId firstObjectId = new LyObjectId(classInfo, firstId);
					LyObjectId lastObjectId = new LyObjectId(classInfo, lastId);
					// Index
					int firstIdx = _workSpace.getIndex(firstObjectId.getLogicalObject());
					int lastIdx = _workSpace.getIndex(lastObjectId.getLogicalObject());
					LyInfoList<LyFieldInfo> statusFields = getStatusFieldInfos();
					boolean status = statusFields != null && statusFields.getSize() > 0;
					// Removes footer
					rows.removeRow(nr - 1);
					// New footer
					row = buildFooterRow(firstIdx, lastIdx + 1, status);
					if (row != null)
						rows.addRow(row);
				}
			}
		} else { // Reset if no row found.
			reset(false);
		}
		return row;
	}

	/**
	 * Updates a row.
	 * 
	 * @param object
	 *            object associated with the row (can be null)
	 * @param index
	 *            proposed index of the row to update
	 * @param statusFields
	 *            status fields
	 * @return updated row
	 */
	protected LyRow updateRow(LyObject object, int index, LyInfoList<LyFieldInfo> statusFields) {
		// Gets the row to update
		LyRow row = getRow(object, index);
		if (row == null){
			LyEnvironment environment = getEnvironment();
			environment.logWarning("UpdateRow, no row was found for " + object + " at position "+ index);
			return row;
		}
		// Table fields
		LyInfoList<LyFieldInfo> fields = getFields();
		// Table behavior interface
		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
		int n = fields.getSize();
		// statusfield presence
		boolean status = isStatusColumn(statusFields);
		// Updates row items
		for (int i = 0; i < n; i++) {
			// Place first row item
			int pos = i;
			if (status) {
				pos++;
			}
			// Updates row item
			// Field
			LyFieldInfo fieldInfo = fields.getInfo(i);
			// Cell
			LyComponent comp = row.getChild(pos);
			if (isDisplayList()) {
				comp = row.getComponent(object.getId() + DISPLAY_LIST_PREFIX + fieldInfo.getId());
			}
			if (comp instanceof LyCell)
				behavior.updateCell(this, (LyCell)comp, object, fieldInfo);
			else
				behavior.updateRowItem(this, comp, object, fieldInfo);
		}
		// Updates row status and color
		updateRowStatusAndColor(row, object, statusFields);
		// Updates row label and index
		// Label
		row.setLabel(behavior.getLabel(this, object));
		// Index
		row.setIndex(behavior.getIndex(this, object));
		// Returns row
		return row;
	}

	/**
	 * Updates row status and color.
	 * 
	 * @param row
	 *            row to update
	 * @param object
	 *            object
	 * @param statusFields
	 *            status fields
	 */
	protected void updateRowStatusAndColor(LyRow row, LyObject object, LyInfoList<LyFieldInfo> statusFields) {
		// Behavior interface
		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
		// Status image
		String statusImage = behavior.getStatusImage(this, statusFields, object);
		// Old values
		String oldToolTip = row.getTooltip();
		String statusTooltip = null;

		String image = row.getImage();
		// Image for registers
		if (statusImage != null) {
			LyEnvironment environment = getEnvironment();
			boolean found = environment.checkImage(statusImage);
			if (!found && environment.checkImage(statusImage.toUpperCase())) {
				found = true;
				statusImage = statusImage.toUpperCase();
			}
			if (!found) {
				if (statusFields != null && statusFields.getSize() == 1) { // Single field-info
					// Field info
					LyFieldInfo fieldInfo = statusFields.getInfo(0);
					if (!fieldInfo.isMultiple() && (fieldInfo instanceof LyChoiceFieldInfo)) {
						Object value = object == null ? null : object.getValue(fieldInfo);
						if (value == null)
							statusImage = "LY_STATUS_10"; // Empty image
						else if (value instanceof Short)
							statusImage = "LY_STATUS_" + ((Short)value).shortValue();
						else if (value instanceof Boolean)
							statusImage = ((Boolean)value).booleanValue() ? "LY_STATUS_0" : "LY_STATUS_3";
					}
				}
			}
		}
		// Error ?
		if (object != null && statusImage != null) {
			// Error image
			statusImage = getViewManager().buildErrorImage(statusImage, object.getErrorLevel());
		}
		// Image has changed
		if (image == null && statusImage != null || image != null && !image.equals(statusImage)) { // Sets new
			// image
			row.setImage(statusImage);
		}
		// Tooltip for information button
		image = statusImage == null ? null : statusImage;
		// Gets status tooltip corresponding to the image
		if (image != null) {
			statusTooltip = behavior.getStatusTooltip(this, statusFields, object);
		} else if (object != null) {
			statusTooltip = "$$" + getName(object);
		}
		// Updates the tooltip
		if (oldToolTip == null && statusTooltip != null || oldToolTip != null && !oldToolTip.equals(statusTooltip)) {
			// Is a new tooltip
			row.setTooltip(statusTooltip);
		}

		// Behavior interface
		String rowColor = behavior.getRowColor(this, object);
		// Old color
		String oldColor = row.getColor();
		if (rowColor != null && oldColor == null || oldColor != null && !oldColor.equals(rowColor)) {
			row.setColor(rowColor);
		}
		// Hidden, overview
		if (object != null) {
			// Hidden ?
			row.setHidden(object.isHidden());
			// overview
			LyClassInfo classInfo = object.getClassInfo();
			LyInfoLabel label = getInfoLabel(classInfo, LyInfoLabel.Type.SEMANTIC);
			if (label != null) {
				row.setOverview(label.getString(object));
			}
		}
	}

	/**
	 * Sets the row tool of the row.
	 * 
	 * @param row
	 *            row
	 * @param object
	 *            object
	 * @param image
	 *            tool image (does not show a row tool if image is null, except for web managers)
	 * @param label
	 *            tool label
	 * @param tooltip
	 *            tool tooltip
	 */
	protected void setRowTool(LyRow row, LyObject object, String image, String label, String tooltip) {
		if (row == null)
			return;
		// Table
		LyTable table = getTableComponent();
		// Header
		LyHeaders headers = table.getHeaders();
		int n = headers.getHeaderCount();
		// Tool
		LyToolBar toolbar = null;
		LyTool tool = null;
		LyComponent lastComponent = row.getComponent(n - 1);
		boolean addEmptyCell = false;
		boolean isLastComponentToolbar = lastComponent instanceof LyToolBar;
		boolean isLastComponentEmptyCell = lastComponent instanceof LyCell && (row.getId() + EMPTY_CELL).equals(((LyCell)lastComponent).getObjectId());
		// Force toolbar builds if no image for the web
		LyViewManager viewManager = getViewManager();
		boolean forceToolbar = viewManager.hasProperty("WEB_MANAGER");
		// Case 1 : a row toolbar already exists
		if (isLastComponentToolbar) {
			toolbar = (LyToolBar)lastComponent;
			tool = (LyTool)toolbar.getComponent(0);
			// Case 2 : No row toolbar yet exists
		} else {
			// Case 2a : no image => nothing is displayed
			if (image == null && !forceToolbar) {
				if (!isLastComponentEmptyCell) {
					addEmptyCell = true;
				}
				// Case 2b : no toolbar exists yet
			} else {
				// Removes empty cell, not needed anymore
				if (isLastComponentEmptyCell) {
					LyCell emptyCell = (LyCell)lastComponent;
					row.removeCell(emptyCell);
					emptyCell.free();
				}
				// Toolbar‘s environment
				if (_rowToolEnvironment == null) {
					_rowToolEnvironment = new LyEnvironment(getEnvironment());
					_rowToolEnvironment.putResource("LY_WRITE_TOOL_LABEL", "true");
					_rowToolEnvironment.putResource("LY_TOOL_LABEL_RIGHT_POSITION", "true");
				}
				toolbar = new LyToolBar();
				toolbar.setController(getId());
				tool = new LyTool(DEMAND_ROW_TOOL + (object == null ? "" : object.getObjectId().getFullString()), "");
				toolbar.setEnvironment(_rowToolEnvironment);
				toolbar.addTool(tool);
				// Adds tool
				int componentCount = row.getComponentCount();
				if (_displayList) {
					componentCount = getColsNumberListDisplay();
				}
				row.insertToolBar(toolbar, componentCount);
			}
		}
		// Updates tool toobar if needed
		if (image != null) {
			tool.setImage(image);
			tool.setLabel(label);
			tool.setTooltip(tooltip);
			tool.setEnabled(true);
			// No second build
		} else if (forceToolbar) {
			tool.setImage(null);
			tool.setLabel(label);
			tool.setTooltip(tooltip);
			tool.setEnabled(false);
			// Pas d'image pour l'outil
		} else if (isLastComponentToolbar) {
			row.removeToolBar(toolbar);
			toolbar.free();
			addEmptyCell = true;
		}
		// Tool
		if (addEmptyCell) {
			LyCell emptyCell = new LyCell();
			emptyCell.setObjectId(row.getId() + EMPTY_CELL);
			row.insertCell(emptyCell, row.getComponentCount());
		}
	}

	/**
	 * Swaps two rows.
	 * 
	 * @param index
	 *            index at which to insert the row changed.
	 * @param oldIndex
	 *            old index.
	 */
	protected void swapRows(int index, int oldIndex) {
		// Freed
		if (_component == null)
			return;
		// Table
		LyTable table = getTableComponent();
		LyRows rows = table.getRows();
		// Rows ?
		if (rows == null)
			return;
		// Synchronisation
		synchronized (_workSpace) {
			// Swaps rows, including row contents
			rows.swapRows(oldIndex, index);
		}
	}

	/**
	 * Returns the object associated with the row index passed as argument (row index in the component, thus not in the object flow).
	 * 
	 * @param viewLineNumber
	 *            line number
	 * @return object associated with the line
	 */
	protected LyObject getObject(int viewLineNumber) {
		if (_workSpace == null || viewLineNumber < 0 || viewLineNumber > (_workSpace.getSize() - 1))
			return null;
		// No objet if exceed the page limit
		if (_maxRowCount > 0 && viewLineNumber >= _maxRowCount)
			return null;
		// Index of line in the object flow
		int workSpaceIndex = _workSpace instanceof LyPageWorkSpace ? viewLineNumber : _currentPage * _maxRowCount + viewLineNumber;
		// No objet if exceed the page limit
		if (workSpaceIndex > _workSpace.getSize() - 1)
			return null;
		// With the sort by, the line number cannot be directly used
		if (_sort != null && _sort.hasGroups()) {
			// Table
			LyTable table = getTableComponent();
			LyRows rows = table.getRows();
			// Rows
			if (rows == null)
				return null;
			// Row
			LyRow row = getRow(viewLineNumber);
			// Row id
			String rowId = row == null ? null : row.getId();
			LyObjectId objectId = getObjectId(rowId);
			return _workSpace.getObject(objectId);
		} else
			return _workSpace.getObject(workSpaceIndex);
	}

	/**
	 * Builds a row based on the field information that the method passes as arguments.
	 * 
	 * @param object
	 *            object whose information is to be displayed in the row.
	 * @param fields
	 *            list of information fields to be displayed in the row.
	 * @param statusFields
	 *            status fields
	 * @return the row built with the field information that the method passes as arguments.
	 */
	public LyRow buildRow(LyObject object, LyInfoList<LyFieldInfo> fields, LyInfoList<LyFieldInfo> statusFields) {
		if (fields == null)
			return null;
		// New line
		LyRow row = new LyRow();
		if (_displayList) {
			return buildRowDisplayList(object, fields, statusFields);
		}
		// Behavior interface
		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
		if (object != null) {
			// Id
			row.setId(object.getId());
			// Label
			row.setLabel(behavior.getLabel(this, object));
			// Index
			row.setIndex(behavior.getIndex(this, object));
		}
		// Updates status image
		if (isStatusColumn(statusFields)) {
			// Empty cell
			LyCell cell = new LyCell();
			cell.setLabel("");
			row.addCell(cell);
		}
		// Other items
		int n = fields.getSize();
		for (int i = 0; i < n; i++) {
			// Field info
			LyFieldInfo fieldInfo = fields.getInfo(i);
			// New item
			LyComponent comp = buildRowItem(object, fieldInfo);
			addRowItem(row, comp, object, fieldInfo);
		}
		// Updates status image and row color
		updateRowStatusAndColor(row, object, statusFields);
		// Notifies behavior
		behavior.completeRow(this, row, object);
		return row;
	}

	public boolean isDisplayList() {
		return _displayList;
	}

	public boolean isDisplayListShowFields() {
		return _displayListShowFieldLabels;
	}

	/**
	 * Builds a row in list display mode.
	 * 
	 * @param object
	 *            object whose information is to be displayed in the row.
	 * @param fields
	 *            list of information fields to be displayed in the row.
	 * @param statusFields
	 *            status fields
	 * @return the row built with the field information that the method passes as arguments.
	 */
	protected LyRow buildRowDisplayList(LyObject object, LyInfoList<LyFieldInfo> fields, LyInfoList<LyFieldInfo> statusFields) {
		if (fields == null || object == null)
			return null;
		// New line
		LyRow row = new LyRow();
		// Default image
		LyFieldInfo imageField = null;
		// Cells containing column names
		LyCell fieldNamesCell = new LyCell();
		// Cells containing values
		LyCell dataCell = new LyCell();
		// Other items
		int n = fields.getSize();
		// ClassInfo
		LyClassInfo classInfo = getClassInfo();
		LyInfoList<LyFieldInfo> complexFields = getComplexFields();
		// Footer infos
		LyInfoList<LyFieldInfo> footerFields = new LyInfoList<LyFieldInfo>();
		// Behavior interface
		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
		// Id
		row.setId(object.getId());
		// Label
		row.setLabel(behavior.getLabel(this, object));
		// Index
		row.setIndex(behavior.getIndex(this, object));

		// Specific image field from the parameters
		LyFieldInfo fieldInfo = (LyFieldInfo)getParameter("_displayListImgField", true);
		if ((fieldInfo instanceof LyFileFieldInfo) && LyFileFieldInfo.Type.IMAGE.equals(((LyFileFieldInfo)fieldInfo).getType())) {
			imageField = fieldInfo;
		}

		// Behavior get image
		fieldInfo = behavior.getDisplayListFirstImage(this);
		if (fieldInfo != null) {
			imageField = fieldInfo;
		}

		// Column name cell
		LyCell nameCell = new LyCell();
		nameCell.setLabel(object.getName());
		nameCell.setFont("LY_DEFAULT_BOLD_FONT");
		if (_displayListShowFieldLabels) {
			fieldNamesCell.addCell(nameCell);
			// Empty data cell
			dataCell.addCell(new LyCell());
		} else {
			dataCell.addCell(nameCell);
		}

		for (int i = 0; i < n; i++) {
			// Field info
			fieldInfo = fields.getInfo(i);
			// Field info with mark 1 or from another classInfo
			if (!classInfo.contains(fieldInfo) || fieldInfo.hasMark(LyFieldInfo.MARK_NAME))
				continue;
			if (fieldInfo instanceof LyFileFieldInfo && LyFileFieldInfo.Type.IMAGE.equals(((LyFileFieldInfo)fieldInfo).getType()) && imageField == null) {
				imageField = fieldInfo;
			} else if (fieldInfo instanceof LyNumberFieldInfo && ((LyNumberFieldInfo)fieldInfo).getFunction() != LyNumberFieldInfo.Function.NONE) {
				footerFields.addInfo(fieldInfo);
			} else {
				// Default list display image or null.
				if (imageField != null && fieldInfo.getId().equals(imageField.getId())) { // Nothing
					continue;
				}
				// New item
				LyComponent comp = buildRowItem(object, fieldInfo);
				if (comp instanceof LyCell) {
					LyCell c = (LyCell)comp;
					c.setFont("LY_DEFAULT_FONT");
					if (object != null) {
						c.setId(object.getId() + DISPLAY_LIST_PREFIX + fieldInfo.getId());
					}
					if (c.getLabel() != null || c.getImage() != null) {
						if (_displayListShowFieldLabels) {
							// After my cell existence test ?
							LyCell hcell = new LyCell();
							hcell.setLabel(translate(fieldInfo.getName()));
							hcell.setFont("LY_DEFAULT_FONT");
							fieldNamesCell.addCell(hcell);
						}
						dataCell.addCell(c);
					}
				}
			}
		}
		// Status images
		if (isStatusColumn(statusFields)) {
			// Empty cell
			LyCell cell = new LyCell();
			cell.setLabel("");
			row.addCell(cell);
		}
		// Normal list display
		if (imageField != null && object.getValue(imageField) != null) {
			// New item
			LyComponent comp = buildRowItem(object, imageField);
			if (comp instanceof LyCell) {
				((LyCell)comp).setId(object.getId() + DISPLAY_LIST_PREFIX + imageField.getId());
			}
			addRowItem(row, comp, object, imageField);
		} else { // Default icon
			addRowItem(row, getClassInfoImgField(classInfo, object), object, imageField);
		}
		if (_displayListShowFieldLabels) {
			addRowItem(row, fieldNamesCell, object, null);
		}
		addRowItem(row, dataCell, object, null);
		// Footer items
		for (int j = 0; j < footerFields.getSize(); j++) {
			fieldInfo = footerFields.getInfo(j);
			LyComponent comp = buildRowItem(object, fieldInfo);
			if (comp instanceof LyCell) {
				((LyCell)comp).setId(object.getId() + DISPLAY_LIST_PREFIX + fieldInfo.getId());
			}
			if (this instanceof LyEditTableController) {
				// Editable
				boolean editable = ((LyEditTableController)this).isEditable(object, fieldInfo);
				// Cell
				if (comp instanceof LyCell) {
					((LyCell)comp).setEditable(editable);
				}
			}
			addRowItem(row, comp, object, footerFields.getInfo(j));
		}
		// Complex items
		for (int k = 0; k < complexFields.getSize(); k++) {
			fieldInfo = complexFields.getInfo(k);
			// New item
			LyComponent comp = buildRowItem(object, fieldInfo);
			if (comp instanceof LyCell) {
				((LyCell)comp).setId(object.getId() + DISPLAY_LIST_PREFIX + fieldInfo.getId());
			}
			addRowItem(row, comp, object, fieldInfo);
		}
		// Updates status image and row color
		updateRowStatusAndColor(row, object, statusFields);
		// Notifies behavior
		behavior.completeRow(this, row, object);

		return row;
	}

	protected LyComponent getClassInfoImgField(LyClassInfo classInfo, LyObject object) {
		// New item, icons
		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();

		String rowImage = behavior.getRowImage(this, object);

		String heightValue = getEnvironment().getResource("LY_CELL_IMAGE_HEIGHT");
		int height = LyTools.intFromString(heightValue);

		if (rowImage == null) {
			// Look for image fields first.
			LyFieldInfo imgField = null;
			int n = classInfo.getFieldInfoCount();
			for (int i = 0; i < n && imgField == null; i++) {
				LyFieldInfo fInfo = classInfo.getFieldInfo(i);
				if (fInfo instanceof LyFileFieldInfo && ((LyFileFieldInfo)fInfo).getType() == LyFileFieldInfo.Type.IMAGE)
					imgField = fInfo;
			}
			if (imgField != null && object.getValue(imgField) != null) {
				return buildRowItem(object, imgField);
			}
			rowImage = getImage(classInfo, height, true);
		} else {
			rowImage = getImageFromPrefix(rowImage, null, height);
		}
		LyCell cell = new LyCell();
		cell.setImage(rowImage);
		return cell;

	}

	public LyInfoList<LyFieldInfo> getComplexFields() {
		// Table fields
		LyInfoList<LyFieldInfo> fields = getFields();
		LyClassInfo classInfo = getClassInfo();
		LyInfoList<LyFieldInfo> complexFields = new LyInfoList<LyFieldInfo>();
		// Complex items
		for (int i = 0; i < fields.getSize(); i++) {
			// Field info
			LyFieldInfo fieldInfo = fields.getInfo(i);
			if (!classInfo.contains(fieldInfo)) {
				complexFields.addInfo(fieldInfo);
			}
		}
		return complexFields;
	}

	/**
	 * Builds the component containing the value of the field at the object level.
	 * 
	 * @param object
	 *            object containing the value of the field info and displayed in the corresponding column (can be null).
	 * @param fieldInfo
	 *            field info.
	 * @return the component containing the value of the field at the object level.
	 */
	protected LyComponent buildRowItem(LyObject object, LyFieldInfo fieldInfo) {
		if (fieldInfo == null)
			return null;
		// Table behavior interface
		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
		// Component
		LyComponent component = behavior.buildRowItem(this, object, fieldInfo);
		if (component != null) {
			return component;
		}
		// New item
		LyCell cell = new LyCell();
		behavior.updateCell(this, cell, object, fieldInfo);
		String label = cell.getLabel();
		if (label != null) {
			cell.setLabel(label);
			// Add CONSULT action if the fieldInfo corresponds to a
			// relation AND if there is an action
			// Use to access the row object from a relation field
			if (fieldInfo instanceof LyRelationFieldInfo && getClassInfo().contains(fieldInfo)) {
				// Related objectId
				Object value = object == null ? null : object.getValue(fieldInfo);
				if (value instanceof LyObjectId) {
					LyObjectId objectId = (LyObjectId)value;
					LyClassInfo relationClassInfo = objectId.getClassInfo();
					// In this case we have to set a value in the tag cell to
					// give the full id of the object
					// It is needed to perform object Action
					if (relationClassInfo.getActionWithId(LyAction.ID_CONSULT) != null) {
						LyViewManager viewManager = getViewManager();
						if (viewManager.hasProperty("MANAGE_URL")) {
							cell.setObjectId(objectId.getFullString());
						}
					}
				}
			}
		}
		return cell;
	}

	/**
	 * Add component in row.
	 * 
	 * @param row
	 * @param comp
	 * @param object
	 * @param fieldInfo
	 */
	protected void addRowItem(LyRow row, LyComponent comp, LyObject object, LyFieldInfo fieldInfo) {
		if (comp instanceof LyCell)
			row.addCell((LyCell)comp);
		else if (comp instanceof LyFormField)
			row.addFormField((LyFormField)comp);
		// LyToolBar support in list table
		else if (comp instanceof LyToolBar)
			row.addToolBar((LyToolBar)comp);
		else
			throw new IllegalArgumentException("BF AppEngine : Component Class not supported in LyRow (" + comp + "). Expected : LyCell | LyFormField.");
	}

	/**
	 * Builds a group row based on the label string that the method passes as argument.
	 * 
	 * @param group
	 *            group label.
	 * @param rowColor
	 *            row color; null gets the group color of the level.
	 * @param level
	 *            level (0 for the first level).
	 * @return the group row built with the label string that the method passes as argument.
	 */
	protected LyRow buildGroupRow(String group, String rowColor, int level) {
		// New line
		LyRow row = new LyRow();
		String rowId = SECTION_ROW_PREFIX + '_' + group;
		boolean isOpen = _closedRows == null || !_closedRows.contains(rowId);
		// Id containing prefix and cell label
		row.setId(rowId);
		row.setLabel(group);
		// Open
		row.setOpen(isOpen);
		// Assigns the color
		if (rowColor == null)
			rowColor = "LY_GROUP_BY_COLOR" + level;
		row.setColor(rowColor);
		// Assigns the font color
		row.setFontColor("LY_GROUP_BY_FONT_COLOR" + level);
		// Assigns the font
		row.setFont("LY_GROUP_BY_FONT" + level);
		// Can't be selected
		row.setSensitive(false);
		// Sub lines
		LyRows rows = new LyRows();
		row.setRows(rows);
		return row;
	}

	/**
	 * Builds a footer row containing the total of number columns (list display only).
	 * 
	 * @param from
	 *            from index (included).
	 * @param to
	 *            to index (excluded).
	 * @param status
	 *            status column.
	 * @return the footer row, or null.
	 */
	protected LyRow buildFooterRow(int from, int to, boolean status) {
		if (to - from <= 1)
			return null;
		if (isDisplayList()) {
			LySimpleObjectList objectList = new LySimpleObjectList();
			objectList.setSorted(false);
			// Copy objectlist
			int i = 0;
			for (i = from; i < to; i++) {
				objectList.addObject(_workSpace.getObject(i));
			}
			// New line
			LyRow row = new LyRow();
			LyInfoList<LyFieldInfo> fields = getFields();
			String label = null;
			// Table behavior interface
			LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();

			// empty cells
			int footerStart = 2;
			if (status) {
				footerStart++;
			}
			if (isDisplayListShowFields()) {
				footerStart++;
			}
			for (i = 0; i < footerStart; i++) {
				// Empty cell
				LyCell cell = new LyCell();
				cell.setLabel("");
				row.addCell(cell);
			}

			// Browses field infos
			for (int j = 0; j < fields.getSize(); j++) {
				// LyNumberFieldInfo with a function
				if ((fields.getInfo(j) instanceof LyNumberFieldInfo) && ((LyNumberFieldInfo)fields.getInfo(j)).getFunction() != LyNumberFieldInfo.Function.NONE) {
					// Field info
					LyFieldInfo fieldInfo = fields.getInfo(j);
					label = behavior.getFooterLabel(this, fieldInfo, objectList);
					// Updates footer cell
					LyCell cell = new LyCell();
					if (label != null) {
						cell.setLabel(label);
					}
					row.addCell(cell);
				}
			}
			// Row
			row.setId(FOOTER_ROW_PREFIX + from + "_" + to);
			row.setSensitive(false);
			row.setFont("LY_GROUP_FOOTER_FONT");
			row.setColor("LY_HEADER_COLOR");
			row.setFontColor("LY_TABLE_HEADER_FOREGROUND");
			return row;
		}
		return null;
	}

	/**
	 * Completes the table messages based on the level passed as parameter.
	 * 
	 * @param messages
	 *            Table messages.
	 * @param level
	 *            Criterion messages level (0, 1 or 2).
	 */
	@Override
	public void completeMessages(LyMessages messages, int level) {
		super.completeMessages(messages, level);
	}

	/**
	 * Updates the messages. Does nothing in this class.
	 */
	@Override
	protected void updateMessages() {
	}

	/**
	 * Updates the table according to the object flow. Only the current page is displayed when a limit is set.
	 */
	@Override
	protected void updateContent() {
		// No building if freed
		if (_component == null)
			return;
		// No building if no data
		if (_workSpace == null)
			return;

		// Synchronisation
		synchronized (_workSpace) {
			// Number objects.
			int n = _workSpace.getSize();
			// Objects ?
			if (n > 0) {
				LyInfoList<LyFieldInfo> fields = getFields();
				// Indicateur de préchargement
				Vector<LyObjectList> lists = null; // Preloaded work spaces
				// Preloads
				if (!(_initialWorkSpace instanceof LyPageWorkSpace)) {
					// Preloads data
					// Field info number.
					int m = fields == null ? 0 : fields.getSize();
					// Session
					LySession session = getSession();
					// Source filter
					LyFilter sourceFilter = null;
					if (_classFilter != null) {
						sourceFilter = new LyFilter();
						sourceFilter.addElement(_classFilter);
					}
					if (_filter != null && _filterActive) {
						if (sourceFilter == null)
							sourceFilter = new LyFilter();
						sourceFilter.addElement(_filter);
					}
					// Class and ID field infos
					for (int j = 0; j < m; j++) {
						// Field info
						LyFieldInfo fi = fields.getInfo(j);
						// Array fields
						if (fi instanceof LyArrayFieldInfo) {
							// Array field info
							LyArrayFieldInfo array = (LyArrayFieldInfo)fi;
							// Array daemon
							LyArrayDaemon daemon = array.getDaemon();
							// Element field info
							fi = array.getFieldInfo();
							if (daemon != null) {
								LyClassInfo ai = daemon.getArrayClassInfo();
								// Identifying field info
								LyFieldInfo idf = ai.getFieldInfo(0);
								// Filter
								LyFilter filter;
								if (sourceFilter != null) {
									filter = new LyFilter();
									LyFilterRelation r = new LyFilterRelation((LyRelationFieldInfo)idf, sourceFilter);
									filter.addElement(r);
								} else
									filter = null;
								// Array list
								LyObjectList list = new LyClassWorkSpace(session, ai, null, filter, null, false, false, false);
								if (lists == null)
									lists = new Vector<LyObjectList>();
								lists.addElement(list);
								// Filter
								LyFilter arrayFilter = filter;
								// Arrays of Structure
								if (fi instanceof LyStructFieldInfo) {
									// Class info
									LyClassInfo ci = ((LyStructFieldInfo)fi).getStructClassInfo();
									// Id Field infos
									LyInfoList<LyFieldInfo> idFields = ci.getIdFieldInfos();
									// Identifying field info
									idf = idFields.getInfo(0);
									// Field info
									fi = ai.getFieldInfo(1);
									// Filter
									filter = new LyFilter();
									LyJoinFilter join = new LyJoinFilter(ai, arrayFilter, fi, idf);
									filter.addElement(join);
									// Array list
									list = new LyClassWorkSpace(session, ci, null, filter, null, false, false, false);
									lists.addElement(list);
								}
							}
						} else if (fi instanceof LyStructFieldInfo) {
							// Class info
							LyClassInfo ci = ((LyStructFieldInfo)fi).getStructClassInfo();
							// Id Field infos
							LyInfoList<LyFieldInfo> idFields = ci.getIdFieldInfos();
							if (idFields != null && idFields.getSize() > 0) {
								// Identifying field info
								LyFieldInfo idf = idFields.getInfo(0);
								// Join filter
								LyFilter filter = new LyFilter();
								LyJoinFilter join = new LyJoinFilter(getClassInfo(), sourceFilter, fi, idf);
								filter.addElement(join);
								// Array list
								LyObjectList list = new LyClassWorkSpace(session, ci, null, filter, null, false, false, false);
								if (lists == null)
									lists = new Vector<LyObjectList>();
								lists.addElement(list);
							}
						}
					}// for fields
				}
				// Index of first displayed line
				int startIdx = 0;
				int endIdx = n;
				int limit = getLimit();
				// Pagination ?
				if (limit > 0 && !(_initialWorkSpace instanceof LyPageWorkSpace)) {
					startIdx = _currentPage * _maxRowCount;
					// Check : back to the last page
					if (startIdx >= n) {
						_currentPage = (n - 1) / _maxRowCount;
						startIdx = _currentPage * _maxRowCount;
					}
					// Index of last displayed line :
					// End of table or end of the page
					endIdx = Math.min(n, (_currentPage + 1) * _maxRowCount);
				}
				// Avoid leaks
				if (_selections != null) {
					int ns = _selections.getSize();
					for (int i = ns - 1; i >= 0; i--) {
						LyObject object = _selections.getObject(i);
						if (!_workSpace.contains(object))
							_selections.removeObject(object);
					}
				}
				// Creates the content view
				buildContent(startIdx, endIdx);
			} else {
				// Creates the content view
				buildContent(0, 0);
			}
			// Number of rows
			updateTableNRows();
		}
		// Date of last update
		setLastModified(new Date().getTime());
	}

	/** Updates the minimum number of displayed rows. */
	protected void updateTableNRows() {
		if (_maxRowCount > 0) {
			// Keep number of rows
			String displayEmptyRows = (String)(_action).getParameter("_displayEmptyRows", true);
			if ("true".equalsIgnoreCase(displayEmptyRows)) {
				// Retrieves the table
				LyTable table = getTableComponent();
				// Set the rows number
				table.setNRows(_maxRowCount);
			}
		}
	}

	/**
	 * Builds the content of the table list from the object flow content, from startIdx (included) to endIdx (excluded).
	 * 
	 * @param startIdx
	 *            first displayed object index in the work flow.
	 * @param endIdx
	 *            index after the last displayed object
	 */
	protected void buildContent(int startIdx, int endIdx) {
		// Table
		LyTable table = getTableComponent();
		// Rows
		LyRows rows = table.getRows();
		int n = rows == null ? 0 : rows.getRowCount();
		// Removes the previous rows
		int i;
		for (i = n - 1; i >= 0; i--)
			rows.removeRow(i);

		// Constructs the table with the right workSpace
		// Updates the table view if needed
		if (startIdx >= 0 && endIdx >= 0 && startIdx < endIdx) {
			// Table fields
			LyInfoList<LyFieldInfo> fields = getFields();
			// Status fields
			LyInfoList<LyFieldInfo> statusFields = getStatusFieldInfos();
			// Table behavior interface
			LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
			// Group by info
			LyInfoList<LyFieldInfo> groupFieldInfos = _sort == null ? null : _sort.getGroupByFieldInfos();
			// Group by field infos' number
			int ng = groupFieldInfos == null ? 0 : groupFieldInfos.getSize();
			// Previous groups
			String[] previousGroups = ng > 0 ? new String[ng] : null;
			LyRows[] groupRows = ng > 0 ? new LyRows[ng] : null;
			// Index at which the footer must start
			int groupStartIdx = -1;
			// List with group by displayed if we must display footers
			boolean hasFooters = table.getFooters() != null;
			// Status column
			boolean status = isStatusColumn(statusFields);
			// Creates rows ?
			if (rows == null) {
				rows = new LyRows();
				table.setRows(rows);
			}
			// Rows
			for (i = startIdx; i < endIdx; i++) {
				// Object
				LyObject object = _workSpace.getObject(i);
				// Browses Group by levels
				for (int j = 0; j < ng; j++) {
					// Group by field info
					LyFieldInfo groupFieldInfo = groupFieldInfos.getInfo(j);
					// Field value
					LyFieldInfoValue value = (LyFieldInfoValue)object.getFieldValue(groupFieldInfo);
					// Group label
					String group = behavior.getGroupLabel(this, object, value);
					if (group == null) {
						group = value.getName();
						if (group == null)
							group = "LY_NONE";
					}
					// New section group ?
					if (previousGroups[j] == null || !previousGroups[j].equals(group)) {
						// Footer
						if (groupStartIdx >= 0 && groupRows[j] != null) {
							LyRow row = buildFooterRow(groupStartIdx, i, status);
							if (row != null) {
								groupRows[ng - 1].addRow(row);
							}
						}
						// Group color
						String color = behavior.getGroupColor(this, object, value);
						// Group row
						LyRow row = buildGroupRow(group, color, j);
						if (j == 0) {
							rows.addRow(row);
						} else {
							LyRows parentRows = groupRows[j - 1];
							LyComponent parentRow = parentRows.getParent();
							if (parentRow instanceof LyRow)
								row.setId(((LyRow)parentRow).getId() + row.getId());
							parentRows.addRow(row);
						}
						groupRows[j] = row.getRows();
						previousGroups[j] = group;
						// Starting index for new footer
						if (hasFooters) {
							groupStartIdx = i;
						}
						// Other groups have been changed
						for (int k = j + 1; k < ng; k++) {
							previousGroups[k] = null;
							groupRows[k] = null;
						}
					}
				}
				// Builds the row
				LyRow row = buildRow(object, fields, statusFields);
				// Selection
				if (_selections != null && _selections.contains(object))
					row.setSelected(true);
				else if (object.isSelected()) {
					if (_selections == null) {
						_selections = new LySimpleObjectList();
						_selections.setSorted(false);
					}
					_selections.addObject(object);
					row.setSelected(true);
				}
				// New row
				if (groupRows != null)
					groupRows[ng - 1].addRow(row);
				else
					rows.addRow(row);
			}// Next object
				// Last footer
			if (groupStartIdx >= 0 && groupRows != null) {
				LyRow row = buildFooterRow(groupStartIdx, i, status);
				if (row != null) {
					groupRows[ng - 1].addRow(row);
				}
			}
		}
	}

	/**
	 * Avoids leaks : removes from the selection the objects that are not contained in the object flow.
	 */
	protected void updateSelections() {
		if (_selections == null || _selections.getSize() == 0)
			return;
		if (_workSpace != null) {
			int n = _selections.getSize();
			for (int i = n - 1; i >= 0; i--) {
				LyObject object = _selections.getObject(i);
				if (!_workSpace.contains(object))
					_selections.removeObject(object);
			}
		} else
			_selections = null;
	}

	/**
	 * Returns the default sort : the "_sort" parameter, else the sort of the class info, else a sort on the first field with mark 11.
	 * 
	 * @return the default sort or null.
	 */
	protected LySort getDefaultSort() {
		LySort sort = (LySort)getParameter("_sort");
		if (sort != null)
			return sort.cloneSort();
		// Class info default sort that applies ?
		sort = _classInfo.getSort();
		if (sort != null)
			return sort.cloneSort();
		// System default sort
		// First sorted
		LyInfoList<LyFieldInfo> fields = getFields();
		int n = fields == null ? 0 : fields.getSize();
		for (int i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = fields.getInfo(i);
			// Default order.
			if (fieldInfo.hasMark(LyFieldInfo.MARK_SORT)) {
				sort = new LySort();
				// Adds the criterion
				sort.addCriterion(fieldInfo, true);
				return sort;
			}
		}
		return null;
	}

	/**
	 * Returns the default criterion associated with the specified field.
	 * 
	 * @param fieldInfo
	 *            field info
	 * @return the default criterion associated with the specified field
	 */
	protected LySortCriterion getDefaultCriterion(LyFieldInfo fieldInfo) {
		LySort sort = _classInfo.getSort();
		// Default sort on class
		if (sort != null) {
			int n = sort.getCriterionCount();
			for (int i = 0; i < n; i++) {
				LySortCriterion criterion = sort.getCriterion(i);
				// Same field info
				if (criterion.getFieldInfo() == fieldInfo) {
					// Take this job
					return new LySortCriterion(fieldInfo, criterion.isIncreasing(), criterion.getJavaName());
				}
			}
		}
		// Behavior interface
		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
		return behavior.getDefaultCriterion(this, fieldInfo);
	}

	/**
	 * Returns the list of fields displayed in the table columns. The fields to take into consideration are :
	 * <ul>
	 * <li>The field infos specified by the parameters of the action controller.</li>
	 * <li>The field infos of the table specified by the field marks.</li>
	 * <li>The default fields otherwise.</li>
	 * </ul>
	 * The behavior interface customizes the field list.
	 * 
	 * @return the list of field info.
	 */
	public LyInfoList<LyFieldInfo> getFields() {
		if (_fields != null)
			return _fields;
		// Behavior
		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
		// Field infos from action.
		LyFieldInfo field = (LyFieldInfo)_action.getParameter("_fieldInfo", true);
		int np = field != null ? 2 : 1;
		do {
			if (field != null) {
				if (_fields == null)
					_fields = new LyInfoList<LyFieldInfo>();
				_fields.addInfo(field);
			}
			// New search
			field = (LyFieldInfo)_action.getParameter("_fieldInfo" + np, true);
			np++;
		} while (field != null);
		// No field info from action parameter
		// Field infos from marks
		if (_fields == null) { // No field info from action
			if (_fieldMarks != null) { // Marks are found
				// Mark number.
				int nm = _fieldMarks.size();
				// Field info number.
				int n = _classInfo.getFieldInfoCount();
				// Browses mark
				for (int m = 0; m < nm; m++) {
					if (!_fieldMarks.get(m))
						continue;
					// Found field with that mark
					// Browses field infos
					for (int i = 0; i < n; i++) {
						// Field info
						LyFieldInfo fieldInfo = _classInfo.getFieldInfo(i);
						if (hasMark(fieldInfo, m) || (m == 9 && hasMark(fieldInfo, 22))) {
							// Creates list
							if (_fields == null)
								_fields = new LyInfoList<LyFieldInfo>();
							// Adds field
							_fields.addInfo(fieldInfo);
						}
					}
				}
			}
			if (_fields == null)
				// Sets default fields
				_fields = getDefaultFields();
		}
		// Behavior customization
		if (behavior != null) {
			_fields = behavior.getFields(this, _fields);
			// Locks table.
			_fields.lock();
		}
		if (_fields.getSize() == 0)
			_fields = null;
		return _fields;
	}

	/**
	 * Returns the default list of table headers, used when no fields have been specified neither through the action parameters neither through the field marks. Hidden, multiple, array and struct fields, and fields without mark 9, are removed.
	 * If the list obtained is empty, all the non hidden fields are returned.
	 * 
	 * @return the list of field infos.
	 */
	protected LyInfoList<LyFieldInfo> getDefaultFields() {
		// Default
		LyInfoList<LyFieldInfo> fields = (_classInfo.getFieldInfos()).getInfos(23, true);
		int n = fields.getSize();
		for (int i = n - 1; i >= 0; i--) {
			LyFieldInfo field = fields.getInfo(i);
			if (field.hasMark(LyFieldInfo.MARK_SECRET) || field.isMultiple() || (field instanceof LyArrayFieldInfo) || (field instanceof LyStructFieldInfo)
					|| hasNotMark(field, 9))
				fields.removeInfo(field);
		}
		// Empty list
		if (fields.getSize() == 0) {
			fields = (_classInfo.getFieldInfos()).getInfos(23, true);
			n = fields.getSize();
			for (int i = n - 1; i >= 0; i--) {
				LyFieldInfo field = fields.getInfo(i);
				if (field.hasMark(LyFieldInfo.MARK_SECRET))
					fields.removeInfo(field);
			}
			return fields;
		}
		return fields;
	}

	/**
	 * Returns the displayed fields in the table.
	 * 
	 * @return the displayed fields in the table.
	 */
	public LyInfoList<LyFieldInfo> getRealFields() {
		return getFields();
	}

	/**
	 * Loads the page according to the value passed as parameter.
	 * 
	 * @param next
	 *            true to load the next page; false to load the previous page
	 */
	protected void loadPage(boolean next) {
		// Table
		LyTable table = getTableComponent();
		if (table == null)
			return;
		// Synchronisation
		synchronized (_workSpace) {
			// Waiting cursor
			getViewManager().setWaiting(true);
			boolean wasIdle = table.isIdle();
			setIdle(true);
			// Workspace nonpaginated
			if (!(_initialWorkSpace instanceof LyPageWorkSpace)) {
				if (next)
					_currentPage++;
				else if (_currentPage > 0)
					_currentPage--;
			} else {
				((LyPageWorkSpace)_initialWorkSpace).loadPage(next);
			}
			// Date of last Update
			setLastModified(new Date().getTime());
			setIdle(wasIdle);
			// Ends override instruction
			getViewManager().setWaiting(false);
		}
	}

	/**
	 * Returns the translation of the passed argument. The translations are cached in a table.
	 * 
	 * @param key
	 *            key to translate
	 * @return the translation of the passed argument
	 */
	public final String translate(String key) {
		if (key == null)
			return null;
		if (_strings == null)
			_strings = new Hashtable<String, String>();
		// existing value
		String value = _strings.get(key);
		if (value != null)
			return value;
		// Environment
		LyEnvironment environment = getEnvironment();
		// Translates
		value = environment.translate(key);
		// Storage
		_strings.put(key, value);
		// Returns the translation
		return value;
	}

	/**
	 * Clears the hash table containing pre-translated strings.
	 */
	public final void clearTranslatedStringMap() {
		_strings = null;
	}

	/**
	 * Called at the end of the fast filter. A non null filter is applied (extending the current filter if requested); a null filter restores the filter of the preference.
	 * 
	 * @param parent
	 *            fast filter controller.
	 * @param actionDemand
	 *            user action (DEMAND_VALID, DEMAND_CANCEL).
	 * @param filterValue
	 *            value of filter set by user
	 * @param filter
	 *            the new filter if actionDemand is DEMAND_VALID
	 * @param fieldInfo
	 *            field info
	 * @param extend
	 *            true if it is an extended filter
	 */
	public void endFastFilter(LyController parent, // Fast filter control
			String actionDemand, // User action (DEMAND_VALID, DEMAND_CANCEL)
			String filterValue, // Filter value
			LyFilter filter, // New filter
			LyFieldInfo fieldInfo, // fieldInfo concerned by fast filter
			boolean extend) {
		// Parent is freed
		_fastFilterFieldInfo = null;
		// Valid (expanded or not)
		if (filter != null) {
			// Field value
			_fastFilterValue = filterValue;
			_lastFastFilterFieldInfo = fieldInfo;
			// Extended filter
			if (extend) {
				// Filter
				LyFilter oldFilter = getFilter();
				if (oldFilter != null) {
					// New filter
					LyFilter newFilter = oldFilter;
					// Old filter is not an AND : create it
					if (newFilter.getType() != LyFilter.Type.AND) {
						newFilter = new LyFilter(LyFilter.Type.AND);
						newFilter.addElement(oldFilter);
					}
					// Adds the fast filter
					newFilter.addElement(filter);
					filter = newFilter;
				}
			}
			// Cancel. Restores filter.
		} else {

			_fastFilterValue = null;
			// Field value cleared
			_lastFastFilterFieldInfo = null;

			LyPreference preference = getPreference();
			filter = preference == null ? null : preference.getFilter();
		}
		if (_workSpace instanceof LyPageWorkSpace && !checkFilterForPhysicalLayer(filter)) {
			// Filter that will be use if user accept to apply it
			LyViewManager vm = getViewManager();
			vm.askQuestion(_component, "LY_CONFIRM_NOT_PHYSICAL_FILTER", (LyQuestionAnswerInterface)this, filter);
		} else {
			// Sets the fast filter
			setFilter(filter);
		}
	}

	/**
	 * Called at the end of the sort wizard..
	 * 
	 * @param parent
	 *            sort wizard controller.
	 * @param actionDemand
	 *            user action (DEMAND_OK, DEMAND_CANCEL).
	 * @param sort
	 *            sort to be applied.
	 */
	public void endSort(LyController parent, // Sort wizard controller
			String actionDemand, // User action
			LySort sort) { // New sort
		if (!actionDemand.equals(LyFormController.DEMAND_CANCEL)) {
			if (_workSpace instanceof LyPageWorkSpace && !checkSortForPhysicalLayer(sort)) {
				// Sort that will be use if user accept to apply it
				LyViewManager vm = getViewManager();
				vm.askQuestion(_component, "LY_CONFIRM_NOT_PHYSICAL_SORT", (LyQuestionAnswerInterface)this, sort);
			} else {
				setSort(sort);
				setLastModified(new Date().getTime());
			}
		}
	}

	/** Check if sort can be apply in the physical layer */
	protected boolean checkSortForPhysicalLayer(LySort sort) {
		// No sort
		if (sort == null)
			return true;
		int nbCriterion = sort.getCriterionCount();
		for (int i = 0; i < nbCriterion; i++) {
			LySortCriterion criterion = sort.getCriterion(i);
			if (!isFieldValidForSortOrFilter(criterion.getFieldInfo()))
				return false;
		}
		return true;
	}

	/** This method print the list */
	public void printList() {
		LyApplication application = getApplication();
		LyAction action = application.getAction(DEMAND_PRINT_TABLE);
		// Creates the action if no action with the id DEMAND_PRINT_TABLE exists
		if (action == null)
			action = new LyAction(DEMAND_PRINT_TABLE, application.getAction(LyAction.ID_PRINT_TABLE), _classInfo, null);
		// Print controller
		LyController controller = _session.invokeAction(this, action, _classInfo, _workSpace, false);
		// Table printing
		if (controller instanceof LyPrintController) {
			// Print controller
			LyPrintController printController = (LyPrintController)controller;
			// Print mode
			_printMode = true;
			printController.setFields(getFields());
			printController.setByList(true);
			_printMode = false;
		}
		// Show it.
		controller.showView();
	}

	/** Starts of the run (to print for example). */
	@Override
	protected void startRun() {
		super.startRun();
		if (getViewController() != null) {
			// Print thread
			getViewController().setPrintThread(Thread.currentThread());
		}
	}

	/** Ends of the run (to print for example). */
	@Override
	protected void endRun() {
		if (getViewController() != null) {
			// Print thread
			getViewController().setPrintThread(null);
		}
		super.endRun();
	}

	/**
	 * Prints the table.
	 */
	@Override
	public void run() {
		// Start of run
		startRun();
		// Table printing
		LyTable table = getTableComponent();
		table.print(this);
		// End of run
		endRun();
	}

	/**
	 * Opens a delete input proposing the object infos of the controller's class whose identifier begins with the prefix passed as argument.
	 * 
	 * @param prefix
	 *            identifier prefix
	 */
	protected void deleteObjectInfos(String prefix) {
		// Delete input
		LySession session = getSession();
		LyApplication application = session.getApplication();
		LyAction action = application.getAction("_delete");
		// Creates the action controller
		LyUserInputController infoCtrl = new LyUserInputController(session, this, action);
		// Behavior
		LyAreaController._LyDeleteObjectInfosBehavior behavior = new LyAreaController._LyDeleteObjectInfosBehavior();
		infoCtrl.setBehavior(behavior);
		behavior.init(infoCtrl);
		// Builder
		infoCtrl.setBuilder(new LyAreaController._LyObjectInfosInputBuilder(infoCtrl));
		// Title
		infoCtrl.setTitleBar("LY_ACTION_DELETE");
		infoCtrl.setImage(getImage(_action));
		// Object infos
		LyInfoList<LyObjectInfo> infos = application.getInfoList(LyObjectInfo.class);
		int n = infos == null ? 0 : infos.getSize();
		// Field
		LyChoice choice = infoCtrl.addChoice(DEMAND_DELETE_OBJECTINFOS, null, true, true);
		choice.setFill(LyChoiceBase.Fill.VERTICAL);
		choice.setMaxSpan(6);
		if (n == 0)
			// Nothing to present
			return;
		infos = infos.getInfosByName();
		for (int i = 0; i < n; i++) {
			LyObjectInfo info = infos.getInfo(i);
			if (!info.getId().startsWith(prefix + '_'))
				continue;
			if (info instanceof LyGetClassInfoInterface && getClassInfo() != ((LyGetClassInfoInterface)info).getClassInfo())
				continue;
			LyOption option = new LyOption(info.getId(), info.getName());
			choice.addOption(option);
		}
		infoCtrl.showView();
	}

	/**
	 * Prints the passed page. Does nothing in this class.
	 * 
	 * @param page
	 *            page (from 0)
	 */
	public void print(int page) {
		// To be redefined
	}

	/**
	 * Returns the class filter of the controller. The class filter is always applied to objects displayed in the table.
	 * 
	 * @return the class filter or null if no class filter exists.
	 */
	public LyFilter getClassFilter() {
		return _classFilter;
	}

	/**
	 * Sets the class filter of the controller.
	 * 
	 * @param filter
	 *            filter.
	 * @param reset
	 *            if true, the table is recalculated.
	 */
	public void setClassFilter(LyFilter filter, boolean reset) {
		// Class filter
		_classFilter = filter;
		if (reset)
			reset(true);
	}

	/**
	 * Sets the field infos of the table. The field order is respected in the passed argument and the columns are constructed in the same way (the first field info corresponds to the first column).
	 * 
	 * @param fields
	 *            list of fields to display.
	 */
	public void setFields(LyInfoList<LyFieldInfo> fields) {
		if (fields != null)
			fields.lock();
		LyFieldInfo fixedField = null;
		if (_fixedColumn >= 0) {
			// Saves old fixed column
			LyInfoList<LyFieldInfo> tableFields = getFields();
			fixedField = tableFields.getInfo(_fixedColumn);
		}
		// New fields
		_fields = fields;
		if (_component == null)
			return;
		// Builder
		LyBuilder builder = getBuilder();
		if (!(builder instanceof LySimpleTableBuilder)) // Must be a table builder
			builder = new LyTableBuilder(this);
		// Header update supported by the view manager
		if (getViewManager().hasProperty("ALLOW_TABLE_HEADERS_UPDATE")) {
			((LySimpleTableBuilder)builder).rebuildHeaders();
			((LySimpleTableBuilder)builder).rebuildFooters();
		} else {
			((LySimpleTableBuilder)builder).rebuildTable(getTableComponent());
		}

		// User change column list : columns to fix has changed
		if (builder instanceof LyTableBuilder) {
			// Has View manager a menu bar ?
			LyMenuBar menuBar = null;
			if (hasMenu()) {
				// View
				LyView view = getView();
				menuBar = view instanceof LyFrame ? ((LyFrame)view).getMenuBar() : null;
			}
			if (menuBar != null) {
				// New Fix column sub menu
				((LyTableBuilder)builder).updateFixColumnSubMenu(menuBar);
			}
			if (fixedField != null) {
				// New fixed column
				LyInfoList<LyFieldInfo> tableFields = getFields();
				int column = tableFields.getIndex(fixedField);
				if (column >= 0) { // fix menu is updated from the table
					fixColumn(column);
				} else {
					// Not anymore
					fixColumn(-1);
				}
			}
			// Updates columns sizes (specially for added columns)
			setColumnSizes(_columnSizes);
		}
		if (_initialized && !isIdle()) { // Updates view only if the table
			// is
			// initialized
			LyObjectSource source = _classInfo.getObjectSource();
			boolean full = _fields == null ? false : !source.areFieldsLoaded(_fields);
			// Resets table
			reset(full);
		}
	}

	/**
	 * Returns whether outlines must be notified of the objects selected by the table.
	 * 
	 * @return whether outlines must be notified of the objects selected by the table
	 */
	protected boolean notifyOutline() {
		return true;
	}

	/**
	 * Returns whether the table is a panel (multi selection).
	 * 
	 * @return true if the table is a multi selection panel.
	 */
	@Override
	public boolean enablesMultiSelection() {
		// Gets the table
		LyTable table = getTableComponent();
		// True has default value
		return table == null ? true : table.getSelectionMode() != LyTable.SelectionMode.SINGLE;
	}

	/**
	 * Completes the preference associated with the controller with the fixed column, the sort, the fields, the number of objects, the column sizes and the list display.
	 * 
	 * @param preference
	 *            preference to complete
	 */
	@Override
	protected void completePreference(LyPreference preference) {
		super.completePreference(preference);
		// Sort
		LySort sort = getSort();
		// Fixed column
		LyFieldInfo fixedColumn = null;
		if (_fixedColumn >= 0) {
			LyInfoList<LyFieldInfo> fields = getFields();
			// Gets the fixed field info
			fixedColumn = fields.getInfo(_fixedColumn);
			// Updates the preference
			preference.setFixedColumn(fixedColumn);
		}
		if (sort != null)
			// Only if a sort is applied
			preference.setSort(sort);
		// Fields
		if (_fields != null) {
			// Fields
			LyInfoList<LyFieldInfo> tableFields = getTableComponentFields(true);
			if (tableFields != null && tableFields.getSize() > 0) {
				setFields(tableFields);
			}
			// New field preference
			preference.setFieldInfos(getRealFields());
		}
		// Objects number
		if (_maxRowCount > 0)
			// Only if a page size is set
			preference.setNbObjects(_maxRowCount);
		// Column sizes
		preference.setColumnSizes(_columnSizes);
		// List / Table
		if (_displayList)
			preference.setShowAs(LyPreference.ShowAs.LIST);
	}

	/**
	 * Sets the preference to the controller. The preference is built from the parameter and it is applied to the table. When the preference is set to null, the table uses default parameters.
	 * 
	 * @param preference
	 *            preference.
	 */
	@Override
	public void setPreference(LyPreference preference) {
		//不是正常的状态（Busy）
		boolean idle = isIdle();
		if (!idle) {
			// 出现IDLE状态
			setIdle(true);
		}
		// 关闭当前的修饰容器控制器
		closeBorderPanel();
		// 是否属于原有字段
		boolean hasField = _preference == null ? false : _preference.getFieldInfos() != null;
		// 设置调整，参数属性中包括大小和定位参数
		super.setPreference(preference);
		// 暂存原有字段
		LyInfoList<LyFieldInfo> oldFields = _fields;
		// 字段调整
		if (preference != null) {
			// 有没有新的字段调整
			LyInfoList<LyFieldInfo> fields = preference.getFieldInfos();
			// 新字段调整后，和原有字段不一致
			if (fields != null && !fields.equals(oldFields)) {
				// 重新设置字段
				setFields(new LyInfoList<LyFieldInfo>(fields));
			} else if (hasField && fields == null) {
				// 情况一：找不到原有字段
				_fields = null;
				// 再次确认原有字段
				fields = getFields();
				if (fields != null && !fields.equals(oldFields)) {
					// 设置字段
					setFields(fields);
				}
			}
		} else {
			// 情况二：没有字段
			_fields = null;
			// 验证字段
			LyInfoList<LyFieldInfo> fields = getFields();
			if (fields != null && !fields.equals(oldFields)) {
				// 设置字段
				setFields(fields);
			}
		}

		// 排序设置
		LySort sort = preference == null ? getDefaultSort() : preference.getSort();
		// 重新设置排序对象
		if (sort != null) {
			setSort(sort.cloneSort());
		}
		LyFieldInfo fieldInfo = preference == null ? null : preference.getFixedColumn();
		// 确定字段是不是要显示
		if (preference == null || fieldInfo != null) {
			// 固定字段更新
			fixColumn(-1);
		}
		// 获取对象数量
		int nbObjects = preference == null ? -1 : preference.getNbObjects();
		// 记录对象
		_maxRowCount = nbObjects;

		// 重新设置固定列
		if (fieldInfo != null) {
			LyInfoList<LyFieldInfo> fields = getFields();
			int pos = fields.getIndex(fieldInfo);
			if (pos >= 0) {
				// 固定字段更新
				fixColumn(pos);
			}
		}

		// 获取大小
		String columnSizes = preference != null ? preference.getColumnSizes() : null;
		// 设置大小
		setColumnSizes(columnSizes);

		// List / Table displays
		if (preference != null || _displayListToggleButton) { // only with cookie
			// Cookie display with
			boolean displayList = preference != null && preference.getShowAs() == LyPreference.ShowAs.LIST;
			setDisplayList(displayList);
		} else { // Priority from parameter
			String display = (String)getParameter("_displayList", true);
			// List-only mode
			if (getViewManager().hasProperty("MOBILEONLY")) {
				display = "LIST";
			}
			if (display != null) {
				if ("LIST".equalsIgnoreCase(display)) {
					setDisplayList(true);
				} else if ("TABLE".equalsIgnoreCase(display)) {
					setDisplayList(false);
				}
			}
		}

		if (!idle) {
			// 重复所有的动作
			reset(true);
			// Idle is validated
			setIdle(false);
			// Preference
			updatePreferencesMenu();
		}

		// Fast filter
		_fastFilterFieldInfo = null;
		// Not last filter fields
		_fastFilterValue = null;
		_lastFastFilterFieldInfo = null;
	}

	/**
	 * Returns whether fast filter menu on columns can be displayed.
	 */
	protected boolean enableFastFilter() {
		// Resource
		return getEnvironment().testResource("LY_FAST_FILTER");
	}

	/**
	 * Returns whether fast edition can be done.
	 */
	protected boolean enableFastEdition() {
		return getEnvironment().testResource("LY_FAST_EDITION");
	}

	/**
	 * Updates the group by menu. Does nothing in this class.
	 */
	protected void updateGroupByMenu() {
	}

	/**
	 * Returns the row index within the model. This method must be called to retrieve the index of a line.
	 * 
	 * @param object
	 *            object
	 * @return the corresponding index, -1 if no corresponding index exists.
	 */
	protected final int getRowIndex(LyObject object) {
		// Table
		LyTable table = getTableComponent();
		// Rows of table
		LyRows rows = table.getRows();
		return getRowIndex(rows, object, new Integer[] { new Integer(0) });
	}

	/**
	 * Retrieves the row index calculated at the beginning with the value 0 and incremented each time a new row is browsed in correspondence with the object index in the flow.
	 * 
	 * @param rows
	 *            rows
	 * @param object
	 *            object
	 * @param rowIndex
	 *            accumulated row index
	 * @return the corresponding index, -1 if no corresponding index exists.
	 */
	protected final int getRowIndex(LyRows rows, LyObject object, Integer[] rowIndex) {
		if (rows == null)
			return -1;
		int n = rows.getRowCount();
		LyRow row = null;
		String objectId = object.getId();
		for (int i = 0; i < n; i++) {
			row = rows.getRow(i);
			String rowId = row.getId();
			if (rowId != null && rowId.equals(objectId))
				return rowIndex[0];
			rowIndex[0] = new Integer(rowIndex[0].intValue() + 1);
			// Sub rows
			LyRows subRows = row.getRows();
			if (subRows != null && row.isOpen()) {
				int result = getRowIndex(subRows, object, rowIndex);
				if (result >= 0)
					return result;
			}
		}
		return -1;
	}

	/**
	 * Returns the row of which the index is passed as an argument.
	 * 
	 * @param rowIndex
	 *            row index
	 * @return row
	 */
	protected final LyRow getRow(int rowIndex) {
		// Table
		LyTable table = getTableComponent();
		// Rows of table
		LyRows rows = table.getRows();
		return getRow(rows, new Integer[] { new Integer(rowIndex) });
	}

	/**
	 * Returns the row of which the index is passed as an argument.
	 * 
	 * @param rows
	 *            rows
	 * @param rowIndex
	 *            row index (decreased at each row)
	 * @return row
	 */
	protected final LyRow getRow(LyRows rows, Integer[] rowIndex) {
		if (rows == null)
			return null;
		int n = rows.getRowCount();
		LyRow row = null;
		for (int i = 0; i < n; i++) {
			row = rows.getRow(i);
			if (rowIndex[0].intValue() == 0)
				return row;
			rowIndex[0] = new Integer(rowIndex[0].intValue() - 1);
			// Sub rows
			LyRows subRows = row.getRows();
			if (subRows != null && row.isOpen()) {
				LyRow result = getRow(subRows, rowIndex);
				if (result != null)
					return result;
			}
		}
		return null;
	}

	/**
	 * Returns the number of objects.
	 * 
	 * @param rows
	 *            rows
	 * @return the number of real objects (not counting group by or footer rows)
	 */
	protected final int getRowCount(LyRows rows) {
		if (rows == null)
			return 0;
		int n = rows.getRowCount();
		int count = 0;
		for (int i = 0; i < n; i++) {
			LyRow row = rows.getRow(i);
			if (row != null) {
				String rowId = row.getId();
				if (rowId != null && !rowId.startsWith(SECTION_ROW_PREFIX) && !rowId.startsWith(FOOTER_ROW_PREFIX))
					count++;
				// Sub rows
				count += getRowCount(row.getRows());
			}
		}
		return count;
	}

	/**
	 * Returns the row containing the specified object.
	 * 
	 * @param rows
	 *            rows
	 * @param objectId
	 *            object identifier
	 * @return the row containing the specified object
	 */
	protected LyRow findRow(LyRows rows, String objectId) {
		if (rows == null)
			return null;
		int n = rows.getRowCount();
		for (int i = 0; i < n; i++) {
			// Row
			LyRow row = rows.getRow(i);
			String rowId = row.getId();
			if (rowId != null && rowId.equals(objectId))
				return row;
			row = findRow(row.getRows(), objectId);
			if (row != null)
				return row;
		}
		return null;
	}

	/**
	 * Removes the specified row.
	 * 
	 * @param row
	 *            row
	 */
	protected void removeRow(LyRow row) {
		LyRows rows = (LyRows)row.getParent();
		// Avoids blanks in group rows
		rows.removeRow(row);
		int nr = rows.getRowCount();
		if (nr == 0 && rows.getParent() instanceof LyRow)
			removeRow((LyRow)rows.getParent());
	}

	/**
	 * Returns the view limit.
	 * 
	 * @return <ul>
	 *         <li><b>> 0 </b> : the limit number</li>
	 *         <li><b>0 </b> : 100 (default)</li>
	 *         <li><b>-1</b> : no limit</li>
	 *         </ul>
	 */
	public int getLimit() {
		// Parameter
		String limitParameter = (String)_action.getParameter("_limit", true);
		// Limit value
		int limit = limitParameter == null ? -1 : LyTools.intFromString(limitParameter);
		// Default and no limit values
		if (limit == 0)
			limit = 100;
		else if (limit < 0)
			limit = -1;
		// Returns limit number
		return limit;
	}

	/**
	 * Activates the printing mode.
	 * 
	 * @param status
	 *            if true, the print mode is activated
	 */
	public void setPrintMode(boolean status) {
		// Print mode changed
		if (status != _printMode) {
			// Print mode
			_printMode = status;
		}
	}

	/**
	 * Returns whether the printing mode is activated.
	 * 
	 * @return if true, the print mode is activated
	 */
	public final boolean hasPrintMode() {
		return _printMode;
	}

	/** Defines the FOP mode. */
	public final void setFopMode(boolean status) {
		_fopMode = status;
	}

	/** Says if the FOP mode. */
	public final boolean isFopMode() {
		return _fopMode;
	}

	/**
	 * @return true if a toggle button switching from table to list display is to be associated ; set when the parameter "_displayList" is "CHOOSE".
	 */
	public final boolean hasDisplayListToggleButton() {
		return _displayListToggleButton;
	}

	// =============== >>>
	// LyQuestionAnswerInterface
	// =============== >>>
	/**
	 * Updates from a question.
	 */
	@Override
	public void questionAnswer(boolean result, Object clientData) {
		if (result) {
			if (clientData instanceof LySort) {
				setSort((LySort)clientData);
				setLastModified(new Date().getTime());
			} else if (clientData instanceof LyFilter) {
				setFilter((LyFilter)clientData);
			}
		}
	}

	// =============== >>>
	// LyQuestionAnswerInterface
	// =============== <<<

	// =============== >>>
	// List Display
	// =============== >>>
	/**
	 * Calculates the number of cells of a row in list display.
	 * 
	 * @return the number of cols to display in List Display (cols number for the row tool)
	 */
	public int getColsNumberListDisplay() {
		// Field infos
		LyInfoList<LyFieldInfo> fields = getFields();
		// Status field infos
		LyInfoList<LyFieldInfo> statusFields = getStatusFieldInfos();
		// ClassInfo
		LyClassInfo classInfo = getClassInfo();
		int colsNumber = 0;
		if (fields != null) {
			if (_displayListShowFieldLabels) {
				colsNumber = 3; // image + labels + data
			} else {
				colsNumber = 2; // image + data
			}
			// Browses field infos to calc the number
			for (int i = 0; i < fields.getSize(); i++) {
				// Field info
				LyFieldInfo fieldInfo = fields.getInfo(i);
				// Not from the class, add 1
				if (!classInfo.contains(fieldInfo)) {
					colsNumber += 1;
				}
				if (fieldInfo instanceof LyNumberFieldInfo && ((LyNumberFieldInfo)fieldInfo).getFunction() != LyNumberFieldInfo.Function.NONE && classInfo.contains(fieldInfo))
					colsNumber += 1;
			}
			if (isStatusColumn(statusFields)) {
				colsNumber += 1;
			}
			return colsNumber;
		}
		return colsNumber;
	}

	/**
	 * Sets the display list for the table.
	 * 
	 * @param displayList
	 *            display and store the new parameter.
	 */
	protected void setDisplayList(boolean displayList) {
		// Prefs Click.
		_displayList = displayList;
		// Rebuilds the table
		LySimpleTableBuilder builder = (LySimpleTableBuilder)getBuilder();
		// Header update supported by the view manager
		if (getViewManager().hasProperty("ALLOW_TABLE_HEADERS_UPDATE")) {
			builder.rebuildHeaders();
			builder.rebuildFooters();
		} else {
			builder.rebuildTable(getTableComponent());
		}
		// Set Tool to pressed if exists
		if (hasDisplayListToggleButton()) {
			LyComponent component = getComponent();
			if (component != null) {
				LyTool tool = (LyTool)component.getComponent(DEMAND_LIST_DISPLAY + "::" + getId());
				if (tool != null) {
					tool.setPressed(displayList);
				}
			}
		}
		// Reset content
		reset(false);
	}
	// =============== <<<
	// List Display
	// =============== <<<

}
