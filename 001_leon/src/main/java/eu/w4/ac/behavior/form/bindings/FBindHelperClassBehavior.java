/*
 * Governs helper rows that pair a class binding with a field of the context class inside an
 * editable table. getRelationDomain narrows the choices. For the cbind relation it offers the
 * class's simple binding, or the class bindings from its union binding. For the fieldinfo relation
 * it offers the non-local relations of the class and its ancestors, minus those already held by
 * local helpers. New helpers are linked to the context class. Changes to local or load are copied
 * to sibling rows of the same relation. After a create or set, a local helper deletes other
 * helpers of its relation, and the table or its create row is reset. Most paths read the class
 * from index 0 of the controller context.
 */
package eu.w4.ac.behavior.form.bindings;

import eu.w4.ac.util.StudioUtils;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyClassBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyEditTableController;
import leon.control.LyEditTableSetController;
import leon.control.LySetController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyRelationFieldInfo;

public class FBindHelperClassBehavior extends LyClassBehavior
{
    @Override
    public LyObjectList getRelationDomain( LySetController set, LyRelationFieldInfo relation )
    {
        LySession session = set.getSession();
        LyApplication application = session.getApplication();
        LyClassInfo simpleClassInfo = application.getClassInfo( "classbinding_cls" );
        LyClassInfo helperClassInfo = set.getClassInfo();
        LyClassInfo fieldInfoClassInfo = set.getClassInfo( "fieldinfo_cls" );
        LyFieldInfo cbindRelation = helperClassInfo.getFieldInfo( "fbindhelper_cbind" );
        LyFieldInfo fieldInfoRelation = helperClassInfo.getFieldInfo( 
            "fbindhelper_fieldinfo" );
        LyFieldInfo localField = 
            helperClassInfo.getFieldInfo( "fbindhelper_local" );
        
        // Relations are compared by identity with the helper class's own field infos.
        if( relation == cbindRelation )
        {
            // relation to cbind
            LyObject classInfo = set.getContext().getObject( 0 );
            LyRelationValue cbind = 
                classInfo.getRelationValue( "classinfo_binding" );
            // The class must already have a binding; its first object is read without a check.
            LyObject classBinding = cbind.getObject( 0 );
            // Identity with classbinding_cls means only that exact class is offered alone; any
            // other binding class goes through StudioUtils as a union binding.
            if( classBinding.getClassInfo() == simpleClassInfo )
            {
                return new LySimpleObjectList( classBinding );
            }
            else
            {
                // must be a union binding
                return StudioUtils.getCBindFromUnionBinding( session, classBinding );
            }
        }
        else if( relation == fieldInfoRelation )
        {
            // relation to fieldInfo
            // invalid relations are :
            // - ones already involved with other fbinds
            // - subclasses ( can't build field binding for subclasses )
            // - relations marked as local
            
            // step 1 : get the valid relations from the fieldinfo that are suitable for the relation
            // TODO : is this code necessary ? Can't we keep the normal processing here ?
            LyObjectList list = super.getRelationDomain( set, relation );
            LySimpleObjectList result = new LySimpleObjectList();
            LyObject classInfoObj = set.getContext().getObject( 0 );
            LySimpleObjectList validClass = new LySimpleObjectList( classInfoObj );
            LyObject parent;
            LyObject currentClass = classInfoObj;
            // Follows classinfo_extends up the chain; for C extends B extends A, validClass ends
            // as [C, B, A].
            while( currentClass.getValue( "classinfo_extends" ) != null )
            {
                LyObjectId parentId = 
                    ( LyObjectId )currentClass.getValue( "classinfo_extends" );
                parent = parentId.getLogicalObject();
                validClass.addObject( parent );
                currentClass = parent;
            }
            
            // keep the relations of the class and its ancestors that are not marked local
            LyChoiceFieldInfo marks = ( LyChoiceFieldInfo )
                fieldInfoClassInfo.getFieldInfo( "fieldinfo_marks_generic" );
            short localMark = marks.getChoiceOptionIndex( "field_marks.local" );
            
            // A null parent domain gives an empty result.
            int size = list == null ? 0 : list.getSize();
            for( int i = 0; i < size; i++ )
            {
                LyObject field = list.getObject( i );
                LyObjectId ownerId = ( LyObjectId )field.getValue( "info_parent" );
                LyObject owner = ownerId.getLogicalObject();

                // Keeps only relation_cls fields whose info_parent is the class or one of its
                // ancestors.
                if( validClass.contains( owner ) && field.getClassInfo().getId().equals( "relation_cls" ) )
                {
                    LyChoiceValue value = field.getChoiceValue( marks );
                    // Fields carrying the field_marks.local option are left out.
                    if( !value.isSelected( localMark ) )
                    {
                        result.addObject( field );
                    }
                }
            }
            
            // step 2 : remove the used relations from the domain
            LyFilter filter = new LyFilter();
            LyFilterExpression exp = new LyFilterExpression( localField, new Short( ( short )1 ) );
            filter.addElement( exp );
            // Loads every helper whose fbindhelper_local equals 1 in the session.
            LyClassWorkSpace ws = new LyClassWorkSpace( session, helperClassInfo, filter, false );
            for( int i = 0; i < ws.getSize(); i++ )
            {
                // get the relation
                LyObject helper = ws.getObject( i );
                LyObjectId fieldId = ( LyObjectId )helper.getValue( fieldInfoRelation );
                // Helpers without a chosen field are skipped.
                if( fieldId == null )
                {
                    continue;
                }
                LyObject field = fieldId.getLogicalObject();
                // A relation held by any local helper is removed from the offer.
                if( field != null && result.contains( field ) )
                {
                    result.removeObject( field );
                }
            }
            
            return result;
        }
        return super.getRelationDomain( set, relation );
    }
    
