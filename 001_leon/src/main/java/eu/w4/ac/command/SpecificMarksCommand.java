/*
 * Builds a view of tri-state check boxes for the marks of the marks_cls class, lets the user apply
 * or remove those marks on the selected objects, and creates new marks from a text field.
 * startAction builds the view, then presets each box from how many selected objects carry that
 * mark. buildSpecificMarksView fills the shared fields _prefixedMarksMap and
 * _marksInMiscellaneousGroup through computetMarksAndPrefixedMarks, then lays out one group box
 * per frequent prefix plus a miscellaneous box. handleDemand creates a mark and calls
 * updateSpecificMarks, which rebuilds the view while keeping each box's state by mark name. On
 * validation, userInputDemand writes the checked and unchecked states into each selected object's
 * marks relation.
 */
package eu.w4.ac.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
import leon.control.LyViewController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyBoolean;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;

/**
 * This command helps to handle specific marks view table
 */
public class SpecificMarksCommand
        extends LyUserInputBehavior
        implements Command {
    // Minimum number of marks per group box
    public static int minimumMarksNumberPerGroupBox = 3;

    // Maximum number of marks groupbox per line
    public static int maximumMarksGroupboxPerLine = 4;

    /**
     * Suffix shared by the new-mark text field id and its form field id, so handleDemand can find
     * the field again after a rebuild.
     */
    private static String MARK_CREATOR = "markCreator";
    /**
     * Id of the add tool, and so the demand source that handleDemand tests to tell a create
     * request from a form validation.
     */
    private static String CREATE_MARK = "_createMark";
    /**
     * Prefix of every check box id; callers recover the mark name with
     * substring(MARK_FIELD.length()), e.g. "markField_abc_x" gives "abc_x".
     */
    private static String MARK_FIELD = "markField_";
    /**
     * Prefix of form field ids; the creator field is looked up as MARK_FORM_FIELD + MARK_CREATOR.
     */
    private static String MARK_FORM_FIELD = "markFormField_";

    // Contains List of marks without a prefix or whose prefix is too rare
    private List<String> _marksInMiscellaneousGroup = null;
    // Contains HashMap of prefix and marks
    private HashMap<String, List<String>> _prefixedMarksMap = null;

    /**
     * Besides the parent implementation this call build efficiently the specific
     * marks view table
     */
    @Override
    public boolean startAction(LyAreaController areaController, LyAction action) {
        // The view is fetched first because it is rebuilt before any box state is set.
        LyView view = areaController.getView();

        // The rebuild must come before presetting, since the boxes looked up by id below exist
        // only after it and all start UNCHECKED.
        buildSpecificMarksView(areaController, view);

        // With no context no group boxes are built and nothing is preset, so the parent is called
        // directly.
        LyObjectList objects = areaController.getContext();
        if (objects == null) {
            return super.startAction(areaController, action);
        } else {
            // Fill check boxes according to the selected mark
            int selectedFieldsNumber = objects.getSize();
            LyObject target = null;
            // Maps each mark name to the number of selected objects that carry it.
            HashMap<String, Integer> marksMap = new HashMap<String, Integer>();
            LyClassInfo classTarget = null;
            int markSpecificMarks = 0;
            LyInfoList<LyFieldInfo> fields = null;
            LyRelationFieldInfo specificMarksField = null;
            LyRelationValue value = null;
            LyObjectId[] marksId = null;
            Map.Entry<String, Integer> entry = null;
            Integer integerValue = null;
            LyBoolean bool = null;

            // Count all marks set up for all selected elements
            for (int elementsIndex = 0; elementsIndex < selectedFieldsNumber; elementsIndex++) {
                target = objects.getObject(elementsIndex);
                classTarget = target.getClassInfo();
                // The first field info carrying the MARK_SET_MARKSPEC mark is taken as the
                // object's marks relation; the cast needs it to be a relation field.
                markSpecificMarks = LyFieldInfo.getMark("MARK_SET_MARKSPEC");
                fields = classTarget.getFieldInfos(markSpecificMarks);
                specificMarksField = (LyRelationFieldInfo) fields.getInfo(0);
                value = target.getRelationValue(specificMarksField);
                // Objects with no relation value or an empty one add nothing to the counts.
                if ((value != null) && (value.getValue() != null)) {
                    marksId = (LyObjectId[]) value.getValue();
                    for (int i=0;i<marksId.length;i++) {
                        // First sighting stores 1, later ones add 1; with three objects where two
                        // carry "a_x", marksMap ends with "a_x" mapped to 2.
                        if (! marksMap.containsKey(marksId[i].toName())) {
                            marksMap.put(marksId[i].toName(), 1);
                        } else {
                            marksMap.put(marksId[i].toName(),
                                    marksMap.get(marksId[i].toName()).intValue() + 1);
                        }
                    }
                }
            }

            Set<Map.Entry<String, Integer>> set = marksMap.entrySet();
            Iterator<Map.Entry<String, Integer>> it = set.iterator();
            String key = null;
            while (it.hasNext()) {
                entry = it.next();
                key = entry.getKey();
                // A counted mark that has no box in the rebuilt view, for instance one outside the
                // filtered workspace, is skipped.
                bool = (LyBoolean)view.getComponent(MARK_FIELD + key);
                if (bool == null) {
                    continue;
                }
                integerValue = entry.getValue();

                // A mark on every selected object is shown CHECKED; one on only some is shown
                // EMPTY as a mixed state. With 3 selected and a count of 2 the box is EMPTY; marks
                // on none stay UNCHECKED.
                if (integerValue.intValue() == selectedFieldsNumber) {
                    bool.setStatus(LyBoolean.Status.CHECKED);
                } else {
                    bool.setStatus(LyBoolean.Status.EMPTY);
                }
            }
        }
        // The parent start runs after the boxes are preset, for both the filled and the empty
        // branch.
        return super.startAction(areaController, action);
    }

    /**
     * Only user interaction.
     * @param session Current LySession.
     * @param order Current controller.
     * @param action Current LyAction id.
     * @param classInfo LyClassInfo class
     * @param objects Objects list.
     * @param show If set window is shown.
     * @return Returns false.
     */
    public boolean executeAction(LySession session, LyController order,
            LyAction action, LyClassInfo classInfo, LyObjectList objects,
            boolean show) {
        // This command acts only through user interaction, so direct execution does nothing and
        // always reports false.
        return false;
    }

    /**
     * update specific marks tableau
     * @param controller LyAreaController.Controller.
     * @param view LyView.GUI view.
     */
    public void updateSpecificMarks(LyAreaController controller, LyView view) {
        LySession session = controller.getSession();
        Vector<LyBoolean> booleanVector = new Vector<LyBoolean>();
        // Collects every LyBoolean component of the view, so the saved states cover all mark
        // boxes.
        view.getComponents(LyBoolean.class, booleanVector);
        Iterator<LyBoolean> it = booleanVector.iterator();
        LyBoolean bool = null;
        String markName = null;
        LyBoolean.Status status = null;

        // State codes per mark name: 1 for CHECKED, 0 for UNCHECKED, 2 for EMPTY; they are decoded
        // again after the rebuild.
        HashMap<String, Integer> saveMarksState = new HashMap<String, Integer>();
        // Backup  User's checks
        while (it.hasNext()) {
            bool = it.next();
            status = bool.getStatus();
            if (status.equals(LyBoolean.Status.CHECKED)) {
                // The box id minus MARK_FIELD is the mark name, which still matches after the
                // rebuild makes new box objects.
                markName = bool.getId().substring(MARK_FIELD.length());
                saveMarksState.put(markName, 1);
            } else if (status.equals(LyBoolean.Status.UNCHECKED)) {
                markName = bool.getId().substring(MARK_FIELD.length());
                saveMarksState.put(markName, 0);
            } else if (status.equals(LyBoolean.Status.EMPTY)) {
                markName = bool.getId().substring(MARK_FIELD.length());
                saveMarksState.put(markName, 2);
            }
        }
        // The area controller and the area are both set idle around the rebuild and set back at
        // the end; the two calls must stay paired.
        session.getController(view.getArea().getController()).setIdle(true);
        view.getArea().setIdle(true);
        // The rebuild replaces every box with a new UNCHECKED one, so the states saved above are
        // the only record of the user's choices.
        buildSpecificMarksView(controller, view);

        // Restore User's check
        booleanVector = new Vector<LyBoolean>();
        // The boxes are collected again because the ones gathered before the rebuild are no longer
        // in the view.
        view.getComponents(LyBoolean.class, booleanVector);
        it = booleanVector.iterator();
        bool = null;
        markName = null;
        status = null;
        Integer value = null;

        while (it.hasNext()) {
            bool = it.next();
            // States are restored by mark name; a box with no saved state, such as one for a
            // just-created mark, falls to the else branch.
            value = saveMarksState.get(bool.getId().substring(MARK_FIELD.length()));
            if (value != null) {
                if (value.intValue() == 0) {
                    bool.setStatus(LyBoolean.Status.UNCHECKED);
                } else if (value.intValue() == 1) {
                    bool.setStatus(LyBoolean.Status.CHECKED);
                } else if (value.intValue() == 2) {
                    bool.setStatus(LyBoolean.Status.EMPTY);
                }
            } else {
                // New marks start unchecked so they are neither added nor taken away on
                // validation.
                bool.setStatus(LyBoolean.Status.UNCHECKED);
            }
        }
        // Ends the idle bracket begun before the rebuild.
        session.getController(view.getArea().getController()).setIdle(
                false);
        view.getArea().setIdle(false);
    }

    /**
     * Build complete view tableau (created marks and adding line),
     * gathering marks into group boxes
     * @param controller LyAreaController.Controller.
     * @param view LyView.GUI view.
     */
    private void buildSpecificMarksView(LyAreaController controller,
            LyView view) {
        LySession session = controller.getSession();
        LyObjectList context = controller.getContext();
        LyApplication application = session.getApplication();
        // All selectable marks are instances of the marks_cls class, read through the
        // application's filterSpecificMarks filter.
        LyClassInfo classMarks = application.getClassInfo(
                "marks_cls"
                );
        LyFilter filtre = (LyFilter) application.getInfo("filterSpecificMarks");
        LyArea internalArea = new LyArea();
        // The workspace is asked to sort by name; the lists built from it keep its order, and only
        // the miscellaneous list is sorted again later.
        LyClassWorkSpace specificMarks = new LyClassWorkSpace(session, classMarks,
				filtre, false
				);
        specificMarks.setSortByName(true);
        
        int i = 0;
        LyArea groupMarksArea = null;
        LyConstraint groupBoxConstraint = null;
        List<String> sortedKeysList = null;
        String key = null;

        LyArea globalArea = view.getArea();
        // Panels are removed from last to first so that removing one does not shift the index of
        // those still to be removed.
        for (i = (globalArea.getPanelCount() - 1); i >= 0; i--) {
            globalArea.removePanel(globalArea.getPanel(i));
        }

        internalArea.setScrolling(LyAreaBase.Scrolling.AUTO);
        // Group boxes need at least one mark and a context; otherwise the area holds only the
        // creator part.
        if ((specificMarks.getSize() > 0) && (context != null)) {
            // Compute prefixed marks map and miscellaneous marks list
            computetMarksAndPrefixedMarks(specificMarks);
            // Prefixes are sorted so that group boxes appear in alphabetical order whatever the
            // HashMap order.
            sortedKeysList = new ArrayList<String>(_prefixedMarksMap.keySet());
            Collections.sort(sortedKeysList);

            for (i = 0; i < sortedKeysList.size(); i++) {
                key = sortedKeysList.get(i);
                // A group box ends its line when it is the last one or its 1-based position is a
                // multiple of maximumMarksGroupboxPerLine. With 4 per line and 6 prefixes, i=3 and
                // i=5 close lines, giving rows of 4 and 2.
                if ((i < (sortedKeysList.size() - 1)) && (((i + 1) % maximumMarksGroupboxPerLine) != 0)) {
                    groupBoxConstraint = new LyConstraint();
                    groupBoxConstraint.setColSpan(1);
                    groupBoxConstraint.setRemainder(false);
                    groupBoxConstraint.setFill(LyConstraintBase.Fill.BOTH);
                    // Both branches build the same group area and differ only in whether the
                    // constraint sets remainder.
                    groupMarksArea = buildSpecificMarksGroupArea(
                            key + "_form",
                            key,
                            _prefixedMarksMap.get(key),
                            groupBoxConstraint,
                            false
                            );
                } else {
                    groupBoxConstraint = new LyConstraint();
                    groupBoxConstraint.setColSpan(1);
                    groupBoxConstraint.setRemainder(true);
                    groupBoxConstraint.setFill(LyConstraintBase.Fill.BOTH);
                    groupMarksArea = buildSpecificMarksGroupArea(
                            key + "_form",
                            key,
                            _prefixedMarksMap.get(key),
                            groupBoxConstraint,
                            false
                            );
                }
                internalArea.addPanel(groupMarksArea);
            }
            /*
            Add miscellaneous marks group
             */
            groupBoxConstraint = new LyConstraint();
            // The miscellaneous box spans a whole line; it is added even when its list is empty,
            // and then holds no form.
            groupBoxConstraint.setColSpan(this.maximumMarksGroupboxPerLine);
            groupBoxConstraint.setRemainder(true);
            groupBoxConstraint.setFill(LyConstraintBase.Fill.BOTH);
            // The list is filled in HashMap and workspace order, so it is sorted here before
            // display.
            Collections.sort(this._marksInMiscellaneousGroup);
            // Passing true makes the miscellaneous boxes wrap at maximumMarksGroupboxPerLine
            // fields per line.
            groupMarksArea = buildSpecificMarksGroupArea(
                    "global_specific_marks_form",
                    "LABEL_MISCELLANEOUS",
                    this._marksInMiscellaneousGroup,
                    groupBoxConstraint,
                    true
                    );
            internalArea.addPanel(groupMarksArea);
        }

        // One constraint object is shared by the inner and outer areas.
        LyConstraint constraint = new LyConstraint();
        constraint.setRemainder(true);
        constraint.setColSpan(1);
        constraint.setFill(LyConstraintBase.Fill.BOTH);
        internalArea.setConstraint(constraint);
        globalArea.setConstraint(constraint);

        // The creator part is always appended, after the groups, so a mark can be created even
        // when none exist yet.
        internalArea.addPanel(this.buildNewSpecificMarkArea(view));
        // The outer area's only panel is the inner area, which carries the automatic scrolling set
        // above.
        globalArea.addPanel(internalArea);
    }

    /**
     * Create a new mark creator part ie adding a new element to the marks_cls
     *
     * The area is sorted in vertically order with:
     * - The label
     * - A text field wide enough and allows the creation of a mark (field
     * plus a button
     * @param view LyView.GUI view.
     * @return LyArea
     */
    private LyArea buildNewSpecificMarkArea(LyView view) {
        // The environment resolves the label key into display text.
        LyEnvironment env = view.getEnvironment();
        // The tool bar is bound to the view's controller id so that the add tool's demand reaches
        // this view's controller.
        String controllerId = view.getController();

        /* Main area */
        LyArea newArea = new LyArea();
        newArea.setBorder(LyAreaBase.Border.IN);
        newArea.setScrolling(LyAreaBase.Scrolling.NO);
        newArea.setLabel(env.getString("LABEL_NEW_SPECIFIC_MARK"));

        /* Form area */
        LyForm newForm = new LyForm("adding_specific_mark_form");
        newForm.setBorder(false);

        LyText text = new LyText();
        // The text field shares the MARK_FIELD prefix with the check boxes but is a LyText, not a
        // LyBoolean.
        text.setId(MARK_FIELD + MARK_CREATOR);
        text.setNCols(20);
        // the name is kept as typed: the tool's demand (sent by its tool bar to the controller) carries no value
        text.setNotifyValueChanged(true);

        LyFormField formField = new LyFormField(
                MARK_FORM_FIELD + MARK_CREATOR
                );
        formField.setFieldItem(text);
        // The field is mandatory and marked as needing a check.
        formField.setOptional(false);
        formField.setNeedCheck(true);

        /* Create the buttons */
        LyToolBar toolBar = new LyToolBar();
        // CREATE_MARK becomes the demand source that handleDemand reacts to.
        LyTool tool = new LyTool(CREATE_MARK, "ADD_NEW_MARK");

        tool.setImage("addMark.gif");
        toolBar.addTool(tool);
        toolBar.setController(controllerId);
        formField.setToolBar(toolBar);

        newForm.addFormField(formField);

        /* Add the form to the main area */
        LyConstraint constraint = new LyConstraint();
        // The form field sits left-aligned at its natural size with 5 of cell spacing, not
        // stretched.
        constraint.setRemainder(false);
        constraint.setHAlign(LyConstraintBase.HAlign.LEFT);
        constraint.setCellSpacing(5);
        constraint.setFill(LyConstraintBase.Fill.NONE);
        formField.setConstraint(constraint);

        // A new constraint that fills both ways and ends the line, used for the area and the form.
        constraint = new LyConstraint();
        constraint.setRemainder(true);
        constraint.setColSpan(1);
        constraint.setFill(LyConstraintBase.Fill.BOTH);
        newArea.setConstraint(constraint);

        // The form reuses the same constraint instance as the area.
        newForm.setConstraint(constraint);
        newArea.addPanel(newForm);

        return newArea;
    }

    /**
     * Find, through a workspace, all created marks_cls.
     * Compute HashMap having prefix as key and list of marks for with prefix.
     * Compute a list of marks without prefix (_)
     * @param specificMarks LyClassWorkSpace workspace
     */
    private void computetMarksAndPrefixedMarks(LyClassWorkSpace specificMarks) {
        // Counts marks per prefix, the prefix being the text before the first underscore.
        HashMap<String, Integer> marksWithPrefix = new HashMap<String, Integer>();
        // Both shared fields are replaced on every call, so they reflect only the latest build.
        this._marksInMiscellaneousGroup = new ArrayList<String>();
        this._prefixedMarksMap = new HashMap<String, List<String>>();
        LyObject mark = null;
        String prefix = null;
        String markName = null;
        int n = specificMarks.getSize();
        for (int i = 0; i < n; i++) {
            mark = specificMarks.getObject(i);
            markName = mark.getName();
            // Names with no underscore go straight to the miscellaneous list.
            if (markName.indexOf("_") == -1) {
                this._marksInMiscellaneousGroup.add(markName);
            } else {
                // Only the first underscore counts: "abc_x_y" gives prefix "abc"; a name starting
                // with "_" gives the empty prefix.
                prefix = markName.substring(0,markName.indexOf("_"));
                if (!marksWithPrefix.containsKey(prefix)) {
                    marksWithPrefix.put(prefix,1);
                } else {
                    marksWithPrefix.put(prefix, marksWithPrefix.get(prefix).intValue() + 1);
                }
            }
        }

        Set<Map.Entry<String, Integer>> set = marksWithPrefix.entrySet();
        Iterator<Map.Entry<String, Integer>> it = set.iterator();
        Map.Entry<String, Integer> entry = null;

        // Histogram of occurences.
        while (it.hasNext()) {
            entry = it.next();
            // A prefix with at least minimumMarksNumberPerGroupBox marks gets its own box,
            // otherwise its marks go to the miscellaneous list. With the default 3, "a_1", "a_2",
            // "a_3" form box "a" while "b_1", "b_2" go to miscellaneous.
            if (entry.getValue().intValue() >= this.minimumMarksNumberPerGroupBox) {
                // Each prefix triggers a full rescan of the workspace, so the work grows with
                // prefixes times marks.
                this.addIntoPrefixedMarksMap(
                        specificMarks,
                        entry.getKey()
                        );
            } else {
                this.addMarksIntoGlobalGroup(
                        specificMarks,
                        entry.getKey()
                        );
            }
        }
    }

    /**
     * Add prefix and list of marks (prefix_)
     *
     * @param specificMarks LyClassWorkSpace workspace
     * @param prefix Prefix as string
     */
    private void addIntoPrefixedMarksMap(LyClassWorkSpace specificMarks, String prefix) {
        List<String> prefixedMarks = new ArrayList<String>();
        LyObject mark = null;
        int n = specificMarks.getSize();
        for (int i = 0; i < n; i++) {
            mark = specificMarks.getObject(i);
            // Prefixes contain no underscore, so a name starts with prefix + "_" only when its
            // first underscore follows that prefix; each mark lands in one list.
            if (mark.getName().startsWith(prefix + "_")) {
                prefixedMarks.add(mark.getName());
            }
        }
        // The list keeps workspace order and is not sorted again before display.
        this._prefixedMarksMap.put(prefix,prefixedMarks);
    }

    /**
     * Add in miscellaneous group marks that are prefixes string but which prefix
     * do not achieved minimum of occurences
     *
     * @param specificMarks LyClassWorkSpace workspace
     * @param prefix Prefix as string
     */
    private void addMarksIntoGlobalGroup(LyClassWorkSpace specificMarks, String prefix) {
        LyObject mark = null;
        int n = specificMarks.getSize();
        for (int i = 0; i < n; i++) {
            mark = specificMarks.getObject(i);
            // Same match as for prefixed groups; these marks are appended to the shared
            // miscellaneous list, which is sorted later.
            if (mark.getName().startsWith(prefix + "_")) {
                this._marksInMiscellaneousGroup.add(mark.getName());
            }
        }
    }

    /**
     * Specific marks create one LyArea per group
     *
     * @param formId Form identifier
     * @param areaLabel Main LyArea label
     * @param marksList String List of related marks
     * @param areaConstraint Main LyArea constraint to attach to
     * @param maxFieldPerLineEnabled Enable constraint setup on the form fields
     * @return newArea LyArea
     */
    private LyArea buildSpecificMarksGroupArea(
            String formId,
            String areaLabel,
            List<String> marksList,
            LyConstraint areaConstraint,
            boolean maxFieldPerLineEnabled) {
        LyArea newArea = new LyArea();
        newArea.setBorder(LyAreaBase.Border.IN);
        newArea.setScrolling(LyAreaBase.Scrolling.NO);
        newArea.setLabel(areaLabel);
        // With a null constraint the area keeps its default layout.
        if (areaConstraint != null) {
            newArea.setConstraint(areaConstraint);
        }

        LyForm newForm = new LyForm(formId);
        newForm.setBorder(false);
        LyFormField formField = null;
        LyBoolean bool = null;
        String mark = null;
        LyConstraint fieldsConstraint = null;
        // An empty list yields a bordered, labelled area with no form.
        if (marksList.size() > 0) {
            for (int i=0;i<marksList.size();i++) {
                mark = marksList.get(i);
                bool = new LyBoolean();
                // Every box starts UNCHECKED; startAction and updateSpecificMarks set states
                // afterwards.
                bool.setStatus(LyBoolean.Status.UNCHECKED);
                // The id MARK_FIELD + mark is how every other method finds the box for a given
                // mark.
                bool.setId(MARK_FIELD + mark);
                // The same label is shown in all three states, so only the box itself shows the
                // state.
                bool.setLabelChecked(mark);
                bool.setLabelUnchecked(mark);
                bool.setLabelEmpty(mark);

                formField = new LyFormField(
                        MARK_FORM_FIELD + mark
                        );
                formField.setFieldItem(bool);
                formField.setOptional(false);
                // Only the miscellaneous group gets per-field constraints; prefix groups keep
                // default field layout.
                if (maxFieldPerLineEnabled == true) {
                    // A field closes its line when it is last or its 1-based position is a
                    // multiple of the limit.
                    if ((i < (marksList.size() - 1)) && (((i + 1) % this.maximumMarksGroupboxPerLine ) != 0)) {
                        fieldsConstraint = new LyConstraint();
                        fieldsConstraint.setColSpan(1);
                        fieldsConstraint.setRemainder(false);
                    } else {
                        fieldsConstraint = new LyConstraint();
                        // The closing field spans the remaining columns: with a limit of 4 and 6
                        // marks, i=3 spans 1 and i=5 spans 4 minus 1, that is 3.
                        fieldsConstraint.setColSpan(this.maximumMarksGroupboxPerLine - (i%this.maximumMarksGroupboxPerLine));
                        fieldsConstraint.setRemainder(true);
                    }
                    formField.setConstraint(fieldsConstraint);
                }
                newForm.addFormField(formField);
            }
            newArea.addPanel(newForm);
        }
        return newArea;
    }

    /**
     * The main method of the command.
     * @param controller LyController.
     * @param demand LyDemand.
     */
    @Override
    public void userInputDemand(LyController controller, LyDemand demand) {
        // A null demand is dropped without reaching the parent.
        if (demand == null) {
            return;
        }

        LySession session = controller.getSession();

        // Only the validate demand writes marks; every other demand goes straight to the parent.
        if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
            // The cast needs the controller to be a user-input controller whenever a validation
            // reaches this point.
            LyUserInputController userInputController = (LyUserInputController) controller;
            Vector<LyBoolean> booleanVector = new Vector<LyBoolean>();
            LyView view = controller.getView();
            view.getComponents(LyBoolean.class,	booleanVector);
            Iterator<LyBoolean> it = booleanVector.iterator();
            LyBoolean bool = null;
            String markName = null;
            LyBoolean.Status status = null;
            // Holds TRUE for checked and FALSE for unchecked boxes; EMPTY boxes are left out, so
            // mixed marks are left as they are on each object.
            HashMap<String, Boolean> checkedAndUncheckedMarks = new HashMap<String, Boolean>();

            // Backup User's checks
            while (it.hasNext()) {
                bool = it.next();
                status = bool.getStatus();
                if (status.equals(LyBoolean.Status.CHECKED)) {
                    markName = bool.getId().substring(MARK_FIELD.length());
                    checkedAndUncheckedMarks.put(markName,Boolean.TRUE);
                } else if (status.equals(LyBoolean.Status.UNCHECKED)) {
                    markName = bool.getId().substring(MARK_FIELD.length());
                    checkedAndUncheckedMarks.put(markName,Boolean.FALSE);
                }
            }
            LyWorkSpace workSpace = userInputController.getContext();

            // With no selected objects nothing is written and the parent handles the validation.
            if ((workSpace == null) || workSpace.isEmpty()) {
                super.userInputDemand(userInputController, demand);
            } else {
                Vector<LyObject> selectedFields = workSpace.getObjects();
                Iterator<LyObject> selectedFieldIt = selectedFields.iterator();
                LyObject selectedField = null;
                LyClassInfo classTarget = null;
                LyInfoList<LyFieldInfo> fields = null;
                LyRelationValue specificMarksRelationValue = null;
                LyObjectId[] marksArray = null;
                LyObjectId[] newSpecificMarksObjectIdArray = null;
                Iterator<Map.Entry<String, Boolean>> iterator = null;
                Map.Entry<String, Boolean> entry = null;
                HashMap<String, LyObjectId> fieldSpecificMarksMap = null;
                LyClassInfo classMarks = null;
                LyFilter filter = null;
                LyClassWorkSpace specificMarks = null;
                LyFilterExpression filterExpression = null;
                LyObjectList marksList = null;
                boolean modification = false;
                int markSpecificMarks = 0;
                LyApplication application = controller.getApplication();

                // The mark is looked up once and used for every selected object.
                markSpecificMarks = LyFieldInfo.getMark("MARK_SET_MARKSPEC");
                // for each selected field
                while (selectedFieldIt.hasNext()) {
                    selectedField = selectedFieldIt.next();
                    classTarget = selectedField.getClassInfo();
                    fields = classTarget.getFieldInfos(markSpecificMarks);
                    // As in startAction, the first field info with the mark is taken as the marks
                    // relation.
                    LyRelationFieldInfo specificMarksField = (LyRelationFieldInfo)fields.getInfo(0);
                    specificMarksRelationValue = selectedField.getRelationValue(specificMarksField);
                    marksArray = (LyObjectId[])specificMarksRelationValue.getValue();

                    // Build an HashMap of the field's existing marks, keyed by mark name
                    fieldSpecificMarksMap = new HashMap<String, LyObjectId>();
                    // Ids whose logical object is null are left out of the map, so they are not
                    // carried over when the relation is rewritten below.
                    if (marksArray != null) {
                        for (int i=0;i<marksArray.length;i++) {
                            if (marksArray[i].getLogicalObject() != null) {
                                fieldSpecificMarksMap.put(marksArray[i].getLogicalObject().getName(), marksArray[i]);
                            }
                        }
                    }

                    Set<Map.Entry<String, Boolean>> set = checkedAndUncheckedMarks.entrySet();
                    iterator = set.iterator();
                    while (iterator.hasNext()) {
                        entry = iterator.next();
                        // The identity tests work because only the Boolean.TRUE and Boolean.FALSE
                        // constants are stored in the map.
                        if (entry.getValue() == Boolean.FALSE) {
                            // An unchecked mark is removed only if the object has it, so unchanged
                            // objects are not saved.
                            if (fieldSpecificMarksMap.containsKey(entry.getKey())) {
                                fieldSpecificMarksMap.remove(entry.getKey());
                                modification = true;
                            }
                        } else if ((entry.getValue() == Boolean.TRUE) && (!fieldSpecificMarksMap.containsKey(entry.getKey()))) {
                            // The class info, filter and workspace are rebuilt for each mark added
                            // to each object.
                            classMarks = application.getClassInfo("marks_cls");
                            filter = (LyFilter) application.getInfo("filterSpecificMarks");
                            specificMarks = new LyClassWorkSpace(session, classMarks, filter, false);
                            filterExpression = new LyFilterExpression(
                                    classMarks.getFieldInfo("mark_name"),
                                    entry.getKey()
                                    );
                            // The named filter is replaced by a single condition, mark_name equal
                            // to the checked name.
                            filter = new LyFilter();
                            filter.addElement(filterExpression);
                            marksList = specificMarks.getList(session, classMarks, filter);
                            // The first matching mark's id is stored under the mark name.
                            fieldSpecificMarksMap.put(entry.getKey(),marksList.getObject(0).getObjectId());
                            modification = true;
                        }
                    }

                    // If modification then save the field
                    if (modification) {
                        // The new relation holds the map's values, so their order follows the
                        // HashMap and not the original order.
                        newSpecificMarksObjectIdArray = fieldSpecificMarksMap.
                        values().toArray(new LyObjectId[0]);
                        // The relation is updated, stored on the object, saved with set() and the
                        // marks field refreshed, in that order.
                        specificMarksRelationValue.setValue(newSpecificMarksObjectIdArray);
                        selectedField.setFieldValue(specificMarksRelationValue);
                        selectedField.set();
                        selectedField.refresh(fields);
                        // The flag is reset per object so that only changed objects are saved.
                        modification = false;
                    }
                }
                // The parent sees the validation only after all selected objects have been saved.
                super.userInputDemand(controller, demand);
            }
        } else {
            super.userInputDemand(controller, demand);
        }
    }

    /**
     * Handle demand. Handles CREATE_MARK and validation demands.
     * @param controller LyController.
     * @param demand LyDemand.
     * @return Returns true if the demand was handled by this class.
     */
    @Override
    public boolean handleDemand(LyController controller, LyDemand demand) {
        // Both the add tool and form validation go through mark creation, so a name typed but not
        // added is created on validation.
        if (demand.getSource().equals(CREATE_MARK) || demand.getSource().equals(LyFormController.DEMAND_VALIDATE)) {
            LyView view = controller.getView();
            LyFormField field = (LyFormField) view.getComponent(MARK_FORM_FIELD + MARK_CREATOR);
            LyText text = (LyText) field.getFieldItem();
            // The text field's label holds the typed mark name.
            String mark = text.getLabel();
            // A blank name consumes the add demand with no effect, while validation goes on to the
            // parent.
            if ((mark == null) || (mark.trim().length() == 0)) {
                if (demand.getSource().equals(CREATE_MARK)) {
                    return true;
                } else {
                    return super.handleDemand(controller, demand);
                }
            } else {
                LyClassInfo classMark = controller.getClassInfo(
                        "marks_cls");
                // An id built from the class and the name resolves to an object only if a mark
                // with that name exists; then a warning is shown and the demand is consumed,
                // validation included.
                LyObjectId objId = new LyObjectId(classMark, mark);
                if (objId.getLogicalObject() != null) {
                    // Mark already exists
                    String msg = controller.getEnvironment().getMessage(
                            "MSG_SPECIFIC_MARK_ALREADY_EXISTING", mark
                            );
                    controller.showWarning(msg);
                    return true;
                }
                // A failed creation shows the exception message, or its toString when there is no
                // message, and consumes the demand.
                try {
                    LyObject object = (LyObject) classMark.newInstance();
                    object.setValue("mark_name", mark);
                    object.create();
                } catch (Exception e) {
                    String error = e.getMessage();
                    controller.showWarning(error != null ? error : e.toString());
                    return true;
                }
                // The field is cleared only after the mark has been created.
                text.setLabel("");
                LyAreaController areaController = null;
                // A view controller gives its area controller; any other controller is cast and so
                // must already be an area controller.
                if (controller instanceof LyViewController) {
                    areaController = ((LyViewController) controller).getAreaController();
                } else {
                    areaController = (LyAreaController) controller;
                }
                // The rebuild keeps the user's states; the new mark's box starts unchecked.
                updateSpecificMarks(areaController, view);

                // The add demand ends here, while validation continues to the parent below.
                if (demand.getSource().equals(CREATE_MARK)) {
                    return true;
                }
            }
        }
        // Demands from other sources, and validations that got this far, go to the parent.
        return super.handleDemand(controller, demand);
    }

    /**
     * Always true.
     * @param controller LyController.
     * @param values LyParameterValues.
     * @return Returns true always.
     */
    @Override
    public boolean validate(LyController controller, LyParameterValues values) {
        // The parameter values are not inspected; validation always succeeds.
        return true;
    }
}
