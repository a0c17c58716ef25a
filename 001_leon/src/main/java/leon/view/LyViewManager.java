package leon.view;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

import leon.control.LyViewController;
import leon.misc.LyColor;
import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.misc.LyGuiClientInterface;
import leon.misc.LyResources;
import leon.misc.LyViewManagerInterface;
import leon.view.event.LyDemand;
import leon.view.event.LyDemandListener;
import leon.view.event.LyDemandTransmitter;
import leon.view.event.LyMessageWindowRegister;
import leon.view.event.LySimpleDemandTransmitter;
import leon.view.print.LyPrintDataInterface;
import leon.view.print.LyPrintManager;
import leon.view.setinterface.LyAnswerInterface;
import leon.view.setinterface.LyMessageAnswerInterface;
import leon.view.setinterface.LyMessageWindowInterface;
import leon.view.setinterface.LyQuestionAnswerInterface;

/**
 * <CODE>LyViewManager</CODE> defines methods to manager internal components in a graphical interface.<br>
 */
public abstract class LyViewManager implements LyViewManagerInterface
{
	public static final String	__VERSION	=	"$Id: LyViewManager.java 41416 2012-10-31 09:34:36Z jdoe $";

	public final static short	COMMAND_CLOSED								= 0;
	public final static short	COMMAND_OK										= 1;
	public final static short	COMMAND_YES										=	2;
	public final static short	COMMAND_ALL										=	3;
	public final static short COMMAND_NONE									= 4;
	public final static short	COMMAND_NO										=	5;
	public final static short	COMMAND_CANCEL								= 6;
	public final static short	COMMAND_HELP									= 7;

	/**
	 ** Default width of an empty <CODE>LyArea</CODE>.
	 **/
	public static int					EMPTY_AREA_WIDTH							= 120;

	/**
	 ** Default height of an empty <CODE>LyArea</CODE>.
	 **/
	public static int					EMPTY_AREA_HEIGHT							= 80;

	/**
	 ** Default width of an empty top <CODE>LyArea</CODE>.
	 **/
	public static int					EMPTY_TOP_AREA_WIDTH					= 300;

	/**
	 ** Default height of an empty top <CODE>LyArea</CODE>.
	 **/
	public static int					EMPTY_TOP_AREA_HEIGHT					= 200;

	/**
	 ** Default width of an empty <CODE>LyForm</CODE>.
	 **/
	public static int					EMPTY_FORM_WIDTH							= 200;

	/**
	 ** Default height of an empty <CODE>LyForm</CODE>.
	 **/
	public static int					EMPTY_FORM_HEIGHT							= 200;

	/**
	 ** Default width of an empty <CODE>LyForm</CODE> field.
	 **/
	public static int					EMPTY_FORM_FIELD_WIDTH				= 50;

	/**
	 ** Default height of an empty <CODE>LyForm</CODE> field.
	 **/
	public static int					EMPTY_FORM_FIELD_HEIGHT				= 10;

	/**
	 ** Default width of an empty <CODE>LyLabel</CODE>.
	 **/
	public static int					EMPTY_LABEL_WIDTH							= 50;

	/**
	 ** Default height of an empty <CODE>LyLabel</CODE>.
	 **/
	public static int					EMPTY_LABEL_HEIGHT						= 15;

	/**
	 ** Default width of an empty <CODE>LyMessages</CODE>.
	 **/
	public static int					EMPTY_MESSAGES_WIDTH					= 50;

	/**
	 ** Default height of an empty <CODE>LyMessages</CODE>.
	 **/
	public static int					EMPTY_MESSAGES_HEIGHT					= 10;

	/**
	 ** Default width of an empty <CODE>LyTable</CODE>.
	 **/
	public static int					EMPTY_TABLE_WIDTH							= 480;

	/**
	 ** Default height of an empty <CODE>LyTable</CODE>.
	 **/
	public static int					EMPTY_TABLE_HEIGHT						= 160;

	/**
	 ** Default width of an empty <CODE>LyToolBar</CODE>.
	 **/
	public static int					EMPTY_TOOLBAR_WIDTH						= 10;

	/**
	 ** Default height of an empty <CODE>LyToolBar</CODE>.
	 **/
	public static int					EMPTY_TOOLBAR_HEIGHT					= 10;

	/**
	 ** Default height of an empty <CODE>LyMenuBar</CODE>.
	 **/
	public static int					EMPTY_MENUBAR_HEIGHT					= 19;

	// Parameters for showLocation method
	public static final short	SHOW_LOCATION_PARAMETER_X					=	0;
	public static final short	SHOW_LOCATION_PARAMETER_Y					=	1;
	public static final short	SHOW_LOCATION_PARAMETER_WIDTH			=	2;
	public static final short	SHOW_LOCATION_PARAMETER_HEIGHT		=	3;
	public static final short	SHOW_LOCATION_PARAMETER_FULL_SCREEN	=	4;

	/**
	 ** List of all view displayed by the view manager.<br>
	 **/
	protected Vector<LyView> _viewList;
	/** Lock used to guard view list */
	protected Object _viewListLock = new Object();

	/**
	 ** <CODE>LyEnvironment</CODE> associated by view manager.<br>
	 **/
	protected LyEnvironment	_environment;

	/**
	 * Properties of manager (MODAL_SINGLE, ERGO, ...).
	 */
	protected Hashtable<String, String> _properties;

	/**
	 * For replaying sequences.
	 */
	protected LyResources	_beans;

	/**
	 * Interface processing.
	 */
	protected boolean	_processing;

	/**
	 * User defined components.
	 */
	protected Hashtable<String, LyComponent>	_definitions;

	/**
	 * Demand events sent (either received by the interface or sent by the interface) to Java Beans.
	 */
	protected LySimpleDemandTransmitter	_demandTransmitter;

	/**
	 * Plugin identifier.
	 */
	protected String	_pluginId;

	/**
	 ** Size of each controller stack, by stack name.<br>
   * The method <code>updateControllersStackList</code> should be called to update this hashtable with
   * the latest information kept by the session.
   **/
  protected Hashtable<String, Integer>	_controllerStackList;

  /**
   * Waiting counter.
   */
  protected int _waitingCounter;

