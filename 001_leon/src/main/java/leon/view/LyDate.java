/*
 * Adds a show-arrows flag to the date component and converts its Type values to numeric codes and
 * back.
 */
package leon.view;

public class LyDate extends LyDateBase
{
	public static boolean SHOW_ARROWS = true;
	public static int EDITTABLE_DATE_MIN_SIZE = 20;
	boolean _showArrows;

	/**
	 * Codes run from DATE_TIME as 0 to HOUR_MIN as 4; null or any other type gives -1.
	 */
	public final static short getType(Type type)
	{
		if(type == null)
			return -1;
		if(type == Type.DATE_TIME)
			return 0;
		if(type == Type.DATE_HOUR_MIN)
			return 1;
		if(type == Type.DATE)
			return 2;
		if(type == Type.TIME)
			return 3;
		if(type == Type.HOUR_MIN)
			return 4;
		return -1;
	}

	/**
	 * This is the inverse of the mapping above, so 3 gives TIME; codes outside 0 to 4 give null.
	 */
	public final static Type getType(int type)
	{
		if(type == 0)
			return Type.DATE_TIME;
		if(type == 1)
			return Type.DATE_HOUR_MIN;
		if(type == 2)
			return Type.DATE;
		if(type == 3)
			return Type.TIME;
		if(type == 4)
			return Type.HOUR_MIN;
		return null;
	}

	public LyDate()
	{
	}

	protected LyDate(LyViewNode node)
	{
		super(node);
	}

	/**
	 * Each init sets the arrow flag back to true after the base initialisation.
	 */
	protected void init()
	{
		super.init();
		_showArrows = true;
	}

	public void showArrows(boolean b)
	{
		if(b == _showArrows)
			return;
		_showArrows = b;
	}

	public boolean isShowArrows()
	{
		return _showArrows;
	}
}
