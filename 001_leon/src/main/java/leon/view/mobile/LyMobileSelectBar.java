/*
 * Renders a select bar model for the mobile view, either as a SELECTBAR element in XML or as a
 * SELECTBAR array of one-key JSON objects. Both writers call init first. init copies id, template,
 * label, controller, form field and the component list from the wrapped LySelectBar, so output
 * follows the model at write time. Font and colors are not refreshed by init and keep the
 * MOBILE_SELECTBAR settings read in the constructor. Label, font and colors are written only in
 * two cases: there is no template and the value is set, or the value is not the same object the
 * template returns.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LySelectBar;
import leon.view.LySelectItem;
import leon.view.graphic.LyGraphicalSelectBar;

public class LyMobileSelectBar extends LyMobileObject implements LyGraphicalSelectBar
{
	/**
	 * Model being rendered; every init reads from it.
	 */
	protected LySelectBar _selectBar;
	/**
	 * Snapshot of the model's components, rebuilt by init on each write.
	 */
	protected ArrayList<LyComponent> _components;
	protected LyFormField _formField;
	protected String _id;
	protected LySelectBar _template;
	protected String _label;
	protected String _controller;
	
	protected String _font;
	protected String _color;
	protected String _fontColor;
	
	public LyMobileSelectBar(LySelectBar selectBar)
	{
		super(selectBar);
		_selectBar = selectBar;
		_components = new ArrayList<LyComponent>();
		// Configured defaults. The font key is passed through getFontValue, while the colors stay
		// raw until getColorValue formats them on output.
		_font = getFontValue(getStringValue("MOBILE_SELECTBAR.font"));
		_color = getStringValue("MOBILE_SELECTBAR.color");
		_fontColor = getStringValue("MOBILE_SELECTBAR.fontColor");
	}
	
	public void writeXml(PrintWriter pw)
	{
		init();
		pw.print("<SELECTBAR");
		
		// The XML writer prints the id even when it is null, while the JSON writer skips a null
		// id.
		pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
		
		if(_template != null)
			pw.print(" template='"+_template.getId()+"'");
		
		// Label
		if((_template == null && _label != null) || (_template != null && _label != _template.getLabel()))
			pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");
		
		// Controller
		if(_controller != null)
			pw.print(" controller='"+LyString.getXmlStringStrict(_controller)+"'");
		
		// Font
		if((_template == null && _font != null) || (_template != null && _font != _template.getFont()))
			pw.print(" font='"+LyString.getXmlStringStrict(_font)+"'");
		
		// Color
		if((_template == null && _color != null) || (_template != null && _color != _template.getColor()))
			pw.print(" color='"+getColorValue(_color)+"'");
		
		// Font color
		if((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor()))
			pw.print(" fontColor='"+getColorValue(_fontColor)+"'");
		
		LyComponent components = null;
		
		// cpt counts LySelectItem entries, and page ends as i+1 for the last selected one, or 0
		// when none is selected. Example: two items with the second one selected at index 1 give
		// maxPage 2 and actualPage 2.
		int cpt = 0;
		int page = 0;
		
		int n = _components == null ? 0 : _components.size();
		for(int i=0; i<n; i++)
		{
			components = _components.get(i);
			
			if(components instanceof LySelectItem)
			{
				if(((LySelectItem)components).isSelected())
					page = i+1;
				
				cpt++;
			}
		}
		
		pw.print(" maxPage='"+cpt+"'");
		
		pw.print(" actualPage='"+page+"'");
		
		// A self-closing tag is used only when the model has neither children nor data.
		if(_selectBar.getChildCount() == 0 && _selectBar.getDatas() == null)
		{
			pw.println("/>");
			return;
		}
		else
		{
			pw.println(">");
		}
		
		
		pw.println("</SELECTBAR>");
		
		
	}
	
	public void writeJson(PrintWriter pw, String sessionId)
	{
		// Passed through every printJsonAttributeSeparator call and replaced by its return value,
		// so later entries know whether one was already written.
		boolean isFirstElement = true;
		
		init();
		
		// Each attribute becomes its own object inside the array, e.g. {"id": "x"}, rather than a
		// key of one object.
		pw.println("{\"SELECTBAR\": [");		
		
		if(_id != null)
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"id\": \""+LyString.getJsonString(_id)+"\"}");
		}
		
		if(_template != null)
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"template\": \""+LyString.getJsonString(_template.getId())+"\"}");
		}
		
		
		// Label
		if((_template == null && _label != null) || (_template != null && _label != _template.getLabel()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"label\": \""+LyString.getJsonString(_label)+"\"}");
		}
		
		// Controller
		if(_controller != null)
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"controller\": \""+LyString.getJsonString(_controller)+"\"}");
		}
		
		// Font
		if((_template == null && _font != null) || (_template != null && _font != _template.getFont()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"font\": \""+LyString.getJsonString(_font)+"\"}");
		}
		
		// Color
		if((_template == null && _color != null) || (_template != null && _color != _template.getColor()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"color\": \""+getColorValue(_color)+"\"}");
		}
		
		// Font color
		if((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"fontColor\": \""+getColorValue(_fontColor)+"\"}");
		}
		
		LyComponent components = null;
		
		int cpt = 0;
		int page = 0;
		
		int n = _components == null ? 0 : _components.size();
		// Same counting as in the XML writer. Here maxPage and actualPage are written as JSON
		// strings, not numbers.
		for(int i=0; i<n; i++)
		{
			components = _components.get(i);
			
			if(components instanceof LySelectItem)
			{
				if(((LySelectItem)components).isSelected())
					page = i+1;
				
				cpt++;
			}
		}
		
		isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
		pw.print("{\"maxPage\": \""+cpt+"\"}");
		
		isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
		pw.print("{\"actualPage\": \""+page+"\"}");
		
		if(_selectBar.getChildCount() == 0 && _selectBar.getDatas() == null)
		{
			pw.println("]}");
			return;
		}
		else
		{
			pw.println("]}");
		}
		
	}
	
	
	public void init()
	{
		// Cleared first so that repeated writes do not pile up duplicate components.
		_components.clear();
		for(int j=0; j<_selectBar.getComponentCount(); j++)
			_components.add(_selectBar.getComponent(j));
		
		_formField = _selectBar.getFormField();
		_id = _selectBar.getId();
		_template = _selectBar.getTemplate();
		_label = _selectBar.getLabel();
		_controller = _selectBar.getController();
	}
	
	public void setLabel(String label)
	{
		
	}
	
	public void setStartItem(int startItem)
	{
		
	}
	
	public void addComponent(LyComponent components, int pos)
	{
		
	}
	
	public void removeComponent(LyComponent components)
	{
		
	}

}
