package leon.view.web.struts;

import leon.misc.LyString;
import leon.view.LyIcon;
import leon.view.graphic.LyGraphicalIcon;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
 * Web version of <code>LyIcon</code> component.
 *
 * @see leon.view.web.LyWebComponent
 * @see leon.view.web.LyWebViewManager
 **/

public class LyStrutsIcon
  extends LyStrutsFieldItem
  implements LyGraphicalIcon
{

  /**
   * The revision.
   **/
  static public final String __VERSION =
    "$Id: LyStrutsIcon.java 24563 2010-03-04 08:15:19Z devuser2 $";

  /**
   * Internal slot : holds the linked Icon component.
   **/
  protected LyIcon _icon;

  /**
   * Standard Constructor
   *
   * @param icon the component which this view is attached to
   **/
  public LyStrutsIcon(LyIcon icon) {
    super(icon);

    // Store the component as protected field.
    _icon = icon;
  }

  /**
   * Write icon html reference.
   *
   * @param pw the page writer
   **/
  public void writeHtml(LyWebPageWriter pw) {
    // Refresh info is updated before the empty-image check, so it is kept even when nothing is
    // drawn.
    updateRefreshInfo(pw);

    String image = _icon.getImage();
    // A null or empty image writes nothing, not even the component markers.
    if ((image == null) || (image.length() == 0)) {
      // Nothing to display
      return;
    }

    pw.startComponent(this);

    String label = translate(_icon.getLabel());
    int height = _icon.getHeight();
    int width = _icon.getWidth();

    // Border model
    boolean border =
      (_icon.getBorder() != LyIcon.Border.NONE);

    // Get the URL
    String path = getImagePath(image);

    // The displayed title
    label = getHtmlString(label);

    // Begin drawing if needed
    if (border) {
      // The border is drawn as a one-cell table around the image.
      pw.append("<table style='border: solid 1px #888888;' " +
                "cellspacing='0' cellpadding='0'>" +
		"<tr><td  align='center'>\n");
    }

    // setImage's scripts address the image through this "icon_" id, so both must use the same
    // prefix.
    pw.append("<img name=\"icon_" +
              _icon.getIdCode() +
              "\" id=\"icon_" +
              _icon.getIdCode() +
              "\" src=\"" + path + "\"" +
    		" hspace='0' vspace='0' title=\"" + label + "\"");

    // Height and width are written only when positive.
    if (height > 0) {
      pw.append(" height=" + height);
    }

    if (width > 0) {
      pw.append(" width=" + width);
    }

    pw.append("/>");

    // Finish drawing if needed
    if (border) {
      pw.append("</td></tr></table>\n");
    }

    pw.endComponent(this);
  }

  protected String getImagePath(String image) {
    // Get the URL
    String docRoot = expandUrl(getEnv("LY_APP_DOC"));

    image = expandUrl(image);

    String docDir = expandUrl(getEnv("LY_APP_DOC_DIR"));

    // Paths under the application or library document directories are rewritten under their
    // document URL, checking the application directory first.
    if (image.startsWith(docDir)) {
      // We assume the directory is under the doc root.
      image = image.substring(docDir.length());
      image = getEnv("LY_APP_DOC") + image;
    } else {
      docDir = expandUrl(getEnv("LY_LEON_DOC_DIR"));
      if (image.startsWith(docDir)) {
        // We assume the directory is under the doc root.
        image = image.substring(docDir.length());
        image = getEnv("LY_LEON_DOC") + image;
      }
    }

    String path;

    // The order matters: document-root paths are checked before the file and http/ftp prefixes,
    // and anything else is resolved as an image name.
    if (image.startsWith(docRoot)) {
      path = expandUrl(image);
    } else if (image.startsWith("file")) {
      path = LyString.encodeFileURL(image);
    } else if (image.startsWith("http") || image.startsWith("ftp")) {
      path = image;
    } else {
      path = getImageUrl(image);
    }

    return path;
  }

  /**
   * Refresh the icon image. <p>
   *
   * Adds JavaScript refresh scripts that update the image source and
   * its tooltip.
   *
   * @see leon.view.web.LyWebViewManager
   *
   * @param image the new image
   **/
  public void setImage(String image) {

    LyWebViewManager viewManager = getWebViewManager();

    StringBuffer buffer = new StringBuffer();

    // The displayed title
    String label = translate(_icon.getLabel());

    // Get the path
    String path = getImagePath(image);

    label = getHtmlString(label);

    buffer.append("<script type='text/javascript'>" +
                  "SetImageSrc('icon_" + _icon.getIdCode() +
                  "','"+ path + "');</script>");

    buffer.append("<script type='text/javascript'>" +
                  "SetImageTooltip('icon_"+
                  _icon.getIdCode() +
                  "','" + label +
                  "');</script>");

    // A popup view is resized after the image changes.
    if (LyWebConstants.POPUP_VIEW.equals(_lastWindowName)) {
      buffer.append("<script type='text/javascript'>checkSizePopupView();</script>");
    }

    // The scripts are queued on the view manager, not written into a page here.
    viewManager.addAdditionalRefreshScripts(buffer.toString());
  }

}
