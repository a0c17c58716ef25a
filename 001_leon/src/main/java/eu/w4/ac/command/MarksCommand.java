/*
 * Builds and drives a form for viewing and editing the marks of the objects selected in the
 * workspace. startAction rebuilds the view from the action's MMI, DATA and PERSISTENCE data as one
 * area per group with one tri-state boolean per mark. It then sets each boolean from how many
 * selected objects carry that mark. handleDemand and the manageMark helpers keep dependent fields
 * in step as the user toggles them. On validation, userInputDemand writes the checked and
 * unchecked marks, plus their dependent marks, into each selected object's marks bit set. The
 * _context field holds the current selection and is read when the name field is enabled or
 * disabled.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.fields.Text_cls;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.data.LyChoiceValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.misc.LyData;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyBoolean;
import leon.view.LyCaption;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyTip;
import leon.view.LyView;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

/**
 * Command used to manage marks of objects.
 */
public class MarksCommand extends LyUserInputBehavior implements Command {

    /**
     * Mark form field id
     */
    private static String MARK_FORM_FIELD = "markFormField_";

    /**
     * Mark field id
     */
    private static String MARK_FIELD = "markField_";

    /**
     * Context
     */
    protected LyWorkSpace _context;

    // Command

    @Override
    public boolean startAction(LyAreaController areaController, LyAction action) {
        // Rebuilds the form, counts per mark how many selected objects carry it, sets each boolean
        // to CHECKED or EMPTY from that count, applies the dependent-field rules, and optionally
        // disables every mark before handing over to the superclass.
        LyView view = areaController.getView();

        // The context must be stored before buildMarksView, because building the name field calls
        // updateMarkNameState, which reads _context to decide whether that field is disabled.
        _context = areaController.getContext();

        // Add panels to form
        buildMarksView(areaController.getSession(), view, action);

        LyObjectList objects = areaController.getContext();

        if (objects != null) {
            // The object count is the threshold a mark's tally must reach for its boolean to be
            // shown as fully checked.
            int selectedFieldsNumber = objects.getSize();
            LyObject target = null;
            HashMap<String, Integer> marksMap = new HashMap<String, Integer>();
            /**
             * Mode actuel de l'objet.
             */
            LyClassInfo classTarget = null;
            /**
             * Indice du category "Marks".
             */
            int markId = 0;
            /**
             * Liste de champs "Marks" de l'objet dans le mode actuel.
             */
            LyInfoList<LyFieldInfo> fields = null;
            /**
             * Champ "Marks".
             */
            LyChoiceFieldInfo marksField = null;
            /**
             * Etats associes aux tags.
             */
            LyChoiceValue value = null;
            /**
             * Liste d'etats checked ou null.
             */
            BitSet bitSet = null;
            /**
             * Cle du tag coche.
             */
            String markName = null;

            // For each selected object, reads the first field of the ACT_SET_MARKS category and
            // adds one to the tally of every mark whose bit is set, keyed by the choice option's
            // value.
            for (int elementsIndex = 0; elementsIndex < selectedFieldsNumber; elementsIndex++) {
                target = objects.getObject(elementsIndex);

                classTarget = target.getClassInfo();

                markId = LyFieldInfo.getMark("ACT_SET_MARKS");
                fields = classTarget.getFieldInfos(markId);
                marksField = (LyChoiceFieldInfo)fields.getInfo(0);

                value = target.getChoiceValue(marksField);

                bitSet = value.getBitSetValue();

                markName = null;

                // A null bit set means the object has no marks, so it adds nothing to any tally.
                if (bitSet != null) {
                    for (short i = 0; i < bitSet.size(); i++) {
                        if (bitSet.get(i)) {
                            markName = (String)marksField.getChoiceOption(i).getValue();
                            if (!marksMap.containsKey(markName)) {
                                marksMap.put(markName, 1);
                            } else {
                                marksMap.put(markName, marksMap.get(markName) + 1);
                            }
                        }
                    }
                }
            }

            // Only marks that at least one object carries are visited here; marks carried by no
            // object keep the UNCHECKED status given when the area was built.
            Set<Map.Entry<String, Integer>> set = marksMap.entrySet();
            Iterator<Map.Entry<String, Integer>> it = set.iterator();
            String key = null;
            Integer integerValue = null;
            LyBoolean bool = null;
            boolean checked = false; // Indique s'il y a tout coche
            while (it.hasNext()) {
                Map.Entry<String, Integer> entry = it.next();
                key = entry.getKey();
                bool = (LyBoolean)view.getComponent(MARK_FIELD + key);
                if (bool != null) {
                    integerValue = entry.getValue();
                    // Example: with 3 selected objects, a mark found on all 3 becomes CHECKED,
                    // while a mark found on 2 becomes EMPTY, the mixed state that userInputDemand
                    // later leaves untouched.
                    checked = (integerValue == selectedFieldsNumber);

                    // Coche le champ si tous les objets le contiennent
                    if (checked) {
                        bool.setStatus(LyBoolean.Status.CHECKED);
                    } else {
                        bool.setStatus(LyBoolean.Status.EMPTY);
                    }

                    // Applies the same dependent-field rules as a user click, so, for example, a
                    // fully checked main mark checks and locks table, sort, filter and find.
                    if (key.equals("id")) {
                        manageMarkIdSelected((LyUserInputController)areaController, checked);
                    } else if (key.equals("set")) {
                        manageMarkSetSelected((LyUserInputController)areaController, checked);
                    } else if (key.equals("consult")) {
                        manageMarkConsultSelected((LyUserInputController)areaController, checked);
                    } else if (key.equals("main")) {
                        manageMarkMainSelected((LyUserInputController)areaController, checked);
                    }
                }
            }

            // Only the exact string "true" in the DISABLE_ALL data disables the fields; a missing
            // value or any other string leaves them enabled.
            String disableAll = (String)action.getData("DISABLE_ALL");
            if ("true".equals(disableAll)) {
                disableAllMarks((LyUserInputController)areaController);
            }
        }

        return super.startAction(areaController, action);
    }

