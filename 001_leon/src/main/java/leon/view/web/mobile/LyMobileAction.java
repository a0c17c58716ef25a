/*
 * Struts action whose execute handler does no work: it ignores the mapping, form bean, request and
 * response and returns null on every call.
 */
package leon.view.web.mobile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import leon.view.web.struts.action.LyStrutsLeonardiAction;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LyMobileAction extends LyStrutsLeonardiAction {

  /*-------------------------------------------------------------------
   * Processing methods
   *-------------------------------------------------------------------*/

  @Override
  public ActionForward execute (ActionMapping mappings,
      ActionForm bean,
      HttpServletRequest request,
      HttpServletResponse response)
    throws Exception
  {
    // Struts reads a null forward as a finished response, so no page is forwarded to.
    return null;
  }
}
