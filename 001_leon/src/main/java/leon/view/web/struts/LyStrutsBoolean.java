/*
 * Renders a tri-state boolean (empty, unchecked or checked) in a Struts web page as an image
 * followed by a text label. writeHtml reads the status, the not flag and the labels from the
 * wrapped LyBoolean and picks the matching image and label. When the item is editable, it wraps
 * the image in a link: its JavaScript cycles the state and swaps images on hover, while two hidden
 * inputs carry the stored and shown values. setStatus does not render directly; it asks the
 * enclosing form field, or this item, to refresh.
 */
package leon.view.web.struts;

import leon.misc.LyString;
import leon.view.LyBoolean;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.graphic.LyGraphicalBoolean;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebPageWriter;

public class LyStrutsBoolean
extends LyStrutsFieldItem
implements LyGraphicalBoolean
{

  /*-------------------------------------------------------------------
   * Variables
   *-------------------------------------------------------------------*/
  public static final String __VERSION         =
          "$Id: LyStrutsBoolean.java 16172 2009-01-06 11:04:44Z jdev $";

  /**
   * Same object handed to the superclass constructor, kept with its LyBoolean type so status,
   * labels and the not flag can be read without casts.
   */
  protected LyBoolean _boolean;

  /*-------------------------------------------------------------------
   * Constructor
   *-------------------------------------------------------------------*/
  /**
   * Constructs a <CODE>LyStrutsBoolean</CODE> object.
   */

  public LyStrutsBoolean (LyBoolean booleanViewComp)
  {
    super (booleanViewComp);
    _boolean = booleanViewComp;
  }
 
  /*-------------------------------------------------------------------
   * Public Methods
   *-------------------------------------------------------------------*/
  /**
   * Writes the content of the boolean to the given page writer.
   * It uses the boolean images given by the properties
   * LY_BOOLEAN_EMPTY_BACKGROUND, LY_BOOLEAN_UNCHECKED_BACKGROUND,
   * LY_BOOLEAN_CHECKED_BACKGROUND, LY_BOOLEAN_EMPTY_HOOVER,
   * LY_BOOLEAN_UNCHECKED_HOOVER and LY_BOOLEAN_CHECKED_HOOVER.
   * This implementation uses two components in the underlying HTML
   * representation: the boolean image and the boolean text.
   *
   * @param pw a page writer
   *
   */

  public void writeHtml (LyWebPageWriter pw)
  {
    updateRefreshInfo(pw);

    String checked       =getImageUrl("LY_BOOLEAN_CHECKED_BACKGROUND");
    String unchecked     =getImageUrl("LY_BOOLEAN_UNCHECKED_BACKGROUND");
    String checkedHoover =getImageUrl("LY_BOOLEAN_CHECKED_HOOVER");
    String uncheckedHoover=getImageUrl("LY_BOOLEAN_UNCHECKED_HOOVER");
    String empty         =getImageUrl("LY_BOOLEAN_EMPTY_BACKGROUND");
    String emptyHoover   =getImageUrl("LY_BOOLEAN_EMPTY_HOOVER");
    // The generated script always addresses the first form of the document.
    String formName      ="forms[0]";

    String name          =getId();
    // Backslashes are doubled because the name goes inside single-quoted JavaScript strings: an id
    // a\b is written as a\\b, which the browser reads back as a\b. The hidden inputs and the image
    // name use the raw name.
    String nameSubst     =LyString.replace(name,"\\","\\\\");
    String labelChecked  =translate(_boolean.getLabelChecked());
    String labelUnchecked=translate(_boolean.getLabelUnchecked());
    String labelEmpty    =translate(_boolean.getLabelEmpty());
    boolean not          =_boolean.isNot();
    boolean needCheck    =needCheck();
    boolean isEditable   =isEditable();
    boolean isOptional   =isOptional();

    LyBoolean.Status status=_boolean.getStatus();

    // These defaults cover any status other than CHECKED or UNCHECKED: both values stay EMPTY,
    // with the empty image and label.
    String value         =LyBoolean.Status.EMPTY.toString();
    String shownValue    =LyBoolean.Status.EMPTY.toString();

    String image         =empty;
    String label         =labelEmpty;

    String imageName     =name+"_image";
    String imageNameSubst=LyString.replace(imageName,"\\","\\\\");
    String textName      =name+"_text";
    String textNameSubst =LyString.replace(textName,"\\","\\\\");

    pw.addBeginScript("<script type='text/javascript'>window.defaultStatus='';</script>", false);

    // value keeps the real status, while shownValue, image and label are inverted when not is
    // true. Example: CHECKED with not=true gives value CHECKED, shownValue UNCHECKED, the
    // unchecked image and labelUnchecked.
    if (status==LyBoolean.Status.CHECKED) {
        label=not? labelUnchecked:labelChecked;
        value=LyBoolean.Status.CHECKED.toString();
        shownValue=not? LyBoolean.Status.UNCHECKED.toString():
                        LyBoolean.Status.CHECKED.toString();
        image=not? unchecked:checked;
    }
    else if (status==LyBoolean.Status.UNCHECKED) {
        label=not? labelChecked:labelUnchecked;
        value=LyBoolean.Status.UNCHECKED.toString();
        shownValue=not? LyBoolean.Status.CHECKED.toString():
                         LyBoolean.Status.UNCHECKED.toString();
        image=not? checked:unchecked;
    }

    // Only editable items get the hidden inputs and the link; a read-only item is written here as
    // just the image and the label.
    if (isEditable) {
      pw.append("\n<input type='hidden' name='"+name+"' value='"+value+"'/>\n");
      pw.append("\n<input type='hidden' name='"+name+
              "_shown_value' value='"+shownValue+"'/>\n");
      pw.append("<a href=\"javascript:");
      pw.append("ChangeBooleanState(window.document.");
      pw.append(formName);
      pw.append(",'");
      pw.append(nameSubst);
      pw.append("','");
      pw.append(nameSubst+"_shown_value");
      pw.append("','");
      pw.append(imageNameSubst);
      pw.append("','");
      pw.append(textNameSubst);
      pw.append("',");
      pw.append(""+isOptional);
      pw.append(",'");
      pw.append(LyString.getJavascriptString(labelEmpty));
      pw.append("','");
      pw.append(LyString.getJavascriptString(labelUnchecked));
      pw.append("','");
      pw.append(LyString.getJavascriptString(labelChecked));
      pw.append("','");
      pw.append(emptyHoover);
      pw.append("','");
      pw.append(uncheckedHoover);
      pw.append("','");
      pw.append(checkedHoover);
      pw.append("',");
      pw.append(""+not);
      pw.append(");");
      // When a check is needed, FieldChange runs after ChangeBooleanState in the same href,
      // receiving the hidden input and the root controller.
      if (needCheck) {
        pw.append("FieldChange(");
        pw.append("window.document."+formName);
        pw.append(",window.document."+formName+".elements['"+nameSubst+"'],'"+
                _boolean.getRootController()+"');");
      }
      pw.append("\"");
      // On hover the hover image for the current shown value is shown, and on mouseout the normal
      // image returns. Both handlers key on the _shown_value input, not on the real value.
      pw.append(" onmouseover=\"javascript:SwapBooleanImage(window.document.");
      pw.append(formName);
      pw.append(",'");
      pw.append(nameSubst+"_shown_value");
      pw.append("','");
      pw.append(imageNameSubst);
      pw.append("','");
      pw.append(emptyHoover);
      pw.append("','");
      pw.append(uncheckedHoover);
      pw.append("','");
      pw.append(checkedHoover);
      pw.append("');return true;\" ");
      pw.append(" onmouseout=\"javascript:SwapBooleanImage(window.document.");
      pw.append(formName);
      pw.append(",'");
      pw.append(nameSubst+"_shown_value");
      pw.append("','");
      pw.append(imageNameSubst);
      pw.append("','");
      pw.append(empty);
      pw.append("','");
      pw.append(unchecked);
      pw.append("','");
      pw.append(checked);
      pw.append("');return true;\">");
    }

    pw.append("<img src='");
    pw.append(image);
    pw.append("' name='"+name+"_image' ");
    // The disabledTool class marks the image of a read-only item.
    if (!isEditable){
      pw.append(" class='disabledTool'");
    }
    pw.append("align='middle' border='0'/>");
    if (isEditable) {
      pw.append("</a>\n");
    }
    else {
      // Without a link, a non-breaking space separates the image from the label.
      pw.append("&nbsp;");
    }

    LyWebDecoration deco =getWebViewManager().getDecoration();
    String className=deco.getClassName(_boolean,pw);
    pw.append("<font class='"+className+"' id='"+textName+"'>");
    // A null translated label leaves the font element empty.
    if(label!=null)
        pw.append(label);
    pw.append("</font>\n");
 }

  
   /**
    * Sets a new status for this boolean.
    * When called changes the HTML code of the boolean.
    *
    * @param status the new status
    *
    */

    public void setStatus(LyBoolean.Status status)
    {
      // The view is re-rendered from the LyBoolean's own state rather than from the argument.
      // Inside a form field the field's whole div is refreshed, and the cast throws
      // ClassCastException if that field's internal view is not a LyStrutsFormField.
      LyComponent parent = _boolean.getParent();
      
      if (parent instanceof LyFormField) {
        LyFormField formField = (LyFormField)parent;
        LyStrutsFormField webField =
           (LyStrutsFormField)formField.getInternalView();
        webField.refreshDivContent();
      }
      else {
        refresh();
     }
   }

}
