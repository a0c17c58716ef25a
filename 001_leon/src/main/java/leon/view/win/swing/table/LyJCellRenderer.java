/*
 * Renders every cell of a LyJTableComponent while holding the model's lock, and picks the
 * component by the kind of value. Form fields and toolbars supply their own components, cells with
 * sub-cells are painted by a _LyJMultiCell panel cached on the cell, and plain or editable cells
 * use the inherited label. It then applies the row colour or alternating stripes, the cell's own
 * font, colours, image and column alignment. In hierarchical tables it also registers row cursors
 * with the LySwingTable and wraps indented cells in a _LyJCursorPanel. The computeDimension
 * methods measure rows and nested cells. _LyJMultiCell stacks sub-cells using level heights that
 * the table looks up by '|'-joined index keys, the same keys computeCellHeights fills.
 */
package leon.view.win.swing.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;

import leon.misc.LyString;
import leon.view.LyCell;
import leon.view.LyFormField;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.LyToolBar;
import leon.view.win.swing.LySwingCell;
import leon.view.win.swing.LySwingFormField;
import leon.view.win.swing.LySwingRow;
import leon.view.win.swing.LySwingTable;
import leon.view.win.swing.LySwingText;
import leon.view.win.swing.LySwingToolBar;
import leon.view.win.swing.component.LyJMultiSelector;
import leon.view.win.swing.component.LyJSelector;
import leon.view.win.swing.component.LyJTableComponent;

