package eu.w4.ac.behavior.form;

import eu.w4.ac.behavior.form.filters.FilterClassBehavior;
import eu.w4.ac.behavior.form.filters.FilteredClassBehavior;
import eu.w4.ac.src.actions.Action_base_cls;
import eu.w4.ac.src.actions.Parameter_cls;
import eu.w4.ac.src.actions.Parameter_decl_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;

import java.util.BitSet;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyTextValue;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyChoice;
import leon.view.LyFieldItem;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;

/**
 * Classe ParameterClassBehavior.
 * Cette classe permet de factoriser le calcul de valeur d'un parametre
 * (action) en utilisant des selecteurs definis.
 * La classe positionne dans un champ "valueSelector" (LyTextField),
 * des informations suivant le type de parametre a utiliser.
 * 
 */
public class ParameterClassBehavior extends FilteredClassBehavior {

    /* (non-Javadoc)
     * @see eu.w4.ac.behavior.form.filters.FilteredClassBehavior#isOptional(leon.control.LySetController, leon.info.LyFieldInfo)
     */
    public boolean isOptional(LySetController set, LyFieldInfo fieldInfo) {
       // Si une contrainte positionne le champ a required, alors le champ n'est pas optionnel;
       LySetController parent = (LySetController)set.getParent().getParent();
       // The declaration fields are read from the controller two levels above the set.
       LyClassInfo classInfo = parent.getClassInfo();
       LyFieldInfo fieldReq = classInfo.getFieldInfo("parameter_decl_required");
       Object required = parent.getValue(fieldReq);
       // Si aucune contrainte, cela signifie que c'est optionnel.
       if (required == null || (fieldReq.toString(required).equals("parameter_decl.required.no"))) {
           return true;
       }
       // Sinon ce n'est pas optionnel, on ne propose pas la suppression du champ dans le formulaire.
       return false;
    }
    
    /**
     * <p>Renvoie le type du parametre a partir du choix fait dans le premier champ.</p>
     * @param set
     * @return valeur "parameter_decl_type.xxx"
     */
    public String getParameterType(LySetController set) {
       // Recherche le type de parametre positionne.
       LySetController parent = (LySetController)set.getParent().getParent();
       LyClassInfo classDeclaration = parent.getClassInfo();
       LyChoiceFieldInfo fieldType = (LyChoiceFieldInfo)classDeclaration.getFieldInfo("parameter_decl_type");
       LyChoiceValue value = (LyChoiceValue)parent.getFieldValue(fieldType);
       // The stored choice is a short index. It is mapped back to its option id, such as
       // "parameter_decl_type.number", which every type test in this class compares against.
       LyChoiceOption option = fieldType.getChoiceOption(value.shortValue());
       return option.getId();
    }
    
    /* (non-Javadoc)
     * @see eu.w4.ac.behavior.form.filters.FilteredClassBehavior#addExtraValues(leon.control.LySetController, leon.data.LyValueSet)
     */
    public void addExtraValues(LySetController set, LyValueSet values) {
       // Si creation : ne fait rien.
       if (!set.isCreation()) {
          LyClassInfo classe = set.getClassInfo();
          LyInfoList fields = classe.getFieldInfos();
          for (int i = 0; i < fields.getSize(); i++) {
             LyFieldInfo field = (LyFieldInfo)fields.getInfo(i);
             // Only fields with mark 4 are handled, and only those absent from the set. Such a
             // field that does not match the current type is added with a null value, so inputs of
             // other parameter types are emptied on save.
             if (field.hasMark(LyFieldInfo.MARK_SET) && !values.contains(field)) {
                if (!isFieldMatchingParameterType(set, field)) {
                   values.addValue(field.buildFieldValue(null));
                }
             }
          }
          // Recherche le type de parametre positionne.
          Parameter_cls parametre = (Parameter_cls)set.getObject();
          String paramType = getParameterType(set);
          // This runs after the clearing loop, so only the field of the current type is copied
          // into parameter_value.
          updateParameterValues(set, values, parametre, paramType);
       }
        
    }
    
