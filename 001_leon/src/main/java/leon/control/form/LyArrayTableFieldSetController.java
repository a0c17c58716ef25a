package leon.control.form;

import java.util.ArrayList;
import java.util.Vector;

import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LySetController;
import leon.data.LyFieldInfoValue;
import leon.data.LyValue;
import leon.info.LyArrayFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyUnit;
import leon.view.LyComponent;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.event.LyActionDemand;
import leon.view.setinterface.LySetTableInterface;

/**
 * Edits an array field as a table, with one child set controller per value row plus an optional
 * extra controller whose row, appended last, takes input for a new value. updateValue rebuilds the
 * rows from an array value and adds or drops that extra row according to editability and the
 * maximum cardinality. actionDemand and startValidate turn user input back into a new array value,
 * removing a row or merging the pending new value, and then call updateValue and valueChanged.
 * Validation, commit, cancel, control, and changes to editable or enabled state are forwarded to
 * every row controller and to the new-value controller.
 */
public class LyArrayTableFieldSetController extends LyFieldSetController
{
    public static final String __VERSION = "$Id: LyArrayTableFieldSetController.java 28422 2010-11-03 12:03:38Z asmith $";

    /**
     * Row controllers indexed like the table's value rows; free sets this to null.
     */
    protected ArrayList<LyFieldSetController> _fieldSetControllers = new ArrayList<LyFieldSetController>();

    /**
     * Controller behind the last, new-value row; null whenever that row is absent.
     */
    protected LyFieldSetController _createFieldController = null;

    /**
     * Creates the controller for the given array field.
     */
    public LyArrayTableFieldSetController( LySetController parent, LyArrayFieldInfo fieldInfo )
    {
        super( parent, fieldInfo );
    }

    public LyFieldController getFieldController( int index )
    {
        // A negative index designates the controller used to create a new value

        if ( index < 0 && _createFieldController != null )
        {
            return _createFieldController;
        }

        if ( index >= 0 && index < _fieldSetControllers.size() )
        {
            LyFieldSetController fieldController = _fieldSetControllers.get( index );
            if ( fieldController != null )
                return fieldController;

        }

        LyFieldInfo fieldInfo = ((LyArrayFieldInfo) _fieldInfo).getFieldInfo();

        // force consult mode if the fieldInfo is a Consult one
        boolean forceConsult = ((LySetController) _formController).isConsult( _fieldInfo );

        LyFieldSetController fieldController = (LyFieldSetController) _formController.fieldControllerFactory( fieldInfo , forceConsult );

        if ( fieldController != null )
        {
            // Rows point back to this controller so that they can reach their array.
            fieldController._parentFieldController = this;
            if ( index >= 0 )
                _fieldSetControllers.add( index, fieldController );
            else
                _createFieldController = fieldController;
        }
        return fieldController;
    }

    public void free()
    {
        if ( _fieldSetControllers != null )
        {
            int n = _fieldSetControllers.size();
            for ( int i = 0; i < n; i++ )
            {
                LyFieldController fieldController = (LyFieldController) _fieldSetControllers.get( i );
                if ( fieldController != null )
                    fieldController.free();
            }
            _fieldSetControllers = null;
        }
        if ( _createFieldController != null )
        {
            _createFieldController.free();
            _createFieldController = null;
        }
    }

