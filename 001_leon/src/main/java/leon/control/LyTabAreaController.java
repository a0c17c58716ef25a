/*
 * Coordinates a set of sub-area controllers that are shown either as closable tabs or as the steps
 * of a wizard, depending on the type of the tab action. In tab mode, "_tabs" demands change the
 * selected index, wake the newly selected sub-controller and put the previous one to sleep. Other
 * sources are looked up as application actions and invoked, and tabs can be added or closed at
 * runtime. In wizard mode only the first tab action is built at start, and previous, next and step
 * demands go through setAction, which validates forward moves and swaps the displayed area.
 * Terminate commits a lazily created user-cancellable context, while cancel rolls it back.
 * Sub-controllers that are removed without being freed stay in a hidden list so they can be found
 * and reused.
 */
package leon.control;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyTabActionBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyTabAreaBuilder;
import leon.data.LyContext;
import leon.data.LyContextManager;
import leon.data.LyObjectList;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfo;
import leon.info.LyTabAction;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyAreaBase;
import leon.view.LyCommand;
import leon.view.LyCommands;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.LyPanel;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;
import leon.view.getinterface.LySubmitTab;
import leon.view.setinterface.LyQuestionAnswerInterface;
import leon.data.LyObject;

public class LyTabAreaController extends LyMultiAreaController implements LyControllerContextInterface, LyQuestionAnswerInterface
{
	public static final String __VERSION = "$Id: LyTabAreaController.java 34904 2012-03-21 15:55:41Z jdoe $";
	/**
	 * These ids are interned because actionDemand compares the interned demand source to them with
	 * == in wizard mode.
	 */
	public static final String DEMAND_PREVIOUS 	= "_previous".intern(); 
	public static final String DEMAND_NEXT 		= "_next".intern();
	public static final String DEMAND_TERMINATE = "_terminate".intern();
	
	/**
	 * Holds the action's own class info when it has one, and otherwise the class info passed to
	 * the constructor.
	 */
	protected LyClassInfo _classInfo;
	/**
	 * Index of the selected tab or of the current wizard step in the area controller list;
	 * closeAction shifts it when an earlier tab is removed.
	 */
	protected int _index;
	/**
	 * Wizard transaction context: getControllerContext creates it on demand, a successful commit
	 * clears it, and cancel rolls it back and clears it.
	 */
	protected LyContext _controllerContext;
	protected LyEnvironment _wizardFormEnvironment;
	protected Hashtable<LyAction, Boolean> _freeAreaControllers; // utilisé par les actions en mode non wizard 
	/**
	 * Sub-controllers that were removed but not freed; getAreaController(action, true) still finds
	 * them, and addAreaController takes them off this list again.
	 */
	protected List<LyAreaController> _hiddenAreaControllers;
	//----------------------------------------------------------------------------------------------------
	public LyTabAreaController(LySession session, LyController parent, LyAction action, LyClassInfo classInfo, LyObjectList context)
	{
		super(session, parent, action, context);
		
		if (action.getClassInfo() != null)
			_classInfo = action.getClassInfo();
		else 
			_classInfo = classInfo;

		// Relies on the superclass constructor having already stored the action, because
		// buildSubControllers reads it through getAction.
		buildSubControllers(classInfo);
		_index = 0;
	}
	
	public LyClassInfo getClassInfo()
	{
		return _classInfo;
	}
	
	/**
	 * Rejects any action that is not a tab action. Every considered tab action is checked for
	 * viewability before any controller is built, so one bad action fails the whole build and none
	 * are added. Actions marked hidden or refused by the session are skipped silently, so a
	 * controller's position can differ from its tab action index.
	 */
	protected void buildSubControllers(LyClassInfo classInfo)
	{
		// teste le type d'action attendu
		if (!(getAction() instanceof LyTabAction))
			throw new IllegalArgumentException("BF AppEngine : invalid action type "+ _action + " (expected action is leon.info.LyTabAction)");

		LyTabAction tabAction = (LyTabAction) getAction();
		int n = tabAction.getTabActionCount();
		LySession session = getSession();
		// A wizard starts with only its first step; the behavior supplies later steps in
		// setAction.
		if (isWizard() && n > 1)
			n = 1;
		
		// vérifie que toutes les actions des onglets sont visualisables
		for (int i = 0; i < n; i++)
		{
			LyAction action = tabAction.getTabAction(i);
			if (!action.isViewable())
				throw new IllegalArgumentException("BF AppEngine : invalid action "+action+" used in tab action "+_action+", only viewable actions can be used in a tab action");
		}
				
		for (int i = 0; i < n; i++)
		{
			LyAction action = tabAction.getTabAction(i);
			if (!action.hasMark(LyAction.MARK_HIDDEN) && 
				session.validateAction(action, this))
			{
				LyAreaController areaController = buildAreaController(action);
				if (areaController != null)
					addAreaController(areaController);
			}
		}
	}
	
