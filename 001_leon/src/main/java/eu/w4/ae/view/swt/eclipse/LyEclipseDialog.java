/*
 * Dialog for Eclipse whose overview messages go to the status line of the workbench's active view.
 * Overviews are kept on a stack. Displaying one pushes it and shows it. Undisplaying pops the
 * stack and shows the new top, or clears the line when the stack is empty.
 */
package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.LySwtDialog;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import leon.view.LyDialog;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public class LyEclipseDialog extends LySwtDialog
{
  public static final String __VERSION = "$Id: LyEclipseDialog.java 36232 2012-07-09 14:24:34Z jdoe $";
  
  /**
   * {@inheritDoc}
   */
  public LyEclipseDialog(final LyDialog dialog, final Composite parent)
  {
    super(dialog, parent);
  }

  /**
   * {@inheritDoc}
   */
  public void displayOverview(final String overview)
  {
    _overviews.push(overview);
    setStatusLineMessage(overview);
  }

  /**
   * {@inheritDoc}
   */
  public void undisplayOverview()
  {
    // Because the pop is guarded, an extra undisplay on an empty stack only clears the line.
    if(!_overviews.isEmpty())
    {
      _overviews.pop();
    }

    if(_overviews.isEmpty())
    {
      setStatusLineMessage("");
    }
    else
    {
      setStatusLineMessage(_overviews.peek());
    }
  }

  /**
   * Affiche le texte dans la barre d'etat de la fenetre active de Eclipse.
   * @param message Texte a afficher dans la barre d'etat.
   */
  protected void setStatusLineMessage(final String message)
  {
    // The plugin is reached through the view manager's plugin id, which is converted to the bundle
    // id that keys the plugin instance map.
    final String pluginId = ((LyEclipseViewManager)getViewManager()).getPluginId();
    final String bundleId = Long.toString(Platform.getBundle(pluginId).getBundleId());
    final LyEclipsePlugin plugin = LyEclipsePlugin.getPluginInstance().get(bundleId);
    final IWorkbench workbench = plugin.getWorkbench();
    final IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
    final IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
    final IWorkbenchPart workbenchPart = workbenchPage.getActivePart();
    // The message is set only when the active part is a view; when an editor is active, or there
    // is no active part, nothing is shown.
    if(workbenchPart instanceof IViewPart)
    {
      final IViewSite site = ((IViewPart) workbenchPart).getViewSite();
      final IActionBars actionBars = site.getActionBars();
      final IStatusLineManager statusLineManager = actionBars.getStatusLineManager();
      statusLineManager.setMessage(message);
    }
  }
}
