package leon.misc;

/**
 * Interface uses by test/caputre class
 * 
 */

public interface LyPlayer
{
    public static final String __VERSION = "$Id: LyPlayer.java 28448 2010-11-04 11:11:36Z cdev $";

    public static final String NEW_MARKER = "NEW.";

    /** callback method when the thread not found anymore */

    public boolean playNext();

    public int getDelay();
    
    /** callback method when last player is finished */
    public void free();
    
    /** the capability to repeat test at same state must be implemented */

    public boolean isPlaying();
    
    /** the capability to repeat test at same state must be implemented */

    public boolean isRecording();
    
    /** the capability to repeat test at same state must be implemented */

    public void addValue(String action, String value, boolean binary);

    /**
     * Counterpart of addValue; takes the same action and binary arguments and returns a String.
     */
    public String getValue(String action, boolean binary);
    
    /** delegate for inner exceptions handling */
    public void handleException(Throwable exception);

}
