/*
 * Callbacks that frame a simple print controller's printing.
 */
package leon.app.behaviorinterface;

import leon.control.LySimplePrintController;

/**
 * Interface for print behavior.
 */
public interface LyPrintBehaviorInterface extends LyActionBehaviorInterface {

	public static final String __VERSION = "$Id: LyPrintBehaviorInterface.java $";

	/**
	 * Both hooks return a boolean flag.
	 */
	public boolean printBegin(LySimplePrintController _controller);

	public boolean printEnd(LySimplePrintController _controller);
}
