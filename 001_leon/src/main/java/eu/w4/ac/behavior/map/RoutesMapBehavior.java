/*
 * Draws a route as a map: the route's source, one node per step, optional filter nodes beside
 * their steps, and the route's target, joined by directed links. getNodeObjects rebuilds the
 * shared tables _links, _multipleLinks and _filters, plus a listening workspace, on each call.
 * getLinkObjects, buildLink, updateNode and buildVirtualLink then read those tables, so
 * getNodeObjects has to run before them. Popup menus come from handleDemand; their item ids have
 * the form "actionId::objectId", and a later action demand splits these ids to invoke the action
 * on the object. Workspace change or removal events reset the controller that last asked for nodes
 * or was reset.
 */
package eu.w4.ac.behavior.map;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Struct_cls;
import eu.w4.ac.src.filters.Filtre_cls;
import eu.w4.ae.app.behavior.LyMapBehavior;
import eu.w4.ae.control.LyMapController;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LySimpleWorkSpace;
import leon.data.LyWorkSpace;
import leon.data.LyWorkSpaceEvent;
import leon.data.LyWorkSpaceListener;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfo;
import leon.misc.LyImages;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyItem;
import leon.view.LyLayout;
import leon.view.LyMap;
import leon.view.LyMapLink;
import leon.view.LyMapNode;
import leon.view.LyMenu;
import leon.view.LyPopupMenu;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;
import leon.view.event.LyMenuDemand;

public class RoutesMapBehavior extends LyMapBehavior implements LyWorkSpaceListener {

	/**
	 * Key under which the dashed link to the route target is kept in _links; buildVirtualLink also
	 * uses it as that link's component id on the map.
	 */
	protected static final String VIRTUAL_LINK = "VIRTUAL_LINK";

	/**
	 * Controller recorded by getNodeObjects and reset; the workspace listener methods reset it.
	 */
	protected LyMapController _parentController;
	/**
	 * Maps each step object to its two endpoints as [from, to]; the String key VIRTUAL_LINK holds
	 * the dashed link's endpoints instead.
	 */
	protected Hashtable<Object, LyObject[]> _links;
	/**
	 * Maps each filter object to the step that owns it, so updateNode can attach the filter node
	 * to that step.
	 */
	protected Hashtable<LyObject, LyObject> _filters;
	/**
	 * Keyed by the endpoint array itself; Java arrays hash by identity, so a lookup only matches
	 * the very array instance stored in _links.
	 */
	protected Hashtable<LyObject[], LyObjectList> _multipleLinks;
	/**
	 * Workspace over the current route that reports changes and creations to this behavior;
	 * getNodeObjects frees it and builds a new one on each call.
	 */
	protected LySimpleWorkSpace _workSpace;

	/**
	 * Returns a route only when the context holds exactly one object of class "route_cls"; in
	 * every other case it returns null, and the helpers below pass that null on.
	 */
	protected LyObject getRoute(LyMapController mapController) {
		LyObjectList context = mapController.getContext();
		if (context == null || context.getSize() != 1) return null;
		LyObject routeObject = context.getObject(0);
		if (routeObject == null) return null;
		if (! routeObject.getClassInfo().getId().equals("route_cls")) return null;
		return routeObject;
	}

	protected LyObject getRouteSource(LyMapController mapController) {
		LyObject routeObject = getRoute(mapController);
		if (routeObject == null) return null;
		LyObjectId srcId = (LyObjectId) routeObject.getValue("route_src");
		if (srcId == null) return null;
		return srcId.getLogicalObject();
	}

	protected LyObject getRouteTarget(LyMapController mapController) {
		LyObject routeObject = getRoute(mapController);
		if (routeObject == null) return null;
		LyObjectId targetId = (LyObjectId) routeObject.getValue("route_target");
		if (targetId == null) return null;
		return targetId.getLogicalObject();
	}

	/**
	 * A context that holds no route counts as not reversed.
	 */
	protected boolean isRouteReverse(LyMapController mapController) {
		LyObject routeObject = getRoute(mapController);
		if (routeObject == null) return false;
		return ((Boolean) routeObject.getValue("route_reverse")).booleanValue();
	}

