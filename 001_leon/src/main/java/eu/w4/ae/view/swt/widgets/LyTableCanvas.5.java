package eu.w4.ae.view.swt.widgets;
import java.util.Vector;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Objet table
 */

public class LyTableCanvas extends Canvas implements LyEventTransmitter,DisposeListener,LyToolTipComponent
{

	/**
	 * Ecouteur dédié au changement de focus de la table
	 * Il permet de griser ou non la table quand elle est inactive
	 *
	 */
	class _LyTableCanvasFocusListener implements FocusListener
	{
		public void focusGained(FocusEvent e)
		{
			LyTableCanvas.this.setActivated(true);
		}

		public void focusLost(FocusEvent e)
		{
			LyTableCanvas.this.setActivated(false);
			// Drag flags are cleared here so that a column-resize drag in progress does not
			// continue once the table has lost focus.
			LyTableCanvas.this._hdragging = false;
			LyTableCanvas.this._ldragging = false;
		}

	}

	/* Nombre de colonnes */
	int _columns;

	/* Taille moyenne d'une lignes */
	int _rowHeight = 0;

	/* Taille des entête */
	int _headerHeight = 0;

	/* Taille du footer */
	int _footerHeight = 0;

	/* Taille totale des headers */
	int _totalWidth = 0;

	/* Tableaux des headers */
	Vector<_HeaderGroup> _headerGroups;

	/* Profondeur maximale des headers */
	int _maxHeaderDepth;

	/* Décalages d'affichage */
	int _records;
	int _scrolly = 0;

	/* Couleur des bordures de SPREAD */
	Color _gridColor;

	/* Tableau des lignes, actuellement seulement en SPREAD */
	Vector<_ListRow> _list_rows;

	/* Objet utilisé pour le déplacement des barres de dimensionnement en left drag */
	boolean _ldragging = false;

	/* Objet utilisé pour le déplacement des barres de dimensionnement en heade drag */
	boolean _hdragging = false;

	/* Taille de la première colonne */
	int _mark_width = 0;

	/* Ligne footer de table, actuellement seulement en SPREAD */
	_ListRow _footer_row = null;

	/* Gestion de l'affichage */
	boolean _refresh = false;

	/* Ecran off-screen */
	Image _offscreen = null;

	/* Tooltips de header */
	String[] _tooltips = null;

	/* Font des toolTips */
	Font _toolTipFont;

	/* All Columns fixed */
	int _fixed_column = -1;

	boolean _compactMode = false;

	/* Curseurs */
	Cursor _defaultCursor;
	Cursor _resizeECursor;
	Cursor _handCursor;

	/* Ascenceurs */
	ScrollBar _vBar;
	ScrollBar _hBar;

	LyActionTransmitter _actionTransmitter;

	LySelectionTransmitter _selectionTransmitter;

	LyToolTipManager _toolTipManager;

	boolean _hierarchical;
	
	Vector<_ListRow> _displayedRows;
	
	/**
	 * -2 means that no overview is active. removeOverview restores this value and sends it as the
	 * index.
	 */
	int _currentOverview = -2;
	
	String _currentOverviewId = null;
	
	/**
	 * The types are 1 for a row, 2 for a header and 3 for a header group.
	 */
	short _currentOverviewType = 0; //0 = aucun
	
	boolean _activated = false;
	
	int _activatedLine = 0;
	boolean _ignoreFocus = false;
	
	/**
	 * Positionne la hauteur d'une ligne
	 * @param idx index de la ligne à positionner
	 * @param i hauteur de la ligne
	 */
	public void setRowBorderHeight(int idx, int i)
	{
		if ((idx < 0) || (idx >= _records)) return;

		// Negative heights are stored as 0. The height cache is rebuilt and the table repainted
		// only when the requested height differs from the old one.
		int oldHeight = (_list_rows.elementAt(idx))._borderHeight;
		(_list_rows.elementAt(idx))._borderHeight = ((i > 0) ? i : 0);

		if (oldHeight != i)
		{
			cacheHeight();
			repaint();
		}
	}

	/**
	 * Rend une ligne sensible ou non
	 * @param row index de la ligne
	 * @param sensitivity si vrai, la ligne sera sensible au click
	 */
	public void setRowSensitive(int row,boolean sensitivity)
	{
		if ((row < 0) || (row >= _records)) return;

		(_list_rows.elementAt(row))._sensitive = sensitivity;
	}

