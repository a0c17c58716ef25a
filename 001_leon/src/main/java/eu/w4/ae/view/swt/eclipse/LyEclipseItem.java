package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.LySwtItem;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import java.util.HashMap;
import java.util.Iterator;

import leon.view.LyComponent;
import leon.view.LyFrame;
import leon.view.LyItem;
import leon.view.event.LyActionDemand;
import leon.view.event.LyActionEvent;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

/**
 * Classe definissant un composant leonardo de type action dans  Eclipse.<br>
 * Classe permettant d'utiliser les actions globales definies sous Eclipse.
 */
public class LyEclipseItem extends LySwtItem
{
  public static final String __VERSION = "$Id: LyEclipseItem.java 36232 2012-07-09 14:24:34Z jdoe $";

  // hash map containing names of Eclipse global actions
  static HashMap<String, String> _globalActionsId = new HashMap<String, String>();
  /**
   * Only "__undo" and "__redo" map to Eclipse global actions; every other item id gets none.
   */
  static
  {
    _globalActionsId.put("__undo", ActionFactory.UNDO.getId());
    _globalActionsId.put("__redo", ActionFactory.REDO.getId());
  }

  /**
   * Retourne l'identifiant de l'action globale d'Eclipse associee a l'action.
   * @param id String identifiant de l'action.
   * @return identifiant de l'action globale associee, ou <code>null</code> s'il n'y en a pas.
   */
  static String getGlobalActionId(final String id)
  {
    // Returns null for any id not in the map.
    return _globalActionsId.get(id);
  }

  /**
   * Action globale associee.
   */
  _LyGlobalAction _globalAction;
  
  /**
   * Constructeur de la classe LyEclipseItem.
   * @param item Item.
   * @param parent Swt parent.
   */
  public LyEclipseItem(final LyItem item, final Menu parent)
  {
    super(item, parent);
  }

  /**
   * Desalloue une action Leonardo et l'action Eclipse si besoin.
   */
  @Override
  public void free()
  {
    // The global action is disposed after the item and then cleared, so a second free does not
    // dispose it again.
    super.free();
    if(_globalAction != null)
    {
      _globalAction.dispose();
      _globalAction = null;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setContent()
  {
    final String id = _item.getId();
    final String globalActionId = getGlobalActionId(id);
    // A retarget action is created only for mapped ids. It starts with the raw item label, and
    // setLabel replaces that with the translated text.
    if(globalActionId != null)
    {
      _globalAction = new _LyGlobalAction(globalActionId, _item.getLabel());
    }

    super.setContent();
  }

  /**
   * Retourne l'action globale Eclipse.
   * @return RetargetAction Action globale Eclipse.
   */
  protected RetargetAction getGlobalAction()
  {
    return _globalAction;
  }

  /**
   * Modifie le label de l'action.
   * @param label Le nouveau label de l'action.
   */
  @Override
  public void setLabel(final String label)
  {
    super.setLabel(label);
    if(_globalAction != null)
    {
      final String labelString = translate(_item.getLabel());
      _globalAction.setText(labelString);
    }
  }

  /**
   * Modifie le raccourci de l'action.
   * @param shortcut Le nouveau raccourci de l'action.
   */
  @Override
  public void setShortCut(final String shortcut)
  {
    super.setShortCut(shortcut);
    if(_globalAction != null)
    {
      // The accelerator is read back from the SWT item after super.setShortCut, so the global
      // action uses the same key code.
      final int accel = _itemComp.getAccelerator();
      _globalAction.setAccelerator(accel);
    }
  }

  /**
   * Modifie le code de l'image de l'action.
   * @param image L'image de l'action.
   */
  @Override
  public void setImage(final String image)
  {
    super.setImage(image);
  }

  /**
   * Definit l'etat <code>enabled</code> de l'action.
   * @param enabled <code>true</code> si l'action est enabled.
   */
  @Override
  public void setEnabled(final boolean enabled)
  {
    super.setEnabled(enabled);
    if(_globalAction != null)
    {
      _globalAction.setEnabled(enabled);
    }
    
    // A "_close" item is disabled again, whatever was requested, when any registered plugin
    // declares its frame's Eclipse view non-closeable. With no enclosing frame, viewId stays null
    // and is passed as is.
    if(_item.getId().equals("_close"))
    {
      LyComponent parent = _item.getParent();
      // This walks up to the nearest enclosing frame.
      while((parent != null) && !(parent instanceof LyFrame))
      {
        parent = parent.getParent();
      }
      
      String viewId = null;
      if(parent != null)
      {
        final LyEclipseFrame frame = (LyEclipseFrame) ((LyFrame)parent).getInternalView();
        viewId = frame.getEclipseView().getSite().getId();
      }
      
      for(Iterator<LyEclipsePlugin> it = LyEclipsePlugin.getPluginInstance().values().iterator();
        it != null && it.hasNext(); )
      {
        LyEclipsePlugin plugin = it.next();
        if(plugin.isNonCloseableView(viewId))
        {
          super.setEnabled(false);
          return;
        }
      }
    }
    
  }

  class _LyGlobalAction extends RetargetAction
  {
    /**
     * {@inheritDoc}
     */
    _LyGlobalAction(final String id, final String text)
    {
      super(id, text);
    }

    /**
     * {@inheritDoc}
     */
    public void runWithEvent(final Event event)
    {
      // When Eclipse runs the global action, it is routed like the item: as a demand if a
      // controller exists, otherwise as an action event. It is dropped if there is neither.
      if(_item.getController() != null)
      {
        final LyActionDemand demand = new LyActionDemand(1, _item.getId());
        processDemand(demand);
      }
      else if(_actionTransmitter != null)
      {
        final LyActionEvent actionEvent = new LyActionEvent(_itemComp);
        actionEvent.setSourceId(_item.getId());
        _actionTransmitter.processActionEvent(actionEvent);
      }
    }
  }
}
