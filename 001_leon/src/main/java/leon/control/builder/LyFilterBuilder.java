/*
 * Builds and refreshes the editor for a single filter expression. build wraps the form from
 * buildPanel in a scrolling area with title bar and commands, and keeps it in _component.
 * buildPanel fills the field list, condition, value, day value, modifiers and date special value
 * fields, preselecting them from the last expression in the parent controller's default filter.
 * The public reset, enable and show methods later find those form fields by their fixed ids
 * through getComponent(), so build must run before any of them. buildText also reads the built
 * condition field when the panel already exists.
 */
package leon.control.builder;

import leon.control.LyCompoundFilterController;
import leon.control.LyController;
import leon.control.LyFilterController;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterExpression.Condition;
import leon.info.LyInfoList;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDate;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyForm;
import leon.view.LyFormBase;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyToolBar;

public class LyFilterBuilder extends LySimpleFilterBuilder
{
	public static final String __VERSION = "$Id: LyFilterBuilder.java 41498 2012-11-12 13:20:36Z jdoe $";

	public LyFilterBuilder(LyController parent)
	{
		super(parent);
	}

	@Override
	public LyComponent build()
	{
		LyArea area = new LyArea();
		LyForm form = buildPanel();
		LyConstraint constraint = new LyConstraint();
		// The area fills horizontally unless the LY_EXTENDED_FILTER resource test succeeds, in
		// which case it does not fill.
		if (!_parent.getEnvironment().testResource("LY_EXTENDED_FILTER"))
			constraint.setFill(LyConstraintBase.Fill.HORIZONTAL);
		else
			constraint.setFill(LyConstraintBase.Fill.NONE);
		area.setConstraint(constraint);
		area.setScrolling(LyAreaBase.Scrolling.AUTO);
		area.setController(_parent.getId());
		area.setTitleBar(buildTitleBar());
		area.addPanel(form);
		area.setCommands(buildCommands());
		area.setController(_parent.getId());
		// Kept so the reset methods and buildText can look up the form fields after the build.
		_component = area;
		return area;
	}
	