    public void actionDemand( LyActionDemand demand )
    {
        // For demands of type 10, the demand's index, or else the row whose id equals the demand
        // value, picks which row the demand concerns.
        String demandCode = demand.getSource().intern();

        if ( demand.getType() == 10 )
        {
            demandCode = demandCode.substring( demandCode.lastIndexOf( ".." ) + "..".length() );

            int index = demand.getIndex( 0 );   // preset index
            int n = _fieldSetControllers.size();
            Vector<Object> values = new Vector<Object>( n + 1 );
            LyFieldItem fieldItem = _formField.getFieldItem();
            LyTable table = (LyTable) fieldItem;
            LyRows rows = table.getRows();
            LyRow row;
            // A negative preset index is resolved by looking for the row whose id equals the
            // demand value; if none matches, the index stays negative and no row is skipped.
            if ( index < 0 )
            {
                String demandValue = demand.getValue();
                if ( demandValue != null )
                {
                    int m = rows.getRowCount();
                    for ( int j = 0; j < m; j++ )
                    {
                        row = rows.getRow( j );
                        if ( demandValue.equals( row.getId() ) )
                        {
                            index = rows.getRowIndex( row );
                            break;
                        }
                    }
                }
            }

            // Every value except the one at index is kept, so an index below n removes that value:
            // with n = 3 and index 1, values 0 and 2 remain.
            for ( int i = 0; i < n; i++ )
            {
                if ( i == index )
                {
                    // ignore
                }
                else
                {
                    LyFieldController fieldController = getFieldController( i );
                    LyValue val = ((LyFieldSetController) fieldController).getFieldValue( null );
                    if ( val != null && ! val.isNull() )
                    {
                        values.add( val.getValue() );
                    }
                }
            }

            // check create new value if any
            if ( index == n && _createFieldController != null )
            {
                // try to validate create new value
                _setController.resetFieldInfoErrors( _fieldInfo );

                short status = 0;
                LySetBehaviorInterface behavior = _setController.getSetBehavior();
                LyValue val = _createFieldController.getFieldValue();
                // An empty entry ends the demand without changing the array.
                if ( val == null || val.isNull() )
                    return;

                // A non-zero status from the behavior rejects the new value; the state is shown,
                // and the row and its controller are left in place.
                status = behavior.checkNewValue( _setController, (LyFieldInfoValue) val );
                setState( status );
                if ( status != 0 )
                {
                    return; // ignore
                }
                values.add( val.getValue() );
                // The accepted value is appended, and the new-value row and controller are
                // discarded; updateValue below decides whether a fresh one is added.
                rows.removeRow( index );
                _createFieldController.free();
                _createFieldController = null;
            }

            LyValue val;
            // An empty list yields the field value built from null rather than from an empty
            // array.
            if ( values.size() == 0 )
                val = _fieldInfo.buildFieldValue( null );
            else
                val = _fieldInfo.buildFieldValue( values.toArray() );
            // Passing null as the old value means each item is compared against null, so rows
            // whose content shifted are refreshed by position.
            updateValue( val.getValue(), null );

            valueChanged();
            return;
        }

        super.actionDemand( demand );
    }

    /**
     * Collects the non-null values of the row controllers in row order; the new-value controller
     * is not included, and with no values the result is built from null.
     */
    public LyValue getFieldValue( LyUnit unit )
    {
        Vector<Object> values = null;
        int n = _fieldSetControllers.size();
        for ( int i = 0; i < n; i++ )
        {
            LyFieldController fieldController = getFieldController( i );
            LyValue val = ((LyFieldSetController) fieldController).getFieldValue();

            if ( val != null && ! val.isNull() )
            {
                if ( values == null )
                    values = new Vector<Object>( n );
                values.add( val.getValue() );
            }
        }
        if ( values == null )
            return _fieldInfo.buildFieldValue( null );
        return _fieldInfo.buildFieldValue( values.toArray() );
    }

