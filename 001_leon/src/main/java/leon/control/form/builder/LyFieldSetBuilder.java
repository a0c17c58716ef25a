/*
 * Builds the input-mode view items for one field row of an editable set: text, date, number,
 * choice, relation, struct, array and file widgets, plus unit selectors, type selectors and tool
 * bars. Each build method first checks consult mode and hands off to the inherited consult builder
 * when the field is only displayed. Field metadata comes from the parent field controller, while
 * per-field rules (editable, enabled, optional, choice domain, auto-completion) come from the
 * behavior of the enclosing set controller. When a set-level form builder is available, the
 * field-info overloads forward to it; otherwise they fall back to this builder's own no-argument
 * versions, which read the controller's current field.
 */
package leon.control.form.builder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyEditTableSetController;
import leon.control.LyFormInterface;
import leon.control.LyGetArrayInterface;
import leon.control.LySetController;
import leon.control.builder.LySetBuilder;
import leon.control.form.LyCompositionFieldUnitSetController;
import leon.control.form.LyFieldController;
import leon.control.form.LyFieldSetController;
import leon.data.LyObject;
import leon.data.daemon.LyLabelDaemon;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyInfo;
import leon.info.LyInfoCharType;
import leon.info.LyInfoDataList;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.misc.LyFormat;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyBoolean;
import leon.view.LyCharType;
import leon.view.LyChoice;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDate;
import leon.view.LyDateBase;
import leon.view.LyDictionary;
import leon.view.LyDictionaryBase;
import leon.view.LyEntry;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyFile;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyLabel;
import leon.view.LyLink;
import leon.view.LyNumber;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyText;
import leon.view.LyTextBase;
import leon.view.LyTip;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

/**
 * Constructeur de vue d'une {@linkplain LyFieldController Zone de saisie de ligne}.
 *
 * @see LyFieldController
 * @see LyFieldSetController
 *
 * @see LyFieldConsultBuilder
 */
public class LyFieldSetBuilder extends LyFieldConsultBuilder {

	// bundle CVS identifier
	public static final String __VERSION = "$Id: LyFieldSetBuilder.java 41811 2012-12-19 08:10:08Z jdoe $";

	/**
	 * Global switch, shared by every instance, that adds the option names as checked and unchecked
	 * labels on boolean check boxes; buildChoice also honours the LY_BOOLEAN_SHOW_LABEL resource,
	 * and it ignores both inside edit tables.
	 */
	public static boolean BOOLEAN_SHOW_LABEL = false;
	/**
	 * Largest option count for which a choice whose column count is -1 is still drawn as check
	 * boxes; above it buildChoice uses a relation. Example: with the default 9, a choice with 12
	 * options gives a relation and one with 6 gives check boxes.
	 */
	public static int MAX_CHECKBOX_OPTIONS = 9;

	/** Constructeur
	 * @param parent contrôleur de la zone de saisie de ligne pour laquelle on construit une vue (jamais null)
	 */
	public LyFieldSetBuilder (LyController parent) {
		// The parent must be a field controller of a set: the build methods cast it to
		// LyFieldController or LyFieldSetController and cast its parent to LySetController.
		super(parent);
	}

	/** Construction d'une vue pour une zone de saisie de ligne.
	 * <i>moth/i> cette méthode est invoquée par le contrôleur de zone de saisie de ligne uniquement si celui
	 * est affiché dans un formulaire de saisie (c'est à dire qu'il n'est pas pseudo pur)
	 * @param editable true si la {@linkplain LySet zone} dans laquelle la ligne est affichée est
	 * editable en saisie pour l'instance considérée
	 * @return une nouvelle instance de formField; jamais null
	 */
	public LyFormField buildFormField (boolean editable) {
		LyFieldSetController fieldController = (LyFieldSetController)_parent;
		LyFieldInfo fieldInfo = fieldController.getFieldInfo();

		// In consult mode the consult builder's field is returned as is, with the caller's
		// editable flag and without the behavior flags, unit list or type selector added below.
		if (isConsult(fieldInfo)) {
			return super.buildFormField(editable);
		}

		// The caller's flag is replaced by the controller's own editability before the base field
		// is built.
		editable = fieldController.isEditable();

		LyFormField formField = super.buildFormField(editable);
		// The field controller's parent must be a LySetController, whose behavior supplies the
		// per-field flags below.
		LySetController set = (LySetController)fieldController.getParent();
		LySetBehaviorInterface behavior = set.getSetBehavior();

		if (behavior.needCheck(set, fieldInfo)) {
			formField.setNeedCheck(true);
		}

		//FIXME review behavior use
		if (formField != null) {
			LyFieldInfo displayedFieldInfo = fieldInfo;

			// For array rows the behavior is queried with the array's field info rather than the
			// element's, so the flags follow the whole array.
			if (fieldController instanceof LyGetArrayInterface) {
				displayedFieldInfo = (LyFieldInfo)((LyGetArrayInterface)fieldController).getArray();
			}

			// A field is editable only when both the set and the behavior allow it; enabled and
			// optional come from the behavior alone.
			boolean isEditable =
				set.isEditable() && behavior.isEditable(set, displayedFieldInfo);
			boolean isEnabled  =
				behavior.isEnabled(set, displayedFieldInfo);
			boolean isOptional =
				behavior.isOptional(set, displayedFieldInfo);

			formField.setOptional(isOptional);
			formField.setEditable(isEditable);
			formField.setEnabled(isEnabled);

			LyAreaController areaController = fieldController.getAreaController();

			// The area controller attached to the field, such as a nested form, is kept in step
			// with the field's state.
			if (areaController instanceof LyFormInterface) {
				((LyFormInterface)areaController).setEditable(isEditable);

				if (areaController instanceof LySetController) {
					// For a nested set, enablement is only ever set to false:
					// disabled-but-editable disables it, enabled-but-read-only disables it through
					// the false editable flag, and when both flags agree its enabled state is left
					// unchanged.
					if ((isEnabled == false) && (isEditable == true)) {
						((LyFormInterface)areaController).setEnabled(isEnabled);
					} else if ((isEnabled == true) && (isEditable == false)) {
						((LyFormInterface)areaController).setEnabled(isEditable);
					}
				} else {
					((LyFormInterface)areaController).setEnabled(isEnabled);
				}

			}
		}

		// The unit selector and the composition type selector are attached only when the helpers
		// produce one.
		LyFieldUnit unitsList = buildUnitsList(fieldInfo);
		if (unitsList != null) {
			formField.setFieldUnit(unitsList);
		}

		LyRelation typesRelation = buildTypesRelation(fieldInfo);

		if (typesRelation != null) {
			formField.setRelation(typesRelation);
		}

		return formField;
	}

