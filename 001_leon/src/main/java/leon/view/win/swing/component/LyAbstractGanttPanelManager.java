package leon.view.win.swing.component;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.PaintEvent;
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
import leon.view.event.LyActionListener;
import leon.view.event.LyActionTransmitter;
import leon.view.event.LySelectionEvent;
import leon.view.event.LySelectionTransmitter;
import leon.view.event.LySimpleActionTransmitter;
import leon.view.event.LySimpleSelectionTransmitter;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.win.swing.LySwingUtils;

public abstract class LyAbstractGanttPanelManager implements LyPaintListener
{
   public static final String __VERSION = "$Id: LyAbstractGanttPanelManager.java 36613 2012-08-28 11:02:44Z devuser $";
   public static final int DEFAULT_WIDTH = 450;
   public static final int DEFAULT_HEIGHT = 300;
   public static final int DEFAULT_SCALE_HEIGHT = 60;

   // Scale type
   public static final short SCALE_SECOND = 1;
   public static final short SCALE_MINUTE = 2;
   public static final short SCALE_HOUR = 3;
   public static final short SCALE_DAY = 4;
   public static final short SCALE_WEEK = 5;
   public static final short SCALE_MONTH = 6;
   public static final short SCALE_YEAR = 7;

   // Cursor
   public static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
   public static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
   public static final Cursor W_RESIZE_CURSOR = new Cursor(Cursor.W_RESIZE_CURSOR);
   public static final Cursor DIVIDE_CURSOR = new Cursor(Cursor.E_RESIZE_CURSOR);

   // Attributes
   protected Component _tree;
   protected Component _comp;
   protected LyActionListener _listener;
   protected int _scrollx;
   protected float _zoom;
   protected boolean _scrollPositionned;
   protected boolean _checkComponentsSize;
   protected boolean _scrollbarPositionned;
   protected boolean _resizingScale;
   protected int _resizeScalePrevX;
   protected long _resizeScalePrevTime;
   protected long _resizeScaleTime;
   protected Hashtable<Object, Vector<LyGanttElement>> _ganttElements;
   protected Hashtable<LyGanttElement, Object> _treeElements;
   protected _LySensitiveItem _movedItem;
   protected int _movedItemStartX;
   protected int _movedItemOffset;
   protected long _movedItemBeginTime;
   protected long _movedItemEndTime;
   protected long _movedItemStartTime;
   protected boolean _movedItemMoved;
   protected int _movedItemY;
   protected Object _movedItemDropTarget;
   protected boolean _divideIntervalMode;
   protected LyGanttElement _dividedItem;
   protected long _dividedItemBeginTime;
   protected boolean _drawBorder;
   protected short _scaleType;
   protected short _bigScaleType;
   protected int _step;
   protected int _bigStep;
   protected String _weekInitial;
   protected DateFormat _dateFormat;
   protected DateFormat _timeFormat;
   protected DateFormat _monthYearFormat;
   protected DateFormat _monthFormat;
   protected Calendar _calendar;
   protected Color _scaleColor;
   protected Color _scaleLinesColor;
   protected Color _linesColor;
   protected Color _fontColor;
   protected Color _weekendColor;
   protected Color _tooltipColor;
   protected Color _tooltipFontColor;
   protected Font _upperScaleFont;
   protected Hashtable<String, Integer> _stringsWidth;
   protected Vector<_LySensitiveItem> _sensitiveItems;
   protected int _scaleHeight;
   protected Image _offscreen = null;
   protected Dimension _offscreenDim = null;
   protected boolean _idle;
   LyActionTransmitter _actionTransmitter;
   LySelectionTransmitter _selectionTransmitter;
   protected Date _minimumDate;
   protected Date _maximumDate;
   protected Date _minimumIntervalDate;
   protected Date _maximumIntervalDate;
   protected Date _firstBeginDate;
   protected _LyCurrentDateUpdater _currentDateRefreshThread;
   protected boolean _currentDateDisplayTime;
   protected Vector<_LySpecialDay> _specialDays;
   protected LyAbstractCanvasSplitterManager _canvasSplitter;
   protected MouseMotionListener _mouseMotionListener;
   protected MouseListener _mouseListener;
   protected MouseEvent _lastMouseEvent;

   public LyAbstractGanttPanelManager()
   {
      this(null, null, null); // TreePanel, GanttPanel, listener
   }

   public LyAbstractGanttPanelManager(Component tree, Component comp, LyActionListener listener)
   {
      _tree = tree;
      _listener = listener;
      _comp = comp;
      init();
   }

   protected void init()
   {
      _scrollx = 0;
      _zoom = 1f;
      _scrollPositionned = false;
      _scrollbarPositionned = false;
      _checkComponentsSize = true;
      _resizingScale = false;
      _resizeScalePrevX = -1;
      _resizeScalePrevTime = -1;
      _resizeScaleTime = -1;
      _movedItem = null;
      _movedItemStartX = -1;
      _movedItemOffset = 0;
      _movedItemBeginTime = -1;
      _movedItemEndTime = -1;
      _movedItemStartTime = -1;
      _movedItemMoved = false;
      _movedItemY = -1;
      _movedItemDropTarget = null;
      _divideIntervalMode = false;
      _dividedItem = null;
      _dividedItemBeginTime = -1;
      _drawBorder = false;
      _idle = false;
      _minimumDate = null;
      _maximumDate = null;
      _firstBeginDate = null;
      _minimumIntervalDate = null;
      _maximumIntervalDate = null;
      _scaleType = SCALE_DAY;
      _bigScaleType = SCALE_WEEK;
      _step = 1;
      _bigStep = 1;
      _weekInitial = null;
      _stringsWidth = new Hashtable<String, Integer>();
      _ganttElements = new Hashtable<Object, Vector<LyGanttElement>>();
      _treeElements = new Hashtable<LyGanttElement, Object>();
      _sensitiveItems = null;
      _scaleHeight = -1;
      _currentDateRefreshThread = null;
      _currentDateDisplayTime = true;
      _specialDays = null;
      _canvasSplitter = null;
      _lastMouseEvent = null;
      _scaleColor = Color.GRAY;
      _scaleLinesColor = Color.DARK_GRAY;
      _linesColor = Color.GRAY;
      _fontColor = Color.BLACK;
      _weekendColor = Color.CYAN;
      _tooltipColor = null;
      _tooltipFontColor = null;
      _upperScaleFont = _comp == null ? null : _comp.getFont();
      TimeZone tz = TimeZone.getDefault();
      Locale loc = Locale.getDefault();
      _calendar = Calendar.getInstance(tz, loc);
      _dateFormat = new SimpleDateFormat("dd/MM/yyyy", loc);
      _timeFormat = new SimpleDateFormat("HH:mm:ss", loc);
      _monthYearFormat = new SimpleDateFormat("MMM yyyy", loc);
      _monthFormat = new SimpleDateFormat("MMM", loc);
      _mouseListener = new _LyGanttCanvasMouseListener();
      _mouseMotionListener = new _LyGanttCanvasMouseMoveListener();
      if (_comp != null)
      {
         _comp.addMouseListener(_mouseListener);
         _comp.addMouseMotionListener(_mouseMotionListener);
      }
   }

   public abstract Image getImageOffScreen(Dimension dim);
   public abstract Graphics getTargetGraphics(Image offscreen, Graphics g);
   public abstract void paintOnScreen(Image offscreen, Graphics g);

   /** Rafraichit le composant */
   public void reset()
   {
      paintComponent();
   }

   public int headerHeight()
   {
      return 10;
   }

   public int lineHeight()
   {
      return 10;
   }

   public Dimension scrollSize()
   {
      return computeSize();
   }

   public Dimension viewSize()
   {
      return getComponentSize();
   }

   public Dimension computeSize()
   {
      if (_minimumDate == null || _maximumDate == null)
         return new Dimension(5, 5);
      Dimension size = getComponentSize();
      return new Dimension((int)(size.width * _zoom), 5);
   }

   public Dimension getComponentSize()
   {
      if (_canvasSplitter != null)
         return _canvasSplitter.getMainViewSize(); // TBD : verifier que c'est toujours ok dans getCurrentPartSize du diagramme avec le onscreen buffer
      return _comp.getSize();
   }

   public void setMinimumIntervalDate(Date minimumIntervalDate)
   {
      _minimumIntervalDate = new Date(minimumIntervalDate.getTime());
   }

   public void setMaximumIntervalDate(Date maximumIntervalDate)
   {
      _maximumIntervalDate = new Date(maximumIntervalDate.getTime());
   }