    /**
     * After a successful reset, reloads the selection into _context and reapplies the name-field
     * rule, which can only disable that field, never enable it again.
     */
    @Override
    public boolean reset(LyAreaController areaController, boolean full) {
        boolean result = super.reset(areaController, full);
        if (result) {
            _context = areaController.getContext();

            LyFormField formField = (LyFormField)areaController.getComponent().getComponent(MARK_FORM_FIELD + "name");

            // Enleve ou reactive le champ name
            updateMarkNameState(formField);
        }
        return result;
    }

    /**
     * Does nothing and always returns false; marks are applied through userInputDemand instead.
     */
    public boolean executeAction(LySession session, LyController order, LyAction action, LyClassInfo classInfo,
                    LyObjectList objects, boolean show) {
        return false;
    }

    /**
     * Build the new marks view.
     * 
     * @param session session
     * @param view view in which to build the form
     * @param action action
     */
    @SuppressWarnings("unchecked")
    private void buildMarksView(LySession session, LyView view, LyAction action) {

        // The mode data, when present, limits which marks are shown; a null value shows every
        // listed mark.
        Hashtable<Object, LyData> datas = action.getDatas();
        String validMarks = (String)action.getData(SessionBehavior.MODE.name());
        // With no action data, the method returns before removing any panels, so the existing view
        // is kept as it is.
        if (datas == null || datas.size() <= 0) {
            return;
        }

        LyApplication application = session.getApplication();
        LyChoiceFieldInfo marksFieldInfo = (LyChoiceFieldInfo)application.getInfo("marks_f_marks");
        LyInfoList<LyChoiceOption> marksChoiceOptions = marksFieldInfo.getChoiceOptions();

        Set<Map.Entry<Object, LyData>> set = datas.entrySet();
        Iterator<Map.Entry<Object, LyData>> it = set.iterator();
        String key = null;
        String value = null;
        List<LyChoiceOption> mmiMarks = new ArrayList<LyChoiceOption>();
        List<LyChoiceOption> dataMarks = new ArrayList<LyChoiceOption>();
        List<LyChoiceOption> persistenceMarks = new ArrayList<LyChoiceOption>();

        String[] keyArray = null;

        // Repartit les marques dans les areas
        while (it.hasNext()) {
            Map.Entry<Object, LyData> entry = it.next();
            key = (String)entry.getKey();

            if ("MMI".equals(key)) {
                value = (String)entry.getValue().getValue();
                keyArray = value.split(",");
                for (int i = 0; i < keyArray.length; i++) {
                    // The filter is a substring test on the mode string, so a mark is kept
                    // whenever its name appears anywhere in it; for example "set" passes when the
                    // mode string contains "setConsult".
                    if (validMarks == null || validMarks.contains(keyArray[i])) {
                        mmiMarks.add(marksChoiceOptions.getInfo("field_marks." + keyArray[i]));
                    }
                }

            } else if ("DATA".equals(key)) {
                value = (String)entry.getValue().getValue();
                keyArray = value.split(",");
                for (int i = 0; i < keyArray.length; i++) {
                    if (validMarks == null || validMarks.contains(keyArray[i])) {
                        dataMarks.add(marksChoiceOptions.getInfo("field_marks." + keyArray[i]));
                    }
                }
            } else if ("PERSISTENCE".equals(key)) {
                value = (String)entry.getValue().getValue();
                keyArray = value.split(",");
                for (int i = 0; i < keyArray.length; i++) {
                    if (validMarks == null || validMarks.contains(keyArray[i])) {
                        persistenceMarks.add(marksChoiceOptions.getInfo("field_marks." + keyArray[i]));
                    }
                }
            }
        }

        // Panels are removed from the last index down to 0 so that each removal leaves the indices
        // still to be visited unchanged.
        LyArea globalArea = view.getArea();

        // Remove the areas from the view
        for (int i = globalArea.getPanelCount() - 1; i >= 0; i--) {
            globalArea.removePanel(globalArea.getPanel(i));
        }

        // The MMI area spans two rows and does not take the row remainder, unlike the DATA and
        // PERSISTENCE areas, which each take one row and the remainder.
        LyConstraint constraint = new LyConstraint();
        constraint.setColSpan(1);
        constraint.setRowSpan(2);
        constraint.setRemainder(false);
        constraint.setFill(LyConstraintBase.Fill.BOTH);

        // Creation de la form MMI
        LyArea mmiArea = buildSpecificArea("ihm_marks_form", "GRP_MMI_MARKS", mmiMarks, constraint);
        globalArea.addPanel(mmiArea);

        // Creation de la form DATA
        LyArea dataArea = buildSpecificArea("data_marks_form", "GRP_DATA_MARKS", dataMarks, null);
        // The DATA area's constraint is set after creation, because null was passed to
        // buildSpecificArea.
        constraint = new LyConstraint();
        constraint.setColSpan(1);
        constraint.setRowSpan(1);
        constraint.setRemainder(true);
        constraint.setFill(LyConstraintBase.Fill.BOTH);
        dataArea.setConstraint(constraint);

        globalArea.addPanel(dataArea);

        // Creation de la form PERSISTENCE
        LyArea persistenceArea = buildSpecificArea("persistence_marks_form", "GRP_PERSISTENCE_MARKS", persistenceMarks,
                        null);
        constraint = new LyConstraint();
        constraint.setColSpan(1);
        constraint.setRowSpan(1);
        constraint.setRemainder(true);
        constraint.setFill(LyConstraintBase.Fill.BOTH);
        persistenceArea.setConstraint(constraint);

        globalArea.addPanel(persistenceArea);
    }

