package leon.info.daemon;

import leon.info.LyRelationFieldInfo;
import leon.info.LyTag;

/**
 * Base of the daemons computing the values of a field from other data (a join class, a reverse
 * relation, a class holding the elements of an array).
 */
public abstract class LyInfoDaemon extends LyTag {
	public static final String __VERSION = "$Id: LyInfoDaemon.java $";

	/**
	 * Checks the daemon for the relation it computes.
	 * @throws IllegalStateException when the daemon can't compute the relation
	 */
	public abstract void check(LyRelationFieldInfo relation);
}
