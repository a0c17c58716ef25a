/*
 * Serialises a LyDate for mobile clients as a self-closing XML DATE element or as a JSON DATE
 * object whose array holds one single-key object per attribute. Both writers first call init,
 * which copies id, template, label, type and format from the wrapped LyDate and fills in a default
 * type and format. Font and colors come instead from MOBILE_DATE properties read once in the
 * constructor. Label, format, font and colors are written only when there is no template and the
 * value is non-null, or when the value differs from the template's.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyDate;
import leon.view.LyDateBase;
import leon.view.graphic.LyGraphicalDate;
import leon.view.web.mobile.LyMobileConstants;

public class LyMobileDate extends LyMobileObject implements LyGraphicalDate
{
   /* Attributes */
   protected LyDate _date;
   protected String _id;
   protected LyDate _template;
   protected String _label;
   protected LyDateBase.Type _type;
	protected String _format;
   /**
    * Set once in the constructor from the MOBILE_DATE.* properties; init never reassigns them, so
    * they keep those defaults.
    */
   protected String _font, _color, _fontColor;

   /*------------------------------------*
    |                                    |
    | C O N S T R U C T O R S            |
    |                                    |
    *------------------------------------*/

   /** Default constructor. */
   public LyMobileDate(LyDate date)
   {
   	super(date);
		_date = date;

		/* Initialize transcoder attributes to default values. */
		_font = getFontValue(getStringValue("MOBILE_DATE.font"));
	  	_color = getStringValue("MOBILE_DATE.color");
		_fontColor = getStringValue("MOBILE_DATE.fontColor");
   }

   /**
    *------------------------------------*
    *                                    *
    *   S E R I A L I S A T I O N        *
    *                                    *
    *------------------------------------*
    */

   /* XML */
   @Override
   public void writeXml(PrintWriter pw)
   {
   	/* Update the instance variable. */
   	this.init();

		pw.print("<DATE");

		// Attributes
		//
		if (_id != null)
			pw.print(" id='" + LyString.getXmlStringStrict(_id) + "'");
			
		// Because != compares references, the label is written when there is no template and a
		// label exists, or whenever it is a different String object from the template's.
		if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel()))
			pw.print(" label='" + LyString.getXmlStringStrict(_label) + "'");

		// After init, _type is never null, so a type attribute is written for each of the five
		// listed types; any other type adds nothing.
		if (_type == LyDateBase.Type.DATE_TIME)
			pw.print(" type='DATE_TIME'");
		else if (_type == LyDateBase.Type.DATE_HOUR_MIN)
			pw.print(" type='DATE_HOUR_MIN'");
		else if (_type == LyDateBase.Type.DATE)
			pw.print(" type='DATE'");
		else if (_type == LyDateBase.Type.TIME)
			pw.print(" type='TIME'");
		else if (_type == LyDateBase.Type.HOUR_MIN)
			pw.print(" type='HOUR_MIN'");

   	if ((_template == null && _format != null) || (_template != null && _format != _template.getFormat()))
			pw.print(" format='" + LyString.getXmlStringStrict(_format) + "'");

		// Font and colors follow the same template rule, but compare the constructor defaults
		// rather than values read from the LyDate.
		if ((_template == null && _font != null) || (_template != null && _font != _template.getFont()))
			pw.print(" font='" + LyString.getXmlStringStrict(_font) + "'");
		
		if ((_template == null && _color != null) || (_template != null && _color != _template.getColor()))
			pw.print(" color='" + getColorValue(_color) + "'");
	  		 
		if ((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor()))
			pw.print(" fontColor='" + getColorValue(_fontColor) + "'");

		pw.println("/>");
   }

	/** 
	 * Writes the date as a Json object, for example:
	 * {"DATE": [{"id": "..."}, {"label": "..."}, {"type": "DATE_TIME"},
	 * {"format": "..."}, {"font": "..."}, {"color": "..."}, {"fontColor": "..."}]}
	 */
	/* Json */
	@Override
   public void writeJson(PrintWriter pw, String sessionId)
   {
   	// Passed to printJsonAttributeSeparator before each attribute and replaced by its return
   	// value, so the separator logic knows whether an attribute was already printed.
   	boolean isFirstElement = true;

		/* Update the instance variable. */
		this.init();
		
   	pw.println("{\"DATE\": ["); // Sub-object start

		// Attributes
   	//
		if (_id != null) // Sub-object attribute output
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"id\": \"" + LyString.getJsonString(_id) + "\"}");
		}	
		if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"label\": \"" + LyString.getJsonString(_label) + "\"}");
		}	
				
		// init replaces a null type with DATE_TIME, so this block always runs when reached through
		// writeJson.
		if (_type != null) // Default: LyDateBase.Type.DATE_TIME.
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			if (_type == LyDateBase.Type.DATE_TIME)
				pw.print("{\"type\": \"DATE_TIME\"}");
			else if (_type == LyDateBase.Type.DATE_HOUR_MIN)
				pw.print("{\"type\": \"DATE_HOUR_MIN\"}");
			else if (_type == LyDateBase.Type.DATE)
				pw.print("{\"type\": \"DATE\"}");
			else if (_type == LyDateBase.Type.TIME)
				pw.print("{\"type\": \"TIME\"}");
			else if (_type == LyDateBase.Type.HOUR_MIN)
				pw.print("{\"type\": \"HOUR_MIN\"}");
		}	
		if ((_template == null && _format != null) || (_template != null && _format != _template.getFormat()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"format\": \"" + LyString.getJsonString(_format) + "\"}");
		 }	
		
		// Font and color values.
      if ((_template == null && _font != null) || (_template != null && _font != _template.getFont()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"font\": \"" + LyString.getJsonString(_font) + "\"}");
		}	
		if ((_template == null && _color != null) || (_template != null && _color != _template.getColor()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"color\": \"" + getColorValue(_color) + "\"}");
		}	
		if ((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"fontColor\": \"" + getColorValue(_fontColor) + "\"}");
		}

	
		// Example: id "d1", no template, no label, null type and format "yyyyMMdd" give {"DATE":
		// [{"id": "d1"}, {"type": "DATE_TIME"}, {"format": "yyyyMMdd"}, ...]}, followed by any
		// non-null font and color entries.
		pw.println("]}"); // Sub-object ends
	}

   /**
    *------------------------------------*
    *                                    *
    *   P E R S I S T A N C E            *
    *                                    *
    *------------------------------------*
    */
   public void init()
   {
		/* Update the instance variable. */
      _id  = _date.getId();
      // The template is the baseline that both writers compare label, format, font and colors
      // against.
      _template = _date.getTemplate();
      _label = _date.getLabel();
      _type = _date.getType();

		// A missing type falls back to DATE_TIME, so the writers never see null here.
		if (_type == null) 
			_type = LyDateBase.Type.DATE_TIME;

		_format = _date.getFormat();

		// A missing format falls back to the mobile default, so with no template a format
		// attribute is written whenever that default is non-null.
		if (_format == null)
			_format = LyMobileConstants.DEFAULT_LYDATE_FORMAT;
   }

   /*------------------------------------*
    |                                    |
    | L Y V I E W   I N T E R F A C E    |
    |                                    |
    *------------------------------------*/
   @Override public void setLabel(String label) { }
}
