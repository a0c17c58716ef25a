/*
 * Handles demands for a canvas. A demand without parameter values is declined, and its parameters
 * are logged when trace debugging is on. Every other demand is reported as handled, except close
 * action demands, which go to the base behavior.
 */
package leon.app.behavior;

import leon.app.behaviorinterface.LyCanvasBehaviorInterface;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.misc.LyEnvironment;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * The canvas behavior.
 */
public class LyCanvasBehavior extends LyActionBehavior implements
		LyCanvasBehaviorInterface {
	/** The version id. */
	public static final String __VERSION = "$Id: LyCanvasBehavior.java 32903 2011-10-21 11:39:48Z bmartin $";

	/**
	 * This is the default constructor.
	 */
	public LyCanvasBehavior() {
		super();
	}

	@Override
	public boolean handleDemand(final LyController controller, final LyDemand demand) {
		final LyParameterValues parameterValues = demand.getParameterValues();
		if (parameterValues == null) {
			return false;
		}

		final LyEnvironment environment = controller.getEnvironment();
		// Parameter names are fetched only when tracing is on. A null names array gives zero loop
		// passes.
		if (environment.isDebugLevel(LyEnvironment.DEBUG_TRACE)) {
		final String[] names = parameterValues.getParameterNames();
		final int n = names == null ? 0 : names.length;

		environment.logTrace("\nLyCanvasBehavior.handleDemand " + demand);
		for (int i = 0; i < n; i++) {
		environment.logTrace("param " + names[i] + ", "
		+ parameterValues.getParameter(names[i]));
		}
		}

		// The inherited handleDemand returns false, so a close action demand is left unhandled,
		// while anything else is swallowed by returning true.
		if ((demand instanceof LyActionDemand)
				&& LyViewController.DEMAND_CLOSE.equals(demand.getSource())) {
			return super.handleDemand(controller, demand);
		} else {
			return true;
		}
	}
}
