/*
 * Generates SQL table definitions for a project's peer classes, in one of two ways: it writes
 * create and drop scripts to files, or it compares them with a live database through JDBC metadata
 * and sends CREATE, ALTER, DROP and foreign-key statements. getPeerClasses and addPeerClass gather
 * the peer classes, record the fields marked local, and register in the builder context, for each
 * peer field, the logical field infos bound to it. getMaxChars, getBounds and getRelation later
 * read that mapping. SQL text comes from getSQLString and getSQLMessage, which ask the behavior
 * first and fall back to a per-database properties dictionary. The environment must be set before
 * the first getBehavior call, and the entry points reset the local-field list before gathering
 * classes.
 */
package eu.w4.ac.tools.dbbuilder;

import eu.w4.ac.command.GenerateSqlDataBaseCommand;
import eu.w4.ac.peer.info.InfoApplication;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyClass;
import leon.data.LyField;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyInfoParser;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.info.location.LySqlLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyPeerClass;
import leon.peer.LyPeerField;
import leon.peer.union.LyUnionClass;

public class LyDatabaseBuilder {
  public final static String BLOB_PEER_TYPE = "BLOB";
  public final static String CLOB_PEER_TYPE = "CLOB";

  /**
   * Pattern "#" prints a number with no fraction digits and no grouping, so getMaxDisplay can
   * count integer digits by string length; for example 1e8 prints as "100000000".
   */
  private static DecimalFormat _decimalFormat = new DecimalFormat("#");

  public final static String __VERSION = "$Id: LyDatabaseBuilder.java 41470 2012-11-09 13:51:54Z devuser $";

  /**
   * Ten spaces that indent each column line of CREATE and ALTER statements. Because every column
   * line starts with it, executeQuery can strip newlines and the tokens still stay separated.
   */
  protected static final String WRITE_OFFSET = "          ";

  // Files name for generation
  protected String _makeDatabaseFile;
  protected String _dropDatabaseFile;
  protected String _dropAndMakeDatabaseFile;

  /**
   * Per-database SQL fragments loaded by loadDictionary. getSQLString falls back to it when the
   * behavior gives no value.
   */
  protected PropertyResourceBundle dictionary;
  protected LyProject _rootProject;
  protected LyEnvironment _environment;
  protected LyApplication _application;
  protected String _destination;

  /**
   * Filled by getSqlFiles with the paths of the files it created: one entry in combined mode,
   * otherwise two slots (create, drop), where a slot stays null if that kind is disabled.
   */
  protected String[] _sqlFileNames;

  /**
   * When true, drop statements (foreign keys first, then tables) are emitted before creation, and
   * buildDatabaseTables drops existing tables instead of altering them.
   */
  protected boolean _dropExistingTables = false;
  protected boolean _createTables = true;
  /**
   * Chooses between one combined drop-and-create file and separate create and drop files in
   * getSqlFiles and buildDatabaseFiles.
   */
  protected boolean _createInSeparateFiles = true;
  protected boolean _generateFkConstraint = false;
  /**
   * When true, buildDatabaseTables only collects the statements into the script file and sends
   * none of them to the connection.
   */
  protected boolean _alterScriptOnly = false;
  /**
   * When true, the build methods end each statement with ";" themselves. When false,
   * buildDatabaseTables adds ";" only to the stored script, so the executed text has none.
   */
  protected boolean _useSemiColumn = true;

  protected LyDatabaseBuilderContext _databaseBuilderContext;
  /**
   * Created lazily by getBehavior and cached. All naming, typing and extra script parts go through
   * it.
   */
  protected LyDatabaseBuilderBehavior _behavior;
  /**
   * Quoted and passed to the "delete_foreign_key" message only by the LyMySQLBuilder drop branch
   * of writeForeignKeys.
   */
  protected Object _databaseName;
  /**
   * Peer fields whose bound field info carries the "local" mark. They get no column, key or
   * constraint. addPeerClass fills the list, initLocalFields resets it, and isLocalField reads it.
   */
  protected ArrayList<LyPeerField> _localFields;

  /**
   * Sets the default file names through the no-argument constructor, then loads the dictionary for
   * the given database name; an IllegalArgumentException follows if no dictionary resource exists.
   */
  public LyDatabaseBuilder(LyProject rootProject, String destination, String database) {
    this();

    _rootProject = rootProject;
    _destination = destination;
    loadDictionary(database);
  }

  /**
   * Default names: "1.create.sql.sql" for creation, "0.drop.sql.sql" for drops,
   * "0.drop.create.sql.sql" for the combined file.
   */
  public LyDatabaseBuilder() {
    setMakeDatadaseFiles("1.create.sql.sql", "0.drop.sql.sql", "0.drop.create.sql.sql");
  }

  /**
   * Leaves the root project and destination unset; completeInit must supply them before any build
   * or file call.
   */
  public LyDatabaseBuilder(String database) {
    this();
    loadDictionary(database);
  }

  /**
   * Supplies what the database-only constructor leaves unset; getSqlFiles and getPeerClasses need
   * both values.
   */
  public void completeInit(LyProject rootProject, String destination) {
    _rootProject = rootProject;
    _destination = destination;
  }

  /**
   * Command-line entry that takes exactly two arguments (application id and config file). Any
   * other count prints usage and exits with status 1.
   */
  public static void main(String[] args) {
    long t1 = System.currentTimeMillis();
    File[] generatedFiles = (File[]) null;
    if (args == null || args.length != 2) {
      System.out.println("Usage : java [-D<option>=<value>] eu.w4.ac.tools.dbbuilder.LyDatabaseBuilder <application name> <configFile.ini>");
      System.out.println("Options :");
      System.out.println("\tdatabase : name of the database: mysql, sqlserver, oracle or sql (for generic script).");
      System.out.println("\tdestination : name of the destination directory where the 'make database' SQL file is generated");
      System.exit(1);
    }
    String applicationId = args[0];
    String configFile = args[1];

    // The destination directory comes from the "destination" system property and defaults to the
    // current working directory.
    String destination = System.getProperty("destination");
    if (destination == null)
      destination = System.getProperty("user.dir");

    // An absent "database" property selects "sql", which makes loadDictionary read
    // "sql.properties".
    String database = System.getProperty("database");
    if (database == null)
      database = "sql";

    InfoApplication application = new InfoApplication(applicationId);

    LyEnvironment environment = application.getEnvironment();
    environment.loadEnv(configFile);

    // The model file to parse is named by the LY_PROJECT_FILE entry of the loaded config.
    String model = environment.getEnv("LY_PROJECT_FILE");

    try {
      LyInfoParser parser = new LyInfoParser(application, model);
      LyProject rootProject = parser.getRootProject();
      // A null root project ends the run quietly with no files and no error exit code.
      if (rootProject == null)
        return;

      // The factory picks the builder for the database name; a null builder ends the run with
      // status 1.
      LyDatabaseBuilder builder = LyDatabaseBuilderFactory.getBuilder(rootProject, destination, database);
      if (builder == null)
        System.exit(1);
      // Both must be set before buildDatabaseFiles, because getBehavior reads the environment and
      // the behavior loader uses the application.
      builder.setEnvironment(environment);
      builder.setApplication(application);

      // Peer classes are loaded after the builder is configured and before buildDatabaseFiles
      // reads them through the class infos.
      application.loadPeerClasses(rootProject);

      generatedFiles = builder.buildDatabaseFiles();

      long t2 = System.currentTimeMillis();
      if (generatedFiles != null)
        // the drop file is the second only when the drops are written apart (else it is null)
        System.out.println(new StringBuilder().append(generatedFiles.length > 1 && generatedFiles[1] != null ? "Files " + generatedFiles[0] + " and " + generatedFiles[1] : "File " + generatedFiles[0]).append(" successfully generated in ").append((t2 - t1) / 1000L).append(" seconds.").toString());

      application.close();
    }
    catch(Exception e) {
      // Any exception that reaches here is reported as a parse failure of the model file and ends
      // with status 1. Errors while writing files are caught inside buildDatabaseFiles and never
      // get here.
      warnUser(new StringBuilder().append("Parsing of XML file ").append(model).append(" failed!").toString(), e);
      System.exit(1);
    }
  }

  /**
   * Writes the message to standard error after a blank line and a fixed prefix, and prints the
   * stack trace only when an exception is given.
   */
  public static void warnUser(String message, Exception e) {
    System.err.println(new StringBuilder().append("\n[WARNING DATABASE BUILDER] : ").append(message).toString());
    if (e != null)
      e.printStackTrace();
  }

  public LyProject getRootProject() {
    return _rootProject;
  }

  /**
   * The resource path uses the lower-cased name, so "MySQL" reads
   * "/eu/w4/ac/tools/dbbuilder/properties/mysql.properties". A missing resource or a read error
   * becomes an IllegalArgumentException. The stream is closed in every case, and errors from close
   * are ignored.
   */
  protected final void loadDictionary(String database)
    throws IllegalArgumentException
  {
    String resource = new StringBuilder().append("/eu/w4/ac/tools/dbbuilder/properties/").append(database.toLowerCase()).append(".properties").toString();
    InputStream in = getClass().getResourceAsStream(resource);
    if (in == null) {
      throw new IllegalArgumentException(new StringBuilder().append("Leonardi : No dictionary was found for the database : ").append(database).toString());
    }
    try {
      this.dictionary = new PropertyResourceBundle(in);
    } catch (IOException e) {
      throw new IllegalArgumentException(new StringBuilder().append("Leonardi : Problem during the loading of the dictionnary : ").append(resource).toString());
    } finally {
      try {
        in.close();
      } catch (IOException e) {
      }
    }
  }

