/*
 * Renders one link of a relation as an HTML option element and keeps the page's selection in step
 * when the link is selected or unselected. writeHtml emits the option, with the escaped link id as
 * its value. setSelected either re-renders the relation's enclosing form field div or the
 * component, or, for single-select relations on Firefox 4 or later, hands a SelectOption script to
 * the web view manager. Selection changes are ignored while the owning LyStrutsRelation has its
 * _notify flag off.
 */
package leon.view.web.struts;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyTab;
import leon.view.LyTabs;
import leon.view.graphic.LyGraphicalLink;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebParameterValues;
import leon.view.web.LyWebViewManager;

/**
 * This class serves to attach leonardi links to presentation objects. 
 */
public class LyStrutsLink extends LyWebObject implements LyGraphicalLink {

	/** class version id */
	static public final String __VERSION = "$Id: LyStrutsLink.java 23300 2009-12-17 13:56:41Z devuser1 $";

	/** link */
	protected LyLink _link;

	/**
	 * Constructor.
	 * 
	 * @param link LyLink
	 */

	public LyStrutsLink(LyLink link)
	{
		super(link);
		_link = link;
	}

	/**
	 * Select or unselect the link terminal.
	 * 
	 * @param selected boolean
	 */

	public void setSelected(boolean selected)
	{
		LyWebViewManager viewManager = getWebViewManager();
		LyRelation relation = (LyRelation) _link.getParent();
		LyStrutsRelation htmlRelation = (LyStrutsRelation) relation.getInternalView();
		// When the relation view's _notify flag is false, nothing is refreshed or scripted, so the
		// change reaches the page only on a later render.
		if (!htmlRelation._notify) return;
		
		// Firefox with version 4 or later can update a single select option by script
		if (relation.isMultiple() || getWebViewManager().getBrowser() != LyWebViewManager.BROWSER_FIREFOX ||
			getWebViewManager().getBrowserVersion() < 4 ||
			!(relation.getInternalView() instanceof LyStrutsRelation) ||
			(relation.getAutoCompletionMax() != 0))
		{
			// Full re-render path, taken for multiple relations, other browsers, Firefox below 4,
			// or a non-zero auto-completion max. A relation inside a form field has the field's
			// whole div rebuilt instead of only this component.
			LyComponent parent = relation.getParent();
			if( parent instanceof LyFormField )
			{
				LyFormField formField = (LyFormField) parent;
				LyStrutsFormField webField = (LyStrutsFormField) formField.getInternalView();
						webField.refreshDivContent();
			} else {
				refresh();
			}
		}			
		else {
			
			// Both ids are JavaScript-escaped because they go between single quotes in the
			// generated call.
			String relationId = LyString.getJavascriptString(htmlRelation.getId());
			String linkId = LyString.getJavascriptString(_link.getId());
			LyStrutsForm form = htmlRelation.getHtmlForm();
			String formName = (form == null ? "default" : form.getName());
			
			StringBuffer buffer = new StringBuffer();

			LyTabs tabs = _link.getParentTabs();
			// The script is skipped when the link sits on a tab other than the selected one and
			// that tab has a non-empty label; e.g. link on tab "B" while tab "A" is shown leaves
			// refresh false and queues nothing.
			boolean refresh = true;
			if (tabs != null)
			{
				LyStrutsTabs htmlTabs = (LyStrutsTabs) tabs.getInternalView();
				LyTab selectedTab = htmlTabs.getSelectedTab();
				LyTab fieldTab = _link.getParentTab();
				if (selectedTab != null && fieldTab != null)
				{
					if (fieldTab != selectedTab && fieldTab.getLabel() != null && fieldTab.getLabel().length() > 0)
					{
						refresh = false;
					}
				}	
			}	      	
			if (refresh)
			{
				buffer.append("<script type='text/javascript'>\n//<![CDATA[\n").append("SelectOption('").append(formName).append("','").
					append(relationId).append("','").append(linkId).append("',").append(selected).
					append(");\n//]]>\n</script>");
				// The script is handed to the view manager as an additional refresh script;
				// nothing is written to a page writer here.
				viewManager.addAdditionalRefreshScripts(buffer.toString());					
			}
		}

	}

	/**
	 * Links can be represented as options in a select/multiple list.
	 * 
	 * @param pw LyWebPageWriter
	 */

	public void writeHtml(LyWebPageWriter pw)
	{
		pw.startComponent(this);
		String label;
		LyComponent parent = _link.getParent();
		boolean multiple = false;
		
		label = _link.getLabel();
		label = getHtmlString(label);
		// Spaces become &#160; after HTML-escaping, so runs of spaces in the label are kept inside
		// the option text.
		label = LyString.replace(label," ","&#160;");
			
		if (parent instanceof LyRelation) multiple = ((LyRelation) parent).isMultiple();
		
		String linkId = _link.getId();

		// For multiple relations the two-character sequence backslash-n in the id is swapped for
		// HTML_LINK_CR_SEP before entity-escaping.
		if (multiple) linkId = LyString.replace(linkId,"\\n",LyWebParameterValues.HTML_LINK_CR_SEP);
		linkId = LyString.getHtmlEntitiesString(linkId);
		pw.append(("\n<option value='" + linkId + "'"));
		
		// The selected attribute is only written for single-select relations; in multiple mode
		// this method marks no option selected.
		if (_link.isSelected() && !multiple)
		{
			pw.append(" selected='true'");
		}
		pw.append(( ">" + label + "</option>"));
		pw.endComponent(this);
	}

}
