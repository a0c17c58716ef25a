package leon.view.graphic;

import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetNumberInterface;

/**
 * Interface  of a LyNumber visu component
 *
 */

public interface LyGraphicalNumber extends LyGraphicalFieldItem, LySetLabelInterface, LySetNumberInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the field label
	 * @param numberLabel text of the label
	 */
	void setLabel(String numberLabel);
	
	/**
	 * Sets number format
	 * @param numberFormat user format of the number (default is &lt;code>Int.toString() or Float.toString()&lt;/code>)
	 * Placeholders are: <pre>%d</pre> or <pre>%i</pre> 
	 * (both indicate a signed decimal integer), 
	 * <pre>%u</pre> for unsigned decimal integer, <pre>%o</pre>, <pre>%x</pre> 
	 * or <pre>%X</pre> (unsigned octal, hexadecimal integer), <pre>%f</pre> 
	 * or <pre>%e</pre> (signed floating point scientific notation).
	 */
	void setFormat(String numberFormat);
	
	/**
	 * Sets minimum value of the number field
	 * @param minValue minimum value
	 */
	void setVMin(double minValue);
	
	/**
	 * Sets maximum value of the number field
	 * @param maxValue maximum value
	 */
	void setVMax(double maxValue);
	
	/**
	 * Sets number of decimals
	 * @param numberDecimals number of decimals
	 * NOTA: only for floats
	 */
	void setDecimals(int numberDecimals);
	
	/**
	 * Sets step (pitch) of the number field
	 * @param pitch step
	 */
	void setPitch(double pitch);
	
} //  end of LyGraphicalNumber
