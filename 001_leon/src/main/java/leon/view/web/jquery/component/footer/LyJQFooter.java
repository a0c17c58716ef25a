/*
 * Table-footer view for the jQuery web layer that writes no HTML of its own. A label change is
 * rendered from a Velocity template and queued on the view manager's update script. Alignment is
 * borrowed from the header in the same column position, which is found by searching the parent
 * footers collection for this footer. The footer must therefore sit in a footers container whose
 * parent is a table.
 */
package leon.view.web.jquery.component.footer;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyFooter;
import leon.view.LyFooters;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalFooter;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

/**
 * Footer internal view. Mainly for internal purposes.
 */
public class LyJQFooter extends LyJQInternalView implements LyGraphicalFooter {

/*
 =======================================================================================
 FIELDS
 =======================================================================================
 */
 protected LyFooter _footer;

 /*
 =======================================================================================
 CONSTANTS
 =======================================================================================
 */
 protected final String FOOTER_ID_TEMPLATE_PARAM="footerId";
 /**
  * Keys of the template parameter map; the template reads the footer id and label under these
  * names.
  */
 protected final String FOOTER_LABEL_PARAM="footerLabel";
 
 //velo template
 protected final String FOOTER_LABEL_TEMPLATE="table/actions/footerLabel.vm";
 

/*
 =======================================================================================
 OTHER METHODS
 =======================================================================================
 */
 public LyJQFooter(LyFooter footer)
 {
  super(footer);
  _footer=footer;
 }
 /**
  * Write html code.
  * @param pw  page writer
  */
 public void writeHtml(LyWebPageWriter pw)
 {
  //does not write anything here
 }
 
 /*
 =======================================================================================
 METHODS YOU NEED TO CALL (for conditional control)
 =======================================================================================
 */
 /**
  * Set the footer label through the update script.
  * @param  label
  * New footer label.
  */
 public void setLabel(String label)
 {
 	LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
	Map<String,Object> params=new HashMap<String,Object>();
	params.put(FOOTER_ID_TEMPLATE_PARAM,getId());
	// The label is escaped as a JavaScript string because the merged fragment ends up inside a
	// script.
	params.put(FOOTER_LABEL_PARAM, getJavascriptString(label));
	String newDiv = templateManager.mergeTemplate(FOOTER_LABEL_TEMPLATE, params);
	// The fragment is added to the update script rather than written through a page writer.
	_viewManager.addToUpdateScript(newDiv);
    newDiv=null;
    params=null;
 }
 
 public String getAlign()
 {
  // The casts assume the parent chain footer, then footers, then table; any other parent type
  // throws ClassCastException.
  LyFooters footers = (LyFooters)_footer.getParent();
  LyTable table = (LyTable)footers.getParent();
  LyHeaders headers = table.getHeaders();
  String align = "left";
  if (headers != null)
  {
   int index = getFooterIndex();
   // Only CENTER and RIGHT change the result; any other header alignment, or no headers at all,
   // leaves "left".
   LyHeader header = headers.getHeader(index);
   if (header.getAlign() == LyHeader.Align.CENTER)
    align = "center";
   else if (header.getAlign() == LyHeader.Align.RIGHT)
    align = "right";
  }
  return align;
 }
 
 public int getFooterIndex()
 {
  LyFooters footers = (LyFooters)_footer.getParent();
  int nFooters = footers.getFooterCount();
  for (int i = 0; i< nFooters; i++)
  {
   // The search uses equals and returns the first match, so equal footers resolve to the lowest
   // index.
   if (footers.getFooter(i).equals(_footer))
    return i;
  }
  // -1 means this footer is not among its parent's footers.
  return -1;
 }
 /*
 =======================================================================================
 INHERITED METHODS
 =======================================================================================
 */
 @Override
 public String getReloadScript()
 {
  return null;
 }
}
