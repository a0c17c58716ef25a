/*
 * Wraps a dictionary entry from the model for the jQuery web view and answers template queries
 * about it. getSubEntries reads the child entries and isValid reads the validity, both straight
 * from the wrapped entry on every call.
 */
package leon.view.web.jquery.component.form.field.dictionary.entry;

import java.util.ArrayList;
import java.util.List;

import leon.view.LyEntry;
import leon.view.LyTreeNode;
import leon.view.graphic.LyGraphicalEntry;
import leon.view.web.LyWebPageWriter;
import leon.view.web.jquery.component.LyJQInternalView;

public class LyJQEntry extends LyJQInternalView implements LyGraphicalEntry {

	/**
	 * The wrapped model entry, also passed to the superclass; each query reads it live, so results
	 * follow later model changes.
	 */
	protected LyEntry _entry;
	
	public LyJQEntry(LyEntry entry) {
		
		super(entry);
		
		_entry = entry;
	}
	
	@Override
	public void free() {		
		
	}

	
	public void setChecked(boolean checked) {
	}
	
	public void setOpen(boolean open) {		
	}

	
    public void setValidity(LyTreeNode.Validity validity) {		
	}

	
	public void setImage(String image) {
	}

	
	/**
	 * Rend la liste des sous-entres de cette entre.
	 *
	 * @return La liste des sous-entres 
	 */
	public List<LyEntry> getSubEntries() {
		
		// The list keeps the model's order but skips null slots: with a count of 3 and entry 1
		// null, the result holds entries 0 and 2.
		int n = _entry.getEntryCount();
		List<LyEntry> entries = new ArrayList<LyEntry>(n);
		
		for (int i=0 ; i<n ; i++) {
			if (_entry.getEntry(i)!=null)
				entries.add(_entry.getEntry(i));
		}
		
		return entries;
	}
	
	
	/**
	 * Indique si cette entre est valide.
	 *
	 * @return Vrai si cette entre est valide
	 */
    public boolean isValid() {
    	
    	// Any validity other than INVALID counts as valid, including a null result from
    	// getValidity.
    	if (_entry.getValidity() != LyTreeNode.Validity.INVALID)    	
    		return true;
    	else
    		return false;
    }
	
	
	public void writeHtml(LyWebPageWriter pw) {		
	}


  	@Override
  	public String getReloadScript() {
		return null;
	}    	

        
}
