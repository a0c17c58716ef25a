/*
 * Builds the view for a simple table controller: an area holding one table whose headers and
 * footers come from the controller's fields, and a toolbar built from the actions of the
 * controller's class and its subclasses. build() wraps buildTable() in an area, and buildTable()
 * calls buildHeaders(). buildHeaders() makes either display-list placeholder columns or one header
 * per field, with optional group headers. On the toolbar side, getMenuActions() collects (action,
 * class) pairs and buildToolBar(LyClassInfo) merges matching pairs into drop-down sub toolbars and
 * group toolbars. The _table field is shared: the rebuild methods free and replace the table or
 * its parts, and _parent must be a LySimpleTableController that also satisfies the casts used
 * here.
 */
package leon.control.builder;

import java.util.Hashtable;

import leon.app.behaviorinterface.LyTableBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyGetActionInterface;
import leon.control.LySimpleTableController;
import leon.control.form.LyArrayFieldSetController;
import leon.control.form.LyCompositionArrayFieldSetController;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyGetClassInfoInterface;
import leon.info.LyInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFooter;
import leon.view.LyFooters;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyTable;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

public abstract class LySimpleTableBuilder extends LyPanelBuilder
{
   public static final String __VERSION = "$Id: LySimpleTableBuilder.java 36542 2012-08-21 15:24:36Z devuser $";

   /**
    * Last table built by buildTable(); read by getTable() and the rebuild methods, which do
    * nothing for headers and footers while it is still null.
    */
   protected LyTable _table;

   public LySimpleTableBuilder(LyController parent)
   {
      super(parent);
   }

   public LyComponent build()
   {
      LyArea area = new LyArea();
      area.setId(_parent.getId());
      area.setController(_parent.getId());
      area.setScrolling(LyAreaBase.Scrolling.AUTO);
      // With the w4 skin under a view manager that has the WEB_MANAGER property, the area also
      // gets an inset border.
      if ("w4".equals(_parent.getEnvironment().getSkin()) && getViewManager().hasProperty("WEB_MANAGER"))
      {
         LyConstraint constraint = new LyConstraint();
         constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
         area.setConstraint(constraint);
         area.setBorder(LyAreaBase.Border.IN);
      }
   
      _table = buildTable();
      area.addPanel(_table);
      // One constraint instance with BOTH fill is given to the area and to the table, so the table
      // stretches in both directions inside the area.
      LyConstraint constraint = new LyConstraint();
      constraint.setFill(LyConstraintBase.Fill.BOTH);
      area.setConstraint(constraint);
      _table.setConstraint(constraint);
   
      _component = area;
      return area;
   }

   /**
    * Returns null when the current action carries MARK_NO_TOOLBAR. Otherwise it builds from the
    * parent's class info and passes the result through completeToolBar().
    */
   protected LyToolBar buildToolBar()
   {
      LyAction action = ((LyGetActionInterface)_parent).getAction();
      if (action.hasMark(LyAction.MARK_NO_TOOLBAR))
         return null;
   
      LyClassInfo classInfo = ((LyGetClassInfoInterface)_parent).getClassInfo();
      LyToolBar toolBar = buildToolBar(classInfo);
      return completeToolBar(toolBar);
   }

   /**
    * Toolbar actions are menu actions with checkTool set to true, which is forwarded to
    * validateAction() for each candidate.
    */
   protected LyInfoDataList<LyAction, LyClassInfo> getToolbarActions(LyAreaController controller, LyInfo info)
   {
      return getMenuActions(controller, info, true);
   }

