/*
 * Holds the settings of one treemap view bound to an action or class info, and saves them as a
 * TREEMAP_CONFIGURATION XML file. The settings are the hierarchy fields, the size, color and
 * aggregation fields, the filter, the colors and the styles. The constructor and setters fill the
 * fields. cloneTreemapConfiguration copies them into a new instance under a fresh id. saveFile
 * picks or creates a target file and then calls writeXml. writeXml emits the attributes, the
 * filter, and one EXTERN element per referenced info. deleteFile removes the file that saveFile
 * remembered through setFile.
 */
package leon.info;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import leon.data.LyObjectId;
import leon.info.infointerface.LyExtraInfoInterface;
import leon.info.infointerface.LyXmlWriterInterface;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyXmlPrintWriter;

public final class LyTreemapConfiguration extends LyObjectInfo implements LyExtraInfoInterface {
	public static final String __VERSION = "$Id: LyTreemapConfiguration.java 40742 2012-09-11 11:29:29Z jdoe $";

	public enum Aggregation {MINIMUM,MAXIMUM,AVERAGE,BALANCED};	
	
	LyObjectInfo _objectInfo;
	LyFilter _filter;
	LyInfoList<LyFieldInfo> _hierarchyFields;
	int _hierarchyLevels;
	LyFieldInfo _sizeField;
	LyFieldInfo _colorField;
	Aggregation _aggregationType;
	LyFieldInfo _aggregationField;
	boolean _filterActive;
	boolean _filterShowAll;
	String _minColor;
	String _maxColor;
	String[] _thresholdColors;
	String _borderSizes;
	String _labelStyles;
	String _user;
	
		
	/**
	 * A null objectInfo leaves _objectInfo unset, and writeXml later dereferences it. The filter,
	 * the size, color and aggregation fields, and the hierarchy list all start null and must be
	 * supplied through the setters.
	 */
	public LyTreemapConfiguration(String id, LyObjectInfo objectInfo, String name, int hierarchyLevels, 
									Aggregation aggregationType, boolean filterActive, boolean filterShowAll,
									String minColor, String maxColor, String[] thresholdColors, String borderSizes, String labelStyles,
									String user) {
		super(id);
		if (objectInfo != null) {
			setObjectInfo(objectInfo);
		}
		_user = user;
		_filter = null;
		_hierarchyLevels = hierarchyLevels;
		_sizeField = null;
		_colorField = null;
		_aggregationType=aggregationType;
		_aggregationField = null;
		_filterActive = filterActive;
		_filterShowAll = filterShowAll;
		_minColor = minColor;
		_maxColor = maxColor;
		_thresholdColors = thresholdColors;
		_borderSizes = borderSizes;
		_labelStyles = labelStyles;
		setName(name);
	}

	/**
	 * The copy gets the id _id plus a random suffix so that it does not collide with the original.
	 * It shares the same objectInfo, field infos and threshold color array. The hierarchy list is
	 * rewrapped by setHierarchyFieldInfos, and the filter is cloned.
	 */
	public LyTreemapConfiguration cloneTreemapConfiguration()
	{
		LyTreemapConfiguration config=new LyTreemapConfiguration(_id+LyString.getRandomId(), 
				_objectInfo, _name, _hierarchyLevels, _aggregationType,
				_filterActive, _filterShowAll, _minColor, _maxColor,_thresholdColors,_borderSizes,_labelStyles,_user);
		
		if (_hierarchyFields!=null)
			config.setHierarchyFieldInfos(_hierarchyFields);
		
		if (_filter!=null)
			config.setFilter(_filter.cloneFilter());
		
		config.setSizeFieldInfo(_sizeField);
		config.setColorFieldInfo(_colorField);
		config.setAggregationFieldInfo(_aggregationField);
	
		return config;
	}
	
