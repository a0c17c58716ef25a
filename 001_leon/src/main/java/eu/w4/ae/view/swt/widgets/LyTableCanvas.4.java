package eu.w4.ae.view.swt.widgets;

import java.util.Vector;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.getinterface.LyGetLabelInterface;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class LyTableCanvas extends Canvas implements LyEventTransmitter, DisposeListener, LyToolTipComponent
{
	// dessin des tables
    int _columns;// nombre de colonnes
    int _charWidth = 0; // Longueur d'un caractere
    int _rowHeight = 0; // Hauteur d'une ligne
    int _componentsCount = 0; //nombre de composant ajoutŽ dans le canvas
    int _headerHeight = 0;
    int _footerHeight = 0;
    int _totalWidth = 0; // longueur totale
    String[] _headers; // Libelles des colonnes
    Color[] _headerBorderColors;
    int[] _headerBorderWidths;
    int[] _dimensions; // Dimensions des colonnes en pixels
    int[] _fixedDimensions; // cached dimensions with no width change
    int _fixedWidth; // width set by setFixedDimension
    int _fixedHeight; // height set by setFixedDimension
    int[] _rowHeights; // Heights of rows
    int _records; // Nombre de rcords
    int _requested_rows = 5; // Nombre de lignes prŽvues lors de la crŽation
    int _requested_chars = 0; // Nombre de charactŽres prŽvus lors de la crŽation
    int _min_rows = 0; // Minimun number of rows
    int _min_chars = 0; // Minimun number of chars
    int _scrollx = 0; // DŽcalage colonne dŽbut (pixels)
    int _scrollrow = 0; // DŽcalage premire ligne affichŽe
	int _scrolly = 0;
    Color _selectColor;
    Color _selectTextColor;
    Color _inactiveSelectColor;
    Color _headerColor;
    Vector<_ListRow> _list_rows; // Elements des lignes
    // Variables d'etat
    int _ldrag_start = -1; // Ligne de dŽpart du drag
    int _ldrag_end = -1; // Ligne de fin du drag
    boolean _ldragging = false;
    boolean _hdragging = false;
    int _hdrag_start; // Abscisse de dŽpart du drag
    int _drag_column; // Colonne qui est sŽlectionnŽe
    int _style = 4614; // Style de la table
    int _mark_width = 0; // Nombre de pixels prŽvus pour les marques
	int _mark_height = 0;
    _ListRow _footer_row = null;
    boolean _refresh = false;
    int[] _sorts = null;
    Image _ascendingSort;
    Image _descendingSort;
    int _fixed_column = -1; // Colonne fixŽe
    boolean _oneItemAsImage;
    LyActionTransmitter _actionTransmitter;
    boolean _hierarchical;
    Image _closedLine;
    Image _openLine;
    Vector<_ListRow> _displayedRows;
    int _displayedRecords;
    Vector<Rectangle> _openRowsCursors;
    int _hoverColumn;
    int _hoverRow;
    boolean _activated = false;
    int _activatedLine = 0;
    int[] _initalColumnWidth = null;
    boolean _ignoreFocus = false;

    /**
     * The row index is into the displayed rows in hierarchical mode and into all rows otherwise.
     * Selection or hover wins unless style 262144 is set; without focus or activation a hovered
     * row still gets the active select color.
     */
    private Color getStringBackground(int row)
	{
		Color backcolor;
		int n;
		Vector<_ListRow> list; // Liste
		
		n = _hierarchical ? _displayedRecords : _records;
		list = _hierarchical ? _displayedRows : _list_rows;

		_ListRow line = (list.elementAt(row));

		if ((line._selected || _hoverRow == row) && !hasStyle(262144))
		{
			if (!_ignoreFocus && (_activated || _hoverRow == row || (getStyle() & 0x80000) > 0))
			{
				backcolor = getSelectColor();
			}
			else
			{
				backcolor = _inactiveSelectColor;
			}
		}
		else if ((row >= 0) && (row < n)) // ligne existe
		{
			// The drag range is inclusive and works in both directions, so rows 5..2 highlight the
			// same rows as 2..5.
			if ((_ldrag_end == _ldrag_start) && (_ldrag_end == row)) // dŽplacement
																		// sur
																		// place
			{
				backcolor = getSelectColor();
			}
			else if ((_ldrag_end > _ldrag_start) && (row >= _ldrag_start) && (row <= _ldrag_end))
			{
				backcolor = getSelectColor();
			}
			else if ((_ldrag_end < _ldrag_start) && (row >= _ldrag_end) && (row <= _ldrag_start))
			{
				backcolor = getSelectColor();
			}
			else
			{
				if (line._color != null)
				{
					backcolor = line._color;
				}
				else
				{
					backcolor = null;
				}
			}
		}
		else if (line._color != null)
		{
			backcolor = line._color;
		}
		else
		{
			backcolor = null;
		}

		return backcolor;
	}

    /*
     * Getters et setters
     */

    /**
     * Teste si l'affichage est actif.
     */
    public boolean isRefresh() {
        return _refresh;
    }

    /**
     * When true, recomputes column widths and repacks if the content grew wider than the widget.
     * Style 128 disables the repack; a header drag sets it, so a column resized by the user is
     * kept.
     */
    public void refresh(boolean refresh) {
        _refresh = refresh;
        if (_refresh == true) {
			Point size = getSize();
			int oldHeight = size.y;

            cacheDimensions(!hasStyle(128));

			// The repack relayouts every ancestor, and the old height is restored afterwards so a
			// wider repack never makes the table shorter.
			if (!hasStyle(128) && (size.x > 0) && (_totalWidth > 0) && (_totalWidth > size.x))
            {
				pack(true); // if new totalWidth > size : repack
				for(Composite parent = getParent(); parent != null; parent = parent.getParent())
				{
					parent.layout(true);
				}
				size = getSize();
				if (oldHeight > size.y)
					setSize(size.x, oldHeight);
			}
			if(hasStyle(128) && _dimensions != null)
				cacheHeight();
			
            checkScrollBar();
            repaint();
        }
    }

    /**
     * Accesseur
     */
    public void setDisplayRows(int rows) {
        _requested_rows = rows;
    }

    /**
     * Accesseur
     */
    public void setMinRows(int rows) {
        _min_rows = rows;
    }

    /**
     * Accesseur
     */
    public void setVisibleChars(int chars) {
        _requested_chars = chars;
    }

    /**
     * Accesseur
     */
    public void setMinChars(int chars) {
        _min_chars = chars;
    }

    public int getHeaderHeight() {
        return _headerHeight;
    }

    public int getFooterHeight() {
		return _footerHeight;
    }

    /**
     *
     * @return le nombre de pixels prevus pour les marques
     */
    public int getMarkWidth()
    {
		return _mark_width;
	}

    public int getScrollX() {
		return _scrollx;
	}

    public int getScrollY() {
		return _scrolly;
	}

    /**
     * Calcule la hauteur occupee par la plage de lignes
     */
    public int getRowsHeight(int start, int end)
	{
		_ListRow list_row;
		int height = 0;

		if (null == _rowHeights)
			return 0;

		// end is exclusive. Hidden rows add nothing. A per-row height is used only for displayed
		// rows and only if it is not below the default. Example: _rowHeight 18, _rowHeights[i] 12
		// gives 18; 24 gives 24.
		for (int i = start; i < end; i++)
		{
			if ((i < _list_rows.size()) && ((list_row = ((_ListRow) _list_rows.elementAt(i)))._hidden == true))
			{
				continue;
			}

			if ((i < _rowHeights.length) && (i < _displayedRecords) && (_rowHeight <= _rowHeights[i]))
			{
				height += _rowHeights[i];
			}
			else
			{
				height += _rowHeight;
			}
		}

		return height;
	}

    /**
     * Calcule la largeur occupŽe par la plage de colonnes
     */
    public int getColumnsWidth(int start, int end)
	{
		int width;
		int i;

		if (_dimensions == null)
			return 0;

		width = 0;
		i = start;
		// end is exclusive and is clipped to the number of known columns.
		while ((i < end) && (i < _dimensions.length))
		{
			width += _dimensions[i];
			i++;
		}

		return width;
	}

    /**
     * Calcul de la taille des composants En cas de mise ` jour (change = true)
     */
    @Override
    public Point computeSize(int wHint, int hHint, boolean change)
	{
		Point d;
		int hh, fh;

		// The header counts only with style 1. The footer reuses the header height.
		hh = ((hasStyle(1) ? _headerHeight : 0));
		fh = ((_footer_row != null) ? _headerHeight : 0);

		// We donnt want to recompute the dimensions if we havent added any row
		if (_componentsCount == 0)
		{
			// compute dimensions whitout reseting anything
			cacheDimensions(false);
		}
		else
		{
			// compute dimensions taking cokumn wifdth in account
			cacheDimensions(true);
		}

		int rowsHeight = getRowsHeight(0, _requested_rows);
		int minRowsHeight = getRowsHeight(0, _min_rows);
		
		if (null == _dimensions)
		{
			d = new Point(100, 100);
		}
		else if (_requested_chars == 0)
		{
			// With no character count, the width is the summed columns plus 17 pixels and the
			// height gets 2 extra pixels. Otherwise each char takes charWidth+1, e.g. 20 chars at
			// 7 px gives 160.
			d = new Point(_totalWidth + 17, hh + fh +
			        rowsHeight + 2);
		}
		else
		{
			d = new Point(_requested_chars * (_charWidth + 1), hh + fh +
			        rowsHeight);
		}

		// Agrandit encore la dimension si demandŽ
		int mw = (_min_chars * (_charWidth + 1));
		int mh = hh + fh + minRowsHeight;

		if (d.x < mw)
		{
			d.x = mw;
		}

		if (d.y < mh)
		{
			d.y = mh;
		}

		// Mise ` jour uniquement
		d.x += 2 * getBorderWidth();
		// The border is added on both sides, after the minimum size is applied.
		d.y += 2 * getBorderWidth();

		// Add a margin if editable values
		if(_list_rows.size() > 0)
		{
			_ListRow list_row = (_ListRow) _list_rows.elementAt(0);
			if(list_row.hasEditableCell())
			{
				// A first row with an editable cell widens the table by 10%, e.g. 200 to 220.
				d.x = (int)(d.x * 1.1);
			}
		}
		
		// Fixed dimensions override the computed size
		if(_fixedWidth > 0)
			d.x = _fixedWidth;
		if(_fixedHeight > 0)
			d.y = _fixedHeight;
		return d;
	}

	/**
	 * Met en ŽvidencŽ une ligne particuliŁre. <br>
	 * Si l'index est hors de la liste, on s'assure que toutes les lignes sont de..highlight
	 */
    public void highlight(int row, boolean select)
	{
        int n;
        Vector<_ListRow> list;
        _ListRow line;

        n = (_hierarchical) ? _displayedRecords : _records;
        list = (_hierarchical) ? _displayedRows : _list_rows;

        // An index outside the visible list applies the selection to every row of the flat list,
        // even in hierarchical mode, and always repaints.
        if ((row >= n) || (row < 0)) // ligne n'existe pas
		{
			for (int i = 0; i < _records; i++)
			{
				line = ((_ListRow) _list_rows.elementAt(i));
				line.setSelected(select);
			}

			repaint();

			return;
		}

		line = ((_ListRow) list.elementAt(row));
		line.setSelected(select);		

		if (_refresh && isRowVisible(row))
		{
			repaint();
		}
    }

	/**
	 * The row row is opening or closing
	 */
	protected void openRow(_ListRow listRow, boolean open, int row)
	{
		// Nothing happens unless the state changes. refresh runs before the event is sent, and the
		// event carries "true" or "false" and the row index.
		if (listRow._open != open)
		{
			listRow._open = open;	
			refresh(true);
			LyActionEvent actionEvent = new LyActionEvent(this, listRow._id, "" + open, 52);
			actionEvent.addIndex(row);
			_actionTransmitter.processActionEvent(actionEvent);
		}
	}

    /**
     * Debut du drag d'une colonne sur les headers
     */
    protected synchronized void start_drag_header(int start_x)
	{
		int c;

		c = getColumn(start_x);
		if (c >= 0)
		{
			_drag_column = c;
			_hdragging = true;
			_hdrag_start = start_x;

			// repack impossible
			_style = _style | 0x80;
		}
	}

    /**
     * Debut du drag d'une ligne
     */
    protected synchronized void start_drag_line(int row)
	{
		_ldragging = true;
		_ldrag_start = row;
		_ldrag_end = row;
	}

    /**
     * Dragues pixels ` la colonne
     */
    protected synchronized void drag_column(int drag_x)
	{
		int diff;

		// _hdrag_start moves only when a change is applied, so a refused drag keeps measuring from
		// the last accepted position. Example: width 40 at x=100, drag to x=60 gives 40-40=0,
		// below 5, so it is refused and the start stays 100.
		diff = drag_x - _hdrag_start;
		// A column never goes below 5 pixels. _fixedDimensions and _totalWidth are kept in step
		// with _dimensions.
		if (_dimensions[_drag_column] + diff >= 5)
		{
			_dimensions[_drag_column] += diff;
			_fixedDimensions[_drag_column] = _dimensions[_drag_column];
			
			_totalWidth += diff;
			_hdrag_start = drag_x;

			repaint();
		}
	}

    /**
     * Drague une ligne
     */
    protected synchronized void drag_row(int row)
	{
		int n;

		_ldrag_end = row;

		// The end is clamped to 0..n-1. With no rows this gives -1.
		if (_ldrag_end < 0)
		{
			_ldrag_end = 0;
		}

		n = ((_hierarchical) ? _displayedRecords : _records);

		if (_ldrag_end >= n)
		{
			_ldrag_end = n - 1;
		}

		makeVisible(_ldrag_end);
		
		redraw();

		// Memorisation de la fin du drag and drop en vue de l'evenement
		// associŽ
		_activatedLine = _ldrag_end;
	}

    /**
     * Teste si l'un des separateurs de colonnes est Žtre x, y
     */
    private int getColumn(int x, boolean border)
    {
       int x1, c;

       // A single column always answers column 0.
       if(_columns == 1)
       {
           return 0;
       }
       x1 = ((hasStyle(16))? _mark_width:0);
       c = 0;
       while(c < _columns)
       {
           // Columns up to _fixed_column stay in place; the horizontal scroll is subtracted once,
           // at the first column after it. With no fixed column (-1) every column scrolls.
           if(c == (_fixed_column+1))
           {
               x1 -= _scrollx;
           }
           
           if(border)
           {
               x1 += _dimensions[c];
               // In border mode a hit is within 5 pixels of a column's right edge. Edges grow left
               // to right, so the search stops as soon as x is left of the current edge.
               if((x >= (x1 - 5)) && (x <= (x1 + 5)))
               {
                   return c;
               }
               else if(x < (x1 - 5))
               {
                   return -1;
               }
           }
           else
           {
               if((x >= x1) && (x < (x1 + _dimensions[c])))
               {
                   return c;
               }
               x1 += _dimensions[c];
               if(x < x1)
               {
                   return -1;
               }
           }
           c++;
       }
       return -1;
   }

    /**
     * Teste si l'un des separateurs de colonnes est Žtre x, y
     */
    private int getColumn(int x)
    {
       return getColumn(x, true);
    }
    
    /**
     * Cette mŽthode est appelŽe dans le cas d'un drag and drop et on teste si
     * on a cliquŽ sur le sŽparateur largeur de colonne.
     */
    public int getColumnSplitter(int x, int y)
	{
		int c, x1;

		if (_columns == 1)
		{
			return -1;
		}

		// No section
		if (null == _dimensions)
			return -1;

		// Header or footer has been clicked ?
		if ((y < _headerHeight) || (hasStyle(8)) ||

		((_footer_row != null) && (y > getClientSize().y - _rowHeight)))
		{
			x1 = ((hasStyle(16)) ? _mark_width : 0);
			c = 0;

			while (c < _columns)
			{
				if (c == (_fixed_column + 1))
				{
					x1 -= _scrollx;
				}

				x1 += _dimensions[c];

				if ((x >= (x1 - 5)) && (x <= (x1 + 5)))
				{
					// The first column's splitter is disabled when it holds marks with style
					// 524288 or a status-sort header, so that column cannot be resized.
					if ((c == 0) && ((hasStyle(16) && hasStyle(524288))
					        || ((_headers.length > 0) && ("LY_STATUS_SORT".equals(_headers[0])))))
					{
						return -1;
					}
					else
					{
						return c;
					}
				}

				if (x < x1 - 5)
				{
					return -1;
				}
				c++;
			}
		}

		return -1;
	}

    /**
     * Determine la ligne qui se trouve ` la cordonnŽe y
     */
    protected int getRowIndex(int y)
	{
		_ListRow list_row;
		int row;
		int scrollHeight;
		int rowsHeight;

		// The count starts at the first scrolled row. In pixel-scrolling mode y is moved into
		// content coordinates.
		row = _scrollrow;

		// Detection du debut
		scrollHeight = getRowsHeight(0, _scrollrow);

		// Detection de la ligne
		rowsHeight = 0;
		
        if(!hasLineScrolling())
        y += _scrolly - scrollHeight;		
		
        // Hidden rows are skipped without using height. The loop stops one row past the one
        // containing y, hence the decrement. The result can be past the end of the list; callers
        // must range-check it.
        while (_headerHeight - 1 + rowsHeight < y)
		{
			if ((row < _list_rows.size())
			        && // ligne existe
			        (list_row = (_ListRow) _list_rows.elementAt(row))._hidden) // ligne
																					// cachŽe
			{
				row++;

				continue;
			}

			if (row < _rowHeights.length)
			{
				rowsHeight += Math.max(_rowHeights[row], _rowHeight);
			}
			else
			{
				rowsHeight += _rowHeight;
			}

			row++;
		}

		row--;

		return row;
    }

    /**
     * RŽcupere le numŽro de la colonne ` partir de la coordonnŽe relative x de la souris
     */
    protected int getColumnIndex(int x)
	{
		int c, width;

		// x is tested against _totalWidth before scrolling is applied, and _mark_width is always
		// added, whatever style 16 says. A right edge belongs to the column on its left.
		if ((x < 0) || (x > _totalWidth))
		{
			return -1;
		}

		c = 0;
		width = _mark_width;

		while (c < _columns)
		{
			if (c == (_fixed_column + 1))
			{
				width -= _scrollx;
			}

			width += _dimensions[c];

			if (x <= width)
			{
				return c;
			}

			c++;
		}

		return -1;
	}

    /**
     * Reconstitue le _list_row ` partir de la coordonnŽe y
     */
    public _ListRow get_ListRow(int y)
	{
		int row;
		_ListRow line;

		line = null;
		row = getRowIndex(y);

		// In hierarchical mode y maps into the displayed rows, otherwise into all rows. Out of
		// range gives null.
		if (!_hierarchical)
		{
			if ((row >= 0) && (row < _list_rows.size()))
			{
				line = (_ListRow) _list_rows.elementAt(row);
			}
		}
		else
		{
			if ((row >= 0) && (row < _displayedRows.size()))
			{
				line = (_ListRow) _displayedRows.elementAt(row);
			}
		}

		return line;
	}

	public Rectangle getOpenRowCursor(int x, int y)
	{
		if(!_hierarchical)
			return null;
		
		int n = _openRowsCursors.size();
		if(n == 0)
			return null;

			for(int i=0; i<n; i++)
			{
				Rectangle rectangle = _openRowsCursors.elementAt(i);
				// Rectangle edges count as inside, and the first matching cursor wins.
				if((x >= rectangle.x) && (x <= rectangle.x + rectangle.width) && (y >= rectangle.y) && (y <= rectangle.y + rectangle.height))
					return rectangle;
			}

		return null;
	}
    
    
    /*
     * Interface de donnŽes transmises au composant
     */

    /**
     * Rend le contenu de la table sous forme de texte.
     */
    public String contents()
	{
		_ListRow line;
		String result = new String();

		result += "Taille = " + _list_rows.size();

		for (int i = 0; i < _list_rows.size(); i++)
		{
			line = ((_ListRow) _list_rows.elementAt(i));

			result += '\n' + line.toString();
		}

		return result;
	}

    public int getCount() {
        return _records;
    }

    public int getDisplayedCount() {
        return _displayedRecords;
    }

    /**
     * Accesseur
     */
    public LyTableCell[] getItem(int idx)
	{
		LyTableCell[] values;
		LyTableCell[] result;
		int size;

		if ((idx < 0) || (idx >= _records)) // ligne n'existe pas
		{
			return null;
		}

		values = ((_ListRow) _list_rows.elementAt(idx))._values;

		size = values.length;

		// La derniere cellule n'est pas rendue
		if (size <= 1)
		{
			return null;
		}

		result = new LyTableCell[size - 1];

		for (int i = 0; i < (size - 1); i++)
		{
			result[i] = values[i];
		}

		return result;
	}

	/**
	 * try to toString everything 
	 */
	protected String getItem(int idx, char separator)
	{
		Object[] result = getItem(idx);
		int i, n;
		StringBuffer sb;

		if (result == null)
		{
			return null;
		}

		n = result.length;
		sb = new StringBuffer(n * 30);

		for (i = 0; i < n; i++)
		{
			if (i > 0)
			{
				sb.append(separator);
			}

			// Cells that provide a label use it; null cells leave nothing between two separators.
			if (result[i] instanceof LyGetLabelInterface)
			{
				sb.append(((LyGetLabelInterface)result[i]).getLabel());
			}
			else if (result[i] != null)
			{
				sb.append(result[i].toString());
			}
		}

		return sb.toString();
	}

    /**
     * Rend l'index d'un element ` partir de son id String
     * @param the String id 
	 * @return the index or -1
     */
    public int getIndex(String itemId)
	{
		int n, i;
		String id;

		if (itemId == null)
		{
			return -1;
		}

		n = getCount();

		// The search is linear over the flat list and returns the first matching id.
		for (i = 0; i < n; i++)
		{
			id = getItemId(i);

			if ((id != null) && id.equals(itemId))
			{
				return i;
			}
		}

		return -1;
	}

    /**
     * Rend le nombre l'Žlements sŽlectionnŽs
     */
    public int getSelectedCount()
	{
		int n, i, ns;

		n = getCount();
		ns = 0;

		for (i = 0; i < n; i++)
		{
			if (isSelected(i))
			{
				ns++;
			}
		}

		return ns;
	}

    /**
     * Teste si la ligne est sŽlectionnŽe.
     */
    public boolean isSelected(int idx)
	{
		boolean result;
		Vector<_ListRow> list; // Liste
		int nb;

		list = (_hierarchical) ? _displayedRows : _list_rows;
		nb = (_hierarchical) ? _displayedRecords : _records;

		// In hierarchical mode idx counts displayed rows, not all rows.
		if ((idx < 0) || (idx >= nb)) // la ligne n'existe pas
		{
			return false;
		}

		result = ((_ListRow) list.elementAt(idx))._selected;
		
		return result;
	}

    /**
     * Accesseur permettant de colorier le bloc de titres
     */
    public void setHeaderColor(Color color)
    {
        _headerColor = color;
        repaint();
    }

    /**
     *
     * @return <code>Color</code> la couleur du Bloc de Titres du tableau
     */
	public Color getHeaderColor()
	{
		if(_headerColor != null)
			return _headerColor;
		Color header = getDisplay().getSystemColor(22);
		return header;
	}
    
	public void setStyle(int s)
	{
		if(s != _style)
		{
			_style = s;
			cacheDimensions(true);
			redraw();
		}
	}

	public void addStyle(int s)
	{
		// addStyle, clearStyle and enableMarks all go through setStyle, so a real change
		// recomputes the dimensions and redraws.
		int style = getTableStyle();
		style |= s;
		setStyle(style);
	}

	public void clearStyle(int s)
	{
		int style = getTableStyle();
		style &= ~s;
		setStyle(style);
	}

	/**
	 * Active ou desactive l'affichage des marques dans le style de la table.
	 */
	public void enableMarks(boolean enable)
	{
		int style = getTableStyle();
		if(enable)
			style |= 0x10;
		else
			style &= ~0x10;
		setStyle(style);
	}

    public boolean hasStyle(int s) {
		// True only when every bit of s is set; hasStyle(0) is always true.
		if ((_style & s) == s) {
			return true;
		}
		return false;
	}

	public int getTableStyle()
	{
		return _style;
	}
    

    /**
     * Accesseur permettant de modifier les images des sens de tri
     */
    public void setSortImages(Image ascendingSort, Image descendingSort)
    {
        _ascendingSort = ascendingSort;
        _descendingSort = descendingSort;
    }

    /**
     * Accesseur permettant de modifier les images des lignes
     */
    public void setLineImages(Image closedLine, Image openLine)
    {
        _closedLine = closedLine;
        _openLine = openLine;
    }

    /**
     * Accesseur
     */
    public void setItemOpen(int idx, boolean open)
	{
		_ListRow listRow;

		if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
		{
			return;
		}

		listRow = (_ListRow) _list_rows.elementAt(idx);
		// Unlike openRow, this only repaints: it sends no event and does not refresh.
		listRow._open = open;

		repaint();
	}

	/**
	 * Cache ou montre une ligne
	 */
    public void setItemHidden(int idx, boolean hidden)
	{
		_ListRow listRow;
		if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
		{
			return;
		}

		listRow = (_ListRow) _list_rows.elementAt(idx);
		listRow._hidden = hidden;
		repaint();
	}
	
    /**
     * Accesseur permettant de modifier la couleur de sŽlection de ligne
     */
    public void setSelectColor(Color color) {
        _selectColor = color;
        repaint();
    }

    /**
     * Accesseur permettant de rŽcupŽrer la couleur de sŽlection de ligne
     */
    public Color getSelectColor() {
        if (_selectColor != null) {
            return _selectColor;
        }

        return (getDisplay().getSystemColor(26));
    }

    /**
     * @return la couleur de texte de sŽlection.
     */
    public Color getSelectTextColor() {
        if (_selectTextColor != null) {
			return _selectTextColor;
		}

		// A custom select color with no text color falls back to the widget background so text
		// stays readable on the selection.
		if (_selectColor != null) {
			return getBackground();
		}
		
        return getDisplay().getSystemColor(27);
    }

    /**
     * Modifie la couleur du texte sŽlectionnŽ.
     * 
     * @param color La nouvelle couleur
     */
    public void setSelectTextColor(Color color) {
        _selectTextColor = color;
        repaint();
    }

    /**
     * Modifie la couleur de sŽlection d'une table inactive.
     * 
     * @param color La nouvelle couleur
     */
    public void setInactiveSelectColor(Color color) {
        _inactiveSelectColor = color;
        repaint();
    }

    /**
     * Accesseur
     */
    public void setItemColor(int idx, Color color) {
        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return;
        }

        _list_rows.elementAt(idx)._color = color;
        repaint();
    }

    /**
     * Accesseur
     */
    public void setItemParentId(int idx, int parentIndex) {
        _ListRow list_row, parent;

        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return;
        }

        if ((parentIndex < 0) || (parentIndex >= _records)) // parentId supŽrieur au nb de lignes
        {
            return;
        }

        list_row = (_ListRow) _list_rows.elementAt(idx);

        if (parentIndex >= 0) {
            parent = (_ListRow) _list_rows.elementAt(parentIndex);
            list_row._parent = parent;
            // Each level indents 12 pixels more than its parent, so a grandchild of a root row
            // sits at 24.
            list_row._offset = parent._offset + 12;
            parent._isParent = true;
        }

        repaint();
    }

    public void setItemValues(int idx, LyTableCell[] values) {
        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return;
        }

        _list_rows.elementAt(idx)._values = values;
        repaint();
    }

    /**
     * Retourne l'id de la ligne
     */
    public String getItemId(int idx) {
        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return null;
        }

        _ListRow row = (_ListRow) _list_rows.elementAt(idx);

        return row._id;
    }

    /**
     * Renvoi l'image associŽ ` la premiere cellule de la ligne
     */
    public Image getItemImage(int idx) {
        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return null;
        }

        _ListRow row = (_ListRow) _list_rows.elementAt(idx);

        return row._image;
    }

    /**
     * Accesseur
     */
    public void setItemImage(int idx, Image image, String tooltip) {
        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return;
        }

        _ListRow row = (_ListRow) _list_rows.elementAt(idx);

        // Si l'on a pas dŽjŽ mis ce qu'il fallait,
        // comme par exemple d'enlever une image existant avec null,
        // autant ne rien faire...
        if ((row._image == null) && (image == null)) {
            return;
        }

        row._image = image;
        row._tooltip = tooltip;

        if (image == null) {
            return;
        }

        Point button_size = new Point(row._image.getBounds().width, row._image.getBounds().height);

        _oneItemAsImage = true;

        // The mark area only ever grows, with a 2-pixel margin, and _totalWidth follows. Example:
        // 16-pixel image, mark width 0, gives 18 and _totalWidth grows by 18. Clearing an image
        // does not shrink it.
        if (_mark_width < button_size.x) {
            int old_mark_width = _mark_width;
            _mark_width = button_size.x + 2;
            _totalWidth += _mark_width - old_mark_width;
        }

        if (_mark_height < button_size.y) {
            _mark_height = button_size.y + 2;
        }

        repaint();
    }

    /**
     * Accesseur
     */
    public void setItemLabel(int idx, String label) {
        if ((idx < 0) || (idx >= _records)) // la ligne n'existe pas
        {
            return;
        }

        _ListRow row = (_ListRow) _list_rows.elementAt(idx);

        // Si l'on a pas dŽjŽ mis ce qu'il fallait,
        // comme par exemple d'enlever un libelle existant avec null,
        // autant ne rien faire...
        if ((row._label == null) && (label == null)) {
            return;
        }

        // The label change is not repainted here.
        row._label = label;
    }

    /**
     * Rend le nombre de lignes demandŽ au crŽation
     */
    public int getDisplayRows() {
        return _requested_rows;
    }

    /**
     * Rend le nombre de caracteres affichŽ demandŽ au crŽation
     */
    public int getVisibleChars() {
        return _requested_chars;
    }

    /**
     * Attention, cette mŽthode ne sert que lors de la construction de la table
     */
    public void setInitialColumnWidth(int c, int width)
	{
		if (width < 0)
		{
			_initalColumnWidth[c] = 0;
		}

		_initalColumnWidth[c] = width;
	}

    /**
     * Modifie le sens de tri
     */
    public void setSort(int c, int sort, boolean increasing) {
        if (sort < 0) {
            _sorts[c] = 0;
        }

        // The stored value is the sort rank plus one, negated when decreasing, so 0 means
        // unsorted. Rank 0 gives 1 increasing and -1 decreasing.
        _sorts[c] = (increasing) ? sort + 1 : -sort - 1;

        repaint();
    }

    /**
     * Indique s'il existe des sens des tris pour la colonne
     */
    public int getSort(int c) {
        // Column -1 stands for column 0 only with style 524288; otherwise it has no sort.
        if (c == -1) {
            if (!hasStyle(524288)) {
				return 0;
			} else {
				c++;
			}
        }

        if ((_sorts != null) && isSortable(c)) {
            return _sorts[c];
        }

        return 0;
    }

	public boolean isHover(int column)
	{
		if(_hoverColumn == column)
			return true;
		return false;
	}
	
	public void setHover(int column)
	{
		if(_hoverColumn == column)
			return;
		_hoverColumn = column;
		// Hover changes repaint only with style 16384.
		if(hasStyle(16384))
			repaint();
	}

	
	/**
	 * Set Dimensions and keep on copy
	 */
	public void setDimensions(int[] dimensions)
	{
		// An array of the wrong length is ignored. A null array clears the dimensions and resets
		// the total width to 0.
		if((dimensions != null) && (dimensions.length != _columns))
			return;
					
		// The given array is kept as is, so later column drags write into it.
		_dimensions = dimensions;
		_totalWidth = 0;
		if(dimensions == null)
			return;
		for (int c = 0; c < _columns; c++)
		{
			_totalWidth += _dimensions[c];
		}		
		repaint();
	}

	public void setFixedDimension(int width, int height)
	{
		_fixedWidth = width;
		_fixedHeight = height;
	}
	
	/**
	 * Get the current array of col dimensions
	 */
	public int[] getDimensions()
	{
		return _dimensions;
	}
	
	/**
	 * Fix a column
	 */
	public void setFixedColumn(int column)
	{
		// The last column can never be fixed; any index outside 0.._columns-2 means no fixed
		// column.
		if((column < 0) || (column >= _columns - 1))
		{
			_fixed_column = -1;
		}
		else
		{
			_fixed_column = column;
		}
		repaint();
	}

	/**
	 * Colorise une bordure de la cellule
	 * @param column numŽro de la cellule
	 * @param color Couleur ou null
	 */
	public void setHeaderBorderColor(int column, Color color)
	{
		// An out-of-range column is silently ignored.
		if((column >= 0) && (column < _columns))
		{
			_headerBorderColors[column] = color;
			repaint();
		}
	}	

	/**
	 * Modifie l'epaisseur de la bordure d'une cellule
	 * @param column - numŽro de la cellule
	 * @param width - epaisseur de la bordure en pixels. 0 enleve la bordure
	 */
	public void setHeaderBorderWidth(int column, int width)
	{
		if((column >= 0) && (column < _columns))
		{
			_headerBorderWidths[column] = width;
			repaint();
		}
	}
	
	/**
	 * Modifie la couleur de bordure d'une ligne
	 * @param row - numŽro de ligne
	 * @param color - couleur de la bordure. Si null, enleve la bordure
	 */
	public void setRowBorderColor(int row, Color color)
	{
		if((row >= 0) && (row < _records))
		{
			_list_rows.elementAt(row)._borderColor = color;
			repaint();
		}
	}    
}
