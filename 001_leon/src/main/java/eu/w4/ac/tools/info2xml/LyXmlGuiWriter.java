/*
 * Serializes the GUI model of a Leon application as XML by overriding the per-info hooks of
 * LyXmlInfoWriter. The one-argument writeInfo sends each info by type to a writeX method, which
 * prints an opening tag and its attributes on the shared writer _pw, indents, calls a matching
 * completeX method for the child elements, then closes the tag. Most attributes and children are
 * written only when they differ from the info's template (getTemplate), so a derived info carries
 * mainly its overrides. When symbolic names are enabled, completeObjectInfo collects names in
 * _nameRegistry, and writeOtherFiles must run after all infos are written to put those names into
 * a strings properties file.
 */
package eu.w4.ac.tools.info2xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyBitSet;
import leon.info.LyChartInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyCompoundAction;
import leon.info.LyControl;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInclude;
import leon.info.LyInfo;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.LyPath;
import leon.info.LyPreference;
import leon.info.LyProject;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;
import leon.info.LyRule;
import leon.info.LySort;
import leon.info.LyStructFieldInfo;
import leon.info.LyTabAction;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.misc.LyActionResource;
import leon.info.misc.LyData;
import leon.info.misc.LyFieldBean;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;
import leon.info.misc.LyFormat;
import leon.info.misc.LyGeometry;
import leon.info.misc.LyParameter;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyXmlPrintWriter;

//================================================================
// Ecrit les informations Leon vers un repertoire XML 
//================================================================
public class LyXmlGuiWriter extends LyXmlInfoWriter
{
  public static final String __VERSION = "$Id: LyXmlGuiWriter.java 41408 2012-10-30 16:31:37Z devuser $";

  /**
   * Prefixe pour les symbolic names
   */
  protected final static String NAME_PREFIX = "NAME_";

  /**
   * Repertoire des fichiers de localisation
   */
  protected final static String PROPERTIES_DIR = "properties";

  /**
   * Nom des fichiers de strings standards
   */
  protected final static String STRING_RESOURCES_NAME = "strings_";

  /**
   * Extension des fichiers de strings standards
   */
  protected final static String STRING_RESOURCES_EXTNAME = ".properties";

  /**
   * Generation des noms symboliques
   */
  protected boolean _generateName;

  /**
   * Noms symboliques enregistres
   */
  Vector<String> _nameRegistry;

  //
  // ============================================================
  // Constructeur
  // ============================================================
  //
  public LyXmlGuiWriter (LyApplication application,
			 String        destination,
			 String        copyright,
                         String        infoDir,
                         boolean       withSchema,
                         boolean       generateName)
  {
    super (application, destination, copyright, infoDir, withSchema);

    _modelType     = LyTag.Model.GUI;
    _suffix        = "gui";
    // When true, completeObjectInfo calls registerName for objects that have no explicit name of
    // their own, and writeOtherFiles writes the collected names out.
    _generateName  = generateName;
  }

  // 
  // ============================================================
  // Remplacement des chaines par des noms symboliques
  // ============================================================
  //
  protected String registerName(String baseName)
  {
    // The registry is created on the first call, before the null check, so even a null baseName
    // leaves an empty registry behind; writeOtherFiles treats both a null and an empty registry as
    // nothing to write.
    if (_nameRegistry  == null)  _nameRegistry = new Vector<String>();

    if (baseName == null)
      return  null;

    // Worked example: baseName "order.line" becomes "NAME_ORDER.LINE" here and "NAME_ORDER_LINE"
    // after the dot replacement. toUpperCase uses the default locale.
    String name = NAME_PREFIX + baseName.toUpperCase();

    name = LyString.replace(name, ".", "_");
    
    // The contains check keeps each name once, in order of first registration, so the properties
    // output has no duplicate keys within one run.
    if (!_nameRegistry.contains(name))
      _nameRegistry.addElement(name);

    // The name is returned even when it was already registered, so ids that differ only by case,
    // or by '.' against '_', map to the same symbolic name.
    return  name;
  }

//
// ============================================================
// Ecriture d'une information
// ============================================================
//
protected void writeInfo (LyInfo info)
{

  // The instanceof tests run in order and the first match wins. Any type not listed here,
  // including classes, fields, rules and filters, goes to the base class's writeInfo.
  if (info instanceof LyAction) {
    writeAction((LyAction)info);
  }
  else if (info instanceof LyControl) {
    writeControl((LyControl)info);
  }
  else if (info instanceof LyUnit)
  {
    writeUnit((LyUnit)info);
  }
  else if (info instanceof LyUnits)
  {
    writeUnits((LyUnits)info);
  }
  else if (info instanceof LyChartInfo)
  {
    writeChartInfo((LyChartInfo)info);
  }
  else if (info instanceof LyFieldGroup)
  {
    writeFieldGroup((LyFieldGroup)info);
  }
  else if (info instanceof LyFieldTab)
  {
    writeFieldTab((LyFieldTab)info);
  }
  else if (info instanceof LyPreference)
  {
    writePreference((LyPreference)info);
  }
  else
    super.writeInfo(info);
}

//
// ============================================================
// Ecriture d'une information
// ============================================================
//
  protected void writeInfo (String tag, LyInfo parent, LyInfo info, Object value)
  {
    // A null info is skipped silently, so callers can pass optional members such as a sort or
    // filter without testing them first.
    if (info == null) return;

    // When hasParent returns true for this info and parent, the full definition is written inline
    // through the one-argument dispatcher, and tag and value are not used.
    if (hasParent (info, parent))
    {
      writeInfo(info);
      return;
    }

    // Units that a field only refers to, and that the field does not own, are dropped here rather
    // than passed to the base method. This covers the UNITS calls from completeFieldInfo for date,
    // number and text fields.
    if (tag.equals("UNITS")  &&  parent instanceof LyFieldInfo)
      return;

    // Every other info not owned by parent goes to the base method with its tag and value.
    super.writeInfo (tag, parent, info, value);
  }

  protected void writeStandardInclude()
  {
    // The entity declared here is the one completeProject expands with &LEON; for the root
    // project, so the two have to stay in step.
    _pw.println("<!-- Standard includes -->");
    _pw.println("<!ENTITY LEON SYSTEM 'leon/conf/xml/leon.xml'>");
    _pw.println();
    return;
  }

  protected void writeRootProjectAttributes(LyProject project)
  {
    // Only the attribute text is printed; the caller opens and closes the project element around
    // it. No attribute is written when the project has no root action.
    LyAction rootAction = project.getRootAction();
    if (rootAction != null)
      _pw.print(" rootAction=\"" +rootAction.getId()+ "\"");
    return;
  }

