/*
 * Shows a table controller's objects one page at a time, with _maxRowCount rows per page, and
 * keeps a select bar of page items in step with the page count and the current page. A client-side
 * view limit applies only when hasViewLimit is true. In that case the row, selection and search
 * overrides convert between workspace indices and page-local view indices through getViewIndex,
 * and they either touch the visible rows or refresh when the change lies on another page.
 * Navigation demands go to setPage and then reset, and updateMessages adds or removes select bar
 * items to match getLastPage. With a LyPageWorkSpace there is no client-side limit, and setPage
 * asks the workspace to load the chosen page.
 */
package leon.control;

import java.util.Date;

import leon.app.LySession;
import leon.app.behaviorinterface.LyTableBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyMultiPageTableBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyPageWorkSpace;
import leon.data.LySimpleObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.info.LyTextFieldInfo;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyNumber;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LySelectBar;
import leon.view.LySelectItem;
import leon.view.LyTable;
import leon.view.event.LyActionDemand;
import leon.view.event.LySelectionDemand;
import leon.view.setinterface.LySetTableInterface;

/**
 * Ly component controller for table managed by multiple views.
 * 
 */
public class LyMultiPageTableController extends LyTableController {

	/** Version identifier. */
	public static final String __VERSION = "$Id: " + "LyMultiPageTableController.java 34121 2012-02-10 16:56:23Z jdoe $";

	/** Force mode impact out of current view */
	public static boolean IMPACT_OUTSIDE_OF_CURRENT_VIEW = true;

	/** Page number prefix. */
	public static final String SELECT_PAGE = "_select_page_".intern();

	/** Display page numbers. */
	protected boolean _displayPagesNumber;


