/*
 * Web view of a boolean field. It maps the model's status to the strings "checked", "unchecked" or
 * "none" and makes tooltips safe for JavaScript. It decides whether the field is editable from the
 * field itself and from its enclosing form. A status change emits no script directly; it queues
 * the boolean's parent for reload.
 */
package leon.view.web.jquery.component.form.field.lyBoolean;

import leon.misc.LyString;
import leon.view.LyBoolean;
import leon.view.LyForm;
import leon.view.graphic.LyGraphicalBoolean;
import leon.view.web.jquery.component.fieldItem.LyJQFieldItem;

public class LyJQBoolean extends LyJQFieldItem implements LyGraphicalBoolean {

  protected LyBoolean _boolean;
  
  protected static String CHECKED_STATUS="checked";
  protected static String UNCHECKED_STATUS="unchecked";
  protected static String NON_SPECIFIED_STATE="none";

   public LyJQBoolean(LyBoolean booleanViewComp) {
    super(booleanViewComp);
    _boolean = booleanViewComp;
  }

  /**
   * Reads the status of the boolean passed in, not the _boolean field. Any status other than
   * CHECKED or UNCHECKED, including null, maps to "none".
   */
  public String getStatus(LyBoolean _boolean){
    LyBoolean.Status status = _boolean.getStatus();
    if (status==LyBoolean.Status.CHECKED){
      return CHECKED_STATUS;
    }else if (status==LyBoolean.Status.UNCHECKED){
      return UNCHECKED_STATUS;
    }else {
      // unspecified yet
      return NON_SPECIFIED_STATE;
    }
  }    
  
  public String getTooltip(String tooltip){
    return LyString.getJavascriptString(tooltip);
  }

  @Override
  public boolean isEditable() {
    // The field must be both editable and enabled. If its parent is a form, that form must also be
    // editable; a parent that is not a form never blocks editing.
    if (_formField.isEditable() && _formField.isEnabled()){
      LyForm form = (_formField.getParent() instanceof LyForm)?(LyForm)_formField.getParent():null;
      if(form!=null &&  !form.isEditable()){
        return false;
      }
      return true;
    }
    return false;
  }

  
  public void setStatus(LyBoolean.Status status) {
    _viewManager.addToReloadComponents(_boolean.getParent());
  }
  
  public boolean isBoolean(){
    return true;
  }

}
