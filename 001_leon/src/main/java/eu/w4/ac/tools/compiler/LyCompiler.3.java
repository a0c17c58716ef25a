package eu.w4.ac.tools.compiler;

import java.util.Enumeration;
import java.util.Hashtable;
import leon.info.LyAction;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChartInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyCompoundAction;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterCriterion;
import leon.info.LyInfo;
import leon.info.LyNumberFieldInfo;
import leon.info.LyObjectInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.info.LySortCriterion;
import leon.info.LyStructFieldInfo;
import leon.info.LyTabAction;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.misc.LyData;
import leon.info.notifier.LyNotifier;

public class LyCompiler {

	/**
	 * <p>Writes declaration for a given chart info.</p>
	 * @param chartInfo source chart
	 */
	protected void writeChartInfo(LyChartInfo chartInfo) {
		// An extern chart produces no output at all.
		if(isExtern(chartInfo)) return;
		String oid=getOId(chartInfo);
		String[] strings=chartInfo.getXAxis();
		if(strings!=null) {
			println("\t\tString[] "+oid+"XAxis=new String[3];");
			// Each axis array is copied as exactly three entries. An array shorter than three
			// throws ArrayIndexOutOfBoundsException, and entries past the third are not emitted.
			for(int i=0;i<3;i++) {
				final String str=strings[i];
				println("\t\t"+oid+"XAxis["+i+"]="+get(str)+";");
			}
		}
		strings=chartInfo.getYAxis();
		if(strings!=null) {
			println("\t\tString[] "+oid+"YAxis=new String[3];");
			for(int i=0;i<3;i++) {
				final String str=strings[i];
				println("\t\t"+oid+"YAxis["+i+"]="+get(str)+";");
			}
		}
		strings=chartInfo.getXIntervals();
		if(strings!=null) {
			println("\t\tString[] "+oid+"XIntervals=new String[3];");
			for(int i=0;i<3;i++) {
				final String str=strings[i];
				println("\t\t"+oid+"XIntervals["+i+"]="+get(str)+";");
			}
		}
		strings=chartInfo.getYIntervals();
		if(strings!=null) {
			println("\t\tString[] "+oid+"YIntervals=new String[3];");
			for(int i=0;i<3;i++) {
				final String str=strings[i];
				println("\t\t"+oid+"YIntervals["+i+"]="+get(str)+";");
			}
		}
		// The generated call references the local arrays declared above by name, for example
		// "c1XAxis". The null tests here must match the ones guarding those declarations, or the
		// output names a variable that was never declared.
		println("\t\tnewChartInfo("+get(chartInfo.getId())+","
								 	+get(chartInfo.getName())+","
								 	+get(chartInfo.getClassInfoId())+","
								 	+get(chartInfo.getSelectedXFieldInfo())+","
								 	+get(chartInfo.getSelectedGroupFieldInfo())+","
								 	+get(chartInfo.getTypeVarY())+","
								 	+get(chartInfo.getTypeVarX())+","
								 	+get(chartInfo.getSelectedGraphType())+","
								 	+get(chartInfo.getXVal())+","
								 	+(chartInfo.getXIntervals()==null?",":oid+"XIntervals,")
								 	+get(chartInfo.getYVal())+","
								 	+(chartInfo.getYIntervals()==null?",":oid+"YIntervals,")
								 	+chartInfo.getPieBy()+","
								 	+get(chartInfo.getTitle())+","
								 	+get(chartInfo.getXTitle())+","
								 	+get(chartInfo.getYTitle())+","
								 	+(chartInfo.getXAxis()==null?",":oid+"XAxis,")
								 	+(chartInfo.getYAxis()==null?",":oid+"YAxis,")
								 	+chartInfo.getXVerticalLabels()+","
								 	+chartInfo.getXGrid()+","
								 	+chartInfo.getYGrid()+","
								 	+chartInfo.get3dEffect()+","
								 	+chartInfo.getShowLegend()+","
								 	+chartInfo.getShowTips()+","
								 	+chartInfo.getRatios()+");");
	}