	/**
	 * With a writer, the writer chooses the file and produces the XML. Without one, the stored
	 * file and this class's own writeXml are used. Returns false on a directory or write failure,
	 * and true otherwise.
	 */
	public boolean saveFile(LyXmlWriterInterface writer) {
		String file;
		if (writer==null) {
			file = getFile();
		}
		else {
			file = writer.getFile(this); 
		}
		
		// No file yet, so a fresh name is generated and remembered through setFile. Later saves
		// then overwrite the same file instead of creating another.
		if (file == null) {
			String dirProxy;
			String dirName = getUser();
			if (dirName == null) {
				dirName = "";
				dirProxy = "LY_TREEMAP_DIR";
			}
			else {
				// Keeps the text after the first CLASS_SEP plus "_", which keeps user files apart
				// from shared ones. If CLASS_SEP is absent, indexOf gives -1, so the whole user
				// string is kept.
				dirName = dirName.substring(dirName.indexOf(LyObjectId.CLASS_SEP)+1)+"_";
				dirProxy = "LY_USER_TREEMAP_DIR";				
			}
			LyEnvironment environment = getEnvironment();			
			String dirPath = environment.getFile(dirProxy);
			File fileDirectory = null;
			if (dirPath != null) {
				fileDirectory = new File(dirPath);
			}
			if (fileDirectory != null && !fileDirectory.exists()) {
				try {
					environment.logInfo("Creating directory :" + dirPath);
					fileDirectory.mkdirs();
				}
				catch (SecurityException e1) {
					environment.logError("Unable to create directory :" + dirPath);
					return false;
				}
			}
			File f;
			// The numeric suffix is probed upward until a name is free. For example, if
			// treemap_configuration_0.xml and treemap_configuration_1.xml exist, the file becomes
			// treemap_configuration_2.xml.
			int i = 0;
			do {
				file= dirPath+ "/treemap_configuration_"+dirName+i+".xml";
				f = new File(file);
				i++;
			} while(f.exists());
			setFile(file);
		}
		
		FileOutputStream output=null;
		try {
			output=new FileOutputStream(file);
			LyXmlPrintWriter pw=new LyXmlPrintWriter(output);
			
			if (writer==null)
				writeXml(pw,true,true);
			else 
				writer.writeXml(pw, this);
			pw.close();
		}
		catch (Exception e) {
			LyEnvironment environment = getEnvironment();			
			environment.writeException(e);
			return false;
		}
		finally {
			if (output!=null) {
				try {
					output.close();
				}
				catch (Exception e) {
				}
			}
		}
		return true;
	}

	/**
	 * The owned filter is released before the base class frees its own state.
	 */
	public void free() {
		if (_filter!=null)
			_filter.free();
		super.free();
	}
	
	/**
	 * Returns false when no file was ever assigned. Otherwise it returns the result of
	 * File.delete, and a SecurityException is logged and also yields false.
	 */
	public boolean deleteFile() {
		String file = getFile();
		if (file == null) {
			return false;
		}
		
		try {
			File f = new File(file);
			return f.delete();
		}
		catch (SecurityException e) {
			LyEnvironment environment = getEnvironment();			
			environment.writeException(e);			
			return false;
		}
	}
	
	/**
	 * header adds the XML declaration and the DOCTYPE, and body adds the element. saveFile passes
	 * both as true to write a standalone document.
	 */
	public void writeXml(PrintWriter pw, boolean header, boolean body) {
		if (header) {
			pw.println("<?xml version='1.0' encoding='"+LyString.DEFAULT_CHARSET+"'?>");
			pw.println("<!DOCTYPE TREEMAP_CONFIGURATION SYSTEM 'leon/conf/dtd/leon.dtd'>");
		}
		if (body) {
			writeXml(pw);
		}
	}
	
