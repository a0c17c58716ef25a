/*
 * Represents a table's header row, without a widget of its own. Its bounds are the parent table's
 * bounds with the height replaced by the canvas header height and, for a bordered canvas, inset by
 * the border width.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyTableCanvas;

import leon.view.LyComponent;
import leon.view.LyHeaders;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalHeaders;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtHeaders
	extends LySwtObject
	implements LyGraphicalHeaders
{
	public static final String __VERSION = "$Id: LySwtHeaders.java 36232 2012-07-09 14:24:34Z pdurand $";
	LyHeaders _headers;

	public LySwtHeaders(LyHeaders headers, Composite parent)
	{
		super(headers, parent);
		_headers = headers;
	}

	public Widget getWidget()
    {
	    return null;
    }

	@Override
	public int[] getBounds(LyComponent parent)
	{
		LyTable table = _headers.getParentTable();
		if (table != null) {
			LySwtTable swtTable = (LySwtTable)table.getInternalView();
			// Reads the table view's package-visible canvas field directly.
			LyTableCanvas canvas = swtTable._tableCanvas;
			int[] result = swtTable.getBounds(parent);
			if (result != null) {
				// For example, bounds [10,20,400,300] with a header height of 24 and a border of 2
				// become [12,22,396,24].
				result[3] = canvas.getHeaderHeight();
			}
			if ((canvas.getStyle() & SWT.BORDER) != 0 &&
				result != null) {
				result[0] += canvas.getBorderWidth();
				result[1] += canvas.getBorderWidth();
				result[2] -= 2*canvas.getBorderWidth();
			}
			return result;
		} else {
			return null;
		}
	}
}