	/**
	 ** Build a new <CODE>LyViewManager</CODE> object.<br>
	 **
	 ** @param environment {@link leon.misc.LyEnvironment LyEnvironment} that manages this LyViewManager.<br>
	 **/
	public LyViewManager(LyEnvironment environment)
	{
		super(); 

		_environment	=	environment;

		_viewList	= new Vector<LyView>(50);
		_beans	=	null;
		_demandTransmitter	=	null;
		_pluginId	=	null;
		_controllerStackList	=	null;
  	_waitingCounter	=	0;

    // This runs during LyViewManager construction, before subclass field initializers. An override
    // must not depend on subclass fields.
    setProperties();
  }

  /**
   * Must be called when manager is not used anymore.<br>
   */
  public void	free()
  {
  	if (_viewList != null)
  	{
  		// Views are removed one at a time through removeView so a subclass override sees each
  		// removal. A view added twice is removed twice.
  		while (getViewCount() > 0)
  		{
  			LyView view	=	getView(0);

  			removeView(view);
  		}
  		
      // After this, no view-list method may be called, since they use _viewList directly.
      _viewList	=	null;
    }

  	if (_beans != null)
  	{
  		_beans.free();
  		_beans	=	null;
  	}

  	if (_demandTransmitter != null)
  	{
  		_demandTransmitter.free();
  		_demandTransmitter	=	null;
  	}
  	
  	_definitions	=	null;
  	_properties	=	null;
  	_environment	=	null;
  }

	public void	prepareGui()
	{
	}

	public void	startGui(LyGuiClientInterface	client)
	{
		// setCurrentEnvironment returns the previous environment, which the finally block
		// reinstates even if guiStart throws.
		LyEnvironment	oldEnvironment	=	LyEnvironment.setCurrentEnvironment(_environment);

		try
		{
			client.guiStart();
		}
		finally
		{
			LyEnvironment.setCurrentEnvironment(oldEnvironment);
		}
	}

	public void	stopGui(LyGuiClientInterface	client)
	{
		client.guiStop();
	}

	public void	execGui(Runnable	client,
										boolean	sync)
	{
		// With sync the runnable runs on the calling thread before execGui returns. Otherwise it
		// is queued and runs later on the view event thread.
		if (sync)
		{
			client.run();
		}
		else
		{
			new _LyViewEvent(client);
		}
	}

	public final void	execGui(Runnable	client)
	{
		execGui(client, false);
	}

	/**
	 ** Build a new internal view to manage a view component. The associated view is built
	 ** or not depending of the component visible or not.<br>
	 **
	 ** @param component		component managed.<br>
	 **
	 ** @return a {@link LyViewComponent view component}.<br>
	 **/
	public abstract LyViewComponent	buildInternalView(LyComponent	component);

	/**
	 ** Build a new internal view to manage a component from an extension of the
	 ** view package.<br>
	 **
	 ** @param packageId	package of the view class.<br>
	 ** @param componentName		prefix of the view class name.<br>
	 ** @param component				component managed.<br>
	 **
	 ** @return a {@link LyViewComponent view component}.<br>
	 **/
	public LyViewComponent	buildInternalView(String	packageId,
  																		String	componentName,
  																		LyComponent				component)
	{
		// Get the component class name
		Class	componentClass	=	component.getClass();
		String	viewClassName =	componentClass.getName();

		// Same upward walk as in the two-argument variant, so the derived name follows the
		// framework class. For example, a subclass of leon.view.LyTable with packageId "p" and
		// componentName "Swing" yields the suffix "Table" and the name "p.SwingTable".
		while (viewClassName.indexOf("leon.view.Ly") < 0
		&&		 componentClass.getSuperclass() != null)
		{
			componentClass	=	componentClass.getSuperclass();
			viewClassName =	componentClass.getName();
		}

		// Build the Class name of the component listener extension
  	String viewName		=	new StringBuilder(String.valueOf(packageId)).append(".").append(componentName).append(viewClassName.substring("leon.view.Ly".length())).toString();

  	return buildInternalView(viewName, component);
	}

	/**
	 ** Build a new specific internal view to manage a graphical component in the interface
	 ** (handle all low-level event from GUI). The associated (view)
	 ** {@link LyViewComponent view component} is built or not depending of the {@link LyComponent component}
	 ** visible flag.<br>
	 **
	 ** @param viewClassName name of the internal view.<br>
	 ** @param component		component managed by the internal view.<br>
	 **
	 ** @return a {@link LyViewComponent view component}.<br>
	 **/
	public LyViewComponent	buildInternalView(String			viewClassName,
																			LyComponent	component)
	{
		// Get the component class name
		Class			componentClass	=	component.getClass();
		String			componentName		= componentClass.getName();
		Class[]			classParam			= new Class[1];
		Object[]		objectParam			= new Object[1];
		LyViewComponent		viewComponent		= null;

		// Walks up from the component's runtime class to the nearest class whose name contains
		// "leon.view.Ly". That class, not the subclass, becomes the constructor parameter type.
		// The view class must therefore declare a public constructor taking exactly that framework
		// class.
		while (componentName.indexOf("leon.view.Ly") < 0
		&&		 componentClass.getSuperclass() != null)
		{
			componentClass	=	componentClass.getSuperclass();
			componentName		=	componentClass.getName();
		}

		// Build a new class object associated with the event listener
		classParam[0] 	= componentClass;
		objectParam[0] 	= component;
		
		try {
			Class	viewClass;
			
			// The environment's class loader is preferred so views can come from classes it loads.
			// Without one, Class.forName resolves through the loader that defined this class.
			ClassLoader	loader	=	_environment == null ? null :	_environment.getClassLoader();
			
			// If the class loader is defined, we use it.
			if (loader != null)
			{
				viewClass		= loader.loadClass(viewClassName);
			}
			else
			{
				viewClass		= Class.forName( viewClassName ) ;
			}
			// getConstructor matches parameter types exactly. A view constructor declared with a
			// supertype or a subclass of the found class is not found, and the lookup ends in the
			// generic IllegalStateException below.
			Constructor<?> constructor = viewClass.getConstructor(classParam);
			viewComponent = (LyViewComponent) constructor.newInstance(objectParam);
				
		} catch (InvocationTargetException e) {

			// The view constructor itself threw. The message names the wrapped exception, and its
			// stack trace replaces that of the new exception, so the trace points into the view
			// constructor instead of this reflective call.
			Throwable targetE	=	e.getTargetException();
			StringBuffer	msg	=	new StringBuffer();

			msg.append("BF AppEngine : can't build internal view for ").append(componentClass);
			msg.append(", specific view class : ").append(viewClassName);

			msg.append(".\ntarget exception : ").append(targetE.getClass());

			if (targetE.getMessage() != null)
			{
				msg.append(" : ").append(targetE.getMessage());
			}

			IllegalStateException	exception	=	new IllegalStateException(msg.toString());

			exception.setStackTrace(targetE.getStackTrace());

			throw exception;

		} catch (Exception e) {

			// Covers a missing class, a missing constructor, a non-public or abstract class, and a
			// result that is not a LyViewComponent. All of these surface as IllegalStateException
			// carrying the failing exception's stack trace.
			IllegalStateException exception = 
				new IllegalStateException("BF AppEngine : can't build internal view for "+componentClass
						+", specific view class : "+viewClassName);

			exception.setStackTrace(e.getStackTrace());

			throw exception;
		}

		return viewComponent;
	}

