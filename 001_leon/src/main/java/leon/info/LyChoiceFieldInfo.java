/*
 * Describes a choice field, whose value picks among an ordered list of options and valued option
 * groups. A single choice holds a Short item index, a multiple choice a BitSet of item indices,
 * and a two-option boolean choice a Boolean. Options and groups are registered into _options,
 * _optionGroups and the combined _items list. check() validates them, derives the default value
 * and records dependencies, and lock() freezes the option lists. The value methods convert between
 * these internal forms and peer objects, strings and display labels, resolving foreign values
 * through getChoiceOptionIndex, while sorting by id, name or value goes through a permutation
 * cached by getOrder.
 */
package leon.info;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyBooleanValue;
import leon.data.LyChoiceValue;
import leon.data.LyObject;
import leon.data.LyValue;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;

public final class LyChoiceFieldInfo extends LyFieldInfo
{
	public static final String __version = "$Id: LyChoiceFieldInfo.java 40918 2012-09-25 11:53:52Z devuser $";

	////////////////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////////////////
	public enum Type {ENUM, BOOLEAN};

	////////////////////////////////////////////////////////////////////////////
	// SortBy
	////////////////////////////////////////////////////////////////////////////
	public enum SortBy {INDEX, ID, NAME, VALUE};

	////////////////////////////////////////////////////////////////////////////
	// Variables
	////////////////////////////////////////////////////////////////////////////
	Type	_type;
	/**
	 * _options holds only options; _items holds options plus option groups that carry a value, and
	 * item indices used by getChoiceItem, BitSet bits and Short values refer to _items positions.
	 */
	LyInfoList<LyChoiceOption> _options;
	/**
	 * Directly registered groups; their nested groups are reached through
	 * getChoiceOptionGroups(true).
	 */
	LyInfoList<LyChoiceOptionGroup> _optionGroups;
	LyInfoList<LyInfo> _items;
	boolean _multiple;
	/**
	 * -1 is the default and the lowest value setNCols accepts.
	 */
	int     _nCols;
	SortBy  _sortBy;
	boolean _not;
	/**
	 * Root group, filled lazily by getChoiceOptionGroup or set directly by setChoiceOptionGroup.
	 */
	LyChoiceOptionGroup _choiceOptionGroup;
	/**
	 * Another choice field this one depends on; check() registers this field as a dependent of it
	 * and of every context field further up its chain.
	 */
	LyChoiceFieldInfo _contextField;

	/**
	 * _type is not assigned here; it gets its ENUM fallback in construct(). Translation is marked
	 * on by default for choice fields.
	 */
	@Override protected void init()
	{
		super.init();
		_options      = new LyInfoList<LyChoiceOption>();
		_optionGroups = new LyInfoList<LyChoiceOptionGroup>();
		_items        = new LyInfoList<LyInfo>();
		_multiple   = false;
		_nCols      = -1;
		_sortBy     = SortBy.INDEX;
		_choiceOptionGroup = null;
		_contextField = null;
		_not        = false;
		_marks = new BitSet();
		_marks.set(MARK_TRANSLATE);
	}

	@Override void initFromTemplate(int parts)
	{
		// Drops parts already initialized, e.g. parts=DATA|GUI with _initParts=DATA leaves only
		// GUI to copy.
		parts &= ~_initParts;
		if (parts == 0) return;
		if (_template == null) return;
		super.initFromTemplate(parts);
		LyChoiceFieldInfo template = (LyChoiceFieldInfo)_template;
		// The data part builds new list objects from the template's option, group and item lists
		// and shares its context field reference; type and multiplicity are not copied here.
		if ((parts & PART_DATA) > 0)
		{
			if (template._options != null)
				_options = new LyInfoList<LyChoiceOption>(template._options);
			if (template._optionGroups != null)
				_optionGroups = new LyInfoList<LyChoiceOptionGroup>(template._optionGroups);
			if (template._items != null)
				_items = new LyInfoList<LyInfo>(template._items);
			_contextField = template._contextField;
			_not = template._not;
		}
		// The GUI part takes only the column count and sort key.
		if ((parts & PART_GUI) > 0)
		{
			_nCols  = template._nCols;
			_sortBy = template._sortBy;
		}
	}

	LyChoiceFieldInfo(String id, String javaName, LyChoiceFieldInfo template, boolean multiple, SortBy sortBy, Type type, boolean not)
	{
		this(id);
		construct(javaName, template, multiple, sortBy, type, not);
	}

	LyChoiceFieldInfo(String id)
	{
		super(id);
	}

	protected void construct(String javaName, LyChoiceFieldInfo template, boolean multiple, SortBy sortBy, Type type, boolean not)
	{
		super.construct(javaName, template);
		_multiple = multiple;
		// A null sortBy means INDEX and a null type means ENUM, so getType() is non-null after
		// construct.
		_sortBy   = (sortBy==null ? SortBy.INDEX : sortBy);
		_type     = (type==null ? Type.ENUM : type);
		_not      = not;
	}

