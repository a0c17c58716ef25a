package leon.info.binding;

/**
 * Binding of a field on an LDAP attribute: parent tells the value is read from the parent entry,
 * binary that the attribute holds bytes.
 */
public class LyLdapFieldBinding extends LyFieldBinding {
	public static final String __VERSION = "$Id: LyLdapFieldBinding.java $";

	protected boolean _parent;

	protected boolean _binary;

	public LyLdapFieldBinding(String binding, boolean parent, boolean binary) {
		super(binding, null, null, false);
		_parent = parent;
		_binary = binary;
	}

	/**
	 * The constructor the studio's info provider creates a binding with; its values are set next.
	 */
	protected LyLdapFieldBinding(String binding) {
		super(binding);
	}

	protected void setParent(boolean parent) {
		_parent = parent;
	}

	protected void setBinary(boolean binary) {
		_binary = binary;
	}

	public boolean isParent() {
		return _parent;
	}

	public boolean isBinary() {
		return _binary;
	}
}