	/**
	 ** Add a new internal view to the interface.<br>
	 **
	 ** @param view		internal view to add.<br>
	 **/
	public void	addView(LyView		view)
	{
		synchronized(_viewListLock)
		{
			// Null views are ignored, so the list never holds null.
			if (view == null)
			{
				return;
			}
  
			_viewList.addElement(view);
  	}
  }
  
	/**
	 ** Remove a view from the interface.<br>
	 **
	 ** @param view		internal view to remove.<br>
	 **/
	public void removeView(LyView view)
	{
		synchronized(_viewListLock)
		{
			if (view == null)
			{
				return;
			}
  
			_viewList.removeElement(view);
  	}
  }

	/**
	 * Returns true if this view manager contains an internal view to manage a component.
	 *
	 * @param view		internal view to search.<br>
	 */
	public boolean	containsView(LyView	view)
	{
		synchronized(_viewListLock)
		{
			return _viewList.contains(view);
		}
	}
  
	/**
	 ** Return the internal view at the specified position.<br>
	 **
   ** @return internal view or null.<br>
   **/
	public LyView getView(int		idx)
	{
  	// getViewCount takes the same lock again. Java monitors are reentrant, so this does not block.
  	synchronized(_viewListLock)
  	{
	  	if (idx < 0
	  	||	idx >= this.getViewCount())
	  	{
	  		return null;
	  	}
  
	  	// Out-of-range indexes, including negative ones, return null rather than throwing.
	  	return _viewList.elementAt(idx);
	  }
  }

  /**
   * Find a view according to its id.<br>
   */
  public LyView	getView(String	id)
  {
  	if (id == null)
  	{
  		return null;
  	}

  	// Find the view
  	synchronized(_viewListLock)
  	{
	  	int	n	=	getViewCount();

	  	for (int i = 0 ; i < n ; i++)
	  	{
	  		LyView view	=	_viewList.elementAt(i);

	  		// Returns the first view with a matching id. Views whose id is null never match.
	  		if (id.equals(view.getId()))
	  		{
	  			return view;
	  		}
	  	}
	  }

  	return null;
  }

	/**
	 ** Return the current number of internal view.<br>
	 **
   ** @return number of internal view.<br>
   **/
  public int getViewCount()
  {
  	synchronized(_viewListLock)
  	{
    	return _viewList.size();
    }
  }

  /**
   * Update the controller stacks list.<br>
   *
   * @param controllerStackList the controller stacks kept by the active session. Only the size
   *                            of each stack is kept by the manager.<br>
   **/
  public void updateControllersStackList(Hashtable<String, Stack<LyViewController>>	controllerStackList)
  {
  	// The map is created on the first update. From then on getControllerStackSize no longer
  	// returns -1 for a non-null name.
  	if (_controllerStackList == null)
  	{
  		_controllerStackList	=	new Hashtable<String, Integer>();
  	}

  	// Stacks that disappeared from the session are dropped, so the map always mirrors the latest
  	// call only.
  	_controllerStackList.clear();

  	if (controllerStackList == null
  ||	controllerStackList.isEmpty())
  	{
  		return;
  	}

  	Iterator<String>	iter	=	controllerStackList.keySet().iterator();

  	while (iter.hasNext())
  	{
  		String 	stackName	=	iter.next();
  		Stack<LyViewController>	stack			=	controllerStackList.get(stackName);
  		// A null stack is recorded as size 0. For example, {"main": 3 controllers, "popup": null}
  		// becomes {"main"=3, "popup"=0}.
  		int			size			=	stack == null ? 0 : stack.size();

  		_controllerStackList.put(stackName, new Integer(size));
  	}
  }

  /**
   * Get the controller stack size for a specific name, -1 otherwise.<br>
   *
   * @param stackName controller stack name.<br>
   *
   * @return -1 if no controller stack list has been defined,<br>
   *         size of the controller stack otherwise. <br>
   **/
  public int	getControllerStackSize(String	stackName)
  {
  	// -1 means no update has happened yet or the name is null. A name unknown to the last update
  	// gives 0, not -1.
  	if (stackName == null
  || _controllerStackList == null)
    {
      return -1;
    }
  	
  	Integer	size	=	_controllerStackList.get(stackName);
  	
  	return size == null ? 0 : size.intValue();
  }

	/**
	 ** Init properties of manager to standard mode.<br>
	 **/
  protected void setProperties()
	{
	}

	/**
	 ** Set a default property.<br>
	 */
	protected void	setProperty(String	property)
	{
		if (property == null)
		{
			return;
		}

		if (_properties == null)
		{
			_properties	=	new Hashtable<String, String>(20);
		}

		// The property is stored as its own value. Only the presence of the key matters, and
		// Hashtable rejects null keys and values, hence the null guard.
		_properties.put(property, property);
	}

	/**
	 ** Remove a default property.<br>
	 */
	protected void	removeProperty(String	property)
	{
		if (property == null)
		{
			return;
		}

		if (_properties == null)
		{
			return;
		}

		if (_properties.containsKey(property))
		{
			_properties.remove(property);
		}
	}

	public boolean hasProperty(String property)
	{
		if (property == null
		||	_properties == null)
		{
			return false;
		}

		if (_properties.get(property) != null)
		{
			return true;
		}

		return false;
	}

	/**
	 ** Return the {@link leon.misc.LyEnvironment environment} used by the view manager.<br>
	 **
	 ** @return {@link leon.misc.LyEnvironment environment} used by the view manager.<br>
	 **/
	public LyEnvironment	getEnvironment()
	{
		return _environment;
	}

