package eu.w4.ac.dataBuilder.util;

import eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.command.GBuilderPreviewCommand;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Array_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Fieldgroup_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Fieldtab_cls;
import eu.w4.ac.src.fields.File_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.StructClassinfo_cls;
import eu.w4.ac.src.fields.Struct_cls;
import eu.w4.ac.src.fields.Text_cls;

import leon.control.LyController;
import leon.data.LyBooleanValue;
import leon.data.LyChoiceValue;
import leon.data.LyFieldInfoValue;
import leon.data.LyNumberValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldConstraint;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyString;
import leon.view.LyFormField;

/**
 * Utilitaire FieldInfoCustomizer, contient les méthodes pour changer l'état d'un champ
 * 
 */
public class FieldInfoCustomizer {

	/**
	 * setIndex(int index, Classinfo_cls classInfo_cls, Fieldinfo_cls fieldInfo_cls,
	 * boolean callSet) Cette méthode change l'index d'un fieldinfo
	 * 
	 * @param index Représente le nouvel index
	 * @param classInfo_cls Représente le struct ou la classe parente du champ
	 *            qui ssubit le move
	 * @param fieldInfo_cls Représente le fieldinfo définissant le champ concerné
	 * @param callSet si on doit faire un set() en base
	 * 
	 */
	public static void setIndex(int index, Classinfo_cls classInfo_cls, Fieldinfo_cls fieldInfo_cls,
			boolean callSet) {

		SessionBehavior sessionBehavior = (SessionBehavior) SessionBehavior.getCurrentSession()
				.getSessionBehavior();
		WorkAreaController workAreaController = (WorkAreaController) sessionBehavior
				.getControllerFromActionId("GBuilderWorkPanel");
		// The work area is set idle before any reordering. This method never clears the flag;
		// changePosition clears it only for single moves.
		workAreaController.setIdle(true);

		LyRelationValue fieldsRelation = classInfo_cls.getRelationValue("classinfo_fields");
		LySimpleObjectList oldFieldsList = (LySimpleObjectList) fieldsRelation.getObjectList();

		int size = oldFieldsList.getSize();

		// An index of -1, or one past the end, places the field last. Other negative values are
		// not clamped here.
		if (index == -1 || index >= size) {
			index = size - 1;
		}

		// The array keeps the original size while the list has just lost the moved field, so the
		// one free slot is taken by that field. Example: [A,B,C,D] with C moved to 0 gives
		// [C,A,B,D].
		LyObjectId[] newFieldsList = new LyObjectId[size];
		// remove the field, it is put back at its new position below
		oldFieldsList.removeObject(fieldInfo_cls);

		int i;
		// Slots before the target keep the same position in the shortened list. The bound size - 1
		// keeps reads inside that list.
		for (i = 0; i < index && i < size - 1; i++) {

			Fieldinfo_cls tmpField = (Fieldinfo_cls) oldFieldsList.getObject(i);
			tmpField.setFieldinfo_index(new Integer(i));
			if (callSet)
				tmpField.set();
			newFieldsList[i] = tmpField.getObjectId();
		}
		fieldInfo_cls.setFieldinfo_index(new Integer(index));
		if (callSet)
			fieldInfo_cls.set();
		newFieldsList[index] = fieldInfo_cls.getObjectId();
		// Slots after the target read one position earlier in the shortened list, since the moved
		// field no longer occupies it.
		for (i = index + 1; i < size; i++) {
			Fieldinfo_cls tmpField = (Fieldinfo_cls) oldFieldsList.getObject(i - 1);
			tmpField.setFieldinfo_index(new Integer(i));
			if (callSet)
				tmpField.set();
			newFieldsList[i] = tmpField.getObjectId();
		}
		// The relation is replaced by the rebuilt order. With callSet false, nothing is saved
		// here, and the caller's later set() persists it.
		classInfo_cls.setClassinfo_fields(newFieldsList);
		if (callSet)
			classInfo_cls.set();
	}

	/**
	 * setnCols(int nCols, Classinfo_cls classInfo_cls, Fieldinfo_cls
	 * fieldInfo_cls) Cette méthode change le nombre de colonnes d'un champ
	 * 
	 * @param nCols Représente le nouveau nombre
	 * @param classInfo_cls Représente le struct ou la classe parente du champ
	 *            qui ssubit le move
	 * @param fieldInfo_cls Représente le fieldinfo définissant le champ à
	 *            changer
	 * 
	 */
	public static void setnCols(int nCols, Classinfo_cls classInfo_cls, Fieldinfo_cls fieldInfo_cls) {

		// Column counts below 1 are raised to 1. Only text, choice and file fields take the value,
		// and nothing is saved here.
		if (nCols < 1)
			nCols = 1;

		// cas des textes
		if (fieldInfo_cls instanceof Text_cls) {
			Text_cls text = (Text_cls) fieldInfo_cls;
			text.setText_ncols(new Integer(nCols));
		}

		if (fieldInfo_cls instanceof Choice_cls) {
			Choice_cls choice = (Choice_cls) fieldInfo_cls;
			choice.setChoice_ncols(new Integer(nCols));

		}

		if (fieldInfo_cls instanceof File_cls) {
			File_cls file = (File_cls) fieldInfo_cls;
			file.setFile_ncols(new Integer(nCols));
		}
	}

