package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFTcommentRef;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

/**
 * Ordered table of comments kept as clones; the runtime performer is lazy and transient.
 */
public class TWFTcomment extends TWFTcommentRef implements Externalizable, Cloneable, TWFserializable {

  private static final long serialVersionUID = 1L;

  private transient TWFruntimePerformer performer;

  protected TWFruntimePerformer getPerformer() {
    if (performer == null)
      performer = TWFruntimePerformer.newInstance();
    return performer;
  }

  static Class commentClass; // element class, resolved lazily for read and write.
  
  /**
   * Creates a TWFTcomment.
   */
  public TWFTcomment() {
    this(100, 10);
  }
  
  /**
   * Creates a TWFTcomment with the given capacity.
   * @param capacity int
   */
  public TWFTcomment(int capacity) {
    this(capacity, 10);
  }
  
  /**
   * Creates a TWFTcomment with the given capacity and increment.
   * @param capacity int
   * @param increment int
   */
  public TWFTcomment(int capacity, int increment) {
    super(capacity, increment);
  }
  
  /**
   * Adds a comment.
   * The comment is added to the end of this TWFTcomment.
   * A copy of the data is stored in the table.
   * The same data may be added any number of times to the table.
   * @param comment TWFcomment the comment to add.
   */
  public void add(TWFcomment comment) {
    // Adding a clone isolates the table from later changes to the given comment.
    table.addElement(comment.clone());
  }
  
  /**
   * Removes the first occurrence of the given comment from the table.
   * @param comment TWFcomment the comment to remove.
   * @return boolean true if the table contained the specified element.
   */
  public boolean remove(TWFcomment comment) {
    // Relies on the comment's equals, since stored entries are clones and not the added object.
    return table.removeElement(comment);
  }

  /**
   * Selects the comment at index in the table.
   * The index is zero-based.
   * @param index int position of the desired comment in this TWFTcomment
   * @return TWFcomment comment located at index.
   */
  public TWFcomment commentAt(int index) {
    return (TWFcomment)table.elementAt(index);
  }

  protected void clear() {
    super.clear();
    // Resetting the performer means getPerformer creates a new one when next needed.
    performer = null;
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Element count first, as writeExternal writes it; each comment read is cloned once more by
    // add.
    int nb = in.readInt();
    for (int ii = 0; ii < nb; ii++) {
      TWFcomment obj = new TWFcomment();
      obj.readExternal(in);
      add(obj);
    }
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeInt(nbItems());
    Enumeration e = elements();
    while (e.hasMoreElements())
      ((TWFcomment)e.nextElement()).writeExternal(out);
  }

  public void read(TWFdataInputStream in) throws IOException, TWFexception {
    // Resolved on first use and cached; an unloadable class becomes NoClassDefFoundError.
    read(in, false, commentClass == null ? (commentClass = classForName("fr.w4.runtime.dynamic.TWFcomment")) : commentClass);
  }
  
  public void write(TWFdataOutputStream out, Class targetClass) throws IOException, TWFexception {
    super.write(out, false, commentClass == null ? (commentClass = classForName("fr.w4.runtime.dynamic.TWFcomment")) : commentClass);
  }

  /**
   * Null is returned, with the trace printed, when cloning is refused.
   */
  public Object clone() {
  TWFTcomment obj = null;
    try {
      obj = (TWFTcomment) super.clone();
    }
    catch (CloneNotSupportedException ex) {
      ex.printStackTrace();
    }
    return obj;
  }
  
  public boolean equals(Object o) {
    if (o == null) return false;
    if (!(o instanceof TWFTcomment)) return false;
    TWFTcomment oo = (TWFTcomment)o;
    // Once sizes agree the enumerations end together; elements are compared pairwise in order.
    if (oo.nbItems() != this.nbItems()) return false;
    Enumeration oe = this.elements();
    Enumeration re = oo.elements();
    Object oElem = null, rElem = null;
    while (oe.hasMoreElements() && re.hasMoreElements()) {
      oElem = oe.nextElement();
      rElem = re.nextElement();
      if (!oElem.equals(rElem)) return false;
    }
    return true;
  }
  
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) { 
      throw new NoClassDefFoundError(ex.getMessage()); 
    }
  }
}
