/*
 * Declares a single callback that hands a form result and its relation field info to the
 * implementer.
 */
package leon.control;

import leon.info.LyRelationFieldInfo;

public interface LyTransverseInterface
{
  public static final String __VERSION =
    "$Id: LyTransverseInterface.java 28422 2010-11-03 12:03:38Z bjones $";
  public void setRelationParent
    (LyFormResultInterface form, LyRelationFieldInfo relationInfo);
}