   /**
    * Handles only class infos; a null or non-class info falls back to the superclass
    * getToolbarActions(), whatever checkTool is. The result pairs each kept action with the class
    * it was read from, so one action can appear several times with different classes.
    */
   protected LyInfoDataList<LyAction, LyClassInfo> getMenuActions(LyAreaController controller, LyInfo info, boolean checkTool)
   {
      if ((info != null) && (info instanceof LyClassInfo))
      {
         LyClassInfo classInfo = (LyClassInfo) info;
   
         LyInfoList<LyClassInfo> subClasses = null;
   
         LyEnvironment environment = _parent.getEnvironment();
         LySimpleTableController tableController = (LySimpleTableController) _parent;
         LyController parent = tableController.getParent();
         LyFieldInfo fieldInfo = null;
         // When the table sits inside a composition or array field set, that field decides which
         // classes feed the action list.
         if (parent != null && parent instanceof LyCompositionArrayFieldSetController)
            fieldInfo = ((LyCompositionArrayFieldSetController)parent).getFieldInfo();
         else if (parent != null && parent instanceof LyArrayFieldSetController)
            fieldInfo = ((LyArrayFieldSetController)parent).getFieldInfo();
   
         // if field comes from fieldTag (predefForm) use its classes
         if (fieldInfo != null && fieldInfo instanceof LyStructFieldInfo && ((LyStructFieldInfo)fieldInfo).fromFieldTag())
         {
            // In this branch the table's own class is not added; only the struct field's class
            // infos are used.
            LyStructFieldInfo struct = (LyStructFieldInfo)fieldInfo;
            LyInfoList<LyClassInfo> classes = struct.getClassInfos();
            subClasses = new LyInfoList<LyClassInfo>(classes);
         }
         else
         {
            // Subclasses are fetched with true and reordered by getInfosByName(environment). The
            // class itself is then inserted at position 0, so its actions come first: class A with
            // subclasses B and C gives [A, B, C].
            subClasses = classInfo.getSubClasses(true);
            if (subClasses == null)
            {
               subClasses = new LyInfoList<LyClassInfo>();
            }
            else
            {
               subClasses = subClasses.getInfosByName(environment);
            }
            subClasses.addInfo(classInfo, 0);
         }
         int ns = subClasses.getSize();
   
         LyInfoDataList<LyAction, LyClassInfo> actionsList = new LyInfoDataList<LyAction, LyClassInfo>(true);
   
         // Recomputed for each class. For an abstract class only abstract actions are kept, while
         // a concrete class keeps every action that validateAction() accepts. Example: abstract A
         // with a plain "create" and an abstract "search" contributes only (search, A).
         boolean onlyAbstract = false;
         for (int i = 0; i < ns; i++)
         {
            LyClassInfo subClass = subClasses.getInfo(i);
            if (subClass.isAbstract())
            {
               onlyAbstract = true;
            }
            else
            {
               onlyAbstract = false;
            }
            LyInfoList<LyAction> list = subClass.getActions();
            int na = list.getSize();
   
            for (int j = 0; j < na; j++)
            {
               LyAction action = list.getInfo(j);
               if ((! onlyAbstract || action.isAbstract()) && validateAction(action, checkTool))
               {
                  actionsList.addInfo(action, subClass);
               }
            }
         }
         return actionsList;
      }
      else
      {
         return super.getToolbarActions(controller, info);
      }
   }

