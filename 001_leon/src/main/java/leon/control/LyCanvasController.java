package leon.control;

import leon.app.LySession;
import leon.app.behavior.LyCanvasBehavior;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyCanvasBuilder;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.view.LyPanel;

/**
 * A canvas controller shows a single panel with no table behind it, so it has no selection or
 * content to report.
 */
public class LyCanvasController extends LyPanelController {

	/** Version de la classe */
	public static final String __VERSION = "$Id: LyCanvasController.java 28997 2010-12-23 10:17:15Z jdoe $";

	public LyCanvasController(LySession pSession, LyController pParent,
			LyAction pAction, LyClassInfo pInfo, LyObjectList pContext) {
		super(pSession, pParent, pAction, pContext);
	}

	
	@Override
	public LyBuilder getDefaultBuilder() {
		return new LyCanvasBuilder(this);
	}

	
	@Override
	public Class<?> getBehaviorInterface() {
		return LyCanvasBehavior.class;
	}

	
/*	determinaion de la selection (objets selectionnes dans la table). Pas de selection pour le canvasController
 *  Redéfinition de la methode de la classe mere */
	@Override
	public LyObjectList getSelection() {
		// There are no table rows, so there is never a selection and callers always get null.
		return null;
	}
	
	
	@Override
	public LyObjectList getContent() {
		return null;
	}

	
	@Override
	public LyPanel getPanelComponent() {
		// The component must be a LyPanel, or this cast throws ClassCastException.
		return (LyPanel) getComponent();
	}

}
