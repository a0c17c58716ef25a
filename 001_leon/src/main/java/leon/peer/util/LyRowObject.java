/*
 * Keeps each column value in an array indexed by the table class's field index, with
 * LyPeerClass.VALUE_NOT_LOADED marking slots never loaded. setValue only records pending values,
 * and getValue returns a pending value before the stored one. validate writes both supplied and
 * pending values into the array and returns the values they replaced. cancel drops pending values.
 * testCapacity grows the array when the table class has gained fields since the row was built.
 */
package leon.peer.util;

import java.util.Map;
import java.util.Vector;

import leon.data.LyCache;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyValue;
import leon.data.LyValueNotLoadedException;
import leon.data.LyValueSet;
import leon.peer.LyPeerClass;

/** Values of one row of a LyTableClass, with pending new values until validation. */
public class LyRowObject {
public static final String __VERSION = "$Id: LyRowObject.java 34676 2012-03-15 08:05:03Z jdoe $";
protected LyTableClass	_tableClass;
protected LyObjectId	_objectId;
protected Object[]		_values;
protected LyValueSet	_newValues;

public LyRowObject() {
	init();
}

public void finalize() {
	LyDataSource dataSource = _tableClass.getDataSource();
	if(dataSource!=null) {
		LyCache cache = dataSource.getCache();
		if(cache!=null) {
			cache.contains(this);
		}
	}
}

protected void init() {
	_values = null;
	_newValues = null;
	_tableClass = null;
	_objectId = null;
}

public LyRowObject(LyTableClass tableClass) {
	this();
	setTableClass(tableClass);
}

/**
 * Fields missing from the supplied set are marked not loaded rather than null, so getValue reports
 * them instead of returning null.
 */
public LyRowObject(LyTableClass tableClass, LyValueSet values) {
	this(tableClass);
	int n = _tableClass.getFieldCount();
	Map<LyField, LyValue> map = values.getMap();
	for( int i= 0; i < n; i++) {
		LyField field = _tableClass.getField(i);
		LyValue value = map.get(field);
		if( value == null )
			_values[i] = LyPeerClass.VALUE_NOT_LOADED;
		else
			_values[i] = value.getValue();
	}
}

/**
 * The array is used as given, with no sizing against the field count; testCapacity pads it later
 * if it is short.
 */
public LyRowObject(LyTableClass tableClass, Object[] values) {
	this();
	_tableClass = tableClass;
	_values = values;
}

public LyObjectId getObjectId() {
	return _objectId;
}

public LyTableClass getTableClass() {
	return _tableClass;
}

protected void setObjectId(LyObjectId objectId) {
	_objectId=objectId;
}

public void setTableClass(LyTableClass tableClass) {
	_tableClass = tableClass;
	_values = new Object[_tableClass.getFieldCount()];
}

public Object getValue(LyColumnField columnField) {
	if (_newValues != null) {
		LyValue value = _newValues.getFieldValue(columnField);
		if (value != null) {
			return value.getValue();
		}
	}
	int index = _tableClass.getIndex(columnField);
	// An index past the array end counts as not loaded, which covers fields added to the table
	// class after this row was built.
	if ((index>=_values.length)||(_values[index] == LyPeerClass.VALUE_NOT_LOADED)) {
		String message =
				"BF AppEngine : Value for columnField " +
				columnField.getId() +
				" is not loaded.";
		throw new LyValueNotLoadedException( message );
	}
	return _values[index];
}

public void setValue(LyColumnField columnField, Object value) {
	if( _newValues == null ) {
		_newValues = new LyValueSet();
	}
	_newValues.addValue( columnField, value );
}

/**
 * Unloaded slots are left out, so the set holds only values actually present. It is built with
 * false and enableCheckField is called only after filling, as copy in LyTableClass also does.
 */
public LyValueSet getValues() {
	LyValueSet values = new LyValueSet(false);
	Vector<LyField> fields	= _tableClass.getFields();
	int n = fields.size();
	synchronized(this) {
		for (int i = 0; i < n; i++) {
			if ((i>=_values.length)||(_values[i] == LyPeerClass.VALUE_NOT_LOADED)) continue;
			LyField columnField = fields.elementAt(i);
			Object value = _values[i];
			values.addValue( columnField, value );
		}
	}
	values.enableCheckField();
	return values;
}

public LyValueSet getNewValues() {
	return _newValues;
}

/**
 * Supplied values are applied first and pending ones second, so for the same field the pending
 * value wins.
 */
public LyValueSet validate( LyValueSet values ) {
	LyValueSet oldValues = new LyValueSet();
	// Grows the array first so that indexes of recently added fields fit.
	testCapacity();
	synchronized(this) {
		if( values != null ) {
			int n = values.getSize();
			for( int i = 0; i < n; i++ ) {
				LyValue value   = values.getFieldValue(i);
				LyColumnField columnField = (LyColumnField) value.getField();
				int index = _tableClass.getIndex( columnField );
				// A replaced value is reported only if it was loaded and is a different object;
				// equal but distinct objects are still reported.
				if( (_values[ index ] != LyPeerClass.VALUE_NOT_LOADED)  && (_values[index] != value.getValue() ) ) {
					oldValues.addValue( columnField, _values[ index ] );
				}
				_values[ index ] = value.getValue();
			}
		}
		if( _newValues != null ) {
			int n = _newValues.getSize();
			for( int i = 0; i < n; i++ ) {
				LyValue value   = _newValues.getFieldValue(i);
				LyColumnField columnField = (LyColumnField) value.getField();
				int index = _tableClass.getIndex( columnField );
				if( index < 0 ) continue;
				// Here any loaded old value is reported; for example slot "a" with pending "b"
				// reports "a" and stores "b".
				if( _values[ index ] != LyPeerClass.VALUE_NOT_LOADED  ) {
					oldValues.addValue( columnField, _values[ index ] );
				}
				_values[ index ] = value.getValue();
			}
			_newValues = null;
		}
	}
	// Null rather than an empty set signals that nothing loaded was replaced.
	return (oldValues.getSize() == 0)?null:oldValues;
}

public void cancel() {
	_newValues = null;
}

protected Object[] testCapacity(){
	synchronized(this) {
		int n = _tableClass.getFieldCount();
		// Example: 5 fields and an array of length 3 give a new array of length 5 whose slots 3
		// and 4 are VALUE_NOT_LOADED.
		if( n > _values.length ) {
			Object[] vals = new Object[_tableClass.getFieldCount()];
			int i;
			for( i = 0; i < _values.length; i++ ) 
				vals[i] = _values[i];
			for( ;i < vals.length; i++ ) {
				vals[i] = LyPeerClass.VALUE_NOT_LOADED;
			}
			_values = vals;
		}
	}
	return _values;
}

public void unload(LyColumnField columnField){
	int index = _tableClass.getIndex(columnField);
	_values[index] = LyPeerClass.VALUE_NOT_LOADED;
}


}