    @Override
    public void addExtraValues( LySetController set, LyValueSet values )
    {
        // Only on creation: the new helper's fbindhelper_classinfo is set to the class at index 0
        // of the context.
        if( set.isCreation() )
        {
            LyObject classInfoObj = set.getContext().getObject( 0 );
            LyClassInfo helpClassInfo = set.getClassInfo();
            LyRelationFieldInfo field = ( LyRelationFieldInfo )
                helpClassInfo.getFieldInfo( "fbindhelper_classinfo" );
            LyRelationValue value = new LyRelationValue( field, classInfoObj );
            values.addValue( value );
        }
        super.addExtraValues( set, values );
    }

    @Override
    public void propagate( LySetController set, LyFieldInfoValue newValue )
    {
        super.propagate( set, newValue );
        LyFieldInfo fieldInfo = newValue.getFieldInfo();
        
        LyObject helper = set.getObject();
        
        // One of the values has changed, propagate it to other helpers of the same relation
        // so that they have the same values.
        
        // Do not propagate any value if the set controller is "False Creation"
        if( !set.isCreation() && helper == null )
        {
            return;
        }

        // Only fbindhelper_local and fbindhelper_load are copied to other helpers; other fields
        // return here.
        if( !fieldInfo.getId().equals( "fbindhelper_local" ) &&
            !fieldInfo.getId().equals( "fbindhelper_load" ) )
        {
            return;
        }
        
        LyObjectId fieldId = null;
        LyClassInfo helperClassInfo = set.getClassInfo();
        LyFieldInfo fieldInfoField = helperClassInfo.getFieldInfo( "fbindhelper_fieldinfo" );
        // The relation is read from the controller's values, not from the stored helper.
        fieldId = ( LyObjectId )set.getValue( fieldInfoField );
        if( fieldId == null )
        {
            return;
        }

        // Copying happens only when the chosen field is a relation_cls; other fields leave
        // siblings unchanged.
        if( fieldId.getClassInfo().getId().equals( "relation_cls" ) )
        {
            LySession session = set.getSession();
            LyFilter filter = new LyFilter();
            LyFilterExpression exp = new LyFilterExpression( fieldInfoField, fieldId );
            filter.addElement( exp );
            // Lists every helper with the same field, local or not.
            LyClassWorkSpace ws = new LyClassWorkSpace( session, helperClassInfo, filter, false );
            
            LyController parent = set.getParent();
            // Sibling rows are reached through the enclosing edit table; outside one nothing is
            // copied.
            while( parent != null && !( parent instanceof LyEditTableController ) )
            {
                parent = parent.getParent();
            }
            if( parent == null )
            {
                return;
            }
            LyEditTableController tableCtrl = ( LyEditTableController )parent;
            for( int i = 0; i < ws.getSize(); i++ )
            {
                LyObject otherHelper = ws.getObject( i );
                if( helper == otherHelper )
                {
                    continue;
                }
                // Only helpers that have a row controller in this table receive the new value.
                LySetController setController = tableCtrl.getSetController( otherHelper );
                if( setController != null )
                {
                    setController.setFieldValue( fieldInfo, newValue.getValue() );
                }
            }

            return;
        }
    }
    
