package leon.control;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyClassBehavior;
import leon.app.behavior.LyUserInputBehavior;
import leon.app.behaviorinterface.LyActionBehaviorInterface;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LyLabelBehaviorInterface;
import leon.app.behaviorinterface.LySessionBehaviorInterface;
import leon.control.builder.LyAreaBuilder;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyFileBuilder;
import leon.control.builder.LyUserInputBuilder;
import leon.control.form.LyFieldController;
import leon.data.LyGuiListener;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyResponse;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.data.daemon.LyLabelDaemon;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyChartInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyGetClassInfoInterface;
import leon.info.LyInfo;
import leon.info.LyInfoDataList;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyInfoListener;
import leon.info.LyPreference;
import leon.info.infointerface.LyExtraInfoInterface;
import leon.info.misc.LyEvaluator;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyChoice;
import leon.view.LyChoiceBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDialog;
import leon.view.LyForm;
import leon.view.LyFormBase;
import leon.view.LyFormField;
import leon.view.LyItem;
import leon.view.LyMenu;
import leon.view.LyMenuBar;
import leon.view.LyMessages;
import leon.view.LyOption;
import leon.view.LyPanel;
import leon.view.LyPopupMenu;
import leon.view.LyTitleBar;
import leon.view.LyToolBar;
import leon.view.LyView;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyMenuDemand;
import leon.view.event.LyParameterValues;

/**
 * Une action construit une interface graphique qu'un {@link leon.control.LyAreaController} est chargé d'initialiser.
 * L'interface graphique possède un contexte : des objets sur lesquels va travailler la vue. La vue est construite par un builder (cf.
 * {@link leon.control.builder.LyBuilder}.
 */
