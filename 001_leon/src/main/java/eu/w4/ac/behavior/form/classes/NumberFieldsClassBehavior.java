/*
 * Manages the edit form for number field definitions. When the number type, minimum, maximum or
 * decimals change, it re-bounds the number widgets of the related fields. The helpers getMinValue
 * and getMaxValue take a field's entered value, or fall back to the limits of the chosen type. A
 * number format is checked before it is accepted. The stored default value is reset and restored
 * around a type change on save.
 */
package eu.w4.ac.behavior.form.classes;

import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyChoiceValue;
import leon.data.LyFieldInfoValue;
import leon.data.LyNumberValue;
import leon.data.LyObject;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFormField;
import leon.view.LyNumber;

/**
 * 这是数字字段配置类的行为类，
 * 当某个数据字段的类型变化时，它的范围和精度值也发生相应变化
 */
public class NumberFieldsClassBehavior extends FieldsClassBehavior {

	// 当新值设置到字段的表单中时
	@Override
	public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {
		// Returns 1 (rejected) for a null value; 0 means accepted.
		if (newValue == null) {
			return 1;
		}
		LyFieldInfo field = newValue.getFieldInfo();
		// 当新值设置的是number_format字段
		if (field.getId().equals("number_format")) {
			String format = newValue.getString();
			// 如果格式不是null，检查格式是否有效
			if (format != null) {
				// 得到环境对象
				LyEnvironment env = set.getEnvironment();
				// getNumberFormat is called only to validate: any RuntimeException it throws turns
				// into a shown error and a rejection. A null format skips the check and goes to
				// the parent.
				try {
					// 检查该格式值是否有效
					env.getNumberFormat(format);
					return 0;
				} catch (RuntimeException e) {
					String message = env.getMessage("ERR_INVALID_FORMAT",
							format);
					set.showError(message);
					return 1;
				}
			}
		}
		// 调用它父类中的checkNewValue()方法
		return super.checkNewValue(set, newValue);
	}

	@Override
	public boolean enableChoiceOption(LySetController set, LyChoiceFieldInfo choice, LyChoiceOption option)
	{
		// Only the generic marks choice is special-cased, and only its notNull option; every other
		// option follows the parent's rule.
		if(choice.getId().equals("fieldinfo_marks_generic"))
		{
			String optionId = option.getId();
			//"必须提供默认值" 依赖于默认值已设置
			if(optionId.equals("field_marks.notNull"))
			{	
				LyObject number = set.getObject();
				// The "must have a default" mark can't be turned on while the edited object has no
				// default value.
				if(number != null && number.getValue("number_default") == null)
				{
					return false;
				}
			}
			return super.enableChoiceOption(set,choice,option);
		}
		else
		{
			return super.enableChoiceOption(set,choice,option);
		}
	}