    /**
     * For demands of type 2, looks up the toggled form field, reads the new boolean from the
     * demand value and applies the matching dependent-field rule before delegating to the
     * superclass.
     */
    @Override
    public boolean handleDemand(LyController controller, LyDemand demand) {
        if (demand.getType() == 2) {
            LyUserInputController userInputController = (LyUserInputController)controller;
            LyView view = controller.getView();

            LyFormField formField = (LyFormField)view.getComponent(demand.getSource());
            String formFieldId = formField.getId();
            // Boolean.parseBoolean returns false for any value other than a case-insensitive
            // "true", including null.
            boolean bool = Boolean.parseBoolean(((LyActionDemand)demand).getValue());

            // Any field the user toggles is marked as no longer optional.
            formField.setOptional(false);
            if (formFieldId.equals(MARK_FORM_FIELD + "id")) {
                manageMarkIdSelected(userInputController, bool);
            } else if (formFieldId.equals(MARK_FORM_FIELD + "set")) {
                manageMarkSetSelected(userInputController, bool);
            } else if (formFieldId.equals(MARK_FORM_FIELD + "main")) {
                manageMarkMainSelected(userInputController, bool);
            } else if (formFieldId.equals(MARK_FORM_FIELD + "consult")) {
                manageMarkConsultSelected(userInputController, bool);
            } else if (formFieldId.equals(MARK_FORM_FIELD + "name")) {
                manageMarkNameSelected(userInputController, bool);

            }
        }
        return super.handleDemand(controller, demand);
    }

