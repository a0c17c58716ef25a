/*
 * Describes a field binding for one action type, holding a Java name and a table of named string
 * data entries. Entries are keyed by their name, so putData and setDataList replace any earlier
 * entry with the same name. The table stays null until entries arrive, and getData, getDatas and
 * getDataList return null while it is. getDatas flattens the entries to a name-to-value map, while
 * getDataList returns the entry objects in the table's enumeration order.
 */
package leon.info.misc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.info.LyTag;

public class LyFieldBean
extends LyTag
    {
    /**
     * The source control version id.
     */
public static    final String __VERSION                 = "$Id: LyFieldBean.java 28422 2010-11-03 12:03:38Z jdoe $";

public enum Type
{
   ALL, CONSULT, EDIT, FILTER
}

   LyJavaName           _javaName;
   Type                 _actionType;
   Hashtable<String,LyData>  _datas;


   public LyFieldBean (String javaName)
   {
      // A null action type is turned into ALL by setActionType.
      this (javaName, null);
   }


   public LyFieldBean (String javaName, Type actionType)
   {
      setJavaName   (javaName);
      setActionType (actionType);
      setDataList   (null);
   }


   protected LyTag[] getExtraTags ()
   {
      return (new LyTag[] { _javaName });
   }


   public final String getJavaName ()
   {
      return _javaName==null ? null : _javaName.getJavaName();
   }


   public final Type getActionType ()
   {
      return _actionType;
   }


    public final String getData (String name)
    {
        if (name == null) throw new IllegalArgumentException("BF AppEngine : name parameter can't be null");

        if (_datas==null) return null;

        LyData data = _datas.get(name);

        // LyData stores its value as an Object, so this cast relies on entries holding strings,
        // which putData ensures for the entries it creates.
        return data==null ? null : (String)data.getValue ();
    }


    public final Hashtable<String,String> getDatas ()
    {
        if (_datas==null) return null;

        Enumeration<LyData> datas = _datas.elements ();
        Hashtable<String,String> beanDatas = new Hashtable<String,String> ();

        while (datas.hasMoreElements())
        {
            LyData data = datas.nextElement ();
            beanDatas.put ((String)data.getName(), (String)data.getValue());
        }
        return beanDatas;
    }


   public final Vector<LyData> getDataList ()
   {
      if (_datas==null) return null;

      Enumeration<LyData> datas     = _datas.elements ();
      Vector<LyData>      beanDatas = new Vector<LyData> ();

      while (datas.hasMoreElements ())
      {
         LyData data = datas.nextElement ();

         beanDatas.add (data);
      }
      return beanDatas;
   }


    public final String putData(String name, String value)
    {
        if (name == null) throw new IllegalArgumentException("BF AppEngine : name of a data can't be null");
        if (value == null)  throw new IllegalArgumentException("BF AppEngine : value of a data can't be null");

        // Capacity 1 is only the starting size; the Hashtable grows as more names are added.
        if (_datas == null)  _datas = new Hashtable<String,LyData>(1);

        LyData data = new LyData (name, value);

        data.setParent(((LyTag) this.getParent()));

        // A second putData with the same name replaces the earlier entry; the value argument is
        // returned unchanged.
        _datas.put(name, data);
        return value;
    }


   protected void setJavaName (String javaName)
   {
      _javaName = javaName==null ? null : new LyJavaName (_parent, javaName);
   }


   protected void setActionType (Type actionType)
   {
      _actionType = actionType==null ? Type.ALL : actionType;
   }


    protected void setDataList (Vector<LyData> datas)
    {
        if (datas != null && !datas.isEmpty ())
        {
            int                  n    = datas.size ();
            _datas = new Hashtable<String,LyData>(n);

            for (int i = 0; i < n; i++)
            {
                LyData data = datas.elementAt (i);

                // Names must be strings. With duplicates the later element in the vector wins: two
                // entries both named a keep the one at the higher index.
                _datas.put ((String)data.getName(), data);
            }
        }
        else _datas = null;
    }
}
