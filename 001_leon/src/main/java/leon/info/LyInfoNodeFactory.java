/*
 * Turns parsed application-description nodes into model objects and links them together.
 * buildElement makes one object per tag from the node's attributes: a new one, an earlier
 * placeholder info filled in through construct, or a clone of its template. resolveObjectInfoRef
 * then checks idref-style attributes against known infos, and may replace or enrich the result.
 * completeParentResult, completeInfo and completeObjectInfo pass each child result to a
 * type-specific complete method, which attaches it to its parent. Tabs and groups named only by
 * text are shared across fields through two registries, class binding names are checked for
 * case-only clashes, and unhandled tags go to LyInfoFactory.
 */
package leon.info;

import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyClassInfoBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldInfoBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.binding.LyLdapClassBinding;
import leon.info.binding.LyLdapFieldBinding;
import leon.info.binding.LyUnion;
import leon.info.binding.LyUnionBinding;
import leon.info.daemon.LyArrayDaemon;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.info.location.LyFileLocation;
import leon.info.location.LyGenLocation;
import leon.info.location.LyLdapLocation;
import leon.info.location.LyLocation;
import leon.info.location.LySqlLocation;
import leon.info.misc.LyActionResource;
import leon.info.misc.LyClassRef;
import leon.info.misc.LyFieldBean;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;
import leon.info.misc.LyFormat;
import leon.info.misc.LyGeometry;
import leon.info.misc.LyParameter;
import leon.info.misc.LyParameterDecl;
import leon.info.model.LyModel;
import leon.info.notifier.LyNotifier;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;

import org.xml.sax.SAXException;

/**
 * This class is a factory to build info nodes.
 */
public final class LyInfoNodeFactory extends LyInfoFactory
{
  /** The version. */
  public static final String __VERSION = "$Id: LyInfoNodeFactory.java 41407 2012-10-30 16:17:49Z jdoe $";


  // 'Table' to validate string bindings.
  Hashtable<String, LyClassBinding> _bindingsValidationTable;

  // Application tabs.
  LyInfoList<LyFieldTab> _applicationTabs = new LyInfoList<LyFieldTab>();

  // Application groups.
  LyInfoList<LyFieldGroup> _applicationGroups = new LyInfoList<LyFieldGroup>();


  /**
   * Creates an instance of LyInfoNodeFactory.
   */
  public LyInfoNodeFactory(LyInfoParser parser, LyApplication application)
  {
    // Only forwards to LyInfoFactory. The tab and group registries start empty here, and the
    // binding validation table stays null until checkResult first needs it.
    super(parser, application);
  }


