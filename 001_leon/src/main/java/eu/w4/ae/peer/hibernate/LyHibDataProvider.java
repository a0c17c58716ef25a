package eu.w4.ae.peer.hibernate;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import leon.app.LyApplication;
import leon.data.LyDataSource;
import leon.info.LyFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.location.LyGenLocation;
import leon.info.location.LyLocation;
import leon.info.misc.LyData;
import leon.misc.LyEnvironment;
import leon.peer.LyConnection;
import leon.peer.LyPeerClass;
import leon.peer.LyPeerField;
import leon.peer.LyRequestEncoder;
import leon.peer.java.LyAttributeField;
import leon.peer.java.LyJavaClass;
import leon.peer.java.LyJavaConnection;
import leon.peer.java.LyJavaDataProvider;

import org.hibernate.SessionFactory;
import org.hibernate.boot.registry.BootstrapServiceRegistryBuilder;
import org.hibernate.cfg.Configuration;

/**
 * The data provider of the classes bound to a Hibernate location (made by the studio's Generate
 * Hibernate classes from the database): each class is bound to the class generated in the
 * application's src/hibernate ($LY_APP_DIR/src/hibernate: &lt;CLASS&gt;.java beside its mapping
 * &lt;CLASS&gt;.hbm.xml), which it compiles and loads (without that folder, as in a web run, both compiled in the
 * application's jar, found by the class path); Hibernate reads and writes their objects in the
 * database its location's data name (DB_DIALECT, DB_DRIVER, DB_URL, DB_USER, DB_PASSWORD,
 * DB_FACTORY_CLASS).
 */
public class LyHibDataProvider extends LyJavaDataProvider
{
  public static final String __VERSION = "$Id: LyHibDataProvider.java $";

  /** The location's data and the Hibernate properties they give */
  protected static final String[][] PROPERTIES = {
    {"DB_DIALECT", "hibernate.dialect"},
    {"DB_DRIVER", "hibernate.connection.driver_class"},
    {"DB_URL", "hibernate.connection.url"},
    {"DB_USER", "hibernate.connection.username"},
    {"DB_PASSWORD", "hibernate.connection.password"},
    {"DB_FACTORY_CLASS", "hibernate.transaction.factory_class"}};

  /** The class loader of the generated classes */
  protected ClassLoader _classLoader;

  /** Hibernate's session factory, built at its first use */
  protected SessionFactory _sessionFactory;

  public LyHibDataProvider(LyApplication application, LyLocation location)
  {
    super(application, location);
  }

  /**
   * The folder of the generated classes and their mappings.
   */
  protected File getHibernateDirectory()
  {
    return new File(getEnvironment().getEnv("LY_APP_DIR"), "src" + File.separator + "hibernate");
  }

  /**
   * Compiles the generated classes into a temporary folder and makes their class loader.
   */
  @Override
  protected boolean startValidate()
  {
    LyEnvironment env = getEnvironment();
    ClassLoader parent = _application.getClassLoader() != null ? _application.getClassLoader() : getClass().getClassLoader();
    _classLoader = parent;
    File[] sources = getHibernateDirectory().listFiles((dir, name) -> name.endsWith(".java"));
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    if (sources == null || sources.length == 0 || compiler == null) return true;
    try
    {
      File classes = Files.createTempDirectory("hibernate").toFile();
      Vector<String> arguments = new Vector<String>();
      arguments.add("-proc:none");
      arguments.add("-d");
      arguments.add(classes.getPath());
      for (File source : sources)
        arguments.add(source.getPath());
      if (compiler.run(null, null, null, arguments.toArray(new String[0])) == 0)
        _classLoader = new URLClassLoader(new URL[] {classes.toURI().toURL()}, parent);
      else
        env.logError("BF AppEngine : the classes of " + getHibernateDirectory() + " do not compile");
    }
    catch (Exception e)
    {
      env.writeException(e);
    }
    return true;
  }

  @Override
  protected LyPeerClass createPeerClass(String objectClassId, LyClassBinding classBinding)
  {
    String binding = classBinding.getBinding();
    Class<?> objectClass = null;
    try
    {
      objectClass = _classLoader.loadClass(binding);
    }
    catch (Exception e)
    {
      getEnvironment().logError("BF AppEngine : class " + binding + " of the Hibernate location " + getId() + " not found");
    }
    return new LyHibClass(objectClassId, binding, objectClass);
  }

  /**
   * The field bound to a column is the property of the same name as the class's field.
   */
  @Override
  protected LyPeerField createPeerField(String objectFieldId, LyFieldInfo fieldInfo, LyClassBinding classBinding)
  {
    LyJavaClass javaClass = (LyJavaClass) classBinding.getPeerClass();
    LyHibField field = new LyHibField(objectFieldId, fieldInfo.getId());
    field.setValueClass(getValueClass(javaClass, field, fieldInfo));
    return field;
  }

  @Override
  protected Class<?> getValueClass(LyJavaClass javaClass, LyAttributeField attributeField, LyFieldInfo fieldInfo)
  {
    // a class not loaded has no getter
    if (javaClass.getObjectClass() == null) return fieldInfo.getValueClass();
    return super.getValueClass(javaClass, attributeField, fieldInfo);
  }

  /**
   * Hibernate's session factory on the mappings of the provider's classes, configured from the
   * location's data.
   */
  public synchronized SessionFactory getSessionFactory()
  {
    if (_sessionFactory != null) return _sessionFactory;
    LyEnvironment env = getEnvironment();
    Configuration configuration = new Configuration(new BootstrapServiceRegistryBuilder().applyClassLoader(_classLoader).build());
    for (String[] property : PROPERTIES)
    {
      LyData data = ((LyGenLocation) _location).getDatas().get(property[0]);
      String value = data == null || data.getValue() == null ? null : data.getValue().toString();
      // a value "$NAME" is the environment's NAME
      if (value != null && value.startsWith("$") && env.getEnv(value) != null) value = env.getEnv(value);
      if (value != null) configuration.setProperty(property[1], value);
    }
    Vector<String> names = new Vector<String>();
    Enumeration<LyPeerClass> peerClasses = _peerClasses.elements();
    while (peerClasses.hasMoreElements())
    {
      String name = peerClasses.nextElement().getName();
      if (names.contains(name)) continue;
      names.add(name);
      File mapping = new File(getHibernateDirectory(), name.substring(name.lastIndexOf('.') + 1) + ".hbm.xml");
      if (mapping.exists()) configuration.addFile(mapping);
      // a web run (its folder without src/hibernate): the mapping beside its class, compiled in the application's jar
      else configuration.addResource(name.replace('.', '/') + ".hbm.xml");
    }
    _sessionFactory = configuration.buildSessionFactory();
    return _sessionFactory;
  }

  @Override
  protected LyConnection createConnection()
  {
    return new LyJavaConnection(_application);
  }

  @Override
  public LyRequestEncoder getRequestEncoder(LyDataSource dataSource)
  {
    return new LyHibRequestEncoder(this, dataSource);
  }

  @Override
  public boolean close()
  {
    synchronized (this)
    {
      if (_sessionFactory != null) _sessionFactory.close();
      _sessionFactory = null;
    }
    return super.close();
  }
}