	/**
	 * Only a step whose class is exactly step_cls, checked by identity, yields its step_target
	 * object; any other object gives null.
	 */
	protected LyObject getClassInfoFromStep(LyMapController mapController, LyObject stepObject) {
		if (stepObject == null) return null;
		LySession session = mapController.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo step = application.getClassInfo("step_cls");
		if (stepObject.getClassInfo() != step) return null;
		LyObjectId classInfoId = (LyObjectId) stepObject.getValue("step_target");
		if (classInfoId == null) return null;
		return classInfoId.getLogicalObject();
	}

	/**
	 * Compares by identity against the last entry of route_steps, so only the final step passes; a
	 * missing or empty relation gives false.
	 */
	protected boolean isLastStep(LyMapController mapController, LyObject stepObject) {
		LyObject routeObject = getRoute(mapController);
		if (routeObject == null) return false;
		LyRelationValue value = routeObject.getRelationValue("route_steps");
		if (value == null) return false;
		LyObjectList steps = value.getObjectList();
		int n = steps.getSize();
		if (n == 0) return false;
		LyObject lastStep = steps.getObject(n - 1);
		if (stepObject == lastStep) return true;
		return false;
	}

	protected LyPopupMenu getMapLinkPopup(LyMapController mapController, LyObject stepObject) {
		LySession session = mapController.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo step = application.getClassInfo("step_cls");
		LyAction action;
		String id;
		LyItem menuItem;
		// With no step object, the popup offers only the create-step action; its id joins that
		// action's id to the step class id with "::".
		if (stepObject == null) {
			LyPopupMenu popupMenu = new LyPopupMenu();
			action = application.getAction("createStep");
			id = action.getId() + "::" + step.getId();
			menuItem = new LyItem(id, action.getName());
			menuItem.setController(mapController.getId());
			menuItem.setEnabled(true);
			popupMenu.addItem(menuItem);
			return popupMenu;
		}
		LyPopupMenu popupMenu = new LyPopupMenu();
		action = step.getActionWithId("_set");
		// Only the last step can be deleted, so the delete item appears only for it.
		if (isLastStep(mapController, stepObject)) {
			action = step.getActionWithId("_delete");
			id = action.getId();
			menuItem = new LyItem(id, action.getName());
			menuItem.setController(mapController.getId());
			menuItem.setEnabled(true);
			popupMenu.addItem(menuItem);
		}
		// One field gives a single consult item labelled with the field name. Several fields give
		// a submenu with one item per field. Each id is "consultId::fieldId", which handleDemand
		// splits later.
		LyRelationValue value = stepObject.getRelationValue("step_fields");
		if (value == null) return popupMenu;
		LyObjectList list = value.getObjectList();
		action = step.getActionWithId("_consult");
		LyObject param = null;
		if (list.getSize() == 1) {
			param = list.getObject(0);
			id = action.getId() + "::" + param.getId();
			menuItem = new LyItem(id, action.getName() + " " + param.getName());
			menuItem.setController(mapController.getId());
			menuItem.setEnabled(true);
			popupMenu.addItem(menuItem);
		} else if (list.getSize() != 0) {
			LyMenu menu = new LyMenu(action.getName());
			menu.setController(mapController.getId());
			menu.setEnabled(true);
			for (int i = 0; i < list.getSize(); i++) {
				param = list.getObject(i);
				id = action.getId() + "::" + param.getId();
				menuItem = new LyItem(id, param.getName());
				menuItem.setController(mapController.getId());
				menuItem.setEnabled(true);
				menu.addItem(menuItem);
			}
			popupMenu.addMenu(menu);
		}
		return popupMenu;
	}

