/*
 * Lets the user choose an output directory, then builds a WAR archive of the current application
 * on a background thread by saving the application data, writing a web ini file and running an Ant
 * target named in the preferences. startAction and executeAction read three action parameters,
 * refuse to open when the preference holding the Ant target is empty, and prefill the directory
 * field from the application's "favorite_export" value. On validation, userInputDemand stores the
 * chosen directory as the new favorite and checks the target in the Ant build file. It then starts
 * run() on a new thread, or first asks the user and deletes the Ant files. run() drives a wait
 * dialog, checks for cancellation between steps, reports an error or a success notice, and finally
 * clears the fields it shares with the UI thread.
 */
package eu.w4.ac.command;

import eu.w4.ac.behavior.other.GenerateWaitingBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.iniFile.IniFileConnection;
import eu.w4.ac.util.AntBuildUtil;
import eu.w4.ac.util.StudioUtils;

import java.util.HashMap;
import java.util.Map;

import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.app.behavior.LyWaitBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyUserInputController;
import leon.control.LyWaitController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyDemand;
import leon.view.event.LyParameterValues;
import leon.view.setinterface.LyQuestionAnswerInterface;

public class GenerateWARApplicationCommand extends LyUserInputBehavior implements Runnable
{
	private static String VIEWER_TYPE_PARAM = "viewer_type";
	/**
	 * The value of this parameter is an environment key, not a target; the real Ant target name is
	 * looked up with getEnv on that key.
	 */
	private static String GENERATE_TARGET_PARAM = "generate_target";
	private static String MISSING_TARGET_PARAM = "missing_target_message";
	/**
	 * These fields are filled on the UI thread in userInputDemand before the worker thread starts,
	 * and run() reads them from that thread.
	 */
	protected LyEnvironment _environment;
	protected String _outFile;
	protected String _viewerType;
	protected String _antTarget;
	protected String _missingTargetMessage;
	/**
	 * Set to the grandparent of the input controller; run() uses it as the parent of the wait
	 * controller.
	 */
	protected LyController _controller;
	protected LyWaitController _waitController;		
	
	@Override
	public boolean startAction(LyAreaController areaController, LyAction action)
	{
		LySession session = areaController.getSession();
		_viewerType = (String) action.getParameter(VIEWER_TYPE_PARAM);
		_antTarget = (String) action.getParameter(GENERATE_TARGET_PARAM);
		_missingTargetMessage = (String) action.getParameter(MISSING_TARGET_PARAM);
		
		// A null or blank target opens the preferences dialog on the Ant tab and returns false, so
		// the input view is not opened.
		String antTarget = session.getEnvironment().getEnv(_antTarget);
		if (antTarget == null || antTarget.trim().length() == 0)
		{
			StudioUtils.showPreferencesDialog(session, _missingTargetMessage, "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_PREF_ANT");
			return false;
		}
		else
		{
			// Recuperation du favori_export
			LyObjectId appliId = SessionBehavior.getCurrentApplication();
			// The last export directory used for this application; when it is null the directory
			// field keeps its default.
			String favori = (String) appliId.getLogicalObject().getValue("favorite_export");
			if (favori != null)
			{
				LyView view = areaController.getView();
				LyFormField ff = (LyFormField) view.getComponent("_directory");
				LyFile file = (LyFile) ff.getFieldItem();
				file.setLabel(favori);
			}
			
		}
			
		// Reached only when an Ant target is configured.
		return super.startAction(areaController, action);
	}
	
	/**
	 * Same checks as startAction, but this path builds its own input controller and binds this
	 * behavior to it so its demands come back to userInputDemand; the view is shown only when show
	 * is true.
	 */
	public boolean executeAction(LySession session, LyController order, LyAction action, LyClassInfo classInfo, LyObjectList objects, boolean show)
	{
		// Creation du controleur de saisie
		LyUserInputController controller = new LyUserInputController(session, order, action, objects);
		controller.setBehavior(this);
		_viewerType = (String) action.getParameter(VIEWER_TYPE_PARAM);
		_antTarget = (String) action.getParameter(GENERATE_TARGET_PARAM);
		_missingTargetMessage = (String) action.getParameter(MISSING_TARGET_PARAM);
		
		String antTarget = session.getEnvironment().getEnv(_antTarget);
		if (antTarget == null || antTarget.trim().length() == 0)
		{
			StudioUtils.showPreferencesDialog(session, _missingTargetMessage, "LY_ERROR_TITLE", "LY_ERROR_ICON", "ID_TAB_PREF_ANT");
			return false;
		}
		else
		{
			// Recuperation du favori_export
			LyObjectId appliId = SessionBehavior.getCurrentApplication();
			String favori = (String) appliId.getLogicalObject().getValue("favorite_export");
			if (favori != null)
			{
				LyView view = controller.getView();
				LyFormField ff = (LyFormField) view.getComponent("_directory");
				LyFile file = (LyFile) ff.getFieldItem();
				file.setLabel(favori);
			}
			
		}
		if (show) controller.showView();
		return true;
	}

