package leon.view.common;

import de.escape.quincunx.dxf.DrawAble;
import de.escape.quincunx.dxf.DrawLines;
import de.escape.quincunx.dxf.DrawSet;
import de.escape.quincunx.dxf.DrawableConverter;
import de.escape.quincunx.dxf.DxfColorModel;
import de.escape.quincunx.dxf.reader.DxfFile;
import de.escape.quincunx.trafo.Point3D;

import java.awt.Color;
import java.util.Vector;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyPoint;
import leon.view.LyPolygon;

public class LyDxfParser
{
	public static final String __VERSION = "$Id: LyDxfParser.java 28422 2010-11-03 12:03:38Z devuser $";

	/**
	 * This method parses a DXF file and returns all
	 * lines found in the file.
	 * @return a Vector of LyPolygon
	 */
	public Vector<LyPolygon> parseFile(LyEnvironment theEnvironment, String filename)
	{
		//filename may be null
		if (filename==null) return null;

		LyString stringEnv = new LyString(theEnvironment);
		// The name is expanded through LyString with "." before the DXF reader opens it.
		filename = stringEnv.expand(filename,".");

		// Stays null when reading or converting throws, since the exception is only logged.
		// Callers get null both for a failed parse and for a null filename.
		Vector<LyPolygon> lines = null;
		try
		{
			theEnvironment.logInfo("Start parsing DXF file " + filename);
			DxfFile dxf_file = new DxfFile(filename);
			DrawableConverter model_converter = new DrawableConverter();
			dxf_file.convert(model_converter);
			DrawSet model = model_converter.getModel();
			Vector<DrawAble> drawables = getDrawables(model);
			lines = transformDrawables(drawables);
			theEnvironment.logInfo("End of parsing for DXF file");
		}//try
		catch (Exception e)
		{
			theEnvironment.logError(e.toString());
		}//catch

		return lines;
	}//parseFile

	/**
	 * Returns all DxfDrawables that are in the given
	 * DrawSet in a Vector.
	 */
	protected Vector<DrawAble> getDrawables(DrawSet aDrawSet)
	{
		// Array slots at or beyond nrDrawables are never read.
		int n = aDrawSet.nrDrawables;
		Vector<DrawAble> drawables = new Vector<DrawAble>();
		for (int i=0;i<n;i++)
		{
			DrawAble a_drawable = aDrawSet.drawables[i];
			drawables.addElement(a_drawable);
		}//for
		return drawables;
	}//getDrawables

	/**
	 * Transforms all given drawables into lines.
	 * Only DrawLines are parsed while all other DrawAbles are ignored.
	 * @return a Vector of LyPolygon
	 */
	protected Vector<LyPolygon> transformDrawables(Vector<DrawAble> aVectorOfDrawables)
	{
		// n is only an upper bound for the capacity. Drawables other than DrawLines are skipped,
		// so the result can be shorter.
		int n = aVectorOfDrawables.size();
		Vector<LyPolygon> lines = new Vector<LyPolygon>(n);
		for (int i=0;i<n;i++)
		{
			DrawAble a_drawable = aVectorOfDrawables.elementAt(i);
			//DrawLines are parsed
			if (a_drawable instanceof DrawLines)
			{
				DrawLines drawLines = (DrawLines)a_drawable;
				Point3D[] points = drawLines.line;
				int n_points = drawLines.nrPoints;
				LyPolygon a_polygon = new LyPolygon();
				for (int j=0;j<n_points;j++)
				{
					Point3D point3D = points[j];
					// The y coordinate is negated, so every polygon is mirrored in y relative to
					// the DXF drawing.
					LyPoint point = new LyPoint(point3D.x,-point3D.y,point3D.z);
					a_polygon.addPoint(point);
				}//for

				// The DXF color index is looked up in the normal color table and stored as decimal
				// "r g b", e.g. "255 0 0". Without a match the polygon keeps its default color.
				Color color1 = DxfColorModel.getNormalColors().getColor(a_drawable.color);
				if (color1!=null)
				{
					String colorCode = color1.getRed() + " " + color1.getGreen() + " " + color1.getBlue();
					a_polygon.setColor(colorCode);
				}//if

				lines.addElement(a_polygon);
			}//if
		}//for
		return lines;
	}//transformDrawables
}//LyDxfParser
