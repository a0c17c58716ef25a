/*
 * Brings the stored metadata of the selected bases, tables or columns up to date, run as a
 * Runnable behind a wait dialog. It goes down from base to tables to choice objects and columns,
 * applies each object's pending "field = value" changes from gen_modif, and removes objects marked
 * DELETED through DatabaseDiscovery. It then resets the state to UP_TO_DATE, clears the change
 * lists and stamps the update time. After each selection it reruns CompareMetaData on the base.
 * Whatever happens, the finally block resets every tree and table controller and frees the dialog.
 */
package eu.w4.ac.tools.metadata.utils;

import eu.w4.ac.tools.metadata.discover.DatabaseDiscovery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import leon.app.LySession;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.control.LyWaitController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyViewManager;

public class UpdateMetaData implements Runnable
{
    protected LySession _session;
    protected LyController _controller;
    protected MetadataFunction _funct;

    LyTreeController _treeController = null;
    LyTableController _tableController = null;

    /**
     * Made in run before any update method is called. The update methods use it for deletions and
     * for added choice values.
     */
    DatabaseDiscovery _getMetaData;

    /**
     * A copy of the selection. It stays null when only the session constructor is used, and run
     * then just shows and closes the wait dialog.
     */
    LySimpleObjectList _objects;

    /**
     * Worked out once at the start of run, so every object updated in one run gets the same
     * gen_update_date.
     */
    String _dateTime;

    LyWaitController _waitController;

    public UpdateMetaData(LyObjectList selectedObjects,
                          LyController controller)
    {
        // Chains to the session constructor first so that _session and _funct exist, then keeps
        // the controller that createGetMetaData needs.
        this(controller.getSession());
        _controller = controller;

        if (selectedObjects != null){
            _objects = new LySimpleObjectList(selectedObjects);
        }
    }

    public UpdateMetaData(LySession session)
    {
        _session = session;
        _funct = new MetadataFunction(session);
    }

    public void run()
    {
        Date beginDate = new Date();
        // The format string comes from the application environment, entry 1.
        String dateFormat = _session.getApplication().getEnvironment().getStringDateFormat(1);
        SimpleDateFormat defaultDateFormat = new SimpleDateFormat(dateFormat);

        _dateTime = defaultDateFormat.format(beginDate);

        LyObject base = null;
        LyAction waitAction = _session.getApplication().getAction(LyAction.ID_WAITING_VIEW);
        int nCols = 40;
        int nRows = 2;
        // The progress range is 0 to 100. The finally block sets 100 when the work ends.
        _waitController = new LyWaitController(_session, _controller, waitAction, 0, 100, nCols, nRows);
        LyViewManager viewManager = _waitController.getViewManager();
        viewManager.execGui(new Runnable(){
                public void run(){
                    _waitController.showView();
                }
            });

        try
        {
        // Only the first selected object decides which branch runs, so the selection is expected
        // to hold one kind of object.
        if (_objects != null)
        {
            LyObject object = _objects.getObject(0);
            LyClassInfo objectClassInfo = object.getClassInfo();
            LyClassInfo objectSuperClassInfo = objectClassInfo.getSuperClass();
            int nbObjects = _objects.getSize();

	    // selected Base(s)
            if (objectSuperClassInfo != null && objectSuperClassInfo == _funct._baseCls)
            {
                _getMetaData = createGetMetaData(base);

                for (int ii=0;ii<nbObjects;ii++)
                {
                    object = _objects.getObject(ii);
                    // Each base is reloaded through its id as a logical object before it is
                    // updated.
                    LyObjectId baseObjectId = new LyObjectId(_session.getApplication(), object.getId());
                    base = baseObjectId.getLogicalObject();
                    updateLyMetaBase(base);
                    CompareMetaData compareMetaData = new CompareMetaData(_session);
                    compareMetaData.isUpToDate(base);
                }
            }
            // selected Table(s)
	    else if (objectClassInfo == _funct._tableCls)
	    {
		LyObject table = object;
		base = table.getRelationValue("table_base").getObject(0);

		_getMetaData = createGetMetaData(base);

		for (int ii=0; ii<nbObjects; ii++)
		{
		    table = _objects.getObject(ii);
		    updateLyMetaTable(base, table);
		}

		// The comparison runs once, after all selected tables are updated.
		CompareMetaData compareMetaData = new CompareMetaData(_session);
		compareMetaData.isUpToDate(base);
	    }
            // selected Column(s)
            else if (objectSuperClassInfo != null && objectSuperClassInfo == _funct._columnCls)
            {
                LyObject column = object;
                LyObject table = column.getRelationValue("column_table").getObject(0);
                base = table.getRelationValue("table_base").getObject(0);

                _getMetaData = createGetMetaData(base);

                for (int ii=0; ii<nbObjects; ii++)
                {
                    column = _objects.getObject(ii);
		    // The table is looked up again for each column, but the base stays the one found
		    // through the first column.
		    table = column.getRelationValue("column_table").getObject(0);
		    setWaitingLabel(column);
                    // The choice object is updated before its column, the same order that
                    // updateLyMetaTable uses.
                    updateLyMetaChoiceObject(base, table, column);
                    updateLyMetaColumn(base, table, column);
                }

                CompareMetaData compareMetaData = new CompareMetaData(_session);
                compareMetaData.isUpToDate(base);
            }
        }

        }
        finally
        {
        // This runs in finally, so controllers are reset and the dialog is freed even when an
        // update throws.
        LyController contr = null;
        setWaitingValue(100);

        // i and j go up together, so i walks every controller index once.
        for (int i=0,j=0; j < _session.getControllerCount(); j++)
        {
            contr = _session.getController(i);

            if (contr instanceof LyTreeController)
            {
                _treeController = (LyTreeController) contr;
                // The runnable reads the field rather than a local, so it resets whichever
                // controller the field holds when it runs.
                viewManager.execGui(new Runnable(){
                        public void run(){
                            _treeController.reset(true);
                        }
                    }, true);
            }

            if (contr instanceof LyTableController)
            {
                _tableController = (LyTableController) contr;
                viewManager.execGui(new Runnable(){
                        public void run(){
                            _tableController.reset(true);
                        }
                    }, true);
            }
            i++;
        }

        viewManager.execGui(new Runnable(){
                public void run(){
                    _waitController.free();
                }
            });
        }
    }

