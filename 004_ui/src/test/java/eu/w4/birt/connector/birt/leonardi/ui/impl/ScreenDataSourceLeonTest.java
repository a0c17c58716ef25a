/*
 * Builds the Leonardi data-source form on a new SWT shell for each test and checks what its
 * getters return in edit and new modes, and how the jar check box acts on the root-project field.
 * Each test is skipped through an assumption when no DISPLAY variable is set, and the shell is
 * disposed after each run.
 */
package eu.w4.birt.connector.birt.leonardi.ui.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The data-source form on an SWT shell (needs a display, e.g. Xvfb).
 */
class ScreenDataSourceLeonTest {

	private Shell _shell;

	@BeforeEach
	void openShell() {
		// Skips rather than fails on a headless machine, where creating the Shell would fail.
		assumeTrue(System.getenv("DISPLAY") != null, "no display");
		_shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void closeShell() {
		// The null check covers tests skipped by the assumption, where no shell was created.
		if (_shell != null)
			_shell.dispose();
	}

	@Test
	void editFormShowsStoredPropertiesWithEmptyOptionalFieldsCleared() {
		// With false as second argument the form is filled from the stored values. The "NOFIELDS"
		// given for the root project and the jar library come back as empty strings, as the
		// asserts below show.
		ScreenDataSourceLeon screen = new ScreenDataSourceLeon(_shell, false,
				"NOFIELDS", "/apps/demo/demo.ini", "leon.demo", "NOFIELDS", "/apps/demo.jar");

		assertEquals("", screen.getRootProject());
		assertEquals("/apps/demo/demo.ini", screen.getConfigFile());
		assertEquals("leon.demo", screen.getIdAppli());
		assertEquals("", screen.getJarLibrary());
		assertEquals("/apps/demo.jar", screen.getLeonJarFile());
		assertFalse(screen.getUsedLeonJarFile());
	}

	@Test
	void newFormWithoutAChosenIniFileGivesAnEmptyConfigFile() {
		ScreenDataSourceLeon screen = new ScreenDataSourceLeon(_shell, true, "", "", "", "", "");
		assertEquals("", screen.getConfigFile());
	}

	@Test
	void newFormUsesDefaultIdAndTheJarCheckBoxLocksTheRootProject() {
		// In new mode the stored id "ignored" is not used, and getIdAppli returns the default id
		// instead.
		ScreenDataSourceLeon screen = new ScreenDataSourceLeon(_shell, true, "", "", "ignored", "", "");
		assertEquals("", screen.getRootProject());
		assertEquals("leon.contrib.anomalia", screen.getIdAppli());

		// Widgets are reached by position: the form is the shell's first child, the check box is
		// its last control and the root-project Text is at index 1. Any change in the form's
		// control order breaks these casts.
		Composite form = (Composite) _shell.getChildren()[0];
		Control[] controls = form.getChildren();
		Button check = (Button) controls[controls.length - 1];
		Text rootProject = (Text) controls[1];
		// setSelection fires no event by itself, so the Selection listeners are notified by hand
		// to run the form's reaction.
		check.setSelection(true);
		check.notifyListeners(SWT.Selection, null);

		assertTrue(screen.getUsedLeonJarFile());
		assertFalse(rootProject.getEditable());
	}
}
