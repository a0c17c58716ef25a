/*
 * Adds struct handling to the table array controller: every row controller is bound to the logical
 * object behind its item, a row can be found from its controller, and a form result on the
 * new-value row changes that row's image and tooltip. getRow relies on the layout kept by the
 * superclass, with value rows in controller order and the new-value row last.
 */
package leon.control.form;

import leon.control.LySetController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyArrayFieldInfo;
import leon.view.LyFieldItem;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;

public class LyArrayTableStructFieldSetController extends LyArrayTableFieldSetController
{
    public static final String __VERSION = "$Id: LyArrayTableStructFieldSetController.java 28422 2010-11-03 12:03:38Z asmith $";

    /**
     * Creates the controller for the given array field.
     *
     * @param parent The parent form controller
     * @param fieldInfo The array field info
     */
    public LyArrayTableStructFieldSetController( LySetController parent, LyArrayFieldInfo fieldInfo )
    {
        super( parent, fieldInfo );
    }

    public LyFieldController getFieldController( int index )
    {
        LyFieldController fieldController;
        fieldController = super.getFieldController( index );

        LyObject object = getObject();

        // Row i is bound to the object behind the i-th object id of the owning object's value,
        // unless the array is too short or there is no owning object.
        if ( index >= 0 && object != null )
        {
            LyObjectId[] values = (LyObjectId[]) object.getValue( _fieldInfo );

            if (values != null && values.length > index) {
              LyObject structObject = values[index].getLogicalObject();
            ((LyStructFieldSetController)fieldController).setStructObject(  structObject );
          }
        }
        return fieldController;
    }

    /**
     * Finds a controller's row by position, returning null when the table has no rows, when the
     * controller is not one of this array's, or when its position is beyond the row count.
     */
    protected LyRow getRow( LyFieldController fieldController )
    {
        LyFieldItem fieldItem = getFieldItem();
        LyTable table = (LyTable) fieldItem;
        LyRows rows = table.getRows();
        int nr = rows == null ? 0 : rows.getRowCount();
        if ( rows == null || nr == 0 )
            return null;

        // The new-value row is always appended after the value rows, so it is the last row.
        if ( fieldController == _createFieldController )
        {
            // expect the last row for the new value to create
            return rows.getRow( nr - 1 );
        }

        int n = _fieldSetControllers.size();
        for ( int i = 0; i < n; i++ )
        {
            if ( nr <= i )
                return null;
            LyFieldSetController controller = _fieldSetControllers.get( i );
            if ( controller == fieldController )
            {
                return rows.getRow( i );
            }
        }
        return null;
    }

    /**
     * Only the new-value controller's results are shown: its row gets the validate image and the
     * create-object tooltip in place of the add-value image.
     */
    protected void notifyFormResult( LyStructFieldSetController fieldController )
    {
        if ( fieldController != _createFieldController )
            return;

        LyRow row = getRow( fieldController );
        if ( row == null )
            return;

        String image;
        String tooltip;
        image = getImageFromPrefix( "LY_VALIDATE_ROW", DEFAULT_IMAGE_FORMAT, 12 );
        tooltip = "LY_CREATE_OBJECT";

        row.setTooltip( tooltip );
        row.setImage( image );
    }

}
