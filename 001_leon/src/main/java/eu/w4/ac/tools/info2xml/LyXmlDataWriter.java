/*
 * Writes LyInfo model descriptions (project-level units, char types, regular expressions, filters
 * and routes, then classes with their fields, routes, datas, controls and rules) as XML elements
 * for the DATA model, on top of the generic info writer. The constructor fixes the model type and
 * the file suffix. completeProject, writeInfo and writeClassInfo print an element's start tag and
 * attributes, then hand nested content to completeClassInfo or completeFieldInfo, which call back
 * into writeInfo, writeInfoList and writeFieldInfo for child infos. Every method prints through
 * the shared _pw writer and its indent level. Most attributes and child elements are skipped when
 * the value equals the template's value or a default, so only differences from the template are
 * written.
 */
package eu.w4.ac.tools.info2xml;

import eu.w4.ac.util.StudioUtils;

import java.util.BitSet;
import java.util.Hashtable;

import leon.app.LyApplication;
import leon.info.LyArrayFieldInfo;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyControl;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LyInfoCharType;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyProject;
import leon.info.LyRegExp;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;
import leon.info.LyRule;
import leon.info.LyStructFieldInfo;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.misc.LyData;
import leon.misc.LyString;
import leon.misc.LyXmlPrintWriter;

/**
 * Writing <code>LyInfo</code> class descriptions to an XML file in the new
 * <code>LyInfo</code>.dtd format.
 */
public class LyXmlDataWriter extends LyXmlInfoWriter {
  
  /** Version */
  public final static String __VERSION = "$Id: LyXmlDataWriter.java 40627 2012-08-31 14:01:04Z builder $";

  /**
   * Creates a writer to output infos in the given folder.
   * @param app application
   * @param destination destination folder
   * @param copyright Copyright declaration text.
   * @param infoDir folder of info xml files
   * @param withSchema true for generating schema
   */
  public LyXmlDataWriter(LyApplication app, String destination,
              String copyright, String infoDir, boolean withSchema) {
    super(app, destination, copyright, infoDir, withSchema);
    // Each control and rule is written only if its own model type equals this value, so elements
    // belonging to other models are filtered out in completeClassInfo and completeFieldInfo.
    _modelType = LyTag.Model.DATA;
    // The suffix names both the output subfolder and the root file name; with "data" the root
    // project entities go to "data/rootEntities_data.xml".
    _suffix = "data";
}
  
  /**
   * Writes the project's own filters, routes, units, regular expressions and
   * char types (for the root project into a separate root entities file),
   * then the standard project content.
   * @see eu.w4.ac.tools.info2xml.LyXmlInfoWriter#completeProject(leon.info.LyProject, boolean)
   */
  @Override
  protected void completeProject(LyProject project, boolean rootProject) {
    LyInfoList<LyInfo> contents;
    int ni;
    // The current writer is kept so it can be restored after the root project's contents have been
    // redirected to their own file.
    LyXmlPrintWriter pw = _pw;

    contents = project.getInfos();
    ni = contents.getSize();

    // root project contents go to their own file
    if (rootProject) {
      // From here until the close below, every print goes to the new root entities file in
      // _destination rather than the caller's writer. This file is created even when the project
      // has no infos, and is then closed with nothing written to it.
      _pw = createPrintWriter(_suffix + "/rootEntities_" + _suffix + ".xml", _destination);
    }

    if (ni > 0) {
      // contents
      _pw.println("<!-- Contents -->");
      for (int i = 0; i < ni; i++) {
        LyInfo info = contents.getInfo(i);
        // Only infos whose direct parent is this project are written; infos listed by the project
        // but owned by another info are left to whatever writes their owner.
        if (info.getParent() == project) {
          // Only these six kinds are written here; class infos and any other kinds in the list are
          // left to super.completeProject. Filters and routes have no branch in writeInfo below
          // and so fall through to the inherited writer.
          if (info instanceof LyFilter || info instanceof LyRoute || 
              info instanceof LyUnits || info instanceof LyUnit ||
              info instanceof LyRegExp || info instanceof LyInfoCharType) {
            writeInfo(info);
          }
        }
      }
      // The blank separator line is printed only when the project had at least one info.
      _pw.println();
    }

    // The root file must be closed and _pw restored before the inherited project content is
    // written, otherwise that content would also land in the root entities file.
    if (rootProject) {
      _pw.close();
      _pw = pw;
    }

    super.completeProject(project, rootProject);
  }

  
  /**
   * Dispatches on the runtime kind of the info: char types, controls, regular expressions, units
   * and unit sets get the writers of this class, and every other kind goes to the inherited
   * writeInfo. LyUnit is tested before LyUnits, so a unit is never treated as a unit set by this
   * chain.
   */
  @Override
  protected void writeInfo(LyInfo info) {
    // chartype ?
    if (info instanceof LyInfoCharType) {
      writeCharType((LyInfoCharType)info);
    // control ?
    } else if (info instanceof LyControl) {
      writeControl((LyControl)info);
    // reg expression ?
    } else if (info instanceof LyRegExp) {
      writeRegExp((LyRegExp)info);
    // unit ?
    } else if (info instanceof LyUnit) {
      writeUnit((LyUnit)info);
    // units ?
    } else if (info instanceof LyUnits) {
      writeUnits((LyUnits)info);
    } else {
      super.writeInfo(info);
    }
  }


