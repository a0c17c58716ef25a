package leon.info;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * This class implements a class which can manage a list of generic
 * marks and a list of specific marks.
 */
public final class LyBitSet implements Cloneable {

	/**
     * The type of a sequence of marks.
     */
    public enum Type { A_MARKS, C_MARKS, F_MARKS, FL_MARKS }

    /**
     * This method returns true if and only if testedMarks match this bitset
     * according to a AND or an OR test bitset to bitset test depending on the value
     * of matchAll is true or false.
     *
     * @param   bitSet      the bitset used for the test.
     * @param   testedMarks bitset to test if it is not null.
     * @param   matchAll    if true the test is a AND test, an OR otherwise.
     * @return  <code>true</code> if match is true, false otherwise
     */
    static public boolean match(BitSet bitSet, BitSet testedMarks, boolean matchAll) {
      // A null testedMarks never matches, in either mode. An empty non-null one matches in AND
      // mode (0 == 0) but never in OR mode.
      if(testedMarks == null) { return false; }
    	 if (matchAll) {
    		 // Work on a clone so that and() does not change the caller's testedMarks.
    		 BitSet bs = (BitSet)testedMarks.clone();
    		 bs.and(bitSet);
    		 // AND holds when every tested bit is also set here. Tested {1,3} against bitSet
    		 // {1,2,3} gives {1,3}, and cardinality 2 == 2.
    		 if (bs.cardinality() == testedMarks.cardinality()) {
    			 return true;
    		 }
    		 else { return false; }
    	 }
    	 return bitSet.intersects(testedMarks);
       }

    /**
     * This method returns the number of bit set to true in
     * the BitSet.
     *
     * @param   bs  the bitSet to count
     * @return  the number of bit set to true
     */
    static public int getCount(BitSet bs) {
       // size() is the allocated capacity, not length(), so every allocated bit is scanned. The
       // result equals bs.cardinality().
       int n = bs.size();
       int count = 0;
       for(int i=0;i<n;i++) { if (bs.get(i)) count++; }
       return count;
    }

    /**
     * The type of the bitset.
     */
    protected Type _type;

    /**
     * List of marks.
     */
    protected BitSet _marks;

    /**
     * Constructs a new LyBitSet with the given arguments
     *
     * @param   type    the type of the new LyBitSet.
     * @param   marks    the marks of the new bitset (it could be null)
     */
    public LyBitSet(Type type, BitSet marks) {
       // The given bitset is stored without copying, so later changes made by the caller show
       // through here.
       _type = type;
       _marks = marks;
    }

    /**
     * Constructs a new LyBitSet with the given arguments
     *
     * @param   type    the type of the new LyBitSet.
     * @param   specificMarks    the specific marks
     */
    public LyBitSet(Type type, String[] specificMarks) {
      // _type must be assigned first, because setSpecificMarks reads it to find the generic range
      // and to index the names.
      _type = type;
      setSpecificMarks(specificMarks);
    }

    /**
     * This method returns the type of the new LyBitSet
     *
     * @return the type of the new LyBitSet
     */
    public Type getType() { return _type; }

    /**
     * This method returns a copy of the bitset corresponding
     * to this LyBitSet.
     *
     * @return a clone of the bitset
     */
    public BitSet getBitSet() {
      // A clone is returned so callers cannot alter the marks through it.
      return (_marks == null) ? null : (BitSet)_marks.clone();
    }

    /**
     * This method returns the size of the bitset corresponding
     * to this LyBitSet: the number of bits currently stored and used
     * by this LyBitSet. This number is not the number of true marks.
     *
     * @return the size of the bitset, 0 if the bitset is null
     */
    public int getSize() {
      return (_marks == null) ? 0 : _marks.size();
    }

    /**
     * This method returns true if the bitset get to true at the location
     * bitIndex.
     *
     * @param bitIndex index of the bit to test
     * @return true if the bit mark is set
     */
    public boolean get(int bitIndex) { return (_marks == null) ? false : _marks.get(bitIndex); }

    /**
     * This method sets the bit specified by the index to true. The size
     * of the bitset is automatically increased if needed.
     *
     * @param  bitIndex be the index of the bit to set to true
     */
    public void set(int bitIndex) {
      // The bitset is created lazily on the first set.
      if (_marks == null) { _marks = new BitSet(); }
      _marks.set(bitIndex);
    }

    /**
     * This method returns true if and only if testedMarks match this bitset
     * according to a AND or an OR test bitset to bitset test depending on the value
     * of matchAll is true or false.
     *
     * @param   testedMarks bitset to test if it is not null.
     * @param   matchAll    if true the test is a AND test, an OR otherwise.
     * @return  <code>true</code> if match is true, false otherwise
     */
    public boolean match(BitSet testedMarks, boolean matchAll) {
    	return (_marks == null) ? false : match(_marks,testedMarks,matchAll);
      }
    