	/**
	 * The consult item carries the step's target class id when the step has one; otherwise it uses
	 * the bare classinfo consult id.
	 */
	protected LyPopupMenu getMapNodePopup(LyMapController mapController, LyObject stepObject) {
		LySession session = mapController.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo step = application.getClassInfo("step_cls");
		LyClassInfo classInfo = application.getClassInfo("classinfo_cls");
		if (stepObject == null) return null;
		LyPopupMenu popupMenu = new LyPopupMenu();
		LyObject classInfoObject = getClassInfoFromStep(mapController, stepObject);
		LyAction action;
		String id;
		LyItem menuItem;
		if (classInfoObject != null) {
			action = step.getActionWithId("_consult");
			id = action.getId() + "::" + classInfoObject.getId();
		} else {
			action = classInfo.getActionWithId("_consult");
			id = action.getId();
		}
		menuItem = new LyItem(id, action.getName());
		menuItem.setController(mapController.getId());
		menuItem.setEnabled(true);
		popupMenu.addItem(menuItem);
		// Class nodes get only the consult item.
		if (stepObject.getClassInfo() == classInfo) {
			return popupMenu;
		}
		if (stepObject.getClassInfo() == step) {
			if (isLastStep(mapController, stepObject)) {
				action = step.getActionWithId("_delete");
				id = action.getId();
				menuItem = new LyItem(id, action.getName());
				menuItem.setController(mapController.getId());
				menuItem.setEnabled(true);
				popupMenu.addItem(menuItem);
			}
			// A step that already has a filter gets both a "set" item and a remove item; the "set"
			// item reuses the addStepFilter action. A step without a filter gets only an add item.
			// The labels are literal keys.
			LyObjectId stepFilterId = (LyObjectId) stepObject.getValue("step_filtre");
			if (stepFilterId != null) {
				action = step.getActionWithId("addStepFilter");
				id = action.getId();
				menuItem = new LyItem(id, "ACT_STEP_SET_FILTER");
				menuItem.setController(mapController.getId());
				menuItem.setEnabled(true);
				popupMenu.addItem(menuItem);
				action = step.getActionWithId("removeStepFilter");
				id = action.getId();
				menuItem = new LyItem(id, action.getName());
				menuItem.setController(mapController.getId());
				menuItem.setEnabled(true);
				popupMenu.addItem(menuItem);
			} else {
				action = step.getActionWithId("addStepFilter");
				id = action.getId();
				menuItem = new LyItem(id, "ACT_STEP_ADD_FILTER");
				menuItem.setController(mapController.getId());
				menuItem.setEnabled(true);
				popupMenu.addItem(menuItem);
			}
		}
		return popupMenu;
	}

