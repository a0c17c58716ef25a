package eu.w4.ae.view.swt.widgets;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * This interface defines a component used by a tool tip manager.
 */
public interface LyToolTipComponent 
{
  /* CLASS VARIABLES */
  
  public static final String __VERSION =
    "$Id: LyToolTipComponent.java 36232 2012-07-09 14:24:34Z jdoe $";

  /* PUBLIC METHODS */
  
  /**
   * Method used to get the SWT composite used by another class.
   * @return the SWT composite used by a project class
   */
  public Composite getComposite();
  
  /**
   * Method used to get the tool tip text corresponding to the given position.
   * @param p the position where the tool tip is displayed
   * @return the tool tip text corresponding to the given position
   */
  public String getToolTipText(
    Point p);
}