	@Override void check(LyObjectInfo parent, int parts)
	{
		if ((parts & PART_DATA) > 0)
		{
			if (_options == null || _options.getSize() == 0)
				throw new IllegalStateException("BF AppEngine : choice "+this+" contains no option");
			// validate
			short n = getChoiceItemCount();
			int ndef = 0;
			Object defaultValue = null;
			// One pass over all items collects defaults, enforces unique values and checks option
			// rules. For BOOLEAN each default overwrites the last, item 0 meaning false; a single
			// choice keeps the first default index; a multiple choice sets every default index,
			// e.g. defaults at items 1 and 3 give {1, 3}.
			for (short i=0; i<n; i++)
			{
				LyChoiceItem item = getChoiceItem(i);
				Object value = item.getValue();
				if (item instanceof LyChoiceOption && ((LyChoiceOption)item).isDefault())
				{
					if (getType() == Type.BOOLEAN)
					{
						if (i == 0) defaultValue = Boolean.FALSE;
						else        defaultValue = Boolean.TRUE;
					}
					else
					if (!isMultiple())
					{
						if (defaultValue == null) defaultValue = new Short(i);
					}
					else
					{
						if (defaultValue == null) defaultValue = new BitSet();
						((BitSet)defaultValue).set(i);
					}
					ndef += 1;
				}

				// Each later item's value is compared with this one, so n items take n(n-1)/2
				// comparisons, and any equal pair aborts the check.
				for (short j=(short)(i+1); j<n; j++)
				{
					LyChoiceItem item2 = getChoiceItem(j);
					Object       value2 = item2.getValue();
					if (value == value2 || value2.equals(value))
						throw new IllegalStateException("BF AppEngine : option value "+value+" should be unique within choice "+this);
				}

				if (item instanceof LyChoiceOption)
				{
					LyChoiceOption option = (LyChoiceOption)item;
					for (short j=0; j<option.getRuleCount(); j++)
					{
						LyRule rule = option.getRule(j);
						rule.check(this);  // rule should be checked before LyObjectInfo::check is called.
						// A rule that targets a field makes this field depend on it, strongly when
						// the rule says so.
						LyObjectInfo objectInfo = rule.getObjectInfo();
						if (objectInfo instanceof LyFieldInfo)
							addDepend((LyFieldInfo)objectInfo, rule.hasStrongDepend());
					}
				}
			}

			if (!isMultiple())
			{
				LyEnvironment environment = getEnvironment();
				// Several defaults on a single choice only produce a warning; the first one was
				// already taken as the default above.
				if (ndef > 1)
					environment.logWarning("BF AppEngine : the non multiple choice "+this+" should have only one default option ("+ndef+" found)");
			}

			if (getType() == Type.BOOLEAN)
			{
				// n counts items, valued groups included, so a boolean choice needs exactly two
				// items.
				if (n != 2) throw new IllegalStateException("BF AppEngine : a boolean choice must have two options and only two options.");
			}

			// defaultValue stays null when no option is marked default.
			setDefaultValue(defaultValue);

			if (_contextField != null)
			{
				_contextField.addDepend(this);
				LyChoiceFieldInfo context = _contextField;
				// Climbs the chain of context fields so each ancestor also lists this field as
				// dependent.
				while (context.getContextField() != null)
				{
					context = context.getContextField();
					context.addDepend(this);
				}
			}

			// Works on a fresh flattened list, so removing the root does not touch _optionGroups.
			// The first non-root group fixes whether groups carry values and every other group
			// must match; e.g. values on groups 0 and 1 but none on group 2 throws.
			LyInfoList<LyChoiceOptionGroup> groups = getChoiceOptionGroups(true);
			boolean withValue = false;
			LyChoiceOptionGroup root = getChoiceOptionGroup();
			groups.removeInfo(root);
			int ng = groups.getSize();
			for (int g=0; g<ng; g++)
			{
				LyChoiceOptionGroup group = groups.getInfo(g);
				Object groupValue = group.getValue();
				if (g == 0 && groupValue != null)
				{
					withValue = true;
				}
				else
				if ((withValue && groupValue == null) ||
					(!withValue && groupValue != null))
					throw new IllegalStateException("BF AppEngine : all options groups of choice field "+this+" should have a value or none of them (except the root option group)");
			}
		}

		if ((parts & PART_GUI) > 0)
		{
			// Dictionaries, whose options sit two group levels deep, must keep index order; any
			// other sortBy is logged and reset to INDEX.
			if (_sortBy != SortBy.INDEX)
			{
				if (isDictionary())
				{
					_application.getEnvironment().logWarning("BF AppEngine : sortBy not supported for choice field "+this+" which is a dictionary.");
					setSortBy(SortBy.INDEX);
				}
			}
		}

		// The parent check runs after this field's own checks have set the default value and
		// dependencies.
		super.check(parent, parts);
	}

	@Override protected void lock()
	{
		super.lock();
		// Freezes the option and group lists after the parent lock.
		_options.lock();
		_optionGroups.lock();
	}

	/**
	 * Decides the value form the other methods expect: Boolean for the BOOLEAN type regardless of
	 * multiplicity, else BitSet or Short.
	 */
	@Override public Class<?> getValueClass()
	{
		if (getType() == Type.BOOLEAN) return Boolean.class;
		return isMultiple() ? BitSet.class : Short.class;
	}

	/**
	 * Wraps a raw value into a value object; null yields an empty value, a Short for a boolean
	 * choice is passed on as its string form, and an enum maps to its ordinal, e.g. the third
	 * constant selects item 2.
	 */
	@Override public LyValue buildFieldValue(Object value)
	{
		if (value == null)
		{
			if (getType() == Type.BOOLEAN) return new LyBooleanValue(this);
			return new LyChoiceValue(this);
		}

		if (value instanceof Short)
		{
			if (getType() == Type.BOOLEAN) return new LyBooleanValue(this, value.toString());
			return new LyChoiceValue(this, (Short)value);
		}

		if (value instanceof BitSet)
		{
			return new LyChoiceValue(this, (BitSet)value);
		}

		if (value instanceof String)
		{
			if (getType() == Type.BOOLEAN) return new LyBooleanValue(this, (String)value);
			return new LyChoiceValue(this, (String)value);
		}

		if (value instanceof Boolean)
		{
			return new LyBooleanValue(this, (Boolean)value);
		}

		if (value.getClass().isEnum())
		{
			return new LyChoiceValue(this, ((Enum)value).ordinal());
		}

		return super.buildFieldValue(value);
	}

