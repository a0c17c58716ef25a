package leon.view.web.struts.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.app.LySession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The /exit action of the up frame: the session exits (its behavior may first ask for a
 * confirmation, shown on the reloaded page); a closed session then goes on as /close does.
 */
public class LyStrutsExitAction extends LyStrutsCloseAction {

  @Override
  public ActionForward execute(ActionMapping mappings,
                               ActionForm bean,
                               HttpServletRequest request,
                               HttpServletResponse response)
    throws Exception {
    LyStrutsSessionBean sessionBean = (LyStrutsSessionBean)bean;
    LySession session = sessionBean.getSession();

    if (!sessionBean.sessionIsClosed(session)) {
      session.exit();
      if (!sessionBean.sessionIsClosed(session)) {
        response.sendRedirect(sessionBean.getViewManager().getActionAbsoluteUrl("/home", null, false));
        return null;
      }
    }
    return super.execute(mappings, bean, request, response);
  }
}
