/*
 * Duplicates meta-model infos so a pasted copy gets its own tree under a new parent: classes with
 * their fields, actions and cache policy; fields of each kind with their bindings, constraints and
 * choice options; and nested actions. Each copy is first built through an inherited factory
 * method, then completeObjectInFoFromSource or completeInfoFromSource copies the common attributes
 * and sets the parent. Child lists follow one rule throughout: a child whose parent is the source
 * is duplicated with the copy as its parent, while a child owned by another info is added to the
 * copy by reference. Class, field and action copies call each other recursively, so copying goes
 * as deep as the owned tree.
 */
package leon.info;

import java.util.BitSet;
import java.util.Vector;

import leon.info.binding.LyClassBinding;
import leon.info.binding.LyClassInfoBinding;
import leon.info.binding.LyFieldBinding;
import leon.info.binding.LyFieldInfoBinding;
import leon.info.binding.LyLdapClassBinding;
import leon.info.binding.LyLdapFieldBinding;
import leon.info.binding.LyUnion;
import leon.info.binding.LyUnionBinding;
import leon.info.misc.LyData;

/**
 * This class contains methods to copy and paste infos of a meta-model.
 * 
 */
public abstract class LyMetaModelCopyPasteExtension extends LyMetaModel {

	// ================================================================================
	// base
	// ================================================================================
	
	/** Complete target info from source info. */
	private void completeInfoFromSource(LyInfo source, LyInfo target, LyInfo parent) {
		// Used by every duplicate helper, including choice options and groups. It only attaches
		// the copy under the given parent, so the caller decides whether that parent is the new
		// copy or an existing info.
		target.setParent(parent);
	}
	
	/** Complete target object info from source object info. */
	private void completeObjectInFoFromSource(LyObjectInfo source, LyObjectInfo target, LyInfo parent) {
		completeInfoFromSource(source, target, parent);
		
		// These values are assigned as returned, so source and copy share the same objects. Only
		// the marks and the data list below get fresh containers.
		target.setName(source.getName());
		target.setAlias(source.getAlias());
		target.setGroup(source.getGroup());
		target.setFilePrefix(source.getFilePrefix());
		target.setTip(source.getTip());
		target.setUserData(source.getUserData());
		
		// The mark BitSet is cloned, so setting or clearing a mark on the copy does not change the
		// source. With no marks, the target keeps whatever marks it was created with.
		if (source.getMarks() != null)
			target.setMarks((BitSet)source.getMarks().clone());
		
		// The list is created lazily on the first entry. A null or empty source list therefore
		// leaves the target's data list untouched instead of replacing it with an empty vector.
		Vector<LyData> copiedDatas = null;
		Vector<LyData> datas = source.getDataList();
		int n = (datas == null ? 0 : datas.size());
		for (int i = 0; i < n; i++) {
			LyData sourceData = datas.elementAt(i);
			// Each entry becomes a new LyData holding the same name and value, so changing an
			// entry on the copy leaves the source entry alone.
			LyData copy = new LyData(sourceData.getName(), sourceData.getValue());
			if (copiedDatas == null)
				copiedDatas = new Vector<LyData>(n);
			
			copiedDatas.add(copy);
		}
		
		if (copiedDatas != null)
			target.setDataList(copiedDatas);
	}
	
	// ================================================================================
	// class info
	// ================================================================================
	
