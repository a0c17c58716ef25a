/*
 * Web view of a menu that renders nothing itself: a visibility or enabled change queues the
 * enclosing menu bar for reload, so the bar's reload script redraws this menu with it.
 * getComponents exposes the menu's children in index order, and isMenu/isItem mark this view as a
 * menu rather than an item.
 */
package leon.view.web.jquery.component.menu;

import java.util.ArrayList;
import java.util.List;

import leon.view.LyComponent;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.graphic.LyGraphicalMenu;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;

public class LyJQMenu extends LyJQInternalView implements LyGraphicalMenu,LySetVisibleInterface{
	public LyMenu _menu;
	

	protected static String MENU_ID_PARAM="componentId";
	protected static String MENU_PARAM="lyMenu";
	protected static String MENU_CONTENT_PARAM="content";
	protected static String MENUBAR_MENU_TEMPLATE="menuBar/item/lyMenuTemplate.vm";
	protected static String MENUBAR_TEMPLATE="menuBar/lyMenuBarTemplate.vm";
	protected static String MENUBAR_ELEMENT_TEMPLATE="menuBar/lyMenuBarElementTemplate.vm";
	protected static String MENU_BAR_SCRIPT_TEMPLATE="menuBar/lyMenuBarScriptTemplate.vm";
	protected static String MENUBAR_PARAM="lyMenuBar";
	protected static String MENUBAR_ID_PARAM="lyMenuBarId";
	
	public LyJQMenu(LyMenu menu) {
		super(menu);
		_menu=menu;
	}


	/**
	 * Copies the children into a new list, from index 0 up to getComponentCount()-1; an empty menu
	 * gives an empty list, and changing the list leaves the menu untouched.
	 */
	public List<LyComponent> getComponents() {
		List<LyComponent> components= new ArrayList<LyComponent>();
		for(int compIndex=0;compIndex<_menu.getComponentCount();compIndex++){
			LyComponent lyComponent=_menu.getComponent(compIndex);
			components.add(lyComponent);
		}
		return components;
	}

	public boolean isMenu(){	
		return true;
	}

	public boolean isItem(){
		return false;
	}
	/**
	 * The status is ignored: only the parent bar's reload matters, because this menu has no reload
	 * script of its own.
	 */
	public void setVisible(boolean status){
		_viewManager.addToReloadComponents(getParentMenuBar());
	}
	@Override
	public void setEnabled(boolean enabled) {
		_viewManager.addToReloadComponents(getParentMenuBar());
	}
	
	/**
	 * Walks parent links upward until the first LyMenuBar, so the menu must sit somewhere below a
	 * menu bar.
	 */
	private LyComponent getParentMenuBar(){
		LyComponent parentComponent=_menu.getParent();
		while(!(parentComponent instanceof LyMenuBar)){
			parentComponent=parentComponent.getParent();
		}
		return parentComponent;
	}

	public void writeHtml(LyWebPageWriter pw) {
	}
	
	public void addComponent(LyComponent components,int pos) {
	}
	public void removeComponent(LyComponent components) {
	}
	@Override
	public String getReloadScript() {
		return null;
	}
}
