/*
 * Renders one option of a choice as a radio button or, for a multiple choice, a checkbox, followed
 * by its translated label in a font tag. Each input is named after the form field two levels up;
 * checkbox names add "_multiple". The code assumes the tree option, then choice, then form field,
 * and casts each parent to that type. The option is enabled only when it, the enclosing form (if
 * any) and the form field all allow it. Changes are pushed back differently: a change to a
 * multiple choice, and any enabled change, redraws the whole form field div, while a single-choice
 * check change only queues a script.
 */
package leon.view.web.struts;

import leon.misc.LyString;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.graphic.LyGraphicalOption;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebParameterValues;
import leon.view.web.LyWebViewManager;

/**
 * The graphical implementation of the option component.
 */
public class LyStrutsOption
    extends LyWebObject
    implements LyGraphicalOption
{
    /** The file version. */
    public static final String __VERSION =
        "$Id: LyStrutsOption.java 23300 2009-12-17 13:56:41Z jdoe $";

    /** The related option component. */
    protected LyOption _option;
    /** The form identifier. */
    protected String _formId;

    /**
     * The constructor.
     * @param option The related option component.
     */
    public LyStrutsOption(LyOption option)
    {
        super(option);
        _option = option;
        // Stays null until the first writeHtml, which sets it to "forms[0]" and keeps it from then
        // on.
        _formId = null;
    }

    /**
     * Sets the checked state.
     * @param checked The checked state.
     */
    public void setChecked(boolean checked)
    {
        LyWebViewManager viewManager = getWebViewManager();

        LyChoice choice = (LyChoice) _option.getParent();
        LyStrutsChoice htmlChoice = (LyStrutsChoice)
            choice.getInternalView();

        // Si le choice est multiple il est alors necessaire d'actualiser
        // la liste associee au FormField
        if (choice.isMultiple())
        {
            // A checkbox list is redrawn as a whole through the form field's div instead of
            // toggling one box.
            LyFormField formField = (LyFormField) choice.getParent();
            LyStrutsFormField webField = (LyStrutsFormField)
                formField.getInternalView();
            webField.refreshDivContent();
        }
        else
        {
            LyStrutsForm form = htmlChoice.getHtmlForm();
            // "default" is sent when the choice has no form.
            String formName = (form == null ? "default" : form.getName());

            StringBuffer buffer = new StringBuffer();
            buffer.append("<script type='text/javascript'>\n//<![CDATA[\n");
            buffer.append("SelectCheckbox('");
            buffer.append(formName);
            buffer.append("','");
            buffer.append(htmlChoice.getId());
            buffer.append("','");
            // The option id sits inside a single-quoted script string, so it is escaped for
            // JavaScript.
            buffer.append(LyString.getJavascriptString(_option.getId()));
            buffer.append("',");
            buffer.append(checked);
            buffer.append(");");
            buffer.append("\n//]]>\n</script>");
            viewManager.addAdditionalRefreshScripts(buffer.toString());
        }
    }

    /**
     * Writes the option.
     * @param pw The page writer.
     */
    public void writeHtml(LyWebPageWriter pw)
    {
        pw.startComponent(this);
        updateRefreshInfo(pw);

        LyChoice parent = (LyChoice) _option.getParent();
        LyFormField grandParent = (LyFormField) parent.getParent();
        // The do-while starts from the choice's parent, so the choice itself is never tested as a
        // form. The walk stops at the first LyForm or at the root, leaving null.
        LyComponent ancestor = parent;
        do
        {
            ancestor = ancestor.getParent();
        }
        while (ancestor != null &&  !(ancestor instanceof LyForm));
        LyForm form = (LyForm) ancestor;
        String formName = "forms[0]";
        // A missing form counts as editable. For example, an enabled option in a form that is not
        // editable is still drawn disabled.
        boolean isEnabled = _option.isEnabled() &&
            ((form==null) || form.isEditable()) &&
            grandParent.isEditable() &&
            grandParent.isEnabled();
        if (_formId == null) _formId = formName;
        boolean multiple = parent.isMultiple();

        // Parametrage du bouton.
        pw.append("\n<input name=\""+grandParent.getId());
        // For a field with id "city", checkboxes are named "city_multiple" and radios "city", so
        // all radios of the field form one group.
        if (multiple)
            pw.append("_multiple\" type='checkbox'");
        else
            pw.append("\" type='radio'");
        pw.append(" value='"+getHtmlEntitiesString(_option.getId())+"'");
        if (_option.isChecked())
            pw.append(" checked='true'");

        StringBuffer onClickBuffer = null;
        // Backslashes are doubled because the id is placed in single-quoted script strings.
        String idSubst = LyString.replace(grandParent.getId(),"\\","\\\\");
        String sep = LyWebParameterValues.HTML_ENCODED_SEP;
        boolean needCheck = grandParent.isNeedCheck();
        // On autorise le onClick uniquement si le composant parent
        // est modifiable sinon seul l'eventuel click sur le component
        // parent sera pris en compte
        if (isEnabled && multiple)
        {
            onClickBuffer = new StringBuffer();
            if (needCheck)
            {
                onClickBuffer.append(
                    "UpdateMultipleChoice"
                    + "(window.document."+_formId
                    +",'"+ idSubst +"'"
                    +",'"+idSubst+"_multiple','"+sep+"',"
                    + " true"
                    +",'"+_option.getRootController()+"');");
            }
            else
            {
                onClickBuffer.append(
                    "UpdateMultipleChoice"
                    + "(window.document."+_formId
                    +",'"+ idSubst +"'"
                    +",'"+idSubst+"_multiple','"+sep+"');");
            }
        }

        // A disabled input gets no onClick, since the buffer is only created when the option is
        // enabled. A mouse press shows the LY_ER_SELECT message instead.
        if (!isEnabled)
        {
            String errorMessage = getMessage("LY_ER_SELECT");
            pw.append(" disabled='true'"+
                " onMouseDown=\"javascript:ClickOnDisabledComponent('"+
                errorMessage+"')\"");
        }
        else
        if (needCheck && !multiple)
        {
            // An enabled radio reaches here with no buffer yet, because the buffer is only created
            // for checkboxes.
            if (onClickBuffer == null)
                onClickBuffer = new StringBuffer();
            onClickBuffer.append(
                "FieldChange(window.document." +_formId +",this,'" +
                _option.getRootController()+"');");
        }
        if (onClickBuffer != null)
            pw.append(" onClick=\""+onClickBuffer.toString()+"\"");
        pw.append(" />");

        String label = _option.getLabel();
        label = translate(label);
        pw.append("<font ");
        String style = "";
        // An inline style is written only when the option's font or font colour differs from the
        // default.
        if (!_option.isDefaultFont() ||
            !_option.isDefaultFontColor())
            style += getFontString(_option.getFont(),
                                   _option.getFontColor());
        if (style.trim().length()>0)
            pw.append(" style='"+style+"'");
        // The decoration's style class is applied only when both the option and its choice use the
        // default font.
        if (_option.isDefaultFont() && parent.isDefaultFont())
        {
        // On associe au composant la classe de style
        // definie par la decoration
        LyWebDecoration deco = getWebViewManager().getDecoration();
        pw.append(" class='"+deco.getClassName(_option,pw)+"'");
        }
        // Disabled options have their label greyed.
        if (!isEnabled)
            pw.append(" color='#909090'");
        pw.append(">");
        pw.append(getHtmlString(label));
        pw.append("</font>");
        pw.endComponent(this);
    }

    /**
     * Sets the enabled state.
     * @param enabled The enabled state.
     */
    public void setEnabled(boolean enabled)
    {
        // The enabled argument is not read; the form field's div is redrawn and takes the state
        // from the components.
        LyChoice choice = (LyChoice) _option.getParent();
        LyFormField formField = (LyFormField) choice.getParent();
        LyStrutsFormField webField = (LyStrutsFormField)
            formField.getInternalView();
        webField.refreshDivContent();
    }
}
