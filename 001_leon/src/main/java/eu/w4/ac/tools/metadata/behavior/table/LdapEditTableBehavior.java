/*
 * Both overrides hand the call to LyEditTableBehavior and return its result unchanged, so these
 * tables fill and colour their rows exactly like any edit table.
 */
package eu.w4.ac.tools.metadata.behavior.table;

import leon.app.behavior.LyEditTableBehavior;
import leon.control.LySimpleTableController;
import leon.control.LyTableController;
import leon.data.LyObject;
import leon.data.LyWorkSpace;

public class LdapEditTableBehavior extends LyEditTableBehavior {
	
	public LdapEditTableBehavior() {
	}
	
	
	@Override
	public LyWorkSpace getContent(LyTableController tableController, LyWorkSpace context) {
		LyWorkSpace lws = super.getContent(tableController, context);
		
		return lws;
	}

	@Override
	public String getRowColor(LySimpleTableController tableController, LyObject object) {
		
		return super.getRowColor(tableController, object);
	}
	
}
