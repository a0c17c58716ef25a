/*
 * Makes a newly created binding the binding of the class it was created for. isDisplayed hides
 * info_id once the form has an object. endCreation acts only when super succeeds, the created
 * class is a target of classinfo_binding, and the grandparent controller is neither a create nor a
 * set controller. It then deletes the class's previous binding, stores the new binding's id in
 * classinfo_binding, clears the class's local mark and puts the class back into the controller
 * context.
 */
package eu.w4.ac.behavior.form.bindings;

import eu.w4.ac.behavior.form.filters.FilteredClassBehavior;

import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.data.LyChoiceValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyRelationFieldInfo;

public class BindingsClassBehavior extends FilteredClassBehavior
{
	/** A binding has no id of its own (its info_id is the engine's tag's, its hash code): its form edits no Id. */
	@Override
	public boolean isDisplayed(leon.control.LyFormController form, leon.info.LyFieldInfo fieldInfo) {
		// On a creation form getObject() is null, so info_id stays under the parent's display
		// rule; it is hidden only when an existing object is edited.
		if ("info_id".equals(fieldInfo.getId()) && form.getObject() != null)
			return false;
		return super.isDisplayed(form, fieldInfo);
	}

    @Override
    public boolean endCreation( LyCreateController create, LyValueSet values )
    {
        boolean result = super.endCreation( create, values );
        // the class bindings a class takes (the abstract classinfobinding_cls has no subclass: a class's binding was never replaced)
        LyRelationFieldInfo classInfoBinding = ( LyRelationFieldInfo )create.getClassInfo( "classinfo_cls" ).getFieldInfo( "classinfo_binding" );
        LyController parentController = create.getParent();
        // Looks two levels up, so a binding created inside a form that is itself creating or
        // editing is left to that outer flow, and nothing is linked.
        parentController = parentController == null ? null : parentController.getParent(); 
        if( parentController != null 
            && ( parentController instanceof LyCreateController || parentController instanceof LySetController ) )
        {
            return result;
        }
        
        if( result && classInfoBinding.getClassInfos().contains( create.getClassInfo() ) )
        {
            LyObjectList context = create.getContext();
            LyObject binding = create.getObject();
            // Only a context holding exactly one object is read as the owning class; an empty or
            // larger context leaves the new binding unlinked.
            if( context != null && context.getSize() == 1 )
            {
                LyObject parent = context.getObject( 0 );
                LyObjectId parentBindingId = ( LyObjectId )parent.getValue( "classinfo_binding" );
                // The old binding is deleted before the new id is written, so the class does not
                // keep two bindings.
                if( parentBindingId != null && parent.getClassInfo().getId().equals( "classinfo_cls" ) )
                {
                    LyObject parentbinding = parentBindingId.getLogicalObject();
                    parentbinding.delete( false );
                }
                if( parent.getClassInfo().getId().equals( "classinfo_cls" ) )
                {
                    LyClassInfo classInfo = parent.getClassInfo();
                    parent.setValue( "classinfo_binding", binding.getObjectId() );
                    LyChoiceFieldInfo marks = ( LyChoiceFieldInfo )classInfo.getFieldInfo( "classinfo_marks_generic" );
                    short localMark = marks.getChoiceOptionIndex( "classinfo_marks.local" );
                    LyChoiceValue mark = parent.getChoiceValue( "classinfo_marks_generic" );
                    // The cleared choice value is written back with setFieldValue so the class is
                    // stored without the local option.
                    mark.clearOption( localMark );
                    parent.setFieldValue( mark );
                    // Puts the updated class into the controller context.
                    create.getControllerContext().setObject( parent );
                }
            }
        }
        // The result of super is returned unchanged; the linking steps do not alter it.
        return result;
    }
}
