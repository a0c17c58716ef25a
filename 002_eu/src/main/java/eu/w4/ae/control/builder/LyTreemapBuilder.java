/*
 * Builds the on-screen component tree for a treemap view whose parent controller must be a
 * LyTreemapController, since most methods cast _parent to that type. build assembles a main area
 * holding a splitter with the map pane and, when the controller uses a global configuration, a
 * second pane of configuration forms, then adds a tool bar, a title bar and a hidden configuration
 * field. Four inner builders, one per form group (hierarchy, representation, filter, colors), each
 * make a form area; buildFormArea takes the inner panel of each form controller's component and
 * stacks them into one scrolling area. completeToolBar and completeMenuBar add the treemap demands
 * (zoom, configuration, form dialogs, play and pause) as tools and menu items, each routed to the
 * parent controller's id.
 */
package eu.w4.ae.control.builder;

import eu.w4.ae.control.LyTreemapController;

import java.util.Collections;
import java.util.Vector;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.builder.LyAreaBuilder;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyUserInputBuilder;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyItem;
import leon.view.LyLabel;
import leon.view.LyLink;
import leon.view.LyList;
import leon.view.LyMap;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyNumber;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyRows;
import leon.view.LySplitter;
import leon.view.LyTable;
import leon.view.LyText;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyViewManager;

public class LyTreemapBuilder extends LyAreaBuilder
{
    public static final String __VERSION = "$Id: LyTreemapBuilder.java 35012 2012-03-23 15:08:50Z devuser $";

    /**
     * Pixel width passed to getImageFromPrefix for the small icons on the filter and colors form
     * tool bars; it is a mutable static, so changing it affects every form built afterwards.
     */
    public static int DEFAULT_FORM_ICON_WIDTH = 15;

    // Spliter sizes.
    public static String SPLITTER_SIZES = "35 65";

    /**
     * Set by setMap, which buildMap calls during build, so it stays null until build has run.
     */
    LyMap _map;

    /**
     * Cache shared by getFormArea and buildFormArea; buildFormArea always overwrites it, so a call
     * from build also fills the cache that getFormArea returns later.
     */
    LyArea _formArea = null;

    public LyTreemapBuilder(LyController parent)
    {
        super(parent);
    }

    /**
     * Returns the main area and also stores it in _component; all panes share one constraint
     * object that fills both directions, so resizing the main area stretches the splitter, the
     * panes and the map together.
     */
    public LyComponent build()
    {
        LyTreemapController controller = (LyTreemapController) _parent;

        LyArea mainArea = new LyArea();

        LyArea leftArea = new LyArea();
        LySplitter splitter = new LySplitter();

        LyMap map = buildMap();

        LyConstraint constraint = new LyConstraint();
        constraint.setFill(LyConstraintBase.Fill.BOTH);

        // The left pane and the map carry the parent controller's id so events from the map reach
        // the treemap controller.
        leftArea.setController(_parent.getId());
        leftArea.addPanel(map);

        leftArea.setScrolling(LyAreaBase.Scrolling.AUTO);
        splitter.addPanel(leftArea);

        map.setConstraint(constraint);
        leftArea.setConstraint(constraint);

        // With a global configuration the splitter gets two resizable panes sized by
        // SPLITTER_SIZES; otherwise it holds only the map pane at "100" and cannot be resized, and
        // the forms are offered as dialog tools instead.
        if (controller.useGlobalConfiguration()) {
            LyArea rightArea = new LyArea();
            // buildFormArea also sets _formArea, so the pane shown here is the same object
            // getFormArea returns afterwards.
            LyArea formArea = buildFormArea();

            formArea.setConstraint(constraint);
            rightArea.addPanel(formArea);

            rightArea.setScrolling(LyAreaBase.Scrolling.AUTO);
            rightArea.setConstraint(constraint);

            splitter.addPanel(rightArea);

            splitter.setResizable(true);
            splitter.setSizes(SPLITTER_SIZES);
        }
        else {
            splitter.setResizable(false);
            splitter.setSizes("100");
        }

        mainArea.addPanel(splitter);

        // buildToolBar returns null when the action carries MARK_NO_TOOLBAR, so the main area may
        // end up with no tool bar.
        mainArea.setToolBar(buildToolBar());

        mainArea.setId(_parent.getId());
        mainArea.setController(_parent.getId());
        mainArea.setScrolling(LyAreaBase.Scrolling.NO);

        LyTitleBar titleBar = buildTitleBar();
        mainArea.setTitleBar(titleBar);

        // Assigned before updateTitleBar runs because title bar updates in this file look up the
        // title bar through _component and do nothing while it is null.
        _component = mainArea;

        splitter.setConstraint(constraint);
        mainArea.setConstraint(constraint);

        updateTitleBar();

        LyFormField configurationField = buildConfigurationField();
        LyToolBar rightToolBar = new LyToolBar();

        LyAction action = ((LyAreaController) _parent).getAction();

        // buildConfigurationField as written here always returns a field; the check only matters
        // for an overriding version that returns null, in which case no right tool bar is built.
        if (configurationField == null) return mainArea;

        LyEnvironment environment = _parent.getEnvironment();

        // && binds tighter than ||, so the right tool bar is used when there is a title bar, or no
        // action, or the action lacks MARK_NO_TOOLBAR and LY_RIGHT_TOOLBAR tests true. In any other case
        // the configuration field is not attached and the area is returned as it is.
        if (titleBar != null || action == null || !action.hasMark(LyAction.MARK_NO_TOOLBAR) && environment.testResource("LY_RIGHT_TOOLBAR")) {
            rightToolBar.setHAlign(LyToolBarBase.HAlign.RIGHT);
            rightToolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
        }
        else return mainArea;

        // Three placements: a title bar with its own tool bar receives the field directly and
        // rightToolBar is dropped; a title bar without one gets rightToolBar holding the field;
        // with no title bar rightToolBar goes to the main area's right side.
        if (titleBar != null) {
            if (titleBar.getToolBar() != null) {
                LyToolBar titleToolbar = titleBar.getToolBar();
                titleToolbar.addFormField(configurationField);
            }
            else {
                rightToolBar.addFormField(configurationField);
                titleBar.setToolBar(rightToolBar);
            }
        }
        else {
            rightToolBar.addFormField(configurationField);
            mainArea.setRightToolBar(rightToolBar);
        }

        return mainArea;
    }

