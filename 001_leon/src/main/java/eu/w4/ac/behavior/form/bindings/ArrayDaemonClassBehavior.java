package eu.w4.ac.behavior.form.bindings;

import leon.app.behavior.LyClassBehavior;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyRelationValue;
import leon.data.LyValueSet;

/**
 * After a create or set that the superclass accepts, rewrites the fieldbinding_is_id flag on the
 * daemon's fk, index and value bindings so they stay consistent with arraydaemon_idbinding.
 */
public class ArrayDaemonClassBehavior extends LyClassBehavior
{
    @Override
    public boolean endCreation( LyCreateController create, LyValueSet values )
    {
        boolean result = super.endCreation( create, values );
        // The bindings are only rewritten when the superclass accepted the creation. A rejected
        // creation leaves them as they were.
        if( result )
        {
            checkDaemon( create );
        }
        return result;
    }

    @Override
    public boolean endSet( LySetController set, LyValueSet values )
    {
        boolean result = super.endSet( set, values );
        if( result )
        {
            checkDaemon( set );
        }
        return result;
    }

    /**
     * Check the coherence of the input values. If there is no default Id
     * binding, turn on the field FK binding and field index binding to Id.
     * If the default Id binding is set, turn it on and clear all other bindings.
     * 
     * @param set the controller that has been validated
     */
    protected void checkDaemon( LySetController set )
    {
        if( set == null )
        {
            return;
        }
        
        LyObject daemon = set.getObject();
        LyRelationValue value = daemon.getRelationValue( "arraydaemon_idbinding" );
        LyContext context = set.getControllerContext();
        LyObject field;
        // A missing relation and an empty one are treated the same way.
        if( value == null || value.getValueCount() == 0 )
        {
            // no default id binding
            // turn on the other bindings to Id
            value = daemon.getRelationValue( "arraydaemon_fkbinding" );
            // Each binding relation must be present and hold at least one object. Only its first
            // object is updated.
            field = value.getObject( 0 );
            context.setValue( field, "fieldbinding_is_id", new Short( ( short )1 ) );
            value = daemon.getRelationValue( "arraydaemon_indexbinding" );
            field = value.getObject( 0 );
            context.setValue( field, "fieldbinding_is_id", new Short( ( short )1 ) );
        }
        else
        {
            // a default id binding is set
            // turn it on and turn off all other bindings
            field = value.getObject( 0 );
            context.setValue( field, "fieldbinding_is_id", new Short( ( short )1 ) );
            value = daemon.getRelationValue( "arraydaemon_fkbinding" );
            field = value.getObject( 0 );
            context.setValue( field, "fieldbinding_is_id", new Short( ( short )0 ) );
            value = daemon.getRelationValue( "arraydaemon_indexbinding" );
            field = value.getObject( 0 );
            context.setValue( field, "fieldbinding_is_id", new Short( ( short )0 ) );
        }
        // the value is never as Id by default
        value = daemon.getRelationValue( "arraydaemon_valuebinding" );
        field = value.getObject( 0 );
        context.setValue( field, "fieldbinding_is_id", new Short( ( short )0 ) );
    }
}
