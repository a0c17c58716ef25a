/*
 * Describes one measurement unit with a linear factor and offset and the names it is shown under.
 * It can lazily load a converter class by its Java name. Factor and offset are read only after
 * load(). Display strings fall back in a chain: alias to name, name to value, and value to id.
 */
package leon.info;

import leon.info.misc.LyFormat;

public class LyUnit extends LyInfo {
	public static final String __VERSION = "$Id: LyUnit.java 40970 2012-09-28 16:32:05Z jdoe $";

	String _value;
	
	double _factor;
	double _offset;

	LyFormat _format;
	
	String _name;
	String _alias;
	boolean _print;

	String _javaName;
	Class<?> _converterClass;
	
	LyUnit(String id, double factor, double offset, String javaName) {
		this(id);
		construct(factor, offset, javaName);
	}

	/**
	 * A unit built from a value alone has factor 1 and offset 0 and no converter class name.
	 */
	LyUnit(String id, String value) {
		this(id, 1.,0., null);
		setValue(value);		
	}
	
	LyUnit(String id) {
		super(id, false);
	}

	void construct(double factor, double offset, String javaName) {
		super.construct();
		setFactor(factor);
		setOffset(offset);
		setJavaName(javaName);
	}

	public double getFactor() {
		load();
		return _factor;
	}

	public double getOffset() {
		load();
		return _offset;
	}
	
	public LyFormat getFormat() {
		return _format;
	}

	/**
	 * Falls back to getValue, which in turn falls back to the id. A unit with only an id therefore
	 * reports that id as its name.
	 */
	public final String getName() {
		if (_name == null) return getValue();
		return _name;
	}

	public final String getAlias() {
		if (_alias == null) return getName();
		return _alias;
	}

	/**
	 * Unlike getAlias, this returns null when no alias was set, so callers can tell an explicit
	 * alias from a fallback.
	 */
	public final String getInternalAlias() {
		return _alias;
	}
	
	final void setInternalAlias(String alias) {
		_alias = alias == null ? null : alias.intern();
	}
	
	public final boolean isPrint() {
		return _print;
	}

	public final String getValue() {
		if (_value == null) return getId();
		return _value;
	}

	public String getJavaName() {
		return _javaName;
	}

	/**
	 * The class is resolved through the application on first call and cached. It stays null when
	 * there is no Java name.
	 */
	public Class<?> getConverterClass() {
		load();
		if (_javaName != null && _converterClass == null) {
			_converterClass = _application.loadClass(_javaName);
		}

		return _converterClass;
	}
	
	/**
	 * True only when a format exists and reports itself as editable.
	 */
	public boolean hasEditionFormat() {
		if (_format != null && _format.isEditable()) {
			return true;
		}
		return false;
	}
	
	final void setFormat(LyFormat format) {
		_format = format;
	}
	
	/**
	 * The strings are stored interned, and null values are kept as null.
	 */
	final void completeUnit(String value, String name, String alias, boolean print) {
		setValue(value);
		setName(name);
		setAlias(alias);
		setPrint(print);
	}
	
	protected void setName(String name) {
		_name = name == null ? null : name.intern();
	}

	protected void setFactor(double factor) {
		_factor = factor;
	}

	protected void setOffset(double offset) {
		_offset = offset;
	}

	protected void setAlias(String alias) {
		_alias = alias == null ? null : alias.intern();
	}

	protected void setPrint(boolean print) {
		_print = print;
	}

	protected void setValue(String value) {
		_value = value == null ? null : value.intern();
	}

	protected void setJavaName(String javaName) {
		_javaName = javaName;
	}

}
