/*
 * Customizes how the studio's forms and controllers handle class definitions. It narrows relation
 * pickers, computes the values shown in forms, and toggles which fields can be edited. When a
 * class is created or edited, it completes the model: it builds a cache object, copies fields and
 * actions from the superclass or template, adds id and name fields, and attaches control units,
 * rules and labels. Field editing uses temporary common field rows: startAction builds them for
 * mainSet, endSet writes them back through setTypedField, and endAction deletes them.
 * updateExtendsAndTemplate uses getChildrenOfClass to apply a superclass or template change to a
 * class and to all of its descendants.
 */
package eu.w4.ac.behavior.form.classes;

import eu.w4.ac.behavior.form.actions.ActionsClassBehavior;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.behavior.table.FieldsRelationTable;
import eu.w4.ac.command.GenerateGuiCommand;
import eu.w4.ac.src.actions.Action_cls;
import eu.w4.ac.src.actions.Compound_cls;
import eu.w4.ac.src.actions.Parameter_cls;
import eu.w4.ac.src.actions.Tabaction_cls;
import eu.w4.ac.src.applications.Include_cls;
import eu.w4.ac.src.applications.Project_cls;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Choice_cls;
import eu.w4.ac.src.fields.CommonFieldInfo_cls;
import eu.w4.ac.src.fields.Date_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.File_cls;
import eu.w4.ac.src.fields.Number_cls;
import eu.w4.ac.src.fields.Relation_cls;
import eu.w4.ac.src.fields.Text_cls;
import eu.w4.ac.src.infos.Info_cls;
import eu.w4.ac.src.infos.Objectinfo_cls;
import eu.w4.ac.util.CloneUtils;
import eu.w4.ac.util.LibrariesUtils;
import eu.w4.ac.util.StudioUtils;

import java.util.BitSet;
import java.util.Hashtable;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyAreaController;
import leon.control.LyConsultController;
import leon.control.LyController;
import leon.control.LyCreateController;
import leon.control.LyDeleteController;
import leon.control.LyFormController;
import leon.control.LySetController;
import leon.control.LyTreeController;
import leon.data.LyChoiceValue;
import leon.data.LyClassWorkSpace;
import leon.data.LyContext;
import leon.data.LyFieldInfoValue;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyRelationValue;
import leon.data.LySimpleObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.info.LySort;
import leon.misc.LyEnvironment;

/**
 * Behavior hooks that the framework's controllers call for class-definition objects. Most
 * overrides handle a few field or action ids themselves and pass everything else to the
 * ObjectInfoClassBehavior version.
 */
public class ClassInfoClassBehavior extends ObjectInfoClassBehavior
{

    /**
     * Builds the candidate list for a relation picker. For classinfo_sort it gathers sort_cls
     * objects that target the class being edited. For classinfo_extends, when editing, it gives
     * every class except the edited class and its descendants. Creation and all other relations
     * use the inherited domain.
     */
    public LyObjectList getRelationDomain(LySetController set,
            LyRelationFieldInfo relation)
    {
        LyClassInfo classInfoCls = set.getClassInfo();
        LyFieldInfo sortField = classInfoCls.getFieldInfo("classinfo_sort");
        LyFieldInfo extendsField = classInfoCls
                .getFieldInfo("classinfo_extends");
        // The relation is compared by identity, so the passed field info must be the same instance
        // that the class info returns for that id.
        if (relation == sortField)
        {
            LySession session = set.getSession();
            LyClassInfo sortClass = session.getApplication().getClassInfo(
                    "sort_cls");
            LyObject currentObj = set.getObject();

            // When the set controller holds no object, as in a nested form, this walks up the
            // parent chain. It takes the first object from the first non-empty area context it
            // meets.
            if (currentObj == null)
            {
                LyController parent = set;
                LyObjectList context = null;
                while (parent != null && currentObj == null)
                {
                    if (parent instanceof LyAreaController)
                    {
                        context = ((LyAreaController) parent).getContext();
                    }
                    if (context != null && context.getSize() > 0)
                    {
                        currentObj = context.getObject(0);
                    } else
                    {
                        parent = parent.getParent();
                    }
                }
            }

            // The current object's own list of sort_cls objects; it is merged into the filtered
            // workspace below.
            LyObjectList currentList = currentObj.getList(session, sortClass);

            LyFilter filter = new LyFilter();
            // The filter keeps sort_cls objects whose sort_target equals the current object's id.
            filter.addElement(new LyFilterExpression(sortClass
                    .getFieldInfo("sort_target"),
                    LyFilterExpression.Condition.EQUALS, currentObj
                            .getObjectId()));
            LyObjectList classLinks = new LyClassWorkSpace(session, sortClass,
                    filter, false);
            // The object's own sort links are added only when there are any, so an empty list
            // leaves just the filtered workspace.
            if (currentList != null && currentList.getSize() > 0)
            {
                classLinks.addList(currentList);

            }

            return classLinks;

        } else if (relation == extendsField)
        {
            // une classe ne peut pas être fils d'elle même ni créer des
            // boucles : on renvoie toute la liste des classes sauf les
            // classes fils éventuelles
            if (set.isCreation())
            {
                return super.getRelationDomain(set, relation);
            } else
            {
                LyObject currentClass = set.getObject();
                // Uses the full recursive descendant list, not only direct subclasses. For
                // example, with A extends B and B extends C, editing C leaves out C, B and A.
                LyObjectList childrens = getChildrenOfClass(currentClass, set
                        .getSession());

                LyObjectList allClasses = new LyClassWorkSpace(
                        set.getSession(), classInfoCls, null, false);

                LySimpleObjectList result = new LySimpleObjectList();
                for (int i = 0; i < allClasses.getSize(); i++)
                {
                    LyObject classInfo = allClasses.getObject(i);
                    // The class itself is compared by reference; descendants are excluded through
                    // contains on the recursive list.
                    if (classInfo != currentClass)
                    {
                        if (!childrens.contains(classInfo))
                        {
                            result.addObject(classInfo);
                        }
                    }
                }
                return result;
            }
        } else
        {
            return super.getRelationDomain(set, relation);
        }
    }

    /**
     * Computes the value a form shows for some class-definition fields. The first branch that
     * matches decides the result, and unmatched fields use the inherited value.
     */
    public Object getValue(LyFormController form, LyFieldInfo fieldInfo)
    {
        LyObject object = form.getObject();
        if (object != null
                && fieldInfo.getId().equals("classinfo_binding_choice"))
        {
            // A stored binding choice wins. Without one, the choice is derived from the bound
            // object's class: that class info's id is mapped through the choice field. No binding
            // at all gives null.
            Object value = super.getValue(form, fieldInfo);
            if (value == null)
            {
                LyObjectId valBinding = (LyObjectId) object
                        .getValue("classinfo_binding");
                if (valBinding == null)
                {
                    return null;
                }
                LyClassInfo classBinding = valBinding.getClassInfo();
                value = fieldInfo.getValueFromObject(classBinding.getId(), null);
            }
            return value;
        } else if (fieldInfo.getId().equals("classinfo_cache_class"))
        {
            // The cache class field mirrors the selected cache type. A predefined option shows its
            // own value, the policy class name that endSet also uses. Only the custom option shows
            // the stored free-text class.
            LyClassInfo classInfo = form.getClassInfo();
            LyChoiceFieldInfo typeField = (LyChoiceFieldInfo) classInfo
                    .getFieldInfo("classinfo_cache_type");
            LyChoiceValue type = (LyChoiceValue) form
                    .getFieldValue("classinfo_cache_type");
            Short value = (Short) type.getValue();
            LyChoiceOption option = typeField.getChoiceOption(value
                    .shortValue());
            if (!option.getId().equals("classinfo_cache_custom"))
            {
                return option.getValue();
            } else
            {
                return super.getValue(form, fieldInfo);
            }

        } else if (!(form instanceof LyCreateController) && object != null
                && fieldInfo.getId().equals("objectinfo_name"))
        {
            // a class named by its id keeps no name (Objectinfo_cls clears it): its form shows the id, as the engine
            // names it (before, the mandatory Name shown empty, and validated so)
            Object value = super.getValue(form, fieldInfo);
            return value != null ? value : object.getValue("info_id");
        } else if (object != null && fieldInfo.getId().equals("classinfo_template")
                && object.getValue("classinfo_template") != null
                && object.getValue("classinfo_template").equals(object.getValue("classinfo_extends")))
        {
            // a class read from its file has its superclass as template too (LyClassInfo.construct): its form shows
            // none, as within one session, so Superclasses... is editable and a move leaves no template behind
            return null;
        } else if (form instanceof LyCreateController
                && fieldInfo.getId().equals("classinfo_extends"))
        {

            // On creation, a class selected in the model tree becomes the suggested superclass.
            LyObject context = StudioUtils.getModelTreeContext(form
                    .getSession());
            if (context != null && context instanceof Classinfo_cls)
            {
                return context.getObjectId();
            } else
            {
                // Aucun contexte valide on passe par le comportement par
                // defaut
                return super.getValue(form, fieldInfo);
            }
        } else if (form instanceof LyCreateController
                && (fieldInfo.getId().equals("objectinfo_group") || fieldInfo
                        .getId().equals("classinfo_prefix")))
        {

            // On creation, group and prefix are copied from the class selected in the model tree.
            // A non-null string is passed through SessionBehavior.getString before it is shown.
            LyObject context = StudioUtils.getModelTreeContext(form
                    .getSession());
            if (context != null && context instanceof Classinfo_cls)
            {
                // la valeur est reprise de la classe du contexte
                String value = (String) context.getValue(fieldInfo);
                if (value != null)
                {
                    return SessionBehavior.getString(value);
                } else
                {
                    return null;
                }
            } else
            {
                return super.getValue(form, fieldInfo);
            }

        } else
        {
            return super.getValue(form, fieldInfo);
        }
    }