	/**
	 * Creates a form.
	 * @return the form.
	 */
	protected LyForm buildPanel()
	{
		LyFilter filter = ((LyFilterController)_parent).getDefaultFilter();
		// This expression drives every preselection below; it is null when there is no default
		// filter or the filter holds no expression at any depth.
		LyFilterExpression filterExp = getLastFilterExpression(filter);
		
		// Form containing the fields
		LyForm form = new LyForm(_parent.getId());
		boolean extended = false;

		LyConstraint constraint = new LyConstraint();
		// Inside a compound filter controller the extended flag comes from that controller.
		// Otherwise the filter is extended when it has more than one element or its first element
		// is not a plain expression: a filter holding one expression gives false, and one holding
		// two elements gives true.
		if (_parent.getParent() instanceof LyCompoundFilterController)
			extended = ((LyCompoundFilterController) _parent.getParent()).isExtendedFilter();
		else
			extended = filter != null && (filter.getSize() > 1 || !(filter.getElement(0) instanceof LyFilterExpression));

		addFilterTypeField(form, extended);
		
		LyInfoList<LyFieldInfo> list = ((LyFilterController)_parent).getFields();
		list = list.getInfosByName(_parent.getEnvironment());
		
		// Field name
		int n = list.getSize();
		LyFieldInfo selectedField = null;
		boolean selected = false;
		LyRelation fieldRelation = new LyRelation();
		for (int i=0;i<n;i++)
		{
			LyFieldInfo fieldInfo = list.getInfo(i);
			
			// With no expression, the first field in the list is selected. Otherwise only the
			// field whose info is the same object as the expression's field info is selected. If
			// none matches, selectedField stays null, and the condition and modifier builders then
			// return empty items.
			if (selectedField == null && (filterExp == null || (filterExp != null && filterExp.getFieldInfo() == fieldInfo)))
			{
				selectedField = fieldInfo;
				selected = true;
			}
			else
			{
				selected = false;
			}
			
			// The link id is the field id, which the reset methods later receive as fieldId; the
			// label is the translated alias.
			LyLink link = new LyLink(fieldInfo.getId(), translate(fieldInfo.getAlias()));
    		link.setSelected(selected);
    		fieldRelation.addLink(link);
		}
		LyFormField field = new LyFormField("_filterfieldinfo");
		LyCaption caption = new LyCaption();
		caption.setLabel("LY_FIELDINFO");
		caption.setColon(true);
		field.setCaption(caption);
		field.setFieldItem(fieldRelation);
		field.setOptional(false);
		field.setNeedCheck(true);		
		form.addFormField(field);

		// Condition
		LyRelation condRelation = buildConditionItem(selectedField,filterExp);
		field = new LyFormField("_filtercondition");
		caption = new LyCaption();
		caption.setLabel("LY_CONDITION");
		caption.setColon(true);
		field.setCaption(caption);
		field.setFieldItem(condRelation);
		field.setOptional(false);
		field.setNeedCheck(true);
		form.addFormField(field);
		
		// Value
		LyFieldItem item = buildFieldItem(selectedField);	

		// Units and toolbar belong to the selected field, and the same toolbar instance is also
		// given to the day value field.
		LyFieldUnit unit = buildUnitsList(selectedField);
		LyToolBar toolBar = buildToolBar(selectedField);
		
		// The value field is optional; buildDateSpecialValuesItem may later disable or hide it,
		// depending on the expression's init value.
		LyFormField valueField = new LyFormField("_filtervalue");
		caption = new LyCaption();
		caption.setLabel("LY_FILTER_VALUE");
		caption.setColon(true);
		valueField.setCaption(caption);
		valueField.setFieldItem(item);
		valueField.setOptional(true);
		valueField.setToolBar(toolBar);
		valueField.setFieldUnit(unit);
		form.addFormField(valueField);

		// Value in case of day field
		LyFormField dayField = new LyFormField("_filterdatedayvalue");
		// The hidden day value field is a date picker with a fixed dd/MM/yyyy format and no unit.
		// showDayValueField swaps its visibility with _filtervalue, so at most one of the two is
		// shown.
		caption = new LyCaption();
		caption.setLabel("LY_FILTER_VALUE");
		caption.setColon(true);
		LyDate dateItem = new LyDate();
		// Arrows are turned off only when LyDate.SHOW_ARROWS is false; otherwise the item keeps
		// its own setting.
		if (!LyDate.SHOW_ARROWS)
			dateItem.showArrows(false);
		dateItem.setType(LyDate.getType(LyDateFieldInfo.Type.DATE.ordinal()));
		dateItem.setLabel(null);
		dateItem.setFormat("dd/MM/yyyy");
		dayField.setCaption(caption);
		dayField.setFieldItem(dateItem);
		dayField.setOptional(true);
		dayField.setToolBar(toolBar);
		dayField.setFieldUnit(null);
		dayField.setHidden(true);
		form.addFormField(dayField);

		// Modifiers
        LyEnvironment environment = _parent.getEnvironment();
		String displayString = environment.translate("LY_MODIFIERS");
		// The modifiers field exists only when LY_MODIFIERS translates to a non-blank string,
		// which is why resetModifiersField returns early when the field is not found.
		if (displayString != null && displayString.trim().length() > 0)
		{
			LyChoice modifChoice = buildModifiersItem(selectedField,filterExp);	
			field = new LyFormField("_filtermodifiers");
			caption = new LyCaption();
			caption.setLabel("LY_MODIFIERS");
			caption.setColon(true);
			field.setCaption(caption);
			field.setFieldItem(modifChoice);
			field.setOptional(false);
			form.addFormField(field);
		}

		// Special values for a date field
		displayString = environment.translate("LY_DATE_SPECIAL_VALUE");
		// The same non-blank translation rule decides whether this field exists. It is hidden
		// unless the selected field is a date field.
		if (displayString != null && displayString.trim().length() > 0)
		{
			// This call comes after the value and day fields are built because it may disable the
			// value field or swap which of the two is shown.
			LyChoice choice = buildDateSpecialValuesItem(selectedField,filterExp,valueField,dayField);
			field = new LyFormField("_filterdatespecialvalue");
			caption = new LyCaption();
			caption.setLabel("LY_DATE_SPECIAL_VALUE");
			caption.setColon(true);
			field.setCaption(caption);
			field.setFieldItem(choice);
			field.setOptional(true);
			field.setNeedCheck(true);
			if (!(selectedField instanceof LyDateFieldInfo))
				field.setHidden(true);
			form.addFormField(field);
		}
		
		form.setController(_parent.getId());
		constraint = new LyConstraint();
		constraint.setFill(LyConstraintBase.Fill.NONE);
		form.setConstraint(constraint);
		form.setAlign(LyFormBase.Align.LEFT);
		form.setBorder(false);
		return form;
	}
	
