/*
 * Bridges a tip into the jQuery web view, but it writes no HTML and returns no reload script, so
 * it adds nothing to the page.
 */
package leon.view.web.jquery.component.tip;

import leon.view.LyTip;
import leon.view.graphic.LyGraphicalTip;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;

public class LyJQTip extends LyJQInternalView implements LyGraphicalTip {

	protected LyTip _tip;

	public LyJQTip(LyTip tip) {
		super(tip);
		_tip = tip;
	}

	@Override
	public String getReloadScript() {
		return null;
	}

	public void writeHtml(LyWebPageWriter pw) {
	}

}
