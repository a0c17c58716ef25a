/*
 * Binds each array item's set controller to the struct object behind it: after the superclass
 * returns the controller for a position, the owning object's array of object ids is read and the
 * id at that position is resolved to its logical object. Negative positions, a missing owning
 * object, or an array too short for the position leave the controller unbound.
 */
package leon.control.form;

import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyArrayFieldInfo;

public class LyArrayStructFieldSetController extends LyArrayFieldSetController
{
    public static final String __VERSION = "$Id: LyArrayStructFieldSetController.java 28422 2010-11-03 12:03:38Z asmith $";

    /**
     * Creates the controller for the given array field.
     *
     * @param parent The parent form controller
     * @param fieldInfo The array field info
     */
    public LyArrayStructFieldSetController( LySetController parent, LyArrayFieldInfo fieldInfo )
    {
        super( parent, fieldInfo );
    }

    public LyFieldController getFieldController( int index )
    {
        LyFieldController fieldController;
        fieldController = super.getFieldController( index );

        LyObject object = getObject();

        if ( index >= 0 && object != null )
        {
            // The field's value on the owning object is cast to an array of object ids, one per
            // item, so position i maps to values[i].
            LyObjectId[] values = (LyObjectId[]) object.getValue( _fieldInfo );

            if (values != null && values.length > index) {
              LyObject structObject = values[index].getLogicalObject();
            ((LyStructFieldSetController)fieldController).setStructObject(  structObject );
          }
        }
        return fieldController;
    }

}
