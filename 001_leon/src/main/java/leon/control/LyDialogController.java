package leon.control;

import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyDialogBuilder;
import leon.info.LyAction;
import leon.info.misc.LyGeometry;
import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.LyFormField;
import leon.view.LyTabs;
import leon.view.LyView;

//###################################################################################
// L e o n	D i a l o g C o n t r o l l e r
//###################################################################################

/**
 *	The LyDialogController class is just an LyViewController in which
 *	the builder is an LyDialogBuilder.
 */

public final class LyDialogController extends LyViewController{

	/**
	 *	Classname and revision informations
	 */		
	public static final String	__VERSION =	"$Id: LyDialogController.java 41484 2012-11-09 17:48:14Z devuser2 $";
	
	public static int VIEW_XOFFSET = 20;
	public static int VIEW_YOFFSET = 20;
	/**
	 * A negative value disables the limit, because both limits are checked only when they are 0 or
	 * greater.
	 */
	public static int MAX_FIELDS_IN_POPUP = -1;
	public static int MAX_TABS_IN_POPUP = -1;

	/**
	 * Indicates if the view bounds have been set.
	 * If the view bounds have been set, these bounds are kept.
	 * In the other case, the bounds are set by calculation to be fitted on
	 * the screen.
	 */
	protected boolean _boundsSet = false;

	//_______________________________________________________________________________
	/**
	 *	Constructor, sets the builder class and calls the super class
	 *	constructor.
	 *	@param	session	Current session.
	 *	@param	parent	Parent controller.
	 * 	@see leon.app.LySession
	 */

	public LyDialogController(LySession session, LyController parent) {
		this(session, parent, null);
	}

	//_______________________________________________________________________________
	/**
	 *	Constructor, sets the builder class and calls the super class
	 *	constructor.
	 *	@param	session	Current session.
	 *	@param	parent	Parent controller.
	 *	@param	areaController	Reference controller if underlying controller.
	 * 	@see leon.app.LySession
	 */

	public LyDialogController(LySession session, LyController parent,	LyAreaController areaController) {
		super(session, parent, areaController);
		LyApplication application = session.getApplication();
		// The builder class is loaded by name through the application.
		Class<?> builderClass = application.loadClass("leon.control.builder.LyDialogBuilder");
		setBuilderClass(builderClass);
	}


