/*
 * Builds the view of a view controller by delegating to the area controller it wraps. Menu bars,
 * messages and the toolbar come from that area controller or its builder. buildArea takes the area
 * controller's component and then completes its left and right toolbars; for compound area
 * controllers it finds these toolbars by a depth-first search through nested area controllers.
 * completeRightToolBar may add About and Quit tools to a top-level view, or a Close tool to a
 * nested one, based on view manager properties, action marks and environment strings. It creates a
 * right-aligned toolbar when none exists.
 */
package leon.control.builder;

import java.util.Vector;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.control.LyFrameController;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyMenuBar;
import leon.view.LyMessages;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyViewManager;

/**
 * This class is used to create a LyComponent from a LyController.Depending
 * on the type of the controller.
 * The builders also build the local menubar,toolbars ... They provide
 * easy access to these different elements.
 *
 */
public abstract class LyViewBuilder extends LyBuilder {

    public static final String __VERSION = "$Id: LyViewBuilder.java 41145 2012-10-11 12:26:13Z cgarnier $";

    /**
     * Set while buildArea completes the toolbars and cleared once it has done so.
     */
    private boolean _underConstruction = false;

    public LyViewBuilder(LyController parent){
        super(parent);
    }
    
    public void completeMenuBar(LyMenuBar menuBar, int what) {
	LyViewController viewController = (LyViewController)_parent;
	LyAreaController areaController = viewController.getAreaController();
	areaController.completeMenuBar(menuBar, what);
    }
    
    public void completeMessages(LyMessages messages, int what) {
	LyViewController viewController = (LyViewController)_parent;
	LyAreaController areaController = viewController.getAreaController();
	areaController.completeMessages(messages, what);
    }
    
    public LyToolBar buildToolBar() {
	LyViewController viewController = (LyViewController)_parent;
	LyAreaBuilder areaBuilder = (LyAreaBuilder)viewController.getBuilder();
	return areaBuilder.buildToolBar();
    }

    public LyArea buildArea() {
	_underConstruction = true;
	LyViewController viewController = (LyViewController)_parent;
	LyAreaController areaController = viewController.getAreaController();
	// Relies on the area controller's component being a LyArea.
	LyArea area = (LyArea)areaController.getComponent(); 
	if(_underConstruction) {
	    LyToolBar toolBar = area.getTopLeftToolBar();
	    LyToolBar rtoolBar = area.getTopRightToolBar();
	    // For a compound controller, the toolbars found in its nested areas replace those of the
	    // outer area.
	    if(areaController instanceof LyCompoundAreaController) {
		toolBar = getCompoundToolBar((LyCompoundAreaController)areaController);
		rtoolBar = getCompoundRightToolBar((LyCompoundAreaController)areaController);
	    }
	    completeToolBar(toolBar);
	    completeRightToolBar(rtoolBar);
	    _underConstruction = false;
	}
	return area;
    }

    protected LyToolBar getCompoundToolBar(LyCompoundAreaController coc) {
	return getCompoundToolBar(coc, true);
    }

    protected LyToolBar getCompoundRightToolBar(LyCompoundAreaController coc) {
	return getCompoundToolBar(coc, false);
    }

    /**
     * Searches children in order and recurses into nested compounds, returning the first non-null
     * toolbar, or null if none is found. For example, with children A (no left bar), B (left bar)
     * and C, it returns B's bar without looking at C.
     */
    protected LyToolBar getCompoundToolBar(LyCompoundAreaController coc, boolean left) {
	LyToolBar toolBar = null;
	int n = coc.getAreaControllersCount();
	for (int i = 0; i < n; i++) {
	    LyAreaController acc = coc.getAreaController(i); 
	    if(acc instanceof LyCompoundAreaController) 
		toolBar = getCompoundToolBar((LyCompoundAreaController)acc, left); 
	    else {
		LyArea area = (LyArea)acc.getComponent(); 
		LyToolBar tmp;
		if (left) 
		    tmp = area.getTopLeftToolBar();
		else
		    tmp = area.getTopRightToolBar();

		if(tmp != null) toolBar = tmp;
	    }
	    if (toolBar != null) break;
	}
	return toolBar;
    }

    /**
     * Hook that returns the toolbar unchanged.
     */
    public LyToolBar completeToolBar(LyToolBar toolBar) {
	return toolBar;
    }