    /**
     * This method creates and returns a copy of this LyBitSet.
     * The bitset of the new LyBitSet is the clone of this bitset.
     *
     * @return the clone of this LyBitSet
     */
    public synchronized Object clone() {
      try {
        // super.clone() shares _marks, so it is replaced by a copy and the two objects do not
        // share marks.
        LyBitSet newBitSet = (LyBitSet)super.clone();
        if (_marks != null) {
          newBitSet._marks = (BitSet)_marks.clone();
        }
        return newBitSet;
      } catch (CloneNotSupportedException e) {
        // this should never happen since we are Cloneable
        throw new InternalError();
      }
    }

    /**
     * This method returns a string representation of this bitset.
     * For every index for which this bitset contains a bit in the set
     * state, the decimal representation of that index is included in
     * the result. Such indices are listed in order from lowest to
     * highest, separated by ",&nbsp;" (a comma and a space) and
     * surrounded by braces, resulting in the usual mathematical
     * notation for a set of integers.<br> Example:
     * <pre>
     * BitSet drPepper = new BitSet();</pre>
     * Now <code>drPepper.toString()</code> returns "{}".<br>
     * <pre>
     * drPepper.set(2);</pre>
     * Now <code>drPepper.toString()</code> returns "{2}".<br>
     * <pre>
     * drPepper.set(4);
     * drPepper.set(10);</pre>
     * Now <code>drPepper.toString()</code> returns "{2, 4, 10}".<br>
     *
     * @return  a string representation of this bitset
     */
    public String toString() {
       // With null marks this falls back to Object.toString(), not "{}".
       return (_marks != null) ? _marks.toString() : super.toString();
    }

    /**
     * This method tests to see if this object is equal to the obj argument.
     * The result is true if and only if the argument is not null and is a
     * LyBitSet object that contains the same bitset.
     *
     * @param obj   the object to test for equality with this object.
     * @return        true if the objects are the same, false otherwise.
     */
    public boolean equals(Object obj) {
      if (this == obj) { return true; }
      if (obj instanceof LyBitSet) {
        LyBitSet l = (LyBitSet) obj;
         // Only the marks are compared, never _type. Two null bitsets are equal.
         return (_marks == l._marks) ||
           (_marks != null && _marks.equals(l._marks));
      }
      return false;
    }

    /**
     * This method returns the mark corresponding to markName
     * according to the type of the LyBitSet and index the mark
     * according to a given parameter.
     *
     * @param markName  the name of a mark
     * @return the mark corresponding to markName
     * @see leon.info.LyInfoTokens#getMarkIndex(Type,String,boolean)
     */
    public int getMark(String markName, boolean add) {
       // Mark indices are kept per type, so the same name may yield different indices under
       // different types.
       return LyInfoTokens.getMarkIndex(_type,markName,add);
    }

    /**
     * This method returns the mark corresponding to markName
     * according to the type of the LyBitSet. The mark is not
     * indexed if not yet indexed. Indexation of
     * the mark depends on the type. So two marks with the same name
     * may be coded differently according to the type.
     * LyBitSet.getMark(name) is the same as
     * LyBitSet.getMark(name,false)
     *
     * @param markName  the name of a mark
     * @return the mark corresponding to markName
     * @see leon.info.LyBitSet#getMark(String,boolean)
     */
    public int getMark(String markName) {
      return getMark(markName,false);
    }

    /**
     * This method returns the name of the mark according to
     * the type of the LyBitSet.
     *
     * @return the name of the mark corresponding to this index in the current context
     * @param markIndex
     */
    public String getMarkName(int markIndex) {
      return LyInfoTokens.getMarkName(_type,markIndex);
    }

    /**
     * This method returns the generic marks contains in the bitset
     * of this LyBitSet. The method returns null is the bitset of this
     * LyBitSet is null. Each call to this method stem from scratch a new
     * bitset according to the bitset of the LyBitSet. So two consecutive
     * calls to this method may return different objects.
     *
     * @return the generic marks of this LyBitSet
     */
    public BitSet getGenericMarks() {
      if (_marks == null) { return null; }
      int nm = getGenericMarksNumber();
      // Generic marks occupy indices 0 to nm-1, and specific marks start at nm. get(0,nm) returns
      // a new bitset holding just that range.
      BitSet bs = _marks.get(0,nm);
      return bs;
    }

