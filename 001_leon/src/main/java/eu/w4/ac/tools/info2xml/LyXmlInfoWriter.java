package eu.w4.ac.tools.info2xml;

import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyBooleanValue;
import leon.data.LyChoiceValue;
import leon.data.LyObjectId;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyChartInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyCompoundAction;
import leon.info.LyControl;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterCriterion;
import leon.info.LyFilterElement;
import leon.info.LyFilterExpression;
import leon.info.LyFilterRelation;
import leon.info.LyInclude;
import leon.info.LyInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyInfoTokens;
import leon.info.LyNumberFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.LyPath;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;
import leon.info.LyRule;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.info.LyStep;
import leon.info.LyStructFieldInfo;
import leon.info.LyTabAction;
import leon.info.LyTag;
import leon.info.LyUnit;
import leon.info.misc.LyArgument;
import leon.info.misc.LyData;
import leon.info.misc.LyFormula;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyXmlPrintWriter;

/**
 * Generation of .xml files from .info files
 */
public abstract class LyXmlInfoWriter
{
  // the static part
  public static final String __VERSION = "$Id: LyXmlInfoWriter.java 40741 2012-09-11 10:30:13Z devuser $";
  /**
   * When true, writeInfoList packs references to infos it does not own into idrefs attributes, for
   * lists of any size.
   */
  public static boolean USE_IDREFS         = false;

  /** enable/disable the set of sub-folders for each project id */
  public static boolean CREATE_SUBDIR_FOR_PACKAGE = true;

  /** the map is used to cache informations parents */
  protected HashMap<LyInfo, LyInfo> _infoParentCache;

  /** destination directory */
  protected String _destination;

  /** the default copyright */
  protected String _copyright;

  /** the output stream */
  protected LyXmlPrintWriter _pw;

  /** the lines count of generated files */
  protected int _nl;

  protected LyApplication _application;
  protected String _applicationId;
  protected String _appId;
  protected LyEnvironment _environment;

  protected String _suffix;
  protected String _grammarSuffix;
  protected String _infoDir;

  protected boolean _withSchema;
  protected LyTag.Model _modelType;
  protected boolean _leon;

  protected LyInfoList<LyFieldInfo> _fieldTypes;

  /** the interface for conditional write */
  protected LyWriterInterface _writerInterface;

  /** the flag which enables to generate the complete path of the .xml files */
  protected boolean _useCompletePath;

  /**
   * Constructor
   */
  protected LyXmlInfoWriter()
  {
  }

  /**
   * Constructor
   */
  public LyXmlInfoWriter(LyApplication application, String destination, String copyright, String infoDir, boolean withSchema)
  {
    init(application, destination, copyright, infoDir, withSchema);
  }

  protected void init(LyApplication application, String destination, String copyright, String infoDir, boolean withSchema)
  {
    _application = application;
    _applicationId = application.getId();
    _appId = null;
    _environment = application.getEnvironment();
    _copyright = copyright;
    _withSchema = withSchema;
    _leon = _applicationId.equals("leon");
    _infoDir = infoDir == null ? "info" : infoDir;
    initDestination(destination);

    File dir = new File(_destination);

    // An existing destination must be a writable directory. A missing one is created, and a
    // SecurityException from that is only printed.
    if (dir.exists())
    {
      if (!dir.isDirectory())
        throw new IllegalArgumentException("Leonardi : '" + destination + "' is not a directory");

      if (!dir.canWrite())
        throw new IllegalArgumentException("Leonardi : '" + destination + "' is not writable");
    }
    else
    {
      try
      {
        dir.mkdirs();
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
      }
    }
  }

  protected void initDestination(String destination)
  {
    if (destination == null)
      destination = "info";
    // Applications other than leon write into the info sub-directory: "out" becomes "out/info"
    // unless it already ends with it. This needs _leon, _infoDir and _environment to be set first,
    // as init does.
    if (! _leon && !destination.endsWith(_infoDir) && !destination.endsWith(_infoDir + File.separator))
      destination += File.separator + _infoDir;
    if (_environment != null)
      _destination = _environment.getString().expand(destination, ".");
    else
      _destination = destination;
  }

  /**
   * Get the id of an info.<br>
   * this method could be overwritten to manage labels
   * @param info the info
   * @return the identifier of the info
   */
  protected String getId(LyInfo info)
  {
    return info.getId();
  }
  /**
   * Get the name of an info.<br>
   * this method could be overwritten to manage labels
   * @param info the info
   * @return the name of the info
   */
  protected String getName(LyInfo info)
  {
    return info.getName();
  }
  /**
   * Get the alias of an info.<br>
   * this method could be overwritten to manage labels
   * @param info the info
   * @return the alias of the info
   */
  protected String getAlias(LyInfo info)
  {
    return info.getAlias();
  }
  /**
   * Get the tip of an info.<br>
   * this method could be overwritten to manage labels
   * @param info the info
   * @return the tip of the info
   */
  protected String getTip(LyObjectInfo info)
  {
    return info.getTip();
  }
  /**
   * Get the format of a LyFieldInfo.<br>
   * this method could be overwritten to manage labels
   * @param info the info
   * @return the format
   */
  protected String getFormat(LyFieldInfo info)
  {
    return info.getFormat();
  }
  /**
   * Get the group of an info.<br>
   * this method could be overwritten to manage labels
   * @param objectInfo the info
   * @return the group of the info
   */
  protected String getGroup(LyObjectInfo objectInfo)
  {
    return objectInfo.getGroup();
  }
  /**
   * Get the tab of a LyFieldInfo.<br>
   * this method could be overwritten to manage labels
   * @param fieldInfo the info
   * @return the tab of the info
   */
  protected String getTab(LyFieldInfo fieldInfo)
  {
    return fieldInfo.getTab();
  }
  /**
   * Get the unit of a LyNumberFieldInfo.<br>
   * this method could be overwritten to manage labels
   * @param fieldInfo the info
   * @return the unit of the info
   */
  protected String getUnit(LyNumberFieldInfo fieldInfo)
  {
    return fieldInfo.getFieldUnit().getName();
  }
  /**
   * Get the filePrefix of an info.<br>
   * this method could be overwritten to manage labels
   * @param info the info
   * @return the filePrefix of the info
   */
  protected String getFilePrefix(LyObjectInfo info)
  {
    return info.getFilePrefix();
  }
  /**
   * Get the title of a LyChartInfo.<br>
   * this method could be overwritten to manage labels
   * @param info the info
   * @return the title
   */
  protected String getTitle(LyChartInfo info)
  {
    return info.getTitle();
  }
  /**
   * Get the xTitle of a LyChartInfo.<br>
   * this method could be overwritten to manage labels
   * @param info the info
   * @return the xTitle
   */
  protected String getXTitle(LyChartInfo info)
  {
    return info.getXTitle();
  }
  /**
   * Get the yTitle of a LyChartInfo.<br>
   * this method could be overwritten to manage labels
   * @param info the info
   * @return the yTitle
   */
  protected String getYTitle(LyChartInfo info)
  {
    return info.getYTitle();
  }
  /**
   * Get the java name.<br>
   * this method could be overwritten to manage labels
   * @param javaName the java name
   * @return the java name
   */
  protected String getJavaName(String javaName)
  {
    return javaName;
  }
  /**
   * Get the relative path of files.<br>
   * this method is used to manage java files path in LyClassInfo
   * @param filePath the file path
   * @return the file path
   */
  protected String getFilePath(String filePath)
  {
    return filePath;
  }

  /**
   * Set the flag which enables to  generate the complete path of the .xml files
   * @param useCompletePath a boolean
   */
  public void setUseCompetePath(boolean useCompletePath)
  {
    _useCompletePath = useCompletePath;
  }

  /**
   * Load the model which represents an application
   * @param application the application
   * @return the root project
   */
  protected static LyProject loadModel(LyApplication application)
  {
    application.parse();
    return application.getProject();
  }

  /**
   * Check if a class of a project (or of its sub-projects) extends a class declared directly in the given parent
   */
  static boolean hasForwardReferences(LyProject project, LyProject parent)
  {
    // True when some class anywhere under project extends a class whose direct parent is parent.
    // writeProject then declares that sub-project after the parent's own classes.
    LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>();

    getAllClasses(project, classes);

    if (classes == null || classes.getSize() == 0)
      return false;

    LyClassInfo classInfo;
    LyClassInfo superClassInfo;
    int n = classes.getSize();

    for (int i=0; i<n; i++)
    {
      classInfo = classes.getInfo(i);

      superClassInfo = classInfo.getSuperClass();

      if ( superClassInfo != null && parent.equals(superClassInfo.getParent()) )
        return true;
    }
    return false;
  }
  static void getAllClasses(LyProject project, LyInfoList<LyClassInfo> classes)
  {
    // Collects the classes of the project and of all its sub-projects, at every depth.
    classes.addList(project.getClasses());

    int n = project.getProjectCount();
    if (n <= 0)
      return;
    for (int i=0; i<n; i++)
      getAllClasses(project.getProject(i), classes);
  }

