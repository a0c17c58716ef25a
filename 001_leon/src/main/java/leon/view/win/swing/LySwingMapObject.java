/*
 * Abstract base for Swing views of map objects, passing the model component to LySwingObject.
 */
package leon.view.win.swing;

import leon.view.LyComponent;

public abstract class LySwingMapObject extends LySwingObject { 

  public static final String __VERSION = "$Id: LySwingMapObject.java 28422 2010-11-03 12:03:38Z asmith $";

  public LySwingMapObject (LyComponent mapObject) {
    super(mapObject);
  }
}
