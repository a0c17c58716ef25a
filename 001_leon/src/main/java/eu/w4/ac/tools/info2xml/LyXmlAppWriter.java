/*
 * Writes the XML description of an application project: a root project file listing includes and
 * references to its data, bind and GUI model files. It then has three sub-writers produce their
 * own files for the same project. main reads arguments and system properties, loads the
 * environment, configures tab spacing, loads the model, and writes either the whole root project
 * or each project or class info named on the command line. writeRootProjectFile turns off package
 * subdirectory creation while the project file is written and restores it afterwards. writeModel
 * swaps the shared _suffix field around each model reference so the path is built while the
 * matching sub-writer's suffix is set.
 */
package eu.w4.ac.tools.info2xml;

import java.util.Vector;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyCompoundAction;
import leon.info.LyControl;
import leon.info.LyDateFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInclude;
import leon.info.LyInfo;
import leon.info.LyInfoCharType;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyRegExp;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyTabAction;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.model.LyModel;
import leon.misc.LyEnvironment;

/**
 * This class permits to generate xml file describing the app model.
 *
 */
public class LyXmlAppWriter extends LyXmlInfoWriter
{
  public static final String __VERSION = "$Id: LyXmlAppWriter.java 40796 2012-09-14 12:05:26Z jdoe $";

  LyXmlDataWriter _dataGenerator;
  LyXmlBindWriter _bindGenerator;
  LyXmlGuiWriter _guiGenerator;

  /**
   * Constructor
   * @param application : the current LEON application
   * @param destination : the folder where files are created
   * @param copyRight : the copy right put in all generated files
   * @param infoDir : name of the info folder
   * @param withSchema : generation of models with schema grammar
   * @param isNameGenerated : generate __NAME attribute or not
   */
  public LyXmlAppWriter(LyApplication application,String destination,String copyRight,String infoDir,boolean withSchema, boolean isNameGenerated) {
    super(application,destination,copyRight,infoDir,withSchema);
    _modelType = LyTag.Model.APP;

    // Only the GUI writer receives isNameGenerated.
    _dataGenerator = new LyXmlDataWriter(application,destination,copyRight,infoDir,withSchema);
    _bindGenerator = new LyXmlBindWriter(application,destination,copyRight,infoDir,withSchema);
    _guiGenerator = new LyXmlGuiWriter(application,destination,copyRight,infoDir,withSchema,isNameGenerated);
  }


