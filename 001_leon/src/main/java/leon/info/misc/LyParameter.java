package leon.info.misc;

import java.util.BitSet;

import leon.info.LyBitSet;
import leon.info.LyChartInfo;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LySort;
import leon.info.LyTag;

/**
 * Classe utilis?e par le <I>spy</I> et le serveur de rapports
 * pour passer un nom et une valeur de param?tre.
 */
public class LyParameter extends LyTag {
	public static final String __VERSION = "$Id: LyParameter.java 31544 2011-06-24 13:09:36Z asmith $";

	/** nom du param?tre */
	protected String _name;

	/** valeur du param?tre */
	protected Object _value;

	/**
	 * Constructeur sans valeur de l'argument.<br>La valeur pourra ?tre plac?e ult?rieurement, par le biais d'un des {@link #setValue(Object) setters} ou du {@link #setValue(Object) m?thode de base}.
	 * @param name le nom du param?tre
	 */
	public LyParameter(String name) {
		// The value stays null until a setter places one.
		this(name, null);
	}

	/**
	 * Constructeur de l'argument
	 * @param name le nom du param?tre
	 * @param value la valeur du param?tre
	 */
	public LyParameter(String name, Object value) {
		setName(name);
		setValue(value);
	}

// Gets

	public String getName() {
		return _name;
	}

	public Object getValue() {
		return _value;
	}
	
	/**
	 * Compare deux param?tres.<br>
	 * Deux param?tres sont ?quivalents si la valeur de leur nom et de leur valeur sont ?quivalentes.
	 * @param object l'objet ? comparer
	 * @return <code>true</code>, si les param?tres sont ?quivalents
	 */
	@Override
	public boolean equals(Object object) {
		if(this == object)
			return true;
		// Names are compared by reference first, which works because setName interns them, then
		// with equals. Two null values are equal.
		if (object instanceof LyParameter) {
			LyParameter compare  = (LyParameter)object;
			return	((_name == compare._name || (_name != null && _name.equals(compare.getName())))
				 &&  ((_value == null && compare.getValue() == null) || (_value != null && _value.equals(compare.getValue()))));
		}
		return false;
	}

// Sets

	protected void setName(String name) {
		// Interned so equal names share one String instance and the reference test in equals
		// usually settles it.
		_name = (name == null) ? null : name.intern();
	}

	public void setValue(Object value) {
		_value = value;
	}

	/**
	 * R?cup?re la valeur comme une String.
	 */
	protected String getStringValue() {
		// Each typed getter returns null when the stored value has another type, rather than
		// throwing.
		return (_value instanceof String) ? (String) _value : null;
	}

	/**
	 * R?cup?re la valeur comme un Number.
	 */
	protected Number getNumberValue() {
		return (_value instanceof Number) ? (Number)_value : null;
	}

	/**
	 * R?cup?re la valeur comme un Boolean.
	 */
	protected Boolean getBooleanValue() {
		return (_value instanceof Boolean) ? (Boolean)_value : null;
	}

	/**
	 * R?cup?re une liste de fenetres comme un BitSet.
	 */
	protected BitSet getAMarksValue() {
		// The mark type is checked as well, so an F_MARKS set is never returned as window marks,
		// and the reverse.
		return (_value instanceof LyBitSet && ((LyBitSet)_value).getType() == LyBitSet.Type.A_MARKS) ? ((LyBitSet)_value).getGenericMarks() : null;
	}

	/**
	 * R?cup?re une liste de fenetres comme un String[].
	 */
	protected String[] getASpecificMarksValue() {
		return (_value instanceof LyBitSet && ((LyBitSet)_value).getType() == LyBitSet.Type.A_MARKS) ? ((LyBitSet)_value).getSpecificMarks() : null;
	}
	
	/**
	 * R?cup?re une liste de champs comme un BitSet.
	 */
	protected BitSet getFMarksValue() {
		return (_value instanceof LyBitSet && ((LyBitSet)_value).getType() == LyBitSet.Type.F_MARKS) ? ((LyBitSet)_value).getGenericMarks() : null;
	}