	@Override public Object getValueFromObject(Object object, LyObject instance)
	{
		// Peer decoding runs first, and a null result short-circuits every branch.
		object = decodePeerValue(object);
		if (object == null) return null;
		Class<?> valueClass = getValueClass();
		if (valueClass == Boolean.class)
		{
			if (object instanceof String) object = parse((String)object);
			else
			{
				if (object instanceof Boolean) return object;

				// Any object that is neither String nor Boolean is resolved to an option index,
				// index 0 meaning false and any other true; an unresolvable object makes
				// getChoiceOptionIndex throw.
				short index = getChoiceOptionIndex(object);
				if (index == 0) object = Boolean.FALSE;
				else            object = Boolean.TRUE;
			}
			return object;
		}
		if (valueClass == Short.class)
		{
			// Enum constants map by ordinal; other objects go through the value, id and name
			// lookup, and a negative index falls through to the parent.
			if (object.getClass().isEnum()) return new Short((short)((Enum)object).ordinal());

			short index = getChoiceOptionIndex(object);
			if (index >= 0)
				return new Short(index);
		}
		else
		if (valueClass == BitSet.class)
		{
			if (object instanceof String) object = parse((String)object);
			if (object == null || object.getClass() == BitSet.class) return object;

			// A number is read as a bitmask over the items' short values: bit s selects the item
			// whose short value is s. E.g. items with short values 0, 2 and 5 and l=36 (bits 2 and
			// 5) give a BitSet with indices 1 and 2. A negative short value cannot be a bit
			// position and throws.
			if (object instanceof Number)
			{
				long l = ((Number)object).longValue();

				short n = getChoiceItemCount();
				BitSet bs = new BitSet();
				for (short i=0; i<n; i++)
				{
					LyChoiceItem choiceItem = getChoiceItem(i);
					short s = choiceItem.getShortValue();
					if (s < 0)
						throw new IllegalArgumentException("BF AppEngine : invalid choice option value "+choiceItem.getValue()+" can not be saved as a long value in LyChoiceFieldInfo : "+getId());
					if ((l & (1l << s)) != 0) bs.set(i);
				}
				return bs;
			}
			else
			if (object instanceof boolean[])
			{
				// Array entry i maps to item i; entries beyond the item count and items beyond the
				// array length are ignored.
				boolean[] table = (boolean[])object;
				int l = table.length;

				int n = getChoiceItemCount();
				BitSet bs = new BitSet();
				for (int i=0; i<n && i<l; i++)
				{
					if (table[i]) bs.set(i);
				}
				return bs;
			}
			else
			if (object.getClass().isArray())
			{
				// Each of the first n elements is resolved to an item index, so the bit set does
				// not depend on element order.
				Object[] table = (Object[])object;
				int l = table.length;

				int n = getChoiceItemCount();
				BitSet bs = new BitSet();
				for (int i=0; i<n && i<l; i++)
				{
					short index = getChoiceOptionIndex(table[i]);
					if (index >= 0) bs.set(index);
				}
				return bs;
			}
		}

		return super.getValueFromObject(object, instance);
	}

	@Override public Object getPeerValue(Object value, Class<?> objectClass, LyObject instance)
	{
		// Peer encoding runs first; a null result maps to null.
		value = encodePeerValue(value, objectClass);
		if (value == null) return null;

		// Single and boolean values are first reduced to the selected item's value as a string,
		// then converted to the requested peer class.
		if (!(value instanceof BitSet))
		{
			String str;
			if (value instanceof Boolean)
			{
				Boolean b = (Boolean)value;
				// False maps to item 0 and true to item 1, matching the boolean default rule in
				// check().
				short index = 0;
				if (b) index = 1;
				str = getChoiceItem(index).getValue().toString();
			}
			else
			if (value instanceof String)
			{
				String s = (String)value;
				// A string is resolved through getChoiceItem(String), which matches id, name or
				// value.
				str = getChoiceItem(s).getValue().toString();
			}
			else
			{
				Short s = (Short)value;
				// A negative index on an optional field means no selection and maps to null.
				if (s.intValue() < 0 && hasMark(MARK_OPTIONAL))
					return null;
				str = getChoiceItem(s.shortValue()).getValue().toString();
			}

			if (objectClass == String.class) return str;

			try
			{
				if (objectClass == Short.class)   return new Short(str);
				if (objectClass == Integer.class) return new Integer(str);
				if (objectClass == Long.class)    return new Long(str);
				if (objectClass == Float.class)   return new Float(str);
				if (objectClass == Double.class)  return new Double(str);
				if (objectClass == Boolean.class || objectClass == boolean.class)
				{
					// Only "1" or "true" in any case map to true; every other item value maps to
					// false.
					return str.equals("1") || str.equalsIgnoreCase("true");
				}
				if (objectClass.isEnum())
				{
					// Enum targets are matched by constant name first and, if that fails, by
					// reading the item value as an ordinal, e.g. value "2" picks the third
					// constant.
					try
					{
						@SuppressWarnings({ "unchecked", "rawtypes" })
						Class<Enum> temp = (Class<Enum>)objectClass;
						@SuppressWarnings("unchecked")
						Object o = Enum.valueOf(temp, str);
						return o;
					} catch (Exception e)
					{
						return objectClass.getEnumConstants()[new Short(str).shortValue()];
					}
				}
			}
			catch (Exception e)
			{
				// Any conversion failure, such as a non-numeric item value for a numeric class, is
				// reported as an unsupported binding.
				throw new LyUnsupportedFieldBindingException("BF AppEngine : "+e.getMessage());
			}
		}
		else
		{
			if (objectClass == BitSet.class) return value;

			// Inverse of the bitmask read in getValueFromObject: each set index i adds bit
			// getShortValue() of item i, e.g. indices 1 and 2 with short values 2 and 5 give 36.
			// The loop runs over bs.size(), the BitSet capacity in bits, and an Integer keeps only
			// the low 32 bits.
			if (objectClass == Long.class ||
				objectClass == Integer.class)
			{
				BitSet bs = (BitSet)value;
				short n = (short)bs.size();
				long l = 0;
				for (short i=0; i<n; i++)
					if (bs.get(i))
					{
						LyChoiceItem choiceItem = getChoiceItem(i);
						short s = choiceItem.getShortValue();
						if (s < 0)
							throw new IllegalArgumentException("BF AppEngine : invalid choice option value "+choiceItem.getValue()+" can not be saved as a long value in LyChoiceFieldInfo : "+getId());
						l |= 1l<<s;
					}
				if (objectClass == Long.class)
					return new Long(l);
				else
					return new Integer((int)l);
			}
			else
			if (objectClass == String.class)
			{
				BitSet bs = (BitSet)value;
				short n = (short)bs.size();
				// size() is the capacity, so null comes back only for a zero-capacity BitSet; one
				// with capacity but no set bits yields an empty string.
				if (n == 0) return null;
				StringBuffer sb = new StringBuffer();
				for (short i=0; i<n; i++)
					if (bs.get(i))
					{
						LyChoiceItem choiceItem = getChoiceItem(i);
						if (sb.length() > 0) sb.append(LyApplication.VISIBLE_VALUE_SEP);
						sb.append(choiceItem.getValue());
					}
				return sb.toString();
			}
			else
			if (objectClass.isArray() && objectClass.getComponentType() == boolean.class)
			{
				// The array length equals the BitSet capacity, so it can exceed the item count,
				// with false in the extra slots.
				BitSet bs = (BitSet)value;
				short n = (short)bs.size();
				boolean[] table = new boolean[n];
				for (short i=0; i<n; i++)
					table[i] = bs.get(i);
				return table;
			}
			else
			if (objectClass.isArray() && objectClass.getComponentType() == String.class)
			{
                // Collects the selected items' values as strings in index order.
                BitSet bs = (BitSet)value;
				short n = (short)bs.size();
                Vector<String> objects = new Vector<String>(n);
				for (short i=0; i<n; i++)
					if (bs.get(i))
						objects.addElement(getChoiceItem(i).getValue().toString());
				String[] table = new String[objects.size()];
				objects.copyInto(table);
				return table;
			}
			else
			if (objectClass.isArray())
			{
                // Same as above but keeps the raw item values.
                BitSet bs = (BitSet)value;
				short n = (short)bs.size();
                Vector<Object> objects = new Vector<Object>(n);
				for (short i=0; i<n; i++)
					if (bs.get(i))
						objects.addElement(getChoiceItem(i).getValue());
				Object[] table = new Object[objects.size()];
				objects.copyInto(table);
				return table;
			}
		}
		return super.getPeerValue(value, objectClass, instance);
	}

