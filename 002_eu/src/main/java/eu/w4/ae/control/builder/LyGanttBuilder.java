/*
 * Builds the view of a Gantt controller: an area holding a title bar, a toolbar and a Gantt panel
 * that fills it. Through the inner _TimeFrameBuilder it also builds the dialog for choosing the
 * displayed time frame, and it adds a print entry to the File menu. The parent must be a
 * LyGanttController whose behavior is a LyGanttBehaviorInterface; that behavior decides whether
 * dates include a time part and whether hiding and interval division are offered. The view
 * manager's WEB_MANAGER property drops some tools from the toolbar and is the only case in which
 * the print item is added.
 */
package eu.w4.ae.control.builder;

import eu.w4.ae.app.behaviorinterface.LyGanttBehaviorInterface;
import eu.w4.ae.control.LyGanttController;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyPanelBuilder;
import leon.control.builder.LyUserInputBuilder;
import leon.info.LyAction;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDate;
import leon.view.LyDateBase;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyGantt;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyNumber;
import leon.view.LyOption;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyViewManager;

public class LyGanttBuilder extends LyPanelBuilder {
	public static final String __VERSION = "$Id: LyGanttBuilder.java 40869 2012-09-19 09:40:53Z rroe $";
	
	protected LyGantt _gantt;
	protected LyForm _form;
	
	public LyGanttBuilder(LyController parent) {
		super(parent);
	}
	
	/**
	 * One constraint with fill BOTH is given to both the area and the Gantt panel. _component is
	 * set before updateTitleBar runs.
	 */
	public LyComponent build() {
		LyArea area = new LyArea();
		
		area.setId(_parent.getId());
		area.setController(_parent.getId());
		area.setScrolling(LyAreaBase.Scrolling.NO);
		area.setTitleBar(buildTitleBar());
		area.setToolBar(buildToolBar());

		LyGantt gantt = buildGantt();
		LyConstraint constraint = new LyConstraint();

		area.addPanel(gantt);
		constraint.setFill(LyConstraintBase.Fill.BOTH);
		area.setConstraint(constraint);
		gantt.setConstraint(constraint);
		_component = area;
		
		updateTitleBar();		
		return area;
	}
	
	/**
	 * The panel is kept in _gantt, so getGantt returns the panel of the last build; its id is the
	 * controller id plus _gantt.
	 */
	protected LyGantt buildGantt() {
		_gantt = new LyGantt();
		_gantt.setId(_parent.getId() + "_gantt");
		_gantt.setController(_parent.getId());
		return _gantt;
	}
	
	/**
	 * No form is built for this view.
	 */
	protected LyForm buildForm() {
		return null;
	}
	
