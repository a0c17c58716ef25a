/*
 * Generates leonardi XML data-binding files from a parsed project model: one root file whose
 * DOCTYPE declares an external entity for every sub-project and class, plus one file per
 * sub-project and per class, linked by entity references. main reads options from system
 * properties, builds the writer, loads the configuration, parses the model and calls
 * writeRootProjectFile, which descends through writeProject, writeProjectFile, writeClassInfoFile
 * and the class, field and binding writers. All output goes through the shared _pw field; each
 * method that opens a nested file saves it, writes, closes and restores it. The _cbinds stack
 * names the class whose table goes into cbind attributes, while _classesWithCBindAtt and _unions
 * accumulate over the whole run. Table and column names pass through format, whose steps are
 * handed to the customizer when one is set, so initCustom and setCustomizer must be called before
 * writeRootProjectFile.
 */
package eu.w4.ac.tools.data2binding;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoImport;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LyInfoCache;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyInfoParser;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyXmlPrintWriter;

/**
 * This class is a simple tool used to generate <b>leonardi</b> XML data
 * binding files.<br>
 */

public class LyBindingWriter {

  public static final String __VERSION = "$Id: LyBindingWriter.java 40796 2012-09-14 12:05:26Z jdoe $";

  /**
   * Read by writeInfoList. In the path without a model list it lets the early exit for lists whose
   * items all have a null parent apply to longer lists too; in the path with a model list it is
   * the starting choice between writing a run of new items as one idrefs attribute or inline.
   */
  public static boolean USE_IDREFS = false;

  /**
   * Read by both getPath overloads. When true, a sub-project that owns classes, and every class
   * under a non-root project, are placed in a subdirectory named after that project's id.
   */
  public static boolean CREATE_SUBDIR_FOR_PACKAGE = true;

  /**
   * Values compared by applyCasePolicy. main maps the option "upper" to 1 and "lower" to 2, and
   * any other value to NONE, which leaves names unchanged.
   */
  public static final int CASE_POLICY_NONE = 0,
                          CASE_POLICY_UPPER = 1,
                          CASE_POLICY_LOWER = 2;

  /**
   * Custom modes chosen by the extend option ("1" or "2"; anything else gives NONE) and compared
   * against the requested mode in isCustom.
   */
  public static final int CUSTOM_MODE_NONE = 0,
                          CUSTOM_MODE_EXTEND1 = 1,
                          CUSTOM_MODE_EXTEND2 = 2;

  /**
   * Appended to the ids of the fields synthesized to carry a parent class key in union
   * hierarchies, so they cannot collide with fields declared in the model.
   */
  public static final String UNION_FIELD_CREATED_SUFFIX = "__unionField";

  /**
   * Separator placed between the parts of generated field ids and bind names, as in "__Base" +
   * ID_SEP + "id".
   */
  public static final String ID_SEP = ".";

  /**Destination directory*/
  protected String _destination;

  /**Current writer (or sub-writer) used*/
  protected LyXmlPrintWriter _pw;

  /**Id of the application*/
  protected String _applicationId;
  /**Name of the application*/
  protected String _applicationName;

  /**Environment*/
  protected LyEnvironment _environment;

  /**Class and field binding files suffix*/
  protected String _suffix;

  /**Prefix added to tables and attributes names*/
  protected String _prefix;

  /**Hastable holding (diacritic character -> replacement) pairs*/
  protected Hashtable<String, String> _replace;

  /**Case policy used*/
  protected int _casePolicy;

  /**Maximum size for tables and attributes names*/
  protected int _sizeMax;

  /**Custom mode*/
  protected int _extendCustomMode;

  /**Location*/
  protected String _location;

  /**Union and custom extended classes included in a file*/
  protected Vector<String> _classesInFile;

  /**Union root classes included in a file*/
  protected Vector<LyClassInfo> _classesWithCBindAtt;

  /**Classes being processed*/
  protected Stack<String> _cbinds;

  /**Customizer to help adding some leonardi metadata into the file*/
  protected LyBindingCustomizerInterface _customizer;

  /**
   * Maps a child key field id to the parent key id it was united with. writeUnionBinding follows
   * these links until no entry remains, so a UNION value always names the highest id reached so
   * far. The table lives for the whole run and is never cleared.
   */
  protected Hashtable<String, String> _unions;

  /**Application being written*/
  protected LyApplication _application;

  /**
   * LyBindingWriter constructor
   * @param applicationId the application
   * @param destination the destination directory
   * @param prefix prefix added to table names
   * @param replace diacritics that must be replaced
   * @param casePolicy case policy used
   * @param sizeMax maximum size for tables and attributes names
   * @param location location
   * @param customFile custom file
   */

  public LyBindingWriter(String applicationId,
                         String destination,
                         String prefix,
                         Hashtable<String, String> replace,
                         int casePolicy,
                         int sizeMax,
                         String location,
                         String customFile) {

    // Normalizes the destination so it ends in an "info" directory. A null value gives "info",
    // "out" gives "out/info", and "x/info" or "x/info/" is kept; any path whose last letters are
    // "info", such as "myinfo", is also kept as it is.
    if (destination == null)
      destination = "info";
    else
      if ((!destination.endsWith("info")) && (!destination.endsWith("info" + File.separator)))
        destination += File.separator + "info";

    // An existing path must be a writable directory, otherwise construction fails with
    // IllegalArgumentException. A missing path is created with mkdirs; a SecurityException there
    // is only printed, and construction goes on.
    File dir = new File(destination);
    if (dir.exists()) {
      if (!dir.isDirectory())
        throw new IllegalArgumentException("Leonardi : '" + destination + "' is not a directory");
      if (!dir.canWrite())
        throw new IllegalArgumentException("Leonardi : '" + destination + "' is not writable");
    } else {
      try {
        dir.mkdirs();
      } catch (SecurityException exception) {
        exception.printStackTrace();
      }
    }
    _applicationId = applicationId;
    // The application name is the part after the last dot: "a.b.Shop" gives "Shop", and an id
    // without a dot is used whole. applicationId must not be null here.
    _applicationName = _applicationId.substring(_applicationId.lastIndexOf('.') + 1);
    _destination = destination;
    // The suffix is fixed to "bind". It yields file names such as "Shop_bind.xml", the "bind"
    // subdirectory and the "_bind" entity names.
    _suffix = "bind";

    _prefix = prefix == null ? "" : prefix;
    _replace = replace == null ? new Hashtable<String, String>() : replace;
    _casePolicy = casePolicy;
    _sizeMax = sizeMax;

    // Without a location option the location id becomes the application name plus
    // "DefaultLocation", for example "ShopDefaultLocation". _location is therefore never null
    // after construction, and every C_BIND written later carries a location attribute.
    _location = location == null ? _applicationName + "DefaultLocation" : location;

    _classesWithCBindAtt = new Vector<LyClassInfo>();

    // Each line of the custom file becomes a class id. isCustom inverts its answer for these
    // classes.
    _classesInFile = parseCustomFile(customFile);

    _cbinds = new Stack<String>();

    _customizer = null;

    _unions = new Hashtable<String, String>();
  }

  /**
   * main program
   * @param args arguments
   */

  public static void main(String[] args) {
    // With fewer than two arguments the usage text is printed and the process exits with status 1.
    // All other settings come from -D system properties, not from arguments.
    int argCount = args.length;
    if (argCount < 2) {
      System.out.println("Usage : \n\tjava [-D<option>=<value>]* eu.w4.ac.tools.data2binding.LyBindingWriter <application name> <configFile.ini> [<customFile.ini>]?");
      System.out.println("Options :");
      System.out.println("\tdestination : name of the destination directory where files are written");
      System.out.println("\tpackage : name of the package to which java classes belong");
      System.out.println("\tprefix : prefix for tables and attributes names");
      System.out.println("\treplace : string which indicates characters to replace by others in tables and attributes name. The format is : \"a b c d\" with all the occurences of 'a' replaced with 'b', and all occurences of 'c' replaced with 'd'.");
      System.out.println("\tcase : case policy. Must be equal either to 'upper' or to 'lower'");
      System.out.println("\tsizemax : max size for tables and attributes names");
      System.out.println("\tlocation : id of the location to use for classes");
      System.out.println("\textend : defines the extend customization policy." +
                         "Its format is : \"(1|2)\" where (1|2) represents the customization version.");
      System.out.println("\tcustomizer : java class name for the class used for format binding. It must be an instance of the LyBindingCustomizerInterface interface.");
      System.exit(1);
    }
    String applicationId = args[0];
    String configFile = args[1];
    String customFile = argCount > 2 ? args[2] : null;
    String destination = System.getProperty("destination");
    String prefix2 = System.getProperty("prefix");
    String replaceString = System.getProperty("replace");
    String casePolicyString = System.getProperty("case");
    String sizeMaxString = System.getProperty("sizemax");
    String location = System.getProperty("location");
    String extendString = System.getProperty("extend");
    String customizer = System.getProperty("customizer");
    // The replacement map exists only when the replace option is given; a null map makes the
    // constructor fall back to an empty one.
    Hashtable<String, String> replace = replaceString == null ? null : new Hashtable<String, String>();
    int casePolicy = 0;
    // -1 means "no truncation" to truncate. A value that is not an integer makes parseInt throw
    // NumberFormatException and stops main.
    int sizeMax = sizeMaxString == null ? -1 : Integer.parseInt(sizeMaxString);
    // The prefix and the location are trimmed first, so only inner spaces are rejected, with exit
    // status 1.
    prefix2 = prefix2 != null ? prefix2.trim() : null;
    if (prefix2 != null) {
      if (prefix2.indexOf(' ') != -1) {
        System.err.println("No space character allowed in the prefix.");
        System.exit(1);
      }
    }
    location = location != null ? location.trim() : null;
    if (location != null) {
      if (location.indexOf(' ') != -1) {
        System.err.println("No space character allowed in the location.");
        System.exit(1);
      }
    }
    if (casePolicyString != null) {
      if (casePolicyString.equals("upper"))
        casePolicy = 1;
      else
        if (casePolicyString.equals("lower"))
          casePolicy = 2;
    }
    // Parses the option four characters at a time: the character at offset 0 is replaced by the
    // one at offset 2, and offsets 1 and 3 are separators. "a b c d" gives a->b, then substring(4)
    // leaves "c d", which gives c->d, and since its length is 3 the loop ends. An input of "a"
    // makes charAt(2) throw, which prints the format and exits with status 1.
    if (replace != null) {
      try {
        while (replaceString.length() > 0) {
          char toReplace = replaceString.charAt(0);
          char substitute = replaceString.charAt(2);
          if (toReplace == ' ' || substitute == ' ') {
            System.err.println("No space character allowed in replace operation.");
            System.exit(1);
          }
          replace.put("" + toReplace, "" + substitute);
          replaceString = replaceString.length() > 3 ? replaceString.substring(4) : "";
        }
      } catch (IndexOutOfBoundsException ex) {
        System.err.println("The replace option format is : \"a b c d\" with" +
                           " all occurences of 'a' replaced with 'b', and all" +
                           " occurences of 'c' replaced with 'd'.");
        System.exit(1);
      }
    }
    int extendCustomMode = CUSTOM_MODE_NONE;
    if (extendString != null) {
      if (extendString.equals("1"))
        extendCustomMode = CUSTOM_MODE_EXTEND1;
      else
        if (extendString.equals("2"))
          extendCustomMode = CUSTOM_MODE_EXTEND2;
    }
    // The writer is built before the mode and the customizer are set. Both only affect the writing
    // done later, so their order relative to the constructor does not matter.
    LyBindingWriter generator = new LyBindingWriter(applicationId,
                                                    destination,
                                                    prefix2,
                                                    replace,
                                                    casePolicy,
                                                    sizeMax,
                                                    location,
                                                    customFile);
    generator.initCustom(extendCustomMode);
    // The customizer class is loaded by name and created through its no-argument constructor. An
    // unknown class, or any failure while creating or casting it, prints a message and exits with
    // status 1.
    if (customizer != null) {
      try {
        Class<?> customizerClass = Class.forName(customizer);
        LyBindingCustomizerInterface instance = (LyBindingCustomizerInterface) customizerClass.newInstance();
        generator.setCustomizer(instance);
      } catch (ClassNotFoundException ex) {
        System.err.println("The java class \"" + customizer + "\" pointed by" +
                           "the customizer attribute doesn't exist.");
        System.exit(1);
      } catch (Exception ex) {
        System.err.println("Problem while instancing the customizer" +
                           "class \"" + customizer + "\".");
        ex.printStackTrace();
        System.exit(1);
      }
    }
    // The model file path is read from the LY_PROJECT_FILE entry of the loaded configuration. When
    // the parser yields no root project, main returns without writing anything and without closing
    // the application.
    LyApplication application = new LyApplication(applicationId, true);
    LyEnvironment environment = application.getEnvironment();
    environment.loadEnv(configFile);
    String model = environment.getEnv("LY_PROJECT_FILE");
    LyInfoParser parser = new LyInfoParser(application, model);
    LyProject rootProject = parser.getRootProject();
    if (rootProject == null)
      return;
    generator.writeRootProjectFile(rootProject);
    application.close();
  }

