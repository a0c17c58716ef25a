/*
 * Base for a meta-model that builds a tree of info objects: load stores the application once, then
 * runs createInfos and completeInfos, which subclasses implement with the protected factories and
 * setters here. Most factories look the id up in the application registry: a missing id yields a
 * new info, one of the expected type is reused (the fuller overloads also pass it their arguments
 * through construct), and any other type throws IllegalStateException. New infos, and those the
 * fuller overloads reuse, are bound to the stored application. The root set while building is read
 * through getRootElement or getRootProject.
 */
package leon.info;

import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldsBinding;
import leon.info.daemon.LyArrayDaemon;
import leon.info.daemon.LyInfoDaemon;
import leon.info.location.LyLocation;
import leon.info.misc.LyActionResource;
import leon.info.misc.LyArgument;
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

public abstract class LyMetaModel {

    public final static String __VERSION = "$Id: LyMetaModel.java 41460 2012-11-08 16:34:27Z jdoe $";

    /**
     * Fallback identifier that getValidId returns for null or empty input, or when every character
     * of the input is dropped during the scan.
     */
    public final static String DEFAULT_ID = "id";
    /**
     * Replacement character that getValidId writes for spaces and for the listed punctuation; it
     * is also accepted as the first character of a returned id.
     */
    public final static char DEFAULT_CHAR = '_';

    /**
     * Set once by load and never reset here. Every registry lookup and every setApplication call
     * on a new info reads it, so it must be non-null before the factories run; a non-null value
     * also marks the model as already loaded.
     */
    protected LyApplication _application = null;



    /**
     * Root of the built tree, assigned only through setRootElement or setRootProject; it stays
     * null until one of them is called.
     */
    protected LyObjectInfo _rootElement = null;

    /**
     * No state is set on construction; the application is attached only later, by load.
     */
    protected LyMetaModel() {
    }

    /**
     * Attaches the application and builds the model in two passes: createInfos runs to completion
     * before completeInfos starts, so the second pass can refer to any info the first one
     * registered. A second call throws IllegalStateException before any state changes. A null
     * argument is stored as is, so the guard does not catch a later call and registry lookups
     * throw NullPointerException.
     */
    public void load(LyApplication application) {
	if (_application != null) {
	    throw new IllegalStateException("BF AppEngine : this model was already loaded");
	}
	_application = application;
        createInfos();
        completeInfos();
    }

    /**
     * First building pass, run by load; subclasses create their infos here through the protected
     * factories of this class.
     */
    protected abstract void createInfos();

    /**
     * Second building pass, run by load right after createInfos returns.
     */
    protected abstract void completeInfos();

    /**
     * Delegates to the info's own template initialisation; the overload with parts passes its
     * selector through unchanged.
     */
    protected void initFromTemplate(LyObjectInfo obj) {
	obj.initFromTemplate(); 
    }
    protected void initFromTemplate(LyObjectInfo obj, int parts) {
	obj.initFromTemplate(parts);
    }

    /**
     * Returns whatever was last set, possibly null, with no type check.
     */
    public LyObjectInfo getRootElement() {
        return _rootElement;
    }

    /**
     * Unlike getRootElement this checks the type at read time, so a null root or a root that is
     * not a LyProject throws IllegalStateException instead of being returned.
     */
    public LyProject getRootProject() {
        if (!(_rootElement instanceof LyProject))
            throw new IllegalStateException("BF AppEngine : root element of meta-model is not a project");
        return (LyProject) _rootElement;
    }

    /**
     * Looks the id up in the application's registry. With raiseError false a missing id yields
     * null, which the new* factories take as the signal to create a fresh info; with true it
     * throws, naming the id. Subclasses may override it, and every lookup in this class passes
     * through it.
     */
    protected LyInfo getInfo(String id, boolean raiseError) {
        LyInfo info = _application.getInfo(id);
        if (raiseError && info == null) throw new IllegalStateException("BF AppEngine : Info with id \"" + id + "\" not found");
        else return info;
    }

    /**
     * Strict form for ids that must already exist, used by newInfoList and addInfoArgument; it
     * cannot be overridden, but the two-argument form it calls can.
     */
    final protected LyInfo getInfo(String id) {
        return getInfo(id, true);
    }

    final protected void setRootElement(LyObjectInfo root) {
        _rootElement = root;
    }

    /**
     * Writes the same field as setRootElement; it only narrows the accepted type, and
     * getRootProject still checks the type when reading.
     */
    final protected void setRootProject(LyProject root) {
        _rootElement = root;
    }

    /**
     * Lets a subclass bind an info to an application passed in explicitly, which need not be the
     * one load stored.
     */
    final protected void setApplication(LyInfo object, LyApplication app) {
        object.setApplication(app);
    }

    /**
     * Reparents an info unless its current parent is an LyInclude, in which case the call is
     * ignored and the include stays the parent.
     */
    protected void setParent(LyInfo info, final LyInfo parent) {
	if (info.getParent() instanceof LyInclude)
	    return;
	// The direct field reset means setParent always starts from an unset parent, whatever was
	// assigned before.
	info._parent = null;
        info.setParent(parent);
    }



    /**
     * Builds a BitSet with each listed index set. A null array gives null rather than an empty
     * set, an empty array gives an empty set, duplicate indices are harmless, and a negative index
     * makes BitSet.set throw IndexOutOfBoundsException. Example: {0, 5} yields a set with
     * cardinality 2 and length 6.
     */
    protected BitSet newBitSet(final int[] bits) {
        if (bits == null) {
            return null;
        } else {
            final BitSet bs = new BitSet();
            final int n = bits.length;
            for (int i = 0; i < n; i++)
                bs.set(bits[i]);
            return bs;
        }
    }

    /**
     * Wraps newBitSet's result in a typed LyBitSet; for a null array the LyBitSet receives a null
     * BitSet rather than an empty one.
     */
    protected LyBitSet newLyBitSet(final LyBitSet.Type type, final int[] bits) {
        return new LyBitSet(type, newBitSet(bits));
    }

     /**
      * Resolves each id strictly, in array order, into a new list. A missing id throws
      * IllegalStateException and an info that is not a LyFieldInfo throws ClassCastException at
      * the cast. Null input gives null, an empty array gives an empty list.
      */
     protected LyInfoList<LyFieldInfo> newInfoList(String[] infoIds) {
	if (infoIds == null)
	    return null;
        final int n = infoIds.length;
        final LyInfoList<LyFieldInfo> list = new LyInfoList<LyFieldInfo>();
        for (int i = 0; i < n ; i++) {
            LyInfo info = getInfo(infoIds[i]);
            list.addInfo((LyFieldInfo)info);
        }
        return list;
    }



     /**
      * Short form: an unknown id gives a fresh LyAction bound to the application, while an
      * existing plain action is returned as is, with no construct call and no rebinding. An
      * existing info counts only when it is an LyAction but neither an LyTabAction nor an
      * LyCompoundAction; anything else throws.
      */
     protected LyAction newAction(String id) {
	LyInfo info = getInfo(id, false);
        if (info == null) {
            final LyAction action = new LyAction(id);
	    action.setApplication(_application);
	    return action;
	} else if (info instanceof LyAction &&
		   !(info instanceof LyTabAction) &&
		   !(info instanceof LyCompoundAction)) {
	    return (LyAction)info;
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a simple action");
	}
    }

     /**
      * Full form with the same lookup rules as the short form, but a reused action receives the
      * given model, controller, behavior, builder, view and target through construct, so an action
      * already registered under this id is completed in place and keeps its identity for every
      * holder of a reference.
      */
     protected LyAction newAction(final String id,
				  final LyAction model,
				  final String controller,
				  final String behavior,
				  final String builder,
				  final String view,
				  final String target)
	 {
	     LyInfo info = getInfo(id, false);
	     LyAction action;
	     if (info == null) {
		 action = new LyAction(id,
				       model,
				       controller,
				       behavior,
				       builder,
				       view,
				       target);
	     } else if (info instanceof LyAction &&
			!(info instanceof LyTabAction) &&
			!(info instanceof LyCompoundAction)) {
		 action = (LyAction)info;
		 action.construct(model,
				  controller,
				  behavior,
				  builder,
				  view,
				  target);
	     } else {
		 throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a simple action");
	     }
	     // Runs for both the new and the reused action, so a reused one is rebound to this model's
	     // application as well.
	     action.setApplication(_application);
	     return action;
    }

     /**
      * Builds an action from a model action, a class info and a parameter table with no registry
      * lookup, so repeated calls give distinct objects even for the same arguments.
      */
     protected LyAction newAction(final LyAction model,
				  final LyClassInfo classInfo,
				  final Hashtable<String,Object> parameters)
	{
	    final LyAction action = new LyAction(model, classInfo, parameters);
	    action.setApplication(_application);
	    return action;
    }

     /**
      * Plain name/value pair; nothing is looked up and nothing is bound to the application.
      */
     protected LyArgument newArgument(final String name, final Object value) {
	final LyArgument argument = new LyArgument(name, value);
        return argument;
    }


    /**
     * The action setters from here to setFilter forward straight to the action and add no checks;
     * null or repeated values are handled, if at all, by the action itself.
     */
    protected void setDefaultAction(LyAction action, LyAction defaultAction) {
        action.setDefaultAction(defaultAction);
    }