	/**
	 * Applies the field's format only when the current condition is EQUALS. The format name is
	 * replaced by environment.getString(format) when that returns non-null. Before build has set
	 * _component, the condition is taken to be EQUALS.
	 */
	@Override
	public LyFieldItem buildText(LyTextFieldInfo textField,Object value)
	{
		LyText text = (LyText)super.buildText(textField, value);
		String format = textField.getFormat();
		LyEnvironment environment = _parent.getEnvironment();
		String translatedFormat = environment.getString(format);
		if (translatedFormat != null)
			format = translatedFormat;
		if (format == null)
			return text;
		Condition filterCondition = LyFilterExpression.Condition.EQUALS;
		if (_component != null)
		{
			LyFormField condField = null;
			String condValue = null;
			condField = (LyFormField)_component.getComponent("_filtercondition");
			condValue = condField.getFieldItem().getValue();
			// The "_not." prefix from buildConditionItem's negated links is stripped, so
			// "_not.EQUALS" also counts as EQUALS.
			if (condValue != null && condValue.startsWith("_not."))
				condValue = condValue.substring("_not.".length());
			// A null or empty value keeps EQUALS. Any other value must be a Condition constant
			// name, or valueOf throws IllegalArgumentException.
			if (condValue != null && condValue.length() > 0)
				filterCondition = LyFilterExpression.Condition.valueOf(condValue);
		}
		if (filterCondition == Condition.EQUALS)
			text.setFormat(format);
		return text;
	}

	/**
	 * Creates the item used to display the condition of the current filter expression.
	 * @param fieldInfo the field info.
	 * @param filterExp the current Filter Expression.
	 * @return the choice created.
	 */
	protected LyRelation buildConditionItem(LyFieldInfo fieldInfo,LyFilterExpression filterExp)
	{
		LyRelation condRelation = new LyRelation();
		// With no field, the relation has no links.
		if (fieldInfo == null)
			return condRelation;
		Condition[] conditions = fieldInfo.getFilterConditions();
		int n = conditions.length;
		boolean selected = false;
		boolean not = filterExp != null && filterExp.isInverted();
		for (int i=0; i<n; i++)
		{
			Condition s = conditions[i];
    		selected = false;
			// With no expression, the first condition is selected; otherwise the condition equal
			// to the expression's condition is selected.
			if (filterExp == null && i == 0)
				selected = true;
			if (filterExp != null && filterExp.getCondition() == s)
				selected = true;

			String name = LyFilterExpression.getCondition(s);
			LyLink link = new LyLink(s.toString(), name);
    		link.setSelected(selected);
    		condRelation.addLink(link);
    		
    		// also add the 'not' of this condition if any.
    		name = LyFilterExpression.getNotCondition(s);
    		// A negated link with id "_not." plus the condition is added only when the condition's
    		// not-name contains "_NOT_". For an inverted expression on such a condition C, link C
    		// is deselected and "_not.C" is selected instead, so exactly one of the pair is
    		// selected.
    		if (name != null && name.contains("_NOT_"))
    		{
    			if (selected && not)
    				link.setSelected(false);
    			link = new LyLink(new StringBuilder("_not.").append(s.toString()).toString(), name);
    			if (selected && not)
    				link.setSelected(true);
    			condRelation.addLink(link);
    		}
		}
		return condRelation;
	}
	
	/**
	 * Builds a choice component to display the special value for a date field
	 * @param fieldInfo the current field info
	 * @param filterExp the current filter expression.
	 * @return the choice builded.
	 */
	protected LyChoice buildDateSpecialValuesItem(LyFieldInfo fieldInfo,LyFilterExpression filterExp,LyFormField valueField,LyFormField dayField)
	{
		// Options are added in the order normal, today, now, day; resetDateSpecialValues looks up
		// the ids "_day", "_today" and "_now".
		LyChoice choice = new LyChoice();
		choice.setMultiple(false);
		// first, the normal filter
		LyOption optionNormal = new LyOption("_dateNormal","LY_FILTER_DATE_NORMAL");
		choice.addOption(optionNormal);
		// Today
		LyOption optionToday = new LyOption("_today","LY_FILTER_TODAY");
		choice.addOption(optionToday);
		LyOption optionNow = new LyOption("_now","LY_FILTER_NOW");
		choice.addOption(optionNow);
		LyOption optionOtherDay = new LyOption("_day","LY_FILTER_DAY");
		choice.addOption(optionOtherDay);

		
		// A null expression, or an init value that matches none of the special values, checks the
		// normal option. Today and now check their option and disable the value field. A value
		// starting with VALUE_DAY checks the day option and shows the day field instead of the
		// value field.
		if (filterExp == null)
			optionNormal.setChecked(true);
		else if (LyDateFieldInfo.VALUE_TODAY.equals(filterExp.getInitValue()))
		{
			optionToday.setChecked(true);
			valueField.setEnabled(false);
		}
		else if (LyDateFieldInfo.VALUE_NOW.equals(filterExp.getInitValue()))
		{
			optionNow.setChecked(true);
			valueField.setEnabled(false);
		}
		else if (filterExp.getInitValue() != null && filterExp.getInitValue().toString().startsWith(LyDateFieldInfo.VALUE_DAY))
		{
			optionOtherDay.setChecked(true);
			valueField.setHidden(true);
			dayField.setHidden(false);
			// Removes "_day_", turns underscores into slashes and appends a time, so "_day_1_2_3"
			// becomes the label "1/2/3 00:00:00".
			String stringDate= filterExp.getInitValue().toString().replace("_day_","");
			stringDate = stringDate.replace('_','/');
			dayField.getFieldItem().setLabel(stringDate + " 00:00:00");
		}
		else
			optionNormal.setChecked(true);
		return choice;
	}

