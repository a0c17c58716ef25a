/*
 * Builds the data builder work area: a preview area with a welcome map, a top panel holding a
 * field selector form and a replaceable form of mark checkboxes, and a toolbar with a form action
 * selector and a refresh tool. It also provides helpers for relations whose link ids are an action
 * id prefixed with "link". build() creates the top panel, and the mark panel methods write into it
 * afterwards. addMarkFormField and getMarkFormField read _markForm, so a mark form must have been
 * built first.
 */
package eu.w4.ac.dataBuilder.builder;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;

import leon.control.LyController;
import leon.control.builder.LyDashboardBuilder;
import leon.info.LyAction;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyMap;
import leon.view.LyMapNode;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.win.swing.map.LyAbstractMapComponentManager;

public class WorkAreaBuilder extends LyDashboardBuilder
{

	/**
	 * Column count for both selector relations; as a mutable static it affects only relations
	 * built after a change.
	 */
	public static int RELATION_SIZE = 60;

	/**
	 * Besides holding the preview, a non-null value marks that the default area was already built.
	 */
	LyArea _previewArea;
	LyLink _selectedLink;

	protected LyArea _topPanel;
	/**
	 * on top panel there are two panels : field selector panel and mark panel
	 * (for actions)
	 */
	protected LyForm _fieldsForm;
	protected LyForm _markForm;

	protected LyRelation _formActionsRelation;
	protected LyFormField _formActionsFormField;

	protected LyRelation _formFieldsRelation;

	public WorkAreaBuilder(LyController parent)
	{
		super(parent);
	}

	/**
	 * On the first call returns a "GBdefault" wrapper around a new preview area. Later calls
	 * return only a new preview area, which replaces the previous one.
	 */
	public LyArea buildDefaultArea()
	{
		boolean alreadyBuilt = false;
		if (_previewArea != null)
			alreadyBuilt = true;
		_previewArea = new LyArea();

		LyMap map = new LyMap();
		// These statics set the default size for every map component manager, not only this map.
		LyAbstractMapComponentManager.DEFAULT_WIDTH = 600;
		LyAbstractMapComponentManager.DEFAULT_HEIGHT = 400;
		map.setId("_dashboardMap");

		// When LY_VIEWER_TYPE is set in the environment, the welcome image is added as a fixed,
		// non-sensitive node. Otherwise it becomes the map background.
		if (_parent != null && _parent.getEnvironment() != null
				&& _parent.getEnvironment().getEnv("LY_VIEWER_TYPE") != null)
		{
			LyMapNode node = new LyMapNode();
			node.setId("node");
			node.setImage("BUILDER_WELCOME");
			node.setStyle(LyMapNode.Style.IMAGE);
			node.setMovable(false);
			node.setSensitive(false);
			map.addMapNode(node);
		}
		else
		{
			map.setBackground("BUILDER_WELCOME");
		}
		map.setViewer(false);
		LyConstraint constraint = new LyConstraint();
		constraint.setColWeight(0);
		constraint.setRowWeight(0);
		constraint.setHAlign(LyConstraintBase.HAlign.CENTER);
		constraint.setVAlign(LyConstraintBase.VAlign.MIDDLE);

		_previewArea.setId("GBuilderTargetArea");
		_previewArea.setConstraint(constraint);
		_previewArea.setBorder(LyAreaBase.Border.IN);
		_previewArea.setScrolling(LyAreaBase.Scrolling.AUTO);
		_previewArea.addPanel(map);

		if (alreadyBuilt)
		{
			return _previewArea;
		}
		else
		{
			LyArea defaultArea = new LyArea();
			defaultArea.setId("GBdefault");
			defaultArea.addPanel(_previewArea);
			defaultArea.setBorder(LyAreaBase.Border.IN);
			defaultArea.setScrolling(LyAreaBase.Scrolling.AUTO);

			return defaultArea;
		}
	}

	/**
	 * @see leon.control.builder.LyDashboardBuilder#build()
	 */
	public LyComponent build()
	{
		// The cast requires the parent builder to return an LyArea.
		LyArea defaultArea = (LyArea) super.build();

		LyArea topPanel = buildTopPanel();
		defaultArea.setBorderPanel(topPanel, (short) 0);

		defaultArea.setTopRightToolBar(null);

		return defaultArea;
	}

