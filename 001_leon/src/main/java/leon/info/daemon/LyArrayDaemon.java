package leon.info.daemon;

import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;

/**
 * Stores the elements of an array field in a class of their own: one object per element, with
 * the key of the owner (fk), the element value and its index, and optionally an id. The field
 * bindings are given in this order: fk, value, index, id.
 */
public class LyArrayDaemon extends LyInfoDaemon {
	public static final String __VERSION = "$Id: LyArrayDaemon.java $";

	protected LyClassInfo _arrayClassInfo;

	protected LyClassBinding _classBinding;

	protected LyFieldBinding[] _fieldBindings = new LyFieldBinding[4];

	protected int _fieldBindingCount;

	public LyArrayDaemon() {
	}

	public LyClassInfo getArrayClassInfo() {
		return _arrayClassInfo;
	}

	public void setArrayClassInfo(LyClassInfo arrayClassInfo) {
		_arrayClassInfo = arrayClassInfo;
	}

	public LyClassBinding getClassBinding() {
		return _classBinding;
	}

	public void setClassBinding(LyClassBinding classBinding) {
		_classBinding = classBinding;
	}

	/**
	 * Adds the next field binding: fk, value, index, then id.
	 */
	public void addFieldBinding(LyFieldBinding fieldBinding) {
		if (_fieldBindingCount >= _fieldBindings.length) {
			throw new IllegalStateException("BF AppEngine : an array daemon has at most " + _fieldBindings.length + " field bindings");
		}
		_fieldBindings[_fieldBindingCount++] = fieldBinding;
	}

	public LyFieldBinding getFkBinding() {
		return _fieldBindings[0];
	}

	public LyFieldBinding getValueBinding() {
		return _fieldBindings[1];
	}

	public LyFieldBinding getIndexBinding() {
		return _fieldBindings[2];
	}

	public LyFieldBinding getIdBinding() {
		return _fieldBindings[3];
	}

	@Override
	public void check(LyRelationFieldInfo relation) {
		throw new IllegalStateException("BF AppEngine : an array daemon can't compute relation " + relation);
	}

	@Override
	public synchronized Object clone() {
		LyArrayDaemon daemon = (LyArrayDaemon) super.clone();
		daemon._fieldBindings = _fieldBindings.clone();
		return daemon;
	}
}
