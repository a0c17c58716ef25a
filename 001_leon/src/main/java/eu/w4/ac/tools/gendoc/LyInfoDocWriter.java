/*
 * Generates the HTML documentation frame pages for an application model: a frameset, a root index,
 * a project index that links projects, classes, fields and actions, and a style sheet, alongside
 * the model pages that the superclass's writeRootProjectFile writes. main runs two passes: first a
 * "leon" application loaded from the standard include, then the named application, either whole or
 * only for the projects and classes named on the command line. writeRootProjectFile stores the
 * root project, which writeInfoList and getInfoRef compare against. The project index must be
 * written before the root index, because the section counts it leaves in _np, _nc, _nf and _na
 * decide which links the root index shows. Images are linked only when getFileName resolves them
 * and LyDocPrintWriter.isWritten finds them.
 */
package eu.w4.ac.tools.gendoc;

import eu.w4.ac.tools.info2xml.LyXmlWriter;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.Date;

import leon.app.LyApplication;
import leon.control.LyController;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.info.LyObjectInfo;
import leon.info.LyProject;
import leon.misc.LyEnvironment;
import leon.misc.LyImages;
import leon.misc.LyXmlPrintWriter;

public class LyInfoDocWriter extends LyXmlWriter implements LyDocWriter
{
  public static final String __VERSION = "$Id: LyInfoDocWriter.java 34572 2012-03-13 17:37:04Z jdoe $";

  protected String _leonDocDir;
  protected String _leonDir;
  /**
   * Set only by main, for the application's pass; in getFileName it sends every non-leon image
   * path under the leon doc directory instead of making it relative to the application package.
   */
  protected boolean _hotelMainGeneration = false;

  /**
   * Set by writeRootProjectFile; writeInfoList leaves it out of the lists and getInfoRef uses it
   * to choose which page an entity is linked to.
   */
  protected LyProject _rootProject;
  /**
   * Entries written per section (projects, classes, fields, actions) by the last
   * writeProjectIndex; writeRootIndex links a section only when its count is above zero.
   */
  protected int _np;
  protected int _nc;
  protected int _nf;
  protected int _na;

  /**
   * Filled by generateDoc; the controller lets getFileName fall back to a StudioUtils image lookup
   * when the environment's images do not resolve a prefix.
   */
  public String _applicationDir;
  public LyController _controller;

  public LyInfoDocWriter(String leonDir, String leonDocDir,LyApplication application,
                         String destination,String copyright, String docDir, boolean withSchema)
  {
    super(application, destination, copyright, docDir, withSchema);
    _leonDocDir = leonDocDir;
    _leonDir = leonDir;
    _environment = application.getEnvironment();
  }

