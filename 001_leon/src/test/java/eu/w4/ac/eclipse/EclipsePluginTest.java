package eu.w4.ac.eclipse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.ac.eclipse.studio.Studio;
import eu.w4.ae.view.swt.eclipse.LyEclipseFrame;
import eu.w4.ae.view.swt.eclipse.LyEclipsePerspectiveFactory;
import eu.w4.ae.view.swt.eclipse.LyEclipseViewManager;
import eu.w4.ae.view.swt.eclipse.LyEclipseViewWrapper;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import leon.app.LyApplication;
import leon.parser.LyAbstractViewNodeFactory;
import leon.view.LyViewComponent;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleActivator;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The studio as an Eclipse plug-in: no workbench runs here, so its descriptors are read as the
 * workbench reads them and each class they name is loaded and checked against its extension point.
 */
class EclipsePluginTest {
  /**
   * Plugin_studioPlugin.STUDIO_PLUGIN_ID and STUDIO_PERSP_ID: the plug-in class is not linked here,
   * as AbstractUIPlugin needs the OSGi preferences service that only a workbench brings.
   */
  private static final String PLUGIN_ID = "eu.w4.ac";
  private static final String PERSPECTIVE_ID = "studioPerspective";

  /** The plug-in's folder: the root of the jar, here the compiled classes. */
  private static Path pluginRoot() throws Exception {
    return Path.of(Plugin_studioPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
  }

  /** Loads a class the workbench creates with its public constructor without argument. */
  private static Class<?> extensionClass(String name, Class<?> type) throws Exception {
    Class<?> loaded = Class.forName(name, false, EclipsePluginTest.class.getClassLoader());
    assertTrue(type.isAssignableFrom(loaded), name + " is a " + type.getName());
    loaded.getConstructor();
    return loaded;
  }

  @Test
  void descriptorsNameTheStudioClassesWithTheTypesOfTheirExtensionPoints() throws Exception {
    Path root = pluginRoot();

    // the bundle EclipseUtils and the view manager look up, activated by the studio's plug-in class
    Manifest manifest;
    try (InputStream in = Files.newInputStream(root.resolve("META-INF/MANIFEST.MF"))) {
      manifest = new Manifest(in);
    }
    assertEquals(PLUGIN_ID,
        manifest.getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0]);
    Class<?> activator = Class.forName(manifest.getMainAttributes().getValue("Bundle-Activator"), false,
        getClass().getClassLoader());
    assertTrue(BundleActivator.class.isAssignableFrom(activator));
    assertTrue(LyEclipsePlugin.class.isAssignableFrom(activator));
    assertFalse(Modifier.isAbstract(activator.getModifiers()));

    LyApplication studio = new LyApplication("eclipsePluginTest");
    new Studio().load(studio);

    Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(root.resolve("plugin.xml").toFile()).getDocumentElement();
    Map<String, Element> declared = new HashMap<>();
    NodeList extensions = plugin.getElementsByTagName("extension");
    for (int i = 0; i < extensions.getLength(); i++) {
      Element extension = (Element) extensions.item(i);
      String point = extension.getAttribute("point");
      NodeList elements = extension.getElementsByTagName("*");
      for (int j = 0; j < elements.getLength(); j++) {
        Element element = (Element) elements.item(j);
        declared.put(element.getTagName() + " " + element.getAttribute("id"), element);
        String className = element.getAttribute("class");
        switch (point + " " + element.getTagName()) {
          case "org.eclipse.ui.perspectives perspective":
            // the perspective that starts the studio (Plugin_studioPlugin.start)
            assertEquals(PERSPECTIVE_ID, element.getAttribute("id"));
            assertTrue(LyEclipsePerspectiveFactory.class.isAssignableFrom(extensionClass(className, IPerspectiveFactory.class)));
            break;
          case "org.eclipse.ui.views view":
            // a frame with no target is shown in "<plug-in>_default.view", one instance a frame
            assertEquals(PLUGIN_ID + LyEclipsePlugin.TARGET_DEFAULT
                + LyEclipsePlugin.TARGET_VIEW_SEP + LyEclipsePlugin.VIEW_PATTERN, element.getAttribute("id"));
            assertEquals("true", element.getAttribute("allowMultiple"));
            assertTrue(LyEclipseViewWrapper.class.isAssignableFrom(extensionClass(className, IViewPart.class)));
            break;
          case "org.eclipse.ui.actionSets actionSet":
            break;
          case "org.eclipse.ui.actionSets action":
            extensionClass(className, "pulldown".equals(element.getAttribute("style"))
                ? IWorkbenchWindowPulldownDelegate.class : IWorkbenchWindowActionDelegate.class);
            // LyEclipseActionSetsWrapper.run: "<plug-in>::<action of the studio>"
            String[] id = element.getAttribute("id").split("::");
            assertEquals(PLUGIN_ID, id[0]);
            assertNotNull(studio.getAction(id[1]), id[1]);
            break;
          default:
            throw new AssertionError("unexpected " + point + " " + element.getTagName());
        }
      }
    }
    assertTrue(declared.containsKey("perspective " + PERSPECTIVE_ID));

    // the layout LyEclipsePerspectiveFactory reads, validated as it parses it: its views and
    // action sets are those plugin.xml declares
    Set<String> named = new HashSet<>();
    SAXParserFactory factory = SAXParserFactory.newInstance();
    XMLReader reader = factory.newSAXParser().getXMLReader();
    reader.setFeature("http://xml.org/sax/features/validation", true);
    DefaultHandler handler = new DefaultHandler() {
      @Override
      public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("VIEW"))
          named.add("view " + attributes.getValue("id"));
        else if (qName.equals("ACTION_SET"))
          named.add("actionSet " + attributes.getValue("id"));
        else if (qName.equals("ZONE"))
          assertNotNull(attributes.getValue("visible"));
      }

      @Override
      public void error(SAXParseException e) throws SAXParseException {
        throw e;
      }
    };
    reader.setContentHandler(handler);
    reader.setErrorHandler(handler);
    reader.parse(root.resolve("perspective_" + PERSPECTIVE_ID + ".xml").toUri().toString());
    assertFalse(named.isEmpty());
    for (String id : named) {
      assertTrue(declared.containsKey(id), id);
    }
  }

  /** Reads the view classes as the Eclipse view manager does. */
  static class EclipseViews extends LyEclipseViewManager {
    EclipseViews(LyApplication application) {
      super(application.getEnvironment());
    }

    String viewClass(String tag) {
      return _beans.getString(tag);
    }
  }

  @Test
  void eclipseViewManagerBuildsItsFramesWithTheEclipseViews() throws Exception {
    EclipseViews views = new EclipseViews(new LyApplication("eclipseViewsTest"));
    assertEquals(LyEclipseFrame.class.getName(), views.viewClass("FRAME"));
    // LySwtViewManager.buildInternalView builds each with (component, parent composite)
    for (String tag : new String[] {"FRAME", "AREA", "MENUBAR", "TOOL", "DIALOG", "MESSAGE", "MESSAGES", "CHART"}) {
      String className = views.viewClass(tag);
      assertNotNull(className, tag);
      Class<?> view = Class.forName(className, false, getClass().getClassLoader());
      assertTrue(LyViewComponent.class.isAssignableFrom(view), className);
      view.getConstructor(Class.forName(LyAbstractViewNodeFactory.getClassName(tag)), Composite.class);
    }
  }
}
