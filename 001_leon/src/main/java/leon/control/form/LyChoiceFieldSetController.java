/*
 * Connects a choice field's model value to its widget, which may be a tri-state boolean, a choice
 * list of options, a relation list of links or a dictionary tree of entries. getFieldValue and
 * getStringValue read the widget and return either a typed value or the ids of the checked items
 * joined with the application's VALUE_SEP separator. updateValue goes the other way: it takes a
 * Short option index for a single choice, a BitSet of option indexes for a multiple choice, or a
 * Boolean. It then enables, checks, adds or removes widget items against the choice domain that
 * the set behavior returns. propagate gathers the rules attached to the options and runs them
 * through the set controller, and setOptional keeps the "LY_NO_CHOICE" item and the default value
 * in line with the optional status.
 */
package leon.control.form;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyEditTableSetController;
import leon.control.LySetController;
import leon.control.form.builder.LyFieldSetBuilder;
import leon.data.LyChoiceValue;
import leon.data.LyObject;
import leon.data.LyValue;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoLabel;
import leon.info.LyRule;
import leon.info.LyUnit;
import leon.misc.LyEnvironment;
import leon.view.LyBoolean;
import leon.view.LyChoice;
import leon.view.LyDictionary;
import leon.view.LyEntry;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyOption;
import leon.view.LyRelation;
import leon.view.LyViewComponent;
import leon.view.setinterface.LyResetContentInterface;

public class LyChoiceFieldSetController extends LyFieldSetController
{
    public static final String __VERSION = "$Id: LyChoiceFieldSetController.java 40861 2012-09-19 09:02:50Z devuser $";

    /** Choice field controller. */
    public LyChoiceFieldSetController(LySetController parent,
                                     LyChoiceFieldInfo fieldInfo)
    {
        super(parent, fieldInfo);
    }

    // ========================================================================
    // LyValue gateway interface.
    // ========================================================================

    @Override
    public LyValue getFieldValue(LyUnit session)
    {
        LyFieldItem field = getFieldItem();
        // The tri-state boolean widget maps EMPTY to null, CHECKED to TRUE and anything else to
        // FALSE, so an unanswered box gives no value rather than false.
        if (field instanceof LyBoolean) {
            LyBoolean bool = (LyBoolean)field;
            LyBoolean.Status status = bool.getStatus();
            Boolean val;
            if (status == LyBoolean.Status.EMPTY) {
                val = null;
            } else if (status == LyBoolean.Status.CHECKED) {
                val = Boolean.TRUE;
            } else {
                val = Boolean.FALSE;
            }
            return _fieldInfo.buildFieldValue(val);
        } else if (field instanceof LyChoice) {
            LyChoice choice = (LyChoice)field;
            int no = choice.getOptionCount();
            // A multiple-choice widget with a single option that stands for a single-choice field
            // (and mark 5 is absent) works as a checkbox: checked gives Short 1 and unchecked
            // gives Short 0. updateValue treats this widget shape the same way.
            if (choice.isMultiple() && no == 1
                && !_fieldInfo.isMultiple() && !hasMark(_fieldInfo, 5))
            {
                LyOption option = choice.getOption(0);
                Short value = new Short((short)(option.isChecked() ? 1 : 0));
                return _fieldInfo.buildFieldValue(value);
            }
        }
        // Every other widget, and a choice widget that is not in the shape above, takes the
        // inherited path.
        return super.getFieldValue(session);
    }

    // ========================================================================
    // LyValue communication interface.
    // ========================================================================

