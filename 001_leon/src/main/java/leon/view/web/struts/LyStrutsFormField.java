/*
 * Renders a form field as HTML for the struts web view and, when the field changes later, queues
 * partial updates instead of rewriting the whole page. writeHtml writes an optional checkbox, tip,
 * caption, item, unit and toolbar; writeCaption and writeItem can each wrap their output in their
 * own div, so the caption or the item can be replaced separately. Setters react by queueing
 * JavaScript through addAdditionalRefreshScripts, queueing an item div reload through
 * addReloadDiv, or calling a full refresh. _formId, and the inherited _lastFrameName, are filled
 * in while the field is written, so the script-based setters need at least one earlier write to
 * target the right form and frame. The parent row ids, set by the container, decide whether a
 * hidden field is still written and whether setHidden can toggle its rows by script.
 */
package leon.view.web.struts;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.view.LyCaption;
import leon.view.LyComponent;
import leon.view.LyDate;
import leon.view.LyDateBase;
import leon.view.LyFieldItem;
import leon.view.LyFieldUnit;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.LyTab;
import leon.view.LyTable;
import leon.view.LyTabs;
import leon.view.LyText;
import leon.view.LyTextBase;
import leon.view.LyTip;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalFormField;
import leon.view.setinterface.LyResetContentInterface;
import leon.view.setinterface.LySetFocusInterface;
import leon.view.web.LyWebComponent;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/** <code>LyStrutsFormField</code>
 */
