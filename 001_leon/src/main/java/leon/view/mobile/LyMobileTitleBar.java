/*
 * Renders a title bar model for the mobile view, as XML or as JSON. init snapshots the model
 * before each write and builds the left label from translated, colon-separated parts. Only the
 * left label, the centre label and a nested toolbar reach the output. Labels follow the template
 * rule: written when non-null without a template, or when the value is a different reference from
 * the template's. The toolbar is written by its internal view, cast to LyMobileToolBar.
 */
package leon.view.mobile;

import java.io.PrintWriter;
import java.util.Hashtable;

import leon.misc.LyString;
import leon.view.LyTitleBar;
import leon.view.LyToolBar;
import leon.view.graphic.LyGraphicalTitleBar;

public class LyMobileTitleBar extends LyMobileObject implements LyGraphicalTitleBar
{
    protected LyTitleBar _titleBar;

    protected String _id;
    protected LyTitleBar _template;
    protected String _font;
    protected String _color;
    protected String _fontColor;
    /**
     * If this is non-null, a body is written even when the model has no children.
     */
    protected Hashtable<String, String> _datas;
    protected String _image;
    protected String _imageToolTip;
    protected boolean _imageSensitive;
    protected String _rightImage;
    protected String _rightImageToolTip;
    protected String _leftLabel;
    protected String _centerLabel;
    protected String _rightLabel;
    protected boolean _rightLabelSensitive;
    protected LyToolBar _toolBar;

    public LyMobileTitleBar(LyTitleBar titleBar)
    {
        super(titleBar);

        _titleBar=titleBar;

        _font=getFontValue(getStringValue("MOBILE_TITLEBAR.font"));
        _color=getStringValue("MOBILE_TITLEBAR.color");
        _fontColor=getStringValue("MOBILE_TITLEBAR.fontColor");
    }

    public void writeXml(PrintWriter pw)
    {
        init();

        pw.print("<TITLEBAR");
        if ((_template==null && _leftLabel!=null) ||
            (_template!=null && _leftLabel!=_template.getLeftLabel())) pw.print(" leftLabel='"+LyString.getXmlStringStrict(_leftLabel)+"'");
        if ((_template==null && _centerLabel!=null) ||
            (_template!=null && _centerLabel!=_template.getCenterLabel())) pw.print(" centerLabel='"+LyString.getXmlStringStrict(_centerLabel)+"'");

        // A body is opened when the model has children or has datas. Only the toolbar is written
        // inside it, so with no toolbar the body is empty.
        if (_titleBar.getChildCount()==0 && _datas==null)
        {
            pw.println("/>");
        }
        else
        {
            pw.println(">");

            if (_toolBar!=null) ((LyMobileToolBar)(_toolBar.getInternalView())).writeXml(pw);

            pw.println("</TITLEBAR>");
        }
    }

    public void writeJson(PrintWriter pw, String sessionId)
    {
	    boolean isFirstElement = true;
	 	
     	init();
        
        pw.println("{\"TITLEBAR\": [");
        if ((_template==null && _leftLabel!=null) ||
            (_template!=null && _leftLabel!=_template.getLeftLabel())){
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"leftLabel\": \"" + LyString.getJsonString(_leftLabel) + "\"}");
        }
        if ((_template==null && _centerLabel!=null) ||
            (_template!=null && _centerLabel!=_template.getCenterLabel())){
            isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            pw.print("{\"centerLabel\": \"" + LyString.getJsonString(_centerLabel) + "\"}");
        }
        if (_titleBar.getChildCount()==0 && _datas==null)
        {
            pw.println("]}");
        }
        else
        {   
            // The toolbar's JSON is nested as one more array entry, after the label entries.
            if (_toolBar!=null){
            	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
            	((LyMobileToolBar)(_toolBar.getInternalView())).writeJson(pw, sessionId);
            }
            pw.println("]}");
        }
       
         
    }

    public void init()
    {
        _id=_titleBar.getId();
        _template=_titleBar.getTemplate();
        _datas=_titleBar.getDatas();
        _image=_titleBar.getImage();
        _imageToolTip=_titleBar.getImageToolTip();
        _imageSensitive=_titleBar.isImageSensitive();
        _rightImage=_titleBar.getRightImage();
        _rightImageToolTip=_titleBar.getRightImageToolTip();
        // Build the left label from the translated text. It is split at the first and last colon,
        // and each part is trimmed and passed through getString. The parts are rejoined with " :
        // ". Example: "a:b" gives getString("a") + " : " + getString("b"). Text with no colon goes
        // through getString whole.
        if (_titleBar.getLeftLabel()!=null && !_titleBar.getLeftLabel().equals(""))
        {
        	String tmp = getEnvironment().translate(_titleBar.getLeftLabel());
            StringBuffer res=new StringBuffer();
            if (tmp.indexOf(":") != -1){
	            res.append(getString(tmp.substring(0, tmp.indexOf(":")).trim()));
	            res.append(" : ");
	            // With two or more colons, everything between the first and the last colon forms
	            // one middle part. So "a:b:c:d" yields the parts a, b:c and d.
	            if (tmp.indexOf(":") != tmp.lastIndexOf(":")){
	            	res.append(getString(tmp.substring(tmp.indexOf(":") + 1, tmp.lastIndexOf(":")).trim()));
		            res.append(" : ");
		            res.append(getString(tmp.substring(tmp.lastIndexOf(":") + 1).trim()));
	            } else {
	            	res.append(getString(tmp.substring(tmp.indexOf(":") + 1).trim()));
	            }
	            
	            _leftLabel=res.toString();
            } else {
            	_leftLabel=getString(tmp);
            }
        }
        else
        {
            // A null or empty model label gives null. Without a template, the leftLabel attribute
            // is then omitted.
            _leftLabel=null;
        }
        _centerLabel=_titleBar.getCenterLabel();
        _rightLabel=_titleBar.getRightLabel();
        _rightLabelSensitive=_titleBar.isRightLabelSensitive();
        _toolBar=_titleBar.getToolBar();
          
    }

    // Accesseurs

    public void setImage(String image)
    {
    }

    public void setImageToolTip(String imageToolTip)
    {
    }

    public void setRightImage(String rightImage)
    {
    }

    public void setRightImageToolTip(String rightImageToolTip)
    {
    }

    public void setLeftLabel(String leftLabel)
    {
    }

    public void setCenterLabel(String centerLabel)
    {
    }

    public void setRightLabel(String rightLabel)
    {
    }

    
}
