package eu.w4.ac.tools.compiler;

import java.util.Vector;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyControl;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoImport;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LyInfoCache;
import leon.info.LyInfoCharType;
import leon.info.LyInfoDataList;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyInfoParser;
import leon.info.LyNumberFieldInfo;
import leon.info.LyPath;
import leon.info.LyRegExp;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRoute;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.LyUnit;
import leon.info.LyUnits;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.daemon.LyArrayDaemon;
import leon.info.daemon.LyInfoDaemon;
import leon.info.misc.LyFieldBean;
import leon.info.misc.LyFieldGroup;
import leon.info.misc.LyFieldTab;

/**
 * Generates Java source, one println per statement, that rebuilds info objects through setter
 * calls on named locals.
 */
public class LyCompiler
{
  
  /**
   * Its results decide which member fields of an inline struct are emitted.
   */
  protected LyInfoParser _parser;

  /**
   * Emits a typed local for the field, then only the settings that differ from the unset state.
   * Negative counts and null values are treated as unset. Only the first matching instanceof
   * branch applies, both for the declaration and for the type-specific settings.
   */
  protected void completeFieldInfo(LyFieldInfo finfo)
  {
    String fid=getOId(finfo);
    
    if(finfo instanceof LyArrayFieldInfo)
    {
      println("\t\tLyArrayFieldInfo "+fid+"=(LyArrayFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyChoiceFieldInfo)
    {
      println("\t\tLyChoiceFieldInfo "+fid+"=(LyChoiceFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyDateFieldInfo)
    {
      println("\t\tLyDateFieldInfo "+fid+"=(LyDateFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyFileFieldInfo)
    {
      println("\t\tLyFileFieldInfo "+fid+"=(LyFileFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyNumberFieldInfo)
    {
      println("\t\tLyNumberFieldInfo "+fid+"=(LyNumberFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyStructFieldInfo)
    {
      println("\t\tLyStructFieldInfo "+fid+"=(LyStructFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyRelationFieldInfo)
    {
      println("\t\tLyRelationFieldInfo "+fid+"=(LyRelationFieldInfo)"+getInfo(finfo)+";");
    }
    else if(finfo instanceof LyTextFieldInfo)
    {
      println("\t\tLyTextFieldInfo "+fid+"=(LyTextFieldInfo)"+getInfo(finfo)+";");
    }
    
    // This runs before the extern check, so an extern field gets its declaration and object info
    // but none of the settings below.
    completeObjectInfo(finfo);
    
    if(isExtern(finfo)) return;
    
    boolean fromFieldTag=finfo.fromFieldTag();
    
    if(fromFieldTag)
    {
      println("\t\tsetFieldTag("+fid+",true);");
    }
    
    String behaviorClassName=finfo.getBehaviorClassName();
    
    // The behavior line is always emitted, even when no class name is set.
    println("\t\tsetBehavior("+fid+","+get(behaviorClassName)+");");

    LyFieldBinding binding=finfo.getBinding();
    
    // A default binding is not written. The binding local must be emitted before setBinding,
    // because that line refers to it by name.
    if(binding!=null&&!binding.isDefaultBinding())
    {
      writeBinding(fid+"Binding",binding);
      println("\t\tsetBinding("+fid+","+fid+"Binding"+");");
    }
    
    LyFieldInfoImport import_=finfo.getImport();
    
    if(import_!=null)
    {
      writeImport(fid+"Import",import_);
      println("\t\tsetImport("+fid+","+fid+"Import"+");");
    }
    
    LyPath path=finfo.getPath();

    if(path!=null)
    {
      println("\t\tsetPath("+fid+",(LyPath)"+getInfo(path)+");");
    }
    
    LyFieldTab fieldTab=finfo.getFieldTab();
    
    // A non-internal field tab takes precedence. The plain tab name is written only when there is
    // no such field tab.
    if(fieldTab!=null&&!fieldTab.isInternal())
    {
      println("\t\tsetFieldTab("+fid+",(LyFieldTab)"+getInfo(fieldTab)+");");
    }
    else
    {
      String tab=finfo.getTab();
      if(tab!=null)
      {
        println("\t\tsetTab("+fid+","+get(tab)+");");
      }
    }
    
    LyFieldGroup group=finfo.getFieldGroup();
    
    if(group!=null&&!group.isInternal())
    {
      println("\t\tsetFieldGroup("+fid+",(LyFieldGroup)"+getInfo(group)+");");
    }

    boolean calculated=finfo.isCalculated();
    
    // Only a true flag is written; false is left as the unset state.
    if(calculated)
    {
      println("\t\tsetCalculated("+fid+","+calculated+");");
    }
    
    String formula=finfo.getFormula();
    
    if(formula!=null)
    {
      println("\t\tsetFormula("+fid+","+get(formula)+");");
    }

    if(finfo instanceof LyArrayFieldInfo)
    {
      LyArrayFieldInfo arrayFieldInfo=(LyArrayFieldInfo)finfo;
      LyFieldInfo fieldInfo=arrayFieldInfo.getFieldInfo();
      LyArrayDaemon daemon=arrayFieldInfo.getDaemon();
      int nRows=arrayFieldInfo.getNRows();
      println("\t\tsetFieldInfo("+fid+",(LyFieldInfo)"+getInfo(fieldInfo)+");");
      if(daemon!=null)
      {
        String did=fid+"Daemon";
        writeDaemon(did,daemon);
        println("\t\tsetDaemon("+fid+","+did+");");
      }
      // A negative row count means unset. Zero is emitted.
      if(nRows>=0)
      {
        println("\t\tsetNRows("+fid+","+nRows+");");
      }
    }
    else if(finfo instanceof LyChoiceFieldInfo)
    {
      LyChoiceFieldInfo choiceFieldInfo=(LyChoiceFieldInfo)finfo;
      short i=0;
      short n=choiceFieldInfo.getChoiceOptionCount();
      int nCols=choiceFieldInfo.getNCols();
      LyInfoList<LyChoiceOptionGroup> optionGroups=choiceFieldInfo.getChoiceOptionGroups(false);
      LyChoiceFieldInfo contextField=choiceFieldInfo.getContextField();
      LyChoiceFieldInfo.SortBy sortBy=choiceFieldInfo.getSortBy();
      boolean not=choiceFieldInfo.isNot();
      for(;i<n;i++)
      {
        LyChoiceOption option=choiceFieldInfo.getChoiceOption(i);
        println("\t\taddChoiceOption("+fid+",(LyChoiceOption)"+getInfo(option)+");");
      }
      i=0;
      // The option groups come from getChoiceOptionGroups(false), and the loop counter is reused
      // for them.
      n=(short)optionGroups.getSize();
      for(;i<n;i++)
      {
        LyChoiceOptionGroup optionGroup=optionGroups.getInfo(i);
        println("\t\taddChoiceOptionGroup("+fid+",(LyChoiceOptionGroup)"+getInfo(optionGroup)+");");
      }
      if(nCols>=0)
      {
        println("\t\tsetNCols("+fid+","+nCols+");");
      }
      if(contextField!=null)
      {
        println("\t\tsetContextField("+fid+",(LyChoiceFieldInfo)"+getInfo(contextField)+");");
      }
      // SortBy is written as its ordinal, so reordering the SortBy constants changes the meaning
      // of code generated earlier.
      println("\t\tsetSortBy("+fid+","+sortBy.ordinal()+");");
      if(not)
      {
        println("\t\tsetNot("+fid+",true);");
      }
    }
    else if(finfo instanceof LyDateFieldInfo)
    {
      LyDateFieldInfo dateFieldInfo=(LyDateFieldInfo)finfo;
      String displayFormat=dateFieldInfo.getDisplayFormat();
      // Dates use the internal default value rather than the displayed one.
      String defaultValue=dateFieldInfo.getInternalDefaultValue();
      if(displayFormat!=null)
      {
        println("\t\tsetDisplayFormat("+fid+","+get(displayFormat)+");");
      }
      if(defaultValue!=null)
      {
        println("\t\tsetDefaultValue("+fid+","+get(defaultValue)+");");
      }
    }
    else if(finfo instanceof LyFileFieldInfo)
    {
      LyFileFieldInfo fileFieldInfo=(LyFileFieldInfo)finfo;
      String defaultValue=(String)fileFieldInfo.getDefaultValue();
      int nRows=fileFieldInfo.getNRows();
      int nCols=fileFieldInfo.getNCols();
      String attachmentHandler=fileFieldInfo.getAttachmentHandler();
      String attachmentDirectory=fileFieldInfo.getAttachmentDirectory();

      if(nRows>=0)
      {
        println("\t\tsetNRows("+fid+","+nRows+");");
      }
      
      if(nCols>=0)
      {
        println("\t\tsetNCols("+fid+","+nCols+");");
      }
      
      if(defaultValue!=null)
      {
        println("\t\tsetDefault("+fid+","+get(defaultValue)+");");
      }
      
      if(attachmentHandler!=null)
      {
        println("\t\tsetAttachmentHandler("+fid+","+get(attachmentHandler)+");");
      }
      
      if(attachmentDirectory!=null)
      {
        println("\t\tsetAttachmentDirectory("+fid+","+get(attachmentDirectory)+");");
      }

    }
    else if(finfo instanceof LyNumberFieldInfo)
    {
      LyNumberFieldInfo numberFieldInfo=(LyNumberFieldInfo)finfo;
      Number defaultValue=(Number)numberFieldInfo.getDefaultValue();
      String format=numberFieldInfo.getFormat();
      Number min=numberFieldInfo.getMin();
      Number max=numberFieldInfo.getMax();
      Number pitch=numberFieldInfo.getPitch();
      int decimals=numberFieldInfo.getDecimals();
      LyNumberFieldInfo.Function function=numberFieldInfo.getFunction();
      Number precision=numberFieldInfo.getPrecision();
      LyNumberFieldInfo.Type type=numberFieldInfo.getType();
      
      if(defaultValue!=null)
      {
        // Numbers are emitted as text and re-parsed by the field's own parse in the generated
        // code, so the runtime value follows that field's type and format, not the Number class
        // used here.
        println("\t\tsetDefault("+fid+",(Number)"+fid+".parse("+get(defaultValue.toString())+"));");
      }
      if(format!=null)
      {
        println("\t\tsetFormat("+fid+","+get(format)+");");
      }
      // A bound equal to the type's own extreme counts as unset and is not emitted, e.g. an INT
      // field with min -2147483648. For DOUBLE and FLOAT the lowest value is -MAX_VALUE, because
      // MIN_VALUE is the smallest positive value. When the type is null, a non-null min is always
      // emitted.
      if(min!=null
      &&!(type==LyNumberFieldInfo.Type.INT&&min.intValue()==Integer.MIN_VALUE)
      &&!(type==LyNumberFieldInfo.Type.SHORT&&min.shortValue()==Short.MIN_VALUE)
      &&!(type==LyNumberFieldInfo.Type.LONG&&min.longValue()==Long.MIN_VALUE)
      &&!(type==LyNumberFieldInfo.Type.DOUBLE&&min.doubleValue()==-Double.MAX_VALUE)
      &&!(type==LyNumberFieldInfo.Type.FLOAT&&min.floatValue()==-Float.MAX_VALUE))
      {
        println("\t\tsetMin("+fid+",(Number)"+fid+".parse("+get(min.toString())+"));");
      }
      // Same rule for the upper bound: a max equal to the type's MAX_VALUE is left out of the
      // generated code.
      if(max!=null
      &&!(type==LyNumberFieldInfo.Type.INT&&max.intValue()==Integer.MAX_VALUE)
      &&!(type==LyNumberFieldInfo.Type.SHORT&&max.shortValue()==Short.MAX_VALUE)
      &&!(type==LyNumberFieldInfo.Type.LONG&&max.longValue()==Long.MAX_VALUE)
      &&!(type==LyNumberFieldInfo.Type.DOUBLE&&max.doubleValue()==Double.MAX_VALUE)
      &&!(type==LyNumberFieldInfo.Type.FLOAT&&max.floatValue()==Float.MAX_VALUE))
      {
        println("\t\tsetMax("+fid+",(Number)"+fid+".parse("+get(max.toString())+"));");
      }
      if(pitch!=null)
      {
        println("\t\tsetPitch("+fid+",(Number)"+fid+".parse("+get(pitch.toString())+"));");
      }
      if(decimals>=0)
      {
        println("\t\tsetDecimals("+fid+","+decimals+");");
      }
      // NONE is the unset state and is not written.
      if(function!=LyNumberFieldInfo.Function.NONE)
      {
        println("\t\tsetFunction("+fid+","+get(function)+");");
      }
      if(precision!=null)
      {
        println("\t\tsetPrecision("+fid+",(Number)"+fid+".parse("+get(precision.toString())+"));");
      }
    }
    else if(finfo instanceof LyStructFieldInfo)
    {
      LyStructFieldInfo structFieldInfo=(LyStructFieldInfo)finfo;
      // Only the class info at index 0 is used for a struct.
      LyClassInfo classInfo=structFieldInfo.getClassInfo(0);
      LyClassBinding classBinding=classInfo.getBinding();
      LyInfoCache cachePolicy=classInfo.getCachePolicy();
      int i=0;
      int n=classInfo.getFieldInfoCount();
      LyInfoList<LyRelationFieldInfo> subTypes=structFieldInfo.getSubTypes();
      String classBehavior=structFieldInfo.getClassBehaviorClassName();
      // A struct taken from a field tag points to its class info with a null filter. Otherwise the
      // class is written inline: binding, cache policy, fields, behavior and rules.
      if(!fromFieldTag)
      {
        if(classBinding!=null)
        {
          String bid=fid+"ClassBinding";
          writeBinding(bid,classBinding);
          println("\t\tsetBinding("+fid+","+bid+");");
        }
        if(cachePolicy!=null)
        {
          LyInfoCache.CachePolicy policyType=cachePolicy.getType();
          if(policyType==null)
          {
            // A policy without a type is rebuilt from its name. A policy with a type is rebuilt
            // from the type.
            println("\t\tsetCachePolicy("+fid+", new LyInfoCache("+get(cachePolicy.getCachePolicyName())+","+get(cachePolicy.getUserData())+"));");
          }
          else
          {
            println("\t\tsetCachePolicy("+fid+", new LyInfoCache("+get(policyType)+","+get(cachePolicy.getUserData())+"));");
          }
        }
        LyInfoList<LyInfo> parserInfos=_parser.getResults();
        for(;i<n;i++)
        {
          LyFieldInfo fieldInfo=classInfo.getFieldInfo(i);
          // Only member fields that appear in the parser results are added. Fields of the class
          // that this parser did not produce are skipped.
          if(parserInfos.contains(fieldInfo))
          {
            println("\t\taddFieldInfo("+fid+",(LyFieldInfo)"+getInfo(fieldInfo)+");");
          }
        }
        println("\t\tsetClassBehavior("+fid+","+get(classBehavior)+");");
        writeRules(fid,classInfo);
      }
      else
      {
        println("\t\taddClassInfo("+fid+",(LyClassInfo)"+getInfo(classInfo)+",null);");
      }
      // Subtypes and parent classes are emitted whether or not the struct came from a field tag.
      if(subTypes!=null)
      {
        n=subTypes.getSize();
        for(i=0;i<n;i++)
        {
          LyRelationFieldInfo subType=subTypes.getInfo(i);
          println("\t\taddSubType("+fid+",(LyRelationFieldInfo)"+getInfo(subType)+");");
        }
      }
      LyInfoDataList<LyClassInfo,LyFieldInfo> parentClasses=structFieldInfo.getParentClasses();
      if(parentClasses!=null)
      {
        n=parentClasses.getSize();
        for(i=0;i<n;i++)
        {
          LyClassInfo parentClass=parentClasses.getInfo(i);
          LyFieldInfo parentField=parentClasses.getData(i);
          println("\t\taddParentClass("+fid+",(LyClassInfo)"+getInfo(parentClass)+",(LyFieldInfo)"+getInfo(parentField)+");");
        }
      }
    }
    else if(finfo instanceof LyRelationFieldInfo)
    {
      LyRelationFieldInfo relationFieldInfo=(LyRelationFieldInfo)finfo;
      LyFieldInfo classField=relationFieldInfo.getClassField();
      LyFieldInfo contextField=relationFieldInfo.getContextField();
      String defaultValue=relationFieldInfo.getDefault();
      LyInfoDaemon daemon=relationFieldInfo.getDaemon();
      int nRows=relationFieldInfo.getNRows();
      int nCols=relationFieldInfo.getNCols();
      // For relations, negative min or max means unset. Zero is a real bound and is emitted.
      int min=relationFieldInfo.getMin();
      int max=relationFieldInfo.getMax();
      LyInfoList<LyRelationFieldInfo> subTypes=relationFieldInfo.getSubTypes();
      
      if(classField!=null)
      {
        println("\t\tsetClassField("+fid+",(LyFieldInfo)"+getInfo(classField)+");");
      }
      if(contextField!=null)
      {
        println("\t\tsetContextField("+fid+",(LyRelationFieldInfo)"+getInfo(contextField)+");");
      }
      if(defaultValue!=null)
      {
        println("\t\tsetDefault("+fid+","+get(defaultValue)+");");
      }
      int i=0;
      int n=relationFieldInfo.getClassInfoCount();
      for(;i<n;i++)
      {
        LyClassInfo classInfo=relationFieldInfo.getClassInfo(i);
        LyFilter filter=relationFieldInfo.getFilter(classInfo);
        // Each class info is written together with its own filter, which getInfo receives as
        // found, even when null.
        println("\t\taddClassInfo("+fid+",(LyClassInfo)"+getInfo(classInfo)+",(LyFilter)"+getInfo(filter)+");");
      }
      i=0;
      n=relationFieldInfo.getRoutesCount();
      for(;i<n;i++)
      {
        LyRoute route=relationFieldInfo.getRoute(i);
        println("\t\taddRoute("+fid+",(LyRoute)"+getInfo(route)+");");
      }
      if(daemon!=null)
      {
        String did=fid+"Daemon";
        writeDaemon(did,daemon);
        println("\t\tsetDaemon("+fid+","+did+");");
      }
      if(nRows>=0)
      {
        println("\t\tsetNRows("+fid+","+nRows+");");
      }
      if(nCols>=0)
      {
        println("\t\tsetNCols("+fid+","+nCols+");");
      }
      if(min>=0)
      {
        println("\t\tsetMin("+fid+","+min+");");
      }
      if(max>=0)
      {
        println("\t\tsetMax("+fid+","+max+");");
      }
      // Abstract, ignore-context, toolbar and show-as are always written, even when they hold
      // their default values.
      println("\t\tsetAbstract("+fid+","+relationFieldInfo.isAbstract()+");");
      if(subTypes!=null)
      {
        i=0;
        n=subTypes.getSize();
        for(;i<n;i++)
        {
          LyRelationFieldInfo subType=subTypes.getInfo(i);
          println("\t\taddSubType("+fid+",(LyRelationFieldInfo)"+getInfo(subType)+");");
        }
      }
      boolean noContext=relationFieldInfo.ignoresContext();
      boolean noToolbar=relationFieldInfo.isToolbarDisabled();
      LyRelationFieldInfo.ShowAs showAs=relationFieldInfo.getShowAs();
      println("\t\tsetIgnoresContext("+fid+","+noContext+");");
      println("\t\tsetToolbarDisabled("+fid+","+noToolbar+");");
      println("\t\tsetShowAs("+fid+","+get(showAs)+");");
    }
    else if(finfo instanceof LyTextFieldInfo)
    {
      LyTextFieldInfo textFieldInfo=(LyTextFieldInfo)finfo;
      String defaultValue=(String)textFieldInfo.getDefaultValue();
      String format=textFieldInfo.getFormat();
      LyRegExp regExp=textFieldInfo.getRegExp();
      int nRows=textFieldInfo.getNRows();
      int nCols=textFieldInfo.getNCols();
      int minChars=textFieldInfo.getMinChars();
      int maxChars=textFieldInfo.getMaxChars();
      int nc=textFieldInfo.getCharTypesCount();
      String encoding=textFieldInfo.getEncoding();

      if(nRows>=0)
      {
        println("\t\tsetNRows("+fid+","+nRows+");");
      }
      
      if(nCols>=0)
      {
        println("\t\tsetNCols("+fid+","+nCols+");");
      }
      
      if(minChars>=0)
      {
        println("\t\tsetMinChars("+fid+","+minChars+");");
      }
      
      if(maxChars>=0)
      {
        println("\t\tsetMaxChars("+fid+","+maxChars+");");
      }
      
      if(defaultValue!=null)
      {
        println("\t\tsetDefault("+fid+","+get(defaultValue)+");");
      }
      
      if(format!=null)
      {
        println("\t\tsetFormat("+fid+","+get(format)+");");
      }
      
      if(encoding!=null)
      {
        println("\t\tsetEncoding("+fid+","+get(encoding)+");");
      }
      
      if(regExp!=null)
      {
        println("\t\tsetRegExp("+fid+",(LyRegExp)"+getInfo(regExp)+");");
      }
      
      if(nc>0)
      {
        for(int i=0;i<nc;i++)
        {
          LyInfoCharType ct=textFieldInfo.getCharType(i);
          println("\t\taddCharType("+fid+",(LyInfoCharType)"+getInfo(ct)+");");
        }
      }

    }
    
    LyUnits units=finfo.getUnits();
    LyUnit unit=finfo.getFieldUnit();
    
    if(units!=null)
    {
      println("\t\tsetUnits("+fid+",(LyUnits)"+getInfo(units)+");");
    }
    
    if(unit!=null)
    {
      println("\t\tsetUnit("+fid+",(LyUnit)"+getInfo(unit)+");");
    }
    
    Vector<LyFieldConstraint> constraints=finfo.getConstraints();

    if(constraints!=null)
    {
      int i=0;
      int n=constraints.size();
      for(;i<n;i++)
      {
        LyFieldConstraint fieldConstraint=constraints.elementAt(i);
        // Ids take the field id plus the index, e.g. field "f" gives "fConstraint0",
        // "fConstraint1". This keeps each generated local unique within the field.
        String cid=fid+"Constraint"+i;
        writeConstraint(cid,fieldConstraint);
        println("\t\taddConstraint("+fid+","+cid+");");
      }
    }

    Vector<LyFieldBean> beans=finfo.getBeans();

    if(beans!=null)
    {
      int i=0;
      int n=beans.size();
      for(;i<n;i++)
      {
        LyFieldBean fieldBean=beans.elementAt(i);
        String bid=fid+"Bean"+i;
        writeBean(bid,fieldBean);
        println("\t\taddBean("+fid+","+bid+");");
        // completeBean runs after addBean, so the bean is already attached when its remaining
        // settings are emitted.
        completeBean(bid,fieldBean);
      }
    }
    
    int i=0;
    int n=finfo.getControlCount();
    
    for(;i<n;i++)
    {
      LyControl control=finfo.getControl(i);
      println("\t\taddControl("+fid+",(LyControl)"+getInfo(control)+");");
    }
    
    i=0;
    n=finfo.getLabelCount();
    
    for(;i<n;i++)
    {
      LyInfoLabel label=finfo.getLabel(i);
      // Null labels are skipped. Ordinary and user labels both go through addLabel, ordinary
      // labels first.
      if(label!=null)
      {
        println("\t\taddLabel("+fid+",(LyInfoLabel)"+getInfo(label)+");");
      }
    }
    
    i=0;
    n=finfo.getUserLabelCount();
    
    for(;i<n;i++)
    {
      LyInfoLabel label=finfo.getUserLabel(i);
      if(label!=null)
      {
        println("\t\taddLabel("+fid+",(LyInfoLabel)"+getInfo(label)+");");
      }
    }
    
    LyInfoDataList<LyFieldInfo,Boolean> depends=finfo.getDepends();
    
    if(depends!=null)
    {
      i=0;
      n=depends.getSize();
      for(;i<n;i++)
      {
        LyFieldInfo dependField=depends.getInfo(i);
        Boolean dataImpact=depends.getData(i);
        // Each depend entry must carry a non-null Boolean, because it is unboxed here.
        println("\t\taddDepend("+fid+",(LyFieldInfo)"+getInfo(dependField)+","+dataImpact.booleanValue()+");");
      }
    }
  }
  
}
