package eu.w4.ae.view.swt.widgets;

import java.util.Date;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.event.LyActionEvent;
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.setinterface.LySetValueInterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This class provides a schema to show a popup window for
 * showing value corresponding to the selector button, when  
 * the user presses it.
 */
public class LyPopupViewer implements LyActionListener{
	
	/** Revision identifier (managed by Subversion) */
	public final static String __VERSION = "$Id: LyPopupViewer.java 36232 2012-07-09 14:24:34Z jdoe $";

	/** Designates the align of the tip shell related to the item. */
	public enum Align {
	    LEFT, RIGHT, TOP, BOTTOM
	}

	/** The widget which will own the popup. */
	protected Control _control;
	/** The popup. */
	protected Shell _popupShell;
	/** Designates the align of the tip shell related to the item. */
	protected Align _align;
	/** Time the popup was last hidden, used to avoid reopening it right away. */
	protected Date  _lostFocusDate;
	/** Contains all registered events. */
	protected Vector<Control> _registeredPopupItems;
	/** An internal listener. */
	protected _LyPopupViewerListener _listener;
	/** An environment */
	protected LyEnvironment _environment;
	
	/**
	 * Constructor of the class. By default, the popup will aligned on the right.
	 * @param control a control linked with the popup.
	 * @param popupShell the shell of the popup.
	 * @param environment an environment
	 */
	public LyPopupViewer(Control control, Shell popupShell, LyEnvironment environment){
		this(control, popupShell, Align.RIGHT, environment);
	}
	
	/**
	 * Constructor of the class.
	 * @param control a control linked with the popup.
	 * @param popupShell the shell of the popup.
	 * @param align the align of the popup related to the control. 
	 * @param environment an environment
	 */
	public LyPopupViewer(Control control, Shell popupShell, Align align, LyEnvironment environment){
		_control = control;
		_popupShell = popupShell;
		_align = align;
		_environment = environment;
		init();
	}

	/**
	 * This method initializes the popup by registering
	 * all specific events.
	 */
	protected void init(){
		_listener = new _LyPopupViewerListener();
		// A transmitting control opens the popup through action events instead of mouse clicks. If
		// its transmitter is null, no trigger is registered.
		if ( _control instanceof LyEventTransmitter ){
		    LyActionTransmitter actionTransmitter = ((LyEventTransmitter)_control).getActionTransmitter();
		    if ( actionTransmitter != null )
		        actionTransmitter.addActionListener(this);
		}
		else
			_control.addMouseListener(_listener);
		_popupShell.addShellListener(_listener);
		Control[] list = _popupShell.getChildren();
		// The popup shell must have at least one child. Only the first one gets the mouse and
		// focus listeners.
		Control child = list[0];
		child.addMouseListener(_listener);
		child.addFocusListener(_listener);
		// The popup's parent must be a Shell. Moving, resizing, showing or hiding it closes the
		// popup, because the location is only worked out when the popup opens.
		Shell parentShell = (Shell)_popupShell.getParent();
		parentShell.addControlListener(_listener);
		// Registers events.
		Vector<Control> listForInit = new Vector<Control>();
		listForInit.addElement(_popupShell);
		registerEvents(listForInit);
	}

	/**
     * Specifies the action to perform when an event occured.
     * @param event the event.
     */
	public void actionPerformed(LyActionEvent event){
	    // Events from registered popup items copy the item's value into the control.
	    if (_registeredPopupItems != null && _registeredPopupItems.contains(event.getSource())){
			String returnedObject = null;
			boolean setDone = false;
			Object item = event.getSource();
			if (item instanceof LyGetValueInterface){
				returnedObject = ((LyGetValueInterface)item).getValue();
				setDone = true;
			}
            if (setDone && _control instanceof LySetValueInterface){
                ((LySetValueInterface)_control).setValue(returnedObject);                
            }
	        if (event.getType() != 201)
	            hideTipShell();
	    }
	    else{
	        if (event.getType() == 1){
                if (_popupShell.isVisible()){
                    hideTipShell();
                }
                else{
                    // A source id of "selector_button" skips the close-request check, so that
                    // button reopens the popup even right after it was hidden.
                    if (!userClosingRequest() || "selector_button".equals(event.getSourceId())){
                        showTipShell();
                    }
                }
                // The event is consumed whether the popup was opened, hidden, or left closed.
                event.consume();
            }
	        else if (event.getType() == 10){
	            boolean openTreeNode = false;
	            Object value  = event.getParameter();
                if (value instanceof LyTreeElement){
                    openTreeNode = true;
                }
	        }
	    }
	}

