package leon.view.web.struts;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.Locale;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyDate;
import leon.view.LyDateBase;
import leon.view.LyFormField;
import leon.view.graphic.LyGraphicalDate;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebPageWriter;

/**
 * Struts view of a date field: renders the date and time inputs and the
 * calendar selector used to pick a date.
 */
public class LyStrutsDate extends LyStrutsFieldItem implements LyGraphicalDate
{

  /**
   * CVS revision number.
   */
  public static final String __VERSION =
      "$Id: LyStrutsDate.java 24563 2010-03-04 08:15:19Z jdoe $";

  /** open cal */
  protected String _openSelectorButton;
  /** open cal disabled */
  protected String _disabledOpenSelectorButton;
  /** year decrease */
  protected String _yearDecreaseButton;
  /** month decrease */
  protected String _monthDecreaseButton;
  /** month increase */
  protected String _monthIncreaseButton;
  /** year increase */
  protected String _yearIncreaseButton;

  /** corresponding date. */
  protected LyDate _date;

  /**
   * Constructor.
   * 
   * @param date
   *          Intern Object (Date)
   */
  public LyStrutsDate(LyDate date)
  {
    super(date);
    _date = date;
    initialize();
  }

  /**
   * Update the label
   * 
   * @param label
   *          new label
   */
  @Override
  public void setLabel(String label)
  {
    // The label argument is not stored here; rendering reads the label from _date again. Inside a
    // form field the field's whole view is redrawn, otherwise only this component.
    LyComponent parent = _date.getParent();
    if (parent instanceof LyFormField)
    {
      LyFormField formField = (LyFormField) parent;
      LyStrutsFormField webField = (LyStrutsFormField) formField
          .getInternalView();
      webField.refreshDivContent();
    }
    else
    {
      refresh();
    }
  }

  /**
   * Return the date and time labels generate a javascript report initial value.
   * <ul>
   * <li>[0] : date and time</li>
   * <li>[1] : date</li>
   * <li>[2] : time (without AM/PM)</li>
   * <li>[3] : am/pm</li>
   * </ul>
   * 
   * @return array of labels
   */
  protected String[] getDateLabels()
  {
    String// returns must set before use
    dateLabel, // date label
    timeLabel, // time label
    amPmLabel, // am/pm label
    initialValue;// complete value
    dateLabel = "";
    timeLabel = "";
    amPmLabel = "";
    // [initialValue] of this field
    String label = getHtmlString(_date.getLabel());
    // Tokens are split on single spaces, giving date, time and optional AM/PM in that order.
    String[] labels = LyString.stringToList(label, ' ');
    // check date type
    LyDateBase.Type type = _date.getType();
    // compute date and time labels
    boolean addDate = (type == LyDateBase.Type.DATE_TIME ||
        type == LyDateBase.Type.DATE_HOUR_MIN || type == LyDateBase.Type.DATE);
    boolean addTime = (type == LyDateBase.Type.DATE_TIME ||
        type == LyDateBase.Type.TIME || type == LyDateBase.Type.DATE_HOUR_MIN || type == LyDateBase.Type.HOUR_MIN);
    // With both parts, token 0 is the date, token 1 the time and token 2 the AM/PM marker when
    // present.
    if (addDate && addTime)
    {
      // date + time
      dateLabel = labels[0];
      if (labels.length > 2)
      {
        timeLabel = labels[1];
        amPmLabel = labels[2];
      }
      else if (labels.length > 1)
      {
        timeLabel = labels[1];
      }
    }
    else if (addDate)
    {
      dateLabel = labels[0];
    }
    else if (addTime)
    {
      // For time-only types, two tokens ending with AM or PM are the time and its marker; otherwise
      // with two or more tokens token 0 is skipped, and a single token is taken as the time itself.
      if (labels.length > 2)
      {
        timeLabel = labels[1];
        amPmLabel = labels[2];
      }
      else if (labels.length > 1 && ("AM".equals(labels[1]) || "PM".equals(labels[1])))
      {
        timeLabel = labels[0];
        amPmLabel = labels[1];
      }
      else if (labels.length > 1)
      {
        timeLabel = labels[1];
      }
      else
      {
        timeLabel = labels[0];
      }
    }
    // "01/02/2003 10:20:30 PM" rebuilds to the same text. An empty time drops the separating
    // space, and AM/PM is only appended after a non-empty time.
    initialValue = dateLabel;
    if (dateLabel.length() > 0 && timeLabel.length() > 0)
    {
      initialValue += " ";
    }
    initialValue += timeLabel;
    if (timeLabel.length() != 0 && amPmLabel.length() != 0)
    {
      initialValue += " " + amPmLabel;
    }
    return new String[] { initialValue, dateLabel, timeLabel, amPmLabel };
  }

