/*
 * Shows a relation field in a read-only form as hyperlinks to the related objects, and keeps the
 * field's toolbar of transverse actions in step with those links. updateValue builds the links
 * from the new value, which is one object id or, for a multiple relation, an array of ids.
 * getObjects reads the objects back from the links now shown, so toolbar checks and transverse
 * invocations act on what the view displays. After each update, checkTransverseToolbar enables or
 * disables each tool from the transverse actions of the relation's classes.
 */
package leon.control.form;

import java.util.Date;
import java.util.HashMap;

import leon.app.LySession;
import leon.app.behaviorinterface.LyConsultBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyConsultController;
import leon.control.LyFormController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoDataList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.event.LyActionDemand;

public class LyRelationFieldConsultController extends LyFieldConsultController
{
	public static final String __VERSION =
		"$Id: LyRelationFieldConsultController.java 31611 2011-07-07 16:14:16Z jsmith $";

	public LyRelationFieldConsultController(LyFormController parent, LyRelationFieldInfo fieldInfo)
	{
		super(parent, fieldInfo);
	}

	@Override
	public void actionDemand(LyActionDemand demand)
	{
		// A type 6 demand with a value is handled here: the value is taken as a full object id and
		// consulted, and nothing happens if it resolves to no object. Every other demand goes to
		// the superclass.
		String demandId = demand.getValue();

		// Je gère dans un premier temps le cas particulier des relations mono-valuées consultées à tort
		// la valeur de l'identifiant contient alors l'identifiant complet de l'objet
		if (demand.getType() == 6 && demandId != null)
		{
			LyObjectId oid = getObjectId(demandId);
			LyObject object = oid.getLogicalObject();
			if (object != null)
			{
				consult(object);
			}
		}
		else
		{
			super.actionDemand(demand);
		}
	}

