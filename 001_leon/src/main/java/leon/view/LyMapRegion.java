/*
 * Loads a region's polygons from the file named by its file attribute, parsing it as a view
 * document or as DXF depending on its extension, and appends them to the region.
 */
package leon.view;

import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.view.common.LyDxfParser;

public class LyMapRegion extends LyMapRegionBase {
  // Version control id of this class
  public static final String __VERSION = "$Id: LyMapRegion.java 28422 2010-11-03 12:03:38Z devuser2 $";

  public LyMapRegion() {
  }

  protected LyMapRegion(LyViewNode viewnode) {
    super(viewnode);
  }

  public void loadPolygonsFile(LyEnvironment iEnv) {
    String fileName = getFile();
    // Nothing is loaded without a file name; the empty name set after loading also stops a second
    // load.
    if (fileName == null || fileName.length() == 0) {
      return;
    }

    Vector<LyPolygon> polys = new Vector<LyPolygon>();

    // The extension match is case-sensitive; any other extension returns with the file name kept.
    if (fileName.endsWith(".xml")) { //$NON-NLS-1$
      polys = buildPolygonsFromXml(iEnv, fileName);
    }
    else if (fileName.endsWith(".dxf")) { //$NON-NLS-1$
      polys = buildPolygonsFromDxf(iEnv, fileName);
    }
    else {
      return;
    }

    int nb = polys.size();
    for (int i = 0; i < nb; i++) {
      LyPolygon poly = polys.elementAt(i);
      addPolygon(poly);
    }

    // Clearing the name marks the polygons as loaded.
    setFile(""); //$NON-NLS-1$
  }

  protected Vector<LyPolygon> buildPolygonsFromXml(LyEnvironment env, String filename) {
    LyViewParser parser = new LyViewParser(env, filename);
    // The file's root element must be an LyMapRegion, or the cast throws ClassCastException.
    LyMapRegion region = (LyMapRegion) parser.getRootElement();

    Vector<LyPolygon> result = new Vector<LyPolygon>();
    int nb = region.getPolygonCount();
    for (int i = 0; i < nb; i++) {
      result.addElement(region.getPolygon(i));
    }

    return result;
  }

  protected Vector<LyPolygon> buildPolygonsFromDxf(LyEnvironment env, String filename) {
    LyDxfParser dxfParser = new LyDxfParser();
    return dxfParser.parseFile(env, filename);
  }
}