	@Override
	protected void initArea()
	{
		// The superclass builds the component first; after that only controller 0 stays awake, and
		// the wizard commands and step links are refreshed.
		super.initArea();
		int n = getAreaControllersCount();
		// met en veille tous les sous-controlleurs sauf le premier
		for (int i = 1; i < n; i++)
		{
			LyAreaController areaController = getAreaController(i);
			areaController.setIdle(true);
		}
		
		updateCommands();
		updateSteps();
	}
	
	/**
	 * Gets the default builder which build the screen associated to this controller,
	 * here it's : LyTabAreaBuilder  
	 */
	@Override
	protected LyBuilder getDefaultBuilder()
	{
		return new LyTabAreaBuilder(this);
	}
	
	/**
	 * In tab mode the waiting indicator is switched on first, so every return path below has to
	 * switch it off again.
	 */
	@Override
	public void actionDemand(LyActionDemand demand)
	{
		String sourceId = demand.getSource().intern();
		
		if (!isWizard())
		{
			// affiche l'attente pendant le traitement
			getViewManager().setWaiting(true);
			// A demand of type 18 closes the tab at the demand's first index and goes no further.
			if (demand.getType() == 18)
			{
				int index = demand.getIndex(0);
				LyAreaController areaController = getAreaController(index);
				LyAction lastAction = areaController.getAction();
				setLastModified(System.currentTimeMillis());
				closeAction(lastAction);
				getViewManager().setWaiting(false);
				return;
			}
			// A tab is found by the demand's value when it has one, and by index otherwise; the
			// controller is always picked by index.
			if (sourceId.equals("_tabs"))
			{
				String tabId = demand.getValue();
				int tabIndex = demand.getIndex(0);
				
				LyTabs tabs = getTabs();
				
				if (tabs != null)
				{
					LyTab tab;
					if (tabId != null && tabId.length() > 0)
						tab = (LyTab) tabs.getComponent(tabId);
					else
						tab = tabs.getTab(tabIndex);
					
					if (tab != null)
					{
						setLastModified(new java.util.Date().getTime());
						tabs.setSelectedTab(tab.getId());
						// A compound controller is represented by its first sub-controller when
						// deciding which form the tabs submit to.
						LyController toSubmit = getAreaController(tabIndex);
						// si le controlleur est composé, on soumet son premier sous-controlleur
						if (toSubmit instanceof LyCompoundAreaController)
							toSubmit = ((LyCompoundAreaController)toSubmit).getAreaController(0);
							
						if (toSubmit instanceof LySubmitTab)
						{
							// Every tab gets the same target form id, so any tab submits the form
							// of the newly selected controller.
							for (int i = 0; i < tabs.getTabCount(); i++)
							{
								tab = tabs.getTab(i);
								tab.setTargetFormId(toSubmit.getId());
							}
						}
					 }
					if (_component instanceof LyPanel)
					 	((LyPanel)_component).setVisible(true); // être sûr que les commandes sont visibles
				 }
				 
				// The old controller is captured before _index changes, and it is put to sleep
				// only after the new one is awake and the behavior has been notified. Reselecting
				// the same tab leaves it awake.
				LyAreaController oldController = getSelectedAreaController(); 
				_index = tabIndex;
				LyAreaController newController = getSelectedAreaController();
				newController.setContext(_context);
				newController.setIdle(false);
				
				LyTabActionBehaviorInterface bh = (LyTabActionBehaviorInterface) getBehavior();
				if (bh != null)
					bh.selectedTabChanged(this, getSelectedTab(), getSelectedAreaController());
				
				updateMenus();
				updateMessageBar();
				
				if (oldController != null && oldController != newController)
					oldController.setIdle(true);
				
				getViewManager().setWaiting(false);
			}
			else
			{
				// si le message est un élément de bouton de menu celui-ci porte le nom de
				// l'action
				LyApplication application = getApplication();
				// Menu button demands carry the action name as their source, so a successful
				// lookup invokes that action and skips the superclass handler.
				LyInfo info = application.getInfo(sourceId);
				if (!(info instanceof LyAction))
					getViewManager().setWaiting(false);
				if (info instanceof LyAction)
				{
					invokeAction((LyAction) info, demand);
					getViewManager().setWaiting(false);
					return; // ne pas appeler la fonction ancestre
				}
			}
		}
		else // Wizard
		{
			if (sourceId.startsWith("_step"))
			{
				// Step link fields are named "_step" plus their position, so "_step3" gives index
				// 3.
				int index = Integer.parseInt(sourceId.substring(5));
				if (index != _index && (index > 0 || index < getAreaControllersCount()))
					setAction(index);
				
				return;
			}
			// Comparing by reference works only because the source was interned when it was read
			// from the demand.
			if (sourceId == DEMAND_PREVIOUS)
			{
				setAction(_index - 1);
				return;
			}
			if (sourceId == DEMAND_NEXT)
			{
				setAction(_index + 1);
				return;
			}
			if (sourceId == DEMAND_TERMINATE)
			{
				commit();
				return;
			}
			if (sourceId == DEMAND_CANCEL)
			{
				// When closing is not allowed, canClose has already asked the user for
				// confirmation; a yes answer arrives in questionAnswer, which cancels and frees
				// this controller.
				if (!canClose(true))
					return;
				
				// appele la méthode cancel afin de faire un rollback
				// lors de l'appel il faut passer dans cette méthode afin de quitter 
				// l'action
				cancel();
			}
		}

		super.actionDemand(demand);
	}


