/*
 * Shows one hyperlink model as an SWT LyHRefCanvas built from the model's label, image, visited
 * and sensitive state and from colour and font resources of the environment. The view listens to
 * the canvas's action transmitter, and actionPerformed forwards each event with the model's id as
 * its value through a transmitter this view creates lazily. setLabel and setImage change the
 * canvas and then repack it. When the canvas grows, they also repack the enclosing composites up
 * to the nearest bordered area.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyHRefCanvas;

import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyHRef;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.graphic.LyGraphicalHRef;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtHRef
	extends LySwtFieldItem
	implements LyGraphicalHRef,
			   LySwtComponent,
			   LyActionListener
{
	public static final String __VERSION = "$Id: LySwtHRef.java 36510 2012-08-17 15:43:06Z jmartin $";
	protected LyHRef _hRef;
	protected LyHRefCanvas _comp;

	public LySwtHRef(LyHRef hRef, Composite parent)
	{
		super(hRef, parent);
		_hRef = hRef;
		// _hRef must be assigned before this call, because setContent reads the model to build the
		// canvas stored in _comp.
		setContent(parent);
	}

	public void setContent(Composite parent)
	{
		Image img = null;
		if (_hRef.getImage() != null) {
			img = getImage(_hRef.getImage());
		}
		String label = translate(_hRef.getLabel());
		Font font = getFont("LY_HREF_FONT");
		_comp = new LyHRefCanvas(parent, label, img, font,
								 _hRef.isVisited(),
								 _hRef.isSensitive(),
								 _hRef);
		_comp.setDisableColor(getColor("LY_HREF_DISABLE"));
		_comp.setDefaultColor(getColor("LY_HREF_COLOR"));
		_comp.setHighlightColor(getColor("LY_HREF_HIGHLIGHT"));
		_comp.setVisitedColor(getColor("LY_HREF_VISITED"));

		// When a background image resource is configured, the canvas background is set to null;
		// otherwise the canvas takes the parent's colour.
		Image bgImage = (Image)getEnvironment().getImage("LY_AREA_BACKGROUND_IMAGE", null, false);
		if (bgImage != null) {
			_comp.setBackground(null);
		} else {
			_comp.setBackground(parent.getBackground());
		}

		// Registering here is what routes canvas clicks into actionPerformed.
		LyActionTransmitter transmitter = ((LyEventTransmitter)_comp).getActionTransmitter();
		if (transmitter != null) {
			transmitter.addActionListener(this);
		}
	}

	
	public void actionPerformed(LyActionEvent actionEvent)
	{
		// Events are dropped until getActionTransmitter has been called once, since that call
		// creates _actionTransmitter; forwarded events carry the model's id as value.
		if (_actionTransmitter != null) {
			actionEvent.setValue(_hRef.getId());
			_actionTransmitter.processActionEvent(actionEvent);
		}
	}

	@Override
	public LyActionTransmitter getActionTransmitter()
	{
		if (_actionTransmitter == null) {
			_actionTransmitter = new LySimpleActionTransmitter();
		}
		return _actionTransmitter;
	}

	@Override
	public LySelectionTransmitter getSelectionTransmitter()
	{
		return null;
	}
	
	/**
	 * Left empty, so background changes through this path do nothing; the canvas colour is fixed
	 * in setContent.
	 */
	@Override
	protected void setBackground(Color color)
	{
	}

	public Widget getWidget()
	{
		return _comp;
	}

	public void setLabel(String label)
	{
		// Calls made before the canvas exists are ignored.
		if (_comp == null)
			return;

		// The size is captured before the change so makeLegible can tell whether the canvas grew.
		Point oldSize = _comp.getSize();
		label = translate(label);
		_comp.setLabel(label);
		makeLegible(oldSize);
	}

	public void setImage(String image)
	{
		if (_comp == null)
			return;

		Image img = null;
		Point oldSize = _comp.getSize();
		if (image != null) {
			img = getImage(image);
		}
		_comp.setImage(img);
		makeLegible(oldSize);
	}
	
	/**
	 * Repacks the canvas and acts further only when width or height increased, e.g. 80x20 to
	 * 120x20, but not 80x20 to 60x20. It then repacks the direct parent and walks the model's
	 * parent areas to the first whose border is not NONE, repacking that area's composite and its
	 * parent. If no bordered area exists, it stops after the parent.
	 */
	protected void makeLegible(Point oldSize)
	{
		_comp.pack();
		Point newSize = _comp.getSize();
		if (newSize.x > oldSize.x ||
			newSize.y > oldSize.y) {
			_comp.getParent().pack();

			LyArea area;
			for (area = _hRef.getParentArea();
				 area != null;
				 area = area.getParentArea()) {
				if (area.getBorder() != LyAreaBase.Border.NONE)
					break;
			}
			if (area != null) {
				LySwtArea swtArea = (LySwtArea)area.getInternalView();
				Composite areaWidget = (Composite)swtArea.getWidget();
				if (areaWidget != null) {
					areaWidget.pack();
					areaWidget.getParent().pack();
				}
			}
		}
	}

	public void setSensitive(boolean sensitive)
	{
		_comp.setSensitive(sensitive);
	}

	public void setVisited(boolean visited)
	{
		_comp.setVisited(visited);
	}
}
