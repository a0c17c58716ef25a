package leon.info;

/**
 * A named set of characters allowed in a text field, given as a regular expression matching one
 * character (for example "[A-Z]").
 */
public class LyInfoCharType extends LyInfo {
	public static final String __VERSION = "$Id: LyInfoCharType.java $";

	String _value;

	/**
	 * Unloaded char type, to be constructed later.
	 */
	public LyInfoCharType(String id) {
		super(id, false);
	}

	public LyInfoCharType(String id, String chars) {
		super(id);
		_value = chars;
	}

	protected void construct(String chars) {
		super.construct();
		_value = chars;
	}

	public String getValue() {
		return _value;
	}
}
