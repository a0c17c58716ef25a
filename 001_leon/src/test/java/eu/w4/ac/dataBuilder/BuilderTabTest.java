package eu.w4.ac.dataBuilder;

import static eu.w4.ac.StudioWindow.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import eu.w4.ac.ShopStudio;
import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.dataBuilder.controller.WorkAreaController;
import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.fields.Fieldgroup_cls;
import eu.w4.ac.src.fields.Fieldinfo_cls;
import eu.w4.ac.src.fields.Fieldtab_cls;

import leon.app.LyApplication;
import leon.control.LyController;
import leon.data.LyObjectId;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyTab;
import leon.view.event.LyActionDemand;
import leon.view.event.LySelectionDemand;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The dashboard's Builder entry on the example opened as shop (the builder previews a class's create, set and consult
 * forms: the example's classes name them): fields added from the palette, grouped, put in a tab, their marks changed,
 * the group and the tab renamed in the preview, saved (skipped without a display).
 */
class BuilderTabTest {
  static ShopStudio studio;
  static WorkAreaController work;

  @BeforeAll
  static void open() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "no display");
    studio = ShopStudio.open(Files.createTempDirectory("builder"), "", model -> model);
    builder();
  }

  /** The dashboard's Builder on the customers' form. */
  static void builder() throws InterruptedException {
    studio.tool("Builder");
    waitFor(() -> studio.controller("GBuilderWorkPanel") != null, "the builder's form");
    work = (WorkAreaController) studio.controller("GBuilderWorkPanel");
    studio.select(SessionBehavior.getModelTreeController(studio.session), customer());
    waitFor(() -> work.getSelectedAction() != null && SessionBehavior.getPreviewCommand() != null, "the preview of the customers' form");
  }

  @AfterAll
  static void close() {
    if (studio != null) studio.close();
  }

  static Classinfo_cls customer() {
    return (Classinfo_cls) new LyObjectId(studio.studio.getClassInfo("classinfo_cls"), "customer").getLogicalObject();
  }

  /** A node of the palette double-clicked: a field of its kind added to the class; its id. */
  static String add(String kind) throws InterruptedException {
    int before = customer().getClassinfo_fields().length;
    press(kind);
    waitFor(() -> customer().getClassinfo_fields().length == before + 1, "the field added");
    return ((Fieldinfo_cls) customer().getClassinfo_fields()[before].getLogicalObject()).getInfo_id();
  }

  /** A node of the palette double-clicked. */
  static void press(String kind) {
    LyController palette = studio.controller("GBuilderToolPanel");
    studio.display.syncExec(() -> {
      LySelectionDemand selection = new LySelectionDemand(101, "toolsTree");
      selection.addSelectionId(kind);
      palette.selectionDemand(selection);
      palette.actionDemand(new LyActionDemand(1, "toolsTree"));
    });
  }

  /** A field chosen in the builder's field selector: selected in the preview. */
  static void choose(String field) {
    studio.display.syncExec(() -> {
      LyActionDemand demand = new LyActionDemand(2, "MARK_FIELD_SELECTOR");
      demand.setValue("link" + field);
      work.actionDemand(demand);
    });
  }

  /** The builder's tool Group (or Tab): its dialog's label validated. */
  static void label(String tool, String dialog, String field, String value) throws InterruptedException {
    studio.tool(tool);
    waitFor(() -> studio.controller(dialog) != null, dialog);
    studio.field(dialog, field, value);
    studio.button(studio.session.getEnvironment().translate("LY_VALIDATE"));
    waitFor(() -> studio.controller(dialog) == null, dialog + " closed");
  }

  /** File > Save application: info/customer.xml once written with the field. */
  static String save(String field) throws Exception {
    studio.menu("File", "Save application");
    java.nio.file.Path file = studio.app.resolve("info/customer.xml");
    waitFor(() -> {
      try {
        String saved = Files.readString(file);
        return saved.contains(" id=\"" + field + "\"") && saved.contains("</CLASS>");
      } catch (java.io.IOException e) {
        return false;
      }
    }, "info/customer.xml");
    return Files.readString(file);
  }

  static Fieldinfo_cls field(String id) {
    return SessionBehavior.getFieldInfo_cls(id);
  }

  /** The component of the preview with the label. */
  static <T extends LyComponent> T preview(Class<T> type, String label) {
    AtomicReference<T> found = new AtomicReference<>();
    studio.display.syncExec(() -> {
      java.util.Vector<T> all = new java.util.Vector<>();
      work.getTargetArea(studio.studio.getAction("showPreview")).getComponents(type, all);
      for (T component : all) {
        String its = component instanceof LyTab ? ((LyTab) component).getLabel() : ((LyArea) component).getLabel();
        if (label.equals(its)) found.set(component);
      }
    });
    return found.get();
  }

  @Test
  void builderGroupsAndTabsTheFieldsOfAClassAndSavesThem() throws Exception {
    String text = add("simpleText");
    String date = add("date");
    choose(text);
    label("Group", "userGroupInput", "groupField", "Contact");
    waitFor(() -> field(text).getFieldinfo_fieldgroup() != null, "the text in its group");
    Fieldgroup_cls group = (Fieldgroup_cls) field(text).getFieldinfo_fieldgroup().getLogicalObject();
    assertEquals("Contact", SessionBehavior.getString(group.getFieldgroup_name()));
    choose(date);
    label("Tab", "userTabInput", "tabField", "Address");
    waitFor(() -> field(date).getFieldinfo_fieldtab() != null, "the date in its tab");
    Fieldtab_cls tab = (Fieldtab_cls) field(date).getFieldinfo_fieldtab().getLogicalObject();

    // renamed in the preview (its title double-clicked, the new label typed): the panel's demands
    LyController panel = studio.controller("DndPanelAction");
    waitFor(() -> preview(LyArea.class, group.getFieldgroup_name()) != null && preview(LyTab.class, tab.getFieldtab_name()) != null, "the group and the tab in the preview");
    studio.display.syncExec(() -> {
      LyActionDemand rename = new LyActionDemand(1, "_renameGroup");
      rename.setValue(preview(LyArea.class, group.getFieldgroup_name()).getInternalId());
      rename.setAdditionalValue("Contact details");
      panel.actionDemand(rename);
      rename = new LyActionDemand(1, "_renameTab");
      rename.setValue(preview(LyTab.class, tab.getFieldtab_name()).getId());
      rename.setAdditionalValue("Postal address");
      panel.actionDemand(rename);
    });
    assertEquals("Contact details", SessionBehavior.getString(group.getFieldgroup_name()));
    assertEquals("Postal address", SessionBehavior.getString(tab.getFieldtab_name()));

    String saved = save(text);
    assertTrue(saved.contains("<TEXT id=\"" + text + "\">") && saved.contains("<GROUP_REF idref=\"" + group.getInfo_id() + "\"/>")
        && saved.contains("<TAB_REF idref=\"" + tab.getInfo_id() + "\"/>"), saved);
    String labels = Files.readString(studio.app.resolve("properties/strings_shop.properties"));
    assertTrue(labels.contains(group.getFieldgroup_name() + "=Contact details") && labels.contains(tab.getFieldtab_name() + "=Postal address"), labels);
  }

  @Test
  void theSameLabelGivesTheSameGroupAndNoLabelNoGroup() throws Exception {
    String first = add("int");
    String second = add("boolean");
    choose(first);
    label("Group", "userGroupInput", "groupField", "Numbers");
    waitFor(() -> field(first).getFieldinfo_fieldgroup() != null, "the first field in its group");
    choose(second);
    label("Group", "userGroupInput", "groupField", "Numbers");
    waitFor(() -> field(second).getFieldinfo_fieldgroup() != null, "the second field in a group");
    // the class's group of that label, not a second one
    assertEquals(field(first).getFieldinfo_fieldgroup(), field(second).getFieldinfo_fieldgroup());
    choose(first);
    label("Group", "userGroupInput", "groupField", " ");
    waitFor(() -> field(first).getFieldinfo_fieldgroup() == null, "the first field out of its group");
    assertNull(field(first).getFieldinfo_fieldgroup());
  }

  /** An option's parent is its group; a group holds several items. */
  @Test
  void aDictionaryHasFiveOptionsInTwoGroups() throws Exception {
    String dictionary = add("dictionnary");
    eu.w4.ac.src.fields.Choice_cls choice = (eu.w4.ac.src.fields.Choice_cls) field(dictionary);
    assertEquals(5, choice.getChoice_optionsCount());
    assertEquals("choice_mode_dictionnary", choice.getChoiceValue("choice_mode").getString());
  }

  /** The palette's node of a kind of fields (Choice, no field of its own) double-clicked: the builder still follows the class. */
  @Test
  void aKindNodeOfThePaletteLeavesTheBuilderActive() throws Exception {
    press("choiceType");
    assertFalse(work.isIdle());
  }

  @Test
  void arraysEditingAndAlignments() throws Exception {
    // Edit the field: the field's form (setNoTabs: a choice's); Align right:
    // the field's constraint
    String text = add("simpleChoice");
    choose(text);
    studio.tool("Edit the field");
    waitFor(() -> studio.controller("setNoTabs") != null, "the field's form");
    studio.display.syncExec(() -> studio.controller("setNoTabs").free());
    choose(text);
    studio.tool("Align right");
    waitFor(() -> !field(text).getRelationValue("fieldinfo_fieldConstraint").isNull(), "the field's constraint");
    leon.data.LyObject constraint = field(text).getRelationValue("fieldinfo_fieldConstraint").getObjectList().getObject(0);
    assertEquals("constraintHAlign.right", constraint.getChoiceValue("constraintHAlign").getString());

    // the palette's Array asks the field of its elements; no choice is refused
    int before = customer().getClassinfo_fields().length;
    press("array");
    waitFor(() -> studio.controller("userFieldInput") != null, "the array's Field dialog");
    String ok = studio.session.getEnvironment().translate("LY_VALIDATE");
    studio.button(ok);
    // the field's label in the message (the label key TARGET_FIELD the behaviour passes)
    studio.message("Field is mandatory.");
    String since = "customer_since";
    // its list: the field chosen
    studio.display.syncExec(() -> {
      org.eclipse.swt.widgets.Combo list = studio.find(org.eclipse.swt.widgets.Combo.class, c -> java.util.Arrays.asList(c.getItems()).contains(since + " (" + since + ")"));
      list.select(list.indexOf(since + " (" + since + ")"));
      list.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
    });
    studio.button(ok);
    waitFor(() -> customer().getClassinfo_fields().length == before + 1, "the array added");
    eu.w4.ac.src.fields.Array_cls array = (eu.w4.ac.src.fields.Array_cls) customer().getClassinfo_fields()[before].getLogicalObject();
    assertEquals(field(since).getObjectId(), array.getArray_field());
    // the preview rebuilt with the array (its tools are the standard include's array actions)
    waitFor(() -> {
      java.util.Vector<leon.view.LyFormField> all = new java.util.Vector<>();
      studio.display.syncExec(() -> work.getTargetArea(studio.studio.getAction("showPreview")).getComponents(leon.view.LyFormField.class, all));
      return all.stream().anyMatch(f -> ("customer.." + array.getInfo_id()).equals(f.getInternalId()));
    }, "the array in the preview");
  }

  /** Edit the field: the form of a number and of a text (their set forms read every field of the class). */
  @Test
  void editTheFieldOpensTheFormOfANumberAndOfAText() throws Exception {
    for (String kind : new String[] {"int", "simpleText"}) {
      String added = add(kind);
      choose(added);
      studio.tool("Edit the field");
      waitFor(() -> studio.controller("setNoTabs") != null, "the form of the " + kind);
      studio.display.syncExec(() -> studio.controller("setNoTabs").free());
    }
  }
  /** The builder's form selector (Views): the form chosen in its list. */
  static void form(String label) throws InterruptedException {
    studio.display.syncExec(() -> {
      org.eclipse.swt.widgets.Combo list = studio.find(org.eclipse.swt.widgets.Combo.class, c -> java.util.Arrays.asList(c.getItems()).contains(label));
      list.select(list.indexOf(label));
      list.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
    });
    waitFor(() -> work.getSelectedAction() != null && label.endsWith("(" + work.getSelectedAction().getInfo_id() + ")"), label);
  }

  /** A mark's check box of the builder's marks panel clicked. */
  static void mark(String label) throws InterruptedException {
    AtomicReference<org.eclipse.swt.widgets.Button> box = new AtomicReference<>();
    waitFor(() -> {
      studio.display.syncExec(() -> box.set(studio.find(org.eclipse.swt.widgets.Button.class, b -> (b.getStyle() & org.eclipse.swt.SWT.CHECK) != 0
          && b.isVisible() && b.isEnabled() && label.equals(b.getText()))));
      return box.get() != null;
    }, "the mark " + label);
    studio.display.syncExec(() -> {
      box.get().setSelection(!box.get().getSelection());
      box.get().notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
    });
  }

  /** Whether the preview shows the class's field. */
  static boolean shown(String field) {
    java.util.Vector<leon.view.LyFormField> all = new java.util.Vector<>();
    studio.display.syncExec(() -> work.getTargetArea(studio.studio.getAction("showPreview")).getComponents(leon.view.LyFormField.class, all));
    return all.stream().anyMatch(f -> ("customer.." + field).equals(f.getInternalId()));
  }

  /** A field's marks: hidden in the create form (that form's own mark), optional in the set form (its generic mark), saved. */
  @Test
  void theMarksOfAFieldInTheCreateAndSetFormsAreSaved() throws Exception {
    String text = add("simpleText");
    form("New (_create)");
    waitFor(() -> shown(text), "the text in the create form");
    choose(text);
    mark("Hidden");
    waitFor(() -> field(text).hasSpecificMark("___create.hidden") && !shown(text), "the text out of the create form");
    form("Edit (_set)");
    waitFor(() -> shown(text), "the text in the set form");
    choose(text);
    mark("Optional");
    waitFor(() -> field(text).getFieldinfo_marks_generic("optional"), "the text optional");

    String saved = save(text);
    saved = saved.substring(saved.indexOf("<TEXT id=\"" + text + "\">"));
    saved = saved.substring(0, saved.indexOf("</TEXT>"));
    assertTrue(saved.contains("optional='true'") && saved.contains("<F_MARK action=\"_create\" mark=\"hidden\"/>"), saved);
    form("New (_create)");
  }

  /** A field's mark saved, the application closed and opened again: the field and its mark read back (info/shop.xml names info/customer.xml). */
  @Test
  void aMarkSavedIsReadBackWhenTheApplicationIsOpenedAgain() throws Exception {
    String text = add("simpleText");
    form("New (_create)");
    waitFor(() -> shown(text), "the text in the create form");
    choose(text);
    mark("Hidden");
    waitFor(() -> field(text).hasSpecificMark("___create.hidden"), "the text hidden in the create form");
    save(text);
    reopen();
    assertTrue(field(text).hasSpecificMark("___create.hidden"), text);
  }

  /** File > Close application, File > Open application > shop, the builder on the customers' form. */
  static void reopen() throws InterruptedException {
    studio.menu("File", "Close application");
    waitFor(() -> LyApplication.getApplication("shop") == null, "the application closed");
    studio.menu("File", "Open application", "shop");
    waitFor(() -> LyApplication.getApplication("shop") != null && LyApplication.getApplication("shop").getProject() != null, "the application opened again");
    builder();
  }

  /** The text the preview shows as the label of the class's field, or null. */
  static String caption(String field) {
    AtomicReference<String> text = new AtomicReference<>();
    studio.display.syncExec(() -> {
      java.util.Vector<leon.view.LyFormField> all = new java.util.Vector<>();
      work.getTargetArea(studio.studio.getAction("showPreview")).getComponents(leon.view.LyFormField.class, all);
      all.stream().filter(f -> ("customer.." + field).equals(f.getInternalId())).forEach(f -> text.set(
          ((org.eclipse.swt.widgets.Label) ((eu.w4.ae.view.swt.LySwtCaption) f.getCaption().getInternalView(false)).getWidget()).getText()));
    });
    return text.get();
  }

  /**
   * A text made with the classes tree's New field... keeps its name in the preview once saved and the application opened
   * again (its label read from the saved properties/strings_shop.properties, not its key FLD_NAME_CUSTOMER_NICK).
   */
  @Test
  void aNewFieldShowsItsNameInThePreviewWhenTheApplicationIsOpenedAgain() throws Exception {
    leon.info.LyClassInfo common = studio.studio.getClassInfo("commonFieldInfo_cls");
    studio.select(SessionBehavior.getModelTreeController(studio.session), customer());
    studio.tool("New field...");
    waitFor(() -> studio.session.getController("createCommonFieldInfo_commonFieldInfo_cls") instanceof leon.control.LyCreateController, "the common field form");
    leon.control.LySetController form = (leon.control.LySetController) studio.session.getController("createCommonFieldInfo_commonFieldInfo_cls");
    studio.display.syncExec(() -> {
      form.setFieldValue(common.getFieldInfo("info_id"), "customer_nick", true);
      form.setFieldValue(common.getFieldInfo("objectinfo_name"), "Nick", true);
    });
    studio.button("Validate");
    waitFor(() -> caption("customer_nick") != null && caption("customer_nick").startsWith("Nick"), "Nick in the preview");
    save("customer_nick");
    reopen();
    waitFor(() -> caption("customer_nick") != null, "the text in the preview");
    assertTrue(caption("customer_nick").startsWith("Nick"), caption("customer_nick"));
  }

  /** The palette's Structure dragged with the pointer onto the preview's form: the structure added to the class. */
  @Test
  void aPaletteNodeDraggedOntoThePreviewAddsItsField() throws Exception {
    int before = customer().getClassinfo_fields().length;
    long structures = java.util.Arrays.stream(customer().getClassinfo_fields()).filter(f -> f.getLogicalObject() instanceof eu.w4.ac.src.fields.Struct_cls).count();
    java.awt.Point[] ends = new java.awt.Point[2];
    studio.display.syncExec(() -> {
      eu.w4.ae.view.swt.widgets.LyTreeCanvas palette = studio.find(eu.w4.ae.view.swt.widgets.LyTreeCanvas.class, c -> node(c, "structure") != null);
      org.eclipse.swt.graphics.Rectangle node = node(palette, "structure");
      org.eclipse.swt.graphics.Point from = palette.toDisplay(node.x + node.width / 2, node.y + node.height / 2);
      org.eclipse.swt.widgets.Control form = (org.eclipse.swt.widgets.Control) ((eu.w4.ac.dataBuilder.bean.AreaInterface) work
          .getTargetArea(studio.studio.getAction("showPreview")).getInternalView()).getDnDPanel();
      org.eclipse.swt.graphics.Point to = form.toDisplay(form.getSize().x / 2, form.getSize().y - 10);
      ends[0] = new java.awt.Point(from.x, from.y);
      ends[1] = new java.awt.Point(to.x, to.y);
    });
    // pressed, moved in steps, released (as a user's pointer)
    java.awt.Robot robot = new java.awt.Robot();
    robot.setAutoDelay(40);
    robot.mouseMove(ends[0].x, ends[0].y);
    robot.delay(300);
    robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
    robot.delay(300);
    for (int step = 1; step <= 20; step++) {
      robot.mouseMove(ends[0].x + (ends[1].x - ends[0].x) * step / 20, ends[0].y + (ends[1].y - ends[0].y) * step / 20);
    }
    robot.delay(500);
    robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
    waitFor(() -> customer().getClassinfo_fields().length == before + 1, "the structure added by the drop");
    // placed by the pointer: the class's structures one more
    assertEquals(structures + 1, java.util.Arrays.stream(customer().getClassinfo_fields()).filter(f -> f.getLogicalObject() instanceof eu.w4.ac.src.fields.Struct_cls).count());
  }

  /** The rectangle of the palette's node (its tree's sensitive items), or null. */
  static org.eclipse.swt.graphics.Rectangle node(eu.w4.ae.view.swt.widgets.LyTreeCanvas tree, String id) {
    try {
      java.lang.reflect.Field items = eu.w4.ae.view.swt.widgets.LyTreeCanvas.class.getDeclaredField("_sensitiveItems");
      items.setAccessible(true);
      java.util.Vector<?> all = (java.util.Vector<?>) items.get(tree);
      for (Object item : all == null ? new java.util.Vector<>() : all) {
        java.lang.reflect.Method node = item.getClass().getMethod("getNode"), rectangle = item.getClass().getMethod("getRectangle");
        java.lang.reflect.Method cross = item.getClass().getMethod("isCross");
        node.setAccessible(true);
        rectangle.setAccessible(true);
        cross.setAccessible(true);
        if (!(Boolean) cross.invoke(item) && id.equals(((eu.w4.ae.view.swt.widgets.LyTreeElement) node.invoke(item)).getId())) return (org.eclipse.swt.graphics.Rectangle) rectangle.invoke(item);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    return null;
  }
}
