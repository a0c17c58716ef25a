package leon.control.form;

import leon.app.LySession;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * Controller handling both the creation of an object and its
 * modification. While in creation mode it behaves as a create
 * controller; otherwise it ends as a set controller.
 */
public class LyCreateOrSetController extends LyCreateController 
{
  
    /** The following string describes the revision information in code versioning system. 
     */  
  public static final String __VERSION = "$Id: LyCreateOrSetController.java 34717 2012-03-15 14:53:42Z devuser $";
    /**
     * Stores if the controller is still a create controller.
     */
    protected boolean _creation ;

    /**
     * Constructs a set controller for an action and a list of objects.
     * @param session   the session interface
     * @param parent    the parent controller
     * @param action    the action
     * @param classInfo the class info
     * @param objects   set of objects to update
     */
    public LyCreateOrSetController(LySession session, LyController parent,
				   LyAction action, LyClassInfo classInfo,
				   LyObjectList objects) {
      super(session, parent, action, classInfo, objects);
      
      // Creation mode is set only after the superclass constructor has run, so create-if-modified
      // is switched on before the controller is used.
      init();
    }

    /**
     * Initializes attributes.
     */
    protected void init() {
	// start in creation mode
	setCreation(true);
	// The controller counts as initialized only once its mode is set.
	_initialized = true;
    }

    /**
     * Sets the object.
     * A null object is refused while changing object out of creation mode.
     */
    @Override
    public boolean setObject(LyObject object) {
	// Outside creation mode, a null object is refused while an object change is under way, so the
	// edited object stays in place; false is returned.
	if (!isCreation() && _changingObject && object == null) {
	    return false;
	} else {
	    return super.setObject(object);
	}
    }

    /**
     * End create if creation or end set otherwise.
     */
    @Override
    protected boolean end(LyValueSet values) {
	if (!isCreation()) {
	    LySetBehaviorInterface behavior = getSetBehavior();
  	    // _ending is true only for the duration of endSet, so code called back from the behavior
  	    // can tell that the controller is ending.
  	    _ending = true;
	    boolean result = behavior.endSet(this, values);
	    _ending = false;
	    return result;
	} else {
	    return super.end(values);
	}
    }

    /**
     * Tells whether it is a create or a set controller.
     * @return  <code>true</code> for a create controller.
     */
    @Override
    public boolean isCreation() {
	return _creation;
    }
    
    /**
     * Sets the mode.
     * @param creation true if creation mode
     */
    public void setCreation(boolean creation) {
	_creation = creation;
	// Create-if-modified always follows the mode.
	setCreateIfModified(creation);
    }

    /**
     * Gets the action.
     * @return  the action of the controller
     */
    @Override
    public LyAction getAction() {
	// Outside creation mode, the set action of the class is reported instead of the action given
	// at construction.
	return _creation ? _action : _classInfo.getActionWithId(LyAction.ID_SET);
    }

    /**
     * Tells whether the controller is idle.
     * With a field set controller as parent, the controller is idle
     * if either itself or its parent is idle.
     * @return  <code>true</code> if the controller is idle.
     */
    @Override
    public boolean isIdle() {
	// in case of field set controller, then a second test on parent has to be done
	if (_parent instanceof LyFieldSetController) {
	    // Under a field set controller, this controller is idle when either it or its parent is
	    // idle.
	    return super.isIdle() || _parent.isIdle();
	} else {
	    return super.isIdle();
	}
    }
}