	/**
	 * Expects the component to be an area whose first panel is the tab set.
	 */
	protected LyTabs getTabs()
	{
		LyArea area = (LyArea) _component;
		LyTabs tabs = (LyTabs) area.getPanel(0);
		return tabs;
	}
	
	public void addTabAction(LyAreaController areaController)
	{
		addTabAction(areaController, false);
	}
	
	/**
	 * Does nothing in wizard mode or when the action is already shown. A controller without a
	 * component is still added, but it gets no tab and no close flag. The flag tells closeAction
	 * whether to free the controller; the public overload passes false, so those controllers are
	 * removed without being freed and can go to the hidden list.
	 */
	protected void addTabAction(LyAreaController areaController, boolean deleteOnClose)
	{
		if (isWizard()) // en mode wizard on ne peut pas ajouter d'onglet
			return;

		LyAction action = areaController.getAction();
		if (getAreaController(action) != null) // la même action ne peut pas être ajoutée deux fois
			return;
		
		addAreaController(areaController);
		
		LyArea subArea = (LyArea) areaController.getComponent();
		if (subArea == null)
			return;
		
		subArea.setScrolling(LyAreaBase.Scrolling.NO);
		
		// ajoute un onglet contenant la zone au tabset
		LyArea area = (LyArea) _component;
		if (area != null)
		{
			LyTabs tabs = (LyTabs) area.getPanel(0);
			LyTab tab = new LyTab();
			tab.setId("_tab"+areaController.getId());
			tab.setLabel(areaController.getName());
			tab.setImage(areaController.getImage());
			tab.setPanel(subArea);
			tabs.addTab(tab);
			// The sub-area is initialised only after its tab is attached to the tab set.
			areaController.initArea();
			
			if (_freeAreaControllers == null)
				_freeAreaControllers = new Hashtable<LyAction, Boolean>();
			
			_freeAreaControllers.put(action, deleteOnClose);
		}
	}
	
	/**
	 * Finds the tab by action identity and sends a synthetic "_tabs" demand, so a programmatic
	 * selection follows the same path as a click.
	 */
	public void selectAction(LyAction action)
	{
		if (isWizard())
			return;
		
		int n = getAreaControllersCount();
		int index = -1;
		for (int i = 0; i < n; i++)
		{
			LyAreaController areaController = getAreaController(i);
			if (areaController.getAction() == action)
			{
				index = i;
				break;
			}
		}
		
		LyActionDemand demand = new LyActionDemand(1, "_tabs");
		demand.addIndex(index);
		actionDemand(demand);
	}
	
