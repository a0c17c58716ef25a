/*
 * Renders a text model as HTML for a Struts-style web page and keeps the browser copy in step
 * after changes. writeHtml picks one of four forms from the model's type, editability and print
 * mode: a rich-text editor, a plain label, a multi-row textarea, or a single-line input that can
 * carry an auto-completion drop-down. Field and form state can switch editing off, but never on.
 * The width and height helpers turn column and row counts into pixels through AWT font metrics,
 * and a negative width means the field should fill its row. setLabel and setEditable either queue
 * JavaScript refresh scripts on the view manager or re-render the enclosing field.
 */
package leon.view.web.struts;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyText;
import leon.view.LyTextBase;
import leon.view.graphic.LyGraphicalText;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
  * Web implementation of the LyText object.
  * @see LyConstraintBase
  */

public class LyStrutsText extends LyStrutsFieldItem implements LyGraphicalText
{
  public static final String __VERSION = "$Id: LyStrutsText.java 24563 2010-03-04 08:15:19Z devuser $";

  /**
   * Public static switch shared by every instance. When true, a non-editable text is written as
   * plain label markup instead of a read-only input, and setLabel then stops pushing values
   * through script.
   */
  public static boolean USE_LABEL_FOR_NON_EDITABLE_TEXT = false;

  /**
   * The same model object passed to the superclass, kept here with its concrete type for the
   * text-specific getters.
   */
  protected LyText _text;

  public LyStrutsText (LyText text)
  {
    super (text);
    _text = text;
  }

  /**
   * Returns true only when the model and the inherited field-item check both allow editing; either
   * one being false makes the text read-only.
   */
  @Override
  public boolean isEditable ()
  {
    if (_text.isEditable() && super.isEditable())
      return true;
    else
      return false;

  }

  /**
   * Re-renders the text rather than storing the flag. Inside a form field, the enclosing field's
   * div is rebuilt, but only when the model does not notify value changes. Outside a form field,
   * the whole component is refreshed.
   */
  public void setEditable (boolean editable)
  {
    LyComponent comp = _text.getParent();
    if (comp instanceof LyFormField)
    {
      if (!_text.isNotifyValueChanged())
      {
        LyFormField formField = (LyFormField) comp;
        LyStrutsFormField webField = (LyStrutsFormField) formField.getInternalView();
        webField.refreshDivContent();
      }
    }
    else
      refresh();
  }

  @Override
  public void setLabel (String label)
  {
    LyComponent comp = _text.getParent();
    // Skips the update while the component is already updating, so a label set during a refresh
    // does not start another refresh.
    if (_updating) return;

    if (comp instanceof LyFormField)
    {
      if (!_text.isNotifyValueChanged())
      {
        // A script update is used only for non-rich text that is written as an input, which is the
        // case when it is editable or when labels are not used for read-only text. A label written
        // as plain markup must be re-rendered instead.
        boolean jsRefresh = (isEditable() || !USE_LABEL_FOR_NON_EDITABLE_TEXT) && _text.getType() != LyTextBase.Type.RICH;
        // The label is placed inside a script element, so a closing script tag in it would end
        // that element early; such labels fall back to re-rendering the div.
        if (label != null && label.indexOf("</script>") >= 0)
          jsRefresh = false;
        if (_text.getType() == LyTextBase.Type.RICH && isEditable())
        {
          refresh();
        }
        else if (jsRefresh)
        {
          String name = getId();
          StringBuffer buffer = new StringBuffer();
          if (label == null) label = "";
          // Escapes the label for a double-quoted JavaScript string. Newlines first become
          // backslash-n, then every backslash is doubled, then the doubled backslash-n is turned
          // back into one escape. For example, a newline survives as \n while a literal backslash
          // becomes \\.
          label = LyString.replace(label, "\n", "\\n");
          label = LyString.replace(label, "\\", "\\\\");
          label = LyString.replace(label, "\\\\n", "\\n");
          label = LyString.replace(label, "\"", "\\\"");
          label = LyString.replace(label, "\\'", "\\\\'");
          label = label.replace((char)0x80, (char)0x20AC); // 0x80 -> 0x20AC
          label = label.replace("\u20AC", "\\u20AC"); // write javascript utf-8 string char
          buffer.append("<script type='text/javascript'>\n//<![CDATA[\n"
                        + "SetFieldValue(\"" + _formName + "\",\"" + name + "\",\"" + label + "\");"
                        + "\n//]]>\n</script>");
          // The script is queued on the view manager and runs with the next page refresh; nothing
          // is written to a page writer here.
          getWebViewManager().addAdditionalRefreshScripts (buffer.toString());
        }
        else
        {
          LyFormField formField = (LyFormField) comp;
          LyStrutsFormField webField = (LyStrutsFormField) formField.getInternalView();
          webField.refreshDivContent();
        }
      }
    }
    else
      refresh();
  }

