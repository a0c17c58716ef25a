package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.locations.Location_sql_cls;
import eu.w4.ac.util.StudioUtils;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.location.LySqlLocation;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * Command object for generate SQL script.
 */
public class GenerateSqlScriptCommand extends GenerateSqlCommand implements
		Command, LyWorkSpaceListener {

	/**
	 * Workspace of every location_sql_cls object; this command listens to it so the _location
	 * links follow objects added or removed while the form is open.
	 */
	LyClassWorkSpace _sqlLocations;

	// Radio Button for indicate location for the component
	LyRelation _locationsRelation;

	// Field on View
	LyFormField _locationsRelationField;

	@Override
	public boolean executeAction(LySession session, LyController order,
					LyAction action, LyClassInfo classInfo,
					LyObjectList objects, boolean show) {
		// Execute super class interfaces
		super.executeAction(session, order, action, classInfo, objects, show);

		// Id saved by userInputDemand on an earlier validation; null until the form has been
		// validated once in this session.
		String selectedLocation =
				(String) session.getValue("GenerateSqlScriptCommand._location");

		// Get all location_sql_cls
		_sqlLocations =
				new LyClassWorkSpace(session, session.getApplication()
						.getClassInfo("location_sql_cls"), null, true);

		// Registered before the links are built so that objectAdded and objectRemoved keep
		// _locationsRelation in step with the workspace.
		_sqlLocations.addListener(this);
		LyView view = _controller.getView();
		_locationsRelationField =
				(LyFormField) view.getComponent("_location");
		_locationsRelation =
				(LyRelation) _locationsRelationField.getFieldItem();

		// If there are locations
		if (_sqlLocations != null && _sqlLocations.getSize() > 0) {
			// Number of Sql Locations
			int count = _sqlLocations.getSize();
			// Link positions run one ahead of workspace positions (i + 1), so 0 stays selected
			// when no stored id matches. With several matches the last one wins.
			int selectedIdx = 0;
			for (int i = 0; i < count; i++) {
				// Create links for each Sql Location
				Location_sql_cls location =
						(Location_sql_cls) _sqlLocations.getObject(i);
				_locationsRelation
						.addLink(new LyLink(location.getId(), location.getName()));

				// A single location is always preselected, whatever was stored; equals on a null
				// selectedLocation is false.
				if (location.getId().equals(selectedLocation) || count == 1)
					selectedIdx = i + 1;
			}

			// Select the link
			_locationsRelation.selectLink(selectedIdx, true);

		}

		// Check if the manager has previously choose a database
		String selectedDatabase =
				(String) session
						.getValue("GenerateSqlScriptCommand._database");
		// Restores the database chosen at the last validation by matching link ids; an id no
		// longer listed leaves the default selection.
		if (selectedDatabase != null) {
			LyFormField field =
					(LyFormField) view.getComponent("_database");
			LyRelation relation = (LyRelation) field.getFieldItem();
			for (int i = 0; i < relation.getLinkCount(); i++) {
				LyLink link = relation.getLink(i);
				if (link.getId().equals(selectedDatabase)) {
					// Select the link
					relation.selectLink(i, true);
					break;
				}
			}
		}

		// Check if the manager has previously choose a directory
		String selectedDirectory =
				(String) session.getValue("GenerateSqlScriptCommand._directory");
		if (selectedDirectory != null) {
			LyFormField field =
					(LyFormField) view.getComponent("_directory");
			LyFile fileField =
					(LyFile) field.getFieldItem();
			fileField.setLabel(selectedDirectory);
		}

		// Check if the manager has previously choose the 'Drop Existing Table'
		// option
		String dropExisting =
				(String) session
						.getValue("GenerateSqlScriptCommand._dropExisting");
		// The guard is selectedDatabase, not dropExisting: options are only reset once a
		// validation has stored values. An unchecked box stores null, which then unchecks every
		// option.
		if (selectedDatabase != null) {
			LyFormField field =
					(LyFormField) view.getComponent("_dropExisting");
			LyChoice fieldItem =
					(LyChoice) field.getFieldItem();
			for (int i = 0; i < fieldItem.getOptionCount(); i++) {
				LyOption opt = fieldItem.getOption(i);
				// Only the option whose id equals the stored value is checked; every other option
				// is explicitly cleared.
				if (dropExisting != null && opt.getId().equals(dropExisting)) {
					// Select the option
					opt.setChecked(true);
				} else {
					opt.setChecked(false);
				}
			}
		}

		// Check if the manager has previously choose the 'Create Tables' option
		String createTables =
				(String) session
						.getValue("GenerateSqlScriptCommand._createTables");
		if (selectedDatabase != null) {
			LyFormField field =
					(LyFormField) view.getComponent("_createTables");
			LyChoice fieldItem =
					(LyChoice) field.getFieldItem();
			for (int i = 0; i < fieldItem.getOptionCount(); i++) {
				LyOption opt = fieldItem.getOption(i);
				if (createTables != null && opt.getId().equals(createTables)) {
					// Select the option
					opt.setChecked(true);
				} else {
					opt.setChecked(false);
				}
			}
		}

		// Check if the manager has previously choose to create one or two files
		String createSeparateFiles =
				(String) session
						.getValue("GenerateSqlScriptCommand._twoFiles");
		if (selectedDatabase != null) {
			LyFormField field =
					(LyFormField) view.getComponent("_twoFiles");
			LyChoice fieldItem =
					(LyChoice) field.getFieldItem();
			for (int i = 0; i < fieldItem.getOptionCount(); i++) {
				LyOption opt = fieldItem.getOption(i);
				if (createSeparateFiles != null
						&& opt.getId().equals(createSeparateFiles)) {
					// Select the option
					opt.setChecked(true);
				} else {
					opt.setChecked(false);
				}
			}
		}

		String generateBinding =
				(String) session
						.getValue("GenerateSqlScriptCommand._generateBinding");

		if (selectedDatabase != null) {
			LyFormField field =
					(LyFormField) view.getComponent("_generateBinding");
			LyChoice fieldItem =
					(LyChoice) field.getFieldItem();
			for (int i = 0; i < fieldItem.getOptionCount(); i++) {
				LyOption opt = fieldItem.getOption(i);
				if (generateBinding != null
						&& opt.getId().equals(generateBinding)) {
					// Select the option
					opt.setChecked(true);
				} else {
					opt.setChecked(false);
				}
			}
		}

		String generateFKConstraint =
				(String) session
						.getValue("GenerateSqlScriptCommand._generateFKConstraint");
		if (selectedDatabase != null) {
			LyFormField field =
					(LyFormField) view.getComponent("_generateFKConstraint");
			LyChoice fieldItem =
					(LyChoice) field.getFieldItem();
			for (int i = 0; i < fieldItem.getOptionCount(); i++) {
				LyOption opt = fieldItem.getOption(i);
				if (generateFKConstraint != null
						&& opt.getId().equals(generateFKConstraint)) {
					// Select the option
					opt.setChecked(true);
				} else {
					opt.setChecked(false);
				}
			}
		}

		return true;
	}

	/**
	 * Implements LyUserInputListener to receive user events
	 */
	public void userInputDemand(LyController controller, LyDemand demand) {
		// A null demand is ignored and the base class is not called.
		if (demand == null) {
			return;
		}

		// Get the current session
		_session = controller.getSession();

		// Get the view manager
		LyViewManager vm = _session.getViewManager();

		// When the user has validated the form
		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
			LyParameterValues param = demand.getParameterValues();

			// Check that the mandatory fields are filled
			if (!checkMandatoryFields((LyUserInputController) controller, param)) {
				// Returns before super.userInputDemand, so the base handling is skipped while
				// mandatory fields are missing.
				return;
			}

			// indicate waiting state
			vm.setWaiting(true);

			// get the directory and database
			String directory = param.getParameter("_directory");
			// A checkbox parameter is present only when checked, so null means "off" for the
			// options read below.
			String dataBase = param.getParameter("_database");
			String locationId = param.getParameter("_location");
			String dropExisting = param.getParameter("_dropExisting");
			String createTables = param.getParameter("_createTables");
			String twoFiles = param.getParameter("_twoFiles");
			String generateBinding = param.getParameter("_generateBinding");
			String generateFKConstraint =
					param.getParameter("_generateFKConstraint");

			// Store the diretory and database
			controller.getSession().addValue(
					"GenerateSqlScriptCommand._directory", directory);
			// These keys must match the ones read in executeAction, which restores the choices the
			// next time the form opens.
			controller.getSession().addValue(
					"GenerateSqlScriptCommand._database", dataBase);
			controller.getSession().addValue(
					"GenerateSqlScriptCommand._location", locationId);
			controller.getSession().addValue(
					"GenerateSqlScriptCommand._dropExisting", dropExisting);
			controller.getSession().addValue(
					"GenerateSqlScriptCommand._createTables", createTables);
			controller.getSession().addValue(
					"GenerateSqlScriptCommand._twoFiles", twoFiles);
			controller.getSession().addValue(
					"GenerateSqlScriptCommand._generateBinding",
					generateBinding);
			controller.getSession().addValue(
					"GenerateSqlScriptCommand._generateFKConstraint",
					generateFKConstraint);

			// Retrieve behavior
			controller.getBehavior();

			// LY_NO_CHOICE is the id of the empty location entry. The check runs after the values
			// are stored, so the other choices survive the error.
			if (locationId == null || locationId.equals("LY_NO_CHOICE")) {
				LyView view = controller.getView();
				// Get the field
				LyFormField field =
						(LyFormField) view.getComponent("_location");
				// Set the state of the field
				field.setState((short) 1);

				// Get can be used in oreder to get the field caption
				LyCaption caption = field.getCaption();
				String label =
						(caption == null ? field.getId() : caption.getLabel());
				String message =
						controller.getEnvironment().getMessage(
								"LY_ER_FIELD_MANDATORY", label);
				controller.getEnvironment().raiseError(message);
				vm.setWaiting(false);
				return;
			}
			// Check the location
			LyObjectId objId =
					new LyObjectId(controller.getApplication(), locationId);
			// Resolves the selected location id into its Location_sql_cls object; later steps read
			// its peer and object id.
			_location = (Location_sql_cls) objId.getLogicalObject();
			// generate or not bindings
			_generateBinding = generateBinding != null ? true : false;
			// Always false
			_overrideExistingBindings = false;
			// generate or not fks constraints
			_generateFKConstraint =
					generateFKConstraint != null ? true : false;
			// Check if database builder has been created
			if (_builder == null) {
				// Create database SQL builder
				createBuilder(_session, dataBase);
			}

			// Generate Binding
			boolean ok =
					_generateBinding ? generateBinding(controller, dataBase)
							: true;

			// Stop when the binding generation did not succeed
			if (!ok)
			{
				// The waiting state is cleared and the base class is called before leaving when
				// binding generation fails.
				vm.setWaiting(false);
				super.userInputDemand(controller, demand);
				return;
			}

			// End initialization Builder
			endInitBuilder(_session, directory, locationId);

			// The location's peer must be a LySqlLocation; its database name is then resolved
			// against the application environment.
			String dbName =
					((LySqlLocation) _location.getPeer()).getDbName();

			// Resolve the database name against the application environment
			dbName =
					StudioUtils.getAppEnv(SessionBehavior.getCurrentApplication()
							.getLogicalObject(), dbName);

			// Generating files
			ok =
					generateSqlFiles(_session, directory, dataBase, dbName, _location
						.getObjectId().toString(), dropExisting != null, createTables != null,
						twoFiles != null);

			// End the generation
			endGeneration();

			// Set the view manager active
			vm.setWaiting(false);

			// When there are no error
			if (ok) {
				// Create message
				String[] message = new String[2];
				// One or two names depending on the two-files option; for example "a.sql" and
				// "b.sql" give "a.sql and b.sql", and a null first name leaves only the second.
				String[] fileNames = _builder.getGeneratedFileNames();
				StringBuilder fileNamesStr = new StringBuilder();
				if (fileNames[0] != null)
					fileNamesStr.append(fileNames[0]);
				if (fileNames.length > 1 && fileNames[1] != null) {
					if (fileNames[0] != null)
						fileNamesStr.append(" and ");
					fileNamesStr.append(fileNames[1]);
				}
				// Message arguments: the database, then the joined file names.
				message[0] = dataBase;
				message[1] = fileNamesStr.toString();

				String msg =
						controller.getEnvironment().getString("SQL_GENERATED",
								message);
				// Notify the user
				_session.getController(0).showWarning(msg);
			}

		}

		// Reached for every non-null demand that did not return early, including non-validate
		// demands.
		super.userInputDemand(controller, demand);

	}

	/**
	 * Last dot-separated segment of application_id with accents removed, for example
	 * "app.sales.Crm" gives "Crm"; an id without a dot is kept whole.
	 */
	public static String getPropertiesNameSuffix(LyObject appli) {
		// Remove the package name (the package name is not part of the
		// properties filename)
		String appliId = (String) appli.getValue("application_id");
		int index = appliId.lastIndexOf('.');
		if (index >= 0) {
			appliId = appliId.substring(index + 1);
		}
		appliId = StudioUtils.removeAccents(appliId);

		return appliId;
	}

	// Dynamically add and remove links to/from the _location field
	public boolean objectAdded(LyWorkSpaceEvent event) {
		// Selects the last link, which is the one just added, and makes the field
		// editable so the new location can be chosen.
		LyObject newObject = event.getObject();
		LyLink newLink = new LyLink(newObject.getId(), newObject.getName());
		_locationsRelation.addLink(newLink);
		_locationsRelation.selectLink(_locationsRelation.getLinkCount() - 1, true);
		_locationsRelationField.setEditable(true);
		return true;
	}

	/**
	 * Returning false and leaving the links untouched means a renamed location keeps its old
	 * label.
	 */
	public boolean objectChanged(LyWorkSpaceEvent event) {
		return false;
	}

	/**
	 * Removes only the first link whose id matches; always returns false.
	 */
	public boolean objectRemoved(LyWorkSpaceEvent event) {
		LyObject oldObject = event.getObject();
		String id = oldObject.getId();
		int nbLink = _locationsRelation.getLinkCount();
		LyLink linkToRemove = null;
		for (int i = 0; i < nbLink; i++) {
			LyLink link = _locationsRelation.getLink(i);
			if (id.equals(link.getId())) {
				linkToRemove = link;
				break;
			}
		}
		if (linkToRemove != null) {
			_locationsRelation.removeLink(linkToRemove);
		}
		return false;
	}

}
