/*
 * Builds the object source (workspace) behind a table of one class, from the session, the context
 * objects, the sort and the filters. It then keeps menus, tools, footers and status messages in
 * step with that source. A full reset frees the old workspace and picks one of four sources: a
 * paged query, a whole-class query, a list taken from the context, or a sub-workspace filtered
 * over one of these. _initialWorkSpace keeps the base before the user filter is applied, so filter
 * messages can compare against it. The selection overrides raise _selection while the parent runs,
 * so updateMessages and updateTools can tell a selection change from a data change. Paging depends
 * on the action's "_limit" parameter, which several counting and tool methods check.
 */
package leon.control;

import java.util.Date;
import java.util.Vector;

import leon.app.LySession;
import leon.app.behaviorinterface.LyTableBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyTableBuilder;
import leon.data.LyClassWorkSpace;
import leon.data.LyMultiWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyPageWorkSpace;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LySubWorkSpace;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRoute;
import leon.info.LySort;
import leon.info.LyStep;
import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyFooter;
import leon.view.LyFooters;
import leon.view.LyFormField;
import leon.view.LyFrame;
import leon.view.LyItem;
import leon.view.LyMenuBar;
import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.LyNumber;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.event.LySelectionDemand;

public class LyTableController extends LySimpleTableController implements LyContextInterface {
	public static final String __VERSION = "$Id: LyTableController.java 41549 2012-11-16 13:32:03Z devuser $";
	
	/**
	 * Cap for getFilterFromContext: with more context objects than this (10 unless changed at
	 * runtime), no filter is built and reset keeps using the context list itself.
	 */
	public static int MAX_OBJECTS_COUNT_FOR_CONTEXT_FILTER = 10;

	/**
	 * True while a selection-driven call is running; updateMessages then keeps the filter label
	 * and rewrites only the selected count, and updateTools leaves the paged previous/next tools
	 * alone.
	 */
	protected boolean _selection = false;
	
	/**
	 * Context filter merged into _classFilter by the last reset, kept so the next reset can take
	 * it out before adding the new one; without it, repeated resets would stack context filters.
	 */
	protected LyFilter _oldFilterFromContext;
	
