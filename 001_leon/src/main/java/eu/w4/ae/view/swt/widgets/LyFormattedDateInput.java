package eu.w4.ae.view.swt.widgets;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import leon.view.event.LyActionEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Input field handling a specified input mask.
 */
public class LyFormattedDateInput extends LyFormattedInput
{	
	public static final String __VERSION = "$Id: LyFormattedDateInput.java 36232 2012-07-09 14:24:34Z devuser $";
	
	DateFormat _format;
	String _formatDate;
	
	/**
	 * Default constructor
	 * @param parent The parent composite widget
	 */
	public LyFormattedDateInput(Composite parent)
	{
		super(parent);
	}
	
	/**
	 * Constructor specifying the value, format and selector image.
	 * @param parent The parent composite widget
	 * @param value The value to display
	 * @param format the Java date format to apply during low level component actions
	 * @param image The image specifying the access to a selector (null if no selector)
	 * @param flatMode If true then no border effects are drawn
	 * @param useArrows True if the up and down arrow keys are handled
	 */
	public LyFormattedDateInput(Composite parent, String value, String format, Image image, boolean flatMode, boolean useArrows)
	{
		super(parent, null, value, format, image, null, flatMode, null, true);	
		_useArrows = useArrows;
	}

	/**
	 * @see eu.w4.ae.view.swt.widgets.LyFormattedInput#textFieldFactory()
	 */
	@Override
	public Text textFieldFactory()
	{
		LyFormattedInput._LyFormattedField text = new LyFormattedInput._LyFormattedField(_textPanel, null, null, true)
		{
			/**
			 * @see org.eclipse.swt.widgets.Control#computeSize(int, int, boolean)
			 */
			@Override
			public Point computeSize(int wHint, int hHint, boolean changed)
			{
				// Each empty-slot placeholder is replaced by '1' only while measuring, so the
				// width matches a filled-in value. The original text is restored before returning.
				String oldText = getText();
				setText(oldText.replace(EMPTY_INPUT_FIELD, '1'));
				Point result = super.computeSize(wHint, hHint, changed);
				setText(oldText);
				return result;
			}
			
			/**
			 * @see org.eclipse.swt.events.KeyListener#keyPressed(KeyEvent)
			 */
			@Override
			public void keyPressed(KeyEvent evt)
			{
				// Up and down arrows are ignored unless enabled, so they do not step the value.
				if (!_useArrows && (evt.keyCode == SWT.ARROW_UP || evt.keyCode == SWT.ARROW_DOWN))
				{
					return;
				}
				super.keyPressed(evt);
			}
		};
		return text;
	}
	
	/**
	 * Sets the input format during type actions (applied right after each letter hit)
	 * When this format is undefined, there is no checking (during typing) nor post-action.
	 * @param format the format to apply
	 */
	public void setFormat(String format)
	{
		// _formatDate keeps the pattern text for the month-position lookup in computeValue.
		// computeValue needs this method to have been called.
		_format = new SimpleDateFormat(format);
		_formatDate = format;
	}
		
	/**
	 * Called when the selector button is selected; forwards a selector action event.
	 */
	@Override
	public void widgetSelected(SelectionEvent actionEvent)
	{					
		LyActionEvent evt = new LyActionEvent(this);
		evt.setSourceId("selector_button");
		evt.setValue("selector_button");
		_actionTransmitter.processActionEvent(evt);
	}
	
	/**
	 * Called when the component loses the focus; normalizes the date value
	 * and notifies the listeners.
	 */
	@Override
	public void focusLost()
	{
		computeValue(true);
		super.focusLost();
	}
	
	/**
	 * Parses the current value; when the parsed month differs from the typed
	 * one (day overflow), the date is set to the last day of the previous month.
	 * The value is then reformatted.
	 * @param notify True if listeners should be notified
	 */
	protected void computeValue(boolean notify)
	{
		String value = getValue();
		Date date = null;
		
		if ((value == null) || value.length()==0)
		{
			return;
		}
		
        try
        {
            // A value that does not parse leaves date null, and the text is left unchanged.
            date = _format.parse(value);
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
		
	
        if (date != null)
        {
            // Index positions in the format are used as positions in the typed value, so the value
            // is expected to follow the format's layout. For example, with "dd/MM" and "31/04",
            // lenient parsing yields May 1. The typed month 04 gives index 3 while the calendar
            // gives 4, so the month rolls back to April and the day becomes its last, giving
            // "30/04".
            int firstIndexMonth = _formatDate.toString().indexOf("M");
            int secondIndexMonth = _formatDate.toString().indexOf("M", ((firstIndexMonth > -1) ? firstIndexMonth + 1: 0));
            
            if (firstIndexMonth>-1)
            {
                String month = new StringBuilder()
						.append(value.charAt(firstIndexMonth)).toString();
				if (secondIndexMonth > -1)
				{
                    month = 
                            month + value.charAt(secondIndexMonth);
                }
				try
				{
                    
                    // Non-numeric characters at the month positions make parseInt throw. The
                    // parsed date is then kept as is.
                    int monthI = Integer.parseInt(month);
                    monthI--;
                    Calendar calendar = GregorianCalendar.getInstance();
                    calendar.setTime(date);
                    if (monthI != calendar.get(Calendar.MONTH))
                    {
                        // add moves to the previous month, changing the year when needed.
                        calendar.add(Calendar.MONTH, -1);
                        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                        date = calendar.getTime();
                    }
                    
                }
				catch(Exception exception)
                {
                    //this means that month is not parsable
                }
            }
        }
       
        
       
		if (date != null)
		{
			value = _format.format(date);
			setValue(value, notify);
		}		
	}
	
	/**
	 * Notifies the listeners by throwing an event
	 */
	@Override
	protected void notifyListeners()
	{
		// The value is normalised without notifying, because listeners are notified right after
		// this, unless the widget has been disposed.
		computeValue(false);
		if (!isDisposed()) {
            super.notifyListeners();
        }
	}
	
	/**
	 * @see eu.w4.ae.view.swt.widgets.LyFormattedInput#checkButtons()
	 */
	@Override
	protected void checkButtons()
	{
		
	}
	
	/**
	 * @see eu.w4.ae.view.swt.widgets.LyFormattedInput#enableRepeat()
	 */
	@Override
	protected boolean enableRepeat()
	{
		return false;
	}
	
	/**
	 * Returns the min value for the graphical field structure,
	 * taken from the current date for month, day and year items.
	 * @param item A description of the numerical item
	 * @return The value for the min value for the structure
	 */
	@Override
	public String computeMinValue(_LyStructureItem item)
	{
		// Numeric items are identified by their maximum: 12 is the month, 31 the day, 9999 the
		// year. Each returns today's value. Any other item falls back to the superclass.
		if (item instanceof _LyNumericStructure)
		{
			_LyNumericStructure num = (_LyNumericStructure)item;
			GregorianCalendar current = new GregorianCalendar();
			if (num._max == 12)
			{
				return new StringBuilder().append(current.get(Calendar.MONTH) + 1).toString();
			}
			else if (num._max == 31)
			{
				return new StringBuilder().append(current.get(Calendar.DAY_OF_MONTH)).toString();
			}
			else if (num._max == 9999)
			{
				return new StringBuilder().append(current.get(Calendar.YEAR)).toString();
			}
		}
		return super.computeMinValue(item);
	}

}
