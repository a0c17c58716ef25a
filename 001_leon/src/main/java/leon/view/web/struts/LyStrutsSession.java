package leon.view.web.struts;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.misc.LyEnvironment;
import leon.view.web.LyWebRequestInfo;
import leon.view.web.LyWebSession;
import leon.view.web.struts.action.LyStrutsSessionBean;

/**
 * Session implementation for web applications using struts.
 * 
 */
public class LyStrutsSession extends LyWebSession {

    // properties

    /** version id */
    public static final String __VERSION = "$Id: LyWebSession.java 31632 2011-07-08 08:30:48Z jdoe $";

    /** struts bean */
    protected LyStrutsSessionBean _bean;

    // constructors
    
    /**
     * Make a new session.
     * 
     * @param application
     *             the application where the session must be attached
     * @param register
     *            when true, register the session in the application else user must
     *            call the register method manually.
     */
    public LyStrutsSession(LyApplication application, boolean register) {
        super(application, register);
    }
    
    /**
     * Make a new session.
     * 
     * @param application
     *             the application where the session must be attached
     * @param register
     *            when true, register the session in the application else user must
     *            call the register method manually.
     * @param sessionId
     *            a session id.
     */
    public LyStrutsSession(LyApplication application, boolean register, String sessionId) {
        this(application, register);
        
        // _id is replaced only when sessionId is non-null and is not equal to the
        // "DEFAULT_SESSION" literal.
        if (sessionId != null && !"DEFAULT_SESSION".equals(sessionId)) {
            _id = sessionId;
        }
    }
    

    // functions

    @Override
    public HttpServletRequest getCurrentRequest() {
        // The request comes from the servlet's per-thread map. It is null when called outside a
        // thread serving doGet or doPost.
        LyWebRequestInfo webRequestInfo = LyStrutsServlet.getWebRequestInfo();
        return webRequestInfo == null ? null : webRequestInfo.getRequest();
    }

    @Override
    public HttpServletResponse getCurrentResponse() {
        LyWebRequestInfo webRequestInfo = LyStrutsServlet.getWebRequestInfo();
        return webRequestInfo == null ? null : webRequestInfo.getResponse();
    }

    
    /**
     * set the Struts session information.
     *
     * @param bean
     *              the struts bean
     * @param httpSession
     *              the httpSession
     */
    public void setSessionBean(LyStrutsSessionBean bean,
            HttpSession httpSession) {

        _bean = bean;
        _httpSession = httpSession;
    } // end of method setSessionBean

    /**
     * return the Struts session information.
     *
     * @return the http session related to this session          
     */
    public HttpSession getHttpSession() {
        return _httpSession;
    } // end of method getHttpSession

    @Override
    public void close() {
        LyEnvironment environment = getEnvironment();
        // This is decided before super.close(). Without an environment the HTTP session is always
        // closed as well.
        boolean httpSessionClosing = environment == null || environment.testResource("LY_EXIT_PAGE_CLOSING_HTTPSESSION");
        super.close();
        if (_bean != null) {
        
            LySession session = _bean.getSession();
            // The bean is pointed at this session only for the close call and then restored, so a
            // bean now holding another session keeps it.
            _bean.setSession(this);
            _bean.closeCurrentSession(null,_httpSession, httpSessionClosing);
            _bean.setSession(session);
            // The fields are cleared so that a second close skips this block.
            _bean = null;
            _httpSession = null;
        }
            

    } // end of method close

} // end of class lyStrutsSession
