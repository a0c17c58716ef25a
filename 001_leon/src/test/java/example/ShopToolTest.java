package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import leon.app.LyApplication;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyMetaModel;
import leon.info.LyProject;

/**
 * The studio's command-line tools of eu.w4.ac.tools, each run as the README's command (a JVM in a
 * new folder) on the example's class model (shop-local.ini) or XML model (shop-xmlmodel.ini).
 */
class ShopToolTest {
  /** Runs the class's main with the -D options in a new JVM whose working folder is dir. */
  static void run(Path dir, String... args) throws Exception {
    List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
    if (!args[0].equals("-cp")) {
      command.addAll(List.of("-cp", System.getProperty("java.class.path")));
    }
    command.addAll(List.of(args));
    Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
        .redirectOutput(dir.resolve("out.txt").toFile()).start();
    assertEquals(0, process.waitFor(), Files.readString(dir.resolve("out.txt")));
  }

  /** Compiles every Java file under dir into dir/classes; true when all compile. */
  static boolean compile(Path dir) throws Exception {
    List<String> args = new ArrayList<>(List.of("-nowarn", "-proc:none", "-cp", System.getProperty("java.class.path"),
        "-d", dir.resolve("classes").toString()));
    try (Stream<Path> files = Files.walk(dir)) {
      files.filter(f -> f.toString().endsWith(".java")).forEach(f -> args.add(f.toString()));
    }
    return ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) == 0;
  }

  /** The classes of the model with their bindings and fields (id, kind, binding), and the root action. */
  static String describe(LyApplication application) {
    StringBuilder text = new StringBuilder();
    for (String id : new String[] {"customer", "order"}) {
      LyClassInfo classInfo = application.getClassInfo(id);
      text.append(id).append('=').append(classInfo.getBinding() == null ? null : classInfo.getBinding().getBinding());
      LyInfoList<LyFieldInfo> fields = classInfo.getFieldInfos();
      for (int i = 0; i < fields.getSize(); i++) {
        LyFieldInfo field = fields.getInfo(i);
        text.append(' ').append(field.getId()).append(':').append(field.getClass().getSimpleName()).append(':')
            .append(field.getBinding() == null ? null : field.getBinding().getBinding());
      }
      text.append('\n');
    }
    return text.append(((LyProject) application.getInfo("shop")).getRootAction().getId()).toString();
  }

  @ParameterizedTest
  @ValueSource(strings = {"local", "xmlmodel"})
  void javaWriterWritesWrappersAndStaticIdsThatCompile(String form) throws Exception {
    Path ini = Shop.ini(form);
    Path dir = Files.createTempDirectory("java");
    run(dir, "-Ddestination=" + dir.resolve("shop/gen"), "-Dpackage=shop.gen", "eu.w4.ac.tools.info2java.LyJavaWriter",
        "shop", ini.toString());
    run(dir, "eu.w4.ac.tools.info2java.LyStaticAttributesWriter", "shop", ini.toString(), "ShopIds", "shop.ids");
    assertTrue(compile(dir));
    for (String name : new String[] {"gen/Customer", "gen/Order", "gen/Shop", "ids/ShopIds"}) {
      assertTrue(Files.exists(dir.resolve("classes/shop/" + name + ".class")), name);
    }
  }

  /** Written again over a wrapper with a hand-written method (its throws clause and brace on its signature's line), the wrapper still compiles. */
  @Test
  void javaWriterKeepsAHandWrittenMethodOfAWrapper() throws Exception {
    Path dir = Files.createTempDirectory("java");
    String[] args = {"-Ddestination=shop/gen", "-Dpackage=shop.gen", "eu.w4.ac.tools.info2java.LyJavaWriter",
        "shop", Shop.ini("local").toString()};
    run(dir, args);
    Path customer = dir.resolve("shop/gen/Customer.java");
    String text = Files.readString(customer);
    Files.writeString(customer, text.substring(0, text.lastIndexOf('}')) + "\tpublic int twice(int n) throws Exception {\n\t\treturn 2 * n;\n\t}\n}\n");
    run(dir, args);
    assertTrue(Files.readString(customer).contains("public int twice(int n) throws Exception {"));
    assertTrue(compile(dir));
  }

  /** A class extending one whose wrapper is not at the looked-up path (a destination outside the package folders) extends LyObject, so it gets the accessors of the fields it inherits. */
  @Test
  void javaWriterGivesAWrapperExtendingLyObjectTheAccessorsOfItsInheritedFields() throws Exception {
    Path ini = Shop.ini("xmlmodel");
    Path project = ini.resolveSibling("info").resolve("project.xml");
    Files.writeString(project, Files.readString(project).replace("</PROJECT>", "  <CLASS id=\"member\" extends=\"customer\">"
        + "<C_BIND value=\"MEMBERS\" location=\"xml\"/><FIELDS><TEXT id=\"member_card\"><F_BIND value=\"CARD\"/></TEXT></FIELDS></CLASS>\n</PROJECT>"));
    Path dir = Files.createTempDirectory("java");
    run(dir, "-Ddestination=gen", "-Dpackage=shop.gen", "eu.w4.ac.tools.info2java.LyJavaWriter", "shop", ini.toString());
    String member = Files.readString(dir.resolve("gen/Member.java"));
    assertTrue(member.contains(" extends LyObject") && member.contains("get_name()"), member);
    assertTrue(compile(dir));
  }

  @Test
  void compilerWritesTheMetaModelOfTheXmlModel() throws Exception {
    Path ini = Shop.ini("xmlmodel");
    Path dir = Files.createTempDirectory("compiler");
    run(dir, "-Ddestination=" + dir.resolve("shop/model"), "-DclassName=ShopCompiled", "-Dpackage=shop.model",
        "eu.w4.ac.tools.compiler.LyCompiler", "shop", ini.toString());
    assertTrue(compile(dir));
    try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.resolve("classes").toUri().toURL()},
        getClass().getClassLoader())) {
      LyApplication compiled = new LyApplication("shopcompiled", true);
      compiled.getEnvironment().loadEnv(ini.toString());
      ((LyMetaModel) loader.loadClass("shop.model.ShopCompiled").getDeclaredConstructor().newInstance()).load(compiled);
      assertEquals(describe(new LyApplication("shop", ini.toString())), describe(compiled));
    }
  }

  /** A preference's column sizes go into the compiled meta-model as a string. */
  @Test
  void compilerWritesAPreferenceWithColumnSizes() throws Exception {
    Path ini = Shop.ini("xmlmodel");
    Path model = ini.resolveSibling("info/project.xml");
    Files.writeString(model, Files.readString(model).replace("</PROJECT>",
        "<PREFERENCE id=\"shop_pref\" idref=\"customer\" name=\"Mine\" columnSizes=\"10,20\"/></PROJECT>"));
    Path dir = Files.createTempDirectory("compiler");
    run(dir, "-Ddestination=" + dir.resolve("shop/model"), "-DclassName=ShopCompiled", "-Dpackage=shop.model",
        "eu.w4.ac.tools.compiler.LyCompiler", "shop", ini.toString());
    assertTrue(compile(dir), Files.readString(dir.resolve("shop/model/ShopCompiled.java")));
  }

  @Test
  void xmlWritersWriteTheInfoFilesOfTheClassModel() throws Exception {
    Path ini = Shop.ini("local");
    Path dir = Files.createTempDirectory("xml");
    run(dir, "-Ddestination=" + dir.resolve("shop/info"), "eu.w4.ac.tools.info2xml.LyXmlWriter", "shop", ini.toString());
    run(dir, "-Ddestination=" + dir.resolve("app"), "eu.w4.ac.tools.info2xml.LyXmlAppWriter", "shop", ini.toString());
    assertTrue(Files.readString(dir.resolve("app/info/data/shop_data.xml")).contains("<PROJECT id=\"shop\">"));
    // the engine's parser reads no external entity: the test puts each entity's file in its place
    String project = Files.readString(dir.resolve("shop/info/project.xml"));
    Matcher entity = Pattern.compile("<!ENTITY (\\w+) SYSTEM '([^']+)'>").matcher(project);
    while (entity.find()) {
      Path file = entity.group(2).startsWith("leon/") ? Path.of("src/main/resources", entity.group(2))
          : dir.resolve(entity.group(2));
      project = project.replace("&" + entity.group(1) + ";", Files.readString(file).replaceFirst("<\\?xml[^>]*\\?>", ""));
    }
    Files.writeString(dir.resolve("shop/info/project.xml"), project.replaceFirst("(?s)\\[.*?\\]>", ">"));
    Files.writeString(ini, Files.readString(ini).replace("LY_PROJECT_CLASS=example.ShopModel", "LY_PROJECT_FILE="
        + dir.resolve("shop/info/project.xml")));
    LyApplication written = new LyApplication("shopwritten", ini.toString());
    assertEquals(describe(new LyApplication("shop", Shop.ini("local").toString())), describe(written));
  }

  @Test
  void appRewriterWritesTheApplicationUnderANewId() throws Exception {
    Path ini = Shop.ini("local");
    Path dir = Files.createTempDirectory("rewrite");
    // the application's Java sources in the folder of its id, as the rewriter reads them, in its
    // package src with their ids class, as the rewriter writes them
    run(dir, "-Ddestination=shop/src", "-Dpackage=shop.src", "eu.w4.ac.tools.info2java.LyJavaWriter", "shop",
        ini.toString());
    run(dir, "-DapplicationId=boutique", "-Ddestination=boutique", "eu.w4.ac.tools.rewriter.LyAppRewriter", "shop",
        ini.toString());
    assertTrue(Files.readString(dir.resolve("out.txt")).contains("27\t replacements"), Files.readString(dir.resolve("out.txt")));
    assertTrue(Files.readString(dir.resolve("boutique/info/project.xml")).contains("<PROJECT id=\"boutique\""));
    assertTrue(Files.readString(dir.resolve("boutique/src/Customer.java")).contains("get(Boutique.fldCustomerName)"));
    assertTrue(compile(dir.resolve("boutique")));
    assertTrue(Files.exists(dir.resolve("boutique/classes/boutique/src/Order.class")));
    assertTrue(Files.exists(dir.resolve("boutique/properties/strings_boutique_en.properties")));
  }

  /**
   * Under its own id (no -DapplicationId, or the application's), into a new folder: its sources in
   * their folder src there (before, a NullPointerException: the folder was not made), each reference
   * to an id kept with no error (before, 27 ERRORS: the new references were taken for old ones left).
   */
  @ParameterizedTest
  @ValueSource(strings = {"-Ddebug=warning", "-DapplicationId=shop"})
  void appRewriterWritesTheApplicationUnderItsOwnIdIntoANewFolder(String option) throws Exception {
    Path ini = Shop.ini("local");
    Path dir = Files.createTempDirectory("rewrite");
    run(dir, "-Ddestination=shop/src", "-Dpackage=shop.src", "eu.w4.ac.tools.info2java.LyJavaWriter", "shop",
        ini.toString());
    run(dir, option, "-Ddestination=shopnew", "eu.w4.ac.tools.rewriter.LyAppRewriter", "shop", ini.toString());
    String out = Files.readString(dir.resolve("out.txt"));
    assertTrue(out.contains("27\t replacements") && !out.contains("ERRORS"), out);
    assertTrue(Files.readString(dir.resolve("shopnew/info/project.xml")).contains("<PROJECT id=\"shop\""));
    assertTrue(Files.readString(dir.resolve("shopnew/src/Customer.java")).contains("get(Shop.fldCustomerName)"));
  }

  @Test
  void generationToolsWriteTheirOutputForTheExample() throws Exception {
    Path xml = Shop.ini("xmlmodel");
    Path local = Shop.ini("local");
    Path dir = Files.createTempDirectory("generate");
    run(dir, "-Ddestination=bind", "eu.w4.ac.tools.data2binding.LyBindingWriter", "shop", xml.toString());
    assertTrue(Files.readString(dir.resolve("bind/info/bind/customer_bind.xml")).contains("<C_BIND value=\"customer\""));
    run(dir, "-Ddestination=gui", "eu.w4.ac.tools.data2gui.LyGuiWriter", "shop", xml.toString());
    assertTrue(Files.readString(dir.resolve("gui/info/gui/order_gui.xml")).contains("<CLASS id=\"order\">"));
    run(dir, "-Ddestination=doc", "eu.w4.ac.tools.gendoc.LyInfoDocWriter", "shop", xml.toString());
    assertTrue(Files.readString(dir.resolve("doc/infodoc/customer.html")).contains("customer_name"));
    run(dir, "-cp", System.getProperty("java.class.path") + File.pathSeparator + Path.of("src/main/java").toAbsolutePath(),
        "-Ddestination=view", "-DclassName=ShopTree", "eu.w4.ac.tools.generator.LyGenerator", "shop", "leon.view.LyTree");
    assertTrue(Files.readString(dir.resolve("view/ShopTree.java")).contains("public class ShopTree extends LyTree"));
    run(dir, "-Ddestination=viewdoc", "eu.w4.ac.tools.gendoc.LyViewDocWriter",
        Path.of("src/main/resources/eu/w4/ac/view/_showErrors.xml").toAbsolutePath().toString());
    assertTrue(Files.readString(dir.resolve("viewdoc/_showErrors.html")).contains("fieldError"));
    run(dir, "eu.w4.ac.tools.gendoc.LyStandardIncludesDocWriter", dir.resolve("leon").toString());
    assertTrue(Files.readString(dir.resolve("leon/doc/leon/conf/xml/index-leon.html")).contains("href='leon.html#_consult'"));
    // the index's links reach the actions of the page
    assertTrue(Files.readString(dir.resolve("leon/doc/leon/conf/xml/leon.html")).contains("name='_consult'"));
    // the labels' properties, then a French copy short of one key checked against them
    run(dir, "-Ddestination=.", "eu.w4.ac.tools.properties.peer.LyPropertiesWriter", "shop", local.toString());
    String strings = Files.readString(dir.resolve("properties/strings_shop_en.properties"));
    assertTrue(strings.contains("SHOP_MENU_ORDERS="), strings);
    Files.writeString(dir.resolve("properties/strings_shop_fr.properties"), strings.replace("SHOP_MENU_ORDERS=", "#"));
    run(dir, "-Dlanguage=en", "-Doutfile=check.txt", "eu.w4.ac.tools.properties.tools.LyPropertiesChecker", "shop");
    assertTrue(Files.readString(dir.resolve("check.txt")).contains("missing key SHOP_MENU_ORDERS"));
  }

  /** Without a className, the generator names the class after an application id without a dot (before, it aborted). */
  @Test
  void generatorNamesTheClassOfAnApplicationIdWithoutADot() throws Exception {
    Path dir = Files.createTempDirectory("generate");
    run(dir, "-cp", System.getProperty("java.class.path") + File.pathSeparator + Path.of("src/main/java").toAbsolutePath(),
        "-Ddestination=view", "eu.w4.ac.tools.generator.LyGenerator", "shop", "leon.view.LyTree");
    assertTrue(Files.readString(dir.resolve("view/ShopTree.java")).contains("public class ShopTree extends LyTree"));
  }

  /** The properties checker's merge writes an empty value back empty (before, as the text null). */
  @Test
  void propertiesCheckerMergeKeepsAnEmptyValue() throws Exception {
    Path dir = Files.createTempDirectory("check");
    Files.createDirectories(dir.resolve("properties"));
    Files.writeString(dir.resolve("properties/strings_shop_en.properties"), "A=\nB=b\n");
    Files.writeString(dir.resolve("properties/strings_shop_fr.properties"), "A=a\n");
    run(dir, "-Dlanguage=en", "-Dmerge=true", "eu.w4.ac.tools.properties.tools.LyPropertiesChecker", "shop");
    assertEquals(List.of("A=", "B=b"), Files.readAllLines(dir.resolve("properties/strings_shop_en.properties")));
  }

  /**
   * Every link of the model documentation's pages (the application's and the engine's standard
   * includes', written under LY_LEON_DIR/doc) opens a written page and its anchor: on the example
   * and on the file editor's application (its actions in its root entities' page).
   */
  @ParameterizedTest
  @ValueSource(strings = {"shop", "eu.w4.editor"})
  void infoDocWriterLinksOpenTheirPages(String id) throws Exception {
    Path dir = Files.createTempDirectory("infodoc");
    Path ini = id.equals("shop") ? Shop.ini("xmlmodel") : Path.of("src/main/resources/editor/editor.ini").toAbsolutePath();
    run(dir, "-DLY_LEON_DIR=" + dir, "-Ddestination=doc", "eu.w4.ac.tools.gendoc.LyInfoDocWriter", id, ini.toString());
    List<String> dead = new ArrayList<>();
    int links = 0;
    try (Stream<Path> pages = Files.walk(dir.resolve("doc"))) {
      for (Path page : pages.filter(f -> f.toString().endsWith(".html")).toList()) {
        Matcher link = Pattern.compile("(?:href|src)=['\"]([^'\"]*)").matcher(Files.readString(page));
        while (link.find()) {
          if (link.group(1).startsWith("http")) continue;
          String[] target = link.group(1).split("#");
          Path file = target[0].isEmpty() ? page : target[0].startsWith("file:") ? Path.of(new java.net.URI(target[0]))
              : page.resolveSibling(target[0]);
          links++;
          if (!Files.exists(file) || target.length > 1 && !Files.readString(file).contains("name='" + target[1] + "'")) {
            dead.add(dir.relativize(page) + " -> " + link.group(1));
          }
        }
      }
    }
    assertTrue(links > 40 && dead.isEmpty(), links + " links, dead: " + dead);
  }

  /** A dialog's area is documented with its children; a PANEL, no component of a view, is skipped with its message. */
  @Test
  void viewDocWriterDocumentsADialog() throws Exception {
    Path dir = Files.createTempDirectory("viewdoc");
    Files.writeString(dir.resolve("shop_dialog.xml"), "<DIALOG id=\"shopDialog\"><AREA id=\"shopArea\"><FORM id=\"shopForm\">"
        + "<FIELD id=\"shopField\"><LABEL/></FIELD></FORM></AREA></DIALOG>");
    run(dir, "-Ddestination=viewdoc", "eu.w4.ac.tools.gendoc.LyViewDocWriter", dir.resolve("shop_dialog.xml").toString());
    assertTrue(Files.readString(dir.resolve("viewdoc/shop_dialog.html")).contains("shopField"));
    Files.writeString(dir.resolve("panel_dialog.xml"), "<DIALOG id=\"panelDialog\"><PANEL id=\"shopPanel\"/></DIALOG>");
    run(dir, "-Ddestination=viewdoc", "eu.w4.ac.tools.gendoc.LyViewDocWriter", dir.resolve("panel_dialog.xml").toString());
    assertTrue(Files.readString(dir.resolve("viewdoc/panel_dialog.html")).contains("panelDialog"));
    assertTrue(Files.readString(dir.resolve("out.txt")).contains("no component for view tag PANEL"));
  }

  /** A bean of each viewer (none: every viewer) has the viewer's methods and compiles. */
  @ParameterizedTest
  @ValueSource(strings = {"TEXT SWING getComponent", "NUMBER STRUTS writeHtml", "RELATION SWT getWidget",
      "FILE getComponent|getWidget|writeHtml"})
  void beanGeneratorWritesABeanThatCompiles(String arguments) throws Exception {
    String[] words = arguments.split(" ");
    Path dir = Files.createTempDirectory("bean");
    List<String> command = new ArrayList<>(List.of("-cp", System.getProperty("java.class.path") + File.pathSeparator
        + Path.of("src/main/java").toAbsolutePath(), "-Ddestination=bean", "-Dedit=true", "-Dconsult=true",
        "eu.w4.ac.tools.generator.LyBeanGenerator"));
    command.addAll(List.of(words).subList(0, words.length - 1));
    // the generator reads the comments of the view interfaces from their sources on the class path
    run(dir, command.toArray(new String[0]));
    String bean = Files.readString(dir.resolve("bean/" + words[0].toLowerCase() + "AllBean.java"));
    for (String method : words[words.length - 1].split("\\|")) {
      assertTrue(bean.contains(" " + method + "("), method + " in " + bean);
    }
    assertTrue(compile(dir), bean);
  }

  @Test
  void antLancerRunsTheCodegenTargetOfTheBuildFile() throws Exception {
    Path dir = Files.createTempDirectory("ant");
    Files.writeString(dir.resolve("build.xml"), "<project name=\"shop\"><target name=\"codegen\">"
        + "<echo file=\"generated.txt\" message=\"codegen ${ant.project.name}\"/></target></project>");
    run(dir, "eu.w4.ac.tools.genHibernate.AntLancer");
    assertEquals("codegen shop", Files.readString(dir.resolve("generated.txt")));
    assertTrue(Files.readString(dir.resolve("out.txt")).contains("codegen:"), Files.readString(dir.resolve("out.txt")));
    // a build file without the target: Ant's failure and the tool's message
    Files.writeString(dir.resolve("build.xml"), "<project name=\"shop\"><target name=\"other\"/></project>");
    run(dir, "eu.w4.ac.tools.genHibernate.AntLancer");
    String out = Files.readString(dir.resolve("out.txt"));
    assertTrue(out.contains("BUILD FAILED") && out.contains("Target \"codegen\" does not exist") && out.contains("Error of Parsing"), out);
  }
}