  /**
   * argv[0] is the application id and argv[1] its config file; any further arguments are ids of
   * projects or classes to document instead of the whole root project. Options are read from
   * system properties.
   */
  public static void main(String[] argv)
  {
    int na = argv.length;
    if(na < 2)
    {
      System.out.println("Usage : java [-D<option>=<value>]* LyDocWriter <application name> <configFile.ini>");
      System.out.println("Options :");
      System.out.println("\tdestination : name of the destination directory where files are written");
      System.out.println("\tinfodir : name of the info directory");
      System.out.println("\tschema : to write models with schema grammar");
      System.out.println("\tcopyright : content of the copyright put at the beginning of generated files");
      System.exit(1);
    }

    String applicationId = argv[0];
    String configFile = argv[1];

    String destination = System.getProperty("destination");
    String copyright = System.getProperty("copyright");
    String infoDir = System.getProperty("infodir");
    // Boolean.getBoolean is true only when the system property "schema" equals "true", ignoring
    // case.
    boolean withSchema = Boolean.getBoolean("schema");

    LyEnvironment.DEFAULT_SKIN = null;

    LyApplication application = new LyApplication(applicationId);
    LyEnvironment environment = application.getEnvironment();
    environment.loadEnv(configFile);

    // Without a destination, pages go under the $LY_APP_DIR$ placeholder followed by the id with
    // dots turned into separators, e.g. "a.b" gives "$LY_APP_DIR$/a/b".
    if(destination == null)
    {
      destination = "$LY_APP_DIR$"+File.separatorChar+application.getId().replace('.',File.separatorChar);
    }

    if(infoDir == null)
    {
      infoDir = "infodoc";
    }

    String leonDir = environment.getEnv("LY_LEON_DIR");
    String leonDocDir = leonDir + "/doc";


    if(applicationId.equals("leon.contrib.hotel"))
      leonDocDir = "../../..";

    // First, a separate "leon" application loads the standard include file so its pages are
    // written, and the application's pages, written next, find them to link to.
    LyApplication leonApplication = new LyApplication("leon");
    LyEnvironment leonEnvironment = leonApplication.getEnvironment();

    if(leonDir != null) leonEnvironment.putEnv("LY_LEON_DIR",leonDir);
    leonEnvironment.putEnv("LY_PROJECT_FILE","leon/conf/xml/LyStandardInclude.xml");

    LyInfoDocWriter leonGenerator = new LyInfoDocWriter(leonDir,leonDocDir,leonApplication,leonDocDir +"/leon/conf/xml",null, infoDir,withSchema);
    loadModel(leonApplication);

    // Only the standard include's own project page is written here, not a full root project pass,
    // so no root index is produced for leon.
    LyProject leonStandardInclude = (LyProject)leonApplication.getInfo("_leonStandardInclude");
    
    leonGenerator.writeFrameSet();
    leonGenerator.writeProjectFile(leonStandardInclude);
    leonGenerator.writeProjectIndex();
    leonGenerator.writeStyleSheet();

    LyInfoDocWriter generator = new LyInfoDocWriter(leonDir, leonDocDir,application,destination,copyright,infoDir, withSchema);

    generator._hotelMainGeneration = true;

    // A null root project ends the run before anything is written for the application.
    LyProject rootProject = loadModel(application);
    if(rootProject == null)
      return;

    // Each extra id is looked up in the application: a project gets the full root treatment (and
    // becomes _rootProject for that pass), a class gets only its own file, a missing id is
    // reported, and other kinds are ignored.
    if(na != 2)
    {
      for(int i=2;i<na;i++)
      {
        LyInfo info = application.getInfo(argv[i]);
        if(info instanceof LyProject)
        {
          generator.writeRootProjectFile((LyProject)info);
        }
        else if(info instanceof LyClassInfo)
        {
          generator.writeClassInfoFile((LyClassInfo)info);
        }
        else if(info == null)
        {
          System.err.println("No project or classInfo named "+argv[i] +" was found");
        }
      }
    }
    else
    {
      generator.writeRootProjectFile(rootProject);
    }


    application.close();
    leonApplication.close();
  }

  public String getDtdName()
  {
    return "leon.dtd";
  }

  public String getDtdDocDir()
  {
    String file  = _leonDocDir + "/leon/conf/dtd/leon";
    return _environment.getString().expandUrl(file);
  }

  public String getDtdDocFile()
  {
    // Both DTD paths start from the leon doc directory and are expanded through the environment's
    // string helper.
    String file = _leonDocDir + "/leon/conf/dtd/main-leon_dtd.html";
    return _environment.getString().expandUrl(file);
  }

  /**
   * When _leon is set, every page goes to the single "leon" file, which is why getInfoRef then
   * links to leon.html#id.
   */
  protected LyXmlPrintWriter createPrintWriter(String filename, String destination)
  {
    if(_leon)
    {
      filename = "leon";
    }
    return LyInfoDocPrintWriter.getDocPrintWriter(this, filename, destination);
  }

  public LyEnvironment getEnvironment()
  {
    return _environment;
  }

  protected LyProject getRootProject()
  {
    return _rootProject;
  }

  public String getApplicationDir()
  {
     return _applicationDir;
  }

  public void setApplicationDir(String dir)
  {
    _applicationDir=dir;
  }