	/** Paste a class info from copied class info and return it */ 
	protected LyClassInfo copyPaste(LyClassInfo source, LyInfo parent) {
		// The copy takes the source's super class and template by reference; the first and last
		// factory arguments are passed as null. The object attributes and parent are filled in
		// right after.
		LyClassInfo result = newClassInfo(null, source.getSuperClass(), (LyClassInfo)source.getTemplate(), source.getJavaName(), source.getBehaviorClassName(), source.isAbstract(), source.isVirtual(), null);
		completeObjectInFoFromSource(source, result, parent);
		
		// model binding
		setBinding(result, duplicateClassBinding(source.getBinding()));
		
		// field infos
		LyInfoList<LyFieldInfo> fields = source.getFieldInfos();
		// A null field list is treated as empty. Example: with three fields, two owned by the
		// source and one whose parent is another info, the copy gets two fresh field copies and
		// the third field object itself, in the same order.
		int n = (fields == null ? 0 : fields.getSize());
		
		for (int i = 0; i < n; i++) {
			LyFieldInfo field = fields.getInfo(i);
			
			// Fields owned elsewhere are shared, not copied. Only fields whose parent is the
			// source are duplicated with the new class as parent, so the copy does not point back
			// into the source's own fields.
			if (field.getParent() != source) {
				result.addFieldInfo(field, -1);
				
			} else {
				// copyPaste picks the duplicate helper by field subtype; the result is appended
				// after the fields already added.
				LyFieldInfo fieldCopy = copyPaste(field, result);
				result.addFieldInfo(fieldCopy, -1);
			}
		}
		
		// actions
		LyInfoList<LyAction> actions = source.getActions();
		n = (actions == null ? 0 : actions.getSize());
		
		for (int i = 0; i < n; i++) {
			LyAction action = actions.getInfo(i);
			
			// Actions follow the same ownership rule as fields. Foreign actions are shared, and
			// owned ones are deep-copied through the action copyPaste, which recurses into their
			// child actions.
			if (action.getParent() != source) {
				result.addAction(action, -1);
			
			} else {
				LyAction actionCopy = copyPaste(action, result);
				result.addAction(actionCopy, -1);
			}
		}
		
		// cache policy
		LyInfoCache currentCache = source.getCachePolicy();
		// The cache policy is rebuilt from its name and user data and attached through
		// setCachePolicy, so the copy never holds the source's cache object. A null policy leaves
		// the copy without one being set here.
		if (currentCache != null) {
			String userData 	= currentCache.getUserData();
			String cacheName 	= currentCache.getCachePolicyName();
			
			LyInfoCache cache = new LyInfoCache(cacheName, userData);
			setCachePolicy(result, cache);
		}
		
		return result;	
	}
	
	/** Duplicate model binding. */
	private LyClassBinding duplicateClassBinding(LyClassBinding source) {
		// Null means the source class has no model binding, and the copy gets none.
		if (source == null)
			return null;
		
		LyClassBinding result = null;
		
		// Union bindings are checked first and return early. Both member bindings are duplicated
		// recursively, so a union of unions is copied to any depth.
		if (source instanceof LyUnionBinding) {
			result = new LyUnionBinding();
			
			LyClassBinding b1 = ((LyUnionBinding)source).getClassBinding1();
			LyClassBinding b2 = ((LyUnionBinding)source).getClassBinding2();
			
			((LyUnionBinding)result).addClassBinding(duplicateClassBinding(b1));
			((LyUnionBinding)result).addClassBinding(duplicateClassBinding(b2));
			
			Vector<LyUnion> unions = ((LyUnionBinding)source).getUnions();
			int n = (unions == null ? 0 : unions.size());
			for (int i = 0; i < n; i++) {
				LyUnion union = unions.get(i);
				// Each value pair is re-created, so the copy's union list holds no LyUnion object
				// of the source.
				LyUnion copy = new LyUnion(union.getValue1(), union.getValue2());
				((LyUnionBinding)result).addUnion(copy);
			}
			
			return result;
		}
		
		// Class-info and LDAP bindings get their own constructors. Any other binding falls back to
		// a plain LyClassBinding built from binding, location and filter.
		if (source instanceof LyClassInfoBinding) {
			result = new LyClassInfoBinding(source.getBinding());
			
		} else if (source instanceof LyLdapClassBinding) {
			LyLdapClassBinding ldap = (LyLdapClassBinding)source;
			// LDAP bindings carry three more settings beyond binding, location and filter, and
			// these are set right after construction.
			result = new LyLdapClassBinding(source.getBinding(), source.getLocation(), source.getFilter());
			((LyLdapClassBinding)result).setFdnFormat(ldap.getFdnFormat());
			((LyLdapClassBinding)result).setRdn(ldap.getRdn());
			((LyLdapClassBinding)result).setClassFilter(ldap.getClassFilter());
		
		} else {
			result = new LyClassBinding(source.getBinding(), source.getLocation(), source.getFilter());
		}
		
		return result;
	}
		