  @Override
  protected void writeClassInfo(LyClassInfo classInfo) {
    String id;
    String javaName;
    String indentStr;
    LyClassInfo superClass;
    LyClassInfo model;
    boolean isAbstract;
    boolean isVirtual;
    Object userData;

    id = classInfo.getId();
    javaName = classInfo.getJavaName();
    superClass = classInfo.getSuperClass();
    model = (LyClassInfo)classInfo.getTemplate();
    isAbstract = classInfo.isAbstract();
    isVirtual = classInfo.isVirtual();
    userData = classInfo.getUserData();
    
    // The indent string is read before printing so that a wrapped javaName attribute can be placed
    // two indent steps deeper than the start tag.
    indentStr = _pw.getIndentString();

    // optimized writing
    if (javaName.equals(id)) {
      // A javaName equal to the id is dropped so no javaName attribute is printed; for id "Order"
      // with javaName "Order" only id is written.
      javaName = null;
    }

    // <CLASS ...
    _pw.print("<CLASS id=\"" + id + "\"");
    if (superClass != null) {
      _pw.print(" extends=\"" + superClass.getId() + "\"");
    }
    // The template attribute is printed only when the template is a different object from the
    // superclass, so a class whose template is its superclass shows only extends.
    if (model != null && model != superClass) {
      _pw.print(" template=\"" + model.getId() + "\"");
    }
    if (javaName != null) {
      // javaName starts on a new line indented twice; the attributes that follow are printed on
      // that same second line.
      _pw.println();
      _pw.print(indentStr + indentStr);
      _pw.print("javaName=\"" + javaName + "\"");
    }
    if (isAbstract) {
      _pw.print(" abstract='true'");
    }
    if (isVirtual) {
      _pw.print(" virtual='true'");
    }
    if (userData != null) {
      // userData is converted to text with toString and passed through LyString.getXmlString
      // before being quoted into the attribute.
      _pw.print(" userData=\"" + LyString.getXmlString(userData.toString(), true, false) + "\"");
    }
    _pw.println(">");

    // Everything completeClassInfo prints sits one indent level inside CLASS; the matching
    // removeIndent must run before the end tag so it lines up with the start tag.
    _pw.addIndent();

    completeClassInfo(classInfo);

    _pw.removeIndent();

    // </CLASS>
    _pw.println("</CLASS>");
  }


  @Override
  protected void completeClassInfo(LyClassInfo classInfo) {
    LyInfoList<LyFieldInfo> fieldInfos, modelFieldsInfo;
    LyInfoList<LyRoute> routes, modelRoutes;
    LyClassInfo model;
    Hashtable<Object, LyData> datas, modelDatas;
    int n, i;
    LyControl control;
    LyRule rule;

    // The template is read once and used for every comparison below; with no template, every field
    // list, route list and data table of the class is written without comparison.
    model = (LyClassInfo)classInfo.getTemplate();
    
    // Nested elements are printed in this order: object info, marks, fields, routes, datas,
    // controls, rules.
    completeObjectInfo(classInfo);
    
    // marks
    writeMarks(classInfo);

    // field infos
    fieldInfos = classInfo.getFieldInfos();
    // The template's field list is passed along so writeInfoList can compare it against this
    // class's fields; it is null when the class has no template.
    modelFieldsInfo = model == null ? null : model.getFieldInfos();
    writeInfoList("FIELDS", "FIELD", classInfo, fieldInfos, modelFieldsInfo);

    // routes
    routes = classInfo.getRoutes();
    modelRoutes = model == null ? null : model.getRoutes();
    writeInfoList("ROUTES", "ROUTE", classInfo, routes, modelRoutes);
    
    // datas
    datas = classInfo.getDatas();
    modelDatas = model == null ? null : model.getDatas();
    // Datas are written only when the class has a data table; modelDatas may still be null here.
    if (datas != null) {
      writeDatas(datas, modelDatas);
    }

    // control
    n = classInfo.getControlCount();
    for (i = 0; i < n; i++) {
      control = classInfo.getControl(i);
      // Only controls of the DATA model type are candidates for output.
      if (control.getModelType() == _modelType) {
        // skip controls inherited from the class model
        // unless the control belongs to this class
        if (model != null && model.getControls() != null && model.getControls().contains(control) && control.getParent() != classInfo) {
          continue;
        }
        writeInfo("CONTROL", classInfo, control);
      }
    }
    
    // rules
    i = 0;
    n = classInfo.getRuleCount();
    for (; i < n; i++) {
      // Rules are fetched by a short index, and like controls only those of the DATA model type
      // are written.
      rule = classInfo.getRule((short)i);
      if (rule.getModelType() == _modelType) {
        writeRule(rule);
      }
    }
  }
  
