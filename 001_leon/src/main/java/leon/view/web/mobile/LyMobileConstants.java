/*
 * Holds string constants for the mobile web view: message types, command names, answer values, a
 * download page path, a date pattern and session keys. Most values equal their own constant name,
 * and each is a compile-time literal.
 */
package leon.view.web.mobile;

/**
 * Declared abstract so it cannot be instantiated directly; every member is static.
 */
public abstract class LyMobileConstants {

	/**
	 * Calling intern() on a literal returns the instance Java already interned, so each value is
	 * identical to any equal literal and may be compared with ==.
	 */
	public static final String TYPE         = "TYPE".intern();
	public static final String COMMAND      = "COMMAND".intern();
	public static final String EVENT        = "EVENT".intern();
	public static final String SELECT       = "SELECT".intern();

	public static final String RELOAD       = "RELOAD".intern();
	public static final String EXIT         = "EXIT".intern();
	public static final String RESPOND      = "RESPOND".intern();
	public static final String DOWNLOAD     = "DOWNLOAD".intern();
	public static final String UPLOAD       = "UPLOAD".intern();

	/**
	 * These values start with an underscore and are lowercase, matching their field names exactly.
	 */
	public static final String _controller  = "_controller".intern();
	public static final String _source      = "_source".intern();
	public static final String _attachmentDirectory = "_attachmentDirectory".intern();
  public static final String INFO_PLUS    = "INFO_PLUS".intern();

	public static final String LOGIN        = "LOGIN".intern();
	public static final String TRUE         = "TRUE".intern();
	public static final String MENU         = "MENU".intern();
	public static final String DIALOG       = "DIALOG".intern();
	public static final String FRAME        = "FRAME".intern();
	public static final String ACTION       = "ACTION".intern();
	public static final String FALSE        = "FALSE".intern();
	public static final String _frame       = "_frame".intern();
	public static final String MESSAGE      = "MESSAGE".intern();
	public static final String RESPONSE     = "RESPONSE".intern();
	public static final String ID           = "ID".intern();
	public static final String YES          = "YES".intern();
	public static final String NO           = "NO".intern();
	public static final String NOTHING      = "NOTHING".intern();
  public static final String GET_LOGO     = "GET_LOGO".intern();
	public static final String GET_VERSION  = "GET_VERSION".intern();

  /**
   * Unlike most constants here, the value differs from the field name, since it is a page path. It
   * skips intern(), which changes nothing for a literal.
   */
  public static final String PATH_ACTION_DOWNLOAD = "download.htm";
	
	public static final String URL         = "URL".intern();
	public static final String SWAP_TITLE  = "SWAP_TITLE".intern();
	public static final String NEW_VIEW    = "NEW_VIEW".intern();
  public static final String VERSION     = "VERSION".intern();

  /**
   * Read as a SimpleDateFormat pattern: HH is the 24-hour clock (00-23), so 13:05 formats as
   * 13:05:00.
   */
  public static final String DEFAULT_LYDATE_FORMAT = 
        "MM/dd/yyyy HH:mm:ss".intern();

	public static final String WEBVIEW_MOBILE_KEY = "WEBVIEW_MOBILE_KEY".intern();
	public static final String SESSION_ID_MOBILE = "SESSION_ID_MOBILE".intern();
}
