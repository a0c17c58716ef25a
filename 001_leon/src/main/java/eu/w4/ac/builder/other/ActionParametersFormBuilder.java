/*
 * Builds the parameters panel of an action overview. When the parent area controller's context
 * holds exactly one Action_base_cls object, buildPanel wraps a parameters form in a bordered,
 * labelled group area; otherwise it returns the inherited panel. The form gets one field for each
 * stored parameter whose name matches a declared parameter. Each field's item is a label or a
 * hyperlink, chosen by the declaration's type and built by buildLabelItem or buildHRefItem.
 * updateForm rebuilds the panel and swaps it into the component built earlier, so build must have
 * run before it is called.
 */
package eu.w4.ac.builder.other;

import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.util.StudioUtils;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.builder.LyCanvasBuilder;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.LyLabel;
import leon.view.LyPanel;

/**
 * Construction des composants "Formulaire des paramètres de l'action" et
 * "Identification de l'action" dans l'"overview de l'action".
 */
public class ActionParametersFormBuilder extends LyCanvasBuilder {

	public ActionParametersFormBuilder(LyController parent) {
		super(parent);
	}
	
	@Override
	public LyPanel buildPanel() {
		// The action is null when the context is empty, holds several objects, or holds one object
		// that is not an action.
		LyObject action = getContextAction();
		if (action != null) {
			LyForm form = buildParametersForm(action);
			
			form.setBorder(false);
			
			form.setController(_parent.getId());
			LyArea area = new LyArea();

			LyArea group2 = new LyArea();
			group2.setLabel("ACTION_OVERVIEW_PARAMETER_GROUP");
			group2.setBorder(LyAreaBase.Border.IN);
			group2.addPanel(form);

			area.addPanel(group2);

			// One constraint instance that fills both directions is shared by the outer area, the
			// group and the form.
			LyConstraint constraint = new LyConstraint();
			constraint.setFill(LyConstraintBase.Fill.BOTH);
			area.setConstraint(constraint);

			form.setConstraint(constraint);
			group2.setConstraint(constraint);

			return area;
		}
		return super.buildPanel();
	}

	/**
	 * Whatever the context, a fresh panel from buildPanel replaces panel 0 of the built area, with
	 * the area set idle during the swap. _component must already be the LyArea built earlier, or
	 * the cast throws.
	 */
	public void updateForm() {
		if (getContextAction() != null) {
			LyArea area = (LyArea) _component;
			LyPanel newPanel = buildPanel();
			area.setIdle(true);
			area.removePanel(area.getPanel(0));
			area.addPanel(newPanel);
			area.setIdle(false);
		} else {
			LyArea area = (LyArea) _component;
			LyPanel newPanel = buildPanel();
			area.setIdle(true);
			area.removePanel(area.getPanel(0));
			area.addPanel(newPanel);
			area.setIdle(false);
		}
	}

	/**
	 * Returns the context object only when the context list is non-null, has exactly one entry,
	 * and that entry is an Action_base_cls; otherwise returns null.
	 */
	protected LyObject getContextAction() {
		LyObjectList context = ((LyAreaController) _parent).getContext();
		if (context != null && context.getSize() == 1) {
			LyObject object = context.getObject(0);
			if (object instanceof Action_base_cls) {
				return object;
			}
		}

		return null;
	}

