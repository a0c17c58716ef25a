package eu.w4.ae.view.swt;

import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.graphic.LyGraphicalLink;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

/**
 * An SWT Link implementation.
 *
 */
public class LySwtLink extends LySwtObject implements LyGraphicalLink {
	/** Constant declaration to show Version number.
	 *  use carriage return for file display in your sandbox */
	static public final String __VERSION = 
		"$Id: LySwtLink.java 36232 2012-07-09 14:24:34Z devuser $";

	/** Reference to the LyLink this line calling */
	protected LyLink _link;

	/**
	 * Create a new LyGraphicalObject corresponding to a LyLink.
	 * @param link
	 * @param parent
	 */
	public LySwtLink(LyLink link, final Control parent) {
		// No parent is passed up, because the link has no widget of its own.
		super(link, null);
		_link = link;
	}

	public void setSelected(boolean selected) {
		// Selection is delegated to the owning relation, and the link is passed so the relation
		// knows which link to highlight.
		LyRelation relation = (LyRelation) _link.getParent();
		LySwtRelation internal = (LySwtRelation) relation.getInternalView();
		internal.setSelected(_link, selected);
	}

	public Widget getWidget() {
		return null;
	}

}
