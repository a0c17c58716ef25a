/*
 * Turns parsed nodes of the GUI model description into model objects and wires them together.
 * buildElement makes each node's object: it either creates a new one from the node's attributes or
 * looks up an info already registered under the node's id and fills in its GUI settings.
 * resolveObjectInfoRef then follows idref-style attributes and may swap the result for the
 * referenced info. completeParentResult, completeInfo and completeObjectInfo hand each finished
 * child result to a type-specific complete method on its parent. Tabs and groups given only as
 * text are shared across fields through two lists that live as long as the factory. Tags and node
 * kinds not handled here go to LyInfoFactory.
 */
package leon.info;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyObjectId;
import leon.info.misc.LyActionResource;
import leon.info.misc.LyFieldBean;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;
import leon.info.misc.LyFormat;
import leon.info.misc.LyGeometry;
import leon.info.misc.LyParameter;
import leon.info.misc.LyParameterDecl;
import leon.info.save.LyCompositionFieldSave;
import leon.info.save.LyFieldSave;
import leon.info.save.LyFormSave;
import leon.info.save.LyMultiCompositionFieldSave;
import leon.misc.LyString;

import org.xml.sax.SAXException;

/**
 * GUI flavour of the info factory: getModelType reports LyTag.Model.GUI, and that value is stamped
 * on labels, rules, controls and data entries built here. Tags are compared by reference
 * throughout, so callers must pass the LyInfoTokens constants themselves.
 */
public class LyInfoGuiFactory extends LyInfoFactory {
  public static final String __VERSION = "$Id: LyInfoGuiFactory.java 35875 2012-06-14 09:51:35Z devuser $";
  /**
   * Every field tab met so far. completeFieldInfo looks up a tab given as a plain string here
   * first, so all fields naming the same tab text share one LyFieldTab instance.
   */
  LyInfoList<LyFieldTab> _applicationTabs = new LyInfoList<LyFieldTab>();
  /**
   * Every field group met so far, used like _applicationTabs: a group given only as text is looked
   * up here before a new unnamed group is created.
   */
  LyInfoList<LyFieldGroup> _applicationGroups = new LyInfoList<LyFieldGroup>();

  /* Construction */

  public LyInfoGuiFactory(LyInfoParser parser, LyApplication application) {
    super(parser, application);
  }

  /* factory methods */