public class LyStrutsFormField extends LyWebObject 
				 	implements LyGraphicalFormField, LyResetContentInterface,
				 				LySetFocusInterface
{
public static final String __VERSION = "$Id: LyStrutsFormField.java 36163 2012-07-03 16:41:33Z devuser $";
/**
 * Captions whose translated label is shorter than this get noWrap: a 49-character label stays on
 * one line, while a 50-character one may wrap. Because the field is public and static, changing it
 * affects every field.
 */
public static int CAPTION_LENGTH_WRAP	= 50; // Longueur maximale d'affichage d'un label avec l'option nowrap
				
/**
 * Toolbar last read by writeItem; setToolBar compares the new toolbar against this one to decide
 * whether the item div must be reloaded.
 */
protected LyToolBar		_toolbar;
/**
 * Id of the HTML form the field was last written into, taken in updateRefreshInfo; the
 * SelectCheckbox and ForceFocus scripts use it, and it stays null until the first write.
 */
protected String		_formId;
protected LyFormField	_field;
/**
 * Ids of the enclosing table rows. When _parentTRId is set, a hidden field is still written so
 * that script can show it again, and setHidden toggles these rows instead of refreshing.
 */
protected String		_parentCaptionTRId;
protected String		_parentTRId;
/**
 * @param field
 */
public LyStrutsFormField(LyFormField field) 
{
	super(field);
	_field = field;
	_parentCaptionTRId = null;
	_parentTRId = null;
	// Runs after _field is assigned, because initialize reads the model field.
	initialize();
}
/** retourne l'url du popup menu du caption
 * @return String
 */
protected String getPopupMenuUrl()
{
	// Assumes the view manager is an LyStrutsViewManager; any other manager fails with a
	// ClassCastException.
	LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
	String actionUrl = viewManager.getActionURL("/event");
	return actionUrl;
}
public void initialize()
{
	// A disabled model field goes through setEnabled(false), which here only queues an item div
	// reload via refreshDivContent.
	if (_field.isEnabled() == false)
		setEnabled(false);
	_toolbar = null;
	_formId = null;
}
/** retourne la classe utilisee
 * @return String
 */
protected String getCssClass()
{
	LyWebDecoration deco = getWebViewManager().getDecoration();
	// The class comes from the decoration, based on the caption alone; setOptional reuses it to
	// swap the class of the caption cell.
	return deco.getClassName(_field.getCaption(), null);
}
/** refresh
 */
@Override
public void refresh()
{
	// The refresh is skipped only when both the selected tab and the field's tab are known and
	// they differ; if either is null, the field refreshes.
	boolean refresh = true;
	LyTabs	tabs = _field.getParentTabs();
	if (tabs != null)
	{
		LyStrutsTabs webTabs = (LyStrutsTabs) tabs.getInternalView();
		LyTab selectedTab = webTabs.getSelectedTab();
		LyTab fieldTab = _field.getParentTab();
		
		// pas de refresh si le champ n'est pas dans l'onglet selectionne
		if (selectedTab != null && fieldTab != null && fieldTab != selectedTab)
		{
				refresh = false;
		}
	}
	if (refresh)
	{
		super.refresh();
	}	
}


/** ecrit le composant en HTML
 * @param pw
 */
public void writeHtml(LyWebPageWriter pw)
{
	// Refresh info, and with it _formId, is recorded before the hidden check, so even a hidden
	// field that writes nothing keeps these up to date.
	updateRefreshInfo(pw);
	if (_field.isHidden())
		return;
	pw.startComponent(this);

	LyCaption caption = _field.getCaption();
	// Inside an LyForm parent, or when there is no caption, the caption and the item are written
	// one after the other with no wrapping table.
	boolean generateTable = !(_field.getParent() instanceof LyForm) && (caption != null);

	if (generateTable)
		pw.append("<table border='0' cellpadding='0' cellspacing='0'><tr><td nowrap='yes'>");
	writeCaption(pw);
	if (generateTable)
		pw.append("</td><td nowrap='yes'>");
	writeItem(pw);
	if (generateTable)
		pw.append("</td></tr></table>");
	
	pw.endComponent(this);
}

/** positionne la checkbox
 * @param checked
 */
public void setChecked(boolean checked)
{
	// Fields that are not checkboxes ignore this call. The script targets the checkbox named
	// _checkbox_<id> in _formId and passes the literal true or false.
	if (_field.isCheckBox())
	{
		LyWebViewManager viewManager = getWebViewManager();
		StringBuffer buffer = new StringBuffer();
		buffer.append("<script type='text/javascript'>\n//<![CDATA[\n");
		buffer.append("SelectCheckbox('"); buffer.append(_formId); buffer.append("','_checkbox_"); buffer.append(_field.getId());
		buffer.append("','',"); buffer.append(checked); buffer.append(");\n"); 
		buffer.append("//]]>\n</script>");

		viewManager.addAdditionalRefreshScripts(buffer.toString());
		
	}
}

/** positionne la visibilite d'un champ
 * @param hidden
 */
public void setHidden(boolean hidden)
{
	// With no enclosing row id, nothing can be toggled by script, so the field falls back to a
	// full refresh. Setting hidden=true emits displayElement(frame, rowId, false) for the item row
	// and, if known, for the caption row.
	if (_parentTRId != null)
	{
		LyWebViewManager viewManager = getWebViewManager();
		StringBuffer buffer = new StringBuffer();
		buffer.append("<script type='text/javascript'>\n//<![CDATA[\n");
		buffer.append("displayElement('"); buffer.append(_lastFrameName); buffer.append("','");
		buffer.append(_parentTRId);
		buffer.append("',"); buffer.append(!hidden); buffer.append(");\n"); 
		buffer.append("//]]>\n</script>");
				
		if (_parentCaptionTRId != null)
		{
			buffer.append("<script type='text/javascript'>\n//<![CDATA[\n");
			buffer.append("displayElement('"); buffer.append(_lastFrameName); buffer.append("','");
			buffer.append(_parentCaptionTRId);
			buffer.append("',"); buffer.append(!hidden); buffer.append(");\n"); 
			buffer.append("//]]>\n</script>");					
		}
		viewManager.addAdditionalRefreshScripts(buffer.toString());
	}
	else
		refresh();
}
/** ecrit uniquement le caption en rafraichissement
 * @param pw
 */
protected void writeCaption(LyWebPageWriter pw)
{
	// In print mode no wrapping div is written, so the output has no _caption div id.
	writeCaption(pw, !pw.isPrintMode());
}
/** ecrit uniquement le caption en rafraichissement
 * @param pw
 * @param writeDiv
 */
protected void writeCaption(LyWebPageWriter pw, boolean writeDiv)
{
	if (writeDiv == true)
		pw.append("<div id=\"" + getIdCode() + "_caption\">");
	updateRefreshInfo(pw);
	// Same rule as writeItem: a hidden field is skipped unless an enclosing row exists to toggle
	// it later.
	if (_field.isHidden() && (_parentTRId == null))
		return;
	pw.append("<table><tr>");
	// A hidden input _checkbox_state_<id> carries the state because browsers do not submit
	// unchecked checkboxes; onClick copies this.checked into it in the document's first form and
	// then calls FieldChange with the form name and root controller.
	if (!pw.isPrintMode() && _field.isCheckBox())
	{
	    // The parent of a checkbox field is cast to LyForm, and that form's view to LyStrutsForm.
	    LyForm form = (LyForm) _field.getParent();
	    LyStrutsForm webForm = (LyStrutsForm) form.getInternalView();
		pw.append("<td><input type='hidden' value='" + _field.isChecked() + "' name=\"_checkbox_state_");
		pw.append(_field.getId());
		pw.append("\" /><input type='checkbox' value='' name=\"_checkbox_");
		pw.append(_field.getId());
		pw.append("\" onClick=\"javascript:window.document.forms[0].elements['_checkbox_state_"
				+ _field.getId() + "'].value=this.checked;FieldChange(window.document."
				+ webForm.getName() + ",this,'"
				+ _field.getRootController() + "')\"");
		if (_field.isChecked())
			pw.append(" checked='true'");
		pw.append("/></td>");
	}
	LyTip	tip = _field.getTip();
	LyEnvironment env = _field.getEnvironment();
	// LY_DISPLAY_TIP_ICON picks the tip's form: an icon cell here, or otherwise a title attribute
	// on the caption cell below.
	boolean displayTipIcon = env.testResource("LY_DISPLAY_TIP_ICON");
	if (!pw.isPrintMode() && (tip != null) && displayTipIcon)
	{
		LyStrutsTip	webTip	= (LyStrutsTip) tip.getInternalView();
		pw.append("<td>");
		webTip.writeHtml(pw);
		pw.append("</td>");
	}
	LyCaption caption = _field.getCaption();
	if (caption != null)
	{
		LyStrutsCaption	internal = (LyStrutsCaption) caption.getInternalView();
		String cssClass = getCssClass();
		boolean nowrap = false;
		pw.append("<td id='" + _field.getId() + "_td' class='" + cssClass + "'");
		// Style precedence: the caption's own font, colour and background come first; the parent
		// form's settings are used only when the caption contributes no style at all.
		String style="";
		if ((caption.isDefaultFont() == false) || (caption.isDefaultFontColor() == false))
			style += getFontString(caption.getFont(), caption.getFontColor());
		if (caption.isDefaultColor() == false)
		{
			style += " background-color:"+getHexColor(caption.getColor())+";";
			style += " background-image:none;";
		}
		
		if ((style.trim().length()==0) && (_field.getParent() instanceof LyForm))
		{
			LyForm form = (LyForm) _field.getParent();
			if ((form.isDefaultFont() == false) || (form.isDefaultFontColor() == false))
				style += getFontString(form.getFont(), form.getFontColor());
			if (form.isDefaultColor() == false)
			{
				style += " background-color:"+getHexColor(form.getColor())+";";
				style += " background-image:none;";
			}

		}

		
		if (style.trim().length()>0)
			pw.append(" style='"+style+"'");
		// The tip label is translated and then converted to HTML entities before it goes into the
		// single-quoted title attribute.
		if (!pw.isPrintMode() && tip != null && displayTipIcon==false)
		{	// tooltip affiche en titre du caption
			String label = tip.getLabel();
			label = translate(label);
			label= getHtmlEntitiesString(label);
			pw.append(" onMouseOver=\"this.style.cursor='help'\" title='"+label+"'");
		}

		// Right-clicking an enabled caption calls InvokePopup with _caption_<id>, -1, the /event
		// action URL and the parent's root controller; return false stops the browser's own menu.
		if (caption.isEnabled() && !pw.isPrintMode())
		{
			pw.append(" onContextMenu=\"javascript:InvokePopup('");
			pw.append("_caption_" + _field.getId()); pw.append("','");
			pw.append("-1','");
			pw.append(getPopupMenuUrl()); pw.append("','");
			pw.append(_field.getParent().getRootController());
			pw.append("',event.ctrlKey,event.clientX,event.clientY);");
			pw.append("return false;\"");		
		}
		
		String captionLabel = caption.getLabel();
		captionLabel = translate(captionLabel);
		// nowrap uniquement pour les labels courts
		nowrap = (captionLabel == null) || (captionLabel.length() < CAPTION_LENGTH_WRAP);
		if (nowrap)
			pw.append(" noWrap='true'");
		pw.append(">");
		// States above 2 colour the label with the resource colour named after the state; for
		// example, state 3 uses LY_LABEL_STATE_3.
		if (_field.getState() > 2)
		{
		  String hexColor = getHexColor("LY_LABEL_STATE_" + _field.getState());
		  pw.append("<font color=\"" + hexColor + "\">");
		  internal.writeHtml(pw);
		  pw.append("</font>");
		}
		else
		    internal.writeHtml(pw);
		pw.append("</td>");
	}
	
	pw.append("</tr></table>");

	if (writeDiv == true)
		pw.append("</div>");
}
/** ecrit uniquement l'item en rafraichissement
 * @param pw
 */
protected void writeItem(LyWebPageWriter pw)
{
	writeItem(pw, !pw.isPrintMode());
}
/** ecrit uniquement l'item en rafraichissement
 * @param pw
 * @param writeDiv
 */
protected void writeItem(LyWebPageWriter pw, boolean writeDiv)
{
	updateRefreshInfo(pw);
	if (_field.isHidden() && (_parentTRId == null))
		return;
	// Stores the toolbar actually written, which is the value setToolBar later compares against.
	_toolbar = _field.getToolBar();
	LyComponent item = _field.getFieldItem();
	LyFieldUnit	unit = _field.getFieldUnit();
	// A unit or a toolbar needs a one-row table with one cell per part; a bare item is written
	// directly.
	boolean writeTable = _toolbar != null || unit != null;
	
	if (writeDiv == true)
		pw.append("<div id=\"" + getIdCode() + "_item\">");
	if (writeTable)
		pw.append("<table border='0' cellpadding='0' cellspacing='0'>\n<tr height='100%'>\n");
	if (item != null)
	{
		if (writeTable)
			pw.append("<td>");
		LyWebComponent internal = (LyWebComponent) item.getInternalView();
		// Items that are page writers are written as nested pages with frames turned off.
		if (internal instanceof LyWebPageWriter)
		{
			if (internal instanceof LyStrutsArea && !(internal instanceof LyStrutsArea) &&
				!pw.isPrintMode())
			{	
				// cas particulier des frames, il ne faut pas les gerer dans
				// le rafraichissement d'un champ !
				((LyStrutsArea)internal).writeGlobalFrameSet(pw, false, false);
			}
			else
			{
				// pas de frames, on ecrit uniquement !!
				((LyWebPageWriter)internal).setNoFrames(true);
				// preparePage runs only for writers that are not areas.
				if (!(internal instanceof LyStrutsArea))
					((LyWebPageWriter)internal).preparePage(null,null); //no register code here
				internal.writeHtml(pw);
			}
		}
		else if (internal instanceof LyStrutsTable
		         && ((LyTable) item).getSelectionMode() != LyTable.SelectionMode.NONE 
		         && !(getWebViewManager() instanceof LyStrutsViewManager))
		{
		    // cas particulier pour les tables avec popup : creation d'un buffer pour tester si
		    // la table avec popup est necessaire ou pas
		    String elementId = LyStrutsArea.ELEMENT + ((LyGetIdInterface)item).getId(); 
		    // Tables with a selection mode, under a non-struts view manager, are written into
		    // their own buffer named ELEMENT plus the table id. The previous active buffer is
		    // saved and restored before writeFrame, so the frame that points at that element lands
		    // in the outer output.
		    String activeName = pw.getActiveName();
            pw.clearBuffer(elementId);
            pw.setActiveBuffer(elementId);
		    internal.writeHtml(pw);		    
		    pw.setActiveBuffer(activeName);
		    String maxHeight = " ly_max_height='"+LyStrutsArea.FRAME_MAX_HEIGHT+"'";
		    String maxWidth = " ly_max_width='"+LyStrutsArea.FRAME_MAX_WIDTH+"'";
		    LyStrutsArea.writeFrame(pw.getId(), pw.getWindowName(), pw,
	                getRootUrl(), elementId, "",
	                false, false, false, maxHeight,maxWidth);
		}
		else
			internal.writeHtml(pw);
		if (writeTable)
			pw.append("</td>\n");
	}
	
	// The unit's field item goes in its own cell after a non-breaking space.
	if (unit != null)
	{
		pw.append("<td nowrap='yes' valign='middle'>&nbsp;");
		LyFieldItem	unitItem	= unit.getFieldItem();
		LyWebComponent internal = (LyWebComponent) unitItem.getInternalView();
		internal.writeHtml(pw);
		pw.append("</td>\n");
	}	
	if (_toolbar != null)
	{
		pw.append("<td nowrap='yes'>");
		// The toolbar view must be an LyStrutsToolBar.
		LyWebComponent internal = (LyStrutsToolBar) _toolbar.getInternalView();
		internal.writeHtml(pw);
		pw.append("</td>\n");
	}
	if (writeTable)
		pw.append("</tr>\n</table>\n");

	if (writeDiv == true)
		pw.append("</div>");
}

/** positionne l'identifiant du TR englobant
 * utile pour la visibilite via script
 * @param parentTRId
 */
public void setParentTRId(String parentTRId)
{
	_parentTRId = parentTRId;
}
/** positionne l'identifiant du TR englobant du caption
 * utile pour la visibilite via script
 * @param parentCaptionTRId
 */
public void setParentCaptionTRId(String parentCaptionTRId)
{
	_parentCaptionTRId = parentCaptionTRId;
}
/** positionne la toolbar, refresh le composant si besoin
 * @param toolBar
 */
public void setToolBar(LyToolBar toolBar)
{
	// The new toolbar is not stored here; _toolbar is updated at the next writeItem, which reads
	// the field's current toolbar.
	boolean refresh = compareToolbarComponents(_toolbar, toolBar);
	if(refresh) {
		refreshDivContent();
	}
}

/** rend le champ optionnel, refresh du caption ou changement de sa classe
 * @param optional
 */
public void setOptional(boolean optional)
{
    // In LY_REPLAY mode the field targets the default frame and refreshes fully. refreshDivContent
    // and refreshCaption follow the same rule.
    if (_field.getEnvironment()!=null && _field.getEnvironment().testEnv("LY_REPLAY")==true)
	{
	   	_lastFrameName = LyWebConstants.TARGET_FRAME;
		refresh();
		return ;		
	}
	// Date items reload their item div, and the caption is then handled below.
	if (_field.getFieldItem() instanceof LyDate) 
	    refreshDivContent();
	// When a non-blank LY_CAPTION_ASTERISK is configured, the whole caption is written again;
	// otherwise only the CSS class of the <id>_td caption cell is swapped by script.
	String asterisk = getString("LY_CAPTION_ASTERISK", "");
	if (asterisk!=null && asterisk.trim().length()>0)
	{
		refreshCaption();
		return ;
	}
	LyWebViewManager viewManager = getWebViewManager();
	StringBuffer buffer = new StringBuffer();
	String cssClass = getCssClass();
	buffer.append("<script type='text/javascript'>\n//<![CDATA[\n");
	buffer.append("ChangeObjectClass('"); buffer.append(_field.getId()); buffer.append("_td','"); buffer.append(cssClass); buffer.append("');\n");
	buffer.append("//]]>\n</script>"); 

	viewManager.addAdditionalRefreshScripts(buffer.toString());
}


/** HTML rewriting du champ 
 * 
 */
public void resetContent()
{
	// By default only the item div is reloaded; resetContent(true) does a full refresh.
	resetContent(false);
}

/** allow full refreshs
 */
public void resetContent (boolean full)
{
	if (full) 
		refresh();
	else 
		refreshDivContent();
}

/*
 * @see leon.view.setinterface.LyEditableInterface#setEditable(boolean)
 */
public void setEditable(boolean editable)
{
	refreshDivContent();
	// For text items that do not notify value changes and are not RICH, the current label is also
	// pushed to the struts text view.
	if (_field.getFieldItem() instanceof LyText)
	{
		LyText text = (LyText) _field.getFieldItem();
		if (!text.isNotifyValueChanged() && text.getType()!=LyTextBase.Type.RICH) // gere dans le texte
		{
			
			LyStrutsText strutsText = (LyStrutsText) text.getInternalView();
			if (strutsText!=null) strutsText.setLabel(text.getLabel());
		}
	}
}

/*
 * @see leon.view.setinterface.LyEditableInterface#setEnabled(boolean)
 */
public void setEnabled(boolean enabled)
{
	refreshDivContent();
}

/* (non-Javadoc)
 * @see leon.view.setinterface.LySetFocusInterface#setFocus()
 */
public void setFocus()
{
	LyWebViewManager viewManager = getWebViewManager();
	StringBuffer buffer = new StringBuffer();
	LyFieldItem item = _field.getFieldItem();
	String fieldId = _field.getId();	
	// Date items take the focus on a sub-input: _date for DATE, DATE_TIME and DATE_HOUR_MIN, _time
	// otherwise. For example, the field id birth with type DATE becomes birth_date.
	if (item instanceof LyDate)
	{
	    LyDateBase.Type type = ((LyDate) item).getType();
	    boolean addDate = type == LyDateBase.Type.DATE_TIME || type == LyDateBase.Type.DATE_HOUR_MIN || type == LyDateBase.Type.DATE; 
	    if (addDate)
	        fieldId += "_date";
	    else
	        fieldId += "_time";
	}

	// focus differe
	buffer.append("<script type='text/javascript'>\n//<![CDATA[\n");
	// ForceFocus is deferred by a 180 ms setTimeout and uses the form id captured at the last
	// write.
	buffer.append("setTimeout(\"ForceFocus('"+_formId+"', '"+fieldId+"', false)\", 180);\n");
	buffer.append("//]]>\n</script>"); 
	viewManager.addAdditionalRefreshScripts(buffer.toString());
}
	
/* (non-Javadoc)
 * @see leon.view.setinterface.LyStateInterface#setState(short)
 */
public void setState(short state)
{
	// The state argument is ignored; writeCaption reads _field.getState() again when it redraws
	// the caption.
	refreshCaption();
}
/* (non-Javadoc)
 * @see leon.view.setinterface.LyMessageInterface#setMessage(java.lang.String)
 */
public void setMessage(String message)
{
}

/**
 * A normal write always updates _formId, but a div-only write keeps the old value unless none has
 * been set yet.
 */
@Override
protected void updateRefreshInfo(LyWebPageWriter pw, boolean keepId)
{
	super.updateRefreshInfo(pw,keepId);
	if (pw.writeDivOnly() == false || _formId == null)
		_formId = pw.getActiveFormId();	
}

/** refreshDivContent
 * Refresh le contenu du DIV : action sous forme d'action struts, ou script de remplacement du div selon le mode
 */
public void refreshDivContent()
{
	if (_field.getEnvironment()!=null && _field.getEnvironment().testEnv("LY_REPLAY")==true)
    {
    	_lastFrameName = LyWebConstants.TARGET_FRAME;
		refresh();
		return ;		
    }

	// This tab rule differs from refresh(): the reload is skipped only when the field's unselected
	// tab has a non-empty label, so fields in unlabeled tabs still reload.
	boolean refresh = true;
	LyTabs	tabs = _field.getParentTabs();
	if (tabs != null)
	{
		LyStrutsTabs webTabs = (LyStrutsTabs) tabs.getInternalView();
		LyTab selectedTab = webTabs.getSelectedTab();
		LyTab fieldTab = _field.getParentTab();
	
		// pas de refresh si le champ est dans un onglet nomme non selectionne
		if (selectedTab != null && fieldTab != null && fieldTab != selectedTab)
		{
			if( ( fieldTab.getLabel() != null ) && 
					( fieldTab.getLabel().length() > 0 ) )
			{
				refresh = false;
			}
		}
	}
	if( ! refresh )
		return;
	
	LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
	// The id matches the <idCode>_item div that writeItem writes when writeDiv is true.
	String id = getIdCode()+"_item";
	viewManager.addReloadDiv(_lastFrameName, id, this);
	// When the field is shown in the popup view, a checkSizePopupView script is queued as well.
	if (LyWebConstants.POPUP_VIEW.equals(_lastWindowName))
		viewManager.addAdditionalRefreshScripts("<script type='text/javascript'>\n//<![CDATA[\ncheckSizePopupView(null, false);\n//]]>\n</script>");
}

/**
 * To refresh the caption of a field
 */
public void refreshCaption() 
{
	if (_field.getEnvironment()!=null && _field.getEnvironment().testEnv("LY_REPLAY")==true)
    {
    	_lastFrameName = LyWebConstants.TARGET_FRAME;
		refresh();
		return ;		
    }

	boolean refresh = true;
	LyTabs	tabs = _field.getParentTabs();
	if (tabs != null)
	{
		LyStrutsTabs webTabs = (LyStrutsTabs) tabs.getInternalView();
		LyTab selectedTab = webTabs.getSelectedTab();
		LyTab fieldTab = _field.getParentTab();
		
		// Same tab rule as refresh(): any field in an unselected tab is skipped, labeled or not.
		if (selectedTab != null && fieldTab != null && fieldTab != selectedTab )
		{
			refresh = false;
		}
	}
	if( ! refresh )
		return;
	LyWebViewManager viewManager = getWebViewManager();
	StringBuffer buffer = new StringBuffer();
	
	// The caption is written into a fresh page that has the remembered form id, without its own
	// div, because only the inner HTML of the existing <idCode>_caption div is replaced.
	LyWebPageWriter pw = new LyStrutsPage(_field, true);
	pw.setFormId(_formId);
	writeCaption(pw, false);

	StringBuffer innerHtml = pw.getBuffer(pw.getActiveName());
	// Escaping for a double-quoted JavaScript string. Newlines become \n, then every backslash is
	// doubled, which would also double those \n, so the third step turns \\n back into \n. Quotes
	// are escaped last. For example, a"b followed by a newline becomes a"b\n, then a"b\\n, then
	// a"b\n, then a\"b\n.
	String innerHtmlStr = LyString.replace(innerHtml.toString(), "\n", "\\n");
	innerHtmlStr = LyString.replace(innerHtmlStr, "\\", "\\\\");
	innerHtmlStr = LyString.replace(innerHtmlStr, "\\\\n", "\\n");
	innerHtmlStr = LyString.replace(innerHtmlStr, "\"", "\\\"");
	innerHtmlStr = LyString.replace(innerHtmlStr, "\\\'", "\\\\'");
			
	buffer.append("<script type='text/javascript'>\n//<![CDATA[\n");
	buffer.append("replaceDivInnerHtml('"+_lastFrameName+"','"+getIdCode()+"_caption',\"" + innerHtmlStr + "\");\n");
	buffer.append("//]]>\n</script>");
	
	viewManager.addAdditionalRefreshScripts(buffer.toString());
	// The temporary writer is released only after its buffer has been copied into the script.
	pw.free();
}

/**
 * Returns true when the two toolbar components would render differently. If exactly one is null
 * they differ; if both are null they do not. Two tools are compared on image, tooltip, id, and
 * also label when LY_WRITE_TOOL_LABEL is set. Two toolbars are compared child by child.
 */
public boolean compareToolbarComponents(LyComponent comp1, LyComponent comp2)
{
	boolean differ = false;
	
	if( ( comp1 != null && comp2 == null ) ||
			( comp1 == null && comp2 != null ) ){
		differ = true;
	} else if( comp1 != null && comp2 != null ){
		if(comp1 instanceof LyTool && comp2 instanceof LyTool){
			LyTool tool1 = (LyTool) comp1;
			LyTool tool2 = (LyTool) comp2;
			
			// Each attribute test treats a null on one side as a difference and otherwise uses
			// equals.
			if( ( tool1.getImage() == null && tool2.getImage() != null ) ||
					( tool1.getImage() != null && tool2.getImage() == null ) || 
						( ( tool1.getImage() != null && 
								( ! tool1.getImage().equals(tool2.getImage()) ) ) ) )
			{
				differ = true;
			}
			
			// Pas de refresh si le label de l'outil change et que l'on ne veut pas écrire
			// les label des outils
			if(testResource("LY_WRITE_TOOL_LABEL") && 
					( ( tool1.getLabel() == null && tool2.getLabel() != null ) ||
						( tool1.getLabel() != null && tool2.getLabel() == null ) ||
						( tool1.getLabel() != null && ! tool1.getLabel().equals(tool2.getLabel()) ) ) ){
				differ = true;
			}
			
			if( ( tool1.getTooltip() == null && tool2.getTooltip() != null ) ||
					( tool1.getTooltip() != null && tool2.getTooltip() == null) ||
					( tool1.getTooltip() != null && ! tool1.getTooltip().equals(tool2.getTooltip()) ) ){
				differ = true;
			}
			
			if( ( tool1.getId() == null && tool2.getId() != null ) ||
					( tool1.getId() != null && tool2.getId() == null ) ||
					( tool1.getId() != null && ! tool1.getId().equals(tool2.getId()) ) ){
				differ = true;
			}
		} else if( comp1 instanceof LyToolBar && comp2 instanceof LyToolBar ){
			LyToolBar toolbar1 = (LyToolBar) comp1;
			LyToolBar toolbar2 = (LyToolBar) comp2;
			int n = toolbar1.getComponentCount();
			int m = toolbar2.getComponentCount();
			// Toolbars with different sizes differ at once: 2 tools against 3 returns true without
			// recursing.
			if( n == m ){
				for( int i=0 ; i < n; i++ ){
					LyComponent subComp1 = toolbar1.getComponent(i);
					LyComponent subComp2 = toolbar2.getComponent(i);
					// The |= keeps a difference found at any index, even though later children are
					// still compared.
					differ |= compareToolbarComponents(subComp1, subComp2);
				}
			} else {
				differ = true;
			}
		} else {
			// Components of mixed or other kinds, such as a tool against a toolbar, always count
			// as different.
			differ = true;
		}
	}
	return differ;
}

}
