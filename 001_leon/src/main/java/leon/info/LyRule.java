package leon.info;

import leon.info.misc.LyFormula;

/**
 * A rule on a field or class info: while a filter (or a choice option) is checked, the operation
 * is applied to the target (enable, set editable, optional, visible, its label, its value...).
 * The operation applies when the filter result equals onCheck, its reverse otherwise. Rules of a
 * priority above the current level are ignored.
 */
public class LyRule extends LyInfo {
	public static final String __VERSION = "$Id: LyRule.java $";

	public enum Operation { CLEAR, RESET, SET_EDITABLE, SET_ENABLED, SET_LABEL, SET_OPTIONAL, SET_VALUE, SET_VISIBLE, SHOW }

	LyObjectInfo _objectInfo;

	int _priority;

	Operation _operation;

	boolean _onCheck;

	/**
	 * The value as declared (a string in the XML model).
	 */
	Object _initValue;

	/**
	 * The value for the target field, parsed from the declared one when the rule is checked.
	 */
	Object _value;

	LyFilter _filter;

	LyInfoLabel _label;

	String _formula;

	LyFormula _lyFormula;

	/**
	 * @param target the field or class info the rule applies to
	 * @param priority the priority level of the rule, -1 for all levels
	 * @param onCheck the filter result for which the operation applies
	 * @param value the value set by a SET_VALUE rule
	 * @param modelType the model the rule was declared in
	 */
	public LyRule(String id, LyObjectInfo target, int priority, Operation operation, boolean onCheck,
				  Object value, LyTag.Model modelType) {
		super(id);
		_objectInfo = target;
		_priority = priority;
		_operation = operation;
		_onCheck = onCheck;
		_initValue = value;
		_value = value;
		setModelType(modelType);
	}

	public LyObjectInfo getObjectInfo() {
		return _objectInfo;
	}

	public void setObjectInfo(LyObjectInfo objectInfo) {
		_objectInfo = objectInfo;
	}

	public int getPriority() {
		return _priority;
	}

	public Operation getOperation() {
		return _operation;
	}

	public boolean isOnCheck() {
		return _onCheck;
	}

	public Object getInitValue() {
		return _initValue;
	}

	public Object getValue() {
		return _value;
	}

	public LyFilter getFilter() {
		return _filter;
	}

	public void setFilter(LyFilter filter) {
		_filter = filter;
	}

	public LyInfoLabel getLabel() {
		return _label;
	}

	public void setLabel(LyInfoLabel label) {
		_label = label;
	}

	/**
	 * The expression computing the value set by a SET_VALUE rule, or null.
	 */
	public String getFormula() {
		return _formula;
	}

	public LyFormula getLyFormula() {
		return _lyFormula;
	}

	public void setFormula(String formula) {
		_formula = formula;
		_lyFormula = (formula == null) ? null : LyFormula.formulaFactory(this, formula);
	}

	/**
	 * True when the rule changes the value of its target, not only its presentation.
	 */
	public boolean hasStrongDepend() {
		return _operation == Operation.CLEAR || _operation == Operation.RESET || _operation == Operation.SET_VALUE;
	}

	/**
	 * Checks the rule in its parent: a declared string value becomes a value of the target field.
	 */
	void check(LyObjectInfo parent) {
		if (_objectInfo == null) {
			throw new IllegalStateException("BF AppEngine : rule " + this + " on " + parent + " has no target");
		}
		if (_initValue instanceof String && _objectInfo instanceof LyFieldInfo) {
			try {
				_value = ((LyFieldInfo) _objectInfo).parse((String) _initValue);
			} catch (LyFieldInfoFormatException e) {
				throw new IllegalStateException("BF AppEngine : invalid value " + _initValue + " of rule " + this + " for field " + _objectInfo, e);
			}
		}
	}
}
