package eu.w4.ac.eclipse.studio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import leon.app.LyApplication;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyProject;

import org.junit.jupiter.api.Test;

class StudioTest {
  @Test
  void metamodelLoadsWithTheInfosItsWrappersAndBehavioursLookUp() {
    // The includes (metadata, properties, editor, documentation) are metamodels of their own,
    // loaded with the studio.
    {
      LyApplication application = new LyApplication("studioTest");
      Studio studio = new Studio();
      studio.load(application);

      LyProject project = studio.getRootProject();
      assertEquals("studio", project.getId());
      assertSame(application.getAction("studio_root_action"), project.getRootAction());

      // class id, then fields that its wrapper (eu.w4.ac.src.*) reads, inherited ones included
      String[][] classes = {
        {"fieldinfo_cls", "fieldinfo_index", "fieldinfo_marks_generic", "fieldinfo_binding", "objectinfo_name"},
        {"text_cls", "text_format", "text_ncols", "fieldinfo_index"},
        {"relation_cls", "relation_type", "relation_classes"},
        {"choice_cls", "choice_options", "choice_multiple"},
        {"project_cls", "project_location", "project_includes"},
        {"compound_cls", "compound_style", "compound_actions"},
        {"parameter_cls", "parameter_name", "parameter_value"},
        {"parameter_decl_cls", "parameter_decl_name", "parameter_decl_required"},
        {"classbinding_cls", "classbinding_location"},
        {"location_sql_cls", "location_sql_url", "location_sql_driver"},
        {"option_cls", "option_name"},
      };
      for (String[] ids : classes) {
        LyClassInfo classInfo = application.getClassInfo(ids[0]);
        assertNotNull(classInfo, ids[0]);
        for (int i = 1; i < ids.length; i++) {
          assertNotNull(classInfo.getFieldInfo(ids[i], false), ids[0] + "." + ids[i]);
        }
      }
      // a choice of marks takes its options from the shared marks choice of Common_items
      LyChoiceFieldInfo marks = (LyChoiceFieldInfo) application.getInfo("fieldinfo_marks_generic");
      assertEquals(((LyChoiceFieldInfo) application.getInfo("marks_f_marks")).getChoiceOptionCount(),
          marks.getChoiceOptionCount());

      // actions the behaviours and commands look up by id
      for (String id : new String[] {"showPreview", "createSimpleFilter", "_console", "save_application",
          "specificConsultBfstoreApplication", "importPartBfstoreApplication", "select_application"}) {
        assertNotNull(application.getAction(id), id);
      }
      assertNotNull(application.getActionWithId("appliOpen", application.getClassInfo("application_cls")));

      // infos of the includes, as the studio, the editor and the generation look them up
      for (String id : new String[] {"metadata", "properties", "editorProject", "specification", "Generation",
          "editorSaveFile", "editorFind", "createDocument", "ldap_setMetadata"}) {
        assertNotNull(application.getInfo(id), id);
      }
      assertSame(application.getInfo("editorProject"), application.getAction("editorConsult").getTemplate().getParent());
      assertNotNull(application.getClassInfo("type_document").getFieldInfo("template_tool", false));
    }
  }
}
