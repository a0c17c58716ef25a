/*
 * Builds and drives a Swing date and/or time entry for an LyDate model. Depending on the model's
 * type, it assembles a date text field with a popup calendar, a masked time field, an optional
 * AM/PM combo, or a panel that combines them, and getComponent returns the outer component. Values
 * travel as one label string: setLabel parses the model's label with the parent format and splits
 * it across the fields, and getLabel joins the fields back together. Edits from the fields, the
 * popup, the AM/PM combo and the Escape key go through checkLabel to repair or complete the input,
 * are written to the model and are forwarded to the action transmitter, with _idle raised so
 * setLabel and the AM/PM listener ignore changes the code makes itself.
 */
package leon.view.win.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyDate;
import leon.view.LyDateBase;
import leon.view.LyFormField;
import leon.view.LyRow;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalDate;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.win.swing.component.LyJButton;
import leon.view.win.swing.component.LyJDateSelector;
import leon.view.win.swing.component.LyJFormattedDateInput;
import leon.view.win.swing.component.LyJFormattedInput;
import leon.view.win.swing.component.LyJFormattedTimeInput;
import leon.view.win.swing.component.LyJPopupDateSelector;
import leon.view.win.swing.component.LyJSelector;

public class LySwingDate extends LySwingFieldItem
implements LySwingComponent, 
           LySetLabelInterface, FocusListener, 
           LyGraphicalDate, LyActionListener,
           LyGetLabelInterface, LySetEnabledInterface, 
           LySetEditableInterface, KeyListener, ItemListener {

   //----------------------------------------------------------------------
   public static final String __VERSION =
       "$Id: LySwingDate.java 34861 2012-03-19 14:38:00Z jdoe $";

   //----------------------------------------------------------------------
   public static int IMAGE_W_OFFSET = 6;
   /**
    * Extra pixels added to an icon's width and height when addButton in _LyJSpecialSelector sizes
    * a selector button; a 16x16 icon gives a 22x31 button.
    */
   public static int IMAGE_H_OFFSET = 15;
   protected LyDate _date;

   protected Component _rootComponent;
   /**
    * Date entry field, set for DATE, DATE_HOUR_MIN and DATE_TIME types; null for pure time types,
    * which is why every use checks it first.
    */
   protected Object _choice;
   /**
    * Masked time field, set for every type except DATE.
    */
   protected Component _timeSelector;
   /**
    * Created only when the environment's time pattern ends with " a"; otherwise it stays null and
    * no AM/PM text is added to labels.
    */
   protected JComboBox _amPmSelector;
   /**
    * Last date text accepted into the date field; it starts as "" so length checks work before any
    * input. checkLabel restores it when a mandatory date is cleared.
    */
   protected String _previousValidStringDate;
   /**
    * Last time text accepted into the time field, used with the previous date to rebuild a label
    * when an event arrives without a value.
    */
   protected String _previousValidStringTime;
   /**
    * Whole-value pattern taken from the environment for the type; the Escape handlers fall back to
    * it when no parent format exists.
    */
   protected DateFormat _dateFormat;
   /**
    * Pattern used to show the time part; it is null for the DATE type.
    */
   protected DateFormat _timeDateFormat;
   /**
    * Pattern of the text inside the date field; checkLabel and setLabel convert to and from it.
    */
   protected DateFormat _choiceDateFormat;
   // format of the labels exchanged with the parent date
   protected DateFormat _parentDateFormat;
   /**
    * Re-entrancy guard: while true, setLabel returns at once and the AM/PM listener does nothing,
    * so values pushed back during a check are not applied again.
    */
   protected boolean _idle;

   public LySwingDate(LyDate date) {
      super(date);
      _date = date;
      // initialize must run before setContent, because setContent attaches listeners to the fields
      // that initialize creates.
      initialize();
      setContent();
   }
   
   public void initialize() {

      _idle = false;
      _previousValidStringDate = "";
      _previousValidStringTime = "";
      LyEnvironment environment = getEnvironment();
      String timeFormat;
      boolean isTimeHourMin = _date.getType() == LyDateBase.Type.DATE_HOUR_MIN || _date.getType() == LyDateBase.Type.HOUR_MIN;
      // Index 4 is asked for the hour-minute types and 3 for the others; the result is the display
      // pattern for the time field.
      timeFormat = environment.getStringDateFormat(isTimeHourMin ? 4 : 3);
	  boolean addAmPm = false;
	  // A trailing " a" marker is cut from the pattern and handled by a separate AM/PM combo, so
	  // the time field only sees digits.
	  if (timeFormat.endsWith(" a")) {
		  addAmPm = true;
		  timeFormat = timeFormat.substring(0, timeFormat.lastIndexOf(" a"));
	  }
	  // a 12-hour pattern must start with "hh"
	  if (!timeFormat.startsWith("hh") && timeFormat.startsWith("h")) timeFormat = "h" + timeFormat;      
	  // Input mask for the time field. The hour range follows the clock style, and a seconds group
	  // is added for types other than hour-minute, so an AM/PM TIME field gets
	  // "[1-12]:[0-59]:[0-59]".
	  String timeParseFormat = addAmPm ? "[1-12]:[0-59]" : "[0-23]:[0-59]";
	  if(!isTimeHourMin) timeParseFormat = timeParseFormat + ":[0-59]";
	  // Each type branch sets _rootComponent to what getComponent returns and fills the fields and
	  // formats that the type needs.
	  if (_date.getType() == LyDateBase.Type.DATE) {
         // get date format from properties
         String format = environment.getStringDateFormat(2);
         LyJSelector choice = buildDateSelector(format);
         _choice = choice;
         _rootComponent = choice;
         _dateFormat = new SimpleDateFormat(format);
         // For a pure date, the whole-value format and the field format are the same object.
         _choiceDateFormat = _dateFormat;

      } else if (_date.getType() == LyDateBase.Type.TIME) {
         LyJFormattedInput timeSelector = buildTimeSelector(timeParseFormat, timeFormat);
         _timeSelector = timeSelector;
		 // With AM/PM, the time field and combo share a small panel, the combo on the right, so
		 // the pair can be placed as one component.
		 if (addAmPm) {
			 JPanel timePanel = new JPanel();
			 _amPmSelector = buildAmPmSelector();
			 timePanel.setLayout(new BorderLayout(3, 0));
			 timePanel.setOpaque(false);
			 timePanel.add(timeSelector, BorderLayout.CENTER);
			 timePanel.add(_amPmSelector, BorderLayout.EAST);
			 _rootComponent = timePanel;
		 }
		 else {
	         _rootComponent = timeSelector;			 
		 }
         _dateFormat = new SimpleDateFormat(timeFormat);
         _timeDateFormat = _dateFormat;

      } else if (_date.getType() == LyDateBase.Type.HOUR_MIN) {
         LyJFormattedInput timeSelector = buildTimeSelector(timeParseFormat, timeFormat);
         _timeSelector = timeSelector;
		 if (addAmPm) {
			 JPanel timePanel = new JPanel();
			 _amPmSelector = buildAmPmSelector();
			 timePanel.setLayout(new BorderLayout(3, 0));
			 timePanel.setOpaque(false);
			 timePanel.add(timeSelector, BorderLayout.CENTER);
			 timePanel.add(_amPmSelector, BorderLayout.EAST);
			 _rootComponent = timePanel;
		 }
		 else {
	         _rootComponent = timeSelector;			 
		 }         
         _dateFormat = new SimpleDateFormat(timeFormat);
         _timeDateFormat = _dateFormat;

      } else if (_date.getType() == LyDateBase.Type.DATE_HOUR_MIN) {
         // Date and time are laid out side by side in one transparent panel with a 3-pixel
         // horizontal gap.
         JPanel p = new JPanel();
         p.setLayout(new BorderLayout(3, 0));
         p.setOpaque(false);
         
         // get date format from properties
         String format = environment.getStringDateFormat(2);
         LyJSelector choice = buildDateSelector(format);
         _choiceDateFormat = new SimpleDateFormat(format);
         p.add(choice, BorderLayout.WEST);
         
         LyJFormattedInput timeSelector = buildTimeSelector(timeParseFormat, timeFormat);
		 if (addAmPm) {
			 JPanel timePanel = new JPanel();
			 _amPmSelector = buildAmPmSelector();
			 timePanel.setLayout(new BorderLayout(3, 0));
			 timePanel.setOpaque(false);
			 timePanel.add(timeSelector, BorderLayout.CENTER);
			 timePanel.add(_amPmSelector, BorderLayout.EAST);
			 p.add(timePanel, BorderLayout.EAST);
		 }
		 else {
			 p.add(timeSelector, BorderLayout.CENTER);			 
		 }         

         format = environment.getStringDateFormat(1);
         _dateFormat = new SimpleDateFormat(format);
         _timeDateFormat = new SimpleDateFormat(timeFormat);
         _choice = choice;
         _timeSelector = timeSelector;
         _rootComponent = p;
         // Focus given to the panel is forwarded to the date's text field by focusGained, so Tab
         // lands in an editable field.
         p.addFocusListener(this);

      } else if (_date.getType() == LyDateBase.Type.DATE_TIME) {
         JPanel p = new JPanel();
         p.setLayout(new BorderLayout(3, 0));
         p.setOpaque(false);
         
         // get date format from properties
         String format = environment.getStringDateFormat(2);
         String parseFormat = LyString.replace(format, "MM", "[1-12]");
         parseFormat = LyString.replace(parseFormat, "dd", "[1-31]");
         parseFormat = LyString.replace(parseFormat, "yyyy", "[1-9999]");
         LyJSelector choice = buildDateSelector(format);
         p.add(choice, BorderLayout.CENTER);
         _choiceDateFormat = new SimpleDateFormat(format);
         
         LyJFormattedInput timeSelector = buildTimeSelector(timeParseFormat, timeFormat);
		 if (addAmPm) {
			 JPanel timePanel = new JPanel();
			 _amPmSelector = buildAmPmSelector();
			 timePanel.setLayout(new BorderLayout(3, 0));
			 timePanel.setOpaque(false);
			 timePanel.add(timeSelector, BorderLayout.CENTER);
			 timePanel.add(_amPmSelector, BorderLayout.EAST);
			 p.add(timePanel, BorderLayout.EAST);
		 }
		 else {
			 p.add(timeSelector, BorderLayout.EAST);			 
		 }         

         // In order to get the date back, we don't
         // use the choice and timeSelector format 
         // but the parent one : _date.getFormat()
         format = environment.getStringDateFormat(0);
         _dateFormat = new SimpleDateFormat(format);
         _timeDateFormat = new SimpleDateFormat(timeFormat);
         _choice = choice;
         _timeSelector = timeSelector;
         _rootComponent = p;
         p.addFocusListener(this);

      }

      // set _parentDateFormat
      if (_date.getFormat() != null) {
         _parentDateFormat = new SimpleDateFormat(_date.getFormat());
      } else {
         String format = environment.getStringDateFormat(
		   LyDate.getType(_date.getType()));
         _parentDateFormat = new SimpleDateFormat(format);
      }
      // Shows the model's current label; by now the formats setLabel needs are in place.
      setLabel(_date.getLabel());
     
      // One form key handler is shared by the date and time fields; validation notice is turned
      // off for it.
      LySwingFormKeyHandler keyHandler = new LySwingFormKeyHandler(getActionTransmitter());
      keyHandler.setNotifyValidate(false);
      if (_choice instanceof Component) ((Component) _choice).addKeyListener(keyHandler);
      if (_timeSelector != null) _timeSelector.addKeyListener(keyHandler);
      // Selecting AM or PM is handled in itemStateChanged.
      if (_amPmSelector != null) _amPmSelector.addItemListener(this);
   }
   
   /**
    * Creates the date text field with a masked parse pattern and a popup calendar, and registers
    * this object for the calendar's action events and the field's key events.
    */
   protected LyJFormattedInput buildDateSelector(String format) {
	   LyEnvironment environment = getEnvironment();
	   Locale locale = environment.getLocale();
	   Color enabledColor = getColor("LY_ENABLED_BACKGROUND");
	   Color disabledColor = getColor("LY_DISABLED_BACKGROUND");
	   Font font = getFont("LY_DEFAULT_FONT");
	   LyJDateSelector sel = new LyJDateSelector(locale);
       // Builds the input mask from the display pattern, so "dd/MM/yyyy" becomes
       // "[1-31]/[1-12]/[1-9999]".
       String parseFormat = LyString.replace(format, "MM", "[1-12]");
       parseFormat = LyString.replace(parseFormat, "dd", "[1-31]");
       parseFormat = LyString.replace(parseFormat, "yyyy", "[1-9999]");
       LyJFormattedDateInput choice = new LyJFormattedDateInput("", parseFormat, getImage("LY_ARROW_DOWN_BIG"), environment, true);
	   // Force the setter to get and set the enabled and disabled color view elements.
	   choice.setEnabledColor(enabledColor);
	   choice.setDisabledColor(disabledColor);
	   choice.setFont(font);
	   sel.setDateFormat(format);
	   // The popup object is not kept here; it is built with both the field and the calendar.
	   new LyJPopupDateSelector(choice , sel, environment);
       // Input is capped at ten characters, the length of a pattern such as "dd/MM/yyyy".
       choice.setMaxChars(10);
       sel.setFont(font);
	   LyActionTransmitter transmitter = sel.getActionTransmitter();
	   if (transmitter != null) transmitter.addActionListener(this);
       choice.addKeyListener(this);
	   return choice;
   }
   
   /**
    * Creates the masked time field: format is the input mask, and dateFormat is the pattern used
    * to display the time. Spin arrows appear when the model asks for them.
    */
   protected LyJFormattedInput buildTimeSelector(String format, String dateFormat) {
	   LyEnvironment environment = getEnvironment();
	   Image up = getImage("LY_ARROW_UP");
	   Image down = getImage("LY_ARROW_DOWN");
	   Color enabledColor = getColor("LY_ENABLED_BACKGROUND");
	   Color disabledColor = getColor("LY_DISABLED_BACKGROUND");
	   Font font = getFont("LY_DEFAULT_FONT");
	   LyJFormattedTimeInput timeSelector = new LyJFormattedTimeInput(
	       null, format, up, down, environment, _date.isShowArrows());
	   timeSelector.setFormat(dateFormat);
	   timeSelector.setEnabledColor(enabledColor);
       timeSelector.setDisabledColor(disabledColor);
       timeSelector.setFont(font);
	   return timeSelector;
   }
   
   /**
    * The combo holds exactly "AM" and "PM"; setLabel and checkLabel select these same strings, and
    * getLabel appends the selected one.
    */
   protected JComboBox buildAmPmSelector() {
	   JComboBox amPmSelector = new JComboBox();
	   amPmSelector.setFont(getFont("LY_DEFAULT_FONT"));
	   amPmSelector.addItem("AM".intern());
	   amPmSelector.addItem("PM".intern());
	   return amPmSelector;
   }

   protected void setDate(String date) {
	   setDate(date, true);
   }
   
   /**
    * The cast assumes a date field exists; callers check _choice first. With notify false, the
    * field does not signal the change.
    */
   protected void setDate(String date, boolean notify) {
      ((LyJSelector)_choice).setValue(date, notify);
   }

   protected void setTime(String time) {
	   setTime(time, true);
   }
   
   /**
    * As with setDate, this needs a time field, and notify controls whether the change is
    * signalled.
    */
   protected void setTime(String time, boolean notify) {
      ((LyJFormattedInput)_timeSelector).setValue(time, notify);
   }

   protected String getDate() {
      return ((LyJSelector)_choice).getValue();
   }

   protected String getTime() {
      return ((LyJFormattedInput)_timeSelector).getValue();
   }

   /**
    * The AM/PM combo has no editable state of its own, so it is shown with the enabled or disabled
    * background and switched on or off.
    */
   public void setEditable(boolean editable) {
      if (_choice != null) 
         ((LyJSelector)_choice).setEditable(editable);
      if (_timeSelector != null) 
         ((LyJFormattedInput)_timeSelector).setEditable(editable);
	  if (_amPmSelector != null) {
          Color enabledColor = getColor("LY_ENABLED_BACKGROUND");
          Color disabledColor = getColor("LY_DISABLED_BACKGROUND");
		  _amPmSelector.setBackground(editable ? enabledColor : disabledColor);
		  _amPmSelector.setEnabled(editable);
	  }
   }

   //----------------------------------------------------------------------      
   // LySetEnabledInterface implementation
   //----------------------------------------------------------------------      
   public void setEnabled(boolean status) {
	  if (_choice != null)
         ((LyJSelector)_choice).setEnabled(status);
      if (_timeSelector != null)
         ((LyJFormattedInput)_timeSelector).setEnabled(status);
	  if (_amPmSelector != null) {
          Color enabledColor = getColor("LY_ENABLED_BACKGROUND");
          Color disabledColor = getColor("LY_DISABLED_BACKGROUND");
		  _amPmSelector.setBackground(status ? enabledColor : disabledColor);
		  _amPmSelector.setEnabled(status);
	  }

   }

  
   //----------------------------------------------------------------------
   protected void setContent() {
      if (_choice instanceof LyEventTransmitter) {
         LyActionTransmitter transmitter = 
             ((LyEventTransmitter)_choice).getActionTransmitter();
         if (transmitter != null) transmitter.addActionListener(this); 
      }
      if (_timeSelector instanceof LyEventTransmitter) {
         LyActionTransmitter transmitter = 
             ((LyEventTransmitter)_timeSelector).getActionTransmitter();
		 if (transmitter != null) transmitter.addActionListener(this);
      }
   }

   //----------------------------------------------------------------------
   public void actionPerformed(LyActionEvent actionEvent) {
      
      // An event without a value means the entry was rejected or emptied, so the shown label is
      // rebuilt. Optional fields are cleared; mandatory ones get the last valid date and time
      // back, or are cleared when none exists.
      if (actionEvent.getValue() == null) {
         LyComponent parentField = _date.getParent();
         if (parentField == null) return;
         if ( ((LyFormField)parentField).isOptional() ) { // OPTIONAL date
			setLabel(null, true);
         } else {
            if ((_previousValidStringDate.length() > 0) || 
			    (_previousValidStringTime.length() > 0)) {
			   // The pieces are joined and trimmed, so an empty previous date with a previous time
			   // of "10:30" gives "10:30".
			   setLabel((_previousValidStringDate + " " +
				             _previousValidStringTime).trim(), true);
            } else {
    			setLabel(null, true);
            }
         }
       
         _date.setLabel(getLabel());
         if (_actionTransmitter != null)
            _actionTransmitter.processActionEvent(actionEvent);

      } else if (actionEvent.getType() == 2) {
         _idle = true;
         checkLabel();
         _date.setLabel(getLabel());
	     _idle = false;
	     actionEvent.setValue(getLabel());
	     if (_actionTransmitter != null) 
	        _actionTransmitter.processActionEvent(actionEvent);
	  }
   }

   //----------------------------------------------------------------------
   protected void checkLabel() {
      String labelDate = _choice==null ? null : getDate();
      String labelTime = _timeSelector==null ? null : getTime();
      boolean setChoiceToNull = false;

      if (_choice != null) {
         // If date is empty
         if ((labelDate == null) || (labelDate.length() == 0)) {
            LyComponent parentField = _date.getParent();
            if ((parentField instanceof LyFormField) &&
				   ((LyFormField)parentField).isOptional() ) {
				   // OPTIONAL date
                  if (_date.getLabel() != null)
					 setChoiceToNull = true;
            } else {
               // MANDATORY date
               if (_previousValidStringDate != null && 
			       _previousValidStringDate.length() > 0) {
                  setDate(_previousValidStringDate, false);
               } else {
                  if (_date.getLabel() != null)
                     setChoiceToNull = true;
               }
            }

		 } else {
            // If date is properly entered
            String newDate = LyDateFormatter.checkDate(
                                    labelDate, _choiceDateFormat);
            if (newDate == null) {
               newDate = labelDate;
		    }
            
            // set time before date
            boolean isIdle = _idle;
            // A date with no time gets the current time, formatted with the time pattern or, when
            // there is none, with a 24-hour pattern that has seconds except for the hour-minute
            // type.
            if (_timeSelector != null && getTime() == null) {
                // if a time selector is set and time is null, set the time field 
                // to the current date
                String newTime = null;
                DateFormat timeFormat = null;
                if (_timeDateFormat != null) timeFormat = _timeDateFormat;
                else {
                    if (_date.getType() == LyDateBase.Type.DATE_HOUR_MIN)
                        timeFormat = new SimpleDateFormat("HH:mm");
                    else
                        timeFormat = new SimpleDateFormat("HH:mm:ss");
                }
                LyEnvironment environment = getEnvironment();
                Calendar cal = environment.calendarFactory();
                cal.set(Calendar.AM_PM, 0);
                cal.setTime(new Date());
                newTime = timeFormat.format(cal.getTime());               
                setTime(newTime, false);
                if (_amPmSelector != null) _amPmSelector.setSelectedItem(cal.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
                _previousValidStringTime = newTime;
            }
            if (!isIdle) _idle = true;
            setDate(newDate, false);
            _previousValidStringDate = getDate();
	        if (!isIdle) _idle = false;
	    }
      }
      // labelTime was read before any filling above, so this part only runs when the user's time
      // field held a value.
      if (_timeSelector != null && labelTime != null) {
         boolean isIdle = _idle;
         if (!isIdle) _idle = true;
         if (setChoiceToNull) {
            setTime(null, false);
         } else {
             setTime(labelTime, false);
             _previousValidStringTime = labelTime;
             // no date entered: fill in the current date
             if (_choice != null && labelDate == null) {
            	 String newDate = null;                
                 DateFormat dateFormat = _choiceDateFormat;
                 newDate = dateFormat.format(new Date());
                 setDate(newDate, false);
                 _previousValidStringDate = newDate;
             }		 
		} 
		if (!isIdle) _idle = false;
	  }
   }
   
   //----------------------------------------------------------------------
   public String getLabel() {
      StringBuffer sb = new StringBuffer();
      if (_choice != null) {
         String val = getDate();
		 // When a date field exists but is empty, the result is null even if a time was typed.
		 if (val == null || val.length() <= 0) return null;
		 sb.append(val);
	  }
      if (_timeSelector != null) {
         String val = getTime();
         if (val != null && val.length() > 0) {
            if (sb.length() > 0) sb.append(" ");
			/*
			 * val contains only significant values even when complete with the time mask
			 * so 15:0    means 15H, but  15:00 means 15H00mn
			 * 15:0.0 means 15H0s, and 15:00.0 means 15H00mn0s
			 * in order to avoid garbage we eliminate the blanks during input ...
			 */
			val = removeBlanks(val);
			sb.append(val);
		}
      }
	  // If nothing was collected, the result is null, and AM/PM is never added to an empty label.
	  if (sb.length() == 0) return null;
	  if (_amPmSelector != null) {
		  sb.append(" ").append(_amPmSelector.getSelectedItem());
	  }
      return sb.toString();
   }

   //----------------------------------------------------------------------
   protected String removeBlanks(String str) {
      if (str == null) return null;
      StringTokenizer st = new StringTokenizer(str, " ");
      StringBuffer sb = new StringBuffer(str.length());
      while (st.hasMoreTokens()) {
         sb.append(st.nextToken());
      }
      return sb.toString();
   }

   //----------------------------------------------------------------------
   public void setLabel(String label) {
	   // Sets the label without notifying listeners.
	   setLabel(label, false);
   }
   
   public void setLabel(String label, boolean notify) {
      // Labels arriving during this object's own checks are ignored; see _idle.
      if (_idle) return;
      
      if (_timeSelector != null) {
         String timeLabel = label;
         // A label equal to the last valid date holds no time, so the time is taken from the
         // current clock instead.
         if (label != null && label.equals(_previousValidStringDate)) {
        	 Date date = new Date();
        	 if (_parentDateFormat != null && _timeDateFormat != null) timeLabel = _parentDateFormat.format(date);
        	 else {
        		 String timeFormat = getEnvironment().getStringDateFormat(3);               
                 if (timeFormat != null && !timeFormat.startsWith("hh") && timeFormat.startsWith("h")) timeFormat = "h" + timeFormat;                 
                 timeLabel = new SimpleDateFormat(timeFormat).format(date);                 
        	 }
         }
         if(_parentDateFormat != null && _timeDateFormat != null){
	         // The label is parsed with the parent format and shown with the time pattern; if
	         // parsing fails, the time field is cleared. With a parent format "HH:mm", a time
	         // pattern "hh:mm" and AM/PM, "14:05" becomes "02:05" with PM selected.
	         Date d = parseDate(timeLabel, _parentDateFormat);
		     if (d == null) setTime(null, notify);
		     else {
		        String s = _timeDateFormat.format(d);
		        setTime(s, notify);
		        _previousValidStringTime = s;
		     }
		     if (_amPmSelector != null && d!= null) {
		    	 // Formatting with the US locale yields the literal "AM" or "PM" that the combo
		    	 // holds. _idle is raised so itemStateChanged does not treat the change as user
		    	 // input.
		    	 String amPm = (new SimpleDateFormat("a", Locale.US)).format(d);
		    	 _idle = true;
		    	 _amPmSelector.setSelectedItem(amPm.intern());
		    	 _idle = false;
		     }
         } else {
        	 setTime(timeLabel, notify);
	         _previousValidStringTime = timeLabel;
	     }
      }
      // This compares references, not contents. Only a label that is the very string held in
      // _previousValidStringDate skips reconverting the date.
      if (_choice != null && label!=_previousValidStringDate) {
    	 if(_parentDateFormat != null && _choiceDateFormat != null){
	         Date d = parseDate(label, _parentDateFormat);
	         // An unparseable label clears both the date field and the remembered date.
	         if (d == null) { 
	            _previousValidStringDate = "";
	            setDate("", notify);
	         } else {
	            String newValue = _choiceDateFormat.format(d);
	            _previousValidStringDate = newValue;
	            setDate(newValue, notify);
	         }
    	 } else {
		    // Without both formats, the label goes into the field as given, and null becomes "".
		    _previousValidStringDate = label == null ? "" : label;
		    setDate(label == null ? "" : label, notify);
         }
      }
   }

   /**
    * Shows the LY_ER_MATCH_FORMAT message with the rejected value and the translated caption of
    * the parent form field, or "" when there is no caption, in the model's parent view.
    */
   protected void raiseFormatError(String value) {
      LyFormField formField = (LyFormField)_date.getParent();
      LyCaption caption = formField.getCaption();
      String name;
      if (caption != null) {
         name = translate(caption.getLabel());
	  } else {
         name = "";
	  }

      String errorMessage = 
          getMessage("LY_ER_MATCH_FORMAT", new String[] {value, name} );
          
      getViewManager().showError(_date.getParentView(), errorMessage);
   }

   /**
    * Returns null for a null string or format, and also logs a warning and returns null when
    * parsing fails. DateFormat.parse ignores text left after a match.
    */
   protected Date parseDate(String dateString, DateFormat dateFormat) {
      if (dateString == null || dateFormat == null) return null;
      try {
         return dateFormat.parse(dateString);
      } catch (ParseException e) {
         LyEnvironment environment = getEnvironment();
         environment.logWarning("Invalid date format in LySwingDate " +
				                     " (display format) :" +
							  dateString + " : " + e.getMessage());
         return null;
      }
   }

   //----------------------------------------------------------------------
   // KeyListener implementation
   //----------------------------------------------------------------------
   public void keyTyped(KeyEvent evt) {
      // no need here (we rely on checkLabel for checking)
   }

   /**
    * Only keys pressed in the date field count. Escape fills in the current moment and then sends
    * a type 2 event, so checkLabel and listeners process it like an edit.
    */
   public void keyPressed(KeyEvent evt) {
	  if (evt.getSource() != _choice)	return;
	  
	  final int key = evt.getKeyCode();
      // if escape button keypressed, fill the field with the current value      
      if (key == KeyEvent.VK_ESCAPE) {                
      	 final Date d = new Date();
         // The moment is formatted with the parent format when present, then the whole-value
         // format, and finally Date.toString.
         if (_parentDateFormat != null) this.setLabel(_parentDateFormat.format(d), true);
         else if(_dateFormat != null) this.setLabel(_dateFormat.format(d), true);
         else this.setLabel(d.toString(), true);
      	 this.actionPerformed(new LyActionEvent(this, null, getLabel(), 2));
      }
   }

   /**
    * Inside a table row, releasing Escape ends editing of the date field by telling the field and
    * its text component that focus was lost. Up the parent chain, any LyRow ancestor counts.
    */
   public void keyReleased(KeyEvent evt) {
		// inside a table row, escape makes the date field lose its focus
		LyComponent parent = _date.getParent();
		boolean isInTable = false;
		while (parent != null) {
			if (parent instanceof LyRow) {
				isInTable = true;
				break;
			}
	        parent = parent.getParent();
		}

  	  	if (isInTable && 
		      evt.getKeyCode() == KeyEvent.VK_ESCAPE &&
			  _choice instanceof LyJFormattedInput) {
  	  	    final LyJFormattedInput._LyFormattedField formattedText = 
		    (LyJFormattedInput._LyFormattedField) ((LyJFormattedInput)_choice).getTextField();
			((LyJFormattedInput)_choice).focusLost();
			formattedText.focusLost(null);
	 	}	        	 	
   }

   /**
    * Selector whose text field maps Escape to filling in the current moment, with its own button
    * sizing and change notice.
    */
   public class _LyJSpecialSelector extends LyJSelector {

	    private static final long serialVersionUID = -2625393714591357232L;

        public _LyJSpecialSelector(String value, LyEnvironment env) {
            super(value, env, LySwingDate.this._date.isShowArrows());
	
			InputMap inputMap = _text.getInputMap();
			ActionMap actionMap = _text.getActionMap();
			//we set escape button to reset the date.
			final KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
			final String key = "setCurrentDate";
			inputMap.put(stroke,key);
			// Like keyPressed, it sets the label, here without notifying, and then sends a type 2
			// event through actionPerformed.
			final Action action = new AbstractAction(key){
				private static final long serialVersionUID = -3258279455939518565L;

				public void actionPerformed(ActionEvent e) {
					final Date d = new Date();
					if(LySwingDate.this._parentDateFormat != null) LySwingDate.this.setLabel(LySwingDate.this._parentDateFormat.format(d));
					else if(LySwingDate.this._dateFormat != null) LySwingDate.this.setLabel(LySwingDate.this._dateFormat.format(d));
					else LySwingDate.this.setLabel(d.toString());
					LySwingDate.this.actionPerformed(new LyActionEvent(this, null, LySwingDate.this.getLabel(), 2));
				}
			};
			actionMap.put(key,action);
        }
        
        @Override
        public LyJButton addButton(Image image, String label) {
            LyJButton button = new LyJButton(image, label, null, 
							"selector_button");
            button.setRollover(false);
            Icon icon = new ImageIcon(image);
            button.setIcon(icon);
            button.setPreferredSize(
                      new Dimension((icon.getIconWidth()+LySwingDate.IMAGE_W_OFFSET), 
                                   (icon.getIconHeight()+LySwingDate.IMAGE_H_OFFSET)) );
            button.setHorizontalAlignment(SwingConstants.CENTER);
            button.setVerticalAlignment(SwingConstants.CENTER);
            button.setMargin(new Insets(0,0,0,1));
            LyActionTransmitter transmit = button.getActionTransmitter();
            if (transmit != null)
              transmit.addActionListener(this);
            _buttons.add(button);
            return button;
        }

        @Override
        public void checkButtons() {
            // All buttons are enabled only while both the selector and its button panel are
            // enabled; otherwise all are disabled.
            if (isEnabled() && _buttons.isEnabled()) {
               int n = _buttons.getComponentCount();
               for (int i=0;  i<n;  i++) {
                  _buttons.getComponent(i).setEnabled(true);
               }
            } else {
               int n = _buttons.getComponentCount();
               for (int i=0;  i<n;  i++) {
                  _buttons.getComponent(i).setEnabled(false);
               }
            }
        }

         /**
          * Sends a type 2 event only when not idle, when the value differs from the last one (null
          * counts as different from non-null) and when a transmitter exists.
          */
         public void notifyController() {
            String value = getValue();
            if (!_idle &&
                 (_lastValue == null && value != null ||
                 (_lastValue != null && !_lastValue.equals(value))) &&
                 _actionTransmitter != null) {
               _actionTransmitter.processActionEvent(
                     new LyActionEvent(this, null, value, 2) );
            }
         }

   }

   @Override
   public Component getComponent() {
      return _rootComponent;
   }

   public void focusGained(FocusEvent e) {
      // Put focus to editable text if not already focus for
      // correct Tabkey behaviour
      if (_choice != null && _choice instanceof LyJSelector)
         ((LyJSelector)_choice).getTextField().requestFocus();
   }

   /**
    * Nothing to do here; checking happens through action events and checkLabel.
    */
   public void focusLost(FocusEvent e) {}

   public void itemStateChanged(ItemEvent e) {
	   // JComboBox reports a deselection and a selection for each change, so only the selection is
	   // handled. Changes made by the code while _idle is raised are skipped.
	   if (e.getSource() == _amPmSelector && e.getStateChange() == ItemEvent.SELECTED && !_idle) {
		   _idle = true;
		   // As in actionPerformed, the check and the model update run with _idle raised, and the
		   // resulting label is then sent as a type 2 event.
		   checkLabel();
		   final String label = getLabel();
		   _date.setLabel(label);
		   _idle = false;
		   if (_actionTransmitter != null) {
			   _actionTransmitter.processActionEvent(new LyActionEvent(this, null, label, 2));
		   }
	   }
   }
}
