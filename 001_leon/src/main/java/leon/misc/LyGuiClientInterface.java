package leon.misc;

/**
 *	Interface of a GUI client 
 *
 */
public interface LyGuiClientInterface
{
   	/**
   	 * CVS version of this class
   	 */
    public static final String __VERSION="$Id: LyGuiClientInterface.java 28422 2010-11-03 12:03:38Z asmith $";
    
    /**
     * Start a client
     */
    public void guiStart();

    /**
     * Stop a client
     */
    public void guiStop();
}
