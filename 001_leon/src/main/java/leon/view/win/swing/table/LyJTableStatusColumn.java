/*
 * Shows one button per table row in a narrow strip beside the table, holding that row's image and
 * tooltip, and acts as its own layout manager and model listener. The constructor builds the cells
 * through updateContent and then listens to the model, whose insert, delete and update events add,
 * remove or refresh single cells. layoutContainer keeps the table's row heights and the cell
 * bounds in step, rebuilding the cells first if their count differs from the model's row count.
 * Clicking a cell that has an image or tooltip sends an action event with the row id to the table.
 * The strip reports a zero size until some row has shown an image.
 */
package leon.view.win.swing.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import leon.misc.LyTools;
import leon.view.event.LyActionEvent;
import leon.view.win.swing.component.LyJTableComponent;
import leon.view.win.swing.component.LyJToolBarComponent;

/**
 * Status column.
*/
public class LyJTableStatusColumn extends JPanel implements LayoutManager, TableModelListener, ActionListener {
	private static final long serialVersionUID = 7991609258716180243L;

	public static final String __version = "$Id: LyJTableStatusColumn.java 28422 2010-11-03 12:03:38Z ehelmste $";
	
	/**
	 * WIDTH is the width of every cell in pixels; HEIGHT is the smallest row height that
	 * layoutContainer will set.
	 */
	public static final int WIDTH = 22;
	public static final int HEIGHT = 16;

	/**
	 * Passed with each tooltip to LyTools.formatToHTML.
	 */
	public static int TIP_MAX_CHARS = 60; // max characters number on a line inside a tooltip

	protected LyJTableComponent _tableComp;
	protected LyJTableModel _model;
	protected Component _statusHeader;
	protected Component _statusFooter;

	protected Font _font; // font
	protected Color _color; // background color
	/**
	 * Once true, preferredLayoutSize returns a real size instead of 0x0; update,
	 * createStatusColumnCell and setHasImage set it.
	 */
	protected boolean _hasImage = false; // is there an image in the status column? (Optimization)

	/**
	 * The table must be a LyJTableComponent whose model is a LyJTableModel, or the casts throw
	 * ClassCastException.
	 */
	public LyJTableStatusColumn(JTable table, Font font, Color color) {
		_font = font;
		_color = color;
		this.setBackground(_color);
		_tableComp = (LyJTableComponent) table;
		_model = (LyJTableModel) (_tableComp.getModel());
		// The layout is set before updateContent adds cells, so they are placed by
		// layoutContainer.
		this.setLayout(this);
		updateContent();

		_model.addTableModelListener(this);
	}

	/**
	 * Makes the cell count equal the model row count; rows at or past the data row count get empty
	 * cells. Example: 3 cells, 5 rows, 4 data rows gives updates of cells 0 to 2, a data cell at 3
	 * and an empty cell at 4.
	 */
	public void updateContent() {
		int rowCount = _model.getRowCount();
		int compCount = getComponentCount();
		int dataRowCount = _model.getDataRowCount();

		if (rowCount > compCount) {
			int i;
			for (i = 0; i < compCount; i++)
				// some components are already present, update them
				update(i);

			for (i = compCount; i < rowCount; i++) {
				if (i < dataRowCount) // with data
					add(createStatusColumnCell(_model.getRowImage(i), _model.getRowToolTip(i)), i);
				else
					add(createStatusColumnCell(null, null), i); // just another "free" line
			}
		} else {
			int i;
			// Removing from the end keeps the lower indexes valid while the loop runs.
			for (i = compCount - 1; i >= rowCount; i--)
				// too many components
				remove(i);

			for (i = 0; i < rowCount; i++)
				update(i);
		}
	}

	public void setHasImage() {
		_hasImage = true;
	}

	/**
	 * The image is read before the bounds check, so _hasImage is set even for a row that has no
	 * cell yet.
	 */
	public void update(int row) {
		Image image = _model.getRowImage(row);
		String tooltip = _model.getRowToolTip(row);
		Icon icon = (image != null ? new ImageIcon(image) : null);
		
		if (icon != null)
			_hasImage = true;
		
		if (row >= getComponentCount())
			return;

		Component component = getComponent(row);
		JButton button = null;

		// Cells are normally toolbars wrapping the button made by createStatusColumnCell; a bare
		// button is handled too.
		if (component instanceof JToolBar) {
			JToolBar toolbar = (JToolBar) component;
			button = (JButton) toolbar.getComponent(0);
		} else {
			button = (JButton) component;
		}

		ActionListener[] listeners = button.getActionListeners();
		
		int n = (listeners == null) ? 0 : listeners.length;
		int i;
		// Stops at this listener if present; i == n means it is not registered, so it is never
		// added twice, and cells with neither icon nor tooltip stop sending clicks.
		for (i = 0; i < n && listeners[i] != this; i++);
		
		if ( i==n && (icon!=null || tooltip!=null))				
			button.addActionListener(this);			
		else if (i<n && icon == null && tooltip == null)
			button.removeActionListener(this);
		
		button.setIcon(icon);
		button.setRequestFocusEnabled(icon != null); // showing focus only when an item is displayed
		button.setToolTipText(LyTools.formatToHTML(tooltip, TIP_MAX_CHARS));
	}
	   
