package leon.app.behaviorinterface;

import leon.control.LyAreaController;
import leon.data.LyObjectList;
import leon.info.LyAction;

/**
 * Interface for actions (forms, view, table or dashboard behavior).
 */
public interface LyActionBehaviorInterface extends LyBehaviorInterface {

	public static final String __VERSION = "$Id: LyActionBehaviorInterface.java 28422 2010-11-03 12:03:38Z jdoe $";

	/**
	 * Call back called at start up of action.
	 * 
	 * @param actionContext
	 * @param action
	 * @return whether action has been correctly started 
	 */
	public boolean startAction(LyAreaController actionContext, LyAction action);
	
	/**
	 * <p>Reset side effects performed by an action, such as registering or destroying some services.</p>
	 *  
	 * @param actionContext
	 * @param complete
	 * @return
	 */
	public boolean reset(LyAreaController actionContext, boolean complete);

	/**
	 * Call back called at end of action.
	 * 
	 * @param actionContext
	 * @param action
	 * @return whether action has been correctly ended 
	 */
	public boolean endAction(LyAreaController actionContext, LyAction action);

	/**
	 * Call back when retrieving action image.
	 * 
	 * @param actionContext
	 * @param action
	 * @return image name
	 */
	public String getImage(LyAreaController actionContext, LyAction action);

        /**
         * Call back giving the tooltip of the action image. It takes the same parameters as
         * getImage.
         */
        public String getImageTooltip(LyAreaController actionContext, LyAction action);

	/**
	 * Call back giving the image used when the action appears as a menu item. This is separate
	 * from the one returned by getImage.
	 */
	public String getMenuItemImage(LyAreaController actionContext, LyAction action);
		
	/**
	 * Call back to force action title. 
	 * Returns null if action context title is not modified. 
	 * 
	 * @param actionContext
	 * @param action
	 * @return action title
	 */
	public String getTitle(LyAreaController actionContext, LyAction action);
	
	/**
	 * Call back to modify action tooltip. 
	 * Returns null if action context tooltip is not modified. 
	 * 
	 * @param actionContext
	 * @param action
	 * @return action tooltip
	 */
	public String getContextTitle(LyAreaController actionContext, LyAction action, LyObjectList targetList);
	
	/**
	 * Call back when retrieving action help file.
	 * 
	 * @param actionContext
	 * @param action
	 * @return help file
	 */
	public String getHelpFile(LyAreaController actionContext, LyAction action);
	
	/**
	 * Called before building view for a java action context.
	 * 
	 * @param actionContext
	 * @param context
	 * @return new context
	 */
	public LyObjectList getClientContext(LyAreaController actionContext, 
			LyObjectList context);
	
	/**
	 * Retrieves a specific user-defined attribute.
	 * 
	 * @param name
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Object getKeyValue(String name);

}
