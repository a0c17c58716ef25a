package eu.w4.ac.tools.properties.peer;

import eu.w4.ac.tools.rewriter.LyAppRewriter;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChartInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.LyProject;
import leon.info.LyStructFieldInfo;
import leon.info.LyUnit;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;
import leon.misc.LyEnvironment;
import leon.misc.LyPrintWriter;

/**
 * The <code>LyPropertiesWriter</code> class writes the strings and the images
 * resource files of a Leon application.<br>
 *
 * A strings properties file is written for each language supported by the
 * application, containing the names, aliases, tips, formats, groups, tabs,
 * units and chart titles of its projects, classes, fields, actions and other
 * infos, followed by the remaining string resources of the environment.<br>
 *
 * An images properties file is written with the images of the projects,
 * classes and actions, the status images of the classes and the remaining
 * image resources of the environment.
 */
public class LyPropertiesWriter {
  public static final String __VERSION =
      "$Id: LyXmlWriter.java 36126 2012-07-02 09:02:44Z devuser $";

  /* attributes initialised from the constructor parameters */
  protected LyAppRewriter _rewriter;
  protected LyApplication _application;
  protected String _appId;
  protected String _destination;

  protected LyEnvironment        _environment;

  protected Vector<String>       _writtenImages;
  protected Vector<String>       _writtenStrings;
  protected Vector<LyObjectInfo> _extraGroups;
  protected Vector<LyFieldInfo>  _extraTabs;
  protected Vector<LyNumberFieldInfo>  _extraUnits;
  /** The comments of keys (the studio's labels), written above them. */
  protected HashMap<String,String> _comments = new HashMap<String,String>();

  /**
   * Runs a <code>LyPropertiesWriter</code> from the command line.
   * @param  args  the application name and optionally the configuration ini file
   */
  public static void main(String[] args) {
    new LyPropertiesWriter(args) ;
  }

  protected LyPropertiesWriter(String [] args) {
    // init command line parameters
      	int argCount  = args.length;
        if (argCount < 1) {
            System.out.println("Usage : java [-D<option>=<value>]* LyPropertiesWriter <application name> <configFile.ini>");
	    System.out.println("Options :");	    
            System.out.println("\tdestination : name of the destination directory where files are written");
            System.exit(1);
        }
      	String applicationId = args[0];
        String iniFile;
        if (args.length > 1)
      	    iniFile  = args[1];
      	else {
	  String appId     = _appId; 
	  if (appId == null) {   
	    appId = applicationId.substring(applicationId.lastIndexOf('.') + 1);
	  }
	  // By default the ini file sits in the application directory and is named after the short
	  // identifier. For example "a.b.shop" gives a/b/shop/shop.ini.
	  iniFile  = applicationId.replace('.',File.separatorChar) +
	             File.separatorChar + appId + ".ini";	
      	}
      	// The destination comes from the -Ddestination system property. When it is not set,
      	// initDestination uses the application directory.
      	String destination= System.getProperty("destination");

	_application   = new LyApplication(applicationId,true);
        _environment = _application.getEnvironment();
	// The environment must be loaded from the ini file before parsing. The application is parsed
	// only after the identifier and destination are set, and closed once both files are written.
	_environment.loadEnv(iniFile) ;
        initAppId(applicationId);
	initDestination(destination,applicationId);

        _application.parse();
	writeProperties();
	_application.close();
  }

  /**
   * Creates a <code>LyPropertiesWriter</code> for an application.
   *
   * @param  application  the application to generate the properties files for
   * @param  environment  the environment, to be used for generation, containing strings and images
   * @param  destination  the destination directory where the properties files are written
   */
  public LyPropertiesWriter(LyApplication application, LyEnvironment environment, String destination) {
     _application    = application;
     _environment    = environment;
     initDestination(destination,_application.getId());
     initAppId(_application.getId());
  }

  /**
   * Creates a <code>LyPropertiesWriter</code> for an application and a rewriter.
   * Initialises the new names for strings using the methods of the rewriter <code>rewriter</code>
   * rather than the methods of the objects.
   *
   * @param  rewriter  the rewriter that provides the application, the names of objects
   *                   and the rules to skip some object when generating
   *                   the properties files
   * @param  applicationId  the identifier of the application
   * @param  destination  the destination directory where the properties files are written
   */
  public LyPropertiesWriter(LyAppRewriter rewriter, String applicationId, String destination) {
    _rewriter       = rewriter;
    _application    = _rewriter.getApplication();
    _environment    = _application.getEnvironment();
    initDestination(destination,applicationId);
    initAppId(applicationId);
  }

  /** Gives a key the comment written above it. */
  public void putComment(String key, String comment) {
    _comments.put(key, comment);
  }

  protected void initDestination(String destination,String applicationId) {
    // initialises the destination if not defined to be the name of the application
    // all properties files must be stored in this destination
    if (destination != null) {
      _destination = destination;
    }
    else {
      _destination = applicationId.replace('.',File.separatorChar) ;
    }

    // The "properties" directory is added only when it is not already the last part, so a
    // destination given as ".../properties" is kept as is. For example "a.b.shop" with no
    // destination gives a/b/shop/properties.
    if (!_destination.endsWith("properties")) 
      _destination += File.separator + "properties";

  }