	@Override public Object parse(String stringValue) throws LyFieldInfoFormatException
	{
		// Boolean choices map item 0 to false, item 1 to true and any other index to null; an
		// unknown string throws from getChoiceOptionIndex.
		if (getType() == Type.BOOLEAN)
		{
			if (stringValue == null) return null;
			short index = getChoiceOptionIndex(stringValue);
			if (index == 0) return Boolean.FALSE;
			if (index == 1) return Boolean.TRUE;
			return null;
		}
		else
		if (isMultiple())
		{
			if (stringValue == null || stringValue.length() == 0) return null;
			String[] values;
			// The machine separator is used when present, otherwise the visible one, so ids joined
			// with either parse to the same BitSet.
			if (stringValue.indexOf(_application.VALUE_SEP) >= 0)
				values = LyString.tokenizer(stringValue, _application.VALUE_SEP);
			else
				values = LyString.tokenizer(stringValue, LyApplication.VISIBLE_VALUE_SEP);
			int n = values.length;
			BitSet bs = new BitSet();
			boolean set = false;
			for (int i=0; i<n; i++)
			{
				// Unknown tokens are logged and skipped rather than failing the whole parse; null
				// comes back when no token matched, so an empty selection parses to null.
				try
				{
					short index = getChoiceOptionIndex(values[i]);
					if (index >= 0)
					{
						bs.set(index);
						set = true;
					}
				}
				catch (IllegalArgumentException e)
				{
					getEnvironment().writeException(e);
				}
			}
			return set ? bs : null;
		}
		else
		{
			// A single choice turns the matched item into its Short index.
			if (stringValue == null) return null;

			short index = getChoiceOptionIndex(stringValue);
			if (index >= 0)
				return new Short(index);
		}
		return null;
	}

	protected String toDisplayString(Object fieldValue, boolean toName)
	{ return toDisplayString(fieldValue, toName, null); }

	protected String toDisplayString(Object fieldValue, boolean toName, String separator)
	{
		if (fieldValue == null) return null;
		// Requires the exact value class, so a subclass instance is rejected.
		if (fieldValue.getClass() != getValueClass())
			throw new IllegalArgumentException("BF AppEngine : invalid value class "
				+fieldValue.getClass()+" expected "+getValueClass());

		String str = null;
		if (getType() == Type.BOOLEAN)
		{
			Boolean b = (Boolean)fieldValue;
			short index = 0;
			if (b) index = 1;
			// The alias is preferred unless toName is set, with the name as fallback.
			if (!toName)
				str = getChoiceItem(index).getAlias();
			if (str == null)
				str = getChoiceItem(index).getName();
			return str;
		}
		else
		if (!isMultiple())
		{
			Short s = (Short)fieldValue;
            short ss = s.shortValue();
			// A negative index means no selection and shows as null.
			if (ss < 0) return null;
			if (!toName)
				str = getChoiceItem(ss).getAlias();
			if (str == null)
				str = getChoiceItem(ss).getName();
			return str;
		}
		else
		{
			BitSet bs = (BitSet)fieldValue;
			short n = getChoiceItemCount();
			String name = null;
			LyEnvironment env = getEnvironment();
			short[] order = getOrder();
			// Multiple labels follow the order from getOrder and are each translated and joined
			// with separator, or VISIBLE_FIELD_SEP by default; single and boolean labels are
			// returned untranslated.
			for (short i=0; i<n; i++)
			{
				short position = (order == null ? i : order[i]);
				if (bs.get(position))
				{
					str = null;
					if (!toName)
						str = getChoiceItem(position).getAlias();
					if (str == null)
						str = getChoiceItem(position).getName();
					if (name == null)
						name = env.translate(str);
					else
					{
						if (separator != null)
							name += separator + env.translate(str);
						else
							name += LyApplication.VISIBLE_FIELD_SEP + env.translate(str);
					}
				}
			}
			return name;
		}
	}
		