	/**
	 * setnRows(int nRows, Classinfo_cls classInfo_cls, Fieldinfo_cls
	 * fieldInfo_cls) Cette méthode change le nombre de lignes d'un champ,
	 * pour les textes concerne les multiples seulement
	 * 
	 * @param nRows Représente le nouveau nombre
	 * @param classInfo_cls Représente le struct ou la classe parente du champ
	 *            qui ssubit le move
	 * @param fieldInfo_cls Représente le fieldinfo définissant le champ à
	 *            changer
	 * 
	 */
	public static void setnRows(int nRows, Classinfo_cls classInfo_cls, Fieldinfo_cls fieldInfo_cls) {

		// Row counts below 1 are raised to 1. Nothing is saved here.
		if (nRows < 1)
			nRows = 1;

		// cas des textes multiples
		if (fieldInfo_cls instanceof Text_cls) {
			Text_cls text = (Text_cls) fieldInfo_cls;

			// Single-line text fields keep their row count unchanged.
			if (text.isMultiple()) {
				text.setText_nrows(new Integer(nRows));
			}
		}

		else if (fieldInfo_cls instanceof Relation_cls) {
			Relation_cls rel = (Relation_cls) fieldInfo_cls;
			rel.setRelation_nrows(new Integer(nRows));
		}

		else if (fieldInfo_cls instanceof Array_cls) {
			Array_cls ar = (Array_cls) fieldInfo_cls;
			// The cast keeps only the low 16 bits. Example: 40000 is stored as -25536.
			ar.setArray_nrows(new Short((short) nRows));
		}

		else if (fieldInfo_cls instanceof File_cls) {
			File_cls file = (File_cls) fieldInfo_cls;
			file.setFile_nrows(new Integer(nRows));

		}
	}

	/**
	 * setFieldGroup(Fieldgroup_cls fieldGroup, Fieldinfo_cls fieldInfo, boolean
	 * callSet) Cette méthode change le fieldgroup d'un field donné
	 * 
	 * @param fieldGroup Représente le nouveau fieldgroup (null si déplacement
	 *            vers aucun)
	 * @param fieldInfo Représente le fieldinfo où se trouve le champ à
	 *            changer
	 * @param callSet si on doit faire un set() en base
	 * 
	 */
	public static void setFieldGroup(Fieldgroup_cls fieldGroup, Fieldinfo_cls fieldInfo, boolean callSet) {
		if (fieldGroup == null)
			fieldInfo.setFieldinfo_fieldgroup(null);
		else
			fieldInfo.setFieldinfo_fieldgroup(fieldGroup.getObjectId());

		if (callSet)
			fieldInfo.set();

	}

	/**
	 * setFieldTab(Fieldtab_cls fieldTab, Fieldinfo_cls fieldInfo, boolean
	 * callSet) Cette méthode change l'onglet d'un field donné
	 * 
	 * @param fieldTab Représente le nouveau fieldtab (null si déplacement vers
	 *            aucun)
	 * @param fieldInfo Représente le fieldinfo où se trouve le champ à
	 *            changer
	 * @param callSet si on doit faire un set() en base
	 * 
	 */
	public static void setFieldTab(Fieldtab_cls fieldTab, Fieldinfo_cls fieldInfo, boolean callSet) {
		if (fieldTab == null)
			fieldInfo.setFieldinfo_fieldtab(null);
		else
			fieldInfo.setFieldinfo_fieldtab(fieldTab.getObjectId());

		if (callSet)
			fieldInfo.set();
	}

	/**
	 * resizeField(int cols, int rows, Classinfo_cls classInfo_cls, Fieldinfo_cls
	 * fieldInfo_cls) Cette méthode permet de redimentionner un champ dans l'appli
	 * 
	 * @param cols le nombre de cols ( -1 si inchangé)
	 * @param rows le nombre de rows ( -1 si inchangé)
	 * @param classInfo_cls Représente le struct ou la classe parente du champ
	 *            qui ssubit le move
	 * @param fieldInfo_cls Représente le fieldinfo où se trouve le champ à
	 *            changer
	 * 
	 */
	public static void resizeField(int cols, int rows, Classinfo_cls classInfo_cls,
			Fieldinfo_cls fieldInfo_cls) {
		// -1 leaves that dimension unchanged. Any other value below 1 becomes 1 in the setter.
		if (cols != -1)
			setnCols(cols, classInfo_cls, fieldInfo_cls);
		if (rows != -1)
			setnRows(rows, classInfo_cls, fieldInfo_cls);
		// The field is saved even when both dimensions are -1.
		fieldInfo_cls.set();

	}

	/**
	 * getnCols(Fieldinfo_cls fieldInfo_cls) Cette méthode retourne le nombre de
	 * cols d'un champ (-1 si non défini)
	 * 
	 * @param fieldInfo_cls Représente le fieldinfo définissant le champ
	 * 
	 */
	public static int getnCols(Fieldinfo_cls fieldInfo_cls) {
		// Only text and choice fields are read. Every other type, or an unset value, yields -1.
		int result = -1;
		// cas des textes
		if (fieldInfo_cls instanceof Text_cls) {
			Text_cls text = (Text_cls) fieldInfo_cls;
			result = (text.getText_ncols() == null ? -1 : text.getText_ncols().intValue());
		}

		if (fieldInfo_cls instanceof Choice_cls) {
			Choice_cls choice = (Choice_cls) fieldInfo_cls;
			result = (choice.getChoice_ncols() == null ? -1 : choice.getChoice_ncols().intValue());
		}

		return result;
	}

	/**
	 * getnRows(Fieldinfo_cls fieldInfo_cls) Cette méthode retourne le nombre de
	 * lignes d'un champ
	 * 
	 * @param fieldInfo_cls Représente le fieldinfo où se trouve le champ à
	 *            changer
	 * 
	 */
	public static int getnRows(Fieldinfo_cls fieldInfo_cls) {
		// Text, relation and array fields are read, even when a text field is not multiple. Other
		// types, or an unset value, yield -1.
		int result = -1;
		// cas des textes
		if (fieldInfo_cls instanceof Text_cls) {
			Text_cls text = (Text_cls) fieldInfo_cls;
			result = (text.getText_nrows() == null ? -1 : text.getText_nrows().intValue());
		}

		if (fieldInfo_cls instanceof Relation_cls) {
			Relation_cls rel = (Relation_cls) fieldInfo_cls;
			result = (rel.getRelation_nrows() == null ? -1 : rel.getRelation_nrows().intValue());

		}
		if (fieldInfo_cls instanceof Array_cls) {
			Array_cls ar = (Array_cls) fieldInfo_cls;
			result = (ar.getArray_nrows() == null ? -1 : ar.getArray_nrows().intValue());

		}
		return result;
	}

