/*
 * Tracks one component selected on a drag-and-drop form designer: its bounds, the small resize
 * handles drawn around it, and the column and row counts implied by its pixel size during a drag.
 * The constructor takes bounds relative to the area and resolves field and class metadata through
 * FieldInfoCustomizer, then builds the handle rectangles. As the user drags, updateRectangles
 * moves the shared bound arrays in place and recomputes _nColsAndNRows, which getNColsNRowsPrint
 * turns into a label. resizeField and changePosition then send action demands to the view manager
 * under the controller's id. Which handles exist depends on hasnRows and hasnCols, which inspect
 * the metadata type.
 */
package eu.w4.ac.dataBuilder.dnd;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.controller.DndPanelController;
import eu.w4.ac.dataBuilder.util.FieldInfoCustomizer;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Array_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.Fieldgroup_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Fieldtab_cls;
import eu.w4.ac.src.fields.File_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Text_cls;

import java.util.Vector;

import leon.data.LyChoiceValue;
import leon.data.LyObjectId;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.view.LyArea;
import leon.view.LyCaption;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyDictionary;
import leon.view.LyFile;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyIcon;
import leon.view.LyRelation;
import leon.view.LyTable;
import leon.view.LyText;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;

public class DnDPanelSelection {
	
	/**
	 * Handle indices follow the order in which initSelectionRect adds rectangles, so the index
	 * returned by getRectangle can be compared directly with these constants; index 9 is _border
	 * and has no constant.
	 */
	public static final int NONE					= -1;
	public static final int TOP_LEFT 				= 0;
	public static final int TOP						= 1;
	public static final int TOP_RIGHT 				= 2;
	public static final int RIGHT					= 3;
	public static final int BOTTOM_RIGHT 			= 4;
	public static final int BOTTOM					= 5;
	public static final int BOTTOM_LEFT 			= 6;
	public static final int LEFT					= 7;
	public static final int GLOBAL					= 8;
	/**
	 * Sentinel for a count the metadata does not define; getNColsNRowsPrint shows it as "/" rather
	 * than a number.
	 */
	public static final int NCOLS_NROWS_NO_VALUE	= -3;
	
	/**
	 * Used only to average character width: the rendered width of the whole string divided by its
	 * length gives a per-column pixel size.
	 */
	public final String ALPHANUM_CHARS = "aAbBcCdDeEfFgGhHiIjJkKlLmMnnoOpPqQrRsStTuUvVwWxXyYzZ0123456789";
	
	public String _classId;
	public String _fieldId;
	
	protected final int RESIZE_RECT_WIDTH	= 4;
	/**
	 * Half the handle size, subtracted from each anchor point so that a 4x4 handle is centred on
	 * the edge or corner it marks.
	 */
	protected final int RESIZE_RECT_OFFSET	= RESIZE_RECT_WIDTH/2;
	
	/**
	 * All rectangles are {x, y, width, height}. _global follows the live selection and is
	 * rewritten in place; _border is created on the first update and never changed afterwards, so
	 * it keeps the starting bounds.
	 */
	protected int[] _global;
	protected int[] _border;
	protected int[] _topLeft, _top, _topRight, _right, _bottomRight, _bottom, _bottomLeft, _left;
	/**
	 * Holds references to the same arrays that updateRectangles mutates, so the list stays current
	 * without being rebuilt.
	 */
	protected Vector<int[]> _rectangles;
	
	/**
	 * Counts derived from the latest drag size; stays null until updateRectangles runs with init
	 * false.
	 */
	protected int[] _nColsAndNRows;
	
	protected LyComponent _component;
	protected LyArea _area;
	
	protected Fieldinfo_cls _fieldInfo_cls;
	protected Classinfo_cls _classInfo_cls;
	protected DndPanelController _controller;
	
	public DnDPanel _dndPanel;
	protected SessionBehavior _sessionBehavior;
	
	/**
	 * When true, changePosition ignores the group it is passed and uses the field's current group.
	 */
	protected boolean _keepGroup;
	
	public int _x, _y, _width, _height;
	
