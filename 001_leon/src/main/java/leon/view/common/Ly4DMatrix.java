package leon.view.common;

import leon.view.LyPoint;

/**
 * This class implements some 4 dimensional matrixrelations necessary to use it in 3D graphics.
 */
public class Ly4DMatrix
{
	public static final String __VERSION = "$Id: Ly4DMatrix.java 28422 2010-11-03 12:03:38Z devuser $";

	/**
	 * The matrix fields for first row
	 */
	public float _xx;
	public float _xy;
	public float _xz;
	public float _xw;
	/**
	 * The matrix fields for second row
	 */
	public float _yx;
	public float _yy;
	public float _yz;
	public float _yw;
	/**
	 * The matrix fields for third row
	 */
	public float _zx;
	public float _zy;
	public float _zz;
	public float _zw;
	/**
	 * The matrix fields for fourth row
	 */
	public float _wx;
	public float _wy;
	public float _wz;
	public float _ww;

	/**
	 * Creates a new 4DMatrix with values in the main diagonal ( from _xx to _ww )
	 * equals 1, all other values are 0.
	 */
	public Ly4DMatrix()
	{
		// Identity: multiplying a point by it returns the point unchanged, with w = 1.
		this(1,0,0,0,
				0,1,0,0,
				0,0,1,0,
				0,0,0,1);
	}//Ly4DMatrix

	/**
	 * Creates the matrix with different values.
	 */
	public Ly4DMatrix(
			float _xx,float _xy,float _xz,float _xw,
			float _yx,float _yy,float _yz,float _yw,
			float _zx,float _zy,float _zz,float _zw,
			float _wx,float _wy,float _wz,float _ww
	)
	{
		init();
		setValues(_xx, _xy, _xz, _xw,
							_yx, _yy, _yz, _yw,
							_zx, _zy, _zz, _zw,
							_wx, _wy, _wz, _ww);
	}//Ly4DMatrix

	/**
	 * Initializes the objects attributes.
	 */
	public void init()
	{
		// All sixteen fields are zeroed, then the constructors overwrite every one of them via
		// setValues.
		_xx = 0;
		_xy = 0;
		_xz = 0;
		_xw = 0;
		_yx = 0;
		_yy = 0;
		_yz = 0;
		_yw = 0;
		_zx = 0;
		_zy = 0;
		_zz = 0;
		_zw = 0;
		_wx = 0;
		_wy = 0;
		_wz = 0;
		_ww = 0;
	}//init

	/**
	 * Moves the matrix about whole translation vector.
	 */
	public void translate(float theTranslationX, float theTranslationY, float theTranslationZ)
	{
		// Right-multiplies by a translation matrix, so the shift acts before the existing
		// transform. Example: from identity, translate(1,2,3) sets _xw=1, _yw=2, _zw=3. _ww stays
		// 1 while the last row is (0,0,0,1).
		_xw += (theTranslationX*_xx + theTranslationY*_xy + theTranslationZ*_xz);
		_yw += (theTranslationX*_yx + theTranslationY*_yy + theTranslationZ*_yz);
		_zw += (theTranslationX*_zx + theTranslationY*_zy + theTranslationZ*_zz);
		_ww += (theTranslationX*_wx + theTranslationY*_wy + theTranslationZ*_wz);
	}//translate

	/**
	 * Multiply this matrix by given point and return
	 * the result.
	 * @param aPoint the point that has to be multiplied
	 * @return the transformation of this point
	 */
	public LyPoint getMultiplicationBy(LyPoint aPoint)
	{
		// The point is taken as (x, y, z, 1). Example: identity translated by (1,2,3) maps (0,0,0)
		// to (1,2,3) with w = 1.
		LyPoint point2 = new LyPoint(
				   (_xx	* aPoint.getX() + _xy	* aPoint.getY() + _xz	* aPoint.getZ()	+ _xw	),
				   (_yx * aPoint.getX() + _yy * aPoint.getY() + _yz * aPoint.getZ() + _yw),
				   (_zx * aPoint.getX() + _zy * aPoint.getY() + _zz * aPoint.getZ() + _zw));

		float w = (_wx * aPoint.getX() + _wy * aPoint.getY() + _wz *aPoint.getZ() + _ww);
		// Perspective divide by the homogeneous w. A w of 0 makes 1/w an infinite float rather
		// than throwing.
		point2.scale(1/w);

		return point2;
	}//getMultiplicationBy

