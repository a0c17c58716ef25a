/*
 * Edits and maintains action-definition objects in a studio: it tunes their edit forms (relation
 * domains and filters, which choice options are enabled, values pushed between linked fields,
 * min/max checks) and keeps the action graph consistent on create, update and delete. On creation,
 * values are first completed from the chosen template, the base class creates the object, and the
 * new action is then linked to its parent (class, compound, tabbed action, project or include) and
 * copied into subclasses. On deletion, a reference is only unlinked from the current context,
 * while an owned action removes its sub-actions first. Static helpers resolve template parameter
 * chains, decide composability and turn a referenced action into an independent copy.
 */
package eu.w4.ac.behavior.form.actions;

import eu.w4.ac.behavior.form.classes.ClassInfoClassBehavior;
import eu.w4.ac.behavior.form.classes.ObjectInfoClassBehavior;
import eu.w4.ac.behavior.form.filters.FilterClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.tree.CommonTreeBehavior;
import eu.w4.ac.behavior.tree.ModelTreeBehavior;
import eu.w4.ac.dataBuilder.command.GBuilderPreviewCommand;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Compound_cls;
import eu.w4.ac.src.actions.Parameter_cls;
import eu.w4.ac.src.actions.Parameter_decl_cls;
import eu.w4.ac.src.actions.Tabaction_cls;
import eu.w4.ac.src.applications.Include_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ac.util.StudioUtils;
import eu.w4.ac.wizard.controller.ActionWizardController;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyFormController;
import leon.control.LyOutlineController;
import leon.control.LyPanelController;
import leon.control.LySetController;
import leon.control.LyTableController;
import leon.control.LyTreeController;
import leon.data.LyBooleanValue;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyNumberValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyObjectSource;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoDataList;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyForm;
import leon.view.LyPanel;
import leon.view.LyTreeNode;
import leon.view.event.LyDemand;

public class ActionsClassBehavior extends ObjectInfoClassBehavior  
{
  /**
   * Ids that may never become sub-actions of a compound or tabbed action; isActionComposable
   * rejects an action when its own id, or the info_id of its action_base_template, equals one of
   * these entries.
   */
  protected static String[] noComposingActions = { LyAction.ID_DELETE, LyAction.ID_EXPORT, LyAction.ID_IMPORT, LyAction.ID_LOGIN, LyAction.ID_PRINT, "_chart", "_generatePDF" }; 
 
  /**
   * Per field, the string that propagate last copied from a template. A later template change
   * overwrites the field only when it is empty or still holds this string, so values typed by the
   * user survive. Created on first use and shared by every form this behavior instance serves.
   */
  protected Hashtable<LyFieldInfo,String>_templateSetValues;


  @Override
  public boolean startAction(LyAreaController controller,  LyAction action)
  {   
    // Dans le cas d'un "set", si l'objet ne correspond pas au filtre "specificAction",
    // on empêche les forms d'être éditables
    if (controller instanceof LySetController && !((LySetController)controller).isCreation())
    {
      // Only edits of existing objects are checked; during creation the forms stay editable.
      LyObject object = ((LySetController)controller).getObject();
      // The "specificAction" application info is cast to a filter. Objects it does not match get
      // every nested form made read-only before the base class starts the action.
      LyFilter specificActionFilter = (LyFilter) controller.getApplication().getInfo("specificAction");
      if (!specificActionFilter.match(object))
      {
        LyArea area = (LyArea) controller.getComponent();
        disableForms(area);
      }
    }
    return super.startAction(controller, action);
  }
  
  @Override
  public String getImage(LyFormController controller, LyObject object)
	{
	  // The image comes from the controller's current action, not from the object, so each object
	  // shown in the form gets the icon of that action.
	  return controller.getImage(controller.getAction());
	}
  
  /**
   * Walks the panel tree depth-first: forms become read-only, nested areas are searched
   * recursively, and any other panel is left alone.
   */
  protected void disableForms(LyArea area)
  {
    for (int i=0;i<area.getPanelCount();i++)
    {
      LyPanel p = area.getPanel(i);
      if (p instanceof LyForm)
        ((LyForm)p).setEditable(false);
      else if (p instanceof LyArea)
        disableForms((LyArea)p);
    }
  }

  public LyObjectList getRelationDomain(LySetController controller,LyRelationFieldInfo relation
                                       )
  {
    String id = relation.getId(); 
    // Domain of the class-info used by the action's filter, resolved in up to three fallbacks;
    // null is returned when none of them yields a class.
    if (relation.getId().equals("action_base_filtre_classinfo"))
    {
      LyObject action;
      // In the "set_actionBase" wizard step the edited action is held by the parent wizard
      // controller, not by this set controller.
      if (controller.getAction().getId().equals("set_actionBase"))
      {
        ActionWizardController parent =  (ActionWizardController) controller.getParent();
        action = parent.getCurrentObject();
      }
      else
      {
        action = controller.getObject();
      }
      LyObjectList list = null;
      if (action !=null)
      {
        LyClassInfo classInfo_cls = action.getClassInfo();
        // Looks for actions whose action_base_actions list contains this action, i.e. its
        // container; the first one found supplies the class through its own "_classInfo"
        // parameter.
        LyFieldInfo fieldInfo = classInfo_cls.getFieldInfo("action_base_actions");
        LyFilter filter = new LyFilter();
        filter.addElement(new LyFilterExpression(fieldInfo,LyFilterExpression.Condition.CONTAINS,action.getObjectId()));
        LyClassWorkSpace ws = new LyClassWorkSpace(controller.getSession(),classInfo_cls,filter,false);
        if (ws.getSize()>0)
        {
          LyObject parent = ws.getObject(0);
          list = getValidClassInfoForAction(controller.getSession(),parent);
        }
        // Second fallback: the "_classInfo" parameter of the action itself.
        if (list==null || list.getSize()==0)
        {
          list = getValidClassInfoForAction(controller.getSession(),action);
        }
        // Last fallback: if the action has exactly one info_parent and that parent is a
        // classinfo_cls object, the domain is that single class. Example: an action created on
        // class Customer with no "_classInfo" parameter anywhere yields the domain {Customer}.
        if (list==null || list.getSize()==0) 
        {
          LyRelationValue value = action.getRelationValue("info_parent");
          if (value!=null && value.getValueCount()==1)
          {
            LyObject owner = value.getObject(0);
            if (owner!=null && owner.getClassInfo()==controller.getClassInfo("classinfo_cls"))
              list = value.getObjectList();
          }
        }
      }
      return list;
    }
    else if (relation.getClassInfo(0).getId().equals("filtre_cls"))
    {
      // Relations to filters: the related filters, plus the filter currently selected, so the
      // selected value stays in the domain even when the related list omits it.
      LyObjectList domain=FilterClassBehavior.getRelatedFilters(controller,relation);
      
      // This calls this class's getValue, which only intercepts the filter class-info field, so no
      // recursion back into this branch occurs.
      Object value =getValue(controller,relation);
      LyObject filtre = value==null?null:((LyObjectId)value).getLogicalObject();
      if (filtre==null)
      {
        return domain;
      }
      else
      {
        LySimpleObjectList result = new LySimpleObjectList();
        if (domain!=null) result.addList(domain);
        result.addObject(filtre);
        return result;
      }
    }
    else if (id.equals("action_template") || id.equals("action_default"))
    {
      // Template and default-action relations: the base domain, sorted by name.
      LySimpleObjectList list = new LySimpleObjectList();
      list.setSortByName(true);
      LyObjectList superList = super.getRelationDomain(controller,relation);
      if (superList!=null) list.addList(superList);
      // The type field depends on the relation: action_type for templates,
      // action_default_action_type for defaults.
      String fieldId= relation.getId().equals("action_template")?"action_type":"action_default_action_type";
      LyFieldInfo typeFieldInfo = controller.getClassInfo().getFieldInfo(fieldId);
      
      LyChoiceValue typeValue = (LyChoiceValue)controller.getFieldValue(typeFieldInfo);
      // When that type is at choice index 0, the two relation-table actions are added by id, each
      // only if it resolves to an object.
      if (typeValue!=null && typeValue.shortValue()==0)
      {
        LyObjectId oid = new LyObjectId(controller.getClassInfo(),"__consultRelationTable");
        LyObject action=  oid.getLogicalObject();
        if (action!=null) list.addObject(action);
        
        oid = new LyObjectId(controller.getClassInfo(),"__setRelationTable");
        action =  oid.getLogicalObject();
        if (action!=null) list.addObject(action);
      }
      return list;
    }
    else
    {
      return super.getRelationDomain(controller, relation);
    }
  }
  
  /**
   * Scans the action's parameter_cls objects for the first one named "_classInfo" and returns a
   * one-element list with the object its parameter_singleref points to. Returns null when no such
   * parameter exists; the loop stops at the first match.
   */
  private LyObjectList getValidClassInfoForAction(LySession session, LyObject action)
  {
    LyClassInfo parameter_cls = session.getApplication().getClassInfo("parameter_cls");
    LyObjectList parameters = action.getList(session,parameter_cls);
    LySimpleObjectList result = null;
    
    int nbParam = parameters==null?0:parameters.getSize();
    for (int i=0;i<nbParam;i++)
    {
      LyObject param = parameters.getObject(i);
      if (param.getName().equals("_classInfo"))
      {
        LyObject classInfo = param.getRelationValue("parameter_singleref").getObject(0);
        if (result==null) result = new LySimpleObjectList();
        result.addObject(classInfo);
        break;
      }
    }
    return result;    
  }


