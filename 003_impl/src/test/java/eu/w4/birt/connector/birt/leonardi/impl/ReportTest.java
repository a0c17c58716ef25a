/*
 * Runs a report design bound to the connector's data source through the BIRT engine, from a fresh
 * shop() database, and checks the HTML that comes out. The design is a classpath resource whose
 * placeholders get this run's folder and ini. The platform must be started before the driver's
 * type names or the engine factory are looked up, and it is shut down afterwards even if the run
 * fails.
 */
package eu.w4.birt.connector.birt.leonardi.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;
import java.util.List;
import java.util.Properties;

import leon.app.LyApplication;

import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.HTMLRenderOption;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportEngineFactory;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job: a report design on the connector's data source runs in the BIRT runtime, which finds the
 * driver by its plugin.xml and manifest on the classpath, and writes the customers as HTML.
 */
class ReportTest {

	/**
	 * Closes the applications the report run started, so the next test starts clean.
	 */
	@AfterEach
	void close() {
		LyApplication.closeAll();
	}

	@Test
	void reportOfTheCustomersIsWrittenAsHtml() throws Exception {
		Properties shop = DriverTest.shop();
		Path dir = Path.of(shop.getProperty("ROOTPROJECTLEON"));
		Path design = dir.resolve("customers.rptdesign");
		// Fills the design's @ROOTPROJECTLEON@ and @FILELEONINI@ placeholders with this run's
		// folder and ini.
		Files.writeString(design, new String(getClass().getResourceAsStream("/customers.rptdesign").readAllBytes(), "UTF-8")
				.replace("@ROOTPROJECTLEON@", dir.toString()).replace("@FILELEONINI@", shop.getProperty("FILELEONINI")));
		Path html = dir.resolve("customers.html");

		EngineConfig config = new EngineConfig();
		// Starting the platform makes the extension registry available, which
		// getNativeDataTypeName and createFactoryObject both read.
		Platform.startup(config);
		try {
			// the type names of the driver's plugin.xml, through the extension registry of the runtime
			assertEquals("DATE", Driver.getNativeDataTypeName(Types.DATE));
			assertEquals("BIGINT", Driver.getNativeDataTypeName(Types.BIGINT));
			IReportEngine engine = ((IReportEngineFactory) Platform.createFactoryObject(
					IReportEngineFactory.EXTENSION_REPORT_ENGINE_FACTORY)).createReportEngine(config);
			IRunAndRenderTask task = engine.createRunAndRenderTask(engine.openReportDesign(design.toString()));
			HTMLRenderOption options = new HTMLRenderOption();
			options.setOutputFormat("html");
			options.setOutputFileName(html.toString());
			task.setRenderOption(options);
			task.run();
			// Errors from running or rendering are collected by the task rather than thrown, so an
			// empty list is what shows success.
			assertEquals(List.of(), task.getErrors());
			task.close();
			engine.destroy();
		} finally {
			Platform.shutdown();
		}
		// Tags are replaced by spaces and runs of whitespace collapsed, so the table cells read as
		// one line of customers in id order.
		String text = Files.readString(html).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		assertTrue(text.contains("1 Zoe 2020-01-01 2 Adam 2020-01-02"), text);
	}
}
