/*
 * Takes the compound area the superclass builds and gives the second panel of its leading splitter
 * an inward border and a group label.
 */
package eu.w4.ac.builder.other;

import leon.control.LyController;
import leon.control.builder.LyCompoundAreaBuilder;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LySplitter;

public class ImportBfStoreBuilder extends LyCompoundAreaBuilder{

	public ImportBfStoreBuilder(LyController parent) {
		super(parent);
	}

	@Override
	public LyComponent build() {
		LyArea area = (LyArea)super.build();
		// On accède au splitter (premier composant de l'area)
		LySplitter splitter = (LySplitter)area.getPanel(0);
		// Requires panel 0 to be a LySplitter whose panel 1 is a LyArea; any other layout throws
		// ClassCastException.
		LyArea tableArea = (LyArea)splitter.getPanel(1);
		tableArea.setBorder(LyAreaBase.Border.IN);
		tableArea.setLabel("W4_STORE_GRP_RESULTS");
		return area;
	}
}
