/*
 * Shows an array field read-only, keeping one child controller per item position that the parent
 * form controller's factory creates the first time the position is asked for. updateValue spreads
 * the array's items over the field item: a form gets one update per slot up to the maximum
 * cardinality, while a table gets one read-only row per item and loses rows beyond the new item
 * count. Any other field item is handed to the superclass. free releases every child before the
 * superclass, and the controller must not be used afterwards.
 */
package leon.control.form;

import java.util.ArrayList;

import leon.control.LyFormController;
import leon.control.LySetController;
import leon.info.LyArrayFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;

public class LyArrayFieldConsultController extends LyFieldConsultController
{
    public static final String __VERSION = "$Id: LyArrayFieldConsultController.java 35905 2012-06-15 09:03:33Z jdoe $";

    /**
     * Child controllers indexed by item position; free sets this to null, so updateValue and
     * getFieldController must not run after free.
     */
    protected ArrayList<LyFieldController> _fieldControllers = new ArrayList<LyFieldController>();

    /**
     * Creates the controller for the given array field.
     */
    public LyArrayFieldConsultController( LyFormController parent, LyArrayFieldInfo fieldInfo )
    {
        super( parent, fieldInfo );
    }

    public LyFieldController getFieldController( int index )
    {
        // Cached controllers are returned first; only a missing position falls through to the
        // factory.
        if ( index >= 0 && index < _fieldControllers.size() )
        {
            LyFieldController fieldController = _fieldControllers.get( index );
            if ( fieldController != null )
                return fieldController;
        }

        LyFieldInfo fieldInfo = ((LyArrayFieldInfo) _fieldInfo).getFieldInfo();

        // force consult mode if the fieldInfo is a Consult one
        boolean forceConsult = _formController instanceof LySetController && ((LySetController) _formController).isConsult(_fieldInfo);

        // The factory builds a controller for the item type, not for the array itself.
        LyFieldController fieldController = _formController.fieldControllerFactory(fieldInfo,forceConsult);
        if ( fieldController != null )
            _fieldControllers.add( index, fieldController );
        return fieldController;
    }

    public void free()
    {
        if ( _fieldControllers != null )
        {
            int n = _fieldControllers.size();
            for ( int i = 0; i < n; i++ )
            {
                LyFieldController fieldController = _fieldControllers.get( i );
                if ( fieldController != null )
                    fieldController.free();
            }
            _fieldControllers = null;
        }

        super.free();
    }

    public void updateValue( Object newValue, Object oldValue )
    {
        LyArrayFieldInfo arrayField = (LyArrayFieldInfo) _fieldInfo;
        // nn is the item count of the new value and no the number of controllers already built,
        // which the table branch uses to find rows to drop.
        int maxCard = arrayField.getMaxCardinality();
        int nn = arrayField.getValueCount( newValue );
        int no = _fieldControllers.size();
        LyFieldInfo fieldInfo = arrayField.getFieldInfo();
        LyFieldItem fieldItem = getFieldItem();
        if ( fieldItem instanceof LyForm )
        {
            for ( int i = 0; i < maxCard; i++ )
            {
                Object newItemValue = arrayField.getValue( newValue, i );
                Object oldItemValue = arrayField.getValue( oldValue, i );
                LyFieldController fieldController = getFieldController( i );
                fieldController.updateValue( newItemValue, oldItemValue );
            }
            return;
        }
        if ( fieldItem instanceof LyTable )
        {
            LyTable table = (LyTable) fieldItem;
            LyRows rows = table.getRows();
            // The table is kept idle while rows are added and removed and is switched back on just
            // before returning.
            table.setIdle( true );
            int i;
            for ( i = 0; i < nn; i++ )
            {
                Object newItemValue = arrayField.getValue( newValue, i );
                Object oldItemValue = arrayField.getValue( oldValue, i );
                // Struct items are refreshed every time, while other items are refreshed only when
                // compare reports that new and old differ.
                if ( fieldInfo instanceof LyStructFieldInfo || fieldInfo.compare( newItemValue, oldItemValue ) != 0 )
                {
                    LyRow row = rows.getRow( i );
                    // A missing row at position i is built and appended, which keeps rows and
                    // controllers aligned by index.
                    if ( row == null )
                    {
                        row = buildRow( fieldInfo, i );
                        rows.addRow( row );
                    }
                    LyFieldController fieldController = getFieldController( i );
                    fieldController.updateValue( newItemValue, oldItemValue );
                }
            }
            // Surplus positions are removed from the end backwards so lower indexes stay valid;
            // with no = 5 and nn = 3, position 4 goes first and then position 3.
            for ( i = no - 1; i >= nn; i-- )
            {
                rows.removeRow( i );
                LyFieldController fieldController = getFieldController( i );
                _fieldControllers.remove( i );
                fieldController.free();
            }

            table.setIdle( false );
            return;
        }
        super.updateValue( newValue, oldValue );
    }

    /**
     * Builds the table row for one item from the item controller's form field, adding the index as
     * a suffix to both the row id and the field id.
     */
    protected LyRow buildRow( LyFieldInfo fieldInfo, int index )
    {
        LyRow row = new LyRow();
        // For a field id "x" and index 2 the row id is "x2".
        row.setId( fieldInfo.getId() + index );

        LyFieldController fieldController = getFieldController( index );

        LyFormField formField = fieldController.getFormField();
        formField.setId( formField.getId() + index );
        // The field is read-only and loses its caption, since the table already labels the column.
        formField.setEditable( false );
        formField.setCaption( null );
        row.addFormField( formField );

        return row;
    }
}
