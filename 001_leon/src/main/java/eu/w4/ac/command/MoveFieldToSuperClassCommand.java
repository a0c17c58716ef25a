/*
 * Moves one field definition from a class up to the class it extends, after a confirmation and a
 * check of every sibling subclass. processAction stores the controller and session, then asks the
 * question with the selected field as client data. questionAnswer validates that field and scans
 * each direct subclass of the superclass for a matching field. It then deletes those duplicates
 * and calls moveFieldUp. A match has the same binding cbind and name, the same runtime class and,
 * for choices, the same options. _classToRefresh is filled during the scan and read by
 * moveFieldUp, so processAction must reset it before each answer.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.form.classes.ClassInfoClassBehavior;
import eu.w4.ac.src.bindings.Fieldbinding_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Date_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.File_cls;
import eu.w4.ac.src.fields.Number_cls;
import eu.w4.ac.src.fields.Option_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Text_cls;

import java.util.ArrayList;
import java.util.Hashtable;

import leon.app.LyProcessActionInterface;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.view.LyViewManager;
import leon.view.setinterface.LyQuestionAnswerInterface;

public class MoveFieldToSuperClassCommand implements LyProcessActionInterface,
        LyQuestionAnswerInterface {

    protected LyController _parentController;
    protected LySession _session;
    /**
     * Subclasses whose extends and template data must be recomputed after the move; the field's
     * own class is appended later in moveFieldUp.
     */
    protected ArrayList<Classinfo_cls> _classToRefresh;
    protected Hashtable<Classinfo_cls, LyObjectId[]> _subClassDataSave;

    public MoveFieldToSuperClassCommand() {
    }

    /**
     * Only a single selected field can be moved. The confirmation is answered later in
     * questionAnswer, where the real work happens, so this returns null and opens no controller.
     */
    public LyController processAction(LySession session,
                                      LyController parent,
                                      LyAction action,
                                      LyClassInfo classInfo,
                                      LyObjectList objects) {

        LyViewManager viewManager = parent.getViewManager();
        String message = session
                .getEnvironment()
                .getMessage("MSG_CONFIRM_MOVE_UP_FIELD");

        _parentController = parent;
        _session = session;
        // Fresh collections for each invocation, so subclasses queued by an earlier move are not
        // refreshed again.
        _classToRefresh = new ArrayList<Classinfo_cls>();
        _subClassDataSave = new Hashtable<Classinfo_cls, LyObjectId[]>();
        if (objects.getSize() == 1) {
            viewManager.askQuestion(parent.getView(),
                                    message,
                                    this,
                                    (objects.getObject(0)));
        } else
            impossibleToMoveField(session.getEnvironment().getMessage(
                    "ERR_MOVE_UP_MULTIPLE_ATTRIBUTE"));
        return null;
    }

    /**
     * Runs the move when the user confirms; a negative answer does nothing. clientData is the
     * field selected in processAction, and each failed check ends with an error dialog through
     * impossibleToMoveField and a return.
     */
    public void questionAnswer(boolean result, Object clientData) {
        if (result) {
            // Options of the moved field, filled only when it is a choice; they are later compared
            // with the options of each duplicate choice found in a sibling class.
            LyObjectId[] options = null;
            if (clientData instanceof Choice_cls) {
                Choice_cls choice = (Choice_cls) clientData;
                options = choice.getChoice_options();
                System.out.println();
            }

            // Exact runtime class, so a duplicate of another field type, or of a subclass of this
            // type, counts as a type difference.
            Class<? extends Object> fieldClass = clientData.getClass();
            Fieldinfo_cls fieldInfoCls = (Fieldinfo_cls) clientData;
            // Imported fields and fields with no binding are refused; the binding's cbind and name
            // are what identify the same field in sibling classes.
            if (fieldInfoCls.getFieldinfo_import() != null) {
                impossibleToMoveField(_session.getEnvironment().getMessage(
                        "ERR_MOVE_UP_IMPORTED_FIELD"));
                return;
            }
            LyObjectId bindingLyObject = fieldInfoCls.getFieldinfo_binding();
            if (bindingLyObject == null) {
                impossibleToMoveField(_session.getEnvironment().getMessage(
                        "ERR_MOVE_UP_LOCAL_FIELD"));
                return;
            }
            Fieldbinding_cls binding = (Fieldbinding_cls) bindingLyObject.getObject();
            String cbind = binding.getFieldbinding_cbind();
            String name = binding.getName();

            LyObjectId classObjectId = fieldInfoCls.getInfo_parent();
            Classinfo_cls classInfoCls = (Classinfo_cls) classObjectId.getObject();

            // The target of the move is the class that the field's own class extends.
            LyObjectId parentObjectId = classInfoCls.getClassinfo_extends();
            Classinfo_cls parentClassInfoCls = (Classinfo_cls) parentObjectId.getObject();

            // A field whose template already belongs to the superclass is an inherited copy, so it
            // is refused.
            if (isTemplateOfInheritedField(fieldInfoCls, parentClassInfoCls)) {
                impossibleToMoveField(_session
                        .getEnvironment()
                        .getMessage("ERR_MOVE_UP_INHERITED_FIELD"));
                return;
            }

            // Selects every classinfo_cls whose classinfo_extends is the superclass, i.e. all its
            // direct subclasses, the field's own class among them.
            LyFilter filter = new LyFilter();
            LyFilterExpression exp = new LyFilterExpression(_session
                    .getApplication()
                    .getClassInfo("classinfo_cls")
                    .getFieldInfo("classinfo_extends"), parentClassInfoCls.getId());
            filter.addElement(exp);
            LyClassWorkSpace ws = new LyClassWorkSpace(null, _session
                    .getApplication()
                    .getClassInfo("classinfo_cls"), filter, false);

            // With no subclass found, nothing is moved and no message is shown.
            if (ws != null && ws.getSize() > 0) {
                boolean canMoveField = true;
                LyObjectList subsList = new LySimpleObjectList(ws);
                String message = null;
                ArrayList<Classinfo_cls> dupClasses = new ArrayList<Classinfo_cls>();
                ArrayList<Fieldinfo_cls> dupFields = new ArrayList<Fieldinfo_cls>();
                // The outer loop stops at the first subclass that blocks the move; message then
                // holds the reason from the last failing check.
                for (int i = 0; canMoveField && i < subsList.getSize(); i++) {
                    Classinfo_cls subClassinfoCls = (Classinfo_cls) subsList.getObject(i);
                    boolean hasField = false, typeDiff = false;
                    boolean isLaunchClass = false;
                    // Scans the subclass's fields until a type or option difference is found.
                    for (int j = 0; !typeDiff && j < subClassinfoCls.getClassinfo_fieldsCount(); j++) {
                        LyObjectId fieldObjectId = subClassinfoCls.getClassinfo_fields(j);
                        Fieldinfo_cls l_fieldInfoCls = (Fieldinfo_cls) fieldObjectId.getObject();
                        LyObjectId subBindLyObjectId = l_fieldInfoCls.getFieldinfo_binding();
                        // Only fields declared by this subclass itself and not derived from a
                        // template are compared, so inherited copies are ignored.
                        if (!hasTemplate(l_fieldInfoCls) && l_fieldInfoCls.getInfo_parent().equals(subClassinfoCls.getObjectId())) {
                            // Reaching the moved field itself marks this subclass as the field's
                            // own class and ends the scan by pushing j to the field count.
                            if (l_fieldInfoCls.equals(fieldInfoCls)) {
                                j = subClassinfoCls.getClassinfo_fieldsCount();
                                isLaunchClass = true;
                            } else if (subBindLyObjectId != null) {
                                Fieldbinding_cls subBind;
                                subBind = (Fieldbinding_cls) subBindLyObjectId.getObject();

                                String subCbind = subBind.getFieldbinding_cbind();
                                String subName = subBind.getName();

                                // Null-safe comparisons: two null cbind values, or two null names,
                                // count as a match.
                                boolean bBind = ((subCbind == null) ? (cbind == null) : subCbind.equals(cbind));
                                boolean bName = ((subName == null) ? (name == null) : subName.equals(name));

                                hasField |= bBind && bName;

                                // Same binding and name but a different runtime class, e.g. a
                                // Text_cls against a Date_cls, blocks the whole move.
                                if (bBind && bName && !l_fieldInfoCls.getClass().equals(fieldClass)) {
                                    message = _session.getEnvironment().getMessage(
                                            "ERR_MOVE_UP_DIFF_FIELD_TYPE",
                                            new Object[] {
                                                    l_fieldInfoCls.getName(),
                                                    fieldInfoCls.getName()
                                            });
                                    typeDiff = true;
                                } else if (bBind && bName && l_fieldInfoCls instanceof Choice_cls) {
                                    Choice_cls choice = (Choice_cls) l_fieldInfoCls;
                                    LyObjectId l_options[] = choice.getChoice_options();
                                    // Reached only when the duplicate has the same class as the
                                    // moved field, so the moved field is a Choice_cls too and
                                    // options was filled at the start. Lists of different lengths
                                    // are rejected before any element is compared.
                                    if (l_options.length != options.length) {
                                        message = _session.getEnvironment().getMessage(
                                                "ERR_MOVE_UP_DIFFERENT_OPTIONS",
                                                new Object[] {
                                                        l_fieldInfoCls.getName(),
                                                        fieldInfoCls.getName()
                                                });
                                        typeDiff = true;
                                    } else {
                                        // Each option of the moved field needs an option in the
                                        // duplicate with equal name and value; e.g. A=1,B=2
                                        // against A=1,B=3 fails on B and stops the outer loop.
                                        boolean ok = true;
                                        for (int z = 0; ok && z < options.length; z++) {
                                            Option_cls opt = (Option_cls) options[z].getObject();
                                            // Look for an option with the same name and value
                                            ok = false;
                                            for (int y = 0; !ok && y < l_options.length; y++) {
                                                Option_cls l_opt = (Option_cls) l_options[y].getObject();
                                                ok = opt.getName().equals(l_opt.getName()) && opt.getOption_value().equals(l_opt.getOption_value());
                                            }
                                        }
                                        if (!ok) {
                                            message = _session.getEnvironment().getMessage(
                                                    "ERR_MOVE_UP_DIFFERENT_OPTIONS",
                                                    new Object[] {
                                                            l_fieldInfoCls.getName(),
                                                            fieldInfoCls.getName()
                                                    });
                                            typeDiff = true;
                                        }
                                    }
                                    // The duplicate is recorded; once every subclass matches it is
                                    // detached from its class and deleted. Its specific marks are
                                    // copied to the moved field first so they are kept on the parent.
                                    dupClasses.add(subClassinfoCls);
                                    dupFields.add(l_fieldInfoCls);
                                } else if (bBind && bName) {
                                    dupClasses.add(subClassinfoCls);
                                    dupFields.add(l_fieldInfoCls);
                                }
                            }
                        }
                    }
                    // A subclass passes when it holds a matching field of the same type and
                    // options, or when it is the field's own class.
                    canMoveField &= (hasField && !typeDiff) || isLaunchClass;
                    // A sibling subclass lacking the field blocks the move, and the message names
                    // that class.
                    if (!hasField && !isLaunchClass) {
                        message = _session
                                .getEnvironment()
                                .getMessage("ERR_MOVE_UP_MISSING_FIELD", new Object[] {
                                        subClassinfoCls.getName(),
                                        fieldInfoCls.getName()
                                });
                    }
                    // Sibling subclasses that passed are queued for the refresh done in
                    // moveFieldUp.
                    if (canMoveField && !isLaunchClass) {
                        _classToRefresh.add(subClassinfoCls);
                    }
                }
                // dupClasses and dupFields are parallel lists, so index k gives a duplicate and
                // the class holding it. Entries recorded during a failing scan are dropped with
                // the lists and never deleted.
                if (canMoveField) {
                    for (int k = 0; k < dupFields.size(); k++) {
                        Fieldinfo_cls dup = dupFields.get(k);
                        dupClasses.get(k).removeFromRelation("classinfo_fields", new LySimpleObjectList(dup));
                        mergeActionMarks(dup, fieldInfoCls);
                        dup.delete();
                    }
                    moveFieldUp(fieldInfoCls, classInfoCls, parentClassInfoCls);
                } else {
                    // Falls back to a fixed text when no check produced a specific message.
                    impossibleToMoveField(message == null ? "Impossible de remonter le champs" : message);
                }
            }
        }
    }

    /**
     * Copies each specific mark of the duplicate onto the moved field by its mark_name value; a
     * field with no specific marks contributes nothing.
     */
    private void mergeActionMarks(Fieldinfo_cls sourceField, Fieldinfo_cls targetField) {
        LyObjectId[] specificMarks = sourceField.getFieldinfo_marks_specific();
        if (specificMarks == null) {
            return;
        }

        int n = specificMarks.length;
        for (int i = 0; i < n; ++i) {
            LyObject mark = specificMarks[i].getLogicalObject();
            String markName = (String) mark.getValue("mark_name");
            targetField.addSpecificMark(markName);
        }
    }

    /**
     * True only when the field has a template and that template's parent object equals the given
     * superclass.
     */
    private boolean isTemplateOfInheritedField(Fieldinfo_cls field,
                                               Object fieldSuperParent) {
        LyObjectId tmpl = getTemplate(field);

        if (tmpl == null) {
            return false;
        }

        Fieldinfo_cls tmplObject = (Fieldinfo_cls) tmpl.getObject();
        Object tmplParent = tmplObject.getInfo_parent().getObject();
        return fieldSuperParent.equals(tmplParent);
    }

    private boolean hasTemplate(Fieldinfo_cls field) {
        if (getTemplate(field) != null)
            return true;
        return false;
    }

    /**
     * Reads the template reference for the six field kinds that have one; any other Fieldinfo_cls
     * subclass yields null and is treated as having no template.
     */
    private LyObjectId getTemplate(Fieldinfo_cls field) {

        if (field instanceof Text_cls) {
            return ((Text_cls) field).getText_template();
        } else if (field instanceof Choice_cls) {
            return (((Choice_cls) field).getChoice_template());
        } else if (field instanceof Date_cls) {
            return (((Date_cls) field).getDate_template());
        } else if (field instanceof File_cls) {
            return (((File_cls) field).getFile_template());
        } else if (field instanceof Number_cls) {
            return (((Number_cls) field).getNumber_template());
        } else if (field instanceof Relation_cls) {
            return (((Relation_cls) field).getRelation_template());
        }

        return null;
    }

    /**
     * Removes the field from the class's classinfo_fields relation and adds it to the
     * superclass's, then points its parent at the superclass and saves it with set().
     */
    private void moveFieldUp(Fieldinfo_cls field,
                             Classinfo_cls classInfo,
                             Classinfo_cls superClass) {

        // Move the field from the class up to its super class
        classInfo.removeFromRelation("classinfo_fields", new LySimpleObjectList(field));
        superClass.addToRelation("classinfo_fields", new LySimpleObjectList(field));

        // Update field parent
        field.setInfo_parent(superClass.getObjectId());
        field.set();

        // Update child class : extends and template
        if (!_classToRefresh.contains(classInfo))
            _classToRefresh.add(classInfo);

        // The field's own class is queued too, then each queued class has its extends and template
        // data recomputed through ClassInfoClassBehavior.
        for (Classinfo_cls cl : _classToRefresh) {
            ClassInfoClassBehavior.updateExtendsAndTemplate(_parentController, cl, null,null);
        }
    }

    /**
     * Shows the text as an error on the parent controller's view; it relies on _parentController
     * having been set in processAction.
     */
    private void impossibleToMoveField(String message) {
        _parentController
                .getViewManager()
                .showError(_parentController.getView(), message);
    }
}
