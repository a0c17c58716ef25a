package leon.info;

import java.util.Vector;

/**
 * An info list where each info is given with a data (for example an action with the class it
 * applies to, or a rule with the value it is run for).
 */
public class LyInfoDataList<Info extends LyInfo, Data> extends LyInfoList<Info> {
	public static final String __VERSION = "$Id: LyInfoDataList.java $";

	/**
	 * The data of each info, at the same index.
	 */
	Vector<Data> _datas = new Vector<Data>();

	/**
	 * The data of the info being inserted.
	 */
	private Data _insertedData;

	public LyInfoDataList() {
		super();
	}

	public LyInfoDataList(boolean multiple) {
		super(multiple);
	}

	/**
	 * A copy of the list, with the same infos and datas.
	 */
	public LyInfoDataList(LyInfoDataList<Info, Data> list) {
		super(list);
		if (list != null) _datas = new Vector<Data>(list._datas);
	}

	/**
	 * Adds the info with its data at the end of the list.
	 * @return index of the added info, -1 when refused
	 */
	public int addInfo(Info info, Data data) {
		return addInfo(info, data, -1);
	}

	/**
	 * Adds the info with its data at the index (at the end when out of range).
	 * @return index of the added info, -1 when refused
	 */
	public int addInfo(Info info, Data data, int index) {
		_insertedData = data;
		try {
			return addInfo(info, index);
		} finally {
			_insertedData = null;
		}
	}

	/**
	 * Removes the first entry holding both the info and the data.
	 * @return index of the removed entry, -1 when not found
	 */
	public int removeInfo(Info info, Data data) {
		int n = getSize();
		for (int i = 0; i < n; i++) {
			if (getInfo(i) == info && java.util.Objects.equals(_datas.elementAt(i), data)) {
				if (!isWritable())
					throw new IllegalStateException("BF AppEngine : this info list is not writable");
				removeInfoAt(i);
				return i;
			}
		}
		return -1;
	}

	/**
	 * The data of the info at the index.
	 */
	public Data getData(int index) {
		return _datas.elementAt(index);
	}

	/**
	 * The data of the info, null when it isn't in the list.
	 */
	public Data getData(Info info) {
		int index = getIndex(info);
		return index < 0 ? null : _datas.elementAt(index);
	}

	/**
	 * Adds the infos of the list at the end, each with its data when the list is a data list.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void addList(LyInfoList<Info> list) {
		if (!(list instanceof LyInfoDataList)) {
			super.addList(list);
			return;
		}
		for (int i = 0, n = list.getSize(); i < n; i++)
			addInfo(list.getInfo(i), ((LyInfoDataList<Info, Data>) list).getData(i));
	}

	@Override
	int insertInfoAt(Info info, int index) {
		index = super.insertInfoAt(info, index);
		_datas.insertElementAt(_insertedData, index);
		return index;
	}

	@Override
	void removeInfoAt(int index) {
		super.removeInfoAt(index);
		_datas.removeElementAt(index);
	}

	@Override
	public void resetInfos() {
		super.resetInfos();
		_datas.removeAllElements();
	}
}