	/**
	 * changePosition(...) Cette méthode refait la position complète d'un champ
	 * dans un struct
	 * 
	 * @param index l'index à setter
	 * @param group le nouveau fieldgroup (null si aucun)
	 * @param tab le nouvel onglet (null si aucun)
	 * @param classInfo_cls Représente le struct ou la classe parente du field
	 *            qui ssubit le move
	 * @param fieldInfo_cls Représente le fieldinfo où se trouve le champ à
	 *            changer
	 * @param controller Représente le controller
	 * 
	 */
	public static void changePosition(int index, Fieldgroup_cls group, Fieldtab_cls tab,
			boolean wasLast, boolean alignwithPrevious, Classinfo_cls classInfo_cls,
			Fieldinfo_cls fieldInfo_cls, LyController controller, boolean multipleSelectionMove,
			boolean keepGroup) {
		SessionBehavior sessionBehavior = (SessionBehavior) SessionBehavior.getCurrentSession()
				.getSessionBehavior();
		WorkAreaController workAreaController = (WorkAreaController) sessionBehavior
				.getControllerFromActionId("GBuilderWorkPanel");
		workAreaController.setIdle(true);

		// supprimer colspan ancien champ si necessaire
		if (!keepGroup && wasLast && !aloneOnLine(fieldInfo_cls)
				&& fieldInfo_cls.getFieldinfo_index().intValue() > 0) {
			// This runs before the group, tab and index change, so getPreviousField still finds
			// the neighbour at the old position. That neighbour loses the colspan that tied the
			// moved field to its line.
			Fieldinfo_cls previousField = getPreviousField(fieldInfo_cls);
			if (previousField != null)
				setColSpan(0, classInfo_cls, previousField, controller, true);
		}

		// Group and tab are changed before the index so that the previous-field lookup below
		// compares against the new group and tab. Nothing is saved until the set() calls at the
		// end.
		setFieldGroup(group, fieldInfo_cls, false);
		setFieldTab(tab, fieldInfo_cls, false);
		// on maj l'index uniquement si celui-ci a changé
		if (fieldInfo_cls.getFieldinfo_index() == null
				|| fieldInfo_cls.getFieldinfo_index().intValue() != index) {
			// setIndex is skipped when the stored index already matches. A null stored index
			// always triggers it.
			setIndex(index, classInfo_cls, fieldInfo_cls, false);

		}

		// With keepGroup, the moved field and its neighbours keep their colspan constraints
		// unchanged.
		if (!keepGroup) {
			if (index > 0) {

				// -- specificites du champ precedent
				// on recupere le champ precedent au champ concerné
				Fieldinfo_cls previousField = getPreviousField(fieldInfo_cls);

				// -- Cas ou le champ precedent definit un colSpan et pas le
				// courant
				// si oui => on ajaute un colspan à 1 au champ courant
				if (previousField != null && alreadyAligned(previousField)
						&& !alreadyAligned(fieldInfo_cls) && sameGroup(previousField, fieldInfo_cls)
						&& sameTab(previousField, fieldInfo_cls)) {
					// The previous field spans onto this line but the moved field does not, so the
					// moved field gets a colspan of 1 to join that line.
					setColSpan(1, classInfo_cls, fieldInfo_cls, controller, false);
				}

				// Cas ou le champ courant definit un colSpan
				// => on supprime le colspan du champ courant
				else if (alreadyAligned(fieldInfo_cls)) {
					// Otherwise a colspan left on the moved field from its old place is cleared.
					setColSpan(0, classInfo_cls, fieldInfo_cls, controller, false);
				}

				// le champ precedent ne definit pas de colspan, mais le
				// courant doit etre aligne avec lui
				// => on ajoute colspan 1 au champ precedent
				if (alignwithPrevious && previousField != null
						&& !alreadyAligned(previousField) && sameGroup(previousField, fieldInfo_cls)
						&& sameTab(previousField, fieldInfo_cls)) {
					// This can apply on top of the branches above. It makes the previous field
					// span, so the moved field sits beside it on one line.
					setColSpan(1, classInfo_cls, previousField, controller, false);

					// cas où le champ courant etait sous son caption alors
					// qu'on l'aligne avec le precedent : on le remet à côté
					// du caption
					if (itemUnderCaption(fieldInfo_cls))
						moveItemNextToCaption(fieldInfo_cls, controller);
				}
			} else {
				// si le champ est le premier, et declare un colSpan =>
				// supprimer colspan
				if (alreadyAligned(fieldInfo_cls)) {
					// A field at index 0 has nothing before it to align with, so any colspan it
					// declares is removed.
					setColSpan(0, classInfo_cls, fieldInfo_cls, controller, false);
				}
			}

		}

		// The field is saved before the struct copy and the class, so all three are stored from
		// the same in-memory state.
		fieldInfo_cls.set();

		if (classInfo_cls instanceof StructClassinfo_cls) {
			LyClassInfo structInfoCls = controller.getClassInfo("struct_cls");
			String structId = classInfo_cls.getInfo_id();
			// replaceAll takes a regular expression, so the leading dot matches any character.
			// Example: "__abc.structClass" becomes "abc" after both replacements.
			structId = structId.replaceAll(".structClass", "");
			structId = structId.replaceFirst("__", "");
			LyObjectId structObjectId = new LyObjectId(structInfoCls, structId);
			LyObject structObj = structObjectId.getLogicalObject();
			// If no struct object matches the derived id, only the class's field order is saved.
			if (structObj != null) {
				// The struct's field list gets the same id array, keeping its order identical to
				// the class's order.
				LyObjectId[] ids = ((StructClassinfo_cls) classInfo_cls).getClassinfo_fields();
				((Struct_cls) structObj).setStruct_fields(ids);
				structObj.set();

			}
		}

		classInfo_cls.set();

		// In a multi-field move, the idle flag stays set and the preview is not reloaded after
		// each field; both remain to be done once the batch ends.
		if (!multipleSelectionMove) {
			workAreaController.setIdle(false);
			GBuilderPreviewCommand previewController = SessionBehavior.getPreviewCommand();
			previewController.reloadPreview();
		}
	}

