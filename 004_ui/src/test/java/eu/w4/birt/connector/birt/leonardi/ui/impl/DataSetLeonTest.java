package eu.w4.birt.connector.birt.leonardi.ui.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.birt.connector.birt.leonardi.ui.view.FieldsClassLeonardi;

import java.nio.file.Path;

import leon.app.LyApplication;

import org.eclipse.datatools.connectivity.oda.design.DataSetDesign;
import org.eclipse.datatools.connectivity.oda.design.DataSourceDesign;
import org.eclipse.datatools.connectivity.oda.design.DesignFactory;
import org.eclipse.datatools.connectivity.oda.design.Properties;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The data-set page edits the query text the driver reads: the class of the application and the
 * fields chosen (needs a display, e.g. Xvfb).
 */
class DataSetLeonTest {

	private Shell _shell;

	@AfterEach
	void close() {
		if (_shell != null)
			_shell.dispose();
		LyApplication.closeAll();
	}

	@Test
	void queryTextGivesTheClassAndTheFieldsChosen() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "no display");
		Path ini = DataSourceLeonTest.shopIni();
		Properties properties = DesignFactory.eINSTANCE.createProperties();
		properties.setProperty("ROOTPROJECTLEON", ini.getParent().toString());
		properties.setProperty("FILELEONINI", ini.toString());
		properties.setProperty("IDLEONAPPLI", "shop");
		properties.setProperty("USERNAME", "alice");
		properties.setProperty("USERPASS", "alice");
		properties.setProperty("DATASESSION", "NOFIELDS");
		properties.setProperty("JARLIBRARY", "NOFIELDS");
		properties.setProperty("JARFILELEON", "NOFIELDS");
		properties.setProperty("USEJARFILELEON", "false");
		DataSourceDesign dataSource = DesignFactory.eINSTANCE.createDataSourceDesign();
		dataSource.setPublicProperties(properties);
		DataSetDesign dataSet = DesignFactory.eINSTANCE.createDataSetDesign();
		dataSet.setDataSourceDesign(dataSource);
		dataSet.setQueryText("customer:customer_name,customer_since");

		_shell = new Shell(Display.getDefault());
		DataSetLeon page = new DataSetLeon("set");
		page.setInitializationDesign(dataSet);
		Wizard wizard = new Wizard() {
			public boolean performFinish() {
				return true;
			}
		};
		wizard.addPage(page);
		WizardDialog dialog = new WizardDialog(_shell, wizard);
		dialog.create();

		Composite form = (Composite) ((Composite) page.getControl()).getChildren()[0];
		assertTrue(((Combo) form.getChildren()[1]).getText().contains("( customer )"));
		// the fields chosen, in the order given
		assertEquals("customer:customer_name,customer_since", page.getDataSetDesign().getQueryText());

		// the user clicks the Chosen cells of the category (chosen) and of the date (left)
		Table fields = (Table) form.getChildren()[2];
		click(fields, "customer_category", true);
		click(fields, "customer_since", false);
		assertTrue(page.isPageComplete());
		assertEquals("customer:customer_name,customer_category", page.getDataSetDesign().getQueryText());
	}

	/**
	 * Clicks the Chosen cell of a field: the row is selected and the table gets the mouse button
	 * at the cell, the event the viewer activates the cell's editor on.
	 */
	private static void click(Table fields, String javaName, boolean chosen) {
		for (TableItem item : fields.getItems()) {
			FieldsClassLeonardi field = (FieldsClassLeonardi) item.getData();
			if (!field.getJavaName().equals(javaName))
				continue;
			fields.setSelection(item);
			Rectangle cell = item.getBounds(2);
			Event event = new Event();
			event.x = cell.x + cell.width / 2;
			event.y = cell.y + cell.height / 2;
			event.button = 1;
			event.count = 1;
			fields.notifyListeners(SWT.MouseDown, event);
			fields.notifyListeners(SWT.MouseUp, event);
			assertEquals(chosen, field.getChosen(), javaName);
			// the cell shows the icon of the flag (the plugin's, here from the class path)
			assertNotNull(item.getImage(2), javaName);
		}
	}
}
