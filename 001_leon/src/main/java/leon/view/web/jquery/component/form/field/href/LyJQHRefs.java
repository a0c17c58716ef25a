/*
 * Adapts a model list of hyperlinks for the jQuery web view. It provides a height computed from
 * the row count, a width taken from a resource, and whether any link carries an image. Adding or
 * removing a link queues the whole list for reload, and getReloadScript renders the list template
 * and wraps it in a replace-with template aimed at this component's id.
 */
package leon.view.web.jquery.component.form.field.href;

import java.util.HashMap;
import java.util.Map;

import leon.view.LyHRef;
import leon.view.LyHRefs;
import leon.view.graphic.LyGraphicalHRefs;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.fieldItem.LyJQFieldItem;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQHRefs extends LyJQFieldItem implements LyGraphicalHRefs {
	
	protected LyHRefs _hRefs;
	  
    protected static String LY_MULTIPLE_RELATION_CONSULT_HEIGHT = "LY_MULTIPLE_RELATION_CONSULT_HEIGHT" ;
    protected static String LY_MULTIPLE_RELATION_CONSULT_WIDTH = "LY_MULTIPLE_RELATION_CONSULT_WIDTH" ;

	protected static String LY_HREFS_TEMPLATE = "form/field/href/lyHrefsTemplate.vm";
	protected static String HREFS_PARAM = "hrefs";

	public LyJQHRefs(LyHRefs hRefs) {
		
		super(hRefs);
		
		_hRefs = hRefs;
	}
	
	public int getHeight(LyHRefs hrefs) {
		
	    // A row count of zero or less falls back to the resource, and each row takes 22 px plus 2
	    // px in all, so 5 rows give 112.
	    int height = _hRefs.getNRows();	        
	    if (height <= 0) 
	        height = _environment.getIntResource(LY_MULTIPLE_RELATION_CONSULT_HEIGHT);	        
	    height = (22 * height + 2);
	    
	    return height;
	}
	
	public int getMultipleWidth() {
		
		return _environment.getIntResource(LY_MULTIPLE_RELATION_CONSULT_WIDTH);
	}
    
	public boolean containsImage(LyHRefs hRefs) {     

        // On fait une boucle pour voir si au moins un lien contient une image
		int n = hRefs.getHRefCount();
        for (int i=0; i<n; i++) {
        
        	LyHRef href = _hRefs.getHRef(i);
            String image = href.getImage() ;
            
            // Empty or null image strings do not count, and the loop stops at the first link with
            // an image.
            if ((image != null) && (image.length() != 0))   
                return true;
        }
            
        return false;
    }

	/**
	 * The link and position are ignored; the whole list is re-rendered instead of one entry being
	 * inserted.
	 */
	public void addHRef(LyHRef hRefs, int pos) {
		
        refreshHrefs();
	}
	
	public void removeHRef(LyHRef hRefs) {
		
		refreshHrefs();
  	}
		
    public void refreshHrefs() {
    	    	
  		_viewManager.addToReloadComponents(_hRefs);
    }
        
	
	@Override
	public String getReloadScript() {

      //Initialisation du parametre
      Map<String, Object> params = new HashMap<String, Object>();
      params.put(HREFS_PARAM, _hRefs);

      LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean(); 
      // The rendered list is formatted for JavaScript and then becomes the content of the
      // replace-with template for this component's id.
      String hrefs = templateManager.mergeTemplate(LY_HREFS_TEMPLATE, params);
      hrefs = TemplateUtils.getFormattedJs(hrefs);

      //Remplacement du composant par le nouveau contenu
      params = new HashMap<String, Object>();
      params.put("content", hrefs);
      params.put("componentId", getId());
      hrefs = templateManager.mergeTemplate("ajax/replaceWith.vm", params);

      params = null;

      return hrefs;
    } 

	public boolean isHrefs() {
		
		return true;
	}
	
}
