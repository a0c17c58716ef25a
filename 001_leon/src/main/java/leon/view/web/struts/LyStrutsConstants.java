package leon.view.web.struts;

/**
 * General constants for struts webviews and components
 */
public class LyStrutsConstants {
	/**
	 * The action paths below start with '/' and are turned into URLs by the view manager's
	 * getActionURL, as buildUrl does with PATH_ACTION_COMMAND; a renamed path needs a Struts
	 * action under the new name. DEFAULT_ERROR_PAGE is a JSP path inside the web application.
	 */
	public final static String __VERSION = "$Id: LyStrutsConstants.java 28422 2010-11-03 12:03:38Z devthree $";

	// Paths of Struts actions

	/** The Constant PATH_ACTION_ABOUT. */
	public static final String PATH_ACTION_ABOUT = "/about";
	
	/** The Constant PATH_ACTION_ANSWER. */
	public static final String PATH_ACTION_ANSWER = "/answer";
	
	/** The Constant PATH_ACTION_AUDIT. */
	public static final String PATH_ACTION_AUDIT = "/audit";
	
	/** The Constant PATH_ACTION_CLOSE. */
	public static final String PATH_ACTION_CLOSE = "/close";
	
	/** The Constant PATH_ACTION_CLOSE_POPUP. */
	public static final String PATH_ACTION_CLOSE_POPUP = "/closePopup";
	
	/** The Constant PATH_ACTION_COMMAND. */
	public static final String PATH_ACTION_COMMAND = "/command";
	
	/** The Constant PATH_ACTION_EXIT. */
	public static final String PATH_ACTION_EXIT = "/exit";
	
	/** The Constant PATH_ACTION_GRAPHICEVENT. */
	public static final String PATH_ACTION_GRAPHICEVENT = "/event";
	
	/** The Constant PATH_ACTION_HOME. */
	public static final String PATH_ACTION_HOME = "/home";
	
	/** The Constant PATH_ACTION_INDEX_PAGE. */
	public static final String PATH_ACTION_INDEX_PAGE = "/index";
	
	/** The Constant PATH_ACTION_LOGIN. */
	public static final String PATH_ACTION_LOGIN = "/login";
	
	/** The Constant PATH_ACTION_MAP. */
	public static final String PATH_ACTION_MAP = "/map";
	
	/** The Constant PATH_ACTION_PAGE. */
	public static final String PATH_ACTION_PAGE = "/page";
	
	/** The Constant PATH_ACTION_POPUPFRAME. */
	public static final String PATH_ACTION_POPUPFRAME = "/popupFrame";
	
	/** The Constant PATH_ACTION_PRINT. */
	public static final String PATH_ACTION_PRINT = "/print";
	
	/** The Constant PATH_ACTION_PUSH. */
	public static final String PATH_ACTION_PUSH = "/push";
	
	/** The Constant PATH_ACTION_REFRESH. */
	public static final String PATH_ACTION_REFRESH = "/refresh";
	
	/** The Constant PATH_ACTION_SELECTEVENT. */
	public static final String PATH_ACTION_SELECTEVENT = "/selection";
	
	/** The Constant PATH_ACTION_TARGETFRAME. */
	public static final String PATH_ACTION_TARGETFRAME = "/targetFrame";
	
	/** The Constant PATH_ACTION_UPFRAME. */
	public static final String PATH_ACTION_UPFRAME = "/upFrame";
	
	/** The Constant PATH_ACTION_DOWNLOAD. */
	public static final String PATH_ACTION_DOWNLOAD = "/download";

    /** The default error page.	 */
    public static final String DEFAULT_ERROR_PAGE = "/leon/scripts/struts/ly_error_page.jsp";
}