	@Override
	public void userInputDemand(LyController controller, LyDemand demand)
	{
		// A null demand is dropped without reaching the superclass.
		if (demand == null) return;
		// Recuperation de la session
		LySession session = controller.getSession();
				
		// Only the validate demand is handled here; every other demand goes straight to the
		// superclass.
		if (demand.getSource().equals(LyFormController.DEMAND_VALIDATE))
		{
			// Recuperation du repertoire de generation
			LyView view = controller.getView();
			LyFormField field = (LyFormField)view.getComponent("_directory");
			_outFile = field.getFieldItem().getValue();
			// An empty directory shows an error and returns before the superclass call, so the
			// dialog stays open.
			if (_outFile == null || _outFile.length() == 0)
			{
				controller.showError("ERR_GENERATE_JAR_NO_DIRECTORY_SELECTED");
				return;
			}
			_session = session;			
			_controller = controller.getParent().getParent();
						
			//Modification du favori
			LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
			// The favorite is written to the application object before the build starts, whatever
			// the build's result.
			appli.setValue("favorite_export", _outFile);
			appli.set();
			
			SessionBehavior behavior = (SessionBehavior) _session.getSessionBehavior();
			AntBuildUtil antUtil = behavior.getAntUtil(_session);
			String antTarget = controller.getEnvironment().getEnv(_antTarget);
			// Verification du build.xml
			if (antUtil.checkTargetAvailability(antTarget))
			{					
				// run() does the saving and the Ant build off the UI thread.
				Thread t = new Thread(this);
				t.start();
			}
			else
			{				
				String message = session.getEnvironment().getMessage("ERR_ANT_FILE_OUTDATED", antTarget);
				// The question passes this command as client data; only a positive answer starts
				// the build.
				_session.getViewManager().askQuestion(null, message, new _QuestionAnswerAnt(), this);
			}
		}
		
		// Called for validate too, after the thread is started or the question is asked.
		super.userInputDemand(controller, demand);
	}	

	/**
	 * On yes, deletes every Ant file through the session's AntBuildUtil and starts the build
	 * thread only when the deletion succeeded; on no, nothing happens.
	 */
	class _QuestionAnswerAnt implements LyQuestionAnswerInterface
	{
		public void questionAnswer(boolean result, Object clientData)
		{
			if (result)
			{
				GenerateWARApplicationCommand command = (GenerateWARApplicationCommand) clientData;
				AntBuildUtil ant = ((SessionBehavior)GenerateWARApplicationCommand.this._session.getSessionBehavior()).getAntUtil(GenerateWARApplicationCommand.this._session);
				if(ant.deleteAllAntFile())
				{
					Thread t = new Thread(command);
					t.start();
				}
				else
				{
					SessionBehavior.showError("MSG_CANNOT_DELETE_ANT_FILE");
				}
			}
		}
	}

	/**
	 * An int overload beside Object.wait(long); the call wait(1000) matches it exactly, so it
	 * sleeps for one second and ignores interruption.
	 */
	protected void wait(int time)
	{
		try
		{
			Thread.sleep(time);
		}
		catch (InterruptedException e)
		{
		}
	}
	