public class LyJCellRenderer 
extends DefaultTableCellRenderer 
{
	public static final String __VERSION = "$Id: LyJCellRenderer.java 41522 2012-11-14 14:07:44Z devuser2 $";

	/**
	 * Background for rows whose index is even (row % 2 == 0), so row 0 uses this colour and row 1
	 * uses _evenColor.
	 */
	protected Color _oddColor;
	protected Color _evenColor;
	/**
	 * Horizontal alignment per column, as JLabel constants. A column past the end of the array
	 * gets no alignment.
	 */
	protected int[] _aligns;
	/**
	 * Alignment of the cell being rendered, reset to -1 on every call, and also read later by
	 * paintComponent.
	 */
	protected int _align;
	/**
	 * Image painted in a corner of editable cells. It is cleared on every call because this one
	 * renderer instance paints every cell.
	 */
	protected Image _editionImage;
	protected Border _normalCellBorder = null;

	private static final long serialVersionUID = -476484669348041065L;

	public LyJCellRenderer(Color oddColor, Color evenColor, int[] aligns)
	{
		_oddColor = oddColor;
		_evenColor = evenColor;
		_aligns = aligns;
		_align = -1;
		_editionImage = null;
	}
	/**
	 * Pixels of indent per hierarchy level. A row at depth 2 is shifted 26 pixels, both for its
	 * cursor and for its _LyJCursorPanel spacer.
	 */
	public static final int HIERARCHY_OFFSET_WIDTH = 13;	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column){
		// Precondition: the table must be a LyJTableComponent and its model a LyJTableModel, or
		// these casts throw ClassCastException.
		LyJTableComponent tableComp = (LyJTableComponent) table;
		LyJTableModel tableModel = (LyJTableModel) table.getModel();
		LySwingRow swingRow = null;
		JComponent comp = null;
		Color color = null;
		boolean ok = true;
		
		Object actualValue = value;

		// Row data is read under the model's own lock, so rows cannot change between the bounds
		// check and getRowAt.
		Object lock = tableModel.getLock();
		
		// Les elements de lignes sont a prendre depuis le model pour eviter le vieillissement des lignes
		synchronized (lock)
		{
			// Indices at or past getDataRowCount are filler rows added by the model. They have no
			// LySwingRow and get no row colour.
			if (row < tableModel.getDataRowCount()){
				swingRow = tableModel.getRowAt(row);
				color = swingRow.getColor();
//				Si la ligne n'est pas sensible, il ne faut pas la colorier en selectionner
				
				if(!swingRow.isSensitive())
					isSelected = false;
			}else{
				color = null;
			}
			
			setEditionImage(null);
			
	
			// A column with no entry in _aligns keeps -1. For example, column 5 with three
			// alignments matches none of the LEFT, RIGHT or CENTER branches.
			_align = -1;
			if ((_aligns != null) && (_aligns.length != 0) && (column < _aligns.length))
				_align = _aligns[column];
			
			// These two marker values from the model are shown as blank text.
			if ((value == "EMPTY_CELL_VALUE ") || (value == "EMPTY_CELL_STATUS_VALUE"))
				actualValue = "";
			else if (value instanceof LySwingCell)
			{
				LySwingCell swingCell = (LySwingCell) value;
				
				String label = swingCell.getLabel();
				// Multi-line labels become HTML so the JLabel shows the breaks. '&' is escaped
				// first so the entities added afterwards are not escaped twice. "\r\n" is replaced
				// before "\n" so a CRLF gives a single <br>. Example: "a<b\nc" gives
				// "<html>a&lt;b<br>c</html>".
				if((label != null)&&(label.indexOf('\n')>=0)) {
					// On effectue un remplacement des caracteres non eligibles par balise HTML.
					label = LyString.replace(label, "&", "&amp;");
					label = LyString.replace(label, "\"", "&quot;");
					label = LyString.replace(label, "<", "&lt;");
					label = LyString.replace(label, ">", "&gt;");
					label = LyString.replace(label, "\r\n", "<br>");
					label = LyString.replace(label, "\n", "<br>");
					StringBuffer tmpLabel = new StringBuffer(label.length()+12);
					tmpLabel.append("<html>").append(label).append("</html>");
					label = tmpLabel.toString();
				}
				if(label==null)
					actualValue = "";
				else
					actualValue = label;
			}
			
			// Text, scroll-pane, selector, multi-selector and combo-box components set ok to
			// false. The striping and selection colouring below then leave their own backgrounds
			// untouched.
			if (value instanceof LySwingFormField)
			{
				comp = (JComponent)((LySwingFormField)value).getFullComponent();
				if ((comp instanceof JTextComponent) || 
						(comp instanceof LySwingText._LyJScrollPane) || 
						(comp instanceof LyJSelector) ||
						(comp instanceof LyJMultiSelector)||
						(comp != null && comp.getComponentCount() > 0 && comp.getComponent(0) instanceof LyJMultiSelector)|| 
						(comp instanceof JComboBox))
					ok = false;
			}else if ((value instanceof LySwingCell) && (((LyCell)((LySwingCell)value).getViewComponent()).getCellCount() > 0))
			{
				LySwingCell swingCell = (LySwingCell) value;
				
				comp = (JComponent) swingCell.getComponent();
				
				// The panel cached on the cell is reused. Only its selection, alignment and row
				// are refreshed, because these can differ from the last paint.
				if (comp instanceof _LyJMultiCell)
				{
					_LyJMultiCell multiCell = (_LyJMultiCell) comp;
					multiCell._selected = isSelected;
					multiCell._align = _align;
					multiCell._row = row;
				} else {
					// The new panel is stored on the cell so that later calls take the reuse
					// branch above.
					comp = new _LyJMultiCell(tableComp, (LyCell) swingCell.getViewComponent(), row,
											table.getForeground(), table.getSelectionForeground(), table.getGridColor(),
											isSelected, table.getSelectionBackground(), _align);
					swingCell.setComponent(comp);
				}
				
				comp.setFont(table.getFont());
			}else if ((value instanceof LySwingCell) && (((LyCell)((LySwingCell)value).getViewComponent()).isEditable()))
			{
				LySwingCell swingCell = (LySwingCell) value;
				comp = (JComponent) super.getTableCellRendererComponent(
						table, actualValue, isSelected, hasFocus, row, column);
				
				setEditionImage(swingCell.getEditionImage());
				// Marks the table as holding editable cells. paintComponent then draws the edition
				// image set just above.
				tableComp.setEditableCells(true);
			}else if (value instanceof LySwingToolBar){
				comp = (JComponent)((LySwingToolBar)value).getComponent();
			}else{
				comp = (JComponent) super.getTableCellRendererComponent(
						table, actualValue, isSelected, hasFocus, row, column);
			}
			
			if(comp!=null){
				comp.setOpaque(true);
		
				// Background order: the row colour first, else the stripe for the row's parity. A
				// cell's own colour set further down overrides both when the cell is not selected.
				if (!isSelected && ok)
				{
					if (color != null)
						comp.setBackground(color);
					else
					{
						if (row % 2 == 0)
							comp.setBackground(_oddColor);
						else
							comp.setBackground(_evenColor);
					}
				}
				
				// Form fields and toolbars do not go through DefaultTableCellRenderer, so
				// selection must be shown by setting the selection background by hand.
				if (ok && isSelected && ((value instanceof LySwingFormField) || (value instanceof LySwingToolBar)))
					comp.setBackground(table.getSelectionBackground());
			}
		
			if (value instanceof LySwingCell)
			{
				LySwingCell swingCell = (LySwingCell) value;
				Image image = swingCell.getImage();
				Color fg = swingCell.getColor();
				Color fc = swingCell.getFontColor();
				Font font = swingCell.getFont();
		
				if (font != null)
				{
					comp.setFont(font);
				}
		
				if (!isSelected)
					comp.setForeground(fc);
		
				if (fg != null && !isSelected)
					comp.setBackground(fg);
		
				// Only leaf cells reach the label branch, where comp came from the inherited
				// renderer. That is why the JLabel casts hold there.
				if (((LyCell)((LySwingCell)value).getViewComponent()).getCellCount() <= 0)
				{	
					if (image != null)
					{
						ImageIcon ii = new ImageIcon(image);
						((JLabel)comp).setIcon(ii);
					}
					else
						((JLabel)comp).setIcon(null);
				
					// The column alignment is reapplied here because the inherited label keeps
					// whatever alignment the previous cell left on it.
					if ((_aligns != null) && (_aligns.length != 0) && (column < this._aligns.length))
					{
						int align = _aligns[column];
						((JLabel)comp).setHorizontalAlignment(align);
					}
				}
				
				// Cells that belong to a row get the hierarchy handling. The cursor goes in the
				// first data column, which is column 1 when the table has a status column and 0
				// otherwise.
				LyRow parent = swingCell.getParentRow();
				if (parent != null)
				{
					LyRows children = parent.getRows();
					// Usage de la methode getParentTable pour obtenir la table LEON
					LyTable leonParentTable = swingCell.getParentTable();
					LySwingTable swingTable = (LySwingTable) leonParentTable.getInternalView();
					
					int firstColumn = 0;
					
					int depth = 0;
					
					if (swingTable.hasStatusColumn())
						firstColumn = 1;
					
					boolean hasRowCursor = false;
					
					// Only rows with child rows show the open or closed cursor icon, chosen by
					// parent.isOpen.
					if ((children != null) && (children.getRowCount() > 0))
					{
						if (column == firstColumn)
							hasRowCursor = true;
					}
					
					// La profondeur est determinee avec la ligne contenant la cellule
					if (swingTable.isHierarchical() && (column == firstColumn))
					{
						swingRow = (LySwingRow) parent.getInternalView(); 
						depth = swingRow.getDepth();
					}
					
					if (hasRowCursor){
						ImageIcon ii = null;
						
						if (parent.isOpen())
						{
							ii = new ImageIcon(swingRow.getOpenRowImage());
						}
						else
						{
							ii = new ImageIcon(swingRow.getClosedRowImage());
						}
						
						if (comp instanceof JLabel)
							((JLabel)comp).setIcon(ii);
						
						// Registers a cursor at x = depth * 13. For example, depth 1 gives 13
						// pixels.
						swingTable.addRowCursor(row, depth * HIERARCHY_OFFSET_WIDTH);
					}
					
					// The instanceof check stops a component from being wrapped a second time. The
					// wrapper is stored on the cell so that later calls find it and keep the
					// indent.
					if ((depth > 0) && (comp != null) 
							&& !(comp instanceof _LyJCursorPanel))
					{
						// Ici, on est sur la bonne cellule et on simule avec 
						// un JPanel la taille du curseur dans le cellEditor
						_LyJCursorPanel _cp = new _LyJCursorPanel(
												comp, depth * HIERARCHY_OFFSET_WIDTH);						
						
						comp = _cp;
						
						// Il faut changer le composant pour garder la bonne reference
						// du composant dans la cellule LEON.						
						swingCell.setComponent(comp);
					}
				}			
			}
			else if (value instanceof String)
			{
				LyRow row_ = null;
				boolean hasRowCursor = false;
				if (swingRow != null)
					row_ = (LyRow) swingRow.getViewComponent();
				if ((row_ != null) && (row_.getRows() != null))
				{
		
					LyRows children = row_.getRows();
					
					LyTable leonParentTable = swingRow.getParentTable();
					LySwingTable swingTable = (LySwingTable) leonParentTable.getInternalView();
					
					int firstColumn = 0;
					
					int depth = 0;
					
					if (swingTable.hasStatusColumn())
						firstColumn = 1;
					
					// Any non-null child list counts here, even an empty one, unlike the
					// getRowCount check used for cells above.
					if ((children != null) && 
							(column == firstColumn))
						hasRowCursor = true;
					
					if (hasRowCursor)
					{
						swingRow = (LySwingRow) row_.getInternalView(); 

						depth = swingRow.getDepth();
						
						if (!hasRowCursor)
							depth ++;
						
						// The row's own depth sets the cursor offset, as it does for cells.
						swingTable.addRowCursor(row, depth * HIERARCHY_OFFSET_WIDTH);
					}					
				}
				
				// String cells need the icon cleared and filler cells the striping reapplied. A reused JLabel
				// could otherwise keep the icon of the last cell it painted.
				((JLabel)comp).setIcon(null);
				if(!hasRowCursor&&(value=="EMPTY_CELL_VALUE ")){
					
					// Gestion des cellules vides ajoutees par le model
					if (row >= tableComp.getTableModel().getDataRowCount()){
						if (row % 2 == 0)
							comp.setBackground(_oddColor);
						else
							comp.setBackground(_evenColor);
					}
				}
				
			}else if (!(value instanceof LySwingFormField) && !(value instanceof LySwingToolBar)) {
				// An unrecognized value is only reported on standard output. comp is returned as
				// the label from the default branch.
				System.out.println("LyJCellRenderer error : unrecognized value : "+
								   ((value == null) ? value : value.getClass()));
			}
		}
		
		return comp;
	}

	/**
	 * Swaps the alignments of two columns in place. Equal or out-of-range indices leave the array
	 * unchanged.
	 */
	public void switchAligns(int firstIndex, int secondIndex)
	{
		if ((firstIndex != secondIndex) 
			&& (firstIndex >= 0) 
			&& (secondIndex >= 0)
			&& (firstIndex < _aligns.length) 
			&& (secondIndex < _aligns.length))
		{
			int firstAlign = _aligns[firstIndex];
			_aligns[firstIndex] = _aligns[secondIndex];
			_aligns[secondIndex] = firstAlign;
		}
	}

	/**
	 * Returns the height of the tallest child of the row. Cells are measured with
	 * computeDimension, form fields and toolbars by their component's preferred height, and other
	 * child kinds are ignored. A null or childless row gives 0.
	 */
	public int computeDimension(LyRow row, Font f)
	{
		if ((row == null) || (row.getChildCount() == 0))
			return 0;
		
		int n = row.getChildCount();
		int height = 0;
		
		for (int i = 0; i < n; i++)
		{
			if (row.getChild(i) instanceof LyCell)
			{
				LyCell cell = (LyCell) row.getChild(i);
				Dimension dim = computeDimension(cell, f);
				height = Math.max(height, dim.height);
			}
			else if (row.getChild(i) instanceof LyFormField)
			{
				LySwingFormField formField = (LySwingFormField)row.getChild(i).getInternalView();
				JComponent comp = formField != null ?(JComponent)formField.getFullComponent() : null;
				if (comp != null)
					height = Math.max(height, comp.getPreferredSize().height);
			}			
			else if (row.getChild(i) instanceof LyToolBar)
			{
				LySwingToolBar toolbar = (LySwingToolBar)row.getChild(i).getInternalView();
				JComponent comp = toolbar != null ?(JComponent)toolbar.getComponent() : null;
				if (comp != null)
					height = Math.max(height, comp.getPreferredSize().height);
			}
			
		}
		
		return height;
	}
	
	/**
	 * Measures a cell recursively. A cell with sub-cells takes the widest sub-cell as its width
	 * and 2 plus the sum of sub-cell heights as its height. A null cell gives (-1, -1).
	 */
	public Dimension computeDimension(LyCell cell, Font f)
	{		
		int width = 0;
		int height = 2;
		Font font = f;
		
		if (cell == null)
			return new Dimension(-1, -1);
		
		int n = cell.getCellCount();
		if (n > 0)
		{
			int widthTmp = 0;
			for (int i = 0; i < n; i++)
			{
				LyCell _cell = cell.getCell(i);
				Dimension dim = computeDimension(_cell, font);
				widthTmp = Math.max(dim.width, widthTmp);
				height += dim.height;
			}
			
			width = widthTmp;
		}
		else
		{
			// Leaf height is the larger of image height + 2 and font height + 2, plus one extra
			// font height per extra line. For example, font height 15 and label "a\nb" give 17 +
			// 15 = 32.
			FontMetrics fm = getFontMetrics(font);
			int fmHeight = fm.getHeight() + 2;
			
			String image = cell.getImage();
			LySwingCell swingCell = (LySwingCell) cell.getInternalView();
			String label = swingCell.getLabel();
			
			if (image != null)
			{
				Image img = swingCell.getImage();
				if (img != null)
				{
					width += img.getWidth(this);
					height = img.getHeight(this) + 2;
				}
			}
			
			if (label != null)
			{
				// Width adds the image width and the width of the whole label string, newlines
				// included.
				width += fm.stringWidth(label);
				if((label != null)&&(label.indexOf('\n')>=0)) {
					String[] arrayResult = LyString.stringToList(label, '\n');
					if((arrayResult!=null)&&(arrayResult.length>1)) {
						fmHeight +=(fm.getHeight())*(arrayResult.length-1);
					}
				}
			}

			height = Math.max(height, fmHeight);
		}
		
		// The cell's image raises the height for composite cells too, so a cell with sub-cells is
		// never shorter than its own image.
		String image = cell.getImage();
		if (image != null)
		{
			LySwingCell swingCell = (LySwingCell) cell.getInternalView();
			Image img = swingCell.getImage();
			if (img!= null)
				height = Math.max(height, img.getHeight(this));
		}
		
		return new Dimension(width, height);
	}
	
	protected void setEditionImage(Image img)
	{
		_editionImage = img;
	}
	
	/**
	 * The edition image is drawn 1 pixel in from the top-right corner. Right-aligned columns get
	 * it top-left instead, on the side away from the text.
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (_editionImage != null)
		{
			Dimension dim = getSize();
			
			if (_align == JLabel.RIGHT)
				g.drawImage(_editionImage, 1, 1, this);
			else
				g.drawImage(_editionImage, dim.width - _editionImage.getWidth(this) - 1, 1, this);
		}
	}
	
	
//*******************************************
////Classe			_LyJMultiCell           *
//*******************************************
	
	public  class _LyJMultiCell extends JPanel{
		private static final long serialVersionUID = -395930739150953030L;
		/**
		 * Table that supplies level heights for _row.
		 */
		LyJTableComponent _table;
		LyCell _cell;
		/**
		 * Row index that, together with a sub-cell key, selects a height through
		 * computeLevelHeight.
		 */
		int _row;
		Color _fontColor;
		Color _gridColor;
		Color _selectionColor;
		Color _selectedFontColor;
		/**
		 * Selection state, refreshed by the renderer on each paint so one cached panel follows the
		 * row's selection.
		 */
		boolean _selected;
		int _align;

		public _LyJMultiCell(LyJTableComponent table, LyCell cell, int row, 
				Color fontColor, Color selectedFontColor, Color gridColor,
				boolean selected, Color selectionColor, int align){
			_table = table;
			_cell = cell;
			_row = row;
			_fontColor = fontColor;
			_gridColor = gridColor;
			_selectionColor = selectionColor;
			_selectedFontColor = selectedFontColor;
			_selected = selected;
			_align = align;
		}
		
		/**
		 * Fills the panel with the selection colour or its own background, then draws the cell
		 * tree from y = 2 (the local named x is passed as the y argument).
		 */
		public void paintComponent(Graphics g){
			Dimension dim = getSize();
			int x = 2;
			
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
									  RenderingHints.VALUE_ANTIALIAS_ON);
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
									  RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			
			if (_selected)
				g.setColor(_selectionColor);
			else
				g.setColor(getBackground());
			g.fillRect(0, 0, dim.width, dim.height);
			
			drawCell(g, _cell, x, dim.width, dim.height, null);
		}
		
		/**
		 * value is the key path of this cell: "" for the root, "|0" for its first sub-cell, "|0|1"
		 * for that sub-cell's second sub-cell. Sub-cells are stacked top to bottom, each as tall
		 * as computeLevelHeight returns for its key.
		 */
		protected void drawCell(Graphics g, LyCell cell, int y, 
			int width, int height, String value)
		{
			if (cell == null)
				return;
			
			if (value == null) value = "";
			
			int n = cell.getCellCount();
			if (n > 0)
			{
				for (int i = 0; i < n; i++)
				{
					LyCell _cell = cell.getCell(i);
					
//					* On determine la hauteur de la sous-cellule
//					* La cle de niveau est formee des indices des sous-cellules separes par '|'
					float h = _table.computeLevelHeight(_row, value + '|' + i);
					
					drawCell(g, _cell, y, width, (int)h, value + '|' + i);
					
					y += h;
					// A grid line separates sub-cells. None is drawn after the last one, where the
					// table's own grid closes the cell.
					if (i != n - 1)
					{
						g.setColor(_gridColor);
						g.drawLine(-1, y - 1, width - 1, y - 1);
					}
				}
			}
			else
			{
				if (_selected)
					g.setColor(_selectedFontColor);
				else
					g.setColor(_fontColor);
				
				LySwingCell swingCell = (LySwingCell) cell.getInternalView();
				
				FontMetrics fm = getFontMetrics(getFont());
				int x = 1;
				Image image = swingCell.getImage();
				int decal = 0;
				Color fg = swingCell.getColor();
				Font font = swingCell.getFont();
				
				String label_ = cell.getLabel();
				String label = label_;
		
				if (font != null)
				{
					g.setFont(font);
				}
		
				// A cell colour fills only its own slot, and only when the row is not selected.
				if (fg != null && !_selected){
					Color color = g.getColor();					
					g.setColor(fg);
					g.fillRect(x, y, width, height);
					g.setColor(color);
				}
				
				// A single-line label that does not fit loses one character at a time with "..."
				// appended, until label_ + "..." is narrower than the width or label_ is empty.
				// Multi-line labels are never shortened.
				if((label!=null)&&(label.indexOf('\n')<0)) {
					while ((fm.stringWidth(label) >= width)&&(label_.length()>0)){
						label_ = label_.substring(0,label_.length()-1);
						label = label_ + "...";
					}
				}				
					
				
				int labelWidth = (label == null) ? 0 : fm.stringWidth(label);
				
				// decal moves the text one pixel past the image, and labelWidth counts the image
				// so that right and center alignment place the image and text together.
				if (image != null)
				{
					labelWidth += image.getWidth(this);
					decal += image.getWidth(this) + 1;
				}
				
				// With alignment -1 the text keeps x = 1, the same as LEFT. CENTER with width 100
				// and labelWidth 40 gives x = 30.
				if (_align == JLabel.LEFT)
					x = 1;
				else if (_align == JLabel.RIGHT)
					x = width - labelWidth ;
				else if (_align == JLabel.CENTER)
					x = (width - labelWidth) / 2;
				
				if (image != null)
					g.drawImage(image, x, y + (height - image.getHeight(this)) / 2, this);
				
				if (label != null){
					if(label.indexOf('\n')<0){				
						g.drawString(label, x + decal, y + (height - fm.getHeight()) / 2 + fm.getAscent());
					}else{
						// Multi-line labels split the slot height evenly and centre each line in
						// its share. With height 60 and three lines, each line gets 20 pixels, so
						// line i starts at y + i * 20.
						String[] arrayResult = LyString.stringToList(label_, '\n');
						if((arrayResult!=null)&&(arrayResult.length>1)) {
							height /= arrayResult.length;
							int currH;
							for(int i=0;i<arrayResult.length;i++){
								currH = y + (height - fm.getHeight()) / 2 + fm.getAscent()+i*height;
								g.drawString(arrayResult[i], x + decal, currH);
							}
						}
					}
				}
			}
		}
		
		/**
		 * Walks the cell tree with the same key paths that drawCell uses and keeps, for each key,
		 * the largest height seen in h. For example, an existing "|0" → 20 becomes 25 when this
		 * sub-cell measures 25. A null cell adds nothing.
		 */
		public void computeCellHeights(Hashtable<String,Integer> h, LyCell cell, String value, LyJTableComponent table, Font f)
		{
			if (cell == null)
				return;
			
			if (value == null) value = "";
			
			int height = computeDimension(cell, f).height;
			Integer ii = h.get(value);
			
			if ((ii == null) || (ii.intValue() < height))
				h.put(value, new Integer(height));
			
			if (cell.getCellCount() > 0)
			{
				int n = cell.getCellCount();
				for (int i = 0; i < n; i++)
				{
					LyCell _cell = cell.getCell(i);
					computeCellHeights(h, _cell, value + '|' + i, table, f);
				}
			}
		}
		
		/**
		 * The panel's size is the measured size of its cell in the panel's current font. Preferred
		 * size returns the same value.
		 */
		public Dimension getMinimumSize()
		{			
			return(computeDimension(_cell, getFont()));
		}
			
		public Dimension getPreferredSize()
		{			
			return(getMinimumSize());
		}
		
		public LyCell getCell(){
			return(_cell);
		}
	}
	
//*******************************************
////Classe			_LyJCursorPanel		  *
//*******************************************
	// Pour la gestion des curseurs dans les cellules, un JPanel
	// de largeur donnee place a gauche de la cellule simule le
	// curseur
	class _LyJCursorPanel extends JPanel 
	{
		private static final long serialVersionUID = -3048245125660238140L;

		/**
		 * Puts a transparent spacer offset pixels wide on the west side and the cell component in
		 * the center. BorderLayout stretches the spacer to full height, so the 5 given as its
		 * height has no effect. The background is copied so the indent matches the cell.
		 */
		_LyJCursorPanel(Component comp, int offset) 
		{
			JPanel littlePanel = new JPanel();
			setLayout(new BorderLayout(0, 0));
			setBackground(comp.getBackground());
			littlePanel.setOpaque(false);
			littlePanel.setPreferredSize(new Dimension(offset, 5));			
			add(littlePanel, BorderLayout.WEST);
			add(comp, BorderLayout.CENTER);
		}
	}
}
