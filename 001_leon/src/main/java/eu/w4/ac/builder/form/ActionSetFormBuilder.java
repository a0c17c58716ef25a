/*
 * Builds the edit view for the action object held by the parent set controller: an outer area
 * carrying the commands, holding either a tab strip (generic tab, plus a parameter tab when
 * parameters exist) or, for compound and tab actions, the generic area alone. build caches its
 * result in _component, so later calls return the same view tree. The generic area stacks
 * identification, organisation and Java groups, then a group specific to compound or tab actions.
 * Both build and buildGenericArea cast _parent to LySetController, so the parent must be one.
 */
package eu.w4.ac.builder.form;

import eu.w4.ac.src.actions.Compound_cls;
import eu.w4.ac.src.actions.Tabaction_cls;

import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyTab;
import leon.view.LyTabs;

public class ActionSetFormBuilder extends ActionSetBuilder
{
    public ActionSetFormBuilder(LyController parent)
    {
	super(parent);
    }


    @Override
    public void updateView()
    {
	// Nothing is refreshed here; the view is only produced by build, which reuses the cached
	// component.
	if (_component == null) return;
    }

    @Override
    public LyComponent build()
    {
			// Returns the cached component, so the view tree is built once per builder and later
			// calls get the same instance.
			if (_component != null) return _component;

			LyArea area = new LyArea();
			_component = area;

			LyTabs tabs = new LyTabs();

			LyTab genericTab = new LyTab();
			LyTab parameterTab = new LyTab();
			genericTab.setLabel("ATTR_GENERIC_LABEL");
			parameterTab.setLabel("ATTR_PARAMETER_LABEL");

			LyArea genericArea = buildGenericArea();
			genericTab.setPanel(genericArea);

			// The generic tab is always the first tab; the parameter tab, if any, is appended
			// after it.
			tabs.addTab(genericTab);


			// Compound and tab actions get no tab strip: their generic area goes straight into the
			// outer area. Every other action type gets the tabbed layout.
			if (!(((LySetController)_parent).getObject() instanceof Compound_cls) &&
				!(((LySetController)_parent).getObject() instanceof Tabaction_cls))
			{
				LyArea parameterArea = super.buildParameterArea(((LySetController)_parent).getObject());

				// The parameter tab is added only when the inherited parameter builder produced
				// children, so an action without parameters shows a tab strip holding just the
				// generic tab.
				if (parameterArea.getChildCount() != 0)
				{
					// The parameter area is wrapped in an outer area, and both scroll
					// automatically, while the top-level area below is set not to scroll.
					LyArea topParameterArea = new LyArea();
					topParameterArea.setScrolling(LyAreaBase.Scrolling.AUTO);
					parameterArea.setScrolling(LyAreaBase.Scrolling.AUTO);
					topParameterArea.addPanel(parameterArea);
					parameterTab.setPanel(topParameterArea);
					tabs.addTab(parameterTab);
				}

				area.addPanel(tabs);
			}
			else
			{
				area.addPanel(genericArea);
			}

			// Validate and cancel are always present; help is appended only when buildHelpCommand
			// returns a command.
			LyCommands commands = buildCommands();
			area.setCommands(commands);

			// The outer area is bound to the parent controller's id and filled in both directions
			// by its constraint.
			area.setController( _parent.getId());
			area.setScrolling(LyAreaBase.Scrolling.NO);
			LyConstraint c = new LyConstraint();
			c.setFill(LyConstraintBase.Fill.BOTH);
			area.setConstraint(c);

			_component=area;

			return area;
    }

