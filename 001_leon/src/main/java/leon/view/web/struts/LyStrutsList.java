/*
 * Renders a list component as a hidden input plus a select element, and pushes later option
 * changes to the page as scripts. The hidden input, named by the component id, carries the
 * selected option ids joined by HTML_ENCODED_SEP; the visible select is named id plus "_list", and
 * its onChange and onDblClick handlers call UpdateList and InvokeAction with these names and the
 * root controller. addListOption and removeListOption hand AddSelectOption or RemoveSelectOption
 * scripts to the view manager unless the list is idle, and leaving idle mode re-renders the list.
 * getValue rebuilds the selection from the model instead of from the page.
 */
package leon.view.web.struts;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyList;
import leon.view.LyListOption;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalList;
import leon.view.setinterface.LySetIdleInterface;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebParameterValues;
import leon.view.web.LyWebViewManager;

public class LyStrutsList extends LyStrutsFieldItem implements LyGraphicalList, LySetIdleInterface, LyGetValueInterface
{
	/** class version id */
	static public final String __VERSION = "$Id: LyStrutsList.java 28422 2010-11-03 12:03:38Z devuser2 $";

	/** list */
	protected LyList _list;
	/**
	 * While true, option add and remove notifications are dropped; clearing it through setIdle
	 * re-renders the list.
	 */
	protected boolean _idle;

	/**
	 * Constructor.
	 * 
	 * @param list LyList
	 */

	public LyStrutsList(LyList list)
	{
		super(list);
		_list = list;
		_idle = false;
	}
	
	/**
	 * Builds the onDblClick handler: an InvokeAction call with the list id, the "/event" action
	 * URL, an empty third argument, the root controller and the select's current value.
	 */
	public String getDoubleClickScript()
	{
		String name = getId();
		StringBuffer script = new StringBuffer();
		LyStrutsViewManager viewManager = (LyStrutsViewManager) getViewManager();
		String actionUrl = viewManager.getActionURL("/event");
		script.
		append("javascript:InvokeAction('").append(name).
		append("','").
		append(actionUrl).
		append("','").
		append("','").
		append(_list.getRootController()).
		append("',this.value,null)");
		return script.toString();
	}
	

	/**
	 * Writes the list in HTML.
	 * 
	 * @param pw LyWebPageWriter
	 */

	public void writeHtml(LyWebPageWriter pw)
	{
		pw.startComponent(this);
		updateRefreshInfo(pw);

		String name = getId();
		String formName = getFormName(pw);
		// The result is written as a literal true or false argument of the UpdateList call.
		boolean needCheck = needCheck();

		int i, size, nOption;
		StringBuffer initialValue = new StringBuffer();
		String sep = LyWebParameterValues.HTML_ENCODED_SEP;

		size = _list.getNRows();
		nOption = _list.getListOptionCount();

		// A row count of zero or less falls back to a visible height of 5 rows.
		if (size <= 0) size = 5;

		// Example: options a (selected), b, c (selected) give the hidden value "a", sep, "c"; ids
		// are entity-escaped because the value sits in single quotes.
		for (i=0; i< nOption; i++)
		{
			LyListOption option = _list.getListOption(i);
			if (option != null && option.isSelected())
			{
				if (initialValue.length() > 0) initialValue.append(sep);
				initialValue.append(getHtmlEntitiesString(option.getId()));
			}
		}
		pw.append(("<input type='hidden' name='" + name + "' value='" + initialValue.toString() + "'/>\n"));
		pw.append(( "<select name='" + name + "_list' size='" + size + "'"));

		// Any selection mode other than SINGLE makes the select accept several choices.
		if (_list.getSelectionMode() != LyList.SelectionMode.SINGLE) pw.append(( " multiple='yes'"));
		pw.addBeginScript("<script type='text/javascript'>var _controllerId='" + _list.getRootController() + "';</script>", false);

		pw.append(" onDblClick=\"" + getDoubleClickScript() + "\"");
		pw.append(" onChange=\"" + "javascript:UpdateList(window.document."+formName+",'"+name+"','"+name+"_list','"+sep+"', "+ needCheck + ",'"+_list.getRootController()+"');" +"\"");
		pw.append(">\n");
		// Each non-null option with an internal view writes its own option tag; an option without
		// one is left out of the select, though its id can still be in the hidden value when
		// selected.
		for (i=0; i<nOption; i++)
		{
			LyListOption option = _list.getListOption(i);
			if (option != null)
			{
				LyStrutsListOption internal = (LyStrutsListOption) option.getInternalView();
				if (internal != null)
					internal.writeHtml(pw);
			}
		}
		pw.append("</select>\n");
		pw.endComponent(this);
	}

