package leon.view;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyViewManagerInterface;
import leon.parser.LyAbstractViewNodeFactory;
import leon.parser.LyXMLElementFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds the view components of a view definition file, one per element: the class of an element
 * is named by its tag (see getClassName), and is built from a LyViewNode over the element
 * attributes. A VIEWS root gives the list of its components.
 */
public class LyViewNodeFactory extends LyAbstractViewNodeFactory implements LyXMLElementFactory
{
  public static final String __VERSION = "$Id$";

  /**
   * Marks an element that is not a component (DATA, unknown tags): its parent takes nothing from
   * it, nor from its children.
   */
  protected static final Object NO_COMPONENT = new Object ();

  protected LyEnvironment _environment;
  /**
   * Components built by this factory, by id, for the template references.
   */
  protected Hashtable<String, LyComponent> _components;

  /**
   * Constructor
   * @param environment environment of the components
   */
  public LyViewNodeFactory (LyEnvironment environment)
  {
    _environment = environment;
    _components = new Hashtable<String, LyComponent> ();
  }

  /**
   * Returns the tag of a component class, the reverse of getClassName: "leon.view.LyTreeNode"
   * gives TREE_NODE, "leon.view.LyFormField" gives FIELD.
   * @param className class name
   * @return tag
   */
  public static String getTag (String className)
  {
    if (className == null)
      return null;
    String tag = _tags.get (className);
    if (tag != null)
      return tag;
    String[] specialTags = { TAG_FIELD, TAG_MENUBAR, TAG_TOOLBAR, TAG_TITLEBAR, TAG_SELECTBAR, TAG_SELECTITEM,
                             TAG_SUBINDEX, TAG_HREF, TAG_HREFS, TAG_UNIT, TAG_CHARTYPE };
    for  (int i = 0; i < specialTags.length; i ++) {
      if (className.equals (getClassName (specialTags[i]))) {
        tag = specialTags[i];
        break;
      }
    }
    if (tag == null) {
      // "leon.view.LyMapImage" gives MAP_IMAGE: an underscore before each upper case letter that
      // follows a lower case one.
      String name = className.substring (Math.max (className.lastIndexOf ('.'), className.lastIndexOf ('$')) + 1);
      if (name.startsWith ("Ly"))
        name = name.substring (2);
      StringBuffer buffer = new StringBuffer ();
      int nc = name.length ();
      for  (int i = 0; i < nc; i ++) {
        char c = name.charAt (i);
        if (i > 0 && Character.isUpperCase (c) && Character.isLowerCase (name.charAt (i - 1)))
          buffer.append ('_');
        buffer.append (Character.toUpperCase (c));
      }
      tag = buffer.toString ().intern ();
    }
    _tags.put (className, tag);
    return tag;
  }

  /**
   * @return the environment of the components
   */
  public LyEnvironment getEnvironment ()
  {
    return _environment;
  }

  /**
   * Finds a component by id: among the components of the file, else among the definitions of the
   * view manager.
   * @param id component id
   * @return the component or null
   */
  public LyComponent findComponent (String id)
  {
    if (id == null)
      return null;
    LyComponent component = _components.get (id);
    if (component == null && _environment != null) {
      LyViewManagerInterface viewManager = _environment.getViewManager ();
      if (viewManager instanceof LyViewManager)
        component = ((LyViewManager) viewManager).findDefinition (id);
    }
    return component;
  }

  public Object buildElement (String uri, String localName, String qName, Attributes attributes, Object parentElement)
    throws SAXException
  {
    String tag = qName.intern ();
    if (tag == TAG_VIEWS)
      return new Vector<LyComponent> ();
    if (tag == TAG_SEP)
      return null;
    if (tag == TAG_DATA) {
      if (parentElement instanceof LyComponent)
        ((LyComponent) parentElement).addData (attributes.getValue (ATT_NAME), attributes.getValue (ATT_VALUE));
      return NO_COMPONENT;
    }
    String className = getClassName (tag);
    try {
      Class<?> componentClass = Class.forName (className, true, getClass ().getClassLoader ());
      if (!LyComponent.class.isAssignableFrom (componentClass))
        return NO_COMPONENT;
      // an abstract class (PANEL: LyPanel) is the base of components, not a component of a view
      if (Modifier.isAbstract (componentClass.getModifiers ())) {
        if (_environment != null)
          _environment.logWarning ("BF AppEngine : no component for view tag " + tag + ", " + className + " is abstract");
        return NO_COMPONENT;
      }
      Constructor<?> constructor = componentClass.getDeclaredConstructor (new Class[] { LyViewNode.class });
      constructor.setAccessible (true);
      LyComponent component = (LyComponent) constructor.newInstance (new Object[] { new LyViewNode (attributes, this) });
      String id = component.getId ();
      if (id != null)
        _components.put (id, component);
      return component;
    }
    catch (ClassNotFoundException e) {
      // an element that names no component (DESCRIPTION...) is skipped
      if (_environment != null)
        _environment.logWarning ("BF AppEngine : no component for view tag " + tag);
      return NO_COMPONENT;
    }
    catch (NoSuchMethodException e) {
      throw new SAXException ("BF AppEngine : no view node constructor for " + className, e);
    }
    catch (InvocationTargetException e) {
      Throwable t = e.getTargetException ();
      throw new SAXException ("BF AppEngine : can't build " + tag + " : " + t, t instanceof Exception ? (Exception) t : e);
    }
    catch (InstantiationException | IllegalAccessException e) {
      throw new SAXException ("BF AppEngine : can't build " + tag, e);
    }
  }

  @SuppressWarnings("unchecked")
  public void endElement (String uri, String localName, String qName, Object parentElement, Object element)
    throws SAXException
  {
    if (element == NO_COMPONENT || parentElement == NO_COMPONENT)
      return;
    // a SEP element gives a null child: a separator for menus, commands, messages...
    if (parentElement instanceof Vector) {
      if (element instanceof LyComponent)
        ((Vector<LyComponent>) parentElement).addElement ((LyComponent) element);
    }
    else if (parentElement instanceof LyComponent) {
      ((LyComponent) parentElement).addChild ((LyComponent) element);
    }
  }
}
