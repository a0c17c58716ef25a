package leon.view.web.struts;

import javax.servlet.http.HttpServletRequest;

import leon.misc.LyString;
import leon.view.LyFile;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebParameterValues;

/**
 * The parameter values class.
 */
public class LyStrutsParameterValues
    extends LyWebParameterValues
{
    /** The file version. */
    public static final String __VERSION =
        "$Id: LyStrutsParameterValues.java 28422 2010-11-03 12:03:38Z bjones $";

    /**
     * The constructor which gets the parameter values from the request.
     * @param request The <code>HttpServletRequest</code>.
     * @param string The string.
     */
    public LyStrutsParameterValues(HttpServletRequest request, LyString string)
    {
        super(request, string);
    }

    /**
     * Checks whether file needs update or not.
     * @param file The file.
     * @return The file if it needs update, <code>null</code>
     * otherwise.
     */
    @Override
    protected LyFile needFileUpdate(LyFile file)
    {
        // Si le FileWidget a un Handler alors l'action UPLOAD doit etre appelee
        if (file.getAttachmentHandler() != null)
        {
            // When the file has an attachment handler, it is updated only if the request carries
            // UPLOAD=true. Otherwise the base check decides.
            String upload = getParameter(LyWebConstants.UPLOAD);

            // Interning lets the identity comparison below match any "true" value. A missing
            // parameter stays null and returns null.
            if (upload != null) upload = upload.intern();

            if (upload != "true")
                return null;
        }
        return super.needFileUpdate(file);
    }


}
