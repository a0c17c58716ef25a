package leon.control;

/**
 * Interface to implement by the objects that receive the order to find something.
 * The view (LyTree for instance) built by the view builder should implement
 * this interface and take care of the searching itself.
 * 
 *
 */
public interface LyFindInterface
{
	public static final String __VERSION = "$Id: LyFindInterface.java 28422 2010-11-03 12:03:38Z bdev $";

	/**
	 * Finds the first LyObject after pos matching the search of the controller.
	 * 
	 * @param controller the find controller holding the search settings
	 * @param pos position to start the search
	 * @param forward true forward search, else backward
	 * @return the position of the found LyObject, else -1
	 */
	int findObject(LyFindController controller, int pos, boolean forward);

}