	@Override
	public void updateValue(Object newValue, Object oldValue)
	{
		LyRelationFieldInfo relationField = (LyRelationFieldInfo)_fieldInfo;
		LyFieldItem fieldItem = getFieldItem();

		// Il y a redondance entre l'instance de la vue et l'instance du contrôleur
		// Ceci n'est pas surprenant mais il faudra corriger... TODO
		boolean multiple = relationField.isMultiple();

		// Returns with the view untouched when the item does not match the cardinality: a single
		// relation needs an LyHRef and a multiple one needs an LyHRefs.
		if (!multiple && !(fieldItem instanceof LyHRef)) return;
		if (multiple && !(fieldItem instanceof LyHRefs)) return;

		LyObject object = null;
		LyClassInfo classInfo = null;
		LyHRef href = null;
		LyEnvironment environment = getEnvironment();
		LyAction action = null;

		// Images appear only when LY_SHOW_RELATION_IMAGES is non-zero.
		boolean addImage = getEnvironment().getIntResource("LY_SHOW_RELATION_IMAGES") != 0;

		// The cast requires the owning form controller to be an LyConsultController, because its
		// consult behavior decides, object by object, whether a link may be active.
		LyConsultController controller = (LyConsultController)getFormController();
		LyConsultBehaviorInterface behavior = controller.getConsultBehavior();

		if (multiple)
		{
			LyObjectId objectIds[] = (LyObjectId[])newValue;
			LyHRefs hrefs = (LyHRefs)fieldItem;

			int i;
			int pos = 0;
			int n;

			// Il faut ordonner les relations (il faut se poser la question si la
			// construction se fera autoamtiquement différemment
			objectIds = relationField.getOrderedIds(objectIds);

			// Je retire les anciennes valeurs de la vue
			n = hrefs.getHRefCount();
			// Removes from the end so the indices still to be read stay valid; with three links it
			// removes index 2, then 1, then 0.
			for (i = n - 1; i >= 0; i--)
			{
				href = hrefs.getHRef(i);
				hrefs.removeHRef(href);
			}

			// A null array yields zero links, so the field is left empty.
			n = objectIds == null ? 0 : objectIds.length;

			for (i = 0; i < n; i++)
			{
				object = objectIds[i].getLogicalObject();
				// When LY_HIDE_UNKNOWN_OBJECTS is set, an id that resolves to no object is
				// skipped. Otherwise it is shown with its id text and its class image, and it is
				// never sensitive.
				if (object == null && environment.testResource("LY_HIDE_UNKNOWN_OBJECTS"))
				{
					continue;
				}
				if (object == null)
				{
					classInfo = objectIds[i].getClassInfo();
				}
				else
				{
					classInfo = object.getClassInfo();
				}

				href = new LyHRef();
				href.setId(object == null ? objectIds[i].toString() : object.getId());
				href.setLabel(object == null ? objectIds[i].toString() : _formController.getName(object));
				if (addImage)
				{
					href.setImage(object == null ? getImage(classInfo) : getImage(object));
				}

				if (object != null)
				{
					// The consult action is preferred, with the class's default action as the
					// fallback.
					action = classInfo.getActionWithId(LyAction.ID_CONSULT);
					if (action == null) action = classInfo.getDefaultAction();
				}

				// All five tests must pass for a clickable link. They short-circuit, so the
				// session permission check runs only for resolved objects that have an action the
				// behavior accepts.
				if (object != null &&
					action != null &&
					behavior.enableRelationHRef(controller, relationField, object) &&
					_session.enableAction(action, this, new LySimpleObjectList(object), false) &&
					environment.testResource("LY_FORM_TRANSLATE_RELATION_TO_LINK"))
				{
					href.setSensitive(true);
				}
				else
				{
					href.setSensitive(false);
				}

				// pos counts only the links actually inserted, so skipped ids leave no gaps. For
				// example, ids [a, unknown, b] with hiding on put a at 0 and b at 1.
				hrefs.insertHRef(href, pos);

				pos++;
			}
		}
		else
		{
			LyObjectId objectId = (LyObjectId)newValue;
			href = (LyHRef)fieldItem;

			// A null id, or an unknown id while hiding is on, clears the single link and makes it
			// inert.
			if (objectId == null ||
				(environment.testResource("LY_HIDE_UNKNOWN_OBJECTS") &&
				 objectId.getLogicalObject() == null))
			{
				href.setId(null);
				href.setLabel(null);
				href.setImage(null);
				href.setSensitive(false);
			}
			else
			{
				object = objectId.getLogicalObject();

				if (object == null)
				{
					classInfo = objectId.getClassInfo();
				}
				else
				{
					classInfo = object.getClassInfo();
				}

				// An unresolved id is stored in full form, the same form that getObjects later
				// passes to getObjectId.
				href.setId(object == null ? objectId.getFullString() : object.getId());
				href.setLabel(object == null ? objectId.toString() : _formController.getName(object));
				if (addImage)
				{
					href.setImage(object == null ? getImage(classInfo) : getImage(object));
				}

				if (object != null)
				{
					action = classInfo.getActionWithId(LyAction.ID_CONSULT);
					if (action == null) action = classInfo.getDefaultAction();
				}

				if (object != null &&
					action != null &&
					behavior.enableRelationHRef(controller, relationField, object) &&
					_session.enableAction(action, this, new LySimpleObjectList(object), false) &&
					environment.testResource("LY_FORM_TRANSLATE_RELATION_TO_LINK"))
				{
					href.setSensitive(true);
				}
				else
				{
					href.setSensitive(false);
				}
			}

		}

		// The toolbar is rechecked because tool enabling may depend on the objects now shown.
		checkTransverseToolbar();

		setLastModified(new Date().getTime());
	}

	/**
	 * Returns null, never an empty list, when the item does not match the cardinality or no link
	 * resolves to a live object. For a multiple relation the links are walked from last to first,
	 * so the list holds the objects in reverse display order.
	 */
	public LyObjectList getObjects()
	{
		LyRelationFieldInfo relationField = (LyRelationFieldInfo)_fieldInfo;
		LyFieldItem fieldItem = getFieldItem();
		boolean multiple = relationField.isMultiple();

		if (!multiple && !(fieldItem instanceof LyHRef)) return null;
		if (multiple && !(fieldItem instanceof LyHRefs)) return null;

		LyObject object = null;
		LyHRef href = null;
		LySimpleObjectList list = null;

		if (multiple)
		{
			LyHRefs hrefs = (LyHRefs)fieldItem;

			int i;
			int n;

			n = hrefs.getHRefCount();
			for (i = n - 1; i >= 0; i--)
			{
				href = hrefs.getHRef(i);
				if (href.getId() != null)
				{
					LyObjectId oid = getObjectId(href.getId());
					object = oid.getLogicalObject();
					if (object != null)
					{
						if (list == null)
						{
							list = new LySimpleObjectList();
						}
						list.addObject(object);
					}
				}
			}

			return list;
		}

		href = (LyHRef)fieldItem;
		if (href.getId() != null)
		{
			LyObjectId oid = getObjectId(href.getId());
			object = oid.getLogicalObject();
			if (object != null)
			{
				list = new LySimpleObjectList(object);
			}
		}

		return list;
	}

