package leon.data;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.LyBitSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyChoiceOption;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyFieldInfo;
import leon.info.LyInfo;

/**
 * Class that contains the value of a given choice field. 
 */
public final class LyChoiceValue extends LyFieldInfoValue {
    public static final String 
	__VERSION = "$Id: LyChoiceValue.java 28980 2010-12-22 10:53:09Z jdoe $";

    /**
     * Constructs an empty (null value) value for the given field info.
     * @param fieldInfo the choice field info from which the value is built.
     */
    public LyChoiceValue(LyChoiceFieldInfo fieldInfo) {
	super(fieldInfo);
	// A boolean choice field is refused here, so any value built by these constructors holds a
	// Short, a BitSet or null.
	if (fieldInfo.getType() == LyChoiceFieldInfo.Type.BOOLEAN)
	    throw new IllegalStateException
		("BF AppEngine : the value for fieldInfo "+
		 fieldInfo+
		 " can't be a choice because the type of this choice is boolean");
    }

    /**
     * Constructs a string value for the given field info.
     * @param fieldInfo the choice field info from which the 
     * value is built.
     */
    public LyChoiceValue(LyChoiceFieldInfo fieldInfo, String value) {
	super(fieldInfo, value);
	if (fieldInfo.getType() == LyChoiceFieldInfo.Type.BOOLEAN)
	    throw new IllegalStateException
		("BF AppEngine : the value for fieldInfo "+
		 fieldInfo+
		 " can't be a choice because the type of this choice is boolean");
    }
    
    /**
     * Constructs a value from an option index for the given field
     * info. If the field info is multiple, the value is stored as
     * a bit set.
     * @param fieldInfo the choice field info from which the 
     * value is built.
     * @param value the value.
     */
    public LyChoiceValue(LyChoiceFieldInfo fieldInfo, short value) {
	this(fieldInfo, new Short(value));
    }

    /**
     * Constructs a value from an option index for the given field
     * info. If the field info is multiple, the value is stored as
     * a bit set.
     * @param fieldInfo the choice field info from which the 
     * value is built.
     * @param value the value.
     */
    public LyChoiceValue(LyChoiceFieldInfo fieldInfo, int value) {
	// The int is narrowed to short first, so out-of-range ints wrap: 65535 becomes -1 (a null
	// value) and 70000 becomes 4464, which is then range-checked.
	this(fieldInfo, new Short((short)value));
    }
    
    /**
     * Constructs a value from an option index for the given field
     * info. If the field info is multiple, the value is stored as
     * a bit set.
     * @param fieldInfo the choice field info from which the 
     * value is built.
     * @param value the value (if set to null, -1 is assumed).
     * @exception IllegalArgumentException if the value is negative
     * (other than -1).
     * @exception IllegalStateException if the value is not lower
     * than the number of choice items.
     */
    public LyChoiceValue(LyChoiceFieldInfo fieldInfo, Short value) {
	// Starts as null because the stored form (a Short or a BitSet) depends on isMultiple and is
	// set only after the index has been checked.
	super(fieldInfo, null);
	if (fieldInfo.getType() == LyChoiceFieldInfo.Type.BOOLEAN)
	    throw new IllegalStateException
		("BF AppEngine : the value for fieldInfo "+
		 fieldInfo+
		 " can't be a choice because the type of this choice is boolean");
	if (value == null) return; // null value
	short shortValue = value.shortValue();
	// -1 means "no selection". It is accepted before the range checks, so it is valid even for a
	// field with no choice items.
	if (shortValue == -1) return;
	short ni = fieldInfo.getChoiceItemCount();
	if (shortValue < 0)
	    throw new IllegalArgumentException
		("BF AppEngine : choice value  for fieldInfo "+
		 fieldInfo+
		 " can't be negative");
	// The upper bound is exclusive: with 3 choice items only 0, 1 and 2 are accepted. A negative
	// index fails with IllegalArgumentException and an index that is too high fails with
	// IllegalStateException.
	if (shortValue >= ni)
	    throw new IllegalStateException
		("BF AppEngine : choice value for fieldInfo "+
		 fieldInfo+
		 " can't be greater than "+
		 (ni-1)+
		 " (value given is "+
		 value+
		 ")");
	// A single choice stores the Short itself. A multiple choice stores a BitSet with only that
	// bit set, so index 2 becomes {2}.
	if (!fieldInfo.isMultiple())
	    setValue(value);
	else {
	    BitSet bs = new BitSet();
	    bs.set(shortValue);
	    setValue(bs);
	}
    }