	/**
	 * Pairs each declared parameter with stored parameters by name and adds a field for each
	 * match, ordered first by declaration and then by stored order. Example: declaration "col#"
	 * with stored parameters "col1", "col2" and "col" yields fields for "col1" and "col2" only,
	 * because the bare prefix is excluded.
	 */
	protected LyForm buildParametersForm(LyObject action) {
		LyForm form = new LyForm("_actionParametersForm");
		LyObjectId parametersDecl[] = (LyObjectId[]) action
				.getValue("action_base_parameter_decl");

		// Without declarations, an empty form is returned.
		if (parametersDecl == null) { // Ne devrait jamais arriver
			return form;
		}

		LyRelationValue relVal = action.getRelationValue("action_base_parameter");
		// A null relation is treated as an empty list, so the loop below adds no field for any
		// declaration.
		LyObjectList parameters = relVal.isNull() ? new LySimpleObjectList() : relVal.getObjectList();

		for (int i = 0; i < parametersDecl.length; i++) {
			LyObject declaration = parametersDecl[i].getLogicalObject();

			String prefix = declaration.getName();
			// Si le paramètre peut apparaître plusieurs fois,
			// l'indiquer par un '#' à la fin de son nom dans la déclaration.
			boolean multipleParam = prefix.endsWith("#");

			// prefix keeps only the text before the first '#'. For example, "col#" becomes "col".
			if (multipleParam) {
				prefix = prefix.substring(0, prefix.indexOf('#'));
			}

			// Parcourt des paramètres pour trouver s'il en existe un du même
			// nom, et, si c'est le cas, en créer un champ de formulaire
			for (int j = 0; j < parameters.getSize(); j++) {
				LyObject parameter = parameters.getObject(j);
				LyFormField field = null;
				if (multipleParam) {
					// A multiple declaration matches names that start with the prefix and are
					// longer than it; a single declaration needs an exact match.
					if ((!parameter.getName().equals(prefix)) && (parameter.getName().startsWith(prefix))) {
						field = buildParameterFormField(parameter, declaration);
					}
				} else {
					if (prefix.equals(parameter.getName())) {
						field = buildParameterFormField(parameter, declaration);
					}
				}

				// A stored parameter matched by several declarations gets one field per matching
				// declaration.
				if (field != null) {
					form.addFormField(field);
				}
			}
		}

		return form;
	}

	/*
	 * Création d'un groupe de paramètres pour action.
	 * 
	 * @param declaration la déclaration de paramètre qui concernera tous les
	 * champs stockés dans form
	 * 
	 * @param superForm la vue fantome qui contiendra les champs du groupe
	 * 
	 * @return le formulaire créé pour contenir les champs du groupe
	 */
	protected LyForm buildGroup(LyObject declaration, LyForm superForm) {

		// The group field id and the inner form id both come from the declaration's full object id
		// string, prefixed with "_group_" and "_form_". The group is added to superForm before it
		// is filled. Fields added later to the returned form appear inside a bordered area
		// labelled with the declaration's type name.
		LyFormField group = new LyFormField("_group_"
				+ declaration.getObjectId().getFullString());
		LyConstraint constraint = new LyConstraint();
		constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
		constraint.setVAlign(LyConstraintBase.VAlign.BOTTOM);
		group.setConstraint(constraint);
		superForm.addFormField(group);

		// Le type de paramètre sert de label au groupe
		LyArea area = new LyArea();
		area.setLabel(declaration.getChoiceValue("parameter_decl_type").getName());
		area.setBorder(LyAreaBase.Border.IN);
		group.setFieldItem(area);

		LyForm form = new LyForm("_form_"
				+ declaration.getObjectId().getFullString());
		form.setBorder(false);
		area.addPanel(form);

		return form;
	}

	/**
	 * Adds one field for each action field that carries the MARK_SHOWN_IN_ACTION_OVERVIEW mark,
	 * captioned with the field name. Relation fields get a hyperlink and other fields get a label.
	 * Every field's id is the action's full object id string, so all fields share that id.
	 */
	protected LyForm buildActionForm(LyObject action) {
		LyClassInfo actionClassInfo = action.getClassInfo();
		LyInfoList<LyFieldInfo> fieldInfoList = actionClassInfo
				.getFieldInfos(LyFieldInfo
						.getMark("MARK_SHOWN_IN_ACTION_OVERVIEW"));

		LyForm form = new LyForm("_actionOverviewForm");

		int n = fieldInfoList.getSize();

		for (int i = 0; i < n; i++) {
			LyFieldInfo fieldInfo = fieldInfoList.getInfo(i);
			LyFormField field = new LyFormField(action.getObjectId()
					.getFullString());

			LyCaption caption = new LyCaption();
			LyFieldItem item = null;

			caption.setLabel(fieldInfo.getName());
			field.setCaption(caption);
			field.setOptional(false);

			if (fieldInfo instanceof LyRelationFieldInfo) {
				item = buildHRefItem(action, fieldInfo.getId());
			} else {
				item = buildLabelItem(action, fieldInfo.getId());
			}

			if (item != null) {
				field.setFieldItem(item);
				form.addFormField(field);
			}
		}

		return form;
	}