  /*****************************************************************************/
  /*                                 Main                                      */
  /*****************************************************************************/
  /**
   * Main
   */
  public static void main(String[] argv) {
    int argCount = argv.length;

    // ==================================================
    // Arguments
    // ==================================================
    if(argCount < 2) {
      // With fewer than two arguments, the usage text is printed and the program exits with status
      // 1. Arguments beyond the second are ids of infos to write one by one.
      System.out.println("Usage : java [-D<option>=<value>]* LyXmlWriter <application name> <configFile.ini>");
      System.out.println("Options :");
      System.out.println("\tdestination : name of the destination directory where files are written");
      System.out.println("\tinfodir : name of the info directory");
      System.out.println("\tschema : to write models with schema grammar");
      System.out.println("\tname : to force generation of NAME tags and associated property file");
      System.out.println("\tpackage : name of the package to which java classes belong");
      System.out.println("\tcopyright : content of the copyright put at the beginning of generated files");
      System.out.println("\tspaceFortabs : true if you want to use spaces instead of tabs, false otherwise");
      System.out.println("\tnbSpaceFortabs : if spaceFortabs=true, number of spaces for one tabs");
      System.exit(1);
    }
    String applicationId = argv[0];
    String configFile = argv[1];

    // ==================================================
    // Options
    // ==================================================
    /* destination */
    String destination = System.getProperty("destination");

    /* copyright */
    String copyright = System.getProperty("copyright");

    /* info dir */
    String infoDir = System.getProperty("infodir");
    if(infoDir == null) infoDir = "info";

    /* generate model with schema */
    boolean withSchema = Boolean.getBoolean("schema");

    /* generate __NAME attribute */
    boolean isNameGenerated = Boolean.getBoolean("name");

    // ==================================================
    // Init of classes
    // ==================================================
    LyApplication application = new LyApplication(applicationId, true);

    LyXmlAppWriter generator = new LyXmlAppWriter(application,destination,copyright,infoDir,withSchema,isNameGenerated);

    // load the ini file and build the appconfiguration model
    LyEnvironment environment = application.getEnvironment();
    environment.loadEnv(configFile);

    // set tabulations
    String spaceForTabs = System.getProperty("spaceForTabs");
    // Tab settings are applied only when the system property spaceForTabs is exactly "true".
    if("true".equals(spaceForTabs)) {
      // Use spaces instead of tabulations
      environment.putEnv("_LY_SPACES_FOR_TABS", "true");

      String nbSpaceForTabsStr = System.getProperty("nbSpaceForTabs");
      // The width defaults to 2. For example, nbSpaceForTabs=4 gives 4, while 0 logs a warning and
      // falls back to 2. An absent or non-numeric value makes parseInt throw
      // NumberFormatException, which logs the same warning and keeps 2.
      int nbSpaceForTabs = 2;
      try {
        nbSpaceForTabs = Integer.parseInt(nbSpaceForTabsStr);
        if(nbSpaceForTabs < 1) {
          environment.logWarning("nbSpaceForTabs option have to be a positive number");
          nbSpaceForTabs = 2;
        }
      }
      catch(NumberFormatException e) {
        environment.logWarning("nbSpaceForTabs option have to be a positive number");
      }
      // The width is stored in the environment as a string, next to the _LY_SPACES_FOR_TABS flag.
      environment.putEnv("_LY_NB_SPACES_FOR_TABS", String.valueOf(nbSpaceForTabs));
    }


    // The loaded environment is registered through the static setter before the model is loaded.
    LyEnvironment.setCurrentEnvironment(environment);

    // get root project
    LyProject rootProject = loadModel(application);
    // When no root project is loaded, main returns without writing anything.
    if(rootProject == null) return;


    // ==================================================
    // Writing
    // ==================================================
    if(argCount == 2) {
      // With only the two required arguments, the whole root project and its model files are
      // written.
      generator.writeRootProjectFile(rootProject);
    }
    else {
      for(int i = 2; i < argCount; i ++) {
        // Each extra argument is looked up as an info id. Projects get a root project file and
        // class infos get a class-info file. Unknown ids print an error to stderr, and other info
        // kinds are skipped without a message.
        LyInfo info = application.getInfo(argv[i]);

        if(info instanceof LyProject) {
          generator.writeRootProjectFile((LyProject)info);
        }
        else if(info instanceof LyClassInfo) {
          generator.writeClassInfoFile((LyClassInfo)info);
        }
        else if(info == null) {
          System.err.println("No project or classInfo named "+argv[i]+" was found");
        }
      }
    }
    // ==================================================
    // Destruction of classes
    // ==================================================
    application.close();
  }

  /*****************************************************************************/
  /*                         Services : writers                                */
  /*****************************************************************************/

  @Override
  public void writeRootProjectFile(LyProject project) {
    // The current flag is saved so it can be restored once the project file has been written.
    boolean createSubDirForPackage = CREATE_SUBDIR_FOR_PACKAGE;

    // Pas de création de sous-répertoires de package pour les projets racine
    // permet de créer les fichiers de projet à la racine du répertoire info
    CREATE_SUBDIR_FOR_PACKAGE = false;

    LyApplication application = project.getApplication();
    _environment = application.getEnvironment();

    // build the file with root project
    String projectFile = _environment.getEnv("LY_PROJECT_FILE");
    // The file name is the last path segment of LY_PROJECT_FILE after backslashes become slashes.
    // For example, "dir\\info\\demo.xml" becomes "dir/info/demo.xml", lastSlash points before
    // "demo.xml", and that name is used. With no slash, the whole value is used.
    projectFile = projectFile.replace('\\','/');
    int lastSlash = projectFile.lastIndexOf('/');
    String filename = (lastSlash<0?projectFile:projectFile.substring(lastSlash+1));
    _pw = createPrintWriter(filename,_destination);
    // Without schema output, the DOCTYPE names the DTD. With schema output it stays bare, and
    // writeProject adds the xsi namespace attributes instead.
    if(!_withSchema) {
      _pw.println("<!DOCTYPE PROJECT SYSTEM 'leon/conf/dtd/leon_app.dtd'>");
    }
    else {
      _pw.println("<!DOCTYPE PROJECT>");
    }
    writeProject(project,true,"leon/conf/schema/leon_app.xsd");
    _pw.close();

    // The flag is restored before the sub-writers run, so they use the caller's setting.
    CREATE_SUBDIR_FOR_PACKAGE = createSubDirForPackage;

    // other file schema...
    _dataGenerator.writeRootProjectFile(project);
    _bindGenerator.writeRootProjectFile(project);
    _guiGenerator.writeRootProjectFile(project);
  }

  /*****************************************************************************/
  /*                         Services : writers project                        */
  /*****************************************************************************/
  @Override
  protected void writeProject(LyProject project,boolean rootProject) {
    // The two-argument form passes a null schema, so no xsi attributes are written.
    writeProject(project,rootProject,null);
  }