	/**
	 ** Build a new GUI chart converter object. A converter object class is defined
	 ** by a specific resources (CHART_CONVERTER). By default, a
	 ** leon.view.common.LyCommonFreeChartConverter will be built.<br>
	 **
	 ** @param chart		chart to convert.<br>
	 **
	 ** @return a {@link LyChartConverter Chart converter}.<br>
	 */
	public LyChartConverter	buildChartConverter(LyChart chart)
	{
		// A missing or empty CHART_CONVERTER resource selects the default converter class.
		String converterClassName 	= _beans.getString("CHART_CONVERTER");

		if (converterClassName == null
		||	converterClassName.length() == 0)
		{
			converterClassName 	= "leon.view.common.LyCommonFreeChartConverter";
		}

		// Build a new class object associated with the event listener
		Class[]			classParam				= new Class[1];
		Object[]		objectParam				= new Object[1];
		LyChartConverter	chartConverter		= null;

		classParam[0] 	= LyChart.class;
		objectParam[0] 	= chart;

		try {
			// Unlike buildInternalView, this does not use the environment's class loader. The
			// converter class must be visible to this class's loader and declare a public
			// constructor taking exactly LyChart.
			Class<?> converterClass	= Class.forName( converterClassName ) ;

			Constructor<?> constructor = converterClass.getConstructor(classParam);
			chartConverter = (LyChartConverter) constructor.newInstance(objectParam);

		} catch (InvocationTargetException e) {
			// Both the converter's own exception and its wrapper are logged before the
			// IllegalArgumentException, which carries only the class name.
			_environment.writeException(e.getTargetException());
			_environment.writeException(e);

			throw new IllegalArgumentException("BF AppEngine : can't build chart converter class : "+converterClassName);

		} catch (Exception e) {
			_environment.writeException(e);

			throw new IllegalArgumentException("BF AppEngine : can't build chart converter class : "+converterClassName);
		}

		return chartConverter;

	}

	public abstract void	clearTemporaryResources();

	/**
	 ** Return the URL of temporary resources area.<br>
	 **
	 ** @return the URL to the temporary resources area or null if not defined .<br>
	 **/
	public abstract String	getTemporaryLocation();

	/**
	 ** Return the action path to download a temporary resource.<br>
	 **
	 ** @return the action path to download a temporary resource.<br>
	 **/
	public abstract String	getDownloadAction();

	/**
	 ** Set the waiting state of all component in the application.<br>
	 **
	 ** @param mode	set to true to place cursor in waiting mode.<br>
	 **							set to false to place cursor in normal mode.<br>
	 **/
	public abstract void	setWaiting(boolean	mode);

	/**
	 ** Display a warning message to the user.<br>
	 **
	 ** @param component component displaying the warning.
	 ** @param message message to display.<br>
	 **/
	public abstract	void	showWarning(LyComponent	component, String message);

	/**
	 ** Raise an error with a null component.<br>
	 **
	 ** @param message message to display.<br>
	 **/
	public final void	raiseError(String message)
	{
		// Delegates with a null component, so showError implementations must accept null.
		showError(null, message);
	}

	/**
	 ** Raise an error to the user, associated to a (visual) component.<br>
	 **
	 ** @param component component where the error is coming from.<br>
	 ** @param message message to display.<br>
	 **/
	public abstract	void	showError(LyComponent component, String message);

	/**
	 ** Ask a question to user.<br>
	 **
	 ** @param component component where the question is coming from.<br>
	 ** @param errorMessage message to display to the user.<br>
	 ** @param answerObject object to call when user has made its choice.<br>
	 ** @param	clientData	client data associated to answer.<br>
	 **/
	public abstract	void	askQuestion(LyComponent	component, String errorMessage, LyQuestionAnswerInterface	answerObject, Object clientData);

	/**
	 ** Display a message from the view.<br>
	 **
	 ** @param component			component where the message is sent from.<br>
	 ** @param title					title of message.<br>
	 ** @param message				global message.<br>
	 ** @param detailedMessage	detailed message.<br>
	 ** @param commands				set of commands ({@link leon.view.LyViewManager#COMMAND_CLOSED LyViewManager.COMMAND_CLOSED},
	 **													 {@link leon.view.LyViewManager#COMMAND_OK LyViewManager.COMMAND_OK},
	 **													 {@link leon.view.LyViewManager#COMMAND_YES LyViewManager.COMMAND_YES},
	 **													 {@link leon.view.LyViewManager#COMMAND_ALL LyViewManager.COMMAND_ALL},
	 **													 {@link leon.view.LyViewManager#COMMAND_NONE LyViewManager.COMMAND_NONE},
	 **													 {@link leon.view.LyViewManager#COMMAND_NO LyViewManager.COMMAND_NO},
	 **													 {@link leon.view.LyViewManager#COMMAND_CANCEL LyViewManager.COMMAND_CANCEL},
	 **													 {@link leon.view.LyViewManager#COMMAND_HELP LyViewManager.COMMAND_HELP})
	 ** @param answerObject		object to answer to the component.<br>
	 ** @param	clientData			client data associated to answer.<br>
	 **/
	public abstract	void	showMessage(LyComponent	component,
																	 			 String				title,
																	 			 String 			message,
																	 			 String 			detailedMessage,
																	 			 BitSet 			commands,
																	 			 LyMessageAnswerInterface	answerObject,
																	 			 Object clientData);

	/**
	 ** Display a document (URL) managed by a {@link LyComponent component}.<br>
	 **
	 ** @param component		component where the document is displayed from.<br>
	 ** @param location		URL to display.<br>
	 ** @param modal			show the document as a modal or non-modal window.<br>
	 **/
	public abstract	void	showLocation(LyComponent	component, String location, boolean modal);

	/**
	 ** Display a document (URL) managed by a {@link LyComponent component}.<br>
	 **
	 ** @param component		component where the document is displayed from.<br>
	 ** @param location		URL to display.<br>
	 ** @param modal			show the document as a modal or non-modal window.<br>
	 ** @param properties browser properties.
   **/
	public abstract	void	showLocation(LyComponent	component, String location, boolean modal, Hashtable<Short, String>	properties);

	/**
	 ** Display a local file managed by a {@link LyComponent component}.<br>
	 **
	 ** @param component		component where the message is sent from.<br>
	 ** @param location			file to display.<br>
	 **/
	public abstract void	showFile(LyComponent component, String location);