    /**
     * Lazily builds the configuration form area on first request and returns the same instance
     * until buildFormArea is called again.
     */
    public LyArea getFormArea()
    {
        if (_formArea == null)
            _formArea = buildFormArea();

        return _formArea;
    }

    /**
     * The map is created with setViewer(false) and then registered through setMap, which gives it
     * the id "_map" and the parent's controller id.
     */
    protected LyMap buildMap()
    {
        LyMap map = new LyMap();
        map.setViewer(false);

        setMap(map);

        return map;
    }

    /**
     * Unchecked cast; the inner form builders use it to reach the treemap controller rather than
     * their own form controller.
     */
    protected LyTreemapController getTreemapController()
    {
        return (LyTreemapController)  _parent;
    }

    //
    // Forms build.
    //

    public LyBuilder getHierarchyFormBuilder(LyController controller)
    {
        // Each of these four factories returns a fresh inner builder bound to the form controller
        // passed in, while still reading treemap settings through the enclosing builder.
        return new _HierarchyTreemapBuilder(controller);
    }

    public LyBuilder getRepresentationFormBuilder(LyController controller)
    {
        return new _RepresentationTreemapBuilder(controller);
    }

    public LyBuilder getFilterFormBuilder(LyController controller)
    {
        return new _FilterTreemapBuilder(controller);
    }

    public LyBuilder getColorsFormBuilder(LyController controller)
    {
        return new _ColorsTreemapBuilder(controller);
    }

    /**
     * Build form area.
     */

    protected LyArea buildFormArea()
    {
        // Each call creates a new area under the fixed id "_treemapForm", so only one such area
        // should be live in a view at a time.
        _formArea = new LyArea();

        _formArea.setId("_treemapForm");

        LyTreemapController treemapController = (LyTreemapController) _parent;
        LyController formController;
        LyArea subArea;

        // One shared constraint filling both directions with remainder set is applied to every
        // group, so each group takes a full row of the stacked area.
        LyConstraint constraint = new LyConstraint();
        constraint.setFill(LyConstraintBase.Fill.BOTH);
        constraint.setRemainder(true);

        // Hierarchy.
        formController = treemapController.getHierarchyFormController();
        // If the controller's component comes from _FormBuilder.build, it is the wrapper area with
        // title bar and commands; panel 0 is the inner area from buildFormArea, so only the form
        // itself is moved into this pane.
        subArea = (LyArea) formController.getComponent();

        subArea = (LyArea) subArea.getPanel(0);

        // A null panel means the group had nothing to show (for example neither hierarchy fields
        // nor levels are displayed), and the group is left out of the pane; the same pattern
        // repeats for the other three groups below.
        if (subArea != null) {
            subArea.setBorder(LyAreaBase.Border.IN);
            subArea.setLabel("LY_TREEMAP_HIERARCHY_GROUP");
            subArea.setConstraint(constraint);

            _formArea.addPanel(subArea);
        }

        // Representation.
        formController = treemapController.getRepresentationFormController();
        subArea = (LyArea) formController.getComponent();

        subArea = (LyArea) subArea.getPanel(0);

        if (subArea != null) {
            subArea.setBorder(LyAreaBase.Border.IN);
            subArea.setLabel("LY_TREEMAP_REPRESENTATION_GROUP");
            subArea.setConstraint(constraint);

            _formArea.addPanel(subArea);
        }

        // Filter.
        formController = treemapController.getFilterFormController();
        subArea = (LyArea) formController.getComponent();

        subArea = (LyArea) subArea.getPanel(0);

        if (subArea != null) {
            subArea.setBorder(LyAreaBase.Border.IN);
            subArea.setLabel("LY_TREEMAP_FILTER_GROUP");
            subArea.setConstraint(constraint);

            _formArea.addPanel(subArea);
        }

        // Colors.
        formController = treemapController.getColorsFormController();
        subArea = (LyArea) formController.getComponent();

        subArea = (LyArea) subArea.getPanel(0);

        if (subArea != null) {
            subArea.setBorder(LyAreaBase.Border.IN);
            subArea.setLabel("LY_TREEMAP_COLORS_GROUP");
            subArea.setConstraint(constraint);

            _formArea.addPanel(subArea);
        }

        _formArea.setScrolling(LyAreaBase.Scrolling.AUTO);

        return _formArea;
    }

    /**
     * Add color codes.
     */

    protected void addColorCodes(LyRelation relation, String selectedColor)
    {
        LyEnvironment environment = _parent.getEnvironment();

        Vector<String> colorCodes = environment.getColorCodes();

        // The size is taken before sorting, which is fine because sorting reorders elements
        // without changing their count.
        int n = colorCodes.size();

        Collections.sort(colorCodes);

        for (int i = 0; i < n; i++) {
            String code = colorCodes.elementAt(i);
            LyLink link = new LyLink(code, code);

            if (code.equals(selectedColor) || (selectedColor == null && i == 0))
                link.setSelected(true);

            relation.addLink(link);
        }
    }

    /**
     * Has hierarchy form?
     */

    protected boolean hasHierarchyForm()
    {
        LyTreemapController controller = (LyTreemapController) _parent;

        boolean chooseFields = controller.displayField(LyTreemapController.HIERARCHY_FIELDS);
        boolean chooseLevels = controller.displayField(LyTreemapController.HIERARCHY_LEVELS);

        if (!chooseFields && !chooseLevels)
            return false;

        return true;
    }

