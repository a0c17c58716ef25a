/*
 * Web view for a dictionary field whose entries form a tree, flattened depth-first to build the
 * values it reports. getValue joins the ids of checked entries, and getDisplayedValue joins their
 * translated labels, each with its own separator from the environment. Setting an entry does not
 * patch the page; it queues the dictionary for reload, and getReloadScript builds a script that
 * removes the current element and replaces its "_span" container with the freshly rendered
 * template. isEditable requires the parent field to be editable and enabled, and the form to be
 * editable when the field sits directly in one.
 */
package leon.view.web.jquery.component.form.field.dictionary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.view.LyDictionary;
import leon.view.LyEntry;
import leon.view.LyForm;
import leon.view.LyFormField;
import leon.view.getinterface.LyGetValueInterface;
import leon.view.graphic.LyGraphicalDictionary;
import leon.view.web.LyWebParameterValues;
import leon.view.web.jquery.common.TemplateUtils;
import leon.view.web.jquery.component.fieldItem.LyJQFieldItem;
import leon.view.web.jquery.controller.LyTemplatesUtilsBean;

public class LyJQDictionary
extends LyJQFieldItem
implements LyGraphicalDictionary, LyGetValueInterface {
	// Templates
	protected static final String DICTIONARY_TEMPLATE_PATH = "form/field/dictionary/lyDictionaryTemplate.vm";

	// Paramatres des templates veloscity
	protected static final String DICTIONARY 		= "dictionary";
	protected static final String COMPONENT_ID_PARAM = "componentId";
	protected static final String CONTENT_PARAM = "content";

	// Element
	protected LyDictionary _dictionary;

	// Valeurs
	protected StringBuffer value;
	protected StringBuffer displayedValue;

	public LyJQDictionary(LyDictionary _dictionary) {
		super(_dictionary);
		this._dictionary = _dictionary;
	}

	@Override
	public void free() {
	}

	@Override
	public void setEntry(LyEntry entry) {
		// Ignores the given entry and queues the whole dictionary for reload instead of updating
		// one entry in place.
		_viewManager.addToReloadComponents(_dictionary);
	}

	@Override
	public boolean isEditable() {
		// Assumes the dictionary's parent is a LyFormField; any other parent fails this cast.
		LyFormField parent = (LyFormField)_dictionary.getParent();
		if (parent.isEditable() && parent.isEnabled()) {
			LyForm superParent = null;
			// Only the field's direct parent is checked for a form; a form higher up is not looked
			// for, so it counts as absent.
			if (parent.getParent() instanceof LyForm)
				superParent = (LyForm)parent.getParent();
			if (superParent == null || superParent.isEditable())
				return true;
		}
		return false;
	}

	public StringBuffer getDisplayedValue() {
		char visibleSep = getEnvironment().getString().VISIBLE_SEP2;
		List<LyEntry> subEntries = new ArrayList<LyEntry>();
		StringBuffer displayedValue =  new StringBuffer();

		// Parcours recursif
		getSubEntries(subEntries, _dictionary.getEntry());

		// The list includes the root entry itself, so a checked root shows up first. For example,
		// a root with checked children A and B gives "A", the separator, then "B".
		for (LyEntry subEntry : subEntries) {
			// On selectionne uniquement les entrees cochees
			if (subEntry.isChecked()) {
				if (displayedValue.length() > 0) displayedValue.append(visibleSep);
				displayedValue.append(translate(subEntry.getLabel()));
			}
		}
		return displayedValue;
	}

	@Override
	public String getValue() {
		char sep = getEnvironment().getString().SEP;
		List<LyEntry> subEntries = new ArrayList<LyEntry>();
		StringBuffer value =  new StringBuffer();

		// Parcours recursif
		getSubEntries(subEntries, _dictionary.getEntry());

		// Uses the ids with SEP here, while the displayed form uses labels with VISIBLE_SEP2, so
		// the two strings differ in both content and separator.
		for (LyEntry subEntry : subEntries) {
			// On selectionne uniquement les entrees cochees
			if (subEntry.isChecked()) {
				if (value.length() > 0) value.append(sep);
				value.append(subEntry.getId());
			}
		}
		return value.toString();
	}

	// Parcours recursif
	protected void getSubEntries(List<LyEntry> list, LyEntry entry) {
		// The entry must not be null; with a null list nothing is collected and the subtree is not
		// visited.
		int n = entry.getEntryCount();
		if (list != null) {
			list.add(entry);

			for (int i = 0; i < n; i++) {
				LyEntry subEntry = entry.getEntry(i);
				getSubEntries(list, subEntry);
			}
		}
	}

	public char getDisplayedSeparator() {
		return getEnvironment().getString().VISIBLE_SEP2;
	}

	/**
	 * Unlike getDisplayedSeparator, this is a fixed constant rather than an environment setting.
	 */
	public String getSeparator() {
		return LyWebParameterValues.HTML_SEP;
	}

	public boolean isDictionary() {
		return true;
	}

	@Override
	public String getReloadScript() {
		LyTemplatesUtilsBean templateManager = _viewManager.getVeloTemplatesBean();
		String removeDictionaryScript = "";
		String newDictionaryScript = "";
		Map<String, Object> params = new HashMap<String, Object>();

		// Remove la zone existante
		params = new HashMap<String, Object>();
		params.put(COMPONENT_ID_PARAM, getId());
		// The removal script is built first and placed first in the result, so the old element is
		// gone before the new content is inserted.
		removeDictionaryScript = templateManager.mergeTemplate("ajax/removeDiv.vm", params);

		// Parametre du template
		params = new HashMap<String, Object>();
		params.put(DICTIONARY, _dictionary);

		// On charge le template
		newDictionaryScript = templateManager.mergeTemplate(DICTIONARY_TEMPLATE_PATH, params);

		// On reformate le js
		newDictionaryScript = TemplateUtils.getFormattedJs(newDictionaryScript);

		// On rajoute le contenu directement dans le span
		params = new HashMap<String, Object>();
		// Targets the "_span" wrapper around the component rather than the removed id, because the
		// new markup is written into that container after escaping with getFormattedJs.
		params.put(COMPONENT_ID_PARAM, getId() + "_span");
		params.put(CONTENT_PARAM, newDictionaryScript);
		newDictionaryScript = templateManager.mergeTemplate("ajax/replaceWith.vm", params);

		// Free
		params = null;

		return removeDictionaryScript + newDictionaryScript;
	}
}