  /**
   * Set the custom mode
   * @param extendCustomMode customization mode
   */

  public void initCustom(int extendCustomMode) {
    // Only stores the mode. isCustom reads it whenever a binding is written, so a call after
    // writeRootProjectFile has started would change only the files written from then on.
    _extendCustomMode = extendCustomMode;
  }

  /**
   * Parse the custom file which indicates the classes which have to be included as <b>extends</b> or <b>union</b>.
   * @param path path to the custom file
   * @return a vector containing the names of the classes
   */

  protected Vector<String> parseCustomFile(String path) {
    // A null path gives an empty list, so no class is inverted in isCustom. Each line is trimmed
    // and kept, blank lines included as empty strings. A read error is printed, and the lines read
    // up to that point are returned.
    Vector<String> classes = new Vector<String>();
    if (path == null)
      return(classes);
    FileReader reader = null;
    try {
      reader = new FileReader(path);
      BufferedReader br = new BufferedReader(reader);
      String line;
      while ((line = br.readLine()) != null)
        classes.add(line.trim());
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }
    return(classes);
  }

  /**
   * Set the customizer.
   * @param customizer customizer
   */

  public void setCustomizer(LyBindingCustomizerInterface customizer) {
    _customizer = customizer;
  }

  /**
   * Write all files for a project.
   * @param project root project
   */

  public void writeRootProjectFile(LyProject project) {
    String id;
    int n;
    /*
     * Application
     */
    _application = project.getApplication();
    _environment = _application.getEnvironment();
    /*
     * Root project
     */
    id = project.getId();
    // For root project id "Shop" the file is "Shop_bind.xml" in the destination's "bind"
    // subdirectory, and the DTD named in the DOCTYPE becomes "leon/conf/dtd/leon_bind.dtd".
    String filename = id;
    String destination = _destination;
    if (_suffix != null) {
      filename += "_" + _suffix + ".xml";
      destination += '/' + _suffix;
    }
    _pw = LyXmlPrintWriter.getPrintWriter(filename, destination);
    _pw.print("<!DOCTYPE PROJECT SYSTEM 'leon/conf/dtd/leon");
    if (_suffix != null)
      _pw.print("_" + _suffix);
    _pw.println(".dtd'");
    _pw.println("[");
    _pw.addIndent();
    /*
     * Sub-projects
     */
    LyInfoList<LyProject> subProjects = getSubProjects(project);
    n = subProjects == null ? 0 : subProjects.getSize();
    if (n > 0) {
      subProjects = subProjects.getInfosById();
      _pw.println("<!-- Sub-projects includes -->");
      for (int i = 0; i < n; i++) {
        LyProject subProject = subProjects.getInfo(i);
        if (subProject.isInternal())
          continue;
        String subProjectId = subProject.getId();
        if (_suffix != null)
          subProjectId += "_" + _suffix;
        // For application "a.b.Shop" and sub-project "Orders" that owns classes, this writes
        // <!ENTITY Orders_bind SYSTEM 'a/b/Shop/info/bind/Orders/Orders_bind.xml'>. The entity
        // name has to match the reference "&Orders_bind;" that writeProject prints.
        _pw.println("<!ENTITY " + subProjectId + " SYSTEM '" +
                    _applicationId.replace('.', '/') + "/info/" +
                    getPath(subProject) + "'>");
      }
      _pw.println();
    }
    /*
     * Classes
     */
    LyInfoList<LyClassInfo> classes = _application.getClassInfos();
    n = classes.getSize();
    if (n > 0) {
      classes = classes.getInfosById();
      _pw.println("<!-- Classes includes -->");
      for (int i = 0; i < n; i++) {
        LyClassInfo classInfo = classes.getInfo(i);
        // Struct- or array-derived classes and ids starting with "_" get no entity here.
        if (classInfo.fromStruct() || classInfo.fromArray())
          continue;
        String classInfoId = classInfo.getId();
        if (classInfoId.startsWith("_"))
          continue;
        if (_suffix != null)
          classInfoId += "_" + _suffix;
        _pw.println("<!ENTITY " + classInfoId + " SYSTEM '" +
                    _application.getId().replace('.', '/') + "/info/" +
                    getPath(classInfo) + "'>");
      }
    }
    // The internal subset is closed, and the PROJECT element of the root project is then written
    // into the same file, so the whole tree must be written before this writer is closed.
    _pw.removeIndent();
    _pw.println("]>");
    writeProject(project, true);
    _pw.close();
  }

  /**
   * Write a project (and all its classes).
   * @param project project
   * @param rootProject true if the project is the root project, false if it is a sub-project
   */

  protected void writeProject(LyProject project, boolean rootProject) {
    String id;
    int n;
    LyProject subProject;
    /*
     * Root project
     */
    id = project.getId();
    // Writes the PROJECT element. Its body holds the location (root only) and fields, then
    // references to the sub-projects, then references to the classes, each of which is written
    // into its own file while the reference is printed.
    _pw.print("<PROJECT id=\"" + id + "\"");
    _pw.println(">");
    _pw.addIndent();
    /*
     * Locations and fields
     */
    completeProject(project, rootProject);
    /*
     * Sub-projects
     */
    n = project.getProjectCount();
    // Each non-internal direct sub-project gets an entity reference here and its own file through
    // writeProjectFile, which calls back into writeProject, so the recursion follows the project
    // tree. The flag prints the header once and the blank line only when at least one reference
    // was written.
    if (n > 0) {
      boolean first = true;
      for (int i = 0; i < n; i++) {
        subProject = project.getProject(i);
        if (subProject.isInternal())
          continue;
        if (first) {
          _pw.println("<!-- Sub-projects declarations -->");
          first = false;
        }
        String subProjectId = subProject.getId();
        if (_suffix != null)
          subProjectId += "_" + _suffix;
        _pw.println("&" + subProjectId + ";");
        writeProjectFile(subProject);
      }
      if (!first)
        _pw.println();
    }
    /*
     * Classes
     */
    n = project.getClassInfoCount();
    // The classes are sorted so that every superclass is written before its subclasses. Only
    // classes whose direct parent is this project are referenced and written here.
    if (n > 0) {
      LyInfoList<LyClassInfo> classes = project.getClasses();
      {
        boolean first = true;
        classes = sortClassInfo(classes);
        for (int i = 0; i < n; i++) {
          LyClassInfo classInfo = classes.getInfo(i);
          if (classInfo.getParent() != project)
            continue;
          if (first) {
            _pw.println("<!-- Classes declarations -->");
            first = false;
          }
          String classInfoId = classInfo.getId();
          if (_suffix != null)
            classInfoId += "_" + _suffix;
          _pw.println("&" + classInfoId + ";");
          writeClassInfoFile(classInfo);
        }
      }
    }
    _pw.removeIndent();
    _pw.println("</PROJECT>");
  }

  /**
   * Open a file (or create it if it doesn't exist) to write a project.
   * @param project project to write
   */

  protected void writeProjectFile(LyProject project) {
    // Internal projects produce no file, which matches their omission from the entity list and
    // from writeProject.
    if (project.isInternal())
      return;
    String path = getPath(project);
    // The directory part of the relative path is created below the destination;
    // "bind/Orders/Orders_bind.xml" creates "bind/Orders". A SecurityException exits with status
    // 1. Classes written later into the same folder rely on this directory.
    int lastSlash = path.lastIndexOf('/');
    if (lastSlash >= 0) {
      File dir = new File(_destination + '/' + path.substring(0, lastSlash));
      if (!dir.exists()) {
        try {
          dir.mkdirs();
        } catch (SecurityException exception) {
          exception.printStackTrace();
          System.exit(1);
        }
      }
    }
    // The current writer is saved and restored after closing the new one. Without the restore, the
    // caller would go on printing into a closed writer instead of its own file.
    LyXmlPrintWriter pw = _pw;
    _pw = LyXmlPrintWriter.getPrintWriter(path, _destination);
    writeProject(project, false);
    _pw.close();
    _pw = pw;
  }

  /**
   * Write the informations of a project (root project or sub-project)
   * @param project project to write
   * @param rootProject true if the project is the root project, false if it is a sub-project
   */

  protected void completeProject(LyProject project, boolean rootProject) {
    // The location element belongs only to the root project.
    if (rootProject) {
      _pw.println("<!-- Locations -->");
      writeLocation();
      _pw.println();
    }
    LyFieldInfo fieldInfo;
    int nf = project.getFieldInfoCount();
    if (nf > 0) {
      _pw.println("<!-- Fields -->");
      for (int i = 0; i < nf; i++) {
        // Fields whose parent is not this project are skipped, so each field is defined only in
        // the file of the project that owns it.
        fieldInfo = project.getFieldInfo(i);
        if (fieldInfo.getParent() != project)
          continue;
        writeFieldInfo(fieldInfo);
      }
      _pw.println();
    }
  }

