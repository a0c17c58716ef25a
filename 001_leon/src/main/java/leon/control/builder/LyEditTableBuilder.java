/*
 * Builds the view description of an editable table on top of the multi-page table builder: it adds
 * a command bar to the area, row validate and cancel tools to the toolbar, and copy and paste cell
 * items to the edition menu. Headers and footers walk the controller's field list in the same
 * order: an optional status column, one column per field, one sub-column per table option for each
 * editable multiple-choice field, and an optional images column for row tools. In display-list
 * mode both delegate to the parent builder. Every method casts _parent to LyEditTableController,
 * so the builder needs that controller type.
 */
package leon.control.builder;

import leon.app.behaviorinterface.LyEditTableBehaviorInterface;
import leon.control.LyController;
import leon.control.LyEditTableController;
import leon.control.LyFormController;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyFooter;
import leon.view.LyFooters;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyViewManager;

public class LyEditTableBuilder extends LyMultiPageTableBuilder {

  static public final String __VERSION =
    "$Id: LyEditTableBuilder.java 35042 2012-03-26 07:25:39Z devuser $";

  /**
   * Width buildHeader gives to editable text, choice and relation columns that carry no width of
   * their own; it is public and not final, so changing it affects every header built after the
   * change.
   */
  static public int DEFAULT_COLUMN_WIDTH = 17;

  public LyEditTableBuilder(LyController parent) {
    super(parent);
  }

  public LyComponent build() {
    // The parent's result is cast to LyArea and commands are attached last; a null from
    // buildCommands is passed to setCommands as is.
    LyArea area = (LyArea)(super.build());
    area.setCommands(buildCommands());
    return area;
  }

  protected LyToolBar completeToolBar(LyToolBar toolBar) {
    LyEditTableController tableController = (LyEditTableController)(_parent);
    LyToolBar tools = super.completeToolBar(toolBar);
    // Edition tools are appended only in edit-table mode; otherwise the parent's toolbar is
    // returned unchanged, which may be null.
    if (!tableController.useEditTable())
      return tools;
    tools = completeEditionTools(tools);
    return tools;
  }

  /**
   * Fills a toolBar with relevant action for the current edition state
   * of the table.
   */
  protected LyToolBar completeEditionTools(LyToolBar toolBar) {
    // A null toolBar means the parent contributed no tools, so a fresh horizontal toolbar is
    // created; a toolbar that already holds components gets a separator so the row tools form
    // their own group.
    if (toolBar == null) {
      //
      // Initializes toolBar
      //
      toolBar = new LyToolBar();
      toolBar.setId("_toolBar");
      toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
      toolBar.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");
    }
    else if (toolBar.getComponentCount() > 0) {
      toolBar.addSep();
    }
    //
    // row edition section
    //
    LyTool tool = new LyTool(LyEditTableController.DEMAND_VALIDATE_ROW,
                             "LY_VALIDATE");
    // Each tool pairs a controller demand with a label key; its image is looked up by prefix
    // through the parent controller and its tooltip is a resource key.
    String image = _parent.getImageFromPrefix("LY_VALIDATE_ROW");
    tool.setImage(image);
    tool.setTooltip("LY_VALIDATE_CHANGES");
    toolBar.addTool(tool);

    tool = new LyTool(LyEditTableController.DEMAND_CANCEL_ROW,
                      "LY_CANCEL");
    image = _parent.getImageFromPrefix("LY_CANCEL_ROW");
    tool.setImage(image);
    tool.setTooltip("LY_CANCEL_CHANGES");
    toolBar.addTool(tool);
    return toolBar;
  }

