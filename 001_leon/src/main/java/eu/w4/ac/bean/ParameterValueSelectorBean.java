/*
 * A value selector whose text item is a label instead of editable text, and whose button sends the
 * demand id "_selectParameterValue", which identifies its clicks to the inherited demand handling.
 */
package eu.w4.ac.bean;

import leon.view.LyFieldItem;
import leon.view.LyLabel;

import org.eclipse.swt.widgets.Composite;

public class ParameterValueSelectorBean extends ValueSelectorBean {
  
  public static final String DEMAND_SELECT_VALUE = "_selectParameterValue";
  
  //**************** Constructor  **********************************

  public ParameterValueSelectorBean() {
    super();
  }

  public ParameterValueSelectorBean(LyFieldItem fieldItem, Composite parent) {
    super(fieldItem, parent);
  }
 
  //**************** Other Methods  **********************************
  
  protected LyFieldItem createTextItem() {
    return new LyLabel();
  }
  
  protected String getActionDemandId() {
    return DEMAND_SELECT_VALUE;
  }
  
}
