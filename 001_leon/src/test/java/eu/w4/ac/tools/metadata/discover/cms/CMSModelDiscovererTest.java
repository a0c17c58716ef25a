/*
 * Builds a small content repository on disk in a temporary folder, starts a metadata application
 * with no viewer on an ini pointing every directory there, and runs the CMS discoverer on one
 * model. The steps go from the outside in: the run gives the model its source and top folder, the
 * folder expansion gives the folder its type, and the field call gives the type its fields. A
 * second run on the same model then checks that the earlier findings are replaced.
 */
package eu.w4.ac.tools.metadata.discover.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.ac.tools.metadata.src.Cms_field_cls;
import eu.w4.ac.tools.metadata.src.Cms_folder_cls;
import eu.w4.ac.tools.metadata.src.Cms_model_cls;
import eu.w4.ac.tools.metadata.src.Cms_source_cls;
import eu.w4.ac.tools.metadata.src.Cms_type_cls;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.data.LySimpleObjectList;

import org.junit.jupiter.api.Test;

/**
 * The CMS model discovery job on a content repository kept on disk: the model gets its sources
 * and their top folders, an expanded folder its sub folders and types, a read type its fields;
 * a rediscovery replaces them.
 */
class CMSModelDiscovererTest {
  @Test
  void discoversSourcesFoldersTypesAndFields() throws Exception {
    Path dir = Files.createTempDirectory("cms");
    // createDirectories makes repository, contracts and 2024 in one call; getParent of this path
    // is contracts, so the type file lands in the top folder, beside its sub folder.
    Path repository = Files.createDirectories(dir.resolve("repository/contracts/2024"));
    // The fields are listed as number then amount, and the checks on field 0 and field 1 below
    // rely on that order; notnull=true is expected back as the short 1.
    Files.writeString(repository.getParent().resolve("invoice.type"), "document=true\nfields=number,amount\n"
        + "field.number.type=long\nfield.number.notnull=true\nfield.amount.type=double\nfield.amount.default=0.5\n");
    Path ini = dir.resolve("metadata.ini");
    // LY_VIEWER_TYPE=NONE lets this application start without a display, so, unlike the studio
    // launcher tests, this test is not skipped when none is present.
    Files.writeString(ini, "LY_PROJECT_CLASS=eu.w4.ac.tools.metadata.Metadata\nLY_VIEWER_TYPE=NONE\nLY_APP_DIR=" + dir
        + "\nLY_LEON_DIR=" + dir + "\nLY_DATA_DIR=" + dir + "\nMETADATA_DATA=" + dir + "\nLY_OUTPUT_FILE=NULL\n");
    LyApplication application = new LyApplication("eu.w4.ac.tools.metadata", ini.toString());
    LySession session = new LySession(application, false);

    Cms_model_cls model = new Cms_model_cls();
    model.setValue("cms_model_name", "docs");
    // dir.resolve("repository").getParent() is dir itself, so the server name is the temporary
    // folder and repository is expected as its single source.
    model.setValue("cms_model_server_name", dir.resolve("repository").getParent().toString());
    model.setValue("cms_model_communication_mode", Short.valueOf((short) 0));
    model.create();
    CMSModelDiscoverer discoverer = new CMSModelDiscoverer(session);
    // After this first run, contracts is expected to be found but not yet marked as discovered;
    // its types come only from the expansion below.
    assertTrue(discoverer.executeAction(session, null, null, null, new LySimpleObjectList(model), false));

    assertEquals(1, model.getCms_model_sourcesCount());
    Cms_source_cls source = (Cms_source_cls) model.getCms_model_sources(0);
    assertEquals("repository", source.getCms_source_name());
    Cms_folder_cls contracts = (Cms_folder_cls) source.getCms_source_folders(0);
    assertEquals("contracts", contracts.getCms_folder_path());
    assertFalse(contracts.getCms_folder_has_been_discovered_hidden());

    discoverer.setNbDiscoveryToAccomplish(1);
    // The expansion is expected to give contracts the invoice type, read as a document and not as
    // a folder.
    discoverer.createCmsFolders(contracts, true);
    Cms_type_cls invoice = (Cms_type_cls) contracts.getCms_folder_types(0);
    assertEquals("invoice", invoice.getCms_type_name());
    assertTrue(invoice.isDocument());
    assertFalse(invoice.isFolder());

    // Fields are filled only by this separate call on a list of types; the single invoice type
    // here should get exactly two.
    discoverer.createCmsFields(Collections.singletonList(invoice));
    assertEquals(2, invoice.getCms_type_fieldsCount());
    Cms_field_cls number = (Cms_field_cls) invoice.getCms_type_fields(0);
    assertEquals(Cms_field_cls.Cms_field_type.CMS_FIELD_TYPE_LONG, number.getCms_field_typeEnum());
    assertEquals(Short.valueOf((short) 1), number.getCms_field_notnull());
    assertEquals(0.5, ((Cms_field_cls) invoice.getCms_type_fields(1)).getCms_field_double_default_value());

    // a rediscovery replaces the elements found before
    assertTrue(discoverer.executeAction(session, null, null, null, new LySimpleObjectList(model), false));
    // The new run gives the model a fresh source whose contracts folder has zero types, so the
    // invoice type found by the expansion is not kept.
    Cms_source_cls again = (Cms_source_cls) model.getCms_model_sources(0);
    assertEquals(0, ((Cms_folder_cls) again.getCms_source_folders(0)).getCms_folder_typesCount());
  }
}
