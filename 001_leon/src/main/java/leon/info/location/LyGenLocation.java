package leon.info.location;

import java.util.Hashtable;
import java.util.Vector;

import leon.info.LyTag;
import leon.info.misc.LyData;

/**
 * A location served by a data provider class given by name, with named data for it.
 */
public class LyGenLocation
	extends LyLocation
{
	public static final String __VERSION = "$Id: LyGenLocation.java $";

	String _javaName;

	boolean _persistent;

	Hashtable<Object, LyData> _datas;

	@Override
	protected void init() {
		super.init();
		_javaName = null;
		_persistent = false;
		_datas = new Hashtable<Object, LyData>();
	}

	public LyGenLocation(String id) {
		super(id);
	}

	public LyGenLocation(String id, String javaName, boolean persistent) {
		super(id, null);
		_javaName = javaName;
		_persistent = persistent;
	}

	/**
	 * The class name of the data provider.
	 */
	public String getJavaName() {
		return _javaName;
	}

	protected void setJavaName(String javaName) {
		_javaName = javaName;
	}

	protected void setPersistent(boolean persistent) {
		_persistent = persistent;
	}

	@Override
	public boolean isPersistent() {
		return _persistent;
	}

	/**
	 * Stores a named data for the provider; a null name or value is ignored.
	 */
	public void putData(String name, Object value) {
		if (name != null && value != null) {
			_datas.put(name, new LyData(name, value, LyTag.Model.FULL));
		}
	}

	public Hashtable<Object, LyData> getDatas() {
		return _datas;
	}

	public Vector<LyData> getDataList() {
		return new Vector<LyData>(_datas.values());
	}

	protected void setDataList(Vector<LyData> datas) {
		_datas.clear();
		if (datas != null)
			for (LyData data : datas)
				_datas.put(data.getName(), data);
	}
}