	/**
	 * Returns null when the controller's action carries MARK_NO_TOOLBAR. Otherwise tools are added
	 * in this order: date selector and find-date, center (not under WEB_MANAGER), hide (when the
	 * behavior allows), horizontal zoom, vertical zoom (not under WEB_MANAGER), the time frame
	 * dialog, interval division (allowed and not WEB_MANAGER), the create interval and create
	 * point dialogs, then whatever completeToolBar adds.
	 */
	protected LyToolBar buildToolBar() {
		LyAction action = ((LyAreaController)_parent).getAction();
		// no toolbar for actions carrying MARK_NO_TOOLBAR
		if (action.hasMark(LyAction.MARK_NO_TOOLBAR))
			return null;

		LyToolBar toolbar = new LyToolBar();
		LyFormField formField;
		LyCaption caption;
		LyDate date;
		LyTool tool;
		LyGanttController controller = (LyGanttController)_parent;
		LyGanttBehaviorInterface behavior = (LyGanttBehaviorInterface)_parent.getBehavior();
		LyViewManager viewManager =controller.getViewManager(); 
		// Evaluated once; the center, vertical zoom and interval division tools are left out when
		// the view manager has this property.
		boolean webManager = viewManager.hasProperty("WEB_MANAGER");
		
		// find date 
		formField = new LyFormField(_parent.getId() + "_date_selector");
		caption = new LyCaption();
		date = new LyDate();
		if(!LyDate.SHOW_ARROWS)
			date.showArrows(false);
		// The date field shows a time part only when the behavior asks for it; the same rule is
		// applied to the time frame dialog's dates.
		if(behavior.displayTimeSelector(controller)) {
			date.setType(LyDateBase.Type.DATE_TIME);
		} else {
			date.setType(LyDateBase.Type.DATE);
		}
		// A date selector bean from the controller, when present, is attached to the date field.
		if(controller.getDateSelectorBean() != null)
			date.setBean(controller.getDateSelectorBean());
		 
		formField.setCaption(caption);
		formField.setFieldItem(date);
		toolbar.addFormField(formField);
		tool = new LyTool("_findDate","LY_GANTT_FIND_DATE");
		tool.setImage("LY_GANTT_FIND_DATE");
		toolbar.addTool(tool);
		// set toolbar fill
		toolbar.setFill(LyToolBarBase.Fill.HORIZONTAL);
		// tell toolbar who is its controller
		toolbar.setController(_parent.getId());
		toolbar.setId("_toolBar");
		

		// center on element
		if(!webManager) {
			tool = new LyTool("_hCenterElement", "LY_GANTT_FIND_ELEMENT");
			tool.setImage("LY_GANTT_FIND_ELEMENT");
			toolbar.addTool(tool);
		}
		
		// hide element
		if(behavior.allowElementHiding(controller)) {
			toolbar.addSep();
			tool = new LyTool(LyAction.ID_HIDE, "LY_GANTT_HIDE_ELEMENT");
			tool.setImage("LY_ACTION_HIDE");
			toolbar.addTool(tool);
		}
		
		// horizontal zoom in and out 
		toolbar.addSep();
		tool = new LyTool("_hZoomIn","LY_GANTT_ZOOM_IN_H");
		tool.setImage("LY_GANTT_ZOOM_IN_H");
		toolbar.addTool(tool);

		tool = new LyTool("_hZoomOut","LY_GANTT_ZOOM_OUT_H");
		tool.setImage("LY_GANTT_ZOOM_OUT_H");
		toolbar.addTool(tool);
		
		if(!webManager) {
			// vertical zoom in and out
			tool = new LyTool("_vZoomIn","LY_GANTT_ZOOM_IN_V");
			tool.setImage("LY_GANTT_ZOOM_IN_V");
			toolbar.addTool(tool);
	
			tool = new LyTool("_vZoomOut","LY_GANTT_ZOOM_OUT_V");
			tool.setImage("LY_GANTT_ZOOM_OUT_V");
			toolbar.addTool(tool);
		}
		// time frame setting
		tool = new LyTool("_displayTimeFrame","LY_GANTT_TIME_FRAME");
		tool.setImage("LY_GANTT_TIME_FRAME");
		tool.setDialog(true);
		toolbar.addTool(tool);
		
		if(behavior.allowIntervalDivision(controller) && !webManager) {
			toolbar.addSep();
			tool = new LyTool("_divideInterval","LY_GANTT_DIVIDE_INTERVAL");
			tool.setImage("LY_GANTT_DIVIDE_INTERVAL");
			toolbar.addTool(tool);
		}
		// create interval and create point
		toolbar.addSep();
		tool = new LyTool("_createInterval","LY_GANTT_CREATE_INTERVAL");
		tool.setImage("LY_GANTT_CREATE_INTERVAL");
		tool.setDialog(true);
		toolbar.addTool(tool);
				
		tool = new LyTool("_createPoint","LY_GANTT_CREATE_POINT");
		tool.setImage("LY_GANTT_CREATE_POINT");
		tool.setDialog(true);
		toolbar.addTool(tool);
		
		completeToolBar(toolbar);
		return toolbar;
	}
	
	public LyGantt getGantt() {
		return _gantt;
	}

	
	public LyBuilder getTimeFrameBuilder(LyController controller) {
		return new _TimeFrameBuilder(controller);
	}
    
	/**
	 * Inner, non-static class: its own _parent is the controller passed in and supplies the ids,
	 * while the behavior and date selector bean are read from the enclosing Gantt builder's
	 * controller.
	 */
	public class _TimeFrameBuilder extends LyUserInputBuilder {
		public _TimeFrameBuilder(LyController parent) {
			super(parent);
		}
		
		public LyComponent build() {
			// Without a parent controller nothing is built and null is returned.
			if (_parent != null) {
				LyArea area = new LyArea();

				area.setController(_parent.getId());
				area.addPanel(buildFormArea());
				area.setCommands(buildCommands());
				area.setScrolling(LyAreaBase.Scrolling.AUTO);

				_component = area;
				return area;
			}
			return null;
		}
		
