package leon.view.win.swing.map;

/**
 * Adds nothing to LyGeographicLayout; only the type differs.
 */
public class LyCoordinatesLayout
    extends LyGeographicLayout
{
  // function to aquire control information details such as RCS-Id                        
  public static final String __VERSION =
      "$Id: LyCoordinatesLayout.java 28422 2010-11-03 12:03:38Z jdoe $";
  
}