	/**
	 * Width and height are stored one less than the bounds so they measure to the last pixel: a
	 * 100 px wide field at x=10 gives _width 99 and a right edge of 109. Missing bounds give an
	 * empty rectangle at the origin.
	 */
	public DnDPanelSelection(LyComponent component, LyArea area, DnDPanel panel, boolean keepGroup) {
		int[] bounds = component.getBounds(area);
		if (bounds != null) {
			_x = bounds[0];
			_y = bounds[1];
			_width = bounds[2] - 1;
			_height = bounds[3] - 1;
		}
		else {
			_x = 0;
			_y = 0;
			_width = 0;
			_height = 0;
		}
		_component = component;
		_dndPanel = panel;
		_area = area;
		_keepGroup = keepGroup;
		
		LyComponent parent = component.getParent();
		// A selected item that is not itself a form field is treated as the child of one; the cast
		// throws ClassCastException if the parent is of another type.
		LyFormField formField = null;
		if (component instanceof LyFormField)
			 formField = (LyFormField)component;
		else formField = (LyFormField)parent;
		
		_fieldInfo_cls = FieldInfoCustomizer.getFieldinfo_cls(formField);
		_classInfo_cls = FieldInfoCustomizer.getClassinfo_cls(formField);
		_controller = _dndPanel.getController();
		
		// Built with init true, so no column or row counts exist until the first drag update.
		initSelectionRect(_x, _y, _width, _height);
	}
	
	public Classinfo_cls getClassInfo_cls() {
		return _classInfo_cls;
	}
	
	public Fieldinfo_cls getFieldInfo_cls() {
		return _fieldInfo_cls;
	}
	
	/**
	 * Handles that do not apply are added as null entries, which keeps each index aligned with its
	 * constant; getRectangle skips the nulls.
	 */
	public void initSelectionRect(int x, int y, int width, int height) {
		updateRectangles(x, y, width, height, true);
		
		_rectangles = new Vector<int[]>();
		_rectangles.add(_topLeft);
		_rectangles.add(_top);
		_rectangles.add(_topRight);
		_rectangles.add(_right);
		_rectangles.add(_bottomRight);
		_rectangles.add(_bottom);
		_rectangles.add(_bottomLeft);
		_rectangles.add(_left);
		_rectangles.add(_global);
		_rectangles.add(_border);
	}
	
	/**
	 * Returns the counts stored in metadata as {nCols, nRows}, using NCOLS_NROWS_NO_VALUE for any
	 * count that is not set or does not apply to the field type.
	 */
	protected int[] getNColsNRowsDefined() {
		int nCols = NCOLS_NROWS_NO_VALUE, nRows = NCOLS_NROWS_NO_VALUE;
		
		if (_fieldInfo_cls instanceof Text_cls) {
			Text_cls field = (Text_cls)_fieldInfo_cls;
			Integer nColsI = field.getText_ncols();
			Integer nRowsI = field.getText_nrows();
			if (nColsI != null)
				nCols = nColsI;
			if (nRowsI != null)
				nRows = nRowsI;
		}
		else if (_fieldInfo_cls instanceof Choice_cls) {
			Choice_cls field = (Choice_cls)_fieldInfo_cls;
			Integer nColsI = field.getChoice_ncols();
			if (nColsI != null)
				nCols = nColsI;
		}
		else if (_fieldInfo_cls instanceof Relation_cls) {
			Relation_cls field = (Relation_cls)_fieldInfo_cls;
			Integer nRowsI = field.getRelation_nrows();
			if (nRowsI != null)
				nRows = nRowsI;
		}
		else if (_fieldInfo_cls instanceof Array_cls) {
			Array_cls field = (Array_cls)_fieldInfo_cls;
			Short nRowsI = field.getArray_nrows();
			if (nRowsI != null)
				nRows = nRowsI;
		}
		
		return new int[] {nCols, nRows};
	}
	
