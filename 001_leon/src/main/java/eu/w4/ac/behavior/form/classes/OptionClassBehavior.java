/*
 * Drives the form for option objects. It builds option ids from the enclosing set controller,
 * fills a text-selector widget with the existing object names, and checks whether an option's
 * choices are used by relations. On save it links the option to its group through info_parent, and
 * links its rules to the option. addInfoParent runs before the parent's endCreation/endSet so the
 * parent value is saved with the rest.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.bean.TextSelectorBean;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.controller.table.DictionnayTableController;
import eu.w4.ac.src.fields.OptionGroup_cls;
import eu.w4.ac.util.StudioUtils;

import java.util.ArrayList;

import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LyTextValue;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.misc.LyFieldBean;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyFieldItem;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyView;

public class OptionClassBehavior extends OptionItemBehavior
{
	public boolean isOptional(LySetController set,LyFieldInfo field) 
	{
		String id = field.getId();
		// option_name is always required; all other fields follow the parent.
		if(id.equals("option_name"))
			return false;
		
		return super.isOptional(set,field);
	}
	
	public void propagate(LySetController set, LyFieldInfoValue newValue)
	{
		if(newValue == null)
			return ;
		
		LyFieldInfo field = newValue.getFieldInfo();
		
		// Only fields that have a bean for the create action get the extra widget setup below; the
		// others go straight to the parent.
		LyFieldBean fb = field.getFieldBean(LyAction.ID_CREATE);
		
		if(fb != null)
		{
			LyFormField ff = set.getFormField(field);
						
			if(ff == null)
				return ;
			
			LyFieldItem item = ff.getFieldItem();
			
			// Non-text items are propagated here. The call at the end of the block also runs for
			// every item, so non-text items pass through the parent's propagate twice.
			if((item instanceof LyText) == false)
				super.propagate(set, newValue);
			
			boolean bCreation = false;
			
			LyForm tmpForm = null;
			LyArea area = null;
			
			// 表单字段尚未挂到面板上时，临时放入一个表单中以取得其内部视图
			if(ff.getParent() == null)
			{
				bCreation = true;
				LyView view = set.getView();
				area = view.getArea();
				tmpForm = new LyForm("formTemporaire");
				tmpForm.addFormField(ff);
				area.addPanel(tmpForm);
			}	
			Object internalView = item.getInternalView();
			if(bCreation)
				area.removePanel(tmpForm);
			
			if(internalView instanceof TextSelectorBean)
			{
				LyEnvironment env = set.getEnvironment();
				LyClassInfo classField = set.getClassInfo("classinfo_cls");
				LyClassWorkSpace clws = new LyClassWorkSpace(set.getSession(), classField, false);
				String objectName;
				ArrayList<String> existingNames = new ArrayList<String>();
				// The selector gets the translated, non-blank objectinfo_name of every
				// classinfo_cls object, plus the field's current value if there is one.
				for(int i = 0; i < clws.getSize(); i++){
					objectName = (String)clws.getObject(i).getValue("objectinfo_name");
					if(objectName != null && objectName.trim().length() > 0)
						existingNames.add(StudioUtils.translateString(env,objectName));
				}
				if((objectName = (String)getValue(set,field)) != null)
					existingNames.add(objectName);
				
				((TextSelectorBean)internalView).setExistingStrings(existingNames);
			}
			super.propagate(set, newValue);
		}
		else
			super.propagate(set, newValue);		
	}
	
	public String getBaseComputeId(LySetController set)
	{
		LySession session = set.getSession();
		LyEnvironment env = session.getEnvironment();
		// The suffix comes from the ID_SUFFIX_OPTION environment entry; a missing or empty entry
		// gives "Option".
		String suffix = env.getEnv("ID_SUFFIX_OPTION");
		if(suffix==null || suffix.equals(""))				
			suffix = "Option";
		LyController parent =  set.getParent();
		// Climbs to the nearest LySetController ancestor. Without one, the id is just the suffix.
		while(parent != null && (parent instanceof LySetController) == false)
			parent = parent.getParent();
		LySetController parentSetCtrl = parent == null?null:(LySetController)parent;
		if(parentSetCtrl == null)
			return suffix;
		
		LyValue value = null;
		int nbOptions = 1;
		// A parent still being created has its info_id in the controller and counts as 1 option.
		// Otherwise the info_id is read from the stored parent, and the number is its current
		// option count + 1. For example, info_id "color" with 2 options gives "colorOption3"
		// before validation and the uniqueness check.
		if(parentSetCtrl.isCreation())
			value = parentSetCtrl.getFieldValue("info_id");
		else{
			LyObject parentObj = parentSetCtrl.getObject();
			value = parentObj.getFieldValue("info_id");
			nbOptions = ((LyRelationValue)parentObj.getFieldValue("choice_options")).getValueCount() + 1;
		}
		String base = ((LyTextValue)value).getString();
		if(base == null)
			base = "";
		base = StudioUtils.getValidId(base + suffix + nbOptions);
		
		SessionBehavior sessionBehavior = (SessionBehavior) session.getSessionBehavior();
		// The session behavior adjusts the id so it differs from ids already handed out.
		base = sessionBehavior.getUniqueId(base);
		
		return base;
	}
	
	public static boolean isOptionClassField(LySession session,LyObject option)
	{
		if(option == null)
			return false;
		
		// Only objects of class option_cls can qualify.
		if(option.getClassInfo().getId().equals("option_cls") == false)
			return false;
		
		LyClassInfo choiceClass = session.getApplication().getClassInfo("choice_cls");
		LyClassInfo relaClass = session.getApplication().getClassInfo("relation_cls");
		LyObjectList liste = option.getList(session, choiceClass, false);
		
		LyFilter filter = null;
		LyFilterExpression exp = null;
		LyClassWorkSpace ws = null;
		// Returns true as soon as any choice holding this option is the relation_cfield of at
		// least one relation_cls object. Each choice builds its own filtered workspace.
		for(int j = 0; j < liste.getSize(); j++)
		{
			LyObject choice = liste.getObject(j);
			filter = new LyFilter();
			exp = new LyFilterExpression(relaClass.getFieldInfo("relation_cfield"),choice.getObjectId());
			filter.addElement(exp);
			ws = new LyClassWorkSpace(session,relaClass,filter,false);
			if(ws.getSize() > 0)
				return true;
		}
		
		return false;
	}

	@Override
	public boolean endCreation(LyCreateController create,LyValueSet values) 
	{	
		//尝试为信息对象添加info_parent属性
		addInfoParent(create, values);
		
		boolean bresult = super.endCreation(create,values);
		
		// Only after a successful creation is each rule in option_rules pointed at the new option
		// via info_parent. The rule is then put into the controller context.
		if(bresult && values != null)
		{		
			LyObject option = create.getObject();
			
			LyRelationValue rvValue = (LyRelationValue)values.getFieldValue("option_rules");
			if (rvValue != null && !rvValue.isNull())
			{
				for(int i = 0; i < rvValue.getValueCount(); i++)
				{
					LyObject ruleObject = rvValue.getObject(i);
					LyContext context = create.getControllerContext();
					ruleObject.setValue("info_parent",option.getObjectId());
					context.setObject(ruleObject);		
				}
			}
		}
		
		return bresult;	
	}
	
	/**
	 * 尝试添加info_parent字段的值为选项组对象id
	 */
	protected void addInfoParent(LySetController set, LyValueSet values)
	{
		LyFieldInfo fi = set.getClassInfo().getFieldInfo("info_parent");
		// A value already present for info_parent is kept. It is only filled when the parent area
		// is a dictionary table controller, using the id of that table's parent group.
		if(!values.contains(fi))	
		{			
			LyAreaController aCtrl = set.getParentAreaController();		
			if(aCtrl instanceof DictionnayTableController)			
			{
				OptionGroup_cls groupCls = ((DictionnayTableController)aCtrl).getParentGroup();	
				values.addValue(fi,groupCls.getObjectId());
			}		
		}	
	}
	
	public boolean endSet(LySetController set, LyValueSet values) 
	{
		
		//尝试为信息对象添加info_parent属性
		addInfoParent(set, values);
		
		// After a successful save, each rule in option_rules is linked to the option, as in
		// endCreation.
		boolean bresult = super.endSet(set, values);

		
		if(bresult)
		{		
			LyObject option = set.getObject();
		
			LyRelationValue rvValue = (LyRelationValue)values.getFieldValue("option_rules");
			if (rvValue != null && !rvValue.isNull())
			{
				for(int i = 0; i < rvValue.getValueCount(); i++)
				{
					LyObject ruleObject = rvValue.getObject(i);
					LyContext context = set.getControllerContext();
					ruleObject.setValue("info_parent",option.getObjectId());
					context.setObject(ruleObject);		
				}
			}
		}		
		return bresult;
	}
}
