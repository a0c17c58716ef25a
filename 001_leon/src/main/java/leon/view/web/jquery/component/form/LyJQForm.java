package leon.view.web.jquery.component.form;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.view.LyArea;
import leon.view.LyCaption;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormBase;
import leon.view.LyFormField;
import leon.view.LyPopupMenu;
import leon.view.graphic.LyGraphicalForm;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.form.field.LyJQCaption;
import leon.view.web.jquery.component.form.field.LyJQFormField;
import leon.view.web.jquery.component.panel.LyJQPanel;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;
import leon.view.web.LyWebViewManager;

/**
 * Internal view of a form. computeColSpans pushes row and column spans, alignment and weights into
 * the internal views of each caption and field.
 */
public class LyJQForm extends LyJQPanel implements LyGraphicalForm, LySetEnabledInterface, LyResetContentInterface {

	/*
     =======================================================================================
     FIELDS
     =======================================================================================
     */
	protected LyForm _form;
	/**
	 * Static and mutable, so changing it affects every form. computeColSpans reads it when a
	 * remainder caption ends a row.
	 */
	public static boolean COMPOSITION_TABLE_WORKAROUND = true;
	public static int DECO_CAPTION_PARAMETER = 0;
	public static int LABEL_LENGTH_WRAP = 50;
	public static int DECO_ITEM_PARAMETER = 1;
	/*
       =======================================================================================
       OTHER METHODS
       =======================================================================================
       */

	public LyJQForm(LyForm form) {
		super(form);
		_form = form;
	}

	/*
       =======================================================================================
       NOT IMPLEMENTED METHODS
       =======================================================================================
       */
	@Override
	public void setPopupMenu(LyPopupMenu popup) {
	}

	/*
       =======================================================================================
       HTML HELPERS
       =======================================================================================
       */
	public void resetContent() {
	}

	public void resetContent(boolean full) {
	}

	public void setEnabled(boolean status) {
	}

	public void setEditable(boolean editable) {
	}

	/**
	 * In RTL mode left and right swap, and center is unchanged. For example, with RTL on, no
	 * alignment set gives "right" and RIGHT gives "left".
	 */
	public String getAlign(LyForm form) {
		String align = "left";
		if (_viewManager.isRtlMode())
			align = "right";
		if (form.getAlign() == LyFormBase.Align.CENTER) {
			align = "center";
		} else if (form.getAlign() == LyFormBase.Align.RIGHT) {
			if (_viewManager.isRtlMode())
				align = "left";
			else
				align = "right";
		}
		return align;
	}

	/**
	 * Builds a new list on each call, so changing the list does not change the form.
	 */
	public List<LyFormField> getFormFieldList() {
		List<LyFormField> formFieldList = new ArrayList<LyFormField>();
		for (int i = 0; i < _form.getFormFieldCount(); i++) {
			formFieldList.add(_form.getFormField(i));
		}
		return formFieldList;
	}

	public boolean isForm() {
		return true;
	}