	/**
	 * An empty context is reported as handled, and nothing is done.
	 */
	public boolean handleDemand(LyController controller, LyDemand demand) {
		LyMapController mapController = (LyMapController) controller;
		LyObjectList context = mapController.getContext();
		if (context == null || context.getSize() == 0) return true;
		LySession session = mapController.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo step = application.getClassInfo("step_cls");
		if (demand instanceof LyMenuDemand) {
			LyMenuDemand menuDemand = (LyMenuDemand) demand;
			int type = demand.getType();
			// For menu demands of type 201, the item names a map component: links get the link
			// popup and nodes get the node popup. On a reversed route, links get no popup, but the
			// demand still counts as handled.
			if (type == 201) {
				String item = menuDemand.getItem();
				LyMap map = mapController.getMapComponent();
				LyComponent comp = map.getComponent(item);
				LyPopupMenu popupMenu = null;
				if (comp instanceof LyMapLink) {
					if (isRouteReverse(mapController)) {
						return true;
					}
					LyObject stepObject = mapController.getObjectAssoc(comp);
					popupMenu = getMapLinkPopup(mapController, stepObject);
				} else if (comp instanceof LyMapNode) {
					LyObject stepObject = mapController.getObjectAssoc(comp);
					popupMenu = getMapNodePopup(mapController, stepObject);
				}
				if (popupMenu != null) {
					// The popup opens at the demand's position and uses the map's environment.
					int[] p = menuDemand.getPosition();
					popupMenu.setX(p[0]);
					popupMenu.setY(p[1]);
					popupMenu.setController(mapController.getId());
					popupMenu.setEnvironment(map.getEnvironment());
					map.setPopupMenu(popupMenu);
				}
				return true;
			}
		} else if (demand instanceof LyActionDemand) {
			LyActionDemand actionDemand = (LyActionDemand) demand;
			LyAction action;
			int type = actionDemand.getType();
			// The action source is split on "::". Only a two-part id such as "consultId::objectId"
			// takes the path further down.
			if (type == 1) {
				String source = actionDemand.getSource();
				String[] parameters = LyString.stringToList(source, "::");
				LyObject param;
				LyObjectId id;
				if (parameters == null || parameters.length == 0 || parameters[0] == null) return false;
				// When the source does not have exactly two parts, the demand value is read as an
				// object id instead.
				if (parameters.length != 2) {
					String value = actionDemand.getValue();
					if (value == null) return false;
					// link ids carry a "link_" prefix before the object id
					if (value.startsWith("link_")) {
						// Removes exactly the five characters of "link_", so "link_42" becomes
						// "42".
						value = value.substring(5, value.length());
					}
					try {
						id = new LyObjectId(application, value);
					} catch (IllegalArgumentException e) {
						return false;
					}
					LyObject stepObject = id.getLogicalObject();
					// For a step, consultStudio from the class of its first field is invoked on
					// all of the step's fields. Any other object is not handled.
					if (stepObject.getClassInfo() == step) {
						LyRelationValue rValue = stepObject.getRelationValue("step_fields");
						LyClassInfo classTarget = null;
						LyAction consult = null;
						LySimpleObjectList objectList = new LySimpleObjectList();
						if (! rValue.isNull()) {
							classTarget = rValue.getObject(0).getClassInfo();
							consult = classTarget.getAction("consultStudio");
							for (int i = 0; i < rValue.getValueCount(); i++) {
								objectList.addObject(rValue.getObject(i));
							}
						}
						session.invokeAction(mapController, consult, classTarget, objectList, true);
						return true;
					}
					return false;
				}
				// The first part must name an action in the application. The action is then looked
				// up again by id on the target object's own class, so the version defined for that
				// class is the one invoked.
				String actionString = parameters[0].intern();
				LyInfo info = application.getInfo(actionString);
				if (info == null || !(info instanceof LyAction)) return false;
				action = (LyAction) info;
				String objectString = parameters[1].intern();
				try {
					id = new LyObjectId(application, objectString);
				} catch (IllegalArgumentException e) {
					return false;
				}
				param = id.getLogicalObject();
				if (param == null) return false;
				LyClassInfo classTarget = param.getClassInfo();
				action = classTarget.getActionWithId(action.getId());
				session.invokeAction(mapController, action, classTarget, new LySimpleObjectList(param), true);
				return true;
			}
		}
		return false;
	}

