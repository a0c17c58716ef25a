/*
 * Checked exception for UML reading failures. Besides its message it carries an info string, empty
 * by default, and an advice string, null by default; both can be set after construction.
 */
package eu.w4.ac.importer.uml;

public class UmlReadingException extends Exception {


	private static final long serialVersionUID = -7520959726439187268L;

	protected String _advice = null;
	protected String _info = "";
	
	public UmlReadingException () { super(); }
	
	public UmlReadingException (String s) { super(s); }
	
	/**
	 * The given info replaces the empty default.
	 */
	public UmlReadingException (String s ,String info) {
		super(s);
		_info = info;
	}
	
	public UmlReadingException (Throwable throwable) { super(throwable); }
	
	
	public void setAdvice(String advice) {
		_advice = advice;
	}
		
	public String getAdvice() { return _advice; }
	
	public void setInfo(String info) { _info = info; }
	
	public String getInfo(){ return _info; }
	
	
	/**
	 * Uses Throwable's usual format, the class name and then ": " and the localized message; info
	 * and advice are left out.
	 */
	@Override
	public String toString() {
		String s = getClass().getName();
		String message = getLocalizedMessage();
		return (message != null) ? (s + ": " + message) : s;
	}
}