	/**
	 * Anchors come from the edges. With x=10 and width=99, leftX=8, middleX=10+49-2=57 and
	 * rightX=107, so each handle straddles its edge. Existing arrays are overwritten in place so
	 * the references held in _rectangles stay valid.
	 */
	public void updateRectangles(int x, int y, int width, int height, boolean init) {
		int leftX 		= x - RESIZE_RECT_OFFSET;
		int middleX 	= x + width/2 - RESIZE_RECT_OFFSET;
		int rightX 		= x + width - RESIZE_RECT_OFFSET;
		
		int topY 		= y - RESIZE_RECT_OFFSET;
		int middleY 	= y + height/2 - RESIZE_RECT_OFFSET;
		int bottomY		= y + height - RESIZE_RECT_OFFSET;
		
		if (_global != null) {
			_global[0] = x;
			_global[1] = y;
			_global[2] = width;
			_global[3] = height;
		}
		else 
			_global = new int[] {x, y, width, height};
			
		if (_border == null)
			_border = new int[] {x, y, width, height};
		
		// Captions get no resize handles and return before the counts are computed, so their
		// _nColsAndNRows stays null.
		if (_component instanceof LyCaption) {
			_topLeft 		= null;	
			_top 			= null;	
			_topRight 		= null;
			_left 			= null;		
			_bottomLeft 	= null;
			_bottom 		= null;	
			_bottomRight 	= null;
			return;
		}
		
		// A field with rows gets top and bottom handles, plus all corners and sides when it also
		// has columns; a field with only columns gets just left and right handles.
		if (hasnRows()) {
			if (hasnCols()) {
				if (_right != null) {
					_right[0] = rightX;
					_right[1] = middleY;
					_right[2] = RESIZE_RECT_WIDTH;
					_right[3] = RESIZE_RECT_WIDTH;
				} 
				else 
					_right = new int[] {rightX, middleY, RESIZE_RECT_WIDTH, RESIZE_RECT_WIDTH};
				
				if (_left != null) {
					_left[0] = leftX;
					_left[1] = middleY;
					_left[2] = RESIZE_RECT_WIDTH;
					_left[3] = RESIZE_RECT_WIDTH;
				} 
				else 
					_left = new int[] {leftX, middleY, RESIZE_RECT_WIDTH, RESIZE_RECT_WIDTH};
				
				if (_topLeft != null) {
					_topLeft[0] = leftX;
					_topLeft[1] = topY;
					_topLeft[2] = RESIZE_RECT_WIDTH;
					_topLeft[3] = RESIZE_RECT_WIDTH;
				} 
				else 
					_topLeft = new int[] {leftX, topY, RESIZE_RECT_WIDTH, RESIZE_RECT_WIDTH};
				
				if (_topRight != null) {
					_topRight[0] = rightX;
					_topRight[1] = topY;
					_topRight[2] = RESIZE_RECT_WIDTH;
					_topRight[3] = RESIZE_RECT_WIDTH;
				} 
				else 
					_topRight = new int[] {rightX, topY, RESIZE_RECT_WIDTH, RESIZE_RECT_WIDTH};
				
				if (_bottomRight != null) {
					_bottomRight[0] = rightX;
					_bottomRight[1] = bottomY;
					_bottomRight[2] = RESIZE_RECT_WIDTH;
					_bottomRight[3] = RESIZE_RECT_WIDTH;
				} 
				else 
					_bottomRight = new int[] {rightX, bottomY, RESIZE_RECT_WIDTH, RESIZE_RECT_WIDTH};
				
				if (_bottomLeft != null) {
					_bottomLeft[0] = leftX;
					_bottomLeft[1] = bottomY;
					_bottomLeft[2] = RESIZE_RECT_WIDTH;
					_bottomLeft[3] = RESIZE_RECT_WIDTH;
				} 
				else 
					_bottomLeft = new int[] {leftX, bottomY, RESIZE_RECT_WIDTH, RESIZE_RECT_WIDTH};
			}
			
			if (_top != null) {
				_top[0] = middleX;
				_top[1] = topY;
				_top[2] = RESIZE_RECT_WIDTH;
				_top[3] = RESIZE_RECT_WIDTH;
			} 
			else 
				_top = new int[] {middleX, topY, RESIZE_RECT_WIDTH, RESIZE_RECT_WIDTH};
			
			if (_bottom != null) {
				_bottom[0] = middleX;
				_bottom[1] = bottomY;
				_bottom[2] = RESIZE_RECT_WIDTH;
				_bottom[3] = RESIZE_RECT_WIDTH;
			} 
			else 
				_bottom = new int[] {middleX, bottomY, RESIZE_RECT_WIDTH, RESIZE_RECT_WIDTH};
		}
		else if (hasnCols()) {
			if (_right != null) {
				_right[0] = rightX;
				_right[1] = middleY;
				_right[2] = RESIZE_RECT_WIDTH;
				_right[3] = RESIZE_RECT_WIDTH;
			} 
			else 
				_right = new int[] {rightX, middleY, RESIZE_RECT_WIDTH, RESIZE_RECT_WIDTH};
			
			if (_left != null) {
				_left[0] = leftX;
				_left[1] = middleY;
				_left[2] = RESIZE_RECT_WIDTH;
				_left[3] = RESIZE_RECT_WIDTH;
			} 
			else 
				_left = new int[] {leftX, middleY, RESIZE_RECT_WIDTH, RESIZE_RECT_WIDTH};
		}
		// These counts feed the size label shown while dragging.
		if (!init)
			_nColsAndNRows = getNColsNRowsFromPxSize(_controller.getViewManager(), width, height);
	}
	