  /**
   * Open a file (or create it if it doesn't exist) to write a class.
   * @param classInfo class to write
   */

  protected void writeClassInfoFile(LyClassInfo classInfo) {
    // Uses the same save, swap and restore of _pw as writeProjectFile. It creates no directory
    // itself: for a class of a sub-project, writeProjectFile has already created that project's
    // folder before writeProject reaches its classes.
    String path = getPath(classInfo);
    LyXmlPrintWriter pw = _pw;
    _pw = LyXmlPrintWriter.getPrintWriter(path, _destination);
    writeClassInfo(classInfo);
    _pw.close();
    _pw = pw;
  }

  /**
   * Write the informations of a class.
   * @param classInfo class to write
   */

  protected void writeClassInfo(LyClassInfo classInfo) {
    // The local and load marks are written only for concrete classes; an abstract class gets a
    // bare CLASS tag.
    String id = classInfo.getId();
    String javaName = classInfo.getJavaName();
    if (javaName.equals(id))
      javaName = null;
    _pw.print("<CLASS id=\"" + id + "\"");
    if (!classInfo.isAbstract()) {
      if (classInfo.hasMark(LyClassInfo.MARK_LOCAL))
        _pw.print(" local='true'");
      if (classInfo.hasMark(LyClassInfo.MARK_LOAD))
        _pw.print(" load='true'");
    }
    _pw.println(">");
    _pw.addIndent();
    completeClassInfo(classInfo);
    _pw.removeIndent();
    _pw.println("</CLASS>");
  }

  /**
   * Write the informations of a class (except the opening and closing "CLASS" tags).
   * @param classInfo class to write
   */

  protected void completeClassInfo(LyClassInfo classInfo) {
    // The template is the class this one is modeled on. Its field list is passed to writeInfoList
    // so that only differences are written.
    LyClassInfo model = (LyClassInfo) classInfo.getTemplate();
    // The class id is pushed so that writeFieldBinding can take the cbind value from the top of
    // the stack while this class's fields are written. It is popped at the end; every path that
    // returns normally keeps the stack balanced.
    _cbinds.push(classInfo.getId());
    // A concrete class that is not local and belongs to this application gets its own class
    // binding and cache policy. An abstract class of this application that is not customized as
    // EXTEND1 gets no C_BIND; instead its fields carry cbind attributes, and key fields are
    // synthesized below. Any other class gets only its field list.
    if (!classInfo.hasMark(LyClassInfo.MARK_LOCAL) && (!classInfo.isAbstract()) &&
        (classInfo.getApplication() == _application)) {
      writeClassBinding(classInfo);
      writeCachePolicy(classInfo);
    } else if (classInfo.isAbstract() && !isCustom(classInfo, CUSTOM_MODE_EXTEND1) &&
               (classInfo.getApplication() == _application)) {
      // Abstract classes not customized as EXTEND1 carry the cbind attribute on their fields
      writeCachePolicy(classInfo);
      _classesWithCBindAtt.add(classInfo);
      if (!isCustom(classInfo, CUSTOM_MODE_EXTEND2)) {
        LyInfoList<LyFieldInfo> idFields;
        // The abstract class declares its own key and has a superclass. Its own fields are
        // compared with the superclass key on a cloned list, so the removals made by
        // removeSuperClassFields and getMatchingFieldInfo do not touch the class's real field
        // list.
        idFields = classInfo.getIdFieldInfos();
        if ((idFields != null) && (idFields.getSize() != 0)) {
          LyClassInfo superClass;
          if ((superClass = classInfo.getSuperClass()) != null) {
            LyInfoList<LyFieldInfo> superClassFields = superClass.getFieldInfos();
            LyInfoList<LyFieldInfo> classFields = (LyInfoList<LyFieldInfo>) classInfo.getFieldInfos().clone();
            removeSuperClassFields(classFields, superClassFields);
            // The list returned by getInfos(0) on the superclass fields is used as the superclass
            // key. When it is empty, the branch below falls back to a numeric key on the topmost
            // class.
            LyInfoList<LyFieldInfo> superIdFields = superClassFields.getInfos(0);
            if ((superIdFields != null) && (superIdFields.getSize() != 0)) { // La classe mere a une PK
              int n = superIdFields.getSize();
              LyInfoList<LyFieldInfo> toCreate = new LyInfoList<LyFieldInfo>();
              // Construction d'une table de correspondance pour la clé primaire de la mère
              for (int i=0; i<n; i++) {
                // Each parent key field uses up one own key field of the same class. Unmatched
                // keys of a supported type are queued; any other type logs
                // LY_ER_DATA2BINDING_UNION and exits with status 1. For example, an unmatched TEXT
                // key "code" in class "Child" is later written as field "code.Child.__unionField",
                // with id="true".
                LyFieldInfo superIdField = superIdFields.getInfo(i);
                LyFieldInfo fieldInfo = getMatchingFieldInfo(superIdField, classFields);
                if (fieldInfo != null)
                  continue;
                if ((fieldInfo == null) &&
                    ((superIdField instanceof LyNumberFieldInfo) ||
                     (superIdField instanceof LyChoiceFieldInfo) ||
                     (superIdField instanceof LyTextFieldInfo) ||
                     (superIdField instanceof LyDateFieldInfo) ||
                     (superIdField instanceof LyRelationFieldInfo) ||
                     (superIdField instanceof LyFileFieldInfo))) {
                  toCreate.addInfo(superIdField);
                } else {
                  String message = _environment.getMessage("LY_ER_DATA2BINDING_UNION",
                                                           superIdField.getName(),
                                                           classInfo.getName());
                  _environment.logError(message);
                  _pw.close();
                  System.exit(1);
                }
              }
              // Construction des fields à créer pour la clé primaire
              if ((n = toCreate.getSize()) > 0) {
                _pw.println("<FIELDS>");
                _pw.addIndent();
                for (int i=0; i<n; i++)
                  writeFieldInfo(toCreate.getInfo(i), classInfo.getId() + ID_SEP + UNION_FIELD_CREATED_SUFFIX);
                _pw.removeIndent();
                _pw.println("</FIELDS>");
              }
            } else { // Pas de pk sur la mère
              // recherche de la classe mere la + haute dans la hiérarchie
              while (superClass.getSuperClass() != null)
                superClass = superClass.getSuperClass();
              // The superclass has no key, so the topmost class's "__<id>.id" column is the shared
              // key. A field is synthesized only when the class has no numeric key of its own; for
              // topmost class "Base" and class "Child" it is NUMBER "Child.id.__unionField", bound
              // to format("__Base.id").
              boolean create = false; // Par défaut il existe un field de type LyNumberFieldInfo
              String superClassId = "__" + superClass.getId() + ID_SEP + "id";
              LyFieldInfo fieldInfo = getMatchingFieldInfo(null, classFields);
              if (fieldInfo == null)  // Il faut créer un field pour ce bind pour cette union
                create = true;
              // Construction d'un field à créer spécifiquement.
              if (create) {
                _pw.println("<FIELDS>");
                _pw.addIndent();
                _pw.println("<NUMBER id=\"" + classInfo.getId() + ID_SEP + "id" + ID_SEP + UNION_FIELD_CREATED_SUFFIX + "\">");
                _pw.addIndent();
                _pw.println("<F_BIND value=\"" + format(superClassId) + "\" cbind=\"" + format(classInfo.getId()) + "\" id=\"true\"/>");
                _pw.removeIndent();
                _pw.println("</NUMBER>");
                _pw.removeIndent();
                _pw.println("</FIELDS>");
              }
            }
          }
        } else if (classInfo.getSuperClass() != null) {
          // on recherche la clé primaire sur la classe mère la + haute dans la hiérarchie
          LyClassInfo superClass;
          // There is no key on the class but there is a superclass, so a NUMBER "__Child.id" is
          // always written and bound to the topmost class column, for example "__Base.id", with
          // cbind set to the class itself.
          superClass = classInfo.getSuperClass();
          while (superClass.getSuperClass() != null)
            superClass = superClass.getSuperClass();
          String fieldId = "__" + classInfo.getId() + ID_SEP + "id";
          String fbind = "__" + superClass.getId() + ID_SEP + "id";
          _pw.println("<FIELDS>");
          _pw.addIndent();
          _pw.println("<NUMBER id=\"" + fieldId + "\">");
          _pw.addIndent();
          _pw.println("<F_BIND value=\"" + format(fbind) + "\" cbind=\"" + format(classInfo.getId()) + "\" id=\"true\"/>");
          _pw.removeIndent();
          _pw.println("</NUMBER>");
          _pw.removeIndent();
          _pw.println("</FIELDS>");
        } else {
          // There is neither a key nor a superclass, so the synthesized NUMBER "__Child.id" is
          // bound to a column of the same name in the class's own cbind.
          String fieldId = "__" + classInfo.getId() + ID_SEP + "id";
          _pw.println("<FIELDS>");
          _pw.addIndent();
          _pw.println("<NUMBER id=\"" + fieldId + "\">");
          _pw.addIndent();
          _pw.println("<F_BIND value=\"" + format(fieldId) + "\" cbind=\"" + format(classInfo.getId()) + "\" id=\"true\"/>");
          _pw.removeIndent();
          _pw.println("</NUMBER>");
          _pw.removeIndent();
          _pw.println("</FIELDS>");
        }
      }
    }
    // The field list is written in every case, diffed against the template's fields when there is
    // a template.
    writeInfoList("FIELDS", "FIELD", classInfo, classInfo.getFieldInfos(), (model == null) ? null : model.getFieldInfos());
    _cbinds.pop();
  }

  /**
   * Write the cache policy for a class
   * @param classInfo class to write
   */

  protected void writeCachePolicy(LyClassInfo classInfo) {
    // Output is written only for a concrete class whose cache policy exists and differs from the
    // template's, or when there is no template policy to compare with. LySimpleCache maps to AUTO,
    // LyNoCache to NONE, and LyFullCache writes nothing; any other class is written by its Java
    // name with optional userData.
    LyClassInfo model = (LyClassInfo) classInfo.getTemplate();
    LyInfoCache cachePolicy = classInfo.getCachePolicy();
    if ((cachePolicy != null) &&
        (!classInfo.isAbstract()) &&
        ((model == null) ||
         (model.getCachePolicy() == null) ||
         (!cachePolicy.equals(model.getCachePolicy())))) {
      String javaName = cachePolicy.getCachePolicyName();
      String userData = cachePolicy.getUserData();
      if (javaName.equals("leon.data.cache.LySimpleCache"))
        _pw.println("<CACHE type='AUTO'/>");
      else
        if (javaName.equals("leon.data.cache.LyNoCache"))
          _pw.println("<CACHE type='NONE'/>");
        else
          if (!javaName.equals("leon.data.cache.LyFullCache")) {
            _pw.print("<CACHE javaName=\"" + javaName + "\"");
            if (userData != null)
              _pw.print(" userData=\"" + userData + "\"");
            _pw.println("/>");
          }
    }
  }

