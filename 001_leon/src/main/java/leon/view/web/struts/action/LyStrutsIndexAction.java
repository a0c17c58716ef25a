package leon.view.web.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The /index action of the areas redirected to the alias LY_DEFAULT_PAGE: forwards to that page
 * with the request attributes of the session.
 */
public class LyStrutsIndexAction extends LyStrutsLeonardiAction {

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
    return new ActionForward(getContextReativePath(request,sessionBean.getEnvironment().getUrl("LY_DEFAULT_PAGE")));
  }
}