	/**
	 * Picks the unit for the item: the controller's default unit, except for a single struct
	 * declared from a field tag inside a composition unit controller, where the default unit of
	 * the sub-struct (the parent of the controller's field type) is used instead.
	 */
	public LyFieldItem buildFieldItem (LyFieldInfo fieldInfo) {
		LyUnit unit = ((LyFieldController)_parent).getDefaultFieldUnit();

		if (_parent instanceof LyCompositionFieldUnitSetController) {
			LyCompositionFieldUnitSetController fieldSetController =
				(LyCompositionFieldUnitSetController)_parent;

			if ((fieldInfo instanceof LyStructFieldInfo) &&
				((LyStructFieldInfo)fieldInfo).fromFieldTag() &&
				!((LyStructFieldInfo)fieldInfo).isMultiple())
			{
				LyClassInfo subStructClass = fieldSetController.getFieldType();
				LyStructFieldInfo subStruct = (LyStructFieldInfo)subStructClass.getParent();

				unit = fieldSetController.getDefaultFieldUnit(subStruct);
			}
		}

		return buildFieldItem(fieldInfo, unit);
	}

	public LyFieldItem buildFieldItem (LyFieldInfo fieldInfo,
									   LyUnit unit) {
		// With a set-level form builder the item is built there from the field info, the current
		// value and the unit; without one the unit-only overload below runs, which reads the
		// controller's own field rather than the argument.
		LySetBuilder set = (LySetBuilder)getFormBuilder();
		if (set == null) {
			return buildFieldItem(unit);
		}
		return set.buildFieldItem(fieldInfo, getValue(), unit);
	}

	/** Construction d'un élément de prévisualisation qui sera inclu dans la {@linkplain LySet zone}.
	 * <i>moth/i> cette méthode est invoquée par le contrôleur de zone de saisie de ligne uniquement si celui
	 * est affiché dans un formulaire de saisie (c'est à dire qu'il n'est pas pseudo pur)
	 * @param unit unité de saisie du champ; peut être null
	 * @return une nouvelle instance d'élément de prévisualisation;
	 * peut être null si il n'y a pas d'élément de prévisualisation
	 */
	public LyFieldItem buildFieldItem (LyUnit unit) {
		LyFieldController fieldController = (LyFieldController)_parent;
		LyFieldInfo fieldInfo = fieldController.getFieldInfo();

		// Without a unit there is no format to edit, so the inherited item is used.
		if (unit == null) {
			return super.buildFieldItem(fieldInfo);
		}

		// Unit to manage data input
		LyFormat format = unit.getFormat();
		// Only a unit whose format is editable yields a free-text input; any other unit falls
		// through to the inherited item at the end.
		if ((format != null) && format.isEditable()) {
			if (fieldController instanceof LyCompositionFieldUnitSetController) {

				// In a composition unit controller the text is wrapped in a borderless area
				// holding a borderless form, so it can carry its own form field with id
				// "classId..fieldId" and its own tip.
				LyArea area = new LyArea();
				LyForm form = new LyForm(fieldController.getId());
				area.setBorder(LyAreaBase.Border.NONE);
				form.setBorder(false);
				area.addPanel(form);

				LyClassInfo classInfo = fieldController.getClassInfo();

				LyFormField formField = new LyFormField(classInfo.getId() + ".." +
														fieldInfo.getId());

				// The semantic label is looked up on the struct field that owns the controller's
				// field type, not on the field info passed in.
				LyFieldInfo realField = fieldInfo;
				if (fieldController instanceof LyCompositionFieldUnitSetController) {
					LyCompositionFieldUnitSetController unitSetController =
						(LyCompositionFieldUnitSetController)fieldController;
					realField = (LyFieldInfo)unitSetController.getFieldType().getParent();
				}

				LyInfoLabel infoLabel = fieldController.getInfoLabel(realField, LyInfoLabel.Type.SEMANTIC);
				LyLabelDaemon daemon =
					((infoLabel == null) ? null :
					 fieldController.getApplication().getDaemon(infoLabel));

				LyObject object = fieldController.getObject();


				String overview = null;

				// A label daemon computes the overview only when both the daemon and the object
				// exist; otherwise the label's own string is evaluated.
				if (infoLabel != null) {
					overview = ((daemon != null) && (object != null)) ?
						daemon.getString(object) : infoLabel.getString(object);
				} else {
					overview = null;
				}

				LyEnvironment environment = _parent.getEnvironment();
				String translatedOverview = environment.translate(overview);

				// The tip is added only when the translated overview is non-empty, so a missing or
				// blank label produces no tip.
				if ((translatedOverview != null) && (translatedOverview.length() > 0)) {
					LyTip viewTip = new LyTip();
					viewTip.setOverview(overview);
					formField.setTip(viewTip);
				}


				// The text takes its format and column count from the unit's format when they are
				// set, and hides its arrows when the global LyText setting says so.
				LyText text = new LyText();
				String formatValue = format.getValue();
				int nCols = format.getNCols();

				if (formatValue != null) {
					text.setFormat(formatValue);
				}

				if (LyText.SHOW_ARROWS == false) {
					text.showArrows(false);
				}

				if (nCols > 0) {
					text.setNCols(nCols);
				}

				text.setEditable(format.isEditable());

				formField.setFieldItem(text);
				form.addFormField(formField);
				return area;
			} else {
				// Outside a composition controller the text widget is returned directly,
				// configured with the same format, column and arrow rules.
				LyText text = new LyText();
				String formatValue = format.getValue();
				int nCols = format.getNCols();

				if (formatValue != null) {
					text.setFormat(formatValue);
				}

				if (nCols > 0) {
					text.setNCols(nCols);
				}

				if (LyText.SHOW_ARROWS == false) {
					text.showArrows(false);
				}

				text.setEditable(format.isEditable());
				return text;
			}
		} else {
			return super.buildFieldItem(fieldInfo);
		}
	}

	protected LyFieldUnit buildUnitsList (LyFieldInfo fieldInfo) {
		// Same delegation rule as buildFieldItem: the set-level builder decides when present,
		// otherwise the no-argument overload runs for the controller's own field.
		LySetBuilder set = (LySetBuilder)getFormBuilder();
		if (set == null) {
			return buildUnitsList();
		}
		return set.buildUnitsList(fieldInfo);
	}

