package leon.info.binding;

import leon.info.LyFilter;

/**
 * Binding of a class on LDAP entries: the format of the distinguished names, the attribute
 * naming an entry (rdn) and the filter on the object classes.
 */
public class LyLdapClassBinding extends LyClassBinding {
	public static final String __VERSION = "$Id: LyLdapClassBinding.java $";

	protected String _fdnFormat;

	protected String _rdn;

	protected String _classFilter;

	public LyLdapClassBinding(String binding, String location, LyFilter filter) {
		super(binding, location, filter);
	}

	/**
	 * The constructor the studio's info provider creates a binding with; its values are set next.
	 */
	protected LyLdapClassBinding(String binding) {
		super(binding);
	}

	public String getFdnFormat() {
		return _fdnFormat;
	}

	public void setFdnFormat(String fdnFormat) {
		_fdnFormat = fdnFormat;
	}

	public String getRdn() {
		return _rdn;
	}

	public void setRdn(String rdn) {
		_rdn = rdn;
	}

	public String getClassFilter() {
		return _classFilter;
	}

	public void setClassFilter(String classFilter) {
		_classFilter = classFilter;
	}
}
