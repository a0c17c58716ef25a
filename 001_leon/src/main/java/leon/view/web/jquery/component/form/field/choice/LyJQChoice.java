/*
 * Web-side view of a choice field that answers layout questions by comparing the choice's fill
 * with VERTICAL or HORIZONTAL.
 */
package leon.view.web.jquery.component.form.field.choice;

import leon.view.LyChoice;
import leon.view.LyChoiceBase;
import leon.view.graphic.LyGraphicalChoice;
import leon.view.web.jquery.component.fieldItem.LyJQFieldItem;

public class LyJQChoice extends LyJQFieldItem implements LyGraphicalChoice {
	// Element
	protected LyChoice _choice;

	public LyJQChoice(LyChoice _choice) {
		super(_choice);
		this._choice = _choice;
	}

	/**
	 * Any fill other than these two values makes both isVertical and isHorizontal return false.
	 */
	public boolean isVertical() {
		if (_choice.getFill() == LyChoiceBase.Fill.VERTICAL) return true;
		return false;
	}

	public boolean isHorizontal() {
		if (_choice.getFill() == LyChoiceBase.Fill.HORIZONTAL) return true;
		return false;
	}

	public boolean isChoice() {
		return true;
	}
}