	/** Construction de la liste déroulante d'unités correspondante si l'attribut est un nombre et
	 * possède des unités.
	 * @return une nouvelle instance de liste déroulante d'unités et/ou null si ce n'est pas le cas.
	 */
	public LyFieldUnit buildUnitsList () {
		LyFieldController fieldController = (LyFieldController)_parent;
		LyFieldInfo fieldInfo = fieldController.getFieldInfo();
		LyUnits units = fieldInfo.getUnits();
		LyUnit fieldInfoUnit = fieldController.getDefaultFieldUnit();

		// For a single struct from a field tag in a composition controller, the units and the
		// default unit come from the sub-struct; a sub-struct without units gives no selector at
		// all.
		if ((fieldInfo instanceof LyStructFieldInfo) &&
			(_parent instanceof LyCompositionFieldUnitSetController))
		{
			LyStructFieldInfo struct = (LyStructFieldInfo)fieldInfo;

			if (struct.fromFieldTag() && !struct.isMultiple()) {
				LyClassInfo subStructClass =
					((LyCompositionFieldUnitSetController)_parent).getFieldType();
				LyStructFieldInfo subStruct =
					(LyStructFieldInfo)subStructClass.getParent();

				units = subStruct.getUnits();

				if (units == null) {
					return null;
				}
				fieldInfoUnit = fieldController.getDefaultFieldUnit(subStruct);
			}
		}

		// No units list together with either a number field (whose unit buildNumber shows inline)
		// or no default unit leaves nothing to show, so null is returned.
		if ((units == null) &&
			((fieldInfo instanceof LyNumberFieldInfo) ||
			 (fieldInfoUnit == null)))
		{
			return null;
		}

		int nbUnits = (units==null)?0:units.getUnitCount();
		LyFieldUnit fieldUnit = new LyFieldUnit();

		// With at most one unit and a known default unit, a plain label replaces the selector. The
		// alias wins over the name: alias "km" and name "kilometre" give the label " km", the
		// leading space separating it from the value.
		if ((nbUnits <= 1) && (fieldInfoUnit != null)) {
			LyLabel label = new LyLabel();
			String name;

			String unitAlias = fieldInfoUnit.getAlias();
			String unitName = fieldInfoUnit.getName();

			if ((unitAlias != null) && (unitAlias.length() > 0)) {
				name = unitAlias;
			} else if ((unitName != null) && (unitName.length() > 0)) {
				name = unitName;
			} else {
				name = null;
			}

			if (name != null) {
				label.setLabel(" " + name);
			}
			fieldUnit.setFieldItem(label);
			return fieldUnit;
		}

		// Otherwise each unit becomes a link keyed by its id and named as above; the link whose
		// unit is the very same object as the default unit is selected, so an equal but distinct
		// unit object selects nothing.
		LyRelation relation = new LyRelation();
		for (int i=0; i<nbUnits; i++) {
			LyUnit unit = units.getUnit(i);

			String name;

			String unitAlias = unit.getAlias();
			String unitName = unit.getName();

			if ((unitAlias != null) && (unitAlias.length() > 0)) {
				name = unitAlias;
			} else if ((unitName != null) && (unitName.length() > 0)) {
				name = unitName;
			} else {
				name = null;
			}

			LyLink link = new LyLink(unit.getId(), name);
			relation.addLink(link);
			if (unit == fieldInfoUnit) {
				relation.selectLink(i, true);
			}
		}

		fieldUnit.setFieldItem(relation);
		return fieldUnit;
	}

	/** Construction d'une nouvelle instance d'un {@linkplain LyText champ de saisie texte}.
	 * @return une nouvelle instance; jamais null
	 */
	public LyFieldItem buildText() {
		LyFieldController fieldController = (LyFieldController)getParent();
		LyTextFieldInfo textField = (LyTextFieldInfo)fieldController.getFieldInfo();
		
		if (isConsult(textField)) {
			return super.buildText();
		}

		String label = textField.toName(null);
		boolean secret = textField.hasMark(LyFieldInfo.MARK_SECRET);
		int ncols = textField.getNCols();
		int nrows = textField.getNRows();
		int nchars = textField.getMaxChars();
		String format = textField.getFormat();
		boolean multiple = textField.isMultiple();
		boolean rich = (textField.getType() == LyTextFieldInfo.Type.RICH);

		LyEnvironment environment = getParent().getEnvironment();
		// The format is first looked up as an environment resource key; when no resource matches,
		// the raw format string is used.
		String translatedFormat = environment.getString(format);
		if ((translatedFormat == null) && (format != null)) {
			translatedFormat = format;
		}

		// A format rejected by LyString.checkFormat is logged and dropped, so the text is built
		// without a format instead of failing.
		if (!LyString.checkFormat(environment, translatedFormat)) {
			environment.logWarning("BF AppEngine : the format \"" + translatedFormat + "\" is not valid. It will be ignored");
			translatedFormat = null;
		}

		// Corrige nrows en fonction de la multiplicité du champ
		if(multiple && nrows<=0) {
		    // Example: a multiple text field declaring 0 rows gets a 5-row input.
		    nrows = 5;
		}

		LyText text = new LyText();
		text.setLabel(label);
		text.setSecret(secret);
		text.setNCols(ncols);
		text.setNRows(nrows);
		text.setNChars(nchars);
		text.setFormat(translatedFormat);

		if (rich) {
			text.setType(LyTextBase.Type.RICH);
		}

		if (LyText.SHOW_ARROWS == false) {
			text.showArrows(false);
		}

		// Each declared character type is copied into the view in declaration order.
		int n = textField.getCharTypesCount();
		for (int i=0; i<n; i++) {
			LyInfoCharType infoCharType = textField.getCharType(i);
			LyCharType charType = new LyCharType(infoCharType.getValue());
			text.addCharType(charType);
		}

		LySetController formController = (LySetController)fieldController.getParent();
		LySetBehaviorInterface behavior = formController.getSetBehavior();

		// Auto-completion applies only to single-row texts, whenever the behavior's maximum is
		// non-zero, negative values included.
		int autoCompletionMax =
			behavior.getAutoCompletionMaximum(formController, textField);
		if ((autoCompletionMax != 0) && (text.getNRows() <= 1)) {
			String[] values =
				behavior.getAutoCompletionValues(formController, textField);

			StringBuffer buffer = new StringBuffer();
			n = (values == null) ? 0 : values.length;

			// Values are packed as "max|v1\002v2\002..." with the maximum written only before the
			// first value. Example: maximum 10 and values {"ab","ac"} give "10|ab\002ac"; no
			// values give an empty string.
			for (int i=0; i<n; i++) {
				if (i == 0) {
					buffer.append(autoCompletionMax);
					buffer.append('|');
				} else {
					buffer.append('\002');
				}
				buffer.append(values[i]);
			}

			text.setAutoCompletionValues(buffer.toString());

			return text;
		}

		return text;
	}

