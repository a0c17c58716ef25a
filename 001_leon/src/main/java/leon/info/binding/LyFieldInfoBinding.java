package leon.info.binding;

/**
 * Binding of a field info on a field info of the class info the class is bound to, given by its
 * id.
 */
public class LyFieldInfoBinding extends LyFieldBinding {
	public static final String __VERSION = "$Id: LyFieldInfoBinding.java $";

	public LyFieldInfoBinding(String idref) {
		super(idref, null, null, false);
	}
}