	@Override public String toName(Object fieldValue)
	{ return toName(fieldValue, null); }

	/**
	 * A formatter-provided name takes precedence over the label built from the options.
	 */
	public String toName(Object fieldValue, String separator)
	{
		String name = getFormattedName(fieldValue);
		if (name != null) return name;
		return toDisplayString(fieldValue, true, separator);
	}

	/**
	 * Short names prefer option aliases over names.
	 */
	@Override public String toShortName(Object fieldValue)
	{
		String name = getFormattedShortName(fieldValue);
		if (name != null) return name;
		return toDisplayString(fieldValue, false);
	}

	/**
	 * Produces item ids, the form parse reads back; a multiple value becomes its ids joined with
	 * _application.VALUE_SEP, the separator parse checks for first. For a single enum choice a
	 * String is returned unchanged.
	 */
	@Override public String toString(Object fieldValue)
	{
		if (fieldValue == null) return null;
		if (fieldValue.getClass() != getValueClass() && !(fieldValue instanceof String))
			throw new IllegalArgumentException("BF AppEngine : invalid value class "
				+fieldValue.getClass()+" expected "+getValueClass());
		String string = getFormattedString(fieldValue);
		if (string != null) return string;

		if (!isMultiple())
		{
			LyChoiceItem choiceItem = null;
			if (getType() == Type.BOOLEAN)
			{
				Boolean b = (Boolean)fieldValue;
				if (b) choiceItem = getChoiceItem((short)1);
				else   choiceItem = getChoiceItem((short)0);
			}
			else
			{
				if (fieldValue instanceof String) return fieldValue.toString();
				Short s = (Short)fieldValue;
				// A negative index yields no item and so a null string.
				choiceItem = getChoiceItem(s.shortValue());
			}
			if (choiceItem != null)
				return choiceItem.getId();
			return null;
		}
		BitSet bs = (BitSet)fieldValue;
		short n = (short)bs.size();
		String str = null;
		for (short i=0; i<n; i++)
			if (bs.get(i))
			{
				if (str == null) str = getChoiceItem(i).getId();
				else str += _application.VALUE_SEP + getChoiceItem(i).getId();
			}
		return str;
	}

	/**
	 * Reports problems as a message instead of throwing; null goes to the parent check. Multiple
	 * values must set no bit at or beyond the item count, single values must lie in [0, item
	 * count), and boolean values skip the range check.
	 */
	@Override public String checkValue(LyEnvironment environment, Object fieldValue)
	{
		if (fieldValue == null) return super.checkValue(environment, fieldValue);
		if (fieldValue.getClass() != getValueClass())
			return environment.getMessage("LY_ER_FIELD_VALUE_CLASS",
						this, fieldValue.getClass(), getValueClass());
		if (isMultiple())
		{
			BitSet bs = (BitSet)fieldValue;
			short n = (short)bs.size();
			for (short i=0; i<n; i++)
				if (bs.get(i) && (i < 0 || i >= getChoiceItemCount()))
					return environment.getMessage("LY_ER_INVALID_OPTION_INDEX", this, new Short(i));
		}
		else
		if (getType() != Type.BOOLEAN)
		{
			Short s = (Short)fieldValue;
			short v = s.shortValue();
			if (v < 0 || v >= getChoiceItemCount())
				return environment.getMessage("LY_ER_INVALID_OPTION_INDEX", this, s);
		}
		return super.checkValue(environment, fieldValue);
	}

	@Override public int compare(Object value1, Object value2, BitSet modifiers)
	{
		// Null equals an empty BitSet and otherwise sorts before any value.
		if (value1 == value2) return 0;
		if (value1 == null)
		{
			if (value2 instanceof BitSet && ((BitSet)value2).length() <= 0) return 0;
			return -1;
		}
		if (value2 == null)
		{
			if (value1 instanceof BitSet && ((BitSet)value1).length() <= 0) return 0;
			return 1;
		}

		if (value1.getClass() != getValueClass())
			throw new IllegalArgumentException("BF AppEngine : invalid value class "
				+value1.getClass()+" expected "+getValueClass());
		if (value2.getClass() != getValueClass())
			throw new IllegalArgumentException("BF AppEngine : invalid value class "
				+value2.getClass()+" expected "+getValueClass());

		if (!isMultiple() || getType() == Type.BOOLEAN)
		{
			short index1, index2;
			if (getType() == Type.BOOLEAN)
			{
				Boolean boolean1 = (Boolean)value1;
				Boolean boolean2 = (Boolean)value2;
				index1 = (short)(boolean1.booleanValue() ? 1 : 0);
				index2 = (short)(boolean2.booleanValue() ? 1 : 0);
			}
			else
			{
				index1 = ((Short)value1).shortValue();
				index2 = ((Short)value2).shortValue();
			}

			// With INDEX sorting the result is the index difference, e.g. indices 3 and 1 give 2.
			if (_sortBy == SortBy.INDEX) return (index1 - index2);

			LyChoiceItem item1 = getChoiceItem(index1);
			LyChoiceItem item2 = getChoiceItem(index2);
			// Other sort keys compare by id, translated name or value string, falling back to the
			// index difference on ties so distinct items never compare equal.
			int result = 0;
			if (_sortBy == SortBy.ID)
			{
				result = item1.getId().compareTo(item2.getId());
			}
			else
			if (_sortBy == SortBy.NAME)
			{
				LyEnvironment environment = getEnvironment();
				String name1 = environment.translate(item1.getName());
				String name2 = environment.translate(item2.getName());
				result = name1.compareTo(name2);
			}
			else
			if (_sortBy == SortBy.VALUE)
			{
				result = item1.getValue().toString().compareTo(item2.getValue().toString());
			}
			if (result == 0) return (index1 - index2);
			return result;
		}

		// Multiple values are walked in display order to the first item where they differ. If only
		// value1 has it, value1 sorts first when value2 still has a later item and last otherwise;
		// the magnitude is that position plus one. E.g. {0} vs {1} gives -1, and {0,1} vs {0}
		// gives 2.
		short[] order = getOrder();
		short n = (order == null ? getChoiceItemCount() : (short)order.length);
		BitSet bs1 = (BitSet)value1;
		BitSet bs2 = (BitSet)value2;
		int n1 = bs1.size();
		int n2 = bs2.size();
		for (short i=0; i<n; i++)
		{
            short position = (order == null ? i : order[i]);
			boolean v1 = (position < n1 && bs1.get(position));
			boolean v2 = (position < n2 && bs2.get(position));
			if (v1 && !v2)
			{
				for (short j=(short)(i+1); j<n; j++)
				{
                   short position2 = (order == null ? j : order[j]);
					if (position2 < n2 && bs2.get(position2))
						return -(position+1);
				}
				return position + 1;
			}
			if (!v1 && v2)
			{
				for (short j=(short)(i+1); j<n; j++)
				{
					short position2 = (order == null ? j : order[j]);
					if (position2 < n1 && bs1.get(position2))
						return position + 1;
				}
				return -(position+1);
			}
		}
		return 0;
	}

