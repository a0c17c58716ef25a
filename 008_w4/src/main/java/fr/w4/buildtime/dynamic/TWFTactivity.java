/*
 * A growable list of TWFactivity objects, built on the inherited ref list, that can fill itself
 * from a search and serialize itself in two formats. wfSearchActivity asks a fresh
 * TWFbuildtimePerformer for a result list and attaches that performer to it. getPerformer reuses
 * the attached performer or creates one if none is attached, and clear detaches it. add stores
 * clones of the activities it is given. The externalizable form is an int count followed by each
 * element, and the TWFdata form passes the element class TWFactivity to the inherited read and
 * write.
 */
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.ref.TWFTactivityRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.search.TWFTactivitySelection;
import fr.w4.search.TWFactivitySortBy;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

public class TWFTactivity extends TWFTactivityRef implements Externalizable,Cloneable, TWFserializable
{
  private static final long SERIAL_VERSION = 1L;

  /**
   * Transient, so it is left out of both written formats; after deserialization getPerformer
   * creates a new one on demand.
   */
  private transient TWFbuildtimePerformer performer;
  protected TWFbuildtimePerformer getPerformer()
  {
    if(performer == null)
    {
      performer = TWFbuildtimePerformer.newInstance();
    }
    return performer;
  }

  public TWFTactivity()
  {
    super(100, 10);
  }
  public TWFTactivity(int size)
  {
    super(size, 10);
  }
  public TWFTactivity(int size, int growth)
  {
    super(size, growth);
  }

  public static TWFTactivity wfSearchActivity(TWFTactivitySelection selection
                       , TWFactivitySortBy sortBy, TWFsortMode sortMode, short page_size) throws TWFexception
  {
    TWFbuildtimePerformer perf = TWFbuildtimePerformer.newInstance();
    // Both sort objects are reduced to their criterion values before the call. The performer is
    // then kept on the result, so later getPerformer calls on it return the same performer.
    TWFTactivity arrayOfActivity = perf.searchActivity(sortBy.getCritValue(),sortMode.getCritValue(), selection, page_size);
    arrayOfActivity.performer = perf;
    return arrayOfActivity;
  }

  public void add(TWFactivity obj)
  {
    // Stores a clone rather than obj itself, so later edits to obj do not reach the list.
    table.addElement(obj.clone());
  }

  public boolean remove(TWFactivity obj)
  {
    // Because add stores clones, obj itself is never the stored instance; whether it is found
    // depends on how the inherited table compares elements.
    return table.removeElement(obj);
  }

  public TWFactivity activityAt(int index)
  {
    return (TWFactivity)table.elementAt(index);
  }

  protected void clear()
  {
    super.clear();
    // Dropping the performer means the next getPerformer call creates a new one.
    performer = null;
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    int count = in.readInt();
    // Appends to the current contents without clearing them, and each element passes through add,
    // so it is cloned once more. A count of 0 or less reads nothing; a count of 2 runs the loop
    // twice.
    while (count-- > 0)
    {
      TWFactivity element  = new TWFactivity();
      element.readExternal(in);
      add(element);
    }
  }
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // The count written first tells readExternal how many elements follow. Every stored element is
    // expected to be a TWFactivity.
    out.writeInt(nbItems());
    for(Enumeration en = elements();en.hasMoreElements();)
    {
      TWFactivity element = (TWFactivity)en.nextElement();
      element.writeExternal(out);
    }
  }

public void read(TWFdataInputStream in) throws IOException, TWFexception
		{
			// The element class is loaded on first use and cached in the static activityClass.
			read(in,false,activityClass == null ? (activityClass = classForName("fr.w4.buildtime.dynamic.TWFactivity")) : activityClass);
		}		

public void write(TWFdataOutputStream out, Class valclass) throws IOException, TWFexception
		{
			// valclass is not consulted; the element class passed on is always TWFactivity.
			super.write(out,false,activityClass == null ? (activityClass = classForName("fr.w4.buildtime.dynamic.TWFactivity")) : activityClass);
		}

  /**
   * Creates a new object of this class.
   */
  public Object clone() {
    TWFTactivity newArray = null;
    try 
    {
      // Whether the inherited table is copied or shared depends on the parent's clone.
      newArray = (TWFTactivity) super.clone();
    } 
    catch (CloneNotSupportedException e) 
    {
      e.printStackTrace();
    }

    return newArray;
  }

  /**
   * Compares two objects of this class.
   */
  public boolean equals(Object o) 
  {
    if(o==null) 
    {
      return false;
    }

    if(!(o instanceof TWFTactivity)) 
    {
      return false;
    }
    TWFTactivity array = (TWFTactivity)o;
    // Sizes are checked first, so both enumerations below end together. Elements must then match
    // pairwise, in the same order.
    if (array.nbItems() != nbItems())
    {
      return false;
    }

    Enumeration e1 = elements();
    Enumeration e2 = array.elements();
    Object obj1=null,obj2=null;
    while (e1.hasMoreElements() && e2.hasMoreElements())
    {
      obj1 = e1.nextElement();
      obj2 = e2.nextElement();
      if (!obj1.equals(obj2))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Loads a class by name, turning a missing class into an error.
   */
static Class classForName(String name)
		{
			Class cls = null;
			try
			{
				cls = Class.forName(name);
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			return cls;
		}

static Class activityClass;
}