  protected void initAppId(String applicationId) {
    // initialises the identifier of the application
    _appId = applicationId ;
    // Only the last segment of a dotted identifier is kept. For example "a.b.shop" gives "shop".
    // An identifier with no dot is kept whole.
    if (_appId.indexOf('.') >= 0) { 
      _appId = _appId.substring(_appId.lastIndexOf('.') + 1)  ;
    }
  }

  /**
   * Returns whether properties of a given info should be generated. Return true 
   * if the properties of the info should be ignored. Return false otherwise.
   *
   * <p>This method is called whenever properties of
   * an info be generated. 
   *
   * @param  info   the info to test
   */
  protected boolean skip(LyInfo info) {
    // delegate to the rewriter if any
    if (_rewriter != null) {
      return _rewriter.skip(info);
    }
    else {
      // Identifiers starting with '_' are treated like internal infos and never written.
      String id = info.getId() ;
      // the properties of Leon private infos should not be generated
      if (info.isInternal() || 
	  (id.charAt(0) == '_')) { 
	return true ;
      }
      // if the application of the info is not the current application
      if (info.getApplication() != _application) {
        return true ;
      }
      // if the root project of the info is not the project of the application
      if (info.getRootProject() != _application.getProject()) {
        return true ;
      }
      // if the parent of the info is a Leon info just skip
      LyInfo parent = info.getParent();
      // Children of infos whose identifier starts with "_leon" are never written.
      if ((parent != null) && parent.getId().startsWith("_leon")) {
             return true ;
      }
      // skip an info having the identifier of its template if the template is skipped
      if (info instanceof LyObjectInfo) {
	LyObjectInfo model = ((LyObjectInfo)info).getTemplate();
	if (model != null) {
	  if (info.getId().equals(model.getId())) {
	    if (skip(model)) {
                 return true ;
	    }
	  }
        }
      }
    }
    return false ;
  }

  /**
   * Gets the identifier of the given info.
   * If a rewriter is used for generation, the method of the rewriter is
   * called to get this identifier.
   *
   * @param  info   the info to get the identifier for
   */
  protected String getId(LyInfo info) {
    return (_rewriter == null ? info.getId() : _rewriter.getId(info)) ;
  }

  /**
   * Writes the strings properties files for all the languages supported
   * by the application and the images properties file.
   *
   * @return the largest number of lines of a strings file plus the number of lines of the images file
   */
  public int writeProperties() {
    // Strings are written before images. The result adds the largest strings file line count to
    // the images file line count.
    int ns = writeStringsProperties();
    int ni = writeImagesProperties();
    return ns+ni;
  }

  /**
   * Writes a strings properties file for each language supported by the application.
   *
   * @return the largest number of lines written in a strings file
   */
  public int writeStringsProperties() {
    String[][] languages = _application.getSupportedLanguages();
    int n = languages.length;
    int ns = 0;
    for (int i=0;i<n;i++) { 
      if (_rewriter != null) {
	System.out.println("Rewrite strings.properties (" + languages[i][0] + ")");
      }
      // The language must be set in the environment before writing, because writeString reads
      // every value through _environment.getString.
      _environment.setSkinAndLanguage(null,languages[i][0]);
      int nsl = writeStringsProperties(languages[i][0]) ;
      if (nsl > ns) {
        ns = nsl;
      }
    }
    return ns;
  }

  /**
   * Writes the strings properties file of a language: projects, classes,
   * actions, other infos, units, charts, groups, tabs and extra strings.
   *
   * @param  lang  the suffix for the name of the file 
   * @return the number of lines written
   */
  protected int writeStringsProperties(String lang) {
    String filename = "strings_" + _appId;
    if (lang != null) {
      filename = filename + '_' + lang;
    }
    // The file is named strings_<appId>_<lang>.properties. For example "shop" and "fr" give
    // strings_shop_fr.properties.
    LyPrintWriter pw= LyPrintWriter.getPrintWriter(filename,_destination,".properties") ;
    // The list of written strings is reset for each file, so every language file gets its own full
    // set of keys.
    _writtenStrings = new Vector<String>();
    LyInfoList<LyProject> projects = _application.getInfoList(LyProject.class);
    pw.println("## PROJECTS");
    writeStrings(pw,projects);

    pw.println();
    LyInfoList<LyClassInfo> classes = _application.getClassInfos();
    pw.println("## CLASSES");
    writeStrings(pw,classes);
  
    pw.println();
    LyInfoList<LyAction> actions = _application.getActions();
    pw.println("## ACTIONS");
    writeStrings(pw,actions);

    pw.println();
    LyInfoList<LyObjectInfo> others = _application.getInfoList(LyObjectInfo.class);
    pw.println("## OTHERS");
    writeOtherStrings(pw,others);
    
    pw.println();
    LyInfoList<LyUnit> units = _application.getInfoList(LyUnit.class);
    if (units != null && units.getSize() > 0) {
      pw.println("## UNITS");
      writeUnitStrings(pw,units);
      pw.println();
    }

    // The group, tab and unit lists are filled while the project and class sections are written,
    // so the UNITS, GROUPS and TABS sections must come after those sections. The extra strings
    // must come last, because they exclude every key written before them.
    LyInfoList<LyChartInfo> charts= _application.getInfoList(LyChartInfo.class);
    if (charts != null && charts.getSize() > 0) {
      pw.println("## CHARTS");
      writeStrings(pw,charts);
      pw.println();
    }

    LyInfoList<LyFieldGroup> groups = _application.getInfoList(LyFieldGroup.class);
    pw.println("## GROUPS");
    writeGroupStrings(pw,groups);

    pw.println();
    LyInfoList<LyFieldTab> tabs = _application.getInfoList(LyFieldTab.class);
    pw.println("## TABS");
    writeTabStrings(pw,tabs);
    
    pw.println();
    pw.println("## EXTRA STRINGS");
    writeExtraStrings(pw);  

    pw.close();
    _writtenStrings  = null;
    return pw.getLinesCount();    
  }