   public void setDates(Date minimumDate, Date maximumDate, Date beginDate, Date endDate, boolean adjustMinDate, boolean adjustMaxDate)
   {
      if (adjustMinDate && beginDate.before(minimumDate))
         minimumDate = new Date(beginDate.getTime());
      if (adjustMaxDate && endDate.after(maximumDate))
         maximumDate = new Date(endDate.getTime());

      // Pour pouvoir remettre la position en début du planning dès que nécessaire
      if (_firstBeginDate == null)
         _firstBeginDate = beginDate;

      // Scroll
      _scrollx = 0;

      // Intervalles
      _minimumDate = new Date(minimumDate.getTime());
      _maximumDate = new Date(maximumDate.getTime());
      long fullTime = maximumDate.getTime() - minimumDate.getTime();
      long visibleTime = endDate.getTime() - beginDate.getTime();
      _zoom = ((float)fullTime) / ((float)visibleTime);
      int beginAbscisse = getDateAbscisse(beginDate);
      _scrollbarPositionned = false;
      setScroll(beginAbscisse);

      // Redessine
      reset();
   }



   /**
    * Recadre l'affichage sur le temps donne en parametre.
    */
   public void centerOnDate(Date date)
   {
      if (date == null)
         return;

      // Reajustement de la date de debut et de fin de planification pour centrer l'affichage sur la date donnee
      Date beginDate = getBeginDate();
      Date endDate = getEndDate();
      long offset = endDate.getTime() - beginDate.getTime();
      beginDate = new Date(date.getTime() - (offset / 2));
      endDate = new Date(date.getTime() + (offset / 2));
      setDates(_minimumDate, _maximumDate, beginDate, endDate, true, true);
   }

   /**
    * Translate le planning affiche d'un pas d'echelle, dans le sens donne
    * @param left
    */
   public void translatePlanning(boolean left)
   {
      Date beginDate = getBeginDate();
      Date endDate = getEndDate();
      int step = getStepWidth(false, false);
      long date1 = getAbscisseDate(0);
      long date2 = getAbscisseDate(step);
      long dateDiff = date2 - date1;
      if (left)
         dateDiff = -dateDiff;
      beginDate = new Date(beginDate.getTime() + dateDiff);
      endDate = new Date(endDate.getTime() + dateDiff);
      setDates(_minimumDate, _maximumDate, beginDate, endDate, true, true);
   }



   public void setSpecialDays(Vector<_LySpecialDay> days)
   {
      if (days == null || days.size() == 0)
         return;
      @SuppressWarnings("unchecked")
      Vector<_LySpecialDay> temp = (Vector<_LySpecialDay>)days.clone();
      _specialDays = temp;
   }

   protected _LySpecialDay getSpecialDay(Calendar calendar)
   {
      if (_specialDays == null || _specialDays.size() == 0)
         return null;
      int n = _specialDays.size();
      for (int i = 0; i < n; i++)
      {
         _LySpecialDay day = _specialDays.elementAt(i);
         if (day.matchDate(calendar))
            return day;
      }
      return null;
   }

   /**
    * Etend les dates du planning tant que des gantt elements depassent de la zone affichee
    * @param g
    */
   public void checkComponentsSize(Graphics g)
   {
      if (_treeElements == null || _treeElements.size() == 0)
         return;
      synchronized(getLock())
      {
         Enumeration<LyGanttElement> keys = _treeElements.keys();
         Dimension ganttSize = getComponentSize();
         boolean needLeft = false;
         boolean needRight = false;
         LyGanttElement ganttElement;
         Rectangle bounds;
         int diffBegin;
         int diffEnd;
         while (keys.hasMoreElements())
         {
            ganttElement = keys.nextElement();
            bounds = ganttElement.getElementBounds(this, g);
            if (bounds == null)
               continue;
            diffBegin = bounds.x;
            diffEnd = ganttSize.width - (bounds.x + bounds.width);
   
            // Si on est dans le cas begin < min
            if (diffBegin <= 0)
               needLeft = true;
   
            // Si on est dans le cas end > max
            if (diffEnd <= 0)
               needRight = true;
         }
   
         // Translation si necessaire
         if (needLeft)
            addStep(true, false);
         if (needRight)
            addStep(false, false);
   
         // Refresh
         if (needLeft || needRight)
            checkComponentsSize(g);
      }
   }

   public Date getBeginDate()
   {
      return new Date(getAbscisseDate(0));
   }

   public Date getEndDate()
   {
      int width = getComponentSize().width;
      if (width == 0)
         width = 300;
      return new Date(getAbscisseDate(width));
   }

   public void setCheckComponentsSize(boolean check)
   {
      _checkComponentsSize = check;
   }

   protected void selectLine(LyGanttElement ganttElement, boolean select, boolean unselectOthers)
   {
      if (_sensitiveItems != null && unselectOthers)
      {
         int n = _sensitiveItems.size();
         for (int i = n-1; i >= 0; i--)
         {
            _LySensitiveItem item = _sensitiveItems.elementAt(i);
            LyGanttElement element = item.getGanttElement();
            if (element != null)
               element.selectParentLine(false);
         }
      }
      ganttElement.selectParentLine(select);
      LySelectionEvent event = new LySelectionEvent(this, ganttElement, select);
      if (_selectionTransmitter != null)
         _selectionTransmitter.processSelectionEvent(event);
   }

   /**
    * Envoie l'evenement action de type Menu contextuel au transmetteur si il est defini
    * @param e
    */
   public void popupMenu(MouseEvent e)
   {
      _LySensitiveItem item = getSensitiveItem(e.getX(), e.getY());
      LyGanttElement element = (item == null ? null : item.getGanttElement());
      LyActionEvent actionEvent = new LyActionEvent(this, null, element == null ? null : element.getId(), 201);
      Point pos = new Point(e.getX(), e.getY());
      actionEvent.setParameter(new int[]{pos.x, pos.y});
      if (_actionTransmitter != null)
         _actionTransmitter.processActionEvent(actionEvent);
   }

   public void setScale(short scaleType)
   {
      _scaleType = scaleType;
      paintComponent();
   }

   public void setBigScale(short scaleType)
   {
      _bigScaleType = scaleType;
      paintComponent();
   }

   public void setStep(int step)
   {
      _step = step;
      paintComponent();
   }

   public void setBigStep(int step)
   {
      _bigStep = step;
      paintComponent();
   }

   public void addStep(boolean left, boolean remove)
   {
      long step = 1000L;
      if (_scaleType == SCALE_MINUTE)
         step *= 60L;
      else if (_scaleType == SCALE_HOUR)
         step *= 3600L;
      else if (_scaleType == SCALE_DAY)
         step *= 86400L;
      else if (_scaleType == SCALE_WEEK)
         step *= 86400L * 7L;
      else if (_scaleType == SCALE_MONTH)
         step = (step*3600L*24L*365L)/12L;
      else if (_scaleType == SCALE_YEAR)
         step *= 86400L * 365L;

      // A gauche vers la droite
      // * ajouter le step a minimumDate
      // * remove le step a minimumDate
      if ((left && !remove) || (!left && remove))
         step = -step;

      // Mode remove
      // On remove le pas au min (on ajuste le max si necessaire) ou au max (on ajuste le min si necessaire)
      if (remove)
      {
         long time = (left ? _minimumDate.getTime() : _maximumDate.getTime());
         time += step;

         // Gauche
         if (left)
         {
            long minTime = _minimumIntervalDate.getTime();
            long minVisibleTime = getBeginDate().getTime();
            if (minVisibleTime < _minimumDate.getTime())
               time = minVisibleTime+step;
            if (time > minTime)
               time = minTime;
            setDates(new Date(time), _maximumDate, new Date(time), getEndDate(), true, true);
         }
         // Droite
         else
         {
            long maxTime = _maximumIntervalDate.getTime();
            long maxVisibleTime = getEndDate().getTime();
            if (maxVisibleTime > _maximumDate.getTime())
               time = maxVisibleTime+step;
            if (time < maxTime)
               time = maxTime;
            setDates(_minimumDate, new Date(time), getBeginDate(), new Date(time), true, true);
         }
      }
      // Mode ajout
      // On ajoute le pas au min ou au max
      else
      {
         long newMinimumTime = getBeginDate().getTime();
         long newMaximumTime = getEndDate().getTime();
         long minimumTime = _minimumDate.getTime();
         long maximumTime = _maximumDate.getTime();
         if (minimumTime < newMinimumTime)
            newMinimumTime = minimumTime;
         if (maximumTime > newMaximumTime)
            newMaximumTime = maximumTime;

         // Si on ajoute en gauche on ajoute le pas dans le minimum
         if (left)
            setDates(new Date(newMinimumTime+step), _maximumDate, new Date(newMinimumTime+step), getEndDate(), true, true);
         // Si on ajoute en droite on ajoute le pas dans le maximum
         else
            setDates(_minimumDate, new Date(newMaximumTime+step), getBeginDate(), new Date(newMaximumTime+step), true, true);
      }
   }