	/**
	 * Creates the item used to display the modifiers of the current filter expression.
	 * @param fieldInfo the field info.
	 * @param filterExp the current Filter Expression.
	 * @return the choice created.
	 */
	protected LyChoice buildModifiersItem(LyFieldInfo fieldInfo,LyFilterExpression filterExp)
	{
		// With no field, the choice is empty and single-select by default; otherwise it allows
		// several checked options.
		LyChoice modifChoice = new LyChoice();
		if (fieldInfo == null)
			return modifChoice;
		short[] modifiers = fieldInfo.getFilterModifiers();
		modifChoice.setMultiple(true);

		// Add a NOT modifier.
		LyOption option = new LyOption("_notModifierId","LY_FILTER_MODIF_NOT");
		// The NOT option is checked only for an inverted expression whose condition has no "_NOT_"
		// negated link, so the inversion shows either here or in the condition relation, never
		// both.
		if (filterExp != null && filterExp.isInverted())
		{
			String name = LyFilterExpression.getNotCondition(filterExp.getCondition());
			if (name == null || !name.contains("_NOT_"))
				option.setChecked(true);
		}
		modifChoice.addOption(option);
		// One option per modifier, with the modifier name as both id and label, checked when the
		// expression already has that modifier.
		if (modifiers != null)
		{
			int nm = modifiers.length;
			for (int m=0; m<nm; m++)
			{
				String modifierName = LyFilterExpression.getModifier(modifiers[m]);
				option = new LyOption(modifierName, modifierName);
				if (filterExp != null && filterExp.hasModifier(modifiers[m]))
					option.setChecked(true);
				modifChoice.addOption(option);
			}
		}
		return modifChoice;
	}
	
	/**
	 * Returns the last FilterExpression in the filter.
	 * @param filter the filter
	 * @return the filter expression if any.
	 */
	protected LyFilterExpression getLastFilterExpression(LyFilter filter)
	{
		// Scans from the last element backward and descends into nested filters, returning the
		// first expression found. For [E1, F(E2, E3)] it returns E3; for [E1, F()] the empty
		// sub-filter yields null, so E1 is returned.
		if (filter == null)
			return null;
		int n = filter.getSize();
		for (int i=n-1; i>=0; --i)
		{
			LyFilterElement element = filter.getElement(i);
			if (element instanceof LyFilterExpression)
				return (LyFilterExpression)element;
			if (element instanceof LyFilter)
			{
				LyFilterExpression exp = getLastFilterExpression((LyFilter)element);
				if (exp != null)
					return exp;
			}
		}
		return null;
	}
	
	/**
	 * Resets the value field.
	 * @param fieldId the id of the field
	 */
	public void resetValueField(String fieldId)
	{
		// Rebuilds the value item, units and toolbar for the newly chosen field with a null value.
		// State 0 matches the valid state used by setValueFieldStatus.
		LyClassInfo classInfo = ((LyFilterController)_parent).getClassInfo();
		LyFieldInfo fieldInfo = classInfo.getFieldInfo(fieldId);
		LyFieldItem newItem = buildFieldItem(fieldInfo,null);
		LyFieldUnit unit = buildUnitsList(fieldInfo);
		LyToolBar toolBar = buildToolBar(fieldInfo);
		LyFormField formField = (LyFormField)getComponent().getComponent("_filtervalue");
		formField.setState((short) 0);
		formField.setFieldItem(newItem);
		formField.setFieldUnit(unit);
		formField.setToolBar(toolBar);
		formField.resetContent();
	}
	
	/**
	 * Enable or disable the value field
	 * @param enable <code>true</code> to enable the field, <code>false</code> otherwise 
	 */
	public void enableValueField(boolean enable)
	{
		LyFormField formField = (LyFormField)getComponent().getComponent("_filtervalue");
		formField.setEnabled(enable);
	}
	
