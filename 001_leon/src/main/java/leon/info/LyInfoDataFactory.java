/*
 * Builds the data-model objects of an info document (classes, the field kinds, choice options,
 * units, char types, regexes, controls and rules) from parsed XML nodes, and wires child results
 * into their parents. The parser drives it in stages: buildElement creates or fills an object for
 * a node, resolveObjectInfoRef swaps id references for the objects they name, and the complete*
 * methods fold each finished child result into its parent info. Objects are shared through getInfo
 * by id. An id already known but not yet loaded is filled in place with construct rather than
 * created again. Any tag this class does not handle falls through to LyInfoFactory.
 */
package leon.info;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.misc.LyClassRef;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.parser.LyXMLElementFactory;

import org.xml.sax.SAXException;

/**
 * Narrows the shared info factory to the data model. getModelType reports DATA, and the template
 * and check hooks limit class and field infos to their data part.
 */
public final class LyInfoDataFactory extends LyInfoFactory implements LyXMLElementFactory {

  public static final String __VERSION = "$Id: LyInfoDataFactory.java 41407 2012-10-30 16:17:49Z jdoe $";

  /**
   * The application passed here is reached later through _application, for example to log a
   * warning about a misplaced subTypes attribute.
   */
  public LyInfoDataFactory(LyInfoParser parser, LyApplication application) {
    super(parser, application);
  }