   public void scrollX(int x)
   {
      _scrollx = x;
      paintComponent();
   }

   public void setScroll(int scroll)
   {
      if (_canvasSplitter != null)
         _canvasSplitter.scrollX(scroll);
      else
         _scrollx = scroll;
   }

   public void setZoom(float zoom)
   {
      _zoom = zoom;
      reset();
   }

   protected int getScaleHeight()
   {
      if (_scaleHeight >= 0)
         return _scaleHeight;
      int scaleHeight = DEFAULT_SCALE_HEIGHT;
      if (_tree != null)
         scaleHeight = _tree.getLocation().y;
      return scaleHeight;
   }

   public void setWeekInitial(String weekInitial)
   {
      _weekInitial = weekInitial;
   }

   public void setScaleBackground(Color color)
   {
      _scaleColor = color;
   }

   public Color getScaleBackground()
   {
      if (_scaleColor != null)
         return _scaleColor;
      return Color.GRAY;
   }

   public void setScaleLinesColor(Color color)
   {
      _scaleLinesColor = color;
   }

   public Color getScaleLinesColor()
   {
      if (_scaleLinesColor != null)
         return _scaleLinesColor;
      return Color.DARK_GRAY;
   }

   public void setLinesColor(Color color)
   {
      _linesColor = color;
   }

   public Color getLinesColor()
   {
      if (_linesColor != null)
         return _linesColor;
      return Color.DARK_GRAY;
   }

   public void setFontColor(Color color)
   {
      _fontColor = color;
   }

   public Color getFontColor()
   {
      if (_fontColor != null)
         return _fontColor;
      return Color.BLACK;
   }

   public void setWeekendColor(Color weekendColor)
   {
      _weekendColor = weekendColor;
   }

   public Color getWeekEndColor()
   {
      if (_weekendColor != null)
         return _weekendColor;
      return Color.CYAN;
   }

   public void setTooltipColor(Color tooltipColor)
   {
      _tooltipColor = tooltipColor;
   }

   public Color getTooltipColor()
   {
      if (_tooltipColor != null)
         return _tooltipColor;
      return Color.YELLOW;
   }

   public void setTooltipFontColor(Color tooltipFontColor)
   {
      _tooltipFontColor = tooltipFontColor;
   }

   public Color getTooltipFontColor()
   {
      if (_tooltipFontColor != null)
         return _tooltipFontColor;
      return Color.BLACK;
   }

   public void setUpperScaleFont(Font font)
   {
      _upperScaleFont = font;
   }

   public Date getMinimumDate()
   {
      return _minimumDate;
   }

   public Date getMaximumDate()
   {
      return _maximumDate;
   }

   public void setDateFormat(String dateFormat)
   {
      if (dateFormat == null)
         return;
      Locale loc = Locale.getDefault();
      _dateFormat = new SimpleDateFormat(dateFormat, loc);
   }

   public void setTimeFormat(String timeFormat)
   {
      if (timeFormat == null)
         return;
      Locale loc = Locale.getDefault();
      _timeFormat = new SimpleDateFormat(timeFormat, loc);
   }

   protected int getStepWidth(boolean upperScale, boolean ignoreStep)
   {
      int step = 0;
      short scaleType = (upperScale == true ? _bigScaleType : _scaleType);
      if (scaleType == SCALE_SECOND)
         step = getSecondsStep(1L);
      else if (scaleType == SCALE_MINUTE)
         step = getSecondsStep(60L);
      else if (scaleType == SCALE_HOUR)
         step = getSecondsStep(3600L);
      else if (scaleType == SCALE_DAY)
         step = getDaysStep(1);
      else if (scaleType == SCALE_WEEK)
         step = getDaysStep(7);
      else if (scaleType == SCALE_MONTH)
         step = getDaysStep(30);
      else if (scaleType == SCALE_YEAR)
         step = getDaysStep(365);
      return step*(ignoreStep ? 1 : upperScale ? _bigStep : _step);
   }

   protected int getDaysStep(int days)
   {
      return getSecondsStep(86400L*(long)days);
   }

   protected int getSecondsStep(long seconds)
   {
      long step = 1000L*seconds;
      return getDateAbscisse(step)-getDateAbscisse(0L);
   }

   protected int getDateAbscisse(Date date)
   {
      return getDateAbscisse(date.getTime());
   }

   protected int getDateAbscisse(long time)
   {
      Dimension size = computeSize();
      Date realMinimumDate = getMinimumDate();
      Date realMaximumDate = getMaximumDate();
      long totalTime = realMaximumDate.getTime()-realMinimumDate.getTime();
      if (totalTime == 0)
         return 0;
      long diff = time - realMinimumDate.getTime();
      int position = (int)((size.width * diff) / totalTime);
      return position - _scrollx;
   }

   protected long getAbscisseDate(int abscisse)
   {
      Dimension size = computeSize();
      if (size == null || size.width == 0 || size.height == 0)
         size = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
      Date realMinimumDate = getMinimumDate();
      Date realMaximumDate = getMaximumDate();
      long totalTime = realMaximumDate.getTime()-realMinimumDate.getTime();
      abscisse += _scrollx;
      long time = (size.width == 0 ? realMaximumDate.getTime() : abscisse*totalTime/size.width);
      time += realMinimumDate.getTime();
      return time;
   }

   public long getCenterDate()
   {
      Dimension size = getComponentSize();
      return getAbscisseDate(size.width / 2);
   }

   protected long getScaleTime(long time, short scaleType)
   {
      _calendar.setTimeInMillis(time);
      _calendar.set(Calendar.MILLISECOND, 0);
      if (scaleType == SCALE_YEAR || scaleType == SCALE_MONTH
            || scaleType == SCALE_WEEK || scaleType == SCALE_DAY)
      {
         _calendar.set(Calendar.HOUR_OF_DAY, 0);
         _calendar.set(Calendar.MINUTE, 0);
         _calendar.set(Calendar.SECOND, 0);
      }
      else if (scaleType == SCALE_HOUR)
      {
         _calendar.set(Calendar.MINUTE, 0);
         _calendar.set(Calendar.SECOND, 0);
      }
      else if (scaleType == SCALE_MINUTE)
      {
         _calendar.set(Calendar.SECOND, 0);
      }
      return _calendar.getTimeInMillis();
   }

   protected int getStringWidth(String s)
   {
      Object cache = _stringsWidth.get(s);
      if (cache != null)
         return ((Integer)cache).intValue();
      FontMetrics fm = _comp.getFontMetrics(_comp.getFont());
      int width = fm.stringWidth(s);
      _stringsWidth.put(s, new Integer(width));
      return width;
   }

   public void setCurrentDateRefreshPeriod(int period)
   {
      if (period > 0)
      {
         // Arrete le thread precedent avant d'en lancer un nouveau
         if (_currentDateRefreshThread != null)
            _currentDateRefreshThread.stopRefresh();
         _currentDateRefreshThread = new _LyCurrentDateUpdater(_comp, period);
         _currentDateRefreshThread.startRefresh();
      }
      else if (_currentDateRefreshThread != null)
      {
         _currentDateRefreshThread.stopRefresh();
         _currentDateRefreshThread = null;
      }
   }

   public void setCurrentDateDisplayTime(boolean display)
   {
      _currentDateDisplayTime = display;
   }

   public void setGanttElements(Object treeElement, Vector<LyGanttElement> ganttElements)
   {
      synchronized(getLock())
      {
         _ganttElements.put(treeElement, ganttElements);
         for (int i = 0; i < ganttElements.size(); i++)
            _treeElements.put(ganttElements.elementAt(i), treeElement);
      }
   }


   public void paintComponent()
   {
      if (_canvasSplitter != null)
         _canvasSplitter.redraw();
      else
      {
         _comp.repaint();
      }
   }

   /** Dessin complet du gantt dans un buffer off screen puis a l'ecran */
   public void paintCommon(Graphics g)
   {
      if (_canvasSplitter != null)
      {
         _canvasSplitter.redraw();
         return;
      }
      Dimension d = getComponentSize();
      if (d.width <= 0 || d.height <= 0)
         return;

      // Off screen
      Image offscreen = getImageOffScreen(d);
      Graphics offscreenGraphics = getTargetGraphics(offscreen, g);
      ((Graphics2D)offscreenGraphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                                       RenderingHints.VALUE_ANTIALIAS_ON);
      ((Graphics2D)offscreenGraphics).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                                       RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

      // Background
      _sensitiveItems = new Vector<_LySensitiveItem>();
      offscreenGraphics.setColor(_comp.getBackground());
      offscreenGraphics.fillRect(0, 0, _offscreenDim.width, _offscreenDim.height);

      // Scales
      int scaleHeight = getScaleHeight();
      drawScales(offscreenGraphics, scaleHeight);

      // Current date cursor
      if (_currentDateRefreshThread != null)
         drawCurrentDateCursor(offscreenGraphics, scaleHeight);

      // Lines
      offscreenGraphics.setClip(0, scaleHeight+1, d.width, d.height-scaleHeight);
      drawLines(offscreenGraphics, scaleHeight);
      offscreenGraphics.setClip(null);

      // Border
      if (_drawBorder)
      {
         offscreenGraphics.setColor(Color.GRAY);
         offscreenGraphics.drawRect(0, 0, _offscreenDim.width-1, _offscreenDim.height-1);
      }

      // Paint on screen
      paintOnScreen(offscreen, g);
   }

