package eu.w4.birt.connector.birt.leonardi.ui.impl;

import eu.w4.birt.connector.birt.leonardi.impl.EngineConnector;
import eu.w4.birt.connector.birt.leonardi.impl.LogConnector;
import eu.w4.birt.connector.birt.leonardi.impl.Query;
import eu.w4.birt.connector.birt.leonardi.ui.view.FieldLeonContentProvider;
import eu.w4.birt.connector.birt.leonardi.ui.view.FieldLeonEditingSupport;
import eu.w4.birt.connector.birt.leonardi.ui.view.FieldLeonLabelProvider;
import eu.w4.birt.connector.birt.leonardi.ui.view.FieldsClassLeonardi;
import eu.w4.birt.connector.birt.leonardi.ui.view.ModelProviderFieldClassLeon;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.datatools.connectivity.oda.design.DataSetDesign;
import org.eclipse.datatools.connectivity.oda.design.DataSourceDesign;
import org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSetWizardPage;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * 
 *	Leon Oda Data Set Wizard Page class : the user chooses a class of the Leonardi
 *	application and the fields read from its objects
 */
public class DataSetLeon extends DataSetWizardPage {

	private static String DEFAULT_MESSAGE = "Choose a class of the Leonardi application \n and the fields of the data set";
	private static String ERROR_CONNECTION = "Leonardi application can't start \n Type Error : ";
	private static String ERROR_NO_DATA_SOURCE = "No data source is given to the data set";
	private static String ERROR_ClASS = "Class";
	private static String MESSAGE_CLASS = "Choose the class : ";
	private static String[] COLUMN_TITLES = {"Short name", "Full name", "Chosen"};
	private static int COLUMN_WIDTH = 150;
	private static int POS_CHOSEN = 2;

	private static String MSG_LOG_SAVE_DATA = "Data Set : Save the query in the XML file";

	/* Variables define for xml Config file */

	private final String _rootProjectXML  = "ROOTPROJECTLEON";
	private final String _configFileXML   = "FILELEONINI";
	private final String _idApplicationXML = "IDLEONAPPLI";
	private final String _userNameXML = "USERNAME";
	private final String _userPassXML = "USERPASS";
	private final String _otherFieldsXML = "DATASESSION";

	private final String _jarLibraryXML = "JARLIBRARY";
	private final String _leonJarFileXML = "JARFILELEON";
	private final String _usedLeonJarFileXML = "USEJARFILELEON";

	private EngineConnector _engineConnector = null;

	/* class and fields chosen, written in the query text */
	private String _idClassInfo = "";
	private Vector<String> _listFieldsChosen = new Vector<String>();

	private Combo _classInput = null;
	private TableViewer _fieldsViewer = null;

	/* log connector */

	private LogConnector _currentLog = null;


	public DataSetLeon(String pageName) {
		super(pageName);
		setPageComplete(false);
		setMessage(DEFAULT_MESSAGE);
		_currentLog = LogConnector.getLogConnector();
	}