    /* (non-Javadoc)
     * @see eu.w4.ac.behavior.form.filters.FilteredClassBehavior#endCreation(leon.control.LyCreateController, leon.data.LyValueSet)
     */
    public boolean endCreation(LyCreateController create, LyValueSet values) {
        return super.endCreation(create, values);
    }
    
    
    
    
    /* (non-Javadoc)
     * @see eu.w4.ac.behavior.form.filters.FilteredClassBehavior#endSet(leon.control.LySetController, leon.data.LyValueSet)
     */
    public boolean endSet(LySetController set, LyValueSet values) {

        // Aucune valeur modifiee : rien a faire.
        if (values == null || values.getSize() == 0) {
           // With nothing changed, the save succeeds without touching the action.
           return true;
        }

        // Recupere le "controller de class" pour realiser le commit si parametre.#.
        LyContext controllerContext = set.getControllerContext();

        // Recherche de l'action dont provient le parametre.
        LySetController parent = (LySetController)set.getParent().getParent();
        Parameter_cls parametre = (Parameter_cls)set.getObject();
        String name = parametre.getName();
        String type = getParameterType(set);

        // Mise a jour des valeurs specifiques du parametre.
        updateParameterValues(set, values, parametre, type);
        // The display value is computed after updateParameterValues, so it already sees the
        // parameter_value entries added there.
        String paramValue = getParameterDisplayValue(set, values, parametre, type);

        // Recherche de l'objet action dans le contexte du parent.
        LyObject actionObj = null;
        LyObjectList context = parent.getContext();
        // The action is taken only when the parent context holds exactly one object; otherwise
        // actionObj stays null.
        if (context != null && context.getSize() == 1) {
           actionObj = context.getObject(0);
        }

        // Cas du classInfo#, creation d'un parameter_decl relie (le commit est definitif).
        if (name.equals("_classInfo#") || name.equals("_classInfo##")) {
           // The commit comes before the name is computed and the parameter_decl is created. It
           // cannot be undone if a later step fails.
           controllerContext.commit();
           // With "##" the name of an existing _classInfo parameter that targets the same parent
           // reference may be reused as the root; otherwise the root is "_classInfo".
           name = computeParameterName(actionObj, values, name.equals("_classInfo##"), "_classInfo");
           LyObject parameterDecl = new Parameter_decl_cls();
           parameterDecl.setValue("parameter_decl_name", name);
           parameterDecl.setValue("parameter_decl_type", "parameter_decl_type.class");
           parameterDecl.setValue("parameterValueSelector", paramValue);
           parameterDecl.create();
           ((Objectinfo_cls)actionObj).addToRelation("action_base_parameter_decl", new LySimpleObjectList(parameterDecl));
           parametre.setValue("parameter_name", name);
           // The reference is written back unchanged next to the new name before set() stores the
           // parameter.
           parametre.setValue("parameter_singleref", parametre.getValue("parameter_singleref"));
           parametre.set();
        }
        // Cas du fieldInfo#, creation d'un parameter_decl relie (le commit est definitif).
        else if (name.equals("_fieldInfo#") || name.equals("_fieldInfo##")) {
           controllerContext.commit();
           name = computeParameterName(actionObj, values, name.equals("_fieldInfo##"), "_fieldInfo");
           LyObject parameterDecl = new Parameter_decl_cls();
           parameterDecl.setValue("parameter_decl_name", name);
           // Here the declaration type is given as a short choice index, whereas the class branch
           // uses an option id string.
           parameterDecl.setValue("parameter_decl_type", new Short((short)5));
           parameterDecl.setValue("parameterValueSelector", paramValue);
           parameterDecl.create();
           ((Objectinfo_cls)actionObj).addToRelation("action_base_parameter_decl", new LySimpleObjectList(parameterDecl));
           parametre.setValue("parameter_name", name);
           parametre.setValue("parameter_singleref", parametre.getValue("parameter_singleref"));
           parametre.set();
        }
        // Cas du value# ou value##, creation d'un parameter_decl relie (le commit est definitif).
        else if (name.equals("_value#") || name.equals("_value##")) {
           controllerContext.commit();
           // Names are built the same way for all three prefixes. The "##" form only changes
           // whether the parent reference is looked up.
           name = computeParameterName(actionObj, values, name.equals("_value##"), "_value");
           LyObject parameterDecl = new Parameter_decl_cls();
           parameterDecl.setValue("parameter_decl_name", name);
           parameterDecl.setValue("parameter_decl_type",  new Short((short)9));
           parameterDecl.setValue("parameterValueSelector", paramValue);
           parameterDecl.create();
           ((Objectinfo_cls)actionObj).addToRelation("action_base_parameter_decl", new LySimpleObjectList(parameterDecl));
           parametre.setValue("parameter_name", name);
           parametre.setValue("parameter_value", parametre.getValue("parameter_value"));
           parametre.set();
        }
        // Cas general de parametre.#.
        else {
           // Gere le end set si necessaire
           boolean result =  super.endSet(set, values);
           if (!result) {
              return false;
           }
        
           /* Positionne le valueSelector de l'action (parent) */
           // Recherche le champ valueSelector
           LyClassInfo classDeclaration = parent.getClassInfo();
           LyFieldInfo fieldValue = classDeclaration.getFieldInfo("parameterValueSelector"); 

           // On positionne le valueSelector en evitant de declencher les callbacks
           parent.setFieldValue(fieldValue, paramValue, false);
           LyViewManager vm = set.getViewManager();
           LyActionDemand demand = new LyActionDemand(2, fieldValue.getId());
           demand.setValue(fieldValue.getId());
           vm.processDemand(parent.getId(), demand);
        }
        return true;
     }
    
