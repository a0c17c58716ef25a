package leon.info.infointerface;

import java.io.PrintWriter;

/**
 * An info saved apart from the model, in its own file or in the database, and possibly owned by
 * a user: charts, preferences, stickers, treemap configurations, form saves.
 */
public interface LyExtraInfoInterface {

	public String getId();

	/**
	 * The id of the owner user, or null for an info shared by all.
	 */
	public String getUser();

	public String getFile();

	public void setFile(String file);

	/**
	 * Saves the info in its file through the writer; true when saved.
	 */
	public boolean saveFile(LyXmlWriterInterface writer);

	/**
	 * Deletes the file of the info; true when deleted.
	 */
	public boolean deleteFile();

	public void free();

	/**
	 * Writes the info in XML, with the XML header and with its body when asked.
	 */
	public void writeXml(PrintWriter pw, boolean header, boolean body);
}
