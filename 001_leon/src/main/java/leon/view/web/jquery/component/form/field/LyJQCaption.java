/*
 * Keeps the grid layout attributes of a form caption for the jQuery web view: column and row span,
 * column weight, and vertical and horizontal alignment. Horizontal alignment is mirrored when the
 * view manager is in right-to-left mode. Enabling, relabelling and HTML writing do nothing here,
 * and no reload script is produced.
 */
package leon.view.web.jquery.component.form.field;

import leon.view.LyCaption;
import leon.view.graphic.LyGraphicalCaption;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;

public class LyJQCaption extends LyJQInternalView implements LyGraphicalCaption {

	protected LyCaption _caption;

	public static int CAPTION_LENGTH_WRAP = 50;

	private int colSpan;

	private int rowSpan;

	private int colWeight;

	private String vAlign;

	private String hAlign;

	public LyJQCaption(LyCaption caption) {
		super(caption);
		_caption = caption;
	}

	/**
	 * True only for a non-null label with at least one non-whitespace character, so null, "" and "
	 * " all give false.
	 */
	public boolean captionHasLabel(String label) {
		return label != null && label.trim().length() != 0;
	}

	/**
	 * Looks up the mandatory-field marker as a resource string and falls back to an empty string
	 * when it is missing.
	 */
	public String getMandatoryFieldSign() {
		return getString("LY_CAPTION_ASTERISK", "");
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getColWeight() {
		return colWeight;
	}

	public void setColWeight(int colWeight) {
		this.colWeight = colWeight;
	}

	public String getVAlign() {
		return vAlign;
	}

	public void setVAlign(String align) {
		vAlign = align;
	}

	/**
	 * Swaps "left" and "right" in right-to-left mode, so a stored "left" reads back as "right".
	 * Any other value, including null or "center", is returned unchanged.
	 */
	public String getHAlign() {
		if ("left".equals(hAlign)) {
			if (_viewManager.isRtlMode()) {
				return "right";
			}
			return "left";
		}
		if ("right".equals(hAlign)) {
			if (_viewManager.isRtlMode()) {
				return "left";
			}
			return "right";
		}
		return hAlign;
	}

	public void setHAlign(String align) {
		hAlign = align;
	}

	public void setEnabled(boolean isEnable) {
	}

	public void setLabel(String label) {
	}

	public void writeHtml(LyWebPageWriter pw) {
	}
	
	/**
	 * Null means the caption offers no script for refreshing itself on the client.
	 */
	@Override
	public String getReloadScript() {
		return null;
	}

}