		/**
		 * Stacks two bordered areas, one with the type form and one with the values form; both
		 * forms use the parent's id as controller and as id prefix.
		 */
		public LyArea buildFormArea(){
		  LyArea topArea = new LyArea();
		  LyArea typeArea = new LyArea();
		  LyArea dataArea = new LyArea();
		  LyForm typeForm = new LyForm(_parent.getId()+"_timeFrameTypeForm");
		  LyForm dataForm = new LyForm(_parent.getId()+"_timeFrameValuesForm");
		  LyFormField field = new LyFormField("_timeFrameType");
		  LyChoice type = new LyChoice();
		  type.addOption(new LyOption("_timeFrameTypeMonths","LY_MONTHS"));
		  type.addOption(new LyOption("_timeFrameTypeDays","LY_DAYS"));
		  type.addOption(new LyOption("_timeFrameTypeHours","LY_HOURS"));
		  type.addOption(new LyOption("_timeFrameTypeMins","LY_MINS"));
		  type.addOption(new LyOption("_timeFrameTypeDate","LY_GANTT_TIME_FRAME_DATE"));
		  // Months, the first option, is checked by default.
		  type.getOption(0).setChecked(true);
		  field.setNeedCheck(true);
		  field.setFieldItem(type);
		  typeForm.addFormField(field);
		  LyCaption caption = new LyCaption();
		  field = new LyFormField("_timeFrameNumber");
		  caption.setLabel("LY_GANTT_TIME_FRAME_NUMBER");
		  caption.setColon(true);
		  LyNumber number = new LyNumber();
		  if(!LyNumber.SHOW_ARROWS)
				number.showArrows(false);
		  field.setCaption(caption);
		  field.setFieldItem(number);
		  // The count is optional and limited to whole numbers from 1 to 1000.
		  field.setOptional(true);
		  number.setVMax(1000.0);
		  number.setVMin(1.0);
		  number.setDecimals(0);
		  dataForm.addFormField(field);
		  field = new LyFormField("_timeFrameBegin");
		  caption = new LyCaption();
		  caption.setLabel("LY_GANTT_TIME_FRAME_BEGIN");
		  caption.setColon(true);
		  LyGanttController ganttController = (LyGanttController)LyGanttBuilder.this.getParent();
		  LyGanttBehaviorInterface behavior = (LyGanttBehaviorInterface)ganttController.getBehavior(); 
		  LyDate dateBegin = new LyDate();
		  LyDate dateEnd = new LyDate();
		  // Applied only to the begin field: it spans one column and does not take the row
		  // remainder.
		  LyConstraint constraint = new LyConstraint();
		  constraint.setRemainder(false);
		  constraint.setColSpan(1);
		  if(!LyDate.SHOW_ARROWS) {
			dateBegin.showArrows(false);
			dateEnd.showArrows(false);
		  }
		  if(behavior.displayTimeSelector(ganttController)) {
		  	dateBegin.setType(LyDateBase.Type.DATE_TIME);
		  	dateEnd.setType(LyDateBase.Type.DATE_TIME);
		  } else {
		  	dateBegin.setType(LyDateBase.Type.DATE);
		  	dateEnd.setType(LyDateBase.Type.DATE);
		  }
		  if(ganttController.getDateSelectorBean() != null) {
		  	dateBegin.setBean(ganttController.getDateSelectorBean());
		  	dateEnd.setBean(ganttController.getDateSelectorBean());
		  }
		  field.setConstraint(constraint);
		  field.setCaption(caption);
		  field.setFieldItem(dateBegin);
		  // Begin and end dates are optional and not editable in the dialog.
		  field.setOptional(true);
		  field.setEditable(false);
		  dataForm.addFormField(field);
		  field = new LyFormField("_timeFrameEnd");
		  caption = new LyCaption();
		  caption.setLabel("LY_GANTT_TIME_FRAME_END");
		  caption.setColon(true);	
		  field.setCaption(caption);
		  field.setFieldItem(dateEnd);
		  field.setOptional(true);
		  field.setEditable(false);
		  dataForm.addFormField(field);
		  typeForm.setController(_parent.getId());
		  typeForm.setBorder(false);
		  typeArea.addPanel(typeForm);
		  typeArea.setScrolling(LyAreaBase.Scrolling.NO);
		  typeArea.setBorder(LyAreaBase.Border.IN);
		  typeArea.setLabel("LY_GANTT_TIME_FRAME_TYPE");
		  dataForm.setController(_parent.getId());
		  dataForm.setBorder(false);
		  dataArea.addPanel(dataForm);
		  dataArea.setScrolling(LyAreaBase.Scrolling.NO);
		  dataArea.setBorder(LyAreaBase.Border.IN);
		  dataArea.setLabel("LY_GANTT_TIME_FRAME_DATA");
		  topArea.setScrolling(LyAreaBase.Scrolling.NO);
		  topArea.addPanel(typeArea);
		  topArea.addPanel(dataArea);
		  return topArea;
		}
		
		
	}

	/**
	 * Adds a print Gantt item to the File menu only when the view manager has WEB_MANAGER and the
	 * LY_ITEM_PRINT_GANTT key translates to non-blank text; otherwise the menu is left as is.
	 */
	protected void completeFileMenu(LyMenuBar menuBar, int nFile) {
		if(!_parent.getViewManager().hasProperty("WEB_MANAGER"))
			return;
		
		String displayString = _parent.getEnvironment().translate("LY_ITEM_PRINT_GANTT");
		if(displayString == null || displayString.trim().length() < 1)
			return;
		

		LyMenu fileMenu = (LyMenu) menuBar.getComponentByLabel("LY_MENU_FILE");
		// nFile is the insert position; when it is above zero a separator goes there first and the
		// item goes after it. E.g. nFile 3 puts the separator at 3 and the item at 4, while at
		// zero the item is inserted with no separator.
		if(nFile > 0) {
			fileMenu.insertSep(nFile);
			nFile++;
		}
		
		String id = LyGanttController.DEMAND_PRINT_GANTT;
		LyItem item = new LyItem(id, "LY_ITEM_PRINT_GANTT");
		// The item's image comes from the action registered in the application under the same id
		// as the item.
		LyAction actionItem = (LyAction) _parent.getApplication().getInfo(id);
		String image = ((LyAreaController) _parent).getMenuItemImage(actionItem);

		item.setImage(image);
		item.setController(_parent.getId());
        item.setDialog(true);
		item.setShortcut("LY_SHORTCUT_PRINT_GANTT");

		fileMenu.insertItem(item, nFile);
	}
}