  @Override
  protected void writeFieldInfo(LyFieldInfo fieldInfo) {
    String id;
    String javaName;
    LyFieldInfo model;
    boolean multiple;
    String behavior;
    
    id = fieldInfo.getId();
    javaName = fieldInfo.getJavaName();
    model = (LyFieldInfo)fieldInfo.getTemplate();
    multiple = fieldInfo.isMultiple();
    behavior = fieldInfo.getBehaviorClassName();

    // optimized writing
    if (javaName.equals(fieldInfo.getDefaultJavaName())) {
      javaName = null;
    }

    // <FIELD|ARRAY|CHOICE|DATE|FILE|NUMBER|STRUCT|RELATION|TEXT ...
    if (fieldInfo.fromFieldTag()) {
      // field tag for STD model
      _pw.print("<FIELD id=\"" + id + "\"");
      _pw.print(" type=\"" + model.getId() + "\"");
      // isCalculated is true whenever this branch runs, so the attribute always reads
      // calculated="true".
      if (fieldInfo.isCalculated()) {
        _pw.print(" calculated=\"" + fieldInfo.isCalculated() + "\"");
      }
      if (fieldInfo instanceof LyRelationFieldInfo) {
        // search for sub types
        LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
        LyInfoList<LyRelationFieldInfo> subTypes = relation.getSubTypes();
        // Subtype ids are joined with single spaces; subtypes with ids A and B give subTypes="A
        // B", and an empty subtype list gives subTypes="".
        if (subTypes != null) {
          LyInfo subType;
          int n = subTypes.getSize();
          
          _pw.print(" subTypes=\"");
          for (int i = 0; i < n; i++) {
            subType = subTypes.getInfo(i);
            if (i > 0) {
              _pw.print(' ');
            }
            _pw.print(subType.getId());
          }
          _pw.print("\"");
        }
      }
      if (javaName != null) {
        _pw.print(" javaName=\"" + javaName + "\"");
      }
    } else if (fieldInfo instanceof LyArrayFieldInfo) {
      LyArrayFieldInfo arrayFieldInfo = (LyArrayFieldInfo)fieldInfo;
      LyArrayFieldInfo arrayModel = (LyArrayFieldInfo)model;
      short cMin = arrayFieldInfo.getMinCardinality();
      short cMax = arrayFieldInfo.getMaxCardinality();
      
      _pw.print("<ARRAY id=\"" + id + "\"");
      if (model != null) {
        _pw.print(" template=\"" + model.getId() + "\"");
      }
      if (javaName != null) {
        _pw.print(" javaName=\"" + javaName + "\"");
      }
      // cMin is written only when it is zero or more and differs from the template's value; with
      // no template any non-negative cMin is written, so cMin 0 with a template cMin of 0 is
      // omitted.
      if (cMin >= 0 && (arrayModel == null || cMin != arrayModel.getMinCardinality())) {
        _pw.print(" cMin='" + cMin + "'");
      }
      // cMax is written when it is non-zero and differs from the template's value, so a zero
      // maximum is never written.
      if (cMax != 0 && (arrayModel == null || cMax != arrayModel.getMaxCardinality())) {
        _pw.print(" cMax='" + cMax + "'");
      }
    } else if (fieldInfo instanceof LyChoiceFieldInfo) {
      LyChoiceFieldInfo.Type type = ((LyChoiceFieldInfo)fieldInfo).getType();
      
      _pw.print("<CHOICE id=\"" + id + "\"");
      if (model != null) {
        _pw.print(" template=\"" + model.getId() + "\"");
      }
      if (javaName != null) {
        _pw.print(" javaName=\"" + javaName + "\"");
      }
      if (multiple) {
        _pw.print(" multiple='true'");
      }
      // Only the BOOLEAN choice type produces a type attribute; every other type leaves the
      // attribute out.
      if (type == LyChoiceFieldInfo.Type.BOOLEAN) {
        _pw.print(" type='BOOLEAN'");
      }
    } else if (fieldInfo instanceof LyDateFieldInfo) {
      LyDateFieldInfo.Type type = ((LyDateFieldInfo)fieldInfo).getType();

      _pw.print("<DATE id=\"" + id + "\"");
      if (model != null) {
        _pw.print(" template=\"" + model.getId() + "\"");
      }
      if (javaName != null) {
        _pw.print(" javaName=\"" + javaName + "\"");
      }
      // Only these four date types produce a type attribute; any other value of the type leaves it
      // out.
      if (type == LyDateFieldInfo.Type.DATE_HOUR_MIN) {
        _pw.print(" type='DATE_HOUR_MIN'");
      } else if (type == LyDateFieldInfo.Type.DATE) {
        _pw.print(" type='DATE'");
      } else if (type == LyDateFieldInfo.Type.TIME) {
        _pw.print(" type='TIME'");
      } else if (type == LyDateFieldInfo.Type.HOUR_MIN) {
        _pw.print(" type='HOUR_MIN'");
      }
    } else if (fieldInfo instanceof LyFileFieldInfo) {
      LyFileFieldInfo fileFieldInfo = (LyFileFieldInfo)fieldInfo;
      String mimeTypes = fileFieldInfo.getMimeTypes();
      String directory = fileFieldInfo.getDirectory();
      String filter = fileFieldInfo.getFilter();

      _pw.print("<FILE id=\"" + id + "\"");
      if (model != null) {
        _pw.print(" template=\"" + model.getId() + "\"");
      }
      if (javaName != null) {
        _pw.print(" javaName=\"" + javaName + "\"");
      }
      if (mimeTypes != null) {
        _pw.print(" mimeTypes=\"" + mimeTypes + "\"");
      }
      if (directory != null) {
        _pw.print(" directory=\"" + directory + "\"");
      }
      if (filter != null) {
        _pw.print(" filter=\"" + filter + "\"");
      }
    } else if (fieldInfo instanceof LyNumberFieldInfo) {
      LyNumberFieldInfo numberFieldInfo = (LyNumberFieldInfo)fieldInfo;
      LyNumberFieldInfo.Type type = numberFieldInfo.getType();
      boolean modulo = numberFieldInfo.isModulo();

      _pw.print("<NUMBER id=\"" + id + "\"");
      if (model != null) {
        _pw.print(" template=\"" + model.getId() + "\"");
      }
      if (javaName != null) {
        _pw.print(" javaName=\"" + javaName + "\"");
      }
      // Only SHORT, LONG, FLOAT and DOUBLE produce a type attribute; any other number type is
      // written without one.
      if (type == LyNumberFieldInfo.Type.SHORT) {
        _pw.print(" type='SHORT'");
      } else if (type == LyNumberFieldInfo.Type.LONG) {
        _pw.print(" type='LONG'");
      } else if (type == LyNumberFieldInfo.Type.FLOAT) {
        _pw.print(" type='FLOAT'");
      } else if (type == LyNumberFieldInfo.Type.DOUBLE) {
        _pw.print(" type='DOUBLE'");
      }
      if (modulo) {
        _pw.print(" modulo='true'");      
      }
    } else if (fieldInfo instanceof LyStructFieldInfo) {
      LyStructFieldInfo structFieldInfo = (LyStructFieldInfo)fieldInfo;
      LyStructFieldInfo extendedStruct = structFieldInfo.getExtendedStruct();
      String className = structFieldInfo.getClassName();
      String classId = structFieldInfo.getClassInfo().getId();
      boolean isAbstract = structFieldInfo.isAbstract();
      
      // Optimized writing
      if (classId.equals(className)) {
        className = null;
      }

      _pw.print("<STRUCT id=\"" + id + "\"");
      if (extendedStruct != null) {
        _pw.print(" extends=\"" + extendedStruct.getId() + "\"");
      }
      // As for classes, the template is printed only when it is not the same object as the
      // extended struct.
      if (model != null && model != extendedStruct) {
        _pw.print(" template=\"" + model.getId() + "\"");
      }
      if (javaName != null) {
        _pw.print(" javaName=\"" + javaName + "\"");
      }
      if (className != null) {
        _pw.print(" className=\"" + className + "\"");
      }
      if (isAbstract) {
        _pw.print(" abstract='true'");
      }
    } else if (fieldInfo instanceof LyRelationFieldInfo) {
      LyRelationFieldInfo relationFieldInfo = (LyRelationFieldInfo)fieldInfo;
      LyRelationFieldInfo.Type type = relationFieldInfo.getType();
      LyRelationFieldInfo extendedRelation = relationFieldInfo.getExtendedRelation();
      boolean ordered = relationFieldInfo.isOrdered();
      LyRelationFieldInfo.Direction direction = relationFieldInfo.getDirection();
      Object userData = relationFieldInfo.getUserData();
      boolean calculated = relationFieldInfo.isCalculated();
      boolean abstractRelation = relationFieldInfo.isAbstract();

      _pw.print("<RELATION id=\"" + id + "\"");
      if (extendedRelation != null) {
        _pw.print(" extends=\"" + extendedRelation.getId() + "\"");
      }
      if (abstractRelation) {
        _pw.print(" abstract='true'");
      }
      // The template attribute is printed only when the template is a different object from the
      // extended relation.
      if (model != null && model != extendedRelation) {
        _pw.print(" template=\"" + model.getId() + "\"");
      }
      if (javaName != null) {
        _pw.print(" javaName=\"" + javaName + "\"");
      }
      if (multiple) {
        _pw.print(" multiple='true'");
      }
      if (ordered) {
        _pw.print(" ordered='true'");
      }
      if (calculated) {
        _pw.print(" calculated='true'");
      }
      // writing direction
      if (direction == LyRelationFieldInfo.Direction.NONE) {
        _pw.print(" direction='NONE'");
      } else if (direction == LyRelationFieldInfo.Direction.FORWARD) {
        _pw.print(" direction='FORWARD'");
      } else if (direction == LyRelationFieldInfo.Direction.BACKWARD) {
        _pw.print(" direction='BACKWARD'");
      }
      // writing type
      if (type == LyRelationFieldInfo.Type.COMPOSITION) {
        _pw.print(" type='COMPOSITION'");
      }
      if (userData != null) {
        _pw.print(" userData=\"" + LyString.getXmlString(userData.toString(), true, false) + "\"");
      }
    } else if (fieldInfo instanceof LyTextFieldInfo) {
      _pw.print("<TEXT id=\"" + id + "\"");
      if (model != null) {
        _pw.print(" template=\"" + model.getId() + "\"");
      }
      if (javaName != null) {
        _pw.print(" javaName=\"" + javaName + "\"");
      }
      if (multiple) {
        _pw.print(" multiple='true'");
      }
    }
    
    // behavior ?
    if (behavior != null) {
      // The behavior class name is appended to the start tag of every field kind, including
      // generic FIELD tags.
      _pw.print(" behavior=\"" + behavior + "\"");
    }
    
    // The start tag is left without its closing bracket; this addIndent(true) and the
    // removeIndent(true) below bracket the nested content that completeFieldInfo prints.
    _pw.addIndent(true);

    completeFieldInfo(fieldInfo);
  
    // An explicit end tag is printed only when removeIndent(true) returns false, and its name is
    // picked by the same kind tests, in the same order, as the start tag above.
    if (!_pw.removeIndent(true)) {
      if (fieldInfo.fromFieldTag()) {
        // end of STD field tag
        _pw.println("</FIELD>");
      } else if (fieldInfo instanceof LyArrayFieldInfo) {
        _pw.println("</ARRAY>");
      } else if (fieldInfo instanceof LyChoiceFieldInfo) {
        _pw.println("</CHOICE>");
      } else if (fieldInfo instanceof LyDateFieldInfo) {
        _pw.println("</DATE>");
      } else if (fieldInfo instanceof LyFileFieldInfo) {
        _pw.println("</FILE>");
      } else if (fieldInfo instanceof LyNumberFieldInfo) {
        _pw.println("</NUMBER>");
      } else if (fieldInfo instanceof LyStructFieldInfo) {
        _pw.println("</STRUCT>");
      } else if (fieldInfo instanceof LyRelationFieldInfo) {
        _pw.println("</RELATION>");
      } else if (fieldInfo instanceof LyTextFieldInfo) {
        _pw.println("</TEXT>");
      }
    }

  }

