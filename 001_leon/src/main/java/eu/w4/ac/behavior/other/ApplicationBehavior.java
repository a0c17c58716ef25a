package eu.w4.ac.behavior.other;

import eu.w4.ac.peer.SkinDaemon;
import eu.w4.ac.peer.iniFile.IniFileConnection;
import eu.w4.ac.util.StudioUtils;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.app.LySession;
import leon.app.behavior.LyApplicationBehavior;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyTag;
import leon.misc.LyEnvironment;

/**
 * Behavior of application
 *
 */
public class ApplicationBehavior extends LyApplicationBehavior 
{
	
	protected SkinDaemon _skinDaemon;
	protected LyApplication _sourceApplication;
	
	/**
	 * Save data
	 * @param app Application
	 */
	public void saveData(LyApplication app)
	{
		// Without a current application nothing is written.
		if (SessionBehavior.getCurrentApplication() == null) {
			return;
		}
		LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
		if(appli != null)
		{
			LyDataSession session = app.getCurrentSession();
			// The execute file is regenerated from the project ini file only when the current
			// application id resolves to an object.
			// the project ini written first, with the application's environment (the locations' $..._DB_URL values)
			String iniFile = IniFileConnection.writeProjectIniFile((LySession)session, false);
			StudioUtils.createExecuteFile((LySession)session, iniFile, false);  
			// the Documentation entry's texts (documentation_cls, in no data location: only a change of the labels saved them)
			eu.w4.ac.command.GenerateApplicationCommand.generateDocumentationProperties(session, false);
		}
		
	}
	
	/**
	 * Create daemons.
	 * @param app Application
	 */
	public void createDaemons(LyApplication app)
	{
		// The skin daemon exists only after this call. reinitSkins and setSkinIdle do nothing
		// before it.
		_skinDaemon = new SkinDaemon(app.getClassInfo("library_cls"));
		super.createDaemons(app);
	}


	/**
	 * Reinitialize the skins
	 * @param app The application
	 */
	public void reinitSkins(LyApplication app)
	{
		if (_skinDaemon==null) return;
		
		_skinDaemon.reinitSkins();
	}



	/**
	 * Set value of idle of skin daemon.
	 * @param app Application
	 * @param value Idle value.
	 */
	public void setSkinIdle(LyApplication app, boolean value)
	{
		if (_skinDaemon==null) return;
		
		_skinDaemon.setIdle(value);
	}


	/**
	 * Start the application.
	 * @param app Application
	 * @return Return true if the start is successfull, return false if not.
	 */
	public boolean start(LyApplication app)
	{
		StudioUtils.cleanStudioTempDirectory(app.getEnvironment());
		return super.start(app);
	}
	public LyInfoList<LyClassInfo> getSubClasses(LyApplication application,LyObjectId objectId, LyValueSet values) {
		
		// The source application is resolved lazily and again whenever it becomes invalid. It
		// returns null while STUDIO_PROJECT_APPLI_ID is unset or names no application.
		if (_sourceApplication == null || !_sourceApplication.isValid()) {

			LyEnvironment environment = application.getEnvironment();
			String appId = environment.getEnv("STUDIO_PROJECT_APPLI_ID");
			if (appId == null) {
				return null;
			}
			
			_sourceApplication = LyApplication.getApplication(appId);
			
			if (_sourceApplication == null) {
				return null;
			}
		}
		String id = objectId.toString();
		LyTag tag = _sourceApplication.getTag(id);
		if (tag != null) {
			// Field tags built from a field tag map to typedfield_cls. Any other tag maps to the
			// class infos bound to its Java class name.
			if (tag instanceof LyFieldInfo && ((LyFieldInfo) tag).fromFieldTag() ) {
				LyClassInfo classInfo = application.getClassInfo("typedfield_cls");
				return new LyInfoList<>(classInfo);
			}
			else {
				Class<?> infoClass = tag.getClass();
				return application.getClassInfosFromBinding(infoClass.getName());
			}
		}
		else return null;
			
	}
	public boolean enableLoadUnloadData(LyClassInfo classInfo)
	{
		LyApplication application = classInfo.getApplication();
		// In DATA_COMPOSER mode only application_cls loses load/unload.
		if (application!=null && application.getEnvironment().testEnv("DATA_COMPOSER"))
		{
			if ("application_cls".equals(classInfo.getId()))
				return	false;
		}
		return super.enableLoadUnloadData(classInfo);
	}
}