     protected void setActionRef(LyAction action, final boolean actionRef) {
        action.setActionRef(actionRef);
    }

     protected void setAbstract(LyAction action, boolean abstractAction) {
        action.setAbstract(abstractAction);
    }

     protected void setTarget(LyAction action, String target) {
        action.setTarget(target);
    }

     protected void setBehavior(LyAction action, String behavior) {
        action.setBehavior(behavior);
    }

     protected void setMenu(LyAction action, String menu) {
        action.setMenu(menu);
    }

     protected void setMin(LyAction action, int min) {
        action.setMin(min);
    }

     protected void setMax(LyAction action, int max) {
        action.setMax(max);
    }

     /**
      * Shares the template's declaration object when the action has a template whose declaration
      * of the same name matches in type, required flag and domain; otherwise a new declaration is
      * made and added. Sharing leaves one declaration object for identical declarations of a
      * templated action and its template.
      */
     protected void addParameterDecl(LyAction action,
				     String name,
				     LyParameterDecl.Type type,
				     boolean required,
				     String validParameters)
    {
	// The template is cast to LyAction; a template of another type would throw ClassCastException
	// here before any comparison.
	LyAction model = (LyAction)action.getTemplate();
	LyParameterDecl parameterDecl = null;
	if (model != null) {
	    parameterDecl = model.getParameterDecl(name);
	    if (parameterDecl != null) {
		// Domains match when they are the same reference, which covers both being null, or both
		// non-null and equal. Example: template domain null and argument null reuses the
		// template's object; template null and argument "x" falls through to a new declaration.
		if (parameterDecl.getType().equals(type) &&
		    parameterDecl.isRequired() == required && 
		    (parameterDecl.getDomain() == validParameters ||
		     validParameters != null && parameterDecl.getDomain() != null &&
		     parameterDecl.getDomain().equals(validParameters))) {
		    action.addParameterDecl(parameterDecl);
		    return;
		}
	    }
	}
	// Reached when there is no template, no same-named declaration in it, or any of the three
	// properties differs.
	parameterDecl = new LyParameterDecl(name,
					    type,
					    required,
					    validParameters);
	action.addParameterDecl(parameterDecl);
    }

    protected void addParameterDecl(LyAction action, LyParameterDecl parmDecl) {
        action.addParameterDecl(parmDecl);
    }

     /**
      * Same sharing scheme as addParameterDecl, applied to values: the template's parameter object
      * is reused when both values are null or the values are equal, otherwise a fresh parameter is
      * added. Example: a template value Integer 3 and an argument Long 3 are not equal under
      * equals, so a new parameter is created.
      */
     protected void addParameter(LyAction action, String name, Object value) {
        
	LyAction model = (LyAction)action.getTemplate();        
	LyParameter parameter = null;
	if(model != null) {
            parameter = model.getLyParameter(name, true);
            if(parameter != null) {
                if ((value == null && parameter.getValue() == null) ||	
                        (value != null && parameter.getValue() != null && 
                        parameter.getValue().equals(value))) {
                    action.addParameter(parameter);
                    return;
                }
	    }
	}
	// Reached with no template, no same-named template parameter, or differing values.
	parameter = new LyParameter(name, value);
        action.addParameter(parameter);
    }

    protected void addParameter(LyAction action, LyParameter parameter) {
	action.addParameter(parameter);
    }

     /**
      * Builds the resource from its type, key and value; the overload below adds an already built
      * resource unchanged.
      */
     protected void addResource(LyAction action, LyEnvironment.ResourceType type, String key, String value) {
        action.addResource(new LyActionResource(type, key, value));
    }

     protected void addResource(LyAction action, LyActionResource resource) {
        action.addResource(resource);
    }

     protected void setGeometry(LyAction action, LyGeometry geometry) {
        action.setGeometry(geometry);
    }

     protected void setShortcut(LyAction action, String shortcut) {
        action.setShortcut(shortcut);
    }

     /**
      * Passes -1 as the position, as do the other wrappers here whose target method takes a
      * position; its meaning is left to the receiving method.
      */
     protected void addAction(final LyAction action, final LyAction subAction) {
        action.addAction(subAction, -1);
    }

     protected void setFilter(LyAction action, LyFilter filter) {
        action.setFilter(filter);
    }


     protected void addPath(LyInfoLabel label, LyPath path) {
	label.addPath(path);
    }

    
    /**
     * Forwards every chart setting to the constructor in the same order. There is no registry
     * lookup, so the id is not checked against existing infos; the result is bound to the
     * application.
     */
    protected LyChartInfo newChartInfo(final String id,
				    final String name,
				    final String objectInfoId,
				    final String selectedXField1,
				    final String selectedXField2, 
				    final LyChartInfo.Type type1,
				    final LyChartInfo.Type type2,
				    final LyChartInfo.GraphType graphType, 
				    final LyChartInfo.ValType xVal,
				    final String[] xVals,
				    final LyChartInfo.ValType yVal,
				    final String[] yVals,
				    final boolean isRadar,
				    final String title,
				    final String xTitle, 
				    final String yTitle,
				    final String[] xLabels,
				    final String[] extAxis,
				    final boolean extAxisVertical,
				    final boolean verticalGradient,
				    final boolean horizontalGradient,
				    final boolean d3Effect,
				    final boolean isLegendWanted,
				    final boolean isViewerWanted,
				    final boolean cumulative) {
	final LyChartInfo chartInfo = new LyChartInfo(id, name, objectInfoId, selectedXField1, selectedXField2, type1, type2, graphType, xVal, xVals, yVal, yVals, isRadar, title, xTitle, yTitle, xLabels, extAxis, extAxisVertical, verticalGradient, horizontalGradient, d3Effect, isLegendWanted, isViewerWanted, cumulative);
	chartInfo.setApplication(_application);
        return chartInfo;
    }


    protected void addYField(LyChartInfo chart, String y) {
	chart.addYField(y);
    }

    protected void setPreference(LyChartInfo chart, LyPreference pref) {
	chart.setPreference(pref);
    }


    /**
     * Creates or completes an array field under the usual lookup rule. The int bounds are narrowed
     * to short in both branches, so values outside -32768..32767 do not survive unchanged; for
     * example 40000 becomes -25536.
     */
    protected LyArrayFieldInfo newArrayFieldInfo(final String id,
					     final String javaName,
					     final LyArrayFieldInfo model,
					     final int minInstances,
					     final int maxInstances) {
	LyInfo info = getInfo(id, false);
	LyArrayFieldInfo array;
	if (info == null) {
	    array = new LyArrayFieldInfo(id, javaName,
					 model,
					 (short)minInstances,
					 (short)maxInstances);
	} else if (info instanceof LyArrayFieldInfo) {
	    array = (LyArrayFieldInfo)info;
	    array.construct(javaName,
			    model,
			    (short)minInstances,
			    (short)maxInstances);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not an array field info");
	}
	array.setApplication(_application);
	return array;
    }

    /**
     * Id-only form: reuses a registered array field without altering it, or creates a bare one
     * that later setters fill in.
     */
    protected LyArrayFieldInfo newArrayFieldInfo(String id)
	{
	    LyInfo info = getInfo(id, false);
	    if (info == null) {
		final LyArrayFieldInfo array = new LyArrayFieldInfo(id);
		array.setApplication(_application);
		return array;
	    } else if (info instanceof LyArrayFieldInfo) {
		return (LyArrayFieldInfo)info;
	    } else {
		throw new IllegalStateException("BF AppEngine : extern info " + id + " is not an array field info");
	    }
    }

    /**
     * Array field setters forward directly; the element field info, daemon and row count are not
     * checked here.
     */
    protected void setFieldInfo(LyArrayFieldInfo array,
				LyFieldInfo fieldInfo) {
	 array.setFieldInfo(fieldInfo);
    }

    protected void setDaemon(LyArrayFieldInfo array, LyArrayDaemon daemon) {
        array.setDaemon(daemon);
    }

    protected void setNRows(LyArrayFieldInfo array, int nrows) {
        array.setNRows(nrows);
    }


    /**
     * Delegates with type ENUM and not set to false, the defaults this shorter overload supplies.
     */
    protected LyChoiceFieldInfo newChoiceFieldInfo(String id,
				       String javaName,
                                       LyChoiceFieldInfo model,
				       boolean multiple,
				       LyChoiceFieldInfo.SortBy sortBy) {
        return newChoiceFieldInfo(id, javaName, model, multiple, sortBy,
				  LyChoiceFieldInfo.Type.ENUM, false);
    }

    /**
     * Creates or completes a choice field; a reused one receives all six settings through
     * construct, and a registered info of any other type throws.
     */
    protected LyChoiceFieldInfo newChoiceFieldInfo(String id,
				       String javaName,
                                       LyChoiceFieldInfo model,
                                       boolean multiple,
				       LyChoiceFieldInfo.SortBy sortBy,
				       LyChoiceFieldInfo.Type type,
				       boolean not) {
	LyInfo info = getInfo(id, false);
	LyChoiceFieldInfo choice;
	if (info == null) {
	    choice = new LyChoiceFieldInfo(id,
					   javaName,
					   model,
					   multiple,
					   sortBy,
					   type,
					   not);
	} else if (info instanceof LyChoiceFieldInfo) {
	    choice = (LyChoiceFieldInfo) info;
	    choice.construct(javaName,
			     model,
			     multiple,
			     sortBy,
			     type,
			     not);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a choice field info");
	}
	choice.setApplication(_application);
	return choice;
    }