	public void closeAll()
	{
		if (isWizard())
			return;
		
		int n = getAreaControllersCount();

		// Walks backwards so that each removal does not shift the indices still to be visited.
		for (int i = n-1; i >= 0; i--)
		{
			LyAreaController areaController = getAreaController(i);
			closeAction(areaController.getAction());
		}
	}
	
	/**
	 * Relies on tabs and controllers sharing the same positions and removes the tab at the
	 * controller's index. The controller is freed unless it was registered with false. Closing the
	 * last tab frees the view controller.
	 */
	public void closeAction(LyAction action)
	{
		if (isWizard())
			return;
		
		int n = getAreaControllersCount();
		int index = -1;
		LyAreaController toRemove = null;
		for (int i = 0; i < n; i++)
		{
			toRemove = getAreaController(i);
			if (toRemove.getAction() == action)
			{
				index = i;
				break;
			}
		}
		
		if (toRemove == null || index < 0)
			return;
		
		Boolean bool = _freeAreaControllers != null ? _freeAreaControllers.get(action) : null;

		if (index >= 0)
		{
			LyTabs tabs = getTabs();
			LyTab tab = tabs.getTab(index);
			tabs.removeTab(tab);
		}
		
		// libère le controlleur avant de le retirer, sauf s'il ne doit pas être supprimé à la fermeture
		if (bool == null || bool)
			toRemove.free(this);

		removeAreaController(toRemove);
		
		if (getAreaControllersCount() == 0) // c'est le dernier onglet
			getViewController().free();
		else
		{
			// With three tabs and _index 2, closing tab 2 leaves m = 2; index becomes 1, and
			// selectAction moves the selection there.
			if (index < _index)
				_index--;
			else if (index == _index) // si l'onglet fermé est l'onglet ouvert, sélectionner celui qui prend sa place
			{
				int m = getAreaControllersCount();
				index = index >= m ? m-1 : index;
				LyAreaController areaController = getAreaController(index);
				selectAction(areaController.getAction());
			}			
		}
 	}
	
	/**
	 * Gets the selected tab index.
	 * @return the selected tab index
	 */
	public int getSelectedTab()
	{
		return _index;
	}
	
	/**
	 * Returns null when _index is past the end of the list.
	 */
	public LyAreaController getSelectedAreaController()
	{
		if (_index < getAreaControllersCount())
			return getAreaController(_index);
		
		return null;
	}
	// si aucune aide n'est définie, utilise celle de l'onglet sélectionné
	public String getHelpFile()
	{
		String helpFile = super.getHelpFile();
		
		if (helpFile == null)
		{
			LyAreaController areaController = getSelectedAreaController();
			if (areaController != null)
				helpFile = areaController.getHelpFile();
		}
		
		return helpFile;
	}
	
	/**
	 * Built once from the behavior and derived from the controller's environment. The four href
	 * colors are read in the order normal, highlight, visited, disabled. Without a behavior it
	 * returns null and caches nothing. free(parent) releases it.
	 */
	public LyEnvironment getWizardFormEnvironment()
	{
		if (_wizardFormEnvironment == null)
		{
			LyTabActionBehaviorInterface bh = (LyTabActionBehaviorInterface) getBehavior();
			if (bh == null)
				return null;
			
			String colors[] = bh.getHrefColors(this);
			String image = bh.getImage(this, 0);
			
			_wizardFormEnvironment = new LyEnvironment(getEnvironment());
			_wizardFormEnvironment.putImage("LY_AREA_BACKGROUND_IMAGE", image);
			_wizardFormEnvironment.putFont("LY_HREF_FONT", "Arial-bold-16");
			_wizardFormEnvironment.putColor("LY_HREF_COLOR", colors[0]);
			_wizardFormEnvironment.putColor("LY_HREF_HIGHLIGHT", colors[1]);
			_wizardFormEnvironment.putColor("LY_HREF_VISITED", colors[2]);
			_wizardFormEnvironment.putColor("LY_HREF_DISABLE", colors[3]);
		}
		
		return _wizardFormEnvironment;
	}
	
