/*
 * Swing view of a choice field. Each option's component (a radio button when the choice is single,
 * a check box when it is multiple) is put into a panel laid out in columns. In single mode the
 * buttons share one ButtonGroup. Item events rebuild the value as the checked option ids joined by
 * the environment separator, write it back to the options, and forward it as an action event. The
 * editable and enabled states are tracked apart, so a box is enabled only when both are on and its
 * option allows it.
 */
package leon.view.win.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import leon.misc.LyString;
import leon.view.LyChoice;
import leon.view.LyChoiceBase;
import leon.view.LyOption;
import leon.view.event.LyActionEvent;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalChoice;
import leon.view.setinterface.LySetEditableInterface;
import leon.view.setinterface.LySetEnabledInterface;
import leon.view.setinterface.LySetFocusInterface;
import leon.view.win.swing.component.VFlowLayout;

public class LySwingChoice extends LySwingFieldItem implements
		LySwingComponent, LyGraphicalChoice, ItemListener,
		LySetEnabledInterface, LySetEditableInterface,
		LyGetValueInterface, LySetFocusInterface {
	public static final String __VERSION = "$Id: LySwingChoice.java 28745 2010-12-01 08:13:48Z jdoe $";
	protected leon.view.LyChoice _choice;
	/**
	 * Created only for single choices in initialize, so it stays null for multiple choices.
	 */
	protected Object _checkboxGroup;
	protected Vector<Component> _checkboxes;
	/**
	 * Maps each option component back to its LyOption; it is filled together with _checkboxes, in
	 * the same order as the options.
	 */
	protected Hashtable<java.awt.Component, LyOption> _checkboxAssoc;
	protected java.awt.Container _panel;
	/**
	 * Last editable and enabled states, kept so that setting one does not undo the other.
	 */
	protected boolean _last_editable;
	protected boolean _last_enabled;

	public LySwingChoice(LyChoice choice) {
		super(choice);
		_choice = choice;
		initialize();
		setContent();
	}

	public java.lang.Object createCheckBoxGroup() {
		return new ButtonGroup();
	}

	public void addCheckBoxToGroup(java.awt.Component box) {
		if (_choice.isMultiple()) {
			((ButtonGroup) getCheckboxGroup())
					.add((JCheckBox) box);
		} else {
			((ButtonGroup) getCheckboxGroup())
					.add((JRadioButton) box);
		}
	}

	public java.awt.Container createChoicePanel(
			leon.view.LyChoiceBase.Fill fill) {
		_LyJChoicePanel panel = new _LyJChoicePanel();
		panel.setBackground(null);
		panel.setOpaque(false);
		panel.setMaxSpan(_choice.getMaxSpan());
		panel.setFill(fill);
		return panel;
	}

	public void setChecked(java.awt.Component box, boolean isChecked) {
		if (!_choice.isMultiple()) {
			((ButtonGroup) getCheckboxGroup())
					.setSelected(((JRadioButton) box).getModel(),
							isChecked);
			box.repaint();
		} else {
			((JCheckBox) box).setSelected(isChecked);
		}
	}

	public boolean isChecked(java.awt.Component box) {
		return (((JToggleButton) box).isSelected());
	}

	/**
	 * Deselecting a radio button fires an event before the new one is selected; when nothing is
	 * checked at that moment the event is ignored. Otherwise the options are synced with the
	 * widgets and the value is forwarded.
	 */
	public void itemStateChanged(ItemEvent e) {
		String val = getValue();

		if (e.getItem() instanceof JRadioButton && val == null) {
			return;
		}

		LyActionEvent event = new LyActionEvent(this, null, val,
				2);
		setValue(val);
		if (_actionTransmitter != null) {
			_actionTransmitter.processActionEvent(event);
		}
	}

	public void addChoiceToPanel(java.awt.Component choice) {
		((_LyJChoicePanel) _panel).addChoice(choice);
		// Each choice gets its own key handler that forwards to the action transmitter, with
		// validate notification turned off.
		LySwingFormKeyHandler keyHandler = new LySwingFormKeyHandler(getActionTransmitter());
		keyHandler.setNotifyValidate(false);
		choice.addKeyListener(keyHandler);
	}

	public void initialize() {
		_last_editable = true;
		_last_enabled = true;
		if (!_choice.isMultiple()){
			_checkboxGroup = createCheckBoxGroup();
		}
	}

	/**
	 * Options are registered first and the panel is created afterwards; then every box is made
	 * transparent, given the default font and placed.
	 */
	public void setContent() {
		int n = _choice.getOptionCount();
		int i;
		for (i = 0; i < n; i++) {
			LyOption option = _choice.getOption(i);
			LySwingOption swingOption = (LySwingOption)(option.getInternalView());
			swingOption.setParent(this);
			java.awt.Component box = swingOption.getComponent();
			if (!_choice.isMultiple()) {
				addCheckBoxToGroup(box);
				// Only the single-choice path applies the model's initial checked state here.
				if (option.isChecked()) {
					setChecked(box, true);
				}
			}
			((ItemSelectable) box).addItemListener(this);
			addCheckBox(box, option);
		}
		_panel = createChoicePanel(_choice.getFill());
		java.awt.Font font = getFont("LY_DEFAULT_FONT");
		n = _checkboxes == null ? 0 : _checkboxes.size();
		for (i = 0; i < n; i++) {
			JComponent component = (JComponent)_checkboxes.elementAt(i);
			component.setBackground(null);
			component.setOpaque(false);
			component.setFont(font);
			addChoiceToPanel(component);
		}
	}

	public void setEditable(boolean editable) {
		int n = _checkboxes == null ? 0 : _checkboxes.size();
		for (int i = 0; i < n; i++) {
			LyOption option = _choice.getOption(i);
			java.awt.Component box = _checkboxes.elementAt(i);
			// Example: after setEnabled(false), setEditable(true) still leaves every box disabled
			// because _last_enabled is false.
			boolean enabled = editable && _last_enabled && option.isEnabled();
			box.setEnabled(enabled);
		}
		_last_editable = editable;
	}

	public void setEnabled(boolean status) {
		int n = _checkboxes == null ? 0 : _checkboxes.size();
		for (int i = 0; i < n; i++) {
			LyOption option = _choice.getOption(i);
			java.awt.Component box = _checkboxes.elementAt(i);
			boolean enabled = status && _last_editable && option.isEnabled();
			box.setEnabled(enabled);
		}
		_last_enabled = status;

	}

	public void setFocus() {
		if (_checkboxes == null || _checkboxes.isEmpty())
			return;

		java.awt.Component box = _checkboxes.elementAt(0);
		box.requestFocus();
	}

	/**
	 * Panel made of side-by-side sub-panels, each stacking its choices vertically, so every
	 * sub-panel acts as a column.
	 */
	public class _LyJChoicePanel extends JPanel {
		private static final long serialVersionUID = 3236444197380349971L;
		protected int _maxSpan;
		protected leon.view.LyChoiceBase.Fill _fill;
		protected Vector<JPanel> _subPanels;
		protected int _choiceCount;
		protected int _lineCount = 1;

		public _LyJChoicePanel() {
			this._choiceCount = 0;
			this._subPanels = new Vector<JPanel>();
			setMaxSpan(1);
			setFill(leon.view.LyChoiceBase.Fill.HORIZONTAL);
			addSubPanel();
		}

		public void setMaxSpan(int maxSpan) {
			this._maxSpan = maxSpan;
		}

		public void setFill(leon.view.LyChoiceBase.Fill fill) {
			this._fill = fill;

			// The outer layout places the columns left to right with no gaps, and every column is
			// reset to a left-aligned vertical flow.
			setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			setSubPanelsFill(fill);

		}

		public void setSubPanelsFill(leon.view.LyChoiceBase.Fill fill) {
			int n = _subPanels.size();
			for (int i = 0; i < n; i++) {
				VFlowLayout layout = new VFlowLayout(FlowLayout.LEFT, 0, 0,
						false);
				layout.setAlignment(FlowLayout.LEFT);
				_subPanels.elementAt(i).setLayout(layout);
			}
		}

		/**
		 * Horizontal: the first maxSpan choices each open a new column and later ones wrap round,
		 * e.g. with maxSpan 3 choice 4 goes to column 1 and choice 6 to column 3. Vertical: each
		 * column holds maxSpan choices, and a new one opens when the ceiling of count/maxSpan
		 * grows. With maxSpan 0 in horizontal mode, every choice opens a new column.
		 */
		public void addChoice(java.awt.Component choice) {
			_choiceCount++;
			if (this._fill == LyChoiceBase.Fill.VERTICAL) {
				int newLineCount = (int) Math
						.ceil(((double) _choiceCount) / ((double) _maxSpan));
				if (newLineCount > _lineCount) {
					_lineCount = newLineCount;
					addSubPanel();
				}
				_subPanels.lastElement().add(choice);
			} else {
				if ((_choiceCount > _maxSpan) && (_maxSpan > 0)) {
					int hPos = _choiceCount % _maxSpan;
					if (hPos == 0) {
						hPos = _maxSpan;
					}
					if (hPos < 0) {
						hPos = 1;
					}
					_subPanels.elementAt(hPos - 1).add(
							choice);

				} else {
					if (_choiceCount != 1) {
						addSubPanel();
					}
					_subPanels.lastElement().add(choice);
				}
			}
		}

		public void addSubPanel() {
			JPanel p;
			// Only the first column is a plain panel; later columns are _SpecialPanel instances
			// that copy the first column's height so the rows line up.
			if ((_lineCount == 1)
					&& (_fill != leon.view.LyChoiceBase.Fill.HORIZONTAL || _choiceCount <= 1))
				p = new JPanel();
			else
				p = new _SpecialPanel(_subPanels.elementAt(0));
			VFlowLayout layout = new VFlowLayout(FlowLayout.LEFT, 0, 0,
					false);
			layout.setAlignment(FlowLayout.LEFT);
			p.setLayout(layout);
			p.setBackground(null);
			p.setOpaque(false);
			_subPanels.add(p);
			add(p);
		}

		@Override
		public void requestFocus() {
			setFocus();
		}
	}

	/**
	 * Column panel whose preferred width is its own but whose preferred height is taken from the
	 * first column.
	 */
	public class _SpecialPanel extends JPanel {
		private static final long serialVersionUID = 3624545191805197602L;
		protected java.awt.Component _firstPanel;

		public _SpecialPanel(java.awt.Component c) {
			_firstPanel = c;
		}

		@Override
		public java.awt.Dimension getPreferredSize() {
			java.awt.Dimension d = super.getPreferredSize();
			return new java.awt.Dimension(d.width, _firstPanel.getPreferredSize().height);
		}
	}

	public Object getCheckboxGroup() {
		return _checkboxGroup;
	}

	@Override
	public java.awt.Component getComponent() {
		return _panel;
	}

	public void addCheckBox(java.awt.Component checkbox, LyOption option) {
		if (_checkboxes == null) {
			_checkboxes = new Vector<java.awt.Component>();
			_checkboxAssoc = new Hashtable<java.awt.Component, LyOption>();
		}
		_checkboxes.addElement(checkbox);
		_checkboxAssoc.put(checkbox, option);
	}

	/**
	 * Checked option ids are joined in option order with the environment's separator; null means
	 * none is checked. Example: options a, b, c with a and c checked give "a" SEP "c".
	 */
	public String getValue() {
		int n = _choice.getOptionCount();
		StringBuffer sb = new StringBuffer();
		char sep = getEnvironment().getString().SEP;
		for (int i = 0; i < n; i++) {
			LyOption option = _choice.getOption(i);
			LySwingComponent swing = (LySwingComponent)(option.getInternalView());
			java.awt.Component checkbox = swing.getComponent();
			if (isChecked(checkbox)) {
				if (sb.length() > 0) {
					sb.append(sep);
				}
				sb.append(option.getId());
			}
		}
		if (sb.length() == 0) {
			return null;
		} else {
			return sb.toString();
		}
	}

	/**
	 * Each option is checked exactly when its id appears in the split value; a null value unchecks
	 * every option.
	 */
	public void setValue(String value) {
		if (value != null) {
			char sep = getEnvironment().getString().SEP;
			String[] selected = LyString.stringToList(value, sep);
			Vector<String> selList = new Vector<String>(selected.length);
			int i;
			for (i = 0; i < selected.length; i++) {
				selList.addElement(selected[i]);
			}
			int n = _choice.getOptionCount();
			for (i = 0; i < n; i++) {
				LyOption option = _choice.getOption(i);
				String id = option.getId();
				boolean status = selList.contains(id);
				option.setChecked(status);
			}
		} else {
			int n = _choice.getOptionCount();
			for (int i = 0; i < n; i++) {
				LyOption option = _choice.getOption(i);
				option.setChecked(false);
			}
		}
	}
}