	/**
	 * When the class has no fields marked for the table, _fieldMarks is cleared and getFields is
	 * called again to fall back to all fields. A second warning is logged if even that gives none.
	 * The controller's name is taken from the action.
	 */
	public LyTableController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList context) {
		super(session, parent, action, classInfo, context);
		// The superclass constructor may already have set _classInfo; the parameter is only used
		// when it left it null.
		if(_classInfo == null) _classInfo = classInfo;
		if(_classInfo != null) {
			LyInfoList<LyFieldInfo> fields = getFields();
			if(fields == null || fields.getSize() <= 0) {


				getEnvironment().logWarning("attempt to show table for class " + _classInfo.getId() + " which has no fields with the 'table=true' mark. Using all fields");
				_fieldMarks = null;
				fields = getFields();
				if(fields == null || fields.getSize() <= 0) {
					getEnvironment().logWarning("BF AppEngine : can't find any field for table " + _classInfo.getId());
				}
			}

			setName(getAction().getName());
		}
	}
	
	/**
	 * Only a full reset rebuilds the workspace; super.reset(full) runs afterwards in both cases.
	 */
	public void reset(boolean full) {
		if(full) {
			LySession session = getSession();
				
			if(_workSpace != null) {
				try {
					// A failure while freeing is logged, and the field is still cleared so a new
					// workspace is always built below.
					_workSpace.free(this);
				} catch(Exception e) {
					getEnvironment().writeException(e);
				}
				_workSpace = null;
			}
			
			// The default sort is applied only when no sort was chosen yet, followed by
			// updateFields(null).
			if(_sort == null) {
				_sort = getDefaultSort();
				updateFields(null);
			}
	
			LyWorkSpace context = getContext();
			LyTableBehaviorInterface behavior = (LyTableBehaviorInterface) getBehavior();
			// The behavior may supply its own content, which then replaces the context as the
			// source.
			LyWorkSpace content = behavior.getContent(this, context);
			LyInfoList<LyFieldInfo> fieldsToLoad = behavior.getLoadedFieldInfos(this);
			if(content != null) context = content;
			
			int limit = getLimit();
			
			// With paging on, the context is turned into a filter if possible. The previous
			// context filter is removed first: if it is the whole class filter, that filter is
			// cleared; otherwise it is removed from the compound filter. A new filter either
			// becomes the class filter or is appended to a cloneFilter copy. Then context is set
			// to null so the class-wide query branch below is used.
			if(limit > 0 && context != null) {
					LyFilter filter = getFilterFromContext(context);
					if(_oldFilterFromContext != null) {
						if(_classFilter == _oldFilterFromContext) {
							_classFilter = null;
						} else {
							if(_classFilter != null) {
								_classFilter.removeElement(_oldFilterFromContext);
							}
						}
					}
					if(filter != null) {
						if(_classFilter == null) {
							_classFilter = filter;
						} else {
							_classFilter = _classFilter.cloneFilter();
							_classFilter.addElement(filter);
						}
						context = null;
					}
					_oldFilterFromContext = filter;
			}

			// With no active user filter and _openFilterIfEmpty set, an empty workspace is
			// installed so the table opens empty. Because _workSpace is then non-null, the
			// source-building block below is skipped.
			if(_filter == null || !_filterActive) {
				if(_openFilterIfEmpty) {
					_workSpace = new LySimpleWorkSpace(session, true);
					_workSpace.addListener(this);
				_maxRowCount = limit;
				}
			}
			
			openFilter();
			if(_workSpace == null) {
				// Page size falls back to the limit only when no row count was set earlier.
				if(limit > 0 && _maxRowCount <= 0) {
					_maxRowCount = limit;
				}

				if(context == null) {
					// Example: with _openFilterIfEmpty, an active user filter F and class filter
					// C, the query filter is a new filter holding C and F. Without C it is just F,
					// and without an active F it is C, possibly null.
					LyFilter filter = _classFilter;
					if(_openFilterIfEmpty && _filterActive && _filter != null) {
						if(_classFilter == null) {
							filter = _filter;
						} else {
							filter = new LyFilter();
							filter.addElement(_classFilter);
							filter.addElement(_filter);
						}
					}
					if(limit > 0) {
						// A positive limit gives a paged workspace with _maxRowCount rows per
						// page; otherwise the whole class is loaded.
						_workSpace = new LyPageWorkSpace(session, _classInfo, fieldsToLoad, filter, _sort, _maxRowCount, _dynamic, true);
					} else {
						_workSpace = new LyClassWorkSpace(session, _classInfo, fieldsToLoad, filter, _sort, _dynamic, true);
					}
					_initialWorkSpace = _workSpace;

					// The user filter is applied here only when it was not already folded into the
					// query above. A paged workspace gets it directly, ANDed with any class
					// filter. Otherwise a sub-workspace filters the initial one, so
					// _initialWorkSpace stays unfiltered.
					if(_filterActive && !_openFilterIfEmpty) {
						if(limit > 0) {
							if(_classFilter != null) {
								LyFilter newFilter = new LyFilter(LyFilter.Type.AND);
								newFilter.addElement(_classFilter);
								newFilter.addElement(_filter);							
								((LyPageWorkSpace)_workSpace).setFilter(newFilter);
							} else {
								((LyPageWorkSpace)_workSpace).setFilter(_filter);
							}
						} else {
							_workSpace = new LySubWorkSpace(session, _initialWorkSpace, _filter, _dynamic);
							_workSpace.setSort(_sort);							
						}
					}

					// A non-dynamic table works on a sorted snapshot in a simple workspace, which
					// also becomes the initial workspace.
					if(!_dynamic) {
						_workSpace = new LySimpleWorkSpace(session, _workSpace, true);
						_workSpace.setSort(_sort);
						_initialWorkSpace = _workSpace;
					}
				
				} else {

					// Context branch: the context gives its objects of this class; a plain list is
					// wrapped so the rest of the code can treat it as a workspace.
					LyObjectList contextList = context.getList(session, _classInfo, _dynamic);
					if(contextList != null && !(contextList instanceof LyWorkSpace)) {
						contextList = new LySimpleWorkSpace(session, contextList, _dynamic);
					}
					_workSpace = (LyWorkSpace) contextList;

					// If the context gives nothing, the whole class is queried when the context
					// has classes and the action's minimum is negative. Otherwise the table starts
					// empty.
					if(_workSpace == null) {
						LyInfoList<LyClassInfo> classes = context.getClasses();
						if(classes != null && classes.getSize() > 0 && _action.getMin() < 0) {
							if(limit > 0) {
								_workSpace = new LyPageWorkSpace(session, _classInfo, fieldsToLoad, _classFilter, _sort, _maxRowCount, _dynamic, true);
							} else {
								_workSpace = new LyClassWorkSpace(session, _classInfo, fieldsToLoad, _classFilter, _sort, _dynamic, true);
							}
						} else {
							_workSpace = new LySimpleWorkSpace(session, _dynamic);
						}
					} else {
						// The context returned itself, so the objects are already of this class.
						// The class's non-generated routes to itself are followed instead.
						// Example: routes A (generated), B and C give a multi-workspace holding
						// the B and C results; with B alone, its result is used directly.
						if(_workSpace.equals(context)) {
						
							LyInfoList<LyRoute> routes = _classInfo.getRoutes(_classInfo);
							int nr = (routes == null) ? 0 : routes.getSize();
				
							LyMultiWorkSpace mw = null;
							LyWorkSpace temp = null;
							boolean first = true;
							for(int r = 0 ; r < nr ; r++) {
								LyRoute route = routes.getInfo(r);
								if(route.isGenerated()) continue;
								temp = (LyWorkSpace) context.getList(session, _classInfo, route, _dynamic, false, true);
								if(first) {
									_workSpace = temp;
									first = false;
								} else {
									if(mw == null) {
										mw = new LyMultiWorkSpace(session, _dynamic);
										mw.addList(_workSpace);
									}
									mw.addList(temp);
								}
							}
							if(mw != null) _workSpace = mw;
						}
						// The class filter narrows the context result through a sub-workspace.
						if(_classFilter != null) _workSpace = new LySubWorkSpace(session, _workSpace, _classFilter, _dynamic);	
					}
					if(!_dynamic) {
						_workSpace = new LySimpleWorkSpace(session, _workSpace, true);
						_workSpace.setSort(_sort);
					}
					_initialWorkSpace = _workSpace;
					// The user filter sits on top of _initialWorkSpace so getMessageFilterLabel
					// can compare filtered and unfiltered sizes.
					if(_filterActive) {
						_workSpace = new LySubWorkSpace(session, _initialWorkSpace, _filter, true);
					}
					_workSpace.setSort(_sort);
				}
				// The controller listens to whichever workspace ended up on top.
				_workSpace.addListener(this);
			}
		}
		super.reset(full);
	}

	/**
	 * Unlike selectObject and selectObjects, this resets the flag to false afterwards rather than
	 * restoring the earlier value.
	 */
	public void selectionDemand(LySelectionDemand demand) {
		_selection = true;
		super.selectionDemand(demand);
		_selection = false;
	}

	public void selectObject(LyObject object, boolean select, boolean updateView, boolean showSelected) {
		// The previous flag is saved and restored so a nested call does not clear the flag of an
		// outer selection call.
		boolean selection = _selection;
		_selection = true;
		super.selectObject(object, select, updateView, showSelected);
		_selection = selection;
	}

	public void selectObjects(LyObjectList objects, boolean select) {
		boolean selection = _selection;
		_selection = true;
		super.selectObjects(objects, select);
		_selection = selection;
	}

	/**
	 * Previous/next page tools are shown only when the action carries a "_limit" parameter.
	 */
	public boolean isDisplayNextPreviousTools() {
		if(_action.getParameter("_limit") != null) return true;
		return false;
	}

	protected void updateTools() {
		if(_component == null) return;
		if(isIdle()) return;

		boolean hasMenu = hasMenu(); 
		LyItem item = null;
		LyMenuBar menuBar = null;
		if(hasMenu) {
			LyView view = getView();
			// Select-all is enabled unless every row is selected, and unselect-all whenever
			// something is selected. Print and find need a non-empty workspace.
			int ns = _selections == null ? 0 : _selections.getSize();
			int wssize = _workSpace == null ? 0 : _workSpace.getSize();
			menuBar = view instanceof LyFrame ? ((LyFrame)view).getMenuBar() : null;
			if(menuBar != null) {
				item = menuBar.findItem(DEMAND_SELECT_ALL, getId());
				if(item != null) item.setEnabled(ns != wssize);
				item = menuBar.findItem(DEMAND_UNSELECT_ALL, getId());
				if(item != null) item.setEnabled(ns != 0);
			}
			
			boolean empty = _workSpace == null || _workSpace.getSize() == 0;
			if(hasMenu && menuBar != null) {
				item = menuBar.findItem(DEMAND_PRINT_TABLE, getId());
				if(item != null) item.setEnabled(!empty);
				
				item = menuBar.findItem(LyFindController.DEMAND_FIND, getId());
				if(item != null) item.setEnabled(!empty);
			}
		}
		
		LyArea area = (LyArea) _component;
		LyToolBar toolBar = area.getToolBar();
		if(toolBar == null) return;
		
		LyAction rootAction = getAction();
		LyInfoList<LyAction> actions = new LyInfoList<LyAction>();
		if(rootAction != null) actions.addList(rootAction.getActions());
		LyClassInfo classInfo = getClassInfo();
		// The class itself is put first in the subclass list, so its own actions and its
		// "action::class" items are handled like those of its subclasses.
		LyInfoList<LyClassInfo> subClasses = classInfo.getSubClasses(true);
		if(subClasses == null) subClasses = new LyInfoList<LyClassInfo>();
		subClasses.addInfo(classInfo, 0);
		for(int i = 0 ; i < subClasses.getSize() ; i++) {
			LyClassInfo subClass = subClasses.getInfo(i);
			actions.addList(subClass.getActions());
		}
		// Every non-hidden action is collected from the root action, the class and each subclass,
		// and its menu item and tool are updated with one shared enabled state.
		int n = actions.getSize();
		for(int i = 0 ; i < n ; i++) {
			LyAction action = actions.getInfo(i);
			if(action.hasMark(LyAction.MARK_HIDDEN)) continue;
			boolean enabled = enableAction(action);
			if(menuBar != null) updateMenu(menuBar, classInfo, subClasses, action, enabled);
			updateTool(toolBar, classInfo, subClasses, action, enabled);
		}

		String limitParameter = (String) _action.getParameter("_limit");
		if(limitParameter != null) {
			LyTool previousTool = (LyTool) toolBar.getComponent(DEMAND_PREVIOUS_PAGE);
			LyTool nextTool = (LyTool) toolBar.getComponent(DEMAND_NEXT_PAGE);
			LyFormField viewLimit = (LyFormField) toolBar.getComponent(getId() + "_viewLimit");
			if(viewLimit != null){
				LyNumber number = (LyNumber) viewLimit.getFieldItem();
				number.setLabel(_maxRowCount + "");
			}
			// For a paged workspace, previous is enabled after page 0. Next is enabled while a
			// later page exists. Example: 25 objects with a limit of 10 give (25+9)/10 = 3 pages,
			// so next is enabled on pages 0 and 1. With MARK_NO_MESSAGES no count is made and next
			// always stays enabled.
			if(_workSpace instanceof LyPageWorkSpace && !_selection && allowDisablePreviousNextTools()) {
				int page = ((LyPageWorkSpace)_workSpace).getPage();
				if(previousTool != null) previousTool.setEnabled(page > 0);
				if(nextTool != null) {
					if(!getAction().hasMark(LyAction.MARK_NO_MESSAGES)) {
						int limit = LyTools.intFromString(limitParameter);
						if(viewLimit != null){
							LyNumber number = (LyNumber) viewLimit.getFieldItem();
							try {
								// A positive number typed in the view-limit field replaces the
								// "_limit" value as the page size; unparsable text leaves the
								// parameter value in place.
								int typed = Integer.parseInt(number.getValue());
								if(typed > 0) limit = typed;
							} catch(NumberFormatException e) {
								// keeps the _limit parameter
							}
						}						
						int count = getTotalCount();
						int pageCount = (count + limit - 1) / limit;
						nextTool.setEnabled(page < pageCount - 1);
					} else {
						nextTool.setEnabled(true);
					}
				}
			} else if(!(_workSpace instanceof LyPageWorkSpace)) {
				// Non-paged workspaces use the controller's own _currentPage and _maxRowCount for
				// the same page arithmetic.
				if(previousTool != null) previousTool.setEnabled(_currentPage > 0);
				int count = getTotalCount();
				int pageCount = (count + _maxRowCount - 1) / _maxRowCount;
				if(nextTool != null) nextTool.setEnabled(_currentPage < pageCount - 1);
			}
		}
	}

	/**
	 * Hook returning true here; overriders can return false to leave the paged previous/next tools
	 * untouched.
	 */
	protected boolean allowDisablePreviousNextTools(){
		return true;
	}

	/**
	 * Per-subclass items have ids "actionId::subClassId". For an action that needs a selection
	 * (min > 0), an abstract subclass item is enabled only if every selected class inherits from
	 * it. A concrete one needs exactly one selected object class, and it must be that very class.
	 * Virtual classes are compared through their real class. With nothing selected, such items are
	 * disabled.
	 */
	protected void updateMenu(LyMenuBar menuBar, LyClassInfo classInfo, LyInfoList<LyClassInfo> subClasses, LyAction action, boolean enabled) {
		if(isIdle()) return;
		LyItem item = menuBar.findItem(action.getId(), getId());
		if(item != null) item.setEnabled(enabled);
		

		LyInfoList<LyClassInfo> selectedClasses = null;
		if(action.getMin() > 0) {
			selectedClasses = _selections != null ? _selections.getClasses() : null;
		}
		boolean subMenuEnabled = enabled;
		int n = subClasses.getSize();
		int nc = selectedClasses == null ? 0 : selectedClasses.getSize();
		for(int i = 0 ; i < n ; i++) {
			LyClassInfo subClass = subClasses.getInfo(i);
			if(subClass.contains(action)) {
				item = menuBar.findItem(action.getId() + "::" + subClass.getId(), getId());
				if(item == null) continue;
				if(nc > 0) {
					if(subClass.isVirtual()) subClass = subClass.getRealClass();
					if(subClass.isAbstract()) {
						subMenuEnabled = enabled;
						for(int j = 0 ; j < nc ; j++) {
							LyClassInfo selectedClass = selectedClasses.getInfo(j);
							subMenuEnabled = subMenuEnabled && selectedClass.inheritsFrom(subClass);
						}
					} else {
						// Example: with two selected classes, a concrete subclass item is disabled
						// even if one of them matches.
						subMenuEnabled = enabled && nc == 1;
						LyClassInfo selectedClass = selectedClasses.getInfo(0);
						subMenuEnabled = subMenuEnabled && selectedClass == subClass;
					}
				} else if(action.getMin() > 0) {
					subMenuEnabled = false;
				}
				item.setEnabled(subMenuEnabled);
			}
		}
	}
	
	/**
	 * Same per-subclass rules as updateMenu, applied to toolbar tools and only for actions marked
	 * as tools.
	 */
	protected void updateTool(LyToolBar toolBar, LyClassInfo classInfo, LyInfoList<LyClassInfo> subClasses, LyAction action, boolean enabled) {
		if(!action.hasMark(LyAction.MARK_TOOL)) return;
		if(isIdle()) return;
		LyComponent comp = toolBar.getComponent(action.getId());
		if(comp != null && comp instanceof LyTool) {
			LyTool tool = (LyTool) comp;
			tool.setEnabled(enabled);
		}
		

		LyInfoList<LyClassInfo> selectedClasses = null;
		if(action.getMin() > 0) {
			selectedClasses = _selections != null ? _selections.getClasses() : null;
		}
		boolean subToolEnabled = enabled;
		int j;
		int n = subClasses.getSize();
		for(j = 0 ; j < n ; j++) {
			LyClassInfo subClass = subClasses.getInfo(j);
			if(subClass.contains(action)) {
				comp = toolBar.getComponent(action.getId() + "::" + subClass.getId());
				if(comp == null || !(comp instanceof LyTool)) continue;
				if(selectedClasses != null && selectedClasses.getSize() > 0) {
					if(subClass.isVirtual()) subClass = subClass.getRealClass();
					if(subClass.isAbstract()) {
						subToolEnabled = enabled;
						int ns = selectedClasses.getSize();
						for(int i = 0 ; i < ns ; i++) {
							LyClassInfo selectedClass = selectedClasses.getInfo(i);
							subToolEnabled = subToolEnabled && selectedClass.inheritsFrom(subClass);
						}
					} else {
						subToolEnabled = enabled && selectedClasses.getSize() == 1;
						LyClassInfo selectedClass = selectedClasses.getInfo(0);
						subToolEnabled = subToolEnabled && selectedClass == subClass;
					}
				}
				LyTool tool = (LyTool) comp;
				tool.setEnabled(subToolEnabled);
			}
		}

		// The sub tool menu's id joins DEMAND_SUB_TOOL_ACTION, "::", the root action id and the
		// action's image.
		StringBuffer toolId = new StringBuffer();
		toolId.append(DEMAND_SUB_TOOL_ACTION);
		toolId.append("::");
		toolId.append(action.getRoot().getId());
		toolId.append(getImage(action));

		// the sub tool menu is enabled as soon as one of its tools is enabled
		comp = toolBar.getComponent(toolId.toString());
		if(comp != null && comp instanceof LyTool) {
			LyTool tool = (LyTool) comp;
			boolean toolEnabled = false;
			LyArea area = (LyArea) tool.getComponent();
			LyToolBar subToolBar = area.getToolBar();
			LyTool subTool = null;
			// The loop stops at the first enabled sub tool.
			for(j = 0, n = subToolBar.getChildCount() ; j < n && !toolEnabled ; j++) {
				subTool = (LyTool) subToolBar.getChild(j);
				toolEnabled = toolEnabled || subTool.isEnabled();
			}
			tool.setEnabled(toolEnabled);
		}
	}
	
	protected LyBuilder getDefaultBuilder() {
		return new LyTableBuilder(this);
	}

	/**
	 * In display-list mode a separate footer routine is used. Otherwise each table field gets the
	 * label the behavior computes over a copy of all workspace objects; a null label shows as
	 * empty. The last-modified time is stamped afterwards.
	 */
	protected void updateFooters() {
		if(_component == null) return;
		if(isDisplayList()) {
			updateDisplayListFooters();
			return;
		}
		if(isIdle() || _workSpace == null) return;

		LyTable table = getTableComponent();
		LyFooters footers = table.getFooters();
		if(footers == null) return;

		LyInfoList<LyFieldInfo> fields = getFields();
		int n = fields == null ? 0 : fields.getSize();

		String label = null;
		LySimpleObjectList objectList = null;

		if(n > 0) {
			// The copy is built only when there is at least one field to label.
			objectList = new LySimpleObjectList();
			objectList.setSorted(false);
			objectList.addList(_workSpace);
		}

		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface) getBehavior();

		for(int i = 0 ; i < n ; i++) {
			LyFieldInfo fieldInfo = fields.getInfo(i);
			label = behavior.getFooterLabel(this, fieldInfo, objectList);
			LyFooter footer = (LyFooter) footers.getComponent("footer::" + fieldInfo.getId());
			if(footer != null) {
				if(label == null) label = "";
				footer.setLabel(label);
			}
		}

		setLastModified(new Date().getTime());
	}
	
	/**
	 * Only number fields of this class whose aggregate function is not NONE get a footer label in
	 * display-list mode.
	 */
	protected void updateDisplayListFooters() {
		if(isIdle() || _workSpace == null) return;

		LyTable table = getTableComponent();
		LyFooters footers = table.getFooters();
		if(footers == null) return;

		LyInfoList<LyFieldInfo> fields = getFields();
		LyInfoList<LyFieldInfo> footerFields = new LyInfoList<LyFieldInfo>();
		LyClassInfo classInfo = getClassInfo();
		for(int i = 0 ; i < fields.getSize() ; i++) {
			LyFieldInfo fieldInfo = fields.getInfo(i);
			if(fieldInfo instanceof LyNumberFieldInfo && ((LyNumberFieldInfo)fieldInfo).getFunction() != LyNumberFieldInfo.Function.NONE && classInfo.contains(fieldInfo)) {
				footerFields.addInfo(fieldInfo);
			}
		}

		int n = footerFields.getSize();

		String label = null;
		LySimpleObjectList objectList = null;

		if(n > 0) {
			objectList = new LySimpleObjectList();
			objectList.setSorted(false);
			objectList.addList(_workSpace);
		}

		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface) getBehavior();

		for(int i = 0 ; i < n ; i++) {
			LyFieldInfo fieldInfo = footerFields.getInfo(i);
			label = behavior.getFooterLabel(this, fieldInfo, objectList);
			LyFooter footer = (LyFooter) footers.getComponent("footer::" + fieldInfo.getId());
			if(footer != null) {
				if(label == null) label = "";
				footer.setLabel(label);
			}
		}

		setLastModified(new Date().getTime());
	}

	/**
	 * The no-messages mark suppresses every message, including those the superclass would add.
	 */
	public void completeMessages(LyMessages messages, int level) {
		if(_action.hasMark(LyAction.MARK_NO_MESSAGES)){
			return;
		}		
		LyMessage objectsMessage = buildObjectsMessage();
		LyMessage filterMessage = buildFilterMessage();
		LyMessage printMessage = buildPrintMessage();
		if(objectsMessage != null) messages.addMessage(objectsMessage);
		if(filterMessage != null) messages.addMessage(filterMessage);
		if(printMessage != null) messages.addMessage(printMessage);

		super.completeMessages(messages, level);
	}

	protected LyMessage buildObjectsMessage() {
		// A single space serves as a placeholder label until updateMessages fills it; the sizes
		// reserve space for each message.
		LyMessage objectsMessage = new LyMessage(getId() + "_objectsMessage", " ");
		objectsMessage.setSize(10);
		return objectsMessage;
	}
	
	protected LyMessage buildPrintMessage() {
		LyMessage printMessage = new LyMessage(getId() + "_printMessage", " ");
		printMessage.setSize(2);
		return printMessage;
	}
	
	protected void updateMessages() {
		if(_component == null) return;
		if(isIdle()) return;

		LyView view = getView();
		if(!(view instanceof LyFrame)) return;
		LyMessages messages = ((LyFrame)view).getMessages();
		if(messages == null) return;
		LyMessage objectsMessage = view == null ? null : (LyMessage) messages.getComponent(getId() + "_objectsMessage");
		LyMessage filterMessage = view == null ? null : (LyMessage) messages.getComponent(getId() + "_filterMessage");
		int n = getVisibleObjectsCount();
		int nSelections = _selections == null ? 0 : _selections.getSize();
		LyEnvironment environment = getEnvironment();

		// The filter label is rebuilt only outside selection calls, since a selection does not
		// change it. It reports no filter, an active filter with counts, or an inactive filter.
		if(!_selection && filterMessage != null) {
			StringBuffer filterLabel;
			if(_filter == null) {
				filterMessage.setImage("LY_UNACTIVE_FILTER");
				filterLabel = new StringBuffer(environment.getMessage("LY_NO_FILTER"));
			} else if(isFilterActive()) {
				filterMessage.setImage("LY_ACTIVE_FILTER");
				filterLabel = new StringBuffer(environment.getMessage("LY_ACTIVE_FILTER"));
				filterLabel.append(" ");
				if(_workSpace != null) filterLabel.append(getMessageFilterLabel(_workSpace.getSize()));
			} else {
				filterMessage.setImage("LY_UNACTIVE_FILTER");
				filterLabel = new StringBuffer(environment.getMessage("LY_UNACTIVE_FILTER"));
			}
			filterMessage.setLabel(filterLabel.toString());
		}
		
		if(objectsMessage != null){
			StringBuffer selectionsLabel = null;
			String message = objectsMessage.getLabel();
			// During a selection the existing label is reused up to its last " (", so only the
			// count part is replaced. Example: "12 objects (3 selected)" becomes "12 objects"
			// before the new selected count is appended.
			if(_selection && message != null) {
				int p = message.lastIndexOf(" (");
				if(p >= 0) message = message.substring(0, p);
				selectionsLabel = new StringBuffer(message);
			} else {
				selectionsLabel = new StringBuffer(getMessageSelectionLabel(n));
			}						

			// The selected count is appended only when rows are visible.
			if(n > 0) {
				selectionsLabel.append(" (");
				selectionsLabel.append(environment.getMessage("LY_SELECTED_OBJECTS_COUNT", new Integer(nSelections)));
				selectionsLabel.append(")");
			}
			objectsMessage.setLabel(selectionsLabel.toString());
			
		}
		
	}

	/**
	 * With paging the label shows both the visible count and the total from getTotalCount;
	 * otherwise it shows only the visible count.
	 */
	protected String getMessageSelectionLabel(int n){
		String limitParameter = (String) getAction().getParameter("_limit");
		if(limitParameter != null){
			int count = getTotalCount();
			return getEnvironment().getMessage("LY_OBJECTS_MULTIPAGE_COUNT", new Integer(n), new Integer(count));
		}
		return getEnvironment().getMessage("LY_OBJECTS_COUNT", new Integer(n));
	}
		
	/**
	 * Counts the rows shown in the table, not the objects in the workspace.
	 */
	protected int getVisibleObjectsCount() {
		LyTable table = getTableComponent();
		LyRows rows = table.getRows();
		return getRowCount(rows);
	}

	/**
	 * A paged workspace reports its own total, and a context-based table counts its workspace.
	 * Otherwise the object source is asked with the class filter and user filter combined. A
	 * filter with local fields cannot be counted by the source, so the workspace size is used
	 * instead.
	 */
	protected int getTotalCount() {
		if(_workSpace instanceof LyPageWorkSpace) {
			return ((LyPageWorkSpace)_workSpace).getTotalCount();
		}
		if(_context != null) {
			return _workSpace == null ? 0 : _workSpace.getSize();
		}
		LySession session = getSession();
		LyObjectSource source = session.getObjectSource(_classInfo);
		LyFilter filter;
		if(isFilterActive() && _classFilter != null) {
			filter = new LyFilter(LyFilter.Type.AND);
			filter.addElement(_classFilter);
			filter.addElement(_filter);
		} else if(isFilterActive()) {
			filter = _filter;
		} else {
			filter = _classFilter;
		}
		if(filter != null && filter.hasLocalFields()) {
			return _workSpace == null ? 0 : _workSpace.getSize();
		}
		return source.getSize(filter);
	}
	
	/**
	 * Returns null before any workspace is built. With paging, n is replaced by the filtered total
	 * and the reference total is counted under the class filter only; otherwise the unfiltered
	 * initial workspace size is the reference.
	 */
	protected String getMessageFilterLabel(int n) {
		if(_initialWorkSpace == null) return null;
		int total;
		String limitParameter = (String) getAction().getParameter("_limit");
		if(limitParameter != null){
			LySession session = getSession();
			LyObjectSource source = session.getObjectSource(_classInfo);
			n = getTotalCount();
			total = source.getSize(_classFilter);
		} else {
			total = _initialWorkSpace.getSize();
		}
		return getEnvironment().getMessage("LY_FILTER_OBJECTS_COUNT", new Integer(n), new Integer(total));
	}
	
	public void print(int page) {
		super.print(page);

		LyView view = getView();
		LyMessage printMessage = (LyMessage) view.getComponent(getId() + "_printMessage");
		if(printMessage == null) return;
		// A page of zero or less clears the print indicator; a positive page shows the print image
		// and the page number.
		if(page <= 0) {
			printMessage.setImage(null);
			printMessage.setLabel("");
		} else {
			printMessage.setImage("LY_ACTION_PRINT");
			printMessage.setLabel(" " + page);
		}
	}

	protected void updateMenuBar() {
		// Tools and the find menu depend on workspace contents, so they are refreshed only once a
		// workspace exists.
		if(_workSpace != null) {
			updateTools();
			updateFindMenu();
		}
		super.updateMenuBar();
	}
	
	protected void updateSortMenu() {
		if(_component == null) return;
		if(isIdle()) return;
		boolean hasMenu = hasMenu(); 
		if(!hasMenu) return;
		LyView view = getView();
		LyItem item = null;
		LyMenuBar menuBar = view instanceof LyFrame ? ((LyFrame)view).getMenuBar() : null;
		if(menuBar == null) return;
		
		LyInfoList<LyFieldInfo> fields = getFields();
		LySort sort = getSort();
		if(fields == null || sort == null) return;
		
		item = menuBar.findItem(DEMAND_STATUS_SORT, getId());
		if(item != null) {
			// Only one of the status-sort and inverted status-sort items is enabled at a time,
			// depending on whether _currentStatusSort equals 1.
			if(_currentStatusSort == 1) {
				item.setEnabled(false);
			} else {
				item.setEnabled(true);
			}
		}

		item = menuBar.findItem(DEMAND_INVERT_STATUS_SORT, getId());
		if(item != null) {
			if(_currentStatusSort != 1) {
				item.setEnabled(false);
			} else {
				item.setEnabled(true);
			}
		}

		// First pass: fields already in the sort have sort-by and extend disabled and reverse
		// enabled. extendSortItem counts the sorted fields that have an extend item.
		int extendSortItem = 0;
		for(int i = 0 ; i < fields.getSize() ; i++) {				

			LyFieldInfo fieldInfo = fields.getInfo(i);
			int criterionIndex = sort.getIndex(fieldInfo);

			item = menuBar.findItem(DEMAND_SORT_BY + "::" + fieldInfo.getId(), getId());
			if(item != null) {
				if(criterionIndex >= 0) {
					item.setEnabled(false);
				} else {
					item.setEnabled(true);
				}
			}
			
			item = menuBar.findItem(DEMAND_SORT_REVERSE + "::" + fieldInfo.getId(), getId());
			if(item != null) {
				if(criterionIndex >= 0) {
					item.setEnabled(true);
				} else {
					item.setEnabled(false);
				}
			}

			item = menuBar.findItem(DEMAND_SORT_EXTEND + "::" + fieldInfo.getId(), getId());
			if(item != null) {
				if(criterionIndex >= 0) {
					item.setEnabled(false);
					extendSortItem ++;
				} else {
					item.setEnabled(true);
				}
			}
		}
		
		// Second pass: when more than one sorted field has an extend item, every sort-by item is
		// re-enabled, including those of fields already sorted.
		boolean useExtendSort = extendSortItem > 1;
		for(int i = 0 ; i < fields.getSize() ; i++) {				
			LyFieldInfo fieldInfo = fields.getInfo(i);
			int criterionIndex = sort.getIndex(fieldInfo);
			
			item = menuBar.findItem(DEMAND_SORT_BY + "::" + fieldInfo.getId(), getId());
			if(item != null) {
				if(criterionIndex >= 0 && !useExtendSort) {
					item.setEnabled(false);
				} else {
					item.setEnabled(true);
				}
			}	
		}
	}

	protected void reload() {
		// A dynamic paged workspace reloads in place. The controller is marked idle meanwhile, so
		// the update methods that check isIdle return early, and the earlier idle state is
		// restored afterwards.
		if(_initialWorkSpace instanceof LyPageWorkSpace && _dynamic) {
			boolean wasIdle = isIdle();
			setIdle(true);
			((LyPageWorkSpace)_initialWorkSpace).reload();
			setIdle(wasIdle);
		} else {
			super.reload();
		}
	}

	// Builds an OR filter on the relations leading from the context objects, or null when the context can't be expressed that way
	protected LyFilter getFilterFromContext(LyObjectList context) {
		// Returns null when the context is empty or too large, or when any class lacks routes. It
		// also returns null for a reverse route, a step that is not reverse or has no relations,
		// or a relation this class does not contain.
		int no = context == null ? 0 : context.getSize();
		if(no == 0 || no > MAX_OBJECTS_COUNT_FOR_CONTEXT_FILTER) return null;
		LyInfoList<LyClassInfo> classes = context.getClasses();
		int nc = classes == null ? 0 : classes.getSize();
		if(nc == 0) return null;
		
		LyInfoList<LyFieldInfo> relations = null;
		for(int c = 0 ; c < nc ; c++) {
			LyClassInfo classInfo = classes.getInfo(c);
			LyInfoList<LyRoute> routes = classInfo.getRoutes(_classInfo);
			if(routes == null) return null;
			int nr = routes.getSize();
			for(int r = 0 ; r < nr ; r++) {
				LyRoute route = routes.getInfo(r);
				if(route.isReverse()) return null;
				Vector<LyStep> steps = route.getSteps();
				if(steps == null) return null;
				int ns = steps.size();
				for(int s = 0 ; s < ns ; s++) {
					LyStep step = steps.elementAt(s);
					if(!step.isReverse()) return null;
					LyInfoList<LyFieldInfo> stepRelations = step.getRelations();
					if(stepRelations == null) return null;
					if(relations == null) relations = new LyInfoList<LyFieldInfo>();
					relations.addList(stepRelations);
				}
			}
		}

		if(relations == null) return null;
		LyFilter filter = new LyFilter(LyFilter.Type.OR);
		int nr = relations.getSize();
		for(int r = 0 ; r < nr ; r++) {
			LyFieldInfo relation = relations.getInfo(r);
			if(!_classInfo.contains(relation)) return null;
			LyFilterExpression.Condition condition;
			if(!relation.isMultiple()) {
				condition = LyFilterExpression.Condition.EQUALS;
			} else {
				condition = LyFilterExpression.Condition.CONTAINS;
			}
			// One expression per relation and per context object: EQUALS for single-valued
			// relations, CONTAINS for multiple ones. Example: two objects and one single-valued
			// relation give two EQUALS expressions joined by OR.
			for(int o = 0 ; o < no ; o++) {
				LyObject object = context.getObject(o);
				LyFilterExpression filterExp = new LyFilterExpression(relation, false, condition, object.getObjectId());
				filterExp.setModifier((short) 0);
				filter.addElement(filterExp);
			}
		}

		return filter;
	}

	protected void updateGroupByMenu() {
		if(_component == null) return;
		if(isIdle()) return;
		if(!hasMenu()) return;
		LyView view = getView();
		if(view == null) return;
		// This menu bar is looked up by the component id "_menuBar" on the view, not through
		// LyFrame.
		LyMenuBar menuBar = (LyMenuBar) view.getComponent("_menuBar");
		if(menuBar == null) return;
		LyClassInfo classInfo = getClassInfo();
		LyInfoList<LyFieldInfo> groupByFieldInfos = _sort == null ? null : _sort.getGroupByFieldInfos();
		
		int n = classInfo.getFieldInfoCount();
		for(int i = 0 ; i < n ; i++) {
			LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
			LyItem item = menuBar.findItem(DEMAND_GROUP_BY + "::" + fieldInfo.getId(), getId());
			if(item == null) continue;
			// An item is checked exactly when its field is among the sort's group-by fields; all
			// others are unchecked.
			if(groupByFieldInfos != null && groupByFieldInfos.contains(fieldInfo)) {
				item.setChecked(true);
			} else {
				item.setChecked(false);
			}
		}
	}

	/**
	 * Builds a group footer over workspace rows from inclusive to exclusive; an empty range gives
	 * null. With status set, a blank first cell comes before the field cells. The id joins the
	 * prefix with both bounds, e.g. rows 5 to 9 give FOOTER_ROW_PREFIX + "5_9". The row is not
	 * sensitive.
	 */
	protected LyRow buildFooterRow(int from, int to, boolean status) {
		if(to - from < 1) return null;

		LySimpleObjectList objectList = new LySimpleObjectList();
		objectList.setSorted(false);
		for(int i = from ; i < to ; i++) {
			objectList.addObject(_workSpace.getObject(i));
		}

		LyRow row = new LyRow();
		LyInfoList<LyFieldInfo> fields = getFields();
		int n = fields == null ? 0 : fields.getSize();
		String label = null;

		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface) getBehavior();

		if(status) {
			LyCell cell = new LyCell();
			cell.setLabel("");
			row.addCell(cell);
		}

		for(int i = 0 ; i < n ; i++) {
			LyFieldInfo fieldInfo = fields.getInfo(i);
			label = behavior.getFooterLabel(this, fieldInfo, objectList);
			LyCell cell = new LyCell();
			if(label != null) cell.setLabel(label);
			row.addCell(cell);
		}

		row.setId(FOOTER_ROW_PREFIX + from + "_" + to);
		row.setSensitive(false);
		row.setFont("LY_GROUP_FOOTER_FONT");
		row.setColor("LY_HEADER_COLOR");
		row.setFontColor("LY_TABLE_HEADER_FOREGROUND");
		return row;
	}
}
