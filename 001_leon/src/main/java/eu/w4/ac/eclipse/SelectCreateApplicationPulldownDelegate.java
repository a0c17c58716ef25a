package eu.w4.ac.eclipse;

import eu.w4.ac.behavior.form.ApplicationClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.info.InfoApplication;
import eu.w4.ac.util.StudioUtils;

import java.io.File;
import java.util.BitSet;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.view.LyViewManager;
import leon.view.setinterface.LyMessageAnswerInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.MenuItem;

public class SelectCreateApplicationPulldownDelegate extends StudioButtonPulldownDelegate
	implements LyMessageAnswerInterface, LyQuestionAnswerInterface
{
	/**
	 * "specificGetMenu" is not an action: getMenu inserts the list of applications at this
	 * position.
	 */
	public static String[] ACTIONS =
			new String[] {
				"specificCreateAppli",
				"specificGetMenu",
				"select_application",
				"import_bfstore_appli"
			};

	/**
	 * default constructor.
	 */
	public SelectCreateApplicationPulldownDelegate()
	{
		super(ACTIONS);
	}

	/**
	 * Adds one menu item per known application, between two separators.
	 */
	@Override
	public void getSpecificMenu()
 	{
		LyApplication studio = LyApplication.getApplication("eu.w4.ac");
		LyEnvironment environment = studio.getEnvironment();
		LySession currentSession = (LySession)studio.getCurrentSession();

		LyClassInfo classInfo = studio.getClassInfo("application_cls");

		// Lists every application_cls object in the class's sort order.
		LyClassWorkSpace lstObject = new LyClassWorkSpace(currentSession, classInfo, null, classInfo.getSort(), false);

		// Applications are enclosed between two separators; with no application, the two
		// separators sit next to each other.
		MenuItem item = new MenuItem(_menu, SWT.SEPARATOR);
		LyObject obj = null;
		for (int i = 0; i < lstObject.getSize() ; i++)
		{
			obj = lstObject.getObject(i);
			item = new MenuItem(_menu, SWT.NONE);
			item.setText(environment.translate(obj.getName()));
			// widgetSelected recognizes the "OPEN_APPLI_" prefix and reads the object id back from
			// the text that follows it.
			item.setData("OPEN_APPLI_"+obj.getId());
			item.addSelectionListener(this);
			item.setImage((Image) environment.getImage("eu/w4/ac/images/application.gif"));
		}
		item = new MenuItem(_menu, SWT.SEPARATOR);
 	}

	/**
	 * The menu is rebuilt each time, since the list of applications may change.
	 */
	@Override
	public boolean useMenuCache()
	{
 		return false;
 	}

	/**
	 * Opens the selected application, asking first whether the current one must be saved,
	 * or processes the selected action.
	 */
	@Override
	public void widgetSelected(SelectionEvent e)
	{
		MenuItem item = (MenuItem)e.getSource();

		String action = (String)item.getData();
		// Items from the base action list carry a plain action id and go to the parent handler.
		if(action.startsWith("OPEN_APPLI_"))
		{
			LyApplication studio = LyApplication.getApplication("eu.w4.ac");
			LySession currentSession = (LySession)studio.getCurrentSession();
			String appliId = action.substring("OPEN_APPLI_".length());
			LyObjectId newApplicationId = new LyObjectId(studio, appliId);
			LyObject newApplication = newApplicationId.getLogicalObject();
			InfoApplication currentApplication = InfoApplication.getInfoApplication();

			// Only a modified current application brings up the question; the answer reaches
			// messageAnswer with the new application as client data.
			if(currentApplication!=null && currentApplication.isModified())
			{
				LyViewManager viewManager = currentSession.getViewManager();
				BitSet buttons = new BitSet();
				buttons.set(2);
				buttons.set(5);
				// Button 6 is offered only when the viewer is not Eclipse.
				if (!currentSession.getEnvironment().getEnv("LY_VIEWER_TYPE").equals("ECLIPSE"))
					buttons.set(6);

				viewManager.showMessage(
					null,
					"LY_QUESTION_TITLE",
					"LY_QUESTION_ICON",
					"QUESTION_SAVE_CURRENT_APPLI",
					buttons,
					this,
					newApplication);
			}
			else
			{
				// classical case: no application selected, do not save
				executeAction(newApplication, false);
			}
		}
		else
			super.widgetSelected(e);		
	}

	/**
	 * This method is used to change the local application, or set it to null.
	 * @param newApplication: the application to open (in order to catch the old one to close)
	 * @param needSave true is the application must be saved before creating another
	 */
	protected void executeAction(LyObject newApplication, boolean needSave)
	{
		LyApplication studio = LyApplication.getApplication("eu.w4.ac");
		LySession currentSession = (LySession)studio.getCurrentSession();
		LyApplication currentApplication = currentSession.getApplication();
		LyEnvironment env = currentApplication.getEnvironment();

		SessionBehavior sessionBehavior = (SessionBehavior)currentSession.getSessionBehavior();

		// close current application if necessary
		if (SessionBehavior.getCurrentApplication() != null)
			sessionBehavior.closeCurrentApplication(currentSession, needSave, true);

		String oldAppDirectory = null;

		// set reference (label, directory)
		sessionBehavior.changeCurrentApplication(currentSession, newApplication);
		String newAppDirectory = (String)newApplication.getValue("application_directory");
		// The environment points to the new directory before it is checked, so it is set even when
		// the directory does not exist yet.
		env.putEnv("APPLICATION_DATA_DIR", newAppDirectory);
		File dir = new File(newAppDirectory);
		// When the directory is missing, the answer to the question goes to questionAnswer;
		// otherwise the application is opened and its Ant build is run.
		if(!dir.exists())
			currentSession.getViewManager().askQuestion(null, "MSG_GENERATE_EMPTY_FILE", this, null);
		else
		{
			sessionBehavior.openApplication(currentSession, null, oldAppDirectory);
			sessionBehavior.builAnt(currentSession, newApplication);
		}
	}

	/**
	 * Management of user needs to create an application if the workspace application directory is void.
	 */
	public void questionAnswer(boolean result, Object clientData)
	{
		// Yes creates the application chosen in executeAction; no clears the current application.
		if(result)
		{
			LyApplication studio = LyApplication.getApplication("eu.w4.ac");
			LySession currentSession = (LySession)studio.getCurrentSession();
			LyObject appli = SessionBehavior.getCurrentApplication().getLogicalObject();
			ApplicationClassBehavior.createApplication(currentSession, appli);
		}
		else if(!result)
		{
			SessionBehavior.setCurrentApplication(null);
		}
	}

	/**
	 * Handles the answer to the question about saving the current application, then opens the new one.
	 */
	public void messageAnswer(int result, Object clientData)
	{
		// Answer 6 does nothing. For answer 2, saveTempApplication receives this method and its
		// arguments, and a true result stops here so the open does not run twice.
		if (result != 6)
		{
			LyApplication studio = LyApplication.getApplication("eu.w4.ac");

			if (result == 2)
			{
				boolean toContinue = StudioUtils.saveTempApplication((LySession)studio.getCurrentSession(),
					this, "messageAnswer", new Class[] {int.class, Object.class}, new Object[] {new Integer(result), clientData});
				if (toContinue)
					return;
			}

			LySession currentSession = (LySession)studio.getCurrentSession();		
			LyObject newApplication = (LyObject)clientData;

			// The application is opened only when checkProject succeeds; it is saved first only
			// for answer 2.
			if (StudioUtils.checkProject(currentSession))
				executeAction(newApplication, result == 2);
		}	
	}
	
}