  /**
   * Write the informations for the location used.
   */

  protected void writeLocation() {
    // The id attribute is left out when the application name is internal. The connection
    // attributes come from the customizer, with null turned into an empty string and javaName
    // written only when it is not blank; without a customizer all five are written empty.
    _pw.print("<L_SQL");
    if (!LyInfo.isInternal(_applicationName))
      _pw.print(" id=\"" + _location + "\"");
    if (_customizer != null) {
      String url = _customizer.getLocationUrl();
      _pw.printnl("url=\"" + (url == null ? "" : url) + "\"");
      String driver = _customizer.getLocationDriver();
      _pw.printnl("driver=\"" + (driver == null ? "" : driver) + "\"");
      String user = _customizer.getLocationUser();
      _pw.printnl("user=\"" + (user == null ? "" : user) + "\"");
      String password = _customizer.getLocationPassword();
      _pw.printnl("password=\"" + (password == null ? "" : password) + "\"");
      String dbName = _customizer.getLocationDBName();
      _pw.printnl("dbName=\"" + (dbName == null ? "" : dbName) + "\"");
      String javaName = _customizer.getLocationJavaName();
      if ((javaName != null) && (javaName.trim().length() != 0))
        _pw.printnl("javaName=\"" + javaName + "\"");
    }
    else {
      _pw.printnl("url=\"\"");
      _pw.printnl("driver=\"\"");
      _pw.printnl("user=\"\"");
      _pw.printnl("password=\"\"");
      _pw.printnl("dbName=\"\"");
    }
    _pw.println(">");
    _pw.addIndent();
    // The location body currently holds only the notifier, through completeLocation.
    completeLocation();
    _pw.removeIndent();
    _pw.println("</L_SQL>");
  }

  /**
   * Write the informations of a field.
   * @param fieldInfo fieldInfo to write
   */

  protected void writeFieldInfo(LyFieldInfo fieldInfo) {
    writeFieldInfo(fieldInfo, null);
  }

  /**
   * Write the informations of a field with a given id suffix.
   * @param fieldInfo fieldInfo to write
   * @param suffix suffix to append to the field id
   */

  protected void writeFieldInfo(LyFieldInfo fieldInfo, String suffix) {
    // Fields that belong to another application are skipped entirely, so inherited definitions are
    // not repeated in this application's files.
    if (fieldInfo.getApplication() != _application)
      return;
    String field, id = fieldInfo.getId();
    boolean local = false, notNull = false;
    // Picks the element name; the first matching type wins. A relation not declared through a
    // FIELD tag becomes STRUCT or RELATION, and a multiple RELATION or any ARRAY is forced local.
    // Relations declared through a FIELD tag, and all other types, become FIELD.
    if (fieldInfo instanceof LyChoiceFieldInfo)
      field = "CHOICE";
    else if (fieldInfo instanceof LyNumberFieldInfo)
      field = "NUMBER";
    else if (fieldInfo instanceof LyRelationFieldInfo) {
      if ((fieldInfo instanceof LyStructFieldInfo) && (!fieldInfo.fromFieldTag()))
        field = "STRUCT";
      else if (!(fieldInfo instanceof LyStructFieldInfo) &&
                 !fieldInfo.fromFieldTag()) {
        field = "RELATION";
        if (fieldInfo.isMultiple())
          local = true;
      } else
        field = "FIELD";
    } else if (fieldInfo instanceof LyArrayFieldInfo) {
      field = "ARRAY";
      local = true;
    } else
      field = "FIELD";

    // A synthesized field gets the suffix after ID_SEP, for example "code" with suffix
    // "Child.__unionField" gives "code.Child.__unionField".
    _pw.print("<" + field + " id=\"" + id + (suffix == null ? "" : ID_SEP + suffix) + "\"");
    if (local || fieldInfo.hasMark(LyFieldInfo.MARK_LOCAL) || fieldInfo.isComputed())
      _pw.print(" local='true'");
    if (fieldInfo.hasMark(LyFieldInfo.MARK_LOAD))
      _pw.print(" load='true'");
    if (notNull || fieldInfo.hasMark(LyFieldInfo.MARK_NOT_NULL))
      _pw.print(" notNull='true'");
    // providerValue is written for an explicit mark, or for a key field that is also marked
    // optional.
    if (fieldInfo.hasMark(LyFieldInfo.MARK_PROVIDER_VALUE) ||
        (fieldInfo.hasMark(LyFieldInfo.MARK_ID) && (fieldInfo.hasMark(LyFieldInfo.MARK_OPTIONAL))))
      _pw.print(" providerValue='true'");
    // The closing tag is printed only when removeIndent(true) returns false, so indentation opened
    // here must be closed with the matching boolean call.
    _pw.addIndent(true);
    // A non-null suffix marks a synthesized key field, which makes writeFieldBinding add id="true"
    // and a cbind taken from _cbinds.
    completeFieldInfo(fieldInfo, suffix == null ? false : true);
    if (!_pw.removeIndent(true))
      _pw.println("</" + field + ">");
  }

  /**
   * Write the notifier informations.
   */

  protected void writeNotifier() {
    // The notifier is written only when the customizer supplies at least one of its three values.
    // Missing ones default to the application name, "jms" and "properties/jms_<name>.properties",
    // for example "properties/jms_Shop.properties".
    if ((_customizer != null) &&
        ((_customizer.getNotifierId() != null) ||
         (_customizer.getNotifierJavaName() != null) ||
         (_customizer.getNotifierProperties() != null))) {
      String id = _customizer.getNotifierId();
      String javaName = _customizer.getNotifierJavaName();
      String properties = _customizer.getNotifierProperties();
      _pw.print("<NOTIFIER id=\"" + (id == null ? _applicationName: id) + "\"");
      _pw.print(" javaName=\"" + (javaName == null ? "jms" : javaName) + "\"");
      _pw.print(" properties=\"" + (properties == null ? "properties/jms_" +
                _applicationName + ".properties" : properties) + "\"");
      _pw.println("/>");
    }
  }

  protected void completeLocation() {
    writeNotifier();
  }

  /**
   * Write the binding for the class.
   * @param classInfo class to write
   */

  protected void writeClassBinding(LyClassInfo classInfo) {
    // Chooses the table mapping for a concrete class. With no super- or subclass it maps to its
    // own table; when the superclass is EXTEND1-custom it also maps to its own table; when the
    // class itself is EXTEND2-custom it maps to its superclass's table; otherwise a root class
    // uses its own table and a subclass gets a C_BINDS union through writeUnionBinding.
    String value, value2 = classInfo.getId();
    LyClassInfo superClass = classInfo.getSuperClass();
    LyInfoList<LyClassInfo> subClasses = classInfo.getSubClasses();
    //  Once again, I may miss something, because this code unless me looks strange : since a cbinds
    // MUST be declared (in any case) for a table hierarchy, this method never seems to be called with
    // an abstract classInfo (which are not present in that hierarchy).
    // Non abstract et sans héritage.
    if ((superClass == null) && (subClasses == null)) {
      value = value2;
      _pw.println("<C_BIND value=\"" + format(value) + "\"" +
             (_location == null ? "" : " location=\"" + _location + "\"") + "/>");
    }
    // Non abstract et avec un père non abstract sur une table sans union
    else if ((superClass != null) && (isCustom(superClass, CUSTOM_MODE_EXTEND1))) {
      value = value2;
      _pw.println("<C_BIND value=\"" + format(value) + "\"" +
             (_location == null ? "" : " location=\"" + _location + "\"") + "/>");
    }
    // Any classInfo which is included (as an Extend or an Union) in a custom file doesn't have to be generated
    // with the C_BINDS tag
    else if ((superClass != null) &&
             isCustom(classInfo, CUSTOM_MODE_EXTEND2)) {
      value = superClass.getId();
      _pw.println("<C_BIND value=\"" + format(value) + "\"" +
             (_location == null ? "" : " location=\"" + _location + "\"") + "/>");
    }
    else {
      value = value2;
      // si la classInfo est sans cBind
      if (superClass == null)
          _pw.println("<C_BIND value=\"" + format(value) + "\"" +
                           (_location == null ? "" : " location=\"" + _location + "\"") + "/>");
      else
        // Non abstract et avec un père non abstract avec union custom ou classique
        writeUnionBinding(classInfo, superClass, false);
    }
  }

  /**
   * Write binding for an union class.
   * @param classInfo child class (which has to be the top parent of the hierarchy)
   * @param superClass top parent class
   * @param inCBinds true when the binding is included in a cbinds (false otherwise)
   */