  protected void completeEditionMenu(LyMenuBar menuBar) {
    super.completeEditionMenu(menuBar);
    LyViewManager viewManager = getViewManager();
    // Views run under the web manager get no copy and paste items.
    if (viewManager.hasProperty("WEB_MANAGER"))
      return;
    LyEnvironment environment = _parent.getEnvironment();
    String displayString = environment.translate("LY_MENU_EDITION");
    // A missing or blank translation of the menu label disables the whole extension, so resources
    // decide whether the items appear at all.
    if ((displayString == null) || (displayString.trim().length() <= 0))
      return;
    LyMenu editionMenu = (LyMenu)menuBar.getComponentByLabel("LY_MENU_EDITION");
    // An existing edition menu, found by its label key, is reused and separated from its earlier
    // items; otherwise a new menu is appended to the bar.
    if (editionMenu == null) {
      editionMenu = new LyMenu("LY_MENU_EDITION");
      menuBar.addMenu(editionMenu);
    }
    else {
      editionMenu.addSep();
    }
    
    //
    // Copy cells
    //
    displayString = environment.translate("LY_ITEM_COPY_CELLS");
    // Each item is added only when its own label key translates to non-blank text, so the copy and
    // paste items can be switched off one at a time.
    if ((displayString != null) && (displayString.trim().length() > 0)) {
      String id = LyEditTableController.DEMAND_COPY_CELLS;
      LyItem item = new LyItem(id, "LY_ITEM_COPY_CELLS");
      // Routes the item's demand to this table's controller by its id.
      item.setController(_parent.getId());
      item.setShortcut("LY_SHORTCUT_COPY_CELLS");
      editionMenu.addItem(item);
    }
    //
    // Paste cells
    //
    displayString = environment.translate("LY_ITEM_PASTE_CELLS");
    if ((displayString != null) && (displayString.trim().length() > 0)) {
      String id = LyEditTableController.DEMAND_PASTE_CELLS;
      LyItem item = new LyItem(id, "LY_ITEM_PASTE_CELLS");
      item.setController(_parent.getId());
      item.setShortcut("LY_SHORTCUT_PASTE_CELLS");
      editionMenu.addItem(item);
    }
  }

  protected LyHeaders buildHeaders() {
    LyEditTableController tableController = (LyEditTableController)_parent;
    LyInfoList<LyFieldInfo> fields = tableController.getFields();
    // A null field list counts as zero fields, giving no field columns.
    int n = (fields == null) ? 0 : fields.getSize();
    LyHeaders headers = new LyHeaders();
    if (tableController.isDisplayList()) {
      return super.buildHeaders();
    }
    //
    // Status Column
    //
    if (tableController.isStatusColumn(null)) {
      LyHeader header;
      header = buildStatusHeader();
      if (header == null) {
        header = new LyHeader();
        header.setLabel("LY_STATUS_SORT");
      }
      headers.addHeader(header);
    }
    //
    // fields
    //
    LyEditTableBehaviorInterface behavior =
      (LyEditTableBehaviorInterface)_parent.getBehavior();
    LyHeaders lastSubHeaderForGroups = null;
    for (int i = 0; i < n; i++) {
      LyFieldInfo fieldInfo = fields.getInfo(i);
      // This test must match the one in buildFooters, or footer cells stop lining up with header
      // columns.
      if ((fieldInfo instanceof LyChoiceFieldInfo) &&
          ((LyChoiceFieldInfo)fieldInfo).isMultiple() &&
          tableController.canBeEditable(fieldInfo)) {
        LyHeaders subHeaders = new LyHeaders();
        String label = behavior.getHeaderLabel(tableController,
                                               fieldInfo);
        String tooltip = behavior.getHeaderTooltip(tableController,
                                                   fieldInfo);
        subHeaders.setId("headers::"+fieldInfo.getId());
        subHeaders.setLabel(label);
        subHeaders.setTooltip(tooltip);
        subHeaders.setAlign(LyHeader.Align.CENTER);
        headers.addHeaders(subHeaders);
        //
        // sub columns
        //
        LyChoiceFieldInfo choiceInfo = (LyChoiceFieldInfo)fieldInfo;
        LyInfoList<LyChoiceOption> tableOptions =
          choiceInfo.getTableOptions(); //multiple
        // One sub-column per table option, labelled by buildHeader(LyChoiceOption).
        int no = tableOptions.getSize();
        for (int j = 0; j < no; j++) {
          LyChoiceOption option = tableOptions.getInfo(j);
          LyHeader header = buildHeader(option);
          subHeaders.addHeader(header);
        }
      }
      else if (fieldInfo.getGroup() != null && "true".equalsIgnoreCase((String) tableController.getAction().getParameter("_showGroupsInHeaders", true))) {
        if (lastSubHeaderForGroups != null && !fieldInfo.getGroup().equals(lastSubHeaderForGroups.getLabel()))
          lastSubHeaderForGroups = null;
        if (lastSubHeaderForGroups == null) {
          lastSubHeaderForGroups = new LyHeaders();
          String label = fieldInfo.getGroup();
          lastSubHeaderForGroups.setId("headers::"+fieldInfo.getId());
          lastSubHeaderForGroups.setLabel(label);
          lastSubHeaderForGroups.setAlign(LyHeader.Align.CENTER);
          headers.addHeaders(lastSubHeaderForGroups);
        }
        LyHeader header = buildHeader(fieldInfo);
        lastSubHeaderForGroups.addHeader(header);
      }
      else {
        // A plain field closes any open group, so the next grouped field starts a new parent.
        lastSubHeaderForGroups = null;
        LyHeader header = buildHeader(fieldInfo);
        headers.addHeader(header);
      }
    }
    //
    // images
    //
    if (tableController.isEditable() &&
        tableController.isEnabled() &&
        tableController.useEditTable() &&
        behavior.displayRowTools(tableController)) {
      // Added only when the table is editable, enabled, in edit mode and the behavior shows row
      // tools; buildFooters uses the same test for the images footer.
      LyHeader header = new LyHeader();
      header.setId("_imagesHeader");
      header.setLabel("");
      header.setSortable(false);
      header.setResizable(true);
      header.setAlign(LyHeader.Align.LEFT);
      // Read columnWidth from _columnWidth parameter
      LyAction action = tableController.getAction();
      // _columnWidth holds entries separated by "##". The text after "_imagesHeader=" up to the
      // next "##" or the end is parsed: "a=10##_imagesHeader=24##b=5" gives 24. A non-numeric
      // value is ignored and the header keeps its default width.
      String columnWithParameter = (String) action.getParameter("_columnWidth", true);
      if (columnWithParameter != null) {
        int pos = columnWithParameter.indexOf("_imagesHeader=");
        if (pos >= 0) {
          int n1 = columnWithParameter.indexOf("##", pos);
          if (n1 < 0) n1 = columnWithParameter.length();
          int start = pos + "_imagesHeader=".length();
          String valStr = columnWithParameter.substring(start, n1);
          try {
            int val = Integer.parseInt(valStr);
            header.setColumnWidth(val);
          } catch (NumberFormatException e) {}
        }
      }
      headers.addHeader(header); }

    // Column reordering is turned off for the whole table.
    headers.setReorderingAllowed(false);

    return headers;
  }