  /**
   * Display a PDF file in the preview screen.<br>
   *
   * @param component component displaying the preview (used to position location) .<br>
   * @param pdfFile   pdf file to display.<br>
   **/
  public abstract void showPDFPreview(LyComponent component, String pdfFile);

	/**
	 ** Exit from the application associated with the view manager.<br>
	 **
	 ** @param exitValue value to return to operating system.<br>
	 **/
	public abstract	void	exit(int exitValue);

	/**
	 ** Copy a string (in the clipboard).<br>
	 **
	 ** @param stringToCopy string to copy.<br>
	 **/
	public abstract	void	copyToClipboard(String	stringToCopy);

	/**
	 ** Return the screen size (real, available) at the position of an
	 ** existing view component. The tab elements are : x, y, available width, available height.<br>
	 **
	 ** @param component component displayed on the screen.<br>
	 **
	 ** @return the screen size coordinates.<br>
	 **/
	public int[]	getScreenSize(Object component)
	{
		// The default is four zeros, {0, 0, 0, 0}. Only subclasses supply real coordinates.
		return new int[4];
	}

	/**
	 ** Return the maximum screen size. The tab elements are : x, y, width, height.<br>
	 ** For multiple screen, the full size of the screens.<br>
	 **
	 ** @return the maximum screen size coordinates.<br>
	 **/
	public int[]	getMaxScreenSize()
	{
		return new int[4];
	}

	/**
	 ** Return the maximum window size. The tab elements are : x, y, width, height.<br>
	 ** For multiple screen, the size of current screen (use getSceenSize).<br>
	 **
	 ** @return the maximum window size coordinates.<br>
	 **/
	public int[]	getMaxWindowSize()
	{
		return new int[4];
	}

	public abstract boolean	isMultiSession();

	/**
	 ** <CODE>_LyMessageAnswerInfo</CODE> keeps the client to answer after a message window.<br>
	 **/
	protected	class _LyMessageAnswerInfo
	{
		public LyQuestionAnswerInterface	_clientQuestion;
		public LyMessageAnswerInterface		_clientMessage;
		public Object				_clientData;

		public	_LyMessageAnswerInfo(LyQuestionAnswerInterface		client, Object clientData)
		{
			_clientQuestion		=	client;
			_clientData 			= clientData;
		}

		public	_LyMessageAnswerInfo(LyMessageAnswerInterface	client, Object clientData)
		{
			_clientMessage		=	client;
			_clientData 			= clientData;
		}
	}

	/**
	 ** Make a beep.<br>
	 **/
	public void	beep()
	{
	}

	/**
	 ** Return the object associated to a color.<br>
	 **
	 ** @param	color			{@link LyColor color} to consider.<br>
	 **
	 ** @return object associated to a color.<br>
	 **/
	public abstract Object	getColor(LyColor	color);

	/**
	 ** Return the object associated to a font.<br>
	 **
	 ** @param	font			{@link LyFont font} to consider.<br>
	 **
	 ** @return object associated to a font.<br>
	 **/
	public abstract Object	getFont(LyFont font);

	/**
	 ** Return the width of a string (pixel metrics).<br>
	 **
	 ** @param	font			{@link LyFont font} to consider.<br>
	 ** @param	text			text to consider.<br>
	 **
	 ** @return width of the string.<br>
	 **/
	public abstract int	getStringWidth(LyFont font, String text);

	/**
	 ** Return the image to use when no image was defined.<br>
	 **
	 ** @return object containing image.<br>
	 **/
	public abstract Object	getDefaultImage();

	/**
	 ** Get sizes of an image.<br>
	 **
	 ** @param image image to consider.<br>
	 **
	 ** @return an integer array containing sizes.<br>
	 */
	public abstract int[]	getSizes(Object image);

	/**
	 ** Scale an image taking source object (image) and rescaling to the desired
	 ** size (width, height).<br>
	 **
	 ** @param source			source image.<br>
	 ** @param width			desired width.<br>
	 ** @param height			desired height.<br>
	 **
	 ** @return a terget object containing resized image.<br>
	 **/
	public abstract Object	getScaledInstance(Object source, int width, int height);

	/**
	 ** Wait for the object image loading.<br>
	 **
	 ** @param image				object to consider.<br>
	 ** @param observer			observer to notify loading.<br>
	 **
	 ** @exception InterruptedException if wait failed.<br>
	 */
	public abstract void	waitForLoading(Object image, Object observer) throws InterruptedException;

	/**
	 ** Load an image from a binary input stream.<br>
	 **
	 ** @param observer observer to notify loading.<br>
	 ** @param stream binary stream to use.<br>
	 **
	 ** @return object associated with the loaded image or null if not loaded.<br>
	 ** @exception IOException if image was impossible to read.<br>
	 **/
	public abstract Object loadImageFromStream(Object observer, InputStream stream) throws IOException;

	/**
	 ** Test if 2 images are the same instance.<br>
	 **
	 ** @param image1		first image.<br>
	 ** @param image2		second image.<br>
	 **
	 ** @return true if same images, false otherwise.<br>
	 ** @exception InterruptedException if wait failed.<br>
	 */
	public abstract boolean isSameImage(Object image1, Object image2) throws InterruptedException;

	/**
	 ** Free an image.<br>
	 **
	 ** @param image image object to free.<br>
	 */
	public abstract void freeImage(Object image);

	/**
	 ** Use the image cache to check if is used as an image alias or not.<br>
	 **
	 ** @param imageFile		name of the image file.<br>
	 ** @param image				image to consider.<br>
	 **
	 ** @return true if the image is used as an alias, false otherwise.<br>
	 */
	public abstract boolean	useCacheForImage(String imageFile, Object image);

	/**
	 ** Return the window/frame name currently displayed. This name is used as a tag
	 ** to keep the current display values of fields (icons, images, colors).<br>
	 **
	 ** @return name of the current window/frame displayed.<br>
	 **/
	public String	getCurrentWindowName()
	{
		return null;
	}

	/**
	 ** Set the window/frame name currently displayed. This name is used as a tag
	 ** to keep the current display values of fields (icons, images, colors).<br>
	 **
	 ** @param windowName		name of the current window/frame displayed.<br>
	 **/
	public void	setCurrentWindowName(String	windowName)
	{
	}

	/**
	 ** Return a new print manager instance.<br>
	 **
	 ** @return a new print manager instance.<br>
	 **/
	public LyPrintManager	getPrintManager(LyPrintDataInterface dataProvider, Properties properties)
	{
		return null;
	}