	/**
	 * Adds a new ListOption at the given position through a refresh script.
	 */

	public void addListOption(LyListOption listOption, int pos)
	{
		// Ignored while idle; setIdle(false) later re-renders the whole list, which includes
		// options added meanwhile.
		if (_idle) return;
		
		LyWebViewManager viewManager = getWebViewManager();
		LyStrutsForm form = getHtmlForm();
		String formName = (form == null ? "default" : form.getName());
		StringBuffer buffer = new StringBuffer();
		String name = getId();
		String itemLabel = listOption.getLabel();
		// The label is translated, JavaScript-escaped, and each "</" becomes "<\/" so it cannot
		// end the surrounding script element early.
		itemLabel = translate(itemLabel);
		itemLabel = LyString.getJavascriptString(itemLabel);
		itemLabel = LyString.replace(itemLabel,"</" , "<\\/");
		name = LyString.getJavascriptString(name);
		buffer.append("<script type='text/javascript'>\n//<![CDATA[\n").append("AddSelectOption('").append(formName).append("','").
		append(name).append("_list','").append(LyString.getJavascriptString(listOption.getId())).
		append("','").append(itemLabel).
		append("',").append(pos).
		append(");\n//]]>\n</script>");
		viewManager.addAdditionalRefreshScripts(buffer.toString());
		
	}

	public void removeListOption(LyListOption listOption)
	{
		// Same idle rule as addListOption; the option is identified on the page only by its
		// escaped id.
		if (_idle) return;
		
		LyWebViewManager viewManager = getWebViewManager();
		LyStrutsForm form = getHtmlForm();
		String formName = (form == null ? "default" : form.getName());
		StringBuffer buffer = new StringBuffer();
		String name = getId();
		name = LyString.getJavascriptString(name);
		buffer.append("<script type='text/javascript'>\n//<![CDATA[\n").append("RemoveSelectOption('").append(formName).append("','").
		append(name).append("_list','").append(LyString.getJavascriptString(listOption.getId()));
		buffer.append("');\n//]]>\n</script>");
		viewManager.addAdditionalRefreshScripts(buffer.toString());
		
	}

	/* (non-Javadoc)
	 * @see leon.view.setinterface.LySetIdleInterface#setIdle(boolean)
	 */
	public void setIdle(boolean status)
	{
		_idle = status;
		// Only leaving idle mode triggers a render: the parent form field's div is rebuilt when
		// there is one, else this component is refreshed.
		if (!_idle)
		{
			
			LyComponent parent = _list.getParent();
			if( parent instanceof LyFormField )
			{
				LyFormField formField = (LyFormField) parent;
				LyStrutsFormField webField = (LyStrutsFormField) formField.getInternalView();
				webField.refreshDivContent();
			} else {
				refresh();
			}
		}

	}

	// LyGetValueInterface
	public String getValue()
	{

		int n = _list.getListOptionCount();
		StringBuffer sb = new StringBuffer();
		// The environment's SEP character is used here, not the HTML_ENCODED_SEP of the hidden
		// input.
		char sep = getEnvironment().getString().SEP;

		for (int i = 0; i < n; i++)
		{
			LyListOption listOption = _list.getListOption(i);
			if (listOption.isSelected())
			{
				if (sb.length() > 0) sb.append(sep);
				sb.append(listOption.getId());
			}
		}
		
		// Returns null, not an empty string, when no option is selected.
		if (sb.length() == 0) return null;

		return sb.toString();
	}
	

}