    /**
     * Has representation form?
     */

    protected boolean hasRepresentationForm()
    {
        LyTreemapController controller = (LyTreemapController) _parent;

        boolean chooseSize = controller.displayField(LyTreemapController.SIZE_FIELD);
        boolean chooseColor = controller.displayField(LyTreemapController.COLOR_FIELD);
        boolean chooseAggregation = controller.displayField(LyTreemapController.AGGREGATION_TYPE);

        if (!chooseSize && !chooseColor && !chooseAggregation)
            return false;

        return true;
    }

    /**
     * Has colors form?
     */

    protected boolean hasColorsForm()
    {
        LyTreemapController controller = (LyTreemapController) _parent;

        boolean chooseColors = controller.displayField("_colors");
        boolean chooseThresholdColors = controller.displayField(LyTreemapController.THRESHOLD_COLORS);

        if (!chooseColors && !chooseThresholdColors)
            return false;

        return true;
    }

    /**
     * Build tool bar.
     */

    protected LyToolBar buildToolBar()
    {
        // Tool bar.
        LyAreaController areaController = (LyAreaController) _parent;
        LyAction action = areaController.getAction();

        // MARK_NO_TOOLBAR means no tool bar at all. completeToolBar makes the same check.
        if (action != null && action.hasMark(LyAction.MARK_NO_TOOLBAR))
            return null;

        LyClassInfo classInfo = areaController.getClassInfo();
        LyInfoList<LyAction> actions = (LyInfoList<LyAction>) getToolbarActions(areaController, classInfo);

        LyToolBar toolBar = buildToolBar(actions);

        toolBar = completeToolBar(toolBar);

        return toolBar;
    }

    /**
     * Complete tool bar.
     */

    protected LyToolBar completeToolBar(LyToolBar toolbar)
    {
        LyAction action = ((LyAreaController) _parent).getAction();

        if (action != null && action.hasMark(LyAction.MARK_NO_TOOLBAR))
            return null;

        toolbar = super.completeToolBar(toolbar);

        if (toolbar == null) {
            toolbar = new LyToolBar();
            toolbar.setId("_toolBar_" + _parent.getId());
            toolbar.setStyle(LyToolBarBase.Style.SEPARATOR);
            toolbar.setFill(LyToolBarBase.Fill.HORIZONTAL);
            toolbar.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");
        }

        // A separator is added only after existing tools, so a new, empty tool bar does not start
        // with one.
        if (toolbar.getComponentCount() > 0)
            toolbar.addSep();

        LyTreemapController controller = (LyTreemapController) _parent;
        LyViewManager viewManager = getViewManager();

        // When the view manager has the NOTIFY_SELECT property, the zoom in, zoom out and zoom top
        // tools are left out.
        if (!viewManager.hasProperty("NOTIFY_SELECT")) {
            LyTool tool;
 
            tool = new LyTool(LyTreemapController.DEMAND_ZOOM_IN, "LY_TREEMAP_ZOOM_IN");
            tool.setImage("LY_TREEMAP_ZOOM_IN");
            tool.setDialog(false);

            toolbar.addTool(tool);

            tool = new LyTool(LyTreemapController.DEMAND_ZOOM_OUT, "LY_TREEMAP_ZOOM_OUT");
            tool.setImage("LY_TREEMAP_ZOOM_OUT");
            tool.setDialog(false);

            toolbar.addTool(tool);

            tool = new LyTool(LyTreemapController.DEMAND_ZOOM_TOP, "LY_TREEMAP_ZOOM_TOP");
            tool.setImage("LY_TREEMAP_ZOOM_TOP");
            tool.setDialog(false);

            toolbar.addTool(tool);

            toolbar.addSep();
        }

        // With the MENU property the save, delete and load configuration tools are left out;
        // completeMenuBar adds save and delete items to the configuration menu.
        if (!viewManager.hasProperty("MENU")) {
            LyTool tool;

            tool = new LyTool(LyTreemapController.DEMAND_SAVE_CONFIGURATION, "LY_TREEMAP_SAVE_CONFIGURATION");
            tool.setImage("LY_TREEMAP_SAVE_CONFIGURATION");
            tool.setDialog(false);

            toolbar.addTool(tool);

            tool = new LyTool(LyTreemapController.DEMAND_DELETE_CONFIGURATION, "LY_TREEMAP_DELETE_CONFIGURATION");
            tool.setImage("LY_TREEMAP_DELETE_CONFIGURATION");
            tool.setDialog(false);

            toolbar.addTool(tool);

            tool = new LyTool(LyTreemapController.DEMAND_LOAD_CONFIGURATION, "LY_TREEMAP_LOAD_CONFIGURATION");
            tool.setImage("LY_TREEMAP_LOAD_CONFIGURATION");
            tool.setDialog(false);

            toolbar.addTool(tool);

            toolbar.addSep();
        }

        // A global configuration only needs tools to show or hide the form pane; otherwise each
        // displayable form gets a tool that opens it as a dialog. The filter form has no tool here
        // and is reached through the menu.
        if (controller.useGlobalConfiguration()) {
            LyTool tool;

            tool = new LyTool(LyTreemapController.DEMAND_SHOW_CONFIGURATION, "LY_TREEMAP_SHOW_CONFIGURATION");
            tool.setImage("LY_TREEMAP_SHOW_CONFIGURATION");
            tool.setDialog(false);

            toolbar.addTool(tool);

            tool = new LyTool(LyTreemapController.DEMAND_HIDE_CONFIGURATION, "LY_TREEMAP_HIDE_CONFIGURATION");
            tool.setImage("LY_TREEMAP_HIDE_CONFIGURATION");
            tool.setDialog(false);

            toolbar.addTool(tool);
        }
        else {
            LyTool tool;

            if (hasHierarchyForm()) {
                tool = new LyTool(LyTreemapController.DEMAND_SHOW_HIERARCHY_FORM, "LY_TREEMAP_HIERARCHY_GROUP");
                tool.setImage("LY_TREEMAP_HIERARCHY_FORM");
                tool.setDialog(true);

                toolbar.addTool(tool);
            }

            if (hasRepresentationForm()) {
                tool = new LyTool(LyTreemapController.DEMAND_SHOW_REPRESENTATION_FORM, "LY_TREEMAP_REPRESENTATION_GROUP");
                tool.setImage("LY_TREEMAP_REPRESENTATION_FORM");
                tool.setDialog(true);

                toolbar.addTool(tool);
            }

            if (hasColorsForm()) {
                tool = new LyTool(LyTreemapController.DEMAND_SHOW_COLORS_FORM, "LY_TREEMAP_COLORS_GROUP");
                tool.setImage("LY_TREEMAP_COLORS_FORM");
                tool.setDialog(true);

                toolbar.addTool(tool);
            }
        }

        // Play and pause are added in every case and are always the last two tools.
        LyTool tool = new LyTool(LyTreemapController.DEMAND_PLAY, "LY_TREEMAP_PLAY");
        tool.setImage("LY_TREEMAP_PLAY");
        tool.setDialog(false);

        toolbar.addTool(tool);

        tool = new LyTool(LyTreemapController.DEMAND_PAUSE, "LY_TREEMAP_PAUSE");
        tool.setImage("LY_TREEMAP_PAUSE");
        tool.setDialog(false);

        toolbar.addTool(tool);

        return toolbar;
    }