	/**
	 * CONTEXT_NONE ignores the client, CONTEXT_ALL lets the superclass handle it, and any other
	 * value is the index of the sub-controller that receives it.
	 */
	public void setContextClient(LyAreaController client)
	{
		LyTabAction tabAction = (LyTabAction) getAction();
		short clientContextIndex = tabAction.getClientContextIndex();
		if (clientContextIndex == LyTabAction.CONTEXT_NONE)
			return;
		
		if (clientContextIndex == LyTabAction.CONTEXT_ALL)
			super.setContextClient(client);
		else
		{
			LyAreaController subClient = getAreaController(clientContextIndex);
			subClient.setContextClient(client);
		}
	}
	
	/**
	 * Updates the title bar, messages, commands and steps, then resets the controller.
	 */
	public void reset(boolean resetUserModifs)
	{
		updateTitleBar();
		updateMessages();
		updateCommands();
		updateSteps();
		
		super.reset(resetUserModifs);
	}

	/**
	 * Updates the selected sub-controller.
	 */
	public boolean update()
	{
		LyAreaController areaController = null;
		if (_index >= 0 && _index < getAreaControllersCount())
			areaController = getAreaController(_index);

		// Returns false when no controller is selected.
		return areaController == null ? false : areaController.update();
	}
	
	/**
	 * Moving forward validates the current step first, and a result of 1 blocks the move. Moving
	 * backward reuses the action already built at that index. A missing or freed controller is
	 * rebuilt and attached to this parent and view controller.
	 */
	protected void setAction(int index)
	{
		if (index < 0 || index > getAreaControllersCount())
			return;
		
		if (index == _index)
			return;
		
		LyTabActionBehaviorInterface bh = (LyTabActionBehaviorInterface) getBehavior();
		// sauve le controlleur actuel
		LyAreaController currentOldAreaController = getAreaController(_index);
		
		// Si on s'apprête à aller au suivant, c'est qu'on part de la forme courante
		// on vérifie donc si celle-ci peut être contrôlée
		boolean notPrevious = index > _index; // si on va à la suivante
		if (notPrevious)
		{
			if (validate(currentOldAreaController) == 1)
				return;
		}
		
		_index = index;
		LyAreaController currentNewAreaController = null;
		if (_index >= 0 && _index < getAreaControllersCount())
			currentNewAreaController = getAreaController(_index);

		// détermine l'action à afficher
		LyAction newAction;
		// The behavior picks the next action and may branch: if it differs from the controller
		// already at that index, that step and every later one are discarded.
		if (notPrevious)
		{
			newAction = bh.getNextAction(this, _index);
			if (newAction == null || !newAction.isViewable())
				throw new IllegalStateException("BF AppEngine : invalid action parameter "+newAction+", given action is not viewable");
			
			// si la suivante ne correspond pas à la sous-forme existante
			// on a le droit de la remplacer en supprimant toutes les sous-formes
			// comprises dans la fenêtre
			if (currentNewAreaController != null && currentNewAreaController.getAction() != newAction)
			{
				int n = getAreaControllersCount();
				// Goes from the end so indices stay valid; freeing before removal stops
				// removeAreaController from keeping these controllers as hidden ones, as long as
				// free marks them freed.
				for (int i = n - 1; i >= _index; i--)
				{
					// tous ces contrôlleurs enfants ne pourront pas être récupérés
					LyAreaController sub = getAreaController(i);
					sub.free();
					removeAreaController(sub);
				}
				currentNewAreaController = null;
			}
		}
		else
			newAction = currentNewAreaController.getAction();
		
		if (currentNewAreaController == null || currentNewAreaController.isFreed())
		{
			currentNewAreaController = buildAreaController(newAction);
			currentNewAreaController.setParent(this);	// mettre à jour le parent
			currentNewAreaController.setViewController(_viewController);
			addAreaController(currentNewAreaController);
		}
		else
			currentNewAreaController.setIdle(false);
		
		LyArea child = (LyArea) currentNewAreaController.getComponent();
		LyArea current = (LyArea) currentOldAreaController.getComponent();

		// The displayed area is swapped by removing the old area's container from its grandparent
		// and adding a new container that holds the new area, with its own commands cleared.
		LyArea parent = (LyArea) current.getParent();
		LyArea grandParent = (LyArea) parent.getParent();
		
		// remplace le conteneur de l'area courante par un nouveau conteneur
		LyArea newParent = new LyArea();
		
		grandParent.removePanel(parent);
		newParent.addPanel(child);
		child.setCommands(null);
		
		// ajoute le nouveau parent dans l'ancien parent
		grandParent.addPanel(newParent);
		

		currentNewAreaController.initArea();

		// met l'ancien controlleur en veille
		currentOldAreaController.setIdle(true);

		
		updateMenus();
		updateMessageBar();
		updateCommands();
		updateSteps();

		setLastModified(new java.util.Date().getTime());
	}
	
	
	/**
	 * The behavior may supply the controller itself. Otherwise tab mode invokes the action with
	 * this class info and context, and wizard mode invokes it with no demand. The inherited build
	 * flag stays set only while the controller is being built.
	 */
	protected LyAreaController buildAreaController(LyAction action)
	{
		_buildInternalSubControllers = true;
		LyAreaController creator = null;

		LyTabActionBehaviorInterface bh = (LyTabActionBehaviorInterface) getBehavior();
		if (bh != null)
		{
			creator = bh.buildAreaController(this, action); 
			if (creator != null)
			{
				_buildInternalSubControllers = false;
				return creator;
			}
		}
			
		if (!isWizard())
			creator = (LyAreaController) invokeAction(action, getClassInfo(), getContext(), false);
		else
			creator = (LyAreaController) invokeAction(action, (LyActionDemand)null);

		_buildInternalSubControllers = false;
		return creator;
	}
	