   protected Dimension getDrawableSize()
   {
      if (_canvasSplitter != null)
         return _canvasSplitter.getMainViewSize();
      return getComponentSize();
   }

   protected _LySensitiveItem getSensitiveItem(int x, int y)
   {
      if (_sensitiveItems == null)
         return null;
      int n = _sensitiveItems.size();
      for (int i = n-1; i >= 0; i--)
      {
         _LySensitiveItem item = _sensitiveItems.elementAt(i);
         Rectangle rect = item.getRectangle();
         if (x >= rect.x && x <= rect.x+rect.width
               && y >= rect.y && y <= rect.y+rect.height)
            return item;
      }
      return null;
   }

   protected void drawScales(Graphics g, int height)
   {
      Dimension size = getDrawableSize();
      g.setFont(_comp.getFont());
      g.setColor(getScaleBackground());
      g.fillRect(0, 0, size.width, height);
      g.setColor(getLinesColor());
      g.drawLine(0, height/2, size.width, height/2);
      g.drawLine(0, height, size.width, height);
      g.setColor(getFontColor());

      // Scroll
      if (!_scrollPositionned)
         _scrollx = getDateAbscisse(_firstBeginDate);

      // Dates : recadre test des fins de gantt elements
      if (_checkComponentsSize)
      {
         long oldMinimumTime = getMinimumDate().getTime();
         long oldMaximumTime = getMaximumDate().getTime();
         long beginTime = getAbscisseDate(0);
         long endTime   = getAbscisseDate(size.width);
         checkComponentsSize(g);
         _checkComponentsSize = false;
         // Si la premiere date de debut a bouge
         if (!_scrollPositionned && (oldMinimumTime != beginTime || oldMaximumTime != endTime))
            setDates(getMinimumDate(), getMaximumDate(),
                     (oldMinimumTime != beginTime ? new Date(beginTime) : getMinimumDate()),
                     (oldMaximumTime != endTime ? new Date(endTime) : getMaximumDate()), true, true);
      }

      // Scale
      drawScale(g, height, true);
      drawScale(g, height, false);
   }

