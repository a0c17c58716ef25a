/*
 * Converts between .ini lines and objects of the environment class, with its env_app, env_name,
 * env_value and env_comment fields. Lines are read from and written to the path given by
 * IniFileDataProvider.getIniFile. Keys that IniFileConnection builds from application properties
 * are left out of the rows. Edits and deletions are also copied into InfoApplication's live
 * environment.
 */
package eu.w4.ac.peer.iniFile;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.peer.info.InfoApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Vector;

import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.data.LyValueSet;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.LyDataProvider;
import leon.peer.file.LyFileRequestEncoder;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyRowObject;

public class IniFileRequestEncoder extends LyFileRequestEncoder {
	/**
	 * Keys that IniFileConnection writes from application properties and not from environment
	 * entries, so decodeValues makes no row for them.
	 */
	static String[] _excludes = {
		"LY_PROJECT_FILE".intern(), 
		"LY_VIEWER_TYPE".intern(), 
		"LY_DEBUG_LEVEL".intern(), 
		"LY_SKIN".intern(), 
		"LY_LANGUAGE".intern(),
		"LY_LANGUAGES".intern(),
		// written by IniFileConnection with the project file
		"_LY_XML_ENTITIES".intern()
	};

	public IniFileRequestEncoder(LyDataProvider pProvider, LyDataSource pDataSource) {
		super(pProvider, pDataSource, "=", null);
	}

	@Override
	public Vector<String> readFromConnection(){
		LyEnvironment environment = getEnvironment();
		String path = ((IniFileDataProvider)_provider).getIniFile();
		// A null path or a stream that cannot be opened gives an empty list, not null.
		InputStream input = path == null ? null :environment.getInputStream(path, false);
		Vector<String> lines = new Vector<String>();
		if (input == null) {
			return lines;
		}
		String line;
		try {
			while ((line = LyString.getLine(input)) != null) {
				lines.add(line);
			}
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				environment.writeException(e);
			}
		}
		return lines;
	}
	
	@Override
	public Vector<Object> decodeValues(Vector<String> pLines, Vector<LyField> pFields){
		if (pLines == null) {
			return null;
		}
		LyField fieldApp = _class.getField("env_app");
		LyObjectId appliId = SessionBehavior.getCurrentApplication();
		LyField fieldName = _class.getField("env_name");
		LyField fieldValue = _class.getField("env_value");
		LyField fieldComment = _class.getField("env_comment");
		
		int nl = pLines.size();
		Vector<Object> objects = new Vector<Object>(nl);
		// a "# " line is kept as the comment of the next entry; blank lines reset it
		String comment = null;
		for (int l = 0; l < nl; l++) {
			String line = pLines.elementAt(l);
			line = line.trim();
			if (line.length() == 0) {
				comment = null;
			} else if (line.length() > 1 &&
					line.charAt(0) == '#' &&
					line.charAt(1) == ' ') {
				comment = line.substring(2).trim();
			} else {
				int p = line.indexOf(_fieldSep);
				if (p >= 0) {
					String name = line.substring(0, p).intern();
					String value = line.substring(p+1);

					int i;
					for (i = 0; i < _excludes.length; i++) {
						if (name.equals(_excludes[i])) {
							break;
						}
					}
					if (i < _excludes.length) {
						comment = null;
					} else {
						LyValueSet values = new LyValueSet();
						// Each row is tied to the current application, which may be null.
						values.addValue(fieldApp, appliId);
						values.addValue(fieldName, name);
						values.addValue(fieldValue, value);		
						values.addValue(fieldComment, comment);
						comment = null;

						// Rows that buildObject rejects with null are dropped.
						Object object = buildObject(values, false);
						if(object != null) {
							objects.addElement(object);
						}
					}
				}
			}
		}
		return objects;
	}
	
	@Override
	public boolean writeToConnection(Vector<Object>  pObjects,Vector<LyField> pFields, int pSbFlags){
		String path = ((IniFileDataProvider)_provider).getIniFile();
		PrintWriter pw = null;
		try {
			FileOutputStream output = new FileOutputStream(path);
			pw = new PrintWriter(output);
		} catch (Exception e) {
			_environment.writeException(e);
			return false;
		}
		int no = pObjects != null ? pObjects.size() : 0;

		LyField fieldName = _class.getField("env_name");
		LyField fieldValue = _class.getField("env_value");
		LyField fieldComment = _class.getField("env_comment");
		
		for(int i = 0 ; i < no ; i++){
			Object object = pObjects.elementAt(i);
			if(object != null) {
				Object comment = _class.getValue(object, fieldComment);
				if (comment != null) {
					pw.println("# " + comment);
				}
				Object name = _class.getValue(object, fieldName);
				Object value = _class.getValue(object, fieldValue);
				pw.println(name+_fieldSep+(value != null ? value : ""));
			}
		}
		pw.close();
		return !pw.checkError();
	}
	
	@Override
	protected LyValueSet validateChanges(Object pObject) {
		LyValueSet oldValues = super.validateChanges(pObject);
		
		InfoApplication currentApp = InfoApplication.getInfoApplication();
		if (currentApp == null) {
			return null;
		}
		LyEnvironment appEnv = currentApp.getEnvironment();
		if (appEnv == null) {
			return null;
		}
		LyRowObject peer = (LyRowObject) pObject;
		LyField nameField = _class.getField("env_name");
		String name = (String) peer.getValue((LyColumnField) nameField);		
		LyField valueField = _class.getField("env_value");
		String value = (String) peer.getValue((LyColumnField) valueField);					
		appEnv.putEnv(name, value);
		
		return oldValues;
	}

	@Override
	public boolean deleteObject(Object pObject){
		if (!super.deleteObject(pObject)) {
			return false;
		}
		
		InfoApplication currentApp = InfoApplication.getInfoApplication();
		if (currentApp == null) {
			return true;
		}
		LyEnvironment appEnv = currentApp.getEnvironment();
		if (appEnv == null) {
			return true;
		}
		
		LyRowObject peer = (LyRowObject) pObject;
		LyField nameField = _class.getField("env_name");
		String name = (String) peer.getValue((LyColumnField) nameField);	
		appEnv.putEnv(name, null);
		
		return true;
	}
}