	/**
	 ** Return a new PDF print manager instance.<br>
	 **/
	public LyPrintManager	getPdfPrintManager(LyPrintDataInterface dataProvider, OutputStream	outStream)
	{
		return null;
	}

	/**
	 ** Build an error image composed of the image passed as parameter with the eventual
	 ** error level description to display.<br>
	 **
	 ** @param imageKey		image key for the input image.<br>
	 **	@param	errorLevel	error level for the image display.<br>
	 **
	 ** @return the key of the image to be displayed.<br>
	 **/
	public String	buildErrorImage(String	imageKey, short errorLevel)
	{
		return imageKey;
	}

	/**
	 ** Show the value of the dynamic perpective.
	 **
	 ** @param moduleId	current module.
	 ** @param perspectiveKey	value of the perspective.
	 **/
	public void showPerspective(String moduleId, String perspectiveKey)
	{
	}

	/**
	 ** Return true if the view manager contains a perspective element, false otherwise.
	 **
	 ** @return true if has perspective element, false otherwise.
	 **/
	public boolean hasPerspective()
	{
		return false;
	}

	/**
	 ** Encode a source image into a file of a destination directory.
	 *
	 ** @param sourceImage		source image.
	 ** @param destDirectory		destination directory to put the image.
	 ** @param destFilePrefix		destination file name.
	 **
	 ** @return true if image encoded, false otherwise.
	 */
	public boolean encodeImage(Object	sourceImage, String destDirectory, String destFilePrefix)
	{
		return false;
	}

	/**
	 * Runs queued view events one by one in a background thread.
	 */
	class _LyViewEventQueue	implements Runnable
	{
		/**
		 * Starts true so the first added event launches the worker thread.
		 */
		boolean		_stopped = true;

		Vector<_LyViewEvent>		_eventQueueList;

		public synchronized void add(_LyViewEvent event)
		{
			if (_eventQueueList == null)
			{
				_eventQueueList = new Vector<_LyViewEvent>();
			}

			_eventQueueList.add(event);

			// A worker thread is started only when none is draining the queue. Because add is
			// synchronized, two concurrent adds cannot both see _stopped and start two threads.
			if (_stopped)
			{
				// We only allow one thread.
				_stopped = false;
				Thread thread = new Thread(this);
				thread.start();
			}
		}

		public int	getSize()
		{
			if (_eventQueueList == null)
			{
				return 0;
			}

			return _eventQueueList.size();
		}

		public void run()
		{
			// Events run in arrival order, one at a time, on the worker thread. Events added while
			// it is draining are picked up by the same loop.
			while (true)
			{
				_LyViewEvent		event;

				synchronized (this)
				{
					if (_eventQueueList.size() <= 0)
					{
						_stopped = true;
						return;
					}

					event	=	_eventQueueList.remove(0);
				}

 				event.execute();
			}
		}
	}

	int	_nEvent;

	/**
	 * Event queued for asynchronous execution.
	 */
	class _LyViewEvent
	{
		Runnable		_runnable;

		/**
		 * Construction alone queues the event. Callers such as execGui do not keep the reference.
		 */
		_LyViewEvent(Runnable	runnable)
		{
			_runnable 	 		= 	runnable;

			// Counts every event ever created. The count is used only in the trace message.
			_nEvent++;

			// The queue is created with the manager and reused for every event.
			if (_eventQueue == null)
			{
				_eventQueue = new _LyViewEventQueue();
			}

			_eventQueue.add(this);

			LyEnvironment		environment	=	getEnvironment();

			// The count excludes this event. For example, with three events queued including this
			// one, the trace reports 2 remaining.
			environment.logTrace("Event "+_nEvent+" reposted in View-Event-Queue for "+_runnable + " from thread "+Thread.currentThread()+", "+(_eventQueue.getSize() - 1)+" remaining events");
		}

		public void execute()
		{
				_runnable.run();
		}
	}

	// Queue of asynchronous view events.
	_LyViewEventQueue _eventQueue = new _LyViewEventQueue();

	/**
	 * Return true if GUI events are reposted using a queue, false otherwise.
	 */
	public boolean repostGuiEvents()
	{
		return false;
	}

	/**
	 ** This method is called by the presentation manager class when
	 ** a user has apply an action (mouse clic) on a message window.<br>
	 **
	 ** @param messageWindow	output mesage window.
	 ** @param	result				cmd result.<br>
	 **
	 ** @return the answer interface object to call after user action or null.<br>
	 **/
	public LyAnswerInterface	messageActionPerformed(Object messageWindow, int	result)
	{
		// A null window also fails this test and raises the exception.
		if (!(messageWindow instanceof LyMessageWindowInterface))
		{
			throw new IllegalStateException("BF AppEngine : invalid message window "+messageWindow);
		}

		LyMessageWindowInterface	output	= (LyMessageWindowInterface)	messageWindow;

		// Register the window result on the demand transmitter.
		LyDemandTransmitter	transmitter	=	getDemandTransmitter();

		// The window result is recorded on the transmitter before any client callback runs, so the
		// recorded result does not depend on what the callbacks do.
		if (transmitter instanceof LyMessageWindowRegister)
		{
			((LyMessageWindowRegister)transmitter).setMessageWindowResult(output, result);
		}

		// Client data of a message window must be a _LyMessageAnswerInfo or null. Any other object
		// makes this cast throw before the window is freed.
		_LyMessageAnswerInfo	info	=	(_LyMessageAnswerInfo)output.getClientData();
		LyAnswerInterface	answerInterface = null;

		if (info != null)
		{
			// The question client is checked first. Each _LyMessageAnswerInfo constructor sets
			// only one of the two clients, so at most one branch applies.
			if (info._clientQuestion != null)
			{
				// A question is answered true only for OK (1) or YES (2). Every other code,
				// including CLOSED (0), NO (5) and CANCEL (6), gives false. For example, result 6
				// calls questionAnswer(false, data).
				boolean	answer	=	result == COMMAND_OK
												||	result == COMMAND_YES;

				info._clientQuestion.questionAnswer(answer, info._clientData);
				answerInterface =	info._clientQuestion;
			}
			else if (info._clientMessage != null)
			{
				// Message clients receive the raw command code rather than a yes/no answer.
				info._clientMessage.messageAnswer(result, info._clientData);
				answerInterface =	info._clientMessage;
			}
		}

		// Free the window
		output.free();

		// Null when no client data was attached. In that case the window is still freed.
		return answerInterface;
	}