	protected LyController invokeAction(LyAction action, LyClassInfo classInfo, LyObjectList context, boolean created)
	{
		// Always passes false for the created flag, whatever the caller gives.
		return super.invokeAction(action, classInfo, context, false);
	}
	
	protected boolean allowSubAreas()
	{ 
		return !isWizard();
	}

	/**
	 * Enables previous only past the first step; the behavior decides next and terminate. Returns
	 * early when there is no "_commands" group.
	 */
	public void updateCommands()
	{
		if (_component == null)
			return;
		
		LyCommands cmds = (LyCommands) _component.getComponent("_commands");
		if (cmds == null)
			return;
		
		LyCommand cmd = null;
		
		cmd = (LyCommand) cmds.getComponent(DEMAND_PREVIOUS);
		cmd.setEnabled(_index > 0);
		
		LyTabActionBehaviorInterface bh = (LyTabActionBehaviorInterface) getBehavior();
		
		cmd = (LyCommand) cmds.getComponent(DEMAND_NEXT);
		cmd.setEnabled(bh.enableNext(this, _index));
		
		cmd = (LyCommand) cmds.getComponent(DEMAND_TERMINATE);
		cmd.setEnabled(bh.enableTerminate(this, _index));
	}
	
	/**
	 * Keeps one link per behavior label: existing fields are reused, missing ones are added and
	 * extra ones are hidden. With _index 1, step 0 is clickable and visited, step 1 is clickable
	 * but not visited, and step 2 is disabled.
	 */
	protected void updateSteps()
	{
		if (_component == null)
			return;
		
		LyForm form = (LyForm) _component.getComponent("_labels");
		if (form == null)
			return;
		
		LyTabActionBehaviorInterface bh = (LyTabActionBehaviorInterface) getBehavior();
		String[] labels = bh.getStepLabels(this);
		int n = labels == null ? 0 : labels.length;
		int nl = form.getFormFieldCount();
		int i;
		for (i = 0; i < n; i++)
		{
			LyHRef href;
			if (i >= nl)
			{
				LyFormField ff = new LyFormField("_step"+i);
				href = new LyHRef();
				ff.setFieldItem(href);
				form.addFormField(ff);
			} 
			else
			{
				LyFormField ff = form.getFormField(i);
				href = (LyHRef) ff.getFieldItem();
				ff.setVisible(true);
			}
			
			href.setLabel(labels[i]);
			href.setSensitive(i <= _index);
			href.setVisited(i < _index);
		}
		
		for (; i < nl; i++)
		{
			LyFormField ff = form.getFormField(i);
			ff.setVisible(false);
		}
	}
	
