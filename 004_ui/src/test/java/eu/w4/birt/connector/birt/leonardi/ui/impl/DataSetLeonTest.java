package eu.w4.birt.connector.birt.leonardi.ui.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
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
		new WizardDialog(_shell, wizard).create();

		Composite form = (Composite) ((Composite) page.getControl()).getChildren()[0];
		assertTrue(((Combo) form.getChildren()[1]).getText().contains("( customer )"));
		Table fields = (Table) form.getChildren()[2];
		FieldsClassLeonardi since = null;
		int chosen = 0;
		for (TableItem item : fields.getItems()) {
			FieldsClassLeonardi field = (FieldsClassLeonardi) item.getData();
			if (field.getChosen())
				chosen++;
			if (field.getJavaName().equals("customer_since"))
				since = field;
		}
		assertEquals(2, chosen);
		since.setChosen(false);
		assertTrue(page.isPageComplete());
		assertEquals("customer:customer_name", page.getDataSetDesign().getQueryText());
	}
}
