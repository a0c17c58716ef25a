/*
 * Holds an instance of a union class as a pair of side objects, one for each side class, each
 * created on first use. Field reads and writes go to side 1 if its field list contains the field,
 * and to side 2 otherwise. Writing a side-1 key field also copies the value to the matching side-2
 * key field, keeping the join keys equal. The object id is built from the class's id fields and
 * cached only once all of its values are known.
 */
package leon.peer.union;

import java.util.Vector;

import leon.data.LyField;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyValueSet;
import leon.info.binding.LyUnionBinding;

public class LyUnionObject
{
  public static final String __VERSION = 
  "$Id: LyUnionObject.java 35841 2012-06-12 16:11:13Z devuser2 $";

  protected LyUnionClass _class;
  /**
   * Both side objects stay null until first read, unless passed to the constructor.
   */
  protected Object _object1;
  protected Object _object2;
  protected LyObjectId _objectId;

  
  public LyUnionObject(LyUnionClass class_)
  {
    _class = class_;
    _object1 = null;
    _object2 = null;
  }
  
  public LyUnionObject(LyUnionClass class_, Object object1, Object object2)
  {
    _class = class_;
    _object1 = object1;
    _object2 = object2;
  }
  
  public LyUnionClass getUnionClass()
  {
    return _class;
  }

  protected void validate()
  {

  }

  
  public Object getObject1()
  {
    // Creation failures are wrapped in an unchecked RuntimeException, so callers see no checked
    // exception.
    if (_object1 == null)
    {
      try
      {
        _object1 = _class._class1.newInstance();
      }
      catch (InstantiationException e)
      {
        throw new RuntimeException(e);
      }
      catch (IllegalAccessException e)
      {
        throw new RuntimeException(e);
      }
    }
    return _object1;
  }

  public Object getObject2()
  {
    if (_object2 == null)
    {
      try
      {
        _object2 = _class._class2.newInstance();
      }
      catch (InstantiationException e)
      {
        throw new RuntimeException(e);
      }
      catch (IllegalAccessException e)
      {
        throw new RuntimeException(e);
      }
    }
    return _object2;
  }

  protected LyObjectId getObjectId()
  {
    if (_objectId != null)
      return _objectId;

    Vector<LyField> fields = _class.getIdFields();
    Object result;
    int n = fields.size();
    boolean complete = true;
    // Several id fields give an array in which linked objects are replaced by their ids and any
    // null marks the id incomplete. With fields a=7 and b=null, a new id is returned on each call
    // and never cached. With no id fields, an empty array is cached.
    if (n != 1)
    {
      result = new Object[n];
    
      for (int i = 0; i < n; i++)
      {
        LyField field = fields.get(i);
        ((Object[]) result)[i] = getValue(field);
        if (((Object[]) result)[i] instanceof LyObject)
          ((Object[]) result)[i] = ((LyObject) ((Object[]) result)[i])
            .getObjectId();
        if (((Object[]) result)[i] == null)
          complete = false;
      }
    }
    else
    {
      LyField field = fields.get(0);
      result = getValue(field);
      if (result instanceof LyObject)
        result =  ((LyObject) result).getObjectId();

    }

    // A single null id value returns the cached id, which is still null unless setObjectId set it.
    if (result != null && !complete)
      return new LyObjectId(_class, result);
    if (result != null)
      _objectId = new LyObjectId(_class, result);
    return _objectId;
  }

  protected void setObjectId(LyObjectId objectId)
  {
    _objectId = objectId;
  }

  public Object getValue(LyField field)
  {
    if (field == null)
      return null;
    
    // Membership uses contains on side 1's fields, so every field not found there, even an unknown
    // one, is read from side 2.
    Vector<? extends LyField> class1Fields = _class._class1.getFields();
    if (class1Fields != null && class1Fields.contains(field))
    {
      Object object = getObject1();
      return _class._class1.getValue(object, field);
    }
    else
    {
      Object object = getObject2();
      return _class._class2.getValue(object, field);
    }
	
  }

  public void setValue(LyField field, Object value)
  {
	    Vector<? extends LyField> class1Fields = _class._class1.getFields();
	    if (class1Fields != null && class1Fields.contains(field))
	    {
	      Object object = getObject1();
	      _class._class1.setValue(object, field, value);
	      // If the binding's side-1 key list is [a, b] and its side-2 key list is [x, y], setting
	      // b also sets y to the same value.
	      LyField currentField = _class._class1.getField(field.getId());
	      LyUnionBinding unionBinding = _class.getUnionBinding();
	      Vector<String> keyFields1 = unionBinding.getValues1();
	      int pos = keyFields1.indexOf(currentField.getId());
	      // a key field of the first class is copied to the matching key field of the second
		  if (pos >= 0)
		  {
			  object = getObject2();
			  LyField keyField2 = _class._class2.getField(unionBinding.getValue2(pos));
			  _class._class2.setValue(object, keyField2, value);
		  }	      
	    }
	    else
	    {
	      Object object = getObject2();
	      _class._class2.setValue(object, field, value);
	    }

  }


  /**
   * Both side objects are created if needed. Side 2's values are merged into side 1's set, and
   * side 2's set alone is returned when side 1 gives null.
   */
  public LyValueSet getValues()
  {
    Object object1 = getObject1();
    Object object2 = getObject2();
    LyValueSet values1 = _class._class1.getValues(object1);
    LyValueSet values2 = _class._class2.getValues(object2);
    if (values1 == null)
      return values2;

    values1.addValues(values2);
    
    return values1;
  }
  
}
