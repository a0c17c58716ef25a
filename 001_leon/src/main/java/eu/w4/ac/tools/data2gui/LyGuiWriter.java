package eu.w4.ac.tools.data2gui;

import eu.w4.ac.tools.info2xml.LyXmlGuiWriter;

import java.util.BitSet;
import java.util.Hashtable;

import leon.app.LyApplication;
import leon.info.LyArrayFieldInfo;
import leon.info.LyBitSet;
import leon.info.LyClassInfo;
import leon.info.LyControl;
import leon.info.LyFieldInfo;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyInfoParser;
import leon.info.LyObjectInfo;
import leon.info.LyProject;
import leon.info.LyRule;
import leon.info.LySort;
import leon.info.LyStructFieldInfo;
import leon.info.LyTag;
import leon.info.misc.LyData;
import leon.misc.LyEnvironment;

/**
 * Writes the XML GUI description of a Leonardi project, with a dashboard
 * root action listing a table action for each class of the application.
 *
 */
public class LyGuiWriter extends LyXmlGuiWriter {

   public static final String __VERSION =
      "$Id: LyGuiWriter.java 40796 2012-09-14 12:05:26Z jdoe $";

   public static final String INFO_DIRECTORY = "info";
   public static final String ROOT_ACTION = "__guiDashboard";

   /**
    * Root project of the application.
    */
   protected LyProject rootProject;

   /**
    * Constructor.
    *
    * @param application application object
    * @param destination name of the destination directory where files are written
    * @param copyright content of the copyright put at the beginning of generated files
    * @param generateName generate NAME elements or not
    */
   public LyGuiWriter(
      LyApplication application,
      String destination,
      String copyright,
      boolean generateName) {
      super(application, destination,
            copyright, // copyright
            INFO_DIRECTORY, false, generateName);
   }

   /**
    * Main function which build the xml GUI directory<br>
    * It need some properties and arguments to be sure it build correctly.<br>
    * <code>java [-D&lt;option&gt;=&lt;value&gt;] eu.w4.ac.tools.data2gui.LyGuiWriter &lt;application name&gt; &lt;configFile.ini&gt;</code><br>
    * <ul>
    * <li>options are : name (to force generation of  NAME tags), destination (path to files), copyright (text wrote at beggining)</li>
    * <li>application name is the name of the application (mandatory)</li>
    * <li>config file is the file containing all necessary for the application to run properly (mandatory)</li>
    * </ul>
    *
    * @param args array of parameters (need to be exactly 2)
    */
   public static void main(String[] args) {
       // Exactly two arguments are required, application id and config file; a null array or any
       // other count prints usage and exits with status 1.
       if ((args == null) || (args.length != 2)) {
           System.out.print("Usage : java [-D<option>=<value>] eu.w4.ac.tools.data2gui.LyGuiWriter ");
           System.out.println("<application name> <configFile.ini>");
           System.out.println("Options :");
           System.out.println("\tname : to force generation of NAME tags and associated property file");
           System.out.println("\tdestination : name of the destination directory where files are written");
           System.out.println("\tcopyright : content of the copyright put at the beginning of generated files");
           System.exit(1);
       }
       /*
       * Options
       */
       String applicationId   = args[0];
       String configFile      = args[1];
       String destination     = System.getProperty("destination");
       String copyright       = System.getProperty("copyright");
       boolean generateName   = Boolean.getBoolean("name");

       // Build Leonardi application
       LyApplication application = new LyApplication(applicationId, true);

       // Build Data2Gui
       LyGuiWriter generator = new LyGuiWriter(application,
                                               destination,
                                               copyright,
                                               generateName);

       /*
       * Load environment created from the config file
       * (containing all variables related to the used application)
       * in order to get Leonardi project file name
       */
        LyEnvironment env = application.getEnvironment();
        // The config file must be loaded before LY_PROJECT_FILE can be read from the environment.
        env.loadEnv(configFile);
        String model = env.getEnv("LY_PROJECT_FILE");
        try {

           /* From project file, retrieve information
            * and build application description file.
            */
            LyInfoParser parser = new LyInfoParser(application, model);
            LyProject rootProject=parser.getRootProject();
            // Nothing is written when the parser yields no root project.
            if (rootProject == null)
                return;
            generator.writeRootProjectFile(rootProject);
            application.close();
        } catch (Exception e) {
            // Any exception from parsing or writing is reported here as a parsing failure and
            // exits with status 1.
            warnUser("Parsing of XML file " + model + " failed!",
                     e);
            System.exit(1);
        }
   }

