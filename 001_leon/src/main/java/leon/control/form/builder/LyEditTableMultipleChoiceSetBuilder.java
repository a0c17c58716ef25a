/*
 * Builds the cell editor for a choice field inside an editable table row. A single choice or a
 * dictionary field becomes one ordinary form field. A true multiple choice becomes a form with one
 * single-option checkbox field per option the table shows, checked from the row object's value.
 * The chain of controllers is fixed: the parent is the field set controller, its parent the table
 * row set controller, and that one's parent the table controller; the casts throw if the builder
 * sits elsewhere. Row editability and per-option rules from the set behaviour together decide
 * which checkboxes can be used.
 */
package leon.control.form.builder;

import java.util.Vector;

import leon.app.behaviorinterface.LySetBehaviorInterface;
import leon.control.LyController;
import leon.control.LyEditTableController;
import leon.control.LyEditTableSetController;
import leon.control.form.LyFieldSetController;
import leon.data.LyChoiceValue;
import leon.data.LyObject;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyInfoList;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyOption;

/**
 * Construction d'un champ à choix multiple.
 */

public class LyEditTableMultipleChoiceSetBuilder
    extends LyFieldSetBuilder {
    public static final String __VERSION = "$Id: LyEditTableMultipleChoiceSetBuilder.java 30526 2011-04-14 13:24:53Z devtwo $";

    public LyEditTableMultipleChoiceSetBuilder(LyController parent) {
        super(parent);
    }

    /*****************************************************************************************/
    /**                                INFORMATIONS COMPLEMENTAIRES                         **/
    /*****************************************************************************************/

    public LyComponent build() {
        return buildInternalComponent();
    }

    /*****************************************************************************************/
    /**                                         ORIGINE DATA                                **/
    /*****************************************************************************************/

    protected LyComponent buildInternalComponent() {
        LyFieldSetController fieldSetController = (LyFieldSetController) _parent;
        LyChoiceFieldInfo choiceFieldInfo = (LyChoiceFieldInfo)
            fieldSetController.getFieldInfo();

        LyEditTableSetController tableSetController = (LyEditTableSetController)
            _parent.getParent();
        LyEditTableController editTableController = (LyEditTableController)
            tableSetController.getParent();

        // Récupère une éventuelle valeur
        LyObject object = tableSetController.getObject();
        // Editability is decided for this row object and this field by the table controller.
        boolean editable = editTableController.isEditable(object, choiceFieldInfo);

        // A multiple choice that can be neither edited nor consulted in this row yields no
        // component at all.
        if (choiceFieldInfo.isMultiple() &&
            !editable &&
            !tableSetController.isConsult(choiceFieldInfo)) return null;

        // Le formulaire n'est créé que si on a un vrai champ multiple.
        if (!choiceFieldInfo.isMultiple() ||
            choiceFieldInfo.isDictionary()) {
            // Single or dictionary choices reuse the standard field with caption and constraint
            // cleared, bound to the field set controller.
            LyFormField field = buildFormField(true);

            field.setCaption(null);
            field.setConstraint(null);
            field.setController(_parent.getId());

            return field;
        }

        short n = choiceFieldInfo.getChoiceOptionCount();
        // The form only groups the per-option fields; its id "dummy" is fixed.
        LyForm form = new LyForm("dummy");

        // Without a row object the value is null and every option starts unchecked.
        LyChoiceValue value =
            object == null ? null : object.getChoiceValue(choiceFieldInfo);

        for (short i = 0; i < n; ++i) {
            String id = getFieldId(fieldSetController, choiceFieldInfo, i);
            boolean checked = value == null ? false : value.isSelected(i);
            LyFormField field = buildFormField(choiceFieldInfo, i, id, checked);
            if (field == null) continue; // option absente des colonnes de la table

            // A checkbox is usable only when its option rule allows editing and the row is
            // editable; this replaces the enabled state that buildFormField took from the
            // behaviour.
            field.setEnabled(field.isEditable() && editable);
            form.addFormField(field);
        }

        return form;
    }

    /*****************************************************************************************/
    /**                                           TOOL                                      **/
    /*****************************************************************************************/

    public String getFieldId(LyFieldSetController controller,
                             LyChoiceFieldInfo choiceFieldInfo,
                             short index) {
        // Ids join the controller id, the field id and the option id with "..", e.g. controller
        // "c1", field "color" and option "red" give "c1..color..red".
        String id = controller.getId();
        String sep = "..";

        id += sep + choiceFieldInfo.getId();
        id += sep + choiceFieldInfo.getChoiceOption(index).getId();

        return id;
    }

    LyFormField buildFormField(LyChoiceFieldInfo choiceField,
                               short index,
                               String id,
                               boolean checked) {
        // An option not in the table's option list gives null, as does every option when that list
        // is null; the caller skips these.
        LyInfoList<LyChoiceOption> tableOptions = choiceField.getTableOptions();
        LyChoiceOption choiceOption = choiceField.getChoiceOption(index);
        if (tableOptions == null ||
            !tableOptions.contains(choiceOption)
            ) return null;

        LyEditTableSetController tableSetController = (LyEditTableSetController)
            _parent.getParent();
        LySetBehaviorInterface behavior = tableSetController.getSetBehavior();
        Vector<LyChoiceOption> domain =
            behavior.getChoiceDomain(tableSetController, choiceField);

        // génère un choix à une option et règle son état dedans ou hors domaine
        LyChoice choice = new LyChoice();
        choice.setMultiple(true);
        LyOption option = new LyOption(choiceOption.getId(), "");
        // A null domain leaves the option enabled; an option outside a non-null domain is disabled
        // but still shows its checked state.
        if (domain != null && !domain.contains(choiceOption)) {
            option.setEnabled(false);
        }
        option.setChecked(checked);
        choice.addOption(option);

        // et le field associé avec une règle d'édition propre
        LyFormField field = new LyFormField(id);

        field.setFieldItem(choice);
        // Unlike the single-field case, events go to the table row set controller and not to the
        // field set controller.
        field.setController(tableSetController.getId());
        field.setNeedCheck(true);

        // The behaviour gives the edit and enable states for this row and field.
        field.setEditable(behavior.isEditable(tableSetController, choiceField));
        field.setEnabled(behavior.isEnabled(tableSetController, choiceField));

        return field;
    }

}
