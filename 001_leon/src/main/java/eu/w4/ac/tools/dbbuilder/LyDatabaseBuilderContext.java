package eu.w4.ac.tools.dbbuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import leon.info.LyFieldInfo;
import leon.peer.LyPeerClass;
import leon.peer.LyPeerField;

/**
 * LyDatabaseBuilderContext.java
 * 
 * Simple containers to wrap several useful information :
 * - list of the concerned peer classes (if tune by user)
 * - list of the logical fields to reduce computation (~ association cache)
 * 
 *
 */
public class LyDatabaseBuilderContext {

	protected List<LyPeerClass>					_peerClasses;

	/**
	 * Created on the first setLogicalFields call; lookups use the peer field's equals and
	 * hashCode.
	 */
	protected Map<LyPeerField, List<LyFieldInfo>>	_logicalFields;

	/**
	 * Returns the list of concerned peer classes.
	 * 
	 * @return the list of concerned peer classes.
	 */
	public List<LyPeerClass> getPeerClasses() {
		return _peerClasses;
	}

	/**
	 * Sets the list of the concerned peer classes.
	 * 
	 * @param peerClasses
	 */
	public void setPeerClasses(List<LyPeerClass> peerClasses) {
		this._peerClasses = peerClasses;
	}

	/**
	 * Returns the list of logical fields associated the given peer field. 
	 * 
	 * @param field
	 * @return the list of logical fields associated the given peer field.
	 */
	public List<LyFieldInfo> getLogicalFields(LyPeerField field) {

		// Null if the map is absent, the field is null, or nothing was stored for it; callers must
		// handle null.
		if (_logicalFields != null && field != null) {
			return _logicalFields.get(field);
		}

		return null;
	}

	/**
	 * Saves the association.
	 * 
	 * @param field
	 * @param list
	 */
	public void setLogicalFields(LyPeerField field, List<LyFieldInfo> list) {

		// A null field or list is ignored, so no null list is stored. A repeated field replaces
		// its list.
		if (list == null || field == null) {
			return;
		}

		if (_logicalFields == null) {
			_logicalFields = new HashMap<LyPeerField, List<LyFieldInfo>>();
		}

		_logicalFields.put(field, list);
	}

}