	/**
	 * Each attribute ends with a newline except name and user, and the tag closes after them.
	 * Child elements follow: the filter, then EXTERN references to the object info and to every
	 * field info used by the filter and the settings.
	 */
	public void writeXml(PrintWriter pw) {
		pw.print("<TREEMAP_CONFIGURATION");
		pw.print(" id='"+LyString.getXmlString(getId())+"'\n");
		pw.print(" idref='"+LyString.getXmlString(_objectInfo.getId())+"'\n");
		
		if (_hierarchyFields != null) {
			int n = _hierarchyFields.getSize();
			StringBuffer hierarchyString = new StringBuffer();
			for (int i=0;i<n;i++) {
				if (i!=0) hierarchyString.append(" ");
				LyFieldInfo field = _hierarchyFields.getInfo(i);
				hierarchyString.append(LyString.getXmlString(field.getId()));
			}
			pw.print(" hierarchyFields='"+hierarchyString+"'\n");			
		}
		
		// Null entries are skipped and the rest are joined by spaces. For example, {"red", null,
		// "blue"} is written as thresholdColors='red blue'.
		if(_thresholdColors!=null && _thresholdColors.length>0){
			int n = _thresholdColors.length;
			StringBuffer colorsString=new StringBuffer();
			for(int i=0;i<n;i++){
				if(_thresholdColors[i]!=null){
					if(colorsString.length()>0) colorsString.append(" ");
					colorsString.append(_thresholdColors[i]);
				}
			}
			pw.print(" thresholdColors='"+colorsString+"'\n");		
		}
		// A negative level count leaves the attribute out.
		if (_hierarchyLevels>=0) {
			pw.print(" hierarchyLevels='"+_hierarchyLevels+"'\n");
		}
		if (_sizeField!=null) {
			pw.print(" sizeField='"+LyString.getXmlString(_sizeField.getId())+"'\n");
		}
		
		if(_colorField!=null){
			pw.print(" colorField='"+LyString.getXmlString(_colorField.getId())+"'\n");
		}
		if (_aggregationField!=null) {
			pw.print(" aggregationField='"+LyString.getXmlString(_aggregationField.getId())+"'\n");
		}
		// A null _aggregationType falls through to the default, so it is written as BALANCED just
		// like BALANCED itself.
		String aggregationType="BALANCED";
		if (_aggregationType==Aggregation.MINIMUM) {
			aggregationType="MINIMUM";
		}
		else if (_aggregationType==Aggregation.MAXIMUM) {
			aggregationType="MAXIMUM";
		}
		else if (_aggregationType==Aggregation.AVERAGE) {
			aggregationType="AVERAGE";
		}
		pw.print(" aggregationType='"+aggregationType+"'\n");
		pw.print(" filterActive='"+(_filterActive?"true":"false")+"'\n");
		pw.print(" filterShowAll='"+(_filterShowAll?"true":"false")+"'\n");
		if (_minColor!=null) {
			pw.print(" minColor='"+LyString.getXmlString(_minColor)+"'\n");			
		}
		if (_maxColor!=null) {
			pw.print(" maxColor='"+LyString.getXmlString(_maxColor)+"'\n");
		}
		if(_borderSizes!=null){
			pw.print(" borderSizes='"+LyString.getXmlString(_borderSizes)+"'\n");
			
		}
		if(_labelStyles!=null){
			pw.print(" labelStyles='"+LyString.getXmlString(_labelStyles)+"'\n");
			
		}
		
		if (_name!=null)
			pw.print(" name='"+LyString.getXmlString(_name)+"'");
		if (_user!=null) 
			pw.print(" user='"+LyString.getXmlString(_user)+"'");
		pw.println(">");
		
		
		if (_filter!=null)
			_filter.writeXml(pw); 
		
		LyInfoList<LyFieldInfo> externs = new LyInfoList<LyFieldInfo>(false);

		// The owning object info is always referenced first, ahead of the field infos collected
		// below.
		writeExternXml(pw, _objectInfo.getId());
				
		if (_filter!=null)
			externs.addList(_filter.getFieldInfos()); 
		
		if (_hierarchyFields!=null) {
			externs.addList(_hierarchyFields);
		}
		if (_sizeField!=null) {
			externs.addInfo(_sizeField);
		}
		if (_colorField!=null) {
			externs.addInfo(_colorField);
		}
		if (_aggregationField!=null) {
			externs.addInfo(_aggregationField);
		}
			
		int n = externs.getSize();
		for (int i=0;i<n;i++) {
			LyFieldInfo info = externs.getInfo(i);
			writeExternXml(pw, info.getId());
		}
				
		pw.println("</TREEMAP_CONFIGURATION>");
	}
	