  protected void writeUnionBinding(LyClassInfo classInfo, LyClassInfo superClass, boolean inCBinds) {
    // Writes a C_BINDS element that joins the parent table or tables with this class's table. For
    // a chain A <- B <- C, a call with (C, B, false) nests the element for (B, A, true) first,
    // then adds C_BIND C and the UNION lines that pair the keys of B with those of C.
    String value = classInfo.getId();
    _pw.println("<C_BINDS>");
    _pw.addIndent();
    // Cas ou plusieurs niveaux de parentés
    if (superClass.getSuperClass() != null)
      writeUnionBinding(superClass, superClass.getSuperClass(), true);
    else
    _pw.println("<C_BIND value=\"" + format(superClass.getId()) + "\"" +
           (_location == null ? "" : " location=\"" + _location + "\"") + "/>");
    _pw.println("<C_BIND value=\"" + format(value) + "\"" +
           (_location == null ? "" : " location=\"" + _location + "\"") + "/>");

    LyInfoList<LyFieldInfo> idFields;
    // The key fields are those of the direct superclass. The cloned child list, after
    // removeSuperClassFields, holds only the child's own fields, so each UNION pairs a parent key
    // with a column the child declares itself.
    idFields = superClass.getIdFieldInfos();
    LyInfoList<LyFieldInfo> superClassFields = superClass.getFieldInfos();
    LyInfoList<LyFieldInfo> classFields = (LyInfoList<LyFieldInfo>) classInfo.getFieldInfos().clone();
    LyInfoList<LyFieldInfo> toCreate = new LyInfoList<LyFieldInfo>();
    removeSuperClassFields(classFields, superClassFields);
    // With no parent key, the shared key is the topmost class's "__<id>.id", without the "__" for
    // a struct class. A numeric own key of the child is united with it; for "Base" and child key
    // "childId" this writes UNION value format("__Base.id") value2 format("childId") and records
    // childId -> __Base.id in _unions.
    if ((idFields == null) || (idFields.getSize() == 0)) {
      boolean create = false;
      // On va rechercher la pk de la mère la plus haute dans la hiérarchie
      while (superClass.getSuperClass() != null)
        superClass = superClass.getSuperClass();
      String id;
      if (superClass.fromStruct())
        id = superClass.getId();
      else
        id = "__" + superClass.getId();
      id = id + ID_SEP + "id";

      LyFieldInfo fieldInfo = getMatchingFieldInfo(null, classFields);
      if (fieldInfo != null) {
        String value1 = id;
        // Following _unions makes the UNION value refer to the highest id recorded so far, so in a
        // deeper hierarchy a child's key is united with the root column and not with an
        // intermediate alias.
        while (_unions.get(value1) != null)
          value1 = _unions.get(value1);
        _pw.println("<UNION value=\"" + format(value1) + "\" value2=\"" + format(fieldInfo.getId()) + "\"/>");
        if (!fieldInfo.getId().equalsIgnoreCase(id)) {
          _unions.put(fieldInfo.getId(), id);
        }
      } else {
        // The child has no numeric key, so the id is united with itself. A NUMBER field for it is
        // synthesized only at the outermost level, the concrete class, and not for the nested
        // intermediate classes.
        String value1 = id;
        while (_unions.get(value1) != null)
          value1 = _unions.get(value1);
        _pw.println("<UNION value=\"" + format(value1) + "\" value2=\"" + format(id) + "\"/>");
        if (!inCBinds) {
          create = true;
        }
      }
      _pw.removeIndent();
      _pw.println("</C_BINDS>");
      // The cache policy is written once, for the concrete class at the outermost level.
      if (!inCBinds)
        writeCachePolicy(classInfo);
      // Registering the class, at every nesting level, makes writeFieldBinding add a cbind
      // attribute to its fields. Entries may repeat, which contains tolerates.
      _classesWithCBindAtt.add(classInfo);
      // Construction d'un field à créer spécifiquement
      if (create) {
        _pw.println("<FIELDS>");
        _pw.addIndent();
        _pw.println("<NUMBER id=\"" + classInfo.getId() + ID_SEP + "id" + ID_SEP + UNION_FIELD_CREATED_SUFFIX + "\">");
        _pw.addIndent();
        _pw.println("<F_BIND value=\"" + format(id) + "\" cbind=\"" + format(classInfo.getId()) + "\" id=\"true\"/>");
        _pw.removeIndent();
        _pw.println("</NUMBER>");
        _pw.removeIndent();
        _pw.println("</FIELDS>");
      }
      return;

    // Une clé primaire sur la mère
    } else {
      // With a parent key, each key field is matched with an own child key of the same class. A
      // match gives a UNION resolved through _unions and records the alias when the ids differ,
      // ignoring case. An unmatched key of a supported type is united with itself and queued for
      // synthesis at the outermost level only.
      int n = idFields.getSize();
      for (int i=0; i<n; i++) {
        LyFieldInfo idField = idFields.getInfo(i);
        LyFieldInfo fieldInfo = getMatchingFieldInfo(idField, classFields);
        // Il existe un field correspondant dans la classe fille
        if (fieldInfo != null) {
          String value1 = idField.getId();
          while (_unions.get(value1) != null)
            value1 = _unions.get(value1);
          _pw.println("<UNION value=\"" + format(value1) + "\" value2=\"" + format(fieldInfo.getId()) + "\"/>");
          if (!fieldInfo.getId().equalsIgnoreCase(idField.getId())) {
            _unions.put(fieldInfo.getId(), idField.getId());
          }
          continue;
        }
        // PLUS de field corrspondant

        // Construction d'une table de correspondance pour la clé primaire de la mère
        if ((idField instanceof LyNumberFieldInfo) ||
            (idField instanceof LyChoiceFieldInfo) ||
            (idField instanceof LyTextFieldInfo) ||
            (idField instanceof LyDateFieldInfo) ||
            (idField instanceof LyRelationFieldInfo) ||
            (idField instanceof LyFileFieldInfo)) {
          String value1 = idField.getId();
          while (_unions.get(value1) != null)
            value1 = _unions.get(value1);
          _pw.println("<UNION value=\"" + format(value1) + "\" value2=\"" + format(idField.getId()) + "\"/>");
          // Construction des fields à créer pour la clé primaire
          if (!inCBinds)
            toCreate.addInfo(idField);
        } else {
          // A parent key of any other field type cannot be mapped. The error is logged and the
          // process exits with status 1.
          String message = _environment.getMessage("LY_ER_DATA2BINDING_UNION",
                                                   idField.getName(),
                                                   classInfo.getName());
          _environment.logError(message);
          _pw.close();
          System.exit(1);
        }
      }
      _pw.removeIndent();
      _pw.println("</C_BINDS>");
      if (!inCBinds)
        writeCachePolicy(classInfo);
      _classesWithCBindAtt.add(classInfo);
      // The synthesized key fields follow the closing C_BINDS tag, each given the class-specific
      // suffix so that writeFieldInfo writes them as physical keys.
      if ((n = toCreate.getSize()) > 0) {
        _pw.println("<FIELDS>");
        _pw.addIndent();
        for (int i=0; i<n; i++)
          writeFieldInfo(toCreate.getInfo(i), classInfo.getId() + ID_SEP + UNION_FIELD_CREATED_SUFFIX);
        _pw.removeIndent();
        _pw.println("</FIELDS>");
      }
    }
  }

  /**
   * Write an informations list.
   * @param listTag tag name for the list
   * @param tag tag name for the items
   * @param parent parent of the informations in the list <code>list</code>
   * @param list informations list
   * @param modelList informations list for the same informations used in the model
   */

  protected void writeInfoList(String listTag,
                               String tag,
                               LyInfo parent,
                               LyInfoList<? extends LyInfo> list,
                               LyInfoList<? extends LyInfo> modelList) {

    // Without a model list, each item with a parent is written inline when it is owned by the
    // list's parent or carries data, and as a reference in an idrefs attribute otherwise. With a
    // model list, only the differences are written: removed items first, then each run of
    // consecutive new items as its own element.
    @SuppressWarnings (value="unchecked")
        LyInfoList<LyInfo> castedList = (LyInfoList<LyInfo>) list;
    @SuppressWarnings (value="unchecked")
        LyInfoList<LyInfo> castedModelList = (LyInfoList<LyInfo>) modelList;
    int nl = castedList == null ? 0 : castedList.getSize();
    boolean options = listTag.equals("OPTIONS");
    // Starts true for a single-item list, for OPTIONS lists, or when USE_IDREFS is set. In the
    // path without a model list it only controls the loop below that counts items with a null
    // parent.
    boolean idrefs = (nl == 1) || options || USE_IDREFS;
    LyInfo info;
    Object data;
    int nr, ni, i, j, first;

    if (castedModelList == null) {
      if (nl == 0)
        return;
      /*
       * leonardi generates less XML and increase performance without
       * LyInfoList for which parent is null.
       */
      ni = 0;
      // When every item has a null parent, nothing is written. The count is taken only when idrefs
      // is true; otherwise ni stays 0, and since nl is at least 1 here the early exit cannot
      // happen.
      for (i = 0; (i < nl) && idrefs; i++) {
        info = castedList.getInfo(i);
        if (info.getParent() == null)
          ni++;
      }
      if (ni == nl)
        return;

      _pw.print("<" + listTag);

      if (options && (parent instanceof LyChoiceOptionGroup))
        writeChoiceOptionGroupAttributes((LyChoiceOptionGroup) parent);

      nr = 0;
      for (i = 0; i < nl; i++) {
        info = castedList.getInfo(i);

        if (info.getParent() == null)
          continue;

        if (castedList instanceof LyInfoDataList) {
          @SuppressWarnings (value="unchecked")
              LyInfoDataList<LyInfo, Object> temp =
              (LyInfoDataList<LyInfo, Object>) castedList;
          data = temp.getData(info);
        }
        else
          data = null;

        // Owned items and items carrying data are skipped here and written inline in the second
        // pass; this pass lists only the references.
        if (hasParent(info, parent) || (data != null))
          continue;

        if (nr == 0)
          _pw.print(" idrefs=\"");
        else
          _pw.print(' ');
        _pw.print(info.getId());
        nr++;
      }
      if (nr > 0)
        _pw.print("\"");

      // nr equals nl only when every item became a reference with none skipped, so the element
      // closes at once; otherwise a body with the inline items follows.
      if (nr == nl) {
        _pw.println("/>");
        return;
      }
      _pw.println(">");
      _pw.addIndent();
      for (i = 0; i < nl; i++) {
        info = castedList.getInfo(i);

        if (info.getParent() == null)
          continue;

        if (castedList instanceof LyInfoDataList) {
          @SuppressWarnings (value="unchecked")
              LyInfoDataList<LyInfo, Object> temp =
              (LyInfoDataList<LyInfo, Object>) castedList;
          data = temp.getData(info);
        }
        else
          data = null;

        if (!hasParent(info, parent) && (data == null))
          continue;

        writeInfo(tag, parent, info, data);
      }
      _pw.removeIndent();
      _pw.println("</" + listTag + ">");
      return;
    }

    int nm = castedModelList.getSize();
    Vector<LyInfo> removedInfos = new Vector<LyInfo>(nm);
    // Model items that have a parent and are missing from the list, or all of them when the list
    // is empty, are collected and written as one operation='REMOVE' element.
    for (i = 0; i < nm; i++) {
      info = castedModelList.getInfo(i);
      if ((info.getParent() != null) &&
          ((nl == 0) || !castedList.contains(info)))
        removedInfos.add(info);
    }
    nr = removedInfos.size();

    if (nr > 0) {
      _pw.print("<" + listTag + " operation='REMOVE' idrefs=\"");
      for (i = 0; i < nr; i++) {
        info = removedInfos.elementAt(i);
        if (i > 0)
          _pw.print(' ');
        _pw.print(info.getId());
      }
      _pw.println("\"/>");
    }

    for (i = 0; i < nl; i++) {
      info = castedList.getInfo(i);

      // Items already present in the model are not written again; only new items are output.
      if ((info.getParent() == null) || castedModelList.contains(info))
        continue;

      // Run of consecutive infos which are not in the model list
      first = i;
      // Scans the run of consecutive new items. A run becomes a single idrefs element only when
      // USE_IDREFS is set and no item in it is owned by the parent or carries data. For model [a,
      // b] and list [a, x, y, b, z], runs x,y (first=1) and z (first=4) are found.
      idrefs = USE_IDREFS;
      do {
        if (hasParent(info, parent)) {
          idrefs = false;
        } else if (castedList instanceof LyInfoDataList) {
          @SuppressWarnings (value="unchecked")
              LyInfoDataList<LyInfo, Object> temp =
              (LyInfoDataList<LyInfo, Object>) castedList;
          if (temp.getData(info) != null)
            idrefs = false;
        }

        // After the run, i points at an item of the model or at nl. The outer loop's increment
        // then steps past that item, which would have been skipped anyway because it is in the
        // model.
        info = (++i < nl) ? castedList.getInfo(i) : null;
      } while ((info != null) && !castedModelList.contains(info));

      if (idrefs) {
        _pw.print("<" + listTag);

        if (options && (parent instanceof LyChoiceOptionGroup))
          writeChoiceOptionGroupAttributes((LyChoiceOptionGroup) parent);

        _pw.print(" idrefs=\"");
        for (j = first; j < i; j++) {
          info = castedList.getInfo(j);
          if (j > first)
            _pw.print(' ');
          _pw.print(info.getId());
        }
        _pw.print('"');
        // The position attribute gives the index where the run is inserted. A run that reaches the
        // end of the list omits it, so x,y get position='1' and z has none.
        if (i < nl)
          _pw.print(" position='" + first + "'");
        _pw.println("/>");
      } else {
        _pw.print("<" + listTag);

        if (options && (parent instanceof LyChoiceOptionGroup))
          writeChoiceOptionGroupAttributes((LyChoiceOptionGroup) parent);
        if (i < nl)
          _pw.print(" position='" + first + "'");
        _pw.println('>');
        _pw.addIndent();
        for (j = first; j < i; j++) {
          info = castedList.getInfo(j);
          if (castedList instanceof LyInfoDataList) {
            @SuppressWarnings (value="unchecked")
                LyInfoDataList<LyInfo, Object> temp =
                (LyInfoDataList<LyInfo, Object>) castedList;
            data = temp.getData(info);
          }
          else
            data = null;
          writeInfo(tag, parent, info, data);
        }
        _pw.removeIndent();
        _pw.println("</" + listTag + ">");
      }
    }
  }

