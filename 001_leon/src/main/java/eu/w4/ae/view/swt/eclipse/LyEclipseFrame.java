package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.LySwtComponent;
import eu.w4.ae.view.swt.LySwtFrame;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import java.util.Vector;

import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFrame;
import leon.view.LyItem;
import leon.view.LyMenuBar;
import leon.view.LyMessages;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.RetargetAction;

/**
 * Classe definissant un composant leonardo de type fenetre dans Eclipse.
 */
public class LyEclipseFrame extends LySwtFrame
{
  public static final String __VERSION = "$Id: LyEclipseFrame.java 36510 2012-08-17 15:43:06Z asmith $";

  /**
   * Contient le panel parent du panel associe a la zone de travail.
   */
  protected Composite _areaPanel;

  /**
   * Vue eclipse equivalant a cette fenetre.
   */
  protected LyEclipseViewWrapper _eclipseView;

  /**
   * Status line temporaire utilisee avec les sous-vues, par le LyMessages frame.
   */
  protected IStatusLineManager _mgr = null;

  /**
   * Constructeur de la classe LyEclipseFrame.
   * @param frame Frame.
   * @param parent Swt parent.
   */
  public LyEclipseFrame(final LyFrame frame, final Composite parent)
  {
    super(frame, parent);
    _areaPanel = null;
  }

  /**
   * Initialise les composants de la fenetre.
   */
  @Override
  public void initialize()
  {}

  /**
   * Evenement de rechargement des donnees de la fenetre.
   */
  @Override
  public void setContent()
  {}
  
  public boolean isVisible()
  {
    // The frame counts as visible only when it is bound to a view whose site and page exist and
    // the page reports that part as visible.
    if(_eclipseView == null)
    {
      return false;
    }
    IViewSite site = _eclipseView.getViewSite();
    if(site == null)
    {
      return false;
    }
    IWorkbenchPage page = site.getPage();
    if(page == null)
    {
      return false;
    }
    return page.isPartVisible(_eclipseView);
  }
  

  /**
   * Methode de creation du contenu de la vue Eclipse, a partir du contenu de la fenetre leonardo.
   * @param composite Container parent.
   */
  public void setContent(final Composite composite)
  {
    // The panel is kept for resetContent, setWaiting and snapshot; free sets it back to null.
    _areaPanel = composite;

    // Zero spacing and margins let the area fill the view from edge to edge.
    final GridLayout layout = new GridLayout();
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    composite.setLayout(layout);

    final LyMenuBar menuBar = _frame.getMenuBar();
    // The menu bar is built in the composite's parent, outside the area panel.
    final Composite comp = composite.getParent();
    if(menuBar != null)
    {
      final LyEclipseMenuBar internal = (LyEclipseMenuBar) createInternalView(menuBar, comp);
      final LyActionTransmitter transmitter = internal.getActionTransmitter();
      transmitter.addActionListener(this);
    }

    final LyArea area = _frame.getArea();
    if(area != null)
    {
      final LyEclipseArea internal = (LyEclipseArea) createInternalView(area, composite);
      final Composite clientArea = (Composite) internal.getWidget();
      // The area takes all the space the grid gives it.
      final GridData data = new GridData();
      data.horizontalAlignment = GridData.FILL;
      data.verticalAlignment = GridData.FILL;
      data.grabExcessHorizontalSpace = true;
      data.grabExcessVerticalSpace = true;
      clientArea.setLayoutData(data);

      final LyActionTransmitter transmitter = internal.getActionTransmitter();
      transmitter.addActionListener(this);
    }
  }

  @Override
  public void resetContent()
  {
    // The children are captured before the area is rebuilt. A widget newly created in areaPanel is
    // therefore not in this list and survives the dispose loop below.
    final LyComponent area = _frame.getArea();
    final Composite areaPanel = _areaPanel;
    final Control[] areaChildren = areaPanel.getChildren();

    area.reset();
    LySwtComponent internal = (LySwtComponent) area.getInternalView(false);
    if(internal == null)
    {
      internal = createInternalView(area, areaPanel);
    }
    final Composite clientArea = (Composite) internal.getWidget();
    final GridData data = new GridData();
    data.horizontalAlignment = GridData.FILL;
    data.verticalAlignment = GridData.FILL;
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    clientArea.setLayoutData(data);

    if(internal instanceof LyEventTransmitter)
    {
      final LyActionTransmitter transmitter = ((LyEventTransmitter) internal).getActionTransmitter();
      transmitter.addActionListener(this);
    }
    for(int i = 0, n = areaChildren.length; i < n; i++)
    {
      areaChildren[i].dispose();
    }
    // Layout runs after the dispose loop so the client area takes the freed space.
    areaPanel.layout();
  }

