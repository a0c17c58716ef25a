package leon.control.builder;

import java.util.Locale;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyLoginController;
import leon.data.LyObject;
import leon.info.LyAction;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormBase;
import leon.view.LyFormField;
import leon.view.LyIcon;
import leon.view.LyLink;
import leon.view.LyPanel;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyTool;
import leon.view.LyToolBar;

/**
 * builder of the login Panel
 * 
 * @see LyController
 * 
 * 
 */
public class LyLoginBuilder extends LyUserInputBuilder {

	/**
	 * version id
	 */
	public static final String __VERSION = "$Id: LyLoginBuilder.java 41853 2012-12-26 16:17:42Z asmith $";

	// Constructors

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            parent controller
	 */
	public LyLoginBuilder(LyController parent) {
		super(parent);
	}

	// Builder Methods

	/**
	 * Build method.
	 * 
	 * @return built component
	 */
	public LyComponent build() {
		LyArea area = (LyArea) super.build();
		// The first panel comes from the parent builder. It is taken out of the area and placed
		// back inside the form, next to the icon.
		LyPanel panel = area.getPanel(0); // existing mainbox panel
		LyForm form = new LyForm(_parent.getId() + "_mainForm");
		LyIcon icon = new LyIcon("LY_APPLICATION", "LY_LOGIN_IMAGE");
		area.removePanel(panel);

		// form
		form.setBorder(true);
		form.setAlign(LyFormBase.Align.CENTER);

		// icon FormField
		LyFormField field;
		LyConstraint constraint;
		field = new LyFormField("_iconField");
		field.setFieldItem(icon);
		field.setEditable(false);
		constraint = new LyConstraint();
		constraint.setRemainder(false);// don't take the remainder
		// The icon takes a single column.
		constraint.setColSpan(1);
		constraint.setVAlign(LyConstraintBase.VAlign.MIDDLE);
		field.setConstraint(constraint);
		form.addFormField(field);

		// panel FormField
		field = new LyFormField("_areaField");
		field.setFieldItem(panel);
		field.setEditable(false);
		constraint = new LyConstraint();
		constraint.setVAlign(LyConstraintBase.VAlign.MIDDLE);
		field.setConstraint(constraint);
		form.addFormField(field);

		// manage area
		area.addPanel(form);

		return area;
	}

	/**
	 * build fields.
	 */
	public void buildFormContent() {
		// The parent builds its fields first. The fields below are added after them.
		super.buildFormContent(); // build fields

		// get controller and action
		final LyLoginController loginController = (LyLoginController) _parent;
		final LyAction action = loginController.getAction();

		// context
		final LySession session = _parent.getSession();
		final LyObject user = session.getUser();
		final LyApplication application = session.getApplication();
		final int nCols = LyLoginController.DEFAULT_COLS;
		final String selectLang = (String) loginController
				.getParameter("_selectLanguage");
		// With no "_selectLanguage" parameter, the language choice is shown. Any other value is
		// read with parseBoolean, so anything but "true", in any case, hides it.
		final boolean showLang = (selectLang == null) ? true : Boolean
				.parseBoolean(selectLang);

		// icon
		if (action != null) {
			loginController.setImage(loginController.getImage(action));

			// titlebar: action name and application
			loginController.setTitleBar(action.getName() + " : "
					+ "LY_APPLICATION");
		}

		// add fields
		LyText loginField;
		// With no user in the session, or with the form shown always (_display ALWAYS: the user logs
		// in as another one), login and password are asked for. Otherwise the user name is shown as
		// a label only.
		if (user == null || "ALWAYS".equalsIgnoreCase((String) loginController.getParameter("_display"))) {

			// ask for login
			loginField = addText(LyLoginController.PARAM_KEY_LOGIN,
					"LY_LOGIN_USER", null, nCols, null, false);

			// get create action
			final LyAction create = loginController.getCreateAction();

			// build left and center toolbar
			if (loginField != null && create != null) {
				// The create toolbar is attached to the form field that holds the login text.
				LyFormField formField = (LyFormField) loginField.getParent();

				// get creation classes for dialogs
				final LyInfoList<LyAction> actions = new LyInfoList<LyAction>();
				actions.addInfo(create);

				// build toolbar
				LyToolBar toolBar = new LyToolBar();

				// add create button
				LyTool tool = new LyTool(create.getId(), create.getAlias());
				tool.setTooltip(create.getName());
				tool.setImage(_parent.getImage(create,
						LyFormBuilder.DEFAULT_TRANSVERSE_ICON_WIDTH));
				// The create action opens as a dialog.
				tool.setDialog(true);
				toolBar.setController(_parent.getId());
				toolBar.addTool(tool);

				// set FormField toolbar
				formField.setToolBar(toolBar);
			}

			// ask for password
			loginField = addText(LyLoginController.PARAM_KEY_PASSWORD,
					"LY_LOGIN_PASSWORD", null, nCols, null, false);
			// Password input is masked.
			loginField.setSecret(true);
		} else {

			// add user as label
			addLabel(LyLoginController.PARAM_KEY_LOGIN,
					"LY_LOGIN_USER", user.getName());
		}

		// language flag
		LyEnvironment appEnv = application.getEnvironment();
		Locale appLocale = appEnv.getLocale();

		// language ?
		String[][] languages = application.getSupportedLanguages();
		// The language choice appears only when more than one language is supported.
		if (showLang && languages.length > 1) {

			// give the possibility to choose language
			LyRelation field = addRelation(LyLoginController.PARAM_KEY_LANGUAGE,
					"LY_LOGIN_LANGUAGE", false, false);
			LyLink link;
			for (int i = 0; i < languages.length; i++) {
				// Each row holds a code at [0] and a label at [1]. The row whose code equals the
				// application locale's language is preselected.
				link = new LyLink(languages[i][0], languages[i][1]);
				field.addLink(link);

				if (languages[i][0].equals(appLocale.getLanguage()))
					field.selectLink(i, true);
			}
		}

		// form alignment
		setFormAlignment(LyFormBase.Align.CENTER);
		setFormBorder(false);
	}

	/**
	 * update Commands.
	 * 
	 * @return commands
	 */
	protected LyCommands buildCommands() {
		LyCommands commands = super.buildCommands();
		// The parent's commands are kept, with an inner border added.
		commands.setBorder(LyAreaBase.Border.IN);

		return commands;
	}

}