	// 该方法实现当新值设置到字段的表单中时，相应字段属性也将变化
	@Override
	public void propagate(LySetController set, LyFieldInfoValue newValue) {
		// A null value triggers nothing, not even the parent's propagation.
		if (newValue == null) {
			return;
		}
		// 调用它父类中的propagate()方法
		super.propagate(set, newValue);
		// 取得该新值对应的字段信息
		LyFieldInfo field = newValue.getFieldInfo();
		String fieldId = field.getId();
		// 取得类number_cls的类信息
		LyClassInfo number_cls = set.getClassInfo();
		// 如果新值设置的是number_type字段
		if (fieldId.equals("number_type")) {
			// 取得设置的新值
			String type = newValue.getString();
			// 取得number_min字段
			field = number_cls.getFieldInfo("number_min");
			// 取得number_min字段的值
			LyNumberValue minValue = (LyNumberValue) set.getFieldValue(field);
			// 取得number_min字段的表单
			LyFormField minFormField = set.getFormField(field);
			// Each of the five form fields is looked up before any widget is changed. If one is
			// missing from the form, the method returns and no range or decimals are updated at
			// all.
			if (minFormField == null) {
				return;
			}
			// 取得number_min字段的LyNumber对象
			LyNumber minLyNumber = (LyNumber) minFormField.getFieldItem();
			// 取得number_max字段
			field = number_cls.getFieldInfo("number_max");
			// 取得number_max字段的值
			LyNumberValue maxValue = (LyNumberValue) set.getFieldValue(field);
			// 取得number_max字段的表单
			LyFormField maxFormField = set.getFormField(field);
			if (maxFormField == null) {
				return;
			}
			// 取得number_max字段的LyNumber对象
			LyNumber maxLyNumber = (LyNumber) maxFormField.getFieldItem();
			// 取得number_pitch字段
			field = number_cls.getFieldInfo("number_pitch");
			// 取得number_pitch字段的表单
			LyFormField pitchFormField = set.getFormField(field);
			if (pitchFormField == null) {
				return;
			}
			// 取得number_pitch字段的LyNumber对象
			LyNumber pitchLyNumber = (LyNumber) pitchFormField.getFieldItem();
			// 取得number_default字段
			field = number_cls.getFieldInfo("number_default");
			// 取得number_default字段的表单
			LyFormField defaultFormField = set.getFormField(field);
			if (defaultFormField == null) {
				return;
			}
			// 取得 number_default字段的LyNumber对象
			LyNumber defaultLyNumber = (LyNumber) defaultFormField
					.getFieldItem();
			// 取得number_precision字段
			field = number_cls.getFieldInfo("number_precision");
			// 取得number_precision字段的表单
			LyFormField precisionFormField = set.getFormField(field);
			if (precisionFormField == null) {
				return;
			}
			// 取得number_precision字段的LyNumber对象
			LyNumber precisionLyNumber = (LyNumber) precisionFormField
					.getFieldItem();
			// 设置number_min、number_max、number_pitch三个字段的范围值
			// 初始定义
			double min = Double.NEGATIVE_INFINITY;
			double max = Double.POSITIVE_INFINITY;
			int decimals = -1;
			// 根据新设定的number_type类型设定number_min、number_max、number_pitch三个字段的范围值
			if (type.equals("number_type.int")) {
				min = Integer.MIN_VALUE;
				max = Integer.MAX_VALUE;
				// Integer types force decimals to 0. For example, number_type.short gives the
				// range [-32768, 32767] with 0 decimals.
				decimals = 0;
			} else if (type.equals("number_type.short")) {
				min = Short.MIN_VALUE;
				max = Short.MAX_VALUE;
				decimals = 0;
			} else if (type.equals("number_type.long")) {
				min = Long.MIN_VALUE;
				max = Long.MAX_VALUE;
				decimals = 0;
			} else if (type.equals("number_type.float")) {
				min = Double.NEGATIVE_INFINITY;
				max = Double.POSITIVE_INFINITY;
				decimals = -1;
			}
			// 如果number_min的LyNumber不为空，对它重新设置新的范围值和精度值
			if (minLyNumber != null) {
				// The minimum field's upper bound follows the current maximum value, not the type
				// limit, so a min can't exceed the max. If no max is entered, getMaxValue falls
				// back to the type's maximum. For example, short with max 100 gives the range
				// [-32768, 100].
				minLyNumber.setVMin(min);
				double ma = getMaxValue(set, maxValue);
				minLyNumber.setVMax(ma);
				minLyNumber.setDecimals(decimals);
			}
			// 如果number_max的LyNumber不为空，对它重新设置新的范围值和精度值
			if (maxLyNumber != null) {
				// The maximum field's lower bound is the current minimum value, or the type
				// minimum when none is entered.
				double mi = getMinValue(set, minValue);
				maxLyNumber.setVMin(mi);
				maxLyNumber.setVMax(max);
				maxLyNumber.setDecimals(decimals);
			}
			if (pitchLyNumber != null) {
				pitchLyNumber.setVMin(min);
				pitchLyNumber.setVMax(max);
				pitchLyNumber.setDecimals(decimals);
			}
			if (defaultLyNumber != null) {
				// The default value is bounded by both entered limits, so it must lie between min
				// and max.
				double mi = getMinValue(set, minValue);
				defaultLyNumber.setVMin(mi);
				double ma = getMaxValue(set, maxValue);
				defaultLyNumber.setVMax(ma);
				defaultLyNumber.setDecimals(decimals);
			}
			if (precisionLyNumber != null) {
				precisionLyNumber.setVMin(min);
				precisionLyNumber.setVMax(max);
				precisionLyNumber.setDecimals(decimals);
			}
		}
		// 当新值设置的是number_min字段
		else if (fieldId.equals("number_min")) {
			// 取得该新值中的范围值
			double min = getMinValue(set, (LyNumberValue) newValue);
			// 取得number_max字段
			LyFieldInfo maxField = number_cls.getFieldInfo("number_max");
			// 取得number_max字段的表单
			LyFormField formField = set.getFormField(maxField);
			// If the max form field is missing, the method returns before the default's bound is
			// updated.
			if (formField == null) {
				return;
			}
			// 取得number_max字段的LyNumber对象
			LyNumber maxNumber = (LyNumber) formField.getFieldItem();
			// 将该值设为number_max的最小范围值
			maxNumber.setVMin(min);
			// 取得number_default字段
			LyFieldInfo defaultField = number_cls
					.getFieldInfo("number_default");
			// 取得number_default字段的表单
			LyFormField formField2 = set.getFormField(defaultField);
			if (formField2 == null) {
				return;
			}
			// 取得 number_default字段的LyNumber对象
			LyNumber defaultNumber = (LyNumber) formField2.getFieldItem();
			// 将该值设为number_default的最小范围值
			defaultNumber.setVMin(min);
		}
		// 当新值设置的是number_max字段
		else if (fieldId.equals("number_max")) {
			// 取得该新值中的范围值
			double max = getMaxValue(set, (LyNumberValue) newValue);
			// 取得number_min字段
			LyFieldInfo minField = number_cls.getFieldInfo("number_min");
			// 取得number_min字段的表单
			LyFormField formField = set.getFormField(minField);
			if (formField == null) {
				return;
			}
			// 取得number_min字段的LyNumber对象
			LyNumber minNumber = (LyNumber) formField.getFieldItem();
			// 将该值设为number_min的最大范围值
			minNumber.setVMax(max);
			// 取得number_default字段
			LyFieldInfo defaultField = number_cls
					.getFieldInfo("number_default");
			// 取得number_default字段的表单
			LyFormField formField2 = set.getFormField(defaultField);
			if (formField2 == null) {
				return;
			}
			// 取得 number_default字段的LyNumber对象
			LyNumber defaultNumber = (LyNumber) formField2.getFieldItem();
			// 将该值设为number_default的最大范围值
			defaultNumber.setVMax(max);
		}
		// 当新值设置的是number_decimals字段
		else if (fieldId.equals("number_decimals")) {
			// 取得当前number_type字段的值
			field = number_cls.getFieldInfo("number_type");
			// The type is read from the form, not from the new value, because only decimals
			// changed here.
			LyChoiceValue typeValue = (LyChoiceValue) set.getFieldValue(field);
			String type = typeValue.getString();
			int decimals = 0;
			// Integer types ignore the entered decimals and keep 0. For float or unknown types, an
			// empty entry means -1 and a number is used as given.
			if (type.equals("number_type.int")
					|| type.equals("number_type.short")
					|| type.equals("number_type.long")) {
				decimals = 0;
			} else {
				// 如果新值为null，精度设为-1
				if (newValue.isNull()) {
					decimals = -1;
				} else {
					decimals = ((LyNumberValue) newValue).intValue();
				}
			}
			// 取得number_min字段
			field = number_cls.getFieldInfo("number_min");
			// 取得number_min字段的表单
			LyFormField minFormField = set.getFormField(field);
			// As in the type branch, all five form fields must exist before any widget's decimals
			// change.
			if (minFormField == null) {
				return;
			}
			// 取得number_min字段的LyNumber对象
			LyNumber minLyNumber = (LyNumber) minFormField.getFieldItem();
			// 取得number_max字段
			field = number_cls.getFieldInfo("number_max");
			// 取得number_max字段的表单
			LyFormField maxFormField = set.getFormField(field);
			if (maxFormField == null) {
				return;
			}
			// 取得number_max字段的LyNumber对象
			LyNumber maxLyNumber = (LyNumber) maxFormField.getFieldItem();
			// 取得number_pitch字段
			field = number_cls.getFieldInfo("number_pitch");
			// 取得number_pitch字段的表单
			LyFormField pitchFormField = set.getFormField(field);
			if (pitchFormField == null) {
				return;
			}
			// 取得number_pitch字段的LyNumber对象
			LyNumber pitchLyNumber = (LyNumber) pitchFormField.getFieldItem();
			// 取得number_default字段
			field = number_cls.getFieldInfo("number_default");
			// 取得number_default字段的表单
			LyFormField defaultFormField = set.getFormField(field);
			if (defaultFormField == null) {
				return;
			}
			// 取得 number_default字段的LyNumber对象
			LyNumber defaultLyNumber = (LyNumber) defaultFormField
					.getFieldItem();
			// 取得number_precision字段
			field = number_cls.getFieldInfo("number_precision");
			// 取得number_precision字段的表单
			LyFormField precisionFormField = set.getFormField(field);
			if (precisionFormField == null) {
				return;
			}
			// 取得number_precision字段的LyNumber对象
			LyNumber precisionLyNumber = (LyNumber) precisionFormField
					.getFieldItem();
			if (minLyNumber != null) {
				minLyNumber.setDecimals(decimals);
			}
			if (maxLyNumber != null) {
				maxLyNumber.setDecimals(decimals);
			}
			if (pitchLyNumber != null) {
				pitchLyNumber.setDecimals(decimals);
			}
			if (defaultLyNumber != null) {
				defaultLyNumber.setDecimals(decimals);
			}
			if (precisionLyNumber != null) {
				precisionLyNumber.setDecimals(decimals);
			}

		}
	}