    /**
     * Constructs a multiple value for the given field info.
     * @param fieldInfo the choice field info from which the 
     * value is built.
     * @param value the value.
     * @exception IllegalStateException if the given field info
     * is not a multiple choice.
     */
    public LyChoiceValue(LyChoiceFieldInfo fieldInfo, BitSet value) {
	super(fieldInfo, value);
	if (fieldInfo.getType() == LyChoiceFieldInfo.Type.BOOLEAN)
	    throw new IllegalStateException
		("BF AppEngine : the value for fieldInfo "+
		 fieldInfo+
		 " can't be a choice because the type of this choice is boolean");
	// Only a multiple choice may hold a BitSet. The value passed to super is kept as given.
	if (!fieldInfo.isMultiple())
	    throw new IllegalStateException
		("BF AppEngine : choice value for fieldInfo "+
		 fieldInfo+
		 " can't be a bitset because this choice is not multiple");
    }

    /**
     * Valid indexes are 0 to choiceItemCount-1. Both failures throw IllegalArgumentException.
     */
    public void checkIndex(int index) {
	LyChoiceFieldInfo fieldInfo = (LyChoiceFieldInfo)getFieldInfo();
	int n = fieldInfo.getChoiceItemCount();
	if (index < 0)
	    throw new IllegalArgumentException
		("BF AppEngine : the requested index "+
		 index+
		 " can't be negative");
	if (index >= n)
	    throw new IllegalArgumentException
		("BF AppEngine : the requested index "+
		 index+
		 " can't be greater to the "+
		 "number of options of the choice field ("+
		 n+
		 " for choice field "+
		 fieldInfo+
		 ")");
    }

    /**
     * Returns the short value of this choice field.
     * @return the value or -1 if the value is null.
     * @exception IllegalStateException if the choice field is
     * multiple.
     */
    public short shortValue() {
	Short value = getShortValue();
	// Maps a null value to -1, the same convention the Short constructor accepts.
	return (value == null) ? (short)-1 : value.shortValue();
    }
    
    /**
     * Returns the short value of this choice field.
     * @return the value or null if the value is null.
     * @exception IllegalStateException if the choice field is
     * multiple.
     */
    public Short getShortValue() {
	Object value = getValue();
	// The held object's type decides the outcome. A null value passes for both getShortValue and
	// getBitSetValue.
	if (value != null && !(value instanceof Short))
	    throw new IllegalStateException
		("BF AppEngine : choice value for fieldInfo "+
		 getFieldInfo()+
		 " can't be returned as a Short because this choice is multiple");
	return (Short)value;
    }
    
    /**
     * Returns the bit set of this choice field, or null if the
     * value is null.
     * @return the bit set or null.
     * @exception IllegalStateException if the choice field is not
     * multiple.
     */
    public BitSet getBitSetValue() {
	Object value = getValue();
	if (value != null && !(value instanceof BitSet))
	    throw new IllegalStateException
		("BF AppEngine : choice value for fieldInfo "+
		 getFieldInfo()+
		 " can't be returned as a BitSet because this choice is not multiple");
	return (BitSet)value;
    }

    /**
     * Returns the number of selected value (a multiple choice field
     * can have more than one value).
     * @return the number of selected values.
     */
    public short getValueCount() {
	Object value = getValue();
	if (value == null) return 0;
	if (value instanceof Short) return 1;
	// Counts set bits. An emptied BitSet is still held, but it counts 0 here.
	return (short)LyBitSet.getCount((BitSet)value);
    }
    
