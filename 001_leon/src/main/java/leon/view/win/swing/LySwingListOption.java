package leon.view.win.swing;

import leon.view.LyListOption;
import leon.view.graphic.LyGraphicalListOption;

/**
 * Option of a Swing list: it has no component of its own, its selection is the row of the owning
 * list.
 */
public class LySwingListOption extends LySwingObject implements LyGraphicalListOption {
	public static final String __VERSION = "$Id$";

	protected LyListOption _option;
	protected LySwingList _parent;

	public LySwingListOption(LyListOption option) {
		super(option);
		_option = option;
	}

	protected void setParent(LySwingList parent) {
		_parent = parent;
	}

	public void setSelected(boolean selected) {
		if (_parent != null)
			_parent.selectOption(_option, selected);
	}
}