  @Override
  protected void writeMarks(LyBitSet marks, String operation) {
    // C_MARKS and F_MARKS bit sets are transformed with getMarks(bs, 1) of the class or field info
    // and rewrapped in a new LyBitSet of the same type before the inherited writer prints them;
    // bit sets of any other type are passed through unchanged.
    LyBitSet.Type type = marks.getType();

    if (type == LyBitSet.Type.C_MARKS) {
      BitSet bs = marks.getBitSet();

      bs = LyClassInfo.getMarks(bs, 1);
      marks = new LyBitSet(type, bs);

    } else if (type == LyBitSet.Type.F_MARKS) {
      BitSet bs = marks.getBitSet();

      bs = LyFieldInfo.getMarks(bs, 1);
      marks = new LyBitSet(type, bs);
    }

    super.writeMarks(marks, operation);
  }

  @Override
  protected void completeFieldInfo(LyFieldInfo fieldInfo) {
    LyFieldInfo fieldModel;
    
    // The field template is the reference for every skip decision below, as well as for the
    // formula, data and control checks at the end.
    fieldModel = (LyFieldInfo)fieldInfo.getTemplate();
    
    completeObjectInfo(fieldInfo);
    
    // marks
    writeMarks(fieldInfo);

    // field specific elements
    if (fieldInfo instanceof LyArrayFieldInfo) {
      LyArrayFieldInfo array = (LyArrayFieldInfo)fieldInfo;
      LyArrayFieldInfo model = (LyArrayFieldInfo)fieldModel;
      LyFieldInfo arrayFieldInfo = array.getFieldInfo();
      
      // The array's element field is written only when there is no template or the template's
      // element field is a different object, so an element shared with the template is not
      // repeated.
      if (model == null || model.getFieldInfo() != arrayFieldInfo) {
        writeInfo(arrayFieldInfo);
      }
    } else if (fieldInfo instanceof LyChoiceFieldInfo) {
      LyChoiceFieldInfo choice = (LyChoiceFieldInfo)fieldInfo;
      LyChoiceFieldInfo context = ((LyChoiceFieldInfo)fieldInfo).getContextField();
     
      // Option groups are written before the CONTEXT_FIELD reference, so that order is the order
      // in the output.
      writeChoiceOptionGroups(choice);
        
      if (context != null) {
        _pw.println("<CONTEXT_FIELD idref=\"" + context.getId() + "\" />");
      }
    } else if (fieldInfo instanceof LyDateFieldInfo) {
      LyDateFieldInfo date = (LyDateFieldInfo)fieldInfo;
      LyDateFieldInfo model = (LyDateFieldInfo)fieldModel;
      String defaultValue = date.getInternalDefaultValue();
      LyUnit unit = date.getFieldUnit();
      LyUnits units = date.getUnits();

      // Units, unit and default are each compared to the template by reference identity, so a
      // value is written unless it is the very object the template holds.
      if (units != null && (model == null || units != model.getUnits())) {
        writeInfo("UNITS", fieldInfo, units);
      }
      if (unit != null && (model == null || unit != model.getFieldUnit())) {
        _pw.println("<UNIT_REF idref=\"" + unit.getId() + "\"/>");
      }
      // The default is read as the internal default value on both sides and written as a quoted
      // attribute.
      if (defaultValue != null && (model == null || defaultValue != model.getInternalDefaultValue())) {
        _pw.println("<DEFAULT value=\"" + defaultValue + "\"/>");
      }
    } else if (fieldInfo instanceof LyFileFieldInfo) {
      LyFileFieldInfo file = (LyFileFieldInfo)fieldInfo;
      LyFileFieldInfo model = (LyFileFieldInfo)fieldInfo.getTemplate();
      String defaultValue =  (String)file.getDefaultValue();

      // The file default is compared by reference with the template's default value.
      if (defaultValue != null && (model == null || defaultValue != model.getDefaultValue())) {
        _pw.println("<DEFAULT value=\"" + defaultValue + "\"/>");
      }
    } else if (fieldInfo instanceof LyNumberFieldInfo) {
      LyNumberFieldInfo number = (LyNumberFieldInfo)fieldInfo;
      LyNumberFieldInfo model = (LyNumberFieldInfo)fieldModel;
      Number defaultValue =  (Number)number.getDefaultValue();
      String format = number.getFormat();
      Number min = number.getMin();
      Number max =  number.getMax();
      Number precision = number.getPrecision();
      LyUnit unit = number.getFieldUnit();
      LyUnits units = number.getUnits();

      if (format != null && (model == null || format != model.getFormat())) {
        _pw.println("<FORMAT value=\"" + format + "\"/>");
      }
      // MIN is written only when min is not the extreme of its boxed type and differs numerically
      // from the template's min. An Integer min of Integer.MIN_VALUE is omitted, and an Integer
      // min of 0 against a template min of 0.0 is also omitted because both become 0.0 as doubles.
      // Floating types use -MAX_VALUE because MIN_VALUE is their smallest positive value. Number
      // kinds other than these five never produce MIN.
      if (((min instanceof Short && min.shortValue() != Short.MIN_VALUE) || (min instanceof Integer && min.intValue() != Integer.MIN_VALUE) || (min instanceof Long && min.longValue() != Long.MIN_VALUE)
              || (min instanceof Double && min.doubleValue() != -Double.MAX_VALUE) || (min instanceof Float && min.floatValue() != -Float.MAX_VALUE))
              && (model == null || model.getMin() == null ||  (min.doubleValue() != model.getMin().doubleValue()))) {
        _pw.println("<MIN value='" + min.toString() + "'/>");
      }
      // MAX mirrors MIN: omitted at its type's MAX_VALUE or when it equals the template's max as a
      // double, and never written for other Number kinds.
      if (((max instanceof Short && max.shortValue() != Short.MAX_VALUE) || (max instanceof Integer && max.intValue() != Integer.MAX_VALUE) || (max instanceof Long && max.longValue() != Long.MAX_VALUE)
          || (max instanceof Double && max.doubleValue() != Double.MAX_VALUE) || (max instanceof Float && max.floatValue() != Float.MAX_VALUE))
          && (model == null || model.getMax() == null || (max.doubleValue() != model.getMax().doubleValue()))) {
        _pw.println("<MAX value='" + max.toString() + "'/>");
      }
      if (units != null && (model == null || units != model.getUnits())) {
        writeInfo("UNITS", fieldInfo, units);
      }
      if (unit != null && (model == null || unit != model.getFieldUnit())) {
        String id = unit.getId();

        // An internal unit gets no UNIT_REF element even when it differs from the template's unit.
        if (!unit.isInternal()) {
          _pw.println("<UNIT_REF idref=\"" + id + "\"/>");
        }
      }
      
      // Precision is compared as a double, so an Integer precision 2 equals a template Double
      // precision 2.0 and is omitted.
      if (precision != null && (model == null || model.getPrecision() == null || (precision.doubleValue() != model.getPrecision().doubleValue()))) {
        _pw.println("<PRECISION value='" + precision.toString() + "'/>");
      }
      
      // The numeric default is written as N_DEFAULT, not DEFAULT, and is compared as a double with
      // the template's default.
      if (defaultValue != null && (model == null || model.getDefaultValue() == null || (defaultValue.doubleValue() != ((Number)model.getDefaultValue()).doubleValue()))) {
        _pw.println("<N_DEFAULT value='" + defaultValue.toString() + "'/>");
      }
    } else if (fieldInfo instanceof LyStructFieldInfo) {
      LyStructFieldInfo struct = (LyStructFieldInfo)fieldInfo;

      // Nested fields and rules of a struct are written only for structs not declared through the
      // generic field tag.
      if (!fieldInfo.fromFieldTag()) {
        LyStructFieldInfo model = (LyStructFieldInfo)fieldModel;
        LyInfoList<LyFieldInfo> modelList = model == null ? null : model.getFieldInfos();
        LyInfoList<LyFieldInfo> fields = struct.getFieldInfos();
        LyFieldInfo field;
        LyClassInfo classInfo;
        String id;
        LyInfoList<LyFieldInfo> modelFields = new LyInfoList<LyFieldInfo>();
        LyInfoList<LyFieldInfo> newFields = new LyInfoList<LyFieldInfo>();
        int i = 0;
        int nf = fields.getSize();

        // fields whose id starts with "__" are not written
        for (; i < nf; i++) {
          field = fields.getInfo(i);
          id = field.getId();

          // Ids starting with "__" are filtered out of both the struct's list and the template's
          // list, so writeInfoList compares two filtered lists.
          if (!id.startsWith("__")) {
            newFields.addInfo(field);
          }
        }

        if (modelList != null) {
          i = 0;
          nf = modelList.getSize();

          for (; i < nf; i++) {
            field = modelList.getInfo(i);
            id = field.getId();

            if (!id.startsWith("__")) {
              modelFields.addInfo(field);
            }
          }
        }

        // field infos
        writeInfoList("FIELDS", "FIELD", struct, newFields, modelFields);

        // WARNING writing rules of class
        classInfo = struct.getClassInfo(0);
        LyRule rule;
        // Every rule of the struct's first class info is written here, with no model type filter,
        // unlike the rule loop of completeClassInfo.
        int nr = classInfo.getRuleCount();

        for (i = 0; i < nr; i++) {
          rule = classInfo.getRule((short)i);
          writeRule(rule);
        }
      }
    } else if (fieldInfo instanceof LyRelationFieldInfo) {
      LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
      LyRelationFieldInfo model = (LyRelationFieldInfo)fieldModel;
      String defaultValue =  relation.getDefault();
      int min = relation.getMin();
      int max = relation.getMax();
      LyFieldInfo classField = relation.getClassField();
      LyFieldInfo contextField = relation.getContextField();

      // The relation's class list is written against the template's class list, or against null
      // when there is no template.
      writeInfoList("CLASSES", "CLASS", relation, relation.getClassInfos(), model == null ? null : model.getClassInfos());
      // MIN and MAX are written only for values of zero or more that differ from the template's;
      // negative values produce no element.
      if (min >= 0 && (model == null || min != model.getMin())) {
        _pw.println("<MIN value='" + min + "'/>");
      }
      if (max >= 0 && (model == null || max != model.getMax())) {
        _pw.println("<MAX value='" + max + "'/>");
      }
      // The default read with getDefault is compared by reference with the template's
      // getDefaultValue.
      if (defaultValue != null && (model == null || defaultValue != model.getDefaultValue())) {
        _pw.println("<DEFAULT value=\"" + defaultValue + "\"/>");
      }
      if (contextField != null && (model == null || contextField != model.getContextField())) {
        _pw.println("<CONTEXT_FIELD idref=\"" + contextField.getId() + "\"/>");
      }
      if (classField != null && (model == null || classField != model.getClassField())) {
        _pw.println("<CLASS_FIELD idref=\"" + classField.getId() + "\"/>");
      } 
    } else if (fieldInfo instanceof LyTextFieldInfo) {
      LyTextFieldInfo text = (LyTextFieldInfo)fieldInfo;
      LyTextFieldInfo model = (LyTextFieldInfo)fieldModel;
      String defaultValue =  (String)text.getDefaultValue();
      String format = text.getFormat();
      int min = text.getMinChars();
      int max = text.getMaxChars();
      LyUnit unit = text.getFieldUnit();
      LyUnits units = text.getUnits();
      LyRegExp regExp = text.getRegExp();
      int nc = text.getCharTypesCount();
      String encoding = text.getEncoding();
      
      if (format != null && (model == null || format != model.getFormat())) {
        _pw.println("<FORMAT value=\"" + format + "\"/>");
      }
      if (nc > 0) {
        // Each char type of the field is searched for by reference in the template's char types;
        // only those not found are written. With two char types where the template has the first,
        // only the second is written, and with no template ncModel is 0 so all are written.
        int ncModel = model == null ? 0 : model.getCharTypesCount();
        for (int i = 0; i < nc; i++) {
          LyInfoCharType charType = text.getCharType(i);
          int j = 0;
          for (; j < ncModel && charType != model.getCharType(j); j++);
          if (j == ncModel) {
            // WARNING: ID arg is set to "null"
            writeInfo("CHARTYPE", null, charType);
          }
        }
      }
      if (regExp != null && (model == null || regExp != model.getRegExp())) {
        writeInfo("REGEX", fieldInfo, regExp);
      }
      // The encoding is written as the javaName attribute of an ENCODING element when it differs
      // by reference from the template's.
      if (encoding != null && (model == null || encoding != model.getEncoding())) {
        _pw.println("<ENCODING javaName=\"" + encoding + "\"/>");
      }
      // MIN and MAX character counts are written only when the field has no format, besides being
      // non-negative and different from the template.
      if (min >= 0 && format == null && (model == null || min != model.getMinChars())) {
        _pw.println("<MIN value='" + min + "'/>");
      }
      if (max >= 0 && format == null && (model == null || max != model.getMaxChars())) {
        _pw.println("<MAX value='" + max + "'/>");
      }
      if (units != null && (model == null || units != model.getUnits())) {
        writeInfo("UNITS", fieldInfo, units);
      }
      if (unit != null && (model == null || unit != model.getFieldUnit())) {
        _pw.println("<UNIT_REF idref=\"" + unit.getId() + "\"/>");
      }
      if (defaultValue != null && (model == null || defaultValue != model.getDefaultValue())) {
        _pw.println("<DEFAULT value=\"" + defaultValue + "\"/>");
      }
    }

    // write field formula
    String formula = fieldInfo.getFormula();
    // The formula is written after the kind-specific elements whenever it is not the same object
    // as the template's formula.
    if (formula != null && (fieldModel == null || formula != fieldModel.getFormula())) {
      writeFormula(formula);
    }
    
    // datas
    Hashtable<Object, LyData> datas = fieldInfo.getDatas();
    Hashtable<Object, LyData> modelDatas = fieldModel == null ? null : fieldModel.getDatas();
    // Field datas go through writeDatas with the template's table for comparison, as for classes.
    if (datas != null) {
      writeDatas(datas, modelDatas);
    }

    // control
    int n = fieldInfo.getControlCount();
    for (int i = 0; i < n; i++) {
      LyControl control = fieldInfo.getControl(i);
      // Field controls follow the class rule: DATA model only, and skipped when also listed by the
      // template unless this field is the control's parent.
      if (control.getModelType() == _modelType) {
        // not writing inherited controls (from field model)
        // unless the control belongs to this field
        if (fieldModel != null && fieldModel.getControls() != null && fieldModel.getControls().contains(control) && control.getParent() != fieldInfo) {
          continue;
        }
        writeInfo("CONTROL", fieldInfo, control);
      }
    }
  }
  
