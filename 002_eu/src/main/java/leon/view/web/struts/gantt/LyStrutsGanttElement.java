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
 * Draws one Gantt element (super line, real interval or point interval) with its dependency lines
 * and labels, and registers its area on the canvas.
 */
public class LyStrutsGanttElement implements LySetLabelInterface {
	/**
	 * Static object version identifier <i>($Id)</i>
	 */
	public static final String __VERSION = "$Id: LyStrutsGanttElement.java 16172 2009-01-06 11:04:44Z builder $";

	//-------------------------------------------------------------------------
	// Variables Statiques
	//-------------------------------------------------------------------------

	/**
	 * The constant to represent Super Line type.
	 */
	public static final short TYPE_SUPER_LINE = 0;

	/**
	 * The constant to represent Real Interval type.
	 */
	public static final short TYPE_REAL_INTERVAL = 1;

	/**
	 * The constant to represent Point Interval type.
	 */
	public static final short TYPE_POINT_INTERVAL = 2;

	/**
	 * Height of gantt generated images.
	 */
	public static final int DEFAULT_INTERVAL_HEIGHT = 12;
	
	/**
	 * Length of dependencies lines between intervals.
	 */
	public static final int DEPENDENCIES_DELTA=10;

	//-------------------------------------------------------------------------
	//Variables d'instance
	//-------------------------------------------------------------------------

	/* type */
	protected short _type;

	/* id of the view */
	protected String _id;

	/* Label Associated to element */
	protected String _label;

	/* A tooltip for this element */
	protected String _tooltip;

	/* Label inside element */
	protected String _centerLabel;

	/* Interval's color */
	protected Color _intervalColor;

	/* Interval-s label's color */
	protected Color _labelColor;

	/* Interval's vertical lines color*/
	protected Color _verticalLinesColor;

	/* Dependency's lines color */
	protected Color _dependencyColor;

	/* font */
	protected Font _font;

	/* draw vertical lines ? */
	protected boolean _drawVerticalLines;

	/* dependencies of this interval */
	protected Vector<LyInterval> _dependencies;
	
	/*periods*/
	protected Vector<_LyPeriod> _periods;

	/**
	 * A period.
	 */
	public static class _LyPeriod implements Comparable<_LyPeriod> {
		Date _beginDate;
		Date _endDate;
	
		/**
		 * Constructor.
		 * @param beginDate
		 * @param endDate
		 */
		public _LyPeriod(Date beginDate, Date endDate) {
			_beginDate = beginDate;
			_endDate   = endDate;
		}
		
		/**
		 * Compares two Periods on their begin date.
		 * @param p Period to compare.
		 * @return a negative, zero or positive value as this period begins before, at the same time as or after <b>p</b>.
		 */
		public int compareTo(_LyPeriod p) {
			// Only begin dates are compared, so periods with the same begin are equal whatever
			// their end.
			return _beginDate.compareTo(p._beginDate);
		}
	}
	
	//-------------------------------------------------------------------------
	//Constructeurs
	//-------------------------------------------------------------------------

	public LyStrutsGanttElement(short type) {
		_type								= type;
		_id          						= null;
		_label              				= null;
		_tooltip            				= null;
		_centerLabel						= null;
		_intervalColor						= null;
		_labelColor       					= null;
		_verticalLinesColor 				= null;
		_dependencyColor    				= null;
		_font               				= null;
		_drawVerticalLines  				= false;
		_dependencies       				= null;
		_periods							= null;
	}

	//-------------------------------------------------------------------------
	//Méthodes d'instance
	//-------------------------------------------------------------------------

	//=========================================================================
	//----------------------------- Get and Set Methods

	public short getType() {
		return _type;
	}

	public void setId(String id) {
		_id=id;
	}


	public void setLabel(String label) {
		_label=label;
	}

	public void setTooltip(String tooltip) {
		_tooltip=tooltip;
	}

	public void setCenterLabel(String centerLabel) {
		_centerLabel = centerLabel;
	}