	@Override public LyFilterExpression.Condition[] getFilterConditions()
	{
		// Offers EQUALS for every choice, CONTAINS for multiple choices and the four ordering
		// conditions for single enum choices.
		int nConditions = 1;
		if (getType() != Type.BOOLEAN)
		{
			nConditions = _multiple ? 2 : 5;
		}
		LyFilterExpression.Condition[] conditions = new LyFilterExpression.Condition[nConditions];
		conditions[0] = LyFilterExpression.Condition.EQUALS;
		if (_multiple)
			conditions[1] = LyFilterExpression.Condition.CONTAINS;
		else
		if (getType() != Type.BOOLEAN)
		{
			conditions[1] = LyFilterExpression.Condition.LOWER_THAN;
			conditions[2] = LyFilterExpression.Condition.LOWER_OR_EQUALS;
			conditions[3] = LyFilterExpression.Condition.GREATER_THAN;
			conditions[4] = LyFilterExpression.Condition.GREATER_OR_EQUALS;
		}
		return conditions;
	}

	@Override public boolean contains(Object value1, Object value2, BitSet modifiers)
	{
		// Subset test for multiple choices: true when every bit of value2 is set in value1, e.g.
		// {1,3} contains {3} but not {2}. A null value2 is contained in anything, while a null
		// value1 contains only null.
		if (!_multiple) return super.contains(value1, value2, modifiers);
		if (value1 == null && value2 == null) return true;
		if (value1 == null) return false;
		if (value2 == null) return true;
		if (value1.getClass() != getValueClass())
			throw new IllegalArgumentException("BF AppEngine : invalid value class "
				+value1.getClass()+" expected "+getValueClass());
		if (value2.getClass() != getValueClass())
			throw new IllegalArgumentException("BF AppEngine : invalid value class "
				+value2.getClass()+" expected "+getValueClass());
		BitSet bs1 = (BitSet)value1;
		BitSet bs2 = (BitSet)value2;
		int n1 = bs1.size();
		int n2 = bs2.size();
		for (int i=0; i<n2; i++)
			if (bs2.get(i) && (i >= n1 || !bs1.get(i)))
				return false;
		return true;
	}

	public Type getType()          { return _type; }
	@Override public boolean isMultiple()    { return _multiple; }
	public boolean isNot()         { return _not; }
	public SortBy  getSortBy()     { return _sortBy; }

	/**
	 * index is an item index; a group at that index gives null.
	 */
	public LyChoiceOption getChoiceOption(short index)
	{
        if (index < 0) return null;
		load();
		LyChoiceItem item = index>=0 ? getChoiceItem(index) : null;
		if (item != null && item instanceof LyChoiceOption)
			return (LyChoiceOption)item;
		else
			return null;
	}

	/**
	 * Position in _options, not in _items.
	 */
	public short getIndex(LyChoiceOption o)
	{ return (short)_options.getIndex(o); }

	public short getChoiceOptionCount()
	{
	   load();
	   return (short)_options.getSize();
	}

	public LyInfoList<LyChoiceOption> getChoiceOptions()
	{
	   load();
	   return _options;
	}

	/**
	 * A sorted list is built fresh in getOrder order, skipping groups; with INDEX sorting the
	 * stored list itself is returned.
	 */
	public LyInfoList<LyChoiceOption> getChoiceOptions(boolean sorted)
	{
		if (sorted && _sortBy != SortBy.INDEX)
		{
			LyInfoList<LyChoiceOption> options = new LyInfoList<LyChoiceOption>();
			short[] order = getOrder();
			short n = (short)order.length;
			for (short i=0; i<n; i++)
			{
                LyChoiceItem item = getChoiceItem(order[i]);
                if (item instanceof LyChoiceOption)
                	options.addInfo((LyChoiceOption)item);
			}
			return options;
		}
		return getChoiceOptions();
	}

	/**
	 * Finds the root by climbing from the option at item 0 through its parent groups and caches
	 * only a found root; if that option is in no group, null is returned on every call.
	 */
	public LyChoiceOptionGroup getChoiceOptionGroup()
	{
		if (_choiceOptionGroup != null) return _choiceOptionGroup;
		short n = getChoiceOptionCount();
		if (n <= 0) return null;
		LyChoiceOption option = getChoiceOption((short)0);
		if (option.getParent() instanceof LyChoiceOptionGroup)
		{
			LyChoiceOptionGroup group = (LyChoiceOptionGroup)option.getParent();
			while (group.getParent() instanceof LyChoiceOptionGroup)
				group = (LyChoiceOptionGroup)group.getParent();
			return (_choiceOptionGroup = group);
		}
		else
			return null;
	}

