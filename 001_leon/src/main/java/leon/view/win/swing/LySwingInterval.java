/*
 * Adapts a gantt interval model to a Swing gantt element. The constructor builds an
 * LyGanttElementImpl with fixed defaults, then copies the model's labels, colours, fonts, edit
 * flags, dates and periods onto it. Dates are stored as strings on the model and parsed lazily
 * into cached Date fields. Parsing uses the date-time format of the enclosing gantt's Swing view,
 * with a date-only format as fallback. The gantt is reached through the parent line's Swing view,
 * so dates, periods and dependencies resolve only once the interval sits in a line attached to a
 * gantt. Dependency ids become references to other intervals' gantt elements.
 */
package leon.view.win.swing;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyGantt;
import leon.view.LyInterval;
import leon.view.LyLine;
import leon.view.LyPeriod;
import leon.view.graphic.LyGraphicalInterval;
import leon.view.win.swing.component.LyGanttElement;
import leon.view.win.swing.component.LyGanttElementImpl;

public class LySwingInterval
		extends LySwingObject
		implements LyGraphicalInterval
{

  public static final String __VERSION =
      "$Id: LySwingInterval.java 28422 2010-11-03 12:03:38Z user1 $";

  protected LyInterval           _interval;
  protected LyGanttElementImpl   _ganttElement;
  /**
   * Cached parse results of the model's begin and end strings. Null means not yet parsed or
   * unparseable; resetDates clears both.
   */
  protected Date                 _beginDate;
  protected Date                 _endDate;



  public LySwingInterval(LyInterval interval)
  {
    super(interval);
    _interval = interval;
    _ganttElement = null;
    // initialize must run before setContent, because setContent writes every property onto the
    // element created there.
    initialize();
    setContent();
  }


  public void initialize()
  {
    // initialisation du GanttElement
    _ganttElement = new LyGanttElementImpl(_interval);
    // The dependency colour is set only here; setContent never changes it.
    _ganttElement.setDependencyColor(getColor("LY_GANTT_DEPENDENCY_COLOR"));

    // par defaut
    _ganttElement.setMovable(false);
    _ganttElement.setLeftResizable(false);
    _ganttElement.setRightResizable(false);
    _ganttElement.setDrawVerticalLines(false);
  }


  /**
   * Colours and fonts fall back to gantt-wide named defaults when the model value is null or
   * empty. Labels and the tooltip go through translate before reaching the element.
   */
  public void setContent()
  {
    String label          = _interval.getLabel();
    String centerLabel    = _interval.getCenterLabel();
    String tooltip        = _interval.getTooltip();
    String color          = _interval.getColor();
    String font           = _interval.getFont();
    
   // couleur de l'intervalle
    if (color != null && color.length() > 0)
      _ganttElement.setColor(getColor(color));
    else
      _ganttElement.setColor(getColor("LY_GANTT_INTERVAL_COLOR"));
    
    // police de caractere
    if (font != null && font.length() > 0)
      _ganttElement.setFont(getFont(font));
    else
      _ganttElement.setFont(getFont("LY_GANTT_FONT"));

    // couleur de font pour le label
    color = _interval.getFontColor();
    if (color != null && color.length() > 0)
      _ganttElement.setLabelColor(getColor(color));
    else
      _ganttElement.setLabelColor(getColor("LY_GANTT_FONT_COLOR"));

     // couleur des lignes verticales
    color = _interval.getVerticalLinesColor();
    // There is no default here, so a null or empty value keeps whatever vertical-lines colour the
    // element already has.
    if (color != null && color.length() > 0)
      _ganttElement.setVerticalLinesColor(getColor(color));

    _ganttElement.setComponent(_interval);
    _ganttElement.setId(_interval.getId());
    _ganttElement.setLabel(translate(label));
    _ganttElement.setCenterLabel(translate(centerLabel));
    _ganttElement.setTooltip(translate(tooltip));
    _ganttElement.setMovable(_interval.isMovable());
    _ganttElement.setLeftResizable(_interval.isLeftResizable());
    _ganttElement.setRightResizable(_interval.isRightResizable());
    _ganttElement.setDrawVerticalLines(_interval.isDrawVerticalLines());

    // Dates are reset before periods. Both need the parent gantt and do nothing useful without it.
    resetDates();
    resetPeriods(null);
  }


  public void setLabel(String label)
  {
    _ganttElement.setLabel(translate(label));
  }


  public void setCenterLabel(String label)
  {
    _ganttElement.setCenterLabel(translate(label));
  }


  public void setTooltip(String tooltip)
  {
    _ganttElement.setTooltip(translate(tooltip));
  }


  public void setColor(String color)
  {
    _ganttElement.setColor(getColor(color));
  }

	public void setFont(String font)
  {
    _ganttElement.setFont(getFont(font));
  }

  public void setForegroundColor(String color)
  {
    _ganttElement.setLabelColor(getColor(color));
  }

  public void setVerticalLinesColor(String color)
  {
    _ganttElement.setVerticalLinesColor(getColor(color));
  }


  // ------------------------------------------------------------
  //                    Fenetrage, dates
  // ------------------------------------------------------------


  public void resetDates()
  {
    // Clearing the caches forces getBeginDate and getEndDate to re-read the model strings. When
    // there is no gantt yet, the caches stay null and the element keeps its previous dates and
    // type.
    _beginDate = null;
    _endDate = null;
    if (getParentGantt() == null)
      return; //incomplet
		Date beginDate = getBeginDate();
		Date endDate = getEndDate();
		DateFormat dateFormat = getDateTimeFormat();
    _ganttElement.setBeginDate(beginDate);
    _ganttElement.setEndDate(endDate);
    _ganttElement.setDateFormat(dateFormat);
    // type 2 sans date de fin, type 1 sinon
    if (endDate == null)
      _ganttElement.setType((short) 2);
    else
      _ganttElement.setType((short) 1);
  }


  /**
   * Both format getters cast the gantt's internal view to LySwingGantt and fail on a null gantt,
   * so callers check getParentGantt first.
   */
  protected DateFormat getDateTimeFormat()
  {
    LyGantt gantt = getParentGantt();
		LySwingGantt winGantt = (LySwingGantt)gantt.getInternalView();
    DateFormat dateFormat = winGantt.getDateTimeFormat();   
    return dateFormat;
  }
        
        
  protected DateFormat getDateFormat()
  {
    LyGantt gantt = getParentGantt();
		LySwingGantt winGantt = (LySwingGantt)gantt.getInternalView();
    DateFormat dateFormat = winGantt.getDateFormat();   
    return dateFormat;
  }
        

  public Date getBeginDate()
  {
    // A null cache is re-parsed on every call, so a missing or unparseable date is retried each
    // time rather than remembered.
    if (_beginDate == null)
			_beginDate = parseDate(_interval.getBeginDate());
    return _beginDate;
  }
    
        
  public Date getEndDate()
  {
    if (_endDate == null)
			_endDate = parseDate(_interval.getEndDate());
    return _endDate;
  }
         


  /**
   * Tries the date-time pattern first and falls back to the date-only pattern, so a value holding
   * only a day fails the first parse and is read by the second. If both fail, or there is no
   * gantt, the result is null and no error is reported.
   */
  public Date parseDate(String value)
  {
    if (value == null || getParentGantt() == null)
      return null;
		DateFormat dateFormat = getDateTimeFormat();
		Date date = null;
    try
    {
      date = dateFormat.parse(value);
    }
    catch (Exception e)
    {
      try
      {
        dateFormat = getDateFormat();
        date = dateFormat.parse(value);
      }
      catch (Exception e2) {}
    }
    return date;
  }
  
        
  public void setBeginDate(String beginDate)
  {
    // The new value is read back from the model by resetDates. The parent must be an LyLine whose
    // view is a LySwingLine, or the casts throw.
    resetDates();
    // on reinitialise toutes les dates de la ligne
		LyLine parent = (LyLine)_interval.getParent();
		LySwingLine internal = (LySwingLine)parent.getInternalView();
    internal.resetDates();
  }
       

  public void setEndDate(String endDate)
  {
    // Follows the same path as setBeginDate: reparse this interval, then reset the whole parent
    // line's dates.
    resetDates();
    // on reinitialise toutes les dates de la ligne
		LyLine parent = (LyLine)_interval.getParent();
		LySwingLine internal = (LySwingLine)parent.getInternalView();
    internal.resetDates();
  }


  // ------------------------------------------------------------
  //                    proprietes d'edition
  // ------------------------------------------------------------


  public void setDrawVerticalLines(boolean drawVerticalLines)
  {
    _ganttElement.setDrawVerticalLines(drawVerticalLines);
  }


  public void setLeftResizable(boolean leftResizable)
  {
    _ganttElement.setLeftResizable(leftResizable);
  }


  public void setRightResizable(boolean rightResizable)
  {
    _ganttElement.setRightResizable(rightResizable);
  }


  public void setMovable(boolean movable)
  {
    _ganttElement.setMovable(movable);
  }


  // ------------------------------------------------------------
  //                    liens entre ganttElements
  // ------------------------------------------------------------


  public void setDependencies(String dependencies)
  {
    // Delegates to the gantt's Swing view to reset dependencies. This fails if the interval has no
    // parent gantt.
    LyGantt gantt = getParentGantt();
		LySwingGantt winGantt = (LySwingGantt)gantt.getInternalView();
    winGantt.resetDependencies();
  }


  /**
   * The id string is split on ' ' and each id is looked up in the parent gantt; ids with no
   * matching component are skipped. Each match contributes the gantt element of its
   * LySwingInterval view. A non-empty string with no parent gantt fails at the lookup.
   */
  protected void resetDependencies()
  {
    // calcul des composants ganttElements dont l'objet concerne
    // a une liste d'ids intervalIds
    String dependencies = _interval.getDependencies();
    Vector<LyGanttElement> result = new Vector<LyGanttElement>();

    if (dependencies == null || dependencies.length() == 0)
    {
      // An empty or absent list clears the links by passing null, never an empty vector.
      _ganttElement.setDependencies(null);
      return;
    }

    // recherche du gantt parent
    LyGantt gantt = getParentGantt();

    // determination des ids d'intervalle
    String[] dependenciesArray = LyString.stringToList(dependencies, ' ');
    if (dependenciesArray != null)
    {
      for (int j=0; j<dependenciesArray.length; j++)
      {
        String intervalId = dependenciesArray[j];
        LyInterval intervalTmp = (LyInterval)gantt.getComponent(intervalId);
        if (intervalTmp != null)
        {
			  	LySwingInterval winInterval =
              (LySwingInterval)intervalTmp.getInternalView(true);
          result.addElement(winInterval.getGanttElement());
        }
      }
    }
    // When no id was found the dependencies are cleared; for example "a b" with only "a" present
    // gives one element.
    _ganttElement.setDependencies(result.isEmpty() ? null : result);
  }


  // ------------------------------------------------------------
  //                    interruptions dans les intervalles
  // ------------------------------------------------------------


  public void addPeriod(LyPeriod period,
                        int position)
  {
    // The whole period list is rebuilt from the model rather than inserted at the given position.
    resetPeriods(null);
  }


  public void removePeriod(LyPeriod period)
  {
    // The removed period is passed along so it is excluded by identity even if the model still
    // lists it.
    resetPeriods(period);
  }


  /**
   * Builds one element period per model period, with both ends parsed as dates (null when
   * unparseable). With no periods, null is passed to the element instead of an empty vector. For
   * example, three periods with the middle one removed give a vector of two.
   */
  protected void resetPeriods(LyPeriod removedPeriod)
  {
    int n = _interval.getPeriodCount();
    // Without a parent gantt there is no date format, so the periods are left untouched.
    if (n > 0 && getParentGantt() == null)
      return; //incomplet
    Vector<LyGanttElementImpl._LyPeriod> periods = n == 0 ? null : new Vector<LyGanttElementImpl._LyPeriod>(n);

    for (int i = 0; i < n; i++)
    {
      LyPeriod period = _interval.getPeriod(i);
      if (period != removedPeriod)
        periods.addElement(new LyGanttElementImpl._LyPeriod(parseDate(period.getBeginDate()),
                                            parseDate(period.getEndDate())));
    }
    _ganttElement.setPeriods(periods);
  }


  // ------------------------------------------------------------
  //                         divers
  // ------------------------------------------------------------


  protected LyGantt getParentGantt()
  {
    // Only an interval whose parent is an LyLine can reach a gantt, through that line's Swing
    // view. Any other parent, or none, gives null.
    LyComponent parent = _interval.getParent();
		if (parent instanceof LyLine)
    {
      LyLine line = (LyLine)parent;
		  LySwingLine winLine = (LySwingLine)line.getInternalView();
      return winLine.getParentGantt();
    }
    return null;
  }


  /**
   * Walks upward from the component's parent and returns the first ancestor line that has at least
   * one LyInterval child; otherwise it recurses from that line. It stops with null at the first
   * ancestor that is not an LyLine. For example, an interval inside line L gives L at once, since
   * the interval is itself such a child.
   */
  protected LyLine getSuperLine(LyComponent component)
  {
    if (component == null)
      return null;

    LyComponent parent = component.getParent();
    if (parent instanceof LyLine)
    {
      LyLine line = (LyLine)parent;
      int n=line.getComponentCount();
      for (int i=0; i<n; i++)
      {
        LyComponent child = line.getComponent(i);
        if (child instanceof LyInterval)
          return line;
      }
      return getSuperLine(line);
    }
    return null;
  }


  // ------------------------------------------------------------
  //                    Interface LySwingComponent
  // ------------------------------------------------------------


  @Override
  public Component getComponent()
  {
    // Returns null: this view exposes its content through getGanttElement rather than through a
    // Component.
    return null;
  }


  // ------------------------------------------------------------
  //                    Interface LyGraphicalInterval
  // ------------------------------------------------------------


  public LyGanttElement getGanttElement()
  {
    return _ganttElement;
  }

 }
