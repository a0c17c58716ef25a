package leon.control;

import leon.app.LySession;
import leon.control.builder.LyBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;

/**
 * Controller for reporting action
 *
 */
public class LyReportController extends LyController {
	// Version
	public static final String __VERSION = "$Id: LyReportController.java 28422 2010-11-03 12:03:38Z user4 $";
	// id du parametre de l'action contenant l'URL du rapport
	private static String _urlReport = "_urlReport";	

	/**
	 * Constructeur
	 * 
	 * @param session session courante 
	 * @param parent controleur parent
	 * @param action action appelee
	 * @param classInfo info sur la classe de l'objet
	 * @param context liste d'objets
	 */
	public LyReportController(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo,
			LyObjectList context) {
		super(session, parent);
		// The report URL comes from the _urlReport action parameter. If it is absent, nothing is
		// shown, and any report is shown during construction.
		String pathUrl = (String)action.getParameter(_urlReport);
		
	    // Montre le rapport
		if (pathUrl!=null) {
	    	session.getViewManager().showLocation(null, pathUrl, true);
		}
		// Sauve le parent
    	_parent = parent;
	}

	/**
	 * return the default builder.
	 * Here returns null.
	 * @return the builder
	 */
	@Override
	protected LyBuilder getDefaultBuilder() {
		// No window is opened, so there is no builder.
		return null; // no new window, so no builder
	}
	
	/**
	 * Return the view controller
	 * @return the view controller
	 */
	@Override
	public LyViewController getViewController() {
		// The parent's view controller stands in for this controller's own. It is null when there
		// is no parent.
		if (_parent!=null)
			return _parent.getViewController();
		return null; // no new window, so no view controller
	}
}
