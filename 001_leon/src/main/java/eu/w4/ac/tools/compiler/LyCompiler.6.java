package eu.w4.ac.tools.compiler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import leon.data.LyFieldInfoValue;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyCompoundAction;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyFieldInfoImport;
import leon.info.LyFilter;
import leon.info.LyInclude;
import leon.info.LyInfo;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyObjectInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyRule;
import leon.info.LyTabAction;
import leon.info.LyTag;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldInfoBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.binding.LyLdapFieldBinding;
import leon.info.daemon.LyArrayDaemon;
import leon.info.daemon.LyInfoDaemon;
import leon.info.daemon.LyJoinDaemon;
import leon.info.daemon.LyReverseDaemon;
import leon.info.misc.LyActionResource;
import leon.info.misc.LyFieldBean;
import leon.info.misc.LyGeometry;
import leon.info.misc.LyParameter;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Emits Java source text through println, one tab-indented statement per line. The write methods
 * emit statements that construct objects; the complete methods declare a typed local from getInfo
 * and then emit the calls that fill it in.
 */
public class LyCompiler 
{	
	 protected void writeChoiceOption(LyChoiceOption choiceOption)
	    {
	        if (isExtern(choiceOption)) return;
	        String id = choiceOption.getId();
	        String name = choiceOption.getName();
	        String alias = choiceOption.getAlias();
	        Object value = choiceOption.getValue();
	        boolean def = choiceOption.isDefault();
	        boolean dis = choiceOption.isDisable();
	        boolean unknown = choiceOption.isUnknown();
	        boolean table = choiceOption.hasTableMark();
	        // This compares references, so alias is dropped only when it is the very same object
	        // as name, or both are null. An equal string held in a separate object is still
	        // written out.
	        if (alias ==name) 
	        	alias = null;
	        // value must not be null here, because toString is called on it before get sees it.
	        println("\t\tnewChoiceOption("+get(id)+","+get(name)+","+get(alias)+","+get(value.toString())+","+def+","+dis+","+unknown+","+table+");");
	    }
		
		protected void writeChoiceOptionGroup(LyChoiceOptionGroup coptGroupe) 
	    {
	        if (isExtern(coptGroupe)) return ;
	        String id = coptGroupe.getId();
	        String name = coptGroupe.getName();
	        String alias = coptGroupe.getAlias();
	        Object value = coptGroupe.getValue();
	        if (alias ==name) 
	        	alias = null;
	        // Unlike writeChoiceOption, the value is passed to get as an object rather than as its
	        // string.
	        println("\t\tnewChoiceOptionGroup("+get(id)+","+get(name)+","+get(alias)+","+get(value)+");");
	    }
	
		
		protected void completeChoiceOption(LyChoiceOption choiceOption)
	    {
	        // Extern options get no local variable and no rules or labels.
	        if (isExtern(choiceOption)) return;
	        String oid = getOId(choiceOption.getId());
            println("\t\tLyChoiceOption "+oid+"=(LyChoiceOption)"+getInfo(choiceOption)+";");
            completeInfo(choiceOption);
	        short n=choiceOption.getRuleCount(),i;
	        for (i = 0; i < n; i++)
	        {
	            LyRule rule = choiceOption.getRule(i);
	            // A rule owned by another info is only referenced through getInfo. A rule owned by
	            // this option is built inline and then reparented, so the generated rule keeps the
	            // same ownership.
	            if (rule.getParent()!=choiceOption)
	            	println("\t\taddRule("+oid+",(LyRule)"+getInfo(rule)+");");
	            else
                {
	                String id = rule.getId();
	                LyObjectInfo originTag = rule.getObjectInfo();
	                int priority = rule.getPriority();
	                LyRule.Operation operation = rule.getOperation();
	                boolean isOnCheck = rule.isOnCheck();
	                Object value = rule.getValue();
	                LyFieldInfoValue lfid  = null;
                    // The value is only converted to a string when the rule targets an
                    // LyFieldInfo; for any other tag, null is emitted in that position.
                    if (originTag instanceof LyFieldInfo) 
                        lfid = new LyFieldInfoValue((LyFieldInfo)originTag,value);
	                LyInfoLabel less = rule.getLabel();
	                LyTag.Model modelType = rule.getModelType();
	                String formula = rule.getFormula();
	                // The seventh argument of newRule is always written as the literal null.
	                println("\t\taddRule("+oid+",newRule("+get(id)+",(LyFieldInfo)"+getInfo(originTag)+","+priority+","+get(operation)+","+isOnCheck+","+get(lfid==null?null:lfid.getString())+",null,(LyInfoLabel)"+getInfo(less)+","+get(formula)+","+get(modelType)+"));");
	                println("\t\tsetParent("+getInfo(rule)+","+getInfo(choiceOption)+");");
	            }

            }
	        int nl = choiceOption.getLabelCount();
	        for (i=0;i<nl;i++)
            {
	            LyInfoLabel label = choiceOption.getLabel(i);
	            if (label!=null)
	            	println("\t\taddLabel("+oid+",(LyInfoLabel)"+getInfo(label)+");");
            }
	    }
	
