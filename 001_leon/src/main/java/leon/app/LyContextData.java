/*
 * Groups a controller, an action, class info, an object list and two untyped values in public
 * fields, all null until set, so they travel as one argument.
 */
package leon.app;

import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * Structure to store client properties.
 */

public class LyContextData {
  public static final String __VERSION = "$Id: LyContextData.java 28422 2010-11-03 12:03:38Z jdoe $";
  public LyController _client = null;
  public LyAction _action = null;
  public LyClassInfo _classInfo = null;
  public LyObjectList _objects = null;
  public Object _parameter = null;
  public Object _clientData = null;
}