  public void writeHtml (LyWebPageWriter pw)
  {
    pw.startComponent (this);

    // update refresh context
    updateRefreshInfo(pw);

    // The form name is fixed to the first form of the document; every FieldChange and
    // auto-completion call below uses this name.
    String formName   = "forms[0]";
    String name       = getId();
    String label      = _text.getLabel();
    int    nChars     = _text.getNChars();   
    boolean needCheck = needCheck();
    boolean isSecret  = _text.isSecret();
    boolean isEditable= _text.isEditable();
    boolean isEnabled = true;
    String textId     = LyString.getJavascriptStringVar(_text.getIdCode());
    String style="";

    // Style starts with font and alignment. The font is added only when the font or its colour
    // differs from the default.
    if (!_text.isDefaultFont() || !_text.isDefaultFontColor())
      style += getFontString (_text.getFont(),_text.getFontColor());
    if (_text.getTextAlign() == LyTextBase.TextAlign.RIGHT)
      style += "text-align:right;";
    else if (_text.getTextAlign() == LyTextBase.TextAlign.CENTER)
      style += "text-align:center;";

    // Editing can only be narrowed here. A disabled field makes the text disabled and read-only, a
    // non-editable field or parent form makes it read-only, and none of these turns editing back
    // on.
    LyForm form = (_formField.getParent() instanceof LyForm ? (LyForm)_formField.getParent() : null);

    if (!_formField.isEnabled())
    {
      isEditable = false;
      isEnabled = false;
    }
    else if (!_formField.isEditable())
      isEditable = false;

    if (form != null && !form.isEditable())
      isEditable = false;

    // background-color for enabled mode
    if (isEnabled)
    {
      if (!_text.isDefaultEnabledColor())
      {
        style += "background-color:"+getHexColor(_text.getEnabledColor())+";";
        // No background for field
        style += "background-image:none;";
      }
    }
    // background-color for disabled mode
    else
    {
      if (!_text.isDefaultDisabledColor())
      {
        style += "background-color:"+getHexColor(_text.getDisabledColor())+";";
        style += "background-image:none;";
      }
    }

    if (label == null) label = "";

    // When a format is set, the maximum length comes from the column count instead of the model's
    // character count.
    if (_text.getFormat() != null)
      nChars = _text.getNCols();

    if (_text.getType() == LyTextBase.Type.RICH)
    {
      writeRichText(pw);
    }
    // TEXT
    else if ((USE_LABEL_FOR_NON_EDITABLE_TEXT || pw.isPrintMode()) && !isEditable)
    {
      // The label is HTML-escaped once here, and the mail and URL checks below run on the escaped
      // string.
      label = getHtmlString(label);
      if (label != null)
      {
        // Secret values are shown as one asterisk per character of the escaped label, so the value
        // itself is not written.
        if (isSecret)
        {
          int n = label.length();
          StringBuffer buffer = new StringBuffer (n);
          for (int i = 0 ; i < n ; i++)
            buffer.append ('*');
          pw.append (buffer.toString());
        }
        else
        {
          // check if string value is an Internet  E-mail address or not
          boolean mail  = false;
          boolean isWrap = _text.isWrap();
          if (label.indexOf(' ')<0 && label.indexOf('@')>0 && label.indexOf("mailto:")<0)
          {
            String domain = label.substring(label.lastIndexOf('@') + 1);
            String[] domainParts = domain.split("\\.");
            // check if value IP address [isIp]
            boolean isIp = domainParts.length == 4;
            if (domainParts.length == 4)
            {
              for (int i = 0; i < domainParts.length && isIp; i++)
              {
                String part = domainParts[i];
                isIp = isIp & part.matches("(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
              }
            }
            mail = !isIp;
          }
          boolean isUrlRecurse  = (!mail && label!=null && ( label.indexOf("http://")>=0 || label.indexOf("https://")>=0 || label.indexOf("mailto:")>=0));
          boolean isUrl  = (label!=null && (isUrlRecurse|| label.indexOf("www.")==0));

          // Without wrapping, the content is placed in a nowrap table cell so it stays on one
          // line.
          if (!isWrap) pw.append("<table><tr><td nowrap='true'>\n");
          if (mail && !pw.isPrintMode())
          {
            pw.append("<a href='mailto:"+label+"'>");
          }
          else if (isUrl)
          {
            String target = LyWebConstants.TARGET_FRAME;
            if (LyWebViewManager.WEB_FILE_NEW_WINDOW)
              target = "_blank";
            if (isUrlRecurse)
            {
              pw.append("<font class='label'");
              if ((style.trim()).length()>0)
                pw.append(" style=\""+style+"\"");
              pw.append(">");
              pw.append(replaceUrl(label,target,(pw.isPrintMode()))+"</font>");
            }
            else if (!pw.isPrintMode())
              pw.append("<a href='http://"+label+"' target=\""+target+"\">");
          }
          // The plain label is written for every case except the rewritten URL text, which has
          // already been written. The anchor is closed only where one was opened, which is never
          // in print mode.
          if (!isUrlRecurse)
          {
            pw.append("<font class='label'");
            if ((style.trim()).length()>0)
              pw.append(" style=\""+style+"\"");
            pw.append(">");
            pw.append (label);
            pw.append("</font>");
            if ((mail || isUrl) && !pw.isPrintMode()) pw.append("</a>");
          }
          if (!isWrap) pw.append("</td></tr></table>\n");
        }
      }
    }
    else
    {
      // Editable inputs use entity escaping. When only the div is written, CRLF and LF line breaks
      // become the two characters backslash-n.
      label = getHtmlEntitiesString(label);
      if (pw.writeDivOnly())
      {
        label = LyString.replace(label, "\r\n", "\\n");
        label = LyString.replace(label, "\n", "\\n");
      }
      String caption = getCaption();
      String onKeyUpFunctions, onKeyPressedFunctions, onKeyDownFunctions, onMouseOverFunctions, onMouseOutFunctions, onFocusFunctions, onBlurFunctions, onPasteFunctions, controllerParam;
      String maxChars="", textMax="";
      LyWebDecoration deco = getWebViewManager().getDecoration();
      String className = deco.getClassName (_text, pw);
      // With a maximum length, the message gets the limit, the caption and a "%1" placeholder that
      // is left in the text for the browser side to fill.
      if (nChars>0)
      {
       	String[] messageArgs = new String[3];
  			messageArgs[0] = String.valueOf(nChars);
  			messageArgs[1] = caption;
  			messageArgs[2] = "%1";
        maxChars=" maxlength='"+nChars+"'";
        textMax = getMessage ("LY_ER_TEXT_NCHARS_WEB", messageArgs); 
      }
      int textWidth = getTextWidth();
      int textHeight = getTextHeight();
      // A negative width means fill. The field takes the full width, and the absolute value is
      // sent to CheckComponentMinWidth as a minimum, both at page end and on later refreshes.
      if (textWidth < 0)
      {
        style += "width:100%;";
        // set the component min width
        String registeredLabelMin = "<script type='text/javascript'>" 
                                  + "CheckComponentMinWidth('"+name+"',"+Math.abs(textWidth)+");"
                                  + "</script>";
        getWebViewManager().addAdditionalRefreshScripts(registeredLabelMin);
        pw.addEndScript (registeredLabelMin, false);
      }
      else
        style += "width:" + textWidth + ";";
      if (textHeight > 0)
        style += "height:" + textHeight + ";";

      // User event handlers are read up front. The single-line branch may prepend default
      // FieldChange or auto-completion calls to the key-up, focus and blur handlers.
      onKeyUpFunctions = _text.getEventFunctions (LyComponent.EventType.KEY_RELEASED,';');
      onKeyDownFunctions = _text.getEventFunctions (LyComponent.EventType.KEY_TYPED,';');
      onKeyPressedFunctions = _text.getEventFunctions (LyComponent.EventType.KEY_PRESSED,';');
      onMouseOverFunctions = _text.getEventFunctions (LyComponent.EventType.MOUSE_ENTERED,';');
      onMouseOutFunctions = _text.getEventFunctions (LyComponent.EventType.MOUSE_EXITED,';');
      onFocusFunctions = _text.getEventFunctions (LyComponent.EventType.FOCUS_GAINED,';');
      onBlurFunctions = _text.getEventFunctions (LyComponent.EventType.FOCUS_LOST,';');
      onPasteFunctions = _text.getEventFunctions (LyComponent.EventType.PASTE,';');


      // More than one row produces a textarea; otherwise a single input is written.
      if (_text.getNRows() > 1)
      {
        pw.append("<textarea id=\""+name+"\" name=\""+name+"\"");
        if (style.trim().length()>0)
          pw.append(" style='"+style+"'");
        if (className != null) pw.append (" class='"+className+"'");
        if (!isEnabled)
          pw.append(" disabled='true'");
        else if (!isEditable)
        {
          pw.append(" readonly='true'");
          if (className == null)
            pw.append (" class='readOnlyField'");
        }
        // The length message is declared as a page variable and also queued for refresh, where it
        // is set on the frame found by _lastFrameName.
        if(needCheck || nChars>0){
          pw.addBeginScript( "<script type='text/javascript'>var message_"+textId+" = \""+textMax+"\";</script>",false);
          LyWebViewManager  viewManager = getWebViewManager();
          viewManager.addAdditionalRefreshScripts("<script type='text/javascript'>\n//<![CDATA[\n"
                         + "var textFrame = findTarget(null, '" + _lastFrameName +"', null);"
                         + "if (textFrame != null) textFrame.message_"+textId+" = \""+textMax+"\";"
                         + "\n//]]>\n</script>");
        }

        if (needCheck)
        {
          pw.append (" onChange=\"javascript:");
          pw.append("FieldChange(");
          pw.append ("window.document."+formName);
          pw.append (",this,'" + _text.getRootController() +"');\"");
        }
        // The textarea length is enforced by script calls on paste and key press rather than by
        // the maxlength attribute that the single-line input receives.
        if (nChars>0){
          pw.append(" onpaste=\"return checkTextAreaPaste(this, "+nChars+");\" onkeypress=\"return checkTextAreaLength(this, "+nChars+", event);\"");
        }
        if (onKeyUpFunctions.length()>0)
          pw.append(" onkeyup=\""+onKeyUpFunctions+"\"");
        if (onKeyDownFunctions.length()>0)
          pw.append(" onkeydown=\""+onKeyDownFunctions+"\"");
        if (onKeyPressedFunctions.length()>0)
          pw.append(" onkeypress=\""+onKeyPressedFunctions+"\"");
    	if (onMouseOverFunctions.length()>0)
                  pw.append(" onmouseover=\""+onMouseOverFunctions+"\"");
                if (onMouseOutFunctions.length()>0)
                  pw.append(" onmouseout=\""+onMouseOutFunctions+"\"");
        if (onFocusFunctions.length()>0)
          pw.append(" onfocus=\""+onFocusFunctions+"\"");
        if (onBlurFunctions.length()>0)
         pw.append(" onblur=\""+onBlurFunctions+"\"");
        if (onPasteFunctions.length()>0)
          pw.append(" onpaste=\""+onPasteFunctions+"\"");
        pw.append(">");
        pw.append (label);
        pw.append("</textarea>");
      }
      else
      {
        String autoCompletionString, alistName;
        String colorCode = null;
        String bgColor;
        String[] autoCompletionList;
        int n = 0, autoCompletionMax = -1, autoCompletionHeight = 0;
        int autoCompletionwidth;
        // Drop-down width is five pixels per column plus 33. The default column count is used when
        // the model's is negative, so 20 columns gives 133 pixels.
        if (_text.getNCols() < 0)
        {
          autoCompletionwidth = (LyText.DEFAULT_NCOLS*5);
        }
        else
            autoCompletionwidth = (_text.getNCols()*5);
        autoCompletionwidth += 33;
        // The drop-down is built only when the auto-completion values string is non-null and
        // non-empty. It is wrapped in a table so the popup can follow the input.
        boolean combo = (_text.getAutoCompletionValues()!=null && _text.getAutoCompletionValues().length() > 0);
        if (combo)
        {
          pw.append("<table border='0' cellpadding='0' cellspacing='0'><tr><td>");
        }

        pw.append("<input id='"+name+"'");
        pw.append(" name='"+name+"'");
        if (style.trim().length()>0)
          pw.append(" style='"+style+"'");
        if (className!=null) pw.append (" class='"+className+"'");
        if (!isEnabled)
          pw.append(" disabled='true'");
        else if (!isEditable)
        {
          pw.append(" readonly='true'");
          if (className == null)
            pw.append (" class='readOnlyField'");
        }
        // For secret text, the input becomes a password and its value is replaced by asterisks of
        // the same length, so the real value is not sent to the browser.
        if (isSecret)
        {
          pw.append(" type='password'");
          n = (label==null ? 0 : label.length());
          label = "";
          for (int i = 0 ; i < n ; i++) label+='*';
        }
        pw.append(" value=\""+label+"\"");
        // if combobox -> no onChange event
        // else onFieldChange with notify.
        if (_text.isNotifyValueChanged() && !combo)
        {
          if (_text.useEventDefaultFunction(LyComponent.EventType.KEY_RELEASED))
            onKeyUpFunctions = "javascript:" + "FieldChange(window.document." + formName + ",this,'"
                  + _text.getRootController() + "');"+onKeyUpFunctions;
        }
        else if (needCheck && !combo)
        {
          pw.append (" onChange=\"javascript:FieldChange(window.document."+formName);
          pw.append (",this,'" + _text.getRootController()+"');\"");
        }
        else if (combo)
        {
          // Values may start with a count before '|'. The count is taken only when '|' is after
          // the first character, and the rest is split on character code 2. For example, "5|a",
          // code 2, "b" gives a maximum of 5 and the items a and b.
          autoCompletionString = (_text.getAutoCompletionValues());
          int pos = autoCompletionString.indexOf('|');
          autoCompletionMax = -1;
          if (pos > 0)
          {
            String autoCompletionValue = autoCompletionString.substring(0, pos);
            autoCompletionMax = LyTools.intFromString(autoCompletionValue);
            autoCompletionString = autoCompletionString.substring(pos+1);
          }
          autoCompletionList = LyString.stringToList (autoCompletionString,(char)2);
          StringBuffer listeVar = new StringBuffer();
          n = (autoCompletionList==null ? 0 : autoCompletionList.length);
          alistName = "AutoCompletionListe_" + _text.getIdCode();
          colorCode = "LY_HIGHLIGHTED_BACKGROUND";
          bgColor = "";
          controllerParam = needCheck ? ", '"+_text.getRootController()+"'" : ", ''";

          bgColor = getHexColor (colorCode);
          listeVar.append("<script type='text/javascript'>\n");
          listeVar.append ("var " + alistName+" = new Array();\n");
          for (int indexOption = 0 ; indexOption < n ; indexOption++)
          {
            String autoCompletionItem = autoCompletionList[indexOption];
            // Each item is escaped for a double-quoted JavaScript string, backslashes first, so
            // that added quote escapes are not doubled.
            autoCompletionItem = LyString.replace(autoCompletionItem,"\\","\\\\");
            autoCompletionItem = LyString.replace(autoCompletionItem,"\"","\\\"");
            listeVar.append (alistName + "["+indexOption+"] = [\""+autoCompletionItem+"\", \""+autoCompletionItem+"\", true];\n");
          }
          // The list is registered in the frame named by _lastFrameName when that frame is found,
          // and otherwise in the current window, both on page load and on refresh.
          listeVar.append ("var textFrame = findTarget(null, '" + _lastFrameName +"', null);\n");
          listeVar.append ("if (textFrame != null) textFrame.addAutoCompletionValues('"+alistName+"', "+alistName+");\n");
          listeVar.append ("else addAutoCompletionValues('"+alistName+"', "+alistName+")\n");
          listeVar.append ("</script>\n");
          pw.addBeginScript(listeVar.toString(), false);
          getWebViewManager().addAdditionalRefreshScripts(listeVar.toString());

          if (autoCompletionMax > 0)
            n = autoCompletionMax;
          // Height is 21 pixels per visible row plus 2, capped at 150. A positive maximum replaces
          // the item count: 3 rows gives 65, and 10 rows gives 150 instead of 212.
          autoCompletionHeight = Math.min (150, (n*21+2));
          if (_text.useEventDefaultFunction(LyComponent.EventType.KEY_RELEASED))
            onKeyUpFunctions = "javascript:" + 
            "refreshAutoCompletion('"+formName+"', '" + _text.getIdCode() + "', '"+getJavascriptString(name)
                + "', '" + alistName + "', '" + bgColor + "',"+autoCompletionMax+",'"
                + (autoCompletionwidth - 3) + "', event"+controllerParam+", false, true);"
                  + onKeyUpFunctions;
          if (_text.useEventDefaultFunction(LyComponent.EventType.FOCUS_GAINED))
            onFocusFunctions = "javascript:" + "resetAutoCompletionFocus('"+formName+"', '" + _text.getIdCode() + "', '"+getJavascriptString(name)+"');"
                  + onFocusFunctions;
          if (_text.useEventDefaultFunction(LyComponent.EventType.FOCUS_LOST))
            onBlurFunctions = "javascript:" + "hideAutoCompletionTimeout('"+formName+"', '" + _text.getIdCode() + "', '"+getJavascriptString(name)+"');"
                  + onBlurFunctions;
          if (needCheck)
          {
            pw.append (" onChange=\"javascript:hideAutoCompletionTimeout('"+formName+"', '" + _text.getIdCode() + "', '"+getJavascriptString(name)+"'"+controllerParam+");\"");
          }

          pw.append(" autocomplete='off'");
        }
        if (onKeyUpFunctions.length() > 0)
          pw.append(" onkeyup=\""+ onKeyUpFunctions + "\"");
        if (onFocusFunctions.length() > 0)
          pw.append(" onfocus=\""+ onFocusFunctions + "\"");
        if (onBlurFunctions.length() > 0)
          pw.append(" onblur=\""+ onBlurFunctions + "\"");
        if (onKeyDownFunctions.length()>0)
          pw.append(" onkeydown=\""+onKeyDownFunctions+"\"");
        if (onKeyPressedFunctions.length()>0)
          pw.append(" onkeypress=\""+onKeyPressedFunctions+"\"");
        if (onMouseOverFunctions.length()>0)
          pw.append(" onmouseover=\""+onMouseOverFunctions+"\"");
        if (onMouseOutFunctions.length()>0)
          pw.append(" onmouseout=\""+onMouseOutFunctions+"\"");
        if (onPasteFunctions.length()>0)
          pw.append(" onpaste=\""+onPasteFunctions+"\"");
        pw.append(maxChars+"/>");
        if (combo)
        {
          // The blur call on the popup div gets the controller argument only when checking; unlike
          // the input's handlers, no empty placeholder argument is passed.
          controllerParam = needCheck ? ", '"+_text.getRootController()+"'" : "";
          pw.append ("</td></tr></table>");
          pw.append ("<input name='AutoCompletionFocus_" + _text.getIdCode() + "' type='hidden' value='false'/>\n");
          pw.append ("<input name='AutoCompletionIndex_" + _text.getIdCode() + "' type='hidden' value='-1'/>\n");
          pw.append ("<div class='autoCompletion' id='AutoCompletion_" + _text.getIdCode() + "'");
          pw.append (" style='position:absolute;width:" + autoCompletionwidth + "px;height:" + autoCompletionHeight + "px");
          pw.append (";visibility:hidden;overflow:auto;z-index:100;table-layout:fixed;border:solid 1px #000000;background-color:#FFFFFF;'");
          pw.append(" scrolling='auto' frameborder='0'");
          pw.append (" onFocus=\"resetAutoCompletionFocus('"+formName+"', '" + _text.getIdCode() + "', '"+getJavascriptString(name)+"');\"");
          pw.append (" onBlur=\"hideAutoCompletionTimeout('"+formName+"', '" + _text.getIdCode() + "', '"+getJavascriptString(name)+"'"+controllerParam+");\">");
          pw.append ("</div>\n");
          // For one browser constant, a hidden iframe of the same size is placed under the popup,
          // with a z-index of 90 against the div's 100.
          if (getWebViewManager().getBrowser() == LyWebViewManager.BROWSER_MSIE)
          {
            pw.append ("<iframe name='AutoCompletionFrame_" + _text.getIdCode() + "'");
            pw.append (" style='position:absolute;width:" + autoCompletionwidth + "px;height:" + autoCompletionHeight + "px");
            pw.append (";visibility:hidden;z-index:90;'");
            pw.append(" scrolling='no' frameborder='0'>");
            pw.append ("</iframe>\n");
          }
        }
      }
    }

    pw.endComponent (this);
  }

  /**
   * Width comes first from the parent field's constraint, where the column count is used as a
   * pixel width minus the width of a unit label. For example, 200 minus 19 pixels for " kg" minus
   * 1 gives 180. If this gives nothing positive, the width is measured from the model's columns.
   * Rich text is at least 480, and fill constraints return the value negated.
   */
  public int getTextWidth ()
  {
    boolean fill = false;
    int textWidth = -1;

    if (_text.getParent() instanceof LyFormField && ((LyFormField)_text.getParent()).getConstraint() != null)
    {
      LyFormField formField = (LyFormField)_text.getParent();
      LyConstraint constraint = formField.getConstraint();

      if (constraint != null
          && (constraint.getFill() == LyConstraintBase.Fill.BOTH || constraint.getFill() == LyConstraintBase.Fill.HORIZONTAL
              ))
        fill = true;
      if (constraint != null && constraint.getNCols() > 0)
      {
        // set the field width
        textWidth = constraint.getNCols();
        // reset the width with the unit width
        if (formField.getFieldUnit() != null)
        {
          LyFieldUnit unit = formField.getFieldUnit();
          LyFieldItem unitItem = unit.getFieldItem();

          if (unitItem instanceof LyLabel)
          {
             LyLabel label = (LyLabel) unitItem;
             String value = label.getLabel();
             Font font = (Font) getEnvironment().getFont(label.getFont());
             Toolkit toolkit = Toolkit.getDefaultToolkit();
             FontMetrics fm = toolkit.getFontMetrics(font);
             value = " "+translate(value);
             textWidth -= fm.stringWidth(value)+1;
          }
        }
      }
    }

    if (textWidth < 0)
    {
      textWidth = getTextWidth(_text.getNCols() < 0 ? LyText.DEFAULT_NCOLS : _text.getNCols());
    }

    // WYSIWYG
    if (_text.getType() == LyTextBase.Type.RICH)
    {
      textWidth = Math.max(480, textWidth);      
    }

    if (!fill)
      return textWidth;
    else
      return -textWidth;
  }

  /**
   * Narrow fields under 10 columns are sized by the width of 'W' per column plus one spare; wider
   * ones by the average letter width times columns times 1.25. For example, with 'W' at 11 pixels,
   * 5 columns gives 66+4=70, and with an average of 6.5, 20 columns gives 162+4=166.
   */
  protected int getTextWidth (int nCols)
  {
    Font font = (Font)getEnvironment().getFont(_text.getFont());
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    FontMetrics fm = toolkit.getFontMetrics(font);
    int wCharWidth = fm.charWidth('W');
    float averageCharWidth = fm.stringWidth("abcdefghijklmnopqrstuvwxyz")/26.0f;
    int sizeX = 0;
    if (nCols < 10)
      sizeX = wCharWidth*(nCols+1);
    else
      sizeX = (int)((averageCharWidth*(nCols)*5)/4.0f);
    return sizeX+4;
  }

  /**
   * A positive row count on the parent's constraint is returned as the pixel height unchanged.
   * Without one, single-row text returns -1, which writeHtml takes as no height.
   */
  public int getTextHeight ()
  {
    if (_text.getParent() instanceof LyFormField && ((LyFormField)_text.getParent()).getConstraint() != null)
    {
      LyConstraint constraint = ((LyFormField)_text.getParent()).getConstraint();
      if (constraint != null && constraint.getNRows() > 0)
      {
        // set the field height
        return constraint.getNRows();
      }
    }

    if (_text.getNRows() <= 1)
    {
      return -1;
    }

    Font font = (Font)getEnvironment().getFont(_text.getFont());
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    FontMetrics fm = toolkit.getFontMetrics(font);

    int rows = _text.getNRows() <= 0 ? 1 : _text.getNRows();
    // Height is line height times rows plus 2, with 18 more for an editable rich editor. For
    // example, a 16-pixel line over 3 rows gives 50, or 68 for the editor.
    int height = fm.getHeight() * rows;

    // ck editor
    if (_text.getType() == LyTextBase.Type.RICH && isEditable())
      height += 18;

    return height+2;
  }

  protected void writeRichText (LyWebPageWriter pw)
  {
    int width = getTextWidth();
    int height = getTextHeight();
    String name       = getId();
    String label      = _text.getLabel();

    // The editor script path is expanded through the environment's strings and converted to
    // forward slashes before it is added as a page script.
    String editorFile = getEnvironment().getFile ("LY_RICH_TEXT_EDITOR_FILE");
    editorFile = getEnvironment().getString().expand(editorFile);
    editorFile = editorFile.replace('\\','/');

    if (label == null) label = "";
    // A break tag followed by a newline loses the newline, so the content is not split in the
    // label or in the editor.
    label = LyString.replace(label,"<br />\n","<br />");

    pw.addBeginScript("<script type='text/javascript' src='"+editorFile+"'></script>", false);

    if (!isEditable())
    {
      if (USE_LABEL_FOR_NON_EDITABLE_TEXT || pw.isPrintMode())
      {
        pw.append("<font class='label'>");
        pw.append(label);
        pw.append("</font>");
      }
      else
      {
        // Read-only rich text scrolls inside a box using the absolute width. A height is set only
        // for multi-row text.
        pw.append("<div class='readOnlyField' style='overflow:auto;padding:1px;"
                 + "width:"+Math.abs(width)+"px;");
        if (_text.getNRows() > 1)
          pw.append("height:"+height+";");
        pw.append("'>");
        pw.append("<font class='label'>");
        pw.append(label);
        pw.append("</font>");
        pw.append("</div>");
      }
    }
    else
    {
      // Ampersands are escaped so that entities inside the HTML content reach the editor
      // unchanged. The textarea is 28 pixels taller than the computed height.
      label = LyString.replace(label,"&", "&amp;");

      pw.append("<textarea id=\""+name+"\" name=\""+name
                   +"\" style='"
                   +"width:"+Math.abs(width)+";"
                   +"height:"+(height+28)+"px"
                   +"'>");
      pw.append(label);
      pw.append("</textarea>");

      pw.append("<input type='hidden' id=\""+name+"_focus_hidden_input\" name=\""+name+"_focus\" value=\"false\"/>");

      // A LyStrutsPage writer triggers refresh() instead; every other writer gets a script that
      // replaces the textarea with an editor configured by getRichTextConfig.
      if (pw instanceof LyStrutsPage)
        refresh();
      else{

       StringBuffer endBuffer = new StringBuffer ();
       endBuffer.append("<script type='text/javascript'>\n");
       endBuffer.append("CKEDITOR.replace( '"+name+"',\n");
       endBuffer.append("{\n");
       endBuffer.append(getRichTextConfig(Math.abs(width),height));
       endBuffer.append("});\n");

       // When checking, leaving the editor sends FieldChange for this field, and the data-ready
       // event runs CheckCKEditorFocus.
       if (needCheck())
       {
         endBuffer.append("CKEDITOR.instances['"+name+"'].on( 'blur', function() { "
                         + "FieldChange(window.document.forms[0],'"+name+"','" + _text.getRootController()+"'); });\n");
         endBuffer.append("CKEDITOR.instances['"+name+"'].on( 'dataReady', function() { "
                         + "CheckCKEditorFocus(window.document.forms[0],'"+name+"'); });\n");
       }
       endBuffer.append("</script>\n");
       pw.addEndScript(endBuffer.toString(),false);
      }
    }
  }

  /**
   * Builds the body of the editor's configuration object, without the enclosing braces that
   * writeRichText adds. The entries are comma-separated with no comma after the last. Width and
   * height are written as bare numbers, so the caller passes the absolute width.
   */
  protected String getRichTextConfig (int width, int height)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("toolbar :\n");
    buffer.append("[\n");
    buffer.append("\t['Font','FontSize'],\n");
    buffer.append("\t['Bold','Italic','Underline','Strike'],\n");
    buffer.append("\t['NumberedList','BulletedList'],\n");
    buffer.append("\t['TextColor','BGColor'],\n");
    buffer.append("\t['Leonuploadimage']\n");
    buffer.append("],\n");
    buffer.append("extraPlugins : 'leonuploadimage',\n"); // Leon uploads plugin
    buffer.append("language : '"+getEnvironment().getLocale().getLanguage()+"',\n");
    buffer.append("uiColor : '"+getHexColor("LY_DEFAULT_BACKGROUND")+"',\n");
    buffer.append("removePlugins : 'elementspath',\n");
    buffer.append("enterMode : CKEDITOR.ENTER_BR,\n");
    buffer.append("shiftEnterMode  : CKEDITOR.ENTER_BR,\n");
    buffer.append("on : { instanceReady : BreakNoLineAroundBlocks },\n"); // LyFormScript.js
    buffer.append("width : "+width+",\n");
    buffer.append("height : "+height+",\n");
    buffer.append("resize_enabled  : false,\n");
    buffer.append("scayt_autoStartup  : false,\n");
    buffer.append("toolbarCanCollapse  : true,\n");
    buffer.append("htmlEncodeOutput  : false,\n");
    buffer.append("toolbarStartupExpanded  : false,\n");
    buffer.append("versionCheck  : false\n"); // the editor asks no server of its maker for a newer version
    return buffer.toString();
  }


}
