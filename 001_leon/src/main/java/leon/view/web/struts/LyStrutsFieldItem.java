/*
 * Serves as the base web view for a field item: at construction it finds the enclosing form field
 * once, taking the direct parent or else the grandparent, and answers later queries through it.
 * Caption, id, controller, optionality and editability all come from that form field. getForm
 * climbs the parent chain to the nearest form, and getHtmlForm returns that form's internal view.
 * getFormName works out the HTML form name on first use, turning dots into underscores, and caches
 * it in a field that subclasses share.
 */
package leon.view.web.struts;

import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.graphic.LyGraphicalFieldItem;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
 * HTML FieldItem View.
 */
public abstract class LyStrutsFieldItem
    extends    LyWebObject
    implements LyGraphicalFieldItem, LySetLabelInterface {
  public static final String __VERSION = "$Id: LyStrutsFieldItem.java 16172 2009-01-06 11:04:44Z jls $";


  /**
   * Protected constructors.
   */
  protected LyStrutsFieldItem(LyFieldItem fieldItem) {
    super (fieldItem);
    LyComponent parent = fieldItem.getParent();
    // Only two levels are checked, so an item nested deeper than its grandparent gets a null form
    // field.
    if (parent instanceof LyFormField)
      _formField = (LyFormField)parent;
    else if (parent.getParent() instanceof LyFormField)
      _formField = (LyFormField)(parent.getParent());
    else
      _formField = null;
    _formName  = null;
  }


  public LyFieldItem getFieldItem() { return (LyFieldItem)_viewComponent; }
  public LyFormField getFormField() { return _formField; }
  public String      getId       () { return _formField.getId(); }
  public String      getController(){
    // The controller comes from the form field's parent only when that parent offers one;
    // otherwise null is returned.
    if (_formField.getParent() instanceof LyGetControllerInterface)
      return((LyGetControllerInterface)_formField.getParent()).getController();
    else
      return null;
  }

  public String getCaption() {
    LyCaption caption = _formField.getCaption();
    // Falls back to the field id when no caption is set, so a caption-less field still has a label
    // to show.
    return caption != null ? caption.getLabel() : _formField.getId();
  }


  /**
   * Get form containing the field
   */
  public LyForm getForm() {
    LyComponent ancestor = _formField;
    // The loop starts at the form field's parent, so the form field itself is never returned; the
    // result is null when no ancestor is a form.
    do {
      ancestor = ancestor.getParent();
    } while (ancestor != null && !(ancestor instanceof LyForm));
    return (LyForm)ancestor;
  }


  /**
   * Get HTML form containing the field
   */
  public LyStrutsForm getHtmlForm() {
    LyForm form = getForm();
    return form == null ? null : (LyStrutsForm)form.getInternalView();
  }


  /**
   * Return the name of the form that this item belongs to.
   */
  public String getFormName(LyWebPageWriter pw) {
    // name computed only on first call, then cached
    if (_formName != null)
      return _formName;
    String formName = null;

    // A field that is not directly inside a form takes the page writer's active form id. A direct
    // form child takes its HTML form's name, or "default" when that view is missing.
    if (!(_formField.getParent() instanceof LyForm))
      formName = pw.getActiveFormId();
    else {
      LyStrutsForm form = getHtmlForm();
      formName = form == null ? "default" : form.getName();
    }
    // For example "main.edit" becomes "main_edit". A null name is stored as null, so the next call
    // computes it again.
    if (formName != null)
      formName = formName.replace('.', '_');
    _formName = formName;
    return formName;
  }


  /**
   * Is this item a netscape component ?
   */
  public boolean isNetscape() {
    LyWebViewManager viewManager = getWebViewManager();
    if (viewManager.getBrowser() == LyWebViewManager.BROWSER_NETSCAPE)
      return true;
    else
      return false;
  }

  /**
   * Is this item a disabled candidate?
   */
  public boolean canDisabled() {
    LyWebViewManager viewManager = getWebViewManager();
    // Only Netscape below version 5.0 answers false; for example Netscape 4.7 gives false and
    // Netscape 6 gives true.
    if (isNetscape() && !(viewManager.getBrowserVersion() >= 5.0))
      return false;
    else
      return true;
  }

  /**
   * Is this item editable ?
   */
  public boolean isEditable() {
    if (_formField.isEditable() && _formField.isEnabled()) {
      // Only a form that is the direct parent can veto editing; forms higher up are not consulted
      // here.
      LyForm form = (_formField.getParent() instanceof LyForm) ? (LyForm)_formField.getParent() : null;
      if (form != null && !form.isEditable())
        return false;
      return true;
        }
    else
      return false;
  }


  /**
   * Is this item optional.
   */
  public boolean isOptional() {
    return _formField.isOptional();
  }


  /**
   * Is this item need to be checked ?
   */
  public boolean needCheck() {
    return _formField.isNeedCheck();
  }


  /**
   * Refresh the item when its label changes.
   */
  public void setLabel(String label) {
    // The new label value is not used; refresh redraws the item from its model.
    refresh();
  }

  protected LyFormField _formField;
  protected String      _formName;
}