  /**
   * Initialize image urls
   */
  public void initialize()
  {
    // The disabled image uses the same key as the active one, through the disabled lookup.
    _openSelectorButton = getImageUrl("LY_ARROW_DOWN_BIG_BUTTON_SPECIAL_DATE");
    _disabledOpenSelectorButton = getDisabledImageUrl("LY_ARROW_DOWN_BIG_BUTTON_SPECIAL_DATE");

    _yearDecreaseButton = getImageUrl("LY_ARROW_YEAR_LEFT");
    _monthDecreaseButton = getImageUrl("LY_ARROW_MONTH_LEFT");
    _monthIncreaseButton = getImageUrl("LY_ARROW_MONTH_RIGHT");
    _yearIncreaseButton = getImageUrl("LY_ARROW_YEAR_RIGHT");
  }

  /**
   * Write content into PageWriter
   * 
   * @param pw
   *          PageWriter to write to...
   */
  public void writeHtml(LyWebPageWriter pw)
  {
    // Every exit, including the early read-only return, must reach endComponent to close what is
    // opened here.
    pw.startComponent(this);
    // update refresh record
    updateRefreshInfo(pw);
    String label = getHtmlString(_date.getLabel());
    boolean isEditable = isEditable();
    // check disabled
    boolean canDisabled = canDisabled();
    // style
    String style = "";
    // Inline style is only produced for non-default fonts or colours, so default fields keep the
    // stylesheet look.
    if (!_date.isDefaultFont() || !_date.isDefaultFontColor())
    {
      style += getFontString(_date.getFont(), _date.getFontColor());
    }
    if (!_date.isDefaultColor())
    {
      style += " background-color:" +
          getHexColor(_date.getColor()) + ";";
      style += " background-image:none;";
    }
    // check if the component is not editable
    if (!isEditable && !canDisabled)
    {
      if (label != null)
      {
        pw.append("<font class='label'>" + label + "</font>\n");
      }
      pw.endComponent(this);
      return;
    }
    // window default status
    pw.addBeginScript(
        "<script type='text/javascript'>window.defaultStatus='';</script>",
        false);
    // check date type
    LyDateBase.Type type = _date.getType();
    // compute date and time labels
    boolean addDate = (type == LyDateBase.Type.DATE_TIME ||
        type == LyDateBase.Type.DATE_HOUR_MIN || type == LyDateBase.Type.DATE);
    boolean addTime = (type == LyDateBase.Type.DATE_TIME ||
        type == LyDateBase.Type.TIME || type == LyDateBase.Type.DATE_HOUR_MIN || type == LyDateBase.Type.HOUR_MIN);
    // error message
    String errorMessage = "";
    if (isEditable)
    {
      errorMessage = getMessage("LY_ER_MATCH_FORMAT", new String[] { "%1",
          getCaption() });
    }
    // component id
    String name = getId();
    // get date labels
    String[] labels = getDateLabels();
    // The hidden input carries the full value under the bare id. The visible inputs use the
    // "_date" and "_time" suffixes, and the scripts get all three names.
    String initialValue = labels[0];
    String dateLabel = labels[1];
    String timeLabel = labels[2];
    String amPmLabel = labels[3];
    // near the field, put a hidden field with all the value (date+time)
    pw.append("<input type='hidden' name='" + name + "' value='" +
        initialValue + "' />\n");

    boolean needCheck = needCheck();
    if (needCheck && isEditable)
    {
      // The controller check field is only emitted for editable fields that need checking.
      pw.append("<input type='hidden' name='_checkDate" + name + "' value='" +
          getFormField().getController() + "'/>\n");
    }

    // get disabled color
    String disabledColor = getHexColor("LY_DISABLED_BACKGROUND");
    LyEnvironment environment = getEnvironment();
    // The locale reaches the scripts through its text form, for example "fr_FR".
    Locale locale = environment.getDateLocale();
    // init the JavaScript function while setting parameters
    String formName = "forms[0]";
    // Backslashes are doubled because the id is embedded in single-quoted JavaScript literals.
    String nameSubst = LyString.replace(name, "\\", "\\\\");
    boolean isOptional = isOptional();
    // size attribute to max col constraint value.
    int width = -1;
    int height = -1;
    // The pixel width comes from the column constraint. With NCols 200, arrows and date plus time:
    // (200 - 20) / 2 = 90 px for each input.
    if (_date.getParent() instanceof LyFormField &&
        ((LyFormField) _date.getParent()).getConstraint() != null)
    {
      LyConstraint constraint = ((LyFormField) _date.getParent()).getConstraint();
      if (constraint != null)
      {
        if (constraint.getNCols() > 0)
        {
          width = constraint.getNCols();
          if (_date.isShowArrows() && addDate)
          {
            // This leaves room beside the date input for the calendar button.
            width -= 20;
          }
          else if (!_date.isShowArrows() && addDate && addTime)
          {
            width -= 5;
          }
          if (addDate && addTime)
          {
            // The same width is applied to both the date and time inputs, so it is halved.
            width = width / 2;
          }
        }
        if (constraint.getNRows() > 0)
        {
          height = constraint.getNRows();
        }
      }
    }
    // define mouse in out events
    String onMouseOverFunctions = _date.getEventFunctions(
        LyComponent.EventType.MOUSE_ENTERED, ';');
    String onMouseOutFunctions = _date.getEventFunctions(
        LyComponent.EventType.MOUSE_EXITED, ';');
    // add date if date is contained in the type
    if (addDate)
    {
      // compute date style
      String dateStyle = getDateStyle();
      // compute date format and escape for parsing
      String format = environment.getStringDateFormat(2);
      // Pattern letters become numeric ranges for the client check, for example "dd/MM/yyyy"
      // becomes "[1-31]/[1-12]/[1-9999]". Other letters such as "yy" are left untouched.
      String parseFormat = format;
      parseFormat = LyString.replace(parseFormat, "MM", "[1-12]");
      parseFormat = LyString.replace(parseFormat, "dd", "[1-31]");
      parseFormat = LyString.replace(parseFormat, "yyyy", "[1-9999]");
      pw.append("<table border='0' cellpadding='0' cellspacing='0'>\n");
      pw.append("<tr valign='middle'  align='center'>\n<td>\n");
      pw.append("<input");
      // The size here and the maxlength of 10 fit a four-digit-year date.
      pw.append(" name='" + name + "_date'" + " size='10'");
      pw.append(" dateFormat='" + format + "'");
      if (width > 0 || height > 0)
      {
        pw.append(" style='");
        if (width > 0)
        {
          pw.append("width:" + width + "px;");
        }
        if (height > 0)
        {
          pw.append("height:" + height + "px;");
        }
        pw.append("'");
      }
      if (onMouseOverFunctions.length() > 0)
      {
        pw.append(" onmouseover=\"" + (onMouseOverFunctions) + "\"");
      }
      if (onMouseOutFunctions.length() > 0)
      {
        pw.append(" onmouseout=\"" + (onMouseOutFunctions) + "\"");
      }
      pw.append(" value='" + dateLabel + "'");
      if (isEditable)
      {
        // prepare update javascript
        pw.append(" onfocus=\"StorePreviousValue(this)\"");
        // update on blur
        pw.append(" onBlur=\"" + "javascript:UpdateDateOnBlur(" + "window." +
            "document." + formName +
            ",'" + (nameSubst) + "','" + (nameSubst) +
            "_date','" + (nameSubst) + "_time','" + type + "','" +
            locale + "','" + isOptional + "','" + parseFormat + "','" +
            errorMessage + "',true)\" ");
        // update on keyup
        pw.append(" onKeyUp=\"" + "javascript:UpdateDateOnBlur(" + "window." +
            "document." + formName +
            ",'" + (nameSubst) + "','" + (nameSubst) +
            "_date','" + (nameSubst) + "_time','" + type + "','" +
            locale + "','" + isOptional + "','" + parseFormat + "'," +
            "null,false)\" ");
      }
      else
      {
        pw.append(" disabled='true'");
        // change disabled color if necessary
        if (disabledColor != null)
        {
          if (dateStyle == null)
          {
            dateStyle = "";
          }
          dateStyle += "background-color:" + (disabledColor) +
              ";";
        }
      }
      // change date style if necessary
      if (style.trim().length() > 0)
      {
        // The component style is appended after the computed width, so its font and background
        // come later in the attribute.
        dateStyle += style;
      }
      if (dateStyle != null)
      {
        pw.append(" style='" +
            dateStyle + "'");
      }
      pw.append(" maxlength='10'/>\n");
      pw.append("</td>\n<td>\n");
      // add a button to choose a date among a calendar
      if (_date.isShowArrows())
      {
        if (isEditable)
        {
          // The selector id passed here must match the iframe id written at the end of this
          // method.
          String scriptRoot = getWebViewManager().getScriptsDir();
          pw.append("<img src=\"" + _openSelectorButton + "\" border='0'" +
              "  align='middle'");
          if (onMouseOverFunctions.length() > 0)
          {
            pw.append(" onmouseover=\"" + (onMouseOverFunctions) + "\"");
          }
          if (onMouseOutFunctions.length() > 0)
          {
            pw.append(" onmouseout=\"" + (onMouseOutFunctions) + "\"");
          }
          pw.append(" onClick=\"javascript:ShowDateSelector(" + "'" +
              (nameSubst) + "_date_selector" +
              _date.getIdCode() + "', '" + scriptRoot + "'," + "window." +
              "document." +
              formName + ",'" + (nameSubst) + "','" + (nameSubst) +
              "_date','" + (nameSubst) + "_time','" + locale + "','" +
              _yearDecreaseButton + "','" + _monthDecreaseButton +
              "','" + _monthIncreaseButton + "','" + _yearIncreaseButton +
              "','" + type + "');\"/>");
        }
        else
        {
          // cannot change the date: button with no link
          pw.append("<img src=\"" + _disabledOpenSelectorButton + "\" border='0'"
              +
              "  align='middle' class='disabledTool'/>");
        }
      }
      // This cell stays open; the time input goes inside it, and the row is closed in the final
      // date block.
      pw.append("</td><td nowrap='yes'>\n");
    }
    // add time if time is contained in the type
    if (addTime)
    {
      boolean isTimeHourMin = (_date.getType() == LyDateBase.Type.DATE_HOUR_MIN ||
          _date.getType() == LyDateBase.Type.HOUR_MIN);
      // compute date format and escape for parsing
      String timeStringFormat = environment.getStringDateFormat(
          isTimeHourMin ? 4 : 3);
      boolean addAmPm = false;
      // An AM/PM selector is only added when the time format ends with the " a" marker.
      if (timeStringFormat.endsWith(" a"))
      {
        addAmPm = true;
      }
      if (addAmPm)
      {
        pw.append("<table border='0' cellpadding='0' cellspacing='0'>\n");
        pw.append("<tr>\n<td valign='middle' style='padding-left:5px;'>\n");
      }
      // compute the time style
      String timeStyle = getTimeStyle();
      int size;
      // compute time size depending on needs
      if (type == LyDateBase.Type.DATE_TIME || type == LyDateBase.Type.TIME)
      {
        // size for date and time or time alone = 2 for
        // hour + 1 for separator ':' + 2 for minutes +
        // 1 for separator ':' + 2 for seconds
        size = 8;
      }
      else if (type == LyDateBase.Type.DATE_HOUR_MIN)
      {
        // size for date and time = 2 for hour + 1 for
        // separator ':' + 2 for minutes
        size = 5;
      }
      else if (type == LyDateBase.Type.HOUR_MIN)
      {
        // size for time = 2 for hour + 1 for
        // separator ':' + 2 for minutes
        size = 5;
      }
      else
      {
        // size for hour + separator =2
        size = 2;
      }
      // A 12-hour format checks hours 1-12 instead of 0-23. For example, "[1-12]:[0-59]:[0-59]"
      // applies when seconds are shown.
      String timeParseFormat = (addAmPm) ? "[1-12]:[0-59]" : "[0-23]:[0-59]";
      // add seconds
      if (!isTimeHourMin)
      {
        timeParseFormat += ":[0-59]";
      }
      pw.append("<input");
      pw.append(" name='" + name + "_time' size='" +
          size + "'");
      if (width > 0 || height > 0)
      {
        pw.append(" style='");
        if (width > 0)
        {
          pw.append("width:" + width + "px;");
        }
        if (height > 0)
        {
          pw.append("height:" + height + "px;");
        }
        pw.append("'");
      }
      if (onMouseOverFunctions.length() > 0)
      {
        pw.append(" onmouseover=\"" + (onMouseOverFunctions) + "\"");
      }
      if (onMouseOutFunctions.length() > 0)
      {
        pw.append(" onmouseout=\"" + (onMouseOutFunctions) + "\"");
      }
      pw.append(" value='" + timeLabel + "'");
      if (isEditable)
      {
        // prepare update javascript
        pw.append(" onfocus=\"StorePreviousValue(this)\"");
        // update on blur
        pw.append(" onBlur=\"" + "javascript:UpdateTimeOnBlur(" + "window." +
            "document." + formName +
            ",'" + (nameSubst) + "','" + (nameSubst) +
            "_date','" + (nameSubst) + "_time','" + type + "','" +
            locale + "','" + isOptional + "','" + timeParseFormat +
            "','" +
            errorMessage + "',true)\" ");
        // update on keyup
        pw.append(" onKeyUp=\"" + "javascript:UpdateTimeOnBlur(" + "window." +
            "document." + formName +
            ",'" + (nameSubst) + "','" + (nameSubst) +
            "_date','" + (nameSubst) + "_time','" + type + "','" +
            locale + "','" + isOptional + "','" + timeParseFormat + "'," +
            "null,false)\" ");
      }
      else
      {
        pw.append(" disabled='true'");
        // change disabled color if necessary
        if (disabledColor != null)
        {
          if (timeStyle == null)
          {
            timeStyle = "";
          }
          timeStyle += "background-color:" + (disabledColor) +
              ";";
        }
      }
      // change time style if necessary
      if (timeStyle != null)
      {
        // The shared component style absorbs the time style, because it is not needed for the date
        // input any more.
        style += timeStyle;
      }
      // change date style if necessary
      if (style.trim().length() > 0)
      {
        pw.append(" style='" + style +
            "'");
      }
      pw.append(" maxlength='" + size + "'/>");
      // add stuff for am/pm if required
      if (addAmPm)
      {
        pw.append("</td><td valign='middle'>");
        pw.append("");
        pw.append("<select name='" + name +
            "_time_ampm'");
        // Changing AM/PM reruns the time check with full error reporting.
        pw.append(" onChange=\"" + "javascript:UpdateTimeOnBlur(" + "window." +
            "document." + formName +
            ",'" + (nameSubst) + "','" + (nameSubst) +
            "_date','" + (nameSubst) + "_time','" + type + "','" +
            locale + "','" + isOptional + "','" + timeParseFormat +
            "','" +
            errorMessage + "',true)\" ");
        pw.append(">\n");
        // An option is preselected only when the stored marker is exactly "AM" or "PM"; otherwise
        // the browser shows the first option.
        pw.append("<option id='" + name + "AM'" +
            ("AM".equals(amPmLabel) ? " selected='true'" : "") +
            " value='AM'>AM</option>\n");
        pw.append("<option id='" + name +
            "PM'" +
            ("PM".equals(amPmLabel) ? " selected='true'" : "") +
            " value='PM'>PM</option>\n");
        pw.append("</select>\n");
        pw.append("</td></tr></table>\n");
      }
    }
    // add the calendar iframe if a date is shown
    if (addDate)
    {
      // A date-only field in the popup window gets an invisible 70 px spacer cell.
      if (!addTime && pw.getWindowName() == LyWebConstants.POPUP_VIEW)
      {
        pw.append("</td><td>\n");
        pw.append("<div style='width:70px;height:10px;visibility:hidden;'>" +
            "</div>");
      }
      pw.append("</td></tr>\n");
      // The calendar row spans the cells of the input row above.
      pw.append("<tr><td colspan='4'>\n");
      // hidden iframe holding the date selector
      pw.append(
          "\n<" +
              "iframe src='");
      // set src of the iframe
      pw.append(getWebViewManager().getScriptsDir() +
          "/blank.html");
      // The iframe id and name are built the same way as the id given to ShowDateSelector, so the
      // script finds this frame.
      pw.append("' id='" + name +
          "_date_selector" + _date.getIdCode() + "' ");
      pw.append("name='" +
          name + "_date_selector" +
          _date.getIdCode() + "' " +
          "style='position:absolute;" +
          "width:155;height:155;visibility:hidden;z-index:50;' ");
      pw.append("scrolling='no' frameborder='0'>");
      pw.append("</" + "iframe>\n");
      pw.append("</td></tr>\n");
      pw.append("</table>\n");
    }
    pw.endComponent(this);
  }

  /**
   * get date style used for date value display
   * 
   * @return style associated
   */
  protected String getDateStyle()
  {
    // The width is based on the field's own font, not the page default.
    Font font = (Font) getEnvironment().getFont(_date.getFont());
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    FontMetrics fm = toolkit.getFontMetrics(font);
    // This is the average digit width. If the ten digits measure 70 px, each is 7.0 px, and the
    // style is 7.0 * 10 + 4 = 74 px.
    float charWidth = fm.stringWidth("0123456789") / 10f;
    // reserve the space for 10 characters plus a small margin
    return "width:" + (((int) (charWidth * 10)) + 4) + "px;";
  }

  /**
   * get time style used for time value display
   * 
   * @return style associated
   */
  protected String getTimeStyle()
  {
    // Null adds no extra time style; the time input then gets only the component style and any
    // disabled colour.
    return null;
  }
}