  public Object buildElement(LyInfoNode node, String tag) 
       throws SAXException {
    // Each branch either builds a fresh object from attributes or fetches the info registered
    // under id and checks its class. A null from getInfo also fails the instanceof checks, so a
    // missing id ends in a SAXException just as a wrong type does.
    Object result = null;
    String id = node.getId();
    String type = node.getString("type");
    String templateId = node.getString("template");
    // The template is resolved before the tag dispatch because the action, compound action, tab
    // action and project branches pass it on as their parent definition.
    LyInfo template = getInfo(templateId);
    if (tag==LyInfoTokens.TAG_ACTION_REF) {
      String classId = node.getString("class");
      // An action reference that names a class takes its base action from idref instead of the
      // template attribute. That action must already be loaded: a nonempty idref that getInfo
      // cannot find throws IllegalStateException here instead of waiting for a later declaration.
      if (classId != null) {
        templateId = node.getString("idref");
        template = getInfo(templateId);
        if (templateId != null && templateId.length()>0 && template==null)
           throw new IllegalStateException("BF AppEngine : "
                + "Forward references to action model are not supported on " 
                + "ACTION_REF. Action ref. with action : '"+templateId+"' "
                + "and class '"+classId+"'.");
      }
    }
    // The three mark tags share one builder, which is given the tag to tell which kind of marks it
    // is building.
    if (tag==LyInfoTokens.TAG_A_MARKS || tag==LyInfoTokens.TAG_C_MARKS
        || tag==LyInfoTokens.TAG_F_MARKS) {
      result = buildMarks(tag, node);
    }

    else if (tag==LyInfoTokens.TAG_ACTION) {
      String controller = node.getString("controller");
      String behavior = node.getString("behavior");
      String builder = node.getString("builder");
      String view = node.getString("view");
      String target = node.getString("target");
      // An id may already be registered, for example by an earlier reference. In that case the
      // existing instance is constructed in place rather than replaced, so the object others
      // already hold is the one that gets loaded. A tab or compound action, or one already loaded,
      // under this id is refused.
      LyInfo action = getInfo(id);
      boolean abstractAction = node.getBoolean("abstract");
      if (action==null) {
         // A null template is passed on unchanged. A template that is not an LyAction fails the
         // cast with ClassCastException before the constructor runs.
         result = new LyAction(id, (LyAction)template, controller, behavior,
                               builder, view, target);
      }
      else if (!(action instanceof LyAction)
               || action instanceof LyTabAction
               || action instanceof LyCompoundAction) {
         throw new SAXException("BF AppEngine : extern info "+id
                                +" is not a simple action");
      }
      else if (((LyAction)action).isLoaded()) {
         throw new SAXException("BF AppEngine : action "+id
                                +" already exists");
      }
      else {
        ((LyAction)action).construct((LyAction)template, controller, behavior,
                                  builder, view, target);
        // The completed existing instance becomes the node result, not a copy.
        result = action;
      }
      // This is applied after either path. Only a true attribute is written, so a missing or false
      // abstract leaves the action's flag as it was.
      if (abstractAction)
        ((LyAction)result).setAbstract(true);
    }
    else if (tag==LyInfoTokens.TAG_ACTIONS) {
      // An empty list that resolveObjectInfoRef fills from the idrefs attribute. completeAction or
      // completeClassInfo later applies it according to the operation attribute.
      result = new Vector<LyInfo>();
    }
    else if (tag==LyInfoTokens.TAG_ARRAY) {
      // Field-kind tags such as this one create nothing. They only confirm that the info
      // registered under id has the expected field class, here an array field.
      result = getInfo(id);
      if (!(result instanceof LyArrayFieldInfo))
         throw new SAXException("BF AppEngine : info "+id
                               +" is not an array field info");
    }
    else if (tag==LyInfoTokens.TAG_BEAN) {
      String actionType = node.getString("action");
      String javaName = node.getString("javaName");
      // The action attribute text is mapped to a bean action type by LyInfoTokens before the bean
      // is built.
      result = new LyFieldBean(javaName,
                               LyInfoTokens.getFieldBeanActionType(actionType));
    }
    else if (tag==LyInfoTokens.TAG_CHART) {
      String name = node.getString("name");
      String classInfoId = node.getString("classInfoId");
      String xField = node.getString("xField");
      String groupField = node.getString("groupField");
      // Axis variable types, graph type and value kinds are all mapped from attribute text by
      // LyInfoTokens, so unknown text gets whatever those mappers return.
      LyChartInfo.Type typeVarX
        = LyInfoTokens.getChartInfoTypeVar(node.getString("typeVarX"));
      LyChartInfo.Type typeVarY 
        = LyInfoTokens.getChartInfoTypeVar(node.getString("typeVarY"));
      LyChartInfo.GraphType graphType
        = LyInfoTokens.getChartInfoGraphType(node.getString("graphType"));
      LyChartInfo.ValType xVal
        = LyInfoTokens.getChartInfoValType(node.getString("xVal"));
      LyChartInfo.ValType yVal
        = LyInfoTokens.getChartInfoValType(node.getString("yVal"));
      // Intervals and axes are packed into three-slot arrays in a fixed order: begin, length and
      // unit for intervals; min, max and width for axes. Missing attributes leave their slot as
      // whatever getString returns.
      String[] xIntervals = new String[3];
      xIntervals[0] = node.getString("xIntsBegin");
      xIntervals[1] = node.getString("xIntsLength");
      xIntervals[2] = node.getString("xIntsUnit");
      String[] yIntervals = new String[3];
      yIntervals[0] = node.getString("yIntsBegin");
      yIntervals[1] = node.getString("yIntsLength");
      yIntervals[2] = node.getString("yIntsUnit");
      boolean pieBy = node.getBoolean("pieBy");
      String title = node.getString("title");
      String xTitle = node.getString("xTitle");
      String yTitle = node.getString("yTitle");
      String[] xAxis = new String[3];
      xAxis[0] = node.getString("xAxisMin");
      xAxis[1] = node.getString("xAxisMax");
      xAxis[2] = node.getString("xAxisWidth");
      String[] yAxis = new String[3];
      yAxis[0] = node.getString("yAxisMin");
      yAxis[1] = node.getString("yAxisMax");
      yAxis[2] = node.getString("yAxisWidth");
      boolean xVerticalLabels
        = node.getBoolean("xVerticalLabels");
      boolean xGrid = node.getBoolean("xGrid");
      boolean yGrid = node.getBoolean("yGrid");
      boolean d3Effect = node.getBoolean("d3Effect");
      boolean showLegend = node.getBoolean("showLegend");
      boolean showTips = node.getBoolean("showTips");
      boolean ratios = node.getBoolean("ratios");
      // All chart settings go in through the constructor in one call. Y fields and the preference
      // are added later through completeChartInfo.
      result = new LyChartInfo(id,name,classInfoId,xField,groupField,typeVarY,typeVarX,
        graphType,xVal,xIntervals,yVal,yIntervals,pieBy,title,xTitle,yTitle,xAxis,yAxis,
          xVerticalLabels,xGrid,yGrid,d3Effect,showLegend,showTips,ratios);
    }
    else if (tag==LyInfoTokens.TAG_CHOICE) {
      result = getInfo(id);
      if (!(result instanceof LyChoiceFieldInfo))
         throw new SAXException("BF AppEngine : info "+id
                               +" is not a choice field info");
      // Choice fields are already declared. This branch only adds display settings to the
      // registered instance.
      LyChoiceFieldInfo choice = (LyChoiceFieldInfo)result;
      String sortByString = node.getString("sortBy");
      LyChoiceFieldInfo.SortBy sortBy = 
                                LyInfoTokens.getChoiceSortBy(sortByString);
      boolean not = node.getBoolean("not");
      // INDEX counts as the default. Only a different sort order, and the not flag only when true,
      // are written, so defaults never overwrite values the field already holds.
      if (sortBy != LyChoiceFieldInfo.SortBy.INDEX)
        choice.setSortBy(sortBy);
      if (not)
        choice.setNot(true);
    }
    else if (tag==LyInfoTokens.TAG_CLASS) {
      result = getInfo(id);
      if (!(result instanceof LyClassInfo))
         throw new SAXException("BF AppEngine : info "+id
                               +" is not a class info");
      String behavior = node.getString("behavior");
      // The behaviour class name is changed only when the attribute is present.
      if (behavior!=null)
        ((LyClassInfo)result).setBehaviorClassName(behavior);
    }
    else if (tag==LyInfoTokens.TAG_COMPOSITION_SAVE) {
      // An empty composition save; completeCompositionSave fills its field values and nested form
      // save from child nodes.
      result = new LyCompositionFieldSave();
    }
    else if (tag==LyInfoTokens.TAG_COMPOUND_ACTION) {
      String controller = node.getString("controller");
      String behavior = node.getString("behavior");
      String builder = node.getString("builder");
      String style = node.getString("style");
      String context = node.getString("context");
      String sizes = node.getString("sizes");
      String clientContext 
        = node.getString("clientContext");
      String target = node.getString("target");
      boolean abstractAction = node.getBoolean("abstract");
      // This follows the same load-or-construct pattern as plain actions. Style, context and
      // client context text is mapped by LyInfoTokens twice, once per path, and the sizes string
      // is passed through unchanged.
      LyInfo compoundAction = getInfo(id);
      if (compoundAction==null)
         result 
           = new LyCompoundAction(id, (LyAction)template, controller, behavior, 
                                  builder, 
                                  LyInfoTokens.getCompoundActionStyle(style),
                                  sizes, 
                                  LyInfoTokens.getCompoundActionContext(context),
                                  LyInfoTokens.getCompoundActionClientContext(
                                               clientContext), target);
      else if (!(compoundAction instanceof LyCompoundAction))
         throw new SAXException("BF AppEngine : extern info "+id
                               +" is not a compound action");
      else if (((LyCompoundAction)compoundAction).isLoaded())
         throw new SAXException("BF AppEngine : compound action "+id
                                +" already exists");
      else {
        ((LyCompoundAction)compoundAction).construct((LyAction)template, 
                                  controller, behavior, builder, 
                                  LyInfoTokens.getCompoundActionStyle(style),
                                  sizes,	
                                  LyInfoTokens.getCompoundActionContext(context),
                                  LyInfoTokens.
                                    getCompoundActionClientContext(
                                                         clientContext), target);
        result = compoundAction;
      }
      // As for plain actions, abstract is only ever switched on, never off.
      if (abstractAction)
        ((LyAction)result).setAbstract(true);
    }
    else if (tag==LyInfoTokens.TAG_CONSTRAINT) {
      String typeC = node.getString("type");
      String colSpanStr = node.getString("colSpan");
      // A missing colSpan becomes -2 without calling getInt, which marks the attribute as absent.
      // rowSpan, colWeight and rowWeight use the same rule, so each of the four can be left out
      // separately.
      int colSpan = (colSpanStr==null) 
                     ? -2
                     : node.getInt("colSpan");
      String rowSpanStr = node.getString("rowSpan");
      int rowSpan = (rowSpanStr==null) 
                     ? -2
                     : node.getInt("rowSpan");
      boolean remainder = node.getBoolean("remainder");
      String colWeightStr = node.getString("colWeight");
      int colWeight = (colWeightStr==null) 
                       ? -2
                       : node.getInt("colWeight");
      String rowWeightStr = node.getString("rowWeight");
      int rowWeight = (rowWeightStr==null) 
                       ? -2
                       : node.getInt("rowWeight");
      String fill = node.getString("fill");
      String hAlign = node.getString("hAlign");
      String vAlign = node.getString("vAlign");
      // Constraint type, fill and both alignments are mapped from text by LyInfoTokens. The action
      // named on the node is attached later in resolveObjectInfoRef.
      result = new LyFieldConstraint(LyInfoTokens.getConstraintType(typeC), 
                                     colSpan, rowSpan, remainder, colWeight, 
                                     rowWeight, LyInfoTokens.
                                                 getConstraintFill(fill),
                                     LyInfoTokens.getConstraintHAlign(hAlign),
                                     LyInfoTokens.getConstraintVAlign(vAlign));
    }
    else if (tag==LyInfoTokens.TAG_CONTROL) {
      String javaName = node.getString("javaName");
      int priority = node.getInt("priority");
      String level = node.getString("level");
      // Controls follow the load-or-construct pattern too. A placeholder under this id is
      // constructed in place with the javaName, level, priority and GUI model type, and any
      // non-control or already-loaded info is refused.
      LyInfo control = getInfo(id);
      if (control==null)
         result 
           = new LyControl(id, javaName, LyInfoTokens.getControlLevel(level), 
                           priority, getModelType());
      else if (!(control instanceof LyControl))
         throw new SAXException("BF AppEngine : extern info "+id
                               +" is not a control");
      else if (control.isLoaded())
         throw new SAXException("BF AppEngine : control "+id
                                +" already exists");
      else {
        ((LyControl)control).construct(javaName, 
                               LyInfoTokens.getControlLevel(level), priority,
                               getModelType());
        result = control;
      }
    }
    else if (tag==LyInfoTokens.TAG_DATE) {
      result = getInfo(id);
      if (!(result instanceof LyDateFieldInfo))
         throw new SAXException("BF AppEngine : info "+id
                               +" is not a date field info");
    }
    else if (tag==LyInfoTokens.TAG_FIELD) {
      result = getInfo(id);
      if (!(result instanceof LyFieldInfo))
         throw new SAXException("BF AppEngine : info "+id
                               +" is not a field info");
    }
    else if (tag==LyInfoTokens.TAG_FIELD_SAVE) {
      String idref = node.getString("field");
      // The field is looked up through the application rather than this factory's getInfo. A null
      // passes the cast, but an idref naming a non-field throws ClassCastException.
      LyFieldInfo fieldInfo = (LyFieldInfo)_application.getInfo(idref);
      String newValue = node.getString("value");
      String oldValue = node.getString("oldValue");
      result = new LyFieldSave(fieldInfo, newValue, oldValue);
    }
    else if (tag==LyInfoTokens.TAG_FILE) {
      result = getInfo(id);
      if (!(result instanceof LyFileFieldInfo))
         throw new SAXException("BF AppEngine : info "+id
                               +" is not a file field info");
      // Both attachment settings are written on every load, so an attribute left out sets the
      // field's value to whatever getString returns for it.
      String attachmentHandler 
        = node.getString("attachmentHandler");
      String attachmentDirectory 
        = node.getString("attachmentDirectory");
      ((LyFileFieldInfo)result)
        .setAttachmentHandler(attachmentHandler);
      ((LyFileFieldInfo)result)
        .setAttachmentDirectory(attachmentDirectory);
    }
    else if (tag==LyInfoTokens.TAG_FORM_SAVE) {
      String classId = node.getString("class");
      // When objectId is missing the save has no object id. Otherwise the id string is bound to
      // the class found for the class attribute. Field saves and data are added later by
      // completeFormSave.
      LyClassInfo classInfo = _application.getClassInfo(classId);
      String str = node.getString("objectId");
      LyObjectId objectId = str==null ? null
                                    : new LyObjectId(classInfo, str);
      result = new LyFormSave(LyInfoTokens.getFormSaveType(type),
                              classInfo, objectId, null);
    }
    else if (tag==LyInfoTokens.TAG_FORMAT) {
      String value = node.getString("value");
      boolean editable = node.getBoolean("editable");
      int nCols = node.getInt("nCols");
      String javaName = node.getString("javaName");
      // The format keeps editable, nCols and javaName alongside the value. Date fields read back
      // only the value, while units keep the whole LyFormat.
      result = new LyFormat(value, editable, nCols, javaName);
    }
    else if (tag==LyInfoTokens.TAG_GEOMETRY) {
      int x = node.getInt("x");
      int y = node.getInt("y");
      int width = node.getInt("width");
      int height = node.getInt("height");
      int minWidth = node.getInt("minWidth");
      int minHeight = node.getInt("minHeight");
      // All six numbers come from getInt, so how a missing attribute is read depends on getInt's
      // default.
      result = new LyGeometry(x, y, width, height, minWidth, minHeight);
    }
    else if (tag==LyInfoTokens.TAG_GROUP) {
      String value = node.getString("value");
      String state = node.getString("state");
      // A group with an id becomes a named LyFieldGroup. Without one, the bare value string is the
      // result, and completeObjectInfo and completeFieldInfo later tell the two forms apart by
      // type.
      if (id!=null)
        result = new LyFieldGroup(id, value, 
                                  LyInfoTokens.getFieldGroupState(state));
      else	
        result = value;
    }
    else if (tag==LyInfoTokens.TAG_INFO) {
      result = getInfo(id);
      // Any registered info passes, so this only checks that the id is known.
      if (!(result instanceof LyInfo))
         throw new SAXException("BF AppEngine : unknown info " +id);
    }
    else if (tag==LyInfoTokens.TAG_LABEL) {
      String value = node.getString("value");
      String subType = node.getString("subType");
      result = new LyInfoLabel(id, value, 
                               LyInfoTokens.getInfoLabelType(type),subType);
      ((LyInfo)result).setModelType(getModelType());
    }
    else if (tag==LyInfoTokens.TAG_MARK) {
      // A mark contributes only its name string, which the enclosing marks node collects.
      result = node.getString("name");
    }
    else if (tag==LyInfoTokens.TAG_MULTI_COMPOSITION_SAVE) {
      result = new LyMultiCompositionFieldSave();
    }
    else if (tag==LyInfoTokens.TAG_NUMBER) {
      result = getInfo(id);
      if (!(result instanceof LyNumberFieldInfo))
         throw new SAXException("BF AppEngine : info "+id
                               +" is not a number field info");
    }
    else if (tag==LyInfoTokens.TAG_OPTION) {
      result = getInfo(id);
      if (!(result instanceof LyChoiceOption))
         throw new SAXException("BF AppEngine : info "+id
                               +" is not a choice option");
      String name = node.getString("name");
      String alias = node.getString("alias");
      boolean disable = node.getBoolean("disable");
      boolean table = node.getBoolean("table");
      ((LyChoiceOption)result).completeOption(name, alias, disable, table);
    }
    else if (tag==LyInfoTokens.TAG_OPTIONS) {
      // Without an id this node is an inline list that resolveObjectInfoRef fills from idrefs.
      // With an id it names a registered option group, which receives its name and alias here.
      if (id == null)
        result = new Vector<Object>();
      else {
        result = getInfo(id);
        if (!(result instanceof LyChoiceOptionGroup))
          throw new SAXException("BF AppEngine : info "+id
                               +" is not a choice options group");
        String name = node.getString("name");
        String alias = node.getString("alias");
        ((LyChoiceOptionGroup)result).completeChoiceOptionGroup(name, alias);
      }
    }
    else if (tag==LyInfoTokens.TAG_PARAMETER_DECL) {
      String name = node.getString("name");
      boolean required = node.getBoolean("required");
      String domain = node.getString("domain");
      // The declaration type comes from the shared type attribute read at the top of the method.
      result = new LyParameterDecl(name, LyInfoTokens.getParameterDeclType(type),
                                   required, domain);
    }
    else if (tag==LyInfoTokens.TAG_PARAMETER) {
      // A parameter starts with its literal value. resolveObjectInfoRef or a child node can
      // replace it with an info or a list of infos.
      result = new LyParameter(node.getString("name"),
                               node.getString("value"));
    }
    else if (tag==LyInfoTokens.TAG_PREFERENCE) {
      String idref = node.getString("idref");
      String name = node.getString("name");
      String user = node.getString("user");
      int nbObjects = node.getInt("nbObjects");
      boolean defaultPref = node.getBoolean("default");
      boolean defaultForMobilePref 
        = node.getBoolean("defaultForMobile");
      boolean forPortletPref = node.getBoolean("forPortlet");
      boolean readOnly = node.getBoolean(LyInfoTokens.ATT_READ_ONLY);
      String lastFileName = node.getString("lastFileName");
      String columnSizes = node.getString("columnSizes");
      String showAs = node.getString("showAs");
      // The fourth constructor argument is passed as null. The remaining flags are set one by one
      // afterwards, and the show-as text is mapped by LyInfoTokens.
      result = new LyPreference(id,idref,name,null,nbObjects,
                                user,defaultPref,columnSizes);
      ((LyPreference)result).setDefaultForMobile(defaultForMobilePref);  
      ((LyPreference)result).setForPortlet(forPortletPref);  
      ((LyPreference)result).setReadOnly(readOnly);  
      ((LyPreference)result).setLastFileName(lastFileName);  
      ((LyPreference)result).setShowAs(LyInfoTokens.getPreferenceShowAs(showAs));  
    }
    else if (tag==LyInfoTokens.TAG_PROJECT) {
      // Project ids starting with _leon or __leon are built fresh from the template with the
      // version attribute. Any other project must already be registered. A null id throws
      // NullPointerException here.
      if (id.startsWith("_leon") || id.startsWith("__leon")) {
        String version = node.getString("version");
        result = new LyProject(id, (LyProject)template, version, null, null);
      }
      else {
        result = getInfo(id);
        if (!(result instanceof LyProject))
          throw new SAXException("BF AppEngine : info "+id
                               +" is not a project");
      }
    }
    else if (tag==LyInfoTokens.TAG_RELATION) {
      result = getInfo(id);
      if (!(result instanceof LyRelationFieldInfo))
        throw new SAXException("BF AppEngine : info "+id
                               +" is not a relation field info");
      LyRelationFieldInfo relation = (LyRelationFieldInfo)result;
      boolean noContext = node.getBoolean("noContext");
      boolean noToolbar = node.getBoolean("noToolbar");
      String showAs = node.getString("showAs");
      // Both flags and the show-as mode are written together, so absent attributes reset them to
      // whatever getBoolean and the mapper return.
      relation.completeRelation(noContext, noToolbar,
                                LyInfoTokens.getRelationFieldInfoShowAs(showAs));
    }
    else if (tag==LyInfoTokens.TAG_RESOURCE) {
      // The resource kind comes from the type attribute, and name and value are stored as plain
      // strings.
      result = new LyActionResource(LyInfoTokens.getResourceType(type),
                              node.getString("name"),
                              node.getString("value"));
    }
    else if (tag==LyInfoTokens.TAG_RULE) {
      String str = node.getString("operation");
      int priority = node.getInt("priority");
      LyRule.Operation operation = LyInfoTokens.getRuleOperation(str);
      boolean onCheck = node.getBoolean("onCheck");
      String value = node.getString("value");
      // The rule is built without its owner, passed as null. resolveObjectInfoRef sets it from
      // idref, and completeRule adds filter, label and formula.
      result = new LyRule(id, null, priority, operation, onCheck, value,
                          getModelType());
    }
    else if (tag==LyInfoTokens.TAG_STICKER) {
      String user = node.getString("user");
      String objectId = node.getString("objectId");
      String content = node.getString("content");
      int x = node.getInt("x");
      int y = node.getInt("y");
      int width = node.getInt("width");
      int height = node.getInt("height");
      // The sticker's owner object is given only as an id string. Its action is attached in
      // resolveObjectInfoRef.
      result = new LySticker(id,user,null,objectId,content,x,y,width,height);
    }
    else if (tag==LyInfoTokens.TAG_STRUCT) {
      result = getInfo(id);
      if (!(result instanceof LyStructFieldInfo))
        throw new SAXException("BF AppEngine : info "+id
                               +" is not a struct field info");
      String classBehavior = node.getString("classBehavior");
      // classBehavior is applied to the class info behind the struct, not to the struct field
      // itself, and only when present.
      if (classBehavior!=null) {
        LyClassInfo classInfo = ((LyStructFieldInfo)result).getClassInfo();
        classInfo.setBehaviorClassName(classBehavior);
      }
    }
    else if (tag==LyInfoTokens.TAG_TAB) {
      String value = node.getString("value");
      // Tabs use the same rule as groups: a named LyFieldTab with an id, otherwise the plain value
      // string.
      if (id!=null)
        result = new LyFieldTab(id, value);
      else	
        result = value;
    }
    else if (tag==LyInfoTokens.TAG_TAB_ACTION) {
      String controller = node.getString("controller");
      String behavior = node.getString("behavior");
      String builder = node.getString("builder");
      String target = node.getString("target");
      // clientContext defaults to LyTabAction.CONTEXT_ALL when missing. The cast to short keeps
      // only the low 16 bits, so for example 70000 becomes 4464.
      short clientContext = (short)node.getInt("clientContext",
                                               LyTabAction.CONTEXT_ALL);
      boolean abstractAction = node.getBoolean("abstract");
      // Tab actions share the load-or-construct pattern. The tab action kind comes from the type
      // attribute.
      LyInfo tabAction = getInfo(id);
      if (tabAction==null)
        result = new LyTabAction(id, (LyAction)template, controller, behavior,
                                 builder, clientContext, target,
                                 LyInfoTokens.getTabActionType(type));
      else if (!(tabAction instanceof LyTabAction))
        throw new SAXException("BF AppEngine : extern info "+id
                              +" is not a tab action");
      else if (((LyTabAction)tabAction).isLoaded())
        throw new SAXException("BF AppEngine : tab action "+id
                              +" already exists");
      else {
        ((LyTabAction)tabAction).construct((LyAction)template, controller, 
                                     behavior, builder, clientContext, target,
                                     LyInfoTokens.getTabActionType(type));
        result = tabAction;
      }
      if (abstractAction)
        ((LyAction)result).setAbstract(true);
    }
    else if (tag==LyInfoTokens.TAG_TEXT) {
      result = getInfo(id);
      if (!(result instanceof LyTextFieldInfo))
        throw new SAXException("BF AppEngine : info "+id
                              +" is not a text field info");
    }
    else if (tag==LyInfoTokens.TAG_UNIT) {
      // Without an id an anonymous unit is built from its value alone. With one, the registered
      // unit is completed with value, name, alias and the print flag.
      if (id == null) {
        String value = node.getString("value");
        result = new LyUnit(null, value);
      }
      else {
        result = getInfo(id);
        if (!(result instanceof LyUnit))
          throw new SAXException("BF AppEngine : invalid unit "+id);
        String value = node.getString("value");
        String name = node.getString("name");
        String alias = node.getString("alias");
        boolean print = node.getBoolean("print");
        ((LyUnit)result).completeUnit(value, name, alias, print);
      }
    }
    else if (tag==LyInfoTokens.TAG_UNITS) {
      result = getInfo(id);
      if (!(result instanceof LyUnits))
          throw new SAXException("BF AppEngine : invalid units list "+id);
      // Name and convert are always written, even when the attributes are missing.
      String name = node.getString("name");
      boolean convert = node.getBoolean("convert");
      ((LyUnits)result).setName(name);
      ((LyUnits)result).setConvert(convert);
    }
    else if (tag==LyInfoTokens.TAG_PATH_REF) {
      // The id variable is reused for idref, so the error names the referenced path and not the
      // node's own id.
      id = node.getString("idref");
      result = getInfo(id);
      if (!(result instanceof LyPath))
        throw new SAXException("BF AppEngine : info "+id
                               +" is not a valid path");
    }
    else
      result = super.buildElement(node, tag);
    // The result may be an existing registered info, a new object, a bare string or a list,
    // depending on the tag.
    return result;
  }

