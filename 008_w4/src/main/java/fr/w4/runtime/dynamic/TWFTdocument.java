package fr.w4.runtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.io.TWFserializable;
import fr.w4.runtime.ref.TWFTdocumentRef;
import fr.w4.search.TWFTdocumentSelection;
import fr.w4.search.TWFdocumentSortBy;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;

/**
 * Ordered table of documents stored as clones; the runtime performer is created when first needed
 * and is not serialized.
 */
public class TWFTdocument extends TWFTdocumentRef implements Externalizable, Cloneable, TWFserializable {

  private static final long serialVersionUID = 1L;

  private transient TWFruntimePerformer performer;

  protected TWFruntimePerformer getPerformer() {
    if (performer == null)
      performer = TWFruntimePerformer.newInstance();
    return performer;
  }

  static Class documentClass; // element class, resolved lazily for read and write.
  
  /**
   * Creates a TWFTdocument.
   */
  public TWFTdocument() {
    this(100, 10);
  }
  
  /**
   * Creates a TWFTdocument with the given capacity.
   * @param capacity int
   */
  public TWFTdocument(int capacity) {
    // Increment defaults to 10.
    this(capacity, 10);
  }
  
  /**
   * Creates a TWFTdocument with the given capacity and increment.
   * @param capacity int
   * @param increment int
   */
  public TWFTdocument(int capacity, int increment) {
    super(capacity, increment);
  }
  
  /**
   * Adds document data.
   * The document data is added to the end of this TWFTdocument.
   * A copy of the data is stored in the table.
   * The same data may be added any number of times to the table.
   * @param document TWFdocument the document data to add.
   */
  public void add(TWFdocument document) {
    // A clone goes into the table, so later edits to the given document do not reach it.
    table.addElement(document.clone());
  }
  
  /**
   * Removes the first occurrence of the given document data from the table.
   * @param document TWFdocument the document data to remove.
   * @return boolean true if the table contained the specified element.
   */
  public boolean remove(TWFdocument document) {
    // Matches through the document's equals, because the table holds clones of what was added.
    return table.removeElement(document);
  }

  /**
   * Selects the document data at index in the table.
   * The index is zero-based.
   * @param index int position of the desired document in this TWFTdocument
   * @return TWFdocument document data located at index.
   */
  public TWFdocument documentAt(int index) {
    return (TWFdocument)table.elementAt(index);
  }
  
  public static TWFTdocument wfSearchDocument(TWFTdocumentSelection documentSelection, TWFdocumentSortBy sortBy, TWFsortMode sortMode, short maxObjects) throws TWFexception {
    TWFruntimePerformer performer = TWFruntimePerformer.newInstance();
    TWFTdocument documents = performer.searchDocument(sortBy.getCritValue(), sortMode.getCritValue(), documentSelection, maxObjects);
    // The search performer is kept on the result so later calls reuse it rather than creating
    // another.
    documents.performer = performer;
    return documents;
  }

  protected void clear() {
    super.clear();
    // Without a performer, the next getPerformer call creates a new one.
    performer = null;
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // The count written by writeExternal comes first; each document read is cloned again by add.
    int nb = in.readInt();
    for (int ii = 0; ii < nb; ii++) {
      TWFdocument doc = new TWFdocument();
      doc.readExternal(in);
      add(doc);
    }
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeInt(nbItems());
    Enumeration e = elements();
    while (e.hasMoreElements())
      ((TWFdocument)e.nextElement()).writeExternal(out);
  }

  public void read(TWFdataInputStream in) throws IOException, TWFexception {
    // The element class is looked up once and cached; if it cannot be found, NoClassDefFoundError
    // is thrown.
    read(in, false, documentClass == null ? (documentClass = classForName("fr.w4.runtime.dynamic.TWFdocument")) : documentClass);
  }
  
  public void write(TWFdataOutputStream out, Class targetClass) throws IOException, TWFexception {
    super.write(out, false, documentClass == null ? (documentClass = classForName("fr.w4.runtime.dynamic.TWFdocument")) : documentClass);
  }

  /**
   * Prints the trace and returns null if cloning is refused.
   */
  public Object clone() {
  TWFTdocument obj = null;
    try {
      obj = (TWFTdocument) super.clone();
    }
    catch (CloneNotSupportedException ex) {
      ex.printStackTrace();
    }
    return obj;
  }
  
  public boolean equals(Object o) {
    if (o == null) return false;
    if (!(o instanceof TWFTdocument)) return false;
    TWFTdocument oo = (TWFTdocument)o;
    // With equal sizes both enumerations finish together; documents are compared position by
    // position.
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