	/**
	 * The tables are replaced before any early return, so entries from an earlier route never
	 * survive into a new map.
	 */
	public LyObjectList getNodeObjects(LyMapController controller) {
		_parentController = controller;
		_links = new Hashtable<Object, LyObject[]>();
		_multipleLinks = new Hashtable<LyObject[], LyObjectList>();
		_filters = new Hashtable<LyObject, LyObject>();

		LyWorkSpace context = controller.getContext();
		// Exactly one context object is required; otherwise the map shows nothing.
		if (context == null || context.getSize() == 0 || context.getSize() > 1) return new LySimpleObjectList();
		LySimpleObjectList ws = new LySimpleObjectList();
		ws.setSorted(false);
		LySession session = controller.getSession();
		LyObject route = getRoute(controller);
		if (route == null) return new LySimpleObjectList();
		// The previous workspace is freed before a new one replaces it.
		if (_workSpace != null) {
			_workSpace.free(this);
		}
		_workSpace = new LySimpleWorkSpace(session, route, true);
		_workSpace.setNotifyChange(true);
		_workSpace.setNotifyCreation(true);
		_workSpace.addListener(this);
		LyObject src = getRouteSource(controller);
		if (src == null) return new LySimpleObjectList();
		LyObject target = getRouteTarget(controller);
		// A reversed route shows no steps: only target and source nodes, plus one dashed link from
		// source to target.
		if (isRouteReverse(controller)) {
			ws.addObject(target);
			ws.addObject(src);
			_workSpace.addObject(src);
			_workSpace.addObject(target);
			LyObject[] link = new LyObject[2];
			link[0] = src;
			link[1] = target;
			_links.put(VIRTUAL_LINK, link);
			return ws;
		}
		ws.addObject(src);
		_workSpace.addObject(src);
		LyRelationValue steps = route.getRelationValue("route_steps");
		LyObject step;
		LyObject field;
		LyObject previous = src;
		LyObject classinfo = null;
		LyObject previousClassinfo = src;
		// Walks the steps in order; each step is linked to the node before it, starting from the
		// source.
		for (int i = 0; i < steps.getValueCount(); i++) {
			step = steps.getObject(i);
			if (step != null) {
				LyObjectId classinfoId = (LyObjectId) step.getValue("step_target");
				classinfo = classinfoId.getLogicalObject();
				LyRelationValue fieldList;
				// The previous node's fields come from struct_fields for a Struct_cls and from
				// classinfo_fields otherwise; on the first pass the previous node is the source.
				if (previousClassinfo instanceof Struct_cls) {
					fieldList = previousClassinfo.getRelationValue("struct_fields");
				} else {
					fieldList = previousClassinfo.getRelationValue("classinfo_fields");
				}
				LyObjectList fieldObjectList = fieldList.getObjectList();
				LyRelationValue fields = step.getRelationValue("step_fields");
				LyObject[] link = new LyObject[2];
				// If the step's first field belongs to the previous class, the arrow runs
				// previous→step; otherwise it runs step→previous. A step with no fields gets no
				// link.
				if (fields.getValueCount() >= 1) {
					field = fields.getObject(0);
					if (fieldObjectList.contains(field)) {
						link[0] = previous;
						link[1] = step;
					} else {
						link[0] = step;
						link[1] = previous;
					}
					_links.put(step, link);
					// Steps with several fields are also recorded under their link array, which
					// buildLink turns into a double link.
					if (fields.getValueCount() > 1) {
						LyObjectList list = fields.getObjectList();
						_multipleLinks.put(link, list);
					}
				}
				previousClassinfo = classinfo;
				previous = step;
				ws.addObject(step);
				_workSpace.addObject(step);
				// Filter nodes go into the returned list and into _filters, but not into the
				// workspace.
				LyObjectId filterId = (LyObjectId) step.getValue("step_filtre");
				if (filterId != null) {
					LyObject filter = filterId.getLogicalObject();
					if (filter != null) {
						ws.addObject(filter);
						_filters.put(filter, step);
					}
				}
			}
		}
		// If the last step does not end at the route target, a dashed link to the target is added.
		// With no steps, classinfo stays null, so the link runs from the source straight to the
		// target.
		if (target != classinfo) {
			LyObject[] link = new LyObject[2];
			link[0] = previous;
			link[1] = target;
			_links.put(VIRTUAL_LINK, link);
			ws.addObject(target);
			_workSpace.addObject(target);
		}
		return ws;
	}

	/**
	 * Returns only the step keys; the VIRTUAL_LINK String key is skipped because reset draws that
	 * link through buildVirtualLink. Returns null before getNodeObjects has run.
	 */
	public LyObjectList getLinkObjects(LyMapController controller) {
		if (_links == null) return null;
		LySimpleObjectList list = new LySimpleObjectList();
		Set<Object> links = _links.keySet();
		Iterator<Object> it = links.iterator();
		while (it.hasNext()) {
			Object object = it.next();
			if (object instanceof LyObject) {
				LyObject field = (LyObject) object;
				list.addObject(field);
			}
		}
		return list;
	}

	/**
	 * The node id is the object id; the image and label are set later by updateNode.
	 */
	public LyMapNode buildNode(LyObject nodeObject, LyMapController controller) {
		if (nodeObject == null) return null;
		LyMapNode node = new LyMapNode();
		node.setId(nodeObject.getId());
		node.setStyle(LyMapNode.Style.IMAGE);
		return node;
	}

