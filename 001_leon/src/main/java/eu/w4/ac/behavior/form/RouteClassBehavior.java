/*
 * Answers questions about route objects and drives the route create and edit form. Static checks
 * read a route's flags and steps: whether it is bidirectional, reversed, complete, or able to
 * become bidirectional. The form overrides narrow the route_target choices, default the source and
 * reverse flag, rebuild the generated id when the source or target changes, and add the reverse
 * flag and parent before saving. After creation, the new route is linked to the single class or
 * relation in the controller's context.
 */
package eu.w4.ac.behavior.form;

import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Struct_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ac.util.StudioUtils;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyCreateController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyClass;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValueSet;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyRelationFieldInfo;

public class RouteClassBehavior extends InfoBehavior
{
	/**
	 * Returns false for null or for any object whose class is not route_cls, and treats a missing
	 * route_bidir value as false.
	 */
	public static boolean isBidirectional(final LySession session, final LyObject route)
	{
		if(route == null || !route.getClassInfo().getId().equals("route_cls")) return false;
		final Boolean bidir = (Boolean)route.getValue("route_bidir");
		if(bidir != null && bidir) return true;
		return false;
	}

	/**
	 * The route_reverse value is unboxed directly, so callers need that field to hold a Boolean.
	 */
	public static boolean isReverse(final LySession session, final LyObject route)
	{
		return (Boolean)route.getValue("route_reverse");
	}

	/**
	 * A route counts as complete only when it has at least one step and the first target of its
	 * last step equals the first target of route_target.
	 */
	public static boolean isComplete(final LySession session, final LyObject route)
	{
		final LyRelationValue stepsValue = (LyRelationValue)route.getFieldValue("route_steps");
		if(stepsValue == null || stepsValue.isNull()) return false;
		final LyObjectList steps = stepsValue.getObjectList();
		if(steps.getSize() == 0) return false;
		final LyObject lastStep = steps.getObject(steps.getSize() - 1);
		final LyRelationValue routeTargetValue = (LyRelationValue)route.getFieldValue("route_target");
		final LyObjectId routeTarget = routeTargetValue.getObjectId(0);
		final LyRelationValue lastStepTargetValue = (LyRelationValue)lastStep.getFieldValue("step_target");
		final LyObjectId lastStepTarget = lastStepTargetValue.getObjectId(0);
		if(!routeTarget.equals(lastStepTarget)) return false;
		return true;
	}

	/**
	 * Three rules must all hold: the route is not reversed, its last step reaches route_target,
	 * and every non-struct relation in every step has relation_direction 2.
	 */
	public static boolean canBeBidirectional(final LySession session, final LyObject route)
	{
		if(isReverse(session, route)) return false;
		final LyRelationValue stepsValue = (LyRelationValue)route.getFieldValue("route_steps");
		if(stepsValue == null || stepsValue.isNull()) return false;
		final LyObjectList steps = stepsValue.getObjectList();
		if(steps.getSize() == 0) return false;
		final LyObject lastStep = steps.getObject(steps.getSize() - 1);
		final LyRelationValue routeTargetValue = (LyRelationValue)route.getFieldValue("route_target");
		final LyObjectId routeTarget = routeTargetValue.getObjectId(0);
		final LyRelationValue lastStepTargetValue = (LyRelationValue)lastStep.getFieldValue("step_target");
		LyObjectId lastStepTarget = lastStepTargetValue.getObjectId(0);
		// A target such as "__addr.structClass" becomes the struct id "addr", and that struct's
		// info_parent is then compared with route_target in its place.
		if(lastStepTarget.toString().endsWith(".structClass"))
		{
			String id = lastStepTarget.toString();
			id = id.replaceFirst("__", "");
			id = id.replaceAll(".structClass", "");
			final LyClass structClass = session.getController(0).getClassInfo("struct_cls");
			final LyObjectId structId = new LyObjectId(structClass, id);
			final LyObject struct = structId.getLogicalObject();
			lastStepTarget = (LyObjectId)struct.getValue("info_parent");
		}
		if(!routeTarget.equals(lastStepTarget)) return false;
		for(int i = 0; i < steps.getSize(); i++)
		{
			final LyObject step = steps.getObject(i);
			final LyRelationValue fieldsValue = (LyRelationValue)step.getFieldValue("step_fields");
			final LyObjectList fields = fieldsValue.getObjectList();
			for(int j = 0; j < fields.getSize(); j++)
			{
				final LyObject relation = fields.getObject(j);
				// Struct fields carry no relation_direction, so only relations are checked.
				if(relation instanceof Struct_cls) continue;
				final short direction = (Short)relation.getValue("relation_direction");
				if(direction != 2) return false;
			}
		}
		return true;
	}

