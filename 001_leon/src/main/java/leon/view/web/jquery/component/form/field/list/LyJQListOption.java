/*
 * Web view of a single list option that only keeps its model option. Freeing, selecting and
 * writing HTML do nothing, and getReloadScript returns null. Options reach the page through the
 * templates of LyJQList, which are given the option object.
 */
package leon.view.web.jquery.component.form.field.list;

import leon.view.LyListOption;
import leon.view.graphic.LyGraphicalListOption;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;

public class LyJQListOption  extends LyJQInternalView implements LyGraphicalListOption{

  
  protected LyListOption _option;

  public LyJQListOption(LyListOption option){
    super(option);
    _option = option;
  }

  @Override
  public void free(){
    
  }
  
  public void setSelected(boolean status){
  }
  
  public void writeHtml(LyWebPageWriter pw){
 }

  @Override
  public String getReloadScript() {
    return null;

  }

}