	/**
	 * alreadyAligned(Fieldinfo_cls field) Cette méthode indique si le champ
	 * définit un colSpan (sans remainder) dans sa contrainte de champ
	 * 
	 * @param field le fieldinfo à tester (false si null)
	 * 
	 */
	protected static boolean alreadyAligned(Fieldinfo_cls field) {
		if (field == null)
			return false;

		LyRelationValue relationConstraint = field.getRelationValue("fieldinfo_fieldConstraint");
		LySimpleObjectList list = (LySimpleObjectList) relationConstraint.getObjectList();
		// Only the first linked constraint is read. A missing or empty relation means the field is
		// not aligned.
		LyObject constraint = (list == null || list.getSize() == 0 ? null : list.getObject(0));

		if (constraint != null) {
			LyBooleanValue remainder = constraint.getBooleanValue("constraintRemainder");
			LyNumberValue colSpan = constraint.getNumberValue("constraintColSpan");

			// A colspan of 0 also counts as aligned. setColSpan(0) stores null instead, so a
			// cleared constraint reads as not aligned. Remainder set to yes always reads as not
			// aligned.
			if (!remainder.booleanValue() && colSpan.getIntegerValue() != null
					&& colSpan.getIntegerValue().intValue() >= 0) {
				return true;
			}
			return false;
		}
		return false;
	}

	public static boolean sameGroup(Fieldinfo_cls field1, Fieldinfo_cls field2) {
		if (field1 == null || field2 == null)
			return false;

		LyObjectId groupField1 = field1.getFieldinfo_fieldgroup();
		LyObjectId groupField2 = field2.getFieldinfo_fieldgroup();

		// Two fields that both have no group count as the same group. A null field never matches.
		if (groupField1 == null) {
			if (groupField2 == null)
				return true;
			return false;
		}
		if (groupField2 == null)
			return false;
		return groupField1.equals(groupField2);

	}

	/**
	 * Both fields must be non-null here. Two missing tabs count as the same tab.
	 */
	public static boolean sameTab(Fieldinfo_cls field1, Fieldinfo_cls field2) {
		LyObjectId tabField1 = field1.getFieldinfo_fieldtab();
		LyObjectId tabField2 = field2.getFieldinfo_fieldtab();

		if (tabField1 == null) {
			if (tabField2 == null)
				return true;
			return false;
		}
		if (tabField2 == null)
			return false;
		return tabField1.equals(tabField2);

	}

	/**
	 * rename(String name, Fieldinfo_cls fieldInfo_cls, LyController controller)
	 * Cette méthode permet de renommer un objectinfo_name du champ
	 * 
	 * @param fieldInfo_cls Représente le fieldinfo où se trouve le champ à
	 *            changer ou son id clé
	 * @param name le nouveau nom
	 * 
	 */

	public static void rename(String name, Fieldinfo_cls fieldInfo_cls, LyController controller) {

		LyValueSet valueSet = new LyValueSet();

		LyClassInfo classInfo = controller.getSession().getApplication().getClassInfo("fieldinfo_cls");
		LyFieldInfo fieldInfo = classInfo.getFieldInfo("objectinfo_name");
		String nameKey = fieldInfo_cls.getObjectinfo_name();

		// On vérifie si le nouveau nom n'est pas vide
		if (name == null || name.trim().length() == 0) {

			// A blank name shows the error and returns before anything is written.
			String message = controller.getEnvironment().getMessage("ERR_EMPTY_VALUE");
			controller.showError(message);
			return;
		}
		// Cas ou lobjet na pas deja de nom translaté on créé une nvlle cle
		if (nameKey == null) {
			// The field has no name key yet, so the name is written through updateValues and the
			// field is saved.
			LyFieldInfoValue valueName = new LyFieldInfoValue(fieldInfo, name);
			valueSet.addValue(valueName);
			LyValueSet newValueSet = ObjectInfoClassBehavior.updateValues(controller, fieldInfo_cls,
					fieldInfo_cls.getParent(), classInfo, valueSet, null, null, false);
			fieldInfo_cls.setValues(newValueSet);
			fieldInfo_cls.set();
		}
		// Cas contrairer on met a jour la cle'
		else {
			// A name key already exists, so only its translated string is updated and the field
			// object is left as is.
			SessionBehavior.updateString(nameKey, name, controller.getSession(), null);
		}

		// The cached translated name is dropped and objectinfo_name is reloaded so the new name is
		// shown.
		fieldInfo_cls.resetTranslatedName();
		fieldInfo_cls.refresh(new LyInfoList<LyFieldInfo>(fieldInfo));

	}

