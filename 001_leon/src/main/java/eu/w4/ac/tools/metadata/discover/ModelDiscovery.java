/*
 * Discovers metadata from a CSV file described by a source object. It reads the file and builds or
 * updates a table object, one column object per header field with an inferred type, and a data
 * object holding a text sample of the rows, then marks the source up to date. run drives one
 * discovery: it swaps the application class loader, shows a wait view, and deletes earlier objects
 * unless the source asks to complete them. It then calls createDiscoveryObjects, restores the GUI
 * and resets every tree and table controller. rediscoverAll instead replays each table's stored
 * file settings into the source and calls runRediscoverAll once per table, sharing one wait
 * controller.
 */
package eu.w4.ac.tools.metadata.discover;

import eu.w4.ac.command.ApplicationClassLoader;
import eu.w4.ac.tools.metadata.controller.table.TableController;
import eu.w4.ac.tools.metadata.controller.tree.TreeController;
import eu.w4.ac.tools.metadata.src.Csvcolumn_cls;
import eu.w4.ac.tools.metadata.src.Csvdata_cls;
import eu.w4.ac.tools.metadata.src.Csvsource_cls;
import eu.w4.ac.tools.metadata.src.Csvtable_cls;
import eu.w4.ac.tools.metadata.transform.csv.ImportCsvModel;
import eu.w4.ac.tools.metadata.utils.MetadataUtils;
import eu.w4.ac.util.StudioUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyMultiAreaController;
import leon.control.LyPanelController;
import leon.control.LyWaitController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.misc.LyString;
import leon.view.LyViewManager;

public class ModelDiscovery implements Runnable, DiscovererInterface {

    /**
     * Matches unsigned digit strings only, so "0042" is a long while "-5" and "+5" are not.
     */
    public static final String REGEX_LONG = "^[0-9]+$"; //$NON-NLS-1$

    /**
     * Needs digits on both sides of one dot: "3.14" matches, while ".5", "5." and "1e3" do not.
     */
    public static final String REGEX_DOUBLE = "^[0-9]+\\.[0-9]+$"; //$NON-NLS-1$

    /**
     * Data rows whose rowIndex is at most this value, so indexes 0 through 5000 (5001 rows), go
     * into the sample text and the type inference set; later rows are only counted.
     */
    protected static final int MAX_DATA = 5000;

    protected LySession _session;

    /**
     * Set only when the viewer type is ECLIPSE, to the loader in place before discovery; run and
     * runRediscoverAll put it back at their end.
     */
    protected ClassLoader _classLoaderEclipse;

    /**
     * Start time formatted with the environment's date format 1; written to the source's
     * gen_update_date after a successful discovery.
     */
    protected String _dateTime;

    /**
     * Controller 0 of the session, set idle during discovery and reset afterwards.
     */
    protected LyAreaController _ac;

    /**
     * Created in run or supplied by setWaitManager; setWaitingLabel and setWaitingValue
     * dereference it, so it must be set before discoverCSV runs.
     */
    protected LyWaitController _waitController;

    /**
     * Null when built with the two-argument session constructor; run then falls back to controller
     * 0 for errors, while runRediscoverAll calls it directly.
     */
    protected LyController _controller;

    /**
     * Field rather than local so the GUI runnable in run can reach it; resetValues clears it.
     */
    protected TreeController _treeController;

    protected TableController _tableController = null;

    /**
     * When true, runRediscoverAll skips deleteDiscoveryObjects, which would otherwise remove every
     * table of the source, including those rediscovered earlier in the same rediscoverAll loop.
     */
    protected boolean _rediscoverAll = false;

    /**
     * Source being discovered; createDiscoveryObjects handles class id csvsource_cls only, and
     * deleteDiscoveryObjects and discoverCSV cast it to Csvsource_cls.
     */
    protected LyObject _model;

    /**
     * Takes the session from the controller, which then also receives error messages.
     */
    public ModelDiscovery(LyObject oldModel, LyController controller) {
        this(oldModel, controller.getSession(), controller);
    }

    public ModelDiscovery(LyObject oldModel, LySession session) {
        this(oldModel, session, null);
    }

    public ModelDiscovery(LyObject oldModel, LySession session,
            LyController controller) {
        _model = oldModel;
        _session = session;
        _controller = controller;
        // resetValues only clears the tree controller reference.
        resetValues();
    }

    public void resetValues() {
        _treeController = null;
    }