	/** Construction d'une nouvelle instance d'un {@linkplain LyDate champ de saisie date/heure}.
	 * @return une nouvelle instance; jamais null
	 */
	public LyFieldItem buildDate() {
		LyFieldController fieldController = (LyFieldController)getParent();
		LyDateFieldInfo dateField = (LyDateFieldInfo)fieldController.getFieldInfo();

		if (isConsult(dateField)) {
			return super.buildDate();
		}

		String label = dateField.toName(null);
		LyDateFieldInfo.Type type = dateField.getType();
		String format = dateField.getFormat();

		LyDate date = new LyDate();
		if (LyDate.SHOW_ARROWS == false) {
			date.showArrows(false);
		}
		date.setLabel(label);
		// Each model date type maps to the view type of the same name; any other value throws
		// IllegalArgumentException.
		switch (type) {
			case DATE_TIME:     date.setType(LyDateBase.Type.DATE_TIME); break;
			case DATE_HOUR_MIN: date.setType(LyDateBase.Type.DATE_HOUR_MIN); break;
			case DATE:          date.setType(LyDateBase.Type.DATE); break;
			case TIME:          date.setType(LyDateBase.Type.TIME); break;
			case HOUR_MIN:      date.setType(LyDateBase.Type.HOUR_MIN); break;
			default:
				throw new IllegalArgumentException(
					"BF AppEngine : Illegal date type : " + type);
		}
		date.setFormat(format);
		return date;
	}

	/** Construction d'une nouvelle instance d'un {@linkplain LyNumber champ de saisie nombre}.
	 * @return une nouvelle instance; jamais null
	 */
	public LyFieldItem buildNumber() {
		LyFieldController fieldController = (LyFieldController)getParent();
		LyNumberFieldInfo numberField
			= (LyNumberFieldInfo)fieldController.getFieldInfo();

		if (isConsult(numberField)) {
			return super.buildNumber();
		}

		String label = numberField.toName(null);
		String format = numberField.getFormat();
		Number vmin = numberField.getMin();
		Number vmax = numberField.getMax();
		Number pitch = numberField.getPitch();
		int decimals = numberField.getDecimals();
		LyUnit fieldUnit = fieldController.getDefaultFieldUnit();
		String unit = ((fieldUnit==null)?null:fieldUnit.getName());
		LyUnits units = numberField.getUnits();
		boolean modulo = numberField.isModulo();

		LyNumber number = new LyNumber();
		if (LyNumber.SHOW_ARROWS == false) {
			number.showArrows(false);
		}
		if (label != null) {
			number.setLabel(label);
		}
		if (format != null) {
			number.setFormat(format);
		}
		// Bounds and pitch are optional and are passed on as doubles only when set.
		if (vmin != null) {
			number.setVMin(vmin.doubleValue());
		}
		if (vmax != null) {
			number.setVMax(vmax.doubleValue());
		}
		if (pitch != null) {
			number.setPitch(pitch.doubleValue());
		}
		number.setDecimals(decimals);
		// The default unit's name is shown inline only when the field has no units list; with a
		// list, buildUnitsList supplies the unit widget instead.
		if ((unit != null) && (units == null)) {
			number.setUnit(unit);
		}

		number.setModulo(modulo);
		return number;
	}

	/** Construction d'une nouvelle instance d'une {@linkplain LyText étiquette}
	 * @return une nouvelle instance; jamais null
	 */
	public LyFieldItem buildStruct() {
		LyFieldController fieldController = (LyFieldController)getParent();
		LyStructFieldInfo structField = (LyStructFieldInfo)fieldController.getFieldInfo();

		if (isConsult(structField)) {
			return super.buildStruct();
		}

		LyStructFieldInfo struct = structField;

		// For a single struct from a field tag inside a composition controller, the label is taken
		// from the sub-struct that owns the controller's field type.
		if (structField.fromFieldTag() && !structField.isMultiple()) {
			if (_parent instanceof LyCompositionFieldUnitSetController) {
				LyCompositionFieldUnitSetController ctl =
					(LyCompositionFieldUnitSetController)_parent;
				LyClassInfo fieldType = ctl.getFieldType();
				struct = (LyStructFieldInfo)fieldType.getParent();
			}
		}

		// The struct is shown as a read-only text of default width, labeled with the struct's
		// name.
		String label = struct.toName(null);
		int ncols = LyText.DEFAULT_NCOLS;
		LyText text = new LyText();
		text.setLabel(label);
		text.setNCols(ncols);
		text.setEditable(false);
		return text;
	}

	/** Construction d'un nouveau {@linkplain LyRelation champ de saisie relationel}.
	 * @see LyRelation#setMultiple
	 * @return une nouvelle instance; jamais null
	 */
	public LyFieldItem buildRelation() {
		LyFieldController fieldController = (LyFieldController)getParent();
		LyRelationFieldInfo relationField = (LyRelationFieldInfo)fieldController.getFieldInfo();
		// Relations shown as links are built by the consult builder even in input mode.
		if (isConsult(relationField) || (relationField.getShowAs() == LyRelationFieldInfo.ShowAs.LINK)) {
			return super.buildRelation();
		}

		boolean multiple = relationField.isMultiple();
		boolean ordered = relationField.isOrdered();

		LyRelation relation = new LyRelation();
		int nRows = relationField.getNRows();
		int nCols = relationField.getNCols();
		relation.setMultiple(multiple);
		relation.setOrdered(ordered);
		relation.setNRows(nRows);
		relation.setNCols(nCols);

		LySetController formController = (LySetController)fieldController.getParent();
		LySetBehaviorInterface behavior = formController.getSetBehavior();

		int autoCompletionMax =
			behavior.getAutoCompletionMaximum(formController, relationField);

		boolean localCompletion =
			behavior.useLocalCompletion(formController, relationField);

		// When the behavior prefers local completion, a positive maximum is replaced by -1; zero
		// and negative values pass unchanged.
		if ((autoCompletionMax > 0) && localCompletion) {
			autoCompletionMax = -1;
		}

		relation.setAutoCompletionMax(autoCompletionMax);
		return relation;
	}

	public LyFieldItem buildValueLabel() {
		LyFieldController fieldController = (LyFieldController)_parent;
		LyFieldInfo fieldInfo = fieldController.getFieldInfo();

		// In input mode no separate value label is built and null is returned; in consult mode the
		// inherited item is used.
		if (isConsult(fieldInfo)) {
			return super.buildFieldItem();
		} else {
			return null;
		}
	}

	protected LyRelation buildTypesRelation (LyFieldInfo fieldInfo) {
		LySetBuilder set = (LySetBuilder)getFormBuilder();
		if (set == null) {
			return buildTypesRelation();
		}
		return set.buildTypesRelation(fieldInfo);
	}