     /**
    * Used to print warning message on stderr.
    *
    * @param s message to display
    * @param e exception whose stack trace is printed, if any
    */
   public static void warnUser(String s, Exception e) {
      System.err.println("\n[LEONARDI DATA2GUI] : " + s);
      if (e != null) e.printStackTrace();
   }

    /**
    * Write the xml file describing a root project and its sub projects, their
    * data information classes and all data information classes of the project,
    * if any.<br>
    *
    * @param project root project to write
    */
   public void writeRootProjectFile(LyProject project) {
      // This must be set before writeProject runs, because writeRootAction reads rootProject.
      rootProject = project;

      // Application and environment are taken from the project, replacing the ones given to the
      // constructor.
      _application = project.getApplication();
      _environment = _application.getEnvironment();

      /*
       * Initialize the XML print writer
       */
       String filename    = project.getId();
       String destination = _destination;
       // With project "ac" and suffix "v2", the file is "ac_v2.xml" in "<destination>/v2". With no
       // suffix, the file name is the bare project id with no ".xml" added.
       if (_suffix != null) {
           filename += "_" + _suffix + ".xml";
           destination += '/'+_suffix;
       }
       _pw = super.getXmlPrintWriter(filename, destination);


      /*
       * Write standard leon information
       */
      if (!_withSchema) {
         /*
          * Begin declaration of an XML prolog
          */
         _pw.print("<!DOCTYPE PROJECT SYSTEM 'leon/conf/dtd/leon");
         // With a suffix the DTD becomes, for example, leon/conf/dtd/leon_v2.dtd.
         if (_suffix != null) _pw.print("_" + _suffix);
         _pw.println(".dtd'");
      } else {
         _pw.println("<!DOCTYPE PROJECT");
      }
      /*
       * Inside internal declarations
       */
      _pw.println("[");
      // This indent covers the internal DTD subset; it is balanced by removeIndent before "]>".
      _pw.addIndent();

      writeStandardInclude();

      /*
       * For each sub-project, try to write the project file associated
       */
      LyInfoList<LyProject> subProjects = getSubProjects(project);
      // A null sub-project list is treated as empty.
      int n = (subProjects == null) ? 0 : subProjects.getSize();
      if (n > 0) {
         /*
          * Reorder projects. Write XML subprojects include
          */
         subProjects = subProjects.getInfosById();
         _pw.println("<!-- Sub-projects includes -->");
         for (int i=0; i<n; i++) {
            LyProject subProject = subProjects.getInfo(i);
            /*
             * Do not include internal projects.
             */
            if (subProject.isInternal()) continue;
            String subProjectId = subProject.getId();
            if (_suffix != null)
               subProjectId += "_"+_suffix;
            // Dots in the application id become path separators, so "eu.w4.ac" gives
            // "eu/w4/ac/<infoDir>/<path>".
            _pw.println("<!ENTITY "+subProjectId+" SYSTEM '"+
                     _applicationId.replace('.','/')+"/"+_infoDir+"/"+getPath(subProject)+"'>");
         }
         _pw.println();
      }

      LyInfoList<LyClassInfo> classes = _application.getClassInfos();
      // n is reused for the class count; getClassInfos is expected to return a non-null list.
      n = classes.getSize();
      if (n > 0) {
         /*
          * Reorder classinfos. Write XML classes include
          */
         classes = classes.getInfosById();
         _pw.println("<!-- Classes includes -->");
         for (int i=0; i<n; i++) {
            LyClassInfo classInfo = classes.getInfo(i);
            /*
             * Do not define struct and arrays
             */
            if (classInfo.fromStruct() || classInfo.fromArray())
               continue;
            String cid = classInfo.getId();
            /*
             * Skip classes whose id starts with '_' and classes
             * not directly declared in this project.
             */
            if (cid.startsWith("_")) continue;
            if (_suffix != null)
               cid += "_"+_suffix;
            if (classInfo.getParent() != project) continue;
            _pw.println("<!ENTITY "+cid+" SYSTEM '"+
               _application.getId().replace('.','/')+"/info/"+getPath(classInfo)+"'>");
         }
      }

      _pw.removeIndent();
      _pw.println("]>");

      /*
       * root project
       */
      writeProject(project, true);

      _pw.close();


      writeOtherFiles();

   }