    /** Get string value. Retrieve the value of the form field. If no value
        is defined, null is returned. */
    @Override
    protected String getStringValue()
    {
        // Get result;
        String result = null;
        LyFieldItem field = getFieldItem();
        LyApplication app = getApplication();

        // Dictionary field.
        if (field instanceof LyDictionary) {
            LyDictionary dico = (LyDictionary)field;
            StringBuffer ids = null;

            // Get component list.
            Vector<LyEntry> entries = new Vector<LyEntry>();
            // When groups carry no value of their own, entries that have children are group nodes
            // and are left out of the result.
            boolean doGroupCheck = !((LyChoiceFieldInfo)_fieldInfo).doGroupsHaveValue();
            // The vector is filled with the dictionary's LyEntry components, and the loop below
            // reads them in that order.
            dico.getComponents(LyEntry.class, entries);
            int no = entries.size();

            // Get entries.
            for (int i = 0; i < no; i++) {
                LyEntry entry = entries.elementAt(i);
                // Skips unchecked entries and, when the group check applies, any entry with
                // children, whether it is checked or not.
                if ((doGroupCheck && entry.getChildCount() > 0) || !entry.isChecked()) {
                    continue;
                }
                // The first id starts the buffer and each later id is preceded by VALUE_SEP. For
                // example, checked ids "a" and "b" give "a", VALUE_SEP, "b".
                if (ids == null) {
                    ids = new StringBuffer(entry.getId());
                } else {
                    ids.append(app.VALUE_SEP).append(entry.getId());
                }
            }
            // If nothing is checked, the buffer is never created and the method returns null
            // instead of an empty string.
            if (ids != null) {
                result = ids.toString();
            }

        // Choice field.
        } else if (field instanceof LyChoice) {
            LyChoice choice = (LyChoice)field;
            int no = choice.getOptionCount();
            StringBuffer buf = null;
            for (int i = 0; i < no; i++) {
                LyOption option = choice.getOption(i);
                // The "LY_NO_CHOICE" placeholder may be checked, but it is never part of the
                // value, so selecting it yields null.
                if (!option.isChecked() || option.getId().equals("LY_NO_CHOICE")) {
                    continue;
                }
                if (buf == null) {
                    buf = new StringBuffer(option.getId());
                } else {
                    buf.append(app.VALUE_SEP).append(option.getId());
                }
            }
            if (buf != null) {
                result = buf.toString();
            }

        // Relation field.
        } else if (field instanceof LyRelation) {
            LyRelation relation = (LyRelation)field;
            int no = relation.getLinkCount();
            StringBuffer buf = null;
            // First step: get selected values.
            for (int i = 0; i < no; i++) {
                LyLink link = relation.getLink(i);
                // As with choice options, the "LY_NO_CHOICE" link is left out even when it is
                // selected.
                if (!link.isSelected() || link.getId().equals("LY_NO_CHOICE")) {
                    continue;
                }
                if (buf == null) {
                    buf = new StringBuffer(link.getId());
                } else {
                    buf.append(app.VALUE_SEP).append(link.getId());
                }
            }
            // Second step:: if nested field, get choice array items which
            // are not in the relation domain.
            if (!_setController.isCreation() && _fieldInfo.isMultiple()) {
                LyObject object = getObject();
                if (object != null) {
                    LyChoiceFieldInfo field2 = (LyChoiceFieldInfo)_fieldInfo;
                    int no2 = field2.getChoiceOptionCount();
                    LyChoiceValue value = object.getChoiceValue(field2);
                    // Extra ids are added only when the field info has more options than the
                    // relation shows links and the stored value has at least one selection.
                    if ((no2 > no || (no2 == no && !_fieldInfo.isMultiple()))
                        && value.getValueCount() > 0)
                    {
                        // Index i is both the option position in the field info and the position
                        // tested in the stored choice value.
                        for (short i = 0; i < no2; i++) {
                            LyChoiceOption option = field2.getChoiceOption(i);
                            if (!value.isSelected(i)) {
                                continue;
                            }
                            // Options that already appear as a relation component were handled in
                            // the first step, so skipping them avoids listing an id twice.
                            if (relation.getComponent(option.getId()) != null) {
                                continue;
                            }
                            if (buf == null) {
                                buf = new StringBuffer(option.getId());
                            } else {
                                buf.append(app.VALUE_SEP).append(option.getId());
                            }
                        }
                    }
                }
            }
            if (buf != null) {
                result = buf.toString();
            }
        }
        return result;
    }

