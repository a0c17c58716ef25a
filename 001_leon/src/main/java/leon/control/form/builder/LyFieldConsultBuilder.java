/*
 * Builds the read-only display item for one field of the parent LyFieldController. Each build
 * method reads that controller's field info for its field kind. Dates, numbers, structs and single
 * choices become labels. Multiple, rich or multilingual texts and multiple choices become text
 * areas, files become links or icons, and relations become links. The field's tool bar is built
 * here too: a relation whose bar is not disabled and that has transverse actions gets a bar made
 * from them; any other field gets the inherited bar, and a multilingual text field adds a language
 * selector whose tool ids are the ones LyTextFieldSetController.actionDemand looks for.
 */
package leon.control.form.builder;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.control.form.LyFieldConsultController;
import leon.control.form.LyFieldController;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFileFieldInfo;
import leon.info.LyInfoDataList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.misc.LyFieldBean;
import leon.view.LyArea;
import leon.view.LyFieldItem;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.LyIcon;
import leon.view.LyLabel;
import leon.view.LyText;
import leon.view.LyTextBase;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

/**
 * Construction d'une valeur scalaire dont le contrôleur dérive de <code>LyFieldController</code>.
 * Attention cette classe ne crée que les composants représentant la valeur mais pas son
 * marqueur, son aide ou son label.
 */