		protected void completeChoiceOptionGroup(LyChoiceOptionGroup choiceOptionGroup)
	    {
	        if (isExtern(choiceOptionGroup)) return;
	        // Extern groups get no local variable, so nothing after this line may be emitted for
	        // them.
	        String oid = getOId(choiceOptionGroup.getId());
	        String name = choiceOptionGroup.getName();
	        String alias = choiceOptionGroup.getAlias();
	        if (alias ==name)
	        	alias = null;
	        println("\t\tLyChoiceOptionGroup "+oid+"=(LyChoiceOptionGroup)"+getInfo(choiceOptionGroup)+";");
	        println("\t\tsetName("+oid+","+get(name)+");");
	        println("\t\tsetAlias("+oid+","+get(alias)+");");
            completeInfo(choiceOptionGroup);
            // The count is cast to short so that one short index, i, can serve both loops.
            short n=(short)choiceOptionGroup.getLabelCount(),i;
            for (i=0;i<n;i++)
            {
                LyInfoLabel label = choiceOptionGroup.getLabel(i);
                if (label!=null)
                	println("\t\taddLabel("+oid+",(LyInfoLabel)"+getInfo(label)+");");
            }
            n=choiceOptionGroup.getChoiceItemCount();
            for (i=0;i<n;i++)
            {
                LyChoiceItem ci = choiceOptionGroup.getChoiceItem(i);
                println("\t\taddChoiceItem("+oid+",(LyChoiceItem)"+getInfo((LyInfo)ci)+");");
            }
            // The option is optional; when it is null, no setOption call is emitted.
            LyChoiceOption option = choiceOptionGroup.getOption();
            if (option!=null) 
            	println("\t\tsetOption("+oid+",(LyChoiceOption)"+getInfo(option)+");");
	    }
	
		
		protected void writeConstraint(String fid, LyFieldConstraint constraint) 
		{
		    LyFieldConstraint.Type type = constraint.getType();
		    int colSpan = constraint.getColSpan();
		    int rowSpan = constraint.getRowSpan();
		    boolean remainder = constraint.isRemainder();
		    int colWeight = constraint.getColWeight();
		    int rowWeight = constraint.getRowWeight();
		    LyFieldConstraint.Fill fill = constraint.getFill();
		    LyFieldConstraint.HAlign halign = constraint.getHAlign();
		    LyFieldConstraint.VAlign valign = constraint.getVAlign();
		    LyAction action = constraint.getAction();
		    // An absent action is written as the literal null rather than passed through getInfo.
		    String actionStr = "null";
		    if (action!=null) 
		    	actionStr = "(LyAction)"+getInfo(action);
		    println("\t\tLyFieldConstraint "+fid+"=newFieldConstraint("+get(type)+","+colSpan+","+rowSpan+","+remainder+","+colWeight+","+rowWeight+","+get(fill)+","+get(halign)+","+get(valign)+","+actionStr+");");
		}