public abstract class LyAreaController extends LyController
		implements LyGetActionInterface, LyContextInterface, LyInfoListener, LySelectFileListenerInterface {

	public final static String __VERSION = "$Id: LyAreaController.java 40651 2012-09-04 10:38:24Z devuser $";

	/**
	 * Action qui ferme la vue.
	 */
	public final static String DEMAND_CLOSE = LyViewController.DEMAND_CLOSE;
	/**
	 * Action qui applique les modifications.
	 */
	public final static String DEMAND_APPLY = "_apply".intern();
	/**
	 * Action qui annule les modifications.
	 */
	public final static String DEMAND_CANCEL = DEMAND_CLOSE;
	/**
	 * Action de validation.
	 */
	public final static String DEMAND_VALIDATE = "_validate".intern();

	/**
	 * Action de suppression des préférences.
	 */
	public final static String DEMAND_DELETE_PREFERENCE = "_deletePreference".intern();

	/**
	 * Action de suppression des objectInfos.
	 */
	public final static String DEMAND_DELETE_OBJECTINFOS = "_deleteObjectInfos".intern();
	public final static String DEMAND_CREATE_CHART = "_chart".intern();
	public final static String DEMAND_DELETE_CHART = "_chart_delete".intern();

	/**
	 * Force la mise à jour de la vue par rapport aux modifications possibles de la classe graphique que doit décorer le contrôleur.
	 */
	public final static String DEMAND_UPDATE_VIEW = "_updateView".intern();

	/**
	 * Taille standard des images des menus.
	 */
	public final static int DEFAULT_MENU_ITEM_IMAGE_SIZE = 16;

	protected LyViewController _viewController;
	protected LyAction _action;
	protected String _target;
	protected LyWorkSpace _context;
	protected LyAreaController _contextClient;
	protected LyMultiAreaController _areaStackController;
	protected boolean _initialized;
	protected boolean _started;
	protected LyWorkSpaceListener _contextListener;
	protected LyEnvironment _environment;
	protected boolean _environmentChanged;
	protected long _lastUpdated;
	protected boolean _buildInternalSubControllers;
	protected boolean _hasViewController;

	public LyAreaController(LySession session, LyController parent, LyAction action, LyObjectList context) {
		super(session, parent,
				action == null ? null : action.getClassInfo() != null ? action.getId() + '_' + action.getClassInfo().getId() : action.getId());
		if (action == null) {
			throw new IllegalStateException("BF AppEngine : action parameter can't be null.");
		}

		_viewController = null;
		_action = action;
		_target = null;
		_contextClient = null;
		_areaStackController = null;
		_started = false;
		_lastUpdated = 0;
		_environmentChanged = false;
		_hasViewController = !(parent instanceof LyAreaController) || !((LyAreaController) parent)._buildInternalSubControllers;

		initContext(context);
		setName(_action.getName());
		Class<?> builderClass = action.getBuilderClass();
		setBuilderClass(builderClass);
	}

	public LyBuilder getBuilder() {
		if (_action == null) {
			return null;
		}

		LyEnvironment environment = getEnvironment();
		if (!environment.testEnv("_LY_IGNORE_APP_VIEWS")) {
			String view = _action.getView();
			if (view != null && _builder == null) {
				setBuilder(new LyFileBuilder(this, view, LyArea.class));
			}
		}

		return super.getBuilder();
	}

	/**
	 * Lance l'action et initialise la vue.
	 */
	protected void initArea() {
		if (_initialized) {
			return;
		}

		reset();
		if (!startAction()) {
			free();
		} else {
			_lastUpdated = System.currentTimeMillis();
		}

		_initialized = true;
	}

	public void initialize() {
		initArea();
	}

	/**
	 * Le contrôleur est-il initialisé (contenu calculé, contexte initialisé, behavior appele, etc...) ?
	 * 
	 * @return true si le contrôleur est initialisé, false sinon.
	 */
	public boolean isInitialized() {
		return _initialized;
	}

	public void clearViewCache() {
		super.clearViewCache();
		_initialized = false;
	}

	/**
	 * Réinitialise.
	 */
	public void reset() {
		LyApplication application = getApplication();
		LyEvaluator evaluator = application.setCurrentEvaluator(this);
		reset(true);
		application.setCurrentEvaluator(evaluator);
	}

	/**
	 * Réinitialise une action.
	 * 
	 * @param intensive Si le calcul doit être intensif ou non.
	 */
	public void reset(boolean intensive) {
		LyBehaviorInterface behavior = getBehavior();
		if (behavior instanceof LyActionBehaviorInterface) {
			((LyActionBehaviorInterface) behavior).reset(this, intensive);
		}
	}

	/**
	 * Met à jour l'action, si le délai pour les controleurs est dépassé.
	 * 
	 * @return true si une remise aux normes a été effectuée (rechargement), false sinon.
	 */
	public boolean update() {
		if (isIdle()) {
			return false;
		}
		LyEnvironment environment = getEnvironment();
		String delayStr = environment.getResource("LY_DATA_UPDATE_DELAY");
		int delay = delayStr == null ? -1 : LyTools.intFromString(delayStr);
		long time = System.currentTimeMillis();
		if (delay >= 0 && time > _lastUpdated + delay * 1000) {

			cleanObjectsForReload();
			reload();
			_lastUpdated = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	protected void cleanObjectsForReload() {
		LyObjectList content = getContent();
		int n = content == null ? 0 : content.getSize();
		for (int i = 0; i < n; i++) {
			LyObject object = content.getObject(i);
			object.freeDaemonValues();
		}
	}

	protected void reload() {
		LyObjectList oldContent = getContent();
		Vector<LyObject> objects = null;
		if (oldContent != null) {
			objects = oldContent.getObjects();
			oldContent = null;
			System.gc();
		}

		reset();
		LyObjectList content = getContent();
		int n = objects == null ? 0 : objects.size();
		for (int i = 0; i < n; i++) {
			LyObject object = objects.elementAt(i);
			if (content == null || !content.contains(object)) {
				LyObjectSource objectSource = object.getObjectSource();
				LyResponse response = objectSource.reloadObject(object.getObjectId());
				if (response.getStatus() == LyResponse.Status.COMPLETED && response.getSize() == 0) {
					object.delete(true);
				}
			}
		}
	}

	protected boolean startAction() {
		if (_started) {
			return true;
		}
		LyBehaviorInterface behavior = getBehavior();
		if (behavior instanceof LyActionBehaviorInterface) {
			_started = ((LyActionBehaviorInterface) behavior).startAction(this, _action);
		} else {
			_started = true;
		}
		return _started;
	}

	protected boolean endAction() {
		if (!_started) {
			return true;
		}
		LyBehaviorInterface behavior = super.getBehavior();
		if (behavior != null) {
			_started = !((LyActionBehaviorInterface) behavior).endAction(this, _action);
		}
		return (!_started);
	}

	protected void updateTitleBar() {
		if (_builder instanceof LyAreaBuilder) {
			((LyAreaBuilder) _builder).updateTitleBar();
		}
		updateTitleBar(null, null, null);
	}

	public LyTitleBar updateTitleBar(String image, String title, String contextTitle) {
		if (_component == null) {
			return null;
		}

		LyArea area = (LyArea) _component;
		LyTitleBar titleBar = area.getTitleBar();
		if (titleBar == null) {
			if (_parent instanceof LyViewController) {
				LyToolBar toolBar = area.getToolBar();

				LyEnvironment environment = getEnvironment();
				if (toolBar == null) {
					toolBar = area.getLeftToolBar();
				}
				if (toolBar != null && !environment.testResource("LY_TOOL_LABEL_RIGHT_POSITION") && environment.testResource("LY_TITLEBAR_LEFT_IMAGE")) {
					if (image == null) {
						image = getImage();
					}
					toolBar.setImage(image);
				}
				LyView view = getView();
				if (title == null) {
					title = getTitle();
				}
				view.setLabel(title);
			}
			return null;
		}

		if (_builder instanceof LyFileBuilder) {
			if (image == null) {
				image = titleBar.getImage();
			}
			if (title == null) {
				title = titleBar.getLeftLabel();
			}
		}

		if (image == null) {
			image = getImage();
		}
		if (title == null) {
			title = getTitle();
		}

		if (contextTitle == null && _builder instanceof LyAreaBuilder) {
			contextTitle = ((LyAreaBuilder) _builder).getRightLabel();
		}

		LyEnvironment environment = getEnvironment();
		boolean rightLabelSensitive = true;
		if (contextTitle == null) {
			contextTitle = getContextTitle();

			if (contextTitle == null && _context != null) {
				int nc = _context.getSize();
				if (nc > 0) {
					LyObject object = _context.getObject(0);
					if (nc > 1) {
						contextTitle = object.getName() + "...";
					} else {
						contextTitle = object.getName();
						// Le libellé n'est actif que si une action par défaut existe.
						if (rightLabelSensitive) {
							LyAction defaultAction = _action.getDefaultAction();
							if (defaultAction == null) {
								LyClassInfo classInfo = object.getClassInfo();
								defaultAction = classInfo.getDefaultAction();
							}
							if (defaultAction == null) {
								rightLabelSensitive = false;
							}
						}
					}
				}
			}
		}

		if (environment.testResource("LY_TITLEBAR_LEFT_IMAGE")) {
			String imageTooltip = getImageTooltip();
			titleBar.setImage(image);
			titleBar.setImageToolTip(imageTooltip);
		}
		titleBar.setLeftLabel(title);
		titleBar.setRightImageToolTip(contextTitle);
		titleBar.setRightLabel(contextTitle);
		if (contextTitle == null || contextTitle.length() == 0) {
			rightLabelSensitive = false;
		}
		titleBar.setRightLabelSensitive(rightLabelSensitive);

		return titleBar;
	}

	protected void updateMessages() {}

	protected void updateMenuBar() {}
	
	/**
	 * Complète la barre de menu : ajoute des menus définis dans le fichier xml correspondant à l'action.
	 */
	public void completeMenuBar(LyMenuBar menuBar, int level) {
		LyBuilder builder = getBuilder();
		if(builder instanceof LyAreaBuilder) {
			((LyAreaBuilder)builder).completeMenuBar(menuBar, level);
		}
	}
	
	/**
	 * Complète les messages : ajoute des messages d'aide définis dans le fichier xml correspondant à l'action.
	 */
	public void completeMessages(LyMessages messages, int level) {
		if (_action.hasMark(LyAction.MARK_NO_MESSAGES)) {
			return;		
		}
		
		if(_builder instanceof LyAreaBuilder) {
			((LyAreaBuilder)_builder).completeMessages(messages, level);
		}
	}

	protected LyController invokeAction(LyAction action, LyActionDemand demand) {
		LyObjectList context;
		if (action.hasMark(LyAction.MARK_NO_CONTEXT)) {
			context = null;
		} else if (action.getMin() < 0) {
			if (action.getMax() == 0) {
				context = getContent();
			} else {
				context = getSelection();

				if (context == null || context.getSize() == 0) {
					context = getContent();
				}
			}
		} else if (action.getMin() == 0) {
			if (action.getMax() == 0) {
				LyClassInfo classInfo = action.getClassInfo();
				if (classInfo != null) {
					return invokeAction(action, classInfo);
				} else {
					return invokeAction(action, getClassInfo());
				}
			}
			context = getSelection();
		} else {
			context = getSelection();
		}
		if(context != null && context.getSize() != 0) {
			return invokeAction(action, context);
		} else {
			return invokeAction(action, getClassInfo(), context, true);
		}
	}

	protected LyController invokeDefaultAction(LyObject object) {
		LyClassInfo classInfo = object.getClassInfo();
		LyAction defaultAction = getDefaultAction(object);
		LySession session = getSession();
		if (defaultAction != null && session.validateAction(defaultAction, this)) {
			return invokeAction(defaultAction, classInfo, new LySimpleObjectList(object));
		}
		return null;
	}

	protected LyController invokeDeleteAction(LyObjectList objects, LyClassInfo classInfo) {
		LyAction deleteAction = classInfo.getActionWithId(LyAction.ID_DELETE);
		if (deleteAction != null) {
			return invokeAction(deleteAction, classInfo, objects);
		}

		if (!classInfo.isAbstract()) {
			return null;
		}

		LyInfoList<LyClassInfo> classes = objects.getClasses();
		int n = classes.getSize();
		LyController controller = null;
		LySession session = getSession();
		for (int i = 0; i < n; i++) {
			LyClassInfo subClassInfo = classes.getInfo(i);
			LyObjectList subList = objects.getList(session, subClassInfo);
			controller = invokeDeleteAction(subList, subClassInfo);
		}
		return controller;
	}

	/**
	 * R&eacute;cup&egrave;re l'action (si elle existe) qu'il faut appliquer pour la saisie rapide du champ.
	 * 
	 * @param object l'objet concern&eacute;.
	 * @param fieldInfo l'information sur le champ concern&eacute;.
	 * @return l'action associ&eacute;e &agrave; la saisie rapide ou null si c'est impossible.
	 * @see #invokeFastEdition(LyAction, LyObject, LyFieldInfo, int, int)
	 */
	public LyAction getFastEditionAction(LyObject object, LyFieldInfo fieldInfo) {
		if (object == null) {
			return null;
		}

		if (fieldInfo.hasMark(LyFieldInfo.MARK_HIDDEN)) {
			return null;
		}

		LyClassInfo classInfo = object.getClassInfo();
		int n = classInfo.getActionCount();
		LyAction setAction = null;
		LyAction defaultSetAction = null;
		for (int i = 0; i < n && setAction == null; i++) {
			LyAction action = classInfo.getAction(i);
			LyClassInfo actionClassInfo = action.getClassInfo();
			if ((actionClassInfo == null || actionClassInfo == classInfo)
					&& (action.getRoot().getId().equals(LyAction.ID_SET))) {

				LyInfoList<LyFieldInfo> fields = action.getFieldInfos(classInfo, true);
				if (fields == null) {
					if (defaultSetAction == null) {
						defaultSetAction = action;
					}
				} else if (fields.contains(fieldInfo)) {
					setAction = action;
				}
			}
		}
		if (setAction == null) {
			if (defaultSetAction == null) {
				return null;
			}
			setAction = defaultSetAction;
		}

		LySession session = getSession();
		if (!session.enableAction(setAction, this, new LySimpleObjectList(object), false)) {
			return null;
		}

		return setAction;
	}

	/**
	 * Invoque la saisie rapide d'un champ.
	 * 
	 * @param object l'objet concern&eacute;.
	 * @param fieldInfo l'information sur le champ concern&eacute;.
	 * @param x la coordonn&eacute;e horizontale de la vue &agrave; afficher.
	 * @param y la coordonn&eacute;e verticale de la vue &agrave; afficher.
	 * @return le contr&ocirc;leur ou null si la saisie rapide n'a pas pu &ecirc;tre g&eacute;r&eacute;e sur le champ.
	 */
	protected LyController invokeFastEdition(LyObject object, LyFieldInfo fieldInfo, int x, int y) {
		LyAction setAction = getFastEditionAction(object, fieldInfo);
		return invokeFastEdition(setAction, object, fieldInfo, x, y);
	}

	/**
	 * Appel skeleton dans des cas ou l'on a d&eacute;j&agrave; calcul&eacute; l'action &agrave; appliquer pour la saisie rapide du champ.
	 * 
	 * @param setAction l'action appliquer pour &eacute;diter le champ.
	 * @param object l'objet concern&eacute;.
	 * @param fieldInfo l'information sur le champ concern&eacute;.
	 * @param x la coordonn&eacute;e horizontale de la vue &agrave; afficher.
	 * @param y la coordonn&eacute;e verticale de la vue &agrave; afficher.
	 * @return le contr&ocirc;leur ou null si la saisie rapide n'a pas pu &ecirc;tre g&eacute;r&eacute;e sur le champ.
	 */
	protected LyController invokeFastEdition(LyAction setAction, LyObject object, LyFieldInfo fieldInfo, int x, int y) {
		if (setAction == null || object == null || fieldInfo == null) {
			return null;
		}

		LySession session = getSession();
		LyClassInfo classInfo = object.getClassInfo();
		LyController controller = session.invokeAction(this, setAction, classInfo, new LySimpleObjectList(object), false);

		boolean editable = (controller instanceof LySetController && ((LySetController) controller).setFastEditedField(fieldInfo));
		if (!editable) {
			if (controller instanceof LySetController) {
				controller.getViewController();
				controller.free();
			}

			return null;
		}

		LySetController setController = (LySetController) controller;

		LyView view = setController.getView();
		if (view.getInternalView(false) != null) {
			setController.getViewController().clearViewCache();
			view = setController.getView();
		}

		LyArea area = view.getArea();

		if (view instanceof LyDialog) {
			((LyDialog) view).setDecorated(false);
			((LyDialog) view).setModal(true);
		}

		LyForm form = new LyForm("_fastEditionForm");
		LyCommands commands = area.getCommands();
		LyArea centerArea = new LyArea();

		int n = area.getPanelCount();
		for (int i = n - 1; i >= 0; i--) {
			area.removePanel(area.getPanel(i));
		}

		LyViewManager viewManager = getViewManager();

		area.setToolBar(null);
		area.setTitleBar(null);

		/**
		 * Si la notion de popup est supportée par le viewManager alors on utilise le formulaire de saisie tel quel. Sinon on ajoute un area avec des
		 * boutons valider et annuler au bas du formulaire.
		 */
		form.setBorder(false);

		LyInfoList<LyFieldInfo> fields = setController.getFields();
		for (int i = 0, n2 = fields.getSize(); i < n2; i++) {
			LyFieldInfo field = fields.getInfo(i);
			LyFormField formField = setController.getFormField(field);
			if (formField != null) {
				form.addFormField(formField);
			}
		}

		if (viewManager.hasProperty("POPUP_VIEW")) {
			area.addPanel(form);
		} else {
			centerArea.addPanel(form);
			centerArea.setBorder(LyAreaBase.Border.NONE);
			centerArea.setScrolling(LyAreaBase.Scrolling.NO);

			area.setBorder(LyAreaBase.Border.IN);
			area.setLabel(null);
			area.addPanel(centerArea);
			area.setScrolling(LyAreaBase.Scrolling.NO);

			area.setCommands(null);

			if (commands == null) {
				commands = new LyCommands();
				LyCommand command = new LyCommand(LyFormController.DEMAND_VALIDATE, "LY_VALIDATE");
				command.setAction(LyCommand.Action.SUBMIT);
				commands.addCommand(command);
				command = new LyCommand(LyFormController.DEMAND_CANCEL, "LY_CANCEL");
				command.setAction(LyCommand.Action.CANCEL);
				commands.addCommand(command);
			}
			commands.setBorder(LyAreaBase.Border.NONE);
			centerArea.setCommands(commands);
		}

		LyViewController viewController = setController.getViewController();
		viewController.initialize();
		viewController.setLocation(x, y);
		setController.showView();

		// On decale la vue si elle est positionnee au bord du client.
		int[] pos = view.getLocation();
		if (x <= 0 && y <= 0) {
			x = pos[0];
			y = pos[1];
		}

		int[] screenSize = viewController.getViewManager().getScreenSize(view);
		int[] viewSize = view.getSize();
		int[] maxWindowSize = viewManager.getMaxWindowSize();

		if (screenSize != null && viewSize != null) {
			int maxWidth = maxWindowSize != null && maxWindowSize[0] > 0 ? maxWindowSize[0] : screenSize[0];
			int maxHeight = maxWindowSize != null && maxWindowSize[1] > 0 ? maxWindowSize[1] : screenSize[1];

			x = Math.max(Math.min(x, maxWidth - viewSize[0]), 0);
			y = Math.max(Math.min(y, maxHeight - viewSize[1]), 0);
		}

		viewController.setLocation(x, y);

		return viewController;
	}

	protected LyController invokeCreateAction(LyClassInfo classInfo) {
		LyAction createAction = classInfo.getActionWithId(LyAction.ID_CREATE);
		if (createAction != null) {
			return invokeAction(createAction, classInfo);
		}
		return null;
	}

	/**
	 * Renvoie l'action par d&eacute;faut associ&eacute;e &agrave; un objet s&eacute;lectionn&eacute; dans la liste.
	 * 
	 * @param object l'objet consid&eacute;r&eacute;.
	 * @return l'action par d&eacute;faut &agrave; ex&eacute;cuter.
	 */
	public LyAction getDefaultAction(LyObject object) {
		if (object == null) {
			return null;
		}

		LyClassInfo classInfo = getClassInfo();
		LyAction defaultAction = null;

		defaultAction = _action.getDefaultAction();
		if (defaultAction == null || !object.instanceOf(classInfo)) {
			if (classInfo == null || !object.instanceOf(classInfo) || classInfo.isAbstract()) {
				classInfo = object.getClassInfo();
			}
			defaultAction = classInfo.getDefaultAction();
		}

		return defaultAction;
	}

	protected void setAreaStackController(LyMultiAreaController parent) {
		_areaStackController = parent;
	}

	public boolean canFree(boolean showMessage) {
		if (_areaStackController != null) {
			return _areaStackController.canFree(showMessage);
		}
		return canClose(showMessage);
	}

	public boolean canClose(boolean showMessage) {
		return true;
	}

	public void free() {
		if (isFreed()) {
			return;
		}

		if (_areaStackController != null) {
			_areaStackController.openSubAreaController(this, false);
			_areaStackController = null;
			free(getParent(false));
		} else if (!_hasViewController) {
			if (_action.getTarget() != null && _session == _parent.getSession()) {
				hideView();
			}
			free(_parent);
		} else if (_viewController == null && _parent != null) {
			// freed before its view controller is made (a login ended by the session's user before its form
			// is shown): this controller alone, not the one that invoked it
			free(_parent);
		} else if (_parent != null) {
			_parent.free();
		} else {
			super.free();
		}
	}

	/**
	 * Actions &agrave; effectuer quand le contr&ocirc;leur est lib&eacute;r&eacute;. Le contr&ocirc;leur n'est pas lib&eacute;r&eacute; si le
	 * contr&ocirc;leur en param&egrave;tre est diff&eacute;rent du parent, on peut donc conserver une r&eacute;f&eacute;rence sur le
	 * contr&ocirc;leur.
	 * 
	 * @param controller le contr&ocirc;leur parent du contr&ocirc;leur.
	 */
	public void free(LyController controller) {
		if (controller != _parent) {
			return;
		}

		int nc = _session.getControllerCount();
		for (int i = nc - 1; i >= 0; i--) {
			LyController subController = _session.getController(i);
			if (subController instanceof LyDialogController && subController.getParent() == this) {
				((LyDialogController) subController).free();
			}
		}

		if (_parent instanceof LyAreaController) {
			((LyAreaController) _parent).removeSon(this);
		}

		endAction();
		super.free();

		if (_context != null) {
			_context.free(_contextListener);
			_contextListener = null;
			_context = null;
		}

		if (_environment != null && (_action.getResources() != null || _environmentChanged)) {
			_environment.free();
		}

		_environment = null;
		_contextClient = null;
		_viewController = null;
		_action = null;
		_target = null;
	}

	public void actionDemand(LyActionDemand demand) {
		String demandId = demand.getSource();
		if (demandId == null) {
			return;
		}

		boolean selectFile = false;
		String fileId = null;

		String[] params = LyString.stringToList(demandId, "::");
		if (demand.getType() == 1
				&& (params != null && params.length != 0 && params[0] != null)) {
			String id = params[0].intern();

			if (id.equals("_tabs")) {
				return;
			}

			if (id.equals(getId() + "_selectFile")) {
				selectFile = true;
				fileId = params[1];
			}
		}

		if (demand.getType() == 6 && (demandId.equals("_selectFile"))) {
			selectFile = true;
			fileId = demand.getValue();
		}

		if (selectFile) {
			LyApplication application = getApplication();
			LyInfo info = application.getInfo(fileId);
			if (info instanceof LyChartInfo) {
				LyChartInfo chartInfo = (LyChartInfo) info;

				LyClassInfo chartClassInfo = application.getClassInfo(chartInfo.getClassInfoId());
				LyPreference preference = chartInfo.getPreference();
				if (preference != null) {
					setPreference(preference);
				}
				if (chartClassInfo != null) {
					String chartActionId = info.getId() + '.' + "_graphicalChart";
					LyAction chartAction = application.getAction(chartActionId);
					if (chartAction != null && chartAction.getParameter("_chartInfo") != info) {
						chartAction.free();
						chartAction = null;
					}
					if (chartAction == null) {
						Hashtable<String, Object> parameters = new Hashtable<String, Object>(1);
						parameters.put("_chartInfo", info);
						chartAction = new LyAction(chartActionId, application.getAction("_graphicalChart"), chartClassInfo, parameters);
					}
					LyActionDemand newDemand = new LyActionDemand(1, chartAction.getId());
					actionDemand(newDemand);
					return;
				} else {
					LyEnvironment environment = getEnvironment();
					environment.logError("BF AppEngine : invalid LyClassInfo ID " + chartInfo.getClassInfoId() + " on parsing ChartInfo");
				}
			} else {
				if (fileId.equals(DEMAND_CREATE_CHART)) {
					LyClassInfo classInfo = getClassInfo();
					LyAction chartAction = classInfo.getActionWithId(fileId);
					LyActionDemand newDemand = new LyActionDemand(1, chartAction == null ? fileId : chartAction.getId());
					actionDemand(newDemand);
					return;
				} else if (fileId.equals(DEMAND_DELETE_CHART)) {
					deleteCharts();
					return;
				}
			}
		}

		if (demand.getType() == 1) {
			if (demandId.startsWith("LY_DEBUG")) {
				handleDebugLevelChange(demandId);
				return;
			} else if (demandId.startsWith("LY_SHOW_JAVA_FILE_")) {
				String file = demandId.substring("LY_SHOW_JAVA_FILE_".length());
				file = file.replace('.', File.separatorChar) + ".java";
				showFile(file);
				return;
			} else if (demandId.startsWith("LY_SHOW_XML_FILE_")) {
				String file = demandId.substring("LY_SHOW_XML_FILE_".length());
				file = file.replace('.', File.separatorChar) + ".xml";
				showFile(file);
				return;
			} else if (demandId.equals("LY_DUMP_VIEW_WITH_CONTENT") || demandId.equals("LY_DUMP_VIEW_WITHOUT_CONTENT") || demandId.equals("LY_SNAPSHOT")) {

				LySelectFileController controller = new LySelectFileController(getSession(), this, getClassInfo());
				controller.addListener(this);
				controller.setUserData(demandId);

				if (demandId.equals("LY_SNAPSHOT")) {
					controller.setMessage("LY_SELECT_JPEG_FILE");
				} else {
					controller.setMessage("LY_SELECT_XML_FILE");
				}
				controller.showView();
				return;
			} else if (demandId.equals(DEMAND_UPDATE_VIEW)) {
				return;
			} else if (demandId.equals(DEMAND_HELP)) {
				LySession session = getSession();
				session.processHelpAction(this);
				return;
			}

			else if (demandId.equals(DEMAND_CLOSE)) {
				if (!_hasViewController) {
					if (canFree(true)) {
						hideView();
						free(_parent);
					}
					return;
				}
				LyViewController viewController = getViewController();
				if (viewController.getAreaController() instanceof LyDashboardController || this instanceof LyDashboardController) {
					LyDashboardController dashboardController;
					if (this instanceof LyDashboardController) {
						dashboardController = (LyDashboardController) this;
					} else {
						dashboardController = (LyDashboardController) viewController.getAreaController();
					}
					
					boolean singleView = dashboardController.useSingleView();
					if (singleView) {
						dashboardController.closeCurrentView(false);
						return;
					}
				} else if (_areaStackController != null) {
					if (canClose(true)) {
						_areaStackController.openSubAreaController(this, false);
						_areaStackController = null;
						free(getParent(false));
					}
					return;
				}
			} else if (demandId.endsWith("_titleBar.leftImage") || demandId.equals("leftImage")) {
				LyViewController viewController = getViewController();
				LyController parent = getParent();
				if (viewController.getAreaController() instanceof LyDashboardController || parent instanceof LyDashboardController) {
					LyDashboardController dashboardController;
					if (parent instanceof LyDashboardController) {
						dashboardController = (LyDashboardController) parent;
					} else {
						dashboardController = (LyDashboardController) viewController.getAreaController();
					}
					if(dashboardController.getSocialAction() == getAction()) {
						dashboardController.showSocialPanel();
						return;
					}
					boolean singleView = dashboardController.useSingleView();
					if (singleView) {
						dashboardController.closeCurrentView(true);
						return;
					}
				}

				if (viewController.getParent() == null) {
					LySession session = getSession();
					session.closeViews();
				} else {
					if (getViewManager().getCurrentWindowName() != null) {
						LySession session = getSession();
						session.closeViews(getViewManager().getCurrentWindowName());
					} else {
						viewController.close();
					}
				}

				return;
			} else if (demandId.equals(getId() + "_titleBar.rightLabel") || demandId.equals("rightLabel")) {
				LyObjectList context = getContext();
				int nc = context == null ? 0 : context.getSize();
				if (nc < 1) {
					return;
				}

				if (nc == 1) {
					invokeDefaultAction(context.getObject(0));
				} else {
					LySession session = getSession();
					LyApplication application = session.getApplication();
					LyAction action = application.getActionWithId(LyAction.ID_CONTEXT, getClassInfo());

					LyContextListController contextController = new LyContextListController(session, this, action, getContext());
					contextController.showView();
				}

				return;
			} else if ("_validateField".equals(demand.getValue())) {
				LyComponent component = getComponent();
				Vector<LyCommand> commands = new Vector<LyCommand>();
				component.getComponents(LyCommand.class, commands);
				if (commands != null && commands.size() > 0) {
					LyCommand command = commands.elementAt(0);
					LyActionDemand newDemand = new LyActionDemand(1, command.getId());
					newDemand.setParameterValues(demand.getParameterValues());
					actionDemand(newDemand);
					return;
				}
			}

			else if ("_closeAreaTip".equals(demand.getSource())) {
				LyComponent component = getComponent();

				if (component instanceof LyArea) {
					((LyArea) component).setTip(null);

				}
			}

			else {

				LyAction action = getApplication().getAction(demandId);

				LyComponent comp = getComponent();

				LyComponent component = comp.getComponent(demandId);
				if (component instanceof LyArea) {
					LyArea areacomponent = (LyArea) component;
					
					if(areacomponent.isClosable()) {
						areacomponent.setOpen(!areacomponent.isOpen());
					}
				}
				
				if (action != null) {
					invokeAction(action);
					return;
				}
				
			}
		}

		if (demand.getType() != 16 && demand.getType() != 17) {
			if (_viewController != null) {
				_viewController.actionDemand(demand);
			}
		}
	}

	protected void dumpView(boolean withContent, String file) {
		LyView view = getView();
		if (view != null) {
			if (withContent) {
				view.writeXml(file, true, true);
			} else {
				getSession().writeXml(getAction(), getClassInfo(), file, false);
			}
		}
	}

	protected void snapshot(String file) {
		if (file == null) {
			String path = _environment.getEnv("LY_APP_DIR");
			if (_environment.testEnv("_LY_DATA_IN_TEMP_FILE")) {
				path = _environment.getEnv("LY_TEMP_DIR") + "/data";
			}

			if (path != null && !path.equals("LY_APP_DIR")) {
				file = path + "/" + "dump.jpg";
			} else {
				file = "dump.jpg";
			}
		}

		LyView view = getView();
		getViewManager().takeSnapshot(view, file);
	}

	private void handleDebugLevelChange(String levelId) {
		if (levelId == null) {
			return;
		}
		if (_environment == null) {
			getEnvironment();
		}

		if (_action.getResources() == null && !_environmentChanged) {
			_environment = new LyEnvironment(null, getSession().getEnvironment(), false);
			_environmentChanged = true;
		}

		if (levelId.equals("LY_DEBUG_NONE")) {
			_environment.setDebugLevel(LyEnvironment.DEBUG_NONE);
		} else if (levelId.equals("LY_DEBUG_ALL")) {
			int debugLevel = LyEnvironment.DEBUG_ALL;
			_environment.setDebugLevel(debugLevel, !_environment.isDebugLevel(debugLevel));
		} else if (levelId.equals("LY_DEBUG_ERROR")) {
			_environment.setDebugLevel(LyEnvironment.DEBUG_ALL, false);
			_environment.setDebugLevel(LyEnvironment.DEBUG_WARNING, false);
			_environment.setDebugLevel(LyEnvironment.DEBUG_INFO, false);
			_environment.setDebugLevel(LyEnvironment.DEBUG_TRACE, false);
			_environment.setDebugLevel(LyEnvironment.DEBUG_ERROR);
		} else if (levelId.equals("LY_DEBUG_WARNING")) {
			_environment.setDebugLevel(LyEnvironment.DEBUG_ALL, false);
			_environment.setDebugLevel(LyEnvironment.DEBUG_INFO, false);
			_environment.setDebugLevel(LyEnvironment.DEBUG_TRACE, false);
			_environment.setDebugLevel(LyEnvironment.DEBUG_WARNING);
		} else if (levelId.equals("LY_DEBUG_INFO")) {
			_environment.setDebugLevel(LyEnvironment.DEBUG_ALL, false);
			_environment.setDebugLevel(LyEnvironment.DEBUG_TRACE, false);
			_environment.setDebugLevel(LyEnvironment.DEBUG_INFO);
		} else if (levelId.equals("LY_DEBUG_TRACE")) {
			_environment.setDebugLevel(LyEnvironment.DEBUG_ALL, false);
			_environment.setDebugLevel(LyEnvironment.DEBUG_TRACE);
		} else if (levelId.equals("LY_DEBUG_DBMS")) {
			int debugLevel = LyEnvironment.DEBUG_DBMS;
			_environment.setDebugLevel(LyEnvironment.DEBUG_ALL, false);
			_environment.setDebugLevel(debugLevel, !_environment.isDebugLevel(debugLevel));
		} else if (levelId.equals("LY_DEBUG_BUS")) {
			int debugLevel = LyEnvironment.DEBUG_BUS;
			_environment.setDebugLevel(LyEnvironment.DEBUG_ALL, false);
			_environment.setDebugLevel(debugLevel, !_environment.isDebugLevel(debugLevel));
		} else if (levelId.equals("LY_DEBUG_PERF")) {
			int debugLevel = LyEnvironment.DEBUG_PERF;
			_environment.setDebugLevel(debugLevel, !_environment.isDebugLevel(debugLevel));
		}
	}

	/**
	 * Renvoie le menu constitu&eacute; des items permettant de changer le niveau de debug de la session.
	 * 
	 * @return un menu avec les items de changement de niveau de debug.
	 */
	protected LyMenu getDebugMenu() {
		LyMenu menu = new LyMenu("LY_MENU_SWITCH_DEBUG_LEVEL");
		LyItem item = new LyItem("LY_DEBUG_ALL", "LY_ITEM_DEBUG_ALL");
		item.setController(getId());
		item.setEnabled(true);
		item.setCheckBox(true);
		item.setChecked(_environment.isDebugLevel(LyEnvironment.DEBUG_ALL));
		menu.addItem(item);
		item = new LyItem("LY_DEBUG_NONE", "LY_ITEM_DEBUG_NONE");
		item.setController(getId());
		item.setEnabled(true);
		item.setCheckBox(true);
		item.setChecked(_environment.isDebugLevel(LyEnvironment.DEBUG_NONE));
		menu.addItem(item);

		menu.addSep();

		boolean checked = _environment.isDebugLevel(LyEnvironment.DEBUG_ERROR) && !_environment.isDebugLevel(LyEnvironment.DEBUG_WARNING);
		item = new LyItem("LY_DEBUG_ERROR", "LY_ITEM_DEBUG_ERROR");
		item.setController(getId());
		item.setEnabled(true);
		item.setCheckBox(true);
		item.setChecked(checked);
		menu.addItem(item);
		item = new LyItem("LY_DEBUG_WARNING", "LY_ITEM_DEBUG_WARNING");
		item.setController(getId());
		item.setEnabled(true);
		item.setCheckBox(true);
		checked = _environment.isDebugLevel(LyEnvironment.DEBUG_WARNING) && !_environment.isDebugLevel(LyEnvironment.DEBUG_INFO);
		item.setChecked(checked);
		menu.addItem(item);
		item = new LyItem("LY_DEBUG_INFO", "LY_ITEM_DEBUG_INFO");
		item.setController(getId());
		item.setEnabled(true);
		item.setCheckBox(true);
		checked = _environment.isDebugLevel(LyEnvironment.DEBUG_INFO) && !_environment.isDebugLevel(LyEnvironment.DEBUG_TRACE);
		item.setChecked(checked);
		menu.addItem(item);
		item = new LyItem("LY_DEBUG_TRACE", "LY_ITEM_DEBUG_TRACE");
		item.setController(getId());
		item.setEnabled(true);
		item.setCheckBox(true);
		item.setChecked(_environment.isDebugLevel(LyEnvironment.DEBUG_TRACE));
		menu.addItem(item);

		menu.addSep();

		item = new LyItem("LY_DEBUG_DBMS", "LY_ITEM_DEBUG_DBMS");
		item.setController(getId());
		item.setEnabled(true);
		item.setCheckBox(true);
		item.setChecked(_environment.isDebugLevel(LyEnvironment.DEBUG_DBMS));
		menu.addItem(item);
		item = new LyItem("LY_DEBUG_BUS", "LY_ITEM_DEBUG_BUS");
		item.setController(getId());
		item.setEnabled(true);
		item.setCheckBox(true);
		item.setChecked(_environment.isDebugLevel(LyEnvironment.DEBUG_BUS));
		menu.addItem(item);
		item = new LyItem("LY_DEBUG_PERF", "LY_ITEM_DEBUG_PERF");
		item.setController(getId());
		item.setEnabled(true);
		item.setCheckBox(true);
		item.setChecked(_environment.isDebugLevel(LyEnvironment.DEBUG_PERF));
		menu.addItem(item);

		return menu;
	}

	public void menuDemand(LyMenuDemand demand) {
		String demandId = demand.getSource();
		if (demandId == null) {
			return;
		}

		if (demand.getType() == 201 && demandId.equals(getId() + "_titleBar")) {
			LyPopupMenu popupMenu = new LyPopupMenu();

			LyMenu menu = new LyMenu("LY_MENU_DUMP_VIEW");
			popupMenu.addMenu(menu);
			LyItem item = new LyItem("LY_DUMP_VIEW_WITH_CONTENT", "LY_ITEM_DUMP_VIEW_WITH_CONTENT");
			item.setDialog(true);
			item.setController(getId());
			item.setEnabled(true);

			menu.addItem(item);

			item = new LyItem("LY_DUMP_VIEW_WITHOUT_CONTENT", "LY_ITEM_DUMP_VIEW_WITHOUT_CONTENT");
			item.setDialog(true);
			item.setController(getId());
			item.setEnabled(true);
			menu.addItem(item);

			item = new LyItem("LY_SNAPSHOT", "LY_MENU_SNAPSHOT");
			item.setDialog(true);
			item.setController(getId());
			item.setEnabled(true);
			popupMenu.addItem(item);

			popupMenu.addSep();
			popupMenu.addMenu(getDebugMenu());

			popupMenu.addSep();
			item = new LyItem("LY_SHOW_JAVA_FILE_" + getClass().getName(), "Controller : " + getClass().getName());
			popupMenu.addItem(item);
			if (getBehavior() != null) {
				item = new LyItem("LY_SHOW_JAVA_FILE_" + getBehavior().getClass().getName(), "Behavior : " + getBehavior().getClass().getName());
				popupMenu.addItem(item);
			}

			if (_action.getView() != null) {
				item = new LyItem("LY_SHOW_XML_FILE_" + _action.getView(), "View : " + _action.getView());
				popupMenu.addItem(item);
			} else if (getBuilder() != null) {
				item = new LyItem("LY_SHOW_JAVA_FILE_" + getBuilder().getClass().getName(), "Builder : " + getBuilder().getClass().getName());
				popupMenu.addItem(item);
			}

			int[] p = demand.getPosition();
			popupMenu.setX(p[0]);
			popupMenu.setY(p[1]);

			LyArea area = (LyArea) getComponent();
			LyTitleBar titleBar = area.getTitleBar();
			if (titleBar == null) {
				return;
			}

			popupMenu.setController(getId());
			popupMenu.setEnvironment(titleBar.getEnvironment());
			titleBar.setPopupMenu(popupMenu);
		}
	}

	/**
	 * Construit un menu contextuel des actions disponibles pour un objet.
	 * 
	 * @param demand la demande de construction du menu.
	 * @param classInfo la classInfo de l'fen&ecirc;tre &agrave; afficher dans le menu.
	 * @param selection s&eacute;lection active.
	 * 
	 * @return le menu contextuel
	 */
	protected LyPopupMenu buildPopupMenu(LyMenuDemand demand, LyClassInfo classInfo, boolean selection) {
		if (classInfo == null) {
			return null;
		}
		LyInfoDataList<LyAction, LyClassInfo> actionsList = getPopupMenuActions(classInfo, selection);
		LyPopupMenu popupMenu = new LyPopupMenu();

		int n = actionsList.getSize();
		Vector<String> groups = new Vector<String>();
		boolean nullGroup = false;
		LyEnvironment environment = getEnvironment();
		boolean groupByImage = environment.testResource("LY_GROUP_ACTIONS_BY_IMAGE");
		int i;
		for (i = 0; i < n; i++) {
			LyAction action = actionsList.getInfo(i);
			String group = action.getGroup();
			if (group == null && !nullGroup) {
				groups.add(null);
				nullGroup = true;
			} else if (group != null && !groups.contains(group)) {
				groups.add(group);
			}
		}

		int ng = groups.size();
		LyObjectList selections = getSelection();
		for (int g = 0; g < ng; g++) {
			String group = groups.elementAt(g);
			if (g > 0) {
				popupMenu.addSep();
			}
			for (i = 0; i < actionsList.getSize(); i++) {
				LyAction action = actionsList.getInfo(i);
				if (action.getGroup() == group) {
					LyClassInfo classInfo3 = actionsList.getData(i);
					boolean multiple = false;
					int min = action.getMin();
					LyMenu subMenu = null;

					for (int j = i + 1; j < actionsList.getSize(); j++) {
						LyAction action2 = actionsList.getInfo(j);
						if (groupByImage && action.getRoot() == action2.getRoot() && action.getGroup() == action2.getGroup()
								&& getImage(action).equals(getImage(action2))) {
							LyClassInfo classInfo2 = actionsList.getData(j);
							if (classInfo2 == classInfo || min == 0) {
								if (subMenu == null) {
									subMenu = new LyMenu(action.getName());
									subMenu.setController(getId());
									subMenu.setId(action.getId());
									LyItem item = buildPopupMenuItem(action, classInfo3, action, classInfo3 == classInfo ? null : classInfo3);
									item.setController(getId());
									if (action.hasMark(LyAction.MARK_DIALOG)) {
										item.setDialog(true);
									}
									subMenu.addItem(item);
									boolean enabled = enableAction(action);
									boolean subMenuEnabled;
									if (classInfo3 == classInfo) {
										subMenuEnabled = enabled;
									} else {
										LyInfoList<LyClassInfo> selectedClasses = null;
										if (action.getMin() > 0) {
											selectedClasses = selections != null ? selections.getClasses() : null;
										}
										subMenuEnabled = enabled;
										if (selectedClasses != null) {
											if (classInfo3.isAbstract()) {
												subMenuEnabled = enabled;
												for (int k = 0; k < selectedClasses.getSize(); k++) {
													LyClassInfo selectedClass = selectedClasses.getInfo(k);
													subMenuEnabled = subMenuEnabled && selectedClass.inheritsFrom(classInfo3);
												}
											} else {
												subMenuEnabled = enabled && selectedClasses.getSize() == 1;
												LyClassInfo selectedClass = selectedClasses.getInfo(0);
												subMenuEnabled = subMenuEnabled && selectedClass == classInfo3;
											}
										}
									}

									item.setEnabled(subMenuEnabled);
								}
								LyItem item = buildPopupMenuItem(action2, classInfo2, action2, classInfo2 == classInfo ? null : classInfo2);
								item.setController(getId());
								if (action.hasMark(LyAction.MARK_DIALOG)) {
									item.setDialog(true);
								}
								subMenu.addItem(item);
								boolean enabled = enableAction(action2);
								boolean subMenuEnabled;
								if (classInfo2 == classInfo) {
									subMenuEnabled = enabled;
								} else {
									LyInfoList<LyClassInfo> selectedClasses = null;
									if (action2.getMin() > 0) {
										selectedClasses = selections != null ? selections.getClasses() : null;
									}
									subMenuEnabled = enabled;
									if (selectedClasses != null) {
										subMenuEnabled = enabled && selectedClasses.getSize() == 1 && selectedClasses.contains(classInfo2);
									}
								}

								item.setEnabled(subMenuEnabled);
							}
							multiple = true;
							actionsList.removeInfo(action2, classInfo2);
							j--;
						}
					}
					if (subMenu != null) {
						popupMenu.addMenu(subMenu);
					} else {
						LyItem item;
						if (multiple) {
							item = buildPopupMenuItem(action, null, action, null);
							item.setController(getId());
							if (action.hasMark(LyAction.MARK_DIALOG)) {
								item.setDialog(true);
							}
							String image = getMenuItemImage(action);
							item.setImage(image);
							boolean subMenuEnabled = enableAction(action);
							item.setEnabled(subMenuEnabled);
						} else {
							// a subclass's action named with its class, as in the grouped menu (the kinds of a table's classes)
							item = buildPopupMenuItem(action, classInfo3, action, classInfo3 == classInfo ? null : classInfo3);
							item.setController(getId());
							if (action.hasMark(LyAction.MARK_DIALOG)) {
								item.setDialog(true);
							}
							String image = getMenuItemImage(action);
							item.setImage(image);
							boolean enabled = enableAction(action);
							boolean subMenuEnabled;
							if (classInfo3 == classInfo) {
								subMenuEnabled = enabled;
							} else {
								LyInfoList<LyClassInfo> selectedClasses = null;
								if (action.getMin() > 0) {
									selectedClasses = selections != null ? selections.getClasses() : null;
								}
								subMenuEnabled = enabled;
								if (selectedClasses != null) {
									subMenuEnabled = enabled && selectedClasses.getSize() == 1 && selectedClasses.contains(classInfo3);
								}
							}

							item.setEnabled(subMenuEnabled);
						}
						popupMenu.addItem(item);
					}
				}
			}
		}

		String displayString = environment.translate("LY_ITEM_XREF");
		if (displayString == null || displayString.length() <= 0) {
		
			return popupMenu;
		}

		LyApplication application = _session.getApplication();
		LyInfoList<LyClassInfo> classes = application.getClassInfos();
		LyAction action = application.getAction("_xref");
		classes = classes.getInfosByName(environment);
		LyMenu subMenu = new LyMenu("LY_ITEM_XREF");
		subMenu.setId(_parent == null ? "_menuXRef" : _parent.getId() + "_menuXRef");
		for (i = 0, n = classes.getSize(); i < n; i++) {
			LyClassInfo classInfo2 = classes.getInfo(i);
			if (classInfo2 == classInfo || classInfo2.getId().startsWith("__") || classInfo.getRoutes(classInfo2) == null) {
				continue;
			}
			String actionId = "_xref." + classInfo2.getId();
			LyAction classAction = application.getAction(actionId);
			if (classAction == null) {
				classAction = new LyAction(actionId, action, classInfo2, null);
			}
			if (_session.validateAction(classAction, this)) {
				LyItem item = buildPopupMenuItem(null, classInfo2, null, classInfo2);
				item.setImage(getImage(classInfo2));
				item.setEnabled(enableAction(classAction));
				subMenu.addItem(item);
			}
		}
		if (subMenu.getComponentCount() > 0) {
			if (popupMenu.getComponentCount() > 0) {
				popupMenu.addSep();
			}
			popupMenu.addMenu(subMenu);
		}
		return popupMenu;
	}

	/**
	 * Construit un item du menu contextuel.
	 * 
	 * @param idAction l'action &agrave; utiliser pour construire l'id.
	 * @param idClassInfo le classInfo pour construire l'id.
	 * @param labelAction l'action &agrave; utiliser pour construire le label.
	 * @param labelClassInfo le classInfo pour construire le label.
	 * 
	 * @return l'item ainsi cr&eacute;&eacute;.
	 */
	protected LyItem buildPopupMenuItem(LyAction idAction, LyClassInfo idClassInfo, LyAction labelAction, LyClassInfo labelClassInfo) {
		String id = idAction == null ? "" : idAction.getId();
		String label = labelAction == null ? "" : labelAction.getName();

		if (idAction != null && idClassInfo != null) {
			id += "::";
		}
		if (idClassInfo != null) {
			id += idClassInfo.getId();
		}
		if (labelAction != null && labelClassInfo != null) {
			label += " : ";
		}
		if (labelClassInfo != null) {
			label += labelClassInfo.getName();
		}

		return new LyItem(id, label);
	}

	/**
	 * Renvoie les actions du menu contextuel en fonction de la s&eacute;lection et du contexte d'appel.
	 * 
	 * @param classInfo la classInfo de l'fen&ecirc;tre &agrave; afficher dans le menu.
	 * @param selection s&eacute;lection active.
	 * 
	 * @return les actions du menu contextuel.
	 */
	protected LyInfoDataList<LyAction, LyClassInfo> getPopupMenuActions(LyClassInfo classInfo, boolean selection) {
		LySession session = getSession();
		LyInfoList<LyClassInfo> subClasses = classInfo.getSubClasses(true);
		LyInfoDataList<LyAction, LyClassInfo> actionsList = new LyInfoDataList<LyAction, LyClassInfo>(true);

		if (subClasses == null) {
			subClasses = new LyInfoList<LyClassInfo>();
		}
		subClasses.addInfo(classInfo, 0);
		int ns = subClasses.getSize();
		for (int i = 0; i < ns; i++) {
			LyClassInfo subClass = subClasses.getInfo(i);
			if (subClass.isAbstract()) {
				continue;
			}

			LyInfoList<LyAction> list = subClass.getActions(4, true);
			int na = list == null ? 0 : list.getSize();
			for (int j = 0; j < na; j++) {
				LyAction action = list.getInfo(j);
				if (action.hasMark(LyAction.MARK_HIDDEN)) {
					continue;
				}
				if (selection && action.getMax() == 0) {
					continue;
				}
				if (!selection && action.getMin() > 0) {
					continue;
				}

				if (!session.validateAction(action, this)) {
					continue;
				}
				actionsList.addInfo(action, subClass);
			}
		}
		return actionsList;
	}

	/**
	 * Controle l'activation d'une action donn&eacute;e.
	 * 
	 * @param action l'action &agrave; activer ou non.
	 * 
	 * @return l'activation de l'action selon les droits et la s&eacute;lection active.
	 */
	protected boolean enableAction(LyAction action) {
		LySession session = getSession();
		return session.enableAction(action, this, getSelection(), false);
	}

	public LyAction getAction() {
		return _action;
	}

	public String getTarget() {
		return _target;
	}

	public LyWorkSpace getContext() {
		return _context;
	}

	protected void initContext(LyObjectList context) {
		if (_action.hasMark(LyAction.MARK_NO_CONTEXT)) {
			return;
		}

		if (_context != null) {
			_context.free(_contextListener);
			_contextListener = null;
		}

		if (context == null || context.isDynamic()) {
			_context = (LyWorkSpace) context;
		} else {
			_context = new LySimpleWorkSpace(getSession(), context, true);
		}

		if (_context != null) {
			_contextListener = buildContextListener();
			_context.addListener(_contextListener);
		}
	}

	public final boolean setContext(LyObjectList context) {
		if (_action.hasMark(LyAction.MARK_NO_CONTEXT)) {
			return false;
		}

		boolean result;
		if (context == null || context.isDynamic()) {
			result = setContext((LyWorkSpace) context);
		} else {
			context = new LySimpleWorkSpace(getSession(), context, true);
			result = setContext((LyWorkSpace) context);
			LyWorkSpace newContext = getContext();
			if (newContext != context) {
				((LyWorkSpace) context).free(null);
			}
		}

		return result;
	}

	public boolean setContext(LyWorkSpace context) {
		return changeContext(context);
	}

	protected final boolean changeContext(LyWorkSpace context) {
		if (_action == null) {
			return false;
		}

		if (_action.hasMark(LyAction.MARK_NO_CONTEXT)) {
			return false;
		}

		boolean needUpdate = true;
		if (context != _context) {
			if (_context != null) {
				if (_context.equals(context)) {
					needUpdate = false;
				}
				_context.free(_contextListener);
				_contextListener = null;
			}

			if (context != null && context.isDynamic()) {
				_contextListener = buildContextListener();
				context.addListener(_contextListener);
			}

			_context = context;
		} else {
			needUpdate = false;
		}

		if (!_initialized) {
			return false;
		}

		if (needUpdate) {
			reset();
		}

		return needUpdate;
	}

	protected _LyContextListener buildContextListener() {
		return new _LyContextListener();
	}

	protected void updateContextClient() {
		LyAreaController contextClient = getContextClient();
		if (contextClient == null || contextClient.isFreed()) {
			return;
		}
		LyObjectList clientContext = getClientContext();
		contextClient.setContext(clientContext);
	}

	/**
	 * Context to pass to context client from source context or selection.
	 * 
	 * @return selection if selection is not null or source context.
	 */
	protected LyObjectList getClientContext() {
		LyAreaController contextClient = getContextClient();
		if (contextClient == null) {
			return null;
		}

		LyObjectList selection = getSelection();
		LyObjectList clientContext;
		if (selection != null && selection.getSize() != 0) {
			clientContext = selection;
		} else {
			LyAction action = contextClient.getAction();
			if (action != null && action.getMin() == 0) {
				clientContext = new LySimpleObjectList();
			} else if (action != null && action.getMin() < 0) {
				clientContext = null;
			} else {
				clientContext = new LySimpleObjectList(getContent());
			}
		}

		LyActionBehaviorInterface behavior = (LyActionBehaviorInterface) getBehavior();
		if (behavior != null) {
			clientContext = behavior.getClientContext(this, clientContext);
		}
		return clientContext;
	}

	public LyAreaController getContextClient() {
		return _contextClient;
	}

	public void setContextClient(LyAreaController controller) {
		_contextClient = controller;
	}

	public Object getParameter(String name) {
		return getParameter(name, false);
	}

	public Object getParameter(String name, boolean unknown_value) {
		Object parameter = _action.getParameter(name, unknown_value);
		if ((parameter instanceof String) && (((String) parameter).charAt(0) == '$')) {
			Object value = _session.getValue(parameter);
			if (value == null) {
				value = _session.getEnvironment().getEnv(((String) parameter).substring(1));
			}

			return value;
		}
		return parameter;
	}

	public boolean testParameter(String name) {
		Object value = getParameter(name, false);
		if (value instanceof String && ((String) value).equalsIgnoreCase("true")) {
			return true;
		}
		return false;
	}

	public BitSet getParameterMarks(String name, LyBitSet.Type type) {
		return _action.getParameterMarks(name, type);
	}

	public LyClassInfo getClassInfo() {
		return _action == null ? null : _action.getClassInfo();
	}

	/* Gestion de l'ihm. */

	public String getTitle() {
		LyActionBehaviorInterface behavior = (LyActionBehaviorInterface) getBehavior();
		String title = null;
		if (behavior != null) {
			title = behavior.getTitle(this, _action);
		}
		if (title == null) {
			title = _action.getName();
		}
		return title;
	}

	public String getContextTitle() {
		LyActionBehaviorInterface behavior = (LyActionBehaviorInterface) getBehavior();
		String contextTitle = null;
		if (behavior != null) {
			contextTitle = behavior.getContextTitle(this, _action, _context);
		}
		return contextTitle;
	}

	public String getImage() {
		LyActionBehaviorInterface behavior = (LyActionBehaviorInterface) getBehavior();
		String image = null;
		if (behavior != null) {
			image = behavior.getImage(this, _action);
		}
		if (image == null) {
			image = getImage(_action);
		} else if (image.equals("_null")) {
			image = null;
		}
		return image;
	}

	public String getImageTooltip() {
		LyActionBehaviorInterface behavior = (LyActionBehaviorInterface) getBehavior();
		if (behavior != null) {
			return behavior.getImageTooltip(this, _action);
		}
		return getTitle();
	}

	/**
	 * Renvoie l'image &agrave; utiliser pour l'item de menu de l'action s&eacute;lectionn&eacute;e.
	 * 
	 * @param action l'action dont on veut renvoyer l'image associ&eacute;e.
	 * @return l'image &agrave; associer &agrave; l'item.
	 */
	public String getMenuItemImage(LyAction action) {
		if (action == null) {
			return null;
		}
		LyActionBehaviorInterface behavior = (LyActionBehaviorInterface) getBehavior();
		String image = null;
		if (behavior != null) {
			image = behavior.getMenuItemImage(this, action);
		}
		if (image == null) {
			image = getImage(action, DEFAULT_MENU_ITEM_IMAGE_SIZE, false);
		} else if (image.equals("_null")) {
			image = null;
		}
		return image;
	}

	public String getHelpFile() {
		LyActionBehaviorInterface behavior = (LyActionBehaviorInterface) getBehavior();
		String helpFile = null;
		if (behavior != null) {
			helpFile = behavior.getHelpFile(this, _action);
		}
		if (helpFile == null) {
			LySession session = getSession();
			LySessionBehaviorInterface sessionBehavior = (LySessionBehaviorInterface) session.getSessionBehavior();
			helpFile = sessionBehavior.getHelpFile(session, this, _action);
		}
		if (helpFile == null) {
			String actionId = _action.getId();
			LyAction rootAction = _action.getRoot();
			String rootActionId = rootAction == null ? null : rootAction.getId();
			LyClassInfo classInfo = getClassInfo();
			String classId = classInfo == null ? null : classInfo.getId();
			LyEnvironment environment = getEnvironment();
			helpFile = environment.getHelpFile(actionId, rootActionId, classId);
		}
		return helpFile;
	}

	public LyObjectList getContent() {
		return null;
	}

	public LyObjectList getSelection() {
		return null;
	}

	public LyController getParent(boolean buildView) {
		if (buildView && _hasViewController && _component != null && _viewController == null) {
			getViewController();
		}
		return super.getParent();
	}

	public LyController getParent() {
		return getParent(true);
	}

	public LyAreaController getParentAreaController() {
		LyController parent = this;

		do {
			if (parent == null) {
				return null;
			}
			parent = parent.getParent();
		} while (!(parent instanceof LyAreaController));

		return (LyAreaController) parent;
	}

	public LyMultiAreaController getAreaStackController() {
		return _areaStackController;
	}

	public LyViewController getViewController() {
		if (_viewController != null) {
			return _viewController;
		}

		if (isFreed()) {
			return null;
		}

		getBehavior();
		boolean dialog = !_action.hasMark(LyAction.MARK_FRAME_VIEW);
		return getViewController(dialog);
	}

	public LyViewController getViewController(boolean isDialog) {
		if (_viewController != null) {
			return _viewController;
		}

		if (!_hasViewController) {
			return _parent == null ? null : _parent.getViewController();
		}

		LySession session = getSession();
		if (session == null) {
			return null;
		}

		LyBuilder builder = getBuilder();
		LyView view = null;
		if (builder instanceof LyFileBuilder) {
			LyArea area = (LyArea) getComponent();
			LyComponent parent = area.getParent();
			if (parent instanceof LyView) {
				view = (LyView) parent;
				isDialog = view instanceof LyDialog;
			}
		}

		if (isDialog) {
			_viewController = new LyDialogController(session, _parent, this);
		} else {
			_viewController = new LyFrameController(session, _parent, this);
		}

		if (view == null) {
			view = _viewController.getView();

			LyEnvironment environment = getEnvironment();
			if (environment.testResource("LY_RESIZABLE_VIEWS")) {
				view.setResizable(true);
			} else {
				view.setResizable(isViewResizable());
			}

			if (view instanceof LyDialog) {
				boolean modal = _action.hasMark(LyAction.MARK_MODAL);
				((LyDialog) view).setModal(modal);
			}
		} else {
			_viewController._component = view;
		}

		return _viewController;
	}

	public void setViewController(LyViewController viewController) {
		if (_viewController != null && viewController != null && _viewController != viewController) {
			throw new IllegalStateException("BF AppEngine : this area controller has already been added in an other view controller.");
		}
		_viewController = viewController;
	}

	public long getRefreshTime() {
		return -1;
	}

	public boolean isViewResizable() {
		return true;
	}

	public boolean isOutlined() {
		return true;
	}

	public Class<?> getBehaviorInterface() {
		return LyActionBehaviorInterface.class;
	}

	public LyBehaviorInterface getBehavior() {
		LyBehaviorInterface behavior = super.getBehavior();
		if (behavior != null) {
			return behavior;
		}
		if (_action == null) {
			return null;
		}

		LyEnvironment environment = getEnvironment();
		Class<?> behaviorClass = _action.getBehaviorClass();
		Class<?> behaviorInterface = getBehaviorInterface();
		if (behaviorInterface == null) {
			if (behaviorClass != null) {
				environment.logError("BF AppEngine : can't associate behavior " + behaviorClass + " to controller " + getClass()
						+ ", because this controller class doesn't have a behavior.");
			}
		} else if (behaviorClass == null) {
			if (!Modifier.isAbstract(behaviorInterface.getModifiers())) {
				throw new IllegalStateException("BF AppEngine : controller " + getClass() + " requires a behavior that implements " + behaviorInterface
						+ (_action == null ? "" : ". Check the behavior attribute of your action " + _action.getId()));
			}
		} else {
			if (!behaviorInterface.isAssignableFrom(behaviorClass)) {
				throw new IllegalStateException("BF AppEngine : invalid behavior " + behaviorClass + " for controller " + getClass()
						+ ", because it doesn't implement " + behaviorInterface
						+ (_action == null ? "" : ". Check the behavior attribute of your action " + _action.getId()));
			}

			if (isClassBehavior(behaviorClass)) {
				LyClassInfo classInfo = getClassInfo();
				if (classInfo != null && classInfo.getBehaviorClass() != null) {
					behaviorClass = classInfo.getBehaviorClass();
				}
			}

			try {
				behavior = (LyBehaviorInterface) behaviorClass.newInstance();
				super.setBehavior(behavior);
				behavior.init(this);
			} catch (Exception e) {
				environment.writeException(e);
				environment.logError("BF AppEngine : instanciation of behavior " + behaviorClass + " failed on controller " + getClass()
						+ (_action == null ? "" : ". Check the behavior attribute of your action " + _action.getId()));
			}
		}
		return behavior;
	}
	
	
	
	private boolean isClassBehavior(Class<?> behaviorClass) {
		if(behaviorClass == LyClassBehavior.class) {
			return true;
		}
		String replaceClassName = _environment.getResource("REPLACE-CLASS#" + LyClassBehavior.class.getName());
		
		if(behaviorClass.getName().equals(replaceClassName)) {
			return true;
		}
		
		return false;
	}

	protected LyBehaviorInterface getBehavior(LyAction action) {
		if (action == null) {
			return null;
		}

		LyEnvironment environment = getEnvironment();
		Class<?> behaviorClass = action.getBehaviorClass();

		if (behaviorClass == null) {
			return null;
		}

		LyBehaviorInterface behavior = null;
		if (isClassBehavior(behaviorClass)) {
			LyClassInfo classInfo = getClassInfo();
			if (classInfo != null && classInfo.getBehaviorClass() != null) {
				behaviorClass = classInfo.getBehaviorClass();
			}
		}

		try {
			behavior = (LyBehaviorInterface) behaviorClass.newInstance();
		} catch (Exception e) {
			environment.writeException(e);
			environment.logError("BF AppEngine : instanciation of behavior " + behaviorClass + " failed on controller " + getClass());
		}

		return behavior;
	}

	/**
	 * Renvoie l'environnement associé à ce contrôleur. Il s'agit de l'environnement associé à l'action du contrôleur. Un contrôleur peut avoir un
	 * environnement distinct de la session si des ressources sont définies pour l'action.
	 * 
	 * @return l'environnement associé au contrôleur.
	 */
	public LyEnvironment getEnvironment() {
		if (_environment != null) {
			return _environment;
		}

		LyEnvironment sessionEnvironment = super.getEnvironment();
		if (_action == null) {
			_environment = sessionEnvironment;
		} else {
			_environment = _action.getEnvironment(sessionEnvironment);
		}

		return _environment;
	}

	public long getLastModified() {
		long lastModified = super.getLastModified();
		return _lastUpdated > lastModified ? _lastUpdated : lastModified;
	}

	public void setPreference(LyPreference preference) {}

	protected void deletePreferencesFile(String prefs) {}

	/**
	 * Construit un contr&ocirc;leur de saisie permettant de cocher les graphiques enregistr&eacute;s &agrave; supprimer.
	 */
	protected void deleteCharts() {
		LySession session = getSession();

		LyApplication application = session.getApplication();
		LyClassInfo classInfo = null;
		if (this instanceof LyGetClassInfoInterface) {
			classInfo = ((LyGetClassInfoInterface) this).getClassInfo();
		}

		LyAction action = application.getActionWithId(LyAction.ID_DELETE_CHART, classInfo);
		LyUserInputController chartCtrl = new LyUserInputController(session, this, action);

		_LyDeleteObjectInfosBehavior behavior = new _LyDeleteObjectInfosBehavior();
		chartCtrl.setBehavior(behavior);
		behavior.init(chartCtrl);

		chartCtrl.setBuilder(new _LyObjectInfosInputBuilder(chartCtrl));
		chartCtrl.setTitleBar("LY_ACTION_DELETE");
		chartCtrl.setImage(getImage(_action));

		LyInfoList<LyChartInfo> charts = application.getInfoList(LyChartInfo.class);
		int n = charts == null ? 0 : charts.getSize();
		LyChoice choice = chartCtrl.addChoice(DEMAND_DELETE_OBJECTINFOS, null, true, true);
		choice.setFill(LyChoiceBase.Fill.VERTICAL);
		choice.setMaxSpan(6);

		if (n == 0) {
			return;
		}

		charts = charts.getInfosByName();
		for (int i = 0; i < n; i++) {
			LyChartInfo chart = charts.getInfo(i);
			if (chart.getFile() == null || !chart.getId().startsWith("_chart_")) {
				continue;
			}
			if (classInfo != null && classInfo != chart.getClassInfo()) {
				continue;
			}
			LyOption option = new LyOption(chart.getId(), chart.getName());
			choice.addOption(option);
		}
		chartCtrl.showView();
	}

	/**
	 * Supprime des infos.
	 * 
	 * @param infos les identifiants des infos, s&eacute;par&eacute;s par un caract&egrave;re de contr&ocirc;le.
	 */
	protected void deleteObjectInfosFile(String infos) {
		LySession session = getSession();
		LyApplication application = session.getApplication();
		String[] ids = LyString.stringToList(infos, '\u0001');
		int n = ids.length;

		for (int i = 0; i < n; i++) {
			String infoId = ids[i];
			LyInfo info = application.getInfo(infoId);
			if (info instanceof LyExtraInfoInterface) {
				application.deleteExtraInfo((LyExtraInfoInterface) info);
			}
		}
		session.notifyInfoListeners(null);
	}

	class _LyContextListener implements LyGuiListener, LyWorkSpaceListener {

		public boolean objectAdded(LyWorkSpaceEvent event) {
			LyObject object = event.getObject();
			if (object == null) {
				return true;
			}

			if (_context.getIndex(object) == 0) {
				updateTitleBar();
			}

			return true;
		}

		public boolean objectRemoved(LyWorkSpaceEvent event) {
			updateTitleBar();
			return true;
		}

		public boolean objectChanged(LyWorkSpaceEvent event) {
			updateTitleBar();
			return true;
		}

		public boolean isIdle() {
			return LyAreaController.this.isIdle();
		}
	}

	public void infoEvent(String prefix) {
		if (_builder instanceof LyAreaBuilder) {
			((LyAreaBuilder) _builder).updateSelectFile(prefix);
		}
	}

	public String toString() {
		LyClassInfo classInfo = getClassInfo();
		return getClass().toString() + ", " + "action=" + getAction() + (classInfo != null ? ", classInfo=" + getClassInfo() : "");
	}

	/**
	 * D&eacute;finit si le contrôleur est inactif ou non. Le contrôleur est réinitialisé quand il redevient actif.
	 * @param idle <code>true</code> si le contrôleur est inactif, <code>false</code> sinon.
	 */
	public void setIdle(boolean idle) {
		super.setIdle(idle);
		if(!idle) {
			reset(false);
		}
	}
	
	/* Label management */
	public String getName(LyObject object) {
		if (object == null) {
			return null;
		}

		LyBehaviorInterface behavior = getBehavior();
		String name = null;
		if (behavior instanceof LyLabelBehaviorInterface) {
			name = ((LyLabelBehaviorInterface) behavior).getName(this, object);
			if (name != null) {
				return name;
			}
		}

		LyClassInfo classInfo = object.getClassInfo();
		LyInfoLabel infoLabel = getInfoLabel(classInfo, LyInfoLabel.Type.NAME);
		if (infoLabel != null) {
			LyApplication application = getApplication();
			LyLabelDaemon daemon = application.getDaemon(infoLabel);
			if (daemon != null) {
				name = daemon.getString(object);
			} else {
				name = infoLabel.getString(object);
			}
		}

		if (name == null) {
			name = object.getName();
		}

		return name;
	}

	public String getLabel(LyObject object, LyFieldInfo fieldInfo, Object fieldValue) {
		String label = null;

		if (object != null) {
			LyClassInfo classInfo = object.getClassInfo();
			if (!classInfo.contains(fieldInfo)) {
				return fieldInfo.toName(fieldValue);
			}
		} else {
			label = fieldInfo.toName(fieldValue);
		}

		LyBehaviorInterface behavior = getBehavior();
		if (behavior instanceof LyLabelBehaviorInterface) {
			label = ((LyLabelBehaviorInterface) behavior).getLabel(this, object, fieldInfo, fieldValue);
			if (label != null) {
				return label;
			}
		}

		LyInfoLabel infoLabel = getInfoLabel(fieldInfo, LyInfoLabel.Type.VALUE);
		if (infoLabel != null) {
			LyApplication application = getApplication();
			LyLabelDaemon daemon = application.getDaemon(infoLabel);
			if (daemon != null) {
				label = daemon.getString(object);
			} else {
				label = infoLabel.getString(object);
			}
		}

		if (label == null) {
			label = object == null ? fieldInfo.toName(fieldValue) : object.getLabel(fieldInfo, fieldValue);
		}

		return label;
	}

	public String getShortLabel(LyObject object, LyFieldInfo fieldInfo, Object fieldValue) {
		LyBehaviorInterface behavior = getBehavior();
		String label = null;
		if (behavior instanceof LyLabelBehaviorInterface) {
			label = ((LyLabelBehaviorInterface) behavior).getShortLabel(this, object, fieldInfo, fieldValue);
			if (label != null) {
				return label;
			}
		}

		LyInfoLabel infoLabel = getInfoLabel(fieldInfo, LyInfoLabel.Type.SHORT_VALUE);
		if (infoLabel != null) {
			LyApplication application = getApplication();
			LyLabelDaemon daemon = application.getDaemon(infoLabel);
			if (daemon != null) {
				label = daemon.getString(object);
			} else {
				label = infoLabel.getString(object);
			}
		}

		if (label == null) {
			if (object == null) {
				return fieldInfo.toShortName(fieldValue);
			}
			label = object.getShortLabel(fieldInfo, fieldValue);
		}

		return label;
	}

	public LyInfoLabel getInfoLabel(LyFieldInfo fieldInfo, LyInfoLabel.Type type) {
		LyBehaviorInterface behavior = getBehavior();
		LyInfoLabel infoLabel = null;
		if (behavior instanceof LyLabelBehaviorInterface) {
			infoLabel = ((LyLabelBehaviorInterface) behavior).getInfoLabel(this, fieldInfo, type);
		}
		if (infoLabel == null) {
			infoLabel = fieldInfo.getLabel(type);
		}

		return infoLabel;
	}

	public LyInfoLabel getInfoLabel(LyClassInfo classInfo, LyInfoLabel.Type type) {
		LyClassInfo actionClassInfo = getClassInfo();
		if (actionClassInfo != null && actionClassInfo.isVirtual() && actionClassInfo.getRealClass() == classInfo) {
			classInfo = actionClassInfo;
		}

		LyBehaviorInterface behavior = getBehavior();
		LyInfoLabel infoLabel = null;
		if (behavior instanceof LyLabelBehaviorInterface) {
			infoLabel = ((LyLabelBehaviorInterface) behavior).getInfoLabel(this, classInfo, type);
		}
		if (infoLabel == null) {
			infoLabel = classInfo.getLabel(type);
		}

		return infoLabel;
	}

	protected void sonAdded(LyViewController son) {};
	protected void sonRemoved(LyViewController son) {};

	class _LyObjectInfosInputBuilder extends LyUserInputBuilder {

		public _LyObjectInfosInputBuilder() {
			this(null);
		}

		public _LyObjectInfosInputBuilder(LyAreaController parent) {
			super(parent);
		}

		public LyComponent build() {
			LyComponent comp = super.build();
			if (comp != null) {
				((LyArea) comp).setScrolling(LyAreaBase.Scrolling.AUTO);
			}

			_form.setBorder(false);
			_form.setAlign(LyFormBase.Align.LEFT);

			LyConstraint constraint = new LyConstraint();
			constraint.setFill(LyConstraintBase.Fill.NONE);
			_form.setConstraint(constraint);

			return comp;
		}
	}

	class _LyDeleteObjectInfosBehavior extends LyUserInputBehavior {

		public void userInputDemand(LyController controller, LyDemand demand) {
			String id = demand.getSource();
			if (id.equals(LyFormController.DEMAND_VALIDATE)) {
				LyParameterValues paramValues = demand.getParameterValues();
				if (paramValues != null) {
					String pref = paramValues.getParameter(LyAreaController.DEMAND_DELETE_PREFERENCE);
					String infos = paramValues.getParameter(LyAreaController.DEMAND_DELETE_OBJECTINFOS);
					if (pref != null && pref.length() != 0) {
						deletePreferencesFile(pref);
					} else if (infos != null && infos.length() != 0) {
						deleteObjectInfosFile(infos);
					}

					if (controller.isFreed()) {
						return;
					}
				}
			}

			super.userInputDemand(controller, demand);
		}
	}
	
	
	public void showView() {
		String target = _action == null ? null : _action.getTarget();
		if(getEnvironment().getViewManager().hasProperty("MOBILEONLY")) {
			target = null;
		}
		showView(target);
	}
	
	
	
	public void showView(String target) {
		if(_areaStackController != null && isFreed()) {
			return;
		}
		
		if (isFreed()) {
			throw new IllegalStateException("BF AppEngine : attempt to show controller " + this + " that was freed");
		}
		
		_target = target;
		if (target != null) {
			short position = -1;
			boolean borderPanel = false;
			if (target.equals("_north")) {
				position = 0;
				borderPanel = true;
			} else if (target.equals("_south")) {
				position = 1;
				borderPanel = true;
			} else if (target.equals("_east")) {
				position = 2;
				borderPanel = true;
			} else if (target.equals("_west")) {
				position = 3;
				borderPanel = true;
			} else {
				try {
					position = Short.parseShort(target);
				} catch (NumberFormatException e) {}
			}

			if (borderPanel || position >= 0) {
				_hasViewController = false;

				LyArea area = (LyArea) getComponent();
				if (!_initialized) {
					initArea();
				}
				LyAreaController parent = getParentAreaController();
				if (borderPanel) {
					((LyArea) parent.getComponent()).setBorderPanel(area, position);
					handleFocus();
					parent.setLastModified(System.currentTimeMillis());
					return;
				} else {
					((LyArea) parent.getComponent()).insertPanel(area, position);
					parent.setLastModified(System.currentTimeMillis());
				}
			}
		}
		if (!_hasViewController) {
			_hasViewController = true;
		}
		super.showView();
	}
	
	public void hideView(boolean free) {
		if (_target == null) {
			super.hideView(free);
		} else {
			LyArea area = (LyArea) getComponent();
			short position;
			if (_target.equals("_north")) {
				position = 0;
			} else if (_target.equals("_south")) {
				position = 1;
			} else if (_target.equals("_east")) {
				position = 2;
			} else if (_target.equals("_west")) {
				position = 3;
			} else {
				position = -1;
			}
			LyAreaController parent = getParentAreaController();
			if (parent.getComponent() != null) {
				if (position != -1) {
					((LyArea) parent.getComponent()).setBorderPanel(null, position);
				} else {
					((LyArea) parent.getComponent()).removePanel(area);
				}
			}
			parent.setLastModified(System.currentTimeMillis());
			if (free) {
				clearViewCache();
			}
		}
	}

	public boolean hasViewController() {
		return _hasViewController;
	}

	public void selectFileDemand(LySelectFileController controller, LyDemand demand) {
		if (demand.getType() == 1) {
			String id = demand.getSource();
			if (id.equals(LyFormController.DEMAND_VALIDATE) || id.equals(LyFormController.DEMAND_APPLY)) {
				if ("LY_DUMP_VIEW_WITH_CONTENT".equals(controller.getUserData())) {
					dumpView(true, controller.getSelectedPath());
				} else if ("LY_DUMP_VIEW_WITHOUT_CONTENT".equals(controller.getUserData())) {
					dumpView(false, controller.getSelectedPath());
				} else if ("LY_SNAPSHOT".equals(controller.getUserData())) {
					snapshot(controller.getSelectedPath());
				}
			}
		}
	}

	protected void handleFocus() {
		Vector<LyFormField> result = new Vector<LyFormField>();
		LyArea area = (LyArea) _component;
		if (area != null && area.getPanelCount() > 0) {
			LyPanel panel = area.getPanel(0);
			panel.getComponents(LyFormField.class, result);
		}

		int n = result.size();

		for (int i = 0; i < n; i++) {
			LyFormField field = result.elementAt(i);
			if (field.isEditable() && field.isEnabled()) {
				field.setFocus();
				break;
			}
		}
	}

	protected void removeSon(LyAreaController controller) {}

	/**
	 * V&eacute;rifie si une information sur les champ est associ&eacute; &agrave; la vue courante.
	 * 
	 * @param fieldInfo une information sur un champ d&eacute;fini sur un objet ou sur une action de composition.
	 * @param mark une propri&eacute;t&eacute; associ&eacute; &agrave; l'information de champ.
	 * @return <ul>
	 *         <li><code>true</code> si la propri&eacute;t&eacute; en param&egrave;tre est associ&eacute;e &agrave; l'information de champ dans le cadre actionController en cours,</li>
	 *         <li><code>false</code> si la propri&eacute;t&eacute; est exclue sur ce champ ou par d&eacute;faut si elle n'a pas &eacute;t&eacute; associ&eacute;e.
	 *         </ul>
	 * @see LyFieldInfo#getMarkName(int)
	 * @see LyAction#getId()
	 */
	public boolean hasMark(LyFieldInfo fieldInfo, int mark) {
		String markName = LyFieldInfo.getMarkName(mark);

		LyController controller = this;

		while (controller instanceof LyAreaController) {
			LyAction action = ((LyAreaController) controller).getAction();
			// Parcourt l'action et ses modèles, puis les contrôleurs parents.
			while (action != null) {
				String actionMarkName = "__" + action.getId() + '.' + markName;
				// Une propriété peut aussi être positionnée à faux pour une action.
				if (fieldInfo.hasMark(actionMarkName)) {
					return true;
				}
				if (fieldInfo.hasMark(actionMarkName + "=false")) {
					return false;
				}
				action = (LyAction) action.getTemplate();
			}

			controller = controller._parent;
			if (controller instanceof LyFieldController) {
				controller = ((LyFieldController) controller).getFormController();
			}
		}

		return fieldInfo.hasMark(mark);
	}
	
	/**
	 * V&eacute;rifie si une information sur les champ est exlue &agrave; la vue courante.
	 * 
	 * @param fieldInfo une information sur un champ d&eacute;fini sur un objet ou sur une action de composition.
	 * @param mark une propri&eacute;t&eacute; associ&eacute; &agrave; l'information de champ.
	 * @return <ul>
	 *         <li><code>true</code> si la propri&eacute;t&eacute; en param&egrave;tre exclu l'information de champ dans le cadre actionController en cours.</li>
	 *         </ul>
	 * @see LyFieldInfo#getMarkName(int)
	 * @see LyAction#getId()
	 */
	public boolean hasNotMark(LyFieldInfo fieldInfo, int mark) {
		String markName = "__" + _action.getId() + "." + LyFieldInfo.getMarkName(mark) + "=false";
		if (fieldInfo.hasMark(markName)){
			return true;
		}
		return false;
	}

	public Object getKeyValue(String key) {
		Object value = null;
		LyBehaviorInterface behavior = getBehavior();
		if (behavior instanceof LyActionBehaviorInterface) {
			value = ((LyActionBehaviorInterface) behavior).getKeyValue(key);
			if(value != null) {
				return value;
			}
		}
		if( _environment != null ) {
			value =  _environment.getResource(key);
			if(value != null) {
				return value;
			}
		}
		return super.getKeyValue(key);
	}

	protected void showFile(String file) {
		if (file == null) {
			return;
		}
		String externalViewer = _environment.getFile("LY_EXTERNAL_VIEWER");
		if (externalViewer != null && !externalViewer.equals("LY_EXTERNAL_VIEWER")) {
			LyViewManager viewManager = getViewManager();
			viewManager.showLocation(null, file, true);
		} else {
			LyApplication application = getApplication();
			LyAction action = application.getAction("_text");
			LyTextController textController = new LyTextController(_session, this, action, file, 0);
			textController.showView();
		}
	}
}
