/*
 * Builds the form used to define a filter over a relation. The user picks a relation field, then a
 * target class, then optionally an existing filter for that class, with tools to create, set or
 * extend filters. The three selections are held in _fieldRelation, _classItem and _filterRelation
 * and are chained: the class list is derived from the selected field and the filter list from the
 * selected class. So buildPanel() builds them in that order, and the reset methods rebuild a later
 * item after an earlier one changes. build() must run first, since the reset and update methods
 * reach components through _component.
 */
package leon.control.builder;

import leon.app.LyApplication;
import leon.app.behaviorinterface.LyFilterBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyCompoundFilterController;
import leon.control.LyController;
import leon.control.LyFilterEditorController;
import leon.control.LyFilterRelationController;
import leon.control.LyFormController;
import leon.control.LyGetActionInterface;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterRelation;
import leon.info.LyGetClassInfoInterface;
import leon.info.LyInfoList;
import leon.info.LyPreference;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyChoiceBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyTitleBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyViewManager;

public class LyFilterRelationBuilder
    extends LySimpleFilterBuilder
{
    
    public static final String __VERSION = "$Id: LyFilterRelationBuilder.java 36510 2012-08-17 15:43:06Z asmith $";
    
    /**
     * Generated filter names longer than this many characters are cut to it and get "..."
     * appended.
     */
    public static final int FILTER_NAME_MAX_LENGTH = 80;

    /**
     * Links for the relation fields of the controller's class; the selected one drives the class
     * list.
     */
    protected LyRelation _fieldRelation = null;
    
    /**
     * Choice of target classes for the selected relation field; setClassInfo and
     * getSelectedClassInfo also accept a LyRelation here.
     */
    protected LyFieldItem _classItem = null;
    
    /**
     * Links for the filters of the selected class. It stays null when the controller does not
     * display the filter relation, which makes resetFilterField() and updateTools() do nothing.
     */
    protected LyRelation _filterRelation = null;
    
    
    public LyFilterRelationBuilder(LyController parent)
    {
        super(parent);
    }
                
    public LyComponent build()
    {
        LyArea area = new LyArea();
        area.setScrolling(LyAreaBase.Scrolling.AUTO);
        
        area.setController(_parent.getId());
        area.setTitleBar(buildTitleBar());
        area.addPanel(buildPanel());
        area.setCommands(buildCommands());
        area.setController(_parent.getId());
                        
        // _component is set before updateTools(), which finds the tools by id inside it.
        _component = area;
        updateTools();
        return area;
    }
    
    protected LyForm buildPanel()
    {
        LyForm form;
        LyFormField field;
        LyCaption caption;

        // The first element of the controller's default filter, if any, is taken as the relation
        // to preselect in all three fields.
        LyFilter filter = ((LyFilterRelationController) _parent).getDefaultFilter();
        LyFilterRelation initialRelation = (filter == null ? null : (LyFilterRelation) filter.getElement(0));
       
        form = new LyForm(_parent.getId());
        
        addFilterTypeField(form, true);
        
        LyInfoList<LyFieldInfo> list = ((LyFilterRelationController) _parent).getFields();
        if (list != null)
        {
            // The field list is passed through getInfosByName with the environment before the
            // links are made, and a null list yields no links.
            list = list.getInfosByName(_parent.getEnvironment());
        }
        
        int n = (list == null ? 0 : list.getSize());
        boolean found = false;
        boolean first = true;        
        _fieldRelation = new LyRelation();
               
        for (int i = 0; i < n; ++i)
        {
            LyFieldInfo fieldInfo = list.getInfo(i);
            if (fieldInfo instanceof LyRelationFieldInfo)
            {                
                if (enableRelation((LyRelationFieldInfo) fieldInfo))
                {
                    found = false;
                    // Only one link is preselected. With no initial relation it is the first
                    // enabled relation field; otherwise it is the enabled field that is the same
                    // object as the initial relation's field info. For example, with fields A, B
                    // and C all enabled and initial field B, A is not selected, B is selected and
                    // clears first, and C is not. If the initial field is absent or disabled, no
                    // link is selected.
                    if ((first) && ((initialRelation == null) || (initialRelation.getRelationFieldInfo() == fieldInfo)))
                    {
                        first = false;
                        found = true;                        
                    }
                    LyLink link = new LyLink(fieldInfo.getId(), translate(fieldInfo.getName()));
                    link.setSelected(found);
                    _fieldRelation.addLink(link);                       
                }
            }
        }
        
        field = new LyFormField("_filterfieldinfo");
        caption = new LyCaption();
        caption.setLabel("LY_FIELDINFO");
        caption.setColon(true);
        field.setCaption(caption);
        field.setFieldItem(_fieldRelation);
        field.setOptional(false);
        field.setNeedCheck(true);
        form.addFormField(field);
        
        // buildClassItem reads the selected field from _fieldRelation, so it must run after the
        // field links are built; it stores its result in _classItem.
        buildClassItem(initialRelation);
        field = new LyFormField("_filterclass");
        caption = new LyCaption();
        caption.setLabel("LY_CLASS");
        caption.setColon(true);
        field.setCaption(caption);
        field.setFieldItem(_classItem);
        field.setOptional(false);
        field.setNeedCheck(true);
        form.addFormField(field);
        
        if(((LyFilterRelationController) _parent).isDisplayFilterRelation())
        {
            // Likewise, buildFilterRelation reads the selected class from _classItem and stores
            // its list in _filterRelation. The filter tool bar is built only for this field.
            buildFilterRelation(initialRelation);
            field = new LyFormField("_filtervalue");
            field.setToolBar(buildToolBar());
            caption = new LyCaption();
            caption.setLabel("LY_FILTER");
            caption.setColon(true);
            field.setCaption(caption);
            field.setFieldItem(_filterRelation);
            field.setOptional(false);
            field.setNeedCheck(true);
            form.addFormField(field);
        }
        form.setController(_parent.getId());
        return form;
    }

    protected LyToolBar buildToolBar()
    {
        LyEnvironment environment = ((LyFilterRelationController) _parent).getEnvironment();
        
        boolean showLabel = environment.testResource("LY_WRITE_FIELD_TOOL_LABEL");

        LyToolBar toolbar = new LyToolBar();
        LyTool tool;

        // The _createSimpleFilter and _setFilter tools are always added, and _createExtendedFilter
        // and _extendSimpleFilter only when LY_EXTENDED_FILTER is set. Labels are shown only when
        // LY_WRITE_FIELD_TOOL_LABEL is set, and every tool opens a dialog.
        tool = new LyTool("_createSimpleFilter", showLabel ? "LY_ITEM_FILTER_NEW" : null);
        tool.setImage("LY_TOOL_FILTER_NEW");
        tool.setTooltip("LY_ITEM_FILTER_NEW");
        tool.setDialog(true);
        toolbar.setFill(LyToolBarBase.Fill.HORIZONTAL);
        toolbar.addTool(tool);
        toolbar.setController(_parent.getId());

        if (environment.testResource("LY_EXTENDED_FILTER"))
        {
            tool = new LyTool("_createExtendedFilter", showLabel ? "LY_ITEM_EXTENDED_FILTER_NEW" : null);
            tool.setTooltip("LY_ITEM_EXTENDED_FILTER_NEW");
            tool.setImage("LY_TOOL_EXTENDED_FILTER_NEW");
            tool.setDialog(true);
            toolbar.addTool(tool);
        }

            // The ids _setFilter and _extendSimpleFilter are looked up by updateTools(), which
            // allows _extendSimpleFilter to be missing.
            tool = new LyTool("_setFilter", showLabel ? "LY_TOOL_FILTER_SET" : null );
            tool.setTooltip("LY_TOOL_FILTER_SET");
            tool.setImage("LY_TOOL_FILTER_SET");
            tool.setDialog(true);
            toolbar.setFill(LyToolBarBase.Fill.HORIZONTAL);
            toolbar.addTool(tool);
            toolbar.setController(_parent.getId());
            if (environment.testResource("LY_EXTENDED_FILTER"))
            {
                tool = new LyTool("_extendSimpleFilter", showLabel ? "LY_TOOL_EXTEND_SIMPLE_FILTER" : null);
                tool.setTooltip("LY_TOOL_EXTEND_SIMPLE_FILTER");
                tool.setImage("LY_TOOL_EXTEND_SIMPLE_FILTER");
                tool.setDialog(true);
                toolbar.addTool(tool);
            }

    return toolbar;
    }

    /**
     * A relation field is offered when at least one of its classes passes enableClassInfo, so a
     * field with no classes is never offered.
     */
    protected boolean enableRelation(LyRelationFieldInfo relation)
    {
        int n = relation.getClassInfoCount();
        for(int i = 0; i < n; i++)
        {
            LyClassInfo classInfo = relation.getClassInfo(i);
            if(enableClassInfo(classInfo))
            {
                return true;
            }
        }
    return false;
    }
    
    /**
     * Accepts every class here; a subclass can override it to narrow both the relation fields and
     * the classes offered.
     */
    protected boolean enableClassInfo(LyClassInfo classInfo)
    {
        return true;
    }
    
    /**
     * The classes come from the controller's filter behavior for the field currently selected in
     * _fieldRelation, and a null list gives an empty choice.
     */
    protected LyFieldItem buildClassItem(LyFilterRelation initialFilter)
    {
        LyOption option;
        
        LyRelationFieldInfo field = getSelectedFieldInfo();
        LyFilterRelationController parent = (LyFilterRelationController) _parent;
        LyFilterBehaviorInterface behavior = (LyFilterBehaviorInterface) parent.getBehavior();
        LyInfoList<LyClassInfo> classes = behavior.getFilterRelationClasses(parent, field);
        int n = (classes == null ? 0 : classes.getSize());
        boolean selected = false;
        LyChoice choice = new LyChoice();
        
        for (int i = 0; i < n; ++i)
        {
            LyClassInfo classInfo = classes.getInfo(i);
            if(enableClassInfo(classInfo))
            {
                option = new LyOption(classInfo.getId(), translate(classInfo.getName()));
                // When an initial filter is given, the first enabled class it matches is checked
                // and initialFilter is cleared, so later options fall to the else branch and stay
                // unchecked unless at index 0. Without an initial filter only the class at index 0
                // of the list is checked, so if that class is disabled no option starts checked.
                // For example, with classes A, B and C and the filter matching B, A is unchecked,
                // B is checked and C is unchecked.
                selected = false;
                if (initialFilter != null)
                {
                    if (initialFilter.getFilter().matchClass(classInfo))
                    {
                        selected = true;
                        initialFilter = null;
                    }
                }
                else
                {
                    selected = (i == 0);
                }
                option.setChecked(selected);
                choice.addOption(option);
            }
        }
       
        // The result is stored in _classItem as well as returned; the reset and getter methods
        // read it from there.
        choice.setFill(LyChoiceBase.Fill.VERTICAL);
        _classItem = choice;
        return _classItem; 
    }

    protected LyRelation buildFilterRelation(LyFilterRelation initialFilter)
    {
        LyApplication application = ((LyFilterRelationController) _parent).getApplication();
        
        LyInfoList<LyFilter> createdFilters = ((LyFilterRelationController) _parent).getCreatedFilters();
        LyEnvironment env = ((LyFilterRelationController) _parent).getEnvironment();
        
        LyRelation relation = new LyRelation();
        // The application's filters are extended by the filters created in this controller and
        // then walked from the end, so the appended created filters are listed first. A filter is
        // listed only if it matches the selected class and either belongs to a preference or is
        // one of the created filters.
        LyInfoList<LyFilter> list = application.getInfoList(LyFilter.class);
        
        boolean selected = false;
        boolean first = true;
       
        LyClassInfo classInfo = getSelectedClassInfo();
        
        list.addList(createdFilters);
        int n = list.getSize();
        
        for (int i = n - 1; i >= 0; --i)
        {
            LyFilter appliFilter = list.getInfo(i);
            if (appliFilter.matchClass(classInfo) && 
                (appliFilter.getParent() instanceof LyPreference || (createdFilters != null && createdFilters.contains(appliFilter))))
            {
                // Selection follows the class list. A filter with the same name as the initial
                // filter is selected and clears both initialFilter and first. Without an initial
                // filter, the first listed filter is selected. An initial filter matched by none
                // leaves first true and initialFilter set.
                selected = false;
                if (initialFilter != null)
                {
                    LyFilter filter = initialFilter.getFilter();
                    if (filter.getName() != null && filter.getName().equals(appliFilter.getName()))
                    {
                        selected = true;
                        initialFilter = null;
                        first = false;
                    }
                }
                else
                {
                    if (first)
                    {
                        selected = true;
                        first = false;
                    }
                }
                String name;
                // Names that are null or start with "_" are replaced by text from
                // LyFilterEditorController.getNameFilter. For example, a 100-character text
                // becomes its first 80 characters plus "...", 83 in all.
                if (appliFilter.getName() != null && !appliFilter.getName().startsWith("_"))
                {
                    name = appliFilter.getName();
                }
                else
                {
                    name = LyFilterEditorController.getNameFilter(appliFilter, env, false);
                    if (name.length()>FILTER_NAME_MAX_LENGTH)
                    {
                        name = name.substring(0,FILTER_NAME_MAX_LENGTH)+"...";
                    }
                }

                LyLink link = new LyLink(appliFilter.getId(), name);
                link.setSelected(selected);
                relation.addLink(link);
            }
        }
        // An initial filter not found in the list is passed to the controller's addFilter, and the
        // list is rebuilt with no initial filter. The recursive call stores its own relation in
        // _filterRelation, while this call returns the relation built above.
        if (first && initialFilter != null)
        {
            ((LyFilterRelationController) _parent).addFilter(initialFilter.getFilter());
            buildFilterRelation(null);
        }
        else
        {
            _filterRelation = relation;
        }
        return relation;
    }
    
    protected LyTitleBar buildTitleBar()
    {
        // No title bar is built when the action carries MARK_NO_TITLEBAR, when the controller has
        // a target, or when it sits inside a compound filter controller. The label joins the
        // LY_FILTER_RELATION key with the class name as is, without translate.
        LyAction action = ((LyGetActionInterface) _parent).getAction();
        if (action.hasMark(LyAction.MARK_NO_TITLEBAR))
        {
            return null;
        }
        if (((LyAreaController) _parent).getTarget() == null && !(((LyAreaController) _parent).getParent() instanceof LyCompoundFilterController))
        {
            LyTitleBar titleBar = new LyTitleBar();
            LyClassInfo classInfo = ((LyGetClassInfoInterface) _parent).getClassInfo();
            String label = "LY_FILTER_RELATION : " + classInfo.getName();

            if (_parent.getEnvironment().testResource("LY_TITLEBAR_LEFT_IMAGE"))
            {
                titleBar.setImage(_parent.getImage(classInfo));
            }
            titleBar.setLeftLabel(label);
            return titleBar;
        }
        else
        {
            return null;
        }
    }
    
    protected LyCommands buildCommands()
    {
        LyAction action = ((LyAreaController) _parent).getAction();
        // Commands are left out entirely when the action carries MARK_NO_COMMANDS or the
        // controller sits inside a compound filter controller.
        if (action.hasMark(LyAction.MARK_NO_COMMANDS)) return null;
        if (((LyAreaController) _parent).getParent() instanceof LyCompoundFilterController)
        {
            return null;
        }
        LyCommands commands = new LyCommands();
        LyCommand command;
        LyViewManager viewManager = getViewManager();
        boolean haveValidateButton = false;

        if (_parent.getParent() instanceof LyViewController)
        {
            command = new LyCommand(LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
            command.setAction(LyCommand.Action.SUBMIT);
            commands.addCommand(command);
            haveValidateButton = true;
        }
        LyEnvironment environment = _parent.getEnvironment();

        // Apply is added when LY_APPLY_BUTTON is set or the parent is not a view, but when a
        // validate button is present, NOT_APPLY on the view manager suppresses it. Validate and
        // cancel appear only for a view parent.
        if ((environment.testResource("LY_APPLY_BUTTON") || (!(_parent.getParent() instanceof LyViewController))))
        {
            if (!haveValidateButton || !viewManager.hasProperty("NOT_APPLY"))
            {
                command = new LyCommand(LyFormController.DEMAND_APPLY, "LY_APPLY");
                command.setAction(LyCommand.Action.SUBMIT);
                commands.addCommand(command);
            }
        }

        if (_parent.getParent() instanceof LyViewController)
        {
            command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
            command.setAction(LyCommand.Action.CANCEL);
            commands.addCommand(command);
        }

        command = buildHelpCommand(); 
        if (command != null)
        {
            commands.addCommand(command);
        }
        return commands;
    }

    public void resetClassField()
    {
        // The form field is taken from the current item's parent before rebuilding, since the new
        // choice is not yet attached. The rebuild passes no initial filter, so the class at index
        // 0 is checked again.
        LyFormField formField = (LyFormField) _classItem.getParent();
        buildClassItem(null);
        formField.setFieldItem(_classItem);
        formField.resetContent();   
    }

    public void setClassInfo(LyClassInfo classInfo)
    {
        // Checks the option or link whose id equals the class id and clears all others, so an
        // unknown id leaves nothing selected. A null class, or an item of another type, changes
        // nothing.
        if(classInfo == null)
        {
            return;
        }
        if(_classItem instanceof LyChoice)
        {
            LyChoice classChoice = (LyChoice) _classItem;
            int n = classChoice.getOptionCount();
            String classId = classInfo.getId();
            
            for(int i = 0; i < n; ++i)
            {
                LyOption option = classChoice.getOption(i);
                option.setChecked(classId.equals(option.getId()));
            }
        }
        else if(_classItem instanceof LyRelation)
        {
            LyRelation classRelation = (LyRelation) _classItem;
            int n = classRelation.getLinkCount();
            String classId = classInfo.getId();
            
            for(int i = 0; i < n; ++i)
            {
                LyLink link = classRelation.getLink(i);
                link.setSelected(classId.equals(link.getId()));
            }
        }
        else
        {
            return;
        }
    }

    public void resetFilterField()
    {
        // Nothing happens when the filter field was never built or is not displayed. Otherwise the
        // list is rebuilt for the class now selected, and the tools are updated before the field
        // content is reset.
        if (_filterRelation == null || !((LyFilterRelationController) _parent).isDisplayFilterRelation())
        {
            return;
        }
        LyFormField formField = (LyFormField) _filterRelation.getParent();
        buildFilterRelation(null);
        formField.setFieldItem(_filterRelation);
        updateTools();
        formField.resetContent();   
   }

    public void resetForm()
    {
        // The form is found under the controller id, which buildPanel() gave it.
        LyForm form = (LyForm) _component.getComponent(_parent.getId());
        form.resetContent();
    }
    
    public void updateTools()
    {
        // In this class _filterRelation is only set where the filter tool bar is also built, so
        // the _setFilter lookup below is reached only when that tool exists.
        if (_filterRelation == null)
        {
            return;
        }
        LyFilter filter = getSelectedFilter();        
        LyInfoList<LyFilter> createdFilters = ((LyFilterRelationController) _parent).getCreatedFilters();
        LyTool setFilterTool = (LyTool) _component.getComponent("_setFilter");
        LyTool extendFilterTool = (LyTool) _component.getComponent("_extendSimpleFilter");

        // _setFilter is enabled only when the selected filter is one of the created filters, and
        // _extendSimpleFilter only when that filter is also not extended. With no selection, both
        // are disabled.
        boolean extendedFilter = (filter != null && filter.isExtended());
        boolean createdFilter = (createdFilters != null && createdFilters.contains(filter));
        
        setFilterTool.setEnabled(createdFilter && filter != null);
        if (extendFilterTool != null)
        {
            extendFilterTool.setEnabled(createdFilter && filter != null && ! extendedFilter);
        }
    }

    public LyRelationFieldInfo getSelectedFieldInfo()
    {
        // Returns the first selected field link, resolved by its id on the controller's class
        // info, or null when no link is selected.
        LyClassInfo classInfo = ((LyFilterRelationController) _parent).getClassInfo();
        
        int n = _fieldRelation.getLinkCount();
        
        for (int i = 0; i < n; ++i)
        {
            LyLink link = _fieldRelation.getLink(i);
            if (link.isSelected())
            {
                String fieldId = link.getId();
                return (LyRelationFieldInfo) classInfo.getFieldInfo(fieldId);
            }
        }
        return null;
    }

    public LyClassInfo getSelectedClassInfo()
    {
        LyApplication application = _parent.getApplication();
        LyClassInfo classInfo = null;
        
        // Returns the class of the first checked option or selected link, resolved by id through
        // the application. When the application does not know the id, the class at the same index
        // in the selected relation field is used if its id matches; otherwise null is returned.
        // Only the first checked entry is looked at.
        if (_classItem instanceof LyChoice)
        {
            LyChoice classChoice = (LyChoice) _classItem;
            int n = classChoice.getOptionCount();
            LyRelationFieldInfo field = getSelectedFieldInfo();
            
            for (int i = 0; i < n; ++i)
            {
                LyOption option = classChoice.getOption(i);
                
                if (option.isChecked())
                {
                    String classId = option.getId();
                    classInfo = application.getClassInfo(classId);
                    if(classInfo == null && field != null && i < field.getClassInfoCount() && field.getClassInfo(i).getId().equals(classId))
                    {
                        return field.getClassInfo(i);
                    }
                    else
                    {
                        return classInfo;
                    }
                }
            }
            return null;
        }
        else if (_classItem instanceof LyRelation)
        {
            LyRelation classRelation = (LyRelation) _classItem;
            int n = classRelation.getLinkCount();
            LyRelationFieldInfo field = getSelectedFieldInfo();
            
            for (int i = 0; i < n; ++i)
            {
                LyLink link = classRelation.getLink(i);
                if (link.isSelected())
                {
                    String classId = link.getId();
                    classInfo = application.getClassInfo(classId);
                    if(classInfo == null && field != null && i < field.getClassInfoCount() && field.getClassInfo(i).getId().equals(classId))
                    {
                        return field.getClassInfo(i);
                    }
                    else
                    {
                        return classInfo;
                    }
                }
            }
            return null;
        }
        else
        {
            return null;
        }
    }
    
    public LyFilter getSelectedFilter()
    {
        LyFilter filter;
        
        // The first selected link id is resolved through the application, then through the created
        // filters. The result is null when nothing is selected or neither knows the id.
        if (_filterRelation == null) {
            return null;
        }
        
        int n = _filterRelation.getLinkCount();
        
        for (int i = 0; i < n; ++i)
        {
            LyLink link = _filterRelation.getLink(i);
            if (link.isSelected())
            {
                String filterId = link.getId();
                filter = null;
                filter = (LyFilter) _parent.getApplication().getInfo(filterId);
                if (filter == null)
                {
                    LyInfoList<LyFilter> createdFilters = ((LyFilterRelationController) _parent).getCreatedFilters();
                    if (createdFilters != null)
                    {
                        filter = createdFilters.getInfo(filterId);
                    }                 
                }
                return filter;
            }
        }
        return null;
    }   
}