	/**
	 * move(int indexOffset, Classinfo_cls classInfo_cls,
	 * Fieldinfo_cls fieldInfo_cls) Cette méthode change l'index d'un fieldinfo,
	 * sans controller
	 * 
	 * @param indexOffset le décalage à appliquer à l'index
	 * @param classInfo_cls Représente le struct ou la classe parente du field
	 *            qui ssubit le move
	 * @param fieldInfo_cls Représente le fieldinfo où se trouve le champ à
	 *            changer
	 * 
	 */

	public static void move(int indexOffset, Classinfo_cls classInfo_cls,
			Fieldinfo_cls fieldInfo_cls) {

		LyRelationValue fieldsRelation = classInfo_cls.getRelationValue("classinfo_fields");
		LySimpleObjectList oldFieldsList = (LySimpleObjectList) fieldsRelation.getObjectList();

		int nbFields = oldFieldsList.getSize();
		// The field must have a stored index, since it is unboxed here.
		int oldIndex = fieldInfo_cls.getFieldinfo_index();
		int newIndex = oldIndex + indexOffset;

		// An offset that would leave the list is ignored. Example: with 4 fields, index 1 and
		// offset -2 gives -1, so nothing moves.
		if (newIndex < 0 || newIndex >= nbFields)
			return;

		// callSet true saves every renumbered field and the class.
		setIndex(newIndex, classInfo_cls, fieldInfo_cls, true);

	}

	/**
	 * moveItemUnderCaption(Fieldinfo_cls fieldInfo_cls, LyController controller)
	 * déplace un item sous le caption
	 * 
	 * @param fieldInfo_cls Représente le fieldinfo où se trouve le champ caption
	 * 
	 */
	public static void moveItemUnderCaption(Fieldinfo_cls fieldInfo_cls, LyController controller) {
		LyRelationValue relationConstraint = fieldInfo_cls
				.getRelationValue("fieldinfo_captionConstraint");
		LySimpleObjectList list = (LySimpleObjectList) relationConstraint.getObjectList();
		LyObject constraint = (list == null || list.getSize() == 0 ? null : list.getObject(0));

		if (constraint != null) {
			// Under the caption means remainder yes with left alignment. moveItemNextToCaption
			// writes the opposite pair.
			constraint.setValue("constraintRemainder", "constraintRemainder.yes");
			constraint.setValue("constraintHAlign", "constraintHAlign.left");
			constraint.set();
			// The relation is saved once empty, then linked again to the same constraint id. The
			// set() below saves it once more.
			fieldInfo_cls.setValue("fieldinfo_captionConstraint", null);
			fieldInfo_cls.set();
			fieldInfo_cls.setValue("fieldinfo_captionConstraint", constraint.getObjectId());

		}

		else {
			LyClassInfo classConstraint = controller.getClassInfo("constraint_cls");
			constraint = new LyObject(classConstraint);
			// The type is stored as the enum ordinal, so it depends on the declaration order of
			// LyFieldConstraint.Type.
			constraint.setValue("constraintType", new Short(
					(short) LyFieldConstraint.Type.CAPTION.ordinal()));
			constraint.setValue("constraintRemainder", "constraintRemainder.yes");
			constraint.setValue("constraintHAlign", "constraintHAlign.left");
			constraint.create();

			fieldInfo_cls.setValue("fieldinfo_captionConstraint", constraint.getObjectId());

		}
		fieldInfo_cls.set();
	}

	/**
	 * itemUnderCaption(Fieldinfo_cls fieldInfo_cls) détermine si un item est
	 * sous le caption
	 * 
	 * @param fieldInfo_cls Représente le fieldinfo où se trouve le champ caption
	 * 
	 */
	public static boolean itemUnderCaption(Fieldinfo_cls fieldInfo_cls) {
		LyRelationValue relationConstraint = fieldInfo_cls
				.getRelationValue("fieldinfo_captionConstraint");
		LySimpleObjectList list = (LySimpleObjectList) relationConstraint.getObjectList();
		LyObject constraint = (list == null || list.getSize() == 0 ? null : list.getObject(0));

		if (constraint != null) {
			// Without a caption constraint, the item counts as next to its caption.
			return ((Boolean) constraint.getValue("constraintRemainder")).booleanValue();

		}
		else
			return false;
	}

	/**
	 * moveItemNextToCaption(Fieldinfo_cls fieldInfo_cls, LyController
	 * controller) comme son nom l'indique
	 * 
	 * @param fieldInfo_cls Représente le fieldinfo où se trouve du champ du
	 *            caption
	 * 
	 */
	public static void moveItemNextToCaption(Fieldinfo_cls fieldInfo_cls, LyController controller) {
		LyRelationValue relationConstraint = fieldInfo_cls
				.getRelationValue("fieldinfo_captionConstraint");
		LySimpleObjectList list = (LySimpleObjectList) relationConstraint.getObjectList();
		LyObject constraint = (list == null || list.getSize() == 0 ? null : list.getObject(0));

		if (constraint != null) {
			// Next to the caption means remainder no with right alignment.
			constraint.setValue("constraintRemainder", "constraintRemainder.no");
			constraint.setValue("constraintHAlign", "constraintHAlign.right");
			constraint.set();
			fieldInfo_cls.setValue("fieldinfo_captionConstraint", null);
			fieldInfo_cls.set();
			fieldInfo_cls.setValue("fieldinfo_captionConstraint", constraint.getObjectId());
		}

		else {
			LyClassInfo classConstraint = controller.getClassInfo("constraint_cls");
			constraint = new LyObject(classConstraint);
			constraint.setValue("constraintType", new Short(
					(short) LyFieldConstraint.Type.CAPTION.ordinal()));
			constraint.setValue("constraintRemainder", "constraintRemainder.no");
			constraint.setValue("constraintHAlign", "constraintHAlign.right");
			constraint.create();
			// A new constraint must be created first so it has an id to link.
			fieldInfo_cls.addToRelation("fieldinfo_captionConstraint", new LySimpleObjectList(
					constraint));
		}
		fieldInfo_cls.set();
	}