  @Override
  protected void writeChoiceOption(LyChoiceOption option) {
    String id = option.getId();
    Object value = option.getValue();
    boolean def = option.isDefault();
    
    _pw.print("<OPTION id=\"" + id + "\"");
    // The value attribute is omitted when it is null or is the very same object as the id.
    if (value != null && value != id) {
      _pw.print(" value=\"" + value + "\"");
    }
    if (def) {
      _pw.print(" default='true'");
    }
    _pw.println("/>");
  }

  @Override
  protected void writeChoiceOptionGroupAttributes(LyChoiceOptionGroup group) {
    String id = group.getId();
    Object value = group.getValue();
    LyChoiceOption option = group.getOption();

    // Internal groups are written without an id; the value is compared by reference with the id as
    // for options.
    if (id != null && !group.isInternal()) {
      _pw.print(" id=\"" + id + "\"");
    }
    if (value != null && value != id) {
      _pw.print(" value=\"" + value + "\"");
    }
    if (option != null) {
      _pw.print(" option=\"" + option.getId() + "\"");
    }
  }

  // ------------------------------------------------------------------------
  // Specific infos
  // ------------------------------------------------------------------------

  
  /**
   * Writing an <code>LyUnits</code> object.
   *
   * @param units
   */
  protected void writeUnits(LyUnits units) {
    String id = units.getId(); 
    String javaName = units.getJavaName(); 
    LyUnit unit;
    int n = units.getUnitCount();
    int i;

    _pw.print("<UNITS");
    // An internal unit set is written without an id.
    if (!units.isInternal()) {
      _pw.print(" id=\"" + id + "\"");
    }
    if (javaName != null) {
      _pw.print(" javaName=\"" + javaName + "\"");
    }
    _pw.println(">");
    _pw.addIndent();

    for (i = 0; i < n; i++) {
      unit = units.getUnit(i);
      // Each unit is written one indent level inside UNITS through writeInfo with the unit set as
      // the owner.
      writeInfo("UNIT", units, unit);
    }

    _pw.removeIndent();
    _pw.println("</UNITS>");
  }