  /**
   * Writes the name and alias strings of an info.
   *
   * @param  pw      the print writer to be used to write the properties
   * @param  info    the info to write strings for
   */
  protected void writeInfoStrings(LyPrintWriter pw, LyInfo info) { 
    // return directly if the info should be skipped
    if (skip(info)) {                  
      return ;
    }

    // get new names if rewriter not null
    String name  = _rewriter == null  ? null : _rewriter.getName(info) ;
    String alias = _rewriter == null  ? null :_rewriter.getAlias(info) ;

    // write the name if different of Id
    if (info.getName() != info.getId()) { 
        writeString(pw,name,info.getName());
    }
    // write the alias if different of name
    if (info.getAlias() != info.getName()) { 
        writeString(pw,alias,info.getAlias());
    }
  }


  /**
   * Writes the name, alias and tip strings of an object info and records
   * its group to be written with the groups.
   *
   * @param  pw  the print writer to be used to write the properties
   * @param  objectInfo the object info to get the properties for
   */
  protected void writeObjectInfoStrings(LyPrintWriter pw,LyObjectInfo objectInfo) { 
    // return directly if the info should be skipped
    if (skip(objectInfo)) {                  
      return ;
    }

    LyObjectInfo model  = objectInfo.getTemplate();
    String id           = objectInfo.getId();

    String name         = objectInfo.getName();
    String newName      = (_rewriter == null  ? null :_rewriter.getName(objectInfo)) ;
    String alias        = objectInfo.getAlias();
    String newAlias     = (_rewriter == null  ? null :_rewriter.getAlias(objectInfo)) ;
    String tip          = objectInfo.getTip();
    String newTip       = (_rewriter == null  ? null :_rewriter.getTip(objectInfo)) ;
    String group        = objectInfo.getGroup();

    // write only the strings that are not those of the template
    if ((name != null) && (name != id) && ((model == null) || (name != model.getName()))) {
      writeString(pw,newName,name);
    }
    // An alias that is the name itself is not written again.
    if ((alias != null) && (alias != name) && ((model == null) || (alias != model.getAlias()))) {
      writeString(pw,newAlias,alias);
    }
    if ((tip != null) && ((model == null) || (tip != model.getTip()))) {
      writeString(pw,newTip,tip);
    }
    // Groups are not written here. Non-field infos with a group of their own are queued for the
    // GROUPS section. Fields queue their group in writeFieldStrings, and only when the group is
    // internal.
    if ((group != null) && !(objectInfo instanceof LyFieldInfo) && ((model == null) || (group != model.getGroup()))) {
      if (_extraGroups == null)
        _extraGroups = new Vector<LyObjectInfo>();
      _extraGroups.add(objectInfo);
    }
  } 

  /**
   * Writes strings properties of a project.
   *
   * @param  pw      the print writer to be used to write the properties
   * @param  project the project to get the properties for
   */
  protected void writeProjectStrings(LyPrintWriter pw, LyProject project) { 
    // return directly if the info should be skipped
    if (skip(project)) {                  
      return ;
    }

    pw.println(); 
    pw.println("# PROJECT " + getId(project));

    // define the name of the application for the root project if the environment has one of its own (getString is
    // never null: it answered the engine's default, "Application", for an application whose labels give no name)
    if ((project.getParent() == null) && _environment.hasResource(LyEnvironment.ResourceType.STRING, "LY_APPLICATION")) {
        writeString(pw,null,"LY_APPLICATION");
    }  

    writeObjectInfoStrings(pw, project);  
     
    int n = project.getFieldInfoCount() ;  
    for (int i=0; i<n; i++) {
      LyFieldInfo fieldInfo = project.getFieldInfo(i);
      // if the field belongs to the current project write string properties of field
      if (fieldInfo.getParent() == project) { 
           writeFieldStrings(pw, fieldInfo);
      }
    }
  }

  /**
   * Writes strings properties for a vector of infos.

   * @param  pw      the print writer to be used to write the properties
   * @param  infos   the vector of objects to write strings for
   */
  protected void writeStrings(LyPrintWriter pw, LyInfoList<? extends LyInfo> infos) { 
    if (infos == null || infos.getSize() == 0) {
      return ;
    }
    int n = infos.getSize();
    // The count is taken before sorting. The sorted list must hold the same infos as the original
    // list.
    infos = infos.getInfosById();

    for (int i=0; i<n; i++) {
      LyInfo info = infos.getInfo(i);
      if  (info instanceof LyProject) {
        writeProjectStrings(pw,(LyProject) info);
      }
      else if (info instanceof LyClassInfo) {
        writeClassStrings(pw,(LyClassInfo) info);
      }
      else if (info instanceof LyAction) {
        writeActionStrings(pw,(LyAction) info);
      }
      else if (info instanceof LyChartInfo) {
        writeChartStrings(pw,(LyChartInfo) info);
      }
      else {
        writeInfoStrings(pw,info);
      }
    }
  }