  /**
   * Override du filtre standard en vue d'interdire l'acces aux actions
   * spécifiques de l'IDE
   */
  public LyFilter getRelationFilter(LySetController controller, LyRelationFieldInfo relation, LyClassInfo classInfo) 
  {
    // Only the template and default-action relations are narrowed; any other relation keeps the
    // base filter.
    LyFilter filter = super.getRelationFilter(controller, relation, classInfo);
    String id = relation.getId();
    if (!id.equals("action_template") && !id.equals("action_default"))
      return filter;
      
    // At expert level the base filter is returned unchanged.
    if (SessionBehavior.LEVEL.equals(SessionBehavior.STUDIO_LEVEL.STUDIO_EXPERT))
      return filter;
    
    // OR filter: a candidate passes if its info_parent is "_leonStandardActions"; outside FREE
    // mode also "_leonServiceActions", at advanced level "_leonAdvancedActions", and an info_id
    // expression with STARTS_WITH "_".
    LyFilter newFilter = new LyFilter(LyFilter.Type.OR);
    LyFieldInfo fieldInfo = classInfo.getFieldInfo("info_parent");
    LyFieldInfo idField = classInfo.getFieldInfo("info_id");
    
    newFilter.addElement(new LyFilterExpression(fieldInfo,"_leonStandardActions"));
    if (!SessionBehavior.MODE.equals(SessionBehavior.STUDIO_MODE.FREE))
    {
      newFilter.addElement(new LyFilterExpression(fieldInfo,"_leonServiceActions"));
      if (SessionBehavior.LEVEL.equals(SessionBehavior.STUDIO_LEVEL.STUDIO_ADVANCED))
      {
        newFilter.addElement(new LyFilterExpression(fieldInfo,"_leonAdvancedActions"));
      }
      newFilter.addElement(new LyFilterExpression(idField,true,LyFilterExpression.Condition.STARTS_WITH,"_"));
    }
    
    // With a base filter present, both filters are added as elements of a new default-type filter;
    // otherwise the OR filter is used alone.
    if (filter==null)
    {
      return newFilter;
    }
    else
    {
      LyFilter mainFilter= new LyFilter();
      mainFilter.addElement(filter);
      mainFilter.addElement(newFilter);
      return mainFilter;
    }
  }

  /**
   * override pour enlever les actions fortement contextuelles des
   * domaines public relatifs aux actions modèles.
   */
  public boolean enableRelationLink(LySetController controller, LyRelationFieldInfo relation, LyObject link)
  {
    // Only template and default-action links are screened here; every other relation, and any case
    // the type rules below do not settle, goes to the base class.
    if (relation.getId().equals("action_template") || relation.getId().equals("action_default"))
    {
      // The relation-table actions added in getRelationDomain (ids containing "RelationTable") are
      // shown only for action_template, and only when the controller has a context.
      if (link.getId().contains("RelationTable"))
      {
        if (!relation.getId().equals("action_template") || controller.getContext()==null)
          return false;
      }
      
      String fieldId = relation.getId().equals("action_template")?"action_type":"action_default_action_type";
      LyFieldInfo typeFieldInfo = controller.getClassInfo().getFieldInfo(fieldId);
      
      LyChoiceValue typeValue = (LyChoiceValue)controller.getFieldValue(typeFieldInfo);
      LyBooleanValue genValue = link.getBooleanValue("action_base_generique");
      String typeStr = typeValue==null?null:typeValue.getString();
      String linkParent = link.getRelationValue("info_parent").getName();
      
      // Type rules: "action_generic" accepts generic links not under "_leonServiceActions";
      // "action_other" accepts only non-generic links; "action_component" accepts only links under
      // "_leonServiceActions". Example: type "action_other" and a link with action_base_generique
      // true gives false.
      if (typeStr!=null && genValue!=null )
      {
        if (typeStr.equals("action_generic"))
        {
          if (genValue.booleanValue() && !linkParent.equals("_leonServiceActions"))
          {
            return true;
          }
          else
          {
            return false;
          }
        }
        else if (typeStr.equals("action_other"))
        {
          return !genValue.booleanValue();
        }
        else if (typeStr.equals("action_component"))
        {
          return linkParent.equals("_leonServiceActions");
        }
      }
    }
    return super.enableRelationLink(controller, relation, link);
  }
  public boolean enableChoiceOption(LySetController controller, LyChoiceFieldInfo choice, LyChoiceOption option)
  {
    // The selection policy options depend on step 1. Step 1 at 0 disables options 2 and 3; any
    // other step 1 disables 0 and 1, and option 3 stays only when step 1 is 1. Example: step 1 = 2
    // leaves only option 2, subject to the base class. propagate applies the same rule to the
    // stored value.
    if (choice.getId().equals("action_base_selection_policy")) 
    {          
      LyFieldInfo choiceFieldInfoStep1 = controller.getClassInfo().getFieldInfo("action_base_selection_policy_step1");
      LyValue value1 = controller.getFieldValue(choiceFieldInfoStep1);
      if (value1!=null)
      {
        short val =((LyChoiceValue)value1).shortValue();
        if (val==0)
        {
          if (option == choice.getChoiceOption((short)2) || option == choice.getChoiceOption((short)3))
          {
            return false;
          }
        }
        else
        {
          if (option == choice.getChoiceOption((short)0) || option == choice.getChoiceOption((short)1))
          {
            return false;
          }
          else if (val!=1 && option == choice.getChoiceOption((short)3))
          {
            return false;
          }
        }
      }
    }
    else
    {
      // The action_marks options below depend on the action type or on each other; these checks
      // are matched against option ids.
      if (option.getId().equals("action_marks.noToolbar"))
      {
        Action_base_cls action = (Action_base_cls) controller.getObject();
        // The no-toolbar mark is disabled for dashboard-type actions; the cast assumes the edited
        // object is an Action_base_cls.
        return !StudioUtils.isActionTypeOf(action,LyAction.ID_DASHBOARD);
      }
      else if (option.getId().equals("action_marks.noTabs"))
      {
        LyObject action = controller.getObject();
        // The no-tabs mark is disabled on tabbed actions.
        return !(action instanceof Tabaction_cls);
      }      
      else if (option.getId().equals("action_marks.noMessages") || option.getId().equals("action_marks.noMenubar") || option.getId().equals("action_marks.modal"))
      {
        LyChoiceValue val = null;
        // Once the form is initialized the live field value is used; before that the stored
        // object's value, if there is an object.
        if (controller.isInitialized())
        {
          val = (LyChoiceValue)controller.getFieldValue(choice);
        }
        else
        {
          if (controller.getObject()!=null) val = controller.getObject().getChoiceValue(choice); 
        }
        // With no marks selected, modal is enabled while no-messages and no-menubar are disabled.
        if (val==null || val.isNull()) 
          return option.getId().equals("action_marks.modal");
        // Modal requires frame view to be off; no-messages and no-menubar require frame view to be
        // on. propagate clears the last two when frame view is turned off.
        if (option.getId().equals("action_marks.modal"))
        {
          return
            (!(val.isSelected(choice.getChoiceOptionIndex("action_marks.frameView"))))
          ;
        }
        else
        {
          return
            (val.isSelected(choice.getChoiceOptionIndex("action_marks.frameView")))
          ;
        }
      }
      else if (option.getId().equals("action_marks.frameView"))
      {
        LyChoiceValue val = null;
        if (controller.isInitialized())
        {
          val = (LyChoiceValue)controller.getFieldValue(choice);
        }
        else
        {
          if (controller.getObject()!=null) val = controller.getObject().getChoiceValue(choice); 
        }
        // Frame view is enabled unless modal is selected, so modal and frame view exclude each
        // other.
        if (val==null || val.isNull()) 
          return true;
        else
          return !(val.isSelected(choice.getChoiceOptionIndex("action_marks.modal")));

      }
      else if (choice.getId().equals("action_type") && (option.getId().equals("action_map") || option.getId().equals("action_component")))
      {
        // Les types map et component ne sont pas proposés
        if (SessionBehavior.MODE.equals(SessionBehavior.STUDIO_MODE.FREE))
        {
          return false;
        }
        else if (!SessionBehavior.LEVEL.equals(SessionBehavior.STUDIO_LEVEL.STUDIO_ADVANCED)
            || !SessionBehavior.LEVEL.equals(SessionBehavior.STUDIO_LEVEL.STUDIO_EXPERT))
        {
          return false;
        }        
      }
    }
     
    return super.enableChoiceOption(controller, choice, option);
  }
  
  /**
   * Enlever la sélection pour le propriétaire quand cela est possible
   */
   public Object getValue(LyFormController controller, LyFieldInfo fieldInfo)
   {
     if (fieldInfo.getId().equals("action_base_filtre_classinfo"))
     {
       // When the computed domain holds exactly one class, that class's id is returned as the
       // value, so the field is preselected.
       if (controller instanceof LySetController)
       {
         LyObjectList list=getRelationDomain((LySetController)controller, (LyRelationFieldInfo)fieldInfo);
         if (list!=null && list.getSize()==1)
         {
           return list.getObject(0).getObjectId();
         }
       }
     }
     return super.getValue(controller, fieldInfo);
   }


