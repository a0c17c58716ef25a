/*
 * Set builder whose form building defers entirely to LySetBuilder, returning the superclass form
 * for the given tab, group and start index as is.
 */
package eu.w4.ac.builder.other;

import leon.control.LyController;
import leon.control.builder.LySetBuilder;
import leon.view.LyForm;

public class SetClassinfoBuilder extends LySetBuilder {

	public SetClassinfoBuilder (LyController parent) {
		super(parent);
	}
	
	protected LyForm buildForm (String tabName, String group, int startIndex, boolean assemble) {
		
		LyForm form = super.buildForm (tabName, group, startIndex, assemble);
		
		return form;
	}
}
