package eu.w4.ae.app.behavior;

import eu.w4.ae.control.LyPrintVelocityModelController;
import leon.app.behavior.LyActionBehavior;
import leon.info.LyAction;

/**
 * This a specific implementation of LyActionBehavior for an action printing a list of objects
 * through a Velocity model
 */
public class LyPrintVelocityModelBehavior extends LyActionBehavior {

	public static final String __VERSION = "$Id$";

	/*
	 * Constructors
	 */

	/**
	 * Constructs a new LyPrintVelocityModelBehavior
	 */
	public LyPrintVelocityModelBehavior() {
	}

	/**
	 * Implements this method to initialize the print process<br>
	 * Does nothing by default<br>
	 * This method is called before printing the first element<br>
	 * @param controller The {@link LyPrintVelocityModelController} issuing this event
	 * @return <code>true</code> if the printing should be canceled,
	 * <code>false</code> to go on printing
	 * @see #getCommand
	 * @see #getModel
	 * @see #getOutput
	 * @see #getNbPrinting
	 */
	public boolean printBegin(LyPrintVelocityModelController controller) {
		return false;
	}

	/**
	 * Returns the path of the Velocity model (.vm) to use, read from the parameter _model<br>
	 * The path must hold a directory<br>
	 * @param controller The {@link LyPrintVelocityModelController} issuing this event
	 * @return a String containing the model path
	 * @see #getCommand
	 * @see #getOutput
	 * @see #printBegin
	 */
	public String getModel(LyPrintVelocityModelController controller) {
		LyAction action = controller.getAction();
		String ext = (String)action.getParameter("_model");
		ext = controller.getEnvironment().getString().expand(ext);
		return ext;
	}

	/**
	 * Returns the name of the output file to use, read from the parameter _output<br>
	 * Its extension (.txt, .html, .rtf, .xml, .pdf) gives the kind of output<br>
	 * @param controller The {@link LyPrintVelocityModelController} issuing this event
	 * @return a String containing the output path
	 * @see #getCommand
	 * @see #getModel
	 * @see #printBegin
	 */
	public String getOutput(LyPrintVelocityModelController controller) {
		LyAction action = controller.getAction();
		String ext = (String)action.getParameter("_output");
		if (ext == null)
			ext = "tempPrintModel.tmp";
		else
			ext = controller.getEnvironment().getString().expand(ext);
		return ext;
	}

	/**
	 * Returns the command run on each output file, read from the parameter _command<br>
	 * If there is no command, null is returned<br>
	 * @param controller The {@link LyPrintVelocityModelController} issuing this event
	 * @return a String containing the command
	 * @see #getModel
	 * @see #getOutput
	 * @see #printBegin
	 */
	public String getCommand(LyPrintVelocityModelController controller) {
		LyAction action = controller.getAction();
		return ((String)action.getParameter("_command"));
	}

	/**
	 * Returns the number of objects printed in each output file, read from the parameter
	 * _nbPrinting<br>
	 * One object per file by default<br>
	 * @param controller The {@link LyPrintVelocityModelController} issuing this event
	 * @return the number of objects of a file
	 * @see #getOutput
	 */
	public int getNbPrinting(LyPrintVelocityModelController controller) {
		LyAction action = controller.getAction();
		String nb = (String)action.getParameter("_nbPrinting");
		if (nb == null)
			return 1;
		return Integer.parseInt(nb.trim());
	}

	/**
	 * Implements this method to handle the end of the print process<br>
	 * Does nothing by default<br>
	 * This method is called after the output files have been written<br>
	 * @param controller The {@link LyPrintVelocityModelController} issuing this event
	 * @return <code>true</code> to keep the controller, <code>false</code> to free it
	 * @see #printBegin
	 */
	public boolean printEnd(LyPrintVelocityModelController controller) {
		return false;
	}
}
