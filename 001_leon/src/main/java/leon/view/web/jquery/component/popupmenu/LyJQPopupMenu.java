/*
 * Web view of a popup menu whose only working part is getComponents: rendering, enabling, adding
 * and removing do nothing, and the reload script is null.
 */
package leon.view.web.jquery.component.popupmenu;

import java.util.ArrayList;
import java.util.List;

import leon.view.LyComponent;
import leon.view.LyPopupMenu;
import leon.view.graphic.LyGraphicalPopupMenu;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;

public class LyJQPopupMenu extends LyJQInternalView implements LyGraphicalPopupMenu{
	public LyPopupMenu _popupMenu;
	
	
	public LyJQPopupMenu(LyPopupMenu popupMenu) {
		super(popupMenu);
		_popupMenu=popupMenu;
	}

	
	/**
	 * Copies the children in index order into a fresh list, so callers can change it without
	 * touching the popup menu; an empty menu gives an empty list.
	 */
	public List<LyComponent> getComponents() {
		List<LyComponent> components= new ArrayList<LyComponent>();
		for(int compIndex=0;compIndex<_popupMenu.getComponentCount();compIndex++){
			LyComponent lyComponent=_popupMenu.getComponent(compIndex);
			components.add(lyComponent);
		}
		return components;
	}


	@Override
	public String getReloadScript() {
		return null;
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void addComponent(LyComponent components, int pos) {
		
	}

	@Override
	public void removeComponent(LyComponent components) {
		
	}
	
	public void writeHtml(LyWebPageWriter pw){
		
	}


}
