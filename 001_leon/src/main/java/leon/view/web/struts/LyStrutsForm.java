/*
 * Renders a form model as nested HTML tables for a web page writer and forwards enable, editable
 * and reset requests to the model and its fields. writeHtml decides whether anything is visible,
 * writes the skin decoration and an optional outer table, then calls writeFields, which makes two
 * passes over the form fields. The first pass measures the column grid and the second writes rows
 * and cells with captions, spans, alignment and padding. The cached form name and the attachment
 * settings are pushed into the writer during rendering, and the overridable cell size, padding and
 * spacing methods let subclasses reshape the layout.
 */
package leon.view.web.struts;

import java.util.BitSet;
import java.util.Vector;

import leon.view.LyArea;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyForm;
import leon.view.LyFormBase;
import leon.view.LyFormField;
import leon.view.LyLabel;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyText;
import leon.view.graphic.LyGraphicalForm;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

public class LyStrutsForm extends LyStrutsPanel implements LyGraphicalForm, LySetEnabledInterface,
        LyResetContentInterface {
	
	public static final String __VERSION = "$Id: LyStrutsForm.java 24563 2010-03-04 08:15:19Z devuser $";

	/**
	 * When true, a field whose caption ends its own row keeps the cell width and height attributes
	 * instead of the column-offset layout.
	 */
	public static boolean COMPOSITION_TABLE_WORKAROUND = true;
	/**
	 * Selector passed to the decoration's getClassName to pick the CSS class for caption cells;
	 * DECO_ITEM_PARAMETER and DECO_FORM_PARAMETER do the same for field cells and the outer form
	 * table.
	 */
	public static int DECO_CAPTION_PARAMETER = 0;
	public static int DECO_ITEM_PARAMETER = 1;
	public static int DECO_FORM_PARAMETER = 3;
	/**
	 * Labels shorter than this many characters, or null labels, get nowrap on their cell.
	 */
	public static int LABEL_LENGTH_WRAP = 50;
	/**
	 * Written as the border attribute of every inner form table, so setting it above zero makes
	 * the grid visible.
	 */
	public static int DEBUG_BORDER = 0;

	/**
	 * Maps a constraint alignment to an HTML align value; any other code gives null so callers
	 * keep their own default.
	 */
	protected static String getHtmlHAlignment (LyConstraintBase.HAlign alignCode) {
		if (alignCode == LyConstraintBase.HAlign.LEFT)
			return "left";
		if (alignCode == LyConstraintBase.HAlign.RIGHT)
			return "right";
		if (alignCode == LyConstraintBase.HAlign.CENTER)
			return "center";
		return null;
	}

	protected static String getHtmlVAlignment (LyConstraintBase.VAlign alignCode) {
		if (alignCode == LyConstraintBase.VAlign.TOP)
			return "top";
		if (alignCode == LyConstraintBase.VAlign.MIDDLE)
			return "middle";
		if (alignCode == LyConstraintBase.VAlign.BOTTOM)
			return "bottom";
		return null;
	}
	
	protected LyForm _form;

	protected String _name;
	protected String _attachmentHandler;
	protected String _attachmentDirectory;
	
	/**
	 * The form model is kept both by the superclass and in _form, and initialize clears the name
	 * and attachment settings.
	 */
	public LyStrutsForm(LyForm form) {
		super(form);
		_form = form;
		initialize();
	}

	public void initialize () {
		_name = null;
		_attachmentHandler = null;
		_attachmentDirectory = null;
	}

	/**
	 * An active form id from the writer replaces the stored name for this and later calls, because
	 * _name is assigned, not just read.
	 */
	public void writeHtml (LyWebPageWriter pw) {
		pw.startComponent(this); // WARNING : if you edit this function,
								 // edit the endComponent() also !
		updateRefreshInfo(pw);
		
		String activeFormId = pw.getActiveFormId();
		if (activeFormId != null && activeFormId.length() != 0)
			_name = activeFormId;
		
		String name = getName();
		String bgColor = getHexColor(_form.getColor());
		// The enclosing tab label is translated before the body is written, so the tab caption is
		// ready when the tabs render.
		if (_form.getParent().getParent() instanceof LyTab) {
			// Pre-translate parent tab
			translate(((LyTab) _form.getParent().getParent()).getLabel());
		}

		LyConstraint formConstraint = _form.getConstraint();
		int nFields = _form.getFormFieldCount();
		boolean visible = false;
		int i;
		// Check if the component should be displayed (figure out if
		// there are some fields visible)
		for (i=0; i<nFields; i++) {
			LyFormField item = _form.getFormField(i);
			if (!item.isHidden()) {
				visible = true;
				break;
			}
		}
		// If there are no fields, but there is a size specified
		// for the form, then display an empty space
		if (formConstraint != null && 
			((formConstraint.getNCols()>0) || (formConstraint.getNRows()>0)))
			visible=true;
		// If not visible do not display at all
		if (!visible) {
			for (i=0; i<nFields; i++) {
				LyFormField item = _form.getFormField(i);
				LyStrutsFormField internal = (LyStrutsFormField)item.getInternalView();
				internal.writeHtml(pw);
			}
			
			pw.endComponent(this);
			return;
		}

		//
		// DECORATION : Current skin decoration
		//
		LyWebDecoration deco = getWebViewManager().getDecoration();
		
		if (LyWebConstants.TOOL_POPUP.equals(pw.getActiveName()))
			pw.append("<div>\n");
		else
			deco.writePageDecoration(pw, 22);

		LyConstraint constraint = _form.getConstraint();

		boolean generateExternalTable = generateExternalTable(pw);

		String width = "width='100%' ";
		String height = "";

		// The width defaults to 100%. A fixed column count gives a pixel width, and a fill of NONE
		// or VERTICAL drops the width so the table shrinks to its content. For example, getNCols()
		// of 400 gives width='400px'.
		if (constraint != null) {
			LyConstraintBase.Fill fill = constraint.getFill ();
			if (constraint.getNCols() > 0)
				width = "width='" + constraint.getNCols() + "px' ";
			else if ((fill==LyConstraintBase.Fill.NONE) ||
					(fill==LyConstraintBase.Fill.VERTICAL))
				width = "";
			if (constraint.getNRows() > 0)
				height = "height='" + constraint.getNRows() + "px' ";
		}

		pw.append("<!-- skin form fields begin -->\n");

		//
		// External table carrying the skin class, the size and the alignment
		//
		if (generateExternalTable) {
			String className = deco.getClassName(_form, DECO_FORM_PARAMETER, pw);
			 
			pw.append("<table class='" + className + "' border='0' ");
			pw.append(width);
			pw.append(height);
			String align = "left";
			if ((_form.getAlign() == LyFormBase.Align.CENTER) ||
					((formConstraint != null) &&
							(formConstraint.getHAlign() == LyConstraintBase.HAlign.CENTER)))
				align = "center";
			else if ((_form.getAlign() == LyFormBase.Align.RIGHT) ||
					((formConstraint != null) &&
							(formConstraint.getHAlign() == LyConstraintBase.HAlign.RIGHT)))
				align = "right";
			if (bgColor != null)
				pw.append("style='background-color:" + bgColor + ";' ");
			pw.append("cellpadding='0' cellspacing='0' valign='top' float='" + align + "' align='" + align + "'>\n<tr>\n<td valign='top'>\n");
		}

		int cellspacing = getCellSpacing();
		int cellpadding = getCellPadding();
		// Popups get a tight grid regardless of getCellSpacing and getCellPadding.
		if (LyWebConstants.TOOL_POPUP.equals(pw.getActiveName())) {
			cellspacing = 0;
			cellpadding = 0;
		}
		
		pw.append("<table id='form_table_" + _form.getIdCode() + "' ");
		// With an outer table, the inner one fills it, and the size and background are written
		// only once, on the outer table.
		if (!generateExternalTable) {
			pw.append(width);
			pw.append(height);
		} else {
			pw.append("width='100%' ");
			pw.append("height='100%' ");
		}
		if ((bgColor != null) && (!generateExternalTable))
			pw.append(" style='background-color:" + bgColor + ";'");
		pw.append("border='" + DEBUG_BORDER + "' cellspacing='" + cellspacing + "' cellpadding='" + cellpadding + "' valign='top'>\n");
		// A visible form with no fields, which is visible only through its size constraint, still
		// needs one empty cell to be valid HTML.
		if ((nFields == 0) && (visible)) {
			pw.append("<tr><td>");
		}

		// The form id is set before the fields are written, so each field's output can refer to
		// the form name.
		pw.setFormId(name);
		writeFields (pw);
		
		if ((nFields == 0) && (visible)) {
			pw.append("</td></tr>");
		}
		
		pw.setAttachmentHandler(_attachmentHandler);
		if (getAttachmentDirectory() != null) {
			pw.setAttachmentDirectory(getAttachmentDirectory());
		}
		
		// Appends a hidden two-pixel iframe named after the form id as the last row, loading
		// blank.html from the scripts directory.
		StringBuffer code = new StringBuffer();
		code.append("<tr><td><iframe frameborder='0' scrolling='no'");
		code.append(" name='file_frame_" + _form.getIdCode() + "'");
		code.append(" src='");
		code.append(getWebViewManager().getScriptsDir() + "/blank.html");
		code.append("' style='width:2px;height:2px;display:none;'></iframe></td></tr>");
		
		pw.append(code.toString());
		pw.append("\n");
		pw.append("</table>");

		if (generateExternalTable) {
			pw.append("</td>\n</tr></table>\n");
		}
		pw.append("<!-- skin form field end -->\n");

		if (LyWebConstants.TOOL_POPUP.equals(pw.getActiveName()))
			pw.append("</div>\n");
		else
			deco.writePageDecoration(pw, 23);
		
		String popupMenuView = getPopupMenuView();
		pw.append(popupMenuView);

		pw.endComponent(this); // WARNING : if you edit this function, edit
							   // the startComponent() also !
	}
	
	/**
	 * Only popups skip the outer table; subclasses may override this.
	 */
	protected boolean generateExternalTable(LyWebPageWriter pw) {
		return !LyWebConstants.TOOL_POPUP.equals(pw.getActiveName());
	}
	
	/**
	 * The name is resolved once and cached. A form inside tabs that belong to a parent form field
	 * uses the controller of the tabs' grandparent component, so it submits under that form's
	 * name; otherwise its own root controller is used.
	 */
	public String getName () {
		//
		// If there is a parent formField, the _name will be the name of the parent.
		//
		if (_name == null) {
			if ((_form.getParent()!=null) && (_form.getParent().getParent()!=null) && 
					(_form.getParent().getParent().getParent() instanceof LyTabs)) {
				LyTabs myTabs = (LyTabs)_form.getParent().getParent().getParent();
				if (null != myTabs.getParentFormFieldId()) {
					LyComponent parent = myTabs.getParent().getParent();
					_name = parent.getRootController();
				}
			}
			if (_name==null)
				_name = _form.getRootController();
		}

		return _name;
	}

	public String getControllerId () {
		return _form.getRootController();
	}

	/**
	 * The first loop only measures. maxNbCols is the widest row, as the sum of caption and field
	 * colspans between breaks. hightNbCols is the widest single item, as its caption plus field
	 * colspan. maxUnitNbCols is the widest field colspan. hasColsOffset is set when consecutive
	 * rows have different colspan patterns. Both counts start at 2, so a form of one-column fields
	 * is still laid out as two columns.
	 */
	protected void writeFields (LyWebPageWriter pw) {
		int nFields = _form.getFormFieldCount();
		int i, currentCol = 0;
		boolean jump = false;
		boolean openedTR = false;
		String hAlign = null;
		String vAlign = null;
		int maxNbCols = 2;
		int maxUnitNbCols = 1;
		int hightNbCols = 2;
		int tempNbCols = 0;
		int tempHightNbCols = 0;

		LyWebDecoration deco = getWebViewManager().getDecoration();

		boolean hasColsOffset = false;
		String oldColsString = "";
		String colsString = "";
		Vector<String> endScripts = new Vector<String>();
		String width = "";
		String height = "";
		boolean hasFullWidthArea = false;
		BitSet areaColspans = new BitSet();
		
		// A row break comes after a remainder caption or field, a colspan of -2, or a field
		// without a constraint, and negative colspans count as 1.
		for (i = 0; i < nFields; i++) {
			LyFormField item = _form.getFormField(i);
			LyCaption caption = item.getCaption();
			if (caption != null) {
				LyConstraint constraint = caption.getConstraint();
				int colspan;

				if (constraint != null) {
					colspan = constraint.getColSpan();
					boolean remainder = constraint.isRemainder();
					if (colspan < 0) {
						colspan = 1;
					}

					if (remainder) {
						jump = true;
					}

				} else {
					colspan = 1;
				}
				
				// colsString concatenates each colspan of the current row, so rows "11" and "2"
				// compare unequal and set hasColsOffset. For example, rows of spans 1,1 then 2
				// give "11" then "2".
				colsString += colspan;
				
				if (jump) {
					tempNbCols = 0;
					tempHightNbCols = 0;
				} else {
					tempNbCols += colspan;
					tempHightNbCols += colspan;
				}
				
			}

			if (jump) {
				if (oldColsString.length() > 0
						&& (!oldColsString.equals(colsString))) {
					hasColsOffset = true;
				}

				if (tempNbCols > maxNbCols) {
					maxNbCols = tempNbCols;
				}
				tempNbCols = 0;
				jump = false;
				oldColsString = colsString;
				colsString = "";
			}

			LyConstraint constraint = item.getConstraint();
			int colspan;

			if (constraint != null) {
				colspan = constraint.getColSpan();
				boolean remainder = constraint.isRemainder();
				if (remainder || colspan == -2) {
					jump = true;
				}
				if (colspan < 0) {
					colspan = 1;
				}
			} else {
				colspan = 1;
				jump = true;
			}

			tempNbCols += colspan;
			tempHightNbCols += colspan;
			colsString += colspan;

			if (tempHightNbCols > hightNbCols) {
				hightNbCols = tempHightNbCols;
			}

			if (colspan > maxUnitNbCols) {
				maxUnitNbCols = colspan;
			}
			// tempHightNbCols is cleared per item, so hightNbCols measures one item, not a whole
			// row.
			tempHightNbCols = 0;

			if (jump) {
				if (oldColsString.length() > 0
						&& (!oldColsString.equals(colsString))) {
					hasColsOffset = true;
				}

				if (tempNbCols > maxNbCols) {
					maxNbCols = tempNbCols;
				}
				tempNbCols = 0;
				jump = false;
				oldColsString = colsString;
				colsString = "";
			}
			
			// Records which colspans are used by area fields so the table can later be split
			// around an area that spans the full item width.
			if (item.getFieldItem() instanceof LyArea) {
				areaColspans.set(colspan);
			}
		}
		
		if (areaColspans.get(hightNbCols)) {
			// One area takes all the width available; the table is split around it below
			hasFullWidthArea = true;
		}

		// The second pass starts with jump set, so the first shown field opens a row.
		jump = true;
		boolean generateCellForHiddenFields = generateCellForHiddenFields();

		for (i = 0; i < nFields; i++) {
			hAlign = "right";
			vAlign = "top";

			LyFormField item = _form.getFormField(i);
			LyStrutsFormField internal = (LyStrutsFormField) item.getInternalView();
			
			if (internal != null) {
				int cellWidth = getCellWidth(item);
				int cellHeight = getCellHeight(item);
				int cellLeftPadding = getCellLeftPadding(item);
				int cellRightPadding = getCellRightPadding(item);
				int cellTopPadding = getCellTopPadding(item);
				int cellBottomPadding = getCellBottomPadding(item);
				width = "";
				height = "";

				if (cellWidth > 0) {
					width = "width='" + cellWidth + "px' ";
				}
				if (cellHeight > 0) {
					height = "height='" + cellHeight + "px' ";
				}

				// jumpAfterItem is computed only at a row start and tells whether this item
				// occupies the row alone. A field without a constraint counts as alone.
				boolean jumpAfterItem = true;
				if (jump) {
					LyConstraint constraint = item.getConstraint();
					if (constraint != null) {
						int colspan = constraint.getColSpan();
						boolean remainder = constraint.isRemainder();
						jumpAfterItem = (remainder || (colspan == -2));
					}
				}
				
				// Hidden fields always write their HTML but get no cell unless
				// generateCellForHiddenFields is true or they sit alone on their row. In that case
				// the row is written with display:none and its id is handed to the field.
				if (item.isHidden()) {
					internal.writeHtml(pw);
					boolean onlyFieldOnTR = jump && jumpAfterItem;
					if (!generateCellForHiddenFields && !onlyFieldOnTR) {
						continue;
					}
				}

				if (jump) {
					String parentTRId = internal.getIdCode() + "_parentTR";
					pw.append("<tr id='" + parentTRId + "'");
					if (jumpAfterItem) {
						internal.setParentTRId(parentTRId);
						if (item.isHidden()) {
							pw.append(" style='display:none;'");
						}
					}
					pw.append(">");
					openedTR = true;
					currentCol = 0;
				}

				// A remainder caption fills the rest of the row up to maxNbCols, and then the row
				// is closed and a new one opened for the field. With maxNbCols 3 and a caption of
				// colspan 1, the caption cell gets colspan 3.
				LyCaption caption = item.getCaption();
				boolean captionJump = false;
				if (caption != null) {
					pw.append("\n");
					jump = false;
					LyConstraint constraint = caption.getConstraint();
					int rowspan, colspan, colWeight;

					if (constraint != null) {
						rowspan = constraint.getRowSpan();
						colspan = constraint.getColSpan();
						boolean remainder = constraint.isRemainder();
						colWeight = (int) constraint.getColWeight();

						if (remainder) {
							jump = true;
						}

						if (colspan < 0)
							colspan = 1;

						if (rowspan == 0) {
							rowspan = 1;
						} else if (rowspan < 0)
							rowspan = 1;

						LyConstraintBase.HAlign hAlignCode = constraint.getHAlign();
						hAlign = (getHtmlHAlignment (hAlignCode) != null) ? 
								getHtmlHAlignment (hAlignCode) : hAlign;
						if (pw.isPrintMode()) {
							hAlign = getHtmlHAlignment (LyConstraintBase.HAlign.LEFT);
						}
						LyConstraintBase.VAlign vAlignCode = constraint.getVAlign();
						vAlign = (getHtmlVAlignment (vAlignCode) != null) ? 
								getHtmlVAlignment (vAlignCode) : vAlign;
					} else {
						rowspan = 1;
						colWeight = 0;
						colspan = 1;
					}

					int diffColspan = colspan;
					currentCol += colspan;
					if (jump) {
						if (COMPOSITION_TABLE_WORKAROUND) {
							captionJump = true;
						}
						if (maxNbCols - currentCol > 0) {
							diffColspan += maxNbCols - currentCol;
						}
					}

					if (vAlign.equals("center"))
						vAlign = "middle";
					
					pw.append("<td colspan='" + diffColspan + "' rowspan='" + rowspan + "'");
					pw.append(" align='" + hAlign + "'");
					pw.append(" valign='" + vAlign + "'");
					// Without a positive weight, captions take 30% of the width unless the form is
					// left aligned, where they take 0%.
					if(colWeight <= 0) {
						if(_form.getAlign() != LyFormBase.Align.LEFT) 
							colWeight = 30;
						else colWeight = 0;
					}
					pw.append(" nowrap='true' width='" + colWeight + "%' class='"
							+ deco.getClassName(item, DECO_CAPTION_PARAMETER, pw)
							+ "'>");

					internal.writeCaption(pw);
					pw.append("</td>");
					if (jump) {
						String parentCaptionTRId = internal.getIdCode() + "_parentCaptionTR";
						pw.append("</tr><tr id='" + parentCaptionTRId + "'");
						if (jumpAfterItem && item.isHidden()) {
							internal.setParentCaptionTRId(parentCaptionTRId);
							pw.append(" style='display:none;'");
						}
						pw.append(">");
					}
				}

				if (jump) {
					jump = false;
					currentCol = 0;
				}

				hAlign = null;
				vAlign = null;
				
				int colWeight = 0;
				LyConstraint constraint = item.getConstraint();
				int rowspan, colspan;

				// A colspan of -2 fills the columns left in the row. For example, maxNbCols 3
				// after a caption of colspan 1 gives 2. A column weight of -2 means 100%, and
				// other negative weights mean 0%.
				if (constraint != null) {
					rowspan = constraint.getRowSpan();
					colspan = constraint.getColSpan();
					boolean remainder = constraint.isRemainder();
					colWeight = (int) constraint.getColWeight();

					if ((remainder) || (colspan == -2))
						jump = true;

					if (colspan == -2)
						colspan = maxNbCols - currentCol;

					if (colspan <= 0)
						colspan = 1;

					if (rowspan == 0) {
						rowspan = 1;
					} else if (rowspan < 0)
						rowspan = 1;

					if (colWeight == -2) {
						colWeight = 100;
					}
					if (colWeight < 0) {
						colWeight = 0;
					}

					LyConstraintBase.HAlign hAlignCode = constraint.getHAlign();
					hAlign = getHtmlHAlignment (hAlignCode);
					LyConstraintBase.VAlign vAlignCode = constraint.getVAlign();
					vAlign = getHtmlVAlignment (vAlignCode);

				} else {
					rowspan = 1;
					colWeight = 0;
					colspan = 1;
					jump = true;
				}

				pw.append("\n");
				currentCol += colspan;
				int diffColspan = colspan;
				// Keep filling the row while there is room left;
				// the last field always closes it
				if (((currentCol + 1) < hightNbCols) && (i < nFields - 1)) {
					jump = false;
				} else if (i == nFields - 1) {
					jump = true;
				}

				String style = "";

				// A closing cell that is unaligned or left aligned is widened to reach maxNbCols,
				// so ragged rows line up. For example, currentCol 1 with maxNbCols 3 gives colspan
				// 3.
				if ((jump) && ((hAlign == null) || ("left".equals(hAlign)))
						&& (maxNbCols - currentCol > 0)) {
					diffColspan += maxNbCols - currentCol;
				}

				if (COMPOSITION_TABLE_WORKAROUND && captionJump) {
					pw.append("<td " + width + height + "colspan='" + diffColspan + "' rowspan='" + rowspan + "'");
					captionJump = false;
				} else if (hasColsOffset && (cellWidth > 0)) {
					style += "width:2px;";
					pw.append("<td " + height + "colspan='" + diffColspan + "' rowspan='" + rowspan + "'");
				} else {
					pw.append("<td " + width + height + "colspan='" + diffColspan + "' rowspan='" + rowspan + "'");
				}
				if (hAlign != null) {
					pw.append(" float='" + hAlign + "' align='" + hAlign + "'");
				}
				if (vAlign == null) {
					vAlign = "middle";
				} else if (vAlign.equals("center")) {
					vAlign = "middle";
				}
				
				pw.append(" valign='"+vAlign+"'");
				// A row's last cell gets 100% width only if the field, the form (when it has a
				// constraint) and the parent area all fill horizontally. With differing row
				// patterns in Internet Explorer or Chrome, the cell gets an id and a delayed
				// script widens it after load. Otherwise the column weight is used as a
				// percentage.
				if (jump) {
					if (((maxUnitNbCols == hightNbCols) && (colWeight == 100)) || (cellWidth >= 0)) {
						LyConstraint formConstraint = _form.getConstraint();
						LyConstraint areaConstraint = _form.getParentArea().getConstraint();
						
						if (constraint != null &&
								(constraint.getFill() == LyConstraintBase.Fill.HORIZONTAL ||
										constraint.getFill() == LyConstraintBase.Fill.BOTH) &&
										(formConstraint == null ||
												(formConstraint.getFill() == LyConstraintBase.Fill.HORIZONTAL ||
												formConstraint.getFill() == LyConstraintBase.Fill.BOTH)) &&
												areaConstraint != null && (areaConstraint.getFill() == LyConstraintBase.Fill.HORIZONTAL ||
														areaConstraint.getFill() == LyConstraintBase.Fill.BOTH)) {
							pw.append(" width='100%'");
						}
					} else if (hasColsOffset && 
							(getWebViewManager().getBrowser() == LyWebViewManager.BROWSER_MSIE
									|| getWebViewManager().getBrowser() == LyWebViewManager.BROWSER_CHROME)) {
						// The cell is extended to the full width by a script once the page is loaded
						pw.append(" id='form_cell_" + (i) + "_" + (_form.getIdCode()) + "'");
						endScripts.add("<script type='text/javascript'>setTimeout(\"ExtendCellToFullWidth('form_cell_" + i + "_" + _form.getIdCode() + "', 'form_table_" + _form.getIdCode() +"')\", 200);</script>");
					} else {
						pw.append(" width='"+colWeight+"%'");
					}
				} else if (cellWidth<0) {
					pw.append(" width='0%'");
				}

				// Short labels and read-only single-line texts must not wrap. Other field types
				// keep normal wrapping.
				boolean nowrap = false;
				if (item.getFieldItem() instanceof LyLabel) {
					String label = ((LyLabel)item.getFieldItem()).getLabel();
					nowrap = (label==null) || (label.length()<LABEL_LENGTH_WRAP);
				} else if (item.getFieldItem() instanceof LyText) {
					if (!item.isEditable() && ((LyText)item.getFieldItem()).getNRows()<=1) {
						nowrap = true;
					}
				}
				if (nowrap) {
					pw.append(" nowrap='true'");
				}
				
				// Each side uses its own padding when positive, otherwise the constraint's general
				// cell padding (see getCellLeftPadding).
				if (cellLeftPadding > 0) {
					style += "padding-left:" + cellLeftPadding + "px;";					
				}
				if (cellRightPadding > 0) {
					style += "padding-right:" + cellRightPadding + "px;";					
				}
				if (cellTopPadding > 0) {
					style += "padding-top:" + cellTopPadding + "px;";					
				}
				if (cellBottomPadding > 0) {
					style += "padding-bottom:" + cellBottomPadding + "px;";					
				}
				if (style.length() > 0) {
					pw.append(" style='" + style + "'");					
				}
				
				pw.append(" class='"
						+ deco.getClassName(item, DECO_ITEM_PARAMETER, pw)
						+ "'>");
				
				if (hasColsOffset && (cellWidth > 0)) {
					pw.append("<table cellpadding='0' cellspacing='0' border='0' width='" + cellWidth + "'><tr><td>");
				}

				// The writer is in inner-view mode only while the field item is written, and the
				// caller's previous mode is restored.
				boolean currentInnerView = pw.isInnerView();			
				pw.setInnerView(true);
				internal.writeItem(pw);
				pw.setInnerView(currentInnerView);
				
				if (hasColsOffset && (cellWidth > 0)) {
					pw.append("</td></tr></table>");
				}

				pw.append("</td>");
				if (jump) {
					pw.append("</tr>");
					openedTR = false;
					
					// When a full-width area row ends, or the next field is one, the table is
					// closed and a new one opened. This keeps the area from being squeezed by the
					// column grid of the other rows. The new table has no id, so scripts that
					// target form_table_ still address only the first part.
					if (hasColsOffset && hasFullWidthArea && i < nFields - 1) {
						LyFormField nextItem = _form.getFormField(i + 1);
						if ((item.getFieldItem() instanceof LyArea &&
							item.getConstraint() != null &&
							item.getConstraint().getColSpan() == hightNbCols) || 
							(nextItem.getFieldItem() instanceof LyArea &&
							nextItem.getConstraint() != null &&
							nextItem.getConstraint().getColSpan() == hightNbCols)) {
							
							pw.append("</table>");
							pw.append("<table ");
							pw.append("width='100%' ");
							pw.append("height='100%' ");
							pw.append("border='" + DEBUG_BORDER + "' cellspacing='" + getCellSpacing() + "' cellpadding='" + getCellPadding() + "' valign='top'>\n");
						}
					}
				}
			}
		}
		
		// Closes a row left open, which can happen when the last shown field was hidden and
		// skipped.
		if (openedTR)
			pw.append("</tr>");
		
		// The widening scripts are registered both for later refreshes and as end scripts of this
		// page.
		for (String s : endScripts) {
			getWebViewManager().addAdditionalRefreshScripts(s);
			pw.addEndScript (s, false);
		}
	}
	
	public void setAttachmentHandler(String handler) {
		_attachmentHandler = handler;		
	}
	
	public String getAttachmentHandler() {
		return _attachmentHandler;
	}
	
	public void setAttachmentDirectory(String attachmentDirectory) {
		_attachmentDirectory = attachmentDirectory;
	}
	
	public String getAttachmentDirectory() {
		return _attachmentDirectory;
	}
	
	/**
	 * Enabling is forwarded to every field of the form model, hidden ones included.
	 */
	public void setEnabled(boolean enabled) {
		int n = _form.getFormFieldCount();
		for (int i=0; i<n; i++) {
			LyFormField  field = _form.getFormField(i);
			field.setEnabled(enabled);
		}
	}
	
	/**
	 * The argument is not used; the form is only re-rendered so the fields can show their current
	 * editable state.
	 */
	public void setEditable(boolean editable) {
		refresh();
	}

	/**
	 * A plain reset does nothing here; only a full reset acts.
	 */
	public void resetContent() {
		resetContent(false);
	}

	/**
	 * For a form whose area is a border panel of its parent area, a script is queued that turns
	 * off scrolling on the parent-document iframe named by the inherited _lastFrameName and then
	 * calls checkSizeMainView. The form is refreshed on every full reset.
	 */
	public void resetContent(boolean full) {
		if (full) {
			// In a border panel, disable the scroller of the parent iframe
			LyArea area = _form.getParentArea();
			if (area != null && area.getParentArea() != null) {
				if (area.getParentArea().isBorderPanel(area)) {
					StringBuffer buffer = new StringBuffer();

					buffer.append("var parentIframes = parent.document.getElementsByTagName('iframe');");
					buffer.append("var i;");
					buffer.append("for (i = 0; i < parentIframes.length; i++) {");
					buffer.append("if (parentIframes[i].name == '" + _lastFrameName + "') {");
					buffer.append("parentIframes[i].setAttribute('ly_height_scroll', '0');");
					buffer.append("parentIframes[i].scrolling = 'no';");
					buffer.append("}");
					buffer.append("}");
					buffer.append("checkSizeMainView();");

					getWebViewManager().addAdditionalRefreshScripts("<script type='text/javascript'>\n//<![CDATA[\n" + buffer + "\n//]]>\n</script>");					
				}
			}
			refresh();
		}
	}
	
	/**
	 * -1 means no explicit width. This leaves the cell without a width attribute and makes mid-row
	 * cells 0% wide.
	 */
	public int getCellWidth(LyFormField formField) {
		return -1;
	}
	
	public int getCellHeight(LyFormField formField) {
		return -1;
	}
	
	/**
	 * An explicit side padding above zero wins; otherwise the general cell padding applies, and a
	 * field without a constraint gets no padding. The right, top and bottom methods below follow
	 * the same rule.
	 */
	public int getCellLeftPadding(LyFormField formField) {
		LyConstraint constraint = formField.getConstraint();
		if (constraint != null) {
			if (constraint.getLeftPadding() > 0) {
				return constraint.getLeftPadding();
			}
			return constraint.getCellPadding();
		}
		return 0;
	}
	
	public int getCellRightPadding(LyFormField formField) {
		LyConstraint constraint = formField.getConstraint();
		if (constraint != null) {
			if (constraint.getRightPadding() > 0) {
				return constraint.getRightPadding();
			}
			return constraint.getCellPadding();
		}
		return 0;
	}
	
	public int getCellTopPadding(LyFormField formField) {
		LyConstraint constraint = formField.getConstraint();
		if (constraint != null) {
			if (constraint.getTopPadding() > 0) {
				return constraint.getTopPadding();
			}
			return constraint.getCellPadding();
		}
		return 0;
	}

	public int getCellBottomPadding(LyFormField formField) {
		LyConstraint constraint = formField.getConstraint();
		if (constraint != null) {
			if (constraint.getBottomPadding() > 0) {
				return constraint.getBottomPadding();
			}
			return constraint.getCellPadding();
		}
		return 0;
	}
	
	/**
	 * Spacing and padding for inner form tables, including those opened when the table is split;
	 * popups use 0 instead.
	 */
	public int getCellSpacing() {
		return 1;
	}
	
	public int getCellPadding() {
		return 1;
	}
	
	/**
	 * False by default, so hidden fields sharing a row with other fields produce no cell.
	 */
	public boolean generateCellForHiddenFields() {
		return false;
	}
}