    /**
     * Positionne dans le parametre les valeurs specifiques (fichier, enumerations,...)
     * @param set
     * @param values
     * @param parametre
     * @param paramType
     */
    public void updateParameterValues(LySetController set, LyValueSet values, Parameter_cls parametre, String paramType) {
        // Recherche du type de parametre positionne.
        LyClassInfo classInfo = parametre.getClassInfo();
        
        // Each type writes its input as text both on the parameter and into the value set, so
        // callers that read the set afterwards see parameter_value.
        if (paramType.equals("parameter_decl_type.string")) {
            LyValue val = values.getFieldValue("parameter_value");
            if (val != null) {
                String value = (String)val.getValue();
                // Valeur deja positionnee.
            }
        }
        else if (paramType.equals("parameter_decl_type.number")) {
           LyValue val = values.getFieldValue("parameter_number");
           if (val != null) {
              Short num = (Short)val.getValue();
              if (num != null) {
                 // A number is stored as its decimal text. For example, Short 12 gives "12". A
                 // missing value leaves parameter_value untouched.
                 parametre.setValue("parameter_value", num.toString());
                 values.addValue(new LyTextValue((LyTextFieldInfo)classInfo.getFieldInfo("parameter_value"), num.toString()));
              }
           }
        }
        else if (paramType.equals("parameter_decl_type.boolean")) {
           LyValue val = values.getFieldValue("parameter_boolean");
           if (val != null) {
              Boolean bool = (Boolean)val.getValue();
              if (bool != null) {
                 parametre.setValue("parameter_value", bool.toString());
                 values.addValue(new LyTextValue((LyTextFieldInfo)classInfo.getFieldInfo("parameter_value"), bool.toString()));
              }
           }
        }
        else if (paramType.equals("parameter_decl_type.choice")) {
           // Recherche du choix positionne dans l'option et on positionne parameter_value.
           LyFieldInfo fieldInfo = parametre.getClassInfo().getFieldInfo("parameter_choice");
           // The choice is read from the rendered form item, not from the value set. If the item
           // is not a LyChoice, nothing is written.
           LyFormField formField = set.getFormField(fieldInfo);
           LyFieldItem item = formField.getFieldItem();
           if (item instanceof LyChoice) {
              LyChoice choice = (LyChoice)item;
              for (int i=0; i < choice.getOptionCount(); i++) {
                 LyOption option = choice.getOption(i);
                 // Each checked option overwrites the previous one, so with several checked the
                 // last one wins.
                 if (option.isChecked()) {
                    parametre.setValue("parameter_value", option.getLabel());
                    values.addValue(new LyTextValue((LyTextFieldInfo)classInfo.getFieldInfo("parameter_value"), option.getLabel()));
                 }
              }
           }
        }
        else if (paramType.equals("parameter_decl_type.choices")) {
           // Recherche des choix positionnes dans les options et on positionne parameter_value.
           LyFieldInfo fieldInfo = parametre.getClassInfo().getFieldInfo("parameter_choice");
           LyFormField formField = set.getFormField(fieldInfo);
           LyFieldItem item = formField.getFieldItem();
           // The labels of the checked options are joined by single spaces, for example "Red
           // Blue". With none checked an empty string is still written, as long as the item is a
           // LyChoice.
           StringBuffer result = new StringBuffer();
           if (item instanceof LyChoice) {
              LyChoice choice = (LyChoice)item;
              for (int i=0; i < choice.getOptionCount(); i++) {
                 LyOption option = choice.getOption(i);
                 if (option.isChecked()) {
                    if (result.length() > 0) {result.append(" ");}
                    result.append(option.getLabel());
                 }
              }
              parametre.setValue("parameter_value", result.toString());
              values.addValue(new LyTextValue((LyTextFieldInfo)classInfo.getFieldInfo("parameter_value"), result.toString()));
           }
        }
        else if (paramType.equals("parameter_decl_type.file")) {
           LyValue val = values.getFieldValue("parameter_file");
           if (val != null) {
              String fileValue = (String)val.getValue();
              if (fileValue != null) {
                 parametre.setValue("parameter_value", fileValue);
                 values.addValue(new LyTextValue((LyTextFieldInfo)classInfo.getFieldInfo("parameter_value"), fileValue));
              }
           }
        } 
        else if (paramType.equals("parameter_decl_type.amark")) {
           LyValue genericMarks = values.getFieldValue("parameter_a_marks_generic");
           LyValue specificMarks = values.getFieldValue("parameter_a_marks_specific");
           // Only the mark sets present in the value set are replaced. updateMarks runs in every
           // case.
           if (genericMarks != null) {
              BitSet genM = (BitSet)genericMarks.getValue();
              parametre.setParameter_a_marks_generic(genM);
           }
           if (specificMarks != null) {
              LyObjectId[] specM = (LyObjectId[])specificMarks.getValue();
              parametre.setParameter_a_marks_specific(specM);
           }
           parametre.updateMarks();
         } 
        else if (paramType.equals("parameter_decl_type.fmark")) {
              LyValue genericMarks = values.getFieldValue("parameter_f_marks_generic");
              LyValue specificMarks = values.getFieldValue("parameter_f_marks_specific");
              if (genericMarks != null) {
                 BitSet genM = (BitSet)genericMarks.getValue();
                 parametre.setParameter_f_marks_generic(genM);
              }
              if (specificMarks != null) {
                 LyObjectId[] specM = (LyObjectId[])specificMarks.getValue();
                 parametre.setParameter_f_marks_specific(specM);
              }
              parametre.updateMarks();
         } 
        else if (paramType.equals("parameter_decl_type.filter")) {
              LyValue filtre = values.getFieldValue("parameter_filtre");
              if (filtre != null) {
                 parametre.setParameter_filtre((LyObjectId)filtre.getValue());
              }
         } 
        else if (paramType.equals("parameter_decl_type.sort")) {
           LyValue sort = values.getFieldValue("parameter_sort");
           if (sort != null) {
              parametre.setParameter_sort((LyObjectId)sort.getValue());
           }
        }
        else if (paramType.equals("parameter_decl_type.class") || paramType.equals("parameter_decl_type.field") ||
              paramType.equals("parameter_decl_type.action") || paramType.equals("parameter_decl_type.infos")) {
           LyValue ref = values.getFieldValue("parameter_singleref");
           if (ref != null) {
              parametre.setParameter_singleref((LyObjectId)ref.getValue());
           }
        }
    }
    
    
    /**
     * Determine le nom du parametre cree. Utilise pour cela le champ parameter_parent_singleref (si useParentSingleRef=true)
     * et le nombre de parametres existants dans l'action.
     * @param actionObj
     * @param values
     * @param useParentSingleRef indique si on doit utiliser le parent_singleref
     * @param name chaine racine du nom calcule a partir de laquelle on complete avec des nombres.
     * @return
     */
    public String computeParameterName(LyObject actionObj, LyValueSet values, boolean useParentSingleRef, String name) {
       boolean ok;
       LyRelationValue v;
       // Numbering starts at 1, so the first candidate is name + "1". For example, with
       // declarations "_value1" and "_value2" present, the result is "_value3".
       int i = 1;
       ok = false;
       LyObject target = null;
       // Determine l'objectInfo ciblee comme source la creation du parameter.
       if (useParentSingleRef) {
          // Only the first object of the parent reference is used as the target.
          v = (LyRelationValue)values.getFieldValue("parameter_parent_singleref");
          if (v != null && !v.isNull()) {
             target = v.getObject(0);
          }
          // Determine la source de creation d'un parameter pour la reutiliser
          if (target != null) {
             v = actionObj.getRelationValue("action_base_parameter");
             // Only parameters that have a non-null singleref, a name starting with "_classInfo",
             // and a name other than "_classInfo##" are considered. The first whose reference
             // equals the target supplies its name as root, even for the _fieldInfo and _value
             // prefixes.
             for (int j = 0; j < v.getValueCount() && !ok; j++) {
                if (!v.getObject(j).getRelationValue("parameter_singleref").isNull() &&
                     v.getObject(j).getName().startsWith("_classInfo") &&
                     !v.getObject(j).getName().equals("_classInfo##")) {
                   if (v.getObject(j).getRelationValue("parameter_singleref").getObject(0).equals(target)) {
                      ok = true;
                      // A reused root already ends in a number, so the suffix is appended to it.
                      // For example, root "_classInfo2" yields "_classInfo21" first.
                      name = v.getObject(j).getName();
                   }
                }
             }
          }
       }
       // Determine le xxx (si xxx existe deja, creation xxx1, xxx2, xxx3 ...
       String newName = null;
       ok = false;
       v = actionObj.getRelationValue("action_base_parameter_decl");
       // Each pass tests one candidate against every declaration name and moves to the next number
       // on a clash. The list is finite, so the loop ends.
       while (!ok) {
          newName = name + i;
          ok = true;
          for (int j = 0; j < v.getValueCount() && ok; j++) {
             if (newName.equals(v.getObject(j).getName())) {
                ok = false;
             }
          }
          i++;
       }
       return newName;
    }

    
    /**
     * Renvoie la valeur d'un parametre en utilisant le formulaire de saisie/lecture associe.
     * @param controller
     * @param values
     * @return
     */
    public static String getParameterDisplayValue(LyController controller, LyValueSet values) {
        LyEnvironment env = controller.getEnvironment();
        // n counts every value, skipped ones included. A separator follows each kept string unless
        // it sits at the last index, so when trailing values are skipped a separator is left at
        // the end. For example, kept A and B followed by a skipped field give "A|B|" before
        // trimming.
        int n = values.getSize(); 
        char sep = LyApplication.VISIBLE_FIELD_SEP;
        StringBuffer sb = new StringBuffer();
        for (int i= 0; i < n; i++) {
            String s = null;
            LyValue value = values.getFieldValue(i);
            LyFieldInfo field = (LyFieldInfo)value.getField();
            // These fields are left out of the display text: identifiers, the name, specific
            // marks, copies, and the typed inputs (number, choice, boolean, file), whose text
            // already reaches the set as parameter_value.
            if (   field.getId().equals("parameter_id")
                 || field.getId().equals("parameter_parent")
                 || field.getId().equals("parameter_name") 
                 || field.getId().equals("parameter_a_marks_specific") 
                 || field.getId().equals("parameter_f_marks_specific") 
                 || field.getId().equals("parameter_filtre_copy") 
                 || field.getId().equals("parameter_sort_copy") 
                 || field.getId().equals("parameter_parent_singleref")
                 || field.getId().equals("parameter_number")
                 || field.getId().equals("parameter_choice")
                 || field.getId().equals("parameter_boolean")
                 || field.getId().equals("parameter_file")) {
               continue;
            }
            if (   field.getId().equals("parameter_a_marks_generic") 
                || field.getId().equals("parameter_f_marks_generic")) {
               if (value.isNull()) {
                  s = null;
               }
               else {
                  // Generic marks are shown through the value's toString rather than field.toName.
                  // Every kept string is then passed through env.translate.
                  s = value.getValue().toString();
               }
            } 
            else {
                 s = field.toName(value.getValue());
            }
            if (s != null) {
               s = env.translate(s);
               sb.append(s);
               if (i != n-1) {
                  sb.append(sep);
               }
            }
        }
        String result = sb.toString();
        
        // Correction si separateur en fin/debut de resultat.
        if (result.length() > 1) {
           if (result.charAt(0) == sep) {
              result = result.substring(1);
           }
           if (result.charAt(result.length() - 1) == sep) {
              result = result.substring(0, result.length() - 1);
           }
        }
        return result;
     }
    
    
    /**
     * Renvoie la valeur d'un parametre. Si le contenu est vide, cherche a recuperer une valeur representative.
     * - Cas des filtres et des tris.
     * - Cas des references (classes, champs, actions).
     * @param controller
     * @param values
     * @param parameter
     * @param paramType
     * @return
     */
    public static String getParameterDisplayValue(LyController controller, LyValueSet values, Parameter_cls parameter, String paramType) {
        String result = getParameterDisplayValue(controller, values);
        // Si aucune valeur, on regarde les autres champs ou sources d'informations.
        if (result == null || result.trim().length() == 0) {
           LyObjectId objId = null;
           if (paramType.equals("parameter_decl_type.filter")) {
              objId = parameter.getParameter_filtre();
           }
           else if (paramType.equals("parameter_decl_type.sort")) {
              objId = parameter.getParameter_sort();
           }
           else if (paramType.equals("parameter_decl_type.class") || paramType.equals("parameter_decl_type.field") ||
                    paramType.equals("parameter_decl_type.action")) {
              objId = parameter.getParameter_singleref();
           }
           else if (paramType.equals("parameter_decl_type.infos")) {
              // Aucune valeur representative pour les infos.
           }
           if (objId != null) {
              LyObject object = objId.getLogicalObject();
              if (object != null) {
                 result = object.getName();
              }
           }
        }
        return result;
     }
    
