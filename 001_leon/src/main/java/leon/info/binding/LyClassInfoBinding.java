package leon.info.binding;

/**
 * Binding of a class info on another class info of the project, given by its id: the objects are
 * those of that class.
 */
public class LyClassInfoBinding extends LyClassBinding {
	public static final String __VERSION = "$Id: LyClassInfoBinding.java $";

	public LyClassInfoBinding(String idref) {
		super(idref, null, null);
	}
}