		/**
		 * A null binding emits nothing, so no variable named oid is declared for it.
		 */
		protected void writeBinding(String oid, LyFieldBinding binding)
	    {
	        if (binding==null) 
	        	return;
	        String where = binding.getBinding();
	        // The first matching instanceof wins. Plain LyFieldBinding and any subclass not tested
	        // here fall through to the last branch.
	        if (binding instanceof LyFieldInfoBinding) 
	        	println("\t\tLyFieldBinding "+oid+"=new LyFieldInfoBinding("+get(where)+");");
	        else if (binding instanceof LyFieldsBinding)
	        {
	            LyFieldsBinding lfb = (LyFieldsBinding)binding;
	            int n = lfb.getFieldBindingCount();
	            println("\t\tLyFieldsBinding "+oid+"=new LyFieldsBinding();");
	            for (int i=0;i<n;i++)
	            {
	                LyFieldBinding b = lfb.getFieldBinding(i);
	                // Children are written recursively under oid_i, so names nest. For example,
	                // child 1 of child 0 of b becomes b_0_1. Each child is declared before the
	                // addFieldBinding that uses it.
	                writeBinding(oid+"_"+i,b);
	                println("\t\taddFieldBinding("+oid+","+oid+"_"+i+");");
	            }
	            // The composite has no binding string of its own, so it returns before the generic
	            // branches.
	            return;
	        }
	        else if (binding instanceof LyLdapFieldBinding)
	        {
	            LyLdapFieldBinding b = (LyLdapFieldBinding)binding;
	            boolean isParent = b.isParent();
	            boolean isBinary = b.isBinary();
	            println("\t\tLyFieldBinding "+oid+"=new LyLdapFieldBinding("+get(where)+","+isParent+","+isBinary+");");
	        }
	        else
            {
                String def = binding.getDefault();
	            String cbind = binding.getCBind();
	            boolean isId = binding.isId();
	            String javaType = binding.getJavaType();
                String encoder = binding.getJavaEncoder();
                String peerType = binding.getPeerType();
	            println("\t\tLyFieldBinding "+oid+"=new LyFieldBinding("+get(where)+","+get(def)+","+get(cbind)+","+isId+","+get(javaType)+","+get(encoder)+","+get(peerType)+");");
            }
	    }

	    protected void writeImport(String fid,LyFieldInfoImport imp)
	    {
	       LyRelationFieldInfo relation = imp.getRelation();
	       LyClassInfo classInfo = imp.getClassInfo();
	       LyFilter filter = imp.getFilter();
	       LyFieldInfo fieldInfo = imp.getFieldInfo();
	       println("\t\tLyFieldInfoImport "+fid+"=newFieldInfoImport((LyRelationFieldInfo)"+getInfo(relation)+",(LyClassInfo)"+getInfo(classInfo)+",(LyFilter)"+getInfo(filter)+",(LyFieldInfo)"+getInfo(fieldInfo)+");");
	    }
	    
	    protected void writeBean(String fid,LyFieldBean fieldBean)
	    {
	       String javaName = fieldBean.getJavaName();
	       LyFieldBean.Type type = fieldBean.getActionType();
           // javaName is put between quotes directly instead of going through get.
           println("\t\tLyFieldBean "+fid+"=new LyFieldBean(\""+javaName+"\","+get(type)+");");
        }

	    protected void completeBean(String cid,LyFieldBean fieldBean)
	    {
	        // Entries come out in Hashtable enumeration order, which need not match insertion
	        // order. Hashtable holds no null keys or values, so toString cannot meet null here.
	        Hashtable<String,String>  actionDatas = fieldBean.getDatas();
	        if (actionDatas!=null)
	        {
	            Enumeration<String> e = actionDatas.keys();
	            while (e.hasMoreElements())
	            {
	                Object key = e.nextElement();
	                Object value = actionDatas.get(key);
	                println("\t\t"+cid+".putData("+get(key.toString())+","+get(value.toString())+");");
	            }
	        }
	    }