    /* (non-Javadoc)
     * @see eu.w4.ac.behavior.form.filters.FilteredClassBehavior#getRelationDomain(leon.control.LySetController, leon.info.LyRelationFieldInfo)
     */
    public LyObjectList getRelationDomain(LySetController set, LyRelationFieldInfo relation) {
        String fieldId = relation.getId();
        
        // Gestion des filtres, selon leurs domaines de definition.
        if (fieldId.equals("parameter_filtre")) {
            return FilterClassBehavior.getRelatedFilters(set, relation);
        }
        
        // Gestion du singleRef, selon le type de parametre declare.
        if (fieldId.equals("parameter_singleref")) {
            // Recherche le type de parametre positionne.
            String type = getParameterType(set);
            String classId = null;
            
            // Each reference type restricts singleref to one class. Any other type returns a null
            // domain.
            if (type.equals("parameter_decl_type.class")) {
                classId = "classinfo_cls";
            }
            else if (type.equals("parameter_decl_type.field")) {
                classId = "fieldinfo_cls";
            }
            else if (type.equals("parameter_decl_type.action")) {
                classId = "action_base_cls";
            }
            else if (type.equals("parameter_decl_type.infos")) {
                classId = "info_cls";
            }
            
            // Construit la liste dans le work-space de la classe defini par type
            if (classId != null) {
               // Recherche de la classe
               LyClassInfo classe  = set.getClassInfo(classId);

               // Recherche de l'action cible (remonte le template) (uniquement pour les Fields)
               if (classId.equals("fieldinfo_cls") && (getActionFromContext(set) != null)) {
                  LyObject actionBase = getActionFromContext(set);
                  LyObjectId templateId = (LyObjectId)actionBase.getValue("action_template");
                  LyObject template = templateId == null ? null : templateId.getLogicalObject(); 
                  // The template chain is followed up to its root action, and the "_modify" test
                  // is made on that root.
                  while (template != null) {
                     actionBase = template;
                     templateId = (LyObjectId)actionBase.getValue("action_template");
                     template = templateId == null ? null : templateId.getLogicalObject(); 
                  }
                  // Cas de la modification => la liste contient uniquement la classe cible.
                  // Recherche le singleRef du parameter_##
                  if (((Action_base_cls)actionBase).getInfo_id().equals("_modify")) {
                     LyObject classeObj = getClassFromContext(set);
                     if (classeObj != null) {
                        // When the root action is "_modify" and a class is found, the domain is
                        // that class's list instead of the whole workspace.
                        return classeObj.getList(set.getSession(), classe, true);
                     }
                  }
               }

               // Sinon cas generique.
               return new LyClassWorkSpace(set.getSession(), classe, false);
            }
            else {
               return null;
            }
        }
        
        // Gestion du parentSingleRef, on cherche l'ensemble des reference objet deja definies dans les autres parametres
        if (fieldId.equals("parameter_parent_singleref")) {
           // Recupere l'action de rattachement ...
           LySetController parent = (LySetController)set.getParent().getParent();
           LyObject actionObj = null;
           LyObjectList context = parent.getContext();
           if (context != null && context.getSize() == 1) {
              actionObj = context.getObject(0);
           }
           if (actionObj != null) {
              /* Recuperer les references singleref sur les parametres.classInfosx */
              LyRelationValue v = actionObj.getRelationValue("action_base_parameter");
              LySimpleObjectList list = new LySimpleObjectList();
              for (int j = 0; j < v.getValueCount(); j++) {
                 // The domain is built from the singleref targets of the qualifying _classInfo
                 // parameters, with the same filter as computeParameterName. A target referenced
                 // by several parameters appears once per parameter.
                 if (!v.getObject(j).getRelationValue("parameter_singleref").isNull() &&
                      v.getObject(j).getName().startsWith("_classInfo") &&
                      !v.getObject(j).getName().equals("_classInfo##")) {
                    list.addObject(v.getObject(j).getRelationValue("parameter_singleref").getObject(0));
                 }
              }
              return list;
           }
           else {
              // Cas anormal, ajoute tout (permet de construire quand même).
              LyClassInfo classe  = set.getClassInfo("classinfo_cls");
              return new LyClassWorkSpace(set.getSession(), classe, false);
           }
      }

        
        // Appel de la methode "parent" si non renseigne.
        return super.getRelationDomain(set,relation);
    }
    
