package eu.w4.ae.control;

import eu.w4.ae.app.behaviorinterface.LyTreemapBehaviorInterface;
import eu.w4.ae.control.builder.LyTreemapBuilder;

import java.text.DecimalFormatSymbols;
import java.util.BitSet;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFilterEditorController;
import leon.control.LyFilterEndInterface;
import leon.control.LyFormController;
import leon.control.LyPanelController;
import leon.control.LyUserInputController;
import leon.control.builder.LyAreaBuilder;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyUserInputBuilder;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LySubWorkSpace;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;
import leon.info.LyObjectInfo;
import leon.info.LySort;
import leon.info.LyTreemapConfiguration;
import leon.misc.LyColor;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCell;
import leon.view.LyChoice;
import leon.view.LyChoiceBase;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFormField;
import leon.view.LyItem;
import leon.view.LyLayout;
import leon.view.LyLink;
import leon.view.LyList;
import leon.view.LyListOption;
import leon.view.LyMap;
import leon.view.LyMapRegion;
import leon.view.LyMenuBar;
import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.LyNumber;
import leon.view.LyOption;
import leon.view.LyPanel;
import leon.view.LyPoint;
import leon.view.LyPolygon;
import leon.view.LyPopupMenu;
import leon.view.LyRelation;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LySplitter;
import leon.view.LyTable;
import leon.view.LyText;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LyParameterValues;
import leon.view.event.LySelectionDemand;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
* Control of an object treemap.
*/
public class LyTreemapController
		extends LyPanelController
		implements LyWorkSpaceListener, LyFilterEndInterface {
	/**
	* Version as a CVS String.
	*/
	public static final String __VERSION = "$Id: LyTreemapController.java 36510 2012-08-17 15:43:06Z devuser $";

	/**
	* Separator used for polygons id.
	*/
	public static final String SEP_ID = "@".intern();

	/**
	* Separator used for hierarchy field id.
	*/
	public static final String SEP_HIERARCHY_ID = "*".intern();

	/**
	* "Hierarchy fields" choice field identifier.
	*/
	public static final String HIERARCHY_FIELDS = "_hierarchyFields".intern();

	/**
	* "Hierarchy leels" choice field identifier.
	*/
	public static final String HIERARCHY_LEVELS = "_hierarchyLevels".intern();

	/**
	* "Size field" choice field identifier.
	*/
	public static final String SIZE_FIELD = "_sizeField".intern();

	/**
	* "Color field" choice field identifier.
	*/
	public static final String COLOR_FIELD = "_colorField".intern();

	/**
	* "Agregation type" choice field identifier.
	*/
	public static final String AGGREGATION_TYPE = "_aggregationType".intern();

	/**
	* "Aggregation field" choice field identifier.
	*/
	public static final String AGGREGATION_FIELD = "_aggregationField".intern();

	/**
	* "Filter expression" text field identifier.
	*/
	public static final String FILTER_EXPRESSION = "_filterExpression".intern();

	/**
	* "Filter active" field identifier.
	*/
	public static final String FILTER_ACTIVE = "_filterActive".intern();

	/**
	* "Filter type" field identifier.
	*/
	public static final String FILTER_TYPE = "_filterType".intern();

	/**
	* "Search text" text field identifier.
	*/
	public static final String SEARCH_TEXT = "_searchText".intern();

	/**
	* "Search list" choice field identifier.
	*/
	public static final String SEARCH_LIST = "_searchList".intern();

	/**
	* "Minimum color" choice field identifier.
	*/
	public static final String MIN_COLOR = "_minColor".intern();

	/**
	* "Maximum color" choice field identifier.
	*/
	public static final String MAX_COLOR = "_maxColor".intern();

	/**
	* "Threshold color value" text field identifier.
	*/
	public static final String THRESHOLD_COLOR_VALUE = "_thresholdColorValue".intern();

	/**
	* "Threshold color before" choice field identifier.
	*/
	public static final String THRESHOLD_COLOR_BEFORE = "_thresholdColorBefore".intern();

	/**
	* "Threshold color after" choice field identifier.
	*/
	public static final String THRESHOLD_COLOR_AFTER = "_thresholdColorAfter".intern();

	/**
	* "Threshold color update" tool identifier.
	*/
	public static final String THRESHOLD_COLOR_UPDATE = "_thresholdColorUpdate".intern();

	/**
	* "Threshold value/colors" table identifier.
	*/
	public static final String THRESHOLD_COLORS = "_thresholdColors".intern();

	/**
	* Demand used to open the filter editor.
	*/
	public static final String DEMAND_SET_FILTER = "_setFilter".intern();

	/**
	* Demand used to open the extended filter editor.
	*/
	public static final String DEMAND_SET_EXTENDED_FILTER = "_setExtendedFilter".intern();

	/**
	* Demand used to refresh the treemap search list.
	*/
	public static final String DEMAND_REFRESH_SEARCH_LIST = "_refreshSearchList".intern();

	/**
	* Demand used to update the correspondance between a threshold value and colors.
	*/
	public static final String DEMAND_UPDATE_THRESHOLD_COLOR = "_updateThresholdColor".intern();

	/**
	* Demand used to show the tremap configuration form.
	*/
	public static final String DEMAND_SHOW_CONFIGURATION = "_showConfigurationForm".intern();

	/**
	* Demand used to hide the treemap configuration form.
	*/
	public static final String DEMAND_HIDE_CONFIGURATION = "_hideConfigurationForm".intern();

	/**
	* Demand used to show the hierarchy form.
	*/
	public static final String DEMAND_SHOW_HIERARCHY_FORM = "_showHierarchyForm".intern();

	/**
	* Demand used to show the representation form.
	*/
	public static final String DEMAND_SHOW_REPRESENTATION_FORM = "_showRepresentationForm".intern();

	/**
	* Demand used to show the filter form.
	*/
	public static final String DEMAND_SHOW_FILTER_FORM = "_showFilterForm".intern();

	/**
	* Demand used to show the colors form.
	*/
	public static final String DEMAND_SHOW_COLORS_FORM = "_showColorsForm".intern();

	/**
	* Demand used to continue the refresh.
	*/
	public static final String DEMAND_PLAY = "_play".intern();

	/**
	* Demand used to pause the refresh.
	*/
	public static final String DEMAND_PAUSE = "_pause".intern();

	/**
	* Demand used to zoom in.
	*/
	public static final String DEMAND_ZOOM_IN = "_zoomIn".intern();

	/**
	* Demand used to zoom out.
	*/
	public static final String DEMAND_ZOOM_OUT = "_zoomOut".intern();

	/**
	* Demand used to zoom top.
	*/
	public static final String DEMAND_ZOOM_TOP = "_zoomTop".intern();

	/**
	* Demand used to save the current configuration.
	*/
	public static final String DEMAND_SAVE_CONFIGURATION = "_saveConfiguration".intern();

	/**
	* Demand used to delete configurations.
	*/
	public static final String DEMAND_DELETE_CONFIGURATION = "_deleteConfiguration".intern();

	/**
	* Demand used to load configurations.
	*/
	public static final String DEMAND_LOAD_CONFIGURATION = "_loadConfiguration".intern();

	/**
	* Minimum aggregation type identifier.
	*/
	public static final String MINIMUM_AGGREGATION = "_minimumAggregation".intern();

	/**
	* Maximum aggregation type identifier.
	*/
	public static final String MAXIMUM_AGGREGATION = "_maximumAggregation".intern();

	/**
	* Average aggregation type identifier.
	*/
	public static final String AVERAGE_AGGREGATION = "_averageAggregation".intern();

	/**
	* Balanced aggregation type identifier.
	*/
	public static final String BALANCED_AGGREGATION = "_balancedAggregation".intern();

	/**
	* Prefixe of last configuration identifier.
	*/
	public static final String LAST_CONFIGURATION_PREFIX = "_last_configuration_".intern();

	/**
	* Root object class info.
	*/
	protected LyClassInfo _classInfo;

	/**
	* Indicates if the configuration is shared between juser views or user per user.
	*/
	protected boolean _useGlobalConfiguration;

	/**
	* Tooltip fields ordered fields list.
	*/
	protected LyInfoList<LyFieldInfo> _tooltipFields;

	/**
	* Picto fields ordered fields list.
	*/
	protected LyInfoList<LyFieldInfo> _pictoFields;

	/**
	* Hierarchy fields ordered fields list.
	*/
	protected LyInfoList<LyFieldInfo> _hierarchyFields;

	/**
	* Hierarchy levels.
	*/
	protected int _hierarchyLevels;

	/**
	* Size field.
	*/
	protected LyFieldInfo _sizeField;

	/**
	* Size field set indicator.
	*/
	protected boolean _sizeFieldSet;

	/**
	* Color field.
	*/
	protected LyFieldInfo _colorField;

	/**
	* Color field set indicator.
	*/
	protected boolean _colorFieldSet;

	/**
	* Min color id.
	*/
	protected String _minColor;

	/**
	* Max color id.
	*/
	protected String _maxColor;

	/**
	* Aggregation type.
	*/
	protected String _aggregationType;

	/**
	* Aggregation field.
	*/
	protected LyFieldInfo _aggregationField;

	/**
	* Filtered workspace used to store the objects to display.
	*/
	protected LyWorkSpace _workSpace;

	/**
	* Initial workspace used to store the objects to display.
	*/
	protected LyWorkSpace _initialWorkSpace;

	/**
	* Data root map node.
	*/
	protected _LyTreeMapNode _rootNode;

	/**
	* Visible root map node.
	*/
	protected _LyTreeMapNode _visibleRootNode;

	/**
	* Map regions / treemap node correspondance table.
	*/
	protected Hashtable<LyMapRegion, _LyTreeMapNode> _displayedMapRegions;

	/**
	* Min color value.
	*/
	protected float _minColorValue;

	/**
	* Max color value.
	*/
	protected float _maxColorValue;

	/**
	* Correspondance table between exception color values and correspondant colors.
	*/
	protected Hashtable<Float, String> _exceptionColors;

	/**
	* Correspondance table between threshold color values and correspondant colors
	* (The value is a two strings tab : color before / color after).
	*/
	protected Hashtable<Float, String[]> _thresholdColors;

	/**
	* Selected threshold color value.
	*/
	protected Float _selectedThresholdValue;

	/**
	* Filter associated to the root class.
	*/
	protected LyFilter _classFilter;

	/**
	* Indicates if all objects are shown (only the matching ones being colored) or only the objects matching the filter.
	*/
	protected boolean _filterShowAll;

	/**
	* Indicates if the configuration form is shown.
	*/
	protected boolean _configurationFormShown;

	/**
	* Indicates if the refresh is paused.
	*/
	protected boolean _pause;

	/**
	* Id of the "hierarchy" user input controller.
	*/
	protected String _hierarchyCtrlId;

	/**
	* Id of the "representation" user input controller.
	*/
	protected String _representationCtrlId;

	/**
	* Id of the search filter user input controller.
	*/
	protected String _filterSearchCtrlId;

	/**
	* Id of the filter editor controller.
	*/
	protected String _filterCtrlId;

	/**
	* Id of the extended filter editor controller.
	*/
	protected String _filterEditorCtrlId;

	/**
	* Id of the "colors" user input controller.
	*/
	protected String _colorsCtrlId;

	/**
	* Id of the "update colors" user input controller.
	*/
	protected String _updateColorsCtrlId;

	/**
	* Associated treemap configuration.
	*/
	protected LyTreemapConfiguration _configuration;

	/**
	* Current map layout border sizes.
	*/
	protected String _borderSizes;

	/**
	* Current map layout label styles.
	*/
	protected String _labelStyles;

	/**
	* Indicates if the configuration form have to be updated.
	*/
	protected boolean _updateConfigurationForm;

	/**
	* Current user.
	*/
	protected LyObject _currentUser;

	/**
	* Indicates if the controller have been canceled.
	*/
	protected boolean _cancelDemand;

	/**
	* Creates a new treemap controller.
	*@param session Session.
	*@param parent Parent controller.
	*@param action The action.
	*@param classInfo Root object class info.
	*@param context Objects context.
	*/
	public LyTreemapController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList context) {
		// initializations before init
		super(session, parent, action, context);
		_classInfo = classInfo;
		_useGlobalConfiguration = true;
		_tooltipFields = null;
		_pictoFields = null;
		_hierarchyFields = null;
		_hierarchyLevels = -1;
		_sizeField = null;
		_sizeFieldSet = false;
		_colorField = null;
		_colorFieldSet = false;
		_minColor = null;
		_maxColor = null;
		_aggregationType = null;
		_aggregationField = null;
		_rootNode = null;
		_visibleRootNode = null;
		_displayedMapRegions = null;
		_exceptionColors = null;
		_thresholdColors = null;
		_selectedThresholdValue = null;
		_classFilter = null;
		_filter = null;
		_filterActive = true;
		_filterShowAll = true;
		_configurationFormShown = true;
		_pause = false;
		_hierarchyCtrlId = null;
		_representationCtrlId = null;
		_filterSearchCtrlId = null;
		_filterCtrlId = null;
		_filterEditorCtrlId = null;
		_colorsCtrlId = null;
		_updateColorsCtrlId = null;
		_configuration = null;
		_borderSizes = null;
		_labelStyles = null;
		_updateConfigurationForm = false;
		_currentUser = null;
		_cancelDemand = false;

		// init controller
		init();
	}

	public Class<?> getBehaviorInterface() {
		return LyTreemapBehaviorInterface.class;
	}

	/**
	* Controller init.
	*/
	protected void init() {
		LyFilter filter;
		String filterStr;
		BitSet marks;
		String[] log;
		LySession session;
		int nMax;
		String exceptionColorStr;
		String thresColorStr;
		LyFilter clFilter;
		LyMap map;
		LyTreemapConfiguration configuration;
		LyInfoList<LyTreemapConfiguration> confList;
		String prefId;
		String userId;
		int nConf;
		LyApplication application;
		String currentUserId;
		LyLayout layout;
		LyTreemapBehaviorInterface behavior;

		session = getSession();
		_currentUser = session.getUser();

		// retrieve class
		_classInfo = (LyClassInfo)getParameter("_classInfo");

		// retrieve filter
		clFilter = (LyFilter)getParameter("_classFilter");
		_classFilter = clFilter;

		// retrieve filter
		filter = (LyFilter)getParameter("_filter");
		_filter = filter;

		// retrieve global configuration mode
		filterStr = (String)getParameter("_useGlobalConfiguration");
		_useGlobalConfiguration = filterStr != null && filterStr.equals("true");

		// retrieve exception colors
		nMax = 1;
		exceptionColorStr = (String)getParameter("_exceptionColor" + nMax, true);
		while(exceptionColorStr != null) {
			exceptionColorStr = (String)getParameter("_exceptionColor" + nMax, true);
			if(exceptionColorStr == null)
				break;
			log = LyString.stringToList(exceptionColorStr, '#');

			if(_exceptionColors == null)
				_exceptionColors = new Hashtable<Float, String>();

			_exceptionColors.put(new Float(log[0]), log[1]);

			nMax++;
		}

		// retrieve tooltip fields
		marks = getParameterMarks("_tooltipFieldMarks", LyBitSet.Type.F_MARKS);
		if(marks != null)
			_tooltipFields = _classInfo.getFieldInfos(marks);
		else {
			_tooltipFields = _classInfo.getFieldInfos();
			_tooltipFields = _tooltipFields.getInfos(23, true);

			if(_tooltipFields != null)
				_tooltipFields = _tooltipFields.getInfos(7, true);
		}

		// retrieve picto fields 
		marks = getParameterMarks("_pictoFieldMarks", LyBitSet.Type.F_MARKS);
		if(marks != null)
			_pictoFields = _classInfo.getFieldInfos(marks);

		// retrieve threshold colors
		nMax = 1;
		thresColorStr = (String)getParameter("_thresholdColor" + nMax, true);
		while(thresColorStr != null) {
			thresColorStr = (String)getParameter("_thresholdColor" + nMax, true);
			if(thresColorStr == null)
				break;
			log = LyString.stringToList(thresColorStr, '#');

			if(_thresholdColors == null)
				_thresholdColors = new Hashtable<Float, String[]>();

			_thresholdColors.put(new Float(log[0]), new String[] {log[1], log[2]});

			nMax++;
		}

		// complete treemap
		behavior = (LyTreemapBehaviorInterface)getBehavior();
		behavior.completeTreemap(this);

		// retrieve initial layout parameters
		map = getMapComponent();
		layout = map.getLayout();
		_borderSizes = layout.getBorderSizes();
		_labelStyles = layout.getLabelStyles();

		// retrieve last configuration
		if(behavior.saveUserConfiguration(this)) {
			application = getApplication();
			confList = application.getInfoList(LyTreemapConfiguration.class);
			userId = _currentUser == null ? "" : _currentUser.getId();

			nConf = confList == null ? 0 : confList.getSize();
			prefId = getLastConfigurationName();
			for(int j = 0; j < nConf; j++) {
				configuration = confList.getInfo(j);
				currentUserId = configuration.getUser();
				if(currentUserId == null)
					currentUserId = "";
				if((configuration.getObjectInfo().getId().equals(_action.getId())
					|| configuration.getObjectInfo().getId().equals(_classInfo.getId())) && configuration.getName().equals(prefId)
					&& userId.equals(currentUserId)) {

					setConfiguration(configuration, false);
					break;
				}
			}
		}

		// update tools
		updateTools();
	}

	/**
	* Cancels the controller demands flow.
	*/
	public void cancel() {
		_cancelDemand = true;
	}

	/**
	* Returns the last configuration name used.
	*/
	protected String getLastConfigurationName() {
		String userId = _currentUser == null ? "" : _currentUser.getId();
		LyObjectInfo objInfo;

		objInfo = _action.isActionRef() ? _classInfo : _action;

		return LAST_CONFIGURATION_PREFIX + objInfo.getId() + "_" + userId;
	}

	public void reset(boolean full) {
		LySession session;
		LyWorkSpace context;

		if(full && !_cancelDemand) {
			if(_workSpace != null) {
				try {
					_workSpace.free(this);
				}
				catch(Exception e) {
					getEnvironment().writeException(e);
				}
				_workSpace = null;
			}

			session = getSession();
			context = getContext();

			if(context == null)
				_workSpace = new LyClassWorkSpace(session, _classInfo, _classFilter, true);
			else {
				_workSpace = (LyWorkSpace)context.getList(session, _classInfo, true);
				if(_classFilter != null)
					_workSpace = new LySubWorkSpace(session, _workSpace, _classFilter, true);
			}

			_initialWorkSpace = _workSpace;

			// apply filter
			if(_filterActive)
				_workSpace = new LySubWorkSpace(session, _initialWorkSpace, _filter, true);

			// add listener
			_workSpace.addListener(this);

			activateFilter(_filterActive, _filterShowAll, false);
		}

		updateConfigurationMenu();

		if(_cancelDemand)
			free();
		else
			super.reset(full);
	}

	protected void updateMenuBar() {
		updateConfigurationMenu();
		super.updateMenuBar();
	}

	/**
	* Checks if the configuration is shared between juser views or user per juser.
	*@return True It the configuration is shared between juser views
	*/
	public boolean useGlobalConfiguration() {
		return _useGlobalConfiguration;
	}

	/**
	* Returns the current user.
	*@return The current user.
	*/
	public LyObject getUser() {
		return _currentUser;
	}

	public void completeMessages(LyMessages messages, int style) {

		LyMessage selMessage;
		LyMessage filterMessage;

		if(_action.hasMark(LyAction.MARK_NO_MESSAGES))
			return;

		// build objects message
		selMessage = buildObjectsMessage();

		// build filter message
		filterMessage = buildFilterMessage();

		// add messages
		if(selMessage != null)
			messages.addMessage(selMessage);
		if(filterMessage != null)
			messages.addMessage(filterMessage);

		// delegate to builder
		if(_builder instanceof LyAreaBuilder)
			((LyAreaBuilder)_builder).completeMessages(messages, style);
	}

	protected LyMessage buildObjectsMessage() {
		LyMessage selMessage;

		selMessage = new LyMessage(getId() + "_objectsMessage", " ");
		selMessage.setSize(10);
		return selMessage;
	}

	protected LyMessage buildFilterMessage() {
		LyMessage filterMessage = null;
		LyClassInfo classInfo;
		LyInfoList<LyFieldInfo> fieldList;

		classInfo = getClassInfo();
		fieldList = classInfo == null ? null : classInfo.getFieldInfos(12);

		if(fieldList != null && fieldList.getSize() > 0) {
			// create message
			filterMessage = new LyMessage(getId() + "_filterMessage", " ");
			filterMessage.setController(getId());
			filterMessage.setSize(10);
		}

		return filterMessage;
	}

	/**
	* Updates the message containing filtering informations.
	*/
	protected void updateMessages() {
		LyMessage selMessage;
		LyMessage filterMessage;
		StringBuffer msg;
		int size;
		int count;
		LySimpleObjectList objList;
		LyEnvironment environment;
		LyView view;
		LySession session;
		LySubWorkSpace wsTmp;
		int filterCount;

		if(_component == null)
			return;

		if(isIdle())
			return;

		view = getView();
		if(view == null)
			return;

		selMessage = (LyMessage)view.getComponent(getId() + "_objectsMessage");
		filterMessage = (LyMessage)view.getComponent(getId() + "_filterMessage");

		size = _selections == null ? 0 : _selections.getSize();
		environment = getEnvironment();

		if(filterMessage != null) {
			if(_filter == null) {
				filterMessage.setImage("LY_UNACTIVE_FILTER");
				msg = new StringBuffer(environment.getMessage("LY_NO_FILTER"));
			}
			else if(_filterActive) {
				filterMessage.setImage("LY_ACTIVE_FILTER");
				msg = new StringBuffer(environment.getMessage("LY_ACTIVE_FILTER"));
				msg.append(" ");

				if(_filterShowAll) {
					session = getSession();
					wsTmp = new LySubWorkSpace(session, _workSpace, _filter, false);
					filterCount = wsTmp.getSize();
				}
				else
					filterCount = _workSpace == null ? 0 : _workSpace.getSize();

				msg.append(getMessageFilterLabel(filterCount));
			}
			else {
				filterMessage.setImage("LY_UNACTIVE_FILTER");
				msg = new StringBuffer(environment.getMessage("LY_UNACTIVE_FILTER"));
			}

			filterMessage.setLabel(msg.toString());
		}

		// update objects message
		if(selMessage != null) {
			if(_visibleRootNode == _rootNode) {
				count = _workSpace == null ? 0 : _workSpace.getSize();
			}
			else {
				objList = new LySimpleObjectList();
				_visibleRootNode.computeSubObjects(objList);
				count = objList.getSize();
			}

			msg = new StringBuffer(environment.getMessage("LY_OBJECTS_COUNT", new Integer(count)));

			if(count > 0) {
				msg.append(" (");
				msg.append(environment.getMessage("LY_SELECTED_OBJECTS_COUNT", new Integer(size)));
				msg.append(")");
			}

			selMessage.setLabel(msg.toString());
		}
	}

	protected String getMessageFilterLabel(int count) {
		int wsSize;
		LyEnvironment environment;

		wsSize = _initialWorkSpace == null ? 0 : _initialWorkSpace.getSize();
		environment = getEnvironment();
		return environment.getMessage("LY_FILTER_OBJECTS_COUNT", new Integer(count), new Integer(wsSize));
	}

	public void updateContent() {
		updateContent(false);
	}

	/**
	* Computes map regions and refresh corresponding associated objects.
	*@param resetVisibleRootNode Indicates if the visible root node must be reset.
	*/
	public void updateContent(boolean resetVisibleRootNode) {
		LyMap map;
		String[] hierarchy;
		boolean idle;

		if(_cancelDemand)
			return;

		if(_component == null)
			return;

		map = getMapComponent();

		synchronized(map) {
			idle = isIdle();
			hierarchy = null;
			map.setIdle(true);
			if(!resetVisibleRootNode && _visibleRootNode != _rootNode)
				hierarchy = getHierarchyPosition();

			computeTreemapNodes();

			if(hierarchy != null)
				setHierarchyPosition(hierarchy);

			buildMapRegions();

			updateHierarchyFields();
			updateAggregationFieldState();
			updateFilterText();
			updateThresholdColorList();
			updateTools();
			updateMessages();
			map.setIdle(idle);
		}
	}

	/**
	* Returns a hierarachy string position.
	*@return An array of hierarchy ids.
	*/
	public String[] getHierarchyPosition() {
		_LyTreeMapNode node;
		Vector<_LyTreeMapNode> nodes;
		int n;
		String[] hierarchy;

		node = _visibleRootNode;
		nodes = new Vector<_LyTreeMapNode>();
		while(node != _rootNode) {
			nodes.addElement(node);
			node = node._parent;
		}

		n = nodes.size();
		hierarchy = new String[n];

		for(int i = n - 1; i >= 0; i--) {
			node = nodes.elementAt(i);
			hierarchy[n - i - 1] = node._id;
		}

		return hierarchy;
	}

	/**
	* Sets a hierarchy position.
	*@param hierarchy An array of hierarchy ids.
	*@return True if hierarchy have been resetted, false else.
	*/
	public boolean setHierarchyPosition(String[] hierarchy) {
		int n;

		n = hierarchy.length;
		_visibleRootNode = _rootNode;
		for(int i = 0; i < n && _visibleRootNode != null; i++) 
			_visibleRootNode = _visibleRootNode.getSon(hierarchy[i]);

		if(_visibleRootNode == null) {
			_visibleRootNode = _rootNode;
			return false;
		}

		return true;
	}

	/**
	* Returns true if automatic updates due to workspace events are paused.
	*/
	public boolean isPaused() {
		return _pause;
	}

	/**
	* Updates min and max color values
	*/
	protected void updateColorValues() {

		_minColorValue = Float.MAX_VALUE;
		_maxColorValue = -Float.MAX_VALUE;

		updateColorValues(_rootNode);
	}


	/**
	* Updates min and max color values for nodeStart.
	*@param nodeStart Starting node.
	*/
	protected void updateColorValues(_LyTreeMapNode nodeStart) {
		LyTreemapBehaviorInterface behavior;
		LyObject obj;
		LySimpleObjectList objs;
		Number cV;
		LyFieldInfo colorField;
		Vector<_LyTreeMapNode> sons;
		_LyTreeMapNode son;
		int nSons;

		if(_cancelDemand)
			return;

		behavior = (LyTreemapBehaviorInterface)getBehavior();
		colorField = getColorField();
		sons = nodeStart._sons;
		nSons = sons != null ? sons.size() : 0;

		if(colorField != null) {
			obj = nodeStart._object;

			objs = new LySimpleObjectList();
			objs.setSorted(false);
			if(nodeStart._fieldInfo != null)
				nodeStart.computeSubObjects(objs);
			else if(obj != null)
				objs.addObject(nodeStart._object);

			if(objs.getSize() > 0)
				cV = behavior.computeColorValue(this, colorField, objs, (nodeStart._fieldInfo != null));
			else
				cV = null;

			if(cV != null) {
				float fValue = cV.floatValue();
				if(fValue > _maxColorValue)
					_maxColorValue = fValue;
				if(fValue < _minColorValue)
					_minColorValue = fValue;
			}

			for(int i = 0; i < nSons; i++) {
				son = sons.elementAt(i);
				updateColorValues(son);
			}
		}
	}

	/**
	* Returns all tooltip fields.
	*@return All tooltips field infos.
	*/
	public LyInfoList<LyFieldInfo> getTooltipFields() {
		return _tooltipFields;
	}

	/**
	* Returns all picto fields.
	*@return All picto field infos.
	*/
	public LyInfoList<LyFieldInfo> getPictoFields() {
		return _pictoFields;
	}

	/**
	* Shows or hides the configuration forms and map.
	*@param show Shows the configuration forms.
	*/
	protected void showConfigurationForm(boolean show) {
		LyArea component;
		LyArea mapArea;
		LyTreemapBuilder builder;
		LyConstraint constr;
		LySplitter splitter;
		LyArea configuration;

		component = (LyArea)getComponent();
		constr = new LyConstraint();
		constr.setFill(LyConstraintBase.Fill.BOTH);
		if(show) {
			// add a configuration panel to current panel on the right
			splitter = (LySplitter)component.getPanel(0);

			configuration = new LyArea();
			mapArea = (LyArea)splitter.getPanel(0);

			builder = (LyTreemapBuilder)getBuilder();

			component.removePanel(splitter);
			splitter = new LySplitter();
			splitter.setConstraint(constr);
			splitter.setResizable(true);
			splitter.setSizes(LyTreemapBuilder.SPLITTER_SIZES);
			configuration.addPanel(builder.getFormArea());
			configuration.setScrolling(LyAreaBase.Scrolling.AUTO);
			splitter.addPanel(mapArea);
			splitter.addPanel(configuration);
			component.addPanel(splitter);

			if(_updateConfigurationForm)
				setConfiguration(_configuration,true);

			refreshSearchList();
		}
		else {
			// remove the configuration panel 
			splitter = (LySplitter)component.getPanel(0);

			mapArea = (LyArea)splitter.getPanel(0);

			component.removePanel(splitter);
			splitter = new LySplitter();
			splitter.setConstraint(constr);
			splitter.setResizable(false);
			splitter.setSizes("100");
			splitter.addPanel(mapArea);
			component.addPanel(splitter);
		}

		_configurationFormShown = show;
		updateTools();

		setLastModified(new Date().getTime());
	}

	/**
	* Pauses the treemap (Allow the modification of the configuration without refreshing the view)
	*@param pause True if the treemap is paused.
	*/
	protected void pause(boolean pause) {
		_pause = pause;
		updateTools();

		if(!pause)
			updateContent();
	}

	public void free(LyController ctrl) {
		LyController formController;
		LyTreemapBehaviorInterface behavior;
		_LySaveConfigurationBehavior saveConfiguration;

		if(_parent != ctrl)
			return;

		behavior = (LyTreemapBehaviorInterface)getBehavior();

		setIdle(true);

		// save last configuration
		if(behavior != null && behavior.saveUserConfiguration(this)) {
			saveConfiguration = new _LySaveConfigurationBehavior();
			saveConfiguration.init(this);
			saveConfiguration.writeConfiguration(getLastConfigurationName(), false);
		}

		if(behavior != null)
			behavior.free(this);

		if(_workSpace != null)
			_workSpace.free(this);
		_workSpace = null;

		_selections = null;
		if(_displayedMapRegions != null) {
			_displayedMapRegions.clear();
			_displayedMapRegions = null;
		}

		if(_exceptionColors != null) {
			_exceptionColors.clear();
			_exceptionColors = null;
		}

		if(_thresholdColors != null) {
			_thresholdColors.clear();
			_thresholdColors = null;
		}

		if(_component != null) {
			// free the map
			LyMap map = getMapComponent();
			if(map != null)
				map.free();
		}

		// free form controllers
		formController = getHierarchyFormController();
		if(formController != null)
			((LyAreaController) formController).free(this);
		formController = getRepresentationFormController();
		if(formController != null)
			((LyAreaController) formController).free(this);
		formController = getFilterFormController();
		if(formController != null)
			((LyAreaController) formController).free(this);
		formController = getColorsFormController();
		if(formController != null)
			((LyAreaController) formController).free(this);
		formController = getUpdateColorsFormController(false);
		if(formController != null)
			((LyAreaController) formController).free(this);

		super.free(ctrl);
	}

	/**
	* Returns the corresponding form field in associated form components.
	*@param fieldId Field id.
	*/
	protected LyFormField getFormField(String fieldId) {
		LyComponent formComp;
		LyAreaController formController;
		LyFormField field;

		formComp = null;

		if(useGlobalConfiguration()) {
			formComp = getComponent();
		}
		else {
			formController = null;

			// find form from id
			if(HIERARCHY_FIELDS.equals(fieldId) || HIERARCHY_LEVELS.equals(fieldId))
				formController = getHierarchyFormController();
			else if(SIZE_FIELD.equals(fieldId) || COLOR_FIELD.equals(fieldId) || AGGREGATION_FIELD.equals(fieldId) || AGGREGATION_TYPE.equals(fieldId))
				formController = getRepresentationFormController();
			else if(FILTER_EXPRESSION.equals(fieldId) || FILTER_ACTIVE.equals(fieldId) || FILTER_TYPE.equals(fieldId) || SEARCH_TEXT.equals(fieldId) || SEARCH_LIST.equals(fieldId))
				formController = getFilterFormController();
			else if(MIN_COLOR.equals(fieldId) || MAX_COLOR.equals(fieldId) || THRESHOLD_COLOR_VALUE.equals(fieldId) || THRESHOLD_COLOR_BEFORE.equals(fieldId) || THRESHOLD_COLOR_AFTER.equals(fieldId) || THRESHOLD_COLORS.equals(fieldId))
				formController = getColorsFormController();

			if(formController != null)
				formComp = formController.getComponent();
		}

		if(formComp == null)
			return null;

		// retrieve form field
		field = (LyFormField)formComp.getComponent(fieldId);

		return field;
	}

	/**
	* Updates hierarchy fields based on hierarchy field list and current hierarchy fields.
	*/
	public void updateHierarchyFields() {
		LyInfoList<LyFieldInfo> hierarchyFieldList;
		LyInfoList<LyFieldInfo> hierarchyFields;
		LyFormField hierarchyFieldsField;
		LyFormField hierarchyLevelsField;
		LyRelation relationItem;
		LyNumber numberItem;
		LyLink link;
		LyFieldInfo fieldInfo;
		int nLinks;
		int nActive;

		hierarchyFieldList = getHierarchyFieldList();
		hierarchyFields = getHierarchyFields();

		hierarchyFieldsField = getFormField(HIERARCHY_FIELDS);
		hierarchyLevelsField = getFormField(HIERARCHY_LEVELS);

		// update hierarchy fields
		if(hierarchyFieldsField != null) {
			relationItem = (LyRelation)hierarchyFieldsField.getFieldItem();
			nLinks = relationItem.getLinkCount();
			nActive = 0;
			relationItem.setIdle(true);

			// remove links in relation
			for(int i = nLinks - 1; i >= 0; i--) {
				link = relationItem.getLink(i);
				relationItem.removeLink(link);
			}

			// add available fields not used in the hierarchy
			nLinks = hierarchyFieldList.getSize();
			for(int i = 0; i < nLinks; i++) {
				fieldInfo = hierarchyFieldList.getInfo(i);
				if(!hierarchyFields.contains(fieldInfo)) {
					link = new LyLink(fieldInfo.getId(), fieldInfo.getName());
					relationItem.addLink(link);
					nActive++;
				}
			}

			// add selected hierarchy fields
			nLinks = hierarchyFields.getSize();
			for(int i = 0; i < nLinks; i++) {
				fieldInfo = hierarchyFields.getInfo(i);
				link = new LyLink(fieldInfo.getId(), fieldInfo.getName());
				relationItem.addLink(link);
				relationItem.selectLink(nActive, true);
				link.setSelected(true);
				nActive++;
			}

			relationItem.setIdle(false);
		}

		// update hierarchy levels
		if(hierarchyLevelsField != null) {
			numberItem = (LyNumber)hierarchyLevelsField.getFieldItem();
			numberItem.setVMax(hierarchyFields.getSize() + 1);

			if(_hierarchyLevels > (hierarchyFields.getSize() + 1))
				_hierarchyLevels = (hierarchyFields.getSize() + 1);

			if(_hierarchyLevels > 0)
				numberItem.setLabel(_hierarchyLevels + "");
		}
	}

	/**
	* Update state for aggregation field based on hierarchy levels and aggregation type.
	*/
	public void updateAggregationFieldState() {
		String aggregationType;
		int nHierarchyLevels;
		LyFormField aggregationTypeField;
		LyFormField aggregationField;
		boolean active;
		LyInfoList<LyFieldInfo> hierarchyFields;

		aggregationType = getAggregationType(false);
		nHierarchyLevels = getHierarchyLevels();
		hierarchyFields = getHierarchyFields();

		aggregationTypeField = getFormField(AGGREGATION_TYPE);
		aggregationField = getFormField(AGGREGATION_FIELD);

		active = nHierarchyLevels <= hierarchyFields.getSize();

		if(aggregationTypeField == null || aggregationField == null)
			return;

		aggregationTypeField.setEnabled(active);
		aggregationField.setEnabled(active && BALANCED_AGGREGATION.equals(aggregationType));
	}

	/**
	* Refresh the list of map regions labels matching the value contained in the search text field.
	*/
	protected void refreshSearchList() {
		LyFormField searchTextField;
		LyFormField searchField;
		LyText searchTextItem;
		LyList searchItem;
		String actualText;
		String name;
		String lowerName;
		LyMapRegion region;
		Vector<LyMapRegion> regions;
		Vector<String> options;
		LyListOption option;

		searchTextField = getFormField(SEARCH_TEXT);
		if(searchTextField == null)
			return;
		searchTextItem = (LyText)searchTextField.getFieldItem();
		actualText = searchTextItem.getLabel();

		regions = getMapRegions();
		options = new Vector<String>();
		for(int i = regions.size() - 1; i >= 0; i--) {
			region = regions.elementAt(i);
			name = region.getLabel();
			lowerName = name == null ? null : name.toLowerCase();
			if(actualText != null && actualText.length() != 0 && lowerName != null && lowerName.startsWith(actualText.toLowerCase()) && !options.contains(name))
				options.addElement(name);
		}

		searchField = getFormField(SEARCH_LIST);
		if(searchField == null)
			return;
		searchItem = (LyList)searchField.getFieldItem();

		// remove existing options
		for(int i = searchItem.getListOptionCount() - 1; i >= 0; i--) {
			option = searchItem.getListOption(i);
			searchItem.removeListOption(option);
		}

		// add search results
		for(int i = 0; i < options.size(); i++) {
			name = options.elementAt(i);
			option = new LyListOption(name, name);
			searchItem.addListOption(option);
		}
	}

	/**
	* Updates map regions selection from search list.
	*/
	protected void updateMapRegionsSelection() {
		LyList searchItem;
		LyMapRegion region;
		LyMap map;
		LyFormField searchField;
		int nOption;
		LyListOption option;
		String name;
		String regName;
		boolean selected;
		boolean idle;
		Vector<LyMapRegion> regions;

		// get value
		searchField = getFormField(SEARCH_LIST);
		searchItem = searchField == null ? null : (LyList)searchField.getFieldItem();

		name = null;
		nOption = searchItem == null ? 0 : searchItem.getListOptionCount();
		for(int i = 0; i < nOption; i++) {
			option = searchItem.getListOption(i);
			if(option.isSelected()) {
				name = option.getLabel();
				break;
			}
		}

		// update corresponding map regions
		map = getMapComponent();
		synchronized(map) {
			idle = isIdle();
			map.setIdle(true);

			regions = getMapRegions();
			nOption = regions.size();
			for(int i = 0; i < nOption; i++) {
				region = regions.elementAt(i);
				regName = region.getLabel();
				selected = name != null && name.equals(regName);
				if(region.isSelected() != selected) 
					selectMapRegion(region.getId(), selected);
			}
			map.setIdle(idle);
		}

		// update tools and messages
		updateTools();
		updateMessages();
	}

	/**
	* Returns the map region.
	*@param id Identifier of the region to return.
	*@return The map region.
	*/
	public LyMapRegion getMapRegion(String id) {
		LyMapRegion region;
		LyMap map;
		Vector<LyMapRegion> regions;

		if(_component == null)
			return null;

		if(id == null)
			return null;

		map = getMapComponent();
		synchronized(map) {
			regions = getMapRegions();
			for(int i = 0; i < regions.size(); i++) {
				region = regions.elementAt(i);
				if(id.equals(region.getId()))
					return region;
			}
		}

		return null;
	}

	/**
	* Updates displayed filter text from active filter.
	*/
	protected void updateFilterText() {
		LyFormField filterField;
		LyText filterItem;
		String actExp;

		filterField = getFormField(FILTER_EXPRESSION);
		if(filterField == null)
			return;

		filterItem = (LyText)filterField.getFieldItem();
		actExp = _filter == null ? null : LyFilterEditorController.getNameFilter(_filter, getEnvironment(), false);

		filterItem.setLabel(actExp);
	}

	/**
	* Updates a given color tool in a form.
	*@param fieldId Id of the field associated to the color tool to update.
	*@param color New color of the tool.
	*/
	protected void updateColorTool(String fieldId, String color) {
		LyFormField field;
		LyToolBar toolbar;

		field = getFormField(fieldId);
		if(field == null)
			return;

		toolbar = field.getToolBar();
		toolbar.setColor(color);
	}

	/**
	* Upates threshold colors list.
	*/
	protected void updateThresholdColorList() {
		LyFormField rowsItem;
		LyArea area;
		LyTable table;
		LyRow row;
		LyCell cell;
		Float curValue;
		String[] colors;
		LyRows rows;
		int nRows;
		LyEnvironment env;
		DecimalFormatSymbols format;
		char cSep;
		String imageLabel;
		Vector<Float> values;
		Enumeration<Float> colorsEnum;

		rowsItem = getFormField(THRESHOLD_COLORS);
		if(rowsItem == null)
			return;

		area = (LyArea)rowsItem.getFieldItem();
		table = (LyTable)area.getPanel(0);
		rows = table.getRows();
		nRows = rows.getRowCount();

		// empty list
		for(int i = nRows-1; i >= 0; i--) {
			row = rows.getRow(i);
			rows.removeRow(i);
		}


		if(_thresholdColors != null && _thresholdColors.size() > 0) {
			imageLabel = getImageFromPrefix("LY_ACTION_DELETE", DEFAULT_IMAGE_FORMAT, 12);

			values = new Vector<Float>();

			env = getEnvironment();
			format = new DecimalFormatSymbols(env.getLocale());
			cSep = format.getDecimalSeparator();

			// sort values
			colorsEnum = _thresholdColors.keys();
			while(colorsEnum.hasMoreElements()) {
				curValue = colorsEnum.nextElement();
				values.addElement(curValue);
			} 

			Collections.sort(values);

			// add value rows
			for(int i = 0, size = values.size(); i < size; i++) {
				curValue = values.elementAt(i);
				colors =  _thresholdColors.get(curValue);

				row = new LyRow();
				row.setId(THRESHOLD_COLORS + "::" + curValue.toString());

				// add value cell
				cell = new LyCell();
				cell.setLabel(curValue.toString().replace('.', cSep));
				row.addCell(cell);

				// add color before cell
				cell = new LyCell();
				cell.setLabel(colors[0]);
				row.addCell(cell);

				// add color after cell
				cell = new LyCell();
				cell.setLabel(colors[1]);
				row.addCell(cell);

				// add image
				row.setImage(imageLabel);

				if(curValue.equals(_selectedThresholdValue))
					row.setSelected(true);

				rows.addRow(row);
			}
		}
		
		// add new row
		row = new LyRow();
		row.setId(THRESHOLD_COLORS + "::");
		// add value cell
		cell = new LyCell();
		cell.setLabel("");
		row.addCell(cell);
		// add color before cell
		cell = new LyCell();
		cell.setLabel("");
		row.addCell(cell);
		// add color after cell
		cell = new LyCell();
		cell.setLabel("");
		row.addCell(cell);
		
		rows.addRow(row);

	}

	/**
	* Selects the row corresponding to the given threshold value.
	*@param value A threshold value.
	*/
	protected void selectThresholdColor(Float value) {
		LyFormField rowsItem;
		LyArea area;
		LyTable table;
		LyRow row;
		LyRows rows;
		int nRows;
		String rowId;
		String valueStr;

		rowsItem = getFormField(THRESHOLD_COLORS);
		if(rowsItem == null)
			return;

		area = (LyArea)rowsItem.getFieldItem();
		table = (LyTable)area.getPanel(0);
		rows = table.getRows();
		nRows = rows.getRowCount();
		valueStr = value == null ? "" : value.toString();

		for(int i = 0; i < nRows; i++) {
			row = rows.getRow(i);
			rowId = row.getId();
			if(rowId.equals(THRESHOLD_COLORS + "::" + valueStr))
				row.setSelected(true);
			else
				row.setSelected(false);
		}
	}

	/**
	* Updates dislayed threshold color correspondance when selecting value in the thrshold color list.
	*/
	protected void updateThresholdColor() {
		LyFormField thresFieldValue;
		LyFormField thresFieldColorBefore;
		LyFormField thresFieldColorAfter;
		LyLink link;
		String[] colors;

		colors = _selectedThresholdValue == null ? null : _thresholdColors.get(_selectedThresholdValue);
		String colorBefore = colors == null ? null : colors[0];
		String colorAfter = colors == null ? null : colors[1];

		thresFieldValue = getFormField(THRESHOLD_COLOR_VALUE);
		thresFieldColorBefore = getFormField(THRESHOLD_COLOR_BEFORE);
		thresFieldColorAfter = getFormField(THRESHOLD_COLOR_AFTER);

		LyNumber number = (LyNumber)thresFieldValue.getFieldItem();
		LyRelation color = (LyRelation)thresFieldColorBefore.getFieldItem();
		int n = color.getLinkCount();
		number.setLabel(_selectedThresholdValue == null ? "" : _selectedThresholdValue.toString());
		boolean selected;
		for(int i = 0; i < n; i++) {
			link = color.getLink(i);
			if(colorBefore == null)
				selected = i == 0;
			else
				selected = colorBefore.equals(link.getId());
			link.setSelected(selected);
			// update tool
			if(selected)
				updateColorTool(THRESHOLD_COLOR_BEFORE, link.getId());
		}
		color = (LyRelation)thresFieldColorAfter.getFieldItem();
		n = color.getLinkCount();
		for(int i = 0; i < n; i++) {
			link = color.getLink(i);
			if(colorAfter == null)
				selected = i == 0;
			else
				selected = colorAfter.equals(link.getId());
			link.setSelected(selected);
			// update tool
			if(selected)
				updateColorTool(THRESHOLD_COLOR_AFTER, link.getId());
		}
	}

	/**
	* Sets color correspondance with current threshold value.
	*/
	protected void setThresholdColor() {
		Float value;
		String valueStr;
		LyFormField thresFieldValue;
		LyNumber valueItem;
		LyFormField thresFieldColorBefore;
		LyRelation colorBeforeItem;
		LyFormField thresFieldColorAfter;
		LyRelation colorAfterItem;
		LyLink link;
		String colorBefore;
		String colorAfter;
		int n;
		LyEnvironment env;
		DecimalFormatSymbols format;
		char cDecSep;

		thresFieldValue = getFormField(THRESHOLD_COLOR_VALUE);
		valueItem = (LyNumber)thresFieldValue.getFieldItem();

		if(valueItem.getLabel() == null || valueItem.getLabel().length() == 0) {
			showError("LY_TREEMAP_THRESHOLD_COLOR_NOTNULL");
			return;
		}

		env = getEnvironment();
		format = new DecimalFormatSymbols(env.getLocale());
		cDecSep = format.getDecimalSeparator();

		valueStr = valueItem.getLabel();
		valueStr = valueStr.replace(cDecSep , '.');
		value = new Float(valueStr);

		thresFieldColorBefore = getFormField(THRESHOLD_COLOR_BEFORE);
		colorBeforeItem = (LyRelation)thresFieldColorBefore.getFieldItem();

		thresFieldColorAfter = getFormField(THRESHOLD_COLOR_AFTER);
		colorAfterItem = (LyRelation)thresFieldColorAfter.getFieldItem();
		n = colorBeforeItem.getLinkCount();
		colorBefore = null;
		colorAfter = null;
		for(int i = 0; i < n; i++) {
			link = colorBeforeItem.getLink(i);
			if(link.isSelected()) {
				colorBefore = link.getId();
				break;
			}
		}

		n = colorAfterItem.getLinkCount();
		for(int i = 0; i < n; i++) {
			link = colorAfterItem.getLink(i);
			if(link.isSelected()) {
				colorAfter = link.getId();
				break;
			}
		}

		if(_selectedThresholdValue != null && _thresholdColors != null)
			_thresholdColors.remove(_selectedThresholdValue);

		if(_thresholdColors == null)
			_thresholdColors = new Hashtable<Float, String[]>();

		_thresholdColors.put(value, new String[] {colorBefore, colorAfter});

		_selectedThresholdValue = value;

		updateThresholdColorList();
		updateMapRegionsColor();
	}

	/**
	* Builds map regions from data.
	*/
	protected void buildMapRegions() {
		LyTreemapBehaviorInterface behavior;
		Vector<String> selectedRegions;
		Vector<LyMapRegion> regions;
		LyMapRegion parentRegion;
		LyMapRegion region;
		LyMap map;
		_LyTreeMapNode parentNode;
		_LyTreeMapNode node;
		boolean idle;
		String[][] names;
		Vector<_LyTreeMapNode> nodes;
		String regionId;
		int n;
		int nLevels;

		if(_component == null)
			return;

		map = getMapComponent();
		synchronized(map) {
			selectedRegions = new Vector<String>();
			regions = getMapRegions();

			// stores selected regions
			for(int i = 0, nSel = regions.size(); i < nSel; i++) {
				region = regions.elementAt(i);
				if(region.isSelected())
					selectedRegions.addElement(region.getId());
			}

			idle = isIdle();
			map.setIdle(true);

			// remove existing objects
			clearMapObjects();

			if(_workSpace != null && _workSpace.getSize() > 0) {
				// add new objects
				parentRegion = buildMapRegion(_visibleRootNode);
				nLevels = getHierarchyLevels();
				if(parentRegion != null) {
					n = parentRegion.getMapRegionCount();

					// group regions according to nLevels
					computeHierarchyGroups(parentRegion, nLevels);

					// update colors
					updateColorValues();
					updateMapRegionsColor();

					// add all components
					if(n > 0) {
						// handle hierarchy
						for(int i = n - 1; i >= 0; i--) {
							region = parentRegion.getMapRegion(i);
							map.addMapRegion(region);
						}
					}
					else
						map.addMapRegion(parentRegion);
				}

				// build title
				behavior = (LyTreemapBehaviorInterface)getBehavior();
				parentNode = _visibleRootNode;
				nodes = new Vector<_LyTreeMapNode>();
				while(parentNode != _rootNode) {
					nodes.addElement(parentNode);
					parentNode = parentNode._parent;
				}
				n = nodes.size();
				names = new String[n][2];

				for(int i = 0; i < n; i++) {
					node = nodes.elementAt(i);
					names[n - 1 - i][0] = node._fieldInfo != null ? node._fieldInfo.getName() : getClassInfo().getName();
					names[n - 1 - i][1] = behavior.getMapRegionLabel(this, node._fieldInfo, node._object);
				}

				map.setLabel(behavior.getTreemapTitle(this, names));

				// restore selection
				n = selectedRegions.size();
				for(int i = 0; i < n; i++) {
					regionId = selectedRegions.elementAt(i);
					selectMapRegion(regionId, true);
				}

				if(n > 0)
					updateTools();
			}

			map.setIdle(idle);
			map.resetContent();
		}

		refreshSearchList();
		updateMessages();
	}

	/**
	* Groups map regions according to given hierarchy levels.
	*@param region A map region.
	*@param nLevels Hierarchy levels.
	*/
	protected void computeHierarchyGroups(LyMapRegion region, int nLevels) {
		LyTreemapBehaviorInterface behavior;
		_LyTreeMapNode node;
		LyMapRegion subRegion;
		int n;

		if(_cancelDemand)
			return;

		behavior = (LyTreemapBehaviorInterface)getBehavior();
		node = _displayedMapRegions.get(region);

		if(node != null) {
			String label = behavior.getMapRegionLabel(this, node._fieldInfo, node._object);
			String smallImage = behavior.getMapRegionSmallImage(this, node._fieldInfo, node._object);
			String smallImageTooltip = behavior.getMapRegionSmallImageTooltip(this, node._fieldInfo, node._object);

			region.setLabel(label);
			region.setSmallImage(smallImage);
			region.setSmallImageTooltip(smallImageTooltip);
		}

		if(region == null || region.getMapRegionCount() == 0)
			return;
		n = region.getMapRegionCount();

		if(nLevels > 0) {
			_displayedMapRegions.remove(region);

			for(int i = 0; i < n; i++) {
				subRegion = region.getMapRegion(i);

				computeHierarchyGroups(subRegion, nLevels - 1);
			}
		}
		else {
			for(int i = n - 1; i >= 0; i--) {
				subRegion = region.getMapRegion(i);

				region.removeMapRegion(subRegion);

				// remove from displayed map regions
				removeDisplayedMapRegion(subRegion);
			}
		}
	}

	/**
	* Removes a region and all its children from displayed map regions.
	*@param region A map region.
	*/
	protected void removeDisplayedMapRegion(LyMapRegion region) {
		int nSubRegions;
		LyMapRegion subRegion;

		_displayedMapRegions.remove(region);

		nSubRegions = region.getMapRegionCount();
		for(int j = 0; j < nSubRegions; j++) {
			subRegion = region.getMapRegion(j);

			removeDisplayedMapRegion(subRegion);
		}
	}

	/**
	* Removes existing objects from the map.
	*/
	public void clearMapObjects() {

		LyMap map;
		int nComp;
		LyComponent mapObj;

		if(_component == null)
			return;

		synchronized(getMapComponent()) {
			// remove map components
			map = getMapComponent();
			nComp = map.getComponentCount();
			map.resetContent();
			for(int i = nComp - 1; i >= 0; i--) {
				mapObj = map.getComponent(i);
				if(mapObj instanceof LyMapRegion)
					map.removeMapRegion((LyMapRegion)mapObj);
			}
		}

		if(_displayedMapRegions != null)
			_displayedMapRegions.clear();

		if(_selections != null)
			_selections.reset();

		updateTools();
		updateMessages();
	}


	/**
	* Computes hierarchical tree map structure.
	*/
	protected void computeTreemapNodes() {
		LyFieldInfo field;
		LyObject currentObj;
		LyObject prevObj;
		LyValue value;
		LyValue prevValue;
		_LyTreeMapNode node;
		_LyTreeMapNode parentNode;
		LySort sort;
		LyInfoList<LyFieldInfo> fields;
		int nFields;
		int nObjs;
		int lastLevel;
		int subLevel;
		int startLevel;
		int endLevel;

		sort = new LySort();
		fields = getHierarchyFields();
		prevObj = null;
		nFields = fields.getSize();
		nObjs = _workSpace.getSize();
		lastLevel = 0;

		for(int i = 0; i < nFields; i++) {
			field = fields.getInfo(i);
			sort.addCriterion(field, true);
		}

		// sort objects according to given fields
		_workSpace.setSort(sort);

		// compute map nodes "tree"
		_rootNode = new _LyTreeMapNode(null, null);
		_visibleRootNode = _rootNode;
		parentNode = _rootNode;

		// lock workspace
		synchronized(_workSpace) {
			for(int i = 0; i < nObjs; i++) {
				if(_cancelDemand)
					return;

				currentObj = _workSpace.getObject(i);

				if(prevObj != null) {
					// find common level between current and previous object
					subLevel = nFields;
					for(int j = 0; j < nFields; j++) {
						field = fields.getInfo(j);
						value = currentObj.getFieldValue(field);
						prevValue = prevObj.getFieldValue(field);

						if(!((value == null && prevValue == null)
							 || (value != null && value.equals(prevValue)))) {
							subLevel = j;
							break;
						}
					}

				} 
				else
					subLevel = nFields;

				// compute start and end levels
				if(subLevel > lastLevel) {
					startLevel = lastLevel;
					endLevel = subLevel;
				} 
				else if(subLevel < lastLevel) {
					for(int k = subLevel; k < lastLevel; k++)
						parentNode = parentNode._parent;
					startLevel = subLevel;
					endLevel = lastLevel;
				} 
				else {
					startLevel = lastLevel;
					endLevel = lastLevel;
				}

				// add new path to tree
				for(int k = startLevel; k < endLevel; k++) {
					field = fields.getInfo(k);
					node = new _LyTreeMapNode(field, currentObj);
					parentNode.addSon(node);
					node._id = computeId(node);
					parentNode = node;
				}

				// add terminal node
				node = new _LyTreeMapNode(null, currentObj);
				parentNode.addSon(node);
				node._id = computeId(node);

				prevObj = currentObj;
				lastLevel = nFields;
			}
		}
	}

	/**
	* Computes the id of a node.
	*@param node A node.
	*/
	protected String computeId(_LyTreeMapNode node) {
		Vector<_LyTreeMapNode> sons;
		int nSons;
		Object fieldObj;
		String id;

		sons = node._sons;
		nSons = sons == null ? 0 : sons.size();

		id = null;

		if(nSons == 0 && node._fieldInfo == null && node._object != null)
			id = node._object.getId();
		else if(node._object != null) {
			fieldObj = node._object.getValue(node._fieldInfo);
			id = node._fieldInfo.getId() + SEP_HIERARCHY_ID + node._fieldInfo.toString(fieldObj);
			if(node._parent != null && node._parent._id != null)
				id = node._parent._id + SEP_ID + id;
		}

		return id;
	}

	/**
	* Build a map region according to a map node.
	*@param nodeStart Starting map node.
	*/
	protected LyMapRegion buildMapRegion(_LyTreeMapNode nodeStart) {
		LyFieldInfo sizeField;
		Vector<_LyTreeMapNode> sons;
		Number number;
		_LyTreeMapNode son;
		LyPolygon polygon;
		LyMapRegion region;
		LyMapRegion son2;
		int nSons;
		float weight;
		LyTreemapBehaviorInterface behavior;

		if(_cancelDemand)
			return null;

		behavior = (LyTreemapBehaviorInterface)getBehavior();
		sizeField = getSizeField();

		sons = nodeStart._sons;
		region = new LyMapRegion();
		polygon = new LyPolygon();
		nSons = sons == null ? 0 : sons.size();
		weight = 0;

		// set polygon points as null points
		polygon.addPoint(new LyPoint(0f, 0f, 0f));
		polygon.addPoint(new LyPoint(0f, 0f, 0f));
		polygon.addPoint(new LyPoint(0f, 0f, 0f));
		polygon.addPoint(new LyPoint(0f, 0f, 0f));

		region.addPolygon(polygon);

		if(nSons == 0 && nodeStart._fieldInfo == null && nodeStart._object != null) {
			// add value
			number = behavior.computeSizeValue(this, sizeField, nodeStart._object);
			weight = number == null ? 1 : number.floatValue();
		}

		// compute id
		region.setId(computeId(nodeStart));
		
		for(int i = 0; i < nSons; i++) {
			son = sons.elementAt(i);
			son2 = buildMapRegion(son);
			if(son2 != null) {
				region.addMapRegion(son2);
				weight += son2.getWeight();
			}
		}

		region.setWeight(Math.max(weight, 0));

		if(_displayedMapRegions == null)
			_displayedMapRegions = new Hashtable<LyMapRegion, _LyTreeMapNode>();

		if(nodeStart == _visibleRootNode && _visibleRootNode._sons != null)
			return region;
		_displayedMapRegions.put(region, nodeStart);

		return region;
	}

	/**
	* Update all map regions colors.
	*/
	protected void updateMapRegionsColor() {
		String tooltip;
		LyObject obj;
		LyObject parentObj;
		LyTreemapBehaviorInterface behavior;
		LySimpleObjectList objs;
		LyPolygon polygon;
		Enumeration<LyMapRegion> keys;
		LyEnvironment env;
		LyColor colorOne;
		LyColor colorTwo;
		String color;
		LyFieldInfo colorField;
		String minColor;
		String maxColor;
		_LyTreeMapNode node;
		LyMapRegion region;
		Number number;
		Hashtable<LyMapRegion, Number> regionValues;
		float fValue;

		// if map is not yet displayed, updates colors will crash
		if(_displayedMapRegions == null)
			return;

		behavior = (LyTreemapBehaviorInterface)getBehavior();
		env = getEnvironment();

		// get color field
		fValue = 0.0f;
		keys = _displayedMapRegions.keys();
		regionValues = new Hashtable<LyMapRegion, Number>();
		colorField = getColorField();
		minColor = getMinColor();
		maxColor = getMaxColor();

		colorOne = env.getLyColor(minColor);
		colorTwo = env.getLyColor(maxColor);

		// first iteration to store color values in the regions table
		if(colorField!=null) {
			while(keys.hasMoreElements()) {
				region = keys.nextElement();
				node = _displayedMapRegions.get(region);

				// get parent object
				parentObj = node._object;

				// compute objects acording to node type
				objs = new LySimpleObjectList();
				objs.setSorted(false);
				if(node._fieldInfo != null)
					node.computeSubObjects(objs);
				else if(parentObj != null)
					objs.addObject(node._object);

				if(_filterActive && _filterShowAll) {
					for(int j = objs.getSize()-1;j >= 0;j--) {
						obj = objs.getObject(j);
						if(_filter != null && !_filter.match(obj))
							objs.removeObject(obj);
					}
				}

				// compute color value
				if(objs.getSize() > 0)
					number = behavior.computeColorValue(this, colorField, objs, (node._fieldInfo != null));
				else
					number = null;
				if(number != null)
					regionValues.put(region,number);
			}
		}
		keys = _displayedMapRegions.keys();

		// second iteration to update colors
		while(keys.hasMoreElements()) {
			region = keys.nextElement();
			// get corresponding node
			node = _displayedMapRegions.get(region);

			polygon = region.getPolygon(0);

			number = regionValues.get(region);
			fValue = 0.0f;

			// compute color (define a color interval between two colors according to the value of the current region compared to the min and the max color value)
			if(colorField != null && number != null) {
				fValue = number.floatValue();
				color = behavior.computeColor(this, fValue, _minColorValue, _maxColorValue, colorOne, colorTwo);
				polygon.setColor(color);
			} 
			else
				polygon.setColor(null);

			// compute tooltip
			tooltip = behavior.getMapRegionTooltip(this, node._fieldInfo, node._object, region.getWeight(), fValue);

			region.setTooltip(tooltip);
		}
	}

	/**
	* Returns correspondance between exception colors values and correspondant colors.
	*@return The correspondance table between exception colors values and correspondant colors.
	*/
	public Hashtable<Float, String> getExceptionColors() {
		return _exceptionColors;
	}

	/**
	* Returns correspondance between threshold colors values and correspondant colors.
	*@return The correspondance table between threshold colors values and correspondant couple colors.
	*/
	public Hashtable<Float, String[]> getThresholdColors() {
		return _thresholdColors;
	}

	/**
	* Sets map regions selection state.
	*@param regionId Id of the region to select/deselect or null to treat all map regions.
	*@param selected New selection state.
	*/
	protected void selectMapRegion(String regionId, boolean selected) {
		LyMapRegion regionTmp;
		LyObjectId oid;
		LyObject obj;
		Vector<LyMapRegion> regions;
		int n;
		int i;
		boolean regionObj;

		regionTmp = null;

		// get all regions components
		regions = getMapRegions();
		n = regions.size();

		if(regionId == null){
			for(i = 0; i < n; i++){
				regionTmp = regions.elementAt(i);
				if(regionTmp.isSelected() != selected)
					regionTmp.setSelected(selected);
			}
			if(selected){
				_selections = new LySimpleObjectList(_workSpace);
				_selections.setSorted(false);
			}
			else
				_selections = null;
		}
		else {		
			regionObj = regionId.startsWith(getClassInfo().getId() + LyObjectId.CLASS_SEP);
			// find selected region from id
			for(i = 0; i < n; i++){ 
				regionTmp = regions.elementAt(i);
				if(regionId.equals(regionTmp.getId()))
					break;
			}

			if(regionTmp == null || i == n)
				return;

			if(regionTmp.isSelected() != selected)
				regionTmp.setSelected(selected);


			// manage object selections
			if(regionObj) {
				oid = getObjectId(regionId);
				obj = _workSpace.getObject(oid);
				if(obj != null) {
					if(selected) {
						if(_selections == null) {
							_selections = new LySimpleObjectList();
							_selections.setSorted(false);
						}

						if(!_selections.contains(obj))
							_selections.addObject(obj);
					}
					else if(_selections != null && _selections.contains(obj))
						_selections.removeObject(obj);
				}
			}
		}
	}

	/**
	 * Updates tool bar according to selection.
	 */
	protected void updateTools() {
		LyAction action;
		LyAction rootAction;
		LyInfoList<LyAction> infos;
		LyTool tool;
		LyComponent comp;
		LyToolBar toolBar;
		boolean enabled;
		LyClassInfo classInfo;
		int n;
		LyInfoList<LyTreemapConfiguration> list;
		boolean notifySelect;
		boolean menu;
		LyViewManager vm;

		if(_component == null)
			return;

		if(isIdle())
			return;

		vm = getViewManager();
		notifySelect = vm.hasProperty("NOTIFY_SELECT");
		menu = vm.hasProperty("MENU");

		// find selected object tools
		toolBar = (LyToolBar)_component.getComponent("_toolBar");
		if(toolBar == null)
			return;

		// update action tools
		rootAction = getAction();
		infos = new LyInfoList<LyAction>();
		if(rootAction != null)
			infos.addList(rootAction.getActions());

		// retrieve class actions
		classInfo = getClassInfo();

		if(classInfo.getActionCount() > 0)
			infos.addList(classInfo.getActions());

		tool = null;
		for(int i = 0, nActions = infos.getSize(); i < nActions; i++) {
			action = infos.getInfo(i);
			enabled = enableAction(action);

			comp = toolBar.getComponent(action.getId());
			if(comp != null && comp instanceof LyTool) {
				tool = (LyTool)comp;
				tool.setEnabled(enabled);
			}
		}
		
		if(!notifySelect) {			
			// find zoom in state
			enabled = false;
	
			Vector<LyMapRegion> selectedRegions = getMapRegions();
			n = selectedRegions.size();
			LyMapRegion region;
			// keep only selected regions
			for(int i = n-1; i >= 0; i--) {
				region = selectedRegions.elementAt(i);
				if(region.isSelected() == false)
					selectedRegions.removeElementAt(i);
			}
	
			// zoom in is possible if the only selected region belongs to a group
			if(selectedRegions.size() == 1) {
				region = selectedRegions.elementAt(0);
				_LyTreeMapNode node = _displayedMapRegions.get(region);
				_LyTreeMapNode nodeTmp = node;
				while(nodeTmp != null && nodeTmp._parent != _visibleRootNode)
					nodeTmp = nodeTmp._parent;
	
				if(nodeTmp != null && nodeTmp._sons != null && nodeTmp._sons.size() > 0)
					enabled = true;
			}
	
			
			tool = (LyTool)toolBar.getComponent(DEMAND_ZOOM_IN);
			if(tool != null)
				tool.setEnabled(enabled);
	
			// update zoom out and zoom top tool state
			enabled = _visibleRootNode != _rootNode;
			tool = (LyTool)toolBar.getComponent(DEMAND_ZOOM_OUT);
			if(tool != null)
				tool.setEnabled(enabled);
	
			tool = (LyTool)toolBar.getComponent(DEMAND_ZOOM_TOP);
			if(tool != null)
				tool.setEnabled(enabled);
		}
		// update configuration tools
		if(useGlobalConfiguration()) {
			// update show configuration tool
			tool = (LyTool)toolBar.getComponent(DEMAND_SHOW_CONFIGURATION);
			if(tool != null)
				tool.setEnabled(!_configurationFormShown);

			// update hide configuration tool
			tool = (LyTool)toolBar.getComponent(DEMAND_HIDE_CONFIGURATION);
			if(tool != null)
				tool.setEnabled(_configurationFormShown);
		}
			
		if(!menu) {
			// update delete configurations tool
			list = getCurrentConfigurations();
			n = list == null ? 0 : list.getSize();

			tool = (LyTool)toolBar.getComponent(DEMAND_DELETE_CONFIGURATION);
			if(tool != null)
				tool.setEnabled(n > 0);

			tool = (LyTool)toolBar.getComponent(DEMAND_LOAD_CONFIGURATION);
			if(tool != null)
				tool.setEnabled(n > 0);
		}
		
		// update pause tool
		tool = (LyTool)toolBar.getComponent(DEMAND_PLAY);
		if(tool != null)
			tool.setEnabled(_pause);

		tool = (LyTool)toolBar.getComponent(DEMAND_PAUSE);
		if(tool != null)
			tool.setEnabled(!_pause);

	}

	/**
	* Updates the configuration menupreference.
	*/
	public void updateConfigurationMenu() {
		LyArea area;
		LyView view;
		LyTitleBar titleBar;
		LyToolBar rightToolBar;
		LyFormField prefsField;
		LyInfoList<LyTreemapConfiguration> prefsList;
		int n;
		LyTreemapConfiguration configuration;
		LyRelation item;
		String id;
		String label;
		LyLink link;
		LyMenuBar menuBar;
		LyViewManager vm;
		boolean menu;
		LyItem deleteItem;

		if(isIdle())
			return;

		area = (LyArea)getComponent();
		titleBar = area.getTitleBar();

		prefsField = null;

		if(titleBar != null) {
			rightToolBar = titleBar.getToolBar();
			if(rightToolBar != null)
				prefsField = (LyFormField)rightToolBar.getComponent(getId() + "_configurationsField");
		}
		
		if(prefsField == null) {
			rightToolBar = area.getTopRightToolBar();
			if(rightToolBar != null)
				prefsField = (LyFormField)rightToolBar.getComponent(getId() + "_configurationsField");
		}
		
		if(prefsField == null)
			return;

		prefsList = getCurrentConfigurations();
		n = prefsList == null ? 0 : prefsList.getSize();

		// update configurations list
		item = (LyRelation)prefsField.getFieldItem();

		prefsField.setHidden(n == 0);
		
		if(_configuration == null){
			link = (LyLink)item.getComponent("LY_NO_CHOICE");
			link.setSelected(true);
		}

		for(int i = 0; i < n; i++) {
			configuration = prefsList.getInfo(i);
			// create link
			id = configuration.getId();
			label = configuration.getName();

			link = (LyLink)item.getComponent(id);

			if(link == null) {
				link = new LyLink(id, label);
				item.addLink(link);
			}

			link.setSelected(configuration == _configuration);
		}

		vm = getViewManager();
		menu = vm.hasProperty("MENU");
		view = _component == null ? null : _component.getParentView();

		if(_initialized || view == null)
			view = getView();

		menuBar = view == null ? null : (LyMenuBar)view.getComponent("_menuBar");

		if(!menu || menuBar == null){
			return;
		}
		menuBar.resetChildrenCache();

		deleteItem = (LyItem)menuBar.getComponent(DEMAND_DELETE_CONFIGURATION+getId());
		if(deleteItem != null)
			deleteItem.setEnabled(n>0);
	}

	/**
	* Returns the current configurations for the current action and current user.
	*@return The current configurations for the current action and current user.
	*/
	protected LyInfoList<LyTreemapConfiguration> getCurrentConfigurations() {
		LyInfoList<LyTreemapConfiguration> confList;
		LyInfoList<LyTreemapConfiguration> tmpList;
		LyApplication application;
		LyTreemapConfiguration configuration;
		int n;
		String userId;
		String currentUserId;

		application = getApplication();
		confList = application.getInfoList(LyTreemapConfiguration.class);
		tmpList = new LyInfoList<LyTreemapConfiguration>();

		currentUserId = _currentUser == null ? "" : _currentUser.getId();


		n = confList == null ? 0 : confList.getSize();
		confList = confList == null ? null : confList.getInfosByName();
		for(int i = 0; i < n; i++) {

			configuration = confList.getInfo(i);

			userId = configuration.getUser();
			if(userId == null)
				userId = "";

			if((configuration.getObjectInfo().getId().equals(_action.getId()) || configuration.getObjectInfo().getId().equals(_classInfo.getId()))
				 && !configuration.getName().startsWith(LAST_CONFIGURATION_PREFIX) && (userId.equals("") || currentUserId.equals(userId)))
				tmpList.addInfo(configuration);
		}

		return tmpList;
	}

	/**
	* Returns true if the given field appear or not on the treemap display.
	*@param field A field identifier.
	*@return True if the field appear on the treemap display.
	*/
	public boolean displayField(String field) {
		String choice;
		String param;

		if(field == null || !field.startsWith("_"))
			return false;

		// test only field items associated to a parameter
		choice = "_choose" + field.substring(1,2).toUpperCase() + field.substring(2);
		param = (String)getParameter(choice);
		return "true".equalsIgnoreCase(param);
	}

	/**
	* Returns field list used to find fields available for hierarchy.
	*@return The field list choicen for the hierarchy field.
	*/
	public LyInfoList<LyFieldInfo> getHierarchyFieldList() {
		LyTreemapBehaviorInterface behavior;

		behavior = (LyTreemapBehaviorInterface)getBehavior();
		return behavior.getHierarchyFieldList(this);
	}

	/**
	* Returns the list of hierarchy fields.
	*@return The list of hierarchy fields.
	*/
	public LyInfoList<LyFieldInfo> getHierarchyFields() {
		LyTreemapBehaviorInterface behavior;

		if(_hierarchyFields != null)
			return _hierarchyFields;

		behavior = (LyTreemapBehaviorInterface)getBehavior();
		_hierarchyFields = behavior.getHierarchyFields(this);
		return _hierarchyFields;
	}

	/**
	* Returns hierarchy levels.
	*@return The hierarchy levels.
	*/
	public int getHierarchyLevels() {
		LyTreemapBehaviorInterface behavior;

		if(_hierarchyLevels > 0)
			return _hierarchyLevels;

		behavior = (LyTreemapBehaviorInterface)getBehavior();
		_hierarchyLevels = behavior.getHierarchyLevels(this);
		return _hierarchyLevels;
	}

	/**
	* Returns field list used to find size fields.
	*@return The field list used to find fields available for size field.
	*/
	public LyInfoList<LyFieldInfo> getSizeFieldList() {
		LyTreemapBehaviorInterface behavior;

		behavior = (LyTreemapBehaviorInterface)getBehavior();
		return behavior.getSizeFieldList(this);
	}

	/**
	* Returns the size field.
	*@return The size field.
	*/
	public LyFieldInfo getSizeField() {
		LyTreemapBehaviorInterface behavior;

		if(_sizeFieldSet)
			return _sizeField;

		behavior = (LyTreemapBehaviorInterface)getBehavior();
		_sizeField = behavior.getSizeField(this);
		return _sizeField;
	}

	/**
	* Returns field list used to find color fields.
	*@return The field list choicen for the color field.
	*/
	public LyInfoList<LyFieldInfo> getColorFieldList() {
		LyTreemapBehaviorInterface behavior;

		behavior = (LyTreemapBehaviorInterface)getBehavior();
		return behavior.getColorFieldList(this);
	}

	/**
	* Returns color field.
	*@return The color field.
	*/
	public LyFieldInfo getColorField() {
		LyTreemapBehaviorInterface behavior;

		if(_colorFieldSet)
			return _colorField;

		behavior = (LyTreemapBehaviorInterface)getBehavior();
		_colorField = behavior.getColorField(this);
		return _colorField;
	}

	/**
	* Returns min color.
	*@return The min color.
	*/
	public String getMinColor() {
		LyTreemapBehaviorInterface behavior;

		if(_minColor != null)
			return _minColor;

		behavior = (LyTreemapBehaviorInterface)getBehavior();
		_minColor = behavior.getMinColor(this);
		return _minColor;
	}

	/**
	* Returns max color.
	*@return The max color.
	*/
	public String getMaxColor() {
		LyTreemapBehaviorInterface behavior;

		if(_maxColor != null)
			return _maxColor;

		behavior = (LyTreemapBehaviorInterface)getBehavior();
		_maxColor = behavior.getMaxColor(this);
		return _maxColor;
	}

	/**
	* Returns possible aggregation types.
	*@return A bi-dimensionnal array containing id and labels for each aggregation type.
	*/
	public String[][] getAggregationTypes(){
		LyTreemapBehaviorInterface behavior;
		behavior = (LyTreemapBehaviorInterface)getBehavior();
		return behavior.getAggregationTypes(this);
	}

	/**
	* Returns aggregation type.
	*@param ignoreState Not used.
	*@return The aggregation type, or null if the hierarchy levels do not group objects.
	*/
	public String getAggregationType(boolean ignoreState){
		int nHierarchyLevels;
		LyInfoList<LyFieldInfo> hierarchyFields;
		boolean active;

		nHierarchyLevels = getHierarchyLevels();
		hierarchyFields = getHierarchyFields();

		active = nHierarchyLevels <= hierarchyFields.getSize();

		// return none if field is disabled
		if(!active)
			return null;

		if(_aggregationType != null)
			return _aggregationType;

		LyTreemapBehaviorInterface behavior;
		behavior = (LyTreemapBehaviorInterface)getBehavior();
		_aggregationType = behavior.getAggregationType(this);
		return _aggregationType;
	}

	/**
	* Returns the list of fields usable for aggregation.
	*@return The list of fields available for aggregation.
	*/
	public LyInfoList<LyFieldInfo> getAggregationFieldList(){
		LyTreemapBehaviorInterface behavior;
		behavior = (LyTreemapBehaviorInterface)getBehavior();
		return behavior.getAggregationFieldList(this);
	}

	/**
	* Returns the aggregation field.
	*@return The aggregation field.
	*/
	public LyFieldInfo getAggregationField(){
		if(_aggregationField != null)
			return _aggregationField;

		LyTreemapBehaviorInterface behavior;
		behavior = (LyTreemapBehaviorInterface)getBehavior();
		_aggregationField = behavior.getAggregationField(this);
		return _aggregationField;
	}

	/**
	* Save the current configuration.
	*/
	protected void saveConfiguration() {
		String title;
		LyAction action;
		LyUserInputController prefCtrl;
		LySession session;
		LyApplication application;
		_LySaveConfigurationBehavior saveCB;

		session = getSession();
		application = session.getApplication();

		action = application.getActionWithId("__saveTreemapConfiguration", getClassInfo());

		title = null;
		if(_configuration != null && _configuration.getName()!=null && !_configuration.getName().startsWith(LAST_CONFIGURATION_PREFIX))
			title = _configuration.getName();

		prefCtrl = new LyUserInputController(session, this, action);
		saveCB = new _LySaveConfigurationBehavior(prefCtrl);
		prefCtrl.setBehavior(saveCB);
		saveCB.init(prefCtrl);
		prefCtrl.setBuilder(new _LyConfigurationInputBuilder(prefCtrl));
		prefCtrl.setTitleBar("LY_ITEM_SAVE_CONFIGURATION");
		prefCtrl.setImage(getImage(_action));

		prefCtrl.addText(DEMAND_SAVE_CONFIGURATION, "LY_TREEMAP_CONFIGURATION_NAME", title, 40, null, false);
		prefCtrl.showView();
	}

	/**
	* Delete configurations related to current action and user.
	*/
	protected void deleteConfigurations() {
		LyAction action;
		LyUserInputController confCtrl;
		LySession session;
		LyApplication application;
		_LyDeleteConfigurationBehavior deleteCB;
		LyChoice conf;
		LyTreemapConfiguration conf2;
		LyOption option;
		LyInfoList<LyTreemapConfiguration> confs;
		int n;

		session = getSession();
		application = session.getApplication();

		action = application.getActionWithId("__deleteTreemapConfiguration", getClassInfo());

		confCtrl = new LyUserInputController(session, this, action);
		deleteCB = new _LyDeleteConfigurationBehavior();
		confCtrl.setBehavior(deleteCB);
		deleteCB.init(confCtrl);
		confCtrl.setBuilder(new _LyConfigurationInputBuilder(confCtrl));
		confCtrl.setTitleBar("LY_ACTION_DELETE");
		confCtrl.setImage(getImage(_action));

		confs = getCurrentConfigurations();
		n = confs == null ? 0 : confs.getSize();

		conf = confCtrl.addChoice(DEMAND_DELETE_CONFIGURATION, null, true, true);
		conf.setFill(LyChoiceBase.Fill.VERTICAL);
		conf.setMaxSpan(6);

		if(n == 0)
			return;

		for(int i = 0; i < n; i++) {
			conf2 = confs.getInfo(i);
			option = new LyOption(conf2.getId(), conf2.getName());
			conf.addOption(option);
		}
		confCtrl.showView();
	}

	/**
	* Delete configurations.
	*@param configIds List of configurations identifiers separated with the list separator character.
	*/
	protected void deleteConfigurationFile(String configIds) {
		LyArea area;
		LyTreemapConfiguration configuration;
		LyRelation item;
		String prefId;
		LyLink link;
		LyToolBar rightToolBar;
		LyTitleBar titleBar;
		LyFormField prefsField;
		LySession session;
		LyApplication application;
		String[] ids;
		int n; 

		area = (LyArea)getComponent();
		titleBar = area.getTitleBar();
		prefsField = null;
		session = getSession();
		application = session.getApplication();
		ids = LyString.stringToList(configIds, '\u0001');
		n = ids.length;

		if(titleBar != null) {
			rightToolBar = titleBar.getToolBar();
			if(rightToolBar != null)
				prefsField = (LyFormField)rightToolBar.getComponent(getId() + "_configurationsField");
		}

		if(prefsField == null) {
			rightToolBar = area.getTopRightToolBar();
			if(rightToolBar != null)
				prefsField = (LyFormField)rightToolBar.getComponent(getId() + "_configurationsField");
		}

		if(prefsField != null) {
			item = (LyRelation)prefsField.getFieldItem();

			for(int i = 0; i < n; i++) {
				prefId = ids[i];
				configuration = (LyTreemapConfiguration)application.getInfo(prefId);
				if(configuration != null) {
					if(configuration == _configuration)
						_configuration = null;
					
					if(application.deleteExtraInfo(configuration)) {
						link = (LyLink)item.getComponent(prefId);
						item.removeLink(link);
					}
				}
			}
		}

		updateConfigurationMenu();
		updateConfigurationMenu();
		updateTools();
	}

	/**
	* Add or remove filter.
	*@param active Use filter.
	*@param showAll Shows all rows but styles only objects matching filter (else shows only objects matching the filter).
	*@param updateContent Update content.
	*/
	protected void activateFilter(boolean active, boolean showAll, boolean updateContent) {
		LyFormField filterField;
		LyChoice filterItem;
		LyOption filterOption;
		boolean onlyUpdateColors;
		boolean doFree;
		LyWorkSpace wsTmp;
		LyMap map;
		boolean idle;

		onlyUpdateColors = _filterShowAll == showAll && showAll;

		_filterActive = active;
		_filterShowAll = showAll;

		if(_initialWorkSpace == null)
			return;

		filterField = getFormField(FILTER_ACTIVE);
		if(filterField != null) {
			filterItem = (LyChoice)filterField.getFieldItem();
			filterOption = filterItem.getOption(0);
			filterOption.setChecked(_filterActive);
			filterField.setEnabled(_filter != null);

			filterField = getFormField(FILTER_TYPE);
			filterItem = (LyChoice)filterField.getFieldItem();
			filterOption = filterItem.getOption(0);
			filterOption.setChecked(_filterShowAll);
			filterOption = filterItem.getOption(1);
			filterOption.setChecked(!_filterShowAll);
			filterField.setEnabled(_filter != null && _filterActive);
		}

		if(active && !_filterShowAll) {
			// unregister listener
			_workSpace.removeListener(this);
			if(_workSpace == _initialWorkSpace)
				_workSpace = new LySubWorkSpace(getSession(), _initialWorkSpace, (LyFilter) null, true);
			((LySubWorkSpace)_workSpace).setFilter(_filter);
			// add listener on new workspace
			_workSpace.addListener(this);
		} else { // remove filter
			wsTmp = _workSpace;
			doFree = _workSpace != _initialWorkSpace;

			// register listener
			_workSpace = _initialWorkSpace;
			_workSpace.addListener(this);

			// remove listener
			if(doFree)
				wsTmp.free(this);
			wsTmp = null;
		}

		if(updateContent) {
			if(onlyUpdateColors) {
				// filter activated in update mode ...
				map = getMapComponent();
				idle = isIdle();
				map.setIdle(true);
				updateMapRegionsColor();
				map.setIdle(idle);
			}
			else
				updateContent();
		}

		updateMessages();
	}

	/**
	* Called when a controller wich have been set as next controller of this controller have ended its execution.
	*@param ctrl The controller having ended execution.
	*@param dem Demand terminating the controller execution of null if the controller is canceled were ended when the demand is null.
	*@param filter Filter returned by the ending controller.
	*/
	public void endFilter(LyController ctrl, String dem, LyFilter filter) {

		if(filter == null)
			return;

		_filter= filter;
		activateFilter(_filterActive, _filterShowAll, _filterActive);
		updateFilterText();
	}

	public LyFilter getFilter() {
		return _filter;
	}

	/**
	* Sets current configuration.
	*@param config Treemap configuration.
	*@param update Updates the treemap content.
	*/
	public void setConfiguration(LyTreemapConfiguration config, boolean update) {
		LyFilter filter;
		LyInfoList<LyFieldInfo> hierarchyFields;
		LyTreemapConfiguration.Aggregation aggregationType;
		String[] thresholdColors;
		String[] log;
		int n;
		LyComponent component;
		LyComponent treemap;

		if(config == null)
			return;

		filter = config.getFilter();

		_filter = filter == null ? null : filter.cloneFilter();

		activateFilter(config.isFilterActive(), config.isFilterShowAll(), false);

		hierarchyFields = config.getHierarchyFieldInfos();
		if(hierarchyFields == null)
			_hierarchyFields = new LyInfoList<LyFieldInfo>();
		else
			_hierarchyFields = new LyInfoList<LyFieldInfo>(hierarchyFields);
		_hierarchyLevels = config.getHierarchyLevels();

		_sizeField = config.getSizeFieldInfo();
		_colorField = config.getColorFieldInfo();
		_sizeFieldSet = true;
		_colorFieldSet = true;

		selectLink(SIZE_FIELD, _sizeField == null ? null : _sizeField.getId());
		selectLink(COLOR_FIELD, _colorField == null ? null : _colorField.getId());

		aggregationType = config.getAggregationType();
		if(aggregationType == LyTreemapConfiguration.Aggregation.MINIMUM)
			_aggregationType = MINIMUM_AGGREGATION;
		else if(aggregationType == LyTreemapConfiguration.Aggregation.MAXIMUM)
			_aggregationType = MAXIMUM_AGGREGATION;
		else if(aggregationType == LyTreemapConfiguration.Aggregation.AVERAGE)
			_aggregationType = AVERAGE_AGGREGATION;
		else
			_aggregationType = BALANCED_AGGREGATION;
		_aggregationField = config.getAggregationFieldInfo();

		selectLink(AGGREGATION_TYPE, _aggregationType);
		selectLink(AGGREGATION_FIELD, _aggregationField == null ? null : _aggregationField.getId());

		_minColor = config.getMinColor();
		_maxColor = config.getMaxColor();
		selectLink(MIN_COLOR, _minColor);
		selectLink(MAX_COLOR, _maxColor);
		updateColorTool(MIN_COLOR,_minColor);
		updateColorTool(MAX_COLOR,_maxColor);

		thresholdColors = config.getThresholdColors();
		n = thresholdColors == null ? 0 : thresholdColors.length;

		if(_thresholdColors != null)
			_thresholdColors.clear();
		_thresholdColors = null;
		for(int i = 0; i < n; i++) {
			log = LyString.stringToList(thresholdColors[i], '#');

			if(_thresholdColors == null)
				_thresholdColors = new Hashtable<Float, String[]>(n);
			_thresholdColors.put(new Float(log[0]), new String[] {log[1], log[2]});
		}

		setBorderSizes(config.getBorderSizes());
		setLabelStyles(config.getLabelStyles());

		_configuration = config;

		if(useGlobalConfiguration()) {
			component = getComponent();
			if(component != null) {
				treemap = component.getComponent("_treemapForm");
				_updateConfigurationForm = treemap == null;
			}
		}

		if(update)
			updateContent();
	}

	/**
	* Sets border sizes for map regions display.
	*@param borderSizes Comma separated border sizes, or null.
	*/
	public void setBorderSizes(String borderSizes) {
		LyMap map;
		LyLayout layout;

		map = getMapComponent();

		if(map != null) {
			layout = map.getLayout();

			if(layout != null)
				layout.setBorderSizes(borderSizes);
		}

		_borderSizes = borderSizes;
	}

	/**
	* Returns border sizes used to display map regions.
	*@return Comma separated border sizes, or null.
	*/
	public String getBorderSizes() {
		return _borderSizes;
	}

	/**
	* Sets labels styles for map regions display. 
	*@param labelStyles Comma separated label styles for map regions display.
	*/
	public void setLabelStyles(String labelStyles) {
		LyMap map;
		LyLayout layout;

		map = getMapComponent();

		if(map != null) {
			layout = map.getLayout();

			if(layout != null)
				layout.setLabelStyles(labelStyles);
		}

		_labelStyles = labelStyles;
	}

	/**
	* Returns label styles for map regions display.
	*@return Comma separated label styles for map regions display.
	*/
	public String getLabelStyles() {
		return _labelStyles;
	}

	/**
	* Select the given relation link. The other links are unselected.
	*@param relField Relation field id.
	*@param linkId Link id.
	*/
	protected void selectLink(String relField, String linkId) {
		LyFormField field;
		String id;
		boolean selected;
		boolean test;
		LyLink link;
		int n;
		LyRelation relItem;

		field = getFormField(relField);

		if(field != null) {
			relItem = (LyRelation)field.getFieldItem();
			n = relItem.getLinkCount();

			for(int i = 0; i < n; i++) {
				link = relItem.getLink(i);
				id = link.getId();

				selected = linkId != null && linkId.equals(id);
				test = link.isSelected() != selected;

				if(test){
					relItem.selectLink(i, selected);
					link.setSelected(selected);
				}
			}
		}
	}

	public void actionDemand(LyActionDemand demand) {
		LyController controller;
		String source;
		String value;
		LyMapRegion region;
		LyMapRegion mapRegion;
		Vector<LyMapRegion> selectedRegions;
		_LyTreeMapNode node;
		_LyTreeMapNode nodeTmp;
		LySession session;
		LyApplication application;
		LyTreemapConfiguration conf;
		int n;

		source = demand.getSource();
		value = demand.getValue();

		if(demand.getType() == 1) {
			if(DEMAND_HIDE_CONFIGURATION.equals(source)) {
				showConfigurationForm(false);
				setLastModified(new Date().getTime());

				return;
			} 

			if(DEMAND_SHOW_CONFIGURATION.equals(source)) {
				showConfigurationForm(true);
				setLastModified(new Date().getTime());

				return;
			} 

			if(DEMAND_SHOW_HIERARCHY_FORM.equals(source)) {
				controller = getHierarchyFormController();
				controller.showView();
				updateHierarchyFields();
				setLastModified(new Date().getTime());

				return;
			} 

			if(DEMAND_SHOW_REPRESENTATION_FORM.equals(source)) {
				controller = getRepresentationFormController();
				controller.showView();

				selectLink(SIZE_FIELD, _sizeField == null ? null : _sizeField.getId());
				selectLink(COLOR_FIELD, _colorField == null ? null : _colorField.getId());

				selectLink(AGGREGATION_TYPE, _aggregationType);
				selectLink(AGGREGATION_FIELD, _aggregationField == null ? null : _aggregationField.getId());

				updateAggregationFieldState();

				setLastModified(new Date().getTime());

				return;
			} 

			if(DEMAND_SHOW_FILTER_FORM.equals(source)) {
				controller = getFilterFormController();
				controller.showView();

				activateFilter(_filterActive, _filterShowAll, false);
				updateFilterText();
				setLastModified(new Date().getTime());

				return;
			} 

			if(DEMAND_SHOW_COLORS_FORM.equals(source)) {
				controller = getColorsFormController();
				controller.showView();

				selectLink(MIN_COLOR, _minColor);
				selectLink(MAX_COLOR, _maxColor);
				updateColorTool(MIN_COLOR,_minColor);
				updateColorTool(MAX_COLOR,_maxColor);

				updateThresholdColorList();
				
				setLastModified(new Date().getTime());

				return;
			} 

			if(DEMAND_PAUSE.equals(source)) {
				pause(true);
				setLastModified(new Date().getTime());

				return;
			}

			if(DEMAND_PLAY.equals(source)) {
				pause(false);
				setLastModified(new Date().getTime());

				return;
			}

			if(DEMAND_SAVE_CONFIGURATION.equals(source)) {
				saveConfiguration();
				setLastModified(new Date().getTime());

				return;
			}
			if((DEMAND_DELETE_CONFIGURATION + getId()).equals(source)) {
				deleteConfigurations();
				setLastModified(new Date().getTime());

				return;
			}

			if((source.equals("_map") && value != null) || source.startsWith(DEMAND_ZOOM_IN)) {
				if(source.startsWith(DEMAND_ZOOM_IN)){
					int pos = source.indexOf("::");
					value = source.substring(pos + "::".length());
				}

				// zoom
				region = getMapRegion(value);
				if(region == null) {
					selectedRegions = getMapRegions();
					n = selectedRegions.size();
					// keep only selected regions
					for(int i = n - 1 ; i >= 0; i--) {
						mapRegion = selectedRegions.elementAt(i);
						if(mapRegion.isSelected() == false)
							selectedRegions.removeElementAt(i);
					}

					if(selectedRegions.size() > 0) 
						region = selectedRegions.elementAt(0);
				}

				if(region != null) {
					node = _displayedMapRegions.get(region);
					nodeTmp = node;
					while(nodeTmp != null && nodeTmp._parent != _visibleRootNode)
						nodeTmp = nodeTmp._parent;
					if(nodeTmp != null && nodeTmp._sons != null && nodeTmp._sons.size() > 0) {
						_visibleRootNode = nodeTmp;
						selectMapRegion(null,false);
						buildMapRegions();
					}

					setLastModified(new Date().getTime());
				}

				return;
			}

			if((source.equals("_map") && value == null) || DEMAND_ZOOM_OUT.equals(source)) {
				// zoom out
				if(_visibleRootNode != _rootNode)
					_visibleRootNode = _visibleRootNode._parent;

				selectMapRegion(null,false);
				buildMapRegions();

				setLastModified(new Date().getTime());

				return;
			}

			if(DEMAND_ZOOM_TOP.equals(source)) {
				// zoom top
				if(_visibleRootNode != _rootNode)
					_visibleRootNode = _rootNode;

				selectMapRegion(null,false);
				buildMapRegions();

				setLastModified(new Date().getTime());

				return;
			}

			if(source.equals(getId() + "_filterMessage")) {

				if(_filter == null) 
					buildFilter();
				else {
					activateFilter(!_filterActive, _filterShowAll, true);
					setLastModified(new Date().getTime());
				}
				return;
			}
		}
		else if(demand.getType() == 2) {
			if((source != null) && source.equals(getId() + "_configurationsField")) {
				session = getSession();
				application = session.getApplication();

				conf = (LyTreemapConfiguration)application.getInfo(value);

				setConfiguration(conf, true);
			}

		}

		super.actionDemand(demand);
	}

	/**
	* Build a filter expression.
	*/
	protected void buildFilter() {
		String actionId;
		LyController filterController;
		LyApplication application;
		LySession session;
		LyAction action;

		actionId = "__treemapFilter";

		session = getSession();
		if(_filter != null)
			actionId += "_set";
		else
			actionId += "_new";

		// handle duplicate call : If filter is already edited ...
		if(_filterCtrlId != null) {
			filterController = session.getController(_filterCtrlId);
			if(filterController != null) {
				filterController.showView();
				return;
			}
		}

		application = session.getApplication();
		action = application.getActionWithId(actionId, getClassInfo());
		filterController = invokeAction(action, _classInfo);
		if(filterController != null)
			_filterCtrlId = filterController.getId();
	}

	public void selectionDemand(LySelectionDemand demand) {
		int selectionType;
		boolean select;
		int n;
		String key;
		LyMap map;
		LyMapRegion region;
		Vector<LyMapRegion> regions;
		LyObjectId oid;
		LyObject obj;
		boolean extend;
		boolean idle;
		LyTreemapBehaviorInterface behavior;

		if(_component == null)
			return;

		map = getMapComponent();
		idle = isIdle();
		extend = demand.isExtend();
		select = false;
		selectionType = demand.getType();
		behavior = (LyTreemapBehaviorInterface)getBehavior();

		if(behavior.refreshViewOnSelection(this))
			map.setIdle(true);

		if(!extend || selectionType == 104)
			selectMapRegion(null, false);

		// unselect parents of selected regions
		region = null;
		regions = getMapRegions();
		for(int i = 0, nComp = regions.size(); i < nComp; i++) {
			region = regions.elementAt(i);
			if(region.isSelected() && region.getMapRegionCount() > 0)
				region.setSelected(false); 
		}

		// manage selection
		if(selectionType == 101 || selectionType == 102) {

			n = demand.getSelectionSize();

			if(selectionType == 101) 
				select = true;
			else if(selectionType == 102)
				select = false;

			if(n != 0) {
				for(int i = 0; i < n; i++) {
					key = demand.getSelectionId(i);

					obj = null;
					// do not check object existence if resources
					if(key != null && key.startsWith(getClassInfo().getId() + LyObjectId.CLASS_SEP)) {
						oid = getObjectId(key);

						obj = _workSpace.getObject(oid);
						if(obj == null) {
							// special case : 
							// - this view contains only one object
							// - child classes ids requested
							// - client asks for the selection of this object (in order to display child classes, even if current selected id doesn't contain child class tags
							if(n == 1 && key != null && key.indexOf(SEP_ID) < 0) {
								LyEnvironment env;
								String message;
								// display a warning message
								env = getEnvironment();
								message = env.getMessage("LY_ER_OBJECT_NOT_IN_VIEW", oid.getFullString());
								getViewManager().showError(getMapComponent(), message);

								//reset content
								updateContent();
								break;
							}
							else
								continue;
						}
					}

					selectMapRegion(key, select);
				}
			}
		}

		refreshSearchList();
		updateContextClient();
		updateTools();
		updateMessages();
		setLastModified(new Date().getTime());

		if(behavior.refreshViewOnSelection(this))
			map.setIdle(idle);
	}

	public void menuDemand(LyMenuDemand demand) {
		boolean enabled;
		LyPopupMenu popupMenu;
		String item;
		LyMap map;
		LyItem it;
		int[] position;
		LyClassInfo classInfo;
		LySession session;
		boolean singleObject;
		LyMapRegion zoomInRegion;
		LyMapRegion region;
		boolean zoomOut;
		_LyTreeMapNode node;
		_LyTreeMapNode nodeTmp;
		LyAction action;
		String image;
		int n;

		if(demand == null)
			return;

		if(demand.getSource().equals("_map")) {

			if(_component == null)
				return;

			item = demand.getItem();
			singleObject = true;
			zoomInRegion = null;
			zoomOut = false;

			action = getAction();
			if(action.hasMark(LyAction.MARK_NO_MENU))
				return;

			if(item == null || item.indexOf(LyObjectId.CLASS_SEP) < 0)
				singleObject = false;

			zoomOut = _visibleRootNode != _rootNode;
	
			if(item != null) {
				region = getMapRegion(item);
				node = region == null || _displayedMapRegions == null ? null : _displayedMapRegions.get(region);
				nodeTmp = node;
				while(nodeTmp != null && nodeTmp._parent != _visibleRootNode)
					nodeTmp = nodeTmp._parent;

				if(nodeTmp != null && nodeTmp._sons != null && nodeTmp._sons.size() > 0) 
					zoomInRegion = getMapRegion(nodeTmp._id);
			}
			
			// build menu
			popupMenu = new LyPopupMenu();
			classInfo = getClassInfo();
			session = getSession();
			n = classInfo.getActionCount();

			if(zoomInRegion != null) {
				it = new LyItem(DEMAND_ZOOM_IN + "::" + getMapRegion(item).getId(), "LY_TREEMAP_ZOOM_IN : " + zoomInRegion.getLabel());
				it.setController(getId());
				popupMenu.addItem(it);
			}
			
			if(zoomOut) {
				it = new LyItem(DEMAND_ZOOM_OUT, "LY_TREEMAP_ZOOM_OUT");
				it.setController(getId());
				popupMenu.addItem(it);

				it = new LyItem(DEMAND_ZOOM_TOP, "LY_TREEMAP_ZOOM_TOP");
				it.setController(getId());
				popupMenu.addItem(it);
			}
			
			if((zoomInRegion != null || zoomOut) && singleObject)
				popupMenu.addSep();
			
			if(singleObject) {
				for(int i = 0; i < n; i++) {
					action = classInfo.getAction(i);
					if(!action.hasMark(LyAction.MARK_HIDDEN) && session.validateAction(action, this) && action.getMax() != 0) {
						enabled = session.enableAction(action, this, _selections, false);
						image = getMenuItemImage(action);
						it = new LyItem(action.getId(), action.getName());
						it.setController(getId());
						it.setEnabled(enabled);
						it.setImage(image);

						popupMenu.addItem(it);
					}
				}
			}
			
			
			position = demand.getPosition();
			popupMenu.setX(position[0]);
			popupMenu.setY(position[1]);

			map = getMapComponent();
			if(map == null)
				return;
			popupMenu.setController(getId());
			popupMenu.setEnvironment(map.getEnvironment());
			map.setPopupMenu(popupMenu);
		}
		else
			super.menuDemand(demand);
	}

	/**
	* Returns the hierarchy form controller.
	*@return The hierarchy form controller.
	*/
	public LyAreaController getHierarchyFormController() {
		LyAction action;
		LyUserInputController hierarchyCtrl;
		LyTreemapBuilder builder;
		LyBuilder hierarchyBuilder;
		LyApplication application;
		LySession session;
		_LyHierarchyFormBehavior behavior;

		// handle duplicate call : if a hierarchy controller is already created, return it
		session = getSession();
		if(_hierarchyCtrlId != null) {
			hierarchyCtrl = (LyUserInputController)session.getController(_hierarchyCtrlId);
			if(hierarchyCtrl != null)
				return hierarchyCtrl;

			_hierarchyCtrlId = null;
		}

		application = session.getApplication();
		action = application.getActionWithId("__treemapHierarchy", getClassInfo());

		hierarchyCtrl = new LyUserInputController(getSession(), this, action);
		behavior = new _LyHierarchyFormBehavior();
		hierarchyCtrl.setBehavior(behavior);
		behavior.init(hierarchyCtrl);
		_hierarchyCtrlId = hierarchyCtrl.getId();

		builder = (LyTreemapBuilder)getBuilder();
		hierarchyBuilder = builder.getHierarchyFormBuilder(hierarchyCtrl);
		hierarchyCtrl.setBuilder(hierarchyBuilder);

		return hierarchyCtrl;
	}

	/**
	* Returns the representation form controller.
	*@return The representation form controller.
	*/
	public LyAreaController getRepresentationFormController() {
		LyAction action;
		LyUserInputController representationCtrl;
		LyTreemapBuilder builder;
		LyBuilder representationBuilder;
		LyApplication application;
		LySession session;
		_LyRepresentationFormBehavior behavior;

		// handle duplicate call : if a representation controller is already created, return it
		session = getSession();
		if(_representationCtrlId != null) {
			representationCtrl = (LyUserInputController)session.getController(_representationCtrlId);
			if(representationCtrl != null)
				return representationCtrl;

			_representationCtrlId = null;
		}

		application = session.getApplication();
		action = application.getActionWithId("__treemapRepresentation", getClassInfo());

		representationCtrl = new LyUserInputController(getSession(), this, action);
		behavior = new _LyRepresentationFormBehavior();
		representationCtrl.setBehavior(behavior);
		behavior.init(representationCtrl);
		_representationCtrlId = representationCtrl.getId();

		builder = (LyTreemapBuilder)getBuilder();
		representationBuilder = builder.getRepresentationFormBuilder(representationCtrl);
		representationCtrl.setBuilder(representationBuilder);

		return representationCtrl;
	}

	/**
	* Returns the filter form controller .
	*@return The filter form controller.
	*/
	public LyAreaController getFilterFormController() {
		LyAction action;
		LyUserInputController filterCtrl;
		LyTreemapBuilder builder;
		LyBuilder filterBuilder;
		LyApplication application;
		LySession session;
		_LyFilterFormBehavior behavior;

		// handle duplicate call : if a filter controller is already created, return it
		session = getSession();
		if(_filterSearchCtrlId != null) {
			filterCtrl = (LyUserInputController)session.getController(_filterSearchCtrlId);
			if(filterCtrl != null)
				return filterCtrl;

			_filterSearchCtrlId = null;
		}

		application = session.getApplication();
		action = application.getActionWithId("__treemapFilter", getClassInfo());

		filterCtrl = new LyUserInputController(getSession(), this, action);
		behavior = new _LyFilterFormBehavior();
		filterCtrl.setBehavior(behavior);
		behavior.init(filterCtrl);
		_filterSearchCtrlId = filterCtrl.getId();

		builder = (LyTreemapBuilder)getBuilder();
		filterBuilder = builder.getFilterFormBuilder(filterCtrl);
		filterCtrl.setBuilder(filterBuilder);

		return filterCtrl;
	}

	/**
	* Returns the colors form controller .
	*@return The colors form controller.
	*/
	public LyAreaController getColorsFormController() {
		LyAction action;
		LyUserInputController colorsCtrl;
		LyTreemapBuilder builder;
		LyBuilder colorsBuilder;
		LyApplication application;
		LySession session;
		_LyColorsFormBehavior behavior;

		// handle duplicate call : if a colors controller is already created, return it
		session = getSession();
		if(_colorsCtrlId != null) {
			colorsCtrl = (LyUserInputController)session.getController(_colorsCtrlId);
			if(colorsCtrl != null)
				return colorsCtrl;

			_colorsCtrlId = null;
		}

		application = session.getApplication();
		action = application.getActionWithId("__treemapColors", getClassInfo());

		colorsCtrl = new LyUserInputController(getSession(), this, action);
		behavior = new _LyColorsFormBehavior();
		colorsCtrl.setBehavior(behavior);
		behavior.init(colorsCtrl);
		_colorsCtrlId = colorsCtrl.getId();

		builder = (LyTreemapBuilder)getBuilder();
		colorsBuilder = builder.getColorsFormBuilder(colorsCtrl);
		colorsCtrl.setBuilder(colorsBuilder);

		return colorsCtrl;
	}

	/**
	* Returns the update colors form controller. The forms contains update color fields that open a corresponding color choice dialog.
	*@return The update colors form controller.
	*/
	public LyAreaController getUpdateColorsFormController() {
		return getUpdateColorsFormController(true);
	}

	/**
	* Returns the update colors form controller. The forms contains update color fields that open a corresponding color choice dialog.
	*@param build Build the controller if it have to be done.
	*@return The update colors form controller.
	*/
	public LyAreaController getUpdateColorsFormController(boolean build) {
		LyAction action;
		LyUserInputController updateColorsCtrl;
		LyApplication application;
		LySession session;
		_LyColorsFormBehavior behavior;

		// handle duplicate call : if an update colors controller is already created, return it
		session = getSession();
		if(_updateColorsCtrlId != null) {
			updateColorsCtrl = (LyUserInputController)session.getController(_updateColorsCtrlId);
			if(updateColorsCtrl != null)
				return updateColorsCtrl;

			_updateColorsCtrlId = null;
		}

		if(!build)
			return null;

		application = session.getApplication();
		action = application.getActionWithId("__treemapColors", getClassInfo());

		updateColorsCtrl = new LyUserInputController(getSession(), this, action);
		behavior = new _LyColorsFormBehavior();
		updateColorsCtrl.setBehavior(behavior);
		behavior.init(updateColorsCtrl);
		_updateColorsCtrlId = updateColorsCtrl.getId();

		return updateColorsCtrl;
	}

	public LyObjectList getContent() {
		return _workSpace;
	}

	public LyObjectList getSelection() {
		return _selections == null ? null : new LySimpleObjectList(_selections, true);
	}

	public LyPanel getPanelComponent() {
		return getMapComponent();
	}

	protected LyBuilder getDefaultBuilder() { 
		return new LyTreemapBuilder(this);
	}

	/**
	* Returns the treemap map component.
	*@return The map component.
	*/
	public LyMap getMapComponent() {
		LyComponent component;
		LyMap map;

		component = getComponent();

		if(component == null)
			return null;

		map = (LyMap)component.getComponent("_map");

		if(map == null)
			throw new IllegalStateException("BF AppEngine : can't retrieve map for controller "+this);

		return map;
	}

	/**
	* Retrieves map regions of the map component.
	*@return The map regions of the map.
	*/
	@SuppressWarnings("unchecked")
	protected Vector<LyMapRegion> getMapRegions() {
		LyMap map;
		Vector<LyMapRegion> regions;

		map = getMapComponent();
		regions = new Vector<LyMapRegion>();
		map.getComponents(LyMapRegion.class, regions);
		return regions;
	}

	public boolean objectAdded(LyWorkSpaceEvent e) {

		if(_pause)
			return true;

		updateContent();
		setLastModified(new Date().getTime());
		return true;
	}

	public boolean objectChanged(LyWorkSpaceEvent e) {
		LyInfoList<LyFieldInfo> hierarchyFields;
		LyInfoList<LyFieldInfo> pictoFields;
		LyInfoList<LyFieldInfo> tooltipFields;
		LyFieldInfo sizeField;
		LyFieldInfo colorField;
		LyValue value;
		LyValueSet values;
		LyFieldInfo fieldInfo;
		LyObject obj;
		LyMapRegion region;
		LyMap map;
		boolean idle;
		boolean updateContent;
		boolean updateRegions;
		boolean updateColors;
		boolean updateTooltip;
		int n;
		LyTreemapBehaviorInterface behavior;
		String tooltip;

		if(_pause)
			return true;
		

		values = e.getValues();
		
		if(values != null) {
			updateContent = false;
			updateRegions = false;
			updateColors = false;
			updateTooltip = false;

			hierarchyFields = getHierarchyFields();
			pictoFields = getPictoFields();
			tooltipFields = getTooltipFields();

			sizeField = getSizeField();
			colorField = getColorField();

			map = getMapComponent();
			idle = map.isIdle();
			map.setIdle(true);

			n = values.getSize();

			for(int i = 0; i < n; i++) {
				value = values.getFieldValue(i);
				fieldInfo = (LyFieldInfo)value.getField();

				// search changed fields
				if(hierarchyFields != null && hierarchyFields.contains(fieldInfo))
					updateContent = true;
				else if(sizeField == fieldInfo || (pictoFields != null && pictoFields.contains(fieldInfo)))
					updateRegions = true;
				else if(colorField == fieldInfo)
					updateColors = true;
				else if(tooltipFields != null && tooltipFields.contains(fieldInfo))
					updateTooltip = true;
			}

			if(updateContent)
				reset();
			else if(updateRegions)
				buildMapRegions();
			else if(updateColors) {
				updateColorValues();
				updateMapRegionsColor();
			}
			else if(updateTooltip) {
				obj = e.getObject();
				region = getMapRegion(obj.getId());
				if(region != null) {
					behavior = (LyTreemapBehaviorInterface)getBehavior();
					tooltip = behavior.getMapRegionTooltip(this, null, obj, 0f, 0f);

					region.setTooltip(tooltip);
				}
			}

			map.setIdle(idle);
			setLastModified(new Date().getTime());
			setRefreshTime(new Date().getTime());
		}
		
		return true;
	}

	public boolean objectRemoved(LyWorkSpaceEvent e) {

		if(_pause)
			return true;

		updateContent();
		setLastModified(new Date().getTime());
		return true;
	}

	/**
	* Class used to store information necessary to build treemap.
	*/
	protected class _LyTreeMapNode {
		/**
		* Map node id.
		*/
		String _id;

		/**
		* Parent node.
		*/
		_LyTreeMapNode _parent;

		/**
		* Hierarchy field.
		*/
		LyFieldInfo _fieldInfo;

		/**
		* Represented or terminal object.
		*/
		LyObject _object;

		/**
		* Sons map nodes
		*/
		Vector<_LyTreeMapNode> _sons;

		/**
		* Creates a new treemap node root.
		*@param fieldInfo Hierarchy field.
		*@param object Represented or terminla object.
		*/
		_LyTreeMapNode(LyFieldInfo fieldInfo, LyObject object) {
			// set id as null
			_id = null;
			_parent = null;
			_fieldInfo = fieldInfo;
			_object = object;
		}

		/**
		* Add a node as a son of current node.
		*@param son The new son to add.
		*/
		protected void addSon(_LyTreeMapNode son) {
			if(_sons == null)
				_sons = new Vector<_LyTreeMapNode>();
			_sons.addElement(son);
			son._parent = this;
		}

		/**
		* Returns the node son having a given id.
		*@param id Id of the son to retrieve.
		*@return The son node.
		*/
		protected _LyTreeMapNode getSon(String id) {
			_LyTreeMapNode son;
			int n;

			if((_sons == null) || (_sons.size() == 0) || (id == null))
				return null;

			n = _sons.size();

			for(int i = 0; i < n; i++) {
				son = _sons.elementAt(i);
				if(id.equals(son._id))
					return son;
			}

			return null;
		}

		/**
		* Computes all sub objects.
		*@param objList An object list where all sub objects are added.
		*/
		protected void computeSubObjects(LySimpleObjectList objList) {
			_LyTreeMapNode son;

			if(_object != null)
				objList.addObject(_object);

			if(_sons != null && _sons.size() != 0) {
				int n = _sons.size();
				for(int i = 0; i < n; i++) {
					son = _sons.elementAt(i);
					son.computeSubObjects(objList);
				}
			}
		}
	}

	/**
	* Base form behavior which ignores validation and cancellation demands when the configuration is global.
	*/
	class _LyFormBehavior extends LyUserInputBehavior {

		public void userInputDemand(LyController controller, LyDemand demand) {
			String source;

			if(LyTreemapController.this.useGlobalConfiguration() && demand.getType() == 1) {
				source = demand.getSource();
				if(source.equals(LyFormController.DEMAND_VALIDATE) || source.equals(LyFormController.DEMAND_CANCEL))
					// Forward cancellation and validation demands to the user input controller only if the configuration is bound to each user input controller
					return;
			}

			super.userInputDemand(controller, demand);
		}
	}

	/**
	* Behavior associated to the "hierarchy" user input controller.
	*/
	class _LyHierarchyFormBehavior extends _LyFormBehavior {

		public boolean handleDemand(LyController controller, LyDemand demand) {
			LyComponent component;
			LyActionDemand actionDemand;
			String source;
			String value;
			LyInfoList<LyFieldInfo> fields;
			LyParameterValues paramValues;
			String[] params;
			int n;
			LyFieldInfo fieldInfo;

			if(demand instanceof LyActionDemand) {
				actionDemand = (LyActionDemand)demand;
				source = actionDemand.getSource();

				paramValues = actionDemand.getParameterValues();
				if(paramValues != null) {
					component = controller.getComponent();
					if(LyTreemapController.this.useGlobalConfiguration())
						component = LyTreemapController.this.getComponent();
					paramValues.updateViewFromValues(component);
					LyTreemapController.this.setLastModified(new Date().getTime());
				}

				if(demand.getType() == 2) {

					// handle hierarchy
					if(HIERARCHY_FIELDS.equals(source)) {

						fields = LyTreemapController.this.getHierarchyFieldList();
						if(paramValues != null) {
							params = paramValues.getParameterValues(HIERARCHY_FIELDS);
							n = params == null ? 0 : params.length;

							_hierarchyFields = new LyInfoList<LyFieldInfo>();

							for(int i = 0; i < n; i++) {
								fieldInfo = fields.getInfo(params[i]);
								_hierarchyFields.addInfo(fieldInfo);
							}
							_hierarchyLevels = n + 1;
						}

						if(_selections == null || _selections.getSize() == 0)
							LyTreemapController.this.selectMapRegion(null, false);

						LyTreemapController.this.updateContent(true);
						return true;
					} 
					else if(HIERARCHY_LEVELS.equals(source)) {
						value = actionDemand.getValue();

						_hierarchyLevels = LyTools.intFromString(value);
						LyTreemapController.this.buildMapRegions();

						if(_selections == null || _selections.getSize() == 0)
							LyTreemapController.this.selectMapRegion(null, false);

						LyTreemapController.this.updateAggregationFieldState();
						return true;
					}
				}
			}

			return super.handleDemand(controller, demand);
		}
	}

	/**
	* Behavior associated to the "representation" user input controller.
	*/
	class _LyRepresentationFormBehavior extends _LyFormBehavior {

		public boolean handleDemand(LyController controller, LyDemand demand) {
			LyMap map;
			LyComponent component;
			LyActionDemand actionDemand;
			String source;
			String value;
			LyInfoList<LyFieldInfo> fields;
			LyParameterValues paramValues;
			boolean idle;

			if(demand instanceof LyActionDemand) {
				map = LyTreemapController.this.getMapComponent();
				actionDemand = (LyActionDemand)demand;
				source = actionDemand.getSource();
				value = actionDemand.getValue();

				paramValues = actionDemand.getParameterValues();
				if(paramValues != null) {
					component = controller.getComponent();
					if(LyTreemapController.this.useGlobalConfiguration())
						component = LyTreemapController.this.getComponent();
					paramValues.updateViewFromValues(component);
					LyTreemapController.this.setLastModified(new Date().getTime());
				}

				if(demand.getType() == 2) {
					// handle size field selection 
					if(SIZE_FIELD.equals(source)) {
						fields = LyTreemapController.this.getSizeFieldList();
						_sizeField = fields.getInfo(value);
						_sizeFieldSet = true;
						LyTreemapController.this.buildMapRegions();
						return true;
					}
					else if(COLOR_FIELD.equals(source)) {
						// handle color field selection
						fields = LyTreemapController.this.getColorFieldList();
						idle = LyTreemapController.this.isIdle();
						_colorField = fields.getInfo(value);
						_colorFieldSet = true;

						map.setIdle(true);
						LyTreemapController.this.updateColorValues();
						LyTreemapController.this.updateMapRegionsColor();
						map.setIdle(idle);
						map.resetContent();
						return true;
					}
					else if(AGGREGATION_TYPE.equals(source)) {
						idle = LyTreemapController.this.isIdle();
						_aggregationType = value;

						map.setIdle(true);
						LyTreemapController.this.updateMapRegionsColor();
						LyTreemapController.this.updateAggregationFieldState();

						map.setIdle(idle);
						map.resetContent();
						return true;
					}
					else if(AGGREGATION_FIELD.equals(source)) {
						fields = LyTreemapController.this.getAggregationFieldList();
						idle = LyTreemapController.this.isIdle();
						_aggregationField = fields.getInfo(value);
						map.setIdle(true);
						LyTreemapController.this.updateMapRegionsColor();
						map.setIdle(idle);
						map.resetContent();
						return true;
					}
				}
			}

			return super.handleDemand(controller, demand);
		}
	}

	/**
	* Behavior associated to the "filter" user input controller.
	*/
	class _LyFilterFormBehavior extends _LyFormBehavior {

		public boolean handleDemand(LyController controller, LyDemand demand) {
			LyActionDemand actionDemand;
			String source;
			LyParameterValues paramValues;
			LyAction action;
			LyController filterController;
			LySession session;
			LyApplication application;
			boolean activate;
			LyMap map;
			boolean showAll;
			LyComponent component;
			LyFormField field;
			LyChoice choice;
			LyOption option;
			String actionId;

			if(demand instanceof LyActionDemand) {
				actionDemand = (LyActionDemand)demand;
				source = actionDemand.getSource();

				paramValues = actionDemand.getParameterValues();
				if(paramValues != null) {
					component = controller.getComponent();
					if(LyTreemapController.this.useGlobalConfiguration())
						component = LyTreemapController.this.getComponent();
					paramValues.updateViewFromValues(component);
					LyTreemapController.this.setLastModified(new Date().getTime());
				}

				if(demand.getType() == 1) {
					if(DEMAND_SET_FILTER.equals(source)) {
						LyTreemapController.this.buildFilter();
						return true;
					}
					else if(DEMAND_SET_EXTENDED_FILTER.equals(source)) {
						actionId = "__filter_extended";

						session = getSession();
						if(_filter != null)
							actionId += "_set";
						else
							actionId += "_new";

						// handle duplicate call : If filter editor is already shown ...
						if(_filterEditorCtrlId != null) {
							filterController = session.getController(_filterEditorCtrlId);
							if(filterController != null) {
								filterController.showView();
								return true;
							}
						}

						application = session.getApplication();
						action = application.getActionWithId(actionId, _classInfo);
						filterController = LyTreemapController.this.invokeAction(action, _classInfo);
						if(filterController != null)
							_filterEditorCtrlId = filterController.getId();
						return true;
					}
					else if(DEMAND_REFRESH_SEARCH_LIST.equals(source)) {
						LyTreemapController.this.refreshSearchList();
						return true;
					}
				}
				else if(demand.getType() == 2) {
					if(SEARCH_TEXT.equals(source)) {
						LyTreemapController.this.refreshSearchList();
						return true;
					}
					else if(SEARCH_LIST.equals(source)) {
						map = LyTreemapController.this.getMapComponent();

						LyTreemapController.this.updateMapRegionsSelection();

						map.resetContent();
						return true;
					}
					else if(FILTER_ACTIVE.equals(source) || FILTER_TYPE.equals(source)) {
						// retrieve filter active
						field = LyTreemapController.this.getFormField(FILTER_ACTIVE);
						choice = (LyChoice)field.getFieldItem();
						option = choice.getOption(0);
						activate = option.isChecked();

						// retrieve "show all" form field 
						field = LyTreemapController.this.getFormField(FILTER_TYPE);
						choice = (LyChoice)field.getFieldItem();
						option = choice.getOption(0);
						showAll = option.isChecked();

						LyTreemapController.this.activateFilter(activate, showAll, true);
					}
				}
			}

			return super.handleDemand(controller, demand);
		}
	}

	/**
	* Behavior associated to the "colors" user input controller.
	*/
	class _LyColorsFormBehavior extends _LyFormBehavior implements LyQuestionAnswerInterface {

		public boolean handleDemand(LyController controller, LyDemand demand) {
			LyComponent component;
			LyParameterValues paramValues;
			String id;
			LySelectionDemand selectionDemand;
			LyActionDemand actionDemand;
			String source;
			String value;
			LyMap map;
			boolean idle;
			LyAreaController areaController;
			Float selValue;
			String[] log;
			LyEnvironment env;
			String question;

			paramValues = demand.getParameterValues();
			if(paramValues != null) {
				component = controller.getComponent();
				if(LyTreemapController.this.useGlobalConfiguration())
					component = LyTreemapController.this.getComponent();
				paramValues.updateViewFromValues(component);
			}

			LyTreemapController.this.setLastModified(new Date().getTime());

			if(demand instanceof LySelectionDemand) {
				selectionDemand = (LySelectionDemand)demand;

				if(demand.getType() == 101) {
					// handle selections in threshold color list
					id = selectionDemand.getSelectionId();

					if(id == null) {
						// unselect
						_selectedThresholdValue = null;
						LyTreemapController.this.selectThresholdColor(null);
						return true;
					}
					else {
						if(id.startsWith(THRESHOLD_COLORS)) {
							log = LyString.stringToList(id, "::");
							String log1 = log.length > 1 ? log[1] : null;
							selValue = log1 == null || log1.length() == 0 ? null : new Float(log1);

							_selectedThresholdValue = selValue;
							LyTreemapController.this.selectThresholdColor(selValue);

							// update threshold fields
							LyTreemapController.this.updateThresholdColor();
							return true;
						}
					}
				}
			}
			else if(demand instanceof LyActionDemand) {
				map = LyTreemapController.this.getMapComponent();
				actionDemand = (LyActionDemand)demand;
				source = actionDemand.getSource();
				value = actionDemand.getValue();

				if(demand.getType() == 2) {
					if(MIN_COLOR.equals(source)) {

						idle = LyTreemapController.this.isIdle();
						_minColor = value;
						map.setIdle(true);
						LyTreemapController.this.updateColorTool(MIN_COLOR, _minColor);
						LyTreemapController.this.updateMapRegionsColor();
						map.setIdle(idle);

						map.resetContent();
					}
					else if(MAX_COLOR.equals(source)) {

						idle = LyTreemapController.this.isIdle();
						_maxColor = value;
						map.setIdle(true);
						LyTreemapController.this.updateColorTool(MAX_COLOR, _maxColor);
						LyTreemapController.this.updateMapRegionsColor();
						map.setIdle(idle);

						map.resetContent();
					}
					else if(THRESHOLD_COLOR_BEFORE.equals(source)) {
						LyTreemapController.this.updateColorTool(THRESHOLD_COLOR_BEFORE, value);
					}
					else if(THRESHOLD_COLOR_AFTER.equals(source)) {
						LyTreemapController.this.updateColorTool(THRESHOLD_COLOR_AFTER, value);
					}

					controller.setLastModified(new Date().getTime());
					LyTreemapController.this.setLastModified(new Date().getTime());

					return true;
				} 
				else if(demand.getType() == 1) {
					if(DEMAND_UPDATE_THRESHOLD_COLOR.equals(source)) {

						idle = LyTreemapController.this.isIdle();
						map.setIdle(true);
						LyTreemapController.this.setThresholdColor();
						map.setIdle(idle);

						areaController = LyTreemapController.this.getColorsFormController();
						areaController.setLastModified(new Date().getTime());
						controller.setLastModified(new Date().getTime());

						return true;
					}
				}
				else if(demand.getType() == 10) {
					value = actionDemand.getValue();
					log = LyString.stringToList(value, "::");
					selValue = log.length > 1 ? new Float(log[1]) : null;

					env = LyTreemapController.this.getEnvironment();
					question = env.getMessage("LY_TREEMAP_THRESHOLD_COLOR_CONFIRM_DEL", selValue);
					LyTreemapController.this.getViewManager().askQuestion(LyTreemapController.this.getComponent(), question, this, selValue);
					return true;
				}
			}

			return super.handleDemand(controller, demand);
		}

		public void questionAnswer(boolean answer, Object clientData) {
			LyMap map;
			boolean idle;
			Float value;

			if(answer) {
				map = LyTreemapController.this.getMapComponent();
				value = (Float)clientData;
				idle = LyTreemapController.this.isIdle();

				map.setIdle(true);
				_thresholdColors.remove(value);
				LyTreemapController.this.updateThresholdColorList();
				LyTreemapController.this.updateMapRegionsColor();
				map.setIdle(idle);

				LyTreemapController.this.setLastModified(new Date().getTime());
			}
		}
	}

	/**
	* Handles configuration saving.
	*/
	class _LySaveConfigurationBehavior extends LyUserInputBehavior implements LyQuestionAnswerInterface {
		/**
		* User input controller associated to this behavior.
		*/
		LyUserInputController _controller;

		/**
		* Creates a new save configuration behavior.
		*/
		public _LySaveConfigurationBehavior() {
			this(null);
		}

		/**
		* Creates a new save configuration behavior.
		*@param controller User input controller associated to this behavior.
		*/
		public _LySaveConfigurationBehavior(LyUserInputController controller) {
			_controller = controller;
		}

		public void userInputDemand(LyController controller, LyDemand demand) {
			LyViewManager viewManager;
			LyComponent root;
			String name;
			LyParameterValues paramValues;
			String id;
			LyEnvironment env;
			String message;

			id = demand.getSource();
			if(id.equals(LyFormController.DEMAND_VALIDATE)) {
				paramValues = demand.getParameterValues();
				if(paramValues != null) {
					name = paramValues.getParameter(DEMAND_SAVE_CONFIGURATION);
					if(name == null || name.length() == 0) {
						viewManager = LyTreemapController.this.getViewManager();
						root = LyTreemapController.this.getBuilder().getComponent();
						env = LyTreemapController.this.getEnvironment();
						message = env.getMessage("LY_ER_NOTNULL", "LY_TREEMAP_CONFIGURATION_NAME");
						viewManager.showError(root, message);
						return;
					}

					// ask for confirmation if this configuration name is already defined
					writeConfiguration(name, true);
				}
			}
			else
				super.userInputDemand(controller, demand);
		}

		/**
		* Writes a new configuration.
		*@param name The configuration name.
		*@param askQuestion Asks for confirmation before overwriting an existing configuration.
		*/
		protected void writeConfiguration(String name, boolean askQuestion) {
			LyApplication application;
			LySession session;
			boolean found;
			LyTreemapConfiguration configuration;
			LyInfoList<LyTreemapConfiguration> prefsList;
			LyTreemapConfiguration oldConf;
			String userId;
			String confUserId;

			session = getSession();

			application = session.getApplication();

			// handle configuration save
			// ask for overriding of an existing configuration
			found = false;
			configuration = null;
			prefsList = application.getInfoList(LyTreemapConfiguration.class);
			oldConf = null;
			userId = _currentUser == null ? "" : _currentUser.getId();

			for(int i = 0, n = prefsList == null ? 0 : prefsList.getSize(); i < n; i++) {
				configuration = prefsList.getInfo(i);
				confUserId = configuration.getUser();
				if(confUserId == null)
					confUserId = "";
				if(configuration.getName().equals(name)
					&& (configuration.getObjectInfo().getId().equals(_action.getId()) || configuration.getObjectInfo().getId().equals(_classInfo.getId()))
					&& userId.equals(confUserId)) {
					found = true;
					oldConf = configuration;
					break;
				}
			}

			// ask for overriding
			if(found) {
				// warn if this configuration already exists
				if(askQuestion)
					LyTreemapController.this.getViewManager().askQuestion(LyTreemapController.this.getView(), LyTreemapController.this.getEnvironment().getMessage("LY_CONFIRM_TREEMAP_CONFIGURATION_OVERWRITE", oldConf.getName()), this, oldConf);
				else
					questionAnswer(true, oldConf);
			}
			else // no overriding, goes on
				questionAnswer(true, name);
		}

		public void questionAnswer(boolean answer, Object clientData) {
			LyApplication application;
			LySession session;
			LyFilter filter;
			LyTreemapConfiguration configuration;
			LyObjectInfo objInfo;
			String name;
			LyTreemapConfiguration.Aggregation aggregationType;
			String aggregationTypeValue;
			String userId;
			String[] thresholdColors;
			int n;
			String[] colors;
			Enumeration<Float> keys; 
			Float value;

			if(!answer)
				return;

			session = getSession();
			application = session.getApplication();
			filter = LyTreemapController.this.getFilter();
			configuration = null;

			if(clientData instanceof LyTreemapConfiguration)
				configuration = (LyTreemapConfiguration)clientData;

			if(configuration == null) {
				userId = _currentUser == null ? null : _currentUser.getId().toString();
				name = (String)clientData;

				objInfo = _action.isActionRef() ? (LyObjectInfo)_classInfo : _action;
				configuration = new LyTreemapConfiguration("_treemap_configuration" + LyString.getRandomId(), objInfo, name, _hierarchyLevels, LyTreemapConfiguration.Aggregation.BALANCED, _filterActive, _filterShowAll, _minColor, _maxColor, null, null, null, userId);
				configuration.setApplication(application);
			}

			thresholdColors = null;
			if(_thresholdColors != null) {
				n = _thresholdColors == null ? 0 : _thresholdColors.size();
				keys = _thresholdColors.keys();

				thresholdColors = new String[n];
				int i = 0;
				while(keys.hasMoreElements()) {
					value = keys.nextElement();
					colors =  _thresholdColors.get(value);
					thresholdColors[i] = value + "#" + colors[0] + "#" + colors[1];
					i++;
				}
			}

			aggregationType = LyTreemapConfiguration.Aggregation.BALANCED;

			aggregationTypeValue = LyTreemapController.this.getAggregationType(true);
			if(MINIMUM_AGGREGATION.equals(aggregationTypeValue))
				aggregationType = LyTreemapConfiguration.Aggregation.MINIMUM;
			else if(MAXIMUM_AGGREGATION.equals(aggregationTypeValue))
				aggregationType = LyTreemapConfiguration.Aggregation.MAXIMUM;
			else if(AVERAGE_AGGREGATION.equals(aggregationTypeValue))
				aggregationType = LyTreemapConfiguration.Aggregation.AVERAGE;

			// update configuration parameters
			configuration.setHierarchyFieldInfos(LyTreemapController.this.getHierarchyFields());
			configuration.setHierarchyLevels(LyTreemapController.this.getHierarchyLevels());
			configuration.setSizeFieldInfo(LyTreemapController.this.getSizeField());
			configuration.setColorFieldInfo(LyTreemapController.this.getColorField());
			configuration.setAggregationType(aggregationType);
			configuration.setAggregationFieldInfo(LyTreemapController.this.getAggregationField());
			configuration.setFilterActive(_filterActive);
			configuration.setFilterShowAll(_filterShowAll);
			configuration.setMinColor(LyTreemapController.this.getMinColor());
			configuration.setMaxColor(LyTreemapController.this.getMaxColor());
			configuration.setThresholdColors(thresholdColors);
			configuration.setFilter(filter);
			configuration.setBorderSizes(_borderSizes);
			configuration.setLabelStyles(_labelStyles);

			// save configuration
			LyTreemapController.this.getApplication().saveExtraInfo(configuration);

			// set this configuration as active
			LyTreemapController.this.setConfiguration(configuration, false);

			// update menu
			LyTreemapController.this.updateConfigurationMenu();
			LyTreemapController.this.updateTools();

			if(_controller != null)
				_controller.free();
		}
	}

	/**
	* Builder used to build user input forms.
	*/
	class _LyConfigurationInputBuilder extends LyUserInputBuilder {

		/**
		* Creates a new configuration input builder.
		*/
		public _LyConfigurationInputBuilder() {
			this(null);
		}

		/**
		* Creates a new configuration input builder.
		*@param controller User input controller associated to this builder.
		*/
		public _LyConfigurationInputBuilder(LyAreaController controller) {
			super(controller);
		}

		public LyComponent build() {
			LyComponent comp;

			comp = super.build();

			if(comp != null)
				((LyArea)comp).setScrolling(LyAreaBase.Scrolling.AUTO);

			return comp;
		}
	}

	/**
	* Handles configuration deleting.
	*/
	class _LyDeleteConfigurationBehavior extends LyUserInputBehavior {

		public void userInputDemand(LyController controller, LyDemand demand) {
			String name;
			LyParameterValues paramValues;
			String id;

			id = demand.getSource();
			if(id.equals(LyFormController.DEMAND_VALIDATE)) {
				paramValues = demand.getParameterValues();
				if(paramValues != null) {
					name = paramValues.getParameter(DEMAND_DELETE_CONFIGURATION);
					if(name != null && name.length() != 0)
						LyTreemapController.this.deleteConfigurationFile(name);
				}
			}

			super.userInputDemand(controller, demand);
		}
	}
	
	/**
	* Handles configuration loading.
	*/
	class _LyLoadConfigurationBehavior extends LyUserInputBehavior {

		public void userInputDemand(LyController controller, LyDemand demand) {
			String id;
			LyParameterValues paramValues;
			String values;
			LyApplication application;
			LySession session;
			LyTreemapConfiguration conf;

			id = demand.getSource();
			if(id.equals(LyFormController.DEMAND_VALIDATE)) {
				paramValues = demand.getParameterValues();
				if(paramValues != null) {
					values = paramValues.getParameter(DEMAND_LOAD_CONFIGURATION);
					if(values != null && values.length() != 0){
						session = getSession();
						application = session.getApplication();
						conf = (LyTreemapConfiguration)application.getInfo(values);

						// apply selected configuration
						LyTreemapController.this.setConfiguration(conf, true);
					}
				}
			}

			super.userInputDemand(controller, demand);
		}
	}
}
