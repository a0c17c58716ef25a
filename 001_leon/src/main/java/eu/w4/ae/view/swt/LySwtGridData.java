package eu.w4.ae.view.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;

/**
 * Layout data of the children of a {@link LySwtGridLayout}. It holds the same values as the SWT
 * GridData (which only GridLayout reads), with the same defaults and alignment constants.
 */
public class LySwtGridData {
	public static final String __VERSION = "$Id: LySwtGridData.java $";

	public int verticalAlignment = GridData.CENTER;
	public int horizontalAlignment = GridData.BEGINNING;
	public int widthHint = SWT.DEFAULT;
	public int heightHint = SWT.DEFAULT;
	public int horizontalIndent = 0;
	public int verticalIndent = 0;
	public int horizontalSpan = 1;
	public int verticalSpan = 1;
	public boolean grabExcessHorizontalSpace = false;
	public boolean grabExcessVerticalSpace = false;
	public int minimumWidth = 0;
	public int minimumHeight = 0;
	/** an excluded child is neither sized nor placed by the layout */
	public boolean exclude = false;

	public LySwtGridData() {
		super();
	}

	/**
	 * Only sets the width and height hints.
	 */
	public LySwtGridData(int width, int height) {
		super();
		this.widthHint = width;
		this.heightHint = height;
	}
}