	public void createPageCustomControl(Composite parent) {
		Composite inputScreen = new Composite(parent, SWT.NONE);
		inputScreen.setLayout(new GridLayout(2, false));

		Label labelClass = new Label(inputScreen, SWT.LEFT);
		labelClass.setText(MESSAGE_CLASS);
		_classInput = new Combo(inputScreen, SWT.READ_ONLY);
		_classInput.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		_fieldsViewer = new TableViewer(inputScreen, SWT.BORDER | SWT.FULL_SELECTION);
		_fieldsViewer.getTable().setHeaderVisible(true);
		_fieldsViewer.getTable().setLinesVisible(true);
		GridData tableStyle = new GridData(GridData.FILL_BOTH);
		tableStyle.horizontalSpan = 2;
		_fieldsViewer.getTable().setLayoutData(tableStyle);
		for (int pos = 0; pos < COLUMN_TITLES.length; pos++) {
			TableViewerColumn column = new TableViewerColumn(_fieldsViewer, SWT.NONE);
			column.getColumn().setText(COLUMN_TITLES[pos]);
			column.getColumn().setWidth(COLUMN_WIDTH);
			if (pos == POS_CHOSEN)
				column.setEditingSupport(new FieldLeonEditingSupport(_fieldsViewer, pos));
		}
		_fieldsViewer.setContentProvider(new FieldLeonContentProvider());
		_fieldsViewer.setLabelProvider(new FieldLeonLabelProvider());

		try {
			connect();
			if (_engineConnector != null && _engineConnector.getLeonAppIsValid()) {
				// the combo shows the class names, sorted
				String[] classNames = _engineConnector.getAllClassName().keySet().toArray(new String[0]);
				Arrays.sort(classNames);
				_classInput.setItems(classNames);
				_classInput.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
						selectClass(_engineConnector.getAllClassName().get(_classInput.getText()));
					}
				});
				initFromQueryText();
			}
		} catch (Throwable e) {
			if (_currentLog != null) {
				_currentLog.writerMessage("-> " + ERROR_ClASS + " " + this.getClass().getName() + " : ");
				_currentLog.writerMessage(" -> method : createPageCustomControl");
				e.printStackTrace(_currentLog.getPrintWriter());
				_currentLog.flushLog();
			}
			e.printStackTrace();
		}
	}


	/**
	 * Starts (or reuses) the Leonardi application of the data source of the data set
	 */
	private void connect() {
		DataSetDesign dataSetDesign = getInitializationDesign();
		if (dataSetDesign == null || dataSetDesign.getDataSourceDesign() == null) {
			setMessage(ERROR_NO_DATA_SOURCE, IMessageProvider.ERROR);
			return;
		}
		DataSourceDesign dataSource = dataSetDesign.getDataSourceDesign();
		_engineConnector = new EngineConnector(getProperty(dataSource, _rootProjectXML),
				getProperty(dataSource, _idApplicationXML),
				getProperty(dataSource, _configFileXML),
				"", getProperty(dataSource, _userNameXML),
				getProperty(dataSource, _userPassXML),
				getProperty(dataSource, _otherFieldsXML), null,
				getProperty(dataSource, _jarLibraryXML),
				getProperty(dataSource, _leonJarFileXML),
				getProperty(dataSource, _usedLeonJarFileXML).equals("true"));
		if (!_engineConnector.getLeonAppIsValid())
			setMessage(ERROR_CONNECTION + _engineConnector.getErrorMessage(), IMessageProvider.ERROR);
	}


	/**
	 * A property of the data source, public or private, "" if it is not set
	 */
	private String getProperty(DataSourceDesign dataSource, String name) {
		String value = null;
		if (dataSource.getPublicProperties() != null)
			value = dataSource.getPublicProperties().getProperty(name);
		if (value == null && dataSource.getPrivateProperties() != null)
			value = dataSource.getPrivateProperties().getProperty(name);
		if (value == null)
			return "";
		return value;
	}


	/**
	 * When the data set is edited, its query text gives the class and the fields chosen
	 */
	private void initFromQueryText() {
		String queryText = getInitializationDesign().getQueryText();
		if (queryText == null || queryText.indexOf(Query.CLASS_SEPARATOR) <= 0)
			return;
		String idClassInfo = queryText.substring(0, queryText.indexOf(Query.CLASS_SEPARATOR));
		Iterator<String> iterClassName = _engineConnector.getAllClassName().keySet().iterator();
		while (iterClassName.hasNext()) {
			String className = iterClassName.next();
			if (_engineConnector.getAllClassName().get(className).equals(idClassInfo)) {
				_classInput.setText(className);
				break;
			}
		}
		List<FieldsClassLeonardi> listField = selectClass(idClassInfo);
		String[] fieldsChosen =
				queryText.substring(queryText.indexOf(Query.CLASS_SEPARATOR) + 1).split(Query.FIELD_SEPARATOR);
		// the fields are chosen in the order of the query text, the order of the data set's columns
		for (String javaName : fieldsChosen) {
			for (FieldsClassLeonardi field : listField) {
				if (field.getJavaName().equals(javaName))
					field.setChosen(true);
			}
		}
		_fieldsViewer.refresh();
	}


	/**
	 * Shows the fields of the class, none chosen
	 * @return the fields shown
	 */
	private List<FieldsClassLeonardi> selectClass(String idClassInfo) {
		_idClassInfo = idClassInfo;
		_listFieldsChosen.clear();
		setPageComplete(false);
		_engineConnector.updateLyClass(idClassInfo);
		ModelProviderFieldClassLeon model =
			new ModelProviderFieldClassLeon(_engineConnector.getfields_JavaName_FullName(), this);
		_fieldsViewer.setInput(model.getLeonFields());
		return model.getLeonFields();
	}


	/**
	 * A field is chosen or left by the user ; the page is complete with one field chosen
	 * @param javaName : the short name of the field
	 * @param chosen : true if the field is read by the data set
	 */
	public void addShortNameField(String javaName, boolean chosen) {
		if (chosen && !_listFieldsChosen.contains(javaName))
			_listFieldsChosen.add(javaName);
		if (!chosen)
			_listFieldsChosen.remove(javaName);
		setPageComplete(!_listFieldsChosen.isEmpty());
	}


	/**
	 * The query text : the class id then the short names of the fields chosen
	 */
	private String getQueryText() {
		StringBuilder queryText = new StringBuilder(_idClassInfo).append(Query.CLASS_SEPARATOR);
		for (int pos = 0; pos < _listFieldsChosen.size(); pos++) {
			if (pos > 0)
				queryText.append(Query.FIELD_SEPARATOR);
			queryText.append(_listFieldsChosen.get(pos));
		}
		return queryText.toString();
	}


	/* store the query in the design when it finish 
	 * (non-Javadoc)
	 * @see org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSetWizardPage#collectDataSetDesign(org.eclipse.datatools.connectivity.oda.design.DataSetDesign)
	 */
	protected DataSetDesign collectDataSetDesign(DataSetDesign design) {
		if (design == null)
			return design;
		design.setQueryText(getQueryText());
		if (_currentLog != null) {
			_currentLog.writerMessage("-> " + MSG_LOG_SAVE_DATA);
			_currentLog.flushLog();
		}
		return design;
	}
}