   public String getBaseComputeId(LySetController controller) 
   {
     // Base for computed ids: the ID_SUFFIX_ACTION environment setting, or "Action" when it is
     // missing or empty.
     LySession session = controller.getSession();
     String suffix = session.getEnvironment().getEnv("ID_SUFFIX_ACTION");
     if (suffix==null || suffix.equals("")) suffix="Action";
     return suffix;
   }
  
  public void propagate(LySetController controller, LyFieldInfoValue newValue)
  {
    // A null change returns without calling the base class; every non-null change ends in the base
    // propagate after the specific handling below.
    if (newValue==null)
      return;

    // Edit-aspect marks: when frame view is not selected, no-messages and no-menubar are cleared.
    // Example: {frameView, noMessages} with frame view unchecked becomes {}. The value is written
    // back only if something changed, but the field is always refreshed so enabled options follow.
    if (newValue.getFieldInfo().getId().equals("marks_edit_aspect"))
    {
      LyChoiceFieldInfo choice = (LyChoiceFieldInfo) newValue.getFieldInfo();
      if (!newValue.isNull())
      {
        LyChoiceValue value = (LyChoiceValue) newValue;
        boolean frameView=value.isSelected(choice.getChoiceOptionIndex("action_marks.frameView"));
        boolean changed=false;
        short idx = choice.getChoiceOptionIndex("action_marks.noMessages");
        if (!frameView && value.isSelected(idx))
        {
          value.clearOption(idx);
          changed=true;
        }
        idx = choice.getChoiceOptionIndex("action_marks.noMenubar");
        if (!frameView && value.isSelected(idx))
        {
          value.clearOption(idx);
          changed=true;
        }
        
        if (changed)
          controller.setFieldValue(choice,value,false);
      
      }
      controller.update(choice,choice,false);    
    }
    else if (newValue.getFieldInfo().getId().equals("action_template"))
    {
      // on reporte les valeurs contextuelles (par exemple la caption...) du template sur l'action
      LyObject template = newValue.isNull()?null:((LyRelationValue)newValue).getObject(0);
      if (template!=null)
      {
        int string_creation_mark = LyFieldInfo.getMark("STRING_CREATION");
        int dynamic_template_update_mark = LyFieldInfo.getMark("DYNAMIC_TEMPLATE_UPDATE"); 
        LyEnvironment env = controller.getEnvironment();
        LyInfoList<LyFieldInfo> list = controller.getClassInfo().getFieldInfos(dynamic_template_update_mark);
        if (_templateSetValues==null)
          _templateSetValues=new Hashtable<LyFieldInfo,String>();
        for (int i=0;i<list.getSize();i++)
        {
          LyFieldInfo fieldInfo = list.getInfo(i);
          LyValue value = template.getFieldValue(fieldInfo);
          if (!value.isNull())
          {
            LyValue currentValue = controller.getFieldValue(fieldInfo);
            if (currentValue!=null && (currentValue.isNull() || currentValue.getString().equals(_templateSetValues.get(fieldInfo))))
            {
              // Fields marked STRING_CREATION get the template string translated through the
              // environment before being set.
              if (fieldInfo.hasMark(string_creation_mark))
              {
                value= new LyFieldInfoValue(fieldInfo,StudioUtils.translateString(env,value.getString()));
              }
              // The copied string is remembered before the set, so the next template change can
              // recognise it as untouched.
              _templateSetValues.put(fieldInfo,value.getString());
              controller.setFieldValue(fieldInfo,value,true);
            }
          }
        }
      }
    }
    else if (newValue.getFieldInfo().getId().equals("action_base_selection_policy_step1"))
    {
      // Step 1 of the selection policy drives the policy field and the min/max fields.
      LyChoiceFieldInfo choiceFieldInfo = (LyChoiceFieldInfo)controller.getClassInfo().getFieldInfo("action_base_selection_policy");
      LyFieldInfo minFieldInfo = controller.getClassInfo().getFieldInfo("action_base_min");
      LyFieldInfo maxFieldInfo = controller.getClassInfo().getFieldInfo("action_base_max");

      short val = ((LyChoiceValue)newValue).shortValue();
      LyChoiceValue policyValue = (LyChoiceValue) controller.getFieldValue(choiceFieldInfo);
      // With no policy value yet, the policy starts at index 0.
      if (policyValue==null) policyValue=new LyChoiceValue(choiceFieldInfo,(short)0);
      
      // Step 1 at 0: a policy above 1 is reset to 0, and min and max are disabled.
      if (val==0)
      {
        if (policyValue.shortValue()>1) policyValue.setValue(new Short((short)0)); 
        controller.setFieldValue(choiceFieldInfo,policyValue,true);
        controller.setEnabled(minFieldInfo,false);
        controller.setEnabled(maxFieldInfo,false);
      }
      else
      {
        // Other step 1 values: a policy below 2, or a policy of 3 when step 1 is not 1, becomes 2,
        // matching enableChoiceOption.
        if (policyValue.shortValue()<2 || (val!=1 && policyValue.shortValue()==3)) policyValue.setValue(new Short((short)2));
        controller.setFieldValue(choiceFieldInfo,policyValue,true);
        if ((val==2 || val==3))
        {
          controller.setEnabled(minFieldInfo,true);
          int minVal = ((LyNumberValue)controller.getFieldValue(minFieldInfo)).intValue();
          // Min must not be negative, and for step 1 = 2 it must be at least 1. Example: step 1 =
          // 2 with min 0 sets min to 1.
          if (minVal<0 || (val==2 && minVal==0))
          {
            controller.setFieldValue(minFieldInfo,new Integer(1));
            minVal=1;
          }
          if (val==3)
          {
            controller.setEnabled(maxFieldInfo,true);
            int maxVal = ((LyNumberValue)controller.getFieldValue(maxFieldInfo)).intValue();
            // For step 1 = 3 max must be nonzero and at least min. Example: min 0, max 0 gives max
            // = max(0,1) = 1.
            if (maxVal<minVal || maxVal==0) controller.setFieldValue(maxFieldInfo,new Integer(Math.max(minVal,1)));
          }
          else
          {
             controller.setEnabled(maxFieldInfo,false);
          }
        }
        else
        {
          controller.setEnabled(minFieldInfo,false);
          controller.setEnabled(maxFieldInfo,false);
        }
      }            
    }
    else if (newValue.getFieldInfo().getId().equals("action_base_min"))
    {
      // Raising min pulls max up to max(min,1) when max is below it. Examples: min 5, max 3 gives
      // max 5; min 0, max -1 gives max 1.
      int minVal = ((LyNumberValue)newValue).intValue();
      LyFieldInfo maxFieldInfo = controller.getClassInfo().getFieldInfo("action_base_max");
      LyNumberValue maxVal = (LyNumberValue)controller.getFieldValue(maxFieldInfo);
      if (maxVal!=null && maxVal.intValue()<minVal)
      {
        controller.setFieldValue(maxFieldInfo,new Integer(Math.max(minVal,1)));
      }
      
    }
    else if (newValue.getFieldInfo().getId().equals("action_base_filtre_classinfo"))
    {
      // The filter field is enabled only when the chosen class has at least one field; no class
      // counts as zero fields.
      Classinfo_cls ciObject = newValue.isNull()?null:(Classinfo_cls) ((LyRelationValue)newValue).getObject(0);
      int n = ciObject==null?0:ciObject.getClassinfo_fieldsCount();
      controller.setEnabled(controller.getClassInfo().getFieldInfo("action_base_filtre"),n!=0);
      
      // Both filter-creation actions offered by getTransverseActions get the chosen class as their
      // class parameter.
      FilterClassBehavior.updateActionClassParameter(
          controller,
          (LyAction)controller.getApplication().getInfo("createSimpleFilter"),
          ciObject
      );
      FilterClassBehavior.updateActionClassParameter(
          controller,
          (LyAction)controller.getApplication().getInfo("createExtendedFilter"),
          ciObject
      );

    }
    super.propagate(controller, newValue);
  }

  public short checkNewValue(LySetController controller, LyFieldInfoValue newValue)
  {
    if (newValue!=null)
    {
      if (newValue.getFieldInfo().getId().equals("action_base_max"))
      {
        LyFieldInfo minFieldInfo = controller.getClassInfo().getFieldInfo("action_base_min");
        LyNumberValue minVal = (LyNumberValue)controller.getFieldValue(minFieldInfo);
        
        // A max below the current min is rejected with the ERR_MAX_MIN message, and 1 is returned
        // without asking the base class. Example: min 3, new max 2 is refused.
        if (minVal!=null && newValue!=null && newValue.getValue()!=null && ((LyNumberValue)newValue).intValue()<minVal.intValue())
        {
          LyEnvironment environment = controller.getEnvironment();
          String message = environment.getMessage("ERR_MAX_MIN",
              newValue.getFieldInfo().getName(),minFieldInfo.getName()
          );
          controller.showError(message);
          return 1;
        }
      }
    }
    return super.checkNewValue(controller, newValue);
  }

