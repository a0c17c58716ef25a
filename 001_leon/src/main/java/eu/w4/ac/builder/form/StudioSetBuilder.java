/*
 * Set builder that returns no toolbar when SessionBehavior.MODE equals the LITE studio mode; in
 * any other mode the inherited toolbar is built.
 */
package eu.w4.ac.builder.form;

import eu.w4.ac.behavior.other.SessionBehavior;

import leon.control.LyController;
import leon.control.builder.LySetBuilder;
import leon.view.LyToolBar;

public class StudioSetBuilder extends LySetBuilder{
	
	public StudioSetBuilder(LyController parent) {
		super(parent);
	}
	
	@Override
	protected LyToolBar buildToolBar(){
		if(SessionBehavior.MODE.equals(SessionBehavior.STUDIO_MODE.LITE)){
			return null;
		}
		return super.buildToolBar();
	}
}