	public LyRelation buildTypesRelation () {
		LyFieldController fieldController = (LyFieldController)_parent;
		LyFieldInfo fieldInfo = fieldController.getFieldInfo();

		// Only a single composition relation declared by a field tag gets a concrete-type
		// selector; any other field, a multiple relation or one nested in an array gets null.
		if (!(fieldInfo instanceof LyRelationFieldInfo)) {
			return null;
		}

		LyRelationFieldInfo relationField = (LyRelationFieldInfo)fieldInfo;

		if (relationField.getType() != LyRelationFieldInfo.Type.COMPOSITION) {
			return null;
		}

		if (!relationField.fromFieldTag() || relationField.isMultiple()) {
			return null;
		}

		if (relationField.getParent() instanceof LyArrayFieldInfo) {
			return null;
		}

		LyRelation typeRelation = new LyRelation();
		LyInfoList<LyClassInfo> classInfos = relationField.getClassInfos();
		int n = classInfos.getSize();

		// Abstract classes are skipped. A name containing ".structClass" at a position above 0 is
		// cut to the text between its third character and that suffix: "S_Point.structClass"
		// becomes "Point".
		for (int i=0; i<n; i++) {
			LyClassInfo type = classInfos.getInfo(i);

			if (type.isAbstract()) {
				continue;
			}

			String name = type.getName();
			int structIndex = name.indexOf(".structClass");
			if (structIndex > 0) {
				name = name.substring(2, structIndex);
			}

			typeRelation.addLink(new LyLink(type.getId(), name));
		}

		int nl = typeRelation.getLinkCount();

		// Fewer than two concrete types offer no choice, so null is returned.
		if (nl < 2) {
			return null;
		}

		// The selected type is the area controller's class, or the composition controller's field
		// type when the area supplies none.
		LyAreaController areaController = fieldController.getAreaController();
		LyClassInfo areaClassInfo =
			(areaController==null) ? null : areaController.getClassInfo();

		if ((areaClassInfo == null) &&
			(_parent instanceof LyCompositionFieldUnitSetController))
		{
			areaClassInfo = ((LyCompositionFieldUnitSetController)_parent).getFieldType();
		}

		// When that class is missing or abstract, the first non-abstract class of the relation is
		// used; since at least two concrete types were found above, the loop below stops on one of
		// them.
		if ((areaClassInfo == null) || areaClassInfo.isAbstract()) {
			LyInfoList<LyClassInfo> areaClassInfos = relationField.getClassInfos();
			int index = 0;
			int nClassInfos = areaClassInfos.getSize();

			// first non abstract class, or the last one
			for (areaClassInfo = areaClassInfos.getInfo(index++);
					 areaClassInfo.isAbstract() && (index < nClassInfos);
					 areaClassInfo = areaClassInfos.getInfo(index++));
		}

		String classInfoId = areaClassInfo.getId();

		// The link with the matching id is selected; if none matches, nothing is selected.
		for (int i=0; i<nl; i++) {
			if (typeRelation.getLink(i).getId().equals(classInfoId)) {
				typeRelation.selectLink(i, true);
				break;
			}
		}

		return typeRelation;
	}

	/**
	 * Recursively adds one entry per allowed child of the group: every child when validOptions is
	 * null, otherwise options found in validOptions and groups found in validGroups. Only child
	 * groups present in validGroups are descended into, so with a null validOptions a group
	 * missing from validGroups still gets an entry but stays empty.
	 */
	protected void fillEntries (LyChoiceOptionGroup group,
								LyEntry groupEntry,
								LyInfoList<LyChoiceOptionGroup> validGroups,
								Vector<LyChoiceOption> validOptions) {

		short n = group.getChoiceItemCount();
		for (short i=0; i<n; i++) {
			LyChoiceItem item        = group.getChoiceItem(i);

			// a null option list means that every option is valid
			if ((validOptions == null) || validOptions.contains(item) ||
				((item instanceof LyChoiceOptionGroup) &&
				 validGroups.contains((LyChoiceOptionGroup)item)))
			{
				LyEntry entry = buildChoiceItem(item);
				groupEntry.addEntry(entry);

				if ((item instanceof LyChoiceOptionGroup) &&
					validGroups.contains((LyChoiceOptionGroup)item))
				{
					fillEntries((LyChoiceOptionGroup)item, entry, validGroups, validOptions);
				}
			}
		}
	}

	/**
	 * Builds the tree of option groups for a dictionary choice, limited to the groups that hold
	 * options of the domain.
	 */
	public LyEntry buildChoiceOptionTree (LyChoiceFieldInfo choice, Vector<LyChoiceOption> domain) {

		LyFieldController fieldController = (LyFieldController)_parent;
		LySetController formController = (LySetController)fieldController.getParent();
		LySetBehaviorInterface behavior =
			(formController==null) ? null : formController.getSetBehavior();

		LyEntry rootEntry = null;
		LyEntry entry = null;
		int optionCount = choice.getChoiceOptionCount();
		LyInfoList<LyChoiceOptionGroup> topGroup = new LyInfoList<LyChoiceOptionGroup>();
		LyInfoList<LyChoiceOptionGroup> groups;

		// A null domain, or one as large as the option list, counts as unrestricted, so all groups
		// are used.
		if ((domain==null) || (domain.size() == optionCount)) {
			groups = choice.getChoiceOptionGroups(true);
		} else {
			LyInfoList<LyChoiceOptionGroup> choiceGroups = choice.getChoiceOptionGroups(true);
			HashMap<String, LyChoiceOptionGroup> groupsMap = new HashMap<String, LyChoiceOptionGroup>();

			int n = domain.size();
			groups = new LyInfoList<LyChoiceOptionGroup>();

			// For a restricted domain, each option's containing groups that the behavior accepts
			// are kept together with all their ancestor groups up to the choice field,
			// deduplicated by id; the result follows HashMap iteration order, which is
			// unspecified.
			for (int i=0; i<n; i++) {
				LyChoiceOption option = domain.elementAt(i);
				LyInfoList<LyChoiceOptionGroup> parents = new LyInfoList<LyChoiceOptionGroup>();

				int p = choiceGroups.getSize();
				for (int j=0; j<p; j++) {
					LyChoiceOptionGroup group = choiceGroups.getInfo(j);
					if (group.contains(option, false)) {
						parents.addInfo(group);
					}
				}

				p = parents.getSize();
				for (int j=0; j<p; j++) {
					LyChoiceOptionGroup group = parents.getInfo(j);
					if (behavior.isValidGroup(formController, choice, option, group)) {
						LyInfo parent = group;

						while ((parent != null) && (parent instanceof LyChoiceOptionGroup)) {
							String id = parent.getId();
							if (!groupsMap.containsKey(id)) {
								groupsMap.put(id, (LyChoiceOptionGroup)parent);
							}
							parent = parent.getParent();
						}
					}
				}

			}

			Collection<LyChoiceOptionGroup> values = groupsMap.values();
			Iterator<LyChoiceOptionGroup> it = values.iterator();
			while (it.hasNext()) {
				LyChoiceOptionGroup group = it.next();
				groups.addInfo(group);
			}

		}

		int n = groups.getSize();

		// No group gives no tree; a single group becomes the root itself.
		if (n == 0) {
			return null;
		}

		if (n == 1) {
			LyChoiceOptionGroup group = groups.getInfo(0);
			rootEntry = buildChoiceItem(group);

			fillEntries(group, rootEntry, groups, domain);
			return rootEntry;
		}

		// With several groups, each is walked up to its top-level group, whose parent is the
		// choice field, and these top groups are collected without duplicates.
		for (int i=0; i<n; i++) {
			LyChoiceOptionGroup group = groups.getInfo(i);

			while (group != null) {
				if (group.getParent() instanceof LyChoiceFieldInfo) {
					break;
				}
				group = (LyChoiceOptionGroup)group.getParent();
			}
			if ((group != null) && !topGroup.contains(group)) {
				topGroup.addInfo(group);
			}
		}

		n = topGroup.getSize();

		// A single top group becomes the root; otherwise a label-less root entry keyed by the
		// choice id holds one entry per top group.
		if (n == 1) {
			LyChoiceOptionGroup group = topGroup.getInfo(0);

			rootEntry = buildChoiceItem(group);

			fillEntries(group, rootEntry, groups, domain);
			return rootEntry;
		}

		rootEntry = new LyEntry(choice.getId(), null);

		for (int i=0; i<n; i++) {
			LyChoiceOptionGroup group = topGroup.getInfo(i);

			entry = buildChoiceItem(group);
			rootEntry.addEntry(entry);
			fillEntries(group, entry, groups, domain);
		}

		return rootEntry;
	}