	protected LyArea buildTopPanel()
	{
		_topPanel = new LyArea();
		_topPanel.setId("ACTION_MARK_PANEL");
		_topPanel.setBorder(LyAreaBase.Border.IN);
		_topPanel.setLabel("GBUILDER_ACTION_MARK_LABEL");

		_fieldsForm = new LyForm("ACTION_MARK_FIELD_PANEL_FORM");
		_fieldsForm.setBorder(false);

		LyFormField fieldsRelationFormField = new LyFormField("MARK_FIELD_SELECTOR");
		LyCaption caption = new LyCaption();
		LyConstraint constraint = new LyConstraint();

		_formFieldsRelation = new LyRelation();
		_formFieldsRelation.setNCols(RELATION_SIZE);
		caption.setLabel("FIELD_SELECTOR");
		fieldsRelationFormField.setCaption(caption);
		fieldsRelationFormField.setFieldItem(_formFieldsRelation);

		constraint.setRemainder(false);
		constraint.setColSpan(1);
		fieldsRelationFormField.setConstraint(constraint);
		_fieldsForm.addFormField(fieldsRelationFormField);
		_fieldsForm.setConstraint(constraint);
		_topPanel.addPanel(_fieldsForm);

		// In LITE mode no mark form is built here, so _markForm stays null until buildMarkPanel or
		// buildEmptyMarkPanel runs. Otherwise the default mark form holds MARK_HIDDEN and
		// MARK_OPTIONAL.
		if (!SessionBehavior.MODE.equals(SessionBehavior.STUDIO_MODE.LITE))
			buildMarkPanel(true, false, false, false);

		return _topPanel;

	}

	public LyFormField getMarkFormField(String id)
	{
		return (LyFormField) _markForm.getComponent(id);
	}

	public void addMarkFormField(String id, String label)
	{

		// A duplicate id is ignored, so each mark appears at most once.
		if (getMarkFormField(id) != null)
			return;

		LyConstraint constraint = new LyConstraint();
		constraint.setRemainder(false);
		constraint.setColSpan(1);
		LyFormField FormField = new LyFormField(id);
		// Each mark is a multiple choice with a single option, whose id is the field id plus
		// ".option".
		LyChoice choiceField = new LyChoice();
		LyOption option = new LyOption(id + ".option", label);
		choiceField.addOption(option);
		choiceField.setMultiple(true);
		FormField.setOptional(false);
		FormField.setFieldItem(choiceField);
		FormField.setConstraint(constraint);
		_markForm.addFormField(FormField);
	}

	/**
	 * Replaces any existing mark form with an empty one, so marks can then be added one by one
	 * through addMarkFormField.
	 */
	public void buildEmptyMarkPanel()
	{
		if (_markForm != null)
		{
			_topPanel.removePanel(_markForm);
			_markForm = null;
		}

		_markForm = new LyForm("ACTION_MARKS_PANEL_FORM");
		_markForm.setBorder(false);
		_topPanel.addPanel(_markForm);

	}

	public void setMarkPanelEditable(boolean editable)
	{
		if (_markForm != null)
			_markForm.setEditable(editable);
		// Making the form read-only also unchecks option 0 of every mark. The cast holds for
		// fields created by addMarkFormField.
		if (!editable && _markForm != null)
		{
			int nbFormField = _markForm.getFormFieldCount();
			for (int i = 0; i < nbFormField; i++)
			{
				LyFormField formField = _markForm.getFormField(i);
				LyChoice choice = (LyChoice) formField.getFieldItem();
				choice.checkOption(0, false);
			}
		}
	}

	/**
	 * Replaces the mark form and adds marks in a fixed order. For example, createMark and setMark
	 * both true give MARK_CREATE labelled ATTR_PARAMETER_CREATEACTION, then MARK_SET,
	 * MARK_SETCONSULT and MARK_HIDDEN. createMark alone adds MARK_CREATE and MARK_CREATECONSULT.
	 * MARK_HIDDEN is always added, and the optional and table marks are added only when their
	 * flags are set.
	 */
	public void buildMarkPanel(boolean optional, boolean createMark, boolean setMark, boolean tableMark)
	{

		if (_markForm != null)
		{
			_topPanel.removePanel(_markForm);
			_markForm = null;
		}

		LyConstraint constraint = new LyConstraint();
		constraint.setFill(LyConstraintBase.Fill.NONE);
		constraint.setHAlign(LyConstraintBase.HAlign.LEFT);

		// Assigned before any addMarkFormField call, because that method adds its fields to
		// _markForm.
		_markForm = new LyForm("ACTION_MARKS_PANEL_FORM");
		_markForm.setBorder(false);
		_markForm.setConstraint(constraint);

		if (createMark)
		{
			if (setMark)
				addMarkFormField("MARK_CREATE", "ATTR_PARAMETER_CREATEACTION");
			else
			{
				addMarkFormField("MARK_CREATE", "MARK_CREATE");
				addMarkFormField("MARK_CREATECONSULT", "MARK_CREATE_CONSULT");
			}
		}
		if (setMark)
		{
			addMarkFormField("MARK_SET", "MARK_SET");
			addMarkFormField("MARK_SETCONSULT", "MARK_SET_CONSULT");
		}
		addMarkFormField("MARK_HIDDEN", "MARK_HIDDEN");

		if (optional)
			addMarkFormField("MARK_OPTIONAL", "MARK_OPTIONAL");

		if (tableMark)
			addMarkFormField("MARK_TABLE", "MARK_TABLE");

		_topPanel.addPanel(_markForm);
	}