	public void setDrawVerticalLines(boolean drawVerticalLines) {
		_drawVerticalLines = drawVerticalLines;
	}

	public void setFont(Font font) {
		_font = font;
	}

	public void setColor(Color color) {
		_intervalColor = color;
	}

	public void setLabelColor(Color labelColor) {
		_labelColor = labelColor;
	}

	public void setVerticalLinesColor(Color verticalLinesColor) {
		_verticalLinesColor = verticalLinesColor;
	}

	public void setDependencyColor(Color dependencyColor) {
		_dependencyColor = dependencyColor;
	}

	public void setDependencies(Vector<LyInterval> dependencies) {
		_dependencies = dependencies;
	}
	
	public void setPeriods(Vector<_LyPeriod> periods) {
		// Sorting is done in place by begin date, which draw needs when cutting blocks around
		// periods. Null clears the periods, and the bar is then drawn whole.
		if (periods != null)
			Collections.sort(periods);
		_periods = periods;
	}

	protected Rectangle getLabelBounds(LyStrutsGanttCanvas ganttCanvas,Graphics g,int beginPos,int beginOrdinate,int endPos,int endOrdinate){
		// This returns null without a label; draw only calls it when a label is set.
		if(_label==null) return null;
		boolean isDependence=false;
		int type=getType();
		if(_dependencies!=null){
			for(int j=0;j<_dependencies.size();j++){
				LyInterval dependence=_dependencies.elementAt(j);
				Rectangle dependenceBounds=ganttCanvas.getElementBounds(dependence);
				if(dependenceBounds!=null){
					isDependence=true;
				}
			}
		}
		FontMetrics fm = g.getFontMetrics(g.getFont());
		int labelLength = fm.stringWidth(_label);
		int heightText  =fm.getHeight();
		// The label starts 3 px after the end. When any dependency is visible, it starts a further
		// DEPENDENCIES_DELTA out to clear the connector step drawn in draw. A point interval also
		// adds half the diamond width.
		int labelBeginPos    = isDependence ? (endPos +DEPENDENCIES_DELTA+3) : (endPos +3);
		// y is a drawString baseline: the row centre lowered by about a quarter of the text
		// height.
		int labelBeginOrdinate =(endOrdinate+beginOrdinate+heightText/2)/2+1;
		Dimension gsize=ganttCanvas.getSize();
		if(type==TYPE_POINT_INTERVAL){
			Point ganttImageSize=getGanttImageSize();
			labelBeginPos+=ganttImageSize.x/2;
			labelBeginPos-=isDependence ? 5 : 0;
		}
		// If the label would overflow the canvas and there is more room left of the element than
		// right of it, it goes on the left side instead.
		if(labelBeginPos+labelLength>gsize.width ){
			if(beginPos>(gsize.width -endPos)){
				labelBeginPos=beginPos-labelLength -3;
				if(type==TYPE_POINT_INTERVAL){
					Point ganttImageSize=getGanttImageSize();
					labelBeginPos-=ganttImageSize.x /2 ;
				}
			}
		}
		
		Rectangle labelBounds = new Rectangle(labelBeginPos,labelBeginOrdinate, labelLength, heightText);
		return labelBounds;
	}

	/**
	 * Both dimensions equal DEFAULT_INTERVAL_HEIGHT; this is used to offset the labels of point
	 * intervals.
	 */
	public Point getGanttImageSize(){
		return new Point(DEFAULT_INTERVAL_HEIGHT,DEFAULT_INTERVAL_HEIGHT);
	}