	/**
	 * Compute column spans
	 */
	public void computeColSpans() {
		LyFormField item;

		int col = 0;
		boolean jump = false;
		String hAlign = null;
		String vAlign = null;

		// Each form field is one caption-plus-item cell. Rows are closed by the jump flag, not by
		// this count.
		int nRows = _form.getFormFieldCount();
		// The column counts start at 2, so a form is never treated as narrower than two columns.
		int maxNbCols = 2;
		int maxRowCols = 1;
		int hightNbCols = 2;
		int tempNbCols = 0;
		int tempHightNbCols = 0;

		boolean hasColsOffset = false;
		String oldColsString = "";
		String colsString = "";
		boolean hasFullWidthArea = false;
		BitSet areaColspans = new BitSet();

		//1st LOOP => calculate the max number of columns on each rows,
		//then on the table itself : useful to calculate js col spans.
		//also precompute if there is a full width area in the form
		for (int iRow = 0; iRow < nRows; ++iRow) {
			int colspan;
			item = _form.getFormField(iRow);
			//calculation of each row totals
			//=> add the caption and its colspan first
			LyCaption caption = item.getCaption();
			LyConstraint constraint;
			if (caption != null) {
				//-check colspan of caption first
				constraint = caption.getConstraint();
				colspan = constraint != null ? constraint.getColSpan() : 1;
				boolean remainder = constraint != null ? constraint.isRemainder() : false;
				colspan = colspan < 0 ? 1 : colspan;
				// A remainder caption ends the row before its item, so the item starts a new row
				// and the caption's span is not added to that row.
				if (remainder) jump = true;

				//-keep the resulting colspan in mind
				colsString = colsString + colspan;
				//-add the caption colspan to the maximum columns number.
				if (jump) {
					//if the following item must jump line,
					//fully reset the number of columns
					tempNbCols = 0;
					tempHightNbCols = 0;
				} else {
					tempNbCols += colspan;
					tempHightNbCols += colspan;
				}
			}
			if (jump) {
				//new line, check if the row results differs from last one in term of col span
				if (oldColsString.length() > 0 && !oldColsString.equals(colsString))
					hasColsOffset = true;

				//check max number of columns
				if (tempNbCols > maxNbCols) maxNbCols = tempNbCols;

				//reset temp number of columns and mark current rows string cols span as old
				tempNbCols = 0;
				jump = false;
				oldColsString = colsString;
				colsString = "";
			}
			//add the item without caption colspan
			constraint = item.getConstraint();
			if (constraint != null) {
				colspan = constraint.getColSpan();
				boolean remainder = constraint.isRemainder();
				// A remainder or a colspan of -2 ends the row after this item. At line 490, -2
				// means fill the remaining columns.
				if (remainder || colspan == -2) jump = true;
				if (colspan < 0) colspan = 1;
			} else {
				// An item without a constraint spans one column and ends its row.
				colspan = 1;
				jump = true;
			}

			tempNbCols += colspan;
			tempHightNbCols += colspan;
			colsString = colsString + colspan;
			if (tempHightNbCols > hightNbCols) hightNbCols = tempHightNbCols;
			if (colspan > maxRowCols) maxRowCols = colspan;
			// hightNbCols holds the widest single caption-plus-item, not a whole row, so the
			// per-field total is reset here.
			tempHightNbCols = 0;
			//here jump can be true because of last field
			// OR because of one preceding to a new field already treated
			if (jump) {
				//new line, check if the row results differs from last one in term of col span
				if (oldColsString.length() > 0 && !oldColsString.equals(colsString))
					hasColsOffset = true;

				//check max number of columns
				if (tempNbCols > maxNbCols) maxNbCols = tempNbCols;

				//reset temp number of columns and mark current rows string cols span as old
				tempNbCols = 0;
				jump = false;
				oldColsString = colsString;
				colsString = "";
			}
			//remember the colspans used by areas
			if (item.getFieldItem() instanceof LyArea) {
				// Records which spans areas use. If an area spans hightNbCols (e.g. 3 of 3), the
				// form has a full-width area.
				areaColspans.set(colspan);
			}
		}

		//check if we have a full width area or not
		if (areaColspans.get(hightNbCols)) hasFullWidthArea = true;

		//2nd : fill colspans of caption fields using maxNbCols
		jump = true;
		// jump was set true just before this loop, so the first field always starts a row at
		// column 0.
		for (int iRow = 0; iRow < nRows; ++iRow) {
			int rowspan = 1;
			int colspan = 0;
			hAlign = "right";
			vAlign = "top";
			int colWeight = 0;
			LyConstraint constraint;
			item = _form.getFormField(iRow);
			LyJQFormField internal = (LyJQFormField) item.getInternalView();
			int cellWidth = getCellWidth(item);
			item.isHidden();
			//if last row was a jump row, next row must be a new row too.
			if (jump) {
				boolean jumpAfterItem = true;
				//current item is in a new line
				//-check the item constraint
				constraint = item.getConstraint();
				if (constraint != null) {
					colspan = constraint.getColSpan();
					boolean remainder = constraint.isRemainder();
					if (!(remainder || colspan == -2)) jumpAfterItem = false;
				}
				col = 0;
			}
			//-check rowspan of caption first
			LyCaption caption = item.getCaption();
			boolean captionJump = false;
			if (caption != null) {
				//get caption constraint (if exists)
				jump = false;
				constraint = caption.getConstraint();
				LyJQCaption internalCaption = (LyJQCaption) caption.getInternalView();
				if (constraint != null) {
					rowspan = constraint.getRowSpan();
					colspan = constraint.getColSpan();
					boolean remainder = constraint.isRemainder();
					colWeight = (int) constraint.getColWeight();
					if (remainder) jump = true;
					if (colspan < 0) colspan = 1;

					//by default, row span is 1
					if (rowspan == 0)
						rowspan = 1;
					else if (rowspan < 0)
						rowspan = 1;

					//Align
					LyConstraintBase.HAlign hAlignCode = constraint.getHAlign();
					if (getHtmlHAlignment(hAlignCode) != null) {
						hAlign = getHtmlHAlignment(hAlignCode);
					}
					// Print mode forces left caption alignment, overriding the constraint.
					if (_viewManager.isPrintMode())
						hAlign = getHtmlHAlignment(LyConstraintBase.HAlign.LEFT);
					LyConstraintBase.VAlign vAlignCode = constraint.getVAlign();
					if (getHtmlVAlignment(vAlignCode) != null) {
						vAlign = getHtmlVAlignment(vAlignCode);
					}
				} else {
					rowspan = 1;
					colspan = 1;
					colWeight = 0;
				}

				//col warning : current column is changed here
				int diffColspan = colspan;
				col += colspan;

				if (jump) {
					if (COMPOSITION_TABLE_WORKAROUND)
						captionJump = true;
					// A remainder caption stretches to the table width. Example: maxNbCols 4 and
					// caption span 1 give col 1 and diffColspan 1+3=4.
					if (maxNbCols - col > 0)
						diffColspan += maxNbCols - col;
				}

				if (vAlign.equals("center")) vAlign = "middle";
				internalCaption.setColSpan(diffColspan);
				internalCaption.setRowSpan(rowspan);
				internalCaption.setHAlign(hAlign);
				internalCaption.setVAlign(vAlign);

				// Captions without a positive weight get 30 when the form is not left aligned, and
				// 0 otherwise.
				if (colWeight <= 0) {
					if (_form.getAlign() != LyFormBase.Align.LEFT) colWeight = 30;
					else colWeight = 0;
				}
				internalCaption.setColWeight(colWeight);
			}
			//if this is a jump (done after add the caption in case of row/col span)
			if (jump) {
				// After a remainder caption the item is placed on a new row from column 0.
				col = 0;
				jump = false;
			}

			//check colspan of item, careful : not checking row/col already set by caption spans
			hAlign = null;
			vAlign = null;
			colWeight = 0;
			constraint = item.getConstraint();
			if (constraint != null) {
				rowspan = constraint.getRowSpan();
				colspan = constraint.getColSpan();
				boolean remainder = constraint.isRemainder();
				colWeight = (int) constraint.getColWeight();
				if (remainder || colspan == -2) jump = true;
				// Example: maxNbCols 4 and col 1 give colspan 3. If col already reaches maxNbCols
				// the result is at most 0, which the next line turns into 1.
				if (colspan == -2) colspan = maxNbCols - col;

				//by default, col and row span are 1
				if (colspan <= 0) colspan = 1;
				if (rowspan == 0)
					rowspan = 1;
				else if (rowspan < 0)
					rowspan = 1;

				//by default, weight is 0
				if (colWeight == -2) colWeight = 100;
				if (colWeight < 0) colWeight = 0;

				//Align
				LyConstraintBase.HAlign hAlignCode = constraint.getHAlign();
				hAlign = getHtmlHAlignment(hAlignCode);
				LyConstraintBase.VAlign vAlignCode = constraint.getVAlign();
				vAlign = getHtmlVAlignment(vAlignCode);

			} else {
				rowspan = 1;
				colWeight = 0;
				colspan = 1;
				jump = true;
			}

			col += colspan;
			int diffColspan = colspan;
			// Overrides the constraint. While col+1 is below hightNbCols and more fields follow,
			// the row stays open. The last field always ends its row. Example: hightNbCols 4 and
			// col 2 keep the row open.
			if (col + 1 < hightNbCols && iRow < nRows - 1) {
				jump = false;
			} else if (iRow == nRows - 1) {
				jump = true;
			}
			//last cell of a left aligned row fills the remaining columns
			if (jump && (hAlign == null || "left".equals(hAlign))) {
				// Example: maxNbCols 4 and col 2 add 2 to this cell's span.
				if (maxNbCols - col > 0)
					diffColspan += maxNbCols - col;
			}
			if (COMPOSITION_TABLE_WORKAROUND && captionJump) {
				internal.setColSpan(diffColspan);
				internal.setRowSpan(rowspan);

				captionJump = false;
			} else if (hasColsOffset && cellWidth > 0) {
				internal.setColSpan(diffColspan);
				internal.setRowSpan(rowspan);
			} else {
				internal.setColSpan(diffColspan);
				internal.setRowSpan(rowspan);
			}
			// Horizontal alignment is set only when the constraint maps to an HTML value. Vertical
			// alignment is always set below, defaulting to "middle".
			if (hAlign != null) {
				internal.setHAlign(hAlign);
				internal.setVAlign(vAlign);
			}

			if (vAlign == null)
				vAlign = "middle";
			else if (vAlign.equals("center")) vAlign = "middle";
			internal.setVAlign(vAlign);

			//set col weight
			if (jump) {
				//full width if the field spans every column with full weight, or has a fixed cell width
				if (maxRowCols == hightNbCols && colWeight == 100 || cellWidth >= 0) {
					LyConstraint formConstraint = _form.getConstraint();
					// Requires the form to have a parent area. Weight 100 is given only when the
					// item fills horizontally, the form has no constraint or fills horizontally,
					// and the parent area has a constraint that fills horizontally.
					LyConstraint areaConstraint = _form.getParentArea().getConstraint();
					if (constraint != null
							&&
							(
									constraint.getFill() == LyConstraintBase.Fill.HORIZONTAL
											|| constraint.getFill() == LyConstraintBase.Fill.BOTH
							)
							&& (formConstraint == null
							||
							(formConstraint.getFill() == LyConstraintBase.Fill.HORIZONTAL
									|| formConstraint.getFill() == LyConstraintBase.Fill.BOTH)
					)
							&& areaConstraint != null
							&&
							(
									areaConstraint.getFill() == LyConstraintBase.Fill.HORIZONTAL
											|| areaConstraint.getFill() == LyConstraintBase.Fill.BOTH
							)
							) {
						internal.setColWeight(100);
					}
				} else if (!hasColsOffset
						|| getWebViewManager().getBrowser() != LyWebViewManager.BROWSER_MSIE && getWebViewManager().getBrowser() != LyWebViewManager.BROWSER_CHROME) {
					//browsers 0 and 5 keep the default weight when rows have column offsets
					internal.setColWeight(colWeight);
				}
			} else {
				// Only cells that end a row keep a weight. Earlier cells get 0 unless they report
				// a fixed width.
				if (cellWidth < 0) internal.setColWeight(0);
			}

			if (jump && hasColsOffset && hasFullWidthArea) {
				if (iRow < nRows - 1) {
					LyFormField nextItem = _form.getFormField(iRow + 1);
					//this check excludes : 3 items on a 2 colspan row -just before- a full width area case
					if (!(item.getFieldItem() instanceof LyArea && item.getConstraint() != null
							&& item.getConstraint().getColSpan() == hightNbCols)
							&& nextItem.getFieldItem() instanceof LyArea
							&& (nextItem.getConstraint() != null
							&& nextItem.getConstraint().getColSpan() == hightNbCols)) {


					}
				}
			}
		}
	}

