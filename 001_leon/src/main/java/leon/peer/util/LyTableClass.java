/*
 * Adapts the generic peer class to LyRowObject instances: every accessor casts the object to
 * LyRowObject and delegates to it. copy merges one row's loaded values into another and returns
 * the old values it overwrote. Arrays with equal elements, and BLOB columns whose temporary files
 * compare as the same, count as unchanged and are left as they are.
 */
package leon.peer.util;

import java.lang.reflect.Array;

import leon.data.LyCache;
import leon.data.LyDataSource;
import leon.data.LyObjectId;
import leon.data.LyValueSet;
import leon.misc.LyFileTools;
import leon.peer.LyPeerClass;
import leon.peer.LyPeerField;

public class LyTableClass extends LyPeerClass {
public static final String __VERSION = "$Id: LyTableClass.java 29519 2011-02-07 16:00:36Z jdoe $";
/**
 * Interned because copy compares peer types by identity, so only an identical string instance
 * counts as BLOB.
 */
private static final String BLOB_PEER_TYPE = "BLOB".intern();

/* Constructor */
public LyTableClass() {
	super( null, LyRowObject.class );
}

protected LyObjectId getId( Object object ) {
	return ((LyRowObject) object).getObjectId();
}

protected void setId( Object object, LyObjectId id ) {
	((LyRowObject) object).setObjectId(id);
}

protected Object get( Object object, LyPeerField field ) {
	return ((LyRowObject) object).getValue((LyColumnField) field);
}

protected void set( Object object, LyPeerField field, Object value ) {
	((LyRowObject) object).setValue((LyColumnField) field, value);
}

public LyValueSet validate( Object object, LyValueSet values ) {
	return ((LyRowObject) object).validate( values );
}

protected void cancel(Object object ) {
	((LyRowObject) object).cancel();
}

public LyValueSet getValues( Object object ) {
	return ((LyRowObject) object).getValues();
}

public Object newInstance() throws InstantiationException, IllegalAccessException {
	return new LyRowObject(this);
}

/**
 * The id is cleared before the cache is called, and the old id is passed along so the cache can
 * find the entry under its former key.
 */
public void rehash(Object object ) {
	LyDataSource dataSource = getDataSource();
	LyCache cache = dataSource.getCache();
	LyObjectId oldObjectId = getObjectId( object );
	((LyRowObject)object).setObjectId(null);
	cache.rehash( object, oldObjectId );
}


public LyValueSet copy(Object object1, Object object2)
	{
	if(object1==null) throw new IllegalArgumentException("BF AppEngine : object1 can't be null");
	if(object2==null) throw new IllegalArgumentException("BF AppEngine : object2 can't be null");
	
	LyRowObject rowObject1=(LyRowObject)object1;
	LyRowObject rowObject2=(LyRowObject)object2;
	Object val1,val2;
	int n=_fields.length;
	LyValueSet values=null;

	// Only the target row is grown; a short source row is read as not loaded past its end.
	rowObject1.testCapacity();
	for(int i=0;i<n;i++)
		{
		val2=(i<rowObject2._values.length)?rowObject2._values[i]:LyPeerClass.VALUE_NOT_LOADED;
		if(val2==LyPeerClass.VALUE_NOT_LOADED) continue;
		val1=rowObject1._values[i];
		if((val1==val2)||((val1!=null)&&(val1.equals(val2)))) continue;
		if(val1!=VALUE_NOT_LOADED) // an unloaded old value is overwritten without being reported
			{
			boolean skip = false;
			// For example {1,2} against {1,2} in distinct arrays is treated as unchanged, and the
			// target keeps its own array.
			if(val1!=null && val2!=null && val1.getClass().isArray() && val2.getClass().isArray())
				{
				skip = isSameArray(val1,val2);
				}
			if(!skip)
				{
				LyColumnField field = (LyColumnField)(rowObject1.getTableClass().getField(i));

				// The file comparison runs only when both values are non-null; its result decides
				// whether the target keeps its value.
				if(field.getPeerType()==BLOB_PEER_TYPE && val1 != null && val2 != null)
					{
					skip = LyFileTools.compareTempFiles(val1.toString(), val2.toString());
					}
				}	
			if (skip)
				{
				continue;
				}
			else
				{
				if(values==null){ values=new LyValueSet(false); }
				values.addValue( _fields[i], val1 );
				}
			}
		// Reached only when nothing was skipped, so a skipped field keeps its old value in the
		// target.
		rowObject1._values[i] = val2;
		}
	if(values==null) return null;
	values.enableCheckField();
	return values;
	}

/**
 * Uses reflection so primitive arrays work through boxed elements; nested arrays are compared with
 * equals, which for arrays means identity.
 */
private boolean isSameArray(Object val1, Object val2)
	{
	if(Array.getLength(val1)!=Array.getLength(val2)) return false;
	int length = Array.getLength(val1);	
	Object subVal1;
	Object subVal2;
	for(int i=0;i<length;i++)
		{
		subVal1 = Array.get(val1,i);
		subVal2 = Array.get(val2,i);
		if((subVal1!=subVal2)&&((subVal1==null)||(!subVal1.equals(subVal2)))) return false;
		}
	return true;
	}

}
