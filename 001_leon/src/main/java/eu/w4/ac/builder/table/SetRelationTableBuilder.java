/*
 * Restyles the area built by the relation table builder. Its first toolbar spans horizontally,
 * aligned left and top, and the area fills both directions with no border.
 */
package eu.w4.ac.builder.table;

import leon.control.LyController;
import leon.control.form.builder.LyRelationTableBuilder;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

public class SetRelationTableBuilder extends LyRelationTableBuilder {

	public SetRelationTableBuilder(LyController parent) {
		super(parent);
	}
	
	@Override
	public LyComponent build(){
		LyArea area = (LyArea)super.build();
		// This expects super.build to return an area with at least one toolbar, since index 0 is
		// the one restyled.
		LyToolBar toolBar = area.getToolBar(0);
		
		toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
		toolBar.setHAlign(LyToolBarBase.HAlign.LEFT);
		toolBar.setVAlign(LyToolBarBase.VAlign.TOP);
		
		LyConstraint constraint = new LyConstraint();
		
		constraint.setFill(LyConstraintBase.Fill.BOTH);
		area.setConstraint(constraint);
		
		area.setBorder(LyAreaBase.Border.NONE);
		return area;
	}

}
