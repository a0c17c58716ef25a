/*
 * Drives a form for objects that refer to a class and, optionally, to a filter on that class. When
 * class_ref_classes changes, propagate points the createSimpleFilter and createExtendedFilter
 * actions at the chosen class and enables class_ref_filter_ref only while a class is set.
 * getRelationDomain then offers the filters related to that class. getRelationContext keeps only
 * class-info objects from the set's context, and getTransverseActions removes actions whose id
 * ends in "Ref" from the filter relation. Any other field or relation goes to the superclass.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.filters.FilterClassBehavior;
import eu.w4.ac.behavior.form.filters.FilteredClassBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;

import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoDataList;
import leon.info.LyRelationFieldInfo;

public class ClassRefClassBehavior extends FilteredClassBehavior {

	@Override
	public Object getValue(LyFormController form, LyFieldInfo fieldInfo) {
		if (fieldInfo.getId().equals("class_ref_classes")) {
			if (form instanceof LySetController) {
				LyObjectId oid = (LyObjectId) super.getValue(form, fieldInfo);
				return oid;
			}
		}
		return super.getValue(form, fieldInfo);
	}

	@Override
	public void propagate(LySetController set, LyFieldInfoValue newValue) {
 		if (newValue.getFieldInfo().getId().equals("class_ref_classes")) {
			// A null value gives a null class, which both action updates and the enabling step
			// below receive. Otherwise the first related object is used.
			LyObject ciObject = newValue.isNull() ? null : ((LyRelationValue) newValue).getObject(0);
			// update action parameters
			FilterClassBehavior.updateActionClassParameter(set, (LyAction) set.getApplication().getInfo("createSimpleFilter"), ciObject);
			FilterClassBehavior.updateActionClassParameter(set, (LyAction) set.getApplication().getInfo("createExtendedFilter"), ciObject);
			// update filter ref
			set.setEnabled(set.getClassInfo().getFieldInfo("class_ref_filter_ref"), ciObject != null);
		}
		// The superclass still propagates the class_ref_classes change after the local updates.
		super.propagate(set, newValue);
	}

	@Override
	public LyObjectList getRelationDomain(LySetController set,LyRelationFieldInfo relation) {
		if (relation.getId().equals("class_ref_filter_ref")) {
			return FilterClassBehavior.getRelatedFilters(set, relation);
		}
		return super.getRelationDomain(set,relation);
	}

	@Override
	public LyObjectList getRelationContext(LySetController set, LyRelationFieldInfo relation) {
		if (relation.getId().equals("class_ref_classes")) {
			LyObjectList context = set.getContext();
			if (context != null && !context.isEmpty()) {
				LySimpleObjectList newContext = new LySimpleObjectList();
				for (int i = 0; i < context.getSize(); i++) {
					LyObject object = context.getObject(i);
					if (object instanceof Classinfo_cls) newContext.addObject(object);
				}
				// A filtered list with no class info becomes null, as a missing or empty context
				// does. For example, a context of two filters and no class gives null.
				return newContext.isEmpty() ? null : newContext;
			}
			return null;
		}
		return super.getRelationContext(set, relation);
	}

	@Override
	public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions(LySetController set, LyRelationFieldInfo relation) {
		if (relation.getId().equals("class_ref_filter_ref")) {
			LyInfoDataList<LyAction, LyClassInfo> list = super.getTransverseActions(set, relation);
			// A null list counts as size 0 and is returned unchanged.
			int n = list == null ? 0 : list.getSize();
			if (n > 0) {
				// The loop walks backwards so that removing entry i never shifts the entries still
				// to visit. With three actions, removing index 2 leaves 0 and 1 where they were.
				for (int i = n - 1; i > -1; i--) {
					LyAction info = list.getInfo(i);
					if (info.getId().endsWith("Ref")) list.removeInfo(info);
				}
				return list;
			}
			return list;
		}
		return super.getTransverseActions(set, relation);
	}

}
