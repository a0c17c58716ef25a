/*
 * Web view for one option of a choice; it writes no HTML of its own and turns check and enable
 * changes into script fragments. setChecked and setEnabled each merge a template with the option
 * and the new flag, then append the result to the view manager's update script. The option's
 * parent must be a LyChoice, and isEnabled also expects that choice's parent to be a LyFormField.
 */
package leon.view.web.jquery.component.form.field.choice;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.graphic.LyGraphicalOption;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQOption extends LyJQInternalView implements LyGraphicalOption {
	// Element
	protected LyOption _option;
	protected String _formId;
	// Templates
	private static final String OPTION_SET_ENABLED_TEMPLATE = "form/field/choice/actions/setEnabled.vm";
	private static final String OPTION_SET_CHECKED = "form/field/choice/actions/setChecked.vm";


	public LyJQOption(LyOption _option) {
		super(_option);
		this._option = _option;
		this._formId = null;
	}

	public boolean isEnabled(LyOption option) {
		LyChoice choice = (LyChoice)_option.getParent();
		LyFormField field = (LyFormField)choice.getParent();
		LyComponent parent = choice;
		// Walks up from the choice until it reaches a LyForm or runs out of parents; if there is
		// no form ancestor, form stays null and the form-editable test counts as passed.
		do parent = parent.getParent();
		while (parent != null && !(parent instanceof LyForm));
		LyForm form = (LyForm)parent;
		if (_option.isEnabled() && (form == null ? true : form.isEditable()) && field.isEditable() && field.isEnabled())
			return true;
		return false;
	}

	@Override
	public String getReloadScript() {
		// Returns null: this view supplies no reload script of its own.
		return null;
	}

	@Override
	public void setChecked(boolean checked) {
		LyChoice choice = (LyChoice)_option.getParent();

		// Si pas checked et mode unique (on doit s'assurer qu'un option est checked!)
		if (!checked && !choice.isMultiple()) {
			// Only for unchecking in single-select mode: if any other option is still checked,
			// nothing is sent. For example, with options A, B and C where B is checked, unchecking
			// A returns early; if none of the others is checked, the uncheck script is sent.
			int oCount = choice.getOptionCount();
			boolean isChecked = false;

			// On verifie si au moins une option est checked
			for (int i=0;i<oCount;i++) {
				LyOption opt = choice.getOption(i);
				// Compared by reference, so the option being unchecked never counts itself.
				if (opt != _option) isChecked = (isChecked || opt.isChecked());
			}

			// Si on a trouves une option checked on ne fait rien
			if (isChecked) return;
		}

		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("option",  _option);
		params.put("checked", checked);

		String editableCell = templateManager.mergeTemplate(OPTION_SET_CHECKED, params);
		_viewManager.addToUpdateScript(editableCell);
		params = null;
		editableCell = null;
	}

	public void setEnabled(boolean enabled) {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("option",  _option);
		params.put("enabled", enabled);

		String editableCell = templateManager.mergeTemplate(OPTION_SET_ENABLED_TEMPLATE, params);
		_viewManager.addToUpdateScript(editableCell);
		params = null;
		editableCell = null;
	}

	/**
	 * Left empty: options produce no markup here.
	 */
	@Override
	public void writeHtml(LyWebPageWriter pw) {
	}
}