	public void updateRectangles(int x, int y, int width, int height) {
		updateRectangles(x, y, width, height, false);
	}
	
	/**
	 * True for multi-valued text, multiple relations, arrays and image files; captions and all
	 * other types have no row count.
	 */
	public boolean hasnRows() {
		if (_component instanceof LyCaption)
			return false;
		if (_fieldInfo_cls instanceof Text_cls && _fieldInfo_cls.isMultiple())
			return true;
		if (_fieldInfo_cls instanceof Relation_cls)
			return ((Relation_cls)_fieldInfo_cls).getRelation_multiple();
		if (_fieldInfo_cls instanceof Array_cls)
			return true;
		if (_fieldInfo_cls instanceof File_cls) {
			// Only image files are resizable; the mime type must be present and hold at least one
			// value.
			LyChoiceValue mimeType = (LyChoiceValue)((File_cls)_fieldInfo_cls).getFieldValue("file_mimetype");
			if (mimeType != null && mimeType.getValueCount() > 0 && mimeType.getString().equals("file_mimetype.image"))
				return true;
			else 
				return false;
		}
		return false;
	}
	
	/**
	 * True for text without a format, for choices whose type is missing or is the enum type, and
	 * for image files.
	 */
	public boolean hasnCols() {
		if (_component instanceof LyCaption)
			return false;
		if (_fieldInfo_cls instanceof Text_cls) {
			String format = ((Text_cls)_fieldInfo_cls).getText_format();
			if (format != null)
				return false;
			else return true;
		}
		if (_fieldInfo_cls instanceof Choice_cls) {
			LyChoiceValue type = (LyChoiceValue)((Choice_cls)_fieldInfo_cls).getFieldValue("choice_type");
			if (type != null)
				return "choice_type.enum".equals(type.getString());
			else
				return true;
		}
		if (_fieldInfo_cls instanceof File_cls) {
			LyChoiceValue mimeType = (LyChoiceValue)((File_cls)_fieldInfo_cls).getFieldValue("file_mimetype");
			if (mimeType != null && mimeType.getValueCount() > 0 && mimeType.getString().equals("file_mimetype.image"))
				return true;
			else 
				return false;
		}
		return false;
	}
	
	public boolean hasColsAndRows() {
		if (hasnCols() && hasnRows())
			return true;
		return false;
	}
	
	public boolean keepGroup() {
		return _keepGroup;
	}
	
	public void setKeepGroup(boolean group) {
		_keepGroup = group;
	}
	
	public LyComponent getComponent() {
		return _component;
	}
	
	public Vector<int[]> getRectangles() {
		return _rectangles;
	}
	
	/**
	 * Returns the first hit in list order. Handles come before _global, so a point on a handle
	 * wins over the body; _border is only reached for points outside the current selection.
	 */
	public int getRectangle(int[] p) {
		int size, i;
		size = _rectangles == null ? 0 : _rectangles.size();
		for (i = 0; i<size; i++) {
			int[] rect = _rectangles.get(i); 
			if (rect != null && mouseInsideRect(rect, p)) {
				return i;
			}
		}
		
		return NONE;
	}
	
	/**
	 * Both ends are inclusive, so a 4 px wide handle accepts 5 pixel positions.
	 */
	protected boolean mouseInsideRect(int[] rect, int[] p) {
		boolean result = (p[0] >= rect[0] && p[0] <= (rect[0] + rect[2])) 
			&& (p[1] >= rect[1] && p[1] <= (rect[1] + rect[3]));
		return result;
	}
	
