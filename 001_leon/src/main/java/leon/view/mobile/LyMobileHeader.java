/*
 * Renders one table column header to the mobile client as an XML HEADER element or a JSON HEADER
 * array, and init copies the model header's values at the start of every write. Attributes are
 * written sparingly: with a template, only those that differ from the template; without one, only
 * those that differ from an implied default. writeXml(pw, nb) produces the same XML and also
 * spends one unit of the header budget that LyMobileHeaders passes down. The setters required by
 * the graphical interface have empty bodies, since output is always rebuilt from the model.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyHeader;
import leon.view.graphic.LyGraphicalHeader;

public class LyMobileHeader extends LyMobileTableObject implements LyGraphicalHeader{
	/**
	 * Model header read by init; every other field is a copy refreshed from it before each write.
	 */
	protected LyHeader _header;
	
	protected String _id;
	/**
	 * When non-null, the writers compare against this header instead of the defaults and write
	 * only the values that differ from it.
	 */
	protected LyHeader _template;
	protected String _label;
	protected String _image;
	protected int _sort;    
	protected boolean _increasing;
	protected boolean _sortable;
	protected boolean _resizable;
	protected boolean _fixed;
	protected boolean _wrap;
	protected LyHeader.Align _align;
	protected String _tooltip;
	protected String _overview;
	
	protected double _columnWidth;
	protected int _borderWidth;
	protected String _borderColor;

	public LyMobileHeader(LyHeader header) {
		super(header);
		_header = header;
	}
	
	public void writeXml(PrintWriter pw) {
  	init();
		pw.print("<HEADER");
		if(_id != null) pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
		
		// Label is written when there is no template and it is non-null, or when it differs from
		// the template's label; the null-aware test treats two nulls as equal, so a null label
		// over a template with a null label is left out.
		if(_template == null && _label != null || _template != null && !(_label == null ? _template.getLabel() == null : _label.equals(_template.getLabel())))
			pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");	
		// Without a template, sort is compared with getIntValue("HEADER.sort", -1); e.g. if that
		// yields -1 and _sort is 2, sort='2' is written, while a _sort of -1 is left out.
		if((_template == null) && (_sort != getIntValue("HEADER.sort", -1)) || 
				_template != null && _sort != _template.getSort())
			pw.print(" sort='"+_sort+"'");
		// Without a template, increasing is written only when true and sortable only when false,
		// so the client assumes not increasing and sortable unless told otherwise.
		if((_template == null) && (_increasing) ||
				(_template != null) && (_increasing != _template.isIncreasing()))
			pw.print(" increasing='"+_increasing+"'");
		if((_template == null) && (!_sortable) ||
				(_template != null) && (_sortable != _template.isSortable()))
			pw.print(" sortable='"+_sortable+"'");
		if((_template == null) && (_tooltip != null) ||
				(_template != null) && (_tooltip != _template.getTooltip()))
			pw.print(" tooltip='"+LyString.getXmlStringStrict(_tooltip)+"'");
		pw.println("/>");
	}
  
  /**
   * Uses the same selection tests as writeXml, but each attribute becomes its own one-key object
   * in the HEADER array and numbers and booleans are quoted, e.g. {"sort": "2"}; the flag returned
   * by printJsonAttributeSeparator records whether an attribute has already been printed.
   */
  public void writeJson(PrintWriter pw, String httpSessionId) {
	boolean isFirstElement = true;
    init();
    pw.println("{\"HEADER\": [");
    
    if(_id != null) {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"id\": \""+LyString.getJsonString(_id)+"\"}");
    }    		
    
    if(_template == null && _label != null || _template != null && !(_label == null ? _template.getLabel() == null : _label.equals(_template.getLabel()))) {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"label\": \""+LyString.getJsonString(_label)+"\"}");
    }
    
    if((_template == null) && (_sort != getIntValue("HEADER.sort", -1)) || 
    		(_template != null) && (_sort != _template.getSort())) {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"sort\": \""+_sort+"\"}");
    }
    
    if((_template == null) && (_increasing) ||
    	(_template != null) && (_increasing != _template.isIncreasing())) {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"increasing\": \""+_increasing+"\"}");
    }
    
    if((_template == null) && (!_sortable) ||
        (_template != null) && (_sortable != _template.isSortable())) {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"sortable\": \""+_sortable+"\"}");
    }
    
    if((_template == null) && (_tooltip != null) ||
        (_template != null) && (_tooltip != _template.getTooltip())) {
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	pw.print("{\"tooltip\": \""+LyString.getJsonString(_tooltip)+"\"}");
    }
    		
    pw.println("]}");
  }
	
	
	
	/**
	 * Called first by every writer, so output reflects the model's current state rather than
	 * values captured at construction.
	 */
	public void init() {
		_id = _header.getId();
		_template = _header.getTemplate();
		// getLabel() must not be null, since equals is called on it. An empty label skips
		// translate (a label is a key or a literal, as the other views translate it).
		if(!_header.getLabel().equals(""))
			_label = translate(_header.getLabel());
		else
			_label = null;
		_image = _header.getImage();
		_sort = _header.getSort();
		_increasing = _header.isIncreasing();
		_sortable = _header.isSortable();
		_resizable = _header.isResizable();
		_fixed = _header.isFixed();
		_wrap = _header.isWrap();
		_align = _header.getAlign();
		_tooltip = _header.getTooltip();
		_overview = _header.getOverview();
		_columnWidth = _header.getColumnWidth();
		_borderWidth = _header.getBorderWidth();
		_borderColor = _header.getBorderColor();
	}
	
	

	/**
	 * Empty because nothing is stored here; init overwrites every field from the model header
	 * before each write anyway.
	 */
	public void setSort(int sort) {	}

	public void setIncreasing(boolean increasing) {	}

	public void setFixed(boolean fixed) { }

	public void setBorderWidth(int borderWidth) {	}

	public void setBorderColor(String borderColor) {	}
	
	/**
	 * Writes the same XML as writeXml(pw), then returns nb-1 so the enclosing LyMobileHeaders
	 * knows how many more headers it may write; e.g. nb 3 returns 2.
	 */
	public int writeXml(PrintWriter pw, int nb) {
		init();
		pw.print("<HEADER");
		if(_id != null) pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
		
		if(_template == null && _label != null || _template != null && !(_label == null ? _template.getLabel() == null : _label.equals(_template.getLabel())))
			pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");	
		if((_template == null) && (_sort != getIntValue("HEADER.sort", -1)) || 
				_template != null && _sort != _template.getSort())
			pw.print(" sort='"+_sort+"'");
		if((_template == null) && (_increasing) ||
				(_template != null) && (_increasing != _template.isIncreasing()))
			pw.print(" increasing='"+_increasing+"'");
		if((_template == null) && (!_sortable) ||
				(_template != null) && (_sortable != _template.isSortable()))
			pw.print(" sortable='"+_sortable+"'");
		if((_template == null) && (_tooltip != null) ||
				(_template != null) && (_tooltip != _template.getTooltip()))
			pw.print(" tooltip='"+LyString.getXmlStringStrict(_tooltip)+"'");
		pw.println("/>");
		return nb-1;
	}

	/* (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalHeader#setColumnWidth(double)
	 */
	public void setColumnWidth(double columnWidth) {	}

	
}