	/**
	 * dessine un intervalle
	 * @param g : le contexte graphique
	 * @param ganttCanvas : le graphique où effectuer des dessins
	 * @param beginPos : l'abscisse de début
	 * @param endPos : l'abscisse de fin
	 * @param beginOrdinate l'ordonnée à laquelle on commence à dessiner
	 * @param endOrdinate l'ordonnée à laquelle on arrête de dessiner
	 */
	public void draw(Graphics g,LyStrutsGanttCanvas ganttCanvas,int beginPos, int endPos,int beginOrdinate,int endOrdinate)
{
		// Taller rows are shrunk to DEFAULT_INTERVAL_HEIGHT and centred. E.g. ordinates 0 and 20
		// become 4 and 16.
		if((endOrdinate-beginOrdinate)>DEFAULT_INTERVAL_HEIGHT){
			beginOrdinate=(endOrdinate+beginOrdinate-DEFAULT_INTERVAL_HEIGHT)/2;
			endOrdinate=beginOrdinate+DEFAULT_INTERVAL_HEIGHT;
		}
		Color      defaultColor = Color.BLACK;
		int        type   = getType();
		int        height = endOrdinate - beginOrdinate;

//Lignes verticales
if(_drawVerticalLines) {
	Dimension dim = ganttCanvas.getSize();
	g.setColor(_verticalLinesColor);
	
	g.drawLine(beginPos, 0, beginPos, dim.height);
	if(endPos != beginPos)
		g.drawLine(endPos  , 0, endPos, dim.height);
}
		if(_dependencies!=null){
			// The black default is stored in the field, so it stays set after this call.
			if(_dependencyColor==null) _dependencyColor=defaultColor;
			g.setColor(_dependencyColor);
			//ligne vers l'intervalle dépandance
			for(int j=0;j<_dependencies.size();j++){
				LyInterval interval=_dependencies.elementAt(j);
				LyStrutsInterval dependence=(LyStrutsInterval)interval.getInternalView();
				Rectangle dependenceBounds=ganttCanvas.getElementBounds(interval);
				if(dependenceBounds!=null){
					// This handles a dependency more than 20 px to the right. Without a label, the
					// line runs right and then up or down to its top, ending in a downward
					// arrowhead. With a label, the line first steps DEPENDENCIES_DELTA right, then
					// enters the dependency's left side at mid-height.
					if(dependenceBounds.x>endPos+20){
						if(_label==null){
							g.drawLine(endPos,endOrdinate-height/2,dependenceBounds.x,endOrdinate-height/2);
							g.drawLine(dependenceBounds.x,endOrdinate-height/2,dependenceBounds.x,dependenceBounds.y);
							int x[]={dependenceBounds.x , dependenceBounds.x+5, dependenceBounds.x-5};
							int y[]={dependenceBounds.y +2, dependenceBounds.y -5 +2 ,dependenceBounds.y -5 +2};
							g.fillPolygon(x,y, 3);
						}else{
							int supEnd=0;
							// The arrow tip moves 6 px left when the dependency has no end date.
							if(dependence.getEndDate()==null) supEnd=-6;
							int x[]={dependenceBounds.x +supEnd, dependenceBounds.x -5+supEnd ,dependenceBounds.x -5+supEnd};
							int y[]={dependenceBounds.y +dependenceBounds.height/2, dependenceBounds.y +dependenceBounds.height/2-5, dependenceBounds.y +dependenceBounds.height/2+5};
							g.drawLine(endPos,endOrdinate-height/2,endPos+DEPENDENCIES_DELTA,endOrdinate-height/2);
							g.drawLine(endPos+DEPENDENCIES_DELTA,endOrdinate-height/2,endPos+DEPENDENCIES_DELTA,dependenceBounds.y+dependenceBounds.height/2);
							g.drawLine(endPos+DEPENDENCIES_DELTA,dependenceBounds.y+dependenceBounds.height/2,dependenceBounds.x+supEnd,dependenceBounds.y+dependenceBounds.height/2);
							g.fillPolygon(x,y, 3);
						}
					}else{
						// This handles a dependency starting before or near this end. The line
						// leaves DEPENDENCIES_DELTA to the right, runs along bord (the midpoint
						// between both centre lines), goes back to DEPENDENCIES_DELTA left of the
						// dependency, then enters it. E.g. centres 50 and 110 give bord 80.
						int supEnd=0;
						if(dependence.getEndDate()==null) supEnd=-6;
						int bordPow2=(beginOrdinate+endOrdinate)/2+dependenceBounds.y+dependenceBounds.height/2;
						int bord=bordPow2/2;
						int x[]={dependenceBounds.x +supEnd, dependenceBounds.x -5+supEnd ,dependenceBounds.x -5+supEnd};
						int y[]={dependenceBounds.y +dependenceBounds.height/2, dependenceBounds.y +dependenceBounds.height/2-5, dependenceBounds.y +dependenceBounds.height/2+5};
						g.drawLine(endPos,endOrdinate-height/2,endPos+DEPENDENCIES_DELTA,endOrdinate-height/2);
						g.drawLine(endPos+DEPENDENCIES_DELTA,endOrdinate-height/2,endPos+DEPENDENCIES_DELTA,bord);
						g.drawLine(endPos+DEPENDENCIES_DELTA,bord,dependenceBounds.x-DEPENDENCIES_DELTA+supEnd,bord);
						g.drawLine(dependenceBounds.x-DEPENDENCIES_DELTA+supEnd,bord,dependenceBounds.x-DEPENDENCIES_DELTA+supEnd,dependenceBounds.y+dependenceBounds.height/2);
						g.drawLine(dependenceBounds.x-DEPENDENCIES_DELTA+supEnd,dependenceBounds.y+dependenceBounds.height/2,dependenceBounds.x+supEnd,dependenceBounds.y+dependenceBounds.height/2);
						g.fillPolygon(x,y, 3);
					}
				}
			}
		}
		switch(type){
		case TYPE_SUPER_LINE:
		{
			//barre avec une flèche à chaque extrémité
			int xBeginArrow[] = {beginPos,beginPos,beginPos+height/2};
			// A super line is a bar over the top half of the row, with a triangle reaching down to
			// the bottom at each end. The whole row is registered as its sensitive area.
			int yBeginArrow[] = {beginOrdinate+height/2,endOrdinate,beginOrdinate+height/2};
			int xEndArrow[]   = {endPos-height/2+1,endPos+1,endPos+1};
			int yEndArrow[]   = {beginOrdinate+height/2,endOrdinate,beginOrdinate+height/2};

			g.setColor(_intervalColor);
			g.fillRect(beginPos,beginOrdinate,endPos-beginPos+1,(endOrdinate-beginOrdinate)/2);
			g.fillPolygon(xBeginArrow,yBeginArrow, 3);
			g.fillPolygon(xEndArrow,yEndArrow, 3);
			Rectangle rectangle = new Rectangle (beginPos,beginOrdinate,endPos-beginPos,endOrdinate-beginOrdinate);
			ganttCanvas.addSensitiveItem(rectangle,_id,_tooltip);
		}
		break;
		case TYPE_REAL_INTERVAL:
		// Unknown types are drawn like real intervals.
		default:
		{
			if(_periods!=null && _periods.size()>0){
				// Periods show as gaps in the bar. A dashed baseline (2 px every 4 px) runs under
				// the whole span, and solid blocks are drawn only between periods. This relies on
				// _periods being sorted by begin date, which setPeriods ensures.
				for (int tmpPos=beginPos;tmpPos<endPos;tmpPos+=4){
					g.setColor(_intervalColor);
					g.drawLine(tmpPos, endOrdinate,tmpPos+1, endOrdinate);
				}
				int totPos = beginPos;
				int size=_periods.size();
				for(int i=0;i<size;i++){
					_LyPeriod period = _periods.elementAt(i);
					Date begin = period._beginDate;
					Date end   = period._endDate;
					// Empty or reversed periods are skipped. totPos keeps the furthest end seen,
					// so an overlapping period does not reopen a block. E.g. periods at 10-30 and
					// 20-25 on span 0-50 give blocks 0-10 and 30-50.
					if(!begin.equals(end) && !begin.after(end)){
						int newBeginPos=ganttCanvas.getDateAbscisse(begin);
						int newEndPos  =ganttCanvas.getDateAbscisse(end);
						int deb,fin;
						if(i==0){
							deb=beginPos;
							fin=newBeginPos;
							totPos=newEndPos;
						}else{
							deb=totPos;
							fin=newBeginPos;
							totPos=Math.max(totPos, newEndPos);
						}
						deb = Math.max(deb, beginPos);
						fin   = Math.min(fin, endPos);
						if(deb<fin){
							drawInterval(g, deb, beginOrdinate, fin, endOrdinate, defaultColor);
						}
					}
				}
				totPos = Math.max(totPos, beginPos);
				if(totPos<endPos){
					drawInterval(g, totPos, beginOrdinate, endPos, endOrdinate, defaultColor);
				}
			}else{
				drawInterval(g, beginPos, beginOrdinate, endPos,
						endOrdinate, defaultColor);						
			}

			Rectangle rectangle = new Rectangle (beginPos,beginOrdinate,endPos-beginPos,endOrdinate-beginOrdinate);
			ganttCanvas.addSensitiveItem(rectangle,_id,_tooltip);
		}
		break;
		case TYPE_POINT_INTERVAL:
		{
			// This is a diamond centred on beginPos, half as wide as the row is high, in a 40%
			// lighter colour; endPos is not used.
			int xx[]={beginPos,beginPos+height/2,beginPos,beginPos-height/2};
			int yy[]={beginOrdinate,(endOrdinate+beginOrdinate)/2,endOrdinate,(endOrdinate+beginOrdinate)/2};

			g.setColor(getLighterColor(_intervalColor, 40));
			g.fillPolygon(xx,yy, 4);

			Rectangle rectangle = new Rectangle (beginPos-(height)/2, beginOrdinate,(height),endOrdinate-beginOrdinate);
			ganttCanvas.addSensitiveItem(rectangle,_id,_tooltip);
		}
		break;
		}


		//Draw the label
		if(_label!=null){
			// As with the dependency colour, the default is kept in the field.
			if(_labelColor==null) _labelColor=defaultColor;
			if(_font!=null) g.setFont(_font);
			Rectangle labelBounds=getLabelBounds(ganttCanvas,g,beginPos,beginOrdinate,endPos,endOrdinate);
			g.setColor(_labelColor);
			g.drawString(_label, labelBounds.x, labelBounds.y);
		}

		if(_centerLabel!=null){
			String label = _centerLabel;

			//Center the label
			FontMetrics fm = g.getFontMetrics(g.getFont());
			int labelLength = fm.stringWidth(label);
			int labelLenMax  = label.length();
			int heightText  =fm.getHeight();
			//On enleve les caractères qui dépassent
			while(labelLength > endPos - beginPos && label.length() > 1) {
				
				if (--labelLenMax == 0) {
					label = "";
					break;
				}
				label = label.substring(0,labelLenMax)+"...";
				
				labelLength = fm.stringWidth(label);
			}

			g.setColor(_labelColor);			
			// The text is centred horizontally on the bar, with the same baseline rule as the side
			// label.
			g.drawString(label, (endPos + beginPos - labelLength) /2 + 1, (endOrdinate+beginOrdinate+heightText/2)/2+1);
		}
	}

