package leon.view.web.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.view.web.LyWebConstants;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The /audit action: forwards to the audit page of the application (LY_AUDIT_PAGE), as the jQuery
 * audit controller does, with the application name and the view manager as request attributes.
 */
public class LyStrutsAuditAction extends LyStrutsLeonardiAction {

  @Override
  public ActionForward execute(ActionMapping mappings,
                               ActionForm bean,
                               HttpServletRequest request,
                               HttpServletResponse response)
    throws Exception {
    LyStrutsSessionBean sessionBean = (LyStrutsSessionBean)bean;

    if (!checkSessionRegistered(sessionBean,request,response))
      return null;
    setNoCacheHeaders(response,0);
    setRequestAttributes(request,sessionBean.getSession());
    request.setAttribute(LyWebConstants.RA_LY_APP_NAME, sessionBean.getApplication().getId());
    request.setAttribute("viewManager", sessionBean.getViewManager());
    return new ActionForward(getContextReativePath(request,sessionBean.getEnvironment().getUrl("LY_AUDIT_PAGE")));
  }
}