  /**
   * Affiche un message descriptif. Ce message sera affiche en bas de la fenetre ou dans la barre d'etat d'application si integre.
   * @param overview descriptif.
   */
  @Override
  public void displayOverview(final String overview)
  {
    // Overviews form a stack, and the status line shows the top entry.
    _overviews.push(overview);
    setStatusLineMessage(overview);
  }

  /**
   * Efface le message descriptif qui se trouvait dans la pile des messages.
   */
  @Override
  public void undisplayOverview()
  {
    if(!_overviews.isEmpty())
    {
      _overviews.pop();
    }

    // Once the stack is empty, the status line is cleared.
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
    final String pluginId = ((LyEclipseViewManager)getViewManager()).getPluginId();
    // Without a plugin id there is no plugin to look up, so nothing is shown.
    if(pluginId == null)
    {
      return;
    }

    final String bundleId = Long.toString(Platform.getBundle(pluginId).getBundleId());
    final LyEclipsePlugin plugin = LyEclipsePlugin.getPluginInstance().get(bundleId);
    final IWorkbench workbench = plugin.getWorkbench();
    final IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
    final IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
    final IWorkbenchPart workbenchPart = workbenchPage.getActivePart();
    // Only a view part has a status line to write to; other active parts get nothing.
    if(workbenchPart instanceof IViewPart)
    {
      final IViewSite site = ((IViewPart) workbenchPart).getViewSite();
      final IActionBars actionBars = site.getActionBars();
      final IStatusLineManager statusLineManager = actionBars.getStatusLineManager();
      statusLineManager.setMessage(message);
    }
  }

  /**
   * Met a jour la vue Eclipse equivalente.
   * @param eclipseView Vue Eclipse.
   */
  protected void setEclipseView(final LyEclipseViewWrapper eclipseView)
  {
    _eclipseView = eclipseView;
  }

  /**
   * Evenement de fermeture declenchee par la vue Eclipse.
   */
  public void eclipseClose()
  {
    // Close events are ignored once the frame is freed or has no view component, so a repeated
    // close does nothing.
    if((_viewComponent == null) || (super.isFreed()))
    {
      return;
    }
    
    final String controllerId = getController();
    if(controllerId != null)
    {
      // With a controller, the close is sent as an action demand carrying the view id. The frame
      // is then freed unless handling the demand already freed it.
      final LyActionDemand demand = new LyActionDemand(3, _view.getId());
      processDemand(demand);
      if(!isFreed())
      {
        free();
      }
    }
    else
    {
      // Without a controller, the Leonardo view frees itself.
      if(_view != null)
      {
        _view.free();
      }
    }
  }

  /**
   * Desalloue la fenetre.
   */
  @Override
  public void free()
  {
    // A second call returns at once.
    if(isFreed())
    {
      return;
    }
    if(_eclipseView != null)
    {
      _eclipseView.free();
    }

    // The view manager is fetched before super.free and used after it to tell the owning plugin to
    // close this view.
    final LyEclipseViewManager viewManager = (LyEclipseViewManager) getEnvironment().getViewManager();
    _areaPanel = null;
    super.free();

    String pluginId = null;
    if(viewManager != null)
    {
      pluginId = viewManager.getPluginId();
    }
    if(pluginId != null)
    {
      // Any failure while resolving the plugin ends free silently; the frame is already released
      // at this point.
      try
      {
        final String bundleId = Long.toString(Platform.getBundle(pluginId).getBundleId());
        if(LyEclipsePlugin.getPluginInstance() == null)
        {
          return;
        }
        final LyEclipsePlugin plugin = LyEclipsePlugin.getPluginInstance().get(bundleId);
        if(plugin != null)
        {
          plugin.closeView(this);
        }
      }
      catch(Exception exc)
      {
        return;
      }
    }
  }

  /**
   * Retourne le widget concret utilise dans le composant.
   * @return Widget Le widget concret.
   */
  @Override
  public Widget getWidget()
  {
    // The widget reported for a frame is the active workbench window's shell. The plugin id must
    // resolve to a registered plugin.
    final LyEclipseViewManager viewManager = (LyEclipseViewManager) getEnvironment().getViewManager();
    final String bundleId = Long.toString(Platform.getBundle(viewManager.getPluginId()).getBundleId());
    final LyEclipsePlugin plugin = LyEclipsePlugin.getPluginInstance().get(bundleId);
    return plugin.getWorkbench().getActiveWorkbenchWindow().getShell();
  }

