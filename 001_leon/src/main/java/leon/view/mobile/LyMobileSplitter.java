/*
 * Renders a splitter model as a SPLITTER element in XML or a SPLITTER array of one-key JSON
 * objects, with exactly one of its panels nested inside. Each writer calls init, which refreshes
 * id, template, style, active part and the panel list from the LySplitter. The color comes only
 * from the MOBILE_SPLITTER.color setting read in the constructor. The active part decides which
 * panel is written: the second when it is SECOND, otherwise the first.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyPanel;
import leon.view.LySplitter;
import leon.view.graphic.LyGraphicalSplitter;

public class LyMobileSplitter extends LyMobileObject implements LyGraphicalSplitter
{
	protected LySplitter _splitter;
	protected String _id;
	protected LySplitter _template;
	protected LySplitter.Style _style;
	protected LySplitter.ActivePart _activePart;

	protected ArrayList<LyPanel> _panels;

	protected String _color;
	
	public LyMobileSplitter(LySplitter splitter)
	{
		super(splitter);
		_splitter = splitter;

		_panels = new ArrayList<LyPanel>();
		
		_color = getStringValue("MOBILE_SPLITTER.color");
	}
	
	public void writeXml(PrintWriter pw)
	{
		init();
		pw.print("<SPLITTER");

		// id
		if(_id != null)
			pw.print(" id='"+LyString.getXmlString(_id)+"'");

		// template
		if(_template != null)
			pw.print(" template='"+_template.getId()+"'");

		// selected part
		if(_template == null || (_activePart != _template.getActivePart()))
		{
			// Without a template, FIRST is the implied default and nothing is written; only SECOND
			// gives selected='2'. With a template, the attribute appears only when the active part
			// differs from the template's.
			if(_activePart == LySplitter.ActivePart.SECOND)
				pw.print(" selected='2'");
			else if(_activePart == LySplitter.ActivePart.FIRST && _template != null)
				pw.print(" selected='1'");
		}

		// Style
		if(_template == null || (_style != _template.getStyle()))
		{
			// In the same way, HORIZONTAL is implied when there is no template, so only VERTICAL
			// is written then.
			if(_style == LySplitter.Style.HORIZONTAL && _template != null)
				pw.print(" style='HORIZONTAL'");
			else if(_style == LySplitter.Style.VERTICAL)
				pw.print(" style='VERTICAL'");
		}

		// color
		if((_template == null && _color != null) || (_template != null && _color != _template.getColor()))
			pw.print(" color='"+getColorValue(_color)+"'");

		// Panels are written only when the splitter has children; otherwise the tag closes itself.
		if(_splitter.getChildCount() == 0)
		{
			pw.println("/>");
			return;
		}
		else
		{
			pw.println(">");
		}

		LyComponent panels = null;

		int n;
		int start;
		// start and n bound a loop with one pass: SECOND gives the range [1,2), any other value
		// gives [0,1). get(i) throws IndexOutOfBoundsException if the splitter holds fewer than
		// start+1 panels.
		if(_activePart == LySplitter.ActivePart.SECOND)
		{
			start = 1;
			n = 2;
		}
		else
		{
			start = 0;
			n = 1;
		}

		n = _panels == null ? start : n;

		for(int i=start; i<n; i++)
		{
			// Each panel's internal view must be a LyMobileObject, or the cast throws
			// ClassCastException.
			panels = _panels.get(i);
			((LyMobileObject)panels.getInternalView()).writeXml(pw);
		}

		pw.println("</SPLITTER>");
	}
	
	public void writeJson(PrintWriter pw, String sessionId)
	{
		boolean isFirstElement = true;

		init();
		pw.println("{\"SPLITTER\": [");
		
		// id
		if(_id != null)
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"id\": \""+LyString.getJsonString(_id)+"\"}");
		}

		// selected part
		if(_template == null || (_activePart != _template.getActivePart()))
		{
			if(_activePart == LySplitter.ActivePart.SECOND)
			{
				isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
				pw.print("{\"selected\": \"2\"}");

			}
			else if(_activePart == LySplitter.ActivePart.FIRST && _template != null)
			{
				isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
				pw.print("{\"selected\": \"1\"}");

			}
		}

		// Style
		if(_style == LySplitter.Style.VERTICAL)
		{
			// JSON always writes a style regardless of the template: VERTICAL, or HORIZONTAL for
			// any other value.
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"style\": \"VERTICAL\"}");
		}
		else
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"style\": \"HORIZONTAL\"}");
		}

		// color
		if((_template == null && _color != null) || (_template != null && _color != _template.getColor()))
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"color\": \""+getColorValue(_color)+"\"}");
		}

		if(_splitter.getChildCount() == 0)
		{
			pw.println("]}");
			return;
		}

		LyComponent panels = null;

		int n;
		int start;
		if(_activePart == LySplitter.ActivePart.SECOND)
		{
			start = 1;
			n = 2;
		}
		else
		{
			start = 0;
			n = 1;
		}

		n = _panels == null ? start : n;
		for(int i=start; i<n; i++)
		{
			panels = _panels.get(i);
			// Command panels receive the first-element flag and write their own entry without a
			// separator from here. The flag is cleared afterwards because an entry now exists.
			if(panels.getInternalView() instanceof LyMobileCommands)
			{
				((LyMobileCommands)panels.getInternalView()).writeJson(pw, isFirstElement, sessionId);

				if(isFirstElement)
					isFirstElement = false;
			}
			else
			{
				isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
				((LyMobileObject)panels.getInternalView()).writeJson(pw, sessionId);
			}
		}

		pw.println("]}");
	}
	
	public void init()
	{
		_id = _splitter.getId();
		_template = _splitter.getTemplate();
		_style = _splitter.getStyle();
		_activePart = _splitter.getActivePart();
		
		// Cleared before refilling so that repeated writes do not duplicate panels.
		_panels.clear();
		for(int i=0; i<_splitter.getPanelCount(); i++)
			_panels.add(_splitter.getPanel(i));
	}
	
	public void setSizes(String sizes)
	{
		
	}
	
	public void setSelected(boolean status)
	{
		
	}
	
	public void setActivePart(LySplitter.ActivePart activePart)
	{
		
	}
	

}