	/**
	 * Sizes come from the live _global. The drag mode decides which count follows the drag and
	 * which keeps its current metadata value: width-only keeps the rows, height-only keeps the
	 * columns.
	 */
	public void resizeField(LyViewManager vm) {
		if (_component instanceof LyCaption)	
			return;
		
		int newWidth = _global[2];
		int newHeight = _global[3];
		int[] newNColsAndNRows = getNColsNRowsFromPxSize(vm, newWidth, newHeight);
		int newCols = -1, newRows = -1;
		
		if (newNColsAndNRows != null) {
			newCols = newNColsAndNRows[0];
			newRows = newNColsAndNRows[1];
		}
		
		int dragMode = _dndPanel.getDragMode();
		switch (dragMode) {
			case DnDPanelInterface.RESIZE_BOTH:
				
				break;
				
			case DnDPanelInterface.RESIZE_WIDTH:
				newRows = FieldInfoCustomizer.getnRows(_fieldInfo_cls);
				break;
				
			case DnDPanelInterface.RESIZE_HEIGHT:
				newCols = FieldInfoCustomizer.getnCols(_fieldInfo_cls);
				break;
				
			// An unknown mode is only logged; the demand is still sent with both computed counts.
			default:
				_controller.getEnvironment().logTrace("Invalid dragMode to resize a field");
				break;
		}
		
		// Negative counts are sent as 0. The demand carries columns and rows as indices, the field
		// id as value and the class id as additional value.
		LyActionDemand demand = new LyActionDemand(1, "_resizeField");
		demand.addIndex(newCols < 0 ? 0 : newCols);
		demand.addIndex(newRows < 0 ? 0 : newRows);
		demand.setValue(_fieldInfo_cls.getObjectId().toString());
		demand.setAdditionalValue(_classInfo_cls.getObjectId().toString());
		_area.getViewManager().processDemand(_controller.getId(), demand);
	}
	
	protected int[] getNColsNRowsFromPxSize(LyViewManager vm, int width, int height) {
		int[] result = (int[])null;
		LyComponent component = null;
		
		// In a container, the scan stops at the first table found directly or inside a form field.
		// If none is found, component holds the last child, the table branch is skipped and the
		// container's own type decides.
		if (_component instanceof LyArea || _component instanceof LyForm) {
			int childrenNb = _component.getChildCount();
			for (int i=0; i<childrenNb; i++) {
				component = _component.getChild(i);
				if (component instanceof LyFormField) {
					component = ((LyFormField)component).getFieldItem();
					if (component instanceof LyTable)
						break;
				}
				else {
					if (component instanceof LyTable)
						break;
				}
			}
		}
		if (component != null && component instanceof LyTable) {
			result = getNColsNRowsLyTable(vm, (LyTable)component, width, height);
			// Counts below 1 are raised to 1 for tables and text.
			if (result[0] <= 0)
				result[0] = 1;
			if (result[1] <= 0)
				result[1] = 1;
		}
		else if (_component instanceof LyText) {
			result = getNColsNRowsLyText(vm, width, height);
			if (result[0] <= 0)
				result[0] = 1;
			if (result[1] <= 0)
				result[1] = 1;
		}
		else if (_component instanceof LyChoice)
			result = getNColsNRowsLyChoice(vm, width, height);
		else if (_component instanceof LyRelation)
			result = getNColsNRowsLyRelation(vm, width, height);
		else if (_component instanceof LyDictionary)
			result = getNColsNRowsLyDictionary(vm, width, height);
		else if (_component instanceof LyFile || _component instanceof LyIcon)
			result = new int[] {width, height};
		else {
			LyEnvironment env = vm.getEnvironment();
			LyFont lyFont = env.getLyFont("LY_DEFAULT_FONT");
			// With an average character width of 7 px, a 99 px width gives 14 columns. The font
			// size serves as row height, so size 12 over 40 px gives 3 rows. Integer division
			// truncates.
			int colSize = vm.getStringWidth(lyFont, ALPHANUM_CHARS)/ALPHANUM_CHARS.length();
			int rowSize = lyFont.getSize();
			int nCols = -1, nRows = -1;
			if (colSize > 0)
				nCols = width/colSize;
			
			if (rowSize > 0)
				nRows = height/rowSize;
			
			result = new int[] {nCols, nRows};
		}
		
		return result;
	}
	
	/**
	 * No count can be derived. Unlike tables, this result is not clamped, so resizeField sends 0
	 * for both.
	 */
	protected int[] getNColsNRowsLyDictionary(LyViewManager vm, int width, int height) {
		return new int[] {-1, -1};
	}
	
