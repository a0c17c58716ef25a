/*
 * Shows the objects of a given list as a table with one cell per row, holding the object's id and
 * name, and offers a popup menu for the clicked object. The constructor wraps the list in a
 * LySimpleWorkSpace, listens to it and records it as the initial workspace. updateContent rebuilds
 * every row from that workspace, and insertRow adds one row at a given position. Class info is
 * taken from the list when the list holds exactly one class.
 */
package leon.control;

import java.util.Date;

import leon.app.LySession;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LyPanelBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyContextListBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LySimpleWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.view.LyCell;
import leon.view.LyPopupMenu;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.event.LyMenuDemand;

/**
 * A context list controller is a table controller :
 * - displays objects from a given context (LyObjectList),
 * - provides a popup menu
 */
public class LyContextListController extends LySimpleTableController
{
    public static final String __VERSION =
        "$Id: LyContextListController.java 28422 2010-11-03 12:03:38Z dev2 $";

    public LyContextListController(
        LySession session,
        LyController parent,
        LyAction action,
        LyObjectList objectList) {

        super(session, parent, action, null, objectList);

	/* if no classInfo is set, take it from the objectlist
	 * when only one class is defined there
	 */
        if (_classInfo == null) {
            LyInfoList<LyClassInfo> classes = objectList.getClasses();

            if (classes != null && classes.getSize() == 1) {
                _classInfo = classes.getInfo(0);
            }

        }

        // The controller registers itself as a listener on the new workspace, so workspace events
        // reach it.
        _workSpace = new LySimpleWorkSpace(session, objectList, true);
        _workSpace.addListener(this);
        _initialWorkSpace = _workSpace;
    }

    public LyContextListController(
        LySession session,
        LyController parent,
        LyAction action,
        LyClassInfo classInfo,
        LyObjectList objectList) {

        // The given classInfo is used only when the list did not supply a single class, so the
        // list's class takes precedence.
        this(session, parent, action, objectList);

        if (_classInfo == null)
        	_classInfo = classInfo;
    }

    protected void insertRow(LyObject object, int index, boolean selected) {
        LyTable table = this.getTableComponent();

        // The rows container is created on the first insert, and the index is passed to insertRow
        // unchanged.
        LyRows rows = table.getRows();
        if (rows == null) {
            rows = new LyRows();
            table.setRows(rows);
        }

        LyRow row =
                this.buildRow(object, null, null);
        if(selected) {
            row.setSelected(true);
        }
        rows.insertRow(row, index);
    }

    /**
     * fields and statusFields are not read. Each row holds one cell labelled by getName(object),
     * and a null object yields a null row.
     */
    public LyRow buildRow(
        LyObject object,
        LyInfoList<LyFieldInfo> fields,
        LyInfoList<LyFieldInfo> statusFields) {

        if (object == null) {
            return null;
        }

        LyRow row = new LyRow();
        LyCell cell = new LyCell();
        row.setId(object.getId());
        cell.setLabel(getName(object));
        row.addCell(cell);

        return row;
    }

    /**
     * Search info element from the line and build a PopupMenu
     */
    public void menuDemand(LyMenuDemand demand) {

        if (demand == null) {
            return;
        }
        LyAction action = this.getAction();
        if(action.hasMark(LyAction.MARK_NO_MENU)) {
        	return;
        }

        // Clicks on the header row open no menu.
        if (demand.getSource().equals(this.getId() + "_table_headers")) {
            return;
        }

        // The first demand index selects the object. A negative index, or an index with no object,
        // ends without a menu.
        int index = demand.getIndex(0);
        LyObject object =
            (index >= 0) ? _workSpace.getObject(index) : null;

	if (object == null) {
	    return;
	}

        LyPopupMenu popupMenu =
            this.buildPopupMenu(
                demand, object.getClassInfo(), (index >= 0));

	// get look-specific additional menu items
	LyBehaviorInterface behavior = this.getBehavior() ;
	if (behavior instanceof LyPanelBehaviorInterface)
	{
	    LyPanelBehaviorInterface
		panelBehaviorInterface = (LyPanelBehaviorInterface) behavior ;

	    panelBehaviorInterface.completePopupMenu(this,
						     popupMenu) ;
	}

        int[] p = demand.getPosition();
        popupMenu.setX(p[0]);
        popupMenu.setY(p[1]);
        LyTable table = this.getTableComponent();
        // The menu is attached only when a table component exists.
        if (table == null) {
            return;
        }
        popupMenu.setController(this.getId());
        popupMenu.setEnvironment(table.getEnvironment());
        table.setPopupMenu(popupMenu);
    }

    protected void updateContent() {

        if (_workSpace == null)
        {
            return;
        }

        LyTable table = this.getTableComponent();
        LyRows rows = table.getRows();

        // Clearing and rebuilding run while holding the rows object when it exists.
        Object lock = (rows == null) ? new Object() : rows;

        synchronized (lock) {

            int n = (rows == null) ? 0 : rows.getRowCount();

            // Rows are removed from last to first, so the remaining indexes stay valid during
            // removal.
            for (int i = n - 1; i >= 0; i--) {
                rows.removeRow(i);
            }

            n = _workSpace.getSize();
            // An empty workspace leaves the table with its cleared rows, or with none if it had
            // none.
            if (n > 0) {
                if (rows == null) {
                    rows = new LyRows();
                    table.setRows(rows);
                }
                for (int i = 0; i < n; i++) {
                    LyObject object = _workSpace.getObject(i);

                    LyRow row =
                        this.buildRow(object, null, null);

                    rows.addRow(row);
                }
            }
        }
       // The last-modified time is stamped after every rebuild, even when nothing changed.
       this.setLastModified(
                (new Date()).getTime());
    }

    /**
     * This controller has nothing to do when headers are updated.
     */
    protected void updateHeaders() {
    }

    protected LyBuilder getDefaultBuilder() {
	return (LyBuilder) new LyContextListBuilder(this);
    }
}