    public LyToolBar completeRightToolBar(LyToolBar toolBar) {
	LyViewController viewController = (LyViewController)_parent;
	LyAreaController areaController = viewController.getAreaController();
	LyArea area = (LyArea)areaController.getComponent();
	// Areas that carry commands get no extra tools.
	if (area.getCommands() != null) return toolBar;

	LyAction act = areaController.getAction();
	// With no toolbar on a compound controller, new tools go to the area that owns the first
	// nested left toolbar. Failing that, they go to the first child area whose action lacks
	// MARK_NO_TOOLBAR.
	if(toolBar == null && areaController instanceof LyCompoundAreaController) {
	    LyToolBar ltoolbar = getCompoundToolBar((LyCompoundAreaController)areaController);
	    if(ltoolbar != null) 
		area = ltoolbar.getParentArea();
	    else {
		LyArea temparea = getAreaFromCompoundController((LyCompoundAreaController)areaController);
		if(temparea != null) area = temparea;
	    }
	}
	
	LyEnvironment environment = _parent.getEnvironment();
	boolean isDashBoard = (act!= null && act.getRoot().getId() == LyAction.ID_DASHBOARD);
	LyViewManager manager = getViewManager();
	// Nothing is added when there is no view manager or it has MOBILEONLY.
	if(manager != null && !manager.hasProperty("MOBILEONLY")) {
	    // When the manager shows a menu, tools are still added in two cases. One is a dashboard
	    // with PARTIAL_MENU and MANAGE_DASHBOARD. The other is a non-dashboard view outside the
	    // popup window whose action is null, marked MARK_NO_MENUBAR, or not marked
	    // MARK_FRAME_VIEW.
	    if(manager.hasProperty("MENU") && 
		    !((manager.hasProperty("PARTIAL_MENU") && isDashBoard && manager.hasProperty("MANAGE_DASHBOARD")) ||
		    ((act == null || act.hasMark(LyAction.MARK_NO_MENUBAR) || !act.hasMark(LyAction.MARK_FRAME_VIEW)) && !isDashBoard &&
		     !LySession.POPUP_VIEW.equals(manager.getCurrentWindowName()))))
		return toolBar;

	    boolean docomplete = false;
	    // Tools are added for a top-level frame-view action. Otherwise they are added under a web
	    // manager only when the area holds no title bar.
	    if(_parent.getParent() == null && act != null && act.hasMark(LyAction.MARK_FRAME_VIEW))
		docomplete = true;
	    else if(manager.hasProperty("WEB_MANAGER")) {
		//check if a title bar is present
		Vector<LyTitleBar> ttb = new Vector<LyTitleBar>();
		area.getComponents(LyTitleBar.class, ttb);
		if(ttb.size()==0) docomplete = true;
		
	    }
	    if(docomplete) {
		LyTool aboutTool = null;
		LyTool quitTool = null;
		// A top-level view gets About and Quit, and a nested one gets Close, each only when its
		// label is non-empty. Only the Quit label is trimmed, so a label of spaces hides Quit but
		// not About or Close.
		if(_parent.getParent() == null) {
		    String label  = environment.getString("LY_TOOL_ABOUT");
		    if(label != null && label.length() > 0) {
			aboutTool = new LyTool(LyFrameController.DEMAND_ABOUT, "LY_TOOL_ABOUT");
			aboutTool.setImage("LY_TOOL_ABOUT");
			aboutTool.setDialog(true);
			aboutTool.setEnabled(true);
		    }
		    label = environment.getString("LY_TOOL_QUIT");
		    if(label != null && label.trim().length() > 0) {
			quitTool = new LyTool(LyFrameController.DEMAND_EXIT, "LY_TOOL_QUIT");
			quitTool.setImage("LY_TOOL_QUIT");
			quitTool.setDialog(true);
			quitTool.setEnabled(true);
		    } 
		} else {
		    String label  = environment.getString("LY_TOOL_CLOSE");
		    if(label != null && label.length() > 0) {
			quitTool = new LyTool(LyViewController.DEMAND_CLOSE, "LY_TOOL_CLOSE");
			quitTool.setImage("LY_TOOL_CLOSE");
			quitTool.setEnabled(true);
		    } 
		}

		// Portlet mode suppresses the tools.
		if((quitTool != null || aboutTool != null) && !manager.isPortletMode()) {
		    if(toolBar == null) {
			// A new toolbar is made only if LY_RIGHT_TOOLBAR tests true and the action lacks
			// MARK_NO_TOOLBAR; otherwise null is returned.
			if(!environment.testResource("LY_RIGHT_TOOLBAR")) return null;
			if(act != null && act.hasMark(LyAction.MARK_NO_TOOLBAR)) return null;
			toolBar = new LyToolBar();
			toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
			toolBar.setStyle(LyToolBarBase.Style.SEPARATOR);
			toolBar.setHAlign(LyToolBarBase.HAlign.RIGHT);
			toolBar.setVAlign(LyToolBarBase.VAlign.TOP);
			area.addToolBar(toolBar);
		    }
		    else if(toolBar.getComponentCount() > 0)
			toolBar.addSep();
		    if(aboutTool != null) toolBar.addTool(aboutTool);
		    if(quitTool != null) toolBar.addTool(quitTool);
		}
	    }
	}
	return toolBar;
    }

    /**
     * Returns the first child area whose action lacks MARK_NO_TOOLBAR, recursing into nested
     * compounds, or null if there is none.
     */
    private LyArea getAreaFromCompoundController(LyCompoundAreaController comp) {
	int n = comp.getAreaControllersCount();
	for (int i = 0; i < n; i++) {
	    LyAreaController acc = comp.getAreaController(i);
	    LyAction action = acc.getAction();
	    if(!action.hasMark(LyAction.MARK_NO_TOOLBAR)) {
	    LyArea area = null;
	    if(acc instanceof LyCompoundAreaController)
		area = getAreaFromCompoundController((LyCompoundAreaController)acc);
	    else
		area = (LyArea)acc.getComponent();
	    if(area != null) return area;
		
	    }
	}
	return null;
    }

}
