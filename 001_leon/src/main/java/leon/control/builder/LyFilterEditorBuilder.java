/*
 * Builds the area for the extended filter editor. The area holds a tree panel that fills it, an
 * optional title bar, a tool bar and a row of form commands. build() assembles the area and then
 * calls updateTitleBar(), which finds the title bar through _component, so build() must run before
 * any later updateTitleBar() call. The parent controller is cast to LyAreaController and
 * LyFilterEditorController throughout, so it must be both.
 */
package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFilterEditorController;
import leon.control.LyFormController;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyTitleBar;
import leon.view.LyTree;
import leon.view.LyViewManager;

public class LyFilterEditorBuilder
    extends LyAreaBuilder
{

    public static final String __VERSION = "$Id: LyFilterEditorBuilder.java 31005 2011-05-13 14:54:03Z jdoe $";

    public LyFilterEditorBuilder(LyController parent)
    {
        super(parent);
    }

    public LyComponent build()
    {
        LyArea area = new LyArea();

        LyTree tree = buildTree();

        // The same constraint instance is set on both the area and the tree, so both fill in both
        // directions.
        LyConstraint constraint = new LyConstraint();
        constraint.setFill(LyConstraintBase.Fill.BOTH);
        area.setConstraint(constraint);
        tree.setConstraint(constraint);

        area.setId(_parent.getId());
        area.setController(_parent.getId());
        area.setScrolling(LyAreaBase.Scrolling.AUTO);
        area.setToolBar(buildToolBar());

        area.setTitleBar(buildTitleBar());

        area.addPanel(tree);

        area.setCommands(buildCommands());

        // _component is assigned before updateTitleBar(), which looks the title bar up by id
        // inside it.
        _component = area;
        updateTitleBar();
        return area;
    }

    protected LyTree buildTree()
    {
        // The tree id is the controller id plus "_tree", and the tree is flagged as a context tree
        // when the controller has a context client.
        LyTree tree = new LyTree(_parent.getId() + "_tree");

        tree.setController(_parent.getId());
        tree.setIsContext(((LyAreaController) _parent).getContextClient() != null);
        return tree;
    }

    protected LyTitleBar buildTitleBar()
    {
        // A controller with a target gets no title bar, which also makes updateTitleBar() do
        // nothing.
        if (((LyAreaController) _parent).getTarget() != null)
        {
            return null;
        }
        return super.buildTitleBar();
    }

    public void updateTitleBar()
    {
        // The title bar is found by the id controller id plus "_titleBar", and nothing changes
        // when it is absent. The label joins the LY_EXTENDED_FILTER key with the translated class
        // name, and the class image is shown only when the LY_TITLEBAR_LEFT_IMAGE resource is set.
        LyTitleBar titleBar = (LyTitleBar) _component.getComponent(_parent.getId() + "_titleBar");

        if (titleBar != null)
        {
            LyClassInfo classInfo = ((LyFilterEditorController) _parent).getClassInfo();
            String label = "LY_EXTENDED_FILTER : " + ((LyFilterEditorController) _parent).translate(classInfo.getName());

            if (_parent.getEnvironment().testResource("LY_TITLEBAR_LEFT_IMAGE"))
            {
                titleBar.setImage(_parent.getImage(classInfo));
            }
            titleBar.setLeftLabel(label);
        }
    }

    protected LyCommands buildCommands()
    {
        LyAction action = ((LyAreaController) _parent).getAction();
        // The MARK_NO_COMMANDS mark on the action suppresses the whole command row.
        if (action.hasMark(LyAction.MARK_NO_COMMANDS)) return null;

        LyCommands commands = new LyCommands();
        LyCommand command;
        LyViewManager viewManager = getViewManager();
        boolean haveValidateButton = false;
        boolean hasView = (_parent.getParent() instanceof LyViewController);
        boolean hasTarget = (((LyAreaController) _parent).getTarget() != null);

        if (hasView)
        {
            command = new LyCommand(LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
            command.setAction(LyCommand.Action.SUBMIT);
            commands.addCommand(command);
            haveValidateButton = true;
        }

        LyEnvironment environment = _parent.getEnvironment();

        // Because && binds tighter than ||, apply is offered when LY_APPLY_BUTTON is set and a
        // filter end interface exists, or whenever the parent is not a view. When a validate
        // button is present, NOT_APPLY on the view manager suppresses it.
        if (environment.testResource("LY_APPLY_BUTTON") && (((LyFilterEditorController) _parent).getFilterEndInterface() != null) || !hasView)
        {
            if (!haveValidateButton || !viewManager.hasProperty("NOT_APPLY"))
            {
                command = new LyCommand(LyFormController.DEMAND_APPLY, "LY_APPLY");
                command.setAction(LyCommand.Action.SUBMIT);
                commands.addCommand(command);
            }
        }

        // Cancel appears for a view parent or a targeted controller, and help is added last only
        // if one is built.
        if (hasView || hasTarget)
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

    /**
     * An action is valid only if the base builder accepts it and the filter editor controller also
     * accepts it. The editor is not asked when the base check fails.
     */
    protected boolean validateAction(LyAction action, boolean tool)
    {
        if (!super.validateAction(action, tool))
        {
            return false;
        }

        LyFilterEditorController editor = (LyFilterEditorController) getParent();

        return editor.validateAction(action);
    }




}
