package leon.misc;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Specific data linked to a thread. Be sure to remove stored data, the putData() method is safe, it will delete the entry if the data is null.
 */
public class LyThreadData<T> {
	public static final String __VERSION = "$Id: LyThreadData.java 16363 2009-02-03 16:04:52Z rroe $";

	/**
	 * Table of threads data.
	 */
	protected volatile Hashtable<String, WeakReference<T>> _threadDatas;

	/**
	 * Gives the data associated to the given name for the current thread. Return null if no data.
	 */
	public T getData(String name) {
		if (_threadDatas == null) {
			return null;
		} else {
			// The entry exists only for the current thread. The same name stored by another thread
			// is a different key.
			WeakReference<T> ref = _threadDatas.get(getThreadKey(name));
			if (ref == null) {
				return null;
			} else {
				return ref.get();
			}
		}
	}

	/**
	 * Puts the data associated with the current thread. Will remove the data if the given data is null.
	 * @return the given data, or the removed data if the given data is null.
	 */
	public T putData(String name, T data) {
		if (data == null) {
			// A null value removes the entry and returns the previous data, or null if there was
			// none.
			return removeData(name);
		} else {
			if (_threadDatas == null) {
				synchronized (this) {
					if (_threadDatas == null) {
						_threadDatas = new Hashtable<String, WeakReference<T>>(1);
					}
				}
			}
			// Data is held through a weak reference. Once no other reference holds it, getData
			// returns null even though the key stays.
			_threadDatas.put(getThreadKey(name), new WeakReference<T>(data));
			return data;
		}
	}

	/**
	 * Removes and returns the data associated with the current thread.
	 */
	public T removeData(String name) {
		if (_threadDatas == null) {
			return null;
		} else {
			WeakReference<T> ref = _threadDatas.remove(getThreadKey(name));
			if (ref == null) {
				return null;
			} else {
				return ref.get();
			}
		}
	}

	/**
	 * Removes all keys associated to the given data.
	 */
	public void removeKeys(T data) {
		if (data == null) {
			return;
		} else {
			if (_threadDatas != null) {
				Enumeration<String> e = _threadDatas.keys();
				while (e.hasMoreElements()) {
					String name = e.nextElement();
					WeakReference<T> ref = _threadDatas.get(name);
					// Identity comparison. Matching entries of every thread are removed, not only
					// those of the current thread.
					if (ref != null && ref.get() == data) {
						_threadDatas.remove(name);
					}
				}
			}
		}
	}

	/**
	 * Transforms this name into a unique name for this thread.
	 */
	protected static String getThreadKey(String name) {
		// The key is the thread id, a separator, then the name: "user" on thread 12 gives "12:user".
		return Thread.currentThread().getId() + ":" + name;
	}
}
