/*
 * Draws one item of a Gantt chart onto an AWT Graphics for an LyStrutsGanttCanvas: a shaded bar, a
 * summary bar with pointed ends, or a diamond marker. Callers set colours, labels, dependencies
 * and periods through the setters, then call draw with the pixel box of the item. draw asks the
 * canvas for the bounds of each dependency target and for the x position of each period date. It
 * also registers a clickable rectangle with the element's id and tooltip, then places the side
 * label through getLabelBounds and a truncated centre label inside the bar.
 */
package leon.view.web.struts.gantt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import leon.view.LyInterval;
import leon.view.setinterface.LySetLabelInterface;
import leon.view.web.struts.LyStrutsInterval;

/**
 * class de GanttElement
 */
public class LyStrutsGanttElement implements LySetLabelInterface {

  public static final String __VERSION = "$Id: LyStrutsGanttElement.java 16172 2009-01-06 11:04:44Z devuser $";
  
  // type d'une GanttElement
  public static final short TYPE_SUPER_LINE    = 0;
  /**
   * Any _type outside these three values is drawn like TYPE_REAL_INTERVAL, through the default
   * branch of draw.
   */
  public static final short TYPE_REAL_INTERVAL = 1;
  public static final short TYPE_POINT_INTERVAL= 2;
  /**
   * Maximum bar height in pixels (taller rows are shrunk to it in draw) and the side of the square
   * returned by getGanttImageSize.
   */
  public static final int DEFAULT_INTERVAL_HEIGHT = 12;
  /**
   * Extra label offset when dependency arrows are drawn, so the label clears the arrow's vertical
   * leg at endX+10.
   */
  public static final int DEPENDENCIES_DELTA = 10;

  protected short   _type;
  protected String  _id;
  protected String  _label;
  protected String  _tooltip;
  protected String  _centerLabel;
  protected Color   _intervalColor;
  protected Color   _labelColor;
  protected Color   _verticalLinesColor;
  protected Color   _dependencyColor;
  protected Font    _font;
  protected boolean _drawVerticalLines;
  /**
   * Targets of dependency arrows; draw casts each target's getInternalView() to LyStrutsInterval.
   */
  protected Vector<LyInterval> _dependencies;
  /**
   * Kept sorted by begin date through setPeriods; draw relies on that order when it computes the
   * filled segments.
   */
  protected Vector<_LyPeriod>  _periods;




  /**
   * Constructeur
   */
  public LyStrutsGanttElement(short type) {
    _type = type;

    _id                = null;
    _label             = null;
    _tooltip           = null;
    _centerLabel       = null;
    _intervalColor     = null;
    _labelColor        = null;
    _verticalLinesColor= null;
    _dependencyColor   = null;
    _font              = null;
    _drawVerticalLines = false;
    _dependencies      = null;
    _periods           = null;
  }
  /**
   * getType
   */
  public short getType() {
    return _type;
  }
  /**
   * setId
   */
  public void setId(String id) {
    _id = id;
  }
  /**
   * setLabel
   */
  public void setLabel(String label) {
    _label = label;
  }
  /**
   * setTooltip
   */
  public void setTooltip(String tooltip) {
    _tooltip = tooltip;
  }
  /**
   * setCenterLabel
   */
  public void setCenterLabel(String label) {
    _centerLabel = label;
  }
  /**
   * setDrawVerticalLines
   */
  public void setDrawVerticalLines(boolean draw) {
    _drawVerticalLines = draw;
  }
  /**
   * setFont
   */
  public void setFont(Font font) {
    _font = font;
  }
  /**
   * setColor
   */
  public void setColor(Color color) {
    _intervalColor = color;
  }
  /**
   * setLabelColor
   */
  public void setLabelColor(Color color) {
    _labelColor = color;
  }
  /**
   * setVerticalLinesColor
   */
  public void setVerticalLinesColor(Color color) {
    _verticalLinesColor = color;
  }
  /**
   * setDependencyColor
   */
  public void setDependencyColor(Color color) {
    _dependencyColor = color;
  }
  /**
   * setDependencies
   */
  public void setDependencies(Vector<LyInterval> dependencies) {
    _dependencies = dependencies;
  }
  /**
   * setPeriods
   */
  public void setPeriods(Vector<_LyPeriod> periods) {
    // Sorting happens in place on the caller's vector, which is then stored by reference.
    if(periods!=null) Collections.sort(periods);
    _periods = periods;
  }