	/**
	 * setColSpan(int colSpan, Classinfo_cls classInfo_cls, Fieldinfo_cls
	 * fieldInfo_cls, LyController controller, boolean callSet) met un
	 * constraint.colspan à un fieldinfo
	 * 
	 * @param colSpan le colspan voulu ( si 0, supprime le cs)
	 * 
	 * @param fieldInfo_cls Représente le fieldinfo où se trouve le champ
	 * 
	 * @param controller Représente le controleur
	 * 
	 * @param callSet si on doit faire un set() en base
	 * 
	 */
	public static void setColSpan(int colSpan, Classinfo_cls classInfo_cls,
			Fieldinfo_cls fieldInfo_cls, LyController controller, boolean callSet) {
		LyRelationValue relationConstraint = fieldInfo_cls
				.getRelationValue("fieldinfo_fieldConstraint");
		LySimpleObjectList list = (LySimpleObjectList) relationConstraint.getObjectList();
		LyObject constraint = (list == null || list.getSize() == 0 ? null : list.getObject(0));

		// si le field possede deja un constraint, on le modifie juste
		if (constraint != null) {
			// Remainder is always forced to no, whatever colSpan is.
			constraint.setValue("constraintRemainder", "constraintRemainder.no");

			if (colSpan != 0) {

				// Setting a span always brings an item that sits under its caption back beside it.
				if (itemUnderCaption(fieldInfo_cls))
					moveItemNextToCaption(fieldInfo_cls, controller);

				constraint.setValue("constraintColSpan", new Integer(colSpan));
			}

			else
				constraint.setValue("constraintColSpan", null);

			constraint.set();
			// This saves the field even when callSet is false. callSet only governs the final save
			// of the field and the class.
			fieldInfo_cls.setValue("fieldinfo_fieldConstraint", null);
			fieldInfo_cls.set();
			fieldInfo_cls.addToRelation("fieldinfo_fieldConstraint", new LySimpleObjectList(
					constraint));
		}

		else {
			LyClassInfo classConstraint = controller.getClassInfo("constraint_cls");
			constraint = new LyObject(classConstraint);
			constraint.setValue("constraintType", Short
					.valueOf((short) LyFieldConstraint.Type.FIELD.ordinal()));
			constraint.setValue("constraintRemainder", "constraintRemainder.no");
			if (colSpan != 0) {
				if (itemUnderCaption(fieldInfo_cls))
					moveItemNextToCaption(fieldInfo_cls, controller);

				constraint.setValue("constraintColSpan", new Integer(colSpan));
			}

			else
				constraint.setValue("constraintColSpan", null);
			// The constraint is created before it is linked so the relation gets a stored object.
			constraint.create();

			fieldInfo_cls.addToRelation("fieldinfo_fieldConstraint", new LySimpleObjectList(
					constraint));
		}

		// Only with callSet is the parent class saved as well.
		if (callSet) {
			fieldInfo_cls.set();
			classInfo_cls.set();
		}

	}

	/**
	 * isLastOnLine(Fieldinfo_cls fieldInfo_cls) dit si le fieldinfo est le
	 * dernier de sa ligne, il serait alors celui qu'il faudrait
	 * supprimer si l'on choisit de supprimer une ligne
	 * 
	 * @param fieldInfo_cls Représente le fieldInfo
	 * 
	 */
	public static boolean isLastOnLine(Fieldinfo_cls fieldInfo_cls) {
		// un champ qui ne definit pas de colSpan termine sa ligne
		return !alreadyAligned(fieldInfo_cls);
	}

	/**
	 * getParentClassInfo(Fieldinfo_cls field) cette méthode retourne le
	 * classinfo parent d'un field, en gerant les structs
	 * 
	 * @param field le Fieldinfo à tester
	 */
	public static Classinfo_cls getParentClassInfo(Fieldinfo_cls field) {
		if (field != null && field.getInfo_parent() != null) {
			LyObject parent = field.getInfo_parent().getLogicalObject();

			if (parent instanceof Struct_cls) {
				LyRelationValue relValue = parent.getRelationValue("struct_relationClasse");
				// For a struct, the first class in struct_relationClasse is used as the parent. If
				// that lookup returns null, the struct itself is kept.
				if (relValue != null && !relValue.isNull()) {
					LyObjectId relId = relValue.getObjectId(0);
					LyObject classObj = SessionBehavior.getClassInfo_cls(relId.toString());
					if (classObj != null)
						parent = classObj;
				}
			}

			// A parent that is not a Classinfo_cls yields null.
			if (!(parent instanceof Classinfo_cls))
				return null;

			return (Classinfo_cls) parent;

		}
		return null;
	}