    /**
     * Returns the string value of the choice field at 
     * the given index. If a non multiple choice field, index must
     * be 0.
     * @param index the index (0 .. valueCount).
     * @return the value as a string.
     * @exception IllegalArgumentException if the index is not 
     * valid (< 0 or >= choiceValueCount).
     */
    public String getString(int index) {
	// index is a position among the selected options, not an option index. With bits {1,4,6},
	// index 1 resolves to option 4.
	short count = getValueCount();
	if (index < 0)
	    throw new IllegalArgumentException
		("BF AppEngine : index can't be negative");
	if (index >= count)
	    throw new IllegalArgumentException
		("BF AppEngine : index must be lower than "+
		 count);
	LyChoiceFieldInfo fieldInfo = (LyChoiceFieldInfo)getFieldInfo();
	Object value = getValue();
	if (value instanceof Short)
	    return fieldInfo.toString(value);
	BitSet bs = (BitSet)value;
	// The count argument is only a capacity hint. A one-bit set is built so toString formats a
	// single option.
	BitSet bsIndex = new BitSet(count);
	short found = 0;
	short n = fieldInfo.getChoiceItemCount();
	for (short i=0; i<n; i++) {
	    if (bs.get(i)) {
		if (found == index) {
		    bsIndex.set(i);
		    return fieldInfo.toString(bsIndex);
		} else found++;
	    }
	}
	// Reached only when the BitSet has bits at or beyond choiceItemCount. Those bits are counted
	// by getValueCount but the loop never visits them.
	throw new IllegalArgumentException
	    ("BF AppEngine : can find value at requested index "+
	     index);
    }

    /**
     * Returns the name of the choice field value at 
     * the given index. If a non multiple choice field, index must
     * be 0. The method looks for the option at this index and
     * returns its name.
     * @see LyChoiceFieldInfo#toName
     * @param index the index (0 .. valueCount).
     * @return the name.
     * @exception IllegalArgumentException if the index is not 
     * valid (< 0 or >= choiceValueCount).
     */
    public String getName(int index) {
	// Same position-to-option walk as getString, but it ends in toName.
	short count = getValueCount();
	if (index < 0)
	    throw new IllegalArgumentException
		("BF AppEngine : index can't be negative");
	if (index >= count)
	    throw new IllegalArgumentException
		("BF AppEngine : index must be lower than "+
		 count);
	LyChoiceFieldInfo fieldInfo = (LyChoiceFieldInfo)getFieldInfo();
	Object value = getValue();
	if (value instanceof Short)
	    return fieldInfo.toName(value);
	BitSet bs = (BitSet)value;
	BitSet bsIndex = new BitSet(count);
	short found = 0;
	short n = fieldInfo.getChoiceItemCount();
	for (short i=0; i<n; i++) {
	    if (bs.get(i)) {
		if (found == index) {
		    bsIndex.set(i);
		    return fieldInfo.toName(bsIndex);
		} else found++;
	    }
	}
	throw new IllegalArgumentException
	    ("BF AppEngine : can find value at requested index "+
	     index);
    }

    /**
     * Returns the value of this choice field as a string at the
     * specified level (for hierarchical choices). A hierarchical
     * choice is composed of choice options and/or option groups
     * which can be thought as a n-ary tree where the leaves
     * are the options. If the given level is greater than the
     * maximum tree depth, the option value is returned. Since a 
     * choice field can be multiple, values are joined with
     * the visible value separator.
     * @see LyApplication#VISIBLE_VALUE_SEP
     * @param level the level (>= 0).
     * @return the value(s) for the specified level (null for a
     * null value).
     */
    public String getValue(int level) {
	// Returns null when nothing is selected. Otherwise it joins one entry per selection, so two
	// selections give "a" + VISIBLE_VALUE_SEP + "b".
	short count = getValueCount();
	StringBuffer sb = null;
	for (short i=0; i<count; i++) {
	    if (sb == null) sb = new StringBuffer();
	    else sb.append(LyApplication.VISIBLE_VALUE_SEP);
	    sb.append(getValue(level, i));
	}	
	return (sb == null) ? null :  sb.toString();
    }
    
