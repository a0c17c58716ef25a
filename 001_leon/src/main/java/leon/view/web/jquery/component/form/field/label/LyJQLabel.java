/*
 * Web view of a label field. On each label change it fills a Velocity template with the label's id
 * and the text run through getHtmlString, plus the id of the enclosing table when there is one.
 * The merged script is appended to the view manager's update script, and getUrl builds the label's
 * link text from its target and the print-mode flag.
 */
package leon.view.web.jquery.component.form.field.label;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyLabel;
import leon.view.graphic.LyGraphicalLabel;
import leon.view.web.jquery.component.fieldItem.LyJQFieldItem;
import leon.view.web.jquery.component.table.LyJQTable;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQLabel extends LyJQFieldItem implements LyGraphicalLabel {
                
  protected LyLabel _label;
  
  protected final String LABEL_ID_TEMPLATE_PARAM = "labelId";
  protected final String LABEL_TEXT_TEMPLATE_PARAM = "labelText";
 
  protected final String LABEL_TEMPLATE = "form/field/label/actions/setLabel.vm";
  
  public LyJQLabel(LyLabel label) {
    super(label);
    _label = label;
  }

  public void setFont(String font) {
  }

  public void setImage(String image) {
  }

  @Override
  public void setLabel(String label) {
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    Map<String,Object> params = new HashMap<String, Object>();
    params.put(LABEL_ID_TEMPLATE_PARAM, getId());
    params.put(LABEL_TEXT_TEMPLATE_PARAM, getHtmlString(label));
    // The table id is added only when the label sits inside a table, and the cast expects that
    // table's internal view to be an LyJQTable.
    if (getParentTable()!=null){
      params.put("tableId", ((LyJQTable)getParentTable().getInternalView()).getId());
    }
    String newDiv = templateManager.mergeTemplate(LABEL_TEMPLATE, params);
    _viewManager.addToUpdateScript(newDiv);
    params = null;        
  }
    /**
   * Returns clickable card label
   * 
   * @param label
   * @return a string containing clickable card label
   */
  @Override
  public String getUrl(String label){
    String target= getTarget();
    return replaceUrl(label, target, _viewManager.isPrintMode());
  }
  
  public boolean isLabel(){
    return true;
  }

}
