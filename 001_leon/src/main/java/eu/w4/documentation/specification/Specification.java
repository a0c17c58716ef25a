/*
 * Builds a metamodel for a documentation specification. It creates a project named "specification"
 * and a class "docType" with two text fields and five choice fields. Each choice field gets its
 * own group of options. It also sets up a table action over the class and an input action that
 * becomes the project's root action. Infos are first created by name in createInfos, then looked
 * up by those same names and wired together in the completeInfos steps, so a renamed info must be
 * renamed in every getInfo call. Most completion steps are empty protected hooks that a subclass
 * can override.
 */
package eu.w4.documentation.specification;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyProject;
import leon.info.LyRule;
import leon.info.LyStandardInclude;
import leon.info.LyTag;
import leon.info.LyTextFieldInfo;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

/**
 * Classe de spécification
 */
public class Specification
    extends LyMetaModel
{
    /**
     * Loads the standard include first, then this model. It then registers the specification
     * project together with the standard include. Loading happens before the project lookup
     * because the root element is read back from this model's infos by name.
     */
    @Override
    public void load(LyApplication application)
    {

        // The standard include is shared through the application, so it is loaded only when no
        // info named "_leonStandardInclude" is registered yet. A second Specification loaded into
        // the same application does not load it again.
        if (application.getInfo("_leonStandardInclude") == null)
        {
            new LyStandardInclude().load(application);
        }
        
        // The inherited load runs before the lookups below. The actions created in createInfos are
        // derived from "_table" and "_userInput", so those must already be reachable by name.
        super.load(application);

        // The cast assumes the "specification" info is an LyObjectInfo. createInfos creates it
        // with newProject.
        LyObjectInfo rootElement = (LyObjectInfo) getInfo("specification");

        setRootElement(rootElement);

        // addProject takes LyProject arguments, so the standard include is attached only when the
        // root element really is a project.
        if (rootElement instanceof LyProject)
        {
            LyProject standardInclude = (LyProject) application.getInfo("_leonStandardInclude");

            addProject((LyProject) rootElement, standardInclude);

        }
    }

    /**
     * Declares every info of the model by name, without linking them. The parents, members and
     * rules are set later in the complete methods. The order here only matters in that the choice
     * options follow the group created just before them in the source.
     */
    @Override
    protected void createInfos()
    {
        // All four trailing arguments are left null. Parents and members of the project are
        // attached later in completeProjects.
        newProject("specification", null, null, null, null);

        // Creates the table action as a derivative of the standard "_table" action, naming its
        // controller, behavior and builder classes by their fully qualified names. The class names
        // are plain strings, so a wrong name is not caught at compile time.
        newAction("doc_type_table", (LyAction)getInfo("_table"),
"leon.control.LyTableController",
"leon.app.behavior.LyTableBehavior",
"leon.control.builder.LyTableBuilder",
null,
null);

        // The class is created empty. Its fields and actions are attached in completeClassInfos,
        // and its parent is set there as well.
        newClassInfo("docType", null, null, null, null, false, false, null);

        // Both text fields use the STANDARD text type. They get their labels and marks in
        // completeFieldInfos.
        newTextFieldInfo("id_docType", null,
null, false, LyTextFieldInfo.Type.STANDARD);

        newTextFieldInfo("name_typeDoc", null,
null, false, LyTextFieldInfo.Type.STANDARD);

        // An ENUM choice sorted by index. Its options are text, number, file and boolean, with
        // values "0" to "3" in the order they are declared.
        newChoiceFieldInfo("data_type", null,
null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);

        // Each choice field gets exactly one option group. Its name is formed as
        // "_<field>.ChoiceOptionGroup1_", and every later lookup must spell it the same way.
        newChoiceOptionGroup("_data_type.ChoiceOptionGroup1_", null,
null, null);

        // The fourth argument is the option's stored value. Values are strings counted from "0"
        // within each field, so the same value "0" appears in several fields without clashing.
        newChoiceOption("text", "NAME_TEXT",
null, "0", false, false, false, false);

        newChoiceOption("number", "NAME_NUMBER",
null, "1", false, false, false, false);

        newChoiceOption("file", "NAME_FILE",
null, "2", false, false, false, false);

        newChoiceOption("boolean", "NAME_BOOLEAN",
null, "3", false, false, false, false);

        // A BOOLEAN-typed choice with exactly two options. multiple_no stores "0" and multiple_yes
        // stores "1".
        newChoiceFieldInfo("multiple_data", null,
null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);

        newChoiceOptionGroup("_multiple_data.ChoiceOptionGroup1_", null,
null, null);

        newChoiceOption("multiple_no", "NAME_MULTIPLE_NO",
null, "0", false, false, false, false);

        newChoiceOption("multiple_yes", "NAME_MULTIPLE_YES",
null, "1", false, false, false, false);

        // An ENUM choice with four options: file, image, directory and URL, stored as "0" to "3".
        newChoiceFieldInfo("type_file", null,
null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);

        newChoiceOptionGroup("_type_file.ChoiceOptionGroup1_", null,
null, null);

        newChoiceOption("file_type", "NAME_FILE_TYPE",
null, "0", false, false, false, false);

        newChoiceOption("image_type", "NAME_IMAGE_TYPE",
null, "1", false, false, false, false);

        newChoiceOption("directory_type", "NAME_DIRECTORY_TYPE",
null, "2", false, false, false, false);

        newChoiceOption("url_type", "NAME_URL_TYPE",
null, "3", false, false, false, false);

        // A BOOLEAN choice built the same way as multiple_data: obligatory_no stores "0" and
        // obligatory_yes stores "1".
        newChoiceFieldInfo("obligatory_typeDoc", null,
null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);

        newChoiceOptionGroup("_obligatory_typeDoc.ChoiceOptionGroup1_", null,
null, null);

        newChoiceOption("obligatory_no", "NAME_OBLIGATORY_NO",
null, "0", false, false, false, false);

        newChoiceOption("obligatory_yes", "NAME_OBLIGATORY_YES",
null, "1", false, false, false, false);

        // This is the only choice field created with the fourth argument set to true; the other
        // four pass false. Its options are kind_application, kind_action, kind_classe and
        // kind_project, stored as "0" to "3".
        newChoiceFieldInfo("kind_element", null,
null, true, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.ENUM, false);

        newChoiceOptionGroup("_kind_element.ChoiceOptionGroup1_", null,
null, null);

        newChoiceOption("kind_application", "NAME_KIND_APPLICATION",
null, "0", false, false, false, false);

        newChoiceOption("kind_action", "NAME_KIND_ACTION",
null, "1", false, false, false, false);

        newChoiceOption("kind_classe", "NAME_KIND_CLASSE",
null, "2", false, false, false, false);

        newChoiceOption("kind_project", "NAME_KIND_PROJECT",
null, "3", false, false, false, false);

        // The input action derives from the standard "_userInput" action. completeProjects makes
        // it the project's root action.
        newAction("documentationInput", (LyAction)getInfo("_userInput"),
"eu.w4.documentation.specification.controller.DocumentationInputController",
"eu.w4.documentation.specification.behavior.DocumentationInputBehavior",
"eu.w4.documentation.specification.builder.DocumentationInputBuilder",
null,
null);

        // This is the last step of creation. A subclass can add its own infos here after all
        // standard ones exist, so it may look them up by name.
        this.writeExtraInfos();

    } // createInfos()

    /**
     * Empty extension point. It is called once at the end of createInfos.
     */
    protected void writeExtraInfos()
    {
    }

    /**
     * Wires the infos created in createInfos in a fixed sequence and finishes with checkInfos.
     * Each step finds its infos by name and casts them to the expected type, so a missing or
     * mistyped name shows up here as a null or a ClassCastException.
     */
    @Override
    protected void completeInfos()
    {
        // Actions are completed first. completeActions only needs the class info to exist, not to
        // be completed, when it binds docType as the table's class parameter.
        completeActions();

        completeChartInfos();

        completeChartTypes();

        // Options are parented to their groups before the groups themselves are completed. Both
        // the options and the groups exist from createInfos, so either order finds them.
        completeChoiceOptions();

        completeChoiceOptionGroups();

        // The class attaches its fields before the fields are completed. completeFieldInfos then
        // sets each field's parent back to "docType".
        completeClassInfos();

        completeControls();

        completeUnits();

        completeUnitsList();

        completeFieldInfos();

        completeFieldGroups();

        completeFieldTabs();

        completeFilters();

        completeLabels();

        completeLocations();

        completeNotifiers();

        completeProjects();

        completeRegExps();

        completeRoutes();

        completeSorts();

        completeExtraInfos();

        completePreferences();

        // Checks run only after every completion step, so they see the fully wired model.
        checkInfos();
    }

    /**
     * Completes the two actions. Each is parented to the project, given its labels, image prefix
     * and marks, and the table action also gets its parameter declarations and default values.
     */
    protected void completeActions()
    {
        {
            // '_table'

            LyAction action = (LyAction)getInfo("doc_type_table");
            // The false argument is passed in every parent lookup in this class. The action is
            // parented to the project, and the project also lists it in completeProjects.
            setParent(action, getInfo("specification", false));
            ((LyObjectInfo)getInfo("_table")).load();

            setName(action, "NAME_DOC_TYPE_TABLE");
            setFilePrefix(action, "IMAGE_DOC_TYPE_TABLE");
            // Both actions use the same mark set { 1, 13, 18, 22 }.
            setMarks(action, new int[] { 1, 13, 18, 22 });
            
            // "_classInfo" is the only parameter declared with the required flag set to true. It
            // is filled in at the end of this block with the docType class.
            addParameterDecl(action, "_classInfo",
            LyParameterDecl.Type.CLASS, true, null);
            
            addParameterDecl(action, "_fieldMarks",
            LyParameterDecl.Type.F_MARKS, false, null);
            
            addParameterDecl(action, "_statusFieldMarks",
            LyParameterDecl.Type.F_MARKS, false, null);
            
            addParameterDecl(action, "_classFilter",
            LyParameterDecl.Type.FILTER, false, null);
            
            addParameterDecl(action, "_filter",
            LyParameterDecl.Type.FILTER, false, null);
            
            addParameterDecl(action, "_sort",
            LyParameterDecl.Type.SORT, false, null);
            
            addParameterDecl(action, "_columnWidth",
            LyParameterDecl.Type.STRING, false, null);
            
            addParameterDecl(action, "_limit",
            LyParameterDecl.Type.NUMBER, false, null);
            
            addParameterDecl(action, "_displayEmptyRows",
            LyParameterDecl.Type.BOOLEAN, false, null);
            
            // Declared with no default value, so it stays unset unless a caller provides it.
            addParameterDecl(action, "_fieldInfo#",
            LyParameterDecl.Type.FIELD, false, null);
            
            // A CHOICE parameter lists its allowed values as one space-separated string: here
            // TRUE, FALSE and IF_EMPTY.
            addParameterDecl(action, "_openFilter",
            LyParameterDecl.Type.CHOICE, false,
                             "TRUE FALSE IF_EMPTY");
            
            addParameterDecl(action, "_allowNavigation",
            LyParameterDecl.Type.BOOLEAN, false, null);
            
            addParameterDecl(action, "_displayList",
            LyParameterDecl.Type.CHOICE, false,
                             "TABLE LIST CHOOSE");
            
            addParameterDecl(action, "_displayListShowFieldLabels",
            LyParameterDecl.Type.BOOLEAN, false, null);
            
            addParameterDecl(action, "_displayListImgField",
            LyParameterDecl.Type.FIELD, false, null);
            
            addParameterDecl(action, "_showGroupsInHeaders",
            LyParameterDecl.Type.BOOLEAN, false, null);

            // Defaults are added only after all declarations above. Every default names a declared
            // parameter; for example, "_displayList" defaults to CHOOSE, one of its three listed
            // values.
            addParameter(action, "_displayList", "CHOOSE");
            addParameter(action, "_displayListShowFieldLabels", "false");
            // The mark parameters take an LyBitSet of type F_MARKS rather than a string. The field
            // marks default to the set { 9 } and the status field marks to { 10 }.
            addParameter(action, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
            new int[] { 9 }));
            addParameter(action, "_statusFieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS,
            new int[] { 10 }));
            addParameter(action, "_openFilter", "false");
            addParameter(action, "_allowNavigation", "true");
            addParameter(action, "_displayEmptyRows", "true");
            addParameter(action, "_showGroupsInHeaders", "false");
            
            // Binds the table to the docType class. This fills the one parameter declared as
            // required.
            addParameter(action, "_classInfo", getInfo("docType"));
        }

        {
            // '_userInput'

            LyAction action = (LyAction)getInfo("documentationInput");
            // Parented to the same project as the table action. The base "_userInput" action is
            // loaded right after, just as "_table" is for the table.
            setParent(action, getInfo("specification", false));
            ((LyObjectInfo)getInfo("_userInput")).load();

            setName(action, "NAME_DOCUMENTATION_INPUT");
            setFilePrefix(action, "IMAGE_DOCUMENTATION_INPUT");
            // Only this action gets a tip key; the table action has a name and image prefix but no
            // tip.
            setTip(action, "TIP_DOCUMENTATION_INPUT");
            setMarks(action, new int[] { 1, 13, 18, 22 });
            
            // Registers the environment resource "LY_FREE_ON_CLOSE" with the value "true" on the
            // input action only.
            addResource(action,
            LyEnvironment.ResourceType.RESOURCE,
            "LY_FREE_ON_CLOSE",
            "true");
        }
    }

    /**
     * Empty hook, like the other empty complete methods below. The model defines no charts,
     * controls, units, groups, tabs, filters, labels, locations, notifiers, regexps, routes,
     * sorts, preferences or extra infos.
     */
    protected void completeChartInfos()
    {
    }

    protected void completeChartTypes()
    {
    }

    /**
     * Parents each of the sixteen options to the option group of its field. Two of them, "text"
     * and "file", also get a rule.
     */
    protected void completeChoiceOptions()
    {
        {
            // choiceOption

            LyChoiceOption choiceOption = (LyChoiceOption)getInfo("text");
            setParent(choiceOption, getInfo("_data_type.ChoiceOptionGroup1_", false));
            // While "text" is the chosen data type, this rule applies SET_VISIBLE with the flag
            // true to the multiple_data field. The -1 and the four null arguments are passed
            // unchanged to newRule.
            addRule(choiceOption, newRule("_text.Rule1_",
            (LyFieldInfo)getInfo("multiple_data"),
                             -1,
                     LyRule.Operation.SET_VISIBLE,
                             true,
                                          null,
                                          null,
                                          null,
                                          null, LyTag.Model.FULL));

            // newRule creates the rule under its own name, so its parent is set explicitly to the
            // owning option after it is added.
            setParent(getInfo("_text.Rule1_"),getInfo("text"));
        }

        {
            // choiceOption2

            LyChoiceOption choiceOption2 = (LyChoiceOption)getInfo("number");
            // "number" has no rule, so choosing it applies no SET_VISIBLE rule to multiple_data or
            // type_file.
            setParent(choiceOption2, getInfo("_data_type.ChoiceOptionGroup1_", false));
        }

        {
            // choiceOption3

            LyChoiceOption choiceOption3 = (LyChoiceOption)getInfo("file");
            setParent(choiceOption3, getInfo("_data_type.ChoiceOptionGroup1_", false));
            // Mirrors the rule on "text", but targets the type_file field. Choosing "file" makes
            // the file kind selectable.
            addRule(choiceOption3, newRule("_file.Rule1_",
            (LyFieldInfo)getInfo("type_file"),
                             -1,
                     LyRule.Operation.SET_VISIBLE,
                             true,
                                          null,
                                          null,
                                          null,
                                          null, LyTag.Model.FULL));

            setParent(getInfo("_file.Rule1_"),getInfo("file"));
        }

        {
            // choiceOption4

            LyChoiceOption choiceOption4 = (LyChoiceOption)getInfo("boolean");
            // "boolean" carries no rule, just like "number".
            setParent(choiceOption4, getInfo("_data_type.ChoiceOptionGroup1_", false));
        }

        {
            // choiceOption5

            LyChoiceOption choiceOption5 = (LyChoiceOption)getInfo("multiple_no");
            // The two multiple options belong to the multiple_data group.
            setParent(choiceOption5, getInfo("_multiple_data.ChoiceOptionGroup1_", false));
        }

        {
            // choiceOption6

            LyChoiceOption choiceOption6 = (LyChoiceOption)getInfo("multiple_yes");
            setParent(choiceOption6, getInfo("_multiple_data.ChoiceOptionGroup1_", false));
        }

        {
            // choiceOption7

            LyChoiceOption choiceOption7 = (LyChoiceOption)getInfo("file_type");
            // The four file kinds belong to the type_file group.
            setParent(choiceOption7, getInfo("_type_file.ChoiceOptionGroup1_", false));
        }

        {
            // choiceOption8

            LyChoiceOption choiceOption8 = (LyChoiceOption)getInfo("image_type");
            setParent(choiceOption8, getInfo("_type_file.ChoiceOptionGroup1_", false));
        }

        {
            // choiceOption9

            LyChoiceOption choiceOption9 = (LyChoiceOption)getInfo("directory_type");
            setParent(choiceOption9, getInfo("_type_file.ChoiceOptionGroup1_", false));
        }

        {
            // choiceOption10

            LyChoiceOption choiceOption10 = (LyChoiceOption)getInfo("url_type");
            setParent(choiceOption10, getInfo("_type_file.ChoiceOptionGroup1_", false));
        }

        {
            // choiceOption11

            LyChoiceOption choiceOption11 = (LyChoiceOption)getInfo("obligatory_no");
            setParent(choiceOption11, getInfo("_obligatory_typeDoc.ChoiceOptionGroup1_", false));
        }

        {
            // choiceOption12

            LyChoiceOption choiceOption12 = (LyChoiceOption)getInfo("obligatory_yes");
            setParent(choiceOption12, getInfo("_obligatory_typeDoc.ChoiceOptionGroup1_", false));
        }

        {
            // choiceOption13

            LyChoiceOption choiceOption13 = (LyChoiceOption)getInfo("kind_application");
            // The four element kinds belong to the kind_element group.
            setParent(choiceOption13, getInfo("_kind_element.ChoiceOptionGroup1_", false));
        }

        {
            // choiceOption14

            LyChoiceOption choiceOption14 = (LyChoiceOption)getInfo("kind_action");
            setParent(choiceOption14, getInfo("_kind_element.ChoiceOptionGroup1_", false));
        }

        {
            // choiceOption15

            LyChoiceOption choiceOption15 = (LyChoiceOption)getInfo("kind_classe");
            setParent(choiceOption15, getInfo("_kind_element.ChoiceOptionGroup1_", false));
        }

        {
            // choiceOption16

            LyChoiceOption choiceOption16 = (LyChoiceOption)getInfo("kind_project");
            setParent(choiceOption16, getInfo("_kind_element.ChoiceOptionGroup1_", false));
        }
        
    }

    /**
     * Fills each of the five option groups with its options, in the same order as their stored
     * values. It also parents each group to the field it serves.
     */
    protected void completeChoiceOptionGroups()
    {
        {
            // choiceOptionGroup

            LyChoiceOptionGroup choiceOptionGroup = (LyChoiceOptionGroup)getInfo("_data_type.ChoiceOptionGroup1_");
            // Groups are left without a name or an alias. The options inside them carry the
            // labels.
            setName(choiceOptionGroup, null);
            setAlias(choiceOptionGroup, null);
            setParent(choiceOptionGroup, getInfo("data_type", false));
            // Items are added in value order "0" to "3". The field sorts by index, so this is also
            // their display order.
            addChoiceItem(choiceOptionGroup, ((LyChoiceItem)getInfo("text")));
            addChoiceItem(choiceOptionGroup, ((LyChoiceItem)getInfo("number")));
            addChoiceItem(choiceOptionGroup, ((LyChoiceItem)getInfo("file")));
            addChoiceItem(choiceOptionGroup, ((LyChoiceItem)getInfo("boolean")));
        }

        {
            // choiceOptionGroup2

            LyChoiceOptionGroup choiceOptionGroup2 = (LyChoiceOptionGroup)getInfo("_multiple_data.ChoiceOptionGroup1_");
            setName(choiceOptionGroup2, null);
            setAlias(choiceOptionGroup2, null);
            setParent(choiceOptionGroup2, getInfo("multiple_data", false));
            addChoiceItem(choiceOptionGroup2, ((LyChoiceItem)getInfo("multiple_no")));
            addChoiceItem(choiceOptionGroup2, ((LyChoiceItem)getInfo("multiple_yes")));
        }

        {
            // choiceOptionGroup3

            LyChoiceOptionGroup choiceOptionGroup3 = (LyChoiceOptionGroup)getInfo("_type_file.ChoiceOptionGroup1_");
            setName(choiceOptionGroup3, null);
            setAlias(choiceOptionGroup3, null);
            setParent(choiceOptionGroup3, getInfo("type_file", false));
            addChoiceItem(choiceOptionGroup3, ((LyChoiceItem)getInfo("file_type")));
            addChoiceItem(choiceOptionGroup3, ((LyChoiceItem)getInfo("image_type")));
            addChoiceItem(choiceOptionGroup3, ((LyChoiceItem)getInfo("directory_type")));
            addChoiceItem(choiceOptionGroup3, ((LyChoiceItem)getInfo("url_type")));
        }

        {
            // choiceOptionGroup4

            LyChoiceOptionGroup choiceOptionGroup4 = (LyChoiceOptionGroup)getInfo("_obligatory_typeDoc.ChoiceOptionGroup1_");
            setName(choiceOptionGroup4, null);
            setAlias(choiceOptionGroup4, null);
            setParent(choiceOptionGroup4, getInfo("obligatory_typeDoc", false));
            addChoiceItem(choiceOptionGroup4, ((LyChoiceItem)getInfo("obligatory_no")));
            addChoiceItem(choiceOptionGroup4, ((LyChoiceItem)getInfo("obligatory_yes")));
        }

        {
            // choiceOptionGroup5

            LyChoiceOptionGroup choiceOptionGroup5 = (LyChoiceOptionGroup)getInfo("_kind_element.ChoiceOptionGroup1_");
            setName(choiceOptionGroup5, null);
            setAlias(choiceOptionGroup5, null);
            setParent(choiceOptionGroup5, getInfo("kind_element", false));
            addChoiceItem(choiceOptionGroup5, ((LyChoiceItem)getInfo("kind_application")));
            addChoiceItem(choiceOptionGroup5, ((LyChoiceItem)getInfo("kind_action")));
            addChoiceItem(choiceOptionGroup5, ((LyChoiceItem)getInfo("kind_classe")));
            addChoiceItem(choiceOptionGroup5, ((LyChoiceItem)getInfo("kind_project")));
        }
       
    }

    /**
     * Completes the only class of the model. It gets its parent, label, image prefix, the six
     * standard actions and its seven fields.
     */
    protected void completeClassInfos()
    {
        {
            // classInfo

            LyClassInfo classInfo = (LyClassInfo)getInfo("docType");
            setParent(classInfo, getInfo("specification", false));
            setName(classInfo, "NAME_DOCTYPE");
            // The class reuses the table action's image prefix "IMAGE_DOC_TYPE_TABLE".
            setFilePrefix(classInfo, "IMAGE_DOC_TYPE_TABLE");
            setBehavior(classInfo, null);
            // Every action listed here comes from the standard include, which load ensures is
            // present before this model loads.
            addAction(classInfo, ((LyAction)getInfo("_consult")));
            addAction(classInfo, ((LyAction)getInfo("_create")));
            addAction(classInfo, ((LyAction)getInfo("_clone")));
            addAction(classInfo, ((LyAction)getInfo("_set")));
            addAction(classInfo, ((LyAction)getInfo("_delete")));
            addAction(classInfo, ((LyAction)getInfo("_print")));
            // Fields are added in the same order they were created in createInfos. The two text
            // fields come first, then the five choice fields.
            addFieldInfo(classInfo, ((LyFieldInfo)getInfo("id_docType")));
            addFieldInfo(classInfo, ((LyFieldInfo)getInfo("name_typeDoc")));
            addFieldInfo(classInfo, ((LyFieldInfo)getInfo("data_type")));
            addFieldInfo(classInfo, ((LyFieldInfo)getInfo("multiple_data")));
            addFieldInfo(classInfo, ((LyFieldInfo)getInfo("type_file")));
            addFieldInfo(classInfo, ((LyFieldInfo)getInfo("obligatory_typeDoc")));
            addFieldInfo(classInfo, ((LyFieldInfo)getInfo("kind_element")));
            // The class is cached with the FULL policy; the second constructor argument is null.
            setCachePolicy(classInfo, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
        }
        
    }

    /**
     * Empty hook; no controls are defined.
     */
    protected void completeControls()
    {
    }

    /**
     * Completes the seven fields, each parented to "docType". The choice fields also get their
     * options and group, and data_type gets two dependencies. The choice fields are validated at
     * the end.
     */
    protected void completeFieldInfos()
    {
        {
            // fieldInfo

            LyTextFieldInfo fieldInfo = (LyTextFieldInfo)getInfo("id_docType");
            setParent(fieldInfo, getInfo("docType", false));
            setName(fieldInfo, "NAME_ID_DOCTYPE");
            // id_docType is the only field whose marks include 0 and 1; it shares mark 3 with all
            // the others.
            setMarks(fieldInfo, new int[] { 0, 1, 3 });
            setBehavior(fieldInfo, null);
        }

        {
            // fieldInfo2

            LyTextFieldInfo fieldInfo2 = (LyTextFieldInfo)getInfo("name_typeDoc");
            setParent(fieldInfo2, getInfo("docType", false));
            setName(fieldInfo2, "NAME_NAME_TYPEDOC");
            setMarks(fieldInfo2, new int[] { 3, 4 });
            setBehavior(fieldInfo2, null);
        }

        {
            // fieldInfo3

            LyChoiceFieldInfo fieldInfo3 = (LyChoiceFieldInfo)getInfo("data_type");
            setParent(fieldInfo3, getInfo("docType", false));
            setName(fieldInfo3, "NAME_DATA_TYPE");
            setMarks(fieldInfo3, new int[] { 3, 4, 31 });
            setBehavior(fieldInfo3, null);
            // Each choice field receives its options one by one and also its group. This sets up
            // the same four options in two ways.
            addChoiceOption(fieldInfo3, ((LyChoiceOption)getInfo("text")));
            addChoiceOption(fieldInfo3, ((LyChoiceOption)getInfo("number")));
            addChoiceOption(fieldInfo3, ((LyChoiceOption)getInfo("file")));
            addChoiceOption(fieldInfo3, ((LyChoiceOption)getInfo("boolean")));
            addChoiceOptionGroup(fieldInfo3, ((LyChoiceOptionGroup)getInfo("_data_type.ChoiceOptionGroup1_")));
            // Sort index 0 is given to every choice field, matching the SortBy.INDEX used when
            // they were created.
            setSortBy(fieldInfo3, 0);
            // data_type depends on the two fields whose visibility its "text" and "file" options
            // control. Both dependencies pass true.
            addDepend(fieldInfo3, ((LyFieldInfo)getInfo("multiple_data")), true);
            addDepend(fieldInfo3, ((LyFieldInfo)getInfo("type_file")), true);
        }

        {
            // fieldInfo4

            LyChoiceFieldInfo fieldInfo4 = (LyChoiceFieldInfo)getInfo("multiple_data");
            setParent(fieldInfo4, getInfo("docType", false));
            setName(fieldInfo4, "NAME_MULTIPLE_DATA");
            setMarks(fieldInfo4, new int[] { 3, 4, 31 });
            setBehavior(fieldInfo4, null);
            addChoiceOption(fieldInfo4, ((LyChoiceOption)getInfo("multiple_no")));
            addChoiceOption(fieldInfo4, ((LyChoiceOption)getInfo("multiple_yes")));
            addChoiceOptionGroup(fieldInfo4, ((LyChoiceOptionGroup)getInfo("_multiple_data.ChoiceOptionGroup1_")));
            setSortBy(fieldInfo4, 0);
        }

        {
            // fieldInfo5

            LyChoiceFieldInfo fieldInfo5 = (LyChoiceFieldInfo)getInfo("type_file");
            setParent(fieldInfo5, getInfo("docType", false));
            setName(fieldInfo5, "NAME_TYPE_FILE");
            setMarks(fieldInfo5, new int[] { 3, 4, 31 });
            setBehavior(fieldInfo5, null);
            addChoiceOption(fieldInfo5, ((LyChoiceOption)getInfo("file_type")));
            addChoiceOption(fieldInfo5, ((LyChoiceOption)getInfo("image_type")));
            addChoiceOption(fieldInfo5, ((LyChoiceOption)getInfo("directory_type")));
            addChoiceOption(fieldInfo5, ((LyChoiceOption)getInfo("url_type")));
            addChoiceOptionGroup(fieldInfo5, ((LyChoiceOptionGroup)getInfo("_type_file.ChoiceOptionGroup1_")));
            setSortBy(fieldInfo5, 0);
        }

        {
            // fieldInfo6

            LyChoiceFieldInfo fieldInfo6 = (LyChoiceFieldInfo)getInfo("obligatory_typeDoc");
            setParent(fieldInfo6, getInfo("docType", false));
            setName(fieldInfo6, "NAME_OBLIGATORY_TYPEDOC");
            setMarks(fieldInfo6, new int[] { 3, 4, 31 });
            setBehavior(fieldInfo6, null);
            addChoiceOption(fieldInfo6, ((LyChoiceOption)getInfo("obligatory_no")));
            addChoiceOption(fieldInfo6, ((LyChoiceOption)getInfo("obligatory_yes")));
            addChoiceOptionGroup(fieldInfo6, ((LyChoiceOptionGroup)getInfo("_obligatory_typeDoc.ChoiceOptionGroup1_")));
            setSortBy(fieldInfo6, 0);
        }

        {
            // fieldInfo7

            LyChoiceFieldInfo fieldInfo7 = (LyChoiceFieldInfo)getInfo("kind_element");
            setParent(fieldInfo7, getInfo("docType", false));
            setName(fieldInfo7, "NAME_KIND_ELEMENT");
            setMarks(fieldInfo7, new int[] { 3, 4, 31 });
            setBehavior(fieldInfo7, null);
            addChoiceOption(fieldInfo7, ((LyChoiceOption)getInfo("kind_application")));
            addChoiceOption(fieldInfo7, ((LyChoiceOption)getInfo("kind_action")));
            addChoiceOption(fieldInfo7, ((LyChoiceOption)getInfo("kind_classe")));
            addChoiceOption(fieldInfo7, ((LyChoiceOption)getInfo("kind_project")));
            addChoiceOptionGroup(fieldInfo7, ((LyChoiceOptionGroup)getInfo("_kind_element.ChoiceOptionGroup1_")));
            setSortBy(fieldInfo7, 0);
        }

        // Runs after all seven fields are complete, so data_type is checked only when the two
        // fields it depends on are fully set up.
        checkFieldInfos();
    }

    /**
     * Validates only the five choice fields, each with a null second argument. The two text fields
     * are not checked.
     */
    protected void checkFieldInfos()
    {
        {
            // fieldInfo3

            LyChoiceFieldInfo fieldInfo3 = (LyChoiceFieldInfo)getInfo("data_type");
            // Checked after its options, group and dependencies have all been attached.
            check(fieldInfo3, null);
        }

        {
            // fieldInfo4

            LyChoiceFieldInfo fieldInfo4 = (LyChoiceFieldInfo)getInfo("multiple_data");
            check(fieldInfo4, null);
        }

        {
            // fieldInfo5

            LyChoiceFieldInfo fieldInfo5 = (LyChoiceFieldInfo)getInfo("type_file");
            check(fieldInfo5, null);
        }

        {
            // fieldInfo6

            LyChoiceFieldInfo fieldInfo6 = (LyChoiceFieldInfo)getInfo("obligatory_typeDoc");
            check(fieldInfo6, null);
        }

        {
            // fieldInfo7

            LyChoiceFieldInfo fieldInfo7 = (LyChoiceFieldInfo)getInfo("kind_element");
            check(fieldInfo7, null);
        }
    }

    /**
     * Empty hook; the class has no field groups.
     */
    protected void completeFieldGroups()
    {
    }

    protected void completeFieldTabs()
    {
    }

    protected void completeFilters()
    {
    }

    protected void completeLabels()
    {
    }

    protected void completeLocations()
    {
    }

    protected void completeNotifiers()
    {
    }

    /**
     * Lists the project's three top-level infos: the table action, the class and the input action.
     * It sets the input action as the project's root action.
     */
    protected void completeProjects()
    {
        {
            // project

            LyProject project = (LyProject)getInfo("specification");
            addInfo(project, getInfo("doc_type_table"));
            addInfo(project, getInfo("docType"));
            addInfo(project, getInfo("documentationInput"));
            // The input action, not the table, is the project's root action. The table is reached
            // through the project's infos.
            setRootAction(project, ((LyAction)getInfo("documentationInput")));
        }
    }

    protected void completeRegExps()
    {
    }

    protected void completeRoutes()
    {
    }

    protected void completeSorts()
    {
    }

    protected void completeUnits()
    {
    }

    protected void completeUnitsList()
    {
    }

    protected void completePreferences()
    {
    }

    protected void completeExtraInfos()
    {
    }

    /**
     * The last step of completeInfos. Here it delegates only to checkRoutes.
     */
    protected void checkInfos()
    {
        checkRoutes();
    }

    /**
     * Empty, as no routes are defined in completeRoutes.
     */
    protected void checkRoutes()
    {
    }
}