  /**
   * Writes strings properties for the infos that are not projects,
   * classes, fields, actions or charts.

   * @param  pw      the print writer to be used to write the properties
   * @param  infos   the vector of objects to write strings for
   */
  protected void writeOtherStrings(LyPrintWriter pw, LyInfoList<? extends LyObjectInfo> infos) { 
    if (infos == null || infos.getSize() == 0) {
      return ;
    }

    int n = infos.getSize();

    // sort the vector first on the id
    infos = infos.getInfosById();
    for (int i=0; i<n; i++) {
      LyInfo info = infos.getInfo(i) ;
      // Projects, classes, actions and charts have their own sections, and fields are written
      // inside their class or project, so this section leaves all of them out.
      if  (!(info instanceof LyProject)    &&
           !(info instanceof LyClassInfo)  &&
           !(info instanceof LyFieldInfo)  &&
           !(info instanceof LyAction) &&
           !(info instanceof LyChartInfo)
          ) {
        writeInfoStrings(pw,info);
      }
    }
  }

  /**
   * Writes strings properties of groups.

   * @param  pw      the print writer to be used to write the properties
   * @param  groups  the vector of groups to write properties for
   */
  protected void writeGroupStrings(LyPrintWriter pw, LyInfoList<LyFieldGroup> groups) { 
    writeStrings(pw,groups);

    // if there is no generated groups return
    if (_extraGroups == null)
      return ;
     
    // initialise the list of written names  
    int n = _extraGroups.size();
    Vector<String> writtenGroups = new Vector<String>() ;
    for (int i=0; i<n; i++) {
      LyObjectInfo objectInfo = _extraGroups.get(i);
      // initialise the name of the group
      String newGroup = _rewriter == null ? objectInfo.getGroup() : _rewriter.getGroup(objectInfo);
      // The same group can be queued by many infos, so each group key is written only once.
      // writeString also drops keys already written in this file.
      if (!writtenGroups.contains(newGroup)) { 
        writeString(pw,newGroup,objectInfo.getGroup());                   
        // add the name of the group to the list of written groups 
	writtenGroups.add(newGroup);
      }
    }
  }

  /**
   * Writes strings properties of tabs.

   * @param  pw   the print writer to be used to write the properties
   * @param  tabs the vector of tab to write properties for
   */
  protected void writeTabStrings(LyPrintWriter pw, LyInfoList<LyFieldTab> tabs) { 
    writeStrings(pw,tabs);

    // if there is no generated tabs return
    if (_extraTabs == null) {
          return ;
    }
     
    // initialise the list of written names of tabs
    int n = _extraTabs.size();
    Vector<String> writtenTabs = new  Vector<String>();
    for (int i=0; i<n; i++) {
      LyFieldInfo fieldInfo = _extraTabs.get(i);
      // initialise the name of the tab
      String newTab = _rewriter == null ? fieldInfo.getTab() : _rewriter.getTab(fieldInfo);
      if (!writtenTabs.contains(newTab)) { 
        writeString(pw,newTab,fieldInfo.getTab());                    
        // add the name of the tab to the list of written tabs
        writtenTabs.add(newTab);
      }
    }
  }

  /**
   * Writes strings properties of units.

   * @param  pw    the print writer to be used to write the properties
   * @param  units the vector of units to write properties for
   */
  protected void writeUnitStrings(LyPrintWriter pw, LyInfoList<LyUnit> units) { 
    writeStrings(pw,units);

    // if there is no generated units return
    if (_extraUnits == null) {
          return ;
    }
     
    // initialise the list of written names of units
    int n = _extraUnits.size();
    Vector<String> writtenUnits = new Vector<String>();
    for (int i=0; i<n; i++) {
      LyNumberFieldInfo number = _extraUnits.get(i);
      // initialise the name of the unit
      String newUnit = _rewriter == null ? number.getFieldUnit().getName() : _rewriter.getUnit(number);

      // Units with an empty name, or a name starting with '$', are not written, and each unit key
      // is written at most once per pass.
      if (newUnit != null && newUnit.length() > 0 && newUnit.charAt(0) != '$' && ! writtenUnits.contains(newUnit)) { 
        writeString(pw,newUnit,number.getFieldUnit().getName());                    
        // add the name of the unit to the list of written units
        writtenUnits.add(newUnit);
      }
    }
  }



  /**
   * Writes strings properties of a class.

   * @param  pw          the print writer to be used to write the properties
   * @param  classInfo   the class to write properties for
   */
  protected void writeClassStrings(LyPrintWriter pw,LyClassInfo classInfo) { 
    // return directly if the info should be skipped
    if (skip(classInfo)) {                  
      return ;
    }

    pw.println();
    pw.println("# CLASS " + getId(classInfo));

    writeObjectInfoStrings(pw, classInfo);

    pw.println(); 
    int n = classInfo.getFieldInfoCount() ;  
    for (int i=0; i<n; i++) {
      LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
      // writes strings properties if the field belongs to the current class
      if (fieldInfo.getParent() == classInfo) {
        writeFieldStrings(pw, fieldInfo);
      }
    }
  }

