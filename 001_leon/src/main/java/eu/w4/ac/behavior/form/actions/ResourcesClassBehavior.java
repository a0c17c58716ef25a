/*
 * Drives a resource form where a type choice ("resources_type") decides what the
 * "resource_surchargee" relation may point to and how a value is picked. getRelationClasses maps
 * the chosen type to one property class, and getRelationFilter adds a property_lang expression for
 * strings and messages. Choosing a property in a new resource makes propagate copy its name,
 * serialized value and comment into the form and its enclosing set controller; changing the type
 * refreshes that relation. A "_selectResourceValue" action demand opens a color, font, file or
 * image selector preset with the current value.
 */
package eu.w4.ac.behavior.form.actions;

import eu.w4.ac.tools.properties.bean.ColorSelectorBean;

import java.util.Hashtable;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.app.behavior.LyClassBehavior;
import leon.control.LyController;
import leon.control.LySetController;
import leon.control.LyUserInputController;
import leon.control.form.LyFieldController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyRelationValue;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

public class ResourcesClassBehavior extends LyClassBehavior {

    public void propagate(LySetController set, LyFieldInfoValue newValue) {
        LyFieldInfo field = (LyFieldInfo) newValue.getField();
        LyClassInfo classe = set.getClassInfo();
        //Propagation de la valeur surchargée
        if(set.isCreation() && field.getId().equals("resource_surchargee") && !newValue.isNull()) {
            //Récupération d'un objet propriété
            LyRelationValue value = (LyRelationValue) newValue;
            // Only the first related object is read; the relation value is assumed to hold at
            // least one.
            LyObject property = value.getObject(0);
            //Position de la valeur surchargée
            LyFieldInfo fieldText = classe.getFieldInfo("resources_name");
            set.setFieldValue(fieldText, property.getName(), false);
            LyFieldInfo fieldResourceValue = classe.getFieldInfo("resources_value");
            LyClassInfo targetClasse = property.getClassInfo();
            //On récupère la valeur sérialisée quelque soit le type
            LyFieldInfo fieldValue = targetClasse.getFieldInfo("property_svalue", false);
            if (fieldValue == null) {
                fieldValue = targetClasse.getFieldInfo("property_mvalue", false);
            }
            if(fieldValue == null) {
                fieldValue = targetClasse.getFieldInfo("property_file_value", false);
            }
            if(fieldValue == null) {
                fieldValue = targetClasse.getFieldInfo("property_image_value", false);
            }
            if(fieldValue == null) {
                fieldValue = targetClasse.getFieldInfo("font_svalue", false);
            }
            if(fieldValue == null) {
                fieldValue = targetClasse.getFieldInfo("color_svalue", false);
            }
            Object o = property.getValue(fieldValue);
            set.setFieldValue(fieldResourceValue, o, false);
            // The comment goes to the nearest set controller above this one, using the field from
            // the action_base_cls class info; with no such controller it is dropped.
            LyController parent = set.getParent();//action_base_cls
            while(!(parent instanceof LySetController) && parent != null)
                parent = parent.getParent();
            if(parent != null) {
                String comment = (String) property.getValue("property_comment");
                LyClassInfo classeAction = set.getClassInfo("action_base_cls");
                LyFieldInfo fieldComment = classeAction.getFieldInfo("resourceSelectorComment");
                ((LySetController)parent).setFieldValue(fieldComment, comment);
            }
        }
        // Called in every case, after any copying above.
        super.propagate(set, newValue);
    }

    public short checkNewValue(LySetController set, LyFieldInfoValue newValue) {
        LyFieldInfo field = (LyFieldInfo) newValue.getField();
        String fieldId = field.getId();
        if (fieldId.equals("resources_type")) {//Nettoyer la zone surcharge
            LyClassInfo classe = set.getClassInfo();
            // Only a change of type triggers this; the superclass check still runs and its result
            // is returned.
            LyFieldInfo fieldProperty = classe.getFieldInfo("resource_surchargee");
            set.update(fieldProperty, field, true);
        }
        return super.checkNewValue(set, newValue);
    }

    public LyInfoList<LyClassInfo> getRelationClasses(LySetController set, LyRelationFieldInfo relation) {
        if (relation == null)
            return null;
        if (relation.getId().equals("resource_surchargee")) {
            //Renvoi du type sélectionné
            LyInfoList<LyClassInfo> liste = new LyInfoList<LyClassInfo>();
            LyClassInfo classe = set.getClassInfo();
            LyChoiceFieldInfo fieldType = (LyChoiceFieldInfo) classe.getFieldInfo("resources_type");
            LyChoiceValue choiceValue = (LyChoiceValue) set.getFieldValue(fieldType);
            // No type chosen yet gives null rather than an empty list.
            if (choiceValue.isNull())
                return null;
            LyChoiceOption option = fieldType.getChoiceOption(choiceValue.shortValue());
            String optionId = option.getId();
            // Example: option "resources_type.color" yields a list holding only colors_cls; an
            // option id matching none of the seven tests returns an empty list.
            if (optionId.equals("resources_type.file")) {
                liste.addInfo(set.getClassInfo("files_cls"));
            } else
            if (optionId.equals("resources_type.string")) {
                liste.addInfo(set.getClassInfo("strings_cls"));
            } else
            if (optionId.equals("resources_type.message")) {
                liste.addInfo(set.getClassInfo("messages_cls"));
            } else
            if (optionId.equals("resources_type.color")) {
                liste.addInfo(set.getClassInfo("colors_cls"));
            } else
            if (optionId.equals("resources_type.font")) {
                liste.addInfo(set.getClassInfo("fonts_cls"));
            } else
            if (optionId.equals("resources_type.image")) {
                liste.addInfo(set.getClassInfo("images_cls"));
            } else
            if(optionId.equals("resources_type.resource")) {
                liste.addInfo(set.getClassInfo("ressources_cls"));
            }
            return liste;
        }
        return super.getRelationClasses(set, relation);
    }
    