    /** Update form field with value. Set working field with new value if form
        field is correctly initialized. */
    @Override
    protected void updateValue(Object newValue, Object oldValue)
    {
        // Consultation mode uses default process.
        if (_setController.isConsult(_fieldInfo)) {
            // In consultation mode the field is read-only, so none of the enable and check
            // handling below runs.
            super.updateValue(newValue, oldValue);
            return;
        }

        // Get form field. Stop if invalid controller.
        LyFormField formField = getFormField();
        if (formField == null) {
            return;
        }

        // Get fitted properties.
        LyChoiceFieldInfo info = (LyChoiceFieldInfo)_fieldInfo;
        LyFieldItem field = getFieldItem();
        LyClassInfo classInfo = _setController.getClassInfo();
        boolean isMultiple = info.isMultiple();
        // no counts the options in the field info. In a choice widget, an item at position no,
        // when present, is treated below as the "no choice" item.
        short no = info.getChoiceOptionCount();

        // Get set behavior.
        LySetBehaviorInterface area = _setController.getSetBehavior();

        // Denominator.
        Vector<LyChoiceOption> domain = area.getChoiceDomain(_setController, info);

        // Choice field.
        boolean hasRule = (classInfo.getRuleCount() > 0);
        // no3 counts the items that end up checked or selected. It decides whether a fallback
        // selection is needed.
        short no3 = 0;
        if (field instanceof LyChoice) {
            LyChoice choice = (LyChoice)field;
            // Bi_array sub components.
            if (!isMultiple && choice.isMultiple() && choice.getOptionCount() == 1) {
                LyOption option = choice.getOption(0);
                boolean enabledOption = option.isEnabled();
                boolean checkedOption = option.isChecked();
                boolean doCheckOption = newValue != null && ((Short)newValue).shortValue() == no - 1;
                if (enabledOption && (domain == null || domain.size() != no)) {
                    choice.enableOption(0, false);
                } else if (!enabledOption && domain != null && domain.size() == no) {
                    choice.enableOption(0, true);
                }
                // The check is reapplied when the state differs or when the option was disabled,
                // so a re-enabled option gets a fresh state.
                if (doCheckOption != checkedOption || !enabledOption) {
                    choice.checkOption(0, doCheckOption);
                }
                return;
            }
            // Standard choice options.
            LyOption firstOptionEnabled = null;
            // Loop index i is the option's position in the field info, which is what the Short
            // value holds and which bit of the BitSet is tested.
            for (short i = 0; i < no; i++) {
                LyChoiceOption option = info.getChoiceOption(i);
                LyOption opt = choice.getOption(option.getId());
                // Options of the field info that have no widget item are ignored.
                if (opt == null) {
                    continue;
                }
                // Get status and value.
                hasRule = hasRule || option.getRuleCount() > 0;
                boolean isEnabledOption = opt.isEnabled();
                boolean isCheckedOption = opt.isChecked();
                boolean doCheckOption;
                if (!isMultiple) {
                    doCheckOption = newValue != null
                        && ((Short)newValue).shortValue() == i;
                } else {
                    doCheckOption = newValue != null
                        && ((BitSet)newValue).get(i);
                }
                // Denominator domain.
                if (domain != null && domain.contains(option)) {
                    choice.enableOption(opt, true);
                    if (firstOptionEnabled == null) {
                        firstOptionEnabled = opt;
                    }
                } else {
                    choice.enableOption(opt, false);
                }
                // Initialize checked data.
                if (doCheckOption != isCheckedOption || !isEnabledOption) {
                    choice.checkOption(opt, doCheckOption);
                }
                // If inherited field, we cannot check disabled field.
                if (opt.isChecked() && !opt.isEnabled() && info.getContextField() != null) {
                    choice.checkOption(opt, false);
                }
                // Nb of selected choices.
                if (opt.isChecked()) {
                    no3++;
                }
            }
            // A multiple field, or a single field with a checked option, needs no fallback. If
            // exactly one option is checked and a "no choice" item exists at position no, that
            // item is unchecked so that only one item stays checked.
            if (isMultiple || no3 != 0) {
                if (!isMultiple && no3 == 1 && choice.getOptionCount() > no) {
                    choice.checkOption(no, false);
                }
                return;
            }
            // If "no choice" option exists, check it.
            if (choice.getOptionCount() > no && choice.getOption(no).isEnabled()) {
                choice.checkOption(no, true);
                return;
            }
            // Handle optional fields.
            if (_formField.isOptional() && newValue == null) {
                return;
            }
            // Manage default value.
            Short defValue = (Short)info.getDefaultValue();
            LyOption defOption = null;
            if (defValue != null) {
                LyChoiceOption option = info.getChoiceOption(defValue.shortValue());
                defOption = choice.getOption(option.getId());
            }
            if (defOption != null && defOption.isEnabled()) {
                choice.checkOption(defOption, true);
            }

        // Relation field.
        } else if (field instanceof LyRelation) {
            LyRelation relation = (LyRelation)field;

            // Get no choice flag.
            int no2 = relation.getLinkCount();
            // Only a single-choice relation whose first link is "LY_NO_CHOICE" counts as already
            // having an empty entry.
            boolean hasEmpty = !isMultiple && no2 > 0
                && relation.getLink(0).getId().equals("LY_NO_CHOICE");

            // Select available options in relation domain.
            for (int i = no2 - 1; i >= 0; i--) {
                // Remove never available entries.
                LyLink link = relation.getLink(i);
                String id = link.getId();
                if (link.getId().equals("LY_NO_CHOICE")) {
                    continue;
                }
                LyChoiceOption option = info.getChoiceOption(id);
                // Links whose option is outside the domain are removed. A null domain removes
                // every link except "LY_NO_CHOICE".
                if (domain == null || !domain.contains(option)) {
                    relation.removeLink(link);
                }
            }

            // Check available entries in denominator.
            if (domain != null) {
                // Missing domain options are inserted so that the links follow domain order, with
                // offset skipping the leading empty link. For example, domain [A, B, C] and links
                // [LY_NO_CHOICE, A, C] give offset 1, and B is inserted at 1 + 1 = 2.
                int offset = hasEmpty ? 1 : 0;
                for (int dno = domain.size(), i = 0; i < dno; i++) {
                    // The link count is read again on each pass because earlier insertions make
                    // the list longer.
                    no2 = relation.getLinkCount();
                    LyChoiceOption option = domain.elementAt(i);
                    String id = option.getId();
                    boolean found = false;
                    for (int j = offset; j < no2; j++) {
                        LyLink link = relation.getLink(j);
                        found = id.equals(link.getId());
                        if (found) {
                            break;
                        }
                    }
                    if (!found) {
                        LyInfoLabel semLabel = option.getLabel(LyInfoLabel.Type.SEMANTIC);
                        LyObject object = _formController.getObject();
                        String link1 = null;
                        String link2;
                        // In an edit-table parent the link label is the option alias. Otherwise it
                        // is the option name, followed by " : " and the semantic label evaluated
                        // on the form's object when that label exists.
                        if (_parent instanceof LyEditTableSetController) {
                            // Alias.
                            link2 = option.getAlias();
                        } else {
                            // Option name with semantic label.
                            link2 = option.getName();
                            if (semLabel != null)
                                link1 = semLabel.getString(object);
                        }
                        LyLink link = new LyLink(id, link1 == null ? link2 : link2 + " : " + link1);
                        // When position i + offset is past the current end, the link is appended,
                        // because it cannot be inserted there.
                        if (i + offset >= no2) {
                            relation.addLink(link);
                        } else {
                            relation.insertLink(link, i + offset);
                        }
                    }
                }
            }

            // Check if there is an optional status.
            boolean isOptional = _setController.isOptional(info);

            // Manage context for empty selection.
            if (!isMultiple && !hasEmpty) {
                LyEnvironment env = getEnvironment();
                String lab = "LY_CHOICE_EMPTY_VALUE";
                String val = env.translate(lab);
                if (isOptional || (val != null && !val.equals("_null"))) {
                    // Manage "_null" translation.
                    if (isOptional && val != null && val.equals("_null")) {
                        lab = null;
                    }
                    LyLink link = new LyLink("LY_NO_CHOICE", lab);
                    relation.insertLink(link, 0);
                    hasEmpty = true;
                }
            }

            // Update selected state.
            no2 = relation.getLinkCount();
            for (int i = no2 - 1; i >= 0; i--) {
                LyLink link = relation.getLink(i);
                String id = link.getId();
                info.getChoiceOption(id);
                // Links are treated as disabled when the form field is disabled, or when its
                // parent form is not editable.
                boolean isEnabledLink = formField.isEnabled()
                    && (!(formField.getParent() instanceof LyForm)
                    || ((LyForm)formField.getParent()).isEditable());
                if (link.getId().equals("LY_NO_CHOICE")) {
                    continue;
                }
                // The link id is mapped back to the option index, which is then tested against the
                // BitSet bit or compared with the Short value.
                short optNo = info.getChoiceOptionIndex(id);
                boolean checked = newValue != null
                    && (isMultiple && ((BitSet)newValue).get(optNo)
                    || !isMultiple && ((Short)newValue).shortValue() == optNo);
                if (checked) {
                    no3++;
                }
                boolean isCheckedLink = link.isSelected();
                // Selection is reapplied when it differs or when links are disabled, so the widget
                // always reflects the new value.
                if (checked != isCheckedLink || !isEnabledLink) {
                    relation.selectLink(i, checked);
                }
            }

            // Empty case.
            if (!hasEmpty && !isOptional && no3 == 0) {
                relation.selectLink(0, true);
            }

        // Boolean field.
        } else if (field instanceof LyBoolean) {
            // The boolean widget is driven only when the field info has exactly two options;
            // otherwise the call does nothing.
            if (no != 2) {
                return;
            }
            LyBoolean bool = (LyBoolean)field;
            boolean doCheckOption = newValue != null
                                    && ((Boolean)newValue).booleanValue();

            // A null value gives EMPTY, which getFieldValue reads back as null.
            if (newValue == null) {
                bool.setStatus(LyBoolean.Status.EMPTY);
            } else if (doCheckOption) {
                bool.setStatus(LyBoolean.Status.CHECKED);
            } else {
                bool.setStatus(LyBoolean.Status.UNCHECKED);
            }

        // Dictionary field.
        } else if (field instanceof LyDictionary) {
            // Check if context field, check available choices.
            LyDictionary dico = (LyDictionary)field;
            LyChoiceFieldInfo context = info.getContextField();
            no = info.getChoiceItemCount();
            // For an inherited (context) field, the entry tree is rebuilt from the current domain,
            // so the dictionary shows only the choices that are allowed.
            if (context != null) {
                LyFieldSetBuilder builder = (LyFieldSetBuilder)getBuilder();
                LyEntry root = builder.buildChoiceOptionTree(info, domain);
                dico.setEntry(root);
            }
            // Fill options.
            for (short i = 0; i < no; i++) {
                // Get choice item.
                LyChoiceItem option = info.getChoiceItem(i);
                String id = option.getId();
                // Get component.
                LyEntry entry = dico.getEntry(id);
                // Items that have no entry in the dictionary tree are ignored.
                if (entry == null) {
                    continue;
                }
                // Get checked value.
                hasRule = hasRule || option instanceof LyChoiceOption
                    && ((LyChoiceOption)option).getRuleCount() > 0;
                boolean hasChecked = entry.isChecked();
                boolean doCheckOption;
                if (!isMultiple) {
                    doCheckOption = newValue != null
                        && ((Short)newValue).shortValue() == i;
                } else {
                    doCheckOption = newValue != null
                        && ((BitSet)newValue).get(i);
                }
                // Initialize options data.
                if (doCheckOption != hasChecked) {
                    entry.setChecked(doCheckOption);
                }
            }
        }
    }

