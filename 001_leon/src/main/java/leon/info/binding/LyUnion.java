package leon.info.binding;

import leon.info.LyTag;

/**
 * A pair of peer fields joined by a union binding: value of the first class binding, value2 of
 * the second one.
 */
public class LyUnion extends LyTag {
	public static final String __VERSION = "$Id: LyUnion.java $";

	protected String _value1;

	protected String _value2;

	public LyUnion(String value1, String value2) {
		_value1 = value1;
		_value2 = value2;
	}

	public String getValue1() {
		return _value1;
	}

	public String getValue2() {
		return _value2;
	}
}
