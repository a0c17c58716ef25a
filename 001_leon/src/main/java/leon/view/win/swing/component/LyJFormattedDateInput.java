package leon.view.win.swing.component;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;

/**
 * Container for a LyJFormattedField with a LyJButton
 * The format will be defined by date format.
*/
public class LyJFormattedDateInput extends LyJFormattedInput {

	public static final String	__VERSION	= "$Id: LyJFormattedDateInput.java 28422 2010-11-03 12:03:38Z dev1 $";

	private static final long serialVersionUID = 6751483463464556591L;

	/** date format used to parse and format the value */
	DateFormat _format ;
	String _formatDate ;
	
	/**
	 * Constructor.
	 * @param value default value
	 * @param format date format.
	 * @param image optional image, displayed in the button 
	 * @param env application environment
	 * @param useArrows flag indicating if buttons with arrow icons are to be used
	 */
	public LyJFormattedDateInput(String value,String format,Image image, LyEnvironment env,boolean useArrows) {
		// No second image is passed, so only one selector button is built.
		super(value,format,image, null,env,useArrows);
	}
	
	/**
	 * Modifies the date format
	 * @param sFormat the date format pattern
	 */
	public void setFormat( String sFormat ){
		_format= new SimpleDateFormat(sFormat);
		_formatDate = sFormat;
	}
	
	/**
	 * @see leon.view.win.swing.component.LyJFormattedInput#addButton(java.awt.Image,String)
	 */
	public LyJButton addButton(Image image, String tooltip) 
	{
		LyJButton button = new LyJButton(image,tooltip, null, "selector_button" );
		button.setRollover(false);
		
		button.setOpaque(true);
	    button.setContentAreaFilled(false);

	    Icon icon = new ImageIcon(image);
		button.setIcon(icon);
		button.setPreferredSize(new Dimension(icon.getIconWidth() + IMAGE_W_OFFSET, icon.getIconHeight() + IMAGE_H_OFFSET));
		button.setHorizontalAlignment(SwingConstants.CENTER);
		button.setVerticalAlignment(SwingConstants.CENTER);
		button.setMargin(new Insets(0,0,0,1));
		
		LyActionTransmitter transmit = button.getActionTransmitter();
		if ( transmit != null ) {
			transmit.addActionListener(this);
		}

		button.setBorder(BorderFactory.createMatteBorder(1,1,1,1,UIManager.getColor("TextField.darkShadow")));
		
		_buttons.add(button,buildButtonConstraint());
		return button;
	}

	/**
	 * @see leon.view.event.LyActionListener#actionPerformed(LyActionEvent)
	 */
	public void actionPerformed(LyActionEvent actionEvent) {
		// The button's event is sent again with this input as its source, so listeners see the
		// date input and not the inner button.
		LyActionEvent evt = new LyActionEvent(this);
		evt.setSourceId("selector_button");
		evt.setValue("selector_button");
		_actionTransmitter.processActionEvent(evt);
	}
	
	/**
	 * Gets the string and checks its validity
	 */
	protected void computeValue(){
		String value = getValue();
		Date date = null;
		if (value==null || value.length()==0) return;
		// On a parse error the date stays null and the typed text is left as it is.
		try				{	date = _format.parse(value);}
		catch (ParseException e){	e.printStackTrace();}

		if (date!=null) // check day validity
		{
			// Month positions are taken from the pattern and used as offsets into the typed value,
			// so this check only works when pattern and value line up character for character, as
			// with a fixed-width pattern like dd/MM/yyyy.
			int firstIndexMonth = _formatDate.toString().indexOf("M");
			int secondIndexMonth = _formatDate.toString().indexOf("M",(firstIndexMonth>-1)?firstIndexMonth+1:0);

			if (firstIndexMonth>-1) // Month defined
			{
				String month = value.charAt(firstIndexMonth)+"";
				if (secondIndexMonth>-1) month += value.charAt(secondIndexMonth);
				try
				{
					// A month that is not numeric, such as a text month, makes parseInt throw. The
					// date is then kept as parsed.
					int monthI = Integer.parseInt(month);
					monthI--;
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					// A lenient parse carries an overflowing day into the next month. For example,
					// 31/02/2010 parses as 3 March. Rolling back one month gives 3 February, and
					// clamping the day gives 28 February. Add changes the year when needed.
					if (monthI != calendar.get(Calendar.MONTH)) // day out of bound
					{
						calendar.add(Calendar.MONTH,-1);
						calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
						date = calendar.getTime();
					}
				} catch( Exception ex) {}
			}
			
		}
		
		if (date!=null)
		{
			// Writing the parsed date back puts the typed text into the format's canonical form.
			value = _format.format(date);
			setValue(value);
		}
		
	}

	public String computeMinValue(_LyStructureItem item)
	{
		if (item instanceof _LyNumericStructure)
		{
			_LyNumericStructure num = (_LyNumericStructure)item;
			GregorianCalendar current = new GregorianCalendar();
			// The _max of the numeric part tells which field it is: 12 is the month, 31 the day
			// and 9999 the year. Its minimum becomes today's value. Calendar.MONTH counts from 0,
			// hence the +1.
			if (num._max==12)		return (current.get(Calendar.MONTH) + 1) + "";
			if (num._max==31)		return + current.get(Calendar.DAY_OF_MONTH)+ "";
			if (num._max==9999)	return + current.get(Calendar.YEAR)+ "";			
		}
		return super.computeMinValue(item);
	}

	/**
	 * @see leon.view.win.swing.component.LyJFormattedInput#checkButtons()
	 */
	protected void checkButtons() 
	{
		if (_buttons == null) return;
		// Buttons are disabled when either this input or the button panel is disabled.
		if(!isEnabled() || !_buttons.isEnabled())
		{
			int n =_buttons.getComponentCount();
			for(int i =0;i< n; i++) 
			{
				(_buttons.getComponent(i)).setEnabled(false);
			}
		}
		else
		{
			int n =_buttons.getComponentCount();
			for(int i =0;i< n; i++) 
			{
				(_buttons.getComponent(i)).setEnabled(true);
			}
		}
	}
}
