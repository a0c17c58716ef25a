/*
 * Right variant of the alignment command: the base class writes "constraintHAlign.right" into each
 * selected field's constraint record through setValue(LyObject), and the other two members report
 * RIGHT.
 */
package eu.w4.ac.dataBuilder.command;

import leon.data.LyObject;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;

public class AlignRightCommand extends GBuilderAlignCommand
{
    @Override
    public void setValue(LyObject constraint)
    {
	constraint.setValue("constraintHAlign", "constraintHAlign.right");
    }

    @Override
    public void setValue(LyConstraint constraint)
    {
	constraint.setHAlign(LyConstraintBase.HAlign.RIGHT);
    }
    
    @Override
    public LyConstraintBase.HAlign getHAlign()
    {
	return LyConstraintBase.HAlign.RIGHT;
    }

}
