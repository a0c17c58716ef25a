package eu.w4.ac.util;

import eu.w4.ac.command.PreviewCommand;
import eu.w4.ae.view.swt.LySwtArea;
import eu.w4.ae.view.swt.LySwtView;

import java.awt.Image;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.info.LyClassInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyImages;
import leon.view.LyArea;
import leon.view.LyDialog;
import leon.view.LyFrame;
import leon.view.LyMap;
import leon.view.LyMapNode;
import leon.view.LyPanel;
import leon.view.LyView;
import leon.view.LyViewComponent;
import leon.view.win.swing.LySwingView;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * This class implements the CaptureUtil for the preview in GENAE and renders the associated JFrame or
 * JDialog instances or action into a LyMap. When the method captureView is
 * called, the snapshot of the frame is taken, and the associated view is released.
 * 
 */
public class CaptureUtil {

  /** Number of capture area constant*/
  private final int MAX_STORED_PREVIEWS = 1;

	/** The environment of PetalAC. */
	protected LyEnvironment _environment;

	/** The map that contains the images */
	protected LyMap _map;

	/** The unique node of the map, the capture 'client area' */
	protected LyMapNode _mapNode;

	/* Last selected action */
	protected LyObject _lastSelectedAction = null;

	/** The counter used to build image ids */
	private int _imgCpt;

	/**
	 * Constructor. Creates a new instance of the capture util.
	 */
	public CaptureUtil() {
		_environment = LyEnvironment.getCurrentEnvironment();
		_imgCpt = 0;
	}

	/**
	 * Generate an unique image name in the images directory
	 * 
	 * @return String The unique image name
	 */
	public String generateImageId() {

		// The counter makes each call return a fresh id: the first gives
		// "__captureutil_imageid_0__", the next "__captureutil_imageid_1__", each resolved through
		// the environment and image catalog paths.
		String imageId = "__captureutil_imageid_" + _imgCpt + "__";
		imageId = _environment.getImagePath(imageId);
		imageId = _environment.getImages().getImagePath(imageId);
		_imgCpt++;
		return imageId;
	}

