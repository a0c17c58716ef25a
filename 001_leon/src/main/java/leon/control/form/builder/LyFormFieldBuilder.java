/*
 * Builds the view component for one form field, working from the field controller passed to the
 * constructor: a caption, the field item, layout constraints for both, an action toolbar, a tip
 * and, for dates with a time zone, a zone picker. Most steps first call getFormBuilder. When the
 * enclosing form's builder owns this controller, the step is handed to that form builder together
 * with the field info; otherwise the local variant without the field argument runs. Subclasses
 * supply local builders for text, date, number, struct, relation, choice and file items, while
 * array, value-label and toolbar items have defaults here. Most methods cast the parent to
 * LyFieldController, so the parent must be one.
 */
package leon.control.form.builder;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyConsultController;
import leon.control.LyController;
import leon.control.LyFilterController;
import leon.control.LyFormController;
import leon.control.LyGetArrayInterface;
import leon.control.LySetController;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFormBuilder;
import leon.control.form.LyArrayFieldSetController;
import leon.control.form.LyCompositionFieldUnitSetController;
import leon.control.form.LyFieldController;
import leon.control.form.LyFieldSetController;
import leon.data.LyObject;
import leon.data.daemon.LyLabelDaemon;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoLabel;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.misc.LyFieldBean;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyFormField;
import leon.view.LyIcon;
import leon.view.LyLabel;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyTip;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyViewManager;

/**
 * Shared base for field builders; the controller given at construction is the one every build step
 * reads its field info, object and environment from.
 */
public 
abstract 
class 
LyFormFieldBuilder 
      extends 