	public void setIgnoreFocus(boolean b)
	{
		_ignoreFocus = b;
	}

	/**
	 * Retourne l'index de la colone fixée
	 * @return index de la colonne
	 */
	public int getFixedColumn()
	{
		return _fixed_column;
	}

	/**
	 * Sans effet : le tooltip est calculé par getToolTipText(Point)
	 * @param text tooltip de la table
	 */
	@Override
	public void setToolTipText(String text)
	{}

	/**
	 * Retourne le tooltip de la table
	 * @param pt point xy identifiant le tooltip
	 * @return tooltip
	 */
	public String getToolTipText(Point pt)
	{
		int x = pt.x;
		int y = pt.y;
		// The header band, or the last _rowHeight pixels of the client area when a footer row
		// exists, gets column tooltips. Any other y is looked up as a data row.
		if ((y < _headerHeight) || ((_footer_row != null) && (y > (getClientSize().y - _rowHeight))))
		{
			int column = getColumn(x, false);
			if (_tooltips != null && column >= 0 && column < _tooltips.length)
			{
				// Above the column's own header offset, the point is in a group band. The first
				// group whose bounds contain the point, edges included, supplies the tooltip,
				// otherwise null.
				if
				(
					_maxHeaderDepth > 0 && y < getHeaderOffset(column)
				)
				{
					if (_headerGroups != null)
					{
						int n = _headerGroups.size();
						for(int i = 0; i < n; i++)
						{
							_HeaderGroup group = (_HeaderGroup) _headerGroups.elementAt(i);
							// Recherche la colonne cliquée
							Rectangle r = get_HeaderGroupBounds(group);
							if
							(
								x >= r.x &&
								x <= r.x + r.width &&
								y >= r.y &&
								y <= r.y + r.height
							)
							{
								return group.getTooltip();
							}
						}
						return null;
					}
					return null;
				}
				return _tooltips[column];
			}
		}
		else
		{
			/*
			 * Tooltip de ligne
			 */
			int l = getRowIndex(y);
			if (l >= 0 && l < _displayedRows.size())
			{
				// With style 16, the mark column (x below _mark_width) shows the row's own tooltip
				// instead of a cell tooltip.
				if ((this.hasStyle(16)) && x >= 0 && x < _mark_width)
				{
					_ListRow line = (_ListRow) _displayedRows.elementAt(l);
					return line._tooltip;
				}
				int column = getColumn(x, false);
				_ListRow listRow = (_ListRow)_displayedRows.get(l);
				if(column >= listRow._values.length)
				{
					return null;
				}
				LyTableCell tableCell = listRow._values[column];
				if (tableCell == null)
				{
					return null;
				}
				
				String tooltip = null;
				// A sub-cell tooltip under the point wins. Without one, the top-level cell's text
				// is shown, but only if the row's _tips flag for this column is set.
				tableCell = getTableCellAt(l, column, y);
				if(tableCell != null && tableCell.getTooltip()!= null)
				{
					tooltip = tableCell.getTooltip();
				}
				else
				{
					tableCell = listRow._values[column];
				}
				if(tooltip != null)
				{
					return tooltip;
				}

				boolean tip = false;
				_ListRow line = (_ListRow) _displayedRows.elementAt(l);
				if (line != null && line._tips != null)
					tip = line._tips[column];
				if (!tip)
					return null; // no tip

				String s;

					s = tableCell.toString();

				return s;
			}
			return null; // no row number for tooltip
		}
		return null;

	}

	public Composite getComposite()
	{
		return this;
	}

	/**
	 * Définition de la police des tooltips
	 * @param f police à appliquer
	 */
	public void setToolTipFont(Font f)
	{
		_toolTipFont = f;
		if (_toolTipManager != null)
			_toolTipManager.setFont(f);
	}

	/**
	 * Définition de la couleur de fond des tooltips
	 * @param color couleur à appliquer
	 */
	public void setToolTipBackgroundColor(Color color)
	{
		if (_toolTipManager != null)
			_toolTipManager.setBackgroundColor(color);
	}

	/**
	 * Définition de la couleur de la grille
	 * @param color couleur à appliquer, ignorée si null
	 */
	public void setGridColor(Color color)
	{
		if (color != null)
		{
			_gridColor = color;
		}
	}