   protected void drawScale(Graphics g, int height, boolean upperScale)
   {
      long dayTime=86400000;
      Dimension size = getDrawableSize();
      Date minimumDate = getMinimumDate();
      long time = minimumDate.getTime();
      int abscisse = -size.width;
      FontMetrics fm = g.getFontMetrics();
      int fontHeight = fm.getHeight();
      int yLabel = (upperScale ? (height/2+fontHeight)/2 : (3*height/2+fontHeight)/2);
      String label = "";
      int space = 2;
      int stepWidth = getStepWidth(upperScale, false);
      int previousDays = 1;
      short scaleType = (upperScale ? _bigScaleType : _scaleType);
      int stepCount = -1;
      int step = (upperScale ? _bigStep : _step);

      // Normal : 1 jour precedents pour etre sur que le dessin de la semaine ou du mois commence en gauche
      if (scaleType == SCALE_WEEK)
         previousDays = 7;
      else if (scaleType == SCALE_MONTH)
         previousDays = 31;

      // StepTime
      long stepTime;
      if (scaleType == SCALE_SECOND)
         stepTime = 1000L;
      else if (scaleType == SCALE_MINUTE)
         stepTime = 60L * 1000L;
      else if (scaleType == SCALE_HOUR)
         stepTime = 3600L * 1000L;
      else // SCALE_DAY et echelles superieures
         stepTime = 86400L * 1000L;

      time = getScaleTime(getAbscisseDate(0), scaleType);
      _LySpecialDay specialDay = null;

      time -= stepTime * previousDays;
      while (abscisse <= size.width)
      {
         abscisse = getDateAbscisse(getScaleTime(time, scaleType));
         if (abscisse > size.width)
            break;

         // Utilise stepCount pour marquer un autre type de lignes quand on passe par exemple d'un jour a un autre
         // stepCount = negatif si les periodes de step sont tronquees par la date de min
         if (stepCount < 0)
         {
            if (scaleType == SCALE_SECOND)
               stepCount = _calendar.get(Calendar.SECOND);
            else if (scaleType == SCALE_MINUTE)
               stepCount = _calendar.get(Calendar.MINUTE);
            else if (scaleType == SCALE_HOUR)
               stepCount = _calendar.get(Calendar.HOUR_OF_DAY);
            else if (scaleType == SCALE_DAY)
               stepCount = _calendar.get(Calendar.DAY_OF_YEAR);
            else if (scaleType == SCALE_WEEK)
               stepCount = _calendar.get(Calendar.WEEK_OF_YEAR);
            else if (scaleType == SCALE_MONTH)
               stepCount = _calendar.get(Calendar.MONTH);
            else if (scaleType == SCALE_YEAR)
               stepCount = _calendar.get(Calendar.YEAR);
         }
         int dayOfWeek = _calendar.get(Calendar.DAY_OF_WEEK);
         int dayOfMonth = _calendar.get(Calendar.DAY_OF_MONTH);
         boolean drawLine = false;
         boolean drawString = false;
         boolean drawStep = stepCount%step == 0;
         boolean drawFader = false;

         specialDay = getSpecialDay(_calendar);
         if (specialDay != null)
         {
            int endWeek = getDateAbscisse(getScaleTime(time+dayTime, SCALE_DAY));
            if (specialDay.getColor() != null)
               g.setColor(specialDay.getColor());
            else
               g.setColor(getWeekEndColor());
            g.fillRect(abscisse, height+1, endWeek-abscisse+1, size.height);
            // Repositionne le calendrier sur la date courante
            getScaleTime(time, scaleType);
         }

         if (scaleType == SCALE_SECOND)
         {
            label = _timeFormat.format(_calendar.getTime());
            drawLine = true;
            if (stepWidth > getStringWidth(label) + space)
               drawString = true;
         }
         else if (scaleType == SCALE_MINUTE)
         {
            label = _timeFormat.format(_calendar.getTime());
            drawLine = true;
            if (stepWidth > getStringWidth(label) + space)
               drawString = true;
         }
         else if (scaleType == SCALE_HOUR)
         {
            // Le 12h : ligne a partir de l'echelle du dessus mais pas de la 2eme
            if (step == 12)
            {
               drawStep = _calendar.get(Calendar.HOUR_OF_DAY) == 0 ||
               _calendar.get(Calendar.HOUR_OF_DAY) == 12;
               drawLine = true;
               drawFader = (_calendar.get(Calendar.HOUR_OF_DAY) == 12);
            }
            else
            {
               if (upperScale && _currentDateDisplayTime)
                  label = _dateFormat.format(_calendar.getTime()) + " " + _timeFormat.format(_calendar.getTime());
               else
                  label = _timeFormat.format(_calendar.getTime());                    
               drawLine = true;
               if (stepWidth > getStringWidth(label) + space)
                  drawString = true;
               // Relay sur l'heure
               else
               {
                  label = ""+_calendar.get(Calendar.HOUR_OF_DAY);
                  if (stepWidth > getStringWidth(label) + space)
                     drawString = true;
               }
            }
         }
         else if (scaleType == SCALE_DAY)
         {
            label = ""+dayOfMonth;
            drawLine = true;
            if (stepWidth > getStringWidth(label) + space)
               drawString = true;
         }
         else if (scaleType == SCALE_WEEK)
         {
            if (dayOfWeek == Calendar.MONDAY)
            {
               label = (_weekInitial == null ? "" : _weekInitial) + _calendar.get(Calendar.WEEK_OF_YEAR);
               drawLine = true;
               if (stepWidth > getStringWidth(label) + space)
                  drawString = true;
            }
         }
         else if (scaleType == SCALE_MONTH)
         {
            if (dayOfMonth == 1)
            {
               label = _monthFormat.format(_calendar.getTime());
               drawLine = true;
               if (stepWidth > getStringWidth(label) + space)
                  drawString = true;
            }
         }
         else if (scaleType == SCALE_YEAR)
         {
            int dayOfYear = _calendar.get(Calendar.DAY_OF_YEAR);
            if (dayOfYear == 1)
            {
               label = ""+_calendar.get(Calendar.YEAR);
               drawLine = true;
               if (stepWidth > getStringWidth(label) + space)
                  drawString = true;
            }
         }

         // Note : on interdit la chaine a hauteur inferieure a la fonte
         if (height < fontHeight)
            drawString = false;

         // Draw
         if (drawLine)
         {
            stepCount++;
            if (drawStep)
            {
               g.setColor(getScaleLinesColor());
               if (upperScale)
                  g.drawLine(abscisse, 0, abscisse, height/2);
               else if (drawFader)
                  LySwingUtils.drawDotLine(g, abscisse, height/2, abscisse, height);
               else
                  g.drawLine(abscisse, height/2, abscisse, height);
               g.setColor(getLinesColor());
               if (!upperScale)
               {
                  if (drawFader)
                     LySwingUtils.drawDotLine(g, abscisse, height, abscisse, size.height);
                  else
                     g.drawLine(abscisse, height, abscisse, size.height);
               }
               if (drawString)
               {
                  g.setColor(getFontColor());
                  if (upperScale)
                     g.setFont(_upperScaleFont);
                  g.drawString(label, abscisse+space, yLabel);
                  g.setFont(_comp.getFont());
               }
   
               // Sensible aux eclats
               if (!upperScale)
               {
                  if (_sensitiveItems == null)
                     _sensitiveItems = new Vector<_LySensitiveItem>();
                  _sensitiveItems.addElement(buildSensitiveItem(new Rectangle(abscisse, height/2, 2, height/2),
                        null, _LySensitiveItem.INTERVAL_CENTER_PART, _calendar.getTime(), _calendar.getTime()));
               }
            }
         }
         time += stepTime;
      }

      // Deplacement
      if (_movedItem == null || upperScale || !_movedItemMoved)
         return;

      // Dessin du mouvement :
      // a/ recherche de la cible (ou pas si decalage horizontal)
      // b/ destimation des dates
      // c/ validation
      Hashtable<LyJTreeElement, Rectangle> treeNodes = getTreeElementPositions();
      if (treeNodes == null || treeNodes.size() == 0)
         return;
      Enumeration<LyJTreeElement> keys = treeNodes.keys();
      Rectangle rect;
      Rectangle movedItemBounds = _movedItem.getRectangle();
      boolean horizontallyMoved = true;
      _movedItemDropTarget = null; // On reinitialise la cible a nulle

      // a/. Recherche la cible
      // on garde le focus si :
      // * si on est en "end" ou si on est en "begin" (et en resize on n'a pas besoin de cible)
      if (movedItemBounds != null && _movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_CENTER_PART
            && (movedItemBounds.y > _movedItemY
                  || movedItemBounds.y+movedItemBounds.height < _movedItemY))
      {
         horizontallyMoved = false;
         _movedItemOffset = 0;
         _movedItemMoved = false;
         while (keys.hasMoreElements())
         {
            Object treeElement = keys.nextElement();
            rect = treeNodes.get(treeElement);

            if (rect != null && rect.y+height < _movedItemY &&
                  rect.y+rect.height+height >= _movedItemY)
            {
               _movedItemDropTarget = treeElement;
               // Utilise ca, pour que una superposition soit ok, directement au dessus et au dessous
               g.setColor(getScaleBackground());
               g.fillRect(0, rect.y+height, size.width, rect.height);
               // Bordure
               g.setColor(getScaleLinesColor());
               LySwingUtils.drawFocus(g, -10, rect.y+height-1, size.width-10, rect.height);
            }
         }
      }

      // b/. Calcul décalage
      if (horizontallyMoved)
      {
         LyGanttElement element = _movedItem.getGanttElement();
         Date beginDate = element.getBeginDate();
         Date endDate = element.getEndDate();
         int beginX = getDateAbscisse(beginDate);
         rect = getElementBounds(element);
         beginX = rect.x;
         int endX = rect.x+rect.width;

         // Rectille les dates grace a la meme method et approximativement a celle de la gauche
         if (_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_RIGHT_PART)
            _movedItemBeginTime = beginDate.getTime();
         else
         {
            _movedItemBeginTime = getAbscisseDate(beginX);
            _movedItemBeginTime = getScaleTime(_movedItemBeginTime, scaleType);
         }
         if (_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_LEFT_PART)
            _movedItemEndTime = endDate.getTime();
         else
         {
            _movedItemEndTime = getAbscisseDate(endX);
            _movedItemEndTime = getScaleTime(_movedItemEndTime, scaleType);
         }
         if (_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_CENTER_PART && endDate != null)
         {
            _movedItemEndTime = _movedItemBeginTime + (endDate.getTime() - beginDate.getTime());
         }

         boolean drawTime = false;
         if (_currentDateDisplayTime && (scaleType == SCALE_SECOND || scaleType == SCALE_MINUTE || scaleType == SCALE_HOUR))
            drawTime = true;
         String beginString = _dateFormat.format(new Date(_movedItemBeginTime));
         String endString = _dateFormat.format(new Date(_movedItemEndTime));
         if (drawTime)
         {
            beginString += " " + _timeFormat.format(new Date(_movedItemBeginTime));
            endString += " " + _timeFormat.format(new Date(_movedItemEndTime));
         }

         // Pour avoir un apercu dates debut fin
         g.setColor(getScaleLinesColor());
         g.drawLine(beginX, height/2, beginX, size.height);
         g.drawLine(endX, height/2, endX, size.height);

         // Ajout des dates debut fin
         // on colle le debut de l'aplat sur l'intervalle si la fin n'est pas la
         // exemple pour la reunion
         g.setColor(getTooltipColor());
         g.fillRect(beginX-getStringWidth(beginString)/(endDate == null ? 2 : 1)-3, height/2-fontHeight-3,
                    getStringWidth(beginString)+3, fontHeight+1);
         g.setColor(getTooltipFontColor());
         g.drawString(beginString, beginX-getStringWidth(beginString)/(endDate == null ? 2 : 1)-1, height/2-fontHeight/2+2);
         g.setColor(getScaleLinesColor());
         g.drawRect(beginX-getStringWidth(beginString)/(endDate == null ? 2 : 1)-3, height/2-fontHeight-3,
                    getStringWidth(beginString)+3, fontHeight+1);
         if (endDate != null)
         {
            g.setColor(getTooltipColor());
            g.fillRect(endX, height/2-fontHeight-3, getStringWidth(endString)+3, fontHeight+1);
            g.setColor(getTooltipFontColor());
            g.drawString(endString, endX+2, height/2-fontHeight/2+2);
            g.setColor(getScaleLinesColor());
            g.drawRect(endX, height/2-fontHeight-3, getStringWidth(endString)+3, fontHeight+1);
         }
      }
   }

   protected void drawCurrentDateCursor(Graphics g, int height)
   {
      // Le curseur
      g.setColor(getFontColor());
      int x = getDateAbscisse(new Date());
      Dimension size = getDrawableSize();
      int[] xArrow = {x-5, x+5, x};
      int[] yArrow = {height, height, height+5};

      // TBD : decalage du texte si plus grand que le canvas ou que la fenetre avec scrollbar etc.
      String label = _dateFormat.format(new Date());
      if (_currentDateDisplayTime)
         label += " " + _timeFormat.format(new Date());
      FontMetrics fm = _comp.getFontMetrics(g.getFont());
      int textWidth = fm.stringWidth(label);
      int xLabel = x+5;
      if (xLabel+textWidth > size.width)
         xLabel = x-5-textWidth;

      g.fillPolygon(xArrow, yArrow, 3);
      g.drawLine(x, height, x, size.height);
      g.drawString(label, xLabel, height+fm.getAscent());
   }

   protected abstract Hashtable<LyJTreeElement, Rectangle> getTreeElementPositions();
   protected abstract int getHeightFactor(Object treeElement);
   protected abstract void setHeightFactor(Object treeElement, int heightFactor);