  public LyController getController()
  {
    return _controller;
  }

  public void setController(LyController controller)
  {
    _controller=controller;
  }

  /**
   * Returns null on success or an error message otherwise. Any exception is turned into its
   * message, or its description when it has none. The application is closed on every path.
   */
  public String generateDoc(String applicationDir, String configFile, LyController controller)
  {

    try
    {
      setApplicationDir(applicationDir);
      setController(controller);
      // The config is loaded into this writer's environment before the model, so loadModel works
      // with its settings.
      _environment.loadEnv(configFile);
      LyProject rootProject = loadModel(_application);
      if(rootProject == null)
      {
        _application.close();
        return "The doc could not be generated, there is no root project !";
      }
      writeRootProjectFile(rootProject);
      _application.close();
    }
    catch(Exception e)
    {
      _application.close();
      return (e.getMessage() != null) ? e.getMessage() : e.toString();
    }

    return null;
  }

  public void writeRootProjectFile(LyProject project)
  {
    // _rootProject must be stored before the superclass writes the pages and before the indexes
    // compare entities against it; writeProjectIndex must also come before writeRootIndex for the
    // section counts.
    _rootProject = project;
    super.writeRootProjectFile(project);
    writeFrameSet();
    writeProjectIndex();
    writeRootIndex();
    writeStyleSheet();
  }

  protected void writeFrameSet()
  {
    LyXmlPrintWriter pw = LyXmlPrintWriter.getPrintWriter_2("index",_destination,".html");

    // Only the last segment of the application id names the pages, e.g. "leon.contrib.hotel" gives
    // index-hotel.html and root-hotel.html.
    int p = _applicationId.lastIndexOf('.');
    String project = (p < 0) ? _applicationId : _applicationId.substring(p+1);

    pw.println("<HTML>");

    pw.println("<HEAD>");

    pw.println("<!-- Generated by leondoc on " + new Date() + " -->");
    pw.println("<TITLE>" + _applicationId + "</TITLE>");
    pw.println("</HEAD>");
    // A 20% left column holds the indexes and an 80% right frame the pages; outside leon the left
    // column is split 25/75 between the root index and the project index.
    pw.println("<FRAMESET cols=\"20%,80%\">");

    if(!_leon)
    {
      pw.println("<FRAMESET rows=\"25%,75%\">");
      pw.println("<FRAME src=\"root-" + project +".html\" name=\"rootIndexFrame\" title=\"Root index of " + _applicationId +"\">");
    }
    pw.println("<FRAME src=\"index-" + project +".html\" name=\"projectIndexFrame\" title=\"Project index of " + _applicationId +"\">");
    if(!_leon)
    {
      pw.println("</FRAMESET>");
    }
    // For leon the main frame opens the single <project>.html page, otherwise the root project
    // page from getRootPage.
    pw.println("<FRAME src=\""+ (_leon ? project + ".html" : getRootPage()) +"\" name=\"mainFrame\" title=\"" + _applicationId +"\">");

    pw.println("</FRAMESET>");

    pw.println("</HTML>");

    pw.close();
  }