  /**
   * Writes strings properties of a field.
   * Writes the name, alias, tip, format and enumerated values, records
   * the tab, group and unit to be written later, and writes the sub fields.

   * @param  pw          the print writer to be used to write the properties
   * @param  fieldInfo   the field to get the properties for
   */
  protected void writeFieldStrings(LyPrintWriter pw, LyFieldInfo fieldInfo) { 
    writeObjectInfoStrings(pw, fieldInfo);

    LyFieldInfo model  = (LyFieldInfo) fieldInfo.getTemplate();

    // Date fields use their display format, not the general format.
    if (fieldInfo instanceof LyDateFieldInfo) {
      LyDateFieldInfo date = (LyDateFieldInfo) fieldInfo ;
      String format = date.getDisplayFormat();
      if (format != null && ((model == null) || (format != ((LyDateFieldInfo)model).getDisplayFormat()))) {
            String newFormat =  _rewriter == null  ? null : _rewriter.getFormat(date);
            writeString(pw,newFormat,format);
      }
    }
    else {
      String format = fieldInfo.getFormat();
      if (format != null && ((model == null) || (format != model.getFormat()))) {
            String newFormat =  _rewriter == null  ? null : _rewriter.getFormat(fieldInfo);
            writeString(pw,newFormat,fieldInfo.getFormat());
      }
    }

    // if the field is an enumerated output strings of values
    if (fieldInfo instanceof LyChoiceFieldInfo) {
      LyChoiceFieldInfo choice = (LyChoiceFieldInfo) fieldInfo;
      short n = choice.getChoiceOptionCount();
      for (short i=0; i<n; i++) {
        LyChoiceOption option = choice.getChoiceOption(i);
        // Options owned by the field, directly or through one intermediate parent, are written.
        // Options only inherited from elsewhere are left to their own owner.
        if ((option.getParent() == choice) || (option.getParent().getParent() == choice))
          writeInfoStrings(pw,option);
      }
    }
    String tab = fieldInfo.getTab();
    // Tabs, groups and units are queued only when they are internal and differ from the template.
    // Named tab, group and unit infos are written through their own lists instead.
    if (tab != null && fieldInfo.getFieldTab().isInternal() && ((model == null) || (tab != model.getTab()))) {
      if (_extraTabs == null) 
        _extraTabs = new Vector<LyFieldInfo>();
      _extraTabs.add(fieldInfo);
    }
    String group = fieldInfo.getGroup();
    if (group != null && fieldInfo.getFieldGroup().isInternal() && ((model == null) || (group != model.getGroup()))) {
      if (_extraGroups == null) 
        _extraGroups = new Vector<LyObjectInfo>();
      _extraGroups.add(fieldInfo);
    }
    if (fieldInfo instanceof LyNumberFieldInfo) {
      LyUnit unit = fieldInfo.getFieldUnit();
      if (unit != null && unit.isInternal() && ((model == null) || (unit != model.getFieldUnit()))) {
             if (_extraUnits == null) 
                _extraUnits = new Vector<LyNumberFieldInfo>();
             _extraUnits.add((LyNumberFieldInfo) fieldInfo);
      }
    }

    if (fieldInfo instanceof LyArrayFieldInfo) {
      LyArrayFieldInfo array = (LyArrayFieldInfo) fieldInfo;
      LyFieldInfo subField = array.getFieldInfo();
      // Sub fields are written only where this field owns them. Shared sub fields are written by
      // their owner, which keeps each key in one place. An array whose element is not chosen yet has none.
      if (subField != null && subField.getParent() == array) {
        writeFieldStrings(pw, subField);
      }
    }

    if (fieldInfo instanceof LyStructFieldInfo) {
      LyStructFieldInfo struct = (LyStructFieldInfo) fieldInfo;
      LyClassInfo subClass = struct.getClassInfo();
      int n = subClass.getFieldInfoCount();
      for (int i=0;i<n;i++) {
        LyFieldInfo structField = subClass.getFieldInfo(i);
        if (structField.getParent() == struct) {
          writeFieldStrings(pw, structField);
        }
      }
    }
  }

  /**
   * Writes strings properties of a action.
   *
   * @param  pw          the print writer to be used to write the properties
   * @param  action      the action to get properties for
   */
  protected void writeActionStrings(LyPrintWriter pw,LyAction action) { 
    // return directly if the info should be skipped
    if (skip(action)) {                  
      return ;
    }
    writeObjectInfoStrings(pw, action);
  }

  /**
   * Writes strings properties of a chart.
   *
   * @param  pw          the print writer to be used to write the properties
   * @param  chart       the chart to get properties for
   */
  protected void writeChartStrings(LyPrintWriter pw,LyChartInfo chart) { 
    // return directly if the info should be skipped
    if (skip(chart)) {                  
      return ;
    }

    writeObjectInfoStrings(pw, chart);

    String xTitle = chart.getXTitle();
    String newXTitle =  _rewriter == null  ? null : _rewriter.getXTitle(chart)  ;
    // Chart titles are written whenever they are set, with no check against a template.
    if (xTitle != null) {
      writeString(pw,newXTitle,xTitle);
    }

    String yTitle = chart.getYTitle();
    String newYTitle =  _rewriter == null  ? null : _rewriter.getYTitle(chart)  ;
    if (yTitle != null) {
      writeString(pw,newYTitle,yTitle);
    }
  }

