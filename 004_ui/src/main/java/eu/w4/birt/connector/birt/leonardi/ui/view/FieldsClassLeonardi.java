/*
 * Holds one row of the field table, with a short name, a full name and a chosen flag, tied to the
 * data set that records which fields are chosen.
 */
package eu.w4.birt.connector.birt.leonardi.ui.view;

import eu.w4.birt.connector.birt.leonardi.ui.impl.DataSetLeon;

public class FieldsClassLeonardi {
	
	private String _javaName = "";
	private String _fullName = "";
	private boolean _chosen = false;
	private DataSetLeon _dataSetLeon = null;

	public FieldsClassLeonardi(String javaName, String fullName, boolean chosen, DataSetLeon dataSetLeon) {
		_javaName = javaName;
		_fullName = fullName;
		_chosen = chosen;
		_dataSetLeon = dataSetLeon;
	}

	public void setJavaName(String javaName) {
		_javaName = javaName;
	}
	public void setFullName(String fullName) {
		_fullName = fullName;
	}
	/**
	 * Every flag change is also passed to the data set under the short name, so the data set must
	 * be non-null here; the constructor sets the flag without notifying it.
	 */
	public void setChosen(boolean chosen) {
		_chosen = chosen;
		_dataSetLeon.addShortNameField(_javaName, chosen);
	}

	public String getJavaName() {
		return _javaName;
	}
	public String getFullName() {
		return _fullName;
	}
	public boolean getChosen() {
		return _chosen;
	}

}