	/**
	 * <p>Writes declaration for a given field info.</p>
	 * @param fieldInfo source field
	 */
	protected void writeFieldInfo(LyFieldInfo fieldInfo) {
		String id=fieldInfo.getId();
		// An extern field only gets an id-only declaration of its kind. A field matching none of
		// the listed types emits nothing and still returns.
		if(isExtern(fieldInfo)) {
			if(fieldInfo instanceof LyArrayFieldInfo) {
				println("\t\tnewArrayFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyChoiceFieldInfo) {
				println("\t\tnewChoiceFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyDateFieldInfo) {
				println("\t\tnewDateFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyFileFieldInfo) {
				println("\t\tnewFileFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyNumberFieldInfo) {
				println("\t\tnewNumberFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyStructFieldInfo) {
				println("\t\tnewStructFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyRelationFieldInfo) {
				println("\t\tnewRelationFieldInfo("+get(id)+");");
			}
			else if(fieldInfo instanceof LyTextFieldInfo) {
				println("\t\tnewTextFieldInfo("+get(id)+");");
			}
			return;
		}
		String javaName=fieldInfo.getJavaName();
		LyFieldInfo model=(LyFieldInfo) fieldInfo.getTemplate();
		boolean multiple=fieldInfo.isMultiple();
		// A name equal to the default one is emitted as null, so the generated call receives no
		// explicit Java name. The field's Java name must not be null here.
		if(javaName.equals(fieldInfo.getDefaultJavaName())) javaName=null;
		if(fieldInfo instanceof LyArrayFieldInfo) {
			// When there is no template, string concatenation turns the null into the literal text
			// "null". The generated argument is then null rather than a cast lookup such as
			// "(LyArrayFieldInfo)" followed by the info expression.
			String modelOId=model==null?null:"(LyArrayFieldInfo)"+getInfo(model);
			LyArrayFieldInfo arrayFieldInfo=(LyArrayFieldInfo) fieldInfo;
			short cMax=arrayFieldInfo.getMaxCardinality();
			short cMin=arrayFieldInfo.getMinCardinality();
			// The cardinalities are printed as plain numbers, min before max, for example "0, 5".
			println("\t\tnewArrayFieldInfo("+get(id)+","+get(javaName)+","+modelOId+","+cMin+", "+cMax+");");
		}
		else if(fieldInfo instanceof LyChoiceFieldInfo) {
			String modelOId=model==null?null:"(LyChoiceFieldInfo)"+getInfo(model);
			LyChoiceFieldInfo choiceFieldInfo=(LyChoiceFieldInfo) fieldInfo;
			LyChoiceFieldInfo.SortBy sortBy=choiceFieldInfo.getSortBy();
			boolean not=choiceFieldInfo.isNot();
			LyChoiceFieldInfo.Type type=choiceFieldInfo.getType();
			println("\t\tnewChoiceFieldInfo("+get(id)+","+get(javaName)+","+modelOId+","+multiple+","+get(sortBy)+","+get(type)+","+not+");");
		}
		else if(fieldInfo instanceof LyDateFieldInfo) {
			String modelOId=model==null?null:"(LyDateFieldInfo)"+getInfo(model);
			LyDateFieldInfo dateFieldInfo=(LyDateFieldInfo) fieldInfo;
			LyDateFieldInfo.Type type=dateFieldInfo.getType();
			boolean withTimeZone=dateFieldInfo.isWithTimeZone();
			println("\t\tnewDateFieldInfo("+get(id)+","+get(javaName)+","+modelOId+","+get(type)+","+withTimeZone+");");
		}
		else if(fieldInfo instanceof LyFileFieldInfo) {
			String modelOId=model==null?null:"(LyFileFieldInfo)"+getInfo(model);
			LyFileFieldInfo fileFieldInfo=(LyFileFieldInfo) fieldInfo;
			String mimeTypes=fileFieldInfo.getMimeTypes();
			String attachmentHandler=fileFieldInfo.getAttachmentHandler();
			String attachmentDirectory=fileFieldInfo.getAttachmentDirectory();
			String directory=fileFieldInfo.getDirectory();
			String filter=fileFieldInfo.getFilter();
			println("\t\tnewFileFieldInfo("+get(id)+","+get(javaName)+","+modelOId+","+get(mimeTypes)+","+get(attachmentHandler)+","+get(attachmentDirectory)+","+get(directory)+","+get(filter)+");");
		}
		else if(fieldInfo instanceof LyNumberFieldInfo) {
			String modelOId=model==null?null:"(LyNumberFieldInfo)"+getInfo(model);
			LyNumberFieldInfo numberFieldInfo=(LyNumberFieldInfo) fieldInfo;
			boolean modulo=numberFieldInfo.isModulo();
			LyNumberFieldInfo.Type type=numberFieldInfo.getType();
			println("\t\tnewNumberFieldInfo("+get(id)+","+get(javaName)+","+modelOId+","+get(type)+","+modulo+");");
		}
		else if(fieldInfo instanceof LyStructFieldInfo) {
			String modelOId=model==null?null:"(LyStructFieldInfo)"+getInfo(model);
			LyStructFieldInfo structFieldInfo=(LyStructFieldInfo) fieldInfo;
			boolean fieldTag=structFieldInfo.fromFieldTag();
			// A struct coming from a field tag never passes an extended struct, even if one is
			// set.
			LyStructFieldInfo extendedStruct=fieldTag?null:structFieldInfo.getExtendedStruct();
			String extendedStructOId=extendedStruct==null?null:"(LyStructFieldInfo)"+getInfo(extendedStruct);
			String className=structFieldInfo.getClassName();
			String classId=structFieldInfo.getClassInfo().getId();
			boolean abstractClass=structFieldInfo.isAbstract();
			// The class name is emitted only when it differs from the class info id; otherwise
			// null is passed.
			if(classId.equals(className)) className=null;
			println("\t\tnewStructFieldInfo("+get(id)+","+get(javaName)+","+extendedStructOId+","+modelOId+","+get(className)+","+abstractClass+","+fieldTag+");");
		}
		else if(fieldInfo instanceof LyRelationFieldInfo) {
			String modelOId=model==null?null:"(LyRelationFieldInfo)"+getInfo(model);
			LyRelationFieldInfo relationFieldInfo=(LyRelationFieldInfo) fieldInfo;
			boolean fieldTag=relationFieldInfo.fromFieldTag();
			// As with structs, a relation from a field tag never passes an extended relation.
			LyRelationFieldInfo extendedRelation=fieldTag?null:relationFieldInfo.getExtendedRelation();
			String extendedRelationOId=extendedRelation==null?null:"(LyRelationFieldInfo)"+getInfo(extendedRelation);
			boolean ordered=relationFieldInfo.isOrdered();
			LyRelationFieldInfo.Direction direction=relationFieldInfo.getDirection();
			Object userData=relationFieldInfo.getUserData();
			boolean noContext=relationFieldInfo.ignoresContext();
			boolean noToolbar=relationFieldInfo.isToolbarDisabled();
			LyRelationFieldInfo.ShowAs showAs=relationFieldInfo.getShowAs();
			LyRelationFieldInfo.Type type=relationFieldInfo.getType();
			println("\t\tnewRelationFieldInfo("+get(id)+","+get(javaName)+","+extendedRelationOId+","+modelOId+","+multiple+","+ordered+","+get(direction)+","+get(type)+","+get(userData)+","+noContext+","+noToolbar+","+get(showAs)+");");
		}
		else if(fieldInfo instanceof LyTextFieldInfo) {
			String modelOId=model==null?null:"(LyTextFieldInfo)"+getInfo(model);
			LyTextFieldInfo textFieldInfo=(LyTextFieldInfo) fieldInfo;
			LyTextFieldInfo.Type type=textFieldInfo.getType();
			println("\t\tnewTextFieldInfo("+get(id)+","+get(javaName)+","+modelOId+","+multiple+","+get(type)+");");
		}
	}

	/**
	 * <p>Writes declaration for a given action.</p>
	 * @param action source action
	 */
	protected void writeAction(LyAction action) {
		String id=action.getId();
		// An extern action is redeclared by id only, with its kind chosen by type.
		if(isExtern(action)) {
			if(action instanceof LyCompoundAction) {
				println("\t\tnewCompoundAction("+get(id)+");");
			}
			else if(action instanceof LyTabAction) {
				println("\t\tnewTabAction("+get(id)+");");
			}
			else {
				println("\t\tnewAction("+get(id)+");");
			}
			return;
		}
		LyAction model=(LyAction) action.getTemplate();
		String modelOId=model==null?null:"(LyAction)"+getInfo(model);
		String controllerName=action.getControllerClassName();
		String behaviorName=action.getBehaviorClassName();
		String builderName=action.getBuilderClassName();
		String view=action.getView();
		String target=action.getTarget();
		if(action instanceof LyCompoundAction) {
			LyCompoundAction compoundAction=(LyCompoundAction) action;
			LyCompoundAction.Style style=compoundAction.getStyle();
			String sizes=compoundAction.getSizes();
			LyCompoundAction.Context context=compoundAction.getContext();
			LyCompoundAction.ClientContext clientContext=compoundAction.getClientContext();
			println("\t\tnewCompoundAction("+get(id)+","+modelOId+","+get(controllerName)+","+get(behaviorName)+","+get(builderName)+","+get(style)+","+get(sizes)+","+get(context)+","+get(clientContext)+","+get(target)+");");
		}
		else if(action instanceof LyTabAction) {
			LyTabAction tabAction=(LyTabAction) action;
			// The client context is emitted as its numeric index, not as a named constant.
			short clientContext=tabAction.getClientContextIndex();
			LyTabAction.Type type=tabAction.getType();
			println("\t\tnewTabAction("+get(id)+","+modelOId+","+get(controllerName)+","+get(behaviorName)+","+get(builderName)+","+clientContext+","+get(target)+","+get(type)+");");
		}
		else {
			// Only plain actions pass the view; compound and tab actions take other arguments in
			// that slot.
			println("\t\tnewAction("+get(id)+","+modelOId+","+get(controllerName)+","+get(behaviorName)+","+get(builderName)+","+get(view)+","+get(target)+");");
		}
	}

	/**
	 * <p>Writes declaration for a given filter.</p>
	 * @param filter source filter
	 */
	protected void writeFilter(LyFilter filter) {
		String id=filter.getId();
		if(isExtern(filter)) {
			// Unlike sorts, an extern filter is still declared, with its id and model type.
			println("\t\tnewFilter("+get(id)+","+get(filter.getModelType())+");");
			return;
		}
		String oid=getOId(filter.getId());
		LyFilter model=(LyFilter) filter.getTemplate();
		String modelOId=model==null?null:"(LyFilter)"+getInfo(model);
		LyFilter.Type type=filter.getType();
		println("\t\tLyFilter "+oid+"=newFilter("+get(id)+","+modelOId+","+get(type)+","+get(filter.getModelType())+");");
		// These run after the declaration is printed, so anything they emit follows the variable
		// it may refer to.
		setApplication(filter);
		setParent(filter);
	}

	/**
	 * <p>Writes declaration for a given filter criterion.</p>
	 * @param criterion source criterion
	 */
	protected void writeFilterCriterion(LyFilterCriterion criterion) {
		String id=criterion.getId();
		String oid=getOId(criterion);
		String javaName=criterion.getJavaName();
		println("\t\tLyFilterCriterion "+oid+"=new LyFilterCriterion("+get(id)+","+get(javaName)+");");
		setApplication(criterion);
		setParent(criterion);
	}

	/**
	 * <p>Writes declaration for a given sort.</p>
	 * @param sort source sort
	 */
	protected void writeSort(LySort sort) {
		// An extern sort produces no output.
		if(isExtern(sort)) {
			return;
		}
		String id=sort.getId();
		String oid=getOId(sort.getId());
		LySort model=(LySort) sort.getTemplate();
		String modelOId=model==null?null:"(LySort)"+getInfo(model);
		println("\t\tLySort "+oid+"=new LySort("+get(id)+","+modelOId+");");
		setApplication(sort);
		setParent(sort);
	}

	/**
	 * <p>Writes declaration for a given sort criterion.</p>
	 * @param criterion source criterion
	 */
	protected void writeSortCriterion(LySortCriterion criterion) {
		String id=criterion.getId();
		String oid=getOId(criterion);
		LyFieldInfo fieldInfo=criterion.getFieldInfo();
		boolean increasing=criterion.isIncreasing();
		boolean groupBy=criterion.isGroupBy();
		String javaName=criterion.getJavaName();
		println("\t\tLySortCriterion "+oid+"=new LySortCriterion("+get(id)+",(LyFieldInfo)"+getInfo(fieldInfo)+","+increasing+","+get(javaName)+");");
		// Group-by is emitted only when true; false adds no line.
		if(groupBy) {
			println("\t\t"+oid+".setGroupBy(true);");
		}
		setApplication(criterion);
		setParent(criterion);
	}

	/**
	 * <p>Writes declaration for a given notifier.</p>
	 * @param notifier source notifier
	 */
	protected void writeNotifier(LyNotifier notifier) {
		String id=notifier.getId();
		String oid=getOId(notifier);
		String javaName=notifier.getJavaName();
		String properties=notifier.getProperties();
		// The generated code first looks up an existing notifier and creates one only when that
		// lookup yields null.
		println("\t\tLyNotifier "+oid+"=(LyNotifier)"+getInfo(notifier,false)+";");
		println("\t\tif ("+oid+"==null)");
		println("\t\t\tnewNotifier("+get(id)+","+get(javaName)+","+get(properties)+");");
	}

	/**
	 * <p>Sets the parent of a given tag and adds any commentaries to it.</p>
	 * @param tag tag to complete
	 */
	protected void completeTag(LyTag tag) {
		// The parent is set before the comment lines are emitted.
		setParent(tag);
		String oid=getOId(tag);
		String commentsStart=tag.getCommentsStart();
		String commentsEnd=tag.getCommentsEnd();
		// Each comment setter is emitted only for a non-null value.
		if(commentsStart!=null) {
			println("\t\t"+oid+".setCommentsStart("+get(commentsStart)+");");
		}
		if(commentsEnd!=null) {
			println("\t\t"+oid+".setCommentsEnd("+get(commentsEnd)+");");
		}
	}

	/**
	 * <p>Adds any commentaries to a given info.</p>
	 * @param info info to complete
	 */
	protected void completeInfo(LyInfo info) {
		completeTag(info);
	}

	/**
	 * <p>Adds any commentaries to a given object info and assigns its attributes (name, alias, 
	 * group, prefix, tip, marks and data).</p>
	 * @param objectInfo object to complete
	 */
	protected void completeObjectInfo(LyObjectInfo objectInfo) {
		completeInfo(objectInfo);
		// For a local object built on an extern template, the generated code loads that template
		// first. This load line comes before any attribute lines for the object.
		if(!isExtern(objectInfo)) {
			LyObjectInfo model=objectInfo.getTemplate();
			if(model!=null) {
				if(isExtern(model)) {
					println("\t\t((LyObjectInfo)"+getInfo(model)+").load();");
				}
			}
		}
		String oid=getOId(objectInfo);
		String id=objectInfo.getId();
		String name=objectInfo.getName();
		String alias=objectInfo.getInternalAlias();
		String group=objectInfo.getGroup();
		String prefix=objectInfo.getFilePrefix();
		String tip=objectInfo.getTip();
		// The name is emitted only when it differs from the id.
		if(name!=null&&!name.equals(id)) {
			println("\t\tsetName("+oid+","+get(name)+");");
		}
		if(alias!=null) {
			println("\t\tsetAlias("+oid+","+get(alias)+");");
		}
		if(group!=null) {
			println("\t\tsetGroup("+oid+","+get(group)+");");
		}
		// The file prefix is likewise emitted only when it differs from the id.
		if(prefix!=null&&!prefix.equals(objectInfo.getId())) {
			println("\t\tsetFilePrefix("+oid+","+get(prefix)+");");
		}
		// Extern objects stop here and keep only name, alias, group and prefix. Tip, marks and
		// data are never written for them.
		if(isExtern(objectInfo)) {
			return;
		}
		if(tip!=null) {
			println("\t\tsetTip("+oid+","+get(tip)+");");
		}
		writeMarks(objectInfo);
		Hashtable<Object,LyData> datas=objectInfo.getDatas();
		if(datas!=null) {
			// Hashtable enumeration order is unspecified, so the order of the putData lines may
			// vary between runs. Key and value are written through toString, and the value comes
			// from the LyData entry rather than the entry itself.
			Enumeration<Object> keys=datas.keys();
			while(keys.hasMoreElements()) {
				final Object key=keys.nextElement();
				Object value=datas.get(key);
				LyData data=datas.get(key);
				value=data.getValue();
				LyTag.Model modelType=data.getModelType();
				println("\t\t"+oid+".putData("+get(key.toString())+","+get(value.toString())+","+get(modelType)+");");
			}
			return;
		}
	}
}
