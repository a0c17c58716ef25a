/*
 * Web view of a list field that reports its selected options and sends option changes to the
 * browser. getValue joins the ids of the selected options with the environment's separator
 * character. Adding or removing an option merges a Velocity action template into the view
 * manager's update script, then queues the list model for reload. The refresh script itself is
 * built by getReloadScript from the list's id. setIdle only stores the _idle flag.
 */
package leon.view.web.jquery.component.form.field.list;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.view.LyList;
import leon.view.LyListOption;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalList;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.web.jquery.component.fieldItem.LyJQFieldItem;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQList extends LyJQFieldItem implements LyGraphicalList,LySetIdleInterface,LyGetValueInterface {
  
   protected LyList _list;
   
   protected boolean _idle;
  
  public static final String LIST_ADD_OPTION="form/field/list/actions/addListOption.vm";
  
  public static final String LIST_REMOVE_OPTION="form/field/list/actions/removeListOption.vm";

  public static final String LIST_REFRESH_SCRIPT="form/field/list/actions/refreshList.vm";

  
  public LyJQList(LyList list) {
    super(list);
    _list = list;
    _idle = false;
  }
  
  public String getValue(){
    int optionCount = _list.getListOptionCount();
    StringBuffer sb = new StringBuffer();
    char sep=getEnvironment().getString().SEP;
    // Example: with options a, b and c, where a and c are selected, the result is "a", the
    // separator, then "c". The separator is written before every selected id except the first.
    for (int i=0;i<optionCount;i++){
      LyListOption listOption = _list.getListOption(i);
      if (listOption.isSelected()){
        if (sb.length()>0){
          sb.append(sep);
        }
        sb.append(listOption.getId());
      }
    }
    // When no option is selected the method returns null, not an empty string.
    if (sb.length()==0){
      return null;
    }
    return sb.toString();
  }
  
  public void setIdle(boolean status){
    _idle = status;
  }


  
  /**
   * Adds an option in the list, and reloads the list with refresh.
   */
  public void addListOption(LyListOption listOption,int pos){
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    Map<String,Object> params = new HashMap<String, Object>();
    params.put("list",_list);
    params.put("option",listOption);
    // The position goes to the template unchanged, and no range check is made here.
    params.put("pos",pos);
    String editableCell = templateManager.mergeTemplate(LIST_ADD_OPTION, params);
    _viewManager.addToUpdateScript(editableCell);
    // The reload is queued after the add script, so that this list also gets the refresh script
    // from getReloadScript.
    refreshList();
    editableCell = null;
    params = null;
  }
  
  /**
   * Removes the option from the list, reloads the list with refresh.
   */
  public void removeListOption(LyListOption listOption){
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    Map<String,Object> params = new HashMap<String, Object>();
    params.put("option",listOption);
    params.put("list",_list);
    String removeOptionScript = templateManager.mergeTemplate(LIST_REMOVE_OPTION, params);
    _viewManager.addToUpdateScript(removeOptionScript);
    refreshList();
    params = null;
    removeOptionScript = null;
  }
    
  /**
   * Returns the list of options of the list
   * 
   * @return a List containing the options of the list (LyListOption)
   */
  public List<LyListOption> getListOptions(){
    // A new ArrayList is built from the model on every call, so adding to or removing from the
    // returned list does not change the list's options.
    List<LyListOption> listOptions = new ArrayList<LyListOption>();
    for(int listOptionIndex=0; listOptionIndex<_list.getListOptionCount();listOptionIndex++){
      LyListOption listOption = _list.getListOption(listOptionIndex);
      listOptions.add(listOption);   
    }
    return listOptions;
  }

  /**
   * Reloads the list
   */
  public void refreshList(){
    // This only queues the model. The actual script comes from getReloadScript, which merges the
    // refresh template with the list id.
    _viewManager.addToReloadComponents(_list);
  }
    
  @Override
  public String getReloadScript() {
    Map<String,Object> params = new HashMap<String, Object>();
    params.put("listId",getId());
    LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
    String refreshScript = templateManager.mergeTemplate(LIST_REFRESH_SCRIPT, params);
    params = null;
    return refreshScript;
  }
  
  public boolean isList(){
    return true;
  }
}