  /**
   * Write the informations of a field.
   * @param fieldInfo field to write
   * @param physicalId physical id
   */

  protected void completeFieldInfo(LyFieldInfo fieldInfo, boolean physicalId) {
    // The owning class is the direct parent class, or for a field inside a struct the struct's
    // first class. It decides whether the owner is local and whether writeFieldBinding adds a
    // cbind attribute.
    LyInfo parentInfo = fieldInfo.getParent();
    LyClassInfo classInfo = null;
    if ((parentInfo != null) && (parentInfo instanceof LyClassInfo))
      classInfo = (LyClassInfo) parentInfo;
    else if ((parentInfo != null) && (parentInfo instanceof LyStructFieldInfo))
      classInfo = ((LyStructFieldInfo) parentInfo).getClassInfo(0);
    // A binding is written only for stored data: not for local or computed fields, nor for fields
    // of a local class.
    if (!fieldInfo.hasMark(LyFieldInfo.MARK_LOCAL) && (!fieldInfo.isComputed()) &&
        ((classInfo == null) || !classInfo.hasMark(LyClassInfo.MARK_LOCAL)))
      writeFieldBinding(classInfo, fieldInfo, physicalId);
    LyFieldInfoImport fieldImport = fieldInfo.getImport();
    if (fieldImport != null)
      writeImport(fieldInfo, fieldImport);
    if (fieldInfo instanceof LyChoiceFieldInfo) {
      LyChoiceFieldInfo choice = (LyChoiceFieldInfo) fieldInfo;
      writeChoiceOptionGroups(choice);
    }
  }

  /**
   * An info owned by the parent, directly or through any ancestor, is written in full; any other
   * info is written as a reference such as <FIELD_REF idref="..."/> or <OPTION_REF .../>.
   */
  protected void writeInfo(String tag, LyInfo parent, LyInfo info, Object data) {
    if (info == null)
      return;
    if (hasParent(info, parent)) {
      writeInfo(info);
      return;
    }
    _pw.print("<" + tag + "_REF idref=\"" + info.getId() + "\"");
    _pw.println("/>");
  }

  /**
   * Dispatches on the runtime type; an info of any other type produces no output here.
   */
  protected void writeInfo(LyInfo info) {
    if (info instanceof LyChoiceOption)
      writeChoiceOption((LyChoiceOption) info);
    else if (info instanceof LyChoiceOptionGroup)
      writeChoiceOptionGroup((LyChoiceOptionGroup) info);
    else if (info instanceof LyClassInfo)
      writeClassInfo((LyClassInfo) info);
    else if (info instanceof LyFieldInfo)
      writeFieldInfo((LyFieldInfo) info);
  }

  protected void writeChoiceOption(LyChoiceOption option) {
    // Walks up through option groups to the enclosing choice field. For a BOOLEAN choice the
    // written value is the option's index in that choice, taken in place of its own value.
    LyInfo parent = option.getParent();
    while ((parent != null) && !(parent instanceof LyChoiceFieldInfo))
      parent = parent.getParent();
    String id = option.getId();
    Object value = option.getValue();
    boolean def = option.isDefault();
    _pw.print("<OPTION id=\"" + id + "\"");
    if (parent != null) {
      LyChoiceFieldInfo choice = (LyChoiceFieldInfo) parent;
      if (choice.getType() == LyChoiceFieldInfo.Type.BOOLEAN)
        value = new Short(((LyChoiceFieldInfo) parent).getIndex(option));
    }
    if (value != null)
      _pw.print(" value=\"" + value + "\"");
    if (def)
      _pw.print(" default='true'");
    _pw.println("/>");
  }

  protected void writeChoiceOptionGroups(LyChoiceFieldInfo choice) {
    // Without groups, the flat option list is diffed against the template's options. With groups,
    // each group missing from the template's groups is written in full as an OPTIONS element with
    // the group's id, and no option-level diff is made.
    LyChoiceFieldInfo model = (LyChoiceFieldInfo) choice.getTemplate();
    LyInfoList<LyChoiceOptionGroup> modelGroups = null, groups;
    groups = choice.getChoiceOptionGroups(false);
    if (groups == null) {
      writeInfoList("OPTIONS", "OPTION", choice, choice.getChoiceOptions(),
               (model == null) ? null : model.getChoiceOptions());
      return;
    }
    int n = groups.getSize();
    if (model != null)
      modelGroups = model.getChoiceOptionGroups(false);
    for (int i = 0; i < n; i++) {
      LyChoiceOptionGroup group = groups.getInfo(i);
      if ((modelGroups == null) || (!modelGroups.contains(group)))
        writeInfo(group);
    }
  }

  protected void writeChoiceOptionGroup(LyChoiceOptionGroup group) {
    writeInfoList("OPTIONS", "OPTION", group, group.getChoiceItems(), null);
  }

  protected void writeFieldBinding(LyClassInfo classInfo, LyFieldInfo fieldInfo, boolean physicalId) {
    // The cbind attribute is added when the owning class carries its key through field cbinds,
    // naming the class on top of _cbinds. physicalId forces both the cbind and id="true", even for
    // a class that is not registered.
    String cbind = "", id = "";
    if ((classInfo != null) && (_classesWithCBindAtt.contains(classInfo)))
      cbind = " cbind=\"" + format(_cbinds.peek()) + "\"";
    if (physicalId) {
      id = " id=\"true\"";
      cbind = " cbind=\"" + format(_cbinds.peek()) + "\"";
    }
    // Number, text, file, choice and date fields map to one column named after the field. Only
    // relations and arrays need the more complex bindings below; a field of any other type gets no
    // binding.
    if ((!(fieldInfo instanceof LyNumberFieldInfo)) &&
        (!(fieldInfo instanceof LyTextFieldInfo)) &&
        (!(fieldInfo instanceof LyFileFieldInfo)) &&
        (!(fieldInfo instanceof LyChoiceFieldInfo)) &&
        (!(fieldInfo instanceof LyDateFieldInfo))) {
      LyRelationFieldInfo relation;
      if (fieldInfo instanceof LyRelationFieldInfo) {
        relation = (LyRelationFieldInfo) fieldInfo;
        if ((relation instanceof LyStructFieldInfo) && (!relation.fromFieldTag())) {
          _pw.println("<F_BIND value=\"" + format(fieldInfo.getId()) + "\"" + cbind + id + "/>");
          writeStructBinding(classInfo, (LyStructFieldInfo) fieldInfo);
        } else if ((!(relation instanceof LyStructFieldInfo)) &&
                   !relation.fromFieldTag()) {
          if (!relation.isMultiple()) {
            // A single relation with several target classes uses one column. With one target whose
            // key has several fields, one column per key field is written: relation "owner" to a
            // class keyed on "a" and "b" gives format("owner_a") and format("owner_b") inside
            // F_BINDS.
            if (relation.getClassInfoCount() > 1) {
              _pw.println("<F_BIND value=\"" + format(fieldInfo.getId()) + "\"" +
                          cbind + id + "/>");
            } else {
              int ni = 0;
              LyInfoList<LyFieldInfo> idFields = null;
              LyClassInfo targetClass = relation.getClassInfo(0);
              if (targetClass != null) {
                idFields = targetClass.getIdFieldInfos();
                ni = idFields.getSize();
              }
              if (ni > 1) {
                LyFieldInfo idField;
                _pw.println("<F_BINDS>");
                _pw.addIndent();
                for (int i = 0; i < ni; i++) {
                  idField = idFields.getInfo(i);
                  _pw.println("<F_BIND value=\"" +
                              format(fieldInfo.getId() + "_" + idField.getId()) + "\"" + cbind + id + "/>");
                }
                _pw.removeIndent();
                _pw.println("</F_BINDS>");
                return;
              }
              _pw.println("<F_BIND value=\"" + format(fieldInfo.getId()) + "\"" + cbind + id + "/>");
            }
          } else {
            // A multiple relation is stored in a join table, described by writeJoinDaemon.
            writeJoinDaemon(classInfo, relation);
          }
        } else {
          _pw.println("<F_BIND value=\"" + format(fieldInfo.getId()) + "\"" + cbind + id + "/>");
          //  No need to write the target class of the relation, since it is write with its package
        }
      } else if (fieldInfo instanceof LyArrayFieldInfo) {
        LyArrayFieldInfo array = (LyArrayFieldInfo) fieldInfo;

        LyFieldInfo fi = array.getFieldInfo();
        // An array without an element field writes no binding at all.
        if (fi == null)
          return;

        // The array is stored in its own table named after the element field. Element field "tags"
        // gives table "tags" with columns "tags_fk", "tags_value", "tags_idx" and "tags_id", each
        // passed through format.
        String cbindArray = fi.getId();
        String fkFbind = cbindArray + "_fk";
        String valueFbind = cbindArray + "_value";
        String idxFbind = cbindArray + "_idx";
        String idFbind = cbindArray + "_id";

        _pw.println("<ARRAY_DAEMON>");
        _pw.addIndent();
        _pw.println("<C_BIND value=\"" + format(cbindArray) + "\"" +
               (_location == null ? "" : " location=\"" + _location + "\"") + "/>");
        _pw.println("<F_BIND value=\"" + format(fkFbind) + "\"/>");
        _pw.println("<F_BIND value=\"" + format(valueFbind) + "\"/>");
        _pw.println("<F_BIND value=\"" + format(idxFbind) + "\"/>");
        _pw.println("<F_BIND value=\"" + format(idFbind) + "\"/>");
        _pw.removeIndent();
        _pw.println("</ARRAY_DAEMON>");
      }
    } else
      _pw.println("<F_BIND value=\"" + format(fieldInfo.getId()) + "\"" + cbind + id + "/>");
  }