   /**
    * Scans the (action, class) list in order and merges each entry with later matching entries.
    * Matches are removed as they are found, so each action yields one tool: a drop-down when some
    * matches are accepted, a class-less tool when all are rejected, otherwise a tool bound to its
    * own class. Returns an empty "_toolBar" when the list is null.
    */
   protected LyToolBar buildToolBar(LyClassInfo classInfo)
   {
      LyInfoDataList<LyAction, LyClassInfo> actionsList = getToolbarActions((LyAreaController)_parent, classInfo);
      LyToolBar toolBar = new LyToolBar();
      toolBar.setId("_toolBar");
      if (actionsList == null)
         return toolBar;
   
      LyEnvironment environment = _parent.getEnvironment();
   
      // One toolbar per group name, created on first use and appended to the main toolbar then, so
      // group toolbars follow the order of their first action.
      Hashtable<String, LyToolBar> groupToolsBars = new Hashtable<String, LyToolBar>();
   
      // Used only at the end to decide whether a single tool's label gets a class suffix.
      LyInfoList<LyClassInfo> subClasses = classInfo.getSubClasses();
   
      toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
      toolBar.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");
      // The size is read again on each pass because the inner loop removes entries.
      for (int i = 0; i < actionsList.getSize(); i++)
      {
         LyAction action = actionsList.getInfo(i);
         LyClassInfo classInfo3 = actionsList.getData(i);
   
         int min = action.getMin();
         LyToolBar subToolBar = null;
         boolean multiple = false;
         for (int j = i + 1; j < actionsList.getSize(); j++)
         {
            LyAction action2 = actionsList.getInfo(j);
   
            // Groups agree when both are null or both hold equal strings.
            boolean testGroups = false;
            if ((action.getGroup() != null) && (action2.getGroup() != null))
            {
               if (action.getGroup().equals(action2.getGroup()))
                  testGroups = true;
            }
            else if ((action.getGroup() == null) && (action2.getGroup() == null))
            {
               testGroups = true;
            }
            else
               testGroups = false;
   
            // The same action instance always matches, for example (print, A) and (print, B) when
            // B inherits print. Distinct actions match only when they share a root, a min and an
            // image, have agreeing groups, and the LY_GROUP_ACTIONS_BY_IMAGE resource is set.
            if (action==action2 || (action.getRoot() == action2.getRoot() && min == action2.getMin()
               && _parent.getImage(action).equals(_parent.getImage(action2)) && environment.testResource("LY_GROUP_ACTIONS_BY_IMAGE") && testGroups)
               )
            {
               LyClassInfo classInfo2 = actionsList.getData(j);
               // A match is put in the drop-down only when it is bound to the table's class or min
               // is 0, the first action lacks MARK_NO_CONTEXT, and acceptSubAction() agrees. A
               // rejected match is still removed below, so it gets no tool of its own.
               if ((classInfo2 == classInfo || min == 0) && !action.hasMark(LyAction.MARK_NO_CONTEXT) && acceptSubAction(action, classInfo3, action2, classInfo2))
               {
                  if (subToolBar == null)
                  {
                     // The sub toolbar is created at the first accepted match, and its first tool
                     // is the outer action for its own class. Fill is vertical when
                     // LY_WRITE_TOOL_LABEL is set.
                     subToolBar = new LyToolBar();
                     subToolBar.setController(_parent.getId());
                     if (environment.testResource("LY_WRITE_TOOL_LABEL"))
                        subToolBar.setFill(LyToolBarBase.Fill.VERTICAL);
                     else
                        subToolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
   
                     subToolBar.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");
                     LyTool tool = buildTool(action, true, classInfo3.getId(), null);
                     // For a subclass, the class alias is appended to the label only when both
                     // aliases are equal, for example "New" and class "Invoice" give "New :
                     // Invoice". The tooltip is handled the same way by name, and the class image
                     // replaces the action image when one exists.
                     if (classInfo3 != classInfo)
                     {
                        if (action.getAlias().equals(action2.getAlias()))
                           tool.setLabel(action.getAlias() + " : " + classInfo3.getAlias());
                        if (action.getName().equals(action2.getName()))
                           tool.setTooltip(action.getName() + " : " + classInfo3.getName());
                        String image = _parent.getImage(classInfo3);
                        if (image != null)
                           tool.setImage(image);
                     }
                     subToolBar.addTool(tool);
                  }
   
                  // Each accepted match is bound to its own class id, so choosing it runs the
                  // action for that class.
                  LyTool tool = buildTool(action2, true, classInfo2.getId(), null);
                  if (classInfo2 != classInfo)
                  {
                     if (action.getAlias().equals(action2.getAlias()))
                        tool.setLabel(action2.getAlias() + " : " + classInfo2.getAlias());
                     if (action.getName().equals(action2.getName()))
                        tool.setTooltip(action2.getName() + " : " + classInfo2.getName());
                     String image = _parent.getImage(classInfo2);
                     if (image != null)
                        tool.setImage(image);
                  }
                  subToolBar.addTool(tool);
               }
               // Removing shifts later entries left, so j is stepped back to test the entry now at
               // j: with [a, b, c], i=0 and b matched at j=1, c moves to index 1 and is tested
               // next.
               actionsList.removeInfo(action2, classInfo2);
               multiple = true;
               j--;
            }
         }
         LyTool tool;
         if (subToolBar != null)
         {
            // A drop-down tool's id is DEMAND_SUB_TOOL_ACTION, "::", then the template id and
            // image joined with no separator; its component is an area holding the sub toolbar.
            StringBuffer toolId = new StringBuffer();
   
            // the sub tool id is built from the template action when there is one
            LyAction template = (LyAction) action.getTemplate();
            if (template == null)
               template = action;
            toolId.append(LySimpleTableController.DEMAND_SUB_TOOL_ACTION);
            toolId.append("::");
            toolId.append(template.getId());
            toolId.append(_parent.getImage(template));
            tool = new LyTool(toolId.toString(), template.getAlias());
            tool.setTooltip(template.getName());
            tool.setImage(_parent.getImage(template));
            tool.setEnabled(true);
            // Whether the drop-down opens as a dialog follows the template's MARK_DIALOG.
            tool.setDialog(template.hasMark(LyAction.MARK_DIALOG));
   
            LyArea area = new LyArea();
            area.setToolBar(subToolBar);
            tool.setComponent(area);
         }
         else if (multiple)
         {
            // Every match was rejected, so the tool carries no class id.
            tool = buildTool(action, true, null, null);
         }
         else
         {
            tool = buildTool(action, true, classInfo3.getId(), null);
            // The class alias suffix is added only when the action comes from another class and
            // the table's class has more than one subclass.
            if ((classInfo3 != classInfo) && (subClasses.getSize() > 1))
               tool.setLabel(action.getAlias() + " : " + classInfo3.getAlias());
         }
   
         // Ungrouped tools go straight into the main toolbar; grouped ones go into their group's
         // toolbar.
         String group = action.getGroup();
         if (group == null)
         {
            toolBar.addTool(tool);
         }
         else
         {
            subToolBar = groupToolsBars.get(group);
            if (subToolBar == null)
            {
               subToolBar = buildToolBar(group);
               groupToolsBars.put(group, subToolBar);
               toolBar.addToolBar(subToolBar);
            }
            subToolBar.addTool(tool);
         }
      }
      return toolBar;
   }