	/**
	 * The entry label joins the item's name and its semantic label evaluated on the set's object:
	 * name "Red" and label "warm" give "Red : warm"; if either is null the other is used alone.
	 * Entries are created open.
	 */
	protected LyEntry buildChoiceItem (LyChoiceItem item) {
		LyFieldController fieldController = (LyFieldController)_parent;
		LySetController parent = (LySetController)fieldController.getParent();

		String name = item.getName();
		String label = null;
		LyInfoLabel infoLabel = null;

		if (item instanceof LyChoiceOption) {
			infoLabel = ((LyChoiceOption)item).getLabel(LyInfoLabel.Type.SEMANTIC);
		} else {
			infoLabel = ((LyChoiceOptionGroup)item).getLabel(LyInfoLabel.Type.SEMANTIC);
		}

		if (infoLabel != null) {
			label = infoLabel.getString(parent.getObject());
		} else {
			label = null;
		}

		LyEntry entry =
			new LyEntry(item.getId(), ((label == null) ? name : name==null ? label :  name + " : " + label));
		entry.setOpen(true);

		return entry;
	}

	/** Construction d'une nouvelle instance d'un {@linkplain LyChoice champ de choix}. C'est une
	 * case à cocher simple pour les {@linkplain LyChoiceFieldInfo.Type#BOOLEAN attributs booléen}.
	 * @return une nouvelle instance; jamais null
	 */
	public LyFieldItem buildChoice() {
		LyFieldController fieldController = (LyFieldController)getParent();
		LyChoiceFieldInfo choiceField = (LyChoiceFieldInfo)fieldController.getFieldInfo();

		if (isConsult(choiceField)) {
			return super.buildChoice();
		}

		LySetController parent = (LySetController)fieldController.getParent();
		boolean multiple = choiceField.isMultiple();
		boolean isBoolean = (choiceField.getType() == LyChoiceFieldInfo.Type.BOOLEAN);
		short n = choiceField.getChoiceOptionCount();
		LySetBehaviorInterface behavior = parent.getSetBehavior();

		// The behavior's domain controls which options are listed or enabled; null means no
		// restriction.
		Vector<LyChoiceOption> domain = behavior.getChoiceDomain(parent, choiceField);

		// Dictionary choices become a tree; when groups carry values, groups are selectable too
		// and the root is hidden when it has no value.
		if (choiceField.isDictionary()) {
			LyDictionary dico = new LyDictionary();
			dico.setNCols(choiceField.getNCols());
			dico.setMultiple(choiceField.isMultiple());

			if (choiceField.doGroupsHaveValue()) {
				dico.setSelectionType(LyDictionaryBase.SelectionType.ALL);
				LyChoiceOptionGroup root = choiceField.getChoiceOptionGroup();
				dico.setRootHidden(root.getValue() == null);
			}
			LyEntry rootEntry = buildChoiceOptionTree(choiceField, domain);
			dico.setEntry(rootEntry);
			return dico;
		}

		int nCols = choiceField.getNCols();
		int nMax;

		// Inside an edit table nMax is 0, which drops boolean labels and forces the relation
		// widget below.
		if (parent instanceof LyEditTableSetController) {
			nMax = 0;
		} else {
			nMax = MAX_CHECKBOX_OPTIONS;
		}

		// Booleans become a single check box, labeled from the first option when unchecked and the
		// second when checked, when labels are enabled and those options exist.
		if (isBoolean) {
			LyBoolean b = new LyBoolean();
			// the labels also shown when the action's resources ask for them (LY_BOOLEAN_SHOW_LABEL)
			if ((BOOLEAN_SHOW_LABEL || fieldController.getEnvironment().testResource("LY_BOOLEAN_SHOW_LABEL")) && (nMax > 0)) {
				if (n > 0) {
					LyChoiceOption choiceOption = choiceField.getChoiceOption((short)0);
					b.setLabelUnchecked(choiceOption.getName());
				}
				if (n > 1) {
					LyChoiceOption choiceOption = choiceField.getChoiceOption((short)1);
					b.setLabelChecked(choiceOption.getName());
				}
			}

			b.setNot(choiceField.isNot());
			return b;
		}

		// Un choix de type commutateur doit impérativement posséder
		// 2 valeurs. Il est cependant possible de lui permettre de
		// n'en supporter qu'une à la condition de donner le mark 5
		if (!multiple && (nCols == 0) &&
		    (((n == 2) && !fieldController.hasMark(choiceField, 5)) ||
		     ((n == 1) && fieldController.hasMark(choiceField, 5))))
		{
			// The switch is rendered as one check box bound to the first option's id, with no
			// label.
			LyChoice choice = new LyChoice();
			choice.setMultiple(true);
			LyChoiceOption choiceOption = choiceField.getChoiceOption((short)0);
			LyOption option = new LyOption(choiceOption.getId(), null);
			choice.addOption(option);
			return choice;
		}

		// A relation is used in edit tables, when nCols is 0, or when nCols is -1 and the options
		// exceed nMax. Example: nCols -1 with 12 options and nMax 9 gives a relation.
		if ((nMax == 0) || (nCols == 0) || ((nCols == -1) && (n > nMax))) {
			LyRelation relation = new LyRelation();
			relation.setMultiple(multiple);
			return relation;
		}

		LyChoice choice = new LyChoice();
		choice.setMultiple(multiple);

		// Any negative column count, -1 included, becomes a span of 5.
		if (nCols < 0) {
			nCols = 5;
		}

		choice.setMaxSpan(nCols);

		LyInfoList<LyChoiceOption> options = choiceField.getChoiceOptions(true);

		// Options follow the order of getChoiceOptions(true); options rejected by the behavior are
		// left out, and options outside the domain are listed but disabled.
		for (short i=0; i<n; i++) {
			LyChoiceOption choiceOption = options.getInfo(i);
			LyOption option = new LyOption(choiceOption.getId(), choiceOption.getName());

			if (!behavior.validateChoiceOption(parent, choiceField, choiceOption)) {
				continue;
			}

			LyInfoLabel infoLabel = choiceOption.getLabel(LyInfoLabel.Type.SEMANTIC);
			if (infoLabel != null) {
				option.setOverview(infoLabel.getString(parent.getObject()));
			}

			if ((domain != null) && !domain.contains(choiceOption)) {
				option.setEnabled(false);
			}

			choice.addOption(option);
		}

		return choice;
	}

