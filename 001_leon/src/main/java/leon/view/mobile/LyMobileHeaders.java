/*
 * Renders a group of column headers, possibly nested, as an XML HEADERS element or a JSON HEADERS
 * array, with font and colors taken from MOBILE_HEADERS configuration in the constructor. init
 * rebuilds the child list from the model before every write. The root flag suppresses the wrapper
 * so a nested group writes its children directly into the parent's element, while writeXml(pw, nb)
 * instead walks the children under a header budget that each child reduces.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.graphic.LyGraphicalHeaders;

public class LyMobileHeaders extends LyMobileTableObject implements LyGraphicalHeaders{
	protected LyHeaders _headers;
	
	protected String _id;
	protected LyHeaders _template;
	protected String _label;
	protected LyHeader.Align _align;
	protected String _tooltip;
	protected String _overview;
	protected String _font;
	protected String _sortableFont;
	protected String _color;
	protected String _fontColor;
	protected ArrayList<LyComponent> _components;
	/**
	 * Model data map; a non-null map keeps the element open even when there are no children.
	 */
	protected Hashtable<String, String> _datas;
	
	public LyMobileHeaders(LyHeaders headers) {
		super(headers);
		_headers = headers;
		_components = new ArrayList<LyComponent>();
		// Font and colors are set only here; init does not refresh them, so they keep their
		// configured values.
		_font = getFontValue(getStringValue("MOBILE_HEADERS.font"));
		_color = getStringValue("MOBILE_HEADERS.color");
		_fontColor = getStringValue("MOBILE_HEADERS.fontColor");
	}
	
	
	public void writeXml(PrintWriter pw) {
		writeXml(pw, false);
	}
	
  public void writeJson(PrintWriter pw, String httpSessionId) {
    writeJson(pw, false, httpSessionId);
  }

	
	
	/**
	 * With root true no HEADERS tag or attributes are written, only the children, which is how a
	 * nested group merges into its parent.
	 */
	public void writeXml(PrintWriter pw, boolean root) {
		init();
		if(!root) {
			pw.print("<HEADERS");
			
			if(_template == null && _font != null || _template != null && _font != _template.getFont())
				pw.print(" font='"+LyString.getXmlStringStrict(_font)+"'");
			if(_template == null && _color != null || _template != null && _color != _template.getColor())
				pw.print(" color='"+getColorValue(_color)+"'");
			if(_template == null && _fontColor != null || _template != null && _fontColor != _template.getFontColor())
				pw.print(" fontColor='"+getColorValue(_fontColor)+"'");
			
			if(_headers.getChildCount() == 0 && _datas == null) {
				pw.println("/>");
				return;
			}
			pw.println(">");
		}
		
		int n = _components == null ? 0 : _components.size();
		for(int i=0; i< n; i++) {
			LyComponent c = _components.get(i);
			// Nested groups are written with root true, so they add no tag of their own; the
			// internal views must be LyMobileHeaders or LyMobileObject, or the casts throw
			// ClassCastException.
			if(c instanceof LyHeaders)
				((LyMobileHeaders)c.getInternalView()).writeXml(pw, true);
			else
				((LyMobileObject)c.getInternalView()).writeXml(pw);
		}
		if(!root)
			pw.println("</HEADERS>");
	}

  public void writeJson(PrintWriter pw, boolean root, String userSessionId) {
	boolean isFirstElement = true;
    init();
    if(!root) {
      pw.println("{\"HEADERS\": [");
      
      if(_template == null && _font != null || _template != null && _font != _template.getFont()) {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("{\"font\": \""+LyString.getJsonString(_font)+"\"}");
      }
      if(_template == null && _color != null || _template != null && _color != _template.getColor()) {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("{\"color\": \""+getColorValue(_color)+"\"}");
      }
      if(_template == null && _fontColor != null || _template != null && _fontColor != _template.getFontColor()) {
        isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
        pw.print("{\"fontColor\": \""+getColorValue(_fontColor)+"\"}");
      }
     
      if(_headers.getChildCount() == 0 && _datas == null) {
        pw.println("]}");
        return;
      }
    }
    
    int n = _components == null ? 0 : _components.size();
    // A positive MAX_HEADERS caps the loop by index: with a cap of 5 and 8 components only indices
    // 0 to 4 are visited, and an empty group skipped among them still uses one of those slots.
    if(LyMobileViewManager.MAX_HEADERS > 0 && LyMobileViewManager.MAX_HEADERS < n)
    	n = LyMobileViewManager.MAX_HEADERS;
    for(int i=0; i< n; i++) {
      LyComponent c = _components.get(i);
      // Empty nested groups are skipped before the separator is printed, so they leave no empty
      // entry.
      if(c instanceof LyHeaders && ((LyHeaders)c).getComponentCount() == 0)
        continue;
  	  // A separator goes before every child except the first, including non-empty nested groups,
  	  // which manage their own flag internally.
  	  isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
      if(c instanceof LyHeaders)
        ((LyMobileHeaders)c.getInternalView()).writeJson(pw, true, userSessionId);
      else
        ((LyMobileObject)c.getInternalView()).writeJson(pw, userSessionId);
    }
    if(!root)
      pw.println("]}");
  }

	
	public void init() {
		_id = _headers.getId();
		_template = _headers.getTemplate();
		_label = _headers.getLabel();
		_align = _headers.getAlign();
		_tooltip = _headers.getTooltip();
		_overview = _headers.getOverview();
		_datas = _headers.getDatas();
		// Clearing first keeps repeated writes from accumulating duplicate children.
		_components.clear();
		for(int i=0; i< _headers.getComponentCount(); i++) {
			_components.add(_headers.getComponent(i));
		}
	}


	/* (non-Javadoc)
	 * @see leon.view.mobile.LyMobileTableObject#writeXml(java.io.PrintWriter, int)
	 */
	@Override
	public int writeXml(PrintWriter pw, int nb) {
		// Budgeted variant: it writes no font or color attributes, and each child's writeXml(pw,
		// nb) returns the remaining budget; e.g. nb 3 over four plain headers yields 2, 1, 0, the
		// fourth is skipped and 0 is returned. Nested groups here get their own HEADERS element.
		init();
		pw.print("<HEADERS");
		// An empty group returns nb unchanged and spends nothing.
		if(_headers.getChildCount() == 0 && _datas == null) {
			pw.println("/>");
			return nb;
		}
		pw.println(">");
		int n = _components == null ? 0 : _components.size();
		for(int i=0; i< n; i++) {
			if(nb > 0) {
				LyComponent c = _components.get(i);
				nb = ((LyMobileTableObject)c.getInternalView()).writeXml(pw, nb); 
			}
		}
		pw.println("</HEADERS>");
		return nb;
	}

}