	/**
	 * Takes the snapshot of the JFrame that the action builds.
	 * 
	 * @param _parent
	 *            The action that contains the visual representation.
	 * @param selectedAction
	 *            The frame object or dialog to show in the NavigationTreePanel
	 * @return The panel showing the preview, or null
	 */
	public LyPanel captureView(PreviewCommand _parent, LyObject selectedAction) {

		// *** First Step: check the current selected action / return the stored map if not modified
		if (selectedAction == null)
			return null;
		LyApplication application = selectedAction.getApplication();
		LyClassInfo classAction = application.getClassInfo("action_base_cls");
		// Only objects whose class inherits from action_base_cls get a preview; any other
		// selection returns null.
		if (!selectedAction.getClassInfo().inheritsFrom(classAction)) {
			return null;
		}
		// This compares object identity, so the same action selected again reuses the map without
		// a new capture.
		if (_lastSelectedAction != null) {
			if (_lastSelectedAction == selectedAction)
				return _map;
		}

		// Cleared before capturing, so an action is remembered only after a successful snapshot.
		_lastSelectedAction = null;

		// *** Second Step : take the snapshot of the frame or dialog
		// free the previous image id
		String imageId = null;
		// MAX_STORED_PREVIEWS is 1, so after the first id the previous image is removed from the
		// cache and its id is reused. Only one capture stays cached.
		if (_imgCpt >= MAX_STORED_PREVIEWS) {
			imageId = freePreviousCapture();
		} else {
			imageId = generateImageId();
		}
		// freePreviousCapture returns null while no map node exists yet, and then a new id is
		// generated.
		if (imageId == null) {
			imageId = generateImageId();
		}

		LyView view;
		try {
			// A failure while building the view is handled like an action with no view.
			view = _parent.buildView(selectedAction);
		} catch (Exception e) {
			view = null;
		}
		// In the DATA_COMPOSER environment the frame or dialog area is wrapped in a new area and
		// returned, with no image and no map.
		if (_environment.testEnv("DATA_COMPOSER")) {
			if (view == null) {
				return null;
			}
			LyArea area = null;
			if (view instanceof LyFrame) {
				area = ((LyFrame) view).getArea();
			} else if (view instanceof LyDialog) {
				area = ((LyDialog) view).getArea();
			}
			LyArea topArea = new LyArea();
			topArea.setId("NavigationTreePreviewTargetArea");
			topArea.addPanel(area);
			return topArea;
		} else {
			// The map and its single node are created once and then reused. Later calls change
			// only the node's image, label and resizable flag.
			if (_map == null) {
				// initialize the map
				_map = new LyMap();
				_mapNode = new LyMapNode();
				_mapNode.setId("__captureutil_nodemap");
				_mapNode.setStyle(LyMapNode.Style.IMAGE);
				_mapNode.setSensitive(false);
				_mapNode.setMovable(false);
				_mapNode.setVisible(true);
				_mapNode.setFont("LY_DEFAULT_FONT");
				_map.addMapNode(_mapNode);
				_map.setViewer(false);
			}

			// retrieve the internal view
			LyViewComponent viewComp = null;
			try {
				viewComp = (view == null) ? null : view.getInternalView();
			} catch (Exception e) {
				viewComp = null;
			}
			if (view != null && viewComp != null) {
				_mapNode.setResizable(true);
				_mapNode.setLabel(null);
				LyImages images = _environment.getImages();
				// take the snapshot according to the graphic toolkit
				if (viewComp instanceof LySwingView) {
					// the snapshot is taken twice, only the second one is kept
					SwingRenderUtil.takeSwingSnapshot(view);
					Image img = SwingRenderUtil.takeSwingSnapshot(view);
					images.putCache(imageId, img);
				} else if (viewComp instanceof LySwtView) {
					// *** We have to show the swt area before the snapshot
					LySwtView swtView = (LySwtView) viewComp;
					swtView.checkPosition(false);
					view.setVisible(true);
					org.eclipse.swt.graphics.Image data = takeSWTSnapshot(view
							.getArea());
					// The view is shown only for the time of the print and then hidden again.
					view.setVisible(false);
					if (data != null) {
						images.putCache(imageId, data);
					}
				}
				// Finally set the image id to the map node
				_mapNode.setImage(imageId);

				// *** Third Step: Release the action
				_parent.freeView();

				// Set only on this branch, so a failed preview is retried when the same action is
				// selected again.
				_lastSelectedAction = selectedAction;
			}
			else {
				_imgCpt--;
				if (view != null) {
					_parent.freeView();
				}
				_mapNode.setImage("LY_EMPTY_IMAGE");
				_mapNode.setLabel(_environment
						.getMessage("MSG_NO_PREVIEW_AVAILABLE"));
				_mapNode.setResizable(false);

			}

			return _map;
		}
	}

	/**
	 * Free the previous image from the catalog
	 * 
	 * @return the id of the freed image, or null if there is no map node
	 */
	protected String freePreviousCapture() {
		if (_mapNode == null)
			return null;
		String image = _mapNode.getImage();

		// remove the previous image id from the catalog
		_environment.getImages().removeCache(image);
		return image;
	}
	
	/**
	 * Take the snapshot of the Composite of an area
	 * to a SWT image
	 * @param area The area
	 * @return the image, or null if the area has no internal view
	 */
	public static org.eclipse.swt.graphics.Image takeSWTSnapshot(LyArea area) {
        LySwtArea swtArea = (LySwtArea) (area.getInternalView(false));
        if (swtArea == null)
            return null;
        Composite widget = (Composite) swtArea.getWidget();
        Point size = widget.getSize();
        // The image takes the widget's current size. It holds native SWT resources, so whoever
        // keeps it must dispose it.
        org.eclipse.swt.graphics.Image image = new org.eclipse.swt.graphics.Image(widget.getDisplay(), size.x, size.y);
        GC imageGC = new GC(image);
        widget.print(imageGC);
        // Disposing the GC frees only the drawing context; the printed image stays valid.
        imageGC.dispose();
        return image;
    }
}