  protected void writeProject(LyProject project,boolean rootProject,String schema) {
    String id = project.getId();
    LyProject model = (LyProject)project.getTemplate();
    String version = project.getVersion();
    String appBehaviorName = project.getApplicationBehaviorClassName();
    String sessionBehaviorName = project.getSessionBehaviorClassName();
    String name = project.getName();
    String tip = project.getTip();
    String prefix = project.getFilePrefix();
    String indentStr = _pw.getIndentString();

    // print project
    _pw.print("<PROJECT ");
    // The schema location is emitted only when schema output is on and a schema path was given;
    // the following attributes are indented by two indent strings.
    if(_withSchema && schema!=null) {
      _pw.println("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
      _pw.print(indentStr+indentStr);
      _pw.print("xsi:noNamespaceSchemaLocation=\"");
      _pw.print(schema);
      _pw.println("\" ");
      _pw.print(indentStr+indentStr);
    }
    _pw.print("id=\""+id+"\"");
    // A template attribute appears only when the project has a template, and it holds the
    // template's id.
    if(model != null) {
      _pw.print(" template=\""+model.getId()+"\"");
    }
    if(version != null) {
      _pw.print( " version=\""+version+"\"");
    }
    if(name != null) {
      _pw.print(" name=\""+name+"\"");
    }
    if(tip != null) {
      _pw.print(" tip=\""+tip+"\"");
    }
    if(prefix != null) {
      _pw.print(" prefix=\""+prefix+"\"");
    }
    // applicationBehavior is written when it is set and either there is no template or it differs
    // from the template's value. For example, if project and template both name the same class,
    // the attribute is omitted.
    if(appBehaviorName != null &&
       ( model==null || !appBehaviorName.equals(model.getApplicationBehaviorClassName()) ) ) {
      _pw.println();
      _pw.print(indentStr+indentStr);
      _pw.print("applicationBehavior=\""+appBehaviorName+"\"");
    }
    // sessionBehavior follows the same template comparison as applicationBehavior.
    if(sessionBehaviorName != null &&
       ( model==null || !sessionBehaviorName.equals(model.getSessionBehaviorClassName()) ) ) {
      _pw.println();
      _pw.print(indentStr+indentStr);
      _pw.print("sessionBehavior=\""+sessionBehaviorName+"\"");
    }
    _pw.println(">");
    // Child elements are indented one level until removeIndent before the closing tag.
    _pw.addIndent();

    // write includes
    writeIncludes(project);

    _pw.println("<!-- Models -->");
    // write data meta model
    writeModel(project,LyModel.TYPE_DATA,"DATA_MODEL",_dataGenerator._suffix);

    // write bind meta model
    writeModel(project,LyModel.TYPE_BIND,"BIND_MODEL",_bindGenerator._suffix);

    // write gui meta model
    writeModel(project,LyModel.TYPE_GUI,"GUI_MODEL",_guiGenerator._suffix);
    // _suffix is cleared once all three model references are written.
    _suffix = null;

    // end of project
    _pw.removeIndent();
    _pw.println("</PROJECT>");
    _pw.close();
  }

  /**
   * The caller's _suffix is saved on entry and restored at the end, so nested use leaves it
   * unchanged.
   */
  protected void writeModel(LyProject project,String type,String tag,String suffix) {
    String oldSuffix = _suffix;
    _suffix = suffix;

    // tag name
    _pw.print("<"+tag);

    // xml file name
    _pw.print(" xmlFile=\""+_applicationId.replace('.','/')+"/"+_infoDir+"/"+getPath(project)+"\"");

    // version and schema
    LyModel model = project.getModel(type);
    // A project without a model of this type still gets the element with its xmlFile attribute,
    // just with no version, schema or content. The xmlFile value is the application id with dots
    // turned into slashes, then the info folder and the project path; for example "a.b.c" with
    // "info" gives "a/b/c/info/...".
    if(model != null) {
      String version = model.getVersion();
      if(version != null) {
        _pw.print(" version=\""+version+"\"");
      }
      String schema = model.getSchema();
      if(schema != null) {
        _pw.print(" schema=\""+schema+"\"");
      }
      _pw.println(">");

      // content
      _pw.addIndent();
      // writeModel(LyModel) is the hook for a model's content between the opening and closing
      // tags.
      writeModel(model);
      _pw.removeIndent();
    }
    else {
      _pw.println(">");
    }

    // end of tag
    _pw.println("</"+tag+">");

    _suffix = oldSuffix;
  }

  /**
   * The model element gets no children here.
   */
  protected void writeModel(LyModel model) {
    // Nothing to do
  }

  protected void writeIncludes(LyProject project) {
    LyApplication application = project.getApplication();
    // Every info of the application is scanned once. Includes whose parent is this project are
    // collected, along with any info whose parent is an include.
    LyInfoList<?> infos = application.getInfoList(null);
    int infoCount = infos.getSize();

    // Recherche des modèles inclus
    Vector<LyInclude> extraModels = new Vector<>(1);

    // Recherche des infos distantes
    LyInfoList<LyInfo> extraInfos = new LyInfoList<>();

    for(int i=0;i<infoCount;i++) {
      LyInfo info = infos.getInfo(i);
      if(info instanceof LyInclude &&
         info.getParent() == project) {
        extraModels.add((LyInclude)info);
      }
      else {
        LyInfo parent = info.getParent();
        if(parent instanceof LyInclude) {
          extraInfos.addInfo(info);
        }
      }
    }
    // Rien à faire
    int includeCount = extraModels.size();
    // With no include under this project, nothing is written, not even the Includes comment.
    if(includeCount == 0) return;

    // Début des inclusions
    int extraInfoCount = extraInfos.getSize();
    _pw.println("<!-- Includes -->");
    for(int i=0;i<includeCount;i++) {
      LyInclude include = extraModels.elementAt(i);
      // Construction de la balise INCLUDE
      String appId = include.getApplicationId();
      String xmlFile = include.getXmlFile();
      String version = include.getVersion();
      boolean load = include.isLoadedOnStart();
      _pw.print("<INCLUDE");
      if(appId != null) {
        _pw.print(" applicationId=\""+appId+"\"");
      }
      _pw.print(" xmlFile=\""+xmlFile+"\"");
      if(version != null) {
        _pw.print(" version=\""+version+"\"");
      }
      // The load attribute is written only when the include is loaded on start.
      if(load) {
        _pw.print(" load='true'");
      }
      _pw.println(">");
      _pw.addIndent();
      // Ecriture des infos distantes
      for(int j=0;j<extraInfoCount;j++) {
        LyInfo info = extraInfos.getInfo(j);
        // Infos are matched to this include by parent identity. Collected infos under includes of
        // other projects are never written here.
        if(info.getParent() == include) {
          writeExternInfo(info);
        }
      }
      _pw.removeIndent();
      _pw.println("</INCLUDE>");
    }
    // A blank line separates the include block from what follows.
    _pw.println();
  }

  /**
   * Writes an empty INFO element with the id and a type keyword. The first matching instanceof
   * branch wins, so the order of checks decides the type for an info that matches several. An info
   * matching none gets no type attribute.
   */
  protected void writeExternInfo(LyInfo info) {
    String id = info.getId();
    _pw.print("<INFO id=\""+id+"\"");

    if(info instanceof LyCompoundAction) {
      _pw.print(" type='COMPOUND_ACTION'");
    }
    else if(info instanceof LyTabAction) {
      _pw.print(" type='TAB_ACTION'");
    }
    else if(info instanceof LyAction) {
      _pw.print(" type='ACTION'");
    }
    else if(info instanceof LyArrayFieldInfo) {
      _pw.print(" type='ARRAY'");
    }
    else if(info instanceof LyChoiceFieldInfo) {
      _pw.print(" type='CHOICE'");
    }
    else if(info instanceof LyDateFieldInfo) {
      _pw.print(" type='DATE'");
    }
    else if(info instanceof LyFileFieldInfo) {
      _pw.print(" type='FILE'");
    }
    else if(info instanceof LyNumberFieldInfo) {
      _pw.print(" type='NUMBER'");
    }
    else if(info instanceof LyStructFieldInfo) {
      _pw.print(" type='STRUCT'");
    }
    else if(info instanceof LyRelationFieldInfo) {
      _pw.print(" type='RELATION'");
    }
    else if(info instanceof LyTextFieldInfo) {
      _pw.print(" type='TEXT'");
    }
    else if(info instanceof LyFilter) {
      _pw.print(" type='FILTER'");
    }
    else if(info instanceof LyControl) {
      _pw.print(" type='CONTROL'");
    }
    else if(info instanceof LyInfoCharType) {
      _pw.print(" type='CHARTYPE'");
    }
    else if(info instanceof LyRegExp) {
      _pw.print(" type='REGEX'");
    }
    else if(info instanceof LyUnit) {
      _pw.print(" type='UNIT'");
    }
    else if(info instanceof LyUnits) {
      _pw.print(" type='UNITS'");
    }
    _pw.println("/>");
  }
}
