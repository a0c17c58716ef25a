/*
 * SWT work area adapted to Eclipse views. When the parent's parent is a ViewForm, initialize keeps
 * that form and the toolbars are placed in it instead of by the base class. setContent lays out
 * the root panel again after the base class fills it. In the top-right toolbar of an area whose
 * parent is a frame, the code looks for the "_close" tool. If any registered plugin marks the
 * frame's Eclipse view as non-closeable, the toolbar is rebuilt without that tool and stored back
 * on the area.
 */
package eu.w4.ae.view.swt.eclipse;

import eu.w4.ae.view.swt.LySwtArea;
import eu.w4.ae.view.swt.eclipse.plugin.LyEclipsePlugin;

import java.util.Iterator;

import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyFrame;
import leon.view.LyTool;
import leon.view.LyToolBar;

import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.widgets.Composite;

/**
 * Classe definissant un composant leonardo de type zone de travail dans Eclipse.
 */
public class LyEclipseArea extends LySwtArea
{
  public static final String __VERSION = "$Id: LyEclipseArea.java 36232 2012-07-09 14:24:34Z jdoe $";

  /**
   * Set only in initialize; while it is null, addToolBars falls back to the base-class placement.
   */
  protected ViewForm _toolBarComposite;

  /**
   * Constructeur de la classe LyEclipseArea.
   * @param area Area.
   * @param parent Swt parent.
   */
  public LyEclipseArea(final LyArea area, final Composite parent)
  {
    super(area, parent);
  }

  @Override
  public void initialize(Composite parent)
  {
    Composite composite = parent.getParent();
    if(composite instanceof ViewForm)
    {
      _toolBarComposite = (ViewForm)composite;
    }

    super.initialize(parent);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setContent()
  {
    super.setContent();
    if(_rootPanel != null)
    {
      // The layout is redone after the base content is set so that the new children are sized; it
      // is skipped while there is no root panel.
      _rootPanel.layout();
    }
  }

  /**
   * {@inheritDoc}
   */
  public void addToolBars()
  {
    if(_toolBarComposite != null)
    {
      this.addToolBars(_toolBarComposite);
    }
    else
    {
      super.addToolBars();
    }
  }
  
  // redefined method to remove the close tool from views that cannot be closed
  protected LyToolBar updateTopRightToolBar(LyToolBar topRightToolBar)
  {
    LyComponent c = _area.getParent();
    if((c instanceof LyFrame)
       && (topRightToolBar != null))
    {
      int n = topRightToolBar.getChildCount();
      // Only the first "_close" tool is handled: the outer break ends the scan whether or not any
      // plugin refuses closing.
      for(int i = 0; i < n; i++)
      {
        LyComponent child = topRightToolBar.getChild(i);
        if((child instanceof LyTool) 
           && ((LyTool)child).getId().equals("_close"))
        {
          LyEclipseFrame frame = (LyEclipseFrame) ((LyFrame)c).getInternalView();
          String viewId = frame.getEclipseView().getSite().getId();
          
          // The view id is checked against every registered plugin; the first plugin that marks it
          // non-closeable triggers the rebuild and ends this loop.
          for(Iterator<LyEclipsePlugin> it = LyEclipsePlugin.getPluginInstance().values().iterator();
            it != null && it.hasNext(); )
          {
            LyEclipsePlugin plugin = it.next();
            if(plugin.isNonCloseableView(viewId))
            {
              topRightToolBar = createToolbar(topRightToolBar, (LyTool)child);
              // The rebuilt toolbar is both stored on the area and returned to the caller.
              _area.setTopRightToolBar(topRightToolBar);
              break;
            }
          }
          break;
        }        
      }
    }
    
    return topRightToolBar;
  }
  
  protected LyToolBar createToolbar(LyToolBar toolbar, LyTool tool)
  {
    LyToolBar t = null;
    // Every component except the given tool is copied: tools and nested toolbars are added as they
    // are, and any other component becomes a separator; for example [open, sep, _close] gives
    // [open, sep], and if nothing is copied the result is null.
    int n = toolbar.getComponentCount();
    for(int i = 0; i < n; i++)
    {
      LyComponent comp = toolbar.getComponent(i);
      if(!(comp instanceof LyTool)
         || !comp.equals(tool))
      {
        if(t == null)
        {
          t = new LyToolBar();
        }
        if(comp instanceof LyTool)
        {
          t.addTool((LyTool)comp);
        }
        else if(comp instanceof LyToolBar)
        {
          t.addToolBar((LyToolBar)comp);
        }
        else
        {
          t.addSep();
        }
      }
    }
    
    return t;
  }
}