	// ================================================================================
	// field infos
	// ================================================================================
	
	/** Duplicate model binding. */
	private LyFieldBinding duplicateFieldBinding(LyFieldBinding source) {
		// A null field binding stays null on the copied field.
		if (source == null)
			return null;
		
		LyFieldBinding result;
		
		// Each binding kind keeps only what its constructor takes. A field-info binding keeps just
		// the binding, and an LDAP binding adds its parent and binary flags. Any other binding
		// copies default, bind, id flag, Java type, encoder and peer type.
		if (source instanceof LyFieldInfoBinding) {
			result = new LyFieldInfoBinding(source.getBinding());
			
		} else if (source instanceof LyLdapFieldBinding) {
			LyLdapFieldBinding sourceLdap = (LyLdapFieldBinding)source;
			
			result = new LyLdapFieldBinding(source.getBinding(), sourceLdap.isParent(), sourceLdap.isBinary());
		
		} else {
			result = new LyFieldBinding(source.getBinding(), source.getDefault(), source.getCBind(), source.isId(), source.getJavaType(), source.getJavaEncoder(), source.getPeerType());
		}
		
		return result;
	}
	
	private LyFieldConstraint duplicateFieldConstraint(LyFieldConstraint source) {
		// Layout values go through the constructor and the action is set separately; that action
		// object is shared with the source constraint.
		LyFieldConstraint copy = new LyFieldConstraint(source.getType(), source.getColSpan(), source.getRowSpan(), source.isRemainder(), source.getColWeight(), source.getRowWeight(), source.getFill(), source.getHAlign(), source.getVAlign());
		copy.setAction(source.getAction());
		
		return copy;
	}
	
	private void completeFieldInfoFromSource(LyFieldInfo source, LyFieldInfo target, LyInfo parent) {
		// Every field duplicate calls this after its typed factory call, so the subtype factories
		// only take their own construction arguments.
		completeObjectInFoFromSource(source, target, parent);
		
		// Beans, controls, sub types and units are assigned as returned by the source, unlike the
		// binding and constraints, which get fresh objects.
		target.setBeans(source.getBeans());
		target.setBinding(duplicateFieldBinding(source.getBinding()));
		target.setBehaviorClassName(source.getBehaviorClassName());
		target.setCalculated(source.isCalculated());
		
		Vector<LyFieldConstraint> constraints = source.getConstraints();
		int n = (constraints == null ? 0 : constraints.size());
		
		// Each constraint is duplicated and appended in source order; a null list adds none.
		for (int i = 0; i < n; i++)
			target.addConstraint(duplicateFieldConstraint(constraints.elementAt(i)));

		target.setControls(source.getControls());
		target.setDefaultValue(source.getDefaultValue());
		target.setFieldGroup(source.getFieldGroup());
		target.setFieldTab(source.getFieldTab());
		// The source value is read through fromFieldTag, not through a getter named like the
		// setter.
		target.setFieldTag(source.fromFieldTag());
		target.setFieldUnit(source.getFieldUnit());
		target.setFormat(source.getFormat());
		target.setFormula(source.getFormula());
		target.setGroup(source.getGroup());
		target.setJavaName(source.getJavaName());
		target.setSubTypes(source.getSubTypes());
		target.setUnits(source.getUnits());
	}
	
	protected LyFieldInfo copyPaste(LyFieldInfo source, LyInfo parent) {
		// The first matching subtype wins, so the order of these tests decides which helper
		// handles a field that matches several. A field of none of the listed kinds yields null.
		if (source instanceof LyTextFieldInfo) {
			return duplicateTextFieldInfo((LyTextFieldInfo) source, parent);
		}
		
		if (source instanceof LyNumberFieldInfo) {
			return duplicateNumberFieldInfo((LyNumberFieldInfo) source, parent);
		}
		
		if (source instanceof LyDateFieldInfo) {
			return duplicateDateFieldInfo((LyDateFieldInfo) source, parent);
		}
		
		if (source instanceof LyChoiceFieldInfo) {
			return duplicateChoiceFieldInfo((LyChoiceFieldInfo) source, parent);
		}
		
		if (source instanceof LyFileFieldInfo) {
			return duplicateFileFieldInfo((LyFileFieldInfo) source, parent);
		}
		
		if (source instanceof LyArrayFieldInfo) {
			return duplicateArrayFieldInfo((LyArrayFieldInfo) source, parent);
		}
		
		if (source instanceof LyStructFieldInfo) {
			return duplicateStructFieldInfo((LyStructFieldInfo) source, parent);
		}
		
		if (source instanceof LyRelationFieldInfo) {
			return duplicateRelationFieldInfo((LyRelationFieldInfo) source, parent);
		}
		
		return null;
	}
	
