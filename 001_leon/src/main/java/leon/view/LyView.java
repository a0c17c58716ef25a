/*
 * Abstract base for top-level views; it ties a component to an environment and to its internal
 * view. Setting the environment registers the view with the view manager, and free unregisters it.
 * A class-wide counter tracks live instances through the constructor and finalize. Visibility,
 * bounds and waiting state are delegated to the internal view when it implements the matching
 * interface, and the time the view was shown gates the waiting indicator. writeXml dumps either
 * the view's area or the whole frame or dialog to an XML file.
 */
package leon.view;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.getinterface.LyGetBoundsInterface;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyIsVisibleInterface;
import leon.view.setinterface.LySetBoundsInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.setinterface.LySetWaitingInterface;

public abstract class  LyView
	       extends LyComponent
	       implements LyGetIdInterface,
			  LyGetControllerInterface,
			  LySetVisibleInterface,
			  LyGetBoundsInterface,
			  LySetBoundsInterface,
			  LySetWaitingInterface
			  
{
	// ATTRIBUTES
	
	public static final String	__VERSION = "$Id: LyView.java 35182 2012-04-10 13:54:06Z jdoe $" ;
        
        //
        // STATIC VARIABLES
        //

	public static	int            _nbViews = 0 ;

        //
        // ATTRIBUTES VALUES
        //

        protected LyEnvironment _environment ;

        //
        // OTHER ATTRIBUTES
        //
        
        protected long _visibleTime ;
        /**
         * Milliseconds after being shown during which setWaiting(true) is ignored.
         */
        protected long MIN_VISIBLE_DELAY = 500 ;
        
	// CONSTRUCTORS

	public LyView()
	{
		super() ;
		// -1 marks the view as not shown; setWaiting ignores any value up to 0.
		_visibleTime = -1 ;
		// The class lock guards the shared counter; finalize decrements it the same way.
		synchronized (LyView.class) { _nbViews++ ; }
	}

	public LyView(LyEnvironment env)
	{
		this() ;

		//
		// setting the environment registers the view
		// with the view manager
		//

		setEnvironment(env) ;
	}

	protected void finalize()
	{
		super.finalize() ;
		synchronized (LyView.class) { _nbViews-- ; }
	}

	// METHODS

	//
	// methods inherited from the LyComponent class
	//

	public void setEnvironment(LyEnvironment e)
	{
		// Settable once. Passing null leaves the field unset, so a later non-null call is still
		// accepted.
		if (_environment != null)
			throw new IllegalStateException("BF AppEngine : attempt to set an environment on a view which has already an environment") ;

		LyViewManager vm ;

		_environment = e ;
		// Registers with the view manager only when one is available.
		if ((vm = getViewManager()) != null)
		    vm.addView(this) ;
	}

	public LyEnvironment getEnvironment()
	{
		// Falls back to the current environment while none has been set on this view.
		return((_environment != null) ?
			_environment : LyEnvironment.getCurrentEnvironment()) ;
	}

	//
	// methods inherited from the LySetVisibleInterface interface
	//

	public void setVisible(boolean status)
	{
		// Showing forces the internal view to be obtained and records the time; hiding resets the
		// time to -1, so setWaiting is ignored while hidden.
		if (status)
		    getInternalView(true) ;
		if (status)
			_visibleTime = (new Date()).getTime() ;
		else
			_visibleTime = -1 ;
		super.setVisible(status) ;
	}

	//
	// visibility is read from the internal view
	//

	public boolean isVisible()
	{
		// Reports false whenever the internal view does not implement LyIsVisibleInterface,
		// including when none is returned.
		Object view = getInternalView(false) ;

		if (view instanceof LyIsVisibleInterface)
			return(((LyIsVisibleInterface)view).isVisible()) ;

		return(false) ;
	}

	//
	// methods inherited from the LySetBoundsInterface interface
	//

	public void setLocation(int x, int y)
	{
		Object view = getInternalView();

		if (view instanceof LySetBoundsInterface)
			((LySetBoundsInterface)view).setLocation(x, y) ;
	}
		

	public void setSize(int w, int h)
	{
		Object view = getInternalView();

		if (view instanceof LySetBoundsInterface)
			((LySetBoundsInterface)view).setSize(w, h) ;
	}
		


	//
	// methods inherited from the LyGetBoundsInterface interace
	//

	public int[] getLocation()
	{
		Object view = getInternalView(false);

		if (view instanceof LyGetBoundsInterface)
			return(((LyGetBoundsInterface)view).getLocation()) ;

		return(null) ;
	}

	public int[] getSize()
	{
		Object view = getInternalView();

		if (view instanceof LyGetBoundsInterface)
			return(((LyGetBoundsInterface)view).getSize()) ;

		return(null) ;
	}

	//
	// methods inherited from the LySetWaitingInterface interace
	//
	
	public void setWaiting(boolean status)
	{
	    // Ignored while hidden. Turning waiting on is dropped within MIN_VISIBLE_DELAY of being
	    // shown: shown at t, a call at t+300 ms is ignored and one at t+600 ms is forwarded.
	    // Turning it off is always forwarded.
	    if (_visibleTime <= 0)
		return ;
		if (status)
		{
		    long now = (new Date()).getTime() ;
		    if (now - _visibleTime < MIN_VISIBLE_DELAY)
			return;
		}
		Object view = getInternalView();

		if (view instanceof LySetWaitingInterface)
			((LySetWaitingInterface)view).setWaiting(status) ;

	}
	//
	// other methods
	//
	
	public void free()
	{
		// Repeated calls do nothing once the view is freed.
		if (_freed)
		    return ;
		    
                LyViewManager vm ;

		// Unregisters only if an environment was set on this view, matching setEnvironment; the
		// environment is cleared after super.free().
		if (_environment != null &&
		    (vm = getViewManager()) != null)
		    vm.removeView(this) ;
		super.free() ;
		_environment = null ;
	}



	// ABSTRACT METHODS

	public abstract String			getId() ;
	public abstract String			getController() ;
	public abstract LyArea			getArea() ;
	public abstract void setArea(LyArea v) ;
	public abstract void setResizable(boolean v) ;
	public abstract boolean isResizable();
	public abstract int getMinWidth() ;
	public abstract int getMinHeight() ;
	public abstract void setLabel(String label) ;
	
	

	public void writeXml(String filename, boolean debug, boolean all)
	{
	    try
	    {
		// Default target is dump.vml in LY_APP_DIR, or in LY_TEMP_DIR/data when
		// _LY_DATA_IN_TEMP_FILE is set. If that directory is null or the literal 'LY_APP_DIR', the
		// file goes to the working directory.
		if (filename == null)
		{
		    String d = getEnvironment().getEnv("LY_APP_DIR") ;

		    if (getEnvironment().testEnv("_LY_DATA_IN_TEMP_FILE"))
			d = (getEnvironment().getEnv("LY_TEMP_DIR") + "/" + "data") ;
		    if (d == null || d.equals("LY_APP_DIR"))
			filename = "dump.vml" ;
		    else
			filename = d + "/" + "dump.vml" ;

		}
		FileOutputStream fis = new FileOutputStream(filename) ;
		try
		{
		PrintWriter      pw  = new PrintWriter(new OutputStreamWriter(fis, LyString.DEFAULT_CHARSET)) ;

		pw.println("<?xml version='1.0' encoding='" + LyString.DEFAULT_CHARSET + "'?>") ;
		LyArea area ;
		// Without all, only the area is written. With all, the view itself is written only for a
		// frame or dialog; otherwise the file holds just the XML declaration.
		if (!all)
		    {
			area = getArea() ;
			pw.println("<!DOCTYPE AREA SYSTEM 'leon/conf/dtd/views.dtd'>") ;
			area.writeXml(pw, debug) ;
		    }
		else if (this instanceof LyFrame)
		{
			pw.println("<!DOCTYPE FRAME SYSTEM 'leon/conf/dtd/views.dtd'>") ;
			writeXml(pw, debug) ;
		}
		else if (this instanceof LyDialog)
		{
			pw.println("<!DOCTYPE DIALOG SYSTEM 'leon/conf/dtd/views.dtd'>") ;
			writeXml(pw, debug) ;
		}
		pw.close() ;
		}
		finally
		{
		    // Closed even when writing throws; any exception, including failure to open the file,
		    // goes to the environment's writeException.
		    fis.close() ;
		}
	    }
	    catch (Exception e)
	    {
		getEnvironment().writeException(e) ;
	    }
	}

}
