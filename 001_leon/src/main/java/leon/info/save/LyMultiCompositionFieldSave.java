package leon.info.save;

import java.util.Vector;

import leon.info.LyFieldInfo;

/**
 * Classe permettant de sauvegarder plusieur formulaires d'un composite
 */
public class LyMultiCompositionFieldSave extends LyFieldSave {

	// Attributs de donnees
	
	// LyFormSave
	public Vector<LyFormSave> _formSaves;

	// Constructeurs
	
	public LyMultiCompositionFieldSave() {
		super();
	}

	public LyMultiCompositionFieldSave(LyFieldSave pFieldSave, Vector<LyFormSave> pFormSaves) {
		// The field info and the new and old values are taken from the given save. The form list
		// is stored as given, not copied.
		super(pFieldSave._fieldInfo, pFieldSave._newValue, pFieldSave._oldValue);
		_formSaves = pFormSaves;
	}

	public LyMultiCompositionFieldSave(LyFieldInfo pFieldInfo, Vector<LyFormSave> pFormSaves) {
		// Only the field info is kept here. Both values start as null.
		super(pFieldInfo, null, null);
		_formSaves = pFormSaves;
	}

	// Methode d'ajout de FormSave
	
	public void addFormSave(LyFormSave pFormSave) {
		// The list is created on the first add, so a save built with a null list can still collect
		// forms.
		if(_formSaves == null) {
			_formSaves = new Vector<LyFormSave>(1);
		}
		_formSaves.add(pFormSave);
	}

	// Methodes de sauvegarde
	
	/**
	 * Sauvegarde l'objet en chaine de caracteres
	 *
	 * @return String la chaine de caracteres
	 */
	@Override
	public String saveAsString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("<MULTI_COMPOSITION_SAVE>\n");

		// Save du FieldSave heritee
		buffer.append(super.saveAsString());

		// Save des FormSave
		if(_formSaves != null) {
			// A null list writes only the two tags around the inherited part. Otherwise a line
			// break follows the inherited part and each form save.
			int n = _formSaves.size();
			buffer.append("\n");
			for(int i=0; i<n; i++) {
				LyFormSave formSave = _formSaves.get(i);
				buffer.append(formSave.saveAsString());
				buffer.append("\n");
			}
		}

		buffer.append("</MULTI_COMPOSITION_SAVE>");

		return buffer.toString();
	}	
}