    /** Activate rules. */
    @Override
    public void propagate(Object value)
    {
        // Stop if controller is disabled.
        if (!isEnabled()) {
            // A disabled controller runs no option rules and skips the inherited propagation.
            return;
        }

        // Get field properties.
        LyChoiceFieldInfo info = (LyChoiceFieldInfo)_fieldInfo;
        LyApplication app = getApplication();
        LyObject object = _setController.getObject();
        // Rules whose priority is above this object's level are skipped.
        int level = app.getPriorityLevel(object);
        short noOption = info.getChoiceOptionCount();
        LyEnvironment env = getEnvironment();

        // Get data for rules.
        LyInfoDataList<LyRule, Boolean> rules = new LyInfoDataList<LyRule, Boolean>();

        // Get rules of options.
        // Step 1: disable not selected option.
        // Step 2: enable selected option.
        for (short step = 0; step < 2; step++) {
            // Step 0 registers the reverse rules of unselected options and step 1 the rules of
            // selected ones. A later registration replaces an earlier rule on the same object and
            // operation, so the rules of selected options override the reverse rules.
            for (short i = 0; i < noOption; i++) {
                // Initialize.
                LyChoiceOption option = info.getChoiceOption(i);
                short noRule = option.getRuleCount();
                if (noRule == 0) {
                    continue;
                }

                // Select rule to execute:
                // If choice is boolean, it could be simple choice depending if
                // value is Boolean type.
                boolean hasChecked;
                // A BitSet marks options by bit, and a Short marks one option by index. Boolean
                // TRUE marks option 1 and FALSE marks option 0. Any other value, null included,
                // marks no option, so every rule runs in reverse.
                if (value instanceof BitSet) {
                    hasChecked = ((BitSet)value).get(i);
                } else if (value instanceof Short) {
                    hasChecked = ((Short)value).shortValue() == i;
                } else if (value instanceof Boolean) {
                    hasChecked = ((Boolean)value).booleanValue() && i == 1
                        || ! ((Boolean)value).booleanValue() && i == 0;
                } else {
                    hasChecked = false;
                }
                // Each option is handled in just one of the two steps, chosen by whether it is
                // checked.
                if (step == 0 && hasChecked || step == 1 && !hasChecked) {
                    continue;
                }

                // Rules traces.
                if (step == 0) {
                    env.logTrace(">>> Apply reverse rule for " + _fieldInfo);
                } else {
                    env.logTrace(">>> Apply rule for " + _fieldInfo);
                }

                // Register selected rules for execution. So, for manage
                // conflicts between rules, sequential execution is used
                // instead of simple recursive call.
                for (short j = 0; j < noRule; j++) {
                    LyRule rule = option.getRule(j);
                    if (rule.getPriority() > level) {
                        continue;
                    }
                    // Only rules that target field information are registered.
                    if (!(rule.getObjectInfo() instanceof LyFieldInfo)) {
                        continue;
                    }
                    // Scans backwards so that removing a matching rule does not skip the entries
                    // not yet checked.
                    for (int k = rules.getSize() - 1; k >= 0; k--) {
                        LyRule testRule = rules.getInfo(k);
                        if (rule.getObjectInfo() != testRule.getObjectInfo()
                            || rule.getOperation() != testRule.getOperation())
                        {
                            continue;
                        }
                        rules.removeInfo(testRule);
                    }
                    // The stored flag becomes the execute argument: true applies the rule and
                    // false applies it in reverse.
                    rules.addInfo(rule, Boolean.valueOf(hasChecked));
                }
            }
        }

        // Execute selected rules.
        boolean reset = false;
        short noRule = (short)rules.getSize();
        // Rules run one after another in registration order instead of recursively, so the final
        // registered state for each target is applied last.
        for (short i = 0; i < noRule; i++) {
            LyRule rule = rules.getInfo(i);
            boolean execute = rules.getData(i).booleanValue();
            // Reset form content if set visible rule is applied.
            if (rule.getOperation() == LyRule.Operation.SET_VISIBLE) {
                reset = true;
            }
            _setController.execRule(rule, execute);
        }

        // Reset form content if needed.
        if (reset) {
            // The reset applies only when the field sits directly in a form whose internal view
            // supports content reset.
            LyForm form = _formField.getParent() instanceof LyForm
                ? (LyForm)_formField.getParent() : null;
            if (form != null) {
                LyViewComponent view = form.getInternalView();
                if (view instanceof LyResetContentInterface) {
                    ((LyResetContentInterface)view).resetContent();
                }
            }
        }

        // Default propagation.
        super.propagate(value);
    }