    /**
     * Builds the path from the outermost group down to the option. For an option in group B,
     * itself in group A, v is [A, B, option]: level 0 gives A's value, level 1 gives B's, and
     * level 2 or more gives the option's own value.
     */
    String getChoiceOptionValueAtLevel(LyChoiceOption option, int level) {
	Vector<LyInfo> v = new Vector<LyInfo>();
	v.addElement(option);
	LyInfo parent = option.getParent();
	if (parent != null && parent instanceof LyChoiceOptionGroup) 
	    v.insertElementAt(parent, 0);	  
	while (parent != null && parent.getParent() instanceof LyChoiceOptionGroup) {
	    parent = parent.getParent();
	    v.insertElementAt(parent, 0);
	}
	String ss = null;
	if (level < v.size() - 1) {
	    LyChoiceOptionGroup optionGroup = (LyChoiceOptionGroup)v.elementAt(level);
	    Object value = optionGroup.getValue();
	    // When the group has no value, the option's id is used, not the group's.
	    if (value == null) ss = option.getId();
	    else ss = value.toString();
	} else {
	    Object value = option.getValue();
	    if (value == null) ss = option.getId();
	    else ss = value.toString();
	}
	return ss;
    }

    /**
     * A null value gives null. A single choice resolves one option (a Boolean maps true to option
     * 1 and false to option 0), and an unknown option gives null.
     */
    String computeValue(Object fieldValue, int level) {
	if (fieldValue == null) return null;
	LyChoiceFieldInfo fieldInfo = (LyChoiceFieldInfo)getFieldInfo();
	if (!fieldInfo.isMultiple()) {
	    LyChoiceOption option = null;
	    if (fieldInfo.getType() == LyChoiceFieldInfo.Type.BOOLEAN) {
		Boolean b = (Boolean)fieldValue;
		if (b.booleanValue())
		    option = fieldInfo.getChoiceOption((short)1);
		else
		    option = fieldInfo.getChoiceOption((short)0);
	    } else {
		Short s = (Short)fieldValue;
		option = fieldInfo.getChoiceOption(s.shortValue());
	    }
	    if (option != null)
		return getChoiceOptionValueAtLevel(option, level);
	    return null;
	}
	BitSet bs = (BitSet)fieldValue;
	// BitSet.size() is the allocated bit count, not the number of choice items, so every set bit
	// is visited.
	short n = (short)bs.size();
	String ss = null;
	for (short i=0; i<n; i++) {
	    if (bs.get(i)) {
		if (ss == null) 
		    ss = getChoiceOptionValueAtLevel
			(fieldInfo.getChoiceOption(i), level);
		else {
		    // Multiple values are joined here with the application's VALUE_SEP, not
		    // VISIBLE_VALUE_SEP.
		    ss = ss +		
			fieldInfo.getApplication().VALUE_SEP +
			getChoiceOptionValueAtLevel
			    (fieldInfo.getChoiceOption(i), level);
		}
	    }
	}
	return ss;
    }

    /**
     * Returns the value of this choice field as a string at the
     * specified level (for hierarchical choices) and at the given
     * field info value index (to decode a bitset value for instance).
     * A hierarchical choice is composed of choice options and/or 
     * option groups which can be thought as a n-ary tree where 
     * the leaves are the options. If the given level is greater 
     * than the maximum tree depth, the option value is returned. 
     * index must be 0 if the choice field is non multiple.
     * @param level the level (>= 0).
     * @param index the index (0 .. valueCount).
     * @return the value as a string at the given index and level
     * (null for a null value).
     * @exception IllegalArgumentException if the index is not
     * valid (< 0 or >= choiceValueCount).
     */
    public String getValue(int level, int index) {
	short count = getValueCount();
	if (index < 0)
	    throw new IllegalArgumentException
		("BF AppEngine : index can't be negative");
	if (index >= count)
	    throw new IllegalArgumentException
		("BF AppEngine : index must be lower than "+
		 count);
	LyChoiceFieldInfo fieldInfo = (LyChoiceFieldInfo)getFieldInfo();
	Object value = getValue();
	// A Short is passed straight through. For a BitSet, only the selected bit at this position is
	// passed, so computeValue returns a single entry.
	if (value instanceof Short) {
	    return computeValue(value, level);
	}
	BitSet bs = (BitSet)value;
	BitSet bsIndex = new BitSet(count);
	short found = 0;
	short n = fieldInfo.getChoiceItemCount();
	for (short i=0; i<n; i++) {
	    if (bs.get(i)) {
		if (found == index) {
		    bsIndex.set(i);
		    return computeValue(bsIndex, level);
		} else found++;
	    }
	}
	throw new IllegalArgumentException
	    ("BF AppEngine : can find value at requested index "+
	     index);
    }
    
