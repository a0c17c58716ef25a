/*
 * A label whose base makeLegible step is skipped when the label sits anywhere below an area with
 * id "GBuilderTargetArea"; other labels behave as in the base class.
 */
package eu.w4.ac.dataBuilder.bean;

import eu.w4.ae.view.swt.LySwtLabel;

import leon.view.LyArea;
import leon.view.LyLabel;

import org.eclipse.swt.widgets.Composite;

public class SwtLabel extends LySwtLabel {

	public SwtLabel(LyLabel label, Composite parent) {
		super(label, parent);
	}

	@Override
	protected void makeLegible() {
		LyArea parent = _label.getParentArea();
		boolean found = false;
		while (parent != null) {
			if (parent.getId() != null && parent.getId().equals("GBuilderTargetArea")) {
				found = true;
				break;
			}
			parent = parent.getParentArea();
		}

		if (!found) {
			super.makeLegible();
		}
	}

}
