/*
 * Adds form rules for join daemons to the inherited daemon-creation handling. In consult mode,
 * isDisplayed shows only the logical or the physical relation fields, according to
 * "joindaemon_level". isEditable locks that level once the object exists. getRelationFilter limits
 * field-binding choices to those whose "fieldbinding_cbind" equals the name of the chosen
 * "joindaemon_joinclassbinding". relationToClassInfo and getClassInfoFromRelations find a class's
 * relations marked as id, then the classes whose fields contain those relations.
 */
package eu.w4.ac.behavior.form.bindings;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyRelationFieldInfo;



public class JoinDaemonClassBehavior extends InfoDaemonClassBehavior 
{	
	public JoinDaemonClassBehavior() 
	{
		super();
	}

	/**
	 * Queries "relation_cls" objects whose "relation_classinfos" contains the target class. It
	 * keeps those whose "fieldinfo_marks_generic" choice has the "field_marks.id" option selected,
	 * and returns null rather than an empty list when nothing matches.
	 */
	protected LyObjectList relationToClassInfo(LySetController set, LyObject targetClassInfo) 
	{
		LySession session = set.getSession();
		LyApplication application = session.getApplication();
		LyClassInfo relationClassInfo = application.getClassInfo("relation_cls");
		LyClassInfo fieldInfoClassInfo = application.getClassInfo("fieldinfo_cls");
		
		 LyChoiceFieldInfo marksField = (LyChoiceFieldInfo)fieldInfoClassInfo.getFieldInfo("fieldinfo_marks_generic");
		 short idMark = marksField.getChoiceOptionIndex("field_marks.id");
		 
		 LyFilter sourceFilter = new LyFilter();
		 LyFilterExpression exp = new LyFilterExpression(relationClassInfo.getFieldInfo("relation_classinfos"), false, LyFilterExpression.Condition.CONTAINS, targetClassInfo.getObjectId());
		 sourceFilter.addElement(exp);
		 LyClassWorkSpace temp = new LyClassWorkSpace(session, relationClassInfo, sourceFilter, false);
		 
		 if(temp != null && temp.getSize() != 0) 
		 {
			 LySimpleObjectList relationToSource = new LySimpleObjectList();			 
			 for(int i = 0; i < temp.getSize(); i++) 
			 {
				  LyObject relation = temp.getObject(i);
				  LyChoiceValue marks = relation.getChoiceValue(marksField);
				  if(marks != null && marks.isSelected(idMark)) 
				  {
					  relationToSource.addObject(relation);
				  }
			 }
			 
			 if(relationToSource.getSize() == 0)
				 return null;
			 else
				 return relationToSource;
		 }
		 else
			 return null;
	}
	
	/**
	 * Builds an OR filter with one CONTAINS expression per relation on "classinfo_fields". For
	 * relations R1 and R2, it yields the classes whose fields include R1 or R2. Null or empty
	 * input returns null.
	 */
	protected LyObjectList getClassInfoFromRelations(LySetController set, LyObjectList relations)
	{
		LySession session = set.getSession();
		LyApplication application = session.getApplication();
		if(relations == null || relations.getSize() == 0) return null;
		
		LyClassInfo classInfo = application.getClassInfo("classinfo_cls");
		LyFieldInfo fields = classInfo.getFieldInfo("classinfo_fields");
		LyFilter filter = new LyFilter(LyFilter.Type.OR);
		for(int i = 0; i < relations.getSize(); i++)
		{
			LyFilterExpression exp = new LyFilterExpression(fields, false, LyFilterExpression.Condition.CONTAINS, relations.getObject(i).getObjectId());
			filter.addElement(exp);
		}
		 
		return new LyClassWorkSpace(session, classInfo, filter, false);
	}

	/**
	 * Delegates unchanged.
	 */
	public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation) 
	{
		return super.getRelationDomain(set, relation);
	}
	
	/**
	 * Applies only to relation fields in a consult action. For level "joindaemon_logical", the
	 * join class and the source and target relations are shown and every other relation field is
	 * hidden; "joindaemon_physical" does the same for the binding fields. A null level becomes ""
	 * and falls through to the inherited rule.
	 */
	public boolean isDisplayed(LyFormController form, LyFieldInfo fieldInfo)
	{
		if(form.getAction().getRoot().getId().equals(LyAction.ID_CONSULT) && fieldInfo instanceof LyRelationFieldInfo)
		{
			String field = fieldInfo.getId();
			LyObject joinDaemon = form.getObject();
			LyChoiceValue levelValue = joinDaemon.getChoiceValue("joindaemon_level");
			String level = levelValue.isNull() ? "" : levelValue.getString(0);
			if(level.equals("joindaemon_logical"))
			{
				if(field.equals("joindaemon_joinclass")
				|| field.equals("joindaemon_sourcerelation")
				|| field.equals("joindaemon_targetrelation"))
				return true;
				return false;
			}
			else if(level.equals("joindaemon_physical"))
			{
				if(field.equals("joindaemon_joinclassbinding")
				|| field.equals("joindaemon_sourcebinding")
				|| field.equals("joindaemon_targetbinding"))
				return true;
				return false;
			}
		}
		return super.isDisplayed(form, fieldInfo);
	}
	
	/**
	 * Only filters for "fieldbinding_cls" targets. The join class binding is read from the form's
	 * current value, so a change in that field changes the choices offered. With no binding
	 * selected, the filter compares against an empty name.
	 */
	public LyFilter getRelationFilter(LySetController controller
			, LyRelationFieldInfo relation, LyClassInfo classInfo)
	{
		if(classInfo.getId().equals("fieldbinding_cls")) 
		{
			LyValue value = controller.getFieldValue("joindaemon_joinclassbinding");

			LyObjectId oid = value == null ? null : (LyObjectId)value.getValue();
			String cbind = oid == null ? "" : oid.getLogicalObject().getName();
			LyFieldInfo fieldCbind = classInfo.getFieldInfo("fieldbinding_cbind");

			LyFilter filter = new LyFilter();
			filter.addElement(new LyFilterExpression(fieldCbind, cbind));
			return filter;
		}
		return super.getRelationFilter(controller, relation, classInfo);
	}
	
	/**
	 * The level can be set only while creating; every other field follows the inherited rules.
	 */
	public boolean isEditable(LySetController set, LyFieldInfo fieldInfo)
	{		
		if(fieldInfo.getId().equals("joindaemon_level") && !set.isCreation())
		{
			return false;
		}
		return super.isEditable(set, fieldInfo);
	}

}