	/**
	 * getPreviousField(Fieldinfo_cls field) cette méthode retourne le champ
	 * précedent au champ donné, en respectant s'il y a lieu les contraintes
	 * de fieldGroup/ fieldTab
	 * 
	 * @param field le fielldinfo à tester
	 */
	public static Fieldinfo_cls getPreviousField(Fieldinfo_cls field) {
		Classinfo_cls classInfo = getParentClassInfo(field);

		if (classInfo == null)
			return null;

		LyRelationValue fieldsRelation = classInfo.getRelationValue("classinfo_fields");
		LySimpleObjectList fieldsList = (LySimpleObjectList) fieldsRelation.getObjectList();

		// on recupere l'index du field donné
		int i = 0;
		int n = (fieldsList != null ? fieldsList.getSize() : 0);
		int index = -1;
		// A stored index is trusted. Only when it is null is the position found by searching the
		// list.
		if (field.getFieldinfo_index() != null)
			index = field.getFieldinfo_index();
		else {
			for (i = 0; i < n && index < 0; i++) {
				Fieldinfo_cls candidate = (Fieldinfo_cls) fieldsList.getObject(i);
				if (candidate.equals(field))
					index = i;
			}
		}

		// si c'est le premier on retourne null

		if (index <= 0) {
			// The first field, or one not found in the list, has no previous field.
			return null;
		}

		// on recherche le precedent du meme field group en partant du champ
		// precedent

		Fieldinfo_cls previousField = null;
		i = 1;

		// The walk goes backwards and skips fields from another group or tab. Example: for [A(g1),
		// B(g2), C(g1)], the previous field of C is A. The upper bound guards a stored index
		// beyond the list.
		while ((index - i) >= 0 && (index - i) < n) // on respecte sur la bonne plage
		{
			previousField = (Fieldinfo_cls) fieldsList.getObject(index - i);

			// on verifie que le precedent est dans le meme fieldgroup que le
			// fieldinfo et fieldtab
			if (sameGroup(previousField, field) && sameTab(previousField, field)) {
				return previousField;
			}

			i++;
		}

		return null;

	}

	/**
	 * getNextField(Fieldinfo_cls field) cette méthode retourne le champ
	 * suivant au champ donné, en respectant s'il y a lieu les contraintes
	 * de fieldGroup/ fieldTab
	 * 
	 * @param field le fieldinfo à tester
	 */
	public static Fieldinfo_cls getNextField(Fieldinfo_cls field) {

		if (field == null || field.getInfo_parent() == null)
			return null;

		Classinfo_cls classInfo = getParentClassInfo(field);

		if (classInfo == null)
			return null;

		int index = field.getFieldinfo_index();

		Fieldinfo_cls nextField = null;
		int i = 0;
		int n = 0;
		LyRelationValue fieldsRelation = classInfo.getRelationValue("classinfo_fields");
		LySimpleObjectList fieldsList = (LySimpleObjectList) fieldsRelation.getObjectList();

		n = fieldsList.getSize();

		// si index egal au nombre de champs dans le struct on dit qu'il
		// n'y a pas de suivant
		if (index == n) {
			return null;
		}
		// on recherche le suivant du meme field group en partant du champ
		// suivant

		i = 1;

		// The walk goes forwards and skips fields from another group or tab. The stored index must
		// not be null, since it is unboxed above.
		while ((index + i) < n) // n'va pas en dehors du nombre de champs
		{
			nextField = (Fieldinfo_cls) fieldsList.getObject(index + i);

			// et que c'est le meme fieldgroup que le field courant
			if ((sameGroup(nextField, field) && sameTab(nextField, field))) {
				return nextField;
			}
			i++;
		}

		return null;
	}

	/**
	 * aloneOnLine(Fieldinfo_cls field) dit si le fieldinfo occupe toute sa ligne
	 * 
	 * @param field le fileinfo à tester
	 */
	public static boolean aloneOnLine(Fieldinfo_cls field) {
		Fieldinfo_cls previousField = getPreviousField(field);
		// With no previous field in the same group and tab, only the field's own constraint
		// decides.
		return !alreadyAligned(previousField) && !alreadyAligned(field);
	}

	/**
	 * getCaptionHAlign(Fieldinfo_cls fieldInfo_cls) retourne le valeur du hAlign
	 * dans les constraints du caption
	 * 
	 * @param fieldInfo_cls le field à caption à tester
	 */
	public static boolean[] getCaptionHAlign(Fieldinfo_cls fieldInfo_cls) {
		return getHAlign("fieldinfo_captionConstraint", fieldInfo_cls);

	}

	/**
	 * getFieldHAlign(Fieldinfo_cls fieldInfo_cls) retourne le valeur du hAlign
	 * dans les constraints du field
	 * 
	 * @param fieldInfo_cls le field à tester
	 */
	public static boolean[] getFieldHAlign(Fieldinfo_cls fieldInfo_cls) {
		return getHAlign("fieldinfo_fieldConstraint", fieldInfo_cls);

	}

	public static boolean[] getHAlign(String relationId, Fieldinfo_cls fieldInfo_cls) {
		if (fieldInfo_cls == null)
			return new boolean[3];
		LyRelationValue relationConstraint = fieldInfo_cls.getRelationValue(relationId);
		LySimpleObjectList list = (LySimpleObjectList) relationConstraint.getObjectList();
		LyObject constraint = (list == null || list.getSize() == 0 ? null : list.getObject(0));

		if (constraint != null) {
			LyChoiceValue hAlign = constraint.getChoiceValue("constraintHAlign");

			if (hAlign == null) {
				return new boolean[3];
			}

			// The result order is [left, center, right]. All three are false when there is no
			// field, no constraint or no hAlign.
			return new boolean[] { hAlign.getString().equals("constraintHAlign.left"),
					hAlign.getString().equals("constraintHAlign.center"),
					hAlign.getString().equals("constraintHAlign.right") };
		}

		else
			return new boolean[3];
	}

	/**
	 * refreshGroup(Fieldinfo_cls fieldInfo_cls, LyController controller)
	 * recharge le groupe pour la GUI
	 * 
	 * @param fieldInfo_cls le field à refresh (en base)
	 */
	public static void refreshGroup(Fieldinfo_cls fieldInfo_cls, LyController controller) {
		refreshFieldInfoGroup(fieldInfo_cls, null, controller);
	}

