package leon.view.graphic;

import leon.view.LyComponent;
import leon.view.LyLayout;
import leon.view.LyMapBase;
import leon.view.LyMapContent;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.setinterface.LySetViewerInterface;

/**
 * Interface  of a LyMap visu component
 *
 */

public interface LyGraphicalMap extends LyGraphicalPanel, LySetLabelInterface, LySetViewerInterface {
	/** version identification */
	public final static String __VERSION = "$Id$";
	
	/**
	 * Sets the label text of the map (overrides label contained in the mapContent)
	 * @param label label (short description)
	 */
	void setLabel(String label);
	
	/**
	 * Sets a flag that notifies the map is in viewer mode (central constraints disabled) or not
	 * @param isViewer true if viewer mode
	 */
	void setViewer(boolean isViewer);
	
	/**
	 * Sets a flag that notifies whether the map is a viewer, an execution, or a persistent context
	 * @param viewerStatus Viewer, execution or persistent
	 */
	void setViewerStatus(LyMapBase.ViewerStatus viewerStatus);
	
	/**
	 * Sets a flag that notifies the zooming is enabled
	 * @param canZoom true if zooming is enabled
	 */
	void setZoom(boolean canZoom);
	
	/**
	 * Sets the zooming scope of the map: not_zoomable, in, semiZoomable or fullyZoomable
	 * @param zoomStatus zooming scope (default is fullyZoomable)
	 */
	void setZoomStatus(LyMapBase.ZoomStatus zoomStatus);
	
	/**
	 * Sets the current zooming factor of the map
	 * @param zoomFactor default is 1
	 */
	void setZoomFactor(float zoomFactor);
	
	/**
	 * Sets a flag that notifies dragging the map is enabled
	 * @param canTranslate true if dragging the map is enabled
	 */
	void setTranslation(boolean canTranslate);
	
	/**
	 * Sets the translation scope of the map: not_translatable, in, 
	 * semiTranslatable or fullyTranslatable
	 * @param translationStatus translation scope (default is fullyTranslatable)
	 */
	void setTranslationStatus(LyMapBase.TranslationStatus translationStatus);
	
	/**
	 * Sets a flag that notifies dragging a point is enabled
	 * @param isSpatial true if dragging a point is enabled
	 */
	void setSpatial(boolean isSpatial);
	
	/**
	 * Adds a component to this graphical map
	 * @param component the component to be added
	 * @param index component index (-1 for unspecified index)
	 */
	void addComponent(LyComponent component, int index);
	
	/**
	 * Removes a component from this graphical map
	 * @param component the component to be removed
	 */
	void removeComponent(LyComponent component);
	
	/**
	 * Sets the contents of the map (MapNodes, MapLinks, MapRegions)
	 * @param mapContent contents of the map
	 */
	void setMapContent(LyMapContent mapContent);
	
	/**
	 * Sets the layout of the map (MapNodes, MapLinks, MapRegions)
	 * @param layout layout of the map
	 */
	void setLayout(LyLayout layout);     
	
} //  end of LyGraphicalMap