    /**
     * Returns true if the option of the given index is selected.
     * @param index the option index (0 ... n)
     * @return true if selected.
     */
    public boolean isSelected(short index) {
	Object value = getValue();
	if (value == null) return false;
	// A single choice is selected only when its stored index equals the argument exactly.
	if (value instanceof Short) {
	    if (((Short)value).shortValue() == index)
		return true;
	    return false;
	}
	return ((BitSet)value).get(index);
    }

    /**
     * Returns true if the given option value is selected.
     * @param value the option value.
     * @return true if selected.
     */
    public boolean isSelected(Object value) {
	LyChoiceFieldInfo choice = (LyChoiceFieldInfo)getFieldInfo();
	short index = choice.getChoiceOptionIndex(value);
	// A negative index means the value matches no option, so the result is false.
	return (index < 0) ? false : isSelected(index);
    }
    
    /**
     * Sets the option of the given index has been selected.
     * @param index the option index (0 ... n)
     */
    public void setOption(short index) {
	LyFieldInfo fieldInfo = getFieldInfo();
	// A single choice replaces the previous selection.
	if (!fieldInfo.isMultiple())
	    setValue(new Short(index));
	else {
	    BitSet bs = getBitSetValue();
	    if (bs == null) {
		bs = new BitSet(); bs.set(index);
		setValue(bs);
	    } else {
		// Sets the bit in place on the held BitSet, without calling setValue again.
		bs.set(index);
	    }
	}
    }
    
    /**
     * Clears the option of the given index (unselect option).
     * @param index the option index (0 ... n)
     */
    public void clearOption(short index) {
	Object value = getValue();
	if (value == null) return;
	if (value instanceof Short) {
	    // A single choice is cleared only if it is the option asked for. Otherwise the value is
	    // left unchanged.
	    if (((Short)value).shortValue() == index)
		setValue(null);
	} else {
	    ((BitSet)value).clear(index);
	}
    }

    /**
     * Returns the option value of the choice field at the given index. 
     * If a non multiple choice field, index must be 0.
     * @see LyChoiceItem#getValue()
     * @param index the index (0 .. valueCount).
     * @return the option value.
     * @exception IllegalArgumentException if the index is not 
     * valid (< 0 or >= choiceValueCount).
     */
    public Object getOptionValue(int index) {
	short count = getValueCount();
	if (index < 0)
	    throw new IllegalArgumentException
		("BF AppEngine : index can't be negative");
	if (index >= count)
	    throw new IllegalArgumentException
		("BF AppEngine : index must be lower than "+
		 count);
	LyChoiceFieldInfo fieldInfo = (LyChoiceFieldInfo)getFieldInfo();
	Object value = getValue();
	if (value instanceof Short) {
	    // A single choice maps the stored index directly to its choice item's value.
	    LyChoiceItem item = fieldInfo.getChoiceItem(((Short)value).shortValue());
	    return item.getValue();
	}
	BitSet bs = (BitSet)value;
	BitSet bsIndex = new BitSet(count);
	short found = 0;
	short n = fieldInfo.getChoiceItemCount();
	for (short i=0; i<n; i++) {
	    if (bs.get(i)) {
		if (found == index) {
		    bsIndex.set(i);
		    LyChoiceItem item = fieldInfo.getChoiceItem(i);
		    return item.getValue();
		} else found++;
	    }
	}
	throw new IllegalArgumentException
	    ("BF AppEngine : can find value at requested index "+
	     index);
    }
}
