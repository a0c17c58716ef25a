/*
 * Passes a list option's selection change on to the LySwtList shown for its parent list, which
 * highlights the matching row; the option has no widget of its own, so getWidget returns null.
 */
package eu.w4.ae.view.swt;

import leon.view.LyList;
import leon.view.LyListOption;
import leon.view.graphic.LyGraphicalListOption;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtListOption
    extends LySwtObject
    implements LyGraphicalListOption
{
	protected LyListOption _option;
	public LySwtListOption(LyListOption option, Composite parent)
	{
		super(option, parent);
		_option = option;
	}

	public void setSelected(boolean selected)
	{
        if (_option.getParent() instanceof LyList)
        {
        	LySwtList list = (LySwtList)_option.getParent().getInternalView();
        	list.selectOption(_option, selected);
        }
	}

	public Widget getWidget() {
		return null;
	}
}