	protected int[] getNColsNRowsLyTable(LyViewManager vm, LyTable component, int width, int height) {
		return new int[] {-1, -1};
	}
	
	/**
	 * Row height is the field's current height divided by its current row count. That count falls
	 * back to the environment resource and then to 6 when it is not positive. Single relations
	 * report no count.
	 */
	protected int[] getNColsNRowsLyRelation(LyViewManager vm, int width, int height) {
		if (((LyRelation)_component).isMultiple()) {
			int currentNRows = ((LyRelation)_component).getNRows();
			int defaultNRows = -1;
			if (currentNRows <= 0) {
				defaultNRows = _component.getEnvironment().getIntResource("LY_MULTIPLE_RELATION_HEIGHT");
			}
			else
				defaultNRows = currentNRows;
				
			if (defaultNRows <= 0)
				defaultNRows = 6; 
			
			currentNRows = defaultNRows;
			
			// Uses the full bounds height rather than the height minus one, to match the real row
			// layout.
			int[] fieldBounds = _component.getBounds(_area);
			int fieldHeight = fieldBounds[3];
			// This is floating-point division, so 120 px over 6 rows gives 20 px per
			// row. A 150 px drag then gives 7.5, which rounds to 8.
			double nRowSize = (double)fieldHeight/currentNRows;
			double nRowsD = height / nRowSize;
			int nRows = Math.round((float)nRowsD);
			
			if (nRows < 0)
				nRows = 0;
			return new int[] {-1, nRows};
		}
		
		return new int[] {-1, -1};
	}
	
	/**
	 * The column width is the field width divided by the configured column count, or by the number
	 * of options when none is set. A 200 px field with 4 options gives 50 px; a drag to 124 px
	 * becomes 125/50 = 2.5, which rounds to 3. The result is kept between 1 and the option count,
	 * and rows are always 1.
	 */
	protected int[] getNColsNRowsLyChoice(LyViewManager vm, int width, int height) {
		Choice_cls choice = (Choice_cls)_fieldInfo_cls;
			
		// Adds back the pixel removed when the selection width was taken as bounds minus one, so
		// it compares on the same scale as fieldBounds[2].
		width++;
		
		int[] fieldBounds = _component.getBounds(_area);
		int fieldWidth = fieldBounds[2]; 
		
		double colSize = -1;
		Integer choicenCols = choice.getChoice_ncols();
		int choiceNCols = -1;
		if (choicenCols != null)
			choiceNCols = choicenCols;
		
		int optionsNb = choice.getChoice_optionsCount();
		
		if (choiceNCols > 0)
			colSize = (double)fieldWidth/choiceNCols;
		else 
			colSize = (double)fieldWidth/optionsNb;
		
		double nColsD = width/colSize;
		int nCols = Math.round((float)nColsD);
		
		if (nCols <= 0)
			nCols = 1;
		
		if (nCols > optionsNb)
			nCols = optionsNb;
		
		return new int[] {nCols, 1};
	}
	
	/**
	 * Uses the same average-character and font-size arithmetic as the fallback branch; the caller
	 * clamps the result to at least 1.
	 */
	protected int[] getNColsNRowsLyText(LyViewManager vm, int width, int height) {
		LyEnvironment env = vm.getEnvironment();
		LyFont lyFont = env.getLyFont("LY_DEFAULT_FONT");
		
		int colSize = vm.getStringWidth(lyFont, ALPHANUM_CHARS)/ALPHANUM_CHARS.length();
		int rowSize = lyFont.getSize();
		int nCols = -1, nRows = -1;
		if (colSize > 0)
			nCols = width/colSize;
		
		if (rowSize > 0)
			nRows = height/rowSize;
		
		return new int[] {nCols, nRows};
	}
	
