package leon.app.behavior;

import leon.app.LyGetSessionInterface;
import leon.app.LySession;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.control.LyController;
import leon.view.event.LyDemand;

/**
 * This is the behavior superclass.
 */
public abstract class LyBehavior implements LyBehaviorInterface,
		LyGetSessionInterface {
	/** The version id. */
	public static final String __VERSION =
			"$Id: LyBehavior.java 31039 2011-05-17 13:27:20Z asmith $";

	/** This is the session. */
	protected LySession _session;

	/**
	 * A null controller leaves the session null, so getSession may return null after init.
	 */
	public void init(final LyController controller) {
		this._session = controller == null ? null
				: controller.getSession();
	}

	public void free() {
		// nothing by default, subclass should override it
	}

	public boolean handleDemand(final LyController controller,
			final LyDemand demand) {
		return false;
	}

	public LySession getSession() {
		return this._session;
	}
}