  /**
   * Retourne la vue encapsulee dans la fenetre.
   * @return vue encapsulee dans la fenetre.
   */
  public LyEclipseViewWrapper getEclipseView()
  {
    return _eclipseView;
  }

  /**
   * Retourne la barre d'etat utilisee par la barre de messages dans une sous-vue Eclipse.
   * @return IStatusLineManager barre d'etat de la sous-fenetre.
   */
  public IStatusLineManager getSubStatusLine()
  {
    return _mgr;
  }

  /**
   * Retourne les actions globales.
   * @return Vector La liste des actions globales.
   */
  protected Vector<IAction> getGlobalActions()
  {
    /*
     * get all items in menus if they have a retarget action in their peer
     */
    if(_frame == null)
    {
      return null;
    }

    final LyMenuBar menuBar = _frame.getMenuBar();
    if(menuBar == null)
    {
      return null;
    }

    // The result is null, not an empty vector, when there is no frame, no menu bar, or no item
    // with a global action.
    Vector<IAction> globalActions = null;
    final Vector<LyItem> items = new Vector<LyItem>();
    menuBar.getComponents(LyItem.class, items);
    for(int i = 0, n = items.size(); i < n; i++)
    {
      final LyItem item = items.elementAt(i);
      final LyEclipseItem eclipseItem = (LyEclipseItem) item.getInternalView(false);
      // Items without an internal view are skipped.
      if(eclipseItem != null)
      {
        final RetargetAction action = eclipseItem.getGlobalAction();
        if(action != null)
        {
          if(globalActions == null)
          {
            globalActions = new Vector<IAction>();
          }
          globalActions.add(action);
        }
      }
    }

    return globalActions;
  }

  /**
   * Modifie le label de la fenetre.
   * @param label Le nouveau label.
   */
  @Override
  public void setLabel(final String label)
  {
    // A null label is ignored; any other label is translated before being set on the view.
    if((label != null) && (_eclipseView != null))
    {
      _eclipseView.setLabel(translate(label));
    }
  }

  /**
   * Cree la vue associee a la barre de message de la fenetre.
   */
  public void createMessageBar(final Composite parent)
  {
    final LyMessages messages = _frame.getMessages();
    if(messages != null)
    {
      // The status line is taken from the active part, and the cast assumes that part is a view.
      final IWorkbenchPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();

      _mgr = ((IViewSite) part.getSite()).getActionBars().getStatusLineManager();
      // iterate over a snapshot so that removals do not shift the remaining items
      final IContributionItem[] mgrItems = _mgr.getItems();
      for(int j = 0; j < mgrItems.length; j++)
      {
        final IContributionItem item = mgrItems[j];
        // Group markers are kept so the status line keeps its groups; every other earlier
        // contribution is removed.
        if(!(item instanceof GroupMarker))
        {
          _mgr.remove(item);
        }
      }
      // update(true) refreshes the status line without the removed items before the messages view
      // is added.
      _mgr.update(true);

      createInternalView(messages, parent);
    }
  }

  /**
   * Definit l'etat de la fenetre pendant un temps d'attente.
   * @param status <code>true</code> attente, <code>false</code> fin d'attente.
   */
  @Override
  public void setWaiting(final boolean status)
  {
    // Nothing is done once the panel is gone or disposed.
    if(_areaPanel == null || _areaPanel.isDisposed())
    {
      return;
    }

    final Display display = _areaPanel.getDisplay();
    // The wait cursor is created once and reused. A null cursor restores the default one.
    if(_waitingCursor == null)
    {
      _waitingCursor = new Cursor(display, SWT.CURSOR_WAIT);
    }
    _areaPanel.setCursor(status ? _waitingCursor : null);
  }

  /**
   * Capture le contenu de la fenetre dans un fichier.
   * @param file Nom du fichier.
   */
  @Override
  public void snapshot(final String file)
  {
    if(_areaPanel == null)
    {
      return;
    }
    // The panel's pixels from its own origin are copied into an image of the same size and saved as
    // JPEG; a 400x300 panel gives a 400x300 file. The GC is disposed before the data is read, and
    // the image is disposed after saving.
    final Point size = _areaPanel.getSize();
    final Image image = new Image(_areaPanel.getDisplay(), size.x, size.y);
    try
    {
      final GC imageGC = new GC(_areaPanel);
      imageGC.copyArea(image, 0, 0);
      imageGC.dispose();
      final ImageData imageData = image.getImageData();
      final ImageLoader loader = new ImageLoader();
      loader.data = new ImageData[1];
      loader.data[0] = imageData;
      loader.save(file, SWT.IMAGE_JPEG);
    }
    finally
    {
      image.dispose();
    }
  }
}
