/*
 * Renders a table model as a TABLE element in XML or a TABLE array of one-key JSON objects.
 * Headers, rows and footers are handed to their own mobile views. init copies id, template,
 * headers, rows, footers and controller from the LyTable before each write. Font and colors keep
 * the MOBILE_TABLE settings set in the constructor. Each part is written only when the model
 * returns it.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyFooters;
import leon.view.LyHeaders;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalTable;

public class LyMobileTable extends LyMobileObject implements LyGraphicalTable
{
	protected LyTable _table;
	protected String _id;
	protected LyTable _template;
	protected LyHeaders _headers;
	protected LyRows _rows;
	protected LyFooters _footers;
	protected String _controller;
	
	protected String _font;
	protected String _color;
	protected String _fontColor;
	
	public LyMobileTable(LyTable table)
	{
		super(table);
		_table = table;
		_font = getFontValue(getStringValue("MOBILE_TABLE.font"));
		_color = getStringValue("MOBILE_TABLE.color");
		_fontColor = getStringValue("MOBILE_TABLE.fontColor");
	}
	
	public void writeXml(PrintWriter pw)
	{
		init();
		pw.print("<TABLE");
		
		// The id is written unconditionally, here and in the JSON writer.
		pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
		
		// Font
		if((_template == null && _font != null) || (_template != null && _font != _template.getFont()))
			pw.print(" font='"+LyString.getXmlStringStrict(_font)+"'");
		
		// Color
		if((_template == null && _color != null) || (_template != null && _color != _template.getColor()))
			pw.print(" color='"+getColorValue(_color)+"'");
		
		// Font color
		if((_template == null && _fontColor != null) || (_template != null && _fontColor != _template.getFontColor()))
			pw.print(" fontColor='"+getColorValue(_fontColor)+"'");
		
		// Controller
		if(_controller != null)
			pw.print(" controller='"+LyString.getXmlString(_controller)+"'");
		
		// Parts are nested only when the table has children; otherwise the element closes itself.
		if(_table.getChildCount() == 0)
		{
			pw.println("/>");
			return;
		}
		else
		{
			pw.println(">");
		}
		
		// These casts require the internal views of headers, rows and footers to be
		// LyMobileHeaders, LyMobileRows and LyMobileFooters, or ClassCastException is thrown.
		if(_headers != null)
			((LyMobileHeaders)_headers.getInternalView()).writeXml(pw);
		
		if(_rows != null)
			((LyMobileRows)_rows.getInternalView()).writeXml(pw);
		
		if(_footers != null)
			((LyMobileFooters)_footers.getInternalView()).writeXml(pw);
		
		pw.println("</TABLE>");
		
	}
	
	public void writeJson(PrintWriter pw, String sessionId)
	{
		boolean isFirstElement = true;
		
		init();
		pw.println("{\"TABLE\": [");
		
		// Id
		isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
		pw.print("{\"id\": \""+LyString.getJsonString(_id)+"\"}");
		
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
		
		// Controller
		if(_controller != null)
		{
			isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
			pw.print("{\"controller\": \""+LyString.getJsonString(_controller)+"\"}");
		}
		
		if(_table.getChildCount() == 0)
		{
			pw.println("]}");
			return;
		}
		else
		{
		
			// Only the headers get a separator call before them; the rows writer that follows is
			// called with the session id and a true flag and no separator from here.
			if(_headers != null)
			{
				isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
				((LyMobileHeaders)_headers.getInternalView()).writeJson(pw, sessionId);
			}
				
			
			if(_rows != null)
				((LyMobileRows)_rows.getInternalView()).writeJson(pw, sessionId, true);
		}
		
		pw.println("]}");	
	}
	
	
	/**
	 * Called by both writers, so each write reflects the parts the model holds at that moment.
	 */
	public void init()
	{
		_id = _table.getId();
		_template = _table.getTemplate();
		_headers = _table.getHeaders();
		_rows = _table.getRows();
		_footers = _table.getFooters();
		_controller = _table.getController();
	}
	
	public void setEnabled(boolean enabled)
	{
		
	}
	
	public void setHeaders(LyHeaders headers)
	{
		
	}
	
	public void setFooters(LyFooters footers)
	{
		
	}
	
	public void setNRows(int nRows)
	{
		
	}


}