    /**
     * Id-only choice form; an existing choice field is returned without construct and without
     * rebinding.
     */
    protected LyChoiceFieldInfo newChoiceFieldInfo(String id)
	{
	    LyInfo info = getInfo(id, false);
	    if (info == null) {
		final LyChoiceFieldInfo choice = new LyChoiceFieldInfo(id);
		choice.setApplication(_application);
		return choice;
	    } else if (info instanceof LyChoiceFieldInfo) {
		return (LyChoiceFieldInfo)info;
	    } else {
		throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a choice field info");
	    }
    }

    protected void addChoiceOption(LyChoiceFieldInfo choice, LyChoiceOption option) {
        choice.addChoiceOption(option, -1);
    }

    /**
     * Maps an ordinal to a SortBy constant by declaration order, so 0 picks the first constant. A
     * negative or too large index throws ArrayIndexOutOfBoundsException, since getEnumConstants
     * returns an array indexed by ordinal.
     */
    protected void setSortBy(LyChoiceFieldInfo choice, int sortBy) {
        choice.setSortBy(LyChoiceFieldInfo.SortBy.class.getEnumConstants()[sortBy]);
    }

    protected void setNot(LyChoiceFieldInfo choice, boolean not) {
        choice.setNot(not);
    }

    protected void setContextField(LyChoiceFieldInfo choice, LyChoiceFieldInfo contextField) {
	choice.setContextField(contextField);
    }

    protected void addChoiceOptionGroup(LyChoiceFieldInfo choice,
					LyChoiceOptionGroup group) {
	choice.addChoiceOptionGroup(group);
    }

    protected void setNCols(LyChoiceFieldInfo choice, int ncols) {
	choice.setNCols(ncols);
    }

    protected void addLabel(LyChoiceOptionGroup group, LyInfoLabel label) {
	group.addLabel(label);
    }

    /**
     * Creates or completes a choice option; the seven values after the id go to the constructor or
     * to construct, and the option is bound to the application in both cases.
     */
    protected LyChoiceOption newChoiceOption(final String id,
					     final String name,
					     final String alias,
					     final Object value, 
					     final boolean def,
					     final boolean disable,
					     final boolean unknown,
					     final boolean table) {
	LyInfo info = getInfo(id, false);
	LyChoiceOption option;
	if (info == null) {
	    option = new LyChoiceOption(id, name, alias, value, def, disable, unknown, table);
	} else if (info instanceof LyChoiceOption) {
	    option = (LyChoiceOption)info;
	    option.construct(name, alias, value, def, disable, unknown, table);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a c");
	}
	option.setApplication(_application);
	return option;
    }

    /**
     * Option setters below forward to the option without checks; they can adjust an option after
     * newChoiceOption built it.
     */
    protected void addRule(LyChoiceOption option, LyRule rule) {
	option.addRule(rule);
    }

    protected void addLabel(LyChoiceOption option, LyInfoLabel label) {
	option.addLabel(label);
    }

    protected void setName(LyChoiceOption option, String name) {
        option.setName(name);
    }

    protected void setAlias(LyChoiceOption option, String alias) {
        option.setAlias(alias);
    }

    protected void setValue(LyChoiceOption option, String value) {
        option.setValue(value);
    }

    protected void setDisable(LyChoiceOption option, boolean disable) {
        option.setDisable(disable);
    }

    protected void setUnknown(LyChoiceOption option, boolean unknown) {
        option.setUnknown(unknown);
    }

    protected void setDefault(LyChoiceOption option, boolean def) {
	option.setDefault(def);
    }

    protected void setTableMark(LyChoiceOption option, boolean table) {
	option.setTableMark(table);
    }

    /**
     * Groups are always created anew; the id is not looked up, so two calls with the same id give
     * two separate groups.
     */
    protected LyChoiceOptionGroup newChoiceOptionGroup(String id,
						       String name,
						       String alias,
						       String value) {
        final LyChoiceOptionGroup group = new LyChoiceOptionGroup(id,
								  name,
								  alias,
								  value);
	group.setApplication(_application);
        return group;
    }

    protected void setName(LyChoiceOptionGroup group, String name) {
        group.setName(name);
    }

    protected void setAlias(LyChoiceOptionGroup group, String alias) {
        group.setAlias(alias);
    }

    protected void setValue(LyChoiceOptionGroup group, String value) {
        group.setValue(value);
    }

    protected void setOption(LyChoiceOptionGroup group, LyChoiceOption option) {
	group.setOption(option);
    }

    protected void addChoiceItem(LyChoiceOptionGroup group, LyChoiceItem item) {
        group.addChoiceItem(item);
    }



    /**
     * Id-only form: returns a registered class info unchanged, which lets code refer to a class
     * before the full overload below completes that same object.
     */
    protected LyClassInfo newClassInfo(final String id) {
	LyInfo info = getInfo(id, false);
	if (info == null) {
	    final LyClassInfo classInfo = new LyClassInfo(id);
	    classInfo.setApplication(_application);
	    return classInfo;
	} else if (info instanceof LyClassInfo) {
	    return (LyClassInfo) info;
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a class info");
	}
    }

    /**
     * Full form: when the id is already registered as a class info, it receives superclass, model,
     * class name, behavior, both flags and user data through construct, so references taken from
     * the id-only form point to the completed class.
     */
    protected LyClassInfo newClassInfo(String id,
				       LyClassInfo superClassInfo,
				       LyClassInfo model,
				       String className,
				       String behavior,
				       boolean oxygeneClass,
				       boolean virtual,
				       String userData) {
	LyInfo info = getInfo(id, false);
	LyClassInfo classInfo;
	if (info == null) {
	    classInfo = new LyClassInfo(id,
					superClassInfo,
					model,
					className,
					behavior,
					oxygeneClass,
					virtual,
					userData);
	} else if (info instanceof LyClassInfo) {
	    classInfo = (LyClassInfo)info;
	    classInfo.construct(superClassInfo,
				model,
				className,
				behavior,
				oxygeneClass,
				virtual,
				userData);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a class info");
	}
	classInfo.setApplication(_application);
	return classInfo;
    }

    protected void setBinding(LyClassInfo classInfo, LyClassBinding binding) {
        classInfo.setBinding(binding);
    }

    /**
     * The string is forwarded to setBehaviorClassName, so it is handled as a class name.
     */
    protected void setBehavior(LyClassInfo classInfo, String behavior) {
	classInfo.setBehaviorClassName(behavior);
    }

    protected void setCachePolicy(LyClassInfo classInfo, LyInfoCache cachePolicy) {
        classInfo.setCachePolicy(cachePolicy);
    }

    /**
     * Class-level add methods forward to the class info; field, action and route adds pass
     * position -1, while controls, rules and labels take no position.
     */
    protected void addFieldInfo(LyClassInfo classInfo, LyFieldInfo fieldInfo) {
        classInfo.addFieldInfo(fieldInfo, -1);
    }

     protected void setSort(LyClassInfo classInfo, LySort sort) {
        classInfo.setSort(sort);
    }

     protected void addAction(LyClassInfo classInfo, LyAction action) {
        classInfo.addAction(action, -1);
    }

     protected void addRoute(LyClassInfo classInfo, LyRoute route) {
        classInfo.addRoute(route, -1);
    }

     protected void addControl(LyClassInfo classInfo, LyControl control) {
        classInfo.addControl(control);
    }

     /**
      * Creates or completes a control. Formula and message are not part of construct; they are
      * applied after both branches, so a reused control receives the values given here as well.
      */
     protected LyControl newControl(final String id,
				    final String javaName,
				    final LyControl.Level level,
				    final int priority,
				    final String formula,
				    final String message,
				    final LyTag.Model type)
     {
	 LyControl control;
	 LyInfo info = getInfo(id, false);
	 if (info == null) {
	     control = new LyControl(id, javaName, level, priority, type);
	 } else if (info instanceof LyControl) {
	     control = (LyControl)info;
	     control.construct(javaName, level, priority, type);
	 } else {
	     throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a control");
	 }
	 control.setFormula(formula);
	 control.setMessage(message);
	 control.setApplication(_application);
	 return control;
     }

    /**
     * Id-only control form; an existing control keeps its formula and message.
     */
    protected LyControl newControl(String id)
     {
	 LyInfo info = getInfo(id, false);
	 if (info == null) {
	     final LyControl control = new LyControl(id);
	     control.setApplication(_application);
	     return control;
	 } else if (info instanceof LyControl) {
	     return (LyControl)info;
	 } else {
	     throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a control");
	 }
    }

    /**
     * Resolves value as an info id strictly, so an unknown id throws IllegalStateException; the
     * argument then carries the info object, not the id string. The addArgument overloads store
     * the value as given.
     */
    protected void addInfoArgument (LyControl control, final String name, final String value) {
        LyInfo info = getInfo(value);
        control.addArgument(new LyArgument(name, info));
    }

    protected void addArgument (LyControl control, final String name, final Object value) {
	control.addArgument(new LyArgument(name, value));
    }

    protected void addArgument (LyControl control, final LyArgument arg) {
	control.addArgument(arg);
    }

    protected void addRule (LyClassInfo classInfo, LyRule rule) {
        classInfo.addRule(rule);
    }