	/**
	 * Retourne la police des toolTips
	 * @return police des tooltips
	 */
	public Font getToolTipFont()
	{
		return _toolTipFont;
	}

	/* Mode compact */
	public void setCompactMode(boolean b)
	{
		_compactMode = b;
	}

	protected FontMetrics getFontMetrics(Font f)
	{
		GC gc = new GC(this);
		gc.setFont(f);
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();
		return fm;
	}

	class _LyTableCanvasPaintListener implements PaintListener
	{
		Vector<Control> _displayedControlsList = new Vector<Control>();
	}
	

	/**
	 * Methode interne
	 *  Retourne la liste des ids de pkeys pour les lignes sélectionnées
	 * @return Vector de string
	 */
	public Vector<String> getSelectedIds()
	{
		// This walks _list_rows over getCount() and skips rows without an id. The result can
		// therefore be shorter than getNbSelected().
		Vector<String> resu = new Vector<String>();
		int n = getCount();
		for(int i = 0; i < n; i++)
		{
			if (isSelected(i))
			{
				_ListRow line = (_ListRow) _list_rows.elementAt(i);
				String id = line._id;
				if (id != null)
					resu.addElement(id);
			}
		}
		return resu;
	}

	/**
	 * Retourne le nombre d'éléments sélectionnés
	 * @return nombre d'éléments sélectionnés
	 */
	public int getNbSelected()
	{
		int result = 0;
		// In hierarchical mode, only displayed rows are counted, and getInt uses the same range.
		int n = (_hierarchical ? getDisplayedCount() : getCount());

		for(int i=0;i<n;i++)
		{
			if (isSelected(i))
			{
				result++;
			}
		}
		return result;
	}

	/* Evenements de selection */
	protected void sendSelection(int row, int col, boolean extend)
	{
		Vector<String> selectedIds = getSelectedIds();
		int selSize = selectedIds.size();
		
		if(_selectionTransmitter != null)
		{
			LySelectionEvent select = new LySelectionEvent(this, selectedIds, true);
			select.addIndex(row);
			select.setSubIndex(col);
			select.setSelectionSize(selSize);
			// A table with neither MULTI nor SINGLE style never reports an extended selection.
			if ((!this.hasStyle(SWT.MULTI)) && (!this.hasStyle(SWT.SINGLE)))
			{
				select.setExtend(false);
			}
			else
			{
				select.setExtend(extend);
			}
			_selectionTransmitter.processSelectionEvent(select);
		}
	}

	/**
	 * Envoi de l'action de demande de popup au cci
	 * @param row ligne sur laquelle à été pressé le bouton droit
	 * @param col colonne sur laquelle à été pressé le bouton droit
	 * @param x x du menu pop up
	 * @param y y du menu pop up
	 */
	protected void sendPopupRequest(int row, int col, int x, int y)
	{
		if(_actionTransmitter != null)
		{
			String item = null;
			// A negative row sends a popup event with no item. Otherwise the id of the cell under
			// y overrides the row id.
			if(row >= 0)
			{
				_ListRow line = (_ListRow) _list_rows.elementAt(row);
				LyTableCell tableCell = getTableCellAt(row, col, y);
				item = line._id;
				if(tableCell != null && tableCell._id != null)
				{
					item = tableCell._id;
				}
			}
			LyActionEvent actionEvent = new LyActionEvent(this, null, item, 201);
			actionEvent.addIndex(row);
			actionEvent.setSubIndex(col);
			actionEvent.setParameter(new int[]{x,y});
			_actionTransmitter.processActionEvent(actionEvent);
		}
	}
	
