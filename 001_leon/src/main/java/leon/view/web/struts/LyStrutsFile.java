/*
 * Renders a file-upload field as an HTML table holding a hidden input with the current label, a
 * file input, an optional checkbox to clear the previous file, and a row showing the previous file
 * name. writeHtml first registers the file's attachment handler and directory on the HTML form,
 * the page writer and the parent view's writer, keyed by the root controller when there is one. It
 * then builds inline CSS from font, colors and size, and when the field is not editable it writes
 * plain text instead. getOnChangeScript puts a SendFile upload call ahead of UpdateFile when an
 * attachment handler is set, and getAdditionalHtml lets subclasses add a cell.
 */
package leon.view.web.struts;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.File;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyView;
import leon.view.graphic.LyGraphicalFile;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;

/**
 * Html File display.
 */
public class LyStrutsFile
	extends LyStrutsFieldItem
    implements LyGraphicalFile {
  public static final String __VERSION = "$Id: LyStrutsFile.java 35023 2012-03-23 15:50:24Z nhamon $";


  // Do we need to display the previous file name without file path ?
  public static boolean DISPLAY_PREVIOUS_FILE_NAME = false;


  public LyStrutsFile(LyFile file) {
    super(file);
    _file = file;
  }


  /**
   * Hook for subclasses: non-null HTML goes into an extra cell after the file input and widens the
   * previous-file row's colspan by one.
   */
  protected String getAdditionalHtml(LyWebPageWriter pw) { return null; }


  /**
   * On change script
   */
  protected String getOnChangeScript(LyWebPageWriter pw) {
    // Without an attachment handler no upload script is built, and onChange runs only UpdateFile.
    if (_file.getAttachmentHandler() == null)
      return null;
    LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
    String uploadUrl   = viewManager.getActionURL("/home");
    String fileErrorMessage = getMessage("LY_FORM_FILE_ERROR");
    String formName = "forms[0]";
    String enctype = LyWebConstants.CONTENT_MULTIPART;
    String sendFileScript;

    // In div-only output each escaped "\n" in the message gets its backslash doubled once more
    // before it is placed inside the quoted script argument.
    if (pw.writeDivOnly())
	  fileErrorMessage = LyString.replace(fileErrorMessage, "\\n", "\\\\n");
    // The target code is always passed as the eighth argument, and when it is non-null it is
    // appended again as a ninth. The call is closed only afterwards so that this optional argument
    // can be added first.
    sendFileScript = "SendFile(window.document."+formName+",'"+_file.getRootController()+"','"+getId()+"','file_frame_"+_file.getParentForm().getIdCode()+"','"+fileErrorMessage+"','"+uploadUrl+"','"+
                         enctype+"','"+viewManager.getTargetCode()+"'";
	if (viewManager.getTargetCode() != null)
	  sendFileScript += ",'"+viewManager.getTargetCode()+"'";
	sendFileScript += ");";
	return sendFileScript;
  }


 /**
  * Get previous file name for display, if it is a path, display only file name
  */
  protected String getPreviousFileName() {
    // The label holds the stored file name. With the flag on and File.separator "/", "/tmp/a.txt"
    // yields "a.txt"; a label with no separator is kept as it is.
    String result = _file.getLabel();
	// If path and has to display only file name
	if (result != null && DISPLAY_PREVIOUS_FILE_NAME) {
	  String sep = File.separator;
	  int    pos = result.lastIndexOf(sep);
	  if (pos >= 0) {
	    result = result.substring(pos + sep.length());
	  }
	}
	return result;
  }


   /**
    * Update previous file.
    */
  public void setLabel(String label) {
    // Inside a form field, the form field's whole div is refreshed rather than this item alone;
    // otherwise only this component is refreshed.
    LyComponent parent = _file.getParent();
    if (parent instanceof LyFormField) {
      LyFormField formField = (LyFormField)parent;
      LyStrutsFormField webField = (LyStrutsFormField) formField.getInternalView();
      webField.refreshDivContent();
    }
    else
      refresh();
  }


  /**
   * Html rendering
   */
  public void writeHtml (LyWebPageWriter pw) {
    pw.startComponent(this);

    updateRefreshInfo(pw);

    // Attachment settings are registered only when an HTML form exists. The form, the current
    // writer and the parent view's writer all receive the same handler, and the directory when
    // there is one.
    LyStrutsForm form = getHtmlForm();
    if (form != null) {
      if (_file.getAttachmentHandler() != null) {
        String controller = _file.getRootController();
        form.setAttachmentHandler(_file.getAttachmentHandler());
        if (controller != null)
          pw.setAttachmentHandler(controller, _file.getAttachmentHandler());
        else
          pw.setAttachmentHandler(_file.getAttachmentHandler());
        if (_file.getAttachmentDirectory() != null) {
          form.setAttachmentDirectory(_file.getAttachmentDirectory());
          if (controller != null)
            pw.setAttachmentDirectory(controller, _file.getAttachmentDirectory());
          else
            pw.setAttachmentDirectory(_file.getAttachmentDirectory());
        }
        LyView view = _file.getParentView();
        if (view != null) {
          LyWebPageWriter pageWriter = (LyWebPageWriter)view.getInternalView();
          if (controller != null)
            pageWriter.setAttachmentHandler(controller, _file.getAttachmentHandler());
          else
            pageWriter.setAttachmentHandler(_file.getAttachmentHandler());
          if (_file.getAttachmentDirectory() != null) {
            if (controller != null)
              pageWriter.setAttachmentDirectory(controller, _file.getAttachmentDirectory());
            else
              pageWriter.setAttachmentDirectory(_file.getAttachmentDirectory());
          }
        }
      }
    }
    String style = "";

    // Style gathers CSS declarations. Any custom background color also sets background-image:none
    // so that an image does not cover the color.
    if (!_file.isDefaultFont() || !_file.isDefaultFontColor())
      style += getFontString(_file.getFont(), _file.getFontColor());
    if (isEditable()) {
      if (!_file.isDefaultEnabledColor()) {
        style += " background-color:" + getHexColor(_file.getEnabledColor())+";";
        style += " background-image:none;";
      }
    }
    else if (!_file.isDefaultDisabledColor()) {
      style += " background-color:"+getHexColor(_file.getDisabledColor())+";";
      style += " background-image:none;";
    }
    String label = _file.getLabel();
    String previousFileLabel = getPreviousFileName();
    // A read-only field shows only the previous file name as text, with no inputs, and ends the
    // component early.
    if (!isEditable()) {
      if (previousFileLabel != null)
        pw.append("<font class='label'>"+getHtmlString(previousFileLabel)+"</font>\n");
      pw.endComponent(this);
      return;
    }
    String formName = "forms[0]";
    String name     = getId();
    String previous = null;
    boolean isDirectory = _file.getType() == LyFile.Type.DIRECTORY;
    // The clear checkbox is offered when there is no form field or when the field is optional.
    boolean generateCheckbox = _formField == null || _formField.isOptional();
    int  colspan = 1;

    if (label == null)
       label = "";
 	if (previousFileLabel == null)
 	   previousFileLabel = "";
    if (previousFileLabel.length() != 0) {
      String resource = generateCheckbox? "LY_PREVIOUS_FILE_VALUE_CHECKBOX":"LY_PREVIOUS_FILE_VALUE";
      // strip the part enclosed between the first two "__" markers
      if (previousFileLabel.startsWith("__")) {
        int     firstIndex = -1, secondIndex = -1;
        firstIndex = previousFileLabel.indexOf("__");
        if (firstIndex >= 0)
          secondIndex = previousFileLabel.indexOf("__", firstIndex+2);
        if (firstIndex >= 0 && secondIndex >= 0) {
          String newLabel = previousFileLabel.substring(0,firstIndex)+previousFileLabel.substring(secondIndex+2);
          previous = getString(resource, getHtmlString(newLabel));
        }
        else
          previous = getString(resource, getHtmlString(previousFileLabel));
      }
      else
        previous = getString(resource, getHtmlString(previousFileLabel));
    }
    else{
      // An empty previous name uses the LY_PREVIOUS_FILE_EMPTY resource; if that text is blank,
      // both the checkbox and the previous-file row are skipped.
      previous = getString("LY_PREVIOUS_FILE_EMPTY", previousFileLabel);
    }

    pw.append("<table border='0' cellpadding='0' cellspacing='0'><tr>");
    // The checkbox needs a clear-eligible field, a non-empty previous name and visible previous
    // text. Where canDisabled is false, clicking it does not disable the file input.
    if (generateCheckbox && previousFileLabel.length() > 0 && previous != null && (previous.trim().length() > 0)) {
      pw.append("<td><input type='checkbox' name='"+name+"_empty_value'"+" value='1'");
      if (canDisabled())
        pw.append(" onClick=\"DisableFileInput(window.document."+formName+",'"+name+"',this.checked);\"");
      pw.append("/></td>");
      colspan++;
    }
    // The pixel width comes from the file's column count, and a positive constraint column count
    // overrides it; the height comes only from a positive constraint row count.
    int width  = _file.getNCols();
    int height = -1;
    if (_file.getParent() instanceof LyFormField && ((LyFormField)_file.getParent()).getConstraint() != null){
      LyConstraint constraint = ((LyFormField)_file.getParent()).getConstraint();
      if (constraint != null) {
        if (constraint.getNCols() > 0)
       	  width = constraint.getNCols();
        if (constraint.getNRows() > 0)
          height = constraint.getNRows();
      }
    }
    String size = null;
    if (width > 0) {
      size = String.valueOf(width);
      style += "width:" + size + "px;";
    } else {
      // With no width set, a column count from resources is used, or 40 when it is negative, and
      // converted to pixels from font metrics.
      int nCols = getIntResource("LY_FILE_SELECTOR_WIDTH");
      if (nCols < 0)
        nCols = 40;
      size = String.valueOf(getFileWidth(nCols));
      style += "width:" + size + "px;";
    }
    if (height > 0)
      style += "height:"+height+"px;";
    if (style.trim().length() > 0)
      style = " style=\""+style+"\"";
    String htmlLabel = getHtmlString(label);
    // The hidden input keeps the plain id and the label value, while the visible file input is
    // named id + "File". UpdateFile runs on both blur and change.
    pw.append("<td><input name=\""+name+"\" type=\"hidden\"" +" value=\""+htmlLabel+"\" />\n");
    pw.append("<input "+style+" name=\""+name+"File\" type=\"file\"" + " value=\""+htmlLabel+"\"");
    // write onBlur before onChange
    pw.append(" onBlur=\"UpdateFile(window.document."+formName+",'"+name+"',"+isDirectory+")\"");
    // now write onChange event.
    String onChangeScript = getOnChangeScript(pw);
    String additionalHtml = getAdditionalHtml(pw);
    pw.append(" onChange=\"");
    // When an upload script exists it runs before UpdateFile in the same handler.
    if (onChangeScript != null) {
      pw.append(onChangeScript);
    }
    pw.append("UpdateFile(window.document."+formName+",'"+name+"',"+isDirectory+");");
    pw.append("\"");
    pw.append("/>\n");
    pw.append("</td>");
    if (additionalHtml != null) {
      colspan++;
      pw.append("<td>");
      pw.append(additionalHtml);
      pw.append("</td>");
    }
    pw.append("</tr>");

    if (previous != null && (previous.trim().length() > 0)) {
      pw.append("<tr>");
      // Wrapping of the previous-file text depends on whether the current label is empty.
      if (label.length() > 0)
        pw.append("<td wrap='yes' colspan='"+colspan+"'>");
      else
        pw.append("<td nowrap='yes' colspan='"+colspan+"'>");
      pw.append("<font class='label'>"+previous+"</font>\n");
      pw.append("</td></tr>");
    }
    pw.append("</table>");
    pw.endComponent(this);
  }


  protected int getFileWidth(int nCols) {
    // Under 10 columns each column gets the width of "W", plus one spare column; wider fields get
    // 1.5 times the average lowercase width. For example 40 columns at an average of 7px gives
    // 7*40*3/2 = 420, plus 4 = 424.
    Font fieldFont = (Font)getEnvironment().getFont(_file.getFont());
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    FontMetrics fm  = toolkit.getFontMetrics(fieldFont);
    int wCharWidth = fm.charWidth('W');
    int averageCharWidth = fm.stringWidth("abcdefghijklmnopqrstuvwxyz")/26;
    int sizeX = 0;
    if (nCols < 10)
      sizeX = wCharWidth * (1+nCols);
    else
      sizeX = averageCharWidth * nCols * 3/2;
    return sizeX + 4;
  }


  protected LyFile _file;
}