  /**
   * Class and field infos copy only their GUI part from the template. Every other kind uses the
   * superclass behaviour.
   */
  protected void initFromTemplate(LyObjectInfo objectInfo) {
    if (objectInfo instanceof LyClassInfo 
        || objectInfo instanceof LyFieldInfo) 
      objectInfo.initFromTemplate(LyObjectInfo.PART_GUI);
    else
      super.initFromTemplate(objectInfo);
  }

  /**
   * Class and field infos are checked only for their GUI part, against the given parent.
   */
  protected void check(LyObjectInfo objectInfo, LyObjectInfo parentInfo) {
    if (objectInfo instanceof LyClassInfo 
        || objectInfo instanceof LyFieldInfo) 
      objectInfo.check(parentInfo, LyObjectInfo.PART_GUI);
    else
      super.check(objectInfo, parentInfo);
  }

  /* resolve references */

  Object resolveObjectInfoRef(LyInfoNode node, String tag, Object result) 
       throws SAXException {
    // This runs with the result buildElement produced for the node and returns the result to keep.
    // Reference tags replace it with the looked-up info, an action ref with a class becomes a new
    // class-bound action, and other tags attach referenced infos to it.
    if (tag==LyInfoTokens.TAG_ACTIONS || tag==LyInfoTokens.TAG_FIELDS 
        || tag==LyInfoTokens.TAG_OPTIONS) {
      // A non-list result, such as an options node that named a registered group, returns null
      // here instead of the group.
      if (!(result instanceof Vector))
        return null;
      Vector<LyInfo> list = (Vector)result;
      String idrefsAtt = node.getString("idrefs");
      String operation = node.getString("operation");
      String[] idrefs = (String[])null;
      int n = 0;
      // idrefs is split on spaces, so "a b c" gives three lookups appended in that order. Without
      // the attribute n stays 0 and the list is unchanged.
      if (idrefsAtt!=null) {
	      idrefs = LyString.stringToList(idrefsAtt, ' ');
        n = (idrefs==(String[])null) ? 0 : idrefs.length;
      }
      for (int i=0; i<n; i++) {
        LyInfo info = getInfo(idrefs[i]);
        // Each list tag accepts only its own kind: actions for actions, field infos for fields and
        // choice options for options. raiseError reports the offending id.
        if (tag==LyInfoTokens.TAG_ACTIONS && !(info instanceof LyAction))
          raiseError("BF AppEngine : invalid action ref : "+idrefs[i]);
        else if (tag==LyInfoTokens.TAG_FIELDS && !(info instanceof LyFieldInfo))
          raiseError("BF AppEngine : invalid fieldInfo ref : "+idrefs[i]);  
        else if (tag==LyInfoTokens.TAG_OPTIONS && !(info instanceof LyChoiceOption))
          raiseError("BF AppEngine : invalid option ref : "+idrefs[i]);
        list.addElement(info);
        // Apart from REMOVE lists, each referenced info is also recorded on the node as extra
        // info.
        if (operation != "REMOVE")
          node.addExtraInfo(info);
      }
    }
    else if (tag==LyInfoTokens.TAG_PARAMETER) {
      // A parameter value comes from idrefs as an LyInfoList, or from idref as a single info. With
      // neither attribute the value set at build time stays. Any unknown id throws.
      if (result==null)
        return null;
      String idrefsAtt = node.getString("idrefs");
      if (idrefsAtt!=null) {
	      String[] idrefs = LyString.stringToList(idrefsAtt, ' ');
        int n = idrefs.length;
        LyInfoList<LyInfo> list = new LyInfoList<LyInfo>();
        for (int i=0; i<n; i++) {
          LyInfo info = getInfo(idrefs[i]);
          if (info==null)
            throw new SAXException("BF AppEngine : invalid info ref : "
                                +idrefs[i]);
          list.addInfo(info);
        }
        ((LyParameter)result).setValue(list);
      }
      else {
        String idref = node.getString("idref");
        if (idref!=null) {
          LyInfo info = getInfo(idref);
          if (info==null)
            throw new SAXException("BF AppEngine : invalid info ref : "
                                +idref);
          ((LyParameter)result).setValue(info);
        } 
      }
    }
    else if (tag==LyInfoTokens.TAG_FIELD_REF) {
      String idref = node.getString("idref");
      // The field ref node's result becomes the referenced field info itself.
      result = getInfo(idref);
      if (!(result instanceof LyFieldInfo))
        throw new SAXException("BF AppEngine : invalid fieldInfo ref : "+idref);
    }
    else if (tag==LyInfoTokens.TAG_RULE) {
      String idref = node.getString("idref");
      LyInfo info = getInfo(idref);
      // A rule may belong to a field or a class only. The message includes the rule so the faulty
      // declaration can be found.
      if (!(info instanceof LyFieldInfo) && !(info instanceof LyClassInfo))
        throw new SAXException("BF AppEngine : invalid info ref : "+idref
                 +" found on "+result);
      ((LyRule)result).setObjectInfo((LyObjectInfo)info);
    }
    else if (tag==LyInfoTokens.TAG_RULE_REF) {
      String idref = node.getString("idref");
      result = getInfo(idref);
      if (!(result instanceof LyRule))
        throw new SAXException("BF AppEngine : invalid rule ref : "+idref);
    }
    else if (tag==LyInfoTokens.TAG_PROJECT) {
      String idref = node.getString("rootAction");
      // rootAction is optional. When it is given it must name an action.
      if (idref!=null) {
        LyInfo action = getInfo(idref);
        if (!(action instanceof LyAction))
          throw new SAXException("BF AppEngine : invalid action ref : "+idref);
        ((LyProject)result).setRootAction((LyAction)action);
      }
    }
    else if (tag==LyInfoTokens.TAG_ACTION_REF) {
      String id = node.getString("id");
      String idref = node.getString("idref");
      // The referenced action must exist and be an LyAction. The class attribute, when set, must
      // name a class info.
      LyInfo info = getInfo(idref);
      if (!(info instanceof LyAction))
        throw new SAXException("BF AppEngine : invalid action ref : "+idref);
      LyAction action = (LyAction) info;
      idref = node.getString("class");
      info = null;
      if (idref!=null) {
	      info = getInfo(idref);
        if (!(info instanceof LyClassInfo))
          throw new SAXException("BF AppEngine : invalid class ref : "+idref);
      } 
      // Without a class the result is the shared referenced action itself. With one, a new action
      // using the node's own id is derived from it for that class and then completed through
      // completeResult.
      if (info == null) {
        result = action;
      }
      else if (info instanceof LyClassInfo) {
        result = new LyAction(id, action, (LyClassInfo)info, null);
        completeResult(node, result);
      }
    }
    else if (tag==LyInfoTokens.TAG_ACTION) {
      String idref = node.getString("defaultAction");
      // A default action is linked only when the attribute is present and names an action.
      if (idref!=null) {
        LyInfo action = getInfo(idref);
        if (!(action instanceof LyAction))
          throw new SAXException("BF AppEngine : invalid action ref : "+idref);
        ((LyAction)result).setDefaultAction((LyAction)action);
      }
    }
    else if (tag==LyInfoTokens.TAG_PREFERENCE) {
      String idref = node.getString("fixedColumn");
      // fixedColumn is optional. When getInfo gives null, the preference's fixed column is set to
      // null; anything else must be a field info.
      LyInfo info = getInfo(idref);
      if (info!=null && !(info instanceof LyFieldInfo))
        throw new SAXException("BF AppEngine : invalid field info on preference"
                            +" : "+idref);
      ((LyPreference)result).setFixedColumn((LyFieldInfo)info);
    }
    else if (tag==LyInfoTokens.TAG_STICKER) {
      String idref = node.getString("action");
      // As for preferences, a null lookup clears the sticker's action, while a non-action is
      // refused.
      LyInfo info = getInfo(idref);
      if (info!=null && !(info instanceof LyAction))
        throw new SAXException("Leonardi : invalid"
				+" action on sticker : " +idref);
      ((LySticker)result).setAction((LyAction)info);
    }
    else if (tag==LyInfoTokens.TAG_GROUP_REF) {
      String idref = node.getString("idref");
      // Group and tab refs only swap in the registered object of the right class; no settings are
      // changed.
      result = getInfo(idref);
      if (!(result instanceof LyFieldGroup))
        throw new SAXException("BF AppEngine : invalid field group ref : "
                               +idref);
    }
    else if (tag==LyInfoTokens.TAG_TAB_REF) {
      String idref = node.getString("idref");
      result = getInfo(idref);
      if (!(result instanceof LyFieldTab))
        throw new SAXException("BF AppEngine : invalid field tab ref : "
                               +idref);
    }
    else if (tag==LyInfoTokens.TAG_CONSTRAINT) {
      String idref = node.getString("action");
      // A constraint's action is set only when the attribute is present. A null lookup still sets
      // null.
      if (idref!=null) {
        LyInfo info = getInfo(idref);
        if (info!=null && !(info instanceof LyAction))
          throw new SAXException("BF AppEngine : invalid action on "
                                 +"constraint : "+idref);
        ((LyFieldConstraint)result).setAction((LyAction)info);
      }	
    }
    return result;
  }