   protected void drawLines(Graphics g, int scaleHeight)
   {
      boolean firstDraw = false;
      if (!_scrollPositionned)
      {
         _scrollPositionned = true;
         firstDraw = true;
      }

      // Recuperation des positions des composants graphiques de l'arbre
      Hashtable<LyJTreeElement, Rectangle> treeNodes = getTreeElementPositions();
      if (treeNodes == null || treeNodes.size() == 0)
         return;
      Enumeration<LyJTreeElement> keys = treeNodes.keys();
      Dimension size = getDrawableSize();
      Rectangle rect;
      Rectangle boundsTmp;
      Object treeElement;
      LyGanttElement ganttElement;
      Vector<LyGanttElement> ganttElements;
      Date beginDate;
      Date endDate;
      Rectangle elementBounds;
      boolean draw = true;
      Vector<Rectangle> boundsList;
      int beginX;
      int endX;
      int beginY;
      int endY;
      int n;
      int resizeItemWidth = 4;

      // Pour tous les niveaux
      while (keys.hasMoreElements())
      {
         treeElement = keys.nextElement();

         // Les elements graphiques
         ganttElements = _ganttElements.get(treeElement);

         // Recherche les donnnees a partir des Bounds
         // si on change d'element, verifier que aucun n'en contient un autre
         boundsList = new Vector<Rectangle>(1);

         // Hauteur de ligne par defaut
         if (getHeightFactor(treeElement) != 1)
         {
            setHeightFactor(treeElement, 1);
            _tree.repaint();
         }
         if (ganttElements != null && ganttElements.size() > 0)
         {
            // Recherche Bounds
            n = ganttElements.size();
            for (int i = 0; i < n; i++)
            {
               ganttElement = ganttElements.elementAt(i);
               elementBounds = ganttElement.getElementBounds(this, g);
               if (elementBounds != null)
               {
                  // Test si les Bounds sont inclus dans un autre ou l'englobe :
                  // Pour prendre en compte si juste a la limite
                  elementBounds = new Rectangle(elementBounds.x+1, elementBounds.y+1, elementBounds.width-2, elementBounds.height-2);

                  // Rectangle
                  for (int j = 0; j < boundsList.size(); j++)
                  {
                     boundsTmp = boundsList.elementAt(j);
                     if (boundsTmp.intersects(elementBounds))
                     {
                        // Si une ligne en plus
                        if (getHeightFactor(treeElement) != n)
                        {
                           setHeightFactor(treeElement, n);
                           _tree.repaint();
                        }
                        // On continue jusqu'au prochain element de l'arbre
                        i = n;
                     }
                  }
                  boundsList.add(elementBounds);
               }
            }

            // Dessin : un second passage si jamais on depasse le bound maximum en hauteur
            for (int i = 0; i < n; i++)
            {
               ganttElement = ganttElements.elementAt(i);
               beginDate = ganttElement.getBeginDate();
               endDate = ganttElement.getEndDate();
               ganttElement.setDrawingComponent(_comp);
               if (beginDate != null)
               {
                  rect = getElementBounds(ganttElement);
                  if (rect != null)
                  {
                     beginX = rect.x;
                     endX = rect.x+rect.width;
                     beginY = rect.y;
                     endY = rect.y+rect.height;
                     draw = true;

                     // Pas de dessin hors de la zone visible, sauf au premier dessin
                     if (!firstDraw && (endX < 0 || beginX > size.width || endY < 0 || beginY > size.height))
                        draw = false;
                     // Dessine quand meme si des dependances, a cause du angles
                     if (ganttElement.getDependencies() != null && ganttElement.getDependencies().size() > 0)
                        draw = true;
                     if (draw)
                     {
                        ganttElement.draw(this, g, _comp.getBackground(), beginX, endX, beginY, endY);
                        if (_sensitiveItems == null)
                           _sensitiveItems = new Vector<_LySensitiveItem>();

                        // Milieu seulement pour eclat
                        if (endX == beginX)
                        {
                           Point dimension = ganttElement.getGanttImageSize();
                           beginX = beginX-dimension.x/2;
                           endX = endX+dimension.x/2;
                        }

                     // Puis test si la taille necessaire depasse plus que la largeur de l'image
                        boolean leftResizable = ganttElement.isLeftResizable();
                        boolean rightResizable = ganttElement.isRightResizable();
                        if (endX-beginX < 3*resizeItemWidth)
                        {
                           leftResizable = false;
                           rightResizable = false;
                        }

                     // Si depasse alors hotspot : Resize-left = 0, Move = 1,  Resize-right = 2
                        if (endY >= scaleHeight)
                           _sensitiveItems.addElement(buildSensitiveItem(new Rectangle(beginX + (leftResizable ? resizeItemWidth : 0),
                                                                            Math.max(scaleHeight, beginY),
                                                                            endX-beginX - (leftResizable ? resizeItemWidth : 0) - (rightResizable ? resizeItemWidth : 0),
                                                                            endY-Math.max(scaleHeight, beginY)),
                           ganttElement, _LySensitiveItem.INTERVAL_CENTER_PART, beginDate, endDate));
                     // Zones resize gauche
                        if (leftResizable && endY >= scaleHeight)
                           _sensitiveItems.addElement(buildSensitiveItem(new Rectangle(beginX, Math.max(scaleHeight, beginY),
                                                                            resizeItemWidth, endY-Math.max(scaleHeight, beginY)),
                           ganttElement, _LySensitiveItem.INTERVAL_LEFT_PART, beginDate, endDate));
                     // Zones resize droite
                        if (rightResizable && endY >= scaleHeight)
                           _sensitiveItems.addElement(buildSensitiveItem(new Rectangle(endX-resizeItemWidth, Math.max(scaleHeight, beginY),
                                                                            resizeItemWidth, endY-Math.max(scaleHeight, beginY)),
                           ganttElement, _LySensitiveItem.INTERVAL_RIGHT_PART, beginDate, endDate));
                     }
                  }
               }
            }
         }
      }
   }

   protected _LySensitiveItem buildSensitiveItem(Rectangle rectangle, LyGanttElement ganttElement, short intervalPart, Date beginDate, Date endDate)
   {
      return new _LySensitiveItem(rectangle, ganttElement, intervalPart, beginDate, endDate);
   }

   public abstract Rectangle getElementBounds(LyGanttElement ganttElement);

   public abstract void setTooltipFont(Font font);

   /**
    * Selectionne l'ancien scroll et la date de debut
    */
   protected void startResizeScale(int x, int y)
   {
      if (_sensitiveItems == null)
         return;
      _LySensitiveItem prevItem = null;
      _LySensitiveItem currentItem = getSensitiveItem(x, y);

      // A partir des marques d'echelle le prec., (a l'exception du current)
      _LySensitiveItem itemTmp;
      Rectangle rect;
      int n = _sensitiveItems.size();
      for (int i = 0; i < n; i++)
      {
         itemTmp = _sensitiveItems.elementAt(i);
         // On ne prend en compte que les marques de l'echelle : partie elements
         if (itemTmp.getGanttElement() != null)
            continue;
         rect = itemTmp.getRectangle();
         if (prevItem == null)
            prevItem = itemTmp;
         else
         {
            if (rect.x >= prevItem.getRectangle().x
                  && rect.x < x && itemTmp != currentItem)
               prevItem = itemTmp;
         }
      }

      // Pas d'intervalle
      if (prevItem == null || prevItem == currentItem)
         return;
      _resizingScale = true;
      rect = prevItem.getRectangle();

      // Abscisse exacte
      int prevX = rect.x + rect.width/2;
      _resizeScalePrevX = (prevX+x) / 2;

      // Date
      // Interessant de prendre le point milieu car permet d'avoir un delta
      // exact entre les formes avec un rectalage sur l'echelle: 2 minutes par ex
      _resizeScalePrevTime = (currentItem.getBeginDate().getTime() + prevItem.getBeginDate().getTime()) / 2;
      _resizeScaleTime = currentItem.getBeginDate().getTime();
   }

   protected void resizeScale(int x)
   {
      if (x < _resizeScalePrevX+5)
         return;
      float timePerPixel = (float)(_resizeScaleTime - _resizeScalePrevTime) / (float)(x-_resizeScalePrevX);
      // Calcul en x = 0 et x = viewSize.width
      long originTime = _resizeScaleTime - (long)(timePerPixel * x);
      long newBeginTime = originTime;
      long newEndTime = originTime+(long)(timePerPixel * getComponentSize().width);
      if (_minimumIntervalDate.getTime() >= newBeginTime && _maximumIntervalDate.getTime() <= newEndTime)
         setDates(_minimumDate, _maximumDate, new Date(newBeginTime), new Date(newEndTime), false, false);
      else
         setDates(_minimumDate, _maximumDate, new Date(newBeginTime), new Date(newEndTime), _minimumIntervalDate.getTime() > newBeginTime, _maximumIntervalDate.getTime() <= newEndTime);
   }

   protected void startMoveItem(int x, int y)
   {
      if (_sensitiveItems == null)
         return;
      _movedItem = getSensitiveItem(x, y);

      // On memorise aussi les time pour pouvoir affiche les labels pdt le deplacement
      LyGanttElement element = _movedItem.getGanttElement();
      if (element != null)
      {
         _movedItemBeginTime = element.getBeginDate().getTime();
         if (element.getEndDate() != null)
            _movedItemEndTime = element.getEndDate().getTime();
      }
      _movedItemStartX = x;
      _movedItemStartTime = getAbscisseDate(x);
      _movedItemOffset = 0;
      _movedItemY = -1;
      _movedItemMoved = false;
   }