	/**
	 * Returns null on success or a message key on failure. For example, outputFile "/tmp/out" is
	 * passed to Ant as application.output.dir=/tmp/out, together with the studio temp directory.
	 */
	public static String generateWarFile(LySession session, LyWaitController waitController, LyEnvironment environment, String outputFile, String viewerType, String antTargetName)
	{
		// Recuperation du comportement d'attente
		LyWaitBehavior behavior = (LyWaitBehavior) waitController.getBehavior();
		behavior.setWaitLabel(waitController, environment.translate("START_WAIT_GENERATE_WAR_FILE"));
		//write web.ini file
		IniFileConnection.generateWebIniFile(session, viewerType, false);
			
		SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
		AntBuildUtil antUtil = sessionBehavior.getAntUtil(session);
		// Get the ant target name from preferences		
		String antTarget = environment.getEnv(antTargetName);
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("application.output.dir", outputFile);
		properties.put("studio.tmp.dir", StudioUtils.getStudioTempDirectory(session.getEnvironment()));
		
		// Only null is caught here, after the web ini file has already been written; callers check
		// for blank values earlier.
		if (antTarget == null)
		{
			environment.logError("STUDIO: Missing ant target definition for war generation in preferences");
			return "ERR_WAR_GENERATION_FAILURE";
		}
		// Start the ant target for generate war
		if (!antUtil.callAntTarget(antTarget, properties))
		{
			return "ERR_WAR_GENERATION_FAILURE";
		}
		// Progress moves to 50 only when the Ant call succeeded.
		behavior.setWaitValue(waitController, 50);
		return null;
	}
				
	public void run()
	{	
		// Recuperation de l'environnement
		_environment = _session.getEnvironment();
		
		// Recuperation de l'action d'attente
		LyAction action = _session.getApplication().getAction("_startWebWaiting");
		_waitController = new LyWaitController(_session, _controller, action, 0, 50, 40, -1);
		
		LyViewManager viewManager = _session.getViewManager();
		// The wait view is shown on the GUI thread while this worker thread goes on without
		// waiting for it.
		viewManager.execGui(new Runnable()
		{
			public void run()
			{
				_waitController.showView();
			}
		});
		
		// Recuperation du comportement d'attente
		GenerateWaitingBehavior behavior = (GenerateWaitingBehavior) _waitController.getBehavior();
		
		// Cancellation is checked before each long step; an early return shows no message.
		if (behavior.isCancelled()) return;
		
		// Save the application data, into the application's folder, which the Ant build reads
		behavior.setWaitLabel(_waitController, _environment.translate("START_WAIT_SAVE_DATA"));
		
		GenerateApplicationCommand saveCommand = new GenerateApplicationCommand();
		// When the save returns false, no build runs and message stays null, so this method shows
		// neither an error nor a success notice.
		boolean ok = saveCommand.save(_session, false, false);
		
		boolean failure = false;
		String message = null;
		
		// Display increment
		behavior.setWaitValue(_waitController, 10);
		if(ok)
		{
			if (behavior.isCancelled()) return;
			try
			{
				message = generateWarFile(_session, _waitController, _environment, _outFile, _viewerType, _antTarget);
			}
			catch (Exception e)
			{
				// The error shown is the exception text itself, or a message key when it has none.
				message = e.getMessage() != null ? e.getMessage() : "ERR_WAR_GENERATION_FAILURE";	
				_environment.writeException(e);
			}
		}
		if (behavior.isCancelled())
		{
			return;
			
		}
		behavior.setWaitValue(_waitController, 50);
		// Progress reaches 50 and stays visible for one second before the wait view is freed.
		wait(1000);
		
		// Affichage du message si necessaire
		if (message != null)
		{
			SessionBehavior.showError(message);
			failure = true;
		}
	
		// Freed on the GUI thread, like the earlier showView call.
		viewManager.execGui(new Runnable()
		{
			public void run()
			{
				_waitController.free();
			}
		});
		
		// Display definitive notice
		if (!failure && ok)
		{
			if (behavior.isCancelled()) return;		
			LyObjectId currentAppliId = SessionBehavior.getCurrentApplication();
			LyObject currentAppli = currentAppliId.getLogicalObject();
			// The notice names the archive and its folder; a file prefix "shop" gives "shop.war"
			// in the chosen directory.
			message = _environment.getString("WAR_GENERATED", new String[] { StudioUtils.getApplicationFileprefix(currentAppli) + ".war", _outFile });
			SessionBehavior.showWarning(message);
		}
		
		// Clears the state shared with the UI thread once the run has finished normally.
		_session = null;
		_controller = null;
		_environment = null;
	}
	
	/**
	 * Always accepts; the directory check is done in userInputDemand instead.
	 */
	@Override
	public boolean validate(LyController controller, LyParameterValues values)
	{
		return true;
	}
	


}