	/**
     * This method displays the Popup window.
     */
	protected void showTipShell(){
		if (_control == null || _popupShell == null)
		    return;
		if (_control.isVisible()){
            hideTipShell();
            Control[] list = _popupShell.getChildren();
            Control child = list[0];
            if (_control instanceof LyGetValueInterface
                && child instanceof LySetValueInterface){
                // The popup child is refreshed from the control's current value before every
                // opening.
                String text = ((LyGetValueInterface)_control).getValue();
                ((LySetValueInterface)child).setValue(text);
            }
            Point location = getTipShellLocation();
            _popupShell.setLocation(location.x, location.y);
            _popupShell.open();
            // Focus goes to the child, so clicking elsewhere fires focusLost and hides the popup.
            child.forceFocus();
		}
	}
	
	/**
     * Adds an internal listeners on all these simple controls which are in this area.
     * @param input all controls to register
     * @return true if any event was registered on all controls.
     */
    protected boolean registerEvents(Vector<Control> input){
        // Searches level by level. It stops at the first depth holding any LyEventTransmitter, so
        // deeper controls are never registered. An empty level returns false and ends the
        // recursion.
        int size = input.size();
        if (size == 0)
            return false;
        boolean haveAction = false;
        for(int i=0; i<size;i++){              
            Control control = input.elementAt(i);
            if (control instanceof LyEventTransmitter){
                LyActionTransmitter actionTransmitter = ((LyEventTransmitter)control).getActionTransmitter();
                if ( actionTransmitter != null ) {
                    actionTransmitter.addActionListener(this);
                    if (_registeredPopupItems == null)
                        _registeredPopupItems = new Vector<Control>();
                    _registeredPopupItems.addElement(control); 
                }
                // Set even when the transmitter is null, so such a level still stops the search
                // without registering anything.
                haveAction = true;
            }
        }
        // If any event was registered.
        if (haveAction)
            return true;
        // Defines the new parameter for input.
        Vector<Control> newInput = new Vector<Control>();
        for(int i=0; i<size;i++){
            Control control = input.elementAt(i);
            //If the component.
            if (control instanceof Composite){
                Control[] list = ((Composite)control).getChildren();
                int nbComp = list.length;
                for(int u=0; u<nbComp;u++){
                    newInput.addElement(list[u]);
                }
            }
        }
        // Recalls 
        return registerEvents(newInput);
    }

    /**
     * Returns, if required, the position of the tip shell.
     * @return an SWT point representing the location of the shell.
     */
    protected Point getTipShellLocation(){
        if (_popupShell == null)
            return null;
        int[] size = _environment.getScreenSize(_popupShell);
        Point location = _control.toDisplay(0, 0);
        Point popupSize = _popupShell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        Point controlSize = _control.getSize();
        controlSize.x += 4;
        
        if (_align == Align.RIGHT){
            location.x += controlSize.x - popupSize.x;
            location.y += controlSize.y;
        }
        else if (_align == Align.LEFT){
            location.y += controlSize.y;
        }
        else if (_align == Align.TOP){
            location.x += controlSize.x;
        }
        else if (_align == Align.BOTTOM){
            location.x += controlSize.x;
            location.y += controlSize.y - popupSize.y;
        }
        
        // Checks the location. 
        int diffX = size[0] - (location.x + popupSize.x);
        int diffY = size[1] - (location.y + popupSize.y);
        int popupDimX = popupSize.x;
        int popupDimY = popupSize.y;
        
        // No room on X.
        if (diffX < 0){
            // Can align to the right.
            if (location.x - popupSize.x + controlSize.x >= 0){
                location.x -= (popupSize.x - controlSize.x);
            }
            else{
                popupDimX = size[0] - location.x;
            }
        }
        
        // No room on y.
        if (diffY < 0){
            // Can align up.
            int nextYdiff = location.y - popupSize.y - controlSize.y;
            if (nextYdiff >= 0){
                location.y -= (popupSize.y + controlSize.y);
            }
            else if (nextYdiff < diffY){
                popupDimY = size[1] - location.y;
            }
            else{
                // Otherwise it is cut to the space above and moved to y = 0. With location.y 500
                // and control height 20, popupDimY becomes 480 and location.y becomes 500 - 500 =
                // 0.
                popupDimY = location.y - controlSize.y;
                location.y -= popupDimY + controlSize.y;
            }
        }
        // Only an unchanged size lets the shell pack to its natural size. A cut size is forced,
        // and the child is kept 2 pixels smaller each way.
        if (popupDimX == popupSize.x && popupDimY == popupSize.y){
            _popupShell.pack();
        }
        else{
            Control[] list = _popupShell.getChildren();
            Control child = list[0];
            // Modifies the dimension.
            _popupShell.setSize(popupDimX, popupDimY);
            child.setSize(popupDimX - 2, popupDimY - 2);
         }
        return location;
    }
	
