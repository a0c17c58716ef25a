/*
 * Gives default label behavior in which every method returns null: class and field info labels,
 * object names, and full and short field value labels. It keeps no state, and a subclass can
 * override any one method while the others keep returning null.
 */
package leon.app.behavior;

import leon.app.behaviorinterface.LyLabelBehaviorInterface;
import leon.control.LyAreaController;
import leon.data.LyObject;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoLabel;

public class LyLabelBehavior
  implements LyLabelBehaviorInterface
{
  //{{FACTORY
  public static final String __VERSION = "$Id: LyLabelBehavior.java 28422 2010-11-03 12:03:38Z devuser2 $";
  

  public LyInfoLabel getInfoLabel(LyAreaController areaController, LyClassInfo classInfo, LyInfoLabel.Type type)
  {
    return null;
  }

  public LyInfoLabel getInfoLabel(LyAreaController areaController, LyFieldInfo fieldInfo, LyInfoLabel.Type type)
  {
    return null;
  }

  public String getName(LyAreaController areaController, LyObject object)
  {
    return null;
  }

  public String getLabel(LyAreaController areaController, LyObject object, LyFieldInfo fieldInfo, Object fieldValue)
  {
    return null;
  }

  public String getShortLabel(LyAreaController areaController, LyObject object, LyFieldInfo fieldInfo, Object fieldValue)
  {
    return null;
  }
  //}}


}
