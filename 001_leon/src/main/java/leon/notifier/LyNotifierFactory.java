/*
 * Creates an LyEventNotifier from a notifier description by resolving its Java class name and
 * calling that class's (LyApplication, LyNotifier) constructor through reflection. Names
 * containing "leon.notifier.jms" are moved to another package prefix, and the aliases "jms" and
 * "link", in any case, map to fixed class names. A null name, a class that fails to load or a
 * constructor that fails all yield null.
 */
package leon.notifier;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import leon.app.LyApplication;
import leon.info.notifier.LyNotifier;
import leon.misc.LyEnvironment;

/** Factory to create notifier
 */
public class LyNotifierFactory {
  public static final String __VERSION = "$Id: LyNotifierFactory.java 31200 2011-05-26 14:14:22Z dev3 $";

  /** Get a notifier object
   *
   * @param application associated application
   * @param notifierDesc notifier description
   * @return notifier object
   */
  public static LyEventNotifier getNotifier(LyApplication application, LyNotifier notifierDesc) {
    LyEventNotifier notifier = null;

    LyEnvironment environment = application.getEnvironment();
    String javaName = notifierDesc.getJavaName();

    if (javaName != null) {
      // String.replace swaps every occurrence of "leon.notifier", not only the leading package.
      if (javaName.indexOf("leon.notifier.jms") >= 0) {
        javaName = javaName.replace("leon.notifier", "eu.w4.ae.notifier");
      }
      // check for alias name for jms or link notifiers
      else if (javaName.equalsIgnoreCase("jms")) {
         javaName = "eu.w4.ae.notifier.jms.LyJmsEventNotifier";
      }
      else if (javaName.equalsIgnoreCase("link")) {
        javaName = "eu.w4.ae.notifier.link.LyLinkEventNotifier";
      }

      // getConstructor needs an exact public match, so a subclass offering only the Properties
      // constructor is not found and ends in the NoSuchMethodException branch.
      Class[] types = new Class[2];
      Object[] parameters = new Object[2];
      types[0] = LyApplication.class;
      parameters[0] = application;
      types[1] = LyNotifier.class;
      parameters[1] = notifierDesc;
      Class<LyEventNotifier> notifierClass = (Class<LyEventNotifier>) application.loadClass(javaName, "BF AppEngine : unknown notifier class " + javaName + " in LyNotifierFactory");
      if (notifierClass == null) return null;
      try {
        Constructor<LyEventNotifier> constructor = notifierClass.getConstructor(types);
        notifier = constructor.newInstance(parameters);
      }
      catch (InvocationTargetException e) {
        // The constructor's own exception arrives wrapped, so its cause is logged instead.
        environment.writeException(e.getTargetException());
        return null;
      }
      catch (NoSuchMethodException e) {
        environment.logError("BF AppEngine : constructor with parameters (" + types[0] + ", " + types[1] + ") not found on class " + notifierClass);
        environment.writeException(e);
        return null;
      }
      catch (Exception e) {
        environment.writeException(e);
        return null;
      }
    }
    return notifier;
  }

}