	/** This method hides the popup shell. */
	public void hideTipShell(){
        if (_popupShell != null && _popupShell.isVisible() && !_popupShell.isDisposed()){
            _popupShell.setVisible(false);
        }
    }
	
	/**
	 * This method determines if this event has appeared after
	 * the popup focus was lost due to a close request.
	 * @return true if the user has closed the popup.
	 */
	protected boolean userClosingRequest(){
	    if (_lostFocusDate != null){
	        Date now = new Date();
	        // Less than half a second.
            if (now.getTime() - _lostFocusDate.getTime() < 500){
                _lostFocusDate = null;
                return true;
            }
	        _lostFocusDate = null;
        }
        return false;
	}
	
	/**
     * Enables/Disables the triggering linked to popup. 
     * @param status true if it is enabled.
     */
    public void setEnabled(boolean status){
        _control.setEnabled(status);
        _popupShell.setEnabled(status);
    }
    
    /**
     * Frees memory due to instance. 
     */
    public void free(){
        if (_popupShell != null && !_popupShell.isDisposed()){
            Shell parentShell = (Shell)_popupShell.getParent();
            parentShell.removeControlListener(_listener);
        }
    }
	
	/**
	 * This private class implements all needed
	 * listeners for this type of component.
	 */
	class _LyPopupViewerListener extends MouseAdapter implements ShellListener, ControlListener, FocusListener{
	    
	    /**
         * Hides the shell. 
         */
        protected void hideShell(){
            hideTipShell();
            // Records the hide time that userClosingRequest checks. A click on the control first
            // takes focus from the popup, and this keeps that same click from reopening it.
            _lostFocusDate = new Date();
        }
	    
	    /**
	     * Triggers the popup display.
	     * @param event the generated event.
	     */
	    public void mouseDown(MouseEvent event){
	    	// The child's mouse events also reach this listener. Only clicks on the control toggle
	    	// the popup.
	    	if (event.getSource() != _control)
	    	    return;
	    	if (_popupShell.isVisible()){
        		hideTipShell();
        	}
	    	else{
	    		if (!userClosingRequest())
	    			showTipShell();
        	}
	    }

	    /**
	     * Does nothing.
	     * @param event the generated event.
	     */
	    public void focusGained(FocusEvent event){}
	    
	    /**
	     * Hides the popup.
         * @param event the generated event.
	     */
	    public void focusLost(FocusEvent event){
	        hideShell();
	    }
	    
	    /**
         * Hides the popup. 
         * @param event the generated event.
         */
        public void controlResized(ControlEvent event){
            hideShell();
        }
        
        /**
         * Hides the popup. 
         * @param event the generated event.
         */
        public void controlMoved(ControlEvent event){
            hideShell();
        }
        
        /**
         * Hides the popup. 
         * @param event the generated event.
         */
        public void controlShown(ControlEvent event){
            hideShell();
        }
        
        /**
         * Hides the popup. 
         * @param event the generated event.
         */
        public void controlHidden(ControlEvent event){
            hideShell();
        }
        
        /**
         * Hides the shell.
         * @param event the generated event.
         */
        public void shellClosed(ShellEvent event){
            hideShell();
            // Vetoing the close only hides the popup shell, so it is never disposed and can be
            // opened again.
            event.doit = false;
        }
        
        /**
         * Hides the shell.
         * @param event the generated event.
         */
        public void shellDeactivated(ShellEvent event){
            hideShell();
        }
        
        /**
         * Hides the shell.
         * @param event the generated event.
         */
        public void shellIconified(ShellEvent event){
            hideShell();
        }
        
        /**
         * Does nothing.
         * @param event the generated event.
         */
        public void shellActivated(ShellEvent event){}

        /**
         * Does nothing.
         * @param event the generated event.
         */
        public void shellDeiconified(ShellEvent event){}

	}
}