	@Override
	public void invokeTransverseAction(LyAction action, LyClassInfo classInfo)
	{
		// The action receives the objects currently linked. A non-null result is opened as a
		// sub-area of the form and shown, and the toolbar is rechecked afterwards.
		LyAreaController controller = (LyAreaController)
			invokeAction(action, classInfo, getObjects(), false);

		if (controller != null)
		{
			_formController.openSubAreaController(controller, true);
			controller.showView();
		}

		checkTransverseToolbar();
	}

	@Override
	public LyInfoDataList<LyAction, LyClassInfo> getTransverseActions()
	{
		LyRelationFieldInfo relation = (LyRelationFieldInfo)getFieldInfo();
		LyInfoDataList<LyAction, LyClassInfo> actions = null;
		// Collects the actions marked transverse from every class of the relation. It drops any
		// action whose root id is "_create" and any the session does not validate. Returns null
		// rather than an empty list when none qualify.
		int n = relation.getClassInfoCount();
		for (int i = 0; i < n; i++)
		{
			LyClassInfo classInfo = relation.getClassInfo(i);
			int na = classInfo.getActionCount();
			for (int j = 0; j < na; j++)
			{
				LyAction action = classInfo.getAction(j);
				// J'enleve les actions subjectives du transverse
				if (!action.hasMark(LyAction.MARK_TRANSVERSE) ||
					action.getRoot().getId().equals("_create") ||
					!getSession().validateAction(action, this))
				{
					continue;
				}
				if (actions == null)
				{
					actions = new LyInfoDataList<LyAction,LyClassInfo>();
				}
				actions.addInfo(action, classInfo);
			}
		}

		return actions;
	}

	protected void checkTransverseToolbar()
	{
		LyFormField formField = getFormField();
		LyToolBar toolbar = formField.getToolBar();
		if (toolbar != null)
		{
			LyInfoDataList<LyAction, LyClassInfo> actions = getTransverseActions();
			// With no transverse actions, the tools keep their current state.
			if (actions == null) return;

			// Je recherche les actions associées à la propriété de façon à pouvoir
			// affiner les tests de permissions
			HashMap<String, LyAction> actionsTable = new HashMap<String, LyAction>();
			int na = actions.getSize();
			for (int i = 0; i < na; i++)
			{
				LyAction action = actions.getInfo(i);
				actionsTable.put(action.getId(), action);
			}

			LyObjectList objects = null;
			int nc = toolbar.getChildCount();
			LySession session = getSession();
			for (int i = 0; i < nc; i++)
			{
				if (!(toolbar.getComponent(i) instanceof LyTool)) continue;
				LyTool tool = (LyTool)toolbar.getComponent(i);
				// A tool id may carry a suffix after "::", and only the part before it is matched.
				// For example, "print::x" looks up "print". Because the test is p > 0, an id
				// starting with "::" is matched whole.
				int p = tool.getId().indexOf("::");
				String key = p > 0 ? tool.getId().substring(0, p) : tool.getId();
				LyAction action = actionsTable.get(key);
				if (action != null)
				{
					LyClassInfo classInfo = actions.getData(action);
					boolean enable = true;
					// Objects are gathered only for actions that need at least one (getMin() > 0);
					// the others are checked with null.
					if (action.getMin() > 0)
					{
						objects = getObjects();
					}
					else
					{
						objects = null;
					}
					enable = session.enableTransverseAction(action, classInfo, this, objects, false);
					tool.setEnabled(enable);
				}
			}
		}
	}
}