	/**
	 * Retourne le tableCell correspondant aux informations passées en paramètres
	 * @param row
	 * @param col
	 * @param y
	 * @return tableCelle à partir des paramètres passés
	 */
	protected LyTableCell getTableCellAt(int row, int col, int y)
	{
		if (row >= _list_rows.size() || row < 0)
			return null;
		LyTableCell tableCell = null;
		_ListRow line = (_ListRow) _list_rows.elementAt(row);
		if(col >= 0 && col < line._values.length)
		{
			tableCell = line._values[col];
		}
		
		int rowsHeight = getRowsHeight(0, row);
		int yRef = 0;
		String cellLevel = "";
		if(tableCell != null)
		{
			// yRef is the canvas y of the row's top edge. Example: rows above with a total height
			// of 60, a header of 20 and a scroll of 10 give yRef 70, so a y of 85 becomes 15
			// inside the row.
			yRef = rowsHeight + _headerHeight - _scrolly;
			// Each level makes y relative to the previous cell's origin and appends "|position" to
			// cellLevel. The loop descends until it reaches a cell without sub-cells.
			while(tableCell != null && tableCell.getSubCellCount() > 0)
			{
				y -= yRef;
				LyTableCell temp = tableCell.getSubCell(row, y, cellLevel, this);
				yRef = tableCell.getYRef(row, temp, cellLevel, this);
				cellLevel += "|" + tableCell.getSubCellPosition(temp);
				tableCell = temp;
			}
		}
		return tableCell;		
			
	}

	/**
	 * Supprime tous les items d'une table
	 */
	public void clear()
	{
		// Refresh is turned off while the items are deleted and the scroll is reset, then the
		// previous refresh state is restored.
		boolean refresh = _refresh;
		refresh(false);
		delItems();
		scrollY(0);
		refresh(refresh);
	}

	public void setActivated(boolean b)
	{
		// Tables with the NO_FOCUS style never change their activated state. A repaint happens
		// only on a real change.
		if (_activated != b && (this.getStyle() & SWT.NO_FOCUS) <= 0)
		{
			_activated = b;
			this.repaint();
		}
	}

	public void setActivatedLine(int l)
	{
		_activatedLine = l;
	}
	
	public LyActionTransmitter getActionTransmitter()
	{
		// The transmitter is created lazily, so the overview methods always have somewhere to send
		// their events.
		if(_actionTransmitter == null)
		{
			_actionTransmitter = new LySimpleActionTransmitter();
		}
		return _actionTransmitter;
	}

	public LySelectionTransmitter getSelectionTransmitter()
	{
		if(_selectionTransmitter == null)
		{
			_selectionTransmitter = new LySimpleSelectionTransmitter();
		}
		return _selectionTransmitter;
	}