  protected void writeRootIndex()
  {
    int p = _applicationId.lastIndexOf('.');
    String filename = "root-"+((p < 0) ? _applicationId : _applicationId.substring(p+1));

    LyXmlPrintWriter pw = LyXmlPrintWriter.getPrintWriter_2(filename,_destination,".html");

    pw.println("<HTML>");

    pw.println("<HEAD>");

    pw.println("<TITLE>" + filename + "</TITLE>");
    pw.println("<LINK rel=\"stylesheet\" href=\"style.css\" type=\"text/css\">");

    pw.println("</HEAD>");
    pw.println("<BODY>");

    pw.println("<PRE>");

    // Recomputes the same last id segment to build the anchors into index-<project>.html.
    p = _applicationId.lastIndexOf('.');
    String project = (p < 0) ? _applicationId : _applicationId.substring(p+1);

    pw.println("<B>LEONARDI");

    // The DTD's and the engine's pages are linked when they are there (see LyDocPrintWriter.isWritten).
    String href = _environment.getString().expandUrl(_leonDocDir + "/leon/conf/dtd/leon_dtd.html",".");
    pw.println(LyDocPrintWriter.isWritten(href, _destination) ? "<A target='mainFrame' class='Schema' href='"+ href + "'>leon.dtd</A>" : "leon.dtd");

    href =  _environment.getString().expandUrl(_leonDocDir + "/leon/conf/xml/index.html",".");
    pw.println(LyDocPrintWriter.isWritten(href, _destination) ? "<A target='mainFrame' class='Schema' href='"+ href + "'>leon.xml</A>" : "leon.xml");

    pw.println();
    pw.println(_applicationId);

    pw.println("<A target='mainFrame' class='IdRef' href='" + getRootPage() + "'>ROOT</A>");

    // The anchors PROJECTS, CLASSES, FIELDS and ACTIONS match the names writeInfoList gives its
    // section headings.
    if(_np > 0)
    {
      pw.println("<A target='projectIndexFrame' class='IdRef' href='index-" + project + ".html#PROJECTS'>PROJECTS</A>");
    }

    if(_nc > 0)
    {
      pw.println("<A target='projectIndexFrame' class='IdRef' href='index-" + project + ".html#CLASSES'>CLASSES</A>");
    }

    if(_nf > 0)
    {
      pw.println("<A target='projectIndexFrame' class='IdRef' href='index-" + project + ".html#FIELDS'>FIELDS</A>");
    }

    if(_na > 0)
    {
      pw.println("<A target='projectIndexFrame' class='IdRef' href='index-" + project + ".html#ACTIONS'>ACTIONS</A>");
    }

    pw.println("<B>");
    pw.println("</PRE>");

    pw.println("</BODY>");

    pw.println("</HTML>");

    pw.close();
  }

  protected void writeProjectIndex()
  {
    int p = _applicationId.lastIndexOf('.');
    String filename = "index-"+((p < 0) ? _applicationId : _applicationId.substring(p+1));

    LyXmlPrintWriter pw = LyXmlPrintWriter.getPrintWriter_2(filename,_destination,".html");

    pw.println("<HTML>");

    pw.println("<HEAD>");

    pw.println("<TITLE>" + filename + "</TITLE>");
    pw.println("<LINK rel=\"stylesheet\" href=\"style.css\" type=\"text/css\">");

    pw.println("</HEAD>");
    pw.println("<BODY>");

    pw.println("<PRE>");

    // For leon, only actions are listed and _np, _nc and _nf keep whatever values they already
    // had.
    if(_leon)
    {
      if(LyDocPrintWriter.isWritten(_leonDocDir + "/leon/images/lyria.gif", _destination))
        pw.println("<A target='blank' class='IdRef' href='http://www.vendor.example'><IMG src='"+_leonDocDir
                   +"/leon/images/lyria.gif' border='0'></A><BR>");
    }
    else
    {
      // The company logo is resolved from LY_COMPANY_LOGO like any other image; backslashes are
      // turned into slashes so the path works as a URL.
      filename = getFileName("LY_COMPANY_LOGO");
      if(filename != null && LyDocPrintWriter.isWritten(filename, _destination))
      {
        filename = filename.replace('\\','/');
        pw.print("<IMG align='center' src='"+filename+"'><BR>");
      }

      _np=writeInfoList(pw,LyProject.class,"PROJECTS");
      _nc=writeInfoList(pw,LyClassInfo.class,"CLASSES");
      _nf=writeInfoList(pw,LyFieldInfo.class,"FIELDS");
    }
    _na=writeInfoList(pw,LyAction.class,"ACTIONS");

    pw.println("</PRE>");

    pw.println("</BODY>");

    pw.println("</HTML>");

    pw.close();
  }

