package leon.view.graphic;

import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.getinterface.LyGetControllerInterface;

/**
 *  Graphical LyObject (TEMPLATE)
 */

public abstract class LyGraphicalObject implements LyGraphicalComponent {
	/** version identification */
	public final static String __VERSION = "$Id: LyGraphicalObject.java 30998 2011-05-13 13:28:12Z jdoe $";
	
	/**
	 * Logical view component
	 */
	protected LyComponent _viewComponent;
	
	/**
	 * Environment 
	 */
	protected LyEnvironment _environment;
	
	/** 
	 * Constructor
	 * @param viewComponent logical view component
	 */
	public LyGraphicalObject(LyComponent viewComponent) {
		
		// Runs from the constructor, so a subclass override executes before that subclass's own
		// field initializers.
		initViewComponent(viewComponent);
		
	} //  end of constructor
	
	
	/**
	 * Initializes view component
	 * @param viewComponent view component
	 */	
	protected void initViewComponent(LyComponent viewComponent) {
		
		_viewComponent = viewComponent;
		// Registers this object as the component's internal view. A null component throws
		// NullPointerException here, before the environment is read.
		_viewComponent.setInternalView(this);
		_environment = viewComponent.getEnvironment();
		
	} // end of initViewComponent
	
	
	/**
	 * Frees the object
	 */
	public void free() {
		
		// Once cleared, isFreed returns true, getController returns null so demands are dropped,
		// and getEnvironment returns null, so the resource and message helpers throw
		// NullPointerException.
		_viewComponent = null;
		_environment = null;
		
	} //  end of free
	
	
	/** 
	 * Returns the id code of the logical view component in test mode; 
	 * otherwise returns the hash code of this graphical object, for debug
	 */
	public String getIdCode() {
		
		if (LyEnvironment.TEST_MODE && _viewComponent != null) return _viewComponent.getIdCode();
		
		// Used outside test mode and after free, when no component remains to ask.
		return Integer.toString(hashCode());
		
	} // end of getIdCode
	
	
	/**
	 * Is tree freeing
	 * @return true if a parent component is freeing
	 */
	public boolean isFreeing() {
		
		// Checks this component and then each parent in turn; after free the loop does not run and
		// the result is false.
		for(LyComponent component = _viewComponent; component != null; component = component.getParent()) {
			if(component.isFreeing()) return true;
		}
		return false;
		
	} // end of isFreeing
	
	
	/**
	 * Is freed
	 */
	public boolean isFreed() {
		
		// logical view component is the only one to be freed first
		if (_viewComponent == null) return true;
		
		return false;
		
	} //  end of isFreed
	
	
	/**
	 * Returns the view component associated with this graphical component
	 */
	public final LyComponent getViewComponent() {
		
		return _viewComponent;
		
	} // end of getViewComponent
	
	
	/** 
	 * Returns the bounds (x,y,w,h) in pixels of the child component of this panel 
	 * Pattern method for sub classes
	 */
	public int[] getBounds(LyComponent component) {
		
		// Null means no bounds are known; subclasses that lay out children override this.
		return null; 
		
	} // end of getBounds
	
	
	/** 
	 * Returns the bounds (x,y,w,h) in pixels of the child component of this panel 
	 * Pattern method for sub classes
	 */
	public int[] getChildrenBounds(LyComponent component) {
		
		return null; 
		
	} // end of getChildrenBounds
	
	
	/**
	 * Returns the pathname identifying the controller that will receive all action events
	 */
	public String getController() {
		
		// Components without a controller yield null, and processDemand then drops the demand.
		if (_viewComponent instanceof LyGetControllerInterface) {
			return ((LyGetControllerInterface) _viewComponent).getController();
		}
		
		return null;
		
	} // end of getController
	
	
	/**
	 * Returns the associated environment
	 */
	public final LyEnvironment getEnvironment() {
		
		// Refetches the environment lazily while the component is still attached; after free both
		// are null and null is returned.
		if (_environment == null && _viewComponent != null) _environment = _viewComponent.getEnvironment();
		return _environment;
		
	} //  end of getEnvironment
	
	
	/**
	 * Returns the view manager
	 */
	public final LyViewManager getViewManager() {
		
		// The cast throws ClassCastException if the environment holds a different kind of view
		// manager.
		return (LyViewManager) getEnvironment().getViewManager();
		
	} //  end of getViewManager
	
	
	/**
	 * Returns an environment variable value by name
	 * or an empty string when the variable does not exist
	 */
	public final String getEnv(String name) {
		
		return getEnvironment().getEnv(name);
		
	} //  end of getEnv
	
	
	/**
	 * Gets the message localized text by its name
	 */
	public final String getString(String name) {
		
		return getEnvironment().getString(name);
		
	} //  end of getString
	
	
	/**
	 * Gets the message localized text by its name, with an argument
	 */
	public final String getString(String name, Object argument) {
		
		return getEnvironment().getString(name, argument);
		
	} //  end of getString
	
	
	/**
	 * Gets the message localized text by its name, with arguments
	 */
	public final String getString(String name, Object[] arguments) {
		
		return getEnvironment().getString(name, arguments);
		
	} //  end of getString
	
	
	/**
	 * Gets the localized message text by its name
	 */
	public final String getMessage(String name) {
		
		// Delegates with no arguments.
		return getMessage(name, null);
		
	} //  end of getMessage
	
	
	/**
	 * Gets the localized message text by its name
	 */
	public String getMessage(String name, Object[] arguments) {
		
		return getEnvironment().getMessage(name, arguments);
		
	} //  end of getMessage
	
	
	/**
	 * Gets the resource value by its name
	 */
	public final String getResource(String name) {
		
		return getEnvironment().getResource(name);
		
	} //  end of getResource
	
	
	/**
	 * Tests whether a resource is set by its name
	 */
	public final boolean testResource(String name) {
		
		return getEnvironment().testResource(name);
		
	} //  end of testResource
	
	
	/**
	 * Gets the resource value by its name
	 */
	public final int getIntResource(String name) {
		
		return getEnvironment().getIntResource(name);
		
	} //  end of getIntResource
	
	
	/**
	 * Translates the name in a local format
	 */
	public final String translate(String name) {
		
		return getEnvironment().translate(name);
		
	} //  end of translate
	
	
	/**
	 * Expand string symbols according to logical view component
	 */
	public String expand(String string) {
		
		return getEnvironment().getString().expand(string);
		
	} //  end of expand
	
	
	/**
	 * Test animated resource image
	 */
	public final boolean isImageAnimated(String image) {
		
		return getEnvironment().isImageAnimated(image);
		
	} //  end of isImageAnimated
	
	
	/**
	 * Processes a view demand by the graphical object construct
	 */
	public final void processDemand(LyDemand demand) {
		
		processDemand(getController(),
				demand);
		
	} //  end of processDemand
	
	
	/**
	 * Processes a view demand coming from the specified controller
	 */
	public void processDemand(String controller, LyDemand demand) {
		
		// A demand with no controller is ignored.
		if (controller == null) return;
		
		getViewManager().processDemand(controller,
				demand);
		
	} //  end of processDemand
	
} //  end of LyGraphicalObject
