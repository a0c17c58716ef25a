package leon.view.win.swing;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyOption;
import leon.view.LyRow;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalOption;
import leon.view.win.swing.component.LyJTableComponent;

/**
 * Option for Swing win.
 * It is a checkbox or a radio button.
 */
public class LySwingOption extends LySwingObject implements LySwingComponent,
		LyGraphicalOption {
	/** Version identifier. */
	public static final String __VERSION = "$Id: LySwingOption.java 28422 2010-11-03 12:03:38Z user1 $";

	/** Component data. */
	protected LyOption _option;

	/** Check box. */
	protected Component _checkbox;

	/** The parent */
	LySwingChoice _parent = null;

	/**
	 * Constructor.
	 * 
	 * @param option
	 *            Leon option
	 */
	public LySwingOption(LyOption option) {
		super(option);
		// The option must be stored before setContent(), which reads its label, state and parent.
		_option = option;
		setContent();
	}

	/**
	 * Set content.
	 */
	public void setContent() {
		// Create a checkbox with the label of the leon option and its status
		_checkbox = createCheckBox(translate(_option.getLabel()), _option
				.isChecked());
		// This must follow creation of the check box, because setEnabled() ignores a null
		// component.
		setEnabled(_option.isEnabled());
	}

	/*
	 * ======================================================================
	 * Swing specific methods
	 * ======================================================================
	 */

	/**
	 * Create checkbox.
	 * 
	 * @param label
	 *            CheckBox label
	 * @param isChecked
	 *            Seletion state
	 * @return Check box component
	 */
	public Component createCheckBox(String label, boolean isChecked) {
		// The parent of an option must be an LyChoice. Multiple selection gives check boxes;
		// single selection gives radio buttons.
		LyChoice parent = (LyChoice) _option.getParent();
		Component check;
		if (parent.isMultiple())
			check = new JCheckBox(label, isChecked);
		else
			check = new JRadioButton(label, isChecked);
		check.setFont(getFont("LY_DEFAULT_FONT"));
		return check;
	}

	/*
	 * ======================================================================
	 * LyGraphicalOption implementation
	 * ======================================================================
	 */
	/**
	 * Set the status of the item.
	 * 
	 * @param status
	 *            'checked' status of the item
	 */
	public void setChecked(boolean status) {
		// Resolve the parent choice view on first use
		if (_parent == null)
			_parent = (LySwingChoice) _option.getParent().getInternalView();

		// Check the checkbox
		if ((_checkbox != null)
				&& (((JToggleButton) _checkbox).isSelected() != status)) {
			// The parent choice applies the change, so it can update the other buttons in the
			// group. Nothing happens when the button already has the requested state.
			_parent.setChecked(_checkbox, status);
			updateParentTable();
		}

	}

	/**
	 * Repaints the parent table when the option belongs to a row of a table.
	 */
   protected void updateParentTable()
   {
      LyComponent parent = _option.getParent();
      LyRow parentRow = null;
      // This walks up to the nearest table ancestor. The row kept is the last one met on the way,
      // the one closest to the table.
      while (parent != null && !(parent instanceof LyTable)) {
         if (parent instanceof LyRow)
            parentRow = (LyRow) parent;
         parent = parent.getParent();
      }
      // The table is repainted only when the option lies inside both a row and a table.
      if (parent instanceof LyTable && parentRow != null) {
         // Retrieve the table view
         LySwingTable swingTable = (LySwingTable) parent.getInternalView();
         LyJTableComponent tableComponent = swingTable.getTableComponent();

         // just update the full table
         tableComponent.repaint();
      }
   }

	/**
	 * Set the parent.
	 * 
	 * @param parent
	 *            Parent choice
	 */
	protected void setParent(LySwingChoice parent) {
		_parent = parent;
	}

	/**
	 * Set the enable status of a graphic component.
	 * 
	 * @param status
	 *            New enable status
	 */
	public void setEnabled(boolean status) {
		if (getComponent() != null)
			getComponent().setEnabled(status);
	}

	/**
	 * Graphic java component.
	 * 
	 * @return Component
	 */
	@Override
	public Component getComponent() {
		return _checkbox;
	}
}
