/*
 * Web view of a notice panel that turns its layout constraint into HTML size attributes and
 * supplies the default font.
 */
package leon.view.web.jquery.component.panel.notice;

import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyNotice;
import leon.view.graphic.LyGraphicalNotice;
import leon.view.web.jquery.component.panel.LyJQPanel;

public class LyJQNotice extends LyJQPanel implements LyGraphicalNotice {
	protected LyNotice _notice;

	public LyJQNotice(LyNotice notice) {
		super(notice);
		_notice=notice;
	}
	

	public String getHeight() {
		LyConstraint constraint=_notice.getConstraint();
		// Only BOTH or VERTICAL fill yields a height; a missing constraint or any other fill gives
		// null. The leading space lets the fragment be appended straight into a tag.
		if (constraint!=null && (constraint.getFill()==LyConstraintBase.Fill.BOTH || constraint.getFill()==LyConstraintBase.Fill.VERTICAL)) {
			return " height='100%'";
		}
		return null;
	}
	public String getWidth() {
		LyConstraint constraint=_notice.getConstraint();
		if (constraint!=null && (constraint.getFill()==LyConstraintBase.Fill.BOTH || constraint.getFill()==LyConstraintBase.Fill.HORIZONTAL)) {
			return " width='100%'";
		}
		return null;
	}
	public String getFont() {

		return getFontString("LY_DEFAULT_FONT");
	}
	
	public boolean isNotice() {
		return true;
	}
}