    /**
     * A protected factory, so a subclass can supply its own discovery helper.
     */
    protected DatabaseDiscovery createGetMetaData(LyObject base)
    {
        return new DatabaseDiscovery(base, _controller);
    }

    protected void setWaitingLabel(LyObject object)
    {
	LyWaitBehavior behavior = (LyWaitBehavior) _waitController.getBehavior();
	LyClassInfo classInfo = object.getClassInfo();
	String what;

	// Bases match base_cls or a subclass of it, tables match table_cls exactly; any other class,
	// choice objects included, gets the COLUMN label. For example, table "T1" shows "UPDATE_TABLE 'T1'.".
	if (classInfo == _funct._baseCls || classInfo.getSuperClass() == _funct._baseCls) what = new StringBuilder("DATABASE '").append(object.getName()).append("'").append(".").toString();
	else if (classInfo == _funct._tableCls) what = new StringBuilder("TABLE '").append(object.getName()).append("'").append(".").toString();
	else what = new StringBuilder("COLUMN '").append(object.getName()).append("'").append(".").toString();

	// For example, a column "C1" is labelled "UPDATE_COLUMN 'C1'.". The icon is always the "table"
	// one.
	behavior.setWaitLabel(_waitController, new StringBuilder("UPDATE_").append(what).toString());
	behavior.setWaitIcon(_waitController, _waitController.getImageFromPrefix("table"));
    }

    protected void updateLyMetaBase(LyObject base)
    {
        // The state is read before the tables are processed, so the branch below uses the base's
        // state from before the update.
        String state = base.getChoiceValue("base_state").getName();
        LyObjectList tables = base.getRelationValue("base_table").getObjectList();

	setWaitingLabel(base);

        if (tables != null)
        {
            LyObject table;

            for (int ii=0; ii<tables.getSize(); ii++)
            {
                table = tables.getObject(ii);
                updateLyMetaTable(base, table);
            }
        }

        // Only CREATED or MODIFIED bases change state. Any other state is kept, but the change
        // lists are still cleared and the base is stamped and saved.
        if (state != null && state.equals("CREATED")) base.setValue("base_state", MetadataFunction.UP_TO_DATE);
        else if (state != null && state.equals("MODIFIED"))
        {
            base = decodeModif(base);
            base.setValue("base_state", MetadataFunction.UP_TO_DATE);
        }

        base.setValue("tables_created", null);
        base.setValue("tables_deleted", null);
        base.setValue("tables_modified", null);
        base.setValue("gen_modif", null);
        base.setValue("gen_update_date", _dateTime);

        base.set();
    }