  /**
   * Builds the element corresponding to the node and to the tag
   */
  @Override
  public Object buildElement(LyInfoNode node, String tag) throws SAXException
  {
    // The result.
    Object result = null;

    // The info id.
    String id = node.getId();

    // The type of info.
    String type = node.getString("type");

    // The template id.
    String templateId = node.getString("template");

    // The template info.
    LyInfo template = getInfo(templateId);


    // Every branch compares tag by identity with a LyInfoTokens constant, so the tag passed in
    // must be that same String instance. The template looked up above comes from the 'template'
    // attribute. For ACTION_REF with a 'class' attribute it is read again from 'idref'. A
    // non-empty idref that does not resolve yet goes to raiseError, because the referenced action
    // has to exist before it can be referenced this way.
    if (tag == LyInfoTokens.TAG_ACTION_REF)
    {
      // Forward references to an action model are not supported.
      String classId = node.getString("class");
      if (classId != null)
      {
        // This replaces the earlier template lookup: for an ACTION_REF the template is the action
        // named by idref, not the one named by 'template'.
        templateId = node.getString("idref");
        template = getInfo(templateId);
        if ((templateId != null) && (templateId.length() > 0) && (template == null))
        {
          raiseError("BF AppEngine : Forward references to action model are not supported on ACTION_REF. Action ref. with action : '"
              + templateId + "' and class '" + classId + "'.");
        }
      }
    }


    // Actions follow the pattern most info tags here share. If getInfo(id) finds nothing, a new
    // LyAction is made. If it finds the template itself, a clone is returned. If it finds an
    // unloaded plain action, such as a placeholder from an INFO tag, that object is filled in with
    // construct, so references taken to it earlier stay valid. Anything else is rejected. Tab and
    // compound actions are excluded here because each has its own tag.
    if (tag == LyInfoTokens.TAG_ACTION)
    {
      String controller   = node.getString("controller");
      String behavior     = node.getString("behavior");
      String builder      = node.getString("builder");
      String view         = node.getString("view");
      // The lookup is by the definition's own id, which is how a placeholder created earlier by an
      // INFO tag of type ACTION is found and completed.
      LyInfo action = getInfo(id);
      String target = node.getString("target");
      boolean isAbstract = node.getBoolean("abstract");

      if (action == null)
      {
        result = new LyAction(id, (LyAction) template, controller, behavior,
                              builder, view, target);
      }
      else if (action == template)
      {
        // Reached when id and template resolve to the same object. The definition is based on
        // itself, so the existing action is copied with cloneAsTemplate instead of being
        // reconstructed in place.
        result = ((LyAction) action).cloneAsTemplate();
      }
      else if ((action instanceof LyAction) && (!(action instanceof LyTabAction))
               && (!(action instanceof LyCompoundAction)))
      {
        // A loaded action means this id already had a full definition, so a second definition is
        // an error rather than an override.
        if (((LyAction) action).isLoaded())
        {
          throw new SAXException("BF AppEngine : action " + id + " already exists");
        }
        ((LyAction) action).construct((LyAction) template, controller,
                                      behavior, builder, view, target);
        result = action;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id
                               + " is not a simple action");
      }
      // abstract is applied to whichever object ended up in result, including a clone. Only true
      // is ever set, so abstract="false" or no attribute leaves the flag of the built, cloned or
      // constructed action as it was.
      if (isAbstract)
      {
        ((LyAction) result).setAbstract(true);
      }
    }
    else if (tag == LyInfoTokens.TAG_ARRAY)
    {
      String javaName = node.getString("javaName");
      // Both cardinalities are read as int and narrowed to short, which keeps only the low 16
      // bits; for example 40000 becomes -25536. cMax defaults to 0 when absent, while cMin takes
      // whatever getInt returns for a missing attribute.
      short cMin = (short) node.getInt("cMin");
      short cMax = (short) node.getInt("cMax", 0);
      String behavior = node.getString("behavior");
      LyInfo fieldInfo = getInfo(id);

      if (fieldInfo == null)
      {
        result = new LyArrayFieldInfo(id, javaName, (LyArrayFieldInfo) template,
                                      cMin, cMax);
      }
      else if (fieldInfo == template)
      {
        result = ((LyFieldInfo) fieldInfo).cloneAsTemplate();
      }
      else if (fieldInfo instanceof LyArrayFieldInfo)
      {
        if (fieldInfo.isLoaded())
        {
          throw new SAXException("BF AppEngine : array field info " + id
                                 + " already exists");
        }
        ((LyArrayFieldInfo) fieldInfo).construct(javaName,
                                                 (LyArrayFieldInfo) template, cMin, cMax);
        result = fieldInfo;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id
                               + " is not an array field info");
      }
      // A non-null behavior replaces any behavior class the new, cloned or constructed field
      // already had. A null behavior leaves it untouched.
      if (behavior != null)
      {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    }
    else if (tag == LyInfoTokens.TAG_ARRAY_DAEMON)
    {
      // The array daemon starts empty. Its class binding and field bindings arrive later as
      // children through completeArrayDaemon.
      result = new LyArrayDaemon();
    }
    else if (tag == LyInfoTokens.TAG_BEAN)
    {
      String actionType = node.getString("action");
      String javaName = node.getString("javaName");

      // The action attribute text is converted to a bean action type by LyInfoTokens before the
      // bean is built. Data entries for the bean come later from DATA children in
      // completeFieldBean.
      result = new LyFieldBean(javaName, LyInfoTokens.getFieldBeanActionType(actionType));
    }
    else if (tag == LyInfoTokens.TAG_C_BIND)
    {
      String value = node.getString("value");
      String location = node.getString("location");

      // A class binding without a location falls back to the application's default location id.
      // That is the same id an unnamed file, LDAP or SQL location receives further down, so the
      // two refer to the same location.
      if (location == null)
      {
        location = _application.getDefaultLocationId();
      }
      // The location given in the attribute is checked later in resolveObjectInfoRef. A defaulted
      // location does not go through that check, since only the local variable was changed and the
      // attribute is still absent.
      result = new LyClassBinding(value, location, null);
    }
    else if (tag == LyInfoTokens.TAG_C_BINDS)
    {
      boolean strict = node.getBoolean("strict");
      // The union binding starts empty. It collects class bindings and LyUnion pairs from its
      // children in completeUnionBinding.
      result = new LyUnionBinding(strict);
    }
    else if (tag == LyInfoTokens.TAG_C_BIND_INFO)
    {
      String value = node.getString("idref");
      // Only the idref text is stored here. resolveObjectInfoRef later requires that it names a
      // class info.
      result = new LyClassInfoBinding(value);
    }
    else if (tag == LyInfoTokens.TAG_C_BIND_LDAP)
    {
      String value = node.getString("value");
      String location = node.getString("location");
      String fdnFormat = node.getString("fdnFormat");
      String rdnName = node.getString("rdn");
      String classFilter = node.getString("classFilter");

      // The same default-location rule as a plain class binding applies. The LDAP-specific format,
      // rdn and class filter are then set on the new binding through setters.
      if (location == null)
      {
        location = _application.getDefaultLocationId();
      }
      result = new LyLdapClassBinding(value, location, null);
      ((LyLdapClassBinding) result).setFdnFormat(fdnFormat);
      ((LyLdapClassBinding) result).setRdn(rdnName);
      ((LyLdapClassBinding) result).setClassFilter(classFilter);
    }
    else if (tag == LyInfoTokens.TAG_CACHE)
    {
      String javaName = node.getString("javaName");
      String userData = node.getString("userData");

      // An explicit javaName wins. Only without one is the node's type attribute mapped to a cache
      // policy, so type is ignored whenever javaName is present.
      if (javaName != null)
      {
        result = new LyInfoCache(javaName, userData);
      }
      else
      {
        result = new LyInfoCache(LyInfoTokens.getClassInfoCachePolicy(type), userData);
      }
    }
    else if (tag == LyInfoTokens.TAG_CHART)
    {
      String name = node.getString("name");
      String classInfoId = node.getString("classInfoId");
      String xField = node.getString("xField");
      String groupField = node.getString("groupField");
      // Each enum-like chart attribute is converted from text by LyInfoTokens. The constructor
      // call below takes typeVarY before typeVarX, so keep that order when changing it.
      LyChartInfo.Type typeVarX = LyInfoTokens.getChartInfoTypeVar(node.getString("typeVarX"));
      LyChartInfo.Type typeVarY = LyInfoTokens.getChartInfoTypeVar(node.getString("typeVarY"));
      LyChartInfo.GraphType graphType = LyInfoTokens.getChartInfoGraphType(node.getString("graphType"));
      LyChartInfo.ValType xVal = LyInfoTokens.getChartInfoValType(node.getString("xVal"));
      LyChartInfo.ValType yVal = LyInfoTokens.getChartInfoValType(node.getString("yVal"));

      // Interval settings travel as a three-slot array in the fixed order begin, length, unit. Any
      // slot is null when its attribute is missing.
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

      // Axis settings use the fixed order min, max, width and stay as raw text for LyChartInfo to
      // interpret. The y axis below uses the same layout.
      String[] xAxis = new String[3];
      xAxis[0] = node.getString("xAxisMin");
      xAxis[1] = node.getString("xAxisMax");
      xAxis[2] = node.getString("xAxisWidth");

      String[] yAxis = new String[3];
      yAxis[0] = node.getString("yAxisMin");
      yAxis[1] = node.getString("yAxisMax");
      yAxis[2] = node.getString("yAxisWidth");

      boolean xVerticalLabels = node.getBoolean("xVerticalLabels");
      boolean xGrid = node.getBoolean("xGrid");
      boolean yGrid = node.getBoolean("yGrid");
      boolean d3Effect = node.getBoolean("d3Effect");
      boolean showLegend = node.getBoolean("showLegend");
      boolean showTips = node.getBoolean("showTips");
      boolean ratios = node.getBoolean("ratios");

      // Y fields and the chart's preference are not attributes. They arrive later as children
      // through completeChartInfo.
      result = new LyChartInfo(id, name, classInfoId, xField, groupField,
                               typeVarY, typeVarX, graphType, xVal, xIntervals, yVal, yIntervals,
                               pieBy, title, xTitle, yTitle, xAxis, yAxis, xVerticalLabels,
                               xGrid, yGrid, d3Effect, showLegend, showTips, ratios);
    }
    else if (tag == LyInfoTokens.TAG_CHARTYPE)
    {
      String value = node.getString("value");
      LyInfo charType = getInfo(id);

      // Character types have no template. The id either creates a new LyInfoCharType, fills an
      // unloaded placeholder through construct, or fails when the info is already loaded or has
      // another type.
      if (charType == null)
      {
        result = new LyInfoCharType(id, value);
      }
      else if (charType instanceof LyInfoCharType)
      {
        if (charType.isLoaded())
        {
          throw new SAXException("BF AppEngine : char type " + id + " already exists");
        }
        ((LyInfoCharType) charType).construct(value);
        result = charType;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id + " is not a char type");
      }
    }
    else if (tag == LyInfoTokens.TAG_CHOICE)
    {
      String javaName = node.getString("javaName");
      boolean multiple = node.getBoolean("multiple");
      String behavior = node.getString("behavior");
      String sortBy = node.getString("sortBy");
      boolean not = node.getBoolean("not");
      LyInfo fieldInfo = getInfo(id);

      // The choice field is resolved with the usual new, clone or placeholder pattern. sortBy and
      // type are converted by LyInfoTokens on both paths. Options are not read here; they are
      // added later from OPTIONS children in completeChoiceFieldInfo.
      if (fieldInfo == null)
      {
        result = new LyChoiceFieldInfo(id, javaName,
                                       (LyChoiceFieldInfo) template, multiple,
                                       LyInfoTokens.getChoiceSortBy(sortBy),
                                       LyInfoTokens.getChoiceFieldInfoType(type), not);
      }
      else if (fieldInfo == template)
      {
        result = ((LyFieldInfo) fieldInfo).cloneAsTemplate();
      }
      else if (fieldInfo instanceof LyChoiceFieldInfo)
      {
        if (fieldInfo.isLoaded())
        {
          throw new SAXException("BF AppEngine : choice field info " + id
                                 + " already exists");
        }
        ((LyChoiceFieldInfo) fieldInfo).construct(javaName,
                                                  (LyChoiceFieldInfo) template, multiple,
                                                  LyInfoTokens.getChoiceSortBy(sortBy),
                                                  LyInfoTokens.getChoiceFieldInfoType(type), not);
        result = fieldInfo;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id
                               + " is not a choice field info");
      }
      if (behavior != null)
      {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    }
    else if (tag == LyInfoTokens.TAG_CLASS)
    {
      // A class may name a super-class through extends, and that class must already have been
      // built. A non-empty extends that getInfo cannot resolve is reported through raiseError.
      String superClassId = node.getString("extends");
      LyInfo superClass = getInfo(superClassId);

      // Forward references to the super-class are not supported.
      if ((superClassId != null) && (superClassId.length() > 0) && (superClass == null))
      {
        raiseError("BF AppEngine : Forward reference to super-class is not supported. Class '"
            + id + "' with super-class : '" + superClassId + "'.");
      }

      // With an id, the tag declares or completes a class. Without one, it reopens the class named
      // by extends, so its children are applied to that existing class.
      if (id != null)
      {
        String javaName = node.getString("javaName");
        boolean isAbstract = node.getBoolean("abstract");
        boolean isVirtual = node.getBoolean("virtual");
        String userData = node.getString("userData");
        String behavior = node.getString("behavior");
        LyInfo classInfo = getInfo(id);

        // The virtual check uses the resolved super-class object, not the attribute text. An
        // unresolved extends therefore counts as having no super-class.
        if (isVirtual && (superClass == null))
        {
          raiseError("BF AppEngine : declaration of the virtual class " + id + " requires a super-class");
        }

        if (classInfo == null)
        {
          result = new LyClassInfo(id, (LyClassInfo) superClass,
                                   (LyClassInfo) template, javaName, behavior, isAbstract,
                                   isVirtual, userData);
        }
        else if (classInfo == template)
        {
          result = ((LyClassInfo) classInfo).cloneAsTemplate();
        }
        else if (classInfo instanceof LyClassInfo)
        {
          if (classInfo.isLoaded())
          {
            throw new SAXException("BF AppEngine : class info " + id
                                   + " already exists");
          }
          ((LyClassInfo) classInfo).construct((LyClassInfo) superClass,
                                              (LyClassInfo) template, javaName, behavior, isAbstract,
                                              isVirtual, userData);
          result = classInfo;
        }
        else
        {
          throw new SAXException("BF AppEngine : extern info " + id
                                 + " is not a class info");
        }
      }
      else if (superClass != null)
      {
        // Reopening an existing class: the super-class object itself becomes the result, so later
        // child tags add to it or change it in place.
        result = superClass;
      }
      else
      {
        // With neither id nor extends there is nothing to build or extend, so the load stops here.
        throw new IllegalStateException(
          "BF AppEngine : class declaration requires either an 'id' to create a new class "
          + "or an 'extends' to extend an existing class");
      }
    }
    else if (tag == LyInfoTokens.TAG_CLASSES)
    {
      // A CLASSES container is a Vector that resolveObjectInfoRef fills from the idrefs attribute.
      // completeRelationFieldInfo or completeClassInfo then applies it.
      result = new Vector<Object>();
    }
    else if (tag == LyInfoTokens.TAG_COMPOUND_ACTION)
    {
      String controller   = node.getString("controller");
      String behavior     = node.getString("behavior");
      String builder      = node.getString("builder");
      String style        = node.getString("style");
      String context      = node.getString("context");
      String sizes        = node.getString("sizes");
      String clientContext = node.getString("clientContext");
      String target       = node.getString("target");
      boolean isAbstract = node.getBoolean("abstract");
      LyInfo compoundAction = getInfo(id);

      // Style, context and client context are converted from attribute text by LyInfoTokens on
      // both paths. Sub-actions arrive later as children, and completeCompoundAction adds only
      // LyAction results.
      if (compoundAction == null)
      {
        result = new LyCompoundAction(id, (LyAction) template, controller,
                                      behavior, builder,
                                      LyInfoTokens.getCompoundActionStyle(style), sizes,
                                      LyInfoTokens.getCompoundActionContext(context),
                                      LyInfoTokens.getCompoundActionClientContext(clientContext),
                                      target);
      }
      else if (compoundAction == template)
      {
        result = ((LyCompoundAction) compoundAction).cloneAsTemplate();
      }
      else if (compoundAction instanceof LyCompoundAction)
      {
        if (((LyCompoundAction) compoundAction).isLoaded())
        {
          throw new SAXException("BF AppEngine : compound action " + id
                                 + " already exists");
        }
        ((LyCompoundAction) compoundAction).construct((LyAction) template,
            controller, behavior, builder, LyInfoTokens.getCompoundActionStyle(style),
            sizes, LyInfoTokens.getCompoundActionContext(context),
            LyInfoTokens.getCompoundActionClientContext(clientContext), target);
        result = compoundAction;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id
                               + " is not a compound action");
      }
      if (isAbstract)
      {
        ((LyAction) result).setAbstract(true);
      }
    }
    else if (tag == LyInfoTokens.TAG_CONSTRAINT)
    {
      // Missing spans and weights are passed as -2.
      String typeC = node.getString("type");
      String colSpanStr = node.getString("colSpan");
      // The text lookup only decides whether the attribute is present; the value itself comes from
      // getInt. Example: colSpan="3" passes 3, no colSpan passes -2, and the row span and both
      // weights follow the same rule.
      int colSpan = colSpanStr == null ? -2 : node.getInt("colSpan");
      String rowSpanStr = node.getString("rowSpan");
      int rowSpan = rowSpanStr == null ? -2 : node.getInt("rowSpan");
      boolean remainder = node.getBoolean("remainder");
      String colWeightStr = node.getString("colWeight");
      int colWeight = colWeightStr == null ? -2 : node.getInt("colWeight");
      String rowWeightStr = node.getString("rowWeight");
      int rowWeight = rowWeightStr == null ? -2 : node.getInt("rowWeight");
      String fill = node.getString("fill");
      String hAlign = node.getString("hAlign");
      String vAlign = node.getString("vAlign");

      result = new LyFieldConstraint(LyInfoTokens.getConstraintType(typeC), colSpan, rowSpan, remainder,
          colWeight, rowWeight, LyInfoTokens.getConstraintFill(fill),
          LyInfoTokens.getConstraintHAlign(hAlign), LyInfoTokens.getConstraintVAlign(vAlign));
    }
    else if (tag == LyInfoTokens.TAG_CONTROL)
    {
      String javaName = node.getString("javaName");
      int priority = node.getInt("priority");
      String level = node.getString("level");
      LyInfo control = getInfo(id);

      // Controls have no template. Both the new and the construct path pass model FULL, matching
      // getModelType, and the message attribute is set afterwards on whichever object resulted,
      // even when it is null.
      if (control == null)
      {
        result = new LyControl(id, javaName,
                               LyInfoTokens.getControlLevel(level), priority,
                               LyTag.Model.FULL);
      }
      else if (control instanceof LyControl)
      {
        if (control.isLoaded())
        {
          throw new SAXException("BF AppEngine : control " + id + " already exists");
        }
        ((LyControl) control).construct(javaName,
                                        LyInfoTokens.getControlLevel(level), priority, LyTag.Model.FULL);
        result = control;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id
                               + " is not a control");
      }

      // 'Message'.
      String message = node.getString("message");
      ((LyControl) result).setMessage(message);
    }
    else if (tag == LyInfoTokens.TAG_MODEL)
    {
      String version = node.getString("version");
      String schema = node.getString("schema");
      // A MODEL tag yields a model of TYPE_ALL with null as its second argument. Its children are
      // passed to completeModel, which does nothing with them.
      result = new LyModel(LyModel.TYPE_ALL, null, version, schema);
    }
    else if (tag == LyInfoTokens.TAG_DATE)
    {
      String javaName = node.getString("javaName");
      String behavior = node.getString("behavior");
      boolean withTimeZone = node.getBoolean("withTimeZone");
      LyInfo fieldInfo = getInfo(id);

      // withTimeZone is passed on creation and on construct alike. The display format and default
      // value arrive later as children in completeDateFieldInfo.
      if (fieldInfo == null)
      {
        result = new LyDateFieldInfo(id, javaName,
                                     (LyDateFieldInfo) template,
                                     LyInfoTokens.getDateFieldInfoType(type), withTimeZone);
      }
      else if (fieldInfo == template)
      {
        result = ((LyFieldInfo) fieldInfo).cloneAsTemplate();
      }
      else if (fieldInfo instanceof LyDateFieldInfo)
      {
        if (fieldInfo.isLoaded())
        {
          throw new SAXException("BF AppEngine : date field info " + id
                                 + " already exists");
        }
        ((LyDateFieldInfo) fieldInfo).construct(javaName,
                                                (LyDateFieldInfo) template,
                                                LyInfoTokens.getDateFieldInfoType(type), withTimeZone);
        result = fieldInfo;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id
                               + " is not a date field info");
      }
      if (behavior != null)
      {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    }
    else if (tag == LyInfoTokens.TAG_ENCODING)
    {
      // An ENCODING tag yields only its javaName text, which completeTextFieldInfo then stores as
      // the text field's encoding.
      result = node.getString("javaName");
    }
    else if (tag == LyInfoTokens.TAG_F_BIND)
    {
      String value = node.getString("value");
      String def = node.getString("default");
      String cbind = node.getString("cbind");
      boolean isId = node.getBoolean("id");
      String javaType = node.getString("javaType");
      String javaEncoder = node.getString("javaEncoder");
      String peerType = node.getString("peerType");

      // All attributes are passed as read, with null for missing text attributes. An enclosing
      // fields binding collects the result through completeFieldsBinding, and array and join
      // daemons add it through their own complete methods.
      result = new LyFieldBinding(value, def, cbind, isId, javaType, javaEncoder, peerType);
    }
    else if (tag == LyInfoTokens.TAG_F_BINDS)
    {
      // The fields binding starts empty and gains each child LyFieldBinding in
      // completeFieldsBinding.
      result = new LyFieldsBinding();
    }
    else if (tag == LyInfoTokens.TAG_F_BIND_INFO)
    {
      String value = node.getString("idref");
      // Only the idref text is stored here. resolveObjectInfoRef later requires it to name a field
      // info.
      result = new LyFieldInfoBinding(value);
    }
    else if (tag == LyInfoTokens.TAG_F_BIND_LDAP)
    {
      String value = node.getString("value");
      boolean parent = node.getBoolean("parent");
      boolean binary = node.getBoolean("binary");

      result = new LyLdapFieldBinding(value, parent, binary);
    }
    else if (tag == LyInfoTokens.TAG_F_MARKS)
    {
      // buildMarks is inherited. completeFieldInfo later casts this result to LyBitSet and merges
      // it into the field with mergeMarks.
      result = buildMarks(tag, node);
    }
    else if (tag == LyInfoTokens.TAG_FIELD)
    {
      // A FIELD tag makes a field from a reusable field type. The type attribute, not template,
      // names the info to copy, and that info must already exist.
      template = getInfo(type);
      if (template == null)
      {
        throw new SAXException("BF AppEngine : type " + type
                               + " is not a valid field type for field " + id);
      }

      // Load imported template.
      String javaName = node.getString("javaName");
      // Each branch below makes a new field of the template's own class. It copies that class's
      // settings from the loaded template, such as cardinality, options, mime types or relation
      // flags, so the new field gets its own id and javaName but the type's configuration.
      template.load();
      if (template instanceof LyArrayFieldInfo)
      {
        LyArrayFieldInfo model = (LyArrayFieldInfo) template;
        result = new LyArrayFieldInfo(id, javaName, model,
                                      model.getMinCardinality(), model.getMaxCardinality());
      }
      else if (template instanceof LyChoiceFieldInfo)
      {
        LyChoiceFieldInfo model = (LyChoiceFieldInfo) template;
        result = new LyChoiceFieldInfo(id, javaName, model,
                                       model.isMultiple(), model.getSortBy(), model.getType(), model.isNot());
      }
      else if (template instanceof LyDateFieldInfo)
      {
        LyDateFieldInfo model = (LyDateFieldInfo) template;
        result = new LyDateFieldInfo(id, javaName, model, model.getType());
      }
      else if (template instanceof LyFileFieldInfo)
      {
        LyFileFieldInfo model = (LyFileFieldInfo) template;
        result = new LyFileFieldInfo(id, javaName, model,
                                     model.getMimeTypes(), model.getAttachmentHandler(),
                                     model.getAttachmentDirectory(), model.getDirectory(), model.getFilter());
      }
      else if (template instanceof LyNumberFieldInfo)
      {
        LyNumberFieldInfo model = (LyNumberFieldInfo) template;
        result = new LyNumberFieldInfo(id, javaName, model, model.getType(),
                                       model.isModulo());
      }
      else if (template instanceof LyStructFieldInfo)
      {
        // As in completeFieldInfo, struct is tested before relation. A struct type therefore
        // reaches its own branch before the relation test can take it.
        LyStructFieldInfo model = (LyStructFieldInfo) template;
        // Unlike the other branches, the struct is built with the id-only constructor, marked as a
        // field tag, and then filled by construct, with null for the extended struct and the type
        // as template.
        LyStructFieldInfo struct = new LyStructFieldInfo(id);
        struct.setFieldTag(true);
        struct.construct(javaName, null, model, model.getClassName(), model.isAbstract());
        result = struct;
      }
      else if (template instanceof LyRelationFieldInfo)
      {
        LyRelationFieldInfo model = (LyRelationFieldInfo) template;
        result = new LyRelationFieldInfo(id, javaName, null, model,
                                         model.isMultiple(), model.isOrdered(), model.getDirection(),
                                         model.getType(), model.getUserData(), model.ignoresContext(),
                                         model.isToolbarDisabled(), model.getShowAs());
      }
      else if (template instanceof LyTextFieldInfo)
      {
        LyTextFieldInfo model = (LyTextFieldInfo) template;
        result = new LyTextFieldInfo(id, javaName, model, model.isMultiple());
      }
      String behavior = node.getString("behavior");
      if (behavior != null)
      {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }

      // Set calculated field info.
      boolean calculated = node.getBoolean("calculated");
      ((LyFieldInfo) result).setCalculated(calculated);
      ((LyFieldInfo) result).setFieldTag(true);

      // Complete field info.
      completeFieldInfo((LyFieldInfo) result, node);
    }
    else if (tag == LyInfoTokens.TAG_FILE)
    {
      String javaName = node.getString("javaName");
      String mimeTypes = node.getString("mimeTypes");
      String attachmentHandler = node.getString("attachmentHandler");
      String attachmentDirectory = node.getString("attachmentDirectory");
      String directory = node.getString("directory");
      String filter = node.getString("filter");
      String behavior = node.getString("behavior");
      LyInfo fieldInfo = getInfo(id);

      // File fields keep mime types, attachment handler, attachment directory, directory and
      // filter as raw attribute text. Default value and sizes come later from children in
      // completeFileFieldInfo.
      if (fieldInfo == null)
      {
        result = new LyFileFieldInfo(id, javaName,
                                     (LyFileFieldInfo) template,
                                     mimeTypes, attachmentHandler, attachmentDirectory, directory, filter);
      }
      else if (fieldInfo == template)
      {
        result = ((LyFieldInfo) fieldInfo).cloneAsTemplate();
      }
      else if (fieldInfo instanceof LyFileFieldInfo)
      {
        if (fieldInfo.isLoaded())
        {
          throw new SAXException("BF AppEngine : file field info " + id
                                 + " already exists");
        }
        ((LyFileFieldInfo) fieldInfo).construct(javaName,
                                                (LyFileFieldInfo) template,
                                                mimeTypes, attachmentHandler, attachmentDirectory, directory, filter);
        result = fieldInfo;
      }
      else
      {
        throw new SAXException("BF AppEngine : info " + id
                               + " is not a file field info");
      }
      if (behavior != null)
      {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    }
    else if (tag == LyInfoTokens.TAG_FORMAT)
    {
      String value = node.getString("value");
      boolean editable = node.getBoolean("editable");
      int nCols = node.getInt("nCols");
      String javaName = node.getString("javaName");

      // nCols takes getInt's result for an absent attribute. Number, text and date fields later
      // keep only this format's getValue text; a unit keeps the whole LyFormat.
      result = new LyFormat(value, editable, nCols, javaName);
    }
    else if (tag == LyInfoTokens.TAG_GEOMETRY)
    {
      int x = node.getInt("x");
      int y = node.getInt("y");
      int width = node.getInt("width");
      int height = node.getInt("height");
      int minWidth = node.getInt("minWidth");
      int minHeight = node.getInt("minHeight");

      // All six values are read with getInt. completeAction attaches the geometry to the enclosing
      // action.
      result = new LyGeometry(x, y, width, height, minWidth, minHeight);
    }
    else if (tag == LyInfoTokens.TAG_GROUP)
    {
      String value = node.getString("value");
      String state = node.getString("state");
      // A group with an id becomes a named LyFieldGroup. Without an id only its value text is
      // returned, and completeFieldInfo then finds or creates a shared group with that text in
      // _applicationGroups.
      if (id != null) {
        result = new LyFieldGroup(id, value, LyInfoTokens.getFieldGroupState(state));
      } else {
        result = value;
      }
    }
    else if (tag == LyInfoTokens.TAG_INCLUDE)
    {
      String applicationId = node.getString("applicationId");

      // Without an id, the include is looked up by its application id.
      LyInfo info = _application.getInfo((id == null) ? "_Include"+applicationId : id);
      // Example: applicationId X with no id is looked up as _IncludeX. An existing include is
      // reused as is. An info of another type under that key is rejected. Only when nothing is
      // found is a new LyInclude built from xmlFile, version and load.
      if (info instanceof LyInclude)
      {
        result = info;
      }
      else if (info != null)
      {
        throw new SAXException("BF AppEngine : invalid include \""
          + id + "\", an info with the same id was found but with a different type.");
      }
      else
      {
        String xmlFile = node.getString("xmlFile");
        String version = node.getString("version");
        boolean load = node.getBoolean("load");
        result = new LyInclude(applicationId, xmlFile, version, load);
      }
    }
    else if (tag == LyInfoTokens.TAG_INFO)
    {
      // Use an already defined info if it is already known.
      LyInfo info = _application.getInfo(id);

      // If the parent include is loaded, warn that the referenced id was not found.
      if (info == null)
      {
        // The parent node's result is read without a null check, so an INFO node must have a
        // parent. Only a parent include that is already loaded leads to the warning path.
        LyInfo parent = (LyInfo) node.getParent().getResult();
        if (parent instanceof LyInclude)
        {
          if (((LyInclude) parent).isLoaded())
          {
            LyEnvironment env = _application.getEnvironment();
            env.logWarning("BF AppEngine : info with " + id + " was not found in the specified include file " + parent);
            type = null;  // We shall return null value as a result.
          }
        }
      }

      // For each known type name the rule is the same. An existing info of the right class is
      // reused; no info yields an id-only placeholder for a later full definition to complete with
      // construct; an info of the wrong class leaves result null and is rejected below. An unknown
      // type with an unknown id silently returns null.
      if (type == null)
      {
        result = null;
      }
      else if (type.equals("CLASS"))
      {
        if (info instanceof LyClassInfo)
        {
          result = info;
        }
        else if (info == null)
        {
          // The placeholder carries only its id. A later CLASS tag with this id finds it unloaded
          // and completes it in place through construct.
          result = new LyClassInfo(id);
        }
      }
      else if (type.equals("COMPOUND_ACTION"))
      {
        if (info instanceof LyCompoundAction)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyCompoundAction(id);
        }
      }
      else if (type.equals("TAB_ACTION"))
      {
        if (info instanceof LyTabAction)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyTabAction(id);
        }
      }
      else if (type.equals("ACTION"))
      {
        if (info instanceof LyAction)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyAction(id);
        }
      }
      else if (type.equals("FILTER"))
      {
        if (info instanceof LyFilter)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyFilter(id);
        }
      }
      else if (type.equals("ARRAY"))
      {
        if (info instanceof LyArrayFieldInfo)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyArrayFieldInfo(id);
        }
      }
      else if (type.equals("CHOICE"))
      {
        if (info instanceof LyChoiceFieldInfo)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyChoiceFieldInfo(id);
        }
      }
      else if (type.equals("DATE"))
      {
        if (info instanceof LyDateFieldInfo)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyDateFieldInfo(id);
        }
      }
      else if (type.equals("FILE"))
      {
        if (info instanceof LyFileFieldInfo)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyFileFieldInfo(id);
        }
      }
      else if (type.equals("NUMBER"))
      {
        if (info instanceof LyNumberFieldInfo)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyNumberFieldInfo(id);
        }
      }
      else if (type.equals("RELATION"))
      {
        if (info instanceof LyRelationFieldInfo)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyRelationFieldInfo(id);
        }
      }
      else if (type.equals("STRUCT"))
      {
        if (info instanceof LyStructFieldInfo)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyStructFieldInfo(id);
        }
      }
      else if (type.equals("TEXT"))
      {
        if (info instanceof LyTextFieldInfo)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyTextFieldInfo(id);
        }
      }
      else if (type.equals("FILTER"))
      {
        if (info instanceof LyFilter)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyFilter(id);
        }
      }
      else if (type.equals("CHARTYPE"))
      {
        if (info instanceof LyInfoCharType)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyInfoCharType(id);
        }
      }
      else if (type.equals("CONTROL"))
      {
        if (info instanceof LyControl)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyControl(id);
        }
      }
      else if (type.equals("REGEX"))
      {
        if (info instanceof LyRegExp)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyRegExp(id);
        }
      }
      else if (type.equals("UNIT"))
      {
        if (info instanceof LyUnit)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyUnit(id);
        }
      }
      else if (type.equals("UNITS"))
      {
        if (info instanceof LyUnits)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyUnits(id);
        }
      }
      else if (type.equals("L_GEN"))
      {
        if (info instanceof LyGenLocation)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyGenLocation(id);
        }
      }
      else if (type.equals("L_FILE"))
      {
        if (info instanceof LyFileLocation)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyFileLocation(id);
        }
      }
      else if (type.equals("L_SQL"))
      {
        if (info instanceof LySqlLocation)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LySqlLocation(id);
        }
      }
      else if (type.equals("L_LDAP"))
      {
        if (info instanceof LyLdapLocation)
        {
          result = info;
        }
        else if (info == null)
        {
          result = new LyLdapLocation(id);
        }
      }
      // Reached with an existing info when its class does not fit the type, when the type string
      // is unknown, or when the type attribute is missing. All three are reported as a type
      // mismatch.
      if ((result == null) && (info != null))
      {
        throw new SAXException("BF AppEngine : invalid extern info \"" + id + "\" (type " + type
            + "), an info with the same id was found but with a different type.");
      }
    }
    else if (tag == LyInfoTokens.TAG_LABEL)
    {
      String value = node.getString("value");
      String subType = node.getString("subType");

      // The type attribute is mapped to a label type and the sub-type kept as text. The model is
      // set to FULL after construction. Paths and units come later through completeInfoLabel.
      result = new LyInfoLabel(id, value, LyInfoTokens.getInfoLabelType(type), subType);
      ((LyInfo) result).setModelType(LyTag.Model.FULL);
    }
    else if (tag == LyInfoTokens.TAG_IMPORT)
    {
      // The import starts empty. resolveObjectInfoRef sets its relation, class and field, and
      // completeFieldInfoImport takes a filter child.
      result = new LyFieldInfoImport();
    }
    else if (tag == LyInfoTokens.TAG_JOIN)
    {
      // JOIN and JOIN_DAEMON both yield an empty LyJoinDaemon. resolveObjectInfoRef fills in the
      // join class and the two relations only for the JOIN tag; bindings come from children in
      // completeJoinDaemon.
      result = new LyJoinDaemon();
    }
    else if (tag == LyInfoTokens.TAG_JOIN_DAEMON)
    {
      result = new LyJoinDaemon();
    }
    else if (tag == LyInfoTokens.TAG_L_FILE)
    {
      // The class comparison is exact. Only an existing info whose runtime class is LyFileLocation
      // itself stops the tag, which then yields null. Anything else under the id goes on to build
      // a new location. The lookup uses the raw id, before a null id is replaced by the default
      // location id.
      LyLocation location = (LyLocation) _application.getInfo(id);
      if ((location != null) && (location.getClass() == LyFileLocation.class))
      {
        return null;
      }
      String url = node.getString("url");
      String valueSep = node.getString("valueSep");
      String fieldSep = node.getString("fieldSep");
      if (id == null)
      {
        id = _application.getDefaultLocationId();
      }
      // type is mapped to a file location type. The separators stay raw text, and the constructor
      // takes fieldSep before valueSep.
      location = new LyFileLocation(id, url, LyInfoTokens.getFileLocationType(type),
                                    fieldSep, valueSep);
      result = location;
    }
    else if (tag == LyInfoTokens.TAG_L_LDAP)
    {
      LyLocation location = (LyLocation) _application.getInfo(id);
      if ((location != null) && (location.getClass() == LyLdapLocation.class))
      {
        return null;
      }
      String url = node.getString("url");
      String baseObjectName = node.getString("baseObjectName");
      String user = node.getString("user");
      String password = node.getString("password");
      String securityType = node.getString("securityType");

      if (id == null)
      {
        id = _application.getDefaultLocationId();
      }
      // The same exact-class and default-id rules as file locations apply. User, password and
      // security type are handed to the location as attribute text.
      location = new LyLdapLocation(id, url, baseObjectName, user, password, securityType);
      result = location;
    }
    else if (tag == LyInfoTokens.TAG_L_SQL)
    {
      LyLocation location = (LyLocation) _application.getInfo(id);
      if ((location != null) && (location.getClass() == LySqlLocation.class))
      {
        return null;
      }
      String javaName = node.getString("javaName");
      String url = node.getString("url");
      String driver = node.getString("driver");
      String user = node.getString("user");
      String password = node.getString("password");
      String dbName = node.getString("dbName");
      String nbConnectionStr = node.getString("nbConnection");
      // nbConnection defaults to "1". When the attribute is present, it is first looked up as an
      // environment entry name, and its own text is used only if that entry has no value. Example:
      // nbConnection="POOL" with POOL set to 5 gives "5"; with POOL unset it gives "POOL".
      String nbConnection = "1";
      String valueSep = node.getString("valueSep");
      String trim = node.getString("trim");
      String metadata = node.getString("metadata");

      if (nbConnectionStr != null)
      {
        LyEnvironment env = _application.getEnvironment();
        String str = env.getEnv(nbConnectionStr);
        if (str != null)
        {
          nbConnection = str;
        }
        else
        {
          nbConnection = node.getString("nbConnection");
        }
      }
      if (id == null)
      {
        id = _application.getDefaultLocationId();
      }
      location = new LySqlLocation(id, javaName, url, driver, user, password,
                                   dbName, nbConnection, valueSep, trim, metadata);
      result = location;
    }
    else if (tag == LyInfoTokens.TAG_L_GEN)
    {
      LyLocation location = (LyLocation) _application.getInfo(id);
      if ((location != null) && (location.getClass() == LyGenLocation.class))
      {
        return null;
      }
      String javaName = node.getString("javaName");
      boolean persistent = node.getBoolean("persistent");
      // Unlike the file, LDAP and SQL locations, a generic location does not replace a null id
      // with the default location id.
      location = new LyGenLocation(id, javaName, persistent);
      result = location;
    }
    else if (tag == LyInfoTokens.TAG_NOTIFIER)
    {
      // An existing notifier of exactly class LyNotifier is returned as the result itself, not
      // null as for locations. A new notifier without an id takes the application id.
      LyNotifier notifier = (LyNotifier) _application.getInfo(id);
      if ((notifier != null) && (notifier.getClass() == LyNotifier.class))
      {
        return notifier;
      }
      String javaName = node.getString("javaName");
      String properties = node.getString("properties");
      if (id == null)
      {
        id = _application.getId();
      }
      result = new LyNotifier(id, javaName, properties);
    }
    else if (tag == LyInfoTokens.TAG_NUMBER)
    {
      String javaName = node.getString("javaName");
      String behavior = node.getString("behavior");
      boolean modulo = node.getBoolean("modulo");
      LyInfo fieldInfo = getInfo(id);

      if (fieldInfo == null)
      {
        // type selects the number kind through LyInfoTokens. Min, max, pitch, default and
        // precision come later as children and are parsed against that kind in
        // completeNumberFieldInfo.
        result = new LyNumberFieldInfo(id, javaName,
                                       (LyNumberFieldInfo) template,
                                       LyInfoTokens.getNumberFieldInfoType(type), modulo);
      }
      else if (fieldInfo == template)
      {
        result = ((LyFieldInfo) fieldInfo).cloneAsTemplate();
      }
      else if (fieldInfo instanceof LyNumberFieldInfo)
      {
        if (fieldInfo.isLoaded())
        {
          throw new SAXException("BF AppEngine : number field info " + id
                                 + " already exists");
        }
        ((LyNumberFieldInfo) fieldInfo).construct(javaName,
                                                  (LyNumberFieldInfo) template,
                                                  LyInfoTokens.getNumberFieldInfoType(type), modulo);
        result = fieldInfo;
      }
      else
      {
        throw new SAXException("BF AppEngine : info " + id
                               + " is not a number field info");
      }
      if (behavior != null)
      {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    }
    else if (tag == LyInfoTokens.TAG_OPTION)
    {
      String name = node.getString("name");
      String alias = node.getString("alias");
      String value = node.getString("value");
      boolean def = node.getBoolean("default");
      boolean disable = node.getBoolean("disable");
      boolean unknown = node.getBoolean("unknown");
      boolean table = node.getBoolean("table");

      // An option is always built new, with no lookup by id. Rules and labels are attached later
      // through completeChoiceOption.
      result = new LyChoiceOption(id, name, alias, value, def,
                                  disable, unknown, table);
    }
    else if (tag == LyInfoTokens.TAG_OPTIONS)
    {
      String operation = node.getString("operation");
      // An OPTIONS tag with operation RESET or ADD becomes a LyChoiceOptionGroup.
      // resolveObjectInfoRef fills it from idrefs, and completeChoiceFieldInfo copies it into the
      // field at the given position. Any other operation gives a Vector of options to remove.
      if ((operation == "RESET")
          || (operation == "ADD"))
      {
        String name = node.getString("name");
        String alias = node.getString("alias");
        String value = node.getString("value");

        result = new LyChoiceOptionGroup(id, name, alias, value);
      }
      else
      {
        result = new Vector<Object>();
      }
    }
    else if (tag == LyInfoTokens.TAG_PARAMETER)
    {
      // The value attribute is only a starting value. resolveObjectInfoRef replaces it with an
      // info list from idrefs or a single info from idref, and a child result overwrites it
      // through completeParentResult.
      result = new LyParameter(node.getString("name"), node.getString("value"));
    }
    else if (tag == LyInfoTokens.TAG_PARAMETER_DECL)
    {
      String name = node.getString("name");
      boolean required = node.getBoolean("required");
      String domain = node.getString("domain");

      result = new LyParameterDecl(name,
                                   LyInfoTokens.getParameterDeclType(type), required, domain);
    }
    else if (tag == LyInfoTokens.TAG_PATH_REF)
    {
      // PATH_REF resolves directly to the referenced info and fails unless it is an LyPath. The
      // local id variable is reused to hold the idref.
      id = node.getString("idref");
      result = getInfo(id);
      if (!(result instanceof LyPath))
      {
        throw new SAXException("BF AppEngine : info " + id
                               + " is not a valid path");
      }
    }
    else if (tag == LyInfoTokens.TAG_PREFERENCE)
    {
      String idref = node.getString("idref");
      String name = node.getString("name");
      String user = node.getString("user");
      int nbObjects = node.getInt("nbObjects");
      boolean defaultPref = node.getBoolean("default");
      boolean defaultForMobilePref = node.getBoolean("defaultForMobile");
      boolean forPortletPref = node.getBoolean("forPortlet");
      boolean readOnly = node.getBoolean(LyInfoTokens.ATT_READ_ONLY);
      String lastFileName = node.getString("lastFileName");
      String columnSizes = node.getString("columnSizes");
      String showAs = node.getString("showAs");

      // The fourth argument is null. The fixed column is set later from the fixedColumn attribute
      // in resolveObjectInfoRef, while filter, sort and field children arrive through
      // completePreference.
      result = new LyPreference(id, idref, name, null, nbObjects, user,
                                defaultPref, columnSizes);
      ((LyPreference) result).setDefaultForMobile(defaultForMobilePref);
      ((LyPreference) result).setForPortlet(forPortletPref);
      ((LyPreference) result).setReadOnly(readOnly);
      ((LyPreference) result).setLastFileName(lastFileName);
      ((LyPreference) result).setShowAs(LyInfoTokens.getPreferenceShowAs(showAs));
    }
    else if (tag == LyInfoTokens.TAG_TREEMAP_CONFIGURATION)
    {
      String name = node.getString("name");
      String user = node.getString("user");
      int levels = node.getInt("hierarchyLevels");
      String aggregationType = node.getString("aggregationType");
      boolean filterActive = node.getBoolean("filterActive");
      boolean filterShowAll = node.getBoolean("filterShowAll");
      String minColor = node.getString("minColor");
      String maxColor = node.getString("maxColor");
      String thresholdColors = node.getString("thresholdColors");
      String borderSizes = node.getString("borderSizes");
      String labelStyles = node.getString("labelStyles");

      // The object info and the color, size, aggregation and hierarchy fields are not resolved
      // here. resolveObjectInfoRef looks them up once the configuration exists, and a filter child
      // comes through completeTreemapConfiguration.
      result = new LyTreemapConfiguration(id, null, name, levels,
          LyInfoTokens.getTreemapConfigurationAggregationType(aggregationType),
          filterActive, filterShowAll, minColor, maxColor,
          LyInfoTokens.getTreemapConfigurationThresholdColors(thresholdColors),
          borderSizes, labelStyles, user);
    }
    else if (tag == LyInfoTokens.TAG_PROJECT)
    {
      String version = node.getString("version");
      String appBehavior = node.getString("applicationBehavior");
      String sessionBehavior = node.getString("sessionBehavior");
      String name = node.getString("name");
      String tip = node.getString("tip");
      String prefix = node.getString("prefix");

      // A project is always created new, with no lookup by id. Its root action is resolved in
      // resolveObjectInfoRef, and nested locations, notifiers, projects, models and infos are
      // collected by completeProject.
      LyProject project = new LyProject(id, (LyProject) template, version,
                                        appBehavior, sessionBehavior);
      project.setName(name);
      project.setTip(tip);
      project.setFilePrefix(prefix);
      result = project;
    }
    else if (tag == LyInfoTokens.TAG_REGEX)
    {
      String value = node.getString("value");
      LyInfo regex = getInfo(id);

      if (regex == null)
      {
        // Regexes use the same new-or-placeholder pattern as char types: no template, and an
        // already loaded info under the id is a duplicate.
        result = new LyRegExp(id, value);
      }
      else if (regex instanceof LyRegExp)
      {
        if (regex.isLoaded())
        {
          throw new SAXException("BF AppEngine : regex " + id + " already exists");
        }
        ((LyRegExp) regex).construct(value);
        result = regex;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id
                               + " is not a regexp");
      }
    }
    else if (tag == LyInfoTokens.TAG_RELATION)
    {
      String extendsId = node.getString("extends");
      LyInfo extendedRelation = getInfo(extendsId);

      // Forward references to the super-relation are not supported.
      if ((extendsId != null) && (extendsId.length() > 0) && (extendedRelation == null))
      {
        // Unlike the CLASS branch, which goes through raiseError, a missing super-relation throws
        // IllegalStateException here directly.
        throw new IllegalStateException(
          "BF AppEngine : Forward reference to super-relation is not supported. Relation '"
          + id + "' with super-relation : '" + extendsId + "'.");
      }
      String javaName = node.getString("javaName");
      boolean isAbstract = node.getBoolean("abstract");
      boolean multiple = node.getBoolean("multiple");
      boolean ordered = node.getBoolean("ordered");
      boolean calculated = node.getBoolean("calculated");
      String direction = node.getString("direction");
      String userData = node.getString("userData");
      String behavior = node.getString("behavior");
      boolean noContext = node.getBoolean("noContext");
      boolean noToolbar = node.getBoolean("noToolbar");
      String showAs = node.getString("showAs");
      LyInfo fieldInfo = getInfo(id);

      if (fieldInfo == null)
      {
        // The extended relation is passed as well as the template. When it is set,
        // completeRelationFieldInfo later requires each listed class to be, or inherit from, a
        // class of the extended relation.
        result = new LyRelationFieldInfo(id, javaName,
                                         (LyRelationFieldInfo) extendedRelation,
                                         (LyRelationFieldInfo) template,
                                         multiple, ordered, LyInfoTokens.getRelationFieldInfoDirection(direction),
                                         LyInfoTokens.getRelationFieldInfoType(type),
                                         userData, noContext, noToolbar,
                                         LyInfoTokens.getRelationFieldInfoShowAs(showAs));
      }
      else if (fieldInfo == template)
      {
        result = ((LyFieldInfo) fieldInfo).cloneAsTemplate();
      }
      else if (fieldInfo instanceof LyRelationFieldInfo)
      {
        if (fieldInfo.isLoaded())
        {
          throw new SAXException("BF AppEngine : relation field info " + id
                                 + " already exists");
        }
        ((LyRelationFieldInfo) fieldInfo).construct(javaName,
            (LyRelationFieldInfo) extendedRelation,
            (LyRelationFieldInfo) template,
            multiple, ordered,
            LyInfoTokens.getRelationFieldInfoDirection(direction),
            LyInfoTokens.getRelationFieldInfoType(type),
            userData, noContext, noToolbar,
            LyInfoTokens.getRelationFieldInfoShowAs(showAs));

        result = fieldInfo;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id
                               + " is not a relation field info");
      }

      ((LyFieldInfo) result).setCalculated(calculated);
      ((LyRelationFieldInfo) result).setAbstract(isAbstract);

      if (behavior != null)
      {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    }
    else if (tag == LyInfoTokens.TAG_RESOURCE)
    {
      // The type attribute is mapped to a resource type. completeAction adds the resource to its
      // enclosing action.
      result = new LyActionResource(LyInfoTokens.getResourceType(type),
                                    node.getString("name"), node.getString("value"));
    }
    else if (tag == LyInfoTokens.TAG_REVERSE)
    {
      // The reverse daemon starts empty. resolveObjectInfoRef sets its relation from the
      // reverseRelation attribute, which must name a relation field.
      result = new LyReverseDaemon();
    }
    else if (tag == LyInfoTokens.TAG_RULE)
    {
      String str = node.getString("operation");
      int priority = node.getInt("priority");
      LyRule.Operation operation = LyInfoTokens.getRuleOperation(str);
      boolean onCheck = node.getBoolean("onCheck");
      String value = node.getString("value");

      // The object info slot is null until resolveObjectInfoRef sets it from idref, which must
      // name a field or class info. Filter, label and formula come from children through
      // completeRule.
      result = new LyRule(id, null, priority, operation, onCheck, value, LyTag.Model.FULL);
    }
    else if (tag == LyInfoTokens.TAG_STRUCT)
    {
      String extendsId = node.getString("extends");
      LyInfo extendedStruct = getInfo(extendsId);

      // Forward references to the super-struct are not supported.
      if ((extendsId != null) && (extendsId.length() > 0) && (extendedStruct == null))
      {
        throw new IllegalStateException(
          "BF AppEngine : Forward reference to super-struct is not supported. Struct '"
          + id + "' with super-struct : '" + extendsId + "'.");
      }
      String javaName = node.getString("javaName");
      String className = node.getString("className");
      boolean isAbstract = node.getBoolean("abstract");
      String behavior = node.getString("behavior");
      String classBehavior = node.getString("classBehavior");
      LyInfo fieldInfo = getInfo(id);

      if (fieldInfo == null)
      {
        result = new LyStructFieldInfo(id, javaName,
                                       (LyStructFieldInfo) extendedStruct,
                                       (LyStructFieldInfo) template,
                                       className, isAbstract);
      }
      else if (fieldInfo == template)
      {
        result = ((LyFieldInfo) fieldInfo).cloneAsTemplate();
      }
      else if (fieldInfo instanceof LyStructFieldInfo)
      {
        if (fieldInfo.isLoaded())
        {
          throw new SAXException("BF AppEngine : struct field info " + id
                                 + " already exists");
        }
        ((LyStructFieldInfo) fieldInfo).construct(javaName,
            (LyStructFieldInfo) extendedStruct,
            (LyStructFieldInfo) template, className, isAbstract);
        result = fieldInfo;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id
                               + " is not a struct field info");
      }
      if (behavior != null)
      {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
      // classBehavior applies to the struct's class info, not to the field. getClassInfo() must
      // return a non-null class here, because setBehaviorClassName is called on it directly.
      if (classBehavior != null)
      {
        LyClassInfo classInfo = ((LyStructFieldInfo) result).getClassInfo();
        classInfo.setBehaviorClassName(classBehavior);
      }
    }
    else if (tag == LyInfoTokens.TAG_TAB)
    {
      String value = node.getString("value");
      // Without an id a tab is only its value text. completeFieldInfo later matches that text in
      // _applicationTabs, so fields with the same text share one tab.
      if (id != null) {
        result = new LyFieldTab(id, value);
      } else {
        result = value;
      }
    }
    else if (tag == LyInfoTokens.TAG_TAB_ACTION)
    {
      String controller   = node.getString("controller");
      String behavior     = node.getString("behavior");
      String builder      = node.getString("builder");
      String target       = node.getString("target");
      // clientContext defaults to LyTabAction.CONTEXT_ALL and is narrowed to short, keeping only
      // the low 16 bits of larger values.
      short clientContext = (short)node.getInt("clientContext", LyTabAction.CONTEXT_ALL);
      boolean isAbstract = node.getBoolean("abstract");
      LyInfo tabAction = getInfo(id);

      if (tabAction == null)
      {
        result = new LyTabAction(id, (LyAction) template,
                                 controller, behavior, builder, clientContext, target,
                                 LyInfoTokens.getTabActionType(type));
      }
      else if (tabAction == template)
      {
        result = ((LyTabAction) tabAction).cloneAsTemplate();
      }
      else if (tabAction instanceof LyTabAction)
      {
        if (((LyTabAction) tabAction).isLoaded())
        {
          throw new SAXException("BF AppEngine : tab action " + id
                                 + " already exists");
        }
        ((LyTabAction) tabAction).construct((LyAction) template, controller,
            behavior, builder, clientContext, target,
            LyInfoTokens.getTabActionType(type));
        result = tabAction;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id
                               + " is not a tab action");
      }
      if (isAbstract)
      {
        ((LyAction) result).setAbstract(true);
      }
    }
    else if (tag == LyInfoTokens.TAG_TEXT)
    {
      // Create text field info.
      String javaName = node.getString("javaName");
      boolean multiple = node.getBoolean("multiple");
      boolean multilingual = node.getBoolean("multilingual");
      String behavior = node.getString("behavior");
      LyInfo fieldInfo = getInfo(id);

      // Creation or clone info.
      if (fieldInfo == null)
      {
        // multilingual is passed on creation and on construct alike. Format, encoding, char types,
        // regex and size limits arrive later through completeTextFieldInfo.
        result = new LyTextFieldInfo(id, javaName,
                                     (LyTextFieldInfo) template, multiple,
                                     LyInfoTokens.getTextFieldInfoType(type), multilingual);
      }
      else if (fieldInfo == template)
      {
        result = ((LyFieldInfo) fieldInfo).cloneAsTemplate();
      }
      else if (fieldInfo instanceof LyTextFieldInfo)
      {
        if (fieldInfo.isLoaded())
        {
          throw new SAXException("BF AppEngine : text field info " + id
                                 + " already exists");
        }
        ((LyTextFieldInfo) fieldInfo).construct(javaName,
                                                (LyTextFieldInfo) template, multiple,
                                                LyInfoTokens.getTextFieldInfoType(type), multilingual);
        result = fieldInfo;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id
                               + " is not a text field info");
      }
      if (behavior != null)
      {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    }
    else if (tag == LyInfoTokens.TAG_UNION)
    {
      String value = node.getString("value");
      String value2 = node.getString("value2");
      // LyUnion holds two raw values. completeUnionBinding adds it to its enclosing union binding.
      result = new LyUnion(value, value2);
    }
    else if (tag == LyInfoTokens.TAG_UNIT)
    {
      String factor = node.getString("factor");
      String offset = node.getString("offset");
      String javaName = node.getString("javaName");
      String value = node.getString("value");
      String name = node.getString("name");
      String alias = node.getString("alias");
      boolean print = node.getBoolean("print");
      LyInfo unit = getInfo(id);

      // An absent or empty factor is replaced by "1.0", so a unit without a factor scales by one.
      // Example: factor="" gives 1.0 and factor="2.54" gives 2.54. The offset is converted without
      // such a replacement.
      if ((factor == null) || (factor.length() == 0))
      {
        factor = "1.0";
      }
      if (unit == null)
      {
        result = new LyUnit(id, LyTools.doubleFromString(factor, 1.0),
                            LyTools.doubleFromString(offset), javaName);
        ((LyUnit) result).completeUnit(value, name, alias, print);
      }
      else if (unit instanceof LyUnit)
      {
        if (unit.isLoaded())
        {
          throw new SAXException("BF AppEngine : unit " + id + " already exists");
        }
        ((LyUnit) unit).construct(LyTools.doubleFromString(factor, 1.0),
                                  LyTools.doubleFromString(offset), javaName);
        ((LyUnit) unit).completeUnit(value, name, alias, print);
        result = unit;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id
                               + " is not a unit");
      }
    }
    else if (tag == LyInfoTokens.TAG_UNITS)
    {
      String javaName = node.getString("javaName");
      String name = node.getString("name");
      boolean convert = node.getBoolean("convert");
      LyInfo units = getInfo(id);

      if (units == null)
      {
        // A new units list gets its name and convert flag through setters. The placeholder path
        // sets the same two values around construct. Member units come later from UNIT children
        // through completeUnits.
        result = new LyUnits(id, javaName);
        ((LyUnits) result).setName(name);
        ((LyUnits) result).setConvert(convert);
      }
      else if (units instanceof LyUnits)
      {
        if (units.isLoaded())
        {
          throw new SAXException("BF AppEngine : units list " + id
                                 + " already exists");
        }
        ((LyUnits) units).setName(name);
        ((LyUnits) units).construct(javaName);
        ((LyUnits) units).setConvert(convert);
        result = units;
      }
      else
      {
        throw new SAXException("BF AppEngine : extern info " + id
                               + " is not a units list");
      }
    }
    else if (tag == LyInfoTokens.TAG_UNITS_REF)
    {
      // Check if the referenced units list exists.
      String idref = node.getString("idref");
      // UNITS_REF returns the shared units object itself. A javaName given here is written onto
      // that shared list, so every field referring to it sees the change.
      result = getInfo(idref);

      if (!(result instanceof LyUnits))
      {
        throw new SAXException("BF AppEngine : invalid units ref : " + idref);
      }
      String javaName = node.getString("javaName");
      if (javaName != null)
      {
        ((LyUnits) result).setJavaName(javaName);
      }
    }
    else if (tag == LyInfoTokens.TAG_ACTIONS)
    {
      // An ACTIONS container starts as an empty Vector, filled from idrefs in resolveObjectInfoRef
      // and applied by completeAction or completeClassInfo.
      result = new Vector<Object>();
    }
    else if (tag == LyInfoTokens.TAG_CLASSES)
    {
      result = new Vector<Object>();
    }
    else if (tag == LyInfoTokens.TAG_OPTIONS)
    {
      result = new Vector<Object>();
    }
    else if ((tag == LyInfoTokens.TAG_A_MARKS) || (tag == LyInfoTokens.TAG_C_MARKS)
             || (tag == LyInfoTokens.TAG_F_MARKS))
    {
      result = buildMarks(tag, node);
    }
    else if (tag == LyInfoTokens.TAG_MARK)
    {
      // A MARK contributes only its name text.
      result = node.getString("name");
    }
    else if (tag == LyInfoTokens.TAG_F_MARK)
    {
      boolean value = node.getBoolean("value");
      // A field mark is encoded as one string: two underscores, the action, a dot and the mark,
      // with =false appended when value is false. Example: action A, mark m and value false give
      // __A.m=false; value true gives __A.m.
      result = "__" + node.getString("action") + "." + node.getString("mark");
      if (!value)
      {
        result += "=false";
      }
    }
    else
    {
      // Tags not listed above are built by LyInfoFactory.
      result = super.buildElement(node, tag);
    }

    return result;
  }


  /**
   * This method is called at the end of the document
   */
  @Override
  void endParse(LyInfoNode node) throws SAXException
  {
    // A null node is ignored, so the recursion below can pass children down without checking them.
    if (node == null)
    {
      return;
    }

    // The node tag.
    String tag = node.getTag();

    // If the node is an info then we have to process all sons
    if (tag == LyInfoTokens.TAG_INFO)
    {
      // An INFO node is not finished itself. Each child goes through endParse instead, nested INFO
      // nodes recurse again, and super.endParse runs only for children that are not INFO nodes.
      int n = node.getChildCount();

      for (int i = 0; i < n; i++)
      {
        LyInfoNode child = node.getChild(i);
        endParse(child);
      }
      return;
    }
    super.endParse(node);
  }


  /** Resolves an info reference. */
  @Override
  Object resolveObjectInfoRef(LyInfoNode node, String tag, Object result)
    throws SAXException
  {
    // Container tags list references in a space-separated idrefs attribute. Each id is looked up
    // and must be of the class the tag expects; a mismatch goes to raiseError. Valid infos are
    // appended in order to the Vector result, or to an option group's items. Example: idrefs="a b"
    // under ACTIONS appends actions a then b.
    if ((tag == LyInfoTokens.TAG_ACTIONS) || (tag == LyInfoTokens.TAG_CLASSES)
        || (tag == LyInfoTokens.TAG_FIELDS) || (tag == LyInfoTokens.TAG_OPTIONS))
    {
      // A null result, from a tag that built nothing, is left as it is.
      if (result != null)
      {
        String idrefsAtt = node.getString("idrefs");
        String operation = node.getString("operation");
        String[] idrefs = (String[]) null;
        int n = 0;

        if (idrefsAtt != null)
        {
          idrefs = LyString.stringToList(idrefsAtt, ' ');
          // stringToList may return null, which counts as zero ids.
          n = (idrefs == null ? 0 : idrefs.length);
        }
        for (int i = 0; i < n; i++)
        {
          LyInfo info = getInfo(idrefs[i]);
          if ((tag == LyInfoTokens.TAG_ACTIONS) && !(info instanceof LyAction))
          {
            this.raiseError("BF AppEngine : invalid action ref : " + idrefs[i]);
          }
          else if ((tag == LyInfoTokens.TAG_CLASSES) && !(info instanceof LyClassInfo))
          {
            this.raiseError("BF AppEngine : invalid class ref : " + idrefs[i]);
          }
          else if ((tag == LyInfoTokens.TAG_FIELDS) && !(info instanceof LyFieldInfo))
          {
            this.raiseError("BF AppEngine : invalid fieldInfo ref : " + idrefs[i]);
          }
          else if ((tag == LyInfoTokens.TAG_OPTIONS) && !(info instanceof LyChoiceOption))
          {
            this.raiseError("BF AppEngine : invalid option ref : " + idrefs[i]);
          }
          else
          {
            if (result instanceof LyChoiceOptionGroup)
            {
              ((LyChoiceOptionGroup) result).addChoiceItem((LyChoiceOption) info);
            }
            else
            {
              Vector<Object> temp = (Vector<Object>) result;
              temp.addElement(info);
            }
            // Every referenced info is also recorded as extra info on the node, unless the
            // operation is REMOVE.
            if (operation != "REMOVE")
            {
              node.addExtraInfo(info);
            }
          }
        }
        // For an option group, the optional option attribute names a choice option to set on the
        // group. Naming anything else is an error.
        if (result instanceof LyChoiceOptionGroup)
        {
          String option = node.getString("option");
          if (option != null)
          {
            LyInfo info = getInfo(option);
            if (info instanceof LyChoiceOption)
            {
              ((LyChoiceOptionGroup) result).setOption((LyChoiceOption) info);
            }
            else
            {
              throw new SAXException("BF AppEngine : info " + option +
                                     " is not a choice option");
            }
          }
        }
      }
    }
    else if (tag == LyInfoTokens.TAG_JOIN)
    {
      // A join needs a class info and two single-valued relations, source and target. A multiple
      // relation on either side is rejected, and the checks run in the order class, source,
      // target.
      String str = node.getString("joinClass");
      LyInfo info = getInfo(str);
      if (!(info instanceof LyClassInfo))
      {
        throw new SAXException("BF AppEngine : invalid classInfo ref : " + str);
      }
      ((LyJoinDaemon) result).setJoinClass((LyClassInfo) info);

      str = node.getString("sourceRelation");
      info = getInfo(str);
      if (!(info instanceof LyRelationFieldInfo))
      {
        throw new SAXException("BF AppEngine : invalid relationfieldInfo ref : " + str);
      }
      else if (((LyRelationFieldInfo) info).isMultiple())
      {
        throw new SAXException("BF AppEngine : relation fieldInfo must no be multiple : " + str);
      }
      ((LyJoinDaemon) result).setSourceRelation((LyRelationFieldInfo) info);

      str = node.getString("targetRelation");
      info = getInfo(str);
      if (!(info instanceof LyRelationFieldInfo))
      {
        throw new SAXException("BF AppEngine : invalid relationFieldInfo ref : " + str);
      }
      else if (((LyRelationFieldInfo) info).isMultiple())
      {
        throw new SAXException("BF AppEngine : relation fieldInfo must no be multiple : " + str);
      }
      ((LyJoinDaemon) result).setTargetRelation((LyRelationFieldInfo) info);
    }
    else if (tag == LyInfoTokens.TAG_REVERSE)
    {
      String str = node.getString("reverseRelation");
      LyInfo info = getInfo(str);
      if (!(info instanceof LyRelationFieldInfo))
      {
        throw new SAXException("BF AppEngine : invalid relationfieldInfo ref : " + str);
      }
      ((LyReverseDaemon) result).setReverseRelation((LyRelationFieldInfo) info);
    }
    else if ((tag == LyInfoTokens.TAG_C_BIND) || (tag == LyInfoTokens.TAG_C_BIND_LDAP))
    {
      // Check if 'location' exists.
      String idref = node.getString("location");
      // Location ids beginning with LY_ are not checked against known infos; any other id must
      // name an LyLocation. A missing attribute skips the check, even though buildElement
      // substituted the default location.
      if ((idref != null) && !idref.startsWith("LY_"))
      {
        LyInfo location = getInfo(idref);
        if (!(location instanceof LyLocation))
        {
          throw new SAXException("BF AppEngine : invalid location ref : " + idref);
        }
      }
    }
    else if (tag == LyInfoTokens.TAG_C_BIND_INFO)
    {
      // Check if class info exists.
      String idref = node.getString("idref");
      LyInfo info = getInfo(idref);

      if (!(info instanceof LyClassInfo))
      {
        throw new SAXException("BF AppEngine : invalid classInfo binding : " + idref);
      }
    }
    else if (tag == LyInfoTokens.TAG_F_BIND_INFO)
    {
      // Check if fieldInfo exists.
      String idref = node.getString("idref");
      LyInfo info = getInfo(idref);

      if (!(info instanceof LyFieldInfo))
      {
        throw new SAXException("BF AppEngine : invalid fieldInfo binding : " + idref);
      }
    }
    else if (tag == LyInfoTokens.TAG_IMPORT)
    {
      // Check If relation import is valid.
      String idref = node.getString("relation");
      // Relation and field are required. The class may resolve to nothing, and null is then passed
      // to setClassInfo, but if it resolves it must be a class info.
      LyInfo info = getInfo(idref);
      if (!(info instanceof LyRelationFieldInfo))
      {
        throw new SAXException("BF AppEngine : invalid relation on import : " + idref);
      }
      ((LyFieldInfoImport) result).setRelation(((LyRelationFieldInfo) info));

      // Check if class import is valid.
      idref = node.getString("class");
      info = getInfo(idref);
      if ((info != null) && !(info instanceof LyClassInfo))
      {
        throw new SAXException("BF AppEngine : invalid class on import : " + idref);
      }
      ((LyFieldInfoImport) result).setClassInfo((LyClassInfo) info);

      // Check if field import is valid.
      idref = node.getString("idref");
      info = getInfo(idref);
      if (!(info instanceof LyFieldInfo))
      {
        throw new SAXException("BF AppEngine : invalid field on import : " + idref);
      }
      ((LyFieldInfoImport) result).setFieldInfo(((LyFieldInfo) info));
    }
    else if (tag == LyInfoTokens.TAG_PARAMETER)
    {
      // Check if resulting value is dummy.
      if (result == null)
      {
        return null;
      }

      // Check if parameter value is valid (idrefs).
      String idrefsAtt = node.getString("idrefs");
      // idrefs takes precedence over idref. With idrefs, every id must resolve and the value
      // becomes an LyInfoList in the listed order. Only without idrefs is a single idref resolved.
      // With neither, the value from the attribute stays.
      if (idrefsAtt != null)
      {
        String[] idrefs = LyString.stringToList(idrefsAtt, ' ');
        int n = idrefs.length;
        LyInfoList<LyInfo> list = new LyInfoList<LyInfo>();

        for (int i = 0; i < n; i++)
        {
          LyInfo info = getInfo(idrefs[i]);
          if (info == null)
          {
            throw new SAXException("BF AppEngine : invalid info ref : " + idrefs[i]);
          }
          list.addInfo(info);
        }
        ((LyParameter) result).setValue(list);
        return result;
      }

      // Check if parameter value is valid (idref).
      String idref = node.getString("idref");
      if (idref != null)
      {
        LyInfo info = getInfo(idref);
        if (info == null)
        {
          throw new SAXException("BF AppEngine : invalid info ref : " + idref);
        }
        ((LyParameter) result).setValue(info);
        return result;
      }
    }
    else if ((tag == LyInfoTokens.TAG_FIELD_REF) || (tag == LyInfoTokens.TAG_CLASS_FIELD)
             || (tag == LyInfoTokens.TAG_CONTEXT_FIELD))
    {
      // Field references of all three tags resolve to the shared field info itself, which becomes
      // the node's result.
      String idref = node.getString("idref");
      result = getInfo(idref);
      if (!(result instanceof LyFieldInfo))
      {
        throw new SAXException("BF AppEngine : invalid fieldInfo ref : " + idref);
      }
    }
    else if (tag == LyInfoTokens.TAG_CLASS_REF)
    {
      // Check if class exists.
      String idref = node.getString("idref");
      // CLASS_REF wraps the class together with an optional filter attribute. A filter child can
      // still replace that filter later through completeParentResult.
      LyInfo classInfo = getInfo(idref);
      if (!(classInfo instanceof LyClassInfo))
      {
        throw new SAXException("BF AppEngine : invalid classInfo ref : " + idref);
      }

      // Check if filter exists.
      idref = node.getString("filter");
      LyInfo filter = getInfo(idref);
      if ((filter != null) && !(filter instanceof LyFilter))
      {
        throw new SAXException("BF AppEngine : invalid filter ref : " + idref);
      }
      result = new LyClassRef((LyClassInfo) classInfo, (LyFilter) filter);
    }
    else if (tag == LyInfoTokens.TAG_UNIT_REF)
    {
      String idref = node.getString("idref");
      result = getInfo(idref);
      if (!(result instanceof LyUnit))
      {
        throw new SAXException("BF AppEngine : invalid unit ref : " + idref);
      }
    }
    else if (tag == LyInfoTokens.TAG_FIELD)
    {
      // subTypes lists relation ids to add as sub-types of this relation field. Each must be a
      // relation, and an abstract one is refused. On a non-relation field the attribute is only
      // logged as ignored.
      String subTypes = node.getString("subTypes");
      if (subTypes != null)
      {
        if (result instanceof LyRelationFieldInfo)
        {
          LyRelationFieldInfo relation = (LyRelationFieldInfo) result;

          String[] idrefs = LyString.stringToList(subTypes, ' ');
          int n = (idrefs == null ? 0 : idrefs.length);
          for (int i = 0; i < n; i++)
          {
            // Check if relation exists.
            LyInfo info = getInfo(idrefs[i]);
            if (!(info instanceof LyRelationFieldInfo))
            {
              throw new SAXException("BF AppEngine : invalid field ref : "
                                     + idrefs[i]);
            }
            // Check if sub-type is abstract.
            else if (((LyRelationFieldInfo)info).isAbstract()) {
              // The message names the field as struct or relation according to its runtime class.
              String relationStr =((relation instanceof LyStructFieldInfo) ? "struct" : "relation"); 
              throw new IllegalStateException("BF AppEngine : " + relationStr + " \"" + relation.getId()
                  + "\" can't have an abstract subType : \"" + info.getId() + "\"");
            }
            
            relation.addSubType((LyRelationFieldInfo) info);
          }
        }
        else
        {
          _application.getEnvironment()
              .logWarning("BF AppEngine : subTypes attribute ignored on field " + result
                          + ", because this field is not a relation");
        }
      }
    }
    else if (tag == LyInfoTokens.TAG_CHARTYPE_REF)
    {
      String idref = node.getString("idref");
      result = getInfo(idref);
      if (!(result instanceof LyInfoCharType))
      {
        throw new SAXException("BF AppEngine : invalid charType ref : " + idref);
      }
    }
    else if (tag == LyInfoTokens.TAG_REGEX_REF)
    {
      String idref = node.getString("idref");
      result = getInfo(idref);
      if (!(result instanceof LyRegExp))
      {
        throw new SAXException("BF AppEngine : invalid reg exp ref : " + idref);
      }
    }
    else if (tag == LyInfoTokens.TAG_RULE)
    {
      String idref = node.getString("idref");
      LyInfo info = getInfo(idref);

      // Check if object info exists.
      if ((info instanceof LyFieldInfo) || (info instanceof LyClassInfo))
      {
        ((LyRule) result).setObjectInfo((LyObjectInfo) info);
      }
      else
      {
        throw new SAXException("BF AppEngine : invalid info ref : " + idref
                               + " found on " + result);
      }
    }
    else if (tag == LyInfoTokens.TAG_RULE_REF)
    {
      String idref = node.getString("idref");
      result = getInfo(idref);
      if (!(result instanceof LyRule))
      {
        throw new SAXException("BF AppEngine : invalid rule ref : " + idref);
      }
    }
    else if (tag == LyInfoTokens.TAG_PROJECT)
    {
      String idref = node.getString("rootAction");
      if (idref != null)
      {
        LyInfo action = getInfo(idref);
        if (!(action instanceof LyAction))
        {
          throw new SAXException("BF AppEngine : invalid action ref : " + idref);
        }
        ((LyProject) result).setRootAction((LyAction) action);
      }
    }
    else if (tag == LyInfoTokens.TAG_ACTION_REF)
    {
      // An ACTION_REF with neither id nor class resolves to the referenced action itself. With
      // either one, a new LyAction is derived from it, bound to the class when given, and
      // completeResult is called for it with this node.
      String id = node.getString("id");
      String idref = node.getString("idref");

      // Check if action exists.
      LyInfo info = getInfo(idref);
      if (!(info instanceof LyAction))
      {
        throw new SAXException("BF AppEngine : invalid action ref : " + idref);
      }
      LyAction action = (LyAction) info;

      // Check if 'class' exists.
      info = null;
      idref = node.getString("class");
      if (idref != null)
      {
        info = getInfo(idref);
        if (!(info instanceof LyClassInfo))
        {
          throw new SAXException("BF AppEngine : invalid class ref : " + idref);
        }
      }

      // Create action reference.
      if ((id == null) && (info == null))
      {
        result = action;
      }
      else
      {
        result = new LyAction(id, action, (LyClassInfo) info, null);
        completeResult(node, result);
      }
    }
    else if (tag == LyInfoTokens.TAG_ACTION)
    {
      // defaultAction is optional. When present, it must name an action.
      String idref = node.getString("defaultAction");
      if (idref != null)
      {
        LyInfo action = getInfo(idref);
        if (!(action instanceof LyAction))
        {
          throw new SAXException("BF AppEngine : invalid action ref : " + idref);
        }
        ((LyAction) result).setDefaultAction((LyAction) action);
      }
    }
    else if (tag == LyInfoTokens.TAG_NOTIFIER_REF)
    {
      String idref = node.getString("idref");
      result = getInfo(idref);
      if (!(result instanceof LyNotifier))
      {
        throw new SAXException("BF AppEngine : invalid notifier ref : " + idref);
      }
    }
    else if (tag == LyInfoTokens.TAG_PREFERENCE)
    {
      // Check if field info exists.
      String idref = node.getString("fixedColumn");
      // fixedColumn is optional. When it resolves to nothing, null is passed to setFixedColumn.
      LyInfo info = getInfo(idref);
      if ((info != null) && !(info instanceof LyFieldInfo))
      {
        throw new SAXException("BF AppEngine : invalid field info on preference : "
                               + idref);
      }
      ((LyPreference) result).setFixedColumn((LyFieldInfo) info);
    }
    else if (tag == LyInfoTokens.TAG_TREEMAP_CONFIGURATION)
    {
      // Check if object info exists.
      String idref = node.getString("idref");
      // Only idref is mandatory, and it must name an object info. colorField, sizeField and
      // aggregationField may resolve to nothing and are then set to null.
      LyInfo info = getInfo(idref);
      if (!(info instanceof LyObjectInfo))
      {
        throw new SAXException("BF AppEngine : invalid idref on treemap configuration : "
                               + idref);
      }
      ((LyTreemapConfiguration) result).setObjectInfo((LyObjectInfo) info);

      // Check if color field exists.
      idref = node.getString("colorField");
      info = getInfo(idref);
      if ((info != null) && !(info instanceof LyFieldInfo))
      {
        throw new SAXException("BF AppEngine : invalid color field info on treemap configuration : "
                               + idref);
      }
      ((LyTreemapConfiguration) result).setColorFieldInfo((LyFieldInfo) info);

      // Check if size field exists.
      idref = node.getString("sizeField");
      info = getInfo(idref);
      if ((info != null) && !(info instanceof LyFieldInfo))
      {
        throw new SAXException("BF AppEngine : invalid size field info on treemap configuration : "
                               + idref);
      }
      ((LyTreemapConfiguration) result).setSizeFieldInfo((LyFieldInfo) info);

      // Check if treemap configuration aggregation field info exists.
      idref = node.getString("aggregationField");
      info = getInfo(idref);
      if ((info != null) && !(info instanceof LyFieldInfo))
      {
        throw new SAXException("BF AppEngine : invalid aggregation field info on treemap configuration : "
                               + idref);
      }
      ((LyTreemapConfiguration) result).setAggregationFieldInfo((LyFieldInfo) info);

      // Check if treemap configuration hierarchy field infos exist.
      idref = node.getString("hierarchyFields");
      if (idref != null)
      {
        // Hierarchy fields keep the listed order. An id that resolves to nothing is added as null
        // rather than refused; a non-field info stops the load.
        LyInfoList<LyFieldInfo> fields = new LyInfoList<LyFieldInfo>();
        int n = 0;
        String[] idrefs = LyString.stringToList(idref, ' ');
        n = (idrefs == null ? 0 : idrefs.length);
        for (int i = 0; i < n; i++)
        {
          info = getInfo(idrefs[i]);
          if ((info != null) && !(info instanceof LyFieldInfo))
          {
            throw new SAXException("BF AppEngine : invalid hierarchy field info on treemap configuration : "
                                   + idref);
          }
          fields.addInfo((LyFieldInfo) info);
        }
        ((LyTreemapConfiguration) result).setHierarchyFieldInfos(fields);
      }
    }
    else if (tag == LyInfoTokens.TAG_GROUP_REF)
    {
      String idref = node.getString("idref");
      result = getInfo(idref);
      if (!(result instanceof LyFieldGroup))
      {
        throw new SAXException("BF AppEngine : invalid field group ref : " + idref);
      }
    }
    else if (tag == LyInfoTokens.TAG_TAB_REF)
    {
      String idref = node.getString("idref");
      result = getInfo(idref);
      if (!(result instanceof LyFieldTab))
      {
        throw new SAXException("BF AppEngine : invalid field tab ref : " + idref);
      }
    }
    else if (tag == LyInfoTokens.TAG_CONSTRAINT)
    {
      // Check if action exists.
      String idref = node.getString("action");
      // The action is optional. If it resolves, it must be an action; null is stored when it does
      // not resolve.
      if (idref != null)
      {
        LyInfo info = getInfo(idref);
        if ((info != null) && !(info instanceof LyAction))
        {
          throw new SAXException("BF AppEngine : invalid action on constraint : "
                                 + idref);
        }
        ((LyFieldConstraint) result).setAction((LyAction) info);
      }
    }
    else if (tag == LyInfoTokens.TAG_F_MARK)
    {
      // Check if action exists.
      String idref = node.getString("action");
      // Only the action is checked here. The mark string built in buildElement already holds the
      // action id as text.
      if (idref != null)
      {
        LyInfo info = getInfo(idref);
        if ((info != null) && !(info instanceof LyAction))
        {
          throw new SAXException("BF AppEngine : invalid action on field mark : "
                                 + idref);
        }
      }
    }
    // Tags not matched above fall through with the result unchanged.
    return result;
  }


  /**
   * Completes the parent with its child result
   */
  @Override
  void completeParentResult(Object parentResult, LyInfoNode node, Object result)
    throws SAXException
  {
    // Dispatch is by the parent object's class, and the first match wins. A LyParameter parent
    // takes any child result as its value, while an LyClassRef parent takes only a filter and
    // passes other children on.
    if (parentResult instanceof LyUnionBinding)
    {
      completeUnionBinding((LyUnionBinding) parentResult, node);
    }
    else if ((parentResult instanceof LyClassBinding)
             || (parentResult instanceof LyLdapClassBinding))
    {
      completeClassBinding((LyClassBinding) parentResult, node);
    }
    else if (parentResult instanceof LyFieldsBinding)
    {
      completeFieldsBinding((LyFieldsBinding) parentResult, node);
    }
    else if (parentResult instanceof LyFieldInfoImport)
    {
      completeFieldInfoImport((LyFieldInfoImport) parentResult, node);
    }
    else if (parentResult instanceof LyParameter)
    {
      ((LyParameter) parentResult).setValue(result);
    }
    else if ((parentResult instanceof LyClassRef) && (result instanceof LyFilter))
    {
      ((LyClassRef) parentResult).setFilter((LyFilter) result);
    }
    else if (parentResult instanceof LyFieldBean)
    {
      completeFieldBean((LyFieldBean) parentResult, node);
    }
    else if (parentResult instanceof LyArrayDaemon)
    {
      completeArrayDaemon((LyArrayDaemon) parentResult, node);
    }
    else if (parentResult instanceof LyJoinDaemon)
    {
      completeJoinDaemon((LyJoinDaemon) parentResult, node);
    }
    else if (parentResult instanceof LyModel)
    {
      completeModel((LyModel) parentResult, node);
    }
    else
    {
      super.completeParentResult(parentResult, node, result);
    }
  }


  /**
   * Completes the info with its tree children results
   */
  @Override
  void completeInfo(LyInfo info, LyInfoNode node) throws SAXException
  {
    // Each branch hands the child node to the method for the info's own class. Infos not listed go
    // to LyInfoFactory.completeInfo.
    if (info instanceof LyLocation)
    {
      completeLocation((LyLocation) info, node);
    }
    else if (info instanceof LyChoiceOptionGroup)
    {
      completeChoiceOptionGroup((LyChoiceOptionGroup) info, node);
    }
    else if (info instanceof LyUnits)
    {
      completeUnits((LyUnits) info, node);
    }
    else if (info instanceof LyRule)
    {
      completeRule((LyRule) info, node);
    }
    else if (info instanceof LyInfoLabel)
    {
      completeInfoLabel((LyInfoLabel) info, node);
    }
    else if (info instanceof LyUnit)
    {
      completeUnit((LyUnit) info, node);
    }
    else if (info instanceof LyFieldGroup)
    {
      completeFieldGroup((LyFieldGroup) info, node);
    }
    else if (info instanceof LyFieldTab)
    {
      completeFieldTab((LyFieldTab) info, node);
    }
    else
    {
      super.completeInfo(info, node);
    }
  }


  /** Method to complete*/
  @Override
  void completeObjectInfo(LyObjectInfo objectInfo, LyInfoNode node)
    throws SAXException
  {
    // node tag
    String tag = node.getTag();

    // node Result
    Object result = node.getResult();
    // Common child tags (name, alias, prefix, tip, data) are handled before the type-specific
    // methods, so actions, fields and other object infos all take them the same way.
    if (tag == LyInfoTokens.TAG_NAME)
    {
      objectInfo.setName((String) result);
    }
    else if (tag == LyInfoTokens.TAG_ALIAS)
    {
      objectInfo.setAlias((String) result);
    }
    else if ((tag == LyInfoTokens.TAG_GROUP) && (objectInfo instanceof LyFieldInfo))
    {
      // For a field info, a GROUP child goes to completeFieldInfo, which links it to a shared
      // LyFieldGroup. For other object infos, a text-only group is stored as a plain string.
      completeFieldInfo((LyFieldInfo) objectInfo, node);
    }
    else if ((tag == LyInfoTokens.TAG_GROUP) && (result instanceof String))
    {
      objectInfo.setGroup((String) result);
    }
    else if (tag == LyInfoTokens.TAG_PREFIX)
    {
      objectInfo.setFilePrefix((String) result);
    }
    else if (tag == LyInfoTokens.TAG_TIP)
    {
      objectInfo.setTip((String) result);
    }
    else if (tag == LyInfoTokens.TAG_DATA)
    {
      // A DATA child is stored under its name attribute, with the child's result as the value.
      objectInfo.putData(node.getString("name"), result);
    }
    else if (objectInfo instanceof LyAction)
    {
      completeAction((LyAction) objectInfo, node);
    }
    else if (objectInfo instanceof LyChartInfo)
    {
      completeChartInfo((LyChartInfo) objectInfo, node);
    }
    else if (objectInfo instanceof LyPreference)
    {
      completePreference((LyPreference) objectInfo, node);
    }
    else if (objectInfo instanceof LyTreemapConfiguration)
    {
      completeTreemapConfiguration((LyTreemapConfiguration) objectInfo, node);
    }
    else if (objectInfo instanceof LyProject)
    {
      completeProject((LyProject) objectInfo, node);
    }
    else if (objectInfo instanceof LyFieldInfo)
    {
      completeFieldInfo((LyFieldInfo) objectInfo, node);
    }
    else
    {
      super.completeObjectInfo(objectInfo, node);
    }
  }


  /** Method to complete*/
  @Override
  void completeProject(LyProject project, LyInfoNode node)
  {
    String tag = node.getTag();
    // Child INFO tags are only declarations and are not added to the project.
    if (tag == LyInfoTokens.TAG_INFO)
    {
      return;
    }
    Object result = node.getResult();
    // The specific kinds are tested before the generic LyInfo branch, which would otherwise take
    // any of them that are LyInfo.
    if (result instanceof LyLocation)
    {
      project.addLocation((LyLocation) result);
    }
    else if (result instanceof LyNotifier)
    {
      project.addNotifier((LyNotifier) result);
    }
    else if (result instanceof LyProject)
    {
      project.addProject((LyProject) result);
    }
    else if (result instanceof LyModel)
    {
      project.addModel((LyModel) result);
    }
    else if (result instanceof LyInfo)
    {
      project.addInfo((LyInfo) result);
    }
  }


  /** Method to complete*/
  void completeModel(LyModel model, LyInfoNode node)
  {
  }


  /** Method to complete*/
  void completeAction(LyAction action, LyInfoNode node) throws SAXException
  {
    Object result = node.getResult();
    String tag = node.getTag();

    if (tag == LyInfoTokens.TAG_A_MARKS)
    {
      mergeMarks(action, (LyBitSet) result, node);
    }
    else if (tag == LyInfoTokens.TAG_MENU)
    {
      action.setMenu((String) result);
    }
    else if (tag == LyInfoTokens.TAG_MIN)
    {
      // MIN and MAX child text is parsed with LyInfoTokens.parseInt.
      action.setMin(LyInfoTokens.parseInt((String) result));
    }
    else if (tag == LyInfoTokens.TAG_MAX)
    {
      action.setMax(LyInfoTokens.parseInt((String) result));
    }
    else if (result instanceof LyFilter)
    {
      // A filter child becomes the action's filter whatever its tag, and this test runs before the
      // parameter and resource tags.
      action.setFilter((LyFilter) result);
    }
    else if (tag == LyInfoTokens.TAG_PARAMETER_DECL)
    {
      action.addParameterDecl((LyParameterDecl) result);
    }
    else if (tag == LyInfoTokens.TAG_PARAMETER)
    {
      action.addParameter((LyParameter) result);
    }
    else if (tag == LyInfoTokens.TAG_RESOURCE)
    {
      action.addResource((LyActionResource) result);
    }
    else if (tag == LyInfoTokens.TAG_SHORTCUT)
    {
      action.setShortcut((String) result);
    }
    else if (tag == LyInfoTokens.TAG_GEOMETRY)
    {
      action.setGeometry((LyGeometry) result);
    }
    else if (tag == LyInfoTokens.TAG_ACTIONS)
    {
      // ACTIONS edits the sub-action list. operation is interned so the == tests against the
      // literals work. RESET clears the list and inserts from position 0. ADD inserts at
      // position+i, or passes -1 when position is negative. REMOVE takes each action out. An
      // absent operation changes nothing. Example: ADD, position 2, three actions gives positions
      // 2, 3 and 4.
      String operation = node.getString("operation");
      int pos = node.getInt("position");
      Vector<LyAction> actions = (Vector<LyAction>) result;
      int n = actions.size();

      if (operation != null)
      {
        operation = operation.intern();
      }
      if (operation == "RESET")
      {
        action.resetActions();
        pos = 0;
      }
      if ((operation == "ADD") || (operation == "RESET"))
      {
        for (int i = 0; i < n; i++)
        {
          action.addAction(actions.elementAt(i), (pos < 0 ? -1 : pos + i));
        }
      }
      else if (operation == "REMOVE")
      {
        for (int i = 0; i < n; i++)
        {
          action.removeAction(actions.elementAt(i));
        }
        node.setResult(null);
      }
    }
    else if (action instanceof LyCompoundAction)
    {
      // Other children of compound and tab actions are added as sub-actions or tab actions, and
      // only LyAction results are taken.
      completeCompoundAction(tag, (LyCompoundAction) action, result);
    }
    else if (action instanceof LyTabAction)
    {
      completeTabAction(tag, (LyTabAction) action, result);
    }
  }


  /**
   * Completes a compound action with its child (only LyAction work)
   */
  void completeCompoundAction(String tag, LyCompoundAction compoundAction,
                              Object result) throws SAXException
  {
    if (result instanceof LyAction)
    {
      compoundAction.addSubAction((LyAction) result);
    }
  }


  /**
   * Method to complete Tab Action with its child (only LyAction work)
   */
  void completeTabAction(String tag, LyTabAction tabAction, Object result) throws SAXException
  {
    if (result instanceof LyAction)
    {
      tabAction.addTabAction((LyAction)result);
    }
  }


  /**
   * Complete the field info with a node tree
   */
  @Override
  void completeFieldInfo(LyFieldInfo fieldInfo, LyInfoNode node) throws SAXException
  {
    Object result = node.getResult();
    String tag = node.getTag();

    // Tag tests run first, then result-type tests, then the per-kind methods. A child caught by an
    // earlier test never reaches the method for the field's kind.
    if (tag == LyInfoTokens.TAG_F_MARKS)
    {
      mergeMarks(fieldInfo, (LyBitSet) result, node);
    }
    else if ((tag == LyInfoTokens.TAG_TAB) || (tag == LyInfoTokens.TAG_TAB_REF))
    {
      // A named LyFieldTab is set on the field and registered. A text-only tab is looked up in
      // _applicationTabs by its text; only if none exists is an unnamed tab created, parented to
      // the first field that used it, and shared by later fields. Example: two fields with tab
      // General share one tab.
      if (result instanceof LyFieldTab)
      {
        fieldInfo.setFieldTab((LyFieldTab) result);
        _applicationTabs.addInfo((LyFieldTab) result);
      }
      else
      {
        LyFieldTab tab = _applicationTabs.getInfo((String) result, true);
        if (tab == null)
        {
          tab = new LyFieldTab(null, (String) result);
          tab.setApplication(_application);
          tab.setParent(fieldInfo);
          _applicationTabs.addInfo(tab);
        }
        fieldInfo.setFieldTab(tab);
      }
    }
    else if ((tag == LyInfoTokens.TAG_GROUP) || (tag == LyInfoTokens.TAG_GROUP_REF))
    {
      // Groups follow the same sharing rule as tabs, through _applicationGroups.
      if (result instanceof LyFieldGroup)
      {
        fieldInfo.setFieldGroup((LyFieldGroup)result);
        _applicationGroups.addInfo((LyFieldGroup)result);
      }
      else
      {
        LyFieldGroup group = _applicationGroups.getInfo((String) result, true);
        if (group == null)
        {
          group = new LyFieldGroup(null, (String)result, null);
          group.setApplication(_application);
          group.setParent(fieldInfo);
          _applicationGroups.addInfo(group);
        }
        fieldInfo.setFieldGroup(group);
      }
    }
    else if ((tag == LyInfoTokens.TAG_CONTROL) || (tag == LyInfoTokens.TAG_CONTROL_REF))
    {
      // CONTROL and CONTROL_REF both add a control, so a field can collect several.
      fieldInfo.addControl((LyControl) result);
    }
    else if ((tag == LyInfoTokens.TAG_UNIT) || (tag == LyInfoTokens.TAG_UNIT_REF))
    {
      fieldInfo.setFieldUnit((LyUnit) result);
    }
    else if ((tag == LyInfoTokens.TAG_UNITS) || (tag == LyInfoTokens.TAG_UNITS_REF))
    {
      fieldInfo.setUnits((LyUnits) result);
    }
    else if (tag == LyInfoTokens.TAG_LABEL)
    {
      fieldInfo.addLabel((LyInfoLabel) result);
    }
    else if (tag == LyInfoTokens.TAG_BEAN)
    {
      fieldInfo.addBean((LyFieldBean) result);
    }
    else if (tag == LyInfoTokens.TAG_FORMULA)
    {
      fieldInfo.setFormula((String) result);
    }
    else if (result instanceof LyFieldBinding)
    {
      fieldInfo.setBinding((LyFieldBinding) result);
    }
    else if (result instanceof LyFieldInfoImport)
    {
      fieldInfo.setImport((LyFieldInfoImport) result);
    }
    else if (result instanceof LyFieldConstraint)
    {
      fieldInfo.addConstraint((LyFieldConstraint) result);
    }
    else if (result instanceof LyPath)
    {
      fieldInfo.setPath((LyPath) result);
    }
    // Complete specific field info (array, text, number...).
    else if (fieldInfo instanceof LyArrayFieldInfo)
    {
      completeArrayFieldInfo((LyArrayFieldInfo) fieldInfo, node);
    }
    else if (fieldInfo instanceof LyChoiceFieldInfo)
    {
      completeChoiceFieldInfo((LyChoiceFieldInfo) fieldInfo, node);
    }
    else if (fieldInfo instanceof LyDateFieldInfo)
    {
      completeDateFieldInfo((LyDateFieldInfo) fieldInfo, node);
    }
    else if (fieldInfo instanceof LyNumberFieldInfo)
    {
      completeNumberFieldInfo((LyNumberFieldInfo) fieldInfo, node);
    }
    else if (fieldInfo instanceof LyStructFieldInfo)
    {
      completeStructFieldInfo((LyStructFieldInfo) fieldInfo, node);
    }
    else if (fieldInfo instanceof LyRelationFieldInfo)
    {
      completeRelationFieldInfo((LyRelationFieldInfo) fieldInfo, node);
    }
    else if (fieldInfo instanceof LyTextFieldInfo)
    {
      completeTextFieldInfo((LyTextFieldInfo) fieldInfo, node);
    }
    else if (fieldInfo instanceof LyFileFieldInfo)
    {
      completeFileFieldInfo((LyFileFieldInfo) fieldInfo, node);
    }
  }


  /** Method to complete ArrayFieldInfo*/
  void completeArrayFieldInfo(LyArrayFieldInfo arrayFieldInfo, LyInfoNode node)
    throws SAXException
  {
    String tag  = node.getTag();
    Object result = node.getResult();
    // Any field info child becomes the array's element field. The daemon and row count come from
    // their own tags.
    if (result instanceof LyFieldInfo)
    {
      arrayFieldInfo.setFieldInfo((LyFieldInfo) result);
    }
    else if (tag == LyInfoTokens.TAG_ARRAY_DAEMON)
    {
      arrayFieldInfo.setDaemon((LyArrayDaemon) result);
    }
    else if (tag == LyInfoTokens.TAG_NROWS)
    {
      arrayFieldInfo.setNRows(LyInfoTokens.parseInt((String) result));
    }
  }


  /** Method to complete DateFieldInfo*/
  void completeDateFieldInfo(LyDateFieldInfo dateFieldInfo, LyInfoNode node)
    throws SAXException
  {
    String tag  = node.getTag();
    Object result = node.getResult();
    if (tag == LyInfoTokens.TAG_FORMAT)
    {
      dateFieldInfo.setDisplayFormat(((LyFormat) result).getValue());
    }
    else if (tag == LyInfoTokens.TAG_DEFAULT)
    {
      Object value = null;
      // now and _now map to LyDateFieldInfo.VALUE_NOW. Any other text goes through the field's own
      // parse, so the accepted form depends on that field.
      if (((String) result).equals("now") || ((String) result).equals("_now"))
      {
        value = LyDateFieldInfo.VALUE_NOW;
      }
      else
      {
        value = dateFieldInfo.parse((String) result);
      }
      dateFieldInfo.setDefaultValue(value);
    }
  }


  /** Method to complete NumberFieldInfo*/
  void completeNumberFieldInfo(LyNumberFieldInfo numberFieldInfo, LyInfoNode node)
    throws SAXException
  {
    String tag = node.getTag();
    Object result = node.getResult();
    // The number type is read once at the start, so min, max, pitch, default and precision are all
    // parsed as that kind of number.
    LyNumberFieldInfo.Type type = numberFieldInfo.getType();
    if (tag == LyInfoTokens.TAG_FORMAT)
    {
      numberFieldInfo.setFormat(((LyFormat) result).getValue());
    }
    else if (tag == LyInfoTokens.TAG_FUNCTION)
    {
      numberFieldInfo.setFunction(LyInfoTokens.getNumberFieldInfoFunction((String) result));
    }
    else if (tag == LyInfoTokens.TAG_MIN)
    {
      Number number = LyInfoTokens.parseNumber(type, (String) result);
      numberFieldInfo.setMin(number);
    }
    else if (tag == LyInfoTokens.TAG_MAX)
    {
      Number number = LyInfoTokens.parseNumber(type, (String) result);
      numberFieldInfo.setMax(number);
    }
    else if (tag == LyInfoTokens.TAG_PITCH)
    {
      Number number = LyInfoTokens.parseNumber(type, (String) result);
      numberFieldInfo.setPitch(number);
    }
    else if (tag == LyInfoTokens.TAG_UNIT)
    {
      numberFieldInfo.setFieldUnit((LyUnit) result);
    }
    else if (tag == LyInfoTokens.TAG_DECIMALS)
    {
      numberFieldInfo.setDecimals(LyInfoTokens.parseInt((String) result));
    }
    else if (tag == LyInfoTokens.TAG_N_DEFAULT)
    {
      Number number = LyInfoTokens.parseNumber(type, (String) result);
      numberFieldInfo.setDefault(number);
    }
    else if (tag == LyInfoTokens.TAG_PRECISION)
    {
      numberFieldInfo.setPrecision(LyInfoTokens.parseNumber(type, (String) result));
    }
  }


  /** Complete specific field info. */
  void completeTextFieldInfo(LyTextFieldInfo textFieldInfo, LyInfoNode node)
    throws SAXException
  {
    String tag = node.getTag();
    Object result = node.getResult();

    if (tag == LyInfoTokens.TAG_FORMAT)
    {
      textFieldInfo.setFormat(((LyFormat) result).getValue());
    }
    else if (tag == LyInfoTokens.TAG_ENCODING)
    {
      textFieldInfo.setEncoding((String) result);
    }
    else if ((tag == LyInfoTokens.TAG_CHARTYPE) || (tag == LyInfoTokens.TAG_CHARTYPE_REF))
    {
      textFieldInfo.addCharType((LyInfoCharType) result);
    }
    else if ((tag == LyInfoTokens.TAG_REGEX) || (tag == LyInfoTokens.TAG_REGEX_REF))
    {
      textFieldInfo.setRegExp((LyRegExp) result);
    }
    else if ((tag == LyInfoTokens.TAG_NCHARS) || (tag == LyInfoTokens.TAG_MAX))
    {
      textFieldInfo.setMaxChars(LyInfoTokens.parseInt((String) result));
    }
    else if (tag == LyInfoTokens.TAG_NROWS)
    {
      textFieldInfo.setNRows(LyInfoTokens.parseInt((String) result));
    }
    else if (tag == LyInfoTokens.TAG_MIN)
    {
      textFieldInfo.setMinChars(LyInfoTokens.parseInt((String) result));
    }
    else if (tag == LyInfoTokens.TAG_NCOLS)
    {
      textFieldInfo.setNCols(LyInfoTokens.parseInt((String) result));
    }
    else if (tag == LyInfoTokens.TAG_DEFAULT)
    {
      textFieldInfo.setDefault((String) result);
    }
  }


  /** Method to complete FileFieldInfo*/
  void completeFileFieldInfo(LyFileFieldInfo fileFieldInfo, LyInfoNode node)
    throws SAXException
  {
    String tag  = node.getTag();
    Object result = node.getResult();
    // Default text and the two size values are the only children a file field keeps.
    if (tag == LyInfoTokens.TAG_DEFAULT)
    {
      fileFieldInfo.setDefault((String) result);
    }
    else if (tag == LyInfoTokens.TAG_NROWS)
    {
      fileFieldInfo.setNRows(LyInfoTokens.parseInt((String) result));
    }
    else if (tag == LyInfoTokens.TAG_NCOLS)
    {
      fileFieldInfo.setNCols(LyInfoTokens.parseInt((String) result));
    }
  }


  /** Method to complete ChoiceFieldInfo*/
  void completeChoiceFieldInfo(LyChoiceFieldInfo choiceFieldInfo, LyInfoNode node)
  {
    String tag  = node.getTag();
    Object result = node.getResult();

    // The column count is parsed from the child text.
    if (tag == LyInfoTokens.TAG_NCOLS)
    {
      choiceFieldInfo.setNCols(LyInfoTokens.parseInt((String) result));
    }
    else if (tag == LyInfoTokens.TAG_OPTIONS)
    {
      // RESET drops all options and inserts from position 0. RESET and ADD copy each option of the
      // group into the field at position+i, or -1 when position is negative, and then register the
      // group itself. REMOVE treats the result as a Vector of options to take out. An absent
      // operation changes nothing.
      String operation = node.getString("operation");
      int pos = node.getInt("position");

      if (operation != null)
      {
        operation = operation.intern();
      }
      if (operation == "RESET")
      {
        choiceFieldInfo.resetChoiceOptions();
        pos = 0;
      }
      if ((operation == "ADD")
          || (operation == "RESET"))
      {
        LyChoiceOptionGroup optionGroup = (LyChoiceOptionGroup) result;
        LyInfoList<LyChoiceOption> options = optionGroup.getChoiceOptions(true);
        int n = options.getSize();
        for (int i = 0; i < n; i++)
        {
          LyChoiceOption option = options.getInfo(i);
          choiceFieldInfo.addChoiceOption(option, (pos < 0 ? -1 : pos + i));
        }
        choiceFieldInfo.addChoiceOptionGroup(optionGroup);
      }
      else if (operation == "REMOVE")
      {
        Vector<LyChoiceOption> options = (Vector<LyChoiceOption>) result;
        int n = options.size();
        for (int i = 0; i < n; i++)
        {
          LyChoiceOption option = options.elementAt(i);
          choiceFieldInfo.removeChoiceOption(option);
        }
        node.setResult(null);
      }
    }
    else if (tag == LyInfoTokens.TAG_NCOLS)
    {
      choiceFieldInfo.setNCols(LyInfoTokens.parseInt((String) result));
    }
    else if (tag == LyInfoTokens.TAG_CONTEXT_FIELD)
    {
      LyFieldInfo fieldInfo = (LyFieldInfo) result;
      // A context field must itself be a choice field. Anything else stops the load with
      // IllegalStateException naming both fields.
      if (!(fieldInfo instanceof LyChoiceFieldInfo))
      {
        throw new IllegalStateException("BF AppEngine : context field " + fieldInfo
                                        + " is not a CHOICE field. Only choice field can be used as a context field"
                                        + " for another choice. Check context of choiceFieldInfo '" + choiceFieldInfo.getId() + "'.");
      }
      choiceFieldInfo.setContextField((LyChoiceFieldInfo) fieldInfo);
    }
  }


  /** Method to complete choice option*/
  @Override
  void completeChoiceOption(LyChoiceOption choiceOption, LyInfoNode node)
  {
    String tag  = node.getTag();
    Object result = node.getResult();

    // Rules, whether inline or referenced, and labels are the only children an option keeps.
    if ((tag == LyInfoTokens.TAG_RULE) || (tag == LyInfoTokens.TAG_RULE_REF))
    {
      choiceOption.addRule((LyRule) result);
    }
    else if (tag == LyInfoTokens.TAG_LABEL)
    {
      choiceOption.addLabel((LyInfoLabel) result);
    }
  }


  /** Method to complete ChoiceOptionGroup*/
  void completeChoiceOptionGroup(LyChoiceOptionGroup choiceOptionGroup, LyInfoNode node)
  {
    String tag  = node.getTag();
    Object result = node.getResult();
    // Labels are tested first; any other LyChoiceItem child is added to the group as an item.
    if (tag == LyInfoTokens.TAG_LABEL)
    {
      choiceOptionGroup.addLabel((LyInfoLabel) result);
    }
    else if (result instanceof LyChoiceItem)
    {
      choiceOptionGroup.addChoiceItem((LyChoiceItem) result);
    }
  }


  /** Method to complete RelationFieldInfo*/
  void completeRelationFieldInfo(LyRelationFieldInfo relationFieldInfo, LyInfoNode node)
    throws SAXException
  {
    String tag = node.getTag();
    Object result = node.getResult();
    if (tag == LyInfoTokens.TAG_CLASS_FIELD)
    {
      relationFieldInfo.setClassField((LyFieldInfo) result);
    }
    else if (tag == LyInfoTokens.TAG_CONTEXT_FIELD)
    {
      if (!(result instanceof LyRelationFieldInfo))
      {
        throw new SAXException("BF AppEngine : Info " + result.toString()
                               + " is not a valid context field for the relation fieldInfo '"
                               + relationFieldInfo.getId() + "'" + " . It should be a relation Field.");
      }
      relationFieldInfo.setContextField((LyRelationFieldInfo) result);
    }
    else if (tag == LyInfoTokens.TAG_DEFAULT)
    {
      relationFieldInfo.setDefault((String) result);
    }
    else if (tag == LyInfoTokens.TAG_CLASSES)
    {
      String operation = node.getString("operation");
      int pos = node.getInt("position");
      Vector<?> classes = (Vector<?>)result;
      int n = classes.size();

      // Extended relation
      LyRelationFieldInfo extendedRelation = relationFieldInfo.getExtendedRelation();

      // With an extended relation, the CLASSES list replaces all classes and ignores operation and
      // position. Each listed class, plain or from a class ref with its filter, must equal or
      // inherit from a class of the extended relation, and is added at index i. Example: over
      // Person, Employee inheriting Person passes but an unrelated class fails.
      if (extendedRelation != null)
      {
        relationFieldInfo.resetClasses();

        LyClassInfo classInfo, extendedClassInfo;
        LyFilter filter;
        for (int i = 0 ; i < n ; i++)
        {
          int j;
          Object info = classes.elementAt(i);
          filter = null;
          if (info instanceof LyClassInfo)
          {
            classInfo = (LyClassInfo)info;
          }
          else
          {
            classInfo = ((LyClassRef) info).getClassInfo();
            filter = ((LyClassRef) info).getFilter();
          }
          // The inner loop stops at the first compatible class, so j equal to the count means none
          // matched.
          for (j = 0 ; j < extendedRelation.getClassInfoCount() ; j++)
          {
            extendedClassInfo = extendedRelation.getClassInfo(j);
            if ( (classInfo == extendedClassInfo) || classInfo.inheritsFrom(extendedClassInfo))
            {
              break;
            }
          }
          if (j == extendedRelation.getClassInfoCount())
          {
            throw new SAXException("BF AppEngine : classInfo " + classInfo.getId()
                                   + " does not extend any class from the extended relation "
                                   + extendedRelation.getId());
          }
          relationFieldInfo.addClassInfo(classInfo, filter, i);
        }
      }
      else
      {
        // Without an extended relation, the usual RESET, ADD and REMOVE editing applies. Class
        // refs supply their filter and plain classes a null filter.
        if (operation != null)
        {
          operation = operation.intern();
        }
        if (operation == "RESET")
        {
          relationFieldInfo.resetClasses();
          pos = 0;
        }
        if ((operation == "ADD")
            || (operation == "RESET"))
        {
          for (int i = 0; i < n; i++)
          {
            Object info = classes.elementAt(i);
            if (info instanceof LyClassInfo)
              relationFieldInfo.addClassInfo((LyClassInfo)info, null, (pos < 0 ? -1 : pos + i));
            else
              relationFieldInfo.addClassInfo(((LyClassRef) info).getClassInfo(), ((LyClassRef) info).getFilter(), (pos < 0 ? -1 : pos + i));
          }
        }
        else if (operation == "REMOVE")
        {
          for (int i = 0; i < n; i++)
          {
            Object info = classes.elementAt(i);
            if (info instanceof LyClassInfo)
              relationFieldInfo.removeClassInfo((LyClassInfo)info, null);
            else
              relationFieldInfo.removeClassInfo(((LyClassRef) info).getClassInfo(), ((LyClassRef) info).getFilter());
          }
          node.setResult(null);
        }
      }
    }
    else if (tag == LyInfoTokens.TAG_ROUTES)
    {
      String operation = node.getString("operation");
      int pos = node.getInt("position");
      Vector<LyRoute> routes = (Vector<LyRoute>)result;
      int n = routes.size();

      if (operation != null)
      {
        operation = operation.intern();
      }
      if (operation == "RESET")
      {
        relationFieldInfo.resetRoutes();
        pos = 0;
      }
      if ((operation == "ADD")
          || (operation == "RESET"))
      {
        for (int i = 0; i < n; i++)
        {
          relationFieldInfo.addRoute(routes.elementAt(i), (pos < 0 ? -1 : pos + i));
        }
      }
      else if (operation == "REMOVE")
      {
        for (int i = 0; i < n; i++)
        {
          relationFieldInfo.removeRoute(routes.elementAt(i));
        }
        node.setResult(null);
      }
    }
    else if ((tag == LyInfoTokens.TAG_JOIN) || (tag == LyInfoTokens.TAG_JOIN_DAEMON) ||
             (tag == LyInfoTokens.TAG_REVERSE) )
    {
      // JOIN, JOIN_DAEMON and REVERSE children are all set as the relation's daemon.
      relationFieldInfo.setDaemon((LyInfoDaemon)result);
    }
    else if (tag == LyInfoTokens.TAG_NROWS)
    {
      relationFieldInfo.setNRows(LyInfoTokens.parseInt((String) result));
    }
    else if (tag == LyInfoTokens.TAG_NCOLS)
    {
      relationFieldInfo.setNCols(LyInfoTokens.parseInt((String) result));
    }
    else if (tag == LyInfoTokens.TAG_MIN)
    {
      relationFieldInfo.setMin(LyInfoTokens.parseInt((String) result));
    }
    else if (tag == LyInfoTokens.TAG_MAX)
    {
      relationFieldInfo.setMax(LyInfoTokens.parseInt((String) result));
    }
    // Class Inside Field ?
    else if (tag == LyInfoTokens.TAG_CLASS_FIELD)
    {
      relationFieldInfo.setClassField((LyFieldInfo)result);
    }
    else if (tag == LyInfoTokens.TAG_CONTEXT_FIELD)
    {
      relationFieldInfo.setContextField((LyRelationFieldInfo) result);
    }
    else if (result instanceof LyClassBinding)
    {
      // A class binding placed directly in a relation is applied to its first class info, which
      // must exist at that point.
      LyClassInfo classInfo = relationFieldInfo.getClassInfo(0);
      completeClassInfo(classInfo, node);
    }
  }


  /** Method to complete class info as a structured Field*/
  void completeStructFieldInfo(LyStructFieldInfo structFieldInfo, LyInfoNode node)
    throws SAXException
  {
    String tag = node.getTag();
    Object result = node.getResult();
    // The first class info is fetched before any test, so it must exist even for children that are
    // ignored. Binding, fields, cache and rule children of a struct are redirected to it.
    LyClassInfo classInfo = structFieldInfo.getClassInfo(0);
    if (result instanceof LyClassBinding)
    {
      classInfo.setBinding((LyClassBinding)result);
    }
    else if (tag == LyInfoTokens.TAG_FIELDS)
    {
      completeClassInfo(classInfo, node);
    }
    else if (tag == LyInfoTokens.TAG_CACHE)
    {
      classInfo.setCachePolicy((LyInfoCache) result);
    }
    else if ((tag == LyInfoTokens.TAG_RULE) || (tag == LyInfoTokens.TAG_RULE_REF))
    {
      classInfo.addRule((LyRule) result);
    }
  }


  /** Method to complete rule*/
  void completeRule(LyRule rule, LyInfoNode node) throws SAXException
  {
    String tag  = node.getTag();
    Object result = node.getResult();
    // A filter, a label and a formula are the children a rule keeps.
    if (result instanceof LyFilter)
    {
      rule.setFilter((LyFilter) result);
    }
    else if (result instanceof LyInfoLabel)
    {
      rule.setLabel((LyInfoLabel) result);
    }
    else if (tag == LyInfoTokens.TAG_FORMULA)
    {
      rule.setFormula((String) result);
    }
  }


  /** Method to complete unit*/
  void completeUnit(LyUnit unit, LyInfoNode node)
  {
    String tag  = node.getTag();
    Object result = node.getResult();

    // A unit keeps only its display format from its children.
    if (tag == LyInfoTokens.TAG_FORMAT)
    {
      unit.setFormat((LyFormat) result);
    }
  }


  /** Method to complete units*/
  void completeUnits(LyUnits units, LyInfoNode node)
  {
    Object result = node.getResult();

    // Every unit child is appended to the list, and other children are ignored.
    if (result instanceof LyUnit)
    {
      units.addUnit((LyUnit)result);
    }
  }


  /** Method to complete ClassInfo*/
  @Override
  void completeClassInfo(LyClassInfo classInfo, LyInfoNode node)
  {
    String tag  = node.getTag();
    Object result = node.getResult();

    // Marks are merged into the class's existing set rather than replacing it.
    if (tag == LyInfoTokens.TAG_C_MARKS)
    {
      mergeMarks(classInfo, (LyBitSet) result, node);
    }
    else if (result instanceof LyClassBinding)
    {
      classInfo.setBinding((LyClassBinding)result);
    }
    else if (tag == LyInfoTokens.TAG_CACHE)
    {
      classInfo.setCachePolicy((LyInfoCache) result);
    }
    else if (tag == LyInfoTokens.TAG_FIELDS)
    {
      String operation = node.getString("operation");
      int pos = node.getInt("position");
      Vector<LyFieldInfo> fields = (Vector<LyFieldInfo>)result;
      int n = fields.size();

      if (operation != null)
      {
        operation = operation.intern();
      }
      // FIELDS, ACTIONS and ROUTES children edit the class's lists with the same rules as action
      // lists. Example: RESET with two fields clears the list and places them at 0 and 1, while
      // REMOVE takes the listed entries out.
      if (operation == "RESET")
      {
        classInfo.resetFieldInfos();
        pos = 0;
      }
      if ((operation == "ADD")
          || (operation == "RESET"))
      {
        for (int i = 0; i < n; i++)
        {
          classInfo.addFieldInfo(fields.elementAt(i), (pos < 0 ? -1 : pos + i));
        }
      }
      else if (operation == "REMOVE")
      {
        for (int i = 0; i < n; i++)
        {
          classInfo.removeFieldInfo(fields.elementAt(i));
        }
        node.setResult(null);
      }
    }
    else if (tag == LyInfoTokens.TAG_ACTIONS)
    {
      String operation = node.getString("operation");
      int pos = node.getInt("position");
      Vector<LyAction> actions = (Vector<LyAction>) result;
      int n = actions.size();

      if (operation != null)
      {
        operation = operation.intern();
      }
      if (operation == "RESET")
      {
        classInfo.resetActions();
        pos = 0;
      }
      if ((operation == "ADD") || (operation == "RESET"))
      {
        for (int i = 0; i < n; i++)
        {
          classInfo.addAction(actions.elementAt(i), (pos < 0 ? -1 : pos + i));
        }
      }
      else if (operation == "REMOVE")
      {
        for (int i = 0; i < n; i++)
        {
          classInfo.removeAction(actions.elementAt(i));
        }
        node.setResult(null);
      }
    }
    else if (tag == LyInfoTokens.TAG_ROUTES)
    {
      String operation = node.getString("operation");
      int pos = node.getInt("position");
      Vector<LyRoute> routes = (Vector<LyRoute>) result;
      int n = routes.size();

      if (operation != null)
      {
        operation = operation.intern();
      }
      if (operation == "RESET")
      {
        classInfo.resetRoutes();
        pos = 0;
      }
      if ((operation == "ADD") || (operation == "RESET"))
      {
        for (int i = 0; i < n; i++)
        {
          classInfo.addRoute(routes.elementAt(i), (pos < 0 ? -1 : pos + i));
        }
      }
      else if (operation == "REMOVE")
      {
        for (int i = 0; i < n; i++)
        {
          classInfo.removeRoute(routes.elementAt(i));
        }
        node.setResult(null);
      }
    }
    else if ((tag == LyInfoTokens.TAG_SORT) || (tag == LyInfoTokens.TAG_SORT_REF))
    {
      // A sort or sort reference sets the class's sort. Controls, rules and labels are added.
      classInfo.setSort((LySort)result);
    }
    else if ((tag == LyInfoTokens.TAG_CONTROL) || (tag == LyInfoTokens.TAG_CONTROL_REF))
    {
      classInfo.addControl((LyControl)result);
    }
    else if ((tag == LyInfoTokens.TAG_RULE) || (tag == LyInfoTokens.TAG_RULE_REF))
    {
      classInfo.addRule((LyRule)result);
    }
    else if (tag == LyInfoTokens.TAG_LABEL)
    {
      classInfo.addLabel((LyInfoLabel)result);
    }
  }


  /** Method to complete InfoLabel*/
  void completeInfoLabel(LyInfoLabel label, LyInfoNode node) throws SAXException
  {
    Object result = node.getResult();
    // Path and unit children are added to the label.
    if (result instanceof LyPath)
    {
      label.addPath((LyPath)result);
    }
    else if (result instanceof LyUnit)
    {
      label.addUnit((LyUnit)result);
    }
  }


  /** Method to complete location*/
  void completeLocation(LyLocation location, LyInfoNode node)
  {
    Object result = node.getResult();
    String tag = node.getTag();

    // Only generic locations keep DATA children, while a notifier child is set on any location.
    if ((location instanceof LyGenLocation) && (tag == LyInfoTokens.TAG_DATA))
    {
      ((LyGenLocation) location).putData(node.getString("name"), result);
    }
    else if (result instanceof LyNotifier)
    {
      location.setNotifier((LyNotifier) result);
    }
  }


  /** Method to complete union binding*/
  void completeUnionBinding(LyUnionBinding unionBinding, LyInfoNode node)
    throws SAXException
  {
    Object result = node.getResult();
    // Class bindings and LyUnion pairs are added to the union.
    if (result instanceof LyClassBinding)
    {
      unionBinding.addClassBinding((LyClassBinding)result);
    }
    else if (result instanceof LyUnion)
    {
      unionBinding.addUnion((LyUnion)result);
    }
  }


  /** Method to complete class binding*/
  void completeClassBinding(LyClassBinding classBinding, LyInfoNode node)
    throws SAXException
  {
    Object result = node.getResult();
    // A filter child is set on the class binding, and other children are ignored.
    if (result instanceof LyFilter)
    {
      classBinding.setFilter((LyFilter) result);
    }
  }


  /** Method to complete fields binding*/
  void completeFieldsBinding(LyFieldsBinding fieldsBinding, LyInfoNode node)
    throws SAXException
  {
    Object result = node.getResult();
    // Each field binding child is appended.
    if (result instanceof LyFieldBinding)
    {
      fieldsBinding.addFieldBinding((LyFieldBinding)result);
    }
  }


  /** Method to complete chart info*/
  void completeChartInfo(LyChartInfo chartInfo, LyInfoNode node)
    throws SAXException
  {
    String tag  = node.getTag();
    Object result = node.getResult();

    // Y fields arrive as text children and are added one by one. A nested preference becomes the
    // chart's preference.
    if (tag == LyInfoTokens.TAG_YFIELD)
    {
      chartInfo.addYField((String) result);
    }
    else if (tag == LyInfoTokens.TAG_PREFERENCE)
    {
      chartInfo.setPreference((LyPreference) result);
    }
  }


  /** Method to complete preference*/
  void completePreference(LyPreference preference, LyInfoNode node)
    throws SAXException
  {
    Object result = node.getResult();

    // Filter and sort are set, and each field info child is added to the preference.
    if (result instanceof LyFilter)
    {
      preference.setFilter((LyFilter)result);
    }
    else if (result instanceof LySort)
    {
      preference.setSort((LySort)result);
    }
    else if (result instanceof LyFieldInfo)
    {
      preference.addFieldInfo((LyFieldInfo)result);
    }
  }


  /** Method to complete treemap configuration*/
  void completeTreemapConfiguration(LyTreemapConfiguration configuration, LyInfoNode node)
    throws SAXException
  {
    Object result = node.getResult();

    // Only a filter child is taken.
    if (result instanceof LyFilter)
    {
      configuration.setFilter((LyFilter)result);
    }
  }


  /** Method to complete fieldInfo import*/
  void completeFieldInfoImport(LyFieldInfoImport fieldInfoImport, LyInfoNode node)
    throws SAXException
  {
    Object result = node.getResult();

    // Only a filter child is taken.
    if (result instanceof LyFilter)
    {
      fieldInfoImport.setFilter((LyFilter)result);
    }
  }


  /** Method to complete field bean*/
  void completeFieldBean(LyFieldBean fieldBean, LyInfoNode node)
    throws SAXException
  {
    Object result = node.getResult();
    String tag  = node.getTag();

    if (tag == LyInfoTokens.TAG_DATA)
    {
      // Data values are stored as text through toString, with null kept as null.
      fieldBean.putData(node.getString("name"), (result == null ? null : result.toString()));
    }
  }


  /** Method to complete field group*/
  void completeFieldGroup(LyFieldGroup fieldGroup, LyInfoNode node)
    throws SAXException
  {
    Object result = node.getResult();
    String tag = node.getTag();
    // The prefix text and one layout constraint are the children a group keeps.
    if (tag == LyInfoTokens.TAG_PREFIX)
    {
      fieldGroup.setPrefix((String) result);
    }
    else if (result instanceof LyFieldConstraint)
    {
      LyFieldConstraint constraint = (LyFieldConstraint) result;
      fieldGroup.setConstraint(constraint);
    }
  }


  /** Method to complete field tab*/
  void completeFieldTab(LyFieldTab fieldTab, LyInfoNode node)
    throws SAXException
  {
    Object result = node.getResult();
    String tag = node.getTag();
    // A tab keeps only its prefix text.
    if (tag == LyInfoTokens.TAG_PREFIX)
    {
      fieldTab.setPrefix((String) result);
    }
  }


  /** complete array daemon */
  void completeArrayDaemon(LyArrayDaemon arrayDaemon, LyInfoNode node)
    throws SAXException
  {
    Object result = node.getResult();

    // One class binding and any number of field bindings are taken from the children.
    if (result instanceof LyClassBinding)
    {
      arrayDaemon.setClassBinding((LyClassBinding) result);
    }
    else if (result instanceof LyFieldBinding)
    {
      arrayDaemon.addFieldBinding((LyFieldBinding) result);
    }
  }


  /** Method to complete JoinDaemon*/
  void completeJoinDaemon(LyJoinDaemon joinDaemon, LyInfoNode node)
    throws SAXException
  {
    Object result = node.getResult();

    // Same binding layout as the array daemon: one class binding and any number of field bindings.
    if (result instanceof LyClassBinding)
    {
      joinDaemon.setClassBinding((LyClassBinding) result);
    }
    else if (result instanceof LyFieldBinding)
    {
      joinDaemon.addFieldBinding((LyFieldBinding) result);
    }
  }


  /**
   * Checks that class bindings do not differ only by case.
   * @param result the built result
   */
  @Override
  protected void checkResult(Object result)
  {
    // Each class binding other than an info binding is registered under its lower-cased name. A
    // later binding whose lower-cased name matches but whose exact text differs is refused.
    // Example: ORDERS then Orders fails, while ORDERS twice passes. The table is created on first
    // use.
    if (result instanceof LyClassBinding && ! (result instanceof LyClassInfoBinding))
    {
      String value = ((LyClassBinding) result).getBinding();
      if (value != null)
      {
        String lcValue = value.toLowerCase();
        if (_bindingsValidationTable == null)
        {
          _bindingsValidationTable = new Hashtable<String, LyClassBinding>();
        }
        LyClassBinding oldBinding = _bindingsValidationTable.get(lcValue);

        if (oldBinding == null)
        {
          _bindingsValidationTable.put(lcValue, (LyClassBinding)result);
        }
        else  if (!oldBinding.getBinding().equals(value))
        {
          throw new IllegalArgumentException("BF AppEngine : The binding '" + value +
                                             "' was already defined as '" + oldBinding.getBinding() +
                                             "' : bindings must not differ only by case sensitivity.");
        }
      }
    }
  }

  /**
   * Returns the model type used.
   * @return the info model
   */
  @Override
  protected LyTag.Model getModelType()
  {
    // Matches the FULL model used above when building controls, labels and rules.
    return LyTag.Model.FULL;
  }
}
