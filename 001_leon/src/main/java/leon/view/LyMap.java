package leon.view;

import leon.view.setinterface.LyResetContentInterface;

public class LyMap extends LyMapBase implements LyResetContentInterface {
  // Version control id of this class
  public static final String __VERSION = "$Id: LyMap.java 31811 2011-07-28 12:41:24Z devuser1 $";

  /**
   * Layout-info values. The extern_ set repeats the twelve plain positions below with a prefix.
   * These are plain strings, so renaming one changes which value matches.
   */
  public static final String LAYOUT_INFO_EXTERN_NORTH     = "extern_north"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EXTERN_EASTNORTH = "extern_eastnorth"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EXTERN_NORTHEAST = "extern_northeast"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EXTERN_EAST      = "extern_east"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EXTERN_EASTSOUTH = "extern_eastsouth"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EXTERN_SOUTHEAST = "extern_southeast"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EXTERN_SOUTH     = "extern_south"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EXTERN_SOUTHWEST = "extern_southwest"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EXTERN_WESTSOUTH = "extern_westsouth"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EXTERN_WEST      = "extern_west"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EXTERN_WESTNORTH = "extern_westnorth"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EXTERN_NORTHWEST = "extern_northwest"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_NORTH            = "north"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EASTNORTH        = "eastnorth"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_NORTHEAST        = "northeast"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EAST             = "east"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_EASTSOUTH        = "eastsouth"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_SOUTHEAST        = "southeast"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_SOUTH            = "south"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_SOUTHWEST        = "southwest"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_WESTSOUTH        = "westsouth"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_WEST             = "west"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_WESTNORTH        = "westnorth"; //$NON-NLS-1$
  public static final String LAYOUT_INFO_NORTHWEST        = "northwest"; //$NON-NLS-1$

  /**
   * A map has a border unless setBorder(false) is called.
   */
  protected boolean _border = true;

  public LyMap() {
  }

  protected LyMap(LyViewNode viewnode) {
    super(viewnode);
  }

  @Override
  public void insertMapRegion(LyMapRegion child, int index) {
    // Null regions are dropped here and never reach the base insert.
    if (child != null) {
      super.insertMapRegion(child, index);
    }
  }

  public void resetContent() {
    resetContent(false);
  }

  public void resetContent(boolean clearAll) {
    // Delegates only when the internal view supports a content reset. Otherwise nothing happens,
    // and clearAll does not change the behaviour.
    if (this._internalView instanceof LyResetContentInterface) {
      ((LyResetContentInterface) this._internalView).resetContent();
    }
  }

  /**
   * Set if the map has a border or not.
   * @param b : the border value
   */
  public void setBorder(boolean b) {
    this._border = b;
  }

  /**
   * Indicate if the map has a border.
   * @return a boolean indicating if the map has a border.
   */
  public boolean hasBorder() {
    return this._border;
  }
}