   /**
    * Accepte des sous actions complémentaires (par défaut toutes).
    * 
    * @param action1 première Action
    * @param classInfo1 première Classe de l'action
    * @param action2 deuxième Action
    * @param classInfo2 deuxième Classe de l'action
    * @return vrai si les sous actions sont compatible
    */
   protected boolean acceptSubAction(LyAction action1, LyClassInfo classInfo1, LyAction action2, LyClassInfo classInfo2)
   {
      // The default accepts every pair. Overrides can return false to keep a pair out of a
      // drop-down; such a pair is still dropped from the toolbar.
      return true;
   }

   /**
    * Group toolbar ids join "_toolBar", the group, "_" and the parent id: group "Edit" under
    * parent "orders" gives "_toolBarEdit_orders". The toolbar is labelled with the group and drawn
    * with a border.
    */
   protected LyToolBar buildToolBar(String group)
   {
      LyToolBar toolBar = new LyToolBar();
      toolBar.setId(new StringBuilder("_toolBar").append(group).append("_").append(_parent.getId()).toString());
      toolBar.setLabel(group);
   
      toolBar.setStyle(LyToolBarBase.Style.BORDER);
      toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
   
      return toolBar;
   }

   /**
    * Builds a new table and stores it in _table before returning it; footers are not built here
    * and are set only by rebuildFooters().
    */
   protected LyTable buildTable()
   {
      _table = new LyTable((new StringBuilder().append(_parent.getId())).append("_table").toString());
      LyEnvironment environment = _parent.getEnvironment();
   
      // A missing LY_SELECTION_MODE leaves the table's default mode. An unknown value is logged as
      // a warning and also leaves the default.
      String selectionMode = environment.getResource("LY_SELECTION_MODE");
      if (selectionMode != null)
      {
         if (selectionMode.equals("MULTIPLE"))
            _table.setSelectionMode(LyTable.SelectionMode.MULTIPLE);
         else if (selectionMode.equals("SINGLE"))
            _table.setSelectionMode(LyTable.SelectionMode.SINGLE);
         else if (selectionMode.equals("NONE"))
            _table.setSelectionMode(LyTable.SelectionMode.NONE);
         else
            environment.logWarning(new StringBuilder("Unexpected value for property LY_SELECTION_MODE : ").append(selectionMode).append(" expected MULTIPLE, SINGLE or NONE.").toString());
      }
   
      // The table is marked as a context table when its controller has a context client.
      _table.setIsContext(((LyAreaController)_parent).getContextClient() != null);
   
      _table.setController(_parent.getId());
      _table.setHeaders(buildHeaders());
   
      _table.setHLines(true);
      _table.setVLines(true);
   
      LyConstraint constraint = new LyConstraint();
      constraint.setFill(LyConstraintBase.Fill.BOTH);
      _table.setConstraint(constraint);
   
      return _table;
   }

