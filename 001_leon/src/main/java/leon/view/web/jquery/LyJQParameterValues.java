package leon.view.web.jquery;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyString;
import leon.view.LyFile;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebParameterValues;

/**
 * Class encoding the values of parameters obtained from a user, ie. a data value
 * remains constant at each update according to a control update rate.
 * A parameter may handle a list of values.
 * A paramaterValue is characterized by the circumstances of its retrieval, ie, the
 * frame id on which it can be changed, its position on the frame, etc. so that
 * when a data value is entered for it on a user's screen, the system identifies the
 * involved parameter.
 */
public class LyJQParameterValues extends LyWebParameterValues {

  public static final String __VERSION =
    "$Id: LyStrutsParameterValues.java 16172 2009-01-06 11:04:44Z asmith $";

  /**
   * Constructor.
   * @param request the HTTP request
   * @param strRet item(s) retrieved from the remote user
   */
  public LyJQParameterValues(HttpServletRequest request, LyString strRet) {
    super(request, strRet);
  }
  
  /**
   * For a file with an attachment handler, no update is needed unless
   * the upload parameter of the request is "true".
   * @param lFile the file to check
   * @return the file to update, or null if no update is needed
   */
  @Override
  protected LyFile needFileUpdate(LyFile lFile) {
    // Files without an attachment handler go straight to the parent check.
    if (lFile.getAttachmentHandler() != null) {
      String upload = getParameter(LyWebConstants.UPLOAD);
      if (upload != null)
        upload = upload.intern();
      if (upload != "true")
        return null;
    }
    return super.needFileUpdate(lFile);
  }

}