    /**
     * Applies an array value to the view, which is either a form with a slot for each possible
     * item or a table with one row per item; any other field item is left untouched.
     */
    protected void updateValue( Object newValue, Object oldValue )
    {
        LyArrayFieldInfo arrayField = (LyArrayFieldInfo) _fieldInfo;
        int maxCard = arrayField.getMaxCardinality();
        LyFieldItem fieldItem = getFieldItem();
        int nn = arrayField.getValueCount( newValue );
        int no = _fieldSetControllers.size();
        LyFieldInfo fieldInfo = arrayField.getFieldInfo();
        // This is the editability of the array field itself and decides whether value rows show a
        // remove image; the set controller's general editability below decides whether a new-value
        // row may exist.
        boolean editable = _setController.isEditable( arrayField );

        if ( fieldItem instanceof LyForm )
        {
            for ( int i = 0; i < maxCard; i++ )
            {
                Object newItemValue = arrayField.getValue( newValue, i );
                Object oldItemValue = arrayField.getValue( oldValue, i );
                LyFieldController fieldController = getFieldController( i );
                fieldController.updateFieldItem( newItemValue, oldItemValue, false/*new*/);
                ((LyFieldSetController) fieldController).setEditable( editable );
            }
            return;
        }

        if ( fieldItem instanceof LyTable )
        {
            LyTable table = (LyTable) fieldItem;
            LyRows rows = table.getRows();

            // The table is kept idle while rows change and is switched back on before showRow is
            // called.
            table.setIdle( true );

            int i;
            for ( i = 0; i < nn; i++ )
            {
                Object newItemValue = arrayField.getValue( newValue, i );
                Object oldItemValue = arrayField.getValue( oldValue, i );

                // Rows whose item equals its old value keep their controller and are not touched.
                if ( fieldInfo.compare( newItemValue, oldItemValue ) != 0 )
                {
                    LyRow row = rows.getRow( i );
                    // A row whose id is exactly the item field id was not made by buildRow, which
                    // always appends a suffix, so a fresh row is inserted at i.
                    // Rows from index no on are not value rows, e.g. the new-value row.
                    if ( row == null || i >= no || row.getId().equals( fieldInfo.getId() ) )
                    {
                        row = buildRow( fieldInfo, i/*update*/, editable );
                        rows.insertRow( row, i );
                    }

                    LyFieldController fieldController = getFieldController( i );
                    fieldController.updateValue( newItemValue, oldItemValue );
                }
            }

            // Surplus old rows are removed from the end backwards so indexes stay valid; the
            // controller is fetched from the cache before it is removed and freed.
            for ( i = no - 1; i >= nn; i-- )
            {
                // There is an old value on this row, remove it
                rows.removeRow( i );
                LyFieldController fieldController = getFieldController( i );
                _fieldSetControllers.remove( i );
                fieldController.free();
            }

            int idx = -1; // The add new value row if it has been added.
            // A negative maximum cardinality means no limit; with maxCard = 3 and nn = 3, the
            // new-value row is removed instead of added.
            if ( _setController.isEditable() && (maxCard < 0 || nn < maxCard) )
            {
                if ( _createFieldController == null )
                {
                    // add an additional row to permit input of another value
                    Object defaultValue = fieldInfo.getDefaultValue();

                    LyRow row = buildRow( fieldInfo, -1/*new*/, editable );
                    if ( row != null )
                    {
                        rows.addRow( row );
                        LyFieldController fieldController = getFieldController( -1/*new*/);
                        // The new-value row starts out showing the item type's default value.
                        fieldController.updateFieldItem( defaultValue, null, false/*new*/);
                        idx = rows.getRowCount() - 1;
                    }
                }
            }
            else
            {
                if ( _createFieldController != null )
                {
                    // Once surplus rows are gone the value rows occupy 0 to nn - 1, so the
                    // new-value row is expected at nn.
                    LyRow row = rows.getRow( nn );
                    if ( row != null )
                        rows.removeRow( nn );

                    _createFieldController.free();
                    _createFieldController = null;
                }
            }

            table.setIdle( false );

            // The newly added row is scrolled into view only after the set controller has finished
            // initializing and when the table's internal view can show rows.
            if ( _setController.isInitialized() && idx > 0 && table.getInternalView() instanceof LySetTableInterface )
            {
                ((LySetTableInterface) table.getInternalView()).showRow( idx );
            }
            return;
        }
    }

