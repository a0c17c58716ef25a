package leon.view.web.jquery.component.form.field.text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyText;
import leon.view.LyTextBase;
import leon.view.graphic.LyGraphicalText;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.fieldItem.LyJQFieldItem;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQText
  extends LyJQFieldItem
  implements LyGraphicalText
{
  public static boolean USE_LABEL_FOR_NON_EDITABLE_TEXT = false;
  protected LyText _text;

  protected LyJQText(LyFieldItem fieldItem)
  {
    super(fieldItem);
  }

  public LyJQText(LyText text)
  {
    super(text);
    _text = text;
  }

  @Override
  public boolean isEnabled() {
    return this._formField.isEnabled();
  }

  @Override
  public boolean isEditable() {
    if ((this._text.isEditable()) && (super.isEditable())) {
      return true;
    }
    return false;
  }

  public boolean isRichText() {
    if (this._text.getType() == LyTextBase.Type.RICH) {
      return true;
    }
    return false;
  }

  public boolean isEditableText()
  {
    if ((USE_LABEL_FOR_NON_EDITABLE_TEXT) && (!this._text.isEditable())) {
      return true;
    }
    return false;
  }

  public String getFile()
  {
    return this._environment.getFile("LY_RICH_TEXT_EDITOR_FILE");
  }

  public int getTextWidth() {
    int textWidth = -1;
    if ((this._text.getParent() instanceof LyFormField))
    {
      if (((LyFormField)this._text.getParent()).getConstraint() != null) {
        LyFormField formField = (LyFormField)this._text.getParent();
        LyConstraint constraint = formField.getConstraint();

        if ((constraint != null) && (constraint.getNCols() > 0)) {
          textWidth = constraint.getNCols(); //textWidth is in characters number not pixels
          if (formField.getFieldUnit() != null) {
            LyFieldUnit unit = formField.getFieldUnit();

            LyFieldItem unitItem = unit.getFieldItem();
            if ((unitItem instanceof LyLabel)) {
              LyLabel label = (LyLabel)unitItem;
              String value = label.getLabel();
              Font font = (Font)getEnvironment().getFont(label.getFont());
              Toolkit toolkit = Toolkit.getDefaultToolkit();
              FontMetrics fm = toolkit.getFontMetrics(font);
              value = new StringBuilder().append(" ").append(translate(value)).toString();
              textWidth -= fm.stringWidth(value) + 1;
            }

          }

        }

      }

    }

    if (textWidth < 0) {
      textWidth = getTextWidth(this._text.getNCols() < 0 ? LyText.DEFAULT_NCOLS : this._text.getNCols());
      if (this._text.getType() == LyTextBase.Type.RICH)
        textWidth = Math.max(480, textWidth);
    }
    return textWidth;
  }

  public int getTextWidth(int nCols) {
    Font font = (Font)getEnvironment().getFont(this._text.getFont());
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    FontMetrics fm = toolkit.getFontMetrics(font);
    int wCharWidth = fm.charWidth('W');
    int averageCharWidth = fm.stringWidth("abcdefghijklmnopqrstuvwxyz")/26;
    int sizeX = 0;
    if (nCols < 10)
      sizeX = wCharWidth * (nCols + 1);
    else {
      sizeX = averageCharWidth * nCols * 3/2;
    }

    return sizeX + 4;
  }

  public int getTextHeight() {
    Font font = (Font)getEnvironment().getFont("LY_DEFAULT_FONT");
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    FontMetrics fm = toolkit.getFontMetrics(font);
    int rows = this._text.getNRows() <= 0 ? 1 : this._text.getNRows();

    int height = fm.getHeight() * rows;
    if ((this._text.getType() == LyTextBase.Type.RICH) && (isEditable())) {
      height += 30;
    }
    return height + 2;
  }

  public String getWidthStyle() {
    if (getTextWidth() < 0) {
      return "100%";
    }
    return new StringBuilder().append(Math.abs(getTextWidth())).append("px").toString();
  }

  public boolean isAutoCompletion()
  {
    if ((this._text.getAutoCompletionValues() != null) && (this._text.getAutoCompletionValues().length() > 0)) {
      return true;
    }
    return false;
  }

  public String[] getAutoCompletionItems() {
    String autoCompletionValues = this._text.getAutoCompletionValues().split("\\|")[1];

    return autoCompletionValues.split(Character.toString('\u0002'));
  }

  public int getAutoCompletionMaxItems() {
    return Integer.valueOf(this._text.getAutoCompletionValues().split("\\|")[0]).intValue();
  }

  public int getNbCols() {
    return this._text.getNCols() < 0 ? LyText.DEFAULT_NCOLS : this._text.getNCols();
  }

  public String getSecretLabel(String label)
  {
    int nc = label == null ? 0 : label.length();
    label = "";
    for (int c = 0; c < nc; c++)
      label = new StringBuilder().append(label).append('*').toString();
    return label;
  }

  public boolean isParentForm() {
    return this._text.getParent().getParent() instanceof LyForm;
  }

  @Override
  public String getUrl(String label){
    LyWebPageWriter pageWriter = getWebViewManager().getPageWriter();
    String target = getTarget();
    return replaceUrl(label, target, pageWriter.isPrintMode());
  }

  public boolean isText()
  {
    return true;
  }

  @Override
  public void setLabel(String label)
  {
    LyComponent parent = this._text.getParent();
    if ((this._updating) && (!getWebViewManager().isShared())) {
      return;
    }
    if ((parent instanceof LyFormField)) {
      if ((!isRichText()) && (!this._text.isNotifyValueChanged())) {
        Map<String, Object> params = new HashMap<>();
        params.put("componentId", getId());
        label = label == null ? "" : label;
        label = TemplateUtils.getFormattedJs(label);
        params.put("value", label);

        LyTemplatesUtilsBean templateManager = this._viewManager.getVeloTemplatesBean();
        String script = templateManager.mergeTemplate("ajax/form/field/setLabel.vm", params);
        this._viewManager.addToUpdateScript(script);
        params = null;
      } else if ((isRichText()) && (isEditable())) {
        Map<String, Object> params = new HashMap<>();
        params.put("viewManager", this._viewManager);
        params.put("componentId", getId());
        if (label == null) {
          label = "";
        } else {
          label = getConvertedHTML(label);
          label = getFormattedRichText(label);
          label = TemplateUtils.getFormattedJs(label);
        }
        params.put("value", label);

        LyTemplatesUtilsBean templateManager = this._viewManager.getVeloTemplatesBean();
        String script = templateManager.mergeTemplate("ajax/form/field/setRichTextLabel.vm", params);
        this._viewManager.addToUpdateScript(script);
        params = null;
      }
      else {
        this._viewManager.addToReloadComponents(this._text.getParent());
      }
    }
  }

  public String getFormattedRichText(String label)
  {
    return LyString.replace(label,"<br />\n","<br />");
  }
}
