/*
 * Serializes a menu tree into a JavaScript array literal and routes every change up to the
 * enclosing menu bar. writeContent emits image, label, two nulls and tooltip, then one entry per
 * child, recursing into submenus and asking item views for their content, with _cmSplit
 * (optionally prefixed by frameVar) for separators and missing children. Hidden menus produce an
 * empty string and disabled menus are written without children. refresh climbs the parents to the
 * nearest LyMenuBar and refreshes its view, so enable, add, remove and visibility changes all
 * re-render the bar.
 */
package leon.view.web.struts;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.graphic.LyGraphicalMenu;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
  * Gets menu items.
  */
public class LyStrutsMenu extends LyWebObject implements LyGraphicalMenu, LySetVisibleInterface {

	/** class version id */
	static public final String __VERSION = "$Id: LyStrutsMenu.java 23300 2009-12-17 13:56:41Z devuser1 $";

	/** menu */
	protected LyMenu _menu;
	
	/**
	 * Starts true; when false, writeContent returns an empty string.
	 */
	protected boolean _visible;

	/**
	 * Constructor.
	 * 
	 * @param menu LyMenu
	 */

	public LyStrutsMenu(LyMenu menu)
	{
		super(menu);
		_menu = menu;
		_visible = true;
	}
	
	/**
	 * Writes (builds the string) the menu in JavaScript.
	 * 
	 * @param pw LyWebPageWriter
	 */
	
	public void writeHtml(LyWebPageWriter pw)
	{
		pw.startComponent(this);
		pw.append(writeContent(pw,null));
		pw.endComponent(this);		
	}
	
	/**
	 * Returns the menu string serialize in JS.
	 * 
	 * @param pw LyWebPageWriter
	 * @param frameVar String
	 */
	
	protected String writeContent(LyWebPageWriter pw, String frameVar)
	{
		if (pw != null)
		{
			// Refresh info is only recorded when a writer is given; the recursive calls pass the
			// same writer down.
			updateRefreshInfo(pw);
		}
		
		// A hidden menu yields an empty string, also when it is nested in a parent menu.
		if (!_visible) return("");
		
		int componentCount = _menu.getComponentCount();
		StringBuffer buffer = new StringBuffer();
		String label = translate(_menu.getLabel());
		// The tooltip escapes quotes with a backslash for a JavaScript string, the label with
		// &#39; for HTML; e.g. "Don't" becomes Don\'t and Don&#39;t.
		String tooltip = LyString.replace(label, "'", "\\'");
		label = LyString.replace(label, "'", "&#39;");
		
		StringBuffer imageBuffer = new StringBuffer();
		
		// Top-level menus in a bar get a non-breaking space in the image slot; submenus get an
		// empty image 16 pixels wide.
		if (_menu.getParent() instanceof LyMenuBar) {
			imageBuffer.append("&nbsp;");
		} else
		{
			imageBuffer.append("<img src=\"");
			imageBuffer.append(getImageUrl("LY_EMPTY_IMAGE"));
			imageBuffer.append("\" width=\"16\" border=\"0\"/>");
		}

		if (!_menu.isEnabled())
		{
			label = "<font class=\"LeonardiDisabledMenuItem\">" + label + "</font>";
		}
		buffer.
		append("['").append(imageBuffer.toString()).
		append("','").append(label).
		append("', null, null, '").append(tooltip).
		append("'");
		
		// A disabled menu keeps its greyed label but none of its children.
		if (_menu.isEnabled())
		{
			for (int i=0; i<componentCount; i++)
			{
				buffer.append(",");
				LyComponent component = _menu.getComponent(i);
				// Separators are recognised by comparing the id reference with SEP_ID.
				if (component != null && component.getId() != LyComponent.SEP_ID)
				{
					if (component instanceof LyMenu)
					{
						LyStrutsMenu webMenu = (LyStrutsMenu) component.getInternalView();
						buffer.append(webMenu.writeContent(pw, frameVar));					
					}
					else if (component instanceof LyItem)
					{
						LyStrutsItem webItem = (LyStrutsItem) component.getInternalView();
						buffer.append(webItem.writeContent(pw, frameVar));
					}
				}	
				else 
				{
					// missing components and separators are written as a split
					if (frameVar != null)
					{
						buffer.append(frameVar + "."); 
					}
					buffer.append("_cmSplit");
				}
			}
		}
		
		buffer.append(']');
		return buffer.toString();
	}

	/**
	 * Enables or disables component.
	 * 
	 * @param enabled boolean
	 */
	
	public void setEnabled(boolean enabled)
	{
		refresh();
	}
	
	public void addComponent(LyComponent component, int pos)
	{
		refresh();	
	}
	
	public void removeComponent(LyComponent component)
	{
		refresh();	
	}
	
	/**
	 * Update the menu bar related to the view.  
	 */

	@Override
	public void refresh()
	{		
		LyComponent parent  = _menu.getParent();
		
		while (parent != null)
		{
			if (parent instanceof LyMenuBar)
			{
				break;
			}
			parent = parent.getParent();
		}
		
		// Without a menu bar ancestor nothing is refreshed, so setEnabled, addComponent and
		// removeComponent then have no effect.
		if (parent instanceof LyMenuBar)
		{
			LyMenuBar menuBar = (LyMenuBar) parent;
			LyStrutsMenuBar webMenuBar = (LyStrutsMenuBar) menuBar.getInternalView();
			webMenuBar.refresh();
		}
	}

	// LySetVisibleInterface
	public void setVisible(boolean status)
	{
		boolean wasVisible = _visible;
		_visible = status;
		// A refresh happens only when the visibility actually changes.
		if (_visible != wasVisible)
		{
			refresh();
		}
	}
}
