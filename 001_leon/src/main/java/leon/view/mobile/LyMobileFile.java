/*
 * Serialises a LyFile for mobile clients as a self-closing XML FILE element or as a JSON FILE
 * object holding one single-key object per attribute, in the same order in both forms. Each writer
 * first calls init, which copies id, template, label, type and attachment directory from the
 * wrapped LyFile. The font and the three colors are MOBILE_FILE properties read once in the
 * constructor and never refreshed. Label, font and colors are written only when there is no
 * template and the value is non-null, or when the value differs from the template's. Id and
 * attachment directory are written whenever they are non-null.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyFile;
import leon.view.graphic.LyGraphicalFile;

public class LyMobileFile extends LyMobileObject implements LyGraphicalFile
{
   /* Attributes */
   protected LyFile _file;
   protected String _id;
   protected LyFile _template;
   protected String _label;
   protected LyFile.Type _type;
	protected String _attachmentDirectory;
   /**
    * These are constructor defaults from the MOBILE_FILE.* properties; init leaves them untouched,
    * so the template comparisons use these values.
    */
   protected String _font, _enabledColor, _disabledColor, _fontColor;

   /*------------------------------------*
    |                                    |
    | C O N S T R U C T O R S            |
    |                                    |
    *------------------------------------*/

   /** Default constructor. */
   public LyMobileFile(LyFile file)
   {
		super(file);
		_file = file;

		/* Initialize transcoder attributes to default values. */
		_font = getFontValue(getStringValue("MOBILE_FILE.font"));
	   _enabledColor = getStringValue("MOBILE_FILE.enabledColor");
	   _disabledColor = getStringValue("MOBILE_FILE.disabledColor");
		_fontColor = getStringValue("MOBILE_FILE.fontColor");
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
      _id  = _file.getId();
      // The template supplies the baseline for the label, type, font and color comparisons in both
      // writers.
      _template = _file.getTemplate();
      _label = _file.getLabel();
      _type = _file.getType();
		// The attachment directory is written whenever it is non-null, whatever the template
		// holds.
		_attachmentDirectory = _file.getAttachmentDirectory();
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

		pw.print("<FILE");

		// Attributes
		//
		if (_id != null)
			pw.print(" id='" + LyString.getXmlStringStrict(_id) + "'");
			
		// Because != compares references, the label is written when there is no template and it is
		// non-null, or whenever it is a different String object from the template's.
		if ((_template == null && _label != null) || (_template != null && _label != _template.getLabel()))
			pw.print(" label='" + LyString.getXmlStringStrict(_label) + "'");

		// The type block runs when there is no template at all, or when the type differs from the
		// template's; a null type matches no branch and writes nothing.
		if (_template == null || _type != _template.getType())
		{
			// TEXT is written only against a template. With no template and type TEXT, every
			// branch fails and no type is emitted, while a TEXT file over an IMAGE template prints
			// type='TEXT'.
			if (_type == LyFile.Type.TEXT && _template != null)
				pw.print(" type='TEXT'");
			else if (_type == LyFile.Type.IMAGE)
				pw.print(" type='IMAGE'");
			else if (_type == LyFile.Type.AUDIO)
				pw.print(" type='AUDIO'");
			else if (_type == LyFile.Type.VIDEO)
				pw.print(" type='VIDEO'");
			else if (_type == LyFile.Type.DIRECTORY)
				pw.print(" type='DIRECTORY'");
		}

		if (_attachmentDirectory != null)
			pw.print(" attachmentDirectory='" + LyString.getXmlStringStrict(_attachmentDirectory) + "'");
		
		if ((_template == null && _font != null) || (_template != null && _font != _template.getFont()))
			pw.print(" font='" + LyString.getXmlStringStrict(_font) + "'");
		
		// The enabled and disabled colors are compared with the template's matching getters and
		// are converted through getColorValue before printing.
		if ((_template == null && _enabledColor != null) || (_template != null && _enabledColor != _template.getEnabledColor()))
			pw.print(" enabledColor='" + getColorValue(_enabledColor) + "'");

		if ((_template == null && _disabledColor != null) || (_template != null && _disabledColor != _template.getDisabledColor()))
			pw.print(" disabledColor='" + getColorValue(_disabledColor) + "'");

		if ((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor()))
			pw.print(" fontColor='" + getColorValue(_fontColor) + "'");
		
		pw.println("/>");
   }

	/** 
	 * Writes the file as a Json object, for example:
	 * {"FILE": [{"id": "..."}, {"label": "..."}, {"type": "IMAGE"}, {"attachmentDirectory": "..."},
	 * {"font": "..."}, {"enabledColor": "..."}, {"disabledColor": "..."}, {"fontColor": "..."}]}
	 */
	/* Json */
	@Override
   public void writeJson(PrintWriter pw, String sessionId)
   {
   	// Updated by each printJsonAttributeSeparator call, whose return value replaces it, so the
   	// separator logic knows whether an attribute was already printed.
   	boolean isFirstElement = true;

		/* Update the instance variable. */
		this.init();

   	pw.println("{\"FILE\": ["); // Sub-object start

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
				
		// Same type rule as the XML writer: there is no type entry for a null type, or for TEXT
		// when there is no template.
		if (_template == null || _type != _template.getType())
		{
			if (_type == LyFile.Type.TEXT && _template != null)
			{
				isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
				pw.print("{\"type\": \"TEXT\"}");
			}
			else if (_type == LyFile.Type.IMAGE)
			{
				isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
				pw.print("{\"type\": \"IMAGE\"}");
			}
			else if (_type == LyFile.Type.AUDIO)
			{
				isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
				pw.print("{\"type\": \"AUDIO\"}");
			}
			else if (_type == LyFile.Type.VIDEO)
			{
				isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
				pw.print("{\"type\": \"VIDEO\"}");
			}
			else if (_type == LyFile.Type.DIRECTORY)
			{
				isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
				pw.print("{\"type\": \"DIRECTORY\"}");
			}
			
		}	

		// Example: id "f1", no template, no label, type IMAGE and directory "att" give the entries
		// {"id": "f1"}, {"type": "IMAGE"} and {"attachmentDirectory": "att"}, then any non-null
		// font and color entries.
		if (_attachmentDirectory != null)
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"attachmentDirectory\": \"" + LyString.getJsonString(_attachmentDirectory) + "\"}");
		}	
		
		// Font and color values.
      if ((_template == null && _font != null) || (_template != null && _font != _template.getFont()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"font\": \"" + LyString.getJsonString(_font) + "\"}");
		}	
		// Colors go through getColorValue rather than getJsonString, the same conversion the XML
		// writer uses.
		if ((_template == null && _enabledColor != null) || (_template != null && _enabledColor != _template.getEnabledColor()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"enabledColor\": \"" + getColorValue(_enabledColor) + "\"}");
		}	
		if ((_template == null && _disabledColor != null) || (_template != null && _disabledColor != _template.getDisabledColor()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"disabledColor\": \"" + getColorValue(_disabledColor) + "\"}");
		}	
		if ((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"fontColor\": \"" + getColorValue(_fontColor) + "\"}");
		}	
		
		// Sub-object ends
		//
		pw.println("]}");		
	}

   /*------------------------------------*
    |                                    |
    | L Y V I E W   I N T E R F A C E    |
    |                                    |
    *------------------------------------*/
   @Override public void setLabel(String label) { }
}
