/*
 * Loads preference infos and extra configuration infos either from the preference database or from
 * files. The source depends on whether the application has a preference data provider. Session add
 * and remove events for LySession instances go to LySession-typed overloads, which do nothing by
 * default. Other session kinds go to the parent behavior.
 */
package leon.app.behavior;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.app.behaviorinterface.LyApplicationBehaviorInterface;
import leon.info.LyClassInfo;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.peer.sql.LySqlDataProvider;

/**
 * The application behavior.
 */
public class LyApplicationBehavior extends LyDataApplicationBehavior
		implements LyApplicationBehaviorInterface {
	/** The version id. */
	public static final String __VERSION =
			"$Id: LyApplicationBehavior.java 34913 2012-03-22 08:07:18Z asmith $";

	@Override
	public LyInfoList<LyInfo> loadPreferences(final LyApplication application) {
		final LySqlDataProvider prefDataProvider = application.getPrefDataProvider();
		final LyInfoList<LyInfo> results;
		// With a provider, the type name selects what parseExtraFromDB reads. Without one,
		// parseExtraFiles reads the same type using the LY_PREFERENCE_DIR name.
		if (prefDataProvider != null) {
			results = parseExtraFromDB(application, "preference", null);
		} else {
			results = application.parseExtraFiles(
					"preference", "LY_PREFERENCE_DIR", null);
		}
		return results;
	}

	@Override
	public LyInfoList<LyInfo> loadExtraInfos(final LyApplication application) {
		final LyInfoList<LyInfo> infos = new LyInfoList<>();
		final LySqlDataProvider prefDataProvider = application.getPrefDataProvider();
		// Chart, treemap configuration and sticker infos are merged into one list in that order,
		// and all three come from the same source.
		if (prefDataProvider != null) {
			infos.addList(parseExtraFromDB(application, "chart", null));
			infos.addList(parseExtraFromDB(application,
					"treemap_configuration", null));
			infos.addList(parseExtraFromDB(application, "sticker", null));
		} else {
            infos.addList(application.parseExtraFiles(
            		"chart",
					"LY_CHART_DIR", null));
            infos.addList(application.parseExtraFiles(
            		"treemap_configuration",
					"LY_TREEMAP_DIR", null));
            infos.addList(application.parseExtraFiles(
            		"sticker",
					"LY_STICKER_DIR", null));
		}
		
		return infos;
	}

	@Override
	public void loadData(final LyApplication application,
			final LyInfoList<LyClassInfo> classInfos) {
		// nothing to do there
	}

	@Override
	public void sessionAdded(final LyApplication application,
			final LyDataSession session) {
		// The instanceof test sends the call to the overload that takes LySession. Without the
		// cast, the call would resolve to this same method and recurse.
		if (session instanceof LySession) {
			sessionAdded(application, (LySession) session);
		} else {
			super.sessionAdded(application, session);
		}
	}

	@Override
	public void sessionRemoved(final LyApplication application,
			final LyDataSession session) {
		// Dispatches removal the same way sessionAdded dispatches addition.
		if (session instanceof LySession) {
			sessionRemoved(application, (LySession) session);
		} else {
			super.sessionRemoved(application, session);
		}
	}

	/**
	 * Called when a session is added to the application.
	 * 
	 * @param application
	 *            the application.
	 * @param session
	 *            the session.
	 */
	public void sessionAdded(final LyApplication application,
			final LySession session) {
		// nothing to do there
	}

	/**
	 * Called when a session is removed from the application.
	 * 
	 * @param application
	 *            the application.
	 * @param session
	 *            the session.
	 */
	public void sessionRemoved(final LyApplication application,
			final LySession session) {
		// nothing to do there
	}
}