   protected void moveItem(int x, int y)
   {
      long t;
      Dimension size = viewSize();
      if (x > size.width)
      {
         // translatePlanning(false) modifie les abscisses
         translatePlanning(false);
         t = getAbscisseDate(size.width);
      }
      else if (x < 0)
      {
         // translatePlanning(true) modifie les abscisses
         translatePlanning(true);
         t = getAbscisseDate(0);
      }
      else
         t = getAbscisseDate(x);
      long delta = t-_movedItemStartTime;

      int x1 = getDateAbscisse(0);
      int x2 = getDateAbscisse(delta);
      _movedItemOffset = x2 - x1;
      _movedItemMoved = true;
      _movedItemY = y;
      paintComponent();

      // Selection ligne
      LyGanttElement ganttElement = _movedItem.getGanttElement();
      selectLine(ganttElement, true, true);
   }

   protected void stopMoveItem(int y)
   {
      stopMoveItem();
   }

   protected void stopMoveItem()
   {
      if (_movedItem != null && _movedItemMoved)
      {
         LyGanttElement element = _movedItem.getGanttElement();
         Date newBeginDate = new Date(_movedItemBeginTime);
         Date newEndDate = new Date(_movedItemEndTime);

         // Ajustements pour avoir des dates valides : la duree doit valoir au moins un pas d'echelle
         long minTime = 86400000L;
         if (_scaleType == SCALE_SECOND)
            minTime = 1000L;
         else if (_scaleType == SCALE_MINUTE)
            minTime = 60000L;
         else if (_scaleType == SCALE_HOUR)
            minTime = 3600000L;
         if (_movedItem.getIntervalPart() != _LySensitiveItem.INTERVAL_CENTER_PART
               && element.getEndDate() != null
               && newEndDate.getTime() < newBeginDate.getTime() + minTime)
            newEndDate = new Date(newBeginDate.getTime() + minTime);

         if (_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_LEFT_PART)
            newEndDate = element.getEndDate();
         else if (_movedItem.getIntervalPart() == _LySensitiveItem.INTERVAL_RIGHT_PART)
            newBeginDate = element.getBeginDate();

         // Pas de date fin si evenements
         if (element.getEndDate() == null)
            newEndDate = null;

         Date oldBeginDate = element.getBeginDate();
         long offset = newBeginDate.getTime() - oldBeginDate.getTime();

         // Notifie l'identifiant et le decalage de la date de debut
         boolean changed = element.moveDates(newBeginDate, newEndDate);
         if (changed)
         {
            LyActionEvent actionEvent = new LyActionEvent(this, null, String.valueOf(element.getId())+'\u0002'+offset,
                  8);
            if (_actionTransmitter != null)
               _actionTransmitter.processActionEvent(actionEvent);
         }
         LyGanttElement ganttElement = _movedItem.getGanttElement();
         selectLine(ganttElement, true, true);
         _movedItemBeginTime = -1;
         _movedItemEndTime = -1;
         _movedItem = null;
         reset();
      }
      else if (_movedItem != null && _movedItemDropTarget != null)
      {
         LyGetIdInterface idInterface = (LyGetIdInterface)_movedItemDropTarget;
         LyGanttElement element = _movedItem.getGanttElement();
         LyActionEvent dndEvent = new LyActionEvent(this, null, String.valueOf(element.getId())+'\u0002'+idInterface.getId(),
               502);
         if (_actionTransmitter != null)
            _actionTransmitter.processActionEvent(dndEvent);
      }
      _movedItemBeginTime = -1;
      _movedItemEndTime = -1;
      _movedItem = null;
      _movedItemDropTarget = null;
      _tree.repaint();
      paintComponent();
      reset();
   }

   public void startDivideIntervalMode()
   {
      _divideIntervalMode = true;
   }

   protected void startDivideInterval(int x, int y)
   {
      if (_sensitiveItems == null)
         return;
      _LySensitiveItem item = getSensitiveItem(x, y);
      _dividedItem = item.getGanttElement();
      if (_dividedItem != null && _dividedItem.getType() != 1)
         _dividedItem = null;
      if (_dividedItem != null)
      {
         long time = getAbscisseDate(x);
         _dividedItemBeginTime = getScaleTime(time, _scaleType);
      }
   }

   protected void divideInterval(int x)
   {
      Dimension size = viewSize();
      if (x > size.width)
         translatePlanning(false);
      else if (x < 0)
         translatePlanning(true);
   }

   protected void stopDivideInterval(int x)
   {
      if (_dividedItem != null)
      {
         long time = getAbscisseDate(x);
         time = getScaleTime(time, _scaleType);
         LyActionEvent actionEvent = new LyActionEvent(this, null, String.valueOf(_dividedItem.getId())+'\u0002'+_dividedItemBeginTime
               +'\u0002'+time, 15);
         if (_actionTransmitter != null)
            _actionTransmitter.processActionEvent(actionEvent);
      }
      _divideIntervalMode = false;
      _dividedItem = null;
      _dividedItemBeginTime = -1;
      _comp.setCursor(DEFAULT_CURSOR);
      reset();
   }

   /**
    * A partir d'un Listener evenementiel
    */
   public String getToolTipText()
   {
      if (_lastMouseEvent == null)
         return null;
      int x = _lastMouseEvent.getX();
      int y = _lastMouseEvent.getY();
      if (_canvasSplitter != null)
      {
         Point pos = _canvasSplitter.getCurrentPartPosition(true);
         x -= pos.x;
         y -= pos.y;
      }

      _LySensitiveItem item = getSensitiveItem(x, y);
      if (item == null || item.getGanttElement() == null)
         return null;
      return item.getGanttElement().getTooltip();
   }

   public Dimension getMinimumSize()
   {
      return getPreferredSize();
   }

   public Dimension getPreferredSize()
   {
      return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
   }

   public Component getComponent()
   {
      return _comp;
   }

   public LyActionTransmitter getActionTransmitter()
   {
      if (_actionTransmitter == null)
         _actionTransmitter = new LySimpleActionTransmitter();
      return _actionTransmitter;
   }

   public LySelectionTransmitter getSelectionTransmitter()
   {
      if (_selectionTransmitter == null)
         _selectionTransmitter = new LySimpleSelectionTransmitter();
      return _selectionTransmitter;
   }

   /**
    * Evenement de repaint : rafraichissement impose par l'exterieur
    */
   public void componentPainted(PaintEvent event)
   {
      paintComponent();
   }

   /**
    * Dessine la partie courante du splitter
    */
   public void drawInSplitter(Graphics gc, int xOffset, int yOffset)
   {
      _scrollx = xOffset;
      _sensitiveItems = new Vector<_LySensitiveItem>();
      boolean drawHeader = true;
      Dimension dim = _canvasSplitter.getCurrentPartSize(false);
      if (_canvasSplitter.getDrawnPart() == 1
            || _canvasSplitter.getDrawnPart() == 2
            || _canvasSplitter.getDrawnPart() == 3
            || _canvasSplitter.getDrawnPart() == 4)
         drawHeader = false;

      // Clear
      gc.setColor(_comp.getBackground());
      gc.fillRect(0, 0, dim.width+1, dim.height+1);

      // Scales and corresponding lines
      int scaleHeight = (drawHeader ? DEFAULT_SCALE_HEIGHT : 0);
      drawScales(gc, scaleHeight);

      if (!drawHeader)
      {
         // Current date cursor
         if (_currentDateRefreshThread != null)
            drawCurrentDateCursor(gc, scaleHeight);

         // Lines
         Rectangle clipping = gc.getClipBounds();
         if (clipping != null)
            gc.setClip(0, scaleHeight+1, clipping.width, clipping.height-scaleHeight);
         drawLines(gc, scaleHeight);
         gc.setClip(clipping);
      }

      // Border
      if (_drawBorder)
      {
         gc.setColor(Color.DARK_GRAY);
         gc.drawRect(0, 0, dim.width, dim.height);
      }
   }

   public void setCanvasSplitter(LyAbstractCanvasSplitterManager splitter)
   {
      _canvasSplitter = splitter;
   }

   /**
    * Il s'agit de la longueur couverte totale ( translatable dans les 2 sens )
    */
   public Dimension getScrollableSize()
   {
      return computeSize();
   }

   public int getTopHeaderHeight()
   {
      return DEFAULT_SCALE_HEIGHT;
   }

   public int getLeftHeaderWidth()
   {
      return 0;
   }

   public LyAbstractCanvasSplitterManager getCanvasSplitter()
   {
      return _canvasSplitter;
   }

   /**
    * Renvoie l'objet de synchronisation : le tree lock du composant, sinon this.
    */
   public Object getLock()
   {
      if (_comp != null)
         return _comp.getTreeLock();
      return this;
   }

   /** Classe interne d'un attribut d'une sensibilite a un clic de souris
    *
    */
   public class _LySensitiveItem
   {
      /** Parties d'un intervalle */
      public static final short INTERVAL_LEFT_PART = 0;
      public static final short INTERVAL_CENTER_PART = 1;
      public static final short INTERVAL_RIGHT_PART = 2;