	// 根据数据字段的类型得到相应最小范围值
	protected double getMinValue(LySetController set, LyNumberValue value) {
		// Returns the entered number when there is one. Otherwise it returns the minimum of the
		// current number_type, e.g. -2147483648 for int. An unrecognised type leaves negative
		// infinity.
		double min = Double.NEGATIVE_INFINITY;
		if (value == null || value.getNumberValue() == null) {
			// 取得类number_cls的类信息
			LyClassInfo number_cls = set.getClassInfo();
			// 取得number_type字段
			LyFieldInfo field = number_cls.getFieldInfo("number_type");
			// 取得number_type字段的表单所设定值
			String type = set.getFieldValue(field).getString();
			// 根据number_type得到相应范围值
			if (type.equals("number_type.int")) {
				min = Integer.MIN_VALUE;
			} else if (type.equals("number_type.short")) {
				min = Short.MIN_VALUE;
			} else if (type.equals("number_type.long")) {
				min = Long.MIN_VALUE;
			} else if (type.equals("number_type.float")) {
				min = Double.NEGATIVE_INFINITY;
			}
			return min;
		}
		return value.doubleValue();

	}

	// 根据数据字段的类型得到相应最大范围值
	protected double getMaxValue(LySetController set, LyNumberValue value) {
		// Same rule as getMinValue for the upper bound: the entered value, else the type maximum,
		// else positive infinity.
		double max = Double.POSITIVE_INFINITY;
		if (value == null || value.getNumberValue() == null) {
			// 取得类number_cls的类信息
			LyClassInfo number_cls = set.getClassInfo();
			// 取得number_type字段
			LyFieldInfo field = number_cls.getFieldInfo("number_type");
			// 取得number_type字段的表单所设定值
			String type = set.getFieldValue(field).getString();
			// 根据number_type得到相应范围值
			if (type.equals("number_type.int")) {
				max = Integer.MAX_VALUE;
			} else if (type.equals("number_type.short")) {
				max = Short.MAX_VALUE;
			} else if (type.equals("number_type.long")) {
				max = Long.MAX_VALUE;
			} else if (type.equals("number_type.float")) {
				max = Double.POSITIVE_INFINITY;
			}
			return max;
		}
		return value.doubleValue();

	}

