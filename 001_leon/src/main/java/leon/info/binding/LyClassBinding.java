package leon.info.binding;

import java.util.Hashtable;

import leon.data.LyClass;
import leon.data.LyField;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;

/**
 * Binding of a class info: the peer class (table, file...) of a location holding its objects,
 * with an optional filter selecting them. Once the provider validated it, the binding also knows
 * the peer class and the peer fields of each field info.
 */
public class LyClassBinding extends LyBinding {
	public static final String __VERSION = "$Id: LyClassBinding.java $";

	protected String _location;

	protected LyFilter _filter;

	protected LyClass _peerClass;

	protected Hashtable<LyFieldInfo, LyField[]> _peerFields = new Hashtable<LyFieldInfo, LyField[]>();

	/**
	 * @param binding the peer class name
	 * @param location the location id, the default location when null
	 * @param filter the filter selecting the objects of the class, or null
	 */
	public LyClassBinding(String binding, String location, LyFilter filter) {
		super(binding);
		_location = location;
		_filter = filter;
	}

	/**
	 * The constructor the studio's info provider creates a binding with; its values are set next.
	 */
	protected LyClassBinding(String binding) {
		this(binding, null, null);
	}

	public String getLocation() {
		return _location;
	}

	protected void setLocation(String location) {
		_location = location;
	}

	public LyFilter getFilter() {
		return _filter;
	}

	public void setFilter(LyFilter filter) {
		_filter = filter;
	}

	public LyClass getPeerClass() {
		return _peerClass;
	}

	public void setPeerClass(LyClass peerClass) {
		_peerClass = peerClass;
	}

	/**
	 * The peer field of the field info, the first one for a field stored in several peer fields.
	 */
	public LyField getPeerField(LyFieldInfo fieldInfo) {
		LyField[] fields = getPeerFields(fieldInfo);
		return (fields == null || fields.length == 0) ? null : fields[0];
	}

	public LyField[] getPeerFields(LyFieldInfo fieldInfo) {
		return fieldInfo == null ? null : _peerFields.get(fieldInfo);
	}

	/**
	 * Registers the peer field of the field info; null forgets it.
	 */
	public void addPeerField(LyFieldInfo fieldInfo, LyField peerField) {
		addPeerFields(fieldInfo, peerField == null ? null : new LyField[] {peerField});
	}

	/**
	 * Registers the peer fields of the field info; null forgets them.
	 */
	public void addPeerFields(LyFieldInfo fieldInfo, LyField[] peerFields) {
		if (peerFields == null) {
			_peerFields.remove(fieldInfo);
		} else {
			_peerFields.put(fieldInfo, peerFields);
		}
	}

	/**
	 * The field binding stored in the peer field: the binding of the field info mapped to it, or
	 * of the part of a composite binding mapped to it; null when no field info is mapped to it.
	 */
	public LyFieldBinding getFieldBinding(LyField peerField)
	{
		for (java.util.Map.Entry<LyFieldInfo, LyField[]> entry : _peerFields.entrySet())
		{
			LyField[] fields = entry.getValue();
			for (int i = 0; i < fields.length; i++)
			{
				if (fields[i] == peerField)
				{
					LyFieldBinding binding = entry.getKey().getBinding();
					if (binding instanceof LyFieldsBinding && i < ((LyFieldsBinding) binding).getFieldBindingCount())
						return ((LyFieldsBinding) binding).getFieldBinding(i);
					return binding;
				}
			}
		}
		return null;
	}

	/**
	 * Checks the binding on its class: a binding without value is bound to the class id.
	 */
	public void check(LyClassInfo classInfo) {
		if (_binding == null) {
			_binding = classInfo.getId();
			_defaultBinding = true;
		}
	}

	@Override
	public synchronized Object clone() {
		LyClassBinding binding = (LyClassBinding) super.clone();
		binding._peerFields = new Hashtable<LyFieldInfo, LyField[]>(_peerFields);
		return binding;
	}
}
