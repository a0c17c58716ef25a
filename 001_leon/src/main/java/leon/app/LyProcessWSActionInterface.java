package leon.app;

/**
 * Adds getWSReturnValue for action handlers whose processing yields a value.
 */
public interface LyProcessWSActionInterface extends LyProcessActionInterface {
    
	/**
	 * 
	 * @return value of running WS
	 */
    Object getWSReturnValue();    
}