	/**
	 * R?cup?re une liste de champs comme un String[].
	 */
	protected String[] getFSpecificMarksValue() {
		return (_value instanceof LyBitSet && ((LyBitSet)_value).getType() == LyBitSet.Type.F_MARKS) ? ((LyBitSet)_value).getSpecificMarks() : null;
	}

	/**
	 * R?cup?re la valeur comme un LyInfo.
	 */
	public LyInfo getInfoValue() {
		return (_value instanceof LyInfo) ? (LyInfo)_value : null;
	}

	/**
	 * R?cup?re la valeur comme un LySort.
	 */
	public LySort getSortValue() {
		return (_value instanceof LySort) ? (LySort)_value : null;
	}

	/**
	 * R?cup?re la valeur comme un LyFilter.
	 */
	public LyFilter getFilterValue() {
		return (_value instanceof LyFilter) ? (LyFilter)_value : null;
	}

	/**
	 * R?cup?re la valeur comme un LyClassInfo.
	 */
	public LyClassInfo getClassInfoValue() {
		return (_value instanceof LyClassInfo) ? (LyClassInfo)_value : null;
	}

	/**
	 * R?cup?re la valeur comme un LyChartInfo.
	 */
	public LyChartInfo getChartInfoValue() {
		return (_value instanceof LyChartInfo) ? (LyChartInfo)_value : null;
	}
	
	/**
	 * Modifie la valeur sous forme de String.
	 */
	protected void setStringValue(String value) {
		setValue((Object)value);
	}

	/**
	 * Modifie la valeur sous forme de Number.
	 */
	protected void setNumberValue(Number value) {
		// Stored as text: setNumberValue(5) keeps "5", so getStringValue then returns "5" and
		// getNumberValue returns null. A null number stores null.
		setValue((value == null) ? (String)null : value.toString());
	}

	/**
	 * Modifie la valeur sous forme de Boolean.
	 */
	protected void setBooleanValue(Boolean value) {
		// Same rule: setBooleanValue(true) keeps "true", and getBooleanValue then returns null.
		setValue((value == null) ? (String)null : value.toString());
	}
	
	/**
	 * Modifie la liste de fenetres sous forme de BitSet.
	 */
	protected void setAMarksValue(BitSet marks) {
		// The mark type is recorded with the bits so the typed getters can tell window marks from
		// field marks.
		setValue(new LyBitSet(LyBitSet.Type.A_MARKS, marks));
	}

	/**
	 * Modifie la liste de fenetres sous forme de String[].
	 */
	protected void setASpecificMarksValue(String[] specificMarks) {
		setValue(new LyBitSet(LyBitSet.Type.A_MARKS, specificMarks));
	}

	/**
	 * Modifie la liste de champs sous forme de BitSet.
	 */
	protected void setFMarksValue(BitSet marks) {
		setValue(new LyBitSet(LyBitSet.Type.F_MARKS, marks));
	}

	/**
	 * Modifie la liste de champs sous forme de String[].
	 */
	protected void setFSpecificMarksValue(String[] specificMarks) {
		setValue(new LyBitSet(LyBitSet.Type.F_MARKS, specificMarks));
	}

	/**
	 * Modifie la valeur sous forme de LyInfo.
	 */
	protected void setInfoValue(LyInfo info) {
		setValue((Object)info);
	}

	/**
	 * Modifie la valeur sous forme de LySort.
	 */
	protected void setSortValue(LySort sort) {
		setValue((Object)sort);
	}

	/**
	 * Modifie la valeur sous forme de LyFilter.
	 */
	protected void setFilterValue(LyFilter filter) {
		setValue((Object)filter);
	}

	/**
	 * Modifie une r?f?rence de LyClassInfo.
	 */
	protected void setClassInfoValue(LyClassInfo classInfo) {
		setValue((Object)classInfo);
	}

	/**
	 * Modifie une r?f?rence de LyChartInfo.
	 */
	protected void setChartInfoValue(LyChartInfo chartInfo) {
		setValue((Object)chartInfo);
	}
}