	private LyTextFieldInfo duplicateTextFieldInfo(LyTextFieldInfo source, LyInfo parent) {
		// The typed factory receives only the construction arguments. The shared field attributes
		// come from completeFieldInfoFromSource, and the text limits and formats are copied after
		// it.
		LyTextFieldInfo result = newTextFieldInfo(null, source.getJavaName(), (LyTextFieldInfo)source.getTemplate(), source.isMultiple(), source.getType());
		completeFieldInfoFromSource(source, result, parent);
		
		result.setMultilingual(source.isMultilingual());
		result.setCharTypes(source.getCharTypes());
		result.setEncoding(source.getEncoding());
		result.setMaxChars(source.getMaxChars());
		result.setMinChars(source.getMinChars());
		result.setNCols(source.getNCols());
		result.setNRows(source.getNRows());
		result.setRegExp(source.getRegExp());
		
		return result;
	}
		
	private LyNumberFieldInfo duplicateNumberFieldInfo(LyNumberFieldInfo source, LyInfo parent) {
		LyNumberFieldInfo result = newNumberFieldInfo(null, source.getJavaName(), (LyNumberFieldInfo)source.getTemplate(), source.getType(), source.isModulo());
		completeFieldInfoFromSource(source, result, parent);
	
		// Numeric bounds, step and precision are copied after the common completion, so the
		// factory sees only type and modulo.
		result.setDecimals(source.getDecimals());
		result.setFunction(source.getFunction());
		result.setMax(source.getMax());
		result.setMin(source.getMin());
		result.setPitch(source.getPitch());
		result.setPrecision(source.getPrecision());
		
		return result;
	}
	
	private LyDateFieldInfo duplicateDateFieldInfo(LyDateFieldInfo source, LyInfo parent) {
		LyDateFieldInfo result = newDateFieldInfo(null, source.getJavaName(), (LyDateFieldInfo)source.getTemplate(), source.getType());
		completeFieldInfoFromSource(source, result, parent);
		
		// The time-zone flag is the only setting specific to date fields that is copied after
		// completion.
		result.setWithTimeZone(source.isWithTimeZone());
		
		return result;
	}
	
	private LyChoiceOptionGroup duplicateChoiceOptionGroup(LyChoiceOptionGroup source, LyInfo parent) {
		// The group is built from name and alias, then gets its value and parent before its items
		// are walked, so nested copies can take it as their parent.
		LyChoiceOptionGroup result = newChoiceOptionGroup(null, source.getName(), source.getAlias(), null);
		
		result.setValue(source.getValue());
		completeInfoFromSource(source, result, parent);
		
		LyInfoList<LyInfo> items = source.getChoiceItems();
		int n = (items == null ? 0 : items.getSize());
		
		for (int i = 0; i < n; i++) {
			LyInfo sourceItem = items.getInfo(i), targetItem;

			// Items owned elsewhere are reused as is. Owned nested groups recurse with this new
			// group as parent, and every other owned item is treated as a choice option. Example:
			// copying a group whose items are one option and a subgroup of two options creates
			// five new infos, two groups and three options.
			if (sourceItem.getParent() != source)
				targetItem = sourceItem;
			
			else if (sourceItem instanceof LyChoiceOptionGroup)
				targetItem = duplicateChoiceOptionGroup((LyChoiceOptionGroup)sourceItem, result);
			
			else
				targetItem = duplicateChoiceOption((LyChoiceOption)sourceItem, result);
			
			result.addChoiceItem((LyChoiceItem)targetItem);
		}
		
		return result;
	}

	
	private LyChoiceOption duplicateChoiceOption(LyChoiceOption source, LyInfo parent) {
		// Value, default, disable, unknown and table-mark flags all go through the factory; only
		// the parent is added afterwards.
		LyChoiceOption result = newChoiceOption(null, source.getName(), source.getAlias(), source.getValue(), source.isDefault(), source.isDisable(), source.isUnknown(), source.hasTableMark());
		completeInfoFromSource(source, result, parent);
		
		return result;
	
	}
	