   /**
    * Returns null for a null argument. The old table's parent must be a LyArea; the old table is
    * removed from it and freed. A different current _table is freed too before a new table takes
    * its place in the same area.
    */
   public LyTable rebuildTable(LyTable oldTable)
   {
      if (oldTable == null)
         return null;
   
      LyArea area = (LyArea)oldTable.getParent();
      area.removePanel(oldTable);
      oldTable.free();
      if(_table != null && (_table != oldTable)){
          _table.free();
      }
      _table = buildTable();
      area.addPanel(_table);
   
      return _table;
   }

   /**
    * Frees the current headers before building and installing new ones; returns null while no
    * table exists.
    */
   public LyHeaders rebuildHeaders()
   {
      LyHeaders headers = null;
      if (_table != null)
      {
         LyHeaders oldHeaders = _table.getHeaders();
         if (oldHeaders != null)
            oldHeaders.free();
         headers = buildHeaders();
         _table.setHeaders(headers);
      }
      return headers;
   }

   /**
    * Works like rebuildHeaders(); buildFooters() may return null, in which case the table ends up
    * with no footers.
    */
   public LyFooters rebuildFooters()
   {
      LyFooters footers = null;
      if (_table != null)
      {
         LyFooters oldFooters = _table.getFooters();
         if (oldFooters != null)
            oldFooters.free();
         footers = buildFooters();
         _table.setFooters(footers);
      }
      return footers;
   }

   public LyTable getTable()
   {
      return _table;
   }

   /**
    * In display-list mode, columns are unlabelled non-sortable placeholders. A status column takes
    * the first slot as a hidden "LY_STATUS_SORT" header. Complex fields reduce the count and make
    * the placeholders visible. Example: 5 columns, a status column and 2 complex fields give
    * nbCols 3, so the status header plus 2 visible placeholders.
    */
   protected LyHeaders buildHeaders()
   {
      LySimpleTableController tableController = (LySimpleTableController) _parent;
      LyHeaders headers = new LyHeaders();
   
      if (tableController.isDisplayList())
      {
         LyInfoList<LyFieldInfo> complexFields = tableController.getComplexFields();
   
         int nbCols = tableController.getColsNumberListDisplay();
   
         int i = 0;
   
         if (tableController.isStatusColumn(tableController.getStatusFieldInfos()))
         {
             LyHeader header = new LyHeader();
             header.setLabel("LY_STATUS_SORT");
             header.setHidden(true);
             headers.addHeader(header);
             i=1;
         }
   
         boolean hidden = true;
   
         int complexSize = complexFields.getSize();
         if (complexSize > 0)
         {
            hidden = false;
            nbCols = nbCols - complexSize;
         }
   
         for (; i < nbCols; i++)
         {
            LyHeader header = new LyHeader();
            header.setLabel("");
            header.setHidden(hidden);
            header.setSortable(false);
   
            headers.addHeader(header);
         }
         return headers;
      }
   
      // Otherwise the optional status header comes first, then one header per field, so header
      // positions line up with buildFooters().
      LyInfoList<LyFieldInfo> fields = tableController.getFields();
   
      int n = (fields == null) ? 0 : fields.getSize();
   
      LyHeader header = buildStatusHeader();
      if (header != null)
         headers.addHeader(header);
      
      // Consecutive fields with the same group share one group header, but only when the action
      // parameter _showGroupsInHeaders is "true" in any case. A field with no group, or with
      // another group, ends the run: a(g1), b(g1), c, d(g1) gives g1[a, b], c, g1[d].
      LyHeaders lastSubHeaderForGroups = null;
      for (int i = 0; i < n; i++)
      {
         LyFieldInfo fieldInfo = fields.getInfo(i);
         if (fieldInfo.getGroup()!=null && "true".equalsIgnoreCase((String)tableController.getAction().getParameter("_showGroupsInHeaders", true)))
         {
            if (lastSubHeaderForGroups!=null && !fieldInfo.getGroup().equals(lastSubHeaderForGroups.getLabel()))
               lastSubHeaderForGroups = null;
            
            if (lastSubHeaderForGroups==null)
            {
               lastSubHeaderForGroups = new LyHeaders();
               String label = fieldInfo.getGroup();
               // The group header's id comes from the first field of the run.
               lastSubHeaderForGroups.setId(new StringBuilder("headers::").append(fieldInfo.getId()).toString());
               lastSubHeaderForGroups.setLabel(label);
               lastSubHeaderForGroups.setAlign(LyHeader.Align.CENTER);
               headers.addHeaders(lastSubHeaderForGroups);
            }

            header = buildHeader(fieldInfo);
            lastSubHeaderForGroups.addHeader(header);
         }
         else
         {
            lastSubHeaderForGroups = null;
            
            header = buildHeader(fieldInfo);
            headers.addHeader(header);
         }
      }
      return headers;
   }