    /**
     * Complete menu bar.
     * Adds a configuration item to edit the configuration form and a delete configuration item.
     */

    public void completeMenuBar(LyMenuBar menuBar, int level)
    {
        if (menuBar == null) return;

        LyAction action = ((LyAreaController) _parent).getAction();

        // MARK_NO_MENUBAR suppresses the whole menu completion, including the parent's.
        if (action.hasMark(LyAction.MARK_NO_MENUBAR)) return;

        // Items are created with the parent's id as controller so their demands go to the treemap
        // controller and not to a form controller.
        LyTreemapController controller = (LyTreemapController) _parent;

        //
        // Configuration menu.
        //

        LyMenu configurationMenu = new LyMenu("LY_MENU_CONFIGURATION");

        configurationMenu.setId("_configurationMenu");
        configurationMenu.setController(_parent.getId());

        // Configuration items.
        if (!controller.useGlobalConfiguration()) {
            LyItem item;

            if (hasHierarchyForm()) {
                 item = new LyItem(LyTreemapController.DEMAND_SHOW_HIERARCHY_FORM, "LY_TREEMAP_HIERARCHY_GROUP");
                 item.setDialog(true);
                 item.setController(_parent.getId());

                 configurationMenu.addItem(item);
            }

            if (hasRepresentationForm()) {
                 item = new LyItem(LyTreemapController.DEMAND_SHOW_REPRESENTATION_FORM, "LY_TREEMAP_REPRESENTATION_GROUP");
                 item.setDialog(true);
                 item.setController(_parent.getId());

                 configurationMenu.addItem(item);
            }

            item = new LyItem(LyTreemapController.DEMAND_SHOW_FILTER_FORM, "LY_TREEMAP_FILTER_GROUP");
            item.setDialog(true);
            item.setController(_parent.getId());

            configurationMenu.addItem(item);

            if (hasColorsForm()) {
                 item = new LyItem(LyTreemapController.DEMAND_SHOW_COLORS_FORM, "LY_TREEMAP_COLORS_GROUP");
                 item.setDialog(true);
                 item.setController(_parent.getId());

                 configurationMenu.addItem(item);
            }

            configurationMenu.addSep();
        }

        // Save configuration item.
        LyItem item = new LyItem(LyTreemapController.DEMAND_SAVE_CONFIGURATION, "LY_ITEM_SAVE_CONFIGURATION");
        item.setDialog(true);
        item.setController(_parent.getId());

        configurationMenu.addItem(item);

        // Delete configuration item.
        item = new LyItem(LyTreemapController.DEMAND_DELETE_CONFIGURATION + _parent.getId(), "LY_ITEM_DELETE_CONFIGURATION");
        item.setDialog(true);
        item.setController(_parent.getId());
        item.setEnabled(false);

        configurationMenu.addItem(item);

        // Called after the configuration menu is built but before it is inserted, so any menus the
        // parent adds come first.
        super.completeMenuBar(menuBar, level);

        // Append the configuration menu.

        menuBar.insertMenu(configurationMenu, menuBar.getMenuCount());
    }

    public LyMap getMap()
    {
        return _map;
    }

    /**
     * The map must not be null; it is always given the fixed id "_map" and the treemap
     * controller's id.
     */
    public void setMap(LyMap map)
    {
        _map = map;
        _map.setId("_map");
        _map.setController(_parent.getId());
    }

    // Form builders.

    public abstract class _FormBuilder extends LyUserInputBuilder
    {
        public _FormBuilder(LyController parent)
        {
            super(parent);
        }

        // Build.

        public LyComponent build()
        {
            if (_parent != null) {
                LyArea area = new LyArea();

                area.setController(_parent.getId());
                area.setTitleBar(buildTitleBar());
                area.setLabel(_parent.getName());
                area.addPanel(buildFormArea());
                area.setCommands(buildCommands());
                area.setScrolling(LyAreaBase.Scrolling.AUTO);

                // Set before updateTitleBar, which returns early while _component is null.
                _component = area;

                updateTitleBar();

                return area;
            }

            return null;
        }

        /**
         * Subclasses may return null when none of their fields is displayed.
         */
        protected abstract LyArea buildFormArea();

        /**
         * A single close command that submits the form, so closing the dialog also sends its
         * values.
         */
        protected LyCommands buildCommands()
        {
            LyCommands commands = new LyCommands();

            LyCommand command = new LyCommand(LyFormController.DEMAND_CLOSE, "LY_CLOSE");
            command.setAction(LyCommand.Action.SUBMIT);

            commands.addCommand(command);

            return commands;
        }