  /**
   * Initialisations par défaut de champs qui ne possèdent pas de valeurs
   */
  public void addExtraValues(LySetController controller, LyValueSet values) 
  {
    // The min/max values are derived from the (step 1, policy) pair: (0,0) gives 0/0, (0,1) gives
    // -1/0, (1,2) gives 0/-1, (1,3) gives -1/-1, step 1 = 2 sets only max to -1, and other pairs
    // add nothing.
    LyFieldInfo minFieldInfo = controller.getClassInfo().getFieldInfo("action_base_min");
    LyFieldInfo maxFieldInfo = controller.getClassInfo().getFieldInfo("action_base_max");
    // La valeur de ces deux champs est liée à celle des champs de choix
    LyChoiceValue valueStep1 =(LyChoiceValue)controller.getFieldValue("action_base_selection_policy_step1");
    LyChoiceValue valuePolicy=(LyChoiceValue)controller.getFieldValue("action_base_selection_policy");
    if (valueStep1!=null && valuePolicy!=null)
    {
      if (valueStep1.shortValue()==0)
      {
        if (valuePolicy.shortValue()==0)
        {
          values.addValue(minFieldInfo,new Integer(0));
          values.addValue(maxFieldInfo,new Integer(0));
        }
        else if (valuePolicy.shortValue()==1)
        {
          values.addValue(minFieldInfo,new Integer(-1));
          values.addValue(maxFieldInfo,new Integer(0));
        }
      }
      else if (valueStep1.shortValue()==1)
      {
        if (valuePolicy.shortValue()==2) 
        {
          values.addValue(minFieldInfo,new Integer(0));
          values.addValue(maxFieldInfo,new Integer(-1));
        }
        else if (valuePolicy.shortValue()==3)
        {
          values.addValue(minFieldInfo,new Integer(-1));
          values.addValue(maxFieldInfo,new Integer(-1));
        }
      }
      else if (valueStep1.shortValue()==2)
      {
        values.addValue(maxFieldInfo,new Integer(-1));
      }
      
    }
    // An action created within a single include_cls context gets objectinfo_isLoaded set to 0.
    LyObjectList context = controller.getContext();
    if (context!=null && context.getSize()==1)
    {
      LyObject parent = context.getObject(0);
      if (parent.getClassInfo().getId().equals("include_cls"))
      {
        LyFieldInfo loadedField=controller.getClassInfo().getFieldInfo("objectinfo_isLoaded");
        values.addValue(
          new LyFieldInfoValue(loadedField,new Short((short)0))
        );
      }
    }
    super.addExtraValues(controller, values);
  }

  protected void addActionToChildren(LySession session,LyObject parent, LyObject action) 
  {
    // Si l'action a été créée sur une classe, il faut ajouter l'action à toutes les classes
    // héritant de celle ci
    LySimpleObjectList liste = new LySimpleObjectList(action);
    // Only a class parent propagates: the action is appended to classinfo_actions of each class
    // returned as a child; other parent types add nothing.
    if (parent instanceof Classinfo_cls)
    {
      LyObjectList children = ClassInfoClassBehavior.getChildrenOfClass(parent,session);
      for (int i=0;i<children.getSize();i++)
      {
        Objectinfo_cls child = (Objectinfo_cls) children.getObject(i);
        child.addToRelation("classinfo_actions",liste);
      }
    }
  }

  public boolean endCreation(LyCreateController controller, LyValueSet values)
  {
    // The template is applied before the base class creates the object, so the created object
    // already carries the inherited values.
    LyValue templateValue = values.getFieldValue("action_template");
    if (templateValue!=null && !templateValue.isNull())
    {
      LyObject templateObj = ((LyObjectId)templateValue.getValue()).getLogicalObject();
      try
      {
        values=actualizeFromTemplate(values,templateObj,controller.getEnvironment(),false);
      }
      catch(IllegalArgumentException e)
      {
        e.printStackTrace();
        controller.showError(e.getMessage());
        return false;
      }
    }
    
    boolean result = super.endCreation(controller,values);
    if (result)
    {
      // The creation context is taken from the grandparent controller: a table's context; for the
      // four explicit create actions a panel's selection; otherwise the controller's own context.
      LyController parentView = controller.getParent().getParent();
      
      LyObjectList context;
      String actionId=controller.getAction().getId();
      if (parentView instanceof LyTableController)
      {
        context=((LyTableController)parentView).getContext();
      }
      else if ((actionId.equals("createAction")||actionId.equals("createCompound")||actionId.equals("createTabaction")||actionId.equals("createActionRef")) && (parentView instanceof LyPanelController))
      {
        context=((LyPanelController)parentView).getSelection();
      }
      else
      {
        context = controller.getContext();
      }
      // With exactly one context object the new action is linked to it and copied into its
      // subclasses.
      if (context!=null && context.getSize()==1)
      {
        LyObject object = controller.getObject();
        // When the controller has no object, its model is used instead.
        if (object==null) object = controller.getModel();
        LyObject parent = context.getObject(0);
        notifyActionParent(object,parent);
        addActionToChildren(controller.getSession(),parent,object);
        
      }
      // Dans le cas d'une racine d'application, on saisit son "parent" la racine de l'application
      else
      {
        LyObject object = controller.getObject();
        if (object==null) object = controller.getModel();
        // Without a single context, the action is offered as the project's root action, unless it
        // is being created from within another set controller.
        if (!isCreatingFromAction(controller)) 
        {
          checkRootAction(object,controller.getSession());
        }
      }
      // Sub-actions are completed both when the action was linked to a context and when it was
      // not.
      completeSubActions(controller);
    }
    return result;
  }
  
  protected void completeSubActions(LySetController controller) 
  {
    // For compounds and tabbed actions, each listed sub-action without an info_parent gets the
    // model as its parent, and the controller context is pointed at the model.
    LyObject obj = controller.getModel();
    if (obj instanceof Compound_cls)
    {
      LyContext controllerContext = controller.getControllerContext();
      LyRelationValue actionsValue = obj.getRelationValue("compound_actions");
      LyObjectList objects = null;
      if (actionsValue!=null) objects = actionsValue.getObjectList();
      if (objects!=null)
      {
        for (int i=0;i<objects.getSize();i++)
        {
          LyObject action = objects.getObject(i);
          LyObjectId actionParent = (LyObjectId) action.getValue("info_parent");
          if (actionParent==null)
          {
            action.setValue("info_parent",obj);
            controllerContext.setObject(obj);
          }
        }
      }
    }
    else if (obj instanceof Tabaction_cls)
    {
      LyContext controllerContext = controller.getControllerContext();
      LyRelationValue actionsValue = obj.getRelationValue("tabaction_actions");
      LyObjectList objects = actionsValue.isNull()?null:actionsValue.getObjectList();
      if (objects!=null)
      {
        for (int i=0;i<objects.getSize();i++)
        {
          LyObject action = objects.getObject(i);
          LyObjectId actionParent = (LyObjectId) action.getValue("info_parent");
          if (actionParent==null)
          {
            action.setValue("info_parent",obj);
            controllerContext.setObject(obj);
          }
        }
      }
    }
  }

  public static LyObject checkRootAction(LyObject object,LySession session)
  {
    // Reads the current project from the session value "$PROJECT"; without a resolvable project
    // nothing happens and null is returned.
    LyObjectId projectId = (LyObjectId) session.getValue("$PROJECT");
    if (projectId==null || projectId.getLogicalObject()==null)
    {
      return null;
    }
    Project_cls projectRoot = (Project_cls) projectId.getLogicalObject();
    LyObjectId roota = projectRoot.getProject_roota();
    if (roota==null || roota.getLogicalObject()==null)
    {
      // When the project has no resolvable root action, the object is linked to the project and
      // returned; otherwise the existing root action is returned and the object is left as is.
      if (object!=null)
      {
        notifyActionParent(object,projectRoot);
      }
      return object;
    }
    else
    {
      return roota.getLogicalObject();
    }
    
    
  }

  public static boolean isCreatingFromAction(LySetController controller)
  {
    // Walks up the controller chain: the first set controller found means true; the first area
    // controller that is not the action wizard means false; reaching the top means false. The
    // wizard is skipped, so a wizard step is judged by what lies above it.
    LyController parent=controller.getParent();
    //Determiner si l'on fait une création depuis le menu contextuel de l'arbre, les éditeurs de composites, ou d'onglets
    while(parent!=null)
    {
      if(parent instanceof LySetController)
        return true;
      if(parent instanceof LyAreaController && !(parent instanceof ActionWizardController))
        return false;
      parent=parent.getParent();
    }
    return false;
  }

