package leon.view.web.jquery.component.form.field.date;

import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import leon.misc.LyDateFormatter;
import leon.misc.LyString;
import leon.view.LyDate;
import leon.view.LyDateBase;
import leon.view.graphic.LyGraphicalDate;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.fieldItem.LyJQFieldItem;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQDate extends LyJQFieldItem implements LyGraphicalDate {
	// Element
	protected LyDate _date;

	public LyJQDate(LyDate _date) {
		super(_date);
		this._date = _date;
	}

	public String[] getDateLabels() {
		// The label is split on spaces into date, time and am/pm words. The result is always
		// {combined value, date, time, am/pm}, and parts that are not found stay empty strings.
		String label = getHtmlString(_date.getLabel());
		String[] labels = LyString.stringToList(label, ' ');
		String dateLabel = "";
		String timeLabel = "";
		String amPmLabel = "";

		LyDateBase.Type type = _date.getType();

		// Type de saisie
		boolean addDate = (type == LyDateBase.Type.DATE_TIME || type == LyDateBase.Type.DATE_HOUR_MIN || type == LyDateBase.Type.DATE);
		boolean addTime = (type == LyDateBase.Type.DATE_TIME || type == LyDateBase.Type.TIME || type == LyDateBase.Type.DATE_HOUR_MIN || type == LyDateBase.Type.HOUR_MIN);

		// Si l'utilisateur souhaite saisir une date et une heure
		if (addDate && addTime) {
			// With both date and time, the words are read in order: date, then time, then am/pm.
			dateLabel = labels[0];

			// Si il y a une heure et un am/pm
			if (labels.length > 2 && labels[1] != null && labels[1].length() > 0){
				timeLabel = labels[1];
				amPmLabel = labels[2];
			}
			// Si il y a une heure mais pas d'am/pm
			else if (labels.length > 1 && labels[1] != null && labels[1].length() > 0) {
				timeLabel = labels[1];
			}
			// Si il y a une date et pas d'heure on initialise l'heure courante
			else if (dateLabel != null && dateLabel.length() > 0) {
				Date currentDate = new Date();
				// 4 : heure/minute, 3 : heure/minute/seconde
				int timeType = (type == LyDateBase.Type.DATE_HOUR_MIN || type == LyDateBase.Type.HOUR_MIN) ? 4 : 3;
				String format = getEnvironment().getStringDateFormat(timeType);

				String formattedDate = LyDateFormatter.format(currentDate, format, getEnvironment());
				String timeLabels[] = LyString.stringToList(formattedDate, ' ');

				// The formatted current time is split again. Two words mean time plus am/pm, and
				// one word means no am/pm.
				if (timeLabels.length == 2) {
					timeLabel = timeLabels[0];
					amPmLabel = timeLabels[1];
				}
				// Pas de am pm
				else if (timeLabels.length == 1) {
					timeLabel = timeLabels[0];
				}
			}
		}

		// que la date
		else if (addDate) {
			dateLabel = labels[0];
		}

		// que l'heure
		else if (addTime) {
			// On a une heure et un am/pm
			if (labels.length > 2) {
				timeLabel = labels[1];
				amPmLabel = labels[2];
			}
			// On a une heure suivie d'un am/pm
			else if (labels.length > 1 && (isAmLabel(labels[1]) || isPmLabel(labels[1]))) {
				timeLabel = labels[0];
				amPmLabel = labels[1];
			}
			// On a une heure et pas d'am/pm
			else if (labels.length > 1) {
				timeLabel = labels[1];
			}
			// Juste l'heure
			else {
				timeLabel = labels[0];
			}
		}

		// Rebuilds the combined value with single spaces. For example, date "d", time "t" and
		// am/pm "p" give "d t p". An empty time drops both the time and the am/pm.
		String initialValue = dateLabel;

		// Si on a une date et une heure on doit ajouter le separateur
		if (dateLabel != null && dateLabel.length() != 0 && timeLabel.length() != 0) {
			initialValue += " ";
		}

		initialValue += timeLabel;

		// Si on a une heure et un am/pm on rajoute un separateur
		if (timeLabel.length() != 0 && amPmLabel.length() != 0) {
			initialValue += " " + amPmLabel;
		}

		return new String[] { initialValue, dateLabel, timeLabel, amPmLabel };
	}

	public boolean isDate() {
		LyDateBase.Type type = _date.getType();

		if (type == LyDateBase.Type.DATE_TIME || type == LyDateBase.Type.DATE_HOUR_MIN || type == LyDateBase.Type.DATE)	{
			return true;
		}

		return false;
	}

	public boolean isTime() {
		LyDateBase.Type type = _date.getType();

		if (type == LyDateBase.Type.DATE_TIME || type == LyDateBase.Type.TIME || type == LyDateBase.Type.DATE_HOUR_MIN || type == LyDateBase.Type.HOUR_MIN) {
			return true;
		}

		return false;
	}

	public boolean isSeconde() {
		LyDateBase.Type type = _date.getType();

		// Only the full date-time and time types carry seconds. The hour/minute types do not.
		if (type == LyDateBase.Type.DATE_TIME || type == LyDateBase.Type.TIME) {
			return true;
		}

		return false;
	}

	public boolean isAmPm() {
		// Analyse du format de la date et du format de saisie
		boolean isTimeHourMin = (_date.getType() == LyDateBase.Type.DATE_HOUR_MIN || _date.getType() == LyDateBase.Type.HOUR_MIN);
		String timeStringFormat = getEnvironment().getStringDateFormat(isTimeHourMin ? 4 : 3);

		// Le format de la date envoyee au serveur contient le am/pm.
		boolean addAmPm = false;
		// Am/pm is offered only when the time format string ends with " a". A marker placed
		// anywhere else is not detected.
		if (timeStringFormat.endsWith(" a")) addAmPm = true;

		return addAmPm;
	}

	public boolean isAmLabel(String label) {
		String amLabel = getAmPmLabels()[0];
		return amLabel.equals(label);
	}

	public boolean isPmLabel(String label) {
		String pmLabel = getAmPmLabels()[1];
		return pmLabel.equals(label);
	}

	public String[] getAmPmLabels() {
		// Labels come from DateFormatSymbols for the date locale. Index 0 is AM and index 1 is PM,
		// which isAmLabel and isPmLabel rely on.
		Locale locale = _environment.getDateLocale();
		DateFormatSymbols dfs = new DateFormatSymbols(locale);
		return dfs.getAmPmStrings();
	}

	public boolean isDateInstance() {
		return true;
	}

	@Override
	public void setLabel(String label) {
		// Labels are recomputed from the field's own label, and each of the date, time and am/pm
		// inputs gets its own update script.
		String[] labels = getDateLabels();

		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();

		// Si l'utilisateur souhaite saisir une date on met a jour le champs date
		if (isDate()) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("componentId", "date_" + getId());
			params.put("value", TemplateUtils.getFormattedJs(labels[1]));
			String script = templateManager.mergeTemplate("ajax/form/field/setLabel.vm", params);

			// On ajoute le nouveau js
			_viewManager.addToUpdateScript(script);
		}

		// Si l'utilisateur souhaite saisir une heure on met a jour le champs time
		if (isTime()) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("componentId", "time_" + getId());
			params.put("value", TemplateUtils.getFormattedJs(labels[2]));
			String script = templateManager.mergeTemplate("ajax/form/field/setLabel.vm", params);

			// On ajoute le nouveau js
			_viewManager.addToUpdateScript(script);
		}

		// Si l'utilisateur souhaite saisir un am/pm on le met a jour
		if (isAmPm()) {
			Map<String, Object> params = new HashMap<String, Object>();
			// The am/pm select is rebuilt as a whole instead of relabeled, so the selected option
			// follows the current label.
			params.put("componentId", "time_ampm_" + getId());
			params.put("content", getAmPmContent());
			String script = templateManager.mergeTemplate("ajax/replaceContent.vm", params);

			// On ajoute le nouveau js
			_viewManager.addToUpdateScript(script);
		}

		// On free
		Map<String, Object> params = null;
	}

	public String getAmPmContent() {
		String id = getId();
		String[] label = getDateLabels();
		String[] amPmLabels = getAmPmLabels();
		boolean isAm = isAmLabel(label[3]);
		boolean isPm = isPmLabel(label[3]);

		StringBuffer buffer = new StringBuffer();

		// The blank option is selected when the am/pm word matches neither locale string, for
		// example when no am/pm word was found.
		buffer.append("<option id='time_noampm_" + id + "' " +
				(!isAm && !isPm ? "selected='true'" : "") +
				"></option>");

		// AM
		buffer.append("<option id='time_am_" + id + "' " +
				(isAm ? "selected='true'" : "") +
				">" + amPmLabels[0] + "</option>");

		// PM
		buffer.append("<option id='time_pm_" + id + "' " +
				(isPm ? "selected='true'" : "") +
				">" + amPmLabels[1] + "</option>");

		return buffer.toString();
	}
}