		protected void writeDaemon(String oid,LyInfoDaemon binder) 
        {
            if (binder instanceof LyJoinDaemon)
            {
                LyJoinDaemon b = (LyJoinDaemon)binder;
                LyClassInfo joinClass = b.getJoinClass();
                LyRelationFieldInfo srcRel = b.getSourceRelation();
                LyRelationFieldInfo inputRel = b.getTargetRelation();
                // A join class owned by a relation is rebuilt from its three bindings. Any other
                // join class is passed by reference to the three-argument constructor.
                if (joinClass.getParent() instanceof LyRelationFieldInfo)
                {
                	println("\t\tLyJoinDaemon "+oid+"=new LyJoinDaemon();");
                    writeBinding(oid+"ClassBinding",b.getClassBinding());
                    writeBinding(oid+"SourceBinding",b.getSourceBinding());
                    writeBinding(oid+"TargetBinding",b.getTargetBinding());
                    println(oid+".setClassBinding("+oid+"ClassBinding);");
                    println(oid+".setSourceBinding("+oid+"SourceBinding);");
                    println(oid+".setTargetBinding("+oid+"TargetBinding);");
                }
                else
                	println("\t\tLyJoinDaemon "+oid+"=new LyJoinDaemon("+"(LyClassInfo)"+getInfo(joinClass)+",(LyRelationFieldInfo)"+getInfo(srcRel)+",(LyRelationFieldInfo)"+getInfo(inputRel)+");");
            }
            else if (binder instanceof LyReverseDaemon)
            {
                LyReverseDaemon b = (LyReverseDaemon)binder;
                LyRelationFieldInfo input = b.getReverseRelation();
                println("\t\tLyReverseDaemon "+oid+"=new LyReverseDaemon((LyRelationFieldInfo)"+getInfo(input)+");");
            }
            else if (binder instanceof LyArrayDaemon)
            {
                LyArrayDaemon b = (LyArrayDaemon)binder;
                // The bindings are declared before the constructor statement that names them.
                writeBinding(oid+"ClassBinding",b.getClassBinding());
                writeBinding(oid+"FkBinding",b.getFkBinding());
                writeBinding(oid+"ValueBinding",b.getValueBinding());
                writeBinding(oid+"IndexBinding",b.getIndexBinding());
                // The id binding is optional; when it is absent, null is passed in the last
                // position.
                if (b.getIdBinding()!=null)
                {
                    writeBinding(oid+"IdBinding",b.getIdBinding());
                    println("\t\tLyArrayDaemon "+oid+"=new LyArrayDaemon("+oid+"ClassBinding,"+oid+"FkBinding,"+oid+"ValueBinding,"+oid+"IndexBinding,"+oid+"IdBinding);");
                }
                else
                	println("\t\tLyArrayDaemon "+oid+"=new LyArrayDaemon("+oid+"ClassBinding,"+oid+"FkBinding,"+oid+"ValueBinding,"+oid+"IndexBinding,null);");
            }
        }
		

		protected void writeInclude(LyInclude include) 
		{
		    // An include is constructed with its XML file set, then attached to its application
		    // and parent.
		    String pid = include.getApplicationId();
		    String id = include.getId();
		    String oid = getOId(include);
		    String xmlFile = include.getXmlFile();
		    String className = getClassName(include);
		    String version = include.getVersion();
		    boolean loadOnStart = include.isLoadedOnStart();
			println("\t\tLyInclude "+oid+"=new LyInclude("+get(id)+","+get(pid)+",\""+className+"\","+get(version)+","+loadOnStart+");");
		    println("\t\t"+oid+".setXmlFile("+get(xmlFile)+");");
		    setApplication(include);
		    setParent(include);
		}
		