	public Component createStatusColumnCell(Image image, String tooltip) {
		// create status column button
		Icon icon = null;
		if (image != null) {
			icon = new ImageIcon(image);
			_hasImage = true;
		}
			
		// The button takes focus only while it shows an icon.
		JButton comp = new JButton(icon) {
			private static final long serialVersionUID = 3799838938381989166L;

			public boolean isFocusable() {
				if (getIcon() != null)
					return true;
				else
					return false;
			}
		};

		LyJToolBarComponent toolbar = new LyJToolBarComponent();

		comp.setRequestFocusEnabled(icon != null); // showing focus only when an item is displayed
		comp.setBorder(new LyJSpecialCellBorder(1, 1, 1, 1, false, true));
		comp.setBackground(_color);
		comp.setBorderPainted(true);
		comp.setOpaque(true);
		comp.setToolTipText(LyTools.formatToHTML(tooltip, TIP_MAX_CHARS));
		if (image != null || tooltip != null)
			comp.addActionListener(this);

		comp.setText("");

		toolbar.setLayout(new BorderLayout(0, 0));
		toolbar.add(comp, BorderLayout.CENTER);

		return toolbar;
	}
	
	public LyJTableStatusHeader getHeader() {
		if (_statusHeader == null) {
			_statusHeader = new LyJTableStatusHeader(_font, _color, _model, _tableComp);
		}

		return (LyJTableStatusHeader)_statusHeader;
	}

	/**
	 * Created on first call as an empty cell whose inner button gets the footer border.
	 */
	public Component getFooter() {
		if (_statusFooter == null) {
			_statusFooter = createStatusColumnCell(null, null);
			Component borderComponent = _statusFooter;
			if (borderComponent instanceof JToolBar)
				borderComponent = ((JToolBar)_statusFooter).getComponent(0);
			((JComponent)borderComponent).setBorder(new LyJFooterCellBorder());
		}

		return _statusFooter;
	}

	public void layoutContainer(Container parent) {
		int n = parent.getComponentCount();
		int m = _model.getRowCount();

		if (n == m) {
			int height = LyJTableStatusColumn.HEIGHT;
			int y = 0;
			int i;

			// Set row heights
			for (i = 0; i < n; i++) {
				// Example: HEIGHT 16, cell preferred height 20, table row height 18 gives 20, so a
				// cell can grow a table row but never shrink it.
				height = Math.max(LyJTableStatusColumn.HEIGHT, Math.max(
						getComponent(i).getPreferredSize().height, _tableComp.getRowHeight(i)));

				_tableComp.setRowHeight(i, height);
			}

			// Cells are stacked at the cumulative row heights so each lines up with its table row.
			for (i = 0; i < n; i++) {
				getComponent(i).setBounds(0, y, LyJTableStatusColumn.WIDTH, _tableComp.getRowHeight(i));
				y += _tableComp.getRowHeight(i);
			}
		} else { // n != m
			// After updateContent the counts match, so the nested call takes the first branch.
			updateContent();
			layoutContainer(parent);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(preferredLayoutSize(parent).width, 10);
	}

	public Dimension preferredLayoutSize(Container parent) {
		int n = _model.getRowCount();

		// A zero size hides the strip when there are no rows or no images.
		if (n == 0)
			return new Dimension(0, 0);

		if (!_hasImage) // No image
			return new Dimension(0, 0);
		
		int height = 0;
		for (int i = 0; i < n; i++) {			
			height += _tableComp.getRowHeight(i);
		}
		Insets insets = parent.getInsets();

		int width = LyJTableStatusColumn.WIDTH;
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public void addLayoutComponent(String constraint, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		int n = getComponentCount();
		for (int i = 0; i < n; i++) {
			Component comp = getComponent(i);
			comp.setEnabled(enabled);
		}
	}

	public void tableChanged(TableModelEvent e) {
		int type = e.getType();
		// Only the event's first row is handled, one cell per event.
		int row = e.getFirstRow();
		
		switch (type) {						
			case TableModelEvent.UPDATE:
				update(row);
				break;
			case TableModelEvent.INSERT:
				add(createStatusColumnCell(_model.getRowImage(row), _model.getRowToolTip(row)), row);
				break;
			case TableModelEvent.DELETE:				
				remove(row);
				break;
		}
	}

	/**
	 * Finds the clicked row by matching the source against each cell or the button inside its
	 * toolbar, then sends an event of type 10 with that row's id.
	 */
	public void actionPerformed(ActionEvent e) {
		if (_tableComp.getActionTransmitter() == null)
			return;

		Component comp = (Component) e.getSource();
		Component[] comps = getComponents();
		int nComps = comps.length;
		int rowIndex = -1;
		for (int i = 0; i < nComps && rowIndex == -1; i++) {
			if (comp == comps[i] || 
				(comps[i] instanceof JToolBar && ((JToolBar)comps[i]).getComponentCount() > 0 && comp == ((JToolBar)comps[i]).getComponent(0)))
				rowIndex = i;
		}

		String item = _model.getRowId(rowIndex);
		LyActionEvent actionEvent = new LyActionEvent(this, null, item, 10);
		actionEvent.addIndex(rowIndex);
		// Any open cell editor is removed before the action is dispatched to the table.
		_tableComp.removeEditor();
		_tableComp.actionPerformed(actionEvent);
	}
}
