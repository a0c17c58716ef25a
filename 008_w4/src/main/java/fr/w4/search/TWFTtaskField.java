/*
 * Keeps TWFtaskField entries in the inherited table and answers questions about the columns they
 * describe. A position in this collection is a column index: taskFieldAt reads one entry, and
 * checkColumnType compares that entry's field type with an expected type through
 * TWFdata.checkTypesMatch. The two scans look entries up by field index.
 */
package fr.w4.search;

import fr.w4.TWFexception;
import fr.w4.basic.TWFcollection;
import fr.w4.buildtime.basic.TWFdata;

import java.io.Serializable;


public class TWFTtaskField extends TWFcollection implements Serializable {

public TWFTtaskField() {
    // Starts with the values 10 and 10 handed on to TWFcollection.
    this(10,
            10);
  }


public TWFTtaskField(int initialSize) {
    this(initialSize,
            10);
  }


public TWFTtaskField(int initialSize, int increment) {
    super(initialSize, increment);
  }

  /**
   * Sizes the collection to the array length and adds the entries in array order; a null array
   * throws NullPointerException.
   */
  public TWFTtaskField(final TWFtaskField[] selection) {
    this(selection.length, 10);
    for(int i = 0; i < selection.length; i++) {
      add(selection[i]);
    }
  }

public  void  checkColumnType(final int columnIndex,
      final int type) throws TWFexception {
    TWFdata.checkTypesMatch(taskFieldAt(columnIndex).getFieldType(), type);
  }


public  void      add(final TWFtaskField field) {
    table.addElement(field);
  }


public  boolean     remove(final TWFtaskField field) {
    return table.removeElement(field);
  }


public  TWFtaskField     taskFieldAt(final int fieldCollectionIndex) {
    return((TWFtaskField) table.elementAt(fieldCollectionIndex));
  }

public boolean areVariablesAsked() {
    int i;
    boolean ret = false;

    // Stops at the first entry with field index 13 by pushing i past the end; an empty collection
    // yields false.
    for(i=0; i<getNbItems(); i++) {
      switch(taskFieldAt(i).getFieldIndex()) {
        // variable column
        case 13 :
          ret=true;
          i = getNbItems();
          break;
      }
    }
    return(ret);
  }


public  int     getIdColumnIndex() throws TWFexception {
    int i, ret=-1;
    final int nbItems=getNbItems();

    // Returns the position of the first entry whose field index is 0. For example, indices 5, 0,
    // 13 give 1; with no such entry the method throws TWFexception with code 1.
    for(i=0; i<nbItems; i++) {
      switch(taskFieldAt(i).getFieldIndex()) {
        // identifier column
        case 0 :
          ret=i;
          i = nbItems;
          break;
      }
    }
    if(ret < 0 || ret >= nbItems) {
      throw new TWFexception("Identifier column not found in query", 1);
    }
    return(ret);
  }
}