    protected void updateLyMetaTable(LyObject base, LyObject table)
    {
        // Choice objects are processed for every column, but columns themselves are updated only
        // when the table is not UP_TO_DATE.
        String state = table.getChoiceValue("table_state").getName();
        LyObjectList columns = table.getRelationValue("table_column").getObjectList();
        LyObject column;

	setWaitingLabel(table);

        if (columns != null)
        {
            for (int ii=0; ii<columns.getSize(); ii++)
            {
                column = columns.getObject(ii);
                updateLyMetaChoiceObject(base, table, column);
                
                if (!state.equals(MetadataFunction.UP_TO_DATE)) updateLyMetaColumn(base, table, column);
           }
        }

        // A deleted table is removed after its columns and choice objects have been processed.
        // Otherwise its changes are applied, it is reset and it is saved.
        if (state.equals(MetadataFunction.DELETED)) _getMetaData.deleteLyMetaTable(table);
        else
        {
            if (state.equals(MetadataFunction.MODIFIED)) table = decodeModif(table);
            table.setValue("table_state", MetadataFunction.UP_TO_DATE);
            table.setValue("columns_created", null);
            table.setValue("columns_deleted", null);
            table.setValue("columns_modified", null);
            table.setValue("gen_modif", null);
            table.setValue("gen_update_date", _dateTime);
            table.set();
        }
    }

    protected void updateLyMetaColumn(LyObject base, LyObject table, LyObject column)
    {
        String state = column.getChoiceValue("column_state").getName();

        setWaitingLabel(column);

        if (state.equals(MetadataFunction.DELETED)) _getMetaData.deleteLyMetaColumn(column);
        else
        {
	    // A column CREATED in a table that is also CREATED changes the table's state value to
	    // MODIFIED. This method does not call set() on the table.
	    if (state.equals(MetadataFunction.CREATED))
	    {
		String tableState = table.getChoiceValue("table_state").getName();
		if (tableState.equals(MetadataFunction.CREATED)) table.setValue("table_state", MetadataFunction.MODIFIED);
	    }

            if (state.equals(MetadataFunction.MODIFIED))
            {
                // decodeModif may return a new column object; the state and timestamp below are
                // set on that one. A column whose replacement fails keeps its state and changes.
                try { column = decodeModif(column); }
                catch (RuntimeException e) { e.printStackTrace(); return; }
            }

            column.setValue("column_state", MetadataFunction.UP_TO_DATE);
            column.setValue("gen_modif", null);
            column.setValue("gen_update_date", _dateTime);
            column.set();
        }
    }

    protected void updateLyMetaChoiceObject(LyObject base, LyObject table, LyObject column)
    {
        // A column with no choice object leaves this method with nothing to do.
        LyObject choiceObject = DatabaseDiscovery.findChoiceObject(_session.getApplication(), column);

        if (choiceObject != null)
        {
            String state = choiceObject.getChoiceValue("choice_object_state").getName();

	    setWaitingLabel(choiceObject);

            if (state.equals(MetadataFunction.DELETED)) _getMetaData.deleteChoiceObject(choiceObject);
            else
            {
                if (state.equals(MetadataFunction.MODIFIED)) choiceObject = decodeModif(choiceObject);
                choiceObject.setValue("choice_object_state", MetadataFunction.UP_TO_DATE);
                choiceObject.setValue("gen_modif", null);
                choiceObject.setValue("gen_update_date", _dateTime);
                choiceObject.set();
            }
        }
    }

    /**
     * Each line of gen_modif must read "field = value", with one space on each side of '='. For
     * example, "column_size = 20" has '=' at index 12, so the field is substring(0,11),
     * "column_size", and the value starts at 14, "20".
     */
    protected LyObject decodeModif(LyObject object)
    {
        LyClassInfo classInfo = object.getClassInfo();

        String oneModif;
        String modifs = object.getTextValue("gen_modif").getName();

        if (modifs != null)
        {
            // one "field = value" modification per line
            StringTokenizer stModifs = new StringTokenizer(modifs, "\n");

            while (stModifs.hasMoreTokens())
            {
                oneModif = stModifs.nextToken();

                String field = oneModif.substring(0, oneModif.indexOf("=")-1);
                String value = oneModif.substring(oneModif.indexOf("=")+2);

                // Choice objects must match their class exactly, while columns are matched by
                // superclass. Every later line applies to the object the previous line returned,
                // which may be a replacement.
                if (classInfo == _funct._choiceObjectCls) object = modifChoiceObject(object, field, value);
                else if (classInfo.getSuperClass() == _funct._columnCls) object = modifColumn(object, field, value);
                else object = modifObject(object, field, value);
            }

            // Only the final object is saved, after all lines are applied.
            object.set();
            return object;
        }
        return object;
    }