  public static void notifyActionParent(LyObject object, LyObject parent)
  {
    // The object is rehashed in its class's object source before any relation is built with its
    // id.
    LyObjectSource os = object.getClassInfo().getObjectSource();
    os.rehash(object);
    // The relation used depends on the parent's type; for tabbed actions and compounds, composable
    // actions go into the composite list and others into action_base_actions.
    if (parent instanceof Classinfo_cls)
    {
      ((Objectinfo_cls)parent).addToRelation("classinfo_actions",new LySimpleObjectList(object));
    }
    else if (parent instanceof Action_cls)
    {
      ((Objectinfo_cls)parent).addToRelation("action_base_actions",new LySimpleObjectList(object));
    }
    else if (parent instanceof Tabaction_cls)
    {
      boolean composable = isActionComposable(object);
      if (composable)
      {
        ((Objectinfo_cls)parent).addToRelation("tabaction_actions",new LySimpleObjectList(object));
      }
      else
      {
        ((Objectinfo_cls)parent).addToRelation("action_base_actions",new LySimpleObjectList(object));
      }
    }
    else if (parent instanceof Compound_cls)
    {
      boolean composable = isActionComposable(object);
      Compound_cls compound = (Compound_cls)parent;
      if (composable)
      {
        ((Objectinfo_cls)parent).addToRelation("compound_actions",new LySimpleObjectList(object));
      }
      else
      {
        compound.addToRelation("action_base_actions",new LySimpleObjectList(object));
      }
      // The compound parent is saved explicitly after the link.
      compound.set();
    }
    else if (parent instanceof Project_cls)
    {
      ((Project_cls)parent).addToRelation("project_actions",new LySimpleObjectList(object));
      
      // Under a project the action is added to project_actions; if the project already has a root
      // action, the action is appended to the root's sub-actions, otherwise it becomes the root.
      LyObjectId rootActionId = (LyObjectId)parent.getValue("project_roota");
      if (rootActionId!=null)
      {
        Action_cls rootAction = (Action_cls)rootActionId.getLogicalObject();
        
        LyObjectId[] rootBaseActions = rootAction.getAction_base_actions();
        // Copies into an array one slot larger. Example: a root with 2 sub-actions gets a 3-slot
        // array with the new action at index 2.
        LyObjectId[] newRootBaseActions = new LyObjectId[rootBaseActions.length+1];
        int i=0;
        for (i=0;i<rootBaseActions.length;i++)
        {
          newRootBaseActions[i]=rootBaseActions[i];
        }
        newRootBaseActions[i]=object.getObjectId();
        rootAction.setAction_base_actions(newRootBaseActions);        
        rootAction.set();
      }
      else
      {
        parent.setValue("project_roota",object.getObjectId());
        parent.set();
      }
    }
    // Si l'on ajoute une action a une application, il faut l'ajouter a l'application
    // et a la liste des actions de l'application.
    else if (parent instanceof Include_cls)
    {
      // Under an include the relation depends on the action's own type; an action of none of the
      // three types is not added to the include.
      if (object instanceof Action_cls)
        ((Include_cls)parent).addToRelation("include_actions",new LySimpleObjectList(object));
      else if (object instanceof Compound_cls)
        ((Include_cls)parent).addToRelation("include_compounds",new LySimpleObjectList(object));
      else if (object instanceof Tabaction_cls)
        ((Include_cls)parent).addToRelation("include_tabactions",new LySimpleObjectList(object));
    }
    // info_parent is set only when empty, so an existing parent is kept; a null parent skips this
    // step.
    if (parent!=null && object.getValue("info_parent")==null)
    {
      object.setValue("info_parent",parent.getObjectId());
      object.set();
    }
  }

  public boolean endSet(LySetController controller,LyValueSet values)
  {
    LyObject obj = controller.getObject();
    if (obj!=null)
    {
      // When the submitted values include a filter, the filter object referenced by the old values
      // is deleted before the base class saves the new values.
      if (values.getFieldValue("action_base_filtre")!=null)
      {
        LyValueSet oldValues = obj.getOldValues();
        if (oldValues!=null)
        {
          LyValue value = oldValues.getFieldValue("action_base_filtre");
          if (value!=null && !value.isNull())
          {
            LyObject filtre = ((LyRelationValue)value).getObject(0);
            filtre.delete();
          }
        }
      }
    }
    boolean result = super.endSet(controller,values);
    if (result)
    {
      // Sub-actions are completed only after a successful save.
      completeSubActions(controller);
    }
    return result;
  }

  public String checkDeletion(LyDeleteController controller, LyObject object)
  {
    // A reference cannot be deleted when the superclass of the table's single context class also
    // lists the action in classinfo_actions; the error message key is returned, and null allows
    // deletion.
    if (isAnActionRef(controller,object))
    {
      LyController parent = controller.getParent();
      // The nearest table controller above supplies the class context; without one, or with a
      // context that is not exactly one class, deletion is allowed.
      while (parent!=null && !(parent instanceof LyTableController)) 
        parent=parent.getParent();
      if (parent==null) return null;
      LyObjectList context = ((LyTableController)parent).getContext();
      if (context==null || context.getSize()!=1 || !((context.getObject(0)) instanceof Classinfo_cls))
        return null;
      Classinfo_cls classe = (Classinfo_cls)context.getObject(0);
      LyObjectId oid = classe.getClassinfo_extends();
      classe=oid==null?null:(Classinfo_cls)oid.getLogicalObject();
      if (classe==null) return null;
      LyObjectId actionId = object.getObjectId();
      for (int i=0;i<classe.getClassinfo_actionsCount();i++)
      {
        if (actionId.equals(classe.getClassinfo_actions(i)))
          return "ERR_MSG_DELETE_ACTION_INHERITED"; 
      }
      return null;
    }
    return super.checkDeletion(controller, object);
  }


  protected void cleanUpRelations(LyController controller, LyObject object, boolean isARef)
  {
    // References own nothing, so only owned actions clean up: their filter object is deleted, then
    // every group_cls object whose group_parent is this action.
    if (isARef) return;
    LyObjectId filterId = (LyObjectId) object.getValue("action_base_filtre");
    if (filterId!=null && filterId.getLogicalObject()!=null)
      filterId.getLogicalObject().delete();
    
    
    LyClassInfo classGroup = controller.getClassInfo("group_cls");
    LyFilter filter = new LyFilter();
    filter.addElement(
         new LyFilterExpression( classGroup.getFieldInfo("group_parent"),
      		      object.getObjectId()
      		)
    );
    LyObjectList groups = new LyClassWorkSpace(controller.getSession(),classGroup,filter,false);
    if (!groups.isEmpty())
      groups.delete();
  }

  public boolean endDeletion(LyDeleteController controller)
  {
    LyObject toDelete = controller.getObject();
    LySession session = controller.getSession();
    // If the deleted action is the project's root, the project's root pointer is cleared and saved
    // first.
    LyObjectId projectId = (LyObjectId) session.getValue("$PROJECT");
    if (projectId!=null && projectId.getLogicalObject()!=null)
    {
      Project_cls projectRoot = (Project_cls) projectId.getLogicalObject();
      LyObjectId roota = projectRoot.getProject_roota();
      if (roota!=null && roota.getLogicalObject()==toDelete)
      {
        projectRoot.setValue("project_roota",null);
        projectRoot.set();
      }
    }
        
    // An owned action has its sub-actions deleted recursively before the base deletion.
    boolean isRef = isAnActionRef(controller,toDelete);
    if (!isRef)
    {
      deleteSubAction(controller,toDelete);
      return super.endDeletion(controller);
    }
    else
    {
      
      // A reference is only removed from the relations of the current context; the action object
      // itself is not deleted and the base class is not called.
      LyObject context = getCurrentContext(controller);
      if (context!=null)
      {
        LyObjectList toRemove = new LySimpleObjectList(toDelete);
        if (context instanceof Classinfo_cls)
        {
          ((Objectinfo_cls)context).removeFromRelation("classinfo_actions",toRemove);
          if (controller.isLast()) // force a refresh of table with no actions left
          {
            // Walks up to the nearest table controller to reset it.
            LyController parent = controller.getParent();
            while (parent!=null && !(parent instanceof LyTableController))
            {
              parent=parent.getParent();
            }
            if (parent!=null) 
              ((LyTableController)parent).reset(true);
          }
        }
        else if (context instanceof Compound_cls)
        {
          ((Compound_cls)context).removeFromRelation("compound_actions",toRemove);
          ((Action_base_cls)context).removeFromRelation("action_base_actions",toRemove);
        }
        else if (context instanceof Tabaction_cls)
        {
          ((Tabaction_cls)context).removeFromRelation("tabaction_actions",toRemove);
          ((Action_base_cls)context).removeFromRelation("action_base_actions",toRemove);
        }
        else if (context instanceof Action_base_cls)
        {
          ((Action_base_cls)context).removeFromRelation("action_base_actions",toRemove);
        }
      }
    }
    return true;
  }
  
  protected void deleteSubAction(LyDeleteController controller,LyObject parent) 
  {
    // Depth-first: each action whose info_parent contains the given one is itself emptied
    // recursively before being deleted through the controller context, so the deepest descendants
    // go first.
    LyContext context=controller.getControllerContext();
    LySession session = controller.getSession();
    LyFilter filter = new LyFilter();
    LyClassInfo classInfo_cls = controller.getClassInfo("action_base_cls");
    LyFieldInfo fieldInfo =  classInfo_cls.getFieldInfo("info_parent");
    filter.addElement(
      new LyFilterExpression(
          fieldInfo,
          LyFilterExpression.Condition.CONTAINS,
          parent.getObjectId()
       )
      );
    LyClassWorkSpace ws = new LyClassWorkSpace(session,classInfo_cls,filter,false);
    int n = ws.getSize();
    for (int i=0;i<n;i++)
    {
      LyObject object=ws.getObject(i);
      deleteSubAction(controller, object);
      context.deleteObject(object);
    }
  }


