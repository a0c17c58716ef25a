/*
 * Adapts a model file field for the jQuery web view, giving the templates display values derived
 * from the file. getPrevious cleans the stored label for display, getWidth picks a column count or
 * else a pixel width from font metrics, and getImagePath builds a URL from the file's directory,
 * label and attachment settings. A label change either reloads the whole enclosing form field or
 * queues a script built from a template. The static DISPLAY_PREVIOUS_FILE_NAME switch is shared by
 * every instance.
 */
package leon.view.web.jquery.component.form.field.file;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyConstraint;
import leon.view.LyFile;
import leon.view.LyFormField;
import leon.view.graphic.LyGraphicalFile;
import leon.view.web.jquery.LyJQViewManager;
import leon.view.web.jquery.component.fieldItem.LyJQFieldItem;
import leon.view.web.jquery.component.form.field.LyJQFormField;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQFile extends LyJQFieldItem implements LyGraphicalFile {
	
	/**
	 * Shared by all instances and writable at run time; when false, getPrevious keeps the
	 * directory part of the label.
	 */
	public static boolean DISPLAY_PREVIOUS_FILE_NAME = true;
	
	protected LyFile _file;

    public LyJQFile(LyFile file) {
        
		super(file);
    	
        _file = file;
    }

    public boolean isDirectory() {  
    	
        if (_file.getType() == LyFile.Type.DIRECTORY) 
            return true;
        else
            return false;
    }
	
	/**
	 * Get true if we display the checkbox of the file component.
	 *
	 * @return true if we display the checkbox of the file component
	 */
	public boolean generateCheckbox() {
		
	    // With no enclosing form field the checkbox is shown; it is hidden only for a form field
	    // that is not optional.
	    if ((_formField != null) && !_formField.isOptional())
	        return false;
	    
	    return true;
	}
	
	
	public String getPrevious() {
		
	    String previousFileLabel = _file.getLabel() ;
	    
	    if ((previousFileLabel != null) && (DISPLAY_PREVIOUS_FILE_NAME)) {
	    
	        String sep = File.separator ;
	        // The separator is that of the server's file system, so on a Unix server a label such
	        // as "C:\docs\a.pdf" keeps its directory part.
	        int pos = previousFileLabel.lastIndexOf(sep);
	        if (pos >= 0)
	            previousFileLabel = previousFileLabel.substring(pos + sep.length());
	    }
	    
	    // A missing label becomes an empty string, so callers never receive null.
	    if (previousFileLabel == null)
	        previousFileLabel = "" ;
	   
	    // Only labels starting with "__" change: the first "__...__" pair and its contents are cut
	    // out. For example "__12__report.pdf" gives n1 = 0 and n2 = 4, so the result is
	    // "report.pdf". Without a closing "__" the label is left as is.
	    if ((previousFileLabel != null) && (previousFileLabel.length() != 0) && (previousFileLabel.startsWith("__"))) {
	    	
	        int n1 = -1, n2 = -1 ;
	        
	        n1 = previousFileLabel.indexOf("__") ;
	        
	        if (n1 >= 0)
	            n2 = previousFileLabel.indexOf("__", n1+2) ;
	        
	        if ((n1 >= 0) && (n2 >= 0))
	            previousFileLabel = previousFileLabel.substring(0, n1) + previousFileLabel.substring(n2 + 2);
	    }
	    
	    return previousFileLabel;
	}
	
	/**
	 * Get the label of the "none file" label.
	 *
	 * @return the label of the "none file" label
	 */
	public String getNoFileLabel() {
			    
		return getString("LY_NO_FILE");
	}
	
	/**
	 * Get the label used when selecting a file.
	 *
	 * @return the label used when selecting a file
	 */
	public String getSelectLabel() {
		
		return getString("LY_SELECT");		
	}
	
	/**
	 * Get the width of the label used for the selection of a file.
	 *
	 * @return the number of columns if one is set, otherwise a width computed from the font
	 */
	public int getWidth() {
			
	    // A positive column count on the parent form field's constraint overrides the file's own
	    // count, and any positive count is returned unchanged.
	    int width = _file.getNCols(); 
	    
	    if ((_file.getParent() instanceof LyFormField) && (((LyFormField) _file.getParent()).getConstraint() != null)) {
	    		    	
	        LyConstraint constraint = ((LyFormField) _file.getParent()).getConstraint();
	        
	        if ((constraint != null) && (constraint.getNCols() > 0)) 
	            width = constraint.getNCols();
	    }
	       
	    if (width > 0) 
	        return width;
	    
	    int nCols = getIntResource("LY_FILE_SELECTOR_WIDTH");
	    // Only a negative resource value falls back to 40; zero passes through and yields one 'W'
	    // width below.
	    if (nCols < 0)
	        nCols = 40 ;
	    
	    Font font = (Font) getEnvironment().getFont(_file.getFont());
	    Toolkit toolkit = Toolkit.getDefaultToolkit();
	    FontMetrics fm = toolkit.getFontMetrics(font);
	    
	    // Under 10 columns the widest glyph 'W' is used. For example, with nCols 5 and a 'W' of 11
	    // px, the width is 66 px. Otherwise 1.5 times the average letter width is used: 40 columns
	    // with a 182 px alphabet average 7 px, giving 7*40*3/2 = 420 px. Either way 4 px is added.
	    int wCharWidth = fm.charWidth('W');
	    int alphaWidth = fm.stringWidth("abcdefghijklmnopqrstuvwxyz");
	    int averageCharWidth = alphaWidth / 26;
	    int sizeX = 0 ;
	    if (nCols < 10)
	        sizeX = wCharWidth * (nCols + 1);
	    else
	        sizeX = averageCharWidth * nCols * 3/2 ;
	    
	    return sizeX + 4;
	}
	
	@Override
	public void setLabel(String label) {
		
		 LyComponent parent = _file.getParent();
		 
		 // Le composant est dans un champ de formulaire et le composant personnalise est active
		 if ((parent instanceof LyFormField) && useCustomizedFilecomponent()) {
			
			 LyFormField formField = (LyFormField) parent;
			 
			 LyJQFormField webField = (LyJQFormField) formField.getInternalView();
			 webField.reloadComponent();
			 
			 return;
		 }
		 
		 // Mise a jour uniquement du label du fichier
				 
		 LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		 
		 Map<String, Object> params = new HashMap<String, Object>();
		 
		 params.put("file", _file);
		 params.put("label", label);
		 
		 // The merged template output, built from the file and the new label, is queued as an
		 // update script on the view manager rather than applied at once.
		 String containt = templateManager.mergeTemplate("form/field/file/actions/setLabel.vm", params);
		 
		 _viewManager.addToUpdateScript(containt);
		 
		 params = null;
		 containt = null;
	 }
	
	
	
   /**
 	* Indique si l'on utilise composant (champ de fichier) personnalise.
 	*
 	* @return true si on utilise le composant pour champ de fichier personnalise
 	*/
   public boolean useCustomizedFilecomponent() {        

	   return ((LyJQViewManager) getWebViewManager()).useCustomizedFilecomponent();   	
   }
   
   public String getAttachmentDirectory() {
	
	   String dir = _file.getAttachmentDirectory();
	   
	   // Doubling backslashes lets the path survive one round of backslash-escape parsing, so
	   // "C:\docs" becomes "C:\\docs".
	   dir = LyString.replace(dir, "\\", "\\\\");
	   
	   return dir;
   }
   
   public String getImagePath() {
	   
	   String directory = _file.getDirectory();
	   
		if (directory != null) {
		    // The directory placeholder is replaced by the document URL placeholder before
		    // expansion, so the directory turns into a URL prefix with forward slashes.
		    directory = LyString.replace(directory, "$LY_APP_DOC_DIR$", "$LY_APP_DOC$") ;
		    directory = expand(directory);
		    directory = LyString.replace(directory, "\\", "/") ;
		}
		
		String label = _file.getLabel() ;
		
		String path = "";
		
		if (directory != null)				
			path += directory;
		
		if (label != null) 
			path += label;
		
		// With no label, the default file image replaces the whole path and any directory is
		// dropped.
		if (label == null)
			path = getImageUrl("LY_DEFAULT_FILE_IMAGE");
		
		if (path.startsWith("file://")) {
			
			path = path.substring("file://".length()) ;
	        path = getImageUrl(path) ;
		}
		
		// A prefix test on "http" also matches "https", and such absolute URLs skip the attachment
		// mapping.
		if (path.startsWith("http") || path.startsWith("ftp"))
	        return path;
	    
		
	    // Attachment labels are mapped to document URLs. With a document directory of "C:\app\doc"
	    // and a URL of "/doc", the label "C:\app\doc\a\b.pdf" becomes "/doc/a/b.pdf". Other labels
	    // not already under the URL are placed in the attachment directory, "files" by default,
	    // taken relative to the document directory.
	    if ((label != null) && (_file.getAttachmentHandler() != null)) { 
	    	
	        String docURL = getEnvironment().getEnv("LY_APP_DOC");
	        String docDir = getEnvironment().getEnv("LY_APP_DOC_DIR");
	        String docDirSlashes = LyString.replace(docDir, "\\", "/");
	        String labelSlashes = LyString.replace(label, "\\", "/");
	        if (labelSlashes.startsWith(docDirSlashes))
	            path = docURL + "/" + labelSlashes.substring(docDirSlashes.length());
	        else if (!label.startsWith(docURL)) {
	            String attachmentDir = _file.getAttachmentDirectory();
	            if (attachmentDir == null)
	                attachmentDir = "files" ;
	            if (attachmentDir.startsWith(docDir))
	                attachmentDir = attachmentDir.substring(docDir.length());
	            String fileDir = docURL + "/" + attachmentDir;
	            path = getEnvironment().getString().expand(fileDir + "/" + label);
	        }
	        path = path.replace('\\', '/');    
	    }
	      
	    return path;
   }
   
   public String getFileId() {
	   
	   // The id is that of the enclosing form field, so _formField must be set before this is
	   // called.
	   return _formField.getId();
	   
   }
   
   public boolean isFile() {
	 
	   return true;
   }
   
}