	/**
	 * Multiplys this matrix with another matrix.
	 * @param theMatrix the matrix to be multiplied with
	 */
	public void multiply(Ly4DMatrix theMatrix)
	{
		// Computes this = this * theMatrix in place, one row at a time. A row of the result reads
		// only the same row of this, so the temporaries keep that row's old values until it is
		// complete. theMatrix must not be this matrix itself, or later rows would read the already
		// updated first row through theMatrix.
		float tmpxx = _xx * theMatrix._xx + _xy * theMatrix._yx + _xz * theMatrix._zx + _xw * theMatrix._wx;
		float tmpxy = _xx * theMatrix._xy + _xy * theMatrix._yy + _xz * theMatrix._zy + _xw * theMatrix._wy;
		float tmpxz = _xx * theMatrix._xz + _xy * theMatrix._yz + _xz * theMatrix._zz + _xw * theMatrix._wz;
		float tmpxw = _xx * theMatrix._xw + _xy * theMatrix._yw + _xz * theMatrix._zw + _xw * theMatrix._ww;
		_xx = tmpxx;
		_xy = tmpxy;
		_xz = tmpxz;
		_xw = tmpxw;
		float tmpyx = _yx * theMatrix._xx + _yy * theMatrix._yx + _yz * theMatrix._zx + _yw * theMatrix._wx;
		float tmpyy = _yx * theMatrix._xy + _yy * theMatrix._yy + _yz * theMatrix._zy + _yw * theMatrix._wy;
		float tmpyz = _yx * theMatrix._xz + _yy * theMatrix._yz + _yz * theMatrix._zz + _yw * theMatrix._wz;
		float tmpyw = _yx * theMatrix._xw + _yy * theMatrix._yw + _yz * theMatrix._zw + _yw * theMatrix._ww;
		_yx = tmpyx;
		_yy = tmpyy;
		_yz = tmpyz;
		_yw = tmpyw;
		float tmpzx = _zx * theMatrix._xx + _zy * theMatrix._yx + _zz * theMatrix._zx + _zw * theMatrix._wx;
		float tmpzy = _zx * theMatrix._xy + _zy * theMatrix._yy + _zz * theMatrix._zy + _zw * theMatrix._wy;
		float tmpzz = _zx * theMatrix._xz + _zy * theMatrix._yz + _zz * theMatrix._zz + _zw * theMatrix._wz;
		float tmpzw = _zx * theMatrix._xw + _zy * theMatrix._yw + _zz * theMatrix._zw + _zw * theMatrix._ww;
		_zx = tmpzx;
		_zy = tmpzy;
		_zz = tmpzz;
		_zw = tmpzw;
		float tmpwx = _wx * theMatrix._xx + _wy * theMatrix._yx + _wz * theMatrix._zx + _ww * theMatrix._wx;
		float tmpwy = _wx * theMatrix._xy + _wy * theMatrix._yy + _wz * theMatrix._zy + _ww * theMatrix._wy;
		float tmpwz = _wx * theMatrix._xz + _wy * theMatrix._yz + _wz * theMatrix._zz + _ww * theMatrix._wz;
		float tmpww = _wx * theMatrix._xw + _wy * theMatrix._yw + _wz * theMatrix._zw + _ww * theMatrix._ww;
		_wx = tmpwx;
		_wy = tmpwy;
		_wz = tmpwz;
		_ww = tmpww;
	}//multiply

	/**
	 * Adds a matrix to this Ly4DMatrix.
	 * @param matrix the matrix to be added
	 */
	public void add(Ly4DMatrix matrix)
	{
		_xx += matrix._xx;
		_xy += matrix._xy;
		_xz += matrix._xz;
		_xw += matrix._xw;
		_yx += matrix._yx;
		_yy += matrix._yy;
		_yz += matrix._yz;
		_yw += matrix._yw;
		_zx += matrix._zx;
		_zy += matrix._zy;
		_zz += matrix._zz;
		_zw += matrix._zw;
		_wx += matrix._wx;
		_wy += matrix._wy;
		_wz += matrix._wz;
		_ww += matrix._ww;
	}//add

