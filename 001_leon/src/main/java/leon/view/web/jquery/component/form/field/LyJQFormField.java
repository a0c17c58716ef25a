/*
 * Adapts a form field to the jQuery web view by turning changes on the field into client-side
 * script. Hiding, state and message changes merge a template into a script and append it to the
 * view manager's update script. Every other change queues the field for reload, and
 * getReloadScript later rebuilds the caption and content from templates and wraps each in a
 * replace script aimed at the element ids ending in "_caption" and "_content". The class also
 * holds grid layout attributes, mirrors horizontal alignment in right-to-left mode, and exposes
 * type-test and alignment helpers.
 */
package leon.view.web.jquery.component.form.field;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyArea;
import leon.view.LyBoolean;
import leon.view.LyChoice;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyConstraintBase;
import leon.view.LyDate;
import leon.view.LyDictionary;
import leon.view.LyFieldItem;
import leon.view.LyFile;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyGauge;
import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.LyIcon;
import leon.view.LyLabel;
import leon.view.LyLink;
import leon.view.LyList;
import leon.view.LyNumber;
import leon.view.LyPanel;
import leon.view.LyRelation;
import leon.view.LyTable;
import leon.view.LyText;
import leon.view.LyToolBar;
import leon.view.graphic.LyGraphicalFormField;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetFocusInterface;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.LyJQConstants;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.LyJQInternalView;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQFormField extends LyJQInternalView implements LyGraphicalFormField, LyResetContentInterface, LySetFocusInterface  {

	/**
	 * Alignment values handed out by the alignment getters; getHAlign also compares stored values
	 * against LEFT_ALIGN and RIGHT_ALIGN to decide when to mirror.
	 */
	protected static String LEFT_ALIGN = "left"; //$NON-NLS-1$

	protected static String RIGHT_ALIGN = "right"; //$NON-NLS-1$

	protected static String CENTER_ALIGN = "center"; //$NON-NLS-1$

	protected static String TOP_ALIGN = "top"; //$NON-NLS-1$

	protected static String MIDDLE_ALIGN = "middle"; //$NON-NLS-1$

	protected static String BOTTOM_ALIGN = "bottom"; //$NON-NLS-1$

	/**
	 * Joined with the field state to form a colour key, so state 3 looks up "LY_LABEL_STATE_3".
	 */
	protected static String LABEL_STATE_PREFIX = "LY_LABEL_STATE_"; //$NON-NLS-1$
	
	/**
	 * Keys for the template parameter maps. The merged templates read values under these names, so
	 * a renamed key leaves the template without its value.
	 */
	protected static String HIDE_PARAM = "hide";
	
	protected static String STATE_PARAM = "state";
	
	protected static String FORM_FIELD_PARAM = "formField";
	
	protected static String JQ_FORM_FIELD_PARAM = "web2FormField";
	
	/**
	 * Template paths passed to the view manager's template bean for merging.
	 */
	protected static String SHOW_HIDE_TEMPLATE = "form/field/actions/toggle.vm";
	
	protected static String SET_STATE_TEMPLATE = "form/field/actions/setFieldState.vm";
	
	protected static String FORM_FIELD_TEMPLATE_CAPTION = "form/field/lyFormFieldCaptionTemplate.vm";
	
	protected static String FORM_FIELD_TEMPLATE_CONTENT = "form/field/lyFormFieldContentTemplate.vm";
	
	protected static String JQ_FORM_FIELD_ID_PARAM = "formFieldId";
	
	protected static String FORM_FIELD_MESSAGE_PARAM = "message";
	
	protected static String FORM_FIELD_STATE_PARAM = "state";
	
	protected static String SET_MESSAGE_TEMPLATE = "ajax/form/field/setMessage.vm";

	/**
	 * The wrapped field. Reloads are queued for it, and the reload templates render it.
	 */
	protected LyFormField _field;

	private int colSpan;

	private int rowSpan;

	private int colWeight;

	private String vAlign;

	private String hAlign;

	public LyJQFormField(LyFormField field) {
		super(field);
		_field = field;
	}

	/**
	 * True only when the direct parent is a LyForm; a null parent gives false because instanceof
	 * is false for null.
	 */
	public boolean isMakeTable() {
		LyComponent parent = _field.getParent();
		return parent instanceof LyForm;
	}



	
	/**
	 * Returns 2 for every field; the argument is not read.
	 */
	public short getWarningState(LyFormField field) {
		return 2;
	}

	/**
	 * Reads the field's current state, so the colour follows the state at call time.
	 */
	public String getWarningColor(LyFormField field) {
		return getHexColor(LABEL_STATE_PREFIX + field.getState());
	}

	/**
	 * In right-to-left mode LEFT yields "right" and RIGHT yields "left". CENTER is never swapped,
	 * and any other value, including null, yields null.
	 */
	public String getHtmlHAlignment(LyConstraintBase.HAlign hAlign) {
		if (hAlign == LyConstraintBase.HAlign.LEFT) {
			if (_viewManager.isRtlMode()) {
				return RIGHT_ALIGN;
			}
			return LEFT_ALIGN;
		}
		if (hAlign == LyConstraintBase.HAlign.RIGHT) {
			if (_viewManager.isRtlMode()) {
				return LEFT_ALIGN;
			}
			return RIGHT_ALIGN;
		}
		if (hAlign == LyConstraintBase.HAlign.CENTER) {
			return CENTER_ALIGN;
		}
		return null;
	}

	/**
	 * Static and never mirrored, because vertical placement does not depend on text direction; an
	 * unmatched or null value gives null.
	 */
	public static String getHtmlVAlignment(LyConstraintBase.VAlign vAlign) {
		if (vAlign == LyConstraintBase.VAlign.TOP) {
			return TOP_ALIGN;
		}
		if (vAlign == LyConstraintBase.VAlign.MIDDLE) {
			return MIDDLE_ALIGN;
		}
		if (vAlign == LyConstraintBase.VAlign.BOTTOM) {
			return BOTTOM_ALIGN;
		}
		return null;
	}

	/**
	 * The int cast drops any fraction, so a weight of 2.7 becomes 2.
	 */
	public int getColWeight(LyConstraint constraint) {
		return (int) constraint.getColWeight();
	}

	/**
	 * One instanceof test per component type, each false for a null item.
	 */
	public boolean isLyTextInstance(LyComponent item) {
		return item instanceof LyText;
	}

	public boolean isLyDateInstance(LyComponent item) {
		return item instanceof LyDate;
	}

	public boolean isLyHrefInstance(LyComponent item) {
		return item instanceof LyHRef;
	}

	public boolean isLyHrefsInstance(LyComponent item) {
		return item instanceof LyHRefs;
	}

	public boolean isPanelInstance(LyComponent item) {
		return item instanceof LyPanel;
	}

	public boolean isLyChoiceInstance(LyComponent item) {
		return item instanceof LyChoice;
	}

	public boolean isLyBooleanInstance(LyComponent item) {
		return item instanceof LyBoolean;
	}

	public boolean isLyNumberInstance(LyComponent item) {
		return item instanceof LyNumber;
	}

	public boolean isLyGaugeInstance(LyComponent item) {
		return item instanceof LyGauge;
	}

	public boolean isLyListInstance(LyComponent item) {
		return item instanceof LyList;
	}

	public boolean isLyFileInstance(LyComponent item) {
		return item instanceof LyFile;
	}

	/**
	 * Takes a LyFieldItem rather than a LyComponent, unlike the other type tests.
	 */
	public boolean isIconInstance(LyFieldItem fieldItem) {
		return fieldItem instanceof LyIcon;
	}

	public boolean isLyRelationInstance(LyComponent item) {
		return item instanceof LyRelation;
	}

	public boolean isLyDictionaryInstance(LyComponent item) {
		return item instanceof LyDictionary;
	}

	public boolean isLyLinkInstance(LyComponent item) {
		return item instanceof LyLink;
	}

	public boolean isLyLabelInstance(LyComponent item) {
		return item instanceof LyLabel;
	}

	public boolean isLyAreaInstance(LyComponent item) {
		return item instanceof LyArea;
	}

	public boolean isLyTableInstance(LyComponent item) {
		return item instanceof LyTable;
	}

	/**
	 * Ignores the argument and only queues a full reload, so the rebuilt markup is rendered from
	 * the field itself rather than from this value.
	 */
	public void setChecked(boolean isChecked) {
		reloadComponent();
	}

	public void setEditable(boolean isEditable) {
		reloadComponent();
	}

	public void setEnabled(boolean isEnabled) {
		reloadComponent();
	}

	/**
	 * Changes visibility through a toggle script instead of a reload, so the field's markup on the
	 * client is kept. The template receives the hide flag and this adapter.
	 */
	public void setHidden(boolean isHidden) {
		Map<String, Object> params = new HashMap<String, Object>();		
		params.put(HIDE_PARAM, isHidden);
		params.put(JQ_FORM_FIELD_PARAM, this);
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();

		String hideScript = templateManager.mergeTemplate(SHOW_HIDE_TEMPLATE, params);
		_viewManager.addToUpdateScript(hideScript);
		hideScript = null;
		params = null;
	}

	public void setOptional(boolean isOptional) {
		reloadComponent();
	}

	/**
	 * Like setHidden, this sends a script built from the state template instead of reloading the
	 * field.
	 */
	public void setState(short state) {
		
		Map<String, Object> params = new HashMap<String, Object>();		
		params.put(STATE_PARAM, state);
		
		params.put(JQ_FORM_FIELD_PARAM, this);
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();

		String stateScript = templateManager.mergeTemplate(SET_STATE_TEMPLATE, params);
		_viewManager.addToUpdateScript(stateScript);
		stateScript = null;
		params = null;
	}

	public void setToolBar(LyToolBar toolBar) {
		reloadComponent();
	}

	public void resetContent() {
		reloadComponent();
	}

	public void resetContent(boolean full) {
		reloadComponent();
	}

	/**
	 * Does nothing, so focus is never moved on the client.
	 */
	public void setFocus() {
	}

	/**
	 * Writes nothing; the field's markup comes from the templates merged in getReloadScript.
	 */
	public void writeHtml(LyWebPageWriter pw) {
	}

	/**
	 * Queues the model field, not this adapter, with the view manager for a later reload.
	 */
	public void reloadComponent() {
		_viewManager.addToReloadComponents(_field);
	}


	/**
	 * Renders the caption template with the field and environment, formats the result as
	 * JavaScript, and wraps it in a replace script for id + "_caption". The same steps then run
	 * for the content with id + "_content". The caption script always comes first in the result.
	 */
	@Override
	public String getReloadScript() {
		StringBuffer result = new StringBuffer();
		Map<String, Object> params = new HashMap<String, Object>();		
		params.put(FORM_FIELD_PARAM, _field);
		params.put("environment", getEnvironment());
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		//reload whole field
		String caption = templateManager.mergeTemplate(FORM_FIELD_TEMPLATE_CAPTION, params);
		caption = TemplateUtils.getFormattedJs(caption);
		
		// A fresh map is used so the replace template receives only the content and the target id.
		params = new HashMap<String, Object>();		
		params.put("content", caption);
		params.put("componentId", getId()+"_caption");
		caption = null;					
		result.append(templateManager.mergeTemplate(LyJQConstants.REPLACE_SCRIPT_TEMPLATE, params));
		params = null;
		
		
		// The content template receives only the field and no environment, unlike the caption
		// template.
		params = new HashMap<String, Object>();		
		params.put(FORM_FIELD_PARAM, _field);
		String fieldContent = templateManager.mergeTemplate(FORM_FIELD_TEMPLATE_CONTENT, params);
		fieldContent = TemplateUtils.getFormattedJs(fieldContent);
		
		params = new HashMap<String, Object>();		
		params.put("content", fieldContent);
		params.put("componentId", getId()+"_content");
		fieldContent = null;					
		result.append(templateManager.mergeTemplate(LyJQConstants.REPLACE_SCRIPT_TEMPLATE, params));
		params = null;
		
		return result.toString();
		
		
	}
	
	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getColWeight() {
		return colWeight;
	}

	public void setColWeight(int colWeight) {
		this.colWeight = colWeight;
	}

	public String getVAlign() {
		return vAlign;
	}

	public void setVAlign(String align) {
		vAlign = align;
	}

	/**
	 * Mirrors "left" and "right" in right-to-left mode, so a stored "right" reads back as "left".
	 * Other values, including null, are returned unchanged.
	 */
	public String getHAlign() {
		if (LEFT_ALIGN.equals(hAlign)) {
			if (_viewManager.isRtlMode()) {
				return RIGHT_ALIGN;
			}
		} else if (RIGHT_ALIGN.equals(hAlign)) {
			if (_viewManager.isRtlMode()) {
				return LEFT_ALIGN;
			}
		}
		return hAlign;
	}

	public void setHAlign(String align) {
		hAlign = align;
	}

	/**
	 * The state is read from the field when this runs, so a state change made afterwards is not
	 * included in this script.
	 */
	public void setMessage(String message) {
		Map<String, Object> params = new HashMap<String, Object>();		
		params.put(JQ_FORM_FIELD_ID_PARAM, getId());
		params.put(FORM_FIELD_MESSAGE_PARAM, message);
		params.put(FORM_FIELD_STATE_PARAM, _field.getState());		
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		String stateScript = templateManager.mergeTemplate(SET_MESSAGE_TEMPLATE, params);
		_viewManager.addToUpdateScript(stateScript);
		stateScript = null;
		params = null;		
	}
	
}