  protected void completeProject (LyProject project, boolean rootProject)
  {
    // For the root project, the standard actions entity comes first, then the include references,
    // then the base class's project content, and finally the project's own contents.
    if (rootProject)
    {
      _pw.println("<!-- Standard Leonardi actions -->");
      _pw.println("&LEON;");
      _pw.println();
    }

    /*
    ** Les fichiers 'include'
    */
    writeIncludes(project);

    super.completeProject(project, rootProject);
    
    LyInfoList<LyInfo> contents = project.getInfos();
    int ni = contents.getSize();

    // The project writer is saved because, for the root project, the contents are sent to a
    // separate rootEntities output under the suffix directory. It is closed and restored at the
    // end of the method. An exception raised between the two steps leaves _pw pointing at the
    // separate writer.
    LyXmlPrintWriter pw = _pw;
    if (rootProject)
    {
      _pw = createPrintWriter(_suffix+"/rootEntities_"+_suffix+ ".xml", _destination);
    }

    if (ni > 0) {
      _pw.println ("<!-- Contents -->");
      for (int i = 0; i < ni; i++)
      {
	LyInfo info = contents.getInfo (i);
	// Only direct children of the project are written here. Infos nested under classes, actions or
	// fields are written by their owners.
	if (info.getParent()!=project) continue;
        if (info instanceof LySort || info instanceof LyAction
	    || info instanceof LyPath
            || info instanceof LyUnits || info instanceof LyUnit
            || info instanceof LyFieldGroup || info instanceof LyFieldTab
            || info instanceof LyRoute || info instanceof LyPreference)
	{
	  // The listed types are written in full through the one-argument dispatcher.
	  writeInfo (info);
	}
        else if (info instanceof LyFilter || info instanceof LyRoute)
	{
	  // Filters are not expanded here; only an EXTERN element carrying the id is written.
	  _pw.println ("<EXTERN id=\"" + info.getId() + "\"/>");
	}
      }
      _pw.println();
    }

    if (rootProject)
    {
	// The rootEntities writer has to be closed before _pw is restored, or its buffered output
	// could be lost.
	_pw.close();
        _pw = pw;
    }
  }


//
// ============================================================
// Ecriture d'une classe
// ============================================================
//
  protected void writeClassInfo(LyClassInfo classInfo)
  {
    String id = classInfo.getId();
    LyClassInfo model = (LyClassInfo)classInfo.getTemplate();
    String behaviorName = classInfo.getBehaviorClassName();
    // The indent string is fetched before the tag is opened. It is printed twice at the start of
    // each continuation line, so that extra attributes line up under the element.
    String indentStr = _pw.getIndentString();

    _pw.print("<CLASS id=\"" + id + "\"");
    // The behavior attribute is written when the class has one that is not the same String object
    // as the template's. An inherited value therefore counts as unchanged only when both share the
    // same reference.
    if (behaviorName != null && (model == null || behaviorName != model.getBehaviorClassName()))
    {
      _pw.println();
      _pw.print(indentStr+indentStr+"behavior=\"" + behaviorName + "\"");
    }
    _pw.println(">");
    _pw.addIndent();
    // The class's children are written one indent level deeper, between the opening and closing
    // CLASS tags.
    completeClassInfo(classInfo);
    _pw.removeIndent();
    _pw.println("</CLASS>");
    return;
  }

//
// ============================================================
// Contenu d'une classe
// ============================================================
//
  protected void completeClassInfo(LyClassInfo classInfo)
  {
    LyClassInfo            model       = (LyClassInfo)classInfo.getTemplate();
    LySort                 sort        = classInfo.getSort();
    Hashtable<Object,LyData>       datas       = classInfo.getDatas();
    Hashtable<Object,LyData>       modelDatas  = (model == null ? null: model.getDatas());
    String                 tip         = classInfo.getTip();


    // Object-level children (name, labels, alias, group, prefix) are written first, then marks,
    // fields, sort, actions, datas, tip, rules and controls. This call order fixes the element
    // order in the output.
    completeObjectInfo(classInfo);

    writeMarks (classInfo);

    /*
    **  Fields
    */
    writeInfoList ("FIELDS", "FIELD",
		   classInfo, classInfo.getFieldInfos(),
		   (model == null ? null : model.getFieldInfos()));

    /*
    ** SORT
    */
    if (sort != null  &&  (model == null  ||  sort != model.getSort())) {
      // The sort is written only when it is a different object from the template's. writeInfo then
      // decides, through hasParent, whether it appears inline or is handed to the base.
      writeInfo ("SORT", classInfo, sort);
    }

    /*
    **  ACTIONS
    */
    writeInfoList ("ACTIONS", "ACTION",
		   classInfo, classInfo.getActions(),
		   (model == null ? null : model.getActions()));

    /*
    **  Datas
    */
    if (datas != null)
    {
      // The template's data table, or null when there is no template, is passed along with the
      // class's own table.
      writeDatas(datas, modelDatas);
    }

    /*
    ** TIP
    */
    if (tip != null  &&  (model == null  || tip != model.getTip())) {
      _pw.println("<TIP value=\"" + tip + "\"/>");
    }

    /*
    **  RULES
    */
    int n = classInfo.getControlCount();
    // The rule loop uses the rule count; the control count is read again before the control loop.
    n = classInfo.getRuleCount();

    for (int i = 0; i < n; i++)
    {
      LyRule rule = classInfo.getRule ((short)i);
      // Only rules of this writer's model type (GUI) are written; rules for other model types are
      // skipped.
      if (rule.getModelType() != _modelType)
        continue;
      
      // A rule is written when there is no template, when the template has no rule list, when that
      // list does not contain the rule, or when the class itself is the rule's parent. So a rule
      // the template holds but the class owns is still written.
      if (model==null || model.getRules()==null || !model.getRules().contains(rule) || rule.getParent()==classInfo)
        writeRule(rule);
    }

    /*
    **  CONTROLS
    */
    n = classInfo.getControlCount();
    for (int i = 0; i < n; i++)
    {
      LyControl control = classInfo.getControl(i);
      if (control.getModelType() != _modelType)
        continue;
      // The same test as for rules decides which controls are written. Each control goes through
      // the four-argument writeInfo, so ownership also decides between an inline definition and
      // the base class's output.
      if (model==null || model.getControls()==null || !model.getControls().contains(control) || control.getParent()==classInfo)
        writeInfo ("CONTROL", classInfo, control);
    }

    return;
  }

//
// ============================================================
// Ecriture d'un champ
// ============================================================
//
  protected void writeFieldInfo(LyFieldInfo fieldInfo)
  {
    String id = fieldInfo.getId();
    String javaName = fieldInfo.getJavaName();
    String indentStr = _pw.getIndentString();
    
    if (javaName.equals(id))  javaName = null;

    // The element name follows the field's subclass, tested in a fixed order. The closing chain
    // after completeFieldInfo repeats the same order, so each opening tag gets its matching
    // closing tag.
    if (fieldInfo instanceof LyArrayFieldInfo)
    {
      _pw.print("<ARRAY id=\"" + id + "\"");
    }
    else if (fieldInfo instanceof LyChoiceFieldInfo)
    {
      LyChoiceFieldInfo choiceFieldInfo = (LyChoiceFieldInfo)fieldInfo;
      LyChoiceFieldInfo.Type type = choiceFieldInfo.getType();
      LyChoiceFieldInfo.SortBy sortBy = choiceFieldInfo.getSortBy();
      boolean not = choiceFieldInfo.isNot();

      _pw.print("<CHOICE id=\"" + id + "\"");

      // Only ID, NAME and VALUE produce a sortBy attribute; any other value, including null,
      // writes nothing.
      if (sortBy == LyChoiceFieldInfo.SortBy.ID)
        _pw.print(" sortBy='ID'");
      else if (sortBy == LyChoiceFieldInfo.SortBy.NAME)
        _pw.print(" sortBy='NAME'");
      else if (sortBy == LyChoiceFieldInfo.SortBy.VALUE)
        _pw.print(" sortBy='VALUE'");

      // The not attribute is written only for BOOLEAN choices; for other choice types the flag is
      // ignored.
      if (type == LyChoiceFieldInfo.Type.BOOLEAN  &&  not)
      {
        _pw.print(" not='true'");
      }
    }
    else if (fieldInfo instanceof LyDateFieldInfo)
    {
      LyDateFieldInfo dateFieldInfo = (LyDateFieldInfo)fieldInfo;
      boolean isWithTimeZone = dateFieldInfo.isWithTimeZone();

      _pw.print("<DATE id=\"" + id + "\"");
      if (isWithTimeZone) _pw.print(" withTimeZone='true'");
    }
    else if (fieldInfo instanceof LyFileFieldInfo)
    {
      LyFileFieldInfo fileFieldInfo = (LyFileFieldInfo)fieldInfo;
      String          attachmentHandler   = fileFieldInfo.getAttachmentHandler();
      String          attachmentDirectory = fileFieldInfo.getAttachmentDirectory();

      _pw.print("<FILE id=\"" + id + "\"");
      // "files" is treated as the default attachment directory and is left out of the output.
      if (attachmentDirectory!=null  && !attachmentDirectory.equals("files"))
        _pw.print(" attachmentDirectory=\""+ attachmentDirectory +"\"");
      if (attachmentHandler != null)
        _pw.print(" attachmentHandler=\""+ attachmentHandler +"\"");
    }
    else if (fieldInfo instanceof LyNumberFieldInfo)
    {
      _pw.print("<NUMBER id=\"" + id + "\"");
    }
    else if (fieldInfo instanceof LyStructFieldInfo)
    {
      LyStructFieldInfo structFieldInfo = (LyStructFieldInfo)fieldInfo;
      // The behavior comes from the struct's first class info, index 0. The doubled indent string
      // is what separates this attribute from id on the same line.
      LyClassInfo classInfo = structFieldInfo.getClassInfo(0);
      String classBehavior = classInfo.getBehaviorClassName();

      _pw.print("<STRUCT id=\"" + id + "\"");
      if (classBehavior != null) {
        _pw.print(indentStr+indentStr);
        _pw.print("classBehavior=\"" + classBehavior + "\"");
      }
    }
    else if (fieldInfo instanceof LyRelationFieldInfo) {
      LyRelationFieldInfo relationFieldInfo = (LyRelationFieldInfo)fieldInfo;

      boolean noContext        = relationFieldInfo.ignoresContext();
      boolean noToolbar        = relationFieldInfo.isToolbarDisabled();
      LyRelationFieldInfo.ShowAs showAs = relationFieldInfo.getShowAs();

      _pw.print("<RELATION id=\"" + id + "\"");
      // Each relation flag is written only when it is set, and showAs produces one of TABLE, LINK
      // or FORM. Any other showAs value writes no attribute.
      if (noContext)
        _pw.print(" noContext='true'");
      if (noToolbar)
        _pw.print(" noToolbar='true'");
      if (showAs == LyRelationFieldInfo.ShowAs.TABLE)
        _pw.print(" showAs='TABLE'");
      if (showAs == LyRelationFieldInfo.ShowAs.LINK)
        _pw.print(" showAs='LINK'");
      if (showAs == LyRelationFieldInfo.ShowAs.FORM)
        _pw.print(" showAs='FORM'");
    }
    else if (fieldInfo instanceof LyTextFieldInfo)
    {
      LyTextFieldInfo textFieldInfo = (LyTextFieldInfo)fieldInfo;
      LyTextFieldInfo.Type type = textFieldInfo.getType();

      _pw.print("<TEXT id=\"" + id + "\"");
      // Only the RICH text type is written; other text types leave the attribute out.
      if (type == LyTextFieldInfo.Type.RICH)
        _pw.print(" type='RICH'");
    }

    // This closes the opening tag only. The children come next, one indent deeper, from
    // completeFieldInfo.
    _pw.println(">");

    _pw.addIndent();
    completeFieldInfo(fieldInfo);
    _pw.removeIndent();

    if (fieldInfo instanceof LyArrayFieldInfo) {
      _pw.println("</ARRAY>");
    }
    else if (fieldInfo instanceof LyChoiceFieldInfo) {
      _pw.println("</CHOICE>");
    }
    else if (fieldInfo instanceof LyDateFieldInfo) {
      _pw.println("</DATE>");
    }
    else if (fieldInfo instanceof LyFileFieldInfo) {
      _pw.println("</FILE>");
    }
    else if (fieldInfo instanceof LyNumberFieldInfo) {
      _pw.println("</NUMBER>");
    }
    else if (fieldInfo instanceof LyStructFieldInfo) {
      _pw.println("</STRUCT>");
    }
    else if (fieldInfo instanceof LyRelationFieldInfo) {
      _pw.println("</RELATION>");
    }
    else if (fieldInfo instanceof LyTextFieldInfo) {
      _pw.println("</TEXT>");
    }

    return;
  }


//
// ============================================================
// Ecriture d'une REF D'_action
// ============================================================
//
  protected void writeActionRef (LyAction action)
  {
    String id        = action.getId();
    LyAction model     = (LyAction)action.getTemplate();
    LyClassInfo classInfo = action.getClassInfo();

    _pw.print("<ACTION_REF");
    // Internal actions get no id attribute. The reference then identifies its target only through
    // idref, which names the template.
    if (!action.isInternal())
      _pw.print(" id=\""+id+"\"");
    if (model != null)
      _pw.print(" idref=\""+model.getId()+"\"");
    // The class attribute is written only when the action's class differs from the class of the
    // action it refers to.
    if (classInfo != null  &&  (model == null  ||  model.getClassInfo() != classInfo))
    {
      _pw.print(" class=\""+classInfo.getId()+"\"");
    }
    _pw.println("/>");
  }


//
// ============================================================
// Ecriture d'une action
// ============================================================
//
  protected void writeAction(LyAction action)
  {
    LyAction model = (LyAction)action.getTemplate();
    // An action that has a template and is marked as a reference is written as a single ACTION_REF
    // element. No other attributes or children are written for it.
    if (model != null  &&  action.isActionRef())
    {
      writeActionRef(action);
      return;
    }

    String id             = action.getId();
    String controllerName = action.getControllerClassName();
    String behaviorName   = action.getBehaviorClassName();
    String builderName    = action.getBuilderClassName();
    String view           = action.getView();
    String target         = action.getTarget();
    boolean abstractAction  = action.isAbstract();
    LyAction defaultAction  = action.getDefaultAction();
    String indentStr = _pw.getIndentString();

    if (action instanceof LyCompoundAction)
    {
      LyCompoundAction compoundAction = (LyCompoundAction)action;
      LyCompoundAction.Style style = compoundAction.getStyle();
      String sizes = compoundAction.getSizes();
      LyCompoundAction.Context context = compoundAction.getContext();
      LyCompoundAction.ClientContext clientContext = compoundAction.getClientContext();

      _pw.print("<COMPOUND_ACTION id=\"" + id + "\"");
      if (model != null)
        _pw.print(" template=\"" + model.getId() + "\"");
      // Only VERTICAL and GRID produce a style attribute; any other style writes nothing.
      if (style == LyCompoundAction.Style.VERTICAL)
        _pw.print(" style='VERTICAL'");
      else if (style == LyCompoundAction.Style.GRID)
        _pw.print(" style='GRID'");
      if (sizes != null)
        _pw.print(" sizes=\"" + sizes + "\"");
      if (context == LyCompoundAction.Context.SECOND)
        _pw.print(" context='SECOND'");
      else if (context == LyCompoundAction.Context.NONE)
        _pw.print(" context='NONE'");
      if (clientContext == LyCompoundAction.ClientContext.FIRST)
        _pw.print(" clientContext='FIRST'");
      else if (clientContext == LyCompoundAction.ClientContext.SECOND)
        _pw.print(" clientContext='SECOND'");
      else if (clientContext == LyCompoundAction.ClientContext.NONE)
        _pw.print(" clientContext='NONE'");
      // Builder and controller names equal to the standard compound-area classes are set to null,
      // so the generic builder and controller attributes below are skipped for them.
      if (builderName != null  &&  builderName.equals("leon.control.builder.LyCompoundAreaBuilder"))
        builderName = null;
      if (controllerName != null  &&  controllerName.equals("leon.control.LyCompoundAreaController"))
        controllerName = null;
    }
    else if (action instanceof LyTabAction)
    {
      LyTabAction tabAction = (LyTabAction)action;
      short clientContext = tabAction.getClientContextIndex();
      LyTabAction.Type type = tabAction.getType();

      _pw.print("<TAB_ACTION id=\"" + id + "\"");
      if (model != null)
        _pw.print(" template=\"" + model.getId() + "\"");
      // The client context is written as its numeric index, and only when it is not CONTEXT_ALL.
      if (clientContext != LyTabAction.CONTEXT_ALL)
        _pw.print(" clientContext='" + clientContext + "'" );
      if (type == LyTabAction.Type.WIZARD)
        _pw.print(" type='WIZARD'");
      // The standard tab-area builder and controller are cleared in the same way as for compound
      // actions.
      if (builderName != null  &&  builderName.equals("leon.control.builder.LyTabAreaBuilder"))
        builderName = null;
      if (controllerName != null  &&  controllerName.equals("leon.control.LyTabAreaController"))
        controllerName = null;
    }
    else
    {
      _pw.print("<ACTION id=\"" + id + "\"");
      if (model != null)
        _pw.print(" template=\"" + model.getId() + "\"");
      if (view != null)
        _pw.print(" view=\"" + view + "\"");
      if (defaultAction != null)
        _pw.print(" defaultAction=\"" + defaultAction.getId() + "\"");
    }

    // From here on, each attribute starts a continuation line. builder, controller and behavior
    // are written only when they are not the same String object as the template's value.
    if (builderName !=  null &&  (model==null || builderName!=model.getBuilderClassName()))
    {
	_pw.println();
	_pw.print(indentStr+indentStr+"builder=\"" + builderName + "\"");
    }

    if (controllerName !=  null &&  (model==null || controllerName!=model.getControllerClassName()))
    {
	_pw.println();
	_pw.print(indentStr+indentStr+"controller=\"" + controllerName + "\"");
    }

    if (behaviorName != null  &&  (model == null  ||  behaviorName != model.getBehaviorClassName()))
    {
	_pw.println();
	_pw.print(indentStr+indentStr+"behavior=\"" + behaviorName + "\"");
    }

    // target and abstract are written whenever they are set, with no comparison against the
    // template.
    if (target != null)
    {
      _pw.println();
      _pw.print(indentStr+indentStr+"target=\"" + target + "\"");
    }

    if (abstractAction)
    {
      _pw.println();
      _pw.print(indentStr+indentStr+"abstract='true'");
    }

    _pw.println(">");

    _pw.addIndent();
    // Child elements come from completeAction, one indent deeper. The closing tag below repeats
    // the same three-way type test as the opening tag.
    completeAction(action);
    _pw.removeIndent();

    if (action instanceof LyCompoundAction)
      _pw.println("</COMPOUND_ACTION>");
    else if (action instanceof LyTabAction)
      _pw.println("</TAB_ACTION>");
    else
      _pw.println("</ACTION>");

    return;
  }


//
// ============================================================
// Contenu d'un objet
// ============================================================
//
  protected void completeObjectInfo(LyObjectInfo objectInfo)
  {
    LyObjectInfo model       = objectInfo.getTemplate();
    // The internal getters are used for name, alias and prefix. completeExternObjectInfo uses the
    // public getName, getAlias and getFilePrefix instead.
    String   name        = objectInfo.getInternalName();
    String   alias       = objectInfo.getInternalAlias();
    String   group       = objectInfo.getGroup();
    String   prefix      = objectInfo.getInternalFilePrefix();
    String   id          = objectInfo.getId();

    /*
    ** NAME
    */
    if (name != null && name != id
	&& (model==null || name != model.getName()))
    {
      _pw.println("<NAME value=\"" + name + "\"/>");
    }
    else if (_generateName)
    {
      name = registerName(id);
      if (name != null)
        _pw.println("<NAME value=\"" + name + "\"/>");
    }

    /*
    ** LABELS
    */
    int n = 0;
    // Labels are written only for class and field infos: standard labels first, then user labels.
    // Only labels whose parent is this object are written, so labels taken from a template are not
    // repeated.
    if (objectInfo instanceof LyClassInfo)
    {
      n = ((LyClassInfo)objectInfo).getLabelCount();

      for (int i = 0; i < n; i++)
      {
       LyInfoLabel label = ((LyClassInfo)objectInfo).getLabel((short)i);
       if (label != null  &&  label.getParent() == objectInfo)
         writeInfoLabel(label);
      }
      n = ((LyClassInfo)objectInfo).getUserLabelCount();
      for (int i = 0; i < n; i++)
      {
       LyInfoLabel label = ((LyClassInfo)objectInfo).getUserLabel((short)i);
       if (label != null  &&  label.getParent() == objectInfo)
         writeInfoLabel(label);
      }
    }
    if (objectInfo instanceof LyFieldInfo)
    {
      n = ((LyFieldInfo)objectInfo).getLabelCount();
      for (int i = 0; i < n; i++)
      {
       LyInfoLabel label = ((LyFieldInfo)objectInfo).getLabel((short)i);
       if (label != null  &&  label.getParent() == objectInfo)
         writeInfoLabel(label);
      }
      n = ((LyFieldInfo)objectInfo).getUserLabelCount();
      for (int i = 0; i < n; i++)
      {
       LyInfoLabel label = ((LyFieldInfo)objectInfo).getUserLabel((short)i);
       if (label != null  &&  label.getParent() == objectInfo)
         writeInfoLabel(label);
      }
    }

    /*
    ** ALIAS
    */
    if (alias != null && alias != name
	&& (model==null || alias != model.getAlias()))
    {
      _pw.println("<ALIAS value=\"" + alias + "\"/>");
    }

    /*
    ** MENU
    */
    if (objectInfo instanceof LyAction)
    {
      // Menus apply only to actions, and are written when they differ from the template action's
      // menu.
      String menu = ((LyAction)objectInfo).getMenu();
      if (menu != null  &&  (model==null || menu != ((LyAction)model).getMenu()))
      {
        _pw.println("<MENU value=\"" + menu + "\"/>");
      }
    }

    /*
    ** TAB, GROUP
    */
    if (objectInfo instanceof LyFieldInfo)
    {
      LyFieldGroup fieldGroup = ((LyFieldInfo)objectInfo).getFieldGroup();
      LyFieldTab fieldTab = ((LyFieldInfo)objectInfo).getFieldTab();
      String tab = ((LyFieldInfo)objectInfo).getTab();
      // A non-internal field tab is written as a TAB child through writeInfo, inline when the
      // field owns it. Without one, a plain tab string is written when it differs from the
      // template's.
      if (fieldTab!=null && !fieldTab.isInternal())
      {
        writeInfo("TAB", objectInfo, fieldTab);
      }
      else if (tab != null  &&  (model==null || tab != ((LyFieldInfo)model).getTab()))
      {
        _pw.println("<TAB value=\"" + tab + "\"/>");
      }
      if (fieldGroup!=null && !fieldGroup.isInternal())
      {
        writeInfo("GROUP", objectInfo, fieldGroup);
        // Clearing group stops the plain GROUP value line below from writing the group a second
        // time once the field group has been written.
        group = null;
      }
    }

    if (group != null  &&  (model==null || group != model.getGroup()))
    {
      _pw.println("<GROUP value=\"" + group + "\"/>");
    }

    /*
    ** PREFIX
    */
    if (prefix != null && prefix != objectInfo.getId()
        && (model==null || prefix != model.getFilePrefix()))
    {
      _pw.println("<PREFIX value=\"" + prefix + "\"/>");
    }
    return;
  }

//
// ============================================================
// Bitset marks
// ============================================================
//
// Cas particulier pour eviter l'ecriture des caracteristiques
// physiques
// ============================================================
//
  protected void writeMarks (LyBitSet marks, String operation)
  {
    LyBitSet.Type type = marks.getType();

    // Class and field marks are replaced by the result of getMarks with argument 4 before they are
    // written. A new LyBitSet wraps that result, so the caller's LyBitSet reference stays
    // untouched. Marks of any other type pass through unchanged.
    if (type == LyBitSet.Type.C_MARKS) {
      BitSet bs = marks.getBitSet();
      bs = LyClassInfo.getMarks (bs, 4);
      marks = new LyBitSet (type, bs);
    }
    else if (type == LyBitSet.Type.F_MARKS) {
      BitSet bs = marks.getBitSet();
      bs = LyFieldInfo.getMarks (bs, 4);
      marks = new LyBitSet (type, bs);
    }

    super.writeMarks (marks, operation);
  }


//
// ============================================================
// Contenu d'un champ
// ============================================================
//
  protected void completeFieldInfo(LyFieldInfo fieldInfo)
  {
    LyFieldInfo fieldModel = (LyFieldInfo)fieldInfo.getTemplate ();

    // Object-level children and marks come first; the type-specific elements follow, then datas,
    // tip, beans, constraints and controls, which every field type shares.
    completeObjectInfo (fieldInfo);

    writeMarks(fieldInfo);

    if (fieldInfo instanceof LyArrayFieldInfo) {
      LyArrayFieldInfo array = (LyArrayFieldInfo)fieldInfo;
      LyArrayFieldInfo model = (LyArrayFieldInfo)fieldModel;

      LyFieldInfo arrayFieldInfo = array.getFieldInfo ();
      int nrows = array.getNRows ();

      // The array's element field is written through the dispatcher unless it is the same object
      // as the template's element field.
      if (model == null  ||  model.getFieldInfo () != arrayFieldInfo)
        writeInfo (arrayFieldInfo);

      // A negative row count means unset and is never written. Otherwise it is written only when
      // it differs from the template's.
      if (nrows >= 0  &&  (model == null || nrows != model.getNRows ()))
        _pw.println ("<NROWS value='"+ nrows + "'/>");

    }
    else if (fieldInfo instanceof LyChoiceFieldInfo) {
      LyChoiceFieldInfo choice = (LyChoiceFieldInfo)fieldInfo;
      LyChoiceFieldInfo model = (LyChoiceFieldInfo)fieldModel;

      int ncols = choice.getNCols ();

      // Option groups are written before NCOLS, which fixes their order inside CHOICE.
      writeChoiceOptionGroups(choice);

      if (ncols >= 0  &&  (model == null || ncols != model.getNCols ()))
        _pw.println ("<NCOLS value='" + ncols + "'/>");
    }
    else if (fieldInfo instanceof LyDateFieldInfo) {
      LyDateFieldInfo date = (LyDateFieldInfo)fieldInfo;
      LyDateFieldInfo model = (LyDateFieldInfo)fieldModel;

      String format = date.getDisplayFormat ();
      LyUnits units = date.getUnits ();

      // Units go through writeInfo with the UNITS tag. The four-argument override writes them only
      // when the field owns them and drops shared units.
      if (units != null  &&
	  (model == null  ||  units != model.getUnits ()))
        writeInfo("UNITS", fieldInfo, units);

      if (format != null  &&  (model == null  ||  format != model.getDisplayFormat ()))
        _pw.println ("<FORMAT value=\"" + format + "\"/>");
    }
    else if (fieldInfo instanceof LyFileFieldInfo) {
      LyFileFieldInfo file = (LyFileFieldInfo)fieldInfo;
      // The template is cast again from getTemplate; it is the same object as fieldModel.
      LyFileFieldInfo model = (LyFileFieldInfo)fieldInfo.getTemplate ();

      int nrows = file.getNRows ();
      int ncols = file.getNCols ();

      if (nrows >= 0  &&  (model == null || nrows != model.getNRows ()))
        _pw.println ("<NROWS value='"+ nrows + "'/>");

      if (ncols >= 0  &&  (model == null || ncols != model.getNCols ()))
        _pw.println ("<NCOLS value='"+ ncols + "'/>");
    }
    else if (fieldInfo instanceof LyNumberFieldInfo) {
      LyNumberFieldInfo number = (LyNumberFieldInfo)fieldInfo;
      LyNumberFieldInfo model = (LyNumberFieldInfo)fieldModel;

      LyNumberFieldInfo.Type type = number.getType ();
      Number pitch = number.getPitch ();
      LyNumberFieldInfo.Function function = number.getFunction ();
      LyUnit unit = number.getFieldUnit();
      LyUnits units = number.getUnits();
      int decimals = number.getDecimals ();

      if (units != null  &&
	  (model == null  ||  units != model.getUnits ()))
        writeInfo("UNITS", fieldInfo, units);

      // A unit is written only when it differs from the template's, is not the reference unit of
      // the field's units, and is internal. It then appears as its value in a UNIT element; a
      // non-internal unit writes nothing here.
      if (unit!=null  && (model==null || unit!=model.getFieldUnit()) &&
          (units==null || unit != units.getReferenceUnit()))
      {
          if (unit.isInternal())
            _pw.println("<UNIT value=\"" + unit.getValue() + "\"/>");
      }

      // Pitches are compared as doubles, so Integer 5 and Double 5.0 count as equal. A pitch is
      // always written when the template has no pitch.
      if (pitch != null  &&  (model == null  ||
			      model.getPitch () == null  ||
			      pitch.doubleValue () !=
			      model.getPitch ().doubleValue ()))
        _pw.println ("<PITCH value='"+ pitch.toString () + "'/>");

      // Decimals apply only to DOUBLE and FLOAT numbers. A negative count means unset and is left
      // out.
      if (decimals >= 0
	  && (type == LyNumberFieldInfo.Type.DOUBLE || type == LyNumberFieldInfo.Type.FLOAT)
	  && (model == null || decimals != model.getDecimals ()))
        _pw.println ("<DECIMALS value='"+ decimals + "'/>");

      // The function is written when there is no template or it differs from the template's. Only
      // SUM, AVERAGE and OTHER have an output form, so any other value writes nothing even when it
      // differs.
      if (model == null  ||  function != model.getFunction ())
      {
        if (function == LyNumberFieldInfo.Function.SUM)
          _pw.println ("<FUNCTION value='SUM'/>");
        else if (function == LyNumberFieldInfo.Function.AVERAGE)
          _pw.println ("<FUNCTION value='AVERAGE'/>");
        else if (function == LyNumberFieldInfo.Function.OTHER)
          _pw.println ("<FUNCTION value='OTHER'/>");
      }
    }
    else if (fieldInfo instanceof LyStructFieldInfo) {
      LyStructFieldInfo struct = (LyStructFieldInfo)fieldInfo;
      LyStructFieldInfo model = (LyStructFieldInfo)fieldModel;

      LyInfoList<LyFieldInfo> modelList = (model == null ? null : model.getFieldInfos ());
      LyInfoList<LyFieldInfo> fields = struct.getFieldInfos ();
      LyInfoList<LyFieldInfo> modelFields = new LyInfoList<LyFieldInfo>();
      LyInfoList<LyFieldInfo> newFields = new LyInfoList<LyFieldInfo>();

      for (int i = 0; i < fields.getSize (); i++) {
	LyFieldInfo field = fields.getInfo(i);
	String id = field.getId ();

	// Fields whose id starts with "__" are left out of both the struct's list and the template's
	// list before they are compared and written.
	if (! id.startsWith ("__")) {
          newFields.addInfo (field);
	}
      }

      if (modelList != null) {
	for (int i = 0; i < modelList.getSize (); i++) {
	  LyFieldInfo field = modelList.getInfo(i);
	  String id = field.getId ();

	  if (! id.startsWith ("__")) {
            modelFields.addInfo (field);
	  }
	}
      }

      // Struct content is written only when the struct was not declared from a FIELD tag. Its
      // filtered fields are written against the filtered template fields, then every rule of its
      // first class info, with no model-type or ownership filter.
      if (struct.fromFieldTag () == false) {
        writeInfoList ("FIELDS", "FIELD",
		       struct, newFields,
		       modelFields);
        LyClassInfo classInfo = struct.getClassInfo(0);
        int nr = classInfo.getRuleCount();
	for (int i = 0; i < nr; i++) {
	  LyRule rule = classInfo.getRule ((short)i);
          writeRule(rule);
        }
      }
    }
    else if (fieldInfo instanceof LyRelationFieldInfo) {
      LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
      LyRelationFieldInfo model = (LyRelationFieldInfo)fieldModel;

      int nrows = relation.getNRows ();
      int ncols = relation.getNCols ();

      if (nrows >= 0  &&  (model == null || nrows != model.getNRows ()))
        _pw.println ("<NROWS value='"+ nrows + "'/>");

      if (ncols >= 0  &&  (model == null || ncols != model.getNCols ()))
        _pw.println ("<NCOLS value='"+ ncols + "'/>");
    }
    else if (fieldInfo instanceof LyTextFieldInfo) {
      LyTextFieldInfo text = (LyTextFieldInfo)fieldInfo;
      LyTextFieldInfo model = (LyTextFieldInfo)fieldModel;

      String format = text.getFormat ();
      int nchars = text.getMaxChars ();
      int nrows  = text.getNRows ();
      int ncols  = text.getNCols ();
      LyUnits units = text.getUnits ();

      if (units != null  &&  (model == null  ||  units != model.getUnits ()))
        writeInfo("UNITS", fieldInfo, units);

      // NROWS and NCOLS are left out whenever the text has a format. NCOLS is also left out for a
      // single-valued text whose column count equals its maximum length. Example: ncols 20,
      // maxChars 20, not multiple: no NCOLS element.
      if (nrows >= 0 && format == null
	  && (model == null || nrows != model.getNRows ()))
        _pw.println ("<NROWS value='"+ nrows + "'/>");

      if (ncols >= 0 && format == null
	  && (text.isMultiple() || ncols != nchars)
	  && (model == null || ncols != model.getNCols ()))
        _pw.println ("<NCOLS value='"+ ncols + "'/>");
    }

    Hashtable<Object,LyData> datas      = fieldInfo.getDatas();
    // The template's data table is passed with the field's own table, as in completeClassInfo.
    Hashtable<Object,LyData> modelDatas = (fieldModel == null ? null: fieldModel.getDatas());

    if (datas != null) 
    {
      writeDatas (datas, modelDatas);
    }

    /*
    ** TIP
    */
    String tip = fieldInfo.getTip ();
    if (tip != null    &&    (fieldModel == null    ||
			    tip != fieldModel.getTip ())) {
      _pw.println ("<TIP value=\"" + tip + "\"/>");
    }

    /*
    **  BEANS
    */
    Vector<LyFieldBean>  beans      = fieldInfo.getBeans();
    Vector<LyFieldBean>  modelBeans = (fieldModel == null ? null : fieldModel.getBeans());

    if (beans != null) {
      int n = beans.size();
      for (int i = 0; i < n; i++) {
	LyFieldBean bean = beans.elementAt(i);
        // A bean is skipped when the template's bean list contains it. Vector.contains compares
        // with equals, so an equal bean counts as inherited even when it is a different object.
        if (modelBeans==null || !modelBeans.contains(bean))
          writeBean(bean);
      }
    }

    /*
    **  CONSTRAINTS
    */
    Vector<LyFieldConstraint>  constraints = fieldInfo.getConstraints();

    if (constraints != null)
    {
      int n = constraints.size();
      Vector<LyFieldConstraint> modelConstraints = (fieldModel == null ? null : fieldModel.getConstraints());

      for (int i = 0; i < n; i++) {
	LyFieldConstraint constraint = constraints.elementAt(i);
        // Constraints are filtered against the template with the same equals-based contains test
        // as beans.
        if (modelConstraints==null || !modelConstraints.contains(constraint))
          writeConstraint(constraint);
      }
    }

    /*
    **  CONTROLS
    */
    int n = fieldInfo.getControlCount();

    for (int i = 0; i < n; i++)
    {
      LyControl control = fieldInfo.getControl(i);
      if (control.getModelType() != _modelType)
        continue;
      // Controls use the same rule as in completeClassInfo: skipped only when the template holds
      // them and this field is not their parent.
      if (fieldModel==null || fieldModel.getControls()==null || !fieldModel.getControls().contains(control) || control.getParent()==fieldInfo)
        writeInfo ("CONTROL", fieldInfo, control);
    }

    return;
  }

//
// ============================================================
// Choice Option
// ============================================================
//
protected void writeChoiceOption (LyChoiceOption option)
{
  String id = option.getId();
  String name = option.getName();
  String alias = option.getAlias();
  boolean disable = option.isDisable();
  boolean table = option.hasTableMark();

  _pw.print("<OPTION id=\""+id+"\"");
  if (name != null)
  {
    _pw.print(" name=\"" + name + "\"");
  }
  // The alias is written only when it is not the same String object as the name.
  if (alias != null && alias != name)
  {
    _pw.print(" alias=\"" + alias + "\"");
  }
  if (disable)
  {
    _pw.print(" disable='true'");
  }
  if (table)
  {
    _pw.print(" table='true'");
  }

  // The OPTION start tag is left open here. addIndent(true) is paired with removeIndent(true), and
  // the explicit </OPTION> is printed only when that second call returns false.
  _pw.addIndent(true);
  completeChoiceOption(option);
  if (!_pw.removeIndent(true))
    _pw.println("</OPTION>");
}



//
// ============================================================
// Choice Option
// ============================================================
//
protected void completeChoiceOption(LyChoiceOption option)
{
  int i = 0;
  int n = option.getRuleCount();

  while (i < n)
  {
    // Rules go through writeInfo with the RULE tag, so ownership decides between inline and base
    // output. Unlike the class rules, these are not filtered by model type.
    LyRule rule = option.getRule((short)(i++));
    writeInfo("RULE", option, rule);
  }

  i = 0;
  n = option.getLabelCount();

  while (i < n)
  {
    LyInfoLabel label = option.getLabel(i++);
    // Standard labels are written, then user labels, each only when the option is its parent.
    if (label != null  &&  label.getParent() == option)
      writeInfoLabel(label);
  }

  i = 0;
  n = option.getUserLabelCount();

  while (i < n)
  {
    LyInfoLabel label = option.getUserLabel(i++);
    if (label != null  &&  label.getParent() == option)
      writeInfoLabel(label);
  }
}




protected void writeChoiceOptionGroupAttributes(LyChoiceOptionGroup group)
{
  String id    = group.getId     ();
  String name  = group.getName   ();
  String alias = group.getAlias  ();

  // Only attribute text is printed; the caller supplies the element. The id is left out for
  // internal groups, and the alias when it is the same object as the name.
  if (id!=null && !group.isInternal())
    _pw.print(" id=\""   + id    + "\"");
  if (name  != null)
    _pw.print(" name=\""  + name  + "\"");
  if (alias != null && alias != name)
    _pw.print(" alias=\"" + alias + "\"");
}

//
// ============================================================
// Contenu d'un group d'options d'une liste de choix
// ============================================================
//
  protected void completeChoiceOptionGroup(LyChoiceOptionGroup group)
{
  int i = 0;
  int n = group.getLabelCount();

  while (i < n)
  {
    // Only labels the group owns are written: standard labels first, then user labels.
    LyInfoLabel label = group.getLabel(i++);
    if (label != null  &&  label.getParent() == group)
      writeInfoLabel(label);
  }

  i = 0;
  n = group.getUserLabelCount();

  while (i < n)
  {
    LyInfoLabel label = group.getUserLabel(i++);
    if (label != null  &&  label.getParent() == group)
      writeInfoLabel(label);
  }

}


//
// ============================================================
// Contrainte sur un champ
// ============================================================
//
  protected void writeConstraint(LyFieldConstraint constraint)
  {
    LyFieldConstraint.Type type = constraint.getType();

    int colSpan = constraint.getColSpan();
    int rowSpan = constraint.getRowSpan();
    boolean remainder = constraint.isRemainder();
    int colWeight = constraint.getColWeight ();
    int rowWeight = constraint.getRowWeight ();
    LyFieldConstraint.Fill  fill   = constraint.getFill();
    LyFieldConstraint.HAlign hAlign = constraint.getHAlign();
    LyFieldConstraint.VAlign vAlign = constraint.getVAlign();
    LyAction action = constraint.getAction ();

    _pw.print ("<CONSTRAINT");
    // Only the CAPTION type and a linked action's id are written before the numeric span and
    // weight attributes.
    if (type == LyFieldConstraint.Type.CAPTION)
      _pw.print(" type='CAPTION'");
    if (action != null)
      _pw.print(" action=\""+ action.getId() + "\"");

    // -2 : valeur par defaut, non ecrite
    if (colSpan != -2)
      _pw.print (" colSpan='" + colSpan +"'");
    if (rowSpan != -2)
      _pw.print (" rowSpan='" + rowSpan +"'");
    if (colWeight != -2)
      _pw.print (" colWeight='" + colWeight +"'");
    if (rowWeight != -2)
      _pw.print (" rowWeight='" + rowWeight +"'");
    if (remainder)
      _pw.print (" remainder='true'");

    // Each of fill, hAlign and vAlign prints at most one attribute. A null or unlisted value
    // writes nothing.
    if (fill == LyFieldConstraint.Fill.HORIZONTAL)
      _pw.print (" fill='HORIZONTAL'");
    else if (fill == LyFieldConstraint.Fill.VERTICAL)
      _pw.print (" fill='VERTICAL'");
    else if (fill == LyFieldConstraint.Fill.BOTH)
      _pw.print (" fill='BOTH'");
    else if (fill == LyFieldConstraint.Fill.NONE)
      _pw.print (" fill='NONE'");

    if (hAlign == LyFieldConstraint.HAlign.LEFT)
      _pw.print (" hAlign='LEFT'");
    else if (hAlign == LyFieldConstraint.HAlign.CENTER)
      _pw.print (" hAlign='CENTER'");
    else if (hAlign == LyFieldConstraint.HAlign.RIGHT)
      _pw.print (" hAlign='RIGHT'");

    if (vAlign == LyFieldConstraint.VAlign.TOP)
      _pw.print (" vAlign='TOP'");
    else if (vAlign == LyFieldConstraint.VAlign.MIDDLE)
      _pw.print (" vAlign='MIDDLE'");
    else if (vAlign == LyFieldConstraint.VAlign.BOTTOM)
      _pw.print (" vAlign='BOTTOM'");

    _pw.println ("/>");
    return;
  }

//
// ============================================================
// Bean associe a un champ
// ============================================================
//
  protected void writeBean(LyFieldBean fieldBean)
  {
    String javaName = fieldBean.getJavaName();
    LyFieldBean.Type actionType = fieldBean.getActionType();
    Hashtable<String,String> datas = fieldBean.getDatas();

    _pw.print("<BEAN javaName=\"" + javaName + "\"");
    if (actionType == LyFieldBean.Type.EDIT)
      _pw.print(" action='EDIT'");
    else if (actionType == LyFieldBean.Type.FILTER)
      _pw.print(" action='FILTER'");
    else if (actionType == LyFieldBean.Type.ALL)
      _pw.print(" action='ALL'");

    // A bean with no datas becomes a self-closing element. Otherwise its datas are written with
    // the FULL model, not compared against any template.
    if (datas==null)
    {
      _pw.println("/>");
    }
    else
    {
      _pw.println(">");
      _pw.addIndent();
      writeDatas (datas, LyTag.Model.FULL);
      _pw.removeIndent();
      _pw.println ("</BEAN>");
    }

    return;
  }

//
// ============================================================
// Ecriture d'un action
// ============================================================
// min, max, filtre, marks
// ============================================================
//
  protected void completeAction(LyAction action)
  {
    // The object-level children come before MIN and MAX. This fixes the child order inside the
    // action element.
    completeObjectInfo(action);

    LyAction               model           = (LyAction)action.getTemplate ();
    int                   min             = action.getMin();
    int                   max             = action.getMax();
    LyFilter              filter          = action.getFilter();
    String                shortcut        = action.getShortcut ();
    Hashtable<Object,LyData>       datas           = action.getDatas();
    Hashtable<Object,LyData>       modelDatas      = (model == null ? null: model.getDatas());
    String                 tip             = action.getTip();

    // Because && binds tighter than ||, the test reads: (no template and min >= 0) or (template
    // and min differs). With a template, even a negative value is written. Example: template min
    // 1, action min -1 writes <MIN value='-1'/>. MAX follows the same rule.
    if (min >= 0   &&    model == null
	||    model != null  &&  min != model.getMin())
      _pw.println ("<MIN value='" + min +"'/>");

    if (max >= 0   &&    model == null
	||    model != null  &&  max != model.getMax())
      _pw.println ("<MAX value='" + max +"'/>");

    writeMarks (action);

    // The filter goes through writeInfo with the FILTER tag and is written only when it is a
    // different object from the template's filter.
    if (filter != null  &&  (model == null  ||  filter != model.getFilter ()))
      writeInfo ("FILTER", action, filter);

    /*
    **  DATAS
    */
    if (datas != null)
    {
      writeDatas (datas, modelDatas);
    }

    /*
    ** TIP
    */
    if (tip != null &&(model == null || tip != model.getTip ())) {
      _pw.println ("<TIP value=\"" + tip + "\"/>");
    }

    /*
    ** SHORTCUT
    */
    if (shortcut != null
	&& (model == null
	|| !shortcut.equals(model.getShortcut ())
	&& !shortcut.equals(_environment.translate(model.getShortcut ())))) {
      _pw.println ("<SHORTCUT value=\"" + shortcut + "\"/>");
    }

    /*
    **  GEOMETRIES
    */
    LyGeometry geometry = action.getGeometry();
    // Geometry is compared with equals, and writeGeometry may still write nothing if every value
    // is negative.
    if (geometry != null
        && (model == null || !geometry.equals(model.getGeometry())))
      writeGeometry(geometry);

    /*
    **  PARAMETERS DECLARATION
    */
    Vector<LyParameterDecl> parametersDecl = action.getParametersDecl();
    if (parametersDecl != null)
    {
      int n = parametersDecl.size();
      for (int i = 0; i < n; i++) {
	LyParameterDecl parameterDecl = parametersDecl.elementAt(i);
        // A parameter declaration is skipped when the template declares one with the same name,
        // even if its type or domain differ.
        if (model==null || model.getParameterDecl(parameterDecl.getName())==null)
          writeParameterDecl(parameterDecl);
      }
    }

    /*
    **  PARAMETERS
    */
    Vector<LyParameter> parameters = action.getParameters();
    if (parameters != null)
    {
      int n = parameters.size();
      for (int i = 0; i < n; i++) {
	LyParameter parameter = parameters.elementAt(i);
        Object value = parameter.getValue();
        Object modelValue = model==null ? null : model.getParameter(parameter.getName(), true);

        // A parameter is written when there is no template, or when exactly one of value and
        // template value is null, or when both are set and unequal. Example: value "A" against
        // template "A" is skipped; null against "A" is written.
        if (model==null || value==null && modelValue!=null || value!=null && modelValue==null
            || value!=null && modelValue!=null && !value.equals(modelValue))
        {
          writeParameter(action, parameter);
        }
      }
    }

    /*
    **  ACTIONS
    */
    writeInfoList("ACTIONS", "ACTION",
                  action, action.getActions(),
                  (model == null ? null : model.getActions()));

    /*
    **  RESSOURCES
    */
    Vector<LyActionResource> resources = action.getResources();
    if (resources != null) {
      Vector<LyActionResource> modelResources = (model == null ? null : model.getResources());

      int n = resources.size();
      for (int i = 0; i <  n; i++) {
	LyActionResource resource = resources.elementAt(i);
        // Resources the template list contains, by equals, are skipped.
        if (modelResources==null || !modelResources.contains(resource))
          writeResource(resource);
      }
    }

    /*
    **  Compound and Tab actions
    */
    if (action instanceof LyCompoundAction) {
      LyCompoundAction compoundAction = (LyCompoundAction)action;

      int n = compoundAction.getSubActionCount();

      for (int i = 0; i <  n; i++) {
	LyAction subAction = compoundAction.getSubAction (i);
        writeInfo ("ACTION", compoundAction, subAction);
      }
    }
    else if (action instanceof LyTabAction) {
      LyTabAction tabAction = (LyTabAction)action;

      int n = tabAction.getTabActionCount ();

      for (int i = 0; i <  n; i++) {
	LyAction subAction = tabAction.getTabAction (i);
        writeInfo ("ACTION", tabAction, subAction);
      }
    }
  }


//
// ============================================================
// Ecrit la geometrie
// ============================================================
//
  protected void writeGeometry(LyGeometry geometry)
  {
    int x      = geometry.getX();
    int y      = geometry.getY();
    int width  = geometry.getWidth();
    int height = geometry.getHeight();
    int minWidth  = geometry.getMinWidth();
    int minHeight = geometry.getMinHeight();

    // A negative value means unset. The element is written only when at least one of the six
    // values is zero or more, and then it carries only those values.
    if (x>=0 || y>=0 || width>=0 || height>=0 || minWidth>=0 || minHeight>=0)
    {
      _pw.print("<GEOMETRY");
      if (x>=0)      _pw.print(" x='"       + x      + "'");
      if (y>=0)      _pw.print(" y='"       + y      + "'");
      if (width>=0)  _pw.print(" width='"   + width  + "'");
      if (height>=0) _pw.print(" height='"  + height + "'");
      if (minWidth>=0)  _pw.print(" minWidth='"  + minWidth  + "'");
      if (minHeight>=0) _pw.print(" minHeight='" + minHeight + "'");
      _pw.println("/>");
    }
    return;
  }

//
// ============================================================
// Ecrit un parametre formel
// ============================================================
//
  protected void writeParameterDecl(LyParameterDecl parameter)
  {
    String name = parameter.getName();
    LyParameterDecl.Type  type = parameter.getType();
    boolean required = parameter.isRequired();
    String domain = parameter.getDomain();

    _pw.print("<PARAMETER_DECL name=\""+name+"\"");
    // The type is written by its constant name; a null or unlisted type gives no type attribute.
    if (type == LyParameterDecl.Type.A_MARKS)
      _pw.print(" type='A_MARKS'");
    else if (type == LyParameterDecl.Type.F_MARKS)
      _pw.print(" type='F_MARKS'");
    else if (type == LyParameterDecl.Type.FILTER)
      _pw.print(" type='FILTER'");
    else if (type == LyParameterDecl.Type.SORT)
      _pw.print(" type='SORT'");
    else if (type == LyParameterDecl.Type.CLASS)
      _pw.print(" type='CLASS'");
    else if (type == LyParameterDecl.Type.FIELD)
      _pw.print(" type='FIELD'");
    else if (type == LyParameterDecl.Type.ACTION)
      _pw.print(" type='ACTION'");
    else if (type == LyParameterDecl.Type.CHART)
      _pw.print(" type='CHART'");
    else if (type == LyParameterDecl.Type.FILE)
      _pw.print(" type='FILE'");
    else if (type == LyParameterDecl.Type.NUMBER)
      _pw.print(" type='NUMBER'");
    else if (type == LyParameterDecl.Type.CHOICE)
      _pw.print(" type='CHOICE'");
    else if (type == LyParameterDecl.Type.BOOLEAN)
      _pw.print(" type='BOOLEAN'");
    else if (type == LyParameterDecl.Type.CHOICES)
      _pw.print(" type='CHOICES'");
    if (required)
      _pw.print(" required='true'");
    if (domain != null)
      _pw.print(" domain=\""+domain+"\"");
    _pw.println("/>");
    return;
  }


//
// ============================================================
// Ecrit un parametre temporaire (valeur)
// ============================================================
//
  protected void writeParameter(LyInfo parent, LyParameter parameter)
  {
    String        name  = parameter.getName();
    Object        value = parameter.getValue();

    _pw.print("<PARAMETER name=\"" + name + "\"");
    // The value's class picks the form: null gives an empty element, a String gives a value
    // attribute, an LyInfo gives a reference or an inline definition, and an LyBitSet gives nested
    // marks. Any other class raises IllegalStateException.
    if (value == null)
    {
      _pw.println("/>");
    }
    else if (value instanceof String)
    {
      _pw.println(" value=\""+value+"\"/>");
    }
    else if (value instanceof LyInfo)
    {
      LyInfo info = (LyInfo)value;
      // Only filters, sorts and charts whose parent is the action holding the parameter are
      // written inline inside the PARAMETER element. Every other info, or one owned elsewhere, is
      // written as an idref.
      if (!(info instanceof LyFilter  ||  info instanceof LySort  ||  info instanceof LyChartInfo) ||
	  info.getParent() != parent)
      {
	_pw.println(" idref=\""+ info.getId() + "\"/>");
      }
      else
      {
	_pw.println(">");
	_pw.addIndent();
	writeInfo (info);
	_pw.removeIndent();
	_pw.println("</PARAMETER>");
      }
    }
    else if (value instanceof LyBitSet)
    {
      // A BitSet whose size() is 0 gives an empty PARAMETER element. Otherwise the marks are
      // nested, passed through the overridden writeMarks, so class and field marks are filtered.
      if (((LyBitSet)value).getBitSet().size()==0)
      {
        _pw.println("/>");
        return;
      }
      _pw.println(">");
      _pw.addIndent();
      writeMarks((LyBitSet)value, null);
      _pw.removeIndent();
      _pw.println("</PARAMETER>");
      return;
    }
    else
      throw new IllegalStateException ("Leonardi : unknown parameter type "+value.getClass ());

    return;
  }

//
// ============================================================
// Ecrit une ressource
// ============================================================
//
  protected void writeResource(LyActionResource resource)
  {
    String name                = resource.getKey();
    String value               = resource.getValue();
    LyEnvironment.ResourceType type = resource.getType();

    // Name and value go through LyString.getXmlString before output. Most other attributes in this
    // class are printed as given.
    _pw.print("<RESOURCE name=\"" + LyString.getXmlString(name, true, false) + "\"");
    if (type == LyEnvironment.ResourceType.STRING)
      _pw.print(" type='STRING'");
    else if (type == LyEnvironment.ResourceType.MESSAGE)
      _pw.print(" type='MESSAGE'");
    else if (type == LyEnvironment.ResourceType.COLOR)
      _pw.print(" type='COLOR'");
    else if (type == LyEnvironment.ResourceType.FONT)
      _pw.print(" type='FONT'");
    else if (type == LyEnvironment.ResourceType.IMAGE)
      _pw.print(" type='IMAGE'");
    else if (type == LyEnvironment.ResourceType.FILE)
      _pw.print(" type='FILE'");
    if (value != null)
      _pw.print(" value=\"" + LyString.getXmlString(value, true, false) + "\"");
    _pw.println("/>");
    return;
  }


//
// ============================================================
// Ecrit un LyChartInfo
// ============================================================
//
  protected void writeChartInfo(LyChartInfo chartInfo)
  {
    String               id = chartInfo.getId();
    String               name = chartInfo.getName();
    String classInfoId = chartInfo.getClassInfoId();
    String xField = chartInfo.getSelectedXFieldInfo();
    String groupField = chartInfo.getSelectedGroupFieldInfo();
    LyChartInfo.Type typeVarX = chartInfo.getTypeVarX();
    LyChartInfo.Type typeVarY = chartInfo.getTypeVarY();
    LyChartInfo.GraphType graphType = chartInfo.getSelectedGraphType();
    LyChartInfo.ValType xVal = chartInfo.getXVal();
    LyChartInfo.ValType yVal = chartInfo.getYVal();
    String[]    xIntervals = chartInfo.getXIntervals();
    // Interval and axis arrays are read by position: index 0 is begin or min, 1 is length or max,
    // 2 is unit or width. A shorter or null array leaves the later entries null, and their
    // attributes are left out. Example: an x interval array of length 2 writes xIntsBegin and
    // xIntsLength but no xIntsUnit.
    int          nxi       = xIntervals==null ? 0 : xIntervals.length;
    String       xIntsBegin     = nxi > 0 ? xIntervals[0] : null;
    String       xIntsLength     = nxi > 1 ? xIntervals[1] : null;
    String       xIntsUnit      = nxi > 2 ? xIntervals[2] : null;
    String[]    yIntervals = chartInfo.getYIntervals();
    int          nyi=0;
    if (yIntervals!=null)
    {
      nyi=yIntervals.length;
    }
    String       yIntsBegin     = nyi > 0 ? yIntervals[0] : null;
    String       yIntsLength     = nyi > 1 ? yIntervals[1] : null;
    String       yIntsUnit      = nyi > 2 ? yIntervals[2] : null;
    boolean pieBy = chartInfo.getPieBy();
    String               title = chartInfo.getTitle();
    String               xTitle = chartInfo.getXTitle();
    String               yTitle = chartInfo.getYTitle();
    String[] xAxis = chartInfo.getXAxis();
    int          nxa       = xAxis==null? 0 : xAxis.length;
    String       xAxisMin     = nxa > 0 ? xAxis[0] : null;
    String       xAxisMax     = nxa > 1 ? xAxis[1] : null;
    String       xAxisWidth   = nxa > 2 ? xAxis[2] : null;
    String[] yAxis = chartInfo.getYAxis();
    int          nya       = yAxis==null? 0 : yAxis.length;
    String       yAxisMin     = nya > 0 ? yAxis[0] : null;
    String       yAxisMax     = nya > 1 ? yAxis[1] : null;
    String       yAxisWidth   = nya > 2 ? yAxis[2] : null;
    boolean xVerticalLabels = chartInfo.getXVerticalLabels();
    boolean xGrid = chartInfo.getXGrid();
    boolean yGrid = chartInfo.getYGrid();
    boolean d3Effect = chartInfo.get3dEffect();
    boolean showLegend = chartInfo.getShowLegend();
    boolean showTips = chartInfo.getShowTips();
    boolean ratios = chartInfo.getRatios();

    _pw.print("<CHART id=\"" + id + "\"");
    if (name           != null)
      _pw.print(" name=\"" + name + "\"");
    if (classInfoId       != null)
      _pw.print(" classInfoId=\"" + classInfoId + "\"");
    if (xField             != null)
      _pw.print(" xField=\"" + xField + "\"");
    if (groupField        != null)
      _pw.print(" groupField=\"" + groupField + "\"");
    // Only NUMBER and DATE variable types are written; any other type writes no attribute.
    if (typeVarX==LyChartInfo.Type.NUMBER)
      _pw.print(" typeVarX='NUMBER'");
    else if (typeVarX==LyChartInfo.Type.DATE)
      _pw.print(" typeVarX='DATE'");
    if (typeVarY==LyChartInfo.Type.NUMBER)
      _pw.print(" typeVarY='NUMBER'");
    else if (typeVarY==LyChartInfo.Type.DATE)
      _pw.print(" typeVarY='DATE'");
    if (graphType == LyChartInfo.GraphType.BAR) {
      _pw.print(" graphType='BAR'");
    } else if (graphType == LyChartInfo.GraphType.PIE) {
      _pw.print(" graphType='PIE'");
    } else if (graphType == LyChartInfo.GraphType.SCATTER_PLOT) {
      _pw.print(" graphType='SCATTER_PLOT'");
    } else if (graphType == LyChartInfo.GraphType.PLOT) {
      _pw.print(" graphType='PLOT'");
    } else if (graphType == LyChartInfo.GraphType.STACK_AREA) {
      _pw.print(" graphType='STACK_AREA'");
    }
    if (xVal   == LyChartInfo.ValType.INTERVAL) {
      _pw.print(" xVal='INTERVAL'");
    }
    if (yVal == LyChartInfo.ValType.SUM_REAL) {
      _pw.print(" yVal='SUM_REAL'");
    } else if (yVal == LyChartInfo.ValType.COUNT_INTERVAL) {
      _pw.print(" yVal='COUNT_INTERVAL'");
    } else if (yVal == LyChartInfo.ValType.COUNT_REAL) {
      _pw.print(" yVal='COUNT_REAL'");
    }
    if (xIntsBegin != null)
      _pw.print(" xIntsBegin=\"" + xIntsBegin + "\"");
    if (xIntsLength != null)
      _pw.print(" xIntsLength=\"" + xIntsLength + "\"");
    if (xIntsUnit != null)
      _pw.print(" xIntsUnit=\"" + xIntsUnit + "\"");
    if (yIntsBegin != null)
      _pw.print(" yIntsBegin=\"" + yIntsBegin + "\"");
    if (yIntsLength != null)
      _pw.print(" yIntsLength=\"" + yIntsLength + "\"");
    if (yIntsUnit != null)
      _pw.print(" yIntsUnit=\"" + yIntsUnit + "\"");
    if (pieBy)
      _pw.print(" pieBy='true'");
    if (title          != null)
      _pw.print(" title=\"" + title + "\"");
    if (xTitle          != null)
      _pw.print(" xTitle=\"" + xTitle + "\"");
    if (yTitle          != null)
      _pw.print(" yTitle=\"" + yTitle + "\"");
    if (xAxisMin != null)
      _pw.print(" xAxisMin=\"" + xAxisMin + "\"");
    if (xAxisMax != null)
      _pw.print(" xAxisMax=\"" + xAxisMax + "\"");
    if (xAxisWidth != null)
      _pw.print(" xAxisWidth=\"" + xAxisWidth + "\"");
    if (yAxisMin != null)
      _pw.print(" yAxisMin=\"" + yAxisMin + "\"");
    if (yAxisMax != null)
      _pw.print(" yAxisMax=\"" + yAxisMax + "\"");
    if (yAxisWidth != null)
      _pw.print(" yAxisWidth=\"" + yAxisWidth + "\"");
    if (xVerticalLabels)
      _pw.print(" xVerticalLabels='true'");
    // Grid, 3D effect and legend are written only when switched off. xVerticalLabels, showTips and
    // ratios are written only when switched on.
    if (!xGrid)
      _pw.print(" xGrid='false'");
    if (!yGrid)
      _pw.print(" yGrid='false'");
    if (!d3Effect)
      _pw.print(" d3Effect='false'");
    if (!showLegend)
      _pw.print(" showLegend='false'");
    if (showTips)
      _pw.print(" showTips='true'");
    if (ratios)
      _pw.print(" ratios='true'");


    LyPreference pref        = chartInfo.getPreference();
    Vector<String>   yFields       = chartInfo.getSelectedYFieldsInfo();

    // With no Y fields and no preference, the chart is a self-closing element and the method
    // returns here.
    if (yFields==null  && pref==null)
    {
      _pw.println("/>");
      return;
    }
      
    _pw.println(">");
    _pw.addIndent();

    if (yFields != null) {
      int n = yFields.size();
      for (int i = 0; i < n; i++) {
        // Each selected Y field id is written as its own YFIELD element, in list order.
        _pw.println ("<YFIELD value=\"" + yFields.elementAt(i).toString() + "\"/>");
      }
    }
    if (pref != null) {
      writePreference(pref);
    }

    _pw.removeIndent();
    _pw.println("</CHART>");
    
    writeCommentsEnd(chartInfo);

    return;
  }

//
// ============================================================
// Ecrit un LyPrerence
// ============================================================
//
protected void writePreference(LyPreference preference)
{
  String               id = preference.getId();
  String               name = preference.getName();
  String               user = preference.getUser();
  int                  nbObjects = preference.getNbObjects();
  boolean readOnly          = preference.isReadOnly();
  boolean isDefault         = preference.isDefault();
  boolean isDefaultForMobile = preference.isDefaultForMobile();
  LyObjectInfo     idref = preference.getObjectInfo();
  LyFieldInfo      fixedColumn     = preference.getFixedColumn();
  LySort               sort      = preference.getSort();
  LyFilter             filter    = preference.getFilter();
  LyInfoList<LyFieldInfo>   fieldInfos = preference.getFieldInfos();
  LyPreference.ShowAs showAs  = preference.getShowAs();

  // The comment hooks from the base class surround the PREFERENCE element.
  writeCommentsStart(preference);
 
  _pw.print("<PREFERENCE id=\"" + id + "\"");
  if (idref != null)
    _pw.print(" idref=\"" + idref.getId() + "\"");
  if (name            != null)
    _pw.print(" name=\"" + name + "\"");
  if (fixedColumn        != null)
    _pw.print(" fixedColumn=\"" + fixedColumn.getId() + "\"");
  // A zero or negative object count is left out.
  if (nbObjects>0)
    _pw.print(" nbObjects='" + nbObjects + "'");
  if (isDefault)
    _pw.print(" default='true'");
  if (isDefaultForMobile)
    _pw.print(" defaultForMobile='true'");
  if (readOnly)
    _pw.print(" readOnly='true'");
  if (user!=null)
    _pw.print(" user=\"" + user + "\"");
  if (showAs == LyPreference.ShowAs.TABLE)
    _pw.print(" showAs='TABLE'");
  else if (showAs == LyPreference.ShowAs.LIST)
    _pw.print(" showAs='LIST'");
  _pw.println(">");
  _pw.addIndent();

  // The filter and sort are written in full through writeFilter and writeSort, not as references,
  // and the filter comes before the sort.
  if (filter != null)
    writeFilter(filter);

  if (sort != null)
    writeSort(sort);

  if (fieldInfos != null)
  {
    int n = fieldInfos.getSize();

    for (int i = 0; i < n; i++)
    {
      LyInfo info = fieldInfos.getInfo(i);
      // Each field becomes a FIELD_REF whose id is escaped by getXmlString and quoted with single
      // quotes. The line break comes from the explicit "\n", not from println.
      _pw.print("<FIELD_REF idref='" + LyString.getXmlString(info.getId()) + "'/>\n");
    }
  }
  
  _pw.removeIndent();
  _pw.println("</PREFERENCE>");
  writeCommentsEnd(preference);
  
  return;

  
}

//
// ============================================================
// Ecrit une UNITES D'UNITE
// ============================================================
//
protected void writeUnits(LyUnits units)
{
  int n = units.getUnitCount();
  int i = 0;
  // The scan stops at the first unit with more than a bare id: a name that is not the same object
  // as its id, an alias that is not the same object as its name, print set, or a format.
  for (; i < n; i++)
  {
    LyUnit unit = units.getUnit(i);
    if (unit.getName() != unit.getId() ||
	unit.getAlias() != unit.getName() ||
	unit.isPrint() ||
	unit.getFormat() != null)
    {
      break;
    }
  }
  // When every unit is bare, nothing is written for the whole UNITS set. Example: three units with
  // only ids give no output.
  if (i == n) return;

  String id = units.getId();
  String name = units.getName();

  _pw.print("<UNITS id=\"" + id + "\"");
  if (name != null)
    _pw.print(" name=\"" + name + "\"");
  if (units.isConvert())
    _pw.print(" convert='true'");
  _pw.println(">");
  _pw.addIndent();

  for (i = 0; i < n; i++)
  {
    LyUnit unit = units.getUnit(i);
    // Every unit is written, including the bare ones, through writeInfo with the UNIT tag. So
    // owned units appear inline through writeUnit.
    writeInfo("UNIT", units, unit);
  }

  _pw.removeIndent();
  _pw.println("</UNITS>");
  
  return;
}

//
// ============================================================
// Ecriture d'un LyUnit
// ============================================================
//
protected void writeUnit(LyUnit unit)
{
  String id = unit.getId();
  String name = unit.getName();
  String alias = unit.getAlias();
  boolean print = unit.isPrint();
  LyFormat format = unit.getFormat();
  String value = unit.getValue();

  _pw.print("<UNIT id=\"" + id + "\"");

  // name and alias use reference comparisons: name is left out when it is the id object, alias
  // when it is the name object. value is compared with equals.
  if (name != null  &&  name != id)
    _pw.print(" name=\"" + name + "\"");
  if (alias != null  &&  name != alias)
    _pw.print(" alias=\"" + alias + "\"");
  if (print)
    _pw.print(" print='true'");
  if (value != null  &&  !value.equals(id))
    _pw.print(" value=\"" + value + "\"");

  // A format turns UNIT into an element holding one FORMAT child; without one the element is
  // self-closing.
  if (format == null)
    _pw.println("/>");
  else
  {
    _pw.println(">");
    _pw.addIndent();
    writeFormat(format);
    _pw.removeIndent();
    _pw.println("</UNIT>");
  }
  
  return;
}


//
// ============================================================
// Ecriture d'un LyFormat
// ============================================================
//
protected void writeFormat(LyFormat format)
{
  String value =format.getValue();
  int ncols = format.getNCols();
  String javaName = format.getJavaName();

  _pw.print("<FORMAT");
  if (value != null)
    _pw.print(" value=\"" + format.getValue() + "\"");
  if (format.isEditable())
    _pw.print(" editable='true'");
  // A column count of zero or less is left out.
  if (ncols > 0)
    _pw.print(" nCols='" + ncols + "'");
  if (javaName != null)
    _pw.print(" javaName=\"" + format.getJavaName() + "\"");
  _pw.println("/>");
  
  return;
}

//
// ============================================================
// Ecriture des fichiers inclus
// ============================================================
//
  protected void writeIncludes(LyProject project)
{
  LyApplication application = project.getApplication();
  // The list from getInfoList(null) is split in one pass: includes whose parent is this project go
  // to one list, and infos whose parent is any include go to the other.
  LyInfoList<?> infos = application.getInfoList(null);
  int n = infos.getSize();
  Vector<LyInfo> extraModels = new Vector<LyInfo>(1);
  LyInfoList<LyInfo> extraInfos = new LyInfoList<LyInfo>();

  for (int i = 0; i < n; i++)
  {
    LyInfo info = infos.getInfo(i);

    if (info instanceof LyInclude  &&  info.getParent()==project)
      extraModels.add(info);
    else
    {
      LyInfo parent = info.getParent();    
      if (parent instanceof LyInclude)
        extraInfos.addInfo(info);
    }
  }

  n = extraModels.size();
  // Nothing is written, not even a blank line, when the project has no includes of its own.
  if (n==0)  return;

  int ni = extraInfos.getSize();
  for (int i=0;i<n;i++)
  {
    LyInclude include = (LyInclude)extraModels.elementAt(i);
 
    // For each include, in list order, the nested loop writes the infos it owns as minimal INFO
    // elements, followed by a blank line. The work grows with the number of includes times the
    // number of included infos.
    for (int j=0; j<ni; j++)
    {
      LyInfo info = extraInfos.getInfo(j);
      if (info.getParent()==include)
        writeExternInfo(info);
    }
    _pw.println();
  }

}

//
// ============================================================
// Ecriture d'une information externe
// ============================================================
//
  protected void writeExternInfo(LyInfo info)
{
  String id = info.getId();

  _pw.print("<INFO id=\"" + id + "\"");

  // As for OPTION, the INFO start tag stays open, and </INFO> is printed only when
  // removeIndent(true) returns false. Only object infos get child content.
  _pw.addIndent(true);
  if (info instanceof LyObjectInfo)
    completeExternObjectInfo((LyObjectInfo)info);
  if (!_pw.removeIndent(true))
    _pw.println("</INFO>");
  return;
}

//
// ============================================================
// Contenu minimal d'un objet
// ============================================================
//
  protected void completeExternObjectInfo(LyObjectInfo objectInfo)
{
  // This is a reduced form of completeObjectInfo. It uses the public getters, writes no labels or
  // menu, never generates a name, and writes the tab only as a plain value.
  LyObjectInfo model       = objectInfo.getTemplate();
  String   id          = objectInfo.getId();
  String   name        = objectInfo.getName();
  String   alias       = objectInfo.getAlias();
  String   group       = objectInfo.getGroup();
  String   prefix      = objectInfo.getFilePrefix();

  /*
  ** NAME
  */
  if (name != null && name != id
	      && (model==null || name != model.getName()))
    _pw.println("<NAME value=\"" + name + "\"/>");

  /*
  ** ALIAS
  */
  if (alias != null && alias != name
	     && (model==null || alias != model.getAlias()))
    _pw.println("<ALIAS value=\"" + alias + "\"/>");

  /*
  ** TAB
  */
  if (objectInfo instanceof LyFieldInfo)
  {
    String tab = ((LyFieldInfo)objectInfo).getTab();
    if (tab != null  &&  (model==null || tab != ((LyFieldInfo)model).getTab()))
      _pw.println("<TAB value=\"" + tab + "\"/>");
  }
 
  /*
  ** GROUP
  */
  if (group != null  &&  (model==null || group != model.getGroup()))
  {
    _pw.println("<GROUP value=\"" + group + "\"/>");
  }

  /*
  ** PREFIX
  */
  if (prefix != null && prefix != objectInfo.getId()
              && (model==null || prefix != model.getFilePrefix()))
    _pw.println("<PREFIX value=\"" + prefix + "\"/>");

  return;
}


//
// ============================================================
// Ecrit les fichiers auxiliaires
// ============================================================
//
  public void writeOtherFiles()
{
  // The base class's extra output is produced first; the strings properties output follows only
  // when names were generated and at least one was registered.
  super.writeOtherFiles();

  if (!_generateName) return;
  if (_nameRegistry == null  ||  _nameRegistry.size() == 0)
    return;

  // A trailing info-directory segment is cut off the destination before "properties" is added.
  // Example: when the destination equals _infoDir, the result is empty, so the directory becomes
  // "properties" relative to the working directory.
  String destination = _destination;
  if (destination.endsWith( _infoDir )) {
    int pos = destination.lastIndexOf(_infoDir);
    destination = destination.substring(0, pos ) ;
  }
  if (destination!=null && destination.length()>0)
    destination += File.separator + PROPERTIES_DIR;
  else
    destination = PROPERTIES_DIR;

  File dir = new File(destination);
  // An existing path must be a writable directory, or IllegalArgumentException is raised. A
  // missing one is created with mkdirs, and a SecurityException is only printed.
  if (dir.exists())
  {
    if (!dir.isDirectory())
      throw new IllegalArgumentException("Leonardi : '"+destination+"' is not a directory");
    if (!dir.canWrite())
      throw new IllegalArgumentException("Leonardi : '"+destination+"' is not writable");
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

  String filename;
  // The base name uses only the part of the application id after its last dot. Example: "app.Shop"
  // gives "strings_Shop.properties", and an id without a dot is used whole.
  int pos = _applicationId.lastIndexOf('.');
  if (pos >= 0) {
    filename = STRING_RESOURCES_NAME
      + _applicationId.substring (pos + 1)
      + STRING_RESOURCES_EXTNAME;
  }
  else {
    filename = STRING_RESOURCES_NAME
      + _applicationId
      + STRING_RESOURCES_EXTNAME;
  }

  // Forward slashes are turned into the platform separator before the destination directory is
  // prefixed.
  filename = LyString.replace(filename, "/", File.separator);
  if (destination != null)
    filename = destination + File.separator + filename;

  int n = filename.lastIndexOf(File.separator);
  File file = new File(filename);
  boolean append = false;
  FileOutputStream output = null;

  // The parent directory is taken from the text before the last separator and is created if it
  // does not exist yet.
  dir = new File(filename.substring(0, n));
  if(!dir.exists())
  {
    dir.mkdirs();
  }

  //
  // Check existance
  //
  if (file.exists())
  {
    // An existing strings output is appended to, never overwritten. Running again therefore adds
    // the same keys once more after two blank lines.
    append = true;
  }

  //
  // Open output
  //
  try
  {
    output = new FileOutputStream (filename , append);
  }
  catch (IOException e)
  {
    e.printStackTrace();
    // Failing to open the output stops the whole JVM with status 1 instead of throwing to the
    // caller.
    System.exit (1);
  }

  //
  // PrintWriter
  //
  PrintWriter pw = new PrintWriter(output);

  //
  // Ecriture...
  //
  if (append)
  {
    pw.println();
    pw.println();
  }

  for (int i = 0; i < _nameRegistry.size(); i++)
  {
    String name = _nameRegistry.elementAt(i);
    // Each symbolic name is written as a key whose value is the name itself, e.g.
    // NAME_CLIENT=NAME_CLIENT, in registration order.
    pw.println(name + "=" + name);
  }

  //
  // Fermeture
  //
  pw.flush();
  pw.close();

  try
  {
    // The PrintWriter was already closed above; the stream is flushed and closed here, and an
    // IOException also ends the JVM.
    output.flush();
    output.close();
  }
  catch (IOException e)
  {
    e.printStackTrace();
    System.exit (1);
  }

}


protected void writeFieldGroup(LyFieldGroup group)
{
  String id = group.getId();
  String name = group.getName();
  LyFieldConstraint constraint = group.getConstraint();
  String prefix = group.getPrefix();
  LyFieldGroup.State state = group.getState();

  _pw.print("<GROUP id=\""+id+"\"");
  // The name is written as the value attribute only when it differs from the id by equals; only
  // OPENED and CLOSED states are written.
  if (name != null  &&  !name.equals(id))
    _pw.print(" value=\"" + name + "\"");
  if (state == LyFieldGroup.State.OPENED)
    _pw.print(" state='OPENED'");
  else if (state == LyFieldGroup.State.CLOSED)
    _pw.print(" state='CLOSED'");

  // The group is self-closing when it has neither constraint nor prefix. Otherwise the prefix
  // comes before the constraint inside it.
  if (constraint==null  &&  prefix==null)
    _pw.println("/>");
  else
  {
    _pw.println(">");
    _pw.addIndent();
    if (prefix != null)
      _pw.println("<PREFIX value=\"" + prefix + "\"/>");
    if (constraint != null)
      writeConstraint(constraint);
    _pw.removeIndent();
    _pw.println("</GROUP>");
  }

  return;
}

protected void writeFieldTab(LyFieldTab tab)
{
  String id = tab.getId();
  String name = tab.getName();
  String prefix = tab.getPrefix();

  _pw.print("<TAB id=\"" + id + "\"");
  // As for groups, the name is left out when it equals the id. The tab has a body only when a
  // prefix is set.
  if (name != null  &&  !name.equals(id))
    _pw.print(" value=\"" + name + "\"");

  if (prefix==null)
    _pw.println("/>");
  else
  {
    _pw.println(">");
    _pw.addIndent();
    _pw.println("<PREFIX value=\"" + prefix + "\"/>");
    _pw.removeIndent();
    _pw.println("</TAB>");
  }

  return;
}

}
