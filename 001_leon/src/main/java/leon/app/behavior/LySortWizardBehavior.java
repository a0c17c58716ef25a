package leon.app.behavior;

/**
 * The behavior for sort wizard.
 */
public class LySortWizardBehavior
	extends LyActionBehavior {
	
	/** The version of the class. */
	public static final String __VERSION = "$Id: LySortWizardBehavior.java 28422 2010-11-03 12:03:38Z jdoe $";
}
