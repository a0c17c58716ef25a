/*
 * Turns key presses and arrow traversals in an SWT form into LyActionEvents sent to a single
 * LyActionTransmitter. keyPressed only arms a flag for Enter, Escape, meta+arrow and meta+'+'. The
 * matching keyReleased clears the flag and sends the demand id for that key through
 * actionPerformed, so a press must reach this handler before its release does. Arrow traversals
 * take another path: a short-lived thread hands a runnable to the default Display with syncExec.
 * That runnable delivers a typed event to the same transmitter on the UI thread.
 */
package eu.w4.ae.view.swt;

import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Display;

public class LySwtFormKeyHandler 
    extends KeyAdapter implements TraverseListener {
    // Version
    public static final String __VERSION = "$Id: LySwtFormKeyHandler.java 36232 2012-07-09 14:24:34Z devuser $";

    // Constances
    public static String DEMAND_VALIDATE = "_validate".intern();
    /**
     * The demand ids are interned, so a listener can match a source id with == as well as with
     * equals.
     */
    public static String DEMAND_CANCEL = "_close".intern();
    
    public static String DEMAND_ALT_UP = "_altUp".intern();
    public static String DEMAND_ALT_DOWN = "_altDown".intern();
    public static String DEMAND_ALT_LEFT = "_altLeft".intern();
    public static String DEMAND_ALT_RIGHT = "_altRight".intern();
    public static String DEMAND_ALT_ADD = "_altAdd".intern();

    // Members
    protected LyActionTransmitter _actionTransmitter;
    /**
     * Both flags start true; when one is false its key neither arms the handler on press nor sends
     * a demand on release.
     */
    protected boolean _notifyValidate;
    protected boolean _notifyCancel;

    /**
     * Set by keyPressed and cleared by the next keyReleased, so each armed press yields at most
     * one demand.
     */
    protected boolean _keyPressed;
    
    // Constructors
    public LySwtFormKeyHandler(LyActionTransmitter actionTransmitter) {
	_actionTransmitter = actionTransmitter;
	_notifyValidate = true;
	_notifyCancel = true;
	_keyPressed = false;
    }

    /**
     * Ecouteur de clavier
     */
    @Override
    public void keyPressed(KeyEvent e) {	
	// Enter and Escape arm the handler but keep doit unchanged, so the key still reaches the
	// focused widget's other listeners.
	if( (_notifyValidate && e.keyCode == SWT.CR) ||
	    (_notifyCancel && e.keyCode == SWT.ESC) )
	    _keyPressed = true;
	else if(
		    (e.keyCode == SWT.ARROW_UP && LySwtUtils.isMetaDown(e)) ||
		    (e.keyCode == SWT.ARROW_DOWN && LySwtUtils.isMetaDown(e)) ||
		    (e.keyCode == SWT.ARROW_LEFT && LySwtUtils.isMetaDown(e)) ||
		    (e.keyCode == SWT.ARROW_RIGHT && LySwtUtils.isMetaDown(e)) ||
		    (e.character == '+' && LySwtUtils.isMetaDown(e))
		) {
	    // The meta combinations also clear doit, which stops the key from being processed further
	    // by the widget.
	    _keyPressed = true;
	    
	    // avoid to propagate
	    e.doit = false;
	}
	super.keyPressed(e);
    }

    @Override
    public void keyReleased(KeyEvent e) {
	// A release whose press was not armed here, for example because it went to another control, is
	// dropped.
	if(!_keyPressed) return;
	_keyPressed = false;

	// The key is tested again on release, so a flag switched off between press and release means
	// no demand; a release event with doit false is ignored.
	if(_notifyValidate && e.keyCode == SWT.CR && e.doit) {
	    actionPerformed(DEMAND_VALIDATE);
	} else if(_notifyCancel && e.keyCode == SWT.ESC && e.doit) {
	    actionPerformed(DEMAND_CANCEL);
	} else if(e.keyCode == SWT.ARROW_UP && LySwtUtils.isMetaDown(e) && e.doit) {
	    actionPerformed(DEMAND_ALT_UP);
	} else if(e.keyCode == SWT.ARROW_DOWN && LySwtUtils.isMetaDown(e) && e.doit) {
	    actionPerformed(DEMAND_ALT_DOWN);
	} else if(e.keyCode == SWT.ARROW_LEFT && LySwtUtils.isMetaDown(e) && e.doit) {
	    actionPerformed(DEMAND_ALT_LEFT);
	} else if(e.keyCode == SWT.ARROW_RIGHT && LySwtUtils.isMetaDown(e) && e.doit) {
	    actionPerformed(DEMAND_ALT_RIGHT);
	} else if(e.character == '+' && LySwtUtils.isMetaDown(e) && e.doit) {
	    actionPerformed(DEMAND_ALT_ADD);
	}
	
    }
    
    /**
     * Only TRAVERSE_ARROW_NEXT (type 16) and TRAVERSE_ARROW_PREVIOUS (type 17) are forwarded;
     * other traversal details pass through untouched and e.doit is left as it was.
     */
    public void keyTraversed(TraverseEvent e) {
	if(_actionTransmitter == null)
	    return;

	
	// Each traversal starts a fresh thread, so the event reaches the transmitter after
	// keyTraversed has returned.
	if(e.detail == SWT.TRAVERSE_ARROW_NEXT) {
	    // create a manager
	    _LyTraverseManager focusManager = new _LyTraverseManager((short)16);
	    // send event
	    focusManager.sendEvent();
	}
	else if(e.detail == SWT.TRAVERSE_ARROW_PREVIOUS) {
	    // create a manager
	    _LyTraverseManager focusManager = new _LyTraverseManager((short)17);
	    // send event
	    focusManager.sendEvent();
	}
    }

    /**
     * Envoi d'un message
     */
    public void actionPerformed(String id) {
	// With no transmitter the demand is silently discarded; otherwise the event's source is this
	// handler and its source id is the demand string.
	if(_actionTransmitter != null) {
	    LyActionEvent evt = new LyActionEvent(this);
	    evt.setSourceId(id);
	    _actionTransmitter.processActionEvent(evt);
	}
    }

    // setter

    /**
     * Notifie ou non lors de l'appui
     * de la touche entree.
     */
    public void setNotifyValidate(boolean status) {
	_notifyValidate = status;
    }

    /**
     * Notifie ou non lors de l'appui
     * de la touche escape.
     */    
    public void setNotifyCancel(boolean status) {
	_notifyCancel = status;
    }

    //-----------------------------------------------------
    //
    // _LyTraverseManager
    // Thread that allow for Traverse event management
    //
    //-----------------------------------------------------
    class _LyTraverseManager extends Thread {

	// Members
	short _type;	

	// Constructor
	public _LyTraverseManager(short type) {
	    _type = type;
	    setName("BF AppEngine : SWT form key handler thread");
	}

	/**
	 * A Thread can be started only once, so each manager delivers exactly one event.
	 */
	public void sendEvent() {
	    start();
	}

	@Override
	public void run() {
	    // create the runnable to broadcast the event
	    _LyEventRunnable event = new _LyEventRunnable(_type);
	    
	    // syncExec blocks this worker thread until the runnable has finished on the UI thread, so
	    // processActionEvent always runs on the display thread.
	    Display display = Display.getDefault();
	    display.syncExec(event);
	}
    }

    //-----------------------------------------------------
    //
    // _LyEventRunnable
    // Runnable that allow for Traverse event management
    //
    //-----------------------------------------------------
    
    class _LyEventRunnable implements Runnable {

	// Members
	short _type;	

	// Constructor
	_LyEventRunnable(short type) {
	    _type = type;
	}

	public void run() {	    
	    // The event carries the outer handler as source, two null arguments and the traversal type
	    // code instead of a source id.
	    LyActionEvent evt = new LyActionEvent(LySwtFormKeyHandler.this,
						  null,
						  null,
						  _type);
	    _actionTransmitter.processActionEvent(evt);
	}
    }
}
