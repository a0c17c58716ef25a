/*
 * Adapts a model hyperlink for the jQuery web view. It resolves the link's image URL and strips
 * known prefixes from its id, and it picks a target frame from the id and a resource. Image,
 * sensitivity and label changes are not applied in place: each queues the link's parent for a full
 * reload on the view manager.
 */
package leon.view.web.jquery.component.form.field.href;

import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyHRef;
import leon.view.graphic.LyGraphicalHRef;
import leon.view.web.LyWebConstants;
import leon.view.web.jquery.component.fieldItem.LyJQFieldItem;

public class LyJQHRef extends LyJQFieldItem implements LyGraphicalHRef {

	protected LyHRef _hRef;
	/**
	 * A public mutable prefix, removed by getId and accepted by startId.
	 */
	public static String LOCATION = "location://" ;

	public LyJQHRef(LyHRef hRef) {
		
		super(hRef);
		
        _hRef = hRef;
		
		// When the superclass found no form field, the component two levels up is used if it is
		// one; the link must have a parent here.
		if (_formField == null) {
			
			LyComponent grandParent = hRef.getParent().getParent() ;
	        
			if (grandParent instanceof LyFormField)
				_formField = (LyFormField)grandParent;
		}
	}
	
	
	public String getImage(LyHRef href) {
	
        String image = href.getImage() ;
        
        return (image == null) ? null : getImageUrl(image) ;
	}
	
	public String getId(LyHRef href) {	

        String id = getJSWithoutTranslateString(href.getId()) ;
        if (id.startsWith(LOCATION))
            id = id.substring(LOCATION.length()) ;
        else if (id.startsWith("file://"))
            id = id.substring("file://".length()) ;  

        return id ;
	}
	
    public boolean startId(String id) {
        if (!id.startsWith("file://") && !id.startsWith("http://") &&
            !id.startsWith(getEnv("LY_APP_DOC")) && !id.startsWith(LOCATION))           
            return false;
        else
            return true ;
    }

	
    @Override
    public String getTarget() {

        // Ids containing "download.htm" always go to "download_frame", ahead of the new-window
        // resource.
        if ((_hRef.getId() != null) && (_hRef.getId().indexOf("download.htm") >= 0))
            return "download_frame";
        
        String target = LyWebConstants.TARGET_FRAME ;
    
        if (testResource("LY_WEB_FILE_NEW_WINDOW"))
            target = "_blank" ;

        return target;
    }
    
	public void setImage(String image) {
		
		_viewManager.addToReloadComponents(_hRef.getParent());
	}

	public void setSensitive(boolean sensitive) {
		
		_viewManager.addToReloadComponents(_hRef.getParent());	
	}
	
    public void setVisited(boolean visited) {
    	
    }
    
    @Override
    public void setLabel(String label) {
    	

		_viewManager.addToReloadComponents(_hRef.getParent());    
    }
    
    public boolean isHref() {
    	
    	return true;
    }
}
