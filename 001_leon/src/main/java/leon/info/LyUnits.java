/*
 * Groups related LyUnit objects into a lazily loaded list, with a name and an optional converter
 * class. Units are added one at a time, and the list is created on the first add. Lookups by index
 * or by unit string call load() first. getReferenceUnit picks the unit with factor 1 and offset 0,
 * or else the first unit.
 */
package leon.info;

public class LyUnits extends LyInfo {
	public static final String __VERSION = "$Id: LyUnits.java 28997 2010-12-23 10:17:15Z asmith $";

	protected LyInfoList<LyUnit> _units;

	String _name;
	String _javaName;
	Class<?> _converterClass;
	
	boolean _convert;
	
	LyUnits(String id, String javaName) {
		this(id);
		construct(javaName);
	}

	LyUnits(String id) {
		super(id, false);
	}
	
	void construct(String javaName) {
		super.construct();
		_javaName = javaName;
	}
	
	
	/**
	 * Returns 0 instead of failing when no unit was ever added.
	 */
	public int getUnitCount() {
		load();
		return _units == null ? 0 : _units.getSize();
	}
	
	public LyUnit getUnit(int index) {
		load();
		return _units == null ? null : _units.getInfo(index);
	}
	
	public LyInfoList<LyUnit> getUnits() {
		return _units;
	}

	public final String getName() {
		if (_name == null) return getId();
		return _name;
	}
	
	public String getJavaName() {
		return _javaName;
	}

	/**
	 * The class is loaded through the application on the first call and cached afterwards. It
	 * stays null when no Java name is set.
	 */
	public Class<?> getConverterClass() {
		load();
		if (_javaName != null && _converterClass == null) {
			_converterClass = _application.loadClass(_javaName);
		}

		return _converterClass;
	}

	/**
	 * Returns the first identity unit, meaning factor 1 and offset 0. If none exists it returns
	 * the first unit, and null for an empty group. For example, with factors 1000, 1 and 0.001 at
	 * offset 0, the second unit is chosen.
	 */
	public LyUnit getReferenceUnit() {
		int n = getUnitCount();
		for (int i=0;i<n;i++) {
			LyUnit unit = getUnit(i);
			if (unit.getFactor() == 1 && unit.getOffset() == 0) {
				return unit;
			}
		}
		 
		return n == 0 ? null : getUnit(0);
	}
	
	public boolean isConvert() {
		return _convert;
	}
	
	final void addUnit(LyUnit unit) {
		if (_units == null) {
			_units = new LyInfoList<LyUnit>();
		}
		_units.addInfo(unit);
	}

	void setName(String name) {
		_name = name == null ? null : name.intern();
	}
	
	public void setJavaName(String javaName) {
		_javaName = javaName;
	}

	void setConvert(boolean convert) {
		_convert = convert;
	}

	boolean contains(LyUnit unit) {
		if (_units == null) return false;
		return _units.contains(unit);
	}
	
	public LyUnit getUnit(String unit) {
		load();
		if (_units == null) return null;
		return _units.getInfo(unit);
	}
	
	/**
	 * Discards the current list and re-adds each unit through addUnit. A null or empty argument
	 * leaves the group with no list at all.
	 */
	protected void setUnits(LyInfoList<LyUnit> units) {
		int n = units == null ? 0 : units.getSize();
		_units = null;
		for (int i=0;i<n;i++) {
			addUnit(units.getInfo(i));
		}
	}
	
}