	/**
	 * Multiply this matrix by aMatrix and return
	 * the result.
	 * @param aMatrix the matrix that has to be multiplied
	 * @return a new Ly4DMatrix = this matrix * aMatrix
	 */
	public Ly4DMatrix getMultiplicationBy(Ly4DMatrix aMatrix)
	{
		// Same product as multiply, but written into a new matrix; this matrix is left unchanged.
		Ly4DMatrix matrix2 = new Ly4DMatrix(
				   _xx		* aMatrix._xx	+	_xy		* aMatrix._yx	+	_xz		* aMatrix._zx	+	_xw		* aMatrix._wx	,
				   _xx		* aMatrix._xy	+	_xy		* aMatrix._yy	+	_xz		* aMatrix._zy	+	_xw		* aMatrix._wy	,
				   _xx		* aMatrix._xz	+	_xy		* aMatrix._yz	+	_xz		* aMatrix._zz	+	_xw		* aMatrix._wz	,
				   _xx		* aMatrix._xw	+	_xy		* aMatrix._yw	+	_xz		* aMatrix._zw	+	_xw		* aMatrix._ww	,
				   _yx	* aMatrix._xx +		_yy	* aMatrix._yx +		_yz	* aMatrix._zx	+	_yw	* aMatrix._wx ,
				   _yx	* aMatrix._xy +		_yy	* aMatrix._yy +		_yz	* aMatrix._zy	+	_yw	* aMatrix._wy ,
				   _yx	* aMatrix._xz +		_yy	* aMatrix._yz +		_yz	* aMatrix._zz	+	_yw	* aMatrix._wz ,
				   _yx	* aMatrix._xw +		_yy	* aMatrix._yw +		_yz	* aMatrix._zw	+	_yw	* aMatrix._ww ,
				   _zx	* aMatrix._xx +		_zy	* aMatrix._yx +		_zz * aMatrix._zx	+	_zw	* aMatrix._wx ,
				   _zx	* aMatrix._xy +		_zy	* aMatrix._yy +		_zz * aMatrix._zy	+	_zw	* aMatrix._wy ,
				   _zx	* aMatrix._xz +		_zy	* aMatrix._yz +		_zz * aMatrix._zz	+	_zw	* aMatrix._wz ,
				   _zx	* aMatrix._xw +		_zy	* aMatrix._yw +		_zz * aMatrix._zw	+	_zw	* aMatrix._ww ,
				   _wx	* aMatrix._xx +		_wy	* aMatrix._yx +		_wz	* aMatrix._zx	+	_ww	* aMatrix._wx ,
				   _wx	* aMatrix._xy +		_wy	* aMatrix._yy +		_wz	* aMatrix._zy	+	_ww	* aMatrix._wy ,
				   _wx	* aMatrix._xz +		_wy	* aMatrix._yz +		_wz	* aMatrix._zz	+	_ww	* aMatrix._wz ,
				   _wx	* aMatrix._xw +		_wy	* aMatrix._yw +		_wz	* aMatrix._zw	+	_ww	* aMatrix._ww);
		return matrix2;
	}//getMultiplicationBy

	/**
	 * Returns the transponse matrix.
	 * @return the transponse
	 */
	public Ly4DMatrix getTransponize()
	{
		// Rows become columns in a new matrix; this matrix is unchanged.
		Ly4DMatrix matrix2 = new Ly4DMatrix(
				_xx, _yx, _zx, _wx,
		  _xy, _yy, _zy, _wy,
			_xz, _yz, _zz, _wz,
		  _xw, _yw, _zw, _ww);

		return matrix2;
	}//getTransponize

	/**
	 * Rotate the matrix by alpha arround the x-axis withou a change of translation.
	 * @param alpha the angle to turn
	 */
	public void rotateX(double alpha)
	{
		// A zero angle needs no work. Angles are in radians, as Math.cos and Math.sin expect.
		if (alpha==0) return;

		double cosX = Math.cos(alpha);
		double sinX = Math.sin(alpha);

		// Left-multiplies by the rotation. Only rows y and z change, and every column of them is
		// rotated, including the w column (_yw, _zw). Each step rounds back to float.
		float tmpP1 = (float)(_yx*cosX - _zx*sinX);
		float tmpP2 = (float) (_yx*sinX + _zx*cosX);

		this._yx = tmpP1;
		this._zx = tmpP2;

		tmpP1 = (float) (_yy*cosX - _zy*sinX);
		tmpP2 = (float) (_yy*sinX + _zy*cosX);

		this._yy = tmpP1;
		this._zy = tmpP2;

		tmpP1 = (float) (_yz*cosX - _zz*sinX);
		tmpP2 = (float) (_yz*sinX + _zz*cosX);

		this._yz = tmpP1;
		this._zz = tmpP2;

		tmpP1 = (float) (_yw*cosX - _zw*sinX);
		tmpP2 = (float) (_yw*sinX + _zw*cosX);

		this._yw = tmpP1;
		this._zw = tmpP2;
	}//rotateX