    /**
     * A change of the leon type string keeps a number column that stays NUMBER and just sets the
     * field. Any other type change builds a new column of the new type and deletes the old one.
     * For example, a text column given "DATE" is replaced by a date column.
     */
    protected LyObject modifColumn(LyObject object, String field, String value)
    {
        if (field.equals("COLUMN_TYPE_STRING_LEON"))
        {
            if (object.getClassInfo() == _funct._numberCls && value.startsWith("NUMBER"))
            {
                object = modifObject(object, field, value);
            }
            else
            {
                try
                {
                    // If creation fails, the error is rethrown and the original column is left as it is.
                    LyObject column = createLyMetaColumn(value, object);
                    object.delete();
                    object = column;
                }
                catch (Exception e){throw new RuntimeException(e);}
            }
        }
        else if (field.startsWith("OPTION"))
        {
            // OPTION ADD replaces the column's option relation with the whole option list of its
            // choice object.
            if (field.equals("OPTION ADD"))
            {
                LyObject choiceObject = DatabaseDiscovery.findChoiceObject(_session.getApplication(), object);
                LyObjectList optionList = choiceObject.getRelationValue("choice_object_choice_option").getObjectList();
                object.setValue("choice_column_option", optionList);
            }
            else if (field.equals("OPTION DELETE"))
            {
                LyObjectList optionList = object.getRelationValue("choice_column_option").getObjectList();
                boolean find = false;

                // OPTION DELETE removes only the first option whose name equals the value.
                for (int i=0;i<optionList.getSize() && !find;i++)
                {
                    LyObject option = optionList.getObject(i);
                    if (option.getName().equals(value)) 
                    {
                        option.delete();
                        find = true;
                    }
                }
            }
        }
        else
        {
            object = modifObject(object, field, value);
        }
        return object;
    }

    protected LyObject modifChoiceObject(LyObject object, String field, String value)
    {
        // A type change replaces the choice object with a new column built from it. Any error is
        // swallowed, which leaves the choice object in place.
        if (field.equals("CHOICE_OBJECT_TYPE_STRING_LEON"))
        {
            try
            {
                LyObject column = createLyMetaColumn(value, object);
                object.delete();
                object = column;
            }
            catch (Exception e) { }
        }
        else if (field.startsWith("OPTION"))
        {
            if (field.equals("OPTION ADD"))
            {
                // The new value is added through the discovery helper, using the choice object's
                // first related table and column, and the object it returns is used from then on.
                LyObject table = object.getRelationValue("choice_object_table").getObjectList().getObject(0);
                LyObject column = object.getRelationValue("choice_object_column").getObjectList().getObject(0);
                object = _getMetaData.addChoiceValue(table, column, object, value);
            }
            else if (field.equals("OPTION DELETE"))
            {
                /* Nothing to do for a deleted choice object option. */
            }
        }        
        else
        {
            object = modifObject(object, field, value);
        }
        return object;
    }

    protected LyObject modifObject(LyObject object, String field, String value)
    {
        // The field text is used as the attribute name as it stands. For example, "column_size"
        // with "20" sets column_size to "20".
        object.setValue(field, value);
        return object;
    }

    private LyObject createLyMetaColumn(String leonType, LyObject oldColumn) throws Exception
    {
        LyObject column = new LyObject();

        // TEXT, DATE and any type starting with NUMBER select a concrete class. Any other value
        // keeps the plain LyObject made above.
        if (leonType.equals("TEXT")) 
        {
            column = (LyObject) _funct._textCls.newInstance();
        }
        else if (leonType.equals("DATE"))
        {
            column = (LyObject) _funct._dateCls.newInstance();
        }
        else if (leonType.startsWith("NUMBER"))
        {
            column = (LyObject) _funct._numberCls.newInstance();
        }

        column.setValue("column_type_string_leon", leonType);
        column = createLyMetaColumnCommon(column, oldColumn);

        // create() stores the new column only after the type and the copied attributes are set.
        column.create();
        return column;
    }

    private LyObject createLyMetaColumnCommon(LyObject column, LyObject oldColumn) throws Exception
    {
        // Copies the state, the table relation, the gen_ attributes and the column attributes from
        // the old column, so the new one takes its place. Choice options are not copied.
        column.setValue("column_state",      oldColumn.getValue("column_state"));
        column.setValue("column_table",      oldColumn.getValue("column_table"));

        column.setValue("gen_id",          oldColumn.getValue("gen_id"));
        column.setValue("gen_bind",        oldColumn.getValue("gen_bind"));
        column.setValue("gen_info",        oldColumn.getValue("gen_info"));
        column.setValue("gen_remarks",     oldColumn.getValue("gen_remarks"));


        column.setValue("gen_name",        oldColumn.getValue("gen_name"));
        column.setValue("column_type",     oldColumn.getValue("column_type"));
        column.setValue("column_type_string", oldColumn.getValue("column_type_string"));
        column.setValue("column_size",     oldColumn.getValue("column_size"));
        column.setValue("column_nullable", oldColumn.getValue("column_nullable"));
        column.setValue("column_default",  oldColumn.getValue("column_default"));
        column.setValue("column_position", oldColumn.getValue("column_position"));
        column.setValue("column_status",   oldColumn.getValue("column_status"));

        return column;
    }

    protected void setWaitingValue(int value)
    {
        LyWaitBehavior behavior = (LyWaitBehavior) _waitController.getBehavior();
        behavior.setWaitValue(_waitController, value);
    }
}
