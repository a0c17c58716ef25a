package leon.info.daemon;

import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;

/**
 * Computes a multiple relation through a join class: each join object refers to a source object
 * (source relation) and to a target object (target relation). The join class is either given, or
 * built from the class binding and the source and target field bindings (in this order).
 */
public class LyJoinDaemon extends LyInfoDaemon {
	public static final String __VERSION = "$Id: LyJoinDaemon.java $";

	protected LyClassInfo _joinClass;

	protected LyRelationFieldInfo _sourceRelation;

	protected LyRelationFieldInfo _targetRelation;

	protected LyClassBinding _classBinding;

	protected LyFieldBinding _sourceBinding;

	protected LyFieldBinding _targetBinding;

	public LyJoinDaemon() {
	}

	public LyClassInfo getJoinClass() {
		return _joinClass;
	}

	public void setJoinClass(LyClassInfo joinClass) {
		_joinClass = joinClass;
	}

	public LyRelationFieldInfo getSourceRelation() {
		return _sourceRelation;
	}

	public void setSourceRelation(LyRelationFieldInfo sourceRelation) {
		_sourceRelation = sourceRelation;
	}

	public LyRelationFieldInfo getTargetRelation() {
		return _targetRelation;
	}

	public void setTargetRelation(LyRelationFieldInfo targetRelation) {
		_targetRelation = targetRelation;
	}

	public LyClassBinding getClassBinding() {
		return _classBinding;
	}

	public void setClassBinding(LyClassBinding classBinding) {
		_classBinding = classBinding;
	}

	/**
	 * Adds the source field binding, then the target one.
	 */
	public void addFieldBinding(LyFieldBinding fieldBinding) {
		if (_sourceBinding == null) {
			_sourceBinding = fieldBinding;
		} else {
			_targetBinding = fieldBinding;
		}
	}

	public LyFieldBinding getSourceBinding() {
		return _sourceBinding;
	}

	public LyFieldBinding getTargetBinding() {
		return _targetBinding;
	}

	@Override
	public void check(LyRelationFieldInfo relation) {
		if (_joinClass == null && _classBinding == null) {
			throw new IllegalStateException("BF AppEngine : join daemon of relation " + relation + " has neither join class nor binding");
		}
		if (_joinClass != null && (_sourceRelation == null || _targetRelation == null)) {
			throw new IllegalStateException("BF AppEngine : join daemon of relation " + relation + " needs a source and a target relation");
		}
	}
}
