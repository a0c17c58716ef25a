/*
 * Holds the relation this daemon reads back, given to the constructor or the setter. check rejects
 * a missing reverse relation, or the relation itself, with an IllegalStateException.
 */
package leon.info.daemon;

import leon.info.LyRelationFieldInfo;

/**
 * Computes a relation as the reverse of another relation: the objects whose reverse relation
 * refers to the object.
 */
public class LyReverseDaemon extends LyInfoDaemon {
	public static final String __VERSION = "$Id: LyReverseDaemon.java $";

	protected LyRelationFieldInfo _reverseRelation;

	public LyReverseDaemon() {
	}

	public LyReverseDaemon(LyRelationFieldInfo reverseRelation) {
		_reverseRelation = reverseRelation;
	}

	public LyRelationFieldInfo getReverseRelation() {
		return _reverseRelation;
	}

	public void setReverseRelation(LyRelationFieldInfo reverseRelation) {
		_reverseRelation = reverseRelation;
	}

	@Override
	public void check(LyRelationFieldInfo relation) {
		if (_reverseRelation == null) {
			throw new IllegalStateException("BF AppEngine : reverse daemon of relation " + relation + " has no reverse relation");
		}
		// The test compares references, so a distinct relation object that only equals the checked
		// one still passes.
		if (_reverseRelation == relation) {
			throw new IllegalStateException("BF AppEngine : relation " + relation + " can't be its own reverse relation");
		}
	}
}
