package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.LySwtSplashScreen;
import eu.w4.ae.view.swt.LySwtViewManager;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import leon.app.LyAdvancedViewManagerInterface;
import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyFrameController;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.misc.LyEnvironment;
import leon.misc.LyResources;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbench;

/**
 * Base view opener class for Eclipse.
 */
public class LyEclipseViewManager extends
		LySwtViewManager 
		implements LyAdvancedViewManagerInterface {

	/**
	 * Version
	 */
	public static final String __VERSION =
	        "$Id: LyEclipseViewManager.java 36232 2012-07-09 14:24:34Z devuser $";
	
	/**
	 * Constructor
	 * @param environment environment
	 */
	public LyEclipseViewManager(LyEnvironment environment) {
		super(environment);
		_beans = new LyResources(environment, "views_eclipse");
	}
	
	/**
	 * Complete showView, once the view has been displayed
	 * @param ctrl controller
	 */
	public void completeShowView(LyController ctrl, String pluginId) {
		if (ctrl.isFreed())
			return;

		LyApplication appl = ctrl.getApplication();
		
		// The plugin id is fixed by the first call and later pluginId arguments are ignored. With
		// no argument it falls back to the id of the topmost parent application.
		if (_pluginId == null) {
			if (pluginId == null) {
				LyApplication topParent = appl;
				
				while (topParent.getParent() != null)
					topParent = topParent.getParent();
				
				_pluginId = topParent.getId();
			} else {
				_pluginId = pluginId;
			}
		}
		
		String perspectiveName = 
			ctrl.getEnvironment().getResource("LY_PERSPECTIVE");
		
		// The plugin instance map is keyed by the bundle id as a decimal string, e.g. 42 gives
		// "42".
		String bundle = Long.toString(Platform.getBundle(_pluginId).getBundleId());
		LyEclipsePlugin plug = 
			LyEclipsePlugin.getPluginInstance().get(bundle);
		
		// Last-view key "<perspective>=<application id>", e.g. "P=app1".
		// LyEclipseViewWrapper.createPartControl builds the same key from the page perspective id
		// to find this frame.
		String lastViewName = perspectiveName + "=" + appl.getId();
		
		LyViewController vc = null;
		if (ctrl.hasViewController())
			vc = ctrl.getViewController();
		
		if (vc != null && vc instanceof LyFrameController) {
			vc = (LyFrameController) vc;
			LyEclipseFrame frame = (LyEclipseFrame)((LyFrameController)vc).getComponent().getInternalView();
			// The frame is registered before showView so that the view wrapper created while
			// showing can fetch it by key.
			plug.setLastView(lastViewName, frame);
			vc.setFreeOnClose(true);
			plug.showView((LyFrameController) vc, canCompleteShowView(ctrl));
		}
	}
	
	/**
	 * Does the view couter needs a confirmation to close?
	 * @param session session
	 * @return <code>true</code> if confirmation is needed, <code>false</code>
	 *         otherwise
	 */
	public boolean needConfirmOnClose(LySession session) {
		return false;
	}
	
    /**
     * Can complete showing the view component? Stores the root controller
     * when the view belongs to the project root action.
     */
    public boolean canCompleteShowView(LyController ctrl) {
		if (ctrl.getViewController() != null
				&& !(ctrl.getViewController() instanceof LyFrameController)) {
			return true;    
		}

		LyViewController vc = ctrl.getViewController();
		
		if (vc == null) {
			return true;
		}
		
		LyAreaController areaCtrl = vc.getAreaController();
		LyAction rootAction = areaCtrl.getAction();
		LyAction projectAction = vc.getApplication().getProject().getRootAction();
		
		// Reference comparison. Only views whose area runs the project root action are stored as
		// root controllers. The result is always true.
		if (rootAction == projectAction) {
			storeRootController(ctrl);
		}
		
		return true;    
    }
	
	/**
	 * Store the root controller 
	 * @param ctrl controller
	 */
	public void storeRootController(LyController ctrl) {
		if (!(ctrl.getViewController() instanceof LyFrameController))
			return;
		
		LyViewController vc = ctrl.getViewController();
		
		
		String bundle = Long.toString(Platform.getBundle(_pluginId).getBundleId());
		LyEclipsePlugin plug = 
			LyEclipsePlugin.getPluginInstance().get(bundle);
		
		plug.startShow((LyFrameController) vc, false);
		String perspectivePrefix = ctrl.getEnvironment().getResource("LY_PERSPECTIVE");
		// The root controller is stored under the same "<perspective>=<application id>" form as
		// the last-view key.
		plug.setRootController(perspectivePrefix + "=" + ctrl.getApplication().getId(), ctrl);
	}

	/**
	 * Show a perspective
	 * @param applId application id
	 * @param perspectiveId perspective id
	 */
	public void showPerspective(String applId, String perspectiveId) {
		String bundle = Long.toString(Platform
				.getBundle(getPluginId()).getBundleId());
		LyEclipsePlugin plug = LyEclipsePlugin
				.getPluginInstance().get(bundle);
		
		IWorkbench wb = plug.getWorkbench();
		IPerspectiveRegistry pRegistry = wb.getPerspectiveRegistry(); 

		IPerspectiveDescriptor descriptor = pRegistry.findPerspectiveWithId(perspectiveId);
		
		// An undeclared perspective is only logged and nothing is shown.
		if (descriptor == null) {
			String errorMessage = _environment.getMessage(
					"LY_ER_ECLIPSE_PERSPECTIVE_NOT_DECLARED", perspectiveId);
			_environment.logError(errorMessage);
		} else {
			plug.showPerspective(applId, perspectiveId, false);
		}
	}

	
	/**
	 * Does the viewManager has a perspective?
	 * @return <code>true</code> if a perspective must be created.
	 */
	public boolean hasPerspective() {
		return true;
	}
	
	/**
	 * Handle setOnTop() operation. 
	 **/
	public void handleShowView(LyController controller) {
		if (!(controller instanceof LyFrameController))
			return;
		
		String pluginId = getPluginId();
		
		// Nothing happens until a plugin id is known or for non-frame controllers.
		if (pluginId == null)
			return;
		
		String bundle = Long.toString(Platform
				.getBundle(getPluginId()).getBundleId());
		LyEclipsePlugin plug = LyEclipsePlugin
				.getPluginInstance().get(bundle);
		
		plug.setOnTop((LyFrameController) controller);
	}

	/**
	 * Construction of beans configuration
	 */
	protected void setProperties() {
		super.setProperties();
		
		setProperty("MOD_APP_SERVER");
		setProperty("FREE_ON_CLOSE");
		setProperty("LAYOUT_MANAGER");
	}
	
	/**
	 * Must GUI events be reposted?
	 * @return <code>true</code> when not called from the display thread
	 */
	public boolean repostGuiEvents() {
		Display display = Display.getDefault();
		
		// True when called off the SWT display thread.
		if (display.getThread() != Thread.currentThread()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Prepare graphical user interface.
	 */
	public void prepareGui() {
		_splashScreen = new LySwtSplashScreen(_environment);
	}
	
	/**
	 * Exit this environment
	 */
	public void exit(final int code)  {
		// Does nothing, so the exit code is ignored.
		return;
	}
	
}