	public Class<?> getBehaviorInterface()
	{
		return LyTabActionBehaviorInterface.class;
	}
	
	/**
	 * Gets the wizard's context.
	 * @return the wizard's context, null if this is not a wizard
	 */
	public LyContext getControllerContext()
	{
		if (!isWizard())
			return null;
		
		if (_controllerContext != null && !_controllerContext.isEnded())
			return _controllerContext;
		
		LySession session = getSession();
		LyContextManager cman = session.getContextManager();
		_controllerContext = cman.newContext(session, LyContext.Type.USER_CANCELLABLE); 
		_controllerContext.setName(getTitle());
		return _controllerContext;
	}
	
	/**
	 * Non-form controllers give -1; set controllers apply their values before the form control
	 * runs, and callers treat 1 as a failure.
	 */
	protected short validate(LyAreaController areaController)
	{
		if (!(areaController instanceof LyFormInterface))
			return -1;
		
		if (areaController instanceof LySetController)
			((LySetController)areaController).apply();
		
		return ((LyFormInterface)areaController).control();
	}
	
	/**
	 * Commits the tab sequence 
	 */
	public void commit()
	{
		LyTabActionBehaviorInterface bh = (LyTabActionBehaviorInterface) getBehavior();
		if (!bh.beforeCommit(this))
			return;

		// commence par valider l'onglet en cours
		if (validate(getAreaController(_index)) == 1)
			return;
		
		if (_controllerContext != null && _controllerContext.getErrorLevel() != LyObject.LEVEL_ERROR)
		{
			LyApplication application = getApplication();
			LyEnvironment environment = getEnvironment();
		
			LyContext.Status status = _controllerContext.commit();
			
			if (status == LyContext.Status.ROLLBACKED)
			{
				String msg = _controllerContext.getErrorMessage();
				if (msg == null)
					msg = application.getError(); 
				msg = environment.getMessage("LY_ER_COMMIT_CONTEXT", msg);
				showError(msg);
			} 
			else if (status != LyContext.Status.ERROR)
				_controllerContext = null;
		}
		
		bh.afterCommit(this); // cette méthode ne doit pas lever d'erreur
		
		// erreur indiquée par le behavior ou par le rollback
		if (_controllerContext != null && (_controllerContext.getStatus() == LyContext.Status.ERROR || _controllerContext.getErrorLevel() == LyObject.LEVEL_ERROR))
			showErrors();
		else
		{
			// libère la fenêtre !
			free();
		}
	}
	
	/**
	 * Cancels the tab sequence 
	 */
	public void cancel()
	{
		// prévient le comportement de l'annulation
		LyTabActionBehaviorInterface bh = (LyTabActionBehaviorInterface) getBehavior();
		// The behavior is told first; then each form sub-controller cancels, and the context is
		// rolled back and dropped.
		bh.cancel(this);
		
		int n = getAreaControllersCount();
		for (int i = 0; i < n; i++)
		{
			LyAreaController areaController = getAreaController(i);
			if (areaController instanceof LyFormInterface)
				((LyFormInterface)areaController).cancel();
		}
		
		if (_controllerContext != null)
		{
			_controllerContext.rollback();
			_controllerContext = null;
		} 
	}
	
	public void free(LyController parent)
	{
		super.free(parent);
		
		if (_wizardFormEnvironment != null)
		{
			_wizardFormEnvironment.free();
			_wizardFormEnvironment = null;
		}
	}
	
	public LyObjectList getSelection()
	{
		// A wizard with no sub-controllers borrows the selection of its nearest area controller
		// ancestor; otherwise the first sub-controller's selection is used.
		if (	_areaControllers.size() == 0 && isWizard() )
		{
			LyController controller = _parent;
			while (controller != null && !(controller instanceof LyAreaController))
				controller = controller.getParent();
			
			if (controller instanceof LyAreaController)
			{
				LyAreaController parentController = (LyAreaController) controller;
				return parentController.getSelection();
			}
		}
		return getAreaController(0).getSelection();
	}
	
	public boolean isWizard()
	{
		// Worked out from the action type on every call, so it changes with the action.
		if (_action instanceof LyTabAction)
		{
			if ( ((LyTabAction)_action).getType() == LyTabAction.Type.WIZARD)
				return true;
		}
		return false;
	}
	