  /**
   * Retourne les coordonnees du libelle
   */
  protected Rectangle getLabelBounds(LyStrutsGanttCanvas canvas,
				     Graphics grh,
				     int beginX, int beginY,
				     int endX,   int endY) {

    // Null means no side label; draw only calls this when _label is set.
    if(_label==null)
      return null;
    boolean hasDependencies = false;
    int type = getType();

    // recherche si l'interval admet des dependances
    if(_dependencies!=null) {
      // Only whether at least one target is currently on the canvas matters, so the loop just sets
      // a flag.
      for(int i=0 ; i<_dependencies.size() ; i++) {
	LyInterval intv = _dependencies.elementAt(i);
	Rectangle bounds = canvas.getElementBounds(intv);
	
	if(bounds!=null) {
	  hasDependencies = true;
	}
      }
    }

    FontMetrics fontMetrics = grh.getFontMetrics(grh.getFont());
    int labelWidth  = fontMetrics.stringWidth(_label);
    int labelHeight = fontMetrics.getHeight();
    // Example: endX=200 with a visible dependency gives labelX = 200+10+3 = 213.
    int labelX      = endX + (hasDependencies ? DEPENDENCIES_DELTA : 0) + 3;
    Dimension canvasSize = canvas.getSize();

    // The diamond extends half the image width past its anchor. Example: endX=100 with
    // dependencies gives 100+10+3+6-5 = 114.
    if(type==TYPE_POINT_INTERVAL) {
      Point imageSize = this.getGanttImageSize();
      labelX += (imageSize.x/2);
      labelX -= (hasDependencies ? 5 : 0);
    }
    // The label flips to the left of the item only when it would overflow the right edge and there
    // is more room left of beginX than right of endX.
    if((labelX+labelWidth>canvasSize.width) &&
       (beginX>(canvasSize.width-endX))) {

      labelX = beginX - labelWidth - 3;
      if(type==TYPE_POINT_INTERVAL) {
	Point imageSize = this.getGanttImageSize();
	labelX -= (imageSize.x/2);
      }
    }
    // The y value is a drawString baseline: the vertical middle of the bar plus a quarter of the
    // text height, plus 1. Example: beginY=10, endY=22, height 14 gives (22+10+7)/2+1 = 20.
    return new Rectangle(labelX, 
			 ((endY+beginY+(labelHeight/2))/2)+1, 
			 labelWidth, 
			 labelHeight);
  } // Fin getLabelBounds()
  /**
   * Retourne la taille du symbole graphique
   * du point remarquable
   */
  public Point getGanttImageSize() {
    return new Point(DEFAULT_INTERVAL_HEIGHT,
		     DEFAULT_INTERVAL_HEIGHT);
  } // Fin getGanttImageSize()
  /**
   * Dessine le GantElement sur le GantCanvas
   */ 
  public void draw(Graphics grh,
		   LyStrutsGanttCanvas ganttCanvas,
		   int beginX, int endX,
		   int beginY, int endY) { 


    // A row taller than 12 px gets a centred 12 px bar. Example: beginY=0, endY=30 becomes 9..21.
    if(endY-beginY>DEFAULT_INTERVAL_HEIGHT) {
      beginY = (endY+beginY-DEFAULT_INTERVAL_HEIGHT)/2;
      endY = beginY + DEFAULT_INTERVAL_HEIGHT;
    }

    Color blackColor = Color.BLACK;
    Rectangle rectangle;
    short type = getType();
    int height = endY - beginY;

    // draw vertical lines
    if(_drawVerticalLines) {
      Dimension canvasSize = ganttCanvas.getSize();
      grh.setColor(_verticalLinesColor);
      grh.drawLine(beginX, 0, beginX, canvasSize.height);
      if(endX!=beginX)
	grh.drawLine(endX, 0, endX, canvasSize.height);
    }
    // draw dependencies
    if(_dependencies!=null) {
      // A missing dependency colour is stored as black, so it stays black for later draws.
      if(_dependencyColor==null) _dependencyColor = blackColor;
      grh.setColor(_dependencyColor);
      for(int i=0 ; i<_dependencies.size() ; i++) {
	LyInterval intv = _dependencies.elementAt(i);
	LyStrutsInterval elt = (LyStrutsInterval)intv.getInternalView();
	Rectangle bounds = ganttCanvas.getElementBounds(intv);

	if(bounds!=null) {
	  // w 1 ou w 2 ?
	  if(bounds.x>endX+20) {
	    // w 1
	    if(_label==null) {
	      // cas ou l'il n'y a pas de libelle
	      grh.drawLine(endX,      
			   endY-(height/2),
			   bounds.x,
			   endY-(height/2));
	      grh.drawLine(bounds.x,  
			   endY-(height/2),
			   bounds.x,  
			   bounds.y);
	      int xPoints[] = {bounds.x,  
			       bounds.x+5, 
			       bounds.x-5 };   
	      int yPoints[] = {bounds.y+2,    
			       bounds.y-5+2, 
			       bounds.y-5+2 };
	      grh.fillPolygon(xPoints, yPoints, 3);
	    }
	    else {
	      // With a label, the path uses the vertical at endX+10 and the arrow points right into
	      // the target's vertical middle. The tip moves 6 px left when the target has no end date.
	      int dx = 0;
	      if(elt.getEndDate()==null)
		dx =  -6;
	      int xPoints[] = {bounds.x+dx,  
			       bounds.x-5+dx, 
			       bounds.x-5+dx };   
	      int yPoints[] = {bounds.y+(bounds.height/2),    
			       bounds.y+(bounds.height/2)-5, 
			       bounds.y+(bounds.height/2)+5 };   
 	      grh.drawLine(endX,           endY-(height/2), endX+10,       endY-(height/2));
	      grh.drawLine(endX+10,        endY-(height/2), endX+10,       bounds.y+(bounds.height/2));
	      grh.drawLine(endX+10,        bounds.y+(bounds.height/2), bounds.x+dx, bounds.y+(bounds.height/2));
	      grh.fillPolygon(xPoints, yPoints, 3);
	    }
	  }
	  else {
	    // w 2
	    int dx = 0;
	    if(elt.getEndDate()==null)
	      dx =  -6;
	    // inter is halfway between this row's centre and the target's centre. Example: 16 and 46
	    // give 31, where the horizontal leg runs back to 10 px left of the target.
	    int beginEndY = ((beginY+endY)/2);
	    int inter     = (beginEndY+bounds.y+(bounds.height/2))/2;
	    int xPoints[] = {bounds.x+dx,  
			     bounds.x-5+dx, 
			     bounds.x-5+dx };   
	    int yPoints[] = {bounds.y+(bounds.height/2),    
			     bounds.y+(bounds.height/2)-5, 
			     bounds.y+(bounds.height/2)+5 };   
	    grh.drawLine(endX,           endY-(height/2), endX+10,               endY-(height/2));
	    grh.drawLine(endX+10,        endY-(height/2), endX+10,               inter);
	    grh.drawLine(endX+10,        inter,           bounds.x-10+dx,        inter);
	    grh.drawLine(bounds.x-10+dx, inter,           bounds.x-10+dx,        bounds.y+(bounds.height/2));
	    grh.drawLine(bounds.x-10+dx, bounds.y+(bounds.height/2), bounds.x+dx,bounds.y+(bounds.height/2));
	    grh.fillPolygon(xPoints, yPoints, 3);
	  }
	}
      }
    } // Fin du dessin des dependances

    // draw the item
    switch(type) {
    // default shares this branch, so unknown types render as bars.
    case TYPE_REAL_INTERVAL  :default:
      
      // Periods are gaps: a dashed baseline spans the whole bar and filled segments are drawn only
      // between periods.
      if((_periods!=null) && (_periods.size()>0)) {
	// dotted line along the bottom of the interval
	for(int x=beginX ; x<endX ; x+=4) {
	  grh.setColor(_intervalColor);
	  grh.drawLine(x, endY, x+1, endY);
	}
	int lastX=beginX;
	int i, count = _periods.size();
	for(i=0 ; i<count ; i++) {
	  _LyPeriod per = _periods.elementAt(i);
	  Date dDate = per._beginDate;
	  Date fDate = per._endDate;
	  // Empty or reversed periods are ignored and leave lastX unchanged.
	  if(dDate.equals(fDate) || dDate.after(fDate))
	    continue;

	  int sx = ganttCanvas.getDateAbscisse(dDate); 
	  int ex = ganttCanvas.getDateAbscisse(fDate); 
	  int startX;
	  int stopX;

	  // Example: bar 0..100 with periods mapped to 20..30 and 50..60 draws 0..20, then 30..50,
	  // then 60..100 after the loop. A period starting before lastX yields startX >= stopX and
	  // draws nothing.
	  if(i==0) {
	    startX = beginX;
	    stopX = sx;
	    lastX = ex;
	  }
	  else {
	    startX = lastX;
	    stopX = sx;
	    lastX = Math.max(lastX, ex);
	  }

	  // Clamping keeps segments inside the bar even when periods lie partly outside it.
	  startX = Math.max(startX, beginX);
	  stopX = Math.min(stopX, endX);

	  if(startX<stopX)
	    drawInterval(grh, startX, beginY, stopX, endY, blackColor);
	} // Fin de la boucle pour les periodes
	// Handles periods that all end before beginX, so the tail still starts inside the bar.
	lastX = Math.max(lastX, beginX);

	if(lastX<endX) {
	  drawInterval(grh, lastX, beginY, endX, endY, blackColor);
	}
      } // Fin du if _periods
      else {
	drawInterval(grh, beginX, beginY, endX, endY, blackColor);
      }
      // ajoute la zone sur le graph
      // permet de traiter l'event onclick	      
      rectangle = new Rectangle(beginX, beginY, endX-beginX, endY-beginY);
      ganttCanvas.addSensitiveItem(rectangle, _id, _tooltip);

      break;
    case TYPE_SUPER_LINE :
      // Two triangles hang below the top half at each end, pointing down to the bottom corners.
      // The width +1 makes the fill reach column endX.
      int xPoints[] = {beginX,            
		       beginX,            
		       beginX+(height/2) };   
      int yPoints[] = {beginY+(height/2), 
		       endY,              
		       beginY+(height/2) };
      int xPoints2[] = {endX-((height/2))+1, 
			endX+1,              
			endX+1               };   
      int yPoints2[] = {beginY+(height/2),                                                  
			endY,                                                     
			beginY+(height/2)              };
      grh.setColor(_intervalColor);
      grh.fillRect(beginX,beginY,endX-beginX+1,(endY-beginY)/2);
      grh.fillPolygon(xPoints,  yPoints,  3);
      grh.fillPolygon(xPoints2, yPoints2, 3);
      // ajoute la zone sur le graph
      // permet de traiter l'event onclick
      rectangle = new Rectangle(beginX, beginY, endX-beginX, endY-beginY);
      ganttCanvas.addSensitiveItem(rectangle, _id, _tooltip);
      break;
    case TYPE_POINT_INTERVAL :
      // The diamond is centred on beginX and is height pixels wide and tall; endX does not affect
      // its shape.
      int xPoints3[] = {
	beginX,
	beginX+(height/2),
	beginX,
	beginX-(height/2) };   
      int yPoints3[] = {
	beginY,
	(endY+beginY)/2,
	endY,
	(endY+beginY)/2 };   
      
      // The diamond uses _intervalColor lightened by 40%, so that colour must be set for this
      // type.
      grh.setColor(getLighterColor(_intervalColor, 40));
      
      grh.fillPolygon(xPoints3, yPoints3, 4);

      // ajoute la zone sur le graph
      // permet de traiter l'event onclick
      rectangle = new Rectangle(beginX-(height/2), beginY, height, endY-beginY);
      ganttCanvas.addSensitiveItem(rectangle, _id, _tooltip);
      break;
    }
    
    // draw label
    if(_label!=null) {
      // checks if the label color is not specified
      if(_labelColor==null)
	_labelColor = blackColor;

      // uses the label font if specified
      if(_font!=null)
	grh.setFont(_font);

      Rectangle labelBounds = getLabelBounds(ganttCanvas,
					     grh,
					     beginX,
					     beginY,
					     endX,
					     endY);

      grh.setColor(_labelColor);
      grh.drawString(_label, labelBounds.x, labelBounds.y);
    }


    // draw center label
    if(_centerLabel!=null) {
      String centerLabel = _centerLabel;
      int centerLabelWidth;
      int centerLabelCharCount;

      // gets font metrics
      FontMetrics fontMetrics = grh.getFontMetrics(grh.getFont());
      centerLabelWidth = fontMetrics.stringWidth(centerLabel);
      centerLabelCharCount = centerLabel.length();
      int centerLabelHeight = fontMetrics.getHeight();

      // limits the center label string
      // if it is too much characters
      while(centerLabelWidth>endX-beginX &&
	    centerLabel.length()>1) {

	centerLabelCharCount--;

	// Once no character is left, the centre label becomes empty.
	if(centerLabelCharCount==0) {
	  centerLabel = "";
	  break;
	}
	centerLabel = centerLabel.substring(0, centerLabelCharCount)+"...";
	centerLabelWidth = fontMetrics.stringWidth(centerLabel);
      }


      // draw centred label
      grh.setColor(_labelColor!=null ? _labelColor : blackColor);
      // Centred horizontally on the bar, with the same baseline rule as the side label.
      grh.drawString(
		     centerLabel, 
		     (endX+beginX-centerLabelWidth)/2+1,
		     ((endY+beginY+(centerLabelHeight/2))/2)+1);
    } // Fin du if _centerLabel
  } // Fin de la methode draw
  // dessine un interval (projeter un surtube)
  protected void drawInterval(Graphics grh,
			      int beginX, int beginY,
			      int endX,   int endY,
			      Color blackColor) {
    // Fill first, then the gradient bands, then the border last so it stays on top.
    grh.setColor(_intervalColor);
    grh.fillRect(beginX, beginY, endX-beginX, endY-beginY);

    // draw the gradient inside the interval
    drawTube(grh, beginX, beginY , endX, endY, _intervalColor);
    
    // draw the border of the interval
    grh.setColor(blackColor);
    grh.drawRect(beginX, beginY, endX-beginX, endY-beginY);
  } // Fin de la methode drawInterval()
  /**
   * Projection d'un surtube en trois dimensions
   */
  public void drawTube(Graphics grh,
		       int xi, int yi, int xf, int yf, Color colour) {
    // largeur de l'ellipse
    int height = yf - yi;
    // couleur
    int r = colour.getRed() ;
    int g = colour.getGreen();
    int b = colour.getBlue();
    // Height must be non-zero, since integer division by zero throws ArithmeticException. Example:
    // height 12 gives rate 33 and bands of 12, 10, 8, 6, 4, 2 px, each 33 lighter per channel.
    int rate = 400/height;
    int w = height;

    // Each narrower band is painted over the previous one in a lighter colour, so the bar's centre
    // line ends up lightest.
    while(w > 0) {

      Point points[] = new Point[4];
      
      // points for a polygon
      points[0] = new Point(xi, (yi+yf)/2 - w/2);
      points[1] = new Point(xf, (yi+yf)/2 - w/2);
      points[2] = new Point(xf, (yi+yf)/2 + w/2);
      points[3] = new Point(xi, (yi+yf)/2 + w/2);
      
      // Draw a polygon
      int nU[]=new int[points.length];
      int nV[]=new int[points.length];
      
      int j=0;
      for(int lc = 0; lc < 4 ; lc++) {
	nU[j] = points[lc].x;
	nV[j] = points[lc].y;
	j++;
      }
      
      grh.setColor(colour);
      grh.fillPolygon(nU, nV, 4);

      // Channels that would pass 255 are set to 255, which keeps the Color constructor within its
      // 0..255 range.
      r = r > 255 - rate ? 255 : r + rate ;
      g = g > 255 - rate ? 255 : g + rate ;
      b = b > 255 - rate ? 255 : b + rate ;

      colour = new Color(r, g, b);
      w -=2;
    } // Fin du while
  } // fin de drawTube()

