/*
 * Swing map link that, inside maps whose id starts with the class-diagram prefix, anchors links
 * horizontally between node boxes. Such a link leaves from the middle of the start box's right
 * edge and arrives at the middle of the end box's left edge. Links in any other map keep the
 * inherited placement.
 */
package eu.w4.ac.bean;

import java.awt.Point;
import java.awt.Rectangle;

import leon.view.LyComponent;
import leon.view.LyMap;
import leon.view.LyMapLink;
import leon.view.win.swing.LySwingMapLink;
import leon.view.win.swing.map.LyAbstractMapComponentManager;

public class SwingMapLink extends LySwingMapLink {

	public SwingMapLink(LyMapLink mapLink) {
		super(mapLink);
	}
	
	@Override
	public Point getStartLinkPoint(LyAbstractMapComponentManager map, boolean onBoundingRectangle) {
		LyComponent parent = _mapLink.getParent();
		// A start box with x=10, y=20, width=100 and height=40 gives the start point (110, 40).
		if(parent != null && parent instanceof LyMap && ((LyMap)parent).getId() != null
				&& ((LyMap)parent).getId().startsWith("_mapstudioClassDiagramClass")) {
			Rectangle startBoundingBox = _startNode.getBoundingRectangle(map);
			return new Point(startBoundingBox.x + startBoundingBox.width, 
					startBoundingBox.y + startBoundingBox.height/2);
		} else {
			return super.getStartLinkPoint(map, onBoundingRectangle);
		}
	}
	
	@Override
	public Point getEndLinkPoint(LyAbstractMapComponentManager map, boolean onBoundingRectangle) {
		LyComponent parent = _mapLink.getParent();
		// An end box with x=300, y=20 and height=40 gives the end point (300, 40).
		if(parent != null && parent instanceof LyMap && ((LyMap)parent).getId() != null
				&& ((LyMap)parent).getId().startsWith("_mapstudioClassDiagramClass")) {
			Rectangle endBoundingBox = _endNode.getBoundingRectangle(map);
			return new Point(endBoundingBox.x, 
							endBoundingBox.y + endBoundingBox.height/2);
		} else {
			return super.getEndLinkPoint(map, onBoundingRectangle);
		}
	}

}