  protected void writeStyleSheet()
  {
    LyXmlPrintWriter pw = LyXmlPrintWriter.getPrintWriter_2("style",_destination,".css");

    pw.println("BODY {bgcolor:#FFFFFF; color:#000000}");
    pw.println(".Entity {color:#0000FF}");
    pw.println(".Tag {text-decoration: none; font-weight: bold; color:#008080}");
    pw.println(".Attribute {text-decoration: none; color:#008080}");
    pw.println(".Schema {font-weight: bold; color:#008080}");
    pw.println(".Include {color:#000000}");
    pw.println(".Id {font-weight: bold;color:#FF00FF}");
    pw.println(".IdRef {color:#0000FF}");
    pw.println(".Java {color:#000000;color:#0000FF}");

    pw.close();
  }

  protected int writeInfoList(LyXmlPrintWriter pw, Class<? extends LyObjectInfo> infoClass, String title)
  {
    // The size is read before the list is replaced with getInfosById's list, and that count bounds
    // the loop over the new list.
    LyInfoList<?> infos = _application.getInfoList(infoClass);

    int n = infos.getSize();
    int np = 0;

    infos = infos.getInfosById();

    for(int i=0;i<n;i++)
    {
      LyObjectInfo info = (LyObjectInfo)infos.getInfo(i);

      // Root project, extern and internal entries are left out, as are ids starting with "_"
      // outside leon; for leon only ids starting with "__" are left out, so single-underscore ids
      // are still listed there.
      if(info == _rootProject) continue;
      if(info.isExtern())      continue;
      if(info.isInternal())    continue;
      if(!_leon  && (info.getId().startsWith("_"))) continue;
      if(_leon && (info.getId().startsWith("__"))) continue;

      // The heading and its anchor are written before the first kept entry only, so a section with
      // nothing kept writes nothing and returns 0.
      if(np == 0)
      {
        pw.println();
        pw.println("<A class='IdRef' name='"+ title +"'><B>"+ title + "</B></A>");
      }

      // An entry whose file prefix resolves to an existing image gets a 16-pixel icon before its
      // link.
      String prefix = info.getFilePrefix();
      if(prefix != null)
      {
        String filename = getFileName(prefix);
        if(filename != null && LyDocPrintWriter.isWritten(filename, _destination))
        {
          filename = filename.replace('\\','/');
          pw.print("<IMG align='center' width='16' src='"+filename+"'> ");
        }
      }
      pw.println(getInfoRef(info));
      np++;
    }
    return np;
  }

  protected  String getFileName(String prefix)
  {
    LyEnvironment environment = getEnvironment();
    LyImages images = environment.getImages();
    String filename = images.getImagePath(prefix);

    // A path that still ends with the prefix means the prefix was not resolved: leon falls back to
    // LY_DEFAULT_IMAGE, others to null so the controller can be asked.
    if(filename.endsWith(prefix))
    {
      if(_leon)
      {
        filename = images.getImagePath("LY_DEFAULT_IMAGE");
      }
      else
      {
        filename=null;
      }
    }

    if(filename == null && _controller != null)
    {

      filename = StudioUtils.getImageFromApplication(prefix, _controller);

      // The controller's answer has its size part removed, then goes through the same
      // unresolved-prefix check.
      filename = images.getPathWithoutSize(filename);
    }

    if (filename != null && filename.endsWith(prefix))
    {
      if(_leon)
      {
        filename = images.getImagePath("LY_DEFAULT_IMAGE");
      }
      else
      {
        filename = null;
      }
    }

    if(filename != null)
    {
      if(_leon)
      {
        // For leon, the path is taken relative to the leon doc directory.
        filename = _leonDocDir + '/' + filename;
      }
      else
      {
        // Otherwise the path is made relative; images under leon/images are placed under the leon
        // doc directory.
        filename = StudioUtils.getRelativePath(filename);

        if(filename.startsWith("leon"+File.separator+"images"))
        {
          if(_hotelMainGeneration)
          {
            filename = getLeonDocDir()+File.separator+filename;
          }
          else
          {
            filename = getLeonDocDir()+File.separator+filename;
          }
        }
        else
        {
          if(_hotelMainGeneration)
          {
            filename = getLeonDocDir()+File.separator+filename;
          }
          else
          {
            // The application's package directory is stripped and ../../ added, e.g. id "a.b" and
            // "a/b/img/x.gif" give "../../img/x.gif".
            String applicationId = _application.getId();
            String applicationPrefix = applicationId.replace('.', File.separatorChar) + File.separator;

            if(filename.startsWith(applicationPrefix))
            {
              filename = filename.substring(applicationPrefix.length());
            }
            filename = ".." + File.separator + ".." + File.separator + filename;
          }
        }
      }
    }

    return filename;
  }