	/**
	 * refreshFieldInfoGroup(Fieldinfo_cls fieldInfo_cls, Fieldgroup_cls
	 * fieldGroup, LyController controller) recharge le groupe d'une relation
	 * 
	 * @param fieldGroup le group ( navant ou apres le refresh)
	 * @param controller le controleur
	 * @param fieldInfo_cls le field à refresh (en base)
	 */
	public static void refreshFieldInfoGroup(Fieldinfo_cls fieldInfo_cls, Fieldgroup_cls fieldGroup,
			LyController controller) {
		LyClassInfo fieldInfoClass = controller.getClassInfo("fieldinfo_cls");
		LyFieldInfo fieldInfoObjectGroup = fieldInfoClass
				.getFieldInfo("objectinfo_group");

		LyInfoList<LyFieldInfo> toRefresh = new LyInfoList<LyFieldInfo>(fieldInfoObjectGroup);

		// objectinfo_group is always reloaded. fieldinfo_fieldgroup is added only when a group is
		// passed, and refreshGroup passes null.
		if (fieldGroup != null) {
			toRefresh.addInfo(fieldInfoClass.getFieldInfo("fieldinfo_fieldgroup"));
		}

		fieldInfo_cls.refresh(toRefresh);
	}

	/**
	 * refreshFieldGroup(Fieldgroup_cls fieldGroup, LyController controller)
	 * recharge le group
	 * 
	 * @param fieldGroup le group à refresh (en base)
	 */
	public static void refreshFieldGroup(Fieldgroup_cls fieldGroup, LyController controller) {
		LyClassInfo fieldGroupClass = controller.getClassInfo("fieldgroup_cls");
		LyFieldInfo fieldGroupNameField = fieldGroupClass
				.getFieldInfo("fieldgroup_name");

		fieldGroup.refresh(new LyInfoList<LyFieldInfo>(fieldGroupNameField));
	}

	/**
	 * refreshTab(Fieldinfo_cls fieldInfo_cls, LyController controller)
	 * recharge le tab pour la GUI
	 * 
	 * @param fieldInfo_cls le field à refresh (en base)
	 */
	public static void refreshTab(Fieldinfo_cls fieldInfo_cls, LyController controller) {
		refreshFieldInfoTab(fieldInfo_cls, null, controller);
	}

	/**
	 * refreshFieldInfoTab(Fieldinfo_cls fieldInfo_cls, Fieldtab_cls fieldTab,
	 * LyController controller) recharge le tab d'une relation
	 * 
	 * @param fieldInfo_cls le field à refresh (en base)
	 * @param fieldTab le tab ( navant ou apres le refresh)
	 * @param controller le controleur
	 */
	public static void refreshFieldInfoTab(Fieldinfo_cls fieldInfo_cls, Fieldtab_cls fieldTab,
			LyController controller) {
		LyClassInfo fieldInfoClass = controller.getClassInfo("fieldinfo_cls");
		LyFieldInfo fieldInfoTab = fieldInfoClass.getFieldInfo("fieldinfo_tab");

		LyInfoList<LyFieldInfo> toRefresh = new LyInfoList<LyFieldInfo>(fieldInfoTab);

		// fieldinfo_tab is always reloaded. fieldinfo_fieldtab is added only when a tab is passed,
		// and refreshTab passes null.
		if (fieldTab != null) {
			toRefresh.addInfo(fieldInfoClass.getFieldInfo("fieldinfo_fieldtab"));
		}

		fieldInfo_cls.refresh(toRefresh);
	}

	/**
	 * refreshFieldTab(Fieldtab_cls fieldTab, LyController controller) recharge
	 * le tab
	 * 
	 * @param fieldTab le tab à refresh (en base)
	 */
	public static void refreshFieldTab(Fieldtab_cls fieldTab, LyController controller) {
		LyClassInfo fieldTabClass = controller.getClassInfo("fieldtab_cls");
		LyFieldInfo fieldTabNameField = fieldTabClass.getFieldInfo("fieldtab_name");

		fieldTab.refresh(new LyInfoList<LyFieldInfo>(fieldTabNameField));
	}

	public static Fieldinfo_cls getFieldinfo_cls(LyFormField formField) {
		if (formField == null)
			return null;

		String formFieldId = formField.getId();
		String fieldinfoId = getFieldinfoId(formFieldId);
		return SessionBehavior.getFieldInfo_cls(fieldinfoId);
	}

	public static Classinfo_cls getClassinfo_cls(LyFormField formField) {
		if (formField == null)
			return null;

		String formFieldId = formField.getId();
		String classinfoId = getClassinfoId(formFieldId);
		return SessionBehavior.getClassInfo_cls(classinfoId);
	}

	public static String getClassinfoId(String formFieldId) {
		if (formFieldId == null)
			return "";

		// The form field id is split on "..". Example: "X..Y" gives the classinfo id "X".
		String[] ids = LyString.stringToList(formFieldId, "..");
		return ids[0];
	}

	public static String getFieldinfoId(String formFieldId) {
		if (formFieldId == null)
			return "";

		// Example: "X..Y" gives the fieldinfo id "Y". The id must contain the ".." separator for a
		// second part to exist.
		String[] ids = LyString.stringToList(formFieldId, "..");
		return ids[1];
	}

	public static void initIndexes(Classinfo_cls classInfo) {
		if (classInfo == null)
			return;
		LyObjectId[] fieldIds = classInfo.getClassinfo_fields();
		if (fieldIds == null)
			return;
		int size = fieldIds.length;

		// Each index is set to the array position. Null ids and unresolved objects are skipped but
		// keep their slot, so later indexes still match positions. Nothing is saved here.
		for (int i = 0; i < size; i++) {
			LyObjectId fieldId = fieldIds[i];
			if (fieldId != null) {
				Fieldinfo_cls field = (Fieldinfo_cls) fieldId.getLogicalObject();
				if (field != null) {
					field.setFieldinfo_index(new Integer(i));
				}
			}
		}
	}
}
