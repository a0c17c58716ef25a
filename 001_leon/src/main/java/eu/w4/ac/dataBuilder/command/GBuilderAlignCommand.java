/*
 * Shared logic for the horizontal alignment commands. processAction reads the selection of the
 * preview's drag-and-drop panel and writes the subclass's alignment into the constraint record of
 * each selected field or caption. It then clears the selection and asks the session's preview
 * command to reload. Subclasses supply the value through setValue(LyObject). processAction stores
 * the session and parent in fields first, because setAlignConstraint needs the parent to look up
 * the constraint class.
 */
package eu.w4.ac.dataBuilder.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.bean.AreaInterface;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.dataBuilder.dnd.DnDPanelInterface;
import eu.w4.ac.dataBuilder.dnd.DnDPanelSelection;
import eu.w4.ac.src.fields.Fieldinfo_cls;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.view.LyArea;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;

public abstract class GBuilderAlignCommand implements
	    LyProcessActionInterface
{
    /**
     * Set on each processAction call and read by setAlignConstraint to look up "constraint_cls";
     * it keeps the last caller between calls.
     */
    protected LyController _parent;

    protected LySession _session;

    @Override
    public LyController processAction(LySession session, LyController parent, LyAction action,
	                              LyClassInfo classInfo, LyObjectList objects)
    {
	_session = session;
	_parent = parent;

	LyApplication application = _session.getApplication();

	WorkAreaController workPanelController = (WorkAreaController) (session.getController("GBuilderWorkPanel"));

	LyAction createView = application.getAction("showPreview");

	LyArea area = workPanelController.getTargetArea(createView);

	AreaInterface areaInterface = (AreaInterface) area.getInternalView();

	DnDPanelInterface dndPanelInterface = areaInterface.getDnDPanel();

	Vector<DnDPanelSelection> selection = dndPanelInterface.getSelection();

	int size = selection == null ? 0 : selection.size();

	if (size == 0)
	{
	    return null;
	}

	DnDPanelSelection tmpSelection = null;

	// The work area is marked idle while constraints are rewritten, and the flag is cleared only
	// after the selection has been reset.
	workPanelController.setIdle(true);

	for (int i = 0; i < size; i++)
	{
	    tmpSelection = selection.get(i);

	    this.setAlignConstraint(tmpSelection);

	}

	dndPanelInterface.resetSelection();

	workPanelController.setIdle(false);

	// The preview is reloaded once, after every selection entry has been processed, not once per
	// field.
	GBuilderPreviewCommand previewController = 
	    SessionBehavior.getPreviewCommand();

	previewController.reloadPreview();


	return null;
    }

    public abstract LyConstraintBase.HAlign getHAlign();

    /**
     * Sets the value of the Constraint L-Object
     * @param constraint
     */
    public abstract void setValue(LyObject constraint);

    /**
     * Sets the value of the Constraint B-Object
     * @param constraint
     */
    public abstract void setValue(LyConstraint constraint);

    /**
     * Uses the caption constraint relation when the selected component is a caption and the field
     * constraint relation otherwise. It then either updates the first constraint in that relation
     * or creates a new one and links it; entries without a field record are ignored.
     */
    protected void setAlignConstraint(DnDPanelSelection selection)
    {
	Fieldinfo_cls field = selection.getFieldInfo_cls();

	if (field == null)
	{
	    return;
	}

	LyComponent component = selection.getComponent();

	LyRelationValue relationConstraint = null;
	LyFieldConstraint.Type type;

	if (component instanceof LyCaption)
	{
	    relationConstraint = field.getRelationValue("fieldinfo_captionConstraint");
	    type = LyFieldConstraint.Type.CAPTION;
	} else
	{
	    relationConstraint = field.getRelationValue("fieldinfo_fieldConstraint");
	    type = LyFieldConstraint.Type.FIELD;
	}

	LySimpleObjectList list = (LySimpleObjectList) relationConstraint
		        .getObjectList();

	// Only the first object of the relation is used; a null or empty list leads to creating a new
	// constraint instead.
	LyObject constraint = (list == null || list.getSize() == 0) ? null
		        : list.getObject(0);

	if (constraint != null)
	{
	    LyClassInfo classConstraint = _parent
		            .getClassInfo("constraint_cls");

	    LyObject newConstraint = new LyObject(classConstraint);

	    this.copyConstraint(constraint, newConstraint);

	    this.setValue(constraint);

	    constraint.set();

	    // The relation is first cleared and saved, then set back to the same object id and saved
	    // again, so the field is stored with the constraint detached in between.
	    if (type.equals(LyFieldConstraint.Type.FIELD))
	    {
	        field.setValue("fieldinfo_fieldConstraint", null);

	        field.set();

	        field.setValue("fieldinfo_fieldConstraint", constraint
	    	                .getObjectId());

	        field.set();
	    } else
	    {
	        field.setValue("fieldinfo_captionConstraint", null);

	        field.set();

	        field.setValue("fieldinfo_captionConstraint", constraint
	    	                .getObjectId());

	        field.set();
	    }

	} else
	{	
	    LyClassInfo classConstraint = _parent
	                    .getClassInfo("constraint_cls");

	    constraint = new LyObject(classConstraint);

	    // A new constraint records whether it is a caption or field constraint before the
	    // alignment is written and the object is created.
	    constraint.setValue("constraintType", type);

	    this.setValue(constraint);

	    constraint.create();

	    if (type.equals(LyFieldConstraint.Type.FIELD))
	    {
	        field.addToRelation("fieldinfo_fieldConstraint",
				    new LySimpleObjectList(constraint));
	    } else
	    {
	        field.addToRelation("fieldinfo_captionConstraint",
				    new LySimpleObjectList(constraint));
	    }

	}

	field.set();
    }

    /**
     * Copies the values of constraint into newConstraint by handing over the source's value set.
     */
    protected void copyConstraint(LyObject constraint, LyObject newConstraint)
    {
	LyValueSet valueSet = constraint.getValues();

	newConstraint.setValues(valueSet);
    }


}