  protected String getInfoRef(LyObjectInfo info)
  {
    String href;

    if(_leon)
    {
      href = "leon.html#" + info.getId();
    }
    else
    {
      // Climbs to the nearest project or class, whose page holds the entity; a class or project is
      // its own holder.
      LyInfo parent = info;

      while(!(parent instanceof LyProject || parent instanceof LyClassInfo) && parent.getParent() != null)
      {
        parent = parent.getParent();
      }

      LyInfo project = parent;
      // Climbs further to the enclosing project, which decides whether the page sits in a
      // subdirectory.
      while(!(project instanceof LyProject) && project != null)
      {
        project = project.getParent();
      }

      // The root action is linked on the navigation tree page, and other direct members of the
      // root that are neither classes nor projects on the root entities page.
      if(parent == _rootProject && info == _rootProject.getRootAction())
      {
        href = getNavigationTreePage() + "#" + info.getId();
      }
      else if(parent == _rootProject && !(info instanceof LyClassInfo) && !(info instanceof LyProject))
      {
        href = getRootEntitiesPage() + "#" +  info.getId();
      }
      else if(project == _rootProject)
      {
        href = parent.getId() + ".html#" + info.getId();
      }
      else
      {
        // Entities of other projects are in that project's directory, e.g. field "f" of class "C"
        // in project "P" gives "P/C.html#f".
        href = project.getId() + '/' + parent.getId() + ".html#" + info.getId();
      }
    }

    LyEnvironment environment = _application.getEnvironment();
    // The translated name serves both as the link's title and as the text after the id.
    String name = environment.translate(info.getName());

    return "<A target='mainFrame' class='IdRef' href='" + href +
        "' title='" + name + "'>" + info.getId() + "</A> (" + name  +")";
  }

  public String getDestination()
  {
    return _destination;
  }

  /**
   * The page of the root project, named as writeRootProjectFile names its file: the project
   * file's name (LY_PROJECT_FILE), "project.html" for "info/project.xml".
   */
  public String getRootPage()
  {
    String projectFile = _environment.getEnv("LY_PROJECT_FILE").replace('\\', '/');
    String filename = projectFile.substring(projectFile.lastIndexOf('/') + 1);
    // When _appId is set and the file name begins with the application id, ignoring case, that
    // leading part is replaced with the lowercased _appId before the page name is derived.
    if(_appId != null && filename.toLowerCase().startsWith(_application.getId().toLowerCase()))
      filename = _appId.toLowerCase() + filename.substring(_application.getId().length());
    return new File(LyDocPrintWriter.getFileName(null, filename)).getName();
  }

  /** The page of the root project's other entities, named as writeProject names its file. */
  public String getRootEntitiesPage()
  {
    // These names must follow the superclass's file naming, or links from getInfoRef will not
    // resolve.
    return (_appId == null) ? "rootEntities.html" : _appId + "RootEntities.html";
  }

  /** The page of the root action, named as writeNavigationTree names its file. */
  public String getNavigationTreePage()
  {
    return (_appId == null) ? "navigationTree.html" : _appId + "NavigationTree.html";
  }

  public String getLeonDocDir()
  {
    return _leonDocDir;
  }

  public String getLeonDir()
  {
    return _leonDir;
  }
}
