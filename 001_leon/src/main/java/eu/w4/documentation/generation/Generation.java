/*
 * Defines the meta-model of the document generation in two passes. createInfos registers each info
 * under a string id, and completeInfos looks those ids up to attach parents, label keys, image
 * prefixes, fields, options and actions. The two passes must use the same ids, which TEXT_FIELDS
 * keeps in step for the seven text fields. load makes sure the standard include exists, runs the
 * base loading, and then links the "Generation" project to the include's project.
 */
package eu.w4.documentation.generation;

import leon.app.LyApplication;
import leon.info.LyAction;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceOption;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoCache;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyProject;
import leon.info.LyStandardInclude;
import leon.info.LyTextFieldInfo;

/**
 * Meta-model of the documentation generation: the project "Generation" with the input action
 * "generation_input" and the class "type_document" of the kinds of document that it generates,
 * with the actions that create, set and delete them.
 */
public class Generation
    extends LyMetaModel
{
    /**
     * The text fields of "type_document", read by the generation behaviors.
     */
    static final String[] TEXT_FIELDS = {
        "id_document", "extension_document", "racine_document", "repertoire_template",
        "destination_directory", "template_tool", "comment_doc"};

    /**
     * Loads the standard include first, then this model, then links the two projects.
     */
    @Override
    public void load(LyApplication application)
    {
        // The include is loaded only when its id is missing, so a second model loaded into the
        // same application does not load it again.
        if (application.getInfo("_leonStandardInclude") == null)
        {
            new LyStandardInclude().load(application);
        }

        super.load(application);

        LyObjectInfo rootElement = (LyObjectInfo) getInfo("Generation");

        setRootElement(rootElement);

        // If the id does not resolve to a project, for example when it resolves to null, the root
        // is still set but no project link is made.
        if (rootElement instanceof LyProject)
        {
            LyProject standardInclude = (LyProject) application.getInfo("_leonStandardInclude");

            addProject((LyProject) rootElement, standardInclude);
        }
    }

    @Override
    protected void createInfos()
    {
        newProject("Generation", null, null, null, null);

        // The parent is the include's "_userInput" base action. The controller, behavior and
        // builder are given as class names.
        newAction("generation_input", (LyAction)getInfo("_userInput"),
"leon.control.LyUserInputController",
"eu.w4.documentation.generation.behavior.GenerationInputBehavior",
"eu.w4.documentation.generation.builder.GenerationInputBuilder",
null,
null);

        // the wait window of the generation (GenerationInputBehavior.run)
        newAction("startWaiting", (LyAction)getInfo("_wait"),
"leon.control.LyWaitController",
"leon.app.behavior.LyWaitBehavior",
"leon.control.builder.LyWaitBuilder",
null,
null);

        // The class is created empty, and completeInfos attaches its fields and actions.
        newClassInfo("type_document", null, null, null, null, false, false, null);

        // Adding an id to TEXT_FIELDS also adds the field to the class in completeInfos, with a
        // label key derived from the id.
        for (String id : TEXT_FIELDS)
        {
            newTextFieldInfo(id, null,
null, false, LyTextFieldInfo.Type.STANDARD);
        }

        // A boolean choice field ordered by option index. Its two options carry the values "0" and
        // "1", and only the first passes true in the flag after its value.
        newChoiceFieldInfo("default_generation", null,
null, false, LyChoiceFieldInfo.SortBy.INDEX, LyChoiceFieldInfo.Type.BOOLEAN, false);

        newChoiceOption("default_generation_no", "NAME_NO",
null, "0", true, false, false, false);

        newChoiceOption("default_generation_yes", "NAME_YES",
null, "1", false, false, false, false);

        newAction("createDocument", (LyAction)getInfo("_create"),
"leon.control.LyCreateController",
"leon.app.behavior.LyClassBehavior",
"leon.control.builder.LyCreateBuilder",
null,
null);

        newAction("setDocument", (LyAction)getInfo("_set"),
"leon.control.LySetController",
"leon.app.behavior.LyClassBehavior",
"leon.control.builder.LySetBuilder",
null,
null);

        // Delete gets no builder, unlike create and set.
        newAction("deleteDocument", (LyAction)getInfo("_delete"),
"leon.control.LyDeleteController",
"leon.app.behavior.LyClassBehavior",
null,
null,
null);
    }

    @Override
    protected void completeInfos()
    {
        LyProject project = (LyProject)getInfo("Generation");

        LyAction input = (LyAction)getInfo("generation_input");
        setParent(input, project);
        setName(input, "NAME_GENERATION_INPUT_FOR");
        setFilePrefix(input, "IMAGE_GENERATION");
        addAction(project, input);

        LyAction wait = (LyAction)getInfo("startWaiting");
        setParent(wait, project);
        setName(wait, "START_WAIT_GENERATE_DOC");
        addAction(project, wait);

        LyClassInfo classInfo = (LyClassInfo)getInfo("type_document");
        setParent(classInfo, project);
        setName(classInfo, "NAME_TYPE_DOCUMENT");
        // Each pair holds an action id and its label key. These actions get the project as their
        // parent but are added to the class, not the project.
        String[][] actions = {{"createDocument", "LY_ACTION_CREATE"}, {"setDocument", "LY_ACTION_SET"},
            {"deleteDocument", "LY_ACTION_DELETE"}};
        for (String[] idAndName : actions)
        {
            LyAction action = (LyAction)getInfo(idAndName[0]);
            setParent(action, project);
            setName(action, idAndName[1]);
            addAction(classInfo, action);
        }
        for (String id : TEXT_FIELDS)
        {
            LyFieldInfo fieldInfo = (LyFieldInfo)getInfo(id);
            setParent(fieldInfo, classInfo);
            // For example, "racine_document" gets the label key "NAME_RACINE_DOCUMENT".
            setName(fieldInfo, "NAME_" + id.toUpperCase());
            addFieldInfo(classInfo, fieldInfo);
        }
        // The documents are kept in the default location under their id, named by their comment.
        setMarks((LyFieldInfo)getInfo("id_document"), new int[] {LyFieldInfo.MARK_ID});
        setMarks((LyFieldInfo)getInfo("comment_doc"), new int[] {LyFieldInfo.MARK_NAME});
        LyChoiceFieldInfo defaultGeneration = (LyChoiceFieldInfo)getInfo("default_generation");
        setParent(defaultGeneration, classInfo);
        setName(defaultGeneration, "NAME_DEFAULT_GENERATION");
        // The options are attached in index order, "no" before "yes", which matches the field's
        // sort by index.
        for (String id : new String[] {"default_generation_no", "default_generation_yes"})
        {
            LyChoiceOption option = (LyChoiceOption)getInfo(id);
            setParent(option, defaultGeneration);
            addChoiceOption(defaultGeneration, option);
        }
        // The choice field is added after all the text fields have been added.
        addFieldInfo(classInfo, defaultGeneration);
        setCachePolicy(classInfo, new LyInfoCache(LyInfoCache.CachePolicy.FULL, null));
        // The class is added to the project last, once its actions, fields and cache policy are in
        // place.
        addClassInfo(project, classInfo);
    }
}
