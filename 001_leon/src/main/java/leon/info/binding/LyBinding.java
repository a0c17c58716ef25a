package leon.info.binding;

import leon.info.LyTag;

/**
 * Base of the bindings: the name of the peer element (table, column, file, class...) an info is
 * stored in.
 */
public abstract class LyBinding extends LyTag {
	public static final String __VERSION = "$Id: LyBinding.java $";

	protected String _binding;

	/**
	 * true when the binding was not declared but deduced from the info id.
	 */
	protected boolean _defaultBinding;

	protected LyBinding(String binding) {
		_binding = binding;
	}

	public String getBinding() {
		return _binding;
	}

	/**
	 * The setter the studio's info provider calls when it edits a binding.
	 */
	protected void setBinding(String binding) {
		_binding = binding;
	}

	public boolean isDefaultBinding() {
		return _defaultBinding;
	}

	public void setDefaultBinding(boolean defaultBinding) {
		_defaultBinding = defaultBinding;
	}
}