   /**
    * Write the PROJECT element of a project: its attributes, its sub-project
    * entity references (writing each sub-project file) and its class entity
    * references (writing each class file).
    *
    * @param project the project to write into the XML file
    * @param rootProject should the project be considered as the root nproject
    *                    or not
    */
   protected void writeProject(LyProject project, boolean rootProject) {

      String id = project.getId();

      _pw.print("<PROJECT ");
      // The schema attributes appear only on the root PROJECT element.
      if (rootProject && _withSchema) {/* Write schema info */
         _pw.print("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
         _pw.print("xsi:noNamespaceSchemaLocation=\"leon/conf/schema/leon");
         if (_suffix != null) _pw.print("_"+_suffix);
         _pw.print(".xsd\" ");
      }

      _pw.print("id=\""+id+"\"");

      if (rootProject) {
         /*
          * Write project attributes
          */
         writeRootProjectAttributes(project);
      }

      _pw.println(">");
      _pw.addIndent();

      // For the root project this writes the dashboard action before any sub-project or class
      // reference.
      completeProject(project, rootProject);

      /*
       * For each sub-project, try to write the project file associated
       */
      int n = project.getProjectCount();
      if (n > 0) {
         boolean first = true;
         for (int i=0; i<n; i++) {
            LyProject subProject = project.getProject(i);
            /*
             * Do not include internal projects.
             */
             if (subProject.isInternal()) continue;
            String subProjectId = subProject.getId();

            // The header is printed once, and only when at least one non-internal sub-project
            // exists; the blank line after the loop follows the same rule.
            if (first) {
               _pw.println("<!-- Sub-projects declarations -->");
            }
            first = false;

            if (_suffix != null)
               subProjectId += "_"+_suffix;
            _pw.println("&"+subProjectId+";");

            // Each sub-project's own file is written right after its entity reference is emitted.
            writeProjectFile(subProject);
         }
         if (!first) _pw.println();
      }

      /*
       * For each class, try to write the class (%file) associated
       */
      n = project.getClassInfoCount();
      // The count comes from getClassInfoCount but the loop walks the sorted list, so
      // sortClassInfo must keep the same size.
      if (n > 0) {
         LyInfoList<LyClassInfo> classes = project.getClasses();
         boolean first = true;
         classes = sortClassInfo(classes);
         for (int i=0; i<n; i++) {
            LyClassInfo classInfo = classes.getInfo(i);
            // We are interested only in classes of the project
            if (classInfo.getParent() != project) continue;

            if (first) {
               _pw.println("<!-- Classes declarations -->");
            }
            first = false;

            String classInfoId = classInfo.getId();

            if (_suffix != null)
               classInfoId += "_"+_suffix;
            _pw.println("&"+classInfoId+";");
            writeClassInfoFile(classInfo);
         }
      }
      _pw.removeIndent();
      _pw.println("</PROJECT>");
   }

   protected void writeFieldInfo(LyFieldInfo fieldInfo) {
      // Fields belonging to another application are not written.
      if (fieldInfo.getApplication() != _application) return;
      super.writeFieldInfo(fieldInfo);
   }

   protected void writeClassActions() {
      // Every class gets this fixed list of six standard actions, whatever actions it declares.
      _pw.println("<ACTIONS>");
      _pw.addIndent();
      _pw.println("<ACTION_REF idref='_consult'/>");
      _pw.println("<ACTION_REF idref='_create'/>");
      _pw.println("<ACTION_REF idref='_clone'/>");
      _pw.println("<ACTION_REF idref='_set'/>");
      _pw.println("<ACTION_REF idref='_delete'/>");
      _pw.println("<ACTION_REF idref='_print'/>");
      _pw.removeIndent();
      _pw.println("</ACTIONS>");
   }

   /**
    * Returns the GUI marks derived from the marks of the field.
    * @param fieldInfo field to complete.
    * @return a bit set
    */
   protected LyBitSet getFieldMarks(LyFieldInfo fieldInfo) {
      // Field marks map to GUI marks as follows. {0,5} gives {23}. {0} gives {3,22}. {5} on a
      // single-valued plain field gives {3,4,5,22}. Marks 1, 7, 8 and 10 are copied unchanged.
      BitSet guiMarks = new BitSet();

      if (fieldInfo.hasMark(LyFieldInfo.MARK_ID)
            && fieldInfo.hasMark(LyFieldInfo.MARK_OPTIONAL)) {
         guiMarks.set(LyFieldInfo.MARK_HIDDEN);
      }
      else if (!guiMarks.get(LyFieldInfo.MARK_HIDDEN)) {
         guiMarks.set(LyFieldInfo.MARK_CREATE);
      }
      if (!fieldInfo.hasMark(LyFieldInfo.MARK_ID)) {
         if (!guiMarks.get(LyFieldInfo.MARK_HIDDEN))
            guiMarks.set(LyFieldInfo.MARK_SET);

         if (fieldInfo.hasMark(LyFieldInfo.MARK_OPTIONAL))
            guiMarks.set(LyFieldInfo.MARK_OPTIONAL);
      }

      // Bit 22 is set only for single-valued fields that are neither array nor struct fields and
      // lack bit 23.
      if (!fieldInfo.isMultiple() && !(fieldInfo instanceof LyArrayFieldInfo)
            && !(fieldInfo instanceof LyStructFieldInfo)
            && !guiMarks.get(LyFieldInfo.MARK_HIDDEN))
         guiMarks.set(LyFieldInfo.MARK_MAIN);

      if (fieldInfo.hasMark(LyFieldInfo.MARK_NAME))
         guiMarks.set(LyFieldInfo.MARK_NAME);

      if (fieldInfo.hasMark(LyFieldInfo.MARK_PRIVATE))
         guiMarks.set(LyFieldInfo.MARK_PRIVATE);

      if (fieldInfo.hasMark(LyFieldInfo.MARK_SECRET))
         guiMarks.set(LyFieldInfo.MARK_SECRET);

      if (fieldInfo.hasMark(LyFieldInfo.MARK_STATUS))
         guiMarks.set(LyFieldInfo.MARK_STATUS);

      return new LyBitSet(LyBitSet.Type.F_MARKS, guiMarks);
   }

   protected void writeInfoList(String listTag,
                                String tag,
                                LyInfo parent,
                                LyInfoList<? extends LyInfo> list,
                                LyInfoList<? extends LyInfo> modelList) {
      // Only the ACTIONS list of a class is replaced by the fixed action list; every other list
      // keeps the inherited output.
      if (parent instanceof LyClassInfo && "ACTION".equals(tag) && "ACTIONS".equals(listTag)) {
         writeClassActions();
      }
      else {
         super.writeInfoList(listTag, tag, parent, list, modelList);
      }
   }

   /**
    * Write the list of mark (modifiable, frozen,...) attached to the
    * <tt>objectInfo</tt> in the specified leonardi data context
    *
    * @param objectInfo object info to write marks
    */
   protected void writeMarks(LyObjectInfo objectInfo) {
      if (objectInfo instanceof LyFieldInfo) {
         /*
          * Overwrite behaviour for fields
          */
         writeMarks(getFieldMarks((LyFieldInfo)objectInfo), null);
      }
      else {
         super.writeMarks(objectInfo);
      }
   }

   protected void writeRootProjectAttributes(LyProject project) {
      // This value must match the id written by writeRootAction.
      _pw.print(" rootAction=\""+ROOT_ACTION+"\"");
   }

   protected void writeRootAction() {
      LyApplication application = rootProject.getApplication();
      LyInfoList<LyClassInfo> classes = application.getClassInfos();

      _pw.print("<ACTION id=\""+ROOT_ACTION+"\"");
      _pw.println(" template=\"_dashboard\">");
      _pw.addIndent();
      // With name generation, NAME is written only when registerName returns non-null; otherwise a
      // literal "<application id> GUI" is used.
      if (_generateName) {
         String name = registerName(_applicationId);
         if (name != null) {
            _pw.println("<NAME value=\""+name+"\"/>");
         }
      }
      else {
         _pw.println("<NAME value=\""+_applicationId+" GUI\"/>");
      }
      _pw.println("<PREFIX value=\"lyria\"/>");
      _pw.println("<ACTIONS>");
      _pw.addIndent();
      int k = 1;
      int n = classes.getSize();
      for (int i=0; i<n; i++) {
         LyClassInfo classInfo = classes.getInfo(i);
         // Classes from other applications are excluded, and the loop index still advances past
         // them.
         if (classInfo.getApplication() != application)
           /*
            * exclude classes from other applications
            */
            continue;

         String id = classInfo.getId();
         if (id.startsWith("__")) continue;
         _pw.println("<ACTION template=\"_table\" id=\"__guiTable"+id+"\">");
         _pw.addIndent();
         if (_generateName) {
            String name = registerName(id);
            if (name != null) {
               _pw.println("<NAME value=\""+name+"\"/>");
            }
         }
         else {
            _pw.println("<NAME value=\""+classInfo.getName()+"\"/>");
         }
         _pw.println("<GROUP value=\"Group "+k+"\"/>");
         _pw.println("<PARAMETER name=\"_classInfo\" idref=\""+id+"\"/>");
         // Each generated table action is limited to 50 rows.
         _pw.println("<PARAMETER name=\"_limit\" value=\"50\"/>");
         _pw.removeIndent();
         _pw.println("</ACTION>");

         // A new group every three classes
         if (Math.IEEEremainder(i+1, 3) == 0) {
            k++;
         }
      }
      _pw.removeIndent();
      _pw.println("</ACTIONS>");
      _pw.removeIndent();
      _pw.println("</ACTION>");
      _pw.println();
   }

   protected void completeProject(LyProject project, boolean rootProject) {
      super.completeProject(project, rootProject);

      if (rootProject) {
         writeRootAction();
      }
   }

   protected void completeClassInfo(LyClassInfo classInfo) {

      // A null template means every sort, action, tip and control of the class is written.
      LyClassInfo model = (LyClassInfo) classInfo.getTemplate();

      LySort sort = classInfo.getSort();
      Hashtable<Object, LyData> datas = classInfo.getDatas();
      Hashtable<Object, LyData> modelDatas = (model == null) ? null : model.getDatas();
      String  tip = classInfo.getTip();

      // Object info is written only for classes of this application.
      if (classInfo.getApplication() == _application)
         completeObjectInfo(classInfo);

      writeInfoList("FIELDS", "FIELD", classInfo, classInfo.getFieldInfos(),
                           model == null ? null : model.getFieldInfos());

      if (classInfo.getApplication() != _application)
       /*
        * Classes from other applications only get their fields written.
        */
         return;

      // The sort is compared to the template's by reference; it is written only when it is a
      // different object.
      if (sort != null && (model == null || sort != model.getSort()))
         writeInfo("SORT", classInfo, sort);

      writeInfoList("ACTIONS", "ACTION", classInfo, classInfo.getActions(),
                    model == null ? null : model.getActions());

      if (datas != null) {
         writeDatas(datas, modelDatas);
      }

      // The tip is compared by reference, so an equal but distinct string is written again.
      if (tip != null && (model == null || tip != model.getTip())){
         _pw.println("<TIP value=\"" + tip + "\"/>");
      }
      for (int i=0, n=classInfo.getRuleCount(); i<n; i++) {
         LyRule rule = classInfo.getRule((short)i);
         if (rule.getModelType() == LyTag.Model.GUI) writeRule(rule);
      }

      for (int i=0, n=classInfo.getControlCount(); i<n; i++) {
         LyControl control = classInfo.getControl(i);
         // A control is written only if it is a GUI control and either there is no template, the
         // template lacks it, or it belongs to this class.
         if (control.getModelType() == LyTag.Model.GUI
             && (model == null || !model.getControls().contains(control) || control.getParent() == classInfo))
            writeInfo("CONTROL", classInfo, control);
      }
   }
}
