/*
 * Keeps the parent flag on one row among the LDAP helper rows of an edit table. When
 * fbindldaphelper_parent becomes true on one row, each other row that is not marked local has its
 * parent set to 0 and saved. endSet only delegates to the parent class.
 */
package eu.w4.ac.behavior.form.bindings;

import leon.app.behavior.LyClassBehavior;
import leon.control.LyEditTableController;
import leon.control.LyEditTableSetController;
import leon.control.LySetController;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;

public class FBindLdapHelperClassBehavior extends LyClassBehavior
{

    @Override
    public void propagate( LySetController set, LyFieldInfoValue newValue )
    {
        LyClassInfo helperClassInfo = set.getClassInfo();
        LyFieldInfo parentFieldInfo = helperClassInfo.getFieldInfo( "fbindldaphelper_parent" );
        
        LyFieldInfo localFieldInfo = helperClassInfo.getFieldInfo( "fbindldaphelper_local" );
        LyFieldInfo currentField = newValue.getFieldInfo();
        
        super.propagate( set, newValue );
        
        // Field infos are compared by identity; other fields only get the default propagation.
        if( currentField == parentFieldInfo )
        {
            // A cleared parent value changes no other row.
            if( newValue.isNull() )
            {
                return;
            }

            // The Boolean value is mapped to 1 or 0.
            short value = ((Boolean)newValue.getValue() ).booleanValue() ? ( short )1 : ( short )0;

            LyObject currentHelper = set.getObject();
            if( value == ( short )1 )
            {
                // mark all others to 0, since only one parent can be selected at a time
                
                // get all set of the tablecontroller
                LyEditTableController parent = ( LyEditTableController )set.getParent(); 
                LyObjectList objects = parent.getContent();
                
                for( int i = 0; i < objects.getSize(); i++ )
                {
                    LyObject currentObject = objects.getObject( i );
                    if( currentHelper != currentObject )
                    {
                        LyEditTableSetController currentController = parent.getSetController( currentObject );
                        // Local is read through each row's set controller; local rows keep their
                        // parent flag.
                        short local = ((Boolean)currentController.getValue( localFieldInfo ) ).booleanValue() ? (short)1 : (short)0;
                        if( local == 1 )
                        {
                            continue;
                        }
                        
                        // Written on the object and saved with set(), not through the row
                        // controller; with rows A, B and C non-local, setting A clears B and C.
                        currentObject.setValue( parentFieldInfo, new Short( ( short )0 ) );
                        currentObject.set();
                    }
                }
            }
        }
    }

    @Override
    public boolean endSet( LySetController set, LyValueSet values )
    {
        // Adds nothing to the parent's endSet.
        return super.endSet( set, values );
    }
}