	/**
	 * Retourne l'index de la iIndex ligne sélectionnée
	 * @param iIndex index de la ligne sélectionnée
	 * @return index de la ligne sélectionnée en 0, -1 si erreur
	 */
	public int getInt(int iIndex)
	{
		// This returns the index of the iIndex-th selected row. Example: with rows 2, 5 and 9
		// selected, getInt(1) returns 5 and getInt(3) returns -1.
		int nb_sel = getNbSelected();
		if(iIndex >= 0 && iIndex < nb_sel)
		{
			int j = 0;
			int n = (_hierarchical ? getDisplayedCount() : getCount());
			for(int i = 0; i < n; i++)
			{
				if (isSelected(i))
				{
					if (j == iIndex)
						return i;
					j++;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Force la sélection unique d'une ligne
	 * @param row index de la ligne à selectionner
	 */
	protected void selectItem(int row)
	{
		// Without MULTI, every row is deselected first (-1 means all rows), so at most one row
		// stays selected.
		if (!this.hasStyle(SWT.MULTI))
		{
			highlight(-1, false);
		}
		highlight(row, true);
	}

	/**
	 * Sélection d'une ligne ou déselection d'une ligne
	 * @param row ligne à sélectinner
	 * @param selected true si sélection
	 */
	public void selectItem(int row, boolean selected)
	{
		if (!this.hasStyle(SWT.MULTI))
		{
			highlight(-1, false);
		}
		highlight(row, selected);
	}

	public void selectAll(boolean selected)
	{
		highlight(-1, selected);
	}
	
	/**
	 * Retourne la taille du client
	 * @return largeur et hauteur de la zone client
	 */
	public Point getClientSize()
	{
		Rectangle clientArea = getClientArea();
		return new Point(clientArea.width, clientArea.height);
	}

	/**
	 * Si la limite de la table a été atteinte, réorganise l'affichage
	 */
	public void checkScrollBar()
	{
		// Nothing is recalculated while refresh is off.
		if ( !_refresh) return;
		if (_records == 0)
		{
			scrollY(0);
			_vBar.setSelection(0);
		}

		/* Actualisation des affichages */
		updateDisplayedRows();
		int usable_height = getClientArea().height - _headerHeight - ((_footer_row != null) ? _footerHeight : 0);
		int usable_width = getClientArea().width;
		// When the row height is 0, displayed rows are updated but the scroll bars are left
		// untouched.
		if (_rowHeight == 0) return;

		int rowsHeight = getRowsHeight(0, getDisplayedCount());

		// When all displayed rows fit, the view scrolls back to the top and the vertical bar is
		// hidden.
		if (usable_height >= rowsHeight)
		{
			scrollY(0);
			_vBar.setSelection(0);
			_vBar.setVisible(false);
		}
		else
		{
			// With no rows or no usable height, the bar keeps its current visibility.
			if (getDisplayedCount() > 0 && usable_height > 0)
			{
				_vBar.setVisible(true);
			}
		}

		// The horizontal bar appears only when the columns are wider than a positive client width.
		// Otherwise the view scrolls back to x 0 and the bar is hidden.
		if ((_totalWidth > usable_width) && usable_width > 0)
		{
			_hBar.setVisible(true);
		}
		else
		{
			scrollX(0);
			_hBar.setSelection(0);
			_hBar.setThumb(12);
			_hBar.setVisible(false);
		}
		updateScrollBars();
	}
	
	/** Listener appelé lors de la destruiction de la composante.
	 * @param ee
	 */
	public void widgetDisposed(DisposeEvent ee)
	{
		// Only the off-screen image and the tooltip manager are released here. The cursors are
		// just dropped.
		if (_offscreen != null)
		{
			_offscreen.dispose();
			_offscreen = null;
		}
		if(_defaultCursor != null)
		{
			_defaultCursor = null;
		}
		if(_resizeECursor != null)
		{
			_resizeECursor = null;
		}
		if(_handCursor != null)
		{
			_handCursor = null;
		}
		if(_toolTipManager != null)
		{
			_toolTipManager.free();
			_toolTipManager = null;
		}

	}

	protected void setRowOverview(int index, int column)
	{
		// Event 51 is sent only when the overview target or its type changes, so repeated calls on
		// the same row do not send it again.
		if(
			(index == _currentOverview && _currentOverviewType == 1) ||
			index < 0 || index >= _list_rows.size()
		)
		{
			return;
		}
		
		_currentOverview = index;
		_currentOverviewType = 1;
		LyActionTransmitter actionTransmitter = getActionTransmitter();
		LyActionEvent actionEvent = new LyActionEvent(this, null, null, 51);
		actionEvent.addIndex(index);
		actionEvent.setSubIndex(column);
		actionTransmitter.processActionEvent(actionEvent);
	}
	
	protected void setHeaderOverview(int index)
	{
		if(
			(index == _currentOverview && _currentOverviewType == 2) ||
			index < 0 || index >= _columns
		)
		{
			return;
		}
		_currentOverview = index;
		_currentOverviewType = 2;
		LyActionTransmitter actionTransmitter = getActionTransmitter();
		LyActionEvent actionEvent = new LyActionEvent(this, null, null, 51);
		actionEvent.addIndex(index);
		actionTransmitter.processActionEvent(actionEvent);
	}

	protected void set_HeaderGroupOverview(String id)
	{
		// A null id is ignored. The same id is ignored only while a group overview is already
		// current.
		if(id == null || (id.equals(_currentOverviewId)) && _currentOverviewType == 3)
		{
			return;
		}
		_currentOverviewId = id;
		_currentOverviewType = 3;
		LyActionTransmitter actionTransmitter = getActionTransmitter();
		LyActionEvent actionEvent = new LyActionEvent(this, null, null, 51);
		actionEvent.setValue(id);
		actionTransmitter.processActionEvent(actionEvent);
	}
	
	protected void removeOverview()
	{
		_currentOverview = -2;
		_currentOverviewId = null;
		_currentOverviewType = 0;
		LyActionTransmitter actionTransmitter = getActionTransmitter();
		LyActionEvent actionEvent = new LyActionEvent(this, null, null, 51);
		actionEvent.addIndex(-2);
		actionTransmitter.processActionEvent(actionEvent);
	}
	
	public int getCurrentOverview()
	{
		return _currentOverview;
	}
	
	public short getCurrentOverviewType()
	{
		return _currentOverviewType;
	}
	
}
