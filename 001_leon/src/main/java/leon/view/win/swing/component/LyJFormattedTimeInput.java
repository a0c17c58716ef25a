package leon.view.win.swing.component;

import java.awt.Image;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import leon.misc.LyEnvironment;

/**
 * Container for a LyJFormattedField with a LyJButton
 * The format will be defined by time format.
 * @see LyJFormattedInput
 */
public class LyJFormattedTimeInput extends LyJFormattedInput{

	public static final String	__VERSION	= "$Id: LyJFormattedTimeInput.java 28997 2010-12-23 10:17:15Z dev2 $";

	/**  serial UID */
	private static final long serialVersionUID = -1243104537809798252L;

	/** time format */
	DateFormat _formatDate ;
	
	/**
	 * Constructor.
	 * @param value default value
	 * @param format date format.
	 * @param imgUp optional image, displayed in the up button
	 * @param imgDown optional image, displayed in the down button
	 */
	public LyJFormattedTimeInput(String value,String format, Image imgUp, Image imgDown){
		super(value,format,imgUp, imgDown);
	}
	
	public LyJFormattedTimeInput(String value,String format, Image imgUp, Image imgDown, LyEnvironment env, boolean useArrows){
		super(value,format,imgUp, imgDown,env,useArrows);
	}

	/**
	 * Assigns the date format
	 * @param sFormat the date format pattern
	 */
	public void setFormat( String sFormat ){
		_formatDate = new SimpleDateFormat(sFormat);
	}
	
	public String computeMinValue(_LyStructureItem item)
	{
		if (item instanceof _LyNumericStructure)
		{
			// This assumes the inner text component is a _LyFormattedField; any other type throws
			// ClassCastException.
			_LyFormattedField fieldText = (_LyFormattedField) _text;
			Vector<_LyStructureItem> list = fieldText._structure._structureList;
			int idx;
			_LyNumericStructure num = (_LyNumericStructure)item;
			GregorianCalendar current = new GregorianCalendar();
			// A part with _max 23 is the hour field and takes the current hour as its minimum.
			if (num._max==23)	return current.get(Calendar.HOUR_OF_DAY) + "";
			if (num._max==59)
			{
				// A part with _max 59 is ambiguous, so its position in the structure list decides.
				// At index 0 it is minutes.
				idx = list.indexOf(num);
				if (idx==0) return current.get(Calendar.MINUTE)+ "";
				if (idx==2) // minutes ou seconde
				{
					_LyNumericStructure s = (_LyNumericStructure)list.elementAt(0);
					// At index 2 it is minutes when the first part is an hour field, otherwise
					// seconds.
					if (s._max==23)	return current.get(Calendar.MINUTE) + ""; // minutes
					else return current.get(Calendar.SECOND) + ""; // scondes
				}
				// Any other position is taken as seconds.
				return current.get(Calendar.SECOND) + ""; // scondes
			}
		}
		return super.computeMinValue(item);
	}	

}