	/**
	 * Adds nothing of its own; the result is the parent's.
	 */
	public boolean endCreation(LyCreateController create, LyValueSet values) {
		boolean bresult = super.endCreation(create, values);
		return bresult;
	}


	// 重载FieldsClassBehavior的endSet方法，保证数字类型修改时,默认值属性能同步更新
	@Override
	public boolean endSet(LySetController set, LyValueSet values) {
		// The default is handled only when number_type is among the saved values.
		LyClassInfo number_cls = set.getClassInfo();
		LyFieldInfo field = number_cls.getFieldInfo("number_type");
		if(values.contains(field))
		{
			field = number_cls.getFieldInfo("number_default"); 
			// The current default is taken from the pending values if it is being saved, else from
			// the stored object.
			LyNumberValue value = null;
			
			//获取当前的默认值 
			if(values.contains(field)) 
				value = (LyNumberValue)values.getFieldValue(field);
			else
				value = (LyNumberValue)set.getObject().getFieldValue(field);
			
			//修改默认值为null,重新计算相关属性
			if(values.contains(field)) 
				values.removeValue(field);
			set.getObject().setValue(field, null);
			set.getObject().set();
			
			//复原默认值,使数据库操作的时候,默认值能够同步
			values.add(value);	
		}
		
			
		// The parent's endSet runs with the values set restored.
		boolean bresult = super.endSet(set, values);
		return bresult;
	}

