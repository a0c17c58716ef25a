/*
 * Store types whose display labels are kept per Locale.
 */
package eu.w4.store.client;

import java.util.Locale;
import java.util.Map;

public interface LabelledObject {
	
	public Map<Locale, String> getLabels();

	public void setLabels(Map<Locale, String> labels);
	
}
