package leon.control.builder;

import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyViewController;
import leon.info.LyAction;
import leon.info.misc.LyGeometry;
import leon.misc.LyEnvironment;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.web.mobile.LyMobileConstants;

/**
 * The builder class for the classes inherited from <code>LyViewController</code>.
 * 
 * This class is designed to build a dialog around an area.
 * 
 */
public class LyDialogBuilder extends LyViewBuilder
{
  /**
   * Version information.
   */
  public final static String __VERSION = "$Id: LyDialogBuilder.java 35569 2012-05-23 13:55:33Z devuser2 $";

  /**
   * Construct a new <code>LyDialogBuilder</code> object for a dialog.
   * 
   * @param parent the parent controller of the builder.
   */
  public LyDialogBuilder(LyController parent)
  {
    super(parent);
  }

  /**
   * Build a dialog, defined by its inner area.
   * 
   * @return the newly built component (also returned by <code>getComponent()</code> once built).
   */
  public LyComponent build()
  {
    // Building of an area with its title bar and all its action tabs.
    LyArea area = buildArea();
    // If _component is already set after buildArea, it is returned unchanged and no dialog is set
    // up.
    if (_component != null)
      return _component;

    LyComponent parentAreaComponent = area.getParent();
    // use the parent area's environment when available, otherwise the area's own
    LyEnvironment env;
    // The environment comes from the parent area's component when present. Otherwise it comes from
    // the area itself, and last from the controller.
    if (((LyViewController)_parent).getAreaController() != null 
       && ((LyViewController)_parent).getAreaController().getParentAreaController() != null
       && ((LyViewController)_parent).getAreaController().getParentAreaController().getComponent() != null)
    {
      env = ((LyViewController)_parent).getAreaController().getParentAreaController().getComponent().getEnvironment();
    } else {
      env = area.getEnvironment();
    }
    if (env == null)
      env = _parent.getEnvironment();

    // reuse the dialog already containing the area
    LyDialog dialog;
    // An area already inside a dialog keeps that dialog, so its existing label is kept too.
    if (parentAreaComponent instanceof LyDialog)
    {
      dialog = (LyDialog) parentAreaComponent;
    }
    else
    {
      dialog = new LyDialog(_parent.getId(), env);
      dialog.setArea(area);
    }

    if (dialog.getLabel() == null)
    {
      dialog.setLabel(_parent.getName());
    }
    dialog.setController(_parent.getId());
    if (_parent.getParent() != null)
    {
      LyViewController parentViewController = _parent.getParent().getViewController();
      if (parentViewController != null)
        dialog.setParentId(parentViewController.getId());
    }

    // Check if the dialog is in mobile mode
    
    LyViewController vc = (LyViewController)_parent;
    LyAreaController ac = vc.getAreaController();
    LyAction action = ac.getAction();
    // Mark 23 on this action or on any ancestor area's action flags the dialog as mobile. The walk
    // stops at the first match, so the key is added once.
    if (action != null &&  action.hasMark(LyAction.MARK_MOBILEWEBVIEW))
    {
      dialog.addData(LyMobileConstants.WEBVIEW_MOBILE_KEY , LyMobileConstants.TRUE);
    }
    else
    {
      LyAreaController parent = ac.getParentAreaController();
      boolean isMobile = false;
      while (parent != null && !isMobile)
      {
        LyAction parentAction = parent.getAction();
        if (parentAction != null && parentAction.hasMark(LyAction.MARK_MOBILEWEBVIEW))
        {
          dialog.addData(LyMobileConstants.WEBVIEW_MOBILE_KEY , LyMobileConstants.TRUE);
          isMobile = true;
        }
        parent = parent.getParentAreaController();
      }
    }

    // Mark 16 makes the dialog undecorated.
    dialog.setDecorated(action == null || !action.hasMark(LyAction.MARK_NO_DECORATION));
    LyGeometry geometry = action != null ? action.getGeometry() : null;
    // A geometry sets size, position and minimum size together.
    if (geometry != null)
    {
      dialog.setWidth(geometry.getWidth());
      dialog.setHeight(geometry.getHeight());
      dialog.setX(geometry.getX());
      dialog.setY(geometry.getY());
      dialog.setMinWidth(geometry.getMinWidth());
      dialog.setMinHeight(geometry.getMinHeight());
    }

    _component = dialog;
    return dialog;
  }
}