	/**
	 * Adds nothing of its own; the result is the parent's.
	 */
	public boolean endDeletion(LyDeleteController delete) {
		boolean bresult = super.endDeletion(delete);
		return bresult;
	}

	@Override
	public boolean enableRelationLink(LySetController set,LyRelationFieldInfo relation, LyObject linkedObject)
	{
		boolean bresult = super.enableRelationLink(set, relation, linkedObject);
		// Only after the parent allows the link: a number_template link is refused when the linked
		// object's info_id equals the edited object's id, so a field can't use itself as its
		// template.
		if(bresult && relation.getId().equals("number_template"))
		{
			String id =  (String)linkedObject.getValue("info_id");
			LyObject object = set.getObject();
			if(object != null)
			{
				String currentId = object.getObjectId().toString();
				if(currentId.equals(id))
					return false;
			}
		}
		return bresult;	
	}
	
	@Override
	public Object getValue(LyFormController form, LyFieldInfo field) 
	{
		// Adjusts two displayed values before falling back to the parent.
		LyObject object = form.getObject();

		if (object != null && field.getId().equals("number_decimals"))
		{
			// A stored decimals value of -1 (the "no fixed decimals" marker set in propagate) is
			// shown as empty.
			if(object.getValue(field) != null && object.getValue(field).equals(new Integer(-1)))
				return null;
		}

		if (object != null && field.getId().equals("number_unit_choice"))
		{
			// When no unit choice is stored but units exist, the form shows choice 1.
			if(object.getValue(field) == null &&object.getValue("number_units") != null)
				return new Short((short)1);
		}
			
		return super.getValue(form,field);
	}
		
}