LyBuilder 
{

final static public String __VERSION="$Id: LyFormFieldBuilder.java 41407 2012-10-30 16:17:49Z devuser $";


final static String NO_TAB_MODE = "NO_TAB";

/**
 * Default width of side icons in form fields.
 */
static public int DEFAULT_TRANSVERSE_ICON_WIDTH = 15;

/**
 * Joins a composition relation id or an array field id in front of the form field id, e.g.
 * relation "address" and id "Person..city" give "address_._Person..city".
 */
final static public String FORM_FIELD_COMPOSITION_SEP = "_._";

			// ==================================================================
			// Constructor(s).
			// ==================================================================
		public
		LyFormFieldBuilder(LyController parent)
		{
			super(parent);
		}

			// ==================================================================
			// Main function(s).
			// ==================================================================

/**
 * Builds a form field from the initial controller.
 * Overrides the mother class.
 */
	public
	LyComponent 
	build()
	{
	// Entry point; the result is always non-editable, whichever path buildFormField takes.
	LyFieldController parent = (LyFieldController)_parent;
	LyFieldInfo field = parent.getFieldInfo();
	LyFormField	formField = buildFormField(field, false); // isEditable = false

		return formField;
	}

/**
 * Builds a form field.
 */
	public
	LyFormField
	buildFormField(LyFieldInfo field, boolean editable)
	{
	// Delegation pattern used by every wrapper below: a null form builder means the parent's
	// builder is not a form builder or the form maps this field to another controller, so the
	// local overload builds the field instead.
	LyFormBuilder formBuilder = getFormBuilder();

		if (formBuilder == null)
			return buildFormField(editable);
		return formBuilder.buildFormField(field, editable);
	}

	/**
	 * Local construction in a fixed order: id, optional flag, caption, field item, caption
	 * constraint, field constraint, toolbar, tip and time zone unit. The order matters because the
	 * default caption constraint inspects the field item and the default field constraint copies
	 * the caption's vertical alignment.
	 */
	public
	LyFormField
	buildFormField(boolean editable)
	{
	LyCaption	caption = null;
	LyFieldController parent = (LyFieldController)_parent;
	LyFieldInfo	field = parent.getFieldInfo();
	LyClassInfo	relationClass = parent.getClassInfo();
	LyEnvironment 	env = _parent.getEnvironment();
	LyObject 	dataObject = parent.getObject();
	LyInfoLabel 	infoLabel = null;
	String 		fieldName = null;

	String id = "";

		// Base id is class id and field id joined by "..", e.g. class "Person" and field "city"
		// give "Person..city".
		id = id + relationClass.getId() + ".." + field.getId();
		// Only a single-valued composition relation on the enclosing set controller adds its id as
		// a prefix; multiple compositions keep the plain id.
		if (parent.getParent() instanceof LySetController && ((LySetController)parent.getParent()).getCompositionRelation() != null && !((LySetController)parent.getParent()).getCompositionRelation().isMultiple()) {
			LyRelationFieldInfo relationField = ((LySetController)parent.getParent()).getCompositionRelation();
			id = relationField.getId() + FORM_FIELD_COMPOSITION_SEP + id;
		}
		else {
			// Otherwise a field set nested directly in an array field set takes the array field's
			// id as prefix, so rows of different arrays do not clash.
			if (parent instanceof LyFieldSetController) {
				LyFieldController parentFieldCtrl = ((LyFieldSetController)parent).getParentFieldController();
				if (parentFieldCtrl instanceof LyArrayFieldSetController) {
					LyFieldInfo addField = parentFieldCtrl.getFieldInfo();
					id = addField.getId() + FORM_FIELD_COMPOSITION_SEP + id;
				}
			}
		}

		LyFormField formField = new LyFormField(id);

		// The form field is registered on the controller before its parts are built, so the
		// controller can reach it while they are made.
		parent.setFormField(formField);
		formField.setEditable(editable);
		// optional if the field is marked as such or shown in a consult controller
		if (parent.hasMark(field, 5) || parent.getParent() instanceof LyConsultController){
			formField.setOptional(true);
		} else {
			formField.setOptional(false);
		}
		
			// --------------------------------------------------------------------
			// Caption.
			// --------------------------------------------------------------------
		if (parent instanceof LyGetArrayInterface) {
			// For controllers exposing an array, the array field's NAME label, name and mark
			// replace those of the field itself, overriding the optional flag set above.
			LyArrayFieldInfo arrayField = ((LyGetArrayInterface)parent).getArray();
			infoLabel = parent.getInfoLabel(arrayField, LyInfoLabel.Type.NAME);
			fieldName = arrayField.getName();
			if (parent.hasMark(arrayField, 5) || parent.getParent() instanceof LyConsultController){
				formField.setOptional(true);
			} else {
				formField.setOptional(false);
			}
		} 
		
		// The field's own NAME label is used only when no array label was found; a label's string
		// for the data object replaces fieldName, and may itself be null.
		if (infoLabel == null)
			infoLabel = parent.getInfoLabel(field, LyInfoLabel.Type.NAME);
		if (infoLabel != null)
			fieldName = infoLabel.getString(dataObject);

		// Still no name: a view manager with the MOBILEONLY property gets the field alias, any
		// other case the field name.
		if (fieldName == null) {
			LyViewManager vm = getViewManager();
			if (vm != null && vm.hasProperty("MOBILEONLY"))
				fieldName = field.getAlias();
			else
				fieldName = field.getName();
		}
		// A caption is made only when the field is not marked MARK_NO_CAPTION and the name is
		// neither null nor "_null", before or after translation; the caption keeps the
		// untranslated name.
		if (!field.hasMark(LyFieldInfo.MARK_NO_CAPTION) ){
		String fieldNameTranslated = env.translate(fieldName);
			if (fieldName != null && !fieldName.equals("_null") && !"_null".equals(fieldNameTranslated)) {
				caption = new LyCaption();
				caption.setLabel(fieldName);
				formField.setCaption(caption);
			}
		}
		
			// --------------------------------------------------------------------
			// FormField
			// --------------------------------------------------------------------
		LyFieldItem fieldItem = buildFieldItem(field);
		// The item must be attached before the constraints below, which read it back from the form
		// field.
		formField.setFieldItem(fieldItem);

			// --------------------------------------------------------------------
			// Layout for caption.
			// --------------------------------------------------------------------
		if (caption != null) {
			// No caption means no caption constraint is computed at all.
			LyConstraint constraint = getCaptionConstraint(field, formField);
			if (constraint != null)
				caption.setConstraint(constraint);
		}

			// --------------------------------------------------------------------
			// Layout for fieldItem.
			// --------------------------------------------------------------------
		LyConstraint fieldConstraint = getFieldConstraint(field, formField);
		if (fieldConstraint != null)
			formField.setConstraint(fieldConstraint);

			// --------------------------------------------------------------------
			// ToolBar for FormField
			// --------------------------------------------------------------------
		LyToolBar toolBar = null;
		// Array controllers get a toolbar built from the array field rather than the element
		// field.
		if (parent instanceof LyGetArrayInterface) {
			LyArrayFieldInfo arrayField = ((LyGetArrayInterface)parent).getArray();
			toolBar = buildToolBar(arrayField);
		} else {
			toolBar = buildToolBar(field);
		}
		if (toolBar != null)
			formField.setToolBar(toolBar);
		else {
			// With no toolbar, a single-valued relation shown as an area is set not to scroll.
			if ((field instanceof LyRelationFieldInfo) && !field.isMultiple()) { 
				if (fieldItem instanceof LyArea)
					((LyArea)fieldItem).setScrolling(LyAreaBase.Scrolling.NO);
			}
		}

			// --------------------------------------------------------------------
			// Tip for FormField
			// --------------------------------------------------------------------
		String tipInfo = null;       //Text label for
		String overviewInfo = null;  //... the Tooltip

		// Tip text comes from the GRAMMATICAL label: when both an application daemon for the label
		// and a data object exist the daemon produces it, otherwise the label itself; with no
		// label the field's plain tip is used.
		infoLabel = parent.getInfoLabel(field, LyInfoLabel.Type.GRAMMATICAL);
		LyLabelDaemon daemon = (infoLabel == null) ? null : parent.getApplication().getDaemon(infoLabel);
		if (infoLabel != null)
			tipInfo = (daemon == null || dataObject == null) ? infoLabel.getString(dataObject) : daemon.getString(dataObject);
		else
			tipInfo = field.getTip();
		// The overview comes the same way from the SEMANTIC label and stays null when there is
		// none.
		infoLabel = parent.getInfoLabel(field, LyInfoLabel.Type.SEMANTIC);
		daemon = (infoLabel == null) ? null : parent.getApplication().getDaemon(infoLabel);
		if (infoLabel != null)
			overviewInfo = (daemon == null || dataObject == null) ? infoLabel.getString(dataObject) : daemon.getString(dataObject);
		else
			overviewInfo = null;
		
		// Emptiness is tested on the translated strings, while the tip stores the untranslated
		// ones.
		String translatedTipInfo = env.translate(tipInfo);
		String translatedOverviewInfo = env.translate(overviewInfo);
		
		LyTip fieldTip = null;
		// A tip object exists only if at least one of its two texts translates to a non-empty
		// string.
		if (translatedTipInfo != null && translatedTipInfo.length() > 0){
			fieldTip = new LyTip();
			fieldTip.setLabel(tipInfo);
		}
		if (translatedOverviewInfo != null && translatedOverviewInfo.length() > 0){
			if (fieldTip == null){
				fieldTip = new LyTip();
			}
			fieldTip.setOverview(overviewInfo);
		}
		
		
		if (fieldTip != null){
			formField.setTip(fieldTip);
		}
		
		
			// --------------------------------------------------------------------
			// For Time_zone_rendering
			// --------------------------------------------------------------------
		if ((field instanceof LyDateFieldInfo) && ((LyDateFieldInfo)field).isWithTimeZone()) {
		// The zone picker is a relation with one link per zone the application supports; the link
		// equal to the LY_TIMEZONE environment value is selected and all others are cleared.
		LyFieldUnit fieldUnit = new LyFieldUnit();

			LyApplication app = field.getApplication();
			String[] times = app.getSupportedTimeZones();
			String local = getParent().getEnvironment().getEnv("LY_TIMEZONE");
			LyRelation fieldItem2 = new LyRelation();
			LyLink link = null;
			// A null zone array counts as zero zones, leaving an empty relation.
			int timeSize = times == null ? 0 : times.length;
			for (int j=0; j < timeSize; j++) {
				link = new LyLink(times[j], times[j]);
				// the user's time zone is preselected
				if (times[j].equals(local)) {
					link.setSelected(true);
				}
				else {
					link.setSelected(false);
				}
				fieldItem2.addLink(link);
			}
			fieldUnit.setFieldItem(fieldItem2);
			formField.setFieldUnit(fieldUnit);
		}


		return formField;
	}

/**
 * Returns the constraint for the caption of a form field.
 */
	protected
	LyConstraint
	getCaptionConstraint(LyFieldInfo field, LyFormField formField)
	{
	LyFormBuilder formBuilder = getFormBuilder();

		if (formBuilder == null)
			return getCaptionConstraint(formField);
		return formBuilder.getCaptionConstraint(field, formField);

	}

	/**
	 * Caption layout: an explicit CAPTION constraint for the form's current action is copied field
	 * by field; otherwise the caption is right-aligned.
	 */
	public
	LyConstraint
	getCaptionConstraint(LyFormField formField)
	{
	LyFieldController controller = (LyFieldController)_parent;
	LyFormController parent = controller.getFormController();
	LyFieldInfo field = controller.getFieldInfo();
       	LyConstraint constraint = new LyConstraint();	
	LyFieldConstraint info = field.getConstraint(LyFieldConstraint.Type.CAPTION, parent.getAction());

		if (info != null) {
			constraint.setRowSpan(info.getRowSpan());
			constraint.setColSpan(info.getColSpan());
			constraint.setRemainder(info.isRemainder());
			constraint.setFill(LyFormBuilder.getFill(info.getFill()));
			constraint.setHAlign(LyFormBuilder.getHAlign(info.getHAlign()));
			constraint.setVAlign(LyFormBuilder.getVAlign(info.getVAlign()));
			constraint.setColWeight(info.getColWeight());
			constraint.setRowWeight(info.getRowWeight());

	}
	else {
			// Default vertical alignment is TOP for fields that span several lines: multiple
			// non-choice fields, text with more than one row, choices with a column count above
			// zero, files rendered as an icon, and arrays; everything else is MIDDLE.
			LyFieldItem fieldItem = formField.getFieldItem();
			constraint.setHAlign(LyConstraintBase.HAlign.RIGHT);
			if (	!(field instanceof LyChoiceFieldInfo) && field.isMultiple()
			     ||
				(field instanceof LyTextFieldInfo) && (((LyTextFieldInfo)field).getNRows() > 1)
			     ||	(field instanceof LyChoiceFieldInfo  && ((LyChoiceFieldInfo)field).getNCols() > 0)
			     || (field instanceof LyFileFieldInfo  && fieldItem instanceof LyIcon)
			     || field instanceof LyArrayFieldInfo
			   )
				constraint.setVAlign(LyConstraintBase.VAlign.TOP);
			else
				constraint.setVAlign(LyConstraintBase.VAlign.MIDDLE);
		}
		return constraint;
	}

/**
 * Returns the constraint for the field item of a form field.
 */
	protected
	LyConstraint
	getFieldConstraint(LyFieldInfo field, LyFormField formField)
	{
	LyFormBuilder formBuilder = getFormBuilder();

		if (formBuilder == null)
			return getFieldConstraint(formField);
		return formBuilder.getFieldConstraint(field, formField);
	}

	public
	LyConstraint
	getFieldConstraint(LyFormField formField)
	{
	LyFieldController controller = (LyFieldController)_parent;
	LyFormController parent = controller.getFormController();
	LyFieldInfo field = controller.getFieldInfo();
	// Field layout: an explicit FIELD constraint for the form's current action wins over the
	// defaults in the else branch.
	LyFieldConstraint info = field.getConstraint(LyFieldConstraint.Type.FIELD, parent.getAction());
	LyConstraint constraint = new LyConstraint();

		if (info != null) {
			constraint.setRowSpan(info.getRowSpan());
			constraint.setColSpan(info.getColSpan());
			constraint.setColWeight(info.getColWeight());
			constraint.setRowWeight(info.getRowWeight());
			// Remainder comes from the remainder flag or from a colSpan of -1; the latter still
			// works but logs a deprecation warning.
			if (info.isRemainder())
				constraint.setRemainder(true);
			else if (info.getColSpan() == -1) {
				LyEnvironment env = _parent.getEnvironment();
				env.logWarning("LyFormBuilder : LyFieldConstraint.REMAINDER value for colspan is deprecated. \nUse remainder attribute on CONSTRAINT instead.");
				constraint.setRemainder(true);
			}
			else
				constraint.setRemainder(false);
			constraint.setFill(LyFormBuilder.getFill(info.getFill()));
			constraint.setHAlign(LyFormBuilder.getHAlign(info.getHAlign()));
			constraint.setVAlign(LyFormBuilder.getVAlign(info.getVAlign()));
		}
		else {
			// Default: left-aligned, takes the rest of the row and copies the caption's vertical
			// alignment when a captioned constraint exists.
			LyCaption caption = formField.getCaption();
			LyFieldItem item = formField.getFieldItem();
			LyConstraint captionConstraint = (caption == null) ? null : caption.getConstraint();
			constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
			if (captionConstraint != null)
				constraint.setVAlign(captionConstraint.getVAlign());
			constraint.setRemainder(true);
			// Among multiple fields, text fills both ways, relations fill horizontally, and
			// choices fill horizontally only when rendered as an LyRelation; other kinds keep the
			// default fill.
			if (field.isMultiple()) {
				if (field instanceof LyTextFieldInfo)
					constraint.setFill(LyConstraintBase.Fill.BOTH);
				else if (field instanceof LyRelationFieldInfo)
					constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
				else if ((field instanceof LyChoiceFieldInfo) && (item instanceof LyRelation))
					constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
			}
		}
		return constraint;
	}

/**
 * Builds the <tt>LyFieldItem</tt> of a form field.
 */
	public
	LyFieldItem
	buildFieldItem(LyFieldInfo field)
	{
	LyFormBuilder formBuilder = getFormBuilder();

		if (formBuilder == null)
			return buildFieldItem();
		return formBuilder.buildFieldItem(field);
	}

	/**
	 * Local item construction: a field with an area controller reuses that controller's area
	 * component instead of building a fresh item.
	 */
	public
	LyFieldItem
	buildFieldItem()
	{
	LyFieldController control = (LyFieldController)_parent;
	LyFieldInfo field = control.getFieldInfo();

	LyAreaController areaControl = control.getAreaController();
		if (areaControl != null) {
		LyArea area = (LyArea)areaControl.getComponent();
		
			// A composition field unit set returns its area at once, with an empty label and an
			// inset border.
			if (_parent instanceof LyCompositionFieldUnitSetController){
				area.setLabel("");
				area.setBorder(LyAreaBase.Border.IN);
				return area;
			}

		LyEnvironment env = _parent.getEnvironment();
		boolean doNotShowFrame;
		String label = env.translate(field.getName());
		// No frame is shown when the translated name is null, blank or "_null", or when the field
		// is multiple.
		doNotShowFrame = (label == null) ? true : (label.trim().length() == 0 || label.equals("_null") || field.isMultiple());
		// A single field declared by a field tag is wrapped in a new parent area. Only when the
		// inner area has no border does the parent stop scrolling; if a frame is shown, the parent
		// also gets an inset border while the inner area loses its label and scrolling. The area's
		// first child is flagged no-scroll when the area controller is a set controller.
		if (field.fromFieldTag() && !field.isMultiple()) {
				LyArea parentArea = new LyArea();
				parentArea.setEnvironment(area.getEnvironment());
				if (area.getBorder() == LyAreaBase.Border.NONE) {
					if (!doNotShowFrame){
						parentArea.setLabel(""); // remove useless label
						parentArea.setBorder(LyAreaBase.Border.IN);
					}
					parentArea.setScrolling(LyAreaBase.Scrolling.NO);
					if (!doNotShowFrame){
						area.setLabel(""); // remove useless label
						area.setScrolling(LyAreaBase.Scrolling.NO);
					}
					LyComponent child = area.getChild(0);
					if (areaControl instanceof LySetController)
						control.setAreaNoScroll(child);
				}
				parentArea.addPanel(area);
				return parentArea;
			}
			// Unwrapped areas take the controller id and gain an inset border only when they had
			// none and a frame is shown.
			area.setId(control.getId());
			if (area.getBorder() == LyAreaBase.Border.NONE && !doNotShowFrame) {
				area.setLabel(""); // remove useless label
				area.setBorder(LyAreaBase.Border.IN);
				area.setScrolling(LyAreaBase.Scrolling.NO);
			}
			return area;
		}
		LyFieldItem fieldItem = null;
		// A VALUE info label makes the item a value label; the per-type builder runs only when
		// there is no such label or it yields null.
		LyInfoLabel infoLabel = control.getInfoLabel(field, LyInfoLabel.Type.VALUE);
		if (infoLabel != null) {
			fieldItem = buildValueLabel(field);
		}
		if (fieldItem == null) {
			fieldItem = buildInternalFieldItem(field);
		}

		// The bean lookup key is the root action's id in edit mode, meaning a set controller not
		// consulting this field or a filter controller, and LyAction.ID_CONSULT otherwise.
		LyFormController parent = (LyFormController)(control.getParent());
		LyAction action = parent.getAction();
		LyAction rootAction = action.getRoot();
		String actionName = rootAction.getId();
		boolean isEdit = ((parent instanceof LySetController) && ! ((LySetController)parent).isConsult(field)) || 
			(parent instanceof LyFilterController);
		if (! isEdit)
			actionName = LyAction.ID_CONSULT;
		LyFieldBean fieldBean = field.getFieldBean(actionName);

		// A bean registered for that action name sets the item's bean class name and, when
		// present, its data.
		if (fieldBean != null) {
			fieldItem.setBean(fieldBean.getJavaName());
			if (fieldBean.getDatas() != null)
				fieldItem.setDatas(fieldBean.getDatas());
		}

		return fieldItem;
	}

	/**
	 * Dispatches on the runtime type of the field in a fixed order; an unmatched type logs a
	 * warning and returns null.
	 */
	public
	LyFieldItem
	buildInternalFieldItem(LyFieldInfo field)
	{
	LyFieldItem fieldItem = null;

		if (field instanceof LyTextFieldInfo) {
			fieldItem = buildText((LyTextFieldInfo)field);
		}
		else if (field instanceof LyNumberFieldInfo) {
			fieldItem = buildNumber((LyNumberFieldInfo)field);
		}
		else if (field instanceof LyDateFieldInfo) {
			fieldItem = buildDate((LyDateFieldInfo)field);
		}
		else if (field instanceof LyStructFieldInfo) {
			fieldItem = buildStruct((LyStructFieldInfo)field);
		}
		else if (field instanceof LyRelationFieldInfo) {
			fieldItem = buildRelation((LyRelationFieldInfo)field);
		}
		else if (field instanceof LyChoiceFieldInfo) {
			fieldItem = buildChoice((LyChoiceFieldInfo)field);
		}
		else if (field instanceof LyFileFieldInfo) {
			fieldItem = buildFile((LyFileFieldInfo)field);
		}
		else if (field instanceof LyArrayFieldInfo) {
			fieldItem = buildArray((LyArrayFieldInfo)field);
		}
		else {
			LyEnvironment env = _parent.getEnvironment();
			env.logWarning("FormBuilder : Unable to build fieldInfo : " + field);
		}
		return fieldItem;
	}


	/**
	 * Each per-type wrapper passes getValue() along to the form builder; that value is null unless
	 * a subclass overrides getValue.
	 */
	protected LyFieldItem buildText(LyTextFieldInfo field) {
	LyFormBuilder formBuilder = getFormBuilder();
		if (formBuilder == null)
			return buildText();
		return formBuilder.buildText(field, getValue());
		}

	/**
	 * Subclasses implement the local text item, used when no form builder owns the controller; the
	 * other abstract builders below follow the same contract.
	 */
	abstract
	public
	LyFieldItem
	buildText();

	protected LyFieldItem buildDate(LyDateFieldInfo field) {
	LyFormBuilder formBuilder = getFormBuilder();
		if (formBuilder == null)
			return buildDate();
		return formBuilder.buildDate(field, getValue());
		}

	abstract
	public
	LyFieldItem
	buildDate();

	protected LyFieldItem buildNumber(LyNumberFieldInfo field) {
	LyFormBuilder formBuilder = getFormBuilder();
		if (formBuilder == null)
			return buildNumber();
		return formBuilder.buildNumber(field, getValue());
		}

	abstract
	public
	LyFieldItem
	buildNumber();

	protected LyFieldItem buildStruct(LyStructFieldInfo field) {
	LyFormBuilder formBuilder = getFormBuilder();
		if (formBuilder == null)
			return buildStruct();
		return formBuilder.buildStruct(field, getValue());
		}

	abstract
	public
	LyFieldItem
	buildStruct();

	protected LyFieldItem buildRelation(LyRelationFieldInfo field) {
	LyFormBuilder formBuilder = getFormBuilder();
		if (formBuilder == null)
			return buildRelation();
		return formBuilder.buildRelation(field, getValue());
		}

	abstract
	public
	LyFieldItem
	buildRelation();

	protected LyFieldItem buildChoice(LyChoiceFieldInfo field) {
	LyFormBuilder formBuilder = getFormBuilder();
		if (formBuilder == null)
			return buildChoice();
		return formBuilder.buildChoice(field, getValue());
		}

	abstract
	public
	LyFieldItem
	buildChoice();

	protected LyFieldItem buildFile(LyFileFieldInfo field) {
	LyFormBuilder formBuilder = getFormBuilder();
		if (formBuilder == null)
			return buildFile();
		return formBuilder.buildFile(field, getValue());
		}

	abstract
	public
	LyFieldItem
	buildFile();

	/**
	 * Unlike the other per-type builders, arrays have a local default right below.
	 */
	public LyFieldItem buildArray(LyArrayFieldInfo field) {
	LyFormBuilder formBuilder = getFormBuilder();
		if (formBuilder == null)
			return buildArray();
		return formBuilder.buildArray(field, getValue());
		}

	/**
	 * Builds an empty, non-selectable table with the array field id as its id; a row count of zero
	 * or less falls back to 3.
	 */
	public
	LyFieldItem
	buildArray()
	{
	LyFieldController parentController = (LyFieldController)getParent();
	LyArrayFieldInfo arrayField = (LyArrayFieldInfo) parentController.getFieldInfo();

	LyTable table = new LyTable(arrayField.getId());
		LyRows rows = new LyRows();
		int nrows = arrayField.getNRows();
		if (nrows <= 0)
			nrows = 3;  //default number of rows
		table.setSelectionMode(LyTable.SelectionMode.NONE);
		table.setRows(rows);
		table.setNRows(nrows);
		return table;
	}

	protected LyFieldItem buildValueLabel(LyFieldInfo field) {
	LyFormBuilder formBuilder = getFormBuilder();
		if (formBuilder == null)
			return buildValueLabel();
		return formBuilder.buildValueLabel(field, getValue());
		}

	/**
	 * The local value label is an empty LyLabel, to be filled from the VALUE label elsewhere.
	 */
	public
	LyFieldItem
	buildValueLabel()
	{
	LyLabel label = new LyLabel();
		return label;
	}


	protected LyToolBar buildToolBar(LyFieldInfo field) {
	LyFormBuilder formBuilder = getFormBuilder();
		if (formBuilder == null)
			return buildToolBar();
		return formBuilder.buildToolBar(field);
		}

	/**
	 * Local default has no toolbar, so buildFormField without a form builder always leaves the
	 * toolbar out.
	 */
	public
	LyToolBar
	buildToolBar()
	{
		return null;
	}

	public
	LyToolBar
	buildToolBar(LyFieldInfo fieldInfo, LyInfoDataList<LyAction,LyClassInfo> actions) 
	{
	LyFormBuilder formBuilder = getFormBuilder();

		if (formBuilder == null)
			return buildToolBar(actions);
		return formBuilder.buildToolBar(fieldInfo, actions);
	}

	/**
	 * Returns null for a relation whose toolbar is disabled or when no actions remain. The given
	 * list is changed in place: actions the session rejects are removed, and grouped actions are
	 * removed later.
	 */
	public
	LyToolBar
	buildToolBar(LyInfoDataList<LyAction,LyClassInfo> actions) 
	{
	LyFieldController parent = (LyFieldController)_parent;
	LyFieldInfo field = parent.getFieldInfo();

		if (field instanceof LyRelationFieldInfo) {
			LyRelationFieldInfo relationField = (LyRelationFieldInfo)field;
			if (relationField.isToolbarDisabled()) {
				return null;
			}
		}

		int actionSize = (actions == null) ? 0 : actions.getSize(); 
		if (actionSize == 0)
			return null;

		LySession session = _parent.getSession();

		// -- removes the actions the session does not validate
	LyAction action;
		// Walks backwards so a removal does not shift entries not yet visited.
		for (int k = actionSize-1; k >= 0; k--) {
			action = actions.getInfo(k);
			if (!session.validateAction(action, _parent)){
				actions.removeInfo(action);
			}
		}
		actionSize = (actions == null) ? 0 : actions.getSize(); 
		if (actionSize == 0)
			return null;

		LyToolBar toolbar = new LyToolBar();
	LyTool tool = null;		

	LyEnvironment env = _parent.getEnvironment();
		toolbar.setController(_parent.getId());

			// vertical or horizontal display
		if (field.isMultiple()) {
			toolbar.setFill(LyToolBarBase.Fill.VERTICAL);
		}
		else {
			toolbar.setFill(LyToolBarBase.Fill.HORIZONTAL);
		}

	LyToolBar subtoolbar;
	// newActions refers to the same list as actions, so the removals below are visible to the
	// caller.
	LyInfoDataList<LyAction,LyClassInfo> newActions = actions;

	LyClassInfo c;

			// creation of toolbar
		for (int i = 0 ; i < actionSize ; i++) {
			subtoolbar = null;

			action = newActions.getInfo(i);
			Object data = newActions.getData(i);
			// The class tied to an action is the data itself when it is a class info, the class of
			// a struct field when it is one, and null otherwise.
			c = data instanceof LyClassInfo ? 
				(LyClassInfo)data :
				(data instanceof LyStructFieldInfo) ? ((LyStructFieldInfo)data).getClassInfo() :
				null;

			// Relations with a class field keep one tool per image: later actions with the same
			// image are dropped, and decrementing both j and actionSize revisits the entry that
			// moved into slot j. For example, with A, B, C where C shares A's image, i=0 removes C
			// and leaves a size of 2.
			if ((field instanceof LyRelationFieldInfo) && ((LyRelationFieldInfo)field).getClassField() != null && !ignoreRelationClassField()) {

				// id is "Relation_Class::"+field.getId()
					for (int j = i+1; j < actionSize ; j++) {
						LyAction action2 = newActions.getInfo(j);
						if (_parent.getImage(action).equals(_parent.getImage(action2))) { //same icons
						    newActions.removeInfo(action2, newActions.getData(j));
							actionSize--;
							j--;
						}
					}
					tool = buildTool(action, true, "Relation_Class::"+field.getId(), env.getImageSizeInfo(DEFAULT_TRANSVERSE_ICON_WIDTH, DEFAULT_TRANSVERSE_ICON_WIDTH));
			}
			else {
					// Otherwise, when LY_GROUP_ACTIONS_BY_IMAGE is set, later actions sharing this
					// action's image are moved into a sub-toolbar headed by the current action.
					// Each tool there is labelled "action alias : class alias" and shows the class
					// image.
					for (int j = i+1; j < actionSize ; j++) {
						LyAction action2 = newActions.getInfo(j);
						    if (_parent.getImage(action).equals(_parent.getImage(action2)) && env.testResource("LY_GROUP_ACTIONS_BY_IMAGE")) {	//same image
							if (subtoolbar == null) {
								subtoolbar = new LyToolBar();

								subtoolbar.setController(_parent.getId());
								// Sub-toolbars stack vertically when tool labels are written or
								// the field is multiple, and horizontally otherwise.
								if (env.testResource("LY_WRITE_TOOL_LABEL"))
									subtoolbar.setFill(LyToolBarBase.Fill.VERTICAL);
								else if (field.isMultiple())
									subtoolbar.setFill(LyToolBarBase.Fill.VERTICAL);
								else
									subtoolbar.setFill(LyToolBarBase.Fill.HORIZONTAL);
								if (c != null) {
									tool = buildTool(action, true, c.getId()+"::"+field.getId(), null);
									tool.setLabel(action.getAlias()+" : "+c.getAlias());
									if (action.getTip() == null)
									tool.setTooltip(tool.getLabel());
									tool.setImage(_parent.getImage(c));
								}
								else {
									tool = buildTool(action, true, "Relation_Class::"+field.getId(), null);
								}
								subtoolbar.addTool(tool);
							}
							LyClassInfo c2 = newActions.getData(j);
							if (c2 != null) {
									tool = buildTool(action2, true, c2.getId()+"::"+field.getId(), null);
									tool.setLabel(action2.getAlias()+" : "+c2.getAlias());
									if (action2.getTip() == null)
									tool.setTooltip(tool.getLabel());
									tool.setImage(_parent.getImage(c2));
							}
							else {
									tool = buildTool(action2, true, "Relation_Class::"+field.getId(), null);
							}
							subtoolbar.addTool(tool);
							newActions.removeInfo(action2, c2);
							actionSize--;
							j--;
						}
					}
					// The main tool is built either way and uses the side icon size, with a
					// parameter naming the action's class when one is known.
					tool = buildTool(action, true, c != null ? c.getId()+"::"+field.getId() : "Relation_Class::"+field.getId(), env.getImageSizeInfo(DEFAULT_TRANSVERSE_ICON_WIDTH, DEFAULT_TRANSVERSE_ICON_WIDTH));

			}

			toolbar.addTool(tool);
			// A grouped tool opens an area holding its sub-toolbar.
			if (subtoolbar != null) {
				LyArea area = new LyArea();
				area.setToolBar(subtoolbar);
				tool.setComponent(area);
			}
			else {

				// Ungrouped tools with a class get "alias : class alias" as label only when
				// another remaining action, compared by identity, has the same name.
				if (c != null) {
				// another action with the same name: show the class in the label
				int j = 0;
				for (; j < actionSize ; j++) {
					if (newActions.getInfo(j) != action && newActions.getInfo(j).getName().equals(action.getName()))
						break;
				}
				if (j < actionSize) {
					tool.setLabel(action.getAlias()+" : "+c.getAlias());
				}
				}

			}

		}
		return toolbar;
	}

	/**
	 * Tool id is the action id, plus "::" and the parameter when one is given, e.g. "create" and
	 * "Person::owner" give "create::Person::owner".
	 */
	public
	LyTool
	buildTool(LyAction action, boolean enable, String parameter, String imageSize)
	{
	String id = action.getId();

		if (parameter != null)
			id = id+"::"+parameter;

		LyEnvironment env = _parent.getEnvironment();
	// The label is shown only when LY_WRITE_FIELD_TOOL_LABEL is set.
	String label = env.testResource("LY_WRITE_FIELD_TOOL_LABEL") ? action.getAlias() : null;
	LyTool tool = new LyTool(id, label);
	String image = _parent.getImage(action);

		// With a requested size, the image path loses its size part and the given size is
		// appended.
		if (imageSize != null) {
			image = env.getPathWithoutSize(image);
			image += imageSize;
		}

		// The tooltip falls back to the action name when the action has no tip.
		if (action.getTip() != null)
			tool.setTooltip(action.getTip());
		else //default value for tool's tooltip
			tool.setTooltip(action.getName());
		tool.setImage(image);
		tool.setEnabled(enable);

		tool.setDialog(action.hasMark(LyAction.MARK_DIALOG));

		return tool;
	}

	/**
	 * Hook for subclasses; returning true sends relation fields with a class field through the
	 * grouping branch instead.
	 */
	boolean ignoreRelationClassField() {
		return false;
	}

	/**
	 * Returns the parent's builder only when it is a LyFormBuilder whose form maps this field info
	 * back to this very controller, compared by identity; any other case yields null, so the local
	 * variants run.
	 */
	protected LyFormBuilder getFormBuilder() {
	LyFieldController parent = (LyFieldController)_parent;
	LyBuilder builder = parent.getParent().getBuilder();
		if  (! (builder instanceof LyFormBuilder))
			return null;
	LyFormController form = (LyFormController)((LyFormBuilder)builder).getParent();
	LyFieldInfo fieldInfo = parent.getFieldInfo();
	LyFieldController controller = form.getFieldController(fieldInfo);
		if (controller != parent)
			return null;
		return (LyFormBuilder) builder;
	}

	/**
	 * Default value handed to the form builder's per-type item builders.
	 */
	protected Object getValue() {
		return null;
	}

}