	/**
	 * Get the possible cell width.
	 * <p/>
	 * INFO: set by default to -1 => please override it if applicable to your component internalview.
	 *
	 * @param formField form field
	 * @return cell width or -1
	 */
	public int getCellWidth(LyFormField formField) {
		// -1 means no fixed width. computeColSpans treats any value of 0 or more as a fixed cell
		// width when choosing weights.
		return -1;
	}

	/**
	 * Get the possible cell height
	 * <p/>
	 * INFO: set by default to -1 => please override it if applicable to your component internalview.
	 *
	 * @param formField form field
	 * @return cell height or -1
	 */
	public int getCellHeight(LyFormField formField) {
		return -1;
	}

	/**
	 * Get the possible cell left padding
	 * <p/>
	 * INFO: set by default to 0 => please override it if applicable to your component internalview.
	 *
	 * @param formField form field
	 * @return padding left
	 */
	public int getCellLeftPadding(LyFormField formField) {
		return 0;
	}

	/**
	 * Get the possible cell right padding
	 * <p/>
	 * INFO: set by default to 0 => please override it if applicable to your component internalview.
	 *
	 * @param formField form field
	 * @return padding right
	 */
	public int getCellRightPadding(LyFormField formField) {
		return 0;
	}

	/**
	 * Returns null for any other code, so callers keep their own default.
	 */
	protected static String getHtmlHAlignment(LyConstraintBase.HAlign alignCode) {
		if (alignCode == LyConstraintBase.HAlign.LEFT) return "left";
		if (alignCode == LyConstraintBase.HAlign.RIGHT) return "right";
		if (alignCode == LyConstraintBase.HAlign.CENTER) return "center";
		return null;
	}

	protected static String getHtmlVAlignment(LyConstraintBase.VAlign alignCode) {
		if (alignCode == LyConstraintBase.VAlign.TOP) return "top";
		if (alignCode == LyConstraintBase.VAlign.MIDDLE) return "middle";
		if (alignCode == LyConstraintBase.VAlign.BOTTOM) return "bottom";
		return null;
	}

	@Override
	public void writeHtml(LyWebPageWriter pw) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lyForm", _form);

		// The template receives the form itself under the key "lyForm".
		String result = templateManager.mergeTemplate("form/lyFormTemplate.vm", params);
		pw.append(result);
	}
}