  /**
   * Return true if the application is leon
   * @return true if the application is leon
   */
  public boolean isLeonApplication()
  {
    return _leon;
  }
  /**
   * Get the path tree for a given project
   * @param project the project
   * @return the path tree
   */
  protected String getPathTree(LyProject project)
  {
    // Example for root R > A > B: with the complete path, B gives "A/B/", and without it "B/". The
    // root itself gives "". Sub-folders appear only when CREATE_SUBDIR_FOR_PACKAGE is set.
    StringBuffer buffer = new StringBuffer();

    if (CREATE_SUBDIR_FOR_PACKAGE && project.getParent() != null)
    {
      if (_useCompletePath)
      {
        LyProject parentProject = (LyProject)project.getParent();
        
        if (parentProject != project.getRootProject())
          buffer.append(getPathTree(parentProject));
      }
      buffer.append(getId(project) + '/');
    }
    return buffer.toString();
  }
  /**
   * Get the path of a given project
   * @param project the project
   * @return the path of the project
   */
  protected String getPath(LyProject project)
  {
    // Example with suffix "s": project B gives "s/A/B/B_s.xml" with the complete path, or
    // "s/B/B_s.xml" without it. With no suffix it gives "B/B.xml".
    StringBuffer buffer = new StringBuffer();

    if (_suffix != null)
      buffer.append(_suffix + '/');
    buffer.append(getPathTree(project));
    buffer.append(getId(project));
    if (_suffix != null)
      buffer.append("_" + _suffix);
    buffer.append(".xml");
    return buffer.toString();
  }
  /**
   * Get the project containing an info
   * @param info the info
   * @return the project, or null if there is none
   */
  protected LyProject getProject(LyInfo info)
  {
    if (info == null)
      return null;
    if (info instanceof LyProject)
      return (LyProject)info;
    return getProject(info.getParent());
  }
  /**
   * Get the path of a given class info
   * @param classInfo the class info
   * @return the path of the class info
   */
  protected String getPath(LyClassInfo classInfo)
  {
    StringBuffer buffer = new StringBuffer();

    if (_suffix != null)
      buffer.append(_suffix + '/');
    LyProject project = getProject(classInfo);
    // A class of the root project sits directly under the suffix folder, for example "s/C_s.xml".
    // A class of B gives "s/A/B/C_s.xml" with the complete path.
    if (project != null && project.getParent() != null)
      buffer.append(getPathTree(project));
    buffer.append(getId(classInfo));
    if (_suffix != null)
      buffer.append("_" + _suffix);
    buffer.append(".xml");
    return buffer.toString();
  }

  /**
   * Check if an info is contained by an other info
   * @param info the info
   * @param parent the possible parent
   * @return true if the info is contained by the parent
   */
  protected boolean hasParent(LyInfo info, LyInfo parent)
  {
    // An action ref whose class has no action of the same id counts as owned the first time it is
    // checked, so the matching action is declared once. The cache records it, and later checks go
    // through the normal parent walk below.
    if (info instanceof LyAction && ((LyAction)info).isActionRef() && info.getParent() instanceof LyClassInfo)
    {
      LyClassInfo classInfo = (LyClassInfo)info.getParent();

      if (classInfo.getAction(info.getId()) == null)
      { // the info is an action ref which is named twice : one as an action ref, a second as an action of the class
        if (null == _infoParentCache)
          _infoParentCache = new HashMap<LyInfo, LyInfo>();
        if (_infoParentCache.get(info) == null)
        { // this is the first reference, use it to declare the corresponding action
          _infoParentCache.put(info, parent);
          return true;
        }
      }
    }
    else if (info instanceof LyFieldInfo && parent instanceof LyClassInfo && _fieldTypes != null)
    {
      if (_fieldTypes.contains((LyFieldInfo)info))
        return false;
    }
    // Walk up the parent chain; a null info ends the walk with false.
    if (info != null && (info.getParent() == parent || hasParent(info.getParent(), parent)))
      return true;
    return false;
  }

