package leon.view.win.swing.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionListener;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;

public class
LyJAutoCompletionMultiSelector
	extends
		JPanel
	implements
		LySelectionListener,
		LyActionListener,
		LyEventTransmitter
{

	// __VARIABLES_________________________________________________________________

	private static final long serialVersionUID = -3181497342768462525L;

	public static final		String		__VERSION		=
		"$Id: LyJAutoCompletionMultiSelector.java 36510 2012-08-17 15:43:06Z devone $";

	protected				LyJSelector						_selector;
	protected				LyJAutoCompletionViewer			_autoCompletionViewer;
	protected				LyJListComponent				_list;
	protected				JPanel							_buttonPanel;
	protected				LyJButton						_buttonSelect;
	protected				LyJButton						_buttonUnselect;
	protected				LyJButton						_buttonUp;
	protected				LyJButton						_buttonDown;

	protected				LyActionTransmitter				_actionTransmitter;

	// __CONSTRUCTORS______________________________________________________________

	public
	LyJAutoCompletionMultiSelector(
			LyEnvironment		$env,
			int					$numRows,
			int					$max,
			boolean				$useUpDown
	)
	{

		init($env, $numRows, $max, $useUpDown);

	} // LyJAutoCompletionMultiSelector

	// __METHODS___________________________________________________________________________________

	protected void
	init(
			LyEnvironment	$env,
			int				$numRows,
			int				$max,
			boolean			$useUpDown
	)
	{

		String	s;
		int		width;
		int		minWidth;
		int		height;


		s		= $env.getResource("LY_MULTIPLE_RELATION_WIDTH");
		width	= LyTools.intFromString(s);

		if (width > 0) {

			minWidth	= width;

		} else {

			s			= $env.getResource("LY_MULTIPLE_RELATION_MIN_WIDTH");
			minWidth	= LyTools.intFromString(s);

		}

		if ($numRows <= 0) {

			s			= $env.getResource("LY_MULTIPLE_RELATION_HEIGHT");
			height	= LyTools.intFromString(s);

		} else {

			height	= $numRows;

		}

		if (minWidth <= 0) {

			minWidth	= 20;

		}

		if (height <= 0) {

			height	= 6;

		}

		FontMetrics			fm;
		int					w;
		LyActionTransmitter	t;

		fm = getFontMetrics(getFont());
		w = fm.charWidth('0');
		w *= minWidth;

		_selector = new LyJSelector(null, $env, true);

		LyJButton				button;

		button = _selector.addButton((Image)$env.getImage(
			"LY_ARROW_DOWN_BIG"), ""
		);

		_autoCompletionViewer = new LyJAutoCompletionViewer(
			_selector.getTextField(),
			button,
			new String[0],
			new String[0],
			new String[0],
			true,
			$max,
			$env
		);

		_autoCompletionViewer.setActionListener(this);

		_list = new LyJListComponent();

		_list.setCellRenderer	(new _LyJCellRenderer());
		_list.setFixedCellWidth	(w);
		_list.setVisibleRowCount(height);

		_selector.addKeyListener(new _LyKeyListener());

		Color color;

		color = (Color)$env.getColor("LY_TABLE_SELECT_COLOR");

		if (color != null) {

			_list.setSelectionBackground(color);

			int sumColor =
				color.getRed()
			+	color.getGreen()
			+	color.getBlue();

			// Use a white foreground on dark selection colors
			if (sumColor < 255) {

				_list.setSelectionForeground(Color.white);

			}

		}

		LySelectionTransmitter	st;

		t = _selector.getActionTransmitter();

		if (t != null) {

			t.addActionListener(this);

		}

		t = _list.getActionTransmitter();

		if (t != null) {

			t.addActionListener(this);

		}

		st = _selector.getSelectionTransmitter();

		if (st != null) {

			st.addSelectionListener(this);

		}

		st = _list.getSelectionTransmitter();

		if (st != null) {

			st.addSelectionListener(this);

		}

		_buttonPanel = new JPanel();

		Image	imgSelect;
		Image	imgUnselect;
		Image	imgUp;
		Image	imgDown;

		imgSelect	= (Image)$env.getImage("LY_MULTI_SELECTOR_SELECT"		 );
		imgUnselect	= (Image)$env.getImage("LY_MULTI_SELECTOR_UNSELECT"		 );
		imgUp		= (Image)$env.getImage("LY_TOOL_MOVE_UP"				);
		imgDown		= (Image)$env.getImage("LY_TOOL_MOVE_DOWN"				);

		int	imgW;
		int	imgH;

		imgW = imgSelect.getWidth (button);
		imgH = imgSelect.getHeight(button);

		_buttonSelect	= new LyJButton(imgSelect,	null, $env.translate("LY_SELECT"		), "select");
		_buttonUnselect	= new LyJButton(imgUnselect,null, $env.translate("LY_UNSELECT"		), "unselect");

		if ($useUpDown) {

			_buttonUp	= new LyJButton(imgUp,		null, $env.translate("LY_TOOL_MOVE_UP"		), "up");
			_buttonDown	= new LyJButton(imgDown,	null, $env.translate("LY_TOOL_MOVE_DOWN"		), "down");

		}
		if (imgW > 0 && imgH > 0) {

			_buttonSelect	.setPreferredSize(new Dimension(imgW + 3, imgH + 3));
			_buttonUnselect	.setPreferredSize(new Dimension(imgW + 3, imgH + 3));

			if ($useUpDown) {

				_buttonUp	.setPreferredSize(new Dimension(imgW + 3, imgH + 3));
				_buttonDown	.setPreferredSize(new Dimension(imgW + 3, imgH + 3));

			}

		}

		_buttonSelect	.setBorder(null);
		_buttonUnselect	.setBorder(null);

		if ($useUpDown) {

			_buttonUp	.setBorder(null);
			_buttonDown	.setBorder(null);

		}

		_buttonSelect	.setBackground(null);
		_buttonUnselect	.setBackground(null);

		if ($useUpDown) {

			_buttonUp	.setBackground(null);
			_buttonDown	.setBackground(null);

		}

		_buttonSelect	.setRolloverChangeBackground(true);
		_buttonUnselect	.setRolloverChangeBackground(true);

		if ($useUpDown) {

			_buttonUp	.setRolloverChangeBackground(true);
			_buttonDown	.setRolloverChangeBackground(true);

		}

		_buttonSelect	.setContentAreaFilled(false);
		_buttonUnselect	.setContentAreaFilled(false);

		if ($useUpDown) {

			_buttonUp	.setContentAreaFilled(false);
			_buttonDown	.setContentAreaFilled(false);

		}
		t = _buttonSelect.getActionTransmitter();

		if (t != null) {

			t.addActionListener(this);

		}

		t = _buttonUnselect.getActionTransmitter();

		if (t != null) {

			t.addActionListener(this);

		}

		if ($useUpDown) {

			t = _buttonUp.getActionTransmitter();

			if (t != null) {

				t.addActionListener(this);

			}

			t = _buttonDown.getActionTransmitter();

			if (t != null) {

				t.addActionListener(this);

			}

		}

		_buttonPanel.setLayout(new BoxLayout(_buttonPanel, BoxLayout.X_AXIS));
		_buttonPanel.setBackground((Color)null);

		_buttonPanel.add(_buttonSelect);
		_buttonPanel.add(_buttonUnselect);

		if ($useUpDown) {

			_buttonPanel.add(_buttonUp);
			_buttonPanel.add(_buttonDown);

		}
		_buttonPanel.setOpaque(false);
		
		setOpaque(false);

		setLayout(new BorderLayout(0, 2));

		JPanel	p;

		p = new JPanel(new BorderLayout(2, 0));

		p.add(_selector,	BorderLayout.CENTER);
		p.add(_buttonPanel,	BorderLayout.EAST	);

		p.setOpaque(false);
		
		add(p,	BorderLayout.NORTH);
		add(new _LyJSpecialScrollPane(_list), BorderLayout.CENTER);

		_list.setDragEnabled(true);
		new DropTarget(_list, new _LyJAutoCompletionMultiSelectorDropListener());

		checkButtons();

	} // init

	public LyJAutoCompletionViewer
	getAutoCompletionViewer(
	)
	{

		return _autoCompletionViewer;

	} // getAutoCompletionViewer

	public Dimension
	getMinimumSize(
	)
	{

		return getPreferredSize();

	} // getMinimumSize

	public void
	checkButtons(
	)
	{

		if (isEnabled()) {

			String s;

			s = _autoCompletionViewer.getSelectedValue();
			_buttonSelect.setEnabled(s != null);

			_buttonUnselect.setEnabled(_list.getSelectedCount() > 0);

			if (_buttonUp != null) {

				_buttonUp.setEnabled(
					_list.getSelectedCount() > 0 && _list.getSelectedIndex() > 0
				);

			}

			if (_buttonDown != null) {

				int	[]i;

				i = _list.getSelectedIndices();
				_buttonDown.setEnabled(
					_list.getSelectedCount() > 0 && i != null && i[i.length - 1] < _list.getCount() - 1
				);

			}

		} else {

			_buttonSelect.setEnabled(false);
			_buttonUnselect.setEnabled(false);

			if (_buttonUp != null) {

				_buttonUp.setEnabled(false);

			}

			if (_buttonDown != null) {

				_buttonDown.setEnabled(false);

			}

		}

	} // checkButtons

	public void
	selectionPerformed(
			LySelectionEvent	$e
	)
	{

		checkButtons();

	} // selectionPerformed

	public void
	actionPerformed(
			LyActionEvent	$e
	)
	{

		Object	o;
		boolean	b;

		o = $e.getSource();
		b = false;

		if (o == _buttonSelect) {

			String	s;

			s = _autoCompletionViewer.getSelectedValue();

			if (s != null) {

				Vector<String>	v;

				v = new Vector<String>(1);
				v.addElement(s);

				selectValues(v);

				b = true;

			}

		} else if (o == _buttonUnselect) {

			int				i;
			int				[]indices;
			String			[]s;
			String			[]s2;
			int				srt;
			boolean			isEmpty;

			indices	= _list.getSelectedIndices();
			isEmpty	= _autoCompletionViewer.getDisplayedValues().length == 0;

			for(
					i = indices.length - 1;
					i >= 0;
					i--
			) {

				s2 = _autoCompletionViewer.getDisplayedShortValues();
				s = (String [])_list.getItemAt(indices[i]);

				_list.removeItemAt(indices[i]);

				for(
						srt = 0;
						srt < s2.length;
						srt++
				) {

					if (s2[srt].compareTo(s[2]) >= 0) {

						break;

					}

				}

				_autoCompletionViewer.addValue(s[0], s[1], s[2], srt);

				if (isEmpty) {

					_autoCompletionViewer.setTextValue(0, false);

				}
				b = true;

			}

		} else if (o == _buttonUp || o == _buttonDown) {

			int	i;
			int	[]sel;
			String	[]s;

			sel	= _list.getSelectedIndices();

			if (o == _buttonUp) {

				for(
						i = 0;
						i < sel.length;
						i++
				) {

					s = (String [])_list.getItemAt(sel[i]);
					_list.removeItemAt(sel[i]);
					_list.insertItemAt(s, sel[i] - 1);

					_list.selectItem(s, true);

				}

			} else {

				for(
						i = sel.length - 1;
						i >= 0;
						i--
				) {

					s = (String [])_list.getItemAt(sel[i]);
					_list.removeItemAt(sel[i]);
					_list.insertItemAt(s, sel[i] + 1);

					_list.selectItem(s, true);

				}

			}
			b = true;

		}
		if ((b) &&
			(_actionTransmitter != null)
		) {

			LyActionEvent	e;

			e = new LyActionEvent(
				this,
				null,
				getValue(),
				2
			);

			_actionTransmitter.processActionEvent(e);

		}

		checkButtons();

	} // actionPerformed

	public void
	setEnabled(
			boolean	$enable
	)
	{

		super.setEnabled($enable);

		_selector.setEnabled($enable);

		checkButtons();

	} // setEnabled

	public void
	setBackground(
            Color   background
	)
	{

		if (_selector != null) {

			_selector.setBackground(background);

		}

		if (_list != null) {

			_list.setBackground(background);

		}

	} // setBackground

	public void
	setFont(
			Font	$f
	)
	{

		super.setFont($f);

		if (_selector != null) {

			_selector.setFont($f);

		}

		if (_list != null) {

			_list.setFont($f);

		}

	} // setFont

	public void
	selectValue(
			String		$value,
			boolean		$select
	)
	{

		int					n;
		Vector<String>		v;
		int					i;

		n = _list.getCount();
		v = new Vector<String>(n);

		for(
				i = 0;
				i < n;
				i++
		) {

			String[]	items;

			items = (String[]) _list.getItemAt(i);

			v.addElement(items[0]);

		}

		if ($select && !v.contains($value)) {

			v.addElement($value);
			selectValues(v);

		} else if (!$select && v.contains($value)) {

			v.removeElement($value);
			selectValues(v);

		}

	} // selectValue

	public void
	selectValues(
			Vector<String>	$value
	)
	{

		int						n;
		String					id;
		String					name;
		String					shortName;
		String					s2[];

		n		= $value == null ? 0: $value.size();

		int		m;

		m = _list.getCount();
		Vector<String>	v;

		v = new Vector<String>(m);

		for(
				int i = 0;
				i < m;
				i++
		) {

			String[]	items;

			items = (String[]) _list.getItemAt(i);

			v.addElement(items[0]);

		}

		for(
				int i = 0;
				i < n;
				i++
		) {

			id = $value.elementAt(i);

			name = _autoCompletionViewer.getDisplayedValue(id);
			shortName = _autoCompletionViewer.getDisplayedShortValue(id);

			s2 = new String[3];
			s2[0] = id;
			s2[1] = name;
			s2[2] = shortName;

			if (!v.contains(id)) {

				_list.addItem(s2);

			}

			_autoCompletionViewer.removeValue(id);

		}

	} // selectValues

	public String
	getValue(
	)
	{

		StringBuffer	sb;
		Vector<String>	selectedIds;
		String[]		s;
		int				n;
		int				i;

		sb = null;
		selectedIds = new Vector<String>();

		n = _list.getCount();

		for(
			i = 0;
			i < n;
			i++
		 ) {

			s = (String[])_list.getItemAt(i);

			selectedIds.addElement(s[0]);

		}

		n = selectedIds.size();

		for(
				i = 0;
				i < n;
				i++
		) {

			if (sb == null) {

				sb = new StringBuffer();
				sb.append(selectedIds.elementAt(i));

			} else {

				// ids are separated by the 0x01 character
				sb.append('\u0001');
				sb.append(selectedIds.elementAt(i));

			}

		}

		return sb == null? null: sb.toString();

	} // getValue

	public LyActionTransmitter
	getActionTransmitter(
	)
	{

		if (_actionTransmitter == null) {

			_actionTransmitter = new LySimpleActionTransmitter();

		}

		return _actionTransmitter;

	} // getActionTransmitter

	public LySelectionTransmitter
	getSelectionTransmitter(
	)
	{

		return null;

	} // getSelectionTransmitter

	// INNER_CLASSES_______________________________________________________________________________

	/**
	 * Scroll pane that keeps its preferred size once it is at least
	 * 10 pixels wide and high.
	 */
	public class
	_LyJSpecialScrollPane
		extends
			JScrollPane
	{

		private static final long serialVersionUID = -7857491982378794672L;

		protected				Dimension			_preferredSize;

		// __CONSTRUCTORS______________________________________________________________

		public
		_LyJSpecialScrollPane(
				Component	$comp
		)
		{

			super($comp);

		} // _LyJSpecialScrollPane

		// __METHODS___________________________________________________________________

		public Dimension
		getPreferredSize(
		)
		{

			if (_preferredSize == null) {

				_preferredSize = super.getPreferredSize();

			} else {

				if (
						(_preferredSize.width	<	10)
					||	(_preferredSize.height	<	10)
				) {

					_preferredSize = super.getPreferredSize();

				}

			}

			return _preferredSize;

		} // getPreferredSize

	} // _LyJSpecialScrollPane



	/**
	 * Renders a list item by its short value, with the displayed value
	 * as tooltip.
	 */
	public class
	_LyJCellRenderer
		extends
			DefaultListCellRenderer
	{

		private static final long serialVersionUID = -8395920779745580968L;

		// __VARIABLES_________________________________________________________________

		String	label;
		Icon	icon;

		// __METHODS___________________________________________________________________

		public Component
		getListCellRendererComponent(
				JList	$list,
				Object	$value,
				int		$index,
				boolean	$isSelected,
				boolean	$cellHasFocus
		)
		{

			JLabel	comp;
			String	[]vs;

			comp = (JLabel)super.getListCellRendererComponent(
				$list,
				$value,
				$index,
				$isSelected,
				$cellHasFocus
			);
			vs = (String [])$value;
			comp.setText(vs[2]);
			comp.setToolTipText(vs[1]);

			return comp;

		} // getListCellRendererComponent

	} // _LyJCellRenderer


	public class _LyKeyListener extends KeyAdapter {
		public void
		keyReleased(
				KeyEvent	$e
		)
		{

			checkButtons();

		} // keyReleased
	};

	class _LyJAutoCompletionMultiSelectorDropListener implements DropTargetListener {
		public void
		dragEnter(
				DropTargetDragEvent		$e
		)
		{
		} // dragEnter

		public void
		dragExit(
				DropTargetEvent			$e
		)
		{
		} // dragExit

		public void
		dragOver(
				DropTargetDragEvent		$e
		)
		{

		} // dragOver

		public void
		dropActionChanged(
				DropTargetDragEvent		$e
		)
		{
		} // dropActionChanged

		public void
		drop(
				DropTargetDropEvent		$e
		)
		{

			int	transferedIndex;
			int	[]selectedIndices;

			transferedIndex	= _list.locationToIndex($e.getLocation());
			$e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			selectedIndices	= _list.getSelectedIndices();

			if (selectedIndices.length == 0) {

				$e.getDropTargetContext().dropComplete(false);
				return;

			}

			Vector<String[]> elems;

			elems = new Vector<String[]>();

			if (
					(transferedIndex >=	selectedIndices[0])
				&&	(transferedIndex <=	selectedIndices[selectedIndices.length - 1])
			) {

				$e.getDropTargetContext().dropComplete(true);
				return;

			}

			$e.getDropTargetContext().dropComplete(true);

			// Remove selected items
			for(
					int i = selectedIndices.length - 1;
					i >= 0;
					i--
			) {
				String []elem;

				elem = (String [])_list.getItemAt(selectedIndices[i]);
				_list.removeItemAt(selectedIndices[i]);
				elems.addElement(elem);

			}

			boolean dropBefore = (
				transferedIndex
			<	selectedIndices[0]
			);

			for(
					int i = elems.size() - 1;
					i >= 0;
					i--
			) {
				String [] elem;

				elem = elems.elementAt(i);

				int pos = transferedIndex - i;

				if (dropBefore)
					pos = transferedIndex + (elems.size() - 1) - i;

				_list.insertItemAt(elem, pos);
				_list.selectItem(elem, true);

			}
			checkButtons();

		} // drop

	} // _LyJAutoCompletionMultiSelectorDropListener

} // LyJAutoCompletionMultiSelector
