/*
 * Supplies permissive defaults for action hooks: the start, reset and end hooks return true, and
 * the image, context title, help file and key value lookups return null, so subclasses override
 * only what they need. Some lookups chain together: the tooltip reuses the title, which is the
 * action's name, and the menu-item image reuses the toolbar image.
 */
package leon.app.behavior;

import leon.app.behaviorinterface.LyActionBehaviorInterface;
import leon.control.LyAreaController;
import leon.data.LyObjectList;
import leon.info.LyAction;

/**
 * The action behavior.
 */
public abstract class LyActionBehavior extends LyBehavior implements
		LyActionBehaviorInterface {
	/** The version id. */
	public static final String __VERSION = "$Id: LyActionBehavior.java 28422 2010-11-03 12:03:38Z jdoe $";

	public boolean startAction(final LyAreaController areaController,
			final LyAction action) {
		return true;
	}

	public boolean reset(final LyAreaController areaController,
			final boolean full) {
		return true;
	}

	public boolean endAction(final LyAreaController areaController,
			final LyAction action) {
		return true;
	}

	public String getImage(final LyAreaController areaController,
			final LyAction action) {
		return null;
	}

	public String getImageTooltip(final LyAreaController areaController,
			final LyAction action) {
		// Overriding getTitle also changes the tooltip, unless this method is overridden as well.
		return this.getTitle(areaController, action);
	}

	public String getMenuItemImage(final LyAreaController areaController,
			final LyAction action) {
		// This is null by default because getImage returns null here.
		return this.getImage(areaController, action);
	}

	public String getTitle(final LyAreaController areaController,
			final LyAction action) {
		return action.getName();
	}

	public String getContextTitle(final LyAreaController areaController,
			final LyAction action, final LyObjectList objectList) {
		return null;
	}

	public String getHelpFile(final LyAreaController areaController,
			final LyAction action) {
		return null;
	}

	public Object getKeyValue(final String key) {
		return null;
	}

    /**
     * The client context is passed through unchanged unless a subclass narrows it.
     */
    public LyObjectList getClientContext(final LyAreaController areaController,final LyObjectList context) {
        return context;
    }
}
