/*
 * Manages compound actions, which group sub-actions under one parent. When a compound is edited,
 * sub-actions dropped from compound_actions that still name it as parent are moved under the
 * session's root project. Self-links and non-composable actions are rejected. At creation it sets
 * two display marks and merges whichever size field was entered into compound_sizes. While a
 * compound is edited, changing compound_style reshapes the size text between the grid form and the
 * horizontal/vertical form. After creation the compound joins its parent's children and, under a
 * project, becomes the project's root action.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.actions.ActionsClassBehavior;
import eu.w4.ac.src.actions.Compound_cls;
import eu.w4.ac.src.applications.Project_cls;

import java.util.BitSet;

import leon.app.LySession;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.control.LyTreeController;
import leon.data.LyField;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyTextValue;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;

public class CompoundClassBehavior extends ActionsClassBehavior {

	/*** access ***/

	@Override
	public short controlNewValues(LySetController set, LyValueSet newValues) {
		short result = super.controlNewValues(set, newValues);
		LySession session = set.getSession();
		// The session's $PROJECT value is the root project that receives actions removed from the
		// compound.
		LyObjectId rootProject = (LyObjectId) session.getValue("$PROJECT");
		LyObject object = set.getObject();
		LyClassInfo compoundClass = set.getClassInfo();

		// Reparenting happens only when the superclass accepted the values (0) and an existing
		// compound is being edited.
		if (result == 0 && !set.isCreation()) {
			LySimpleObjectList newActions = new LySimpleObjectList();
			LyFieldInfo subActions = compoundClass.getFieldInfo("compound_actions");
			LyRelationValue newActionsValue = (LyRelationValue) newValues.getFieldValue(subActions);
			// If compound_actions is not among the new values, there is nothing to detach.
			if (newActionsValue == null) return result;
			newActions = (LySimpleObjectList) newActionsValue.getObjectList();
			LyValueSet oldValues = object.getOldValues();
			// Old ids come from the recorded old values. When the field was not recorded they are
			// null and the loop below is skipped.
			LyObjectId[] oldActionsIds = (oldValues != null && oldValues.contains(subActions)) ? (LyObjectId[]) oldValues.getFieldValue(subActions).getValue() : null;

			if (oldActionsIds != null) {
				int size = oldActionsIds.length;
				LyObjectId oldActionId = null;
				LyObject oldAction = null;
				for (int i=0; i<size; i++) {
					oldActionId = oldActionsIds[i];
					oldAction = null;
					if (oldActionId != null) {
						oldAction = oldActionId.getLogicalObject();
					}
					//Remove actions from compound
					if (oldAction != null && !newActions.contains(oldAction)
						&& object.getObjectId().equals(oldAction.getValue("info_parent"))) {
						// Only an action that left the list and still has this compound as
						// info_parent is moved. Dropped actions with another parent are left
						// alone.
						oldAction.setValue("info_parent", rootProject);
						oldAction.set();
						Project_cls project = (Project_cls) rootProject.getLogicalObject();
						project.addToRelation("project_actions", new LySimpleObjectList(oldAction));
					}
				}
			}
		}

		return result;
	}

	@Override
	public boolean enableRelationLink(LySetController set, LyRelationFieldInfo relation, LyObject link) {
		if (relation.getId().startsWith("compound_action")) {
			// A compound cannot be linked into its own action list. Every other link depends on
			// isActionComposable.
			if (link instanceof Compound_cls && set.getObject() != null
					&& link.getObjectId().equals(set.getObject().getObjectId()))
				return false;
			return isActionComposable(link);
		}
		return super.enableRelationLink(set, relation, link);
	}

	/*** creation ***/

	@Override
	public void addExtraValues(LySetController set, LyValueSet values) {
		// Only a new compound gets the noTitlebar and frameView marks.
		if (set.isCreation()) {
			//Compound marks
			LyChoiceFieldInfo fieldMarks = (LyChoiceFieldInfo) set.getClassInfo().getFieldInfo("action_base_marks_generic");
			BitSet bs = new BitSet();
			bs.set(fieldMarks.getChoiceOptionIndex("action_marks.noTitlebar"));
			bs.set(fieldMarks.getChoiceOptionIndex("action_marks.frameView"));
			values.addValue(fieldMarks.buildFieldValue(bs));
		}

		//Init compound_sizes
		// compound_sizes_g
		LyClassInfo compoundClass = set.getClassInfo();
		LyField sizeGField = compoundClass.getField("compound_sizes_g");
		LyField sizeHVField = compoundClass.getField("compound_sizes_h_v");
		LyValue sizeGVal = values.getFieldValue(sizeGField);
		LyValue sizeHVVal = values.getFieldValue(sizeHVField);

		// compound_sizes_g takes precedence. With g="a" and h_v="b", size becomes "a", g is
		// cleared and h_v keeps "b".
		String size = null;
		if (sizeGVal != null && sizeGVal.getValue() != null) {
			size = (String) sizeGVal.getValue();
			sizeGVal.setValue(null);
		}
		else if (sizeHVVal != null && sizeHVVal.getValue() != null) {
			size = (String) sizeHVVal.getValue();
			sizeHVVal.setValue(null);
		}

		// When neither size field has a value, compound_sizes is not added.
		if (size != null) {
			// compound_sizes
			LyTextFieldInfo sizeField = (LyTextFieldInfo) compoundClass.getFieldInfo("compound_sizes");
			LyValue newSize = new LyTextValue(sizeField, size);
			values.addValue(newSize);
		}

		super.addExtraValues(set, values);
	}

	@Override
	public void propagate(LySetController set, LyFieldInfoValue newValue) {
		// Style changes are handled only while editing an existing compound.
		if (!set.isCreation()) {
			Compound_cls compound = (Compound_cls) set.getObject();
			LyFieldInfo styleField = compound.getClassInfo().getFieldInfo("compound_style");
			LyFieldInfo sizeGField = compound.getClassInfo().getFieldInfo("compound_sizes_g");
			LyFieldInfo sizeHVField = compound.getClassInfo().getFieldInfo("compound_sizes_h_v");
			LyFieldInfo newField = newValue.getFieldInfo();

			if (newField.equals(styleField)) {
				Short style = compound.getCompound_style();
				String size = compound.getCompound_sizes();
				Short newStyle = (Short) newValue.getValue();
				short gridStyle = (short) Compound_cls.Compound_style.GRID.ordinal();
				short horStyle = (short) Compound_cls.Compound_style.HORIZONTAL.ordinal();
				short vertStyle = (short) Compound_cls.Compound_style.VERTICAL.ordinal();

				// A compound with no stored style is treated as horizontal.
				if (style == null) style = horStyle;
				if (style.shortValue() == gridStyle) {
					//from grid to others
					if (newStyle.shortValue() != gridStyle) {
						String newSize = (String) sizeHVField.getDefaultValue();
						set.setFieldValue(sizeHVField, newSize);
					}
					//from grid to grid
					else {
						// Grid to grid copies the current compound_sizes into compound_sizes_g.
						set.setFieldValue(sizeGField, size);
					}
				}
				else if (style.shortValue() == horStyle
						|| style.shortValue() == vertStyle) {
					//from horiz or vert to others
					if (newStyle.shortValue() != horStyle
							&& newStyle.shortValue() != vertStyle) {
						// One default size is written per sub-action, joined by " | ". With three
						// actions and default D, the result is "D | D | D". Zero or one action
						// gives just D.
						int subActionsNb = compound.getCompound_actionsCount();
						String defaultValue = (String) sizeGField.getDefaultValue();
						String newSize = defaultValue;
						for (int i=0; i<subActionsNb-1; i++) {
							newSize = new StringBuilder(String.valueOf(newSize)).append(" | ")
							.append(defaultValue).toString();
						}
						set.setFieldValue(sizeGField, newSize);
					}
					//from horiz or vert to horiz or vert
					else {
						// Switching between horizontal and vertical copies compound_sizes into
						// compound_sizes_h_v.
						set.setFieldValue(sizeHVField, size);
					}
				}
			}
		}

		// The superclass propagates every change, whether or not the style handling above ran.
		super.propagate(set, newValue);
	}

	/*** execution ***/

	/**
	 * Add the compound to its parent's children and, if the parent is a project, make it the project's root action
	 */
	@Override
	public boolean endCreation(LyCreateController create, LyValueSet values) {
		// The superclass result is returned whatever the parent handling below does.
		boolean result = super.endCreation(create, values);

		LyObject object = create.getObject();
		if (object != null) {
			LyObjectId parentId = (LyObjectId) object.getValue("info_parent");

			if (parentId != null) {
				LyObject parent = parentId.getLogicalObject();

				addActionToChildren(create.getSession(), parent, object);

				if (parent instanceof Project_cls) {
					((Project_cls) parent).setProject_roota(object.getObjectId());
					parent.set();
					// The tree controller two levels up is reset after the project's root action
					// changes.
					LyController pp = create.getParent();
					if (pp != null) pp = pp.getParent();
					if (pp instanceof LyTreeController) ((LyTreeController) pp).reset();
				}
			}
		}

		return result;
	}

}
