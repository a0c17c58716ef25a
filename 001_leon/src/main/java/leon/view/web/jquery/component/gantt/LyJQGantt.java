package leon.view.web.jquery.component.gantt;

import java.awt.Color;
import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import leon.view.LyComponent;
import leon.view.LyDay;
import leon.view.LyGantt;
import leon.view.LyLine;
import leon.view.graphic.LyGraphicalGantt;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.setinterface.LySetVisibleInterface;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.gantt.line.LyJQLine;
import leon.view.web.jquery.component.panel.LyJQPanel;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQGantt extends LyJQPanel implements LyGraphicalGantt,
		LySetVisibleInterface, LyResetContentInterface, LySetIdleInterface {

	public static final short SCALE_SECOND = 1;
	public static final short SCALE_MINUTE = 2;
	public static final short SCALE_HOUR = 3;
	public static final short SCALE_DAY = 4;
	public static final short SCALE_WEEK = 5;
	public static final short SCALE_MONTH = 6;
	public static final short SCALE_YEAR = 7;

	/**
	 * Field initializers run after the LyJQPanel constructor returns, so getEnvironment() must
	 * already be usable here. The locale carries only the language.
	 */
	protected Locale currentUserLocal = new Locale(getEnvironment()
			.getLanguage());

	protected boolean _initialized;
	protected LyGantt _gantt;

	protected LyGantt.ZoomFactor _scale;
	protected DateFormat _dateTimeFormat;
	protected short _scaleType;
	protected short _bigScaleType;
	protected int _step;
	protected int _bigStep;
	protected String _weekInitial;

	protected DateFormat _dateFormat;
	protected DateFormat _timeFormat;

	protected Date _minimumDate;
	protected Date _maximumDate;

	protected Date _initialBeginDate;
	protected Date _initialEndDate;

	protected Vector<_LySpecialDay> _specialDays;

	public LyJQGantt(LyGantt gantt) {
		super(gantt);
		_gantt = gantt;
		// This stays false while init() and setContent() run, so the refresh() reached through
		// setZoomFactor does not queue a reload before construction ends. init() must run first
		// because it sets the scale types.
		_initialized = false;
		_initialBeginDate = null;
		_initialEndDate = null;
		// Initialise l'affichage du gantt
		init();

		// charge les donnees du gantt

		setContent();

		_initialized = true;
	}

	/**
	 * Compte le nombre de lignes filles visibles d'une ligne
	 * 
	 * @param line
	 * @return
	 */
	public int getVisibleLineCount(LyLine line) {
		if (line == null)
			return 0;

		// Only direct children are counted; lines nested under a child are not.
		int n = line.getComponentCount();
		int count = 0;
		for (int i = 0; i < n; i++) {
			LyComponent son = line.getComponent(i);
			if (son instanceof LyLine && !((LyLine) son).isHidden())
				count++;
		}
		return count;
	}

	/**
	 * Retourne la partie native correspondant au gantt.
	 * 
	 * @return
	 */
	protected LyGantt getGantt() {
		return _gantt;
	}

	@Override
	public void writeHtml(LyWebPageWriter pw) {
		final LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		final Map<String, Object> params = new HashMap<String, Object>();
		// on travaille sur la variable this.lyGantt du template
		params.put("lyGantt", _gantt);
		final String result = templateManager.mergeTemplate("gantt/lyGanttTemplate.vm", params);
		pw.append(result);		
	}

	/**
	 * The three DAY_* factors share one scale pair, and so do the two HOUR_* factors. Column width
	 * and step size tell them apart later by reading the gantt's zoom factor again, not _scale. A
	 * factor that matches no branch, null included, keeps the previous scale types.
	 */
	public void setZoomFactor(LyGantt.ZoomFactor scale) {
		// definie les parametres intelligement
		if (scale == LyGantt.ZoomFactor.MONTH_DAY) {
			// Mois/Jour
			setBigScale(SCALE_MONTH);
			setScale(SCALE_DAY);
		} else if (scale == LyGantt.ZoomFactor.WEEK_DAY) {
			// Semaine/Jour
			setBigScale(SCALE_WEEK);
			setScale(SCALE_DAY);
		} else if (scale == LyGantt.ZoomFactor.DAY_MIDDAY) {
			// Jour/Demi-journee
			setBigScale(SCALE_DAY);
			setScale(SCALE_HOUR);
		} else if (scale == LyGantt.ZoomFactor.DAY_2HOURS) {
			// Jour/2 heures
			setBigScale(SCALE_DAY);
			setScale(SCALE_HOUR);
		} else if (scale == LyGantt.ZoomFactor.DAY_HOUR) {
			// Jour/Heure
			setBigScale(SCALE_DAY);
			setScale(SCALE_HOUR);
		} else if (scale == LyGantt.ZoomFactor.HOUR_15MINUTES) {
			// Heure/15 minutes
			setBigScale(SCALE_HOUR);
			setScale(SCALE_MINUTE);
		} else if (scale == LyGantt.ZoomFactor.HOUR_5MINUTES) {
			// Heure/5 minutes
			setBigScale(SCALE_HOUR);
			setScale(SCALE_MINUTE);
		}
		_scale = scale;
		refresh();
	}

	public void setScale(short scale) {
		_scaleType = scale;
	}

	public void setBigScale(short scale) {
		_bigScaleType = scale;
	}

	public void setContent()
	{
		String dateFormat = _gantt.getDateFormat();
		String timeFormat = _gantt.getTimeFormat();

		if (dateFormat == null)
			dateFormat = "dd/MM/yyyy";

		if (timeFormat == null)
			timeFormat = "HH:mm:ss";

		setDateFormat(dateFormat, timeFormat);

		// The computation and the write-back happen under the gantt's lock, so code that also
		// synchronizes on the gantt never sees one date updated without the other.
		synchronized (_gantt) {
			computeDates();

			Date minimumDate = _minimumDate;
			Date maximumDate = _maximumDate;


			// The date is written with the combined date-time format, so parseDate reads it back
			// on its first attempt. With the default "HH:mm:ss", milliseconds are dropped.
			_gantt.setBeginDate(_dateTimeFormat.format(minimumDate));
			_gantt.setEndDate(_dateTimeFormat.format(maximumDate));
		}
		resetSpecialDays();

	}

	/**
	 * Calculate the limit of date for the gantt chart
	 */

	protected void computeDates() {
		Date beginTmp = null;
		Date endTmp = null;
		Date minimumDate = null;
		Date maximumDate = null;
		for (int i = 0; i < _gantt.getLineCount(); i++) {
			LyLine line = _gantt.getLine(i);
			// Every line's internal view must be an LyJQLine. Null limits are skipped, so lines
			// without dates do not affect the range.
			LyJQLine internal = (LyJQLine) line.getInternalView();
			beginTmp = internal.getLimitDate(false);
			endTmp = internal.getLimitDate(true);
			
			if (beginTmp != null) {
				if (minimumDate == null) {
					minimumDate = beginTmp;
				} else if (minimumDate.after(beginTmp)) {
					minimumDate = beginTmp;
				}
			}
			if (endTmp != null) {
				if (maximumDate == null) {
					maximumDate = endTmp;
				} else if (maximumDate.before(endTmp)) {
					maximumDate = endTmp;
				}
			}
		}
		// maintenant pour etre clair sur le comportement
		if (minimumDate == null)
		{
			// When no line has a begin limit, the range starts today at 00:00:00 in the default
			// zone. Milliseconds keep their current value.
			TimeZone tz = TimeZone.getDefault();
			Locale loc = Locale.getDefault();
			Calendar calendar = Calendar.getInstance(tz, loc);

			calendar.setTimeInMillis(new Date().getTime());
			
			// on va laisser le jour d'aujourd'hui...
			// on retire l'heure si elle est presente
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			minimumDate = new Date(calendar.getTimeInMillis());
		}
		
		if (maximumDate == null)
		{
			// When no line has an end limit, one week is shown from the begin: 7 * 24 * 3600 *
			// 1000 = 604,800,000 ms.
			maximumDate = new Date(minimumDate.getTime() + (7 * 24 * 3600 * 1000L));
		}
		else if (maximumDate.equals(minimumDate))
		{
			// tout est sur le meme jour, on rajoute jusqu'a 3 jours
			minimumDate = new Date(minimumDate.getTime() - 3 * 24 * 3600 *1000L);
			// Only an exact millisecond match reaches this branch. The range is widened by
			// 259,200,000 ms (3 days) on each side, six days in all.
			maximumDate = new Date(maximumDate.getTime() + 3 * 24 * 3600 *1000L);
		}

		// ajustement avec la donnee provenant de la mise en page
		Date beginDate = getBeginDate();
		Date endDate = getEndDate();
		// The dates stored in the gantt take precedence over the limits of the lines. setContent
		// writes the computed range back into the gantt, so every later call finds those strings
		// here and keeps that range even when the line limits have moved. On the first call
		// nothing parses, and the fields are still null, so the computed values are kept.
		if (beginDate != null){
			minimumDate = new Date(beginDate.getTime());
		}
		if (endDate != null){
			maximumDate = new Date(endDate.getTime());
		}
		_minimumDate = new Date(minimumDate.getTime());
		_maximumDate = new Date(maximumDate.getTime());

	}

	/**
	 * Retourne le format de date interne
	 * 
	 * @return
	 */
	public DateFormat getDateTimeFormat() {
		return _dateTimeFormat;
	}

	/**
	 * Reapplique les informations concernant les jours speciaux.
	 * 
	 */
	protected void resetSpecialDays() {
		TimeZone tz = TimeZone.getDefault();
		Locale loc = Locale.getDefault();

		// appliquer les reglage sur les jours dependants
		int n = _gantt.getDayCount();
		Vector<_LySpecialDay> result = null;
		// With no days the vector stays null and setSpecialDays keeps the previous list, so an
		// empty day list leaves the earlier colours in place.
		if (n > 0)
			result = new Vector<_LySpecialDay>(n);
		for (int i = 0; i < n; i++) {
			LyDay day = _gantt.getDay(i);
			Calendar calendar = Calendar.getInstance(tz, loc);
			short type;
			// A DAY_OF_WEEK entry keeps only the weekday. The rest of the calendar stays at the
			// current time and is ignored by matchDate.
			if (day.getType() == LyDay.Type.DAY_OF_WEEK) {
				type = _LySpecialDay.TYPE_DAY_OF_WEEK;
				if (day.getDayOfWeek() == LyDay.DayOfWeek.MONDAY)
					calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				else if (day.getDayOfWeek() == LyDay.DayOfWeek.TUESDAY)
					calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
				else if (day.getDayOfWeek() == LyDay.DayOfWeek.WEDNESDAY)
					calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
				else if (day.getDayOfWeek() == LyDay.DayOfWeek.THURSDAY)
					calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
				else if (day.getDayOfWeek() == LyDay.DayOfWeek.FRIDAY)
					calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
				else if (day.getDayOfWeek() == LyDay.DayOfWeek.SATURDAY)
					calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
				else if (day.getDayOfWeek() == LyDay.DayOfWeek.SUNDAY)
					calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			} else if (day.getType() == LyDay.Type.DAY_OF_YEAR) {
				type = _LySpecialDay.TYPE_DAY_OF_YEAR;

				// The value must parse with the date-time or the date-only format, otherwise
				// parseDate gives null.
				Date date = parseDate(day.getValue());
				if (date == null)
					continue;
				calendar.setTime(date);
			} else {
				type = _LySpecialDay.TYPE_DAY;

				Date date = parseDate(day.getValue());
				if (date == null)
					continue;
				calendar.setTime(date);
			}

			String color = day.getColor();

			_LySpecialDay specialDay = new _LySpecialDay(type, calendar, color);
			result.addElement(specialDay);
		}

		setSpecialDays(result);

	}

	/**
	 * Modifie la liste des jours a montrer en couleur differentes
	 */
	public void setSpecialDays(Vector<_LySpecialDay> days) {
		if (days == null || days.size() == 0)
			return; // on ne change rien
		// The vector is copied, so later changes to the caller's vector do not affect matching.
		_specialDays = new Vector<_LySpecialDay>(days);

	}

	/**
	 * Donne la date de debut
	 * 
	 * @return
	 */
	public Date getBeginDate() {
		String beginDate = _gantt.getBeginDate();
		Date result = parseDate(beginDate);
		return (result == null ? _minimumDate : result);
	}

	/**
	 * Donne la date de fin
	 * 
	 * @return
	 */
	public Date getEndDate() {
		String endDate = _gantt.getEndDate();
		Date result = parseDate(endDate);
		return (result == null ? _maximumDate : result);
	}

	/**
	 * Permet de parser une date au format de date du gantt
	 * 
	 * @param date
	 * @return
	 */
	protected Date parseDate(String date) {
		// The combined date-time format is tried first, then the date-only format. If both fail
		// the result is null, which getBeginDate and getEndDate replace with the computed limits.
		if (date == null)
			return null;

		Date result = null;
		try {
			result = _dateTimeFormat.parse(date);
		} catch (Exception e) {
			try {
				result = _dateFormat.parse(date);// essai en etant informel
			} catch (Exception e2) {
			}
		}
		return result;
	}

	/**
	 * initialise l'affichage
	 */
	public void init() {
		// Legende pour la semaine dans les grandes echelles
		_weekInitial = getWeekInitalDependsOnLanguage();

		// en fonction de la valeur par defaut, va builder les échelles
		// grandes
		setZoomFactor(_gantt.getZoomFactor());

	}

	/**
	 * retourne l'intial local de semaine
	 * 
	 * @return
	 */
	private String getWeekInitalDependsOnLanguage() {
		// The environment language must be non-null. Any language other than "en" or "ar" gets
		// "S".
		if (_environment.getLanguage().equals("en"))
			return "W";

		if (_environment.getLanguage().equals("ar"))
			return "\u00d8\u00ac"; // initiale de semaine en arabe

		else
			return "S";

	}

	/**
	 * Cette fonction retourne la couleur de la cle
	 * 
	 * @return Color
	 * @param key
	 *            String
	 */
	public final Color getColor(String key) { 
		return (Color) getEnvironment().getColor(key);
	}

	public final Font getFont(String key) { 
		return (Font) getEnvironment().getFont(key);
	}

	/**
	 * Lit le format de date
	 * 
	 * @return DateFormat
	 */
	public DateFormat getDateFormat() {
		return _dateFormat;
	}

	/**
	 * Permet de modifier le format des dates et de l'heure
	 * 
	 * @param dateFormat
	 * @param timeFormat
	 */
	protected void setDateFormat(String dateFormat, String timeFormat) {
		if (dateFormat != null)
			_dateFormat = new SimpleDateFormat(dateFormat);

		if (timeFormat != null)
			_timeFormat = new SimpleDateFormat(timeFormat);

		// With a null time format, the combined pattern is the date pattern alone.
		String dateTimeFormat = dateFormat;
		if (timeFormat != null)
			dateTimeFormat += (" " + timeFormat);

		_dateTimeFormat = new SimpleDateFormat(dateTimeFormat);
	}

	public java.util.List<LyLine> getGanttLines() {

		List<LyLine> lines = new ArrayList<LyLine>();

		for (int lineIndex = 0; lineIndex < _gantt.getLineCount(); lineIndex++) {
			LyLine currentLine = _gantt.getLine(lineIndex);
			lines.add(currentLine);
		}

		return lines;

	}

	public void setIdle(boolean status) {
		// On ne fait rien ?!

	}

	public void resetContent() {
		// rien a faire
	}

	public void resetContent(boolean full) {
		// rien a faire
	}

	public void setVisible(boolean status) {
		// rien a faire
	}

	public void setBeginDate(String beginDate) {
		// The argument is not used. setContent recomputes from the dates already stored in the
		// gantt.
		setContent();
		refresh();
	}

	public void setEndDate(String endDate) {
		setContent();
		refresh();
	}

	/**
	 * Permet de recharger le noeud du gantt meme dans le jTree
	 */
	@Override
	public void refresh() {
		if (_initialized){
			_viewManager.addToReloadComponents(_gantt);
		}
	}

	public void setHCenteredLine(String hCenteredLine) {
		// rien a faire
	}

	public void setVCenteredLine(String vCenteredLine) {
		// rien a faire
	}

	public void addLine(LyLine lineToAdd, int position) {
		// on impose un reload du gantt
		_viewManager.addToReloadComponents(_gantt);
	}

	public void removeLine(LyLine lineToRemove) {
		final LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		final Map<String, Object> params = new HashMap<String, Object>();	

		// on supprime la ligne du gantt
		final LyJQLine jQLine = (LyJQLine) lineToRemove.getInternalView();
		// The client node is addressed as "tree_" plus this component's id, the same id
		// getReloadScript replaces. refresh() then also queues a full reload.
		params.put("ganttTreeId","tree_" + getId());
		params.put("lineId",jQLine.getId());
		
		final String removeNodeScript = templateManager.mergeTemplate("ajax/gantt/removeLine.vm", params);
		_viewManager.addToUpdateScript(removeNodeScript);

		refresh();
	}

	public void addDay(LyDay daies, int pos) {
		// pas besoin de faire grand chose
	}

	public void removeDay(LyDay daies) {
		// pas besoin de faire grand chose
	}

	public boolean isGantt() {
		return true;
	}

	@Override
	public String getReloadScript() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lyGantt", _gantt);

		final LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		String ganttScript = templateManager.mergeTemplate("/gantt/lyGanttTemplate.vm", params);
		
		// on supprime les echappements utilises pour velocity
		ganttScript = TemplateUtils.getFormattedJs(ganttScript);
		
		params = new HashMap<String, Object>();
		params.put("content", ganttScript);
		params.put("componentId", "tree_" + getId());
		return templateManager.mergeTemplate("ajax/replaceContent.vm", params);

	}

	/**
	 * On souhaite conserver une trace de la date de debut initiale afin de ne
	 * pas reduire ou reinitialiser la visibilite precedemment choisie.
	 * 
	 * @return
	 */
	public Date getInitialBeginDate() {
		// The first result is recorded once and never replaced. The method returns the earlier of
		// that value and the current begin date, so narrowing the begin date later does not shrink
		// the drawn range.
		Date beginDate = getBeginDate();
		if (_initialBeginDate == null)
			_initialBeginDate = beginDate;
		if (beginDate.before(_initialBeginDate))
			return beginDate;
		else
			return _initialBeginDate;
	}

	public Date getInitialEndDate() {
		// Mirrors getInitialBeginDate and returns the later of the first recorded end date and the
		// current one.
		Date endDate = getEndDate();
		if (_initialEndDate == null)
			_initialEndDate = endDate;
		if (endDate.after(_initialEndDate))
			return endDate;
		else
			return _initialEndDate;
	}

	/**
	 * Permet de definir le temps entre deux refresh de la date courante
	 * 
	 * @param currentDateRefreshPeriod
	 */
	public void setCurrentDateRefreshPeriod(int currentDateRefreshPeriod) {
		// DO NOTHING
	}

	/**
	 * Build a string with the month name followed by the year
	 * 
	 * @param calendar
	 * @return month name and year
	 */
	public String getMonthNameAndYear(Calendar calendar) {
		Calendar c = Calendar.getInstance(currentUserLocal);
		SimpleDateFormat f = new SimpleDateFormat("MMMM yyyy", currentUserLocal);
		c.setTime(calendar.getTime());
		return f.format(c.getTime());
	}

	/**
	 * Build a string with the abbreviated day's name
	 * 
	 * @param tempCalendar
	 * @return
	 */
	public String getShortDayName(Calendar tempCalendar) {
		Calendar calendar = Calendar.getInstance(currentUserLocal);
		SimpleDateFormat f = new SimpleDateFormat("EEE", currentUserLocal);
		calendar.setTime(tempCalendar.getTime());
		return f.format(calendar.getTime());
	}

	private String getLongDayName(Calendar ganttCalendar) {
		Calendar calendar = Calendar.getInstance(currentUserLocal);
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", currentUserLocal);
		calendar.setTime(ganttCalendar.getTime());
		return f.format(calendar.getTime());
	}

	/**
	 * Retourne le label de l'echelle demander pour l'etape du gantt
	 * 
	 * @param ganttCalendar
	 * @param scaleType
	 */
	private String getStepLabel(Calendar ganttCalendar, short scaleType) {
		String labelToDisplay = "";
		if (scaleType == SCALE_MONTH) {
			labelToDisplay = getMonthNameAndYear(ganttCalendar);

		} else if (scaleType == SCALE_WEEK) {
			// The week number comes from a Calendar in the default locale and is prefixed by the
			// language-dependent initial.
			labelToDisplay = _weekInitial + ganttCalendar.get(Calendar.WEEK_OF_YEAR);

		} else if (scaleType == SCALE_DAY) {
			// The upper-scale pass calls this with _bigScaleType. For the DAY_* zoom factors, the
			// upper cells therefore get the full dd/MM/yyyy date, while day columns under a month
			// or week show the day number and short name.
			if (scaleType == _bigScaleType) {// cas du zoomer le jour
				labelToDisplay = getLongDayName(ganttCalendar);
			} else {
				labelToDisplay = ganttCalendar.get(Calendar.DATE) + "<br>" + getShortDayName(ganttCalendar);
			}

		} else if (scaleType == SCALE_HOUR) {
			LyGantt.ZoomFactor zoomFactor = getGantt().getZoomFactor();
			// Half-day columns are left unlabelled, since the upper scale already shows the day.
			if(zoomFactor != null && zoomFactor.equals(LyGantt.ZoomFactor.DAY_MIDDAY)){
				labelToDisplay = "";
			}else{
				labelToDisplay = getHour(ganttCalendar);
			}

		} else if (scaleType == SCALE_MINUTE) {
			labelToDisplay = getHourAndMinutes(ganttCalendar);

		} else if (scaleType == SCALE_SECOND) {
			labelToDisplay = ganttCalendar.get(Calendar.SECOND) + "";
		}

		return labelToDisplay;
	}

	/**
	 * Build a string with the hour and minutes
	 * 
	 * @param calendar
	 * @return
	 */
	private String getHourAndMinutes(Calendar calendar) {
		Calendar c = Calendar.getInstance(currentUserLocal);
		SimpleDateFormat f = new SimpleDateFormat("HH:mm", currentUserLocal);
		c.setTime(calendar.getTime());
		return f.format(c.getTime());
	}

	private String getHour(Calendar calendar) {
		final Calendar c = Calendar.getInstance(currentUserLocal);
		final SimpleDateFormat f = new SimpleDateFormat("HH", currentUserLocal);
		c.setTime(calendar.getTime());
		return f.format(c.getTime()) + ":00";
	}
	
	/**
	 * @param beginDate
	 * @param numberOfStep
	 * @param scaleType
	 * @param endDate
	 * @return
	 */
	private Calendar getNextStepCalendar(Date beginDate, int numberOfStep,
			short scaleType, Date endDate) {
		// Each step is computed from beginDate plus numberOfStep units and then aligned to the
		// unit boundary, so the first column is usually partial. Month example: a begin of 15
		// March 10:00 gives 15 April, aligned to 1 April 00:00, for step 1, and 1 May for step 2.
		// The first column therefore covers 15 March to 1 April.
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTime(beginDate);
		if (scaleType == SCALE_MONTH) {
			tempCalendar.add(Calendar.MONTH, numberOfStep);
			tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
			tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
			tempCalendar.set(Calendar.MINUTE, 0);
			tempCalendar.set(Calendar.SECOND, 0);

		} else if (scaleType == SCALE_WEEK) {
			tempCalendar.add(Calendar.WEEK_OF_MONTH, numberOfStep);
			tempCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		} else if (scaleType == SCALE_DAY) {
			tempCalendar.add(Calendar.DAY_OF_MONTH, numberOfStep);

			tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
			tempCalendar.set(Calendar.MINUTE, 0);
			tempCalendar.set(Calendar.SECOND, 0);
		} else if (scaleType == SCALE_HOUR) {
			LyGantt.ZoomFactor zoomFactor = getGantt().getZoomFactor();
			if(zoomFactor != null && zoomFactor.equals(LyGantt.ZoomFactor.DAY_MIDDAY)){
				tempCalendar.add(Calendar.HOUR, 12*numberOfStep);
			}else if(zoomFactor != null && zoomFactor.equals(LyGantt.ZoomFactor.DAY_2HOURS)){
				tempCalendar.add(Calendar.HOUR, 2*numberOfStep);
			}else{
				tempCalendar.add(Calendar.HOUR, numberOfStep);
			}
			tempCalendar.set(Calendar.MINUTE, 0);
			tempCalendar.set(Calendar.SECOND, 0);

		} else if (scaleType == SCALE_MINUTE) {
			LyGantt.ZoomFactor zoomFactor = getGantt().getZoomFactor();
			if(zoomFactor != null && zoomFactor.equals(LyGantt.ZoomFactor.HOUR_15MINUTES)){
				tempCalendar.add(Calendar.MINUTE, 15*numberOfStep);
			}else if(zoomFactor != null && zoomFactor.equals(LyGantt.ZoomFactor.HOUR_5MINUTES)){
				tempCalendar.add(Calendar.MINUTE, 5*numberOfStep);
			}else{
				tempCalendar.add(Calendar.MINUTE, numberOfStep);
			}
			tempCalendar.set(Calendar.SECOND, 0);

		} else if (scaleType == SCALE_SECOND) {
			tempCalendar.add(Calendar.SECOND, numberOfStep);
		}

		//Dans le cas ou l'on depasse, on prend la derniere dates de depart
		if (tempCalendar.getTime().after(endDate)) {
			tempCalendar.setTime(endDate);
		}

		return tempCalendar;
	}
	
	private Calendar getGanttCalendar(Date date){
		Calendar ganttCalendar = Calendar.getInstance();
		ganttCalendar.setTime(date);
		return ganttCalendar;
	}
	
	/**
	 * Retourne les elements de l'echelle du haut
	 * 
	 * @return ArrayList<Object[]> : tableau contenant pour chaque element
	 *         Object[0] = label affiche Object[1] = colspan pour affichage
	 */
	public ArrayList<Object> getUpperScaleElements() {
		ArrayList<Object> valuesList = new ArrayList<Object>();
		
		Date beginDate = getInitialBeginDate();
		Date endDate = getInitialEndDate();
		
		int numberOfStep;
		String labelToDisplay = "";
		short scaleType = _bigScaleType;
				
		Calendar ganttCalendar = getGanttCalendar(beginDate);
		
		Date stepDate = ganttCalendar.getTime();
		Date nextStepDate = null;
		Object[] tempArray = null;
		
		numberOfStep=0;
		
		while(stepDate.before(endDate)){
			numberOfStep++;
			
			labelToDisplay = getStepLabel(ganttCalendar, scaleType);
			
			//Calcul du prochain pas 
			ganttCalendar = getNextStepCalendar(beginDate, numberOfStep, _bigScaleType, endDate);
			nextStepDate = ganttCalendar.getTime();
			
			tempArray= new Object[]{
					labelToDisplay,
					getUpperScaleColSpan(stepDate, nextStepDate)
			};
					
			valuesList.add(tempArray);
			
			stepDate = nextStepDate;
		}
		return valuesList;
	}
	
	public ArrayList<Object> getPlanningDownScaleElements(){
		ArrayList<Object> valuesList = new ArrayList<Object>();
		
		_LySpecialDay specialDay = null;
		Date beginDate = getInitialBeginDate();
		Date endDate = getInitialEndDate();
		
		long periodLengthInMilliSecond = 0L;
		
		
		Calendar ganttCalendar = getGanttCalendar(beginDate);
		
		Date stepDate = ganttCalendar.getTime();
		
		int numberOfStep=0;
		Date nextStepDate = null;
		String labelToDisplay="";
		
		while(stepDate.before(endDate)){
			
			numberOfStep++;
						
			// The fader test below calls equals on the zoom factor, so this path needs a non-null
			// factor, unlike the step helpers.
			labelToDisplay = getStepLabel(ganttCalendar, _scaleType);
			
			//Etablir s'il y a une date speciale
			specialDay = getSpecialDay(ganttCalendar);
			
			
			/* Afficher le relief uniquement si un decoupage dans la journée, se fait par midi */
			boolean drawFader = (getGantt().getZoomFactor().equals(LyGantt.ZoomFactor.DAY_MIDDAY) && ganttCalendar.get(Calendar.HOUR_OF_DAY) == 12);
						
			//Calcul du prochain pas 
			ganttCalendar = getNextStepCalendar(beginDate, numberOfStep, _scaleType, endDate);
			// ganttCalendar is replaced here, so the label, special day and fader flag above must
			// be read while it still holds the step start.
			nextStepDate = ganttCalendar.getTime();
			
			periodLengthInMilliSecond = nextStepDate.getTime() - stepDate.getTime();
					
			Object[] tempArray=new Object[]{
					labelToDisplay,
					getDownScaleColSpan(periodLengthInMilliSecond),
					specialDay,
					getFloatScaleTypeColSpan(periodLengthInMilliSecond),
					drawFader
			};
			
			valuesList.add(tempArray);
			
			stepDate = nextStepDate;
		}
		
		return valuesList;
	}
	

	
	/**
	 * Retourne la valeur du colspan pour une periode
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	private Integer getUpperScaleColSpan(Date beginDate, Date endDate) {
		// The lower-scale walk restarts at this upper boundary. Each lower step, a partial one
		// included, adds at least one column to the upper cell.
		long periodLengthInMilliSecond = 0L;
		
		int numberOfStep;
		
		
		Calendar ganttCalendar = getGanttCalendar(beginDate);
		
		Date stepDate = ganttCalendar.getTime();
		numberOfStep = 0;
		
		Date nextStepDate = null;
				
		int nbColSpan = 0;		
		
		while(stepDate.before(endDate)){
			
			numberOfStep++;
						
			//Calcul du prochain pas 
			ganttCalendar = getNextStepCalendar(beginDate, numberOfStep, _scaleType, endDate);
			nextStepDate = ganttCalendar.getTime();
			
			periodLengthInMilliSecond = nextStepDate.getTime() - stepDate.getTime();
			nbColSpan += getDownScaleColSpan(periodLengthInMilliSecond);

			stepDate = nextStepDate;
		}
		return nbColSpan;
	}
	
	
	
	
	private Integer getDownScaleColSpan(long periodLengthInMilliSecond) {		
		float realColSpan = getFloatScaleTypeColSpan(periodLengthInMilliSecond);
		// The value is truncated but never drops below one column. On the day scale, an 18 hour
		// first step is 0.75 and a 36 hour step is 1.5, and both are drawn as 1 column. The
		// fractional value is passed to the template separately.
		int intColSpan = (int) realColSpan;
		
		if(intColSpan == 0){
			return 1;
		} 
		
		return intColSpan;
	}
	
	private Float getFloatScaleTypeColSpan(
			long periodLengthInMilliSecond) {
		//Determination de la valeur de l'etape en millisecondes pour pouvoir comparer avec la duree entre les 2 dates
		double stepWidthInMilliSecond = getStepWidthInMilliSecond();
		//Calcul du colspan pour les cases grandes echelles du haut
		float realColSpan = (float) ((periodLengthInMilliSecond) / stepWidthInMilliSecond);
		return realColSpan;
	}
	
	public long getStepWidthInMilliSecond(){
		long step = 0L;
		short scaleType = _scaleType;
		
		if(scaleType == SCALE_SECOND){
			step = getSecondsStep(1);
		}
		else if (scaleType == SCALE_MINUTE){
			LyGantt.ZoomFactor zoomFactor = getGantt().getZoomFactor();
			if(zoomFactor != null && zoomFactor.equals(LyGantt.ZoomFactor.HOUR_15MINUTES)){
				step = getSecondsStep(15 * 60L);
			}else if(zoomFactor != null && zoomFactor.equals(LyGantt.ZoomFactor.HOUR_5MINUTES)){
				step = getSecondsStep(5 * 60L);
			}else{
				step = getSecondsStep(60L);
			}
			
		}else if (scaleType == SCALE_HOUR){
			LyGantt.ZoomFactor zoomFactor = getGantt().getZoomFactor();
			if(zoomFactor != null && zoomFactor.equals(LyGantt.ZoomFactor.DAY_MIDDAY)){
				step = getSecondsStep(12 * 3600L);
			}else if(zoomFactor != null && zoomFactor.equals(LyGantt.ZoomFactor.DAY_2HOURS)){
				step = getSecondsStep(2 * 3600L);
			}else{
				step = getSecondsStep(3600L);
			}			
			
		}else if (scaleType == SCALE_DAY){
			step = getDaysStep(1);
			
		}else if(scaleType == SCALE_WEEK){
			step = getDaysStep(7);
			
		}else if(scaleType == SCALE_MONTH){
			// Month and year widths are fixed at 30 and 365 days. A 31 day month on the month
			// scale therefore yields a float colspan of about 1.033, and a 28 day February about
			// 0.933.
			step = getDaysStep(30);
			
		}else if(scaleType == SCALE_YEAR){
			step = getDaysStep(365);
			
		}
				
		return step;
	}
	
	protected long getDaysStep(int days) {
		// The long factor keeps the arithmetic in long. 365 days is 31,536,000 seconds, and
		// 31,536,000,000 ms would not fit in an int.
		return getSecondsStep(days * 24 * 3600L);
	}

	protected long getSecondsStep(long seconds) {
		long step = 1000L * seconds;
		return step;
	}
	
	/**
	 * The position, in steps of the scale, of the gantt's begin date in the drawn range (which the page scrolls to: the
	 * date of Go to a date, the drawn range kept wider).
	 */
	public float getBeginPosition() {
		return getXPositionOfGivenDate(getGanttCalendar(getBeginDate()));
	}

	/**
	 * Calcule la position d'une date, exprimee en nombre d'etapes de l'echelle
	 * depuis la date de debut initiale du gantt. La valeur est negative si la
	 * date se trouve avant le debut du gantt.
	 */
	public float getXPositionOfGivenDate(Calendar intervaleCalendar) {
		
		Calendar beginCalendar = Calendar.getInstance();
		beginCalendar.setTime(getInitialBeginDate());
		
		beginCalendar = resetCalendarDependsOnScaleType(beginCalendar);
		
		long stepLength=getStepWidthInMilliSecond();				
		// Day scale example: a begin of 3 May 10:00 is reset to 3 May 00:00, so 4 May 12:00 gives
		// 36 h / 24 h = 1.5. Dates before the origin give negative values.
		return ((float)(intervaleCalendar.getTime().getTime()-beginCalendar.getTimeInMillis()))/stepLength;
	}
	
	public String getDateForGivenXPosition(float xPosition){
		long stepLength=getStepWidthInMilliSecond();
		// This is the inverse of getXPositionOfGivenDate: it is measured from the same reset
		// origin and then truncated to the scale unit. Day scale from 3 May 00:00: 1.5
		// gives 4 May 12:00, which is truncated to 4 May 00:00.
		long postionInMilliSecond=(long)(stepLength*xPosition);
		
		Calendar beginCalendar = Calendar.getInstance();
		beginCalendar.setTime(getInitialBeginDate());	
		beginCalendar = resetCalendarDependsOnScaleType(beginCalendar);
		beginCalendar.setTimeInMillis(beginCalendar.getTimeInMillis()+postionInMilliSecond);
		
		if(_scaleType == SCALE_YEAR || _scaleType == SCALE_MONTH || _scaleType == SCALE_WEEK || _scaleType == SCALE_DAY){
			beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
			beginCalendar.set(Calendar.MINUTE, 0);
			beginCalendar.set(Calendar.SECOND, 0);
			
		}else if(_scaleType == SCALE_HOUR){
			beginCalendar.set(Calendar.MINUTE, 0);
			beginCalendar.set(Calendar.SECOND, 0);
			
		}else if(_scaleType == SCALE_MINUTE){
			beginCalendar.set(Calendar.SECOND, 0);
		}
		
		return _dateTimeFormat.format(beginCalendar.getTime());
	}
	
	
	
	public float getBeginDatePosition(){
		Calendar beginCalendar = Calendar.getInstance();
		beginCalendar.setTime(getBeginDate());
		
		// A position before the origin is clamped to 0.
		if(getXPositionOfGivenDate(beginCalendar)< 0){
			return 0;
		}else{
			return getXPositionOfGivenDate(beginCalendar);
		}		
	}
	
	public float getEndDatePosition(){
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(getEndDate());		
		return getXPositionOfGivenDate(endCalendar);		
	}

	/**
	 * Permet de reseter un calendar en fonction du zoomFactor (scaleType)
	 * ex pour le jours mais initialise heure minute seconde à 0
	 */
	private Calendar resetCalendarDependsOnScaleType(Calendar beginDateCalendar) {
		switch (_scaleType) {

		case SCALE_SECOND:
			break;
		case SCALE_MINUTE:
			beginDateCalendar.set(Calendar.SECOND, 0);
			break;
		case SCALE_HOUR:
			beginDateCalendar.set(Calendar.MINUTE, 0);
			beginDateCalendar.set(Calendar.SECOND, 0);
			break;
		case SCALE_DAY:
			beginDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
			beginDateCalendar.set(Calendar.MINUTE, 0);
			beginDateCalendar.set(Calendar.SECOND, 0);
			break;
		case SCALE_WEEK:
			beginDateCalendar.set(Calendar.DAY_OF_WEEK, 0);
			break;
		case SCALE_MONTH:
			beginDateCalendar.set(Calendar.DATE, 0);
			break;
		case SCALE_YEAR:
			beginDateCalendar.set(Calendar.MONTH, 0);
			break;
		}
		return beginDateCalendar;
	}
	
	/**
	 * Retourne un objet _LySpecialDay correspondant à la date specifiée
	 * @param calendar date at which we search a special day
	 * @return
	 */
	private _LySpecialDay getSpecialDay(Calendar calendar) {
		if (_specialDays == null || _specialDays.size() == 0)
			return null;
		int n = _specialDays.size();
		for (int i = 0; i < n; i++) {
			_LySpecialDay day = _specialDays.elementAt(i);
			if (day.matchDate(calendar))
				return day;
		}
		return null;
	}
	
	
	/**
	 * Represente un jours particulier
	 */
	public static class _LySpecialDay {
		public static final short TYPE_DAY_OF_WEEK = 0;
		public static final short TYPE_DAY_OF_YEAR = 1;
		public static final short TYPE_DAY = 2;

		short _type;
		Calendar _calendar;
		String _color;

		/**
		 * Constructeur
		 * 
		 * @param type
		 * @param calendar
		 * @param color
		 */
		public _LySpecialDay(short type, Calendar calendar, String color) {
			_type = type;
			_calendar = calendar;
			_color = color;
		}

		/**
		 * Permet de savoir si une date correspond a ce jour special
		 * 
		 * @param calendar
		 * @return
		 */
		public boolean matchDate(Calendar calendar) {
			// DAY_OF_YEAR compares the month and day, so it repeats every year. TYPE_DAY also
			// requires the same year.
			if (_type == TYPE_DAY_OF_WEEK
					&& calendar.get(Calendar.DAY_OF_WEEK) == _calendar
							.get(Calendar.DAY_OF_WEEK)) {
				return true;
			} else if (_type == TYPE_DAY_OF_YEAR
					&& calendar.get(Calendar.MONTH) == _calendar
							.get(Calendar.MONTH)
					&& calendar.get(Calendar.DAY_OF_MONTH) == _calendar
							.get(Calendar.DAY_OF_MONTH)) {
				return true;
			} else if (_type == TYPE_DAY
					&& calendar.get(Calendar.DAY_OF_YEAR) == _calendar
							.get(Calendar.DAY_OF_YEAR)
					&& calendar.get(Calendar.YEAR) == _calendar
							.get(Calendar.YEAR)) {
				return true;
			}
			return false;
		}

		/**
		 * Retourne la couleur de ce jour special
		 * 
		 * @return
		 */
		public String getColor() {
			return _color;
		}
	}

}