  public LyHeader buildHeader(LyFieldInfo fieldInfo) {
    LyHeader header = super.buildHeader(fieldInfo);
    double colWidth;
    // A null header from the parent is treated as width -1.0, meaning no width set.
    colWidth = (header != null) ? header.getColumnWidth() : -1.0;
    LyEditTableController tableController = (LyEditTableController)_parent;
    LyViewManager viewManager = tableController.getViewManager();
    // Without a width of its own, a column gets the default width only in an enabled, editable
    // table outside the web manager, and only for text fields, relation fields and single choice
    // fields with more than two options. A positive width is instead registered with the
    // controller as fixed; a width of exactly zero takes neither branch.
    if (tableController.isEditable() &&
        tableController.isEnabled() &&
        (colWidth < 0.0) &&
        !viewManager.hasProperty("WEB_MANAGER") &&
        ((fieldInfo instanceof LyTextFieldInfo) ||
         ((fieldInfo instanceof LyChoiceFieldInfo) &&
          (((LyChoiceFieldInfo)fieldInfo).getChoiceOptionCount() > 2) &&
          !fieldInfo.isMultiple()) ||
         (fieldInfo instanceof LyRelationFieldInfo)))
      header.setColumnWidth(DEFAULT_COLUMN_WIDTH);
    else if (colWidth > 0.0) {
      tableController.setFixedColumnWidth(fieldInfo);
    }
    return header;
  }

  protected LyHeader buildHeader(LyChoiceOption option) {
    LyHeader header = new LyHeader();
    header.setId("header::"+option.getId());
    // The translated alias is cut to two characters plus a dot, so "Monday" becomes "Mo."; labels
    // of two characters or fewer stay whole, and a null alias leaves the label null. The full
    // option name goes in the tooltip.
    String label = option.getAlias();
    if (label != null) {
      label = _parent.getEnvironment().translate(label);
      label = ((label.length() > 2) ?
               (label.substring(0, 2)+'.') :
               label);
    }
    header.setLabel(label);
    header.setTooltip(option.getName());
    header.setSortable(false);
    header.setAlign(LyHeader.Align.LEFT);
    return header;
  }

