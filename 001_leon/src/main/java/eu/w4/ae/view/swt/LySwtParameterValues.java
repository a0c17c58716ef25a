/*
 * Specialises LySimpleParameterValues for the SWT view layer without adding behaviour; the
 * constructor only hands the root component to the superclass.
 */
package eu.w4.ae.view.swt;

import leon.view.LyComponent;
import leon.view.event.LySimpleParameterValues;

public class LySwtParameterValues extends LySimpleParameterValues {


	public final static String __VERSION = "$Id: LySwtParameterValues.java 36232 2012-07-09 14:24:34Z asmith $";


	private static final long serialVersionUID = -3193342131604499241L;

	/** Constructor */
	public LySwtParameterValues(LyComponent root) {
		super(root);
	}
}
