package eu.w4.ac.bean;

import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.event.LyActionEvent;
import leon.view.event.LyDemand;
import leon.view.setinterface.LySetFocusInterface;
import leon.view.setinterface.LyUpdateViewContentInterface;

import eu.w4.ae.view.swt.LySwtComponent;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Value selector raising _selectResourceValue. Typed text is passed on unchecked.
 */
public class ResourceValueSelectorBean extends ValueSelectorBean implements LyUpdateViewContentInterface, LySetFocusInterface {

   public static final String DEMAND_SELECT_VALUE = "_selectResourceValue";
  
  //**************** Constructor  **********************************

  public ResourceValueSelectorBean() {
    super();
  }

  public ResourceValueSelectorBean(LyFieldItem fieldItem, Composite parent) {
    super(fieldItem, parent);
  }
 
  //**************** Getter/Setter  **********************************

  protected String getActionDemandId() {
    return DEMAND_SELECT_VALUE;
  }
  
  // Set View component (Define the SWT Text)
  public void setViewComponent(LyFieldItem fieldItem) {
    super.setViewComponent(fieldItem);
    ((LyText)_textField).setNCols(_text.getNCols());
  }

  // The text typed and not yet left is the item's value when its row or form is validated (read through this, as the
  // engine's texts are: a row's Create pressed with the text still focused)
  public void updateViewContent() {
    if (_textField == null) return;
    _textField.updateViewContent();
    _text.setLabel(getLabel());
  }

  // The cell opened by a click gives the keyboard to its text (the row's focus goes to this bean, whose own widget, the
  // area around the text, would keep it: what was typed then was lost)
  public void setFocus() {
    Object view = _textField == null ? null : _textField.getInternalView(false);
    if (view instanceof LySwtComponent && ((LySwtComponent) view).getWidget() instanceof Control)
      ((Control) ((LySwtComponent) view).getWidget()).setFocus();
  }

  //**************** Demand Treatment  **********************************

  public void demandPerformed(LyDemand demand) {
    // Text action
    if (FORM_FIELD_TEXT.equals(demand.getSource())) {
      // The text is committed and forwarded as is, with no file or resource lookup.
      String value = getLabel();
      _text.setLabel(value);
      if (_actionTransmitter!=null) {
        _actionTransmitter.processActionEvent(new LyActionEvent(
                _text,((LyFormField)_text.getParent()).getId(),value,2));
      }
    }

    // Demand of the button
    else {
      // Button and other demands keep the superclass handling.
      super.demandPerformed(demand);
    }
  }

}