  /**
   * Retourne la liste des paramètres d'une action en ajoutant ceux des actions modèles
   */
  public static LyObjectList getParameters(LyObject action)
  {
    // Own parameters first, then the template's, recursively; only action_cls objects follow
    // action_template. Example: A(p1) with template B(p2) with template C(p3) gives [p1, p2, p3].
    // Parameters with the same name are all kept.
    LySimpleObjectList result = new LySimpleObjectList();
    LyRelationValue value = action.getRelationValue("action_base_parameter");
    if (!value.isNull()) 
      result.addList(value.getObjectList());
    // attention, il s'agit bien de l'objet réel
    if (action.getClassInfo().getId().equals("action_cls"))
    {
      LyObjectId templateId = (LyObjectId) action.getValue("action_template");
      LyObject template = templateId==null?null:templateId.getLogicalObject();
      if (template!=null)
        result.addList(getParameters(template));
    }

    return result;
  }

  public static LyValueSet actualizeFromTemplate(LyValueSet values, LyObject templateObj, LyEnvironment environment,boolean doMerge)
  {
    // A null template or a null value set returns the value set unchanged.
    if (templateObj==null || values==null)
      return values;
      LySimpleObjectList params= new LySimpleObjectList();
      LySimpleObjectList declarations=new LySimpleObjectList();
      params.addList(getParameters(templateObj));
      declarations.addList(getDeclaredParameters(templateObj));
      
      LyRelationValue paramValue = (LyRelationValue)values.getFieldValue("action_base_parameter");
      if (paramValue!=null && !paramValue.isNull()) 
        params.addList(paramValue.getObjectList());
      
      LyRelationValue declValue = (LyRelationValue)values.getFieldValue("action_base_parameter_decl");
      if (declValue!=null && !declValue.isNull()) 
        declarations.addList(declValue.getObjectList());


      

      // Only fields of the template's class marked MARK_TEMPLATE_COPY or MARK_TEMPLATE_MERGE are
      // processed.
      LyClassInfo classInfo = templateObj.getClassInfo();
      int  MARK_TEMPLATE_COPY = LyFieldInfo.getMark("MARK_TEMPLATE_COPY");
      int  MARK_TEMPLATE_MERGE = LyFieldInfo.getMark("MARK_TEMPLATE_MERGE");
      for (int i=0;i<classInfo.getFieldInfoCount();i++)
      {
        LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
        if (fieldInfo.hasMark(MARK_TEMPLATE_COPY) || fieldInfo.hasMark(MARK_TEMPLATE_MERGE))
        {
          LyValue value = values.getFieldValue(fieldInfo);
          // A non-null value already present is kept; it is merged with the template only when
          // doMerge is set and the field is marked for merging.
          if (value!=null && !value.isNull())
          {
            if (doMerge && fieldInfo.hasMark(MARK_TEMPLATE_MERGE))
            {
              LyValue templateValue = templateObj.getFieldValue(fieldInfo);
              if (value instanceof LyChoiceValue)
              {
                // Choice values keep only the options the template also selects. Example: own {0,
                // 2} and template {2, 3} give {2}.
                BitSet bs = (BitSet) value.getValue();
                BitSet bsTemplate = (BitSet) templateValue.getValue();
                bs.and(bsTemplate);
                value.setValue(bs);
                templateValue = templateObj.getFieldValue(fieldInfo);
              }
              else if (value instanceof LyRelationValue)
              {
                LyObjectList oList = ((LyRelationValue)value).getObjectList();
                LyValue result = null;
                // Parameters: the template's parameters are cloned, and each clone whose name is
                // absent from the present list is appended. Example: own "title", "size" and
                // template "size", "color" add only "color".
                if (fieldInfo.getId().equals("action_base_parameter"))
                {
                  LySimpleObjectList liste = new LySimpleObjectList(oList);
                  LyObjectId[] newParams = cloneParameters(templateObj);
                  int k=0;
                  int size = newParams!=null?newParams.length:0;
                  for (;k<size;k++)
                  {
                    boolean add=true;
                    String name = newParams[k].getLogicalObject().getName();
                    for (int j=0;j<oList.getSize();j++)
                    {
                      if (oList.getObject(j).getName().equals(name))
                        add=false;
                    }            
                    if (add)
                    {
                      liste.addObject(newParams[k].getLogicalObject());
                    }
                  }            
                  result=((LyRelationFieldInfo)fieldInfo).buildFieldValue(liste);
                }
                else
                {
                  // Other relations get the template's objects appended to the present list.
                  LyObjectList oListTemplate = ((LyRelationValue)templateValue).getObjectList();
                  oList.addList(oListTemplate);
                  result = ((LyRelationFieldInfo)fieldInfo).buildFieldValue(oList);
                }
                value.setValue(result.getValue());
              }
            }
          }
          else
          {
            // A value present but null is removed, and the template's value is added in its place.
            if (value!=null)
              values.removeValue(fieldInfo);
            
            LyValue templateValue = templateObj.getFieldValue(fieldInfo);
            if (templateValue!=null && !templateValue.isNull())
            {
              // Parameters, resources and geometry are cloned into new objects, so the action
              // never shares them with its template.
              if (fieldInfo.getId().equals("action_base_parameter"))
              {
                values.addValue(new LyFieldInfoValue(fieldInfo,cloneParameters(templateObj))); 
              }
              else if (fieldInfo.getId().equals("action_base_resource"))
              {
                values.addValue( new LyFieldInfoValue(fieldInfo,cloneRessources(templateObj)));
              }
              else if (fieldInfo.getId().equals("action_base_geometry"))
              {
                values.addValue(fieldInfo,cloneGeometry(templateObj));
              }
              else if (fieldInfo instanceof LyChoiceFieldInfo)
              {
                // Choice bitsets are cloned so later changes to the action do not alter the
                // template's value.
                BitSet bs =  (BitSet)templateValue.getValue();
                if (bs!=null)
                {
                  BitSet newBs = (BitSet) bs.clone();
                  values.addValue( new LyFieldInfoValue(fieldInfo,newBs));
                }
                else
                {
                  values.addValue( new LyFieldInfoValue(fieldInfo,null));
                }
              }
              else
              {
                values.addValue(templateValue);
              }
            }
          }
        }
      }
      return values;
    
  }    
  
  public static LyObjectList getDeclaredParameters(LyObject action)
  {
    // Same chain as getParameters, for declarations: own first, then the template's, recursively,
    // only for action_cls objects.
    LySimpleObjectList result = new LySimpleObjectList();
    LyRelationValue value = action.getRelationValue("action_base_parameter_decl");
    if (!value.isNull()) 
      result.addList(value.getObjectList());
    // attention, il s'agit bien de l'objet r&eacute;el
    if (action.getClassInfo().getId().equals("action_cls"))
    {
      LyObjectId templateId = (LyObjectId) action.getValue("action_template");
      LyObject template = templateId==null?null:templateId.getLogicalObject();
      if (template!=null)
        result.addList(getDeclaredParameters(template));
    }
    
    return result;
  }
  
  /**
   * v&eacute;rifie si les param&egrave;tres obligatoires d'une action sont d&eacute;finis
   * @param declarations liste des objets de d&eacute;finition de param&egrave;tres
   * @param parameters liste des objets param&egrave;tres de l'action
   * @return la liste des param&egrave;tres non assign&eacute;s
   */
  public static LyObjectList checkParametersDefined(LyObjectList declarations, LyObjectList parameters)
  {
    // Collects each parameter's parameter_name, then returns every required declaration whose name
    // is not among them, in declaration order. Example: required a and b, optional c, parameters
    // {a} gives [b].
    List<Object> params = new ArrayList<Object>();
    for (int i=0;i<parameters.getSize();i++)
    {
      LyObject param = parameters.getObject(i);
      params.add(param.getValue("parameter_name"));
    }
    
    LySimpleObjectList result = new LySimpleObjectList();
    
    for (int i=0;i<declarations.getSize();i++)
    {
      Parameter_decl_cls declaration = (Parameter_decl_cls)declarations.getObject(i);
      Boolean required = declaration.getParameter_decl_required();
      if (required)
      {
        String name = declaration.getParameter_decl_name();
        if (!params.contains(name))
        {
          result.addObject(declaration);
        }
      }
    }
    return result;
  }

  
  public static boolean isAnActionRef(LyController controller,LyObject object)
  {
    boolean result=false;
    // Null arguments and objects that are not actions are never references.
    if (controller==null || object==null) return result;
    if (!(object instanceof Action_base_cls)) return result;
    
    LyController currentController = controller;
    
    // A delete started from a tree is judged by the tree controller that holds the selection.
    if (controller instanceof LyDeleteController && 
        controller.getParent()!=null && controller.getParent() instanceof LyTreeController)
    {
      currentController = controller.getParent();
    } 

    if (currentController instanceof LyTreeController)
    {
      LyTreeController treeController = (LyTreeController)currentController;
      LyBehaviorInterface behaviorInt = treeController.getBehavior();
      if (behaviorInt instanceof CommonTreeBehavior)
      {
        Vector<LyComponent> selectedNodes = treeController.getSelectedTreeNodes();
        // With a common tree behavior and exactly one selected node, that behavior decides; other
        // selections fall through to the checks below.
        if (selectedNodes!=null && selectedNodes.size()==1)
        {
          LyTreeNode treeNode = (LyTreeNode)selectedNodes.get(0);
          CommonTreeBehavior behavior = (CommonTreeBehavior)behaviorInt;
          return behavior.isAnActionRef(treeController,object,treeNode);
        }
        
      }
    }
    // C'est une action de modèle
    if (currentController instanceof LyOutlineController && object instanceof Action_cls)
    {
      Action_cls action = (Action_cls)object;
      return action.isAction_is_ref();
    }
    
    // Otherwise the object is a reference when it has an info_parent that differs from the current
    // context object.
    LyObject contextObj = getCurrentContext(controller);
    LyRelationValue value2 = object.getRelationValue("info_parent");
    if (!value2.isNull() && contextObj!=null && !contextObj.equals(value2.getObject(0)))
      return true;
    return result;
  }
  
