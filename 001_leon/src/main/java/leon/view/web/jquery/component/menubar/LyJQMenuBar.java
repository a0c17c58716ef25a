/*
 * Web view of a menu bar that batches changes: adding or removing a menu only queues the bar with
 * the view manager. The later reload script re-renders the whole bar and swaps it into the page.
 */
package leon.view.web.jquery.component.menubar;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.graphic.LyGraphicalMenuBar;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQMenuBar extends LyJQInternalView implements LyGraphicalMenuBar {

	public LyMenuBar _menuBar;

	protected static String MENU_PARAM="lyMenu";
	protected static String MENU_ID_PARAM="menuId";
	protected static String MENUBAR_PARAM="lyMenuBar";
	protected static String COMPONENT_ID_PARAM="componentId";
	protected static String CONTENT_PARAM="content";
	protected static String POSITION_PARAM="position";
	protected static String MENU_BAR_ELEMENT_TEMPLATE="menuBar/lyMenuBarElementTemplate.vm";
	protected static String MENU_BAR_TEMPLATE="menuBar/lyMenuBarTemplate.vm";
	protected static String ADD_MENU_AJAX_SCRIPT="ajax/menuBar/addMenu.vm";
	
	public LyJQMenuBar(LyMenuBar menuBar) {
		super(menuBar);
		_menuBar = menuBar;
	}
	public void writeHtml(LyWebPageWriter pw) {
	}
	
	public void addMenu(LyMenu menu,int pos) {
		_viewManager.addToReloadComponents(_menuBar);
	}
	public void removeMenu(LyMenu menus) {
		_viewManager.addToReloadComponents(_menuBar);
	}
	@Override
	public String getReloadScript() {
		
		// First pass: the bar template receives the model bar under the key lyMenuBar and renders
		// its markup.
		Map<String, Object> params= new HashMap<String, Object>();
		params.put(MENUBAR_PARAM,_menuBar);
		
		LyTemplatesUtilsBean templateManager=_viewManager.getVeloTemplatesBean();
		
		String menubarScript= templateManager.mergeTemplate(MENU_BAR_TEMPLATE,params);
		
		params=null;
		// TemplateUtils reformats the rendered markup before it is embedded as the content of the
		// replace script.
		menubarScript= TemplateUtils.getFormattedJs(menubarScript);
		

		params= new HashMap<String, Object>();
		// These literal keys match the values of CONTENT_PARAM and COMPONENT_ID_PARAM. componentId
		// is this view's id, so the replace script targets the element already on the page.
		params.put("content",menubarScript);
		params.put("componentId",this.getId());
		
		String replaceFmkMenu= templateManager.mergeTemplate("ajax/replaceWith.vm",params);
		return replaceFmkMenu;
	}
}
