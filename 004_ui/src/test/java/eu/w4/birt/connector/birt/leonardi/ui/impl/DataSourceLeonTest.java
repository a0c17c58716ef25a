package eu.w4.birt.connector.birt.leonardi.ui.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import leon.app.LyApplication;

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
	 * The example's ini with its objects in memory, in a new folder.
	 */
	static Path shopIni() throws Exception {
		Path dir = Files.createTempDirectory(Path.of("").toAbsolutePath(), "shop");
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
		dialog.getShell().open();

		// the test answers the message box that the test of the connection opens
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
		((Button) pageComposite.getChildren()[1]).notifyListeners(SWT.Selection, new Event());
		tested[0] = true;

		assertTrue(page.isPageComplete());
		Properties properties = page.collectCustomProperties();
		assertEquals(dir.toString(), properties.getProperty("ROOTPROJECTLEON"));
		assertEquals(ini.toString(), properties.getProperty("FILELEONINI"));
		assertEquals("shop", properties.getProperty("IDLEONAPPLI"));
		assertEquals("", properties.getProperty("USERNAME"));
		assertEquals("NOFIELDS", properties.getProperty("DATASESSION"));
		assertEquals("NOFIELDS", properties.getProperty("JARLIBRARY"));
		assertEquals("NOFIELDS", properties.getProperty("JARFILELEON"));
		assertEquals("false", properties.getProperty("USEJARFILELEON"));
	}
}