    /**
     * During creation, when the set controller already carries an object, the superclass field is
     * locked. Every other case uses the inherited rule.
     */
    public boolean isEditable(LySetController set, LyFieldInfo fieldInfo)
    {
        if (set.isCreation() && set.getObject() != null
                && fieldInfo.getId().equals("classinfo_extends"))
        {
            return false;
        } else
        {
            return super.isEditable(set, fieldInfo);
        }
    }

    /**
     * Runs the inherited propagation first, then applies class-specific reactions. It keeps the
     * generic marks consistent and keeps superclass and template mutually exclusive for editing. A
     * null new value stops after the inherited step.
     */
    public void propagate(LySetController set, LyFieldInfoValue newValue)
    {
        super.propagate(set, newValue);
        if (newValue == null)
            return;
        LyFieldInfo fieldInfo = newValue.getFieldInfo();

        if (fieldInfo.getId().equals("classinfo_marks_generic"))
        {
            LyChoiceFieldInfo choice = (LyChoiceFieldInfo) fieldInfo;
            // When the local mark is among the selected generic marks, the field value is replaced
            // by the local option index alone, as a Short. A null value asks the set controller to
            // update the field instead. enableChoiceOption applies the matching rule on the option
            // side.
            if (!newValue.isNull())
            {
                LyChoiceValue value = (LyChoiceValue) newValue;
                if (value.isSelected(choice
                        .getChoiceOptionIndex("classinfo_marks.local")))
                {
                    set.setFieldValue(choice, new Short(choice
                            .getChoiceOptionIndex("classinfo_marks.local")),
                            true);
                }

            } else
            {
                set.update(choice, choice, false);
            }
        }
        // Choosing a superclass locks the template field, and clearing it unlocks the template
        // again.
        if (fieldInfo.getId().equals("classinfo_extends"))
        {
            LyFieldInfo fieldTemplate = set.getClassInfo().getFieldInfo(
                    "classinfo_template");
            set.setEditable(fieldTemplate, newValue.isNull());
        } else if (fieldInfo.getId().equals("classinfo_template"))
        {
            LyFieldInfo fieldExtends = set.getClassInfo().getFieldInfo(
                    "classinfo_extends");
            LyValue extendsValue = set.getFieldValue(fieldExtends);
            // A template equal to the current superclass changes nothing, which is the pairing
            // getValue hides for classes read from file. Otherwise a template locks the superclass
            // field, and clearing it unlocks the superclass.
            if (!newValue.equals(extendsValue))
            {
                set.setEditable(fieldExtends, newValue.isNull());
            }
        }
    }

