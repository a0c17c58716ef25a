package leon.view.win.swing.table;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import leon.view.win.swing.LySwingHeader;
import leon.view.win.swing.component.LyJTableComponent;

/**
 * Shows a header for the status column.
*/
public class LyJTableStatusHeader extends JLabel {
	private static final long serialVersionUID = -264684052333058889L;

	public static final String __VERSION = "$Id: LyJTableStatusHeader.java 28422 2010-11-03 12:03:38Z ehelmste $";
	
	protected LyJTableModel _model;
	protected LyJTableComponent _tableComp;

/**
 * Constructor
 * @param font	The font head and data cells
 * @param color	The background color for head and data cells
 * @param model	The model
 * @param tableComp	The table
 */
	public LyJTableStatusHeader(Font font, Color color, LyJTableModel model, LyJTableComponent tableComp) {
		this.setBorder(new LyJSpecialCellBorder());
		this.setFont(font);
		this.setOpaque(true);
		this.setBackground(color);
		this.setHorizontalAlignment(SwingConstants.CENTER);
		_model = model;
		_tableComp = tableComp;
	}
	
	public void updateHeader() {
		// The status column is model column 0, and its header value is expected to be an
		// LySwingHeader.
		LySwingHeader header = (LySwingHeader) _model.getColumnHeaderValue(0);
		
		// A negative sort value means the column is not sorted, so no icon is shown. Otherwise, an
		// increasing sort shows the up icon.
		if (header.getSort() >= 0)
			this.setIcon(header.isIncreasing() ? _tableComp.getSortUpIcon() : _tableComp.getSortDownIcon());
		else 
			this.setIcon(null);
	}
	
}
