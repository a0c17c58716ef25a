/*
 * Builds and drives the SWT Shell that shows an LyFrame. The constructor runs initialize, which
 * chooses shell styles, finds the parent shell, applies a zero-margin GridLayout, label, size,
 * listeners and position. It then runs setContent, which attaches the menu bar, icon, client area
 * and message bar. The frame registers itself as action listener on each of those children's
 * transmitters. setVisible, setSize and checkSize share the sizing state: the inherited _resized
 * flag, plus _maximized, which setSize raises when the request covers the whole usable screen.
 * Overview texts are kept on the inherited _overviews stack, and the top entry is shown as the
 * frame's last message.
 */
package eu.w4.ae.view.swt;

import java.util.Date;

import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyFrame;
import leon.view.LyIcon;
import leon.view.LyMenuBar;
import leon.view.LyMessage;
import leon.view.LyMessages;
import leon.view.LyView;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.graphic.LyGraphicalFrame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * Implementation SWT de LyFrame.
 *
 */
public class LySwtFrame extends LySwtView implements LyGraphicalFrame {
    // Version
    public static final String __VERSION = "$Id: LySwtFrame.java 41864 2012-12-28 15:00:34Z devuser $";

    // Constants
    public static int MAX_SIZE_RATIO = 100;
    
    // Members
    protected LyFrame _frame;
    /**
     * Fetched lazily from the display; system cursors belong to the display, so free only drops
     * the reference.
     */
    protected Cursor _waitingCursor;
    
    // SWT specific
    protected boolean _maximized;

    // Constructors
    public LySwtFrame(LyFrame frame, Composite parent) {
	    super(frame, parent);
	  _frame = frame;
	  
	  // initialize and setContent both read _frame, so the field is assigned before either runs,
	  // and setContent needs the shell that initialize creates.
	  initialize();
	  setContent();
    }

    
    //-----------------------------------------------------
    //
    // Initialization
    //
    //-----------------------------------------------------
    
    @Override
    public void initialize() {
	super.initialize();

	//
	// Shell styles
	int style = 0;
	
	// An undecorated frame gets style 0 and no title bar; RESIZE and MAX are added only when the
	// frame is both decorated and resizable.
	if(_frame.isDecorated()) {
	   style |= SWT.TITLE;
	   style |= SWT.CLOSE;
	   style |= SWT.MIN;
	    if(isResizable()) {
	   	style |= SWT.RESIZE;
	   	style |= SWT.MAX;	   	
	    }
	}
		
	//
	// Parent
	LySwtViewManager manager = (LySwtViewManager)getViewManager();
	// The parent shell is found through the view manager by parent id; if there is no such view or
	// no internal view, the shell is created top-level with a null parent.
	LyView parent = manager.getView(_frame.getParentId());
	Shell shellParent = null;
	if(parent != null) {
	    LySwtView internal = (LySwtView)parent.getInternalView();
	    if(internal != null)
		shellParent = (Shell)internal.getWidget();
	}

	//
	// Create the shell
	_shell = new Shell(shellParent, style);

	// Adjust layout
	GridLayout layout = new GridLayout();
	// Zero spacing and margins let the client area and the message bar fill the shell edge to
	// edge.
	layout.horizontalSpacing = 0;
	layout.verticalSpacing = 0;
	layout.marginWidth = 0;
	layout.marginHeight = 0;
	
	_shell.setLayout(layout);

	//
	// Default properties
	setLabel(_frame.getLabel());
	// Size is applied only when both dimensions are non-negative; otherwise the shell keeps its
	// default until setVisible packs it.
	if(_frame.getWidth()>= 0 && _frame.getHeight() >= 0) setSize(_frame.getWidth(),
								     _frame.getHeight());

	//
	// Listener
	_shellAdapter = new _LyShellAdapter();
	_shell.addShellListener(_shellAdapter);

	// After the listeners are added, a negative x or y places the frame at 0,0 instead of the
	// model position.
	_controlAdapter = new _LyControlAdapter();
	_shell.addControlListener(_controlAdapter);
	
	//
	// Position
	if(_frame.getX() >= 0 && _frame.getY() >= 0)
	    setLocation(_frame.getX(), _frame.getY());
	else 
	    setLocation(0, 0);
    }

    //-----------------------------------------------------
    //
    // Business operations
    //
    //-----------------------------------------------------
    
