package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;

/** Class that specify a grid on the view.
 */

public class LyAxis extends LyComponent {

  public final static String __VERSION="$Id$";

  // instance variables

  /** Begin of the grid horizontal axis
   */
  protected String _xBegin;

  /** End of the grid horizontal axis
   */
  protected String _xEnd;

  /** Width between each horizontal axis of the grid
   */
  protected String _xWidth;

  /** Begin of the grid vertical axis
   */
  protected String _yBegin;

  /** End of the grid vertical axis
   */
  protected String _yEnd;

  /** Width between each vertical axis of the grid
   */
  protected String _yWidth;

// initializers
// ------------

  /** Global initialisations of LyAxis
   */

  protected void init() {
    super.init();
    // Every bound and width starts as null, and writeXml leaves null fields out.
    _xBegin=null;
    _xEnd=null;
    _xWidth=null;
    _yBegin=null;
    _yEnd=null;
    _yWidth=null;
  }

  /** Completes the initialization of the Axis with its model
   */
  protected void initFromModel(LyComponent component) {
    // Only the first model is applied. Once _model is set, later calls leave every field as it is.
    if((component!=null)&&(_model==null)) {
      LyAxis model=(LyAxis)component;
      _model=component;
      // The six strings are shared with the model rather than rebuilt.
      _xBegin=model._xBegin;
      _xEnd=model._xEnd;
      _xWidth=model._xWidth;
      _yBegin=model._yBegin;
      _yEnd=model._yEnd;
      _yWidth=model._yWidth;
    }
  }


  /** Creates an empty axis
   */
  public LyAxis() {
  }

  /** Initializes the axis from its xml representation
   */
  protected LyAxis(LyViewNode node) {
    initFromViewNode(node);
  }

  /** Completes the initialisation of the Axis with an XML description
   */
  protected void initFromViewNode(LyViewNode node) {
    // All six attributes are read unconditionally, so values from a model or earlier setters are
    // replaced by whatever the node gives, including for attributes it lacks.
    _xBegin=node.getString("xBegin");
    _xEnd=node.getString("xEnd");
    _xWidth=node.getString("xWidth");
    _yBegin=node.getString("yBegin");
    _yEnd=node.getString("yEnd");
    _yWidth=node.getString("yWidth");
  }

  /** Return a clone of the axis
   */
  public LyComponent cloneComponent() {
    // The clone records this axis as its model and takes its six bounds and widths.
    LyAxis clone=new LyAxis();
    clone.initFromModel(this);
    return clone;
  }

// get properties methods
// ----------------------

  /** Gets the axis XBegin
   */
  public String getXBegin() {
    return _xBegin;
  }

  /** Gets the axis XEnd
   */
  public String getXEnd() {
    return _xEnd;
  }

  /** Gets the axis XWidth
   */
  public String getXWidth() {
    return _xWidth;
  }

/** Gets the axis YBegin
   */
  public String getYBegin() {
    return _yBegin;
  }

/** Gets the axis YEnd
   */
  public String getYEnd() {
    return _yEnd;
  }

/** Gets the axis YWidth
   */
  public String getYWidth() {
    return _yWidth;
  }

// set properties methods
// ----------------------

  /** Sets the axis XBegin
   */
  public void setXBegin(String xBegin) {
      // Assigns only when the new value is neither the same object nor equal to the current one,
      // so an equal string keeps the existing reference.
      if ((! (xBegin == _xBegin)) && ((xBegin == null) || (_xBegin == null) || (! xBegin.equals(_xBegin)))) {
      _xBegin=xBegin;
    }
  }

  /** Sets the axis XEnd
   */
  public void setXEnd(String xEnd) {
      if ((! (xEnd == _xEnd)) && ((xEnd == null) || (_xEnd == null) || (! xEnd.equals(_xEnd)))) {
      _xEnd=xEnd;
    }
  }

  /** Sets the axis XWidth
   */
  public void setXWidth(String xWidth) {
      if ((! (xWidth == _xWidth)) && ((xWidth == null) || (_xWidth == null) || (! xWidth.equals(_xWidth)))) {
      _xWidth=xWidth;
    }
  }

  /** Sets the axis YBegin
   */
  public void setYBegin(String yBegin) {
      if ((! (yBegin == _yBegin)) && ((yBegin == null) || (_yBegin == null) || (! yBegin.equals(_yBegin)))) {
      _yBegin=yBegin;
    }
  }

  /** Sets the axis YEnd
   */
  public void setYEnd(String yEnd) {
      if ((! (yEnd == _yEnd)) && ((yEnd == null) || (_yEnd == null) || (! yEnd.equals(_yEnd)))) {
      _yEnd=yEnd;
    }
  }

  /** Sets the axis YWidth
   */
  public void setYWidth(String yWidth) {
      if ((! (yWidth == _yWidth)) && ((yWidth == null) || (_yWidth == null) || (! yWidth.equals(_yWidth)))) {
      _yWidth=yWidth;
      return;
    }
  }

// write methods
// -------------

  /** XML writing of an axis
   */

  public void writeXml(PrintWriter pw,boolean debug) {
    pw.print("<AXIS");
    // Only non-null fields become attributes, so an axis with nothing set writes just <AXIS/>.
    if (_xBegin!=null)
      pw.print(" xBegin='"+LyString.getXmlString(_xBegin)+"'");
    if (_xEnd!=null)
      pw.print(" xEnd='"+LyString.getXmlString(_xEnd)+"'");
    if (_xWidth!=null)
      pw.print(" xWidth='"+LyString.getXmlString(_xWidth)+"'");
    if (_yBegin!=null)
      pw.print(" yBegin='"+LyString.getXmlString(_yBegin)+"'");
    if (_yEnd!=null)
      pw.print(" yEnd='"+LyString.getXmlString(_yEnd)+"'");
    if (_yWidth!=null)
      pw.print(" yWidth='"+LyString.getXmlString(_yWidth)+"'");
    pw.println("/>");
  }

}