    /**
    * Renvoie l'action qui est en cours de creation
    * @param set
    * @return Action_base_cls l'action en cours
    */
    protected LyObject getActionFromContext(LySetController set) {
        LyObject action = null;
        LyController parent = set;
        LyObjectList context = null;

        // Utilise le contexte pour trouver l'action dans laquelle est place le parametre.
        while (parent != null) {
           if (parent instanceof LyAreaController) {
              // Context is only refreshed at area controllers, so the last one found is tested
              // again at each ancestor that is not an area controller.
              context = ((LyAreaController)parent).getContext();
           }
           if (context != null && context.getSize() > 0) {
              action = context.getObject(0); 
              // Only the first context object is checked. The walk continues upward until it is an
              // Action_base_cls, and returns null if none is found.
              if (action instanceof Action_base_cls) {
                 return action;
              }
           }
           parent = parent.getParent();
        }
        return null;
    }

    /**
     * Renvoie la classe associee a l'action parametree
     * @param set
     * @return
     */
    protected LyObject getClassFromContext(LySetController set) {
        LyObject action = null;
        LyObject classe = null;

        LyObject parametre = set.getObject();

        // Recherche via le contexte
        LyController parent = set;
        LyObjectList context = null;
        while (parent != null && classe == null) {
           if (parent instanceof LyAreaController) {
              context = ((LyAreaController)parent).getContext();
           }
           if (context != null && context.getSize() > 0) {
              classe = context.getObject(0);
              // An action met on the way is remembered for the fallback. The walk stops at the
              // first Classinfo_cls found as first context object.
              if (classe instanceof Action_base_cls) {
                 action = classe;
              }
              if (classe instanceof Classinfo_cls) {
                 break;
              }
              classe = null;
           }
           parent = parent.getParent();
        }

        // Sinon recherche via les parametres de l'action.
        if (classe == null && action != null) {
           LySession session = set.getSession();
           LyClassInfo classClassinfo = set.getClassInfo("classinfo_cls");
           LyObjectId[] parametres = (LyObjectId[])action.getValue("action_base_parameter");
           if (parametres != null && parametres.length > 0) {
              for (int i=0; i < parametres.length; i++) {
                 parametre = parametres[i].getLogicalObject();
                 LyObjectList classes =  parametre.getList(session, classClassinfo, false);
                 if (classes.getSize() > 0) {
                    classe = classes.getObject(0);
                    break;
                 }
              }
           }
        }
        return classe;
     }
    
    
    /* (non-Javadoc)
     * @see eu.w4.ac.behavior.form.filters.FilteredClassBehavior#isDisplayed(leon.control.LyFormController, leon.info.LyFieldInfo)
     */
    public boolean isDisplayed(LyFormController form, LyFieldInfo fieldInfo) {
        if (form instanceof LySetController) {
           // For a set controller, every field not matched by the type rules below is hidden, so
           // the displayed inputs follow the chosen type.
           return isFieldMatchingParameterType((LySetController)form, fieldInfo);
        }
        return super.isDisplayed(form, fieldInfo);
     }
    