	/**
	 * Collects every group, at any depth, that contains the option, in flattened order.
	 */
	public LyInfoList<LyChoiceOptionGroup> getChoiceOptionGroups(LyChoiceOption option)
	{
		LyInfoList<LyChoiceOptionGroup> groups = new LyInfoList<LyChoiceOptionGroup>();
		LyInfoList<LyChoiceOptionGroup> subGroups = getChoiceOptionGroups(true);
		int n = subGroups == null ? 0 : subGroups.getSize();
		for (int i=0; i<n; i++)
		{
			LyChoiceOptionGroup group = subGroups.getInfo(i);
			if (group.contains(option, false))
				groups.addInfo(group);
		}
		return groups;
	}

	/**
	 * Permutation of item indices in sort order, computed on first use and reused by later calls.
	 */
	private short[] _order = null;
	protected short[] getOrder()
	{
		if (_sortBy == SortBy.INDEX)
			return null;
		if (_order != null)
			return _order;
		short n = getChoiceItemCount();
		// Starts from the identity order and sorts ascending by key with in-place swaps, e.g. keys
		// b, a, c become order 1, 0, 2.
		_order = new short[n]; //keep the order...
		short i;
		for (i=0; i<n; i++)
			_order[i] = i;
		LyEnvironment environment = getEnvironment();
		for (i=0; i<n; i++)
		{
			LyChoiceItem item = getChoiceItem(_order[i]);
			String str;
			if (_sortBy == SortBy.ID)
			{
				str = item.getId();
			}
			else if (_sortBy == SortBy.NAME)
			{
				str = environment.translate(item.getName());
			}
			else
			{
				str = item.getValue().toString();
			}
			for (short j=(short)(i+1); j<n; j++)
			{
				LyChoiceItem item2 = getChoiceItem(_order[j]);
				String str2;
				if (_sortBy == SortBy.ID)
				{
					str2 = item2.getId();
				}
				else if (_sortBy == SortBy.NAME)
				{
					str2 = environment.translate(item2.getName());
				}
				else
				{
					str2 = item2.getValue().toString();
				}

				// A swap moves the smaller key into slot i and str follows it, so slot i ends with
				// the minimum of the remaining keys.
				if (str.compareTo(str2) > 0)
				{
					short temp = _order[i];
					_order[i] = _order[j];
					_order[j] = temp;
					str = str2;
				}
			}
		}

		return _order;
	}

	public LyChoiceItem getChoiceItem(short index)
	{
        // Negative indexes give null, and load() is called before _items is read.
        if (index < 0) return null;
		load();
		return (LyChoiceItem)_items.getInfo(index);
	}

	public short getIndex(LyChoiceItem item)
	{ return (short)_items.getIndex((LyInfo)item); }

	public short getChoiceItemCount()
	{
	   load();
	   return (short)_items.getSize();
	}

	public LyChoiceOption getChoiceOption(String string)
	{
		LyChoiceItem choiceItem = getChoiceItem(string);
		if (choiceItem instanceof LyChoiceOption)
			return (LyChoiceOption)choiceItem;
		return null;
	}

	public LyChoiceItem getChoiceItem(String string)
	{
		// Id and name are compared by identity with the interned argument, so they match only when
		// they are interned strings themselves; values compare by equals on their string form, and
		// the first matching item wins.
		if (string == null)
			throw new IllegalArgumentException("BF AppEngine : string parameter can't be null");
		string = string.intern();
		int n = getChoiceItemCount();
		for (int i=0; i<n; i++)
		{
			LyChoiceItem item = (LyChoiceItem)_items.getInfo(i);
			if (item.getId()    == string ||
				item.getName()  == string ||
				item.getValue().toString().equals(string))
				return item;
		}
		return null;
	}

	public LyChoiceOption getChoiceOptionByValue(Object value)
	{
		short index = getChoiceOptionIndex(value);
		LyChoiceItem item = index >= 0 ? getChoiceItem(index) : null;
		if (item != null && item instanceof LyChoiceOption)
			return (LyChoiceOption)item;
		else
			return null;
	}

	/**
	 * Resolves in fixed priority: option or item instances by list position; numbers by an item's
	 * short value, then a Short in range as a raw index; then the string form by value, id, then
	 * name in separate passes; then the first unknown option, with a warning; then a numeric
	 * string as index. Otherwise it throws. E.g. Short 3 against short values 10, 20, 30, 40
	 * returns index 3.
	 */
	public short getChoiceOptionIndex(Object value)
	{
		//first, look if value is a LyChoiceOption...
		if (value instanceof LyChoiceOption)
		{
			return getIndex((LyChoiceOption)value);
		}

		if (value instanceof LyChoiceItem)
		{
			return getIndex((LyChoiceItem)value);
		}

		//second, look for a short value...
		short n = getChoiceItemCount();
		if (value instanceof Number)
		{
			short v = ((Number)value).shortValue();
			for (short i=0; i<n; i++)
			{
				LyChoiceItem item = getChoiceItem(i);
				if (item.getShortValue() == v)
					return i;
			}

			//last, look if is an index...
            if (v >= 0 && v < n && value instanceof Short) return ((Short)value).shortValue();
		}

		//else
		if (value != null)
			value = value.toString().intern();

		for (short i=0; i<n; i++)
		{
			LyChoiceItem item = getChoiceItem(i);
			// Identity test: matches only item values that are the very same interned String.
			if (item.getValue() == value) return i;
		}

		for (short i=0; i<n; i++)
		{
			LyChoiceItem item = getChoiceItem(i);
			if (item.getId() == value) return i;
		}

		for (short i=0; i<n; i++)
		{
			LyChoiceItem item = getChoiceItem(i);
			if (item.getName() == value) return i;
		}

		// if option is not found, then look if a generic unknown option exists...
		for (short i=0; i<n; i++)
		{
			LyChoiceOption option = getChoiceOption(i);
			if (option != null && option.isUnknown())
			{
				_application.getEnvironment().logWarning("BF AppEngine : unknown value or id or name \""+value+"\" found on choice "+this);
				return i;
			}
		}

		// Reached only when no unknown option exists, so an unknown option takes precedence over a
		// numeric index string.
		if (value instanceof String)
		{
			short index = LyTools.shortFromString((String)value);
			if (index >= 0 && index < n)
				return index;
		}

		throw new IllegalArgumentException("BF AppEngine : no option with value or id or name \""+value+"\" found on choice "+this);
	}