    protected void addLabel (LyClassInfo classInfo, LyInfoLabel label) {
        classInfo.addLabel(label);
    }


    /**
     * Id-only compound action: only an existing LyCompoundAction is accepted, so a plain LyAction
     * registered under the same id throws.
     */
    protected LyCompoundAction newCompoundAction(String id) {
	LyInfo info = getInfo(id, false);
        if (info == null) {
            final LyCompoundAction action = new LyCompoundAction(id);
	    action.setApplication(_application);
	    return action;
	} else if (info instanceof LyCompoundAction) {
	    return (LyCompoundAction)info;
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a compound action");
	}
    }

    /**
     * Full compound action; reuse goes through construct with the style, target sizes and both
     * contexts in addition to the basic action settings.
     */
    protected LyCompoundAction newCompoundAction(final String id,
						 final LyAction model,
						 final String controller,
						 final String behavior,
						 final String builder,
						 final LyCompoundAction.Style style,
						 final String targetSizes,
						 final LyCompoundAction.Context context,
						 final LyCompoundAction.ClientContext clientContext,
						 final String target)
    {
	LyInfo info = getInfo(id, false);
	LyCompoundAction action;
	if (info == null) {
	    action = new LyCompoundAction(id,
					  model,
					  controller,
					  behavior,
					  builder,
					  style,
					  targetSizes,
					  context,
					  clientContext,
					  target);
	} else if (info instanceof LyCompoundAction) {
	    action = (LyCompoundAction)info;
	    action.construct(model,
			     controller,
			     behavior,
			     builder,
			     style,
			     targetSizes,
			     context,
			     clientContext,
			     target);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a compound action");
	}
        action.setApplication(_application);
        return action;
    }

    protected void addSubAction(final LyCompoundAction compoundAction,
				final LyAction action)
	{
	compoundAction.addSubAction(action);
    }

    /**
     * Creates a group with no registry lookup; the four-argument overload further down does look
     * the id up.
     */
    protected LyFieldGroup newFieldGroup(String id, String name, LyFieldGroup.State state) {
	final LyFieldGroup group = new LyFieldGroup(id, name, state);
	group.setApplication(_application);
        return group;
    }

    /**
     * Creates a tab with no registry lookup; the three-argument overload further down looks the id
     * up first.
     */
    protected LyFieldTab newFieldTab(String id, String name) {
	final LyFieldTab tab = new LyFieldTab(id, name);
	tab.setApplication(_application);
        return tab;
    }


    /**
     * Shorthand that supplies withTimeZone false; it is final, so subclasses change behavior only
     * through the five-argument form.
     */
    protected final LyDateFieldInfo newDateFieldInfo (final String id,
						final String javaName,
						final LyDateFieldInfo model,
						final LyDateFieldInfo.Type type) {
	return newDateFieldInfo(id, javaName, model, type, false);
    }

    /**
     * Creates or completes a date field; a reused one receives javaName, model, type and the
     * time-zone flag through construct.
     */
    protected LyDateFieldInfo newDateFieldInfo (final String id,
						final String javaName,
						final LyDateFieldInfo model,
						final LyDateFieldInfo.Type type,
						final boolean withTimeZone) {
	LyInfo info = getInfo(id, false);
	LyDateFieldInfo date;
	if (info == null) {
	    date = new LyDateFieldInfo(id, javaName, model, type, withTimeZone);
	} else if (info instanceof LyDateFieldInfo) {
	    date = (LyDateFieldInfo)info;
	    date.construct(javaName, model, type, withTimeZone);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a date field info");
	}
	date.setApplication(_application);
	return date;
    }

    /**
     * Id-only date form; an existing date field is returned without construct and without
     * rebinding.
     */
    protected LyDateFieldInfo newDateFieldInfo (String id)
	{
	    LyInfo info = getInfo(id, false);
	    if (info == null) {
		final LyDateFieldInfo date = new LyDateFieldInfo(id);
		date.setApplication(_application);
		return date;
	    } else if (info instanceof LyDateFieldInfo) {
		return (LyDateFieldInfo)info;
	    } else {
		throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a date field info");
	    }
    }

    protected void setDisplayFormat(final LyDateFieldInfo date, final String format) {
        date.setDisplayFormat(format);
    }

    protected void setDefaultValue(final LyDateFieldInfo date, final Object defaultValue) {
        date.setDefaultValue(defaultValue);
    }
    /**
     * Works on any LyFieldInfo subtype, not only date fields.
     */
    protected void addConstraint(final LyFieldInfo fieldInfo, final LyFieldConstraint constraint) {
        fieldInfo.addConstraint(constraint);
    }

    /**
     * Builds a new layout constraint from the grid, weight, fill and alignment values on each
     * call; nothing is looked up or bound to the application.
     */
    protected LyFieldConstraint newFieldConstraint(final LyFieldConstraint.Type type,
						   final int gridWidth,
						   final int gridHeight,
						   final boolean gridRemainder,
						   final int weightWidth,
						   final int weightHeight,
						   final LyFieldConstraint.Fill fill,
						   final LyFieldConstraint.HAlign alignX,
						   final LyFieldConstraint.VAlign alignY,
						   final LyAction action) {
        return new LyFieldConstraint(type,
				     gridWidth,
				     gridHeight,
				     gridRemainder,
				     weightWidth,
				     weightHeight,
				     fill,
				     alignX,
				     alignY);
    }

    /**
     * Field-level setters from here to setFormula forward to the field info without checks; they
     * accept any LyFieldInfo subtype, while the typed overloads further down reach
     * subtype-specific settings.
     */
    protected void setFieldTag(LyFieldInfo fieldInfo, boolean fieldTag) {
        fieldInfo.setFieldTag(fieldTag);
    }

    protected void setBehavior(LyFieldInfo fieldInfo, String behavior) {
	fieldInfo.setBehaviorClassName(behavior);
    }

    protected void setBinding(LyFieldInfo fieldInfo, LyFieldBinding binding) {
        fieldInfo.setBinding(binding);
    }

    protected void setTab(LyFieldInfo fieldInfo, String tab) {
        fieldInfo.setTab(tab);
    }


    protected void setFieldTab(LyFieldInfo fieldInfo, LyFieldTab fieldTab) {
	fieldInfo.setFieldTab(fieldTab);
    }

    protected void setFieldGroup(LyFieldInfo fieldInfo, LyFieldGroup fieldGroup) {
	fieldInfo.setFieldGroup(fieldGroup);
    }

    protected void setCalculated(LyFieldInfo fieldInfo, boolean isCalculated) {
	fieldInfo.setCalculated(isCalculated);
    }

    protected void addBean(LyFieldInfo fieldInfo, LyFieldBean bean) {
        fieldInfo.addBean(bean);
    }

    protected void setImport(LyFieldInfo fieldInfo, LyFieldInfoImport fieldImport) {
        fieldInfo.setImport(fieldImport);
    }

    /**
     * The strong flag is passed along with the dependency and not interpreted here.
     */
    protected void addDepend(LyFieldInfo fieldInfo, LyFieldInfo fieldDepend, boolean strong) {
        fieldInfo.addDepend(fieldDepend, strong);
    }

    protected void addControl(LyFieldInfo fieldInfo, LyControl control) {
        fieldInfo.addControl(control);
    }

    protected void addLabel(LyFieldInfo attributeInfo, LyInfoLabel label) {
        attributeInfo.addLabel(label);
    }

    protected void setUnits(LyFieldInfo fieldInfo, LyUnits units) {
        fieldInfo.setUnits(units);
    }

    protected void setUnit(LyFieldInfo fieldInfo, LyUnit unit) {
        fieldInfo.setUnit(unit);
    }

    protected void setPath(LyFieldInfo fieldInfo, LyPath path) {
        fieldInfo.setPath(path);
    }

    protected void setFormula(LyFieldInfo fieldInfo, String formula) {
        fieldInfo.setFormula(formula);
    }


