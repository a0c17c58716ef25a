package leon.peer;

import leon.data.LyObject;
import leon.info.LyFieldInfo;

/**
 * Interface for encoders able to manage blobs
 */
public interface LyBlobRequestInterface {

	/**
	 * Gives the value to store for a blob field, from its file location or value.
	 */
	public String getBlobContent(LyObject obj,LyFieldInfo fieldInfo,String value);

}