    /**
     * Steps run in order: class loader, timestamp, idle GUI, wait view, delete, create, GUI
     * restore, error report, controller refresh, wait view release, class loader restore.
     */
    public void run() {

        // When the studio application is present, its class loader is installed on the session's
        // application for the duration of discovery.
        LyApplication studio = LyApplication.getApplication("eu.w4.ac"); //$NON-NLS-1$
        String viewer = _session.getApplication().getEnvironment().getEnv(
                "LY_VIEWER_TYPE"); //$NON-NLS-1$
        // The previous loader is remembered only for the Eclipse viewer; with other viewers the
        // studio loader installed below stays in place after run.
        if (viewer.equals("ECLIPSE")) { //$NON-NLS-1$
            _classLoaderEclipse = _session.getApplication().getClassLoader();
        }
        if (studio != null) {
            ApplicationClassLoader classLoaderStudio = ApplicationClassLoader
                    .getClassLoader(_session, false);
            _session.getApplication().setClassLoader(classLoaderStudio);
        }

        // Start time of this discovery, later stored on the source as its update date.
        Date beginDate = new Date();
        String dateFormat = _session.getApplication().getEnvironment()
                .getStringDateFormat(1);
        SimpleDateFormat defaultDateFormat = new SimpleDateFormat(dateFormat);
        _dateTime = defaultDateFormat.format(beginDate);

        _ac = (LyAreaController) _session.getController(0);
        // Puts every panel under controller 0 into idle state so the user cannot act while objects
        // are replaced.
        setIdleGui(_ac, true);

        //WAIT
        LyAction waitAction = _session.getApplication().getAction(
                LyAction.ID_WAITING_VIEW);

        // Wait view of 40 columns by 2 rows with a range 0 to 100, matching the progress values
        // 20, 60 and 100 set by discoverCSV.
        int nCols = 40;
        int nRows = 2;

        _waitController = new LyWaitController(_session, _controller,
                waitAction, 0, 100, nCols, nRows);

        LyViewManager viewManager = _waitController.getViewManager();
        // GUI changes are handed to the view manager through execGui instead of being made on the
        // calling thread.
        viewManager.execGui(new Runnable() {
            public void run() {
                _waitController.showView();
            }
        });

        // Deletion comes first and creation runs only if it reported success; in complete mode
        // deletion returns true without deleting anything.
        boolean result = this.deleteDiscoveryObjects();
        this.resetValues();
        if (result) {
            result = this.createDiscoveryObjects();
        }

        // Idle state is lifted and the GUI reset before any error is shown, so the error dialog
        // appears over a usable interface.
        viewManager.execGui(new Runnable() {
            public void run() {
                setIdleGui(_ac, false);
                resetGui(_ac);
            }
        });

        // Shows whatever message the application last recorded with setError, such as the missing
        // file message from discoverCSV.
        if (!result) {
            (_controller != null ? _controller : _session.getController(0))
                    .showError(_session.getApplication().getError());
            // a new source whose file is refused is not kept empty
            if (_model instanceof Csvsource_cls && ((Csvsource_cls) _model).getCsvsource_table() == null
                    && _model.getValue("gen_update_date") == null) {
                // No table list and no gen_update_date mark a source never discovered
                // successfully, since a successful discoverCSV sets both.
                _model.delete();
            }
        }

        //Refresh all tree and table controllers
        LyController contr = null;
        // Each tree and table controller in the session is reset so it shows the newly created
        // objects.
        int n = _session.getControllerCount();
        for (int i = 0; i < n; i++) {
            contr = _session.getController(i);
            if (contr instanceof TreeController) {
                _treeController = (TreeController) contr;
                viewManager.execGui(new Runnable() {
                    public void run() {
                        _treeController.reset(true);
                    }
                }, true);
            }
            if (contr instanceof TableController) {
                _tableController = (TableController) contr;
                viewManager.execGui(new Runnable() {
                    public void run() {
                        _tableController.reset(true);
                    }
                }, true);
            }
        }

        //WAIT
        viewManager.execGui(new Runnable() {
            public void run() {
                // The wait view is released last, after the controller refreshes have been queued.
                _waitController.free();
            }
        });
        // Puts back the loader remembered for the Eclipse viewer.
        if (_classLoaderEclipse != null) {
            _session.getApplication().setClassLoader(_classLoaderEclipse);
        }
    }

    /**
     * Walks nested multi-area controllers depth first and sets the idle flag on each panel
     * controller; a controller that is both multi-area and panel gets both treatments.
     */
    public static void setIdleGui(LyAreaController controller, boolean idle) {
        if (controller instanceof LyMultiAreaController) {
            LyMultiAreaController mc = (LyMultiAreaController) controller;
            for (int i = 0; i < mc.getAreaControllersCount(); i++) {
                setIdleGui(mc.getAreaController(i), idle);
            }
        }
        if (controller instanceof LyPanelController) {
            ((LyPanelController) controller).setIdle(idle);
        }
    }