    /**
     * Creates or completes a units list. Name and convert are applied after both branches, so the
     * key becomes the list's name on a reused list too.
     */
    protected LyUnits newUnits(final String id,
			       final String infoId,
			       final String key,
			       final boolean convert) {
	LyInfo info = getInfo(id, false);
	LyUnits units;
	if (info == null) {
	    units = new LyUnits(id, infoId);
	} else if (info instanceof LyUnits) {
	    units = (LyUnits)info;
	    units.construct(infoId);
        } else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a units list");
	}
	units.setName(key);
	units.setConvert(convert);
	units.setApplication(_application);
	return units;
    }

    protected void setName(LyUnits units, String key) {
        units.setName(key);
    }

    protected void setConvert(LyUnits units, boolean convert) {
	units.setConvert(convert);
    }

    /**
     * Id-only units form; a reused list keeps its name and convert setting.
     */
    protected LyUnits newUnits(final String externInfoId) {
	LyInfo info = getInfo(externInfoId, false);
	if (info == null) {
	    final LyUnits units = new LyUnits(externInfoId);
	    units.setApplication(_application);
	    return units;
	} else if (info instanceof LyUnits) {
	    return (LyUnits)info;
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + externInfoId + " is not a units");
	}
    }

    protected void addUnit(LyUnits units, LyUnit unit) {
        units.addUnit(unit);
    }

    /**
     * Creates or completes a unit from factor, offset and info id, then applies key, labels,
     * naming convention and convert through completeUnit in both branches, so a reused unit gets
     * them as well.
     */
    protected LyUnit newUnit(final String id,
                         final double factor,
                         final double offset,
                         final String infoId,
			 final String key,
			 final String labels,
			 final String namingConvention,
			 final boolean convert)
	{
	    LyUnit unit;
	    LyInfo info = getInfo(id, false);
	    if (info == null) {
		unit = new LyUnit(id, factor, offset, infoId);
	    } else if (info instanceof LyUnit) {
		unit = (LyUnit)info;
		unit.construct(factor, offset, infoId);
	    } else {
		throw new IllegalStateException("BF AppEngine : extern info " + id + " is not an unit");
	    }
	    unit.completeUnit(key, labels, namingConvention, convert);
	    unit.setApplication(_application);
	    return unit;
	}

    protected void completeUnit(LyUnit unit,
				final String key,
				final String labels,
				final String namingConvention,
				boolean convert) {
        unit.completeUnit(key, labels, namingConvention, convert);
    }

    /**
     * Id-only unit form; an existing unit is returned without completeUnit and without rebinding.
     */
    protected LyUnit newUnit(String id)
	{
	    LyInfo info = getInfo(id, false);
	    if (info == null) {
		final LyUnit unit = new LyUnit(id);
       		unit.setApplication(_application);
		return unit;
	    } else if (info instanceof LyUnit) {
		return (LyUnit)info;
	    } else {
		throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a unit");
	    }
    }

    /**
     * A preference already registered under the id is returned untouched: none of the other
     * arguments are applied and it is not rebound. Only a newly created preference takes them.
     */
    protected LyPreference newPreference(String id,
					 String objectInfoId,
					 String name,
					 LyFieldInfo fixedColumn,
					 int nbObjects,
					 String user,
					 boolean defaultPref,
					 String columnSizes) {
	LyInfo info = getInfo(id, false);
        if (info == null) {
            LyPreference preference = new LyPreference(id,
						       objectInfoId,
						       name,
						       fixedColumn,
						       nbObjects,
						       user,
						       defaultPref,
						       columnSizes);
	    preference.setApplication(_application);
	    return preference;
	} else if (info instanceof LyPreference) {
	    return (LyPreference) info;
	}else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a preference");
	}
      
    }

    /**
     * Alias form: an existing unit is returned as is, so the alias applies only to a newly created
     * unit.
     */
    protected LyUnit newUnit(final String id,
			     final String alias)
	{
	    LyInfo info = getInfo(id, false);
	    if (info == null) {
		final LyUnit unit = new LyUnit(id, alias);
		unit.setApplication(_application);
		return unit;
	    } else if (info instanceof LyUnit) {
		return (LyUnit)info;
	    } else {
		throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a unit");
	    }
	}


    protected void setFormat(LyUnit unit, LyFormat format) {
	unit.setFormat(format);
    }

    /**
     * Builds an import description with no lookup and no binding, from a first exported relation,
     * an end class, a filter and an end field.
     */
    protected LyFieldInfoImport newFieldInfoImport(LyRelationFieldInfo firstExport,
						   LyClassInfo endClass,
						   LyFilter filter,
						   LyFieldInfo endField)
	{
	    return new LyFieldInfoImport(firstExport, endClass, filter, endField);
    }



    /**
     * Creates or completes a file field; a reused one receives the MIME type, attachment handler,
     * both directories and drop resources through construct.
     */
    protected LyFileFieldInfo newFileFieldInfo(String id,
					       String javaName,
					       LyFileFieldInfo model,
					       String mimeType,
					       String attachmentHandler,
					       String attachmentDirectory,
					       String directory,
					       String dropResources) {
	LyInfo info = getInfo(id, false);
	LyFileFieldInfo file;
	if (info == null) {
	    file = new LyFileFieldInfo(id,
				       javaName,
				       model,
				       mimeType,
				       attachmentHandler,
				       attachmentDirectory,
				       directory,
				       dropResources);
	} else if (info instanceof LyFileFieldInfo) {
	    file = (LyFileFieldInfo)info;
	    file.construct(javaName,
			   model,
			   mimeType,
			   attachmentHandler,
			   attachmentDirectory,
			   directory,
			   dropResources);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a file field info");
	}
	file.setApplication(_application);
	return file;
    }

    /**
     * Id-only file field form; an existing one is returned without construct and without
     * rebinding.
     */
    protected LyFileFieldInfo newFileFieldInfo(String id)
	{
	    LyInfo info = getInfo(id, false);
	    if (info == null) {
		final LyFileFieldInfo file = new LyFileFieldInfo(id);
		file.setApplication(_application);
		return file;
	    } else if (info instanceof LyFileFieldInfo) {
		return (LyFileFieldInfo)info;
	    } else {
		throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a file field info");
	    }
    }

    protected void setAttachmentHandler(LyFileFieldInfo file, String attachmentHandler) {
	file.setAttachmentHandler(attachmentHandler);
    }

    protected void setAttachmentDirectory(LyFileFieldInfo file, String attachmentDirectory) {
	file.setAttachmentDirectory(attachmentDirectory);
    }

    protected void setNRows(LyFileFieldInfo file, int nRows) {
	file.setNRows(nRows);
    }

    protected void setNCols(LyFileFieldInfo file, int nCols) {
	file.setNCols(nCols);
    }

    protected void setDefault(LyFileFieldInfo file, String defaultValue) {
	file.setDefault(defaultValue);
    }

    /**
     * Notifiers are created with no lookup, so duplicate ids yield separate objects; each is bound
     * to the application.
     */
    protected LyNotifier newNotifier(String id,
				     String eventType,
				     String action) {
	final LyNotifier notifier = new LyNotifier(id, eventType, action);
	notifier.setApplication(_application);
	return notifier;
    }



    /**
     * Creates or completes a number field; a reused one receives javaName, model, type and the
     * modulo flag through construct.
     */
    protected LyNumberFieldInfo newNumberFieldInfo (String id,
						    String javaName,
						    LyNumberFieldInfo model,
						    LyNumberFieldInfo.Type type,
						    boolean modulo) {
	LyInfo info = getInfo(id, false);
	LyNumberFieldInfo number;
	if (info == null) {
	    number = new LyNumberFieldInfo(id, javaName, model, type, modulo);
	} else if (info instanceof LyNumberFieldInfo) {
	    number = (LyNumberFieldInfo)info;
	    number.construct(javaName, model, type, modulo);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a number field info");
	}
	number.setApplication(_application);
	return number;
    }

    /**
     * Id-only number form; an existing number field is returned without construct and without
     * rebinding.
     */
    protected LyNumberFieldInfo newNumberFieldInfo(String id)
	{
	    LyInfo info = getInfo(id, false);
	    if (info == null) {
		final LyNumberFieldInfo number = new LyNumberFieldInfo(id);
		number.setApplication(_application);
		return number;
	    } else if (info instanceof LyNumberFieldInfo) {
		return (LyNumberFieldInfo)info;
	    } else {
		throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a number field info");
	    }
    }

    /**
     * Number settings take Number, so Integer, Double or other Number values are forwarded as
     * given with no conversion here; decimals alone is a plain int.
     */
    protected void setFunction(final LyNumberFieldInfo number, final LyNumberFieldInfo.Function function) {
        number.setFunction(function);
    }

    protected void setMin(final LyNumberFieldInfo number, final Number min) {
        number.setMin(min);
    }

    protected void setMax(final LyNumberFieldInfo number, final Number max) {
        number.setMax(max);
    }

    protected void setPitch(final LyNumberFieldInfo number, final Number pitch) {
        number.setPitch(pitch);
    }

    protected void setDecimals(final LyNumberFieldInfo number, final int decimals) {
        number.setDecimals(decimals);
    }

    protected void setPrecision(final LyNumberFieldInfo number, final Number precision) {
        number.setPrecision(precision);
    }

    protected void setDefault(final LyNumberFieldInfo number, final Number defaultValue) {
        number.setDefault(defaultValue);
    }

    protected void setFormat(final LyNumberFieldInfo number, final String format) {
        number.setFormat(format);
    }


    /**
     * Setters shared by every LyObjectInfo; putData passes the model type along with each
     * key/value pair.
     */
    protected void setName(LyObjectInfo objectInfo, String name) {
        objectInfo.setName(name);
    }

    protected void setAlias(LyObjectInfo objectInfo, String alias) {
        objectInfo.setAlias(alias);
    }

    protected void setGroup(LyObjectInfo objectInfo, String groupName) {
        objectInfo.setGroup(groupName);
    }

    protected void setFilePrefix(LyObjectInfo objectInfo, String filePrefixName) {
        objectInfo.setFilePrefix(filePrefixName);
    }

    protected void setTip(LyObjectInfo objectInfo, String tip) {
        objectInfo.setTip(tip);
    }

    protected void putData(LyObjectInfo objectInfo, String key, String value, LyTag.Model modelType) {
        objectInfo.putData(key, value, modelType);
    }

    /**
     * Converts the index array through newBitSet, so a null array sets null marks rather than an
     * empty set.
     */
    protected void setMarks(LyObjectInfo objectInfo, int[] marksTable) {
        objectInfo.setMarks(newBitSet(marksTable));
    }

    protected void setMarks(LyObjectInfo objectInfo, BitSet marks) {
        objectInfo.setMarks(marks);
    }

    /**
     * The parts overload forwards its selector to the info's own check unchanged.
     */
    protected void check(LyObjectInfo objectInfo, LyObjectInfo parent) {
        objectInfo.check(parent);
    }
    protected void check(LyObjectInfo objectInfo, LyObjectInfo parent, int parts) {
        objectInfo.check(parent, parts);
    }


    /**
     * Projects are always created anew with no registry lookup, unlike most factories here; the
     * new project is bound to the application.
     */
    protected LyProject newProject(String id,
				   LyProject model,
				   String version,
				   String applicationBehaviorClassId,
				   String sessionBehaviorClassId) {
	LyProject project = new LyProject(id,
					  model,
					  version,
					  applicationBehaviorClassId,
					  sessionBehaviorClassId);
	project.setApplication(_application);
	return project;
    }

    protected void setRootAction(LyProject project, LyAction rootAction) {
        project.setRootAction(rootAction);
    }

    /**
     * Project add methods forward each info to the project; nothing is looked up or rebound here.
     */
    protected void addInfo(LyProject project, LyInfo info) {
        project.addInfo(info);
    }

    protected void addAction(LyProject project, LyAction action) {
        project.addAction(action);
    }

    protected void addFieldInfo(LyProject project, LyFieldInfo fieldInfo) {
        project.addFieldInfo(fieldInfo);
    }

    protected void addClassInfo(LyProject project, LyClassInfo classInfo) {
        project.addClassInfo(classInfo);
    }

    protected void addProject(LyProject project, LyProject subProject) {
        project.addProject(subProject);
    }

    protected void addFilter(LyProject project, LyFilter filter) {
        project.addFilter(filter);
    }

    protected void addSort(LyProject project, LySort sort) {
        project.addSort(sort);
    }

    protected void addLocation(LyProject project, LyLocation location) {
        project.addLocation(location);
    }

    protected void addNotifier(LyProject project, LyNotifier notifier) {
        project.addNotifier(notifier);
    }


    protected void addInclude(LyProject project, LyInclude include) {
        include.setApplication(_application);
    }
    protected void setApplicationBehaviorClassName(LyProject project, String applicationBehaviorClassName) {
        project.setApplicationBehaviorClassName(applicationBehaviorClassName);
    }
    protected void setSessionBehaviorClassName(LyProject project, String sessionBehaviorClassName) {
        project.setSessionBehaviorClassName(sessionBehaviorClassName);
    }


    /**
     * Creates or completes a relation field; a reused one receives the eleven settings after the
     * id through construct, and any other registered type throws.
     */
    protected LyRelationFieldInfo newRelationFieldInfo(String id,
						       String javaName,
						       LyRelationFieldInfo extendedRelation,
						       LyRelationFieldInfo model,
						       boolean multiple,
						       boolean ordered,
						       LyRelationFieldInfo.Direction direction,
						       LyRelationFieldInfo.Type type,
						       Object userData,
						       boolean ignoresContext,
						       boolean toolbarDisabled,
						       LyRelationFieldInfo.ShowAs showAs) {
	LyInfo info = getInfo(id, false);
	LyRelationFieldInfo relation;
	if (info == null) {
	    relation = new LyRelationFieldInfo(id,
					       javaName,
					       extendedRelation,
					       model,
					       multiple,
					       ordered,
					       direction,
					       type,
					       userData,
					       ignoresContext,
					       toolbarDisabled,
					       showAs);
	} else if (info instanceof LyRelationFieldInfo) {
	    relation = (LyRelationFieldInfo)info;
	    relation.construct(javaName,
			       extendedRelation,
			       model,
			       multiple,
			       ordered,
			       direction,
			       type,
			       userData,
			       ignoresContext,
			       toolbarDisabled,
			       showAs);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a relation field info");
	}
	relation.setApplication(_application);
	return relation;
    }

    /**
     * Id-only relation form; an existing relation is returned without construct and without
     * rebinding.
     */
    protected LyRelationFieldInfo newRelationFieldInfo(String id)
	{
	    LyInfo info = getInfo(id, false);
	    if (info == null) {	
		final LyRelationFieldInfo relation = new LyRelationFieldInfo(id);
		relation.setApplication(_application);
		return relation;
	    } else if (info instanceof LyRelationFieldInfo) {
		return (LyRelationFieldInfo) info;
	    } else {
		throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a relation field info");
	    }
    }

    /**
     * Relation setters forward directly; size, context and toolbar values are not checked here.
     */
    protected void setClassField(LyRelationFieldInfo relation, LyFieldInfo classField) {
        relation.setClassField(classField);
    }

    protected void setIgnoresContext(LyRelationFieldInfo relation, boolean ignoresContext) {
        relation.setIgnoresContext(ignoresContext);
    }

    protected void setShowAs(LyRelationFieldInfo relation, LyRelationFieldInfo.ShowAs showAs) {
        relation.setShowAs(showAs);
    }

    protected void setToolbarDisabled(LyRelationFieldInfo relation, boolean toolbarDisabled) {
        relation.setToolbarDisabled(toolbarDisabled);
    }

    protected void setContextField(LyRelationFieldInfo relation, LyRelationFieldInfo contextField) {
	relation.setContextField(contextField);
    }

    protected void addClassInfo(LyRelationFieldInfo relation,
				LyClassInfo classInfo,
				LyFilter filter) {
        relation.addClassInfo(classInfo, filter, -1);
    }

    protected void setDaemon(LyRelationFieldInfo relation, LyInfoDaemon daemon) {
        relation.setDaemon(daemon);
    }

    protected void setNRows(LyRelationFieldInfo relation, int nrows) {
        relation.setNRows(nrows);
    }

    protected void setNCols(LyRelationFieldInfo relation, int ncols) {
        relation.setNCols(ncols);
    }

    /**
     * Translates a min/max cardinality into relation settings. multiple is true for any max other
     * than 1; a min of zero or less sets mark bit 5 and a positive min clears it when marks exist;
     * min is stored only when positive and max only when above 1, otherwise -1 is stored.
     */
    protected void setCardinality(LyRelationFieldInfo relation, int min, int max) {
	relation.setMultiple(max != 1);

	// mark bit 5 is set when the relation has no positive minimum
	BitSet mks = relation.getMarks();
	if (min <= 0) {
	    // Marks are created only when the bit must be set; clearing is skipped when there are no
	    // marks, and setMarks then receives null again.
	    if (mks == null) {
		mks = new BitSet();
	    }
	    mks.set(5);
	} else if (mks != null) {
	    mks.clear(5);
	}
	relation.setMarks(mks);
	// Example: min 0, max 1 gives multiple false, bit 5 set, min -1, max -1; min 1, max 5 gives
	// multiple true, bit 5 cleared, min 1, max 5; max 0 gives multiple true but a stored max of
	// -1.
	if (min > 0) {
	    relation.setMin(min);
	} else {
	    relation.setMin(-1);
	}
	if (max > 1) {
	    relation.setMax(max);
	} else {
	    relation.setMax(-1);
	}
    }

    /**
     * These forward the values without setCardinality's translation, leaving multiple and mark bit
     * 5 as they are.
     */
    protected void setMin(LyRelationFieldInfo relation, int min) {
        relation.setMin(min);
    }

    protected void setMax(LyRelationFieldInfo relation, int max) {
        relation.setMax(max);
    }

    protected void setDefault(LyRelationFieldInfo relation, String defaultValue) {
	relation.setDefault(defaultValue);
    }

    protected void addRoute(LyRelationFieldInfo relation, LyRoute route) {
        relation.addRoute(route, -1);
    }

    protected void setAbstract(LyRelationFieldInfo relation, boolean abstractField) {
        relation.setAbstract(abstractField);
    }

    /**
     * Subtypes and routes are added to the relation itself; routes pass position -1.
     */
    protected void addSubType(LyRelationFieldInfo relation, LyRelationFieldInfo subType) {
        relation.addSubType(subType);
    }


    /**
     * Creates or completes a struct field. A new struct is built with the id-only constructor and
     * then goes through the same setFieldTag and construct calls as a reused one, so both paths
     * share one initialisation sequence with fieldTag applied before construct.
     */
    protected LyStructFieldInfo newStructFieldInfo(String id,
						   String javaName,
						   LyStructFieldInfo extendedRelation,
						   LyStructFieldInfo model,
						   String className,
						   boolean abstractField,
						   boolean fieldTag) {
	LyInfo info = getInfo(id, false);
	LyStructFieldInfo struct;
	if (info == null) {
	    struct = new LyStructFieldInfo(id);
	    struct.setFieldTag(fieldTag);
	    struct.construct(javaName,
			     extendedRelation,
			     model,
			     className,
			     abstractField);
	} else if (info instanceof LyStructFieldInfo) {
	    struct = (LyStructFieldInfo)info;
	    struct.setFieldTag(fieldTag);
	    struct.construct(javaName,
			     extendedRelation,
			     model,
			     className,
			     abstractField);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a struct field info");
	}
	struct.setApplication(_application);
	return struct;
    }

    /**
     * Id-only struct form; an existing struct is returned without construct and without rebinding.
     */
    protected LyStructFieldInfo newStructFieldInfo(String id)
	{
	    LyInfo info = getInfo(id, false);
	    if (info == null) {
		final LyStructFieldInfo struct = new LyStructFieldInfo(id);
		struct.setApplication(_application);
		return struct;
	    } else if (info instanceof LyStructFieldInfo) {
		return (LyStructFieldInfo) info;
	    } else {
		throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a struct field info");
	    }
    }

    /**
     * Struct settings from here to setClassBehavior go to the struct's class info at index 0, not
     * to the struct; if getClassInfo(0) returns null, the call that follows throws
     * NullPointerException.
     */
    protected void addFieldInfo(LyStructFieldInfo struct, LyFieldInfo fieldInfo) {
        LyClassInfo classInfo = struct.getClassInfo(0);
        classInfo.addFieldInfo(fieldInfo, -1);
    }

    protected void setBinding(LyStructFieldInfo struct, LyClassBinding binding) {
	LyClassInfo classInfo = struct.getClassInfo(0);
        classInfo.setBinding(binding);
    }

    protected void setCachePolicy(LyStructFieldInfo struct, LyInfoCache cachePolicy) {
	LyClassInfo classInfo = struct.getClassInfo(0);
        classInfo.setCachePolicy(cachePolicy);
    }

    protected void addRule(LyStructFieldInfo struct, LyRule rule) {
	LyClassInfo classInfo = struct.getClassInfo(0);
        classInfo.addRule(rule);
    }

    protected void setClassBehavior(LyStructFieldInfo struct, String behaviorClassName) {
	LyClassInfo classInfo = struct.getClassInfo(0);
        classInfo.setBehaviorClassName(behaviorClassName);
    }

    /**
     * Unlike the methods above, parent classes are registered on the struct itself, paired with
     * the field that holds the struct.
     */
    protected  void addParentClass(final LyStructFieldInfo struct,
				   final LyClassInfo parentClassInfo,
				   final LyFieldInfo fieldInfo) {
	struct.addParentClass(parentClassInfo, fieldInfo);
    }


    /**
     * Routes are created with no lookup; the step vector is handed to the constructor as given and
     * later steps can be added with addStep.
     */
    protected LyRoute newRoute(final String id,
			       final LyClassInfo target,
			       final Vector<LyStep> steps,
			       final boolean reverse,
			       final boolean bidirectional,
			       final boolean hidden) {
	LyRoute route = new LyRoute(id,
				    target,
				    steps,
				    reverse,
				    bidirectional,
				    hidden);
	route.setApplication(_application);
	return route;
    }

    protected void setTarget(final LyRoute route, final LyClassInfo target) {
        route.setTarget(target);
    }

    protected void addStep(LyRoute route, LyStep step) {
        route.addStep(step);
    }

    protected void check(LyRoute route, LyClassInfo parent) {
        route.check(parent);
    }


    /**
     * Builds a path with no lookup; the model type is set after construction because the
     * constructor does not take it.
     */
    protected LyPath newPath(String id,
			     LyClassInfo target,
			     LyClassInfo sourceClassInfo,
			     LyFieldInfo fieldInfo,
			     LyInfoLabel fieldLabel,
			     LyTag.Model modelType) {
	LyPath path =  new LyPath(id, target, sourceClassInfo, fieldInfo, fieldLabel);
	path.setModelType(modelType);
	path.setApplication(_application);
	return path;
    }

    protected void setSourceClassInfo(LyPath path, LyClassInfo sourceClassInfo) {
        path.setSourceClassInfo(sourceClassInfo);
    }

    protected void setTargetFieldInfo(LyPath path, LyFieldInfo targetFieldInfo) {
        path.setTargetFieldInfo(targetFieldInfo);
    }

    protected void setFieldLabel(LyPath path, LyInfoLabel fieldLabel) {
        path.setFieldLabel(fieldLabel);
    }

    /**
     * Builds a rule from target, priority, operation, set flag, value and model type, then applies
     * filter, label and formula through setters; there is no lookup, so each call makes a new
     * rule.
     */
    protected LyRule newRule(final String id,
			     final LyObjectInfo target,
			     final int priority,
			     final LyRule.Operation operation,
			     final boolean set,
			     final Object value,
			     final LyFilter filter,
			     final LyInfoLabel label,
			     final String formula,
			     final LyTag.Model modelType) {
        LyRule rule = new LyRule(id, 
				 target,
				 priority, 
				 operation, 
				 set, 
				 value,
				 modelType);
        rule.setFilter(filter);
        rule.setLabel(label);
	rule.setFormula(formula);
	rule.setApplication(_application);
        return rule;
    }

    protected void setFilter(LyRule rule, LyFilter filter) {
        rule.setFilter(filter);
    }


    /**
     * The model is cast to LySort; a non-null info of another type throws ClassCastException,
     * while null passes through the cast.
     */
    protected LySort newSort(final String id, final LyInfo model) {
	final LySort sort = new LySort(id, (LySort)model);
	sort.setApplication(_application);
	return sort;
    }

    /**
     * Each criterion is a new object bound to the application; the increasing flag sets its
     * direction.
     */
    protected LySortCriterion newSortCriterion (final LyFieldInfo fieldInfo, final boolean increasing) {
	final LySortCriterion criterion = new LySortCriterion(fieldInfo, increasing);
	criterion.setApplication(_application);
        return criterion;
    }



    /**
     * The two step forms differ only in whether an id is supplied; neither looks anything up.
     */
    protected LyStep newStep(final String id,
			     final LyClassInfo target,
			     final LyInfoList<LyFieldInfo> relations,
			     final LyFilter filter,
			     final boolean reverse) {
        final LyStep step = new LyStep (id, target, relations, filter, reverse);
	step.setApplication(_application);
	return step;
    }

    protected LyStep newStep(final LyClassInfo target,
			     final LyInfoList<LyFieldInfo> relations,
			     final LyFilter filter,
			     final boolean reverse) {
        final LyStep step = new LyStep (target, relations, filter, reverse);
	step.setApplication(_application);
	return step;
    }


    /**
     * Id-only tab action: only an existing LyTabAction is accepted, so a plain action under the
     * same id throws.
     */
    protected LyTabAction newTabAction(String id) {
	LyInfo info = getInfo(id, false);
	if (info == null) {
	    final LyTabAction action = new LyTabAction(id);
	    action.setApplication(_application);
	    return action;
	} else if (info instanceof LyTabAction) {
	    return (LyTabAction)info;
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a tab action");
	}
    }

    /**
     * clientContext is narrowed to short in both branches, as the array bounds are; reuse goes
     * through construct with the same values.
     */
    protected LyTabAction newTabAction(final String id,
				       final LyAction model,
				       final String controller,
				       final String behavior,
				       final String builder,
				       final int clientContext,
				       final String target,
				       final LyTabAction.Type type) {
	LyInfo info = getInfo(id, false);
	LyTabAction action;
	if (info == null) {
	    action = new LyTabAction(id,
				     model,
				     controller,
				     behavior,
				     builder,
				     (short)clientContext, 
				     target, 
				     type);
	} else if (info instanceof LyTabAction) {
	    action = (LyTabAction)info;
	    action.construct(model,
			     controller,
			     behavior,
			     builder,
			     (short)clientContext, 
			     target, 
			     type);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a tab action");
	}
	action.setApplication(_application);
	return action;
    }

    protected void addTabAction(LyTabAction tabAction, LyAction tab) {
        tabAction.addTabAction(tab);
    }



    /**
     * Shorthand that supplies multilingual false; being final, it always routes to the
     * six-argument form.
     */
    protected final LyTextFieldInfo newTextFieldInfo(String id,
					       String javaName,
					       LyTextFieldInfo model,
					       boolean multiple,
					       LyTextFieldInfo.Type type) {
        return newTextFieldInfo(id, javaName, model, multiple, type, false);
    }

    /**
     * Creates or completes a text field; a reused one receives javaName, model, multiple, type and
     * multilingual through construct.
     */
    protected LyTextFieldInfo newTextFieldInfo(String id,
					       String javaName,
					       LyTextFieldInfo model,
					       boolean multiple,
					       LyTextFieldInfo.Type type,
					       boolean multilingual) {
	LyInfo info = getInfo(id, false);
	LyTextFieldInfo text;
	if (info == null) {
	    text = new LyTextFieldInfo(id, javaName, model, multiple, type, multilingual);
	} else if (info instanceof LyTextFieldInfo) {
	    text = (LyTextFieldInfo)info;
	    text.construct(javaName, model, multiple, type, multilingual);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a text field info");
	}
        text.setApplication(_application);
	return text;
    }

    /**
     * Id-only text form; an existing text field is returned without construct and without
     * rebinding.
     */
    protected LyTextFieldInfo newTextFieldInfo(String id)
	{
	    LyInfo info = getInfo(id, false);
	    if (info == null) {
		final LyTextFieldInfo text = new LyTextFieldInfo(id);
		text.setApplication(_application);
		return text;
	    } else if (info instanceof LyTextFieldInfo) {
		return (LyTextFieldInfo)info;
	    } else {
		throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a text field info");
	    }
    }

    /**
     * Size and length limits are forwarded as raw ints; no range checks happen here, so zero or
     * negative values reach the text field unchanged.
     */
    protected void setNRows(LyTextFieldInfo text, int nrows) {
        text.setNRows(nrows);
    }

    protected void setNCols(LyTextFieldInfo text, int ncols) {
        text.setNCols(ncols);
    }

    protected void setMinChars(LyTextFieldInfo text, int minChars) {
        text.setMinChars(minChars);
    }

    protected void setMaxChars(LyTextFieldInfo text, int maxChars) {
        text.setMaxChars(maxChars);
    }

    protected void setFormat(LyTextFieldInfo text, String format) {
        text.setFormat(format);
    }

    protected void setDefault(LyTextFieldInfo text, String defaultValue) {
	text.setDefault(defaultValue);
    }

    protected void setRegExp(LyTextFieldInfo text, LyRegExp regExp) {
        text.setRegExp(regExp);
    }

    protected void addCharType(LyTextFieldInfo text, LyInfoCharType charType) {
        text.addCharType(charType);
    }

    protected void setEncoding(LyTextFieldInfo text, String encoding) {
	text.setEncoding(encoding);
    }

    /**
     * Creates or completes a regular-expression info; a reused one receives the format through
     * construct.
     */
    protected LyRegExp newRegExp(String id, String format) {
        LyRegExp regExp;
	LyInfo info = getInfo(id, false);
	if (info == null) {
	    regExp = new LyRegExp(id,format);
	} else if (info instanceof LyRegExp) {
	    regExp = (LyRegExp)info;
	    regExp.construct(format);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a reg exp");
	}
	regExp.setApplication(_application);
        return regExp;
    }

    protected LyRegExp newRegExp(String id)
	{
	    LyInfo info = getInfo(id, false);
	    if (info == null) {
		final LyRegExp regExp = new LyRegExp(id);
		regExp.setApplication(_application);
		return regExp;
	    } else if (info instanceof LyRegExp) {
		return (LyRegExp)info;
	    } else {
		throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a regexp");
	    }
    }



    /**
     * Looked-up tab: a newly made tab gets the prefix, but an existing LyFieldTab is returned with
     * its prefix and key untouched.
     */
    protected LyFieldTab newFieldTab(String id, String key, String prefix) {
	LyInfo info = getInfo(id, false);
	if (info == null) {
	    LyFieldTab fieldtab = new LyFieldTab(id, key);
	    fieldtab.setPrefix(prefix);
	    fieldtab.setApplication(_application);
	    return fieldtab;
	} else if (info instanceof LyFieldTab) {
	    return (LyFieldTab)info;
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a fieldtab");
	}
    }

    /**
     * Looked-up group: prefix and state apply only when the group is created; an existing
     * LyFieldGroup is returned unchanged.
     */
    protected LyFieldGroup newFieldGroup(String id,
					 String key,
					 String prefix,
					 LyFieldGroup.State state) {
	LyInfo info = getInfo(id, false);
	if (info == null) {
	    LyFieldGroup fieldgroup = new LyFieldGroup(id, key, state);
	    fieldgroup.setPrefix(prefix);
	    fieldgroup.setApplication(_application);
	    return fieldgroup;
	} else if (info instanceof LyFieldGroup) {
	    return (LyFieldGroup)info;
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a fieldgroup");
	}
    }

    /**
     * Creates or completes a character-type info; a reused one receives the chars through
     * construct.
     */
    protected LyInfoCharType newCharType(String id, String chars) {
	LyInfoCharType charType;
	LyInfo info = getInfo(id, false);
	if (info == null) {
	    charType = new LyInfoCharType(id, chars);
	} else if (info instanceof LyInfoCharType) {
	    charType = (LyInfoCharType)info;
	    charType.construct(chars);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a char type");
        }
	charType.setApplication(_application);
        return charType;
    }

    protected LyInfoCharType newCharType(String id)
	{
	    LyInfo info = getInfo(id, false);
	    if (info == null) {
		final LyInfoCharType charType = new LyInfoCharType(id);
		charType.setApplication(_application);
		return charType;
	    } else if (info instanceof LyInfoCharType) {
		return (LyInfoCharType)info;
	    } else {
		throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a char type");
	    }
    }

    /**
     * Standalone declaration, never shared with a template; addParameterDecl(action, decl) adds it
     * as is.
     */
    protected LyParameterDecl newParameterDecl(String name,
					       LyParameterDecl.Type type,
					       boolean required,
					       String domain)
	{
	    return new LyParameterDecl(name, type, required, domain);
    }

    /**
     * Id-only filter: a new filter takes modelType, while an existing one keeps its own model
     * type.
     */
    protected LyFilter newFilter(final String id, LyTag.Model modelType) {
	LyInfo info = getInfo(id, false);
	if (info == null) {
	    final LyFilter filter = new LyFilter(id);
	    filter.setModelType(modelType);
	    filter.setApplication(_application);
	    return filter;
	} else if (info instanceof LyFilter) {
	    return (LyFilter)info;
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a filter");
	}
    }

    /**
     * modelType is applied only on creation; a reused filter is completed through construct with
     * model and type and keeps its model type.
     */
    protected LyFilter newFilter(String id,
				 LyFilter model,
				 LyFilter.Type type,
				 LyTag.Model modelType) {
	LyFilter filter;
	LyInfo info = getInfo(id, false);
	if (info == null) {
	    filter = new LyFilter(id, model, type);
	    filter.setModelType(modelType);
	} else if (info instanceof LyFilter) {
	    filter = (LyFilter)info;
	    filter.construct(model, type);
	} else {
	    throw new IllegalStateException("BF AppEngine : extern info " + id + " is not a filter");
	}
	filter.setApplication(_application);
	return filter;
    }

    /**
     * Labels are created with no lookup; the model type is set after construction because the
     * constructor does not take it.
     */
    protected LyInfoLabel newLabel(String id,
				   String value,
				   LyInfoLabel.Type type,
				   String subType,
				   LyTag.Model modelType) {
        LyInfoLabel label = new LyInfoLabel(id, value, type, subType);
        label.setModelType(modelType);
	label.setApplication(_application);
        return  label;
    }

    protected void addPart(final LyInfoLabel label,
			   final LyPath path,
			   final LyUnit unit)
	{
	    label.addPart(path, unit);
    }


    protected void addModel (LyProject project, LyModel model)
    {
        project.addModel(model);
    }

    protected void addFieldBinding(LyFieldsBinding fieldsBinding, LyFieldBinding fieldBinding) {
        fieldsBinding.addFieldBinding(fieldBinding);
    }


    // Turns any text into an identifier: accents are stripped, spaces and
    // punctuation become '_' (never leading, trailing or doubled).
    public static String getValidId(String localId) {
        // Null and empty input are replaced before the scan, so they come back as "id".
        if (localId == null || localId.length() == 0) localId = DEFAULT_ID;

        int i = 0;
        final int n = localId.length();
        final StringBuffer buffer = new StringBuffer(n);
        // Both strings are used as plain sets of characters through indexOf, not as regular
        // expressions; their backslashes are members of the set like any other character.
        String regExpPonct1 = "\\.+-/=\u00b0<>!?:;,|\u00a3\u00a4\u00b5%`~\u00b2";
        String regExpPonct2 = "\\*\\#&$\\(\\){}\\]'\"";
        
        char c;
        for (i=0 ; i<n ; ++i) {
            c = localId.charAt(i);
            // Uppercase ASCII letters are copied at once; every other character goes through the
            // mapping below and is then appended, so lowercase letters, digits and characters
            // matched by no branch pass through unchanged.
            if (c >= 'A' && c<='Z') buffer.append(c);
            else {
                // The listed accented lowercase letters map to their base letter; a space and the
                // punctuation in the two sets become DEFAULT_CHAR.
                if (c == '\u00e0' || c == '\u00e2' || c == '\u00e4') c='a';
                else if (c == '\u00e9' || c == '\u00e8' || c == '\u00ea' || c == '\u00eb') c='e';
                else if (c == '\u00f4' || c == '\u00f6' || c == '\u00f5') c='o';
                else if (c == '\u00ee' || c == '\u00ef') c='i';
                else if (c == '\u00f9' || c == '\u00fc') c='u';
                else if (c == '\u00e7') c='c';
                else if (c == ' ') c=DEFAULT_CHAR;
                else if (regExpPonct1.indexOf(c) >= 0) c = DEFAULT_CHAR;
                else if (regExpPonct2.indexOf(c) >= 0) c = DEFAULT_CHAR;
                // A DEFAULT_CHAR, including an underscore already in the input, is dropped at the
                // first or last input index or when the buffer already ends with one. Example: "a
                // b" keeps one '_' and gives "a_b"; " a" drops the leading space and gives "a".
                if (c == DEFAULT_CHAR && (i <= 0 || i >= n-1 || buffer.length() > 0 && buffer.charAt(buffer.length()-1) == DEFAULT_CHAR)) continue;
                buffer.append(c);
            }
        }

        String newId = buffer.toString();
        // Everything may be dropped: input "." maps to '_' at index 0, which is skipped, so the
        // empty buffer falls back to "id".
        if (newId.length() == 0) newId = DEFAULT_ID;
        // An id must start with an ASCII letter or DEFAULT_CHAR, otherwise "id_" is prefixed.
        // Example: "3 items" scans to "3_items" and is returned as "id_3_items".
        c = newId.charAt(0);
        if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && c != DEFAULT_CHAR)
            newId = "id" + DEFAULT_CHAR + newId;
        return newId;
    }
}