    /**
     * Builds the row for value index i, or for the new-value row when i is negative, taking its
     * cells from the item controller's component.
     */
    protected LyRow buildRow( LyFieldInfo fieldInfo, int i, boolean editable )
    {
        LyRow row = new LyRow();
        // The current time makes row and field ids differ between rebuilds; for an id "a", a time
        // t and i = 2 the suffix gives "at_2", while the new-value row gets "at_".
        String prefix = (System.currentTimeMillis()) + "_" + (i >= 0 ? i : "");
        row.setId( fieldInfo.getId() + prefix );
        if ( i >= 0 )
        {
            // Value rows get a remove image only when the array is editable, whereas the new-value
            // row always gets the add image.
            if ( editable )
            {
                row.setImage( getImageFromPrefix( "LY_REMOVE_VALUE", DEFAULT_IMAGE_FORMAT, 12 ) );
                row.setTooltip( "LY_REMOVE_VALUE" );
            }
        }
        else
        {
            row.setImage( getImageFromPrefix( "LY_ADD_VALUE", DEFAULT_IMAGE_FORMAT, 12 ) );
            row.setTooltip( "LY_ADD_VALUE" );
        }

        LyFieldController _fieldController = getFieldController( i );
        // Without a controller no row is built, and updateValue skips adding the new-value row.
        if ( _fieldController == null )
            return null;
        LyComponent component = _fieldController.getComponent();
        if ( component instanceof LyFormField )
        {
            LyFormField formField = (LyFormField) component;
            formField.setId( formField.getId() + prefix );
            formField.setCaption( null );
            // A cell is enabled and editable only if both it and this array controller are.
            formField.setEnabled( formField.isEnabled() && isEnabled() );
            formField.setEditable( formField.isEditable() && isEditable() );
            row.addFormField( formField );
        }
        else
            if ( component instanceof LyForm )
            {
                // A form component contributes all of its fields to the row as they are, without
                // renaming or locking them.
                LyForm form = (LyForm) component;
                int nf = form.getFormFieldCount();
                for ( int j = 0; j < nf; j++ )
                {
                    LyFormField formField = form.getFormField( j );
                    row.addFormField( formField );
                }
                return row;
            }
        return row;
    }

    /**
     * Calls that do not change the form field's current state return at once, so children are not
     * touched twice.
     */
    public void setEditable( boolean editable )
    {
        if ( _formField == null || _formField.isEditable() == editable )
            return;

        super.setEditable( editable );

        int n = _fieldSetControllers.size();
        for ( int i = 0; i < n; i++ )
        {
            LyFieldSetController fieldController = _fieldSetControllers.get( i );
            if ( fieldController != null )
                fieldController.setEditable( editable );
        }
        LyTable table = (LyTable) _formField.getFieldItem();
        // The table's enabled flag follows editability here.
        table.setEnabled( editable );

        if ( _createFieldController != null )
        {
            if ( editable )
            {
                _createFieldController.setEditable( editable );
            }
            else
            {
                // Turning editing off removes the new-value row, which sits at index n after the n
                // value rows, and frees its controller.
                LyRows rows = table.getRows();
                rows.removeRow( n );
                _createFieldController.free();
                _createFieldController = null;
            }
        }
    }

    /**
     * Mirrors setEditable: enabling is forwarded to the rows, and disabling also removes the
     * new-value row at index n.
     */
    public void setEnabled( boolean enabled )
    {
        if ( _formField == null || _formField.isEnabled() == enabled )
            return;

        super.setEnabled( enabled );

        int n = _fieldSetControllers.size();
        for ( int i = 0; i < n; i++ )
        {
            LyFieldSetController fieldController = _fieldSetControllers.get( i );
            if ( fieldController != null )
                fieldController.setEnabled( enabled );
        }
        LyTable table = (LyTable) _formField.getFieldItem();
        table.setEnabled( enabled );

        if ( _createFieldController != null )
        {
            if ( enabled )
            {
                _createFieldController.setEnabled( enabled );
            }
            else
            {
                LyRows rows = table.getRows();
                rows.removeRow( n );
                _createFieldController.free();
                _createFieldController = null;
            }
        }
    }