	/**
	 ** Return a demand transmitter that send demand events (either decoded from the AWT/Swing
	 ** toolkit or received form JavaBeans (replay) to the application (or the session).<br>
	 **
	 ** @return demand transmitter that send demand events.<br>
	 **/
	public LyDemandTransmitter getDemandTransmitter()
	{
		if (_demandTransmitter != null)
		{
			return _demandTransmitter;
		}

		// With no environment, for example after free, no transmitter is created and null is
		// returned.
		if (_environment == null)
		{
			return null;
		}

		// Created once. The test-monitor check below therefore runs only when the transmitter is
		// first needed.
		_demandTransmitter = new LySimpleDemandTransmitter(_environment);

		// In test monitor mode, user dialog messages are not modal.
		if (_environment.testEnv("LY_TEST_MONITOR"))
		{
			// Setting NO_MODAL here makes it visible to hasProperty only after the first
			// getDemandTransmitter call.
			setProperty("NO_MODAL");
		}

		return _demandTransmitter;
	}

	/**
	 ** Continue to replay a sample. Return true if replay continue after successful
	 ** playing of demand event, false otherwise (including when not in replay mode).<br>
	 **/
	public boolean replay()
	{
		// Outside LY_REPLAY mode the transmitter is never consulted, and false is returned.
		if (!_environment.testEnv("LY_REPLAY"))
		{
			return false;
		}

		LyDemandTransmitter	transmitter	=	getDemandTransmitter();

		return transmitter.playNext();
	}

	/**
	 ** Return the delay to wait between events to play in replay mode.<br>
	 **
	 ** @return the delay between event or -1 if not replay mode.<br>
	 ** @see leon.misc.LyEnvironment#testEnv.<br>
	 **/
	public int	getDelay()
	{
		// -1 marks non-replay mode and is never a transmitter delay.
		if (!_environment.testEnv("LY_REPLAY"))
		{
			return -1;
		}

		LyDemandTransmitter	transmitter	=	getDemandTransmitter();

		return transmitter.getDelay();
	}

	/**
	 ** Take snapshot of the view.<br>
	 **
	 ** @param view		view to consider.<br>
	 ** @param imageFile	name of the image file to use for snapshot.<br>
	 **/
	public void	takeSnapshot(LyView view, String imageFile)
	{
	}

	/**
	 ** Take snapshot of the area.<br>
	 **
	 ** @param area		area to consider.<br>
	 ** @param imageFile	name of the output image file to use for snapshot.<br>
	 **/
	public void	takeSnapshot(LyArea	area, String imageFile)
	{
	}

	/**
	 ** Return the plugin id.
	 **
	 ** @return the plugin id or null.<br>
	 **/
	public String	getPluginId()
	{
		return _pluginId;
	}

	/**
	 ** Set the plugin id.
	 **
	 ** @param pluginId plugin id [module.]component.<br>
	 */
	public void	setPluginId(String pluginId)
	{
		_pluginId = pluginId;
	}

	/**
	 ** Add a demand listener.<br>
	 **
	 ** @param listener		demand listener to add.<br>
	 **/
	public void	addDemandListener(LyDemandListener listener)
	{
		getDemandTransmitter().addDemandListener(listener);
	}

	/**
	 ** Remove a demand listener.<br>
	 **
	 ** @param listener		demand listener to remove.<br>
	 **/
	public void	removeDemandListener(LyDemandListener listener)
	{
		getDemandTransmitter().removeDemandListener(listener);
	}

	/**
	 ** Process a demand coming from a demand listener (of this view manager, listener
	 ** accessed by name).<br>
	 **
	 ** @param listenerName			name of the listener that has sent this process request.<br>
	 ** @param demand		demand to process.<br>
	 **/
	public void	processDemand(String listenerName, LyDemand demand)
	{
		// Force current environment while the demand is processed.
		LyEnvironment	oldEnvironment	=	LyEnvironment.setCurrentEnvironment(_environment);

		try
		{
			// This is a flag, not a counter. A nested processDemand resets it to false when the
			// inner call returns.
			_processing = true;

			getDemandTransmitter().processDemand(listenerName, demand);
		}
		finally
		{
	  	// Restores the previous current environment even when the demand throws, so nested calls
	  	// unwind to the right environment.
	  	LyEnvironment.setCurrentEnvironment(oldEnvironment);

			_processing = false;
		}
	}

	/**
	 ** Move the GUI cursor to a specific location in a visual component.<br>
	 **
	 ** @param component		component to consider.<br>
	 **/
	public void	moveCursor(LyComponent	component)
	{
	}

	/**
	 ** Show comments to the view manager.<br>
	 **
	 ** @param comments comments to show.<br>
	 **/
	public void	showComments(String comments)
	{
	}

  /**
   ** Swap a view session by a new object.<br>
   **
   ** @param	newSession new session object.
   ** @param	oldSession old session object (which is replaced).
   ** @param applicationId application id.<br>
   **/
   public void	swapSession(Object	newSession, Object	oldSession, String	applicationId)
   {
   }

	/**
	 ** Change the session shared between view.<br>
	 **
	 ** @param	sharedSession	new shared session object.
	 ** @param	oldSessions	old session objects.
	 ** @param applicationId application id.<br>
	 **/
	public void shareSession(Object sharedSession, Vector<Object>	oldSessions, String	applicationId)
	{
	}

	/**
	 * Return true if the view manager uses a shared session, false otherwise.<br>
	 */
	public boolean isShared()
	{
		return false;
	}

	/**
	 ** Compare this view manager to other.
	 **
	 ** @param otherViewManager other view manager to compare.<br>
	 **
	 ** @return true if compatible, false otherwise.<br>
	 **/
	public boolean areViewManagerCompatible(LyViewManager	otherViewManager)
	{
		// Compatibility requires the exact same runtime class. A subclass of the other manager's
		// class is not compatible.
		if (getClass() != otherViewManager.getClass())
		{
			return false;
		}

		return true;
	}

	/**
	 ** Return the root URL.
	 **
	 ** @return the root URL or null if not defined.<br>
	 **/
	public String getRootURL()
	{
		return _environment == null ? null : _environment.getEnv("LY_ROOT_URL");
	}