    /**
     * Resets children before their parent; every controller in the tree is reset, not only panels.
     */
    public static void resetGui(LyAreaController controller) {
        if (controller instanceof LyMultiAreaController) {
            LyMultiAreaController mc = (LyMultiAreaController) controller;
            for (int i = 0; i < mc.getAreaControllersCount(); i++) {
                resetGui(mc.getAreaController(i));
            }
        }
        controller.reset(true);
    }

    /**
     * Returns false without work for a null model or any class other than csvsource_cls.
     */
    public boolean createDiscoveryObjects() {
        if (_model == null) {
            return false;
        }
        LyClassInfo clsInfo = _model.getClassInfo();
        if (clsInfo.getId().equals("csvsource_cls")) { //$NON-NLS-1$
            return this.discoverCSV();
        } else {
            return false;
        }
    }

    /**
     *
     * Returns CSV discovery result as generated metadata objects
     *
     * @return boolean : true if CSV discovery gone OK
     */
    private boolean discoverCSV() {
        //On récupère l'objet parent
        Csvsource_cls csvSource = (Csvsource_cls) _model;

        //On récupère les attributs du parent
        // a file chosen in the form is kept relative to a folder variable ($LY_APP_DOC_DIR$)
        String filePath = _session.getEnvironment().getString().expand(csvSource.getCsvsource_file());
        // Header is a 1-based line number and is unboxed below, so it must be set; header 1 makes
        // the first line the column names.
        Integer header = csvSource.getCsvsource_header();
        Integer dataBegin = csvSource.getCsvsource_dataBeginLine();
        // A null end line means rows are read up to the end of the file.
        Integer dataEnd = csvSource.getCsvsource_dataEndLine();
        String separator = csvSource.getCsvsource_columnSep();
        String dateFormat = csvSource.getCsvsource_dateformat();

        if (dataBegin == null) {
            dataBegin = header + 1;
        }

        //On crée le fichier
        File file = new File(filePath);
        //On vérifie que le chemin soit valide
        if (!file.exists()) {
            // Message is stored with setError so run can show it, and also logged.
            String message = _session.getEnvironment().getMessage(
                    "ML_FILE_DONOT_EXIST", filePath); //$NON-NLS-1$
            _session.getApplication().setError(message);
            _session.getEnvironment().logWarning(
                    "CSV discovery : " + message); //$NON-NLS-1$
            return false;
        }

        // crée ou récupère un objet csvTable
        String tableId = this
                .formatModelId(csvSource.getDisplayId() + "_" + file.getName().replace(".csv", "")); //$NON-NLS-1$//$NON-NLS-2$
        // The id is never empty because it contains the joining underscore, so charAt(0) is in
        // range.
        tableId = String.valueOf(tableId.charAt(0)).toUpperCase()
                + tableId.substring(1);
        String tableName = file.getName().replace(".csv", ""); //$NON-NLS-1$ //$NON-NLS-2$

        //on affiche le label d'attente
        String message = tableName
                + " : " + _session.getEnvironment().getString("LOAD_METADATA"); //$NON-NLS-1$ //$NON-NLS-2$
        // First progress step, at 20 of 100.
        setWaitingLabel(message);
        setWaitingValue(20);

        // Reusing a table found by gen_id keeps its object id across discoveries; its columns and
        // data are deleted and rebuilt instead.
        LyObject existing = this.findExisting("csvtable_cls", //$NON-NLS-1$
                "gen_id", tableId);
        Csvtable_cls csvTable = (Csvtable_cls) existing;
        if (csvTable == null) { // s'il n'existe pas
            csvTable = new Csvtable_cls();
        } else { // on supprime les objets enfants de la table pour les recréer ensuite
            LyObjectList csvColumns = csvTable.getList(_session,
                    _session.getApplication().getClassInfo("csvcolumn_cls")); //$NON-NLS-1$
            csvColumns.delete();
            LyObjectList csvDatas = csvTable.getList(_session,
                    _session.getApplication().getClassInfo("csvdata_cls")); //$NON-NLS-1$
            csvDatas.delete();
        }

        //On met à jour l'objet
        csvTable.setGen_id(tableId);
        csvTable.setGen_bind(StudioUtils.getValidId(tableId.toUpperCase()));
        csvTable.setGen_name(tableName);
        csvTable.setCsvtable_source(csvSource.getObjectId());
        // A freshly discovered table starts in the up-to-date state.
        csvTable.setTable_state(Csvtable_cls.UP_TO_DATE);
        csvTable.setCsvtable_dateformat(dateFormat);

        // File settings are copied onto the table, with the path already expanded, so
        // rediscoverAll can later replay them for this table alone.
        csvTable.setCsvtable_file(filePath);
        csvTable.setCsvtable_fileHeader(header);
        csvTable.setCsvtable_fileBegin(dataBegin);
        csvTable.setCsvtable_fileEnd(dataEnd);
        csvTable.setCsvtable_fileSep(separator);

        //on crée l'objet
        if (existing == null) {
            // A new table is created and appended to the source's table list if missing; the list
            // is saved only by csvSource.set() at the end.
            csvTable.create();
            // a source discovered for the first time has no table yet
            LyObjectId[] tables = csvSource.getCsvsource_table() == null ? new LyObjectId[0] : csvSource.getCsvsource_table();
            ArrayList<LyObjectId> newTables = new ArrayList<LyObjectId>();
            for (int i = 0; i < tables.length; i++) {
                newTables.add(tables[i]);
            }
            if (!newTables.contains(csvTable.getObjectId())) {
                newTables.add(csvTable.getObjectId());
                // toArray with the shorter array allocates a new array of the same type, so the
                // empty array from the line above serves as the type hint.
                csvSource.setCsvsource_table(newTables.toArray(tables));
            }
        } else {
            // An existing table is updated in place.
            csvTable.set();
        }

        //on affiche le label d'attente
        message = tableName
                + " : " + _session.getEnvironment().getString("READIND_FILE"); //$NON-NLS-1$ //$NON-NLS-2$
        setWaitingLabel(message);
        // Second progress step, at 60 of 100, before the file is parsed.
        setWaitingValue(60);

        // On ouvre le fichier et on le parse
        BufferedReader buffer = null;
        try {
            buffer = new BufferedReader(new FileReader(file));
            String hline = null;
            // Starts non-null so the header skip loop can run; afterwards null marks the end of
            // input.
            String dline = ""; //$NON-NLS-1$
            StringBuffer fullLine = null;
            String[] fields = (String[]) null;
            StringBuilder rowDatas = new StringBuilder();

            int cpt = 0;
            int rowIndex = 0;
            int headerLine = 0;
            // Skips header minus one logical lines read by ImportCsvModel.getCsvLine; an empty
            // result is treated as end of input.
            while (headerLine < (header.intValue() - 1) && dline != null) {
                fullLine = new StringBuffer();
                ImportCsvModel.getCsvLine(buffer, fullLine);
                dline = fullLine.length() == 0 ? null : fullLine.toString();
                headerLine++;
            }

            // dans la 1ère partie, on lit jusqu'à la ligne contenant les noms des colonnes
            fullLine = new StringBuffer();
            // Reads the line holding the column names.
            ImportCsvModel.getCsvLine(buffer, fullLine);
            hline = fullLine.length() == 0 ? null : fullLine.toString();

            int beginLine = header;
            while (beginLine < (dataBegin.intValue() - 1) && dline != null) {
                fullLine = new StringBuffer();
                ImportCsvModel.getCsvLine(buffer, fullLine);
                dline = fullLine.length() == 0 ? null : fullLine.toString();
                beginLine++;
            }
            // The sample text starts with the header line.
            rowDatas.append(hline + "\n"); //$NON-NLS-1$

            // dans la 2ème partie on lit le contenu pour en extraire les différentes valeurs

            ArrayList<String[]> datas = new ArrayList<String[]>();
            fullLine = new StringBuffer();
            ImportCsvModel.getCsvLine(buffer, fullLine);
            dline = fullLine.length() == 0 ? null : fullLine.toString();

            boolean readLine = dline != null;

            while (readLine) {
                //parse la ligne
                cpt++;
                // Lines starting with '#' after trimming are skipped but still counted in cpt and
                // rowIndex; the line after one is read with readLine rather than getCsvLine, and
                // no end line check is made for it.
                if (dline.trim().startsWith("#")) { //$NON-NLS-1$
                    dline = buffer.readLine();
                    readLine = dline != null;
                    rowIndex++;
                    continue;
                }

                // Rows past the cap are still parsed and counted, but not kept.
                if (rowIndex <= MAX_DATA) {
                    rowDatas.append(dline + "\n"); //$NON-NLS-1$
                }
                fields = LyString.stringToList(dline, separator);
                if (rowIndex <= MAX_DATA) {
                    datas.add(fields);
                }

                fullLine = new StringBuffer();
                ImportCsvModel.getCsvLine(buffer, fullLine);
                dline = fullLine.length() == 0 ? null : fullLine.toString();

                // The end line limits the rows to rowIndex 0 through dataEnd minus 1: dataEnd 4
                // reads rows 0, 1, 2 and 3, then stops.
                if (dataEnd != null) {
                    readLine = rowIndex < (dataEnd.intValue() - 1)
                            && (dline != null);
                } else {
                    readLine = (dline != null);
                }
                rowIndex++;
            }

            // True only when at least one row was dropped by the cap; the empty row added to datas
            // is skipped by setFieldTypeAndNCols because it is too short for any column.
            if (rowIndex > MAX_DATA + 1) {
                // ajout de la ligne "...more..."
                rowDatas.append("***** MORE *****\n"); //$NON-NLS-1$
                datas.add(new String[0]);
            }

            // Header fields become columns; a field wrapped in double quotes loses one quote at
            // each end.
            fields = LyString.stringToList(hline, separator);
            ArrayList<LyObjectId> columns = new ArrayList<LyObjectId>();
            Vector<String> ids = new Vector<String>();
            int colIndex = 0;
            for (colIndex = 0; colIndex < fields.length; colIndex++) {
                String field = fields[colIndex];
                if (field.startsWith("\"") && field.endsWith("\"")) { //$NON-NLS-1$ //$NON-NLS-2$
                    field = field.substring(1);
                    field = field.substring(0, field.length() - 1);
                }

                // Blank names create no column, but colIndex still advances, so each column's
                // position stays its index in the file.
                if (field.trim().equals("")) { //$NON-NLS-1$
                    continue;
                }
                existing = this.findExisting("csvcolumn_cls", //$NON-NLS-1$
                        "gen_id", tableId + "_" + field); //$NON-NLS-1$//$NON-NLS-2$

                Csvcolumn_cls column = (Csvcolumn_cls) existing;
                if (column == null) {
                    column = new Csvcolumn_cls();
                }

                // the file's table and the column: two files of the source sharing a column name keep a column each
                String id = MetadataUtils.formatString(tableId
                        + "," + field); //$NON-NLS-1$
                // A duplicate id gets the smallest free numeric suffix: with X and X1 taken, the
                // next one becomes X2.
                if (ids.contains(id)) {
                    int j = 1;
                    while (ids.contains(id + j)) {
                        j++;
                    }
                    id = id + j;
                }
                ids.add(id);

                column.setGen_id(id);
                column.setGen_name(field);
                column.setCsvcolumn_originalName(field);
                // Bind is the table id and field name joined by an underscore, upper-cased.
                column.setGen_bind((tableId + "_" + field).toUpperCase()); //$NON-NLS-1$
                column.setCsvcolumn_table(csvTable.getObjectId());
                column.setCsvcolumn_position(colIndex);

                // Type and display size are inferred from the kept data rows.
                this.setFieldTypeAndNCols(colIndex, dateFormat, column, datas);
                column.setColumn_state(new Short((short) 0));

                if (existing == null) {
                    column.create();
                } else {
                    column.set();
                }
                columns.add(column.getObjectId());
            }

            // On crée l'objet détail
            String buddy = csvTable.getId() + "_" + "datas"; //$NON-NLS-1$ //$NON-NLS-2$
            existing = this.findExisting("csvdata_cls", "csvdata_id", buddy); //$NON-NLS-1$ //$NON-NLS-2$
            Csvdata_cls csvData = (Csvdata_cls) existing;
            if (csvData == null) {
                csvData = new Csvdata_cls();
            }
            csvData.setCsvdata_id(csvTable.getId() + "_" + "datas"); //$NON-NLS-1$ //$NON-NLS-2$
            csvData.setCsvdata_name(csvTable.getId() + " datas"); //$NON-NLS-1$
            csvData.setCsvdata_table(csvTable.getObjectId());
            // Content is the header line, up to 5001 data lines and the optional MORE marker.
            csvData.setCsvdata_content(rowDatas.toString());

            if (existing == null) {
                csvData.create();
            } else {
                csvData.set();
            }

            LyObjectId[] temp = new LyObjectId[columns.size()];
            columns.toArray(temp);
            csvTable.setCsvtable_data(csvData.getObjectId());
            csvTable.setCsvtable_column(temp);
            // Record count is every line seen by the read loop, comment lines and rows past the
            // cap included.
            csvTable.setCsvtable_records(String.valueOf(cpt));
            csvTable.set();
            // Closed here and again in the finally block; closing a BufferedReader that is already
            // closed has no effect.
            buffer.close();
        } catch (FileNotFoundException e) {
            _session.getEnvironment().logWarning(
                    "CSV discovery : File " + filePath //$NON-NLS-1$
                            + " doesn't exist"); //$NON-NLS-1$
            return false;
        } catch (IOException e) {
            _session.getEnvironment().logWarning(
                    "CSV discovery : An error occured during parsing of file : " //$NON-NLS-1$
                            + filePath);
            return false;
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    // nothing more to release
                }
            }
        }

        // Reached only after a complete parse; marks the source up to date with the start time.
        csvSource.setValue("csvsource_state", "UP_TO_DATE"); //$NON-NLS-1$ //$NON-NLS-2$
        csvSource.setValue("gen_update_date", this._dateTime); //$NON-NLS-1$
        //on affiche le label d'attente
        message = tableName
                + " : " + _session.getEnvironment().getString("COMMIT_METADATA"); //$NON-NLS-1$ //$NON-NLS-2$
        setWaitingLabel(message);
        // Final progress step, at 100 of 100.
        setWaitingValue(100);

        // Saves the source, including any table list extended above.
        csvSource.set();
        return true;
    }

    /**
     *
     * Returns an object that exists in DB
     *
     * @param clsInfoStr
     * @param fldIdStr
     * @param id
     * @return the found object or null if no object has been found
     */
    protected LyObject findExisting(String clsInfoStr, String fldIdStr,
            String id) {
        // Filters the class on one field equal to the given id and returns the first object of the
        // result, or null when none match.
        LyApplication application = _session.getApplication();
        LyClassInfo clsInfo = application.getClassInfo(clsInfoStr);
        LyFieldInfo fldId = clsInfo.getFieldInfo(fldIdStr);
        LyFilter filter = new LyFilter();
        filter.addElement(new LyFilterExpression(fldId, id));
        LyObjectList list = new LyClassWorkSpace(_session, clsInfo, filter,
                false);

        return (list.getSize() > 0) ? list.getObject(0) : null;
    }

    /**
     *
     * Sets the filed type and number of colums for a Csv column
     *
     * @param index : index of the column
     * @param sDateFormat : date format to use for date
     * @param column : column to check
     * @param datas : data of the CSV to use
     */
    protected void setFieldTypeAndNCols(int index, String sDateFormat,
            Csvcolumn_cls column, ArrayList<String[]> datas) {

        // With no rows, the column defaults to text of size 40.
        if (datas == null || datas.isEmpty()) {
            column.setCsvcolumn_type(Csvcolumn_cls.TEXT);
            column.setCsvcolumn_size(40);
            return;
        }

        SimpleDateFormat dateFormat;
        boolean isLong;
        boolean isDouble;
        boolean isText;
        boolean isDate;
        boolean temp;
        int i = 0;
        ArrayList<String> enumData = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();

        if (sDateFormat != null) {
            dateFormat = new SimpleDateFormat(sDateFormat);
        } else {
            // Without a configured format, the default SimpleDateFormat pattern for the default
            // locale is used.
            dateFormat = new SimpleDateFormat();
        }

        isDouble = false;
        isLong = false;
        isDate = false;
        isText = false;
        temp = false;

        // Unlike later rows, a first row too short for this column is read as an empty value. An
        // empty first value parses neither as a number nor as a date, so the column
        // becomes text.
        String[] firstRow = datas.get(0);
        String value = firstRow.length > index ? firstRow[index].trim() : ""; //$NON-NLS-1$
        values.add(value);
        int ncols = value.length();
        enumData.add(value);
        // The first value sets the starting type; each later value can only widen it: long to
        // double, numeric to non-numeric, or anything to text.
        isDouble = value.matches(ModelDiscovery.REGEX_DOUBLE);
        isLong = value.matches(ModelDiscovery.REGEX_LONG);

        if (!isDouble && !isLong) {
            try {
                dateFormat.parse(value);
                isDate = true;
            } catch (ParseException e) {
                isText = true;
            }
        }

        // nous vérifions chaque donnée contenue dans la tableau
        for (i = 1; i < datas.size(); i++) {
            // s'il n'y a pas de valeur pour cette colonne dans la ligne, on passe à la suivante
            String[] strTab = datas.get(i);
            // Rows too short for this column are skipped entirely, adding no width and no type
            // evidence.
            if (strTab.length <= index) {
                continue;
            }
            // on récupère la valeur, et on enlève les blancs
            value = strTab[index].trim();
            values.add(value);
            // on récupère la longueur maximum
            if (value.length() > ncols) {
                ncols = value.length();
            }
            // on ignore les valeurs vides, puis on retient chaque valeur distincte
            if ("".equals(value)) //$NON-NLS-1$
            {
                // Empty values count toward width but give no type evidence and are not added as
                // distinct values.
                continue;
            }
            if (!enumData.contains(value)) {
                enumData.add(value);
            }

            // Text is final; later values only add width and distinct values.
            if (isText) {
                continue;
            }

            temp = value.matches(ModelDiscovery.REGEX_LONG);
            // A long stays compatible with a column already long or double.
            if (temp && (isLong || isDouble)) {
                continue;
            }

            temp = value.matches(ModelDiscovery.REGEX_DOUBLE);
            if (temp && isDouble) {
                continue;
            }
            // A double in a long column widens it: "1", "2.5", "3" give DOUBLE, because "3" is
            // then accepted by the long check.
            if (temp && isLong) {
                isLong = false;
                isDouble = true;
                continue;
            } else {
                // A non-numeric value ends both numeric types; only a date parse can keep the
                // column from text, and isDate stays true only if the first value was a date.
                isLong = false;
                isDouble = false;
            }

            try {
                dateFormat.parse(value);
            } catch (ParseException e) {
                isDate = false;
                isText = true;
            }

        }

        // Size is the longest trimmed value seen among the first row and the long-enough rows.
        column.setCsvcolumn_size(ncols);
        if (isLong) {
            column.setCsvcolumn_type(Csvcolumn_cls.LONG);
        } else if (isDouble) {
            column.setCsvcolumn_type(Csvcolumn_cls.DOUBLE);
        } else if (isDate) {
            column.setCsvcolumn_type(Csvcolumn_cls.DATE);
        } else if (enumData.size() <= 2 && enumData.size() > 1 && ncols <= 20) {
            StringBuilder enumValues = new StringBuilder();
            for (String ev : enumData) {
                enumValues.append(ev + ";");
            }
            enumValues.replace(enumValues.length() - 1, enumValues.length(),
                    ""); //$NON-NLS-1$
            column.setCsvcolumn_type(Csvcolumn_cls.CHOICE);
            column.setCsvcolumn_enumValues(enumValues.toString());
        } else if (ncols > 50) {
            column.setCsvcolumn_type(Csvcolumn_cls.MULTIPLETEXT);
        } else {
            column.setCsvcolumn_type(Csvcolumn_cls.TEXT);
        }
    }

    /**
     * In complete mode nothing is removed; otherwise each table of the source loses its columns
     * and data first, then the tables themselves are deleted.
     */
    public boolean deleteDiscoveryObjects() {

        Csvsource_cls csvSource = (Csvsource_cls) _model;
        Short complete = csvSource.getCsvsource_replaceOrComplete();

        if (Csvsource_cls.OPT_COMPLETE.equals(complete)) {
            return true;
        }

        LyApplication application = _session.getApplication();
        LyClassInfo classInfo = application.getClassInfo("csvtable_cls"); //$NON-NLS-1$
        LyClassInfo datasClassInfo = application.getClassInfo("csvdata_cls"); //$NON-NLS-1$
        LyObjectList csvTables = csvSource.getList(_session, classInfo);

        try {
            classInfo = application.getClassInfo("csvcolumn_cls"); //$NON-NLS-1$
            for (int i = 0; i < csvTables.getSize(); i++) {
                LyObject csvTable = csvTables.getObject(i);
                LyObjectList csvColumns = csvTable.getList(_session, classInfo);
                csvColumns.delete();
                LyObjectList csvDatas = csvTable.getList(_session,
                        datasClassInfo);
                csvDatas.delete();
            }
            csvTables.delete();
            return true;
        } catch (Exception e) {
            _session.getEnvironment().logWarning(
                    "An exception occured, deletion of " + csvSource.getName() + " may not be complete"); //$NON-NLS-1$ //$NON-NLS-2$
            return false;
        }
    }

    /**
     * Returns null.
     */
    public LyObject getRootDiscoveryObject() {
        return null;
    }

    protected String formatModelId(String id) {
        // Inside the character class '|' is literal, so '#', '|' and ':' each become '_': "a#b:c"
        // gives "a_b_c".
        return id.replaceAll("[#|:]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     *
     * Sets the value of the wait manager
     *
     * @param value : value to set
     */
    protected void setWaitingValue(int value) {
        // The wait controller's behavior is assumed to be a LyWaitBehavior.
        LyWaitBehavior behavior = (LyWaitBehavior) _waitController.getBehavior();
        behavior.setWaitValue(_waitController, value);
    }

    /**
     *
     * Sets the label of the wait manager
     *
     * @param label : label to set
     */
    protected void setWaitingLabel(String label) {

        LyWaitBehavior behavior = (LyWaitBehavior) _waitController.getBehavior();
        behavior.setWaitLabel(_waitController, label);
        // The table icon is set again with each label change.
        behavior.setWaitIcon(_waitController,
                _waitController.getImageFromPrefix("table")); //$NON-NLS-1$
    }

    /**
     * Returns with no GUI work when the source has no tables; otherwise it rediscovers each table
     * in turn under one shared wait view.
     */
    public static void rediscoverAll(LyObject source,
            final LyController controller) {

        final Csvsource_cls csvSource = (Csvsource_cls) source;
        LyObjectId[] csvSourceTables = csvSource.getCsvsource_table();

        if (csvSourceTables == null) {
            return;
        }

        LyApplication studio = LyApplication.getApplication("eu.w4.ac"); //$NON-NLS-1$
        LySession session = controller.getSession();
        if (studio != null) {
            ApplicationClassLoader classLoaderStudio = ApplicationClassLoader
                    .getClassLoader(session, false);
            session.getApplication().setClassLoader(classLoaderStudio);
        }

        final LyAreaController ac = (LyAreaController) session.getController(0);
        setIdleGui(ac, true);

        //WAIT
        LyAction waitAction = session.getApplication().getAction(
                LyAction.ID_WAITING_VIEW);

        int nCols = 40;
        int nRows = 2;

        final LyWaitController waitController = new LyWaitController(session,
                controller, waitAction, 0, 100, nCols, nRows);

        LyViewManager viewManager = waitController.getViewManager();
        viewManager.execGui(new Runnable() {
            public void run() {
                waitController.showView();
            }
        });

        for (LyObjectId csvSourceTable : csvSourceTables) {
            Csvtable_cls csvTable = (Csvtable_cls) csvSourceTable.getLogicalObject();
            String filePath = csvTable.getCsvtable_file();
            Integer header = csvTable.getCsvtable_fileHeader();
            Integer begin = csvTable.getCsvtable_fileBegin();
            Integer end = csvTable.getCsvtable_fileEnd();
            String sep = csvTable.getCsvtable_fileSep();
            String dateformat = csvTable.getCsvtable_dateformat();

            // discoverCSV reads its settings only from the source, so each table's stored settings
            // are written into the source and saved before its discovery; the source ends up
            // holding the last table's settings.
            csvSource.setCsvsource_file(filePath);
            csvSource.setCsvsource_header(header);
            csvSource.setCsvsource_dataBeginLine(begin);
            csvSource.setCsvsource_dataEndLine(end);
            csvSource.setCsvsource_columnSep(sep);
            csvSource.setCsvsource_dateformat(dateformat);

            csvSource.set();

            ModelDiscovery discovery = new ModelDiscovery(source, controller);
            discovery.setRediscoverAll(true);
            discovery.setWaitManager(waitController);
            // Runs on this thread rather than through run, so each table finishes before the next
            // one starts.
            discovery.runRediscoverAll(viewManager);
        }

        // GUI restore and controller refresh happen once, after all tables, as in run.
        viewManager.execGui(new Runnable() {
            public void run() {
                setIdleGui(ac, false);
                resetGui(ac);
            }
        });

        LyController contr = null;
        int n = session.getControllerCount();
        for (int i = 0; i < n; i++) {
            contr = session.getController(i);
            if (contr instanceof TreeController) {
                final TreeController treeController = (TreeController) contr;
                viewManager.execGui(new Runnable() {
                    public void run() {
                        treeController.reset(true);
                    }
                }, true);
            }
            if (contr instanceof TableController) {
                final TableController tableController = (TableController) contr;
                viewManager.execGui(new Runnable() {
                    public void run() {
                        tableController.reset(true);
                    }
                }, true);
            }
        }

        viewManager.execGui(new Runnable() {
            public void run() {
                waitController.free();
            }
        });
    }

    /**
     * Must be called before runRediscoverAll, which creates no wait controller of its own.
     */
    protected void setWaitManager(LyWaitController waitController) {
        _waitController = waitController;
    }

    protected void setRediscoverAll(boolean rediscoverAll) {
        _rediscoverAll = rediscoverAll;
    }

    /**
     * Same discovery steps as run without class loader install, wait view or GUI handling, which
     * the caller provides; errors go straight to the controller given by rediscoverAll.
     */
    public void runRediscoverAll(LyViewManager viewManager) {

        String viewer = _session.getApplication().getEnvironment().getEnv(
                "LY_VIEWER_TYPE"); //$NON-NLS-1$
        if (viewer.equals("ECLIPSE")) { //$NON-NLS-1$
            _classLoaderEclipse = _session.getApplication().getClassLoader();
        }

        Date beginDate = new Date();
        String dateFormat = _session.getApplication().getEnvironment()
                .getStringDateFormat(1);
        SimpleDateFormat defaultDateFormat = new SimpleDateFormat(dateFormat);
        _dateTime = defaultDateFormat.format(beginDate);

        // Short-circuit: with _rediscoverAll true, deleteDiscoveryObjects is not called at all.
        boolean result = _rediscoverAll || this.deleteDiscoveryObjects();
        this.resetValues();
        if (result) {
            result = this.createDiscoveryObjects();
        }

        if (!result) {
            _controller.showError(_session.getApplication().getError());
        }
        if (_classLoaderEclipse != null) {
            _session.getApplication().setClassLoader(_classLoaderEclipse);
        }
    }
}
