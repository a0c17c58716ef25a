/*
 * Builds the view tree for a form controller. build() creates a root area, optionally wrapped with
 * a side list of the controller's objects, and attaches toolbar, title bar and commands unless the
 * form is nested in another form. It then fills the area with field panels, either as one flat
 * area or as tabs. Field panels come from buildArea, which walks the class info's fields for one
 * tab and groups them into LyForm panels through buildForm, wrapping named groups in labelled
 * sub-areas that can be made closable. Per-field items, constraints and field toolbars are handed
 * to the LyFormFieldBuilder held by each field's controller, and the static converters map
 * field-info constraint enums to view constraint enums.
 */
package leon.control.builder;

import java.util.Hashtable;
import java.util.Vector;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyConsultController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.LySimpleTableController;
import leon.control.form.LyFieldController;
import leon.control.form.builder.LyFormFieldBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.LyPanel;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyViewManager;

/*======================================================================
 LyFormBuilder : Form component builder
------------------------------------------------------------------------*/
public abstract class LyFormBuilder
    extends LyAreaBuilder
{
  
  /*------------------------------------------------------------------------
   * Constantes
   *----------------------------------------------------------------------*/
  /** Version, Id CVS */
  public static final String __VERSION = "$Id: LyFormBuilder.java 36257 2012-07-11 09:54:33Z devuser $";
  
  /** Pseudo tab name selecting every field */
  final static String NO_TAB_MODE = "NO_TAB";
  /** Default width of transverse icons */
  public static int DEFAULT_TRANSVERSE_ICON_WIDTH = 15;
  /** Display context area */
  public static boolean SHOW_CONTEXT_AREA = true;
  
  /*------------------------------------------------------------------------
   * Attributes
   *----------------------------------------------------------------------*/
  protected LyArea _subArea;
  
  /*------------------------------------------------------------------
   * Constraints Conversion
   *----------------------------------------------------------------*/
  public static LyConstraintBase.Fill getFill ( LyFieldConstraint.Fill fill )
  {
    // Maps each field-info fill value to the view fill of the same name. A null or unmatched value
    // falls through to null, which buildArea passes straight to the group constraint.
    if ( fill == LyFieldConstraint.Fill.HORIZONTAL ) return LyConstraintBase.Fill.HORIZONTAL;
    if ( fill == LyFieldConstraint.Fill.VERTICAL ) return LyConstraintBase.Fill.VERTICAL;
    if ( fill == LyFieldConstraint.Fill.BOTH ) return LyConstraintBase.Fill.BOTH;
    if ( fill == LyFieldConstraint.Fill.NONE ) return LyConstraintBase.Fill.NONE;
    if ( fill == LyFieldConstraint.Fill.DEFAULT ) return LyConstraintBase.Fill.DEFAULT;
    return null;
  }

  // ------------------------------------------------------------------
  // getAlign H
  // ------------------------------------------------------------------
  public static LyConstraintBase.HAlign getHAlign ( LyFieldConstraint.HAlign halign )
  {
    // Same one-to-one mapping for horizontal alignment; null or any other value yields null.
    if ( halign == LyFieldConstraint.HAlign.LEFT ) return LyConstraintBase.HAlign.LEFT;
    if ( halign == LyFieldConstraint.HAlign.CENTER ) return LyConstraintBase.HAlign.CENTER;
    if ( halign == LyFieldConstraint.HAlign.RIGHT ) return LyConstraintBase.HAlign.RIGHT;
    if ( halign == LyFieldConstraint.HAlign.DEFAULT ) return LyConstraintBase.HAlign.DEFAULT;
    return null;
  }

  // ------------------------------------------------------------------
  // getAlign V
  // ------------------------------------------------------------------
  public static LyConstraintBase.VAlign getVAlign ( LyFieldConstraint.VAlign valign )
  {
    // Vertical alignment counterpart: TOP, MIDDLE, BOTTOM and DEFAULT map by name, and anything
    // else, including null, returns null.
    if ( valign == LyFieldConstraint.VAlign.TOP ) return LyConstraintBase.VAlign.TOP;
    if ( valign == LyFieldConstraint.VAlign.MIDDLE ) return LyConstraintBase.VAlign.MIDDLE;
    if ( valign == LyFieldConstraint.VAlign.BOTTOM ) return LyConstraintBase.VAlign.BOTTOM;
    if ( valign == LyFieldConstraint.VAlign.DEFAULT ) return LyConstraintBase.VAlign.DEFAULT;
    return null;
  }

  /*------------------------------------------------------------------------
   * Constructeur
   *----------------------------------------------------------------------*/
  // ------------------------------------------------------------------
  // Constructeur
  // ------------------------------------------------------------------
  public LyFormBuilder(final LyController parent)
  {
    super(parent);
  }
  
  
  /*------------------------------------------------------------------------
   * Construction
   *----------------------------------------------------------------------*/
  // ------------------------------------------------------------------
  // build
  // ------------------------------------------------------------------
  @Override
public LyComponent build()
  {
    // The parent must be a LyFormController. Its action decides below whether tabs are suppressed.
    final LyAction action = ((LyFormController) _parent).getAction();
    
    final LyArea area = new LyArea();
    // The context list is only built here when SHOW_CONTEXT_AREA is on. Otherwise
    // completeToolBarForContext offers it through a selection tool instead.
    final LyArea contextArea = SHOW_CONTEXT_AREA ? buildContext() : null;
    
    final LyConstraint c = new LyConstraint();
    
    // Constraints
    if (getViewManager().hasProperty("WEB_MANAGER")) {
    	// Under a view manager with the WEB_MANAGER property the main area fills only
    	// horizontally; other managers fill both ways.
    	c.setFill(LyConstraintBase.Fill.HORIZONTAL);
    } else {
    	c.setFill(LyConstraintBase.Fill.BOTH);
    }
    area.setConstraint(c);
    
    if ( contextArea != null )
    {
      // With a context list, the field area goes in the center of a wrapper whose west border
      // holds the list. The one topConstraint object is shared by the wrapper and the context
      // area.
      final LyArea topArea = new LyArea();
      final LyConstraint topConstraint = new LyConstraint();
      
      topConstraint.setFill(LyConstraintBase.Fill.BOTH);
      contextArea.setConstraint(topConstraint);
      topArea.setConstraint(topConstraint);

      topArea.addPanel(area);
      topArea.setBorderPanel(contextArea, LyArea.WEST);
      
      // The wrapper, not the field area, becomes the component that build() returns.
      _component = topArea;
      
      // Remembered so that getTitleBar reads the title bar from the inner area, which is where
      // setFormComponents puts it.
      _subArea = area;
    }
    else
    {
      _component = area;
    }
      
    // Set components
    if(!(_parent.getParent() instanceof LyFormController))
    	  setFormComponents(area);
    
    // The toolbar, title bar and commands step just above is skipped for a nested form, one whose
    // controller's parent is itself a form controller. With MARK_NO_TABS every displayed field
    // goes into one untabbed area, because NO_TAB_MODE passes the tab test in buildArea for every
    // field.
    if ( action.hasMark(LyAction.MARK_NO_TABS) )
    {
      final LyPanel noTabPanel = buildArea(NO_TAB_MODE);
      if ( noTabPanel != null )
        area.addPanel(noTabPanel);
    }
    else
    {
      setTabs(area);
    }
    
    // Controller and id are set on the inner field area even when a wrapper is what gets returned.
    area.setController(_parent.getId());
    area.setId(_parent.getId());
    area.setScrolling(LyAreaBase.Scrolling.AUTO);
    
    updateTitleBar();
    
    return _component;
  }
  
  // ------------------------------------------------------------------
  // getTitleBar
  // ------------------------------------------------------------------
  @Override
protected LyTitleBar getTitleBar()
  {
    // When build() wrapped the field area with a context list, the title bar lives on that inner
    // area, so it is read from there. Otherwise the inherited lookup applies.
    if ( _subArea != null )
      return _subArea.getTitleBar();
    else
      return super.getTitleBar();
  }
  // ------------------------------------------------------------------
  // set tabs
  // ------------------------------------------------------------------
  protected void setTabs(final LyArea area)
  {
    final LyViewManager vm = getViewManager();
    // buildArea(null) matches the fields whose tab is null and for which needTab is false, so this
    // panel holds the untabbed fields.
    final LyPanel noTabPanel = buildArea(null);
    final LyPanel tabs = buildTabs();
    
    // Build no tab panel
    if ( noTabPanel != null )
    {
      // When tabs exist, the untabbed fields become an unlabelled first tab. Under
      // MULTI_FRAME_FORM, or when there are no tabs at all, they stay a plain panel added before
      // the tabs.
      if ( tabs != null && ! vm.hasProperty("MULTI_FRAME_FORM") )
      {
        // Add a tab with no label for fields without tabs
        final LyTab tab = new LyTab();
        // The suffix _tab0 differs from the _tab_N ids that buildTabs produces, so the two id
        // forms do not collide.
        tab.setId(_parent.getId() + "_tab0");
        tab.setLabel("");
        tab.setPanel(noTabPanel);
          
        ((LyTabs) tabs).insertTab(tab,0);
      }
      else
        area.addPanel(noTabPanel);
    }
    
    if ( tabs != null )
      area.addPanel(tabs);
  }
  
  // ------------------------------------------------------------------
  // set form components
  // ------------------------------------------------------------------
  protected void setFormComponents(final LyArea area)
  {
    // Each piece may be null, for example when buildToolBar returns null under MARK_NO_TOOLBAR,
    // and it is set on the area as is.
    final LyToolBar toolBar = buildToolBar();
    area.setToolBar(toolBar);
    final LyToolBar rightToolBar = buildRightToolBar();
    area.setTopRightToolBar(rightToolBar);
    final LyTitleBar titleBar = buildTitleBar();
    area.setTitleBar(titleBar);
    final LyCommands commands = buildCommands();
    area.setCommands(commands);
  }
  
  // ------------------------------------------------------------------
  // completeToolBarForContext
  // ------------------------------------------------------------------
  public void completeToolBarForContext(final LyToolBar toolBar)
  {
    // Adds previous and next navigation tools, plus a selection tool when a context component is
    // available. A null toolbar is ignored.
    if ( toolBar == null ) return;
    
    // Inverted test. When the context is shown as a side panel, no component is needed here.
    // Otherwise the context list is built so that it can hang off the selection tool.
    final LyArea contextArea = SHOW_CONTEXT_AREA ? null : buildContext();
    
    // Without a context component, navigation is offered only if LY_NAVIGATION_IN_FORMS is set and
    // the form sits under a simple table whose class is the form's class or one it inherits from,
    // with at least two objects listed.
    if ( contextArea == null )
    {
      final LyEnvironment env = _parent.getEnvironment();
      
      if ( ! env.testResource("LY_NAVIGATION_IN_FORMS") )
        return;
      
      final LyClassInfo ci = ((LyFormController) _parent).getClassInfo();
      
      // gp is the parent of the form's view controller, which must be a LySimpleTableController
      // for navigation to be offered.
      final LyController gp = ((LyFormController) _parent).getViewController().getParent();
      
      if ( ! ( gp instanceof LySimpleTableController &&
               ( ci == ((LySimpleTableController) gp).getClassInfo() ||
                  ci.inheritsFrom(((LySimpleTableController)gp).getClassInfo()) ) ) )
        return;
      
      final LyObjectList list = ((LyAreaController) gp).getContent();
      
      // With no list, or fewer than two objects, there is nothing to step through, so no tools are
      // added.
      if ( list == null || list.getSize() < 2 ) return;
    }
      
    // A separator is added only after existing tools, so the navigation tools never open with one.
    if ( toolBar.getComponentCount() > 0 )
      toolBar.addSep();
    
    final LyViewManager vm = _parent.getViewManager();
    // In right-to-left mode the arrow images are swapped, so "previous" points to the right and
    // "next" to the left.
    final boolean isRtl = vm.isRtlMode();
    
    LyTool tool = new LyTool("_previousObject", "LY_PREVIOUS");
    tool.setImage(isRtl ? "LY_RIGHT" : "LY_LEFT");
    tool.setEnabled(true);
    tool.setDialog(false);
    toolBar.addTool(tool);
    
    tool = new LyTool("_nextObject", "LY_NEXT");
    tool.setImage(isRtl ? "LY_LEFT" : "LY_RIGHT");
    tool.setEnabled(true);
    tool.setDialog(false);
    toolBar.addTool(tool);
    
    if ( contextArea != null )
    {
      // The selection tool carries the context list as its component. It is reached only when
      // SHOW_CONTEXT_AREA is off and buildContext found two or more objects.
      tool = new LyTool(LyFormController.DEMAND_SELECTION, "LY_SELECTION");
      tool.setImage("LY_ACTION_MENU");
      tool.setEnabled(true);
      tool.setDialog(false);
      tool.setComponent(contextArea);
      toolBar.addTool(tool);
    }
  }
  
  // ------------------------------------------------------------------
  // buildToolBar
  // ------------------------------------------------------------------
  @Override
protected LyToolBar buildToolBar()
  {
    // Returns null under MARK_NO_TOOLBAR or without class info. Otherwise it builds tools from the
    // form's actions, then lets completeToolBar and addExtraTools adjust the result.
    final LyFormController ctrl = (LyFormController) _parent;
    
    // Get relevant actions
    
    final LyAction action = ctrl.getAction();
    
    if ( action.hasMark(LyAction.MARK_NO_TOOLBAR) )
      return null;
    
    final LyClassInfo ci = ctrl.getClassInfo();
    if ( ci == null ) return null;
    
    final LyInfoList<LyAction> actions = getToolbarActions(ctrl,ci);
    
    LyToolBar toolBar = buildToolBar(actions);
    toolBar = completeToolBar(toolBar);
    toolBar = addExtraTools(toolBar);
    
    final LyObjectList list = ctrl.getObjectList();
    
    // Create non empty toolbar (to display context and others)
    if ( toolBar == null && ( action.getMax() < 0 || action.getMax() > 1 ) &&
        ( list == null || list.getSize() > 1 ) )
    {
      // An empty toolbar is still created when the action's max is negative or above one and the
      // list is absent or holds more than one object, so navigation and context tools have a home.
      // Example: max 1 never creates one, while max -1 with 3 objects does.
      toolBar = new LyToolBar();
      toolBar.setId("_toolBar");
      toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
      toolBar.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");
    }
    
    // Called even when toolBar is null; the method returns at once in that case.
    completeToolBarForContext(toolBar);
    
    final LyEnvironment env = _parent.getEnvironment();
    
    // When the action hides the title bar and LY_TITLEBAR_LEFT_IMAGE is set, the controller's
    // image is shown on the toolbar instead.
    if ( toolBar != null && action.hasMark(LyAction.MARK_NO_TITLEBAR) &&
         env.testResource("LY_TITLEBAR_LEFT_IMAGE") )
    {
      final String logo = ctrl.getImage();
      toolBar.setImage(logo);
    }
    
    return toolBar;
  }
  
  // ------------------------------------------------------------------
  // validateAction
  // ------------------------------------------------------------------
  @Override
protected boolean validateAction(final LyAction action)
  {
    // A form toolbar keeps an action only if all of these hold: it is not hidden, it is marked for
    // forms, its min is at most 1, its max is not 0, it is not the form's own action, and the
    // session accepts it for this controller.
    if ( action.hasMark(LyAction.MARK_HIDDEN) ) return false;
    if ( ! action.hasMark(LyAction.MARK_FORM) ) return false;
    if ( action.getMin() > 1 || action.getMax() == 0 ) return false;
    if ( action == ((LyFormController) _parent).getAction() ) return false;
    
    final LySession session = _parent.getSession();
    
    if ( ! session.validateAction(action, _parent) ) return false;
    
    return true;
  }

  // ------------------------------------------------------------------
  // addExtraTools
  // ------------------------------------------------------------------
  protected LyToolBar addExtraTools(final LyToolBar toolBar)
  {
    // Hook for subclasses to add or replace tools. The default returns the toolbar unchanged,
    // which may be null.
    return toolBar;
  }
  
  // ------------------------------------------------------------------
  // buildTool
  // ------------------------------------------------------------------
  @Override
protected LyTool buildTool(final LyAction action, boolean enable)
  {
    final LyObject object = ((LyFormController) _parent).getObject();
    
    final LyFilter filter = action.getFilter();
    // A filter that matches the current object disables the tool, while no filter leaves the
    // incoming flag as is. Example: enable true with filter.match(object) true gives false.
    enable = enable && ( filter == null || !filter.match(object) );
      
    return super.buildTool(action,enable);
  }
  
  // ------------------------------------------------------------------
  // buildContext
  // ------------------------------------------------------------------
  protected LyArea buildContext()
  {
    final LyFormController ctrl = (LyFormController) _parent;
    
    final LyAction action = ctrl.getAction();
    
    final LyObjectList list = ctrl.getObjectList();

    // Returns null when the action's max is 1, or when the object list is missing or has fewer
    // than two entries.
    if ( action.getMax() == 1 || list == null || ( list != null && list.getSize() < 2 ) ) return null;
    
    final LyArea area = new LyArea();
    LyFormField formField;
    
    final LyForm form = new LyForm("_formContext");
    
    final LyHRefs hrefs = new LyHRefs();
    
    // list is non-null after the check above, so n is simply its size.
    final int n = list == null ? 0 : list.getSize();
    
    for ( int i = 0 ; i < n; i++ )
    {
      final LyObject object = list.getObject(i);
      
      // Each object becomes a link carrying its id, its name from getName and the controller's
      // image for it.
      final LyHRef href = new LyHRef();
      href.setId(object.getId());
      href.setLabel(getName(object));
      
      href.setImage(_parent.getImage(object));
      
      // In side-panel mode each link is its own read-only form field, _formObjects0, _formObjects1
      // and so on. Otherwise all links are gathered in one LyHRefs.
      if (SHOW_CONTEXT_AREA) {
	      // add form field for each context link
	      formField = new LyFormField("_formObjects"+i);
	      formField.setFieldItem(href);
	      formField.setEditable(false);
	      form.addFormField(formField);
      } else {
    	  hrefs.addHRef(href);
      }
    }
    
    // The link list shows at most 15 rows: 20 objects give 15 rows, and 4 objects give 4. In
    // side-panel mode hrefs stays empty and is never added to the form.
    hrefs.setNRows(Math.min(15,hrefs.getHRefCount()));
    hrefs.setBorder(false);
    
    if (!SHOW_CONTEXT_AREA) {
	  // add form field for context links
	  formField = new LyFormField("_formObjects");
	  // A single field named _formObjects holds the whole link list, which becomes the selection
	  // tool's component.
	  formField.setFieldItem(hrefs);
	  formField.setEditable(false);
	  form.addFormField(formField);
    } else {
  	  // The side panel gets an inset border and automatic scrolling.
  	  area.setBorder(LyAreaBase.Border.IN);
  	  area.setScrolling(LyAreaBase.Scrolling.AUTO);
    }
    // The read-only context form is tied to the same controller id as the field forms.
    form.setController(_parent.getId());
    form.setBorder(false);
    form.setEditable(false);

    area.addPanel(form);
    
    return area;
  }
  
  // ------------------------------------------------------------------
  // buildTabs
  // ------------------------------------------------------------------
  protected LyPanel buildTabs()
  {
    // Collects tab names in order of first appearance among the displayed fields, then builds one
    // tab per name.
    final LyClassInfo ci = ((LyFormController) _parent).getClassInfo();
    final int n = ci == null ? 0 : ci.getFieldInfoCount();
    
    final Vector<String> tabList = new Vector<String>();
    final Hashtable<String, LyFieldTab> fieldtabList = new Hashtable<String,LyFieldTab>();
      
    for ( int i = 0; i < n; i++ )
    {
      final LyFieldInfo fi = ci.getFieldInfo(i);
      
      if ( ! ((LyFormController) _parent).isDisplayed(fi) ) continue;
      
      final String tabName = fi.getTab();
      
      // A tab's LyFieldTab, and so its image prefix, comes only from the first displayed field
      // carrying that tab name. Later fields with the same name neither replace it nor supply a
      // missing one.
      if ( tabName != null && ! tabList.contains(tabName) )
      {
        tabList.addElement(tabName);
        if ( fi.getFieldTab() != null )
        	fieldtabList.put(tabName, fi.getFieldTab());
      }
      else if ( tabName == null && needTab(fi) )
      {
        // A field without a tab for which needTab is true gets a tab named after the field.
        // buildArea later matches that tab by the field's name, ignoring case.
        tabList.addElement(fi.getName());
      }
    }
    
    // When no tab names are found, null tells setTabs to add only the no-tab panel.
    if ( tabList.size() == 0 )
      return null;
      
    LyTabs tabs = null;
    
    final int nt = tabList.size();
    
    for ( int t = 0; t < nt; t++  )
    {
      final String tabName = tabList.elementAt(t);
      
      // Ids follow each name's position in tabList: parent f gives f_tab_0, f_tab_1 and so on. A
      // tab skipped as empty leaves a gap in the numbering.
      final String tabId = _parent.getId() + "_tab_" + t;

      final LyFieldTab fieldTab = fieldtabList.get(tabName);
      
      // A tab with no recorded LyFieldTab gets a null image.
      final LyTab tab = buildTab(tabId, tabName, fieldTab == null ? null : fieldTab.getPrefix());
      
      // buildTab returns null for tabs with nothing displayed, and LyTabs is created lazily, so a
      // null result means every tab was empty.
      if ( tab != null )
      {
        if ( tabs == null ) tabs = new LyTabs();
        tabs.addTab(tab);
      }
    }
    final LyConstraint constraint = new LyConstraint();
    constraint.setFill(LyConstraintBase.Fill.BOTH);
    constraint.setRemainder(true);
    
    // every tab may have been empty
    if ( tabs != null )
      tabs.setConstraint(constraint);
    
    return tabs;
  }
  /**
   * Hook deciding whether a field without a tab gets a tab of its own. The default false means
   * every untabbed field lands in the no-tab panel.
   */
  protected boolean needTab(LyFieldInfo fi)
  {
	  return false;
  }
  // ------------------------------------------------------------------
  // buildTab
  // ------------------------------------------------------------------
  protected LyTab buildTab(final String tabId, final String tabName)
  {
    // Overload that builds the tab without an image.
    return buildTab(tabId, tabName, null);
  }
  // ------------------------------------------------------------------
  // buildTab
  // ------------------------------------------------------------------
  protected LyTab buildTab(final String tabId, final String tabName, 
		  				   final String tabImage)
  {
    // tab is never null after construction, so the result is null only when buildArea finds
    // nothing to display for this tab.
    final LyTab tab = new LyTab();
    final LyArea area = buildArea(tabName);
    
    if ( tab != null && area != null )
    {
      // The field area is wrapped with horizontal fill and top alignment, which anchors the fields
      // at the top of the tab.
      final LyArea topTabArea = new LyArea();
      final LyConstraint constraint = new LyConstraint();
      constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
      constraint.setVAlign(LyConstraintBase.VAlign.TOP);
      
      area.setConstraint(constraint);
      topTabArea.addPanel(area);
      
      tab.setId(tabId);
      tab.setLabel(tabName);
      // tabImage is the field tab's prefix and may be null.
      tab.setImage(tabImage);
      tab.setPanel(topTabArea);
      return tab;
    }
    else
    	return null;
  }
  
  // ------------------------------------------------------------------
  // buildArea
  // ------------------------------------------------------------------
  protected LyArea buildArea(final String tabName)
  {
    // Builds the panel for one tab. null selects fields without a tab, and NO_TAB_MODE selects all
    // fields. Any other name selects fields whose tab is that same string instance, or needTab
    // fields whose name equals it ignoring case. Returns null when no visible form results.
    final LyFormController ctrl = (LyFormController) _parent;
    final LyClassInfo ci = ctrl.getClassInfo();
    
    final LyEnvironment env = _parent.getEnvironment();
    
    // Missing class info is only logged; n then becomes 0 and the method returns null.
    if ( ci == null )
    {
      env.logWarning(
        "LyFormBuilder : no classInfo was specified to build the form. " +
        "Please check action parameters : " + ctrl.getAction());
    }
    
    final int n = ci == null ? 0 : ci.getFieldInfoCount();
    
    final Vector<String> groupList = new Vector<String>();
    // A distinct String instance marking ungrouped fields. The == tests below tell it apart from
    // group names by identity.
    final String NULL_GROUP = new String();
    
    LyArea area = null;
    
    // With LY_GROUP_FIELDS_WITH_NO_GROUP set, all ungrouped fields of the tab share one form.
    // Without it, each run of consecutive ungrouped fields gets its own form.
    final boolean assemble = env.testResource("LY_GROUP_FIELDS_WITH_NO_GROUP");
    
    for ( int i = 0; i < n; i++ )
    {
      final LyFieldInfo fi = ci.getFieldInfo(i);
      
      boolean needTab = needTab(fi);
      
      // Tab filter shared with buildForm. needTab fields are excluded when tabName is null, and
      // tab names are compared with ==, so the caller's name must be the same instance the field
      // info returns.
      if ( !( ( tabName != null || ! needTab ) &&
    		  ( tabName == NO_TAB_MODE || 
    		    fi.getTab() == tabName ||
    		    (needTab && (needTab && fi.getName().equalsIgnoreCase(tabName))) ) ) )
        continue;
      
      if ( ! ctrl.isDisplayed(fi) ) continue;
      
      String group = fi.getGroup();
      
      if ( group == null ) group = NULL_GROUP;
      
      // A group is built once, at its first displayed field. Later fields of that group are
      // skipped because buildForm already gathered them.
      if ( ! groupList.contains(group) )
      {
        LyForm form;
        
        if ( group == NULL_GROUP )
        {
          // Without assembling, the form starts at field i and stops at the first displayed field
          // of another group, so it holds only this run.
          if ( ! assemble )
            form = buildForm(tabName,null,i,false);
          else
            form = buildForm(tabName,null);
        }
        else
        {
          form = buildForm(tabName, group);
        }
        // A null form leaves the group unrecorded, so the group's next field tries again.
        if ( form == null ) continue;
        
        // Dont' add group if nothing is displayed inside 
        int nf = form.getFormFieldCount();
        // A form counts only if at least one of its fields is not hidden. Otherwise it is dropped
        // and, since the group stays unrecorded, it is rebuilt at that group's next field.
        boolean visible = false;
        for ( int f = 0; f < nf && ! visible; f++ )
          visible = ! form.getFormField(f).isHidden();
        
        if ( ! visible ) continue;
        
        // The outer area is created lazily, so a tab with no visible form returns null.
        if ( area == null )
        {
          LyConstraint constraint;
          
          constraint = new LyConstraint();
          constraint.setFill(LyConstraintBase.Fill.BOTH);
          constraint.setRemainder(true);
          
          area = new LyArea();
          area.setScrolling(LyAreaBase.Scrolling.AUTO);
          area.setConstraint(constraint);
        }
        
        // Ungrouped forms are added directly and stretched horizontally over the remainder of the
        // row.
        if ( group == NULL_GROUP )
        {
          area.addPanel(form);
          
          final LyConstraint constraint = new LyConstraint();  
          constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
          constraint.setRemainder(true);
          
          form.setConstraint(constraint);
        }
        else
        {
          // Named groups are wrapped in a bordered, labelled sub-area. Its settings come from the
          // LyFieldGroup of the field that first introduced the group.
          final LyFieldGroup fieldGroup = fi.getFieldGroup();
          final LyFieldGroup.State state = fieldGroup.getState();
          // FIXED groups cannot be closed and are always open. Any other state is closable and
          // starts open only when OPENED.
          final boolean closable = state != LyFieldGroup.State.FIXED;
          final LyArea subArea = new LyArea();
          // The sub-area id is built from the group object's hashCode.
          subArea.setId("group_" + fieldGroup.hashCode());
          subArea.setBorder(LyAreaBase.Border.IN);
          subArea.setLabel(group);
          subArea.addPanel(form);
          subArea.setClosable(closable);
          subArea.setOpen(state == LyFieldGroup.State.OPENED || 
        		  !closable && state == LyFieldGroup.State.FIXED);
          // An explicit group constraint is copied field by field, with its enums converted by the
          // static mappers. Otherwise the sub-area fills both ways over the remainder.
          if (fieldGroup.getConstraint() != null)
          {
              final LyFieldConstraint groupConstraint = fieldGroup.getConstraint();
              final LyConstraint constraint = new LyConstraint();
              constraint.setRowSpan(groupConstraint.getRowSpan());
              constraint.setColSpan(groupConstraint.getColSpan());
              constraint.setRemainder(groupConstraint.isRemainder());
              constraint.setFill(getFill(groupConstraint.getFill()));
              constraint.setHAlign(getHAlign(groupConstraint.getHAlign()));
              constraint.setVAlign(getVAlign(groupConstraint.getVAlign()));      
              subArea.setConstraint(constraint);
          }
          else 
          {
            final LyConstraint constraint = new LyConstraint();
            constraint.setRemainder(true);
            constraint.setFill(LyConstraintBase.Fill.BOTH);
            subArea.setConstraint(constraint);
          }
          area.addPanel(subArea);
        }
        // Recording the group stops it from being built again for this tab.
        groupList.addElement(group);
      }
      // When not assembling, leaving an ungrouped run drops the sentinel, so the next ungrouped
      // field opens a new form. Example: fields a and b ungrouped, c in group G, d ungrouped give
      // the forms [a,b], G and [d].
      if ( ! assemble && group != NULL_GROUP  && groupList.contains(NULL_GROUP) )
      {
        groupList.removeElement(NULL_GROUP);
      }
    }
    // The final constraint is set again to fill both ways over the remainder.
    if ( area != null )
    {
      final LyConstraint constraint = new LyConstraint();
      constraint.setFill(LyConstraintBase.Fill.BOTH);
      constraint.setRemainder(true);
      area.setConstraint(constraint);
    }
    return area;
  }
  
  // ------------------------------------------------------------------
  // buildForm
  // ------------------------------------------------------------------
  protected LyForm buildForm ( final String tabName, final String group )
  {
    // Assembling overload. It scans from the first field and collects every matching field of the
    // group, wherever that field sits.
    return buildForm(tabName,group,0,true);
  }
  // ------------------------------------------------------------------
  // buildForm
  // ------------------------------------------------------------------
  protected LyForm buildForm ( final String tabName, 
								  final String group,
								  final int startIndex,
								  final boolean assemble )
  {
    final LyClassInfo ci = ((LyFormController) _parent).getClassInfo();
    LyForm form = null;
    
    final int n = ci == null ? 0 : ci.getFieldInfoCount();
    
    final LyFormController ctrl = (LyFormController) _parent;

    // Fields are editable unless the controller is a consult controller that is not also a set
    // controller.
    boolean editable = ! ( ctrl instanceof LyConsultController ) || 
    					 ctrl instanceof LySetController;
    
    // The tab and display filters match buildArea's, so both methods walk the same set of fields.
    for ( int i = startIndex; i < n; i++ )
    {
      final LyFieldInfo fi = ci.getFieldInfo(i);
      
      final boolean needTab = needTab(fi);

      if ( ! ( ( tabName != null || ! needTab ) && 
		  	   ( tabName == NO_TAB_MODE ||
		  	     fi.getTab() == tabName ||
		  	     (needTab && (needTab && fi.getName().equalsIgnoreCase(tabName))) ) ) )
        continue;
      
      if ( ! ctrl.isDisplayed(fi) ) continue;

      // Groups are compared with ==, with null meaning ungrouped. In non-assembling mode the first
      // field of another group ends the scan once a form exists; before that, such fields are just
      // skipped.
      if ( fi.getGroup() != group ) 
      {
        if ( form != null && ! assemble ) 
        	return form;
        
        continue;
      }
      
      final LyFieldController fieldController = ctrl.getFieldController(fi);
      
      // Fields without a controller contribute nothing and do not start a form.
      if ( fieldController == null ) continue;
      
      final LyFormField formField = fieldController.getFormField();
      
      // The form is created at the first field that has a controller, even if its form field is
      // null, so it may end up empty. buildArea drops forms that have no visible field.
      if ( form == null )
      {
        // The id joins parent id, tab and group with :: and turns spaces into underscores.
        // Example: f, Main Info and Address give f::Main_Info::Address.
        String formId = _parent.getId();
        
        if ( tabName != null )
          formId += "::" + tabName;
        
        if ( group != null )
          formId += "::" + group;
        
       formId = LyString.replace(formId, " ", "_");
        
        form = new LyForm(formId);
        form.setController(_parent.getId());
        form.setBorder(false);
        form.setEditable(editable);
        
        final LyConstraint constraint = new LyConstraint();
        constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
        constraint.setRemainder(true);
        
        form.setConstraint(constraint);
      }
      if ( formField != null )
        form.addFormField(formField);
    }
    
    // Null when no field matched.
    return form;
  }

  // ------------------------------------------------------------------
  // buildFormField
  // ------------------------------------------------------------------
  public LyFormField buildFormField( final LyFieldInfo fieldInfo,
		  							  final boolean editable )
  {
    // Delegates to the builder of the field's controller. This method, and every method below that
    // builds a field item or field toolbar, needs that field to have a controller whose builder is
    // a LyFormFieldBuilder.
    final LyFormFieldBuilder builder = getFormFieldBuilder(fieldInfo);
    return builder.buildFormField(editable);
  }
  public LyConstraint getCaptionConstraint( final LyFieldInfo fieldInfo,
		  							 final LyFormField formField)
  {
    // The caption layout is decided by the field's own builder for the given form field.
    final LyFormFieldBuilder builder = getFormFieldBuilder(fieldInfo);
    return builder.getCaptionConstraint(formField);
  }
  public LyConstraint getFieldConstraint( final LyFieldInfo fieldInfo,
		  							 final LyFormField formField)
  {
    // The layout of the field part is likewise decided by the field's builder.
    final LyFormFieldBuilder builder = getFormFieldBuilder(fieldInfo);
    return builder.getFieldConstraint(formField);
  }

  // ------------------------------------------------------------------
  /**
   * buildFieldItem
   *
   * @return LyFieldItem
   */
  public LyFieldItem buildFieldItem(final LyFieldInfo fieldInfo)
  {
    return buildFieldItem(fieldInfo, null);
  }

  // ------------------------------------------------------------------
  // buildFieldItem
  // ------------------------------------------------------------------
  public LyFieldItem buildFieldItem(final LyFieldInfo fieldInfo, final Object value)
  {
    // The item is built by the field's builder from its own state.
    final LyFormFieldBuilder builder = getFormFieldBuilder(fieldInfo);
    return builder.buildFieldItem();
  }
  
  // ------------------------------------------------------------------
  // buildText
  // ------------------------------------------------------------------
  public LyFieldItem buildText(final LyTextFieldInfo fieldInfo, final Object value)
  {
    final LyFormController form = (LyFormController) _parent;
    // Same lookup as getFormFieldBuilder, written inline. The builder produces the text item, and
    // the sibling methods below follow the same pattern for dates, numbers, relations, choices,
    // files, arrays and structs.
    final LyFormFieldBuilder builder = (LyFormFieldBuilder)form.getFieldController(fieldInfo).getBuilder();
	return builder.buildText();
  }
  
  // ------------------------------------------------------------------
  // buildDate
  // ------------------------------------------------------------------
  public LyFieldItem buildDate(final LyDateFieldInfo fieldInfo, final Object value)
  {
    final LyFormController form = (LyFormController) _parent;
    final LyFormFieldBuilder builder = (LyFormFieldBuilder)form.getFieldController(fieldInfo).getBuilder();
    return builder.buildDate();
  }
  
  // ------------------------------------------------------------------
  // buildNumber
  // ------------------------------------------------------------------
  public LyFieldItem buildNumber(final LyNumberFieldInfo fieldInfo, final Object value)
  {
    final LyFormController form = (LyFormController) _parent;
    final LyFormFieldBuilder builder = (LyFormFieldBuilder)form.getFieldController(fieldInfo).getBuilder();
    return builder.buildNumber();
  }
  
  // ------------------------------------------------------------------
  // buildRelation
  // ------------------------------------------------------------------
  public LyFieldItem buildRelation(final LyRelationFieldInfo fieldInfo, final Object value)
  {
    final LyFormController form = (LyFormController) _parent;
    final LyFormFieldBuilder builder = (LyFormFieldBuilder)form.getFieldController(fieldInfo).getBuilder();
    return builder.buildRelation();
  }

  // ------------------------------------------------------------------
  // buildChoice
  // ------------------------------------------------------------------
  public LyFieldItem buildChoice(final LyChoiceFieldInfo fieldInfo, final Object value)
  {
    final LyFormController form = (LyFormController) _parent;
    final LyFormFieldBuilder builder = (LyFormFieldBuilder)form.getFieldController(fieldInfo).getBuilder();
    return builder.buildChoice();
  }
  
  // ------------------------------------------------------------------
  // buildFile
  // ------------------------------------------------------------------
  public LyFieldItem buildFile(final LyFileFieldInfo fieldInfo, final Object value)
  {
    final LyFormController form = (LyFormController) _parent;
    final LyFormFieldBuilder builder = (LyFormFieldBuilder)form.getFieldController(fieldInfo).getBuilder();
    return builder.buildFile();
  } 
  
  // ------------------------------------------------------------------
  // buildArray
  // ------------------------------------------------------------------
  public LyFieldItem buildArray(final LyArrayFieldInfo fieldInfo, final Object value)
  {
    final LyFormController form = (LyFormController) _parent;
    final LyFormFieldBuilder builder = (LyFormFieldBuilder)form.getFieldController(fieldInfo).getBuilder();
    return builder.buildArray();
  }

  // ------------------------------------------------------------------
  // buildStruct
  // ------------------------------------------------------------------
  public LyFieldItem buildStruct(final LyStructFieldInfo fieldInfo, final Object value)
  {
    final LyFormController form = (LyFormController) _parent;
    final LyFormFieldBuilder builder = (LyFormFieldBuilder)form.getFieldController(fieldInfo).getBuilder();
    return builder.buildStruct();
  }
  // ------------------------------------------------------------------
  // buildValue
  // ------------------------------------------------------------------
  public LyFieldItem buildValueLabel(final LyFieldInfo fieldInfo, final Object value)
  {
    // The read-only value label also comes from the field's builder.
    final LyFormFieldBuilder builder = getFormFieldBuilder(fieldInfo);
    return builder.buildValueLabel();
  }

  // ------------------------------------------------------------------
  // buildCommands
  // ------------------------------------------------------------------
  abstract protected LyCommands buildCommands();
  
  //=========================
  //buildToolBar
  //=========================
  public LyToolBar buildToolBar(final LyFieldInfo fieldInfo)
  {
    // Field-level toolbar, separate from the form toolbar built by buildToolBar().
    final LyFormFieldBuilder builder = getFormFieldBuilder(fieldInfo);
    return builder.buildToolBar();
  }
  public LyToolBar buildToolBar(final LyFieldInfo fieldInfo, final LyInfoDataList<LyAction, LyClassInfo> actions)
  {
    final LyFormFieldBuilder builder = getFormFieldBuilder(fieldInfo);
    // Passes the given actions to the field builder rather than letting it choose them.
    return builder.buildToolBar(actions);
  }
  // ------------------------------------------------------------------
  // ignoreRelationClassField()
  // ------------------------------------------------------------------
  boolean ignoreRelationClassField() { return false; }
  
  // ------------------------------------------------------------------
  // getFormFieldBuilder
  // ------------------------------------------------------------------
  protected LyFormFieldBuilder getFormFieldBuilder(final LyFieldInfo fieldInfo)
  {
    final LyFormController form = (LyFormController) _parent;
    // Throws NullPointerException if the field has no controller, and ClassCastException if its
    // builder is not a LyFormFieldBuilder.
    final LyFormFieldBuilder builder = (LyFormFieldBuilder)form.getFieldController(fieldInfo).getBuilder();
    return builder;
  }
}
