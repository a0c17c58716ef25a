/*
 * Builds a canvas controller's view: an auto-scrolling LyArea with a toolbar, a title bar and one
 * canvas panel, constrained to fill in both directions. The canvas is named from the action's
 * "_javaName" parameter.
 */
package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.info.LyAction;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCanvas;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyPanel;

public class LyCanvasBuilder extends LyAreaBuilder {

	public static final String __VERSION =
		"$Id: LyCanvasBuilder.java 31479 2011-06-17 14:10:55Z rlefevre $";

	public LyCanvasBuilder(LyController parent) {
		super(parent);
	}

	public LyComponent build() {
		LyArea area = new LyArea();
		area.setId(_parent.getId());
		area.setController(_parent.getId());
		area.setScrolling(LyAreaBase.Scrolling.AUTO);
		area.setToolBar(buildToolBar());
		area.setTitleBar(buildTitleBar());
		area.addPanel(buildPanel());
		// _component is assigned here instead of being left to buildComponent, so it is already
		// set when updateTitleBar runs.
		_component = area;
		LyConstraint c = new LyConstraint();
		c.setFill(LyConstraintBase.Fill.BOTH);
		area.setConstraint(c);
		updateTitleBar();
		return area;
	}

	public LyPanel buildPanel() {
		// The parent must be an LyAreaController, or the cast throws ClassCastException.
		LyAreaController controller = (LyAreaController)_parent;
		LyAction action = controller.getAction();
		String name = (String)action.getParameter("_javaName");
		LyCanvas canvas = new LyCanvas(name);
		canvas.setController(_parent.getId());
		return canvas;
	}

};