public class LyFieldConsultBuilder
    extends LyFormFieldBuilder {
    public static final String __VERSION = "$Id: LyFieldConsultBuilder.java 35981 2012-06-21 07:11:06Z devone $";

    public LyFieldConsultBuilder(LyController parent) {
        super(parent);
    }

    /*****************************************************************************************/
    /**                                         TEXTE                                       **/
    /*****************************************************************************************/

    public LyFieldItem buildText() {
        LyFieldController fieldController = (LyFieldController) getParent();
        LyTextFieldInfo textField = (LyTextFieldInfo)
            fieldController.getFieldInfo();
        String label = textField.toName(null);

        boolean multiple = textField.isMultiple();
        boolean multilingual = textField.isMultilingual();
        boolean rich = textField.getType() == LyTextFieldInfo.Type.RICH;

        // A plain single text is shown as a label; multiple, rich or multilingual texts take the
        // text area below.
        if (!multiple && !rich && !multilingual) {
            LyLabel l = new LyLabel();
            if (label != null) {
                LyFieldBean fieldBean =
                    textField.getFieldBean(LyAction.ID_CONSULT);

                // The "$$" prefix is added only when the field has neither a consult bean nor the
                // translate mark; a null name leaves the label unset.
                if (fieldBean == null && !textField.hasMark(LyFieldInfo.MARK_TRANSLATE)) {
                    l.setLabel("$$" + label);
                } else {
                    l.setLabel(label);
                }
            }
            return l;
        }

        // Construction d'un texte
        int nc = textField.getNCols();
        int nr = textField.getNRows();
        // Without a positive row count, multiple texts get 5 rows and others 1; the column count
        // is passed as it is.
        if (nr <= 0) nr = multiple ? 5 : 1;

        LyText text = new LyText();

        text.setLabel(label);
        text.setNCols(nc);
        text.setNRows(nr);

        if (rich) {
            text.setType(LyTextBase.Type.RICH);
        }

        return text;
    }

    /*****************************************************************************************/
    /**                                         DATE                                        **/
    /*****************************************************************************************/

    public LyFieldItem buildDate() {
        LyFieldController fieldController = (LyFieldController) getParent();
        LyDateFieldInfo dateField = (LyDateFieldInfo)
            fieldController.getFieldInfo();
        String label = dateField.toName(null);

        // Construction d'un label
        LyLabel l = new LyLabel();

        l.setLabel(label);

        return l;
    }

    /*****************************************************************************************/
    /**                                          NOMBRE                                    **/
    /*****************************************************************************************/

    public LyFieldItem buildNumber() {
        LyFieldController fieldController = (LyFieldController) getParent();
        LyNumberFieldInfo numberField = (LyNumberFieldInfo)
            fieldController.getFieldInfo();
        String label = numberField.toName(null);

        // Construction d'un label
        LyLabel l = new LyLabel();

        l.setLabel(label);

        return l;
    }

    /*****************************************************************************************/
    /**                                         STRUCTURE                                   **/
    /*****************************************************************************************/

    public LyFieldItem buildStruct() {
        LyFieldController fieldController = (LyFieldController) getParent();
        LyStructFieldInfo structField = (LyStructFieldInfo)
            fieldController.getFieldInfo();
        String label = structField.toName(null);

        // Construction d'un label
        LyLabel l = new LyLabel();

        l.setLabel(label);

        return l;
    }

    /*****************************************************************************************/
    /**                                         RELATION                                    **/
    /*****************************************************************************************/

    public LyFieldItem buildRelation() {
        LyFieldController fieldController = (LyFieldController) getParent();
        LyRelationFieldInfo relationField = (LyRelationFieldInfo)
            fieldController.getFieldInfo();

        boolean multiple = relationField.isMultiple();

        // A single relation gives an empty link and a multiple one a link list; neither gets a
        // label here, and the list takes the row count only when it is positive.
        if (!multiple) { // Construction d'un hypertexte
            LyHRef href = new LyHRef();

            return href;

        } else { // Construction d'un hypertexte multiple
            LyHRefs hrefs = new LyHRefs();

            int nr = relationField.getNRows();
            if (nr > 0) {
                hrefs.setNRows(nr);
            }

            return hrefs;
        }
    }

    /*****************************************************************************************/
    /**                                          CHOIX                                     **/
    /*****************************************************************************************/

    public LyFieldItem buildChoice() {
        LyFieldController fieldController = (LyFieldController) getParent();
        LyChoiceFieldInfo choiceField = (LyChoiceFieldInfo)
            fieldController.getFieldInfo();
        String label = choiceField.toName(null);

        if (choiceField.isMultiple()) {
            // Affichage multiple: texte
            LyText text = new LyText();
            int no = choiceField.getChoiceOptionCount();
            int nc = choiceField.getNCols();
            // Rows are options divided by columns, using integer division when there are columns,
            // then kept between 2 and 5. For example, 12 options in 4 columns give 3, 12 options
            // with no columns give 5, 4 options in 2 columns give 2 raised to 3, and 2 options
            // give 2.
            int nr = no;
            if (nc > 0) nr /= nc;

            if (nr <= 2) {
                if (no > 2) {
                    nr = 3;
                } else {
                    nr = 2;
                }
            }

            if (nr > 5) {
                nr = 5;
            }

            // The column count is then set to the longest option name, so every option needs a
            // non-null name, and 5 columns are added on top.
            nc = 0;
            for (short i = 0; i < no; ++i) {
                LyChoiceOption option = choiceField.getChoiceOption(i);
                String name = option.getName();
                int l = name.length();

                if (l > nc) {
                    nc = l;
                }
            }

            // car trop petit visuellement
            // ajoute un offset
            text.setNRows(nr);
            text.setNCols(nc + 5);

            // et en cas de visibleFieldSeparation remplace le séparateur par un CR
            if (label != null) {
                // Visible field separators in the name become line breaks in the text area.
                label = label.replace(LyApplication.VISIBLE_FIELD_SEP, '\n');
            }

            text.setLabel(label);

            return text;
        }

        // Affichage unique : label
        LyLabel l = new LyLabel();

        l.setLabel(label);

        return l;
    }

    /*****************************************************************************************/
    /**                                           FICHIER                                   **/
    /*****************************************************************************************/

    public LyFieldItem buildFile() {
        LyFieldController fieldController = (LyFieldController) getParent();
        LyFileFieldInfo fileField = (LyFileFieldInfo)
            fieldController.getFieldInfo();
        String dir = fileField.getDirectory();
        String label = fileField.toName(null);
        String mimeTypes = fileField.getMimeTypes();

        String id;
        boolean sensitive = true;

        if (dir == null) {
            id = "file://" + label;

        } else {
            // test si partiel ou absolu
            String dirLc = dir.toLowerCase();
            if (dirLc.startsWith("http://") ||
                dirLc.startsWith("https://") ||
                dirLc.startsWith("file://") ||
                dirLc.startsWith("ftp://")) {
                // suppose que dir se termine par un /
                id = dir + label;
            } else {
                // accolle comme pour null
                id = "file://" + dir + label;
            }
        }

        if (mimeTypes != null) {
            mimeTypes = mimeTypes.toLowerCase();

            // Mime types starting with "image" give an icon sized by the field's columns and rows
            // with a single border; the image is set only when there is a name.
            if (mimeTypes.startsWith("image")) {
                // pour le moment si ce n'est pas une image,
                // il n'y a pas d'affichage d'icone
                LyIcon icon = new LyIcon(id, label);
                int nc = fileField.getNCols();
                int nr = fileField.getNRows();

                if (label != null) {
                    icon.setImage(id);
                }

                icon.setWidth(nc);
                icon.setHeight(nr);
                icon.setBorder(LyIcon.Border.SINGLE);
                return icon;
            }

            // The exact type "dir" still gives a link, but an inactive one; all other cases give
            // an active link with the id and name.
            if (mimeTypes.equals("dir")) {
                sensitive = false; // href inactif
            }
        }

        // Construction d'un hypertexte
        LyHRef href = new LyHRef();

        href.setId(id);
        href.setLabel(label);
        href.setSensitive(sensitive);

        return href;
    }

    /*****************************************************************************************/
    /**                                See LyHelperBuilder                                  **/
    /*****************************************************************************************/

    public LyToolBar buildToolBar() {
        LyFieldConsultController fieldController =
            (LyFieldConsultController) _parent;
        LyFieldInfo fieldInfo = fieldController.getFieldInfo();

        // Such a relation returns the action bar directly, so it never gets the language tools of
        // completeToolBar.
        if ((fieldInfo instanceof LyRelationFieldInfo) && !((LyRelationFieldInfo) fieldInfo).isToolbarDisabled()) {
            // barre construite à partir des actions transverses de la relation
            LyInfoDataList<LyAction, LyClassInfo> actions =
                fieldController.getTransverseActions();

            if (actions != null && actions.getSize() > 0) {
                LyToolBar toolBar = buildToolBar(fieldInfo, actions);

                return toolBar;
            }
        }

        // Otherwise the inherited bar, possibly null, goes on to be completed.
        LyToolBar toolBar = super.buildToolBar();

        return completeToolBar(toolBar, fieldInfo);
    }

    /*****************************************************************************************/
    /**                                Liste des LANGUES supportées                         **/
    /*****************************************************************************************/

    protected LyToolBar completeToolBar(LyToolBar toolBar,
                                        LyFieldInfo fieldInfo) {
        // Language tools are added only for multilingual text fields, and only when more than one
        // language is supported.
        if (!((fieldInfo instanceof LyTextFieldInfo) &&
              ((LyTextFieldInfo) fieldInfo).isMultilingual())) {
            return toolBar;
        }

        LyFieldController fieldController = (LyFieldController) _parent;
        LyApplication application = fieldController.getApplication();
        String[][] languages = application.getSupportedLanguages();
        int nl = languages == null ? 0 : languages.length;

        if (nl <= 1) {
            return toolBar;
        }

        LySession session = _parent.getSession();
        String defaultLang = session.getEnvironment().getLanguage();

        // The sub bar sits in an area attached to the main language tool and is bound to the
        // parent controller, so a language choice reaches that controller's action handling.
        LyToolBar subToolBar = new LyToolBar();
        LyArea area = new LyArea();
        subToolBar.setController(_parent.getId());
        area.setToolBar(subToolBar);
        subToolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);

        // The main tool's id has no "::" part; its label is the session language in upper case.
        LyTool langTool =
            new LyTool("_langTool", defaultLang.toUpperCase());
        langTool.setComponent(area);
        toolBar = addTool(toolBar, langTool);
        toolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);

        // Each supported language row gives its code at index 0 and a tooltip at index 1, e.g. a
        // row {"en", "English"} yields id "_langTool::en" and label "EN".
        for (int i = 0; i < nl; ++i) {
            langTool = new LyTool("_langTool"
                                  + "::" + languages[i][0],
                                  languages[i][0].toUpperCase());
            langTool.setTooltip(languages[i][1]);
            subToolBar.addTool(langTool);
        }

        return toolBar;
    }

    protected LyToolBar addTool(LyToolBar toolBar, LyTool tool) {
        if (tool != null) {
            // A missing bar is created with just this tool and bound to the parent controller. An
            // existing bar gets the tool inserted at position 0, ahead of its other tools. A null
            // tool leaves the bar unchanged.
            if (toolBar == null) {
                toolBar = new LyToolBar();
                toolBar.addTool(tool);
                toolBar.setController(_parent.getId());
            } else {
                toolBar.insertTool(tool, 0);
            }
        }
        return toolBar;
    }
}