    /** Set optional status. */
    @Override
    public void setOptional(boolean isOptional)
    {
        // Test form field.
        if (_formField == null || _formField.isOptional() == isOptional) {
            // Nothing is done when there is no form field or when the optional status would not
            // change.
            return;
        }

        // Reset form field.
        if (_formField.getState() == 1) {
            _formField.setState((short)0);
        }

        // Manage optional status.
        _formField.setOptional(isOptional);

        // Manage "no choice" option.
        if (_fieldInfo instanceof LyChoiceFieldInfo
            && _formField.getFieldItem() instanceof LyChoice
            && ((LyChoiceFieldInfo)_fieldInfo).getType() != LyChoiceFieldInfo.Type.BOOLEAN)
        {
            LyChoice choice = (LyChoice)_formField.getFieldItem();
            LyOption optionNoChoice = null;
            int noChoiceNo = -1;
            int no = choice.getOptionCount();
            // Finds the first "LY_NO_CHOICE" option. noChoiceNo stays -1 when there is none.
            for (int i = 0; i < no; i++) {
                LyOption option = choice.getOption(i);
                if (!option.getId().equals("LY_NO_CHOICE")) {
                    continue;
                }
                noChoiceNo = i;
                optionNoChoice = option;
                break;
            }

            // Option position is not necessarily at first position.
            if (noChoiceNo > 0) {
                // Field is no more optional and "no_choice" is checked, so
                // remove it.
                if (!isOptional && optionNoChoice.isChecked()) {
                    // Within this branch noChoiceNo is above 0, so newChoice is 0 and the field
                    // value moves to the first option.
                    short newChoice = (short)(noChoiceNo == 0 ? 1 : 0);
                    choice.checkOption(noChoiceNo, false);
                    setFieldValue(new LyChoiceValue((LyChoiceFieldInfo)_fieldInfo, newChoice), true);
                }
                // Enable/Disable "no_choice" entry.
                choice.enableOption(noChoiceNo, isOptional);
            }
        }

        // Manage value.
        Object oldValue = getValue();
        // A field that becomes mandatory while empty gets its default value, if one is defined.
        if (!isOptional && oldValue == null) {
            Object value = getDefaultValue();
            if (value != null) {
                setFieldValue(value, true);
            }
        }
    }
}