	public LyMapLink buildLink(LyObject linkObject, LyMapController controller) {
		if (linkObject == null) return null;
		if (! _links.containsKey(linkObject)) return null;
		LySession session = controller.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo step = application.getClassInfo("step_cls");
		LyObject[] extremities = _links.get(linkObject);
		boolean multiple = false;
		// Uses the same array instance that _links returned, so the identity-keyed lookup can
		// match.
		if (_multipleLinks.containsKey(extremities)) {
			multiple = true;
		}
		LyObject src = extremities[0];
		LyObject trg = extremities[1];
		LyObject finalTarget = trg;
		// When the link ends at a step that has a filter, the arrow points at the filter node
		// instead of the step.
		if (trg.getClassInfo() == step) {
			LyObjectId filterId = (LyObjectId) trg.getValue("step_filtre");
			if (filterId != null) {
				LyObject filter = filterId.getLogicalObject();
				if (filter != null) {
					finalTarget = filter;
				}
			}
		}
		LyMapLink mapLink = new LyMapLink(src.getId(), finalTarget.getId());
		if (multiple) {
			mapLink.setDoubleLink(true);
			mapLink.setWidth(2);
		}
		mapLink.setArrow(LyMapLink.Arrow.END);
		LyRelationValue value = linkObject.getRelationValue("step_fields");
		String name = null;
		// A single field supplies the label. Zero fields, several fields or a missing relation all
		// get the "STEP_MULTI_RELATIONS" key.
		if (value != null && value.getValueCount() == 1) {
			LyObject relation = value.getObject(0);
			name = relation.getName();
		} else {
			name = "STEP_MULTI_RELATIONS";
		}
		mapLink.setLabel(name);
		// handleDemand strips this "link_" prefix again to recover the step id.
		mapLink.setId("link_" + linkObject.getId());
		return mapLink;
	}

	/**
	 * Any earlier virtual link is removed first, so repeated resets don't stack copies; the new
	 * link is inserted at position 1.
	 */
	protected void buildVirtualLink(LyMapController controller) {
		if (! _links.containsKey(VIRTUAL_LINK)) return;
		LyObject[] extremities = _links.get(VIRTUAL_LINK);
		LyMap map = controller.getMapComponent();
		LyMapLink mapLink = (LyMapLink) map.getComponent(VIRTUAL_LINK);
		if (mapLink != null) {
			map.removeMapLink(mapLink);
			mapLink = null;
		}
		LyObject src = extremities[0];
		LyObject trg = extremities[1];
		mapLink = new LyMapLink(src.getId(), trg.getId());
		mapLink.setStyle(LyMapLink.Style.DASHED);
		mapLink.setId(VIRTUAL_LINK);
		map.insertMapLink(mapLink, 1);
	}

	/**
	 * Image paths are cached per prefix in the session behavior. The "STUDIO_NO_IMAGE" marker
	 * records a failed lookup, so the lookup is not repeated. Objects that are not Classinfo_cls,
	 * and empty prefixes, give null.
	 */
	protected String getImageFromClassInfoObject(LyMapController mapController, LyObject classInfoObject) {
		String prefix = null;
		if (classInfoObject instanceof Classinfo_cls) {
			Classinfo_cls ciObj = (Classinfo_cls) classInfoObject;
			prefix = ciObj.getClassinfo_prefix();
		}
		String imgFile = null;
		if (prefix != null && prefix.length() > 0) {
			String sizeInfo = mapController.getEnvironment().getImages().getImageSizeInfo(-1, 16);
			SessionBehavior sessionBehavior = (SessionBehavior) mapController.getSession().getSessionBehavior();
			imgFile = sessionBehavior.getStudioImage(prefix);
			if ("STUDIO_NO_IMAGE".equals(imgFile)) {
				imgFile = null;
			} else if (imgFile == null) {
				imgFile = mapController.getImageFromPrefix(prefix, LyController.DEFAULT_IMAGE_FORMAT, -1);
				LyObject applicationObj = SessionBehavior.getCurrentApplication().getLogicalObject();
				String appPath = applicationObj.getFieldValue("application_directory").getString();
				String imgPath = appPath + "/images/";
				// The image is looked for under application_directory plus "/images/". It counts
				// as found only if it is not the environment's default image; then the path with
				// the size suffix is cached and returned.
				Object resu = mapController.getEnvironment().getImage(imgPath + imgFile);
				if ((resu != null) && (resu != mapController.getEnvironment().getImage(LyImages.DEFAULT_IMAGE))) {
					sessionBehavior.putStudioImage(prefix, imgPath + imgFile + sizeInfo);
					imgFile = imgPath + imgFile + sizeInfo;
				} else {
					sessionBehavior.putStudioImage(prefix, "STUDIO_NO_IMAGE");
					imgFile = null;
				}
			}
		}
		return imgFile;
	}
	