  protected void writeStructBinding(LyClassInfo classInfo, LyStructFieldInfo struct) {
    // Mirrors completeClassInfo for the struct's first class, whose id is pushed for the cbinds of
    // its fields. Unlike there, no application check is made, and the synthesized names have no
    // "__" prefix: "S.id" and "Base.id".
    LyStructFieldInfo model = (LyStructFieldInfo) struct.getTemplate();
    LyClassInfo structClass = struct.getClassInfo(0);
    _cbinds.push(struct.getClassInfo(0).getId());
    if (!structClass.hasMark(LyClassInfo.MARK_LOCAL) && (!structClass.isAbstract())) {
      writeClassBinding(structClass);
      writeCachePolicy(structClass);
    } else if (structClass.isAbstract() && !isCustom(structClass, CUSTOM_MODE_EXTEND1)) {
      _classesWithCBindAtt.add(structClass);
      LyInfoList<LyFieldInfo> idFields;
      idFields = structClass.getIdFieldInfos();
      if (!isCustom(structClass, CUSTOM_MODE_EXTEND2)) {
        if ((idFields != null) && (idFields.getSize() != 0)) {
          LyClassInfo superClass;
          if ((superClass = structClass.getSuperClass()) != null) {
            LyInfoList<LyFieldInfo> superClassFields = superClass.getFieldInfos();
            // A new list built from the struct class's fields, so the removals below leave the
            // class's own list untouched.
            LyInfoList<LyFieldInfo> classFields = new LyInfoList<LyFieldInfo>(structClass.getFieldInfos());
            removeSuperClassFields(classFields, superClassFields);
            LyInfoList<LyFieldInfo> superIdFields = superClassFields.getInfos(0);
            if ((superIdFields != null) && (superIdFields.getSize() != 0)) {
              int n = superIdFields.getSize();
              LyInfoList<LyFieldInfo> toCreate = new LyInfoList<LyFieldInfo>();
              // Construction d'une table de correspondance pour la clé primaire de la mère
              for (int i=0; i<n; i++) {
                LyFieldInfo superIdField = superIdFields.getInfo(i);
                LyFieldInfo fieldInfo = getMatchingFieldInfo(superIdField, classFields);
                if (fieldInfo != null)
                  continue;
                if ((fieldInfo == null) &&
                    ((superIdField instanceof LyNumberFieldInfo) ||
                     (superIdField instanceof LyChoiceFieldInfo) ||
                     (superIdField instanceof LyTextFieldInfo) ||
                     (superIdField instanceof LyDateFieldInfo) ||
                     (superIdField instanceof LyRelationFieldInfo) ||
                     (superIdField instanceof LyFileFieldInfo))) {
                  toCreate.addInfo(superIdField);
                } else {
                  String message = _environment.getMessage("LY_ER_DATA2BINDING_UNION",
                                                           superIdField.getName(),
                                                           structClass.getName());
                  _environment.logError(message);
                  _pw.close();
                  System.exit(1);
                }
              }
              // Construction des fields à créer pour la clé primaire
              if ((n = toCreate.getSize()) > 0) {
                _pw.println("<FIELDS>");
                _pw.addIndent();
                for (int i=0; i<n; i++)
                  writeFieldInfo(toCreate.getInfo(i), structClass.getId() + ID_SEP + UNION_FIELD_CREATED_SUFFIX);
                _pw.removeIndent();
                _pw.println("</FIELDS>");
              }
            } else {  // Pas de pk sur la mère
              // recherche de la classe mere la + haute dans la hiérarchie
              while (superClass.getSuperClass() != null)
                superClass = superClass.getSuperClass();
              boolean create = false; // Par défaut il existe un field de type LyNumberFieldInfo
              String superClassId = superClass.getId() + ID_SEP + "id";
              LyFieldInfo fieldInfo = getMatchingFieldInfo(null, classFields);
              if (fieldInfo == null)  // Il faut créer un field pour ce bind pour cette union
                create = true;
              // Construction d'un field à créer spécifiquement.
              if (create) {
                _pw.println("<FIELDS>");
                _pw.addIndent();
                _pw.println("<NUMBER id=\"" + structClass.getId() + ID_SEP + "id" + ID_SEP + UNION_FIELD_CREATED_SUFFIX + "\">");
                _pw.addIndent();
                _pw.println("<F_BIND value=\"" + format(superClassId) + "\" cbind=\"" + format(structClass.getId()) + "\" id=\"true\"/>");
                _pw.removeIndent();
                _pw.println("</NUMBER>");
                _pw.removeIndent();
                _pw.println("</FIELDS>");
              }
            }
          }
        } else if (structClass.getSuperClass() != null) {
          // on va chercher la clé primaire de la classe mère la + haute dans la hiérarchie
          LyClassInfo superClass;
          superClass = structClass.getSuperClass();
          while (superClass.getSuperClass() != null)
            superClass = superClass.getSuperClass();
          String fieldId = structClass.getId() + ID_SEP + "id";
          String fbind = superClass.getId() + ID_SEP + "id";
          _pw.println("<FIELDS>");
          _pw.addIndent();
          _pw.println("<NUMBER id=\"" + fieldId + "\">");
          _pw.addIndent();
          // Construction d'un bind spécial pour reprendre <valeur> de la mère <fbind>
          _pw.println("<F_BIND value=\"" + format(fbind) + "\" cbind=\"" + format(structClass.getId()) + "\" id=\"true\"/>");
          _pw.removeIndent();
          _pw.println("</NUMBER>");
          _pw.removeIndent();
          _pw.println("</FIELDS>");
        } else {
          String fieldId = structClass.getId() + ID_SEP + "id";
          _pw.println("<FIELDS>");
          _pw.addIndent();
          _pw.println("<NUMBER id=\"" + fieldId + "\">");
          _pw.addIndent();
          _pw.println("<F_BIND value=\"" + format(fieldId) + "\" cbind=\"" + format(structClass.getId()) + "\" id=\"true\"/>");
          _pw.removeIndent();
          _pw.println("</NUMBER>");
          _pw.removeIndent();
          _pw.println("</FIELDS>");
        }
      }
    }
    // The struct's field list is diffed against the template struct's fields, then the pushed
    // class id is popped.
    writeInfoList("FIELDS", "FIELD", struct, struct.getFieldInfos(),
             (model == null) ? null : model.getFieldInfos());
    _cbinds.pop();
  }

  protected void writeJoinDaemon(LyClassInfo classInfo, LyRelationFieldInfo relation) {
    String value, target, source, cbind;
    Vector<String> sourceFbinds = new Vector<String>();
    Vector<String> targetFbinds = new Vector<String>();
    Vector<String> duplicateFbinds = new Vector<String>();
    String suffix;

    target = null;
    source = null;
    cbind = null;

    // The join table has source columns "<key>_fk" for each key of the owning class
    // ("<relation>_fk" when there is no owning class) and one target column
    // "<relation>_target_fk". For class key "id" and relation "tags": C_BIND
    // "tags_to_tags_target", F_BIND "id_fk", F_BIND "tags_target_fk".
    if (classInfo != null) {
      LyInfoList<LyFieldInfo> sourceIds = classInfo.getIdFieldInfos();
      for (int i=0; i<sourceIds.getSize(); i++) {
        LyFieldInfo fieldInfo = sourceIds.getInfo(i);
        sourceFbinds.addElement(fieldInfo.getId() + "_fk");
      }
    } else
      sourceFbinds.addElement(relation.getId() + "_fk");

    targetFbinds.addElement(relation.getId() + "_target_fk");

    target = relation.getId() + "_target";
    source = relation.getId();
    cbind = source + "_to_" + target;
    _pw.println("<JOIN_DAEMON>");
    _pw.addIndent();
    _pw.println("<C_BIND value=\"" + format(cbind) + "\"" +
           (_location == null ? "" : " location=\"" + _location + "\"") + "/>");

    int n = sourceFbinds.size();
    if (n > 1) {
      _pw.println("<F_BINDS>");
      _pw.addIndent();
    }

    // When a source column has the same name as the target column, the two are told apart by "_1"
    // and "_2". A class key named "tags_target" on relation "tags" gives "tags_target_fk_1" and
    // "tags_target_fk_2".
    for (int i=0; i<n; i++) {
      value = sourceFbinds.elementAt(i);
      suffix = "";
      if (targetFbinds.contains(value)) {
        duplicateFbinds.add(value);
        suffix = "_1";
      }
      _pw.println("<F_BIND value=\"" + format(value + suffix) + "\"" + " cbind=\"" +
                  format(cbind) + "\" id=\"true\"/>");
    }

    if (n > 1) {
      _pw.removeIndent();
      _pw.println("</F_BINDS>");
    }

    n = targetFbinds.size();
    if (n > 1) {
      _pw.println("<F_BINDS>");
      _pw.addIndent();
    }

    for (int i=0; i<n; i++) {
      value = targetFbinds.elementAt(i);
      suffix = "";
      if (duplicateFbinds.remove(value))
        suffix = "_2";
      _pw.println("<F_BIND value=\"" + format(value + suffix) + "\"" + " cbind=\"" +
                  format(cbind) + "\" id=\"true\"/>");
    }

    if (n > 1) {
      _pw.removeIndent();
      _pw.println("</F_BINDS>");
    }

    _pw.removeIndent();
    _pw.println("</JOIN_DAEMON>");
  }

  protected void writeChoiceOptionGroupAttributes(LyChoiceOptionGroup group) {
    String id = group.getId();
    // The group id is written only when it exists and is not internal.
    if ((id != null) && !LyInfo.isInternal(id))
        _pw.print(" id=\"" + id + "\"");
  }

  protected void writeImport(LyFieldInfo fieldInfo, LyFieldInfoImport fieldImport) {
    // The class attribute is needed only when the relation has several target classes. A filter is
    // nested inside the IMPORT and goes through writeInfo, so it is written in full when it
    // belongs to the field and as FILTER_REF otherwise.
    LyRelationFieldInfo relation = fieldImport.getRelation();
    LyClassInfo classInfo = fieldImport.getClassInfo();
    LyFilter filter = fieldImport.getFilter();
    LyFieldInfo importFieldInfo = fieldImport.getFieldInfo();
    _pw.print("<IMPORT relation=\"" + relation.getId() + "\"");
    if (relation.getClassInfoCount() > 1)
      _pw.print(" class=\"" + classInfo.getId() + "\"");
    _pw.print(" idref=\"" + importFieldInfo.getId() + "\"");
    if (filter == null)
      _pw.println("/>");
    else {
      _pw.println(">");
      _pw.addIndent();
      writeInfo("FILTER", fieldInfo, filter, null);
      _pw.removeIndent();
      _pw.println("</IMPORT>");
    }
  }

