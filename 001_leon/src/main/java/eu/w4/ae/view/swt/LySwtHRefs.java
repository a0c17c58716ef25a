/*
 * Shows a list of hyperlink models inside an LyHRefBox. initialize creates the box and must run
 * before setContent, because addHRef does nothing while _hRefBox is null. Each hyperlink gets its
 * own child view through createInternalView, and its canvas is added to the box. This view listens
 * to each canvas's actions, maps the source canvas back to its model through the canvas user data,
 * and forwards the event with that model's id.
 */
package eu.w4.ae.view.swt;

import eu.w4.ae.view.swt.widgets.LyHRefBox;
import eu.w4.ae.view.swt.widgets.LyHRefCanvas;

import leon.misc.LyEnvironment;
import leon.misc.LyTools;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.graphic.LyGraphicalHRefs;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class LySwtHRefs
	extends LySwtFieldItem
	implements LyGraphicalHRefs, LyActionListener
{
	public static final String __VERSION = "$Id: LySwtHRefs.java 36510 2012-08-17 15:43:06Z jmartin $";
	protected LyHRefs _hRefs;
	protected LyHRefBox _hRefBox;

	public LySwtHRefs(LyHRefs hRefs, Composite parent)
	{
		super(hRefs, parent);
		_hRefs = hRefs;
		initialize(parent);
		setContent();
	}

	public void initialize(Composite parent)
	{
		// A row count of zero or less falls back to the LY_MULTIPLE_RELATION_CONSULT_HEIGHT
		// resource, parsed with LyTools.intFromString.
		int height = _hRefs.getNRows();
        if (height <= 0) {
            LyEnvironment environment = getEnvironment();
            String heightStr = environment.getResource("LY_MULTIPLE_RELATION_CONSULT_HEIGHT");
            height = LyTools.intFromString(heightStr);
        }

		_hRefBox = new LyHRefBox(parent, _hRefs.isBorder());
		_hRefBox.setHeight(height);
		// The box always uses the disabled background colour, and addHRef copies it onto each
		// canvas.
		Color background = getColor("LY_DISABLED_BACKGROUND");
		_hRefBox.setBackground(background);
	}
	
	public void setContent()
	{
		int n = _hRefs.getHRefCount();
		for (int i = 0; i < n; i++) {
			LyHRef hRef = _hRefs.getHRef(i);
			// Models are added in model order, each with position -1.
			addHRef(hRef, -1);
		}
		_hRefBox.pack();
	}

	public LyHRef getUserData(Widget hRefComp)
	{
		// Assumes the widget is an LyHRefCanvas whose user data holds its LyHRef.
		return (LyHRef)((LyHRefCanvas)hRefComp).getUserData();
	}

	public int getHRefComponentCount(Composite hRefBox)
	{
		return ((LyHRefBox)hRefBox).getHRefCanvasCount();
	}

	public Widget getHRefComponent(int index, Composite hRefBox)
	{
		return ((LyHRefBox)hRefBox).getHRefCanvas(index);
	}

	public void actionPerformed(LyActionEvent actionEvent)
	{
		if (_actionTransmitter == null)
			return;

		// The event source is taken to be the hyperlink canvas that fired.
		Widget hRefComponent = (Widget)actionEvent.getSource();
		LyHRef hRef = getUserData(hRefComponent);
		// If no model is attached, the event is still forwarded with its value unchanged.
		if (hRef != null) {
			actionEvent.setValue(hRef.getId());
		}
		_actionTransmitter.processActionEvent(actionEvent);
	}

	@Override
	protected void setBackground(Color color)
	{
	}

	public Widget getWidget()
	{
		return _hRefBox;
	}

	public void addHRef(LyHRef hRef, int pos)
	{
		if (_hRefBox == null)
			return;
		
		// The child view is placed in the box's client panel, and its widget must be an
		// LyHRefCanvas for the cast below.
		LySwtComponent hRefComp = createInternalView(hRef, _hRefBox.getClientPanel());
		LyHRefCanvas hRefCanvas = (LyHRefCanvas)hRefComp.getWidget();
		_hRefBox.add(hRefCanvas, pos);
		hRefCanvas.setBackground(_hRefBox.getBackground());
		LyActionTransmitter transmitter = ((LyEventTransmitter)hRefCanvas).getActionTransmitter();
		if (transmitter != null) {
			transmitter.addActionListener(this);
		}
	}

	public void removeHRef(LyHRef hRef)
	{
		if (_hRefBox == null)
			return;

		// The canvas is found through the model's internal view, so the model must already have a
		// view.
		LySwtComponent hRefComp = (LySwtComponent)hRef.getInternalView();
		LyHRefCanvas hRefCanvas = (LyHRefCanvas)hRefComp.getWidget();
		_hRefBox.remove(hRefCanvas);
	}

	public void removeAll()
	{
		_hRefBox.removeAll();
	}
}
