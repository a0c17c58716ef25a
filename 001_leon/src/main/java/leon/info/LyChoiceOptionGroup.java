/*
 * Models a named group in a choice field whose items are options or further nested groups, forming
 * a tree. Items are kept in order in one LyInfo list, and the traversal methods walk it either one
 * level deep or, when asked, recursively through nested groups. A group's value may be set once
 * and cannot later be replaced by a different value, and a numeric form of it is cached as a
 * short. Labels follow the same per-type slot and user-label list scheme as choice options.
 */
package leon.info;

import java.util.Vector;

/**
 * <b>LyChoiceOptionGroup</b> a group of choice options and
 * choice option groups.
 * 
 */
public final class LyChoiceOptionGroup extends LyInfo implements LyChoiceItem
{
  public static final String __version = "$Id: LyChoiceOptionGroup.java 40970 2012-09-28 16:32:05Z devuser2 $";

  String _name;
  String _alias;
  String _tip;

  /**
   * Typed as LyInfo because it mixes LyChoiceOption and LyChoiceOptionGroup entries.
   */
  LyInfoList<LyInfo> _options;
  LyChoiceOption _contextOption;

  Object _value;

  LyInfoLabel[] _labels;
  Vector<LyInfoLabel> _userLabels;
  short _shortValue;
  
  protected void init() {
    _name = null;
    _alias = null;
    _tip = null;
    _options = null;
    _contextOption = null;
    _value = null;
    _shortValue = -1;
  }

  // Constructor
  LyChoiceOptionGroup(String id) { super(id); }
  
  LyChoiceOptionGroup(String id, String name, String alias, String value) {
    super(id);
    init();
    _name = (name == null) ? (null) : (name.intern());
    _alias = (alias == null) ? (null) : (alias.intern());
    setValue(value);
    _options = new LyInfoList<LyInfo>();
  }
  
  /**
   * Locks the item list along with the group itself.
   */
  protected void lock() {
    super.lock();
    _options.lock();
  }

  // Getters & setters
  public String getName() { return _name; }
  void setName(String n) { _name = n; }
  void setAlias(String a) { _alias = a; }
  public String getAlias() { return (_alias == null) ? (getName()) : (_alias); }
  
  public final String getInternalAlias() { return _alias; }
  
  final void setInternalAlias(String _alias) { this._alias = (_alias == null) ? (null) : (_alias.intern()); }
  
  public String getTip() { return _tip; }
  
  /**
   * A negative index yields null instead of reaching the list.
   */
  public LyChoiceItem getChoiceItem(short i) { return (i < 0) ? (null) : ((LyChoiceItem)_options.getInfo(i)); }
  public short getChoiceItemCount() { return (_options == null) ? 0 : (short)_options.getSize(); }
  
  public LyInfoList<LyInfo> getChoiceItems(){
    return _options;
  }
  
  /**
   * Always returns a list, possibly empty; with vertical true, options of nested groups are added
   * in place, depth first in item order, while with false nested groups are skipped.
   */
  public LyInfoList<LyChoiceOption> getChoiceOptions(boolean vertical) {
    LyInfoList<LyChoiceOption> ll = new LyInfoList<LyChoiceOption>();
    short n = getChoiceItemCount();
    for(short i=0;i<n;i++) {
      LyChoiceItem cl = getChoiceItem(i);
      if (cl instanceof LyChoiceOption) {
        ll.addInfo((LyChoiceOption)cl);
      }
      else if (vertical) { ll.addList(((LyChoiceOptionGroup)cl).getChoiceOptions(true)); }
    }
    return ll;
  }
  /**
   * Returns null when no group is found, not an empty list; each group is added before its own
   * descendants when vertical is true.
   */
  public LyInfoList<LyChoiceOptionGroup> getChoiceOptionGroups(boolean vertical) {
    LyInfoList<LyChoiceOptionGroup> lg = null;
    short n = getChoiceItemCount();
    for(short i=0;i<n;i++) {
      LyChoiceItem cl = getChoiceItem(i);
      if (cl instanceof LyChoiceOptionGroup) {
        LyChoiceOptionGroup cg = (LyChoiceOptionGroup)cl;
        
        if (lg == null) { lg = new LyInfoList<LyChoiceOptionGroup>(); }
        
        lg.addInfo(cg);
        if (vertical) { lg.addList(cg.getChoiceOptionGroups(true)); }
      }
    }
    return lg;
  }
  
  public LyChoiceOption getOption() { return _contextOption; }
  