	protected void writeExternXml(PrintWriter pw, String id) {
		pw.println("<EXTERN id='"+LyString.getXmlString(id)+"'/>");		
	}
	
	public LyObjectInfo getObjectInfo() {
		return _objectInfo;
	}

	
	public LyFilter getFilter() {
		return _filter;
	}

	public LyFieldInfo getSizeFieldInfo() {
		return _sizeField;
	}

	public LyFieldInfo getColorFieldInfo() {
		return _colorField;
	}
	
	public Aggregation getAggregationType() {
		return _aggregationType;
	}
	
	public LyFieldInfo getAggregationFieldInfo() {
		return _aggregationField;
	}
	
	/**
	 * Calls lock() on the internal list before handing it out. Callers receive the stored list
	 * itself.
	 */
	public LyInfoList<LyFieldInfo> getHierarchyFieldInfos() {
		if (_hierarchyFields != null) {		
			_hierarchyFields.lock();
		}
		return _hierarchyFields;
	}

	public int getHierarchyLevels() {
		return _hierarchyLevels;
	}
	
	public boolean isFilterActive() {
		return _filterActive;
	}

	public boolean isFilterShowAll() {
		return _filterShowAll;
	}

	public String getMinColor() {
		return _minColor;
	}

	public String getMaxColor() {
		return _maxColor;
	}
	
	public String[] getThresholdColors() {
		return _thresholdColors;
	}

	public String getBorderSizes() {
		return _borderSizes;
	}
	
	public String getLabelStyles() {
		return _labelStyles;
	}
	
	public String getUser(){
		return _user;
	}
	/**
	 * Only an LyAction or LyClassInfo is accepted. Anything else, including null, throws
	 * IllegalStateException.
	 */
	void setObjectInfo(LyObjectInfo objectInfo) {
		if (!(objectInfo instanceof LyAction || objectInfo instanceof LyClassInfo)) {
			throw new IllegalStateException("BF AppEngine : invalid objectInfo for treemap configuration : "+objectInfo+", objectInfo should be an action or a class info");
		}
		_objectInfo = objectInfo;
	}
	
	public void setSizeFieldInfo(LyFieldInfo sizeField) {
		_sizeField = sizeField;
	}
	
	public void setHierarchyLevels(int hierarchyLevels) {
		_hierarchyLevels = hierarchyLevels;
	}

	public void setFilterActive(boolean active) {
		_filterActive = active;
	}

	public void setFilterShowAll(boolean showAll) {
		_filterShowAll = showAll;
	}
	
	public void setMinColor(String minColor) {
		_minColor = minColor;
	}

	public void setMaxColor(String maxColor) {
		_maxColor = maxColor;
	}
	public void setColorFieldInfo(LyFieldInfo colorField) {
		_colorField=colorField;
	}
	
	public void setAggregationType(Aggregation aggregationType) {
		_aggregationType=aggregationType;
	}
	
	public void setAggregationFieldInfo(LyFieldInfo aggregationField) {
		_aggregationField=aggregationField;
	}
	

	/**
	 * Stores a clone rather than the caller's filter, then makes this configuration its parent.
	 * The application is propagated only when one is already set, and null clears the filter.
	 */
	public void setFilter(LyFilter filter) {
		if (filter == null) {
			_filter = null;
			return;	
		}

		_filter = filter.cloneFilter();
		_filter.setParent(this);
		if (getApplication() != null) {
			_filter.setApplication(getApplication());
		}
	}
	
	public void setThresholdColors(String[] colors){
		_thresholdColors=colors;
	}
	
	public void setBorderSizes(String borderSizes) {
		_borderSizes=borderSizes;
	}

	public void setLabelStyles(String labelStyles) {
		_labelStyles=labelStyles;
	}
	
	/**
	 * A non-null argument is wrapped in a new LyInfoList, so _hierarchyFields is never the
	 * caller's list object itself.
	 */
	public void setHierarchyFieldInfos(LyInfoList<LyFieldInfo> fieldInfos) {
		if (fieldInfos == null) {
			_hierarchyFields = null;
		}
		else {
			_hierarchyFields = new LyInfoList<LyFieldInfo>(fieldInfos);
		}
	}

}