    public void setWaiting(boolean status) {
	// Without a shell there is nothing to change.
	if(_shell == null) return;
	
	Display display = _shell.getDisplay();
	if(_waitingCursor == null) {
	    _waitingCursor = display.getSystemCursor(SWT.CURSOR_WAIT);
	}
	
	Cursor cursor = null;
	// Passing false sets a null cursor, which restores the shell's default cursor.
	if(status)
	    cursor = _waitingCursor;

	// Besides the wait cursor, the shell is disabled while waiting, so user input is blocked until
	// setWaiting(false).
	_shell.setCursor(cursor);

	//
	// SWT only
	// block shell
	_shell.setEnabled(!status);
    }

    public void setContent() {
	// Get menu...
	LyMenuBar menuBar = _frame.getMenuBar();
	if(menuBar != null) {

	    // The menu bar view is built with the shell as parent, and its actions are forwarded to
	    // this frame.
	    LySwtMenuBar internal = (LySwtMenuBar)createInternalView(menuBar, _shell);
	    Menu menu = (Menu)internal.getWidget();
	    _shell.setMenuBar(menu);
	    
			LyActionTransmitter transmitter = internal.getActionTransmitter();
			transmitter.addActionListener(this);
			
	}
    
	// Add icon
	LyIcon icon = _frame.getIcon();
	if(icon != null) {
	    String imagePath = icon.getImage();
	    Image image = getImage(imagePath);
	    // An image path that cannot be resolved leaves the shell without an icon.
	    if(image != null) {
		// Set background
		Color bg = getColor("LY_ICON_BACKGROUND");
		// The icon background falls back from LY_ICON_BACKGROUND to LY_DEFAULT_BACKGROUND, then to
		// the system widget background.
		if(bg == null)
		    bg = getColor("LY_DEFAULT_BACKGROUND");
		if(bg == null)
		    bg = _shell.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		
		image.setBackground(bg);
		_shell.setImage(image);
	    }
	}

	//
	// Frame Area
	// This means there is always an area that can
	// be reached by client...
	LyArea area = _frame.getArea();
	// The area's existing internal view is reused; FILL plus grabbing excess space in both
	// directions gives it all the room the message bar does not take.
	if(area != null) {
	    LySwtArea internal = (LySwtArea)area.getInternalView();
	    Composite clientArea = (Composite)internal.getWidget();
	    
	    // Layout > on end
	    GridData data = new GridData();
	    data.horizontalAlignment = SWT.FILL;
	    data.verticalAlignment = SWT.FILL;
	    data.grabExcessHorizontalSpace = true;
	    data.grabExcessVerticalSpace = true;
	     
	    clientArea.setLayoutData(data);

	    // Bounds are set at once to the shell's client area, so the area fits before the first
	    // layout pass.
	    clientArea.setBounds(_shell.getClientArea());
	    	    
	    LyActionTransmitter transmitter = internal.getActionTransmitter();
	    transmitter.addActionListener(this);	    
	}
	
    //
	// Frame message
	setMessages(_frame.getMessages());
    }

    /**
     * Rend visible ou non
     * la vue
     */
    @Override
    public void setVisible(boolean status) {
    	if(_shell == null) return;
    	
	    LyEnvironment environment = getEnvironment();
	    
	    // In LY_SILENT_GUI mode a top-level frame (no parent) is never shown, while child frames
	    // still open.
	    if(environment != null 
	    	&& getEnvironment().testEnv("LY_SILENT_GUI")
	    	&& _frame.getParent() == null) 
	    {
	        return;
	    }
    	
	    // When the shell is already in the requested state, a second show un-minimizes it and
	    // brings it forward, and a second hide does nothing.
	    if (_shell.isVisible() == status) {
	        if (status) {
	            if (_shell.getMinimized()) {
	                _shell.setMinimized(false);
	            }
	            _shell.forceActive();
	        }
	        return;
	    }
	    
	    if(!status) {
    		_shell.setVisible( false );
    	} else {
    		
    		// Reaching this branch means the shell is hidden, so the layout is always recomputed
    		// before opening.
    		if(!_shell.isVisible())
    			doLayout();

    		// Without a user resize, the shell is packed to its preferred size and checkSize then
    		// caps or maximizes it; after a resize, packing refreshes the layout and the previous
    		// size is restored.
    		if(!_resized) {

    			pack();  
    			checkSize();
    			
    		}
    		else if(!isVisible()) {

    			int[] size = getSize();
    			pack();
    			setSize(size[0], size[1]);

    		}
    		
    		// Resizability is fixed before open so the opened shell already has its final style.
    		if(!_frame.isResizable())
    			setResizable(false);

    		// open shell
    		_shell.open();
    		_requiredSizeDate = new Date();
    	}
    }

