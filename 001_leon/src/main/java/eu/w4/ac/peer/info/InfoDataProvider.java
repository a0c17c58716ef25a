/*
 * Gives a Java-peer data provider over the info objects of a project. The import constructor
 * records the root and project ids, the project directory and the project file, and marks the
 * provider as an import, so object sources are temporary ones. The location constructor leaves
 * import off. createConnection passes those values to an InfoConnection, opens it, and records the
 * opened or failed state. Saving and modification tracking do nothing, and close clears the
 * project values before the superclass closes.
 */
package eu.w4.ac.peer.info;

import java.io.File;
import java.lang.reflect.Method;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.data.LyObjectSource;
import leon.data.LyTemporaryObjectSource;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfo;
import leon.info.LyTag;
import leon.info.binding.LyClassBinding;
import leon.info.location.LyLocation;
import leon.misc.LyEnvironment;
import leon.peer.LyConnection;
import leon.peer.LyPeerClass;
import leon.peer.LyPeerField;
import leon.peer.LyRequestEncoder;
import leon.peer.java.LyAttributeField;
import leon.peer.java.LyJavaClass;
import leon.peer.java.LyJavaDataProvider;

/**
 * Peer Data provider based on the info objects of a project
 */
public class InfoDataProvider extends LyJavaDataProvider {

	public InfoDataProvider(LyApplication application,
			String rootProjectId, String projectId, String projectDirectory,
			String projectFile) {
		// building the location from the project id
		this(application, new LyLocation("__import_" + projectId, null));
		// These fields are assigned after the delegated constructor returns, so they hold whatever
		// that constructor set before.
		_rootProjectId = rootProjectId;
		_projectId = projectId;
		_projectDirectory = projectDirectory;
		_projectFile = projectFile;
		// Separators are made platform-specific here, and InfoConnection turns them back into '/'
		// when it is built.
		if (_projectFile != null)
			_projectFile = _projectFile.replace('/', File.separatorChar);
		_import = true;
	}

	public InfoDataProvider(LyApplication application, LyLocation location) {
		super(application, location);
		_import = false;
	}

	protected void init() {
		super.init();
		_rootProjectId = null;
		_projectId = null;
		_projectDirectory = null;
		_projectFile = null;
		_connectionState = STATE_NOT_OPENED;
		_validating = false;
	}

	protected LyObjectSource createObjectSource(LyClassInfo objectSourceInfo) {
		if (_import)
			return new LyTemporaryObjectSource(_application
					.getInfoProvider(), objectSourceInfo);
		else
			return super.createObjectSource(objectSourceInfo);
	}

	protected LyConnection createConnection() {
		// With no root id, the project is its own root, so InfoConnection.open builds a standalone
		// application and gives it the parsed project, not a child of a parent application.
		if (_rootProjectId == null)
			_rootProjectId = _projectId;
		InfoConnection connection = new InfoConnection(_application, _rootProjectId, _projectId, _projectDirectory, _projectFile);
		connection.setValidating(isValidating());
		if (connection.open()) {
			_connectionState = STATE_OPENED;
			return connection;
		}
		_connectionState = STATE_FAILED;
		// On failure no connection is returned, and the message InfoConnection.open left in _error
		// is raised; raiseError ignores a null message.
		raiseError(connection._error);
		return null;
	}

	/** Raises the message of a connection that could not be opened (XMLInfoDataProvider: once its lock is left). */
	protected void raiseError(String message) {
		if (message != null)
			_application.getEnvironment().raiseError(message);
	}

	public LyRequestEncoder getRequestEncoder(LyDataSource dataSource) {
		return new InfoRequestEncoder(this, dataSource);
	}

	public boolean close() {
		_connectionState = STATE_NOT_OPENED;
		_rootProjectId = null;
		_projectId = null;
		_projectDirectory = null;
		_projectFile = null;
		_validating = false;
		return super.close();
	}

	public boolean isValidating() {
		return _validating;
	}

	public int getConnectionState() {
		return _connectionState;
	}

	public void setValidating(boolean status) {
		_validating = status;
	}

	protected LyPeerClass createPeerClass(String name,
			LyClassBinding classBinding) {
		return new InfoClass(this, name, classBinding.getBinding());
	}

	protected LyPeerField createPeerField(String name, LyFieldInfo fieldInfo,
			LyClassBinding classBinding) {
		InfoField infoField = new InfoField(name);
		// The binding's peer class is assumed to be an InfoClass, as createPeerClass builds it.
		InfoClass peerClass = (InfoClass) classBinding.getPeerClass();
		Class<?> valueClass = getValueClass(peerClass, infoField, fieldInfo);
		infoField.setValueClass(valueClass);
		return infoField;
	}

	protected Class<?> getValueClass(LyJavaClass javaClass,
			LyAttributeField attributeField, LyFieldInfo fieldInfo) {
		Class<?> valueClass = super.getValueClass(javaClass, attributeField,
				fieldInfo);
		return valueClass;
	}

	protected boolean save(boolean loadEmptyCaches) {
		// nothing to save
		return true;
	}

	public boolean wakeUp() {
		_lostConnection = false;
		return true;
	}

	protected void setModified(LyTag tag, LyPeerField field) {
		if (tag instanceof LyInfo)
			setModified((LyInfo) tag, field);
		else {
			LyTag parent = tag;
			// A tag that is not an info climbs its parent chain to the nearest LyInfo ancestor.
			// That ancestor is marked with a null field because the field belongs to the child
			// tag; with no such ancestor, nothing is marked.
			while (parent != null && !(parent instanceof LyInfo))
				parent = parent.getParent();
			if (parent != null)
				setModified((LyInfo) parent, null);
		}
	}

	protected void setModified(LyInfo info, LyPeerField field) {
		// nothing to do
	}

	// ***********************************************
	// Data modeler
	// ***********************************************

	protected void invokeDataModelerNotifier(String methodName,
			Class<?>[] parameterTypes, Object[] args) {
		// on essaye de notifier via reflexion
		LyEnvironment env = _application.getEnvironment();
		// The core class name and its static no-argument getter name come from the environment.
		// Any failure along the way, including an unset variable, is written out and swallowed.
		try {
			String leonCoreClassName = env
					.getEnv("DATA_COMPOSER_LEON_CORE_CLASS");
			String getNotifierMethodName = env
					.getEnv("DATA_COMPOSER_GET_NOTIFIER_METHOD");
			Class<?> coreClass = Class.forName(leonCoreClassName);
			Method getNotifierMethod = coreClass.getMethod(getNotifierMethodName);
			Object notifier = getNotifierMethod.invoke(null);
			Class<?> notifierClass = notifier.getClass();
			Method notifyChangedMethod = notifierClass.getMethod(methodName, parameterTypes);
			notifyChangedMethod.invoke(notifier, args);
		} catch (Exception e) {
			env.writeException(e);
		}
	}

	public static final int STATE_NOT_OPENED = 0;

	public static final int STATE_OPENED = 1;

	public static final int STATE_FAILED = 2;

	protected String _rootProjectId;

	protected String _projectDirectory;

	protected String _projectFile;

	protected int _connectionState = STATE_NOT_OPENED;

	protected String _projectId;

	protected boolean _import = false;

	protected boolean _validating = false;
}
