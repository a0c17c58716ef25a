package leon.app.behaviorinterface;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import leon.control.LyExportController;
import leon.data.LyObject;
import leon.info.LyFieldInfo;

/**
 * Behavior for export actions. It builds text lines from objects and fields, then saves them to a
 * file.
 */
public interface LyExportBehaviorInterface extends LyActionBehaviorInterface {

	public static final String __VERSION = "$Id: LyExportBehaviorInterface.java 40676 2012-09-05 16:27:18Z bjones $";

	
	/**
	 * <p>Retrieves a vector of strings representing the objects with the given field values.</p>
	 * 
	 * @param exportContext
	 * @param objects
	 * @param fields
	 * @param tab
	 * @param feed
	 * @param separator
	 * @return the object field values
	 */
	public Vector<String> getExportLines(LyExportController exportContext, Iterator<LyObject> objects, Vector<LyFieldInfo> fields, 
			String tab, String feed, String separator);
	
	
	/**
	 * <p>Saves the exported lines in the given file.</p>
	 * 
	 * @param exportContext
	 * @param file
	 * @param lines
	 * @return whether the file has been correctly saved
	 */
	public boolean saveFile(LyExportController exportContext, File file, Vector<String> lines);
	
	
	
	/**
	 * <p>Return the string marking the headers</p>
	 * 
	 * 
	 * @param exportContext
	 * @return
	 */
	public String getHeaderMark(LyExportController exportContext);
	
	
	/**
	 * Whether the export form is displayed.
	 */
	public boolean isFormDisplayed(LyExportController exportContext);
	
}
