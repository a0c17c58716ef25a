package leon.peer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import leon.app.LyApplication;
import leon.info.location.LyFileLocation;
import leon.info.location.LyGenLocation;
import leon.info.location.LyLdapLocation;
import leon.info.location.LyLocation;
import leon.info.location.LySqlLocation;
import leon.misc.LyEnvironment;
import leon.notifier.LyEventNotifier;
import leon.notifier.LyNotifierFactory;
import leon.peer.file.LyFileDataProvider;

/**
 * This class is a factory for data providers.</P>
 *
 */
public final class LyDataProviderFactory {

  public static final String __VERSION = "$Id: LyDataProviderFactory.java 35251 2012-04-17 15:32:36Z jdoe $";

  /**
   * Create and initialize a new data provider. The parameters given to this method
   * come from the configuration file.
   * @param application The application
   * @param location The location of this data provider
   * @return a valid data provider, or null if the provider can't be created
   * (an error is logged before returning null)
   */
  public static LyDataProvider getProvider(LyApplication application, LyLocation location) {
    // Stays null unless the LY_USE_FILES branch or the reflective creation below builds a
    // provider, so an unmatched location yields null.
    LyDataProvider provider = null;
    LyEnvironment environment = application.getEnvironment();

    // Stays null for the LY_USE_FILES branch, for a file type other than XML, CSV or INFO, and for
    // other location types; no class is then loaded.
    String javaName = null; // if null, error

    // an attempt to force the use of files in all cases
    if (environment.testEnv("LY_USE_FILES")) {
      // keep the location id of the original location
      provider = new LyFileDataProvider(
        application,
        new LyFileLocation(
          location.getId(),
          "LY_DATA_DIR",
          LyFileLocation.Type.INFO,
          null,
          null));
    } else if (location instanceof LyFileLocation) {
      // The file type alone selects the provider class.
      LyFileLocation.Type fileType = ((LyFileLocation) location).getType();
      if (fileType == LyFileLocation.Type.XML) {
        javaName = "leon.peer.xml.file.LyXmlFileDataProvider";
      } else if (fileType == LyFileLocation.Type.CSV) {
        javaName = "leon.peer.file.LyFileDataProvider";
      } else if(fileType == LyFileLocation.Type.INFO) {
        javaName = "leon.peer.file.LyFileInfoDataProvider";
      }
    } else if (location instanceof LySqlLocation) {
      javaName = ((LySqlLocation) location).getJavaName();
      // An explicit java name on the SQL location takes precedence over guessing from the driver.
      if (javaName == null) {
        // guess java name from sql driver :
        String driver = ((LySqlLocation) location).getDriver();
        // Driver and url must be non-null and non-empty, since charAt(0) is read from each.
        String url = ((LySqlLocation) location).getUrl();

        // if driver is environement variable : do the subsitution here
        if (driver.charAt(0) == '$') {
          String d = environment.getEnv(driver);
          // An unresolved variable is logged and the raw "$..." text is kept, so the name matching
          // below runs on that text.
          if (d == null) {
            String err = application.getEnvironment().getMessage("LY_ER_INIT_PARAM", driver);
            application.getEnvironment().logErr(err);
          } else {
            driver = d;
          }
        }

        // if url is environement variable : do the subsitution here
        if (url.charAt(0) == '$') {
          String u = environment.getEnv(url);
          if (u == null) {
            String err = application.getEnvironment().getMessage("LY_ER_INIT_PARAM", url);
            application.getEnvironment().logErr(err);
          } else {
            url = u;
          }
        }

        // guess JDBC wrapper class name from the JDBC driver class name.
        if (driver.indexOf("mysql") != -1) {
          // MySQL JDBC driver
          javaName = "leon.peer.sql.mysql.LyMySqlDataProvider";
        } else if (driver.indexOf("oracle") != -1) {
          // Oracle JDBC driver
          javaName = "eu.w4.ae.peer.sql.oracle.LyOracleDataProvider";
        } else if (driver.indexOf("odbc") != -1) {
          // ODBC-JDBC bridge driver (only for Access)
          javaName = "leon.peer.sql.access.LyAccessDataProvider";
        } else if (driver.indexOf("sybase") != -1) {
          // Sybase JDBC driver
          javaName = "eu.w4.ae.peer.sql.sybase.LySybaseDataProvider";
        } else if (driver.indexOf("sqlserver") != -1 || url.indexOf("sqlserver") != -1 && driver.indexOf("jtds") != -1) {
          // SQL Server JDBC driver
          javaName = "eu.w4.ae.peer.sql.sqlserver.LySqlServerDataProvider";
        } else if (driver.indexOf("instantdb") != -1) {
          // InstantDB JDBC driver
          javaName = "leon.peer.sql.idb.LyIdbDataProvider";
        } else if (driver.indexOf("postgresql") != -1) {
          // PostgreSQL JDBC driver
          javaName = "leon.peer.sql.postgresql.LyPostgresqlDataProvider";
        } else if (driver.indexOf("progress") != -1) {
          // Progress JDBC driver
          javaName = "eu.w4.ae.peer.sql.progress.LyProgressDataProvider";
        } else if (driver.indexOf("hsqldb") != -1) {
          // HyperSQL JDBC driver
          javaName = "leon.peer.sql.hsqldb.LyHsqldbDataProvider";
        } else {
          // Default JDBC driver
          javaName = "leon.peer.sql.LySqlDataProvider";
        }
      }
    } else if (location instanceof LyGenLocation) {
      javaName = ((LyGenLocation) location).getJavaName();
    } else if (location instanceof LyLdapLocation) {
      javaName = "eu.w4.ae.peer.ldap.LyLdapDataProvider";
    }

    // then create an instance of the data provider if java name is not null
    if (javaName != null) {
      // if java name is environement variable : do the subsitution here
      if (javaName.startsWith("$")) {
        // A name starting with '$' is replaced by the value of that environment variable.
        String j = environment.getEnv(javaName);
        if (j == null) {
          String err = application.getEnvironment().getMessage("LY_ER_INIT_PARAM", javaName);
          application.getEnvironment().logErr(err);
          return null;
        }
        javaName = j;
      }

      // transparent mechanism to load W4 providers
      if (javaName.indexOf("leon.peer.w4") >= 0 || javaName.indexOf("leon.peer.hibernate") >= 0 || javaName.indexOf("leon.peer.cms") >= 0 || javaName.indexOf("leon.peer.domino") >= 0 || javaName.indexOf("leon.peer.webservices") >= 0 || javaName.indexOf("leon.peer.sql.oracle") >= 0 || javaName.indexOf("leon.peer.sql.progress") >= 0 || javaName.indexOf("leon.peer.sql.sqlserver") >= 0 || javaName.indexOf("leon.peer.sql.sybase") >= 0 || javaName.indexOf("leon.peer.bfstore") >= 0)
      {
        // Only names under these packages are moved to the eu.w4.ae.peer prefix, e.g.
        // "leon.peer.sql.oracle.X" becomes "eu.w4.ae.peer.sql.oracle.X"; names already under
        // eu.w4.ae.peer contain no "leon.peer" and are left as they are.
        javaName = javaName.replace("leon.peer", "eu.w4.ae.peer");
      }

      // create data provider
      Class[] parameterTypes = new Class[2];
      // Provider classes must declare a public constructor taking exactly (LyApplication,
      // LyLocation), because getConstructor only finds public constructors with these declared
      // types.
      Object[] parameters = new Object[2];
      parameterTypes[0] = LyApplication.class;
      parameters[0] = application;
      parameterTypes[1] = LyLocation.class;
      // The reflective path receives the location as given, unlike the LY_USE_FILES branch, which
      // builds a new file location.
      parameters[1] = location;

      // load data provider class :
      Class<?> providerClass = application.loadClass(
          javaName,
          "BF AppEngine : unknown data provider class " +
          javaName +
          " in LyDataProviderFactory");

      // The error text for an unknown class is passed to loadClass above, so nothing more is
      // logged here.
      if (providerClass == null) {
        return null;
      }
      // create data provider instance :
      try {
        Constructor<?> constructor = providerClass.getConstructor(parameterTypes);
        provider = (LyDataProvider)constructor.newInstance(parameters);
      } catch (InvocationTargetException ex) {
        // The cause thrown inside the provider constructor is unwrapped so the log shows it rather
        // than the reflection wrapper.
        environment.writeException(ex.getTargetException());
        return null;
      } catch (NoSuchMethodException ex) {
        environment.logError("BF AppEngine : constructor with parameters (" + parameterTypes[0] + ", " + parameterTypes[1] + ") not found on class " + providerClass);
        environment.writeException(ex);
        return null;
      } catch (Exception ex) {
        // This also covers a loaded class that does not implement LyDataProvider, which fails the
        // cast with ClassCastException.
        environment.writeException(ex);
        return null;
      }
    }

    // see if there is a notifier specified for the tables of this data provider
    if (provider != null && !environment.testEnv("LY_USE_FILES") && location.getNotifier() != null) {
      // Notifiers are skipped under LY_USE_FILES even when the location names one.
      environment.logInfo("Found notifier for " + location + " -> " + location.getNotifier());
      LyEventNotifier notifier = LyNotifierFactory.getNotifier(application, location.getNotifier());
      provider.setEventNotifier(notifier);
    }
    return provider;
  }

}
