package leon.info.location;

import leon.info.LyClassInfo;
import leon.info.LyInfo;
import leon.info.binding.LyClassBinding;
import leon.info.notifier.LyNotifier;

/**
 * A place where the data of classes is stored, reached through a data provider. The base class
 * stands for the internal, in memory, locations of the engine.
 */
public class LyLocation
	extends LyInfo
{
	public static final String __VERSION = "$Id: LyLocation.java $";

	/**
	 * Suffix of the default location id of an application: "_" + short id + DEFAULT_LOCATION.
	 */
	public static final String DEFAULT_LOCATION = "DefaultLocation";

	/**
	 * Ids of the internal locations of the project infos, of the unions and of the extensions.
	 */
	public static final String ID_L_INFO = "_info";

	public static final String ID_L_UNION = "_union";

	public static final String ID_L_EXTEND = "_extend";

	String _url;

	LyNotifier _notifier;

	@Override
	protected void init() {
		super.init();
		_url = null;
		_notifier = null;
	}

	/**
	 * Unloaded location, to be constructed later.
	 */
	protected LyLocation(String id) {
		super(id, false);
	}

	public LyLocation(String id, String url) {
		super(id);
		_url = url;
	}

	public String getUrl() {
		return _url;
	}

	protected void setUrl(String url) {
		_url = url;
	}

	public LyNotifier getNotifier() {
		return _notifier;
	}

	/**
	 * Sets the notifier that tells the changes of the data of this location.
	 */
	public void setNotifier(LyNotifier notifier) {
		_notifier = notifier;
		if (notifier != null) {
			notifier.setLocation(this);
		}
	}

	/**
	 * Checks the location for a class bound to it; the class binding must name a peer class.
	 */
	public void check(LyClassInfo classInfo) {
		LyClassBinding binding = classInfo.getBinding();
		if (binding != null && binding.getBinding() == null) {
			binding.check(classInfo);
		}
	}

	/**
	 * Tells whether the data outlive the application; the internal and file locations keep them in memory (a file
	 * location writes its full cache at its save, LyPeerDataProvider.save).
	 */
	public boolean isPersistent() {
		return false;
	}
}
