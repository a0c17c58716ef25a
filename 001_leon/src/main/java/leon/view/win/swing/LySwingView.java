package leon.view.win.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyActivateViewDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyDemandTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.getinterface.LyGetBoundsInterface;
import leon.view.getinterface.LyIsVisibleInterface;
import leon.view.graphic.LyGraphicalView;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetBoundsInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.setinterface.LySetWaitingInterface;

/**
 * Base for the Swing side of a leon view. The component from getComponent() must be a Window or
 * null; every window method returns early when it is null.
 */
public abstract class LySwingView extends LySwingObject  implements
	LyGraphicalView, LyActionListener,
    LySetVisibleInterface, LyIsVisibleInterface,
    LyResetContentInterface,
    LyGetBoundsInterface, LySetBoundsInterface , LySetWaitingInterface {

    // version id
    public static final String __VERSION =
	"$Id: LySwingView.java 28422 2010-11-03 12:03:38Z jdoe $";

    // taskbar height in pixels
    public static int WINDOWS_TASKBAR_HEIGHT = 27;

    // set to true once resize/setSize is called
    protected boolean _resized;

    // force the size of the window
    protected Dimension _requiredSize;

    // date when the required size was set
    protected Date _requiredSizeDate;

    // window adapter listening events
    protected _LyWindowAdapter _winAdapter;

    // component adapter listening events
    protected _LyComponentAdapter _compAdapter;


    //
    // Public interface
    //

    /**
     * Constructor.
     */
    public LySwingView(LyView view) {
	super(view);
    }

    /**
     * Initialize data.
     */
    public void initialize() {
	// Until setSize() is called, getSize() reports the packed preferred size rather than the
	// current window size.
	_resized= false;
    }

    /**
     * Returns the leon view.
     */
    public final LyView getView() {
	return (LyView)getViewComponent();
    }

    /**
     * Returns the AWT window.
     */
    public final Window getWindow() {
	return (Window)getComponent();
    }

    /**
     * Set the content of the view. 
     * 
     * Put the <tt>LyArea</tt> to the current core view.
     */
    public void setContent() {
	LyView view= getView();
	LyArea area= view.getArea();
	// The area's internal view must be a LySwingComponent; any other type fails this cast.
	LySwingComponent internal= (LySwingComponent)area.getInternalView();

	setArea(internal.getComponent());

	// get the demand transmitter from the LyArea object and
	// register the view as a listener for new demands
	// (see actionPerformed())
	if (internal instanceof LyEventTransmitter) {
	    LyActionTransmitter transmitter= 
		((LyEventTransmitter)internal).getActionTransmitter();
	    // Widget actions from the area arrive in actionPerformed(), which turns them into demands
	    // for the controller.
	    transmitter.addActionListener(this);
	}
    }

    /**
     * Sets the swing component containing all the elements that will be
     * in the AWT view.
     */
    protected abstract void setArea(Component area);

    /**
     * Set the location of the view.
     */
    public void setLocation(int x, int y) {
	Window window= getWindow();
	if (window == null) {
	    return;
	}

	// keep x,y from going below the smallest origin of all screens

	// get all screen areas
	int minX = 0, minY = 0;
	// Screens left of or above the primary one have negative origins. The minimum starts at 0, so
	// it never rises above 0. With one screen at 0,0, x = -5 becomes 0; with a screen at x =
	// -1920, x may go down to -1920.
	GraphicsEnvironment ge= GraphicsEnvironment.getLocalGraphicsEnvironment();
	if (ge != null) {
	    GraphicsDevice[] devices = ge.getScreenDevices();

	    GraphicsDevice device = null;
	    Rectangle deviceBounds = null;
	    for (int i = 0; i < devices.length; i++) {
		device = devices[i];
		deviceBounds = device.getDefaultConfiguration().getBounds();
		minX = Math.min(deviceBounds.x, minX);
		minY = Math.min(deviceBounds.y, minY);
	    }
	}

	if (x < minX) {
	    x = minX;
	}

	if (y < minY) {
	    y = minY;
	}

	window.setLocation(x,y);
    }

    /**
     * Returns the location of the view.
     */
    public int[] getLocation() {
	Window window= getWindow();
	if (window == null) {
	    return null;
	}
	Point location= window.getLocation();
	return new int[] {location.x, location.y};
    }

    /**
     * Returns true if the window can be resized
     */
    public abstract boolean isResizable();

    /**
     * Set the size of the view.
     */
    public void setSize(int width, int height) {
	Window window= getWindow();
	if (window == null) {
	    return;
	}
	window.setSize(width, height);
	// From here on, getSize() reads the real window size instead of packing.
	_resized= true;

	// A fixed-size window records the size it must keep, and componentResized() pushes other sizes
	// back to it.
	if (isResizable()) {
	    _requiredSize = null;
	} else {
	    _requiredSize = new Dimension(width, height);
	}
    }

    /**
     * Returns the view dimension.
     */
    public int[] getSize() {
	Window window= getWindow();
	if (window == null) {
	    return null;
	}
	Dimension size;
	if (!_resized) {
	    pack();
	    size= window.getPreferredSize();
	} else {
	    size= window.getSize();
	}
	return new int[] {size.width, size.height};
    }

    /**
     * Resets the view's content that was set during the
     * <code>setContent()</code> call.
     */
    public void resetContent() {
	resetContent(false);
    }

    /**
     * Resets the view's content that was set during the
     * <code>setContent()</code> call.
     *
     * @param full Not used here.
     */
    public void resetContent(boolean full) {
	Window window= getWindow();
	if (window == null) {
	    return;
	}
	// The full flag has no effect; packing recomputes the size from the current content.
	pack();
    }

    /**
     * Called when an event occurs on a widget of the area being shown.
     */
    public void actionPerformed(LyActionEvent actionEvent) {
	LyView view= getView();
	// Without a controller, the event is left unconsumed and no demand is built.
	if (view.getController() != null) {
	    // convert the Action to a leon demand
	    LyDemand demand= LySwingArea.buildActionDemand(actionEvent);
	    demand.setParameterValues(new LySwingParameterValues(view));

	    // send demand to the controller
	    processDemand(demand);
	    actionEvent.consume();
	}
    }


    //
    // Additional methods
    //

    /**
     * Check size of the view.
     */
    protected abstract void checkSize();

    /**
     * Set view visible.
     */
    public abstract void setVisible(boolean val);

    /**
     * Returns true if the view is visible.
     */
    public boolean isVisible() {
	Window window= getWindow();
	return (window == null) ? false : window.isVisible();
    }

    /**
     * Set the view in a waiting state.
     */
    public abstract void setWaiting(boolean val);


    //
    // AWT methods
    //

    /**
     * Resize the window regarding the widget's size.
     */
    public void pack() {
	Window window= getWindow();
	if (window == null) {
	    return;
	}
	// Cleared before packing so that a fixed-size window takes its required size from the packed
	// result below and does not keep the old one.
	_requiredSize = null;

	// checkSize() runs only on a visible window.
	if (isVisible()) {
	    window.pack();
	    checkSize();
	    window.repaint();
	} else {
	    window.pack();
	    window.repaint();
	}
    
	if (!isResizable()) {
	    _requiredSize = window.getSize();
	}
    }

    /**
     * Configure the default button.
     */
    public abstract void configureDefaultButton();

    /**
     * Do layout.
     */
    protected void doLayout() {
	Window window= getWindow();
	if (window == null) {
	    return;
	}
	// Same clear-then-retake rule as in pack().
	_requiredSize = null;

	window.doLayout();

	if (!isResizable()) {
	    _requiredSize = window.getSize();
	}
    }

    /**
     * Free the view and notify the model.
     */
    @Override
    public void free() {
	Window window= getWindow();

	if (window != null) {

	    LyViewManager viewManager= getViewManager();
	    // Disposal is handed to the view manager as a runnable; the base class is freed right
	    // after the hand-off.
	    viewManager.execGui(new _LyFreeWindow(window), false);
	}
	super.free();
    }

    /**
     * Notification of window closing.
     */
    protected void close() {
	Window window= getWindow();
	if (window == null) {
	    return;
	}

	LyViewManager viewManager= getViewManager();
	LyDemandTransmitter transmitter= 
	    viewManager.getDemandTransmitter();
	String controllerId= getController();
	// If no controller is listening under this view's controller id, the view frees itself.
	// Otherwise the controller gets a demand and decides.
	if (controllerId == null || transmitter == null
	    || transmitter.getListenerById(controllerId) == null) {
	    // no controller listening: free the view directly
	    LyView view= getView();
	    if (view != null) {
		view.free();
	    }
	} else {
	    LyActionDemand demand=
		new LyActionDemand(3, getView().getId());
	    processDemand(demand);
	}
    }

    /**
     * Window adapter to receive windowed events.
     */
    protected class _LyWindowAdapter extends WindowAdapter implements Runnable {
	/**
	 * Constructor.
	 */
	public _LyWindowAdapter() {}

	/**
	 * This method is invoked when the user wants to close the
	 * window; the closing is run through the view manager's GUI
	 * execution.
	 * 
	 * @param e Window event.
	 */
	@Override
	public void windowClosing(WindowEvent e) {

	    // The closing work is not done in this handler; run() is passed to the view manager.
	    getWindow().requestFocus();
	    LyViewManager viewManager= getViewManager();
	    viewManager.execGui(this, false);
	}

	/**
	 * This method is invoked when the window is activated; it sends
	 * an activation demand to the controller.
	 * 
	 * @param e Window event
	 */
	@Override
	public void windowActivated(WindowEvent e) {
	    if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
		LyView view= getView();
		if (view != null && view.getController() != null) {
		        LyDemand demand
			    = new LyActivateViewDemand(view.getId());
			demand.setParameterValues(new LySwingParameterValues(view));

			// send demand to the controller
			processDemand(demand);
		    }
	    }
	}

	/**
	 * Called to close the window.
	 */
	public void run() {
	    close();
	    LyView view= getView();
	    if (view != null) {
		LyViewManager viewManager= getViewManager();
		// The waiting state is cleared after the close, whether the view was freed or a demand was
		// sent.
		viewManager.setWaiting(false);
	    }
	}
    }

    /**
     * Component adapter to receive componented events.
     */
    protected class _LyComponentAdapter extends ComponentAdapter {
	/**
	 * Constructor.
	 */
	public _LyComponentAdapter() {}

	/**
	 * When the view is resized, the size must be held between a
	 * maximum and a minimum. The minimum size is defined by
	 * <tt>LyView</tt> and the maximum by a fraction of the screen.
	 *
	 * @param e Componented event
	 */
	@Override
	public void componentResized(ComponentEvent e) {
	    Component comp = e.getComponent();

	    if (!comp.isShowing()) {
		return;
	    }

	    Dimension size= comp.getSize();

	    // A required size only holds once a date is set and more than 200 ms have passed. Before
	    // that, the current size becomes the required size, which ends a resize ping-pong.
	    if (_requiredSize != null) {
		// avoid infinite size loop

		// reset the required size when no date is set or the
		// resize happens within 200 msec of it
		if (_requiredSizeDate == null
		    || (new Date().getTime() - _requiredSizeDate.getTime()
			< 200)) {
		    _requiredSize = size;
		}

		// Snapping back fires another resize event, which then matches and falls through.
		if (!_requiredSize.equals(size)) {
		    comp.setSize(_requiredSize);
		    return;
		}
	    }

	    LyView view= getView();

	    int w= size.width;
	    int h= size.height;
	    int minWidth= view.getMinWidth();
	    int minHeight= view.getMinHeight();

	    // The resource minimums replace only negative view minimums, and only when the resource
	    // test passes.
	    if (getEnvironment().testResource("LY_CHECK_WINDOW_MINIMUM_SIZE")) {
		if (minWidth < 0) {
		    minWidth= getIntResource("LY_WINDOW_MIN_WIDTH");
		}
		if (minHeight < 0) {
		    minHeight= getIntResource("LY_WINDOW_MIN_HEIGHT");
		}
	    }

	    if (w < minWidth) {
		w= minWidth;
	    }

	    if (h < minHeight) {
		h= minHeight;
	    }

	    // get maximum size; the view is limited to getMaxSizeRatio()
	    // percent of the screen
	    int[] dscreen = getEnvironment().getMaxScreenSize();
	    
	    // extra width margin on this operating system
	    if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_WINDOWS)) {
		dscreen[0] += 8;
	    }
	    
	    // re-apply the current screen location when visible
	    if (comp.isVisible()) {
	    	Point location= comp.getLocationOnScreen();
	    	comp.setLocation(location);
	    }

	    // a maximized frame keeps its size
	    if (comp instanceof java.awt.Frame) {
		// A maximized frame returns here, so neither the minimum nor the maximum is applied to it.
		Frame frame = (Frame)comp;
		
		if ((frame.getExtendedState()) == java.awt.Frame.MAXIMIZED_BOTH)
			return;
	    }

	    // extra width margin on this operating system
	    if (LyEnvironment.isOperatingSystem(LyEnvironment.OS_LINUX)) {
		dscreen[0] += 10;
	    }

	    // Integer percentages of the screen: with a width of 1920 and a ratio of 80, w is capped
	    // at 1536.
	    if (w > (dscreen[0] * getMaxSizeRatio()) / 100) {
		w= (dscreen[0] * getMaxSizeRatio()) / 100;
	    }
	    if (h > (dscreen[1] * getMaxSizeRatio()) / 100) {
		h= (dscreen[1] * getMaxSizeRatio()) / 100;
	    }

	    // Only a changed size is applied. Each applied size fires another resize event, so this
	    // check ends the chain once the bounds are met.
	    if ((w != size.width) || (h != size.height)) {
		setSize(w, h);
	    }
	}
    }

    /**
     * Returns the maximum percentage a newly appeared windows can occupies
     * of the screen.
     */
    public int getMaxSizeRatio() {
	// Percentage of the screen, used with integer division; 100 allows the full screen.
	return 100;
    }

    /**
     * Take a snapshot of the mapped content and put it in a file.
     */
    public abstract void snapshot(String iFile);

    /**
     * Runnable object holding a window to be freed.
     */
    protected class _LyFreeWindow implements Runnable {
	// AWT window to be freed.
	Window _window;

	/**
	 * Constructor.
	 */
	public _LyFreeWindow(Window window) {
	    _window= window;
	}

	/**
	 * Really free the component of the graphical API.
	 */
	public void run() {
	    // In any case, hide the graphical component.
	    setVisible(false);

	    // Listeners are detached before dispose() so the adapters see no events from the disposal.
	    if (_winAdapter != null) {
		_window.removeWindowListener(_winAdapter);
	    }
	    if (_compAdapter != null) {
		_window.removeComponentListener(_compAdapter);
	    }

	    // Failures while disposing are logged and not rethrown.
	    try {
		_window.enableInputMethods(false);
		_window.dispose();
	    } catch(Exception e) {
		getEnvironment().writeException(e);
	    }
	}
    }
}
