package leon.view.win.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;

import leon.view.LyComponent;
import leon.view.graphic.LyGraphicalObject;

/** Abstract Leon graphical object.
 * Common behavior of Leon graphical object, at the view level.
 */
public abstract class LySwingObject extends LyGraphicalObject implements LySwingComponent
{
   /** Version identifier */
   public static final String __VERSION = "$Id: LySwingObject.java 32287 2011-09-12 09:45:53Z user2 $";

   /*=======================================================================
    * Static member functions
    *======================================================================== */
   
   /** Obtain the default frame
    *
    * @return Default frame of the current environment 
    */
   public static Frame getDefaultFrame()
   {
      return LySwingViewManager.getDefaultFrame();
   }


   /*=======================================================================
    * Constructor
    *======================================================================== */
   /** Leon object constructor
    *
    * @param viewComponent  Leon view component
    */
   public LySwingObject(LyComponent viewComponent)
   {
      super(viewComponent);
   }


   /** Get the graphic component.
    *
    * @return  Graphic java component.
    */
   public Component getComponent()
   {
      // The base class has no component, so getBounds() returns null unless a subclass overrides
      // this.
      return null;
   }


   /** Obtain the bounds of viewComponent relative to parent.
    *
    * @param parent  Parent component
    * @return bounds array (Warning: can return null if no component graphic)
    */
   @Override
   public int[] getBounds(LyComponent parent)
   {
      Component parentcomponent = null;
      Component component = getComponent();

      // getLocationOnScreen() throws for components that are not showing, so hidden components
      // return null instead.
      if(component != null && component.isShowing())
      {
         // Obtain the parent component
         if(parent != null)
         {
            LySwingComponent parentview = (LySwingComponent)parent.getInternalView(true);
            parentcomponent = parentview.getComponent();
         }

         // Obtain positions relative to the screen
         Point parentposition = (parentcomponent != null) ? parentcomponent.getLocationOnScreen() : new Point(0, 0);
         Point position = component.getLocationOnScreen();
         Dimension dimension = component.getSize();
      
         // Obtain positions relative to the parent
         return new int[]{position.x - parentposition.x, position.y - parentposition.y, 
                          dimension.width, dimension.height};
      }
      return null;
   }


   /** Obtain the bounds of children container component relative the current viewComponent.
    *
    * @param children children container component of the current viewComponent
    * @return bounds array of children container component
    */
   @Override
   public int[] getChildrenBounds(LyComponent children) 
   {
      // The child computes its own bounds, using this view's component as the origin.
      return children.getBounds(_viewComponent);
   }


   /*=======================================================================
    * Get java GUI parameters
    *======================================================================== */
   /** Obtain the color associated with the key.
    *
    * @param key  Color key
    * @return Color corresponding to the key, or null
    */
   protected final Color getColor(String key)
   {
      // Without an environment, no colors, fonts or images are available, and null is returned.
      if(getEnvironment() == null)
         return null;
      return (Color)getEnvironment().getColor(key);
   }


   /** Obtain the font associated with the key.
    *
    * @param key  Font key
    * @return Font corresponding to the key, or null
    */
   protected final Font getFont(String key)
   {
      if(getEnvironment() == null)
         return null;
      return (Font)getEnvironment().getFont(key);
   }


   /** Obtain the image associated with the key.
    *
    * @param key  Image key
    * @return Image corresponding to the key, or null
    */
   protected final Image getImage(String key)
   {
      if(getEnvironment() == null)
         return null;
      return (Image)getEnvironment().getImage(key);
   }
}