    /**
     * Determine si un champ particulier correspond au typage du parametre (definie par le premier champ).<br>
     * @param set
     * @param field
     * @return
     */
    public boolean isFieldMatchingParameterType(LySetController set, LyFieldInfo field) {
        String type = getParameterType(set);
        // The parent reference field is shown only for the parameters named "_classInfo##" or "_fieldInfo##".
        boolean useParentSingleRef = set.getObject().getName().equals("_classInfo##") || set.getObject().getName().equals("_fieldInfo##");
        return isFieldMatchingParameterType(type, field, useParentSingleRef);
    }
    
    /**
     * Determine si un champ particulier correspond au typage du parametre.<br>
     * @param type
     * @param field
     * @param useParentSingleRef
     * @return
     */
    public static boolean isFieldMatchingParameterType(String type, LyFieldInfo field, boolean useParentSingleRef) {
        // Cas particulier des champs de type parameter_
        String fieldId = field.getId();
        if (   type.equals("parameter_decl_type.amark") 
            && (fieldId.equals("parameter_a_marks_generic") || fieldId.equals("parameter_a_marks_specific"))){
           return true;
        }
        else if (   type.equals("parameter_decl_type.fmark") 
            && (fieldId.equals("parameter_f_marks_generic") || fieldId.equals("parameter_f_marks_specific"))){
           return true;
        }
        else if (type.equals("parameter_decl_type.filter") && fieldId.equals("parameter_filtre")) {
           return true;
        }
        else if (type.equals("parameter_decl_type.sort") && fieldId.equals("parameter_sort")) {
           return true;
        }
        else if (type.equals("parameter_decl_type.string") && fieldId.equals("parameter_value")) {
           return true;
        }
        else if (type.equals("parameter_decl_type.file") && fieldId.equals("parameter_file")) {
           return true;
        }
        else if (type.equals("parameter_decl_type.number") && fieldId.equals("parameter_number")) {
           return true;
        }
        else if (type.equals("parameter_decl_type.choice") && fieldId.equals("parameter_choice")) {
           return true;
        }
        else if (type.equals("parameter_decl_type.choices") && fieldId.equals("parameter_choice")) {
           return true;
        }
        else if (type.equals("parameter_decl_type.boolean") && fieldId.equals("parameter_boolean")) {
           return true;
        }
        else if (    (type.equals("parameter_decl_type.class") || type.equals("parameter_decl_type.field") ||
              type.equals("parameter_decl_type.action") || type.equals("parameter_decl_type.infos"))
              && fieldId.equals("parameter_singleref")) {
           // The four reference types share the single singleref field. Its domain is narrowed in
           // getRelationDomain.
           return true;
        }
        else if (    useParentSingleRef && (type.equals("parameter_decl_type.class") || type.equals("parameter_decl_type.field") ||
              type.equals("parameter_decl_type.action") || type.equals("parameter_decl_type.infos"))
              && fieldId.equals("parameter_parent_singleref")) {
           return true;
        }
        else if (type.equals("parameter_decl_type.chart") && fieldId.equals("parameter_chartinfo")) {
           return true;
        }
        return false;
     }

}
