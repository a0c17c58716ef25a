/*
 * During validation, it wraps the object sources of abstract classes, classes with subclasses and
 * their superclasses in extend object sources, removing the wrapped sources from the application
 * and moving event handling to the wrappers. Request encoders come from the provider named by a
 * class binding's location when the flag is set, else from a new LyExtendRequestEncoder.
 */
package leon.peer.extend;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.data.LyEventManager;
import leon.data.LyExtendObjectSource;
import leon.data.LyObjectSource;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;
import leon.info.binding.LyClassBinding;
import leon.info.location.LyLocation;
import leon.peer.LyConnection;
import leon.peer.LyDataProvider;
import leon.peer.LyRequestEncoder;

public final class LyExtendDataProvider extends LyDataProvider {
	public static final String __VERSION =
			"$Id: LyExtendDataProvider.java 28422 2010-11-03 12:03:38Z rmartin $"; //$NON-NLS-1$

	/**
	 * False by default; when true, getRequestEncoder tries the provider named by the class
	 * binding.
	 */
	protected boolean _useClassBindingForAbstractClass;

	public LyExtendDataProvider(LyApplication application_, LyLocation location_) {
		super(application_, location_);
		_useClassBindingForAbstractClass = false;
	}

	public LyExtendDataProvider(LyApplication application_, String name_) {
		super(application_, name_);
		_useClassBindingForAbstractClass = false;
	}

	@Override
	public boolean validate(LyInfoList<LyClassInfo> classes_) {
		int count;

		count = classes_.getSize();
		for (int i = 0; i < count; i++) {
			LyClassInfo classInfo = classes_.getInfo(i);

			// Virtual classes are skipped
			if (!classInfo.isVirtual()) {
				if (classInfo.isAbstract()) {
					// An abstract class gets an extend source with no wrapped source; the new
					// object is not kept here.
					new LyExtendObjectSource(this, classInfo);
				} else if (classInfo.getSubClasses() != null) {
					// A non-abstract class which has subClasses
					// needs an extend source too.

					LyObjectSource ds;

					ds = getApplication().getObjectSource(classInfo);
					// The existing source is removed from the application before it is wrapped.
					getApplication().removeDataSource(ds);
					new LyExtendObjectSource(this, classInfo, ds);
				}

				LyClassInfo superClassInfo = classInfo.getSuperClass();
				if (superClassInfo != null) {
					// This class has a super class, so the super class
					// data source is replaced by an extend object source
					// wrapping it.
					LyObjectSource ds;

					ds = getApplication().getObjectSource(superClassInfo);
					// The instanceof check makes a superclass with several subclasses get wrapped
					// only once, on the first subclass seen.
					if (ds != null && !(ds instanceof LyExtendObjectSource)) {
						getApplication().removeDataSource(ds);
						LyExtendObjectSource extendDs = new LyExtendObjectSource(this, superClassInfo, ds);
						extendDs.listenToSubClasses();
						superClassInfo.clearObjectSourceCache();
						LyEventManager eManager = _application.getEventManager();
						eManager.switchObjectSource(ds, extendDs);
					}
				}
			}
		}

		return super.validate(classes_);
	}

	@Override
	public LyRequestEncoder getRequestEncoder(LyDataSource source_) {
		// Use the data provider associated with the class binding of the data class
		synchronized (this) {
			if (_useClassBindingForAbstractClass) {
				LyClassBinding binding;
				LyClassInfo classInfo;

				// Assumes the source's data class is a LyClassInfo.
				classInfo = (LyClassInfo)source_.getDataClass();
				binding = classInfo.getBinding();

				if (binding != null) {
					String locationName;

					locationName = binding.getLocation();
					// The first provider whose id equals the binding's location wins; with no
					// match, the code falls through to the extend encoder.
					for (int i = 0; i < getApplication().getDataProviderCount();
							i++) {
						LyDataProvider dp;

						dp = getApplication().getDataProvider(i);
						if (dp.getId().equals(locationName)) {
							LyRequestEncoder re;

							re = dp.getRequestEncoder(source_);
							// The borrowed encoder is pointed at the binding's peer class instead
							// of the abstract class.
							re.setDataClass(binding.getPeerClass());

							return re;
						}
					}
				}
			}
		}

		return new LyExtendRequestEncoder(this, source_);
	}

	@Override
	protected LyConnection createConnection() {
		// This provider opens no connection of its own.
		return null;
	}

	public void setUseClassBindingForAbstractClass(boolean status_) {
		_useClassBindingForAbstractClass = status_;
	}
}