	private LyChoiceFieldInfo duplicateChoiceFieldInfo(LyChoiceFieldInfo source, LyInfo parent) {
		LyChoiceFieldInfo result = newChoiceFieldInfo(null, source.getJavaName(), (LyChoiceFieldInfo)source.getTemplate(), source.isMultiple(), source.getSortBy(), source.getType(), source.isNot());
		completeFieldInfoFromSource(source, result, parent);
		
		// groups
		LyInfoList<LyChoiceOptionGroup> groups = source.getChoiceOptionGroups();
		// Groups are copied before options, both in source order, and groups owned by another info
		// are reused.
		int n = (groups == null ? 0 : groups.getSize());
		
		for (int i = 0; i < n; i++) {
			LyChoiceOptionGroup sourceGroup = groups.getInfo(i), targetGroup;
			
			if (sourceGroup.getParent() != source)
				targetGroup = sourceGroup;
				
			else
				targetGroup = duplicateChoiceOptionGroup(sourceGroup, result);
			
			result.addChoiceOptionGroup(targetGroup);
		}
		
		// options
		LyInfoList<LyChoiceOption> options = source.getChoiceOptions();
		n = (options == null ? 0 : options.getSize());
		
		for (int i = 0; i < n; i++) {
			LyChoiceOption sourceOption = options.getInfo(i), targetOption;
			
			// Options follow the same rule: they are shared when owned elsewhere, and otherwise
			// duplicated with the new choice field as parent.
			if (sourceOption.getParent() != source)
				targetOption = sourceOption;
				
			else
				targetOption = duplicateChoiceOption(sourceOption, result);
			
			result.addChoiceOption(targetOption, -1);
		}
		
		result.setNCols(source.getNCols());

		return result;
	}
	
	private LyFileFieldInfo duplicateFileFieldInfo(LyFileFieldInfo source, LyInfo parent) {
		// All file-specific settings go through the factory arguments, so no extra setters follow
		// the common completion.
		LyFileFieldInfo result = newFileFieldInfo(null, source.getJavaName(), (LyFileFieldInfo)source.getTemplate(), source.getMimeTypes(), source.getAttachmentHandler(), source.getAttachmentDirectory(), source.getDirectory(), source.getFilter());
		completeFieldInfoFromSource(source, result, parent);
	
		return result;
	}
	
	private LyRelationFieldInfo duplicateRelationFieldInfo(LyRelationFieldInfo source, LyInfo parent) {
		// Relation settings such as direction, ordering, context and display mode are all passed
		// to the factory before the common completion.
		LyRelationFieldInfo result = newRelationFieldInfo(null, source.getJavaName(), source.getExtendedRelation(), (LyRelationFieldInfo)source.getTemplate(), source.isMultiple(), source.isOrdered(), source.getDirection(), source.getType(), source.getUserData(), source.ignoresContext(), source.isToolbarDisabled(), source.getShowAs());
		completeFieldInfoFromSource(source, result, parent);
	
		return result;
	}
	
	private LyStructFieldInfo duplicateStructFieldInfo(LyStructFieldInfo source, LyInfo parent) {
		
		return null;	
	}
	
	private LyArrayFieldInfo duplicateArrayFieldInfo(LyArrayFieldInfo source, LyInfo parent) {
		
		return null;	
	}
	
	// ================================================================================
	// action
	// ================================================================================
	
