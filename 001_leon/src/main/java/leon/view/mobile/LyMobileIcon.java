/*
 * Renders an icon as an XML ICON element or a JSON ICON array of id, label and image, refreshing
 * those values from the model in init before each write.
 */
package leon.view.mobile;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.LyIcon;
import leon.view.graphic.LyGraphicalIcon;

public class LyMobileIcon extends LyMobileObject implements LyGraphicalIcon{
	protected LyIcon _icon;
	
	protected String _id;
	protected LyIcon _template;
	protected String _label;
	protected String _image;
	
	protected String _rootUrl;
	
	public LyMobileIcon(LyIcon icon) {
		super(icon);
		_icon = icon;
		// The real root URL is captured once here and used only by writeJson; the cast requires
		// the view manager to be a LyMobileViewManager.
		_rootUrl = ((LyMobileViewManager)getViewManager()).getRealRootURL();
	}

	/* (non-Javadoc)
	 * @see leon.view.graphic.LyGraphicalIcon#setImage(java.lang.String)
	 */
	public void setImage(String image) {	}
	
	public void writeXml(PrintWriter pw) {
		init();
		pw.print("<ICON");
		if(_id != null)
			pw.print(" id='"+LyString.getXmlStringStrict(_id)+"'");
		if(_template != null) 
			pw.print(" template='"+_template.getId()+"'");
		pw.print(" label='"+LyString.getXmlStringStrict(_label)+"'");
		// XML always writes label and image, and prefixes the image with getRootURL() without
		// checking for an existing prefix.
		pw.print(" image='"+getViewManager().getRootURL()+getImageUrl(_image)+"'");
		pw.println("/>");
	}

	  public void writeJson(PrintWriter pw, String httpSessionId) {
		  boolean isFirstElement = true;
	    init();
	    pw.println("{\"ICON\": [");
	    
	    if(_id != null) {
	    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
	    	pw.print("{\"id\": \""+LyString.getJsonString(_id)+"\"}");
	    }
	    if(_label != null) {
	    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
	    	pw.print("{\"label\": \""+LyString.getJsonString(_label)+"\"}");
	    }
	    String img = getImageUrl(_image);
    	isFirstElement = printJsonAttributeSeparator(isFirstElement, pw);
    	// The root is prepended only when missing: with root R/ an image i.png becomes R/i.png,
    	// while R/i.png is kept as it is.
    	pw.print("{\"image\": \""+(img.startsWith(_rootUrl) ? img: _rootUrl+img)+"\"}");
	    
	    pw.println("]}");
	  }

	
	
	
	
	
	public void init() {
		_id  = _icon.getId();
		_template = _icon.getTemplate();
		_label = _icon.getLabel();
		_image = _icon.getImage();
	}
}
