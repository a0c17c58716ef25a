/*
 * Base for builders that create one controller's view component once and cache it. buildComponent
 * calls the subclass's build only while no component is cached, and flags _building for the
 * duration of that call.
 */
package leon.control.builder;

import leon.control.LyController;
import leon.misc.LyEnvironment;
import leon.view.LyComponent;
import leon.view.LyViewManager;

public abstract class LyBuilder {

	public static final String __VERSION =
		"$Id: LyBuilder.java 28422 2010-11-03 12:03:38Z mkramer $";

	protected LyController _parent;
	protected LyComponent _component;
	protected boolean _building;

	public LyBuilder(LyController parent) {
		_parent = parent;
	}

	public LyController getParent() {
		return _parent;
	}

	public LyComponent buildComponent() {
		if (_component == null) {
			// Reaching here with _building set means a build was re-entered before it finished;
			// view builders are exempt from the warning.
			if (_building) {
				if (!(this instanceof LyViewBuilder)) {
					LyEnvironment environment = _parent.getEnvironment();
					environment.logWarning("BF AppEngine : call to buildComponent on " +
										   _parent + " during view construction");
				}
			}
			_building = true;
			_component = build();
			_building = false;
		}
		return _component;
	}

	public abstract LyComponent build();

	public LyComponent getComponent() {
		return _component;
	}

	protected LyViewManager getViewManager() {
		return (_parent == null)? null : _parent.getViewManager();
	}

}