    /**
     * Completes a new class after the inherited creation succeeds. It links the class to its
     * owner, ensures a cache, and copies inherited members. It then adds control units, turns
     * common field rows into typed fields, and adds missing id and name fields. Last, it refreshes
     * the action tree and classpath and, in Lite mode, marks the parent abstract and adds a table
     * action. The inherited result is returned unchanged.
     */
    public boolean endCreation(LyCreateController create, LyValueSet values)
    {
        boolean result = super.endCreation(create, values);
        if (result)
        {
            LyObject classe = create.getModel();
            // The owner is read from info_project, or from info_parent when info_project is null.
            // Only a Project_cls owner gets the class added to its project_subclasses.
            LyObjectId parentId = (LyObjectId) classe.getValue("info_project");
            LyObject parent = null;
            if (parentId == null)
            {
                parentId = (LyObjectId) classe.getValue("info_parent");
            }
            if (parentId != null)
            {
                parent = parentId.getLogicalObject();
            }
            
            if (parent != null && parent instanceof Project_cls)
            {
                ((Project_cls) parent).addToRelation("project_subclasses",
                        new LySimpleObjectList(classe));
            }

            // The loaded flag is read as a Boolean. A class that is not loaded, as addExtraValues
            // sets up for an include context, is added to include_classes of the first object in
            // the creation context.
            boolean loaded = ((Boolean) classe
                    .getValue("objectinfo_isLoaded"))
                    .booleanValue();

            if (!loaded)
            {
                LyObjectList currentContext = create.getContext();
                Include_cls include = (Include_cls) currentContext.getObject(0);
                include.addToRelation("include_classes", new LySimpleObjectList(
                        classe));

            }

            // initialisation du cache
            LyObject currentCache = null;

            LyRelationValue cacheValue = (LyRelationValue) classe
                    .getFieldValue("classinfo_cache");
            // A cache is built only when the relation is empty. With a null class name and user
            // data, buildCache chooses the default policy for the current studio mode.
            if (cacheValue != null && !cacheValue.isNull())
            {
                currentCache = cacheValue.getObject(0);
            }

            if (currentCache == null)
            {

                currentCache = buildCache(create, null, null, null);
                if (currentCache != null)
                {
                    classe.setValue("classinfo_cache", currentCache
                            .getObjectId());
                    classe.set();
                }
            }

            // copie des champs et actions de la super classe ou le template

            LyObjectId superclassId = (LyObjectId) classe
                    .getValue("classinfo_extends");
            LyObjectList superClassFieldsList = null;
            LyObjectList superClassActionsList = null;
            // With a superclass, the new class takes the superclass's field and action lists, its
            // generic and specific marks, and its cache reference. This replaces the cache set
            // just above. A relation that isNull is stored as null.
            if (superclassId != null)
            {
                LyObject superclass = superclassId.getLogicalObject();
                LyRelationValue superFields = superclass
                        .getRelationValue("classinfo_fields");
                superClassFieldsList = superFields.isNull() ? null : superFields.getObjectList();

                LyRelationValue superClassActions = superclass
                        .getRelationValue("classinfo_actions");
                superClassActionsList = superClassActions.isNull() ? null : superClassActions
                        .getObjectList();
                classe.setValue("classinfo_fields", superClassFieldsList);
                classe.setValue("classinfo_actions", superClassActionsList);
                classe.set();

                // recuperations des marques et du cache
                classe.setValue("classinfo_marks_generic", superclass
                        .getValue("classinfo_marks_generic"));
                classe.setValue("classinfo_marks_specific", superclass
                        .getValue("classinfo_marks_specific"));
                classe.setValue("classinfo_cache",
                        (superclass.getValue("classinfo_cache")));

                // Obtention du binding

                LyObjectId superClassBindingId = (LyObjectId) superclass
                        .getValue("classinfo_binding");

                // The superclass binding is copied through CloneUtils.cloneBindingForClass. The
                // clone's id is stored, or null if cloning returned nothing. The relation is not
                // set at all when the superclass has no binding.
                LyObject superClassBinding = superClassBindingId == null ? null
                        : superClassBindingId.getLogicalObject();
                if (superClassBinding != null)
                {
                    LyObject clonedBinding = CloneUtils
                            .cloneBindingForClass(superClassBinding);
                    classe.setValue("classinfo_binding", clonedBinding == null ? null
                            : clonedBinding.getObjectId());

                }
                classe.set();

            }
            LyObjectId templateId = (LyObjectId) classe
                    .getValue("classinfo_template");
            LySimpleObjectList templateFieldsList = null;
            LySimpleObjectList templateActionsList = null;
            // Template members are copied only when no superclass is set. Each template field is
            // checked by FieldsClassBehavior.checkRelationCopy against the new class. Rejected
            // fields are dropped from the list and reported through the error display of the
            // controller two levels up.
            if (superclassId == null && templateId != null)
            {
                LyObject template = templateId.getLogicalObject();
                LyRelationValue templateFields = template
                        .getRelationValue("classinfo_fields");
                templateFieldsList = (LySimpleObjectList) templateFields
                        .getObjectList();

                // Checker les références des champs.

                for (int i = 0; i < templateFields.getValueCount(); i++)
                {
                    LyObject object = templateFields.getObject(i);
                    if (!FieldsClassBehavior.checkRelationCopy(object, classe))
                    {
                        templateFieldsList.removeObject(object);
                        LyEnvironment env = create.getEnvironment();
                        String message = env.getString("INVALID_FIELD_REF",
                                object.getName());
                        create.getParent().getParent().showError(message);
                    }
                }

                // The filtered list is wrapped again in a relation value so that isNull decides
                // whether null or the list is stored.
                templateFields = new LyRelationValue((LyRelationFieldInfo) templateFields
                        .getFieldInfo(), templateFieldsList);
                templateFieldsList = (LySimpleObjectList) (templateFields.isNull() ? null
                        : templateFields.getObjectList());

                LyRelationValue templateActions = template
                        .getRelationValue("classinfo_actions");
                templateActionsList = (LySimpleObjectList) templateActions
                        .getObjectList();

                classe.setValue("classinfo_fields", templateFieldsList);
                classe.setValue("classinfo_actions", templateActionsList);

                classe.set();
            }

            // Base actions are added only to loaded classes.
            if (loaded)
            {
                StudioUtils.addBaseActions(create.getSession(), classe);
            }

            // ajout des unités de controle
            LyRelationValue controlRelValue = (LyRelationValue) values
                    .getFieldValue("classinfo_control");

            // Each submitted control unit gets the new class as its info_parent and is saved
            // through the creation controller's context.
            if (controlRelValue != null && !controlRelValue.isNull())
            {
                for (int i = 0; i < controlRelValue.getValueCount(); i++)
                {
                    LyObject unitObj = controlRelValue.getObject(i);

                    LyContext context = create.getControllerContext();
                    unitObj.setValue("info_parent", classe.getObjectId());
                    context.setObject(unitObj);
                }
            }

            // Création des champs issus de classinfo_fields_create, triés
            // selon l'index des commonField, puis suppression des commonField
            LyRelationValue fieldsValue = classe
                    .getRelationValue("classinfo_fields");

            // Starts from a copy of the class's current fields, sorted ascending by
            // fieldinfo_index, so rows added below take their place in index order.
            LySimpleObjectList list = new LySimpleObjectList(fieldsValue
                    .getObjectList());
            LySort sort = new LySort();
            LyClassInfo fieldClass = create.getClassInfo("fieldinfo_cls");
            sort.addCriterion(fieldClass.getFieldInfo("fieldinfo_index"), true);
            list.setSort(sort);
            LyRelationValue commonFieldsValue = (LyRelationValue) values
                    .getFieldValue("classinfo_fields_create");
            if (commonFieldsValue != null && !commonFieldsValue.isNull())
            {

                for (int i = 0; i < commonFieldsValue.getValueCount(); i++)
                {
                    // For each common field row, the linked typed field (the first object of
                    // commonTypedField) gets the row's id, name and marks from setTypedField. It
                    // is then reparented to the class, given the row position as fieldinfo_index,
                    // and saved, and the row is deleted. Three rows give indexes 0, 1 and 2.
                    LyObject commonField = commonFieldsValue.getObject(i);

                    // Cree le champs si c'est un commonTypedField
                    LyObject typedField = commonField
                            .getRelationValue("commonTypedField").getObject(0);
                    setTypedField(commonField, create);

                    list.addObject(typedField);

                    LyContext context = create.getControllerContext();
                    typedField.setValue("info_parent", classe.getObjectId());
                    typedField.setValue("fieldinfo_index", new Integer(i));
                    context.setObject(typedField);
                    context.deleteObject(commonField);
                }

                // Ici, tous les commonTypedField ont été créé, il suffit de
                // le virer de classinfo_fields_create
                classe.setValue("classinfo_fields_create", null);
                classe.set();
            }

            LyRelationValue classFields = classe
                    .getRelationValue("classinfo_fields");
            LyObjectList classFieldsList = classFields.getObjectList();

            // Sorting is turned off on the stored field list before the sorted list is appended,
            // so the order stays as appended. With no stored list, the sorted list is used as it
            // is.
            if (classFieldsList != null)
            {
                classFieldsList.setSorted(false);
                classFieldsList.addList(list);
            } else
            {
                classFieldsList = list;
            }

            // Ajout des champs id et name si besoin
            boolean containsIdField = false;
            boolean containsNameField = false;
            int n = classFieldsList.getSize();
            // The scan stops as soon as both an id-marked and a name-marked field are found. Each
            // element must be a Fieldinfo_cls.
            for (int i = 0; i < n && !(containsIdField && containsNameField); i++)
            {
                Fieldinfo_cls field = (Fieldinfo_cls) classFieldsList
                        .getObject(i);

                containsIdField |= field.getFieldinfo_marks_generic("id");
                containsNameField |= field.getFieldinfo_marks_generic("name");
            }
            // A missing id or name field is created and appended. A null result from the factory
            // methods, when instantiation fails, is skipped, so the class is saved without that
            // field.
            if (!containsIdField)
            {
                // creation d'un champs id ici.
                LyObject idField = createIdHiddenField(create.getSession(),
                        classe);
                if (idField != null)
                {
                    classFieldsList.addList(new LySimpleObjectList(idField));
                }
            }

            if (!containsNameField)
            {
                // création d'un champs name ici.
                LyObject nameField = createNameField(create.getSession(), classe);
                if (nameField != null)
                {
                    classFieldsList.addList(new LySimpleObjectList(nameField));
                }
            }
            classe.setValue("classinfo_fields", classFieldsList);
            classe.set();

            // Mise à jour de l'arbre des actions
            updateActionTreeController(create.getSession());

            // Ajout de la librairie au classpath

            LyObjectId currentAppId = SessionBehavior.getCurrentApplication();
            LyObject currentApp = currentAppId.getLogicalObject();

            LibrariesUtils.addLibrariesForObject(create.getSession(), create
                    .getObject(), currentApp, true);

            // traitement specifiques à la version Lite
            if (SessionBehavior.MODE.equals(SessionBehavior.STUDIO_MODE.LITE))
            {

                // la classe mère devient abstraite
                if (superclassId != null)
                {
                    LyObject superclass = superclassId.getLogicalObject();
                    superclass.setValue("classinfo_abstract", Boolean.TRUE);
                    superclass.set();
                }

                // ajout de l'action générique table dans la version LITE
                LySession session = create.getSession();
                SessionBehavior sessionBehavior = (SessionBehavior) session
                        .getSessionBehavior();
                LyClassInfo actionCls = create.getClassInfo("action_cls");
                LyClassInfo parameterCls = create.getClassInfo("parameter_cls");
                LyObject parentAction = findParentAction(session);
                if (parentAction != null)
                {
                    // The table action id is the class id followed by Table, made unique by
                    // SessionBehavior.getUniqueId. For example, a class Order asks for OrderTable.
                    String tableActionId = classe.getValue("info_id")
                            + "Table";
                    tableActionId = sessionBehavior.getUniqueId(tableActionId);
                    Action_cls tableAction = new Action_cls();
                    tableAction.setInfo_id(tableActionId);
                    tableAction.setObjectinfo_name(((Objectinfo_cls) classe)
                            .getObjectinfo_name());
                    tableAction.setAction_template(new LyObjectId(actionCls,
                            LyAction.ID_TABLE));
                    tableAction.setInfo_parent(parentAction.getObjectId());

                    // The single base parameter _classInfo points at the new class. It is created
                    // before its id goes into the action's parameter array.
                    Parameter_cls classInfoParam = (Parameter_cls) parameterCls
                            .createInstance();
                    classInfoParam.setParameter_name("_classInfo");
                    classInfoParam.setParameter_singleref(classe.getObjectId());
                    classInfoParam.create();

                    LyObjectId[] paramId = new LyObjectId[1];
                    paramId[0] = classInfoParam.getObjectId();
                    tableAction.setAction_base_parameter(paramId);
                    // Remplissage des parametres obligatoires de templates de
                    // l'action lors de sa creation
                    try
                    {
                        // Mandatory template parameters are filled from the table template's
                        // definition. If that throws IllegalArgumentException, the trace is
                        // printed and the action keeps its earlier values.
                        LyValueSet actValues = tableAction.getValues();
                        LyObject templateObj = tableAction
                                .getAction_template().getLogicalObject();
                        actValues = ActionsClassBehavior
                                .actualizeFromTemplate(actValues, templateObj,
                                        session.getEnvironment(), true);
                        tableAction.setValues(actValues);
                    } catch (IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }

                    // The table action takes the class prefix, is created, and only then is the
                    // parent action notified of the new child.
                    tableAction.setAction_base_prefix((String) classe
                            .getValue("classinfo_prefix"));

                    tableAction.create();
                    ActionsClassBehavior.notifyActionParent(tableAction,
                            parentAction);

                }
            }
        }
        return result;
    }

    /**
     * Chooses the parent for the Lite table action. It uses the project's root action if that is a
     * tab action or a dashboard, or the first dashboard under a login root. A compound root
     * returns null, so no table action is added. In every other case a new dashboard is created
     * under the project, or under the login action when a login has no dashboard.
     */
    private LyObject findParentAction(LySession session)
    {
        // Recherche de l'action dashboard du projet courant, créée si elle
        // n'existe pas
        LyObjectId rootProjectId = (LyObjectId) session.getValue("$PROJECT");
        // Reads the current project from the session value $PROJECT; that value must be set.
        Project_cls rootProject = (Project_cls) rootProjectId
                .getLogicalObject();
        LyObjectId rootActionId = rootProject.getProject_roota();

        LyObjectId parentId = rootProjectId;
        LyClassInfo actionCls = session.getApplication().getClassInfo(
                "action_cls");

        if (rootActionId != null)
        {
            LyObject rootAction = rootActionId.getLogicalObject();
            if (rootAction instanceof Tabaction_cls)
            {
                return rootAction;
            } else if (rootAction instanceof Compound_cls)
            {
                return null;
            } else
            {
                Action_cls actionObj = (Action_cls) rootAction;
                LyAction action = (LyAction) actionObj.getPeer();
                // The root template of the action's peer identifies what kind of action the root
                // is.
                LyAction rootTemplate = action.getRoot();
                // check si c'est un dashboard
                if (rootTemplate.getId().equals(LyAction.ID_DASHBOARD))
                {
                    return actionObj;
                } else
                { // si c'est un login on va chercher dashboard
                    if (rootTemplate.getId().equals(LyAction.ID_LOGIN))
                    {
                        // The login's sub-actions are searched in order. The first whose root
                        // template is a dashboard is returned, looked up as an action_cls object
                        // by its id.
                        LyInfoList<LyAction> actions = action.getActions();
                        int n = actions.getSize();
                        for (int i = 0; i < n; i++)
                        {
                            LyAction subAction = actions.getInfo(i);
                            rootTemplate = subAction.getRoot();
                            if (rootTemplate.getId().equals(
                                    LyAction.ID_DASHBOARD))
                            {
                                LyObjectId actionId = new LyObjectId(actionCls,
                                        subAction.getId());
                                return actionId.getLogicalObject();
                            }
                        }
                        // il y a un login mais pas de dashboard dans le projet.
                        parentId = actionObj.getObjectId();
                    }
                }
            }
        }
        // ce n'est pas un dashboard on crée
        Action_cls dashboard = GenerateGuiCommand.createDashboard(session,
                parentId, null);
        return dashboard;
    }

