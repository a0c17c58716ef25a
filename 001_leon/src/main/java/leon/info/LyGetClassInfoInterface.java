package leon.info;

/**
 * Classes implementing this interface can return a class info.
 */

public interface LyGetClassInfoInterface {
	
	public final static String __VERSION = "$Id: LyGetClassInfoInterface.java 28422 2010-11-03 12:03:38Z ehelmste $";

	/**
	 * Lets callers ask any implementor for its class info without knowing its concrete type.
	 */
	public LyClassInfo getClassInfo();
}
