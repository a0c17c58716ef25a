package leon.view.web.struts;

import leon.view.LyChoice;
import leon.view.LyChoiceBase;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyFormField;
import leon.view.LyOption;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalChoice;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebParameterValues;

/**
 * Renders the options as table cells laid out vertically or horizontally, starting a new column or
 * row after every maxSpan options.
 */
public class LyStrutsChoice
extends LyStrutsFieldItem
implements LyGraphicalChoice,LyGetValueInterface
{

  /*-------------------------------------------------------------------
   * Variables
   *-------------------------------------------------------------------*/
  public static final String __VERSION         =
          "$Id: LyStrutsChoice.java 23300 2009-12-17 13:56:41Z jdevel $";

  protected LyChoice _choice;

  /*-------------------------------------------------------------------
   * Constructor
   *-------------------------------------------------------------------*/
  /**
   * Constructs a <CODE>LyStrutsChoice</CODE> object.
   * <P>
   * @param choice a choice
   */

  public LyStrutsChoice (LyChoice choice)
  {
    super (choice);
    _choice = choice;
  }
 
  /*-------------------------------------------------------------------
   * Public Methods
   *-------------------------------------------------------------------*/
  /**
   * Writes the content of the choice to the given page writer.
   * This implementation uses html tables; options are cells of the table.
   *
   * @param pw a page writer
   *
   */

  public void writeHtml(LyWebPageWriter pw)
  {
    pw.startComponent(this);
    updateRefreshInfo(pw);

    String style          ="";

    // If font, font color or color differs from default

    if (!_choice.isDefaultFont() || !_choice.isDefaultFontColor()) {
      style=style+getFontString(_choice.getFont() ,_choice.getFontColor());
    }

    if (!_choice.isDefaultColor()) {
      style=style+" background-color:"+
              getHexColor(_choice.getColor())+";";
      style=style+" background-image:none;";
    }

    int n =_choice.getOptionCount();
    boolean isMultiple=_choice.isMultiple();

    if(isMultiple){
    	// multiple select
    	StringBuffer value=new StringBuffer();
    	// Checked ids are joined with the HTML-encoded separator for the form, whereas getValue
    	// uses the environment SEP. With ids a and b, the value is a, the separator, then b.
    	String sep=LyWebParameterValues.HTML_ENCODED_SEP;
    	for(int i=0;i<n;++i){
        	LyOption option=_choice.getOption(i);
        	if(option.isChecked()){
        		if(value.length()>0)
        			value.append(sep);
        		value.append(getHtmlEntitiesString(option.getId()));
        	}
        }
    	// hidden field holding the ids of the checked options
    	pw.append("<input type='hidden' name='"+getId()+"' value='"+value.toString()+
    			"' />\n");
    }
    boolean isVertical = (_choice.getFill()== LyChoiceBase.Fill.VERTICAL);
    int maxSpan = _choice.getMaxSpan();
    // -1 means no size. Only positive constraint columns and rows are applied.
    int width =-1;
    int height =-1;
    // we need to garantee the correct size of the choice for form style
    if(_choice.getParent() instanceof LyFormField &&
    	((LyFormField)_choice.getParent()).getConstraint()!=null){
	    LyConstraint constraint=((LyFormField)_choice.getParent()).getConstraint();
	    if(constraint!=null){
	    	if(constraint.getNCols()>0)
	    		width=constraint.getNCols();
	    	if(constraint.getNRows()>0)
	    		height=constraint.getNRows();
	    }
    }
    if(width>0 || height>0){
    	// style is still a bare declaration list at this point. It is wrapped into a style
    	// attribute only afterwards, so this line must stay before that.
    	pw.append("<table border='0' cellpadding='0' cellspacing='0' style='"+style);
    	if(width>0){
    		pw.append("width:"+width+";");
    	}
    	if(height>0){
    		pw.append("height:"+height+";");
    	}
    	pw.append("'><tr><td vAlign='top' align='left'>");
    }
    if(style.trim().length()!=0){
    	style=" style='"+style+"'";
    }
    
    // This outer table holds the columns; writeOption closes and reopens an inner table every
    // maxSpan options. With maxSpan 3, seven options give columns of 3, 3 and 1.
    if(isVertical && maxSpan>0 && n>maxSpan){
    	// if the number of option is upper than expected, we need to limit the size
    	// and insert a new column
    	pw.append("<table border='0' cellspacing='0' cellpadding='0' "+style+">\n<tr valign='top'>\n<td nowrap='true'>\n");
    }
    pw.append("<table border='0' cellspacing='0' cellpadding='0' "+style+">\n");
    // Horizontal layout opens a single row here; writeOption starts further rows every maxSpan
    // options.
    if(!isVertical)
    	pw.append("<tr valign='top'>\n");

    for(int i=0;i<n;++i){
    	writeOption(pw, i);
    }
    if(!isVertical){
    	pw.append("</tr>\n");
    }
    pw.append("</table>\n");
    if(isVertical && maxSpan>0 && n>maxSpan){
    	pw.append("</td>\n</tr>\n</table>\n");
    }
    // This closes the sizing wrapper opened under the same condition above.
    if(width>0 || height>0){
    	pw.append("</td></tr></table>");
    }
  }

  protected void writeOption(LyWebPageWriter pw, int i){
    LyOption option = _choice.getOption(i);
    LyStrutsOption internal =(LyStrutsOption)option.getInternalView();
    boolean isVertical = (_choice.getFill()==LyChoiceBase.Fill.VERTICAL);
    int maxSpan = _choice.getMaxSpan();

    if(isVertical){
    	// A break is made before options maxSpan, 2*maxSpan and so on, never before the first.
    	// With maxSpan 3, breaks come before options 3 and 6.
    	if(maxSpan>0 && i%maxSpan==0 && i!=0){
    		// if the number of option is upper than expected, we need to limit the size
        	// and insert a new column
    		pw.append("</table>\n</td>\n<td>&nbsp;&nbsp;</td>\n<td nowrap='true'><table border='0' cellspacing='0' cellpadding='0'>\n");
    	}
    	pw.append("<tr valign='top'>\n");
    }else{
    	if(maxSpan>0 && i%maxSpan==0 && i!=0){
    		pw.append("</tr>\n<tr valign='top'>\n");
    	}
    }
    
    pw.append("<td nowrap='true'");
    // Both event strings are used with length(), so getEventFunctions must not return null.
    String onMouseOverFunctions=option.getEventFunctions(LyComponent.EventType.MOUSE_ENTERED,';');
    String onMouseOutFunctions =option.getEventFunctions(LyComponent.EventType.MOUSE_EXITED,';');
    if(onMouseOverFunctions.length()>0)
    	pw.append(" onmouseover=\""+onMouseOverFunctions+"\"");
    if(onMouseOutFunctions.length()>0){
    	pw.append(" onmouseout=\""+onMouseOutFunctions+"\"");
    }
    
    if(!option.isDefaultColor()){
    	pw.append(" style='background-color:"+
    		getHexColor(option.getColor())+";");
    	pw.append(" background-image:none;'");
    }
    pw.append(">\n");
    
    if(!isVertical){
    	// Spacing goes before every option except the first of each row. With maxSpan 3, options
    	// 1, 2, 4 and 5 get it and options 0 and 3 do not.
    	if((maxSpan>0 && i%maxSpan!=0) || maxSpan<=0){
    		if(i!=0){
    			pw.append("&nbsp;&nbsp;");
    		}
    	}
    }
	internal.writeHtml(pw);
	pw.append("</td>\n");
	
	if(isVertical)
    	pw.append("</tr>\n");
  }
  
  /**
   * Gets the value of the option in the choice or null if no option is selected
   * @return the value as a string , null if no option is selected
   */
  public String getValue(){
	  int n=_choice.getOptionCount();
	  StringBuffer sb=new StringBuffer();
	  // Ids are joined with the environment SEP. The method returns null, never an empty string,
	  // when nothing is checked.
	  char sep=getEnvironment().getString().SEP;
	  for(int i=0;i<n;++i){
		  LyOption option=_choice.getOption(i);
		  if(option.isChecked()){
			  if(sb.length()>0)
				  sb.append(sep);
			  sb.append(option.getId());
		  }
	  }
	  if(sb.length()==0)
		  return null;
	  else
		  return sb.toString();
  }
}