	@Override
	public LyObjectList getRelationDomain(final LySetController set, final LyRelationFieldInfo relation)
	{
		final LyObjectList classes = super.getRelationDomain(set, relation);
		// Only route_target is narrowed, using the first object of the context held by the set
		// controller's grandparent area controller; with no context, the inherited domain is
		// returned.
		if(relation.getId().equals("route_target"))
		{
			final LyAreaController parent = (LyAreaController)set.getParent().getParent();
			final LyObjectList context = parent.getContext();
			if(context == null || context.getSize() == 0) return classes;
			final LyObject object = context.getObject(0);
			// When the context is a class, the target choices are the inherited domain without
			// that class.
			if(object instanceof Classinfo_cls)
			{
				final LySimpleObjectList result = new LySimpleObjectList(classes, true);
				if(result.contains(object)) result.removeObject(object);
				return result;
			}
			else if(object instanceof Relation_cls)
			{
				// When the context is a relation, the targets are the classes named by the
				// class_ref_classes of each class ref in relation_classes; with no class refs, the
				// inherited domain is kept.
				final LyObjectId[] classrefs = (LyObjectId[])object.getValue("relation_classes");
				if(classrefs != null)
				{
					final LySimpleObjectList result = new LySimpleObjectList();
					for(int i = 0; i < classrefs.length; i++)
					{
						final LyObjectId oid = (LyObjectId)classrefs[i].getLogicalObject().getValue("class_ref_classes");
						result.addObject(oid.getLogicalObject());
					}
					return result;
				}
				else return classes;
			}
			else return classes;
		}
		else return classes;
	}

	/**
	 * propagate only replaces an id that is null or starts with this prefix, so an id the user
	 * typed is kept.
	 */
	public static final String ROUTE_ID_START = "routeFrom";
	public static final String ROUTE_ID_MIDDLE = "To";

	@Override
	public Object getDefaultValue(final LySetController set, final LyFieldInfo fieldInfo)
	{
		final Object value = super.getDefaultValue(set, fieldInfo);
		// A route created through reverse_route_create starts with route_reverse set; the field is
		// matched by identity against the class's own field info.
		if(set.getAction().getId().equals("reverse_route_create"))
		{
			final LyClassInfo routeClassInfo = set.getClassInfo();
			final LyFieldInfo reverseField = routeClassInfo.getFieldInfo("route_reverse");
			if(reverseField == fieldInfo) return Boolean.TRUE;
		}
		return value;
	}

	@Override
	public Object getValue(final LyFormController form, final LyFieldInfo fieldInfo)
	{
		final Object value = super.getValue(form, fieldInfo);
		// If no source is set and the context holds exactly one object, it becomes the source,
		// unless it is a relation. In that case its owning class is used when info_parent points
		// to a classinfo_cls, and otherwise the value stays null.
		if(fieldInfo.getId().equals("route_src"))
		{
			if(value != null) return value;
			final LyObjectList context = form.getContext();
			if(context != null && context.getSize() == 1)
			{
				final LyObject object = context.getObject(0);
				if(!object.getClassInfo().getId().equals("relation_cls"))
				{
					return object.getObjectId();
				}
				else
				{
					final LyObjectId ownerId = (LyObjectId)object.getValue("info_parent");
					if(ownerId != null && ownerId.getClassInfo().getId().equals("classinfo_cls"))
					{
						return ownerId;
					}
				}
			}
		}
		return value;
	}

	@Override
	public void propagate(final LySetController set, final LyFieldInfoValue newValue)
	{
		super.propagate(set, newValue);
		// Runs only while creating, and only when the changed field is the source or the target.
		if(set.isCreation())
		{
			final LyFieldInfo fieldInfo = newValue.getFieldInfo();
			if(fieldInfo.getId().equals("route_src") || fieldInfo.getId().equals("route_target"))
			{
				final LyClassInfo routeClassInfo = set.getClassInfo();
				final LyFieldInfo fieldId = routeClassInfo.getFieldInfo("info_id");
				final String id = (String)set.getValue(fieldId);
				if(id == null || id.startsWith(ROUTE_ID_START))
				{
					set.setFieldValue(fieldId, getRouteId(set));
				}
			}
		}
	}