        // Title.

        public void updateTitleBar()
        {
            if (_component == null) return;

            super.updateTitleBar();

            LyTitleBar titleBar = (LyTitleBar) _component.getComponent(_parent.getId() + "_titleBar");

            if (titleBar != null) {
                // Reaches the enclosing builder's parent explicitly, because the inherited
                // getParent here would return the form controller.
                LyAreaController areaController = (LyAreaController) LyTreemapBuilder.this.getParent();
                LyAction action = areaController.getAction();

                String leftLabel = titleBar.getLeftLabel();

                leftLabel += " : " + action.getName();

                titleBar.setLeftLabel(leftLabel);
            }
        }
    }

    //
    // Hierarchy form.
    //

    public class _HierarchyTreemapBuilder extends _FormBuilder
    {
        public _HierarchyTreemapBuilder(LyController parent)
        {
            super(parent);
        }

        /**
         * Returns null when neither hierarchy fields nor hierarchy levels are displayed; otherwise
         * a borderless form with one field for each displayed choice.
         */
        public LyArea buildFormArea()
        {
            LyTreemapController treemapController = getTreemapController();

            boolean chooseFields = treemapController.displayField(LyTreemapController.HIERARCHY_FIELDS);
            boolean chooseLevels = treemapController.displayField(LyTreemapController.HIERARCHY_LEVELS);

            if (!chooseFields && !chooseLevels)
                return null;

            LyArea area = new LyArea();
            LyForm form = new LyForm(_parent.getId() + "_hierarchyForm");

            // Fields.
            if (chooseFields) {
                LyFormField field = new LyFormField(LyTreemapController.HIERARCHY_FIELDS);
                LyCaption caption = new LyCaption();
                LyRelation relation = new LyRelation();

                caption.setLabel("LY_TREEMAP_HIERARCHY_FIELDS");
                caption.setColon(true);

                // Multiple selection lets several fields be chosen for the hierarchy; no links are
                // added to the relation here.
                relation.setMultiple(true);

                field.setCaption(caption);
                field.setFieldItem(relation);
                field.setOptional(false);
                field.setNeedCheck(true);

                form.addFormField(field);
            }

            // Levels.
            if (chooseLevels) {
                LyFormField field = new LyFormField(LyTreemapController.HIERARCHY_LEVELS);
                LyCaption caption = new LyCaption();
                LyNumber number = new LyNumber();

                caption.setLabel("LY_TREEMAP_HIERARCHY_LEVELS");
                caption.setColon(true);

                // Whole numbers from 1 upward in steps of 1, with the current level count from the
                // controller shown as the initial value, for example 3 becomes "3".
                number.setDecimals(0);
                number.setVMin(1.0);
                number.setLabel(treemapController.getHierarchyLevels() + "");  // Initial value.
                number.setPitch(1.0);

                field.setCaption(caption);
                field.setFieldItem(number);
                field.setOptional(false);
                field.setNeedCheck(true);

                form.addFormField(field);
            }

            form.setController(_parent.getId());
            form.setBorder(false);

            area.setScrolling(LyAreaBase.Scrolling.NO);
            area.addPanel(form);

            return area;
        }
    }

    //
    // Representation form.
    //

    public class _RepresentationTreemapBuilder extends _FormBuilder
    {
        public _RepresentationTreemapBuilder(LyController parent)
        {
            super(parent);
        }