		/**
		 * Declares the typed local and completes the object info even for extern actions. Only the
		 * action-specific settings below are skipped for them.
		 */
		protected void completeAction(LyAction action)
	    {
	        String oid = getOId(action);
	        // LyCompoundAction is tested before LyTabAction, and the same order decides which
	        // child loop runs further down.
	        if (action instanceof LyCompoundAction)
            	println("\t\tLyCompoundAction "+oid+"=(LyCompoundAction)"+getInfo(action)+";");
	        else if (action instanceof LyTabAction)
            	println("\t\tLyTabAction "+oid+"=(LyTabAction)"+getInfo(action)+";");
	        else
            	println("\t\tLyAction "+oid+"=(LyAction)"+getInfo(action)+";");
	        completeObjectInfo(action);
	        if (isExtern(action)) return;
	        
	        String menu = action.getMenu();
	        int min = action.getMin();
	        int max = action.getMax();
	        LyFilter filter = action.getFilter();
	        String shortcut = action.getShortcut();
	        boolean isAbstract = action.isAbstract();
	        if (isAbstract) println("\t\tsetAbstract("+oid+",true);");
	        
	        if (menu!=null) 
	        	println("\t\tsetMenu("+oid+","+get(menu)+");");
	        // A negative min or max means unset, so no call is emitted for it.
	        if (min>=0) 
	        	println("\t\tsetMin("+oid+","+min+");");
	        if (max>=0) 
	        	println("\t\tsetMax("+oid+","+max+");");
	        if (filter!=null) 
	        	println("\t\tsetFilter("+oid+",(LyFilter)"+getInfo(filter)+");");
	        if (shortcut!=null) 
	        	println("\t\tsetShortcut("+oid+","+get(shortcut)+");");
	        LyGeometry gt = action.getGeometry();
	        // Geometry is written when any one of the six values is non-negative, and then all six
	        // are written. For example, x=-1, y=-1, width=200 emits new LyGeometry(-1,-1,200,...)
	        // with the remaining -1 values included.
	        if (gt!=null &&
	                (gt.getX()>=0 ||
	                gt.getY()>=0 ||
	                gt.getWidth()>=0 ||
	                gt.getHeight()>=0 ||
	                gt.getMinWidth()>=0 ||
	                gt.getMinHeight()>=0))
	        {
	        	println("\t\tLyGeometry "+oid+"Geom=new LyGeometry("+gt.getX()+","+gt.getY()+","+gt.getWidth()+","+gt.getHeight()+","+gt.getMinWidth()+","+gt.getMinHeight()+");");
	        	println("\t\tsetGeometry("+oid+","+oid+"Geom);");
	        }
	        // i and n are reused by every loop below, so each loop resets both first.
	        int i=0, n=action.getActionCount();
	        while (i<n)
	        {
	            LyAction a = action.getAction(i);
	            println("\t\taddAction("+oid+",(LyAction)"+getInfo(a)+");");
	            i++;
	        }
            LyAction defaultAction = action.getDefaultAction();
            if (defaultAction!=null) 
            	println("\t\tsetDefaultAction("+oid+",(LyAction)"+getInfo(defaultAction)+");");

	        Vector<LyParameterDecl> params = action.getParametersDecl();
	        if (params!=null)
	        {
	            i=0; n=params.size();
    	        while (i<n)
    	        {
    	            LyParameterDecl dp = params.elementAt(i);
    	            String name = dp.getName();
    	            LyParameterDecl.Type type = dp.getType();
    	            String domain = dp.getDomain();
    	            println("\t\taddParameterDecl("+oid+","+get(name)+","+get(type)+","+dp.isRequired()+","+get(domain)+");");
	                i++;
    	        }
	        }
	        Vector<LyParameter> parameters = action.getParameters();
	        if (parameters!=null)
	        {
	            i=0; n=parameters.size();
    	        while (i<n)
    	        {
    	            LyParameter dp = parameters.elementAt(i);
    	            String name = dp.getName();
    	            Object value = dp.getValue();
    	            // Branches are tried in order and the first match wins. A null value is
    	            // written as the literal null.
    	            if (value==null)
    	            	println("\t\taddParameter("+oid+","+get(name)+",null);");
    	            else if (value instanceof String)
    	            	println("\t\taddParameter("+oid+","+get(name)+","+get((String)value)+");");
    	            else if (value instanceof LyInfo)
    	            	println("\t\taddParameter("+oid+","+get(name)+","+getInfo(((LyInfo)value))+");");
    	            else if (value instanceof LyInfoList<?>)
    	            	println("\t\taddParameter("+oid+","+get(name)+",newInfoList("+getInfoList(((LyInfoList)value))+"));");
    	            else if (value instanceof LyBitSet)
    	            	println("\t\taddParameter("+oid+","+get(name)+",newLyBitSet("+get(((LyBitSet)value).getType())+","+getMarks((LyBitSet)value)+"));");
    	            else
    	            	throw new IllegalStateException("Leonardi : unknown parameter type "+value.getClass());
    	            i++;
    	        }
	        }
	        Vector<LyActionResource> resources = action.getResources();
	        if (resources!=null)
	        {
	            for (i=0,n=resources.size();i<n;i++)
    	        {
    	            LyActionResource resource = resources.elementAt(i);
    	            // The resource key is written as the id and the resource value as the file,
    	            // after the type.
    	            String id  = resource.getKey();
    	            String file  = resource.getValue();
    	            LyEnvironment.ResourceType type = resource.getType();
    	            println("\t\taddResource("+oid+","+get(type)+","+get(id)+","+get(file)+");");
    	        }
	        }
	        if (action instanceof LyCompoundAction)
            {
	            LyCompoundAction ca = (LyCompoundAction)action;
	            i=0; n=ca.getSubActionCount();
    	        while (i<n)
    	        {
    	            LyAction a = ca.getSubAction(i);
	                println("\t\taddSubAction("+oid+",(LyAction)"+getInfo(a)+");");
	                i++;
    	        }
            }
            else if (action instanceof LyTabAction)
            {
                LyTabAction ta = (LyTabAction)action;
                i=0; n=ta.getTabActionCount();
                while (i<n)
                {
                    LyAction a = ta.getTabAction(i);
	                println("\t\taddTabAction("+oid+",(LyAction)"+getInfo(a)+");");
	                i++;
                }
            }
	        // Written last, after all children and settings of the action.
	        if (action.isActionRef())
	        	println("\t\tsetActionRef("+oid+", true);");
	    }
	}