	public void updateNode(LyObject nodeObject, LyMapNode mapNode, LyMapController controller) {
		if ((nodeObject == null) ||(mapNode == null) ) return;

		// The fallback icon comes from the file prefix of the node's own class.
		LyClassInfo classInfo = nodeObject.getClassInfo();
		String iconPath = controller.getImageFromPrefix(classInfo.getFilePrefix(), LyController.DEFAULT_IMAGE_FORMAT, 0);
		LyObject classInfoObject = null;
		LyObjectId classInfoObjectId;
		// Finds the class to show: a class object stands for itself, filters have none, relations
		// use info_parent, and any other object is treated as a step and uses step_target.
		if ( nodeObject instanceof Classinfo_cls) {
			classInfoObject = nodeObject;
		} else if (nodeObject instanceof Filtre_cls) {
			classInfoObject = null;
		} else if (nodeObject instanceof Relation_cls) {
			classInfoObjectId = (LyObjectId) nodeObject.getValue("info_parent");
			classInfoObject = classInfoObjectId.getLogicalObject();
		} else {
			classInfoObjectId = (LyObjectId) nodeObject.getValue("step_target");
			classInfoObject = classInfoObjectId.getLogicalObject();
		}
		if (classInfoObject != null) {
			mapNode.setLabel(classInfoObject.getName());
			String imgFile = getImageFromClassInfoObject(controller, classInfoObject) ;
			if (imgFile != null) {
				mapNode.setImage(imgFile);
			}else{
				mapNode.setImage(iconPath);
			}
		} else {
			// Filter nodes get the STEP_FILTER image, are attached to their owning step, and are
			// placed with the "extern_west" layout hint.
			LyObject step = _filters.get(nodeObject);
			mapNode.setImage("STEP_FILTER");
			if (step != null) {
				mapNode.setParentNode(step.getId());
			}
			mapNode.setLayoutInfo("extern_west");
		}
	}

	/**
	 * Redraws the virtual link from _links before setting a linear, centred layout, and then
	 * defers to the parent reset.
	 */
	public boolean reset(LyAreaController controller, boolean full) {

		_parentController = (LyMapController) controller;
		LyMap map = _parentController.getMapComponent();
		buildVirtualLink(_parentController);
		LyLayout layout = new LyLayout();
		layout.setStyle(LyLayout.Style.LINEAR);
		layout.setHAlign(LyLayout.HAlign.CENTER);
		layout.setVAlign(LyLayout.VAlign.MIDDLE);
		layout.setFill(LyLayout.Fill.HORIZONTAL);
		layout.setDeltaBorder(10);
		layout.setDeltaNode(-1);
		map.setLayout(layout);
		map.setViewer(false);

		return super.reset(controller, full);
	}

	/**
	 * Additions need no redraw.
	 */
	public boolean objectAdded(LyWorkSpaceEvent event) {
		return true;
	}

	/**
	 * A removal or a change forces a full reset of the map's controller.
	 */
	public boolean objectRemoved(LyWorkSpaceEvent event) {
		if (_parentController != null) {
			_parentController.reset(true);
		}
		return true;
	}

	public boolean objectChanged(LyWorkSpaceEvent event) {
		if (_parentController != null) {
			_parentController.reset(true);
		}
		return true;
	}

}
