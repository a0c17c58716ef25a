/*
 * Consult-mode controller for a choice field: updateValue shows the current choice as text, and
 * propagate runs the rules attached to the field's options. Single choices and label items are
 * displayed by the superclass; multiple choices in a text item show either the form controller's
 * label or one option name per line. propagate collects rules in two passes, deselected options
 * first and then selected ones, and keeps only the last rule for each target and operation. It
 * executes them through the consult form controller, refreshes the form's internal view if
 * visibility changed, and ends with the superclass propagation.
 */
package leon.control.form;

import java.util.BitSet;

import leon.app.LyApplication;
import leon.control.LyConsultController;
import leon.control.LyFormController;
import leon.data.LyChoiceValue;
import leon.data.LyObject;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyFieldInfo;
import leon.info.LyInfoDataList;
import leon.info.LyRule;
import leon.misc.LyEnvironment;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyLabel;
import leon.view.LyText;
import leon.view.LyViewComponent;
import leon.view.setinterface.LyResetContentInterface;

/**
 *
 * Classe controleur associee a l'objet vue d'un champ de type choix
 *
 */
public class LyChoiceFieldConsultController extends LyFieldConsultController {

    public static final String   __VERSION = "$Id: LyChoiceFieldConsultController.java 34940 2012-03-22 11:29:34Z devuser $";

    /**
     * Constructeur
     *
     * @param parent   le controleur du formulaire contenant
     * @param fieldInfo informations associees au champ de type choix
     */
    public LyChoiceFieldConsultController(LyFormController parent, LyChoiceFieldInfo fieldInfo) {
        super(parent, fieldInfo);
    }

    /**
     * Mise a jour de la valeur d'un champ de type choix
     */
    @Override
    public void updateValue(Object newValue, Object oldValue) {
        LyChoiceFieldInfo choiceField = (LyChoiceFieldInfo)_fieldInfo;
        LyFieldItem       fieldItem   = getFieldItem();
        // Only multiple choices shown in a text item need the custom display below.
        if (!choiceField.isMultiple() || (fieldItem instanceof LyLabel)) {
            super.updateValue(newValue, oldValue);
            return;
        }
        // Item types other than LyText are left unchanged.
        if (!(fieldItem instanceof LyText))
            return;
        String labelStr;
        LyObject object = getObject();
        if (object != null) {
            //Le controleur objet est actif
            labelStr = _formController.getLabel(object, choiceField, newValue);
            // When the label is just the raw name and contains the visible-field separator, it is
            // rebuilt as one name per line.
            String toName = choiceField.toName(newValue);
            if ( ( toName != null ) &&
                    toName.equals(labelStr) // The label is the name so it may be necessary to recompute it
                    && (labelStr.indexOf(LyApplication.VISIBLE_FIELD_SEP) >= 0) ) // It is a multiple choice
                labelStr = buildChoiceValue(newValue);
        } else {
            //Le controleur objet n'est pas actif
            if( choiceField.getFieldUnit() != null && choiceField.getFieldUnit().getFormat() != null ) {
                // Choice with format
                labelStr = choiceField.toName(newValue);
            }else{
                // Without an object, a field whose unit has a format uses its formatted name
                // instead of this list.
                labelStr = buildChoiceValue(newValue);
            }
        }
        ((LyText)fieldItem).setLabel(labelStr);
    }

    /**
     * Joins the names of the selected values with newlines, e.g. names A, B and C give "A\nB\nC";
     * returns null when no value is selected.
     */
    private String buildChoiceValue(Object newValue) {
        LyChoiceFieldInfo choiceField = (LyChoiceFieldInfo)_fieldInfo;
        String labelStr = null;
        LyChoiceValue value = (LyChoiceValue)choiceField.buildFieldValue(newValue);
        int valueCount = value.getValueCount();
        for (int i=0; i < valueCount; i++) {
            if (labelStr == null) {
                labelStr = value.getName(i);
            } else {
                labelStr = labelStr + "\n" + value.getName(i);
            }
        }
        return labelStr;
    }

