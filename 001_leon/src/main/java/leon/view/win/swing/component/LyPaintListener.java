package leon.view.win.swing.component;

import java.awt.event.PaintEvent;

/**
 * This interface specifies a method the implementors have to refer to 
 * class which is a superclass To use this facility one needs to make its own listener  
 * (for example,<code>MyPaintListener</code>) and:
 * <ul>
 * <li>1: implement this interface (LyPaintListener) ie: <br>
 *      <code>public class <B>MyPaintListener</B> implements <B>LyPaintListener</B> </code></li>
 * <li>2: Declare it and add it somewhere ie: <br>
 *      <code><B>MyPaintListener</B> _mypl = new <B>MyPaintListener</B>();
 *            _mapComp.addPaintListener(_mypl); </code></li>
 *</ul>
 * A Painter can add for example some SVG figures to selected elements
 * 
 */
public interface LyPaintListener {
  
  // function to aquire control information details such as RCS-Id
  public static final String __VERSION =
      "$Id: LyPaintListener.java 28422 2010-11-03 12:03:38Z jdoe $";


  //................................................................
  /**
   * This method is called by LyMapComponentable class after it's paint() method. 
   * Such a method should add some information to selected items, such as text, 
   * new components, or even some tricky drawings.
   * <p> 
   * <b>This method must be very quick!</b>
   */
  public void componentPainted( PaintEvent event );
  
  
}
