package eu.w4.birt.connector.birt.leonardi.ui.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import leon.app.LyApplication;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Job: the data-source page of the designer in a wizard dialog (needs a display, e.g. Xvfb) takes
 * the application of the example, tests the connection and gives the properties stored in the
 * design.
 */
class DataSourceLeonTest {

	private Shell _shell;

	@AfterEach
	void close() {
		if (_shell != null)
			_shell.dispose();
		LyApplication.closeAll();
	}

	/**
	 * The example's ini with its objects in memory, in a new folder, with the example's users (its login
	 * action: a connection logs in as alice / alice).
	 */
	static Path shopIni() throws Exception {
		Path dir = Files.createTempDirectory(Path.of("").toAbsolutePath(), "shop");
		Files.createDirectories(dir.resolve("users"));
		Files.copy(Path.of(System.getProperty("example.dir"), "users", "users#User.csv"), dir.resolve("users").resolve("users#User.csv"));
		Path ini = dir.resolve("shop-local.ini");
		Files.writeString(ini, Files.readString(Path.of(System.getProperty("example.dir"), "shop-local.ini"))
				+ "\nLY_APP_DIR=" + dir + "\nLY_LEON_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
		return ini;
	}

	@Test
	void pageTestsTheConnectionAndGivesItsProperties() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "no display");
		Path ini = shopIni();
		Path dir = ini.getParent();

		// the page in a wizard dialog, as the designer shows it
		Display display = Display.getDefault();
		_shell = new Shell(display);
		DataSourceLeon page = new DataSourceLeon("leon");
		Wizard wizard = new Wizard() {
			public boolean performFinish() {
				return true;
			}
		};
		wizard.addPage(page);
		WizardDialog dialog = new WizardDialog(_shell, wizard);
		dialog.create();
		Composite pageComposite = (Composite) page.getControl();
		List<Text> fields = new ArrayList<>();
		for (Control control : ((Composite) pageComposite.getChildren()[0]).getChildren()) {
			if (control instanceof Text)
				fields.add((Text) control);
		}
		// root project, .ini, libraries, application jar, id, user, password, other fields
		assertEquals(8, fields.size());
		fields.get(0).setText(dir.toString());
		fields.get(1).setText(ini.toString());
		fields.get(4).setText("shop");
		fields.get(5).setText("alice");
		fields.get(6).setText("alice");
		dialog.getShell().open();

		testConnection(display, (Button) pageComposite.getChildren()[1]);

		assertTrue(page.isPageComplete());
		Properties properties = page.collectCustomProperties();
		assertEquals(dir.toString(), properties.getProperty("ROOTPROJECTLEON"));
		assertEquals(ini.toString(), properties.getProperty("FILELEONINI"));
		assertEquals("shop", properties.getProperty("IDLEONAPPLI"));
		assertEquals("alice", properties.getProperty("USERNAME"));
		assertEquals("NOFIELDS", properties.getProperty("DATASESSION"));
		assertEquals("NOFIELDS", properties.getProperty("JARLIBRARY"));
		assertEquals("NOFIELDS", properties.getProperty("JARFILELEON"));
		assertEquals("false", properties.getProperty("USEJARFILELEON"));
	}

	/**
	 * Presses the test connection button; the test answers the message box that it opens.
	 */
	private static void testConnection(Display display, Button test) {
		boolean[] tested = {false};
		Runnable answer = new Runnable() {
			public void run() {
				if (tested[0])
					return;
				Event key = new Event();
				key.type = SWT.KeyDown;
				key.character = SWT.CR;
				key.keyCode = SWT.CR;
				display.post(key);
				key.type = SWT.KeyUp;
				display.post(key);
				display.timerExec(200, this);
			}
		};
		display.timerExec(500, answer);
		test.notifyListeners(SWT.Selection, new Event());
		tested[0] = true;
	}

	/**
	 * Job: the property page of an existing data source, in a preference dialog, shows its
	 * application (not editable), tests the connection, and OK stores the properties; a missing
	 * .ini leaves the page invalid.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "shop-local.ini", "missing.ini" })
	void editorPageTestsTheConnectionOfTheDataSource(String name) throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "no display");
		Path ini = shopIni().resolveSibling(name);
		Properties properties = new Properties();
		properties.setProperty("ROOTPROJECTLEON", ini.getParent().toString());
		properties.setProperty("FILELEONINI", ini.toString());
		properties.setProperty("IDLEONAPPLI", "shop");
		properties.setProperty("USERNAME", "alice");
		properties.setProperty("USERPASS", "alice");
		properties.setProperty("DATASESSION", "NOFIELDS");
		properties.setProperty("JARLIBRARY", "NOFIELDS");
		properties.setProperty("JARFILELEON", "NOFIELDS");
		properties.setProperty("USEJARFILELEON", "false");

		Display display = Display.getDefault();
		_shell = new Shell(display);
		DataSourceLeonEdit page = new DataSourceLeonEdit();
		page.setInitialProperties(properties);
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(new PreferenceNode("leon", page));
		PreferenceDialog dialog = new PreferenceDialog(_shell, manager);
		dialog.setBlockOnOpen(false);
		dialog.open();
		List<Text> fields = new ArrayList<>();
		for (Control control : controls((Composite) page.getControl())) {
			if (control instanceof Text)
				fields.add((Text) control);
		}
		assertEquals(ini.toString(), fields.get(1).getText());
		assertEquals("shop", fields.get(4).getText());
		assertFalse(fields.get(4).getEditable());
		assertFalse(page.isValid());

		// the page shows no user: the user types the example's
		fields.get(5).setText("alice");
		fields.get(6).setText("alice");
		testConnection(display, button(dialog.getShell(), "Test Connection..."));
		assertEquals(Files.exists(ini), page.isValid());
		if (!page.isValid())
			return;
		// OK (Apply and Close) stores the properties of the data source
		button(dialog.getShell(), JFaceResources.getString("PreferencesDialog.okButtonLabel"))
				.notifyListeners(SWT.Selection, new Event());
		assertTrue(dialog.getShell() == null);
		assertEquals(ini.toString(), page.getDataSourceProperties().getProperty("FILELEONINI"));
		assertEquals("NOFIELDS", page.getDataSourceProperties().getProperty("DATASESSION"));
	}

	private static List<Control> controls(Composite composite) {
		List<Control> controls = new ArrayList<>();
		for (Control control : composite.getChildren()) {
			controls.add(control);
			if (control instanceof Composite)
				controls.addAll(controls((Composite) control));
		}
		return controls;
	}

	private static Button button(Composite composite, String text) {
		for (Control control : controls(composite)) {
			if (control instanceof Button && ((Button) control).getText().equals(text))
				return (Button) control;
		}
		throw new AssertionError("no button " + text);
	}
}