    /**
     * A null messages model is ignored; the heightHint pins the bar to its preferred height, and
     * no vertical grab leaves the remaining height to the area.
     */
    public void setMessages(LyMessages messages) {
	if(messages != null) {
	    LySwtComponent internal = createInternalView(messages, _shell);
	    Control msg = (Control)internal.getWidget();

		GridData data = new GridData();
		data.horizontalAlignment = SWT.FILL;
		data.verticalAlignment = SWT.BEGINNING;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;

		if(msg != null) {
		    data.heightHint = msg.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;

		    // Layout data
		    msg.setLayoutData(data);
		}

		// Action transmitter
		if(internal instanceof LyEventTransmitter) {
		    // Only components that are event transmitters forward their actions to the frame.
		    LyActionTransmitter transmitter = ((LyEventTransmitter)internal).getActionTransmitter();
		    transmitter.addActionListener(this);
	       }
		
	}	
    }            

    /**
     * A non-positive or oversized dimension is replaced by the screen dimension; on Windows the
     * height first loses the taskbar height. Example: screen W by H, request 800 by 0 gives
     * super.setSize(800, H). A request of 0 by 0 matches both limits, so _maximized is set instead
     * and no size is applied here.
     */
    public void setSize(int width, int height) {
	if(_shell == null) return;
	
	// On prend la taille de l'ecran	
	int[] screenSize = getViewManager().getMaxScreenSize();
	
	// under windows
	if(LyEnvironment.isOperatingSystem(LyEnvironment.OS_WINDOWS))
	    screenSize[1] -= WINDOWS_TASKBAR_HEIGHT;
	
	if(width <= 0 || width > screenSize[0]) width = screenSize[0];
	if(height <= 0 || height > screenSize[1]) height = screenSize[1];

	if(width==screenSize[0] && height==screenSize[1])
	    _maximized = true;
	else 
	    super.setSize(width, height);
    }

    /**
     * Libere les ressources
     * avant le GC
     */
    @Override
    public void free() {
	super.free();
	_frame = null;

	if(_waitingCursor != null) _waitingCursor = null;
    }

    /**
	 * This method shall be called when size is requested
	 */
	@Override
	protected void checkSize() {
		// The preferred size is capped at MAX_SIZE_RATIO percent of the screen; with 100 and a
		// 1600x900 screen, a preferred 2000x600 becomes setSize(1600, 600).
		Point size = _shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);

		int[] dscreen = getEnvironment().getScreenSize(_shell);
		
		int w = Math.min(size.x, dscreen[0] * MAX_SIZE_RATIO / 100);
		int h = Math.min(size.y, dscreen[1] * MAX_SIZE_RATIO / 100);
		if(size.x != w || size.y != h) setSize(w, h);

		// maximize if needed
		if(_maximized) {
			_shell.setMaximized(true);
		}		
	}

	/**
     * set overview message for frame
     * It will be added to frame messages
     * @param overview
     */
    @Override
    public void displayOverview(String overview) {
		// All overviews stay on the stack and the newest one is displayed.
		_overviews.push(overview);
    	setMessage(overview);
    }
    
    protected void setMessage(String message) {
		LyMessages messages = _frame.getMessages();
		// The overview message is recognized by the id frame id + "_overview".
		String overviewMessageId = new StringBuilder().append(_frame.getId() ).append( "_overview" ).toString();
		if(messages != null) {
			// Only the last message is inspected: an overview there is relabelled, any other
			// message gets a new overview appended after it, and a null result adds nothing.
			LyMessage oldMessage = messages.getMessage(messages.getMessageCount()-1);
			if(oldMessage != null && oldMessage.getId().equals( overviewMessageId )) {
				oldMessage.setLabel(message);
			} else if(oldMessage != null) {
				messages.addMessage(new LyMessage(
						new StringBuilder().append(_frame.getId() ).append( "_overview" ).toString(),
						message));
			}
        }
	}
    
    /**
     * Removes last overview displayed 
     * for frame
     */
    @Override
    public void undisplayOverview() {
		// Only when the last message is the overview is it removed and the stack popped; the new
		// top of the stack, if any, is then shown again through setMessage.
		LyMessages messages = _frame.getMessages();
		String overviewMessageId = new StringBuilder().append(_frame.getId() ).append( "_overview" ).toString();
		if(messages != null) {
	    	LyMessage message = messages.getMessage(messages.getMessageCount()-1);
			if(message != null && message.getId().equals( overviewMessageId )) {
				messages.removeMessage(message);
				// then display pending overviews
				if(!_overviews.isEmpty()) _overviews.pop();
				if(!_overviews.isEmpty()) {
					this.setMessage(_overviews.peek());
				}
			}
		}
    	if(!_overviews.isEmpty()) {
    		this.setMessage(_overviews.peek());
    	}    	
    }
}