    public LyFieldItem buildArray() {
	LyFieldController fieldController = (LyFieldController)getParent();

	LySetController set = (LySetController)fieldController.getParent();
	LySetBehaviorInterface behavior = set.getSetBehavior();
	LyArrayFieldInfo arrayField = (LyArrayFieldInfo)fieldController.getFieldInfo();

	// When the behavior asks for an edit table the inherited array view is used; otherwise a form
	// is assembled from a value field and a list table.
	if (behavior.useEditTable(set, arrayField)) {
	    return super.buildArray();
	}

	LyEnvironment environment = _parent.getEnvironment();
	LyForm form = new LyForm(arrayField.getId());
	LyFormField valueFormField = null;
	LyToolBar toolBar = null;

	// tool
	LyApplication application = fieldController.getApplication();
	LyClassInfo classInfo = set.getClassInfo();
	// The update-array-value action becomes a tool, sized with the default transverse icon width,
	// appended to the value field's tool bar.
	LyAction action = application.getActionWithId(LyAction.ID_UPDATE_ARRAY_VALUE, classInfo);
	LyTool tool = buildTool(action, true, "Array_Class::" + arrayField.getId(),
				environment.getImageSizeInfo(DEFAULT_TRANSVERSE_ICON_WIDTH, DEFAULT_TRANSVERSE_ICON_WIDTH));

	// The sub-controller at index -1 supplies the single-value editor; its caption and constraint
	// are cleared before it joins the form. Without it the form holds only the table.
	LyFieldController subFieldController = fieldController.getFieldController(-1);

	if (subFieldController != null) {
	    valueFormField = subFieldController.getFormField();
	}

	// value field
	if (valueFormField != null) {
	    valueFormField.setCaption(null);
	    valueFormField.setConstraint(null);
	    toolBar = valueFormField.getToolBar();

	    if (toolBar == null) {
		toolBar = new LyToolBar();
	    }

	    toolBar.addTool(tool);
	    valueFormField.setToolBar(toolBar);
	    form.addFormField(valueFormField);
	}

	// Ids derive from the array id: array "tags" gives the table "fieldset.array.table.tags" and
	// the table field "_table..tags".
	LyTable table = new LyTable("fieldset.array.table." + arrayField.getId());
	LyRows rows = new LyRows();

	// size
	int nrows = arrayField.getNRows();

	// A non-positive row count defaults to 3 visible rows.
	if (nrows <= 0) {
	    nrows = 3;
	}

	// selection mode
	table.setSelectionMode(LyTable.SelectionMode.SINGLE);

	table.setRows(rows);
	table.setNRows(nrows);

	// header
	LyFieldInfo fieldInfo = arrayField.getFieldInfo();

	// An empty header row is added only for a struct element that has no value label.
	if (fieldInfo instanceof LyStructFieldInfo) {
	    LyInfoLabel label =
		((LyFieldController)_parent).getInfoLabel(fieldInfo, LyInfoLabel.Type.VALUE);

	    // headers
	    if (label == null) {
		LyHeaders headers = new LyHeaders();
		headers.addHeader(new LyHeader());
		table.setHeaders(headers);
	    }
	}

	LyFormField tableField = new LyFormField("_table.." + arrayField.getId());
	tableField.setFieldItem(table);

	// tool bar of the table field
	toolBar = new LyToolBar();
	toolBar.setFill(LyToolBarBase.Fill.VERTICAL);

	// up tool
	action = application.getActionWithId(LyAction.ID_MOVE_UP_TOOL, classInfo);
	tool = buildTool(action, true, "Up_Tool::" + arrayField.getId(), null);
	toolBar.addTool(tool);

	// down tool
	action = application.getActionWithId(LyAction.ID_MOVE_DOWN_TOOL, classInfo);
	tool = buildTool(action, true, "Down_Tool::" + arrayField.getId(), null);
	toolBar.addTool(tool);

	// controller
	toolBar.setController(fieldController.getId());

	tableField.setToolBar(toolBar);

	// constraint
	LyConstraint constraint = new LyConstraint();
	constraint.setRemainder(true);
	constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
	tableField.setConstraint(constraint);

	form.addFormField(tableField);
	form.setBorder(false);

	return form;
    }