  /**
   * Write a list of info.
   * @param listTag the list tag
   * @param tag the info tag
   * @param parent the parent info
   * @param list the list of infos
   * @param modelList the list of the model (template)
   */
  protected void writeInfoList(String listTag, String tag, LyInfo parent,
      LyInfoList<? extends LyInfo> list, LyInfoList<? extends LyInfo> modelList)
  {
    @SuppressWarnings("unchecked")
    LyInfoList<LyInfo> castedList = (LyInfoList<LyInfo>)list;
    @SuppressWarnings("unchecked")
    LyInfoList<LyInfo> castedModelList = (LyInfoList<LyInfo>)modelList;

    int nl = castedList == null ? 0 : castedList.getSize();
    LyInfo info;

    boolean options = listTag.equals("OPTIONS");
    // A one-element list, an OPTIONS list or the global flag lets the leading references be packed
    // into a single idrefs attribute.
    boolean idrefs = nl == 1 || options || USE_IDREFS;

    // The model list is kept only if the infos shared by both lists appear in the same relative
    // order. A single info found in the model at an index not greater than the previous one drops
    // the model, and the whole list is then written as new. Example: model [A,B,C] with list
    // [A,C,X] gives indexes 0 then 2, so the model is kept; list [C,A] gives 2 then 0, so the
    // model is dropped.
    if (castedModelList != null)
    {
      boolean clearModel = false;
      int lastIndex = -1;
      int index;

      for (int i = 0; i < nl && !clearModel; i++)
      {
        info = castedList.getInfo(i);

        index = castedModelList.getIndex(info);

        if (index >= 0)
        {
          if (index > lastIndex)
            lastIndex = index;
          else
            clearModel = true;
        }
      }
      if (clearModel)
        castedModelList = null;
    }

    if (castedModelList == null)
    { // this is a new list
      if (nl == 0)
        return;

      int i = 0;

      // Infos with a null parent are never written. If no info has a parent, nothing is written at
      // all, not even an empty tag.
      for (i = 0; i < nl; i++)
      { // is the list contains alias ?
        info = castedList.getInfo(i);

        if (info.getParent() != null)
          break;
      }

      if (i == nl)
        return; // list of aliases with ref has been found -> do not write the list

      i = 0;

      String refs = null;
      boolean labels = false;

      _pw.print("<" + listTag);

      if (options && parent instanceof LyChoiceOptionGroup)
      {
        LyChoiceOptionGroup group = (LyChoiceOptionGroup)parent;
        writeChoiceOptionGroupAttributes(group);
        labels = group.getLabelCount() > 0 || group.getUserLabelCount() > 0;
      }
      if (idrefs)
      {
        // Collect the leading run of infos that are neither owned by the parent nor carry data.
        // The first owned or data-bearing info ends the run, and i keeps its index, so the loop
        // below writes that info and all later ones as full elements.
        for (i = 0; i < nl; i++)
        {
          info = castedList.getInfo(i);

          if (info.getParent() != null)
          {
            Object data;

            if (castedList instanceof LyInfoDataList<?, ?>)
            {
              @SuppressWarnings("unchecked")
              LyInfoDataList<LyInfo,Object> temp = (LyInfoDataList<LyInfo,Object>)castedList;
              data = temp.getData(info);
            }
            else
              data = null;
            if (hasParent(info, parent) || data != null)
              break;
            if (refs == null)
              refs = getId(info);
            else
              refs += ' ' + getId(info);
          }
        }
        if (refs != null)
          _pw.print(" idrefs=\"" + refs + "\"");
      }
      // The tag gets a body only when infos remain after the idrefs run or the group has labels;
      // otherwise it is closed at once.
      if (i < nl || labels)
      {
        _pw.println(">");
        _pw.addIndent();

        for (; i < nl; i++)
        {
          info = castedList.getInfo(i);

          if (info.getParent() != null)
          {
            Object data;

            if (castedList instanceof LyInfoDataList<?, ?>)
            {
              @SuppressWarnings("unchecked")
              LyInfoDataList<LyInfo,Object> temp = (LyInfoDataList<LyInfo,Object>)castedList;
              data = temp.getData(info);
            }
            else
              data = null;

            writeInfo(tag, parent, info, data);
          }
        }
        if (labels)
          completeChoiceOptionGroup((LyChoiceOptionGroup)parent);
        _pw.removeIndent();
        _pw.println("</"+ listTag + ">");
        return;
      }

      _pw.println("/>");
      return;
    }

    // modifications in the existing list
    int nm = castedModelList.getSize();
    Vector<LyInfo> removedInfos = new Vector<LyInfo>(nm);

    // first, compute the list of the removed references
    for (int i = 0; i < nm; i++)
    {
      info = castedModelList.getInfo(i);

      LyClassInfo superClass;
      if (parent instanceof LyClassInfo)
        superClass = ((LyClassInfo)parent).getSuperClass();
      else
        superClass = null;

      if (info.getParent() != null && (superClass == null || !info.getParent().equals(superClass))
         && !(info instanceof LyFieldInfo && superClass != null && superClass.contains((LyFieldInfo)info)))
        if (nl == 0 || !castedList.contains(info))
          removedInfos.add(info);
    }

    int nr = removedInfos.size();

    if (nr > 0)
    {
      _pw.print("<" + listTag + " operation='REMOVE' idrefs=\"");
      for (int i = 0; i < nr; i++)
      {
        info = removedInfos.elementAt(i);

        if (i > 0)
          _pw.print(' ');
        _pw.print(getId(info));
      }
      _pw.println("\"/>");
    }

    int first;

    for (int i = 0; i < nl; i++)
    {
      info = castedList.getInfo(i);

      // A run starts at each info that has a parent and is either absent from the model or owned
      // by the parent. It extends over the following infos the model does not contain, so i ends
      // on the next model info or on nl.
      if (info.getParent() != null &&
         (!castedModelList.contains(info) || hasParent(info, parent)))
      { // this is a new info
        first = i;
        // The run is written as bare idrefs only when the flag allows it and no info in it is
        // owned by the parent or carries data; otherwise each info is written in full.
        idrefs = USE_IDREFS;
        do
        {
          if (hasParent(info, parent))
            idrefs = false;
          else
          {
            if (castedList instanceof LyInfoDataList<?, ?>)
            {
              @SuppressWarnings("unchecked")
              LyInfoDataList<LyInfo,Object> temp = (LyInfoDataList<LyInfo,Object>)castedList;
              if (temp.getData(info) != null)
                idrefs = false;
            }
          }
          if (++i < nl)
            info = castedList.getInfo(i);
          else
            info = null;
        }
        while (info != null && !castedModelList.contains(info));

        if (idrefs)
        { // use idrefs
          if (i > first)
          {
            _pw.print("<" + listTag);
            if (options && parent instanceof LyChoiceOptionGroup)
              writeChoiceOptionGroupAttributes((LyChoiceOptionGroup)parent);
            _pw.print(" idrefs=\"");
            for (int j = first; j < i; j++)
            {
              info = castedList.getInfo(j);
              if (j > first)
                _pw.print(' ');
              _pw.print(getId(info));
            }
            _pw.print('"');
            // The position is the index of the run's first info in the new list, and it is left
            // out when the run reaches the end of the list. Example: list [A,X,Y,B] with A and B
            // in the model gives the run X,Y with position='1'.
            if (i < nl)
              _pw.print(" position='" + first + "'");
            _pw.println("/>");
          }
        }
        else
        { // use idrefs and complete infos
          _pw.print("<" + listTag);
          if (options && parent instanceof LyChoiceOptionGroup)
            writeChoiceOptionGroupAttributes((LyChoiceOptionGroup)parent);
          if (i < nl)
            _pw.print(" position='" + first + "'");
          _pw.println('>');
          _pw.addIndent();
          for (int j = first; j < i; j++)
          {
            info = castedList.getInfo(j);
            Object data;

            if (castedList instanceof LyInfoDataList<?, ?>)
            {
              @SuppressWarnings("unchecked")
              LyInfoDataList<LyInfo,Object> temp = (LyInfoDataList<LyInfo,Object>)castedList;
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
  }

  /**
   * Write an info with a idref, if necessary
   * @param tag the tag
   * @param parent the parent info
   * @param info the info
   * @param data a data which could contain a filter
   */
  protected void writeInfo(String tag, LyInfo parent, LyInfo info, Object data)
  {
    if (info == null)
      return;

    // An info that has a parent other than the given one is written as a _REF element. An info
    // with no parent, or owned by the given one, is written in full.
    if (parent != null && info.getParent() != null && !hasParent(info, parent))
    {
      _pw.print("<" + tag + "_REF idref=\"" + getId(info) + "\"");
      if (data instanceof LyFilter)
      {
        LyFilter filter = (LyFilter)data;

        // The filter is inlined only when the given parent owns it; otherwise it is referenced by
        // its id.
        if (filter.getParent() == parent)
        {
          _pw.println(">");
          _pw.addIndent();
          writeFilter(filter);
          _pw.removeIndent();
          _pw.println("</" + tag + "_REF>");
        }
        else
          _pw.println(" filter=\"" + getId((LyFilter)data) + "\"/>");
      }
      else
        _pw.println("/>");
    }
    else
      writeInfo(info);
  }
  protected void writeInfo(String tag, LyInfo parent, LyInfo info)
  {
    writeInfo(tag, parent, info, null);
  }

  /**
   * Write an info
   * @param info the info
   */
  protected void writeInfo(LyInfo info)
  {
    if (info instanceof LyChoiceOption)
      writeChoiceOption((LyChoiceOption)info);
    else if (info instanceof LyChoiceOptionGroup)
      writeChoiceOptionGroup((LyChoiceOptionGroup)info);
    else if (info instanceof LyClassInfo)
      writeClassInfo((LyClassInfo)info);
    else if (info instanceof LyFieldInfo)
      writeFieldInfo((LyFieldInfo)info);
    else if (info instanceof LyFilter)
      writeFilter((LyFilter)info);
    else if (info instanceof LyFilterCriterion)
      writeFilterCriterion((LyFilterCriterion)info);
    else if (info instanceof LyRoute)
      writeRoute((LyRoute)info);
    else if (info instanceof LySort)
      writeSort((LySort)info);
    else if (info instanceof LySortCriterion)
      writeSortCriterion((LySortCriterion)info);
    else if (info instanceof LyRule)
      writeRule((LyRule)info);
  }

  /**
   * Write the start comments of an info.<br>
   * this method could be overwritten to manage labels, which are always last in the xml file
   * @param tag the tag
   */
  protected void writeCommentsStart(Object tag)
  {
    // Only a LyTag carries comments; any other object writes nothing.
    if (!(tag instanceof LyTag))
      return;

    LyTag info = (LyTag)tag;
    String comments = info.getCommentsStart();
    if (comments != null)
    {
      _pw.print("<!--");
      _pw.print(comments);
      _pw.println("--> ");
    }
  }
  /**
   * Write the end comments of an info.<br>
   * this method could be overwritten to manage labels, which are always last in the xml file
   * @param tag the tag
   */
  protected void writeCommentsEnd(Object tag)
  {
    if (!(tag instanceof LyTag))
      return;

    LyTag info = (LyTag)tag;
    String comments = info.getCommentsEnd();
    if (comments != null)
    {
      _pw.print("<!--");
      _pw.print(comments);
      _pw.println("--> ");
    }
  }

  protected final boolean checkFile(String filename, String destination)
  {
    return LyXmlPrintWriter.checkFile(filename, destination);
  }
  protected LyXmlPrintWriter createPrintWriter(String filename, String destination)
  {
    return LyXmlPrintWriter.getPrintWriter(filename, destination);
  }

  /**
   * Write the root project with all it's classes and sub-projects
   * @param project the root project
   */
  public void writeRootProjectFile(LyProject project)
  {
    LyApplication application = project.getApplication();

    _environment = application.getEnvironment();

    String filename = getId(project);
    String destination = _destination;

    if (_suffix != null)
    {
      filename += "_" + _suffix + ".xml";
      destination += '/' + _suffix;
    }

    // When an existing file is declined, only the sub-files are regenerated through writeProject.
    if (!checkFile(filename, destination) || _writerInterface == null || _writerInterface.writeFile(project))
    {
      _pw = createPrintWriter(filename, destination);

      if (!_withSchema)
      {
        _pw.print("<!DOCTYPE PROJECT SYSTEM 'leon/conf/dtd/leon");
        // _grammarSuffix defaults to _suffix the first time it is needed and is kept afterwards.
        if (_grammarSuffix == null)
          _grammarSuffix = _suffix;
        if (_grammarSuffix != null)
          _pw.print("_" + _grammarSuffix);
        _pw.println(".dtd'");
      }
      else
        _pw.println("<!DOCTYPE PROJECT");
      _pw.println("[");
      _pw.addIndent();
      writeStandardInclude();

      LyInclude include;
      LyInfoList<LyInclude> includes = application.getInfoList(LyInclude.class);
      int n = includes.getSize();

      if (n > 0)
      {
        String includeAppId;

        for (int i = 0; i < n; i++)
        {
          include = includes.getInfo(i);
          includeAppId = include.getApplicationId();

          // Entity paths are built from the application id with dots replaced by slashes. For
          // example, id "a.b" with info dir "info" gives 'a/b/info/<id>.xml'.
          _pw.println("<!ENTITY " + includeAppId + " SYSTEM '"
                      + _applicationId.replace('.', '/') + "/" + _infoDir + "/"
                      + includeAppId + ".xml'>");
        }
      }

      LyProject subProject;
      LyInfoList<LyProject> subProjects = getSubProjects(project);

      n = subProjects == null ? 0 : subProjects.getSize();
      if (n > 0)
      {
        subProjects = subProjects.getInfosById();

        _pw.println("<!-- Sub-projects includes -->");
        for (int i = 0; i < n; i++)
        {
          subProject = subProjects.getInfo(i);

          if (subProject.isInternal())
            continue;
          String subProjectId = getId(subProject);
          if (_suffix != null)
            subProjectId += "_" + _suffix;
          _pw.println("<!ENTITY " + subProjectId + " SYSTEM '"
                      + _applicationId.replace('.', '/') + "/" + _infoDir + "/"
                      + getPath(subProject) + "'>");
        }
        _pw.println();
      }

      if (project.getInfoCount() > 0)
      {
        _pw.println("<!-- Root include -->");
        if (_appId == null)
          _pw.println("<!ENTITY ROOT SYSTEM '"
                      + _applicationId.replace('.', '/') + "/" + _infoDir + "/"
                      + _suffix + "/rootEntities_" + _suffix + ".xml'>");
        else
          _pw.println("<!ENTITY ROOT SYSTEM '"
                      + _applicationId.replace('.', '/') + "/" + _infoDir + "/"
                      + _suffix + "/" + _appId + "RootEntities_"
                      + _suffix + ".xml'>");
        _pw.println();
      }

      LyClassInfo classInfo;
      LyInfoList<LyClassInfo> classes = application.getClassInfos();

      n = classes.getSize();
      if (n > 0)
      {
        classes = classes.getInfosById();

        _pw.println("<!-- Classes includes -->");
        for (int i = 0; i < n; i++)
        {
          classInfo = classes.getInfo(i);
          
          if (classInfo.fromStruct() || classInfo.fromArray() || classInfo.getParent() instanceof LyRelationFieldInfo)
            continue; // this is a sub-info of a struct

          String classInfoId = getId(classInfo);

          // Class ids starting with "_" get no entity declaration.
          if (classInfoId.startsWith("_"))
            continue;
          if (_suffix != null)
            classInfoId += "_" + _suffix;
          // Classes whose parent is an include get no entity of their own.
          if (!(classInfo.getParent() instanceof LyInclude))
            _pw.println("<!ENTITY " + classInfoId + " SYSTEM '"
                        + _applicationId.replace('.', '/') + "/" + _infoDir
                        + "/" + getPath(classInfo) + "'>");
        }
      }

      _pw.removeIndent();
      _pw.println("]>");

      writeProject(project, true);
      _nl += _pw.getLinesCount();

      _pw.close();
      // Other files are written only when the root file itself was written, and only after it is
      // closed.
      writeOtherFiles();
    }
    else
      writeProject(project, true);
  }

  /**
   * Get an XmlPrintWriter.
   * @param filename the name of the file
   * @param destination the destination directory
   * @return an XmlPrintWriter
   */
  public LyXmlPrintWriter getXmlPrintWriter(String filename, String destination)
  {
    return createPrintWriter(filename, destination);
  }

  /**
   * Write other files
   */
  public void writeOtherFiles()
  {
  }

  /**
   * Write the standard include, specific for each application
   */
  protected void writeStandardInclude()
  {
  }

  /**
   * Get the list of all sub-projects of a given project (recursively)
   * @param project the project
   * @return the list of sub-projects
   */
  protected LyInfoList<LyProject> getSubProjects(LyProject project)
  {
    LyProject subProject;
    int n = project.getProjectCount();
    LyInfoList<LyProject> list = null;

    for (int i = 0; i < n; i++)
    {
      subProject = project.getProject(i);

      if (subProject.isInternal())
        continue;

      // Returns null rather than an empty list when there is no non-internal sub-project. An
      // internal sub-project is skipped together with its whole subtree.
      if (list == null)
        list = new LyInfoList<LyProject>();

      list.addInfo(subProject);

      list.addList(getSubProjects(subProject));
    }
    return list;
  }

  /**
   * Write a project in a .xml file.<br>
   * This method should be called from writeProjectFile()
   * @param project the project
   * @param rootProject a boolean : true if this is the root project of an application
   */
  protected void writeProject(LyProject project, boolean rootProject)
  {
    if (_writerInterface == null || _writerInterface.writeFile(project))
    {
      writeCommentsStart(project);
      _pw.print("<PROJECT ");

      if (rootProject && _withSchema)
      {
        _pw.print("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ");
        _pw.print("xsi:noNamespaceSchemaLocation=\"leon/conf/schema/leon");
        if (_grammarSuffix == null)
          _grammarSuffix = _suffix;
        if (_grammarSuffix != null)
          _pw.print("_" + _grammarSuffix);
        _pw.print(".xsd\" ");
      }
      _pw.print("id=\"");
      _pw.print(getId(project) + '"');
      if (rootProject)
        writeRootProjectAttributes(project);
      _pw.println(">");
      _pw.addIndent();
      // completeProject runs before sub-projects and classes are written. On the root it fills
      // _fieldTypes, which hasParent reads while those files are generated.
      completeProject(project, rootProject);
  
      LyProject subProject;
      LyInfoList<LyProject> skippedSubProjects = null;
      int n = project.getProjectCount();
  
      if (n > 0)
      {
        LyInfoList<LyProject> projects = project.getProjects();
        boolean first = true;

        projects = sortProjects(projects);
        for (int i=0; i<n; i++)
        {
          subProject = projects.getInfo(i);
  
          if (subProject.isInternal())
            continue;
  
          String subProjectId = getId(subProject);
  
          if (first)
          {
            _pw.println("<!-- Sub-projects declarations -->");
            first = false;
          }
          if (_suffix != null)
            subProjectId += "_" + _suffix;
          // A sub-project that extends a class of this project is declared only after this
          // project's classes, so the super class entity is expanded first. Its file is still
          // written here.
          if (hasForwardReferences(subProject, project))
          {
            if (skippedSubProjects == null)
              skippedSubProjects = new LyInfoList<LyProject>();
            skippedSubProjects.addInfo(subProject);
          }
          else
            _pw.println("&" + subProjectId + ";");
          writeProjectFile(subProject);
        }
        if (!first)
          _pw.println();
      }
  
      if (rootProject)
      {
        _pw.println("<!-- Root declarations -->");
        _pw.println("&ROOT;");
        _pw.println();
      }

      LyClassInfo classInfo;
      n = project.getClassInfoCount();
      if (n > 0)
      {
        LyInfoList<LyClassInfo> classes = project.getClasses();
        boolean first = true;

        classes = sortClassInfo(classes);

        for (int i=0; i<n; i++)
        {
          classInfo = classes.getInfo(i);

          // The class list may hold classes not directly owned by this project; only direct ones
          // are declared here.
          if (classInfo.getParent() != project)
            continue;

          if (first)
          {
            _pw.println("<!-- Classes declarations -->");
            first = false;
          }
          String classInfoId = getId(classInfo);
          if (_suffix != null)
            classInfoId += "_" + _suffix;
          _pw.println("&" + classInfoId + ";");
          writeClassInfoFile(classInfo);
        }
      }

      n = skippedSubProjects == null ? 0 : skippedSubProjects.getSize();
      if (n > 0)
      {
        _pw.println();
        _pw.println("<!-- Other Sub-projects declarations -->");
        for (int i=0; i<n; i++)
          _pw.println("&" + getId(skippedSubProjects.getInfo(i)) + (_suffix != null ? "_" + _suffix : "") + ";");
      }
  
      _pw.removeIndent();
      _pw.println("</PROJECT>");
      writeCommentsEnd(project);
    }
    else
    { // the project itself is not written, but its sub-projects and classes may be
      int n = project.getProjectCount();

      if (n > 0)
      {
        LyInfoList<LyProject> projects = project.getProjects();

        for (int i=0; i<n; i++)
        {
          LyProject subProject = projects.getInfo(i);

          if (!subProject.isInternal())
            writeProjectFile(subProject);
        }
      }

      n = project.getClassInfoCount();
      if (n > 0)
      {
        LyInfoList<LyClassInfo> classes = project.getClasses();

        for (int i=0; i<n; i++)
        {
          LyClassInfo classInfo = classes.getInfo(i);

          if (classInfo.getParent() == project)
            writeClassInfoFile(classInfo);
        }
      }
    }
  }

  /**
   * Write root project's attributes
   * @param project Root project
   */
  protected void writeRootProjectAttributes(LyProject project)
  {
  }

  /**
   * Write a project in a .xml file.<br>
   * This method should be called from writeProject()
   * @param project the project
   */
  protected final void writeProjectFile(LyProject project)
  {
    // Internal projects get no file, except in leon itself.
    if (!_leon && project.isInternal())
      return;

    String path = getPath(project);

    // The file is written unless it already exists and the writer interface declines it. When
    // declined, the project is still walked so that sub-projects and classes can get their own
    // files.
    if (!checkFile(path, _destination) || _writerInterface == null || _writerInterface.writeFile(project))
    {
      int p = path.lastIndexOf('/');

      if (p >= 0)
      {
        File dir = new File(_destination + '/' + path.substring(0, p));

        if (!dir.exists())
        {
          try
          {
            dir.mkdirs();
          }
          catch (SecurityException e)
          {
            e.printStackTrace();
            // A security failure while creating the directory ends the process with status 1.
            System.exit(1);
          }
        }
      }
  
      // The current writer belongs to the enclosing file. It is saved and restored so that output
      // after this call goes back to that file.
      LyXmlPrintWriter pw = _pw;
      _pw = createPrintWriter(path, _destination);
      writeProject(project, false);
      _nl += _pw.getLinesCount();
      _pw.close();
      _pw = pw;
    }
    else
      writeProject(project, false);
  }

  /**
   * Complete a project.
   * This method should be called from writeProject()
   * @param project the project
   * @param rootProject a boolean : true if the project is the root project of an application
   */
  protected void completeProject(LyProject project, boolean rootProject)
  {
    LyFieldInfo fieldInfo;
    int nf = project.getFieldInfoCount();
    boolean first = true;

    if (nf > 0)
    {
      for (int i=0; i<nf; i++)
      {
        fieldInfo = project.getFieldInfo(i);

        if (fieldInfo.getParent() != project)
          continue;

        if (first)
        {
          _pw.println("<!-- Fields -->");
          first = false;
        }
        writeFieldInfo(fieldInfo);
      }
    }

    LyFieldInfo template;

    if (rootProject)
    { // also write the field templates used by field tags and declared outside this project
      LyApplication application = project.getApplication();
      LyInfoList<LyFieldInfo> fieldInfos = application.getInfoList(LyFieldInfo.class);

      // Only templates of field tags that live outside this project and are not included. They are
      // declared here once and marked modified on the writer interface.
      _fieldTypes = new LyInfoList<LyFieldInfo>(false);

      for (int i=0, n=fieldInfos.getSize(); i<n; i++)
      {
        fieldInfo = fieldInfos.getInfo(i);

        if (fieldInfo.fromFieldTag())
        {
          template = (LyFieldInfo)fieldInfo.getTemplate();
          if (template != null && template.getParent() != project && !template.isIncluded())
            _fieldTypes.addInfo(template);
        }
      }

      for (int i=0, n=_fieldTypes.getSize(); i<n; i++)
      {
        template = _fieldTypes.getInfo(i);

        if (first)
        {
          _pw.println("<!-- Fields -->");
          first = false;
        }
        writeFieldInfo(template);
        if (_writerInterface != null)
          _writerInterface.setModified(template);
      }
    }

    if (!first)
      _pw.println();
  }

  /**
   * Write a class info.<br>
   * This method writes a file with the path of the classInfo.
   * The path itself is defined by getPath()
   * @param classInfo the root class info
   */
  protected void writeClassInfoFile(LyClassInfo classInfo)
  {
    String path = getPath(classInfo);

    // Same rule as for projects: an existing file that the writer interface declines is left
    // untouched.
    if (checkFile(path, _destination) && _writerInterface != null && !_writerInterface.writeFile(classInfo))
      return; // existing file has been taken into account -> skip

    LyXmlPrintWriter pw = _pw;
    _pw = createPrintWriter(path, _destination);
    writeInfo(classInfo);
    _nl += _pw.getLinesCount();
    _pw.close();
    _pw = pw;
  }
  /**
   * Write a class info
   * @param classInfo the class
   */
  protected void writeClassInfo(LyClassInfo classInfo)
  {
  }

  /**
   * Complete a class info.<br>
   * This method should be called from writeClassInfo()
   * @param classInfo the class info
   */
  protected void completeClassInfo(LyClassInfo classInfo)
  {
  }

  /**
   * Write a field info.<br>
   * This method only writes the declaration.
   * @param field the field
   * @see #writeInfo(LyInfo)
   */
  protected void writeFieldInfo(LyFieldInfo field)
  {
  }

  /**
   * Complete an object info
   * @param objectInfo the object info
   */
  protected void completeObjectInfo(LyObjectInfo objectInfo)
  {
  }

  /**
   * Write a Hashtable of datas where each data is a data of the current XML object
   * @param datas a Hashtable
   * @param modelType the current model type (template)
   */
  @SuppressWarnings("unchecked")
  protected void writeDatas(Hashtable<String, String> datas, LyTag.Model modelType)
  {
    // Each string gets the given model type. The three-argument overload then keeps only entries
    // whose type equals _modelType.
    Hashtable<Object, LyData> result = new Hashtable<Object, LyData>(datas.size());
    Enumeration<String> e = datas.keys();
    String key, value;

    while (e.hasMoreElements())
    {
      key = e.nextElement();
      value = datas.get(key);
      LyData data = new LyData(key, value, modelType);
      result.put(key, data);
    }
    writeDatas(result, (Hashtable<Object, LyData>)null);
  }
  /**
   * Write a Hashtable of datas where each data is of type LyData<br>
   * @param datas the current datas
   * @param modelDatas the model datas
   */
  protected void writeDatas(Hashtable<Object, LyData> datas, Hashtable<Object, LyData> modelDatas)
  {
    writeDatas(datas, modelDatas, _modelType);
  }
  /**
   * Write a Hashtable of datas where each data is of type LyData for a given model type
   * @param datas the current datas
   * @param modelDatas the model datas
   * @param modelType the model type
   */
  protected void writeDatas(Hashtable<Object, LyData> datas, Hashtable<Object, LyData> modelDatas, LyTag.Model modelType)
  {
    if (datas == null)
      return;

    Vector<String> keys = getSortedKeys(datas);
    int n = keys.size();

    for (int i=0; i<n; i++)
    {
      String key = keys.elementAt(i);

      Object value = datas.get(key);
      Object modelValue = modelDatas == null ? null : modelDatas.get(key);

      if (value instanceof LyData)
      {
        LyData data = (LyData)value;

        // Datas of another model type are skipped.
        if (data.getModelType() != modelType)
          continue;

        value = data.getValue();
        if (modelValue instanceof LyData)
          modelValue = ((LyData)modelValue).getValue();
      }
      // A null value is never written. With model datas, a value equal to the model's value is
      // skipped.
      if (value != null && (modelDatas == null || modelValue == null || !modelValue.equals(value)))
        _pw.println("<DATA name=\"" + LyString.getXmlString(key, true, false) + "\" value=\"" +
                    LyString.getXmlString(value.toString(), true, false) + "\"/>");
    }
  }

  /**
   * Write marks of an object info.
   * This method should only be called from completeX() methods
   * @param objectInfo the info
   */
  protected void writeMarks(LyObjectInfo objectInfo)
  {
    BitSet marks = objectInfo.getMarks();
    // BitSet.size() is the allocated bit capacity, a multiple of 64, not the index of the highest
    // set bit, so these counts bound the loops by capacity.
    int no = marks == null ? 0 : marks.size();

    LyObjectInfo model = objectInfo.getTemplate();
    BitSet modelMarks = model == null ? null : model.getMarks();
    int nm = modelMarks == null ? 0 : modelMarks.size();
    BitSet addedMarks = null;
    BitSet removedMarks = null;

    // With template marks, only the difference is written: bits set here but not in the template
    // are added, and bits set in the template but not here are cleared. Example: template {1,3}
    // and object {1,2} give added {2} and removed {3}. Without template marks, every set bit is
    // added.
    if (nm > 0)
    {
      int n = Math.max(no, nm);

      addedMarks = new BitSet();
      removedMarks = new BitSet();

      for (int i = 0; i < n; i++)
      {
        if ((i < no) && marks.get(i) && (i >= nm || !modelMarks.get(i)))
          addedMarks.set(i);
        else if ((i >= no || !marks.get(i)) && i < nm && modelMarks.get(i))
          removedMarks.set(i);
      }
    }
    else if (no > 0)
      addedMarks = (BitSet)marks.clone();
    else
      return;

    LyBitSet typedMarks = null;

    // size() is the capacity, so this holds for any non-null set. An empty set is filtered out by
    // writeMarks(LyBitSet, String), which writes nothing when no bit is set.
    if (addedMarks != null && addedMarks.size() > 0)
    {
      if (objectInfo instanceof LyAction)
      {
        if (objectInfo instanceof LyCompoundAction || objectInfo instanceof LyTabAction)
        { // noTitlebar and frameView marks are written separately below
          addedMarks.clear(LyAction.MARK_NO_TITLEBAR);
          addedMarks.clear(LyAction.MARK_FRAME_VIEW);
        }

        typedMarks = new LyBitSet(LyBitSet.Type.A_MARKS, addedMarks);
      }
      else if (objectInfo instanceof LyClassInfo)
        typedMarks = new LyBitSet(LyBitSet.Type.C_MARKS, addedMarks);
      else if (objectInfo instanceof LyFieldInfo)
      {
        // Bit 31 is never written for choice fields.
        if (objectInfo instanceof LyChoiceFieldInfo)
          addedMarks.clear(LyFieldInfo.MARK_TRANSLATE);
        typedMarks = new LyBitSet(LyBitSet.Type.F_MARKS, addedMarks);
      }
      writeMarks(typedMarks, null);
    }

    if (removedMarks != null && removedMarks.size() > 0)
    {
      if (objectInfo instanceof LyAction)
        typedMarks = new LyBitSet(LyBitSet.Type.A_MARKS, removedMarks);
      else if (objectInfo instanceof LyClassInfo)
        typedMarks = new LyBitSet(LyBitSet.Type.C_MARKS, removedMarks);
      else if (objectInfo instanceof LyFieldInfo)
        typedMarks = new LyBitSet(LyBitSet.Type.F_MARKS, removedMarks);
      writeMarks(typedMarks, "CLEAR");
    }

    // For compound and tab actions, bits 6 and 13 are cleared explicitly whenever the object does
    // not set them, whatever the template holds.
    if (objectInfo instanceof LyCompoundAction || objectInfo instanceof LyTabAction)
    {
      if (!marks.get(LyAction.MARK_NO_TITLEBAR))
        _pw.println("<A_MARKS noTitlebar='true' operation='CLEAR'/>");
      if (!marks.get(LyAction.MARK_FRAME_VIEW))
        _pw.println("<A_MARKS frameView='true' operation='CLEAR'/>");
    }
  }
  /**
   * Write a set of typed marks.<br>
   * Application marks are written as sub-elements, sorted by name.
   * @param marks the marks
   * @param operation the operation to use for the XML tag
   */
  protected void writeMarks(LyBitSet marks, String operation)
  {
    if (marks == null)
      return;

    BitSet bs = marks.getBitSet();
    if (bs == null)
      return;

    int n = bs.size();
    int i;

    // Nothing is written when no bit is set, not even an empty tag.
    for (i=0; i<n; i++)
    {
      if (bs.get(i))
        break;
    }
    if (i == n)
      return;

    String markName = null;
    boolean appMarks = false;
    LyBitSet.Type type = marks.getType();
    List<String> appMarkNames = new ArrayList<String>();

    if (type == LyBitSet.Type.A_MARKS)
      _pw.print("<A_MARKS");
    else if (type == LyBitSet.Type.C_MARKS)
      _pw.print("<C_MARKS");
    else if (type == LyBitSet.Type.F_MARKS)
    {
      _pw.print("<F_MARKS");
      // Bit 22 suppresses bits 9, 11, 12 and 13, and bit 15 suppresses bits 16 and 17. These
      // clears act on the set returned by getBitSet, before anything is printed.
      if (bs.get(22))
      {
        bs.clear(9);
        bs.clear(11);
        bs.clear(12);
        bs.clear(13);
      }
      if (bs.get(15))
      {
        bs.clear(16);
        bs.clear(17);
      }
    }
    if (operation != null)
      _pw.print(" operation='" + operation + "'");

    for (i = 0; i < n; i++)
    {
      if (bs.get(i))
      {
        if (type == LyBitSet.Type.A_MARKS)
        {
          markName = LyAction.getMarkName(i);
          // Indexes past the built-in token table are application marks. The first one closes the
          // start tag, so built-in marks must have lower indexes to end up as attributes, and
          // every later mark becomes a child element.
          if (!appMarks &&
              (i >= LyInfoTokens.actionMarks.length))
          {
            _pw.println(">");
            _pw.addIndent();
            appMarks = true;
          }
        }
        else if (type == LyBitSet.Type.C_MARKS)
        {
          markName = LyClassInfo.getMarkName(i);
          if (!appMarks &&
              (i >= LyInfoTokens.classInfoMarks.length))
          {
            _pw.println(">");
            _pw.addIndent();
            appMarks = true;
          }
        }
        else if (type == LyBitSet.Type.F_MARKS)
        {
          markName = LyFieldInfo.getMarkName(i);
          if ("STUDIO_FILTER".equals(markName))
            continue; // studio filter -> skip

          if (!appMarks &&
              (i >= LyInfoTokens.fieldInfoMarks.length))
          {
            _pw.println(">");
            _pw.addIndent();
            appMarks = true;
          }
        }
        if (appMarks)
          appMarkNames.add(markName);
        else
          _pw.print(" " + markName + "='true'");
      }
    }
    if (! appMarks)
    {
      _pw.println("/>");
      return;
    }

    n = appMarkNames.size();
    // Sort the application mark names in ascending order by String.compareTo, so they are always
    // written in the same order.
    if (n > 1)
    { // sort mark names
      for (i=0; i<n; i++)
      {
        markName = appMarkNames.get(i);

        for (int j=i+1; j<n; j++)
        {
          String markName2 = appMarkNames.get(j);
          if (markName.compareTo(markName2) > 0)
          {
            appMarkNames.set(i, markName2);
            appMarkNames.set(j, markName);
            markName = markName2;
          }
        }
      }
    }

    for (i = 0; i < n; i++)
    {
      markName = appMarkNames.get(i);

      // A generic field mark is named "__<actionId>.<mark>" or "__<actionId>.<mark>=<x>". The
      // action id runs up to the last dot, so "__a.b.m" names action "a.b" and mark "m". A name
      // containing '=' is written with value='false'. Marks whose action is unknown are dropped.
      if (type == LyBitSet.Type.F_MARKS && markName.startsWith("__"))
      { // generic mark
        int p = markName.lastIndexOf('.');

        if (p > 0)
        {
          String actionId = markName.substring(2, p); // ignore the __ chars
          LyAction action = _application.getAction(actionId);

          if (action == null)
            continue;

          markName = markName.substring(p+1);
          int p2 = markName.lastIndexOf('=');

          if (p2 < 0)
          {
            _pw.println("<F_MARK action=\"" + getId(action) + "\" mark=\"" + markName + "\"/>");
            continue;
          }
          _pw.println("<F_MARK action=\"" + getId(action) + "\" mark=\"" + markName.substring(0, p2) + "\" value='false'/>");
          continue;
        }
      }
      _pw.println("<MARK name=\"" + markName + "\"/>");
    }
    _pw.removeIndent();
    if (type == LyBitSet.Type.A_MARKS)
      _pw.println("</A_MARKS>");
    else if (type == LyBitSet.Type.C_MARKS)
      _pw.println("</C_MARKS>");
    else if (type == LyBitSet.Type.F_MARKS)
      _pw.println("</F_MARKS>");
  }

  /**
   * Write a route.<br>
   * @param route the route
   * @see #writeStep(LyStep)
   */
  protected void writeRoute(LyRoute route)
  {
    LyClassInfo target = route.getTarget();
    boolean reverse = route.isReverse();
    boolean bidirectional = route.isBidirectional();
    boolean hidden = route.isHidden();

    writeCommentsStart(route);
    _pw.print("<ROUTE");
    if (!route.isInternal())
    {
      _pw.print(" id=\"");
      _pw.print(getId(route) + '"');
    }

    _pw.print(" target=\"");
    _pw.print(getId(target) + '"');

    if (reverse)
      _pw.print(" reverse='true'");
    if (bidirectional)
      _pw.print(" bidirectional='true'");
    if (hidden)
      _pw.print(" hidden='true'");

    if (route.getSteps() != null && route.getSteps().size() > 0)
    {
      _pw.println(">");
      _pw.addIndent();
      completeRoute(route);
      _pw.removeIndent();
      _pw.println("</ROUTE>");
    }
    else
      _pw.println("/>");

    writeCommentsEnd(route);
  }

  /**
   * Complete a route.
   * @param route the route
   */
  protected void completeRoute(LyRoute route)
  {
    Vector<?> steps = route.getSteps();
    LyStep step;
    int n = steps == null ? 0 : steps.size();

    for (int i=0; i<n; i++)
    {
      step = (LyStep)steps.elementAt(i);
      writeStep(step);
    }
  }

  /**
   * Write a step of a route
   * @param step the step
   */
  protected void writeStep(LyStep step)
  {
    LyInfo target = step.getTarget();
    LyInfo parent = target.getParent();

    // A step to a sub-field of a struct targets the struct field itself.
    if (parent instanceof LyStructFieldInfo)
      target = parent;

    LyInfoList<LyFieldInfo> relations = step.getRelations();
    LyFilter filter = step.getFilter();
    int nr = relations == null ? 0 : relations.getSize();
    StringBuffer buffer =  new StringBuffer();

    for (int i=0; i<nr; i++)
    {
      if (i > 0)
        buffer.append(' ');
      buffer.append(getId(relations.getInfo(i)));
    }

    writeCommentsStart(step);
    _pw.print("<STEP target=\"" + getId(target) + "\"");
    _pw.print(" idrefs=\"" + buffer.toString() + "\"");

    if (filter != null)
    {
      // The filter is inlined only when it belongs to the step's parent; otherwise it is
      // referenced by its id.
      if (!hasParent(filter, step.getParent()))
        _pw.println(" filter=\"" + getId(filter) + "\"/>");
      else
      {
        _pw.println(">");
        _pw.addIndent();
        writeFilter(filter);
        _pw.removeIndent();
        _pw.println("</STEP>");
      }
    }
    else
      _pw.println("/>");

    writeCommentsEnd(step);
  }
  /**
   * Write a formula
   * @param formula the formula
   */
  protected void writeFormula(LyFormula formula)
  {
    writeFormula(formula.getExpression());
  }
  /**
   * Write a formula
   * @param formula the formula
   */
  protected void writeFormula(String formula)
  {
    // A null formula writes nothing; the expression is encoded with StudioUtils.encodeXmlValue.
    if (formula == null)
      return;

    _pw.println("<FORMULA value=\"" + StudioUtils.encodeXmlValue(formula) + "\"/>");
  }

  /**
   * Complete a field info.<br>
   * The field info tag has been written, no import has been written yet.<br>
   * This method should be called from writeFieldInfo()
   * @param fieldInfo the field info
   */
  protected void completeFieldInfo(LyFieldInfo fieldInfo)
  {
  }
  /**
   * Write a choice option
   * @param option a choice option
   */
  protected void writeChoiceOption(LyChoiceOption option)
  {
  }
  /**
   * Complete a choice option
   * @param option a choice option
   */
  protected void completeChoiceOption(LyChoiceOption option)
  {
  }

  /**
   * Complete a choice option group
   * @param choiceOptionGroup a choice option group
   */
  protected void completeChoiceOptionGroup(LyChoiceOptionGroup choiceOptionGroup)
  {
  }

  /**
   * Write the choice options of a choice field info
   * @param choice a choice field info
   */
  protected void writeChoiceOptionGroups(LyChoiceFieldInfo choice)
  {
    LyChoiceFieldInfo model = (LyChoiceFieldInfo)choice.getTemplate();
    LyInfoList<LyChoiceOptionGroup> groups, modelGroups = null;

    groups = choice.getChoiceOptionGroups(false);
    // For a dictionary with groups, each group missing from the template is written on its own.
    // Otherwise the options are compared with the template's options through writeInfoList.
    if (choice.isDictionary() && groups != null && groups.getSize() != 0)
    {
      LyChoiceOptionGroup group;
      int n = groups.getSize();

      if (model != null)
        modelGroups = model.getChoiceOptionGroups(false);

      for (int i=0; i<n; i++)
      {
        group = groups.getInfo(i);
        if (modelGroups == null || !modelGroups.contains(group))
          writeInfo(group);
      }
      return;
    }

    writeInfoList("OPTIONS", "OPTION", choice, choice.getChoiceOptions(), model == null ? null : model.getChoiceOptions());
  }
  /**
   * Write a choice option group
   * @param group the choice option group
   */
  protected void writeChoiceOptionGroup(LyChoiceOptionGroup group)
  {
    writeCommentsStart(group);
    writeInfoList("OPTIONS", "OPTION", group, group.getChoiceItems(), null);
    writeCommentsEnd(group);
  }
  /**
   * Write choice option group attributes
   * @param group the choice option group
   */
  protected void writeChoiceOptionGroupAttributes(LyChoiceOptionGroup group)
  {
    String id = group.getId();
    // An id is written only for groups that are not internal.
    if (id != null && !group.isInternal())
      _pw.print(" id=\"" + getId(group) + "\"");
  }

  /**
   * Get the list of sorted keys of a given hashtable
   * @param table the hashtable
   * @return the list of sorted keys
   */
  public final Vector<String> getSortedKeys(Hashtable<Object, LyData> table)
  {
    Enumeration<Object> keys = table.keys();
    String str, str2;
    int i, n;
    Vector<String> result = new Vector<String>();

    while (keys.hasMoreElements())
    {
      str = keys.nextElement().toString();

      // Insertion sort by String.compareTo on the keys' toString; a key equal to an existing one
      // goes after it. Example: keys b, a, c give [a, b, c].
      for (i = 0, n=result.size(); i < n; i++)
      {
        str2 = result.elementAt(i);
        if (str.compareTo(str2) < 0)
          break;
      }
      if (i < n)
        result.insertElementAt(str, i);
      else
        result.addElement(str);
    }
    return result;
  }

  /**
   * Write a filter
   * @param filter the filter
   */
  protected void writeFilter(LyFilter filter)
  {
    LyFilter model = (LyFilter)filter.getTemplate();
    LyFilter.Type type = filter.getType();

    writeCommentsStart(filter);

    _pw.print("<FILTER");

    if (!filter.isInternal() || (filter.getParent() instanceof LyProject))
    { // put id only for named filters or filters declared in a project
      _pw.print(" id=\"");
      _pw.print(getId(filter) + '"');
    }

    if (model != null)
    {
      _pw.print(" template=\"");
      _pw.print(getId(model) + '"');
    }
    if (type == LyFilter.Type.OR)
      _pw.print(" type='OR'");

    _pw.println(">");
    _pw.addIndent();
    completeFilter(filter);
    _pw.removeIndent();
    _pw.println("</FILTER>");

    writeCommentsEnd(filter);
  }
  /**
   * Complete a filter
   * @param filter the filter
   */
  protected void completeFilter(LyFilter filter)
  {
    completeObjectInfo(filter);

    LyFilterElement filterElement;
    int n = filter.getSize();
    LyFilter model = (LyFilter)filter.getTemplate();

    for (int i=0; i<n; i++)
    {
      filterElement = filter.getElement(i);
      // Elements already in the template are inherited and not repeated. Nested filters may come
      // out as FILTER_REF.
      if (model == null || !model.contains(filterElement))
      {
        if (filterElement instanceof LyFilter)
          writeInfo("FILTER", filter, (LyFilter)filterElement);
        else if (filterElement instanceof LyFilterCriterion)
          writeFilterCriterion((LyFilterCriterion)filterElement);
        else if (filterElement instanceof LyFilterRelation)
          writeFilterRelation((LyFilterRelation)filterElement);
        else if (filterElement instanceof LyFilterExpression)
          writeFilterExpression((LyFilterExpression)filterElement);
        else if (filterElement instanceof LyFormula)
          writeFormula((LyFormula)filterElement);
      }
    }

    Hashtable<Object, LyData> datas = filter.getDatas();
    Hashtable<Object, LyData> modelDatas = model == null ? null : model.getDatas();

    if (datas != null)
      writeDatas(datas, modelDatas);
  }
  /**
   * Write a filter criterion
   * @param criterion the filter criterion
   */
  protected void writeFilterCriterion(LyFilterCriterion criterion)
  {
    String javaName = criterion.getJavaName();

    writeCommentsStart(criterion);
    _pw.print("<FILTER_CRITERIA");

    if (!criterion.isInternal())
      _pw.print(" id=\"" + getId(criterion) + "\"");
    if (javaName != null)
      _pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
    _pw.println("/>");
    writeCommentsEnd(criterion);
  }
  /**
   * Write a filter relation
   * @param filterRelation the filter relation
   */
  protected void writeFilterRelation(LyFilterRelation filterRelation)
  {
    LyRelationFieldInfo fieldInfo = filterRelation.getRelationFieldInfo();
    LyFilter filter = filterRelation.getFilter();

    writeCommentsStart(filterRelation);
    _pw.println("<FILTER_RELATION idref=\"" + getId(fieldInfo) + "\">");
    _pw.addIndent();
    writeInfo("FILTER", filterRelation, filter);
    _pw.removeIndent();
    _pw.println("</FILTER_RELATION>");
    writeCommentsEnd(filterRelation);
  }
  /**
   * Write a filter expression
   * @param expression the filter expression
   */
  protected void writeFilterExpression(LyFilterExpression expression)
  {
    LyFieldInfo fieldInfo = expression.getFieldInfo();
    boolean not = expression.isInverted();
    boolean caseSensitive = expression.isCaseSensitive();
    LyFilterExpression.Condition condition = expression.getCondition();
    Object value = expression.getValue();

    writeCommentsStart(expression);
    _pw.print("<EXP idref=\"" + getId(fieldInfo) + "\"");
    if (not)
      _pw.print(" not='true'");
    if (caseSensitive)
      _pw.print(" caseSensitive='true'");

    if (condition == LyFilterExpression.Condition.LOWER_THAN)
      _pw.print(" condition='LOWER_THAN'");
    else if (condition == LyFilterExpression.Condition.LOWER_OR_EQUALS)
      _pw.print(" condition='LOWER_OR_EQUALS'");
    else if (condition == LyFilterExpression.Condition.GREATER_THAN)
      _pw.print(" condition='GREATER_THAN'");
    else if (condition == LyFilterExpression.Condition.GREATER_OR_EQUALS)
      _pw.print(" condition='GREATER_OR_EQUALS'");
    else if (condition == LyFilterExpression.Condition.CONTAINS)
      _pw.print(" condition='CONTAINS'");
    else if (condition == LyFilterExpression.Condition.STARTS_WITH)
      _pw.print(" condition='STARTS_WITH'");
    else if (condition == LyFilterExpression.Condition.ENDS_WITH)
      _pw.print(" condition='ENDS_WITH'");
    // A null value is written as value="_null".
    if (value != null)
    {
      LyChoiceFieldInfo choice;
      LyChoiceOption option;
      String str;

      if (fieldInfo instanceof LyChoiceFieldInfo)
      {
        choice = (LyChoiceFieldInfo)fieldInfo;
        try
        {
          // Non-boolean choice values may hold several values, joined with VISIBLE_FIELD_SEP. Each
          // one is written as its option id when an option matches, and as the raw string
          // otherwise.
          if (choice.getType() != LyChoiceFieldInfo.Type.BOOLEAN)
          {
            LyChoiceValue choiceValue = (LyChoiceValue)fieldInfo.buildFieldValue(value);
            int n = choiceValue.getValueCount();
            StringBuffer buffer = new StringBuffer(" value=\"");

            for (int i = 0; i < n; i++)
            {
              if (i > 0)
                buffer.append(LyApplication.VISIBLE_FIELD_SEP);
              str = choiceValue.getString(i);
              option = choice.getChoiceOption(str);

              if (option != null)
                buffer.append(getId(option));
              else
                buffer.append(str);
            }
            buffer.append("\"");
            _pw.print(buffer.toString());
          }
          else
          {
            LyBooleanValue v = (LyBooleanValue)fieldInfo.buildFieldValue(value);
            boolean b = v.booleanValue();

            // A boolean choice is written as the id of option 1 for true and option 0 for false.
            if (b)
              option = choice.getChoiceOption((short)1);
            else
              option = choice.getChoiceOption((short)0);
            _pw.print(" value=\"" + getId(option) + "\"");
          }
        }
        catch (Exception e)
        {
          _pw.print(" value=\"" + value + "\"");
        }
      }
      else
      {
        if (fieldInfo instanceof LyDateFieldInfo)
        {
          // Symbolic date init values (now, today, or anything starting with VALUE_DAY) are
          // written as given rather than resolved.
          if((expression.getInitValue() instanceof String)&&
              (expression.getInitValue().toString().equals(LyDateFieldInfo.VALUE_NOW) ||
              expression.getInitValue().toString().equals(LyDateFieldInfo.VALUE_TODAY) ||
              ((expression.getInitValue()!= null) && (expression.getInitValue().toString().startsWith(LyDateFieldInfo.VALUE_DAY)))))
            _pw.print(" value=\"" + expression.getInitValue() + "\"");
          else
            _pw.print(" value=\"" + fieldInfo.toString(value) + "\"");
        }
        else if(fieldInfo instanceof LyRelationFieldInfo && value instanceof LyObjectId[])
        {
          LyObjectId ojid;
          LyObjectId[] values = (LyObjectId[]) value;
          int n = values.length;
          String sValue = null;

          // Relation values are written as object names joined with VISIBLE_VALUE_SEP.
          for(int i = 0; i < n; i++)
          {
            ojid = values[i];
            str = ojid.toName();

            if(sValue==null)
              sValue = str;
            else
              sValue += LyApplication.VISIBLE_VALUE_SEP + str;
          }
          _pw.print(" value=\"" + sValue + "\"");
        }
        else
          _pw.print(" value=\"" + value + "\"");
      }
    }
    else
      _pw.print(" value=\"_null\"");
    _pw.println("/>");
    writeCommentsEnd(expression);
  }
  /**
   * Write a sort (used by relation types)
   * @param sort the sort
   */
  protected void writeSort(LySort sort)
  {
    LySort model = (LySort)sort.getTemplate();

    writeCommentsStart(sort);
    _pw.print("<SORT id=\"");
    _pw.print(getId(sort) + '"');

    if (model != null)
    {
      _pw.print(" template=\"");
      _pw.print(getId(model) + '"');
    }

    _pw.println(">");
    _pw.addIndent();
    completeSort(sort);
    _pw.removeIndent();
    _pw.println("</SORT>");

    writeCommentsEnd(sort);
  }
  /**
   * Complete a sort (used by relation types)
   * @param sort the sort
   */
  protected void completeSort(LySort sort)
  {
    completeObjectInfo(sort);

    LySortCriterion criterion;
    int n = sort.getCriterionCount();
    LySort model = (LySort)sort.getTemplate();

    for (int i=0; i<n; i++)
    {
      criterion = sort.getCriterion(i);
      // A criterion is written when the template does not contain it and either the template's
      // criteria list lacks it or the sort owns it.
      if ((model == null || !model.contains(criterion)) &&
          (model == null || model.getCriteria() == null || !model.getCriteria().contains(criterion)
          || criterion.getParent() == sort))
        writeInfo("SORT_CRITERIA", sort, criterion);
    }
  }
  /**
   * Write a sort criterion (used by relation types)
   * @param criterion the sort criterion
   */
  protected void writeSortCriterion(LySortCriterion criterion)
  {
    LyFieldInfo fieldInfo = criterion.getFieldInfo();
    boolean increasing = criterion.isIncreasing();
    String javaName = criterion.getJavaName();
    boolean groupBy = criterion.isGroupBy();

    writeCommentsStart(criterion);
    _pw.print("<SORT_CRITERIA");

    if (!criterion.isInternal())
      _pw.print(" id=\"" + getId(criterion) + "\"");
    if (fieldInfo != null)
      _pw.print(" idref=\"" + getId(fieldInfo) + "\"");
    if (!increasing)
      _pw.print(" increasing='false'");
    if (groupBy)
      _pw.print(" groupBy='true'");
    if (javaName != null)
      _pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
    _pw.println("/>");
    writeCommentsEnd(criterion);
  }

  /**
   * Sort classes in order to get all super classes before inherited classes
   * @param classes the current list of classes
   * @return a new list of classes with super class infos before inherited class infos
   */
  protected LyInfoList<LyClassInfo> sortClassInfo(LyInfoList<LyClassInfo> classes)
  {
    LyInfoList<LyClassInfo> result = new LyInfoList<LyClassInfo>();
    int n = classes.getSize();
    LyClassInfo classInfo;
    // Classes whose super class or template is not yet placed wait in extendCI. The first pass
    // keeps input order for root classes and for classes whose super class or template precedes
    // them.
    Vector<LyClassInfo> extendCI = new Vector<LyClassInfo>();
    int i;

    // first, build the list of not extended classes
    for (i=0; i<n; i++)
    {
      classInfo = classes.getInfo(i);
      if (classInfo.getSuperClass() == null && classInfo.getTemplate() == null)
        result.addInfo(classInfo);
      else if (result.contains(classInfo.getSuperClass()) ||
               result.contains((LyClassInfo)classInfo.getTemplate()))
        result.addInfo(classInfo);
      else
        extendCI.addElement(classInfo);
    }

    while (extendCI.size() > 0)
    {
      n = extendCI.size();

      // Each pass inserts a waiting class right after its super class or template. When neither is
      // in result, getIndex gives -1 and the class goes to index 0, unless its super class or
      // template is in the input list but not yet placed.
      for (i=n-1; i>=0; i--)
      {
        classInfo = extendCI.elementAt(i);
        int index = result.getIndex(classInfo.getSuperClass());

        if (index < 0)
          index = result.getIndex((LyClassInfo)classInfo.getTemplate());

        if (index < 0)
        {
          if (classes.contains(classInfo.getSuperClass()) ||
              classes.contains((LyClassInfo)classInfo.getTemplate()))
            continue; // super class info is contained by the list but not added yet, do not add it now !
        }
        result.addInfo(classInfo, index+1);
        extendCI.removeElement(classInfo);
      }

      // A pass that places nothing means no waiting class can be ordered; the remaining classes
      // are appended as they are and logged.
      if (n == extendCI.size())
      { // recursive error -> add all remaining classes
        for (i=n-1; i>=0; i--)
        {
          classInfo = extendCI.elementAt(i);
          System.out.println(" ### add remaining " + getId(classInfo));

          result.addInfo(classInfo);
        }
      }
    }
    return result;
  }
  /**
   * Sort projects in order to respect internal classes inheritance and let all inherited classes be defined before
   * the classes extending them
   * @param projects the current list of projects
   * @return a new list of projects, or the input list if the sort is not possible
   */
  protected LyInfoList<LyProject> sortProjects(LyInfoList<LyProject> projects)
  {
    if (projects == null || projects.getSize() < 2)
      return projects;

    int n = projects.getSize();
    // A project is placed once none of its classes, at any depth, extends a class whose direct
    // parent is another listed project not yet placed. Example: a class of P1 extends one of P2,
    // so P2 comes first. When the passes pass the limit without placing every project, the input
    // order is returned unchanged.
    int index = 0, limit = projects.getSize() + 1;
    LyInfoList<LyProject> result = new LyInfoList<LyProject>();

    while (result.getSize() != n)
    {
      for (int i=0; i<n; i++)
      {
        LyProject project = projects.getInfo(i);

        if (result.contains(project))
          continue;

        LyInfoList<LyClassInfo> classes = new LyInfoList<LyClassInfo>();

        getAllClasses(project, classes);

        if (classes.getSize() == 0)
          result.addInfo(project);
        else
        { // skip the project while a super class belongs to another project not added yet
          boolean skip = false;

          for (int j=0; j<classes.getSize(); j++)
          {
            LyClassInfo classInfo = classes.getInfo(j);
            LyClassInfo superClassInfo = classInfo.getSuperClass();

            if (superClassInfo == null)
              continue;

            LyInfo info = superClassInfo.getParent();

            if (info instanceof LyProject)
            {
              LyProject otherProject = (LyProject)info;

              if (!otherProject.equals(project) && projects.contains(otherProject) && !result.contains(otherProject))
              {
                skip = true;
                break;
              }
            }
          }
          if (!skip)
            result.addInfo(project);
        }
      }
      if (index > limit)
        break; // too many scans -> give up

      index++;
    }
    if (result.getSize() != n)
      return projects;
    return result;
  }

  /**
   * Write a control
   * @param control the control
   */
  protected void writeControl(LyControl control)
  {
    String javaName = control.getJavaName();
    int priority = control.getPriority();
    LyControl.Level level = control.getLevel();
    LyArgument[] args = control.getArguments();
    LyFormula formula = control.getLyFormula();
    String message = control.getMessage();

    writeCommentsStart(control);
    _pw.print("<CONTROL");

    if (!control.isInternal())
      _pw.print(" id=\"" + getId(control) + "\"");

    if (level == LyControl.Level.INSTANCE)
      _pw.print(" level='INSTANCE'");
    if (javaName != null)
      _pw.print(" javaName=\"" + getJavaName(javaName) + "\"");
    // The priority is written only when it is non-negative.
    if (priority >= 0)
    {
      _pw.print(" priority='" + priority + "'");
    }

    if (message != null)
      _pw.print(" message='" + message + "'");

    if (formula != null || (args != null && args.length != 0))
    {
      int n = args == null ? 0 : args.length;

      _pw.println(">");
      _pw.addIndent();

      for (int i=0; i<n; i++)
      {
        String name = args[i].getName();
        Object value = args[i].getValue();

        _pw.print("<ARG name=\"" + name + "\"");

        // An argument with a String value is written as value; any other value is written as an
        // idref through its toString.
        if (value == null)
          _pw.println("/>");
        else if (value instanceof String)
          _pw.print(" value=\"" + value + "\"/>");
        else
          _pw.print(" idref=\"" + value + "\"/>");
      }

      if (formula != null)
        writeFormula(formula);

      _pw.removeIndent();
      _pw.println("</CONTROL>");
    }
    else
      _pw.println("/>");

    writeCommentsEnd(control);
  }
  /**
   * Write a path.<br>
   * @param path the path
   */
  protected void writePath(LyPath path)
  {
    LyInfo target = path.getTarget();

    LyInfo parent = null;
    if (target != null)
    {
      parent = target.getParent();

      // A path to a sub-field of a struct targets the struct field itself.
      if (parent instanceof LyStructFieldInfo)
        target = parent;
    }

    LyClassInfo source = path.getSourceClassInfo();
    LyFieldInfo field = path.getTargetFieldInfo();
    LyInfoLabel label = path.getFieldLabel();

    writeCommentsStart(path);
    _pw.print("<PATH");
    if (!path.isInternal())
    {
      _pw.print(" id=\"");
      _pw.print(getId(path) + '"');
    }

    if (target != null)
      _pw.print(" target=\"" + getId(target) + '"');
    if (source != null)
      _pw.print(" source=\"" + getId(source) + '"');
    if (field != null)
      _pw.print(" field=\"" + getId(field) + '"');
    if (label != null)
      _pw.print(" label=\"" + getId(label) + '"');

    if (path.getSteps() != null && path.getSteps().size() > 0)
    {
      _pw.println(">");
      _pw.addIndent();
      completeRoute(path);
      _pw.removeIndent();
      _pw.println("</PATH>");
    }
    else
      _pw.println("/>");

    writeCommentsEnd(path);
  }

  /**
   * Write a rule
   * @param rule the rule
   */
  protected void writeRule(LyRule rule)
  {
    LyObjectInfo objectInfo = rule.getObjectInfo();
    int priority = rule.getPriority();
    LyRule.Operation operation = rule.getOperation();
    boolean onCheck = rule.isOnCheck();
    LyFilter filter = rule.getFilter();
    LyInfoLabel label = rule.getLabel();
    LyFormula formula = rule.getLyFormula();

    writeCommentsStart(rule);
    _pw.print("<RULE");

    if (!rule.isInternal())
      _pw.print(" id=\"" + getId(rule) + '"');
    _pw.print(" idref=\"" + getId(objectInfo) + '"');

    if (priority >= 0)
    {
      _pw.print(" priority='" + priority + "'");
    }

    if (operation == LyRule.Operation.SET_ENABLED)
      _pw.print(" operation='SET_ENABLED'");
    else if (operation == LyRule.Operation.SET_EDITABLE)
      _pw.print(" operation='SET_EDITABLE'");
    else if (operation == LyRule.Operation.SET_OPTIONAL)
      _pw.print(" operation='SET_OPTIONAL'");
    else if (operation == LyRule.Operation.CLEAR)
      _pw.print(" operation='CLEAR'");
    else if (operation == LyRule.Operation.RESET)
      _pw.print(" operation='RESET'");
    else if (operation == LyRule.Operation.SET_VALUE)
    {
      // A String init value is written as it is. Other values need a field to convert them;
      // without one, no value attribute is written.
      Object value = rule.getInitValue();
      String valueString = null;

      if (value instanceof String)
        valueString = (String)value;
      else if (objectInfo instanceof LyFieldInfo)
        valueString = ((LyFieldInfo)objectInfo).toString(value);

      _pw.print(" operation='SET_VALUE'");
      if (valueString != null)
        _pw.print(" value=\"" + valueString + "\"");
    }
    else if (operation == LyRule.Operation.SHOW)
      _pw.print(" operation='SHOW'");
    else if (operation == LyRule.Operation.SET_VISIBLE)
      _pw.print(" operation='SET_VISIBLE'");
    else if (operation == LyRule.Operation.SET_LABEL)
      _pw.print(" operation='SET_LABEL'");
    if (!onCheck)
      _pw.print(" onCheck='false'");
    // A body is opened when there is a filter, a label or a formula. A label not owned by the rule
    // is then left out of it.
    if (filter != null || label != null || formula != null)
      _pw.println(">");

    if (filter != null)
    {
      _pw.addIndent();
      writeInfo("FILTER", rule, filter);
      _pw.removeIndent();
    }
    if (label != null && label.getParent() == rule)
    {
      _pw.addIndent();
      writeInfoLabel(label);
      _pw.removeIndent();
    }
    if (formula != null)
    {
      _pw.addIndent();
      writeFormula(formula);
      _pw.removeIndent();
    }
    if (filter == null && label == null && formula == null)
      _pw.println("/>");
    else
      _pw.println("</RULE>");

    writeCommentsEnd(rule);
  }

  /**
   * Write an info label
   * @param infoLabel the info label
   */
  protected void writeInfoLabel(LyInfoLabel infoLabel)
  {
    if (infoLabel == null)
      return;

    // Only labels of the current model type are written, and ids starting with "__" are hidden.
    if (infoLabel.getModelType() != _modelType)
      return;

    String id = infoLabel.getId();
    if (id != null && id.startsWith("__"))
      return; // hidden label

    String value = infoLabel.getValue();
    LyInfoLabel.Type type = infoLabel.getType();
    String typeAsString, subType = infoLabel.getSubType();

    writeCommentsStart(infoLabel);
    _pw.print("<LABEL");

    if (id != null)
      _pw.print(" id=\"" + getId(infoLabel) + "\"");
    if (value != null)
      _pw.print(" value=\"" + value + "\"");

    switch (type)
    {
      case ID:
        typeAsString = "ID";
        break;
      case GRAMMATICAL:
        typeAsString = "GRAMMATICAL";
        break;
      case SEMANTIC:
        typeAsString = "SEMANTIC";
        break;
      case VALUE:
        typeAsString = "VALUE";
        break;
      case SHORT_VALUE:
        typeAsString = "SHORT_VALUE";
        break;
      default:
        typeAsString = null;
    }

    if (typeAsString != null)
      _pw.print(" type=\"" + type + "\"");

    if (subType != null)
      _pw.print(" subType=\"" + subType + "\"");
    _pw.addIndent(true);
    completeInfoLabel(infoLabel);
    if (!_pw.removeIndent(true))
      _pw.println("</LABEL>");
    writeCommentsEnd(infoLabel);
  }
  /**
   * Complete a label
   * @param infoLabel the label
   */
  protected void completeInfoLabel(LyInfoLabel infoLabel)
  {
    int nbPath = infoLabel.getPartsCount();
    LyPath path;
    LyUnit unit;

    for (int i = 0; i < nbPath; i++)
    {
      path = infoLabel.getPath(i);
      unit = infoLabel.getUnit(i);

      // A path owned by the label is written in full; any other path is written as PATH_REF.
      if (path.getParent() != infoLabel)
        _pw.println("<PATH_REF idref=\"" + getId(path) + "\" />");
      else
        writePath(path);

      if (unit != null)
        _pw.println("<UNIT_REF idref=\"" + getId(unit) + "\" />");
    }
  }

  /**
   * Set the interface for conditional write
   * @param writerInterface the interface
   */
  public void setWriterInterface(LyWriterInterface writerInterface)
  {
    _writerInterface = writerInterface;
  }

  /**
   * Get the LyApplication object
   * @return the LyApplication
   */
  public LyApplication getApplication()
  {
    return _application;
  }
}
