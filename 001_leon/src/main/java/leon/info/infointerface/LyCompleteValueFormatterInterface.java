package leon.info.infointerface;

import leon.info.LyFieldInfo;
import leon.info.LyUnit;

/**
 * Completes a value being typed in a field.
 */
public interface LyCompleteValueFormatterInterface {

	public String completeValue(LyFieldInfo fieldInfo, String text, LyUnit unit);
}