  /**
   * Writes a line in the strings properties file.
   * The method verifies if the resource has not been already written
   * The value of the resource is read in the resources of the current
   * environment.
   *
   * @param   pw             the print writer to be used to write the properties
   * @param   newStringName  the key of the property (the old name if null)
   * @param   oldStringName  the name of the string in the environment
   */
  protected void writeString(LyPrintWriter pw, String newStringName, String oldStringName) {
    // A null new name means the key stays the environment name. Keys already written in the
    // current file are never written twice, whatever their value.
    if (newStringName == null) {
      newStringName = oldStringName ;
    }

    // skip if the string has been written

    if (_writtenStrings.contains(newStringName)) {       
        return;
    }
  
    String comment = _comments.get(newStringName);
    if (comment != null) {
      pw.println("# " + comment.replace("\n", "\n# "));
    }
    // get the translation of the string in the environment
    String translatedString = _environment.getString(oldStringName);

    // get the translation if exists
    if (translatedString != oldStringName) { 
      // write the couple (name, value)
      pw.println(escapeKey(newStringName) + "=" + translatedString) ;

      // add the name of the string to the list of written strings
      _writtenStrings.add(newStringName);
      // The old name is recorded too, so writeExtraStrings does not write the same environment key
      // again under its original name.
      _writtenStrings.add(oldStringName);
    }
    else {
      // write the couple (name, value)
      pw.println(escapeKey(newStringName) + "=" + oldStringName) ;

      // add the the string to the list of written strings
      _writtenStrings.add(newStringName);
      _writtenStrings.add(oldStringName);
      // A missing string is reported only when it has no new key. A renamed key without a
      // translation is written with the old name as its value and is not reported.
      if (_rewriter != null && newStringName.equals(oldStringName)) {
        _rewriter.addError("String " + newStringName + " is missing for language " + _environment.getLanguage());
      }
    }
  }

  /**
   * Writes a line in the strings properties file whose key is the name
   * of the string in the environment.
   *
   * @param   pw    the print writer to be used to write the properties
   * @param   stringName  the key of the string to get the value for
   */
  /**
   * A key as a properties file reads it: its spaces, '=' and ':' escaped (a project's name "Docs repo H", its key, was
   * read as the key "Docs").
   */
  protected static String escapeKey(String key) {
    return key.replace("\\", "\\\\").replace(" ", "\\ ").replace("=", "\\=").replace(":", "\\:");
  }

  protected final void writeString(LyPrintWriter pw, String stringName) {
    writeString(pw,stringName,stringName);
  }

  protected void writeExtraStrings(LyPrintWriter pw) {
    // HashMap keys come in no fixed order, so the remaining keys are collected and sorted. This
    // keeps the extra section stable between runs.
    HashMap<String,String> strings = _environment.getResources(LyEnvironment.ResourceType.STRING);

    Set<String> keys = strings.keySet();
    Iterator<String> iterator =  keys.iterator();
    Vector<String> extraKeys = new Vector<String>();
      
    while (iterator.hasNext()) {
       String key = iterator.next();
       // skip if the resource has been already written
       if (_writtenStrings.contains(key)) {
         continue;
       }
       extraKeys.add(key);
    }
    sort(extraKeys);
    int n = extraKeys.size();
    for (int i=0;i<n;i++) {
      writeString(pw,extraKeys.get(i));
    }
  }

  /**
   * This method generates the properties file containing the images
   * of the projects, classes and actions, the status images and the
   * extra images of the environment.
   *
   * @return the number of lines written
   */
  public int writeImagesProperties() {
    if (_rewriter != null) {
      System.out.println("Rewrite images.properties");
    }
    String filename = "images_" + _appId ;
    // create the properties files with the prescribed name
    LyPrintWriter pw= LyPrintWriter.getPrintWriter(filename,_destination,".properties") ;

    _writtenImages = new Vector<String>();

    LyInfoList<LyProject> projects = _application.getInfoList(LyProject.class);
    pw.println("## PROJECTS");
    writeImages(pw, projects);

    pw.println();
    LyInfoList<LyClassInfo> classes = _application.getClassInfos();
    pw.println("## CLASSES");
    writeImages(pw,classes);
  
    pw.println();
    LyInfoList<LyAction> actions = _application.getActions();
    pw.println("## ACTIONS");
    writeImages(pw,actions);
  
    pw.println();
    pw.println("## STATUS");
    writeStatusImages(pw);
    
    pw.println();
    pw.println("## EXTRA IMAGES");
    writeExtraImages(pw);

    // close the file
    pw.close();
    _writtenImages  = null;
    return pw.getLinesCount();    
  }