    /**
     * Creates and saves a number_cls field named from the class with the suffix Id. It carries a
     * translated label key, the class as parent, and both the id and hidden generic marks.
     * Instantiation errors print a trace and give null.
     */
    protected LyObject createIdHiddenField(LySession session,
            LyObject parentClass)
    {
        LyClassInfo classInfo = session.getApplication().getClassInfo(
                "number_cls");

        try
        {
            Fieldinfo_cls field = (Fieldinfo_cls) ((Number_cls) classInfo
                    .newInstance());
            SessionBehavior behavior = (SessionBehavior) session
                    .getSessionBehavior();
            String id = behavior.getFieldId((Info_cls) parentClass, "Id", true);
            field.setInfo_id(id);
            String stringKey = generateObjectInfoName(session, "LY_ID", id);
            field.setObjectinfo_name(stringKey);
            field.setInfo_parent(parentClass.getObjectId());

            // Marquage du champs
            LyChoiceFieldInfo choice = (LyChoiceFieldInfo) classInfo
                    .getFieldInfo("fieldinfo_marks_generic");
            // Option indexes are looked up by name from the marks choice field of number_cls.
            short idIndex = choice.getChoiceOptionIndex("id");

            short hiddenIndex = choice.getChoiceOptionIndex("hidden");

            // Generic marks are stored as a BitSet in which each set bit is an option index.
            java.util.BitSet bs = new java.util.BitSet();
            bs.set(idIndex);
            bs.set(hiddenIndex);

            field.setFieldinfo_marks_generic(bs);
            field.create();

            return field;
        } catch (InstantiationException e)
        {

            e.printStackTrace();
        } catch (IllegalAccessException e)
        {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same steps as createIdHiddenField, but with a text_cls field carrying only the
     * name mark, the suffix Name and the label LY_NAME.
     */
    protected LyObject createNameField(LySession session, LyObject parentClass)
    {
        LyClassInfo classInfo = session.getApplication().getClassInfo(
                "text_cls");

        try
        {
            Fieldinfo_cls field = (Text_cls) classInfo.newInstance();
            SessionBehavior behavior = (SessionBehavior) session
                    .getSessionBehavior();
            String id = behavior.getFieldId((Info_cls) parentClass, "Name",
                    true);
            field.setInfo_id(id);
            String stringKey = generateObjectInfoName(session, "LY_NAME", id);
            field.setObjectinfo_name(stringKey);
            field.setInfo_parent(parentClass.getObjectId());

            // Marquage du champs
            LyChoiceFieldInfo choice = (LyChoiceFieldInfo) classInfo
                    .getFieldInfo("fieldinfo_marks_generic");
            short nameIndex = choice.getChoiceOptionIndex("name");

            java.util.BitSet bs = new java.util.BitSet();
            bs.set(nameIndex);

            field.setFieldinfo_marks_generic(bs);
            field.create();

            return field;
        } catch (InstantiationException e)
        {

            e.printStackTrace();
        } catch (IllegalAccessException e)
        {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Generate the string key of the label of a created Object info and store
     * its translated value
     */
    protected String generateObjectInfoName(LySession session, String value,
            String key)
    {
        // The key comes from getStringKey, using the text_cls class info, the xmlname data of
        // objectinfo_name, and the field id.
        LyClassInfo classInfo = session.getApplication().getClassInfo(
                "text_cls");

        LyFieldInfo infoNameField = classInfo
                .getFieldInfo("objectinfo_name");
        String name = (String) infoNameField.getData("xmlname");
        String stringKey = getStringKey(classInfo, name, key);
        // traduction dynamic
        LyEnvironment mainEnv = session.getEnvironment();

        // First translated in the session's language. When a default language with a non-empty
        // lang_name exists, the value is translated again in a temporary environment set to that
        // language, and that environment is freed afterwards. The final text is stored under the
        // key.
        String stringValue = mainEnv.translate(value);

        // traduction de la valeur dans la langue par defaut
        LyObjectId languageId = SessionBehavior.getDefaultLanguage();

        if (languageId != null)
        {

            LyEnvironment envTmp = new LyEnvironment(mainEnv);

            LyObject language = languageId.getLogicalObject();
            if (language != null)
            {
                LyChoiceValue langNameValue = language
                        .getChoiceValue("lang_name");
                if (langNameValue != null && !langNameValue.isNull())
                {
                    String langName = langNameValue.getString(0);
                    envTmp.setLanguage(langName);
                    stringValue = envTmp.translate(value);
                    // delete la ressource de traduction dynamic

                    envTmp.free();
                }
            }
        }

        SessionBehavior.putString(stringKey, stringValue, null);

        return stringKey;
    }

    /**
     * Finishes an edit of a class. The cache is rebuilt first, and a null cache returns false
     * before anything is saved. The inherited endSet then runs with the session idle. After that,
     * inheritance is reapplied for setExtend, renamed objects are refreshed, and control units,
     * rules and labels are reparented. Common field rows are written back, and the libraries are
     * added to the classpath. The inherited result is returned.
     */
    public boolean endSet(LySetController set, LyValueSet values)
    {
        LyObject currentObject = set.getObject();

        LyObject currentCache = null;

        LyClassInfo classInfo = set.getClassInfo();
        LyFieldInfo cacheFieldInfo = classInfo
                .getFieldInfo("classinfo_cache");
        LyRelationValue cacheValue = (LyRelationValue) currentObject
                .getFieldValue("classinfo_cache");
        if (cacheValue != null && !cacheValue.isNull())
        {
            currentCache = cacheValue.getObject(0);
        }

        String javaName = null;
        String userData = null;

        // For setCachePolicy the policy comes from the submitted form. Predefined type options
        // carry the class name as their value, and custom uses the free-text class field. Any
        // other action on a Classinfo_cls reuses the stored class and user data.
        if ((set.getAction().getId()).equals("setCachePolicy"))
        {
            LyChoiceFieldInfo cacheTypeField = (LyChoiceFieldInfo) classInfo
                    .getFieldInfo("classinfo_cache_type");
            Short type = (Short) set.getValue(cacheTypeField);
            LyChoiceItem cacheTypeOption = cacheTypeField
                    .getChoiceItem(type.shortValue());
            if (!cacheTypeOption.getId().equals("classinfo_cache_custom"))
            {
                javaName = (String) cacheTypeOption.getValue();
            } else
            {
                javaName = (String) set.getValue(classInfo
                        .getFieldInfo("classinfo_cache_class"));
            }

            userData = (String) set.getValue(classInfo
                    .getFieldInfo("classinfo_cache_userdata"));

        } else if (currentObject instanceof Classinfo_cls)
        {
            javaName = (String) currentObject.getValue(classInfo
                    .getFieldInfo("classinfo_cache_class"));

            userData = (String) currentObject.getValue(classInfo
                    .getFieldInfo("classinfo_cache_userdata"));
        }
        // Reuses the existing cache object if there is one and overwrites its policy and user
        // data. A null name falls back to the mode's default policy.
        currentCache = buildCache(set, currentCache, javaName, userData);

        if (currentCache == null)
        {
            return false;
        }

        LySession session = set.getSession();
        // The session stays idle from here until just before the classpath step, which covers the
        // inherited save and all follow-up writes.
        session.setIdle(true);
        // Adding the cache id to the submitted values lets the inherited endSet store the relation
        // together with the other changes.
        values.addValue(cacheFieldInfo, currentCache.getObjectId());

        // The old superclass and template must be read before super.endSet stores the new ones.
        // updateExtendsAndTemplate needs them to remove members inherited from the previous
        // source.
        LyObjectId oldExtendId = (LyObjectId) currentObject.getValue("classinfo_extends");

        LyObjectId oldTemplateId = (LyObjectId) currentObject.getValue("classinfo_template");

        boolean result = super.endSet(set, values);
        if (set.getAction().getId().equals("setExtend"))
        {
            updateExtendsAndTemplate(set, set.getObject(), oldExtendId, oldTemplateId);
        }

        // MAJ des icones si un setName est executé
        LyFieldInfo fieldName = set.getClassInfo().getFieldInfo(
                "objectinfo_name");
        // The object is refreshed only when the save succeeded and a name was submitted, which
        // updates its icons.
        if (result && values.contains(fieldName))
        {
            currentObject.refresh();
        }

        // ajout des unités de controle
        LyRelationValue controlRelValue = (LyRelationValue) values
                .getFieldValue("classinfo_control");
        // Submitted control units get this class as info_parent and are saved through the
        // controller context.
        if (controlRelValue != null && !controlRelValue.isNull())
        {
            for (int i = 0; i < controlRelValue.getValueCount(); i++)
            {
                LyObject unitObj = controlRelValue.getObject(i);
                LyContext context = set.getControllerContext();
                unitObj.setValue("info_parent", currentObject.getObjectId());
                context.setObject(unitObj);
            }
        }

        // Ajout des ruleInfo
        LyRelationValue ruleRelValue = (LyRelationValue) values
                .getFieldValue("classinfo_rule");
        // Rules are reparented through the context's setValue, while units and labels set
        // info_parent on the object directly.
        if (ruleRelValue != null && !ruleRelValue.isNull())
        {
            for (int i = 0; i < ruleRelValue.getValueCount(); i++)
            {
                LyObject ruleObj = ruleRelValue.getObject(i);
                LyContext context = set.getControllerContext();
                context.setValue(ruleObj, "info_parent", currentObject
                        .getObjectId());
                context.setObject(ruleObj);
            }
        }

        // ajout des labels
        LyRelationValue labelRelValue = (LyRelationValue) values
                .getFieldValue("classinfo_labels");
        // Submitted labels are reparented to this class and saved the same way as control units.
        if (labelRelValue != null && !labelRelValue.isNull())
        {
            for (int i = 0; i < labelRelValue.getValueCount(); i++)
            {
                LyObject labelObj = labelRelValue.getObject(i);
                LyContext context = set.getControllerContext();
                labelObj.setValue("info_parent", currentObject.getObjectId());
                context.setObject(labelObj);
            }
        }

        // Création des champs issus de classinfo_fields_create : on ne
        // rattache à la classe que les champs qui ne sont pas déjà des
        // champs de la classe, les autres sont mis à jour
        LyRelationValue fieldsValue = currentObject
                .getRelationValue("classinfo_fields");

        LyRelationValue commonFieldsValue = (LyRelationValue) values
                .getFieldValue("classinfo_fields_create");
        // When the form submitted no common rows, the rows stored on the object by startAction are
        // used instead.
        if (commonFieldsValue == null)
        {
            commonFieldsValue = currentObject
                    .getRelationValue("classinfo_fields_create");
        }
        if (commonFieldsValue != null && !commonFieldsValue.isNull())
        {
            LySimpleObjectList list = new LySimpleObjectList();
            LySort sort = new LySort();
            LyFieldInfo indexField = set.getClassInfo("fieldinfo_cls")
                    .getFieldInfo("fieldinfo_index");
            sort.addCriterion(indexField, true);
            list.setSort(sort);
            for (int i = 0; i < commonFieldsValue.getValueCount(); i++)
            {

                LyObject commonField = commonFieldsValue.getObject(i);
                // A row whose typed field is not yet among the class fields is treated as new: it
                // is reparented and saved. A row already there gets its id, name and marks copied
                // by setTypedField. In both cases the row position becomes fieldinfo_index, and
                // the row is deleted.
                if (commonField != null)
                {
                    LyObject typedField = commonField
                            .getRelationValue("commonTypedField").getObject(0);

                    if (!fieldsValue.contains(commonField
                            .getRelationValue("commonTypedField")))
                    {
                        LyContext context = set.getControllerContext();
                        typedField.setValue("info_parent", currentObject
                                .getObjectId());
                        context.setObject(typedField);
                    } else
                    {

                        setTypedField(commonField, set);
                    }
                    typedField.setValue("fieldinfo_index", new Integer(i));

                    list.addObject(typedField);

                    commonField.delete(true);
                }

            }
            // Ici, tous les commonTypedField ont été créé, il suffit de
            // l'affecter à la classe, sans oublier
            // de le virer de classinfo_fields_create
            currentObject.setValue("classinfo_fields_create", null);
            currentObject.setValue("classinfo_fields", list);
            currentObject.set();
        }

        // Les marques de champs doivent être mis à jour si besoin
        LyValue genericMarksValue = values
                .getFieldValue("classinfo_marks_generic");

        // When generic marks were submitted, the object is saved once more.
        if (genericMarksValue != null)
        {
             currentObject.set();
        }

        session.setIdle(false);

        // Ajout de la librairie au classpath
        LyObjectId currentAppId = SessionBehavior.getCurrentApplication();
        LyObject currentApp = currentAppId.getLogicalObject();

        LibrariesUtils.addLibrariesForObject(set.getSession(), set.getObject(),
                currentApp, true);

        return result;
    }

    // Ajout des champs et actions héritées de l'extends ou du template
    public static void updateExtendsAndTemplate(LyController controller,
            LyObject classToUpdate, LyObjectId oldExtendId, LyObjectId oldTemplateId)
    {
        LyObjectId superclassId = (LyObjectId) classToUpdate.getValue("classinfo_extends");
        LyObjectId templateId = (LyObjectId) classToUpdate.getValue("classinfo_template");
        LyObjectList oldFieldsList = null;
        LyObjectList oldActionsList = null;

        // Ids are compared by reference. A superclass change takes priority, and a template change
        // is checked only when that branch does not apply.
        if (oldExtendId != null && oldExtendId != superclassId)
        { // l'extends vient d'être changé!

            LyObject oldExtend = oldExtendId.getLogicalObject();
            LyRelationValue parentFields = oldExtend.getRelationValue("classinfo_fields");
            if (!parentFields.isNull())
            {
                oldFieldsList = parentFields.getObjectList();
            }
            LyRelationValue parentActions = oldExtend.getRelationValue("classinfo_actions");
            if (!parentActions.isNull())
            {
                oldActionsList = parentActions.getObjectList();
            }
        } else if (oldTemplateId != null && oldTemplateId != templateId)
        { // le template vient d'être changé!

            LyObject oldTemplate = oldTemplateId.getLogicalObject();
            LyRelationValue templateFields = oldTemplate.getRelationValue("classinfo_fields");
            LySimpleObjectList tmpFieldsList = null;
            if (!templateFields.isNull())
            {
                tmpFieldsList = (LySimpleObjectList) templateFields.getObjectList();
            }
            // Checker les références des champs.
            for (int i = 0; i < templateFields.getValueCount(); i++)
            {
                LyObject object = templateFields.getObject(i);
                if (!FieldsClassBehavior.checkRelationCopy(object, classToUpdate))
                {
                    tmpFieldsList.removeObject(object);
                    LyEnvironment env = controller.getEnvironment();
                    String message = env.getString("INVALID_FIELD_REF", object.getName());
                    controller.getParent().getParent().showError(message);
                }
            }

            templateFields = new LyRelationValue((LyRelationFieldInfo) templateFields
                    .getFieldInfo(), tmpFieldsList);
            oldFieldsList = templateFields.getObjectList();

            LyRelationValue templateActions = oldTemplate
                    .getRelationValue("classinfo_actions");
            if (!templateActions.isNull())
            {
                oldActionsList = templateActions.getObjectList();
            }
        }

        // récuperer les champs et actions de l'extends ou du template

        LyObjectList newFieldsList = null;
        LyObjectList newActionsList = null;
        // The new source is the superclass when one is set, otherwise the template, otherwise
        // nothing.
        if (superclassId != null)
        {

            LyObject superclass = superclassId.getLogicalObject();
            LyRelationValue superFields = superclass.getRelationValue("classinfo_fields");
            newFieldsList = superFields.isNull() ? null : superFields.getObjectList();

            LyRelationValue superActions = superclass
                    .getRelationValue("classinfo_actions");
            newActionsList = superActions.isNull() ? null : superActions.getObjectList();
        } else if (templateId != null)
        {

            LyObject template = templateId.getLogicalObject();
            LyRelationValue templateFields = template
                    .getRelationValue("classinfo_fields");
            newFieldsList = templateFields.getObjectList();

            LyRelationValue superActions = template
                    .getRelationValue("classinfo_actions");
            newActionsList = superActions.isNull() ? null : superActions.getObjectList();

        }

        // MAJ des champs de la classe elle meme
        LyRelationValue currentFields = classToUpdate.getRelationValue("classinfo_fields");
        LyObjectList currentList = currentFields.isNull() ? null : currentFields.getObjectList();

        LySimpleObjectList finalList = new LySimpleObjectList();
        finalList.setSorted(false);
        // A current field whose own template, from getTemplate, is a field of the new source takes
        // that field's place. The matching inherited field is removed from newFieldsList so it
        // does not appear twice.
        if (currentList != null && newFieldsList != null)
        {
            for (int i = 0; i < currentList.getSize(); i++)
            {
                Fieldinfo_cls field = (Fieldinfo_cls) currentList.getObject(i);
                LyObjectId tmpl = getTemplate(field);
                if (tmpl != null)
                {
                    // = si les template sont identiques on vire un champ
                    if (newFieldsList.getObject(tmpl) != null)
                    {
                        ((LySimpleObjectList) newFieldsList).removeObject(newFieldsList.getObject(tmpl));
                    }
                }
            }
        }
        // on doit attribuer de nouveaux index sur la liste complete !!!
        setIndexes(newFieldsList, 0);
        if (newFieldsList != null)
        {
            finalList.addList(newFieldsList);
        }
        // on doit attribuer de nouveaux index sur la liste complete !!!
        int firstIndex = 0;
        if (newFieldsList != null)
        {
            firstIndex = newFieldsList.getSize();
        }
        setIndexes(currentList, firstIndex);
        if (currentList != null)
        {
            finalList.addList(currentList);
        }
        boolean skip = false;
        // An old inherited field is removed when the new source lacks it and the merged list holds
        // it. With no new field list at all, every old field is removed.
        if (oldFieldsList != null)
        {
            for (int k = 0; k < oldFieldsList.getSize(); k++)// -- champs herites
            // du precedent template ou
            // extend a virer
            {
                if (newFieldsList == null || newFieldsList != null
                        && !newFieldsList.contains(oldFieldsList.getObject(k))
                        && finalList.contains(oldFieldsList.getObject(k)))
                {
                    finalList.removeObject(oldFieldsList.getObject(k));
                }
            }
        }
        classToUpdate.setValue("classinfo_fields", finalList);

        // MAJ des actions de la classe elle meme

        LyRelationValue currentActions = classToUpdate.getRelationValue("classinfo_actions");
        LyObjectList currentActionsList = currentActions.isNull() ? null : currentActions.getObjectList();

        LySimpleObjectList finalActionsList = new LySimpleObjectList();
        finalActionsList.setSorted(false);
        if (newActionsList != null)
        {
            finalActionsList.addList(newActionsList);
        }
        if (currentActionsList != null)
        {
            finalActionsList.addList(currentActionsList);
        }

        // Old inherited actions are removed on the same rule, except base actions
        // (StudioUtils.isBaseAction), which always stay.
        if (oldActionsList != null)
        {
            for (int k = 0; k < oldActionsList.getSize(); k++)// -- actions
            // heritees du
            // precedent template
            // ou extend a virer
            {
                if (!StudioUtils.isBaseAction(oldActionsList.getObject(k))
                        && finalActionsList.contains(oldActionsList.getObject(k))
                        && (newActionsList == null || newActionsList != null
                                && !newActionsList.contains(oldActionsList.getObject(k))))
                {
                    finalActionsList.removeObject(oldActionsList.getObject(k));
                }
            }
        }
        classToUpdate.setValue("classinfo_actions", finalActionsList);
        classToUpdate.set();

        // MAJ des champs et actions des fils
        // on recupere les fils
        LyObjectList sons = getChildrenOfClass(classToUpdate, controller.getSession());

        // Each descendant gets the new source members placed before its own, and old inherited
        // members not in the new source are removed. Descendant indexes are left as they are, and
        // no template matching is applied to them.
        for (int i = 0; i < sons.getSize(); i++)
        {
            LyObject son = sons.getObject(i);
            // on met à jour les champs
            currentFields = son.getRelationValue("classinfo_fields");
            currentList = currentFields == null ? null : currentFields.getObjectList();
            finalList = new LySimpleObjectList();
            finalList.setSorted(false);
            if (newFieldsList != null)
            {
                finalList.addList(newFieldsList);
            }
            if (currentList != null)
            {
                finalList.addList(currentList);
            }
            if (oldFieldsList != null)
            {
                for (int k = 0; k < oldFieldsList.getSize(); k++)// -- champs
                // herites du
                // precedent
                // template
                // ou extend a
                // virer
                {
                    if (finalList.contains(oldFieldsList.getObject(k)))
                    {
                        // An old field in the descendant list is kept only when the new source
                        // also contains it.
                        skip = (newFieldsList != null);
                        if (skip)
                        {
                            skip = newFieldsList.contains(oldFieldsList.getObject(k));
                        }
                        if (!skip) // a virer !!
                        {
                            finalList.removeObject(oldFieldsList.getObject(k));
                        }
                    }
                }
            }
            son.setValue("classinfo_fields", finalList);
            // et les actions
            currentActions = son.getRelationValue("classinfo_actions");
            currentActionsList = currentActions.isNull() ? null : currentActions.getObjectList();

            finalActionsList = new LySimpleObjectList();
            finalActionsList.setSorted(false);
            if (newActionsList != null)
            {
                finalActionsList.addList(newActionsList);
            }
            if (currentActionsList != null)
            {
                finalActionsList.addList(currentActionsList);
            }

            if (oldActionsList != null)
            {
                for (int k = 0; k < oldActionsList.getSize(); k++)// -- actions
                // heritees du
                // precedent
                // template
                // ou extend a
                // virer
                {
                    if (!StudioUtils.isBaseAction(oldActionsList.getObject(k))
                            && finalActionsList.contains(oldActionsList.getObject(k))
                            && (newActionsList == null || newActionsList != null
                                    && !newActionsList.contains(oldActionsList.getObject(k))))
                    {
                        finalActionsList.removeObject(oldActionsList.getObject(k));
                    }
                }
            }
            son.setValue("classinfo_actions", finalActionsList);
            son.set();
        }

        // ajout d'un rappel en cas d'update
        StudioUtils.resetModelTree(controller.getSession());
        StudioUtils.resetFieldsTable(controller.getSession());
    }

    /**
     * Each of the six typed field classes exposes its template through its own getter. Any other
     * field class gives null.
     */
    private static LyObjectId getTemplate(Fieldinfo_cls field)
    {
        if (field instanceof Text_cls)
        {
            Text_cls text = (Text_cls) field;
            return text.getText_template();
        } else if (field instanceof Choice_cls)
        {
            Choice_cls choice = (Choice_cls) field;
            return choice.getChoice_template();
        } else if (field instanceof Date_cls)
        {
            Date_cls date = (Date_cls) field;
            return date.getDate_template();
        } else if (field instanceof File_cls)
        {
            File_cls file = (File_cls) field;
            return file.getFile_template();
        } else if (field instanceof Number_cls)
        {
            Number_cls number = (Number_cls) field;
            return number.getNumber_template();
        } else if (field instanceof Relation_cls)
        {
            Relation_cls relation = (Relation_cls) field;
            return relation.getRelation_template();
        } else
        {
            return null;
        }
    }

    // permet de mettre à jour tous les index d'une liste de champs - ne le fait
    // que pour le premier niveau!!
    protected static void setIndexes(LyObjectList list, int fromIndex)
    {
        if (list != null)
        {
            for (int i = 0; i < list.getSize(); i++)
            {
                Fieldinfo_cls field = (Fieldinfo_cls) list.getObject(i);
                int currentIndex = fromIndex + i;
                field.setValue("fieldinfo_index", new Integer(currentIndex));
            }
        }
    }

    /**
     * The action tree is found under the controller name studioTreeAction and reset only if that
     * controller exists in the session.
     */
    protected void updateActionTreeController(LySession session)
    {
        LyTreeController treeController = (LyTreeController) session
                .getController("studioTreeAction");
        if (treeController != null)
        {
            treeController.reset();
        }

    }

    /**
     * In Lite mode, deleting the last subclass of a parent makes the parent non-abstract again,
     * undoing what endCreation did. The workspace lists classes that extend the same parent. Zero
     * entries, or one entry that is the deleted class itself, means no other subclass remains.
     */
    public boolean endDeletion(LyDeleteController delete)
    {
        if (SessionBehavior.MODE.equals(SessionBehavior.STUDIO_MODE.LITE))
        {
            Classinfo_cls currentClass = (Classinfo_cls) delete.getObject();
            LyObjectId extendsId = currentClass.getClassinfo_extends();
            if (extendsId != null)
            {
                LyClassInfo classInfo = currentClass.getClassInfo();
                LyFieldInfo extendField = classInfo
                        .getFieldInfo("classinfo_extends");
                LyFilter filter = new LyFilter();
                LyFilterExpression exp = new LyFilterExpression(extendField,
                        extendsId);
                filter.addElement(exp);
                LyClassWorkSpace ws = new LyClassWorkSpace(
                        delete.getSession(), classInfo, filter, false);
                if (ws.getSize() == 0
                        || (ws.getSize() == 1) && ws.contains(currentClass))
                {
                    Classinfo_cls parentClass = (Classinfo_cls) extendsId
                            .getLogicalObject();
                    parentClass.setClassinfo_abstract(Boolean.FALSE);
                    parentClass.set();
                }
            }
        }
        boolean result = super.endDeletion(delete);

        // ajout d'un rappel en cas de delete
        updateActionTreeController(delete.getSession());
        return result;
    }

    /**
     * Passes the controller's session to the static builder.
     */
    protected LyObject buildCache(LySetController set, LyObject currentCache,
            String javaName, String userData)
    {
        return buildCache(set.getSession(), currentCache, javaName, userData);
    }

    /**
     * Cette methode retourne le cache à mettre dans une classinfo
     * 
     * @param currentCache
     *            : le cache actuel, si null, on le crée;
     */
    public static LyObject buildCache(LySession session, LyObject currentCache,
            String javaName, String userData)
    {
        LyApplication application = session.getApplication();
        LyClassInfo cacheClassInfo = application.getClassInfo("cache_cls");
        if (javaName == null)
        {
            if (SessionBehavior.MODE
                    .equals(SessionBehavior.STUDIO_MODE.LITE))
            {
                javaName = "leon.data.cache.LySimpleCache";
            } else
            {
                javaName = "leon.data.cache.LyFullCache";
            }
        }
        if (currentCache == null)
        {
            try
            {
                currentCache = (LyObject) cacheClassInfo.newInstance();

            } catch (InstantiationException e)
            {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
                return null;
            }

            currentCache.create();
        }
        currentCache.setValue("cache_userdata", userData);
        currentCache.setValue("cache_cachepolicy", javaName);
        currentCache.set();

        return currentCache;
    }

    /**
     * Runs as part of removing a class. It unlinks the class from its project's project_subclasses
     * and deletes the fields whose info_parent is this class. Inherited fields parented elsewhere
     * stay. It also deletes the class's binding object.
     */
    protected void cleanUpRelations(LyController controller, LyObject object,
            boolean isARef)
    {

        Classinfo_cls classe = (Classinfo_cls) object;

        // enleve la classe de project_subclasses
        Project_cls parent = (Project_cls) (classe)
                .getInfo_project().getLogicalObject();
        parent.removeFromRelation("project_subclasses",
                new LySimpleObjectList(classe));
        // On supprime les champs dont la classe est le parent
        LySimpleObjectList toDelete = new LySimpleObjectList();
        LyObjectId classeId = classe.getObjectId();
        // classinfo_fields is read as a raw id array, where null means no fields. Ids that no
        // longer resolve are skipped.
        LyObjectId[] fields = (LyObjectId[]) classe.getValue("classinfo_fields");
        int n = fields == null ? 0 : fields.length;
        for (int i = 0; i < n; i++)
        {
            LyObject field = fields[i].getLogicalObject();
            // on vérifie que le champ n'a pas déjà été effacé avant de
            // demander le getValue
            if ((field != null) && (classeId.equals(field.getValue("info_parent"))))
            {
                toDelete.addObject(field);
            }
        }
        toDelete.delete();

        LyObjectId bindingId = (LyObjectId) object.getValue("classinfo_binding");
        if (bindingId != null)
        {
            LyObject binding = bindingId.getLogicalObject();
            if (binding != null)
            {
                binding.delete();
            }
        }
    }

    /**
     * Only on creation, adds template and info_parent values before the inherited extra values.
     */
    public void addExtraValues(LySetController set, LyValueSet values)
    {

        if (set.isCreation())
        {
            LyObjectId parent = null;
            LyObject template = null;
            LyAction cloneAction = set.getApplication().getAction(
                    LyAction.ID_CLONE);
            // For a clone action, identified by having the clone action among its templates, the
            // first context object becomes the template and its project becomes the parent.
            if (set.getAction().hasTemplate(cloneAction))
            {
                template = set.getContext().getObject(0);
            }
            if (template != null)
            {
                // en cas de clonage, l'objet du contexte sert de template
                LyFieldInfo fieldTemplate = set.getClassInfo().getFieldInfo(
                        "classinfo_template");
                values.addValue(new LyRelationValue(
                        (LyRelationFieldInfo) fieldTemplate, template.getId()));
                parent = (LyObjectId) template.getValue("info_project");
            }
            if (parent == null)
            {
                // Otherwise the parent comes from the model tree selection, and a selected class
                // contributes its project. An application selection uses the session's $PROJECT,
                // and any other selection is the parent itself. With no selection $PROJECT is
                // used, unless the only context object is an include. In that case the parent is
                // null, and the class gets the include's XML file as info_file and isLoaded set to
                // 0.
                LyObject context = StudioUtils.getModelTreeContext(set
                        .getSession());
                if (context != null && context instanceof Classinfo_cls)
                {
                    context = ((Classinfo_cls) context).getInfo_project()
                            .getLogicalObject();
                }
                if (context == null)
                {
                    parent = (LyObjectId) set.getSession()
                            .getValue("$PROJECT");
                    // Si le context est un include
                    // On y ajoute les deux fields obligatoire qui sont
                    // info_file et isLoaded;
                    LyObjectList currentContext = set.getContext();
                    if (currentContext != null && currentContext.getSize() == 1)
                    {
                        LyObject object = currentContext.getObject(0);
                        if (object.getClassInfo().getId().equals("include_cls"))
                        {
                            parent = null;
                            LyFieldInfo fileField = set.getClassInfo()
                                    .getFieldInfo("info_file");
                            values
                                    .addValue(new LyFieldInfoValue(fileField,
                                            object.getValue("include_xmlFile")));
                            LyFieldInfo loadedField = set.getClassInfo()
                                    .getFieldInfo("objectinfo_isLoaded");

                            values.addValue(new LyFieldInfoValue(loadedField,
                                    new Short((short) 0)));
                        }
                    }
                } else if (context.getClassInfo().getId().equals(
                        "application_cls"))
                {
                    parent = (LyObjectId) set.getSession()
                            .getValue("$PROJECT");
                } else
                {
                    parent = context.getObjectId();
                }
            }
            LyFieldInfo fieldParent = set.getClassInfo().getFieldInfo(
                    "info_parent");
            values.addValue(new LyRelationValue(
                    (LyRelationFieldInfo) fieldParent, parent));

        }
        super.addExtraValues(set, values);
    }

    /**
     * Resolves a project the same way addExtraValues does and asks SessionBehavior.getClassId for
     * the next class id in it. A project already stored on the edited object wins. The resolved id
     * must point to a Project_cls.
     */
    public String getBaseComputeId(LySetController set)
    {

        LyObjectId parent = null;
        LyObject template = set.getObject();
        LySession session = set.getSession();
        if (template != null)
        {
            parent = (LyObjectId) template.getValue("info_project");
        }

        if (parent == null)
        {

            LyObject context = StudioUtils.getModelTreeContext(session);
            if (context != null && context instanceof Classinfo_cls)
            {
                context = ((Classinfo_cls) context).getInfo_project()
                        .getLogicalObject();

            }
            // Si le context n'est pas une classinfo ou une projet
            // (ie un fichier include)
            if (context == null
                    || context != null && context instanceof Classinfo_cls
                    || context instanceof Project_cls)
            {

                parent = context == null ? (LyObjectId) session
                        .getValue("$PROJECT") : context.getObjectId();
            } else
            {

                parent = (LyObjectId) session.getValue("$PROJECT");
            }

        }
        Project_cls project = (Project_cls) parent.getLogicalObject();

        SessionBehavior behavior = (SessionBehavior) session
                .getSessionBehavior();
        String classId = behavior.getClassId(project, null, true);
        return classId;
    }

    // renvoie les fils (directs et indirects) d'une classe
    public static LyObjectList getChildrenOfClass(LyObject object,
            LySession session)
    {

        LySimpleObjectList result = new LySimpleObjectList();
        LyClassInfo classInfo = object.getClassInfo();
        LyFieldInfo fieldExtend = classInfo.getFieldInfo("classinfo_extends");

        LyFilter filtre = new LyFilter();
        filtre.addElement(new LyFilterExpression(fieldExtend, object
                .getObjectId()));
        LyClassWorkSpace liste = new LyClassWorkSpace(session, classInfo,
                filtre, false);
        int n = liste.getSize();
        if (n > 0)
        {
            result.addList(liste);
            for (int i = 0; i < n; i++)
            {
                LyObject listObj = liste.getObject(i);
                if (listObj != object)
                {
                    result.addList(getChildrenOfClass(listObj, session));
                }
            }
            return result;
        } else
        {
            return result;
        }
    }

    /**
     * Returns only direct users of the class as a template, without recursion, as a live
     * workspace.
     */
    public static LyObjectList getTemplateChildrenOfClass(LyObject object,
            LySession session)
    {

        LyClassInfo classInfo = object.getClassInfo();
        LyFieldInfo fieldTemplate = classInfo.getFieldInfo("classinfo_template");

        LyFilter filtre = new LyFilter();
        filtre.addElement(new LyFilterExpression(fieldTemplate, object
                .getObjectId()));
        LyClassWorkSpace result = new LyClassWorkSpace(session, classInfo,
                filtre, false);
        return result;

    }

    /**
     * Rejects an info_id equal to the last dot-separated segment of the current application id's
     * string. It shows ERR_ID_IN_USE and returns 1. For a string a.b.Shop, the id Shop is refused;
     * other values go to the inherited check.
     */
    public short checkNewValue(LySetController set, LyFieldInfoValue newValue)
    {
        LyFieldInfo fieldInfo = newValue.getFieldInfo();
        if (fieldInfo.getId().equals("info_id") && !newValue.isNull())
        {
            LyObjectId oid = SessionBehavior
                    .getCurrentApplication();
            String s = oid.toString();
            int idx = s.lastIndexOf('.');
            if (idx >= 0)
            {
                s = s.substring(idx + 1);
            }
            if (s.equals(newValue.getValue()))
            {
                String msg = set.getEnvironment().getMessage("ERR_ID_IN_USE",
                        newValue);
                set.showError(msg);
                return 1;
            }

        }

        return super.checkNewValue(set, newValue);
    }

    /**
     * For classinfo_template, a link whose info_id equals the string form of the edited object's
     * id is disabled, so a class cannot be chosen as its own template.
     */
    public boolean enableRelationLink(LySetController set,
            LyRelationFieldInfo relation, LyObject link)
    {
        boolean result = super.enableRelationLink(set, relation, link);
        if (result && relation.getId().equals("classinfo_template"))
        {
            String objId = (String) link.getValue("info_id");
            LyObject object = set.getObject();
            if (object != null)
            {
                String id = object.getObjectId().toString();
                if (id.equals(objId))
                {
                    return false;
                }
            }
        }
        return result;

    }

    public boolean enableChoiceOption(LySetController set,
            LyChoiceFieldInfo choice, LyChoiceOption option)
    {
        // The load option of the generic marks is disabled while local is selected, which matches
        // propagate. The value is read from the form once it is initialized, otherwise from the
        // stored object. Without a value, the inherited rule applies.
        if (choice.getId().equals("classinfo_marks_generic"))
        {
            String optionId = option.getId();
            LyChoiceValue choiceValue = null;
            short index = -1;
            if (optionId.equals("classinfo_marks.load"))
            {
                index = choice.getChoiceOptionIndex("classinfo_marks.local");

            }
            if (index != -1)
            {
                if (set.isInitialized())
                {
                    choiceValue = (LyChoiceValue) set.getFieldValue(choice);
                } else
                {

                    LyObject object = set.getObject();
                    if (object != null)
                    {
                        choiceValue = object
                                .getChoiceValue(choice);
                    }
                }
                if (choiceValue != null)
                {
                    return !choiceValue.isSelected(index);

                }
            }
            return super.enableChoiceOption(set, choice, option);
        } else
        {
            return super.enableChoiceOption(set, choice, option);
        }
    }

    public LyAction getAction(LyConsultController consult,
            LyRelationFieldInfo relation, LyClassInfo classInfo)
    {
        // Supplies the table action for classinfo_fields_create and returns null for any other
        // relation. An action registered as setRelationTableForCreation is reused. Otherwise one
        // is built from setRelationTable over commonFieldInfo_cls, with an empty F_MARKS status
        // set and a name column width of 40.
        if (relation.getId().equals("classinfo_fields_create"))
        {

            LyApplication application = consult.getApplication();

            LyAction action = application
                    .getAction("setRelationTableForCreation");
            if (action != null)
            {
                return action;
            }
            LyAction template = application.getAction("setRelationTable");
            LyClassInfo subClassInfo = application
                    .getClassInfo("commonFieldInfo_cls");
            Hashtable<String, Object> parameters = new Hashtable<String, Object>();
            parameters.put("_statusFieldMarks", new LyBitSet(LyBitSet.Type.F_MARKS, new BitSet()));
            parameters.put("_columnWidth", "objectinfo_name=40");

            // its table behavior shows the common fields' names (their strings) and colours the field references
            return new LyAction("setRelationTableForCreation", template,
                    subClassInfo, parameters) {
                {
                    setBehaviorClassName(FieldsRelationTable.class.getName());
                }
            };

        }
        return null;
    }

    public boolean startAction(LyAreaController areaController, LyAction action)
    {
        boolean result = super.startAction(areaController, action);
        // For mainSet the result is always true. When classinfo_fields_create carries the set
        // mark, the edited class is stored in the session under $CONTEXT_INDEX. Its relation is
        // then filled with one common row per current field, numbered by position. Rows that fail
        // to build are skipped.
        if (action.getId().equals("mainSet"))
        {
            LyClassInfo classInfo = areaController.getClassInfo();
            LyFieldInfo fieldInfo = classInfo
                    .getFieldInfo("classinfo_fields_create");
            if (!fieldInfo.hasMark(LyFieldInfo.MARK_SET))
            {
                return true;
            }
            LyObject classinfo = areaController.getContent().getObject(0);

            areaController.getSession().addValue("$CONTEXT_INDEX", classinfo);
            LyRelationValue fieldsValue = classinfo
                    .getRelationValue("classinfo_fields");
            LySimpleObjectList list = new LySimpleObjectList();
            LySort sort = new LySort();
            LyFieldInfo indexField = areaController.getClassInfo(
                    "fieldinfo_cls").getFieldInfo("fieldinfo_index");
            sort.addCriterion(indexField, true);
            list.setSort(sort);
            if (fieldsValue != null && !fieldsValue.isNull())
            {

                for (int i = 0; i < fieldsValue.getValueCount(); i++)
                {
                    LyObject field = fieldsValue.getObject(i);

                    LyObject commonField = createCommonField(field,
                            areaController.getSession());

                    if (commonField != null)
                    {
                        commonField.setValue(indexField, new Integer(i));
                        list.addObject(commonField);
                    }
                }

                classinfo.setValue("classinfo_fields_create", list);

            }

            result = true;
        }

        return result;
    }

    /**
     * Cette méthode crée un objet de type commonField À partir de l'objet field
     * passé en paramètre
     */
    protected LyObject createCommonField(LyObject field, LySession session)
    {

        LyClassInfo classInfo = session.getApplication().getClassInfo(
                "commonFieldInfo_cls");
        LyContext context = session.getApplication().getContextManager()
                .newContext(session);

        try
        {
            CommonFieldInfo_cls commonField = (CommonFieldInfo_cls) classInfo
                    .newInstance();
            Object value = field.getValue("info_id");
            commonField.setValue("info_id", value);

            value = field.getValue("objectinfo_name");
            commonField.setValue("objectinfo_name", value);

            value = field.getValue("fieldinfo_index");
            commonField.setValue("fieldinfo_index", value);

            String type = "common_" + field.getClassInfo().getId();
            commonField.setValue("commonFieldInfo_type", type);

            commonField.setValue("commonTypedField", field);

            // Recopie des marques id, name, local et optional
            LyChoiceValue mark = field
                    .getChoiceValue("fieldinfo_marks_generic");
            for (int i = 0; i < mark.getValueCount(); i++)
            {
                // The mark name is the text after the first dot, then capitalised to form the flag
                // name. For example, prefix.local gives local and the flag commmonFMarksLocal.
                String markName = mark.getString(i).substring(
                        mark.getString(i).indexOf(".") + 1);
                if (markName.equals("id") || markName.equals("name")
                        || markName.equals("local")
                        || "optional".equals(markName))
                {
                    String name = markName.substring(0, 1).toUpperCase()
                            + markName.substring(1).toLowerCase();
                    commonField.setValue("commmonFMarks" + name, Boolean.TRUE);
                }

            }
            context.createObject(commonField);
            return commonField;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * After mainSet, deletes every commonFieldInfo_cls object in the session's workspace and
     * clears classinfo_fields_create on the edited class. The fields table is reset after any
     * action, and the method always returns true.
     */
    public boolean endAction(LyAreaController areaController, LyAction action)
    {
        if ((action.getId()).equals("mainSet"))
        {
            LyClassInfo classinfo = areaController.getApplication()
                    .getClassInfo("commonFieldInfo_cls");
            LyClassWorkSpace ws = new LyClassWorkSpace(areaController
                    .getSession(), classinfo, false);
            if (ws != null && ws.getSize() != 0)
            {
                ws.delete(true, false);
            }
            LyObject classe = ((LySetController) areaController).getObject();
            classe.setValue("classinfo_fields_create", null);
            classe.set();

        }

        // rafraichissement de la table des champs
        StudioUtils.resetFieldsTable(areaController.getSession());

        return true;
    }

    /**
     * Writes a common row back to its typed field. Id and name are copied when they differ, with
     * nulls compared as empty strings. Then the generic marks are rebuilt, and the field is saved
     * through the controller context.
     */
    protected void setTypedField(LyObject commonField, LySetController set)
    {

        LyObject typedField = commonField.getRelationValue(
                "commonTypedField").getObject(0);

        String valueCommon = (String) commonField.getValue("info_id");
        valueCommon = valueCommon == null ? "" : valueCommon;
        String valueTyped = (String) typedField.getValue("info_id");
        valueTyped = valueTyped == null ? "" : valueTyped;

        if (!valueCommon.equals(valueTyped))
        {

            typedField.setValue("info_id", valueCommon);
        }

        valueCommon = (String) commonField.getValue("objectinfo_name");
        valueCommon = valueCommon == null ? "" : valueCommon;
        valueTyped = (String) typedField.getValue("objectinfo_name");
        valueTyped = valueTyped == null ? "" : valueTyped;
        if (!valueCommon.equals(valueTyped))
        {

            typedField.setValue("objectinfo_name", valueCommon);
        }
        LyChoiceFieldInfo choiceMark = (LyChoiceFieldInfo) commonField
                .getClassInfo().getFieldInfo("fieldinfo_marks_generic");

        // The new marks start from the row's four boolean flags, each turned into the matching
        // option index.
        LyChoiceValue choiceValue = new LyChoiceValue(choiceMark);
        if (commonField.getBooleanValue("commmonFMarksId").booleanValue())
        {
            short markId = choiceMark.getIndex(choiceMark.getChoiceItem("id"));
            choiceValue.setOption(markId);
        }
        if (commonField.getBooleanValue("commmonFMarksName").booleanValue())
        {
            short markName = choiceMark
                    .getIndex(choiceMark.getChoiceItem("name"));
            choiceValue.setOption(markName);
        }
        if (commonField.getBooleanValue("commmonFMarksLocal").booleanValue())
        {
            short markLocal = choiceMark.getIndex(choiceMark
                    .getChoiceItem("local"));
            choiceValue.setOption(markLocal);
        }
        if (commonField.getBooleanValue("commmonFMarksOptional")
                .booleanValue())
        {
            short markOptional = choiceMark.getIndex(choiceMark
                    .getChoiceItem("optional"));
            choiceValue.setOption(markOptional);
        }
        LyChoiceValue oldValue = typedField.getChoiceValue(choiceMark);
        // The four managed marks are cleared from the typed field's old value, and its other marks
        // are kept. i is stepped back after each clear so the same position is read again.
        for (int i = 0; i < oldValue.getValueCount(); i++)
        {
            String mark = oldValue.getString(i).substring(
                    oldValue.getString(i).indexOf(".") + 1);
            if (mark.equals("id") || mark.equals("name")
                    || mark.equals("local") || "optional".equals(mark))
            {
                oldValue.clearOption(choiceMark.getIndex(choiceMark
                        .getChoiceItem(mark)));
                i--;
            }

        }
        //Convertir l'ancienne puis la nouvelle Marque en bitset pour la fusionner
        if (oldValue.getBitSetValue() != null)
        {
            // The row's marks and the kept marks are combined by OR. For example, a row with only
            // the name flag on a field that also has hidden ends up with both name and hidden set.
            BitSet bitset = choiceValue.getBitSetValue();
            if (bitset == null)
            {
                bitset = new BitSet();
            }
            bitset.or(oldValue.getBitSetValue());
            choiceValue.setValue(bitset);
        }
        typedField.setValue(choiceMark, choiceValue);

        LyContext context = set.getControllerContext();
        context.setObject(typedField);

    }
}
