package leon.data;

import leon.info.LyClassInfo;
import leon.peer.info.LyInfoProvider;

/**
 * An object source for objects read apart from the data of the application (for example the
 * objects of a file being imported). Its error events can be turned off.
 */
public class LyTemporaryObjectSource extends LyObjectSource
{
	public final static String __VERSION = "$Id: LyTemporaryObjectSource.java $";

	/**
	 * When false, the errors raised on the objects are not posted as events.
	 */
	protected boolean _handleErrorEvents = true;

	public LyTemporaryObjectSource(LyInfoProvider provider, LyClassInfo classInfo)
	{
		super(provider, classInfo);
	}

	public void setHandleErrorEvents(boolean handleErrorEvents)
	{
		_handleErrorEvents = handleErrorEvents;
	}

	@Override
	public void raiseError(LyError error, LyObject object)
	{
		if (_handleErrorEvents)
			super.raiseError(error, object);
	}

	@Override
	public void removeError(LyError error, LyObject object)
	{
		if (_handleErrorEvents)
			super.removeError(error, object);
	}
}