    /**
     * Walks every choice option of the application's marks field and disables the form field with
     * the matching id; options with no field in the view are skipped.
     */
    private void disableAllMarks(LyUserInputController userInputController) {
        // Read marks values
        LyApplication application = userInputController.getSession().getApplication();
        LyChoiceFieldInfo marksFieldInfo = (LyChoiceFieldInfo)application.getInfo("marks_f_marks");
        LyInfoList<LyChoiceOption> marksChoiceOptions = marksFieldInfo.getChoiceOptions();
        Vector<LyChoiceOption> choices = marksChoiceOptions.getInfos();
        LyFormField formField = null;

        String name = null;

        for (LyChoiceOption choice : choices) {
            name = (String)choice.getValue();

            formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + name);
            if (formField != null) {
                formField.setEnabled(false);
            }
        }
    }

    /**
     * The id and set marks exclude each other: selecting id disables the set field and deselecting
     * it enables it again. The set field is read without a null check, so it must be in the view
     * whenever this runs.
     */
    private void manageMarkIdSelected(LyUserInputController userInputController, boolean select) {

        LyFormField formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "set");

        // Obligatoirement faux
        formField.setEnabled(!select);
    }

    /**
     * Mirror of manageMarkIdSelected: selecting set disables the id field and deselecting it
     * enables it again.
     */
    private void manageMarkSetSelected(LyUserInputController userInputController, boolean select) {

        LyFormField formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "id");

        // Obligatoirement faux
        formField.setEnabled(!select);
    }

    /**
     * Selecting main forces table, sort, filter and find to CHECKED and locks them. Deselecting
     * only unlocks them and keeps their current status, so the user must uncheck each one. Missing
     * fields are skipped.
     */
    private void manageMarkMainSelected(LyUserInputController userInputController, boolean select) {

        LyFormField formField = null;

        if (select) {
            formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "table");
            if (formField != null) {
                ((LyBoolean)formField.getFieldItem()).setStatus(LyBoolean.Status.CHECKED);
                formField.setEnabled(!select);
            }

            formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "sort");
            if (formField != null) {
                ((LyBoolean)formField.getFieldItem()).setStatus(LyBoolean.Status.CHECKED);
                formField.setEnabled(!select);
            }

            formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "filter");
            if (formField != null) {
                ((LyBoolean)formField.getFieldItem()).setStatus(LyBoolean.Status.CHECKED);
                formField.setEnabled(!select);
            }

            formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "find");
            if (formField != null) {
                ((LyBoolean)formField.getFieldItem()).setStatus(LyBoolean.Status.CHECKED);
                formField.setEnabled(!select);
            }
        } else {
            formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "table");
            if (formField != null) {
                formField.setEnabled(!select);
            }

            formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "sort");
            if (formField != null) {
                formField.setEnabled(!select);
            }

            formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "filter");
            if (formField != null) {
                formField.setEnabled(!select);
            }

            formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "find");
            if (formField != null) {
                formField.setEnabled(!select);
            }
        }
    }

    /**
     * Same rule as for main, applied to createConsult and setConsult when consult is toggled.
     */
    private void manageMarkConsultSelected(LyUserInputController userInputController, boolean select) {

        LyFormField formField = null;

        if (select) {
            formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "createConsult");
            if (formField != null) {
                ((LyBoolean)formField.getFieldItem()).setStatus(LyBoolean.Status.CHECKED);
                formField.setEnabled(!select);
            }
            formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "setConsult");
            if (formField != null) {
                ((LyBoolean)formField.getFieldItem()).setStatus(LyBoolean.Status.CHECKED);
                formField.setEnabled(!select);
            }
        } else {
            formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "createConsult");
            if (formField != null) {
                formField.setEnabled(!select);
            }
            formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "setConsult");
            if (formField != null) {
                formField.setEnabled(!select);
            }
        }
    }

    /**
     * Selecting name forces the optional mark's boolean to UNCHECKED; deselecting name changes
     * nothing.
     */
    private void manageMarkNameSelected(LyUserInputController userInputController, boolean select) {

        if (select) {
            LyFormField formField = (LyFormField)userInputController.getView().getComponent(MARK_FORM_FIELD + "optional");
            LyBoolean bool = (LyBoolean)formField.getFieldItem();
            bool.setStatus(LyBoolean.Status.UNCHECKED);
        }
    }

    /**
     * Disables the name field as soon as one object in the context is a Text_cls reporting
     * isMultiple. A null context or null field leaves the field untouched.
     */
    private void updateMarkNameState(LyFormField nameField) {
        if (_context != null && nameField != null) {
            LyObject obj;
            for (int k = 0; k < _context.getSize(); k++) {
                obj = _context.getObject(k);
                if (obj instanceof Text_cls && ((Text_cls)obj).isMultiple()) {
                    nameField.setEnabled(false);
                }
            }
        }
    }

    /**
     * Build an area containing a form with one boolean field per mark.
     * 
     * @param formId id of the form to create
     * @param areaLabel label of the area
     * @param marksList marks to display
     * @param constraint constraint of the area (may be null)
     * @return the new area
     */
    private LyArea buildSpecificArea(String formId, String areaLabel, List<LyChoiceOption> marksList,
                    LyConstraint constraint) {

        // Builds an inset, auto-scrolling area whose label is the given group key.
        LyArea newArea = new LyArea();
        newArea.setBorder(LyAreaBase.Border.IN);
        newArea.setScrolling(LyAreaBase.Scrolling.AUTO);
        newArea.setLabel(areaLabel);

        if (constraint != null) {
            newArea.setConstraint(constraint);
        }

        LyForm newForm = new LyForm(formId);
        newForm.setBorder(false);

        // Build marks list from selected

        LyFormField formField = null;
        LyBoolean bool = null;
        LyChoiceOption choice = null;
        LyCaption caption = null;
        LyTip tip = null;

        // An empty mark list yields an area with no form panel; the label and border are still
        // set.
        if (marksList.size() > 0) {
            for (int i = 0; i < marksList.size(); i++) {
                choice = marksList.get(i);
                bool = new LyBoolean();
                bool.setStatus(LyBoolean.Status.UNCHECKED);
                // The boolean id and the form field id share the option value after different
                // prefixes; userInputDemand strips MARK_FIELD from the boolean id to recover the
                // mark name.
                bool.setId(MARK_FIELD + choice.getValue());
                bool.setLabelChecked(choice.getAlias());
                bool.setLabelUnchecked(choice.getAlias());
                // The same alias is used for all three states, so the label does not change as the
                // status changes.
                bool.setLabelEmpty(choice.getAlias());

                formField = new LyFormField(MARK_FORM_FIELD + choice.getValue());
                formField.setFieldItem(bool);
                formField.setOptional(false);

                // The name field may start disabled, depending on the objects in _context at build
                // time.
                if ("name".equals(choice.getValue().toString())) {
                    updateMarkNameState(formField);
                }

                caption = new LyCaption();
                caption.setLabel("");
                caption.setColon(false);
                formField.setCaption(caption);

                // The visible caption is left blank, so the option's name is shown only as the
                // field's tip.
                tip = new LyTip();
                tip.setLabel(choice.getName());
                formField.setTip(tip);

                newForm.addFormField(formField);

                // Reusing the constraint parameter here does not affect the area, which keeps the
                // separate instance set above; remainder true gives each mark field its own row.
                constraint = new LyConstraint();
                constraint.setRemainder(true);
                formField.setConstraint(constraint);
            }
            newArea.addPanel(newForm);

            return newArea;
        }
        return newArea;
    }

    /**
     * {@inheritDoc}
     * <p>
     * On validation, applies the checked and unchecked marks to all selected objects.
     */
    @Override
    public void userInputDemand(LyController controller, LyDemand demand) {
        // A null demand is ignored without calling the superclass.
        if (demand == null) {
            return;
        }

        // Only the validate demand writes marks; every other demand goes straight to the
        // superclass.
        if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {

            LyUserInputController userInputController = (LyUserInputController)controller;

            // Every LyBoolean in the view is collected, across all three mark areas.
            Vector<LyBoolean> booleanVector = new Vector<LyBoolean>();

            LyView view = controller.getView();
            view.getComponents(LyBoolean.class, booleanVector); // Recherche les
                                                                // boolean

            Iterator<LyBoolean> it = booleanVector.iterator();
            LyBoolean bool = null;
            String markName = null;
            LyBoolean.Status status = null;

            HashMap<String, Boolean> userMarks = new HashMap<String, Boolean>();

            // CHECKED maps to true and UNCHECKED to false; EMPTY, the mixed state, is left out of
            // the map, so each object keeps its own value for that mark.
            while (it.hasNext()) {
                bool = it.next();
                status = bool.getStatus();
                if (status.equals(LyBoolean.Status.CHECKED)) {
                    markName = bool.getId().substring(MarksCommand.MARK_FIELD.length());
                    userMarks.put(markName, true);
                } else if (status.equals(LyBoolean.Status.UNCHECKED)) {
                    markName = bool.getId().substring(MarksCommand.MARK_FIELD.length());
                    userMarks.put(markName, false);
                }
            }

            // Update all selected fields
            LyWorkSpace workSpace = userInputController.getContext();
            // Every object in the workspace is updated, not only those whose booleans changed.
            Vector<LyObject> selectedFields = workSpace.getObjects();
            LyObject selectedField = null;

            LyClassInfo classTarget = null;
            /**
             * Indice du category "Marks".
             */
            int markIndex = 0;
            /**
             * Liste de champs "Marks" de l'objet dans le mode actuel.
             */
            LyInfoList<LyFieldInfo> fields = null;
            /**
             * Champ "Marks".
             */
            LyChoiceFieldInfo marksField = null;
            /**
             * Etats associes aux tags.
             */
            LyChoiceValue choiceValue = null;
            /**
             * Liste d'etats checked ou null.
             */
            BitSet bitSet = null;

            Set<Map.Entry<String, Boolean>> set = null;
            Iterator<Map.Entry<String, Boolean>> setIt = null;
            Map.Entry<String, Boolean> entry = null;
            Boolean booleanValue = null;

            LyChoiceOption choiceOption = null;
            int index = 0;

            // Update all field
            LyApplication application = controller.getApplication();
            LyChoiceFieldInfo marksFieldInfo = (LyChoiceFieldInfo)application.getInfo("marks_f_marks");
            LyInfoList<LyChoiceOption> marksChoiceOptions = marksFieldInfo.getChoiceOptions();

            Iterator<LyObject> selectedFieldIt = selectedFields.iterator();
            while (selectedFieldIt.hasNext()) {
                selectedField = selectedFieldIt.next();
                // Each object gets its own copy of the user's choices, because the dependent marks
                // added below depend on that object's current bits.
                HashMap<String, Boolean> checkedAndUncheckedMarks = new HashMap<String, Boolean>(userMarks);

                classTarget = selectedField.getClassInfo();
                markIndex = LyFieldInfo.getMark("ACT_SET_MARKS");
                fields = classTarget.getFieldInfos(markIndex);
                marksField = (LyChoiceFieldInfo)fields.getInfo(0);
                choiceValue = selectedField.getChoiceValue(marksField);

                // Recupere les anciennes valeurs
                bitSet = choiceValue.getBitSetValue();
                // Works on a clone, or on a new empty bit set when the object has no marks, and
                // writes it back with setValue once all changes are applied.
                if (bitSet == null) {
                    bitSet = new BitSet();
                } else {
                    // Clone existing bitset
                    bitSet = (BitSet)bitSet.clone();
                }

                // Si consult a ete coche ou decoche il faut modifier les valeurs
                // de create et set
                Boolean result = checkedAndUncheckedMarks.get("consult");
                // A checked consult forces createConsult and setConsult on. Otherwise, if the
                // object currently has consult, any of the two that the user left unspecified is
                // cleared. This else branch runs both when consult was unchecked and when it was
                // left mixed.
                if (result != null && result) {
                    checkedAndUncheckedMarks.put("createConsult", true);
                    checkedAndUncheckedMarks.put("setConsult", true);
                } else {
                    choiceOption = marksChoiceOptions.getInfo("field_marks.consult");
                    index = marksChoiceOptions.getIndex(choiceOption);
                    if (bitSet.get(index)) {
                        if (checkedAndUncheckedMarks.get("createConsult") == null) {
                            checkedAndUncheckedMarks.put("createConsult", false);
                        }
                        if (checkedAndUncheckedMarks.get("setConsult") == null) {
                            checkedAndUncheckedMarks.put("setConsult", false);
                        }
                    }
                }

                // Si main a ete coche ou decoche il faut modifier les valeurs
                // de table sort,filter et find
                result = checkedAndUncheckedMarks.get("main");
                // Same rule for main: a checked main forces table, sort, find and filter on;
                // otherwise an object that has main loses any of these four that the user left
                // unspecified.
                if (result != null && result) {
                    checkedAndUncheckedMarks.put("table", true);
                    checkedAndUncheckedMarks.put("sort", true);
                    checkedAndUncheckedMarks.put("find", true);
                    checkedAndUncheckedMarks.put("filter", true);
                } else {
                    // Value not selected set it to false
                    choiceOption = marksChoiceOptions.getInfo("field_marks.main");
                    index = marksChoiceOptions.getIndex(choiceOption);
                    if (bitSet.get(index)) {
                        if (checkedAndUncheckedMarks.get("table") == null) {
                            checkedAndUncheckedMarks.put("table", false);
                        }
                        if (checkedAndUncheckedMarks.get("sort") == null) {
                            checkedAndUncheckedMarks.put("sort", false);
                        }
                        if (checkedAndUncheckedMarks.get("find") == null) {
                            checkedAndUncheckedMarks.put("find", false);
                        }
                        if (checkedAndUncheckedMarks.get("filter") == null) {
                            checkedAndUncheckedMarks.put("filter", false);
                        }
                    }
                }

                // Example: if the map holds main=true and name=false, the bits for main, table,
                // sort, find and filter are set, the bit for name is cleared, and all other bits
                // keep their previous values.
                set = checkedAndUncheckedMarks.entrySet();
                setIt = set.iterator();
                while (setIt.hasNext()) {
                    entry = setIt.next();
                    markName = entry.getKey();
                    booleanValue = entry.getValue();

                    choiceOption = marksChoiceOptions.getInfo("field_marks." + markName);

                    index = marksChoiceOptions.getIndex(choiceOption);

                    // Bit positions come from the option's index in the application-wide
                    // marks_f_marks option list.
                    bitSet.set(index, booleanValue);
                }

                // Value = old + new

                selectedField.setValue(marksField, bitSet);
                // After storing the new bit set, calls set() and then refreshes the object from
                // the marks category fields.
                selectedField.set();
                selectedField.refresh(fields);
            }

            // The superclass is called only after all objects have been updated.
            super.userInputDemand(controller, demand);
        } else {
            super.userInputDemand(controller, demand);
        }
    }
}
