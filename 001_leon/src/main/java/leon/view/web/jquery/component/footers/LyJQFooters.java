package leon.view.web.jquery.component.footers;

import leon.view.LyFooters;
import leon.view.graphic.LyGraphicalFooters;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;

/**
 * Footers internal view. Mainly for internal purposes.
 */
public class LyJQFooters extends LyJQInternalView implements LyGraphicalFooters {

/*
 =======================================================================================
 FIELDS
 =======================================================================================
 */
 protected LyFooters _footers;

/*
 =======================================================================================
 OTHER METHODS
 =======================================================================================
 */
 public LyJQFooters(LyFooters footers)
 {
  // Keeps a typed reference next to the one passed to the base class.
  super(footers);
  _footers=footers;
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
 INHERITED METHODS
 =======================================================================================
 */
 @Override
 public String getReloadScript()
 {
  // No reload script; writeHtml emits no markup for the footers.
  return null;
 }
}
