/*
 * A footer row under a JTable holding one JLabel per column, laid out by the panel itself as its
 * own LayoutManager so each label matches its column's width. It listens to the table's column
 * model to add, remove or swap labels as columns change, and it lays itself out again when margins
 * change. The font and colour setters push values down to every label, and setFont also sets
 * HEIGHT, which layout uses for each label. Labels are addressed by column position, so the child
 * order must follow the column order.
 */
package leon.view.win.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

import leon.view.win.swing.LySwingFooter;

public class LyJTableFooter extends JPanel implements LayoutManager,
		TableColumnModelListener
{
	private static final long serialVersionUID = -5006241448316619877L;

	

	public static final String __VERSION = "$Id: LyJTableFooter.java 28422 2010-11-03 12:03:38Z jdoe $";


	/**
	 * Label height in pixels, the font height plus 3; it stays 0 until setFont is called.
	 */
	public int HEIGHT;

	

	protected JTable _tableComp;

	

	protected TableColumnModel _columnModel;

	

	public LyJTableFooter(JTable table)
	{
		_tableComp = table;
		// The model is captured once here, and this panel listens only to that model.
		_columnModel = _tableComp.getColumnModel();
		_columnModel.addColumnModelListener(this);




		// The panel is its own layout manager; the LayoutManager methods below size each label to
		// its column.
		setLayout(this);
		setContent();
		// Called after setContent so the labels already created also get black text.
		setForeground(Color.black);

	}

	

	public void setContent()
	{
		int n; 
		LyJTableColumn column; 
		Object value; 
		int align; 

		n = _columnModel.getColumnCount();
		column = null;
		value = null;

		// Every column must be a LyJTableColumn; inserting at index i keeps child order equal to
		// column order.
		for (int i = 0; i < n; i += 1)
		{
			column = (LyJTableColumn) _columnModel.getColumn(i);
			value = column.getFooterValue();
			align = column.getFooterAlign();
			add(createFooterCell(value, align), i);
		}
	}

	

	protected Component createFooterCell(Object object)
	{
		return (createFooterCell(object, SwingConstants.LEFT));
	}

	

	protected Component createFooterCell(Object object, int align)
	{
		Border border;
		JLabel comp;
		String text;

		// Each footer cell gets its own border with insets of 3.
		border = new LyJFooterCellBorder(3, 3, 3, 3);

		if (object instanceof String)
		{
			// A single space, not empty text, so the label still keeps a text height.
			text = " ";
		} else if (object instanceof LySwingFooter)
		{
			text = ((LySwingFooter) object).getLabel();
		} else
		{
			text = "ERROR";
		}

		comp = new JLabel(text);
		comp.setHorizontalAlignment(align);
		comp.setOpaque(true);
		comp.setBorder(border);

		return (comp);
	}

	

	public void setFont(Font font)
	{
		super.setFont(font);

		for (int i = 0, n = getComponentCount(); i < n; i += 1)
		{
			getComponent(i).setFont(font);
		}
		// Example: a font height of 15 makes every footer label 18 px tall.
		HEIGHT = getFontMetrics(font).getHeight() + 3;
	}

	

	public void setBackground(Color color)
	{

		super.setBackground(color);

		for (int i = 0, n = getComponentCount(); i < n; i += 1)
		{
			getComponent(i).setBackground(color);
		}
	}

	

	public void setForeground(Color color)
	{
		super.setForeground(color);
		for (int i = 0, n = getComponentCount(); i < n; i += 1)
		{
			getComponent(i).setForeground(color);
		}
	}

	

	public void setFooter(int index, String text)
	{
		JLabel label;

		// The index is a column position, matching the child order kept by the column listeners.
		label = (JLabel) getComponent(index);
		if (label != null)
		{
			label.setText(text);
		}
	}

	

	public void columnAdded(TableColumnModelEvent e)
	{
		// The added cell takes the column's footer alignment.
		LyJTableColumn column = (LyJTableColumn) _columnModel.getColumn(e.getToIndex());
		add(createFooterCell(column.getFooterValue(), column.getFooterAlign()), e.getToIndex());
		revalidate(); 
	}

	

	public void columnMarginChanged(ChangeEvent e)
	{
		revalidate();
	}

	

	public void columnMoved(TableColumnModelEvent e)
	{
		// The texts and the alignments are swapped.
		JLabel labelTo = (JLabel) getComponent(e.getToIndex());
		JLabel labelFrom = (JLabel) getComponent(e.getFromIndex());

		String tmp = labelTo.getText();
		labelTo.setText(labelFrom.getText());
		labelFrom.setText(tmp);

		int align = labelTo.getHorizontalAlignment();
		labelTo.setHorizontalAlignment(labelFrom.getHorizontalAlignment());
		labelFrom.setHorizontalAlignment(align);

		revalidate();
	}

	

	public void columnRemoved(TableColumnModelEvent e)
	{
		// Removes the label at the removed column's position so the remaining labels stay aligned
		// with their columns.
		remove(e.getFromIndex());
		revalidate(); 
	}

	

	public void columnSelectionChanged(ListSelectionEvent e)
	{

	}

	

	public void addLayoutComponent(String name, Component comp)
	{
	}

	

	public void layoutContainer(Container parent)
	{
		int n; 
		int m; 
		int x; 

		n = parent.getComponentCount();
		m = _columnModel.getColumnCount();

		// Labels are placed only when their count matches the column count; for widths 80 and 120
		// they start at x 0 and 80.
		if (n == m)
		{
			x = 0;
			for (int i = 0; i < n; i += 1)
			{
				parent.getComponent(i).setBounds(x, 0,
						_columnModel.getColumn(i).getWidth(), HEIGHT);
				x += _columnModel.getColumn(i).getWidth();
			}
		} else
		{
			System.out.println("LyJTableFooter layoutContainer componentCount = "
							+ n + " , columnCount = " + m);
		}
	}

	

	public Dimension minimumLayoutSize(Container parent)
	{
		int n; 
		int height; 
		int width; 

		n = _columnModel.getColumnCount();
		// With no columns the size is zero; otherwise it is the sum of minimum widths and HEIGHT,
		// plus the panel insets.
		if (n == 0)
		{
			return (new Dimension(0, 0));
		}
		height = HEIGHT;
		width = 0;

		for (int i = 0; i < n; i += 1)
		{
			width += _columnModel.getColumn(i).getMinWidth();
		}

		Insets insets = parent.getInsets();
		return (new Dimension(width + insets.left + insets.right, height
				+ insets.top + insets.bottom));
	}

	

	public Dimension preferredLayoutSize(Container parent)
	{
		int n; 
		int height; 
		int width; 

		n = _columnModel.getColumnCount();
		// Same as the minimum size, but summing preferred column widths.
		if (n == 0)
		{
			return (new Dimension(0, 0));
		}
		height = HEIGHT;
		width = 0;

		for (int i = 0; i < n; i += 1)
		{
			width += _columnModel.getColumn(i).getPreferredWidth();
		}

		Insets insets = parent.getInsets();
		return (new Dimension(width + insets.left + insets.right, height
				+ insets.top + insets.bottom));
	}

	

	public void removeLayoutComponent(Component comp)
	{

	}
}
