/*
 * Action delegate shared by action sets. On run it splits the action id at the first "::" into a
 * plugin id and a local action id. It then finds the Leon plugin registered under that plugin's
 * bundle id and has it process the local id. The lifecycle and selection callbacks do nothing.
 */
package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Classe d'encapsulation des actionsSets.
 */
public class LyEclipseActionSetsWrapper implements IWorkbenchWindowActionDelegate
{
  public static final String __VERSION = "$Id: LyEclipseActionSetsWrapper.java 28663 2010-11-23 08:30:38Z jdoe $";

  /**
   * Separateur d'action.
   */
  protected static final String ACTION_SEP = "::";

  /**
   * Constructeur par defaut.
   */
  public LyEclipseActionSetsWrapper()
  {}

  /**
   * {@inheritDoc}
   */
  public void dispose()
  {}

  /**
   * {@inheritDoc}
   */
  public void init(final IWorkbenchWindow window)
  {}

  /**
   * {@inheritDoc}
   */
  public void run(final IAction action)
  {
    String actionId = action.getId();
    // indexOf finds the first separator, so any later "::" stays in the action id; for example
    // "my.plugin::a::b" gives plugin "my.plugin" and action "a::b".
    final int idSepIndex = actionId.indexOf(ACTION_SEP);

    final String pluginId = actionId.substring(0, idSepIndex);
    actionId = actionId.substring(idSepIndex + ACTION_SEP.length());

    // The plugin instance map is keyed by the bundle id written as a decimal string, so the plugin
    // id is first resolved to its bundle.
    final String bundleId = Long.toString(Platform.getBundle(pluginId).getBundleId());
    final LyEclipsePlugin plugin = LyEclipsePlugin.getPluginInstance().get(bundleId);
    plugin.processAction(actionId);
  }

  /**
   * {@inheritDoc}
   */
  public void selectionChanged(final IAction action, final ISelection selection) {}
}
