/*
 * Map controller that keeps a lazily created lookup between diagram components and application
 * objects, used in both directions, and clears it on reset. Its default action is the one
 * configured on its own action, falling back to the inherited default.
 */
package eu.w4.ac.controller.map;

import eu.w4.ae.control.LyMapController;

import java.util.Vector;

import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyDependencies;
import leon.view.LyComponent;

public class ClassDiagramMapController extends LyMapController
{

  /**
   * Null until the first addDepends and again after reset, in which case both getObjectAssoc
   * lookups return null.
   */
  protected LyDependencies _objectAssociation;

  public ClassDiagramMapController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo,
      LyObjectList context)

  {
    super(session, parent, action, classInfo, context);
  }

  public void addDepends(Object mapElement, LyObject object)
  {
    if (_objectAssociation == null)
      _objectAssociation = new LyDependencies();
    _objectAssociation.addDepend(mapElement, object);
  }

  public LyObject getObjectAssoc(LyComponent mapObject)
  {
    if (_objectAssociation == null)
      return null;
    // Only the first registered dependent is returned. The same store serves both directions,
    // keyed by whichever object is passed.
    Vector v = _objectAssociation.getDepends(mapObject);
    if (v != null && v.size() > 0)
      return (LyObject) v.firstElement();
    return null;
  }

  public LyComponent getObjectAssoc(LyObject appObject)
  {
    if (_objectAssociation == null)
      return null;
    Vector v = _objectAssociation.getDepends(appObject);
    if (v != null && v.size() > 0)
      return (LyComponent) v.firstElement();
    return null;
  }

  public void reset(boolean full)
  {
    // Cleared before super.reset so that associations to the old map components do not outlive
    // them.
    _objectAssociation = null;
    super.reset(full);
  }

  public leon.info.LyAction getDefaultAction(LyObject object)
  {
    LyAction defaultAc = _action.getDefaultAction();
    if (defaultAc == null)
    {
      defaultAc = super.getDefaultAction(object);
    }
    return defaultAc;
  }
}
