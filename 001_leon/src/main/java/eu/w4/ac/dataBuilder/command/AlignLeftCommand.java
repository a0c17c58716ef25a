/*
 * Left variant of the alignment command: the base class writes "constraintHAlign.left" into each
 * selected field's constraint record through setValue(LyObject), and the other two members report
 * LEFT.
 */
package eu.w4.ac.dataBuilder.command;

import leon.data.LyObject;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;

public class AlignLeftCommand extends GBuilderAlignCommand
{
    @Override
    public void setValue(LyObject constraint)
    {
	constraint.setValue("constraintHAlign", "constraintHAlign.left");
    }

    @Override
    public void setValue(LyConstraint constraint)
    {
	constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
    }
    
    @Override
    public LyConstraintBase.HAlign getHAlign()
    {
	return LyConstraintBase.HAlign.LEFT;
    }

}
