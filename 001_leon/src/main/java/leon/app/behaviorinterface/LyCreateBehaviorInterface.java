package leon.app.behaviorinterface;

import leon.control.LyCreateController;
import leon.data.LyValueSet;

/**
 * Interface for create (forms) behavior. Call backs associated to user input handling 
 * are defined in {@link LySetBehaviorInterface}. 
 */
public interface LyCreateBehaviorInterface extends LySetBehaviorInterface {

	/**
	 * Adds only endCreation to the inherited set call backs. User input handling is inherited, not
	 * redeclared.
	 */
	public static final String __VERSION = "$Id: LyCreateBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * Call back called at end of creation.
	 * 
	 * @param createContext
	 * @param parameters
	 * @return whether creation has been correctly ended
	 */
	public boolean endCreation(LyCreateController createContext, LyValueSet parameters);
	
}
