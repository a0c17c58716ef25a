/*
 * Select bar view whose start item change, component addition and component removal all just queue
 * the whole select bar for reload on the view manager, rather than emitting a targeted script.
 */
package leon.view.web.jquery.component.selectBar;

import leon.view.LyComponent;
import leon.view.LySelectBar;
import leon.view.graphic.LyGraphicalSelectBar;
import leon.view.web.jquery.component.panel.LyJQPanel;

public class LyJQSelectBar extends LyJQPanel implements LyGraphicalSelectBar {

	protected LySelectBar _selectBar;

	public LyJQSelectBar(LySelectBar selectBar) {
		super(selectBar);
		_selectBar = selectBar;
	}

	@Override
	public void setStartItem(int startItem) {
		reloadItem();
	}

	@Override
	public void addComponent(LyComponent components, int pos) {
		reloadItem();
	}

	@Override
	public void removeComponent(LyComponent components) {
		reloadItem();
	}

	/**
	 * reload elements of list box
	 */
	public void reloadItem() {
		_viewManager.addToReloadComponents(_selectBar);
	}
}