  /**
   * Writes the whole script for the given classes and returns the behavior's file array, or null
   * on failure. The order is: a BEGIN_SCRIPT part, then every foreign-key drop, then per class a
   * table drop and its create, then the foreign-key adds, then an END_SCRIPT part. Dropping all
   * constraints before any table lets tables be dropped in list order without referential errors.
   */
  public File[] buildDatabaseFiles(List<LyPeerClass> peerClasses) {
    boolean success = false;
    // The behavior decides the targets; an array of length 1 means one file, and length 2 means
    // [create, drop].
    File[] sqlFiles = getBehavior().getSqlFiles(this);
    if (sqlFiles == null)
      return null;
    // Arrays with no usable file, or of any length other than 1 or 2, give null before initBuild
    // is called, so no build hooks run.
    if ((sqlFiles.length == 1) && (sqlFiles[0] == null))
      return null;
    if ((sqlFiles.length == 2) && (sqlFiles[0] == null) && (sqlFiles[1] == null))
      return null;
    if ((sqlFiles.length != 1) && (sqlFiles.length != 2))
      return null;

    // With a one-element array, the drop output later falls back to this same file.
    File createFile = sqlFiles[0];
    File dropFile = null;
    if (sqlFiles.length == 2)
      dropFile = sqlFiles[1];

    // initBuild runs before any writer is opened, and endBuild runs after all are closed, so the
    // behavior brackets the whole write.
    getBehavior().initBuild(this);

    PrintWriter pwCreate = null;
    PrintWriter pwDrop = null;
    try
    {
      // BEGIN_SCRIPT is fetched once and written at the top of each writer this method opens.
      String s = getBehavior().getExtraPart(this, LyDatabaseBuilderBehavior.PART.BEGIN_SCRIPT, null);
      if (isCreateTables()) {
        pwCreate = new PrintWriter(new BufferedOutputStream(new FileOutputStream(createFile)));
        if (s != null)
          pwCreate.println(s);
      }

      if (isDropExistingTables()) {
        // A separate drop writer is opened when files are separate or when nothing is created.
        // Otherwise drops go into the create writer, so each class's DROP directly precedes its
        // CREATE in the same file.
        if ((isCreateInSeparateFiles()) || (!isCreateTables()))
        {
          if (dropFile == null)
            dropFile = createFile;
          pwDrop = new PrintWriter(new BufferedOutputStream(new FileOutputStream(dropFile)));
          if (s != null)
            pwDrop.println(s);
        }
        else {
          pwDrop = pwCreate;
        }
      }
      // Foreign keys of all classes are dropped first, each wrapped in that class's BEFORE_TABLE
      // and AFTER_TABLE parts. A class with no foreign-key text writes nothing here.
      if (isDropExistingTables())
      {
        for (Iterator<LyPeerClass> it = peerClasses.iterator(); it.hasNext(); )
        {
          LyPeerClass peerClass = it.next();

          String dropForeignKeyRequest = writeForeignKeys(peerClass, true);

          if ((dropForeignKeyRequest != null) && (dropForeignKeyRequest.trim().length() > 0))
          {
            String before = getBehavior().getExtraPart(this, LyDatabaseBuilderBehavior.PART.BEFORE_TABLE, peerClass);
            String after = getBehavior().getExtraPart(this, LyDatabaseBuilderBehavior.PART.AFTER_TABLE, peerClass);
            if (before != null)
              pwDrop.println(before);
            pwDrop.println(dropForeignKeyRequest);
            pwDrop.println();
            if (after != null)
              pwDrop.println(after);
          }

        }

      }

      // For each class, BEFORE_TABLE and AFTER_TABLE are fetched once and written around both the
      // drop statement and the create statement.
      for (Iterator<LyPeerClass> it = peerClasses.iterator(); it.hasNext(); ) {
        LyPeerClass peerClass = it.next();

        String before = getBehavior().getExtraPart(this, LyDatabaseBuilderBehavior.PART.BEFORE_TABLE, peerClass);
        String after = getBehavior().getExtraPart(this, LyDatabaseBuilderBehavior.PART.AFTER_TABLE, peerClass);

        if ((before != null) && (isCreateTables())) {
          pwCreate.println(before);
        }

        if (isDropExistingTables()) {
          if (before != null)
            pwDrop.println(before);

          pwDrop.println(buildDeleteTable(peerClass));
          pwDrop.println();
          if (after != null)
            pwDrop.println(after);
        }

        if (isCreateTables()) {
          pwCreate.println(buildCreateTable(peerClass));
          pwCreate.println();
          if (after != null)
            pwCreate.println(after);
        }

      }

      // Foreign-key adds come only after every CREATE TABLE, so each referenced table already
      // exists when the script runs in order.
      if (isCreateTables()) {
        if (_generateFkConstraint) {
          for (Iterator<LyPeerClass> it = peerClasses.iterator(); it.hasNext(); ) {
            LyPeerClass peerClass = it.next();
            pwCreate.println(writeForeignKeys(peerClass));
          }
        }

        // END_SCRIPT goes only to the create writer; a drop-only file ends without it.
        s = getBehavior().getExtraPart(this, LyDatabaseBuilderBehavior.PART.END_SCRIPT, null);
        if (s != null) {
          pwCreate.println(s);
        }
      }

      success = true;
    }
    catch (Exception e) {
      // On any exception success stays false, so endBuild receives null and the method returns
      // null. Files already written are left on disk.
      warnUser(new StringBuilder().append("Exception occured while writting the SQL file ").append(createFile).append(isDropExistingTables() ? new StringBuilder().append(" or ").append(dropFile).toString() : "").append(".\n").toString(), e);
    }
    finally
    {
      if (pwCreate != null) {
        pwCreate.close();

      }

      if (pwDrop != null) {
        pwDrop.close();
      }

    }

    // endBuild gets the file array only on success, so the behavior can tell a completed build
    // from a failed one.
    getBehavior().endBuild(this, success ? sqlFiles : null);
    if (success)
      return sqlFiles;
    return null;
  }

  /**
   * Resets the local fields and then keeps only classes that are unbound or bound to locationId
   * (see getPeerClasses).
   */
  public File[] buildDatabaseFiles(String locationId)
  {
    initLocalFields();
    List<LyPeerClass> peerClasses = getPeerClasses(_rootProject, locationId);
    return buildDatabaseFiles(peerClasses);
  }

  /**
   * Covers all locations; getPeerClasses(LyProject) resets the local fields first.
   */
  public File[] buildDatabaseFiles() {
    List<LyPeerClass> peerClasses = getPeerClasses(_rootProject);
    return buildDatabaseFiles(peerClasses);
  }