	/**
	 ** Load one or more view definition components from an input XML file.<br>
	 **
	 ** @param xmlFile label of the XML file.<br>
	 **
	 ** @return view definition components or null.<br>
	 **/
	public Vector<LyComponent>	loadDefinitions(String xmlFile)
	{
		if (xmlFile == null)
		{
			return null;
		}

		Vector<LyComponent>		result	=	null;
		
		try
		{
			// Only a missing file is caught and turned into a logged null. Errors raised while
			// parsing propagate to the caller.
			InputStream	stream	=	new FileInputStream(xmlFile);

			try
			{
				result	=	loadDefinitions(stream);
			}
			finally
			{
				try
				{
					stream.close();
				}
				catch (IOException	e)
				{
					getEnvironment().writeException(e);
				}
			}
		}
		catch (FileNotFoundException	e)
		{
			getEnvironment().writeException(e);
			result = null;
		}

		return result;
	}

	/**
	 ** Load one or more view definition components from an input XML stream.<br>
	 **
	 ** @param xmlStream stream build from an input XML file.<br>
	 **
	 ** @return view definition components or null.<br>
	 **/
	public Vector<LyComponent>	loadDefinitions(InputStream xmlStream)
	{
		// The root element is either a list of components or a single component.
		LyViewParser	parser	=	new LyViewParser(_environment, xmlStream);
		
		Object		rootElement	=	parser.getRootElement();
		
		// A list root is returned as parsed. Its elements are not checked to be components.
		if (rootElement instanceof Vector)
		{
			Vector<LyComponent>		temp = (Vector<LyComponent>) rootElement;
			
			return temp;
		}

		if (rootElement instanceof LyComponent)
		{
			Vector<LyComponent>	result	=	new Vector<LyComponent>(1);

			result.add((LyComponent) rootElement);
			
			return result;
		}
		
		// Null is returned for any root that is neither a list nor a component.
		return null;
	}

	/**
	 ** register a new component definition.<br>
	 **
	 ** @param component component to register.<br>
	 **/
	public void	registerDefinition(LyComponent component)
	{
		// Components without an id are silently ignored.
		String	id			=	component == null ? null : component.getId();

		if (id == null)
		{
			return;
		}
	
		if (_definitions == null)
		{
			_definitions	=	new Hashtable<String, LyComponent>();
		}
		else
		{
			LyComponent	definition	=	_definitions.get(id);

			// Registering the same instance again is allowed. A different instance under an
			// existing id throws and leaves the first registration in place.
			if (definition != null
			&&	definition != component)
			{
				throw new IllegalArgumentException("BF AppEngine : a component with id \""+id+"\" was already registered on view manager (component "+definition+").");
			}
		}

		_definitions.put(id, component);
	}

	/**
	 ** Unregister a component definition.<br>
	 **
	 ** @param component component to unregister.<br>
	 ** @return the unregistered component.<br>
	 **/
	public LyComponent unregisterDefinition(LyComponent component)
	{
		String	id			=	component == null ? null : component.getId();

		if (id == null)
		{
			return null;
		}
	
		if (_definitions == null)
		{
			return null;
		}
		else
		{
			// Removes whatever is registered under the component's id, even if it is a different
			// instance.
			return _definitions.remove(id);
		}
	}

	/**
	 ** Return a definition component from its id. If the definition
	 ** is not found, an IllegalArgumentException is thrown.<br>
	 **
	 ** @param componentId	id of component to find.<br>
	 **
	 ** @return the component associated to the specified ID.<br>
	 **/
	public LyComponent findDefinition(String componentId)
	{
		// A null id, or no definition ever registered, returns null. Once any definition exists,
		// an unknown id throws instead.
		if (componentId == null)
		{
			return null;
		}
	
		if (_definitions == null)
		{
			return null;
		}

		LyComponent	definition	=	_definitions.get(componentId);

		if (definition == null)
		{
			throw new IllegalArgumentException("BF AppEngine : No definition with id \""+componentId+"\" was found on view manager.");
		}

		return definition;
	}

	/**
	 ** Return the waiting counter.<br>
	 **
	 ** @return waiting counter.<br>
	 **/
	public int	getWaitingCounter()
	{
		return _waitingCounter;
	}

	/**
	 ** Return a virtual properties from portal context prefixed by a specific string.
	 **
	 ** @param key prefix to add (eg: jdbc. -> jdbc.user).
	 **
	 ** @return properties that are matching the prefix (prefix removed).
	 **/
	public Properties getPropertiesFromContext(String key)
	{
		return null;
	}

	/**
	 *	Temporary directory to use. This directory is
	 *	defined by setting the LY_TEMP_DOC_DIR environment variable
	 *	or the JAVA option java.io.tmpdir.
	 */
	protected String _temporaryDirectory = null;

	public String	getTemporaryDir()
	{
		// The directory is resolved once and cached. If resolution fails, the field stays null and
		// the next call tries again.
		if (_temporaryDirectory == null)
		{
			try {
				String tempDir = getEnvironment().getFile("LY_TEMP_DOC_DIR");

				// An environment lookup that echoes back the variable name is treated as unset,
				// like null or empty. The JVM temporary directory is then used.
				if (tempDir == null
				||	tempDir.equals("LY_TEMP_DOC_DIR")
				||	tempDir.length() <= 0)
				{
					tempDir = System.getProperty("java.io.tmpdir");
				}

				if (tempDir != null)
				{
					// Variables inside the configured path are expanded before the directory is
					// created or cached.
					_temporaryDirectory	=	getEnvironment().getString().expand(tempDir);

					// We ensure that this directory exists.
					File tmpDirFile = new File(_temporaryDirectory);

					if (!tmpDirFile.exists())
					{
						tmpDirFile.mkdirs();
					}

					getEnvironment().logTrace("Leonardi : temporary directory is set to "+_temporaryDirectory);
				}
			} catch (Throwable e) {
					// Do nothing.
			}
		}

		return _temporaryDirectory;
	}

	/**
	 ** Return true if the interface runs in right-to-left mode, false otherwise.<br>
	 **
	 ** @return true if the interface runs in right-to-left mode, false otherwise..<br>
	 **/
	public boolean	isRtlMode()
	{
		return false;
	}

	/**
	 * Return true if in portlet mode, false otherwise.
	 */
	public boolean isPortletMode()
	{
		return false;
	}

	/**
	 * Return the slave session class name.
	 */
	public String getSlaveSessionClassName()
	{
		return null;
	}
}
