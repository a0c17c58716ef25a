/*
 * Tracks whether a field inside a form is valid through a numeric state, where 1 means invalid and
 * 0 the normal state, which also clears the message. It forwards state, focus and content resets
 * to its graphical view when that view supports them. Once attached to a parent, it registers
 * itself in the enclosing view's cache, or failing that in the root component's cache. Its bounds
 * are the union of its caption's and field item's rectangles.
 */
package leon.view;

import leon.view.graphic.LyGraphicalFormField;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetFocusInterface;

/**
 * <code>LyFormField</code>, container for <b>LyCaption</b> and
 * <b>LyFieldItem</b>.
 *
 */
public class LyFormField extends LyFormFieldBase
{
  public final static String __VERSION = "$Id: LyFormField.java 31240 2011-05-30 09:48:37Z jdoe $";

  protected LyFormField()
    { }

  public LyFormField( String id)
  {
    super( id);
  }

  protected LyFormField( LyViewNode node)
  {
    super( node);
  }

  /**
   * Only state 1 counts as invalid; any other state, for example 2, still reports valid.
   */
  public boolean isValid()
  {
    if (_state != 1)
      return true;
    return false;
  }

  public void setValid( boolean valid)
  {
    setState( valid ? (short)0 : (short)1);
  }


  /**
   * Negative states are rejected, and an unchanged state returns before any side effect. Clearing
   * the message happens before the new state is stored and pushed to an existing view.
   */
  public  void setState( short state)
  {
    if (state == _state)
      return;

    if (state < 0)
      throw new IllegalArgumentException( "BF AppEngine : invalid value for attribute state");

    if (state == 0)  // back to the normal state clears the message
      setMessage( null);

    _state = state;

    if (_internalView != null)
      ((LyGraphicalFormField)_internalView).setState( state);
  }


  /*
   * [[begin implements LyResetContentInterface]]
   */
  public void resetContent()
  {
    Object view = getInternalView();

    if (view instanceof LyResetContentInterface)
      ((LyResetContentInterface)view).resetContent();
  }
  /*
   * [[end implements LyResetContentInterface]]
   */

  public void setId( String id)
  {
    _id = (id != null) ? id.intern() : null;
  }

  /*
   * [[begin implements LySetFocusInterface]]
   */
  public void setFocus()
  {
    Object view = getInternalView( false);

    if (view instanceof LySetFocusInterface)
      ((LySetFocusInterface)view).setFocus();
  }
  /*
   * [[end implements LySetFocusInterface]]
   */
  
  /*
   * [[begin super override]]
   */
  protected void addChild( LyComponent child)
  {
    if (child instanceof LyFieldUnit)
      setFieldUnit( (LyFieldUnit)child);
    else
      super.addChild( child);
  }
  /*
   * [[end super override]]
   */

  /*
   * [[begin super override]]
   */
  void setParent( LyComponent parent) // not accessible outside pkg
  {
    // Registers with the containing view when there is one; otherwise it climbs parent links to
    // the topmost component and registers there, passing true instead of false.
    super.setParent( parent);

    LyView view = getParentView();
    if (view != null)
      view.addChildInCache( this, false);
    else
    {
      while ((parent != null) && (parent.getParent() != null))
        parent = parent.getParent();

      if (parent != null)
        parent.addChildInCache( this, true);
    }
  }
  /*
   * [[end super override]]
   */
  
  /*
   * [[begin super override]]
   */
  public void setVisible( boolean status)
  {
    // A hidden field cannot be made visible, though it can still be hidden.
    if (_hidden && status)   // forbids visible on hiddens
      return;

    super.setVisible( status);
  }
  /*
   * [[end super override]]
   */

  /*
   * [[begin super override]]
   */
  public int[] getBounds( leon.view.LyComponent parentComponent)
  {
    LyCaption fieldCaption = getCaption();
    LyFieldItem fieldItem = getFieldItem();

    int[] captionBounds = (fieldCaption == null) ? null : fieldCaption.getBounds( parentComponent);
    int[] fieldItemBounds = (fieldItem == null) ? null : fieldItem.getBounds( parentComponent);

    int[] bounds = new int[4];

    if (captionBounds == null)
      return fieldItemBounds;

    if (fieldItemBounds == null)
      return captionBounds;

    int right = Math.max( (captionBounds[0] + captionBounds[2]),
                          (fieldItemBounds[0] + fieldItemBounds[2]));

    int bottom = Math.max( (captionBounds[1] + captionBounds[3]),
                           (fieldItemBounds[1] + fieldItemBounds[3]));

    bounds[0] = Math.min( captionBounds[0], fieldItemBounds[0]);
    bounds[1] = Math.min( captionBounds[1], fieldItemBounds[1]);

    bounds[2] = right - bounds[0];
    bounds[3] = bottom - bounds[1];

    return bounds;
  }
  /*
   * [[end super override]]
   */
  
  /*
   * [[begin implements LyFreeInterface]]
   */
  public void free()
  {
    super.free();
  }
  /*
   * [[end implements LyFreeInterface]]
   */
}