    /**
     * "Propagation fonctionnelle" d'un champ de type choix
     */
    @Override
    public void propagate(Object value) {
        LyChoiceFieldInfo choice = (LyChoiceFieldInfo)_fieldInfo;
        LyApplication application   = getApplication();
        LyObject object = getObject();
        // Rules whose priority is above this level are skipped below.
        int priority = application.getPriorityLevel(object);
        //✆ Execution des regles
        short optionCount = choice.getChoiceOptionCount();
        LyEnvironment environment = getEnvironment();
        LyInfoDataList<LyRule,Boolean> rules = new LyInfoDataList<LyRule,Boolean>();
        // Pass 0 adds rules of unchecked options with false (reverse rules), pass 1 adds rules of
        // checked options with true, so a selected option's rule overrides a deselected one on the
        // same target.
        short pass = 0;
        while (pass < 2) {
            for (short i = 0; i < optionCount; i++) {
                LyChoiceOption option = choice.getChoiceOption(i);
                short ruleCount = option.getRuleCount();
                if (ruleCount == 0)
                    continue;
                boolean checked = false;
                // A BitSet checks option i by its bit, a Short checks the single option at that
                // index, and a Boolean maps true to option 1 and false to option 0; any other
                // value leaves every option unchecked.
                if (value instanceof BitSet)
                    checked = ((BitSet)value).get(i);
                else if (value instanceof Short)
                    checked = (((Short)value).shortValue() == i);
                else if (value instanceof Boolean)
                    checked = ((Boolean) value && i == 1) || (!(Boolean) value && i == 0);

                if ((pass == 0) && checked) {
                    // Pas de regles inverses
                    continue;
                }
                if ((pass == 1) && !checked) {
                    // Pas de regles pour les options deselectionnees
                    continue;
                }
                if (pass == 0)
                    environment.logTrace(">>> Apply reverse rule for " + _fieldInfo);
                else
                    environment.logTrace(">>> Apply rule for " + _fieldInfo);
                for (short j=0; j<ruleCount; j++) {
                    LyRule rule = option.getRule(j);
                    if ((rule.getPriority() > priority) ||
                            !(rule.getObjectInfo() instanceof LyFieldInfo))
                        continue;
                    // Scans backwards because entries are removed during the scan. Example: pass 0
                    // adds SET_VISIBLE on field X as false, then pass 1 finds SET_VISIBLE on X and
                    // replaces it, so X is processed once with true.
                    for (int k=rules.getSize()-1; k>=0; k--) {
                        LyRule refRule = rules.getInfo(k);
                        if ((rule.getObjectInfo() == refRule.getObjectInfo()) &&
                                (rule.getOperation() == refRule.getOperation())) {
                            rules.removeInfo(refRule);
                        }
                    }
                    // The checked flag is stored with the rule and passed to execRule.
                    rules.addInfo(rule, checked);
                }
            }
            pass++;
        }
        boolean changeVisibility = false;
        // Rules run in the order they were kept.
        for (short i=0, nr=(short)rules.getSize(); i<nr; i++) {
            LyRule   rule    = rules.getInfo(i);
            boolean checked = rules.getData(i).booleanValue();
            if(rule.getOperation()== LyRule.Operation.SET_VISIBLE){
                changeVisibility = true;
            }
            ((LyConsultController)_formController).execRule(rule, checked);
        }
        // The internal view is reset only when a SET_VISIBLE rule ran and the field sits directly
        // in a LyForm whose internal view supports resetting its content.
        if( changeVisibility && ( _formField.getParent() instanceof LyForm) ) {
            LyForm formView = (LyForm)_formField.getParent();
            LyViewComponent internalView = formView.getInternalView();
            if( internalView instanceof LyResetContentInterface ) {
                ((LyResetContentInterface) internalView).resetContent();
            }
        }

        // "Propagation technique"
        super.propagate(value);
    }

} // LyChoiceFieldConsultController
