/*
 * Drives the class-binding step of a binding wizard. It finds the class being edited by searching
 * the controller tree, opens the edit form on that class's existing class binding, and forces
 * classbinding_is_default to false when a filter is given or the bound value differs from the
 * class's info_id. The wizard methods apply the form through an apply demand and read the outcome
 * from _result. endCreation and endSet write _result while that demand runs, so invokeNextAction
 * depends on them being called. Next leads to the edit_fbind_simple action; there is no previous
 * step.
 */
package eu.w4.ac.behavior.form.bindings;

import eu.w4.ac.behavior.form.filters.FilterClassBehavior;
import eu.w4.ac.src.bindings.Classbinding_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.wizard.controller.BindingWizardController;
import eu.w4.ac.wizard.wizardinterface.BindingWizardInterface;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.view.event.LyActionDemand;
import leon.view.event.LyParameterValues;

public class ClassBindingClassBehavior extends BindingsClassBehavior implements BindingWizardInterface
{
    /**
     * Wizard given by registerWizardController.
     */
    protected BindingWizardController _parentWizard;
    /**
     * Outcome of the last endCreation or endSet; invokeNextAction sets it to false before
     * applying, so a failed or skipped apply reads as false.
     */
    protected boolean _result;
    /**
     * Set to true by startAction and to false by getNextAction.
     */
    protected boolean _firstNext;
    
    /**
     * Get the class associated to the area controller.
     * 
     * If the areaController's context contains an object of type classinfo,
     * the first one found is returned.
     * Else, search a parent of type LyFormController whose object has classinfo type,
     * or a parent which is a LyAreaController whose context has only
     * one object of type classinfo. 
     * 
     * @param areaController
     * @return classinfo object, null if not found
     */
    protected LyObject getClass( LyAreaController areaController )
    {
        // check the direct context
        LyObjectList context = areaController.getContext();
        LyObject obj = null;
        // The first Classinfo_cls in the area's own context is returned, in list order.
        if( context != null && !context.isEmpty() )
        {
            for( int i = 0; i < context.getSize(); i++ )
            {
                obj = context.getObject( i );
                if( obj != null && obj instanceof Classinfo_cls )
                {
                    return obj;
                }
            }
            // Reset so the parent loop runs; a leftover non-class object would fail its obj ==
            // null condition and end the search at once.
            obj = null;
        }
        
        // search looking for parents
        LyController parent = areaController.getParent();
        // At each level a form's object is checked first, then an area's context; the walk stops
        // at the root and returns null.
        while( parent != null && obj == null )
        {
            
            if( parent instanceof LyFormController )
            {
                // is a form
                obj = ( ( LyFormController )parent ).getObject();
            }
            
            if( obj != null && obj instanceof Classinfo_cls )
            {
                // obj is the good one
                return obj;
            }
            
            if( parent instanceof LyAreaController )
            {
                context = ( ( LyAreaController )parent ).getContext();
                // An area context is used only when it holds exactly one object; with two or more
                // it is skipped even if one of them is a class.
                if( context != null && context.getSize() == 1 )
                {
                    obj = context.getObject( 0 );
                }
            }
            
            if( obj != null && obj instanceof Classinfo_cls )
            {
                // obj is the good one
                return obj;
            }
            
            // Cleared so a non-class object found at this level does not stop the walk to the next
            // parent.
            obj = null;
            parent = parent.getParent();
        }
        
        return null;
    }
    
    /**
     * get the binding associated to the first class found from the context.
     * @param areaController
     * @return the binding, null if no class or no binding is found
     */
    protected LyObject getBinding( LyAreaController areaController )
    {
        LyObject classinfo = getClass( areaController );
        if( classinfo != null )
        {
            // we found the class
            // get the binding assigned to the class
            LyObjectId bindId = ( LyObjectId )classinfo.getValue( "classinfo_binding" );
            // A class without a binding gives null instead of calling getLogicalObject on a
            // missing id.
            if( bindId == null )
            {
                return null;
            }
            LyObject bind = bindId.getLogicalObject();
            return bind;
        }
        
        return null;
    }
    
    
    @Override
    public boolean startAction( LyAreaController areaController, LyAction action )
    {
        _firstNext = true;
        if( areaController instanceof LySetController )
        {
            // the edition process is the first step of binding selection
            // we want the binding to be set in all cases
            LySetController set = ( LySetController )areaController;
            // Only when editing: the form's object is replaced by the class's current binding when
            // that is a Classbinding_cls; a creation keeps its new object.
            if( !set.isCreation() )
            {
                LyObject binding = getBinding( areaController );
                if( binding != null && binding instanceof Classbinding_cls )
                {
                    set.setObject( binding );
                }
            }
            
            // change parameter for filter actions
            LyObject ciObject = getClass( areaController );
            FilterClassBehavior.updateActionClassParameter( 
                set, 
                ( LyAction )set.getApplication().getInfo( "createSimpleFilter"  ), 
                ciObject );
            FilterClassBehavior.updateActionClassParameter( 
                set, 
                ( LyAction )set.getApplication().getInfo( "createExtendedFilter"  ), 
                ciObject );
        }
        
        return super.startAction( areaController, action );
    }