        /**
         * Builds size, color and aggregation fields as displayed; returns null when none is. Size
         * and color lists start with a no-choice link, while the aggregation field list does not.
         */
        public LyArea buildFormArea()
        {
            LyTreemapController treemapController = getTreemapController();

            boolean chooseSize = treemapController.displayField(LyTreemapController.SIZE_FIELD);
            boolean chooseColor = treemapController.displayField(LyTreemapController.COLOR_FIELD);
            boolean chooseAggregation = treemapController.displayField(LyTreemapController.AGGREGATION_TYPE);

            if (!chooseSize && !chooseColor && !chooseAggregation)
                return null;

            LyArea area = new LyArea();
            LyForm form = new LyForm(_parent.getId() + "_representationForm");

            // Empty value in links.
            String empty_value = "LY_RELATION_EMPTY_VALUE";

            // A translation to "_null" disables the empty value label.
            LyEnvironment env = treemapController.getEnvironment();
            String val = env.translate(empty_value);

            // With the "_null" translation the no-choice links below get a null label.
            if (val != null && val.equals("_null"))
                empty_value = null;

            // Size.
            if (chooseSize) {
                LyFormField field = new LyFormField(LyTreemapController.SIZE_FIELD);
                LyCaption caption = new LyCaption();
                LyRelation relation = new LyRelation();

                caption.setLabel("LY_TREEMAP_SIZE_FIELD");
                caption.setColon(true);

                relation.setMultiple(false);

                field.setCaption(caption);
                field.setFieldItem(relation);
                field.setOptional(false);
                field.setNeedCheck(true);

                LyInfoList<LyFieldInfo> list = treemapController.getSizeFieldList();

                LyFieldInfo sizeField = treemapController.getSizeField();

                int n = list.getSize();

                boolean hasSelection = false;

                // Selection compares field infos by reference, so a size field equal in content
                // but a different object is not selected.
                for (int i = 0; i < n; i++) {
                    LyFieldInfo fieldInfo = list.getInfo(i);

                    LyLink link = new LyLink(fieldInfo.getId(), fieldInfo.getName());

                    if (sizeField == fieldInfo) {
                        link.setSelected(true);
                        hasSelection = true;
                    }

                    relation.addLink(link);
                }

                // The no-choice link goes to index 0 and is selected when nothing matched.
                // Example: list A, B with size field B gives no-choice, A, B with B selected; with
                // no size field no-choice is selected.
                LyLink link = new LyLink("LY_NO_CHOICE", empty_value);

                if (!hasSelection)
                    link.setSelected(true);

                relation.insertLink(link, 0);

                form.addFormField(field);
            }

            // Color.

            if (chooseColor) {
                LyFormField field = new LyFormField(LyTreemapController.COLOR_FIELD);
                LyCaption caption = new LyCaption();
                LyRelation relation = new LyRelation();

                caption.setLabel("LY_TREEMAP_COLOR_FIELD");
                caption.setColon(true);

                relation.setMultiple(false);

                field.setCaption(caption);
                field.setFieldItem(relation);
                field.setOptional(false);
                field.setNeedCheck(true);

                LyInfoList<LyFieldInfo> list = treemapController.getColorFieldList();

                LyFieldInfo sizeField = treemapController.getColorField();

                int n = list.getSize();

                boolean hasSelection = false;

                // Same selection scheme as the size list, using the controller's color field.
                for (int i = 0; i < n; i++) {
                    LyFieldInfo fieldInfo = list.getInfo(i);

                    LyLink link = new LyLink(fieldInfo.getId(), fieldInfo.getName());

                    if (sizeField == fieldInfo) {
                        link.setSelected(true);
                        hasSelection = true;
                    }

                    relation.addLink(link);
                }

                LyLink link = new LyLink("LY_NO_CHOICE", empty_value);

                if (!hasSelection)
                    link.setSelected(true);

                relation.insertLink(link, 0);

                form.addFormField(field);
            }

            // Aggregation type.

            if (chooseAggregation) {
                LyConstraint constraint = new LyConstraint();

                // Type.
                LyFormField field = new LyFormField(LyTreemapController.AGGREGATION_TYPE);
                LyCaption caption = new LyCaption();
                LyRelation relation = new LyRelation();

                caption.setLabel("LY_TREEMAP_ALGORITHM");
                caption.setColon(true);

                relation.setMultiple(false);

                constraint.setColSpan(1);
                constraint.setRemainder(false);

                field.setCaption(caption);
                field.setFieldItem(relation);
                field.setOptional(false);
                field.setConstraint(constraint);
                field.setNeedCheck(true);

                // Each entry is an id and label pair; the current type matches by reference or by
                // equals.
                String [][] aggregations = treemapController.getAggregationTypes();
                String aggregationType = treemapController.getAggregationType(true);

                int n = aggregations.length;

                for (int i = 0; i < n; i++) {
                    String[] aggregation = aggregations[i];
                    LyLink link = new LyLink(aggregation[0], aggregation[1]);

                    if (aggregation[0] == aggregationType || (aggregationType != null && aggregationType.equals(aggregation[0])))
                        link.setSelected(true);

                    relation.addLink(link);
                }

                // With no current type the last entry is selected; for three types that is index
                // 2.
                if (aggregationType == null)
                    relation.selectLink(n - 1, true);

                form.addFormField(field);

                // Field.
                field = new LyFormField(LyTreemapController.AGGREGATION_FIELD);
                caption = new LyCaption();
                relation = new LyRelation();

                caption.setLabel("LY_TREEMAP_ALGORITHM_USING");
                caption.setColon(true);

                relation.setMultiple(false);

                field.setCaption(caption);
                field.setFieldItem(relation);
                field.setOptional(false);
                field.setNeedCheck(true);

                LyInfoList<LyFieldInfo> list = treemapController.getAggregationFieldList();

                LyFieldInfo sizeField = treemapController.getAggregationField();

                n = list.getSize();

                // No no-choice link here, so when the aggregation field matches no entry nothing
                // is selected.
                for (int i = 0; i < n; i++) {
                    LyFieldInfo fieldInfo = list.getInfo(i);

                    LyLink link = new LyLink(fieldInfo.getId(), fieldInfo.getName());

                    if (sizeField == fieldInfo)
                        link.setSelected(true);

                    relation.addLink(link);
                }

                form.addFormField(field);
            }

            // Set.
            LyConstraint constraint = new LyConstraint();

            constraint.setFill(LyConstraintBase.Fill.NONE);

            form.setController(_parent.getId());
            form.setBorder(false);
            form.setConstraint(constraint);

            area.setScrolling(LyAreaBase.Scrolling.NO);
            area.addPanel(form);

            return area;
        }
    }

    //
    // Filter form.
    //

    public class _FilterTreemapBuilder extends _FormBuilder
    {
        public _FilterTreemapBuilder(LyController parent)
        {
            super(parent);
        }