	/**
	 * Builds a label only for the dimensions the field has, joined by ", ". Values of -1 or less
	 * show as 1, except the sentinel, which shows as "/". Multi-line text with {-1, 4} prints
	 * "nCols=1, nRows=4". The method returns null before the first drag update or when neither
	 * dimension applies.
	 */
	public String getNColsNRowsPrint() {
		int nCols = -1;
		int nRows = -1;
		
		if (_nColsAndNRows != null) {
			String result = null;
			String nColsString = null, nRowsString = null;
			if (_fieldInfo_cls instanceof File_cls) {
				nCols = _nColsAndNRows[0];
				nRows = _nColsAndNRows[1];
				nColsString = new StringBuilder().append(nCols).append(" x ").append(nRows).append(" (px)").toString();
			}
			else {
				if (hasnCols()) {
					nCols = _nColsAndNRows[0];
					if (nCols == NCOLS_NROWS_NO_VALUE)
						nColsString = "nCols= / ";
					else {
						if (nCols <= -1)
							nCols = 1;
						nColsString = new StringBuilder("nCols=").append(nCols).toString();
					}
				}
				if (hasnRows()) {
					nRows = _nColsAndNRows[1];
					if (nRows == NCOLS_NROWS_NO_VALUE)
						nRowsString = "nRows= / ";
					else {
						if (nRows <= -1)
							nRows = 1;
						nRowsString = new StringBuilder("nRows=").append(nRows).toString();
					}
				}
			}
			
			if (nColsString != null)
				result = nColsString;
			
			if (nRowsString != null) {
				if (result != null)
					result = new StringBuilder(result).append(", ").append(nRowsString).toString();
				else
					result = nRowsString;
			}
			
			return result;
		}
		return null;
	}
	
	public void changePosition(int index, Fieldgroup_cls group, Fieldtab_cls tab, boolean wasLast, 
			boolean alignWithPrevious, boolean multipleSelectionMove) {
		
		if (keepGroup()) {
			LyObjectId groupId = _fieldInfo_cls.getFieldinfo_fieldgroup();
			group = (Fieldgroup_cls)(groupId == null ? null : groupId.getLogicalObject());
		}
		// The additional value holds seven '*'-separated parts: class id, group id or empty, tab
		// id or empty, then wasLast, alignWithPrevious, multipleSelectionMove and keepGroup as
		// "true" or "false".
		LyActionDemand demand = new LyActionDemand(1, "_changePosition");
		demand.addIndex(index);
		demand.setValue(_fieldInfo_cls.getObjectId().toString());
		String additionalValue = "";
		additionalValue += _classInfo_cls.getObjectId().toString();		additionalValue += "*";
		additionalValue += group == null ? "" : group.getId();	additionalValue += "*";
		additionalValue += tab == null ? "" : tab.getId();	additionalValue += "*";
		additionalValue += wasLast;	additionalValue += "*";
		additionalValue += alignWithPrevious;	additionalValue += "*";
		additionalValue += multipleSelectionMove;	additionalValue += "*";
		additionalValue += keepGroup();
		
		demand.setAdditionalValue(additionalValue);
		_area.getViewManager().processDemand(_controller.getId(), demand);
	}
	
	/**
	 * Shifts the field's index within its class by the given offset through FieldInfoCustomizer.
	 */
	public void move(int indexOffset) {
		FieldInfoCustomizer.move(indexOffset, _classInfo_cls, _fieldInfo_cls);
	}
	
	public void moveItemUnderCaption() {
		FieldInfoCustomizer.moveItemUnderCaption(_fieldInfo_cls, _controller);
	}
	
	public void moveItemNextToCaption() {
		FieldInfoCustomizer.moveItemNextToCaption(_fieldInfo_cls, _controller);
	}
	
	public boolean isLastOnLine() {
		return FieldInfoCustomizer.isLastOnLine(_fieldInfo_cls);
	}
	
	/**
	 * Captions and field items read their horizontal alignment from different metadata.
	 */
	public boolean[] getHAlign() {
		if (_component instanceof LyCaption)
			return FieldInfoCustomizer.getCaptionHAlign(_fieldInfo_cls);
		else
			return FieldInfoCustomizer.getFieldHAlign(_fieldInfo_cls);
	}
	
	public void refreshGroup() {
		FieldInfoCustomizer.refreshGroup(_fieldInfo_cls, _controller);
	}
	
	public void refreshTab() {
		FieldInfoCustomizer.refreshTab(_fieldInfo_cls, _controller);
	}
	
	public DndPanelController getController() {
		return _controller;
	}
	/**
	 * These getters read _global, so they reflect the latest drag rather than the bounds taken at
	 * construction.
	 */
	public int getSelectionX() {
		return _global[0];
	}
	
	public int getSelectionY() {
		return _global[1];
	}
	
	public int getSelectionWidth() {
		return _global[2];
	}
	
	public int getSelectionHeight() {
		return _global[3];
	}
}
