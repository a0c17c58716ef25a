/*
 * Relays the perspective events of one workbench window to a Leon plugin. The constructor stores
 * the plugin and then registers this object on the window, and from then on the workbench calls
 * its listener methods. Opened, closed, activated and page-level changed events are passed to the
 * plugin with the same arguments. Deactivation, part-level changes and save-as are received and
 * dropped.
 */
package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener3;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Objet inscrit dans Eclipse pour transmettre au plugin les evenements de perspective.
 */
public class LyClosePerspective3_1 implements IPerspectiveListener3
{
  public static final String __VERSION = "$Id: LyClosePerspective3_1.java 28663 2010-11-23 08:30:38Z jdoe $";

  /**
   * Le plugin Leon.
   */
  protected LyEclipsePlugin _plugin;

  /**
   * Constructeur.
   * @param plugin Plugin leon.
   * @param window Fenetre eclipse.
   */
  public LyClosePerspective3_1(final LyEclipsePlugin plugin, final IWorkbenchWindow window)
  {
    // The plugin is stored before the object registers itself, so _plugin is already set when the
    // forwarding methods receive their first callback.
    _plugin = plugin;
    // Constructing the object is enough to start receiving events, because the listener is added
    // here.
    window.addPerspectiveListener(this);
  }

  /**
   * {@inheritDoc}
   */
  public void perspectiveClosed(final IWorkbenchPage page, final IPerspectiveDescriptor desc)
  {
    _plugin.perspectiveClosed(page, desc);
  }

  /**
   * {@inheritDoc}
   */
  public void perspectiveOpened(final IWorkbenchPage page, final IPerspectiveDescriptor desc)
  {
    _plugin.perspectiveOpened(page, desc);
  }

  /**
   * {@inheritDoc}
   */
  public void perspectiveActivated(final IWorkbenchPage page, final IPerspectiveDescriptor perspective)
  {
    _plugin.perspectiveActivated(page, perspective);
  }

  /**
   * {@inheritDoc}
   */
  public void perspectiveChanged(final IWorkbenchPage page, final IPerspectiveDescriptor perspective, final String changeId)
  {
    // Only this page-level form of perspectiveChanged is forwarded; the overload that also carries
    // a part reference is left empty.
    _plugin.perspectiveChanged(page, perspective, changeId);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void perspectiveDeactivated(final IWorkbenchPage page, final IPerspectiveDescriptor perspective) {
  }

  /**
   * {@inheritDoc}
   */
  public void perspectiveChanged(final IWorkbenchPage page, final IPerspectiveDescriptor perspective, final IWorkbenchPartReference part, final String changeId)
  {}

  /**
   * {@inheritDoc}
   */
  public void perspectiveSavedAs(final IWorkbenchPage page, final IPerspectiveDescriptor oldPerspective, final IPerspectiveDescriptor newPerspective)
  {}
}