	/**
	 * Sets the state of value field
	 * @param valid <code>true</code> if the value is valid, <code>false</code> otherwise 
	 */
	public void setValueFieldStatus(boolean valid)
	{
		// Set the state
		LyFormField formField = (LyFormField)getComponent().getComponent("_filtervalue");
		// State 0 marks the value as valid and 1 as invalid.
		if(valid)
		{
			formField.setState((short) 0);
		}
		else
		{
			formField.setState((short) 1);
		}
	}

	/**
	 * Resets the condition field.
	 * @param fieldId the id of the field
	 */
	public void resetConditionField(String fieldId)
	{
		LyClassInfo classInfo = ((LyFilterController)_parent).getClassInfo();
		LyFieldInfo fieldInfo = classInfo.getFieldInfo(fieldId);
		// With a null expression, the first condition of the new field becomes selected.
		LyRelation newItem = buildConditionItem(fieldInfo,null);
		LyFormField formField = (LyFormField)getComponent().getComponent("_filtercondition");
		formField.setFieldItem(newItem);
		formField.resetContent();
	}

	/**
	 * Resets the Modifiers field.
	 * @param fieldId the id of the field
	 */
	public void resetModifiersField(String fieldId)
	{
		LyFormField formField = (LyFormField)getComponent().getComponent("_filtermodifiers");
		// The field is absent when LY_MODIFIERS has a blank translation.
		if (formField == null)
			return;
		LyClassInfo classInfo = ((LyFilterController)_parent).getClassInfo();
		LyFieldInfo fieldInfo = classInfo.getFieldInfo(fieldId);
		LyChoice newItem = buildModifiersItem(fieldInfo,null);
		formField.setFieldItem(newItem);
		formField.resetContent();
	}
	
	/**
	 * Resets the Special Date Value field
 	 * @param fieldId the id of the field
	 */
	public void resetDateSpecialValues(String fieldId)
	{
		LyClassInfo classInfo = ((LyFilterController)_parent).getClassInfo();
		LyFieldInfo fieldInfo = classInfo.getFieldInfo(fieldId);
		LyFormField formField = (LyFormField)getComponent().getComponent("_filterdatespecialvalue");
		if (formField == null)
			return;
		// For a field that is not a date field, the special values are hidden and made optional,
		// and the normal value field is re-enabled and shown in place of the day field.
		if (!(fieldInfo instanceof LyDateFieldInfo))
		{
			formField.setHidden(true);
			formField.setOptional(true);
			enableValueField(true);
			showDayValueField(false);
		}
		else
		{
			// The existing choice is reused, not rebuilt, so whichever option was checked before
			// stays checked.
			LyChoice choices = (LyChoice)formField.getFieldItem();
			int i = 0;
			boolean checked = false;
			LyOption option = null;
			// The "_day" option can be picked only for the DATE_HOUR_MIN and DATE_TIME types.
			boolean date_time = ((LyDateFieldInfo)fieldInfo).getType() == LyDateFieldInfo.Type.DATE_HOUR_MIN || ((LyDateFieldInfo)fieldInfo).getType() == LyDateFieldInfo.Type.DATE_TIME;
			option = choices.getOption("_day");
			option.setEnabled(date_time);
			
			formField.setHidden(false);
			formField.setOptional(false);
			
			// Find the first checked option; today and now disable the value field
			while (!checked && i < choices.getOptionCount())
			{
				option = choices.getOption(i);
				checked = option.isChecked();
				++i;
			}
			// If no option is checked, the loop ends with checked false and the value field keeps
			// its current enabled state.
			if (checked && ("_today".equals(option.getId()) 
					|| "_now".equals(option.getId())) 
				)
				enableValueField(false);
		}
		formField.resetContent();
	}
	
	/**
	 * Reset all fields : list of fields, condition, modifiers, date special value, unit, tool bar and value field. 
	 */
	public void resetForm()
	{
		// The form is found under the parent id, the same id given to the LyForm constructor in
		// buildPanel.
		LyForm form = (LyForm) _component.getComponent(_parent.getId());
		form.resetContent();
	}
	
	/**
	 * Hide or show the field day combo
	 * @param show <code>true</code> to show the field, <code>false</code> to hide it
	 */
	public void showDayValueField(boolean show)
	{
		// Showing the day field hides the value field and the reverse, so the two never show at
		// the same time.
		LyFormField formField = (LyFormField)getComponent().getComponent("_filterdatedayvalue");
		formField.setHidden(!show);
		formField = (LyFormField)getComponent().getComponent("_filtervalue");
		formField.setHidden(show);
	}
}