    /**
     * Fills the generic tab in this order: identification group, organisation group, Java group,
     * then a compound group or a tab-action group when the edited object is of that class.
     */
    protected LyArea buildGenericArea()
    {
			LyArea area = new LyArea();

			// Groupe Action identification
			LyArea areaId = new LyArea();
			areaId.setLabel("GRP_ID");
			areaId.setBorder(LyAreaBase.Border.IN);

			LyForm formId = new LyForm("set_action_id");
			formId.setBorder(false);

			LyObject obj=((LySetController)_parent).getObject();

			boolean isTabAction = (obj instanceof Tabaction_cls);

			boolean isCompoundAction = (obj instanceof Compound_cls);

			// The template field is shown only for plain actions, not for tab or compound actions.
			if (!isTabAction && !isCompoundAction)
			{
					formId.addFormField(getFormField("action_template"));
			}

			formId.addFormField(getFormField("info_id"));
			formId.addFormField(getFormField("objectinfo_name"));
			formId.addFormField(getFormField("objectinfo_alias"));
			areaId.addPanel(formId);


			// Groupe Action java
			LyArea areaJava = new LyArea();
			areaJava.setLabel("GRP_ATT_ACTION_JAVA");
			areaJava.setBorder(LyAreaBase.Border.IN);

			LyForm formJava = new LyForm("set_action_java");
			formJava.setController(_parent.getId());
			formJava.setBorder(false);

			formJava.addFormField(getFormField("action_base_behav"));
			formJava.addFormField(getFormField("action_base_builder"));
			formJava.addFormField(getFormField("action_base_controller"));

			if (!isCompoundAction && !isTabAction)
			{
				// The view field is shown only for plain actions, and only if getFormField returns
				// a field for it.
				LyFormField abvFF = getFormField("action_base_view");
				if (abvFF != null)
					formJava.addFormField(abvFF);
			}

			areaJava.addPanel(formJava);


			area.addPanel(areaId);
			area.addPanel(getOrganisationGroupArea(isCompoundAction, isTabAction));
			area.addPanel(areaJava);

			// Groupe Action de type compose
			if (isCompoundAction)
			{
				// Compound actions get an extra group with their action list, context and client
				// context fields.
				LyArea areaCompound = new LyArea();
				areaCompound.setBorder(LyAreaBase.Border.IN);
				areaCompound.setLabel("GRP_ACTION_COMPOUND");

				LyForm formCompound = new LyForm("set_action_compound");
				formCompound.setBorder(false);

				formCompound.addFormField(getFormField("compound_actions"));
				formCompound.addFormField(getFormField("compound_context"));
				formCompound.addFormField(getFormField("coumpound_clientContext"));

				areaCompound.addPanel(formCompound);
				area.addPanel(areaCompound);
			}

			// Tab actions get their own group with the action list and client context fields.
			if (isTabAction)
			{
				// Groupe Action de plusieurs type pour simuler le composé
					LyArea areaTab = new LyArea();
					areaTab.setBorder(LyAreaBase.Border.IN);
					areaTab.setLabel("TAB_ACTION_PARAM");

					LyForm formTab = new LyForm("set_action_tab");
					formTab.setBorder(false);

					formTab.addFormField(getFormField("tabaction_actions"));
					formTab.addFormField(getFormField("tabaction_clientContext"));

					areaTab.addPanel(formTab);
					area.addPanel(areaTab);


			}

			return area;
    }

    protected LyCommands buildCommands()
    {
	LyCommands commands = new LyCommands();

	LyCommand command = new LyCommand(LyFormController.DEMAND_VALIDATE,"LY_VALIDATE");
	command.setAction(LyCommand.Action.SUBMIT);
	commands.addCommand(command);

	command = new LyCommand(LyFormController.DEMAND_CANCEL,"LY_CANCEL");
	command.setAction(LyCommand.Action.CANCEL);
	commands.addCommand(command);

	command = buildHelpCommand();
	if (command != null) commands.addCommand(command);

	return commands;
    }


    /**
     * création des groupe de donnee pour l'action d'organisation (menu, prefix...)
     */
    protected LyArea getOrganisationGroupArea(boolean compound, boolean tab)
    {
			// Builds the organisation group: group and prefix fields are always added, menu and
			// abstract fields only when getFormField returns them, and the tabaction_type field
			// only when tab is true.
			LyArea areaOrg = new LyArea();
			areaOrg.setLabel("GRP_ORG");
			areaOrg.setBorder(LyAreaBase.Border.IN);

			LyForm form = new LyForm("set_action_base_org");
			form.setBorder(false);

			LyFormField groupFormField = getFormField("objectinfo_group");
			form.addFormField(groupFormField);

			LyFormField prefixFormField = getFormField("action_base_prefix");
			form.addFormField(prefixFormField);

			LyFormField menuFormField = getFormField("action_base_menu");
			if (menuFormField != null)
			{
				// Only the menu field gets a constraint, with remainder set.
				LyConstraint constraint = new LyConstraint();
				constraint.setRemainder(true);
				menuFormField.setConstraint(constraint);
				form.addFormField(menuFormField);
			}


			LyFormField abstractFormField = getFormField("action_abstract");
			if (abstractFormField != null)
				form.addFormField(abstractFormField);


			if (tab) form.addFormField(getFormField("tabaction_type"));

			areaOrg.addPanel(form);

			return areaOrg;
    }

}