    public LyFilter getRelationFilter(LySetController controller, LyRelationFieldInfo relation, LyClassInfo classInfo) {
        String classId = classInfo.getId();
        // Other classes keep the inherited filter; the added expression pairs property_lang with a
        // null value.
        if(classId.equals("strings_cls") || classId.equals("messages_cls")) {
            LyFilter filter = new LyFilter();
            filter.addElement(new LyFilterExpression(classInfo.getFieldInfo("property_lang"), null));
            return filter;
        } else
            return super.getRelationFilter(controller, relation, classInfo);
    }

    public boolean handleDemand(LyController controller, LyDemand demand) {
        // Type 1 with this source is the selector trigger; its demand value is the id of the form
        // field that fired it.
        if(demand.getType() == 1 &&
           demand.getSource().equals("_selectResourceValue")) {
            String key = ((LyActionDemand)demand).getValue();//field id
            LyFormField field = (LyFormField)controller.getView().getComponent(key);
            String controllerId = field.getController();//field controller id
            LySession session = controller.getSession();
            // The set controller is the parent of the field's own controller, found through the
            // session by the id stored on the form field; failing that, the demand's controller is
            // used if it is a set controller, otherwise the demand is consumed with no effect.
            LyFieldController fieldController = (LyFieldController)session.getController(controllerId);
            LySetController set = null;
            if(fieldController != null)
                set = (LySetController) fieldController.getParent();
            if(set == null) {
                if(controller instanceof LySetController)
                    set = (LySetController) controller;
                else
                    return true;
            }
            LyClassInfo classe = set.getClassInfo();
            // Read only to preset the selector's label below.
            LyFieldInfo fieldValue = classe.getFieldInfo("resources_value");
            LyChoiceFieldInfo fieldType = (LyChoiceFieldInfo) classe.getFieldInfo("resources_type");
            LyChoiceValue choiceValue = (LyChoiceValue) set.getFieldValue(fieldType);
            // Without a type the demand is still reported handled, but nothing opens.
            if (choiceValue.isNull())
                return true;
            LyChoiceOption option = fieldType.getChoiceOption(choiceValue.shortValue());
            String optionId = option.getId();
            // String, message and resource types open no dialog; the demand is consumed either
            // way.
            if(optionId.equals("resources_type.color") ||
               optionId.equals("resources_type.font") ||
               optionId.equals("resources_type.file") ||
               optionId.equals("resources_type.image")) {
                LyApplication appli = controller.getApplication();
                LyAction action = null;
                if(optionId.equals("resources_type.color")) {
                    action = appli.getAction("selectColor");
                } else
                if(optionId.equals("resources_type.font")) {
                    action = appli.getAction("selectFont");
                } else
                if(optionId.equals("resources_type.file")) {
                    action = appli.getAction("selectFile");
                } else
                if(optionId.equals("resources_type.image")) {
                    action = appli.getAction("selectImage");
                }
                // The selector action is invoked on the set controller and must yield a user input
                // controller; for colors the palette is filled before the view is shown.
                final LyUserInputController ctrl = (LyUserInputController)session.invokeAction(set, action, null, null, false);
                if(optionId.equals("resources_type.color")) {
                    initializeColorBean(ctrl);
                }
                LyView view = ctrl.getView();
                LyFormField formField = (LyFormField)view.getComponent("resource_value_selector");
                formField.getFieldItem().setLabel((String)set.getValue(fieldValue));
                ctrl.showView();//ouverture de la fenêtre
            }
            return true;
        } else
            return super.handleDemand(controller, demand);
    }

    protected void initializeColorBean(LyUserInputController ctrl) {
        LyView view = ctrl.getView();
        LyFormField formField = (LyFormField)view.getComponent("resource_value_selector");
        // Each check returns quietly, so a selector without a text field backed by
        // ColorSelectorBean just gets no preset colors.
        if(formField == null)
            return;
        LyFieldItem fieldItem = formField.getFieldItem();
        if(!(fieldItem instanceof LyText))
            return;
        Object internalView = fieldItem.getInternalView();
        if(internalView instanceof ColorSelectorBean) {
            //chargement de la hashTable
            LyClassInfo classInfo = ctrl.getClassInfo("color_codes_cls");
            LyClassWorkSpace ws = new LyClassWorkSpace(ctrl.getSession(), classInfo, false);
            Hashtable<String, String> colors = new Hashtable<String, String>();
            // Every color_codes_cls object is read; null or blank values are skipped, a repeated
            // property_id keeps the later value, and as Hashtable rejects null keys each code
            // needs a property_id.
            for (int i = 0; i < ws.getSize(); i++) {
                String name = (String)ws.getObject(i).getValue("property_id");
                String value = (String)ws.getObject(i).getValue("property_svalue");
                if(value != null && value.trim().length() > 0)
                    colors.put(name, value);
            }
            ((ColorSelectorBean)internalView).setExistingColors(colors);
        } else {
            return;
        }
    }
}