  protected LyFooters buildFooters() {
    LyEditTableController tableController = (LyEditTableController)_parent;
    if (tableController.isDisplayList())
      return super.buildFooters();
    LyInfoList<LyFieldInfo> fields = tableController.getFields();
    int n = (fields == null) ? 0 : fields.getSize();
    int i;
    // Finds the first number field with an aggregate function; if none exists, including when
    // there are no fields, i ends at n and no footer row is built.
    for (i = 0; i < n; i++) {
      LyFieldInfo fieldInfo = fields.getInfo(i);
      if ((fieldInfo instanceof LyNumberFieldInfo) &&
          ((LyNumberFieldInfo)fieldInfo).getFunction() != LyNumberFieldInfo.Function.NONE)
        break;
    }
    if (i == n) {
      return null;
    }
    LyFooters footers = new LyFooters();

    //
    // Status Column
    //
    if (tableController.isStatusColumn(null)) {
      // Footers repeat the header layout one cell per column, status cell included, so each header
      // column has a footer cell under it.
      LyFooter footer = new LyFooter(); //empty
      footer.setLabel("");
      footers.addFooter(footer);
    }
    //
    // fields
    //
    for (i = 0; i < n; i++) {
      LyFieldInfo fieldInfo = fields.getInfo(i);
      if ((fieldInfo instanceof LyChoiceFieldInfo) &&
          ((LyChoiceFieldInfo)fieldInfo).isMultiple() &&
          tableController.canBeEditable(fieldInfo)) {
        LyChoiceFieldInfo choiceInfo = (LyChoiceFieldInfo)fieldInfo;
        LyInfoList<LyChoiceOption> tableOptions =
          choiceInfo.getTableOptions(); //multiple
        int no = tableOptions.getSize();
        // One empty cell per option sub-column; these cells carry no id, unlike the per-field
        // footers.
        for (int j = 0; j < no; j++) {
          LyFooter footer = new LyFooter();
          footer.setLabel("");
          footers.addFooter(footer);
        }
      }
      else {
        LyFooter footer = new LyFooter();
        footer.setId("footer::"+fieldInfo.getId());
        footer.setLabel("");
        footers.addFooter(footer);
      }
    }
    //
    // image
    //
    if (tableController.isEditable() &&
        tableController.isEnabled() &&
        tableController.useEditTable() &&
        ((LyEditTableBehaviorInterface)_parent.getBehavior()).displayRowTools(tableController)) {
      LyFooter footer = new LyFooter();
      footer.setId("_imagesFooter");
      footer.setLabel("");
      footers.addFooter(footer); }

    return footers;
  }


  protected LyCommands buildCommands() {
    LyAction action = ((LyEditTableController)_parent).getAction();
    boolean autoCommit = ((LyEditTableController)_parent).isAutoCommit();

    // MARK_NO_COMMANDS suppresses the command bar entirely.
    if (action.hasMark(LyAction.MARK_NO_COMMANDS))
      return null;
    LyCommands commands = new LyCommands();
    // Validate is offered everywhere except in frame views.
    if (!action.hasMark(LyAction.MARK_FRAME_VIEW)) {
      LyCommand command = new LyCommand(LyFormController.DEMAND_VALIDATE,
                                        "LY_VALIDATE");
      command.setAction(LyCommand.Action.SUBMIT);
      commands.addCommand(command);
    }
    LyEnvironment environment = _parent.getEnvironment();
    // Apply appears only without auto-commit, and then only when the LY_APPLY_BUTTON resource
    // exists or the action is a frame view.
    if (!autoCommit &&
        (environment.testResource("LY_APPLY_BUTTON") ||
         action.hasMark(LyAction.MARK_FRAME_VIEW))) {
      LyCommand command = new LyCommand(LyFormController.DEMAND_APPLY,
                                        "LY_APPLY");
      command.setAction(LyCommand.Action.SUBMIT);
      commands.addCommand(command);
    }
    if (!autoCommit) {
      LyCommand command;
      // A frame view restores the table instead of cancelling the form; both commands carry the
      // CANCEL action.
      if (action.hasMark(LyAction.MARK_FRAME_VIEW)) {
        command = new LyCommand(LyEditTableController.DEMAND_RESTORE,
                                           "LY_RESTORE");
      }
      else {
        command = new LyCommand(LyFormController.DEMAND_CANCEL,
                                "LY_CANCEL");
      }
      command.setAction(LyCommand.Action.CANCEL);
      commands.addCommand(command);
    }
    // An empty set becomes null: an auto-committing frame view, for example, ends with no
    // commands.
    return ((commands.getCommandCount() == 0) ? null: commands);
  }
}