  /**
   * Matches by identity; the group counts as containing itself, and v true also searches nested
   * groups recursively.
   */
  public boolean contains(LyChoiceItem cl, boolean v) {
    if (cl == this) { return true; }
    
    short n = getChoiceItemCount();
    for(short i=0;i<n;i++) {
      LyChoiceItem l0 = getChoiceItem(i);
      if (l0 == cl) { return true; }
      if (v && l0 instanceof LyChoiceOptionGroup && ((LyChoiceOptionGroup)l0).contains(cl,true)) {
        return true;
      }
    }
    return false;
  }
  
  public Object getValue() { return _value; }
  
  public short getShortValue() { return _shortValue; }
 
  // Methods
  void addChoiceItem(LyChoiceItem cl) {
    if (_options == null) { _options = new LyInfoList<LyInfo>(); }
    _options.addInfo((LyInfo)cl);  
  }
  
  void removeChoiceItem(LyChoiceItem cl) {
   _options.removeInfo((LyInfo)cl);
  }
  
  void resetChoiceItems() {
    _options.resetInfos();
  }
  
  /**
   * Values are compared by identity after interning, so re-setting an equal string such as "3"
   * passes, while "4" after "3", or null after any value, throws.
   */
  void setValue(Object _value) {
    if (_value instanceof String) { _value = ((String)_value).intern(); }
    if (this._value != null && this._value != _value) { throw new IllegalStateException("BF AppEngine : trying to change value of options group "+this+" from "+this._value+" to "+_value); }
    this._value = _value;
    if (_value != null) {
      try{ _shortValue = Short.parseShort(_value.toString()); }
      catch(NumberFormatException _e){ _shortValue = -1; }
    }
  }
  void setOption(LyChoiceOption co) { _contextOption = co; }
  
  /**
   * Unlike completeOption, null arguments overwrite the current name or alias with null.
   */
  void completeChoiceOptionGroup(String name, String alias) {
     _name = (name == null) ? (null) : (name.intern());
     _alias = (alias == null) ? (null) : (alias.intern());
  }
  
  /**
   * Same label scheme as LyChoiceOption: user labels are appended, other accepted types replace
   * the label in their ordinal slot.
   */
  void addLabel(LyInfoLabel l) {
    if (l == null) { throw new IllegalArgumentException("BF AppEngine : label can't be null"); }
    LyInfoLabel.Type t = l.getType();
    if (t == LyInfoLabel.Type.USER) {
      if (_userLabels == null) { _userLabels = new Vector<LyInfoLabel>(1); }
      _userLabels.add(l);
      return;
    }
    else if (t != LyInfoLabel.Type.NAME && t != LyInfoLabel.Type.GRAMMATICAL &&
      t != LyInfoLabel.Type.SEMANTIC && t != LyInfoLabel.Type.VALUE &&
      t != LyInfoLabel.Type.SHORT_VALUE && t != LyInfoLabel.Type.USER) {
      throw new IllegalArgumentException("BF AppEngine : invalid type of label on fieldInfo "+this);
    }
    if (_labels == null) { _labels = new LyInfoLabel[7]; }
    _labels[t.ordinal()] = l;
  }

  public int getLabelCount() { return (_labels == null) ? 0 : _labels.length; }

  public LyInfoLabel getLabel(LyInfoLabel.Type t) {
    if (_labels == null) { return null; }
    return _labels[t.ordinal()];
  }

  public LyInfoLabel getLabel(int i) {
    if (_labels == null || i < 0 || i >= _labels.length) { return null; }
    return _labels[i];
  }

  public int getUserLabelCount() { return (_userLabels == null) ? 0 : _userLabels.size(); }

  public LyInfoLabel getUserLabel(int i) { return (_userLabels == null) ? null : _userLabels.elementAt(i); }

  /**
   * Interned sub type compared by identity, so only labels with interned sub types can match.
   */
  public LyInfoLabel getUserLabel(String subType) {
    int n = getUserLabelCount();
    if (subType != null) { subType = subType.intern(); }
    for(int i=0;i<n;i++){
      LyInfoLabel len = _userLabels.elementAt(i);
      if (len.getSubType() == subType) { return len; }
    }
    return null;
  }

  /**
   * Rebuilds the item list from the argument's entries; a null or empty argument leaves _options
   * null, and addChoiceItem recreates it on the next add.
   */
  protected void setChoiceItems(LyInfoList<LyChoiceOption> options) {
    int n = (options == null) ? 0 : options.getSize();
    _options = null;
    for(int i=0;i<n;i++) {
       addChoiceItem(options.getInfo(i));
     }
  }
}