    @Override
    public boolean endCreation( LyCreateController create, LyValueSet values )
    {
        boolean result = super.endCreation( create, values );
        
        // when creating a relation to end up with one and only one helper with this relation
        clearUselessHelper( create );
        
        // refresh the enclosing table
        LyController parent = create.getParent();
        while( parent != null && !( parent instanceof LyEditTableController ) )
        {
            parent = parent.getParent();
        }
        // Without an enclosing edit table no reset is done.
        if( parent != null )
        {
            ( ( LyAreaController )parent ).reset( true );
        }
        return result;
    }
    
    @Override
    public boolean endSet( LySetController set, LyValueSet values )
    {
        boolean result = super.endSet( set,values );
        
        // when we select a relation on a fbindhelper, ensure we still have one and only one
        // helper for this relation
        clearUselessHelper( set );
        
        // if the fieldinfo changes, so does the list of available values
        LyController parent = set.getParent();
        while( parent != null && !( parent instanceof LyEditTableController ) )
        {
            parent = parent.getParent();
        }
        if( parent != null )
        {
            // The controller the table returns for a null object is reset, then its
            // fbindhelper_fieldinfo field, so that field's choices are refreshed.
            LyEditTableSetController create = ( ( LyEditTableController )parent ).getSetController( null );
            if( create != null )
            {
                create.reset( true );
                LyClassInfo classInfo = create.getClassInfo();
                LyFieldInfo field = classInfo.getFieldInfo( "fbindhelper_fieldinfo" );
                create.reset( field );
            }
        }
        return result;
    }

    @Override
    public boolean endDeletion( LyDeleteController delete )
    {
        boolean result = super.endDeletion( delete );
        LyController parent = delete.getParent();
        // Unlike create and set, this walks to the nearest area controller of any kind.
        while( parent != null && !( parent instanceof LyAreaController ) )
        {
            parent = parent.getParent();
        }
        if( parent != null )
        {
            ( ( LyAreaController )parent ).reset( true );
        }
        return result;
    }

    /**
     * In the bindhelper table, remove all helper that have the same relation except the current
     * helper.
     */
    private void clearUselessHelper( LySetController set )
    {
        LyObject helper = set.getObject();
        
        LyClassInfo helperClassInfo = set.getClassInfo();
        LyFieldInfo fieldInfoField = helperClassInfo.getFieldInfo( "fbindhelper_fieldinfo" );
        // fbindhelper_local must hold a Boolean; a non-local helper leaves duplicates in place.
        boolean local = ( ( Boolean )helper.getValue( "fbindhelper_local" ) ).booleanValue();
        if( !local )
        {
            return;
        }
        
        LyObjectId fieldId = ( LyObjectId )helper.getValue( fieldInfoField );
        // Only relation_cls fields are deduplicated.
        if( fieldId.getClassInfo().getId().equals( "relation_cls" ) )
        {
            LySession session = set.getSession();
            LyFilter filter = new LyFilter();
            LyFilterExpression exp = new LyFilterExpression( fieldInfoField, fieldId );
            filter.addElement( exp );
            LyClassWorkSpace ws = new LyClassWorkSpace( session, helper.getClassInfo(), filter, false );
            // With one match or none there is nothing to delete.
            if( ws.getSize() <= 1 )
            {
                return;
            }
            for( int i = 0; i < ws.getSize(); i++ )
            {
                LyObject otherHelper = ws.getObject( i );
                if( helper == otherHelper )
                {
                    continue;
                }
                // Every other helper with the same relation is deleted, local or not; with three
                // helpers for one relation, two are deleted.
                otherHelper.delete();
            }
            return;
        }
    }
}