	/*
	 * Renvoie true si le controller n'a pas de modifications en cours
	 * @param bool	si true un message demande de saisir s'il est permis d'annuler '
	 * 				si false aucun message n'affiche.
	 */
	public boolean canClose(boolean bool)
	{
		boolean canClose = super.canClose(false);
		
		if (!canClose && bool)
		{
			// afficher un message pour autoriser l'interruption
			LyEnvironment env = getEnvironment();
			LyViewManager vm = getViewManager();
			String msg = env.getMessage("LY_CONFIRM_TAB_ABORT");
			vm.askQuestion(getView(), msg, this, null);
		}
					
		return canClose;
	}
	
	public void questionAnswer(boolean answer, Object parameters)
	{
		// A yes answer cancels and frees the controller; a no answer changes nothing.
		if (answer)
		{
			cancel();
			free();
		}
	}
	
	/**
	 * When a tab-mode controller is hidden, every tab is closed from the front; the loop stops
	 * because each closeAction removes one controller.
	 */
	protected void visibilityChanged(boolean visible)
	{
		if (!isWizard())
		{
			// en cas de fermeture de la tabaction il faut fermer tous les onglets
			if (!visible)
			{
				// supprime tous les sous contrôlleurs
				while (getAreaControllersCount() > 0)
				{
					LyAreaController areaController = getAreaController(0);
					LyAction action = areaController.getAction();
					closeAction(action);
				}
			}
			setLastModified(System.currentTimeMillis());
		}
		super.visibilityChanged(visible);
	}
	
	public void addAreaController(LyAreaController areaController)
	{
		super.addAreaController(areaController);
		
		// A controller that comes back is taken off the hidden list so it is not listed twice.
		if (_hiddenAreaControllers != null && _hiddenAreaControllers.contains(areaController))
			_hiddenAreaControllers.remove(areaController);
	}

	public void removeAreaController(LyAreaController areaController)
	{
		super.removeAreaController(areaController);
		
		// garde les controlleurs non libérés pour pouvoir les réutiliser
		if (!areaController.isFreed())
		{
			if (_hiddenAreaControllers == null)
				_hiddenAreaControllers = new ArrayList<LyAreaController>();
			
			_hiddenAreaControllers.add(areaController);
		}
	}
	
	/**
	 * Looks in the visible controllers first, then, when hidden is true, in the hidden list by
	 * action identity.
	 */
	public LyAreaController getAreaController(LyAction action, boolean hidden)
	{
		LyAreaController areaController = super.getAreaController(action);
		
		if (areaController != null)
			return areaController;
		
		if (hidden && areaController == null && _hiddenAreaControllers != null)
		{
			Iterator<LyAreaController> iter = _hiddenAreaControllers.iterator();
			while(iter.hasNext())
			{
				areaController = iter.next();
				if (areaController.getAction() == action)
					return areaController;
			}
		}
		return null;
	}

	/**
	 * Takes over the other controller's hidden list and clears its reference, so the two do not
	 * share one list.
	 */
	protected void reuseHiddenAreaControllers(LyTabAreaController old)
	{
		if (old != null && old._hiddenAreaControllers != null)
		{
			if (_hiddenAreaControllers == null)
				_hiddenAreaControllers = old._hiddenAreaControllers;
			else
				_hiddenAreaControllers.addAll(old._hiddenAreaControllers);
			
			old._hiddenAreaControllers = null;
		}
	}
	/**
	 * Returns false when the controller is not initialized or the action is marked
	 * MARK_NO_CONTEXT. Otherwise it changes its own context and then passes the new one to each
	 * awake sub-controller, returning true if any of them reset.
	 */
	public boolean setContext(LyWorkSpace ctx)
	{
		if (!isInitialized())
			return false;
		
		if (_action != null && _action.hasMark(LyAction.MARK_NO_CONTEXT))
			return false;
		
		boolean resetted = changeContext(ctx);
		
		LyAreaController ac = null;
		int n = getAreaControllersCount();
		for (int i = 0; i < n; i++)
		{
			ac = getAreaController(i);
			if (ac != null && !ac.isIdle())
				resetted |= ac.setContext(ctx);
		}
		
		return resetted;
	}
}