  protected LyInfoList<LyClassInfo> sortClassInfo(LyInfoList<LyClassInfo> classes) {
    // Classes are ordered by id, then arranged so that each superclass comes before its
    // subclasses. A class whose superclass is not yet placed waits; each backward pass inserts
    // waiting classes right after their superclass, or at index 0 when the superclass is not in
    // the list at all (index -1 plus 1).
    classes = classes.getInfosById();
    LyInfoList<LyClassInfo> result = new LyInfoList<LyClassInfo>();
    int n = classes.getSize(), index;
    LyClassInfo classInfo;
    {
      Vector<LyClassInfo> extendCI = new Vector<LyClassInfo>();
      /*
       * Classe mère en début
       */
      for (int i = 0; i < n; i++) {
        classInfo = classes.getInfo(i);
        if (classInfo.getSuperClass() == null) // pas de classe mère
          result.addInfo(classInfo);
        else // la classe mère précède
          if(result.contains(classInfo.getSuperClass()))
            result.addInfo(classInfo);
        else // la classe mère n'est pas encore placée : mise en attente
          extendCI.addElement(classInfo);
      }
      // Recherche de quelle manière classer les classes extend ou simple
      while (extendCI.size() > 0) {
        n = extendCI.size();
        int i;
        for (i = n - 1; i >= 0; i--) {
          classInfo = extendCI.elementAt(i);
          // Example: ids Animal, Cat(->Mammal), Mammal(->Animal). The first loop gives [Animal,
          // Mammal] and leaves Cat waiting; the pass finds Mammal at index 1 and inserts Cat at 2,
          // giving [Animal, Mammal, Cat].
          index = result.getIndex(classInfo.getSuperClass());
          if ((index < 0) && classes.contains(classInfo.getSuperClass()))
            continue; // la classe mère doit être inclue dans la liste de classes
          result.addInfo(classInfo, index + 1);
          extendCI.removeElement(classInfo);
        }
        // A pass that places no class appends the waiting ones and prints their ids.
        if (n == extendCI.size()) { // Impasse dans le traitement
          // on ajoute quand meme les fils non traitées
          for (i = n - 1; i >= 0; i--) {
            classInfo = extendCI.elementAt(i);
            System.out.println(" ### add remaining " + classInfo.getId());
            result.addInfo(classInfo);
          }
        }
      }
    }
    return(result);
  }

  protected LyInfoList<LyProject> getSubProjects(LyProject project) {
    // A depth-first walk in pre-order: each sub-project is followed by its own descendants.
    // Internal sub-projects and all their descendants are left out, and null is returned when
    // nothing remains.
    int n = project.getProjectCount();
    LyInfoList<LyProject> list = null;
    LyProject subProject;
    for (int i = 0; i < n; i++) {
      subProject = project.getProject(i);
      if (subProject.isInternal())
        continue;
      if (list == null)
        list = new LyInfoList<LyProject>();
      list.addInfo(subProject);
      list.addList(getSubProjects(subProject));
    }
    return(list);
  }

  /**
   * Get the file path for a project.
   * @param project project
   * @return path
   */

  protected String getPath(LyProject project) {
    // Relative to the destination: the root project gives "bind/Shop_bind.xml", a sub-project
    // "Orders" that owns classes gives "bind/Orders/Orders_bind.xml", and a sub-project without
    // classes stays in "bind/".
    StringBuffer path = new StringBuffer();
    if (_suffix != null)
      path.append(_suffix + '/');
    if (CREATE_SUBDIR_FOR_PACKAGE && (project.getParent() != null) &&
                                     (project.getClassInfoCount() != 0))
      path.append(project.getId() + '/');
    path.append(project.getId());
    if (_suffix != null)
      path.append("_" + _suffix);
    path.append(".xml");
    return(path.toString());
  }

  /**
   * Get the file path for a class.
   * @param classInfo class
   * @return path
   */

  protected String getPath(LyClassInfo classInfo) {
    // The class's project is found by walking up the parents, so a class nested in struct fields
    // still resolves; a project ancestor must exist. A class under the root project gives
    // "bind/Customer_bind.xml", one under "Orders" gives "bind/Orders/Customer_bind.xml".
    StringBuffer path = new StringBuffer();
    if (_suffix != null)
      path.append(_suffix + '/');
    if (CREATE_SUBDIR_FOR_PACKAGE) {
      LyInfo parent = classInfo.getParent();
      while (!(parent instanceof LyProject))
        parent = parent.getParent();
      LyProject project = (LyProject) parent;
      if (project.getParent() != null)
        path.append(project.getId() + '/');
    }
    path.append(classInfo.getId());
    if (_suffix != null)
      path.append("_" + _suffix);
    path.append(".xml");
    return(path.toString());
  }

  /**
   * Check (recursively) if the <code>parent</code> is a parent of <code>info</code>.
   * @param info possible child
   * @param parent possible parent
   * @return true if <code>parent</code> is a parent of <code>info</code>, false otherwise.
   */

  protected boolean hasParent(LyInfo info, LyInfo parent) {
    // Any ancestor matches, not only the direct parent. With parent null, every non-null info
    // matches, because its chain of parents ends at a null parent.
    return((info != null) && ((info.getParent() == parent) ||
                              hasParent(info.getParent(), parent)));
  }

  /**
   * Format the id of a class, a field or a table name (apply prefix addition, removal of diacritics and case policy).
   * @param text name
   * @return formated name
   */

  protected String format(String text) {
    // An id of the form "__X.structClass" is reduced to "X"; other "__" names such as "__Base.id"
    // pass through unchanged. The remaining steps run in a fixed order, so the prefix is
    // case-converted and counts toward the size limit: prefix "T_", upper case and sizemax 6 turn
    // "order" into "T_ORDE".
    if (text.indexOf("__") == 0 && text.endsWith(".structClass"))
      text = text.substring(2, text.indexOf(".structClass"));
    text = replace(text);
    text = addPrefix(text);
    text = applyCasePolicy(text);
    text = truncate(text);
    return(text);
  }

  /**
   * Invoke diacritic replacement depending on the customizer parameters.
   * @param infoId id
   * @return formated id
   */

  public String replace(String infoId) {
    // Each key's first character is replaced everywhere by the substitute's first character. A
    // customizer takes over this whole step, and the map is ignored.
    if (_customizer == null) {
      Enumeration<String> keys = _replace.keys();
      while (keys.hasMoreElements()) {
        String toReplace = keys.nextElement();
        String substitute = _replace.get(toReplace);
        infoId = infoId.replace(toReplace.charAt(0), substitute.charAt(0));
      }
    } else
      infoId = _customizer.replace(infoId);
    return(infoId);
  }

  /**
   * Invoke prefix addition depending on the customizer parameters.
   * @param infoId id
   * @return formated id
   */

  public String addPrefix(String infoId) {
    // With a customizer the prefix option is not applied at all; the customizer decides.
    if (_customizer != null)
      infoId = _customizer.addPrefix(infoId);
    else
      infoId = _prefix + infoId;
    return(infoId);
  }

  /**
   * Invoke case policy depending on the customizer parameters.
   * @param infoId id
   * @return formated id
   */

  public String applyCasePolicy(String infoId) {
    if (_customizer != null)
      infoId = _customizer.applyCasePolicy(infoId);
    else
      if (_casePolicy == CASE_POLICY_LOWER)
        infoId = infoId.toLowerCase();
      else
        if (_casePolicy == CASE_POLICY_UPPER)
          infoId = infoId.toUpperCase();
    return(infoId);
  }

  /**
   * Invoke truncation depending on the customizer parameters.
   * @param infoId id
   * @return formated id
   */

  public String truncate(String infoId) {
    // -1 disables truncation; otherwise names longer than _sizeMax are cut to their first _sizeMax
    // characters.
    if (_customizer != null)
      infoId = _customizer.truncate(infoId);
    else
      if ((_sizeMax != -1) && (infoId.length() > _sizeMax))
        infoId = infoId.substring(0, _sizeMax);
    return(infoId);
  }

  /**
   * Checks if a classInfo has to be customized (extend or union).
   * @param classInfo classInfo
   * @param customMode custom mode
   * @return true if the class is custom
   */

  protected boolean isCustom(LyClassInfo classInfo, int customMode) {
    // The base answer is whether the requested mode equals the configured one. A class listed in
    // the custom file gets the inverted answer only when the configured mode is NONE or equals the
    // requested one. With NONE, listed classes are custom for both modes; with EXTEND1, a listed
    // class is custom for neither mode, and an unlisted one for EXTEND1 only.
    boolean response = false;
    if (customMode == _extendCustomMode)
      response = true;
    else
      response = false;
    // Classes listed in the custom file get the opposite answer
    if (_classesInFile.contains(classInfo.getId()) &&
        ((_extendCustomMode == CUSTOM_MODE_NONE) ||
         (_extendCustomMode == customMode)))
      return(!response);
    return(response);
  }

  /**
   * Get (and remove from <code>fieldInfos</code>) the id field which has the same class as
   * <code>idField</code>, or the first numeric id field when <code>idField</code> is null.
   * @param idField id field to match, or null
   * @param fieldInfos fields to search
   * @return the matching field, or null
   */
  protected LyFieldInfo getMatchingFieldInfo(LyFieldInfo idField, LyInfoList<LyFieldInfo> fieldInfos) {
    // Matching is by exact runtime class, so a field of a subclass type does not match. The first
    // field in list order wins, and removing it keeps one child key from being paired with two
    // parent keys.
    LyInfoList<LyFieldInfo> idFields;
    int n;
    idFields = fieldInfos.getInfos(0);
    n = idFields == null ? 0 : idFields.getSize();
    for (int i=0; i<n; i++) {
      LyFieldInfo fieldInfo = idFields.getInfo(i);
      if (((idField == null) && (fieldInfo instanceof LyNumberFieldInfo)) ||
          ((idField != null) && (fieldInfo.getClass() == idField.getClass()))) {
        fieldInfos.removeInfo(fieldInfo);
        return(fieldInfo);
      }
    }
    return(null);
  }

  protected void removeSuperClassFields(LyInfoList<LyFieldInfo> classFields, LyInfoList<LyFieldInfo> superClassFields) {
    // Drops the inherited entries from the child's list, leaving only its own fields to be paired
    // with the parent's keys by getMatchingFieldInfo.
    int nrf = superClassFields.getSize();
    for (int i=0; i<nrf; i++) {
      LyFieldInfo fieldInfo = superClassFields.getInfo(i);
      if (classFields.contains(fieldInfo))
        classFields.removeInfo(fieldInfo);
    }
  }
}
