/*
 * Checked exception for XMI import that carries info and advice text, and formats them and the
 * exception itself into French-labelled strings for the user. Info starts empty and advice null,
 * and either can be given at construction.
 */
package eu.w4.ac.importer.uml;

public class XMIImportException extends Exception {

	private static final long serialVersionUID = 1879507275919037549L;
	
	protected String _advice = null;
	protected String _info = "";
	
	public XMIImportException() {
		
		super();
		
	}
	
	public XMIImportException(String message, Throwable cause) { 
		
		super(message, cause); 
		
	}
	
	public XMIImportException(String message) {
		
		super(message); 
		
	}
	
	public XMIImportException(Throwable cause) { 
		
		super(cause); 
		
	}
	
	public XMIImportException(Throwable cause, String info) { 
		
		super(cause); 
		
		_info = info;
		
	}
	
	public XMIImportException(Throwable cause, String info, String advice) { 
		super(cause); 
		_info = info;
		_advice = advice;
	}
	
	public void setAdvice(String advice) {
		_advice = advice;
	}
		
	public String getAdvice() { return _advice; }
	
	/**
	 * Appends to the current info, which starts as "" unless given at construction.
	 */
	public void setInfo(String info) { _info = _info + info; }
	
	public String getInfo(){ return _info; }
	
	/**
	 * A null or whitespace-only part becomes ""; the others are trimmed, prefixed and joined with
	 * no separator. For example, info " bad file " and advice "retry" give "Information : bad
	 * fileConseil : retry".
	 */
	public String getInfoAndAdviceForUser(){
		
		String msg = "";
		
		String info = getInfo();
		String advice = getAdvice();
		
		if(info != null && info.trim().length() > 0){
			info = "Information : " + info.trim();
		}else{
			info = "";
		}
		if(advice != null && advice.trim().length() > 0){
			advice = "Conseil : " + advice.trim();
		}else{
			advice = "";
		}
		
		msg = info + advice;
		
		return msg;
	}
	
	public String getErrorMessageForUser(){
		
		String errorMessage = "";
		
		String s = getClass().getName();
		String message = getLocalizedMessage();
		// With a null message, only the class name is used.
		errorMessage = (message != null) ? (s + ": " + message) : s;
		
		String traceMessage = "";
		// Each frame is added as a tab, "at ", the frame and a newline; causes are not included.
		StackTraceElement[] trace = getStackTrace();
		if (trace != null) {
			for( int i=0; i< trace.length; i++ ) {
				traceMessage = traceMessage + "\tat " + trace[i] + "\n";
			}
		}
		
		errorMessage = "Erreur : "+errorMessage + "\n" + traceMessage;
		
		return errorMessage;
	}

}