   /**
    * L'attente du comportement est de retourner un header correspondant au field afin qu'il soit ajouter à la table.
    * 
    * @param fieldInfo field we want header representation for
    * @return Header representing field on table
    */
   public LyHeader buildHeader(LyFieldInfo fieldInfo)
   {
      LySimpleTableController tableController = (LySimpleTableController) _parent;
      LyTableBehaviorInterface behavior = (LyTableBehaviorInterface) _parent.getBehavior();
      LyHeader header = new LyHeader();
   
      header.setId(new StringBuilder("header::").append(fieldInfo.getId()).toString());
   
      String label = behavior.getHeaderLabel(tableController, fieldInfo);
      header.setLabel(label);
   
      LyClassInfo classInfo = tableController.getClassInfo();
      // Sorting is supported for sortable fields only, when any are declared.
      LyInfoList<LyFieldInfo> sortFields = classInfo.getFieldInfos(LyFieldInfo.MARK_SORT);
      if (sortFields == null || sortFields.getSize() == 0 || sortFields.contains(fieldInfo))
      {
         header.setSortable(true);
      }
      else
      {
         header.setSortable(false);
      }
   
      String tooltip = behavior.getHeaderTooltip(tableController, fieldInfo);
      header.setTooltip(tooltip);
   
      if (fieldInfo instanceof LyNumberFieldInfo)
         header.setAlign(LyHeader.Align.RIGHT);
      else
         header.setAlign(LyHeader.Align.LEFT);
   
      // A negative size from the controller leaves the header's default width.
      double colWidth = tableController.getColumnSize(fieldInfo);
      if(colWidth >= 0)
         header.setColumnWidth(colWidth);
   
      return header;
   }

   /**
    * Returns null when there are no status fields and LY_ERROR_STATE_ICON is not set. Otherwise
    * the status column is fixed, not resizable, and sortable when any status field has MARK_SORT.
    * With no status fields but the resource set, the header exists and is not sortable.
    */
   protected LyHeader buildStatusHeader()
   {
      LyInfoList<LyFieldInfo> statusFields = ((LySimpleTableController) _parent).getStatusFieldInfos();
      int n = (statusFields == null) ? 0 : statusFields.getSize();
   
      if((n == 0)	&& !_parent.getEnvironment().testResource("LY_ERROR_STATE_ICON"))
         return null;
   
      boolean sortable = false;
   
      for (int i = 0; i < n; i++)
         sortable = sortable || statusFields.getInfo(i).hasMark(LyFieldInfo.MARK_SORT);
   
      LyHeader header = new LyHeader();
      // status column
      header.setId(LySimpleTableController.DEMAND_STATUS_SORT);
      header.setLabel("LY_STATUS_SORT");
      header.setSortable(sortable);
      header.setResizable(false);
      header.setFixed(true);
      header.setAlign(LyHeader.Align.CENTER);
   
      return header;
   }

