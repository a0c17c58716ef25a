/*
 * Renders a command model as a self-closing COMMAND element in XML or as a COMMAND array in JSON.
 * Each write calls init to reload id, template, label and action from the model, then translates a
 * non-empty label through getString; a command labeled LY_APPLY writes nothing. Action, font and
 * colors are written only when there is no template and the value applies, or when the value
 * differs from the template's.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyCommand;
import leon.view.graphic.LyGraphicalCommand;

/**
 * <p>
 * Command View
 * </p>
 *
 */

public class LyMobileCommand extends LyMobileObject implements LyGraphicalCommand
{
    protected LyCommand _command;

    protected String _id;
    protected LyCommand _template;
    protected String _label;
    protected LyCommand.Action _action;

    protected String _font;
    protected String _color;

    protected String _fontColor;
    

    public LyMobileCommand(LyCommand command)
    {
        super(command);
        _command=command;
        _font= getFontValue(getStringValue("MOBILE_COMMAND.font"));
        _color= getStringValue("MOBILE_COMMAND.color");
        _fontColor= getStringValue("MOBILE_COMMAND.fontColor");
    }

    public void writeXml(PrintWriter pw)
    {
    	init();
    	// init has just reset _label from the model, so a label translated on an earlier write is
    	// not translated twice. A null label makes equals throw NullPointerException, so the model
    	// must supply a non-null label.
    	if(_label.equals("LY_APPLY")) return;
    	// An empty label is kept as it is rather than looked up.
    	if (!_command.getLabel().equals("")) 
    		_label = getString(_label); 

    	pw.print("<COMMAND");

        // Id and label are written on every command, without the template comparison used for the
        // other attributes.
        pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");

        pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");
        if (_template!=null) pw.print(" template='"+_template.getId()+"'");

        // Action values other than those listed write no action attribute, and OTHER is written
        // only when a template exists; without one, no action attribute appears for it.
        if (_template==null || _action!=_template.getAction())
        {
            if(_action==LyCommand.Action.CANCEL) pw.print(" action='CANCEL'");
            else if(_action==LyCommand.Action.SUBMIT) pw.print(" action='SUBMIT'");
            else if(_action==LyCommand.Action.RESET) pw.print(" action='RESET'");
            else if(_action==LyCommand.Action.HELP) pw.print(" action='HELP'");
            else if(_action==LyCommand.Action.OTHER && _template!=null) pw.print(" action='OTHER'");
            else if(_action==LyCommand.Action.CLOSE) pw.print(" action='CLOSE'");
        }

        if(((_template==null && _font!=null) || (_template!=null && _font!=_template.getFont())))
            pw.print(" font='"+LyString.getXmlStringStrict(_font)+"'");
        if(((_template==null && _color!=null) || (_template!=null && _color!=_template.getColor())))
            pw.print(" color='"+getColorValue(_color)+"'");
        if (((_template==null && _fontColor!=null) || (_template!=null && _fontColor!=_template.getFontColor())))
        {
          pw.print(" fontColor='"+getColorValue(_fontColor)+"'");
        }
        pw.println("/>");
    }
    
    /**
     * Form Json format
     *
     */
    public void writeJson(PrintWriter pw, String sessionId)
    {
    	writeJson(pw, false, sessionId);
    }
    
    /**
     * Form Json format
     *
     */
    public void writeJson(PrintWriter pw, boolean print, String sessionId)
    {
    	boolean isFirstElement = true;
        init();
    	if(_label.equals("LY_APPLY")) return;
    	if (!_command.getLabel().equals("")) 
    		_label = getString(_label); 
    	
    	if(print) {
			pw.println(",");
		} 
    	
    	pw.println("{\"COMMAND\": [");
    	// The flag from printJsonAttributeSeparator starts as true for the id and is passed
    	// through each later attribute.
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"id\": \""+LyString.getJsonString(_id)+"\"}");
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"label\": \""+LyString.getJsonString(_label)+"\"}");
    	
        if (_template==null || _action!=_template.getAction())
        {
            if(_action==LyCommand.Action.CANCEL)
            {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"action\": \"CANCEL\"}");
            }
            else if(_action==LyCommand.Action.SUBMIT)
            {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"action\": \"SUBMIT\"}");
            }
            else if(_action==LyCommand.Action.RESET)
            {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"action\": \"RESET\"}");
            }
            else if(_action==LyCommand.Action.HELP) 
            {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"action\": \"HELP\"}");
            }
            else if(_action==LyCommand.Action.OTHER && _template!=null)
            {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"action\": \"OTHER\"}");
            }
            else if(_action==LyCommand.Action.CLOSE)
            {
                isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
                pw.print("{\"action\": \"CLOSE\"}");
            }
        }

        if(((_template==null && _font!=null) || (_template!=null && _font!=_template.getFont())))
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"font\": \""+LyString.getJsonString(_font)+"\"}");
        }
        
        if(((_template==null && _color!=null) || (_template!=null && _color!=_template.getColor())))
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"color\": \""+getColorValue(_color)+"\"}");
        }
        
        if (((_template==null && _fontColor!=null) || (_template!=null && _fontColor!=_template.getFontColor())))
        {
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"fontColor\": \""+getColorValue(_fontColor)+"\"}");
        }
        
        pw.println("]}");
    }

    
    /**
     * Called at the start of every write so the output always follows the model's current state.
     */
    public void init()
    {
        _id=_command.getId();
        _template=_command.getTemplate();

        _label=_command.getLabel();

        _action=_command.getAction();
    }

    /**
     * Both setters do nothing; label changes reach the output through init on the next write.
     */
    public void setLabel(String label) {}

    public void setEnabled(boolean enabled) {}
}