	public LyFieldItem buildFile() {
		LyFieldController fieldController = (LyFieldController)getParent();
		LyFileFieldInfo fileField = (LyFileFieldInfo)fieldController.getFieldInfo();

		if (isConsult(fileField)) {
			return super.buildFile();
		}

		String label = fileField.toName(null);
		LyFile.Type type = LyFile.Type.TEXT;
		String mimeTypes = fileField.getMimeTypes();

		// A field is handled as a blob when the view manager manages attachments and the field's
		// binding has peer type "BLOB".
		boolean isBlob =
			fieldController.getViewManager().hasProperty("MANAGE_ATTACHMENT") &&
			(fileField.getBinding() != null) &&
			"BLOB".equals(fileField.getBinding().getPeerType());

		// A non-blob field becomes a single-line text when its MIME type is "text/x-url", or under
		// a web manager when it has neither an attachment handler nor a directory.
		if ((!isBlob) &&
			(((mimeTypes != null) && mimeTypes.equals("text/x-url")) ||
			 ((getViewManager().hasProperty("WEB_MANAGER")) &&
			  (fileField.getAttachmentHandler() == null) &&
			  (fileField.getDirectory() == null))))
		{
			LyText text = new LyText();
			text.setWrap(false);
			text.setLabel(label);
			return text;
		}

		LyFile file = new LyFile();
		// The MIME type is matched in lower case by prefix ("text", "image", "audio", "video") or
		// exactly as "dir"; anything else, or no type, keeps TEXT.
		if (mimeTypes != null) {
			mimeTypes = mimeTypes.toLowerCase();

			if (mimeTypes.startsWith("text")) {
			    type = LyFile.Type.TEXT;
			} else if (mimeTypes.startsWith("image")) {
			    type = LyFile.Type.IMAGE;

				// Images get a bordered box sized from the field's columns and rows, except under
				// a web manager.
				if (!getViewManager().hasProperty("WEB_MANAGER")) {
					int width = fileField.getNCols();
					int height = fileField.getNRows();
					file.setNCols(width);
					file.setNRows(height);
					file.setBorder(LyFile.Border.SINGLE);
				}
			} else if (mimeTypes.startsWith("audio")) {
			    type = LyFile.Type.AUDIO;
			} else if (mimeTypes.startsWith("video")) {
			    type = LyFile.Type.VIDEO;
			} else if (mimeTypes.equals("dir")) {
			    type = LyFile.Type.DIRECTORY;
			}
		}

		file.setLabel(label);
		file.setType(type);
		file.setAttachmentDirectory(fileField.getAttachmentDirectory());

		// An explicit attachment handler wins; a blob without one uses the "default" handler and
		// the view manager's temporary directory, falling back to the field's attachment
		// directory.
		if (fileField.getAttachmentHandler() != null) {
			file.setAttachmentHandler(fileField.getAttachmentHandler());
		} else if (isBlob) {
			file.setAttachmentHandler("default");

			String directory = fieldController.getViewManager().getTemporaryDir();
			if (directory != null) {
				file.setAttachmentDirectory(directory);
			}
			else {
				file.setAttachmentDirectory(fileField.getAttachmentDirectory());
			}
		} else {
			file.setAttachmentHandler(fileField.getAttachmentHandler());
		}

		file.setDirectory(fileField.getDirectory());
		file.setFilter(fileField.getFilter());
		return file;
	}

	/**
	 * Consult-mode test: the set-level builder answers when present, otherwise the parent set
	 * controller is asked about the controller's own field, not the argument. isEnabled and
	 * isEditable below follow the same pattern.
	 */
	protected boolean isConsult (LyFieldInfo fieldInfo) {
		LySetBuilder builder = (LySetBuilder)getFormBuilder();
		if (builder == null) {
			return isConsult();
		}
		return builder.isConsult(fieldInfo);
	}

	public boolean isConsult () {
		LyFieldController fieldController = (LyFieldController)_parent;
		LyFieldInfo fieldInfo = fieldController.getFieldInfo();
		LySetController set = (LySetController)fieldController.getParent();
		return set.isConsult(fieldInfo);
	}

	protected boolean isEnabled (LyFieldInfo fieldInfo) {
		LySetBuilder builder = (LySetBuilder)getFormBuilder();
		if (builder == null) {
			return isEnabled();
		}
		return builder.isEnabled(fieldInfo);
	}

	public boolean isEnabled () {
		LyFieldController fieldController = (LyFieldController)_parent;
		LyFieldInfo fieldInfo = fieldController.getFieldInfo();
		LySetController set = (LySetController)fieldController.getParent();
		return set.isEnabled(fieldInfo);
	}

	protected boolean isEditable (LyFieldInfo fieldInfo) {
		LySetBuilder builder = (LySetBuilder)getFormBuilder();
		if (builder == null) {
			return isEditable();
		}
		return builder.isEditable(fieldInfo);
	}

	public boolean isEditable () {
		LyFieldController fieldController = (LyFieldController)_parent;
		LyFieldInfo fieldInfo = fieldController.getFieldInfo();
		LySetController set = (LySetController)fieldController.getParent();
		return set.isEditable(fieldInfo);
	}

	/**
	 * Same delegation for tool bars; without a set-level builder the tool bar is rebuilt for the
	 * controller's own field.
	 */
	public LyToolBar updateToolBar (LyFieldInfo fieldInfo) {
		LySetBuilder builder = (LySetBuilder)getFormBuilder();
		if (builder == null) {
			return updateToolBar();
		}
		return builder.updateToolBar(fieldInfo);
	}

	public LyToolBar updateToolBar () {
		LyFieldController fieldController = (LyFieldController)_parent;
		LyFieldInfo fieldInfo = fieldController.getFieldInfo();
		return buildToolBar(fieldInfo);
	}

	public LyToolBar buildToolBar () {
		LyFieldSetController fieldController = (LyFieldSetController)_parent;
		LyFieldInfo fieldInfo;

		// Array controllers use the array's field info, so the tools apply to the whole array.
		if (fieldController instanceof LyGetArrayInterface) {
			fieldInfo = (LyFieldInfo)((LyGetArrayInterface)fieldController).getArray();
		} else {
			fieldInfo = fieldController.getFieldInfo();
		}

		// No tool bar is built in consult mode or for relations whose tool bar is disabled.
		if (isConsult(fieldInfo)) {
			return null;
		}

		if ((fieldInfo instanceof LyRelationFieldInfo) &&
			((LyRelationFieldInfo)fieldInfo).isToolbarDisabled())
		{
			return null;
		}

		// Tools come from the controller's transverse actions, then completeToolBar adds
		// type-specific tools.
		LyInfoDataList<LyAction, LyClassInfo> actions =
			fieldController.getTransverseActions();

		LyToolBar toolBar = buildToolBar(fieldInfo, actions);

		return completeToolBar(toolBar, fieldInfo);
	}

	protected LyToolBar completeToolBar (LyToolBar toolBar, LyFieldInfo fieldInfo)
	{
		LyFieldSetController fieldController = (LyFieldSetController)_parent;

		// Date fields get a date tool, with tooltip key LY_DATE_TOOL, only when the default unit
		// has an editable format; otherwise null is returned, dropping the passed tool bar and
		// skipping the inherited completion.
		if (fieldInfo instanceof LyDateFieldInfo) {
			LyUnit unit = fieldController.getDefaultFieldUnit();

			if (unit == null) {
				return null;
			}

			LyFormat format = unit.getFormat();

			if ((format == null) || !format.isEditable()) {
				return null;
			}

			LySetController set = (LySetController)fieldController.getParent();
			LyClassInfo classInfo = set.getClassInfo();
			LyApplication application = fieldController.getApplication();
			LyAction action = application.getActionWithId(LyAction.ID_DATE_TOOL, classInfo);
			LyEnvironment environment = application.getEnvironment();

			LyTool dateTool = buildTool(action, true, "Date_Tool::" + fieldInfo.getId(), environment.getImageSizeInfo(DEFAULT_TRANSVERSE_ICON_WIDTH, DEFAULT_TRANSVERSE_ICON_WIDTH));
			dateTool.setTooltip("LY_DATE_TOOL");

			toolBar = addTool(toolBar, dateTool);
		}

		// Every other field type, and dates that received their tool, go on to the inherited
		// completion.
		return super.completeToolBar(toolBar, fieldInfo);
	}
}
