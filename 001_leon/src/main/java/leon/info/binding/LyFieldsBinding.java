package leon.info.binding;

import java.util.Vector;

import leon.data.LyObjectId;
import leon.info.LyFieldInfo;
import leon.misc.LyString;

/**
 * Binding of a field info stored in several peer fields (for example a relation to a class whose
 * id has several fields): one field binding per part.
 */
public class LyFieldsBinding extends LyFieldBinding {
	public static final String __VERSION = "$Id: LyFieldsBinding.java $";

	protected Vector<LyFieldBinding> _fieldBindings = new Vector<LyFieldBinding>();

	public LyFieldsBinding() {
		super(null, null, null, false);
	}

	public void addFieldBinding(LyFieldBinding fieldBinding) {
		_fieldBindings.addElement(fieldBinding);
	}

	public LyFieldBinding getFieldBinding(int index) {
		return _fieldBindings.elementAt(index);
	}

	public int getFieldBindingCount() {
		return _fieldBindings.size();
	}

	/**
	 * The parts, as the studio's fields binding reads and sets them (its field bindings, fieldsbinding_fbinds).
	 */
	public Vector<LyFieldBinding> getFieldBindings() {
		return _fieldBindings;
	}

	public void setFieldBindings(Vector<LyFieldBinding> fieldBindings) {
		_fieldBindings = fieldBindings;
	}

	/**
	 * The binding of the first part.
	 */
	@Override
	public String getBinding() {
		return _fieldBindings.isEmpty() ? null : _fieldBindings.elementAt(0).getBinding();
	}

	/**
	 * A composite field is an id when one of its parts is.
	 */
	@Override
	public boolean isId() {
		for (LyFieldBinding binding : _fieldBindings) {
			if (binding.isId()) return true;
		}
		return false;
	}

	/**
	 * Splits the value in one peer value per part: an object id gives its parts, an array its
	 * elements, another value is cut at LyObjectId.FIELD_SEP. Each part is encoded by its binding
	 * to the class of the same index. Null gives null.
	 */
	public Object[] encodeValues(LyFieldInfo fieldInfo, Object value, Class<?>[] classes) {
		if (value == null) {
			return null;
		}
		Object[] parts;
		if (value instanceof LyObjectId) {
			parts = ((LyObjectId) value).toStrings();
		} else if (value instanceof Object[]) {
			parts = (Object[]) value;
		} else {
			parts = LyString.stringToList(value.toString(), LyObjectId.FIELD_SEP);
		}
		int n = getFieldBindingCount();
		Object[] result = new Object[n];
		for (int i = 0; i < n; i++) {
			Object part = (i < parts.length) ? parts[i] : null;
			Class<?> type = (classes != null && i < classes.length) ? classes[i] : null;
			result[i] = getFieldBinding(i).encodeValue(fieldInfo, part, type);
		}
		return result;
	}

	@Override
	public synchronized Object clone() {
		LyFieldsBinding binding = (LyFieldsBinding) super.clone();
		binding._fieldBindings = new Vector<LyFieldBinding>(_fieldBindings);
		return binding;
	}
}