  /**
   * Runs an existing make-database script against the connection, one non-blank line per
   * statement. Returns null when every line succeeds, and also when the file cannot be opened
   * (after printing "Erreur d'ouverture"). Otherwise it returns the first error text together with
   * the failing line, or the IOException text.
   */
  public String buildDatabaseTablesFromFile(Connection connection) {
    // read file
    File dir = new File(this._destination);
    if (dir.exists()) {
      if (!dir.isDirectory()) {
        throw new IllegalArgumentException(new StringBuilder().append("Leonardi : '").append(this._destination).append("' is not a directory").toString());
      }
      if (!dir.canWrite())
        throw new IllegalArgumentException(new StringBuilder().append("Leonardi : '").append(this._destination).append("' is not writable").toString());
    }
    else
    {
      try {
        dir.mkdirs();
      } catch (SecurityException e) {
        e.printStackTrace();
      }
    }

    // The file read is destination plus getMakeDatabaseFile(), the same name getSqlFiles uses for
    // the create file.
    String fileName = new StringBuilder().append(this._destination).append(File.separator).append(getMakeDatabaseFile()).toString();
    File sqlFile = new File(fileName);
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(sqlFile));
    }
    catch (FileNotFoundException e) {
      System.out.println("Erreur d'ouverture");
      return null;
    }

    try
    {
      String line;
      while ((line = reader.readLine()) != null) {
        if (line.trim().length() <= 0)
          continue;
        // Processing stops at the first statement that returns an error; later lines are not sent.
        String result = executeQuery(connection, line);
        if (result != null)
        {
          // Wraps the failing line for display: each piece runs at least 100 characters and then
          // extends to the next space. For a 250-character line with spaces at 104 and 210, the
          // pieces are [0,104), [104,210) and [210,250), and every piece after the first starts
          // with that space.
          int width = 100;

          String readableQuery = "";
          int start = 0; int end = 0;
          while (start < line.length()) {
            end = start + width;
            if (end > line.length())
              end = line.length();
            while ((end != line.length()) && 
              (line.charAt(end) != ' ')) {
              end++;
            }
            readableQuery = new StringBuilder().append(readableQuery).append(line.substring(start, end)).append("\n").toString();
            start = end;
          }

          result = new StringBuilder().append("Generation failed on query: \n").append(readableQuery).append("\n\nError: ").append(result).toString();
          reader.close();
          return result;
        }
      }
      reader.close();
      return null;
    }
    catch (IOException e1)
    {
      e1.printStackTrace();
      try {
        reader.close();
      } catch (IOException e2) {
      }
      // The IOException text is returned as the error, in the same form as a failed query message.
      return e1.toString();
    }
  }

  /**
   * Brings the database at the connection in line with the classes of locationId. Phase one drops
   * foreign keys when dropping is on. Phase two alters existing tables, or drops and recreates
   * them, or creates missing ones. Phase three adds foreign keys for the tables touched in phase
   * two. Returns null on success, or the first error or status message. Every statement built is
   * also collected into a script file.
   */
  public String buildDatabaseTables(Connection connection, String locationId)
  {
    String result = null;

    initLocalFields();
    List<LyPeerClass> peerClasses = getPeerClasses(_rootProject, locationId);
    String query = null;
    StringBuffer queriesToStore = new StringBuffer();
    String peerClassTable = null;
    // Only classes whose table was altered or created receive foreign-key adds in phase three.
    ArrayList<LyPeerClass> alterOrCreatedTables = new ArrayList();
    try {
      DatabaseMetaData metadata = connection.getMetaData();

      // Each non-empty foreign-key drop is recorded and, unless alter-only, executed; the first
      // error stops this loop.
      if (isDropExistingTables())
      {
        for (Iterator<LyPeerClass> it = peerClasses.iterator(); it.hasNext(); ) {
          LyPeerClass peerClass = it.next();
          peerClassTable = getTableName(metadata, peerClass);

          String dropForeignKeyRequest = writeForeignKeys(peerClass, true);

          if ((dropForeignKeyRequest == null) || (dropForeignKeyRequest.trim().length() <= 0))
            continue;
          queriesToStore.append(dropForeignKeyRequest);
          if (!_useSemiColumn)
            queriesToStore.append(";");
          queriesToStore.append("\n\n");

          // In alter-only mode nothing is executed, so result stays null and every phase runs just
          // to build the script.
          if (!isAlterScriptOnly())
            result = executeQuery(connection, dropForeignKeyRequest);
          if (result != null) {
            break;
          }
        }

      }

      // Phase two runs only if no foreign-key drop failed.
      if ((result == null) || (isAlterScriptOnly()))
      {
        for (Iterator<LyPeerClass> it = peerClasses.iterator(); it.hasNext(); ) {
          LyPeerClass peerClass = it.next();
          peerClassTable = getTableName(metadata, peerClass);
          // An existing table is altered when drops are off. buildAlterTable returns null when
          // nothing differs, and then the class is neither recorded nor given foreign keys.
          if ((peerClassTable != null) && (!isDropExistingTables())) {
            query = buildAlterTable(metadata, peerClass, peerClassTable);

            if (query != null) {
              queriesToStore.append(query);
              if (!_useSemiColumn)
                queriesToStore.append(";");
              queriesToStore.append("\n\n");

              if (!isAlterScriptOnly()) {
                result = executeQuery(connection, query);
              }
              if (result != null) break;
              alterOrCreatedTables.add(peerClass);
            }
          }
          else {
            // With drops on, an existing table is dropped and then recreated. A table that was not
            // found (a null name) is simply created.
            if ((peerClassTable != null) && (isDropExistingTables())) {
              query = buildDeleteTable(peerClass);
              queriesToStore.append(query);

              if (!_useSemiColumn)
                queriesToStore.append(";");
              queriesToStore.append("\n\n");

              if (!isAlterScriptOnly()) {
                result = executeQuery(connection, query);
              }
              if (result != null) {
                break;
              }
            }

            query = buildCreateTable(peerClass);
            queriesToStore.append(query);
            if (!_useSemiColumn)
              queriesToStore.append(";");
            queriesToStore.append("\n\n");

            if (!isAlterScriptOnly()) {
              result = executeQuery(connection, query);
            }
            if (result != null) {
              break;
            }
            alterOrCreatedTables.add(peerClass);
          }

        }

        // Phase three runs only if phase two had no error, and it adds foreign keys only when
        // _generateFkConstraint is set.
        if ((result == null) || (isAlterScriptOnly()))
        {
          for (Iterator<LyPeerClass> it = alterOrCreatedTables.iterator(); it.hasNext(); ) {
            LyPeerClass peerClass = it.next();
            if (_generateFkConstraint) {
              query = writeForeignKeys(peerClass);
            }
            else {
              query = null;
            }
            if ((query == null) || (query.trim().length() == 0))
              continue;
            getApplication().getEnvironment().logInfo(new StringBuilder().append("Sending query: ").append(query).toString());
            queriesToStore.append(query);
            if (!_useSemiColumn)
              queriesToStore.append(";");
            queriesToStore.append("\n");

            if (!isAlterScriptOnly()) {
              result = executeQuery(connection, query);
            }
            if (result != null) {
              break;
            }
          }
        }
      }
    }
    catch (SQLException e) {
      e.printStackTrace();
      // A message that comes back equal to its own key is treated as untranslated and replaced by
      // a fixed English text.
      result = getEnvironment().getMessage("MSG_ERR_TABLE_GEN");
      if (result.equals("MSG_ERR_TABLE_GEN"))
        result = "Exception during tables generations";
    } finally {
      // In this finally block any collected statements are written out, even after an error.
      if ((queriesToStore != null) && (queriesToStore.length() > 0)) {
        // When not dropping, the script is switched to one combined file named "alter". These
        // settings stay on the builder for later calls.
        if (!isDropExistingTables()) {
          setCreateInSeparateFiles(false);
          setMakeDatadaseFile("alter");
        }
        writeGenerationScriptInFile(queriesToStore.toString());
      } else {
        // With no statements collected, result is replaced by the "nothing to change" message, so
        // the caller gets a non-null text for a no-op.
        result = getEnvironment().getMessage("MSG_NOTHING_TABLE_GEN");
        if (result.equals("MSG_NOTHING_TABLE_GEN")) {
          result = "Database was not modified : nothing to change.";
        }
      }
    }
    return result;
  }

  /**
   * Builds ALTER statements for an existing table. The first part adds columns for fields not
   * present in the table (all fields if the column list is null or empty). The second part
   * re-types string columns whose database size differs from getMaxChars. Returns null when both
   * parts are empty. The statements are concatenated and each ends with ";" when _useSemiColumn is
   * set.
   */
  protected String buildAlterTable(DatabaseMetaData metadata, LyPeerClass peerClass, String peerClassTable)
  {
    Vector<LyField> peerFieldsToAdd;
    Vector<String> tableColumns = getTableColumns(metadata, peerClassTable);

    if ((tableColumns != null) && (tableColumns.size() != 0))
      peerFieldsToAdd = getPeerFieldsToAdd(peerClass, tableColumns);
    else
      peerFieldsToAdd = peerClass.getFields();
    StringBuffer request = new StringBuffer();
    if ((peerFieldsToAdd != null) && (peerFieldsToAdd.size() > 0)) {
      String tableName = getBehavior().getTableName(this, peerClass);
      String tableNameEscaped = new StringBuilder().append(getSQLString("quote_char_left")).append(tableName).append(getSQLString("quote_char_right")).toString();
      request.append(getSQLMessage("alter_table", tableNameEscaped));
      // Several new columns use one "ADD (" list when addParenthesisOnAlterTable is true. For two
      // non-local fields the text is ALTER ... ADD (, then one indented column per line separated
      // by ",\n", then ")". A single field uses the form " ADD <column>" with no parentheses.
      if (peerFieldsToAdd.size() != 1) {
        boolean parenthesis = addParenthesisOnAlterTable();
        if (parenthesis)
          request.append(" ADD (\n");
        else
          request.append(" ADD \n");
        int n = peerFieldsToAdd.size();
        for (int i = 0; i < n; ++i) {
          LyPeerField peerField = (LyPeerField)peerFieldsToAdd.get(i);
          if (!isLocalField(peerField)) {
            request.append(WRITE_OFFSET);
            request.append(buildCreateColumn(peerClass, peerField));
            // The comma is omitted only after the last index, so the list ends without a trailing
            // separator.
            if (i >= n - 1) continue; request.append(",\n");
          }
        }
        if (parenthesis)
          request.append(")\n");
        else
          request.append("\n");
      }
      else {
        LyPeerField peerField = (LyPeerField)peerFieldsToAdd.get(0);
        if (!isLocalField(peerField)) {
          request.append(" ADD ");
          request.append(buildCreateColumn(peerClass, peerField));
        }
      }
      if (_useSemiColumn)
        request.append(";");
    }

    // Sizes are compared as strings: a column reported with COLUMN_SIZE "40" and a computed max of
    // 50 gives an ALTER COLUMN; "50" gives none.
    Hashtable<String, String> tableSizes = getTableSizes(metadata, peerClassTable);
    int n = peerClass.getFieldCount();
    for (int i = 0; i < n; ++i) {
      LyPeerField peerField = peerClass.getField(i);
      Class<?> peerType = peerField.getValueClass();
      // Applies only to String or String[] fields that are stored as plain text, that is, not as a
      // BLOB or CLOB the builder supports and not as a file.
      if (((peerType == String.class) || (peerType == String[].class)) &&
        ((!getBehavior().isBlob(this, peerField)) || (!areBLOBSupported())) &&
        ((!getBehavior().isClob(this, peerField)) || (!areCLOBSupported())) &&
        (!getBehavior().isFile(this, peerField))) {
        boolean isPrimaryKey = getBehavior().isPrimaryKey(this, peerClass, peerField);

        // A primary key with no limit (negative max) is compared against the behavior's default
        // varchar size, because key columns are given a bounded size.
        int max = getMaxChars(peerField);
        if ((isPrimaryKey) && (max < 0)) {
          max = getBehavior().getDefaultVarcharSize();
        }
        String columnName = getBehavior().getColumnName(this, peerField, null);

        String dbSize = tableSizes.get(columnName);
        // Columns not found by this exact name in the size table, such as columns just added
        // above, are left alone.
        if ((dbSize == null) || (dbSize.equals(String.valueOf(max)))) continue;
        String tableName = getBehavior().getTableName(this, peerClass);
        String tableNameEscaped = new StringBuilder().append(getSQLString("quote_char_left")).append(tableName).append(getSQLString("quote_char_right")).toString();
        String tableColumnEscaped = new StringBuilder().append(getSQLString("quote_char_left")).append(columnName).append(getSQLString("quote_char_right")).toString();
        request.append(getSQLMessage("alter_table", tableNameEscaped));
        request.append(' ');
        request.append(getSQLMessage("alter_column", tableColumnEscaped));
        request.append(' ');
        request.append(getBehavior().buildColumnType(this, peerClass, peerField));
        if (_useSemiColumn)
          request.append(";");
      }
    }

    if (request.length() <= 0)
      return null;
    return request.toString();
  }

  /**
   * Returns the fields whose column name is absent from the table in its own, lower and upper
   * case; String[] fields are never returned. A null column list gives null, and an up-to-date
   * table gives an empty vector.
   */
  protected Vector<LyField> getPeerFieldsToAdd(LyPeerClass peerClass, Vector<String> tableColumns) {
    if (tableColumns == null)
      return null;
    Vector<LyField> fieldsToAdd = new Vector();
    int n = peerClass.getFieldCount();
    for (int i = 0; i < n; ++i) {
      LyPeerField peerField = peerClass.getField(i);

      String columnName = getBehavior().getColumnName(this, peerField, null);
      // Tried in each casing, as getTableName does: PostgreSQL reports unquoted names in lower case.
      if ((!tableColumns.contains(columnName)) && (!tableColumns.contains(columnName.toLowerCase())) && (!tableColumns.contains(columnName.toUpperCase())) && (!peerField.getValueClass().equals(String[].class))) {
        fieldsToAdd.add(peerField);
      }
    }

    return fieldsToAdd;
  }

  /**
   * Compares every catalog name with the given name ignoring case. An SQLException is reported as
   * "defined" (true), so callers then act as if the catalog exists.
   */
  public boolean isCatalogDefined(DatabaseMetaData metadata, String name) {
    try {
      ResultSet catalogs = metadata.getCatalogs();
      try {
      while (catalogs.next()) {
        String catName = catalogs.getString("TABLE_CAT");
        if (catName.toLowerCase().equals(name.toLowerCase())) {
          return true;
        }
      }
      } finally {
        catalogs.close();
      }
    }
    catch (SQLException e) {
      e.printStackTrace();
      return true;
    }

    return false;
  }

  /**
   * Looks the table up by the peer class name as written, then lower-case, then upper-case, since
   * databases store unquoted identifiers in different cases. The name is a LIKE pattern, so "_"
   * matches any character. Only the tables of the connection's database and schema count (a
   * null catalog is every database of a MySQL server, a null schema every schema of PostgreSQL).
   * Returns null when no table matches, when more than one does, or on an SQLException; callers
   * then treat the table as missing.
   */
  protected String getTableName(DatabaseMetaData metadata, LyPeerClass peerClass)
  {
    try {
      String[] names = { "TABLE" };
      String tableName = peerClass.getName();
      String catalog = metadata.getConnection().getCatalog();
      String schema = metadata.getConnection().getSchema();

      ResultSet tableNames = metadata.getTables(catalog, schema, tableName, names);

      if (!tableNames.isBeforeFirst()) {
        tableNames.close();
        tableNames = metadata.getTables(catalog, schema, tableName.toLowerCase(), names);
      }

      if (!tableNames.isBeforeFirst()) {
        tableNames.close();
        tableNames = metadata.getTables(catalog, schema, tableName.toUpperCase(), names);
      }

      if (!tableNames.next()) {
        tableNames.close();
        return null;
      }

      String tableNameFound = tableNames.getString("TABLE_NAME");

      if (tableNames.next()) {
        tableNames.close();
        return null;
      }
      tableNames.close();
      return tableNameFound;
    } catch (SQLException e) {
      e.printStackTrace();
    }return null;
  }

  /**
   * Column names of the table of the connection's database and schema; null on SQLException.
   */
  public Vector<String> getTableColumns(DatabaseMetaData metadata, String tableName)
  {
    ResultSet columns = null;
    try {
      columns = metadata.getColumns(metadata.getConnection().getCatalog(), metadata.getConnection().getSchema(), tableName, "%");
      Vector<String> tableColumns = new Vector();
      while (columns.next()) {
        String columnName = columns.getString("COLUMN_NAME");
        tableColumns.add(columnName);
      }
      return tableColumns;
    }
    catch (SQLException e) {
      e.printStackTrace();
    } finally {
      if (columns != null) {
        try {
          columns.close();
        } catch (SQLException e) {
        }
      }
    }
    return null;
  }

  /**
   * Maps each column name, as the driver reports it, to its COLUMN_SIZE text (for example "255").
   * buildAlterTable compares that text with String.valueOf of the computed size. Returns null on
   * SQLException.
   */
  public Hashtable<String, String> getTableSizes(DatabaseMetaData metadata, String tableName)
  {
    ResultSet columns = null;
    try {
      columns = metadata.getColumns(metadata.getConnection().getCatalog(), metadata.getConnection().getSchema(), tableName, "%");
      Hashtable<String, String> tableColumns = new Hashtable();
      while (columns.next()) {
        String columnName = columns.getString("COLUMN_NAME");
        String columnType = columns.getString("COLUMN_SIZE");
        tableColumns.put(columnName, columnType);
      }
      return tableColumns;
    }
    catch (SQLException e) {
      e.printStackTrace();
    } finally {
      if (columns != null) {
        try {
          columns.close();
        } catch (SQLException e) {
        }
      }
    }
    return null;
  }

  /**
   * Writes the content to the single file the behavior chooses, replacing earlier content, and
   * adds a blank line. If the behavior returns no file, nothing is written and no error is
   * reported.
   */
  public void writeGenerationScriptInFile(String content)
  {
    File sqlFile = getBehavior().getSqlFile(this);
    if (sqlFile == null) {
      return;
    }

    PrintWriter pw = null;

    try
    {
      pw = new PrintWriter(new BufferedOutputStream(new FileOutputStream(sqlFile)));

      pw.println(content);
      pw.println();
    }
    catch (Exception e) {
      warnUser(new StringBuilder().append("Exception occured while writting the SQL file ").append(sqlFile).append(".\n").toString(), e);
    }
    finally
    {
      if (pw != null)
        pw.close();
    }
  }

  /**
   * Returns null when every statement succeeds, or else the driver's message for the first
   * failure; creating the statement can fail the same way. Text containing "DELIMITER $$" is
   * handled as stored-procedure blocks. Any other text has its newlines removed and is split on
   * ";", and each piece is executed in order. For example "A;\nB;" becomes "A;B;", which runs A
   * then B; the empty text after the last ";" is dropped by split.
   */
  public static String executeQuery(Connection connection, String query)
  {
    String result = null;
    Statement statement = null;
    try {
      statement = connection.createStatement();
    } catch (SQLException e) {
      result = e.getMessage();
      e.printStackTrace();
    }
    if (statement == null) {
      return result;
    }

    try
    {
      // The text before the first "DELIMITER $$\n\n" marker is skipped because the loop starts at
      // index 1. Each later block yields three statements executed in order: a drop taken from
      // before the first marker character, a procedure body taken from after the last one, and the
      // CALL text that runs up to the block's last delimiter character.
      if (query.contains("DELIMITER $$")) {
        String[] queries = query.split("DELIMITER \\$\\$\n\n");
        for (int i = 1; i < queries.length; ++i) {
          String newQuery = queries[i];

          int indexCall = newQuery.indexOf("CALL");
          int indexDelimiter = newQuery.lastIndexOf(59);
          String callQuery = newQuery.substring(indexCall, indexDelimiter);
          indexDelimiter = newQuery.lastIndexOf("$$");
          newQuery = newQuery.substring(0, indexDelimiter);
          newQuery = newQuery.replace("DELIMITER $$", "");
          String dropQuery = new StringBuilder().append(newQuery.substring(0, newQuery.indexOf(36))).append(";").toString();
          String createProcQuery = new StringBuilder().append(newQuery.substring(newQuery.lastIndexOf(36) + 1)).append(";").toString();
          statement.execute(dropQuery);
          statement.execute(createProcQuery);
          statement.execute(callQuery);
        }
        return result; }
      String[] queries = query.replace("\n", "").split(";");
      if (queries != null) {
        for (String q : queries) {
          statement.execute(q);
        }
        return result;
      }
    }
    catch (SQLException e)
    {
      result = e.getMessage();
      e.printStackTrace();
      System.err.println(new StringBuilder().append("Error occured while sending query : ").append(query).toString());
    }
    finally {
      try {
        // The statement is closed whether the queries succeeded or failed; a close error is
        // ignored.
        statement.close();
      } catch (SQLException e) {
      }
    }
    return result;
  }

  /**
   * Resets the local-field list so that fields marked in an earlier run are forgotten, then
   * gathers classes from every location.
   */
  protected List<LyPeerClass> getPeerClasses(LyProject project)
  {
    initLocalFields();
    return getPeerClasses(project, null);
  }

  /**
   * Keeps the order of the project's loaded classes and skips class infos marked local. With a
   * null locationId, a class is kept when its binding location is null, matches no project
   * location, or matches a file or SQL location; classes bound to any other location kind are
   * skipped. With a locationId, only unbound classes and classes bound to exactly that id are
   * kept.
   */
  public List<LyPeerClass> getPeerClasses(LyProject project, String locationId) {
    List peerClasses = new ArrayList();
    LyInfoList classes = project.getLoadedClasses();
    for (int i = 0; i < classes.getSize(); ++i) {
      LyClassInfo classInfo = (LyClassInfo)classes.getInfo(i);
      if (!classInfo.isLocal())
      {
        LyClassBinding binding = classInfo.getBinding();
        String location = binding == null ? null : binding.getLocation();
        if (locationId == null) {
          int l = 0;
          LyLocation locObj = null;
          while ((location != null) && (l < project.getLocationCount()) && (locObj == null)) {
            if (location.equals(project.getLocation(l).getId())) {
              locObj = project.getLocation(l);
            }
            ++l;
          }

          // A location that is found but is neither a file nor an SQL location is skipped; an
          // unknown location id leaves locObj null and the class is kept.
          if ((locObj != null) &&
            (!(locObj instanceof LyFileLocation)) && (!(locObj instanceof LySqlLocation)))
            continue;
          addPeerClass(classInfo.getPeerClass(), classInfo, peerClasses);
        }
        else if (location == null) {
          addPeerClass(classInfo.getPeerClass(), classInfo, peerClasses);
        } else if (location.equals(locationId)) {
          addPeerClass(classInfo.getPeerClass(), classInfo, peerClasses);
        }
      }
    }

    return peerClasses;
  }

  /**
   * Collects, from every loaded class info whose peer class is this one, the non-local field infos
   * whose binding equals the field's column name ignoring case.
   */
  public List<LyFieldInfo> getFieldInfos(LyPeerClass peerClass, LyPeerField peerField) {
    List fieldInfos = new ArrayList();
    LyInfoList fields = this._rootProject.getApplication().getInfoList(LyFieldInfo.class);
    LyInfoList classes = _rootProject.getLoadedClasses();
    for (int i = 0; i < classes.getSize(); ++i) {
      LyClassInfo classInfo = (LyClassInfo)classes.getInfo(i);
      if (classInfo.getPeerClass() == peerClass) {
        fields = classInfo.getFieldInfos();
        for (int j = 0; j < fields.getSize(); ++j) {
          LyFieldInfo fieldInfo = (LyFieldInfo)fields.getInfo(j);

          String columnName = getBehavior().getColumnName(this, peerField, null);

          if ((fieldInfo.isLocal()) || (fieldInfo.getBinding() == null) || (!columnName.equalsIgnoreCase(fieldInfo.getBinding().getBinding())))
            continue;
          fieldInfos.add(fieldInfo);
        }

      }

    }

    return fieldInfos;
  }

  /**
   * Resolves a class to its concrete peer classes. A union adds both of its bound classes under
   * the same parent, and a class info adds its peer class. A peer class is added to the list once,
   * and then each of its fields is linked to the parent's field infos. Other class kinds add
   * nothing.
   */
  protected void addPeerClass(LyClass peerClass, LyClassInfo parent, List<LyPeerClass> peerClasses) {
    if (peerClass instanceof LyUnionClass) {
      LyUnionBinding unionBinding = ((LyUnionClass)peerClass).getUnionBinding();
      LyClassBinding classBinding1 = unionBinding.getClassBinding1();
      LyClassBinding classBinding2 = unionBinding.getClassBinding2();
      addPeerClass(classBinding1.getPeerClass(), parent, peerClasses);
      addPeerClass(classBinding2.getPeerClass(), parent, peerClasses);
    }
    else if ((peerClass instanceof LyClassInfo)) {
      addPeerClass(((LyClassInfo)peerClass).getPeerClass(), parent, peerClasses);
    }
    else if ((peerClass instanceof LyPeerClass)) {
      LyPeerClass peer = (LyPeerClass)peerClass;
      // Fields are still processed when the peer class is already listed, so a peer class reached
      // through several class infos collects matching infos from each of them.
      if (!peerClasses.contains(peer)) {
        peerClasses.add(peer);
      }
      LyPeerField field = null;
      LyFieldInfo fieldInfo = null;
      for (int i = 0; i < peer.getFieldCount(); ++i) {
        field = peer.getField(i);

        // A field is local when the parent's field info bound to the field's id carries the
        // "local" mark. It is matched by id here, while the logical infos below are matched by
        // column name.
        fieldInfo = null;
        Vector fields = parent.getFields();
        for (int f = 0; (fieldInfo == null) && (f < fields.size()); ++f) {
          LyFieldBinding fbind = ((LyFieldInfo)fields.get(f)).getBinding();
          if ((fbind != null) && (field.getId().equals(fbind.getBinding()))) {
            fieldInfo = (LyFieldInfo)fields.get(f);
          }
        }
        if ((fieldInfo != null) && (fieldInfo.hasMark("local"))) {
          if (this._localFields == null) {
            this._localFields = new ArrayList();
          }
          this._localFields.add(field);
        }

        // The list is created once per peer field and stored in the context; later visits append
        // to that same list.
        List fieldInfoList = getDatabaseBuilderContext().getLogicalFields(field);
        if (fieldInfoList == null) {
          fieldInfoList = new ArrayList();
          getDatabaseBuilderContext().setLogicalFields(field, fieldInfoList);
        }
        LyFieldBinding fieldBinding = null;
        LyFieldsBinding fBinds = null;
        String columnName = getBehavior().getColumnName(this, field, null);

        for (int j = 0; j < parent.getFieldInfoCount(); ++j) {
          fieldInfo = parent.getFieldInfo(j);

          if (fieldInfo.isLocal())
          {
            continue;
          }

          fieldBinding = fieldInfo.getBinding();
          // A composite binding matches when any of its parts binds to the column name. The field
          // info is then added once, even if several parts match.
          if ((fieldBinding instanceof LyFieldsBinding)) {
            fBinds = (LyFieldsBinding)fieldBinding;

            for (int k = 0; k < fBinds.getFieldBindingCount(); ++k) {
              LyFieldBinding fieldBindingCurrent = fBinds.getFieldBinding(k);
              if ((fieldBindingCurrent != null) && (columnName.equals(fieldBindingCurrent.getBinding())))
              {
                fieldInfoList.add(fieldInfo);
                break;
              }
            }
          }
          else
          {
            if ((fieldBinding == null) || (!columnName.equals(fieldBinding.getBinding())))
              continue;
            fieldInfoList.add(fieldInfo);
          }
        }
      }
    }
  }

  /**
   * Filled only by getSqlFiles; null before the first call.
   */
  public String[] getGeneratedFileNames() {
    return this._sqlFileNames;
  }

  /**
   * Calls getSqlFiles, with all its side effects (directory creation and file recreation), and
   * returns its first slot.
   */
  public File getSqlFile() {
    File[] files = getSqlFiles();
    return files[0];
  }

  /**
   * Checks that the destination is a writable directory, or creates it. It then creates empty
   * target files, first deleting any existing writable file of the same name. Returns null if a
   * file cannot be created.
   */
  public File[] getSqlFiles() {
    File dir = new File(_destination);
    if (dir.exists()) {
      if (!dir.isDirectory()) {
        throw new IllegalArgumentException(new StringBuilder().append("Leonardi : '").append(this._destination).append("' is not a directory").toString());
      }
      if (!dir.canWrite())
        throw new IllegalArgumentException(new StringBuilder().append("Leonardi : '").append(this._destination).append("' is not writable").toString());
    }
    else
    {
      try {
        dir.mkdirs();
      } catch (SecurityException e) {
        e.printStackTrace();
      }
    }

    String makeFileName = new StringBuilder().append(_destination).append(File.separator).append(getMakeDatabaseFile()).toString();
    String dropFileName = new StringBuilder().append(_destination).append(File.separator).append(getDropDatabaseFile()).toString();
    String dropAndMakeFileName = new StringBuilder().append(_destination).append(File.separator).append(getDropAndMakeDatabaseFile()).toString();

    // Combined mode gives a single file when separate files are off and something is to be
    // written. With the defaults that file is destination/0.drop.create.sql.sql.
    if ((dropAndMakeFileName != null) && (!isCreateInSeparateFiles()) && ((isCreateTables()) || (isDropExistingTables()))) {
      this._sqlFileNames = new String[1];
      File[] sqlFiles = new File[1];
      sqlFiles[0] = new File(dropAndMakeFileName);
      if ((sqlFiles[0].exists()) && (sqlFiles[0].canWrite())) {
        sqlFiles[0].delete();
      }
      try {
        sqlFiles[0].createNewFile();
        this._sqlFileNames[0] = sqlFiles[0].toString();
        return sqlFiles;
      } catch (IOException e) {
        warnUser(new StringBuilder().append("Could not create File : ").append(dropAndMakeFileName).toString(), e);
        return null;
      }
    }

    // Separate mode returns two slots, [create, drop]; a disabled kind leaves its slot null. For
    // example, with create on and drop off the result is [destination/1.create.sql.sql, null].
    File[] sqlFiles = new File[2];
    this._sqlFileNames = new String[2];

    if ((makeFileName != null) && (isCreateTables())) {
      sqlFiles[0] = new File(makeFileName);
      if ((sqlFiles[0].exists()) && (sqlFiles[0].canWrite())) {
        sqlFiles[0].delete();
      }
      try {
        sqlFiles[0].createNewFile();
        this._sqlFileNames[0] = sqlFiles[0].toString();
      }
      catch (IOException e) {
        warnUser(new StringBuilder().append("Could not create File : ").append(makeFileName).toString(), e);
        return null;
      }
    }

    if ((dropFileName != null) && (isDropExistingTables())) {
      sqlFiles[1] = new File(dropFileName);
      if ((sqlFiles[1].exists()) && (sqlFiles[1].canWrite())) {
        sqlFiles[1].delete();
      }
      try {
        sqlFiles[1].createNewFile();
        this._sqlFileNames[1] = sqlFiles[1].toString();
      }
      catch (IOException e) {
        warnUser(new StringBuilder().append("Could not create File : ").append(dropFileName).toString(), e);
        return null;
      }
    }
    return sqlFiles;
  }

  /**
   * Resolution order: a behavior override first, then the dictionary, then the key itself. A
   * missing key therefore comes back unchanged, which is why callers compare results with their
   * own key.
   */
  public final String getSQLString(String key)
  {
    String resu = getBehavior().getSQLString(key);
    if (resu != null) {
      return resu;
    }
    try {
      return this.dictionary.getString(key); } catch (Exception e) {
      return key;
    }
  }

  /**
   * A missing key comes back as "max_name_length", which fails to parse and gives -1, meaning no
   * limit. A value "30" gives 30.
   */
  public final int getMaxNameLength()
  {
    String lengthAsKey = getSQLString("max_name_length");
    int result = -1;
    if (lengthAsKey != null)
      try {
        result = Integer.parseInt(lengthAsKey);
      } catch (Exception e) {
        result = -1;
      }
    return result;
  }

  public final String getSQLMessage(String key, String param) {
    Object[] params = new Object[1];
    params[0] = param;
    return getSQLMessage(key, params);
  }

  /**
   * The behavior may produce the whole message. Otherwise the dictionary pattern is filled by
   * MessageFormat, so {0}, {1} and so on take the parameters in order, and single quotes in a
   * pattern act as MessageFormat escapes.
   */
  public final String getSQLMessage(String key, Object[] params) {
    String resu = getBehavior().getSQLMessage(this, key, params);
    if (resu == null) {
      String translation = getSQLString(key);
      resu = MessageFormat.format(translation, params);
    }
    return resu;
  }

  /**
   * Joins the quoted column name, the behavior's type text and its property text, separated by
   * single spaces.
   */
  protected String buildCreateColumn(LyPeerClass peerClass, LyPeerField peerField)
  {
    StringBuffer request = new StringBuffer();
    String columnName = getBehavior().getColumnName(this, peerField, null);
    request.append(getSQLString("quote_char_left"));
    request.append(columnName);
    request.append(getSQLString("quote_char_right"));
    request.append(' ');
    request.append(getBehavior().buildColumnType(this, peerClass, peerField));
    request.append(' ');
    request.append(getBehavior().buildColumnProperties(this, peerClass, peerField));
    return request.toString();
  }

  /**
   * Lists every non-local field as an indented column followed by ",\n", then cuts those last two
   * characters. buildCreateIndexesAndConstraints puts its own ",\n" in front of the primary key.
   * The statement then closes with ")", the table options and the select part (both empty here),
   * and ";" when enabled.
   */
  protected String buildCreateTable(LyPeerClass peerClass) {
    StringBuffer request = new StringBuffer();
    String tableName = getBehavior().getTableName(this, peerClass);
    String tableNameEscaped = new StringBuilder().append(getSQLString("quote_char_left")).append(tableName).append(getSQLString("quote_char_right")).toString();
    request.append(getSQLMessage("create_table", tableNameEscaped));
    request.append(" (\n");
    LyPeerField peerField = null;
    int n = peerClass.getFieldCount();
    for (int i = 0; i < n; ++i) {
      peerField = peerClass.getField(i);
      if (!isLocalField(peerField))
      {
        request.append(WRITE_OFFSET);
        request.append(buildCreateColumn(peerClass, peerField));
        request.append(",\n");
      }
    }
    request.delete(request.length() - 2, request.length());
    request.append(buildCreateIndexesAndConstraints(peerClass));

    request.append(")\n");

    request.append(buildTableOptions(peerClass));

    request.append(buildTableSelectStatement(peerClass));

    if (_useSemiColumn) {
      request.append(";");
    }
    return request.toString();
  }

  /**
   * The statement comes from the dictionary's "delete_table" pattern with the quoted table name as
   * {0}.
   */
  protected String buildDeleteTable(LyPeerClass peerClass) {
    StringBuffer request = new StringBuffer();

    String tableName = getBehavior().getTableName(this, peerClass);
    String tableNameEscaped = new StringBuilder().append(getSQLString("quote_char_left")).append(tableName).append(getSQLString("quote_char_right")).toString();
    String sqlMessage = getSQLMessage("delete_table", tableNameEscaped);
    request.append(sqlMessage);
    if (_useSemiColumn)
      request.append(";");
    return request.toString();
  }

  /**
   * Sends the "create_database" message for baseName only when dropping is on. Returns the error
   * text, or null on success or when nothing is sent.
   */
  public String buildDatabase(Connection connection, String baseName)
  {
    String query = getSQLMessage("create_database", baseName);
    String result;
    if ((query != null) && (this._dropExistingTables)) {
      result = executeQuery(connection, query);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  public LyEnvironment getEnvironment()
  {
    return this._environment;
  }

  public void setEnvironment(LyEnvironment environment) {
    this._environment = environment;
  }

  public LyApplication getApplication() {
    return this._application;
  }

  public void setApplication(LyApplication app) {
    this._application = app;
  }

  public boolean isDropExistingTables() {
    return this._dropExistingTables;
  }

  public boolean isCreateTables()
  {
    return this._createTables;
  }

  public boolean isCreateInSeparateFiles() {
    return this._createInSeparateFiles;
  }

  public boolean isGenerateFKConstraint() {
    return this._generateFkConstraint;
  }

  public void setGenerateFKConstraint(boolean status) {
    this._generateFkConstraint = status;
  }

  public void setAlterScriptOnly(boolean alterScriptOnly) {
    this._alterScriptOnly = alterScriptOnly;
  }

  public boolean isAlterScriptOnly() {
    return this._alterScriptOnly;
  }

  public void setDropExistingTables(boolean dropExistingTables) {
    this._dropExistingTables = dropExistingTables;
  }

  public void setCreateTables(boolean createTables) {
    this._createTables = createTables;
  }

  public void setCreateInSeparateFiles(boolean createInSeparateFiles) {
    this._createInSeparateFiles = createInSeparateFiles;
  }

  /**
   * When true, several added columns are wrapped in "ADD ( ... )"; when false, they follow a bare
   * "ADD".
   */
  protected boolean addParenthesisOnAlterTable() {
    return true;
  }

  /**
   * Created on first use and kept for the life of the builder, so the field-to-info links made by
   * addPeerClass persist across calls.
   */
  public LyDatabaseBuilderContext getDatabaseBuilderContext() {
    if (_databaseBuilderContext == null) {
      _databaseBuilderContext = new LyDatabaseBuilderContext();
    }
    return _databaseBuilderContext;
  }

  /**
   * The class named by LY_DATABASE_BUILDER_BEHAVIOR_CLASS is tried with the default class loader.
   * If that fails and a root project is set, it is tried again through the class loader returned
   * by GenerateSqlDataBaseCommand.setDriver. It is then created with its no-argument constructor.
   * Any failure is logged and the default LyDatabaseBuilderBehavior is used. The result is cached,
   * so the lookup happens once.
   */
  public LyDatabaseBuilderBehavior getBehavior() {
    if (this._behavior == null)
    {
      String specificBehavior = "";
      try
      {
        specificBehavior = getEnvironment().getEnv("LY_DATABASE_BUILDER_BEHAVIOR_CLASS");
        if ((specificBehavior != null) && (specificBehavior.length() > 0)) {
          Class<?> behaviorClass = null;
          String errorMsg = "";
          try {
            behaviorClass = Class.forName(specificBehavior);
          }
          catch (ClassNotFoundException e) {
            errorMsg = e.getMessage();
          }

          // The second loader is tried only when a root project exists, because setDriver works
          // from the application.
          if ((behaviorClass == null) && (this._rootProject != null)) {
            GenerateSqlDataBaseCommand cmd = new GenerateSqlDataBaseCommand();
            ClassLoader cl = cmd.setDriver(getApplication(), specificBehavior);
            if (cl != null) {
              try {
                behaviorClass = Class.forName(specificBehavior, true, cl);
              }
              catch (ClassNotFoundException e) {
                errorMsg = e.getMessage();
              }
            }

          }

          // A class that could not be found is logged with the last loader error, and the default
          // behavior is used below.
          if (behaviorClass == null)
            getEnvironment().logError(new StringBuilder().append("LyDatabaseBuilder : impossible to create specific behavior : ").append(specificBehavior).append("\n").append(errorMsg).toString());
          else
            this._behavior = ((LyDatabaseBuilderBehavior)behaviorClass.newInstance());
        }
      }
      catch (Exception e) {
        getEnvironment().logError(new StringBuilder().append("LyDatabaseBuilder : impossible to create specific behavior : ").append(specificBehavior).toString());
        getEnvironment().writeException(e);
      }

      if (this._behavior == null)
        this._behavior = new LyDatabaseBuilderBehavior();
    }
    return this._behavior;
  }

  /**
   * The key is normally all id fields in order. The first auto-increment id replaces them and
   * stops the scan. For ids A, B (auto) and C, A is added, B clears the list and is added, and the
   * loop stops, giving PRIMARY KEY(B).
   */
  protected String buildCreateIndexesAndConstraints(LyPeerClass peerClass) {
    StringBuffer request = new StringBuffer();
    ArrayList pkFields = new ArrayList();

    Iterator it = peerClass.getIdFields().iterator();
    while (it.hasNext()) {
      LyPeerField pk = (LyPeerField)it.next();
      if (getBehavior().isAutoIncrement(this, peerClass, pk)) {
        pkFields.clear();
        pkFields.add(pk);
        break;
      }
      pkFields.add(pk);
    }

    // The leading ",\n" follows the last column, whose own separator buildCreateTable removed.
    request.append(",\n");
    request.append(WRITE_OFFSET);
    request.append(writePrimaryKey(peerClass, pkFields));

    return request.toString();
  }

  /**
   * Writes the "primary_key" text, then the quoted column names separated by commas inside
   * parentheses, for example PRIMARY KEY("A","B").
   */
  protected String writePrimaryKey(LyPeerClass peerClass, ArrayList<LyPeerField> pkFields) {
    StringBuffer request = new StringBuffer();

    request.append(getSQLString("primary_key"));
    request.append('(');
    Iterator it = pkFields.iterator();
    while (it.hasNext()) {
      LyPeerField pk = (LyPeerField)it.next();

      String columnName = getBehavior().getColumnName(this, pk, null);
      request.append(getSQLString("quote_char_left"));
      request.append(columnName);
      request.append(getSQLString("quote_char_right"));
      if (it.hasNext())
        request.append(',');
    }
    request.append(')');
    return request.toString();
  }

  protected String writeForeignKeys(LyPeerClass peerClass) {
    return writeForeignKeys(peerClass, false);
  }

  /**
   * Emits one constraint statement per distinct relation on the non-local fields of the class: an
   * add statement, or a drop statement when drop is true. Each statement ends with "\n;\n".
   * Returns "" when there are none; on drop for LyPostgreSQLBuilder it returns null, which callers
   * treat as nothing to drop.
   */
  protected String writeForeignKeys(LyPeerClass peerClass, boolean drop) {
    if ((drop) && ((this instanceof LyPostgreSQLBuilder))) {
      return null;
    }
    StringBuffer request = new StringBuffer();

    LyPeerField fld = null;

    List foundRelations = new ArrayList();

    List currentFK = new ArrayList();

    // -1 means no length limit for constraint names.
    int maxLength = getMaxNameLength();

    String tableName = getBehavior().getTableName(this, peerClass);
    String tableNameEscaped = new StringBuilder().append(getSQLString("quote_char_left")).append(tableName).append(getSQLString("quote_char_right")).toString();

    for (Iterator it = peerClass.getFields().iterator(); it.hasNext(); ) {
      fld = (LyPeerField)it.next();
      if (!isLocalField(fld))
      {
        LyRelationFieldInfo relationFieldInfo = getRelation(fld);
        // Relations already handled are skipped, so a relation bound to several fields gives one
        // constraint with all its columns.
        if ((relationFieldInfo != null) && (!foundRelations.contains(relationFieldInfo)))
        {
          foundRelations.add(relationFieldInfo);

          LyInfoList<LyClassInfo> classInfoList = relationFieldInfo.getClassInfos();
          List<LyPeerClass> peerClassList = new ArrayList();

          boolean skipThisFK = false;

          // Every target class must have a peer class and the same data-provider id as this class;
          // otherwise no constraint is written for this relation.
          int n = classInfoList.getSize();
          for (int i = 0; (i < n)&&(!skipThisFK); ++i) {
            LyClassInfo classInfo = classInfoList.getInfo(i);
            LyPeerClass peerClassRelation = (LyPeerClass)classInfo.getPeerClass();
            if (peerClassRelation == null)
            {
              skipThisFK = true;
              break;
            }

            String id1 = peerClass.getDataSource().getDataProvider().getId();
            if ((id1 == null) || (peerClassRelation.getDataSource() == null) || (peerClassRelation.getDataSource().getDataProvider() == null))
            {
              skipThisFK = true;
              break;
            }

            String id2 = peerClassRelation.getDataSource().getDataProvider().getId();
            if ((id2 == null) || (!id1.equals(id2)))
            {
              skipThisFK = true;
              break;
            }
            peerClassList.add(peerClassRelation);
          }

          if ((!skipThisFK) && (peerClassList.size() > 0))
          {
            // The name is FK_<table>_<first target table>, cut to the maximum name length. Only
            // the first target class is referenced.
            StringBuffer fkId = new StringBuffer();
            LyPeerClass peerClassRelation = peerClassList.get(0);
            fkId.append("FK_");
            fkId.append(getBehavior().getTableName(this, peerClass));
            fkId.append("_");
            fkId.append(getBehavior().getTableName(this, peerClassRelation));

            if ((maxLength > -1) && (fkId.toString().length() > maxLength)) {
              String fk = fkId.toString().substring(0, maxLength);
              fkId = new StringBuffer(fk);
            }

            // Names repeated within this call get a suffix _01 through _09, then _10 and up. With
            // a limit of 30, the base is first cut to 27 characters, so the suffixed name fits in
            // 30. Names from other classes are not checked.
            if (currentFK.contains(fkId.toString())) {
              String tmp = fkId.toString();
              if ((maxLength > -1) && (tmp.length() > maxLength - 3))
                tmp = tmp.substring(0, maxLength - 3);
              int index = 0;
              String current;
              do
              {
                ++index;
                if (index < 10)
                  current = new StringBuilder().append(tmp).append("_0").append(index).toString();
                else
                  current = new StringBuilder().append(tmp).append("_").append(index).toString();
              }while (currentFK.contains(current))
                ;
              fkId = new StringBuffer(current);
            }
            currentFK.add(fkId.toString());
            String quotedFkId = new StringBuilder().append(getSQLString("quote_char_left")).append(fkId).append(getSQLString("quote_char_right")).toString();
            // The LyMySQLBuilder drop passes four parameters: the quoted key name, the quoted
            // table, the quoted database name and the raw key name. The LyOracleBuilder drop
            // passes the raw name and the unquoted table. Both skip the ALTER text built below.
            if ((drop) && ((this instanceof LyMySQLBuilder))) {
              String quotedDbName = new StringBuilder().append(getSQLString("quote_char_left")).append(this._databaseName).append(getSQLString("quote_char_right")).toString();
              request.append(getSQLMessage("delete_foreign_key", new Object[] { quotedFkId, tableNameEscaped, quotedDbName, fkId.toString() }));
              request.append("\n;\n");
              continue;
            }if ((drop) && ((this instanceof LyOracleBuilder))) {
              request.append(getSQLMessage("delete_foreign_key", new Object[] { fkId, tableName }));
              request.append("\n;\n");
              continue;
            }

            // Other databases write a "delete_foreign_key" line first and then an ALTER TABLE ...
            // DROP CONSTRAINT for the same name.
            if (drop)
            {
              request.append(getSQLMessage("delete_foreign_key", new Object[] { quotedFkId, tableNameEscaped }));
              request.append("\n");
            }
            request.append(getSQLMessage("alter_table", tableNameEscaped));
            request.append("\n          ");
            if (drop)
              request.append(new StringBuilder().append(getSQLString("drop")).append(" ").toString());
            else {
              request.append(new StringBuilder().append(getSQLString("add")).append(" ").toString());
            }
            request.append(getSQLString("constraint"));
            request.append(' ');
            request.append(quotedFkId);
            // The foreign-key columns are every field of this class linked to the same relation,
            // in field order. The referenced columns are the target class's id fields, in their
            // order.
            if (!drop) {
              request.append(' ').append(getSQLString("foreign_key")).append(" (");

              boolean foundRelationFld = false;
              Iterator itF = peerClass.getFields().iterator();
              while (itF.hasNext())
              {
                LyPeerField fldCurrent = (LyPeerField)itF.next();
                List relationFieldInfoCurrent = getRelations(fldCurrent);

                boolean relationFound = false;
                for (int k = 0; (!relationFound) && (k < relationFieldInfoCurrent.size()); ++k) {
                  relationFound = relationFieldInfo == relationFieldInfoCurrent.get(k);
                }
                if (relationFound)
                {
                  String columnName = getBehavior().getColumnName(this, fldCurrent, null);
                  if (foundRelationFld)
                    request.append(", ");
                  request.append(getSQLString("quote_char_left"));
                  request.append(columnName);
                  request.append(getSQLString("quote_char_right"));
                  foundRelationFld = true;
                }
              }

              request.append(") ");
              request.append(getSQLString("references")).append(" ");
              request.append(getSQLString("quote_char_left"));
              request.append(getBehavior().getTableName(this, peerClassRelation));
              request.append(getSQLString("quote_char_right"));
              request.append(" (");

              for (itF = peerClassRelation.getIdFields().iterator(); itF.hasNext(); ) {
                LyPeerField pk = (LyPeerField)itF.next();
                String columnName = getBehavior().getColumnName(this, pk, null);
                request.append(getSQLString("quote_char_left"));
                request.append(columnName);
                request.append(getSQLString("quote_char_right"));
                if (itF.hasNext()) {
                  request.append(", ");
                }

              }

              request.append(" )");
              // A missing "foreign_key_extra" entry comes back as its own key and is ignored, so
              // only a real dictionary or behavior value is appended.
              String extra = getSQLString("foreign_key_extra");
              if ((extra != null) && (extra.length() > 0) && (!extra.equals("foreign_key_extra"))) {
                request.append(" ").append(extra);
              }
            }
            request.append("\n;\n");
          }
        }
      }
    }
    return request.toString();
  }

  /**
   * The list must have been set by initLocalFields or addPeerClass before this is called.
   */
  public boolean isLocalField(LyPeerField fld)
  {
    return this._localFields.contains(fld);
  }

  /**
   * Returns "" here. Its text is placed right after the closing parenthesis of CREATE TABLE.
   */
  protected String buildTableOptions(LyPeerClass peerClass) {
    return "";
  }

  /**
   * Returns "" here. It is appended after the table options and before the final ";".
   */
  protected String buildTableSelectStatement(LyPeerClass peerClass) {
    return "";
  }

  /**
   * Combines every number info linked to the field. It keeps the lowest min, the highest max and
   * the largest decimal count. For mins of -5 and -10 and a max of 100, the result is [-10, 100,
   * decimals]. The result is always a three-element array.
   */
  public double[] getBounds(LyPeerField peerField) {
    double min = Double.NaN;
    double max = Double.NaN;
    int decimals = -1;
    double[] result;
    List fieldInfoList = getDatabaseBuilderContext().getLogicalFields(peerField);
    for (Iterator it = fieldInfoList.iterator(); it.hasNext(); ) {
      LyFieldInfo fieldInfo = (LyFieldInfo)it.next();
      if ((fieldInfo instanceof LyNumberFieldInfo)) {
        Number n = ((LyNumberFieldInfo)fieldInfo).getMin();
        if (n != null) {
          if (Double.isNaN(min)) {
            // the extreme type minimum means "no bound"
            if ((n.doubleValue() != -Double.MAX_VALUE) && (n.doubleValue() != -Float.MAX_VALUE)) {
              min = n.doubleValue();
            }
          } else if (n.doubleValue() < min) {
            min = n.doubleValue();
          }
        }

        n = ((LyNumberFieldInfo)fieldInfo).getMax();
        if (n != null) {
          if (Double.isNaN(max)) {
            if ((n.doubleValue() != Double.MAX_VALUE) && (n.doubleValue() != Float.MAX_VALUE)) {
              max = n.doubleValue();
            }
          } else if (n.doubleValue() > max) {
            max = n.doubleValue();
          }
        }

        // The largest decimal count wins, and -1 means none was found.
        int i = ((LyNumberFieldInfo)fieldInfo).getDecimals();
        if (i <= decimals)
          continue;
        decimals = i;
      }
    }

    // Unbounded sides default to ±1e8 for a Float peer type and ±1e20 otherwise, and decimals
    // defaults to 10.
    Class peerType = peerField.getValueClass();
    if (Double.isNaN(min)) {
      if (peerType == Float.class)
        min = -1.0E+008D;
      else
        min = -1.E+020D;
    }
    if (Double.isNaN(max)) {
      if (peerType == Float.class)
        max = 1.0E+008D;
      else
        max = 1.E+020D;
    }
    if (decimals == -1) {
      decimals = 10;
    }

    result = new double[3];
    result[0] = min;
    result[1] = max;
    result[2] = decimals;
    return result;
  }

  /**
   * Adds the integer digit count of the larger absolute bound, 2, and the decimal count, with a
   * cap of 255. For [-1e8, 1e8, 10] the digits are 9, so the result is 9 + 2 + 10 = 21.
   */
  public int getMaxDisplay(double[] bounds) {
    int maxDisplay = 0;
    maxDisplay = _decimalFormat.format(Math.abs(bounds[0])).length();

    String max = _decimalFormat.format(Math.abs(bounds[1]));
    if (max.length() > maxDisplay)
      maxDisplay = max.length();
    maxDisplay += 2;
    maxDisplay += (int)bounds[2];
    if (maxDisplay > 255)
      return 255;
    return maxDisplay;
  }

  /**
   * Collects every relation info linked to the field. The field must have been registered by
   * addPeerClass.
   */
  public List<LyRelationFieldInfo> getRelations(LyPeerField peerField)
  {
    ArrayList relations = new ArrayList();

    List fieldInfoList = getDatabaseBuilderContext().getLogicalFields(peerField);
    for (Iterator it = fieldInfoList.iterator(); it.hasNext(); ) {
      LyFieldInfo fieldInfo = (LyFieldInfo)it.next();
      if ((fieldInfo instanceof LyRelationFieldInfo)) {
        relations.add((LyRelationFieldInfo)fieldInfo);
      }

    }

    return relations;
  }

  /**
   * Returns the first relation info linked to the field, or null when there is none.
   */
  public LyRelationFieldInfo getRelation(LyPeerField peerField)
  {
    List fieldInfoList = getDatabaseBuilderContext().getLogicalFields(peerField);
    for (Iterator it = fieldInfoList.iterator(); it.hasNext(); ) {
      LyFieldInfo fieldInfo = (LyFieldInfo)it.next();
      if ((fieldInfo instanceof LyRelationFieldInfo)) {
        return (LyRelationFieldInfo)fieldInfo;
      }

    }

    return null;
  }

  /**
   * Returns the largest size of the linked infos, or -1 when any of them is unbounded or when none
   * is linked.
   */
  public int getMaxChars(LyPeerField peerField) {
    int max = -1;
    List fieldInfoList = getDatabaseBuilderContext().getLogicalFields(peerField);
    for (Iterator it = fieldInfoList.iterator(); it.hasNext(); ) {
      LyFieldInfo fieldInfo = (LyFieldInfo)it.next();
      int m = getMaxChars(fieldInfo);
      if (m < 0)
        return -1;
      if (m <= max)
        continue;
      max = m;
    }
    return max;
  }

  /**
   * Returns a character size for one logical field. A positive behavior value wins. Otherwise the
   * size is derived from the info's type, and -1 means unbounded or unknown.
   */
  public int getMaxChars(LyFieldInfo fieldInfo)
  {
    int size = getBehavior().getMaxChars(fieldInfo);
    if (size > 0) {
      return size;
    }
    // For a single choice the size is the longest value. For a multiple choice it is the sum of
    // all values plus one separator for each item after the first: "A", "BB" and "CCC" give 1 + 2
    // + 1 + 3 + 1 = 8.
    if ((fieldInfo instanceof LyChoiceFieldInfo)) {
      LyChoiceFieldInfo choice = (LyChoiceFieldInfo)fieldInfo;

      short n = choice.getChoiceItemCount();
      int max = 0;

      boolean isMultiple = choice.isMultiple();
      for (short i = 0; i < n; ++i) {
        LyChoiceItem item = choice.getChoiceItem(i);

        Object value = item.getValue();
        if (value != null)
        {
          int l = value.toString().length();
          if (isMultiple) {
            max += l;
            if (i > 0)
              ++max;
          }
          else if (l > max)
          {
            max = l;
          }
        }
      }
      return max;
    }if ((fieldInfo instanceof LyDateFieldInfo))
    {
      // A date is sized by the longer of the current date's toString text and its millisecond
      // count as digits.
      Date date = new Date();
      long time = date.getTime();
      return Math.max(date.toString().length(), Long.toString(time).length());
    }if ((fieldInfo instanceof LyNumberFieldInfo))
    {
      // A missing bound takes its type's extreme, and the size is the longer of the two values as
      // text. An INT with no bounds gives "-2147483648", 11 characters.
      Number min = ((LyNumberFieldInfo)fieldInfo).getMin();
      Number max = ((LyNumberFieldInfo)fieldInfo).getMax();
      LyNumberFieldInfo.Type type = ((LyNumberFieldInfo)fieldInfo).getType();
      if (min == null) {
        if (LyNumberFieldInfo.Type.INT.equals(type))
          min = Integer.valueOf(Integer.MIN_VALUE);
        if (LyNumberFieldInfo.Type.DOUBLE.equals(type))
          min = Double.valueOf(Double.MIN_VALUE);
        if (LyNumberFieldInfo.Type.FLOAT.equals(type))
          min = Float.valueOf(Float.MIN_VALUE);
        if (LyNumberFieldInfo.Type.LONG.equals(type))
          min = Long.valueOf(Long.MIN_VALUE);
        if (LyNumberFieldInfo.Type.SHORT.equals(type))
          min = Short.valueOf(Short.MIN_VALUE);
      }
      if (max == null) {
        if (LyNumberFieldInfo.Type.INT.equals(type))
          max = Integer.valueOf(Integer.MAX_VALUE);
        if (LyNumberFieldInfo.Type.DOUBLE.equals(type))
          max = Double.valueOf(Double.MAX_VALUE);
        if (LyNumberFieldInfo.Type.FLOAT.equals(type))
          max = Float.valueOf(Float.MAX_VALUE);
        if (LyNumberFieldInfo.Type.LONG.equals(type))
          max = Long.valueOf(Long.MAX_VALUE);
        if (LyNumberFieldInfo.Type.SHORT.equals(type)) {
          max = Short.valueOf(Short.MAX_VALUE);
        }
      }
      return Math.max(min.toString().length(), max.toString().length());
    }if ((fieldInfo instanceof LyRelationFieldInfo)) {
      // Each target's size is the sum of its id field sizes plus one separator per extra id, and
      // the largest target wins. Ids of 11 and 5 give 17, and any unbounded id gives -1.
      LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
      int nc = relation.getClassInfoCount();
      int max = 0;
      for (int i = 0; i < nc; ++i) {
        LyClassInfo classInfo = relation.getClassInfo(i);
        LyInfoList idFields = classInfo.getIdFieldInfos();
        int nf = idFields.getSize();
        int mc = 0;
        for (int j = 0; j < nf; ++j) {
          LyFieldInfo idField = (LyFieldInfo)idFields.getInfo(j);
          int m = getMaxChars(idField);
          if (m < 0) {
            return -1;
          }
          if (j == 0) {
            mc = m;
          } else {
            mc += m + 1;
          }
        }

        if (mc > max) {
          max = mc;
        }
      }
      return max;
    }if ((fieldInfo instanceof LyTextFieldInfo)) {
      size = ((LyTextFieldInfo)fieldInfo).getMaxChars();
      // An unset limit becomes the behavior's maximum varchar size for multiple text. Single text
      // gets twice the column count (100 columns when unset), capped at that maximum; 40 columns
      // give 80.
      if (size == -1) {
        if (fieldInfo.isMultiple()) {
          size = getBehavior().getMaxVarcharSize();
        }
        else
        {
          int nCols = ((LyTextFieldInfo)fieldInfo).getNCols();
          int ratio = 2;
          if (nCols <= 0) {
            nCols = 100;
          }
          size = Math.min(ratio * nCols, getBehavior().getMaxVarcharSize());
        }
      }
      // A size still not positive falls back to the behavior's default for unspecified text.
      if (size <= 0) {
        size = getBehavior().getVarcharSizeIfNotSpecified();
      }
      // Multilingual text holds one tagged copy per language, adding 13 characters to each. With 2
      // languages and size 50 the result is 2 × 63 = 126; with no language list, 3 languages are
      // assumed.
      if (((LyTextFieldInfo)fieldInfo).isMultilingual()) {
        LyApplication application = fieldInfo.getApplication();
        String[][] languages = application.getSupportedLanguages();
        int nl = languages == null ? 3 : languages.length;

        size = nl * (size + "<-".length() + "->".length() + "</-".length() + "->".length() + 4);
      }

      return size;
    }
    // Any other field info type is treated as unbounded.
    return -1;
  }

  /**
   * Always true here.
   */
  public boolean useMaxDisplay(LyPeerField peerField) {
    return true;
  }

  /**
   * false here, so buildAlterTable treats every String field as plain text when deciding on ALTER
   * COLUMN.
   */
  public boolean areBLOBSupported() {
    return false;
  }

  public boolean areCLOBSupported() {
    return false;
  }

  public String getMakeDatabaseFile() {
    return this._makeDatabaseFile;
  }

  public String getDropDatabaseFile() {
    return this._dropDatabaseFile;
  }

  public String getDropAndMakeDatabaseFile() {
    return this._dropAndMakeDatabaseFile;
  }

  /**
   * Sets only the combined-file name and clears the create and drop names, so later file
   * generation works in combined mode.
   */
  public void setMakeDatadaseFile(String name) {
    setMakeDatadaseFiles(null, null, name);
  }
  public void setMakeDatadaseFiles(String createFile, String dropFile, String dropAndMakeDatabaseFile) {
    this._makeDatabaseFile = createFile;
    this._dropDatabaseFile = dropFile;
    this._dropAndMakeDatabaseFile = dropAndMakeDatabaseFile;
  }

  public boolean useSequence() {
    return false;
  }

  /**
   * Stored for the LyMySQLBuilder foreign-key drop message only.
   */
  public void setDatabaseName(String databaseName) {
    _databaseName = databaseName;
  }

  /**
   * Replaces the list with an empty one so that marks from earlier runs do not carry over.
   * addPeerClass then fills it.
   */
  public void initLocalFields() {
    _localFields = new ArrayList();
  }
}
