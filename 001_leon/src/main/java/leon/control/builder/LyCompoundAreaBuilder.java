/*
 * Builds the view of a compound area by laying out the components of its child area controllers.
 * The layout is either a resizable two-part splitter or a grid whose cell spans come from the
 * compound action. The parent controller is cast to LyCompoundAreaController, so this builder
 * works only with that controller type. Messages and tool bars are gathered from the children.
 * build expects each child's component to exist already and skips those that are still null, then
 * marks mobile web views, completes the first child's tool bar and attaches a title bar.
 */
package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyCompoundAreaController;
import leon.control.LyController;
import leon.info.LyAction;
import leon.info.LyCompoundAction;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyMessages;
import leon.view.LySplitter;
import leon.view.LyTitleBar;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;
import leon.view.LyViewManager;
import leon.view.web.mobile.LyMobileConstants;

public class LyCompoundAreaBuilder extends LyMultiAreaBuilder {

	public static final String __VERSION = "$Id: LyCompoundAreaBuilder.java 35768 2012-06-07 08:56:24Z dev1 $";

	/*******************************************************************************************************************
	 * CONSTRUCTOR
	 ******************************************************************************************************************/

	public LyCompoundAreaBuilder(LyController parent) {
		super(parent);
	}

	/*******************************************************************************************************************
	 * PUBLIC
	 ******************************************************************************************************************/

	@Override
	public void completeMessages(LyMessages messages, int level) {

		// Forwards message completion to every child area controller one level deeper, so the
		// level grows by one per nesting; nothing is forwarded when the action carries
		// MARK_NO_MESSAGES.
		LyCompoundAreaController compoundController = (LyCompoundAreaController) _parent;

		LyAction action = compoundController.getAction();

		if (action.hasMark(LyAction.MARK_NO_MESSAGES) == true) {
			return;
		}

		int n = compoundController.getAreaControllersCount();

		for (int i = 0; i < n; i++) {
			LyAreaController areaController = compoundController.getAreaController(i);

			areaController.completeMessages(messages, level + 1);
		}
	}

	/**
	 * Merges the children's tool bars into one. With exactly one child, that child's tool bar is
	 * returned as is, null included and without the separator style. With several children only
	 * non-null bars are added: children returning A, null, B give one SEPARATOR bar holding A then
	 * B, and all-null children give null.
	 */
	@Override
	public LyToolBar buildToolBar() {

		LyCompoundAreaController compoundController = (LyCompoundAreaController) _parent;

		/*
		 * Si marqué toolBarOff, ne pas construire de ToolBar 
		 */
		LyAction action = compoundController.getAction();

		if (action.hasMark(LyAction.MARK_NO_TOOLBAR) == true) {
			return null;
		}

		int n = compoundController.getAreaControllersCount();

		if (n == 0) {
			return null;
		}

		LyToolBar toolBar = null;

		for (int i = 0; i < n; i++) {

			LyAreaController areaController = compoundController.getAreaController(i);

			LyAreaBuilder areaBuilder = (LyAreaBuilder) areaController.getBuilder();

			LyToolBar subToolBar = areaBuilder.buildToolBar();

			if (n == 1)
				return subToolBar;

			if (subToolBar != null) {
				if (toolBar == null) {
					toolBar = new LyToolBar();
				}
				toolBar.addToolBar(subToolBar);
			}
		}

		if (toolBar != null) {
			toolBar.setStyle(LyToolBarBase.Style.SEPARATOR);
			toolBar.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");
		}

		return toolBar;
	}

