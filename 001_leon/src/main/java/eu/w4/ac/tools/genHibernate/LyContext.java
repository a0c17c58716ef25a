/*
 * Pairs a name with a value of any type; the constructor sets both and getters read them.
 */
package eu.w4.ac.tools.genHibernate;

public class LyContext {

	protected String _name;
	
	protected Object _var;
	
	public LyContext (String name, Object var) {
		_name = name;
		_var = var;
	}
	
	public String get_name() {
		return _name;
	}

	public Object get_var() {
		return _var;
	}

}