  public static LyObject getCurrentContext(LyController controller)
  {
    // Only area controllers have a context; any other controller gives null.
    if (controller instanceof LyAreaController)
    {
      LyObjectList context = ((LyAreaController)controller).getContext();
      LyObject contextObj= null;
      if (controller instanceof LyTreeController)
      {
        LyBehaviorInterface behaviorInt = controller.getBehavior();
        // For a model tree the selection is mapped to the client context; a single object is
        // returned, other cases fall to the end and give null. Other trees use the
        // "$PARENT_ACTION_IN_TREE" session value.
        if (behaviorInt instanceof ModelTreeBehavior)
        {
          context = ((LyTreeController)controller).getSelection();
          context = ((ModelTreeBehavior)behaviorInt).getClientContext((LyTreeController)controller,context);
          if (context!=null && context.getSize()==1)
            return context.getObject(0);
        }
        else
        {
          contextObj = (LyObject)controller.getSession().getValue("$PARENT_ACTION_IN_TREE");
          return contextObj;
        }
      }
      else
      {
        // Outside trees: the controller's own context when it holds one object, else the context
        // of the nearest table controller above.
        if (context==null || context.getSize()!=1)
        {
          LyController currentCtrl = controller;
          while (currentCtrl!=null && !(currentCtrl instanceof LyTableController))
          {
            currentCtrl = currentCtrl.getParent();
          }
          if (currentCtrl instanceof LyTableController)
          {
            context = ((LyTableController)currentCtrl).getContext();
          }          
        }
        if (context!=null && context.getSize()==1)
          return context.getObject(0);
        
        // Still nothing: the nearest tree controller, the controller itself included, is asked the
        // same way as above.
        LyController currentCtrl = controller;
        while (currentCtrl!=null && !(currentCtrl instanceof LyTreeController))
        {
          currentCtrl = currentCtrl.getParent();
        }
        if (currentCtrl instanceof LyTreeController)
        {
          LyBehaviorInterface behaviorInt = currentCtrl.getBehavior();
          if (behaviorInt instanceof ModelTreeBehavior)
          {
            context = ((LyTreeController)currentCtrl).getSelection();
            context = ((ModelTreeBehavior)behaviorInt).getClientContext((LyTreeController)currentCtrl,context);
            if (context!=null && context.getSize()==1)
              return context.getObject(0);
          }
          else
          {
            contextObj = (LyObject)currentCtrl.getSession().getValue("$PARENT_ACTION_IN_TREE");
            return contextObj;
          }
        }
        
      }
    }
    return null;
  }
  
  public static LyObject copyActionRef(LyController controller, LyObject object)
  {
    
    // The original is unlinked from the current context, from the composite list as well as from
    // the main list, before the copy is built.
    LyObject contextObj = getCurrentContext(controller);
    if (contextObj!=null)
    {
      String relation = null;
      if (contextObj instanceof Classinfo_cls)
      {
        relation="classinfo_actions";
      }
      else if (contextObj instanceof Compound_cls)
      {
        relation="action_base_actions";
        ((Objectinfo_cls)contextObj).removeFromRelation("compound_actions",new LySimpleObjectList(object));
      }
      else if (contextObj instanceof Tabaction_cls)
      {
        relation="action_base_actions";
        ((Objectinfo_cls)contextObj).removeFromRelation("tabaction_actions",new LySimpleObjectList(object));
      }
      else if (contextObj instanceof Action_base_cls)
      {
        relation="action_base_actions";
      }
      if (relation!=null)
        ((Objectinfo_cls)contextObj).removeFromRelation(relation,new LySimpleObjectList(object));
    }
    
    LyClassInfo classe = object.getClassInfo();
    Action_base_cls newAction;
    try
    {
      // The copy has the original's class; if it cannot be instantiated, null is returned after
      // printing the stack trace.
      newAction = (Action_base_cls) classe.newInstance();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }
    
    Action_base_cls oldAction = (Action_base_cls)object;
    LyValueSet newValues = oldAction.getValues();
    // Identity, template link, generic flag, parent, parameters, declarations, resources, geometry
    // and marks are not copied with the other values.
    newValues.removeValue(classe.getFieldInfo("info_id"));
    newValues.removeValue(classe.getFieldInfo("action_base_template"));
    newValues.removeValue(classe.getFieldInfo("action_base_generique"));
    newValues.removeValue(classe.getFieldInfo("info_parent"));
    
    newValues.removeValue(classe.getFieldInfo("action_base_parameter"));
    newValues.removeValue(classe.getFieldInfo("action_base_parameter_decl"));
    newValues.removeValue(classe.getFieldInfo("action_base_resource"));
    newValues.removeValue(classe.getFieldInfo("action_base_geometry")); 
    newValues.removeValue(classe.getFieldInfo("action_base_marks_specific")); 
    newValues.removeValue(classe.getFieldInfo("action_base_marks_generic")); 
    newValues.removeValue(classe.getFieldInfo("marks_edit_aspect")); 
    newValues.removeValue(classe.getFieldInfo("marks_edit_access")); 

    if (classe.getId().equals("action_cls"))
      newValues.removeValue(classe.getFieldInfo("action_template"));

    LyRelationFieldInfo fieldActions = (LyRelationFieldInfo)classe.getFieldInfo("action_base_actions");
    LyRelationValue actionsValue =(LyRelationValue) newValues.removeValue(fieldActions) ;        
    LyObjectList actionsList = actionsValue.getObjectList();
    LySimpleObjectList newActionsList = new LySimpleObjectList();
    
    LySimpleObjectList newSubActions = new LySimpleObjectList();
    
    // Sub-actions with an internal id are copied recursively; others are shared by id. Copies that
    // fail are dropped from the new list.
    if (actionsList !=null) 
    {
      for (int i=0;i<actionsList.getSize();i++)
      {
        Action_base_cls subAction = (Action_base_cls)actionsList.getObject(i);
        String subActionId = subAction.getInfo_id();
        if (LyAction.isInternal(subActionId))
        {
          subAction = (Action_base_cls) copyActionRef(controller,subAction);
          if (subAction!=null)
            newSubActions.addObject(subAction);
        }
        if (subAction!=null)
          newActionsList.addObject(subAction);
      }
      
    }
    LyRelationValue newActionsValue = new LyRelationValue(fieldActions,newActionsList);
    newValues.addValue(newActionsValue);
        
    String newId;
    // Ids that are not internal lose their leading underscores and are made unique by the session
    // behavior. Example: "_myList" becomes "myList" before the uniqueness check. Internal ids get
    // a new "__" + random + "__" id.
    if (!LyAction.isInternal(oldAction.getInfo_id()))
    {
      LySession session = controller.getSession();
      SessionBehavior sessionBehavior  = (SessionBehavior)session.getSessionBehavior();
      newId = oldAction.getInfo_id();
      while(newId.charAt(0)=='_')
        newId = newId.substring(1);
      newId = sessionBehavior.getUniqueId(newId);
    }
    else
    {
      newId=new StringBuilder("__").append(LyString.getRandomId()).append("__").toString();
    }
    newAction.setInfo_id(newId);
    Boolean generique = oldAction.getAction_base_generique();
    // Copying a generic action makes the original the copy's template; otherwise the copy takes
    // the original's template. The copy itself is never generic.
    if (generique!=null && generique==true)
    {
      newAction.setAction_base_template(oldAction.getObjectId());
    }
    else
    {
      newAction.setAction_base_template(oldAction.getAction_base_template());
    }
    newAction.setAction_base_generique(Boolean.FALSE);
    
    
    // Parameters, declarations and resources are cloned into new objects, so editing the copy does
    // not change the original.
    newAction.setAction_base_parameter(cloneParameters(object));
    newAction.setAction_base_parameter_decl(cloneDeclarations(object));
    newAction.setAction_base_resource(cloneRessources(object));
    newAction.setValues(newValues);
    newAction.create();
    
    // The recursive copies were first attached to the current context by notifyActionParent. Here
    // they are detached from it and their info_parent is overwritten to point at the new action,
    // which only exists after create().
    for (int i=0;i<newSubActions.getSize();i++)
    {
      Action_base_cls subAction = (Action_base_cls)newSubActions.getObject(i);
      detachFromContext(contextObj,subAction);
      subAction.setInfo_parent(newAction.getObjectId());
      subAction.set();
    }

    // The copy takes the original's place in the context, and the controller, which must be an
    // area controller, is reset.
    notifyActionParent(newAction,contextObj);
    ((LyAreaController)controller).reset(true);
    return newAction;
  }