    /**
     * Before the rows are validated, a pending new value is merged into the array exactly as the
     * add demand in actionDemand does.
     */
    public short startValidate()
    {
        // Check the current value might be created
        int n = _fieldSetControllers.size();

        if ( _createFieldController != null )
        {
            LyFieldInfo fieldInfo = ((LyArrayFieldInfo) _fieldInfo).getFieldInfo();
            Object defaultValue = fieldInfo.getDefaultValue();
            LyValue value1 = _createFieldController.getFieldValue();
            // The entry counts as pending only if it differs from the item type's default, so an
            // untouched new-value row does not block validation.
            if ( value1 != null && ! fieldInfo.equals( value1.getValue(), defaultValue ) )
            {
                Vector<Object> values = new Vector<Object>( n + 1 );
                for ( int i = 0; i < n; i++ )
                {
                    LyFieldSetController fieldController = (LyFieldSetController) getFieldController( i );
                    LyValue value = fieldController.getFieldValue( null );
                    if ( value != null && ! value.isNull() )
                    {
                        values.add( value.getValue() );
                    }
                }

                // try to validate create new value
                _setController.resetFieldInfoErrors( _fieldInfo );

                short status = 0;
                LySetBehaviorInterface behavior = _setController.getSetBehavior();
                LyValue val = _createFieldController.getFieldValue();
                if ( val != null && ! val.isNull() )
                {
                    status = behavior.checkNewValue( _setController, (LyFieldInfoValue) val );
                    setState( status );
                    if ( status != 0 )
                    {
                        // A rejected new value stops validation with the behavior's status, and
                        // the entry stays in its row.
                        return status;
                    }
                    values.add( val.getValue() );

                    LyFieldItem fieldItem = _formField.getFieldItem();
                    LyTable table = (LyTable) fieldItem;
                    LyRows rows = table.getRows();
                    rows.removeRow( n );
                    _createFieldController.free();
                    _createFieldController = null;

                    if ( values.size() == 0 )
                        val = _fieldInfo.buildFieldValue( null );
                    else
                        val = _fieldInfo.buildFieldValue( values.toArray() );
                    updateValue( val.getValue(), null );

                    valueChanged();
                }
            }
        }

        int status = -1;
        // Row validation stops at the first row returning 1; the last status seen is returned,
        // which is -1 when there are no rows.
        for ( int i = 0; i < n && status != 1; i++ )
        {
            LyFieldSetController fieldController = _fieldSetControllers.get( i );
            if ( fieldController != null )
            {
                int st = fieldController.startValidate();
                status = st;
            }
        }
        // Return the last fieldController status.
        return (short) status;
    }

    /**
     * Row results are combined as in startValidate, and the new-value controller is checked last
     * unless a row already returned 1.
     */
    public short endValidate()
    {
        int n = _fieldSetControllers.size();
        int status = -1;
        for ( int i = 0; i < n && status != 1; i++ )
        {
            LyFieldSetController fieldController = _fieldSetControllers.get( i );
            if ( fieldController != null )
            {
                int st = fieldController.endValidate();
                status = st;
            }
        }

        if ( status != 1 && _createFieldController != null )
        {
            int st = _createFieldController.endValidate();
            status = st;
        }
        // Return the last fieldController status.
        return (short) status;
    }

    /**
     * The new-value controller is committed as well, even though its value is not part of
     * getFieldValue.
     */
    public void commit()
    {
        int n = _fieldSetControllers.size();
        for ( int i = 0; i < n; i++ )
        {
            LyFieldSetController fieldController = _fieldSetControllers.get( i );
            if ( fieldController != null )
                fieldController.commit();
        }
        if ( _createFieldController != null )
        {
            _createFieldController.commit();
        }
    }

    public void cancel()
    {
        int n = _fieldSetControllers.size();
        for ( int i = 0; i < n; i++ )
        {
            LyFieldSetController fieldController = _fieldSetControllers.get( i );
            if ( fieldController != null )
                fieldController.cancel();
        }
        if ( _createFieldController != null )
        {
            _createFieldController.cancel();
        }
    }

    /**
     * Returns the smallest non-zero status of all rows and the new-value controller, or 0 when all
     * are 0; for statuses 0, 3 and 2 the result is 2.
     */
    public short control()
    {
        int n = _fieldSetControllers.size();
        int status = 0;
        for ( int i = 0; i < n; i++ )
        {
            LyFieldSetController fieldController = _fieldSetControllers.get( i );
            if ( fieldController != null )
            {
                int st = fieldController.control();
                if ( st != 0 )
                {
                    if ( status == 0 || st < status )
                        status = st;
                }
            }
        }
        if ( _createFieldController != null )
        {
            int st = _createFieldController.control();
            if ( st != 0 )
            {
                if ( status == 0 || st < status )
                    status = st;
            }
        }
        return (short) status;
    }

}