        /**
         * Builds the filter form: a read-only expression with set and extended filter tools beside
         * it, an active checkbox, a filter type choice, and a search text with a result list. It
         * never returns null, which is why the filter menu item needs no has check.
         */
        public LyArea buildFormArea()
        {
            LyArea area = new LyArea();
            LyForm form = new LyForm(_parent.getId() + "_hierarchyForm");

            // Expression and filter settuping.

            LyLabel label = new LyLabel();
            LyFormField field = new LyFormField(LyTreemapController.FILTER_EXPRESSION);
            LyCaption caption = new LyCaption();

            caption.setLabel("LY_TREEMAP_FILTER");
            caption.setColon(true);

            LyText text = new LyText();

            // 40 columns wide and not editable, so the expression is changed only through the
            // filter dialogs.
            text.setNCols(40);

            LyConstraint constraint = new LyConstraint();

            constraint.setColSpan(1);
            constraint.setRemainder(false);

            field.setCaption(caption);
            field.setFieldItem(text);
            field.setOptional(false);
            field.setEditable(false);
            field.setConstraint(constraint);

            form.addFormField(field);

            // Set tool bar.
            field = new LyFormField(LyTreemapController.FILTER_EXPRESSION + "_toolbar");

            label = new LyLabel();

            constraint = new LyConstraint();

            constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
            constraint.setColSpan(1);
            constraint.setRemainder(true);

            LyToolBar toolbar = new LyToolBar();

            toolbar.setFill(LyToolBarBase.Fill.HORIZONTAL);

            LyTool tool = new LyTool(LyTreemapController.DEMAND_SET_FILTER, "LY_TREEMAP_SET_FILTER");
            tool.setDialog(true);
            // Icons are resolved from a prefix with the controller's default image format and
            // DEFAULT_FORM_ICON_WIDTH.
            tool.setImage(_parent.getImageFromPrefix("LY_TREEMAP_FILTER_SET", LyTreemapController.DEFAULT_IMAGE_FORMAT, DEFAULT_FORM_ICON_WIDTH));
            toolbar.setController(_parent.getId());

            toolbar.addTool(tool);

            // Extended filter.
            tool = new LyTool(LyTreemapController.DEMAND_SET_EXTENDED_FILTER, "LY_TREEMAP_SET_EXTENDED_FILTER");
            tool.setDialog(true);
            tool.setImage(_parent.getImageFromPrefix("LY_TREEMAP_EXTENDED_FILTER_SET",
                                                     LyTreemapController.DEFAULT_IMAGE_FORMAT, DEFAULT_FORM_ICON_WIDTH));
            toolbar.setController(_parent.getId());

            toolbar.addTool(tool);

            // An empty label carries the tool bar so the filter tools sit in their own field next
            // to the expression.
            field.setFieldItem(label);
            field.setOptional(false);
            field.setToolBar(toolbar);
            field.setConstraint(constraint);

            form.addFormField(field);

            // Activate filter checkbox.
            field = new LyFormField(LyTreemapController.FILTER_ACTIVE);
            caption = new LyCaption();

            caption.setLabel("LY_TREEMAP_FILTER_ACTIVE");
            caption.setColon(true);

            LyChoice choice = new LyChoice();

            choice.setMultiple(true);

            // A single option with an empty label, checked by default, so the filter starts
            // active.
            LyOption option = new LyOption("_activateFilter", "");

            option.setChecked(true);

            choice.addOption(option);

            field.setCaption(caption);
            field.setFieldItem(choice);
            field.setOptional(false);
            field.setNeedCheck(true);

            form.addFormField(field);

            // Filter type.
            field = new LyFormField(LyTreemapController.FILTER_TYPE);
            caption = new LyCaption();

            caption.setLabel("LY_TREEMAP_FILTER_TYPE");
            caption.setColon(true);

            choice = new LyChoice();
            choice.setMultiple(false);

            // Two exclusive options for all items or filtered items; neither is marked checked
            // here.
            option = new LyOption("_filterTypeAll", "LY_TREEMAP_FILTER_TYPE_ALL");
            choice.addOption(option);

            option = new LyOption("_filterTypeFilteres", "LY_TREEMAP_FILTER_TYPE_FILTERED");
            choice.addOption(option);

            field.setCaption(caption);
            field.setFieldItem(choice);
            field.setOptional(false);
            field.setNeedCheck(true);

            form.addFormField(field);

            // Search.
            field = new LyFormField(LyTreemapController.SEARCH_TEXT);
            caption = new LyCaption();

            caption.setLabel("LY_TREEMAP_SEARCH");
            caption.setColon(true);

            text = new LyText();

            text.setNCols(18);
            // Change notification lets the controller react while the user types in the search
            // text.
            text.setNotifyValueChanged(true);

            field.setCaption(caption);
            field.setFieldItem(text);
            field.setOptional(false);

            form.addFormField(field);

            // List.
            field = new LyFormField(LyTreemapController.SEARCH_LIST);
            caption = new LyCaption();

            caption.setLabel("");
            caption.setColon(false);

            LyList list = new LyList();

            // Single selection over four visible rows for search results.
            list.setSelectionMode(LyList.SelectionMode.SINGLE);
            list.setNRows(4);

            field.setCaption(caption);
            field.setFieldItem(list);
            field.setOptional(false);
            field.setNeedCheck(true);

            form.addFormField(field);

            // Set.
            constraint = new LyConstraint();

            constraint.setFill(LyConstraintBase.Fill.NONE);

            form.setController(_parent.getId());
            form.setBorder(false);
            form.setConstraint(constraint);

            area.setScrolling(LyAreaBase.Scrolling.NO);
            area.addPanel(form);

            return area;
        }
    }

    //
    // Colors form.
    //

    public class _ColorsTreemapBuilder extends _FormBuilder
    {
        public _ColorsTreemapBuilder(LyController parent)
        {
            super(parent);
        }

