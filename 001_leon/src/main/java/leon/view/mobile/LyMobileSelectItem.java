/*
 * Wraps a LySelectItem for the mobile view. init copies the item's id, template, label, tooltip,
 * overview, image, selection, enabled flag, colors and font into fields. Neither writer calls
 * init, so those fields keep their Java defaults (null or false) until something else calls it.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.view.LyPanel;
import leon.view.LySelectItem;
import leon.view.graphic.LyGraphicalArea;

public class LyMobileSelectItem extends LyMobileObject implements LyGraphicalArea
{
	protected LySelectItem _item;
	protected String _id;
	protected LySelectItem _template;
	protected String _label;
	protected String _tooltip;
	protected String _overview;
	protected String _image;
	protected boolean _selected;
	protected boolean _enabled;
	protected String _color;
	protected String _font;
	protected String _fontColor;
	
	public LyMobileSelectItem(LySelectItem item)
	{
		super(item);
		_item = item;
	}
	
	public void writeXml(PrintWriter pw)
	{
	}
	
	public void writeJson(PrintWriter pw, String sessionId)
	{
		// Emits a fixed object with key NULL and an empty array, whatever the item's state.
		pw.print("{\"NULL\":[]}");
	}
	
	public void init()
	{
		_id = _item.getId();
		_template = _item.getTemplate();
		_label = _item.getLabel();
		_tooltip = _item.getTooltip();
		_overview = _item.getOverview();
		_image = _item.getImage();
		_selected = _item.isSelected();
		_enabled = _item.isEnabled();
		_color = _item.getColor();
		_font = _item.getFont();
		_fontColor = _item.getFontColor();
	}
	
	public void setRedirect(String redirect)
	{
	}
	
	public void setRefresh(int refresh)
	{
	}
	
	public void setLayoutInfo(String layoutInfo)
	{
	}
	
	public void setOpen(boolean open)
	{
	}
	
	public void addPanel(LyPanel panels, int pos)
	{
	}
	
	public void removePanel(LyPanel panels)
	{
	}
	

}