	/**
	 * Builds "routeFrom" + source + "To" + target, with each id capitalized and its remaining
	 * letters lowercased. Accents are removed and spaces become underscores. If a route with that
	 * id already exists, it appends 1, 2, and so on until the id is free.
	 */
	public String getRouteId(final LySetController set)
	{
		final LyClassInfo routeClassInfo = set.getClassInfo();
		final LyRelationValue sourceValue = (LyRelationValue)set.getFieldValue("route_src");
		final LyRelationValue targetValue = (LyRelationValue)set.getFieldValue("route_target");
		String srcId = "";
		String targetId = "";
		if(!sourceValue.isNull())
		{
			final LyObjectId src = sourceValue.getObjectId(0);
			if(src != null)
			{
				srcId = src.toString();
				// For example, a source id "CUSTOMER" becomes "Customer", so with target "order"
				// the base id is "routeFromCustomerToOrder".
				srcId = Character.toUpperCase(srcId.charAt(0)) + srcId.substring(1).toLowerCase();
			}
		}
		if(!targetValue.isNull())
		{
			final LyObjectId target = targetValue.getObjectId(0);
			if(target != null)
			{
				targetId = target.toString();
				targetId = Character.toUpperCase(targetId.charAt(0)) + targetId.substring(1).toLowerCase();
			}
		}
		String id = ROUTE_ID_START + srcId + ROUTE_ID_MIDDLE + targetId;
		id = StudioUtils.removeAccents(id);
		id = id.replace(' ', '_');
		String finalId = id;
		int i = 0;
		LyObjectId routeId = new LyObjectId(routeClassInfo, id);
		LyObject route = routeId.getLogicalObject();
		// Each pass probes the next numeric suffix; if "routeFromAToB" and "routeFromAToB1" exist,
		// the result is "routeFromAToB2".
		while(route != null)
		{
			i++;
			finalId = id + i;
			routeId = new LyObjectId(routeClassInfo, finalId);
			route = routeId.getLogicalObject();
		}
		finalId = StudioUtils.removeAccents(finalId);
		finalId = finalId.replace(' ', '_');
		return finalId;
	}

	/**
	 * Add extra values for a new route creation.
	 * @param values extra values
	 */
	@Override
	public void addExtraValues(final LySetController set, final LyValueSet values)
	{
		// do not treat modification commands
		if(!set.isCreation()) return;
		// route_reverse is always written explicitly: true for reverse_route_create, false for any
		// other action.
		super.addExtraValues(set, values);
		final LyClassInfo routeClassInfo = set.getClassInfo();
		final LyFieldInfo reverseField = routeClassInfo.getFieldInfo("route_reverse");
		if(set.getAction().getId().equals("reverse_route_create"))
		{
			values.addValue(reverseField, Boolean.valueOf(true));
		}
		else
		{
			values.addValue(reverseField, Boolean.valueOf(false));
		}
		final LyObjectList context = set.getContext();
		// The parent is recorded only when the context holds exactly one object and it is an
		// Info_cls.
		if(context != null && context.getSize() == 1)
		{
			final LyObject parent = context.getObject(0);
			if(parent instanceof Info_cls)
			{
				values.addValue(set.getClassInfo().getFieldInfo("info_parent"), parent.getObjectId());
			}
		}
	}

	/**
	 * End creation of a new Route. If context was containing only one Class, add the route to the
	 * classinfo_routes slot. If context was containing only one Relation add the route to the
	 * relation_route_daemon slot and clear the relation_daemon slot.
	 * @param create the creation controller
	 * @param values values of filled fields
	 * @return true if creation may be ended
	 */
	@Override
	public boolean endCreation(final LyCreateController create, final LyValueSet values)
	{
		final boolean result = super.endCreation(create, values);
		// Linking happens only when the inherited end of creation succeeds and the context holds
		// exactly one object.
		if(result)
		{
			final LyObjectList context = create.getContext();
			if(context != null && context.getSize() == 1)
			{
				final LyObject object = create.getObject();
				final LyObject parent = context.getObject(0);
				if(parent instanceof Classinfo_cls)
				{
					((Objectinfo_cls)parent).addToRelation("classinfo_routes", new LySimpleObjectList(object));
				}
				else if(parent instanceof Relation_cls)
				{
					// The controller context is read first; once the route is added and
					// relation_daemon is cleared, the updated relation is stored back into it.
					final LyContext controllerContext = create.getControllerContext();
					((Relation_cls)parent).addToRelation("relation_route_daemon", new LySimpleObjectList(object));
					parent.setValue("relation_daemon", null);
					controllerContext.setObject(parent);
				}
			}
		}
		return result;
	}
}