  /**
   * Routes a finished child to parents that are not infos. A parameter takes the child result as
   * its value, and beans and save records pick what they need from the child node. Other parents
   * are left unchanged.
   */
  void completeParentResult(Object parentResult, LyInfoNode node,
                            Object result) throws SAXException {
    if (parentResult instanceof LyParameter)
      ((LyParameter)parentResult).setValue(result);
    else if (parentResult instanceof LyFieldBean)
      completeFieldBean((LyFieldBean)parentResult, node);
    else if (parentResult instanceof LyFormSave) {
      completeFormSave((LyFormSave)parentResult, node);
    }
    else if (parentResult instanceof LyCompositionFieldSave) {
      completeCompositionSave((LyCompositionFieldSave)parentResult, node);
    }
    else if (parentResult instanceof LyMultiCompositionFieldSave) {
      completeMultiCompositionSave((LyMultiCompositionFieldSave)parentResult, 
                                   node);
    }
  }
  /**
   * Dispatches by the first matching info class. Unmatched infos go to the superclass.
   */
  void completeInfo(LyInfo info, LyInfoNode node) throws SAXException {
    if (info instanceof LyChoiceOptionGroup)
      completeChoiceOptionGroup((LyChoiceOptionGroup)info, node);
    else if (info instanceof LyInfoLabel)
      completeInfoLabel((LyInfoLabel)info, node);
    else if (info instanceof LyRule)
      completeRule((LyRule)info, node);
    else if (info instanceof LyUnit)
      completeUnit((LyUnit)info, node);
    else if (info instanceof LyFieldGroup)
      completeFieldGroup((LyFieldGroup)info, node);
    else if (info instanceof LyFieldTab)
      completeFieldTab((LyFieldTab)info, node);
    else
      super.completeInfo(info, node);
  }
  /**
   * Tags shared by every object info are handled before any type-specific code, so name, alias,
   * prefix, tip and data children never reach the specific completers. A group child counts here
   * only when its result is a plain string; a LyFieldGroup result falls through to the type
   * checks.
   */
  void completeObjectInfo(LyObjectInfo objectInfo, LyInfoNode node) 
       throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    if (tag==LyInfoTokens.TAG_NAME)
      objectInfo.setName((String)result);
    else if (tag==LyInfoTokens.TAG_ALIAS)
      objectInfo.setAlias((String)result);
    else if (tag==LyInfoTokens.TAG_GROUP && result instanceof String)
      objectInfo.setGroup((String)result);
    else if (tag==LyInfoTokens.TAG_PREFIX)
      objectInfo.setFilePrefix((String)result);
    else if (tag==LyInfoTokens.TAG_TIP)
      objectInfo.setTip((String)result);
    else if (tag==LyInfoTokens.TAG_DATA) {
      // Data entries are keyed by the node's name attribute and stored with the GUI model type.
      objectInfo.putData(node.getString("name"), result, 
                         getModelType());
    }
    else if (objectInfo instanceof LyAction)
      completeAction((LyAction)objectInfo, node);
    else if (objectInfo instanceof LyChartInfo)
      completeChartInfo((LyChartInfo)objectInfo, node);
    else if (objectInfo instanceof LyPreference)
      completePreference((LyPreference)objectInfo, node);
    else
      super.completeObjectInfo(objectInfo, node);
  }
  void completeProject(LyProject project, LyInfoNode node) {
    Object result = node.getResult();
    // Only info results are added to the project. Other child results are ignored.
    if (result instanceof LyInfo)
      project.addInfo((LyInfo)result);
  }
  void completeAction(LyAction action, LyInfoNode node) 
       throws SAXException {
    Object result = node.getResult();
    String tag = node.getTag();
    // Action marks are merged with the action's current marks, not assigned.
    if (tag==LyInfoTokens.TAG_A_MARKS) {
      mergeMarks(action, (LyBitSet)result, node);
    }
    else if (tag==LyInfoTokens.TAG_MENU) {
      action.setMenu((String)result);
    }
    else if (tag==LyInfoTokens.TAG_MIN) {
      // Min and max arrive as text and are parsed by LyInfoTokens.
      action.setMin(LyInfoTokens.parseInt((String)result));
    }
    else if (tag==LyInfoTokens.TAG_MAX) {
      action.setMax(LyInfoTokens.parseInt((String)result));
    }
    else if (result instanceof LyFilter) {
      action.setFilter((LyFilter)result);
    }
    else if (tag==LyInfoTokens.TAG_PARAMETER_DECL) {
      action.addParameterDecl((LyParameterDecl)result);
    }
    else if (tag==LyInfoTokens.TAG_PARAMETER) {
      action.addParameter((LyParameter)result);
    }
    else if (tag==LyInfoTokens.TAG_RESOURCE) {
      action.addResource((LyActionResource)result);
    }
    else if (tag==LyInfoTokens.TAG_SHORTCUT) {
      action.setShortcut((String)result);
    }
    else if (tag==LyInfoTokens.TAG_GEOMETRY) {
      action.setGeometry((LyGeometry)result);
    }
    else if (tag==LyInfoTokens.TAG_ACTIONS) {
      String operation = node.getString("operation");
      int pos = node.getInt("position");
      Vector<LyAction> actions = (Vector<LyAction>)result;
      int n = actions.size();
      // The operation is interned so the == tests against literals below also match strings read
      // from the file. A null operation matches none of them, and the list is then ignored.
      if (operation!=null)
        operation = operation.intern();
      // RESET clears the existing sub-actions and restarts at position 0, then adds like ADD.
      if (operation == "RESET") {
        action.resetActions();
        pos = 0;
      }
      // Actions go in consecutive slots from pos, so position 2 with three actions uses 2, 3 and 4
      // in list order. A negative position passes -1 for every action.
      if (operation == "ADD" || operation == "RESET") {
        for (int i=0; i<n; i++)
          action.addAction(actions.elementAt(i), pos<0 ? -1 : pos+i);
      }
      else if (operation == "REMOVE") {
        for (int i=0; i<n; i++)
          action.removeAction(actions.elementAt(i));
        // After REMOVE the node's result is cleared, so the node no longer holds the removed list.
        node.setResult(null);
      }
    }
    else if (action instanceof LyCompoundAction)
      completeCompoundAction(tag, (LyCompoundAction)action,
                             result);
    else if (action instanceof LyTabAction)
      completeTabAction(tag, (LyTabAction)action,
                        result);
  }
  void completeCompoundAction(String tag, 
                              LyCompoundAction compoundAction, 
                              Object result) throws SAXException {
    // Results that are not actions are ignored.
    if (result instanceof LyAction)
      compoundAction.addSubAction((LyAction)result);
  }
  void completeTabAction(String tag, LyTabAction tabAction, Object result)
       throws SAXException {
    // Results that are not actions are ignored here as well.
    if (result instanceof LyAction)
      tabAction.addTabAction((LyAction)result);
  }
  void completeFieldInfo(LyFieldInfo fieldInfo, LyInfoNode node) 
       throws SAXException {
    // Generic children (marks, controls, tabs, groups, beans, labels and constraints) are handled
    // for every field kind. Any other child goes to the completer for the field's concrete class
    // and is dropped if none matches.
    Object result = node.getResult();
    String tag = node.getTag();
    if (tag==LyInfoTokens.TAG_F_MARKS) {
      mergeMarks(fieldInfo, (LyBitSet)result, node);
    }
    else if (tag==LyInfoTokens.TAG_CONTROL || tag==LyInfoTokens.TAG_CONTROL_REF) 
      fieldInfo.addControl((LyControl)result);
    else if (tag==LyInfoTokens.TAG_TAB || tag==LyInfoTokens.TAG_TAB_REF) {
      // A named tab is stored and also registered in the shared list. A plain string is looked up
      // there first, and only the first use creates a new unnamed tab with the application set and
      // this field as parent. For example, two fields both giving tab "Main" end up sharing one
      // tab whose parent is the first field.
      if (result instanceof LyFieldTab) {
        fieldInfo.setFieldTab((LyFieldTab)result);
        _applicationTabs.addInfo((LyFieldTab)result);
      }
      else {
        LyFieldTab tab = _applicationTabs.getInfo((String)result, true);
        if (tab==null) {
          tab = new LyFieldTab(null, (String)result);
          tab.setApplication(_application);
          tab.setParent(fieldInfo);
          _applicationTabs.addInfo(tab);
        }	
        fieldInfo.setFieldTab(tab);
      }
    }
    else if (tag==LyInfoTokens.TAG_GROUP || tag==LyInfoTokens.TAG_GROUP_REF) {
      // Groups follow the same sharing rule as tabs, with the new unnamed group built without a
      // state.
      if (result instanceof LyFieldGroup) {
        fieldInfo.setFieldGroup((LyFieldGroup)result);
        _applicationGroups.addInfo((LyFieldGroup)result);
      }
      else {
        LyFieldGroup group = _applicationGroups.getInfo((String)result, true);
        if (group==null) {
          group = new LyFieldGroup(null, (String)result, null);
          group.setApplication(_application);
          group.setParent(fieldInfo);
          _applicationGroups.addInfo(group);
        }	
        fieldInfo.setFieldGroup(group);
      }
    }
    else if (tag==LyInfoTokens.TAG_BEAN)
      fieldInfo.addBean((LyFieldBean)result);
    else if (tag==LyInfoTokens.TAG_LABEL)
      fieldInfo.addLabel((LyInfoLabel)result);
    else if (result instanceof LyFieldConstraint) 
      fieldInfo.addConstraint((LyFieldConstraint)result);
    else if (fieldInfo instanceof LyChoiceFieldInfo)
      completeChoiceFieldInfo((LyChoiceFieldInfo)fieldInfo, node);
    else if (fieldInfo instanceof LyDateFieldInfo)
      completeDateFieldInfo((LyDateFieldInfo)fieldInfo, node);
    else if (fieldInfo instanceof LyNumberFieldInfo)
      completeNumberFieldInfo((LyNumberFieldInfo)fieldInfo, node);
    else if (fieldInfo instanceof LyStructFieldInfo)
      completeStructFieldInfo((LyStructFieldInfo)fieldInfo, node);
    else if (fieldInfo instanceof LyRelationFieldInfo)
      completeRelationFieldInfo((LyRelationFieldInfo)fieldInfo, node);
    else if (fieldInfo instanceof LyTextFieldInfo)
      completeTextFieldInfo((LyTextFieldInfo)fieldInfo, node);
    else if (fieldInfo instanceof LyFileFieldInfo)
      completeFileFieldInfo((LyFileFieldInfo)fieldInfo, node);
    else if (fieldInfo instanceof LyArrayFieldInfo)
      completeArrayFieldInfo((LyArrayFieldInfo)fieldInfo, node);
  }

  void completeDateFieldInfo(LyDateFieldInfo dateFieldInfo, LyInfoNode node) 
       throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    // Only the format's value string is kept as the date display format.
    if (tag==LyInfoTokens.TAG_FORMAT)
      dateFieldInfo.setDisplayFormat(((LyFormat)result).getValue());
  }
  void completeNumberFieldInfo(LyNumberFieldInfo numberFieldInfo, 
                               LyInfoNode node) throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    // The field's numeric type is read first so that the pitch text is parsed into a Number of
    // that type.
    LyNumberFieldInfo.Type type = numberFieldInfo.getType();
    if (tag==LyInfoTokens.TAG_FUNCTION) {
      numberFieldInfo
        .setFunction(LyInfoTokens.getNumberFieldInfoFunction((String)result));
    }
    else if (tag==LyInfoTokens.TAG_PITCH) {
      Number number = LyInfoTokens.parseNumber(type, (String)result);
      numberFieldInfo.setPitch(number);
    }
    else if (tag==LyInfoTokens.TAG_DECIMALS) {
      numberFieldInfo.setDecimals(LyInfoTokens.parseInt((String)result));
    }
    else if (tag==LyInfoTokens.TAG_UNIT) {
      // The unit is the object built or fetched by the unit branch of buildElement.
      numberFieldInfo.setFieldUnit((LyUnit)result);
    }
  }
  void completeTextFieldInfo(LyTextFieldInfo textFieldInfo, LyInfoNode node) 
       throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    // Row and column counts arrive as text and are parsed by LyInfoTokens.
    if (tag==LyInfoTokens.TAG_NROWS)
      textFieldInfo.setNRows(LyInfoTokens.parseInt((String)result));
    else if (tag==LyInfoTokens.TAG_NCOLS)
      textFieldInfo.setNCols(LyInfoTokens.parseInt((String)result));
  }
  void completeFileFieldInfo(LyFileFieldInfo fileFieldInfo, LyInfoNode node) 
       throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    // Same row and column handling as for text fields.
    if (tag==LyInfoTokens.TAG_NROWS)
      fileFieldInfo.setNRows(LyInfoTokens.parseInt((String)result));
    else if (tag==LyInfoTokens.TAG_NCOLS)
      fileFieldInfo.setNCols(LyInfoTokens.parseInt((String)result));
  }
  void completeChoiceFieldInfo(LyChoiceFieldInfo choiceFieldInfo, LyInfoNode node) {
    String tag = node.getTag();
    Object result = node.getResult();
    // Only the column count and an inline options list are handled. Other children of a choice
    // field are ignored.
    if (tag==LyInfoTokens.TAG_NCOLS)
      choiceFieldInfo.setNCols(LyInfoTokens.parseInt((String)result));
    else if (tag==LyInfoTokens.TAG_OPTIONS && result instanceof Vector) {
      LyChoiceOptionGroup group = choiceFieldInfo.getChoiceOptionGroup();
      Vector<?> items = (Vector)result;
      int n = items.size();
      for (int i=0; i<n; i++) {
        Object item = items.elementAt(i);
        // Every choice item in the list must already belong to the field's option group, checked
        // with contains(item, false), or loading stops with IllegalStateException. Entries that
        // are not choice items are skipped.
        if (item instanceof LyChoiceItem 
            && !group.contains((LyChoiceItem)item, false)) 
          throw new IllegalStateException("BF AppEngine : choice item "
            +item
            +" was not declared in choice field info "+choiceFieldInfo
            +" in your data model");
      }
    }
  }
  void completeChoiceOption(LyChoiceOption choiceOption, LyInfoNode node) {
    String tag = node.getTag();
    Object result = node.getResult();
    // Rules given inline or by reference and labels are added to the option. Anything else is
    // ignored.
    if (tag==LyInfoTokens.TAG_RULE || tag==LyInfoTokens.TAG_RULE_REF)
      choiceOption.addRule((LyRule)result);
    else if (tag==LyInfoTokens.TAG_LABEL)
      choiceOption.addLabel((LyInfoLabel)result);
  }
  void completeChoiceOptionGroup(LyChoiceOptionGroup choiceOptionGroup, 
                                 LyInfoNode node) {
    Object result = node.getResult();
    // Each choice item child must already be declared in this group, checked with contains(item,
    // true). Any other result is accepted silently.
    if (result instanceof LyChoiceItem )
      if (!choiceOptionGroup.contains((LyChoiceItem)result, true))
      throw new IllegalStateException("BF AppEngine : choice item "
          +result
          +" was not declared in choice options group "+choiceOptionGroup
          +" in your data model");
  }
  
  void completeRelationFieldInfo(LyRelationFieldInfo relationFieldInfo, LyInfoNode node) 
       throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    // Same row and column parsing as for text and file fields.
    if (tag==LyInfoTokens.TAG_NROWS)
      relationFieldInfo.setNRows(LyInfoTokens.parseInt((String)result));
    else if (tag==LyInfoTokens.TAG_NCOLS)
      relationFieldInfo.setNCols(LyInfoTokens.parseInt((String)result));
  }
  void completeArrayFieldInfo(LyArrayFieldInfo arrayFieldInfo, LyInfoNode node) 
       throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    // Array fields take only a row count.
    if (tag==LyInfoTokens.TAG_NROWS)
      arrayFieldInfo.setNRows(LyInfoTokens.parseInt((String)result));
  }
  void completeStructFieldInfo(LyStructFieldInfo structFieldInfo, LyInfoNode node) 
       throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    // Only the struct's first class info, index 0, is read and changed.
    LyClassInfo classInfo = structFieldInfo.getClassInfo(0);
    if (tag==LyInfoTokens.TAG_FIELDS) {
      String operation = node.getString("operation");
      // Reordering happens only for the GUI model and when the operation is not REMOVE.
      if (getModelType()==LyTag.Model.GUI && operation != "REMOVE") {
        Vector<?> fields = (Vector)result;
        int n = fields.size();
        // remove fields from structure and rebuild it in the new order
        int i;
        // The first pass removes every listed field. A field not in the struct throws, and any
        // listed fields before it have already been removed. The second pass re-adds them one by
        // one in list order with position -1.
        for (i=0; i<n; i++) {
          LyFieldInfo fieldInfo = (LyFieldInfo)fields.elementAt(i);
          if (classInfo.contains(fieldInfo))
            classInfo.removeFieldInfo(fieldInfo);
          else
            throw new IllegalStateException("BF AppEngine : fieldInfo "
              +fieldInfo
              +" was not declared in struct "+structFieldInfo
              +" in your data model");
        }
        for (i=0; i<n; i++) {
          LyFieldInfo fieldInfo = (LyFieldInfo)fields.elementAt(i);
          classInfo.addFieldInfo(fieldInfo, -1);
        }
      }
    }	
    else if (tag==LyInfoTokens.TAG_RULE || tag==LyInfoTokens.TAG_RULE_REF)
      classInfo.addRule((LyRule)result);
  }
  void completeClassInfo(LyClassInfo classInfo, LyInfoNode node) {
    String tag = node.getTag();
    Object result = node.getResult();
    if (tag==LyInfoTokens.TAG_C_MARKS) {
      // Class marks are merged with the existing marks, as for actions.
      mergeMarks(classInfo, (LyBitSet)result, node);
     }
    else if (tag==LyInfoTokens.TAG_ACTIONS) {
      String operation = node.getString("operation");
      int pos = node.getInt("position");
      Vector<LyAction> actions = (Vector<LyAction>)result;
      int n = actions.size();
      if (operation!=null)
        operation = operation.intern();
      // The action list logic matches completeAction: RESET clears and starts at 0, ADD inserts at
      // pos plus index, and REMOVE drops each action and clears the node result.
      if (operation == "RESET") {
        classInfo.resetActions();
        pos = 0;
      }
      if (operation == "ADD" || operation == "RESET") {
        for (int i=0; i<n; i++)
          classInfo.addAction(actions.elementAt(i), pos<0 ? -1 : pos+i);
      }
      else if (operation == "REMOVE") {
        for (int i=0; i<n; i++)
          classInfo.removeAction(actions.elementAt(i));
        node.setResult(null);
      }
    }
    else if (tag==LyInfoTokens.TAG_SORT || tag==LyInfoTokens.TAG_SORT_REF)
      classInfo.setSort((LySort)result);
    else if (tag==LyInfoTokens.TAG_FIELDS) {
      String operation = node.getString("operation");
      // As for structs, reordering needs the GUI model and a non-REMOVE operation.
      if (getModelType()==LyTag.Model.GUI && operation != "REMOVE") {
        Vector<?> fields = (Vector)result;
        int n = fields.size();
        // move fields in the new order
        for (int i=0; i<n; i++) {
          LyFieldInfo fieldInfo = (LyFieldInfo)fields.elementAt(i);
          // Each listed field is moved with position -1 in list order. Fields not listed keep
          // their relative places.
          classInfo.moveFieldInfo(fieldInfo, -1);
        }
      }
    }
    else if (tag==LyInfoTokens.TAG_CONTROL || tag==LyInfoTokens.TAG_CONTROL_REF)
      classInfo.addControl((LyControl)result);
    else if (tag==LyInfoTokens.TAG_RULE || tag==LyInfoTokens.TAG_RULE_REF) 
      classInfo.addRule((LyRule)result);
    else if (tag==LyInfoTokens.TAG_LABEL)
      classInfo.addLabel((LyInfoLabel)result);
  }

  void completeChartInfo(LyChartInfo chartInfo, LyInfoNode node) 
       throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    // Y fields accumulate in order. A nested preference replaces any earlier one.
    if (tag==LyInfoTokens.TAG_YFIELD)
      chartInfo.addYField((String)result);
    else if (tag==LyInfoTokens.TAG_PREFERENCE)
      chartInfo.setPreference((LyPreference)result);
  }

  void completePreference(LyPreference preference, LyInfoNode node) 
       throws SAXException {
    Object result = node.getResult();
    // Children are recognised by type: a filter or sort replaces the current one, and each field
    // info is appended.
    if (result instanceof LyFilter)
      preference.setFilter((LyFilter)result);
    else if (result instanceof LySort)
      preference.setSort((LySort)result);
    else if (result instanceof LyFieldInfo)
      preference.addFieldInfo((LyFieldInfo)result);
  }

  void completeFieldBean(LyFieldBean fieldBean, LyInfoNode node) 
       throws SAXException {
    Object result = node.getResult();
    String tag = node.getTag();
    if (tag==LyInfoTokens.TAG_DATA) {
      // Bean data values are stored as their toString text. A null result stays null.
      fieldBean.putData(node.getString("name"), 
                        (result==null) ? null : result.toString());
    }
  }

  void completeFieldGroup(LyFieldGroup fieldGroup, LyInfoNode node) 
       throws SAXException {
    Object result = node.getResult();
    String tag = node.getTag();
    // A group takes a prefix and its layout constraint. Other children are ignored.
    if (tag==LyInfoTokens.TAG_PREFIX)
      fieldGroup.setPrefix((String)result);
    else if (result instanceof LyFieldConstraint) 
      fieldGroup.setConstraint((LyFieldConstraint)result);
  }

  void completeFieldTab(LyFieldTab fieldTab, LyInfoNode node) 
       throws SAXException {
    Object result = node.getResult();
    String tag = node.getTag();
    // Only the prefix child is used on a tab.
    if (tag==LyInfoTokens.TAG_PREFIX)
      fieldTab.setPrefix((String)result);
  }

  void completeInfoLabel(LyInfoLabel label, LyInfoNode node) 
       throws SAXException {
    Object result = node.getResult();
    // A label collects path and unit children in order. Other results are ignored.
    if (result instanceof LyPath) {
      label.addPath((LyPath)result);
    }	
    else if (result instanceof LyUnit) {
      label.addUnit((LyUnit)result);
    }	
  }

  void completeRule(LyRule rule, LyInfoNode node) 
       throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    // Filter and label are recognised by type, the formula only by its tag.
    if (result instanceof LyFilter) {
      rule.setFilter((LyFilter)result);
    }	
    else if (result instanceof LyInfoLabel) {
      rule.setLabel((LyInfoLabel)result);
    }	
    else if (tag==LyInfoTokens.TAG_FORMULA) {
      rule.setFormula((String)result);
    }	
  }

  void completeUnit(LyUnit unit, LyInfoNode node) {
    String tag = node.getTag();
    Object result = node.getResult();
    // The unit keeps the whole LyFormat, not just its value.
    if (tag==LyInfoTokens.TAG_FORMAT)
      unit.setFormat((LyFormat)result);
  }

  void completeFormSave(LyFormSave formSave, LyInfoNode node) {
    String tag = node.getTag();
    Object result = node.getResult();
    // Field saves accumulate on the form save. Data children are stored as text, with null kept as
    // null.
    if (result instanceof LyFieldSave)
      formSave.addFieldSave((LyFieldSave)result);
    else if (tag==LyInfoTokens.TAG_DATA) {
      formSave.putData(node.getString("name"), 
                        (result==null) ? null : result.toString());
    }
  }

  void completeCompositionSave(LyCompositionFieldSave compositionSave, 
                               LyInfoNode node) {
    String tag = node.getTag();
    Object result = node.getResult();
    // The child field save is not kept itself. Its field info, new value and old value are copied
    // into the composition save, so a second field save child overwrites the first.
    if (tag==LyInfoTokens.TAG_FIELD_SAVE) {
      LyFieldSave fieldSave = (LyFieldSave)result;
      compositionSave._fieldInfo = fieldSave._fieldInfo;
      compositionSave._newValue = fieldSave._newValue;
      compositionSave._oldValue = fieldSave._oldValue;
    }
    else if (tag==LyInfoTokens.TAG_FORM_SAVE) {
      // A nested form save replaces any earlier one.
      compositionSave._formSave = (LyFormSave)result;
    }
  }
  void completeMultiCompositionSave(LyMultiCompositionFieldSave multiCompositionSave, 
                                    LyInfoNode node) {
    String tag = node.getTag();
    Object result = node.getResult();
    if (tag==LyInfoTokens.TAG_FIELD_SAVE) {
      LyFieldSave fieldSave = (LyFieldSave)result;
      multiCompositionSave._fieldInfo = fieldSave._fieldInfo;
      multiCompositionSave._newValue = fieldSave._newValue;
      multiCompositionSave._oldValue = fieldSave._oldValue;
    }
    else if (tag==LyInfoTokens.TAG_FORM_SAVE) {
      // Unlike the single composition, form saves accumulate here.
      multiCompositionSave.addFormSave((LyFormSave)result);
    }
  }

  /**
   * For class and field marks, the bits returned by getMarks(marks, 4) are cleared from the given
   * set, and that same mutated set is returned. A null set or any other mark type is handled by
   * the superclass.
   */
  protected BitSet resetMarks(LyBitSet.Type type, BitSet marks) {
    if (marks!=null) {
      if (type==LyBitSet.Type.C_MARKS){
        BitSet guiMarks = LyClassInfo.getMarks(marks, 4);
        marks.andNot(guiMarks);
        return marks;
      }
      else if (type==LyBitSet.Type.F_MARKS){
        BitSet guiMarks = LyFieldInfo.getMarks(marks, 4);
        marks.andNot(guiMarks);
        return marks;
      }
    }
    return super.resetMarks(type, marks);
  }

  protected LyTag.Model getModelType() {
    // This model type is stamped on labels, rules, controls and data built here, and it gates
    // field reordering in the struct and class completers.
    return LyTag.Model.GUI;
  }
}
