/*
 * Centre variant of the alignment command: the base class writes "constraintHAlign.center" into
 * each selected field's constraint record through setValue(LyObject), and the other two members
 * report CENTER.
 */
package eu.w4.ac.dataBuilder.command;

import leon.data.LyObject;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;

public class AlignCenterCommand extends GBuilderAlignCommand
{
    @Override
    public void setValue(LyObject constraint)
    {
	constraint.setValue("constraintHAlign", "constraintHAlign.center");
    }

    @Override
    public void setValue(LyConstraint constraint)
    {
	constraint.setHAlign(LyConstraintBase.HAlign.CENTER);
    }

    @Override
    public LyConstraintBase.HAlign getHAlign()
    {
	return LyConstraintBase.HAlign.CENTER;
    }
}
