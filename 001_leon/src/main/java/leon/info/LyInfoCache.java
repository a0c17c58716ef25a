package leon.info;

import leon.data.cache.LyFullCache;
import leon.data.cache.LyLruCache;
import leon.data.cache.LyNoCache;
import leon.data.cache.LySimpleCache;

/**
 * The cache policy of a class info: the kind of cache keeping its objects, given by a policy or
 * by the name of a cache class, with user data for the cache (the size of an LRU cache).
 */
public class LyInfoCache extends LyTag {
	public static final String __VERSION = "$Id: LyInfoCache.java $";

	/**
	 * FULL keeps all the objects, AUTO keeps the objects read, NONE keeps none, LRU keeps the
	 * objects last used.
	 */
	public enum CachePolicy { FULL, AUTO, NONE, LRU }

	protected CachePolicy _type;

	protected String _javaName;

	protected String _userData;

	protected boolean _default;

	/**
	 * The default policy: AUTO.
	 */
	public LyInfoCache() {
		this(CachePolicy.AUTO, null);
		_default = true;
	}

	public LyInfoCache(CachePolicy type, String userData) {
		_type = (type == null) ? CachePolicy.AUTO : type;
		_userData = userData;
	}

	/**
	 * A policy given by the name of its cache class.
	 */
	public LyInfoCache(String javaName, String userData) {
		_javaName = javaName;
		_userData = userData;
	}

	/**
	 * The policy, null when given by a class name.
	 */
	public CachePolicy getType() {
		return _type;
	}

	/**
	 * The class of the cache of this policy.
	 */
	public Class<?> getCachePolicy() {
		if (_javaName != null) {
			try {
				ClassLoader loader = (getApplication() == null) ? null : getApplication().getClassLoader();
				return Class.forName(_javaName, true, loader == null ? getClass().getClassLoader() : loader);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException("BF AppEngine : unknown cache class " + _javaName, e);
			}
		}
		switch (_type) {
			case FULL: return LyFullCache.class;
			case NONE: return LyNoCache.class;
			case LRU: return LyLruCache.class;
			default: return LySimpleCache.class;
		}
	}

	/**
	 * The class name of the cache of this policy.
	 */
	public String getCachePolicyName() {
		return (_javaName != null) ? _javaName : getCachePolicy().getName();
	}

	public String getUserData() {
		return _userData;
	}

	/**
	 * The policy given by the class name of its cache (the studio edits it by name).
	 */
	protected void setCachePolicyName(String javaName) {
		_javaName = javaName;
		_default = false;
	}

	protected void setUserData(String userData) {
		_userData = userData;
	}

	/**
	 * true for the policy a class gets when it declares none.
	 */
	public boolean isDefault() {
		return _default;
	}
}