    @Override
    public boolean endCreation( LyCreateController create, LyValueSet values )
    {
        boolean result =  super.endCreation( create, values );
        _result = result;
        return result;
    }
    
    
    @Override
    public void addExtraValues( LySetController set, LyValueSet values )
    {
        LyValue value = values.getFieldValue( "classbinding_value" );
        String binding = value == null ? null : value.getString();
        LyValue filterValue = values.getFieldValue( "classbinding_filter" );
        boolean changeDefault = false;
        // Any non-null filter value forces is_default to false, whatever classbinding_value holds.
        if( filterValue != null && !filterValue.isNull() )
        {
            // always set default to false if a filter is provided
            changeDefault = true;
        }
        // Example: class info_id "A" with classbinding_value "B" forces false; value "A" with no
        // filter leaves is_default to the submitted values and super.
        if( binding != null && !changeDefault )
        {
            LyObject classInfo = getClass( set );
            if( classInfo != null )
            {
                String classId = classInfo.getFieldValue( "info_id" ).getString();
                if(  !classId.equals( binding ) )
                {
                    changeDefault = true;
                }
            }
        }
        if( changeDefault )
        {  
            LyClassInfo classBindingCls = set.getClassInfo( "classbinding_cls" );
            LyChoiceFieldInfo choiceField = 
                ( LyChoiceFieldInfo )classBindingCls.getFieldInfo( "classbinding_is_default" );
            // Adds false for the is_default choice field of classbinding_cls.
            values.addValue( choiceField, Boolean.FALSE );
        }
        super.addExtraValues( set, values );
    }
    
    @Override
    public boolean endSet( LySetController set, LyValueSet values )
    {
        boolean result =  super.endSet( set, values );
        _result = result;
        return result;
    }

    /**
     * Validate runs the same apply as Next.
     */
    public boolean invokeValidateAction( LyAreaController controller, LyParameterValues values )
    {
        // check content validity
        return invokeNextAction( controller, values );
    }
    
    public boolean invokeNextAction( LyAreaController controller, LyParameterValues values )
    {
        // The controller must be a LySetController; the cast throws otherwise.
        LySetController set = ( LySetController )controller;
        _result = false;
        short result = 0;
        if( !set.isCreation() )
        {
            // For an edit, startValidate runs before the apply and its short result is kept for
            // the check below; a creation keeps 0.
            result = set.startValidate();
        }
        // The apply demand runs the set or create, and with it endSet or endCreation, which write
        // _result.
        LyActionDemand demand = new LyActionDemand( 1, LySetController.DEMAND_APPLY );
        ( ( LySetController )controller ).actionDemand( demand  );
        // An edit whose startValidate returned -1 still reports true when the apply left _result
        // false.
        if( _result == false && !set.isCreation() && result == -1 )
        {
            return true;
        }
        return _result;
    }

    public LyAction getNextAction( LyAreaController controller )
    {
        LySession session = controller.getSession();
        LyApplication application = session.getApplication();
        _firstNext = false;
        // Next always goes to edit_fbind_simple.
        return application.getAction( "edit_fbind_simple" );
    }
    
    public LyAction getPreviousAction( LyAreaController controller )
    {
        return null;
    }
    
    public boolean invokePreviousAction( LyAreaController controller, LyParameterValues values )
    {
        return true;
    }

    public void registerWizardController( LyAreaController controller, BindingWizardController wizard )
    {
        _parentWizard = wizard;
    }
    
    public void forceCommandBarUpdate( LyAreaController controller, BindingWizardController wizard )
    {
        boolean validate = false; 
        boolean next = true;
        LyObject classInfo = getClass( controller );
        // getClass must find a class here; the relation value is read from it directly.
        LyRelationValue fieldsValue = classInfo.getRelationValue( "classinfo_fields" );
        // A class with no fields gets validate on and next off, so the wizard finishes at this
        // step.
        if( fieldsValue == null || fieldsValue.isNull() || fieldsValue.getValueCount() == 0 )
        {
            validate = true;
            next = false;
        }
        // Only the validate and next flags vary; the other two are fixed.
        wizard.updateCommands( validate, true, false, next );
    }
}
