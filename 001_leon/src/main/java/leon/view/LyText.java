/*
 * Text view built on LyTextBase that adds a show-arrows flag, set to true by init, and exposes
 * public static default column and row counts.
 */
package leon.view;

public class LyText extends LyTextBase {
	public static int DEFAULT_NCOLS = 40;
	public static int DEFAULT_NCOLS_EDITTABLE = 20;
	public static int DEFAULT_RICH_NCOLS_EDITTABLE = 60;
	public static int DEFAULT_NROWS = 5;
	public static boolean SHOW_ARROWS = true;

	boolean _showArrows;

	public LyText() {
		super();
	}

	protected LyText(LyViewNode vn) {
		super(vn);
	}

	protected void init() {
		super.init();

		_showArrows = true;
	}

	public void showArrows(boolean showArrows) {
		if (showArrows == _showArrows)
			return;
		_showArrows = showArrows;
	}

	public boolean isShowArrows() {
		return _showArrows;
	}
}
