package leon.view.common;

import java.util.Vector;

import leon.view.LyPoint;

/**
 * This class has a startPoint and a endPoint defining a box in space.
 * The box is axis ortoghonal.
 * The startPoint has to be minimum of all boxPoints, endPoint has to be maximum respectivly
 * in all vector dimensions.
 */
public class Ly3DBox
{
	public static final String __VERSION = "$Id: Ly3DBox.java 28422 2010-11-03 12:03:38Z devuser $";

	/**
	 * The point with minimum values in corresponding coordinate direction.
	 */
	protected LyPoint _startPoint;

	/**
	 * The point with maximum values in corresponding coordinate direction.
	 */
	protected LyPoint _endPoint;

	/**
	 * Creates a new 3D box with default start and end points.
	 */
	public Ly3DBox()
	{
		this(new LyPoint(), new LyPoint());
	}//Ly3DBox

	/**
	 * Creates a new 3D box with given start and endpoint coordinates.
	 * @param x1 the x part of start point of box
	 * @param y1 the y part of start point of box
	 * @param z1 the z part of start point of box
	 * @param x2 the x part of end point of box
	 * @param y2 the y part of end point of box
	 * @param z2 the z part of end point of box
	 */
	public Ly3DBox(float x1, float y1, float z1, float x2, float y2, float z2)
	{
		this(new LyPoint(x1, y1, z1), new LyPoint(x2, y2, z2));
	}//Ly3DBox

	/**
	 * Creates a new 3D Box with given points.
	 */
	public Ly3DBox(LyPoint aStartPoint, LyPoint anEndPoint)
	{
		// The points made by init are replaced at once by the given ones, which are stored as
		// references, not copies.
		init();
		setStartPoint(aStartPoint);
		setEndPoint(anEndPoint);
	}//Ly3DBox


	/**
	 * Initializes the objects attributes.
	 */
	public void init()
	{
		_startPoint = new LyPoint();
		_endPoint = new LyPoint();
	}//init

	/**
	 * Returns the union of this box and given box.
	 * This means, the returned box is the minimum axis orthogonal box that contains both given boxes.
	 * If the given box is null, this box is returned.
	 * @param aBox the second box
	 * @return a new box that is the union, or this box
	 */
	public Ly3DBox union(Ly3DBox aBox)
	{
		if (aBox == null)
		{
			// A null argument returns this same instance, not a new box, so changes to the result
			// change this box.
			return this;
		}
		LyPoint startPoint = aBox.getStartPoint();
		LyPoint endPoint = aBox.getEndPoint();
		// Each axis takes the min and max over all four corners. Boxes whose start and end are not
		// ordered still give a result with start <= end on every axis.
		float val1 = Math.min(_startPoint.getX(), _endPoint.getX());
		float val2 = Math.min(startPoint.getX(), endPoint.getX());
		float minx = Math.min(val1, val2);
		val1 = Math.min(_startPoint.getY(), _endPoint.getY());
		val2 = Math.min(startPoint.getY(), endPoint.getY());
		float miny = Math.min(val1, val2);
		val1 = Math.min(_startPoint.getZ(), _endPoint.getZ());
		val2 = Math.min(startPoint.getZ(), endPoint.getZ());
		float minz = Math.min(val1, val2);
		val1 = Math.max(_startPoint.getX(), _endPoint.getX());
		val2 = Math.max(startPoint.getX(), endPoint.getX());
		float maxx = Math.max(val1, val2);
		val1 = Math.max(_startPoint.getY(), _endPoint.getY());
		val2 = Math.max(startPoint.getY(), endPoint.getY());
		float maxy = Math.max(val1, val2);
		val1 = Math.max(_startPoint.getZ(), _endPoint.getZ());
		val2 = Math.max(startPoint.getZ(), endPoint.getZ());
		float maxz = Math.max(val1, val2);
		return new Ly3DBox(minx,miny,minz,maxx,maxy,maxz);
	}//union

	/**
	 * Returns the contend of this Ly3DBox as a String.
	 */
	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("[[");
		buffer.append(_startPoint.getX()).append(",");
		buffer.append(_startPoint.getY()).append(",");
		buffer.append(_startPoint.getZ());
		buffer.append("] , [");
		buffer.append(_endPoint.getX()).append(",");
		buffer.append(_endPoint.getY()).append(",");
		buffer.append(_endPoint.getZ());
		buffer.append("]]");
		return buffer.toString();
	}//toString

	/**
	 * Sets the value of the Box's startPoint
	 */
	public void setStartPoint(LyPoint aStartPoint)
	{
		// The given reference is stored, so later changes to aStartPoint move this box.
		_startPoint = aStartPoint;
	}//setStartPoint

	/**
	 * Sets the value of the Box's endPoint
	 */
	public void setEndPoint(LyPoint anEndPoint)
	{
		_endPoint = anEndPoint;
	}//setEndPoint

	/**
	 * Gets the box's startPoint
	 */
	public LyPoint getStartPoint()
	{
		// Returns the stored point itself; changing it changes the box.
		return _startPoint;
	}//getStartPoint

	/**
	 * Gets the box's endPoint
	 */
	public LyPoint getEndPoint()
	{
		return _endPoint;
	}//getEndPoint

	/**
	 * Gets all points of the box as a Vector, containing 8 LyPoints
	 */
	public Vector<LyPoint> getPoints()
	{
		// The first two entries are the stored corner objects themselves, so changing them moves
		// the box. The other six are new points mixing start and end coordinates, giving eight
		// corners in all.
		Vector<LyPoint> points = new Vector<LyPoint>(6);
		//start point
		points.addElement(_startPoint);
		//end point
		points.addElement(_endPoint);
		//start side
		LyPoint point = new LyPoint(_startPoint.getX(),_startPoint.getY(),_endPoint.getZ());
		points.addElement(point);
		point = new LyPoint(_startPoint.getX(),_endPoint.getY(),_startPoint.getZ());
		points.addElement(point);
		//end side
		point = new LyPoint(_endPoint.getX(),_startPoint.getY(),_startPoint.getZ());
		points.addElement(point);
		point = new LyPoint(_endPoint.getX(),_endPoint.getY(),_startPoint.getZ());
		points.addElement(point);
		//middle bars
		point = new LyPoint(_endPoint.getX(),_startPoint.getY(),_endPoint.getZ());
		points.addElement(point);
		point = new LyPoint(_startPoint.getX(),_endPoint.getY(),_endPoint.getZ());
		points.addElement(point);
		return points;
	}//getPoints

	/**
	 * Returns the diameter of the box, the longest distance between 2 points of the box.
	 * This is the lenght of the box diagonal.
	 * @return the diameter
	 */
	public float getDiameter()
	{
		float x1 = _startPoint.getX();
		float y1 = _startPoint.getY();
		float z1 = _startPoint.getZ();
		float x2 = _endPoint.getX();
		float y2 = _endPoint.getY();
		float z2 = _endPoint.getZ();
		// Squaring the differences makes the result independent of which corner is larger.
		// Example: (0,0,0) to (1,2,2) gives sqrt(1+4+4) = 3.
		float sum = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1) + (z2 - z1) * (z2 - z1);
		return (float) Math.sqrt(sum);
	}//getDiameter
}//Ly3DBox