	/**
	 * here we add actions buttons
	 * 
	 * @see leon.control.builder.LyDashboardBuilder#buildToolBar()
	 */
	protected LyToolBar buildToolBar()
	{
		LyToolBar defaultToolBar = super.buildToolBar();

		// The cast requires the parent controller to be a WorkAreaController.
		WorkAreaController workAreaController = (WorkAreaController) _parent;

		LyAction refreshPreviewAction = workAreaController.getSession().getApplication().getAction("refreshPreview");
		LyTool refresh = buildTool(refreshPreviewAction, false);

		LyToolBar newToolBar = new LyToolBar();

		LyToolBar subToolBar = new LyToolBar();
		LyCaption caption = new LyCaption();
		subToolBar.setId("previews_toolBar");
		subToolBar.setStyle(LyToolBarBase.Style.BORDER);
		subToolBar.setLabel("BUILDER_CLASSVIEW_DASHBOARD_VIEWS");

		_formActionsRelation = new LyRelation();
		_formActionsRelation.setNCols(RELATION_SIZE);
		_formActionsFormField = new LyFormField("formActions");
		caption.setLabel("ACTION_FORM_SELECTOR");
		_formActionsFormField.setCaption(caption);
		_formActionsFormField.setFieldItem(_formActionsRelation);

		subToolBar.addFormField(_formActionsFormField);
		subToolBar.addTool(refresh);
		newToolBar.addToolBar(subToolBar);
		// The custom sub toolbar is placed before the default toolbar.
		newToolBar.addToolBar(defaultToolBar);

		return newToolBar;

	}

	/**
	 * remove all links from relation.
	 */
	public void removeLinks(LyRelation relation)
	{
		LyLink link = null;
		int nbLinks = relation.getLinkCount();
		if (nbLinks != 0)
		{
			// Removing from the last link to the first keeps the remaining indices valid during
			// the loop.
			for (int i = nbLinks - 1; i >= 0; i--)
			{
				link = relation.getLink(i);
				relation.removeLink(link);
			}
		}
		else
			// we don't have a link to remove
			return;
	}

	/**
	 * add the link for the id into relation.
	 * 
	 * @param relation
	 * @param id
	 * @param name
	 */
	public void addLink(LyRelation relation, String id, String name)
	{
		addLink(relation, id, name, true);
	}

	public void addLink(LyRelation relation, String id, String name, boolean format)
	{
		LyLink link = null;
		String linkId = getLinkIdFromActionId(id);
		if (format)
			link = new LyLink(linkId, name);
		else
			link = new LyLink(linkId, name);
		relation.addLink(link);
	}

	/**
	 * remove the link for the LyAction id actionId from relation.
	 * 
	 * @param relation
	 * @param actionId
	 */
	public void removeLink(LyRelation relation, String actionId)
	{
		int nbLinks = relation.getLinkCount();
		String linkToRemoveId = getLinkIdFromActionId(actionId);

		LyLink link = null;
		if (nbLinks != 0)
		{
			// Scans from the end and removes only the first matching link found.
			for (int i = nbLinks - 1; i >= 0; i--)
			{
				link = relation.getLink(i);
				String linkId = link.getId();
				if (linkId != null)
				{
					if (linkId.equals(linkToRemoveId))
					{
						relation.removeLink(link);
						return;
					}
				}
			}
		}
		else
			// we don't have a link to remove
			return;
	}

	/**
	 * select the link for the given id
	 * 
	 * @return false : id invalid, true : link selected
	 */
	public boolean selectLink(LyRelation relation, String selectId)
	{

		String linkId = getLinkIdFromActionId(selectId);

		int size = relation.getLinkCount();

		for (int i = 0; i < size; i++)
		{
			LyLink tmplink = relation.getLink(i);

			// Compares against the prefixed link id, and expects every link to have a non-null id.
			if (tmplink.getId().equals(linkId))
			{
				// select curLink

				relation.selectLink(i, true);

				return true;
			}
		}

		return false; // id invalide
	}

	public String getLinkIdFromActionId(String actionId)
	{
		return "link" + actionId;
	}

	public String getIdFromLinkId(String linkId)
	{
		if (linkId == null)
			return null;
		// Returns the text between the first and second "link" in the id, so "linkA" gives "A".
		return linkId.split("link")[1];
	}

	/**
	 * return the id of the selected link of relation.
	 */
	public String getSelectedLinkId(LyRelation relation)
	{

		int size = relation.getLinkCount();

		for (int i = 0; i < size; i++)
		{
			LyLink link = relation.getLink(i);

			if (link.isSelected())
				return link.getId();
		}

		// no links selected, return first link id
		LyLink link = relation.getLink(0);
		if (link != null)
			return link.getId();
		// no link at all
		return null;
	}

	public LyFormField getFormActionsFormField()
	{
		return _formActionsFormField;
	}

	public LyRelation getFormActionsRelation()
	{
		return _formActionsRelation;
	}

	public LyRelation getFormFieldsRelation()
	{
		return _formFieldsRelation;
	}
}
