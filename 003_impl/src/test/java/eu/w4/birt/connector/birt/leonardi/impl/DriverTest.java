/*
 * Tests the ODA driver end to end against the example shop application, backed by an in-memory
 * HSQLDB database that shop() builds fresh for each call. Each test gets its connection properties
 * from shop(), opens a connection and prepares a query text of the form class:field,field. The
 * tests then check the column types, the rows read, refusals of bad input and the class loader's
 * jar list. After each test, LyApplication.closeAll runs so that no application carries over to
 * the next one.
 */
package eu.w4.birt.connector.birt.leonardi.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import leon.app.LyApplication;
import leon.info.LyNumberFieldInfo;

import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IDriver;
import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import example.ShopModel;

/**
 * Job: the driver, through the ODA interfaces, reads the customers of the example application
 * (objects in a database) as typed rows.
 */
class DriverTest {

	/**
	 * Timestamp in milliseconds of the first customer; customer i+1 gets SINCE + i days, so Adam
	 * (id 2) is SINCE + 86400000.
	 */
	static final long SINCE = 1577836800000L;

	/**
	 * Runs after every test, passing or failing, since each test starts an application through the
	 * driver.
	 */
	@AfterEach
	void close() {
		LyApplication.closeAll();
	}

	/**
	 * The example's ini for an embedded HSQLDB database, in a new folder, the database holding
	 * two customers; returns the connection properties as the designer stores them.
	 */
	static Properties shop() throws Exception {
		// A new folder in the working directory; its name also names the in-memory database, so
		// each call gets its own database.
		Path dir = Files.createTempDirectory(Path.of("").toAbsolutePath(), "shop");
		Path ini = dir.resolve("shop-hsqldb.ini");
		String url = "jdbc:hsqldb:mem:" + dir.getFileName();
		// Copies the example's ini and appends the URL of this database, the folders and an output
		// file setting.
		Files.writeString(ini, Files.readString(Path.of(System.getProperty("example.dir"), "shop-hsqldb.ini"))
				+ "\nDB_URL=" + url + "\nLY_APP_DIR=" + dir + "\nLY_LEON_DIR=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
		try (Connection db = DriverManager.getConnection(url, "SA", "");
				Statement statement = db.createStatement()) {
			// The script is split on ';' and blank pieces, such as the one after the last
			// semicolon, are skipped.
			for (String create : Files.readString(Path.of(System.getProperty("example.dir"), "sql", "shop.sql")).split(";")) {
				if (!create.isBlank())
					statement.execute(create);
			}
			// Inserts Zoe as id 1 and Adam as id 2, which is the order the read test expects once
			// rows are keyed by id.
			PreparedStatement insert = db.prepareStatement("INSERT INTO CUSTOMERS (ID, NAME, SINCE) VALUES (?, ?, ?)");
			String[] names = {"Zoe", "Adam"};
			for (int i = 0; i < names.length; i++) {
				insert.setInt(1, i + 1);
				insert.setString(2, names[i]);
				insert.setTimestamp(3, new Timestamp(SINCE + i * 86400000L));
				insert.execute();
			}
		}

		Properties properties = new Properties();
		// Property names and values as the data source page stores them; NOFIELDS stands for an
		// empty entry.
		properties.setProperty("ROOTPROJECTLEON", dir.toString());
		properties.setProperty("FILELEONINI", ini.toString());
		properties.setProperty("IDLEONAPPLI", "shop");
		// the example has users (its login action): the connection logs in as one of users/User.csv
		Files.createDirectories(dir.resolve("users"));
		Files.copy(Path.of(System.getProperty("example.dir"), "users", "users#User.csv"), dir.resolve("users").resolve("users#User.csv"));
		properties.setProperty("USERNAME", "alice");
		properties.setProperty("USERPASS", "alice");
		properties.setProperty("DATASESSION", "NOFIELDS");
		properties.setProperty("JARLIBRARY", "NOFIELDS");
		properties.setProperty("JARFILELEON", "NOFIELDS");
		properties.setProperty("USEJARFILELEON", "false");
		return properties;
	}

	@Test
	void readsTheObjectsOfAClassAsTypedRows() throws Exception {
		IDriver driver = new Driver();
		// The id passed here is the data source id; the other tests pass null.
		IConnection connection = driver.getConnection("eu.w4.birt.connector.birt.leonardi");
		connection.open(shop());
		assertTrue(connection.isOpen());

		IQuery query = connection.newQuery("eu.w4.birt.connector.birt.leonardi.dataSet");
		// Query text: the class id, a colon, then the fields in the order of the columns.
		query.prepare("customer:customer_id,customer_name,customer_since");
		IResultSetMetaData metaData = query.getMetaData();
		// Metadata is asked for after prepare and before executeQuery.
		assertEquals(3, metaData.getColumnCount());
		IResultSet rows = query.executeQuery();
		assertEquals(Types.INTEGER, metaData.getColumnType(1));
		assertEquals(Types.CHAR, metaData.getColumnType(2));
		assertEquals(Types.DATE, metaData.getColumnType(3));

		// A TreeMap sorts by id, so the checked string does not depend on the order in which rows
		// arrive.
		TreeMap<Integer, String> read = new TreeMap<>();
		while (rows.next()) {
			int id = rows.getInt(1);
			Date since = rows.getDate("customer_since");
			// For id 2 the date must be SINCE + 1 * 86400000.
			assertEquals(SINCE + (id - 1) * 86400000L, since.getTime());
			read.put(id, rows.getString(2));
			// wasNull refers to the last value read, the name from column 2.
			assertFalse(rows.wasNull());
		}
		assertEquals("{1=Zoe, 2=Adam}", read.toString());
		connection.close();
	}

	/** The example's model with the orders' id a long number. */
	public static class LongOrderIds extends ShopModel {
		@Override
		protected void createInfos() {
			super.createInfos();
			newNumberFieldInfo("order_id", null, null, LyNumberFieldInfo.Type.LONG, false);
		}
	}

	@Test
	void aLongNumberFieldIsABigIntegerColumn() throws Exception {
		Properties shop = shop();
		// LY_PROJECT_CLASS is appended to the ini, so the application is built from this subclass.
		Files.writeString(Path.of(shop.getProperty("FILELEONINI")), "LY_PROJECT_CLASS=" + LongOrderIds.class.getName() + "\n",
				StandardOpenOption.APPEND);
		IConnection connection = new Driver().getConnection(null);
		connection.open(shop);
		IQuery query = connection.newQuery(null);
		query.prepare("order:order_id,order_amount");
		query.executeQuery();
		assertEquals(Types.BIGINT, query.getMetaData().getColumnType(1));
		assertEquals(Types.DOUBLE, query.getMetaData().getColumnType(2));
	}

	@Test
	void refusesAMissingIniAndAQueryWithoutAClassOfTheApplication() throws Exception {
		Properties shop = shop();
		IConnection connection = new Driver().getConnection(null);
		// A clone, so that shop keeps the real ini for the second open.
		Properties missing = (Properties) shop.clone();
		missing.setProperty("FILELEONINI", shop.getProperty("ROOTPROJECTLEON") + "/none.ini");
		connection.open(missing);
		// A missing ini does not throw; the connection just stays closed.
		assertFalse(connection.isOpen());

		connection.open(shop);
		IQuery query = connection.newQuery(null);
		// A query text without the class prefix is refused, and so is a class unknown to the
		// application.
		assertThrows(OdaException.class, () -> query.prepare("customer_id,customer_name"));
		assertThrows(OdaException.class, () -> query.prepare("supplier:supplier_id"));
	}

	@Test
	void classLoaderTakesTheJarsSeparatedAsTheDesignerJoinsThem() throws Exception {
		Path dir = Files.createTempDirectory(Path.of("").toAbsolutePath(), "jars");
		Path a = Files.createFile(dir.resolve("a.jar"));
		Path b = Files.createFile(dir.resolve("b.jar"));
		RunApplicationLeon run = new RunApplicationLeon();
		// The designer joins jar paths with " | "; the loader's URLs are the root folder first,
		// then each jar in order.
		assertTrue(run.loadClassLoader(dir.toString(), a + " | " + b, "NOFIELDS", false));
		assertEquals(List.of(dir.toUri().toURL(), a.toUri().toURL(), b.toUri().toURL()),
				List.of(run.getURLClassLoader().getURLs()));
		// an empty list is stored as NOFIELDS by the designer
		assertTrue(run.loadClassLoader(dir.toString(), "NOFIELDS", "NOFIELDS", false));
		assertEquals(List.of(dir.toUri().toURL()), List.of(run.getURLClassLoader().getURLs()));
	}
}