        /**
         * Builds min and max color selectors and the threshold color controls as displayed;
         * returns null when neither group is. Each color selector has a tool bar whose color shows
         * the chosen code as a swatch.
         */
        public LyArea buildFormArea()
        {
            LyTreemapController treemapController = getTreemapController();

            boolean chooseColors = treemapController.displayField("_colors");
            boolean chooseThresholdColors = treemapController.displayField(LyTreemapController.THRESHOLD_COLORS);

            if (!chooseColors && !chooseThresholdColors)
                return null;

            LyArea area = new LyArea();
            LyForm form = new LyForm(_parent.getId() + "_colorsForm");

            if (chooseColors) {
                LyFormField field = new LyFormField(LyTreemapController.MIN_COLOR);
                LyCaption caption = new LyCaption();
                LyRelation relation = new LyRelation();

                caption.setLabel("LY_TREEMAP_MIN_COLOR");
                caption.setColon(true);

                relation.setMultiple(false);

                // The current min color both selects its link and colors the swatch; a null color
                // makes addColorCodes select the first sorted code.
                String color = treemapController.getMinColor();

                addColorCodes(relation, color);

                LyToolBar toolbar = new LyToolBar();
                LyTool tool = new LyTool("_minColorTool", null);

                tool.setImage("LY_VERTICAL_EMPTY");
                toolbar.addTool(tool);

                toolbar.setColor(color);

                field.setCaption(caption);
                field.setFieldItem(relation);
                field.setOptional(false);
                field.setToolBar(toolbar);
                field.setNeedCheck(true);

                form.addFormField(field);

                field = new LyFormField(LyTreemapController.MAX_COLOR);
                caption = new LyCaption();
                relation = new LyRelation();

                caption.setLabel("LY_TREEMAP_MAX_COLOR");
                caption.setColon(true);

                relation.setMultiple(false);

                // Same scheme as the min color, using the controller's max color.
                color = treemapController.getMaxColor();

                addColorCodes(relation, color);

                toolbar = new LyToolBar();
                tool = new LyTool("_maxColorTool", null);

                tool.setImage("LY_VERTICAL_EMPTY");
                toolbar.addTool(tool);

                toolbar.setColor(color);

                field.setCaption(caption);
                field.setFieldItem(relation);
                field.setOptional(false);
                field.setToolBar(toolbar);
                field.setNeedCheck(true);

                form.addFormField(field);
            }

            // Threshold colors.
            if (chooseThresholdColors) {
                LyFormField field = new LyFormField(LyTreemapController.THRESHOLD_COLOR_VALUE);
                LyCaption caption = new LyCaption();
                LyNumber number = new LyNumber();

                caption.setLabel("LY_TREEMAP_THRESHOLD_COLORS");
                caption.setColon(true);

                // Step 1, with no minimum or decimals set, unlike the hierarchy levels.
                number.setPitch(1.0);

                LyConstraint constraint = new LyConstraint();

                constraint.setColSpan(1);
                constraint.setRemainder(false);

                field.setCaption(caption);
                field.setFieldItem(number);
                field.setOptional(false);
                field.setConstraint(constraint);

                form.addFormField(field);

                // Color before.
                field = new LyFormField(LyTreemapController.THRESHOLD_COLOR_BEFORE);

                LyRelation relation = new LyRelation();

                relation.setMultiple(false);

                // With null, addColorCodes selects the first sorted code, and the swatch below
                // reads link 0, so both show the same color.
                addColorCodes(relation, null);

                LyToolBar toolbar = new LyToolBar();
                LyTool tool = new LyTool("_thresholdColorBefore", null);

                tool.setImage("LY_VERTICAL_EMPTY");
                toolbar.addTool(tool);

                toolbar.setColor(relation.getLink(0).getId());

                constraint = new LyConstraint();

                constraint.setColSpan(1);
                constraint.setRemainder(false);

                field.setFieldItem(relation);
                field.setOptional(false);
                field.setConstraint(constraint);
                field.setToolBar(toolbar);
                field.setNeedCheck(true);

                form.addFormField(field);

                // Color after.
                field = new LyFormField(LyTreemapController.THRESHOLD_COLOR_AFTER);

                relation = new LyRelation();

                relation.setMultiple(false);

                // Same default as the before color: first sorted code, matching the swatch.
                addColorCodes(relation, null);

                toolbar = new LyToolBar();
                tool = new LyTool("_thresholdColorAfter", null);

                tool.setImage("LY_VERTICAL_EMPTY");
                toolbar.addTool(tool);

                toolbar.setColor(relation.getLink(0).getId());

                constraint = new LyConstraint();

                constraint.setColSpan(1);
                constraint.setRemainder(false);

                field.setFieldItem(relation);
                field.setOptional(false);
                field.setConstraint(constraint);
                field.setToolBar(toolbar);
                field.setNeedCheck(true);

                form.addFormField(field);

                // Update threshold color.
                field = new LyFormField(LyTreemapController.THRESHOLD_COLOR_UPDATE);

                LyLabel label = new LyLabel();

                toolbar = new LyToolBar();
                tool = new LyTool(LyTreemapController.DEMAND_UPDATE_THRESHOLD_COLOR, "LY_TREEMAP_UPDATE_THRESHOLD_COLOR");

                tool.setDialog(false);
                tool.setImage(_parent.getImageFromPrefix("LY_TREEMAP_UPDATE_THRESHOLD_COLOR",
                                                         LyTreemapController.DEFAULT_IMAGE_FORMAT, DEFAULT_FORM_ICON_WIDTH));

                toolbar.addTool(tool);

                // The update tool is routed to the update colors form controller, not to this
                // form's controller.
                LyAreaController updateController = treemapController.getUpdateColorsFormController();

                toolbar.setController(updateController.getId());

                field.setFieldItem(label);
                field.setToolBar(toolbar);

                form.addFormField(field);

                // Colors table.
                field = new LyFormField(LyTreemapController.THRESHOLD_COLORS);

                LyArea tableArea = new LyArea();

                LyTable table = new LyTable(LyTreemapController.THRESHOLD_COLORS + "_table");
                LyRows  rows = new LyRows();

                caption = new LyCaption();
                caption.setLabel("");
                caption.setColon(false);

                // Single selection over three visible rows, starting with an empty row set; the
                // table sits in its own area used as the field item.
                table.setSelectionMode(LyTable.SelectionMode.SINGLE);
                table.setNRows(3);
                table.setRows(rows);
                table.setController(_parent.getId());

                field.setCaption(caption);

                tableArea.addPanel(table);
                field.setFieldItem(tableArea);

                field.setOptional(false);

                form.addFormField(field);
            }

            // Set.

            form.setController(_parent.getId());
            form.setBorder(false);

            area.setScrolling(LyAreaBase.Scrolling.NO);
            area.addPanel(form);

            return area;
        }
    }

    /**
     * Build configuration field.
     */

    protected LyFormField  buildConfigurationField()
    {
        LyFormField formField = new LyFormField(_parent.getId() + "_configurationsField");

        LyRelation relation = new LyRelation();

        LyLink link = new LyLink("LY_NO_CHOICE", "LY_ALL");
        relation.addLink(link);

        formField.setFieldItem(relation);
        formField.setHidden(true);
        formField.setNeedCheck(true);
        formField.setController(_parent.getId());

        return formField;
    }
}