      // Attributs partagees
      protected Rectangle _rectangle;
      protected LyGanttElement _element;
      protected short _intervalPart;
      protected Date _beginDate;
      protected Date _endDate;

      public _LySensitiveItem(Rectangle rectangle, LyGanttElement element, short part, Date beginDate, Date endDate)
      {
         _rectangle = rectangle;
         _element = element;
         _intervalPart = part;
         _beginDate = beginDate;
         _endDate = endDate;
      }

      public Rectangle getRectangle()
      {
         return _rectangle;
      }

      public LyGanttElement getGanttElement()
      {
         return _element;
      }

      public short getIntervalPart()
      {
         return _intervalPart;
      }

      public Date getBeginDate()
      {
         return _beginDate;
      }

      public Date getEndDate()
      {
         return _endDate;
      }

      /**
       * Affichage
       */
      public String toString()
      {
         StringBuffer result = new StringBuffer();
         result.append("_LySensitiveItem : ");
         result.append('\n');
         result.append(" rectangle = " + _rectangle);
         result.append('\n');
         result.append(" ganttElement = " + _element);
         result.append('\n');
         result.append(" intervalPart = " + _intervalPart);
         result.append('\n');
         result.append(" beginDate = " + _beginDate);
         result.append('\n');
         result.append(" endDate = " + _endDate);
         return result.toString();
      }
   }

   /**
    * Classe interne pour les evenements de souris
    */
   class _LyGanttCanvasMouseListener implements MouseListener
   {
      /**
       * Mouse entered
       */
      public void mouseEntered(MouseEvent e)
      {
         _lastMouseEvent = e;
      }

      /**
       * Mouse exited
       */
      public void mouseExited(MouseEvent e)
      {
      }

      /**
       * Mouse clicked
       * On ne prend en compte que le double clic
       * Envoi un evenement avec l'identifiant de l'element
       */
      public void mouseClicked(MouseEvent e)
      {
         _lastMouseEvent = e;
         if (e.getClickCount() != 2)
            return;
         int x = e.getX();
         int y = e.getY();
         _LySensitiveItem item = getSensitiveItem(x, y);
         if (item == null)
            return;

         // On arrete au cas ou on etait en train de bouger un item
         stopMoveItem(y);

         // On attrape l'action Open sur le noeud de la rangee de l'item
         if (item.getGanttElement() == null)
            return;
         LyGanttElement element = item.getGanttElement();
         LyActionEvent actionEvent = new LyActionEvent(LyAbstractGanttPanelManager.this, null, element.getId(), 1);
         if (_actionTransmitter != null)
            _actionTransmitter.processActionEvent(actionEvent);
      }

      /**
       * Mouse pressed
       * Sur la partie du gantt on resize l'echelle.
       * TBD : sur une borde on la deplace
       * @param e
       */
      public void mousePressed(MouseEvent e)
      {
         _lastMouseEvent = e;
         int x = e.getX();
         int y = e.getY();
         _LySensitiveItem item = getSensitiveItem(x, y);
         if (item == null)
            return;

         LyGanttElement ganttElement = item.getGanttElement();
         if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0 && ganttElement != null)
         {
            selectLine(ganttElement, true, true);
            popupMenu(e);
         }
         else if (_divideIntervalMode)
            startDivideInterval(x, y);
         else if (ganttElement == null)
            startResizeScale(x, y);
         else
         {
            selectLine(ganttElement, true, true);
            if (item.getIntervalPart() == _LySensitiveItem.INTERVAL_CENTER_PART && ganttElement.isMovable())
               startMoveItem(x, y);
            else if (item.getIntervalPart() == _LySensitiveItem.INTERVAL_LEFT_PART && ganttElement.isLeftResizable())
               startMoveItem(x, y);
            else if (item.getIntervalPart() == _LySensitiveItem.INTERVAL_RIGHT_PART && ganttElement.isRightResizable())
               startMoveItem(x, y);
         }
      }

      /**
       * Mouse released
       * Termine le redimensionnement d'echelle, le deplacement ou la division en cours
       */
      public void mouseReleased(MouseEvent e)
      {
         _lastMouseEvent = e;
         if (_resizingScale)
         {
            _resizingScale = false;
            paintComponent();
         }
         else if (_movedItem != null)
            stopMoveItem(e.getY());
         else if (_divideIntervalMode)
            stopDivideInterval(e.getX());
      }
   }

   /**
    * Classe interne pour les mouvements de souris.
    */
   class _LyGanttCanvasMouseMoveListener implements MouseMotionListener
   {
      /**
       * Mouse dragged : meme traitement que le mouvement
       * @param e
       */
      public void mouseDragged(MouseEvent e)
      {
         mouseMoved(e);
      }

      /**
       * Mouse moved
       * @param e
       */
      public void mouseMoved(MouseEvent e)
      {
         _lastMouseEvent = e;
         int x = e.getX();
         int y = e.getY();
         if (_resizingScale)
            resizeScale(x);
         else if (_movedItem != null)
            moveItem(x, y);
         else if (_divideIntervalMode)
         {
            divideInterval(x);
            _comp.setCursor(DIVIDE_CURSOR);
         }
         else
         {
            _LySensitiveItem item = getSensitiveItem(x, y);
            if (item != null)
            {
               if (item.getGanttElement() != null)
               {
                  if (item.getIntervalPart() == _LySensitiveItem.INTERVAL_CENTER_PART
                        && item.getGanttElement().isMovable())
                     _comp.setCursor(HAND_CURSOR);
                  else if (item.getIntervalPart() == _LySensitiveItem.INTERVAL_LEFT_PART)
                     _comp.setCursor(W_RESIZE_CURSOR);
                  else if (item.getIntervalPart() == _LySensitiveItem.INTERVAL_RIGHT_PART)
                     _comp.setCursor(W_RESIZE_CURSOR);
                  else
                     _comp.setCursor(DEFAULT_CURSOR);
               }
               else
                  _comp.setCursor(W_RESIZE_CURSOR);
            }
            else
               _comp.setCursor(DEFAULT_CURSOR);
         }
      }
   }

   public class _LyGanttCanvasTreeAdjustmentListener implements AdjustmentListener
   {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
         Component bar = null;
         if (e.getSource() instanceof Adjustable &&
               e.getSource() instanceof Component)
            bar = (Component)e.getSource();
         if (bar == null)
            return;

         // Pas de redessin si la barre n'est pas visible
         if (!bar.isVisible())
            return;

         paintComponent();
      }
   }

   /**
    * Classe interne pour rafraichir automatiquement le curseur de la date courante sur le canvas
    */
   class _LyCurrentDateUpdater extends Thread
   {
      // Attributs partages
      Component _canvas;
      int _period;
      volatile boolean _running;

      public _LyCurrentDateUpdater(Component canvas, int period)
      {
         super();
         _canvas = canvas;
         _period = period;
         setDaemon(true);
         setName("BF AppEngine : WIN Gantt current date thread");
      }

      /** Lancement du run */
      public void startRefresh()
      {
         _running = true;
         start();
      }

      /** Arret du run */
      public void stopRefresh()
      {
         _running = false;
      }

      public void run()
      {
         while (_running)
         {
            if (_canvas == null)
               _running = false;
            if (_running)
               _canvas.repaint();
            try
            {
               sleep(_period*1000);
            }
            catch (InterruptedException e)
            {
               e.printStackTrace();
            }
         }
      }
   }

   public static class _LySpecialDay
   {
      public final static short TYPE_DAY_OF_WEEK=0;
      public final static short TYPE_DAY_OF_YEAR=1;
      public final static short TYPE_DAY=2;

      short _type;
      Calendar _calendar;
      Color _color;

      public _LySpecialDay(short type, Calendar calendar, Color color)
      {
         _type = type;
         _calendar = calendar;
         _color = color;
      }

      public boolean matchDate(Calendar calendar)
      {
         if (_type == TYPE_DAY_OF_WEEK && calendar.get(Calendar.DAY_OF_WEEK) == _calendar.get(Calendar.DAY_OF_WEEK))
            return true;
         else if (_type == TYPE_DAY_OF_YEAR && calendar.get(Calendar.MONTH) == _calendar.get(Calendar.MONTH)
               && calendar.get(Calendar.DAY_OF_MONTH) == _calendar.get(Calendar.DAY_OF_MONTH))
            return true;
         else if (_type == TYPE_DAY && calendar.get(Calendar.DAY_OF_YEAR) == _calendar.get(Calendar.DAY_OF_YEAR)
               && calendar.get(Calendar.YEAR) == _calendar.get(Calendar.YEAR))
            return true;
         return false;
      }

      public Color getColor()
      {
         return _color;
      }
   }
}
