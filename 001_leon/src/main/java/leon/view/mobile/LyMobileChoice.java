/*
 * Renders a choice model as a CHOICE element in XML or JSON, with each option nested inside and
 * written by that option's own mobile view. init reloads id, template, multiple flag and option
 * list from the model on every write, while font and colors come from configuration read in the
 * constructor. An attribute is written only when there is no template and the value is set, or
 * when the value differs from the template's.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyOption;
import leon.view.graphic.LyGraphicalChoice;

/**
 * <p>
 * Choice View
 * </p>
 *
 */

public class LyMobileChoice extends LyMobileObject implements LyGraphicalChoice
{
    protected LyChoice _choice;

    protected String _id;
    protected LyChoice _template;
    protected boolean _multiple;

    protected ArrayList<LyOption> _options;
    protected String _font;
    protected String _color;

    protected String _fontColor;

    public LyMobileChoice(LyChoice choice)
    {
        super(choice);
        _choice=choice;
        _options= new ArrayList<LyOption>();

        _font= getFontValue(getStringValue("MOBILE_CHOICE.font"));
        _color= getStringValue("MOBILE_CHOICE.color");
        _fontColor= getStringValue("MOBILE_CHOICE.fontColor");
    }

    public void writeXml(PrintWriter pw)
    {
        init();
        pw.print("<CHOICE");
        if (_id!=null) pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
        // XML names the template by its id; the JSON writer writes no template entry.
        if (_template!=null) pw.print(" template='"+_template.getId()+"'");
        // Without a template, multiple appears only when it is true.
        if(((_template==null && _multiple) || (_template!=null && _multiple!=_template.isMultiple())))
            pw.print(" multiple='"+_multiple+"'");

        if(((_template==null && _font!=null) || (_template!=null && _font!=_template.getFont())))
            pw.print(" font='"+LyString.getXmlStringStrict(_font)+"'");
        if(((_template==null && _color!=null) || (_template!=null && _color!=_template.getColor())))
            pw.print(" color='"+getColorValue(_color)+"'");
        if(((_template==null && _fontColor!=null) || (_template!=null && _fontColor!=_template.getFontColor())))
            pw.print(" fontColor='"+getColorValue(_fontColor)+"'");
        // The model's child count decides between a self-closed and an opened element; the options
        // written inside come from the list filled by init.
        if(_choice.getChildCount()==0)
        {
            pw.println("/>");
            return;
        }
        pw.println(">");
        int n=(_options==null?0:_options.size());
        for (int i=0; i<n; i++)
        {
            // Each option's internal view must be a LyMobileOption, or this cast throws
            // ClassCastException.
            LyComponent options=_options.get(i);
            ((LyMobileOption)options.getInternalView()).writeXml(pw);
        }
        pw.println("</CHOICE>");

    }

    public void writeJson(PrintWriter pw, String sessionId)
    {
    	// Each attribute and each option is a one-key object in the CHOICE array, and the flag
    	// from printJsonAttributeSeparator is carried across all of them, options included.
    	boolean isFirstElement = true; 
        init();
        pw.println("{\"CHOICE\": [");
        if (_id!=null)
        {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"id\": \""+LyString.getJsonString(_id)+"\"}");
        }
        
        if(((_template==null && _multiple) || (_template!=null && _multiple!=_template.isMultiple())))
        {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"multiple\": \""+_multiple+"\"}");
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
        	
        if(((_template==null && _fontColor!=null) 
        		|| (_template!=null && _fontColor!=_template.getFontColor())))
        {
        	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        	pw.print("{\"fontColor\": \""+getColorValue(_fontColor)+"\"}");
        }
        	
        if(_choice.getChildCount()==0)
        {
            pw.println("]}");
            return;
        }
        
        int n=(_options==null?0:_options.size());
        for (int i=0; i<n; i++)
        {
            LyComponent options=_options.get(i);
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            ((LyMobileOption)options.getInternalView()).writeJson(pw, sessionId);
        }
        pw.println("]}");
    }

    public void init()
    {
        _id=_choice.getId();
        _template=_choice.getTemplate();
        _multiple=_choice.isMultiple();

        // Cleared first so the init call made by each write does not add the options again.
        _options.clear();
        for (int i=0; i<_choice.getOptionCount(); i++)
        {
            _options.add(_choice.getOption(i));
        }
    }

}
