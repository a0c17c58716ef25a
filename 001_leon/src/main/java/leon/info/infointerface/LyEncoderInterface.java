package leon.info.infointerface;

import leon.data.LyTextValue;

/**
 * Encodes the value of a text field before it is stored (for example a password).
 */
public interface LyEncoderInterface {

	/**
	 * The encoded value of the text value.
	 */
	public LyTextValue encode(LyTextValue value);
}
