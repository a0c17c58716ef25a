/*
 * Renders a tab model for the mobile view as a TAB element in XML or a TAB array of one-key JSON
 * objects, optionally followed by its panel. The main writers take a print flag, which decides
 * whether the panel is nested, and an index, which is always written. The one-argument writeXml
 * and the two-argument writeJson pass print=true and index 0. init refreshes id, template, label
 * and panel from the LyTab before each write. Font and colors keep the MOBILE_TAB settings from
 * the constructor.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyPanel;
import leon.view.LyTab;
import leon.view.LyViewComponent;
import leon.view.graphic.LyGraphicalTab;
import leon.view.web.LyWebObject;

public class LyMobileTab extends LyMobileObject implements LyGraphicalTab
{
	protected LyTab _tab;
	protected String _id;
	protected LyTab _template;
	protected String _label;
	protected LyPanel _panel;
	
	protected String _font;
	protected String _color;
	protected String _fontColor;
	
	public LyMobileTab(LyTab tab)
	{
		super(tab);
		_tab = tab;
		// The font is run through getFontValue; the colors stay raw until getColorValue formats
		// them on output.
		_font = getFontValue(getStringValue("MOBILE_TAB.font"));
		_color = getStringValue("MOBILE_TAB.color");
		_fontColor = getStringValue("MOBILE_TAB.fontColor");
	}
	
	public void writeXml(PrintWriter pw, boolean print, int index)
	{
		init();
		pw.print("<TAB");
		
		// ID
		if(_id != null)
			pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
		
		// Label
		if((_template == null && _label != null) || (_template != null && _label != _template.getLabel()))
		{
			// The label is written twice: label holds getString applied to the XML-prepared label,
			// and labelNet holds the prepared label itself.
			pw.print(" label='"+getString(LyString.getXmlStringStrict(_label))+"'");
			pw.print(" labelNet='"+LyString.getXmlStringStrict(_label)+"'");
		}
		
		// Index
		pw.print(" index='"+index+"'");
		
		// Font
		if((_template == null && _font != null) || (_template != null && _font != _template.getFont()))
			pw.print(" font='"+LyString.getXmlStringStrict(_font)+"'");
		
		// Color
		if((_template == null && _color != null) || (_template != null && _color != _template.getColor()))
			pw.print(" color='"+getColorValue(_color)+"'");
		
		// Font color
		if((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor()))
			pw.print(" fontColor='"+getColorValue(_fontColor)+"'");
		
		
		// A tab with no children closes itself even when a panel is set, so the panel is not
		// written in that case.
		if(_tab.getChildCount() == 0)
		{
			pw.println("/>");
			return;
		}
		else
		{
			pw.println(">");
		}
		
		// Needs both a panel and print=true; with print=false only the tab attributes and the
		// closing tag appear.
		if(_panel != null && print)
		{
			((LyMobileObject)_panel.getInternalView()).writeXml(pw);
		}
		
		pw.println("</TAB>");
		
	}
	
	public void writeJson(PrintWriter pw, boolean print, int index, String sessionId)
	{
		boolean isFirstElement = true;
		
		init();
		
		pw.println("{\"TAB\": [");
		
		
		// ID
		if(_id != null)
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"id\": \""+LyString.getJsonString(_id)+"\"}");
		}
				
		// Label
		if((_template == null && _label != null) || (_template != null && _label != _template.getLabel()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"label\": \""+getString(LyString.getJsonString(_label))+"\"}");
			
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"labelNet\": \""+LyString.getJsonString(_label)+"\"}");
		}
		
		// Index
		isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
		pw.print("{\"index\": \""+index+"\"}");
		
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
		
		
		if(_tab.getChildCount() == 0)
		{
			pw.println("]}");
			return;
		}
		else
		{
			if(_panel != null && print)
			{
				// Command panels take the first-element flag and handle their own entry; every
				// other view gets a separator printed here.
				if(_panel.getInternalView() instanceof LyMobileCommands)
				{
					((LyMobileCommands)_panel.getInternalView()).writeJson(pw, isFirstElement, sessionId);
					
					if(isFirstElement)
						isFirstElement = false;
				}
				else
				{
					isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
					LyViewComponent component = _panel.getInternalView();
					// The view is checked through getInternalView() but rendered through
					// getInternalView(true). A LyWebObject view goes to the web renderer, and any
					// other view must be a LyMobileObject.
					if(component instanceof LyWebObject)
					{
						((LyWebObject)_panel.getInternalView(true)).writeJson(pw, sessionId);
					}
					else
					{
						((LyMobileObject)_panel.getInternalView(true)).writeJson(pw, sessionId);
					}
				}
				
			}
		}
		
		pw.println("]}");
		
	}
	
	
	public void init()
	{
		_id = _tab.getId();
		_template = _tab.getTemplate();
		_label = _tab.getLabel();
		_panel = _tab.getPanel();
	}
	
	
	public void setEnabled(boolean enabled)
	{
		
	}
	
	public void setColor(String color)
	{
		
	}

	/**
	 * Returns the id cached by the last init, which is null until a write has run.
	 */
	public String get_id() {
		return _id;
	}

	public String get_label() {
		return _label;
	}

	/**
	 * Writes the panel as well, with index 0.
	 */
	@Override
	public void writeXml(PrintWriter pw)
	{
		writeXml(pw, true, 0);
	}
	
	public void writeJson(PrintWriter pw, String sessionId)
	{
		writeJson(pw, true, 0, sessionId);
	}
	
	

}
