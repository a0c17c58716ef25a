/*
 * Collects XMI import log messages in StringBuffers: one combined _log and one buffer per level,
 * filtered by per-level switches. Each add method prefixes its tag and, when its own level or the
 * all level is on, appends to _log and to its own buffer. Errors depend only on the error level,
 * which the constructor turns on, and are also copied to _allLog when the all level is on.
 * Messages are appended with no separator, so callers supply their own newlines. Getters hand out
 * the live buffers, and setters replace them.
 */
package eu.w4.ac.importer.uml;

public class XMIImportLogManager {
	
	/**
	 * _log holds the messages of every enabled level, in the order they were added.
	 */
	protected StringBuffer _log;
	protected StringBuffer _allLog;
	protected StringBuffer _warnLog;
	protected StringBuffer _infoLog;
	protected StringBuffer _traceLog;
	protected StringBuffer _errorLog;
	
	protected boolean _allLogLevel = false;
	protected boolean _warnLogLevel = false;
	protected boolean _infoLogLevel = false;
	protected boolean _traceLogLevel = false;
	protected boolean _errorLogLevel = false;
	
	public XMIImportLogManager(boolean allLogLevel, boolean warnLogLevel, boolean infoLogLevel, boolean traceLogLevel){
		
		_allLogLevel = allLogLevel;
		_warnLogLevel = warnLogLevel;
		_infoLogLevel = infoLogLevel;
		_traceLogLevel = traceLogLevel;
		// The error level starts on whatever the arguments are; only setErrorLogLevel can turn it
		// off.
		_errorLogLevel = true;
		
		_allLog = new StringBuffer();
		_warnLog = new StringBuffer();
		_infoLog = new StringBuffer();
		_traceLog = new StringBuffer();
		_errorLog = new StringBuffer();
		
		_log = new StringBuffer();
		
	}
	
	
	public boolean getAllLogLevel(){
		return _allLogLevel;
	}
	
	public boolean getWarnLogLevel(){
		return _warnLogLevel;
	}
	
	public boolean getInfoLogLevel(){
		return _infoLogLevel;
	}
	
	public boolean getTraceLogLevel(){
		return _traceLogLevel;
	}
	
	public boolean getErrorLogLevel(){
		return _errorLogLevel;
	}
	
	public void setAllLogLevel(boolean allLogLevel){
		_allLogLevel = allLogLevel;
	}
	
	public void setWarnLogLevel(boolean warnLogLevel){
		_warnLogLevel = warnLogLevel;
	}
	
	public void setInfoLogLevel(boolean infoLogLevel){
		_infoLogLevel = infoLogLevel;
	}
	
	public void setTraceLogLevel(boolean traceLogLevel){
		_traceLogLevel = traceLogLevel;
	}
	
	public void setErrorLogLevel(boolean errorLogLevel){
		_errorLogLevel = errorLogLevel;
	}
	
	/**
	 * The live buffer is returned, so appending to it changes the log itself.
	 */
	public StringBuffer getLog(){
		return _log;
	}
	
	public StringBuffer getAllLog(){
		return _allLog;
	}
	
	public StringBuffer getWarnLog(){
		return _warnLog;
	}
	
	public StringBuffer getInfoLog(){
		return _infoLog;
	}
	
	public StringBuffer getTraceLog(){
		return _traceLog;
	}
	
	public StringBuffer getErrorLog(){
		return _errorLog;
	}
	
	public void setAllLog(StringBuffer allLog){
		_allLog = allLog;
	}
	
	public void setWarnLog(StringBuffer warnLog){
		_warnLog = warnLog;
	}
	
	public void setInfoLog(StringBuffer infoLog){
		_infoLog = infoLog;
	}
	
	public void setTraceLog(StringBuffer traceLog){
		_traceLog = traceLog;
	}
	
	public void setErrorLog(StringBuffer errorLog){
		_errorLog = errorLog;
	}
	
	public void addLog(String msg){
		_log.append(msg);
	}
	
	/**
	 * Only addError calls this, so _allLog holds errors alone. With the all level on and the error
	 * level off, this is how an error still reaches _log.
	 */
	private void addAllLog(String msg){

		if(_allLogLevel){
			
			if(!_errorLogLevel){
				addLog(msg);
			}
			_allLog.append(msg);
		}
	}
	
	public void addWarn(String msg){
		
		msg = "[WARNING] " + msg;
		
		if(_warnLogLevel || _allLogLevel){
		
			addLog(msg);
			
			_warnLog.append(msg);
			
		}
		
	}
	
	public void addInfo(String msg){
		
		msg = "[INFO] " + msg;
		
		// With only the all level on, addInfo("x") appends "[INFO] x" to _log and _infoLog but not
		// to _allLog.
		if(_infoLogLevel || _allLogLevel){
			
			addLog(msg);
			
			_infoLog.append(msg);
			
		}
		
	}
	
	public void addTrace(String msg){
		
		msg = "[TRACE] " + msg;
		
		if(_traceLogLevel || _allLogLevel){
			
			addLog(msg);
			_traceLog.append(msg);
			
		}
		
	}
	
	public void addError(String msg){
		
		msg = "[ERROR] " + msg;
		
		// With the error level off, an error is dropped unless the all level is on.
		if(_errorLogLevel){
			
			addLog(msg);
			_errorLog.append(msg);
		}
		
		// With both the error and all levels on, an error still enters _log once.
		addAllLog(msg);
	}

}