    /**
     * This method set the generic marks to the bitset of the LyBitSet.
     * If the LyBitSet has already a bitset and the bitset is not null,
     * only the range of the generic marks of the current bitset are
     * change (the other marks are not modified). If the LyBitSet has
     * already a bitset and the generic marks are null then the range
     * of generic marks is cleaned up. If the bitset of the LyBitSet is
     * null, a new bitset is set. If the generic marks are null, then
     * the bitset stays null.
     *
     * @param gMarks    the generic marks to change
     * @return the result
     */
    public BitSet setGenericMarks(BitSet gMarks) {
      int nm = getGenericMarksNumber();
      // Only bits below nm are taken from gMarks, so any specific bits it holds are ignored. With
      // existing marks, the range is cleared before the OR so that generic bits missing from
      // gMarks end up false.
      if (_marks == null) { _marks = (gMarks == null) ? null : gMarks.get(0,nm); }
      else {
        // we set all the generic marks to false
        _marks.clear(0,nm);
        if (gMarks != null) {
          // we only set the generic marks
          _marks.or(gMarks.get(0,nm));
        }
      }
      return _marks;
    }

    /**
     * This method returns the specific marks corresponding to these marks.
     * If the bitset of the field is null or if there is not any
     * specific marks to be described, null is returned.
     *
     * @return the specific marks present in the field
     * @see leon.info.LyBitSet#setSpecificMarks(String[])
     */
    public String[] getSpecificMarks() {
      if (_marks == null) { return null; }
      int nm = getGenericMarksNumber();
      // A capacity below nm leaves no room for specific marks.
      if (_marks.size() < nm) { return null; }
      int n = _marks.size();
      ArrayList<String> sMarks = null;
      // Scans from nm up to the capacity. When no specific bit is set, null is returned rather
      // than an empty array.
      for(int i=nm;i<n;i++) {
        if (_marks.get(i)) {
          if (sMarks == null) { sMarks = new ArrayList<String>(); }
          sMarks.add(getMarkName(i));
        }
      }
      return (sMarks == null) ? null : sMarks.toArray(new String[sMarks.size()]);
    }

    /**
     * This method set the specific marks contains in sMarks
     * as being in the state 'true'.
     * The bitset of the LyBitSet is set it has not already one.
     * All the other specific marks are set to false.
     *
     * @param sMarks the specific marks to set, if null nothing is done (except a cleaning).
     * @return the specific of the field
     * @see leon.info.LyBitSet#getSpecificMarks()
     */
    public BitSet setSpecificMarks(String[] sMarks) {
      BitSet bs = null;
      if (sMarks != null) {
        int n = sMarks.length;
        bs = new BitSet();
        for(int i=0;i<n;i++) {
          // add is true, so names not yet indexed get indexed here.
          int index = getMark(sMarks[i], true);
          bs.set(index);
        }
      }
      // A null array passes a null bitset, which only clears the specific range.
      return setSpecificMarks(bs);
    }

    /**
     * This method set the specific marks bitset as being in the state 'true'.
     * The bitset of the LyBitSet is set it has not already one.
     * If sMarks is not null, generic marks index are ignored.
     * All the other specific marks are set to false.
     *
     * @param sMarks the specific marks bitset
     * @return the specific of the field
     * @see leon.info.LyBitSet#getSpecificMarks()
     */
    public BitSet setSpecificMarks(BitSet sMarks) {
      int nm = getGenericMarksNumber();
      if (sMarks != null) {
        // The caller's bitset is modified in place: its generic bits are cleared, so a name
        // resolving into the generic range is dropped.
        sMarks.clear(0,nm);
      }
      // With no marks yet, the argument itself is adopted, not copied.
      if (_marks == null) { _marks = sMarks; }
      else {
        // we clear the specific Marks
        if (_marks.length() >= nm) {
          // length() is the highest set bit plus one, so this clears every specific bit. When
          // length() is below nm, no specific bit is set.
          _marks.clear(nm,_marks.length());
        }
        if (sMarks != null) {
          // The OR comes after the clear so that specific marks absent from sMarks end up false.
          _marks.or(sMarks);
        }
      }
      return _marks;
    }

    /**
     * This method returns the number of generic marks
     * according to the type of the LyBitSet.
     *
     * @return the number of generic marks
     */
    public int getGenericMarksNumber() {
      if (_type == Type.A_MARKS) {
        return LyInfoTokens.actionMarks.length;
      }
      else if (_type == Type.C_MARKS) {
        return LyInfoTokens.classInfoMarks.length;
      }
      else if (_type == Type.F_MARKS) {
        return LyInfoTokens.fieldInfoMarks.length;
      }
      // FL_MARKS has no generic count and yields -1. BitSet range methods given -1 throw
      // IndexOutOfBoundsException.
      return -1;
    }

    public static final String __VERSION = "$Id: LyBitSet.java 26041 2010-07-06 06:54:12Z devuser2 $";

}
