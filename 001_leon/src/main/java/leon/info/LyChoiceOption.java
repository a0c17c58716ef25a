/*
 * Holds one selectable option of a choice field, with its name, alias, value, flags, rules and
 * labels. Name, alias and value fall back along a chain: the alias falls back to the name, and the
 * name and the value fall back to the id. Strings are interned when set through the constructor,
 * completeOption or setInternalAlias. A numeric form of the value is cached as a short, and labels
 * are kept either in a slot per label type or, for user labels, in a list searched by interned sub
 * type.
 */
package leon.info;

import java.util.Vector;

/**
 * <b>LyChoiceOption</b> LyFieldInfos, of value class are constituted of the LyChoiceOptions
 * and LyChoiceOptionGroups.
 * 
 */
public final class LyChoiceOption extends LyInfo implements LyChoiceItem
{
  public static final String __version = "$Id: LyChoiceOption.java 40970 2012-09-28 16:32:05Z devuser2 $";

  String _name;
  String _alias;
  Object _value;
  boolean _default;
  boolean _disable;
  boolean _unknown;
  boolean _table;
  LyInfoList<LyRule> _rules;
  /**
   * Cached numeric form of _value, or -1 when the value's text does not parse as a short.
   */
  short _shortValue;
  
  /**
   * Indexed by LyInfoLabel.Type ordinal, so each type holds at most one label.
   */
  LyInfoLabel[] _labels;
  Vector<LyInfoLabel> _userLabels;
        
  protected void init() {
    _name = null;
    _alias = null;
    _value = null;
    _default = false;
    _disable = false;
    _unknown = false;
    _table = false;
    _rules = null;
    _shortValue = -1;
    _labels = null;
    _userLabels = null;
  }
  
  // Constructor
  LyChoiceOption(String id) { super(id); }
  
  LyChoiceOption(String id, String name, String alias, Object value, boolean def, boolean d, boolean u, boolean t) {
    super(id);
    init();
    construct(name,alias,value,def,d,u,t);
  }
  
  /**
   * Parameters shadow the fields of the same name, so every assignment here goes through this.
   */
  protected void construct(String _name, String _alias, Object _value, boolean _default, boolean _disable, boolean _unknown, boolean _table) {
    this._name = (_name == null) ? (null) : (_name.intern());
    this._alias = (_alias == null) ? (null) : (_alias.intern());
    setValue(_value);
    this._default = _default;
    this._disable = _disable;
    this._unknown = _unknown;
    this._table = _table;
  }
  
  // Getters & setters
  public String getName() { return (_name == null) ? (getId()) : (_name); }
  /**
   * Stored without interning, unlike setInternalAlias.
   */
  void setName(String _name) { this._name = _name; }
  
  public final String getAlias() { return (_alias == null) ? (getName()) : (_alias); }
  
  public final String getInternalAlias() { return _alias; }
  
  final void setInternalAlias(String _alias) { this._alias = (_alias == null) ? (null) : (_alias.intern()); }
  
  void setAlias(String _alias) { this._alias = _alias; }
  
  public Object getValue() { return (_value == null) ? (getId()) : (_value); }
  public boolean isDefault() { return _default; }
  void setDefault(boolean _default) { this._default = _default; }
  public boolean isDisable() { return _disable; }
  void setDisable(boolean _disable) { this._disable = _disable; }
  public boolean isUnknown() { return _unknown; }
  void setUnknown(boolean u) { this._unknown = u; }
  public boolean hasTableMark() { return _table; }
  void setTableMark(boolean t) { this._table = t; }
  void setRule(boolean t) {}
  
  public boolean hasRule() {
    if( _rules!=null && _rules.getSize() >0 ) return true;
    return false;
  }
  
  public LyRule getRule(short index ) {
    if ( _rules==null ) return null;
    return _rules.getInfo(index);
  }
  
  public short getRuleCount() { return ( _rules == null) ? ((short)0) : ((short)_rules.getSize()); }
  
  /**
   * Locks the list first if it is still writable, so every list handed out has been through
   * lock().
   */
  public LyInfoList<LyRule> getRules() {
    if ( _rules==null ) return null;
    if ( _rules.isWritable()) _rules.lock();
    return _rules;
  }
  
  public short getShortValue() {  return _shortValue; }
  
  void addRule(LyRule _rule) {
    if (_rules == null) { _rules = new LyInfoList<LyRule>(false); }
    _rules.addInfo(_rule);
  }
  
  /**
   * A null name or alias keeps the current one, but the disable and table flags are always
   * overwritten.
   */
  void completeOption(String name, String alias, boolean disable, boolean table) {
    if (name != null) { _name = name.intern(); }
    if (alias != null) { _alias = alias.intern(); }
    _disable = disable;
    _table = table;    
  }
  
  /**
   * A null value leaves _shortValue as it was; otherwise "12" caches 12, while "A" or "70000" (out
   * of short range) caches -1.
   */
  void setValue(Object _value) {
    if (_value instanceof String) { _value = ((String)_value).intern(); }
    this._value = _value;
    if (_value != null) {
      try{ _shortValue = Short.parseShort(_value.toString()); }
      catch(NumberFormatException _e){ _shortValue = -1; }
    }
  }
  
  /**
   * User labels are appended to a list, so several may share a sub type; any other accepted type
   * replaces the label already held in its ordinal slot.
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

  /**
   * Counts array slots, not labels set, so unset slots among them return null.
   */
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
   * Interns the requested sub type and compares by identity, so a match requires the label's sub
   * type to be interned too; a null sub type matches a label whose sub type is null.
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
   * Builds a fresh list from the argument's entries rather than keeping the argument, and a null
   * or empty argument leaves _rules null.
   */
  protected void setRules( LyInfoList<LyRule> rules) {
    int n = (rules == null) ? 0 : rules.getSize();
    _rules = null;
    for(int i=0;i<n;i++) {
       addRule(rules.getInfo(i));
     }
  }

}
