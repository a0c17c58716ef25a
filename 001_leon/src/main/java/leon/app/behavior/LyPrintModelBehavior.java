package leon.app.behavior;

import leon.control.LyPrintModelController;
import leon.control.print.LyContentReplacer;
import leon.info.LyAction;

/**
 * This a specific implementation of LyActionBehavior for an action displaying a list of objects
 * and printing each item in a model
 */
public class LyPrintModelBehavior extends LyActionBehavior {
	
public static final String __VERSION = "$Id: LyPrintModelBehavior.java 28422 2010-11-03 12:03:38Z jdoe $";

	/*
	 * Constructors
	 */

	/**
	 * Constructs a new LyPrintModelBehavior
	 */

	public LyPrintModelBehavior() {
	}
	
	/**
	 * Implements this method to initialize the print process<br>
	 * Does nothing by default<br>
	 * This method is called before printing the first element<br>
	 * @param controller The {@link LyPrintModelController} issuing this event
	 * @return <code>true</code> if the printing has been initialized, 
	 * <code>false</code> if it should be canceled
	 * @see #getCommand
	 * @see #getModel
	 * @see #getOutput
	 */
	public boolean printBegin(LyPrintModelController controller) {
		// The default returns false, so a subclass that does not override printBegin cancels
		// printing before the first element.
		return false;
	}

	/**
	 * Returns the name of the model file to use<br>
	 * If it is necessary and if the parameter cannot be evaluated, null should be returned<br>
	 * @param controller The {@link LyPrintModelController} issuing this event
	 * @return a String containing the model path
	 * @see #getCommand
	 * @see #getOutput
	 * @see #printBegin
	 */
	public String getModel(LyPrintModelController controller) {
		LyAction action = controller.getAction();
		// A missing _model parameter gets no fallback name, unlike the output path; the value goes
		// to expand exactly as read.
		String ext = (String)action.getParameter("_model");
		ext = controller.getEnvironment().getString().expand(ext);
		return ext;
	}

	/**
	 * Returns the name of the output file to use<br>
	 * If it is necessary and if the parameter cannot be evaluated, null should be returned<br>
	 * @param controller The {@link LyPrintModelController} issuing this event
	 * @return a String containing the output path
	 * @see #getCommand
	 * @see #getModel
	 * @see #printBegin
	 */
	public String getOutput(LyPrintModelController controller) {
		LyAction action = controller.getAction();
		String ext = (String)action.getParameter("_output");
		// A missing _output falls back to the relative name tempPrintModel.tmp, which is used
		// without expansion; a configured value goes through environment expansion.
		if (ext == null)
			ext = "tempPrintModel.tmp";
		else
			ext = controller.getEnvironment().getString().expand(ext);
		return ext;
	}

	/**
	 * Returns the name of the command to use<br>
	 * If it is necessary and if the parameter cannot be evaluated, null should be returned<br>
	 * @param controller The {@link LyPrintModelController} issuing this event
	 * @return a String containing the command
	 * @see #getModel
	 * @see #getOutput
	 * @see #printBegin
	 */
	public String getCommand(LyPrintModelController controller) {
		LyAction action = controller.getAction();
		// The command is returned exactly as configured, with no expansion, unlike the model and
		// output paths.
		return ((String)action.getParameter("_command"));
	}

	/**
	 * Prepares the replacer before printing a model
	 * @param controller The {@link LyPrintModelController}
	 * @param replacer The replacer to prepare
	 * @return The prepared replacer, or <code>null</code> if the printing is canceled
	 */
	public LyContentReplacer preparePrint(LyPrintModelController controller, LyContentReplacer replacer) {
		// The default hands back the same replacer, so printing proceeds; returning null is what
		// cancels it.
		return replacer;
	}

	/**
	 * Completes the printing and displays the file
	 * @param controller The {@link LyPrintModelController}
	 * @param fileName The name (path) of the input file to print
	 * @return The name of the file to be shown or <code>null</code> if the operation is canceled
	 */	
	public String completePrint(LyPrintModelController controller, String fileName) {
		// The default shows the printed file itself; a subclass may return another path, or null
		// to cancel.
		return fileName;
	}
	/**
	 * Implements this method to handle the end of the print process<br>
	 * Does nothing by default<br>
	 * This method is called after needed files for doing something have been created<br>
	 * @param controller The {@link LyPrintModelController} issuing this event
	 * @return <code>true</code> if the printing has been ended successfully,
	 * <code>false</code> if it should be canceled
	 * @see #getCommand
	 * @see #getModel
	 * @see #getOutput
	 */
	public boolean printEnd(LyPrintModelController controller) {
		// As with printBegin, the default returns false, so the end step reports the printing as
		// canceled.
		return false;
	}
}