	public int getNCols()       { return _nCols; }
	public LyChoiceFieldInfo getContextField() { return _contextField; }

	/**
	 * Returns only the options with a table mark, or the whole stored option list when none has
	 * one.
	 */
	public LyInfoList<LyChoiceOption> getTableOptions()
	{
		LyInfoList<LyChoiceOption> options = null;
		short n = getChoiceOptionCount();
		for (short i=0; i<n; i++)
		{
			LyChoiceOption option = getChoiceOption(i);
			if (option.hasTableMark())
			{
				if (options == null)
					options = new LyInfoList<LyChoiceOption>();
				options.addInfo(option);
			}
		}
		return options == null ? _options : options;
	}

	/**
	 * Replaces the group list and adds each group's valued items to _items, which is not cleared
	 * first.
	 */
	void setChoiceOptionGroups(LyInfoList<LyChoiceOptionGroup> groups)
	{
		_optionGroups = new LyInfoList<LyChoiceOptionGroup>();
		int n = groups == null ? 0 : groups.getSize();
		for (int i=0; i<n; i++)
		{
			LyChoiceOptionGroup group = groups.getInfo(i);
			addChoiceOptionGroup(group);
		}
	}

	public LyInfoList<LyChoiceOptionGroup> getChoiceOptionGroups()
	{
		return _optionGroups;
	}

	/**
	 * With godown a new list holds each group followed by all its descendants, so callers can
	 * remove entries without touching _optionGroups.
	 */
	public LyInfoList<LyChoiceOptionGroup> getChoiceOptionGroups(boolean godown)
	{
		if (!godown) return _optionGroups;
		LyInfoList<LyChoiceOptionGroup> groups = new LyInfoList<LyChoiceOptionGroup>();
		int n = _optionGroups.getSize();
		for (int i=0; i<n; i++)
		{
			LyChoiceOptionGroup group = _optionGroups.getInfo(i);
			groups.addInfo(group);
			groups.addList(group.getChoiceOptionGroups(true));
		}
		return groups;
	}

	/**
	 * True when some option sits in a group that itself sits in a group, i.e. at least two group
	 * levels deep.
	 */
	public boolean isDictionary()
	{
		short n = getChoiceOptionCount();
		for (short i=0; i<n; i++)
		{
			LyChoiceOption option = getChoiceOption(i);
			if (option.getParent() instanceof LyChoiceOptionGroup)
			{
				LyChoiceOptionGroup group = (LyChoiceOptionGroup)option.getParent();
				if (group.getParent() instanceof LyChoiceOptionGroup)
					return true;
			}
		}
		return false;
	}

	/**
	 * Needs at least two groups since one is the root; after removing the root, the first
	 * remaining group decides, which check() makes representative by requiring all groups or none
	 * to have values.
	 */
	public boolean doGroupsHaveValue()
	{
		LyInfoList<LyChoiceOptionGroup> groups = getChoiceOptionGroups(true);
		LyChoiceOptionGroup root = getChoiceOptionGroup();
		if (groups != null && groups.getSize() > 1)
		{
			groups.removeInfo(root);
			LyChoiceOptionGroup group = groups.getInfo(0);
			if (group.getValue() != null)
				return true;
		}
		return false;
	}

	/**
	 * Keeps _options and _items in step by inserting at the same position in both.
	 */
	void addChoiceOption(LyChoiceOption option, int position)
	{
		_options.addInfo(option, position);
		_items.addInfo(option, position);
	}

	void addChoiceOptionGroup(LyChoiceOptionGroup group)
	{
		_optionGroups.addInfo(group);
		addChoiceItems(group);
	}

	/**
	 * A group enters _items only when it has a value; nested groups are visited recursively, while
	 * the group's options are not added here.
	 */
	void addChoiceItems(LyChoiceOptionGroup group)
	{
		if (group.getValue() != null)
		{
			_items.addInfo(group);
		}
		short n = group.getChoiceItemCount();
		for (short i=0; i<n; i++)
		{
			LyChoiceItem item = group.getChoiceItem(i);
			if (item instanceof LyChoiceOptionGroup)
				addChoiceItems((LyChoiceOptionGroup)item);
		}
	}

	void removeChoiceOption(LyChoiceOption option)
	{
		_options.removeInfo(option);
		_items.removeInfo(option);
	}

	/**
	 * Clears all three lists; the root group and sort order are separate fields and are not
	 * touched.
	 */
	void resetChoiceOptions()
	{
		_options.resetInfos();
		_optionGroups.resetInfos();
		_items.resetInfos();
	}

	void setNCols(int nCols)
	{
		// Values below -1 are clamped to -1, the default.
		if (nCols < -1) _nCols = -1;
		else            _nCols = nCols;
	}

	void setSortBy(SortBy sortBy)
	{
		_sortBy = sortBy;
	}

	void setContextField(LyChoiceFieldInfo contextField)
	{
		_contextField = contextField;
	}

	void setNot(boolean not)
	{
		_not = not;
	}

	protected void setType(Type type)
	{
		_type = type;
	}

	protected void setMultiple(boolean multiple)
	{
		_multiple = multiple;
	}

    protected void setDictionary(boolean dictionary)
	{
    }

	/**
	 * Rebuilds options and items as fresh lists from the given options only, so groups previously
	 * added to _items are dropped.
	 */
	protected void setChoiceOptions(LyInfoList<LyChoiceOption> options)
	{
		_options = new LyInfoList<LyChoiceOption>();
		_items   = new LyInfoList<LyInfo>();
		int n = options == null ? 0 : options.getSize();
		for (int i=0; i<n; i++)
			addChoiceOption(options.getInfo(i), -1);
	}

	/**
	 * Overrides the lazily computed root returned by getChoiceOptionGroup.
	 */
	protected void setChoiceOptionGroup(LyChoiceOptionGroup group)
	{
		_choiceOptionGroup = group;
	}
}
