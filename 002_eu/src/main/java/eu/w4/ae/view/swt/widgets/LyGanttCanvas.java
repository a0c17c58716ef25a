package eu.w4.ae.view.swt.widgets;

import eu.w4.ae.view.swt.LySwtUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import leon.view.event.LyActionEvent;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LyEventTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Gere l'affichage et la manipulation d'un 
 * diagramme de Gantt.
 * Ce composant permet d'afficher un diagramme de Gantt, en reference a
 * des objets LyGanttElement places en regard des objets LyTreeElement d'un LyTreeCanvas.
 * Pour positionner un objet dans le diagramme, on associe le LyGanttElement a un objet LyTreeElement grace a la
 * methode setGanttElements( treeElement, vectorGanttElements).
 */
public class LyGanttCanvas
		extends Canvas
		implements LyEventTransmitter, DisposeListener, LySplittableCanvas, LyToolTipComponent {

	public static final String __VERSION = "$Id: LyGanttCanvas.java 36613 2012-08-28 11:02:44Z devuser $"; //$NON-NLS-1$
	
	/**
	 * Dimension preferee du composant 
	 */
	public static final int DEFAULT_WIDTH = 450;
	public static final int DEFAULT_HEIGHT = 300;
	
	/**
	 * Hauteur par defaut des regles d'echelle
	 */
	public static final int DEFAULT_SCALE_HEIGHT = 60;
	
	/**
	 * Condante pour definir l'echelle du diagramme
	 * a la seconde
	 */
	public static final short SCALE_SECOND = 1;
	/**
	 * Condante pour definir l'echelle du diagramme
	 * a la minute
	 */
	public static final short SCALE_MINUTE = 2;
	/**
	 * Condante pour definir l'echelle du diagramme
	 * a l'heure
	 */
	public static final short SCALE_HOUR = 3;
	/**
	 * Condante pour definir l'echelle du diagramme
	 * au jour
	 */
	public static final short SCALE_DAY =  4;
	/**
	 * Condante pour definir l'echelle du diagramme
	 * a la semaine
	 */
	public static final short SCALE_WEEK = 5;
	/**
	 * Condante pour definir l'echelle du diagramme
	 * au mois
	 */
	public static final short SCALE_MONTH = 6;
	/**
	 * Condante pour definir l'echelle du diagramme
	 * a l'annee
	 */
	public static final short SCALE_YEAR = 7;
	
	/**
	 * Facteur de zoom courant du volet droit de la vue
	 */
	protected float _zoom;
	
	/**
	 * Date minimale (extremite gauche) du diagramme
	 */
	protected Date _minimumDate;
	/**
	 * Date maximale (extremite droite) du diagramme
	 */
	protected Date _maximumDate;
	/**
	 * Date minimale de l'intervalle d'affichage du diagramme
	 */
	protected Date _minimumIntervalDate;
	/**
	 * Date maximale de l'intervalle d'affichage du diagramme
	 */
	protected Date _maximumIntervalDate;
	/**
	 * Premiere date affichee dans le volet droit de la vue
	 */
	protected Date _firstBeginDate;
	
	/**
	 * Instance du composant graphique (LyTreeCanvas) 
	 * associe au composant Gantt
	 */
	protected LyTreeCanvas _treeCanvas;
	
	/**
	 * Abscisse du scroller horizontal
	 */
	protected int _scrollx;
	
	/**
	 * Booleen a vrai si l'abscisse du scroller a ete definie et utilisee
	 */
	protected boolean _scrollPositionned;
	
	/**
	 * Booleen utilise pour repositionner le scroller en debut
	 * d'affichage.
	 */
	protected boolean _scrollbarPositionned;
	
	/**
	 * Booleen a vrai si la taille et la position des elements du diagramme
	 * doivent etre verifiees au prochain dessin
	 */
	protected boolean _checkComponentsSize;
	
	/**
	 * Booleen a vrai si les regles d'echelle du diagramme sont en
	 * redimensionnement
	 */
	protected boolean _resizingScale;
	
	/**
	 * Abscisse de reference en pixels pour le redimensionnement de l'echelle.
	 */
	protected int _resizeScalePrevX;
	
	/**
	 * Temps correspondant a l'abscisse de reference du redimensionnement de l'echelle.
	 */
	protected long _resizeScalePrevTime;
	
	/**
	 * Temps de debut du redimensionnement de l'echelle
	 */
	protected long _resizeScaleTime;
	
	/**
	 * Cache de tous les elements graphiques de diagramme de Gantt
	 */
	protected Hashtable<LyTreeElement, Vector<LyGanttElement>> _ganttElements;
	
	/**
	 * Dictionnaire d'acces rapide aux elements graphiques de diagramme de Gantt
	 */
	protected Hashtable<LyGanttElement, LyTreeElement> _treeElements;
	
	/**
	 * Element de Gantt en cours de deplacement
	 */
	protected _LySensitiveItem _movedItem;
	
	/**
	 * Abscisse de depart en pixels du deplacement de l'element de Gantt
	 */
	protected int _movedItemStartX;
	
	/**
	 * Decalage en pixels de l'abscisse du point en repositionnement
	 * de l'element
	 */
	protected int _movedItemOffset;
	
	/**
	 * Date de debut du point en repositionnement par rapport a la 
	 * grille courante d'affichage des regles d'echelle.
	 */
	protected long _movedItemBeginTime;
	/**
	 * Date de fin du point en repositionnement par rapport a la 
	 * grille courante d'affichage des regles d'echelle.
	 */
	protected long _movedItemEndTime;
	/**
	 * Date de depart non alignee sur la grille du point lors du déplacement
	 */
	protected long _movedItemStartTime;
	
	/**
	 * Booleen a vrai si l'element de Gantt a effectivement été déplacé
	 * ce qui n'est pas necessaire vrai au debut du déplacement.
	 */
	protected boolean _movedItemMoved;
	
	/**
	 * Ordonnee du curseur lors du déplacement
	 * On s'en sert pour déplacer des elements dans l'arbre.
	 */
	protected int _movedItemY;
	
	/**
	 * Ligne cible du déplacement vertical de l'element de Gantt en 
	 * cours de deplacement
	 */
	protected LyTreeElement _movedItemDropTarget;
	
	/**
	 * Booleen a vrai si l'outil de coupage d'intervalle est actif
	 */
	protected boolean _divideIntervalMode;
	
	/**
	 * Intervalle de temps en cours de coupage ou ce creation
	 */
	protected LyGanttElement _dividedItem;
	/**
	 * Temps de debut de l'intervalle en dessin
	 */
	protected long _dividedItemBeginTime;
	
	/**
	 * Dessine le pourtour du diagramme.
	 */
	protected boolean _drawBorder;
	
	/**
	 * Type d'echelle du diagramme
	 * @see SCALE_SECOND et autres...
	 */
	protected short _scaleType;
	/**
	 * Type d'echelle principale du diagramme
	 * @see SCALE_SECOND et autres...
	 */
	protected short _bigScaleType;
	
	/**
	 * La regle d'echelle est graduee tous les coups
	 * d'intervalle ScaleStep.
	 */
	protected int _step;
	/**
	 * La regle d'echelle est graduee tous les coups
	 * d'intervalle ScaleStep.
	 */
	protected int _bigStep;
	
	/**
	 * Etiquette de Semaine (quand le type d'echelle est defini a 
	 * SCALE_WEEK), par exemple S. donnera S.01, S.02, etc.
	 */
	protected String _weekInitial;
	
	/**
	 * Format d'affichage des dates (par defaut, jj/mm/aaaa).
	 */
	protected DateFormat _dateFormat;
	
	protected DateFormat _timeFormat;
	
	protected DateFormat _monthYearFormat;
	
	/**
	 * Calendrier utilise pour placer les regles d'echelle
	 * du diagramme.
	 */
	protected Calendar _calendar;
	
	/**
	 * Couleur de fond de la regle d'echelle.
	 * Si null, on utilise la couleur systeme.
	 */
	protected Color _scaleColor;
	
	/**
	 * Couleur des lignes de la regle d'echelle.
	 * Si null, on utilise la couleur systeme.
	 */
	protected Color _scaleLinesColor;
	
	/**
	 * Couleur des lignes du diagramme (lignes horizontales
	 * et verticales) de la couche d'elements.
	 * Si null, on utilise la couleur systeme.
	 */
	protected Color _linesColor;
	
	/**
	 * Couleur du texte de la regle d'echelle.
	 * Si null, on utilise la couleur systeme.
	 */
	protected Color _fontColor;
	
	/**
	 * Couleur des week-ends.
	 * Si null, on utilise la couleur cyan systeme.
	 */
	protected Color _weekendColor;
	
	/**
	 * Couleur de fond des info-bulles.
	 * Mis a null par defaut (on utilise la couleur de fond systeme).
	 */
	protected Color _tooltipColor;
	protected Font _tooltipFont;
	
	/**
	 * Couleur de la fonte utilisee pour les info-bulles.
	 * Mis a null par defaut (on utilise la couleur systeme).
	 */
	protected Color _tooltipFontColor;
	
	/**
	 * Fonte utilisee pour dessiner l'echelle superieure
	 * Mis a la fonte par defaut du composant par defaut.
	 */
	protected Font _upperScaleFont;
	
	/**
	 * Cache des chaines et de leur taille en pixels.
	 */
	protected Hashtable<String, Integer> _stringsWidth;

	/**
	 * Liste des items sensibles du diagramme de Gantt
	 * tels que les intervalles de temps, les boutons dilatoires ou les lignes de la regle d'echelle.
	 */
	protected Vector<_LySensitiveItem> _sensitiveItems;
	
	/**
	 * Bitmap de dessin temporaire du diagramme
	 */
	protected Image _offscreen = null;
	protected Point _offscreenDim = null;
	
	/**
	 * Booleen a vrai si l'affichage du diagramme de Gantt est "gele" :
	 * il n'est pas redessine.
	 */
	protected boolean _idle;
	
	LyActionTransmitter _actionTransmitter;
	LySelectionTransmitter _selectionTransmitter;
	Cursor _defaultCursor;
	Cursor _resizeCursor;
	Cursor _handCursor;
	Cursor _divideCursor;
	protected int _scaleHeight;
	protected Vector<_LySpecialDay> _specialDays;
	protected _LyCurrentDateUpdater _currentDateRefreshThread;
	protected boolean _currentDateDisplayTime;
	protected LyCanvasSplitter _canvasSplitter;
	protected MouseMoveListener _mouseMoveListener;
	protected MouseListener _mouseListener;
	protected LyToolTipManager _toolTipManager;
	
	/**
	* Initialise le composant dans son composant parent,
	* sans style particulier et sans arbre associe.
	*/
	public LyGanttCanvas( Composite parent ) {
		this( parent, SWT.NONE, null);
	}
	
	/**
	* Initialise le composant dans son composant parent.
	* @param parent composant parent
	* @param style indique le style de la vue, SWT.H_SCROLL et SWT.V_SCROLL par defaut
	* @param treeCanvas arbre associe (provoque aussi l'alignement des elements graphiques)
	*/
	public LyGanttCanvas( Composite parent,
			int style,
			LyTreeCanvas treeCanvas) {
		// NO_BACKGROUND is used because each paint fills the whole area from the offscreen image.
		// Both scroll flags are always added, whatever style is passed.
		super( parent, SWT.NO_BACKGROUND | SWT.H_SCROLL | SWT.V_SCROLL | style) ;
		
		// Must be set before init, which hooks the tree's vertical scrollbar.
		_treeCanvas = treeCanvas;
		
		// Hack pour affecter la couleur d'arriere plan de la vue
		// au composant
		setBackground(parent.getBackground());
		
		init();
	}
	
	/**
	* Initialise les structures de donnees du tableau.
	*/
	public void init() {
		// Scrollbar abscisse
		_scrollx = 0;
		_zoom = 1.0f;
		_scrollPositionned = false;
		_scrollbarPositionned = false;
		_checkComponentsSize = true;
		_resizingScale = false;
		_resizeScalePrevX = -1;
		_resizeScalePrevTime = -1;
		_resizeScaleTime = -1;
		_movedItem = null;
		_movedItemStartX = -1;
		_movedItemStartTime = -1;
		_movedItemOffset = 0;
		_movedItemBeginTime = -1;
		_movedItemEndTime = -1;
		_movedItemMoved = false;
		_movedItemY = -1;
		_movedItemDropTarget = null;
		_divideIntervalMode = false;
		_dividedItem = null;
		_dividedItemBeginTime = -1;
		_drawBorder = false;
		_idle = false;
		
		_minimumIntervalDate = _minimumDate = null;
		_maximumIntervalDate = _maximumDate = null;
		_firstBeginDate = null;
		
		_scaleType = SCALE_DAY;
		_bigScaleType = SCALE_WEEK;
		_step = 1;
		_bigStep = 1;
		_weekInitial = null;
		_stringsWidth = new Hashtable<String, Integer>();
		
		_ganttElements = new Hashtable<LyTreeElement, Vector<LyGanttElement>>();
		_treeElements = new Hashtable<LyGanttElement, LyTreeElement>();
		_sensitiveItems = null;
		_scaleHeight = -1;
		_currentDateRefreshThread = null;
		_currentDateDisplayTime = true;
		_specialDays = null;
		_canvasSplitter = null;
		
		// These cursors belong to this component and are disposed in widgetDisposed. System colors
		// are not owned here.
		_defaultCursor = new Cursor(getShell().getDisplay(), SWT.CURSOR_ARROW);
		_handCursor = new Cursor(getShell().getDisplay(), SWT.CURSOR_HAND);
		_resizeCursor = new Cursor(getShell().getDisplay(), SWT.CURSOR_SIZEWE);
		_divideCursor = new Cursor(getShell().getDisplay(), SWT.CURSOR_SIZEE);
		
		_scaleColor = getDisplay().getSystemColor(SWT.COLOR_GRAY);
		_scaleLinesColor = getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
		_linesColor = getDisplay().getSystemColor(SWT.COLOR_GRAY);
		_fontColor = getDisplay().getSystemColor(SWT.COLOR_BLACK);
		_weekendColor = getDisplay().getSystemColor(SWT.COLOR_CYAN);
		_tooltipColor = null;
		_tooltipFontColor = null;
		_tooltipFont = null;
		_upperScaleFont = getFont();
		
		TimeZone tz = TimeZone.getDefault();
		Locale loc = Locale.getDefault();
		// The default time zone and locale decide day boundaries, week numbers and month names on
		// the scale.
		_calendar = Calendar.getInstance(tz, loc);
		_dateFormat = new SimpleDateFormat("dd/MM/yyyy", loc); //$NON-NLS-1$
		_timeFormat = new SimpleDateFormat("HH:mm:ss", loc); //$NON-NLS-1$
		_monthYearFormat = new SimpleDateFormat("MMMM yyyy", loc); //$NON-NLS-1$
		
		addPaintListener(new _LyGanttCanvasPaintListener());
		addControlListener(new _LyGanttCanvasControlListener());
		// Kept in fields so a splitter can forward mouse events to the same handlers.
		_mouseMoveListener = new _LyGanttCanvasMouseMoveListener();
		_mouseListener = new _LyGanttCanvasMouseListener();
		addMouseListener(_mouseListener);
		addMouseMoveListener(_mouseMoveListener);
		addDisposeListener(this);
		
		// Listener dedie a la selection des scrollbars
		if(getHorizontalBar() != null) {
			getHorizontalBar().setVisible(true);
			getHorizontalBar().addSelectionListener(new _LyGanttCanvasSelectionListener());
			getHorizontalBar().setVisible(false);
		}
		if(getVerticalBar() != null)
			getVerticalBar().setVisible(false);
		if(_treeCanvas != null) {
			ScrollBar treeBar = _treeCanvas.getVerticalBar();
			if(treeBar != null) {
				treeBar.addSelectionListener(new _LyGanttCanvasTreeSelectionListener());
			}
			_treeCanvas.addPaintListener(new _LyGanttCanvasTreePaintListener());
		}
		
		_toolTipManager = new LyToolTipManager(this);
	}
	
	/**
	 * Gere le fait que l'objet devient visible ; 
	 * notamment, on verifie la presence du scroller horizontal
	 */
	@Override
	public void setVisible(boolean status) {
		super.setVisible(status);
		// Le fait de passer visible, on reverifie les scrollbars :
		// si le parent est un ScrolledComposite, la dimension totale
		// n'a pu etre connue correctement au moment de la creation du Control
		if(status)
			checkScrollBars();
		if(_offscreen != null) {
			_offscreen.dispose();
			_offscreen = null;
		}
	}
	
	/**
	 * Gere le fait que le composant est en mode veille (montré, caché)
	 * Si je mode passe de true a false, redraw()
	 * @param status
	 */
	public void setIdle(boolean status) {
		// Leaving idle repaints at once. repaint() ignores every request while idle.
		if(_idle != status) {
			_idle = status;
			if(!_idle)
				repaint();
		}
	}
	
	/**
	 * Definit le status de dessin du pourtour du composant
	 * @param drawBorder true si le pourtour est trace false sinon
	 */
	public void setDrawBorder(boolean drawBorder) {
		_drawBorder = drawBorder;
	}
	
	/**
	* Reinitialise l'affichage des regles d'echelle et de la
	* couche d'elements en recalculant de nouveau la position
	* des barres, etc.
	*/
	public void reset() {
		// On reinitialise le scroll
		checkScrollBars();
		repaint();
	}
	
	/**
	 * Positionne la date d'affichage de la date minimale
	 * @param minimumIntervalDate date minimale d'affichage
	 */
	public void setMinimumIntervalDate(Date minimumIntervalDate) {
		// Stores a copy. The date must not be null, and it bounds addStep and resizeScale.
		_minimumIntervalDate = new Date(minimumIntervalDate.getTime());
	}
	
	/**
	 * Positionne la date d'affichage de la date maximale
	 * @param maximumIntervalDate date maximale d'affichage
	 */
	public void setMaximumIntervalDate(Date maximumIntervalDate) {
		_maximumIntervalDate = new Date(maximumIntervalDate.getTime());
	}
	
	/**
	 * Definit l'intervalle de dates affichees. Le calcul du facteur
	 * de zoom est effectue a partir de celui ci.
	 * @param minimumDate date minimale
	 * @param maximumDate date maximale
	 * @param beginDate date minimale a afficher
	 * @param endDate date maximale a afficher
	 * @param adjustMinDate ajuste la date minimale si beginDate la precede
	 * @param adjustMaxDate ajuste la date maximale si endDate la depasse
	 */
	public void setDates(
			Date minimumDate, Date maximumDate,
			Date beginDate, Date endDate,
			boolean adjustMinDate, boolean adjustMaxDate) {
		if (adjustMinDate && beginDate.before(minimumDate))
			minimumDate = new Date(beginDate.getTime());
		if (adjustMaxDate && endDate.after(maximumDate))
			maximumDate = new Date(endDate.getTime());
		
		// Only the first call records this date. drawScales uses it to place the scroll until the
		// first draw of the elements.
		if(_firstBeginDate == null)
			_firstBeginDate = beginDate;
		// The scroll must be cleared before getDateAbscisse(beginDate) so the result is an
		// absolute position on the virtual width, which setScroll then stores.
		_scrollx = 0;
		_minimumDate = new Date(minimumDate.getTime());
		_maximumDate = new Date(maximumDate.getTime());
		
		long fullTime = maximumDate.getTime() - minimumDate.getTime();
		long visibleTime = endDate.getTime() - beginDate.getTime();
		// The zoom is the number of visible spans that fit in the full range. Example: a 30 day
		// range with 10 days visible gives zoom 3, so the virtual width is three view widths.
		// Begin and end must differ.
		_zoom = (float) fullTime / visibleTime;
		int beginAbscisse = getDateAbscisse(beginDate);
		// Lets the next updateScrollBars push the new scroll into the scrollbar once the control
		// is visible.
		_scrollbarPositionned = false;
		setScroll(beginAbscisse);
		reset();
	}
	
	/**
	 * Centre le planning sur une date donnee
	 * @param date
	 */
	public void centerOnDate(Date date) {
		if(date == null) return;
		Date beginDate = getBeginDate();
		Date endDate = getEndDate();
		long offset = endDate.getTime() - beginDate.getTime();
		// Keeps the visible span and centers it on the date. Example: a 10 day span around D shows
		// D-5 days to D+5 days. The range is extended if the span goes past it.
		beginDate = new Date(date.getTime() - offset / 2);
		endDate = new Date(date.getTime() + offset / 2);
		setDates(_minimumDate, _maximumDate, beginDate, endDate, true, true);
	}
	
	/**
	 * Decalage du diagramme de un pas d'echelle.
	 * Si le parametre est a vrai, deplacement a gauche (recul), sinon a droite
	 * @param left vrai si on doit reculer de une telle unité
	 */
	public void translatePlanning(boolean left) {
		Date beginDate = getBeginDate();
		Date endDate = getEndDate();
		
		// Shifts by the time covered by one step width, including the step count. The shift goes
		// through whole pixels, so it can differ slightly from the exact unit.
		int step = getStepWidth(false, false);
		long date1 = getAbscisseDate(0);
		long date2 = getAbscisseDate(step);
		long dateDiff = date2 - date1;
		if(left) dateDiff = -dateDiff;
		
		beginDate = new Date(beginDate.getTime() + dateDiff);
		endDate = new Date(endDate.getTime() + dateDiff);
		
		setDates(_minimumDate, _maximumDate, beginDate, endDate, true, true);
	}
	
	public void setSpecialDays(Vector<_LySpecialDay> days) {
		// A null or empty list is ignored and keeps the previous days. The list is copied, not the
		// days in it.
		if(days == null || days.size() == 0) {
			return;
		}
		_specialDays = new Vector<_LySpecialDay>(days);
	}
	
	protected _LySpecialDay getSpecialDay(Calendar calendar) {
		if(_specialDays == null || _specialDays.size() == 0)
			return null;
		int n = _specialDays.size();
		// The first matching day wins, so its color is the one used.
		for(int i = 0; i < n; i++) {
			_LySpecialDay day = _specialDays.elementAt(i);
			if(day.matchDate(calendar))
				return day;
		}
		return null;
	}
	
	/**
	 * On examine tous les composants afin de verifier qu'ils
	 * tiennent dans la vue ; sinon, on ajoute un pas d'echelle
	 * du cote concerne et on recommence.
	 * @param g contexte graphique
	 */
	public void checkComponentsSize(GC g) {
		// Each pass adds one scale step on every side where some element touches or crosses the
		// view edge. It then checks all elements again and repeats until none touch an edge.
		if(_treeElements == null || _treeElements.size() == 0)
			return;
		
		Enumeration<LyGanttElement> keys = _treeElements.keys();
		Point ganttSize = getSize();
		boolean needLeft = false;
		boolean needRight = false;
		while(keys.hasMoreElements()) {
			LyGanttElement ganttElement = keys.nextElement();
			Rectangle bounds = ganttElement.getElementBounds(this, g);
			if(bounds == null)
				continue;
			
			int diffBegin = bounds.x;
			int diffEnd = ganttSize.x - (bounds.x + bounds.width);
			
			if(diffBegin <= 0)
				needLeft = true;
			if(diffEnd <= 0)
				needRight = true;
		}
		
		// En revanche, si on trouve un composant qui exige une correction,
		// on indique que l'ensemble des composants doivent être examines
		if(needLeft)
			addStep(true, false);
		if(needRight)
			addStep(false, false);
		if(needLeft || needRight)
			checkComponentsSize(g);
	}
	
	/**
	 * Recupere la date de debut de la vue
	 * @return la date de debut de la vue
	 */
	public Date getBeginDate() {
		return new Date(getAbscisseDate(0));
	}
	
	/**
	 * Recupere la date de fin de la vue
	 * @return la date de fin de la vue
	 */
	public Date getEndDate() {
		int width = getSize().x;
		return new Date(getAbscisseDate(width));
	}
	
	/**
	 * Gere l'activation/desactivation de la verification
	 * de la taille et de la position des elements du 
	 * diagramme de Gantt au prochain dessin.
	 * @param check booléen a vrai si l'on demande la verification
	 * 			des tailles et de position des éléments du diagramme de Gantt
	 */
	public void setCheckComponentsSize(boolean check) {
		_checkComponentsSize = check;
	}
	
	/**
	 * Ajoute (ou retire) un pas d'echelle a gauche
	 * ou a droite du diagramme.
	 * @param left booleen a vrai si l'on agit sur le bord gauche
	 * @param remove booleen a vrai si l'on souhaite retirer un pas
	 */
	public void addStep(boolean left, boolean remove) {
		// Length of one scale unit in ms. A month counts 365/12 days, which is 2,628,000,000 ms or
		// about 30.4 days. The seconds scale keeps the initial 1000 ms.
		long step = 1000;
		if(_scaleType == SCALE_MINUTE)
			step = step * 60;
		else if(_scaleType == SCALE_HOUR)
			step = step * 3600;
		else if(_scaleType == SCALE_DAY)
			step = step * 3600 * 24;
		else if(_scaleType == SCALE_WEEK)
			step = step * 3600 * 24 * 7;
		else if(_scaleType == SCALE_MONTH)
			step = step * 3600 * 24 * 365 / 12;
		else if(_scaleType == SCALE_YEAR)
			step = step * 3600 * 24 * 365;
		
		// The step is negative when adding on the left or removing on the right, so the affected
		// edge moves earlier in time.
		if((left && !remove) || (!left && remove))
			step = -step;
		
		if(remove) {
			long time = left ? _minimumDate.getTime() : _maximumDate.getTime();
			time += step;
			if(left) {
				// Removing a step never moves the minimum past the minimum interval date, and
				// never moves the maximum before the maximum interval date. Both interval dates
				// must be set before removing.
				long minTime = _minimumIntervalDate.getTime();
				long minVisibleTime = getBeginDate().getTime();
				if(minVisibleTime < _minimumDate.getTime())
					time = minVisibleTime + step;
				if(time > minTime)
					time = minTime;
				setDates(new Date(time), _maximumDate, new Date(time), getEndDate(), true, true);
			}
			else {
				long maxTime = _maximumIntervalDate.getTime();
				long maxVisibleTime = getEndDate().getTime();
				if(maxVisibleTime > _maximumDate.getTime())
					time = maxVisibleTime + step;
				if(time < maxTime)
					time = maxTime;
				setDates(_minimumDate, new Date(time), getBeginDate(), new Date(time), true, true);
			}
		}
		else {
			// Adding extends from whichever is further out, the current range or the visible span.
			// Example: on a day scale, the new left edge is the earlier of the minimum and the
			// view begin, minus 86,400,000 ms.
			long newMinimumTime = getBeginDate().getTime();
			long newMaximumTime = getEndDate().getTime();
			long minimumTime = _minimumDate.getTime();
			long maximumTime = _maximumDate.getTime();
			
			if(minimumTime < newMinimumTime)
				newMinimumTime = minimumTime;
			if(maximumTime > newMaximumTime)
				newMaximumTime = maximumTime;
			
			if(left)
				setDates(new Date(newMinimumTime + step), _maximumDate, new Date(newMinimumTime + step), getEndDate(), true, true);
			else
				setDates(_minimumDate, new Date(newMaximumTime + step), getBeginDate(), new Date(newMaximumTime + step), true, true);
		}
	}
	
	/**
	* Deplace le scroller horizontal a la position voulue.
	* @param x abscisse en pixel
	*/
	public void scrollX(int x) {
		_scrollx = x;
		repaint();
	}
	
	/**
	* Definit la position du scroll horizontal.
	* @param scroll abscisse en pixel
	*/
	public void setScroll(int scroll) {
		if(_canvasSplitter != null)
			_canvasSplitter.scrollX(scroll);
		_scrollx = scroll;
	}
	
	/**
	 * Zoome manuellement l'affichage d'un facteur
	 * @param zoom facteur de zoom
	 */
	public void setZoom(float zoom) {
		_zoom = zoom;
		reset();
	}
	
	/**
	* Verifie si les scrollbars sont presentes, et positionne
	* leurs parametres.
	*/
	protected void checkScrollBars() {
		ScrollBar horizontalBar = getHorizontalBar();
		Point size = computeSize();
		Rectangle result = getClientArea();
		boolean stateChange = false;
		
		// Verification de l'etat du scroller horizontal
		if(size.x > result.width) {
			if( !horizontalBar.isVisible()) {
				stateChange = true;
				horizontalBar.setVisible(true);
			}
		}
		else {
			if(horizontalBar.isVisible()) {
				horizontalBar.setVisible(false);
				horizontalBar.setSelection(0);
				stateChange = true;
			}
		}
		
		// Si un etat a ete modifie, il faut reverifier les parametres
		if(stateChange)
			return;
		
		updateScrollBars();
	}
	
	/**
	* Met a jour les scrollbars - si elles sont deja presentes
	*/
	protected void updateScrollBars() {
		Point size = computeSize();
		Rectangle result = getClientArea();
		
		ScrollBar horizontalBar = getHorizontalBar();
		if(horizontalBar.isVisible()) {
			// maximum
			if(horizontalBar.getMaximum() != size.x)
				horizontalBar.setMaximum(size.x);
			
			// thumb
			if(horizontalBar.getThumb() != result.width)
				horizontalBar.setThumb(result.width);
			
			// increment
			int increment = 20;
			// Each arrow click scrolls 20 px.
			if(horizontalBar.getIncrement() != increment)
				horizontalBar.setIncrement(increment);
		}
		
		// Lorsque le composant est montre a l'ecran, on repositionne le scroller
		// sur la date de deput definie par setDates...
		if(isVisible() && !_scrollbarPositionned && getHorizontalBar() != null) {
			getHorizontalBar().setSelection(_scrollx);
			_scrollbarPositionned = true;
		}
	}
	
	/**
	* Redessine systematiquement les composants graphiques et
	* reinitialise la zone de dessin.
	*/
	public void repaint() {
		if(_idle)
			return;
		redraw();
	}
	
	/**
	 * Redessine le tout
	 */
	public void redraw() {
		// With a splitter, the splitter is redrawn and it draws this canvas through
		// drawInSplitter.
		if(_canvasSplitter != null)
			_canvasSplitter.redraw();
		else
			super.redraw();
	}
	
	/**
	* Definit le type d'echelle (secondes, minutes, heures, jours, semaines, mois, annees).
	* Appelle un redessin par repaint().
	* @param scaleType type d'echelle
	*/
	public void setScale(short scaleType) {
		_scaleType = scaleType;
		repaint();
	}
	
	/**
	 * Definit le type de l'echelle superieure.
	 * Appelle un redessin par repaint().
	 * @param scaleType
	 */
	public void setBigScale(short scaleType) {
		_bigScaleType = scaleType;
		repaint();
	}
	
	/**
	* Definit le pas de l'echelle. Les graduations sont affichees tous
	** "step" coups d'intervalle (par exemple, tous les 2-jours, 3-semaines, etc.).
	* @param step pas de graduation
	*/
	public void setStep(int step) {
		_step = step;
		repaint();
	}
	
	/**
	 * Definit le pas de l'echelle superieure.
	 * Appelle un redessin par repaint().
	 * @param step
	 */
	public void setBigStep(int step) {
		_bigStep = step;
		repaint();
	}
	
	/**
	 * Definit la chaine debutant une serie de
	 * numeros de semaines
	 * @param weekInitial chaine caracteres debutant une serie de
	 * 					numeros de semaines (S en francais, W en anglais, etc.)
	 */
	public void setWeekInitial(String weekInitial) {
		_weekInitial = weekInitial;
	}
	
	/**
	* Definit la couleur d'arrière plan de la regle d'echelle.
	* @param color couleur d'arrière plan de la regle d'echelle
	*/
	public void setScaleBackground(Color color) {
		_scaleColor = color;
	}
	
	/**
	 * Recupere la couleur de remplissage des lignes de la regle d'echelle
	 * @return Couleur de remplissage du fond de la regle d'echelle
	 */
	public Color getScaleBackground() {
		if(_scaleColor != null)
			return _scaleColor;
		return getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
	}
	
	/**
	* Definit la couleur des lignes de la regle d'echelle.
	* @param color couleur des lignes de la regle d'echelle
	*/
	public void setScaleLinesColor(final Color color) {
		_scaleLinesColor = color;
	}
	
	/**
	 * Recupere la couleur de dessin des lignes de la regle d'echelle
	 * @return Couleur de dessin des lignes de la régle d'echelle
	 */
	public Color getScaleLinesColor() {
		if(_scaleLinesColor != null)
			return _scaleLinesColor;
		return getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
	}
	
	/**
	* Definit la couleur des lignes du diagramme
	* @param color couleur des lignes du diagramme
	*/
	public void setLinesColor(final Color color) {
		_linesColor = color;
	}
	
	/**
	 * Recupere la couleur de dessin des lignes du diagramme de Gantt (lignes horizontales)
	 * @return Couleur de dessin des lignes du diagramme de Gantt
	 */
	public Color getLinesColor() {
		if(_linesColor != null)
			return _linesColor;
		return getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
	}
	
	/**
	* Definit la couleur du texte.
	* @param color couleur du texte
	*/
	public void setFontColor(final Color color) {
		_fontColor = color;
	}
	
	/**
	 * Recupere la couleur du texte d'echelle
	 * @return Couleur du texte d'echelle
	 */
	public Color getFontColor() {
		if(_fontColor != null)
			return _fontColor;
		return getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
	}
	
	/**
	* Definit la couleur des week-ends.
	* @param weekendColor couleur des week-ends
	*/
	public void setWeekendColor(final Color weekendColor) {
		_weekendColor = weekendColor;
	}
	
	
	/**
	 * Recupere la couleur de dessin des week-ends
	 * @return Couleur de dessin des week-ends
	 */
	public Color getWeekEndColor() {
		if(_weekendColor != null)
			return _weekendColor;
		return getDisplay().getSystemColor(SWT.COLOR_CYAN);
	}
	
	/**
	 * Definit la couleur de fond des info-bulles
	 * @param tooltipColor : couleur de fond de l'info-bulle
	 */
	public void setTooltipColor(Color tooltipColor) {
		_tooltipColor = tooltipColor;
		if(_toolTipManager != null)
			_toolTipManager.setBackgroundColor(tooltipColor);
	}
	
	/**
	 * Definit la police des info-bulles
	 * @param tooltipFont fonte utilisee pour les info-bulles
	 */
	public void setTooltipFont(Font tooltipFont) {
		_tooltipFont = tooltipFont;
		if(_toolTipManager != null)
			_toolTipManager.setFont(tooltipFont);
	}
	
	public Font getTooltipFont() {
		if(_tooltipFont != null)
			return _tooltipFont;
		return null;
	}
	
	/**
	 * Recupere la couleur de fond des info-bulles
	 * @return Couleur de fond de l'info-bulle
	 */
	public Color getTooltipColor() {
		if(_tooltipColor != null)
			return _tooltipColor;
		return getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
	}
	
	/**
	 * Definit la couleur des etiquettes des info-bulles
	 * @param tooltipFontColor : couleur de la fonte utilisee pour les info-bulles
	 */
	public void setTooltipFontColor(Color tooltipFontColor) {
		_tooltipFontColor = tooltipFontColor;
	}
	
	/**
	 * Recupere la couleur de dessin des etiquettes des info-bulles
	 * @return Couleur de la fonte utilisee pour les info-bulles
	 */
	public Color getTooltipFontColor() {
		if(_tooltipFontColor != null)
			return _tooltipFontColor;
		return getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND);
	}
	
	/**
	 * Definit la fonte utilisee pour dessiner l'echelle superieure
	 * @param font
	 */
	public void setUpperScaleFont(Font font) {
		_upperScaleFont = font;
	}
	
	/**
	 * Definition du format d'affichage des dates. Par defaut, il 
	 * s'agit du format jj/MM/aaaa : il convient d'en ajuster 
	 * l'affichage si le pas d'intervalle ne correspond pas non
	 * plus au jour (semestre, trimestre, mois, etc.)
	 * @param dateFormat format d'affichage des dates
	 */
	public void setDateFormat(String dateFormat) {
		if(dateFormat == null) return;
		Locale loc = Locale.getDefault();
		_dateFormat = new SimpleDateFormat(dateFormat, loc);
	}
	
	/**
	 * Definition du format d'affichage des heures. Par defaut, il 
	 * s'agit du format HH:mm:ss.
	 * @param timeFormat format d'affichage des heures
	 */
	public void setTimeFormat(String timeFormat) {
		if(timeFormat == null) return;
		Locale loc = Locale.getDefault();
		_timeFormat = new SimpleDateFormat(timeFormat, loc);
	}
	
	/**
	 * Pour l'affichage de la date courante sur la regle d'echelle,
	 * definit la frequence de rafraichissement.
	 * Si la periode est negative ou nulle, le rafraichissement est arrete.
	 * Sinon, le rafraichissement s'effectue toutes les "period" secondes.
	 * @param period periode de rafraichissement en secondes.
	 */
	public void setCurrentDateRefreshPeriod(int period) {
		if(period > 0) {
			// On arrete l'eventuel rafraichissement precedent
			if(_currentDateRefreshThread != null)
				_currentDateRefreshThread.stopRefresh();
			_currentDateRefreshThread = new _LyCurrentDateUpdater(this, period);
			_currentDateRefreshThread.startRefresh();
		}
		else if(_currentDateRefreshThread != null) {
			_currentDateRefreshThread.stopRefresh();
			_currentDateRefreshThread = null;
		}
	}
	
	/**
	 * Permet de gerer l'affichage du temps à l'interieur
	 * des dates (information courante de date et d'heure)
	 * @param display
	 */
	public void setCurrentDateDisplayTime(boolean display) {
		_currentDateDisplayTime = display;
	}
	
	/**
	 * Associe directement un element particulier de l'arbre
	 * a un ensemble d'objets de type LyGanttElement.
	 * Cette methode cree une
	 * association permanente d'appartenance d'un objet de diagramme de Gantt
	 * a un objet de l'arbre.
	 * @param treeElement objet de l'arbre specifie.
	 * @param ganttElements elements de Gantt.
	 */
	public void setGanttElements(LyTreeElement treeElement, Vector<LyGanttElement> ganttElements) {
		// Liaison
		_ganttElements.put(treeElement, ganttElements);
		// Stockage inverse
		for(int i = 0; i < ganttElements.size(); i++)
			_treeElements.put(ganttElements.elementAt(i), treeElement);
	}
	
	protected _LySensitiveItem getSensitiveItem(int x, int y) {
		if(_sensitiveItems == null)
			return null;
		
		// On cherche de l'element le plus haut (sinon, les rectangles de droite dessinent par dessus
		// ceux de gauche...)
		int n = _sensitiveItems.size();
		// Searches from the last added item, so items added later win where areas overlap.
		// Elements are added after the scale lines, and handles after the element center. Bounds
		// are inclusive, so a rectangle of width w covers w+1 pixels.
		for(int i = n - 1; i >= 0; i--) {
			_LySensitiveItem item = _sensitiveItems.elementAt(i);
			Rectangle rect = item.getRectangle();
			if(x >= rect.x && x <= rect.x + rect.width && y >= rect.y && y <= rect.y + rect.height)
				return item;
		}
		return null;
	}
	
	public void drawInSplitter(GC gc, int xOffset, int yOffset) {
		int prevScrollx = _scrollx;
		// A negative scroll is combined with the offset and restored afterwards. Otherwise the
		// offset replaces the scroll and stays in place.
		if(prevScrollx < 0)
			_scrollx = xOffset + _scrollx;
		else
			_scrollx = xOffset;
		// Hit areas and tooltips are rebuilt for each part drawn, so they match the last part
		// drawn.
		_sensitiveItems = new Vector<_LySensitiveItem>();
		_toolTipManager.clear();
		
		boolean drawHeader = true;
		Point dim = _canvasSplitter.getCurrentPartSize(false);
		
		// Pour ces volets, on ne dessine pas l'entete
		if(_canvasSplitter.getDrawnPart() == 1
				|| _canvasSplitter.getDrawnPart() == 2
				|| _canvasSplitter.getDrawnPart() == 3
				|| _canvasSplitter.getDrawnPart() == 4)
			drawHeader = false;
		
		gc.setBackground(getBackground());
		gc.fillRectangle(0, 0, dim.x, dim.y);
		
		// Parts without a header draw with a zero-height scale band.
		int scaleHeight = drawHeader ? DEFAULT_SCALE_HEIGHT : 0;
		
		drawScales(gc, scaleHeight);
		if(!drawHeader) {
			// On redessine le curseur de date courante
			if(_currentDateRefreshThread != null)
				drawCurrentDateCursor(gc, scaleHeight);
			
			// Simple dessin des lignes horizontales
			Rectangle clipping = gc.getClipping();
			gc.setClipping(0, scaleHeight + 1, clipping.width, clipping.height - scaleHeight);
			drawLines(gc, scaleHeight);
			gc.setClipping(clipping);
		}
		if(_drawBorder) {
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
			gc.drawRectangle(0, 0, dim.x, dim.y);
		}
		
		if(prevScrollx < 0)
			_scrollx = prevScrollx;
	}
	
	public MouseMoveListener getMouseMoveListener() {
		return _mouseMoveListener;
	}
	
	public MouseListener getMouseListener() {
		return _mouseListener;
	}
	
	public KeyListener getKeyListener() {
		return null;
	}
	
	public void setCanvasSplitter(LyCanvasSplitter splitter) {
		_canvasSplitter = splitter;
	}
	
	public Point getScrollableSize() {
		return computeSize();
	}
	
	public int getTopHeaderHeight() {
		return DEFAULT_SCALE_HEIGHT;
	}
	
	public int getLeftHeaderWidth() {
		return 0;
	}
	
	@Override
	public void setCursor(Cursor cursor) {
		if(_canvasSplitter != null)
			_canvasSplitter.setCursor(cursor);
		else
			super.setCursor(cursor);
	}
	
	@Override
	public Point getSize() {
		// With a splitter, all geometry uses the splitter's main view size.
		if(_canvasSplitter != null)
			return _canvasSplitter.getMainViewSize();
		return super.getSize();
	}
	
	/**
	* Trace en double la regle d'echelle horizontale
	*/
	protected void drawScales(GC g, int height) {
		Point size = getSize();
		g.setFont(getFont());
		g.setBackground(getScaleBackground());
		g.fillRectangle(0, 0, size.x, height);
		g.setForeground(getLinesColor());
		g.drawLine(0, (height / 2), size.x, (height / 2));
		g.drawLine(0, height, size.x, height);
		g.setForeground(getFontColor());
		
		// Si l'ascenseur n'a jamais ete positionne, on le positionne sur 
		// la premiere date visible. En general, remis a zero par setDates()
		if(!_scrollPositionned)
			_scrollx = getDateAbscisse(_firstBeginDate);
		
		// Runs once per request, and setCheckComponentsSize turns it back on.
		if(_checkComponentsSize) {
			// Enregistrement des dates Max et Min du planning
			long oldMinimumTime = getMinimumDate().getTime();
			long oldMaximumTime = getMaximumDate().getTime();
			
			long beginTime = getAbscisseDate(0);
			long endTime = getAbscisseDate(size.x);
			checkComponentsSize(g);
			_checkComponentsSize = false;
			
			// On the first draw, if the size check moved the range, setDates is applied again so
			// the visible span follows the new edges.
			if(!_scrollPositionned && (oldMinimumTime != beginTime || oldMaximumTime != endTime)) {
				setDates(getMinimumDate(), getMaximumDate(),
						oldMinimumTime != beginTime ? new Date(beginTime) : getMinimumDate(),
						oldMaximumTime != endTime ? new Date(endTime) : getMaximumDate(),
						true, true);
			}
		}
		
		// On decompose la regle d'echelle en deux
		drawScale(g, height, true);
		drawScale(g, height, false);
	}
	
	protected void drawScale(GC g, int height, boolean upperScale) {
		long dayTime = 86400000;
		Point size = getSize();
		Date minimumDate = getMinimumDate();
		long time = minimumDate.getTime();
		int abscisse = -size.x;
		FontMetrics fm = g.getFontMetrics();
		int fontHeight = fm.getHeight();
		int yLabel = upperScale ? ((height / 2) - fontHeight) / 2 : ((3 * height / 2) - fontHeight) / 2;
		
		String label = ""; //$NON-NLS-1$
		int space = 3;
		
		int stepWidth = getStepWidth(upperScale, false);
		
		// On sauvegarde le type d'echelle et le pas dependamment
		// du fait que l'on dessine la petite ou la grande echelle
		int previousDays = 1;
		short scaleType = upperScale ? _bigScaleType : _scaleType;
		int stepCount = -1;
		int step =  upperScale ? _bigStep : _step;
		if(scaleType == SCALE_WEEK)
			previousDays = 7;
		else if(scaleType == SCALE_MONTH)
			previousDays = 31;
		// Pas temporel (seconde, minute, heure, jour, etc.)
		long stepTime;
		if(scaleType == SCALE_SECOND)
			stepTime = 1000;
		else if(scaleType == SCALE_MINUTE)
			stepTime = 60000;
		else if(scaleType == SCALE_HOUR)
			stepTime = 3600000;
		else
			stepTime = 86400000;
		
		// On recupere le premier pas, ou, si les jours précédents devaient
		// être visibles, on procede a un pas preliminaire de decompte suffisamment
		// large
		time = getScaleTime(getAbscisseDate(0), scaleType);
		_LySpecialDay specialDay = null;
		// Starts one step (days times step) before the first visible graduation. A week or month
		// whose line lies left of the view still gets its line and label. The walk starts at
		// -size.x so the loop is always entered.
		time -= stepTime * previousDays * step;
		while(abscisse <= size.x) {
			// getScaleTime also positions _calendar on this graduation, and every _calendar.get
			// below reads from it.
			abscisse = getDateAbscisse(getScaleTime(time, scaleType));
			
			if(abscisse > size.x)
				break;
			
			if(stepCount < 0) {
				if(scaleType == SCALE_SECOND)		stepCount = _calendar.get(Calendar.SECOND);
				else if(scaleType == SCALE_MINUTE)	stepCount = _calendar.get(Calendar.MINUTE);
				else if(scaleType == SCALE_HOUR)	stepCount = _calendar.get(Calendar.HOUR_OF_DAY);
				else if(scaleType == SCALE_DAY)		stepCount = _calendar.get(Calendar.DAY_OF_YEAR);
				else if(scaleType == SCALE_WEEK)	stepCount = _calendar.get(Calendar.WEEK_OF_YEAR);
				else if(scaleType == SCALE_MONTH)	stepCount = _calendar.get(Calendar.MONTH);
				else if(scaleType == SCALE_YEAR)	stepCount = _calendar.get(Calendar.YEAR);
			}
			
			int dayOfWeek = _calendar.get(Calendar.DAY_OF_WEEK);
			int dayOfMonth = _calendar.get(Calendar.DAY_OF_MONTH);
			boolean drawLine = false;
			boolean drawString = false;
			// stepCount comes from the calendar field of the first graduation and only goes up
			// when a line qualifies. With step 2, every other qualifying line is drawn. Because of
			// this modulo, step must be at least 1.
			boolean drawStep = stepCount%step == 0;
			boolean drawFader = false;
			
			specialDay = getSpecialDay(_calendar);
			if(specialDay != null) {
				int endWeek = getDateAbscisse(getScaleTime(time + dayTime, SCALE_DAY));
				if(specialDay.getColor() != null)
					g.setBackground(specialDay.getColor());
				else
					g.setBackground(getWeekEndColor());
				g.fillRectangle(abscisse, height + 1, endWeek - abscisse + 1, size.y);
				
				// On replace le calendrier sur le pas courant
				getScaleTime(time, scaleType);
			}
			
			if(scaleType == SCALE_SECOND) {
				label = _timeFormat.format(_calendar.getTime());
				drawLine = true;
				// A label is drawn only if the step is wider than the text plus 3 px. A 40 px
				// label needs a step of more than 43 px.
				if(stepWidth > getStringWidth(label) + space)
					drawString = true;
			}
			if(scaleType == SCALE_MINUTE) {
				label = _timeFormat.format(_calendar.getTime());
				drawLine = true;
				if(stepWidth > getStringWidth(label) + space)
					drawString = true;
			}
			else if(scaleType == SCALE_HOUR) {
				// A 12 hour step draws lines at 0h and 12h only, and the 12h line is drawn
				// lighter.
				if(step == 12) {
					drawStep = _calendar.get(Calendar.HOUR_OF_DAY) == 0
								|| _calendar.get(Calendar.HOUR_OF_DAY) == 12;
					drawLine = true;
					drawFader = _calendar.get(Calendar.HOUR_OF_DAY) == 12;
				}
				else {
					if(upperScale && _currentDateDisplayTime)
						label = new StringBuilder(_dateFormat.format(_calendar.getTime())).append(" ").append(_timeFormat.format(_calendar.getTime())).toString(); //$NON-NLS-1$
					else
						label = _timeFormat.format(_calendar.getTime());
					drawLine = true;
					if(stepWidth > getStringWidth(label) + space)
						drawString = true;
					else {
						label = new StringBuilder().append(_calendar.get(Calendar.HOUR_OF_DAY)).toString();
						if(stepWidth > getStringWidth(label) + space)
							drawString = true;
					}
				}
			}
			else if(scaleType == SCALE_DAY) {
				if(upperScale)
					label =_dateFormat.format(_calendar.getTime());
				else
					label = new StringBuilder().append(dayOfMonth).toString();
				drawLine = true;
				if(stepWidth > getStringWidth(label) + space)
					drawString = true;
			}
			else if(scaleType == SCALE_WEEK) {
				if(dayOfWeek == Calendar.MONDAY) {
					label = new StringBuilder().append(_weekInitial == null ? "" : _weekInitial).append(_calendar.get(Calendar.WEEK_OF_YEAR)).toString();
					drawLine = true;
					if(stepWidth > getStringWidth(label) + space)
						drawString = true;
				}
			}
			else if(scaleType == SCALE_MONTH) {
				if(dayOfMonth == 1) {
					label = _monthYearFormat.format(_calendar.getTime());
					drawLine = true;
					if(stepWidth > getStringWidth(label) + space)
						drawString = true;
				}
			}
			else if(scaleType == SCALE_YEAR) {
				int dayOfYear = _calendar.get(Calendar.DAY_OF_YEAR);
				if(dayOfYear == 1) {
					label = new StringBuilder().append(_calendar.get(Calendar.YEAR)).toString();
					drawLine = true;
					if(stepWidth > getStringWidth(label) + space)
						drawString = true;
				}
			}
			
			// When the band is shorter than one text line, no label is drawn at all.
			if(height < fontHeight)
				drawString = false;
			if(drawLine) {
				stepCount++;
				if(drawStep) {
					if(drawFader)
						g.setForeground(LySwtUtils.getLighterColor(getDisplay(), getScaleLinesColor(), 30));
					else
						g.setForeground(getScaleLinesColor());
					g.setBackground(getScaleBackground());
					if(upperScale)
						g.drawLine(abscisse, 0, abscisse, (height / 2));
					else
						g.drawLine(abscisse, (height / 2), abscisse, height);
					
					if(drawFader)
						g.setForeground(LySwtUtils.getLighterColor(getDisplay(), getLinesColor(), 10));
					else
						g.setForeground(getLinesColor());
					if(!upperScale && size.y > height)
						g.drawLine(abscisse, height, abscisse, size.y);
					if(drawString) {
						g.setForeground(getFontColor());
						
						// La police pour l'affichage de l'echelle superieure
						// est differente
						if(upperScale)
							g.setFont(_upperScaleFont);
						
						g.drawString(label, abscisse + space, yLabel);
						g.setFont(getFont());
					}
					
					// L'item sensitif ne s'enregistre que dans le volet inferieur
					if(!upperScale) {
						// Enregistrement de ce composant dans la liste des composants 
						// dits sensitifs pour la selection et les temps morts aux actions
						if(_sensitiveItems == null)
							_sensitiveItems = new Vector<_LySensitiveItem>();
						// Graduation items carry no Gantt element and have the same begin and end
						// date. mouseDown treats a press on one as the start of a scale resize.
						_sensitiveItems.addElement(
								new _LySensitiveItem(
										new Rectangle(abscisse, (height / 2), 2, (height / 2)),
										null, _LySensitiveItem.INTERVAL_CENTER_PART,
										_calendar.getTime(), _calendar.getTime()));
					}
				}
			}
			
			// Day, week, month and year scales all advance one day at a time. Lines are then kept
			// only on Mondays, on the first of the month or on the first day of the year.
			time += stepTime;
		}
		
		// Trace du deplacement de l'element en cours
		if(_movedItem != null && !upperScale && _movedItemMoved) {
			// Suivant la ligne de l'element en cours de mouvement,
			// trace le mouvement duplique de l'element graphique du Gantt
			Hashtable<LyTreeElement, Rectangle> treeNodes = _treeCanvas.getTreeElementPositions();
			if(treeNodes == null || treeNodes.size() == 0)
				return;
			Enumeration<LyTreeElement> keys = treeNodes.keys();
			
			// Est ce que la ligne a bouge ?
			Rectangle movedItemBounds = _movedItem.getRectangle();
			boolean horizontallyMoved = true;
			_movedItemDropTarget = null;
			// Only a whole-element drag can change rows. It counts as a row change once the cursor
			// leaves the element's own band.
			if(movedItemBounds != null && _movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_CENTER_PART
					&& (movedItemBounds.y > _movedItemY || movedItemBounds.y + movedItemBounds.height < _movedItemY)) {
				horizontallyMoved = false;
				
				_movedItemOffset = 0;
				_movedItemMoved = false;
				
				// Parcours de toutes les lignes, jusqu'a ce que l'on trouve la 
				// zone en dessous de laquelle se trouve le point y
				while(keys.hasMoreElements()) {
					LyTreeElement treeElement = keys.nextElement();
					Rectangle lineBounds = treeNodes.get(treeElement);
					
					if(lineBounds == null)
						continue;
					
					// Tree row positions exclude the scale band, so they are shifted by its height
					// before they are compared with the cursor y.
					if(lineBounds.y + height < _movedItemY && lineBounds.y + lineBounds.height + height >= _movedItemY) {
						_movedItemDropTarget = treeElement;
						g.setBackground(getScaleBackground());
						g.fillRectangle(0, lineBounds.y + height, size.x, lineBounds.height);
						
						g.setBackground(getScaleLinesColor());
						g.setForeground(getBackground());
						g.drawFocus(0, lineBounds.y + height, size.x, lineBounds.height);
					}
				}
			}
			
			// Déplacement horizontal
			if(horizontallyMoved) {
				LyGanttElement element = _movedItem.getGanttElement();
				Date beginDate = element.getBeginDate();
				Date endDate = element.getEndDate();
				int beginX = getDateAbscisse(beginDate);
				Rectangle bounds = getElementBounds(element);
				beginX = bounds.x;
				int endX = bounds.x + bounds.width;
				
				// Doit-on aligner l'etiquette de date de debut sur l'echelle
				// ou bien la conserver telle quelle ?
				if(_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_RIGHT_PART)
					_movedItemBeginTime = beginDate.getTime();
				else
					_movedItemBeginTime = getClosestScaleTime(beginX, scaleType, stepWidth);
				
				// Est-ce qu'il faut aligner sur l'echelle la date de fin, si cela concerne
				// le bord droit (la borne droite peut etre positionnee librement) ?
				if(_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_LEFT_PART)
					_movedItemEndTime = endDate.getTime();
				else
					_movedItemEndTime = getClosestScaleTime(endX, scaleType, stepWidth);
				
				// S'il s'agit de deplacer l'ensemble de l'intervalle, recalcule les deux extremes
				if(_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_CENTER_PART
						&& endDate != null)
					_movedItemEndTime = _movedItemBeginTime + (endDate.getTime() - beginDate.getTime());
				
				boolean drawTime = false;
				if(_currentDateDisplayTime
						&& (scaleType == SCALE_SECOND
								|| scaleType == SCALE_MINUTE
								|| scaleType == SCALE_HOUR))
					drawTime = true;
				
				String beginString = _dateFormat.format(new Date(_movedItemBeginTime));
				String endString = _dateFormat.format(new Date(_movedItemEndTime));
				
				if(drawTime) {
					beginString = new StringBuilder(beginString)
														.append(" ") //$NON-NLS-1$
														.append(_timeFormat.format(new Date(_movedItemBeginTime)))
														.toString();
					endString = new StringBuilder(endString)
														.append(" ") //$NON-NLS-1$
														.append(_timeFormat.format(new Date(_movedItemEndTime)))
														.toString();
				}
				
				g.setForeground(getScaleLinesColor());
				g.drawLine(beginX, (height / 2), beginX, size.y);
				g.drawLine(endX, (height / 2), endX, size.y);
				
				// On affiche les dates de depart et de debut par dessus
				g.setBackground(getTooltipColor());
				// A point element has its begin label centered on its line. An interval has its
				// begin label placed to the left of its line.
				g.fillRectangle(
						beginX - (getStringWidth(beginString) / (endDate == null ? 2 : 1)) - 3,
						(height / 2) - fontHeight - 3, 
						getStringWidth(beginString) + 3, fontHeight + 1);
				g.setForeground(getTooltipFontColor());
				g.drawString(beginString, beginX - (getStringWidth(beginString) / (endDate == null ? 2 : 1)) - 1, (height / 2) - fontHeight - 2, true);
				g.setForeground(getScaleLinesColor());
				g.drawRectangle(
						beginX - (getStringWidth(beginString) / (endDate == null ? 2 : 1)) - 3,
						(height / 2) - fontHeight - 3,
						getStringWidth(beginString) + 3, fontHeight + 1);
				if(endDate != null) {
					g.setBackground(getTooltipColor());
					g.fillRectangle(
							endX, (height / 2) - fontHeight - 3, 
							getStringWidth(endString) + 3, fontHeight + 1);
					g.setForeground(getTooltipFontColor());
					g.drawString(endString, endX + 2, (height / 2) - fontHeight - 2);
					g.setForeground(getScaleLinesColor());
					g.drawRectangle(
							endX, (height / 2) - fontHeight - 3, 
							getStringWidth(endString) + 3, fontHeight + 1);
				}
			}
		}
	}
	
	/**
	 * Recupere la date de debut la plus proche d'une abscisse x
	 * pour le deplacement graphique des deplacements et de la 
	 * representation "dupliquee".
	 * @param x abscisse en pixels du curseur de souris
	 * @param scaleType type d'echelle courant
	 * @param stepWidth largeur en pixels d'un pas d'echelle
	 * @return date alignee sur l'echelle la plus proche
	 */
	protected long getClosestScaleTime(int x, short scaleType, int stepWidth) {
		long movedTime = getAbscisseDate(x);
		long nextTime = getAbscisseDate(x + stepWidth);
		long movedScaledTime = getScaleTime(movedTime, scaleType);
		long movedNextTime = getScaleTime(nextTime, scaleType);
		
		// Picks the nearer of the two surrounding graduations. Example: on a day scale, 14:00 is
		// 14 h after midnight and 10 h before the next one, so the next midnight is chosen.
		if(movedTime - movedScaledTime < movedNextTime - movedTime)
			return movedScaledTime;
		
		return movedNextTime;
	}
	
	protected void drawCurrentDateCursor(GC g, int height) {
		g.setBackground(getFontColor());
		g.setForeground(getFontColor());
		
		// Dessin de la fleche 
		int x = getDateAbscisse(new Date());
		Point size = getSize();
		int arrow [] = {
				x - 5, height, x + 6, height, x, height + 5
		};
		
		String label = _dateFormat.format(new Date());
		if(_currentDateDisplayTime)
			label = new StringBuilder(label).append(" ").append(_timeFormat.format(new Date())).toString(); //$NON-NLS-1$
		Point extent = g.textExtent(label);
		int textWidth = extent.x;
		
		// Positionnement en dessous de la fleche
		int xLabel = x + 5;
		if(xLabel + textWidth > size.x)
			xLabel = x - 5 - textWidth;
		g.fillPolygon(arrow);
		
		g.drawLine(x, height, x, size.y);
		g.drawString(label, xLabel, height, true);
	}
	
	/**
	 * Truncates a time to the start of its scale unit and leaves _calendar set to the result.
	 * Callers that read _calendar afterwards depend on this side effect. Week, month and year are
	 * only truncated to the day. Day boundaries follow the default time zone set in init.
	 */
	protected long getScaleTime(long time, short scaleType) {
		_calendar.setTimeInMillis(time);
		_calendar.set(Calendar.MILLISECOND, 0);
		
		if(scaleType == SCALE_DAY || scaleType == SCALE_WEEK || scaleType == SCALE_MONTH || scaleType == SCALE_YEAR) {
			_calendar.set(Calendar.HOUR_OF_DAY, 0);
			_calendar.set(Calendar.MINUTE, 0);
			_calendar.set(Calendar.SECOND, 0);
		}
		else if(scaleType == SCALE_HOUR) {
			_calendar.set(Calendar.MINUTE, 0);
			_calendar.set(Calendar.SECOND, 0);
		}
		else if(scaleType == SCALE_MINUTE) {
			_calendar.set(Calendar.SECOND, 0);
		}
		return _calendar.getTimeInMillis();
	}
	
	protected int getStringWidth(String s) {
		Object cache = _stringsWidth.get(s);
		if(cache != null)
			return ((Integer) cache).intValue();
		
		int width = LySwtUtils.getStringWidth(this, getFont(), s);
		_stringsWidth.put(s, new Integer(width));
		return width;
	}
	
	/**
	* Dessine les elements du diagramme de Gantt en regard des lignes de l'arbre
	* et enregistre leurs zones sensibles.
	*/
	protected void drawLines(GC g, int scaleHeight) {
		// Au premier dessin, tous les elements sont traces,
		// qu'ils soient visibles ou non.
		boolean firstDraw = false;
		if(!_scrollPositionned) {
			_scrollPositionned = true;
			firstDraw = true;
		}
		
		// Positions des lignes de l'arbre
		Hashtable<LyTreeElement, Rectangle> treeNodes = _treeCanvas.getTreeElementPositions();
		if(treeNodes == null || treeNodes.size() == 0)
			return;
		Enumeration<LyTreeElement> keys = treeNodes.keys();
		Point size = getSize();
		boolean draw = true;
		final int resizeItemWidth = 4;
		
		while(keys.hasMoreElements()) {
			LyTreeElement treeElement = keys.nextElement();
			Vector<LyGanttElement> ganttElements = _ganttElements.get(treeElement);
			Vector<Rectangle> boundsList = new Vector<Rectangle>(1);
			
			// On remet la hauteur de la ligne a sa valeur normale ;
			// elle sera augmentee plus bas en cas de collision entre
			// les éléments de Gantt
			if(treeElement.getHeightFactor() != 1) {
				// The factor is reset to 1 on every pass and raised again only if an overlap is
				// found. The tree is redrawn only when the factor really changes.
				treeElement.setHeightFactor(1);
				_treeCanvas.redraw();
			}
			
			if(ganttElements != null && ganttElements.size() > 0) {
				int n = ganttElements.size();
				for(int i = 0; i < n; i++) {
					LyGanttElement ganttElement = ganttElements.elementAt(i);
					
					Rectangle elementBounds = ganttElement.getElementBounds(this, g);
					if(elementBounds != null) {
						// Boxes are shrunk by 1 px on each side, so elements that only touch do
						// not count as overlapping.
						elementBounds = new Rectangle(
										elementBounds.x + 1,
										elementBounds.y + 1,
										elementBounds.width - 2,
										elementBounds.height - 2
						);
						for(int j = 0; j < boundsList.size(); j++) {
							Rectangle boundsTmp = boundsList.elementAt(j);
							if(boundsTmp.intersects(elementBounds)) {
								// Il y a un recouvrement de boites graphiques
								if(treeElement.getHeightFactor() != n) {
									// On overlap the row is split into as many bands as it has
									// elements, not only as many as overlap.
									treeElement.setHeightFactor(n);
									// On redessine l'arbre
									_treeCanvas.redraw();
								}
								i = n;	// Pour sortir de la boucle externe
							}
						}
						boundsList.add(elementBounds);
					}
				}
				
				// Dessin reel des elements graphiques
				for(int i = 0; i < n; i++) {
					LyGanttElement ganttElement = ganttElements.elementAt(i);
					Date beginDate = ganttElement.getBeginDate();
					Date endDate = ganttElement.getEndDate();
					
					// Affectation du composant d'affichage pour le dessin
					ganttElement.setDrawingComponent(this);
					
					if(beginDate != null) {
						Rectangle bounds = getElementBounds(ganttElement);
						int beginX = bounds.x;
						int endX = bounds.x + bounds.width;
						int beginY = bounds.y;
						int endY = bounds.y + bounds.height;
						
						draw = true;
						// Si le premier dessin n'a pas encore ete effectue,
						// l'affichage de ces bouts est systematique...
						if(!firstDraw && (endX < 0 || beginX > size.x
								|| endY < 0 || beginY > size.y))
							draw = false;
						
						// But dependency cannot be ignored
						if(ganttElement.getDependencies() != null && ganttElement.getDependencies().size() > 0)
							draw = true;
						
						if(draw) {
							ganttElement.draw(this, g, getBackground(),
									beginX, endX, beginY, endY);
							
							// Enregistrement de ce composant dans la liste des composants 
							// dits sensitifs pour la selection et les temps morts aux actions
							if(_sensitiveItems == null)
								_sensitiveItems = new Vector<_LySensitiveItem>();
							
							// Etant donne que sa largeur physique est nulle, on etend artificiellement
							// sa taille de part et d'autre selon la taille du tracage
							if(endX == beginX) {
								Point dimension = ganttElement.getGanttImageSize();
								beginX -= (dimension.x / 2);
								endX += (dimension.x / 2);
							}
							
							boolean leftResizable = ganttElement.isLeftResizable();
							boolean rightResizable = ganttElement.isRightResizable();
							// Resize handles are 4 px wide and are dropped on elements narrower
							// than 12 px, which leaves the whole element to the move area.
							if(endX - beginX < 3 * resizeItemWidth) {
								leftResizable = false;
								rightResizable = false;
							}
							
							// Hit areas are clipped to start below the scale band, and an element
							// lying entirely above it gets none.
							if(endY >= scaleHeight)
								_sensitiveItems.addElement(
										new _LySensitiveItem(
												new Rectangle(beginX + (leftResizable ? resizeItemWidth : 0),
														Math.max(scaleHeight, beginY), endX - beginX
														- (leftResizable ? resizeItemWidth : 0) - (rightResizable ? resizeItemWidth : 0),
														endY - Math.max(scaleHeight, beginY)),
														ganttElement, _LySensitiveItem.INTERVAL_CENTER_PART, beginDate, endDate));
							
							// Affichage du tip du composant, si le contenu existe
							if(ganttElement.getTooltip() != null) {
								// Tooltip rectangles are in splitter coordinates when a splitter
								// is used. getToolTipText undoes the same offset.
								if(_canvasSplitter == null)
									_toolTipManager.addListeningRectangle(new Rectangle(beginX, beginY, endX - beginX, endY - beginY));
								else {
									Point pos = _canvasSplitter.getCurrentPartPosition(true);
									_toolTipManager.addListeningRectangle(new Rectangle(beginX + pos.x, beginY + pos.y, endX - beginX, endY - beginY));
								}
							}
							
							if(leftResizable && endY >= scaleHeight)
								_sensitiveItems.addElement(
										new _LySensitiveItem(
												new Rectangle(beginX, Math.max(scaleHeight, beginY), resizeItemWidth,
														endY - Math.max(scaleHeight, beginY)),
														ganttElement, _LySensitiveItem.INTERVAL_LEFT_PART, beginDate, endDate));
							
							if(rightResizable && endY >= scaleHeight)
								_sensitiveItems.addElement(
										new _LySensitiveItem(
												new Rectangle(endX - resizeItemWidth, Math.max(scaleHeight, beginY),
														resizeItemWidth, endY - Math.max(scaleHeight, beginY)),
														ganttElement, _LySensitiveItem.INTERVAL_RIGHT_PART, beginDate, endDate));
						}
					}
				}
				
			}
		}
	}
	
	protected int getScaleHeight() {
		// Computed once and then cached. It is the tree's y position, or 60 px without a tree.
		if(_scaleHeight >= 0)
			return _scaleHeight;
		
		int scaleHeight = DEFAULT_SCALE_HEIGHT;
		if(_treeCanvas != null)
			scaleHeight = _treeCanvas.getLocation().y;
		
		_scaleHeight = scaleHeight;
		return _scaleHeight;
	}
	
	/**
	 * Recupere les dimensions d'un element graphique du diagramme de Gantt
	 * @param ganttElement l'élément de Gantt a dessiner
	 */
	public Rectangle getElementBounds(final LyGanttElement ganttElement) {
		Hashtable<LyTreeElement, Rectangle> treeNodes = _treeCanvas.getTreeElementPositions();
		Date beginDate = ganttElement.getBeginDate();
		Date endDate = ganttElement.getEndDate();
		if(beginDate == null)
			return null;
		int step = getStepWidth(false, true);
		int beginX = getDateAbscisse(beginDate);
		int scaleHeight = getScaleHeight();
		
		LyTreeElement treeElement = _treeElements.get(ganttElement);
		Rectangle treeBound = new Rectangle(0, 0, 0 ,0);
		// The Gantt element must have been registered through setGanttElements, otherwise no tree
		// element is found for it.
		int heightFactor = treeElement.getHeightFactor();
		if(treeNodes != null)
			treeBound = treeNodes.get(treeElement);
		if(treeBound == null)
			return null;
		
		// Par defaut, chaque element n'existe que sous la
		// ligne defini par treeBound
		int beginY = treeBound.y + scaleHeight;
		int endY = beginY + treeBound.height;
		
		// Cependant, s'il y a collision d'objet graphique,
		// cette collision est resolue par l'affichage
		// sur plusieurs lignes si possible (nous ne
		// pouvons empieter sur la ligne du dessous, ce
		// cas de figure etant determine getHeightFactor()
		if(heightFactor > 1) {
			int index = ganttElement.getIndex();
			beginY += treeBound.height * index / heightFactor;
			endY = beginY + (treeBound.height / heightFactor);
		}
		
		int endX;
		if(endDate != null)
			endX = getDateAbscisse(endDate);
		else
			endX = beginX;
		
		// S'il faut deplacer cet element, le deplacement se materialise
		// entre l'element courant et l'element dessine
		if(_movedItem != null && _movedItem.getGanttElement() == ganttElement) {
			if(_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_LEFT_PART
					|| _movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_CENTER_PART)
				beginX += _movedItemOffset;
			if(_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_RIGHT_PART
					|| _movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_CENTER_PART)
				endX += _movedItemOffset;
			
			// S'il est de type intervalle, on l'empeche d'atteindre
			// une largeur inferieure a un pas d'echelle
			if(endDate != null && endX <= beginX + step) {
				if(_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_RIGHT_PART)
					endX = beginX + step + 1;
				else if(_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_LEFT_PART)
					beginX = endX - step - 1;
			}
		}
		
		return new Rectangle(beginX, beginY, endX - beginX, endY - beginY);
	}
	
	/**
	* Recupere l'abscisse d'une date.
	* @param date date
	* @return abscisse en pixels de cette date
	*/
	protected int getDateAbscisse(Date date) {
		return getDateAbscisse(date.getTime());
	}
	
	/**
	* Recupere l'abscisse d'un instant en milliseconde.
	* @param time temps en milliseconde
	* @return abscisse en pixels de cette date
	*/
	protected int getDateAbscisse(long time) {
		// Maps a time to a pixel on the zoomed virtual width, then subtracts the scroll. Example:
		// a 500 px view at zoom 2 gives 1000 px for a 10 day range, so a time 3 days after the
		// minimum lands at 300 px, or at 200 px with a scroll of 100. The minimum and maximum
		// dates must already be set by setDates, and an empty range maps every time to 0.
		Point size = computeSize();
		Date realMinimumDate = getMinimumDate();
		Date realMaximumDate = getMaximumDate();
		
		long totalTime = realMaximumDate.getTime() - realMinimumDate.getTime();
		if(totalTime == 0)
			return 0;
		long diff = time - realMinimumDate.getTime();
		int position = (int) (size.x * diff / totalTime);
		return position - _scrollx;
	}
	
	/**
	* Recupere la date correspondante a une abscisse.
	* @param abscisse en pixels
	* @return date pour cette abscisse
	*/
	protected long getAbscisseDate(int abscisse) {
		Point size = computeSize();
		Date realMinimumDate = getMinimumDate();
		Date realMaximumDate = getMaximumDate();
		
		long totalTime = realMaximumDate.getTime() - realMinimumDate.getTime();
		// Inverse of getDateAbscisse. The cast to long keeps abscisse * totalTime from overflowing
		// an int. Example: 1000 px virtual width over 10 days, abscisse 200 and scroll 100 give
		// 300 px, which is 3 days after the minimum.
		abscisse += _scrollx;
		long time = size.x == 0 ? totalTime : (long) abscisse * totalTime / size.x;
		time += realMinimumDate.getTime();
		return time;
	}
	
	/**
	 * Recupere la date occupee par le centre du Gantt
	 */
	public long getCenterDate() {
		Point size = getSize();
		if(size.x <= 0)
			return new Date().getTime();
		return getAbscisseDate(size.x / 2);
	}
	
	/**
	* Retourne la taille d'un pas de l'echelle graphique.
	* @param upperScale vrai pour l'echelle superieure
	* @param ignoreStep vrai pour ne pas multiplier par le pas de graduation
	* @return taille d'un pas
	*/
	protected int getStepWidth(boolean upperScale, boolean ignoreStep) {
		int step = 0;
		short scaleType = upperScale ? _bigScaleType : _scaleType;
		// Pixel width of one scale unit. A month counts 30 days and a year 365. Example: 1000 px
		// over 10 days gives 100 px per day.
		if(scaleType == SCALE_SECOND)		{ step = getSecondsStep(1); }
		else if(scaleType == SCALE_MINUTE)	{ step = getSecondsStep(60); }
		else if(scaleType == SCALE_HOUR)	{ step = getSecondsStep(3600); }
		else if(scaleType == SCALE_DAY)	{ step = getDaysStep(1); }
		else if(scaleType == SCALE_WEEK)	{ step = getDaysStep(7); }
		else if(scaleType == SCALE_MONTH)	{ step = getDaysStep(30); }
		else if(scaleType == SCALE_YEAR)	{ step = getDaysStep(365); }
		return step * (ignoreStep ? 1 : (upperScale ? _bigStep : _step));
	}
	
	/**
	* Retourne la taille en pixels d'un pas de n-jours.
	* @param days nombre de jours dans un step
	* @return taille en pixels d'un pas de n-jours
	*/
	protected int getDaysStep(int days) {
		return getSecondsStep(86400l * days);
	}
	
	/**
	* Retourne la taille en pixels d'un pas de n-secondes.
	* @param seconds nombre de secondes dans un step
	* @return taille en pixels d'un pas de n-secondes
	*/
	protected int getSecondsStep(long seconds) {
		long step = 1000 * seconds;
		// A difference of two abscissas, so the scroll cancels. The int result can be 0 for small
		// units. Example: over 10 days and 1000 px, an hour is 4 px and a minute is 0.
		return getDateAbscisse(step) - getDateAbscisse(0);
	}
	 
	/**
	* Retourne la taille du composant.
	* @return dimension du composant
	*/
	public Point computeSize() {
		// The virtual width is the view width times the zoom. Before both dates are set it is a 5
		// x 5 placeholder. The scrollbars and the pixel-to-time mapping use this width.
		if(_minimumDate != null && _maximumDate != null) {
			Point size = getSize();
			return new Point((int) (size.x * _zoom), 5);
		}
		return new Point(5, 5);
	}
	
	public Date getMinimumDate() {
		return _minimumDate;
	}
	
	public Date getMaximumDate() {
		return _maximumDate;
	}
	
	/**
	* Retourne la taille preferee du composant ; les parametres
	* sont ignores.
	* @return dimension du composant
	*/
	public Point computeSize(int wHint, int hHint, boolean flushCache) {
		// Fixed preferred size, whatever the hints.
		return new Point(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}
	
	protected void startResizeScale(int x, int y) {
		if(_sensitiveItems == null)
			return;
		_LySensitiveItem prevItem = null;
		_LySensitiveItem currentItem = getSensitiveItem(x, y);
		int n = _sensitiveItems.size();
		// Looks for the graduation line nearest to the left of x, other than the one under the
		// cursor. It is the fixed end of the resize.
		for(int i = 0; i < n; i++) {
			_LySensitiveItem itemTmp = _sensitiveItems.elementAt(i);
			if(itemTmp.getGanttElement() == null) {
				Rectangle rect = itemTmp.getRectangle();
				if(prevItem == null)
					prevItem = itemTmp;
				else if(rect.x >= prevItem.getRectangle().x && rect.x < x && itemTmp != currentItem)
					prevItem = itemTmp;
			}
		}
		
		if(prevItem != null && prevItem != currentItem) {
			_resizingScale = true;
			Rectangle rect = prevItem.getRectangle();
			int prevX = rect.x + rect.width / 2;
			// The anchor lies halfway between the two lines, in pixels and in time alike. Dragging
			// therefore stretches the scale around that midpoint.
			_resizeScalePrevX = (prevX + x) / 2;
			// currentItem is not null here, because mouseDown only calls this after a hit on a
			// graduation item.
			_resizeScalePrevTime = (currentItem.getBeginDate().getTime() + prevItem.getBeginDate().getTime()) / 2;
			_resizeScaleTime = currentItem.getBeginDate().getTime();
		}
	}
	
	protected void resizeScale(int x) {
		// Ignores positions less than 5 px right of the anchor, so the slope never divides by zero
		// and never turns negative.
		if(x < _resizeScalePrevX + 5)
			return;
		
		// Builds a linear pixel-to-time map that passes through the anchor (_resizeScalePrevX,
		// _resizeScalePrevTime) and puts the grabbed graduation time under the cursor. Example:
		// the anchor is at 100 px and the graduation is one day later; dragging it to 200 px gives
		// 864,000 ms per pixel, so a 500 px view shows 5 days.
		float a = (float) (_resizeScaleTime - _resizeScalePrevTime) / (x - _resizeScalePrevX);
		long b = _resizeScaleTime - (long) (a * x);
		long newBeginTime = b;
		long newEndTime = b + (long) (a * getSize().x);
		
		if(_minimumIntervalDate.getTime() >= newBeginTime && _maximumIntervalDate.getTime() <= newEndTime)
			setDates(_minimumDate, _maximumDate, new Date(newBeginTime), new Date(newEndTime), false, false);
		else
			setDates(_minimumDate, _maximumDate, new Date(newBeginTime), new Date(newEndTime), _minimumIntervalDate.getTime() > newBeginTime, _maximumIntervalDate.getTime() <= newEndTime);
	}
	
	protected void startMoveItem(int x, int y) {
		if(_sensitiveItems == null)
			return;
		_movedItem = getSensitiveItem(x, y);
		LyGanttElement element = _movedItem.getGanttElement();
		if(element != null) {
			_movedItemBeginTime = element.getBeginDate().getTime();
			if(element.getEndDate() != null)
				_movedItemEndTime = element.getEndDate().getTime();
		}
		_movedItemStartX = x;
		_movedItemStartTime = getAbscisseDate(x);
		_movedItemOffset = 0;
		_movedItemY = -1;
		_movedItemMoved = false;
	}
	
	protected void moveItem(int x, int y) {
		Point size = getSize();
		// Avec un splitter, on prend la taille du volet courant
		if(_canvasSplitter != null)
			size = _canvasSplitter.getCurrentPartSize(true);
		long t;
		
		// On deplace aussi le planning...
		if(x > size.x) {
			translatePlanning(false);
			t = getAbscisseDate(size.x);
		}
		else if(x < 0) {
			translatePlanning(true);
			t = getAbscisseDate(0);
		}
		else
			t = getAbscisseDate(x);
		// The drag offset is the pixel width of the time moved. Taking the difference of two
		// abscissas cancels the minimum date and the scroll. Example: 1 day at 100 px per day
		// gives an offset of 100.
		long delta = t - _movedItemStartTime;
		
		// D'abord, on place les choses par rapport a la grille
		int x1 = getDateAbscisse(0);
		int x2 = getDateAbscisse(delta);
		_movedItemOffset = x2 - x1;
		_movedItemMoved = true;
		_movedItemY = y;
		
		repaint();
	}
	
	protected void stopMoveItem(int y) {
		if(_movedItem != null && _movedItemMoved) {
			// Deplacement simple des dates
			LyGanttElement element = _movedItem.getGanttElement();
			Date newBeginDate = new Date(_movedItemBeginTime);
			Date newEndDate = new Date(_movedItemEndTime);
			// Minimum duration after a drag: one second, minute or hour for those scales, and one
			// day for day and coarser scales.
			long minTime = 86400000l;
			if(_scaleType == SCALE_SECOND) minTime = 1000l;
			else if(_scaleType == SCALE_MINUTE) minTime = 60000l;
			else if(_scaleType == SCALE_HOUR) minTime = 3600000l;
			
			// On cale le tout avec un pas minimal (un jour, un heure, une minute, une seconde)
			if(_movedItem.getIntervalPart() != _LySensitiveItem.INTERVAL_CENTER_PART
					&& element.getEndDate() != null
					&& newEndDate.getTime() < newBeginDate.getTime() + minTime)
				newEndDate = new Date(newBeginDate.getTime() + minTime);
			
			// S'il s'agit de deplacer une borne, on repositionne l'autre
			// borne telle qu'elle etait au moment de la selection
			if(_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_LEFT_PART)
				newEndDate = element.getEndDate();
			else if(_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_RIGHT_PART)
				newBeginDate = element.getBeginDate();
			if(element.getEndDate() == null)
				newEndDate = null;
			
			Date oldBeginDate = element.getBeginDate();
			long offset = newBeginDate.getTime() - oldBeginDate.getTime();
			
			// Deplacement reel des dates dans l'element de Gantt
			boolean changed = element.moveDates(newBeginDate, newEndDate);
			if(changed) {
				// Declenchement d'un evenement de deplacement de date
				LyActionEvent actionEvent = new LyActionEvent(this, null,
						new StringBuilder(String.valueOf(element.getId())).append((char) 2).append(offset).toString(),
				8);
				if(_actionTransmitter != null)
					_actionTransmitter.processActionEvent(actionEvent);
			}
		}
		// Sinon, s'il s'agit d'un déplacement de ligne...
		else if(_movedItem != null && _movedItemDropTarget != null) {
			LyGanttElement element = _movedItem.getGanttElement();
			
			// Declenchement d'un evenement de changement de ligne
			LyActionEvent actionEvent = new LyActionEvent(this, null,
					new StringBuilder(String.valueOf(element.getId())).append((char) 2).append(_movedItemDropTarget.getId()).toString(),
					502);
			if(_actionTransmitter != null)
				_actionTransmitter.processActionEvent(actionEvent);
		}
		
		// Drag state is cleared on every release, even when nothing moved.
		_movedItemBeginTime = -1;
		_movedItemEndTime = -1;
		_movedItem = null;
		_movedItemDropTarget = null;
		_treeCanvas.repaint();
		reset();
	}
	
	public void startDivideIntervalMode() {
		_divideIntervalMode = true;
	}
	
	protected void startDivideInterval(int x, int y) {
		if(_sensitiveItems == null)
			return;
		_LySensitiveItem item = getSensitiveItem(x, y);
		_dividedItem = item.getGanttElement();
		// Seuls les intervalles peuvent etre divises
		if(_dividedItem != null && _dividedItem.getType() != LyGanttElement.REAL_INTERVAL)
			_dividedItem = null;
		if(_dividedItem != null) {
			long time = getAbscisseDate(x);
			_dividedItemBeginTime = getScaleTime(time, _scaleType);
		}
	}
	
	protected void divideInterval(int x) {
		Point size = getSize();
		if(x > size.x)
			translatePlanning(false);
		else if(x < 0)
			translatePlanning(true);
	}
	
	protected void stopDivideInterval(int x) {
		if(_dividedItem != null) {
			long time = getAbscisseDate(x);
			time = getScaleTime(time, _scaleType);
			// Declenchement d'un evenement de division d'intervalle
			LyActionEvent actionEvent = new LyActionEvent(this, null,
					new StringBuilder(String.valueOf(_dividedItem.getId())).append((char) 2).append(_dividedItemBeginTime).append((char) 2).append(time).toString(),
			15);
			if(_actionTransmitter != null)
				_actionTransmitter.processActionEvent(actionEvent);
		}
		// Divide mode is one-shot: it ends on release even if no interval was under the press.
		_divideIntervalMode = false;
		_dividedItem = null;
		_dividedItemBeginTime = -1;
		setCursor(_defaultCursor);
		repaint();
	}
	
	
	/**
	 * Selectionne les entrees (manuellement ou notamment par un clic de souris)
	 * L'evenement remonte automatiquement a l'extérieur
	 * @param ganttElement element a selectionner
	 * @param select selectionne l'element (true) sinon le deselectionne
	 * @param unselectOthers deselectionne les autres elements
	 */
	protected void selectLine(LyGanttElement ganttElement, boolean select, boolean unselectOthers) {
		// Only elements that have a hit area from the last draw are deselected.
		if(_sensitiveItems != null && unselectOthers) {
			int n = _sensitiveItems.size();
			for(int i = n - 1; i >= 0; i--) {
				_LySensitiveItem item = _sensitiveItems.elementAt(i);
				LyGanttElement element = item.getGanttElement();
				
				if(element != null)
					element.selectParentLine(false);
			}
		}
		
		ganttElement.selectParentLine(select);
		
		// Notification a l'exterieur
		LySelectionEvent event = new LySelectionEvent(this, ganttElement, select);
		if(_selectionTransmitter != null)
			_selectionTransmitter.processSelectionEvent(event);
	}
	
	public String getToolTipText(Point pt) {
		int x = pt.x;
		int y = pt.y;
		// Turns splitter coordinates back into coordinates of the current part, the same space the
		// hit areas use.
		if(_canvasSplitter != null) {
			Point pos = _canvasSplitter.getCurrentPartPosition(true);
			x -= pos.x;
			y -= pos.y;
		}
		_LySensitiveItem item = getSensitiveItem(x, y);
		if(item != null && item.getGanttElement() != null)
			return item.getGanttElement().getTooltip();
		return null;
	}
	
	public Composite getComposite() {
		if(_canvasSplitter == null)
			return this;
		return _canvasSplitter;
	}
	
	/**
	 * Affiche le menu contextuel du composant au niveau du curseur
	 * @param e evenement de souris
	 */
	public void popupMenu(MouseEvent e) {
		_LySensitiveItem item = getSensitiveItem(e.x, e.y);
		LyGanttElement element = item == null ? null : item.getGanttElement();
		
		// Declenchement de l'evenement de menu contextuel
		LyActionEvent actionEvent = new LyActionEvent(this, null, element == null ? null : element.getId(), 201);
		// Envoi de la position du composant
		Point pos = new Point(e.x, e.y);
		// Sends the press position in canvas coordinates.
		actionEvent.setParameter(new int[] { pos.x, pos.y });
		
		if(_actionTransmitter != null)
			_actionTransmitter.processActionEvent(actionEvent);
	}
	
	public LyActionTransmitter getActionTransmitter() {
		if(_actionTransmitter == null)
			_actionTransmitter = new LySimpleActionTransmitter();
		return _actionTransmitter;
	}
	
	public LySelectionTransmitter getSelectionTransmitter() {
		if(_selectionTransmitter == null)
			_selectionTransmitter = new LySimpleSelectionTransmitter();
		return _selectionTransmitter;
	}
	
	/**
	 * Hit area recorded during drawing. Graduation items have no element. Element items are split
	 * into left handle, center and right handle.
	 */
	class _LySensitiveItem {
		public static final short INTERVAL_LEFT_PART = 0;
		public static final short INTERVAL_CENTER_PART = 1;
		public static final short INTERVAL_RIGHT_PART = 2;
		
		protected Rectangle _rectangle;
		protected LyGanttElement _element;
		protected short _intervalPart;
		protected Date _beginDate;
		protected Date _endDate;
		
		public _LySensitiveItem(Rectangle rectangle, LyGanttElement element,
				short part, Date beginDate, Date endDate) {
			_rectangle = rectangle;
			_element = element;
			_intervalPart = part;
			_beginDate = beginDate;
			_endDate = endDate;
		}
		
		public Rectangle getRectangle() {
			return _rectangle;
		}
		
		public LyGanttElement getGanttElement() {
			return _element;
		}
		
		public short getIntervalPart() {
			return _intervalPart;
		}
		
		public Date getBeginDate() {
			return _beginDate;
		}
		
		public Date getEndDate() {
			return _endDate;
		}
		
		@Override
		public String toString() {
			StringBuffer result = new StringBuffer();
			result.append("_LySensitiveItem : "); //$NON-NLS-1$
			result.append('\n');
			result.append(new StringBuilder(" rectangle = ").append(_rectangle).toString()); //$NON-NLS-1$
			result.append('\n');
			result.append(new StringBuilder(" ganttElement = ").append(_element).toString()); //$NON-NLS-1$
			result.append('\n');
			result.append(new StringBuilder(" intervalPart = ").append(_intervalPart).toString()); //$NON-NLS-1$
			result.append('\n');
			result.append(new StringBuilder(" beginDate = ").append(_beginDate).toString()); //$NON-NLS-1$
			result.append('\n');
			result.append(new StringBuilder(" endDate = ").append(_endDate).toString()); //$NON-NLS-1$
			return result.toString();
		}
	}
	
	/* Listeners */
	class _LyGanttCanvasPaintListener implements PaintListener {
		public void paintControl(PaintEvent e) {
			// Si le composant est en idle, on ne dessine rien
			if(_idle)
				return;
			Point size = getSize();
			if(size.x <= 0 || size.y <= 0)
				return;
			
			_toolTipManager.clear();
			
			// Creation de la 'bitmap' temporaire de dessin
			if(_offscreen == null
					|| _offscreenDim.x != size.x
					|| _offscreenDim.y != size.y) {
				if(_offscreen != null)
					_offscreen.dispose();
				_offscreen = null;
				_offscreen = new Image(getDisplay(), size.x, size.y);
				_offscreenDim = size;
			}
			
			// Hit areas are rebuilt on every paint, so they always match what is on screen.
			_sensitiveItems = new Vector<_LySensitiveItem>();
			GC offscreenGraphics = new GC(_offscreen);
			offscreenGraphics.setBackground(getBackground());
			offscreenGraphics.fillRectangle(0, 0, _offscreenDim.x, _offscreenDim.y);
			int scaleHeight = getScaleHeight();
			drawScales(offscreenGraphics, scaleHeight);
			
			// On redessine le curseur de date courante
			if(_currentDateRefreshThread != null)
				drawCurrentDateCursor(offscreenGraphics, scaleHeight);
			
			// Simple dessin des lignes horizontales
			Rectangle clipping = offscreenGraphics.getClipping();
			// Clipping keeps elements from drawing over the scale band.
			offscreenGraphics.setClipping(0, scaleHeight + 1, clipping.width, clipping.height - scaleHeight);
			drawLines(offscreenGraphics, scaleHeight);
			offscreenGraphics.setClipping(clipping);
			
			if(_drawBorder) {
				offscreenGraphics.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
				offscreenGraphics.drawRectangle(0, 0, _offscreenDim.x - 1, _offscreenDim.y - 1);
			}
			
			// Tracage a l'ecran
			e.gc.drawImage(_offscreen, 0, 0);
			offscreenGraphics.dispose();
			
			// Runs after drawing because drawScales may change the dates and zoom, and with them
			// the virtual width.
			checkScrollBars();
		}
	}
	
	class _LyGanttCanvasControlListener implements ControlListener {
		public void controlMoved(ControlEvent e) {}
		
		public void controlResized(ControlEvent e) {
			checkScrollBars();
		}
	}
	
	class _LyGanttCanvasMouseListener implements MouseListener {
		public void mouseDoubleClick(MouseEvent e) {
			int x = e.x;
			int y = e.y;
			_LySensitiveItem item = getSensitiveItem(x, y);
			if(item != null) {
				stopMoveItem(y);
				if(item.getGanttElement() != null) {
					// Propagation du double-clic et de l'action qu'elle provoque
					// mais uniquement si cette action peut être associee a un
					// objet ... associe
					LyGanttElement element = item.getGanttElement();
					LyActionEvent actionEvent = new LyActionEvent(LyGanttCanvas.this, null, element.getId(), 1);
					if(_actionTransmitter != null)
						_actionTransmitter.processActionEvent(actionEvent);
				}
			}
		}
		
		public void mouseDown(MouseEvent e) {
			int x = e.x;
			int y = e.y;
			_LySensitiveItem item = getSensitiveItem(x, y);
			
			if(item != null) {
				LyGanttElement ganttElement = item.getGanttElement();
				
				// Si le bouton droit est presse sur un element,
				// le menu contextuel apparait
				if(e.button == 3 && ganttElement != null) {
					selectLine(ganttElement, true, true);
					popupMenu(e);
					return;
				}
				
				// Si le mode de division d'intervalle est actif
				if(_divideIntervalMode) {
					startDivideInterval(x, y);
					return;
				}
				
				// La regle d'echelle cnetrale a ete utilisee, pour provoquer
				// le redimenssionnement des echelles
				if(ganttElement == null)
					startResizeScale(x, y);
				else {
					// Declenchement de la selection de cette ligne dans
					// le Gantt
					selectLine(ganttElement, true, true);
					
					if(item.getIntervalPart() == _LySensitiveItem.INTERVAL_CENTER_PART
							&& ganttElement.isMovable())
						startMoveItem(x, y);
					else if(item.getIntervalPart() == _LySensitiveItem.INTERVAL_LEFT_PART
							&& ganttElement.isLeftResizable())
						startMoveItem(x, y);
					else if(item.getIntervalPart() == _LySensitiveItem.INTERVAL_RIGHT_PART
							&& ganttElement.isRightResizable())
						startMoveItem(x, y);
				}
			}
		}
		
		public void mouseUp(MouseEvent e) {
			// Release follows the same priority as the press: scale resize first, then the drag,
			// then divide mode.
			if(_resizingScale) {
				_resizingScale = false;
				// On redessine avec la nouvelle echelle
				repaint();
			}
			else if(_movedItem != null)
				stopMoveItem(e.y);
			else if(_divideIntervalMode)
				stopDivideInterval(e.x);
		}
	}
	
	class _LyGanttCanvasMouseMoveListener implements MouseMoveListener {
		public void mouseMove(MouseEvent e) {
			int x = e.x;
			int y = e.y;
			
			// While a gesture is active, moves only update it and the cursor is left as it is.
			if(_resizingScale) {
				resizeScale(x);
				return;
			}
			if(_movedItem != null) {
				moveItem(x, y);
				return;
			}
			if(_divideIntervalMode) {
				divideInterval(x);
				setCursor(_divideCursor);
				return;
			}
			
			_LySensitiveItem item = getSensitiveItem(x, y);
			if(item != null) {
				if(item.getGanttElement() != null) {
					// Active le curseur "main" sur l'element
					// de Gantt au centre
					if(item.getIntervalPart() == _LySensitiveItem.INTERVAL_CENTER_PART
							&& item.getGanttElement().isMovable())
						setCursor(_handCursor);
					// Active le curseur de redimenssionnement sur la borne
					// gauche des intervalles
					else if(item.getIntervalPart() == _LySensitiveItem.INTERVAL_LEFT_PART)
						setCursor(_resizeCursor);
					// Active le curseur de redimenssionnement sur la borne
					// droite des intervalles
					else if(item.getIntervalPart() == _LySensitiveItem.INTERVAL_RIGHT_PART)
						setCursor(_resizeCursor);
					else
						setCursor(_defaultCursor);
				}
				else
					setCursor(_resizeCursor);
			}
			else
				setCursor(_defaultCursor);
		}
	}
	
	class _LyGanttCanvasSelectionListener implements SelectionListener {
		public void widgetDefaultSelected(SelectionEvent e) {}
		
		public void widgetSelected(SelectionEvent e) {
			ScrollBar bar = null;
			if(e.getSource() instanceof ScrollBar)
				bar = (ScrollBar) e.getSource();
			if(bar == null)
				return;
			if( !bar.isVisible())
				return;
			
			setFocus();
			
			// Fleches du scroller en butee : decalage
			// des dates du Gantt, pour aller plus loin en abscisse
			if(e.detail == SWT.ARROW_UP || e.detail == SWT.ARROW_DOWN) {
				int selection = bar.getSelection();
				int maximum = bar.getMaximum();
				int current = selection + bar.getThumb();
				if(current >= maximum)
					translatePlanning(false);
				else if(selection <= 0)
					translatePlanning(true);
			}
			
			switch(e.detail) {
				case SWT.DRAG:
				case SWT.ARROW_UP:
				case SWT.ARROW_DOWN:
				case SWT.PAGE_UP:
				case SWT.PAGE_DOWN:
				case SWT.HOME:
				case SWT.END:
					int selection = bar.getSelection();
					if(bar == getHorizontalBar())
						scrollX(selection);
					repaint();
					break;
				default: break;
			}
		}
	}
	
	class _LyGanttCanvasTreeSelectionListener implements SelectionListener {
		public void widgetDefaultSelected(SelectionEvent e) {}
		
		public void widgetSelected(SelectionEvent e) {
			ScrollBar bar = null;
			if(e.getSource() instanceof ScrollBar)
				bar = (ScrollBar) e.getSource();
			if(bar == null)
				return;
			if( !bar.isVisible())
				return;
			
			// Repaints so the Gantt rows follow the tree's scroll position.
			repaint();
		}
	}
	
	class _LyGanttCanvasTreePaintListener implements PaintListener {
		protected Hashtable<LyTreeElement, Rectangle> _positions;
		
		public void paintControl(PaintEvent e) {
			// The elements are drawn at the rows of the tree's last paint, which may come after
			// this canvas's paint (a line just added): once the tree paints other rows, repaints.
			Hashtable<LyTreeElement, Rectangle> positions = _treeCanvas.getTreeElementPositions();
			if(positions != null && !positions.equals(_positions)) {
				_positions = positions;
				repaint();
			}
		}
	}
	
	/**
	 * Thread de rafraichissement du temps courant.
	 */
	class _LyCurrentDateUpdater extends Thread {
		LyGanttCanvas _canvas;
		int _period;
		volatile boolean _running;
		
		public _LyCurrentDateUpdater(LyGanttCanvas canvas, int period) {
			_canvas = canvas;
			_period = period;
			
			setName("BF AppEngine : SWT Gantt current date thread"); //$NON-NLS-1$
		}
		
		/**
		 * Démarre le rafraichissement du volet
		 */
		public void startRefresh() {
			_running = true;
			start();
		}
		
		/**
		 * Arrete le rafraichissement du volet
		 */
		public void stopRefresh() {
			_running = false;
		}
		
		@Override
		public void run() {
			while(_running) {
				if(_canvas == null || _canvas.isDisposed())
					_running = false;
				
				// Redessin sur le thread de boucle d'evenements SWT
				// Toutes les actions portant sur les interfaces graphiques doivent
				// etre effectuees par le thread des elements graphiques
				if(_running) {
					_LyEventRunnable event = new _LyEventRunnable(_canvas);
					// syncExec waits until the repaint has run on the UI thread.
					getDisplay().syncExec(event);
				}
				try {
					// The period is in seconds.
					sleep(_period * 1000);
				}
				catch (InterruptedException e) {}
			}
		}
	}
	
	/**
	 * Rafraichissement du composant dans le thread SWT
	 */
	class _LyEventRunnable implements Runnable {
		LyGanttCanvas _canvas;
		
		_LyEventRunnable(LyGanttCanvas canvas) {
			_canvas = canvas;
		}
		
		public void run() {
			Event e = new Event();
			e.item = _canvas;
			e.widget = _canvas;
			PaintEvent se = new PaintEvent(e);
			se.widget = _canvas;
			if( !_canvas.isDisposed())
				repaint();
		}
	}
	
	/**
	 * Jour particulier a mettre en evidence dans le diagramme
	 * - jour de la semaine : 0
	 * - jour de l'année : 1
	 * - jour precis (jour de l'année et année) : 2
	 */
	public static class _LySpecialDay {
		public static final short TYPE_DAY_OF_WEEK = 0;
		public static final short TYPE_DAY_OF_YEAR = 1;
		public static final short TYPE_DAY = 2;
		short _type;
		Calendar _calendar;
		Color _color;
		
		public _LySpecialDay(short type, Calendar calendar, Color color) {
			_type = type;
			_calendar = calendar;
			_color = color;
		}
		
		public boolean matchDate(Calendar calendar) {
			if(_type == TYPE_DAY_OF_WEEK && calendar.get(Calendar.DAY_OF_WEEK) == _calendar.get(Calendar.DAY_OF_WEEK))
				return true;
			if(_type == TYPE_DAY_OF_YEAR && calendar.get(Calendar.MONTH) == _calendar.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == _calendar.get(Calendar.DAY_OF_MONTH))
				return true;
			if(_type == TYPE_DAY && calendar.get(Calendar.DAY_OF_YEAR) == _calendar.get(Calendar.DAY_OF_YEAR) && calendar.get(Calendar.YEAR) == _calendar.get(Calendar.YEAR))
				return true;
			return false;
		}
		
		public Color getColor() {
			return _color;
		}
	}

	public void widgetDisposed(DisposeEvent e) {
		if(_offscreen != null) {
			_offscreen.dispose();
			_offscreen = null;
		}
		if(_defaultCursor != null) {
			_defaultCursor.dispose();
			_defaultCursor = null;
		}
		if(_handCursor != null) {
			_handCursor.dispose();
			_handCursor = null;
		}
		if(_divideCursor != null) {
			_divideCursor.dispose();
			_divideCursor = null;
		}
		if(_resizeCursor != null) {
			_resizeCursor.dispose();
			_resizeCursor = null;
		}
		if(_currentDateRefreshThread != null) {
			_currentDateRefreshThread.stopRefresh();
			// Wakes the thread from its sleep so it stops without waiting for the full period.
			_currentDateRefreshThread.interrupt();
			_currentDateRefreshThread = null;
		}
		// The tooltip manager is freed last and set to null.
		_toolTipManager.free();
		_toolTipManager = null;
	}
}