	/**
	 * The field id is the declaration's full object id, so all parameters under one multiple
	 * declaration share that id. A null parameter yields an empty label under an empty caption.
	 */
	protected LyFormField buildParameterFormField(LyObject parameter,
			LyObject declaration) {

		String type;
		LyFormField field = new LyFormField(declaration.getObjectId()
				.getFullString());

		LyCaption caption = new LyCaption();
		LyFieldItem item = null;

		field.setCaption(caption);
		field.setOptional(false);

		if (parameter == null) {
			// Création d'un label vide
			field.setFieldItem(new LyLabel());
		} else {

			// The declaration's first choice string selects the item. Mark types show a label of
			// the marks field. Filter, sort, class, field, action, infos and chart types show a
			// hyperlink to the referenced object. Value types show a label of parameter_value. An
			// unlisted type leaves item null, and the field is given that null item.
			type = declaration.getChoiceValue("parameter_decl_type")
					.getString(0);

			if (type.equals("parameter_decl_type.amark")) {
				item = buildLabelItem(parameter, "parameter_a_marks_generic");

			} else if (type.equals("parameter_decl_type.fmark")) {
				item = buildLabelItem(parameter, "parameter_f_marks_generic");

			} else if (type.equals("parameter_decl_type.filter")) {
				item = buildHRefItem(parameter, "parameter_filtre");

			} else if (type.equals("parameter_decl_type.sort")) {
				item = buildHRefItem(parameter, "parameter_sort");

			} else if (type.equals("parameter_decl_type.class")
					|| type.equals("parameter_decl_type.field")
					|| type.equals("parameter_decl_type.action")
					|| type.equals("parameter_decl_type.infos")) {
				item = buildHRefItem(parameter, "parameter_singleref");

			} else if (type.equals("parameter_decl_type.chart")) {
				item = buildHRefItem(parameter, "parameter_chartinfo");

			} else if (type.equals("parameter_decl_type.string")) {
				item = buildLabelItem(parameter, "parameter_value");

			} else if (type.equals("parameter_decl_type.file")) {
				item = buildLabelItem(parameter, "parameter_value");

			} else if (type.equals("parameter_decl_type.number")) {
				item = buildLabelItem(parameter, "parameter_value");

			} else if (type.equals("parameter_decl_type.choice")) {
				item = buildLabelItem(parameter, "parameter_value");

			} else if (type.equals("parameter_decl_type.choices")) {
				item = buildLabelItem(parameter, "parameter_value");

			} else if (type.equals("parameter_decl_type.boolean")) {
				item = buildLabelItem(parameter, "parameter_value");
			}

			// The caption is the stored parameter's name, such as "col1", not the declaration's
			// name.
			caption.setLabel(parameter.getName());
			field.setFieldItem(item);
		}

		return field;
	}

	/**
	 * Construction d'une étiquette formatée.
	 */
	protected LyLabel buildLabelItem(LyObject parameter, String fieldInfoId) {

		// The value is formatted by the field info's toShortName. Fields with the STRING_CREATION
		// mark are then passed through StudioUtils.translateString with the parent's environment.
		LyFieldInfo fieldInfo = parameter.getClassInfo().getFieldInfo(
				fieldInfoId);
		Object value = parameter.getValue(fieldInfo);
		String name = fieldInfo.toShortName(value);
		int string_creation_mark = LyFieldInfo.getMark("STRING_CREATION");
		if (fieldInfo.hasMark(string_creation_mark)) {
			name = StudioUtils.translateString(_parent.getEnvironment(), name);
		}
		LyLabel label = new LyLabel();
		label.setLabel(name);
		return label;
	}

	/**
	 * Construction d'une référence hypertexte formatée.
	 */
	protected LyHRef buildHRefItem(LyObject parameter, String fieldInfoId) {

		// The named field must hold a LyObjectId or null. A null id, or an id with no logical
		// object, gives an empty hyperlink. Otherwise the link id is the full id string, the label
		// and image come from the referenced object, and the link is made sensitive.
		LyObjectId oid = (LyObjectId) parameter.getValue(fieldInfoId);

		LyObject object = oid == null ? null : oid.getLogicalObject();

		if (object == null) {
			return new LyHRef();
		}

		LyHRef ref = new LyHRef();

		ref.setId(oid.getFullString());
		ref.setLabel(object.getName());
		ref.setImage(_parent.getImage(object));
		ref.setSensitive(true);

		return ref;
	}

}