	/** Paste an action info from copied action info and return it */
	protected LyAction copyPaste(LyAction source, LyInfo parent) {
		LyAction result = null;
		
		// Tab and compound actions are tested before the plain fallback. Each duplicate helper
		// already fills the object attributes and copies the child actions.
		if (source instanceof LyTabAction)
			result = duplicateTabAction((LyTabAction)source, parent);
		
		else if (source instanceof LyCompoundAction)
			result = duplicateCompoundAction((LyCompoundAction)source, parent);
		
		else
			result = duplicateAction(source, parent);
			
		// LyObjectInfo
		completeObjectInFoFromSource(source, result, parent);
		
		// LyAction
		result.setAbstract(source.isAbstract());
		// Menu, max and min are copied from the source after the type-specific copy is built; the
		// abstract flag is set just before.
		result.setMenu(source.getMenu());
		result.setMax(source.getMax());
		result.setMin(source.getMin());
		
		// TBD
		result.setGeometry(null);
		// Geometry, parameters, parameter declarations and filter are set to null on the copy
		// instead of being taken from the source.
		result.setParameters(null);
		result.setParametersDecl(null);
		result.setFilter(null);

		return result;
	}
	
	/** Complete target action from source action. */
	private void completeAction(LyAction source, LyAction target, LyInfo parent) {
		// actions
		LyInfoList<LyAction> actions = source.getActions();
		
		// Child actions owned by the source are copied through copyPaste with the new action as
		// parent, which recurses down the action tree. Actions owned elsewhere are reused.
		int n = (actions == null ? 0 : actions.getSize());
		
		for (int i = 0; i < n; i++) {
			LyAction action = actions.getInfo(i), copy;
			
			if (action.getParent() != source)
				copy = action;
				
			else 
				copy = copyPaste(action, target);
			
			target.addAction(copy, -1);
		}
	}
	
	private LyAction duplicateAction(LyAction source, LyInfo parent) {
		// Plain actions are created with controller, behavior and builder class names, view and
		// target taken from the source.
		LyAction result = newAction(null, (LyAction)source.getTemplate(), source.getControllerClassName(), source.getBehaviorClassName(), source.getBuilderClassName(), source.getView(), source.getTarget());
		completeObjectInFoFromSource(source, result, parent);
		
		completeAction(source, result, parent);

		return result;
	}

	private LyTabAction duplicateTabAction(LyTabAction source, LyInfo parent) {
		LyTabAction result = newTabAction(null, (LyTabAction)source.getTemplate(), source.getControllerClassName(), source.getBehaviorClassName(), source.getBuilderClassName(), source.getClientContextIndex(), source.getTarget(), source.getType());
		completeObjectInFoFromSource(source, result, parent);
	
		completeAction(source, result, parent);
		
		// sub tab actions
		LyInfoList<LyAction> actions = source.getTabActions();
		// Tab actions have a second child list. It is walked after the ordinary actions with the
		// same ownership rule, and its entries are appended via addTabAction.
		int n = (actions == null ? 0 : actions.getSize());
		
		for (int i = 0; i < n; i++) {
			LyAction action = actions.getInfo(i), copy;
			
			if (action.getParent() != source)
				copy = action;
				
			else
				copy = copyPaste(action, result);
			
			result.addTabAction(copy);
		}
		
		return result;
	}
	
	private LyCompoundAction duplicateCompoundAction(LyCompoundAction source, LyInfo parent) {
		LyCompoundAction result = newCompoundAction(null, (LyCompoundAction)source.getTemplate(), source.getControllerClassName(), source.getBehaviorClassName(), source.getBuilderClassName(), source.getStyle(), source.getSizes(), source.getContext(), source.getClientContext(), source.getTarget());
		completeObjectInFoFromSource(source, result, parent);
		
		completeAction(source, result, parent);

		// sub actions
		LyInfoList<LyAction> actions = source.getSubActions();
		// Compound actions likewise copy their sub-action list after the ordinary actions, sharing
		// foreign entries and duplicating owned ones under the new compound action.
		int n = (actions == null ? 0 : actions.getSize());
		
		for (int i = 0; i < n; i++) {
			LyAction action = actions.getInfo(i), copy;
			
			if (action.getParent() != source)
				copy = action;
				
			else
				copy = copyPaste(action, result);
			
			result.addSubAction(copy);
		}
		
		return result;
	}
	
	// ================================================================================
	// project
	// ================================================================================
	
	/** Paste a project info from copied project info and return it. */
	protected LyProject copyPaste(LyProject source, LyInfo parent) {
		
		return null;
	}
	
}
