package eu.w4.ac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import eu.w4.ac.wizard.controller.ActionWizardController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import leon.control.LyConsultController;
import leon.control.LyCreateController;
import leon.control.LySetController;
import leon.control.LySimpleTableController;
import leon.control.LyTreeController;
import leon.control.form.LyRelationTableController;
import leon.data.LyObjectId;
import leon.info.LyArrayFieldInfo;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyStructFieldInfo;
import leon.view.LyFormField;
import leon.view.LyRelation;
import leon.view.event.LyActionDemand;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The studio's Actions view on the example: its tools and the popup of an action in its tree. */
class StudioActionsTest {

  /**
   * New action from a base... (the tree's tool): its first step, the kind Table (the base List (_table)), an empty name
   * refused in words, then Customers; Next, its parameters' step, the class customer; Validate. The tree lists the
   * action, Save writes it and a restart reads it back; View... and the popup's View show it (before, the tool opened
   * nothing, View... failed and the popup stopped on a null action).
   */
  @Test
  void newActionFromABaseIsListedSavedAndViewed(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "", null);
    LyObjectId made = new LyObjectId(shop.studio.getClassInfo("action_cls"), "customerTable");
    try {
      shop.tool("Actions");
      StudioWindow.waitFor(() -> shop.controller("studioTreeAction") != null, "the actions tree");
      LyTreeController actions = (LyTreeController) shop.controller("studioTreeAction");
      shop.tool("New action from a base...");
      StudioWindow.waitFor(() -> shop.controller("createActionBaseWizard") != null, "the wizard");
      ActionWizardController wizard = (ActionWizardController) shop.controller("createActionBaseWizard");
      StudioWindow.waitFor(() -> wizard.getCurrentAreaController() instanceof LyCreateController, "the wizard's first step");
      LyCreateController create = (LyCreateController) wizard.getCurrentAreaController();
      LyClassInfo actionCls = made.getClassInfo();
      LyChoiceFieldInfo kinds = (LyChoiceFieldInfo) actionCls.getFieldInfo("action_type");
      // the kind Any base offers the standard actions (before, the two relation tables alone)
      java.util.List<String> bases = new java.util.ArrayList<>();
      shop.display.syncExec(() -> {
        LyRelation offered = (LyRelation) create.getFieldController(actionCls.getFieldInfo("action_template")).getFormField().getFieldItem();
        for (int i = 0; i < offered.getLinkCount(); i++) bases.add(offered.getLink(i).getId());
      });
      assertTrue(bases.contains("action_cls\\_table") && bases.contains("action_cls\\_create"), bases.toString());
      shop.display.syncExec(() -> {
        create.setFieldValue(kinds, kinds.getChoiceOption("action_table").getValue(), true);
        create.setFieldValue(actionCls.getFieldInfo("info_id"), "customerTable", true);
        // the base's name, List, proposed: cleared
        create.setFieldValue(actionCls.getFieldInfo("objectinfo_name"), "", true);
      });
      shop.button("Next");
      shop.message("Name is mandatory.");
      shop.display.syncExec(() -> create.setFieldValue(actionCls.getFieldInfo("objectinfo_name"), "Customers", true));
      shop.button("Next");
      StudioWindow.waitFor(() -> wizard.getCurrentAreaController() instanceof LySetController && !(wizard.getCurrentAreaController() instanceof LyCreateController), "the parameters' step");
      LySetController parameters = (LySetController) wizard.getCurrentAreaController();
      shop.display.syncExec(() -> {
        LyRelation classes = (LyRelation) ((LyFormField) parameters.getComponent().getComponent("_classInfo")).getFieldItem();
        for (int i = 0; i < classes.getLinkCount(); i++) classes.getLink(i).setSelected("customer".equals(classes.getLink(i).getId()));
      });
      shop.button("Validate");
      StudioWindow.waitFor(() -> wizard.isFreed() && made.getLogicalObject() != null, "the action made");
      StudioWindow.waitFor(() -> StudioStartTest.place(shop, actions, made) >= 0, "the action listed");
      shop.menu("File", "Save application");
      StudioWindow.waitFor(() -> {
        try {
          return Files.readString(shop.app.resolve("info/customer.xml")).contains("<ACTION id=\"customerTable\" template=\"_table\">");
        } catch (java.io.IOException e) {
          return false;
        }
      }, "the action saved");
      shop.select(actions, made.getLogicalObject());
      shop.tool("View...");
      StudioWindow.waitFor(() -> shop.controller("consultAction") != null, "View...");
      assertEquals(made.getLogicalObject(), ((LyConsultController) shop.controller("consultAction")).getObject());
      shop.display.syncExec(() -> shop.controller("consultAction").free());
      shop.popup(actions, made.getLogicalObject(), "View");
      StudioWindow.waitFor(() -> shop.controller("consultAction") != null, "the popup's View");
      // the popup's Edit: its captions are texts (before, the raw id action_parameter_classInfo)
      shop.popup(actions, made.getLogicalObject(), "Edit");
      java.util.concurrent.atomic.AtomicReference<Object> caption = new java.util.concurrent.atomic.AtomicReference<>();
      StudioWindow.waitFor(() -> {
        shop.display.syncExec(() -> caption.set(shop.find(org.eclipse.swt.widgets.Label.class, label -> label.getText().startsWith("Classes"))));
        return caption.get() != null;
      }, "the popup's Edit, its caption Classes");
      shop.display.syncExec(() -> assertNull(shop.find(org.eclipse.swt.widgets.Label.class, label -> label.getText().startsWith("action_parameter"))));
      // and its classes' table is titled Classes (before, by its rows' class id, __action_parameter_classInfo_struct.structClass)
      shop.display.syncExec(() -> assertEquals("Table : Classes", shop.session.getEnvironment().translate(((LyRelationTableController)
          ((LySetController) shop.controller("setAction")).getFieldController(actionCls.getFieldInfo("action_parameter_classInfo")).getAreaController()).getTitle())));
      shop.display.syncExec(() -> shop.controller("setAction").free());
      // the popup's Default action...: the default action chosen and saved (before, its form had no field: none had its mark)
      shop.popup(actions, made.getLogicalObject(), "Default action");
      StudioWindow.waitFor(() -> shop.controller("setDefaultAction") != null, "the popup's Default action");
      LySetController defaults = (LySetController) shop.controller("setDefaultAction");
      shop.display.syncExec(() -> defaults.setFieldValue(actionCls.getFieldInfo("action_default"), new LyObjectId(actionCls, "shop_order_create"), true));
      shop.button(shop.session.getEnvironment().translate("LY_VALIDATE"));
      shop.menu("File", "Save application");
      StudioWindow.waitFor(() -> {
        try {
          return Files.readString(shop.app.resolve("info/customer.xml")).contains("<ACTION id=\"customerTable\" template=\"_table\" defaultAction=\"shop_order_create\">");
        } catch (java.io.IOException e) {
          return false;
        }
      }, "the default action saved");
      // the popup's Preview shows the action's view captured, as the application shows it (before, an empty canvas:
      // _preview_action had the engine's canvas controller, behaviour and builder, not PreviewCommand's)
      shop.popup(actions, made.getLogicalObject(), "Preview");
      StudioWindow.waitFor(() -> shop.controller("_preview_action") != null && shop.controller("_preview_action").getParent() instanceof leon.control.LyDialogController, "the popup's Preview");
      shop.display.syncExec(() -> assertTrue(((leon.view.LyArea) shop.controller("_preview_action").getComponent()).getPanel(0) instanceof leon.view.LyMap));
      // the popup's New action reference... heads its tree with its tip in words (before, the key ACTION_SELECT_ACTION_ABOVE)
      shop.popup(actions, made.getLogicalObject(), "New action reference");
      StudioWindow.waitFor(() -> shop.controller("createActionRef") != null, "the popup's New action reference");
      assertEquals("Select an action in the tree above", shop.session.getEnvironment().translate(shop.controller("createActionRef").getAction().getTip()));
      // its tree lists the actions: New order picked, Validate makes it a reference under the action
      // (before, the tree listed no action: the engine's bare tree behaviour, and the form had Apply alone); and View
      // under _leonStandardActions (before, that node opened on nothing: leon.xml put the standard actions in an
      // ACTIONS, which a project does not read, so its project_actions were empty)
      for (String id : new String[] {"shop_order_create", "_consult"}) {
        if (shop.controller("createActionRef") == null) shop.popup(actions, made.getLogicalObject(), "New action reference");
        StudioWindow.waitFor(() -> shop.controller("createActionRef") != null, "the popup's New action reference");
        LyTreeController refs = (LyTreeController) shop.controller("actionRefSelectClassInfo");
        leon.data.LyObject picked = new LyObjectId(actionCls, id).getLogicalObject();
        for (int round = 0; round < 6 && refs.getTreeNodesFromObjectId(picked.getObjectId()) == null; round++)
          shop.display.syncExec(() -> StudioEntriesTest.open(refs, refs.getTreeComponent().getTreeNode()));
        shop.select(refs, picked);
        shop.button(shop.session.getEnvironment().translate("LY_VALIDATE"));
        StudioWindow.waitFor(() -> shop.controller("createActionRef") == null, "the reference validated");
        assertTrue(Arrays.asList((Object[]) made.getLogicalObject().getValue("action_base_actions")).contains(picked.getObjectId()));
      }
      // Save writes them under the action made in this session
      shop.menu("File", "Save application");
      StudioWindow.waitFor(() -> {
        try {
          return Files.readString(shop.app.resolve("info/customer.xml"))
              .matches("(?s).*id=\"customerTable\".*<ACTION_REF idref=\"shop_order_create\"/>\\s*<ACTION_REF idref=\"_consult\"/>.*");
        } catch (java.io.IOException e) {
          return false;
        }
      }, "the references saved");
    } finally {
      shop.close();
    }
    ShopStudio again = ShopStudio.start(dir, "");
    try {
      LyClassInfo actionCls = again.studio.getClassInfo("action_cls");
      assertTrue(Arrays.asList((Object[]) new LyObjectId(actionCls, "customerTable").getLogicalObject().getValue("action_base_actions"))
          .contains(new LyObjectId(actionCls, "_consult").getLogicalObject().getObjectId()));
    } finally {
      again.close();
    }
  }

  /**
   * New action from a base... on a base with a list parameter (the example's List declaring _fieldInfo#), kind Other:
   * its parameters' step shows the list's field, Fields, scrolled to within the window, its row offering the fields
   * (before, the step did not open: action_parameter_fieldInfo was declared as an action, not as the array of
   * action_cls that ActionSetBuilder fills).
   */
  @Test
  void aBaseWithAListParameterGetsItsField(@TempDir Path dir) throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    ShopStudio shop = ShopStudio.open(dir, "", model -> model.replace("<PARAMETER name=\"_classInfo\" idref=\"customer\"/>",
        "<PARAMETER_DECL name=\"_classInfo\" type=\"CLASS\"/><PARAMETER_DECL name=\"_fieldInfo#\" type=\"FIELD\"/><PARAMETER name=\"_classInfo\" idref=\"customer\"/>"));
    try {
      shop.tool("Actions");
      StudioWindow.waitFor(() -> shop.controller("studioTreeAction") != null, "the actions tree");
      LyTreeController actions = (LyTreeController) shop.controller("studioTreeAction");
      shop.tool("New action from a base...");
      StudioWindow.waitFor(() -> shop.controller("createActionBaseWizard") != null, "the wizard");
      ActionWizardController wizard = (ActionWizardController) shop.controller("createActionBaseWizard");
      StudioWindow.waitFor(() -> wizard.getCurrentAreaController() instanceof LyCreateController, "the wizard's first step");
      LyCreateController create = (LyCreateController) wizard.getCurrentAreaController();
      LyClassInfo actionCls = shop.studio.getClassInfo("action_cls");
      LyChoiceFieldInfo kinds = (LyChoiceFieldInfo) actionCls.getFieldInfo("action_type");
      shop.display.syncExec(() -> {
        create.setFieldValue(kinds, kinds.getChoiceOption("action_other").getValue(), true);
        create.setFieldValue(actionCls.getFieldInfo("action_template"), new LyObjectId(actionCls, "shop_customers"), true);
        create.setFieldValue(actionCls.getFieldInfo("info_id"), "customerFields", true);
        create.setFieldValue(actionCls.getFieldInfo("objectinfo_name"), "Fields", true);
      });
      shop.button("Next");
      StudioWindow.waitFor(() -> wizard.getCurrentAreaController() instanceof LySetController && !(wizard.getCurrentAreaController() instanceof LyCreateController), "the parameters' step");
      LySetController parameters = (LySetController) wizard.getCurrentAreaController();
      // captioned Fields (before, the raw name _fieldInfo#: ATTR_PARAMETER_FIELDINFO# had no text)
      java.util.concurrent.atomic.AtomicReference<Label> caption = new java.util.concurrent.atomic.AtomicReference<>();
      StudioWindow.waitFor(() -> {
        shop.display.syncExec(() -> caption.set(shop.find(Label.class, label -> label.isVisible() && label.getText().startsWith("Fields "))));
        return caption.get() != null;
      }, "the list parameter's field, Fields");
      shop.display.syncExec(() -> {
        // the parameters' area scrolls to it within the window (before, it did not scroll: the row lay below the window's bottom)
        Label label = caption.get();
        Composite scroller = label.getParent();
        while (!(scroller instanceof ScrolledComposite)) scroller = scroller.getParent();
        ((ScrolledComposite) scroller).showControl(label);
        Rectangle shown = shop.display.map(label.getParent(), null, label.getBounds());
        for (Composite parent = label.getParent(); parent != label.getShell().getParent(); parent = parent.getParent())
          assertTrue(shop.display.map(parent, null, parent.getClientArea()).contains(shown.x, shown.y + shown.height - 1), "Fields out of sight in " + parent);
        // a row offers the fields to choose (before, none, only the tools New : Text and New : Type)
        LyArrayFieldInfo list = (LyArrayFieldInfo) parameters.getClassInfo().getFieldInfo("action_parameter_fieldInfo");
        LySetController row = (LySetController) ((LyRelationTableController) parameters.getFieldController(list).getAreaController()).getSetController(null);
        LyFieldInfo field = ((LyStructFieldInfo) list.getFieldInfo()).getStructClassInfo().getFieldInfo("action_parameter_fieldInfo_fieldInfo");
        LyRelation fields = (LyRelation) row.getFieldController(field).getFormField().getFieldItem();
        java.util.List<String> offered = new java.util.ArrayList<>();
        for (int i = 0; i < fields.getLinkCount(); i++) offered.add(fields.getLink(i).getId());
        assertTrue(offered.stream().anyMatch(id -> id != null && id.endsWith("customer_name")), offered.toString());
        // its table titled by the list's name (before, by its rows' class id, __action_parameter_fieldInfo_struct.structClass)
        String title = shop.session.getEnvironment().translate(((LyRelationTableController) parameters.getFieldController(list).getAreaController()).getTitle());
        assertEquals("Table : Fields", title);
      });
      // a row made (customer_name, its Create), the table's own Validate, the step's, ends the wizard as the wizard's
      // does: the action listed, Save writes it with the row (before, neither: the step was validated apart from the
      // wizard's end, under the table's context, which its parent's new child left with it)
      LyArrayFieldInfo list = (LyArrayFieldInfo) parameters.getClassInfo().getFieldInfo("action_parameter_fieldInfo");
      LyRelationTableController table = (LyRelationTableController) parameters.getFieldController(list).getAreaController();
      LyFieldInfo field = ((LyStructFieldInfo) list.getFieldInfo()).getStructClassInfo().getFieldInfo("action_parameter_fieldInfo_fieldInfo");
      shop.display.syncExec(() -> {
        ((LySetController) table.getSetController(null)).setFieldValue(field, new LyObjectId(shop.studio.getClassInfo("fieldinfo_cls"), "customer_name"), true);
        shop.session.getViewManager().processDemand(table.getId(), new LyActionDemand(1, LySimpleTableController.DEMAND_ROW_TOOL));
      });
      shop.display.syncExec(() -> shop.find(Button.class, button -> button.isVisible() && "Validate".equals(button.getText())
          && !Arrays.stream(button.getParent().getChildren()).anyMatch(other -> other instanceof Button && "Next".equals(((Button) other).getText())))
          .notifyListeners(SWT.Selection, new Event()));
      LyObjectId made = new LyObjectId(actionCls, "customerFields");
      StudioWindow.waitFor(() -> wizard.isFreed() && StudioStartTest.place(shop, actions, made) >= 0, "the action listed");
      shop.menu("File", "Save application");
      StudioWindow.waitFor(() -> {
        try {
          return Files.readString(shop.app.resolve("info/customer.xml")).contains("<PARAMETER name=\"_fieldInfo1\" idref=\"customer_name\"/>");
        } catch (java.io.IOException e) {
          return false;
        }
      }, "the action saved with its row");
    } finally {
      shop.close();
    }
  }
}