	/**
	 * Constructs a Ly multi-page table controller.
	 * @param session Client session.
	 * @param parent Parent controller.
	 * @param action Action.
	 * @param classInfo Class associated with action.
	 * @param context Objects context.
	 */
	public LyMultiPageTableController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList context) {
		super(session, parent, action, classInfo, context);
	}

	/**
	 * Supplies the multi-page builder; the select bar named getId() + "_selectBar", and possibly
	 * its view limit field, are looked up later under that id.
	 */
	protected LyBuilder getDefaultBuilder() {
		return new LyMultiPageTableBuilder(this);
	}

	protected void init() {
		// Defaults are set before super.init(); -1 means no view limit, and the check below reads
		// _viewLimit only while the value is still negative, so a value set during super.init() is
		// kept.
		_currentPage = 0;
		_maxRowCount = -1;
		_displayPagesNumber = true;

		super.init();

		int limit = super.getLimit();

		String viewLimitParameter = (String) _action.getParameter("_viewLimit");
		String displayPagesNumberParameter = (String) _action.getParameter("_displayPagesNumber");

		if (_maxRowCount < 0) {
			// _viewLimit is used only when there is no positive _limit; with _limit=50 and
			// _viewLimit=20, _maxRowCount stays -1 and hasViewLimit is false.
			if (viewLimitParameter != null && limit <= 0) {
				_maxRowCount = LyTools.intFromString(viewLimitParameter);
			}
		}
		if (displayPagesNumberParameter != null) {
			if (displayPagesNumberParameter.equalsIgnoreCase("false")) {
				_displayPagesNumber = false;
			}
		}

		// Hiding page numbers and a positive _limit conflict, so page numbers are forced back on
		// with a warning rather than failing.
		if (!_displayPagesNumber && limit > 0) {
			getEnvironment().logWarning("BF AppEngine : _displayPagesNumber=false and " + "_limit parameters can not be set at the same time. Setting _displayPagesNumber=true on action " + _action.getId());
			_displayPagesNumber = true;
		}
	}

	public boolean hasViewLimit(){
		// A LyPageWorkSpace is excluded because setPage pages it through loadPage; only other
		// workspaces are sliced locally by _maxRowCount.
		if(_maxRowCount > 0 && !(_workSpace instanceof LyPageWorkSpace))
			return true;
		return false;
	}

	public boolean isPaginated(){
		// Only the presence of either parameter counts, not its value, so this can be true while
		// hasViewLimit is false.
		String limitParameter = (String) _action.getParameter("_limit");
		String viewLimitParameter = (String) _action.getParameter("_viewLimit");

		if(viewLimitParameter == null && limitParameter == null)
			return false;
		return true;
	}

	public boolean isDisplayPagesNumber() {
		return _displayPagesNumber;
	}

	public boolean isDisplayNextPreviousTools() {
		String displayNextPreviousTools = (String) _action.getParameter("_displayNextPreviousTools", true);		
		// Only "true" in any case enables the tools; an absent parameter gives false.
		return "true".equalsIgnoreCase(displayNextPreviousTools); 
	}

	
	public void actionDemand(LyActionDemand demand) {
		String source = demand.getSource();
		// Type 1 with a SELECT_PAGE source is page navigation; the text after the last underscore
		// is either a keyword or the page item index built in updateMessages.
		if (demand.getType() == 1 && source != null && source.startsWith(SELECT_PAGE)) {
			int n = source.lastIndexOf("_");
			LyTable table = getTableComponent();
			LyComponent component = getComponent();
			LySelectBar selectBar = (LySelectBar) component.getComponent(getId() + "_selectBar");
			String parameter = source.substring(n + 1);

			// The bar is marked idle while its start item and selection change, and released once
			// after every branch.
			selectBar.setIdle(true);
			setLastModified(new Date().getTime());

			if (parameter.equals("first")) {
				selectBar.setStartItem(0);
				setPage(0);
				reset(false);
			} else if (parameter.equals("previous")) {
				// Moves the visible window back by one window of getItemCount items; e.g. start
				// item 20 with 10 items per window gives page 10.
				int page = Math.max(0, selectBar.getStartItem() - selectBar.getItemCount());
				selectBar.setStartItem(page);
				setPage(page);
				reset(false);		
			} else if (parameter.equals("showprevious")) {
				// Step one page backward or forward through loadPage, which wraps around at both
				// ends, and then make the table visible again.
				loadPage(false);				
				table.setVisible(true);				
			} else if (parameter.equals("shownext")) {
				loadPage(true);				
				table.setVisible(true);				
			} else if (parameter.equals("next")) {
				// With 25 page items, 10 per window and start item 0, pos is min(24, 10) = 10 and
				// lastPos is 25/10*10 = 20, so start item and page become 10.
				int pos = Math.min(selectBar.getComponentCount() - 1, selectBar.getStartItem() + selectBar.getItemCount());
				int lastPos = selectBar.getComponentCount() / selectBar.getItemCount() * selectBar.getItemCount();

				selectBar.setStartItem(Math.min(pos, lastPos));
				setPage(Math.min(pos, lastPos));
				reset(false);
			} else if (parameter.equals("last")) {
				// Start of the last window: 25 items and 10 per window give 20; exactly 30 items
				// gives 30, which equals the count and is pulled back to 20.
				int pos = selectBar.getComponentCount() / selectBar.getItemCount() * selectBar.getItemCount();
				if (pos == selectBar.getComponentCount()) {
					pos -= selectBar.getItemCount();
				}
				selectBar.setStartItem(pos);
				setPage(pos);
				reset(false);
			} else {
				// Any other suffix is a page index, as in "_select_page_3".
				int page = LyTools.intFromString(source.substring(n + 1));
				setPage(page);
				reset(false);
			}	
			selectBar.setIdle(false);

			return;
		} else if((demand.getType() == 2 && source != null && source.equals(getId() + "_viewLimit"))
				|| (demand.getType() == 1 && source != null )
				&& (source.equals(getId() + "_refreshViewLimit")
						|| source.equals(getId() + "_viewLimit"))) {
			LyComponent component = getComponent();
			LyFormField formField = (LyFormField) component.getComponent(getId() + "_viewLimit");
			// The field is searched among the component's children first and falls back to the one
			// held by the select bar.
			if (formField == null) {
				// the field built in the select bar (LyMultiPageTableBuilder), not among the table's components
				formField = ((LySelectBar) component.getComponent(getId() + "_selectBar")).getFormField();
			}
			LyNumber viewLimit = (LyNumber)formField.getFieldItem();
			int viewLimitValue = LyTools.intFromString(viewLimit.getLabel());
			int maxPerView = getEnvironment().getIntResource("LY_MAX_OBJECTS_PER_PAGE");

			// Clamps the typed limit to 1..LY_MAX_OBJECTS_PER_PAGE; e.g. 0 becomes 1, and 5000
			// with a maximum of 500 becomes 500.
			if(viewLimitValue < 1)
				viewLimitValue = 1;
			if(viewLimitValue > maxPerView)
				viewLimitValue = maxPerView;

			// A new limit restarts at page 0 with a full reset; in reset(true) the parameter
			// re-read is skipped because _maxRowCount is already positive. An unchanged limit only
			// updates when LY_FORCE_REFRESH_ON_MULTIPAGE_TABLE is set.
			if (_maxRowCount != viewLimitValue) {
				_maxRowCount = viewLimitValue;
				this.setPage(0);
				this.reset(true);
			} else if(getEnvironment().testResource("LY_FORCE_REFRESH_ON_MULTIPAGE_TABLE")) {
				this.update();
			}
			return;
		}

		super.actionDemand(demand);
	}

	
	protected boolean allowDisablePreviousNextTools() {
		return false;
	}
	
	/**
	 * Update table content for the current page.
	 */
	protected void updateContent() {
		if (_component == null) {
			return;
		}

		// Without a view limit the superclass builds the table as usual.
		if (!hasViewLimit()) {
			super.updateContent();
			return;
		}	
		
		if (_workSpace == null) {
			return;
		}

		// Size and slice are read under the workspace lock, which the other paging methods also
		// use, so the page bounds match the rows built.
		synchronized (_workSpace) {
			int n = _workSpace.getSize();

			if (n > 0) {				
				int startIdx = _currentPage * _maxRowCount;
				// Pulls a page that is past the end back to the last page; with n=45, limit 20 and
				// page 3, start 60 becomes page 2, giving rows 40 to 45.
				if (startIdx >= n) {
					_currentPage = (n - 1) / _maxRowCount;
					startIdx = _currentPage * _maxRowCount;
				}
				int endIdx = Math.min(n, (_currentPage + 1) * _maxRowCount);
				
				// Print mode renders every object, not just the current page.
				if (_printMode) { // Print full mode
					startIdx = 0;
					endIdx = n;
				}
				buildContent(startIdx, endIdx);
			} else {
				buildContent(0, 0);
			}
			if (!_printMode) {
				setLastModified(new Date().getTime());
			}
			updateTableNRows();
		}
	}

	/**
	 * Update messages.
	 */
	protected void updateMessages() {
		// Brings the number of page items to getLastPage before selecting the current one, because
		// setPage and navigation index items by page number.
		super.updateMessages();

		if (_component == null) {
			return;
		}

		LyComponent component = getComponent();
		LySelectBar selectBar = (LySelectBar) component.getComponent(getId() + "_selectBar");

		if (selectBar != null) {
			int lastPage = getLastPage();

			if (selectBar.getComponentCount() > lastPage) {
				selectBar.setIdle(true);
				// Removes surplus items from the end, then pulls the start item back to the last
				// full window; 25 items with 10 per window give 20.
				for (int i = selectBar.getComponentCount() - 1; i >= lastPage; i--) {
					LySelectItem item = (LySelectItem) selectBar.getComponent(i);
					selectBar.removeSelectItem(item);						
				}
				int lastPos = selectBar.getComponentCount() / selectBar.getItemCount() * selectBar.getItemCount();
				if (lastPos < selectBar.getStartItem()) {
					selectBar.setStartItem(lastPos);
				}
			} else if (selectBar.getComponentCount() < lastPage) {
				selectBar.setIdle(true);
				// Missing pages get an id of SELECT_PAGE plus the 0-based index and a 1-based
				// label; page 0 is labelled "1".
				for (int i = selectBar.getComponentCount(); i < lastPage; i++) {
					LySelectItem item = new LySelectItem(SELECT_PAGE + i, Integer.toString(i + 1));
					selectBar.addSelectItem(item);
				}
			}

			// When page numbers are hidden, items are relabelled from the first object of each
			// page.
			if (!isDisplayPagesNumber()) {
				String[] labels = getItemLabels();
				if (labels != null) {
					selectBar.setIdle(true);
					int n = selectBar.getComponentCount();
					for (int i = 0; i < n && i < labels.length; i++) {
						LySelectItem item = (LySelectItem) selectBar.getComponent(i);
						item.setLabel(labels[i]);
					}
				}
			}

			// If the workspace shrank below the current page, step back (or to page 0 when only
			// one page is left).
			if (_currentPage >= getLastPage()) {
				loadPage(false);
			}

			LySelectItem item = (LySelectItem) selectBar.getComponent(_currentPage);

			if (item != null && !item.isSelected()) {
				selectBar.setIdle(true);
				item.setSelected(true);
			}

			// Keeps the view limit field showing the row count actually in use, for example after
			// it was clamped.
			LyFormField viewLimit = selectBar.getFormField();
			if(viewLimit != null) {
				LyNumber number = (LyNumber) viewLimit.getFieldItem();
				number.setLabel(_maxRowCount + "");
			}

			selectBar.setIdle(false);
		}
	}

	/**
	 * Get item labels depending on sort.
	 * Note: returns null when page numbers are displayed.
	 * @return Item labels.
	 */
	protected String[] getItemLabels() {
		// Builds one label for each page from that page's first object. Page numbers are kept when
		// the first sort field is neither a relation nor a text field. Object names are used when
		// there is no sort, and values from the sort field otherwise.
		if (isDisplayPagesNumber()) {
			return null;
		}

		LySort sort = getSort();
		LyFieldInfo fieldInfo = null;
		boolean usePageNumbers = false;

		if (sort != null && sort.getCriterionCount() > 0) {
			LySortCriterion criterion = sort.getCriterion(0);
			fieldInfo = criterion.getFieldInfo();
			if (!(fieldInfo instanceof LyRelationFieldInfo) && !(fieldInfo instanceof LyTextFieldInfo)) {
				usePageNumbers = true;
			}
		}

		int n = _workSpace == null? 0: _workSpace.getSize();
		LySimpleObjectList list = new LySimpleObjectList();
		LyObject object = null;

		list.setSorted(false);
		// Samples indices 0, _maxRowCount, 2*_maxRowCount and so on, which are the first object of
		// each page.
		for (int i = 0; i < n; i += _maxRowCount) {
			object = _workSpace.getObject(i);
			list.addObject(object);
		}

		n = list.getSize();
		String[] labels = new String[n];
		for (int i = 0; i < n; i++) {
			object = list.getObject(i);
			if (usePageNumbers) {
				labels[i] = Integer.toString(i + 1);
			} else {
				if (fieldInfo == null) {
					labels[i] = object.getName();
				} else {
					Object value = object.getValue(fieldInfo);
					labels[i] = getShortLabel(object, fieldInfo, value);
				}
			}
			// An empty or null label falls back to the 1-based page number.
			if (labels[i] == null || labels[i].length() == 0) {
				labels[i] = Integer.toString(i + 1);
			}
		}

		// Only value-based labels are shortened to a distinguishing prefix.
		if (!usePageNumbers) {
			computeItemLabels(labels);
		}

		return labels;
	}

	/**
	 * Cuts every label to the longest prefix needed to tell neighbours apart. pos is the largest
	 * first-difference index over adjacent pairs, and labels are cut to pos+1 characters. Example:
	 * "Apple", "Apricot", "Banana" differ at 2 and 0, so they become "App", "Apr", "Ban". Pairs
	 * that match over the shorter length add nothing, and at least one character is kept.
	 */
	protected void computeItemLabels(String[] labels) {
		int n = labels.length;
		int pos = 0;

		for (int i = 0; i < n - 1; i++) {
			String label1 = labels[i];
			String label2 = labels[i + 1];
			int length1 = label1.length();
			int length2 = label2.length();
			int length = Math.min(length1, length2);
			for (int j = 0; j < length; j++) {
				if (label1.charAt(j) != label2.charAt(j)) {
					pos = Math.max(pos, j);
					break;
				}
			}
		}

		for (int i = 0; i < n; i++) {
			if (labels[i].length() > pos) {
				labels[i] = labels[i].substring(0, pos + 1);
			}
		}
	}

	protected String getMessageSelectionLabel(int n) {
		if (!hasViewLimit()) {
			return super.getMessageSelectionLabel(n);
		}

		int s = _workSpace == null? 0: _workSpace.getSize();		

		// Under a view limit the message gets both the selected count n and the total workspace
		// size.
		return getEnvironment().getMessage("LY_OBJECTS_MULTIPAGE_COUNT", new Integer(n), new Integer(s));
	}

	/**
	 * Get index in current view. Returns -2 if before the current view, -3 if after it.
	 */
	protected int getViewIndex(int index) {
		// Negative input, such as a not-found index, passes through unchanged. With limit 20 on
		// page 2, the start is 40, so 35 gives -2, 60 gives -3 and 47 gives 7.
		if (index < 0) {
			return index;
		} else {
			int startIndex = _currentPage * _maxRowCount; 

			if(index < startIndex)
				return -2; 
			if (index >= startIndex + _maxRowCount) { 
				return -3;
			} else {
				return  index - startIndex;
			}
		}
	}

	
	/**
	 * Get the view page containing the given index.
	 */
	protected int getPageIndex(int index) {
		// Integer division; with limit 20, index 47 is on page 2.
		int value = index / _maxRowCount;  

		return  value;
	}

	
	
	public void selectionDemand(LySelectionDemand demand) {
		if (!hasViewLimit()) {
			super.selectionDemand(demand);
			return;
		}
		int selectionType = demand.getType();
		// In an extending selection, except for types 103 and 104, the superclass only sees the
		// current page. The earlier selections that lie on other pages are therefore added back
		// afterwards.
		if (demand.isExtend()
			&& selectionType != 103
			&& selectionType != 104) {
			
			LySimpleObjectList oldSelections = _selections;
			super.selectionDemand(demand);  // do basic selection 

			if (oldSelections != null) {  
				int n = oldSelections.getSize();
				boolean foundExternal = false;

				for (int i = 0; i < n; i++) {
					LyObject object = oldSelections.getObject(i);
					int idx = _workSpace.getIndex(object);
					int viewIndex = getViewIndex(idx);

					// Only objects still in the workspace and off the current page are restored;
					// those on the page follow the new demand.
					if (idx >= 0 && viewIndex < 0){ // keep selections outside of current view
						if(_selections == null)
							_selections = new LySimpleObjectList();
						_selections.addObject(object);
						foundExternal = true;
					}
				}
				if(foundExternal == true){ // recall  current selections (from multiple pages)
					updateTools();
					updateMessages();
				}
			}
		} else {
			// Range selection
			int n = demand.getSelectionSize();
			LyObject extendSelectionStart = null;

			// One previous selection followed by a multi-row demand makes that single object the
			// anchor of a range that may start on another page.
			if(n > 1 && _selections != null && _selections.getSize() == 1){
				extendSelectionStart = _selections.getObject(0);
			}
			super.selectionDemand(demand);

			// If the anchor was left out, it sits on another page. The gap between it and the new
			// block is then filled in; e.g. anchor 5 with block 20..25 selects 5..19, and anchor
			// 70 with block 40..45 selects 46..70.
			if(extendSelectionStart != null 
			&& _selections.getSize() > 1 
			&& !_selections.contains(extendSelectionStart) ){
			// Search selection range outside of current view
				int idxOld = _workSpace.getIndex(extendSelectionStart);
				int selBegin = _workSpace.getIndex(_selections.getObject(0));
				int selLast = _workSpace.getIndex(_selections.getObject(_selections.getSize()-1));
				boolean refresh = false;
				if(idxOld < selBegin){ // backw
					for(int i= idxOld; i < selBegin;  i++){
						LyObject object = _workSpace.getObject(i);
						selectObject(object, true, false, false);
					}
					refresh = true;
				}
				else if(idxOld > selLast){ // forw
					for(int i= selLast + 1; i <= idxOld;  i++){
						LyObject object = _workSpace.getObject(i);
						selectObject(object, true, false, false);
					}
					refresh = true;
				}
				if(refresh == true){ //  recall selections
					// Extra objects were selected directly, so the behavior, the client context,
					// tools and messages are told explicitly.
					LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)getBehavior();
					behavior.selectionChanged(this);
					updateContextClient();
					updateTools();
					updateMessages();
				}
			}
		}
	}

	public int selectRow(LyFieldInfo fieldInfo, String pattern, int from, boolean next, boolean substring, boolean caseSensitive) {
		if (!hasViewLimit()) {
			return super.selectRow(fieldInfo, pattern, from, next, substring, caseSensitive);
		}
		if (fieldInfo == null || pattern == null) {
			return -1;
		} else {
			// The start row arrives as a view index and is shifted by the page offset; the found
			// workspace index is mapped back, so hits on other pages give -2 or -3.
			if (from >= 0) {
				from += _maxRowCount * _currentPage;
			}
			int idx = super.selectRow(fieldInfo, pattern, from, next, substring, caseSensitive);

			return getViewIndex(idx);
		}
	}

	
	
	/**
	 * Utility for selecting table row.
	 * @param object object of row.
	 * @param select Select/deselect.
	 */
	protected void selectTableRow(LyObject object, boolean select, boolean showSelected) {
		if (object == null) {
			return;
		}
		if (!hasViewLimit()) {
			super.selectTableRow(object, select, showSelected);
			return;
		}
		
		LyTable table = getTableComponent();
		LyRows rows = table.getRows();
		LySetTableInterface tableInterface = null;

		if (table.getInternalView() instanceof LySetTableInterface) {
			tableInterface = (LySetTableInterface) table.getInternalView();
		}

		synchronized (_workSpace) {
			int idx = _workSpace.getIndex(object); // Object index in workspace
			int pageIndex = getPageIndex(idx);

			// When the row must be shown and lies on another page, switch to that page first so
			// that findRow can find it among the rebuilt rows.
			if (showSelected && pageIndex != _currentPage) {					
				this.setPage(pageIndex);
				this.reset(false);
			}
			LyRow row = findRow(rows, object.getId());

			if (row != null) {
				int rowIndex = getRowIndex(object);

				row.setSelected(select);
				// The row model and, if it supports it, the internal view both get the selection;
				// scrolling happens only when selecting.
				if (tableInterface != null) {
					tableInterface.selectRow(rowIndex, select);
				}
				if (showSelected && select && tableInterface != null) {
					tableInterface.showRow(rowIndex);
				}
			}
		}
	}

	protected void insertRow(LyObject object, int index, boolean selected) {
		if (_component == null) {
			return;
		}

		if (!hasViewLimit()) {
			super.insertRow(object, index, selected);
			return;
		}

		LyTable table = getTableComponent();
		LyRows rows = table.getRows();
		int viewIndex = getViewIndex(index);

		if (rows == null) {
			rows = new LyRows();
			table.setRows(rows);
		}
		synchronized (_workSpace) {
			int n = _workSpace.getSize();

			// A change outside the current page does not insert a row; depending on
			// IMPACT_OUTSIDE_OF_CURRENT_VIEW, it triggers a full reset or refreshes only messages
			// and footers.
			if (viewIndex < 0) {
				// manage outer view index
				if(index >= 0 || ( (_currentPage + 1) * _maxRowCount < n) ){
					if(IMPACT_OUTSIDE_OF_CURRENT_VIEW){
						reset(false);						
					}
					else {
						updateMessages();
						updateFooters();
					}
					return;
				} // else so remove one at end of page anyway 
				if(IMPACT_OUTSIDE_OF_CURRENT_VIEW){ // forceRefresh
					reset(false);
				}
			}
			super.insertRow(object, viewIndex, selected);


			// An insert can push the page one row over the limit; e.g. a 20-row page becomes 21
			// rows, so the last is dropped and the view reset.
			synchronized (rows) { // avoid exceeded
				n = rows.getRowCount();
				if (n > _maxRowCount) {
					rows.removeRow(n - 1);
					reset(false);
				}
			}
		}	
	}

	protected LyRow updateRow(LyObject object, int index, LyInfoList<LyFieldInfo> statusFields) {
		if (_component == null) {
			return null;
		}

		if (!hasViewLimit()) {
			return super.updateRow(object, index, statusFields);
		}

		int viewIndex = getViewIndex(index);

		// Updates to rows on other pages are ignored and return null.
		if (viewIndex < 0) {
			return null;
		}

		return super.updateRow(object, index, statusFields);		
	}

	protected LyRow removeRow(LyObject object, int index) {
		if (_component == null) {
			return null;
		}

		if (!hasViewLimit()) {
			return super.removeRow(object, index);
		}

		int viewIndex = getViewIndex(index);

		// A removal on another page can still shift the current page or shorten the page count, so
		// the page is stepped back or refreshed.
		if (viewIndex < 0) {
			if (_currentPage >= getLastPage()) {
				loadPage(false);
			} else {
				if(IMPACT_OUTSIDE_OF_CURRENT_VIEW){ // forceRefresh
					reset(false);
				}
				else {
					updateMessages();
					updateFooters();
				} 
			}
			return null;
		}		

		LyRow row = super.removeRow(object, viewIndex);
		int n = _workSpace.getSize();

		// After removing a visible row, the object now at the page's last slot is pulled in,
		// unless it is the removed object or already shown. With limit 20 on page 0, slot 19 is
		// filled from the next page.
		if (n >= (_currentPage + 1) * _maxRowCount) {
			int idx = (_currentPage + 1) * _maxRowCount - 1;
			LyObject nextObject = _workSpace.getObject(idx);	
			LyTable table = getTableComponent();
			LyRows rows = table.getRows();

			if (nextObject == object || rows.getRow(nextObject.getId()) != null) {
				return row;
			} 
			insertRow(nextObject, idx, false);
		}
		if (_currentPage >= getLastPage()) {
			loadPage(false);
		}				
		return row;
	}

	protected void swapRows(int index, int oldIndex) {
		if (_component == null) {
			return;
		}

		if (!hasViewLimit()) {
			super.swapRows(index, oldIndex);
			return;
		}

		LyTable table = getTableComponent();
		LyRows rows = table.getRows();

		synchronized (_workSpace) {
			int viewIndex = getViewIndex(index);
			int oldViewIndex = getViewIndex(oldIndex);

			// Both indices visible: swap the two rows. Only one visible: rebuild that slot from
			// the object the workspace now holds there, keeping its selection flag. Neither
			// visible: do nothing.
			if(viewIndex >= 0 || oldViewIndex >= 0){
				if (viewIndex >= 0 && oldViewIndex >= 0) {
					super.swapRows(viewIndex, oldViewIndex);
				}
				else if (viewIndex < 0 && oldViewIndex >= 0) {
					super.removeRow(null, oldViewIndex);
					LyObject object = _workSpace.getObject(oldIndex);
					LyInfoList<LyFieldInfo> fields = getFields();
					LyInfoList<LyFieldInfo> statusFields = getStatusFieldInfos();
					LyRow row = buildRow(object, fields, statusFields);
					if (_selections != null && _selections.contains(object)) {
						row.setSelected(true);
					}
					rows.insertRow(row, oldViewIndex);
				}
				else if (viewIndex >= 0 && oldViewIndex < 0) {
					super.removeRow(null, viewIndex); 
					LyObject object = _workSpace.getObject(index);
					LyInfoList<LyFieldInfo> fields = getFields();
					LyInfoList<LyFieldInfo> statusFields = getStatusFieldInfos();
					LyRow row = buildRow(object, fields, statusFields);
					if (_selections != null && _selections.contains(object)) {
						row.setSelected(true);
					}
					rows.insertRow(row, viewIndex);
				}
			}
		}	
	}

	public void loadPage(boolean next) {
		synchronized (_workSpace) {
			// With a single page, only a return to page 0 is needed.
			if (getLastPage() <= 1) {
				if (_currentPage != 0) {
					_currentPage = 0;
					setPage(_currentPage);
					reset(false);
				}
				return;
			}

			// Going back from page 0 wraps to the last page and moves the select bar window to the
			// last group of items.
			if (_currentPage == 0 && !next) {
				LyComponent component = getComponent();
				LySelectBar selectBar = (LySelectBar) component.getComponent(getId() + "_selectBar");
				int pos = selectBar.getComponentCount() / selectBar.getItemCount() * selectBar.getItemCount();

				if (pos == selectBar.getComponentCount()) {
					pos -= selectBar.getItemCount();
				}
				selectBar.setStartItem(pos);
				setPage(selectBar.getComponentCount() - 1);
			} else if (next) {
				setPage(_currentPage + 1);
			} else {
				setPage(_currentPage - 1);
			}
			// update() returning false falls back to a full reset(false).
			if(!this.update()) {
				this.reset(false);
			}
		}
	}

	public int getPage() {
		return _currentPage;
	}

	public void setPage(int page) {

		// Ignored until the controller is initialized.
		if(!isInitialized()) return;

		getViewManager().setWaiting(true);

		int lastPage = getLastPage();
		// Negative pages wrap by adding the page count and larger ones wrap by modulo; with 5
		// pages, -1 gives 4 and 5 gives 0.
		while (page < 0) {
			page += Math.max(1, lastPage);
		}

		LyComponent component = getComponent();
		LySelectBar selectBar = (LySelectBar) component.getComponent(getId() + "_selectBar");
		LySelectItem item = null;

		// Deselect the old page item before _currentPage changes, because items are looked up by
		// page index.
		if (selectBar != null) {
			item = (LySelectItem) selectBar.getComponent(_currentPage);

			if (item != null && item.isSelected()) {
				selectBar.setIdle(true);
				item.setSelected(false);
			}
		}
		_currentPage = page % lastPage;
		if (selectBar != null) {
			// Slides the visible item window so that the new page falls inside it.
			if (_currentPage == 0) {
				selectBar.setStartItem(0);
			} else if (_currentPage < selectBar.getStartItem()) {
				selectBar.setStartItem(Math.max(0, selectBar.getStartItem() - selectBar.getItemCount()));
			} else if (_currentPage >= selectBar.getStartItem() + selectBar.getItemCount()) {
				int pos = Math.min(selectBar.getComponentCount() - 1, selectBar.getStartItem() + selectBar.getItemCount());
				int lastPos = selectBar.getComponentCount() / selectBar.getItemCount() * selectBar.getItemCount();

				selectBar.setStartItem(Math.min(pos, lastPos));
			}

			item = (LySelectItem) selectBar.getComponent(_currentPage);
			if (item != null && !item.isSelected()) {
				selectBar.setIdle(true);
				item.setSelected(true);
			}
			selectBar.setIdle(false);
		}

		if (_workSpace instanceof LyPageWorkSpace) {
			LyPageWorkSpace pageWs = (LyPageWorkSpace) _workSpace;
			boolean wasIdle = isIdle();

			// The controller is idle during the workspace load, and the previous idle state is
			// restored afterwards.
			setIdle(true);
			pageWs.loadPage((short) _currentPage);
			setIdle(wasIdle);
		}

		getViewManager().setWaiting(false);
	}

	public int getLastPage() {
		// For a LyPageWorkSpace the count comes from getTotalCount rather than the loaded size. In
		// both cases the result is at least 1 and rounds up; e.g. 45 objects with limit 20 give 3
		// pages, and 40 give 2.
		if (_workSpace instanceof LyPageWorkSpace) {
			int total = getTotalCount();

			if (total == 0) {
				return 1;
			}
			int pageCount = (total + _maxRowCount - 1) / _maxRowCount;
			return pageCount;
		}

		int n = _workSpace == null? 0: _workSpace.getSize();

		if (n == 0) {
			return 1;
		}
		int lastPage;

		if (n / _maxRowCount * _maxRowCount == n) {
			lastPage = n / _maxRowCount;
		} else {
			lastPage = n / _maxRowCount + 1;
		}
		return lastPage;
	}

	/**
	 * Update last modified.
	 * @param time Last modified time stamp.
	 */
	public void setLastModified(long time) {
		super.setLastModified(time);
		// The table component is stamped too, so it carries the same modification time.
		if (_component != null) {
			LyTable table = getTableComponent();
			table.setLastModified(time);
		}
	}

	public boolean setContext(LyWorkSpace context) {
		// Actions marked MARK_NO_CONTEXT refuse any context and return false.
		if (_action != null && _action.hasMark(LyAction.MARK_NO_CONTEXT)) {
			return false;
		}
		if (!hasViewLimit()) {
			return super.setContext(context);
		}

		// A new context starts again at page 0, with the old page item deselected.
		if (context != _context) {
			LyComponent component = getComponent();

			if (component != null) {
				LySelectBar selectBar = (LySelectBar) component.getComponent(getId() + "_selectBar");

				if (selectBar != null) {
					LySelectItem item = (LySelectItem) selectBar.getComponent(_currentPage);

					if (item != null && item.isSelected()) {
						item.setSelected(false);
					}
				}
			}
			_currentPage = 0;
		}

		return super.setContext(context);
	}

	/**
	 * Activate/desactivate local filtering.
	 * @param status Active status.
	 */
	protected void activateFilter(boolean status) {
		// Filtering changes the row set, so paging restarts at page 0 first.
		setPage(0);
		super.activateFilter(status);
	}

	/**
	 * @param sort Sort class list.
	 */
	public void setSort(LySort sort) {
		setPage(0);
		// Under a view limit, the page 0 view is rebuilt before the superclass applies the sort.
		if (hasViewLimit()) {
			reset(false);
		} 
		super.setSort(sort);
	}

	/**
	 * @param filter Filter class list.
	 */
	public void setClassFilter(LyFilter filter, boolean reset) {
		setPage(0);
		super.setClassFilter(filter, reset);
	}

	/**
	 * Set print mode.
	 * @param status Status.
	 */
	public void setPrintMode(boolean status) {
		// Acts only on an actual change of print mode.
		if (status != _printMode) {
			super.setPrintMode(status);
			if (!hasViewLimit()) {
				updateContent();
			} 
		}
	}	

	protected void reload() {
		if (!hasViewLimit()) {
			super.reload();
		}
		// Keeps the page across the reset; if the page count shrank, setPage wraps, so page 4 with
		// 3 pages left becomes page 1.
		int currentPage = _currentPage;

		reset();
		setPage(currentPage);
	}
	
	public void reset(boolean full) {
		if (full) {
			// A full reset retries _viewLimit with the same rule as init when no row count has
			// been set yet; if there is still no view limit, it goes to page 0.
			if (_maxRowCount <= 0) {
				int limit = super.getLimit();
				String viewLimitParameter = (String) _action.getParameter("_viewLimit");

				if (viewLimitParameter != null && limit <= 0) {
					_maxRowCount = LyTools.intFromString(viewLimitParameter);
				}				
			}
			if (!hasViewLimit()) {
				setPage(0); 
			}
		}
		super.reset(full);
	}
}