  private static void detachFromContext(LyObject contextObj, LyObject action)
  {
    // Removes the action from the same relations that copyActionRef unlinks for the given context
    // type.
    LySimpleObjectList list = new LySimpleObjectList(action);
    if (contextObj instanceof Classinfo_cls)
    {
      ((Objectinfo_cls)contextObj).removeFromRelation("classinfo_actions",list);
    }
    else if (contextObj instanceof Compound_cls)
    {
      ((Objectinfo_cls)contextObj).removeFromRelation("compound_actions",list);
      ((Objectinfo_cls)contextObj).removeFromRelation("action_base_actions",list);
    }
    else if (contextObj instanceof Tabaction_cls)
    {
      ((Objectinfo_cls)contextObj).removeFromRelation("tabaction_actions",list);
      ((Objectinfo_cls)contextObj).removeFromRelation("action_base_actions",list);
    }
    else if (contextObj instanceof Action_base_cls)
    {
      ((Objectinfo_cls)contextObj).removeFromRelation("action_base_actions",list);
    }
  }

  protected static LyObjectId[] cloneParameters(LyObject action)
  {
    // Returns null when there are no parameters. Each parameter is copied into a new Parameter_cls
    // with its parameter_id removed and set to null, then created; new ids keep the original
    // order.
    LyObjectId[] oldParams = (LyObjectId[]) action.getValue("action_base_parameter");
    if (oldParams==null || oldParams.length==0) return null;
    
    int n = oldParams.length;
    LyObjectId[] newParams = new LyObjectId[n];
    for (int i=0;i<n;i++)
    {
      Parameter_cls p1 = (Parameter_cls) oldParams[i].getLogicalObject();
      Parameter_cls p2 = new Parameter_cls();
      LyValueSet values = p1.getValues();
      values.removeValue(p1.getClassInfo().getFieldInfo("parameter_id"));
      p2.setValues(values);
      p2.setParameter_id(null);
      p2.create();
      newParams[i]=p2.getObjectId();
    }
    return newParams;
  }
  
  protected static LyObjectId[] cloneDeclarations(LyObject action)
  {
    // Uses the action's real declarations rather than the raw field, and creates each copy as a
    // parameter_decl_cls instance with its id cleared.
    LyObjectId[] oldDecls = ((Action_base_cls)action).getRealDeclarations();
    if (oldDecls==null || oldDecls.length==0) return null;
    
    LyApplication application = action.getApplication();
    LyClassInfo parameterDeclCls = application.getClassInfo("parameter_decl_cls");
    
    int n = oldDecls.length;
    LyObjectId[] newDecls = new LyObjectId[n];
    for (int i=0;i<n;i++)
    {
      LyObject p1 = oldDecls[i].getLogicalObject();
      LyObject p2 = parameterDeclCls.createInstance();
      
      p2.setValues(p1.getValues());
      p2.setValue("parameter_decl_id",null);
      p2.create();
      newDecls[i]=p2.getObjectId();
    }
    return newDecls;
  }
  
  
  protected static LyObjectId[] cloneRessources( LyObject action)
  {
    LyObjectId[] oldRes = (LyObjectId[])action.getValue("action_base_resource");
    if (oldRes==null || oldRes.length==0) return null;
    // Unresolvable ids leave null slots, so positions are kept. Example: three ids with the second
    // unresolved give [copy, null, copy].
    int n = oldRes.length;
    LyObjectId[] newRes = new LyObjectId[n];
    for (int i=0;i<n;i++)
    {
      LyObject p1 = oldRes[i].getLogicalObject();
      if (p1!=null)
      {
        LyObject p2 = p1.getClassInfo().createInstance();
        LyValueSet values = p1.getValues();
        values.removeValue(p1.getClassInfo().getFieldInfo("resources_id"));
        p2.setValues(values);
        p2.setValue("resources_id",null);
        p2.create();
        newRes[i]=p2.getObjectId();
      }
    }
    return newRes;
  }
  
  
  protected static LyObjectId cloneGeometry(LyObject action)
  {
    // Returns null when the action has no geometry; otherwise a copy of the same class without its
    // geometry_id is created.
    LyObjectId geomId = (LyObjectId)action.getValue("action_base_geometry");
    // Ca devrait pas arriver, mais bon...
    LyObject geometry = geomId==null?null:geomId.getLogicalObject();
    if (geometry==null) return null;
   
    LyClassInfo geometryCls = geometry.getClassInfo();
    LyObject newGeometry =  geometryCls.createInstance();   
    
    LyValueSet values =  geometry.getValues();
    LyValue idValue = values.getFieldValue("geometry_id");
    values.removeValue(idValue.getField());
    newGeometry.setValues(values);
    newGeometry.create();
    
    return newGeometry.getObjectId();
    
    
  }
  
  public static boolean isActionComposable(LyObject action)
  {
    // Que les action de type "composé" ou "composé avec onglet" peuvent
    // avoir des sous-actions
    if (action instanceof Compound_cls || action instanceof Tabaction_cls)
    {
      return true;
    }
    
    // The object id's string form is tested, not info_id. Ids starting with "_" but not ending
    // with "_" are rejected; for example "_print" fails while "__a1__" goes on.
    String actionId = action.getObjectId().toString();
    
    // Toutes les actions ne peuvent etre composables
    if (actionId.startsWith("_") && !actionId.endsWith("_")) return false;
    if (actionId.startsWith(GBuilderPreviewCommand.PREVIEW_PREFIX)) return false;
    
    // Toutes les actions qui ne possèdent pas de contrôleurs sont non composables
    if (action.getValue("action_base_controller")==null && !StudioUtils.isActionTypeOf((Action_base_cls)action,"_canvas"))
    {
      return false;
    }
    
    String template = null;
    LyObjectId templateId=(LyObjectId)action.getValue("action_base_template");
    if (templateId!=null)
    {
      template = (String)templateId.getLogicalObject().getValue("info_id");
    }

    for (int i=0;i<noComposingActions.length;i++)
    {
      if (actionId.equals(noComposingActions[i])) return false;
      if (template!=null && template.equals(noComposingActions[i]))
      {
        return false;
      }
    }
      
    // L'action est composable si tous ses paramètres obligatoires déclarés sont définis
    LyObjectId[] declarations = ((Action_base_cls)action).getAction_base_parameter_decl();
    LyObjectId[] parameters = ((Action_base_cls)action).getAction_base_parameter();
    
    // With no declarations the action is composable; otherwise every required declaration must be
    // named by one of its parameters.
    if (declarations==null || declarations.length==0) return true;
    LySimpleObjectList declList = new LySimpleObjectList();
    for (int i=0;i<declarations.length;i++)
    {
      declList.addObject((declarations[i]).getLogicalObject());
    }

    LySimpleObjectList paramList = new LySimpleObjectList();
    if (parameters!=null)
    {
      for (int i=0;i<parameters.length;i++)
      {
        paramList.addObject(parameters[i].getLogicalObject());
      }
    }
    
    if (checkParametersDefined(declList,paramList).getSize()>0)
    {
      return false;
    }
    return true;
  }
  
  
  public boolean handleDemand(LyController controller, LyDemand demand) 
  {
    return super.handleDemand(controller, demand);
  }

  public LyInfoDataList<LyAction,LyClassInfo> getTransverseActions(LySetController controller,
                                                                    LyRelationFieldInfo relation)
  {
    // The filter relation offers the two filter-creation actions for the relation's first class;
    // propagate keeps their class parameter current.
    if (relation.getId().equals("action_base_filtre"))
    {
      LyApplication appli = controller.getApplication();
      LyInfoDataList<LyAction,LyClassInfo> list = new LyInfoDataList<LyAction,LyClassInfo>(); 
      list.addInfo(appli.getAction("createSimpleFilter"),relation.getClassInfo(0));
      list.addInfo(appli.getAction("createExtendedFilter"),relation.getClassInfo(0));
      return list;
    }
    
    return super.getTransverseActions(controller, relation);
  }
  
  public boolean validateChoiceOption(LySetController controller,LyChoiceFieldInfo choice, LyChoiceOption option)
  {
    boolean result = super.validateChoiceOption(controller,choice,option);
    if (!result)
      return result;
    // Only the edit-access and edit-aspect choices are narrowed further; a failed base check is
    // returned as is.
    if (!choice.getId().equals("marks_edit_access") && !choice.getId().equals("marks_edit_aspect"))
      return result;
    // With a "valid_options" data string, an option is valid when its id occurs as a substring of
    // that string.
    String data = (String) choice.getData("valid_options");
    if (data==null)
      return super.validateChoiceOption(controller, choice, option);
    else
      return data.contains(option.getId());
  }
}
