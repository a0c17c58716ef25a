package leon.view.web.struts;

import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.graphic.LyGraphicalCaption;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

public class LyStrutsCaption
extends LyWebObject
implements LyGraphicalCaption
{

  /*-------------------------------------------------------------------
   * Variables
   *-------------------------------------------------------------------*/
  public static final String __VERSION         =
          "$Id: LyStrutsCaption.java 23300 2009-12-17 13:56:41Z jdevel $";

  protected LyCaption _caption;

  /*-------------------------------------------------------------------
   * Constructor
   *-------------------------------------------------------------------*/
  /**
   * Constructs a <CODE>LyStrutsCaption</CODE> object.
   * <P>
   * @param caption a caption
   */

  public LyStrutsCaption (LyCaption caption)
  {
    super (caption);
    _caption = caption;
  }
 
  /*-------------------------------------------------------------------
   * Public Methods
   *-------------------------------------------------------------------*/
  /**
   * Writes the content of the caption to the given page writer.
   *
   * @param pw a page writer
   */

  public void writeHtml (LyWebPageWriter pw)
  {
    pw.startComponent(this);
    updateRefreshInfo(pw);

    // if the caption is empty, write a single space
    String label = _caption.getLabel();
    // A blank label still writes a non-breaking space and closes the component, keeping
    // startComponent and endComponent balanced.
    if (label == null || label.trim().length() == 0) {
        pw.append("&nbsp;");
        pw.endComponent(this);
        return ;
    }

    label = getHtmlString(label);
    // The converted text can itself be null or blank, so the test is repeated after getHtmlString.
    if (label == null || label.trim().length() == 0) {
      pw.append("&nbsp;");
      pw.endComponent(this);
      return ;
    }

    pw.append(label);

    // Reaching this line requires a LyFormField parent; any other parent throws
    // ClassCastException.
    LyFormField field = (LyFormField)_caption.getParent();
    if (!field.isOptional()) {
      // The asterisk is shown only for mandatory fields and only when the property is not blank.
      String str = getString("LY_CAPTION_ASTERISK", "");
      if (str != null && str.trim().length() > 0)
        pw.append("<span class=\"asterisk\">"+str+"</span>");
    }

    // The colon comes from a property (empty by default); without a colon a newline is written
    // instead.
    if(_caption.isColon())
    	pw.append(getString("LY_CAPTION_COLON", ""));
    else
    	pw.append("\n");
    pw.endComponent(this);
  }

  /**
   * Sets the label for this caption.
   * When called changes the HTML code of the caption.
   *
   * @param label the new label for this caption.
   */

  public void setLabel (String label)
  {
    // A caption inside a form field is refreshed through the field, so it is re-rendered within
    // the field's layout.
    LyComponent parent = _caption.getParent();
    
    if (parent instanceof LyFormField) {
      LyStrutsFormField strutsFormField =
        (LyStrutsFormField)parent.getInternalView();
      strutsFormField.refreshCaption();
    }
    else {
      refresh();
    }
  }

  /**
   * Enables or disables this caption.
   * When called changes the HTML code of the caption.
   *
   * @param status this caption status.
   */

  public void setEnabled (boolean status)
  { 
    // The only effect is re-rendering, routed the same way as in setLabel.
    LyComponent parent = _caption.getParent();
    
    if (parent instanceof LyFormField) {
      LyStrutsFormField strutsFormField =
        (LyStrutsFormField)parent.getInternalView();
      strutsFormField.refreshCaption();
    }
    else {
      refresh();
    }
  }

}
