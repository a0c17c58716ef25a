package leon.view.web.struts;

import leon.view.LyListOption;
import leon.view.graphic.LyGraphicalListOption;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;

/**
 * List options are represented as <select> options in a select/multiple list 
 */
public class LyStrutsListOption extends LyWebObject implements LyGraphicalListOption {

	/** class version id */
	static public final String __VERSION = "$Id: LyStrutsListOption.java 23300 2009-12-17 13:56:41Z devuser1 $";

	/** list option */
	protected LyListOption _option;

	/**
	 * Constructor.
	 * 
	 * @param option LyListOption
	 */

	public LyStrutsListOption(LyListOption option)
	{
		super(option);
		_option = option;
	}

	/**
	 * List options are written as select options. 
	 * 
	 * @param pw LyWebPageWriter
	 */

	public void writeHtml(LyWebPageWriter pw)
	{		
		pw.startComponent(this);
		String label;
		label = _option.getLabel();
		label = getHtmlString(label);
		String optionId = getHtmlEntitiesString( _option.getId() );
		pw.append(("\n<option value='" + optionId + "'"));
		if (_option.isSelected())
		{	
			pw.append(" selected='true'");
		}
		pw.append( ">" + label + "</option>");
		pw.endComponent(this);
	}

	

	/**
	 * Select option in list.
	 * 
	 * @param selected boolean
	 */

	public void setSelected(boolean selected)
	{
		refresh();
	}

}