  /**
   * Returns the object for one node, chosen by tag. For most defining tags the same four-way rule
   * holds: an unknown id gives a new object; a known id of the wrong type, or one already loaded,
   * raises SAXException; a known but unloaded id, made earlier by a reference, is completed in
   * place with construct and returned. Some tags, such as encoding, mark and option, return plain
   * strings or fresh objects without this lookup.
   */
  @Override
  public Object buildElement(LyInfoNode node, String tag) throws SAXException {
    // The template is looked up for every tag, including tags that never use it. The field tag
    // replaces it with the info named by the type attribute.
    Object result = null;
    String id = node.getId();
    String type = node.getString("type");
    String templateId = node.getString("template");
    LyInfo template = getInfo(templateId);
    // Tags are compared by reference with the LyInfoTokens constants, so the tag passed in must be
    // that very constant instance; an equal but distinct string would reach the superclass
    // instead.
    if (tag == LyInfoTokens.TAG_ARRAY) {
      String javaName = node.getString("javaName");
      // cMin is read without a default, while cMax falls back to 0 when absent. Both are narrowed
      // to short, so values outside the short range wrap.
      short cMin = (short) node.getInt("cMin");
      short cMax = (short) node.getInt("cMax", 0);
      String behavior = node.getString("behavior");
      // Looks up the id first, so a placeholder made by an earlier reference is reused rather than
      // duplicated.
      LyInfo fieldInfo = getInfo(id);
      if (fieldInfo == null) {
        result = new LyArrayFieldInfo(id, javaName, (LyArrayFieldInfo) template, cMin, cMax);
      } else if (!(fieldInfo instanceof LyArrayFieldInfo)) {
        throw new SAXException("BF AppEngine : extern info " + id + " is not an array field info");
      } else if (fieldInfo.isLoaded()) {
        throw new SAXException("BF AppEngine : array field info " + id + " already exists");
      } else {
        ((LyArrayFieldInfo) fieldInfo).construct(javaName, (LyArrayFieldInfo) template, cMin, cMax);
        result = fieldInfo;
      }
      // The behavior class is applied after either branch, so it is set on new objects and on
      // completed placeholders alike.
      if (behavior != null) {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    } else if (tag == LyInfoTokens.TAG_CHARTYPE) {
      String value = node.getString("value");
      LyInfo charType = getInfo(id);
      if (charType == null) {
        // A char type carries only its value string; a second definition of the same loaded id is
        // rejected as a duplicate.
        result = new LyInfoCharType(id, value);
      } else if (!(charType instanceof LyInfoCharType)) {
        throw new SAXException("BF AppEngine : extern info " + id + " is not a char type");
      } else if (charType.isLoaded()) {
        throw new SAXException("BF AppEngine : char type " + id + " already exists");
      } else {
        ((LyInfoCharType) charType).construct(value);
        result = charType;
      }
    } else if (tag == LyInfoTokens.TAG_CHOICE) {
      String javaName = node.getString("javaName");     
      boolean multiple = node.getBoolean("multiple");
      String behavior = node.getString("behavior");
      LyInfo fieldInfo = getInfo(id);
      if (fieldInfo == null) {
        // Choice fields defined here always sort by INDEX and pass false as the last flag. The
        // field tag copies these two from its template instead.
        result = new LyChoiceFieldInfo(
          id, javaName, (LyChoiceFieldInfo) template,
          multiple, LyChoiceFieldInfo.SortBy.INDEX, LyInfoTokens.getChoiceFieldInfoType(type), false
        );
      } else if (!(fieldInfo instanceof LyChoiceFieldInfo)) {
        throw new SAXException("BF AppEngine : extern info " + id + " is not a choice field info");
      } else if (fieldInfo.isLoaded()) {
        throw new SAXException("BF AppEngine : choice field info " + id + " already exists");
      } else {
        ((LyChoiceFieldInfo) fieldInfo).construct(
          javaName, (LyChoiceFieldInfo) template,
          multiple, LyChoiceFieldInfo.SortBy.INDEX, LyInfoTokens.getChoiceFieldInfoType(type), false
        );
        result = fieldInfo;
      }
      if (behavior != null) {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    } else if (tag == LyInfoTokens.TAG_CLASS) {
      String superClassId = node.getString("extends");
      LyInfo superClass = getInfo(superClassId);
      // A non-empty extends must name a class that is already known, so super-classes have to
      // appear earlier in the document. An empty extends counts as none.
      if ((superClassId != null) && (superClassId.length() > 0) && (superClass == null)) {
        throw new IllegalStateException(
          "BF AppEngine : Forward reference to super-class is not supported. Class '"
          + id + "' with super-class : '" + superClassId + "'."
        );
      }
      // With an id the node defines or completes a class; without one it reopens the super-class
      // named by extends.
      if (id != null) {
        String javaName = node.getString("javaName");
        boolean isAbstract = node.getBoolean("abstract");
        boolean isVirtual = node.getBoolean("virtual");
        String userData = node.getString("userData");
        LyInfo classInfo = getInfo(id);
        // A virtual class is accepted only with a resolved super-class, and this check runs before
        // any object is built.
        if (isVirtual && superClass == null) {
          throw new IllegalStateException(
            "BF AppEngine : declaration of the virtual class " + id + " requires a super-class"
          );
        }
        if (classInfo == null) {
          result = new LyClassInfo(
            id, (LyClassInfo) superClass, (LyClassInfo) template, javaName, null, isAbstract, isVirtual, userData
          );
        } else if (!(classInfo instanceof LyClassInfo)) {
          throw new SAXException("BF AppEngine : extern info " + id + " is not a class info");
        } else if (classInfo.isLoaded()) {
          throw new SAXException("BF AppEngine : class info " + id + " already exists");
        } else {
          ((LyClassInfo) classInfo).construct(
            (LyClassInfo) superClass, (LyClassInfo) template, javaName, null, isAbstract, isVirtual, userData
          );
          result = classInfo;
        }
      } else if (superClass != null) {
        // Returning the existing super-class lets the node's children add fields, rules or marks
        // to a class defined elsewhere.
        result = superClass;
      } else {
        throw new IllegalStateException(
          "BF AppEngine : class declaration requires either an 'id' to create a new class or an"
          + " 'extends' to extend an existing class"
        );
      }
    } else if (tag == LyInfoTokens.TAG_CLASSES) {
      // The empty vector is filled with class references later, in resolveObjectInfoRef, from the
      // idrefs attribute.
      result = new Vector<Object>();
    } else if (tag == LyInfoTokens.TAG_CONTROL) {
      String javaName = node.getString("javaName");
      int priority = node.getInt("priority");
      String level = node.getString("level");
      LyInfo control = getInfo(id);
      if (control == null) {
        // Controls are always built for the DATA model. Level is mapped through LyInfoTokens and
        // priority read as an int.
        result = new LyControl(id, javaName, LyInfoTokens.getControlLevel(level), priority, LyTag.Model.DATA);      
      } else if (!(control instanceof LyControl)) {
        throw new SAXException("BF AppEngine : extern info " + id + " is not a control");
      } else if (control.isLoaded()) {
        throw new SAXException("BF AppEngine : control " + id + " already exists");
      } else {
        ((LyControl) control).construct(javaName, LyInfoTokens.getControlLevel(level), priority, LyTag.Model.DATA);
        result = control;        
      }
      // The message is set on both paths, and an absent attribute also goes through setMessage.
      String message = node.getString("message");
      ((LyControl) result).setMessage(message);
    } else if (tag == LyInfoTokens.TAG_DATE) {
      String javaName = node.getString("javaName");
      String behavior = node.getString("behavior");
      boolean withTimeZone = node.getBoolean("withTimeZone");
      LyInfo fieldInfo = getInfo(id);
      // Date fields take their kind from the type attribute, mapped by LyInfoTokens, plus a
      // time-zone flag.
      if (fieldInfo == null) {
        result = new LyDateFieldInfo(
          id, javaName, (LyDateFieldInfo) template, LyInfoTokens.getDateFieldInfoType(type), withTimeZone
        );
      } else if (!(fieldInfo instanceof LyDateFieldInfo)) {
        throw new SAXException("BF AppEngine : extern info " + id + " is not a date field info");
      } else if (fieldInfo.isLoaded()) {
        throw new SAXException("BF AppEngine : date field info " + id + " already exists");
      } else {
        ((LyDateFieldInfo) fieldInfo).construct(
          javaName, (LyDateFieldInfo) template, LyInfoTokens.getDateFieldInfoType(type), withTimeZone
        );
        result = fieldInfo;
      }
      if (behavior != null) {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    } else if (tag == LyInfoTokens.TAG_ENCODING) {
      // An encoding node yields only its javaName string, which completeTextFieldInfo later stores
      // on the text field.
      result = node.getString("javaName");
    } else if (tag == LyInfoTokens.TAG_C_MARKS || tag == LyInfoTokens.TAG_F_MARKS) {
      // Class and field marks are both built by the shared buildMarks, keyed by the tag.
      result = buildMarks(tag, node);
    } else if (tag == LyInfoTokens.TAG_FIELD) {
      // A field tag makes a new field whose type attribute names an existing field info used as a
      // model. Unlike the other tags, the id is never looked up, so each field node yields a fresh
      // object.
      template = getInfo(type);
      if (template == null) {
        throw new SAXException("BF AppEngine : type " + type + " is not a valid field type for field " + id);
      }
      String javaName = node.getString("javaName");
      // The model is loaded before its getters are read, so the copy sees its full definition and
      // not an unfilled placeholder.
      template.load();
      if (template instanceof LyArrayFieldInfo) {
        LyArrayFieldInfo model = (LyArrayFieldInfo) template;
        // Each branch copies the model's defining properties into the new field; for example, an
        // array model with cardinality 1..5 gives a field with cMin 1 and cMax 5.
        result = new LyArrayFieldInfo(id, javaName, model, model.getMinCardinality(), model.getMaxCardinality());        
      } else if (template instanceof LyChoiceFieldInfo) {
        LyChoiceFieldInfo model = (LyChoiceFieldInfo) template;
        result = new LyChoiceFieldInfo(
          id, javaName, model, model.isMultiple(), model.getSortBy(), model.getType(), model.isNot()
        );
      } else if (template instanceof LyDateFieldInfo) {
        LyDateFieldInfo model = (LyDateFieldInfo) template;
        result = new LyDateFieldInfo(id, javaName, model, model.getType());
      } else if (template instanceof LyFileFieldInfo) {
        LyFileFieldInfo model = (LyFileFieldInfo) template;
        result = new LyFileFieldInfo(
          id, javaName, model, model.getMimeTypes(), model.getAttachmentHandler(),
          model.getAttachmentDirectory(), model.getDirectory(), model.getFilter()
        );
      } else if (template instanceof LyNumberFieldInfo) {
        LyNumberFieldInfo model = (LyNumberFieldInfo) template;
        result = new LyNumberFieldInfo(id, javaName, model, model.getType(), model.isModulo());
      } else if (template instanceof LyStructFieldInfo) {
        LyStructFieldInfo model = (LyStructFieldInfo) template;
        // A struct is created by id alone, marked as a field tag, and only then constructed with
        // no extended struct, in that order.
        LyStructFieldInfo struct = new LyStructFieldInfo(id);
        struct.setFieldTag(true);
        struct.construct(
          javaName, null, model, model.getClassName(), model.isAbstract()
        );
        result = struct;
      } else if (template instanceof LyRelationFieldInfo) {
        LyRelationFieldInfo model = (LyRelationFieldInfo) template;
        // The copied relation extends nothing (null), but it keeps the model's cardinality, order,
        // direction, type, user data and display flags.
        result = new LyRelationFieldInfo(
          id, javaName, null, model, model.isMultiple(), model.isOrdered(),
          model.getDirection(), model.getType(), model.getUserData(),
          model.ignoresContext(), model.isToolbarDisabled(), model.getShowAs()
        );
      } else if (template instanceof LyTextFieldInfo) {
        LyTextFieldInfo model = (LyTextFieldInfo) template;
        result = new LyTextFieldInfo(id, javaName, model, model.isMultiple());
      } else {
        throw new SAXException(
          "BF AppEngine : type " + type + " is not a valid field type for field " + id + " (not a field info)"
        );
      }
      String behavior = node.getString("behavior");
      if (behavior != null) {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
      // The calculated flag and the field-tag mark are set on every field built from a template,
      // whatever its kind.
      boolean calculated = node.getBoolean("calculated");
      ((LyFieldInfo) result).setCalculated(calculated);
      ((LyFieldInfo) result).setFieldTag(true);
    } else if (tag == LyInfoTokens.TAG_FILE) {
      String javaName = node.getString("javaName");
      String mimeTypes = node.getString("mimeTypes");
      String directory = node.getString("directory");
      String filter = node.getString("filter");
      String behavior = node.getString("behavior");
      LyInfo fieldInfo = getInfo(id);
      if (fieldInfo == null) {
        // File fields defined here pass null for the attachment handler and attachment directory.
        // Only the field tag copies those two from a model.
        result = new LyFileFieldInfo(id, javaName, (LyFileFieldInfo) template, mimeTypes, null, null, directory, filter);
      } else if (!(fieldInfo instanceof LyFileFieldInfo)) {
        throw new SAXException("BF AppEngine : extern info " + id + " is not a file field info");
      } else if (fieldInfo.isLoaded()) {
        throw new SAXException("BF AppEngine : file field info " + id + " already exists");
      } else {
        ((LyFileFieldInfo) fieldInfo).construct(
          javaName, (LyFileFieldInfo) template, mimeTypes, null, null, directory, filter
        );
        result = fieldInfo;
      }
      if (behavior != null) {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    } else if (tag == LyInfoTokens.TAG_MARK) {
      // A mark node yields just its name string, gathered by the enclosing marks node.
      result = node.getString("name");
    } else if (tag == LyInfoTokens.TAG_NUMBER) {
      String javaName = node.getString("javaName");
      String behavior = node.getString("behavior");
      // The modulo flag and the number kind from the type attribute go to either the constructor
      // or construct.
      boolean isModulo = node.getBoolean("modulo");
      LyInfo fieldInfo = getInfo(id);
      if (fieldInfo == null) {
        result = new LyNumberFieldInfo(
          id, javaName, (LyNumberFieldInfo) template, LyInfoTokens.getNumberFieldInfoType(type), isModulo
        );
      } else if (!(fieldInfo instanceof LyNumberFieldInfo)) {
        throw new SAXException("BF AppEngine : extern info " + id + " is not a number field info");
      } else if (fieldInfo.isLoaded()) {
        throw new SAXException("BF AppEngine : number field info " + id + " already exists");
      } else {
        ((LyNumberFieldInfo) fieldInfo).construct(
          javaName, (LyNumberFieldInfo) template, LyInfoTokens.getNumberFieldInfoType(type), isModulo
        );
        result = fieldInfo;
      }
      if (behavior != null) {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    } else if (tag == LyInfoTokens.TAG_OPTION) {
      String value = node.getString("value");
      boolean def = node.getBoolean("default");
      // Options are built fresh each time, with no id lookup, so a repeated option id makes a
      // second object.
      result = new LyChoiceOption(id, null, null, value, def, false, false, false);
    } else if (tag == LyInfoTokens.TAG_OPTIONS) {
      // Only add and reset operations give an option group carrying a value. Any other operation,
      // remove included, gives a plain vector that resolveObjectInfoRef fills.
      String operation = node.getString("operation");
      if ((operation == "RESET") || (operation == "ADD")) {
        String value = node.getString("value");
        result = new LyChoiceOptionGroup(id, null, null, value);
      } else {
        result = new Vector<Object>();
      }
    } else if (tag == LyInfoTokens.TAG_PROJECT) {
      // A project id that is already known is reused as is, with no loaded check, so several
      // project nodes may add to one project.
      result = getInfo(id);
      if (result == null) {
        result = new LyProject(id, null, null, null, null);
      } else if (!(result instanceof LyProject)) {
        throw new SAXException("BF AppEngine : info " + id + " is not a project");
      }
    } else if (tag == LyInfoTokens.TAG_REGEX) {
      String value = node.getString("value");
      LyInfo regex = getInfo(id);
      if (regex == null) {
        // Regex definitions follow the same create-or-complete rule; the value is stored as given
        // here.
        result = new LyRegExp(id, value);
      } else if (!(regex instanceof LyRegExp)) {
        throw new SAXException("BF AppEngine : extern info " + id + " is not a regexp");
      } else if (regex.isLoaded()) {
        throw new SAXException("BF AppEngine : regex " + id + " already exists");
      } else {
        ((LyRegExp) regex).construct(value);
        result = regex;
      }
    } else if (tag == LyInfoTokens.TAG_RELATION) {
      // As with classes, a named super-relation must already be known; forward references fail.
      String extendsId = node.getString("extends");
      LyInfo extendedRelation = getInfo(extendsId);
      if ((extendsId != null) && (extendsId.length() > 0) && (extendedRelation == null)) {
        throw new IllegalStateException(
          "BF AppEngine : Forward reference to super-relation is not supported. Relation '"
          + id + "' with super-relation : '" + extendsId + "'."
        );
      }
      String javaName = node.getString("javaName");
      boolean isAbstract = node.getBoolean("abstract");
      boolean isMultiple = node.getBoolean("multiple");
      boolean isOrdered = node.getBoolean("ordered");
      boolean calculated = node.getBoolean("calculated");
      String direction = node.getString("direction");
      String userData = node.getString("userData");
      String behavior = node.getString("behavior");
      LyInfo fieldInfo = getInfo(id);
      if (fieldInfo == null) {
        // New relations always start with both trailing flags false and ShowAs.DEFAULT. Only the
        // field tag copies those from a model.
        result = new LyRelationFieldInfo(
          id, javaName, (LyRelationFieldInfo) extendedRelation, (LyRelationFieldInfo) template,
          isMultiple, isOrdered,
          LyInfoTokens.getRelationFieldInfoDirection(direction),
          LyInfoTokens.getRelationFieldInfoType(type),
          userData, false, false, LyRelationFieldInfo.ShowAs.DEFAULT
        );
      } else if (!(fieldInfo instanceof LyRelationFieldInfo)) {
        throw new SAXException("BF AppEngine : extern info " + id + " is not a relation field info");
      } else if (fieldInfo.isLoaded()) {
        throw new SAXException("BF AppEngine : relation field info " + id + " already exists");
      } else {
        ((LyRelationFieldInfo) fieldInfo).construct(
          javaName, (LyRelationFieldInfo) extendedRelation, (LyRelationFieldInfo) template,
          isMultiple, isOrdered,
	        LyInfoTokens.getRelationFieldInfoDirection(direction), LyInfoTokens.getRelationFieldInfoType(type),
	        userData, false, false, LyRelationFieldInfo.ShowAs.DEFAULT
        );
        result = fieldInfo;
      }
      ((LyFieldInfo) result).setCalculated(calculated);
      ((LyRelationFieldInfo) result).setAbstract(isAbstract);
      if (behavior != null) {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    } else if (tag == LyInfoTokens.TAG_RULE) {
      String str = node.getString("operation");
      int priority = node.getInt("priority");
      // A rule's operation string is mapped through LyInfoTokens. The field it applies to is left
      // null here and set in resolveObjectInfoRef from idref.
      LyRule.Operation operation = LyInfoTokens.getRuleOperation(str);
      boolean onCheck = node.getBoolean("onCheck");
      String value = node.getString("value");
      result = new LyRule(id, null, priority, operation, onCheck, value, LyTag.Model.DATA);
    } else if (tag == LyInfoTokens.TAG_STRUCT) {
      // Struct definitions also need any super-struct named by extends to be defined earlier.
      String extendsId = node.getString("extends");
      LyInfo extendedStruct = getInfo(extendsId);
      if ((extendsId != null) && (extendsId.length() > 0) && (extendedStruct == null)) {
        throw new IllegalStateException(
          "BF AppEngine : Forward reference to super-struct is not supported. Struct '"
          + id + "' with super-struct : '" + extendsId + "'."
        );
      }
      String javaName = node.getString("javaName");
      String className = node.getString("className");
      boolean isAbstract = node.getBoolean("abstract");
      String behavior = node.getString("behavior");
      LyInfo fieldInfo = getInfo(id);
      if (fieldInfo == null) {
        result = new LyStructFieldInfo(
          id, javaName, (LyStructFieldInfo) extendedStruct, (LyStructFieldInfo) template, className, isAbstract
        );
      } else if (!(fieldInfo instanceof LyStructFieldInfo)) {
        throw new SAXException("BF AppEngine : extern info " + id + " is not a struct field info");
      } else if (fieldInfo.isLoaded()) {
        throw new SAXException("BF AppEngine : struct field info " + id + " already exists");
      } else {
        ((LyStructFieldInfo) fieldInfo).construct(
          javaName, (LyStructFieldInfo) extendedStruct, (LyStructFieldInfo) template, className, isAbstract
        );
        result = fieldInfo;
      }
      if (behavior != null) {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    } else if (tag == LyInfoTokens.TAG_TEXT) {
      String javaName = node.getString("javaName");
      boolean isMultiple = node.getBoolean("multiple");
      boolean isMultilingual = node.getBoolean("multilingual");
      String behavior = node.getString("behavior");
      LyInfo fieldInfo = getInfo(id);
      if (fieldInfo == null) {
        result = new LyTextFieldInfo(
          id, javaName, (LyTextFieldInfo) template, isMultiple, LyInfoTokens.getTextFieldInfoType(type), isMultilingual
        );
      } else if (!(fieldInfo instanceof LyTextFieldInfo)) {
        throw new SAXException("BF AppEngine : extern info " + id + " is not a text field info");
      } else if (fieldInfo.isLoaded()) {
        throw new SAXException("BF AppEngine : text field info " + id + " already exists");
      } else {
        ((LyTextFieldInfo) fieldInfo).construct(
          javaName, (LyTextFieldInfo) template, isMultiple, LyInfoTokens.getTextFieldInfoType(type), isMultilingual
        );
        result = fieldInfo;
      }
      if (behavior != null) {
        ((LyFieldInfo) result).setBehaviorClassName(behavior);
      }
    } else if (tag == LyInfoTokens.TAG_UNIT) {
      String factor = node.getString("factor");
      String offset = node.getString("offset");
      String javaName = node.getString("javaName");
      LyInfo unit = getInfo(id);
      // An empty or missing factor becomes "1.0", so a unit without one scales by 1. The offset
      // gets no such fallback here.
      if ((factor == null) || (factor.length() == 0)) {
        factor = "1.0";
      }
      if (unit == null) {
        result = new LyUnit(
          id, LyTools.doubleFromString(factor, 1),  LyTools.doubleFromString(offset), javaName
        );        
      } else if (!(unit instanceof LyUnit)) {
        throw new SAXException("BF AppEngine : extern info " + id + " is not a unit");
      } else if (unit.isLoaded()) {
        throw new SAXException("BF AppEngine : unit " + id + " already exists");
      } else {
        ((LyUnit) unit).construct(
          LyTools.doubleFromString(factor, 1), LyTools.doubleFromString(offset), javaName
        );
        result = unit;
      }
    } else if (tag == LyInfoTokens.TAG_UNITS) {
      String javaName = node.getString("javaName");
      // A units list holds only a javaName at this point; its units are added later by
      // completeUnits.
      LyInfo units = getInfo(id);
      if (units == null) {
        result = new LyUnits(id, javaName);
      } else if (!(units instanceof LyUnits)) {
        throw new SAXException("BF AppEngine : extern info " + id + " is not a units list");
      } else if (units.isLoaded()) {
        throw new SAXException("BF AppEngine : units list " + id + " already exists");
      } else {
        ((LyUnits) units).construct(javaName);
        result = units;
      }
    } else if (tag == LyInfoTokens.TAG_UNITS_REF) {
      // The idref must name an existing units list. A javaName on the reference renames that
      // shared list, so every holder of it sees the new name.
      String idref = node.getString("idref");
      result = getInfo(idref);
      if (!(result instanceof LyUnits)) {
        throw new SAXException("BF AppEngine : invalid units ref : " + idref);
      }
      String javaName = node.getString("javaName");
      if (javaName != null) {
        ((LyUnits) result).setJavaName(javaName);
      }
    } else {
      // Tags not handled here go to the generic factory.
      result = super.buildElement(node, tag);
    }
    return result;
  }
  
  /**
   * Class and field infos take only the DATA part from their templates; other object infos use the
   * superclass rule.
   */
  @Override
  protected void initFromTemplate(LyObjectInfo objectInfo) {
    if ((objectInfo instanceof LyClassInfo) || (objectInfo instanceof LyFieldInfo)) {
      objectInfo.initFromTemplate(LyObjectInfo.PART_DATA);
    } else {
      super.initFromTemplate(objectInfo);
    }
  }

  /**
   * Class and field infos are checked against their parent for the DATA part only.
   */
  @Override
  protected void check(LyObjectInfo objectInfo, LyObjectInfo parentInfo) {
    if ((objectInfo instanceof LyClassInfo) || (objectInfo instanceof LyFieldInfo)) {
      objectInfo.check(parentInfo, LyObjectInfo.PART_DATA);
    } else {
      super.check(objectInfo, parentInfo);
    }
  }

  /**
   * Replaces references with the objects they name, running after buildElement has produced
   * result. For list tags it appends each idref's info to the vector or option group; for
   * single-reference tags it returns the referenced object, checked by type.
   */
  @Override
  Object resolveObjectInfoRef(LyInfoNode node, String tag, Object result) throws SAXException {
    if ((tag == LyInfoTokens.TAG_CLASSES) || (tag == LyInfoTokens.TAG_FIELDS) || (tag == LyInfoTokens.TAG_OPTIONS)) {
      // A null result is passed through without reading idrefs.
      if (result == null) {
        return result;
      }
      // idrefs is a space-separated list. Missing or empty input leaves n at 0, so nothing is
      // appended.
      String idrefsAtt = node.getString("idrefs");
      String operation = node.getString("operation");
      String[] idrefs = (String[]) null;
      int n = 0;
      if (idrefsAtt != null) {
        idrefs = LyString.stringToList(idrefsAtt, ' ');
        n = (idrefs == null) ? 0 : idrefs.length;
      }
      LyInfo info;
      for(int i = 0; i < n; i++) {
        info = getInfo(idrefs[i]);
        if ((tag == LyInfoTokens.TAG_CLASSES) && !(info instanceof LyClassInfo)) {
          raiseError("BF AppEngine : invalid class ref : " + idrefs[i]);
        } else if ((tag == LyInfoTokens.TAG_FIELDS) && !(info instanceof LyFieldInfo)) {
          raiseError("BF AppEngine : invalid fieldInfo ref : " + idrefs[i]);
        } else if ((tag == LyInfoTokens.TAG_OPTIONS) && !(info instanceof LyChoiceOption)) {
          raiseError("BF AppEngine : invalid option ref : " + idrefs[i]);
        }
        // An option group takes each info through addChoiceItem; any other result is treated as
        // the vector from buildElement.
        if (result instanceof LyChoiceOptionGroup) {
          ((LyChoiceOptionGroup) result).addChoiceItem((LyChoiceOption) info);
        } else {
          @SuppressWarnings("unchecked")
          Vector<Object> temp = (Vector<Object>) result;
          temp.addElement(info);
        }
        if (operation != "REMOVE") {
          node.addExtraInfo(info);
        }
      }
      // For an option group, an option attribute must name a choice option, which becomes the
      // group's selected option.
      if (result instanceof LyChoiceOptionGroup) {
        String option = node.getString("option");
        if (option != null) {
          info = getInfo(option);
          if (info instanceof LyChoiceOption) {
            ((LyChoiceOptionGroup) result).setOption((LyChoiceOption) info);
          } else {
            throw new SAXException("BF AppEngine : info " + option + " is not a choice option");
          }
        }
      }
    } else if ((tag == LyInfoTokens.TAG_FIELD_REF) || (tag == LyInfoTokens.TAG_CLASS_FIELD)
      || (tag == LyInfoTokens.TAG_CONTEXT_FIELD)
    ) {
      // Field, class-field and context-field references all must name a field info. The result
      // from buildElement is replaced.
      String idref = node.getString("idref");
      result = getInfo(idref);
      if (!(result instanceof LyFieldInfo)) {
        throw new SAXException("BF AppEngine : invalid fieldInfo ref : " + idref);
      }
    } else if (tag == LyInfoTokens.TAG_CLASS_REF) {
      // A class reference pairs the class with an optional filter. An absent filter id is accepted
      // when getInfo gives null.
      String idref = node.getString("idref");
      LyInfo classInfo = getInfo(idref);
      if (!(classInfo instanceof LyClassInfo)) {
        throw new SAXException("BF AppEngine : invalid classInfo ref : " + idref);
      }
      idref = node.getString("filter");
      LyInfo filter = getInfo(idref);
      if ((filter != null) && !(filter instanceof LyFilter)) {
        throw new SAXException("BF AppEngine : invalid filter ref : " + idref);        
      }
      result = new LyClassRef((LyClassInfo) classInfo, (LyFilter) filter);
    } else if (tag == LyInfoTokens.TAG_UNIT_REF) {
      String idref = node.getString("idref");
      result = getInfo(idref);
      if (!(result instanceof LyUnit)) {
        throw new SAXException("BF AppEngine : invalid unit ref : " + idref);
      }
    } else if (tag == LyInfoTokens.TAG_FIELD) {
      // subTypes is only meaningful on relations. On other fields it is logged and ignored rather
      // than failing the parse.
      String subTypes = node.getString("subTypes");
      if ((subTypes != null) && !(result instanceof LyRelationFieldInfo)) {
        _application.getEnvironment().logWarning(
          "BF AppEngine : subTypes attribute ignored on field " + result + ", because this field is not a relation"
        );
      } else if (subTypes != null) {
        LyRelationFieldInfo relation = (LyRelationFieldInfo) result;
        String[] idrefs = LyString.stringToList(subTypes, ' ');
        int n = (idrefs == null) ? 0 : idrefs.length;
        LyInfo info;
        for(int i = 0; i < n; i++) {
          info = getInfo(idrefs[i]);
          if (!(info instanceof LyRelationFieldInfo)) {
            throw new SAXException("BF AppEngine : invalid field ref : " + idrefs[i]);
          }
          // Every subType must be a non-abstract relation; the message calls the owner a struct
          // when it is one.
          if (((LyRelationFieldInfo) info).isAbstract()) {
            String relationStr = (relation instanceof LyStructFieldInfo) ? "struct" : "relation";
            throw new IllegalStateException(
              "BF AppEngine : " + relationStr + " \"" +
              relation.getId() + "\" can't have an abstract subType : \"" + info.getId() + "\""
            );
          }
          relation.addSubType((LyRelationFieldInfo) info);
        }
      }
    } else if (tag == LyInfoTokens.TAG_CHARTYPE_REF) {
      String idref = node.getString("idref");
      result = getInfo(idref);
      if ((result == null) || !(result instanceof LyInfoCharType)) {
        throw new SAXException("BF AppEngine : invalid charType ref : " + idref);
      }
    } else if (tag == LyInfoTokens.TAG_REGEX_REF) {
      String idref = node.getString("idref");
      result = getInfo(idref);
      if ((result == null) || !(result instanceof LyRegExp)) {
        throw new SAXException("BF AppEngine : invalid reg exp ref : " + idref);
      }
    } else if (tag == LyInfoTokens.TAG_RULE) {
      // For a rule, idref names the field the rule applies to; result stays the rule built
      // earlier.
      String idref = node.getString("idref");
      LyInfo info = getInfo(idref);
      if (!(info instanceof LyFieldInfo)) {
        throw new SAXException("BF AppEngine : invalid fieldInfo ref : " + idref + " found on " + result);
      }
      ((LyRule) result).setObjectInfo((LyFieldInfo) info);
    }
    return result;
  }

  /**
   * The only pairing handled is a filter child of a class reference, which becomes that
   * reference's filter.
   */
  @Override
  void completeParentResult(Object parentResult, LyInfoNode node, Object result) throws SAXException {
    if ((parentResult instanceof LyClassRef) && (result instanceof LyFilter)) {
      ((LyClassRef) parentResult).setFilter((LyFilter) result);
    }
  }

  /**
   * Routes an info's child result by the info's kind: option groups, units lists and rules are
   * handled here, everything else by the superclass.
   */
  @Override
  void completeInfo(LyInfo info, LyInfoNode node) throws SAXException {
    if (info instanceof LyChoiceOptionGroup) {
      completeChoiceOptionGroup((LyChoiceOptionGroup) info, node);
    } else if (info instanceof LyUnits) {
      completeUnits((LyUnits) info, node);
    } else if (info instanceof LyRule) {
      completeRule((LyRule) info, node);
    } else {
      super.completeInfo(info, node);
    }
  }

  /**
   * A data child stores its result under its name attribute, tagged with the DATA model.
   */
  @Override
  void completeObjectInfo(LyObjectInfo objectInfo, LyInfoNode node) throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    if (tag == LyInfoTokens.TAG_DATA) {
      objectInfo.putData(node.getString("name"), result, LyTag.Model.DATA);
    } else {
      super.completeObjectInfo(objectInfo, node);
    }
  }

  /**
   * Projects collect only child results that are infos. Strings, vectors and null are dropped.
   */
  @Override
  void completeProject(LyProject project, LyInfoNode node) {
    Object result = node.getResult();
    if (result instanceof LyInfo) {
      project.addInfo((LyInfo) result);
    }
  }

  /**
   * Tags common to all field kinds are handled first. Only other tags reach the per-kind
   * completion chosen by the field's runtime type.
   */
  @Override
  void completeFieldInfo(LyFieldInfo fieldInfo, LyInfoNode node) throws SAXException {
    Object result = node.getResult();
    String tag = node.getTag();
    if (tag == LyInfoTokens.TAG_F_MARKS) {
      mergeMarks(fieldInfo, (LyBitSet) result, node);
    } else if ((tag == LyInfoTokens.TAG_CONTROL) || (tag == LyInfoTokens.TAG_CONTROL_REF)) {
      fieldInfo.addControl((LyControl) result);
    } else if ((tag == LyInfoTokens.TAG_UNIT) || (tag == LyInfoTokens.TAG_UNIT_REF)) {
      fieldInfo.setFieldUnit((LyUnit) result);
    } else if ((tag == LyInfoTokens.TAG_UNITS) || (tag == LyInfoTokens.TAG_UNITS_REF)) {
      fieldInfo.setUnits((LyUnits) result);
    } else if (tag == LyInfoTokens.TAG_FORMULA) {
      fieldInfo.setFormula((String) result);
    } else if (fieldInfo instanceof LyArrayFieldInfo) {
      completeArrayFieldInfo((LyArrayFieldInfo) fieldInfo, node);      
    } else if (fieldInfo instanceof LyChoiceFieldInfo) {
      completeChoiceFieldInfo((LyChoiceFieldInfo) fieldInfo, node);
    } else if (fieldInfo instanceof LyDateFieldInfo) {
      completeDateFieldInfo((LyDateFieldInfo) fieldInfo, node);
    } else if (fieldInfo instanceof LyNumberFieldInfo) {
      completeNumberFieldInfo((LyNumberFieldInfo) fieldInfo, node);
    } else if (fieldInfo instanceof LyStructFieldInfo) {
      completeStructFieldInfo((LyStructFieldInfo) fieldInfo, node);
    } else if (fieldInfo instanceof LyRelationFieldInfo) {
      completeRelationFieldInfo((LyRelationFieldInfo) fieldInfo, node);
    } else if (fieldInfo instanceof LyTextFieldInfo) {
      completeTextFieldInfo((LyTextFieldInfo) fieldInfo, node);
    } else if (fieldInfo instanceof LyFileFieldInfo) {
      completeFileFieldInfo((LyFileFieldInfo) fieldInfo, node);
    }
  }
  
  /**
   * An array takes any field-info child as its element field.
   */
  void completeArrayFieldInfo(LyArrayFieldInfo arrayFieldInfo, LyInfoNode node) throws SAXException {
    Object result = node.getResult();
    if (result instanceof LyFieldInfo) {
      arrayFieldInfo.setFieldInfo((LyFieldInfo) result);
    }
  }
  
  /**
   * Date format and default arrive as strings.
   */
  void completeDateFieldInfo(LyDateFieldInfo dateFieldInfo, LyInfoNode node) throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    if (tag == LyInfoTokens.TAG_FORMAT) {
      dateFieldInfo.setDisplayFormat((String) result);
    } else if (tag == LyInfoTokens.TAG_DEFAULT) {
      Object value;
      // "now" and "_now" map to the VALUE_NOW marker; any other text is parsed by the field
      // itself, so the format rules are the field's.
      if (((String) result).equals("now") || ((String) result).equals("_now")) {
        value = LyDateFieldInfo.VALUE_NOW;
      } else {
        value = dateFieldInfo.parse((String) result);
      }
      dateFieldInfo.setDefaultValue(value);
    }
  }
  
  /**
   * Number bounds, default and precision are parsed with the field's own number type.
   */
  void completeNumberFieldInfo(LyNumberFieldInfo numberFieldInfo, LyInfoNode node) throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    // The type comes from buildElement, so it is already known when the children are completed.
    LyNumberFieldInfo.Type type = numberFieldInfo.getType();
    if (tag == LyInfoTokens.TAG_FORMAT) {
      numberFieldInfo.setFormat((String) result);
    } else if (tag == LyInfoTokens.TAG_FUNCTION) {
      numberFieldInfo.setFunction(LyInfoTokens.getNumberFieldInfoFunction((String) result));
    } else if (tag == LyInfoTokens.TAG_FORMULA) {
      numberFieldInfo.setFormula((String) result);
    } else if (tag == LyInfoTokens.TAG_MIN) {
      Number number = LyInfoTokens.parseNumber(type, (String) result);
      numberFieldInfo.setMin(number);
    } else if (tag == LyInfoTokens.TAG_MAX) {
      Number number = LyInfoTokens.parseNumber(type, (String) result);
      numberFieldInfo.setMax(number);
    } else if (tag == LyInfoTokens.TAG_N_DEFAULT) {
      Number number = LyInfoTokens.parseNumber(type, (String) result);
      numberFieldInfo.setDefault(number);
    } else if (tag == LyInfoTokens.TAG_PRECISION) {
      numberFieldInfo.setPrecision(LyInfoTokens.parseNumber(type, (String) result));
    }
  }
  
  void completeTextFieldInfo(LyTextFieldInfo textFieldInfo, LyInfoNode node) throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    if (tag == LyInfoTokens.TAG_FORMAT) {
      textFieldInfo.setFormat((String) result);
    } else if (tag == LyInfoTokens.TAG_ENCODING) {
      textFieldInfo.setEncoding((String) result);
    } else if ((tag == LyInfoTokens.TAG_CHARTYPE) || (tag == LyInfoTokens.TAG_CHARTYPE_REF)) {
      textFieldInfo.addCharType((LyInfoCharType) result);
    } else if ((tag == LyInfoTokens.TAG_REGEX) || (tag == LyInfoTokens.TAG_REGEX_REF)) {
      textFieldInfo.setRegExp((LyRegExp) result);
    } else if (tag == LyInfoTokens.TAG_MIN) {
      textFieldInfo.setMinChars(LyInfoTokens.parseInt((String) result));
    } else if ((tag == LyInfoTokens.TAG_NCHARS) || (tag == LyInfoTokens.TAG_MAX)) {
      textFieldInfo.setMaxChars(LyInfoTokens.parseInt((String) result));
    } else if (tag == LyInfoTokens.TAG_DEFAULT) {
      textFieldInfo.setDefault((String) result);
    }
  }
  
  /**
   * File fields accept only a default value from their children.
   */
  void completeFileFieldInfo(LyFileFieldInfo fileFieldInfo, LyInfoNode node) throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    if (tag == LyInfoTokens.TAG_DEFAULT) {
      fileFieldInfo.setDefault((String) result);
    }
  }

  /**
   * Applies option lists and a context field to a choice field.
   */
  void completeChoiceFieldInfo(LyChoiceFieldInfo choiceFieldInfo, LyInfoNode node) {
    String tag = node.getTag();
    Object result = node.getResult();
    if (tag == LyInfoTokens.TAG_OPTIONS) {
      String operation = node.getString("operation");
      int pos = node.getInt("position");
      // Interning lets the == tests below match the string literals, which are interned by the
      // language.
      if (operation != null) {
        operation = operation.intern();
      }
      // Reset clears the options and forces position 0, so new options start at the front.
      if (operation == "RESET") {
        choiceFieldInfo.resetChoiceOptions();
        pos = 0;
      }
      if ((operation == "ADD") || (operation == "RESET")) {
        LyChoiceOptionGroup optionGroup = (LyChoiceOptionGroup) result;
        LyInfoList<LyChoiceOption> options = optionGroup.getChoiceOptions(true);
        int n = options.getSize();
        LyChoiceOption option;
        for(int i = 0; i < n; i++) {
          option = options.getInfo(i);
          // A negative position appends (-1); otherwise options go to consecutive slots, for
          // example position 2 with three options gives slots 2, 3 and 4.
          choiceFieldInfo.addChoiceOption(option, (pos < 0) ? -1 : pos + i);
        }
        // The group itself is also recorded on the field, besides its options.
        choiceFieldInfo.addChoiceOptionGroup(optionGroup);
      } else if (operation == "REMOVE") {
        @SuppressWarnings("unchecked")
        Vector<LyChoiceOption> options = (Vector<LyChoiceOption>) result;
        int n = options.size();
        LyChoiceOption option;
        for(int i = 0; i < n; i++) {
          option = options.elementAt(i);
          choiceFieldInfo.removeChoiceOption(option);
        }
        // After a removal the node's result is cleared, so the removed options are not handed on
        // as this node's product.
        node.setResult(null);
      }
    } else if (tag == LyInfoTokens.TAG_CONTEXT_FIELD) {
      LyFieldInfo fieldInfo = (LyFieldInfo) result;
      // A context field must itself be a choice field; any other field kind stops with
      // IllegalStateException.
      if (!(fieldInfo instanceof LyChoiceFieldInfo)) {
        throw new IllegalStateException(
          "BF AppEngine : context field " + fieldInfo + " is not a CHOICE field. Only choice field can be used as a context field"
          + "for another choice."
        );
      }
      choiceFieldInfo.setContextField((LyChoiceFieldInfo) fieldInfo);
    }
  }
  
  /**
   * Empty body: option children get no completion from the superclass through this factory.
   */
  @Override
  void completeChoiceOption(LyChoiceOption choiceOption, LyInfoNode node) {

  }
  
  /**
   * Any choice item child, option or nested group, is added to the group.
   */
  void completeChoiceOptionGroup(LyChoiceOptionGroup choiceOptionGroup, LyInfoNode node) {
    Object result = node.getResult();
    if (result instanceof LyChoiceItem) {
      choiceOptionGroup.addChoiceItem((LyChoiceItem) result);
    }
  }
  
  /**
   * Applies default, class lists, bounds and related fields to a relation.
   */
  void completeRelationFieldInfo(LyRelationFieldInfo relationFieldInfo, LyInfoNode node) throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    if (tag == LyInfoTokens.TAG_DEFAULT) {
      relationFieldInfo.setDefault((String) result);
    } else if (tag == LyInfoTokens.TAG_CLASSES) {
      String operation = node.getString("operation");
      int pos = node.getInt("position");
      @SuppressWarnings("unchecked")
      Vector<?> classes = (Vector<?>) result;
      int n = classes.size();
      Object info;
      LyClassInfo classInfo;
      LyFilter filter;
      int j;
      LyClassInfo extendedClassInfo;
      // When the relation extends another, the class list is always rebuilt from scratch and
      // operation and position are ignored.
      LyRelationFieldInfo extendedRelation = relationFieldInfo.getExtendedRelation();
      if (extendedRelation != null) {
        relationFieldInfo.resetClasses();
        for(int i = 0; i < n; i++) {
          info = classes.elementAt(i);
          classInfo = null;
          filter = null;
          if (info instanceof LyClassInfo) {
            classInfo = (LyClassInfo) info;
          } else {
            classInfo = ((LyClassRef) info).getClassInfo();
            filter = ((LyClassRef) info).getFilter();
          }
          // Looks for a class of the extended relation that this class inherits from; break leaves
          // j at the match.
          for(j = 0; j < extendedRelation.getClassInfoCount(); j++) {
            extendedClassInfo = extendedRelation.getClassInfo(j);
            if (classInfo.inheritsFrom(extendedClassInfo)) {
              break;
            }
          }
          // j equal to the count means no match. For example, with an extended relation allowing
          // only Vehicle, Car passes if it inherits from Vehicle, while Person raises
          // SAXException.
          if (j == extendedRelation.getClassInfoCount()) {
            throw new SAXException(
              "BF AppEngine : classInfo " + classInfo.getId() + " does not extend any class from the extended relation "
              + extendedRelation.getId()
            );
          }
          // Classes keep their list order, at indices 0..n-1.
          relationFieldInfo.addClassInfo(classInfo, filter, i);
        }
        // Returning here skips the operation-driven handling below.
        return;
      }
      if (operation != null) {
        operation = operation.intern();
      }
      if (operation == "RESET") {
        relationFieldInfo.resetClasses();
        pos = 0;
      }
      if ((operation == "ADD") || (operation == "RESET")) {
        for(int i = 0; i < n; i++) {
          info = classes.elementAt(i);
          if (info instanceof LyClassInfo) {
            // A bare class is added with no filter; a class reference also brings its filter.
            relationFieldInfo.addClassInfo((LyClassInfo) info, null, (pos < 0) ? -1 : pos + i);
          } else {
            relationFieldInfo.addClassInfo(
              ((LyClassRef) info).getClassInfo(),
              ((LyClassRef) info).getFilter(),
              (pos < 0) ? -1 : pos + i
            );
          }
        }
      } else if (operation == "REMOVE") {
        for(int i = 0; i < n; i++) {
          info = classes.elementAt(i);
          if (info instanceof LyClassInfo) {
            relationFieldInfo.removeClassInfo((LyClassInfo) info, null);
          } else {
            relationFieldInfo.removeClassInfo(((LyClassRef) info).getClassInfo(), ((LyClassRef) info).getFilter());
          }
        }
        // As with other removals, the result is cleared so the removed classes are not passed on.
        node.setResult(null);
      }
    } else if (tag == LyInfoTokens.TAG_MIN) {
      relationFieldInfo.setMin(LyInfoTokens.parseInt((String) result));
    } else if (tag == LyInfoTokens.TAG_MAX) {
      relationFieldInfo.setMax(LyInfoTokens.parseInt((String) result));
    } else if (tag == LyInfoTokens.TAG_CLASS_FIELD) {
      relationFieldInfo.setClassField((LyFieldInfo) result);
    } else if (tag == LyInfoTokens.TAG_CONTEXT_FIELD) {
      relationFieldInfo.setContextField((LyRelationFieldInfo) result);
    }
  }
  
  /**
   * A struct forwards its field list and rules to its first class info, index 0.
   */
  void completeStructFieldInfo(LyStructFieldInfo structFieldInfo, LyInfoNode node) throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    LyClassInfo classInfo = structFieldInfo.getClassInfo(0);
    if (tag == LyInfoTokens.TAG_FIELDS) {
      completeClassInfo(classInfo, node);
    } else if ((tag == LyInfoTokens.TAG_RULE) || (tag == LyInfoTokens.TAG_RULE_REF)) {
      classInfo.addRule((LyRule) result);
    }
  }
  
  /**
   * A filter child becomes the rule's filter; otherwise a formula child sets its formula.
   */
  void completeRule(LyRule rule, LyInfoNode node) throws SAXException {
    String tag = node.getTag();
    Object result = node.getResult();
    if (result instanceof LyFilter) {
      rule.setFilter((LyFilter) result);
    } else if (tag == LyInfoTokens.TAG_FORMULA) {
      rule.setFormula((String) result);
    }
  }
  
  /**
   * Units lists keep only unit children.
   */
  void completeUnits(LyUnits units, LyInfoNode node) {
    Object result = node.getResult();
    if (result instanceof LyUnit) {
      units.addUnit((LyUnit) result);
    }
  }

  /**
   * Folds marks, fields, routes, controls and rules into a class.
   */
  @Override
  void completeClassInfo(LyClassInfo classInfo, LyInfoNode node) {
    String tag = node.getTag();
    Object result = node.getResult();
    if (tag == LyInfoTokens.TAG_C_MARKS) {
      mergeMarks(classInfo, (LyBitSet) result, node);
    } else if (tag == LyInfoTokens.TAG_FIELDS) {
      String operation = node.getString("operation");
      int pos = node.getInt("position");
      @SuppressWarnings("unchecked")
      Vector<LyFieldInfo> fields = (Vector<LyFieldInfo>) result;
      int n = fields.size();
      if (operation != null) {
        operation = operation.intern();
      }
      // Reset empties the field list and starts insertion at 0.
      if (operation == "RESET") {
        classInfo.resetFieldInfos();
        pos = 0;
      }
      if ((operation == "ADD") || (operation == "RESET")) {
        for(int i = 0; i < n; i++) {
          // A negative position appends each field; otherwise position plus index keeps the input
          // order.
          classInfo.addFieldInfo(fields.elementAt(i), (pos < 0) ? -1 : pos + i);
        }
      } else if (operation == "REMOVE") {
        for(int i = 0; i < n; i++) {
          classInfo.removeFieldInfo(fields.elementAt(i));
        }
        node.setResult(null);
      }  
    } else if (tag == LyInfoTokens.TAG_ROUTES) {
      // Routes follow the same reset, add and remove rules as fields.
      String operation = node.getString("operation");
      int pos = node.getInt("position");
      @SuppressWarnings("unchecked")
      Vector<LyRoute> routes = (Vector<LyRoute>) result;
      int n = routes.size();
      if (operation != null) {
        operation = operation.intern();
      }
      if (operation == "RESET") {
        classInfo.resetRoutes();
        pos = 0;
      }
      if ((operation == "ADD") || (operation == "RESET")) {
        for(int i = 0; i < n; i++) {
          classInfo.addRoute(routes.elementAt(i), (pos < 0) ? -1 : pos + i);
        }
      } else if (operation == "REMOVE") {
        for(int i = 0; i < n; i++) {
          classInfo.removeRoute(routes.elementAt(i));
        }
        node.setResult(null);
      }  
    } else if ((tag == LyInfoTokens.TAG_CONTROL) || (tag == LyInfoTokens.TAG_CONTROL_REF)) {
      // Controls and rules are added whether defined inline or by reference.
      classInfo.addControl((LyControl) result);
    } else if ((tag == LyInfoTokens.TAG_RULE) || (tag == LyInfoTokens.TAG_RULE_REF)) {
      classInfo.addRule((LyRule) result);
    }
  }
  
  /**
   * Modifies the given set in place and returns it. For class or field marks it clears the bits
   * picked out by getMarks with argument 1.
   */
  @Override
  protected BitSet resetMarks(LyBitSet.Type type, BitSet marks) {
    // clear the marks belonging to the data model
    if (marks != null) {
      if (type == LyBitSet.Type.C_MARKS) {
        BitSet dataMarks = LyClassInfo.getMarks(marks, 1);
        marks.andNot(dataMarks);
        return marks;
      } else if (type == LyBitSet.Type.F_MARKS) {
        BitSet dataMarks = LyFieldInfo.getMarks(marks, 1);
        marks.andNot(dataMarks);
        return marks;
      }
    }
    // Other mark types, and a null set, go to the superclass.
    return super.resetMarks(type, marks);
  }

  /**
   * Reports DATA, matching the model passed to the controls, rules and data entries built here.
   */
  @Override
  protected LyTag.Model getModelType() {
    return LyTag.Model.DATA;
  }
}
