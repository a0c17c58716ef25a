/*
 * Builds an SWT date and/or time input bound to a LyDate model, and keeps the model's label and
 * the widgets' text in step. initialize picks widgets from the date type: a date selector with a
 * popup chooser shell, a time selector, or both side by side in a panel; each part gets its own
 * DateFormat. setContent then registers this object on the selectors' transmitters. From then on
 * actionPerformed normalizes the typed text through checkLabel, writes it back with _date.setLabel
 * and forwards the event to _actionTransmitter. setLabel goes the other way: it parses a model
 * label with _parentDateFormat and reformats it for each selector, while _idle blocks it during
 * normalization.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyDateChooser;
import eu.w4.ae.view.swt.widgets.LyFormattedDateInput;
import eu.w4.ae.view.swt.widgets.LyFormattedTimeInput;
import eu.w4.ae.view.swt.widgets.LyPopupViewer;
import eu.w4.ae.view.swt.widgets.LySelector;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import leon.misc.LyDateFormatter;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyDate;
import leon.view.LyFormField;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalDate;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetFocusInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

public class LySwtDate extends LySwtFieldItem implements LyGraphicalDate, LyActionListener, LyGetLabelInterface,
		LySetEnabledInterface, LySetEditableInterface, KeyListener, LySetFocusInterface {

	public static final String __VERSION = "$Id: LySwtDate.java 36232 2012-07-09 14:24:34Z devuser $";

	/**
	 * The model behind this view, the same object passed to the superclass; read for type, format,
	 * colours and arrows, and written back after each normalization.
	 */
	protected LyDate _date;

	/**
	 * Returned by getWidget: the panel for the combined date-time types, otherwise the single
	 * selector itself.
	 */
	protected Composite _rootWidget;

	/**
	 * date selector
	 */
	protected LySelector _dateSelector;

	/**
	 * shell holding the date chooser
	 */
	protected Shell _dateShell;

	/**
	 * Connects the date selector's arrow to the chooser shell so the chooser pops up under the
	 * text.
	 */
	protected LyPopupViewer _popupViewer;

	/**
	 * Lives inside _dateShell; its action transmitter reports picked dates to actionPerformed.
	 */
	protected LyDateChooser _dateChooser;

	/**
	 * time selector
	 */
	protected LySelector _timeSelector;

	/**
	 * Last accepted date text, kept as "" rather than null so the length checks in actionPerformed
	 * work; used to restore the field when a null value arrives.
	 */
	protected String _previousValidStringDate;

	/**
	 * Last accepted time text, with the same empty-string rule as the date.
	 */
	protected String _previousValidStringTime;

	/**
	 * Used only as the ESC fallback in keyPressed; for DATE it is the selector's format object,
	 * for TIME and HOUR_MIN the time format.
	 */
	protected DateFormat _dateFormat;

	protected DateFormat _timeDateFormat;

	/**
	 * Format of the text shown in the date selector, built from environment format index 2 in
	 * createDateSelector.
	 */
	protected DateFormat _dateSelectorDateFormat;

	/**
	 * Format of labels exchanged with the model: the model's own format if set, else the
	 * environment default for its type.
	 */
	protected DateFormat _parentDateFormat;

	/**
	 * when true, setLabel does nothing
	 */
	protected boolean _idle;

	/**
	 * Creates a new LySwtDate
	 * 
	 * @param component
	 * @param parent
	 */
	public LySwtDate(LyDate component, Composite parent) {
		// initialize must run before setContent, which registers listeners on the selectors
		// created here.
		super(component, parent);
		_date = component;
		initialize(parent);
		setContent();
	}

	@Override
	public void free() {
		// The popup viewer and chooser are only created together with the shell, so they are
		// released inside this check and before the shell that holds them.
		if (_dateShell != null) {
			if (_popupViewer != null) {
				_popupViewer.free();
				_popupViewer = null;
			}
			if (_dateChooser != null) {
				_dateChooser.dispose();
				_dateChooser = null;
			}

			_dateShell.dispose();
			_dateShell = null;
		}
		// For TIME and HOUR_MIN the time selector is also _rootWidget; once disposed here, the
		// isDisposed check below skips the second dispose.
		if (_timeSelector != null && !_timeSelector.isDisposed()) {
			_timeSelector.dispose();
			_timeSelector = null;
		}
		if (_rootWidget != null && !_rootWidget.isDisposed()) {
			_rootWidget.dispose();
			_rootWidget = null;
		}

		super.free();
	}

	/**
	 * Initialize components
	 * 
	 * @param parent
	 */
	protected void initialize(Composite parent) {
		// State is reset before any widget is built, because the setLabel call at the end of this
		// method reads it.
		_idle = false;
		_previousValidStringDate = "";
		_previousValidStringTime = "";
		LyEnvironment environment = getEnvironment();

		Image up = getImage("LY_ARROW_UP");
		Image down = getImage("LY_ARROW_DOWN");

		boolean flatMode = LySwtViewManager.SWT_XP_STYLE;

		LyConstraint constraint = null;
		String timeFormat;
		// The constraint is only taken from a LyFormField parent; it later decides whether the
		// cells grab extra space.
		if ((_date.getParent() instanceof LyFormField) && ((LyFormField) _date.getParent()).getConstraint() != null) {
			constraint = ((LyFormField) _date.getParent()).getConstraint();
		}
		switch (_date.getType()) {
		default:
			environment.logError("[LySwtdate] : date type not supported : " + _date.getType());
			// unsupported types fall through to the date-time layout
		case DATE_TIME:
			// FillLayout gives the date and time parts equal width with 3 pixels between them.
			Composite panel = new _LyDatePanel(parent);
			FillLayout layout = new FillLayout(SWT.HORIZONTAL);
			Image bgImage = (Image) getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE", null, false);

			layout.marginWidth = 0;
			layout.spacing = 3;

			panel.setLayout(layout);
			// With a background image the panel's colour is cleared, so SWT falls back to its
			// default; otherwise it copies the parent's colour.
			if (bgImage != null) {
				panel.setBackground(null);
			} else {
				panel.setBackground(parent.getBackground());
			}

			createDateSelector(panel);
			timeFormat = "HH:mm:ss";
			// The mask bounds each field, hours 0 to 23 and minutes and seconds 0 to 59, and
			// matches the "HH:mm:ss" pattern used for _timeDateFormat.
			_timeSelector = new LyFormattedTimeInput(panel, null, "[0-23]:[0-59]:[0-59]", timeFormat, up, down, flatMode,
					_date.isShowArrows());
			_timeDateFormat = new SimpleDateFormat(timeFormat);
			String format = environment.getStringDateFormat(0);
			_dateFormat = new SimpleDateFormat(format);
			_rootWidget = panel;
			break;
		case DATE_HOUR_MIN:
			panel = new _LyDatePanel(parent);
			// RowLayout lets each selector keep its own preferred width instead of sharing the
			// width equally.
			RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
			bgImage = (Image) getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE", null, false);

			rowLayout.marginLeft = 0;
			rowLayout.marginRight = 0;

			panel.setLayout(rowLayout);
			if (bgImage != null) {
				panel.setBackground(null);
			} else {
				panel.setBackground(parent.getBackground());
			}

			createDateSelector(panel);
			timeFormat = "HH:mm";
			_timeSelector = new LyFormattedTimeInput(panel, null, "[0-23]:[0-59]", timeFormat, up, down, flatMode,
					_date.isShowArrows());
			_timeDateFormat = new SimpleDateFormat(timeFormat);
			format = environment.getStringDateFormat(1);
			_dateFormat = new SimpleDateFormat(format);
			_rootWidget = panel;
			break;
		case DATE:
			// A date-only field is built straight into the parent, so the selector itself is the
			// root widget.
			createDateSelector(parent);
			_dateFormat = _dateSelectorDateFormat;
			_rootWidget = _dateSelector;
			break;
		case TIME:
			timeFormat = "HH:mm:ss";
			// The anonymous subclass routes sizing through computeDateSize, so constraint columns
			// and rows replace the preferred size.
			_timeSelector = new LyFormattedTimeInput(parent, null, "[0-23]:[0-59]:[0-59]", timeFormat, up, down,
					flatMode, _date.isShowArrows()) {
				@Override
				public Point computeSize(int wHint, int hHint, boolean changed) {

					return computeDateSize(super.computeSize(wHint, hHint, changed), wHint, hHint, changed);
				}
			};
			_timeDateFormat = new SimpleDateFormat(timeFormat);
			_dateFormat = _timeDateFormat;
			_rootWidget = _timeSelector;
			break;
		case HOUR_MIN:
			timeFormat = "HH:mm";
			_timeSelector = new LyFormattedTimeInput(parent, null, "[0-23]:[0-59]", timeFormat, up, down, flatMode,
					_date.isShowArrows()) {

				@Override
				public Point computeSize(int wHint, int hHint, boolean changed) {

					return computeDateSize(super.computeSize(wHint, hHint, changed), wHint, hHint, changed);
				}
			};
			_timeDateFormat = new SimpleDateFormat(timeFormat);
			_dateFormat = _timeDateFormat;
			_rootWidget = _timeSelector;
			break;
		}
		// By default neither cell grabs horizontal space and the time cell stays at its start; a
		// constraint with columns makes both fill and grab.
		GridData gdDate = new GridData();
		GridData gdTime = new GridData();

		gdDate.grabExcessHorizontalSpace = false;
		gdDate.grabExcessVerticalSpace = true;
		gdDate.horizontalAlignment = GridData.FILL;
		gdDate.verticalAlignment = GridData.FILL;

		gdTime.grabExcessHorizontalSpace = false;
		gdTime.grabExcessVerticalSpace = true;
		gdTime.horizontalAlignment = GridData.BEGINNING;
		gdTime.verticalAlignment = GridData.FILL;

		if (constraint != null) {
			if (constraint.getNCols() > 0 || constraint.getNRows() > 0) {
				if (constraint.getNCols() > 0) {
					gdDate.grabExcessHorizontalSpace = true;
					gdDate.horizontalAlignment = GridData.FILL;

					gdTime.grabExcessHorizontalSpace = true;
					gdTime.horizontalAlignment = GridData.FILL;
				}
				if (constraint.getNRows() > 0) {
					gdDate.grabExcessVerticalSpace = true;
					gdDate.verticalAlignment = GridData.FILL;

					gdTime.grabExcessVerticalSpace = true;
					gdTime.verticalAlignment = GridData.FILL;
				}
			}
		}

		if (_dateSelector != null) {
			_dateSelector.getTextPanelComponent().setLayoutData(gdDate);
		}

		if (_timeSelector != null) {
			_timeSelector.getTextPanelComponent().setLayoutData(gdTime);
		}
		// The model colour is tried first for both the enabled and disabled backgrounds; each
		// falls back to its own environment colour.
		Color enabledColor = getColor(_date.getColor());
		if (enabledColor == null)
			enabledColor = getColor("LY_ENABLED_BACKGROUND");
		Color borderColor = getColor("LY_SWT_COMPONENT_BORDER_COLOR");
		Color disabledColor = getColor(_date.getColor());
		if (disabledColor == null)
			disabledColor = getColor("LY_DISABLED_BACKGROUND");

		Color fontColor = getColor(_date.getFontColor());
		Font font = getFont(_date.getFont());

		if (_dateSelector != null) {
			_dateSelector.setEnabledColor(enabledColor);
			_dateSelector.setDisabledColor(disabledColor);
			_dateSelector.setBorderColor(borderColor);
			_dateSelector.setFont(font);
			_dateSelector.setForeground(fontColor);
			_dateSelector.setSelectTextOnFocus(false);
			// Only the date selector gets this key listener, so keyPressed reacts to ESC only
			// there.
			_dateSelector.addKeyListener(this);
		}
		if (_dateChooser != null) {
			_dateChooser.setFont(font);
			_dateChooser.setForeground(fontColor);
			// Dates picked in the popup chooser arrive in actionPerformed like typed ones.
			LyActionTransmitter transmitter = _dateChooser.getActionTransmitter();
			transmitter.addActionListener(this);
		}
		if (_timeSelector != null) {
			_timeSelector.setEnabledColor(enabledColor);
			_timeSelector.setDisabledColor(disabledColor);
			_timeSelector.setBorderColor(borderColor);
			_timeSelector.setFont(font);
			_timeSelector.setForeground(fontColor);
			_timeSelector.setSelectTextOnFocus(false);
		}
		// Must be set before setLabel below, which parses the model's label with this format.
		if (_date.getFormat() != null) {
			_parentDateFormat = new SimpleDateFormat(_date.getFormat());
		} else {
			String format = environment.getStringDateFormat(LyDate.getType(_date.getType()));
			_parentDateFormat = new SimpleDateFormat(format);
		}
		// _idle is still false here, so the model's current label is split into the selectors.
		setLabel(_date.getLabel());
		if (_dateSelector != null) {
			// Both selectors forward keys to the view's action transmitter; only the date selector
			// turns off cancel notification and also gets traverse events.
			LySwtFormKeyHandler keyHandler = new LySwtFormKeyHandler(getActionTransmitter());
			keyHandler.setNotifyCancel(false);
			_dateSelector.addTextKeyListener(keyHandler);
			_dateSelector.addTraverseListener(keyHandler);
		}
		if (_timeSelector != null) {
			LySwtFormKeyHandler keyHandler = new LySwtFormKeyHandler(getActionTransmitter());
			if (_timeSelector != null) {
				_timeSelector.addTextKeyListener(keyHandler);
			}
		}
	}

	/**
	 * Replaces the preferred width or height with the constraint's columns or rows when these are
	 * positive; for example NCols 120 makes x equal 120 whatever the default. It changes and
	 * returns the given point, and ignores the hints and the changed flag.
	 */
	protected Point computeDateSize(Point defaultSize, int wHint, int hHint, boolean changed) {

		if ((_date.getParent() instanceof LyFormField) && ((LyFormField) _date.getParent()).getConstraint() != null) {
			LyConstraint constraint = ((LyFormField) _date.getParent()).getConstraint();
			if (constraint != null) {
				if (constraint.getNCols() > 0) {
					defaultSize.x = constraint.getNCols();
				}

				if (constraint.getNRows() > 0) {
					defaultSize.y = constraint.getNRows();
				}
			}
		}

		return defaultSize;
	}

	/**
	 * Builds an always-on-top shell owned by the parent's shell, puts the chooser in it and packs
	 * it, then builds the text input with a mask derived from the environment date format.
	 */
	protected void createDateSelector(Composite parent) {
		LyEnvironment environment = getEnvironment();
		Locale locale = environment.getLocale();
		GridLayout layout = new GridLayout();
		String format = environment.getStringDateFormat(2);
		boolean flatMode = LySwtViewManager.SWT_XP_STYLE;

		_dateShell = new Shell(parent.getShell(), SWT.ON_TOP);
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		_dateShell.setLayout(layout);

		if (flatMode) {

			_dateChooser = new LyDateChooser(_dateShell, locale, true, _viewComponent);
		} else {
			_dateChooser = new LyDateChooser(_dateShell, locale, false, _viewComponent);
		}

		_dateShell.pack();

		// The order of replacements turns a pattern such as "dd/MM/yyyy" into "dd/[1-12]/yyyy",
		// then "[1-31]/[1-12]/yyyy", then "[1-31]/[1-12]/[1-9999]".
		String parseFormat = LyString.replace(format, "MM", "[1-12]");
		parseFormat = LyString.replace(parseFormat, "dd", "[1-31]");
		parseFormat = LyString.replace(parseFormat, "yyyy", "[1-9999]");

		_dateSelector = new LyFormattedDateInput(parent, "", parseFormat, getImage("LY_ARROW_DOWN_BIG"), flatMode,
				_date.isShowArrows()) {
			@Override
			public Point computeSize(int wHint, int hHint, boolean changed) {

				return computeDateSize(super.computeSize(wHint, hHint, changed), wHint, hHint, changed);
			}
		};

		((LyFormattedDateInput) _dateSelector).setFormat(format);

		_popupViewer = new LyPopupViewer(_dateSelector, _dateShell, environment);
		// The selector text, the chooser and this parser all use the same pattern, so chooser
		// output always parses here.
		_dateSelectorDateFormat = new SimpleDateFormat(format);
		_dateChooser.setDateFormat(format);
	}

	/**
	 * Subscribes to both selectors when present; a missing transmitter is skipped.
	 */
	protected void setContent() {
		if (_dateSelector != null) {
			LyActionTransmitter transmitter = _dateSelector.getActionTransmitter();
			if (transmitter != null) {
				transmitter.addActionListener(this);
			}
		}
		if (_timeSelector != null) {
			LyActionTransmitter transmitter = _timeSelector.getActionTransmitter();
			if (transmitter != null) {
				transmitter.addActionListener(this);
			}
		}
	}

	/**
	 * Handles only two kinds of event: a null value restores or clears the field, and type 2 (the
	 * type keyPressed sends on ESC) normalizes the text; all others are dropped without
	 * forwarding.
	 */
	public void actionPerformed(LyActionEvent actionEvent) {
		if (actionEvent.getValue() == null) {
			// Hack to process null value
			LyComponent parentField = _date.getParent();
			// A date without a parent field has nothing to restore into; the cast below assumes
			// any parent is a LyFormField.
			if (parentField == null) {
				return;
			}

			// An optional field, or a required one with nothing accepted yet, is cleared;
			// otherwise the last valid parts are rejoined, so date "D" with empty time gives "D "
			// trimmed to "D".
			if (((LyFormField) parentField).isOptional()) {
				setLabel(null);
			} else if (_previousValidStringDate.length() <= 0 && _previousValidStringTime.length() <= 0) {
				setLabel(null);
			} else {
				setLabel((_previousValidStringDate + " " + _previousValidStringTime).trim());
			}
			// update date to be sure it is correctly formated.
			_date.setLabel(getLabel());

			if (_actionTransmitter != null)
				_actionTransmitter.processActionEvent(actionEvent);
		} else if (actionEvent.getType() == 2) {
			// _idle stays true across checkLabel and the model update, so any setLabel in that
			// span is ignored; the normalized label then becomes the event's value.
			_idle = true;
			checkLabel();
			// update date to be sure it is correctly formated.
			_date.setLabel(getLabel());
			_idle = false;
			actionEvent.setValue(getLabel());
			if (_actionTransmitter != null)
				_actionTransmitter.processActionEvent(actionEvent);

		}
	}

	/**
	 * Reads both parts first. A present date is normalized, falling back to the raw text, and a
	 * missing time is filled with now; a present time is kept, and a missing date is filled with
	 * today. The caller's _idle value is restored at the end.
	 */
	protected void checkLabel() {
		boolean isIdle = _idle;
		_idle = true;
		String labelDate = _dateSelector == null ? null : getDate();
		String labelTime = _timeSelector == null ? null : getTime();
		if (_dateSelector != null) {

			if (labelDate != null) {
				// When checkDate returns null, the typed text is kept as it is.
				String newDate = LyDateFormatter.checkDate(labelDate, _dateSelectorDateFormat);
				if (newDate == null) {
					newDate = labelDate;
				}

				if (_timeSelector != null && labelTime == null) {
					String newTime = null;
					DateFormat timeFormat = _timeDateFormat;
					LyEnvironment environment = getEnvironment();
					Calendar cal = environment.calendarFactory();
					cal.set(Calendar.AM_PM, 0);
					cal.setTime(new Date());
					// The current time is written in the time selector's own pattern, so it
					// matches its mask.
					newTime = timeFormat.format(cal.getTime());
					setTime(newTime);
					_previousValidStringTime = newTime;
				}
				setDate(newDate);
				_previousValidStringDate = getDate();
			}
		}

		if (_timeSelector != null && labelTime != null) {

			setTime(labelTime);
			_previousValidStringTime = labelTime == null ? "" : labelTime;
			if (_dateSelector != null && labelDate == null) {
				String newDate = null;
				DateFormat dateFormat = _dateSelectorDateFormat;
				// Today's date uses the selector's pattern, the same one checkDate is given.
				newDate = dateFormat.format(new Date());
				setDate(newDate);
				_previousValidStringDate = newDate;
			}
		}
		if (!isIdle) {
			_idle = false;
		}
	}

	/**
	 * When a date selector exists, an empty date makes the whole label null even if a time is
	 * filled. Otherwise the parts are joined with one space after blanks are stripped from the
	 * time, so "D" and "12 : 30" give "D 12:30".
	 */
	public String getLabel() {

		StringBuffer sb = new StringBuffer();
		if (_dateSelector != null) {
			String val = getDate();
			if (val == null || val.length() <= 0) {
				return null;
			} else {
				sb.append(val);
			}

		}
		if (_timeSelector != null) {
			String val = getTime();
			if (val != null && val.length() > 0) {
				if (sb.length() > 0) {
					sb.append(" ");
				}
				val = removeBlanks(val);
				sb.append(val);
			}
		}
		if (sb.length() == 0) {
			return null;
		}
		return sb.toString();
	}

	/**
	 * Removes every space character (tabs are kept), so "1 2:3 0" becomes "12:30"; null passes
	 * through.
	 */
	protected String removeBlanks(String str) {
		if (str == null)
			return null;

		StringTokenizer st = new StringTokenizer(str, " ");
		StringBuffer sb = new StringBuffer(str.length());

		while (st.hasMoreTokens()) {
			sb.append(st.nextToken());
		}
		return sb.toString();
	}

	/**
	 * The full label is parsed once per part with _parentDateFormat and reformatted with each
	 * selector's format; an unparseable label clears the time and empties the date.
	 */
	public void setLabel(String label) {
		if (_idle)
			return;
		if (_timeSelector != null) {
			String timeLabel = label;
			if (label != null && label.equals(_previousValidStringDate)) {
				// Small hack if there is optional date and time with formats
				// that have same size
				// If _previousValidStringDate has same size as _parentDateFormat
				// parseDate of label will succeed
				// Must set time to now.
				Date date = new Date();
				if (_parentDateFormat != null && _timeDateFormat != null) {
					timeLabel = _parentDateFormat.format(date);
				} else {
					timeLabel = new SimpleDateFormat("HH:mm:ss").format(date);
				}
			}
			if (_parentDateFormat != null && _timeDateFormat != null) {
				// If parsing fails the time is cleared, but _previousValidStringTime keeps its old
				// value.
				Date d = parseDate(timeLabel, _parentDateFormat);
				if (d == null) {
					setTime(null);
				} else {
					String s = _timeDateFormat.format(d);
					setTime(s);
					_previousValidStringTime = s == null ? "" : s;
				}
			} else {
				setTime(timeLabel);
				_previousValidStringTime = timeLabel == null ? "" : timeLabel;
			}
		}

		// The date part is skipped only when label is the very same String object as
		// _previousValidStringDate, as the != compares references.
		if (_dateSelector != null && label != _previousValidStringDate) {
			if (_parentDateFormat != null && _dateSelectorDateFormat != null) {
				Date d = parseDate(label, _parentDateFormat);
				// An unparseable label empties both the selector and the stored last valid date.
				if (d == null) {
					_previousValidStringDate = "";
					setDate("");
				} else {
					String newValue = _dateSelectorDateFormat.format(d);
					_previousValidStringDate = newValue;
					setDate(newValue);
				}
			} else {
				_previousValidStringDate = label == null ? "" : label;
				setDate(label == null ? "" : label);
			}
		}
	}

	/**
	 * Shows LY_ER_MATCH_FORMAT filled with the rejected value and the translated caption label, or
	 * "" without a caption; the parent must be a LyFormField.
	 */
	protected void raiseFormatError(String value) {
		LyFormField formField = (LyFormField) _date.getParent();
		LyCaption caption = formField.getCaption();
		String name;
		if (caption != null) {
			name = translate(caption.getLabel());
		}
		else {
			name = "";
		}
		String errorMessage = getMessage("LY_ER_MATCH_FORMAT", new String[] { value, name });
		getViewManager().showError(_date.getParentView(), errorMessage);
	}

	/**
	 * Returns null for a null string or format, or when parsing fails, with a logged warning.
	 * DateFormat.parse reads from the start of the string and ignores trailing text, which is what
	 * the size note in setLabel relies on.
	 */
	protected Date parseDate(String dateString, DateFormat dateFormat) {
		if ((dateString == null) || (dateFormat == null)) {
			return null;
		}
		else {
			try {
				return dateFormat.parse(dateString);
			}
			catch (ParseException e) {
				LyEnvironment environment = getEnvironment();
				environment.logWarning("Invalid date format in LySwtDate  (display format) :" + dateString + " : "
						+ e.getMessage());
				return null;
			}
		}
	}

	/**
	 * ESC in the date selector resets the field to now, trying _parentDateFormat first, then
	 * _dateFormat, then Date.toString. It then sends a type 2 event through actionPerformed, so
	 * the value is normalized and forwarded just like a chooser pick.
	 */
	public void keyPressed(KeyEvent evt) {
		if (evt.getSource() == _dateSelector) {
			int key = evt.keyCode;
			if (key == SWT.ESC) {
				Date d = new Date();
				if (_parentDateFormat != null) {
					setLabel(_parentDateFormat.format(d));
				} else if (_dateFormat != null) {
					setLabel(_dateFormat.format(d));
				} else {
					setLabel(d.toString());
				}
				actionPerformed(new LyActionEvent(this, null, getLabel(), 2));
			}
		}
	}

	public void keyReleased(KeyEvent evt) {
	}

	/**
	 * These four accessors assume their selector exists; callers check for null first.
	 */
	protected void setDate(String date) {
		_dateSelector.setValue(date, false);
	}

	protected void setTime(String time) {
		_timeSelector.setValue(time, false);

	}

	protected String getDate() {
		return _dateSelector.getValue();
	}

	protected String getTime() {
		return _timeSelector.getValue();
	}

	public void setEditable(boolean editable) {
		if (_dateSelector != null) {
			_dateSelector.setEditable(editable);
		}
		if (_timeSelector != null) {
			_timeSelector.setEditable(editable);
		}
	}

	public void setEnabled(boolean status) {
		if (_dateSelector != null) {
			_dateSelector.setEnabled(status);
		}
		if (_timeSelector != null) {
			_timeSelector.setEnabled(status);
		}
	}

	public Widget getWidget() {
		return _rootWidget;
	}

	/**
	 * Colours only the selectors; the combined panel keeps the colour chosen in initialize.
	 */
	@Override
	protected void setBackground(Color color) {
		if (_dateSelector != null)
			_dateSelector.setBackground(color);
		if (_timeSelector != null)
			_timeSelector.setBackground(color);
	}

	/**
	 * The date part takes focus when present, otherwise the time part.
	 */
	public void setFocus() {
		if (_dateSelector != null) {
			_dateSelector.setFocus();
		}
		else if(_timeSelector!=null){
			_timeSelector.setFocus();
		}
	}

	/**
	 * Container for the combined date-time types: its size goes through computeDateSize, and a
	 * foreground colour set on it is passed on to both selectors before the panel's own.
	 */
	class _LyDatePanel extends Composite {
		_LyDatePanel(Composite parent) {
			super(parent, 0);
		}

		@Override
		public Point computeSize(int wHint, int hHint, boolean changed) {
			return computeDateSize(super.computeSize(wHint, hHint, changed), wHint, hHint, changed);
		}

		@Override
		public void setForeground(Color color) {
			if (_dateSelector != null)
				_dateSelector.setForeground(color);
			if (_timeSelector != null)
				_timeSelector.setForeground(color);
			super.setForeground(color);
		}
	}

}
