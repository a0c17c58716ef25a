package leon.control;

import eu.w4.service.Service;
import eu.w4.service.ServiceContext;
import eu.w4.service.ServiceInfo;
import eu.w4.service.context.MuteContext;
import eu.w4.service.helper.ServiceInfoImpl;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.misc.LyParameter;
import leon.misc.LyEnvironment;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

/**
 * Controller for services implementing eu.w4.service.Service.
 * <br><br>
 * Action parameters read by the controller are :
 * <br>
 * -_className : service class as string<br>
 * -_persistent : "true" to keep the service instance in the application<br>
 * -_groupCall : "true" to call the service once for all the selected objects<br>
 * -_separator : delimiter used to group the values of the dynamic parameter<br>
 * -_&lt;attribute&gt; : value of a service property or input parameter<br>
 * <br>
 * An attribute value is either a hard coded value, a $VARNAME resolved in the session
 * or the environment, or a field tag of the selected objects.
 * Only one dynamic parameter is allowed for a group call.
 */public class LyCommonServiceController extends LyUserInputController  {

	  public static final String __VERSION = "$Id: LyCommonServiceController.java 36510 2012-08-17 15:43:06Z devuser $";

	//parameters controller related
	private static final String _PARAMETER_CLASSNAME = "_className";
	private static final String _PARAMETER_PERSISTENT = "_persistent";
	private static final String _PARAMETER_SEPARATOR="_separator";
	private static final String _PARAMETER_GROUPCALL="_groupCall";
	private static final String _DEFAULT_GROUPCALL_DELIMITER=";";
	private static final String _ARRAY_DELIMITER = ";";

	public static boolean _isDebug = false;

	/** delimiter used to join the values of the dynamic attribute in a group call */
	private String  _delimiter=_DEFAULT_GROUPCALL_DELIMITER;
	private Map<String, Object> _parameters = new HashMap<String,Object>();

	public List<String>		_allServices = new ArrayList<String>();

	public LyController   _parent;
	public	 Service	 _currentService;
	public	 String	  _currentServiceName;
	public ServiceInfo _currentServiceInfo;

	/**
	 * The list of objects associated with context controller, if any
	 */
	protected LyObjectList		_objects;

	/**
	 * true if this controller must show an UI and false if not
	 */
	protected boolean _displayUI=true;

	/**
	 * Constructor without class info nor selected objects.
	 * 
	 * @param session the session to which controller is attached
	 * @param parent the parent controller
	 * @param action the action launchinf this controller
	 */
	public LyCommonServiceController(LySession session,LyController parent,LyAction action) {
		this(session, parent,action,null,null);
	}

	public LyCommonServiceController(LySession session,LyController parent,LyAction action,LyClassInfo classInfo, LyObjectList objects) {
		super(session,parent,action);
		// The UI is on by default and switched off only when objects are selected.
		_displayUI=true;
		this._classInfo=classInfo;
		this._objects=objects;
		// With a _className parameter this also sets _currentServiceName.
		_allServices = getClasseNamesInPackage();

		// With a selection, the service runs at construction time and no view is shown, since
		// showView checks hasUI.
		if (_objects != null && _objects.getSize()>0){
			_displayUI=false;
			invokeServiceFromToolBar(action, objects);
		}

	}

	public final boolean hasUI(){
		return _displayUI;
	}

	public final void set_displayUI(boolean _displayUI) {
		this._displayUI = _displayUI;
	}

	/**
	 * Here we play with the params, some keywords...
	 * @param action : the action concerned
	 * @param objects : current selected objects
	 */
	private void invokeServiceFromToolBar(LyAction action, LyObjectList objects) {
		// First: find the service from the parameter _className
		// TODO: several class names en separate with ";"

		String className = (String)action.getParameter(_PARAMETER_CLASSNAME);
		String persistentParamValue = (String)action.getParameter(_PARAMETER_PERSISTENT);
		// Only a case-insensitive "true" enables the option. Null or any other text means false.
		boolean isPersistent = (persistentParamValue!=null && persistentParamValue.equalsIgnoreCase("true"));
		String groupCallParamValue = (String)action.getParameter(_PARAMETER_GROUPCALL);
		boolean isGrouped = (groupCallParamValue!=null && groupCallParamValue.equalsIgnoreCase("true"));
		String delim = (String)action.getParameter(_PARAMETER_SEPARATOR);

		// An empty separator keeps the default ";".
		if (delim != null && ! delim.equals("")){
			_delimiter = delim;
		}

		// The same context is used for init, call and dispose of every object.
		final ServiceContext context = new MuteContext();//TODO better management context here !!

		final ServiceInfo serviceInfo = getServiceInfoFromName(className);

		AttributeAccessor propertiesAccessor = new AttributeAccessor() {
			protected String[] getAttributeNames(){return serviceInfo.getPropertyNames();}
			protected Class<?> getAttributeType(String name){return serviceInfo.getPropertyType(name);}
			protected boolean isMandatory(String name){return serviceInfo.isPropertyMandatory(name);}
		};

		AttributeAccessor parametersAccessor = new AttributeAccessor() {
			protected String[] getAttributeNames(){return serviceInfo.getInputParameterNames();}
			protected Class<?> getAttributeType(String name){return serviceInfo.getInputParameterType(name);}
			protected boolean isMandatory(String name){return serviceInfo.isInputparameterMandatory(name);}
		};

		//complex case with more than one element and group call
		if (isGrouped && objects.getSize()>1) {


			try {
				// Now get a service
				LyApplication application = getApplication();
				String actionId = action.getId();
				// Thrown messages come from environment message keys and are shown by the catch
				// below.
				if(!this.groupCallIsPossible(action)) throw new RuntimeException(_environment.getMessage("LY_TOO_MUCH_DYN_PARAMS"));
				String dynamicAttribute = getFirstDynamicAttributeName(action);	
				if(dynamicAttribute==null) {
					throw new RuntimeException(_environment.getMessage("LY_NO_DYN_PARAM") + " " + action.getName());
				}
				Service service = null;
				// Persistence case
				if (isPersistent) {
					// From Stock or new one
					Service stockedService = (Service) application
					.getValue(actionId);
					if (stockedService != null) {
						service = stockedService;

					} else {
						service = this.getServiceFromName(className);
						Map<String,Object> properties = this.getAttributesforGroupCall(objects, action,propertiesAccessor,dynamicAttribute);
						service.init(context, properties);
						application.addValue(actionId, service);
					}

				} else {
					// or new
					service = this.getServiceFromName(className);
					Map<String,Object> properties = this.getAttributesforGroupCall (objects, action, propertiesAccessor,dynamicAttribute);
					service.init(context, properties);

				}


				// Call the service with the parameters
				Map<String,Object> parameters = this.getAttributesforGroupCall(objects, action,parametersAccessor,dynamicAttribute);

				Map<String,Object> result = service.call(context, parameters);
				// Persistent services are never disposed here, because they stay in the
				// application for reuse.
				if(! isPersistent) {
					service.dispose(context);
				}
				if(! result.isEmpty()){
					String[] outputNames = serviceInfo.getOutputParameterNames();
					String message = "";
					for (int i=0; i<outputNames.length; i++) {
						// Every declared output name must be present in the result. Otherwise
						// toString on null throws, and the catch below handles it.
						String unTranslated = result.get(outputNames[i]).toString();
						message = message+"\n"+ServiceInfoImpl.getTranslation(unTranslated,_environment.getLocale());
					}
					if(!message.equals(""))
						showWarning( message );
				}

			}
			//TODO: better treatment
			catch (Exception e) {
				showError (e.getMessage());
			}

		}
		//simple case
		else{
			// A failure on one object is shown and the loop goes on with the next one.
			for (LyObject selection : objects.getObjects()) {
				try {
					// Now get a service
					LyApplication application = getApplication();
					String actionId = action.getId();
					Service service = null;
					// Persistence case
					if (isPersistent) {
						// From Stock or new one
						Service stockedService = (Service) application
						.getValue(actionId);
						if (stockedService != null) {
							service = stockedService;

						} else {
							service = this.getServiceFromName(className);
							Map<String,Object> properties = this.getAttributesFromSelection(action, selection, propertiesAccessor);
							service.init(context, properties);
							application.addValue(actionId, service);
						}

					} else {
						// or new
						service = this.getServiceFromName(className);
						Map<String,Object> properties = this.getAttributesFromSelection(action, selection, propertiesAccessor);
						service.init(context, properties);

					}


					// Call the service with the parameters
					Map<String,Object> parameters = this.getAttributesFromSelection(action, selection,parametersAccessor);

					Map<String,Object> result = service.call(context, parameters);
					if(! isPersistent)
						service.dispose(context);
					if(! result.isEmpty()){
						String[] outputNames = serviceInfo.getOutputParameterNames();
						String message = "";
						for (int i=0; i<outputNames.length; i++) {
							String unTranslated = result.get(outputNames[i]).toString();
							message = message+"\n"+ServiceInfoImpl.getTranslation(unTranslated,_environment.getLocale());
						}
						if(! message.equals(""))
							showWarning(message);

					}

				}
				//TODO: better treatment
				catch (Exception e) {
					LyEnvironment environment=getEnvironment();
					environment.writeException(e);
					showError (e.getMessage());
				}
			}
		}
	}

	/**
	 * Groups the attributes with a special delimiter 
	 * @param objects : all the selected object to group
	 * @param action : the current action/service
	 * @param accessor : the attributes names, types and mandatory.
	 * @param dynamicAttribute : the open field within the selection.
	 * @return the map of attributes to set the service's input parameters or properties.
	 */
	private Map<String,Object> getAttributesforGroupCall (LyObjectList objects,LyAction action,AttributeAccessor accessor,String dynamicAttribute) {

		Map<String,Object> attributes = null;
		boolean firstIteration = true;
		for (LyObject object : objects.getObjects()) {
			Map<String,Object>tmpAttributes = getAttributesFromSelection(action, object,accessor);
			// The first object's map is the base. From later objects only the dynamic attribute is
			// merged, and their other values are ignored. An empty list returns null.
			if(firstIteration) {
				attributes = tmpAttributes;
				firstIteration = false;
			}
			else{
				for(Map.Entry<String,Object> entry : tmpAttributes.entrySet()) {
					if(entry.getKey().equals(dynamicAttribute)) {
						//there we must do the group with the delimiter
						StringBuffer buffer = new StringBuffer();
						buffer.append(entry.getValue());
						buffer.append(_delimiter);
						// Each later value is put before the joined text so far, so values end up
						// in reverse selection order. With objects giving a, b and c and delimiter
						// ";", the result is "c;b;a".
						buffer.append(attributes.get(dynamicAttribute));
						attributes.put(dynamicAttribute, buffer.toString());
					}
				}
			}
		}
		return attributes;
	}

	/**
	 * Get the attribute of the open field within the selection
	 * @param action : the action of the service call.
	 * @return the attribute name where to group
	 */
	private String getFirstDynamicAttributeName(LyAction action) {
		for(LyParameter param : action.getParameters()) {
			if(!isParameterHardCoded((String) param.getValue())) {
				//dynamic case, then group !!
				return param.getName().substring(1) ;
			}
		}
		return null;
	}

	/**
	 * @param action: the current action/service
	 * @return false is no GroupCall is possible and true if it is.
	 */
	private boolean groupCallIsPossible(LyAction action) {
		int nbDynamicParams = 0;
		for(LyParameter param : action.getParameters()) {
			String val = (String) param.getValue();
			// Null values are neither hard coded nor dynamic here. The method returns false as
			// soon as a second dynamic value is found.
			if(val==null)
				continue;
			else if(! isParameterHardCoded(val)) {
				nbDynamicParams++;
			}
			//breaked !!
			if(nbDynamicParams > 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param action: the current action/service
	 * @param obj : the selected
	 * @param accessor : the attributes names, types and mandatory.
	 * @return the list of attributes to set the service's input parameters or properties for the selected and the service.
	 */
	private Map<String,Object> getAttributesFromSelection(LyAction action, LyObject obj,AttributeAccessor accessor) {

		Map<String,Object> map = new HashMap<String,Object>();

		for(String attribute : accessor.getAttributeNames()) {
			Object value = null;
			String attributeValue = (String)action.getParameter("_" + attribute);

			// A missing or empty optional attribute is left out of the map entirely rather than
			// mapped to null.
			if(attributeValue==null || attributeValue.equals("")) {
				if(accessor.isMandatory(attribute)) {
					throw new RuntimeException ("Missing mandatory attribute for the service : " + attribute);
				}
			}
			else{
				Class<?> expectedClass = accessor.getAttributeType(attribute);

				// Safe because empty values were excluded above.
				int ifirst=attributeValue.charAt(0);
				//if first character is $ then convention is $VARNAME
				if (ifirst=='$'){
					// The session is searched with the full key including "$", the environment
					// without it. For "$USER", the session key is "$USER" and the environment name
					// is "USER".
					value=_session.getValue(attributeValue);
					if (value==null){
						value=_session.getEnvironment().getEnv(attributeValue.substring(1));
					}
					// A type mismatch only shows an error. The value is still put into the map.
					if(value!=null && ! value.getClass().equals(expectedClass)) {
						showError("Field/Class resolution different from expected object/parameter");
					}
				}
				//if an attribute of the selection
				else if(obj.getClassInfo().getFieldInfo(attributeValue,false)!=null) {
					 value = obj.getValue(attributeValue);
					 if(value!=null && ! value.getClass().equals(expectedClass)) {
							showError("Field/Class resolution different from expected object/parameter");
					}
				}
				//hard coded value
				else{
					try {
						value = getActualTypeFromStringParameter(expectedClass,attributeValue);
					} catch (Throwable t) {
						showError(t.getMessage());
					}
				}

				// This is reached for an unresolved $VARNAME, an unsupported type, or a conversion
				// that failed above. Any of these aborts the whole attribute map.
				if(value==null) {
					throw new RuntimeException (_environment.getMessage("LY_UNSUPPORTED_TYPE") + " " + expectedClass);	
				}
				map.put(attribute, value);
			}
		}
		return map;
	}

	/**
	 * Derives the conversion from a string parameter to a native Object
	 */
	protected Object getActualTypeFromStringParameter(Class<?> actualClass,String parameter){
		if (actualClass.equals(String.class)) {
			return parameter;
		}
		if (actualClass.equals(String[].class)) {
			String[] listParams =
				getArrayfromSerializedParameter(parameter);
			return listParams;
		}

		if (actualClass.equals(Integer.class)) {
			// NumberFormatException for non-numeric text is caught by the caller, which leaves the
			// value null.
			return new Integer(parameter);
		}
		if (actualClass.equals(Long.class)) {
			return new Long(parameter);
		}
		if (actualClass.equals(Double.class)) {
			return new Double(parameter);
		}
		if (actualClass.equals(Float.class)) {
			return new Float(parameter);
		}
		if (actualClass.equals(File.class)) {
			return new File(parameter);
		}
		if (actualClass.equals(File[].class)) {
			String[] listParams =
				getArrayfromSerializedParameter(parameter);
			File[] files = new File[listParams.length];
			for(int i=0;i<listParams.length;i++)
				files[i] = new File(listParams[i]);
			return files;
		}
		if (actualClass.equals(Date.class)) {
			try {
				// Uses the default pattern of the default locale. A parse failure returns null.
				return new SimpleDateFormat().parse(parameter);
			} catch (ParseException e) {
				e.printStackTrace();//TODO do something here
				return null;
			}
		}
		if (actualClass.equals(Boolean.class)) {
			return Boolean.valueOf(parameter);
		}

		return null;
	}

	protected String[] getArrayfromSerializedParameter(String param) {
		// String.split drops trailing empty strings, so "a;b;" gives {"a","b"} and "a;;b" gives
		// {"a","","b"}.
		return param.split(_ARRAY_DELIMITER);
	}

	@Override
	public void showView(){
		if (hasUI()){
			super.showView();
		}
	}
	/**
	 * overridden to send actual field value instead of field tag
	 * to locate value (e.g. Combobox).
	 * <br>
	 * That optimisation is valuable at least in the case of controllor
	 * attached with a list of objects where parameters actually are fieldtags
	 * (when menu is built from the LyObjectInfo).
	 */
	@Override
	public Object getParameter(String name, boolean unknown_value) {
		Object parameter = super.getParameter(name,unknown_value);
		// A field tag is replaced by the values of all selected objects, joined with VALUE_SEP.
		// Two objects holding x and y give "x", VALUE_SEP, "y".
		if (parameter instanceof String && _classInfo!=null && _objects!=null){
			LyFieldInfo finfo = _classInfo.getFieldInfo((String)parameter,false);
			if (finfo!=null){
				//replace parameter value with field value
				LyApplication application=getApplication();
				int n = _objects.getSize();
				StringBuffer buffer = new StringBuffer();
				for(int i=0;i<n;i++) {
					LyObject o = _objects.getObject(i);
					Object value = o.getValue(finfo);
					if (i>0) {
						buffer.append(application.VALUE_SEP);
					}
					buffer.append(finfo.toString(value));
				}
				parameter = buffer.toString();
			}
		}
		return parameter;
	}

	/**
	 * The values of a web client's form come with its validation: each field changed is an input of the
	 * service (LyCommonServiceBehavior.userInputDemand), as each one typed in the desktop views.
	 */
	@Override
	public void updateViewFromValues(LyDemand demand) {
		if (demand instanceof LyActionDemand && demand.getParameterValues() != null) {
			demand.getParameterValues().updateViewFromValues(getComponent(), true);
			setLastModified(System.currentTimeMillis());
		}
	}

	public void clearParameters() {
		_parameters = new HashMap<String,Object>();

	}

	/**
	 * Sets parameters only if not empty
	 * @param parameters
	 */
	public void setParameters(Map<String,Object> parameters) {

		// A null or empty map is ignored. Otherwise existing keys are overwritten and the others
		// kept.
		if(parameters==null || parameters.isEmpty()) return;
		LyEnvironment environment=getEnvironment();
		_parameters.putAll(parameters);

		environment.logTrace("#################### SET de PARAM "+_parameters);

	}

	/**
	 * Creates the current service from its name, initializes and calls it with
	 * the parameters set by setParameters, and shows the translated output.<br>
	 * @param service the service provide by the client
	 * @param serviceInfo the serviceInfo provide by the client
	 * @return true if you close the view automatically.
	 */
	public boolean invoke(Service service, ServiceInfo serviceInfo) {


		//default implentation.
		LyEnvironment environment=getEnvironment();
		Locale locale = environment.getLocale();
		boolean closeaAfter=false;

		environment.logTrace("invoke called");
		environment.logTrace("Current service = "+ _currentServiceName);
		// Both are rebuilt from _currentServiceName on every call, so each invoke initialises a
		// fresh instance. Init and call below use these fields.
		this._currentServiceInfo = getServiceInfoFromName(_currentServiceName);
		this._currentService = getServiceFromName(_currentServiceName);
		MuteContext context = new MuteContext();
		Map<String, Object> result = new HashMap<String, Object>();


		//in the case you don't send them. Take the default the one of the controller
		if(service==null) service = this._currentService;
		if(serviceInfo==null) serviceInfo = this._currentServiceInfo;

		//remove empty parameters before calling the service
		this.cleanParameters();

		try {
			environment.logTrace("service = "+ _currentService+_currentService.getClass());
			environment.logTrace("serviceinfo = "+ _currentServiceInfo+_currentServiceInfo.getClass());

			//init service
			_currentService.init(context, _parameters);
			//call service
			result = _currentService.call(context, _parameters);
			_currentService.dispose(context);

			//the returned object is a Map
			String[] outputNames = _currentServiceInfo.getOutputParameterNames();
			String message ="";
			for (int i=0; i<outputNames.length; i++) {
				String unTranslated = result.get(outputNames[i]).toString();
				message = message+"\n"+ServiceInfoImpl.getTranslation(unTranslated,locale);
			}
			// shown on the window of the parent: this form closes after the call, with its own windows
			if(!message.equals("")) {
				LyController window = (_viewController == null) ? getParent() : _viewController.getParent();
				(window == null ? this : window).showWarning( message );
			}

			//close after execution of the service was asked
			closeaAfter=true;
		}
		catch (Exception e) {
			environment.logError(ServiceInfoImpl.getTranslation(e.getMessage(),locale));
			environment.writeException(e);
			super.showWarning( ServiceInfoImpl.getTranslation(e.getMessage(),locale));
		}
		return closeaAfter;
	}


	public void cleanParameters(){
		// The keys are copied to an array first so entries can be removed without iterating the
		// live key set.
		Object[] keys = _parameters.keySet().toArray();

		//Remove ALL the params that have an empty value or "waiting for data..."
		//Iterative.. so clean in the reverse order
		//TODO Clean the PanelText !!!!
		for (int i=keys.length-1; i>=0; i--){
			// Removes null values, values whose text is empty, and the literal placeholder
			// "Waiting for data...".
			if (_parameters.get(keys[i])==null || _parameters.get(keys[i]).toString().length()<1 || _parameters.get(keys[i]).toString().equals("Waiting for data...")){
				_parameters.remove(keys[i]);
			}
		}

	}


	public Object getParam(String name) {
		return _parameters.get(name);
	}

	public Service getServiceType() {
		return _currentService;
	}

	public ServiceInfo getServiceInfoType() {
		return _currentServiceInfo;
	}

	public Service getServiceFromName(String className) {

		LyEnvironment environment=getEnvironment();
		try {
			// The class needs an accessible no-argument constructor. Any failure is logged and
			// null returned.
			Class<?> cl = Class.forName(className);
			return (Service)cl.newInstance();
		} catch (InstantiationException e) {
			environment.writeException(e);
		} catch (IllegalAccessException e) {
			environment.writeException(e);
		} catch (ClassNotFoundException e) {
			environment.writeException(e);
		}
		return null;
	}

	public ServiceInfo getServiceInfoFromName(String className) {
		LyEnvironment environment=getEnvironment();
		try {
			// The info class name is the service name plus "Info", e.g. "a.b.MyService" gives
			// "a.b.MyServiceInfo".
			Class<?> cl = Class.forName(className + "Info");
			return (ServiceInfo)cl.newInstance();
		} catch (InstantiationException e) {
			environment.writeException(e);
		} catch (IllegalAccessException e) {
			environment.writeException(e);
		} catch (ClassNotFoundException e) {
			environment.writeException(e);
		}
		return null;
	}

	public Class<?> getType(String param) {
		Class<?> paramClass = null;
		// first check if this is an input parameter
		paramClass = _currentServiceInfo.getInputParameterType(param);
		if (paramClass != null) {
			return paramClass;
		}
		paramClass = _currentServiceInfo.getPropertyType(param);
		if (paramClass != null) {
			return paramClass;
		}
		//TODO add outputparameters
		return null;
	}

	public List<String> getClasseNamesInPackage() {
		LyEnvironment environment=getEnvironment();

		ArrayList<String> classes=new ArrayList<String>();
		// A _className parameter restricts the controller to that one service, and no jar scan
		// takes place.
		boolean isMonoService=false;
		Vector<LyParameter> param=super.getAction().getParameters();
		if (param!=null){
			for (LyParameter p : param) {
				if (p.getName().equals(_PARAMETER_CLASSNAME)) isMonoService=true;
			}
		}
		if (!isMonoService){
			URL pathToJar=null;
			String cn = Service.class.getName();
			String rn = cn.replace('.', '/') + ".class";
			// The lookup order is: the location Service was loaded from if it ends with ".jar",
			// then fixed paths under /lib, /external, and the project folder.
			URL runningPathToJar = Service.class.getProtectionDomain().getCodeSource() == null ? null : Service.class.getProtectionDomain().getCodeSource().getLocation();
			if(runningPathToJar!=null && runningPathToJar.toString().endsWith(".jar"))
				pathToJar = runningPathToJar;
			if(pathToJar==null)
				pathToJar = Service.class.getResource("/lib/w4/w4components.jar");
			if(pathToJar==null)
				pathToJar = Service.class.getResource("/external/w4/w4components.jar");
			if(pathToJar==null)
				pathToJar = Service.class.getResource("/"+getApplication().getProject().getName()+"/lib/w4/w4components.jar");
			if(pathToJar==null)
				pathToJar = Service.class.getResource("/"+getApplication().getProject().getName()+"/lib/w4components.jar");

			String packageName = "eu.w4.service";
			packageName = packageName.replace('.', '/');
			JarInputStream jarFile = null;
			try {
				// The URL path is opened as a plain file path (no jar found: the string mode below).
				String jarName = pathToJar.getPath();
				jarFile = new JarInputStream(new FileInputStream(jarName));

				JarEntry jarEntry;

				while(true) {
					jarEntry = jarFile.getNextJarEntry ();
					if(jarEntry == null){
						break;
					}

					// An entry name like "eu/w4/service/Foo.class" becomes "eu.w4.service.Foo".
					// Directory entries give names that fail to load and are rejected.
					String className = jarEntry.toString().replace('/', '.').replace(".class", "");
					if (isAService(className)){
						// Names containing "W4Type" are never listed.
						if (!className.contains("W4Type")) classes.add(className);
					}
				}
				jarFile.close();
			} catch (Exception e) {
				environment.logError("INFO: library not found. Use string mode instead");
				environment.writeException(e);
				Locale locale = environment.getLocale();
				//Add all the Services of type ServiceName1/2/3 in the menuitem...
				String name="first";
				int i=1;
				while (name!=null && name.trim().length()!=0 && !name.contains("ServiceName")){
					name=ServiceInfoImpl.getTranslation("ServiceName"+i,locale);
					if (!name.contains("ServiceName")) classes.add(name.trim());
					i++;
				}

			} finally {
				if (jarFile != null) {
					try {
						jarFile.close();
					} catch (Exception e) {
						environment.writeException(e);
					}
				}
			}
			for (int i=0;i<classes.size();i++){
				environment.logTrace("found: "+classes.get(i));
			}
		}
		else{
			String onlyOneService = super.getAction().getParameter(_PARAMETER_CLASSNAME).toString();
			_currentServiceName = onlyOneService;
			classes.add(onlyOneService);
		}
		return classes;
	}

	/**
	 * Verifies that the class is a concrete class implementing eu.w4.service.Service
	 *
	 * @param className the fully qualified class name
	 * @return true if the class is a concrete service
	 */
	private boolean isAService(String className) {
		Class<?> serviceClass;
		try {
			// Classes are loaded through this class's loader. A name that cannot be loaded is not
			// a service.
			serviceClass = this.getClass().getClassLoader().loadClass(className);
		} catch (ClassNotFoundException e) {
			//TODO: better treatment
			return false;
		}
		int modifiers = serviceClass.getModifiers();
		boolean isAbstract = Modifier.isAbstract(modifiers);

		// A class is only listed if Service itself appears among these interfaces and the class is
		// not abstract.
		List<Class<?>> interfaces = this.getInterfaces(serviceClass);

		boolean subsService;
		try {
			subsService = interfaces.contains(this.getClass().getClassLoader().loadClass("eu.w4.service.Service"));
		} catch (ClassNotFoundException e) {
			//TODO: better treatment
			e.printStackTrace();
			return false;
		}

		if(!isAbstract && subsService) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private List<Class<?>> getInterfaces(Class<?> serviceClass) {
		// Only interfaces declared directly on the class or on its immediate superclass are
		// returned.
		List<Class<?>> classes = new ArrayList<Class<?>>();
		classes.addAll(Arrays.asList(serviceClass.getInterfaces()));
		Class<?> superClass = serviceClass.getSuperclass();
		if(superClass!=null) {
			classes.addAll(Arrays.asList(superClass.getInterfaces()));
		}
		return classes;
	}

	/**
	 * A parameter is hard coded when it is neither a $VARNAME nor a field tag of the class info.
	 * @param parameter the parameter value
	 * @return true if the parameter is hard coded
	 */
	public boolean isParameterHardCoded(String parameter) {
		if(parameter==null)
			return true;
		// A value is dynamic if it starts with "$" or matches a field tag of _classInfo. Without
		// class info, only "$" values count as dynamic.
		return (!parameter.startsWith("$") && 
				(_classInfo==null || (_classInfo!=null && _classInfo.getFieldInfo(parameter,false)==null)));
	}

	/**
	 * Hides whether names, types and mandatory flags come from service properties or input
	 * parameters, so the same resolution code serves both.
	 */
	protected abstract class AttributeAccessor {
		protected abstract String[] getAttributeNames();
		protected abstract Class<?> getAttributeType(String name);
		protected abstract boolean isMandatory(String name);
	}
}