	/**
		 * Rotate the matrix by alpha arround the y-axis withou a change of translation.
		 * @param alpha the angle to turn
		 */
	public void rotateY(double alpha)
	{
		if (alpha==0) return;

		double cosX = Math.cos(alpha);
		// The sine is negated so the x row becomes x*cos + z*sin and the z row -x*sin + z*cos.
		// This is the usual rotation about y, with the same formula shape as rotateX and rotateZ.
		double sinX = -Math.sin(alpha);

		float tmpP1 = (float) (_xx*cosX - _zx*sinX);
		float tmpP2 = (float) (_xx*sinX + _zx*cosX);

		this._xx = tmpP1;
		this._zx = tmpP2;

		tmpP1 = (float) (_xy*cosX - _zy*sinX);
		tmpP2 = (float) (_xy*sinX + _zy*cosX);

		this._xy = tmpP1;
		this._zy = tmpP2;

		tmpP1 = (float) (_xz*cosX - _zz*sinX);
		tmpP2 = (float) (_xz*sinX + _zz*cosX);

		this._xz = tmpP1;
		this._zz = tmpP2;

		tmpP1 = (float) (_xw*cosX - _zw*sinX);
		tmpP2 = (float) (_xw*sinX + _zw*cosX);

		this._xw = tmpP1;
		this._zw = tmpP2;
	}//rotateY

	/**
		 * Rotate the matrix by alpha arround the z-axis withou a change of translation.
		 * @param alpha the angle to turn
		 */
	public void rotateZ(double alpha)
	{
		if (alpha==0) return;

		double cosX = Math.cos(alpha);
		double sinX = Math.sin(alpha);

		// Only rows x and y change; the z and w rows keep their values.
		float tmpP1 = (float) (_xx*cosX - _yx*sinX);
		float tmpP2 = (float) (_xx*sinX + _yx*cosX);

		this._xx = tmpP1;
		this._yx = tmpP2;

		tmpP1 = (float) (_xy*cosX - _yy*sinX);
		tmpP2 = (float) (_xy*sinX + _yy*cosX);

		this._xy = tmpP1;
		this._yy = tmpP2;

		tmpP1 = (float) (_xz*cosX - _yz*sinX);
		tmpP2 = (float) (_xz*sinX + _yz*cosX);

		this._xz = tmpP1;
		this._yz = tmpP2;

		tmpP1 = (float) (_xw*cosX - _yw*sinX);
		tmpP2 = (float) (_xw*sinX + _yw*cosX);

		this._xw = tmpP1;
		this._yw = tmpP2;
	}//rotateZ

	/**
	 * Returns the contend of this Ly4DMatrix as a String.
	 */
	@Override
	public String toString()
	{
		// One row per line. Only the first row opens with "[", but every row closes with "]".
		StringBuffer buffer = new StringBuffer();
		buffer.append("[[");
		buffer.append(_xx).append(",");
		buffer.append(_xy).append(",");
		buffer.append(_xz).append(",");
		buffer.append(_xw).append("]");
		buffer.append('\n');
		buffer.append("  ");
		buffer.append(_yx).append(",");
		buffer.append(_yy).append(",");
		buffer.append(_yz).append(",");
		buffer.append(_yw).append("]");
		buffer.append('\n');
		buffer.append("  ");
		buffer.append(_zx).append(",");
		buffer.append(_zy).append(",");
		buffer.append(_zz).append(",");
		buffer.append(_zw).append("]");
		buffer.append('\n');
		buffer.append("  ");
		buffer.append(_wx).append(",");
		buffer.append(_wy).append(",");
		buffer.append(_wz).append(",");
		buffer.append(_ww).append("]]");
		return buffer.toString();
	}//toString

	/**
	 * Sets all values of the Matrix
	 */
	public void setValues(float _xx, float _xy, float _xz, float _xw, float _yx, float _yy, float _yz, float _yw,
			float _zx, float _zy, float _zz, float _zw, float _wx, float _wy, float _wz, float _ww)
	{
		this._xx = _xx;
		this._xy = _xy;
		this._xz = _xz;
		this._xw = _xw;
		this._yx = _yx;
		this._yy = _yy;
		this._yz = _yz;
		this._yw = _yw;
		this._zx = _zx;
		this._zy = _zy;
		this._zz = _zz;
		this._zw = _zw;
		this._wx = _wx;
		this._wy = _wy;
		this._wz = _wz;
		this._ww = _ww;
	}//setValues
}//Ly4DMatrix