	/**
	 * Lays out the built child components and returns a new area, which is stored as the builder's
	 * component before any child is placed.
	 */
	@Override
	public LyComponent build() {

		LyCompoundAreaController compoundController = (LyCompoundAreaController) _parent;

		int n = compoundController.getAreaControllersCount();

		LyCompoundAction compoundAction = (LyCompoundAction) (compoundController.getAction());

		LyArea area = null;

		LyArea firstArea = null;

		LySplitter splitter = null;

		boolean initialized = false;

		LyArea panel;

		LyConstraint constraint;

		LyAreaController areaController;

		LyArea subArea;

		int[] sizes = compoundAction.getIntSizes();

		area = new LyArea();
		_component = area;

		LyEnvironment environment = _parent.getEnvironment();
		LyViewManager viewManager  = (LyViewManager) environment.getViewManager();

		
		for (int i = 0; i < n; i++) {

			areaController = compoundController.getAreaController(i);

			subArea = (LyArea) (areaController.getComponent());

			/*
			 * Sous-zones pas construites
			 */

			if (subArea == null)
				continue;

			/*
			 * Une contrainte
			 */
			constraint = new LyConstraint();

			constraint.setFill(LyConstraintBase.Fill.BOTH);

			if (compoundAction.getStyle() != LyCompoundAction.Style.GRID) {

				// Outside GRID style, the first child that has a component creates the splitter,
				// and every later child is only added to it.
				if (initialized == false) {

					/*
					 * Premier panel => initialisation du splitter
					 */

					initialized = true;

					/*
					 * Premier panel de la zone
					 */

					firstArea = subArea;

					/*
					 * Si 2eme panel inexistant, le premier va directement
					 * dans la zone
					 */
					if (i == n - 1) {

						// When the first built child is also the last index, no splitter is made
						// and its component goes straight into the area.
						area.addPanel(subArea);

						break;
					}

					/*
					 * Création du splitter
					 */
					splitter = new LySplitter();

					if (compoundAction.getStyle() == LyCompoundAction.Style.HORIZONTAL) {
						splitter.setStyle(LySplitter.Style.HORIZONTAL);
					} else {
						splitter.setStyle(LySplitter.Style.VERTICAL);
					}

					splitter.setConstraint(constraint);
					splitter.setSizes(compoundAction.getSizes());
					splitter.setResizable(true);

					/*
					 * Sur Appli Mobile activePart a FIRST, sinon AUTO.
					 */
					if (viewManager.hasProperty("MOBILEONLY")) {
						splitter.setActivePart(LySplitter.ActivePart.FIRST);
					} else {
						splitter.setActivePart(LySplitter.ActivePart.AUTO);
					}

					area.addPanel(splitter);

				}

				/*
				 * Ajout du panel fonctionnel dans un conteneur spécifique
				 */

				panel = new LyArea();

				// Each child is wrapped in its own LyArea that carries the fill constraint before
				// it enters the splitter.
				panel.addPanel(subArea);

				panel.setConstraint(constraint);

				splitter.addPanel(panel);

				// Tooltips are chosen by child index: index 0 sets the first, index 1 the second,
				// and later children get none.
				if (i == 0)
					splitter.setFirstTooltip("LY_ACTION_HIDE " + areaController.getName());
				else if (i == 1)
					splitter.setSecondTooltip("LY_ACTION_HIDE " + areaController.getName());

			} else {
				/*
				 * Ajout du panel fonctionnel dans un conteneur spécifique
				 */

				panel = new LyArea();

				panel.setBorder(LyAreaBase.Border.IN);

				panel.addPanel(subArea);

				// In GRID style the sizes are read as three integers per child: column span, row
				// span, and a flag where 1 ends the row. Child i uses entries 3i to 3i+2, so child
				// 2 reads indexes 6, 7 and 8.
				constraint.setColSpan(sizes[3 * i]);

				constraint.setRowSpan(sizes[3 * i + 1]);

				// A cell closes its row when it is the last child or its flag is 1; with three
				// children flagged 0, 1, 0, rows end after the second and third cells.
				constraint.setRemainder((i == n - 1) || (sizes[3 * i + 2] == 1));

				panel.setConstraint(constraint);

				area.addPanel(panel);

				LyConstraint areaConstraint = new LyConstraint();

				areaConstraint.setFill(LyConstraintBase.Fill.BOTH);

				area.setConstraint(areaConstraint);
			}

			panel.setConstraint(constraint);
		}

		/*
		 * Ajout d'une contrainte pour occuper la place
		 */
		constraint = new LyConstraint();
		// This fill constraint replaces any constraint set on the area inside the loop.
		constraint.setFill(LyConstraintBase.Fill.BOTH);
		area.setConstraint(constraint);

		LyAction action = ((LyAreaController) _parent).getAction();

		/*
		 * Gestion du cas webView mobile
		 */
		if (action != null && action.hasMark(LyAction.MARK_MOBILEWEBVIEW)) {
			area.addData(LyMobileConstants.WEBVIEW_MOBILE_KEY, LyMobileConstants.TRUE);
		} else { //le pere ou le grand-pere ou le trisaieul ...
			// Without the mark on this action, ancestors are walked upward until one carries
			// MARK_MOBILEWEBVIEW, which tags the area once, or until the chain ends with null.
			LyAreaController grandFather = ((LyAreaController)_parent).getParentAreaController();
			boolean found = false;
			while (grandFather != null && found == false) {
				LyAction parentAction = grandFather.getAction();
				if (parentAction != null && parentAction.hasMark(LyAction.MARK_MOBILEWEBVIEW)) {
					area.addData(LyMobileConstants.WEBVIEW_MOBILE_KEY, LyMobileConstants.TRUE);
					found = true;
				} else {
					grandFather = grandFather.getParentAreaController();
				}
			}
		}


		if (action == null || (action.hasMark(LyAction.MARK_NO_TOOLBAR) == false)) {

			// firstArea is only set in splitter layouts, so in GRID style completeToolBar receives
			// null; a null action still lets the tool bar be completed.
			LyToolBar toolbar = (firstArea == null) ? null : (firstArea.getToolBar());

			completeToolBar(toolbar);

		}

		// The title bar is attached before updateTitleBar runs, and the area takes the parent
		// controller's id both as its controller and as its own id.
		LyTitleBar titleBar = buildTitleBar();
		area.setTitleBar(titleBar);

		updateTitleBar();
		area.setController(_parent.getId());
		area.setId(_parent.getId());

		return area;
	}
}