  /**
   * Each channel is scaled by (1 + rate/100) in integer maths and capped at 255. Example: rate 40
   * on (0,100,200) gives red 0→40→56, green 140, blue 280→255.
   */
  public Color getLighterColor(Color colour, int rate) {

    int cr = colour.getRed();
    int cb = colour.getBlue();
    int cg = colour.getGreen();

    // a component equal to 0 would stay 0 when scaled
    if(cr == 0)
      cr = rate;
    if(cb == 0)
      cb = rate;
    if(cg == 0)
      cg = rate;

    cr  = cr + (cr * rate/100);
    cb  = cb + (cb * rate/100);
    cg  = cg + (cg * rate/100);

    // limited to 255
    if(cr > 255)  cr = 255;
    if(cb > 255)  cb = 255;
    if(cg > 255)  cg = 255;

    return new Color(cr, cg, cb);
  }



  // Classe interne LyPeriod
  public static class _LyPeriod 
    implements Comparable<_LyPeriod> {

    /**
     * Package-visible fields, read directly by draw; draw requires both dates to be non-null.
     */
    Date _beginDate;
    Date _endDate;

    public _LyPeriod(Date beginDate,
		     Date endDate) {
      _beginDate = beginDate;
      _endDate   = endDate;
    }

    /**
     * Orders by begin date only, so periods with equal begin dates compare as equal whatever their
     * end dates are.
     */
    public int compareTo(_LyPeriod per) {
      return _beginDate.compareTo(per._beginDate);
    } // Fin de la methode compareTo()
  }
}
