package eu.w4.ac.builder.other;

import eu.w4.ae.control.builder.LyMapBuilder;

import leon.control.LyController;
import leon.view.LyMap;

/**
 * Construction d'une vue map, dont le modèle est connu de l'application.
 * Un titre est affiché en lieu et place de la première ligne de description
 * de la map.
 */
public class ClassDiagramMapBuilder extends LyMapBuilder {

	/**
	 * Construction à partir de son créateur.
	 * 
	 * @param parent le créateur
	 */
	public ClassDiagramMapBuilder(LyController parent) {
		super(parent);
	}

	/**
	 * Setting the viewer off is the only change made to the inherited map.
	 */
	@Override
	protected LyMap buildMap() {
		LyMap map = super.buildMap();
		map.setViewer(false);
		return map;
	}
}