  /**
   * Writing an <code>LyUnit</code> object.
   *
   * @param unit
   */
  protected void writeUnit(LyUnit unit) {
    String id = unit.getId(); 
    double factor = unit.getFactor(); 
    double offset = unit.getOffset(); 
    String javaName = unit.getJavaName(); 

    _pw.print("<UNIT");
    _pw.print(" id=\"" + id + "\"");
    // don't write default values
    if (factor != 1.0) {
      String factorStr = Double.toString(factor);

      if (factorStr.endsWith(".0")) {
        factorStr = factorStr.substring(0, factorStr.length() - 2);
      }
      _pw.print(" factor='" + factorStr + "'");
    }
    if (offset != 0.0) {
      String offsetStr = Double.toString(offset);

      // Same trimming as the factor: 32.0 gives offset='32' and -273.15 is written unchanged.
      if (offsetStr.endsWith(".0")) {
        offsetStr = offsetStr.substring(0, offsetStr.length() - 2);
      }
      _pw.print(" offset='" + offsetStr + "'");
    }
    if (javaName != null) {
      _pw.print(" javaName=\"" + javaName + "\"");
    }
    _pw.println("/>");
  }

  /**
   * Writing an <code>LyInfoCharType</code> object.
   *
   * @param charType
   */
  protected void writeCharType(LyInfoCharType charType) {
    String id = charType.getId(); 
    String value = charType.getValue(); 

    _pw.print("<CHARTYPE");
    // Optimized
    if (!charType.isInternal()) {
      _pw.print(" id=\"" + id + "\"");
    }
    if (value != null) {
      // The char type value is printed as is, without XML encoding.
      _pw.print(" value=\"" + value + "\"");
    }
    _pw.println("/>");
  }

  /**
   * Writing an <code>LyRegExp</code> object.
   *
   * @param regExp
   */
  protected void writeRegExp(LyRegExp regExp) {
    String id = regExp.getId(); 
    String value = regExp.getValue(); 

    _pw.print("<REGEX");
    // Optimized
    if (!regExp.isInternal()) {
      _pw.print(" id=\"" + id + "\"");
    }
    if (value != null) {
      // The pattern is passed through StudioUtils.encodeXmlValue before being placed in the
      // attribute.
      _pw.print(" value=\"" + StudioUtils.encodeXmlValue(value) + "\"");
    }

    _pw.println("/>");
  }
}