	//_______________________________________________________________________________
	/**
	 *	Displays the view associated to the controller.
	 *	Recalculates the view's bounds if they haven't been set.
	 */
	public void showView() {
		LyView 					view = getView();
		// initView may free the controller. In that case the view is freed and super.showView is
		// never reached.
		if (!_viewInitialized)
			initView();
		
		if (isFreed()) {
			if (view != null) {
				view.free();
				view = null;
			}
			return;
		}
		boolean isPortlet = getViewManager().isPortletMode();
		if (view != null) { 
			// Placement and target are decided only while the view is still hidden, so a dialog
			// that is already shown keeps its position.
			if (!view.isVisible()) {
				LyAreaController		areaController = getAreaController();
				LyAction				action = areaController.getAction();
				LyGeometry				geometry = action.getGeometry();
				LyDialog				dialogView = (LyDialog)view;
				
				// A target set on the action wins outside portlet mode, and "_none" leaves the
				// target unset. Without one, a popup is used in portlet mode or when the
				// properties request it.
				if (action.getTarget() != null && !isPortlet) {
					if (!"_none".equals(action.getTarget()))
						((LyDialog)view).setTarget(action.getTarget());
				}else if (isPortlet || dialogView.getTarget() == null && (
						getViewManager().hasProperty("FORCE_POPUP_VIEW")
								 || getViewManager().hasProperty("POPUP_VIEW")
								 		&& action.hasMark(LyAction.MARK_POPUP))) {
							
					boolean inPopUp = true;
					// Consult controllers with too many tabs or form fields stay out of the popup,
					// unless FORCE_POPUP_VIEW is set.
					if (areaController instanceof LyConsultController) {
						LyConsultController areaConsultController = (LyConsultController)areaController;
						LyTabs tabs = areaConsultController.getTabs();
						int tabsCounter = tabs == null ? 0 : tabs.getTabCount();
						if (MAX_TABS_IN_POPUP >= 0 && tabsCounter > MAX_TABS_IN_POPUP)
							inPopUp = false;
						else {
							LyComponent component = areaConsultController.getComponent();
							if (component != null) {
								Vector<LyFormField> fields = new Vector<LyFormField>();
								component.getComponents(LyFormField.class, fields);
								if (MAX_FIELDS_IN_POPUP >= 0 && fields.size() > MAX_FIELDS_IN_POPUP)
									inPopUp = false;
							}
						}
					}
					if (inPopUp || getViewManager().hasProperty("FORCE_POPUP_VIEW")) {
						((LyDialog)view).setTarget(LySession.POPUP_VIEW);
						getViewManager().setCurrentWindowName(LySession.POPUP_VIEW);
					}
				}
				
				
				//
				// If the window bounds are set by the action, we keep them.
				// Only if they have not been set yet, we have to set them ourself.
				//
				if (geometry != null && geometry.getX() >= 0 && geometry.getY() >= 0) {
					view.setLocation(geometry.getX(), geometry.getY());
					_boundsSet = true;
				} else if (!_boundsSet) {
					//
					//	The window bounds are not set, and we have to fit them on the screen.
					//		Offsets the view from its parent view, or centers it
					//		on the screen, and keeps it inside the screen.
					//
					int[] 	pt = (int[])null;
					LyView	parentView = null;
					if (_parent != null) {
						LyViewController	parentViewController = _parent.getViewController();
						if (parentViewController != null)
							parentView = parentViewController.getView();
						else
							parentView = null;
					}
					int[] dim = view.getSize();
					int[] screen = getEnvironment().getScreenSize(parentView);
					// A missing screen or size is treated as all zeros rather than failing.
					if (screen == null) {
						screen = new int[4];
					}
					if (dim == null) {
						dim = new int[2];
					}
					// An offset from the parent is used only for non-modal dialogs. Modal dialogs
					// are centered.
					if (parentView != null
								&& (VIEW_XOFFSET >= 0 || VIEW_YOFFSET >= 0)
								&& !((LyDialog)view).isModal()) {
						pt = parentView.getLocation();
						if (pt == null)
							pt = new int[2];
						pt[0] += VIEW_XOFFSET;
						pt[1] += VIEW_YOFFSET;
					} else {
						// Centers the view on the screen.
						pt = new int[2];
						// The screen array holds width, height, x and y. Example: a 1280x1024
						// screen at 0,0 and a 400x300 dialog give (440, 362).
						pt[0] = Math.max(0, (screen[0] - dim[0])/2) + screen[2];
						pt[1] = Math.max(0, (screen[1] - dim[1])/2) + screen[3];
					}
					
					// A dialog that overflows is moved back to the screen origin plus the offset.
					// Example: x 1100 with width 400 on a 1280-wide screen becomes 20.
					if (pt[0] + dim[0] > screen[0] + screen[2])
						pt[0] = VIEW_XOFFSET < 0 ? screen[2] : VIEW_XOFFSET + screen[2];
					if (pt[1] + dim[1] > screen[1] + screen[3])
						pt[1] = VIEW_YOFFSET < 0 ? screen[3] : VIEW_YOFFSET +  screen[3];

					view.setLocation(pt[0], pt[1]);
					_boundsSet = true;
				}
			} 
		}
		super.showView();
	}

	
	//_______________________________________________________________________________
	/**
	 * Changes the view location.
	 * @param x x coordinate of the top left edge
	 * @param y y coordinate of the top left edge.
	 */
	protected void setLocation(int x, int y) {
		super.setLocation(x, y);
		// An explicit move counts as set bounds, so showView will not recompute them.
		_boundsSet = true;
	}


 	 	
	//_______________________________________________________________________________

	protected LyBuilder getDefaultBuilder() {
		return new LyDialogBuilder(this);
	}
}