  /**
   * Writes image properties.
   *
   * @param  pw            the print writer to be used to write the properties
   * @param  objectInfos   the vector of objects
   */
  protected void writeImages(LyPrintWriter pw, LyInfoList<? extends LyObjectInfo> objectInfos) { 
    if (objectInfos == null || objectInfos.getSize() == 0) {
      return ;
    }
    // sort the vector first on the id
    int n = objectInfos.getSize(); 
    objectInfos = objectInfos.getInfosById();

    for (int i=0; i<n; i++) {
      LyObjectInfo objectInfo = objectInfos.getInfo(i) ;
      if  (!skip(objectInfo)) {
        // An image is written only when its prefix differs from the template's prefix, so infos
        // that inherit a prefix add no line.
        LyObjectInfo model  = objectInfo.getTemplate();
        // write image property for the info
        String prefix = objectInfo.getInternalFilePrefix();

        if ((prefix != null) && ((model == null) || !(prefix.equals(model.getInternalFilePrefix())))){
          String newPrefix =  _rewriter == null  ? null : _rewriter.getFilePrefix(objectInfo)  ;
          writeImage(pw, newPrefix, prefix);
	}
      }
    }
  }

  /**
   * Writes a line in the images properties file.
   * the line has the forms: &lt;key id&gt;= &lt;path name of the image&gt; or
   * &lt;key id&gt;= for image files missing.
   * 
   * @param   pw          the print writer to be used to write the properties
   * @param   newImageName the key of the property (the old name if null)
   * @param   oldImageName the name of the image in the environment
   */
  protected void writeImage(LyPrintWriter pw, String newImageName, String oldImageName) {

    if (oldImageName == null)
      return ;

    String imagePath = _environment.getImagePath(oldImageName);
    // try the upper case name if the image is not found
    if (imagePath.endsWith(oldImageName) && !oldImageName.equals(oldImageName.toUpperCase())) {
      String newName = oldImageName.toUpperCase();
      String newPath =  _environment.getImagePath(newName);
      if (!newPath.endsWith(newName)) {
        oldImageName  = newName;
        imagePath     = newPath;
      }
    }

    // Only images stored under the application's own directory are written. Here the dotted
    // identifier becomes a slash path, for example "a.b.shop" gives "a/b/shop".
    String appId = _application.getId().replace('.','/');
    if (!imagePath.startsWith(appId))
      return ;

    if (newImageName == null) {
      newImageName = oldImageName; 
    }

    // skip if the image has been already written
    if (_writtenImages.contains(newImageName)) {       
        return;
    }

    // A path is written when the image was resolved, or when the name already carries a gif, jpg
    // or png extension. Any other unresolved name gets an empty value.
    if (!imagePath.endsWith(oldImageName)  || 
        oldImageName.endsWith(".gif") || oldImageName.endsWith(".jpg") || oldImageName.endsWith(".png")) {  

       if (imagePath.startsWith(appId)) {
            // Replaces the application directory with the short identifier. For example
            // "a/b/shop/img/x.gif" becomes "shop/img/x.gif" when _appId is "shop".
            imagePath = _appId.replace('.','/') + imagePath.substring(appId.length());
       } 
       // write a line with the path of the image
       pw.println(newImageName + "=" + imagePath);
       // add the name of the image to the list of written images
       _writtenImages.add(newImageName);
       // Both names are recorded so writeExtraImages does not repeat the environment entry under
       // its original name.
       _writtenImages.add(oldImageName);
    }
    else {
       // write a line with an empty value indicating that the image is missing
       pw.println(newImageName + "=");
       // add the name of the image to the list of written images
       _writtenImages.add(newImageName);
       if (_rewriter != null) {
         _rewriter.addError("Image " + newImageName + " is missing");
       }
    }
  }


  
  /**
   * Writes the image properties for the values of all the fields that
   * represent a status of all the classes.Only the image properties for
   * the values of status fields of classes that belong to the application
   * are written.
   *
   * @param  pw      the print writer to be used to write the properties
   */
  protected void  writeStatusImages(LyPrintWriter pw) {
    LyInfoList<LyClassInfo> classes = _application.getClassInfos();
    int nc = classes.getSize();
    for (int i=0;i<nc;i++) {
      LyClassInfo classInfo = classes.getInfo(i) ;
      // skip the class if this is required
      if (skip(classInfo)) {                  
        continue ;
      }

      // A class with no status images gets no header line.
      LyInfoList<LyFieldInfo> statusFields = classInfo.getFieldInfos(10);
      // get the images for a single object
      String[][] statusImages = getStatusImages(classInfo,statusFields);
      // skip status images of the class if none are found
      if (statusImages == null) {
        continue;
      }
      else {
        pw.println();
        pw.println("# Status images for class " + classInfo.getId());
      }
      
      for (int j=0;j<statusImages.length;j++) {
        writeImage(pw, statusImages[j][0],statusImages[j][1]);
      }
    }
  }