   /**
    * Display-list mode has its own layout. Otherwise footers exist only when some number field has
    * an aggregate function other than NONE; the first loop stops at the first such field, so i < n
    * means one was found. The result is null when none exist.
    */
   protected LyFooters buildFooters()
   {
      LySimpleTableController tableController = (LySimpleTableController) _parent;
      LyInfoList<LyFieldInfo> fields = tableController.getFields();
      int n = (fields == null) ? 0 : fields.getSize();
      LyFooters footers = null;
      if (tableController.isDisplayList())
      {
         footers = buildDisplayListFooters();
         return footers;
      }
      int i;
      for (i = 0; i < n; i++)
      {
         LyFieldInfo fieldInfo = fields.getInfo(i);
         if (fieldInfo instanceof LyNumberFieldInfo && ((LyNumberFieldInfo) fieldInfo).getFunction() != LyNumberFieldInfo.Function.NONE)
            break;
      }
      if (i < n)
      {
         footers = new LyFooters();
   
         LyInfoList<LyFieldInfo> statusFields = tableController.getStatusFieldInfos();
         // A blank footer fills the status column under the same condition that makes
         // buildStatusHeader() return a header, keeping footers aligned with headers.
         if ((statusFields != null && statusFields.getSize() > 0) || _parent.getEnvironment().testResource("LY_ERROR_STATE_ICON"))
         {
             LyFooter footer = new LyFooter();
             footers.addFooter(footer);
         }
         
         for (i = 0; i < n; i++)
         {
            LyFieldInfo fieldInfo = fields.getInfo(i);
   
            LyFooter footer = new LyFooter();
   
            footer.setId(new StringBuilder("footer::").append(fieldInfo.getId()).toString());
            footer.setLabel("");
   
            footers.addFooter(footer);
         }
         return footers;
      }
      return footers;
   }

   /**
    * Starts with blank footers for the leading columns: 2, plus 1 when fields are shown and 1 for
    * a status column, so 4 when both apply. Footers are then added only for function number fields
    * that the class info contains. The result is null when none were added.
    */
   protected LyFooters buildDisplayListFooters()
   {
      LySimpleTableController tableController = (LySimpleTableController) _parent;
      LyInfoList<LyFieldInfo> fields = tableController.getFields();
      LyClassInfo classInfo = tableController.getClassInfo();
   
      LyInfoList<LyFieldInfo> statusFields = tableController.getStatusFieldInfos();
   
      LyFooters footers = new LyFooters();
   
      int footerStart = 2;
      if (tableController.isDisplayListShowFields())
         footerStart++;
   
      if (tableController.isStatusColumn(statusFields))
   	  footerStart++;
   
      for (int i = 0; i < footerStart; i++)
      {
         LyFooter footer = new LyFooter();
         footer.setLabel("");
         footers.addFooter(footer);
      }
   
      boolean footerAdded = false;
      for (int i = 0; i < fields.getSize(); i++)
      {
         LyFieldInfo fieldInfo = fields.getInfo(i);
         if (fieldInfo instanceof LyNumberFieldInfo && ((LyNumberFieldInfo) fieldInfo).getFunction() != LyNumberFieldInfo.Function.NONE)
         {
            if (classInfo.contains(fieldInfo))
            {
               LyFooter footer = new LyFooter();
   
               footer.setId(new StringBuilder("footer::").append(fieldInfo.getId()).toString());
               footer.setLabel("");
   
               footers.addFooter(footer);
               footerAdded = true;
            }
         }
      }
      if (!footerAdded)
      {
         return null;
      }
   
      return footers;
   }
   
}
