/*
 * Checked exception for UML transformation failures, with the same info and advice fields as
 * UmlReadingException.
 */
package eu.w4.ac.importer.uml;

public class UmlTransformationException extends Exception {
	
	private static final long serialVersionUID = -7503174003266196394L;

	protected String _advice = null;
	protected String _info = "";
	
	public UmlTransformationException() { super(); }
	
	public UmlTransformationException(Throwable t) { super(t); }
	
	public UmlTransformationException(String s) { super(s); }
	
	public UmlTransformationException(String s ,String info) {
		
		super(s);
		
		_info = info;
		
	}
		
	public void setAdvice(String advice) {
		_advice = advice;
	}
		
	public String getAdvice() { return _advice; }
	
	/**
	 * setInfo appends rather than replaces: built with info "a", then setInfo("b"), getInfo
	 * returns "ab".
	 */
	public void setInfo(String info) { _info = _info + info; }
	
	public String getInfo(){ return _info; }
	
}
