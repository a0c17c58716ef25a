/*
 * Builds the top-level map view. If the view manager's class name does not contain "Eclipse", it
 * returns the inherited component unchanged. Otherwise it puts that component in a new area below
 * a welcome map that holds one image node the user cannot select or move. The buildMap override
 * turns off the border of maps built by the superclass.
 */
package eu.w4.ac.builder.map;

import eu.w4.ae.control.builder.LyMapBuilder;

import leon.control.LyController;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyLayout;
import leon.view.LyMap;
import leon.view.LyMapNode;

public class ApplicationMapBuilder extends LyMapBuilder {

	public ApplicationMapBuilder(LyController parent) {
		super(parent);
	}

	@Override
	public LyComponent build() {
		
		// The test reads the runtime class name of the view manager. Any manager whose class name
		// contains "Eclipse" takes the composite path, and every other manager gets exactly what
		// the superclass builds.
		if (!getViewManager().getClass().getName().contains("Eclipse")) {
			return super.build();
		}
		
		// The cast requires the superclass to build a LyArea on this path; any other component
		// type throws ClassCastException.
		LyArea area = (LyArea) super.build();
		LyArea mainArea = new LyArea();
		
		// Création de la map contenant le message de bienvenue et son image
		LyMap welcomeMap = buildWelcomeMap();
		
		// The welcome map is added before the inherited area, so it comes first in the new area.
		mainArea.addPanel(welcomeMap);
		mainArea.addPanel(area);
		// One constraint instance, with remainder set and fill in both directions, is given to
		// both panels.
		LyConstraint constraint = new LyConstraint();
		constraint.setRemainder(true);
		constraint.setFill(LyConstraintBase.Fill.BOTH);
		welcomeMap.setConstraint(constraint);
		area.setConstraint(constraint);

		return mainArea;
	}

	protected LyMap buildWelcomeMap() {

		LyMap map = new LyMap();
		LyMapNode imageNode = buildWelcomeMapNode();
		LyLayout layout = new LyLayout();

		map.setId("_dashboardMap");
		map.addMapNode(imageNode);
		map.setViewer(false);
		map.setLayout(layout);
		map.setBorder(false);

		LyConstraint constraint = new LyConstraint();
		constraint.setRemainder(true);
		constraint.setFill(LyConstraintBase.Fill.BOTH);

		map.setConstraint(constraint);

		return map;

	}

	protected LyMapNode buildWelcomeMapNode() {
		
		LyMapNode imageNode = new LyMapNode();
		
		// The node shows an image, cannot be selected or moved, and takes literal strings for its
		// image, tooltip, font and two-line label.
		imageNode.setImage("LY_WELCOME_IMAGE");
		imageNode.setStyle(LyMapNode.Style.IMAGE);
		imageNode.setId("_dashboardMapImageNode");
		imageNode.setSensitive(false);
		imageNode.setMovable(false);
		imageNode.setTooltip("LY_APPLICATION_ABOUT");
		imageNode.setFont("WELCOME_MAPNODE_FONT");

		
		// récupérer la version de studio pour la mettre sur l'image
		imageNode.setLabel("LY_PRODUCT_VERSION\nWELCOME_OPEN_APPLI"); 

		return imageNode;
	}

	@Override
	protected LyMap buildMap() {
		LyMap map = super.buildMap();
		map.setBorder(false);
		return map;
	}
}
