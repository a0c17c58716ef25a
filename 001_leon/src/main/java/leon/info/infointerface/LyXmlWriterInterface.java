package leon.info.infointerface;

import leon.misc.LyXmlPrintWriter;

/**
 * Writes extra infos in XML files.
 */
public interface LyXmlWriterInterface {

	/**
	 * Writes the info.
	 */
	public void writeXml(LyXmlPrintWriter pw, LyExtraInfoInterface info);

	/**
	 * The path of the file of the info, its directory made.
	 */
	public String getFile(LyExtraInfoInterface info);
}