  /**
   * Returns the status image keys and names for the combinations of the
   * values of the status fields of a class, or null if there are none
   * or if a status field is not an enumerated field of the class.
   *
   * @param   classInfo    the class info for which properties are written
   * @param   statusFields the status fields of the class
   */
  protected String [][] getStatusImages(LyClassInfo classInfo, LyInfoList<LyFieldInfo> statusFields) {

     if (statusFields == null || statusFields.getSize() == 0)  {
        return null;
     }

     int n = statusFields.getSize() ;
     boolean skipAll = false;
     int i;
     for (i = 0; (i < n) && !skipAll; i++) {
       LyFieldInfo fieldInfo = statusFields.getInfo(i) ;
       if ((fieldInfo instanceof LyChoiceFieldInfo) && 
            (fieldInfo.getParent() == classInfo)) {
         LyClassInfo classInfoModel = ((LyClassInfo)classInfo.getTemplate());
         if ((classInfoModel == null) || !classInfoModel.contains(fieldInfo)) {
           skipAll |= skip(fieldInfo);
         }
       }
       else {
         // if fields has another type no values associated
         skipAll = true ;
       }
     }
     if (skipAll) {
       return null ;
     }

     String [][] results = (String [][])null;
     // Fields are combined from last to first, so the first status field ends up leftmost in each
     // key and name. Every field is known to be a choice field here, because any other kind
     // already returned null above.
     for (i=n-1;i>=0;i--) {
       LyFieldInfo fieldInfo = statusFields.getInfo(i) ;
       results = getStatusImages((LyChoiceFieldInfo)fieldInfo, results);
     }
     return results;
  }

  /**
   * Returns the status image keys and names combining the enumerated values
   * of a choice field with the previously computed ones, separated by '|'.
   *
   * @param   choice    the choice field associated with the current values
   * @param   strings   the keys and names corresponding to previous values (null if none)
   */
  protected String[][] getStatusImages(LyChoiceFieldInfo choice, String [][] strings) {

     short n = choice.getChoiceOptionCount() ;
     // an optional field has an additional empty value
     boolean optional  = choice.hasMark(LyFieldInfo.MARK_OPTIONAL);
     short no = optional ? (short) (n + 1) : n;

     if (strings == null) {
       String [][] results = (String [][])null;
       for (short i=0;i<n;i++) {     
         LyChoiceOption option = choice.getChoiceOption(i);
         if (option.getParent().getParent() == choice) {
           if (results == null) {
             results = new String [no][2];
           }
           // The key column goes through getId and so follows the rewriter, while the name column
           // keeps the plain option identifier so it can be looked up in the environment.
           results[i][0] = getId(option);
           results[i][1] = option.getId();
         }
       }
       // if the value is optional the null String is indicated by void or null key
       if (optional){
         results[n][0]  = null;
         results[n][1]  = null;
       }
       return results;
     }
     else {
       int ns = strings.length ;
       // Each option of this field is combined with every earlier row, so the table has (n
       // options, plus one if optional) times ns rows, and the row for option i and earlier row j
       // sits at i*ns+j. With options x and y on an optional field and earlier names p and q, the
       // names are x|p, x|q, y|p, y|q, |p and |q, six rows in all.
       String [][] results = new String [no * ns][2];
       for (short i=0;i<n;i++) {
         LyChoiceOption option = choice.getChoiceOption(i);
         if (option.getParent().getParent() == choice)  {
           // initialise all the properties with the current value
           for (int j=0;j<ns;j++) {
             results[i*ns+j][0] = getId(option) + '|' + strings[j][0] ;
             // The name side uses the plain option identifier, so it can be looked up in the
             // environment, while the key side at the line above goes through getId and so follows
             // the rewriter.
             results[i*ns+j][1] = option.getId() + '|' + strings [j][1];
           }
         }
       }
       // if the value is optional the null String is indicated by void or null value
       if (optional){
         for (int j=0;j<ns;j++) {
           // The empty value of an optional field leaves its part of the key and name empty, so
           // only the separator and the earlier parts remain.
           results[n*ns+j][0] = '|' + strings[j][0] ;
           results[n*ns+j][1] = '|' + strings[j][1] ;
         }
       }
       return results;
     }
  }

  /**
   * Writes the image resources of the environment that have not
   * already been written.
   *
   * @param  pw      the print writer to be used to write the properties
   */
  protected void writeExtraImages(LyPrintWriter pw) {
    // Image resources come in no fixed order, so only keys not already written are collected, then
    // sorted before writing.
    HashMap<String,String> images = _environment.getResources(LyEnvironment.ResourceType.IMAGE);

    Set<String> keys = images.keySet();
    Iterator<String> iterator =  keys.iterator();
    Vector<String> extraKeys = new Vector<String>();
      
    while (iterator.hasNext()) {
       String key = iterator.next();
       // skip if the resource has been already written
       if (_writtenImages.contains(key)) {
         continue;
       }
       extraKeys.add(key);
    }
    sort(extraKeys);

    int n = extraKeys.size();
    for (int i=0;i<n;i++) {
      // Extra images keep their environment name as the key. writeImage still drops images stored
      // outside the application directory.
      writeImage(pw,null,extraKeys.get(i));
    }
  }

  /**
   * Sorts in the alphabetic order a vector of strings.
   */
  protected static void sort(Vector<String> strings) {
    // The strings are sorted in place by String.compareTo, so upper case letters come before lower
    // case. After pass i, position i holds the smallest remaining string. For example [b, a, c]
    // becomes [a, b, c]. The sort takes quadratic time in the number of keys.
    int n = strings.size();
    for (int i=0;i<n;i++) {
      String key = strings.get(i);
      for (int j=i+1;j<n;j++) {
        String key2 = strings.get(j);
        if (key.compareTo(key2) > 0) {
          strings.setElementAt(key2,i);
          strings.setElementAt(key,j);
          // Goes on comparing with the smaller string just moved into position i.
          key = key2;
        }
      }
    }
  }
  
}