	/**
	 * @param g le contexte graphique
	 * @param beginPos l'abscisse de départ
	 * @param beginOrdinate l'ordonnée de départ
	 * @param endPos l'abscisse d'arrivée
	 * @param endOrdinate l'ordonnée d'arrivée
	 * @param defaultColor la couleur de la bordure
	 */
	protected void drawInterval(Graphics g, int beginPos, int beginOrdinate, int endPos, int endOrdinate, Color defaultColor) {
		//couleur de fond
		g.setColor(_intervalColor);
		//draw a rectangle
		g.fillRect(beginPos,beginOrdinate, (endPos-beginPos), endOrdinate-beginOrdinate);

		//the ombrages
		drawTube(g, beginPos,beginOrdinate, endPos, endOrdinate,_intervalColor);

		// The border is drawn in defaultColor on top of the fill and shading.
		g.setColor(defaultColor);
		g.drawRect(beginPos,beginOrdinate, (endPos-beginPos), endOrdinate-beginOrdinate);
	}

	/**
	 * Dessine un object en 3D
	 * @param g le contexte graphique
	 * @param beginPos l'abscisse de départ
	 * @param beginOrdinate l'ordonnée de départ
	 * @param endPos l'abscisse d'arrivée
	 * @param endOrdinate l'ordonnée d'arrivée
	 * @param color la couleur de départ du dégradé
	 */
	public void drawTube(Graphics g,int beginPos, int beginOrdinate, int endPos, int endOrdinate,Color color) {
		int   i     = 0;
		int   n     = endOrdinate-beginOrdinate;
		Color clrBg = color;
		int   alpha = clrBg.getRed();
		int   beta  = clrBg.getGreen();
		int   gamma = clrBg.getBlue();

		// n must be positive, since a zero height throws ArithmeticException here. Bands are drawn
		// from the full height inward, 2 px narrower each time and lighter by factor per channel
		// (capped at 255), so the centre is lightest. E.g. n=12 gives factor 33 and six bands.
		int factor = 400 / n;

		i = n;

		while(i > 0) {
			Point pointsA[] = new Point[4];

			pointsA[0] = new Point(beginPos,(beginOrdinate+endOrdinate)/2-i/2);
			pointsA[1] = new Point(endPos,(beginOrdinate+endOrdinate)/2-i/2);
			pointsA[2] = new Point(endPos,(beginOrdinate+endOrdinate)/2+i/2);
			pointsA[3] = new Point(beginPos,(beginOrdinate+endOrdinate)/2+i/2);


			//Array of point n°1
			int pointX[] = {pointsA[0].x,pointsA[1].x,pointsA[2].x,pointsA[3].x};
			//Array of point n°2
			int pointY[] = {pointsA[0].y,pointsA[1].y,pointsA[2].y,pointsA[3].y};

			//on dessine en degradé
			g.setColor(color);
			g.fillPolygon(pointX,pointY, 4);

			alpha = (alpha > 255-factor) ? 255 : alpha + factor;
			beta  = (beta  > 255-factor) ? 255
					                     : beta  + factor;
			gamma = (gamma > 255-factor) ? 255
					                     : gamma + factor;

			i = i - 2;
			color = new Color(alpha,beta,gamma);
		}
	}


	/**
	 * Returns a lighter color than the one passed to
	 * argument.
	 *
	 * <p>If one of color elements is zero
	 * it is first set to pourcentage
	 *
	 * @param color la couleur de départ
	 * @param pourcentage le pourcentage d'augmentation exprimé à partir de 100
	 * @return le color plus clair
	 */
	public Color getLighterColor(Color color,int pourcentage) {
		/*red, blue and green values for this color*/
		int   alpha=(int)color.getRed();
		int   gamma=(int)color.getBlue();
		int   beta =(int)color.getGreen();

		// A zero channel is first set to pourcentage so that black still lightens. E.g.
		// (0,100,200) at 40 gives red 56, green 140, and blue 280 capped to 255.
		if(alpha==0) { alpha=pourcentage; }
		if(gamma==0) { gamma=pourcentage; }
		if(beta ==0) { beta =pourcentage; }

		alpha = alpha + (alpha*pourcentage)/100;
		gamma = gamma + (gamma*pourcentage)/100;
		beta  = beta  + (beta *pourcentage)/100;

		if(alpha > 255) { alpha = 255; }
		if(gamma > 255) { gamma = 255; }
		if(beta  > 255) { beta  = 255; }

		return(new Color(alpha,beta,gamma));
	}
}
